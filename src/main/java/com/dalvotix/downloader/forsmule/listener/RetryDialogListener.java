/*
 * Keeps the link from the failed fetch, so a positive answer passes that same string to fetchMedia
 * again; a negative answer changes nothing.
 */
package com.dalvotix.downloader.forsmule.listener;

import com.dalvotix.downloader.forsmule.activity.HomeActivity;
import com.dalvotix.downloader.forsmule.dialog.DialogListener;

// Retry fetches the same link again; No closes the dialog.
public class RetryDialogListener implements DialogListener {

	public HomeActivity activity;
	public String mediaUrl;

	public RetryDialogListener(HomeActivity activity, String mediaUrl) {
		this.activity = activity;
		this.mediaUrl = mediaUrl;
	}

	@Override
	public void onPositive() {
		activity.fetchMedia(mediaUrl);
	}

	@Override
	public void onNegative() {
	}
}
