/*
 * Starts or resumes the player, swaps Play for Pause and posts progressUpdater once to
 * progressHandler. PlayerPreparedListener calls this same method to begin playback after
 * preparing.
 */
package com.dalvotix.downloader.forsmule.listener;

import android.view.View;

import com.dalvotix.downloader.forsmule.activity.MusicPlayerActivity;

public class PlayClickListener implements View.OnClickListener {

	public MusicPlayerActivity activity;

	public PlayClickListener(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.mediaPlayer.start();
		activity.isPlaying = true;
		activity.playButton.setVisibility(View.GONE);
		activity.pauseButton.setVisibility(View.VISIBLE);
		activity.progressHandler.post(activity.progressUpdater);
	}
}
