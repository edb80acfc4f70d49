package com.evteria.FileExpress.ui;

import android.database.ContentObserver;
import android.os.Handler;

/**
 * Observes content changes and re-queries the transfer file list
 */
final class TransListContentObserver extends ContentObserver {
	private TransFileListPage page;
	private Handler handler;

	public TransListContentObserver(TransFileListPage page, Handler handler) {
		super(handler);
		this.page = page;
		this.handler = handler;
	}

	@Override
	public final void onChange(boolean selfChange) {
		super.onChange(selfChange);
		// After the first load, every change is queried at once. Before it, only one delayed
		// message 4128 is kept pending, so a burst of changes triggers a single query after 500
		// ms.
		if (page.dataLoaded) {
			page.query(true);
		} else {
			// coalesce changes into a single delayed query
			if (!handler.hasMessages(4128)) {
				handler.sendEmptyMessageDelayed(4128, 500);
			}
		}
	}

}
