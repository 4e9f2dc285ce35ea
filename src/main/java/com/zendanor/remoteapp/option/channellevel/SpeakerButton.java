/*
 * Button whose background switches between two drawables given by the background_large and
 * background_small attributes, starting with the large one.
 */
package com.zendanor.remoteapp.option.channellevel;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.Button;

import com.zendanor.remoteapp.R;

public class SpeakerButton extends Button {
	/**
	 * -1 means the attribute was absent or no AttributeSet was given; setLarge and setSmall then
	 * leave the current background unchanged.
	 */
	private int mIdLarge = -1;
	private int mIdSmall = -1;

	public SpeakerButton( Context in_Context, AttributeSet in_AttributeSet ) {
		super(in_Context, in_AttributeSet);
		parseAttributes( in_AttributeSet );
		setLarge();
	}
	
	private void parseAttributes( AttributeSet in_AttributeSet ) {
		if( in_AttributeSet == null ) return;
		TypedArray ta = getContext().obtainStyledAttributes( in_AttributeSet, R.styleable.SpeakerButton );
		mIdLarge = ta.getResourceId( R.styleable.SpeakerButton_background_large, -1 );
		mIdSmall = ta.getResourceId( R.styleable.SpeakerButton_background_small, -1 );
        ta.recycle();
    }
	
	
	public void setLarge() {
		if( mIdLarge != -1 ) {
			setBackgroundResource( mIdLarge );
		}
	}
	
	public void setSmall() {
		if( mIdSmall != -1 ) {
			setBackgroundResource( mIdSmall );
		}
	}
}
