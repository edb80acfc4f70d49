/*
 * Walks the path from the login page's start button through SelectOrCreateWifiPage and
 * RoomListPage into a session, using the WifiRadio from Device.setUp with three access points
 * added. Each helper builds the activity the previous page started, so roomPage, then roomList or
 * create, must run in that order. confirm() runs queued main-looper tasks only until the dialog
 * closes and leaves later work for Device.idle, so intermediate states such as the enabling status
 * can be checked. assertOnline captures the end state: the file screen started in mode 1 and every
 * room page finishing.
 */
package com.evteria.FileExpress.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.widget.TextView;

import com.evteria.FileExpress.Device;
import com.evteria.FileExpress.control.ConnectionEngine;
import com.kuaichuandrweef.wej.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;

import ipmsg.NativeBridge;
import radio.WifiRadio;
import unnamed.MiscUtils;

/** Rooms and the session: scan, join, create, exit, from the login page's start button. */
@RunWith(RobolectricTestRunner.class)
public class RoomsTest {
	private WifiRadio radio;
	private FileTransLoginPage login;

	@Before
	public void start() throws Exception {
		radio = Device.setUp("860000000000007", "02:00:00:00:00:07");
		// Only names containing $$ count as rooms, and Home has none; the IP given with Li becomes
		// hostIp once it is joined.
		radio.addRoom("Mi$$111", "127.0.0.2", "[ESS]");
		radio.addRoom("Home", "127.0.0.9", "[WPA2-PSK-CCMP][ESS]");
		radio.addRoom("Li$$222", "127.0.0.3", "[WPA2-PSK-CCMP][ESS]");
		login = Robolectric.buildActivity(FileTransLoginPage.class).setup().get();
	}

	private SelectOrCreateWifiPage roomPage() throws Exception {
		// An UP on button 1, the start button, starts the room page.
		login.buttonBox.getChildAt(1).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		return Robolectric.buildActivity(SelectOrCreateWifiPage.class, next(login)).setup().get();
	}

	private RoomListPage roomList(SelectOrCreateWifiPage page) throws Exception {
		// View 10 opens the room list, and view 11 opens the create dialog.
		page.findViewById(10).performClick();
		RoomListPage list = Robolectric.buildActivity(RoomListPage.class, next(page)).setup().get();
		Device.idle(200);
		return list;
	}

	/** Types the hotspot password into the create dialog and confirms (the listener runs). */
	private static void create(SelectOrCreateWifiPage page, String password) {
		page.findViewById(11).performClick();
		page.passwordField.setText(password);
		confirm();
	}

	/** Confirms the latest dialog: runs its listener and dismissal only, not what they post. */
	private static void confirm() {
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		while (dialog.isShowing())
			shadowOf(Looper.getMainLooper()).runOneTask();
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The service has opened: the file screen in mode 1, the room pages finished. */
	private static Intent assertOnline(Activity... pages) {
		Intent files = next(pages[0]);
		assertEquals(FileTransferActivity.class.getName(), files.getComponent().getClassName());
		// fromWifi is read with a default of 0, so a missing extra fails the check.
		assertEquals(1, files.getIntExtra("fromWifi", 0));
		for (Activity page : pages)
			assertTrue(page.isFinishing());
		return files;
	}

	@Test
	public void scanListsRoomsByName() throws Exception {
		RoomListPage list = roomList(roomPage());
		// Of the three access points, only the two with $$ are listed.
		assertEquals(2, list.listView.getCount());
		// Labels keep the part before $$, and the WPA2 room gets the 需要密码 suffix: Mi$$111 shows as
		// Mi, Li$$222 as Li（需要密码）.
		assertEquals("Mi", ((TextView) list.adapter.getView(0, null, list.listView)).getText().toString());
		assertEquals("Li（需要密码）", ((TextView) list.adapter.getView(1, null, list.listView)).getText().toString());
	}

	@Test
	public void joinOpenAndPskRooms() throws Exception {
		for (int i = 0; i < 2; i++) {
			SelectOrCreateWifiPage page = roomPage();
			RoomListPage list = roomList(page);
			// Row 0 (Mi, open) joins at once; row 1 (Li) first asks for a password, confirmed
			// here.
			list.listView.performItemClick(null, i, i);
			if (i == 1) {
				list.passwordEdit.setText("secret12");
				confirm();
			}
			Device.idle(300);
			assertOnline(page, list);
		}
		// The last join leaves the connection on Li, with its configured network holding the
		// passphrase in quotes as WifiConfiguration expects, and its IP as hostIp.
		assertEquals("Li", MiscUtils.getConnectionName());
		assertEquals("\"secret12\"", radio.getConfiguredNetworks().get(1).preSharedKey);
		assertEquals("127.0.0.3", TransHostPage.getInstance().hostIp);
	}

	@Test
	public void hotspotReadsOffWhereItsStateIsHidden() throws Exception {
		// a Wi-Fi service of a platform without the hidden getWifiApState
		ShadowContextImpl context = Shadow.extract(login.getApplication().getBaseContext());
		// The empty anonymous subclass replaces the Wi-Fi service that the page and the engine
		// obtain.
		context.setSystemService(Context.WIFI_SERVICE, new WifiRadio(login.getApplication()) {
		});
		// ConnectionEngine keeps its instance in a field, so the field is cleared and the next
		// getInstance builds it again over the new service.
		Device.reset(ConnectionEngine.class, "instance");
		SelectOrCreateWifiPage page = roomPage();
		Device.idle(300);
		// The hotspot then reads as off, and the page stays open.
		assertFalse(ConnectionEngine.getInstance().isHotspotEnabled());
		assertFalse(page.isFinishing());
	}

	@Test
	public void createRoomChecksPassword() throws Exception {
		SelectOrCreateWifiPage page = roomPage();
		// Five characters are rejected with ft_txt_pass_error, and the hotspot stays at state 11.
		create(page, "12345");
		assertEquals(page.getString(R.string.ft_txt_pass_error),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Device.idle(300);
		assertEquals(11, radio.getWifiApState());
		assertFalse(page.isFinishing());

		// Eight characters pass: the status shows enabling before any queued work runs, then the
		// radio reaches 13 with that key and the session opens.
		create(page, "12345678");
		assertEquals(page.getString(R.string.ft_wifi_ap_status_enabling), page.status.getText().toString());
		Device.idle(300);
		assertEquals(13, radio.getWifiApState());
		assertEquals("12345678", radio.getWifiApConfiguration().preSharedKey);
		assertOnline(page);
	}

	@Test
	public void exitAsksThenLeavesRoom() throws Exception {
		SelectOrCreateWifiPage page = roomPage();
		// An empty password is accepted, unlike a five-character one.
		create(page, "");
		Device.idle(300);
		FileTransferActivity files = Robolectric.buildActivity(FileTransferActivity.class, assertOnline(page))
				.setup().get();
		// Back only asks: the hotspot stays at 13 until the dialog is confirmed.
		files.onBackPressed();
		Device.idle(100);
		assertEquals(13, radio.getWifiApState());
		confirm();
		Device.idle(500);
		// After confirming, close_ipmsg on the native engine returns -1, the hotspot is back at
		// 11, and only the file screen finishes, not the login page.
		assertEquals(-1, NativeBridge.engine().close_ipmsg());
		assertEquals(11, radio.getWifiApState());
		assertTrue(files.isFinishing());
		assertFalse(login.isFinishing());
	}
}
