/*
 * Shows the device's dynamic volume values as a single-choice list under a fixed explanation text,
 * and keeps the checked row in step with the device. The constructor sets the explanation, builds
 * the list, reads the capabilities through setSetupData, and adds one localized row per display
 * name. refresh creates the control object when none exists, then, if reading is allowed, fetches
 * the "dynamicvol" status and passes it to updateView, as every listener notification also does.
 * Tapping a row checks it and, if setting is allowed, passes that row's command number and display
 * name to the callback. onPaused releases the control.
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
import com.zendanor.remoteapp.service.deviceinfo.AudysseyDynamicVolume;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.setup.AudysseyDialogCallback;

import java.lang.ref.WeakReference;
import java.util.List;

public class DynamicVolumeDialog extends AbsSetupFuncBaseDialog {
	/**
	 * Created only by refresh and cleared by onPaused, so every refresh after a pause gets a new
	 * control bound to onAudysseyListener.
	 */
	private AudysseyControl mAudysseyControl = null;

	private AudysseyDynamicVolume mDevInfoDynamicVolume;
	private boolean mEnableGetAudyssey;
    private boolean mEnableSetAudyssey;

    private SetupFuncListItemSingleChoiceAdapter mAdapter;
    /**
     * Held weakly and fetched again at each use; work that needs the callback is skipped once it
     * has been cleared.
     */
    private WeakReference<AudysseyDialogCallback> mWeakAudysseyDialogCallback;

	/**
	 * Constructor
	 * @param contexts
	 * @param themeId
	 * @param audysseyDialogCallback
	 */
	public DynamicVolumeDialog(Context contexts, int themeId, AudysseyDialogCallback audysseyDialogCallback) {
		super(contexts, themeId);

		this.mWeakAudysseyDialogCallback = new WeakReference<AudysseyDialogCallback>(audysseyDialogCallback);

        DlnaManagerCommon dlnaManagerCommon = audysseyDialogCallback.getDlnaManagerCommon();
        // Without a manager the constructor stops before the explanation and list are set up,
        // which leaves mAdapter null.
        if(dlnaManagerCommon == null) {
        	return;
        }

		//Updating the setup explanation dialog
        this.setExpText(this.getContext().getResources().getString(R.string.wd_dynamic_volume_explanation));

		LayoutInflater inflater = LayoutInflater.from(this.getContext());
		// The layout is attached directly to mContentsViewArea, which is where the list is then
		// looked up.
		inflater.inflate(R.layout.setup_func_list_view_dialog, this.mContentsViewArea, true);

        ListView listview = (ListView)this.mContentsViewArea.findViewById(R.id.setup_func_list_view);
        listview.setOnItemClickListener(mItemListViewOnItemClickListener);

        mAdapter = new SetupFuncListItemSingleChoiceAdapter(this.getContext());
        listview.setAdapter(mAdapter);

        // setSetupData fills mDevInfoDynamicVolume, so it must come before this check; when the
        // info is missing or not controllable, the list stays empty.
        setSetupData();
        if(mDevInfoDynamicVolume == null
        		|| mDevInfoDynamicVolume.isControl() == false) {
        	LogUtil.d("DeviceInfo error: " + mDevInfoDynamicVolume);
        	return;
        }

        // Row order follows the display-name list, so a row position also indexes
        // getValueCmdNoList.
        for(String dispName : mDevInfoDynamicVolume.getValueDispNameList()) {
        	String valueDispName = Audyssey.getLocalizedString(this.getContext(), dispName);
        	mAdapter.addItem(valueDispName);
        }
	}

	@Override
	public void onPaused() {
		LogUtil.IN();

		if(mAudysseyControl != null) {
			mAudysseyControl.unInit();
			mAudysseyControl = null;
		}

		super.onPaused();
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		LogUtil.IN();

		// A null argument falls back to the callback's manager; when neither is available, refresh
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
			if(mEnableGetAudyssey){
				// Only the dynamic volume entry is requested, and the returned status is shown at
				// once.
				String[] target = { "dynamicvol" };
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
            if(audyssey.getDynamicVolume() != null){
            	mDevInfoDynamicVolume = audyssey.getDynamicVolume();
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
			//Set Dynamic Volume setting data
			ParamStatus status = audys.getAudysseyDynamicVolume();
			// A reported value is matched to a row by its index in the command-number list. For
			// example, with the list [0, 1, 2] and a value of 2, row 2 is checked. An unlisted
			// value leaves the selection unchanged.
			if(status != null && status.getControl() == ParamStatus.CONTROL_ENABLE) {
				int iVal = status.getValueInt();
				List<Integer> mCmdList = mDevInfoDynamicVolume.getValueCmdNoList();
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

            // The selection changes locally first, even when setting is not allowed and no command
            // is sent.
            mAdapter.setPosition(position);

            if(mEnableSetAudyssey){
            	// The clicked position indexes both lists, so they must line up with the rows
            	// added in the constructor.
            	String valueDispName = mDevInfoDynamicVolume.getValueDispNameList().get(position);
            	int cmd = mDevInfoDynamicVolume.getValueCmdNoList().get(position);

           	    final AudysseyDialogCallback audysseyDialogCallback = DynamicVolumeDialog.this.mWeakAudysseyDialogCallback.get();
        		if(audysseyDialogCallback != null) {
        			audysseyDialogCallback.setAdysseyDynamicVolume(cmd, valueDispName);
        		}
            }
        }
    };

	/**
	 * Change notifications and status-obtained notifications are handled the same way, through
	 * updateView.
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
