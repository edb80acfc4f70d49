/*
 * Passes grid true to MediaCursorAdapter, so each record gets a 72-unit cell with text below and
 * its thumbnail queued for loading.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;

import com.evteria.FileExpress.ui.FileTransferActivity;

/**
 * The photo tab: a grid of MediaStore images (ImageQuery.PROJECTION) with thumbnails.
 */
public final class ImageGridAdapter extends MediaCursorAdapter {
	public ImageGridAdapter(FileTransferActivity activity, Cursor cursor, float density,
			View.OnClickListener listener) {
		super(activity, cursor, density, listener, true);
	}
}
