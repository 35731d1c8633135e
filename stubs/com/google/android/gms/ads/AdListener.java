package com.google.android.gms.ads;

/**
 * Stand-in for the ad service's listener (the service itself is not served here). The stand-in
 * never loads an ad, so only onAdFailedToLoad is ever called.
 */
public abstract class AdListener {

	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
