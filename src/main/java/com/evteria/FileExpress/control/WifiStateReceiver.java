package com.evteria.FileExpress.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WifiStateReceiver extends BroadcastReceiver {
	private ConnectionEngine engine;

	WifiStateReceiver(ConnectionEngine engine) {
		this.engine = engine;
	}

	/**
	 * Reports item 0 with the WifiManager state read when the broadcast arrives, not the value in
	 * the intent extra.
	 */
	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equalsIgnoreCase("android.net.wifi.WIFI_STATE_CHANGED")) {
			if (this.engine.stateListener != null)
				this.engine.stateListener.onStateChanged(0,
						this.engine.wifiManager.getWifiState());
		}
	}
}
