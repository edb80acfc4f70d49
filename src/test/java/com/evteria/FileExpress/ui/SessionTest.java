package com.evteria.FileExpress.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.NetworkInfo;

import com.evteria.FileExpress.Device;
import com.evteria.FileExpress.control.IpMsgEngine;
import com.evteria.FileExpress.data.UserData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import ipmsg.IpMsgService;
import ipmsg.NativeBridge;
import radio.WifiRadio;
import unnamed.ItemViewHolder;

/** Session events of a joined room (host 127.0.0.2), through TransHostPage and TransMsgHandler. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
	private final ArrayList<IpMsgService> peers = new ArrayList<IpMsgService>();
	private FileTransLoginPage login;
	private FileTransferActivity files;

	/** The login page, then (enter) a room's file screen, the engine logged in. */
	private WifiRadio join() throws Exception {
		WifiRadio radio = Device.setUp("860000000000001", "02:00:00:00:00:01");
		login = Robolectric.buildActivity(FileTransLoginPage.class).setup().get();
		// Set before the file screen is built, so logouts from this address count as the host
		// closing the room.
		TransHostPage.getInstance().hostIp = "127.0.0.2";
		enter();
		return radio;
	}

	private void enter() {
		IpMsgEngine.GetHandle().open_ipmsg();
		IpMsgEngine.GetHandle().login();
		files = Robolectric.buildActivity(FileTransferActivity.class, new Intent().putExtra("fromWifi", 1)).setup().get();
	}

	/** The phone at 127.0.0.n, joined if named. */
	private IpMsgService peer(int n, String name, String head) throws Exception {
		IpMsgService p = new IpMsgService("127.0.0." + n, 2425);
		peers.add(p);
		p.user = new UserData();
		// The IMEI is 8600 followed by n, e.g. 86003 for 小李, which the avatar file name below
		// repeats.
		p.user.imei = "8600" + n;
		p.user.nickname = name;
		p.user.head_icon = head;
		p.open_ipmsg();
		// Without a name, the phone never logs in.
		if (name != null)
			p.login();
		Device.idle(600);
		return p;
	}

	@After
	public void tearDown() {
		for (IpMsgService p : peers)
			p.close_ipmsg();
	}

	private static boolean avatar(SelectTransUser members, int row) {
		// True when the row's icon holds a bitmap, i.e. the member's avatar image arrived.
		return ((ItemViewHolder) members.userAdapter.getView(row, null, null).getTag()).icon.getDrawable() instanceof BitmapDrawable;
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void membersComeAndGoWithCountsAvatarAndChat() throws Exception {
		join();
		IpMsgService host = peer(2, "阿明", null);
		// Each login toasts the name and the new online count.
		assertEquals("阿明 上线了，当前在线 1 人", toast());
		String head = Device.write(new File("/sdcard/li/86003_0.png"), "png").getPath();
		IpMsgService li = peer(3, "小李", head);
		assertEquals("小李 上线了，当前在线 2 人", toast());
		// 小李's avatar (8198) shows in the members list
		SelectTransUser members = Robolectric.buildActivity(SelectTransUser.class, new Intent().putExtra("readonly", 1)).setup().get();
		assertFalse(avatar(members, 0));
		assertTrue(avatar(members, 1));
		// a member's chat is a toast, a stranger's is dropped; an offer to the stranger times out
		li.send_msg(new String[] { "127.0.0.1" }, "你好");
		// The stranger at .4 never logged in, so the latest toast must still be 小李's message.
		peer(4, null, null).send_msg(new String[] { "127.0.0.1" }, "喂");
		Device.idle(300);
		assertEquals("小李:你好", toast());
		// A file offered to the stranger gets no answer and times out within the 3300 ms waited.
		IpMsgEngine.GetHandle().ready_send_file(new String[] { "127.0.0.4" }, new String[] { head });
		Device.idle(3300);
		assertEquals("发送到 127.0.0.4 超时", toast());
		li.logout();
		Device.idle(300);
		assertEquals("小李 下线了，当前在线 1 人", toast());
		host.logout();
		Device.idle(300);
		// A logout from the host address closes the room instead of lowering the count.
		assertEquals("主机 阿明 关闭了房间", toast());
	}

	@Test
	public void refusedJoinNoticeLeavesRoomEitherWay() throws Exception {
		join();
		IpMsgService host = peer(2, "阿明", null);
		for (int round = 0; round < 2; round++) {
			host.kick_off("127.0.0.1");
			Device.idle(300);
			AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("主机拒绝您的加入.", shadowOf(notice).getMessage().toString());
			// OK in round 0 and cancel in round 1 must both finish the file screen, keep the login
			// page and close the engine.
			if (round == 0)
				notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			else
				notice.cancel();
			Device.idle(500);
			assertTrue(files.isFinishing());
			assertFalse(login.isFinishing());
			assertEquals(-1, NativeBridge.engine().close_ipmsg());
			enter(); // back in the room
		}
	}

	@Test
	public void radioStatesShowToasts() throws Exception {
		WifiRadio radio = join();
		// Turning Wi-Fi off, switching the hotspot on then off, and a STATE_CHANGE broadcast for a
		// disconnected network of type 1 (ConnectivityManager.TYPE_WIFI) each give their own
		// toast.
		radio.setWifiEnabled(false);
		Device.idle(100);
		assertEquals("WiFi已关闭", toast());
		radio.setWifiApEnabled(null, true);
		radio.setWifiApEnabled(null, false);
		Device.idle(100);
		assertEquals("热点已关闭", toast());
		files.sendBroadcast(new Intent("android.net.wifi.STATE_CHANGE").putExtra("networkInfo",
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, 1, 0, false, null)));
		Device.idle(100);
		assertEquals("WiFi连接已断开", toast());
	}
}
