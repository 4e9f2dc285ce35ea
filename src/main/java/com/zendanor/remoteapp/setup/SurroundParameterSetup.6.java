package com.zendanor.remoteapp.setup;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.adapter.SetupFuncListItemValueNoneChoiceAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.InputSelectListener;
import com.zendanor.remoteapp.service.InputSetupControl;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.deviceinfo.InputSelect;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.InputSelectStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;
import com.zendanor.remoteapp.views.AbsSetupFuncBaseDialog;
import com.zendanor.remoteapp.widget.SilentSwitch;
import java.util.Collections;
import java.util.List;

public class SurroundParameterSetup extends Setup.SetupViewBase {

    /**
     * Each item pairs a function name, the parameter name used in surround parameter requests, and
     * the setup view it opens. DEFAULT opens no view.
     */
    private enum ListItem {
        CINEMAEQ    ("CinemaEq",             "cinemaeq", Setup.SetupViews.VIEW_CINEMA_EQ),
        LOUDNESS    ("Loudness",             "loudness", Setup.SetupViews.VIEW_LOUDNESS),
        DYNCOMP     ("DynamicCompression",   "dyncomp",  Setup.SetupViews.VIEW_DYNCOMP),
        IMAX        ("IMAX",                 "imax",     Setup.SetupViews.VIEW_IMAX),
        IMAXAUDSETTING
          ("IMAXAudioSettings",              "imaxaud",  Setup.SetupViews.VIEW_IMAX_AUDIO_SETTINGS),
        IMAXHIGHPASSFILTER
          ("HighPassFilter",                 "imaxhpf",  Setup.SetupViews.VIEW_IMAX_HIGHPASSFILTER),
        IMAXLOWPASSFILTER
          ("LowPassFilter",                  "imaxlpf",  Setup.SetupViews.VIEW_IMAX_LOWPASSFILTER),
        IMAXSUBWOOFERMODE
          ("SubwooferMode",                  "imaxswm",  Setup.SetupViews.VIEW_IMAX_SUBWOOFERMODE),
        IMAXSUBWOOFEROUTPUT
          ("SubwooferOutput",                "imaxswo",  Setup.SetupViews.VIEW_IMAX_SUBWOOFER_OUTPUT),
        DIALOGCONTROL
          ("DialogControl",                  "dialogcontrol",
                                                         Setup.SetupViews.VIEW_DIALOGCONTROL),
        LFE         ("LFE",                  "lfe",      Setup.SetupViews.VIEW_LFE),
        CENTERIMAGE ("CenterImage",          "centerimage",    Setup.SetupViews.VIEW_CENTERIMAGE),
        CSPREAD     ("CenterSpread",         "cspread",        Setup.SetupViews.VIEW_CSPREAD),
        DTSNEUX     ("DTSNeuralX",           "dtsneux",        Setup.SetupViews.VIEW_DTSNEUX),
        PANORAMA    ("Panorama",             "panorama",       Setup.SetupViews.VIEW_PANORAMA),
        DIMENSION   ("Dimension",            "dimension",      Setup.SetupViews.VIEW_DIMENSION),
        CENTERWIDTH ("CenterWidth",          "centerwidth",    Setup.SetupViews.VIEW_CENTERWIDTH),
        AURO3DPRE   ("AuroMatic3DPreset",    "auro3dpre",      Setup.SetupViews.VIEW_AURO3DPRE),
        AURO3DSTR   ("AuroMatic3DStrength",  "auro3dstr",      Setup.SetupViews.VIEW_AURO3DSTR),
        AURO3DMODE  ("Auro3DMode",           "auro3dmode",     Setup.SetupViews.VIEW_AURO3DMODE),
        DELAYTIME   ("DelayTime",            "delaytime",      Setup.SetupViews.VIEW_DELAYTIME),
        EFFECTLEV   ("EffectLevel",          "effectlev",      Setup.SetupViews.VIEW_EFFECTLEV),
        ROOMSIZE    ("RoomSize",             "roomsize",       Setup.SetupViews.VIEW_ROOMSIZE),
        SPSEL       ("SpeakerSelect",        "spsel",          Setup.SetupViews.VIEW_SPSEL),
        SW          ("Subwoofer",            "sw",             Setup.SetupViews.VIEW_SW),
        SPEAKERVIRTUALIZER
                    ("SpeakerVirtualizer",   "spvirtual",      Setup.SetupViews.VIEW_SPEAKER_VIRTUALIZER),
        CHANNELEXPANDER
                    ("ChannelExpander",      "chexpander",     Setup.SetupViews.VIEW_CHANNEL_EXPANDER),
        DEFAULT     ("Default",              "default",        Setup.SetupViews.VIEW_NONE),
        ;

        private final String mFuncName;
        private final String mParamName;
        private final Setup.SetupViews mSetupViews;

        private ListItem(String funcName, String paramName, Setup.SetupViews setupViews) {
            mFuncName = funcName;
            mParamName = paramName;
            mSetupViews = setupViews;
        }

        public String getFuncName() {
            return mFuncName;
        }

        public String getParamName() {
            return mParamName;
        }

        public Setup.SetupViews getSetupViews() {
            return mSetupViews;
        }

    }

    String mUnitHz;

    private SetupFuncListItemValueNoneChoiceAdapter mAdapter;

    private SurroundParameterControl mControl;

    private InputSetupControl mInputSetupControl;

    private SurroundParameter.LowPassFilter mDevInfoLowPassFilter;

    private SurroundParameter.Loudness mDevInfoLoudness;

    private SurroundParameter.LFE mDevInfoLFE;

    /**
     * The feature flags below start false, and while false the matching get or set call is
     * skipped.
     */
    private InputSelect.InputMode mDevInfoInputMode;

    /** SurroundParameterのGet機能有効かの判定用フラグ */
    private boolean mEnabledGetSurroundParameter = false;

    /** SurroundParameterのSet機能有効かの判定用フラグ */
    private boolean mEnabledSetSurroundParameter = false;

    /** InputSelectのGet機能有効かの判定用フラグ */
    private boolean mEnabledGetInputSelect = false;

    /**
     * InputSelectのイベント通知を受け取ります。
     */
    private InputSelectListener mOnInputSelectListener = new InputSelectListener() {

        // Both callbacks only log, since the input status is read on demand in isInputMode7x1ChIn.
        @Override
        public void onNotifyInputSelectStatusObtained(InputSelectStatus status) {
            LogUtil.IN();
        }

        @Override
        public void onNotifyInputSelectStatusSet(int result) {
            LogUtil.IN();
        }

    };

    /**
     * Dialog for choosing the IMAX low-pass filter point from the device-info value list.
     */
    private class LowPassFilterDialog extends AbsSetupFuncBaseDialog {

        private SetupFuncListItemSingleChoiceAdapter mAdapter;

        LowPassFilterDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_selects_the_low_pass_filter_point_for_the_LFE_channel));

            LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);

            ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener);

            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);

            // On missing or non-controllable device info, the list stays empty and no control is
            // created or queried.
            if (mDevInfoLowPassFilter == null || mDevInfoLowPassFilter.isControl() == false) {
                LogUtil.d("DeviceInfo error: " + mDevInfoLowPassFilter);
                return;
            }

            String value = mDevInfoLowPassFilter.getValue();
            // A current value missing from the choices is appended to the device-info list itself,
            // so it stays selectable and keeps row positions matching list indexes. An empty value
            // is never appended.
            if (!value.isEmpty() && !mDevInfoLowPassFilter.getValueList().contains(value)) {
                // devinfoの設定値が選択肢にない場合は選択肢に追加する
                mDevInfoLowPassFilter.getValueList().add(value);
            }

            // Each row is the raw value plus the unit, e.g. "80" becomes "80 Hz" when mUnitHz is
            // "Hz". Rows are added in list order, which the click handler relies on.
            for (String loopValue : mDevInfoLowPassFilter.getValueList()) {
                mAdapter.addItem(loopValue + " " + mUnitHz);
            }

            DlnaManagerCommon manager = mDlnaManagerCommon.get();
            // The control is shared with the outer class and the other dialogs, so it is created
            // only once. If no manager is available, no control exists, and both the request here
            // and later sets are skipped.
            if (null == mControl && null != manager) {
                mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }
            if (mEnabledGetSurroundParameter) {
                // Only the low-pass filter parameter is requested, and the reply comes through
                // mOnSurroundParameterListener.
                List<String> paramName = Collections.singletonList("imaxlpf");
                if (mControl != null) {
                    mControl.requestSurroundParameter(true, paramName);
                }
            }
        }

        private void updateView(SurroundParameterStatus status){
            ParamStatus paramStatus = status.getParamStatus("imaxlpf");
            if (paramStatus != null) {
                int ctrl  = paramStatus.getControl();
                String value = paramStatus.getValue();
                LogUtil.d("imaxlpf status : " + ctrl + ", value : " + value);
                // Only control 2 updates the selection. A reported value missing from the list
                // leaves the current selection unchanged.
                if (ctrl == 2) {
                    List<String> valueList = mDevInfoLowPassFilter.getValueList();
                    if (valueList.contains(value)) {
                        int index = valueList.indexOf(value);
                        mAdapter.setPosition(index);
                    }
                }
            }
        }

        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("List position: " + position);
                SoundEffect.start(1);

                mAdapter.setPosition(position);

                // The tapped position indexes the device value list directly, so the adapter rows
                // must stay in the same order as that list (see the fill loop in onCreate).
                String value = mDevInfoLowPassFilter.getValueList().get(position);

                if (mEnabledSetSurroundParameter) {
                    ParamStatus status = new ParamStatus("imaxlpf", value);
                    if (mControl != null) {
                        mControl.setSurroundParameter(status);
                    }
                }

            }
        };

    }

    /**
     * Dialog with an on/off switch for loudness.
     */
    private class LoudnessDialog extends AbsSetupFuncBaseDialog {

        private SilentSwitch mSwitch;

        LoudnessDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_sentence_loudness_management_help_text));

            View rootView = LayoutInflater.from(getContext())
                    .inflate(R.layout.setup_item_text_switch_dialog, mContentsViewArea, false);

            TextView nameView = (TextView) rootView.findViewById(R.id.name);

            mSwitch = (SilentSwitch) rootView.findViewById(R.id.adjust);
            mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
            // The view is added before the device-info check, so the switch is shown even when the
            // dialog returns early.
            mContentsViewArea.addView(rootView);

            if (mDevInfoLoudness == null || mDevInfoLoudness.isControl() == false) {
                LogUtil.d("DeviceInfo error: " + mDevInfoLoudness);
                return;
            }
            String dispName = mDevInfoLoudness.getDispName();
            // A display name with a localization entry is replaced by that string resource.
            // Otherwise the device-supplied name is shown as is.
            if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
                int strID = (int) SurroundParameter.sDispNameLocalizeMap.get(dispName);
                dispName = getContext().getResources().getString(strID);
            }

            nameView.setText(dispName);

            DlnaManagerCommon manager = mDlnaManagerCommon.get();
            if (null == mControl && null != manager) {
                mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }
            if (mEnabledGetSurroundParameter) {
                List<String> paramName = Collections.singletonList("loudness");
                if (mControl != null) {
                    mControl.requestSurroundParameter(true, paramName);
                }
            }
        }

        private void updateView(SurroundParameterStatus status) {
            ParamStatus paramStatus = status.getParamStatus("loudness");

            if (paramStatus != null && paramStatus.getControl() == 2) {
                int value = paramStatus.getValueInt();
                if (mDevInfoLoudness.getListCmdNoList().contains(value)) {
                    // The switch turns on only for a reported value of 1. Any other value in the
                    // command list turns it off, and a value outside the list leaves the switch
                    // unchanged.
                    boolean enable = (value == 1);
                    mSwitch.setCheckedSilent(enable);
                }
            }
        }

        private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.d("Switch isChecked: " + isChecked);

                // Index 0 of the command list is sent for off and index 1 for on, so the list
                // needs at least two entries.
                int stateID = mDevInfoLoudness.getListCmdNoList().get(isChecked ? 1 : 0);

                if (mEnabledSetSurroundParameter) {
                    ParamStatus status = new ParamStatus("loudness", String.valueOf(stateID));
                    if (mControl != null) {
                        mControl.setSurroundParameter(status);
                    }
                }

                // The analytics event is sent even when the set feature is off or no control
                // exists, e.g. "Audio - " + func name + " Switch" with "On" or "Off".
                String eventName = "Audio - " + mDevInfoLoudness.getFuncName() + " Switch";
                String eventValue = isChecked? "On" : "Off";
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, eventName, eventValue, 0);
            }
        };
    }

    /**
     * Dialog with a seek bar in dB for the LFE level.
     */
    private class LFEDialog extends AbsSetupFuncBaseDialog {

        private SetupFuncSeekBar mSeekBar;

        LFEDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_sentence_low_frequency_effects_help_text));

            View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);

            mSeekBar = (SetupFuncSeekBar) mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
            mSeekBar.setOnListener(mOnSeekBarListener);

            // LFE and InputMode device info are both required, because the range depends on the
            // current input mode.
            if (mDevInfoLFE == null || mDevInfoLFE.isControl() == false
                    || mDevInfoInputMode == null || mDevInfoInputMode.isControl() == false) {
                LogUtil.d("DeviceInfo error: LFE = " + mDevInfoLFE + " , InputMode = " + mDevInfoInputMode);
                return;
            }

            // The seek bar range comes from the ext-in range when the current input is 7.1ch-in,
            // and from the normal range otherwise.
            boolean set7x1IN = isInputMode7x1ChIn();
            SurroundParameter.LFE.LFESeekBar lfe = set7x1IN ? mDevInfoLFE.getExtIn() : mDevInfoLFE.getNormal();

            // With no range for the chosen mode, the seek bar stays unconfigured, but the control
            // is still created and the value still requested.
            if (lfe != null) {
                int max = lfe.getMaxValue();
                int min = lfe.getMinValue();
                int step = lfe.getStepValue();
                int value = lfe.getDefaultValue();
                String unitText = " dB";

                mSeekBar.setSeekBarInfo(min, max, step, unitText);
                // The default value is shown until a device status with control 2 arrives in
                // updateView.
                mSeekBar.setSeekBarValue(value);
            }

            DlnaManagerCommon manager = mDlnaManagerCommon.get();
            if (null == mControl && null != manager) {
                mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            if (mEnabledGetSurroundParameter) {
                List<String> paramName = Collections.singletonList("lfe");
                if (mControl != null) {
                    mControl.requestSurroundParameter(true, paramName);
                }
            }
        }

        /**
         * Reads the status already held by the input control rather than waiting for a listener
         * callback. Returns false when the get feature is off, no control exists, or no status is
         * held yet.
         */
        private boolean isInputMode7x1ChIn() {
            if (mInputSetupControl == null) {
                DlnaManagerCommon manager = mDlnaManagerCommon.get();
                if (manager != null) {
                     // Created lazily and kept for later calls. A missing manager leaves it null,
                     // and 7.1ch-in is then never detected.
                     mInputSetupControl = manager.createInputSelectControl(mOnInputSelectListener);
                }
            }
            if (mEnabledGetInputSelect && mInputSetupControl != null) {
                InputSelectStatus inputSelectStatus = mInputSetupControl.getInputSelectStatus();
                if (inputSelectStatus != null) {
                    if (inputSelectStatus.getCurrentInputSelect() == 5) {
                        // 7.1ch-inに切り替わっている場合
                        return true;
                    }
                }
            }

            return false;
        }

        private void updateView(SurroundParameterStatus status) {
            ParamStatus paramStatus = status.getParamStatus("lfe");
            if (paramStatus != null) {
                int ctrl  = paramStatus.getControl();
                int value     = paramStatus.getValueInt();
                LogUtil.d("lfe status : " + ctrl + ", value : " + value);
                if (ctrl == 2) {
                    mSeekBar.setSeekBarValue(value);
                }
            }
        }

        SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {

            @Override
            public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent component) {

                if (mEnabledSetSurroundParameter) {
                    // The float from the seek bar is cast to int, which truncates toward zero:
                    // -3.5 is sent as "-3". The same truncated value is logged below.
                    ParamStatus status = new ParamStatus("lfe", String.valueOf((int) value));
                    if (mControl != null) {
                        mControl.setSurroundParameter(status);
                    }
                }

                // Slider moves add " Slider" and plus/minus buttons add " Up/Down". Any other
                // component sends the bare name.
                String gaEventName = "Audio - " + mDevInfoLFE.getFuncName();
                if (component == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
                    gaEventName += " Slider";
                } else if ((component == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON) ||
                        (component == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON)) {
                    gaEventName += " Up/Down";
                }
                String gaEventValue = String.valueOf((int) value);
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, gaEventName, gaEventValue, 0);
            }
        };
    }
}
