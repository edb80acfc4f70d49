/*
 * A public-field holder. file_list starts empty rather than null, so files can be added to it
 * without a check.
 */
package com.evteria.FileExpress.data;

import java.util.ArrayList;

/**
 * One offered transfer in the engine's send or receive list.
 */
public class TransferData {
	public String id;
	public ArrayList<FileData> file_list = new ArrayList<FileData>();

	public TransferData() {
	}
}
