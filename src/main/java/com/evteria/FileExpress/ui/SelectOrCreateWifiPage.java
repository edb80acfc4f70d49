/*
 * The start page offers two choices: join opens RoomListPage, and create asks for a hotspot
 * password in a dialog. The page registers with TransHostPage as a progress listener. When
 * onProgress reports (-1, 1) or (-1, 2), it opens FileTransferActivity in mode 1, logs in,
 * finishes any RoomListPage still on the stack, and then finishes itself. A full-screen guide
 * covers the page on first use until it is tapped. onDestroy removes the listener and any pending
 * 4130 message.
 */
package com.evteria.FileExpress.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.control.ConnectionEngine;
import com.evteria.FileExpress.control.IpMsgEngine;
import com.evteria.FileExpress.data.TStatusData;
import com.evteria.FileExpress.ui.act.ActBase;
import com.evteria.FileExpress.ui.control.TextViewTTF;
import com.evteria.FileExpress.ui.control.item.TitleBar;

import java.util.ArrayList;

import unnamed.AppSession;
import unnamed.DialogFactory;
import unnamed.MiscUtils;

/**
 * "Select or create": join a room from the room list (RoomListPage) or create one (this phone's
 * hotspot). When the service has opened it goes on to FileTransferActivity.
 */
public class SelectOrCreateWifiPage extends ActBase implements TransProgressListener,
		View.OnClickListener {
	AppSession prefs;
	EditText passwordField;
	Handler timeoutHandler;
	TextView status;
	private TextView guide;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The page registers as a listener at once, so a service that opens later still reaches
		// onProgress.
		TransHostPage.getInstance().open(this);
		TransHostPage.getInstance().addListener(this);
		// stores the imei the room's name (getDeviceName) is made of, on first use
		IpMsgEngine.GetHandle().GetUserInfo();
		prefs = AppSession.getInstance();
		timeoutHandler = new WifiStatusHandler(this);
		int wrap = LinearLayout.LayoutParams.WRAP_CONTENT, fill = LinearLayout.LayoutParams.MATCH_PARENT;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TitleBar titleBar = new TitleBar(this, "开始", "关闭");
		titleBar.getItem(1).setOnClickListener(new SelectWifiCloseListener(this));
		root.addView(titleBar, new LinearLayout.LayoutParams(fill, wrap));
		String[] labels = { "加入房间", "创建房间" };
		for (int i = 0; i < labels.length; i++) {
			Button button = new Button(this);
			// Ids 10 and 11 are what onClick switches on; the guide takes id 12.
			button.setId(10 + i);
			button.setText(labels[i]);
			button.setOnClickListener(this);
			root.addView(button, new LinearLayout.LayoutParams(fill, wrap));
		}
		status = new TextViewTTF(this);
		status.setPadding(20, 20, 20, 20);
		root.addView(status, new LinearLayout.LayoutParams(fill, wrap));

		guide = new TextViewTTF(this);
		guide.setId(12);
		guide.setBackgroundColor(0xCC000000);
		guide.setTextColor(Color.WHITE);
		guide.setTextSize(16.0F);
		guide.setPadding(20, 20, 20, 20);
		guide.setText("加入房间：加入附近朋友创建的房间\n\n创建房间：把本机变成热点，朋友加入后即可互传\n\n点击任意处关闭");
		guide.setOnClickListener(this);
		// The guide is hidden only when the "first_imcom_selectorcreatwifi_page" setting is
		// exactly "false".
		guide.setVisibility("false".equals(prefs.get("first_imcom_selectorcreatwifi_page")) ? View.GONE : View.VISIBLE);

		FrameLayout frame = new FrameLayout(this);
		frame.addView(root, new FrameLayout.LayoutParams(fill, fill));
		frame.addView(guide, new FrameLayout.LayoutParams(fill, fill));
		setContentView(frame);
	}

	public void onClick(View view) {
		switch (view.getId()) {
		case 10:
			startActivity(new Intent(this, RoomListPage.class));
			break;
		case 11:
			// The device name with stripSuffix applied becomes the dialog's suggested room name.
			// The returned field is kept in passwordField.
			String name = ConnectionEngine.getDeviceName();
			passwordField = DialogFactory.createHotspotDialog(this, ActBase.density, R.string.ft_build_trans_title,
					R.string.ft_build_trans_set_password_title, MiscUtils.stripSuffix(name),
					new WifiPasswordDialogListener(this));
			break;
		case 12:
			// Closing the guide also runs SelectWifiCallback.onDone.
			guide.setVisibility(View.GONE);
			new SelectWifiCallback(this).onDone();
			break;
		}
	}

	/** Hotspot state 3: the room is up and the service is opening; otherwise the status clears. */
	void updateWifiStatus(int item, int state) {
		// item is ignored. For example, state 3 shows the created text, while 2 or 0 empties the
		// status.
		status.setText(state == 3 ? "房间已创建，正在进入…" : "");
	}

	/** (-1, 1|2): the service has opened as host or member. */
	public void onProgress(int first, int second) {
		// Other pairs are ignored, and so is a report that arrives after finish has started, so
		// this page opens FileTransferActivity at most once.
		if (first != -1 || (second != 1 && second != 2) || isFinishing())
			return;
		startActivity(new Intent(this, FileTransferActivity.class).putExtra("fromWifi", 1));
		IpMsgEngine.GetHandle().login();
		// Iterates over a copy, so the loop is not disturbed if activityStack changes as pages
		// finish.
		for (Object activity : new ArrayList(TransHostPage.getInstance().activityStack))
			if (activity instanceof RoomListPage)
				((Activity) activity).finish();
		finish();
	}

	public void onToggle(boolean enabled) {
	}

	public void onStatusUpdate(TStatusData transStatus) {
	}

	@Override
	protected void onDestroy() {
		TransHostPage.getInstance().removeListener(this);
		// Removing the 4130 message keeps it from reaching a destroyed page.
		timeoutHandler.removeMessages(4130);
		super.onDestroy();
	}
}
