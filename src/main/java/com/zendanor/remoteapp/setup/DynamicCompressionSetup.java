/*
 * Shows a single-choice list of dynamic compression levels for the connected renderer and keeps it
 * in step with the device. initialize reads the renderer's capability data and creates a
 * SurroundParameterControl. It then fetches which levels are available through getDynaCompList and
 * fills the adapter and mDispList in parallel with only the levels that the device lists and marks
 * enabled. Status callbacks go through updateView, which maps the device's numeric value back to a
 * level name and checks that row, or grays the view out. A tap maps the row's name to a number
 * from 0 to 4 and sends it as the "dyncomp" parameter; onPaused releases the control, and
 * initialize creates a new one when mControl is null.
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
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Dynamic compression setup menu screen
 *
 */

public class DynamicCompressionSetup extends SetupFuncBaseLayoutView {
	/**
	 * Level names as the device reports them, matched ignoring case, so "Off" or "AUTO" also
	 * match. Their order fixes the numeric codes used in both directions: off 0, low 1, medium 2,
	 * high 3, auto 4.
	 */
	private static final String 	OFF = "off";
	private static final String 	LOW = "low";
	private static final String 	MEDIUM = "medium";
	private static final String 	HIGH = "high";
	private static final String 	AUTO = "Auto";

    /**
     * Rows shown on screen; row i holds the localized text of mDispList entry i, so one list
     * position indexes both.
     */
    SetupFuncListItemSingleChoiceAdapter mAdapter;

    /**
     * Capability entry set by getDataFromDeviceInfo; it stays null when the renderer reports no
     * surround parameters, and getTitle and getTitleVariable read it directly, so they expect
     * initialize to have run first.
     */
    private SurroundParameter.DynamicCompression				mDevInfoDynamicCompression;
    /**
     * Raw device names of the rows actually shown, in row order; used to turn a clicked position
     * into a value and a status value back into a position.
     */
    private ArrayList<String> 									mDispList;
    /** Surround Parameter Control */
    private SurroundParameterControl 							mControl;
    /** Get Surround Parameter is activated? */
    private boolean 											mEnabledGetSurroundParameter = false;
    /** Set Surround Parameter is activated? */
    private boolean 											mEnabledSetSurroundParameter = false;
    /**
     * Result of getDynaCompList; its param status array is indexed by level code (0 off to 4 auto)
     * and decides which levels may be offered.
     */
    private SurroundParameterStatus								mSurroundParameterStatus;
    

	/**
	 * Constructor.
	 * </br>
	 * @param context
	 * @param attrs
	 */
	public DynamicCompressionSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns the localized resource id mapped to the device's display name, or the generic
	 * dynamic compression title when the shared map has no entry for it.
	 */
	@Override
	public int getTitle() {
		int sid = R.string.wd_dynamic_compression;

		String dispName = mDevInfoDynamicCompression.getDispName();

		if(SurroundParameter.sDispNameLocalizeMap.containsKey(dispName))
			return SurroundParameter.sDispNameLocalizeMap.get(dispName);
		else
			return sid;
	}
	
	/**
	 * Same lookup as getTitle but yields text: a mapped name is resolved to its string resource,
	 * while an unmapped name is shown exactly as the device sent it.
	 */
	@Override
	/**
	 * get the title(string variable)
	 * @return title string
	 */
	public CharSequence getTitleVariable(){
        String text = mDevInfoDynamicCompression.getDispName();

        if(SurroundParameter.sDispNameLocalizeMap.containsKey(text))
        {
            int id = SurroundParameter.sDispNameLocalizeMap.get(text);
            return getContext().getResources().getString(id);
        }
        else
            return text;
	}
	
	/**
	 * Order matters here: the control must exist before getDynaCompList uses it, and the
	 * availability status it stores must be in place before the loop below filters the levels.
	 * When the capability entry is missing or not controllable, the screen keeps an empty list and
	 * no status is requested.
	 */
	public void initialize(Object initialParam)
	{
		super.initialize(findViewById(R.id.include_setup_func_layout_view));

		// Description sentence
		mExpTextView.setText(R.string.wd_sentence_dynamic_compression_help_text);
		mGrayOutTextView.setText("");

		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Attaches the list layout to mContentsViewArea so the ListView can be found there next.
		inflater.inflate(R.layout.setup_func_list_view, mContentsViewArea, true);

        // Setup list
        ListView lstView = (ListView)mContentsViewArea.findViewById(R.id.setup_func_list_view);
        lstView.setOnItemClickListener(mItemListViewOnItemClickListener);
        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        lstView.setAdapter(mAdapter);

        mDispList = new ArrayList<String>();

	    getDataFromDeviceInfo();

	    DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();

        // Keeps a control that is still held; onPaused sets it to null, so a resumed screen gets a
        // fresh one.
        if(mControl == null)
        	mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);

        getDynaCompList();

        if(mDevInfoDynamicCompression == null || mDevInfoDynamicCompression.isControl() == false)
        {
        	LogUtil.d("DeviceInfo error: " + mDevInfoDynamicCompression);
        	return;
        }
        
        // Each device name that equals one of the five levels, ignoring case, is added to both
        // lists only when that level is enabled. For example, names Off, Low and Auto with Low
        // disabled give two rows: Off at 0 and Auto at 1. Other names are skipped.
        for(String text: mDevInfoDynamicCompression.getListDispNameList())
        {
        	// Falls back to the raw device name when no localized string is mapped.
        	String dispText = text;
        	if(SurroundParameter.sDispNameDynComLocalizeMap.containsKey(text))
        	{
        		int id = SurroundParameter.sDispNameDynComLocalizeMap.get(text);
	        	dispText = getContext().getResources().getString(id);
        	}
        
        	if(text.equalsIgnoreCase(OFF) && isOffbuttonEnabled())
        	{
	        	mAdapter.addItem(dispText);
                mDispList.add(text);
        	}

	        if(text.equalsIgnoreCase(LOW) && isLowButtonEnabled())
	        {
	        	 mAdapter.addItem(dispText);
                 mDispList.add(text);
	        }

	        if(text.equalsIgnoreCase(MEDIUM) && isMediumButtonEnabled())
	        {
	        	 mAdapter.addItem(dispText);
                 mDispList.add(text);
	        }
	
	        if(text.equalsIgnoreCase(HIGH) && isHighButtonEnabled())
	        {
	        	 mAdapter.addItem(dispText);
                 mDispList.add(text);
	        }
	
	        if(text.equalsIgnoreCase(AUTO) && isAutoButtonEnabled())
	        {
	        	 mAdapter.addItem(dispText);
                 mDispList.add(text);
	        }
        }

        // Asks the device for the current dyncomp value only when it supports reading surround
        // parameters; the answer arrives through mOnSurroundParameterListener and is applied by
        // updateView.
        if(mEnabledGetSurroundParameter)
        {
            List<String> paramList = Collections.singletonList("dyncomp");
            mControl.requestSurroundParameter(true, paramList);
        }

	}

	@Override
	public void onPaused() {
        // Releases the control so no further status reaches updateView after the screen pauses.
        if(mControl != null)
        {
            mControl.unInit();
            mControl = null;
        }

        super.onPaused();
	}

    /**
     * Leaves the fields unchanged when the renderer reports no surround parameter capability, so
     * get and set stay disabled by default.
     */
    private void getDataFromDeviceInfo()
    {
        RendererInfo rendererInfo = getRendererInfo();

        SurroundParameter surroundParameter = rendererInfo.getDeviceCapabilitySurroundParameter();

        if( surroundParameter != null )
        {
            mDevInfoDynamicCompression = surroundParameter.getDynamicCompression();
            mEnabledGetSurroundParameter = surroundParameter.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = surroundParameter.isAvailableSetSurroundParameter();
        }
    }

    /** Update Status */
    private void updateView( SurroundParameterStatus sps )
    {
        // The view stays grayed out unless a dyncomp status is present with CONTROL_ENABLE. A
        // value missing from the device's command-number list leaves the checked row as it was but
        // still un-grays the view.
        boolean grayOut = true;

        ParamStatus paramStatus = sps.getParamStatus("dyncomp");

        if( paramStatus != null )
        {
            int control = paramStatus.getControl();
            int value = paramStatus.getValueInt();

            LogUtil.d("dyncomp status : " + control + ", value : " + value);
            if( control == ParamStatus.CONTROL_ENABLE )
            {
                String selectedValue = "";
                List<Integer> cmdNoList = mDevInfoDynamicCompression.getListCmdNoList();

                int index = 0;

                // Maps the value to a level name: 0 to 3 give off through high, and any other
                // listed value gives auto. It then checks the row whose trimmed name matches,
                // ignoring case; e.g. value 2 checks the Medium row, and nothing is checked if
                // that level was filtered out of mDispList.
                if( cmdNoList.contains(value))
                {
                    index = cmdNoList.indexOf(value);

                    if(value == 0)
                        selectedValue = OFF;
                    else if(value == 1)
                        selectedValue = LOW;
                    else if(value == 2)
                        selectedValue = MEDIUM;
                    else if(value == 3)
                        selectedValue = HIGH;
                    else
                        selectedValue = AUTO;

                    for(int i= 0; i < mDispList.size (); i++)
                        if(selectedValue.equalsIgnoreCase(mDispList.get(i).trim()))
                            mAdapter.setPosition(i);
                }

                grayOut = false;
            }
        }

        enableGrayOutView(grayOut);
    }

    /**
     * Each helper passes its level's code, which is also that level's index in the availability
     * status array.
     */
    private boolean isOffbuttonEnabled()
    {
        return isButtonEnabled(0);
    }

    private boolean isLowButtonEnabled()
    {
        return isButtonEnabled(1);
    }

    private boolean isMediumButtonEnabled()
    {
        return isButtonEnabled(2);
    }

    private boolean isHighButtonEnabled()
    {
        return isButtonEnabled(3);
    }

    private boolean isAutoButtonEnabled()
    {
        return isButtonEnabled(4);
    }

    /**
     * True only when availability status has been fetched and holds an entry at this index with
     * CONTROL_ENABLE; e.g. an array of three entries makes auto (index 4) unavailable.
     */
    private boolean isButtonEnabled(int setValue)
    {
        if(mSurroundParameterStatus == null)
            return false;

        ParamStatus paramStatusList[] = mSurroundParameterStatus.getParamStatusList();

        if(paramStatusList == null || setValue >= paramStatusList.length)
            return false;

        int control = paramStatusList[setValue].getControl();

        return control == ParamStatus.CONTROL_ENABLE;
    }

    /**
     * Requests the level list with a single "select" parameter and stores it in
     * mSurroundParameterStatus, which every isButtonEnabled call reads; mControl must already be
     * set.
     */
    private SurroundParameterStatus getDynaCompList()
    {
        List<String> paramList = new ArrayList<String>();

        paramList.add("select");

        mSurroundParameterStatus = mControl.getDynaCompList(true, paramList);

        return mSurroundParameterStatus;
    }

    /**
     * The change notification and the initial status answer are handled alike, by re-reading the
     * dyncomp value in updateView.
     */
    private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener()
	{
        @Override
        public void onNotify( SurroundParameterStatus sps ) {
            LogUtil.IN();
            updateView(sps);
        }

        @Override
        public void onNotifyStatusObtained( SurroundParameterStatus sps ) {
            LogUtil.IN();
            updateView(sps);
        }
    };

	/**
     * OnItemClickListener.
     */
    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.d("List position: " + position);
            // Stays -1 when the row name matches none of the five levels.
            int value = -1;

            SoundEffect.start(SoundEffect.CLICK);
    		// Checks the tapped row at once, before the device answers; a later status through
    		// updateView can move the check.
    		setChecked(position);

            // Converts the row's device name to its level code; e.g. a row holding Auto gives 4.
            if(mDispList.get(position).trim().equalsIgnoreCase(OFF))
                value = 0;
            else if(mDispList.get(position).trim().equalsIgnoreCase(LOW))
                value = 1;
            else if(mDispList.get(position).trim().equalsIgnoreCase(MEDIUM))
                value = 2;
            else if(mDispList.get(position).trim().equalsIgnoreCase(HIGH))
                value = 3;
            else if(mDispList.get(position).trim().equalsIgnoreCase(AUTO))
                value = 4;

            // The value is sent only when the device supports setting surround parameters;
            // otherwise only the on-screen check changes.
            if(mEnabledSetSurroundParameter)
            {
                ParamStatus paramStatus = new ParamStatus("dyncomp", String.valueOf(value));
                mControl.setSurroundParameter(paramStatus);
            }
            
            // For GoogleAnalytics
			String categoryName = "Audio - " + mDevInfoDynamicCompression.getFuncName() + " List";
			// List positions follow mDispList, which skips disabled entries
			String actionName = mDispList.get(position);
			
			// The category includes the device's function name, and the action is the raw device
			// name of the tapped level, not the localized row text.
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
					categoryName,
					actionName,
					0);
            // GoogleAnalytics end
        }
    };

    /**
     * The adapter holds the single checked position, which is a row index shared with mDispList.
     */
    private void setChecked(int position)
    {
    	mAdapter.setPosition(position);
    }
}
