/*
 * A plain holder with public fields and no logic.
 */
package com.evteria.FileExpress.data;

/**
 * One file of a transfer.
 */
public class FileData {
	public String file_name;
	public long file_size;

	public FileData() {
	}
}
