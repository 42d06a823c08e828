/*
 * Opens a saved item chosen in the list, and the type string decides how. Video goes to any app
 * that answers an implicit view intent; other types go to the in-app player. Both branches treat
 * mediaUrl as a local file path.
 */
package com.dalvotix.downloader.forsmule.listener;

import android.content.Intent;
import android.net.Uri;

import androidx.core.content.FileProvider;

import com.dalvotix.downloader.forsmule.activity.HomeActivity;
import com.dalvotix.downloader.forsmule.activity.MusicPlayerActivity;
import com.dalvotix.downloader.forsmule.model.Media;

import java.io.File;

/**
 * Audio opens in MusicPlayerActivity; video opens in a video app through a FileProvider URI.
 */
public class MediaClickListener {

	public HomeActivity activity;

	public MediaClickListener(HomeActivity activity) {
		this.activity = activity;
	}

	public void onClick(Media media) {
		// Any type other than exactly VIDEO, null included, takes the audio branch.
		if ("VIDEO".equals(media.getType())) {
			// The authority must match a FileProvider the app declares, or getUriForFile throws.
			Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider",
					new File(media.getMediaUrl()));
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(uri, "video/*");
			// Without this flag the receiving app cannot open the content URI.
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, MusicPlayerActivity.class);
			intent.putExtra("song", media.getMediaUrl());
			activity.startActivity(intent);
		}
	}
}
