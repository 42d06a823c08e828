package com.dalvotix.downloader.forsmule.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalvotix.downloader.forsmule.R;
import com.dalvotix.downloader.forsmule.common.BaseActivity;

// The site in a WebView; opening a recording returns its pid (last path segment) with result 7001.
public class SearchActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		WebView webView = new WebView(this);
		setContentView(webView);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			// Called for page loads and for the site's own in-page navigation alike.
			@Override
			public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
				Uri uri = Uri.parse(url);
				if (uri.getPath() != null && uri.getPath().contains("/recording/")) {
					setResult(7001, new Intent().putExtra("pid", uri.getLastPathSegment()));
					finish();
				}
			}
		});
		webView.loadUrl(getString(R.string.search_url));
	}
}
