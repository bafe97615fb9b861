/*
 * Stand-in for AdMob's interstitial: a load answers later on the main thread, a loaded ad is used
 * up when shown, and the user closes it at once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class InterstitialAd {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private String adUnitId;
	private AdListener adListener;
	private boolean loaded;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest request) {
		Log.i("AdMob", "interstitial " + adUnitId + " loading");
		handler.post(new Runnable() {
			@Override
			public void run() {
				loaded = AdRequest.fills();
				if (loaded) {
					adListener.onAdLoaded();
				} else {
					adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
				}
			}
		});
	}

	public boolean isLoaded() {
		return loaded;
	}

	public void show() {
		if (!loaded) {
			return;
		}
		loaded = false;
		Log.i("AdMob", "interstitial " + adUnitId + " shown");
		// Only onAdClosed follows a show here, while AdMob calls onAdOpened first and onAdClosed
		// only when the user dismisses the ad.
		handler.post(new Runnable() {
			@Override
			public void run() {
				adListener.onAdClosed();
			}
		});
	}
}
