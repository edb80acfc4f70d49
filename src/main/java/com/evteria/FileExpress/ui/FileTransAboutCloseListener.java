/*
 * A click on the attached view closes the about screen by finishing its activity.
 */
package com.evteria.FileExpress.ui;

import android.view.View;

final class FileTransAboutCloseListener implements View.OnClickListener {
	private FileTransAbout about;

	FileTransAboutCloseListener(FileTransAbout about) {
		this.about = about;
	}

	@Override
	public final void onClick(View view) {
		about.finish();
	}
}
