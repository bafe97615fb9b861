/*
 * Stand-in for AdMob's ad request: the plain request that the activity builds.
 */
package com.google.android.gms.ads;

import java.util.Arrays;

public final class AdRequest {

	/** The error code of a load that the ad server left without an ad. */
	public static final int ERROR_CODE_NO_FILL = 3;

	private AdRequest() {
	}

	/** The stand-in's ad server: AdMob fills only where the ads.fill setting lists it. */
	static boolean fills() {
		return Arrays.asList(System.getProperty("ads.fill", "").split(",")).contains("admob");
	}

	public static final class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
