/*
 * Lets the user set auto standby either as an on/off switch or as a minute value on a seek bar,
 * depending on the auto-standby type the renderer reports. initialize creates the HomeControl and
 * GeneralControl, reads the current setting, configures one of the two widgets and reports the
 * value to GeneralControl. Switch changes are written at once with setAutoStandbyType1. Seek bar
 * moves update the labels and GeneralControl on every step, but setAutoStandbyType2 runs only when
 * the drag ends. onPaused releases both controls.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.GeneralControl;
import com.zendanor.remoteapp.service.GeneralListener;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability.DeviceSetupInfo.SetupSystemAutoStandby;

public class AutoStandbySetup extends Setup.SetupViewBase implements CompoundButton.OnCheckedChangeListener {

	private Context mContext;
	private LinearLayout mLinearLayout;
	private Switch mBarCheckedText;

	private SeekBar mSeekBar;
	private HomeControl mHomeControl;
	private TextView mTextView;
	private TextView mTextView2;
	private TextView mTextViewValue;
	/**
	 * Renderer from DlnaManagerCommon, stored here for the getter; the capability checks in
	 * initialize use getRendererInfo() instead.
	 */
	private RendererInfo mSetupRenderer;
	private TextView mTextViewValuemin;
	private GeneralControl mGeneralControl;

	public AutoStandbySetup(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.mContext = context;
	}

	@Override
	public void onPaused() {

		// Both controls are released and nulled so that initialize recreates them after a pause.
		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
		if (mGeneralControl != null) {
			mGeneralControl.unInit();
			mGeneralControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object arg) {

		DlnaManagerCommon dlnaMgrCommon = mDlnaManagerCommon.get();

		setSetupRenderer(dlnaMgrCommon.getRenderer());

		if (mHomeControl == null) {
			mHomeControl = dlnaMgrCommon.createHomeControl(this);
		}

		if (mGeneralControl == null) {
			mGeneralControl = dlnaMgrCommon.createGeneralControl(mOnGeneralListener, false);
		}

		RendererInfo deviceInfo = getRendererInfo();
		int type1 = -1;
		int type2 = -1;
		int autoStatus = -1;

		// The capability type selects the widget; a type that is neither TYPE_ONOFF nor TYPE_VALUE
		// leaves every widget as the layout defines it.
		autoStatus = deviceInfo.getDeviceCapabilitySetupSystemAutoStandby().getType();

		mTextView = (TextView) findViewById(R.id.AutoStandbyText);
		mTextView2 = (TextView) findViewById(R.id.AutoStandbySeekText);
		mTextViewValue = (TextView) findViewById(R.id.AutoStandbySeekValueText);
		mTextViewValuemin = (TextView) findViewById(R.id.AutoStandbySeekValueTextmin);
		mLinearLayout = (LinearLayout) findViewById(R.id.AutoStandbyValueLinearLayout);

		if (autoStatus == SetupSystemAutoStandby.TYPE_ONOFF) {

			type1 = mHomeControl.getAutoStandbyType1();

			mSeekBar = (SeekBar) findViewById(R.id.AutoStandbySeekbar);
			mSeekBar.setVisibility(View.GONE);
			mLinearLayout.setVisibility(View.GONE);
			mTextView.setText(R.string.wd_auto_standby_type1_explanation);

			mBarCheckedText = (Switch) findViewById(R.id.AutoStandbyCheckedTextView);
			mBarCheckedText.setText(R.string.autostandby_tag_key);
			String on = mContext.getResources().getString(R.string.wd_on);
			String off = mContext.getResources().getString(R.string.wd_off);
			// A type1 value other than ENABLE_OFF or ENABLE_ON leaves the switch in its layout
			// state.
			if (type1 == SetupSystemAutoStandby.ENABLE_OFF) {
				mBarCheckedText.setChecked(false);
			} else if (type1 == SetupSystemAutoStandby.ENABLE_ON) {
				mBarCheckedText.setChecked(true);
			}
			// The listener is attached after the initial setChecked, so showing the device's state
			// does not write it back.
			mBarCheckedText.setOnCheckedChangeListener(this);

			mGeneralControl.updateAutoStadbyUserChanged(autoStatus, type1);

		} else if (autoStatus == SetupSystemAutoStandby.TYPE_VALUE) {

			type2 = mHomeControl.getAutoStandbyType2();

			mSeekBar = (SeekBar) findViewById(R.id.AutoStandbySeekbar);
			mSeekBar.setVisibility(View.VISIBLE);
			mTextView.setText(R.string.wd_auto_standby_type2_explanation);
			mTextView2.setText(R.string.autostandby_tag_key);
			String value = String.valueOf(type2);

			mTextViewValue.setText(value);
			mTextViewValue.setGravity(Gravity.RIGHT);

			mBarCheckedText = (Switch) findViewById(R.id.AutoStandbyCheckedTextView);
			mBarCheckedText.setVisibility(View.GONE);

			// Progress is set before the listener is attached, so loading the stored minutes
			// causes no callback or tracking event.
			mSeekBar.setProgress(type2);
			mSeekBar.setOnSeekBarChangeListener(new ChangekBarListener());
			mSeekBar.setEnabled(true);

			// Zero minutes is shown as the off string with the minute suffix hidden, the same rule
			// the seek bar listener applies.
			if (type2 == 0) {
				mTextViewValue.setText(R.string.wd_off);
				mTextViewValuemin.setVisibility(View.GONE);
				String off = mContext.getResources().getString(R.string.wd_off);
			} else {
				String value2 = String.valueOf(type2);
				mTextViewValue.setText(value2);
				String mins = mContext.getResources().getString(R.string.wd_xx_min);
				mTextViewValuemin.setVisibility(View.VISIBLE);

			}
			mGeneralControl.updateAutoStadbyUserChanged(autoStatus, type2);
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SoundEffect.start(SoundEffect.CLICK);
		int change = -1;

		if (!isChecked) {
			change = SetupSystemAutoStandby.ENABLE_OFF;
			// Setting the state the switch already has does not change it, so this does not fire
			// the listener again.
			mBarCheckedText.setChecked(false);
		} else {
			change = SetupSystemAutoStandby.ENABLE_ON;
			mBarCheckedText.setChecked(true);
		}
		mHomeControl.setAutoStandbyType1(change);
		mGeneralControl.updateAutoStadbyUserChanged(SetupSystemAutoStandby.TYPE_ONOFF, change);
	}

	@Override
	public int getTitle() {
		return R.string.autostandby_tag_key;
	}

	@Override
	public Setup.ChangeViewInfo getDefaultNextViewChangeInfo() {
		LogUtil.IN();
		// The next setup view after this one is the subwoofer level view.
		return new Setup.ChangeViewInfo(Setup.SetupViews.VIEW_SUBWOOFER_LEVEL, null);
	}

	public RendererInfo getSetupRenderer() {
		return mSetupRenderer;
	}

	public void setSetupRenderer(RendererInfo mSetupRenderer) {
		this.mSetupRenderer = mSetupRenderer;
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}

	/**
	 * Every callback is empty: GeneralControl gets a listener, but this view ignores the changes
	 * it reports.
	 */
	private GeneralListener mOnGeneralListener = new GeneralListener() {

		public void onDimmerUserChanged(int val) {

		}

		public void onAutoStadbyUserChanged(int type, int value) {

		}

		public void onAudioOutUserChanged(int val) {
		}

		public void onVolumeLimitUserChanged(String[] val) {

		}

		public void onVariableOutLimitUserChanged(int val) {
		}

		public void onSlidewshowIntevalUserChanged(int val) {
		}
	};

	/**
	 * Keeps the seek bar position in changevalue between callbacks, so the value written on
	 * release is the last one seen.
	 */
	private class ChangekBarListener implements SeekBar.OnSeekBarChangeListener {

		int changevalue;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			// Reads the bar's own progress, which also includes changes that did not come from the
			// user.
			changevalue = mSeekBar.getProgress();

			String onTrackingValue;
			if (changevalue == 0) {
				mTextViewValue.setText(R.string.wd_off);
				mTextViewValuemin.setVisibility(View.GONE);
				onTrackingValue = "Off";
			} else {
				String value = String.valueOf(changevalue);
				mTextViewValue.setText(value);
				mTextViewValuemin.setVisibility(View.VISIBLE);
				onTrackingValue = value + " min";
			}

			// GeneralControl is told about every step, while the device itself is written only in
			// onStopTrackingTouch.
			mGeneralControl.updateAutoStadbyUserChanged(SetupSystemAutoStandby.TYPE_VALUE, changevalue);

			DMFAHandler.trackingGuardTimerStart(
					DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
					"General - Auto Standby", onTrackingValue, 0, 5000, 0);
		}

		public void onStartTrackingTouch(SeekBar seekBar) {
			changevalue = seekBar.getProgress();
		}

		public void onStopTrackingTouch(SeekBar seekBar) {

			// Sends one write per drag, using the last value recorded by onProgressChanged.
			mHomeControl.setAutoStandbyType2(changevalue);

			mGeneralControl.updateAutoStadbyUserChanged(SetupSystemAutoStandby.TYPE_VALUE, changevalue);
		}
	}
}
