/*
 * Stand-in for AppLovin's regular interstitial: one ad at a time, used up when shown, after which
 * the next one loads.
 */
package com.applovin.adview;

import android.content.Context;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinSdk;

public final class AppLovinInterstitialAd {

	private static AppLovinAd ready;

	private AppLovinInterstitialAd() {
	}

	/** Drops any ad and loads a new one; AppLovinSdk.initializeSdk starts here. */
	public static void load() {
		ready = null;
		AppLovinSdk.serve("interstitial", new AppLovinAdLoadListener() {
			@Override
			public void adReceived(AppLovinAd ad) {
				ready = ad;
			}

			@Override
			public void failedToReceiveAd(int errorCode) {
			}
		});
	}

	public static boolean isAdReadyToDisplay(Context context) {
		return ready != null;
	}

	public static void show(Context context) {
		if (ready != null) {
			// Only logs and loads the next ad; AppLovin's show puts the ad on screen.
			Log.i("AppLovin", "interstitial shown");
			load();
		}
	}
}
