/*
 * On each scan-results broadcast, drops WEP networks without PSK from the results, posts the rest
 * to the engine's resultHandler as message 4112, and queues the next scan.
 */
package com.evteria.FileExpress.control;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;

import java.util.List;

final class ScanResultReceiver extends BroadcastReceiver {
    private ConnectionEngine engine;

    ScanResultReceiver(ConnectionEngine engine) {
        this.engine = engine;
    }

    public final void onReceive(Context context, Intent intent) {
        if (engine.scanCallback != null) {
            List<ScanResult> results = engine.wifiManager.getScanResults();
            // Walks backward so removing an entry doesn't shift the ones not yet checked:
            // "[WEP][ESS]" is removed, "[WPA2-PSK-CCMP][ESS]" is kept.
            for (int i = results.size() - 1; i >= 0; i--) {
                String caps = (results.get(i)).capabilities;
                boolean isOur = false;
                if ((caps != null) && (caps.length() > 0) && (caps.contains("[WEP]")) && (!caps.contains("-PSK-")))
                {
                    isOur = true;
                }
                if (isOur) {
                    results.remove(i);
                }
            }
            if (engine.resultHandler != null) {
                engine.resultHandler.obtainMessage(4112, results).sendToTarget();
            }
        }
        // Runs even without a callback, so a positive interval keeps rescanning while this
        // receiver stays registered.
        if (engine.scanInterval > 0L) {
            engine.scanHandler.sendEmptyMessageDelayed(4114, this.engine.scanInterval);
        }
    }
}
