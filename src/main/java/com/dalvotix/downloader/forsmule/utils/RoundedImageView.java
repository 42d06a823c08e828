/*
 * Clips the image through the view outline to a rounded rectangle whose corner radius is an eighth
 * of the width. For example, a 160-pixel-wide view gets 20-pixel corners.
 */
package com.dalvotix.downloader.forsmule.utils;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

// An ImageView clipped to a rounded rectangle.
public class RoundedImageView extends ImageView {

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOutlineProvider(new ViewOutlineProvider() {
			@Override
			public void getOutline(View view, Outline outline) {
				outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), view.getWidth() / 8f);
			}
		});
		setClipToOutline(true);
	}
}
