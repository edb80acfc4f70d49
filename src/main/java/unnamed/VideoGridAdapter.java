/*
 * Only fixes the last MediaCursorAdapter argument to true. The cursor, density and click listener
 * pass straight through, so all binding lives in the parent.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;

import com.evteria.FileExpress.ui.FileTransferActivity;

/**
 * The video tab: a grid of MediaStore video files (VideoQuery.PROJECTION) with thumbnails.
 */
public final class VideoGridAdapter extends MediaCursorAdapter {
	public VideoGridAdapter(FileTransferActivity activity, Cursor cursor, float density,
			View.OnClickListener listener) {
		super(activity, cursor, density, listener, true);
	}
}
