/*
 * Turns Wi-Fi, hotspot and connection events for the host page into toasts or state resets, then
 * passes what, arg1 and obj to the host's handleStatus.
 */
package com.evteria.FileExpress.ui;

import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.kuaichuandrweef.wej.R;

final class WifiStateHandler extends Handler {
	private TransHostPage owner;

	WifiStateHandler(TransHostPage transHostPage) {
		super();

		owner = transHostPage;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			// wifi state
			switch (msg.arg1) {
			case 1:
				owner.showToast(R.string.ft_enable_wifi_disable);
				break;
			default:
				break;
			}
			break;

		case 1:
			// hotspot state
			switch (msg.arg1) {
			case 1:
				owner.resetWifiState();
				owner.showToast(R.string.ft_enable_wifi_ap_disable);
				break;

			// Hotspot value 3 resets state without a toast; value 1 also shows the disabled toast.
			case 3:
				owner.resetWifiState();
				break;
			default:
				break;
			}
			break;

		case 2:
			// network connection state
			if (msg.arg1 == NetworkInfo.DetailedState.CONNECTED.ordinal()) {
			} else if (msg.arg1 == NetworkInfo.DetailedState.DISCONNECTED.ordinal() || msg.arg1 == NetworkInfo.DetailedState.FAILED.ordinal()) {
				// Disconnected or failed states, compared by DetailedState ordinal, show a toast;
				// connected does nothing here.
				owner.showToast(R.string.ft_enable_wifi_disconnect);
			}
			break;
		default:
			break;
		}

		// Runs after every branch, including unknown what values.
		owner.handleStatus(msg.what, msg.arg1, msg.obj);
	}
}
