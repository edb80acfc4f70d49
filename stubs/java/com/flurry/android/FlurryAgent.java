package com.flurry.android;

import java.util.Map;

/**
 * Stand-in for the Flurry analytics agent, which is not served: it records nothing and sends
 * nothing.
 */
public final class FlurryAgent {
	private FlurryAgent() {
	}

	public static void logEvent(String event) {
	}

	public static void logEvent(String event, Map<String, String> parameters) {
	}
}
