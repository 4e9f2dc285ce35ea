/*
 * Shows the MultEQ choices a connected renderer offers as a selectable list, highlights the one
 * currently active and sends a new choice when a row is tapped. initialize first reads the device
 * capability in setSetupData to get display names and a name-to-command-number map. When the
 * capability allows control, it creates an AudysseyControl bound to the listener, fetches the
 * current status and, if supported, the EQ curve-type list that updateListItems uses to filter the
 * names down to enabled ones. updateListStatus maps the reported value back through the map to a
 * row index and shows the grayout overlay when control is not enabled. onPaused releases the
 * control so the next initialize builds a fresh one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.AudysseyAdapter;
import com.zendanor.remoteapp.service.AudysseyControl;
import com.zendanor.remoteapp.service.AudysseyListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyMultEq;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AudysseyMultEqSetup extends Setup.SetupViewBase {

	private List<String>		 mDispNameItems;
	private List<String>		 mEnableDispNameItems;
	/**
	 * Built in setSetupData by pairing the capability's command-number list with the display-name
	 * list by position.
	 */
	private Map<String, Integer> mMultEqMap;

	private AudysseyControl		mAudysseyControl		= null;
	private AudysseyAdapter 	mAdapter;
	private AudysseyStatus		mAudysseyStatus			= null;
	private List<ParamStatus>   mEqCurveTypeList		= null;

	/**
	 * True from the moment initialize creates a control until onPaused releases it; listener
	 * callbacks drop incoming status while it is false.
	 */
	private boolean mAudysseyCtrAvailabled	 = false;

	private TextView	mExplanationTextView = null;
	private View 		mGrayoutView		 = null;

	/**
	 * Stays -1 until a capability is read, then 1 if the device allows control and 0 otherwise;
	 * only 1 creates a control and applies status.
	 */
	private int		mControl				 = -1;
	/**
	 * Same convention as mControl, for whether the curve-type list may be fetched.
	 */
	private int 	mGetAudysseyEQCurveType	 = -1;
	private String 	mDispName				 = null;

	/**
	 * Both callbacks dismiss the progress indicator before the availability check, so a spinner
	 * from a tap closes even when the status is ignored.
	 */
	private AudysseyListener onAudysseyListener = new AudysseyListener() {

		public void onNotify(AudysseyStatus audysseyStatus) {
			LogUtil.IN();
			dismissProgress();
			if (audysseyStatus != null && mAudysseyCtrAvailabled) {
				mAudysseyStatus = audysseyStatus;
				updateListStatus();
			}
		}

		public void onNotifyStatusObtained(AudysseyStatus audysseyStatus) {
			LogUtil.IN();
			dismissProgress();
			if (audysseyStatus != null && mAudysseyCtrAvailabled) {
				mAudysseyStatus = audysseyStatus;
				updateListStatus();
			}
		}
	};

	public AudysseyMultEqSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onPaused() {
		LogUtil.IN();
		if (mAudysseyCtrAvailabled) {
			mAudysseyControl.unInit();
			mAudysseyControl = null;
			mAudysseyStatus = null;
			mAudysseyCtrAvailabled = false;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object param) {

		//Init views, variables
		mExplanationTextView = (TextView)this.findViewById(R.id.multEqExplanation);
		mGrayoutView		 = this.findViewById(R.id.grayout);

		// Must run after the explanation view is looked up, because setSetupData sets its text
		// only when the view is non-null.
		setSetupData();

		if (!mAudysseyCtrAvailabled) {
			if (mControl == 1) {
				mAudysseyControl       = mDlnaManagerCommon.get().createAudysseyControl(onAudysseyListener);
				mAudysseyStatus        = mAudysseyControl.getAdysseyStatus(new String[]{"multeq"}, true);
				if (mGetAudysseyEQCurveType == 1) {
					mEqCurveTypeList = new ArrayList<ParamStatus> ();
					mEqCurveTypeList = mAudysseyControl.getAudysseyEQCurveType(true);
				}
				mAudysseyCtrAvailabled = true;
			}
		}

		// Runs before the adapter is filled, so adapter rows line up with mEnableDispNameItems,
		// which the click handler and updateListStatus index into.
		updateListItems();
		mAdapter = new AudysseyAdapter(getContext());
		if (mEnableDispNameItems != null) {
			for( String itemName : mEnableDispNameItems ){
				if (itemName != null)
					mAdapter.addItem(itemName);
			}
		}
		// Needs mAdapter, so it comes after the adapter is built.
		updateListStatus();

		//Init listView
		initListView();

	}


	private void setSetupData() {
		DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
		if (dlnaManagerCommon == null || dlnaManagerCommon.getRenderer() == null) {
			return;
		}

		Audyssey setupInfo = dlnaManagerCommon.getRenderer().getDeviceCapabilitySetupAudyssey();
		if (setupInfo == null) {
			return;
		}

		//Init from DeviceCapability
		mGetAudysseyEQCurveType = setupInfo.isAvailableGetAudysseyEQCurveType() ? 1 : 0;
		if (setupInfo.getMultEq() != null) {
			AudysseyMultEq multEq = setupInfo.getMultEq();
			mDispName  	    = multEq.getDispName();
			mControl   	    = multEq.isControl() ? 1 : 0;
			mDispNameItems  = multEq.getValueDispNameList();
			mEnableDispNameItems = new ArrayList<String>();
			// A separate copy, so updateListItems can clear and replace the enabled list without
			// touching the capability's name list.
			for (String dispName : mDispNameItems) {
				mEnableDispNameItems.add(dispName);
			}
			mMultEqMap	    =  new HashMap<String, Integer>();
			// indexOf returns the first position of cmdNo; with commands [0,1,2] and names [A,B,C]
			// the map becomes A→0, B→1, C→2.
			for( int cmdNo : multEq.getValueCmdNoList() ){
				int index = multEq.getValueCmdNoList().indexOf(cmdNo);
				String dispName = mDispNameItems.get(index);
				mMultEqMap.put(dispName, cmdNo);
			}

			if (mExplanationTextView != null) {
				int OurMultEQ   	    = R.string.wd_multeq_explanation;
				// Any display name other than these three keeps the plain MultEQ explanation.
				if(mDispName.equals("MultEQ")) {
					OurMultEQ = R.string.wd_multeq_explanation;
				} else if (mDispName.equals("MultEQ XT")) {
					OurMultEQ = R.string.wd_multeq_xt_explanation;
				} else if (mDispName.equals("MultEQ XT32")) {
					OurMultEQ = R.string.wd_multeq_xt32_explanation;
				}
				mExplanationTextView.setText(OurMultEQ);
			}
		}
	}

	/**
	 * Runs only when a curve-type list was fetched, and rebuilds the enabled list from names whose
	 * command number matches an entry with CONTROL_ENABLE. For example, with A→0 and B→1 and
	 * entries {0: enabled, 1: disabled}, only A stays; a name with no matching entry is dropped,
	 * and only the first matching entry per name is checked.
	 */
	private void updateListItems() {
		if ( (mGetAudysseyEQCurveType == 1) && (mEqCurveTypeList != null)) {
			if (mEnableDispNameItems != null) {
				mEnableDispNameItems.clear();
				mEnableDispNameItems = null;
			}

			mEnableDispNameItems = new ArrayList<String>();

			for( String dispName : mDispNameItems ){
				int cmdNo = mMultEqMap.get(dispName);
				for (ParamStatus paramStatus : mEqCurveTypeList) {
					if (cmdNo == paramStatus.getValueInt()) {
						int control = paramStatus.getControl();
						LogUtil.d("GetAudysseyEQCurveType : cmdNo:" + paramStatus.getValueInt() + " control:" + control);
						if (control == ParamStatus.CONTROL_ENABLE) {
							mEnableDispNameItems.add(dispName);
						}
						break;
					}
				}
			}
		}
	}

	private void updateListStatus()
	{
		if (mControl == 1 && mAudysseyStatus != null) {
			ParamStatus multEq = mAudysseyStatus.getAudysseyMultEq();
			if (multEq == null) {
				return;
			}

			// The overlay covers the list whenever the reported control is anything other than
			// CONTROL_ENABLE.
			int control = (multEq.getControl() == ParamStatus.CONTROL_ENABLE) ? View.GONE : View.VISIBLE;
			mGrayoutView.setVisibility(control);
			int multEqValue = multEq.getValueInt();

			LogUtil.d( "multEqValue = " + multEqValue);

			// Stays -1 when the value matches no command number or its name was filtered out of
			// the enabled list; the adapter receives that -1 as is.
			int position = -1;
			for ( Map.Entry<String, Integer> entry : mMultEqMap.entrySet() ) {
				if( entry.getValue().equals(multEqValue) ){
					String name = entry.getKey();
					position = mEnableDispNameItems.indexOf(name);
				}
			}

			mAdapter.setPosition(position);
		}
	}

	private void initListView() {
		ListView listView = (ListView) this.findViewById(R.id.multEqtListView);

		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener( new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.IN();

				SoundEffect.start(SoundEffect.CLICK);
				// position indexes the enabled list, which matches the adapter's rows.
				String dispName = mEnableDispNameItems.get(position);
				int cmdNo = mMultEqMap.get(dispName);

				DMFAHandler.trackEventWithType(
						DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,"Audio - Audyssey MultiEQ", dispName, 0);

				//Send command
				showProgress();
				mAudysseyControl.setAudysseyMultEq(cmdNo);
				//set highlight
				mAdapter.setPosition(position);
				// Fallback parameter list used only when no renderer info is available.
				String[] paramArray = {
						"multeq",
						"dynamiceq",
						"dynamicvol"
				};

				if (getRendererInfo() != null) {
					paramArray = getRendererInfo().getAudysseyParamArray();
				}
				mAudysseyControl.requestAdysseyStatus(paramArray, true);
			}
		});
	}

	@Override
	public int getTitle()
	{
		int typeOfTitle = R.string.wd_mult_eq;
		// The display name from the capability selects a localized title; an unknown or null name
		// keeps the generic MultEQ title.
		if (AudysseySetup.sAudysseyDispNameLocalizeMap.containsKey(mDispName)) {
			typeOfTitle = AudysseySetup.sAudysseyDispNameLocalizeMap.get(mDispName).intValue();
		}
		return typeOfTitle;
	}

	@Override
	public CharSequence getTitleVariable() {
		return "MultEQ";
	}

}
