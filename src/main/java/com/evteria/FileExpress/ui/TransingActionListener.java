package com.evteria.FileExpress.ui;

import android.view.View;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;

final class TransingActionListener implements View.OnClickListener {

	private TransingPage page;

	TransingActionListener(TransingPage transingPage) {
		super();
		page = transingPage;
	}

	@Override
	public final void onClick(View v) {
		// Id 0 refreshes. Id 2 logs the delete event before checking the records listed.
		switch (v.getId()) {
		case 0:
			page.refresh();
			break;
		case 2:
			FlurryAgent.logEvent("Fast_start_xiaoxi_delete");
			// Select mode toggles only when records are listed. With none listed, a toast is shown
			// instead.
			if (page.items.size() > 0) {
				boolean isSelect = !page.adapter.isSelecting();
				page.setSelectMode(isSelect);
			} else {
				Toast.makeText(page, "没有可删除的消息", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}
}
