package com.evteria.FileExpress.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.ui.TransingPage;
import com.evteria.FileExpress.ui.control.TextViewTTF;

/**
 * Dark popup of the transfer list's action bar. Type 0 holds "删除" (id 0); types 1 and 2 hold
 * the select-all item (id 1). A click goes to the listener, then the popup closes.
 */
public final class ActionPopup {
	private PopupWindow popupWindow;

	public ActionPopup(Context context, int type, final View.OnClickListener listener) {
		LinearLayout menuLayout = new LinearLayout(context);
		menuLayout.setBackgroundColor(-15066598);
		menuLayout.setOrientation(LinearLayout.VERTICAL);
		TextView item = new TextViewTTF(context);
		if (type == 0) {
			item.setText("删除");
			item.setId(0);
		} else {
			// The label follows the page's toggle: SelectAllClickListener selects all while it is true.
			boolean all = !(context instanceof TransingPage) || ((TransingPage) context).selectAll;
			item.setText(all ? "全选" : "取消全选");
			item.setId(1);
		}
		item.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dismiss();
			}
		});
		item.setBackgroundResource(R.drawable.selector_ft_sel_all);
		item.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		item.setTextSize(16.0F);
		item.setPadding(5, 10, 0, 10);
		item.setTextColor(-1);
		menuLayout.addView(item);
		this.popupWindow = new PopupWindow(menuLayout, 280,
				LinearLayout.LayoutParams.WRAP_CONTENT, true);
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	public final void dismiss() {
		this.popupWindow.dismiss();
	}

	public final void show(View anchor, int xoff, int yoff) {
		this.popupWindow.showAsDropDown(anchor, xoff, yoff);
	}
}
