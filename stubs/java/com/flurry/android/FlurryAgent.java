// Stand-in for the Flurry analytics agent, which is not served: it records and sends nothing.
package com.flurry.android;

import java.util.Map;

public final class FlurryAgent {
	private FlurryAgent() {
	}

	public static void logEvent(String event) {
	}

	public static void logEvent(String event, Map<String, String> parameters) {
	}
}
