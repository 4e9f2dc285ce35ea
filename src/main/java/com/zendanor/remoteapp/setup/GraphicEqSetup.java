/*
 * Drives the graphic equalizer setup screen: nine vertical bars, an on/off switch, speaker and
 * channel selectors, and set-default and curve-copy buttons. initialize must build the views
 * first, then read the device's EQ capabilities from RendererInfo, then query the current state
 * through GraphicEqControl and paint it; refresh repeats only the query-and-paint steps. The query
 * chain is ordered: the speaker selection (mSpStatus) picks which channel list is filtered, the
 * first enabled channel becomes mChStatus, and that channel's per-band parameters feed the bars. A
 * headphone-EQ flag, held statically in Audio or set by onEqEnableChanged, overrides the title and
 * selector labels.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.playlist.CommonAlertDialog;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.GraphicEqControl;
import com.zendanor.remoteapp.service.GraphicEqListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.GraphicEQ.GraphicEQ;
import com.zendanor.remoteapp.service.deviceinfo.ListValues;
import com.zendanor.remoteapp.service.status.EqOtherFuncStatus;
import com.zendanor.remoteapp.service.status.EqSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.LinearLayoutEx;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;
import com.zendanor.remoteapp.widget.SilentSwitch;
import com.zendanor.remoteapp.widget.VerticalSeekBar;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GraphicEqSetup extends Setup.SetupViewBase implements CompoundButton.OnCheckedChangeListener,
        GraphicEqListener {
    /**
     * Marks a speaker or channel selection that the device has not reported; sendGetChParamCommand
     * skips the parameter fetch while the channel is in this state.
     */
    private static final int STATUS_UNKNOWN = -1;
    /**
     * Display names as the device reports them; the static block maps each to a string resource,
     * and getTitle, updateSpInfo and updateChInfo swap in the localized text only when a device
     * name matches one of these exactly.
     */
    public static final String DISPNAME_GRAPHICEQ = "Graphic EQ";
    public static final String DISPNAME_MANUALEQ = "Manual EQ";
    public static final String DISPNAME_SP_LR = "Left/Right";
    public static final String DISPNAME_SP_EACH = "Each";
    public static final String DISPNAME_SP_ALL = "All";
    public static final String DISPNAME_SP_FLR = "Front L/R";
    public static final String DISPNAME_SP_C = "Center";
    public static final String DISPNAME_SP_CH = "Center Height";
    public static final String DISPNAME_SP_SLR = "Surround L/R";
    public static final String DISPNAME_SP_SBLR = "Surround Back L/R";
    public static final String DISPNAME_SP_SB = "Surround Back";
    public static final String DISPNAME_SP_FWLR = "Front Wide L/R";
    public static final String DISPNAME_SP_FW = "Front Wide";
    public static final String DISPNAME_SP_FHLR = "Front Height L/R";
    public static final String DISPNAME_SP_TFLR = "Top Front L/R";
    public static final String DISPNAME_SP_TMLR = "Top Middle L/R";
    public static final String DISPNAME_SP_TRLR = "Top Rear L/R";
    public static final String DISPNAME_SP_RHLR = "Rear Height L/R";
    public static final String DISPNAME_SP_SHLR = "Surround Height L/R";
    public static final String DISPNAME_SP_FDLR = "Front Dolby L/R";
    public static final String DISPNAME_SP_SDLR = "Surround Dolby L/R";
    public static final String DISPNAME_SP_BDLR = "Back Dolby L/R";
    public static final String DISPNAME_SP_TS = "Top Surround";
    public static final String DISPNAME_SP_FL = "Front L";
    public static final String DISPNAME_SP_FR = "Front R";
    public static final String DISPNAME_SP_SL = "Surround L";
    public static final String DISPNAME_SP_SR = "Surround R";
    public static final String DISPNAME_SP_SBL = "Surround Back L";
    public static final String DISPNAME_SP_SBR = "Surround Back R";
    public static final String DISPNAME_SP_FWL = "Front Wide L";
    public static final String DISPNAME_SP_FWR = "Front Wide R";
    public static final String DISPNAME_SP_FHL = "Front Height L";
    public static final String DISPNAME_SP_FHR = "Front Height R";
    public static final String DISPNAME_SP_TFL = "Top Front L";
    public static final String DISPNAME_SP_TFR = "Top Front R";
    public static final String DISPNAME_SP_TML = "Top Middle L";
    public static final String DISPNAME_SP_TMR = "Top Middle R";
    public static final String DISPNAME_SP_TRL = "Top Rear L";
    public static final String DISPNAME_SP_TRR = "Top Rear R";
    public static final String DISPNAME_SP_RHL = "Rear Height L";
    public static final String DISPNAME_SP_RHR = "Rear Height R";
    public static final String DISPNAME_SP_SHL = "Surround Height L";
    public static final String DISPNAME_SP_SHR = "Surround Height R";
    public static final String DISPNAME_SP_FDL = "Front Dolby L";
    public static final String DISPNAME_SP_FDR = "Front Dolby R";
    public static final String DISPNAME_SP_SDL = "Surround Dolby L";
    public static final String DISPNAME_SP_SDR = "Surround Dolby R";
    public static final String DISPNAME_SP_BDL = "Back Dolby L";
    public static final String DISPNAME_SP_BDR = "Back Dolby R";


	/**
	 * Looked up by exact key; a name missing from the map, including a null one, falls back to the
	 * device's raw text or to the default title.
	 */
	public static final Map<String, Integer> sGraphicEqDispNameLocalizeMap = new HashMap<String, Integer>();
	
	private static final String BLANK_STRING = "";
    /**
     * Fixed scale labels shown beside the bars; they are not derived from mEQBandMax or
     * mEQBandMin, and initViews appends DB_STRING only on tablets.
     */
    private static final String DB_LABEL_1 = "+6";
    private static final String DB_LABEL_2 = "0";
    private static final String DB_LABEL_3 = "-6";
    private static final String DB_LABEL_4 = "-20";

    private static final String DB_STRING = "dB";
    /**
     * Removed from band frequency names on phones by setSetupData to save width.
     */
    private static final String HZ_STRING = "Hz";
	
    
	static {
        // DO NOT translate these equalizer name.
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_GRAPHICEQ, R.string.wd_graphic_eq);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_MANUALEQ, R.string.wd_manual_eq);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_LR, R.string.wd_speaker_selection_lr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_EACH, R.string.wd_speaker_selection_each);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_ALL, R.string.wd_speaker_selection_all);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FLR, R.string.wd_front_lr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_C, R.string.wd_eq_channel_center);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_CH, R.string.wd_sp_name_ch);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SLR, R.string.wd_surround_lr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SBLR, R.string.wd_surroundback_lr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SB, R.string.wd_surroundback);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FWLR, R.string.wd_frontwide_lr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FW, R.string.wd_frontwide);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FHLR, R.string.wd_frontheight_lr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_TFLR, R.string.wd_topfront_lr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_TMLR, R.string.wd_topmiddle_lr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_TRLR, R.string.wd_toprear_lr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_RHLR, R.string.wd_rearheight_lr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SHLR, R.string.wd_surroundheight_lr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FDLR, R.string.wd_frontdolby_lr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SDLR, R.string.wd_surrounddolby_lr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_BDLR, R.string.wd_backdolby_lr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_TS, R.string.wd_sp_name_ts);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FL, R.string.wd_eq_channel_frontl);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FR, R.string.wd_eq_channel_frontr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SL, R.string.wd_eq_channel_surroundl);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SR, R.string.wd_eq_channel_surroundr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SBL, R.string.wd_eq_channel_surroundbackl);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SBR, R.string.wd_eq_channel_surroundbackr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FWL, R.string.wd_ch_level_fwl);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FWR, R.string.wd_ch_level_fwr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FHL, R.string.wd_ch_level_fhl);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FHR, R.string.wd_ch_level_fhr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_TFL, R.string.wd_sp_name_tfl);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_TFR, R.string.wd_sp_name_tfr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_TML, R.string.wd_sp_name_tml);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_TMR, R.string.wd_sp_name_tmr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_TRL, R.string.wd_sp_name_trl);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_TRR, R.string.wd_sp_name_trr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_RHL, R.string.wd_sp_name_rhl);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_RHR, R.string.wd_sp_name_rhr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SHL, R.string.wd_sp_name_shl);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SHR, R.string.wd_sp_name_shr);	
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FDL, R.string.wd_sp_name_fdl);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_FDR, R.string.wd_sp_name_fdr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SDL, R.string.wd_sp_name_sdl);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_SDR, R.string.wd_sp_name_sdr);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_BDL, R.string.wd_sp_name_bdl);
		sGraphicEqDispNameLocalizeMap.put(DISPNAME_SP_BDR, R.string.wd_sp_name_bdr);
	}

	/**
	 * Delay in milliseconds between sending restore-default or curve-copy and re-reading the band
	 * parameters.
	 */
	public static final int SEND_COMMAND_INTERVAL = 250;

    /**
     * updateGrayoutView chooses only among the first three values; GRAYOUT_MAX is never selected
     * there.
     */
    private enum GrayOutStatus {
    	GRAYOUT_ALL,
    	GRAYOUT_SWITCH,
    	GRAYOUT_NONE,
    	GRAYOUT_MAX
    };


    /*****************************************************************
     * Member fields
     *****************************************************************/

    private GraphicEqControl mGraphicEqControl = null;
    /**
     * True while mGraphicEqControl was created by initialize; cleared in onPaused so the next
     * initialize creates a fresh control instead of keeping a released one.
     */
    private boolean mGraphicEqCtrlAvailabled = false;

    /**
     * True when the device reports the EQ value 1; drives the switch, the button enabled state and
     * the gray-out choice.
     */
    private boolean mIsEqOn = false;
    private EqOtherFuncStatus mEqOtherFuncStatus = null;
    /**
     * True when the device reports eqenable as controllable; false selects the full gray-out with
     * the explanation text.
     */
    private boolean mIsEqEnable = false;
    /**
     * Speaker selection code from the device; 1, 2 and 3 choose the LR, Each and All channel lists
     * in sendGetChListCommand, and 3 also hides the channel button.
     */
    private int  mSpStatus = STATUS_UNKNOWN;
    /**
     * Channels of the current speaker selection that the device reports as enabled; rebuilt from
     * scratch on every sendGetChListCommand.
     */
    private List<ListValues> mEnableChList = null;
    /**
     * Command number of the selected channel, passed to getEqParameter; defaults to the first
     * enabled channel each time the channel list is rebuilt.
     */
    private int  mChStatus = STATUS_UNKNOWN;
    /**
     * Per-band parameter status for the selected channel; element i feeds the bar at index i in
     * mSeekBarList.
     */
    private List<ParamStatus> mEqParamList = null;

    // Child view
    private View mMiddleAreaView = null;
    /**
     * One wrapper per layout ID, in mSeekBarStringIdList order, so list index equals band index
     * and index+1 is the bar number.
     */
    private List<GraphicEqSeekBar> mSeekBarList = null;

	private View mSetDefaultView = null;
    private View mCurveCopyView = null;
	private SilentSwitch mOnOffSwitch = null;
    private ImageView mCloseView = null;
	private TextView mSpSelectionTextView = null;
    private View mChListView = null;
	private TextView mChLisTextView = null;

	private CommonAlertDialog mAlert = null;
	private View mGrayOutView = null;
	private GraphicEqSpListDialog mSpListDialog = null;
	private GraphicEqChListDialog mChListDialog = null;

    /**
     * Order of these IDs defines band order: the first ID is band 0 in mEqBandList and
     * mEqParamList.
     */
    private List<Integer> mSeekBarStringIdList = Arrays.asList(new Integer[]{
            R.id.graphic_eq_bar1,
            R.id.graphic_eq_bar2,
            R.id.graphic_eq_bar3,
            R.id.graphic_eq_bar4,
            R.id.graphic_eq_bar5,
            R.id.graphic_eq_bar6,
            R.id.graphic_eq_bar7,
            R.id.graphic_eq_bar8,
            R.id.graphic_eq_bar9,
    });

    // Attribute
    private boolean mIsTablet = false;

    // Data list
    private String mDispName = null;
    private List<ListValues> mSpList = null;
    private List<ListValues> mAllChList = null;
    private List<ListValues> mLRChList = null;
    private List<ListValues> mEachChList = null;
    private List<ListValues> mEqBandList = null;
    // Value of seekbar
    private float mEQBandMax = 6.0f;
    private float mEQBandMin = -20.0f;
    private float mEQBandStep = 0.5f;

    /**
     * Set when the device notifies EQ-enable value 3; treated the same as the static Audio
     * headphone flag throughout.
     */
    private boolean mIsHeadphoneEqEnableNotified = false;

    /*****************************************************************
     * Constructors
     ******************************************************************/
    public GraphicEqSetup(Context context) {
        super(context);
    }

    public GraphicEqSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * Headphone mode wins over everything; otherwise the device display name picks a localized
     * title, and an unknown or null name falls back to the graphic EQ title.
     */
    @Override
    public int getTitle() {
        int title = R.string.wd_graphic_eq;
        if (Audio.isStaticHeadphoneEq() || mIsHeadphoneEqEnableNotified) {
            return R.string.wd_headphone_eq;
        }

        if (!sGraphicEqDispNameLocalizeMap.containsKey(mDispName)) {
            return title;
        }

        return sGraphicEqDispNameLocalizeMap.get(mDispName);
    }
    
    @Override
    public CharSequence getTitleVariable() {
        // Raw device name, null until getSetupData finds one.
        return mDispName;    
    }


    /**
     * Releases the control and clears the availability flag so the next initialize creates a new
     * one, and closes any open confirmation so its OK handler cannot run after the pause.
     */
    @Override
    public void onPaused() {
        if (mGraphicEqCtrlAvailabled) {
            if (mGraphicEqControl != null) {
                mGraphicEqControl.unInit();
            }
            mGraphicEqControl = null;
            mGraphicEqCtrlAvailabled = false;
        }
        if (mAlert != null) {
            mAlert.dismiss();
            mAlert = null;
        }

        super.onPaused();
    }

	/**
	 * Order matters: setSetupData and setGetData write into the bars built by initViews, and
	 * sendGetCommands needs the control created just before it.
	 */
	@Override
    public void initialize(Object data) {
		LogUtil.IN();
        FirebaseAnalyticsModel.setChangeStatus(true);

		// Create views
		initViews();

    	// Without a manager the views exist but keep their defaults; no control is created and
    	// nothing is queried.
    	if (mDlnaManagerCommon == null) {
    		return;
    	}

		// Skipped when a control from an earlier initialize is still active, so only one control
		// exists per resume.
		if (!mGraphicEqCtrlAvailabled) {
			if (mDlnaManagerCommon.get() != null) {
				mGraphicEqControl = mDlnaManagerCommon.get().createGraphicEqControl(this);
				mGraphicEqCtrlAvailabled = true;
			}
		}

        // Capabilities are loaded before setSetupData so band names and the bar maximum use device
        // values instead of the defaults.
        getSetupData();
        setSetupData();

		sendGetCommands();
		setGetData();
	}
	
    /**
     * Re-queries device state and repaints without rebuilding views or reloading capabilities;
     * initialize sets the analytics change status to true and this resets it to false.
     */
    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        super.refresh(dlnaManagerCommon);
        
        sendGetCommands();
        setGetData(); 
        
        FirebaseAnalyticsModel.setChangeStatus(false);
    }	

	/**
	 * Looks up every child view once; the curve-copy button starts invisible and only setGetData
	 * makes it visible.
	 */
	private void initViews() {
		mIsTablet = SettingControl.isTablet(getContext());

		mSetDefaultView = findViewById(R.id.set_default_button);
		mSetDefaultView.setOnClickListener(mSetDefaultViewClickListener);
        mCurveCopyView = findViewById(R.id.copy_curve_button);
        mCurveCopyView.setOnClickListener(mCopyCurveViewClickListener);
        mCurveCopyView.setVisibility(View.INVISIBLE);

		mOnOffSwitch = (SilentSwitch) findViewById(R.id.on_off_switch);

		mCloseView = (ImageView) findViewById(R.id.close_button);
        if (mCloseView != null) {
            mCloseView.setOnClickListener(mCloseViewClickListener);
        }

		mMiddleAreaView = findViewById(R.id.middle_area);
		TextView dbLabel1 = (TextView) findViewById(R.id.db_label1);
		if (dbLabel1 != null) {
			// On tablets the label carries the unit, for example "+6dB" instead of "+6".
			dbLabel1.setText(mIsTablet ? DB_LABEL_1 + DB_STRING : DB_LABEL_1);
		}
		TextView dbLabel2 = (TextView) findViewById(R.id.db_label2);
		if (dbLabel2 != null) {
			dbLabel2.setText(mIsTablet ? DB_LABEL_2 + DB_STRING : DB_LABEL_2);
		}	    
		TextView dbLabel3 = (TextView) findViewById(R.id.db_label3);
		if (dbLabel3 != null) {
			dbLabel3.setText(mIsTablet ? DB_LABEL_3 + DB_STRING : DB_LABEL_3);
		}		
		TextView dbLabel4 = (TextView) findViewById(R.id.db_label4);
		if (dbLabel4 != null) {
			dbLabel4.setText(mIsTablet ? DB_LABEL_4 + DB_STRING : DB_LABEL_4);
		}

		findViewById(R.id.speaker_select_button).setOnClickListener(mSpSelectionViewClickListener);
        mSpSelectionTextView = (TextView) findViewById(R.id.speaker_select_text);
        
        mChListView = findViewById(R.id.channel_select_button);
        mChListView.setOnClickListener(mChListViewClickListener);
        mChLisTextView = (TextView) findViewById(R.id.channel_select_text);
        
		mGrayOutView= findViewById(R.id.gray_background);

		mSeekBarList = new ArrayList<GraphicEqSeekBar>();
        LinearLayout eqBarParentLayout = (LinearLayout) findViewById(R.id.bars_areas);
		// IDs in the list are distinct, so indexOf yields positions 0 to 8 and the bars are
		// numbered 1 to 9.
		for (Integer i : mSeekBarStringIdList) {
			int pos = mSeekBarStringIdList.indexOf(i);
			// Each bar layout holds its own seekbar, value text, frequency text and gray overlay,
			// found inside that bar's container.
			VerticalSeekBar seekBar = (VerticalSeekBar)eqBarParentLayout.findViewById(i).findViewById(R.id.seekbar);
			TextView value = (TextView)eqBarParentLayout.findViewById(i).findViewById(R.id.value);
			TextView freq = (TextView)eqBarParentLayout.findViewById(i).findViewById(R.id.freq);
			RelativeLayoutEx seekbarGrayView = (RelativeLayoutEx)eqBarParentLayout.findViewById(i).findViewById(R.id.grayout_graphic_eq_bar);
			GraphicEqSeekBar graphicEqSeekBar = new GraphicEqSeekBar(this.getContext());
			graphicEqSeekBar.initialize(this, freq, value, seekBar, seekbarGrayView, pos+1);
			mSeekBarList.add(graphicEqSeekBar);
		}

	}
	
	/**
	 * Each list is overwritten only when the device supplies a non-null value, so an earlier value
	 * survives a missing one; the dB range is read whenever the capability object exists.
	 */
	private void getSetupData() {
		// load setup data
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
        	GraphicEQ graphicEq = rendererInfo.getDeviceCapabilitySetupGraphicEQ();
            if (graphicEq != null) {
				if (graphicEq.getDispName() != null) {
		            mDispName = graphicEq.getDispName();
				}
				if (graphicEq.getSpeakerSelectionList() != null) {
	            	mSpList = graphicEq.getSpeakerSelectionList();
				}
				if (graphicEq.getEnableAllChList() != null) {
					mAllChList = graphicEq.getEnableAllChList();
				}
				if (graphicEq.getEnableLRChList() != null) {
					mLRChList = graphicEq.getEnableLRChList();
				}
				if (graphicEq.getEnableEachChList() != null) {
					mEachChList = graphicEq.getEnableEachChList();
				}
				if (graphicEq.getEqBandList() != null) {
					mEqBandList = graphicEq.getEqBandList();
				}
					// value of seekbar
				mEQBandMax = graphicEq.getEqAdjustDbMaxValue();
				mEQBandMin = graphicEq.getEqAdjustDbMinValue();	        		
				mEQBandStep = graphicEq.getEqAdjustDbStepValue();  
        		
            }
        }	
	}

	/**
	 * Names the bars from the device band list and sets each bar's maximum to the number of steps
	 * between min and max; bars beyond the band list keep their text.
	 */
	private void setSetupData() {
		// Set Values to views
		for (GraphicEqSeekBar seekBar: mSeekBarList) {
			int index = mSeekBarList.indexOf(seekBar);
			if (mEqBandList != null) {
				if (index < mEqBandList.size()) {
					ListValues band = mEqBandList.get(index);
					if (band != null) {
						// Whitespace is stripped first, so a name like "63 Hz" becomes "63Hz" on
						// tablets and "63" on phones after the next replacement.
						String frequecy = band.getDispName().replaceAll("\\s", "");
						if (!mIsTablet) {
							frequecy = frequecy.replaceAll(HZ_STRING, BLANK_STRING);
						}
						seekBar.setFreqDispName(frequecy);			                    
					}
				}
			}
			seekBar.setSeekBarMax(changeEqParamToSeekValue(mEQBandMax));
		}
	}
	
	/**
	 * Does nothing without a control; otherwise it resets enable, on and speaker state to
	 * defaults, fills them from the reply (all three stay at defaults when the reply is null),
	 * then fetches the other-function status, the channel list and the band parameters in that
	 * order, because each step reads the state set by the previous one.
	 */
	private void sendGetCommands() {
		if (mGraphicEqControl != null) {
	    	boolean isEqEnable = false;
	    	boolean isEqOn = false;
	    	int spStatus = STATUS_UNKNOWN;
	    	
	    	String paramName[] = {"eqenable", "speakerselection"};
            EqSettingStatus status = mGraphicEqControl.getEqSetting(paramName);
			if (status != null) {
				// Set data to member variables
				ParamStatus eqEnableParam = status.getEqEnable();
				if (eqEnableParam != null) {
					int control = eqEnableParam.getControl();
					// Either full or supplemental-feature control counts as available; the EQ is
					// on only when the value is exactly 1.
					if (control == ParamStatus.CONTROL_ENABLE || control == ParamStatus.CONTROL_SUPPLEMENTAL_FEATURE_ENABLE) {
						// Available
						isEqEnable = true;
						if (eqEnableParam.getValueInt() == 1) {
							isEqOn = true;
						}
					}
				}
				ParamStatus spParam = status.getSpSelection();
				if (spParam != null) {
					spStatus = spParam.getValueInt();
				}
			}

			// Set value to memeber variable
			mIsEqEnable = isEqEnable;
			mIsEqOn = isEqOn;
			mSpStatus = spStatus;

            String[] paramName2 = {"curvecopy", "default"};
            mEqOtherFuncStatus = mGraphicEqControl.getEqOtherFunc(paramName2);
			// Get EQ Channel list
            sendGetChListCommand();
            // Get EQ parameter
            sendGetChParamCommand();

		}
	}

	/**
	 * Picks the channel list for mSpStatus, keeps only entries whose command number matches a
	 * device channel with CONTROL_ENABLE, and selects the first kept entry; any other speaker code
	 * leaves the list empty.
	 */
	public void sendGetChListCommand() {
		List<ListValues> chList = null;
		if (mSpStatus == 3) {
			chList = mAllChList;
		} else if (mSpStatus == 1) {
			chList = mLRChList;
		} else if (mSpStatus == 2) {
			chList = mEachChList;
		}

		// Set Channel list
		if (mGraphicEqControl != null) {
			// For each candidate only the first device entry with the same value is considered,
			// because the inner loop breaks on the first match whether or not it is enabled.
			List<ParamStatus> eqAdjustChList = mGraphicEqControl.getEqAdjustChList();
			
			// Empty channel list once 
            if (mEnableChList != null) {
            	mEnableChList.clear();
            	mEnableChList = null;
            }
            // A new list replaces the old one, so the result never mixes channels from a previous
            // speaker selection.
            mEnableChList = new ArrayList<ListValues>();

			if (chList != null) {
				for (ListValues value : chList) {
					if (value != null) {
						int cmdNo = value.getCmdNo();
						for (ParamStatus status : eqAdjustChList) {
							if (cmdNo == status.getValueInt()) {
								LogUtil.d("cmdNo : " + status.getParamName());
								if (status.getControl() == ParamStatus.CONTROL_ENABLE) {
									mEnableChList.add(value);
								}
								break;
							}
						}
					}
				}
			}
		}

        if (mEnableChList.size() > 0) {
            // Default set the first valid ch in list
            mChStatus = mEnableChList.get(0).getCmdNo();
        } else {
            // With no enabled channel, headphone mode still selects channel 1 so parameters can be
            // fetched; otherwise the channel becomes unknown and no parameters are fetched.
            if (Audio.isStaticHeadphoneEq() || mIsHeadphoneEqEnableNotified) {
                mChStatus = 1;
            } else {
                mChStatus = STATUS_UNKNOWN;
            }
        }
	}
	
	/**
	 * Starts from an empty list so stale values are not shown; with an unknown channel or no
	 * control the list stays empty and updateSeekbars leaves the bars unchanged.
	 */
	public void sendGetChParamCommand() {
		LogUtil.IN();
        mEqParamList = new ArrayList<ParamStatus>();
        if (mChStatus == STATUS_UNKNOWN) {
            return;
        }

        if (mGraphicEqControl != null) {
            mEqParamList = mGraphicEqControl.getEqParameter(mChStatus);
        }
	}

	/**
	 * Shows set-default and curve-copy only when the device reports CONTROL_ENABLE for them, then
	 * pushes on/off state, gray-out, labels and bar values into the views.
	 */
	private void setGetData(){
		boolean isCurveCopyAvailable = false;
    	boolean isSetDefaultAvailable = false;
    	
		if (mEqOtherFuncStatus != null) {
			ParamStatus curveCopyParam = mEqOtherFuncStatus.getCurveCopy();
			if (curveCopyParam != null) {
				int control = curveCopyParam.getControl();
				LogUtil.d("control = " + control);
				if (control == ParamStatus.CONTROL_ENABLE) {
					isCurveCopyAvailable = true;
				}
			}

			ParamStatus setDefaultParam = mEqOtherFuncStatus.getSetDefault();
            if (setDefaultParam != null) {
                int control = setDefaultParam.getControl();
                if (control == ParamStatus.CONTROL_ENABLE) {
                    isSetDefaultAvailable = true;
                }
            }
		}

		int setCurveCopyVisibility = View.INVISIBLE;
		int setDefaltVisibility = View.INVISIBLE;
		if (isCurveCopyAvailable) {
			setCurveCopyVisibility = View.VISIBLE;
		}
		if (isSetDefaultAvailable) {
			setDefaltVisibility = View.VISIBLE;
		}

		LogUtil.d("setCurveCopyVisibility = " + setCurveCopyVisibility);
		mCurveCopyView.setVisibility(setCurveCopyVisibility);
		mSetDefaultView.setVisibility(setDefaltVisibility);

		// Only disabled here. onCheckedChanged re-enables both buttons when the switch turns on.
		if (!mIsEqOn) {
			mSetDefaultView.setEnabled(false);
			mCurveCopyView.setEnabled(false);
		}

		// The listener is registered after the initial state is applied, so on the first call this
		// state change is not delivered to onCheckedChanged.
		mOnOffSwitch.setCheckedSilent(mIsEqOn);
		mOnOffSwitch.setOnCheckedChangeListener(GraphicEqSetup.this);

		// Labels are refreshed before the bars, and the gray-out uses mIsEqEnable and mIsEqOn set
		// by sendGetCommands.
		setTabletButtonText();
		updateGrayoutView();		
    	updateSpInfo();
    	updateChInfo();
    	updateSeekbars();


	}

	/**
	 * Only tablets show the screen title as the switch text.
	 */
	private void setTabletButtonText() {
		if (SettingControl.isTablet(getContext())) {
			mOnOffSwitch.setText(getTitle());
		}
	}


	/**
	 * Shows the name of the speaker entry whose command number equals mSpStatus, localized when
	 * known; if no entry matches, the text is left as it was, and headphone mode always shows the
	 * headphone label.
	 */
	public void updateSpInfo() {
    	if (mSpList != null) {
    	    if (Audio.isStaticHeadphoneEq() || mIsHeadphoneEqEnableNotified) {
                mSpSelectionTextView.setText(R.string.wd_headphone);
    	        return;
    	    }
    	    
            for (ListValues listValue : mSpList) {
        		if (listValue.getCmdNo() == mSpStatus) {
    				String speakerName = listValue.getDispName();
    				mSpSelectionTextView.setText(speakerName);
        			if (sGraphicEqDispNameLocalizeMap.containsKey(speakerName)) {
        				mSpSelectionTextView.setText(sGraphicEqDispNameLocalizeMap.get(speakerName));
        			}
    				break;
        		}
        	}
    	}
	}

	/**
	 * The channel button is hidden for speaker code 3, whose list covers all channels; the label
	 * follows the same match-and-localize rule as updateSpInfo, with the LR label in headphone
	 * mode.
	 */
	public void updateChInfo() {
    	int visibility = View.VISIBLE;
    	if (mSpStatus == 3) {
    		visibility = View.INVISIBLE;
    	}
    	mChListView.setVisibility(visibility);    	

    	if (mEnableChList != null) {
    	    if (Audio.isStaticHeadphoneEq() || mIsHeadphoneEqEnableNotified) {
    	        mChLisTextView.setText(R.string.wd_speaker_selection_lr);
    	        return;
    	    }
    	    
            for (ListValues listValue : mEnableChList) {
                if (listValue.getCmdNo() == mChStatus) {
                    String channelName = listValue.getDispName();
                    mChLisTextView.setText(channelName);
                    if (sGraphicEqDispNameLocalizeMap.containsKey(channelName)) {
    					mChLisTextView.setText(sGraphicEqDispNameLocalizeMap.get(channelName));
    				}
                    break;
                }
            }
    	}	
    	
    	
	}

	/**
	 * Each bar first gets its gray state from the band's control code; a band that is not
	 * CONTROL_ENABLE is drawn at 0 dB, which is progress 40 with the default range.
	 */
	public void updateSeekbars() {
		if (mEqParamList != null) {
	    	for (GraphicEqSeekBar seekBar: mSeekBarList) {
				int index = mSeekBarList.indexOf(seekBar);
	    		// Bars beyond the parameter list keep their previous position.
	    		if (index < mEqParamList.size()) {
	                ParamStatus status = mEqParamList.get(index);
					int control = status.getControl();
					seekBar.updateEqBarGrayoutView(control);
					
					float value = 0.0f;
					if (control == ParamStatus.CONTROL_ENABLE) {
						value = Float.valueOf(status.getValue());
					}
					LogUtil.d("GetEQParameter control:" + control + ", value:" + value);
					seekBar.setSeekBarProgress(changeEqParamToSeekValue(value));
	    		}
	    	}
		}	
	}
	
	/**
     * This function will dsimiss all the value text dalogs except one that was specified by index.
     * 
     * @param index
     * 			The index of bar whose dialog will not be dismmised.
     */
    public void dismissOtherValueTextDialogs(int index) {
		// Positions are 1-based to match the bar numbers handed to each bar in initViews.
		for (GraphicEqSeekBar seekBar: mSeekBarList) {
			int position = mSeekBarList.indexOf(seekBar)+1;
			if (position != index) {
				seekBar.dismissValueDialog();
			}
		}
	}

	/**
	 * Clamps the dB value to the device range, then truncates toward zero; with the defaults, 3.2
	 * dB gives (3.2 + 20) / 0.5 = 46.4, stored as 46, and 10 dB clamps to 6 for progress 52.
	 */
	private int changeEqParamToSeekValue(float value) {
		float dbValue = value;
		if(value > mEQBandMax) {
			dbValue = mEQBandMax;
		} else if (value < mEQBandMin) {
			dbValue = mEQBandMin;
		}

		// Progress is counted in steps from the minimum dB value
		return (int)((dbValue - mEQBandMin) / mEQBandStep);
	}

	/**
	 * Inverse of changeEqParamToSeekValue with no clamping: progress 46 gives 46 * 0.5 - 20 = 3.0
	 * dB.
	 */
	public float getDbValueFromProgress(int value){
		return value * mEQBandStep + mEQBandMin;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SoundEffect.start(SoundEffect.CLICK);
		LogUtil.d("Is checked status: " + isChecked);
        // Set-default and curve copy follow the checked state before the source of the callback is checked.
        if (isChecked) {
        	mSetDefaultView.setEnabled(true);
        	mCurveCopyView.setEnabled(true);
        } else {
        	mSetDefaultView.setEnabled(false);
        	mCurveCopyView.setEnabled(false);
        }
		// Only the on/off switch updates mIsEqOn and sends the display status, 1 for on and 0 for
		// off.
		if (buttonView != null && buttonView.equals(mOnOffSwitch)) {
			mIsEqOn = isChecked;
			if (mGraphicEqControl != null) {
				// send eq status
				int dispStatus = 0;
				if (isChecked) {
					dispStatus = 1;
				}

				mGraphicEqControl.setDispStatus(dispStatus);
				LogUtil.d("Is checked status: setDispStatus");
			}

			// Turning off applies the gray-out at once; turning on removes it one second later.
			if (!isChecked) {
				updateGrayoutView();
			} else {
				// Graphic EQ on add to animation
			    Handler handler = new Handler();
			    handler.postDelayed(new Runnable() {
			    	@Override
			    	public void run() {
			    		LogUtil.d("delayed");
			    		updateGrayoutView();
			    	}
			    }, 1000);
			}
		}
	}

	/**
	 * Re-reads the four middle-area padding dimensions after the base class handles the change, so
	 * the values of the current configuration are used.
	 */
	@Override
	public void doChangeOrientataion() {
	    super.doChangeOrientataion();
	    mMiddleAreaView.setPadding(getResources().getDimensionPixelSize(R.dimen.graphic_eq_middle_area_padding_left), 
	            getResources().getDimensionPixelSize(R.dimen.graphic_eq_middle_area_padding_top), 
	            getResources().getDimensionPixelSize(R.dimen.graphic_eq_middle_area_padding_right), 
	            getResources().getDimensionPixelSize(R.dimen.graphic_eq_middle_area_padding_bottom));
	}

	/**
	 * Not enabled gives GRAYOUT_ALL with the explanation text; enabled but off gives
	 * GRAYOUT_SWITCH; enabled and on gives GRAYOUT_NONE. The close button, and the switch in the
	 * on case, are moved between parent containers for each state.
	 */
	private void updateGrayoutView() {
		GrayOutStatus status = GrayOutStatus.GRAYOUT_NONE;
		if (mIsEqEnable) {
			if (!mIsEqOn) {
				status = GrayOutStatus.GRAYOUT_SWITCH;
			}
		} else {
			status = GrayOutStatus.GRAYOUT_ALL;
		}

		TextView ngExplantion = (TextView) findViewById(R.id.ng_explanation);

		LinearLayoutEx switchLayoutEx = null;
		if (mOnOffSwitch != null) {
			switchLayoutEx = (LinearLayoutEx) mOnOffSwitch.getParent();
		}

		LinearLayoutEx closeLayoutEx = null;
		if (mCloseView != null) {
			closeLayoutEx = (LinearLayoutEx) mCloseView.getParent();
		}    	

		switch (status) {
		case GRAYOUT_ALL:
			mGrayOutView.setVisibility(View.VISIBLE);
			ngExplantion.setVisibility(View.VISIBLE);

			// A view can have only one parent, so it is removed from its current container before
			// being added to the target one; adding it first would throw.
			if (closeLayoutEx != null) {
				closeLayoutEx.removeView(mCloseView);
				closeLayoutEx = (LinearLayoutEx) findViewById(R.id.close_button_area_grayout);
				closeLayoutEx.addView(mCloseView);        			
			}
			break;
		case GRAYOUT_SWITCH:
			mGrayOutView.setVisibility(View.VISIBLE);
			ngExplantion.setVisibility(View.GONE);

			if (closeLayoutEx != null) {
				closeLayoutEx.removeView(mCloseView);
				closeLayoutEx = (LinearLayoutEx) findViewById(R.id.close_button_area);
				closeLayoutEx.addView(mCloseView);        			
			}
			break;
		case GRAYOUT_NONE:
			mGrayOutView.setVisibility(View.GONE);
			ngExplantion.setVisibility(View.GONE);
			// Only the fully enabled state moves the switch, into the on_off_button container.
			if (switchLayoutEx != null) {
				switchLayoutEx.removeView(mOnOffSwitch);
				switchLayoutEx = (LinearLayoutEx) findViewById(R.id.on_off_button);
				switchLayoutEx.addView(mOnOffSwitch);        			
			}

			if (closeLayoutEx != null) {
				closeLayoutEx.removeView(mCloseView);
				closeLayoutEx = (LinearLayoutEx) findViewById(R.id.close_button_area);
				closeLayoutEx.addView(mCloseView);        			
			}        		
			break;
		default:
			break;
		}
	}

	
	
	/*****************************************************************
	 * Listeners
	 ******************************************************************/
	private OnClickListener mSetDefaultViewClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			SoundEffect.start(SoundEffect.CLICK);
			// pop-up dialog
            if (mAlert != null) {
                mAlert.dismiss();
                mAlert = null;
            }
            
            mAlert = new CommonAlertDialog(GraphicEqSetup.this.getContext(), R.string.wd_eq_default_msg);
            
            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
					LogUtil.v("positiveListner");
                    SoundEffect.start(SoundEffect.CLICK);
                    if (mGraphicEqControl != null) {
                        mGraphicEqControl.doRestoreEqDefault();
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								sendGetChParamCommand();
								updateSeekbars();								
							}
						}, GraphicEqSetup.SEND_COMMAND_INTERVAL);
					}
                }
            };
            DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
					LogUtil.v("negativelistner");
                    SoundEffect.start(SoundEffect.CLICK);
                }
            };
            mAlert.setPositiveListener(R.string.wd_ok, positiveListener);
            mAlert.setNegativeListener(R.string.wd_cancel, negativeListener);
            mAlert.showAlertDialog();			
		}
	};
    /**
     * Same flow as set-default, but OK sends the curve-copy request before the delayed re-read of
     * the current channel's bands.
     */
    private OnClickListener mCopyCurveViewClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
        	SoundEffect.start(SoundEffect.CLICK);
            // pop-up dialog
            if (mAlert != null) {
                mAlert.dismiss();
                mAlert = null;
            }
            
            mAlert = new CommonAlertDialog(GraphicEqSetup.this.getContext(), R.string.wd_curve_copy_msg);
            
            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
					LogUtil.v("positiveListner");
                    SoundEffect.start(SoundEffect.CLICK);

                    if (mGraphicEqControl != null) {
                        mGraphicEqControl.doCurveCopy();
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							
							@Override
							public void run() {
								sendGetChParamCommand();
								updateSeekbars();			
							}
						}, GraphicEqSetup.SEND_COMMAND_INTERVAL);
					}
                }
            };
            DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                
                @Override
                public void onClick(DialogInterface dialog, int which) {
					LogUtil.v("negativelistner");
                    SoundEffect.start(SoundEffect.CLICK);
                }
            };
            mAlert.setPositiveListener(R.string.wd_ok, positiveListener);
            mAlert.setNegativeListener(R.string.wd_cancel, negativeListener);
            mAlert.showAlertDialog();           
        }
    };
	/**
	 * Returns to the previous setup view without sending anything to the device.
	 */
	private OnClickListener mCloseViewClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			SoundEffect.start(SoundEffect.CLICK);
			//Back to last setup page
			showPreviousView();
		}
	};
	
	/**
	 * The speaker dialog is built on the first click and reused afterwards.
	 */
	private OnClickListener mSpSelectionViewClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			SoundEffect.start(SoundEffect.CLICK);
			if (mSpListDialog == null) {
				initGraphicEqSpListDialog();
			}

			mSpListDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
		}
	};
    /**
     * Unlike the speaker dialog, a new channel dialog is built on every click.
     */
    private OnClickListener mChListViewClickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
			SoundEffect.start(SoundEffect.CLICK);
			if (mChListDialog != null) {
				mChListDialog = null;
			}
			initGraphicEqChListDialog();

			mChListDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
		}
	};


	private void initGraphicEqSpListDialog() {
		mSpListDialog = new GraphicEqSpListDialog(getContext(), this, R.style.AnimDialogBgDim);
	}

	private void initGraphicEqChListDialog() {
        mChListDialog = new GraphicEqChListDialog(getContext(), this, R.style.AnimDialogBgDim);
    }

	/**
	 * Forwards one band change to the device; does nothing when no control exists.
	 */
	public void setCurrentEQSetting(int channelIndex, int bandIndex, String value) {
		if (mGraphicEqControl != null) {
			mGraphicEqControl.setEqParameter(channelIndex, bandIndex, value);
		}
	}


	public List<ListValues> getSpList() {
		return mSpList;
	}

	public int getSpStatus() {
		return mSpStatus;
	}

	/**
	 * Stores and sends the new selection only; the channel list, channel and bars change only when
	 * sendGetChListCommand, sendGetChParamCommand and the update methods run.
	 */
	public void setSpStatus(int spStatus) {
		this.mSpStatus = spStatus;
		if (mGraphicEqControl != null) {
			mGraphicEqControl.setSpeakerSelection(spStatus);
		}
	}


	// Getter and setter
	public List<ListValues> getEnableChList() {
		return mEnableChList;
	}

	public int getChStatus() {
		return mChStatus;
	}

	/**
	 * Local only: nothing is sent, and the bars keep their values until sendGetChParamCommand and
	 * updateSeekbars run.
	 */
	public void setChStatus(int chStatus) {
		this.mChStatus = chStatus;
	}

	/**
	 * State is fetched directly in sendGetCommands, so these notifications change nothing here.
	 */
	@Override
	public void onNotifyEqSettingStatusObtained(EqSettingStatus status) {
		LogUtil.IN(); 
	}

	@Override
	public void onNotifyEqOtherFuncStatusObtained(EqOtherFuncStatus status) {
		LogUtil.IN();
	}

	@Override
	public void onNotifyEqParameterStatusObtained(List<ParamStatus> params) {
	}

	/**
	 * Value 3 means headphone EQ; the flag is stored here and in Audio's static state, and the
	 * labels, switch text and title are refreshed. The channel list is not re-fetched, so the
	 * headphone fallback to channel 1 applies only on the next sendGetChListCommand.
	 */
	@Override
	public void onEqEnableChanged(int intEqEnable) {
	    LogUtil.d("intEqEnable = " + intEqEnable);

	    boolean isHeadphoneEq = false;
        if (intEqEnable == 3) {
            isHeadphoneEq = true;
		}
        mIsHeadphoneEqEnableNotified = isHeadphoneEq;

        Audio.setStaticHeadphoneEq(isHeadphoneEq);

        updateSpInfo();
        updateChInfo(); 
        setTabletButtonText();
        updateTitle();

		LogUtil.d("[GA Tracking][mIsHeadphoneEqEnableNotified=" + mIsHeadphoneEqEnableNotified + "]");
		FirebaseAnalyticsModel.setEqState(mIsHeadphoneEqEnableNotified);
	}
}
