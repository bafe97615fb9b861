/*
 * Stand-in for an AppLovin ad, handed to the listeners.
 */
package com.applovin.sdk;

/**
 * Empty here; AppLovin's interface also carries the ad's size, type and id.
 */
public interface AppLovinAd {
}
