/*
 * Backs a list with one row per key of a type-to-count map, sorted ascending by type. Each row
 * reuses FileListAdapter's row layout with a folder icon and a count label. The map is kept by
 * reference, not copied. A caller that changes it must call notifyDataSetChanged, which re-reads
 * the keys before the list redraws.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.ui.FileTransferActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The inbox's counts: one row per FileTypeUtil type found, its name and its number of files.
 * getItem gives the type.
 */
public final class TypeCountAdapter extends BaseAdapter {

	private final FileTransferActivity activity;
	private final float density;
	private final Map<Integer, Integer> counts;
	/**
	 * These are the sorted keys of counts. Position i shows types.get(i), so getItem returns the
	 * boxed type int.
	 */
	private final List<Integer> types = new ArrayList<Integer>();

	public TypeCountAdapter(FileTransferActivity activity, float density, Map<Integer, Integer> counts) {
		this.activity = activity;
		this.density = density;
		this.counts = counts;
		readTypes();
	}

	// the map has no order: the rows follow the sorted types
	private void readTypes() {
		types.clear();
		types.addAll(counts.keySet());
		Collections.sort(types);
	}

	@Override
	public final void notifyDataSetChanged() {
		// Re-reading before super matters: super makes the list redraw, and getCount and getView
		// must already see the new keys.
		readTypes();
		super.notifyDataSetChanged();
	}

	@Override
	public final int getCount() {
		return types.size();
	}

	@Override
	public final Object getItem(int position) {
		return types.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View row, ViewGroup parent) {
		if (row == null) {
			// no click listener of its own: the list's item click opens the type
			row = FileListAdapter.newRow(activity, density, false, null);
		}
		int type = types.get(position);
		// A null count shows as 0 in the label, for example when a key left the map after
		// readTypes ran.
		Integer count = counts.get(type);
		FileListAdapter.bind(activity, row, null, typeName(type),
				activity.getString(R.string.ft_txt_select_number, count == null ? 0 : count),
				activity.getResources().getDrawable(R.drawable.ft_grid_floder));
		return row;
	}

	private String typeName(int type) {
		switch (type) {
		case FileTypeUtil.IMAGE:
			return activity.getString(R.string.ft_text_photo);
		case FileTypeUtil.AUDIO:
			return activity.getString(R.string.ft_text_music);
		case FileTypeUtil.VIDEO:
			return activity.getString(R.string.ft_text_video);
		case FileTypeUtil.APK:
			return activity.getString(R.string.ft_text_app);
		case FileTypeUtil.TEXT:
			return "\u6587\u6863";
		// Every type without a case of its own gets this same label, including any further
		// FileTypeUtil value.
		default:
			return "\u5176\u4ED6";
		}
	}
}
