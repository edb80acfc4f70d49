/*
 * Singleton that drives the device's Wi-Fi radio and, through hidden WifiManager methods and
 * fields reached by reflection, its Wi-Fi hotspot. setAppContext must run before getInstance,
 * since the constructor pulls system services from that context and initApConfig prepares an open
 * hotspot configuration. setStateListener registers three receivers that report Wi-Fi state,
 * hotspot state and network state as items 0, 1 and 2. startHotspot switches client Wi-Fi off and
 * the hotspot on, remembering the connected network and any active scan, then restores both when
 * the hotspot is turned off. Scanning runs as a loop: startScanning registers ScanResultReceiver,
 * which hands filtered results to resultHandler and queues a rescan on scanHandler after
 * scanInterval.
 */
package com.evteria.FileExpress.control;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceActivity;

import com.evteria.FileExpress.WifiHelper;
import com.evteria.FileExpress.data.PreferenceStore;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class ConnectionEngine extends PreferenceActivity {
	/**
	 * Shared instance, built by getInstance on first use.
	 */
	private static ConnectionEngine instance = null;

	/**
	 * Set through setAppContext; the constructor and every receiver registration use it, so it
	 * must be set before getInstance is first called.
	 */
	private static Context appContext;

	/**
	 * Package-private so the receivers and ScanHandler can query it directly.
	 */
	WifiManager wifiManager;

	private ConnectivityManager connectivityManager;

	private WifiConfiguration apConfig;

	private WifiHelper wifiHelper;

	/**
	 * Read by the three state receivers; while it is null their broadcasts are dropped.
	 */
	StateListener stateListener;

	// 热点密码，为空则是开放域
	private String password = "";

	// 接受各种系统消息
	private WifiStateReceiver wifiStateReceiver;

	private ApStateReceiver apStateReceiver;

	private NetworkStateReceiver networkStateReceiver;

	private ScanResultReceiver scanResultReceiver;

	// 扫描周期
	long scanInterval;

	// 扫描回调
	ScanCallback scanCallback;

	/**
	 * Holds the scan callback while the hotspot is on, so switching the hotspot off can resume
	 * scanning with it.
	 */
	private ScanCallback pendingCallback;

	/**
	 * Hidden broadcast action for hotspot state; used both to register ApStateReceiver and in its
	 * action check.
	 */
	String apStateAction = "android.net.wifi.WIFI_AP_STATE_CHANGED";

	// 开启热点之前连接的网络ID
	private int savedNetworkId = -1;

	/**
	 * True only after startHotspot disabled wifiHelper, so turning the hotspot off re-enables the
	 * helper just when it was running before.
	 */
	private boolean helperActive = false;

	/**
	 * Runs the delayed rescan messages (what 4114) queued by ScanResultReceiver.
	 */
	Handler scanHandler = new ScanHandler(this);

	/**
	 * Pulls system services from appContext, so a null appContext throws here.
	 */
	public ConnectionEngine() {
		wifiManager = (WifiManager) appContext
				.getSystemService(Context.WIFI_SERVICE);
		connectivityManager = (ConnectivityManager) appContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		wifiHelper = new WifiHelper(appContext);
		initApConfig();
	}

	/**
	 * Reads the hidden hotspot state. Values of 10 and above are lowered by 10, so 13 becomes 3,
	 * the value isHotspotEnabled treats as on. Where the hidden method is absent or throws, the
	 * failed state 14 stands, lowered to 4, which no caller treats as on.
	 */
	@SuppressWarnings("deprecation")
	public static Integer getWifiApState(WifiManager wifiManager) {
		Method method;
		Integer result = 14;
		try {
			method = wifiManager.getClass().getDeclaredMethod(
					"getWifiApState");
			method.setAccessible(true);
			result = (Integer) method.invoke(wifiManager);
			method.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (result >= 10) {
			result -= 10;
		}
		return result;
	}

	/**
	 * The item number matches the item each receiver later passes to onStateChanged; any other
	 * value registers nothing. Each receiver object is created once and then reused.
	 */
	private void registerStateReceiver(int item) {
		switch (item) {
		case 0:
			if (this.wifiStateReceiver == null) {
				this.wifiStateReceiver = new WifiStateReceiver(this);
			}
			appContext.registerReceiver(this.wifiStateReceiver,
					new IntentFilter(WifiManager.WIFI_STATE_CHANGED_ACTION));
			break;
		case 1:
			if (this.apStateReceiver == null) {
				this.apStateReceiver = new ApStateReceiver(this);
			}
			appContext.registerReceiver(this.apStateReceiver, new IntentFilter(
					this.apStateAction));
			break;
		case 2:
			if (this.networkStateReceiver == null) {
				this.networkStateReceiver = new NetworkStateReceiver(this);
			}
			appContext.registerReceiver(this.networkStateReceiver,
					new IntentFilter(WifiManager.NETWORK_STATE_CHANGED_ACTION));
			break;
		}
	}

	public static void setAppContext(Context context) {
		appContext = context;
	}

	/**
	 * The listener is stored before registering so sticky broadcasts delivered right on
	 * registration already reach it.
	 */
	public final void setStateListener(StateListener listener) {
		this.stateListener = listener;
		registerStateReceiver(0);
		registerStateReceiver(2);
		registerStateReceiver(1);
	}

	// 打开wifi
	public final void enableWifi(boolean enabelWifi) {
		this.wifiManager.setWifiEnabled(true);
	}

	/**
	 * Calls the hidden WifiManager.setWifiApEnabled by reflection. A true result means only that
	 * the call threw nothing; the method's own return value is not read. Turning off passes a null
	 * configuration.
	 */
	private static boolean setWifiApEnabled(WifiManager wifiManager,
			boolean enable, WifiConfiguration config) {
		boolean success = true;
		Class[] classesArr = new Class[] { WifiConfiguration.class,
				Boolean.TYPE };
		Method method = null;
		try {
			method = wifiManager.getClass().getDeclaredMethod(
					"setWifiApEnabled", classesArr);
			if (enable)
				method.invoke(wifiManager, new Object[] {
						config, enable });
			else
				method.invoke(wifiManager, new Object[] { null,
						enable });
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		}
		return success;
	}

	/**
	 * Reads the hidden hotspot configuration by reflection; returns null when the method is absent
	 * or throws.
	 */
	private static WifiConfiguration getWifiApConfiguration(
			WifiManager wifiManager) {
		WifiConfiguration result = null;
		try {
			Method method = wifiManager.getClass().getDeclaredMethod(
					"getWifiApConfiguration");
			method.setAccessible(true);
			result = (WifiConfiguration) method.invoke(wifiManager,
					new Object[0]);
			method.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Uses the name preference, or Build.MODEL when unset, joined by "$$" to the stored imei with
	 * colons removed: name unset, model "X1", imei "AB:CD" gives "X1$$ABCD". startHotspot builds
	 * the hotspot SSID the same way.
	 */
	public static String getDeviceName() {
		PreferenceStore preferences = PreferenceStore.getInstance(appContext);
		String model = preferences.getString("name");

		if (model == null)
			model = Build.MODEL;
		model = model + "$$" + preferences.getString("imei").replace(":", "");
		return model;
	}

	/**
	 * Sets up an open, visible hotspot: open authentication, no key management, WPA and RSN
	 * protocols with CCMP and TKIP ciphers. An existing apConfig object is reused rather than
	 * replaced.
	 */
	@SuppressWarnings("deprecation")
	private void initApConfig() {
		if (apConfig == null)
			apConfig = new WifiConfiguration();
		apConfig.allowedAuthAlgorithms.clear();
		apConfig.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
		apConfig.allowedProtocols.clear();
		apConfig.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
		apConfig.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
		apConfig.allowedKeyManagement
				.set(WifiConfiguration.KeyMgmt.NONE);
		apConfig.allowedPairwiseCiphers.clear();
		apConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
		apConfig.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);


		apConfig.allowedGroupCiphers.clear();
		apConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
		apConfig.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);

		apConfig.hiddenSSID = false;
		try {
			// max_scb exists only on some builds; where it is missing the exception is logged and
			// the standard fields above still stand.
			Field spfd = apConfig.getClass().getDeclaredField("max_scb");
			spfd.setAccessible(true);
			spfd.setInt(apConfig, 8);
			spfd.setAccessible(false);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		try {
			// mWifiApProfile is a build-specific nested profile; if it or any field below is
			// missing, the rest of this block is skipped without logging. It mirrors the settings
			// above and fixes the gateway address, DHCP range start and subnet mask, with at most
			// 8 connections.
			Field spfd = apConfig.getClass().getDeclaredField("mWifiApProfile");
			spfd.setAccessible(true);
			Object mWifiApProfile = spfd.get(apConfig);
			spfd.setAccessible(false);

			spfd = mWifiApProfile.getClass().getDeclaredField("secureType");
			spfd.setAccessible(true);
			spfd.set(mWifiApProfile, "open");
			spfd.setAccessible(false);

			spfd = mWifiApProfile.getClass().getDeclaredField("dhcpEnable");
			spfd.setAccessible(true);
			spfd.setInt(mWifiApProfile, 1);
			spfd.setAccessible(false);

			spfd = mWifiApProfile.getClass().getDeclaredField("maxConns");
			spfd.setAccessible(true);
			spfd.setInt(mWifiApProfile, 8);
			spfd.setAccessible(false);

			spfd = mWifiApProfile.getClass()
					.getDeclaredField("maxDhcpClients");
			spfd.setAccessible(true);
			spfd.setInt(mWifiApProfile, 8);
			spfd.setAccessible(false);

			spfd = mWifiApProfile.getClass().getDeclaredField("ipAddress");
			spfd.setAccessible(true);
			spfd.set(mWifiApProfile, "192.168.1.1");
			spfd.setAccessible(false);

			spfd = mWifiApProfile.getClass().getDeclaredField("startingIP");
			spfd.setAccessible(true);
			spfd.set(mWifiApProfile, "192.168.1.20");
			spfd.setAccessible(false);

			spfd = mWifiApProfile.getClass()
					.getDeclaredField("dhcpSubnetMask");
			spfd.setAccessible(true);
			spfd.set(mWifiApProfile, "255.255.255.0");
			spfd.setAccessible(false);

			spfd = mWifiApProfile.getClass().getDeclaredField("hiddenSSID");
			spfd.setAccessible(true);
			spfd.setBoolean(mWifiApProfile, false);
			spfd.setAccessible(false);
		} catch (Exception ex) {
		}

	}

	/**
	 * 开启wifi热点
	 * 
	 * @param enable
	 * @param password
	 * @return 0 设置成功，-1设置WIFI失败，-2配置热点失败
	 */
	public final int startHotspot(boolean enable, String password) {
		if (apConfig == null) {
			initApConfig();
		}
		PreferenceStore preferences = PreferenceStore.getInstance(appContext);
		// The SSID is rebuilt on each call, in the getDeviceName form.
		String model = preferences.getString("name");

		if (model == null)
			model = Build.MODEL;
		apConfig.SSID = model + "$$"
				+ preferences.getString("imei").replace(":", "");

		// 8 to 63 characters is the WPA-PSK passphrase length range: "abc" or a 64-character key
		// falls back to an open hotspot.
		if (password == null || password.length() < 8 || password.length() > 63) {
			// 密码为空或长度不合法，使用开放模式
			password = "";
		}

		this.password = password;
		apConfig.allowedKeyManagement.clear();
		if (this.password.length() > 0) {
			apConfig.preSharedKey = this.password;
			apConfig.allowedKeyManagement.clear();
			// The bits are cleared first so only one scheme stays set.
			apConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
		} else {
			apConfig.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
		}

		// Copies SSID, key and security type into the build-specific profile where it exists; any
		// missing field ends the block silently.
		try {
			Field spfd = apConfig.getClass().getDeclaredField("mWifiApProfile");
			spfd.setAccessible(true);
			Object mWifiApProfile = spfd.get(apConfig);
			spfd.setAccessible(false);

			spfd = mWifiApProfile.getClass().getDeclaredField("SSID");
			spfd.setAccessible(true);
			spfd.set(mWifiApProfile, apConfig.SSID);
			spfd.setAccessible(false);

			if (this.password.length() > 0) {
				spfd = mWifiApProfile.getClass().getDeclaredField("key");
				spfd.setAccessible(true);
				spfd.set(mWifiApProfile, apConfig.preSharedKey);
				spfd.setAccessible(false);

				spfd = mWifiApProfile.getClass()
						.getDeclaredField("secureType");
				spfd.setAccessible(true);
				if (this.password.length() > 0)
					spfd.set(mWifiApProfile, "wpa-psk");
				else {
					spfd.set(mWifiApProfile, "open");
				}
				spfd.setAccessible(false);
			} else {
				spfd = mWifiApProfile.getClass()
						.getDeclaredField("secureType");
				spfd.setAccessible(true);
				spfd.set(mWifiApProfile, "open");
				spfd.setAccessible(false);
			}
		} catch (Exception ex) {
		}
		
		if (enable) {

			// Client Wi-Fi is switched off before the hotspot starts, after remembering its
			// network so turning the hotspot off can reconnect.
			if ((wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED)
					|| (wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING)) {
				// opening wifi, close it
				WifiInfo info = this.wifiManager.getConnectionInfo();
				if (info != null) {
					this.savedNetworkId = info.getNetworkId();
				}
				// Taken before stopScanning, which clears scanCallback and unregisters the result
				// receiver.
				this.pendingCallback = this.scanCallback;
				this.stopScanning();
				if (!this.wifiManager.setWifiEnabled(false)) {
					// 关闭wifi失败
					return -1;
				}
			} else {
				// -1 marks that there is no network to restore when the hotspot goes off.
				this.savedNetworkId = -1;
			}

			if (this.wifiHelper.isEnabled()) {
				this.wifiHelper.disable();
				this.helperActive = true;
			}

			// Any running hotspot is stopped first so the enable call below starts it with
			// apConfig; the result of this stop is ignored.
			setWifiApEnabled(this.wifiManager, false, null);

			// Returning -2 here leaves Wi-Fi off and savedNetworkId set, so a later disable call
			// still restores the network.
			if (!setWifiApEnabled(this.wifiManager, true, this.apConfig)) {
				return -2;
			}

		} else {
			// Undoes the helper shutdown from the enable path.
			if (this.helperActive) {
				this.wifiHelper.enable();
				this.helperActive = false;
			}
			if (!setWifiApEnabled(this.wifiManager, false, null)) {
				// 关闭失败
				return -2;
			}
			// Reconnects only when Wi-Fi was on before the hotspot started.
			if (this.savedNetworkId != -1) {
				if (!this.wifiManager.setWifiEnabled(true)) {
					return -1;
				}
				// Passing true also disables the other configured networks, so the device joins
				// the saved one.
				this.wifiManager.enableNetwork(this.savedNetworkId, true);
				this.savedNetworkId = -1;
				// Resumes scanning paused by the enable path, with the same interval and the
				// resultHandler from the last startScanning call.
				if (this.pendingCallback != null) {
					ScanCallback scanCallback = this.pendingCallback;
					this.pendingCallback = null;
					long scanInterval = this.scanInterval;
					this.scanCallback = scanCallback;
					this.scanInterval = scanInterval;
					if (this.scanResultReceiver == null) {
						this.scanResultReceiver = new ScanResultReceiver(this);
					}
					appContext.registerReceiver(this.scanResultReceiver,
							new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
					// Wi-Fi was enabled just above, so this normally scans at once; otherwise it
					// tries once more to enable Wi-Fi.
					if ((this.wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED
							|| wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLING)
							|| (this.wifiManager.setWifiEnabled(true))) {
						wifiManager.startScan();
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Compares the lowered state, so both 3 and 13 from the platform count as on.
	 */
	public final boolean isHotspotEnabled() {
		return getWifiApState(wifiManager).intValue() == 3;
	}

	/**
	 * Returns null unless the hotspot is on. The system's own hotspot SSID wins; without one the
	 * local apConfig SSID is used, filled from getDeviceName when empty.
	 */
	public final String getHotspotSsid() {
		String ssid = null;
		if (getWifiApState(wifiManager).intValue() == 3) {
			WifiConfiguration wifiConfiguration = getWifiApConfiguration(wifiManager);
			if ((wifiConfiguration == null) || (wifiConfiguration.SSID == null)) {
				if ((this.apConfig.SSID == null)
						|| (this.apConfig.SSID.length() <= 0)) {
					this.apConfig.SSID = getDeviceName();
				}
				ssid = this.apConfig.SSID;
			} else {
				ssid = wifiConfiguration.SSID;
			}
		}
		return ssid;
	}

	/**
	 * Returns null unless the active network is Wi-Fi with a BSSID. Newer platforms wrap the SSID
	 * in quotes; they are dropped.
	 */
	public final String getConnectedSsid() {
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if ((networkInfo == null)
				|| (networkInfo.getType() != ConnectivityManager.TYPE_WIFI)) {
			return null;
		}
		WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();

		if ((wifiInfo != null) && (wifiInfo.getBSSID() != null)) {
			return wifiInfo.getSSID().replace("\"", "");
		}

		return null;
	}

	// 过滤后的扫描结果交给此Handler（what 4112）
	Handler resultHandler;

	/**
	 * Starts periodic scanning: registers the scan receiver as the restore path in startHotspot
	 * does, then starts a scan. ScanResultReceiver hands each filtered result list to handler.
	 */
	public final void startScanning(ScanCallback callback, long interval, Handler handler) {
		// Stopping first avoids registering the receiver twice, and dropping queued 4114 messages
		// keeps an old schedule from firing extra scans.
		stopScanning();
		scanHandler.removeMessages(4114);
		this.scanCallback = callback;
		this.scanInterval = interval;
		this.resultHandler = handler;
		if (this.scanResultReceiver == null) {
			this.scanResultReceiver = new ScanResultReceiver(this);
		}
		appContext.registerReceiver(this.scanResultReceiver,
				new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		wifiManager.startScan();
	}

	/**
	 * Unregisters only while a callback is set, matching the registrations that set one. A 4114
	 * already queued still starts one scan, but with no receiver no later rescan is queued.
	 */
	public final void stopScanning() {
		if (this.scanCallback != null) {
			appContext.unregisterReceiver(this.scanResultReceiver);
			this.scanCallback = null;
		}
	}
	
	/**
	 * Created lazily on the first call, so setAppContext must come first.
	 */
	public static ConnectionEngine getInstance() {
		if (instance == null) {
			instance = new ConnectionEngine();
		}
		return instance;
	}

}
