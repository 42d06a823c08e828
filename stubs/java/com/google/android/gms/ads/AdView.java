package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import b.c.b.b.a.d_2;

/**
 * Stand-in for the ads SDK's banner (the SDK is not served here): an empty view that keeps the
 * last request. It shows nothing and earns nothing.
 */
public class AdView extends View {

	public d_2 request;

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void a(d_2 request) {
		this.request = request;
	}
}
