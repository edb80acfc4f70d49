/*
 * Receives hotspot state broadcasts registered by ConnectionEngine and passes the engine's lowered
 * hotspot state to its listener.
 */
package com.evteria.FileExpress.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.WifiManager;

final class ApStateReceiver extends BroadcastReceiver {
    private ConnectionEngine engine;

    ApStateReceiver(ConnectionEngine engine) {
        this.engine = engine;
    }

    /**
     * The state is read again through getWifiApState rather than taken from the intent extras.
     */
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();

        // Reports item 1 with the lowered hotspot state, but only while the client Wi-Fi state is
        // not enabled.
        if (this.engine.wifiManager.getWifiState() != WifiManager.WIFI_STATE_ENABLED
                && action
                .equalsIgnoreCase(this.engine.apStateAction))
            if (this.engine.stateListener != null)
                this.engine.stateListener.onStateChanged(1, ConnectionEngine
                        .getWifiApState(this.engine.wifiManager).intValue());
    }
}
