/*
 * Opens the file behind a clicked row of TransFileListPage. The position is checked against
 * statusList, and the row's cur_file path is opened only if that file still exists.
 */
package com.evteria.FileExpress.ui;

import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import unnamed.FileOpener;

final class FileItemClickListener implements android.widget.AdapterView.OnItemClickListener{
	
	private TransFileListPage page;

	FileItemClickListener(TransFileListPage page)
	{
		this.page = page;
	}

	public final void onItemClick(AdapterView adapterview, View view, int position, long id)
	{
		File file;
		// Out-of-range positions are ignored instead of throwing.
		if (position >= 0 && position < page.statusList.size())
		{
			file = new File(page.statusList.get(position).cur_file);
			if (file.exists())
				FileOpener.open(page, file);
		}
	}
}
