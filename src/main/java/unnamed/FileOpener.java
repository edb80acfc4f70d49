/*
 * Takes the MIME type from the text after the last dot and sends a view intent for the file; with
 * no known type it asks for any app, and when none answers it shows a short toast instead of
 * throwing.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;

/**
 * Opens a file in whatever app handles its MIME type.
 */
public final class FileOpener {

	private FileOpener() {
	}

	public static void open(Context context, String path) {
		open(context, new File(path));
	}

	public static void open(Context context, File file) {
		String name = file.getName();
		// The extension is cut from the name: getFileExtensionFromUrl rejects Chinese names.
		String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase();
		String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), mime == null ? "*/*" : mime);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(context, "没有可以打开此文件的应用", Toast.LENGTH_SHORT).show();
		}
	}
}
