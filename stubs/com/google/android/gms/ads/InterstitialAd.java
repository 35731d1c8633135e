package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ad service's full-screen ad (the service itself is not served here). It serves
 * no ad: every load tells the listener that it failed, and show() does nothing.
 */
public class InterstitialAd {

	/** The service's code for a request that found no ad. */
	private static final int NO_FILL = 3;

	private AdListener adListener;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener listener) {
		adListener = listener;
	}

	public void loadAd(AdRequest adRequest) {
		if (adListener != null) {
			adListener.onAdFailedToLoad(NO_FILL);
		}
	}

	public void show() {
	}
}
