/*
 * Drives FileTransferActivity under Robolectric against files, packages and a peer phone that each
 * test prepares, then checks what the tabs, the selection bar and the dialogs show. Every test
 * starts from Device.setUp. Files are usually written under Device.SDCARD before open(), so the
 * screen finds them when it is built. peerOnline must run before open() when a second phone is
 * needed. The helpers child, tab, rows and names reach views by their position in a page's root
 * layout, so they depend on layout order rather than ids. The peer's event types collect in
 * peerEvents, and tearDown closes the peer.
 */
package com.evteria.FileExpress.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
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
import com.evteria.FileExpress.provider.UserTable;

import org.junit.After;
import org.junit.Before;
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
import java.util.Map;

import ipmsg.IpMsgService;

@RunWith(RobolectricTestRunner.class)
public class FileScreenTest {
	/**
	 * The screen under test, set by open() and null until then.
	 */
	private FileTransferActivity screen;
	private IpMsgService peer;
	/**
	 * Event types the peer's listener reports, in arrival order; the list is wrapped so the
	 * listener's additions and the test's reads go through one lock.
	 */
	private final List<Integer> peerEvents = Collections.synchronizedList(new ArrayList<Integer>());

	@Before
	public void setUp() throws Exception {
		// Every test runs as the device with this IMEI and MAC; the membership test inserts a row
		// with the same MAC, without separators, to mark this device.
		Device.setUp("860000000000001", "02:00:00:00:00:01");
	}

	@After
	public void tearDown() {
		// Only tests that called peerOnline have a peer to close.
		if (peer != null)
			peer.close_ipmsg();
	}

	private void open() throws Exception {
		// the room pages open the session before they show this screen
		TransHostPage.getInstance().open(RuntimeEnvironment.getApplication());
		// fromWifi 1 is the mode the room pages start this screen with.
		screen = Robolectric.buildActivity(FileTransferActivity.class, new Intent().putExtra("fromWifi", 1))
				.setup().get();
		Device.idle(300);
	}

	private void tab(int index) throws Exception {
		// Position 1 of the root layout is the tab strip, and the click passes the tab index as
		// both position and id.
		AdapterView<?> tabs = (AdapterView<?>) child(screen, 1);
		tabs.performItemClick(tabs.getChildAt(index), index, index);
		Device.idle(500);
	}

	/** The i-th view of a page's root layout. */
	private static View child(Activity page, int i) {
		// android.R.id.content is the frame that holds the inflated layout, so its child 0 is the
		// page's root and i counts from there.
		return ((ViewGroup) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(i);
	}

	/** The titles of the rows a list shows. */
	private static List<String> rows(AdapterView<?> list) {
		List<String> names = new ArrayList<String>();
		// The adapter builds a fresh view for every position, so rows that are off screen are
		// included; each row must carry a ListItemHolder as its tag.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			names.add(((ListItemHolder) row.getTag()).title.getText().toString());
		}
		return names;
	}

	private static List<String> names(ListView list) {
		List<String> names = new ArrayList<String>();
		// Unlike rows, this reads only the children the ListView has laid out, each tagged with an
		// unnamed.ItemViewHolder.
		for (int i = 0; i < list.getChildCount(); i++)
			names.add(((unnamed.ItemViewHolder) list.getChildAt(i).getTag()).name.getText().toString());
		return names;
	}

	private static void files(String... paths) throws Exception {
		// Each file is written with its own relative path as content.
		for (String path : paths)
			Device.write(new File(Device.SDCARD, path), path);
	}

	/** The app's engine opened and logged in, and a peer phone on 127.0.0.2 online. */
	private void peerOnline() throws Exception {
		TransHostPage.getInstance().open(RuntimeEnvironment.getApplication());
		// open_ipmsg must return 0, and login follows only once the engine is open.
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
		for (String name : new String[] { "com.example.one", "com.example.two" }) {
			PackageInfo app = new PackageInfo();
			app.packageName = name;
			app.applicationInfo = new ApplicationInfo();
			app.applicationInfo.packageName = name;
			shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
		}
		files("DCIM/a.jpg", "DCIM/b.png", "Music/a.mp3", "Music/b.mp3", "Movies/a.mp4", "Movies/b.mp4",
				"docs/x.txt", "docs/y.txt", "快传收件箱/r1.txt", "快传收件箱/r2.txt", "快传收件箱/r3.zip");
		open();
		// The app grid lists an entry titled 快传 ahead of the two packages installed above.
		assertEquals(List.of("快传", "com.example.one", "com.example.two"), rows(screen.appGrid));
		tab(1);
		assertEquals(List.of("a.jpg", "b.png"), rows(screen.imageView));
		tab(2);
		assertEquals(List.of("a.mp3", "b.mp3"), rows(screen.audioList));
		tab(3);
		assertEquals(List.of("a.mp4", "b.mp4"), rows(screen.videoView));
		tab(4);
		// Folders sort without regard to case, so docs falls between DCIM and Movies, and the
		// inbox folder, whose name is not Latin, comes last.
		assertEquals(List.of("DCIM", "docs", "Movies", "Music", "快传收件箱"), rows(screen.fileListView));
		tab(5);
		// Only the three inbox files are counted: the two .txt files under key 6 and r3.zip under
		// key 0, shown as the rows 其他 and 文档 in key order.
		assertEquals(Map.of(0, 1, 6, 2), screen.typeCountMap);
		assertEquals(List.of("其他", "文档"), rows(screen.typeListView));
	}

	@Test
	public void selectedFilesAreOfferedToMember() throws Exception {
		files("DCIM/a.jpg", "DCIM/b.png");
		peerOnline();
		open();
		tab(1);
		// Tapping the first two thumbnails selects both images; item 2 of the selection bar then
		// asks for a recipient with startActivityForResult.
		screen.imageView.getChildAt(0).performClick();
		screen.imageView.getChildAt(1).performClick();
		screen.selectionBar.getItem(2).performClick();
		Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
		SelectTransUser users = Robolectric.buildActivity(SelectTransUser.class, pick).setup().get();
		Device.idle(200);
		users.findViewById(2).performClick(); // nobody chosen yet: stays
		assertFalse(users.isFinishing());
		ListView list = (ListView) child(users, 1);
		// A member row reads the nickname, a newline, then the device name.
		assertEquals(List.of("Peer\nP2"), names(list));
		list.performItemClick(list.getChildAt(0), 0, 0);
		users.findViewById(2).performClick();
		Device.idle(500);
		// The send is recorded as one history row for the peer's IMEI, with the file names joined
		// by ';', trailing one included.
		Cursor history = users.getContentResolver().query(TransHistoryDao.CONTENT_URI,
				new String[] { "category", "status", "imei", "name" }, null, null, null);
		assertEquals(1, history.getCount());
		history.moveToFirst();
		assertEquals(List.of("1", "6", "860000000000002", "a.jpg;b.png;"), List.of(history.getString(0),
				history.getString(1), history.getString(2), history.getString(3)));
		// The peer sees event 8194, and its receive list holds one offer with both files.
		assertTrue(peerEvents.contains(8194));
		assertEquals(2, peer.get_recvlist().get(0).file_list.size());
		// Returning RESULT_OK from the picker clears the selection and hides the bar.
		shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, null);
		assertEquals(View.GONE, screen.selectionBar.getVisibility());
	}

	@Test
	public void membersListShowsOnlineMembersOnly() throws Exception {
		peerOnline();
		ContentResolver users = RuntimeEnvironment.getApplication().getContentResolver();
		// This device's own MAC marked offline, and an unknown phone marked online; neither may
		// appear, only the peer that logged in.
		users.insert(UserTable.CONTENT_URI, user("Me", "020000000001", 0)); // this device
		users.insert(UserTable.CONTENT_URI, user("Gone", "020000000003", 1));
		open();
		// Title bar item 3 opens a popup whose view 0 starts the member list as a plain activity,
		// not for a result.
		screen.titleBar.getItem(3).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(0).performClick();
		Device.idle(100);
		Intent intent = shadowOf(screen).getNextStartedActivity();
		SelectTransUser members = Robolectric.buildActivity(SelectTransUser.class, intent).setup().get();
		Device.idle(200);
		assertEquals(List.of("Peer\nP2"), names((ListView) child(members, 1)));
		// Button 2, which confirms the choice when picking a recipient, is invisible when the list
		// is opened from the menu.
		assertEquals(View.INVISIBLE, members.findViewById(2).getVisibility());
	}

	private static ContentValues user(String name, String mac, int online) {
		ContentValues user = new ContentValues();
		// The IMEI is 86 followed by the MAC, e.g. 86020000000003 for Gone.
		user.put("imei", "86" + mac);
		user.put("mac", mac);
		user.put("nickname", name);
		user.put("online", online);
		return user;
	}

	@Test
	public void inboxFileDeletedAndCountsDrop() throws Exception {
		Device.INBOX.delete(); // nothing received yet
		open();
		tab(5);
		// With the inbox gone, the type tab counts nothing.
		assertEquals(Map.of(), screen.typeCountMap);
		// Files written after open() show up only once the screen leaves tab 5 and comes back.
		files("快传收件箱/r1.txt", "快传收件箱/r2.txt", "快传收件箱/r3.zip");
		tab(4);
		tab(5);
		// Row 1 is the 文档 group, and its file list starts with a ... row before the two .txt
		// files.
		screen.typeListView.performItemClick(screen.typeListView.getChildAt(1), 1, 1);
		Device.idle(200);
		assertEquals(List.of("...", "r1.txt", "r2.txt"), rows(screen.typeFileView));
		screen.typeFileView.getChildAt(1).performLongClick();
		// Long-click menu item 1 asks for confirmation, and the positive button removes the file
		// from disk and from the list.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.idle(200);
		assertFalse(new File(Device.INBOX, "r1.txt").exists());
		assertEquals(List.of("...", "r2.txt"), rows(screen.typeFileView));
		screen.typeFileView.getChildAt(1).performLongClick();
		// Item 0 opens the file with ACTION_VIEW, typed text/plain.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Intent view = shadowOf(screen).getNextStartedActivity();
		assertEquals(List.of(Intent.ACTION_VIEW, "text/plain", "r2.txt"),
				List.of(view.getAction(), view.getType(), view.getData().getLastPathSegment()));
		// Title bar item 0 recounts, so deleting r1.txt drops key 6 from 2 to 1.
		screen.titleBar.getItem(0).performClick();
		Device.idle(200);
		assertEquals(Map.of(0, 1, 6, 1), screen.typeCountMap);
	}

	@Test
	public void folderAndBackRestoresPosition() throws Exception {
		// Thirty folders, f10 to f39, make the list scroll; position 12 is f22, the folder that
		// holds a.txt and b.txt.
		for (int i = 10; i < 40; i++)
			new File(Device.SDCARD, "f" + i).mkdirs();
		files("f22/a.txt", "f22/b.txt");
		open();
		tab(4);
		screen.fileListView.setSelection(12);
		Device.idle(200);
		// After setSelection(12), child 0 is the first visible row, f22.
		screen.fileListView.getChildAt(0).performClick();
		Device.idle(200);
		assertEquals(List.of("...", "a.txt", "b.txt"), rows(screen.fileListView));
		// The ... row goes back up, and the list must return to the scroll position it left, first
		// visible position 12.
		screen.fileListView.getChildAt(0).performClick();
		Device.idle(200);
		assertEquals(12, screen.fileListView.getFirstVisiblePosition());
	}
}
