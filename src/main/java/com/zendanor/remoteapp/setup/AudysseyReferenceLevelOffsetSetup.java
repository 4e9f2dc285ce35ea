/*
 * Presents the Reference Level Offset choices from the renderer's capability as a list, highlights
 * the current value and sends a tapped choice as a command. The capability supplies parallel name
 * and command-number lists: the adapter is built from the names, and a reported value is looked up
 * in the command list to find the row. When control is not enabled, an overlay covers the list and
 * a help text explains why. All-zone stereo being on (checked for zone 1) takes precedence over
 * Dynamic EQ being off. The control lifecycle and listener gating follow the same pattern as the
 * other Audyssey screens, with onPaused releasing the control.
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
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.deviceinfo.AudysseyMultEq;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.HashSet;
import java.util.List;

public class AudysseyReferenceLevelOffsetSetup extends Setup.SetupViewBase {

	/**
	 * Compared against ParamStatus control values; only STATUS_ENABLE hides the overlay, and
	 * isDynamicEqOff also tests for STATUS_GRAYOUT.
	 */
	public static final int STATUS_UNKNOWN = -1;
	public static final int STATUS_DISABLE = 0;
	public static final int STATUS_GRAYOUT = 1;
	public static final int STATUS_ENABLE  = 2;

	/**
	 * Parallel to mCmdNoItems: entry i of one belongs with entry i of the other, and adapter rows
	 * follow this order.
	 */
	private List<String> mDispNameItems;
	private List<Integer> mCmdNoItems;
	private AudysseyControl mAudysseyControl;
	private AudysseyAdapter mAudysseyAdapter;
	private AudysseyStatus mAudysseyStatus;
	private AudysseyMultEq mAudysseyMultEq;
	private boolean mAudysseyCtrAvailabled = false;
	private TextView mExplanationTextView;
	private View mGrayoutView;
	private TextView mGrayoutHelpTextView;
	private int		mControl = -1;
	private String	mDispName = "";
	private Context	mContext;
	private ListView mListView;

	private AudysseyListener onAudysseyListener = new AudysseyListener() {

		public void onNotify(AudysseyStatus audysseyStatus) {
			LogUtil.IN();
			dismissProgress();
			if (audysseyStatus != null && mAudysseyCtrAvailabled) {
				mAudysseyStatus = audysseyStatus;
				setGetData();
			}
		}

		public void onNotifyStatusObtained(AudysseyStatus audysseyStatus) {
			LogUtil.IN();
			dismissProgress();
			if (audysseyStatus != null && mAudysseyCtrAvailabled) {
				mAudysseyStatus = audysseyStatus;
				setGetData();
			}
		}
	};


	public AudysseyReferenceLevelOffsetSetup(Context context, AttributeSet attrs) {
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

		// Set first, because createAdapter and the help-text lookup both depend on it.
		mContext = getContext();
		mExplanationTextView = (TextView) this.findViewById(R.id.referenceLevelOffsetExplanation);
		mGrayoutView = this.findViewById(R.id.grayout);
		mGrayoutHelpTextView = (TextView) this.findViewById(R.id.referenceLevelOffsetGrayoutHelpText);
		mListView = (ListView) this.findViewById(R.id.referenceLevelOffsetListView);

		setSetupData();

		// Leaves mAudysseyAdapter null when the capability had no Reference Level Offset, because
		// mDispNameItems is then still null.
		createAdapter();

		if (!mAudysseyCtrAvailabled) {
			if (mControl == 1) {
				mAudysseyControl = mDlnaManagerCommon.get().createAudysseyControl(onAudysseyListener);
				mAudysseyStatus = mAudysseyControl.getAdysseyStatus(new String[]{"reflevoffset"}, true);
				mAudysseyCtrAvailabled = true;
			}
		}

		// Comes after createAdapter because it moves the adapter's highlight.
		setGetData();

		initListView();

	}

	private void createAdapter()
	{
		if (mContext != null && mDispNameItems != null) {
			mAudysseyAdapter = new AudysseyAdapter(mContext);
			for( String dispName : mDispNameItems ){
				mAudysseyAdapter.addItem(dispName);
			}
		}
	}



	private void setSetupData() {
		RendererInfo rendererInfo = getRendererInfo();
		if (rendererInfo == null) {
			return;
		}
		Audyssey audyssey = rendererInfo.getDeviceCapabilitySetupAudyssey();
		if (audyssey != null && audyssey.getReferenceLevelOffset() != null) {
			Audyssey.AudysseyReferenceLevelOffset referenceLevelOffset = audyssey.getReferenceLevelOffset();
			mDispName  	    = referenceLevelOffset.getDispName();
			mControl   	    = referenceLevelOffset.isControl() ? 1 : 0;
			mDispNameItems  = referenceLevelOffset.getValueDispNameList();
			mCmdNoItems  	= referenceLevelOffset.getValueCmdNoList();
		}
	}


	/**
	 * With command numbers [0,1,2], a reported value of 2 highlights row 2 and a value of 5 gives
	 * -1. Returns silently when control is not 1, no status exists, or the status lacks this
	 * parameter.
	 */
	private void setGetData()
	{
		if (mControl == 1 && mAudysseyStatus != null) {
			ParamStatus referenceLevelOffset = mAudysseyStatus.getAudysseyReferenceLevelOffset();
			if (referenceLevelOffset == null) {
				return;
			}
			//Grayout view
			int control = referenceLevelOffset.getControl();
			setGrayoutViewStatus(control, mGrayoutView, mGrayoutHelpTextView);

			int value	= referenceLevelOffset.getValueInt();
			int index = -1;
			index = mCmdNoItems.contains(Integer.valueOf(value))? mCmdNoItems.indexOf(Integer.valueOf(value)): -1;
			mAudysseyAdapter.setPosition(index);
		}
	}


	private void initListView() {

		mListView.setAdapter(mAudysseyAdapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				SoundEffect.start(SoundEffect.CLICK);
				int cmdNo = -1;
				if( position != -1 ){
					cmdNo = mCmdNoItems.get(position);
				}

				String dispName = mDispNameItems.get(position);

				DMFAHandler.trackEventWithType(
						DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,"Audio - Audyssey Reference Level Offset", dispName, 0);

				//Send command
				if (mAudysseyControl == null) {
					return;
				}
				showProgress();
				mAudysseyControl.setAudysseyReferenceLevelOffset(cmdNo);
				//set highlight
				mAudysseyAdapter.setPosition(position);

				new HashSet<String>();
				// Asks for every parameter the renderer lists, so related settings such as Dynamic
				// EQ refresh together with this one.
				if (mAudysseyControl != null && getRendererInfo().getAudysseyParamArray() != null){
					mAudysseyControl.requestAdysseyStatus(getRendererInfo().getAudysseyParamArray(), true);
				}

			}
		});
	}

	@Override
	public int getTitle()
	{
		int typeOfTitle = R.string.wd_reference_level_offset;
		if (AudysseySetup.sAudysseyDispNameLocalizeMap.containsKey(mDispName)) {
			typeOfTitle = AudysseySetup.sAudysseyDispNameLocalizeMap.get(mDispName).intValue();
		}
		return typeOfTitle;
	}


	@Override
	public CharSequence getTitleVariable() {
		return "Reference Level Offset";
	}


	/**
	 * Nothing changes unless both views were found in the layout.
	 */
	private void setGrayoutViewStatus(int control, View grayoutView, TextView grayoutHelpTextView )
	{
		if ((grayoutView != null) && (grayoutHelpTextView != null)) {
			setGrayoutHelpText(control, grayoutHelpTextView );
			setGrayoutViewVisibility(control, grayoutView );
		}
	}

	private void setGrayoutViewVisibility(int control, View grayoutView )
	{
		// Every value except STATUS_ENABLE, including STATUS_UNKNOWN and STATUS_DISABLE, shows the
		// overlay.
		if (control != STATUS_ENABLE ) {
			grayoutView.setVisibility(View.VISIBLE);
		} else {
			grayoutView.setVisibility(View.GONE);
		}
	}

	private void setGrayoutHelpText(int control, TextView grayoutHelpTextView)
	{
		String helpText = getGrayoutHelpText(control);
		if (helpText != null) {
			grayoutHelpTextView.setText(helpText);
		} else {
			grayoutHelpTextView.setText("");
		}
	}

	/**
	 * Returns an empty text when the control is enabled or no context is set; otherwise the text
	 * comes from the resource chosen by getGrayoutHelpTextId.
	 */
	private String getGrayoutHelpText(int control) {
		if ((mContext == null) || (control == STATUS_ENABLE)) {
			return "";
		}
		return mContext.getString(getGrayoutHelpTextId());
	}

	/**
	 * Defaults to the Dynamic EQ-off text. All-zone stereo is checked first, so its text wins when
	 * both conditions hold.
	 */
	private int getGrayoutHelpTextId() {
		int OurLevelOffsetGrayOutHelpTextId = R.string.wd_sentence_reference_level_offset_gray_out_help_text_dynamic_eq_off;
		int thisZone = getCurrentZone();

		// Both checks run before the comparison, so isDynamicEqOff always queries
		// mAudysseyControl, which must be non-null here; setGetData only reaches this point while
		// a control exists.
		boolean isAllZoneStereoNotSuggestOurSetting = isAllZoneStereoOn(thisZone);
		boolean isDynamicEqNotSuggestOurSetting = isDynamicEqOff(thisZone);

		if (isAllZoneStereoNotSuggestOurSetting) {
			OurLevelOffsetGrayOutHelpTextId = R.string.wd_sentence_reference_level_offset_gray_out_help_text_all_zone_stereo_on;
		} else if (isDynamicEqNotSuggestOurSetting) {
			OurLevelOffsetGrayOutHelpTextId = R.string.wd_sentence_reference_level_offset_gray_out_help_text_dynamic_eq_off;
		}

		return OurLevelOffsetGrayOutHelpTextId;
	}


	private boolean isAllZoneStereoOn(int zoneNumber) {
		// Reads the zone's stored status and returns true only when the all-zone stereo value
		// equals "1", ignoring case.
		ZoneStatus thisZoneStatus = HomeStatusHolder.getZoneStatus(zoneNumber);
		String allZoneStereoValue = thisZoneStatus.getAllZoneStereoValue();
		thisZoneStatus.getAllZoneStereoStatus();
		thisZoneStatus.getAllZoneStereoSelections();
		thisZoneStatus.getAllZoneStereoZones();
		return ((allZoneStereoValue != null) && (allZoneStereoValue.equalsIgnoreCase("1")));
	}


	/**
	 * Fetches a fresh Dynamic EQ status and returns true only when its control is STATUS_GRAYOUT
	 * and its value is not AUDYSSEY_DYNAMIC_EQ_ON.
	 */
	private boolean isDynamicEqOff(int zoneNumber) {
		String[] audysseyParams = new String[1];
		audysseyParams[0] = "dynamiceq";
		AudysseyStatus status = mAudysseyControl.getAdysseyStatus(audysseyParams, true);
		if ( null != status.getAudysseyDynamicEq() ) {
			int control = status.getAudysseyDynamicEq().getControl();
			int value = status.getAudysseyDynamicEq().getValueInt();
			if( (control == STATUS_GRAYOUT) && ( value != AudysseyStatus.AUDYSSEY_DYNAMIC_EQ_ON) ){
				return true;
			}
		}
		return false;
	}

	/**
	 * Fixed to zone 1, so the all-zone stereo check always reads zone 1's status.
	 */
	private int getCurrentZone() {
		return 1;
	}

}
