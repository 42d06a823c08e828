/*
 * Runs as a plain method call, since DownloadProgressTask invokes run directly inside its UI post.
 * It stops the download text animation, clears the link field and zeroes the progress bar.
 */
package com.dalvotix.downloader.forsmule.listener;

import android.view.View;

import com.dalvotix.downloader.forsmule.activity.HomeActivity;

// Puts the link panel back in place of the download panel.
public class ResetLayoutTask implements Runnable {

	public HomeActivity activity;

	public ResetLayoutTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.downloadText.clearAnimation();
		activity.downloadLayout.setVisibility(View.GONE);
		activity.urlLayout.setVisibility(View.VISIBLE);
		activity.urlText.setText("");
		activity.circularProgressBar.setProgress(0);
	}
}
