/*
 * Starts the splash activity on a fresh device and checks that it starts FileTransLoginPage and
 * finishes itself.
 */
package com.evteria.FileExpress.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evteria.FileExpress.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
	@Test
	public void splashOpensLoginPage() throws Exception {
		Device.setUp("860000000000001", "02:00:00:00:00:01");
		FileTransLoading splash = Robolectric.buildActivity(FileTransLoading.class).setup().get();
		// The check runs after a 2500 ms pause, by which time the login page must have been
		// started.
		Device.idle(2500);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(FileTransLoginPage.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());
	}
}
