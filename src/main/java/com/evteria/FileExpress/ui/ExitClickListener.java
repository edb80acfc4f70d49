/*
 * Pressing a button in the exit dialog runs the same teardown as cancelling it: release context,
 * start background task, finish stacked activities, dismiss.
 */
package com.evteria.FileExpress.ui;

import android.content.DialogInterface;

import unnamed.MiscUtils;

final class ExitClickListener implements android.content.DialogInterface.OnClickListener {

	private TransHostPage owner;

	ExitClickListener(TransHostPage transHostPage) {
		super();

		owner = transHostPage;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.releaseContext();
		MiscUtils.startBackgroundTask();
		// Counts down to index 1 only, so the activity at index 0 is never finished here; with one
		// entry the loop body never runs.
		for (int i = owner.activityStack.size() - 1; i > 0; i--) {
			owner.activityStack.get(i).finish();
		}
		dialog.dismiss();
	}
}
