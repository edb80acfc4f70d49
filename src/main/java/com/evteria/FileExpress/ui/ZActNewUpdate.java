/*
 * Shows a screen whose only content is a dialog, which cannot be cancelled by touch, offering a
 * newer version with the server's text. The two buttons and the key listener each receive this
 * page, and downloadUrl is kept in a field where they can reach it.
 */
package com.evteria.FileExpress.ui;

import android.app.AlertDialog;
import android.os.Bundle;

import com.evteria.FileExpress.ui.act.ActBase;

/**
 * Offers a newer version: extras "message" (the server's text) and "downloadUrl".
 */
public final class ZActNewUpdate extends ActBase {

	String downloadUrl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		downloadUrl = getIntent().getStringExtra("downloadUrl");
		// Not cancelable by touch: every way out (buttons, back key) also closes this screen.
		new AlertDialog.Builder(this).setTitle("发现新版本").setMessage(getIntent().getStringExtra("message"))
				.setPositiveButton("立即更新", new UpdateOpenListener(this))
				.setNegativeButton("以后再说", new UpdateCancelListener(this))
				.setOnKeyListener(new UpdateKeyListener(this)).setCancelable(false).show();
	}
}
