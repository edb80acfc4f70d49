/*
 * Plain holder that groups a file's path and size with its icon and thumbnail image views.
 */
package com.evteria.FileExpress.ui;

import android.widget.ImageView;

public final class FileItemHolder {
	
	public String path;
	public long size;
	public ImageView icon;
	public ImageView thumbnail;
	
    public FileItemHolder(){}
	
}
