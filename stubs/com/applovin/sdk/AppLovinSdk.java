/*
 * Stand-in for the AppLovin SDK: AppLovin fills only where the ads.fill setting lists it, and
 * answers loads and shows later on the main thread. Everything is logged under "AppLovin".
 */
package com.applovin.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;

import java.util.Arrays;

public final class AppLovinSdk {

	/** The error code of a load that the ad server left without an ad. */
	private static final int NO_FILL = 204;

	private AppLovinSdk() {
	}

	/** Starts loading the first regular interstitial. */
	public static void initializeSdk(Context context) {
		Log.i("AppLovin", "initialized");
		AppLovinInterstitialAd.load();
	}

	/** The stand-in's ad server: answers a load later with an ad, or with null for no fill. */
	public static void serve(final String what, final AppLovinAdLoadListener listener) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Fill depends on the ads.fill property, read when the posted task runs, not on a
				// request to AppLovin's servers.
				if (Arrays.asList(System.getProperty("ads.fill", "").split(",")).contains("applovin")) {
					Log.i("AppLovin", what + " loaded");
					listener.adReceived(new AppLovinAd() {});
				} else {
					Log.i("AppLovin", what + " not filled");
					listener.failedToReceiveAd(NO_FILL);
				}
			}
		});
	}
}
