package com.flurry.android;

/**
 * Stand-in for the analytics SDK's short event call: it hands the event to FlurryAgent.
 */
public final class v {
	private v() {
	}

	public static void a(String event) {
		FlurryAgent.logEvent(event);
	}
}
