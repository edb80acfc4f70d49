/*
 * getView recycles rows built by newRow and fills them through bind, which also clears any
 * thumbnail left from the row's previous file; image and video files then ask the activity's
 * imageLoader for a thumbnail keyed by path. MediaCursorAdapter uses newRow and bindMedia for the
 * media tabs, so list and grid rows share one layout and one holder. The activity is asked for the
 * selection state on every bind.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.ui.FileTransferActivity;
import com.evteria.FileExpress.ui.ImageResourceManager;
import com.evteria.FileExpress.ui.ListItemHolder;
import com.evteria.FileExpress.ui.control.TextViewTTF;

import java.io.File;
import java.util.List;

/**
 * The browser's file list. A null entry is the parent folder "...". Its static helpers build and
 * fill the rows of every list and grid of the file screen.
 */
public class FileListAdapter extends BaseAdapter {

	private final FileTransferActivity activity;
	private final float density;
	/**
	 * May be null; getCount then reports 0, so the list asks for no rows.
	 */
	private List<File> files;
	private final View.OnClickListener listener;

	public FileListAdapter(FileTransferActivity activity, float density, List<File> files,
			View.OnClickListener listener) {
		this.activity = activity;
		this.density = density;
		this.files = files;
		this.listener = listener;
	}

	/**
	 * Does not notify the list; the caller has to call notifyDataSetChanged for the new files to
	 * show.
	 */
	public final void setData(List<File> files) {
		this.files = files;
	}

	@Override
	public final int getCount() {
		return files == null ? 0 : files.size();
	}

	@Override
	public final Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			row = newRow(activity, density, false, listener);
			// Set only when the row is first built, since a recycled row keeps its listeners.
			row.setOnLongClickListener(activity);
		}
		File file = files.get(position);
		if (file == null) {
			bind(activity, row, null, "...", "",
					activity.getResources().getDrawable(R.drawable.ft_grid_floder));
			return row;
		}
		String summary;
		if (file.isFile()) {
			summary = FileSizeFormatter.formatFileSize(file.length());
		} else {
			// listFiles gives null for an unreadable folder, which is shown as a count of 0.
			File[] children = file.listFiles();
			summary = activity.getString(R.string.ft_txt_select_number,
					children == null ? 0 : children.length);
		}
		ListItemHolder holder = bind(activity, row, file.getAbsolutePath(), file.getName(),
				summary, FileIconLoader.loadIcon(activity, file));
		int type = FileTypeUtil.getType(file);
		if (file.isFile() && (type == FileTypeUtil.IMAGE || type == FileTypeUtil.VIDEO)) {
			// Must follow bind: bind resets holder.key to null and load then sets it to this path,
			// so in the reverse order the finished thumbnail would be dropped.
			activity.imageLoader.load(holder.value, holder);
		}
		return row;
	}

	/**
	 * A list row (icon left, name and size beside it) or a grid cell (name and size below). The
	 * icon box stacks the type icon, the thumbnail and the selection mark; the tag is the holder.
	 */
	static View newRow(Context context, float d, boolean grid, View.OnClickListener listener) {
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(grid ? LinearLayout.VERTICAL : LinearLayout.HORIZONTAL);
		row.setGravity(grid ? Gravity.CENTER_HORIZONTAL : Gravity.CENTER_VERTICAL);
		row.setPadding((int) (5 * d), (int) (5 * d), (int) (5 * d), (int) (5 * d));
		ListItemHolder holder = new ListItemHolder();
		// 72 units for a grid cell and 48 for a list row, e.g. 144 px and 96 px at density 2.0.
		int size = (int) ((grid ? 72 : 48) * d);
		FrameLayout box = new FrameLayout(context);
		holder.icon = new ImageView(context);
		holder.thumbnail = new ImageView(context);
		holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
		holder.arrow = new ImageView(context);
		// Added in this order so the mark draws over the thumbnail and the thumbnail over the type
		// icon; only the icon is centred.
		box.addView(holder.icon, new FrameLayout.LayoutParams(size, size, Gravity.CENTER));
		box.addView(holder.thumbnail, new FrameLayout.LayoutParams(size, size));
		box.addView(holder.arrow, new FrameLayout.LayoutParams(size, size));
		row.addView(box, new LinearLayout.LayoutParams(size, size));
		LinearLayout text = new LinearLayout(context);
		text.setOrientation(LinearLayout.VERTICAL);
		text.setPadding((int) (8 * d), 0, 0, 0);
		holder.title = new TextViewTTF(context);
		holder.title.setTextColor(0xFFFFFFFF);
		holder.title.setTextSize(grid ? 12 : 16);
		holder.title.setSingleLine(true);
		holder.summary = new TextViewTTF(context);
		holder.summary.setTextColor(0xFFAAAAAA);
		holder.summary.setTextSize(12);
		text.addView(holder.title);
		text.addView(holder.summary);
		// In a grid the text is as wide as the icon; in a list it takes the remaining width by
		// weight 1.
		row.addView(text, grid ? new LinearLayout.LayoutParams(size, LinearLayout.LayoutParams.WRAP_CONTENT)
				: new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
		row.setTag(holder);
		if (listener != null) {
			row.setOnClickListener(listener);
		}
		return row;
	}

	/** Fills a row; path null is the parent entry. The mark shows while the path is selected. */
	static ListItemHolder bind(FileTransferActivity activity, View row, String path, String name,
			String summary, Drawable icon) {
		ListItemHolder holder = (ListItemHolder) row.getTag();
		holder.value = path;
		// a recycled row must not take the thumbnail still loading for its old path
		holder.key = null;
		holder.title.setText(name);
		holder.summary.setText(summary);
		holder.icon.setImageDrawable(icon);
		// Cleared so the previous file's thumbnail never shows under the new name while the new
		// one loads.
		holder.thumbnail.setImageDrawable(null);
		holder.arrow.setImageDrawable(path != null && activity.isSelected(path)
				? ImageResourceManager.getInstance().getDrawable(activity, R.drawable.ft_grid_sm_select)
				: null);
		return holder;
	}

	/** Fills a row from a media query row (_id, _data, _display_name, _size). */
	static void bindMedia(FileTransferActivity activity, View row, Cursor cursor, boolean thumbnail) {
		// Indexes 1, 2 and 3 are _data, _display_name and _size in the queries' PROJECTION; a
		// different column order would mislabel every row.
		String path = cursor.getString(1);
		ListItemHolder holder = bind(activity, row, path, cursor.getString(2),
				FileSizeFormatter.formatFileSize(cursor.getLong(3)),
				FileIconLoader.loadIcon(activity, new File(path)));
		// Only grid tabs pass true, so list tabs show the type icon without a thumbnail.
		if (thumbnail) {
			activity.imageLoader.load(path, holder);
		}
	}
}
