/*
 * Stand-in for the Flurry analytics SDK: sessions and events are logged under "Flurry", and
 * nothing is sent.
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

public final class FlurryAgent {

	private static final String TAG = "Flurry";

	private FlurryAgent() {
	}

	/**
	 * apiKey is ignored here, while Flurry uses it to tie the session to the app.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.i(TAG, "session started");
	}

	public static void onEndSession(Context context) {
		Log.i(TAG, "session ended");
	}

	public static void logEvent(String eventId) {
		Log.i(TAG, "event " + eventId);
	}
}
