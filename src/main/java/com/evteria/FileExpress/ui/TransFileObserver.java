/*
 * Watches content changes for TransFileListPage. With immediateRefresh set, it calls
 * queryTitle(true) directly; otherwise it schedules message 4129 on the handler it was built with.
 */
package com.evteria.FileExpress.ui;

import android.database.ContentObserver;
import android.os.Handler;

final class TransFileObserver extends ContentObserver
{
	private TransFileListPage page;
	private Handler handler;

	public TransFileObserver(TransFileListPage transfilelistpage, Handler handler)
	{
		// The same handler delivers onChange and also receives the delayed 4129 message.
		super(handler);
		page = transfilelistpage;
		this.handler = handler;
	}

	public final void onChange(boolean selfChange)
	{
		super.onChange(selfChange);
		if (page.immediateRefresh){
			page.queryTitle(true);
		} else {
			// coalesce bursts of changes into one delayed refresh
			if (!handler.hasMessages(4129))
				handler.sendEmptyMessageDelayed(4129, 500L);
		}
	}
}
