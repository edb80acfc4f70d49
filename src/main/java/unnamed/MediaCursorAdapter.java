/*
 * newView and bindView hand off to FileListAdapter's static helpers, so media tabs share the file
 * list's row layout and selection mark; grid decides both the cell shape and whether thumbnails
 * load.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.evteria.FileExpress.ui.FileTransferActivity;

/**
 * A media tab over MediaStore rows (the queries' PROJECTION): one file row per record, with a
 * thumbnail in the grid tabs.
 */
abstract class MediaCursorAdapter extends CursorAdapter {

	private final FileTransferActivity activity;
	private final float density;
	private final View.OnClickListener listener;
	private final boolean grid;

	MediaCursorAdapter(FileTransferActivity activity, Cursor cursor, float density,
			View.OnClickListener listener, boolean grid) {
		// With flags 0 the adapter registers no content observer, so later changes in the store do
		// not refresh the list by themselves.
		super(activity, cursor, 0);
		this.activity = activity;
		this.density = density;
		this.listener = listener;
		this.grid = grid;
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		return FileListAdapter.newRow(context, density, grid, listener);
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		FileListAdapter.bindMedia(activity, view, cursor, grid);
	}
}
