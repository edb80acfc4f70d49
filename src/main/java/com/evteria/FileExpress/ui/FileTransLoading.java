/*
 * On creation it starts a login thread, a usage report, a delayed message to the handler and an
 * update check on its own thread. The login page and a possible update page are both timed to
 * openTime, so neither can show before the two seconds have passed.
 */
package com.evteria.FileExpress.ui;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.Gravity;
import android.widget.TextView;

import com.evteria.FileExpress.ui.act.ActBase;

import unnamed.AppSession;
import unnamed.HttpRequestExecutor;
import unnamed.JsonConverter;
import unnamed.ReportTask;
import unnamed.VersionInfo;
import unnamed.VersionParser;
import unnamed.VersionRequest;

/**
 * Splash screen: fetches the UID, reports the usage, checks for an update, then opens the login
 * page after two seconds.
 */
public final class FileTransLoading extends ActBase {

	private FileTransLoadingHandler handler;

	/** Uptime at which the login page opens. */
	private long openTime;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This runs before the update thread starts, because the update check calls
		// AppSession.getInstance.
		AppSession.init(getApplicationContext());
		TextView view = new TextView(this);
		view.setText("快传");
		view.setTextSize(32);
		view.setTextColor(Color.WHITE);
		view.setBackgroundColor(Color.BLACK);
		view.setGravity(Gravity.CENTER);
		setContentView(view);

		new FileTransLoginThread(this).start();
		ReportTask.start(this);
		handler = new FileTransLoadingHandler(this);
		// Uses uptimeMillis rather than wall time, so a clock change cannot shift the opening; for
		// example, a page created at uptime 50000 opens at 52000.
		openTime = SystemClock.uptimeMillis() + 2000;
		handler.sendEmptyMessageAtTime(0, openTime);
		new Thread() {
			@Override
			public void run() {
				checkUpdate();
			}
		}.start();
	}

	/**
	 * Asks the server for the latest version; a newer one than ours opens ZActNewUpdate. It is
	 * opened after the login page, so the login page does not cover it.
	 */
	private void checkUpdate() {
		try {
			String own = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			VersionParser parser = (VersionParser) new HttpRequestExecutor(this, null, new JsonConverter())
					.execute(new VersionRequest(this, AppSession.getInstance(), own), VersionParser.class);
			if (parser == null || parser.getReturnCode() != 0 || parser.getInfo() == null)
				return;
			final VersionInfo info = parser.getInfo();
			if (!isNewer(info.versionNumber, own))
				return;
			// If the check finishes after openTime has passed, postAtTime runs the Runnable as
			// soon as possible. It is still queued behind the opening message, which has the same
			// or an earlier time.
			handler.postAtTime(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(FileTransLoading.this, ZActNewUpdate.class);
					intent.putExtra("message", info.message);
					intent.putExtra("downloadUrl", info.downloadPath);
					startActivity(intent);
				}
			}, openTime);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Compares dotted version numbers part by part ("1.10" is newer than "1.9"). */
	static boolean isNewer(String version, String own) {
		String[] a = version.split("\\."), b = own.split("\\.");
		for (int i = 0; i < Math.max(a.length, b.length); i++) {
			// A missing part counts as 0, and a part that is not a number throws; checkUpdate
			// catches that, so no update is offered.
			int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
			int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
			// The first part that differs decides. "1.10" against "1.9" compares 10 with 9 and
			// returns true; "2.0" against "2" finds all parts equal and returns false.
			if (x != y)
				return x > y;
		}
		return false;
	}
}
