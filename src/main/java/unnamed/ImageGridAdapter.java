package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.evteria.FileExpress.ui.FileTransferActivity;

/**
 * The photo tab: a grid of MediaStore images (ImageQuery.PROJECTION) with thumbnails.
 */
public final class ImageGridAdapter extends CursorAdapter {

	private final FileTransferActivity activity;
	private final float density;
	private final View.OnClickListener listener;

	public ImageGridAdapter(FileTransferActivity activity, Cursor cursor, float density,
			View.OnClickListener listener) {
		super(activity, cursor, 0);
		this.activity = activity;
		this.density = density;
		this.listener = listener;
	}

	@Override
	public final View newView(Context context, Cursor cursor, ViewGroup parent) {
		return FileListAdapter.newRow(context, density, true, listener);
	}

	@Override
	public final void bindView(View view, Context context, Cursor cursor) {
		FileListAdapter.bindMedia(activity, view, cursor, true);
	}
}
