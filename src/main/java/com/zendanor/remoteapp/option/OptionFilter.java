/*
 * Audio filter option panel. refresh() reads the renderer and the shared home control, fills a
 * list of filter choices sized to show every row, and sets two switches from the current audio
 * filter status. Tapping a row turns its label into filter number 1 or 2 and sends it with control
 * 0. Toggling a switch sends control 1 (noise shaper) or 2 (DC filter) with value 1 or 0, and each
 * change is also reported as an analytics event. refresh() must run after onFinishInflateEx(),
 * because it uses the views found there.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Switch;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.AudioFilterAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.AudioFilterStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;

public class OptionFilter extends OptionView.OptionViewBase implements CompoundButton.OnCheckedChangeListener {

	private ListView mFilterList;
	private Switch mNoiseSpaperSwitch;
	private Switch mDcFilterSwitch;
	/**
	 * Taken from HomeStatusHolder on each refresh and may be null; every command send checks it
	 * first.
	 */
	private HomeControl mHomeControl;
	/**
	 * These are dimension resource ids, not pixels; refresh converts them to pixel sizes to work
	 * out the list height.
	 */
	private static final int LIST_CELL_HEIGHT = R.dimen.common_dialog_cell_height;
	private static final int LIST_CELL_DIVIDER_HEIGHT = R.dimen.common_dialog_cell_divider_height;

	/**
	 * Set by refresh; both the list sizing and the model check read it.
	 */
	private RendererInfo mRendererInfo;

	public OptionFilter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();
		// Members initialize.
		mFilterList = (ListView) findViewById(R.id.audiofilter_filter_list);
		mNoiseSpaperSwitch = (Switch) findViewById(R.id.noise_shaper_switch);
		mDcFilterSwitch = (Switch) findViewById(R.id.dcfilter_switch);

		// Set listener.
		mNoiseSpaperSwitch.setOnCheckedChangeListener(this);
		// One listener serves both switches; onCheckedChanged tells them apart by comparing the
		// button with each field.
		mDcFilterSwitch.setOnCheckedChangeListener(this);
	}

	@Override
	public String getTitleString() {
		return null;
	}

	@Override
	public int getTitleStringId() {
		return R.string.wd_filter;
	}

	@Override
	public void refresh(DlnaManagerCommon manager) {
		LogUtil.IN();
		mRendererInfo = manager.getRenderer();
		mHomeControl = HomeStatusHolder.getHomeControl();
		// Stays null when there is no home control, so the adapter is then built without a status.
		AudioFilterStatus audioFilterStatus = null;
		if (mHomeControl != null) {
			audioFilterStatus = mHomeControl.getAudioFilterStatus();
		}

		final AudioFilterAdapter listadapter = new AudioFilterAdapter(getContext(), mRendererInfo.getFilterList(), audioFilterStatus);
		mFilterList.setAdapter(listadapter);
		mFilterList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				LogUtil.IN();
				SoundEffect.start(SoundEffect.CLICK);
				int filterNo = -1;
				// The choice is decided by the row's label text from its view holder tag, not by
				// its position.
				String selectFilterName = ((AudioFilterAdapter.AudioFilterViewHolder) view
						.getTag()).getTextView().getText().toString();
				// Labels are compared case-insensitively with the localized filter names; any
				// other label leaves filterNo at -1 and nothing is sent.
				if (selectFilterName
						.equalsIgnoreCase(getContext().getString(R.string.wd_filter_1))) {
					filterNo = 1;
					DMFAHandler.trackEventWithType(
							DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Filter", "Filter1", 0);
				} else if (selectFilterName
						.equalsIgnoreCase(getContext().getString(R.string.wd_filter_2))) {
					filterNo = 2;
					DMFAHandler.trackEventWithType(
							DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Filter", "Filter2", 0);
				}
				LogUtil.d("Filter No : " + filterNo);

				if (mHomeControl != null) {
					AudioFilterStatus audioFilterStatus = mHomeControl.getAudioFilterStatus();
					// A command is sent only for a real change. For example, if the current filter
					// is 1 and the user taps Filter 2, this sends setAudioFilter(0, 2); tapping
					// Filter 1 again sends nothing.
					if (audioFilterStatus.getFilter() != filterNo
							&& filterNo != -1) {
						mHomeControl.setAudioFilter(0, filterNo);
						AudioFilterAdapter adapter = (AudioFilterAdapter) mFilterList
								.getAdapter();
						// Writes the new filter into the local status and hands it to the adapter,
						// so the list marks the new choice without waiting for the device.
						audioFilterStatus.setFilter(filterNo);
						adapter.setAudioFilterStatus(audioFilterStatus);
					}
				}
			}
		});
		int cellHeight = getContext().getResources().getDimensionPixelSize(
				LIST_CELL_HEIGHT);
		int dividerHeight = getContext().getResources().getDimensionPixelSize(
				LIST_CELL_DIVIDER_HEIGHT);
		int fiterListSize = mRendererInfo.getFilterList().size();
		// The rows share dividers only between them, so n rows need n-1 dividers. For example,
		// 48px cells, 1px dividers and 2 filters give (48+1)*2-1 = 97px.
		int fiterListViewHeight = (cellHeight + dividerHeight) * fiterListSize
				- dividerHeight;
		mFilterList.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, fiterListViewHeight));
		LogUtil.d("fiterListSize = " + fiterListSize);

		// For this model type the switches are simply shown as on
		int modelType = mRendererInfo.getModelType();
		boolean isCannotUseDm860Dm500 = (modelType == RendererInfo.MODEL_TYPE_DEMO_NETWORK_AUDIO_PLAYER);
		if (mHomeControl != null) {
			if (isCannotUseDm860Dm500) {
				// The listeners are detached so that the forced setChecked calls below do not
				// reach onCheckedChanged and send commands. They are attached again afterwards.
				mNoiseSpaperSwitch.setOnCheckedChangeListener(null);
				mDcFilterSwitch.setOnCheckedChangeListener(null);
				// noise shaper on by default
				mNoiseSpaperSwitch.setChecked(true);
				// DC Filter ON by default
				mDcFilterSwitch.setChecked(true);
				mNoiseSpaperSwitch.setOnCheckedChangeListener(this);
				mDcFilterSwitch.setOnCheckedChangeListener(this);
			} else {
				AudioFilterStatus filterStatus = mHomeControl
						.getAudioFilterStatus();
				listadapter.setAudioFilterStatus(filterStatus);
				int filterCmdNo = filterStatus.getFilter();
				// Only a status value of 1 counts as on; any other value shows the switch as off.
				boolean isNoiseShaperOn = filterStatus.getNoiseShaper() == 1;
				boolean isDcFilterOn = filterStatus.getDCFilter() == 1;

				LogUtil.d("filterCmdNo =" + filterCmdNo);
				LogUtil.d("isNoiseShaperOn =" + isNoiseShaperOn);
				LogUtil.d("isDcFilterOn =" + isDcFilterOn);
				mNoiseSpaperSwitch.setChecked(isNoiseShaperOn);
				mDcFilterSwitch.setChecked(isDcFilterOn);
			}
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SoundEffect.start(SoundEffect.CLICK);
		LogUtil.IN();
		// Both stay at -1 only until one branch below assigns them. Control is 1 or 2 and value is
		// 1 or 0.
		int control = -1;
		int value = -1;
		if (buttonView == mNoiseSpaperSwitch) {
			control = 1;
			if (isChecked) {
				value = 1;
				DMFAHandler.trackEventWithType(
						DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Noise Shaper", "On", 0);
			} else {
				value = 0;
				DMFAHandler.trackEventWithType(
						DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Noise Shaper", "Off", 0);
			}
			LogUtil.d("control = " + control);
			LogUtil.d("value = " + value);
		} else {
			// Any button other than the noise shaper switch is treated as the DC filter switch.
			control = 2;
			if (isChecked) {
				value = 1;
				DMFAHandler.trackEventWithType(
						DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "DC Filter", "On", 0);
			} else {
				value = 0;
				DMFAHandler.trackEventWithType(
						DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "DC Filter", "Off", 0);
			}
			LogUtil.d("control = " + control);
			LogUtil.d("value = " + value);
		}
		// Without a home control, the click only plays the sound and records the analytics event.
		if (mHomeControl != null) {
			LogUtil.d("calling setAudioFilter control = " + control);
			LogUtil.d("setAudioFilter value = " + value);

			mHomeControl.setAudioFilter(control, value);
		}
	}

}
