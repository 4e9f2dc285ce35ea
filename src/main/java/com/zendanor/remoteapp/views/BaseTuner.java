package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.TunerListener;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.TunerShortcutInfo;
import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.service.status.TunerXmStatus;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;

/**
 * Base of the tuner operation panels (normal, DAB, HD Radio, SIRIUS, XM) that ControlTuner puts in
 * its container. ControlTuner hands over the zone, the info panel, itself and the tuner shortcut;
 * each panel answers the tuner notifications it needs, the others are ignored here.
 */
public abstract class BaseTuner extends CommonRelativeLayout implements View.OnClickListener, TunerListener {
	/** A preset param holds the station name before this index and a 6-digit frequency after it. */
	private static final int INDEX_OF_FREQUENCY = 9;

	protected DlnaManagerCommon mDlnaManagerCommon;
	protected TunerInfo mTunerInfo;
	protected TunerShortcutInfo mTunerShortcut;
	protected int mZone;
	private ControlTuner mControlTuner;

	public BaseTuner(Context context) {
		super(context);
	}

	public BaseTuner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseTuner(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public static int getIndexOfFrequency() {
		return INDEX_OF_FREQUENCY;
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		super.refresh(dlnaManagerCommon);
		mDlnaManagerCommon = dlnaManagerCommon;
	}

	@Override
	public void onClick(View v) {
		LogUtil.d("onClick id=" + v.getId());
	}

	/** Releases what the panel holds before ControlTuner removes it. */
	void uninit() {
		LogUtil.IN();
		dismissProgress(false);
	}

	/** Closes the progress dialog once the answer arrived; the function is no longer executing. */
	protected void dismissProgress() {
		dismissProgress(true);
	}

	public void setZone(int zone) {
		mZone = zone;
	}

	public void setTunerInfo(TunerInfo tunerInfo) {
		mTunerInfo = tunerInfo;
	}

	public TunerInfo getTunerInfo() {
		return mTunerInfo;
	}

	public void setControlTuner(ControlTuner controlTuner) {
		mControlTuner = controlTuner;
	}

	public ControlTuner getControlTuner() {
		return mControlTuner;
	}

	public void setTunerShortcut(TunerShortcutInfo tunerShortcut) {
		mTunerShortcut = tunerShortcut;
	}

	@Override
	public void onNotify(int index, boolean status) {
	}

	@Override
	public void onNotify(int index, int status) {
	}

	@Override
	public void onNotify(int index, String status) {
	}

	@Override
	public void onTunerStatusObtained(AbsTunerStatus tunerStatus) {
	}

	@Override
	public void onTunerHdRadioStatusObtained(TunerHdRadioStatus tunerStatus) {
	}

	@Override
	public void onTunerXmStatusObtained(TunerXmStatus tunerStatus) {
	}

	@Override
	public void onTunerSiriusStatusObtained(TunerSiriusStatus tunerStatus) {
	}

	@Override
	public void onResultFrequencyDirect(boolean result, int index, String freq) {
	}

	@Override
	public void onResultFrequencyDirectHdRadio(boolean result, int device, String freq) {
	}

	@Override
	public void onResultFrequencyDirectXm(boolean result, int device, String freq) {
	}

	@Override
	public void onResultFrequencyDirectSirius(boolean result, int device, String freq) {
	}
}
