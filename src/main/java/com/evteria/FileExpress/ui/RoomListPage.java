/*
 * Lists nearby rooms found by Wi-Fi scans and joins one. onCreate builds the list with a create
 * button as its empty view, overlays a one-time tip, posts 4112 to RoomListHandler, and starts
 * scanning, whose results reach handleMessage. handleMessage keeps each scan result whose SSID
 * contains "$$" as a WifiRoom and posts 4112 again to refresh the list. A tap either connects at
 * once through RoomConnector or asks for a password first. selectedRoom holds the pending room
 * until the connecting dialog is closed.
 */
package com.evteria.FileExpress.ui;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.net.wifi.ScanResult;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evteria.FileExpress.control.ConnectionEngine;
import com.evteria.FileExpress.control.ScanCallback;
import com.evteria.FileExpress.ui.act.ActBase;
import com.evteria.FileExpress.ui.control.TextViewTTF;
import com.evteria.FileExpress.ui.control.item.TitleBar;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppSession;
import unnamed.RoomListAdapter;
import unnamed.WifiRoom;

/**
 * The rooms found by scanning (hotspots named name$$imei, shown without the suffix): tap one to
 * join it, or create a room.
 */
public class RoomListPage extends ActBase implements ScanCallback, Handler.Callback,
		AdapterView.OnItemClickListener {
	RoomListAdapter adapter;
	/**
	 * onItemClick reads this list by row position, so the list view must show the rooms in this
	 * order.
	 */
	final ArrayList<WifiRoom> rooms = new ArrayList<WifiRoom>();
	ListView listView;
	EditText passwordEdit;
	DialogInterface.OnClickListener passwordListener;
	WifiRoom selectedRoom;
	RoomConnector wifiConnector;
	AppSession settings;
	Context parentContext;
	private Handler handler;
	private ProgressDialog connecting;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When this page sits inside a parent activity, dialogs use the parent as their context;
		// otherwise they use this page.
		parentContext = getParent() != null ? getParent() : this;
		settings = AppSession.getInstance();
		passwordListener = new WifiApPasswordListener(this);
		wifiConnector = new RoomConnector(this);
		handler = new RoomListHandler(this);
		int wrap = LinearLayout.LayoutParams.WRAP_CONTENT, fill = LinearLayout.LayoutParams.MATCH_PARENT;

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		TitleBar titleBar = new TitleBar(this, "房间", "创建", "关闭");
		titleBar.getItem(1).setOnClickListener(new WifiApStartClickListener(this));
		titleBar.getItem(2).setOnClickListener(new RoomListCloseListener(this));
		root.addView(titleBar, new LinearLayout.LayoutParams(fill, wrap));
		listView = new ListView(this);
		listView.setOnItemClickListener(this);
		root.addView(listView, new LinearLayout.LayoutParams(fill, 0, 1.0F));
		Button create = new Button(this);
		create.setText("附近没有房间？创建一个");
		create.setOnClickListener(new WifiApSetupClickListener(this));
		root.addView(create, new LinearLayout.LayoutParams(fill, wrap));
		// With no rooms, the create button takes the list's place.
		listView.setEmptyView(create);

		LinearLayout tip = new LinearLayout(this);
		tip.setOrientation(LinearLayout.VERTICAL);
		tip.setBackgroundColor(0xCC000000);
		tip.setPadding(20, 20, 20, 20);
		TextView tipText = new TextViewTTF(this);
		tipText.setTextColor(Color.WHITE);
		tipText.setText("点击房间即可加入，有密码的房间需输入密码。\n没有房间时可以自己创建一个。");
		tip.addView(tipText);
		Button tipButton = new Button(this);
		tipButton.setText("知道了");
		tipButton.setOnClickListener(new TipDismissClickListener(this, tip));
		tip.addView(tipButton);
		// The tip is hidden only when the "tip_roomlist_page" setting is exactly "false"; a
		// missing value shows it.
		tip.setVisibility("false".equals(settings.get("tip_roomlist_page")) ? View.GONE : View.VISIBLE);

		FrameLayout frame = new FrameLayout(this);
		frame.addView(root, new FrameLayout.LayoutParams(fill, fill));
		// Added after root, so the tip draws over the top of the page.
		frame.addView(tip, new FrameLayout.LayoutParams(fill, wrap));
		setContentView(frame);

		// Fills the list once before the first scan result arrives.
		handler.sendEmptyMessage(4112);
		// Results come back as messages to handleMessage through a Handler bound to this page.
		ConnectionEngine.getInstance().startScanning(this, 5000L, new Handler(this));
	}

	/** A filtered scan (ConnectionEngine, 4112): keeps the rooms and refreshes the list. */
	public boolean handleMessage(Message msg) {
		// Each scan replaces the rooms instead of adding to them, so rooms that have vanished drop
		// out.
		rooms.clear();
		// msg.obj is cast unchecked to a list of ScanResult. A null SSID is skipped before the
		// "$$" test.
		for (ScanResult result : (List<ScanResult>) msg.obj)
			if (result.SSID != null && result.SSID.contains("$$"))
				rooms.add(new WifiRoom(result));
		handler.sendEmptyMessage(4112);
		return true;
	}

	/** An open room is joined at once; PSK and WEP rooms ask for the password first. */
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedRoom = rooms.get(position);
		// security must equal "OPEN" exactly; any other value takes the password path.
		if (selectedRoom.security.equals("OPEN")) {
			wifiConnector.connect(selectedRoom);
			return;
		}
		// Every dialog gets a fresh field, which replaces passwordEdit.
		passwordEdit = new EditText(this);
		passwordEdit.setSingleLine(true);
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		// One listener object handles both the join button and the cancel button.
		RoomPasswordClickListener listener = new RoomPasswordClickListener(this);
		new AlertDialog.Builder(parentContext).setTitle("加入 " + selectedRoom.name)
				.setView(passwordEdit).setPositiveButton("加入", listener)
				.setNegativeButton("取消", listener).show();
	}

	/** The connecting dialog while the room is being joined. */
	void showConnecting(WifiRoom room) {
		// Each call makes a new dialog and overwrites connecting, so onDestroy dismisses only the
		// latest one.
		connecting = new ProgressDialog(parentContext);
		connecting.setMessage("正在加入 " + room.name + "…");
		connecting.setOnCancelListener(new RoomCancelListener(this));
		connecting.setButton(DialogInterface.BUTTON_NEGATIVE, "取消", new RoomDismissListener(this));
		connecting.show();
	}

	/** The user gave up joining. */
	void onDialogClosed() {
		// Once connecting is cleared, onDestroy has nothing to dismiss.
		connecting = null;
		selectedRoom = null;
	}

	/** Sets the pending room (null clears it). */
	void setSelectedRoom(WifiRoom room) {
		selectedRoom = room;
	}

	@Override
	protected void onDestroy() {
		// Stopping the scan with the page means no more results are posted to it, and dismissing
		// the dialog keeps its window from outliving the activity.
		ConnectionEngine.getInstance().stopScanning();
		if (connecting != null)
			connecting.dismiss();
		super.onDestroy();
	}
}
