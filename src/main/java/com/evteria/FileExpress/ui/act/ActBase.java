/*
 * Registers every page with TransHostPage from onCreate to onDestroy and stores the screen density
 * for views that scale by it.
 */
package com.evteria.FileExpress.ui.act;

import android.app.Activity;
import android.os.Bundle;

import com.evteria.FileExpress.ui.TransHostPage;

/**
 * Base of every page. It records the display density and keeps the page on the host's activity
 * stack while it lives, so the exit paths can finish every page above the first.
 */
public abstract class ActBase extends Activity {
	/**
	 * Static and overwritten by every page's onCreate, so it holds the density of the last page
	 * created.
	 */
	public static float density;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		density = getResources().getDisplayMetrics().density;
		// Added after super.onCreate and removed before super.onDestroy, so the stack lists
		// exactly the pages between those two points.
		TransHostPage.getInstance().activityStack.add(this);
	}

	@Override
	protected void onDestroy() {
		TransHostPage.getInstance().activityStack.remove(this);
		super.onDestroy();
	}
}
