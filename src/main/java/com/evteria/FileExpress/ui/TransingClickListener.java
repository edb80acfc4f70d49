/*
 * Dispatches action-bar clicks on the transfer page by view id: 1 leaves select mode only while
 * the action bar is visible, 2 opens a delete popup at the delete button, and 3 opens a select-all
 * popup at the select button.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

import com.evteria.FileExpress.component.ActionPopup;
import com.evteria.FileExpress.ui.act.ActBase;

final class TransingClickListener implements View.OnClickListener {

	final TransingPage page;

	TransingClickListener(TransingPage transingPage) {
		super();
		page = transingPage;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case 1:
			if (page.actionBar.getVisibility() == View.VISIBLE) {
				page.setSelectMode(false);
			}
			break;
		case 2:
			page.deleteMenu = new ActionPopup(page,
					0, new DeleteTransClickListener(this));
			page.deleteMenu.show(page.actionBar.getDeleteButton(), 0,
					2);
			break;
		case 3:
			// Popup type is 1 while selecting, else 2; its x offset is 167 scaled by density.
			int type = page.isSelecting ? 1
					: 2;
			page.selectAllMenu = new ActionPopup(page,
					type, new SelectAllClickListener(this));
			page.selectAllMenu.show(page.actionBar.getSelectButton(),
					(int) (ActBase.density * 167),
					2);
			break;
		default:
			break;
		}
	}
}
