// Stand-in for the analytics SDK's short event call, which is not served: it hands the event to FlurryAgent.
package com.flurry.android;

public final class v {
	private v() {
	}

	public static void a(String event) {
		FlurryAgent.logEvent(event);
	}
}
