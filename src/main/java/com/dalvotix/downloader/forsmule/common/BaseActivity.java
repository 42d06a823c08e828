package com.dalvotix.downloader.forsmule.common;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.WindowManager;
import android.widget.Toast;

public class BaseActivity extends Activity {

	// Keeps the soft keyboard hidden until a field is tapped.
	public void setupWindow() {
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	// Requests storage access (one permission group) when it is not granted, or always when alwaysAsk is set.
	public void finishSetup(boolean alwaysAsk) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && (alwaysAsk
				|| checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)) {
			requestPermissions(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
					Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
		}
	}
}
