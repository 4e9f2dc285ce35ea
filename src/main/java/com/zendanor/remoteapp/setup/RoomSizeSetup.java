/*
 * Shows the renderer's room-size options as a single-choice list, marks the option the device
 * reports, and sends the chosen option back. initialize reads the capability into
 * mDevInfoRoomSize, fills the adapter in the order of getListDispNameList, and creates mControl.
 * List position i stands for entry i of getListCmdNoList, and both updateView and the click
 * handler rely on that match. Status notifications go through mOnSurroundParameterListener to
 * updateView, which lifts the gray-out only when the device reports the parameter as controllable.
 * onPaused releases mControl, so the next initialize builds a new one.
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

public class RoomSizeSetup extends SetupFuncBaseLayoutView {
	SetupFuncListItemSingleChoiceAdapter mAdapter;
	private SurroundParameterControl mControl;
	/**
	 * Filled by getDataFromDeviceInfo during initialize; getTitle, getTitleVariable, updateView
	 * and the click handler read it afterwards.
	 */
	private SurroundParameter.RoomSize mDevInfoRoomSize;
	/**
	 * Both flags stay false when the renderer reports no surround-parameter capability, so no
	 * request or set is sent in that case.
	 */
	private boolean mEnabledGetSurroundParameter = false;
	private boolean mEnabledSetSurroundParameter = false;

	public RoomSizeSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getTitle() {
		// Falls back to the generic room-size string when the display name has no entry in
		// sDispNameLocalizeMap.
		int ret = R.string.wd_room_size;
		String key = mDevInfoRoomSize.getDispName();
		if (SurroundParameter.sDispNameLocalizeMap.containsKey(key))
			ret = SurroundParameter.sDispNameLocalizeMap.get(key);
		return ret;
	}

	@Override
	public CharSequence getTitleVariable() {
		String key = mDevInfoRoomSize.getDispName();
		if (SurroundParameter.sDispNameLocalizeMap.containsKey(key)) {
			int resId = SurroundParameter.sDispNameLocalizeMap.get(key);
			return getContext().getResources().getString(resId);
		}
		// Names with no map entry are shown exactly as the device sends them.
		return key;
	}

	@Override
	public void onPaused() {
		if (null != mControl) {
			mControl.unInit();
			mControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object arg) {
		// The argument is a View, so this resolves to the base class's initialize(View), which
		// binds the shared areas and turns the gray-out on.
		super.initialize(findViewById(R.id.include_setup_func_layout_view));
		mExpTextView.setText(R.string.wd_sentence_room_size_help_text);
		mGrayOutTextView.setText("");

		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		layoutInflater.inflate(R.layout.setup_func_list_view, mContentsViewArea, true);
		ListView listView = (ListView)mContentsViewArea.findViewById(R.id.setup_func_list_view);
		listView.setOnItemClickListener(mItemListViewOnItemClickListener);

		mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
		listView.setAdapter(mAdapter);

		getDataFromDeviceInfo();

		// On this early return the list stays empty and no control is created, so the gray-out set
		// by the base initialize stays visible.
		if (null == mDevInfoRoomSize || false == mDevInfoRoomSize.isControl()) {
			LogUtil.d("DeviceInfo error: " + mDevInfoRoomSize);
			return;
		}

		// Items are added in device order so that adapter position matches the index into
		// getListCmdNoList; names without an entry in the room-size map are shown unchanged.
		for (String dispName : mDevInfoRoomSize.getListDispNameList()) {
			if (SurroundParameter.sDispNameRoomSizeLocalizeMap.containsKey(dispName)) {
				int resId = SurroundParameter.sDispNameRoomSizeLocalizeMap.get(dispName);
				dispName = getContext().getResources().getString(resId);
			}
			mAdapter.addItem(dispName);
		}

		DlnaManagerCommon manager = mDlnaManagerCommon.get();

		// An existing control is reused; onPaused clears it, so a resumed view gets a fresh
		// control.
		if (null == mControl)
			mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
		// Without get support nothing is requested here, so the view changes only if a
		// notification arrives on its own.
		if (mEnabledGetSurroundParameter) {
			List<String> nameList = Collections.singletonList("roomsize");
			mControl.requestSurroundParameter(true, nameList);
		}
	}

	private void getDataFromDeviceInfo() {
		SurroundParameter devInfoSurroundParameter = getRendererInfo().getDeviceCapabilitySurroundParameter();
		if (null != devInfoSurroundParameter) {
			mDevInfoRoomSize = devInfoSurroundParameter.getRoomSize();
			mEnabledGetSurroundParameter = devInfoSurroundParameter.isAvailableGetSurroundParameter();
			mEnabledSetSurroundParameter = devInfoSurroundParameter.isAvailableSetSurroundParameter();
		}
	}

	private void updateView(SurroundParameterStatus status) {
		// True keeps the list grayed out; only a status that reports roomsize as CONTROL_ENABLE
		// clears it.
		boolean enableVaule = true;

		ParamStatus paramStatus =  status.getParamStatus("roomsize");
		if (null != paramStatus) {
			int control = paramStatus.getControl();
			int value = paramStatus.getValueInt();
			LogUtil.d("roomsize status : " + control + ", value : " + value);
			if (control == ParamStatus.CONTROL_ENABLE) {
				enableVaule = false;
				List<Integer> cmdNoList = mDevInfoRoomSize.getListCmdNoList();
				// The status carries a command number, not a position: with a cmdNo list of [3, 5,
				// 7] and value 5, position 1 is selected. A value not in the list leaves the
				// selection as it was, while the gray-out is still removed.
				if (cmdNoList.contains(value)) {
					int i = cmdNoList.indexOf(value);
					mAdapter.setPosition(i);
				}
			}
		}

		enableGrayOutView(enableVaule);
	}

	private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			LogUtil.d("List position: " + position);
			SoundEffect.start(SoundEffect.CLICK);
			// The selection is shown at once, before any device reply; a later notification moves
			// it to whatever the device reports.
			mAdapter.setPosition(position);

			int cmdNo = mDevInfoRoomSize.getListCmdNoList().get(position);

			if (mEnabledSetSurroundParameter) {
				// The command number is sent as a string, e.g. position 2 of [3, 5, 7] sends "7".
				ParamStatus paramStatus = new ParamStatus("roomsize", String.valueOf(cmdNo));
				mControl.setSurroundParameter(paramStatus);
			}
			// The event uses the raw display name from the device, not the localized list text.
			String gaCategory = "Audio - " + mDevInfoRoomSize.getFuncName()	+ " List";
			String gaAction = mDevInfoRoomSize.getListDispNameList().get(position);
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,  gaCategory, gaAction, 0);
		}
	};

	private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {
		@Override
		public void onNotify(SurroundParameterStatus status) {
			LogUtil.IN();
			updateView(status);
		}
		@Override
		public void onNotifyStatusObtained(SurroundParameterStatus status) {
			LogUtil.IN();
			updateView(status);
		}
	};
}
