/*
 * A small floating popup that shows a band's dB value above its seek bar thumb. The window has no
 * dim and no focus and is not touch-modal, and any touch on its content closes it. The owner
 * passes in the visible screen rectangle and the thumb's screen position. setDialogPosition turns
 * these into window offsets from the screen centre and shifts the down arrow so it still points at
 * the thumb near the screen edges. setDialogHeight must run once after layout, or the vertical
 * offset uses a height of 0.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.widget.CommonDialog;

class GraphicEqValueTextDialog extends CommonDialog {

	private ImageView mArrowDown;
	private View mMainView;
	private TextView mValueTextView;

	private int mDialogHeight;
	/**
	 * Stays empty until setScreenSize is called, so positions before that are measured from (0,0).
	 */
	private Rect mScreenRect = new Rect();

	GraphicEqValueTextDialog(Context context) {
		super(context);
	    setInitDialog();
	}

	public void setValue(float value) {
		if (mValueTextView != null)
			mValueTextView.setText(String.valueOf(value));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.IN();
	}

	@Override
	public void show() {
		super.show();
		LogUtil.IN();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		LogUtil.IN();
	}

	private void setInitDialog() {
		if (getWindow() != null) {
			getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			setCanceledOnTouchOutside(false);
			// Not focusable and not touch-modal, so touches outside the popup still reach the seek
			// bar underneath.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		}

		setContentView(R.layout.graphic_eq_bar_popup);

		mArrowDown = (ImageView) findViewById(R.id.arrow_down);

		mMainView = findViewById(R.id.main_layout_all);
		// Any touch on the popup body closes it and consumes the event.
		mMainView.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				dismiss();
				return true;
			}
		});

		mValueTextView = (TextView)findViewById(R.id.value);
	}

	void setDialogHeight() {

		if (getWindow() != null) {
			// This is 0 if the window has not been laid out yet.
			mDialogHeight = getWindow().getDecorView().getHeight();
		}
	}

	void setScreenSize(Rect rect) {
		mScreenRect = rect;
	}

	void setDialogPosition(float x, float y) {

		// Offsets are measured from the screen centre, for example x 540 on a 1080-wide frame
		// gives px 0.
		int px = (int)x - (mScreenRect.right/2);
		// Example: y 800 in a frame from 0 to 1920 gives py = 800 - 960 = -160.
		int py = (int)y - (((mScreenRect.bottom - mScreenRect.top)/2) + mScreenRect.top);

		if (getWindow() != null) {
			WindowManager.LayoutParams params = getWindow().getAttributes();
			params.gravity = Gravity.NO_GRAVITY;
			params.x = px;
			// Moving up by half the dialog height puts the popup's bottom edge at y, for example
			// -160 - 100 = -260 for a height of 200.
			params.y = py - (mDialogHeight/2);
			getWindow().setAttributes(params);
		}

		setDownArrowPos(x);
	}

	private void setDownArrowPos(float x) {
		if (mArrowDown != null) {
			if (mMainView != null) {
				Point size = new Point();
				((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getSize(size);
				int ww = size.x;
				// The arrow is shifted only when the thumb is within half a popup width of a
				// screen edge.
				if (x < (mMainView.getWidth()/2)) {
					// Example: width 300 and x 100 give a shift of -50.
					mArrowDown.setTranslationX(x - (mMainView.getWidth()/2));
				} else {
					float dx = ww - x;
					if (dx < (mMainView.getWidth()/2)) {
						// Example: screen 1080, x 1000, dx 80 and width 300 give a shift of 70.
						mArrowDown.setTranslationX((mMainView.getWidth()/2) - dx);
					} else {
						mArrowDown.setTranslationX(0);
					}
				}
			} else {
				// With no main view to measure, the arrow is simply centred.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mArrowDown.getLayoutParams();
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				mArrowDown.setLayoutParams(params);
			}
		}
	}
}
