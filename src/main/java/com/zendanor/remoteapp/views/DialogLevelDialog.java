/*
 * Shows a dialog for viewing and changing a renderer's dialog level through a DialogLevelControl.
 * refresh must supply the DlnaManagerCommon before show, because show uses it to create the
 * control once, with mOnDialogLevelListener receiving device notifications. show then reads the
 * current level and calls initialize to bind views and print the setup capability and the current
 * status. Device notifications flow through updateDisp into the toggle, mValus and the button
 * wiring, while the toggle and the plus, minus and default buttons send adjust and value back
 * through setDialogLevel. dismiss releases the control and clears the flag so the next show builds
 * a new one.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DialogLevelControl;
import com.zendanor.remoteapp.service.DialogLevelListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.DialogLevel;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.VariableSizeTextView;

public class DialogLevelDialog extends CommonDialog {
    private DlnaManagerCommon mDlnaManagerCommon = null;
    private DialogLevel mDialogLevel = null;
    private DialogLevelControl mDialogLevelControl = null;
    /**
     * Guards the control's lifetime: it is set in show once the control exists, cleared in
     * dismiss, and checked in onNotify so notifications arriving after dismiss are dropped.
     */
    private boolean mDialogLevelCtrlAvailabled = false;
    private DeviceCapability.DeviceSetupInfo.SetupDialogLevel mSetupDialogLv = null;

    private LinearLayout mSelectbarLayout = null;
    private ImageView mBackBtn = null;
    private VariableSizeTextView mTitle = null;
    private ToggleButton mToggle = null;
    private Button mMinusBtn = null;
    private Button mPlusBtn = null;
    private Button mDefaultBtn = null;
    private TextView mPMBtnTag = null;
    private TextView mSetupData = null;
    private TextView mGetData = null;

    /**
     * Whether the device allows adjusting; it decides whether the plus, minus and default buttons
     * respond, and it is sent as 1 or 0 with every level write.
     */
    private boolean mAdjust;
    /**
     * mControl, mGetDlLv and mSetDlLv hold setup flags as 1 or 0, or -1 when setup info is absent,
     * which the printout shows as blank.
     */
    private int mControl = 0;
    private String mDispName = null;
    private String mFuncName = null;
    private int mGetDlLv = 0;
    private int mSetDlLv = 0;
    /**
     * Range and step come from setup info and are -1 when absent; the level is sent as a step
     * index counted from mMin, so it runs from 0 to (mMax - mMin) / mStep.
     */
    private int mMax = 0;
    private int mMin = 0;
    private float mStep = 0.0f;
    /**
     * Step index sent to the device; it stays 0 until a status-1 notify sets it in updateDisp,
     * since the level read in show is displayed but not copied here.
     */
    private int mValus = 0;
    private int mDefault = 0;
    
	public DialogLevelDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.IN();

        setContentView(R.layout.dialog_level);
	}

	@Override
	public void show() {
		// super.show() runs onCreate on the first show, so the layout exists before initialize
		// looks up views.
		super.show();
        LogUtil.IN();

        // The flag keeps a second show without a dismiss from creating another control over the
        // live one.
        if (!mDialogLevelCtrlAvailabled) {
            mDialogLevelControl = mDlnaManagerCommon.createDialogLevelControl(mOnDialogLevelListener, true);
            mDialogLevel = mDialogLevelControl.getDialogLevel(false);
            mDialogLevelCtrlAvailabled = true;
        }

        initialize();

	}

	@Override
	public void dismiss() {
        LogUtil.IN();
        if (true == mDialogLevelCtrlAvailabled) {
            // Releasing the control here pairs with its creation in show, and clearing the flag
            // lets the next show create a fresh one.
            mDialogLevelControl.unInit();
            mDialogLevelControl = null;
            mDialogLevel = null;
            mSetupDialogLv = null;
            mDialogLevelCtrlAvailabled = false;
        }
		super.dismiss();
	}

    protected void initialize() {

        // Setup info is read again from the current renderer on each show, so a renderer change
        // between shows is reflected.
        mSetupDialogLv = mDlnaManagerCommon.getRenderer().getDeviceCapabilitySetupDialogLevel();

        mSelectbarLayout = (LinearLayout)findViewById(R.id.lv_selectbar_layout);

        mTitle = (VariableSizeTextView)findViewById(R.id.dialoglevel_title);
        mTitle.setText(getContext().getString(R.string.dialoglevel_title));

        mBackBtn = (ImageView)findViewById(R.id.dialoglevel_return);

        mPMBtnTag = (TextView)mSelectbarLayout.findViewById(R.id.btn_tag);
        mPMBtnTag.setText(getContext().getString(R.string.dialoglevel_btn_tag));

        mMinusBtn = (Button)mSelectbarLayout.findViewById(R.id.minus_btn);
        mPlusBtn = (Button)mSelectbarLayout.findViewById(R.id.plus_btn);

        mSetupData = (TextView) findViewById(R.id.setup_data);
        mGetData = (TextView) findViewById(R.id.get_data);
        mToggle = (ToggleButton)findViewById(R.id.toggle_receive);
        mDefaultBtn= (Button)findViewById(R.id.set_to_default_btn);

        // Both run before the toggle listener is attached, so the setChecked in setGetData only
        // mirrors the device state and sends nothing back.
        setSetupData();
        setGetData();

        mToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                SoundEffect.start(SoundEffect.CLICK);
                LogUtil.d("On/Off CheckedChange");
                // Any change of checked state sends adjust plus the current mValus. The buttons
                // are not rewired here, so they keep following the adjust value last read in
                // setGetData.
                if (isChecked) {
                    mAdjust = isChecked;
                } else {
                    mAdjust = isChecked;
                }
                setDialogLevel();
            }
        });

        mBackBtn.setOnClickListener(mClickListener);
    }

    private void setSetupData() {
        if (mSetupDialogLv != null) {
            if (mSetupDialogLv.getDispName()!= null) {
                mDispName = mSetupDialogLv.getDispName();
            } else {
                mDispName = null;
            }

            if (mSetupDialogLv.getFuncName() != null) {
                mFuncName = mSetupDialogLv.getFuncName();
            } else {
                mFuncName = null;
            }

            // Each absent limit becomes -1, the same sentinel the printout checks to leave a field
            // blank.
            if (mSetupDialogLv.getMax() != null) {
                mMax = Integer.valueOf(mSetupDialogLv.getMax());
            } else {
                mMax = -1;
            }

            if (mSetupDialogLv.getMin() != null) {
                mMin = Integer.valueOf(mSetupDialogLv.getMin());
            } else {
                mMin = -1;
            }

            if (mSetupDialogLv.getStep() != null) {
                mStep = Float.valueOf(mSetupDialogLv.getStep());
            } else {
                mStep = -1.0f;
            }

            if (mSetupDialogLv.getDefaultValue() != null) {
                mDefault = Integer.valueOf(mSetupDialogLv.getDefaultValue());
            } else {
                mDefault = -1;
            }

            mControl = (mSetupDialogLv.isControl()) ? 1 : 0;
            mGetDlLv = (mSetupDialogLv.isEnableGetDialogLevel())? 1 : 0;
            mSetDlLv = (mSetupDialogLv.isEnableSetDialogLevel()) ? 1 : 0;
        } else {
            mDispName = null;
            mFuncName = null;
            mMax = -1;
            mMin = -1;
            mStep = -1.0f;
            mDefault = -1;
            mControl = -1;
            mGetDlLv = -1;
            mSetDlLv = -1;
        }

        // Each line shows its value, or nothing after the label where the value is the -1 or null
        // sentinel; with no setup info at all, every line is blank after its label.
        StringBuffer strBuffer = new StringBuffer()
                .append("Setup").append("\n")
                .append("Control : " + ((mControl == -1)? "" : mControl)).append("\n")
                .append("DispName : " + ((mDispName == null)? "" :mDispName)).append("\n")
                .append("FuncName : " + ((mFuncName == null)? "" : mFuncName)).append("\n")
                .append("MinRange : " + ((mMin == -1)? "" : mMin)).append("\n")
                .append("DefaultValue : " + ((mDefault == -1)? "" : mDefault)).append("\n")
                .append("MaxRange : " + ((mMax == -1)? "" : mMax)).append("\n")
                .append("Step : " + ((mStep == -1.0f)? "" : mStep)).append("\n")
                .append("GetDLlv : " + ((mGetDlLv == -1)? "" : mGetDlLv)).append("\n")
                .append("SetDLlv : " + ((mSetDlLv == -1)? "" : mSetDlLv));

        mSetupData.setText(strBuffer);
    }

    private void setGetData() {
        // Only a status of 1 updates the status text and the toggle; any other status, or no
        // level, leaves the previous display, though setListeners still reruns with the current
        // mAdjust.
        if (mDialogLevel != null &&
                mDialogLevel.getStatus() == 1) {
            StringBuffer strBuffer = new StringBuffer()
                    .append("GetDialogLevel").append("\n")
                    .append("Status : " + mDialogLevel.getStatus()).append("\n")
                    .append("Adjust : " + mDialogLevel.getAdjust()).append("\n")
                    .append("Level : " + mDialogLevel.getLevel()).append("\n")
                    .append("Value : " + mDialogLevel.getValue());

            mGetData.setText(strBuffer);

            if (mDialogLevel.getAdjust() == 1) {
                mToggle.setChecked(true);
                mAdjust = true;
            } else {
                mToggle.setChecked(false);
                mAdjust = false;
            }
        }

        setListeners();
    }

    /**
     * Buttons get mClickListener only while adjusting is on; with a null listener they ignore
     * clicks, so nothing is sent while the device reports adjust off.
     */
    private void setListeners() {
        if (mAdjust) {
            mPlusBtn.setOnClickListener(mClickListener);
            mMinusBtn.setOnClickListener(mClickListener);
            mDefaultBtn.setOnClickListener(mClickListener);
        } else {
            mPlusBtn.setOnClickListener(null);
            mMinusBtn.setOnClickListener(null);
            mDefaultBtn.setOnClickListener(null);
        }
    }

    private void updateDisp(DialogLevel dialogLevel) {
        LogUtil.d("updateDisp : " + dialogLevel);
        if ((dialogLevel != null)
                && (dialogLevel.getStatus() == 1)) {
            // The device value becomes the base for the plus and minus steps. For example, 3
            // becomes 4 after one plus press. It is set before the toggle, whose listener sends it.
            mValus = dialogLevel.getValue();
            // CompoundButton.setChecked calls the toggle listener only when the checked state
            // changes, so a notify whose adjust matches the toggle updates mValus without sending
            // it.
            if (dialogLevel.getAdjust() == 1) {
                mToggle.setChecked(true);
            } else {
                mToggle.setChecked(false);
            }

            // Storing the notify before setGetData makes it the source for the status text and
            // mAdjust.
            mDialogLevel = dialogLevel;
            setGetData();
        }
    }

    private DialogLevelListener mOnDialogLevelListener
            = new DialogLevelListener() {

        @Override
        public void onNotifyStatusObtained(DialogLevel dialogLevel) {
        }

        @Override
        public void onNotify(DialogLevel dialogLevel) {
            if (null != dialogLevel && mDialogLevelCtrlAvailabled) {
                LogUtil.d("onDialogLevelListener, DialogLevel Status : " + dialogLevel.getStatus());
                updateDisp(dialogLevel);
            }
        }
    };

    private View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundEffect.start(SoundEffect.CLICK);
            switch(v.getId()) {
                case R.id.dialoglevel_return:
                    LogUtil.d("close push");
                    dismiss();
                    break;
                case R.id.minus_btn:
                    LogUtil.d("level minus push");
                    // Steps by 1, one step of mStep from mMin: 0 is mMin, and it stops there.
                    if (mValus <= 0) {
                        mValus = 0;
                    } else {
                        mValus--;
                    }
                    setDialogLevel();
                    break;
                case R.id.plus_btn:
                    LogUtil.d("level plus push");
                    // The upper bound is the step count of the range: mMax 12, mMin 0 and mStep
                    // 2.0 give (12 - 0) / 2.0 = 6, so mValus stops at 6. The int cast drops a
                    // partial last step.
                    if (mValus >= (int) ((mMax - mMin) / mStep)) {
                        mValus = (int) ((mMax - mMin) / mStep);
                    } else {
                        mValus++;
                    }
                    setDialogLevel();
                    break;
                case R.id.set_to_default_btn:
                    LogUtil.d("level default push");
                    // Default as a step index: with mDefault 6, mMin 0 and mStep 2.0 this is 3.
                    mValus = (int) ((mDefault - mMin) / mStep);
                    setDialogLevel();
                    break;
                default:
                    break;
            }
        }
    };

    private void setDialogLevel() {
        if (mDialogLevelControl != null) {
            LogUtil.d("setDialogLevel" + " Adjust : " + mAdjust + ", Valus : " + mValus);
            // Adjust is sent before the value on every call, so each plus, minus, default or
            // toggle action writes both.
            mDialogLevelControl.setDialogLeveladjust((mAdjust)? 1 : 0);
            mDialogLevelControl.setDialogLevelvalue(mValus);
        }
    }

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
	    // Only stores the manager; it is first used at the next show, so calling this while the
	    // dialog is showing changes nothing until then.
	    mDlnaManagerCommon = dlnaManagerCommon;
	}
}
