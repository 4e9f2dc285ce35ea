/*
 * A view flipper that turns horizontal flings into page changes: a rightward fling shows the
 * previous child and a leftward one the next, each with a slide animation. Touch events go to a
 * GestureDetector both when intercepting and in onTouchEvent, and every touch that reaches
 * onTouchEvent is consumed.
 */
package com.zendanor.remoteapp.playback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.ViewFlipperEx;

public class PlaybackControlViewFlipper extends ViewFlipperEx{
	private static final int FLING_THRESHOLD =  200;// 200 px/seconds

	private GestureDetector mGesture;


	public PlaybackControlViewFlipper(Context context) {
		super(context);
	}

	public PlaybackControlViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();
		// Created after inflation; both touch methods below use it.
		mGesture = new GestureDetector(mOnGestureListener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event){
		mGesture.onTouchEvent(event);
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Intercepts only when the detector reports a handled gesture, which here means a fling
		// fast enough to flip; otherwise the parent class decides.
		boolean result = mGesture.onTouchEvent(ev);
		if( !result ){
			return super.onInterceptTouchEvent(ev);
		}
		return result;
	}


	private final GestureDetector.SimpleOnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener(){
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			
			LogUtil.d("onFling "
					+"e1:"+ e1 + ", e2:" + e2 + ",vX:"+velocityX+ ",vY:"+velocityY);

			// Example: a fling at -150 px/s is ignored, while one at -250 px/s shows the next
			// view.
			if( Math.abs(velocityX) < FLING_THRESHOLD ){
				// swipe only
				LogUtil.d("ignore flick");
				return false;
			}
			
			// A positive velocity is a fling to the right, which brings in the previous child.
			if( velocityX > 0){
				showPrevious(true);
			}else{
				showNext(true);
			}
			return true;
		}
	};

	@Override
	public void refresh(DlnaManagerCommon manager) {
		
	}

	/**
	 * Without animation the flipper keeps whichever animations were last set.
	 */
	public void showPrevious(boolean isAnim){
		if( isAnim ){
			setInAnimation(getContext(), R.anim.move_in_left);
			setOutAnimation(getContext(), R.anim.move_out_right);
		}
		showPrevious();
	}

	public void showNext(boolean isAnim){
		if(isAnim){
			setInAnimation(getContext(), R.anim.move_in_right);
			setOutAnimation(getContext(), R.anim.move_out_left);
		}
		showNext();
	}
}
