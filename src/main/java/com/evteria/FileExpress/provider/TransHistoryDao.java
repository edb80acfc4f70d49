/*
 * Static methods send every read and write of the history table through the ContentResolver to
 * TransProvider, so each change notifies CONTENT_URI. A row is created once by insert, and each
 * later status, progress, name or read-flag change finds it by trans_id. delete alone works by the
 * row's _id.
 */
package com.evteria.FileExpress.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import unnamed.TransItem;

/**
 * Transfer history rows (status 0-10, see TransFileQueryHandler; flag 0 unread, 1 read), keyed by
 * trans_id.
 */
public final class TransHistoryDao {
	public static final Uri CONTENT_URI = Uri.parse("content://" + TransProvider.AUTHORITY + "/history");

	private TransHistoryDao() {
	}

	/**
	 * Reads the cursor's current row. It throws if any of these columns is missing from the
	 * projection, so a query that feeds it must select all of them; the time column is not read.
	 */
	public static TransItem fromCursor(Cursor c) {
		TransItem t = new TransItem();
		t.id = c.getLong(c.getColumnIndexOrThrow("_id"));
		t.category = c.getInt(c.getColumnIndexOrThrow("category"));
		t.status = c.getInt(c.getColumnIndexOrThrow("status"));
		t.userKey = c.getString(c.getColumnIndexOrThrow("imei"));
		t.path = c.getString(c.getColumnIndexOrThrow("path"));
		t.name = c.getString(c.getColumnIndexOrThrow("name"));
		t.totalSize = c.getLong(c.getColumnIndexOrThrow("total_size"));
		t.transferSize = c.getLong(c.getColumnIndexOrThrow("transfer_size"));
		t.transId = c.getString(c.getColumnIndexOrThrow("trans_id"));
		t.flag = c.getInt(c.getColumnIndexOrThrow("flag"));
		return t;
	}

	/** category 0 receive, 1 send; names as "a;b;"; the row starts unread. */
	public static Uri insert(Context ctx, int category, int status, String imei, String path,
			String names, long totalSize, String transId) {
		ContentValues v = new ContentValues();
		v.put("category", category);
		v.put("status", status);
		v.put("imei", imei);
		v.put("path", path);
		v.put("name", names);
		v.put("total_size", totalSize);
		v.put("trans_id", transId);
		// time is set only here, as the insert moment in milliseconds; no update changes it.
		v.put("time", System.currentTimeMillis());
		return ctx.getContentResolver().insert(CONTENT_URI, v);
	}

	private static void update(Context ctx, String transId, ContentValues v) {
		// Every matching row gets the values, so two rows with one trans_id both change, and an
		// unknown id changes nothing.
		ctx.getContentResolver().update(CONTENT_URI, v, "trans_id=?", new String[] { transId });
	}

	public static void delete(Context ctx, long id) {
		ctx.getContentResolver().delete(CONTENT_URI, "_id=?", new String[] { String.valueOf(id) });
	}

	public static void updateFlag(Context ctx, String transId, int flag) {
		ContentValues v = new ContentValues();
		v.put("flag", flag);
		update(ctx, transId, v);
	}

	public static void updateStatus(Context ctx, String transId, int status) {
		ContentValues v = new ContentValues();
		v.put("status", status);
		update(ctx, transId, v);
	}

	public static void updateState(Context ctx, String transId, int status, String name, String path) {
		ContentValues v = new ContentValues();
		v.put("status", status);
		v.put("name", name);
		v.put("path", path);
		update(ctx, transId, v);
	}

	/**
	 * Unlike updateProgressWithFiles, this leaves the name column as it was inserted.
	 */
	public static void updateProgress(Context ctx, String transId, int status, long total,
			long transferred) {
		ContentValues v = new ContentValues();
		v.put("status", status);
		v.put("total_size", total);
		v.put("transfer_size", transferred);
		update(ctx, transId, v);
	}

	public static void updateProgressWithFiles(Context ctx, String transId, int status, long total,
			long transferred, String fileNames) {
		ContentValues v = new ContentValues();
		v.put("status", status);
		v.put("total_size", total);
		v.put("transfer_size", transferred);
		v.put("name", fileNames);
		update(ctx, transId, v);
	}

	/**
	 * The peer went offline: its rows still waiting or moving (1, 2, 6, 7) get the given status;
	 * finished rows keep theirs.
	 */
	public static void updateStatusByImei(Context ctx, String imei, int status) {
		// Statuses outside 1, 2, 6 and 7 are left alone, so a second call with the same status
		// matches no more rows.
		ContentValues v = new ContentValues();
		v.put("status", status);
		ctx.getContentResolver().update(CONTENT_URI, v, "imei=? AND status IN (1,2,6,7)",
				new String[] { imei });
	}

	/**
	 * Transfers with a peer that left can never complete, so its rows left at status 1 by
	 * updateStatusByImei are removed, with their per-file status rows.
	 */
	public static void cleanupByImei(Context ctx, String imei) {
		String[] args = { imei };
		Cursor c = ctx.getContentResolver().query(CONTENT_URI, new String[] { "trans_id" },
				"imei=? AND status=1", args, null);
		// query may return null. In that case the status rows are skipped, but the history delete
		// below still runs.
		if (c != null) {
			// Status rows go first because their trans_ids are read from the history rows that are
			// deleted next.
			while (c.moveToNext())
				TransStatusDao.deleteById(ctx, c.getString(0));
			c.close();
		}
		// This uses the same selection as the query, so it removes the rows whose status rows were
		// just deleted, unless one of them changed status in between.
		ctx.getContentResolver().delete(CONTENT_URI, "imei=? AND status=1", args);
	}
}
