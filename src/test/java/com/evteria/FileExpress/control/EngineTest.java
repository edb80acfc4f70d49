package com.evteria.FileExpress.control;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.evteria.FileExpress.Device;
import com.evteria.FileExpress.data.MsgData;
import com.evteria.FileExpress.data.TStatusData;
import com.evteria.FileExpress.data.UserData;
import com.evteria.FileExpress.provider.TransHistoryDao;
import com.evteria.FileExpress.provider.UserTable;
import com.evteria.FileExpress.ui.TransHostPage;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import ipmsg.IpMsgService;

/** The app's engine (IpMsgEngine's native methods, events through TransHostPage) against a peer phone. */
@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	/**
	 * Filled by the peer's listener and drained by peerEvent on the test thread, hence a blocking
	 * queue with a timed poll.
	 */
	private final BlockingQueue<Object[]> peerEvents = new LinkedBlockingQueue<Object[]>();
	private IpMsgService peer;
	private Context app;
	private IpMsgEngine engine;

	/** Both phones open and logged in; the app lists the peer as online. */
	private void join() throws Exception {
		Device.setUp("860000000000001", "02:00:00:00:00:01");
		app = RuntimeEnvironment.getApplication();
		TransHostPage.getInstance().open(app);
		engine = IpMsgEngine.GetHandle();
		assertEquals(0, engine.open_ipmsg());
		// A second open_ipmsg while the first is open returns -1000.
		assertEquals(-1000, engine.open_ipmsg());
		peer = new IpMsgService("127.0.0.2", 2425);
		peer.user = new UserData();
		peer.user.imei = "860000000000002";
		peer.user.nickname = "小李";
		peer.listener = new IpMsgService.Listener() {
			public void onEvent(int type, Object obj) {
				peerEvents.add(new Object[] { type, obj });
			}
		};
		assertEquals(0, peer.open_ipmsg());
		assertEquals(0, peer.login());
		assertEquals(0, engine.login());
		// online reads "0" once the peer is listed here; the first test sees it turn "1" after the
		// peer logs out.
		assertEquals("0", until(UserTable.CONTENT_URI, "online", "imei=?", peer.user.imei, "0"));
		assertEquals("127.0.0.2", ((UserData) engine.get_userlist().get(0)).ip_address);
		// The peer's 4096 event carries the app's own UserData, showing that the login reached
		// both ways.
		assertEquals("860000000000001", ((UserData) peerEvent(4096)).imei);
	}

	@After
	public void tearDown() {
		// The peer is closed after every test, failed or not, because Device.setUp doesn't reset
		// it.
		if (peer != null)
			peer.close_ipmsg();
	}

	@Test
	public void peerSendsTwoFilesIntoInboxThenLeaves() throws Exception {
		join();
		File dir = Files.createTempDirectory("peer").toFile();
		// A fixed seed gives the same 1300000 bytes every run, so a failure can be repeated.
		byte[] big = new byte[1300000];
		new Random(1).nextBytes(big);
		File a = new File(dir, "a.bin");
		Files.write(a.toPath(), big);
		File b = Device.write(new File(dir, "b 文件.txt"), "你好");
		// Both files go in one transfer to one target; [0] is its transfer id.
		String id = peer.ready_send_file(new String[] { "127.0.0.1" },
				new String[] { a.getPath(), b.getPath() })[0];
		// the offer makes a waiting history row on the app
		assertEquals("1", until(TransHistoryDao.CONTENT_URI, "status", "trans_id=?", id, "1"));
		// Names are stored joined, each followed by ';'.
		assertEquals("a.bin;b 文件.txt;", history(id, "name"));
		assertEquals(0, engine.accept_receive_file(id, Device.INBOX.getPath()));
		assertEquals("5", until(TransHistoryDao.CONTENT_URI, "status", "trans_id=?", id, "5"));
		// The total is both files: the big one plus 6 bytes for the text file, whose two
		// characters take 3 bytes each in UTF-8.
		assertEquals("" + (big.length + 6), history(id, "transfer_size"));
		assertArrayEquals(big, Files.readAllBytes(new File(Device.INBOX, "a.bin").toPath()));
		assertArrayEquals(Files.readAllBytes(b.toPath()),
				Files.readAllBytes(new File(Device.INBOX, "b 文件.txt").toPath()));
		// Peer status events with status 7 are skipped until another arrives, and the transfer
		// must end on 10.
		TStatusData sent;
		do
			sent = (TStatusData) peerEvent(36864);
		while (sent.status == 7);
		assertEquals(10, sent.status);
		// Once the transfer has finished, accepting the same id again returns -1.
		assertEquals(-1, engine.accept_receive_file(id, Device.INBOX.getPath()));
		peer.logout();
		assertEquals("1", until(UserTable.CONTENT_URI, "online", "imei=?", peer.user.imei, "1"));
		assertEquals(0, engine.get_userlist().size());
	}

	@Test
	public void refusedAndCancelledOffersEndCancelled() throws Exception {
		join();
		// the app's offer refused by the peer: 8450, sender's history cancelled (8)
		File f = Device.write(new File(Device.SDCARD, "Documents/notes.txt"), "notes");
		String id = engine.ready_send_file(new String[] { "127.0.0.2" }, new String[] { f.getPath() })[0];
		// The sender's history row is added by hand with status 6, so the test can watch it turn
		// to 8 on refusal.
		TransHostPage.getInstance().addTransHistory(app, 1, 6, peer.user.imei, f.getParent(), "notes.txt;", 5, id);
		assertEquals(id, ((MsgData) peerEvent(8194)).id);
		assertEquals(1, engine.get_sendlist().size());
		assertEquals(0, peer.refuse_receive_file(id));
		assertEquals("8", until(TransHistoryDao.CONTENT_URI, "status", "trans_id=?", id, "8"));
		// After the refusal the transfer is gone on the app side, so refusing to send it returns
		// -1.
		assertEquals(-1, engine.refuse_send_file(id));
		// the peer's offer withdrawn by the peer: 8449, receiver's history cancelled (3)
		id = peer.ready_send_file(new String[] { "127.0.0.1" }, new String[] { f.getPath() })[0];
		assertEquals("1", until(TransHistoryDao.CONTENT_URI, "status", "trans_id=?", id, "1"));
		assertEquals(0, peer.refuse_send_file(id));
		assertEquals("3", until(TransHistoryDao.CONTENT_URI, "status", "trans_id=?", id, "3"));
		// A withdrawn offer can't be accepted: the call returns -1.
		assertEquals(-1, engine.accept_receive_file(id, Device.INBOX.getPath()));
		// the app refuses the peer's offer: the peer hears 8450 with the transfer id
		id = peer.ready_send_file(new String[] { "127.0.0.1" }, new String[] { f.getPath() })[0];
		assertEquals("1", until(TransHistoryDao.CONTENT_URI, "status", "trans_id=?", id, "1"));
		assertEquals(0, engine.refuse_receive_file(id));
		assertEquals(id, ((MsgData) peerEvent(8450)).additional);
		// Refusing also removes the offer from the peer's send list.
		assertEquals(0, peer.get_sendlist().size());
	}

	private String history(String id, String column) {
		return query(TransHistoryDao.CONTENT_URI, column, "trans_id=?", id);
	}

	/** Runs the phone until the column reads the wanted value (at most 10 s); returns what it read. */
	private String until(Uri uri, String column, String where, String arg, String wanted) throws Exception {
		String value = null;
		// Up to 100 rounds of 100 ms idle, stopping as soon as the value matches. Otherwise the
		// last value read is returned, so the assertEquals failure shows it.
		for (int i = 0; i < 100 && !wanted.equals(value); i++) {
			Device.idle(100);
			value = query(uri, column, where, arg);
		}
		return value;
	}

	private String query(Uri uri, String column, String where, String arg) {
		Cursor c = app.getContentResolver().query(uri, new String[] { column }, where, new String[] { arg }, null);
		try {
			// Returns null when no row matches. The column is read as text, hence the string
			// comparisons.
			return c.moveToFirst() ? c.getString(0) : null;
		} finally {
			c.close();
		}
	}

	private Object peerEvent(int type) throws Exception {
		while (true) {
			// Waits up to 10 s for each event. Events of other types are thrown away, so a later
			// call can't find them.
			Object[] e = peerEvents.poll(10, TimeUnit.SECONDS);
			assertNotNull("no event " + type, e);
			if ((Integer) e[0] == type)
				return e[1];
		}
	}
}
