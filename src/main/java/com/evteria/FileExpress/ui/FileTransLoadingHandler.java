/*
 * Any message, whatever its what value, starts the login page and then finishes the loading screen
 * so it leaves the back stack.
 */
package com.evteria.FileExpress.ui;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

final class FileTransLoadingHandler extends Handler {

	private FileTransLoading loading;

	FileTransLoadingHandler(FileTransLoading fileTransLoading) {
		super();
		loading = fileTransLoading;
	}

	@Override
	public final void handleMessage(Message msg) {
		loading.startActivity(new Intent(loading, FileTransLoginPage.class));
		loading.finish();
	}
}
