/*
 * Lets the user pick one speaker-select option from a single-choice list built from the device's
 * surround-parameter capability. initialize inflates the list and reads the capability through
 * getDataFromDeviceInfo. It then fills the rows with localized names, creates a
 * SurroundParameterControl and, if the device supports reads, asks for the current "spsel" value.
 * A row click sends the command number at the same index, and status callbacks move the checked
 * row and set the gray-out state through updateView. onPaused releases the control, and the next
 * initialize creates a new one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.List;

public class SpeakerSelectSetup extends SetupFuncBaseLayoutView {

	private SurroundParameter.SpeakerSelect mDevInfoSpeakerSelect;
	SetupFuncListItemSingleChoiceAdapter mAdapter;
	private SurroundParameterControl mControl;
	private boolean mEnabledGetSurroundParameter = false;
	private boolean mEnabledSetSurroundParameter = false;

	public SpeakerSelectSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * {@inheritdoc}
	 */
	@Override
	public int getTitle() {
		// Falls back to the generic speaker-select string when the device's display name has no
		// entry in the localization map; it reads the device-info entry that initialize loads.
		int id = R.string.wd_speaker_select;
		String title = mDevInfoSpeakerSelect.getDispName();
		if (SurroundParameter.sDispNameLocalizeMap.containsKey(title)) {
			id = SurroundParameter.sDispNameLocalizeMap.get(title);
		}

		return id;
	}

	/**
	 * {@inheritdoc}
	 */
	@Override
	public CharSequence getTitleVariable() {
		// Unlike getTitle, this returns text: the localized string when the display name is a map
		// key, otherwise the device's raw display name.
		String title = mDevInfoSpeakerSelect.getDispName();
		if (SurroundParameter.sDispNameLocalizeMap.containsKey(title)) {
			int id = SurroundParameter.sDispNameLocalizeMap.get(title);
			return getContext().getResources().getString(id);
		}
		return title;
	}

	/**
	 * {@inheritdoc}
	 */
	@Override
	public void onPaused() {
		if (mControl != null) {
			// Clearing the field matters because initialize only creates a control when mControl
			// is null.
			mControl.unInit();
			mControl = null;
		}
		super.onPaused();
	}

	/**
	 * {@inheritdoc}
	 */
	@Override
	public void initialize(Object data) {
		super.initialize(findViewById(R.id.include_setup_func_layout_view));

		mExpTextView.setText(R.string.wd_sentence_speaker_select_help_text);
		// The gray-out text is cleared here; whether the view is grayed out is decided later in
		// updateView.
		mGrayOutTextView.setText("");

		// With attachToRoot true the list layout is added to mContentsViewArea directly, so the
		// lookup on that area finds the list.
		LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view, mContentsViewArea, true);
		ListView list = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
		list.setOnItemClickListener(mItemListViewOnItemClickListener);

		mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
		list.setAdapter(mAdapter);

		getDataFromDeviceInfo();

		// On this path the list stays empty and no control is created, so no status arrives and
		// updateView never runs.
		if (mDevInfoSpeakerSelect == null || !mDevInfoSpeakerSelect.isControl()) {
			LogUtil.d("DeviceInfo error: " + mDevInfoSpeakerSelect);
			return;
		}

		// Rows keep the device list's order, so a row position indexes both getListDispNameList
		// and getListCmdNoList; clicking row 2 sends the command number at index 2.
		for (String item : mDevInfoSpeakerSelect.getListDispNameList()) {
			String title = item;
			if (SurroundParameter.sDispNameLocalizeMap.containsKey(item)) {
				int id = SurroundParameter.sDispNameLocalizeMap.get(item);
				title = getContext().getResources().getString(id);
			}
			mAdapter.addItem(title);
		}

		DlnaManagerCommon manager = mDlnaManagerCommon.get();
		if (mControl == null) {
			mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
		}

		// Without read support no row is preselected and the gray-out state is left unchanged.
		if (mEnabledGetSurroundParameter) {
			List<String> requestList = Collections.singletonList("spsel");
			mControl.requestSurroundParameter(true, requestList);
		}
	}

	/**
	 * Gets data of this function from deviceinfo.
	 */
	private void getDataFromDeviceInfo() {
		SurroundParameter deviceInfoSurround = getRendererInfo().getDeviceCapabilitySurroundParameter();
		if (deviceInfoSurround != null) {
			mDevInfoSpeakerSelect = deviceInfoSurround.getSpeakerSelect();
			mEnabledGetSurroundParameter = deviceInfoSurround.isAvailableGetSurroundParameter();
			mEnabledSetSurroundParameter = deviceInfoSurround.isAvailableSetSurroundParameter();
		}
	}

	private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LogUtil.d("List position: " + position);

			SoundEffect.start(SoundEffect.CLICK);

			// The row is checked before the device answers; a later status notification can move
			// the check to another row.
			mAdapter.setPosition(position);

			int cmdNo = mDevInfoSpeakerSelect.getListCmdNoList().get(position);
			if (mEnabledSetSurroundParameter) {
				ParamStatus paramStatus = new ParamStatus("spsel", String.valueOf(cmdNo));
				mControl.setSurroundParameter(paramStatus);
			}

			// The event's action uses the raw device display name, not the localized row text.
			String category = "Audio - " + mDevInfoSpeakerSelect.getFuncName() + " List";
			String action = mDevInfoSpeakerSelect.getListDispNameList().get(position);
			DMFAHandler.trackEventWithType(
					DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
					category, action, 0);
		}
	};

	/**
	 * Updates view to SurroundParameterStatus.
	 *
	 * @param status the status.
	 */
	private void updateView(SurroundParameterStatus status) {
		// Gray-out is lifted only for an "spsel" entry with CONTROL_ENABLE; an enabled value that
		// is not in the command list lifts gray-out but leaves the checked row as it was.
		boolean grayOut = true;
		ParamStatus param = status.getParamStatus("spsel");
		if (param != null) {
			int control = param.getControl();
			int cmdNo = param.getValueInt();
			LogUtil.d("spsel status : " + control + ", value : " + cmdNo);

			if (control == ParamStatus.CONTROL_ENABLE) {
				List<Integer> list = mDevInfoSpeakerSelect.getListCmdNoList();
				if (list.contains(cmdNo)) {
					int position = list.indexOf(cmdNo);
					mAdapter.setPosition(position);
				}
				grayOut = false;
			}
		}
		enableGrayOutView(grayOut);
	}

	/**
	 * The first response to the request and later change notifications both go through updateView,
	 * so the view handles them the same way.
	 */
	private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {
		@Override
		public void onNotifyStatusObtained(SurroundParameterStatus status) {
			LogUtil.IN();

			updateView(status);
		}

		@Override
		public void onNotify(SurroundParameterStatus status) {
			LogUtil.IN();

			updateView(status);
		}
	};
}
