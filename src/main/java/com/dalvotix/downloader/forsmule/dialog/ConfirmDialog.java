/*
 * Shows an AlertDialog with a message and two labelled buttons that share one click handler. The
 * positive button goes to onPositive and the other button to onNegative.
 */
package com.dalvotix.downloader.forsmule.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * The app's confirm dialog: a message and two buttons that call the listener.
 */
public class ConfirmDialog {

	public static void show(Activity activity, String message, String positive, String negative,
			final DialogListener listener) {
		DialogInterface.OnClickListener onClick = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancelling with back or an outside tap sends no click, so neither listener
				// method runs then.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					listener.onPositive();
				} else {
					listener.onNegative();
				}
			}
		};
		new AlertDialog.Builder(activity).setMessage(message)
				.setPositiveButton(positive, onClick)
				.setNegativeButton(negative, onClick)
				.show();
	}
}
