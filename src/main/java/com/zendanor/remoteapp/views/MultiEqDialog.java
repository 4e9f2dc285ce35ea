/*
 * Shows the MultEQ curve options a connected device currently allows as a single-choice list, and
 * passes the chosen option's command number to the owning callback. The constructor reads device
 * capabilities and sets the explanation text. Each refresh obtains an AudysseyControl, rebuilds
 * mEnableDispNameItems from the enabled curve types, refills the adapter with localized names and
 * selects the current value. Status notifications re-run that selection. onPaused releases the
 * control, and the next refresh creates a new one. The callback is held weakly, so every use
 * checks whether it is still present.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.service.AudysseyControl;
import com.zendanor.remoteapp.service.AudysseyListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyMultEq;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.setup.AudysseyDialogCallback;
import com.zendanor.remoteapp.setup.AudysseySetup;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MultiEqDialog extends AbsSetupFuncBaseDialog  {
	private SetupFuncListItemSingleChoiceAdapter mAdapter;
	private WeakReference<AudysseyDialogCallback> mWeakAudysseyDialogCallback;
	private AudysseyControl mAudysseyControl = null;
	private Map<String, Integer> mMultEqMap;
	private boolean mEnableGetAudyssey;
	private boolean mEnableSetAudyssey;
	private boolean mEnableGetEQCurveType;
	private List<String> mEnableDispNameItems = null;
	private AudysseyMultEq mDevInfoMultEq;

	private AdapterView.OnItemClickListener mItemListViewOnItemClickListener =
			new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LogUtil.d("List position: " + position);
			SoundEffect.start(SoundEffect.CLICK);
			mAdapter.setPosition(position);
			// The row is still highlighted when setting is not supported, but nothing is sent.
			if (mEnableSetAudyssey) {
				int cmdNo = -1;
				int indexNo = -1;
				String step = mEnableDispNameItems.get(position);
				indexNo = mDevInfoMultEq.getValueDispNameList().indexOf(step);
				cmdNo = mDevInfoMultEq.getValueCmdNoList().get(indexNo);
				AudysseyDialogCallback audysseyDialogCallback = mWeakAudysseyDialogCallback.get();
				if (audysseyDialogCallback != null) {
					audysseyDialogCallback.setAudysseyMultEq(cmdNo, step);
				}
			}
		}
	};

	private AudysseyListener onAudysseyListener = new AudysseyListener() {
		// Both a change notification and an explicit status fetch lead to the same reselection.
		@Override
		public void onNotify(AudysseyStatus audysseyStatus) {
			LogUtil.IN();
			updateView(audysseyStatus);
		}

		@Override
		public void onNotifyStatusObtained(AudysseyStatus audysseyStatus) {
			LogUtil.IN();
			updateView(audysseyStatus);
		}
	};

	public MultiEqDialog(Context context, int theme, AudysseyDialogCallback audysseyDialogCallback) {
		super(context, theme);
		// The list layout goes into the content area supplied by the base dialog, which must exist
		// before this point.
		LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view_dialog,
				mContentsViewArea, true);
		ListView dlg_listview = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
		dlg_listview.setOnItemClickListener(mItemListViewOnItemClickListener);

		mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
		dlg_listview.setAdapter(mAdapter);

		// keep AudysseyDialogCallback weakly; DlnaManagerCommon is obtained through it
		mWeakAudysseyDialogCallback = new WeakReference<AudysseyDialogCallback>(audysseyDialogCallback);

		// Runs after the weak reference is assigned, because it reads the DlnaManagerCommon
		// through the callback.
		setSetupData();

		// Without device info, or when the device reports no control, the dialog keeps its list
		// but gets no explanation text.
		if (mDevInfoMultEq == null || !mDevInfoMultEq.isControl()) {
			LogUtil.d("DeviceInfo error: " + mDevInfoMultEq);
			return;
		}

		// Display names other than the three listed keep the plain MultEQ explanation.
		int msgId = R.string.wd_multeq_explanation;
		String dispname = mDevInfoMultEq.getDispName();
		if (dispname.equals("MultEQ")) {
			msgId = R.string.wd_multeq_explanation;
		} else if (dispname.equals("MultEQ XT")) {
			msgId = R.string.wd_multeq_xt_explanation;
		} else if (dispname.equals("MultEQ XT32")) {
			msgId = R.string.wd_multeq_xt32_explanation;
		}
		setExpText(getContext().getResources().getString(msgId));
	}

	@Override
	public void onPaused() {
		LogUtil.IN();
		// Released here so that refresh creates a fresh control with the listener on resume.
		if (mAudysseyControl != null) {
			mAudysseyControl.unInit();
			mAudysseyControl = null;
		}
		super.onPaused();
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		LogUtil.IN();

		// A null argument falls back to the callback's manager. If neither is available, the
		// refresh does nothing.
		DlnaManagerCommon _dlnaManagerCommon = dlnaManagerCommon;
		AudysseyDialogCallback audysseyDialogCallback;

		if (_dlnaManagerCommon == null) {
			audysseyDialogCallback = mWeakAudysseyDialogCallback.get();
			if (audysseyDialogCallback != null) {
				_dlnaManagerCommon = audysseyDialogCallback.getDlnaManagerCommon();
			} else {
				_dlnaManagerCommon = null;
			}
		}

		if (_dlnaManagerCommon == null) {
			return;
		}

		if (mAudysseyControl == null) {
		mAudysseyControl = _dlnaManagerCommon.createAudysseyControl(onAudysseyListener);
		}

		// The enabled items are fetched before the adapter is cleared so the list is rebuilt from
		// current data. Without this capability, the previous list is reused, which may be null.
		if (mEnableGetEQCurveType && mDevInfoMultEq != null) {
			// get Audyssey EQ Curve Type
			List<ParamStatus> list = mAudysseyControl.getAudysseyEQCurveType(true);
			updateListItems(list);
		}

		mAdapter.clearItems();
		if (mEnableDispNameItems != null && !mEnableDispNameItems.isEmpty()) {
			int mapSetupDispNameLocalizeID = -1;
			for (String dispname : mEnableDispNameItems) {
				// Names with no entry in the localization map are shown as the device reports
				// them.
				if (AudysseySetup.sAudysseyDispNameLocalizeMap.containsKey(dispname)) {
					mapSetupDispNameLocalizeID = AudysseySetup.sAudysseyDispNameLocalizeMap.get(dispname);
					dispname = getContext().getResources().getString(mapSetupDispNameLocalizeID);
				}
				mAdapter.addItem(dispname);
			}
		}

		if (mEnableGetAudyssey) {
			// get Audyssey
			String targetStatus[] = {"multeq"};
			AudysseyStatus audysseyStatus = mAudysseyControl.getAdysseyStatus(targetStatus, true);
			updateView(audysseyStatus);
		}

		return;
	}

	/**
	 * Reads the Setup-Audyssey capability: the get/set flags, the MultEQ device info, and a
	 * display-name-to-command map. Each flag stays false if the manager or capability is missing.
	 */
	private void setSetupData() {
		DlnaManagerCommon dlnaManagerCommon;
		Audyssey deviceCapabilitySetupAudyssey;
		AudysseyDialogCallback audysseyDialogCallback = mWeakAudysseyDialogCallback.get();
		if (audysseyDialogCallback != null) {
			dlnaManagerCommon = audysseyDialogCallback.getDlnaManagerCommon();
		} else {
			dlnaManagerCommon = null;
		}
		if (dlnaManagerCommon != null) {
			// get DeviceCapability(Setup-Audyssey)
			deviceCapabilitySetupAudyssey =
				dlnaManagerCommon.getRenderer().getDeviceCapabilitySetupAudyssey();
			if (deviceCapabilitySetupAudyssey != null) {
				mEnableGetAudyssey = deviceCapabilitySetupAudyssey.isAvailableGetAudyssey();
				mEnableSetAudyssey = deviceCapabilitySetupAudyssey.isAvailableSetAudyssey();
				mEnableGetEQCurveType = deviceCapabilitySetupAudyssey.isAvailableGetAudysseyEQCurveType();
				if (deviceCapabilitySetupAudyssey.getMultEq() != null) {
					int cmdNo = -1;
					mDevInfoMultEq = deviceCapabilitySetupAudyssey.getMultEq();
					if (mMultEqMap != null) {
						mMultEqMap.clear();
						mMultEqMap = null;
					}
					mMultEqMap = new HashMap<String, Integer>();
					for (int tmp : mDevInfoMultEq.getValueCmdNoList()) {
						cmdNo = tmp;
						// indexOf returns the first match, so a repeated command number maps to
						// its first display name.
						int indexNo = mDevInfoMultEq.getValueCmdNoList().indexOf(cmdNo);
						String step = mDevInfoMultEq.getValueDispNameList().get(indexNo);
						mMultEqMap.put(step, cmdNo);
					}
				}
			}
		}

		return;
	}

	/**
	 * description:Collects the display names of the MultEQ items that are enabled.
	 *
	 * @param statusList <ParamStatus>
	 */
	private void updateListItems(List<ParamStatus> statusList) {
		// Visits the device's command numbers in order and takes the first status entry with the
		// same value. The name is kept only when that entry is enabled, so the list follows the
		// device order, not the status order.
		if (mEnableDispNameItems != null) {
			mEnableDispNameItems.clear();
			mEnableDispNameItems = null;
		}
		mEnableDispNameItems = new ArrayList<String>();
		List<Integer> valueCmdNoList = mDevInfoMultEq.getValueCmdNoList();
		for (int cmdNoTmp : valueCmdNoList) {
			for (ParamStatus status : statusList) {
				if (cmdNoTmp == status.getValueInt()) {
					int control = status.getControl();
					LogUtil.d("GetAudysseyEQCurveType : cmdNo:" + status.getValueInt()
							+ " " + "control:" + control);
					if (control == ParamStatus.CONTROL_ENABLE) {
						int indexNo = valueCmdNoList.indexOf(cmdNoTmp);
						String dispName = mDevInfoMultEq.getValueDispNameList().get(indexNo);
						mEnableDispNameItems.add(dispName);
					}
					break;
				}
			}
		}
	}

	/**
	 * description:Selects the list item matching the current MultEQ value.
	 *
	 * @param audysseyStatus (Audyssey)
	 */
	private void updateView(AudysseyStatus audysseyStatus) {
		// Selects the row of the reported MultEQ value among the enabled names. If the value is
		// disabled or absent, the selection is unchanged. If the name is not in the list, position
		// −1 is passed.
		if (audysseyStatus != null) {
			ParamStatus multEqParamStatus = audysseyStatus.getAudysseyMultEq();
			if (multEqParamStatus != null) {
				int multEqControl = multEqParamStatus.getControl();
				int multEqValue = multEqParamStatus.getValueInt();
				if (multEqControl == ParamStatus.CONTROL_ENABLE) {
					List<Integer> valueCmdNoList = mDevInfoMultEq.getValueCmdNoList();
					if (valueCmdNoList.contains(multEqValue)) {
						int multEqIndexNo = valueCmdNoList.indexOf(multEqValue);
						String multEqDispName =
								mDevInfoMultEq.getValueDispNameList().get(multEqIndexNo);
						int enabledItemPosition = (mEnableDispNameItems == null)
								? -1 : mEnableDispNameItems.indexOf(multEqDispName);
						mAdapter.setPosition(enabledItemPosition);
					}
				}
			}
		}
		return;
	}

}
