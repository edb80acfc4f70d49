/*
 * A public-field holder that mirrors the status table's columns one to one; TransStatusDao copies
 * it to and from rows.
 */
package com.evteria.FileExpress.data;

/**
 * Progress of one transfer: its id, the file being moved with its sizes, and the totals.
 */
public class TStatusData {
	public String id;
	public String cur_file;
	public long cur_file_total_size;
	public long cur_file_transfer_size;
	public int status;
	public long total_size;
	public long transfer_size;

	public TStatusData() {
	}
}
