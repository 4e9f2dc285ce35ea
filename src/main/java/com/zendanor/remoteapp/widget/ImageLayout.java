package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Layout of a part drawn over an image (e.g. a speaker in the room picture); its children are
 * placed by the layout file.
 */
public class ImageLayout extends RelativeLayout {

	public ImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
