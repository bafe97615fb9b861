/*
 * Stand-in for Vungle's per-play settings.
 */
package com.vungle.publisher;

public class AdConfig {

	boolean incentivized;

	public void setIncentivized(boolean incentivized) {
		this.incentivized = incentivized;
	}
}
