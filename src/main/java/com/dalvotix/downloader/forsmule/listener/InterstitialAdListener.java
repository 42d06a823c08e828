package com.dalvotix.downloader.forsmule.listener;

import com.dalvotix.downloader.forsmule.activity.HomeActivity;
import com.google.android.gms.ads.AdListener;

// Loads the next interstitial once the shown one is closed.
public class InterstitialAdListener extends AdListener {

	public HomeActivity activity;

	public InterstitialAdListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAdClosed() {
		HomeActivity.callLoadAd(activity);
	}
}
