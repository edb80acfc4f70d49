/*
 * Forwards Wi-Fi radio state changes to the engine's listener as item 0, only while a listener is
 * set.
 */
package com.evteria.FileExpress.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

final class WifiStateReceiver extends BroadcastReceiver {
	private ConnectionEngine engine;

	WifiStateReceiver(ConnectionEngine engine) {
		this.engine = engine;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equalsIgnoreCase(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
			// The state is read from WifiManager at delivery time rather than from the intent
			// extras.
			if (this.engine.stateListener != null)
				this.engine.stateListener.onStateChanged(0,
						this.engine.wifiManager.getWifiState());
		}
	}
}
