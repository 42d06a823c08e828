/*
 * Polls one download in a loop that blocks with Thread.sleep between passes and pushes view
 * changes through runOnUiThread. Each pass queries the activity's DownloadManager for downloadId
 * and turns the byte counts into a percentage. On success it moves the file first (Android 10 and
 * up), then refreshes the media list. On either end state it shows a message, resets the panel
 * through ResetLayoutTask and returns.
 */
package com.dalvotix.downloader.forsmule.listener;

import android.app.DownloadManager;
import android.database.Cursor;
import android.os.Build;

import com.dalvotix.downloader.forsmule.R;
import com.dalvotix.downloader.forsmule.activity.HomeActivity;

// Polls the current download twice a second; it ends when the download ends or is no longer listed.
public class DownloadProgressTask implements Runnable {

	public HomeActivity activity;

	public DownloadProgressTask(HomeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (true) {
			Cursor cursor = activity.dm.query(new DownloadManager.Query().setFilterById(activity.downloadId));
			// Defaulting to STATUS_FAILED makes an id that is no longer listed count as an ended
			// failure.
			int status = DownloadManager.STATUS_FAILED;
			long done = 0;
			long total = 0;
			if (cursor.moveToFirst()) {
				status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
				done = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
				total = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES));
			}
			cursor.close();
			// The total is -1 until known, hence the total > 0 guard. For example, 3,000,000 of
			// 12,000,000 bytes gives 300,000,000 / 12,000,000 = 25. The product is a long, so it
			// cannot overflow an int.
			final int percent = total > 0 ? (int) (done * 100 / total) : 0;
			final boolean success = status == DownloadManager.STATUS_SUCCESSFUL;
			// Pending, running and paused statuses are neither, so the loop goes on.
			final boolean ended = success || status == DownloadManager.STATUS_FAILED;
			// The move runs on this thread before the UI post is queued, so refreshMediaList runs
			// after it.
			if (success && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
				HomeActivity.moveFile(activity);
			}
			// percent, success and ended are final locals, so the posted Runnable reads this
			// pass's values.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					activity.circularProgressBar.setProgress(percent);
					activity.percentText.setText(percent + "%");
					if (success) {
						HomeActivity.refreshMediaList(activity);
						activity.showMessage(activity.getString(R.string.download_complete));
					} else if (ended) {
						activity.showMessage(activity.getString(R.string.download_failed));
					}
					if (ended) {
						new ResetLayoutTask(activity).run();
					}
				}
			});
			// Returns once the final update is posted; the reset on the UI thread may still be
			// pending at that point.
			if (ended) {
				return;
			}
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
