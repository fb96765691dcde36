/* Stand-in for the ad service's listener (ads are not served here): see InterstitialAd. */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}
}
