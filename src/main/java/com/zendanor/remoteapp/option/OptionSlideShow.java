/*
 * Slide-show option panel with a single start area. The area is hidden when the HomeControl
 * reports getStartSlideShow() as 0. Tapping it sends setStartSlideShow, hides the area, dismisses
 * the dialog and shows a centred long toast. refresh replaces the HomeControl with one created for
 * this view, and onPaused releases it.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public class OptionSlideShow extends OptionView.OptionViewBase implements
		View.OnClickListener {

	private HomeControl mHomeControl;
	private View mStartStopButton;
	private DlnaManagerCommon mDlnaManagerCommon = null;

	public OptionSlideShow(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public OptionSlideShow(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OptionSlideShow(Context context) {
		super(context);
	}

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();
		// Uses the shared holder's HomeControl until refresh replaces it with one of its own.
		mHomeControl = HomeStatusHolder.getHomeControl();

		mStartStopButton = (RelativeLayoutEx) findViewById(R.id.start_stop_area);
		// A value of 0 hides the start area, so no start command can be sent from this panel.
		if (mHomeControl.getStartSlideShow() == 0) {
			mStartStopButton.setVisibility(View.GONE);
		}
		mStartStopButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		SoundEffect.start(SoundEffect.CLICK);
		if (id == R.id.start_stop_area) {
			// Sends the start command, then hides the area so it can't be pressed a second time
			// while this panel is still shown.
			mHomeControl.setStartSlideShow();
			mStartStopButton.setVisibility(View.GONE);
			dismissDialog();
			// Builds the toast from a plain TextView so that its text size, colour and background
			// colour can be set directly.
			TextView text = new TextView(getContext());
			text.setText(R.string.wd_slideshow_msg);
			text.setTextSize(26);
			text.setTextColor(getContext().getResources().getColor(
					R.color.static_area_text));
			Toast toast = new Toast(getContext());
			toast.setView(text);
			toast.setDuration(Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			View view = toast.getView();
			view.setBackgroundColor(getContext().getResources().getColor(
					R.color.toast_color));
			toast.show();
		}
	}

	@Override
	public int getTitleStringId() {
		return R.string.wd_slideshow;
	}

	@Override
	public String getTitleString() {
		return "";
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		super.refresh(dlnaManagerCommon);
		mDlnaManagerCommon = dlnaManagerCommon;
		// The HomeControl created here is the one that onPaused later releases.
		mHomeControl = dlnaManagerCommon.createHomeControl(this);
	}

	@Override
	public void onPaused() {
		// Releases the HomeControl and clears the reference, so a later refresh creates a new one.
		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
		super.onPaused();
	}
}
