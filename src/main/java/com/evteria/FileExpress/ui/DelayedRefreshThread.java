/*
 * Debounces refreshes of FileTransferActivity. The thread records requestedIndex, sleeps 300 ms,
 * and posts message 0 only if requestedIndex is unchanged.
 */
package com.evteria.FileExpress.ui;

import android.os.Handler;

final class DelayedRefreshThread extends Thread {
	
	private FileTransferActivity activity;
	private Handler handler;

	DelayedRefreshThread(FileTransferActivity filetransferactivity, Handler handler) {
		super();
		activity = filetransferactivity;
		this.handler = handler;
	}

	public final void run() {
		// For example, if requests 2 and 3 arrive within 300 ms, the first thread sees 3 and posts
		// nothing.
		int i = activity.requestedIndex;
		try {
			sleep(300L);
			// refresh only if no newer request came in while waiting
			if (i == activity.requestedIndex)
				handler.sendEmptyMessage(0);
		} catch (InterruptedException interruptedexception) {
			interruptedexception.printStackTrace();
		}
	}
}
