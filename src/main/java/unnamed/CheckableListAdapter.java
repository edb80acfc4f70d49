/*
 * Builds each row in code once in newView and keeps its views in a holder set as the row's tag;
 * bindView then refills a recycled row from the current cursor row. The selection map is only read
 * here, so whoever changes it must refresh the list for the check marks to follow. Head pictures
 * are looked up by imei and head timestamp through TransFileStore.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CursorAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evteria.FileExpress.data.UserData;
import com.evteria.FileExpress.provider.UserDao;
import com.evteria.FileExpress.ui.control.TextViewTTF;

import java.io.File;
import java.util.Map;

/**
 * User rows (head icon, name and device, check box) over a user-table cursor. A row is checked
 * while its ip is a key of the selection map; read-only lists show no check boxes.
 */
public final class CheckableListAdapter extends CursorAdapter {

	/**
	 * Screen density; the sizes below are density units multiplied by it, e.g. 8 × 2.0 gives 16 px
	 * of padding.
	 */
	private float density;

	/**
	 * Keyed by ip address; only containsKey is used, and the values are never read here.
	 */
	private Map<String, String> selected;

	private boolean readOnly;

	public CheckableListAdapter(Context context, Cursor cursor, float density,
			Map<String, String> selected, boolean readOnly) {
		super(context, cursor, 0);
		this.density = density;
		this.selected = selected;
		this.readOnly = readOnly;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LinearLayout row = new LinearLayout(context);
		row.setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (8 * density);
		row.setPadding(pad, pad, pad, pad);
		ItemViewHolder holder = new ItemViewHolder(this);
		holder.icon = new ImageView(context);
		row.addView(holder.icon, new LinearLayout.LayoutParams((int) (48 * density),
				(int) (48 * density)));
		holder.name = new TextViewTTF(context);
		holder.name.setTextColor(Color.WHITE);
		holder.name.setTextSize(16.0F);
		holder.name.setPadding(pad, 0, pad, 0);
		row.addView(holder.name, new LinearLayout.LayoutParams(0,
				LinearLayout.LayoutParams.WRAP_CONTENT, 1.0F));
		holder.info = new CheckBox(context);
		// The row takes the click, so the list's item listener toggles the selection.
		holder.info.setFocusable(false);
		holder.info.setClickable(false);
		row.addView(holder.info);
		row.setTag(holder);
		return row;
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		ItemViewHolder holder = (ItemViewHolder) view.getTag();
		UserData user = UserDao.fromCursor(cursor);
		File head = new File(TransFileStore.getHeadPath(context, user.imei, user.head_timestap));
		if (head.exists()) {
			holder.icon.setImageBitmap(BitmapFactory.decodeFile(head.getPath()));
		} else {
			// No saved avatar for this imei and timestamp: a plain colour fills the icon, so a
			// recycled row does not keep the previous user's picture.
			holder.icon.setImageDrawable(new ColorDrawable(0xFF607D8B));
		}
		// Name and device go on two lines of the one text view.
		holder.name.setText(user.nickname + "\n" + user.device);
		holder.info.setChecked(selected.containsKey(user.ip_address));
		holder.info.setVisibility(readOnly ? View.GONE : View.VISIBLE);
	}
}
