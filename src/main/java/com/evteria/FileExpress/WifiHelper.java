/*
 * Reads the scan-always setting through WifiManager and writes it as a global system setting.
 * disable and enable both go through set, which only logs a refused write, so a caller gets no
 * sign that the value did not change.
 */
package com.evteria.FileExpress;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.provider.Settings;

/**
 * Wi-Fi "scanning always available": with it on the radio keeps scanning while client Wi-Fi is
 * off, which blocks the hotspot, so ConnectionEngine turns it off for the hotspot and back on after.
 */
public final class WifiHelper {
	private final Context context;

	public WifiHelper(Context context) {
		this.context = context;
	}

	/**
	 * Reads through WifiManager rather than Settings, so after a refused write it still reports
	 * the old value.
	 */
	public boolean isEnabled() {
		return ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).isScanAlwaysAvailable();
	}

	public void disable() {
		set(0);
	}

	public void enable() {
		set(1);
	}

	// a system setting: like the hidden hotspot calls, it may be refused to a normal app
	private void set(int value) {
		try {
			Settings.Global.putInt(context.getContentResolver(),
					Settings.Global.WIFI_SCAN_ALWAYS_AVAILABLE, value);
		} catch (SecurityException e) {
			e.printStackTrace();
		}
	}
}
