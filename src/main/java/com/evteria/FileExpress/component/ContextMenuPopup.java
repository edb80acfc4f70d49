/*
 * Builds a vertical popup menu of white text items on a dark background, each item a clickable
 * text view whose clicks all go to one shared listener that tells items apart by view id. Either
 * constructor fills the layout and wraps it in a focusable PopupWindow; show anchors the window
 * below a view and dismiss closes it.
 */
package com.evteria.FileExpress.component;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.ui.control.TextViewTTF;

public final class ContextMenuPopup {
	private Context context;
	private LinearLayout menuLayout;
	private PopupWindow popupWindow;
	private View.OnClickListener listener;
	
	/**
	 * Shows a fixed two-item menu: id 0 above a divider line and id 2 below it.
	 */
	public ContextMenuPopup(Context context,
			View.OnClickListener listener) {
		this.context = context;
		this.listener = listener;
		this.menuLayout = new LinearLayout(this.context);
		this.menuLayout.setBackgroundColor(-15066598);
		this.menuLayout.setOrientation(LinearLayout.VERTICAL);
		TextView view0 = createMenuItem();
		view0.setText(R.string.ft_member_inonenet);
		view0.setId(0);
		ImageView line1 = new ImageView(this.context);
		line1.setBackgroundResource(R.drawable.img_line);
		ImageView line2 = new ImageView(this.context);
		line2.setBackgroundResource(R.drawable.img_line);

		TextView settingItem = createMenuItem();
		settingItem.setText(R.string.net_setting_title2);
		settingItem.setId(1);
		TextView view3 = createMenuItem();
		view3.setText(R.string.ft_ask_friend);
		view3.setId(2);
		this.menuLayout.addView(view0);
		this.menuLayout.addView(line1);
		this.menuLayout.addView(view3);
		// Width is 280 pixels and height wraps the items; the last argument makes the window
		// focusable.
		this.popupWindow = new PopupWindow(this.menuLayout, 280,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		this.popupWindow.setFocusable(true);
		// A non-null background drawable lets touches outside the window and the back key dismiss
		// it.
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/** Items with ids firstId, firstId + 1, ... between lines: the login menu and ActionPopup. */
	ContextMenuPopup(Context context, View.OnClickListener listener, int firstId,
			String... labels) {
		this.context = context;
		this.listener = listener;
		this.menuLayout = new LinearLayout(this.context);
		this.menuLayout.setBackgroundColor(-15066598);
		this.menuLayout.setOrientation(LinearLayout.VERTICAL);
		// A divider goes before every item but the first, so labels "Copy", "Move" with firstId 3
		// give item 3, a line, then item 4; an empty labels array leaves the menu empty.
		for (int i = 0; i < labels.length; i++) {
			if (i > 0) {
				ImageView line = new ImageView(this.context);
				line.setBackgroundResource(R.drawable.img_line);
				this.menuLayout.addView(line);
			}
			TextView item = createMenuItem();
			item.setText(labels[i]);
			item.setId(firstId + i);
			this.menuLayout.addView(item);
		}
		this.popupWindow = new PopupWindow(this.menuLayout, 280,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		this.popupWindow.setFocusable(true);
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * Every item shares the one listener passed to the constructor, so the listener must switch on
	 * the clicked view's id.
	 */
	private TextView createMenuItem() {
		TextView item = new TextViewTTF(this.context);
		item.setOnClickListener(this.listener);
		item.setBackgroundResource(R.drawable.selector_ft_sel_all);
		item.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		item.setTextSize(16.0F);
		item.setPadding(5, 10, 0, 10);
		item.setTextColor(Color.WHITE);
		return item;
	}

	public final void dismiss() {
		this.popupWindow.dismiss();
	}

	/**
	 * Places the popup below anchor, shifted by xoff and yoff.
	 */
	public final void show(View anchor, int xoff, int yoff) {
		this.popupWindow.showAsDropDown(anchor, xoff, yoff);
	}
}
