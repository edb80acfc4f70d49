/*
 * When the guide finishes, stores "false" under this page's first-use key and commits the
 * preferences.
 */
package com.evteria.FileExpress.ui;

import unnamed.GuideCallback;

final class SelectWifiCallback implements GuideCallback {

	private SelectOrCreateWifiPage page;

	SelectWifiCallback(SelectOrCreateWifiPage page) {
		this.page = page;
	}

	@Override
	public final void onDone() {
		page.prefs.put("first_imcom_selectorcreatwifi_page", "false");
		page.prefs.commit();
	}
}
