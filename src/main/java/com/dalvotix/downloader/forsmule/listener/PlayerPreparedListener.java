package com.dalvotix.downloader.forsmule.listener;

import android.media.MediaPlayer;

import com.dalvotix.downloader.forsmule.activity.MusicPlayerActivity;

// Starts playback as soon as the player is prepared, as the Play button does.
public class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {

	public MusicPlayerActivity activity;

	public PlayerPreparedListener(MusicPlayerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer) {
		new PlayClickListener(activity).onClick(activity.playButton);
	}
}
