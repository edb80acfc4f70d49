/*
 * Copies peers between UserData and the user table through the ContentResolver. Lookups return the
 * first matching row or null. Writes set the online column from the engine's user list as it
 * stands at the moment of the call.
 */
package com.evteria.FileExpress.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.evteria.FileExpress.control.IpMsgEngine;
import com.evteria.FileExpress.data.UserData;

/**
 * Reads and writes peers in the user table.
 */
public final class UserDao {
	/**
	 * fromCursor needs every column here except _id and online, which it does not read.
	 */
	public static final String[] PROJECTION = { "_id", "imei", "mac", "device", "head_icon",
			"nickname", "head_timestap", "email_address", "phone_number", "ip_address",
			"connect_count", "online" };

	private UserDao() {
	}

	public static UserData fromCursor(Cursor c) {
		UserData u = new UserData();
		u.imei = c.getString(c.getColumnIndexOrThrow("imei"));
		u.mac = c.getString(c.getColumnIndexOrThrow("mac"));
		u.device = c.getString(c.getColumnIndexOrThrow("device"));
		u.head_icon = c.getString(c.getColumnIndexOrThrow("head_icon"));
		u.nickname = c.getString(c.getColumnIndexOrThrow("nickname"));
		u.head_timestap = c.getLong(c.getColumnIndexOrThrow("head_timestap"));
		u.email_address = c.getString(c.getColumnIndexOrThrow("email_address"));
		u.phone_number = c.getString(c.getColumnIndexOrThrow("phone_number"));
		u.ip_address = c.getString(c.getColumnIndexOrThrow("ip_address"));
		u.connect_count = c.getInt(c.getColumnIndexOrThrow("connect_count"));
		return u;
	}

	/**
	 * Among rows with the same online value the highest _id wins; for example, of two offline rows
	 * for one imei, the later insert is returned.
	 */
	private static UserData find(Context ctx, String selection, String arg) {
		// online rows first, so a reused address finds the peer that holds it now
		Cursor c = ctx.getContentResolver().query(UserTable.CONTENT_URI, PROJECTION, selection,
				new String[] { arg }, "online, _id DESC");
		// A null cursor is treated the same as no match.
		if (c == null)
			return null;
		try {
			// Only the first row after sorting is returned, although several rows may share an
			// imei or an address.
			return c.moveToFirst() ? fromCursor(c) : null;
		} finally {
			c.close();
		}
	}

	public static UserData findByImei(Context ctx, String imei) {
		return find(ctx, "imei=?", imei);
	}

	public static UserData findByIp(Context ctx, String ip) {
		return find(ctx, "ip_address=?", ip);
	}

	/**
	 * UserData has no online field: the engine raises 4097 after dropping the peer, so a peer is
	 * online while its address is in the engine's user list.
	 */
	private static ContentValues values(UserData u) {
		// Starts as offline (1) and turns to 0 when any peer in the engine's list has the same
		// ip_address; the match is by address, not by imei.
		int online = 1;
		for (Object o : IpMsgEngine.GetHandle().get_userlist()) {
			if (((UserData) o).ip_address.equals(u.ip_address))
				online = 0;
		}
		ContentValues v = new ContentValues();
		v.put("imei", u.imei);
		v.put("mac", u.mac);
		v.put("device", u.device);
		v.put("head_icon", u.head_icon);
		v.put("nickname", u.nickname);
		v.put("head_timestap", u.head_timestap);
		v.put("email_address", u.email_address);
		v.put("phone_number", u.phone_number);
		v.put("ip_address", u.ip_address);
		v.put("connect_count", u.connect_count);
		v.put("online", online);
		return v;
	}

	public static void insert(Context ctx, UserData u) {
		ctx.getContentResolver().insert(UserTable.CONTENT_URI, values(u));
	}

	/** Keyed by imei. */
	public static void update(Context ctx, UserData u) {
		// Rows are matched by imei, so a peer without a stored row with that imei changes nothing
		// here; only insert adds rows.
		ctx.getContentResolver().update(UserTable.CONTENT_URI, values(u), "imei=?",
				new String[] { u.imei });
	}

	/** Marks every user offline (the service has closed). */
	public static void reset(Context ctx) {
		// Writes 1, the offline value, to every row, because there is no selection.
		ContentValues v = new ContentValues();
		v.put("online", 1);
		ctx.getContentResolver().update(UserTable.CONTENT_URI, v, null, null);
	}
}
