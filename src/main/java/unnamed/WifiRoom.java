/*
 * Turns one Wi-Fi scan result into a joinable network. The constructor derives the name and the
 * security kind. One of the two setters stores the key, and toConfig builds the WifiConfiguration
 * from the three.
 */
package unnamed;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;

/**
 * A room found by scanning: a hotspot named name$$imei, its security ("PSK", "WEP" or "OPEN")
 * and the key typed to join it.
 */
public final class WifiRoom {
	public String ssid;
	public String name;
	public String security;
	private String key;
	/**
	 * This stays 0 unless setWepKey sets it. It indexes wepKeys, which has four slots, so it must
	 * be 0 to 3.
	 */
	private int keyIndex;

	public WifiRoom(ScanResult result) {
		ssid = result.SSID;
		name = MiscUtils.stripSuffix(ssid);
		String caps = result.capabilities == null ? "" : result.capabilities;
		// PSK is tested first, so a result advertising both PSK and WEP counts as PSK. A null
		// capabilities string counts as OPEN.
		security = caps.contains("PSK") ? "PSK" : caps.contains("WEP") ? "WEP" : "OPEN";
	}

	public void setPskPassword(String password) {
		key = password;
	}

	public void setWepKey(String wepKey, int index) {
		key = wepKey;
		keyIndex = index;
	}

	public WifiConfiguration toConfig() {
		WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration takes the SSID and text keys wrapped in double quotes; unquoted, a key
		// is read as hex digits.
		config.SSID = "\"" + ssid + "\"";
		if (security.equals("PSK")) {
			// If no setter ran, key is null and this stores the quoted text "null".
			config.preSharedKey = "\"" + key + "\"";
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else {
			config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			if (security.equals("WEP")) {
				config.wepKeys[keyIndex] = "\"" + key + "\"";
				config.wepTxKeyIndex = keyIndex;
			}
		}
		return config;
	}
}
