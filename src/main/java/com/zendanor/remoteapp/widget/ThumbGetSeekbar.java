package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.SeekBar;

/**
 * SeekBar that hands out its thumb, so callers can place views over it.
 */
public class ThumbGetSeekbar extends SeekBar {

	public ThumbGetSeekbar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Drawable getSeekBarThumb() {
		return getThumb();
	}
}
