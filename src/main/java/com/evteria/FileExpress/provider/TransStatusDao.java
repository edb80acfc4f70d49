/*
 * Maps TStatusData to and from rows of the status table through the ContentResolver. A row is
 * identified by the pair of transfer id and file path. insert adds a row, update rewrites every
 * column of the matching pair, and deleteById drops all rows of one transfer, as
 * TransHistoryDao.cleanupByImei does.
 */
package com.evteria.FileExpress.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.evteria.FileExpress.data.TStatusData;

/**
 * Per-file transfer status rows; id is the transfer id, cur_file the file's path.
 */
public final class TransStatusDao {
	public static final Uri CONTENT_URI = Uri.parse("content://" + TransProvider.AUTHORITY + "/status");

	private TransStatusDao() {
	}

	public static TStatusData fromCursor(Cursor c) {
		TStatusData s = new TStatusData();
		s.id = c.getString(c.getColumnIndexOrThrow("id"));
		s.cur_file = c.getString(c.getColumnIndexOrThrow("cur_file"));
		s.cur_file_total_size = c.getLong(c.getColumnIndexOrThrow("cur_file_total_size"));
		s.cur_file_transfer_size = c.getLong(c.getColumnIndexOrThrow("cur_file_transfer_size"));
		s.status = c.getInt(c.getColumnIndexOrThrow("status"));
		s.total_size = c.getLong(c.getColumnIndexOrThrow("total_size"));
		s.transfer_size = c.getLong(c.getColumnIndexOrThrow("transfer_size"));
		return s;
	}

	/**
	 * All seven fields are written, so update also rewrites id and cur_file with the same values
	 * it selects on.
	 */
	private static ContentValues values(TStatusData s) {
		ContentValues v = new ContentValues();
		v.put("id", s.id);
		v.put("cur_file", s.cur_file);
		v.put("cur_file_total_size", s.cur_file_total_size);
		v.put("cur_file_transfer_size", s.cur_file_transfer_size);
		v.put("status", s.status);
		v.put("total_size", s.total_size);
		v.put("transfer_size", s.transfer_size);
		return v;
	}

	public static void insert(Context ctx, TStatusData s) {
		ctx.getContentResolver().insert(CONTENT_URI, values(s));
	}

	/** Updates the row of the same transfer and file. */
	public static void update(Context ctx, TStatusData s) {
		// If no row holds this pair yet, nothing is written; the row has to be inserted first.
		ctx.getContentResolver().update(CONTENT_URI, values(s), "id=? AND cur_file=?",
				new String[] { s.id, s.cur_file });
	}

	public static void deleteById(Context ctx, String transId) {
		ctx.getContentResolver().delete(CONTENT_URI, "id=?", new String[] { transId });
	}
}
