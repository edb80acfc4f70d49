/*
 * Opens a two-item chooser over the login page when its avatar is tapped;
 * AvatarPickerDialogListener receives this host and handles the chosen item.
 */
package com.evteria.FileExpress.ui;

import android.app.AlertDialog;
import android.view.View;

/**
 * The login page's avatar click: offers gallery or camera, handled by AvatarPickerDialogListener.
 */
final class TransLoginDialogHost implements View.OnClickListener {
	final FileTransLoginPage page;

	TransLoginDialogHost(FileTransLoginPage page) {
		this.page = page;
	}

	public final void onClick(View view) {
		// The listener gets the tapped item's index, 0 for the first label and 1 for the second.
		new AlertDialog.Builder(page).setItems(new String[] { "从相册选择", "拍照" },
				new AvatarPickerDialogListener(this)).show();
	}
}
