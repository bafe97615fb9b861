/*
 * Stand-in for the Unity Ads SDK: one video at a time, fetched at init and again after each show;
 * Unity Ads fills only where the ads.fill setting lists it. Fetches and shows answer later on the
 * main thread, and a shown video is watched to its end. Everything is logged under "UnityAds".
 */
package com.unity3d.ads.android;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.Arrays;

public final class UnityAds {

	private static final String TAG = "UnityAds";

	private static IUnityAdsListener listener;
	private static boolean ready;
	private static String zone;

	private UnityAds() {
	}

	public static void init(Activity activity, String gameId, IUnityAdsListener unityAdsListener) {
		listener = unityAdsListener;
		zone = null;
		Log.i(TAG, "initialized for game " + gameId);
		fetch();
	}

	public static void changeActivity(Activity activity) {
		Log.i(TAG, "activity " + activity.getClass().getSimpleName());
	}

	public static void setListener(IUnityAdsListener unityAdsListener) {
		listener = unityAdsListener;
	}

	public static boolean canShow() {
		return ready;
	}

	/**
	 * Any zone is accepted, and the result is always true, while Unity Ads returns false for a
	 * zone it doesn't know.
	 */
	public static boolean setZone(String zoneId) {
		zone = zoneId;
		return true;
	}

	public static boolean show() {
		if (!ready) {
			return false;
		}
		ready = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.i(TAG, "video shown in zone " + zone);
				listener.onShow();
				listener.onVideoStarted();
				// The zone goes where Unity Ads passes the reward item's key.
				listener.onVideoCompleted(zone, false);
				listener.onHide();
				fetch();
			}
		});
		return true;
	}

	private static void fetch() {
		ready = false;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				ready = Arrays.asList(System.getProperty("ads.fill", "").split(",")).contains("unityads");
				Log.i(TAG, ready ? "video fetched" : "no video to fetch");
				if (ready) {
					listener.onFetchCompleted();
				} else {
					listener.onFetchFailed();
				}
			}
		});
	}
}
