/*
 * Keeps one shared instance over the "user_info" preferences file. It reads straight from
 * SharedPreferences and writes through one Editor held for the instance's life. Because every
 * caller shares that Editor, a commit also writes any puts that other callers have left pending. A
 * get before commit still returns the old value.
 */
package com.evteria.FileExpress.data;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's own profile settings (name, imei, mac, device, photo, photo_time, email, phone) in
 * SharedPreferences. Puts are buffered until commit.
 */
public final class PreferenceStore {
	private static PreferenceStore instance;

	private final Context context;
	private final SharedPreferences prefs;
	private final SharedPreferences.Editor editor;

	private PreferenceStore(Context context) {
		this.context = context;
		prefs = context.getSharedPreferences("user_info", Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	/**
	 * One instance per application context; a new application (e.g. a restarted process) gets a
	 * new one.
	 */
	public static synchronized PreferenceStore getInstance(Context context) {
		Context app = context.getApplicationContext();
		if (instance == null || instance.context != app) {
			instance = new PreferenceStore(app);
		}
		return instance;
	}

	public String getString(String key) {
		return prefs.getString(key, null);
	}

	public void putString(String key, String value) {
		editor.putString(key, value);
	}

	public long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}

	public void putLong(String key, long value) {
		editor.putLong(key, value);
	}

	public void commit() {
		// commit writes synchronously on the calling thread and returns whether it succeeded; that
		// result is dropped here.
		editor.commit();
	}
}
