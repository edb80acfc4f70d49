/*
 * Checks the requests the splash screen sends at launch, and the feedback page's submission,
 * against an AppServer run inside the test. setUp starts the server and commits its URL as
 * server_url before any activity is built; tearDown stops it. launch() can be called more than
 * once in a test to show what a second start repeats or skips, and submit() fills the feedback
 * form and sends it. The server keeps every request it receives, so the sizes of its lists show
 * whether a request was repeated.
 */
package com.evteria.FileExpress.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.evteria.FileExpress.Device;
import com.kuaichuandrweef.wej.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import server.AppServer;
import unnamed.AppSession;

/** Launch requests (UID, usage report, update check) and feedback against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
	private AppServer server;

	@Before
	public void setUp() throws Exception {
		Device.setUp("860000000000001", "02:00:00:00:00:01");
		// The server starts out offering version 1.0, for which the first launch in
		// newerVersionOffersUpdate expects no update screen.
		server = new AppServer(0, "1.0");
		AppSession.getInstance().put("server_url", server.getUrl());
		AppSession.getInstance().commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/** Launches the splash and lets it open the login page; returns the update screen it opened, if any. */
	private Intent launch() throws Exception {
		FileTransLoading splash = Robolectric.buildActivity(FileTransLoading.class).setup().get();
		// Waits past the splash delay, then drains every activity the splash started, keeping the
		// update screen's intent if one was among them.
		Device.idle(3000);
		Intent next, update = null;
		while ((next = shadowOf(splash).getNextStartedActivity()) != null)
			if (next.getComponent().getClassName().equals(ZActNewUpdate.class.getName()))
				update = next;
		return update;
	}

	@Test
	public void uidFetchedOnceAtFirstLaunch() throws Exception {
		launch();
		// The first launch asks for one UID and stores it as UID; the second finds it stored and
		// asks nothing.
		assertEquals(1, server.getUids().size());
		assertEquals(server.getUids().get(0), AppSession.getInstance().get("UID"));
		launch();
		assertEquals(1, server.getUids().size());
		assertEquals(server.getUids().get(0), AppSession.getInstance().get("UID"));
	}

	@Test
	public void usageReportedOncePerDay() throws Exception {
		// a launch on an earlier day counted 3 uses there
		DataOutputStream out = new DataOutputStream(new FileOutputStream(
				new File(RuntimeEnvironment.getApplication().getFilesDir(), "log")));
		// The log holds a date and a short 1, then that date again with its count 3.
		out.writeUTF("2000-01-01");
		out.writeShort(1);
		out.writeUTF("2000-01-01");
		out.writeInt(3);
		out.close();
		launch();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		assertEquals(1, server.getReports().size());
		// The report lists each day as date,count; — the earlier day's 3, then today's single
		// launch — and a second launch on the same day sends nothing.
		assertEquals("2000-01-01,3;" + today + ",1;", server.getReports().get(0).getString("Report"));
		launch();
		assertEquals(1, server.getReports().size());
	}

	@Test
	public void newerVersionOffersUpdate() throws Exception {
		// No update screen starts while the server offers the version it started with.
		assertNull(launch());
		server.setVersion("1.1");
		Intent intent = launch();
		assertNotNull(intent);
		// With 1.1 offered, the update intent carries the server's download URL for that version.
		assertEquals(server.getUrl() + "download/1.1", intent.getStringExtra("downloadUrl"));

		ZActNewUpdate update = Robolectric.buildActivity(ZActNewUpdate.class, intent).setup().get();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertTrue(shadowOf(dialog).getMessage().toString().contains("1.1"));
		// Positive opens the URL with ACTION_VIEW and finishes; negative, below, starts nothing
		// but also finishes.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Device.idle(100);
		Intent view = shadowOf(update).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server.getUrl() + "download/1.1", view.getDataString());
		assertTrue(update.isFinishing());

		// A second update screen is built from the same intent to try the negative button.
		update = Robolectric.buildActivity(ZActNewUpdate.class, intent).setup().get();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Device.idle(100);
		assertNull(shadowOf(update).getNextStartedActivity());
		assertTrue(update.isFinishing());
	}

	private FileTransFeedBack submit(String content) throws Exception {
		FileTransFeedBack page = Robolectric.buildActivity(FileTransFeedBack.class).setup().get();
		page.contentEdit.setText(content);
		page.contactEdit.setText("13800000000");
		// View 2 is the send button, and the contact is a fixed phone number.
		page.findViewById(2).performClick();
		Device.idle(500);
		return page;
	}

	@Test
	public void feedbackReachesServer() throws Exception {
		FileTransFeedBack page = submit("很好用");
		// Success shows feedbackmessage, and the server receives Content and Contact as typed.
		assertEquals(page.getString(R.string.feedbackmessage), ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.getFeedback().size());
		assertEquals("很好用", server.getFeedback().get(0).getString("Content"));
		assertEquals("13800000000", server.getFeedback().get(0).getString("Contact"));

		// on mobile data the carrier's APN table can't be read here: the request goes straight out
		ConnectivityManager cm = (ConnectivityManager) page.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		// Sent over mobile data, it still arrives, making two.
		submit("还行");
		assertEquals(2, server.getFeedback().size());
	}

	@Test
	public void feedbackFailures() throws Exception {
		// Content made only of spaces counts as empty, and nothing is sent.
		submit("  ");
		assertEquals("您好像没有填写任何东西哦", ShadowToast.getTextOfLatestToast());
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = cm.getActiveNetworkInfo();
		// With no active network, a no-network toast shows and the server still has no feedback.
		shadowOf(cm).setActiveNetworkInfo(null);
		submit("很好用");
		assertEquals("您好像没有联网哦", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.getFeedback().size());

		shadowOf(cm).setActiveNetworkInfo(wifi);
		// With the network back but the server stopped, the send fails and feedbackmessage_fail
		// shows.
		server.stop();
		FileTransFeedBack page = submit("很好用");
		assertEquals(page.getString(R.string.feedbackmessage_fail), ShadowToast.getTextOfLatestToast());
	}
}
