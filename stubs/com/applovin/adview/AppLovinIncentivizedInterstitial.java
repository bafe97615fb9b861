/*
 * Stand-in for AppLovin's rewarded video: preloaded one at a time, watched to its end when shown,
 * and used up.
 */
package com.applovin.adview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.applovin.sdk.AppLovinSdk;

import java.util.HashMap;
import java.util.Map;

public final class AppLovinIncentivizedInterstitial {

	private AppLovinAd ready;
	private String userIdentifier;

	private AppLovinIncentivizedInterstitial() {
	}

	public static AppLovinIncentivizedInterstitial create(Context context) {
		return new AppLovinIncentivizedInterstitial();
	}

	public void setUserIdentifier(String userIdentifier) {
		this.userIdentifier = userIdentifier;
	}

	public void preload(final AppLovinAdLoadListener listener) {
		AppLovinSdk.serve("rewarded video", new AppLovinAdLoadListener() {
			@Override
			public void adReceived(AppLovinAd ad) {
				ready = ad;
				listener.adReceived(ad);
			}

			@Override
			public void failedToReceiveAd(int errorCode) {
				listener.failedToReceiveAd(errorCode);
			}
		});
	}

	public boolean isAdReadyToDisplay() {
		return ready != null;
	}

	public void show(Context context, final AppLovinAdRewardListener rewardListener,
			final AppLovinAdVideoPlaybackListener playbackListener,
			final AppLovinAdDisplayListener displayListener, AppLovinAdClickListener clickListener) {
		final AppLovinAd ad = ready;
		if (ad == null) {
			return;
		}
		ready = null;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				Log.i("AppLovin", "rewarded video shown to " + userIdentifier);
				displayListener.adDisplayed(ad);
				playbackListener.videoPlaybackBegan(ad);
				// The video always ends fully watched and the reward is always verified with this
				// fixed response, and clickListener is never called, unlike AppLovin, where these
				// depend on the viewer and the server.
				playbackListener.videoPlaybackEnded(ad, 100, true);
				Map<String, String> response = new HashMap<String, String>();
				response.put("currency", "coins");
				response.put("amount", "1");
				rewardListener.userRewardVerified(ad, response);
				displayListener.adHidden(ad);
			}
		});
	}
}
