/*
 * Once the first-use guide is done, writes "false" under first_use_transingpage and commits it.
 */
package com.evteria.FileExpress.ui;

import unnamed.GuideCallback;

final class TransingFirstUseCallback implements GuideCallback {

	private TransingPage page;

	TransingFirstUseCallback(TransingPage transingPage) {
		super();
		page = transingPage;
	}

	@Override
	public final void onDone() {
		page.prefs.put("first_use_transingpage", "false");
		page.prefs.commit();
	}
}
