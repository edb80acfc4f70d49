/*
 * Cancelling the exit dialog releases the host page's context, starts a background task, finishes
 * stacked activities and dismisses the dialog.
 */
package com.evteria.FileExpress.ui;

import android.content.DialogInterface;

import unnamed.MiscUtils;

final class ExitCancelListener implements DialogInterface.OnCancelListener {

	private TransHostPage owner;

	ExitCancelListener(TransHostPage transHostPage) {
		super();
		owner = transHostPage;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		owner.releaseContext();
		MiscUtils.startBackgroundTask();
		// The loop stops above index 0, so the bottom activity stays; a stack of size 0 or 1
		// finishes nothing.
		for (int i = owner.activityStack.size() - 1; i > 0; i--) {
			owner.activityStack.get(i).finish();
		}
		dialog.dismiss();
	}
}
