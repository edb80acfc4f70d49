/*
 * Restarts a Wi-Fi scan each time the delayed message 4114 queued by ScanResultReceiver arrives,
 * which keeps periodic scanning going; other message codes are ignored.
 */
package com.evteria.FileExpress.control;

import android.os.Handler;
import android.os.Message;

final class ScanHandler extends Handler {
    private ConnectionEngine engine;

    ScanHandler(ConnectionEngine engine) {
        this.engine = engine;
    }

    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {

            case 4114:

                engine.wifiManager.startScan();
                break;

            default:
                break;
    
        }
    }
}
