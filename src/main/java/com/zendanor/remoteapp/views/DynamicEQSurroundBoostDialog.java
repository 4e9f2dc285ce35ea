/*
 * Shows the device's surround boost values as a single-choice list and keeps the checked row in
 * step with the device. The constructor reads the device capabilities through setSetupData and
 * fills the list from the localized display names. refresh creates the control object with a
 * listener when none exists, then, if reading is allowed, fetches the "surroundlevelcompensation"
 * status and passes it to updateView, which every listener notification also calls. Tapping a row
 * checks it and, if setting is allowed, passes that row's command number and display name to the
 * callback. onPaused releases the control, so the next refresh creates a new one.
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
import com.zendanor.remoteapp.service.deviceinfo.AudysseyDynamicEQSurroundBoost;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.setup.AudysseyDialogCallback;

import java.lang.ref.WeakReference;
import java.util.List;

public class DynamicEQSurroundBoostDialog extends AbsSetupFuncBaseDialog {
	/**
	 * Created only in refresh and cleared in onPaused; null means no control object is active.
	 */
	private AudysseyControl mAudysseyControl = null;
    private AudysseyDynamicEQSurroundBoost mDevInfoDynamicEQSurroundBoost;
    private SetupFuncListItemSingleChoiceAdapter mAdapter;
    /**
     * Set by setSetupData from the device capability; it stays false when no capability data is
     * found, so refresh never reads status.
     */
    private boolean mEnableGetAudyssey;
    private boolean mEnableSetAudyssey;
    /**
     * Held weakly, so every use fetches it again and skips its work once it has been cleared.
     */
    private WeakReference<AudysseyDialogCallback> mWeakAudysseyDialogCallback;

	/**
	 * Constructor
	 * @param contexts
	 * @param themeId
	 * @param audysseyDialogCallback
	 */
	public DynamicEQSurroundBoostDialog(Context contexts, int themeId, AudysseyDialogCallback audysseyDialogCallback) {
		super(contexts, themeId);
		this.mWeakAudysseyDialogCallback = new WeakReference<AudysseyDialogCallback>(audysseyDialogCallback);

        DlnaManagerCommon dlnaManagerCommon = audysseyDialogCallback.getDlnaManagerCommon();
        // Without a manager the constructor returns before inflating anything, which leaves
        // mAdapter null and the content area empty.
        if(dlnaManagerCommon == null) {
        	return;
        }

		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		// Passing true attaches the inflated layout to mContentsViewArea, which is why the list is
		// looked up in that area below.
		inflater.inflate(R.layout.setup_func_list_view_dialog, this.mContentsViewArea, true);

        ListView listview = (ListView)this.mContentsViewArea.findViewById(R.id.setup_func_list_view);
        listview.setOnItemClickListener(mItemListViewOnItemClickListener);

        mAdapter = new SetupFuncListItemSingleChoiceAdapter(this.getContext());
        listview.setAdapter(mAdapter);

        // setSetupData must run before this check because it is what fills
        // mDevInfoDynamicEQSurroundBoost. When the info is missing or not controllable, the
        // adapter stays attached but has no rows.
        setSetupData();
        if(mDevInfoDynamicEQSurroundBoost == null
        		|| mDevInfoDynamicEQSurroundBoost.isControl() == false) {
        	LogUtil.d("DeviceInfo error: " + mDevInfoDynamicEQSurroundBoost);
        	return;
        }

        // Rows are added in display-name list order, so a row position is also an index into
        // getValueCmdNoList for updateView and the click listener.
        for(String valueDispName : mDevInfoDynamicEQSurroundBoost.getValueDispNameList()) {
        	String dispName = Audyssey.getLocalizedString(this.getContext(), valueDispName);
        	mAdapter.addItem(dispName);
        }
	}

	@Override
	public void onPaused() {
		LogUtil.IN();

		// Releasing and nulling the control makes the next refresh create a fresh one with the
		// listener.
		if(mAudysseyControl != null) {
			mAudysseyControl.unInit();
			mAudysseyControl = null;
		}

		super.onPaused();
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		LogUtil.IN();

		// A null argument falls back to the callback's manager; if neither is available, refresh
		// does nothing.
		if(dlnaManagerCommon == null) {
			final AudysseyDialogCallback audysseyDialogCallback = this.mWeakAudysseyDialogCallback.get();
			if(audysseyDialogCallback != null) {
				dlnaManagerCommon = audysseyDialogCallback.getDlnaManagerCommon();
			}
		}
		if(dlnaManagerCommon != null) {
			if(mAudysseyControl == null) {
				mAudysseyControl = dlnaManagerCommon.createAudysseyControl(onAudysseyListener);
			}
			if(mEnableGetAudyssey) {
				String[] target = { "surroundlevelcompensation" };
				// The returned status is applied at once; later changes arrive through
				// onAudysseyListener and go through the same updateView.
				AudysseyStatus audysseyStatus = mAudysseyControl.getAdysseyStatus(target, true);
				updateView(audysseyStatus);
			 }
		}
	}

	private void setSetupData() {
		AudysseyDialogCallback audysseyDialogCallback = this.mWeakAudysseyDialogCallback.get();
		DlnaManagerCommon dlnaManagerCommon = null;
		if( audysseyDialogCallback != null) {
			 dlnaManagerCommon = audysseyDialogCallback.getDlnaManagerCommon();
		}
		if(dlnaManagerCommon == null) {
			return;
		}
		//Retrieves setup values
		Audyssey audyssey = dlnaManagerCommon.getRenderer().getDeviceCapabilitySetupAudyssey();
		if(audyssey != null) {
			mEnableGetAudyssey = audyssey.isAvailableGetAudyssey();
            mEnableSetAudyssey = audyssey.isAvailableSetAudyssey();
            if(audyssey.getDynamicEQSurroundBoost() != null){
            	mDevInfoDynamicEQSurroundBoost = audyssey.getDynamicEQSurroundBoost();
            }
		}
	}

	/**
	 * Applies the obtained status to the view
	 *
	 * @param audys
	 *
	 */
	private void updateView(AudysseyStatus audys){
			//Set Dynamic EQ Surround Boost setting data
			ParamStatus status = audys.getmAudysseyDynamicEQSurroundBoost();
			// The reported value is mapped to a row by its position in the command-number list.
			// For example, with the list [3, 5] and a reported value of 5, row 1 is checked. A
			// value that is not in the list leaves the current selection unchanged.
			if(status != null && status.getControl() == ParamStatus.CONTROL_ENABLE && mDevInfoDynamicEQSurroundBoost != null) {
				int iVal = status.getValueInt();
				List<Integer> mCmdList = mDevInfoDynamicEQSurroundBoost.getValueCmdNoList();
				if(mCmdList.contains(iVal)) {
					int index = mCmdList.indexOf(iVal);
					mAdapter.setPosition(index);
				}
			}
	}

	/**
	 * Listview event listener
	 */
	private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.d("List position: " + position);
            SoundEffect.start(SoundEffect.CLICK);

            // The row is checked locally first, so it shows as selected even when setting is not
            // allowed and nothing is sent.
            mAdapter.setPosition(position);

            if(mEnableSetAudyssey){
            	// The same position indexes both the display-name list and the command-number
            	// list, so both lists must line up entry for entry.
            	String valueDispName = mDevInfoDynamicEQSurroundBoost.getValueDispNameList().get(position);
            	int cmd = mDevInfoDynamicEQSurroundBoost.getValueCmdNoList().get(position);

        		final AudysseyDialogCallback audysseyDialogCallback = DynamicEQSurroundBoostDialog.this.mWeakAudysseyDialogCallback.get();
        		if(audysseyDialogCallback != null) {
        			audysseyDialogCallback.setAudysseyDynamicEQSurroundBoost(cmd, valueDispName);
        		}
            }
        }
    };

	/**
	 * Both the change notification and the status-obtained notification apply the status the same
	 * way.
	 */
	private AudysseyListener onAudysseyListener = new AudysseyListener() {
		@Override
        public void onNotify(AudysseyStatus audys) {
			LogUtil.IN();

			updateView(audys);
        }
		@Override
		public void onNotifyStatusObtained(AudysseyStatus audys) {
			LogUtil.IN();

			updateView(audys);
		}
	};
}
