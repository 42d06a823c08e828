package com.dalvotix.downloader.forsmule.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.WindowManager;
import android.widget.Toast;

public class BaseActivity extends Activity {

	public static final String[] STORAGE_PERMISSIONS = {
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

	// Keeps the soft keyboard hidden until a field is tapped.
	public void setupWindow() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	// Requests storage access when it is not granted yet, or every time when alwaysAsk is set.
	public void finishSetup(boolean alwaysAsk) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
			return;
		}
		if (alwaysAsk
				|| checkSelfPermission(STORAGE_PERMISSIONS[0]) != PackageManager.PERMISSION_GRANTED
				|| checkSelfPermission(STORAGE_PERMISSIONS[1]) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(STORAGE_PERMISSIONS, 1);
		}
	}
}
