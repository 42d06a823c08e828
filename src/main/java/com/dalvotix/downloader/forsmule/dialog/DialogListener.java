/*
 * Receives the choice made in ConfirmDialog, one method per button.
 */
package com.dalvotix.downloader.forsmule.dialog;

public interface DialogListener {

	void onPositive();

	void onNegative();
}
