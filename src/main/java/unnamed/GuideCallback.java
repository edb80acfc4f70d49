/*
 * Carries no result; the caller learns only that the dismissal happened.
 */
package unnamed;

/**
 * Called when a first-use guide has been dismissed.
 */
public interface GuideCallback {
	void onDone();
}
