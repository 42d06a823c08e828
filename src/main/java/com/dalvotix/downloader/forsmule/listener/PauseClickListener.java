/*
 * Pauses the player and swaps the Pause button for Play. It also stores the current position in
 * seekPosition and removes pending progressUpdater posts from progressHandler, so the progress
 * display stops moving.
 */
package com.dalvotix.downloader.forsmule.listener;

import android.view.View;

import com.dalvotix.downloader.forsmule.activity.MusicPlayerActivity;

public class PauseClickListener implements View.OnClickListener {

	public MusicPlayerActivity activity;

	public PauseClickListener(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.mediaPlayer.pause();
		activity.isPlaying = false;
		activity.seekPosition = activity.mediaPlayer.getCurrentPosition();
		activity.pauseButton.setVisibility(View.GONE);
		activity.playButton.setVisibility(View.VISIBLE);
		activity.progressHandler.removeCallbacks(activity.progressUpdater);
	}
}
