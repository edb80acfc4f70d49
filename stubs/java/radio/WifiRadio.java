// Stand-in for the phone's Wi-Fi radio (Robolectric's WifiManager has no hidden hotspot calls and sends no broadcasts).
package radio;

import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.NetworkUtils;
import android.net.wifi.IWifiManager;
import android.net.wifi.ScanResult;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiSsid;
import android.os.Looper;
import android.os.ServiceManager;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WifiManager that declares the hidden hotspot methods ConnectionEngine reflects on and sends
 * the broadcasts a radio would. What it does not override keeps Robolectric's shadow behaviour.
 * Own address: system property ipmsg.address (default 127.0.0.1). Rooms in the air: property
 * radio.rooms, "ssid@hostAddress[@capabilities]" comma separated, or addRoom. Joining a room
 * makes its host address the DHCP gateway; a hotspot is its own gateway. Registered by the start
 * and the tests (RadioInstall.install, test side).
 */
public class WifiRadio extends WifiManager {
	private final Context context;
	private int apState = 11;
	private WifiConfiguration apConfig;
	private final List<ScanResult> rooms = new ArrayList<ScanResult>();
	private final Map<String, String> hosts = new HashMap<String, String>();
	private WifiInfo info;
	private final DhcpInfo dhcp = new DhcpInfo();
	private final int own = toInt(System.getProperty("ipmsg.address", "127.0.0.1"));
	// The CONNECTED Wi-Fi network it reports; RadioInstall builds it (Robolectric cannot run NetworkInfo's constructor)
	public NetworkInfo network;

	public WifiRadio(Context context) {
		super(context, IWifiManager.Stub.asInterface(ServiceManager.getService(Context.WIFI_SERVICE)),
				Looper.getMainLooper());
		this.context = context;
		dhcp.ipAddress = own;
		for (String room : System.getProperty("radio.rooms", "").split(",")) {
			String[] parts = room.split("@");
			if (parts.length >= 2)
				addRoom(parts[0], parts[1], parts.length > 2 ? parts[2] : "[ESS]");
		}
	}

	/** A hotspot in range: e.g. ("Mi$$1234", "127.0.0.2", "[WPA2-PSK-CCMP][ESS]"). */
	public void addRoom(String ssid, String hostAddress, String capabilities) {
		ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.BSSID = String.format("02:00:00:00:01:%02x", rooms.size());
		result.capabilities = capabilities;
		result.level = -50;
		result.frequency = 2437;
		rooms.add(result);
		hosts.put(ssid, hostAddress);
	}

	/** 13 on, 11 off, as phones report them. */
	public boolean setWifiApEnabled(WifiConfiguration config, boolean enabled) {
		if (enabled)
			apConfig = config;
		// The state jumps straight to 13 or 11 and the call always returns true, whereas a phone
		// passes through 12 or 10 first and can report 14 on failure.
		int state = enabled ? 13 : 11;
		if (state != apState) {
			apState = state;
			dhcp.gateway = enabled ? own : 0;
			send(new Intent("android.net.wifi.WIFI_AP_STATE_CHANGED").putExtra("wifi_state", state));
		}
		return true;
	}

	public int getWifiApState() {
		return apState;
	}

	public WifiConfiguration getWifiApConfiguration() {
		return apConfig;
	}

	@Override
	public boolean setWifiEnabled(boolean enabled) {
		int before = getWifiState();
		boolean result = super.setWifiEnabled(enabled);
		if (!enabled) {
			info = null;
			dhcp.gateway = apState == 13 ? own : 0;
		}
		if (getWifiState() != before)
			send(new Intent(WIFI_STATE_CHANGED_ACTION).putExtra(EXTRA_WIFI_STATE, getWifiState()));
		return result;
	}

	@Override
	public boolean startScan() {
		// The results broadcast goes out at once, with no scan behind it and no extras.
		send(new Intent(SCAN_RESULTS_AVAILABLE_ACTION));
		return true;
	}

	/** A copy: callers may remove entries. */
	@Override
	public List<ScanResult> getScanResults() {
		return new ArrayList<ScanResult>(rooms);
	}

	/** Enabling a configured network connects to it at once. */
	@Override
	public boolean enableNetwork(int netId, boolean attemptConnect) {
		boolean result = super.enableNetwork(netId, attemptConnect);
		for (WifiConfiguration config : getConfiguredNetworks()) {
			if (config.networkId != netId)
				continue;
			String ssid = config.SSID.replace("\"", "");
			String mac = getConnectionInfo().getMacAddress(); // this phone's own, kept on joining
			// The connection completes at once with this phone's own address and a fixed BSSID
			// rather than the room's scanned one, and with no intermediate supplicant states.
			info = new WifiInfo();
			info.setMacAddress(mac);
			info.setInetAddress(NetworkUtils.intToInetAddress(own));
			info.setSSID(WifiSsid.fromBytes(ssid.getBytes(StandardCharsets.UTF_8)));
			info.setBSSID("02:00:00:00:01:00");
			info.setNetworkId(netId);
			info.setSupplicantState(SupplicantState.COMPLETED);
			String host = hosts.get(ssid);
			dhcp.gateway = host == null ? 0 : toInt(host);
			dhcp.serverAddress = dhcp.gateway;
			send(new Intent(NETWORK_STATE_CHANGED_ACTION).putExtra(EXTRA_NETWORK_INFO, network));
		}
		return result;
	}

	@Override
	public WifiInfo getConnectionInfo() {
		return info != null ? info : super.getConnectionInfo();
	}

	@Override
	public DhcpInfo getDhcpInfo() {
		return new DhcpInfo(dhcp);
	}

	private void send(Intent intent) {
		context.sendBroadcast(intent);
	}

	/** "a.b.c.d" as DhcpInfo stores it (a in the low byte). */
	static int toInt(String address) {
		String[] parts = address.split("\\.");
		int value = 0;
		for (int i = 3; i >= 0; i--)
			value = value << 8 | Integer.parseInt(parts[i]);
		return value;
	}
}
