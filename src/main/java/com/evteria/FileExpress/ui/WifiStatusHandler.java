/*
 * Any message polls whether the hotspot is enabled and reports status 1 to the select-or-create
 * page with value 3 when it is on and 1 when it is off.
 */
package com.evteria.FileExpress.ui;

import android.os.Handler;
import android.os.Message;

import com.evteria.FileExpress.control.ConnectionEngine;

/**
 * 查看wifi热点是否已经打开
 */
final class WifiStatusHandler extends Handler {

	private SelectOrCreateWifiPage page;

	WifiStatusHandler(SelectOrCreateWifiPage page) {
		super();
		this.page = page;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (ConnectionEngine.getInstance().isHotspotEnabled()) {
			page.updateWifiStatus(1, 3);
		} else {
			page.updateWifiStatus(1, 1);
		}
	}
}
