/*
 * Keeps string session values in the "session" SharedPreferences and tells HubListeners of each
 * change. init must run before getInstance returns anything but null. put only stages the value in
 * one shared editor and posts a message; the value reaches storage, and what get returns, only
 * after commit.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * App-wide session values (UID, MacWifi, server_url, first-use flags) in SharedPreferences. Each
 * put is also posted to the HubListeners through a ListenerDispatchHandler.
 */
public final class AppSession {
	private static AppSession instance;

	final ArrayList<HubListener> listeners = new ArrayList<HubListener>();

	private final SharedPreferences prefs;
	private final SharedPreferences.Editor editor;
	private final Handler handler;

	private AppSession(Context context) {
		prefs = context.getSharedPreferences("session", Context.MODE_PRIVATE);
		editor = prefs.edit();
		// created here, on the thread that calls init (the main thread), so puts from any thread
		// are dispatched there
		handler = new ListenerDispatchHandler(this);
	}

	public static synchronized void init(Context context) {
		instance = new AppSession(context);
	}

	public static synchronized AppSession getInstance() {
		return instance;
	}

	public String get(String key) {
		// Null for a key that was never committed.
		return prefs.getString(key, null);
	}

	public synchronized void put(String key, String value) {
		editor.putString(key, value);
		HashMap<String, String> kv = new HashMap<String, String>();
		kv.put("key", key);
		kv.put("value", value);
		// Sent as what 0 with a map holding "key" and "value", so listeners learn of the change
		// even before commit.
		handler.obtainMessage(0, kv).sendToTarget();
	}

	public synchronized void commit() {
		editor.commit();
	}
}
