package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.evteria.FileExpress.ui.FileTransferActivity;

/**
 * The music tab: one row per MediaStore audio file (AudioQuery.PROJECTION).
 */
public final class AudioListAdapter extends CursorAdapter {

	private final FileTransferActivity activity;
	private final float density;
	private final View.OnClickListener listener;

	public AudioListAdapter(FileTransferActivity activity, Cursor cursor, float density,
			View.OnClickListener listener) {
		super(activity, cursor, 0);
		this.activity = activity;
		this.density = density;
		this.listener = listener;
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		return FileListAdapter.newRow(context, density, false, listener);
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		FileListAdapter.bindMedia(activity, view, cursor, false);
	}
}
