/*
 * Builds the screen from a single padded TextView, with no layout file. Its text is the
 * settings_text string resource, filled with the media folder's absolute path and the installed
 * version name.
 */
package com.dalvotix.downloader.forsmule.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.widget.TextView;

import com.dalvotix.downloader.forsmule.R;
import com.dalvotix.downloader.forsmule.common.BaseActivity;

import java.io.File;

// Shows where media is saved and the app's version.
public class SettingsActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Stays empty if the package lookup throws, so the text still shows, just with a blank
		// version.
		String version = "";
		try {
			version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		File folder = new File(Environment.getExternalStorageDirectory(), "Smuler/Smuler Media");
		TextView text = new TextView(this);
		text.setPadding(32, 32, 32, 32);
		text.setText(getString(R.string.settings_text, folder.getAbsolutePath(), version));
		setContentView(text);
	}
}
