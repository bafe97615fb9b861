/*
 * Replays a script of host calls against the launcher activity in one Robolectric test and prints
 * what each step leaves behind, so behaviour is read from the output rather than asserted. Log
 * output is routed to standard out first, so SDK and game messages appear between the report
 * lines. report idles the main looper, and that is what lets posted ad work finish before anything
 * is printed.
 */
package com.fensavan.archerymater;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: plays the host's part. It launches the manifest's launcher activity, then makes the
 * calls that the game's scripts make, as the system property calls lists them: method names with an
 * optional int argument, separated by ';', plus back (the back key), key <code> (another key) and
 * home (leave the app and come back). After each call it prints the content views, the system UI
 * flags and any started activity.
 */
@RunWith(RobolectricTestRunner.class)
public class Play {

	@Test
	public void play() throws Exception {
		// Set before launch so the startup messages are printed too.
		ShadowLog.stream = System.out;
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher =
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
		System.out.println("> launch " + launch.getComponent().flattenToShortString());
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(launcher, launch).setup();
		Activity activity = controller.get();
		report(activity);
		// An unset property gives an empty string whose single piece is skipped below; the same
		// goes for empty entries from a doubled or trailing ';'.
		for (String call : System.getProperty("calls", "").split(";")) {
			String[] words = call.trim().split("\\s+");
			if (words[0].isEmpty()) {
				continue;
			}
			System.out.println("> " + call.trim());
			if (words[0].equals("back")) {
				// Goes through dispatchKeyEvent, so the activity's full key handling runs, not
				// only onKeyDown.
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			} else if (words[0].equals("key")) {
				activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, Integer.parseInt(words[1])));
			} else if (words[0].equals("home")) {
				// userLeaving before pause mimics the home key; idling between stop and restart
				// lets work posted on the way out run first.
				controller.userLeaving().pause().stop();
				shadowOf(Looper.getMainLooper()).idle();
				controller.restart().resume();
			} else if (words.length > 1) {
				launcher.getMethod(words[0], int.class).invoke(activity, Integer.parseInt(words[1]));
			} else {
				launcher.getMethod(words[0]).invoke(activity);
			}
			report(activity);
		}
		System.out.println("> quit");
		controller.pause().stop().destroy();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static void report(Activity activity) {
		// Idles first so the printed state includes anything the last call posted.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup content = activity.findViewById(android.R.id.content);
		for (int i = 0; i < content.getChildCount(); i++) {
			View view = content.getChildAt(i);
			System.out.println("  view " + view.getClass().getSimpleName()
					+ (view.getVisibility() == View.VISIBLE ? " visible" : " hidden"));
		}
		System.out.println("  system UI flags 0x"
				+ Integer.toHexString(activity.getWindow().getDecorView().getSystemUiVisibility()));
		// Each call removes the intent from the queue, so a started activity is printed once,
		// after the step that started it.
		Intent started = shadowOf(activity).getNextStartedActivity();
		if (started != null) {
			System.out.println("  started " + started.getAction() + " " + started.getData());
		}
	}
}
