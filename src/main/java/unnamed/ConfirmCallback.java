/*
 * One no-argument method, so the dialog hands nothing back to the caller.
 */
package unnamed;

/**
 * Called by ConfirmDialog when its positive button is pressed.
 */
public interface ConfirmCallback {
	void onConfirm();
}
