/*
 * Builds the menu once and forwards show and dismiss to it. The listener is passed straight
 * through, without the dismiss step that ActionPopup adds.
 */
package com.evteria.FileExpress.component;

import android.content.Context;
import android.view.View;

/**
 * The login page's dark drop-down menu, a ContextMenuPopup with item ids 1 help, 2 feedback,
 * 3 about, 4 hand setting: LoginMenuClickListener switches on them.
 */
public final class LoginMenuPopup {
	private final ContextMenuPopup popup;

	public LoginMenuPopup(Context context, View.OnClickListener listener) {
		popup = new ContextMenuPopup(context, listener, 1, "帮助", "意见反馈", "关于",
				"左右手设置");
	}

	public final void dismiss() {
		popup.dismiss();
	}

	public final void show(View anchor, int xoff, int yoff) {
		popup.show(anchor, xoff, yoff);
	}
}
