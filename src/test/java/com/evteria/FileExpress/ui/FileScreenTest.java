package com.evteria.FileExpress.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.evteria.FileExpress.Device;
import com.evteria.FileExpress.control.IpMsgEngine;
import com.evteria.FileExpress.data.UserData;
import com.evteria.FileExpress.provider.TransHistoryDao;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ipmsg.IpMsgService;

@RunWith(RobolectricTestRunner.class)
public class FileScreenTest {
	private FileTransferActivity screen;
	private IpMsgService peer;
	private final List<Integer> peerEvents = Collections.synchronizedList(new ArrayList<Integer>());

	@After
	public void tearDown() {
		if (peer != null)
			peer.close_ipmsg();
	}

	private void open() throws Exception {
		// the room pages open the session before they show this screen
		TransHostPage.getInstance().open(RuntimeEnvironment.getApplication());
		screen = Robolectric.buildActivity(FileTransferActivity.class, new Intent().putExtra("fromWifi", 1))
				.setup().get();
		Device.idle(300);
	}

	private void tab(int index) throws Exception {
		ViewGroup root = (ViewGroup) ((ViewGroup) screen.findViewById(android.R.id.content)).getChildAt(0);
		AdapterView<?> tabs = (AdapterView<?>) root.getChildAt(1);
		tabs.performItemClick(tabs.getChildAt(index), index, index);
		Device.idle(500);
	}

	/** The titles of the rows a list shows. */
	private static List<String> rows(AdapterView<?> list) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			names.add(((ListItemHolder) row.getTag()).title.getText().toString());
		}
		return names;
	}

	private static void files(String... paths) throws Exception {
		for (String path : paths)
			Device.write(new File(Device.SDCARD, path), path);
	}

	/** The app's engine opened and logged in, and a peer phone on 127.0.0.2 online. */
	private void peerOnline() throws Exception {
		TransHostPage.getInstance().open(RuntimeEnvironment.getApplication());
		assertEquals(0, IpMsgEngine.GetHandle().open_ipmsg());
		IpMsgEngine.GetHandle().login();
		peer = new IpMsgService("127.0.0.2", 2425);
		peer.user = new UserData();
		peer.user.imei = "860000000000002";
		peer.user.mac = "020000000002";
		peer.user.nickname = "Peer";
		peer.user.device = "P2";
		peer.listener = new IpMsgService.Listener() {
			public void onEvent(int type, Object obj) {
				peerEvents.add(type);
			}
		};
		peer.open_ipmsg();
		peer.login();
		Device.idle(500);
	}

	@Test
	public void tabsListDeviceContent() throws Exception {
		Device.setUp("860000000000001", "02:00:00:00:00:01");
		for (String name : new String[] { "com.example.one", "com.example.two" }) {
			PackageInfo app = new PackageInfo();
			app.packageName = name;
			app.applicationInfo = new ApplicationInfo();
			app.applicationInfo.packageName = name;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
		}
		files("DCIM/a.jpg", "DCIM/b.png", "Music/a.mp3", "Music/b.mp3", "Movies/a.mp4", "Movies/b.mp4",
				"docs/x.txt", "docs/y.txt", "快传收件箱/r1.txt", "快传收件箱/r2.txt", "快传收件箱/r3.zip");
		long t0=System.currentTimeMillis();
		open();
		System.err.println("T open " + (System.currentTimeMillis()-t0));
		System.err.println("APPS " + rows(screen.appGrid));
		tab(1);
		assertEquals(List.of("a.jpg", "b.png"), rows(screen.imageView));
		tab(2);
		assertEquals(List.of("a.mp3", "b.mp3"), rows(screen.audioList));
		tab(3);
		assertEquals(List.of("a.mp4", "b.mp4"), rows(screen.videoView));
		tab(4);
		assertEquals(List.of("DCIM", "docs", "Movies", "Music", "快传收件箱"), rows(screen.fileListView));
		System.err.println("T tabs " + (System.currentTimeMillis()-t0));
		tab(5);
		System.err.println("INBOX " + rows(screen.typeListView));
	}
}
