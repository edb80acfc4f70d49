/*
 * Prepares a Robolectric sandbox as the app's phone. setUp clears the app's static singletons,
 * sets the IMEI and MAC, and installs the Wi-Fi radio and media provider. It then mounts and
 * empties SDCARD, makes the inbox and starts a new AppSession. Call setUp first in each test,
 * before anything reads those singletons or the session; write and idle then serve the test
 * bodies.
 */
package com.evteria.FileExpress;

import android.app.Application;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.os.Environment;
import android.telephony.TelephonyManager;

import com.evteria.FileExpress.control.ConnectionEngine;
import com.evteria.FileExpress.control.IpMsgEngine;
import com.evteria.FileExpress.data.PreferenceStore;
import com.evteria.FileExpress.ui.TransHostPage;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import ipmsg.IpMsgService;
import ipmsg.NativeBridge;
import media.MediaProvider;
import radio.RadioInstall;
import radio.WifiRadio;
import unnamed.AppSession;

/**
 * Makes this Robolectric sandbox a phone for the start and the tests: its identity, the Wi-Fi
 * radio and media store stand-ins, a mounted /sdcard with the inbox, and a fresh session.
 */
public final class Device {
	public static final File SDCARD = new File("/sdcard");
	/**
	 * This is the receive folder the tests pass to the engine and compare paths against. setUp
	 * remakes it after SDCARD is emptied.
	 */
	public static final File INBOX = new File(SDCARD, "快传收件箱");

	private Device() {
	}

	public static WifiRadio setUp(String imei, String mac) throws Exception {
		// the app's singletons outlive a test's application: start each phone afresh
		Field engine = NativeBridge.class.getDeclaredField("engine");
		engine.setAccessible(true);
		// An engine left by an earlier test is closed before the field is cleared, so it doesn't
		// keep running into this one.
		if (engine.get(null) != null)
			((IpMsgService) engine.get(null)).close_ipmsg();
		engine.set(null, null);
		reset(TransHostPage.class, "instance");
		reset(ConnectionEngine.class, "instance");
		reset(IpMsgEngine.class, "IpMsgEngineHandle");
		reset(PreferenceStore.class, "instance");
		Application app = RuntimeEnvironment.getApplication();
		ShadowTelephonyManager telephony = Shadow.extract(app.getSystemService(Context.TELEPHONY_SERVICE));
		telephony.setDeviceId(imei);
		// The radio returned is the installed Wi-Fi manager, and its shadow gets the MAC below.
		WifiRadio radio = RadioInstall.install(app);
		WifiInfo info = ShadowWifiInfo.newInstance();
		((ShadowWifiInfo) Shadow.extract(info)).setMacAddress(mac);
		((ShadowWifiManager) Shadow.extract(radio)).setConnectionInfo(info);
		MediaProvider.install();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// SDCARD is emptied rather than deleted, then INBOX is made again, so each phone starts
		// with an empty card holding only the inbox.
		empty(SDCARD);
		INBOX.mkdirs();
		AppSession.init(app);
		return radio;
	}

	/** Writes a sample file, making its folders. */
	public static File write(File file, String text) throws Exception {
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		out.write(text.getBytes("UTF-8"));
		out.close();
		return file;
	}

	/** Runs the main looper until the app's background threads have had their say. */
	public static void idle(long millis) throws InterruptedException {
		// Works in 20 ms steps: sleep so other threads run, then advance the main looper 20 ms.
		// idle(300) is fifteen steps.
		for (long t = 0; t < millis; t += 20) {
			Thread.sleep(20);
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}

	/**
	 * Sets a static field to null by reflection. A wrong name throws NoSuchFieldException, and a
	 * static final field can't be set this way.
	 */
	public static void reset(Class<?> owner, String name) throws Exception {
		Field field = owner.getDeclaredField(name);
		field.setAccessible(true);
		field.set(null, null);
	}

	/** Deletes what a folder holds and keeps the folder, which may be another phone's mount point. */
	private static void empty(File folder) {
		File[] children = folder.listFiles();
		if (children != null)
			for (File child : children) {
				// Recursing first empties a folder before its delete. A plain file lists as null
				// children, which ends the recursion.
				empty(child);
				child.delete();
			}
	}
}
