/*
 * Each row is a single text view, recycled when the list offers one; padding and text size are set
 * on every call, so new and recycled views look the same.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evteria.FileExpress.ui.RoomListPage;
import com.evteria.FileExpress.ui.control.TextViewTTF;

import java.util.List;

/**
 * One row per room: its name without the $$ suffix, marked when it needs a password.
 */
public final class RoomListAdapter extends BaseAdapter {
	private Context context;
	private float density;
	private List<WifiRoom> rooms;

	public RoomListAdapter(RoomListPage page, float density, List<WifiRoom> rooms) {
		this.context = page;
		this.density = density;
		this.rooms = rooms;
	}

	public int getCount() {
		return rooms.size();
	}

	public Object getItem(int position) {
		return rooms.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = convertView != null ? (TextView) convertView : new TextViewTTF(context);
		// 12 density units, e.g. 24 px at density 2.0.
		int pad = (int) (12 * density);
		view.setPadding(pad, pad, pad, pad);
		view.setTextSize(18.0F);
		WifiRoom room = rooms.get(position);
		// Only a security of exactly "OPEN" counts as open; any other value, in any case, adds the
		// password mark.
		view.setText(room.security.equals("OPEN") ? room.name : room.name + "（需要密码）");
		return view;
	}
}
