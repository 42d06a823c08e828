/*
 * Yes opens an email composer via ACTION_SENDTO, using a mailto URI built from report_email, the
 * app name as subject and the song title as body; No does nothing.
 */
package com.dalvotix.downloader.forsmule.listener;

import android.content.Intent;
import android.net.Uri;

import com.dalvotix.downloader.forsmule.R;
import com.dalvotix.downloader.forsmule.activity.HomeActivity;
import com.dalvotix.downloader.forsmule.dialog.DialogListener;

// Yes writes a report email naming the item that failed to download.
public class ReportDialogListener implements DialogListener {

	public HomeActivity activity;

	public ReportDialogListener(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPositive() {
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.report_email)));
		intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.app_name));
		// Reads songName when the button is tapped, so the report names whatever title the view
		// shows at that moment.
		intent.putExtra(Intent.EXTRA_TEXT, activity.songName.getText().toString());
		activity.startActivity(intent);
	}

	@Override
	public void onNegative() {
	}
}
