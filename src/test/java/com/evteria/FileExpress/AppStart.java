/*
 * Runs the app as a scripted session inside a Robolectric test. start sets up the phone, points
 * the session at a server, launches the launcher activity and then loops over command lines. stack
 * holds one ActivityController per open screen, the last being the top. launch pushes onto it; run
 * pops finished screens and passes their result to the one beneath. Commands look for views under
 * root, which prefers a showing popup, then a dialog, then the top activity.
 */
package com.evteria.FileExpress;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;

import server.AppServer;
import unnamed.AppSession;

/**
 * The start: launches the manifest's launcher activity on a Robolectric phone, drives the main
 * looper and prints each screen. Commands come from the file named by -Dstart.commands, read as
 * it grows: click TEXT, longclick TEXT, type TEXT, back, wait SECONDS, show, quit. Kept out of the
 * normal test run; see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
	private final List<ActivityController<? extends Activity>> stack = new ArrayList<ActivityController<? extends Activity>>();
	/**
	 * This is the last printed screen text, which print compares against. "show" empties it so the
	 * next print writes the screen again.
	 */
	private String shown = "";
	/**
	 * The toast count at the last print; a higher count means a new toast to report.
	 */
	private int toasts;

	@Test
	public void start() throws Exception {
		Device.setUp(System.getProperty("device.imei", "860000000000001"),
				System.getProperty("device.mac", "02:00:00:00:00:01"));
		samples();
		String url = System.getProperty("server.url");
		if (url == null) {
			// If the server here can't be started on port 8765, one is assumed to be listening
			// there already.
			try {
				url = new AppServer(8765, "1.0").getUrl();
			} catch (Exception inUse) {
				url = "http://127.0.0.1:8765/";
			}
		}
		AppSession.getInstance().put("server_url", url);
		AppSession.getInstance().commit();
		Application app = RuntimeEnvironment.getApplication();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(app.getPackageName());
		// get(0) throws if nothing answers the launcher intent; if several do, the first wins.
		ResolveInfo info = app.getPackageManager().queryIntentActivities(launcher, 0).get(0);
		launch(launcher.setClassName(app, info.activityInfo.name));
		String commands = System.getProperty("start.commands");
		if (commands == null) {
			// With no command file, the app runs for start.seconds, default 5, and the test ends.
			run(Integer.getInteger("start.seconds", 5) * 1000);
			return;
		}
		BufferedReader in = new BufferedReader(new FileReader(new File(commands)));
		// The loop runs while any screen is open. End of file doesn't stop it: the phone runs 200
		// ms and the file is read again, since more lines may be appended.
		while (!stack.isEmpty()) {
			String line = in.readLine();
			if (line == null) {
				run(200);
				continue;
			}
			line = line.trim();
			if (line.length() == 0)
				continue;
			System.out.println("> " + line);
			if (line.equals("quit") || stack.isEmpty())
				break;
			command(line);
			// After each command the phone runs 500 ms, so new screens and toasts print before the
			// next line is read.
			run(500);
		}
		in.close();
	}

	/** The phone's own pictures, songs, videos and documents. */
	private void samples() throws Exception {
		String[] files = { "DCIM/sea.jpg", "DCIM/hill.png", "Music/song.mp3", "Music/tune.mp3",
				"Movies/clip.mp4", "Movies/trip.3gp", "Documents/notes.txt", "Documents/plan.txt" };
		for (String name : files)
			Device.write(new File(Device.SDCARD, name), "sample " + name);
	}

	private void command(String line) throws Exception {
		// Everything after the first space is the argument, so "click Send file" looks for "Send
		// file". A one-word command gets "".
		String arg = line.indexOf(' ') < 0 ? "" : line.substring(line.indexOf(' ') + 1);
		Activity top = top();
		if (line.startsWith("click ") || line.startsWith("longclick ")) {
			View view = find(arg);
			if (view == null) {
				System.out.println("(no view shows \"" + arg + "\")");
			} else if (line.startsWith("long")) {
				// Climbs to the nearest long-clickable ancestor, because the matched text is often
				// a child of the row holding the listener. If there is none, the topmost view is
				// pressed anyway.
				while (!view.isLongClickable() && view.getParent() instanceof View)
					view = (View) view.getParent();
				view.performLongClick();
			} else {
				tap(view);
			}
		} else if (line.startsWith("type ")) {
			// The focused view of the dialog wins, else that of the activity. Only when that isn't
			// an EditText is the first EditText under root taken, depth first.
			View focus = dialog() != null ? dialog().getCurrentFocus() : top.getCurrentFocus();
			EditText edit = focus instanceof EditText ? (EditText) focus
					: (EditText) first(root(), EditText.class);
			if (edit == null) {
				System.out.println("(no field to type \"" + arg + "\" in)");
			} else {
				edit.requestFocus();
				edit.setText(arg);
			}
		} else if (line.equals("back")) {
			Dialog dialog = dialog();
			// Back closes the innermost layer first: a popup, then a dialog, then the activity.
			if (popup() != null) {
				popup().dismiss();
			} else if (dialog != null) {
				// the back key as the phone sends it: the dialog's key listener runs, then it cancels
				dialog.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
				dialog.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
			} else {
				top.onBackPressed();
			}
		} else if (line.startsWith("wait ")) {
			// "wait 3" runs the phone 3000 ms; a non-number argument throws NumberFormatException
			// and ends start.
			run(Long.parseLong(arg) * 1000);
		} else if (line.equals("show")) {
			shown = "";
		}
	}

	/** The press and release reach touch and click listeners; a plain list row is an item click. */
	private void tap(View view) {
		// Climbs to a clickable ancestor but stops below an AdapterView, so a plain list row stays
		// the target for the item click below.
		while (!view.isClickable() && view.getParent() instanceof View && !(view.getParent() instanceof AdapterView))
			view = (View) view.getParent();
		long now = SystemClock.uptimeMillis();
		// Both events share one time and the point (1,1) inside the view, so together they are an
		// immediate tap, not a long press.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
		// A row that isn't clickable ignores the touch, so the list's item click is fired by hand
		// with the row's position and id.
		if (!view.isClickable() && view.getParent() instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) view.getParent();
			int position = list.getPositionForView(view);
			list.performItemClick(view, position, list.getItemIdAtPosition(position));
		}
	}

	/** Advances the phone by the given time, opening and closing activities as the app asks. */
	private void run(long millis) throws Exception {
		// Works in 50 ms steps: sleep in real time so background threads progress, then advance
		// the main looper by the same 50 ms. So run(500) is ten steps.
		for (long t = 0; t < millis; t += 50) {
			Thread.sleep(50);
			org.robolectric.shadows.ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
			// Robolectric hands back the most recent first: open them in the order they were started
			List<Intent> started = new ArrayList<Intent>();
			Intent next;
			// Every intent started during this step is taken; adding each at index 0 reverses them
			// back into start order.
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null)
				started.add(0, next);
			for (Intent intent : started)
				launch(intent);
			// Walking from the top down means removing index i doesn't shift the entries still to
			// visit.
			for (int i = stack.size() - 1; i >= 0; i--) {
				if (!stack.get(i).get().isFinishing())
					continue;
				ActivityController<? extends Activity> done = stack.remove(i);
				Activity finished = done.get();
				done.pause().stop().destroy();
				// Only when the finished screen was the top, so that i now equals the size, does
				// the one below get its result and come back to the foreground.
				if (i == stack.size() && !stack.isEmpty()) {
					// receiveResult throws when the finished activity wasn't started for a result,
					// and that case is ignored.
					try {
						shadowOf(top()).receiveResult(finished.getIntent(),
								shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
					} catch (RuntimeException notForResult) {
					}
					stack.get(i - 1).restart().resume();
				}
			}
			// print runs every step but only writes when the screen or toast count changed.
			print();
		}
	}

	private void launch(Intent intent) throws Exception {
		// An intent without a component, or one for another package, is only logged and may get a
		// picture answer; nothing is pushed.
		if (intent.getComponent() == null
				|| !intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName())) {
			System.out.println("(opens " + intent + ")");
			answerPicture(intent);
			return;
		}
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		// The current top is paused and stopped first, as it would be when a real screen opens
		// over it.
		if (!stack.isEmpty())
			stack.get(stack.size() - 1).pause().stop();
		// setup() takes the new activity through create, start and resume, so it is on top and
		// showing.
		stack.add(Robolectric.buildActivity(cls, intent).setup());
	}

	/**
	 * Stands in for the phone's camera and gallery apps, which can't be had here: a request for an
	 * image capture or a chooser for image/* gets back a plain solid picture (outputX by outputY
	 * when asked) in extra "data".
	 */
	private void answerPicture(Intent intent) {
		// A chooser wraps the real request in EXTRA_INTENT, so the inner intent decides whether to
		// answer.
		Intent wanted = Intent.ACTION_CHOOSER.equals(intent.getAction())
				? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
		if (!MediaStore.ACTION_IMAGE_CAPTURE.equals(wanted.getAction()) && !"image/*".equals(wanted.getType()))
			return;
		// The picture is 160 by 160 when outputX or outputY is absent.
		Bitmap picture = Bitmap.createBitmap(wanted.getIntExtra("outputX", 160), wanted.getIntExtra("outputY", 160),
				Bitmap.Config.ARGB_8888);
		picture.eraseColor(Color.rgb(0x33, 0x99, 0xcc));
		try {
			// The result goes to the top activity under the intent it started. If that activity
			// didn't start it for a result this throws, and nothing is answered.
			shadowOf(top()).receiveResult(intent, Activity.RESULT_OK, new Intent().putExtra("data", picture));
			System.out.println("(camera/gallery stand-in answers with a " + picture.getWidth() + "x"
					+ picture.getHeight() + " picture)");
		} catch (RuntimeException notForResult) {
		}
	}

	private Activity top() {
		return stack.get(stack.size() - 1).get();
	}

	private Dialog dialog() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a showing dialog owned by the top activity, or by none, counts. A dialog left by a
		// screen below therefore doesn't catch commands.
		return dialog != null && dialog.isShowing()
				&& (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == top()) ? dialog : null;
	}

	private PopupWindow popup() {
		// Only the most recently created popup is looked at, and only while it is showing.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? popup : null;
	}

	private View root() {
		if (popup() != null)
			return popup().getContentView();
		if (dialog() != null)
			return dialog().getWindow().getDecorView();
		return top().getWindow().getDecorView();
	}

	private void print() {
		StringBuilder screen = new StringBuilder();
		if (stack.isEmpty()) {
			screen.append("== (no screen)\n");
		} else {
			// The activity is always described, with any dialog and menu appended after it at a
			// deeper indent.
			screen.append("== ").append(top().getClass().getSimpleName()).append('\n');
			describe(top().getWindow().getDecorView(), screen, "  ");
			if (dialog() != null)
				describe(dialog().getWindow().getDecorView(), screen.append("  [dialog]\n"), "    ");
			if (popup() != null)
				describe(popup().getContentView(), screen.append("  [menu]\n"), "    ");
		}
		// Counts are compared, not text, so two toasts with the same text both print.
		if (ShadowToast.shownToastCount() != toasts) {
			toasts = ShadowToast.shownToastCount();
			System.out.println("(toast) " + ShadowToast.getTextOfLatestToast());
		}
		if (!screen.toString().equals(shown)) {
			shown = screen.toString();
			System.out.print(shown);
		}
	}

	private void describe(View view, StringBuilder out, String indent) {
		// A hidden or gone view is skipped together with all its children.
		if (view.getVisibility() != View.VISIBLE)
			return;
		// Views with text print that text, and EditTexts get an [edit] mark. An ImageView with a
		// click listener prints [picture], which find also accepts as a target.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			out.append(indent).append(view instanceof EditText ? "[edit] " : "")
					.append(((TextView) view).getText()).append('\n');
		else if (view instanceof ImageView && view.hasOnClickListeners())
			out.append(indent).append("[picture]\n");
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				describe(((ViewGroup) view).getChildAt(i), out, indent);
	}

	/** The top-most view showing exactly the text, else one containing it. */
	private View find(String text) {
		// The exact pass covers the whole tree before the containing pass. So "Send" picks a view
		// reading exactly "Send" even when "Send all" would be met earlier.
		View view = find(root(), text, true);
		return view != null ? view : find(root(), text, false);
	}

	private View find(View view, String text, boolean exact) {
		if (view.getVisibility() != View.VISIBLE)
			return null;
		// && binds tighter than ||: either the text matches, or the view is an ImageView with a
		// click listener and the text asked for is "[picture]".
		if (view instanceof TextView && (exact ? ((TextView) view).getText().toString().equals(text)
				: ((TextView) view).getText().toString().contains(text))
				|| view instanceof ImageView && view.hasOnClickListeners() && text.equals("[picture]"))
			return view;
		if (view instanceof ViewGroup)
			for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
				View found = find(((ViewGroup) view).getChildAt(i), text, exact);
				if (found != null)
					return found;
			}
		return null;
	}

	private View first(View view, Class<?> type) {
		// Depth first, first child first, so the result is the earliest match in layout order, or
		// null.
		if (type.isInstance(view))
			return view;
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = first(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}
}
