// Stand-in for the device's media store (authority "media"): answers the Audio, Video and Images
// EXTERNAL_CONTENT_URI queries from the files under /sdcard, typed by extension.
package media;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.FileTypeUtil;

public final class MediaProvider extends ContentProvider {
	private static final String[] COLUMNS = { "_id", "_data", "_display_name", "_size", "title",
			"mime_type" };

	/** Registers this provider for "media" with Robolectric (reflection: Robolectric is test-scope). */
	public static void install() throws Exception {
		Class.forName("org.robolectric.Robolectric")
				.getMethod("setupContentProvider", Class.class, String.class)
				.invoke(null, MediaProvider.class, "media");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	/**
	 * Selection, selectionArgs and sortOrder are ignored, unlike the real media store, which
	 * filters and orders by them; every file of the URI's type comes back in path order, with _id
	 * as its 1-based position.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		String path = uri.getPath();
		int type = path.endsWith("/images/media") ? FileTypeUtil.IMAGE
				: path.endsWith("/audio/media") ? FileTypeUtil.AUDIO
						: path.endsWith("/video/media") ? FileTypeUtil.VIDEO : -1;
		String[] columns = projection == null ? COLUMNS : projection;
		MatrixCursor cursor = new MatrixCursor(columns);
		List<File> files = new ArrayList<File>();
		collect(new File("/sdcard"), type, files);
		for (int i = 0; i < files.size(); i++) {
			File file = files.get(i);
			String name = file.getName();
			int dot = name.lastIndexOf('.');
			Object[] row = new Object[columns.length];
			for (int c = 0; c < columns.length; c++) {
				String col = columns[c];
				// Columns a real store fills from tags (duration, album, artist...) stay null.
				row[c] = col.equals("_id") ? (Object) (long) (i + 1)
						: col.equals("_data") ? file.getAbsolutePath()
						: col.equals("_display_name") ? name
						: col.equals("_size") ? (Object) file.length()
						: col.equals("title") ? (dot > 0 ? name.substring(0, dot) : name)
						: col.equals("mime_type") ? MimeTypeMap.getSingleton()
								.getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase())
						: col.startsWith("date_") ? (Object) (file.lastModified() / 1000) : null;
			}
			cursor.addRow(row);
		}
		return cursor;
	}

	private static void collect(File dir, int type, List<File> out) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File file : files) {
			if (file.isHidden()) {
				continue;
			}
			if (file.isDirectory()) {
				collect(file, type, out);
			} else if (FileTypeUtil.getType(file) == type) {
				out.add(file);
			}
		}
	}

	/**
	 * Always null, where the real media store returns the MIME type of a media URI.
	 */
	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}
}
