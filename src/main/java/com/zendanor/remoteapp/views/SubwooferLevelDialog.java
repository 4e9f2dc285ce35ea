/*
 * Shows a dialog for viewing and adjusting up to two subwoofer levels on the renderer reached
 * through the manager given to refresh. On show it creates a subwoofer level control, reads the
 * renderer's setup capability into fields and prints it, then prints the last received level and
 * sets the adjust toggle from it. The toggle turns the plus, minus and default buttons on or off,
 * and each click changes a step index and sends the adjust flag and levels to the control. Device
 * notifications come back through the listener into the same display path, and dismiss releases
 * the control so the next show makes a new one.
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
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SubwooferLevelControl;
import com.zendanor.remoteapp.service.SubwooferLevelListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.SubwooferLevel;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.VariableSizeTextView;

import java.util.ArrayList;
import java.util.List;

public class SubwooferLevelDialog extends CommonDialog {
	
    /**
     * Mirrors the adjust toggle; it decides whether the level buttons have listeners and is sent
     * to the device as 1 or 0.
     */
    private boolean mAdjust;

	private DlnaManagerCommon mDlnaManagerCommon = null;
	private SubwooferLevel mSubwooferLevel = null;
	private SubwooferLevelControl mSubwooferLevelControl = null;
	/**
	 * Guards creation in show and release in dismiss, and makes onNotify ignore notifications
	 * after dismiss.
	 */
	private boolean mSubwooferLevelCtrlAvailabled = false;// true...created instance
	/**
	 * Read again from the renderer on every initialize; null means no capability, and every setup
	 * field then falls back to -1 or empty.
	 */
	private DeviceCapability.DeviceSetupInfo.SetupSubwooferLevel mSetupSubwooferLv = null;
	private LinearLayout mSelectbarLayout1 = null;
	private LinearLayout mSelectbarLayout2 = null;

	private VariableSizeTextView mTitle = null;
	private Button mSub1MinusBtn = null;
	private Button mSub1PlusBtn = null;
	private Button mSub2MinusBtn = null;
	private Button mSub2PlusBtn = null;
	private Button mDefaultBtn = null;
	private ImageView mBackBtn = null;
	private ToggleButton mToggle = null;
	private TextView mSub1PMBtnTag = null;
	private TextView mSub2PMBtnTag = null;
	
	private TextView mSetupData = null;
	private TextView mGetData = null;
	
	/**
	 * These three hold 1 or 0 from the capability flags, or -1 when there is no capability, and
	 * are only displayed.
	 */
	private int mControl = 0;
	private String mDispName = null;
	private String mFuncName = null;
	private int mGetSwfLv = 0;
	private int mSetSwfLv = 0;
	/**
	 * Range and step parsed from the capability; -1 marks a missing value.
	 */
	private int mMax = 0;
	private int mMin = 0;
	private int mDefault = 0;
	private float mStep = 0;
	/**
	 * The buttons treat these as step indexes counted from mMin: with mMin -12 and mStep 0.5, the
	 * default value 0 gives index 24.
	 */
	private int mSub1Valus = 0;
	private int mSub2Valus = 0;
	/**
	 * Subwoofer count from the capability, -1 if missing; above 1 it shows the second bar and
	 * sends the second level.
	 */
	private int mSubwooferNum = 0;
	private List<String> mDispNameList = null;
	
	public SubwooferLevelDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.IN();
		
		// Dialog runs onCreate only once per instance, so the views found in initialize stay the
		// same across later shows.
		setContentView(R.layout.subwoofer_level_setup);
	}

	@Override
	public void show() {
		// super.show comes first because the first show runs onCreate, which sets the layout that
		// initialize searches.
		super.show();
		LogUtil.IN();

		// refresh must have supplied the manager before this, as it is dereferenced here and in
		// initialize; while a control is held, repeated show calls reuse it.
		if(mSubwooferLevelCtrlAvailabled  == false) {
			mSubwooferLevelControl = mDlnaManagerCommon.createSubwooferLevelControl(mOnSubwooferLevelListener, true);
			// Seeds the display with the level the control holds; if it is null or not enabled,
			// setGetData leaves the text and toggle alone.
			mSubwooferLevel = mSubwooferLevelControl.getSubwooferLevel(false);
			mSubwooferLevelCtrlAvailabled = true;
		}
		
		initialize();
	}

	@Override
	public void dismiss() {
		LogUtil.IN();
		
		// Releases the control before closing and clears the flag, so a later show builds a new
		// control and late notifications are dropped.
		if(true == mSubwooferLevelCtrlAvailabled) {
			mSubwooferLevelControl.unInit();
			mSubwooferLevelControl = null;
			mSubwooferLevel = null;
			mSetupSubwooferLv = null;
			mSubwooferLevelCtrlAvailabled = false;
		}
		
		super.dismiss();
	}

	protected void initialize() {
		mSetupSubwooferLv = mDlnaManagerCommon.getRenderer().getDeviceCapabilitySetupSubwooferLevel();

		mSelectbarLayout1 = (LinearLayout) findViewById(R.id.lv_selectbar_layout_1);
		mSelectbarLayout2 = (LinearLayout) findViewById(R.id.lv_selectbar_layout_2);
		mBackBtn = (ImageView) findViewById(R.id.subwooferlevel_return);
		findViewById(R.id.subwooferlevel_dialog_area).setVisibility(View.VISIBLE);
		// The setup page's own views after the dialog's part are not used here
		LinearLayout page = (LinearLayout) findViewById(R.id.subwooferlevel_dialog_area).getParent();
		// Child 0 is left as is and every later child of that parent is hidden.
		for (int i = 1; i < page.getChildCount(); i++) {
			page.getChildAt(i).setVisibility(View.GONE);
		}
		
		mSetupData = (TextView) findViewById(R.id.setup_data);
		mGetData = (TextView) findViewById(R.id.get_data);
		
		// Both bars use the same child ids, so each lookup is scoped to its own bar layout.
		mSub1PMBtnTag = (TextView) mSelectbarLayout1.findViewById(R.id.btn_tag);
		mSub1PMBtnTag.setText(getContext().getString(R.string.subwooferlevel_s1_btn_tag));
		mSub1MinusBtn = (Button) mSelectbarLayout1.findViewById(R.id.minus_btn);
		mSub1PlusBtn = (Button) mSelectbarLayout1.findViewById(R.id.plus_btn);
		
		mSub2PMBtnTag = (TextView) mSelectbarLayout2.findViewById(R.id.btn_tag);
		mSub2PMBtnTag.setText(getContext().getString(R.string.subwooferlevel_s2_btn_tag));
		mSub2MinusBtn = (Button) mSelectbarLayout2.findViewById(R.id.minus_btn);
		mSub2PlusBtn = (Button) mSelectbarLayout2.findViewById(R.id.plus_btn);
		
		mDefaultBtn = (Button) findViewById(R.id.set_to_default_btn);
		mToggle = (ToggleButton) findViewById(R.id.toggle_receive);
		
		// Setup is read first so mSubwooferNum and the range are set before any level is shown or
		// sent.
		setSetupData();
		setGetData();
		
	    // On the first show this listener is not yet attached when setGetData calls setChecked, so
	    // nothing is sent then; once attached, any change of checked state, by the user or by
	    // setChecked, runs it.
	    mToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				SoundEffect.start(SoundEffect.CLICK);
				LogUtil.d("On/Off CheckedChange");
				
				// Either way mAdjust takes the new state; the buttons are then rebound and the
				// current values are sent with the new flag.
				if(isChecked) {
                    mAdjust = isChecked;
				}else {
                    mAdjust = isChecked;
				}

				setListeners();
				setSubwooferLevel();
			}
		});
		
		/*button listener*/
		mBackBtn.setOnClickListener(mSub1ClickListener);
	}

	/**
	 * Copies each capability field into a member, parsing numbers with valueOf, which throws
	 * NumberFormatException for non-numeric text, then builds the setup text and sets the second
	 * bar's visibility.
	 */
	private void setSetupData() {
		StringBuffer sb = new StringBuffer();
		sb.append("Setup").append("\n");
		
		if(null != mSetupSubwooferLv) {
			
			if(mSetupSubwooferLv.getSubwooferNum() != null) {
				mSubwooferNum = Integer.valueOf(mSetupSubwooferLv.getSubwooferNum());
			}else{
				mSubwooferNum = -1;
			}
			
			if(mSetupSubwooferLv.getMax() != null) {
				mMax = Integer.valueOf(mSetupSubwooferLv.getMax());
			}else{
				mMax = -1;
			}
			
			if(mSetupSubwooferLv.getMin() != null) {
				mMin = Integer.valueOf(mSetupSubwooferLv.getMin());
			}else{
				mMin = -1;
			}
			
			if(mSetupSubwooferLv.getStep() != null) {
				mStep = Float.valueOf(mSetupSubwooferLv.getStep());
			}else{
				mStep = -1;
			}
			
			if(mSetupSubwooferLv.getDefaultValue() != null) {
				mDefault = Integer.valueOf(mSetupSubwooferLv.getDefaultValue());
			}else{
				mDefault = -1;
			}
			
			if(mSetupSubwooferLv.getSwfList() != null) {
				mDispNameList = mSetupSubwooferLv.getSwfList();
			}else{
				mDispNameList = new ArrayList<String>();
			}
			
			if(mSetupSubwooferLv.getDispName() != null) {
				mDispName = mSetupSubwooferLv.getDispName();
			}else{
				mDispName = null;
			}
			
			if(mSetupSubwooferLv.getFuncName() != null) {
				mFuncName = mSetupSubwooferLv.getFuncName();
			}else{
				mFuncName = null;
			}
			
			// Booleans are stored as 1 or 0 so they share the -1 absent marker of the else branch.
			mControl = mSetupSubwooferLv.isControl() ? 1 : 0;
			mGetSwfLv = mSetupSubwooferLv.isEnableGetSubwooferLevel() ? 1 : 0;
			mSetSwfLv = mSetupSubwooferLv.isEnableSetSubwooferLevel() ? 1 : 0;
		}else{
			mMax  = -1;
			mMin  = -1;
			mStep  = -1;
			mDefault  = -1;
			mControl  = -1;
			mGetSwfLv  = -1;
			mSetSwfLv  = -1;
			mDispNameList = new ArrayList<String>();
			mSubwooferNum = -1;
			mDispName = null;
			mFuncName = null;
		}
		
		sb.append("Control : ");
		// A value of -1 is treated as absent and prints as an empty field.
		sb.append(mControl == -1 ? "" : mControl).append("\n");
		sb.append("DispName : ");
		sb.append(mDispName == null ? "" : mDispName).append("\n");
		sb.append("FuncName : ");
		sb.append(mFuncName == null ? "" : mFuncName).append("\n");
		sb.append("SubwooferNum : ");
		sb.append(mSubwooferNum == -1 ? "" : mSubwooferNum);
		// Each list name gets its own line; an empty list adds none.
		for(String name : mDispNameList) {
			sb.append("\n");
			sb.append("List.DispName : " + name);
		}
		sb.append("\n");
		sb.append("MinRange : ");
		sb.append(mMin == -1 ? "" : mMin).append("\n");
		sb.append("DefaultValue : ");
		sb.append(mDefault == -1 ? "" : mDefault).append("\n");
		sb.append("MaxRange : ");
		sb.append(mMax == -1 ? "" : mMax).append("\n");
		sb.append("Step : ");
		sb.append(mStep == -1 ? "" : mStep).append("\n");
		sb.append("GetSwflv : ");
		sb.append(mGetSwfLv == -1 ? "" : mGetSwfLv).append("\n");
		sb.append("SetSwflv : ");
		sb.append(mSetSwfLv == -1 ? "" : mSetSwfLv);
		
		mSetupData.setText(sb);

		// With a count of -1, 0 or 1 the second bar stays hidden.
		int cnt = mSubwooferNum;
		
		if(cnt > 1) {
			mSelectbarLayout2.setVisibility(View.VISIBLE);
		}else {
			mSelectbarLayout2.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Only an enabled status updates the text, the cached values and the toggle; otherwise the
	 * previous display stays, but listeners are still rebound from mAdjust.
	 */
	private void setGetData() {
		if (mSubwooferLevel != null && mSubwooferLevel.getStatus() == SubwooferLevel.STATUS_ENABLE) {
			StringBuffer sb = new StringBuffer();
			sb.append("GetSubwooferLevel").append("\n");
			sb.append("Status : " + mSubwooferLevel.getStatus()).append("\n");
			sb.append("Adjust : " + mSubwooferLevel.getAdjust()).append("\n");
			sb.append("Swf1_Level : " + mSubwooferLevel.getSwf1Level()).append("\n");
			sb.append("Swf1_Value : " + mSubwooferLevel.getSwf1Value()).append("\n");
			sb.append("Swf2_Status : " + mSubwooferLevel.getSwf2Status()).append("\n");
			sb.append("Swf2_Level : " + mSubwooferLevel.getSwf2Level()).append("\n");
			sb.append("Swf2_Value : " + mSubwooferLevel.getSwf2Value());
			
			mGetData.setText(sb);
			// Replaces the local step indexes with the values reported by the device.
			mSub1Valus = mSubwooferLevel.getSwf1Value();
			mSub2Valus = mSubwooferLevel.getSwf2Value();
			
			if(mSubwooferLevel.getAdjust() == SubwooferLevel.ADJUST_ON) {
				// If the toggle's listener is attached and this changes its state, that listener
				// also sends the values back.
				mToggle.setChecked(true);
                mAdjust = true;
			}else {
				mToggle.setChecked(false);
                mAdjust = false;
			}
		}
		setListeners();
	}
	
	/**
	 * Adding or removing the click listeners is what enables or disables the level and default
	 * buttons; the back button keeps the listener set in initialize.
	 */
	private void setListeners() {
		if(mAdjust){
			mSub1PlusBtn.setOnClickListener(mSub1ClickListener);
			mSub1MinusBtn.setOnClickListener(mSub1ClickListener);
			mDefaultBtn.setOnClickListener(mSub1ClickListener);
			mSub2MinusBtn.setOnClickListener(mSub2ClickListener);
			mSub2PlusBtn.setOnClickListener(mSub2ClickListener);
			
		}else {
			mSub1PlusBtn.setOnClickListener(null);
			mSub1MinusBtn.setOnClickListener(null);
			mDefaultBtn.setOnClickListener(null);
			mSub2MinusBtn.setOnClickListener(null);
			mSub2PlusBtn.setOnClickListener(null);
		}
	}
	
	/**
	 * A null notification, or one whose status is not enabled, leaves everything unchanged.
	 */
	private void updateDisp(SubwooferLevel swfLv) {
		LogUtil.d("Subwoofer updateDisp : " + swfLv);
		
		if(swfLv != null && swfLv.getStatus() == SubwooferLevel.STATUS_ENABLE) {
			mSub1Valus = swfLv.getSwf1Value();
			mSub2Valus = swfLv.getSwf2Value();
			
			if(swfLv.getAdjust() == SubwooferLevel.ADJUST_ON) {
				mToggle.setChecked(true);
			}else {
				mToggle.setChecked(false);
			}
			// The new level becomes the cached one, and setGetData redraws the text and rebinds
			// the buttons from it.
			mSubwooferLevel = swfLv;
			setGetData();
		}
		
	}

	/**
	 * Does nothing without a control, as after dismiss; otherwise sends the flag and the sub1
	 * value, and sub2 only when more than one subwoofer is known.
	 */
	private void setSubwooferLevel() {
		
		if(mSubwooferLevelControl != null){
			LogUtil.d("setSubwooferLevel Adjust : " + mAdjust + ", Swf1_Valus : " + mSub1Valus + ", Swf2_Valus" + mSub2Valus);
			// The adjust flag (1 on, 0 off), then the level of each subwoofer shown.
			mSubwooferLevelControl.setSubwooferLeveladjust(mAdjust ? 1 : 0);
			mSubwooferLevelControl.setSubwooferLevelsub1Value(mSub1Valus);
			if(mSubwooferNum > 1) {
				mSubwooferLevelControl.setSubwooferLevelsub2Value(mSub2Valus);
			}
		}
	}
	
	/**
	 * Receives level changes from the control created in show.
	 */
	private SubwooferLevelListener mOnSubwooferLevelListener = new SubwooferLevelListener() {
		@Override
		public void onNotify(SubwooferLevel SubwooferLevel) {
			if(SubwooferLevel != null) {
				// Drops notifications once dismiss has cleared the flag and released the control.
				if(mSubwooferLevelCtrlAvailabled) {
					LogUtil.d("onSubwooferLevelListener, SubwooferLevel Status : " + SubwooferLevel.getStatus());
					updateDisp(SubwooferLevel);
				}
			}
		}
		
		// Status-obtained callbacks are ignored here.
		@Override
		public void onNotifyStatusObtained(SubwooferLevel level) {
		}
	};
	
	/**
	 * Handles the back button, subwoofer 1's minus and plus, and the default button; the second
	 * bar's buttons share the minus and plus ids, so they need the separate listener below.
	 */
	private View.OnClickListener mSub1ClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			SoundEffect.start(SoundEffect.CLICK);
			switch(view.getId()) {
				case R.id.subwooferlevel_return:
					LogUtil.d("close push");
					dismiss();
					break;
				case R.id.minus_btn:
					LogUtil.d("Subwoofer1 level minus push");
					// Moves one step of mStep per click and stops at the bounds: 0 is mMin.
					mSub1Valus = mSub1Valus <= 0 ? 0 : mSub1Valus - 1;
					setSubwooferLevel();
					break;
				case R.id.plus_btn:
					LogUtil.d("Subwoofer1 level plus push");
					// The top index is (mMax - mMin) / mStep cut to an int: with mMin -12, mMax 12
					// and mStep 0.5 it is 48, and plus stops there.
					mSub1Valus = mSub1Valus >= (int) ((mMax - mMin) / mStep) ? (int) ((mMax - mMin) / mStep) : mSub1Valus + 1;
					setSubwooferLevel();
					break;
				case R.id.set_to_default_btn:
					LogUtil.d("Subwoofer level default push");
					// Sets both subwoofers to the same index, (mDefault - mMin) / mStep; with
					// mDefault 0 and the range above this is 24.
					mSub1Valus = mSub2Valus = (int) ((mDefault - mMin) / mStep);
					setSubwooferLevel();
					break;
				default:
					break;
			}
		}
	};
	
	/**
	 * Same clamping as subwoofer 1, applied to the second value; there is no default or back case
	 * here.
	 */
	private View.OnClickListener mSub2ClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View view) {
			SoundEffect.start(SoundEffect.CLICK);
			switch(view.getId()) {
				case R.id.minus_btn:
					LogUtil.d("Subwoofer2 level minus push");
					mSub2Valus = mSub2Valus <= 0 ? 0 : mSub2Valus - 1;
					setSubwooferLevel();
					break;
				case R.id.plus_btn:
					LogUtil.d("Subwoofer2 level plus push");
					mSub2Valus = mSub2Valus >= (int) ((mMax - mMin) / mStep) ? (int) ((mMax - mMin) / mStep) : mSub2Valus + 1;
					setSubwooferLevel();
					break;
				default:
					break;
			}
		}
	};
	
	@Override
	public void refresh(DlnaManagerCommon common) {
		mDlnaManagerCommon = common;
	}

}
