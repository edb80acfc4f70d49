/*
 * Holds the external album art content URI and the column names projected for album art rows; the
 * class cannot be instantiated.
 */
package unnamed;

import android.net.Uri;

/**
 * MediaStore专辑封面数据库项列定义
 */
public final class AlbumArtColumns {

	private static final Uri ALBUM_ART_URI = Uri.parse("content://media/external/audio/albumart");
	
	public static final String[] PROJECTION = new String[] {"_id", "album_id", "_display_name", "_size", "_data"};
			
	private AlbumArtColumns() {}
}
