/*
 * A long press swaps the top bar for the action bar; returning false leaves the event unconsumed,
 * so a click handler may still run.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

final class TransingLongClickListener implements View.OnLongClickListener {

	private TransingPage page;

	TransingLongClickListener(TransingPage transingPage) {
		super();
		page = transingPage;
	}

	@Override
	public final boolean onLongClick(View v) {
		page.topBar.setVisibility(View.GONE);
		page.actionBar.setVisibility(View.VISIBLE);
		return false;
	}
}
