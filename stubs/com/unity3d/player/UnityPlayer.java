/*
 * Stand-in for the Unity engine's player view: the game itself is not here. Messages that the
 * activity sends to the game's objects, and the keys that reach the engine, are logged under "Unity".
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {

	/** The activity that the game's scripts call into. */
	public static Activity currentActivity;

	public UnityPlayer(Context context) {
		super(context);
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + "(\"" + message + "\")");
	}

	public boolean injectEvent(KeyEvent event) {
		Log.i("Unity", "key " + event.getKeyCode());
		// Always true here, while the real engine reports whether it used the key.
		return true;
	}
}
