/*
 * Lists the installed apps, given as PackageInfo, in rows built by FileListAdapter, showing each
 * app's label, the size of its package file and its icon. Icons are cached by package name in a
 * map that refresh empties, while labels and sizes are read again on every bind.
 */
package unnamed;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.evteria.FileExpress.ui.FileTransferActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

/**
 * The apps tab: a grid of the installed user apps. An app's path is its package file (sourceDir).
 */
public final class AppGridAdapter extends BaseAdapter {

	private final FileTransferActivity activity;
	private final float density;
	private final List<PackageInfo> apps;
	private final View.OnClickListener listener;
	// icons by package name: loading them is slow, so each is loaded once until refresh
	private final HashMap<String, Drawable> icons = new HashMap<String, Drawable>();

	public AppGridAdapter(FileTransferActivity activity, float density, List<PackageInfo> apps,
			View.OnClickListener listener) {
		this.activity = activity;
		this.density = density;
		this.apps = apps;
		this.listener = listener;
	}

	/** Forgets the cached icons after the app list was reloaded. */
	public final void refresh() {
		icons.clear();
	}

	@Override
	public final int getCount() {
		// A null app list counts as empty.
		return apps == null ? 0 : apps.size();
	}

	@Override
	public final Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			// A new row is made only when none is recycled; every row is then rebound below.
			row = FileListAdapter.newRow(activity, density, true, listener);
		}
		PackageInfo app = apps.get(position);
		ApplicationInfo info = app.applicationInfo;
		Drawable icon = icons.get(app.packageName);
		// A cache miss loads the icon once and keeps it until refresh.
		if (icon == null) {
			icon = info.loadIcon(activity.getPackageManager());
			icons.put(app.packageName, icon);
		}
		String path = info.sourceDir;
		FileListAdapter.bind(activity, row, path,
				info.loadLabel(activity.getPackageManager()).toString(),
				FileSizeFormatter.formatFileSize(path == null ? 0 : new File(path).length()), icon);
		return row;
	}
}
