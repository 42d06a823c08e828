package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's interstitial ad: keeps its unit id, listener and the requests it was
 * asked to load. It shows nothing and earns nothing.
 */
public class InterstitialAd {

	public String unitId;
	public AdListener listener;
	public int loads;

	public InterstitialAd(Context context) {
	}

	public void setAdUnitId(String unitId) {
		this.unitId = unitId;
	}

	public void loadAd(AdRequest request) {
		loads++;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}
}
