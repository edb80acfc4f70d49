/*
 * Writes debug messages to the Android log under one fixed tag.
 */
package unnamed;

import android.util.Log;

/**
 * Debug log of the app.
 */
public final class AppLogger {
	private AppLogger() {
	}

	public static void log(String msg) {
		Log.d("FileExpress", msg);
	}
}
