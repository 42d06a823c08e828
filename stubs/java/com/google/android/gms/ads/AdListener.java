package com.google.android.gms.ads;

// Stand-in for the ads SDK's ad listener (the SDK is not served here).
public class AdListener {

	public void onAdClosed() {
	}
}
