/*
 * Feeds engine events to TransHostPage, by calling onEvent directly or through a real peer at
 * 127.0.0.2. It then checks the user, history and status rows through the content provider. setUp
 * gives each test a fresh phone and an open host. rows flattens a query into one string, so a
 * single assertEquals checks several rows at once.
 */
package com.evteria.FileExpress.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.evteria.FileExpress.Device;
import com.evteria.FileExpress.control.IpMsgEngine;
import com.evteria.FileExpress.data.TStatusData;
import com.evteria.FileExpress.data.UserData;
import com.evteria.FileExpress.ui.TransHostPage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import ipmsg.IpMsgService;
import unnamed.TransFileStore;

/** Engine events through TransMsgHandler leave the rows the pages read through the provider. */
@RunWith(RobolectricTestRunner.class)
public class DataTest {
	/**
	 * P is the peer's IMEI and INBOX the receive folder, used in the expected paths.
	 */
	static final String P = "860000000000002", INBOX = Device.INBOX.getPath();
	TransHostPage host;
	Context ctx;
	IpMsgService peer;

	@Before
	public void setUp() throws Exception {
		Device.setUp("860000000000001", "02:00:00:00:00:01");
		host = TransHostPage.getInstance();
		host.open(RuntimeEnvironment.getApplication());
		ctx = host.getContext();
	}

	@After
	public void tearDown() {
		if (peer != null)
			peer.close_ipmsg();
	}

	static UserData user(String imei, String ip, int count, long ts) {
		UserData u = new UserData();
		u.imei = imei;
		u.nickname = imei;
		u.ip_address = ip;
		u.connect_count = count;
		u.head_timestap = ts;
		return u;
	}

	void event(int type, Object obj) throws Exception {
		host.onEvent(type, obj);
		// The idle lets the handler's work on the main looper finish before the test reads rows.
		Device.idle(100);
	}

	/** The rows matching sel by _id: the values of cols joined by ',', rows by " | ". */
	String rows(Uri uri, String cols, String sel, String... args) {
		// Rows are ordered by _id, so insertion order fixes the expected string. cols is split on
		// ',' only, so it must hold no spaces.
		Cursor c = ctx.getContentResolver().query(uri, cols.split(","), sel, args, "_id");
		StringBuilder b = new StringBuilder();
		while (c.moveToNext())
			for (int i = 0; i < c.getColumnCount(); i++)
				b.append(i > 0 ? "," : b.length() > 0 ? " | " : "").append(c.getString(i));
		c.close();
		return b.toString();
	}

	/** The app's engine logged in, and a peer phone at 127.0.0.2 that joins it. */
	void peerJoins() throws Exception {
		IpMsgEngine.GetHandle().open_ipmsg();
		IpMsgEngine.GetHandle().login();
		// The peer's port follows -Dipmsg.port, default 2425.
		peer = new IpMsgService("127.0.0.2", Integer.getInteger("ipmsg.port", 2425));
		peer.user = user(P, null, 0, 0);
		peer.open_ipmsg();
		peer.login();
		// 300 ms lets each login reach the other side before the test goes on.
		Device.idle(300);
	}

	/** The peer offers a.txt (3 bytes) and b.txt (5 bytes); returns the transfer id. */
	String peerOffers() throws Exception {
		String[] ids = peer.ready_send_file(new String[] { "127.0.0.1" }, new String[] {
				Device.write(new File("/sdcard/out/a.txt"), "abc").getPath(),
				Device.write(new File("/sdcard/out/b.txt"), "defgh").getPath() });
		Device.idle(300);
		return ids[0];
	}

	@Test
	public void userOnlineCarriesCountForHostAndDropsStaleHead() throws Exception {
		// hostIp makes H the host. The final rows expect connect_count 7 for H after counts 5 and
		// 0, but only the last count sent, 4, for O.
		host.hostIp = "192.168.43.1";
		event(4096, user("H", "192.168.43.1", 5, 0));
		event(4096, user("H", "192.168.43.1", 0, 0));
		event(4096, user("O", "192.168.43.7", 3, 1));
		// A head file for O at timestamp 1. It survives a repeat with the same timestamp and is
		// deleted once timestamp 2 arrives.
		File old = Device.write(new File(TransFileStore.getHeadPath(ctx, "O", 1)), "png");
		event(4096, user("O", "192.168.43.7", 4, 1));
		assertTrue(old.exists());
		event(4096, user("O", "192.168.43.7", 4, 2));
		assertFalse(old.exists());
		assertEquals("H,7,0 | O,4,2", rows(UserTable.CONTENT_URI, "imei,connect_count,head_timestap", null));
	}

	@Test
	public void peerLeavingMarksOfflineAndDropsItsWaitingTransfers() throws Exception {
		peerJoins();
		assertEquals("0", rows(UserTable.CONTENT_URI, "online", "imei=?", P));
		String waiting = peerOffers();
		// A finished transfer from the peer and a waiting one from another user; both must outlive
		// the logout.
		TransHistoryDao.insert(ctx, 0, 5, P, INBOX, "done.txt;", 1, "done");
		TransHistoryDao.insert(ctx, 0, 1, "other", INBOX, "x.txt;", 1, "other");
		peer.logout();
		Device.idle(300);
		assertEquals("1", rows(UserTable.CONTENT_URI, "online", "imei=?", P));
		// Only the peer's waiting offer is dropped, its history row here and its status rows
		// below.
		assertEquals("done,5 | other,1", rows(TransHistoryDao.CONTENT_URI, "trans_id,status", null));
		assertEquals("", rows(TransStatusDao.CONTENT_URI, "id", "id=?", waiting));
	}

	@Test
	public void offerThenProgressWritesHistoryAndStatusRows() throws Exception {
		peerJoins();
		String id = peerOffers();
		Uri h = TransHistoryDao.CONTENT_URI, s = TransStatusDao.CONTENT_URI;
		String hc = "status,transfer_size,name", sc = "status,cur_file_transfer_size";
		// A fresh offer: category 0, status 1, total 8 (3 + 5 bytes), flag 0, saved to INBOX.
		assertEquals("0,1," + P + "," + INBOX + ",a.txt;b.txt;,8,0," + id,
				rows(h, "category,status,imei,path,name,total_size,flag,trans_id", null));
		// One status row per file, each with its own size and status 1.
		assertEquals(INBOX + "/a.txt,3,1 | " + INBOX + "/b.txt,5,1",
				rows(s, "cur_file,cur_file_total_size,status", "id=?", id));

		// the first progress writes history, later ones don't; a finished file rebuilds the rows
		event(36864, status(id, "a.txt", 3, 1, 2, 1));
		event(36864, status(id, "a.txt", 3, 3, 2, 3));
		// transfer_size stays 1 from the first event although the second reported 3. Both status
		// rows read 0,0 once a.txt is done.
		assertEquals("2,1,a.txt;b.txt;", rows(h, hc, null));
		assertEquals("0,0 | 0,0", rows(s, sc, null));

		event(36864, status(id, "b.txt", 5, 5, 5, 8));
		// Status 5 with all 8 bytes does update history; only b.txt's status row keeps its
		// progress, 5,5.
		assertEquals("5,8,a.txt;b.txt;", rows(h, hc, null));
		assertEquals("0,0 | 5,5", rows(s, sc, null));
	}

	static TStatusData status(String id, String file, long fileTotal, long fileDone, int status,
			long done) {
		TStatusData t = new TStatusData();
		t.id = id;
		t.cur_file = INBOX + "/" + file;
		t.cur_file_total_size = fileTotal;
		t.cur_file_transfer_size = fileDone;
		t.status = status;
		// Always 8, the 3 + 5 bytes of the two offered files.
		t.total_size = 8;
		t.transfer_size = done;
		return t;
	}

	@Test
	public void cancelFromEitherSideMarksHistoryRead() throws Exception {
		peerJoins();
		String in = peerOffers();
		// The peer withdraws its own offer; further down it refuses the app's outgoing one.
		peer.refuse_send_file(in);
		File c = Device.write(new File("/sdcard/c.txt"), "c");
		String out = IpMsgEngine.GetHandle().ready_send_file(new String[] { "127.0.0.2" },
				new String[] { c.getPath() })[0];
		host.addTransHistory(ctx, 1, 6, P, "/sdcard", "c.txt;", 1, out);
		Device.idle(300);
		peer.refuse_receive_file(out);
		Device.idle(300);
		// Both end with flag 1: the incoming one cancelled as 3, the outgoing one as 8.
		assertEquals(in + ",3,1 | " + out + ",8,1",
				rows(TransHistoryDao.CONTENT_URI, "trans_id,status,flag", null));
	}
}
