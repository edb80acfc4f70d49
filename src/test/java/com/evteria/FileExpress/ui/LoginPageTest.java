/*
 * Exercises FileTransLoginPage: saving the nickname, picking and scaling an avatar, first-use
 * help, the menu popup and the two main buttons. setUp gives each test a fresh device with its own
 * IMEI and opens the page. PreferenceStore and AppSession show what the page saved. Touches are
 * sent through up() as single ACTION_UP events, because the page acts on UP.
 */
package com.evteria.FileExpress.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.evteria.FileExpress.Device;
import com.evteria.FileExpress.data.PreferenceStore;
import com.evteria.FileExpress.ui.act.ActBase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import unnamed.AppSession;

@RunWith(RobolectricTestRunner.class)
public class LoginPageTest {
	private FileTransLoginPage page;

	@Before
	public void setUp() throws Exception {
		Device.setUp("860000000000006", "02:00:00:00:00:06");
		page = open();
	}

	private static FileTransLoginPage open() {
		return Robolectric.buildActivity(FileTransLoginPage.class).setup().get();
	}

	private static void up(View view) {
		// One ACTION_UP at (1,1) with no DOWN before it; touching the root this way counts as
		// leaving the name field.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	private PreferenceStore store() {
		return PreferenceStore.getInstance(page);
	}

	@Test
	public void nicknameSavedWhenFieldLosesFocus() {
		EditText edit = page.nameField.getEditView();
		for (String name : new String[] { "Alice", "Bob" }) {
			edit.requestFocus();
			edit.setText(name);
			up(page.root);
			// Each name is stored under the key name as soon as the root is touched.
			assertEquals(name, store().getString("name"));
		}
		// a blank name keeps the last one
		edit.requestFocus();
		edit.setText("  ");
		up(page.root);
		assertEquals("Bob", store().getString("name"));
	}

	@Test
	public void avatarFromGalleryAndCameraSavedScaled() {
		String[] paths = new String[2];
		for (int item = 0; item < 2; item++) {
			page.avatarView.performClick();
			AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
			shadowOf(dialog).clickOnItem(item);
			Intent request = shadowOf(page).getNextStartedActivity();
			// Dialog item 0 starts a chooser for the gallery, and item 1 starts the camera capture
			// action.
			assertEquals(item == 0 ? Intent.ACTION_CHOOSER : "android.media.action.IMAGE_CAPTURE", request.getAction());
			Bitmap picture = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
			// Both sources return the picture in the data extra, here 300 x 200.
			shadowOf(page).receiveResult(request, Activity.RESULT_OK, new Intent().putExtra("data", picture));
			paths[item] = store().getString("photo");
			// The file sits in a head folder and is named with the IMEI, an underscore and the
			// photo_time also stored.
			assertTrue(paths[item], paths[item].contains("/head/860000000000006_" + store().getLong("photo_time", 0)));
			Bitmap saved = BitmapFactory.decodeFile(paths[item]);
			// Whatever the picture's size, it is saved as a 72 dp square, e.g. 72 x 72 pixels at
			// density 1 from the 300 x 200 input.
			int side = (int) (72 * ActBase.density);
			assertEquals(side, saved.getWidth());
			assertEquals(side, saved.getHeight());
			// a cancelled pick changes nothing
			shadowOf(page).receiveResult(request, Activity.RESULT_CANCELED, null);
			assertEquals(paths[item], store().getString("photo"));
		}
		// The two picks get different names, since each embeds its photo_time, and the second file
		// is on disk.
		assertNotEquals(paths[0], paths[1]);
		assertTrue(new File(paths[1]).exists());
	}

	@Test
	public void helpShownOnFirstUseOnlyAndFromMenu() {
		// Help is visible on first use; touching it hides it, and a reopened page keeps it hidden,
		// so that choice is stored.
		assertEquals(View.VISIBLE, page.helpLayout.getVisibility());
		up(page.helpLayout);
		assertEquals(View.GONE, page.helpLayout.getVisibility());
		page = open();
		assertEquals(View.GONE, page.helpLayout.getVisibility());
		// Menu item 1 shows the help again.
		menu(1);
		assertEquals(View.VISIBLE, page.helpLayout.getVisibility());
	}

	private void menu(int id) {
		// View 1 inside the root's first child opens the menu popup, and each item must also
		// dismiss it.
		page.root.getChildAt(0).findViewById(1).performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(id).performClick();
		assertFalse(popup.isShowing());
	}

	@Test
	public void menuItemsOpenTheirScreens() {
		menu(2);
		assertEquals(FileTransFeedBack.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		menu(3);
		assertEquals(FileTransAbout.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
		menu(4);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Item 4 opens the left/right-hand dialog; choosing item 1 stores hand_type 1 in
		// AppSession and moves the buttons to the left.
		assertEquals("左右手设置", shadowOf(dialog).getTitle());
		shadowOf(dialog).clickOnItem(1);
		assertEquals("1", AppSession.getInstance().get("hand_type"));
		assertEquals(Gravity.LEFT, page.buttonBox.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
	}

	@Test
	public void fastReceiveAndStartOpenTheirScreens() {
		View receive = page.buttonBox.getChildAt(0), start = page.buttonBox.getChildAt(1);
		receive.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
		// DOWN alone starts nothing, because the buttons act on UP.
		assertNull(shadowOf(page).getNextStartedActivity());
		up(receive);
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(FileTransferActivity.class.getName(), next.getComponent().getClassName());
		// The receive button starts the file screen with fromWifi 0, which has to be set
		// explicitly because the check reads it with a default of 1.
		assertEquals(0, next.getIntExtra("fromWifi", 1));
		up(start);
		// The start button leads to the room choice page.
		assertEquals(SelectOrCreateWifiPage.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}
}
