/*
 * Stand-in for the Chartboost SDK. Interstitials, More Apps pages and rewarded videos are cached
 * per location, and Chartboost fills only where the ads.fill setting lists it. Loads and shows
 * answer later on the main thread; a show with nothing cached loads first and shows on arrival. A
 * shown ad stays open, one at a time, until the back key closes it, and a rewarded video is watched
 * to its end. Everything is logged under "Chartboost".
 */
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.chartboost.sdk.Model.CBError;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public final class Chartboost {

	private static final String TAG = "Chartboost";
	/** What a rewarded video at any location is worth. */
	private static final int REWARD = 10;

	private enum Kind {
		INTERSTITIAL {
			boolean shouldRequest(String location) { return delegate.shouldRequestInterstitial(location); }
			boolean shouldDisplay(String location) { return delegate.shouldDisplayInterstitial(location); }
			void didCache(String location) { delegate.didCacheInterstitial(location); }
			void didFail(String location) { delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND); }
			void didDisplay(String location) { delegate.didDisplayInterstitial(location); }
			void didClose(String location) { delegate.didDismissInterstitial(location); delegate.didCloseInterstitial(location); }
		},
		MORE_APPS {
			boolean shouldRequest(String location) { return delegate.shouldRequestMoreApps(location); }
			boolean shouldDisplay(String location) { return delegate.shouldDisplayMoreApps(location); }
			void didCache(String location) { delegate.didCacheMoreApps(location); }
			void didFail(String location) { delegate.didFailToLoadMoreApps(location, CBError.CBImpressionError.NO_AD_FOUND); }
			void didDisplay(String location) { delegate.didDisplayMoreApps(location); }
			void didClose(String location) { delegate.didDismissMoreApps(location); delegate.didCloseMoreApps(location); }
		},
		REWARDED_VIDEO {
			boolean shouldRequest(String location) { return true; }
			boolean shouldDisplay(String location) { return delegate.shouldDisplayRewardedVideo(location); }
			void didCache(String location) { delegate.didCacheRewardedVideo(location); }
			void didFail(String location) { delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND); }
			// The rewarded video completes the moment it is displayed, while Chartboost waits for
			// the viewer to finish it.
			void didDisplay(String location) { delegate.didDisplayRewardedVideo(location); delegate.didCompleteRewardedVideo(location, REWARD); }
			void didClose(String location) { delegate.didDismissRewardedVideo(location); delegate.didCloseRewardedVideo(location); }
		};

		abstract boolean shouldRequest(String location);
		abstract boolean shouldDisplay(String location);
		abstract void didCache(String location);
		abstract void didFail(String location);
		abstract void didDisplay(String location);
		abstract void didClose(String location);
	}

	private static ChartboostDelegate delegate;
	private static final Set<String> cached = new HashSet<String>();
	/** Shows asked for before their ad was cached. */
	private static final Set<String> pending = new HashSet<String>();
	private static Kind openKind;
	private static String openLocation;

	private Chartboost() {
	}

	public static void startWithAppId(Activity activity, String appId, String appSignature) {
		delegate = new ChartboostDelegate() {};
		cached.clear();
		pending.clear();
		openKind = null;
		Log.i(TAG, "started for app " + appId);
	}

	public static void setDelegate(ChartboostDelegate chartboostDelegate) {
		delegate = chartboostDelegate;
	}

	/**
	 * These only log; in Chartboost they pass the activity's lifecycle to the SDK.
	 */
	public static void onCreate(Activity activity) { Log.i(TAG, "onCreate"); }
	public static void onStart(Activity activity) { Log.i(TAG, "onStart"); }
	public static void onResume(Activity activity) { Log.i(TAG, "onResume"); }
	public static void onPause(Activity activity) { Log.i(TAG, "onPause"); }
	public static void onStop(Activity activity) { Log.i(TAG, "onStop"); }
	public static void onDestroy(Activity activity) { Log.i(TAG, "onDestroy"); }

	/** Closes the open ad, if there is one, and says whether it did. */
	public static boolean onBackPressed() {
		if (openKind == null) {
			return false;
		}
		Kind kind = openKind;
		openKind = null;
		Log.i(TAG, kind + " closed at " + openLocation);
		kind.didClose(openLocation);
		return true;
	}

	public static void cacheInterstitial(String location) { cache(Kind.INTERSTITIAL, location); }
	public static boolean hasInterstitial(String location) { return cached.contains(Kind.INTERSTITIAL + location); }
	public static void showInterstitial(String location) { show(Kind.INTERSTITIAL, location); }

	public static void cacheMoreApps(String location) { cache(Kind.MORE_APPS, location); }
	public static boolean hasMoreApps(String location) { return cached.contains(Kind.MORE_APPS + location); }
	public static void showMoreApps(String location) { show(Kind.MORE_APPS, location); }

	public static void cacheRewardedVideo(String location) { cache(Kind.REWARDED_VIDEO, location); }
	public static boolean hasRewardedVideo(String location) { return cached.contains(Kind.REWARDED_VIDEO + location); }
	public static void showRewardedVideo(String location) { show(Kind.REWARDED_VIDEO, location); }

	private static void cache(final Kind kind, final String location) {
		if (!kind.shouldRequest(location)) {
			return;
		}
		Log.i(TAG, kind + " loading at " + location);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Fill depends on the ads.fill property, read when this posted task runs, rather
				// than on a request to Chartboost's servers.
				if (!Arrays.asList(System.getProperty("ads.fill", "").split(",")).contains("chartboost")) {
					pending.remove(kind + location);
					Log.i(TAG, kind + " not filled at " + location);
					kind.didFail(location);
					return;
				}
				cached.add(kind + location);
				kind.didCache(location);
				// A show that waited for this ad, unless the delegate has shown it by now.
				if (pending.remove(kind + location)) {
					display(kind, location);
				}
			}
		});
	}

	private static void show(final Kind kind, final String location) {
		if (!cached.contains(kind + location)) {
			pending.add(kind + location);
			cache(kind, location);
			return;
		}
		pending.remove(kind + location);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				display(kind, location);
			}
		});
	}

	private static void display(Kind kind, String location) {
		if (openKind != null || !cached.contains(kind + location) || !kind.shouldDisplay(location)) {
			return;
		}
		cached.remove(kind + location);
		openKind = kind;
		openLocation = location;
		Log.i(TAG, kind + " shown at " + location);
		kind.didDisplay(location);
	}
}
