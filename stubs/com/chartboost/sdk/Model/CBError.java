/*
 * Stand-in for Chartboost's error kinds.
 */
package com.chartboost.sdk.Model;

public final class CBError {

	private CBError() {
	}

	public enum CBImpressionError {
		/**
		 * Only this value here; Chartboost's enum lists many error kinds.
		 */
		NO_AD_FOUND
	}

	public enum CBClickError {
		URI_UNRECOGNIZED
	}
}
