/*
 * A click on the attached view closes the Wi-Fi select-or-create page by finishing it.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

final class SelectWifiCloseListener implements View.OnClickListener {

	private SelectOrCreateWifiPage page;

	SelectWifiCloseListener(SelectOrCreateWifiPage page) {
		this.page = page;
	}

	@Override
	public final void onClick(View view) {
		page.finish();
	}
}
