/*
 * Any message polls whether the hotspot is enabled and reports status 1 to the host page with
 * value 3 when it is on and 1 when it is off.
 */
package com.evteria.FileExpress.ui;

import android.os.Handler;
import android.os.Message;

import com.evteria.FileExpress.control.ConnectionEngine;

/**
 * 查看wifi热点是否已经打开
 */
final class MainStatusHandler extends Handler {
	private TransHostPage owner;

	MainStatusHandler(TransHostPage transHostPage) {
		super();
		owner = transHostPage;
	}

	@Override
	public final void handleMessage(Message msg) {
		if(ConnectionEngine.getInstance()
				.isHotspotEnabled()){
			owner.updateWifiStatus(1, 3);
		}else{
			owner.updateWifiStatus(1, 1);
		}
	}
}
