/*
 * Seeks only when the user drags the bar. progress goes straight to seekTo, which takes
 * milliseconds, so the bar's scale must be in milliseconds too.
 */
package com.dalvotix.downloader.forsmule.listener;

import android.widget.SeekBar;

import com.dalvotix.downloader.forsmule.activity.MusicPlayerActivity;

// Moves the player to where the user drags the seek bar.
public class SeekBarListener implements SeekBar.OnSeekBarChangeListener {

	public MusicPlayerActivity activity;

	public SeekBarListener(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Changes made by code arrive with fromUser false and are skipped, so progress updates
		// don't turn into seeks.
		if (fromUser) {
			activity.mediaPlayer.seekTo(progress);
			activity.seekPosition = progress;
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
