/*
 * Serves three fixed tables from one SQLite file, which is opened and created on first use rather
 * than in onCreate. Each call maps the URI's first path segment to a table name and runs the
 * matching SQLiteDatabase call with the caller's selection. Each write then notifies the same URI,
 * so observers of that table reload.
 */
package com.evteria.FileExpress.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

/**
 * The app's database: tables user, history and status, one URI each
 * (content://com.kuaichuandrweef.wej.provider/<table>). Every write notifies its URI.
 */
public final class TransProvider extends ContentProvider {
	static final String AUTHORITY = "com.kuaichuandrweef.wej.provider";

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		// Returns true without touching the database; trans.db is opened by the first query or
		// write.
		return true;
	}

	/**
	 * synchronized so that two threads calling at once cannot both open and create the database;
	 * later calls return the cached handle.
	 */
	private synchronized SQLiteDatabase db() {
		if (db == null) {
			db = getContext().openOrCreateDatabase("trans.db", Context.MODE_PRIVATE, null);
			// CREATE TABLE IF NOT EXISTS leaves an existing file untouched, so editing a column
			// list here does not alter tables already on a device.
			db.execSQL("CREATE TABLE IF NOT EXISTS user (_id INTEGER PRIMARY KEY, imei TEXT, mac TEXT,"
					+ " device TEXT, head_icon TEXT, nickname TEXT, head_timestap INTEGER, email_address TEXT,"
					+ " phone_number TEXT, ip_address TEXT, connect_count INTEGER, online INTEGER DEFAULT 0)");
			db.execSQL("CREATE TABLE IF NOT EXISTS history (_id INTEGER PRIMARY KEY, category INTEGER,"
					+ " status INTEGER, imei TEXT, path TEXT, name TEXT, total_size INTEGER, transfer_size"
					+ " INTEGER DEFAULT 0, trans_id TEXT, flag INTEGER DEFAULT 0, time INTEGER)");
			db.execSQL("CREATE TABLE IF NOT EXISTS status (_id INTEGER PRIMARY KEY, id TEXT, cur_file TEXT,"
					+ " cur_file_total_size INTEGER DEFAULT 0, cur_file_transfer_size INTEGER DEFAULT 0,"
					+ " status INTEGER DEFAULT 0, total_size INTEGER DEFAULT 0, transfer_size INTEGER DEFAULT 0)");
		}
		return db;
	}

	private static String table(Uri uri) {
		// Only the first segment counts, so a URI such as .../history/5 from insert still maps to
		// history, and the trailing id is not used as a filter.
		String t = uri.getPathSegments().isEmpty() ? "" : uri.getPathSegments().get(0);
		if (!t.equals("user") && !t.equals("history") && !t.equals("status"))
			throw new IllegalArgumentException("unknown uri " + uri);
		return t;
	}

	private void notify(Uri uri) {
		getContext().getContentResolver().notifyChange(uri, null);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		return db().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		long id = db().insert(table(uri), null, values);
		notify(uri);
		// SQLiteDatabase.insert gives -1 when no row is inserted, and that value is appended as it
		// is.
		return ContentUris.withAppendedId(uri, id);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		int n = db().update(table(uri), values, selection, selectionArgs);
		// The URI is notified even when no row matched.
		notify(uri);
		return n;
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		int n = db().delete(table(uri), selection, selectionArgs);
		notify(uri);
		return n;
	}
}
