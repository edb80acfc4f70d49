/*
 * Each row is a vertical pair of text views built once and recycled: child 0 holds the file name,
 * child 1 the size or progress text from ActionHost.sizeText. Rows are refilled by child index, so
 * the two views must stay in the order they were built.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evteria.FileExpress.data.TStatusData;
import com.evteria.FileExpress.ui.control.TextViewTTF;

import java.util.List;

/**
 * The files of one transfer: each row shows the file name and its size or progress.
 */
public final class TransFileListAdapter extends BaseAdapter {
	private Context context;
	private List<TStatusData> statusList;

	public TransFileListAdapter(Context context, LayoutInflater inflater, List<TStatusData> statusList) {
		this.context = context;
		this.statusList = statusList;
	}

	@Override
	public int getCount() {
		return statusList.size();
	}

	@Override
	public Object getItem(int position) {
		return statusList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout row = (LinearLayout) convertView;
		if (row == null) {
			row = new LinearLayout(context);
			row.setOrientation(LinearLayout.VERTICAL);
			// Padding is 10 raw pixels, not scaled by density.
			row.setPadding(10, 10, 10, 10);
			for (int i = 0; i < 2; i++) {
				TextView v = new TextViewTTF(context);
				v.setTextSize(i == 0 ? 16 : 12);
				// -1 is opaque white as an int colour; the second line is grey.
				v.setTextColor(i == 0 ? -1 : 0xFF999999);
				row.addView(v);
			}
		}
		TStatusData s = statusList.get(position);
		// A null current file shows an empty name; otherwise only the part after the last slash
		// shows, e.g. "/sdcard/a/b.jpg" gives "b.jpg".
		String file = s.cur_file == null ? "" : s.cur_file;
		((TextView) row.getChildAt(0)).setText(file.substring(file.lastIndexOf('/') + 1));
		// the transfer's status is in the title: rows rebuilt after each file carry status 0
		((TextView) row.getChildAt(1)).setText(ActionHost.sizeText(s.status, s.cur_file_transfer_size,
				s.cur_file_total_size));
		return row;
	}
}
