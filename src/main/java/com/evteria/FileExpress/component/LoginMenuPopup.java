package com.evteria.FileExpress.component;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.ui.control.TextViewTTF;

/**
 * The login page's dark drop-down menu, built like ContextMenuPopup. Item ids 1 help, 2 feedback,
 * 3 about, 4 hand setting: LoginMenuClickListener switches on them.
 */
public final class LoginMenuPopup {
	private Context context;
	private LinearLayout menuLayout;
	private PopupWindow popupWindow;
	private View.OnClickListener listener;

	public LoginMenuPopup(Context paramContext, View.OnClickListener paramOnClickListener) {
		this(paramContext, paramOnClickListener, 1, "帮助", "意见反馈", "关于", "左右手设置");
	}

	/** Items with ids firstId, firstId + 1, ... between lines; ActionPopup is built with it too. */
	LoginMenuPopup(Context paramContext, View.OnClickListener paramOnClickListener, int firstId,
			String... labels) {
		this.context = paramContext;
		this.listener = paramOnClickListener;
		this.menuLayout = new LinearLayout(this.context);
		this.menuLayout.setBackgroundColor(-15066598);
		this.menuLayout.setOrientation(LinearLayout.VERTICAL);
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
		// A non-null background lets a tap outside close the popup on older releases.
		this.popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	private TextView createMenuItem() {
		TextView item = new TextViewTTF(this.context);
		item.setOnClickListener(this.listener);
		item.setBackgroundResource(R.drawable.selector_ft_sel_all);
		item.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
		item.setTextSize(16.0F);
		item.setPadding(5, 10, 0, 10);
		item.setTextColor(-1);
		return item;
	}

	public final void dismiss() {
		this.popupWindow.dismiss();
	}

	public final void show(View paramView, int xoff, int yoff) {
		this.popupWindow.showAsDropDown(paramView, xoff, yoff);
	}
}
