/*
 * Lets the user tick members and sends them the files named in the "files" extra. A
 * CheckableListAdapter shows a user-table query, and ticks land in selectedUsers, keyed by the
 * member's ip. A content observer re-runs the query after a burst of changes. send asks
 * IpMsgEngine for one transfer id per member, writes status rows and a history entry for each, and
 * returns RESULT_OK.
 */
package com.evteria.FileExpress.ui;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.control.IpMsgEngine;
import com.evteria.FileExpress.data.PreferenceStore;
import com.evteria.FileExpress.data.TStatusData;
import com.evteria.FileExpress.provider.TransStatusDao;
import com.evteria.FileExpress.provider.UserDao;
import com.evteria.FileExpress.provider.UserTable;
import com.evteria.FileExpress.ui.act.ActBase;
import com.evteria.FileExpress.ui.control.item.TitleBar;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.CheckableListAdapter;

/**
 * Chooses the members to send the picked files to; with "readonly"=1 only lists the online
 * members. Title items: 0 back, 2 send.
 */
public final class SelectTransUser extends ActBase implements View.OnClickListener, Handler.Callback {

	CheckableListAdapter userAdapter;

	final Map<String, String> selectedUsers = new HashMap<String, String>();

	private DelayedChangeObserver observer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read-only mode hides send and sets no item listener, so selectedUsers stays empty.
		boolean readOnly = getIntent().getIntExtra("readonly", 0) == 1;
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFF2A2A2A);
		TitleBar titleBar = new TitleBar(this, "返回", readOnly ? getString(R.string.ft_member_inonenet)
				: "选择接收人", "发送");
		titleBar.getItem(0).setOnClickListener(this);
		titleBar.getItem(2).setOnClickListener(this);
		if (readOnly) {
			titleBar.getItem(2).setVisibility(View.INVISIBLE);
		}
		root.addView(titleBar);
		ListView list = new ListView(this);
		// The adapter and the click listener receive the same selectedUsers map, so both see one
		// selection.
		userAdapter = new CheckableListAdapter(this, query(), density, selectedUsers, readOnly);
		list.setAdapter(userAdapter);
		if (!readOnly) {
			list.setOnItemClickListener(new SelectUserItemClickListener(this));
		}
		root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 0, 1.0F));
		setContentView(root);
		// A burst of user-table changes re-queries once (message 1, after 1000 ms).
		observer = new DelayedChangeObserver(new Handler(this), 1);
		getContentResolver().registerContentObserver(UserTable.CONTENT_URI, true, observer);
	}

	/** The other online members: online=0 and not this device's mac. */
	private Cursor query() {
		// String.valueOf turns a missing mac into the text "null", so the query always binds a
		// value.
		String mac = PreferenceStore.getInstance(this).getString("mac");
		return getContentResolver().query(UserTable.CONTENT_URI, UserDao.PROJECTION,
				"online=0 AND mac!=?", new String[] { String.valueOf(mac) }, null);
	}

	@Override
	public boolean handleMessage(Message msg) {
		// changeCursor closes the previous cursor.
		userAdapter.changeCursor(query());
		return true;
	}

	@Override
	public void onClick(View view) {
		// Ids 0 and 2 are the two title items this listener was set on.
		if (view.getId() == 0) {
			finish();
		} else if (view.getId() == 2) {
			send();
		}
	}

	/** Offers the files to each chosen member and records one sending transfer per member. */
	private void send() {
		if (selectedUsers.isEmpty()) {
			Toast.makeText(this, "请选择接收人", Toast.LENGTH_SHORT).show();
			return;
		}
		// Requires a non-empty "files" extra, because the history folder is taken from paths[0].
		ArrayList<String> files = getIntent().getStringArrayListExtra("files");
		String[] ips = selectedUsers.keySet().toArray(new String[0]);
		String[] paths = files.toArray(new String[0]);
		// A null result means the offer failed: nothing is recorded and the page stays open.
		String[] ids = IpMsgEngine.GetHandle().ready_send_file(ips, paths);
		if (ids == null) {
			Toast.makeText(this, R.string.ft_toast_text_send_fail, Toast.LENGTH_SHORT).show();
			return;
		}
		// Same shape as a received offer: names "a;b;", summed sizes, status rows first.
		String names = "";
		long totalSize = 0L;
		for (String path : paths) {
			File file = new File(path);
			names = names + file.getName() + ";";
			totalSize += file.length();
		}
		// Only the first file's folder is recorded as the history directory.
		String dir = new File(paths[0]).getParent();
		// ids[i] is paired with ips[i], so the result is read as one id per member in the same
		// order. Each member gets one status row per file, all with status 6, before its history
		// entry.
		for (int i = 0; i < ids.length; i++) {
			for (String path : paths) {
				TStatusData status = new TStatusData();
				status.id = ids[i];
				status.cur_file = path;
				status.cur_file_total_size = new File(path).length();
				status.status = 6;
				TransStatusDao.insert(this, status);
			}
			TransHostPage.getInstance().addTransHistory(this, 1, 6, selectedUsers.get(ips[i]), dir,
					names, totalSize, ids[i]);
		}
		setResult(RESULT_OK);
		finish();
	}

	@Override
	protected void onDestroy() {
		getContentResolver().unregisterContentObserver(observer);
		// The observer is removed first, so no re-query follows; the null cursor then closes the
		// current one.
		userAdapter.changeCursor(null);
		super.onDestroy();
	}
}
