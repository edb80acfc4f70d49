package com.evteria.FileExpress.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.kuaichuandrweef.wej.R;
import com.evteria.FileExpress.Device;
import com.evteria.FileExpress.control.IpMsgEngine;
import com.evteria.FileExpress.data.UserData;
import com.evteria.FileExpress.provider.TransHistoryDao;
import com.evteria.FileExpress.ui.control.item.TitleBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import ipmsg.IpMsgService;

@RunWith(RobolectricTestRunner.class)
public class TransfersTest {
	/**
	 * JUnit makes a fresh instance per test, so this stays null when start() fails before creating
	 * it, and stop() then skips the close.
	 */
	private IpMsgService peer;
	/**
	 * Records every event code the peer raises, in order, from the peer's own background threads.
	 */
	private final List<Integer> peerEvents = new ArrayList<Integer>();
	private TransingPage page;

	/** The app logged in on 127.0.0.1, the peer phone 小王 on 127.0.0.2, the history page open. */
	private void start() throws Exception {
		Device.setUp("860000000000009", "02:00:00:00:00:09");
		TransHostPage.getInstance().open(RuntimeEnvironment.getApplication());
		// The app's engine is opened and logged in before the peer logs in. An engine drops every
		// datagram while not logged in, so the peer's ENTRY would otherwise be lost.
		IpMsgEngine.GetHandle().open_ipmsg();
		IpMsgEngine.GetHandle().login();
		peer = new IpMsgService("127.0.0.2", 2425);
		peer.user = new UserData();
		peer.user.imei = "860000000000002";
		// The history rows show this nickname before their status text, as in "小王  等待接收".
		peer.user.nickname = "小王";
		peer.listener = new IpMsgService.Listener() {
			public void onEvent(int type, Object obj) {
				peerEvents.add(type);
			}
		};
		// The peer must be opened before login(), which returns -1 while its socket is null.
		peer.open_ipmsg();
		peer.login();
		page = Robolectric.buildActivity(TransingPage.class).setup().get();
		Device.idle(300);
	}

	@After
	public void stop() {
		if (peer != null)
			peer.close_ipmsg();
	}

	private void offer() throws Exception {
		// The files hold 3 and 4 bytes, so each received file can be compared byte for byte
		// afterwards.
		String a = Device.write(new File("/sdcard/peer/a.txt"), "aaa").getPath();
		String b = Device.write(new File("/sdcard/peer/b.txt"), "bbbb").getPath();
		// The peer fails the whole offer, returning null, if any path is not a file. Without an
		// OFFERACK from the app, the peer drops the offer after its timeout.
		peer.ready_send_file(new String[] { "127.0.0.1" }, new String[] { a, b });
		Device.idle(500);
	}

	private ViewGroup row(int i) {
		return (ViewGroup) page.listView.getChildAt(i);
	}

	private String title(int i) {
		return ((TextView) ((ViewGroup) row(i).getChildAt(1)).getChildAt(0)).getText().toString();
	}

	private void accept() throws Exception {
		offer();
		assertEquals(1, page.listView.getChildCount());
		// Exactly one row, the pending offer, must exist before its buttons are tapped.
		assertEquals("小王  等待接收", title(0));
		row(0).getChildAt(2).performClick();
		Device.idle(1000);
	}

	@Test
	public void acceptReceivesBothFilesIntoInbox() throws Exception {
		start();
		accept();
		assertEquals("小王  接收成功", title(0));
		assertEquals("aaa", read(new File(Device.INBOX, "a.txt")));
		assertEquals("bbbb", read(new File(Device.INBOX, "b.txt")));
	}

	@Test
	public void refuseEndsOfferOnBothSides() throws Exception {
		start();
		offer();
		// Refuse makes the app send REFUSE. The peer then removes the transfer from its send list
		// and raises 8450, which is what the next assertions check.
		row(0).getChildAt(3).performClick();
		Device.idle(500);
		assertEquals("小王  已取消接收", title(0));
		assertTrue(peerEvents.contains(8450));
		assertTrue(peer.get_sendlist().isEmpty());
	}

	@Test
	public void fileListShowsStatusAndOpensFile() throws Exception {
		start();
		accept();
		row(0).performClick();
		// Tapping a row starts the file list page. Its intent is taken from the shadow and used to
		// build that activity.
		Intent open = shadowOf(page).getNextStartedActivity();
		TransFileListPage files = Robolectric.buildActivity(TransFileListPage.class, open).setup().get();
		Device.idle(300);
		assertEquals(files.getString(R.string.ft_txt_txt_list) + "接收成功", files.titleText.getText());
		assertEquals(2, files.listView.getChildCount());
		assertEquals("a.txt", name(files, 0));
		assertEquals("b.txt", name(files, 1));
		// Position 1 is the second offered file, so the view intent must point at b.txt in the
		// inbox.
		files.listView.performItemClick(files.listView.getChildAt(1), 1, 1);
		Intent view = shadowOf(files).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(new File(Device.INBOX, "b.txt").getPath(), view.getData().getPath());
	}

	private static String name(TransFileListPage files, int i) {
		return ((TextView) ((ViewGroup) files.listView.getChildAt(i)).getChildAt(0)).getText().toString();
	}

	@Test
	public void selectAllSkipsRowsInProgressAndDeleteRemovesSelected() throws Exception {
		start();
		// Item 2 of the title bar is delete. On an empty history it only shows a toast and leaves
		// the action bar hidden.
		View delete = ((TitleBar) page.topBar).getItem(2);
		delete.performClick();
		assertEquals("没有可删除的消息", ShadowToast.getTextOfLatestToast());
		assertEquals(View.GONE, page.actionBar.getVisibility());
		// Inserts three history rows with statuses 5, 2 and 3. The status 2 row later shows as
		// "正在接收" and is the one select-all leaves out.
		for (int status : new int[] { 5, 2, 3 })
			TransHistoryDao.insert(page, 0, status, peer.user.imei, "/sdcard/快传收件箱", "a.txt;", 3, "t" + status);
		Device.idle(300);
		assertEquals(3, page.listView.getChildCount());
		delete.performClick();
		assertEquals(View.VISIBLE, page.actionBar.getVisibility());
		// Action bar id 3, confirmed by the popup's first item, selects 2 of the 3 rows. No
		// selected row has status 2.
		page.actionBar.findViewById(3).performClick();
		popupItem().performClick();
		assertEquals(2, page.selectedItems.size());
		for (unnamed.TransItem t : page.selectedItems)
			assertTrue(t.status != 2);
		// Id 2, confirmed the same way, deletes the selected rows, which leaves only the status 2
		// row.
		page.actionBar.findViewById(2).performClick();
		popupItem().performClick();
		Device.idle(300);
		assertEquals(1, page.listView.getChildCount());
		assertEquals("小王  正在接收", title(0));
		assertEquals(View.VISIBLE, page.topBar.getVisibility());
		// A long click enters selection mode again, and id 1 then leaves it, hiding the action
		// bar.
		row(0).performLongClick();
		page.actionBar.findViewById(1).performClick();
		assertEquals(View.GONE, page.actionBar.getVisibility());
		assertEquals(View.VISIBLE, page.topBar.getVisibility());
	}

	private static View popupItem() {
		// Takes the first child of the latest popup window's content as the confirming item.
		return ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
				.getContentView()).getChildAt(0);
	}

	private static String read(File f) throws Exception {
		return new String(java.nio.file.Files.readAllBytes(f.toPath()), "UTF-8");
	}
}
