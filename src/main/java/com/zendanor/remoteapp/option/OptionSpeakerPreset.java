/*
 * Shows a single-choice list of speaker presets taken from the renderer's capability description,
 * sends the chosen preset's command number to the device, and highlights the preset the device
 * reports back. refresh must run first: it stores the manager and renderer, rebuilds the list,
 * creates the preset control with this view's listener, and asks for the "preset" state. The reply
 * reaches updateView, which selects the matching row. The click handler, updateView and onPaused
 * share mResponseTimer. For three model-name prefixes, a click starts a 10-second timer that calls
 * onRebootAVR(false) unless a usable status arrives first and cancels it; onPaused cancels the
 * timer and releases the control.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SpeakerPresetControl;
import com.zendanor.remoteapp.service.SpeakerPresetListener;
import com.zendanor.remoteapp.service.deviceinfo.SpeakerPresetXML;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SpeakerPresetStatus;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class OptionSpeakerPreset extends OptionView.OptionViewBase {
    private static final String DISPNAME_SPEAKER_PRESET        = "SpeakerPreset";
    private static final String DISPNAME_PRESET_1              = "Preset 1";
    private static final String DISPNAME_PRESET_2              = "Preset 2";

    /**
     * Maps display names that may come from the device description to string resources; any name
     * not in the map is shown exactly as received.
     */
    private static final Map<String, Integer>
            sSpeakerPresetAvrDispNameLocalizeMap
                = new HashMap<String, Integer>();
    static {
        sSpeakerPresetAvrDispNameLocalizeMap.put(
                DISPNAME_SPEAKER_PRESET, R.string.wd_speaker_preset);
        sSpeakerPresetAvrDispNameLocalizeMap.put(
                DISPNAME_PRESET_1, R.string.wd_preset1);
        sSpeakerPresetAvrDispNameLocalizeMap.put(
                DISPNAME_PRESET_2, R.string.wd_preset2);
    }

    private DlnaManagerCommon mManagerCommon;
    /**
     * Recreated on every initListView call, so each refresh starts from an empty list instead of
     * appending to the old items.
     */
    SetupFuncListItemSingleChoiceAdapter mAdapter;
    private RendererInfo mRendererInfo;

    /**
     * Overwritten only when a refresh finds a description, so a later refresh with none keeps
     * using the one from an earlier refresh.
     */
    private SpeakerPresetXML mDevInfoSpeakerPresetXML;
    private boolean mGetSpeakerPreset;
    private boolean mSetSpeakerPreset;
    /**
     * Created lazily in refresh and set back to null in onPaused, so the first refresh after a
     * pause builds a new control.
     */
    private SpeakerPresetControl mControl;
    private TextView mStartStopText;
    /**
     * Non-null only while a preset change on one of the listed models is waiting for a device
     * reply.
     */
    private Timer mResponseTimer;

    public OptionSpeakerPreset(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogUtil.IN();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.IN();

            //Play Sound Effect
            SoundEffect.start(SoundEffect.CLICK);

            // Highlights the row at once, before the device confirms; updateView may later move
            // the highlight to the preset the device reports.
            mAdapter.setPosition(position);

            // The click position indexes both the display-name list and the command-number list,
            // so the two must line up; for example, position 1 sends the second command number.
            String sValToSend = String.valueOf(mDevInfoSpeakerPresetXML.getListCmdNoList().get(position));

            // Cancels a timer left by an earlier click, so only the latest selection can lead to
            // the reboot call.
            if (mResponseTimer != null) {
                mResponseTimer.cancel();
            }
            mResponseTimer = null;
            mManagerCommon.setRenderer(mRendererInfo);
            ParamStatus param = new ParamStatus("preset", sValToSend);
            mControl.setSpeakerPreset(param);

            // Matching uses prefixes of the description model name, so model names with extra text
            // after a listed prefix also match.
            boolean isNoZone2PreOutModel =
                    mRendererInfo.getDescriptionModelName().startsWith(
                            "Denon AVR-S960H")
                    || mRendererInfo.getDescriptionModelName().startsWith(
                            "Denon AVR-S760H")
                    || mRendererInfo.getDescriptionModelName().startsWith(
                            "Denon AVR-X1700H");
            LogUtil.d("isNoZone2PreOutModel: "+mRendererInfo.getDescriptionModelName()+isNoZone2PreOutModel+mRendererInfo.getUdn());
            if(isNoZone2PreOutModel == true)
            {
                mResponseTimer = new Timer();
                LogUtil.d("isNoZone2PreOutModel: timer started");
                // Timer runs the task once, after 10000 ms, on the Timer's own thread rather than
                // the UI thread.
                mResponseTimer.schedule( new TimerTask(){
                public void run(){
                    LogUtil.d("isNoZone2PreOutModel: timer elapsed");
                    mManagerCommon.onRebootAVR(false);
                    }
                }, 10000);
            }
        }
    };

    private void initListView() {
        ListView listView = (ListView) findViewById(R.id.speaker_preset_list);

        // Replacing the adapter on each refresh is what keeps the rows from being added twice.
        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        listView.setAdapter(mAdapter);
        listView.setScrollingCacheEnabled(false);
        listView.setOnItemClickListener(mItemListViewOnItemClickListener);
    }

    @Override
    public void refresh(DlnaManagerCommon manager) {
        LogUtil.IN();


        mManagerCommon = manager;
        mRendererInfo  = mManagerCommon.getRenderer();
        SpeakerPresetXML speakerPresetXML =
                mRendererInfo.getDeviceCapabilitySpeakerPresetFromXML();
        initListView();
            LogUtil.IN();
        if (speakerPresetXML != null) {
            LogUtil.IN();
            mDevInfoSpeakerPresetXML = speakerPresetXML;
            mGetSpeakerPreset = mDevInfoSpeakerPresetXML.isGetSpeakerPresetAvailable();
            mSetSpeakerPreset = mDevInfoSpeakerPresetXML.isSetSpeakerPresetAvailable();
        }

            LogUtil.IN();
        // With no description, or with its control flag false, the list stays empty and no state
        // is requested, so no control is created.
        if (mDevInfoSpeakerPresetXML == null || mDevInfoSpeakerPresetXML.isControl() == false) {
            LogUtil.d("DeviceInfo error: " + mDevInfoSpeakerPresetXML);
            return;
        }

        // Push xml data
        for (String listDispName : mDevInfoSpeakerPresetXML.getListDispNameList()) {
            listDispName = getLocalizedString(listDispName);
            mAdapter.addItem(listDispName);
        }

        // Get state
        if (mControl == null) {
            mControl =
                    mManagerCommon.createSpeakerPresetControl(
                            mOnSpeakerPresetListener, true);
        }
        // Asks only for the "preset" parameter; the answer arrives in
        // mOnSpeakerPresetListener.onNotifyStatusObtained.
        List<String> list = Arrays.asList("preset");
        mControl.requestSpeakerPreset(list, true);

    }

   private String getLocalizedString(String dispName)
   {
       // For example, "Preset 1" becomes the wd_preset1 text in the current locale, while "Preset
       // 3" is returned unchanged.
       if (sSpeakerPresetAvrDispNameLocalizeMap.containsKey(dispName))
       {
           int resid = sSpeakerPresetAvrDispNameLocalizeMap.get(dispName);
           return getContext().getResources().getString(resid);
       }
       else
       {
           return dispName;
       }
   }

    @Override
    public int getTitleStringId() {
        return R.string.wd_speaker_preset;
    }

    @Override
    public String getTitleString() {
        return null;
    }

    private SpeakerPresetListener mOnSpeakerPresetListener = new SpeakerPresetListener() {
        @Override
        public void onNotify(SpeakerPresetStatus status) {
            // Change notifications are only logged; only the obtained status updates the list.
            LogUtil.IN();
        }

        @Override
        public void onNotifyStatusObtained(SpeakerPresetStatus status) {
            LogUtil.IN();
            updateView(status);
        }
    };

    @Override
    public void onPaused() {
        // Cancelling here stops the reboot call from firing after the view is paused.
        if (mResponseTimer != null) {
            mResponseTimer.cancel();
            mResponseTimer = null;
        }
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }

        super.onPaused();
    }

    // command receiver

    private void updateView(SpeakerPresetStatus status) {
        // The view stays grayed unless the status has a non-empty value and the control
        // CONTROL_ENABLE.
        boolean isGrayOut = true;
        ParamStatus paramStatus = status.getParamStatus("preset");

        if(paramStatus != null) {
            LogUtil.d("SpeakerPreset ParamStatus = " + paramStatus.getControl());
            LogUtil.d("SpeakerPreset ParamStatus = " + paramStatus.getValue());
            LogUtil.d("SpeakerPreset ParamStatus = " + paramStatus.getParamName());

            int    control = paramStatus.getControl();
            String value   = paramStatus.getValue();
            // An empty value or an unknown control counts as no usable reply, and any pending
            // timer is left running.
            if(value.equals("") || control == ParamStatus.CONTROL_UNKNOWN) {
                isGrayOut = true;
            } else {
                // Any other reply counts as a device response, so the pending reboot timer is
                // stopped even when the control is not CONTROL_ENABLE.
                if (mResponseTimer != null) {
                    mResponseTimer.cancel();
                    mResponseTimer = null;
                    LogUtil.d("isNoZone2PreOutModel: timer stopped");
                }

                switch (control) {
                    case ParamStatus.CONTROL_ENABLE:
                        // The value is a command number, not a list position; with command numbers
                        // [1, 2], the value "2" selects index 1. A number that is not in the list
                        // leaves the selection unchanged but still clears the gray-out.
                        int valueParsed = Integer.parseInt(value);
                        List<Integer> numList = mDevInfoSpeakerPresetXML.getListCmdNoList();
                        if (numList.contains(valueParsed))
                        {
                            int indexToSelect = numList.indexOf(valueParsed);
                            LogUtil.d("set value to :"+indexToSelect);
                            mAdapter.setPosition(indexToSelect);
                        }
                        isGrayOut = false;
                        break;
                    default:
                        isGrayOut = true;
                }
            }
        }

        enableGrayOutView(isGrayOut);
    }

    public void enableGrayOutView(boolean isEnable) {
    }
}
