/*
 * getHeadPath builds on getHeadDir, which asks for the folder to be made on every call; e.g. imei
 * "abc" and timestamp 42 give head/abc_42.png under the app's files folder.
 */
package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Where peers' avatars are kept: one file per imei and head timestamp in the "head" folder.
 */
public final class TransFileStore {
	private TransFileStore() {
	}

	public static String getHeadDir(Context context) {
		File dir = new File(context.getFilesDir(), "head");
		dir.mkdirs();
		return dir.getAbsolutePath();
	}

	public static String getHeadPath(Context context, String imei, long headTimestamp) {
		return getHeadDir(context) + "/" + imei + "_" + headTimestamp + ".png";
	}
}
