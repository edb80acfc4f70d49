/*
 * Java face of the native ipmsg library, which is loaded when the class is first used. One shared
 * instance is reached through GetHandle; SetContext must be given before the IMEI, MAC and profile
 * methods can read system services or preferences. The native code reports events through
 * eventCallBack, which forwards them to the EventCallback set by setInterface, and the native
 * methods drive the session, user list and message and file transfers. GetUserInfo assembles the
 * local user's profile from preferences, filling and saving defaults for any missing entry.
 */
package com.evteria.FileExpress.control;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.evteria.FileExpress.data.PreferenceStore;
import com.evteria.FileExpress.data.UserData;

import java.util.ArrayList;

import unnamed.DeviceInfo;

public class IpMsgEngine {
	static {
		// Runs once when the class initializes; if the library can't be found,
		// UnsatisfiedLinkError is thrown at that point.
		LoadLibrary();
	}

	public static void LoadLibrary() {
		System.loadLibrary("ipmsg");
	}

	private static IpMsgEngine IpMsgEngineHandle = null;

	/**
	 * While null, native events are dropped.
	 */
	private EventCallback objectInterface = null;

	Context mContext;

	public static IpMsgEngine GetHandle() {
		if (IpMsgEngineHandle == null) {
			IpMsgEngineHandle = new IpMsgEngine();
		}
		return IpMsgEngineHandle;
	}

	public void SetContext(Context context) {
		mContext = context;
	}

	// called from native code
	private void eventCallBack(int type, Object object) {
		// The callback's int result is not passed back to the native caller.
		if (objectInterface != null)
			objectInterface.onEvent(type, object);
	}

	public void setInterface(EventCallback object) {
		objectInterface = object;
	}

	public String GetDevice() {
		return DeviceInfo.getModel();
	}

	/**
	 * Returns an empty string when no context has been set.
	 */
	public String GetImei() {
		String imei = "";
		if (mContext != null) {
			imei = ((TelephonyManager) mContext
					.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
		}
		return imei;
	}

	public String GetMac() {
		String mac = "";
		if (mContext != null) {
			WifiInfo wifiInfo = null;
			WifiManager wifiManager = null;
			wifiManager = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
			wifiInfo = wifiManager.getConnectionInfo();
			if (wifiInfo != null) {
				mac = wifiInfo.getMacAddress();
			}
		}
		// Also turns a null address from the platform into an empty string.
		if (mac == null) {
			return "";
		}
		return mac;
	}

	/**
	 * Each field comes from preferences; a missing one is computed or defaulted and written back,
	 * so later calls read the stored value. On a first run with no name stored, the nickname
	 * becomes the device model. The photo timestamp defaults to 0 and is never written here.
	 */
	public UserData GetUserInfo() {
		PreferenceStore preferences = PreferenceStore.getInstance(mContext);
		UserData userinfo = new UserData();
		userinfo.imei = preferences.getString("imei");
		if (userinfo.imei == null) {
			userinfo.imei = GetImei();
			preferences.putString("imei", userinfo.imei);
		}
		userinfo.mac = preferences.getString("mac");
		if (userinfo.mac == null) {
			userinfo.mac = GetMac();
			// Colons are stripped before saving: "aa:bb:cc" is stored as "aabbcc".
			userinfo.mac = userinfo.mac.replace(":", "");
			preferences.putString("mac", userinfo.mac);
		}
		userinfo.device = preferences.getString("device");
		if (userinfo.device == null) {
			userinfo.device = DeviceInfo.getModel();
			preferences.putString("device", userinfo.device);
		}
		userinfo.head_icon = preferences.getString("photo");
		if (userinfo.head_icon == null) {
			userinfo.head_icon = "";
			preferences.putString("photo", userinfo.head_icon);
		}
		userinfo.nickname = preferences.getString("name");
		if (userinfo.nickname == null) {
			userinfo.nickname = userinfo.device;
			preferences.putString("name", userinfo.nickname);
		}
		userinfo.head_timestap = preferences.getLong("photo_time", 0L);
		userinfo.email_address = preferences.getString("email");
		if (userinfo.email_address == null) {
			userinfo.email_address = "";
			preferences.putString("email", userinfo.email_address);
		}
		userinfo.phone_number = preferences.getString("phone");
		if (userinfo.phone_number == null) {
			userinfo.phone_number = "";
			preferences.putString("phone", userinfo.phone_number);
		}
		
		// One commit persists all the defaults written above.
		preferences.commit();
		return userinfo;
	}

	/**
	 * Implemented in the ipmsg library; the meaning of each int result is set there.
	 */
	public native int open_ipmsg();

	public native int close_ipmsg();

	public native int login();

	public native int logout();

	public native int update_userlist();

	public native int send_msg(String[] user, String msg);

	public native int send_apk(String user, String path);

	public native int send_cache_msg();

	public native int send_file(String[] user, String[] path);

	public native String[] ready_send_file(String[] user, String[] path);

	public native int accept_receive_file(String user, String fileid);

	public native int refuse_receive_file(String fileid);

	public native int refuse_send_file(String fileid);

	public native int kick_off(String user);

	public native int allow_join(String user);

	public native ArrayList get_userlist();

	public native ArrayList get_sendlist();

	public native ArrayList get_recvlist();

}
