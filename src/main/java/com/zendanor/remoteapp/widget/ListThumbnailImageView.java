/*
 * Sets a row's thumbnail bitmap and, when asked, fades the view in from transparent to opaque.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

/**
 * Thumbnail of a list row. A bitmap loaded later may fade in.
 */
public class ListThumbnailImageView extends ImageView {
	private static final long FADE_IN_MILLIS = 300;

	public ListThumbnailImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setImageBitmap(Bitmap bitmap, boolean fadeIn) {
		setImageBitmap(bitmap);
		if (fadeIn) {
			// Animates the whole view, not only the bitmap: alpha goes from 0 to 1 over
			// FADE_IN_MILLIS, so the view is fully visible after 300 ms.
			AlphaAnimation animation = new AlphaAnimation(0f, 1f);
			animation.setDuration(FADE_IN_MILLIS);
			startAnimation(animation);
		}
	}
}
