/*
 * Shows the audio rows of the given cursor with MediaCursorAdapter's rows, passing it the
 * activity, cursor, density, listener and false.
 */
package unnamed;

import android.database.Cursor;
import android.view.View;

import com.evteria.FileExpress.ui.FileTransferActivity;

/**
 * The music tab: one row per MediaStore audio file (AudioQuery.PROJECTION).
 */
public final class AudioListAdapter extends MediaCursorAdapter {
	public AudioListAdapter(FileTransferActivity activity, Cursor cursor, float density,
			View.OnClickListener listener) {
		super(activity, cursor, density, listener, false);
	}
}
