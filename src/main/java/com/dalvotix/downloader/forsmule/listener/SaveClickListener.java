/*
 * Handles the Save button of the media details dialog. It dismisses that dialog first, then hands
 * the Media to HomeActivity.startDownload; the dialog and the item are both fixed when the
 * listener is built.
 */
package com.dalvotix.downloader.forsmule.listener;

import android.app.Dialog;
import android.view.View;

import com.dalvotix.downloader.forsmule.activity.HomeActivity;
import com.dalvotix.downloader.forsmule.model.Media;

public class SaveClickListener implements View.OnClickListener {

	public HomeActivity activity;
	public Media media;
	public Dialog dialog;

	public SaveClickListener(HomeActivity activity, Media media, Dialog dialog) {
		this.activity = activity;
		this.media = media;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		HomeActivity.startDownload(activity, media);
	}
}
