/*
 * Stand-in for AdMob's banner view: a plain view of the ad's size that logs its loads under "AdMob".
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class AdView extends View {

	private AdSize adSize;
	private String adUnitId;

	public AdView(Context context) {
		super(context);
		setBackgroundColor(Color.DKGRAY);
	}

	/**
	 * This stub takes a new size on every call, unlike AdMob, which throws once the size has
	 * already been set.
	 */
	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
		float density = getResources().getDisplayMetrics().density;
		setMinimumWidth((int) (adSize.width * density));
		setMinimumHeight((int) (adSize.height * density));
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public void loadAd(AdRequest request) {
		post(new Runnable() {
			@Override
			public void run() {
				Log.i("AdMob", adSize + " ad for " + adUnitId + (AdRequest.fills() ? " loaded" : " not filled"));
			}
		});
	}

	public void pause() {
		Log.i("AdMob", adSize + " ad paused");
	}

	public void resume() {
		Log.i("AdMob", adSize + " ad resumed");
	}

	public void destroy() {
		Log.i("AdMob", adSize + " ad destroyed");
	}
}
