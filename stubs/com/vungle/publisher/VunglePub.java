/*
 * Stand-in for the Vungle SDK: one cached ad at a time, cached at init and again after each play;
 * Vungle fills only where the ads.fill setting lists it. Caching and plays answer later on the main
 * thread, and a played ad is watched to its end. Everything is logged under "Vungle".
 */
package com.vungle.publisher;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class VunglePub {

	private static final String TAG = "Vungle";
	private static final VunglePub instance = new VunglePub();

	private final List<EventListener> listeners = new ArrayList<EventListener>();
	private boolean playable;

	private VunglePub() {
	}

	public static VunglePub getInstance() {
		return instance;
	}

	public void init(Context context, String appId) {
		listeners.clear();
		Log.i(TAG, "initialized for app " + appId);
		cacheAd();
	}

	public void setEventListeners(EventListener... eventListeners) {
		listeners.clear();
		listeners.addAll(Arrays.asList(eventListeners));
	}

	public void removeEventListeners(EventListener... eventListeners) {
		listeners.removeAll(Arrays.asList(eventListeners));
		Log.i(TAG, eventListeners.length + " listener(s) removed, " + listeners.size() + " left");
	}

	public boolean isAdPlayable() {
		return playable;
	}

	public void playAd(final AdConfig config) {
		if (!playable) {
			for (EventListener listener : listeners) {
				listener.onAdUnavailable("No cached ad");
			}
			return;
		}
		playable = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, (config.incentivized ? "incentivized " : "") + "ad played");
				for (EventListener listener : listeners) {
					listener.onAdStart();
				}
				// Listeners never get onVideoView here, unlike Vungle, which still reports the
				// watched and total time through it.
				for (EventListener listener : listeners) {
					listener.onAdEnd(true, false);
				}
				cacheAd();
			}
		});
	}

	private void cacheAd() {
		playable = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				playable = Arrays.asList(System.getProperty("ads.fill", "").split(",")).contains("vungle");
				Log.i(TAG, playable ? "ad cached" : "no ad to cache");
				for (EventListener listener : listeners) {
					listener.onAdPlayableChanged(playable);
				}
			}
		});
	}
}
