/*
 * Forwards Wi-Fi network state broadcasts to the engine's state listener as item 2, with the
 * detailed state sent as its enum ordinal; nothing is sent while no listener is set.
 */
package com.evteria.FileExpress.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

final class NetworkStateReceiver extends BroadcastReceiver {
	private ConnectionEngine engine;

	NetworkStateReceiver(ConnectionEngine engine) {
		this.engine = engine;
	}

	public final void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (action.equalsIgnoreCase(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
			NetworkInfo networkInfo = (NetworkInfo) intent
					.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
			// The ordinal follows the declaration order of NetworkInfo.DetailedState, so listeners
			// compare against those ordinals.
			if (this.engine.stateListener != null)
				this.engine.stateListener.onStateChanged(2, networkInfo
						.getDetailedState().ordinal());
		}
	}
}
