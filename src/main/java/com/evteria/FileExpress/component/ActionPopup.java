/*
 * Wraps a ContextMenuPopup so that every item click runs the caller's listener first and then
 * closes the popup. The select-all label is fixed when the popup is built, so a new ActionPopup is
 * needed for the label to follow a later change of page.selectAll.
 */
package com.evteria.FileExpress.component;

import android.view.View;

import com.evteria.FileExpress.ui.TransingPage;

/**
 * Dark popup of the transfer list's action bar, a ContextMenuPopup like the login menu. Type 0
 * holds "删除" (id 0); types 1 and 2 hold the select-all item (id 1). A click goes to the
 * listener, then the popup closes.
 */
public final class ActionPopup {
	private final ContextMenuPopup popup;

	public ActionPopup(TransingPage page, int type, final View.OnClickListener listener) {
		// With this wrapper the caller never has to dismiss the popup itself.
		View.OnClickListener closing = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onClick(v);
				dismiss();
			}
		};
		// The select-all label follows the page's toggle: SelectAllClickListener selects all while
		// it is true.
		popup = type == 0 ? new ContextMenuPopup(page, closing, 0, "删除")
				: new ContextMenuPopup(page, closing, 1, page.selectAll ? "全选" : "取消全选");
	}

	public final void dismiss() {
		popup.dismiss();
	}

	public final void show(View anchor, int xoff, int yoff) {
		popup.show(anchor, xoff, yoff);
	}
}
