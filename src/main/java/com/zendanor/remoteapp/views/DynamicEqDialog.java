/*
 * Shows a single on/off switch for the device's dynamic EQ setting, with an explanation text
 * chosen by the MultEQ variant that the device reports. The constructor adds the switch row, reads
 * the capabilities through setSetupData, and sets the explanation and item name only when MultEQ
 * info exists and dynamic EQ info exists and is controllable. refresh creates the control object
 * when none exists, then, if reading is allowed, fetches the "dynamiceq" status and passes it to
 * updateView, as every listener notification also does. Toggling the switch picks index 1
 * (checked) or 0 (unchecked) from the command-number and display-name lists and sends both when
 * setting is allowed. onPaused releases the control.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.AudysseyControl;
import com.zendanor.remoteapp.service.AudysseyListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyDynamicEq;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyMultEq;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.setup.AudysseyDialogCallback;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.lang.ref.WeakReference;

public class DynamicEqDialog extends AbsSetupFuncBaseDialog {
	private AudysseyControl mAudysseyControl = null;
    private AudysseyDynamicEq mDevInfoDynamicEq;
    /**
     * Used only to choose which explanation text is shown.
     */
    private AudysseyMultEq mDevInfoMultEq;
    /**
     * updateView sets this switch with setCheckedSilent, while user toggles go to
     * mSwitchOnCheckedChangeListener.
     */
    private SilentSwitch mSwitch;
    private boolean mEnableGetAudyssey;
    private boolean mEnableSetAudyssey;
    private WeakReference<AudysseyDialogCallback> mWeakAudysseyDialogCallback;

	/**
	 * Constructor
	 * @param contexts
	 * @param themeId
	 * @param audysseyDialogCallback
	 */
	public DynamicEqDialog(Context contexts, int themeId,
			AudysseyDialogCallback audysseyDialogCallback) {
		super(contexts, themeId);
		this.mWeakAudysseyDialogCallback = new WeakReference<AudysseyDialogCallback>(audysseyDialogCallback);

        DlnaManagerCommon dlnaManagerCommon = audysseyDialogCallback.getDlnaManagerCommon();
        if(dlnaManagerCommon == null) {
        	return;
        }

		LayoutInflater inflater = LayoutInflater.from(this.getContext());
    	// Inflated with attachToRoot false, so the row is added to mContentsViewArea explicitly
    	// once its switch listener has been set.
    	View contentsView = inflater.inflate(R.layout.setup_item_text_switch_dialog, this.mContentsViewArea, false);
    	TextView nameTextView = (TextView)contentsView.findViewById(R.id.name);

    	mSwitch = (SilentSwitch)contentsView.findViewById(R.id.adjust);
    	mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);

    	this.mContentsViewArea.addView(contentsView);

        setSetupData();
        // If either info object is missing, the switch row stays in place but gets no name or
        // explanation text.
        if(mDevInfoMultEq == null) {
        	LogUtil.d("DeviceInfo error: " + mDevInfoMultEq);
        	return;
        }
        if(mDevInfoDynamicEq == null
        		|| mDevInfoDynamicEq.isControl() == false) {
        	LogUtil.d("DeviceInfo error: " + mDevInfoDynamicEq);
        	return;
        }


        //Setting the explanatory text area
        int resMultEqExp = R.string.wd_dynamic_eq_multeq_explanation;
        String multEqName = mDevInfoMultEq.getDispName();
        if(multEqName.equals("MultEQ")){
        	resMultEqExp = R.string.wd_dynamic_eq_multeq_explanation;
        } else if(multEqName.equals("MultEQ XT")){
        	resMultEqExp = R.string.wd_dynamic_eq_multeq_xt_explanation;
        } else if(multEqName.equals("MultEQ XT32")){
        	resMultEqExp = R.string.wd_dynamic_eq_multeq_xt32_explanation;
        }
        String explanation = this.getContext().getResources().getString(resMultEqExp);
        this.setExpText(explanation);

        //Setting the item name
        String name = mDevInfoDynamicEq.getDispName();
        // The raw display name from the device info is turned into a localized string before it is
        // shown.
        nameTextView.setText(Audyssey.getLocalizedString(this.getContext(), name));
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

		// A null argument falls back to the callback's manager; if neither is available, no
		// control is created and no status is read.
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
				// Only the dynamic EQ entry is requested; the result is applied at once, and later
				// updates arrive through onAudysseyListener.
				String[] target = { "dynamiceq" };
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
			// Both flags stay false when the device reports no capability data, which blocks both
			// reading status and sending changes.
			mEnableGetAudyssey = audyssey.isAvailableGetAudyssey();
            mEnableSetAudyssey = audyssey.isAvailableSetAudyssey();
            if(audyssey.getMultEq() != null){
                mDevInfoMultEq = audyssey.getMultEq();
            }
            if(audyssey.getDynamicEq() != null){
            	mDevInfoDynamicEq = audyssey.getDynamicEq();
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
			//Sets the Dynamic EQ SW
			ParamStatus statusDynamicEq = audys.getAudysseyDynamicEq();
			// The value is used only when it is listed in the command-number list. Only the value
			// 1 checks the switch, and any other listed value unchecks it. For example, with the
			// list [0, 1], 1 turns the switch on and 0 turns it off.
			if(statusDynamicEq != null && statusDynamicEq.getControl() == ParamStatus.CONTROL_ENABLE) {
				int iVal = statusDynamicEq.getValueInt();
				if(mDevInfoDynamicEq != null && mDevInfoDynamicEq.getValueCmdNoList().contains(iVal)) {
					boolean isChecked = false;
					if(iVal == 1) {
						isChecked = true;
					}
					mSwitch.setCheckedSilent(isChecked);
				}
			}
	}

	/**
	 * Switch event listener
	 */
	private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LogUtil.d("Switch isChecked: " + isChecked);

            if(mDevInfoDynamicEq == null) {
            	return;
            }
            // Checked maps to index 1 and unchecked to index 0, so both lists need at least two
            // entries. Unchecking sends the first command number together with the first display
            // name.
            int index = isChecked ? 1 : 0;
            int cmd = mDevInfoDynamicEq.getValueCmdNoList().get(index);
            String valueDispName = mDevInfoDynamicEq.getValueDispNameList().get(index);
            // If setting is not allowed, the switch keeps the user's position but nothing is sent
            // to the device.
            if(mEnableSetAudyssey){
            	final AudysseyDialogCallback audysseyDialogCallback = DynamicEqDialog.this.mWeakAudysseyDialogCallback.get();
            	if(audysseyDialogCallback != null) {
            		audysseyDialogCallback.setAdysseyDynamicEq(cmd, valueDispName);
            	}
            }
        }
    };

	/**
	 * Both notifications route the status through updateView, so the device's state drives the
	 * switch silently.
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
