package com.google.android.gms.ads;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the ads SDK's ad request (the SDK is not served here): holds the test-device ids
 * its builder collected.
 */
public class AdRequest {

	public final Set<String> testDevices = new HashSet<>();

	public static class Builder {

		private final AdRequest request = new AdRequest();

		public Builder addTestDevice(String deviceId) {
			request.testDevices.add(deviceId);
			return this;
		}

		public AdRequest build() {
			return request;
		}
	}
}
