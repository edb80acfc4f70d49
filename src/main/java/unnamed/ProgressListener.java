/*
 * Receives progress, completion and error events, each reported as a single int.
 */
package unnamed;

public interface ProgressListener {
	
	void onProgress(int progress);
	
	void onComplete(int result);
	
	void onError(int err);
}
