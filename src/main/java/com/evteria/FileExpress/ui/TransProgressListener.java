/*
 * Callbacks that let a page receive progress pairs, an on/off toggle and whole TStatusData
 * updates.
 */
package com.evteria.FileExpress.ui;

import com.evteria.FileExpress.data.TStatusData;

public interface TransProgressListener {
	public abstract void onProgress(int first, int second);

	public abstract void onToggle(boolean enabled);
	
	public abstract void onStatusUpdate(TStatusData transStatus);
}
