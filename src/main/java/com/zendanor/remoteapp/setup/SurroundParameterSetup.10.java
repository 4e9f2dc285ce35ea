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
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;
import com.zendanor.remoteapp.views.AbsSetupFuncBaseDialog;
import com.zendanor.remoteapp.widget.SilentSwitch;
import java.util.Collections;
import java.util.List;

// Surround parameter setup view with its dialogs (center spread, center image,
// AuroMatic 3D strength, AuroMatic 3D preset and Auro 3D mode).
public class SurroundParameterSetup extends Setup.SetupViewBase {

    private SetupFuncListItemValueNoneChoiceAdapter mAdapter;
    private SurroundParameterControl mControl;
    private SurroundParameter.Auro3DMode mDevInfoAuro3DMode;
    private SurroundParameter.AuroMatic3DPreset mDevInfoAuroMatic3DPreset;
    private SurroundParameter.AuroMatic3DStrength mDevInfoAuroMatic3DStrength;
    private SurroundParameter.CenterImage mDevInfoCenterImage;
    private SurroundParameter.CenterSpread mDevInfoCenterSpread;
    /**
     * Both flags start false. Until they are turned on, no dialog requests status or sends a
     * change.
     */
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;

    /**
     * Each dialog inflates its own content into mContentsViewArea. All of them share the outer
     * control, the device info and the get/set flags.
     */
    private class CenterSpreadDialog extends AbsSetupFuncBaseDialog {
        private SilentSwitch mSwitch;
        private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.d("Switch isChecked: " + isChecked);
                int cmdNo;

                // The switch maps to the device's command list by position: off sends the entry at
                // index 0 and on sends the entry at index 1, so that list must hold at least two
                // entries.
                cmdNo = mDevInfoCenterSpread.getListCmdNoList().get(isChecked ? 1 : 0);

                // Sending depends on the set flag, but the analytics event below is tracked in
                // every case.
                if (mEnabledSetSurroundParameter) {
                    ParamStatus paramStatus = new ParamStatus("cspread", String.valueOf(cmdNo));
                    if (mControl != null) {
                        mControl.setSurroundParameter(paramStatus);
                    }
                }

                // The category is built from the function name, for example "Audio - <func name>
                // Switch" with action "On" or "Off".
                String category = "Audio - " + mDevInfoCenterSpread.getFuncName() + " Switch";
                String action = isChecked?"On":"Off";
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, category, action, 0);
            }
        };

        CenterSpreadDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_sentence_center_spread_help_text));
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.setup_item_text_switch_dialog, mContentsViewArea, false);
            TextView title = (TextView) itemView.findViewById(R.id.name);
            mSwitch = (SilentSwitch) itemView.findViewById(R.id.adjust);
            mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
            mContentsViewArea.addView(itemView);

            // Without usable device info the layout stays inflated but has no title or values. No
            // control is created and no request is sent. The switch listener is already attached
            // at this point.
            if (mDevInfoCenterSpread == null || !mDevInfoCenterSpread.isControl()) {
                LogUtil.d("DeviceInfo error: " + mDevInfoCenterSpread);
                return;
            }

            String dispName = mDevInfoCenterSpread.getDispName();

            // Names that have a localized string are replaced. Any other name from the device is
            // shown as received.
            if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
                int stringId = SurroundParameter.sDispNameLocalizeMap.get(dispName);
                dispName = getContext().getResources().getString(stringId);
            }

            title.setText(dispName);

            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();

            // One control is shared by all dialogs of this view. Whichever dialog opens first
            // creates it, and later dialogs reuse it. If the manager reference has been cleared,
            // nothing is created and no request or set is sent.
            if (mControl == null && dlnaManagerCommon != null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            if (mEnabledGetSurroundParameter) {
                List<String> sendSettingList = Collections.singletonList("cspread");
                if (mControl != null) {
                    // Only this dialog's own key is requested, so the returned status carries just
                    // "cspread".
                    mControl.requestSurroundParameter(true, sendSettingList);
                }
            }
        }

        /**
         * Reads only the "cspread" entry. A status that lacks it leaves the switch unchanged.
         */
        private void updateView(SurroundParameterStatus surroundParameterStatus) {
            ParamStatus paramStatus = surroundParameterStatus.getParamStatus("cspread");

            if (paramStatus != null) {
                int control = paramStatus.getControl();
                int value = paramStatus.getValueInt();

                LogUtil.d("cspread status : " + control + ", value : " + value);

                // Only a status whose control field is 2 changes the switch. Any other value
                // leaves the current state shown.
                if (control == 2) {
                    int index = mDevInfoCenterSpread.getListCmdNoList().indexOf(value);
                    if (index != -1) {
                        // The switch shows on only when the reported value is 1. The index check
                        // above only rejects values that are not in the command list.
                        boolean isChecked = value == 1 ? true : false;
                        mSwitch.setCheckedSilent(isChecked);
                    }
                }
            }
        }
    }

    private class CenterImageDialog extends AbsSetupFuncBaseDialog {
        private SetupFuncSeekBar mSeekBar;
        SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {
            @Override
            public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent controlledComponent) {
                if (mEnabledSetSurroundParameter) {
                    // Center image is sent as the float's string form, so a bar value of 0.5 sends
                    // "0.5". The strength dialog truncates instead.
                    ParamStatus paramStatus = new ParamStatus("centerimage", String.valueOf(value));
                    if (mControl != null) {
                        mControl.setSurroundParameter(paramStatus);
                    }
                }

                // The suffix depends on the control used: " Slider" for the bar, " Up/Down" for
                // either button, and nothing for any other component.
                String category = "Audio - " + mDevInfoCenterImage.getFuncName();

                if (controlledComponent == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
                    category += " Slider";
                } else if (controlledComponent == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON
                        || controlledComponent == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON) {
                    category += " Up/Down";
                }
                String action = String.valueOf(value);
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, category, action, 0);
            }
        };


        CenterImageDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_sentence_center_image_text));
            View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);
            mSeekBar = (SetupFuncSeekBar) mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
            mSeekBar.setOnListener(mOnSeekBarListener);

            // Without usable device info the bar keeps its layout defaults, and nothing is
            // requested from the device.
            if (mDevInfoCenterImage == null || !mDevInfoCenterImage.isControl()) {
                LogUtil.d("DeviceInfo error: " + mDevInfoCenterImage);
                return;
            }

            float maxValue = mDevInfoCenterImage.getMaxValue();
            float minValue = mDevInfoCenterImage.getMinValue();
            float stepValue = mDevInfoCenterImage.getStepValue();
            float defaultValue = mDevInfoCenterImage.getDefaultValue();

            mSeekBar.setSeekBarInfo(minValue, maxValue, stepValue, "");
            // The default is shown first so the bar has a sensible position before the device
            // reports its current value.
            mSeekBar.setSeekBarValue(defaultValue);

            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();

            if (mControl == null && dlnaManagerCommon != null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            if (mEnabledGetSurroundParameter) {
                List<String> sendSettingList = Collections.singletonList("centerimage");
                if (mControl != null) {
                    mControl.requestSurroundParameter(true, sendSettingList);
                }
            }
        }

        /**
         * Reads only the "centerimage" entry and applies it as a float.
         */
        private void updateView(SurroundParameterStatus surroundParameterStatus) {
            ParamStatus paramStatus = surroundParameterStatus.getParamStatus("centerimage");

            if (paramStatus != null) {
                int control = paramStatus.getControl();
                float value = paramStatus.getValueFloat();

                LogUtil.d("centerimage status : " + control + ", value : " + value);

                // Only a control value of 2 moves the bar. Otherwise it keeps the default set in
                // onCreate or the last value applied.
                if (control == 2) {
                    mSeekBar.setSeekBarValue(value);
                }
            }
        }
    }

    private class AuroMatic3DStrengthDialog extends AbsSetupFuncBaseDialog {
        private SetupFuncSeekBar mSeekBar;
        SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {
            @Override
            public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent controlledComponent) {
                if (mEnabledSetSurroundParameter) {
                    // The strength is sent as a truncated int. For example, a bar value of 5.0
                    // sends "5", and 5.9 would also send "5".
                    ParamStatus paramStatus = new ParamStatus("auro3dstr", String.valueOf((int) value));
                    if (mControl != null) {
                        mControl.setSurroundParameter(paramStatus);
                    }
                }

                String category = "Audio - " + mDevInfoAuroMatic3DStrength.getFuncName();

                if (controlledComponent == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
                    category += " Slider";
                } else if (controlledComponent == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON
                        || controlledComponent == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON) {
                    category += " Up/Down";
                }
                // The action uses the same truncated int that is sent, so the sent value and the
                // tracked value agree.
                String action = String.valueOf((int) value);
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, category, action, 0);
            }
        };


        AuroMatic3DStrengthDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_sentence_auro_matic_3d_strength_help_text));
            View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);

            mSeekBar = (SetupFuncSeekBar) mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
            mSeekBar.setOnListener(mOnSeekBarListener);

            if (mDevInfoAuroMatic3DStrength == null || !mDevInfoAuroMatic3DStrength.isControl()) {
                LogUtil.d("DeviceInfo error: " + mDevInfoAuroMatic3DStrength);
                return;
            }

            int maxValue = mDevInfoAuroMatic3DStrength.getMaxValue();
            int minValue = mDevInfoAuroMatic3DStrength.getMinValue();
            int stepValue = mDevInfoAuroMatic3DStrength.getStepValue();

            mSeekBar.setSeekBarInfo(minValue, maxValue, stepValue, "");

            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();

            if (mControl == null && dlnaManagerCommon != null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            if (mEnabledGetSurroundParameter) {
                List<String> sendSettingList = Collections.singletonList("auro3dstr");
                if (mControl != null) {
                    mControl.requestSurroundParameter(true, sendSettingList);
                }
            }
        }

        /**
         * Reads only the "auro3dstr" entry and applies it as an int.
         */
        private void updateView(SurroundParameterStatus surroundParameterStatus) {
            ParamStatus paramStatus = surroundParameterStatus.getParamStatus("auro3dstr");

            if (paramStatus != null) {
                int control = paramStatus.getControl();
                int value = paramStatus.getValueInt();

                LogUtil.d("auro3dstr status : " + control + ", value : " + value);

                // Same rule as center image. No default is set for strength, so the bar keeps its
                // initial position until a status with control 2 arrives.
                if (control == 2) {
                    mSeekBar.setSeekBarValue(value);
                }
            }
        }
    }

    private class AuroMatic3DPresetDialog extends AbsSetupFuncBaseDialog {
        private SetupFuncListItemSingleChoiceAdapter mAdapter;
        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("position: "+position);
                SoundEffect.start(1);
                // The row is selected locally before anything is sent. It stays selected even when
                // setting is disabled or no control exists, until a later status moves it.
                mAdapter.setPosition(position);
                // The position is used directly as an index into the command list. This only holds
                // while the adapter rows were built in the same order as getListDispNameList().
                int cmdNo = mDevInfoAuroMatic3DPreset.getListCmdNoList().get(position);

                if (mEnabledSetSurroundParameter) {
                    ParamStatus paramStatus = new ParamStatus("auro3dpre", String.valueOf(cmdNo));
                    if (mControl != null) {
                        mControl.setSurroundParameter(paramStatus);
                    }
                }

                String category = "Audio - " + mDevInfoAuroMatic3DPreset.getFuncName() + " List";

                // Analytics records the device's raw display name, not the localized text shown in
                // the row.
                String action = mDevInfoAuroMatic3DPreset.getListDispNameList().get(position);

                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, category, action, 0);
            }
        };

        AuroMatic3DPresetDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_sentence_auro_matic_3d_preset_help_text));
            LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);
            ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener);
            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);

            if (mDevInfoAuroMatic3DPreset == null
                    || !mDevInfoAuroMatic3DPreset.isControl()) {
                LogUtil.d("DeviceInfo error: " + mDevInfoAuroMatic3DPreset);
                return;
            }

            List<String> listDispList = mDevInfoAuroMatic3DPreset.getListDispNameList();
            // Items are added one per display name, in list order. This keeps adapter position i
            // matched to index i of getListCmdNoList(), which the click handler relies on.
            for (String listDisp : listDispList) {
                // Each display name is localized only if the map has an entry for it; otherwise
                // the device's text is used unchanged.
                if (SurroundParameter.sDispNameAuro3DPreLocalizeMap.containsKey(listDisp)) {
                    int stringId = SurroundParameter.sDispNameAuro3DPreLocalizeMap.get(listDisp);
                    listDisp = getContext().getResources().getString(stringId);
                }
                mAdapter.addItem(listDisp);
            }

            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();

            if (mControl == null && dlnaManagerCommon != null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            if (mEnabledGetSurroundParameter) {
                List<String> sendSettingList = Collections.singletonList("auro3dpre");
                if (mControl != null) {
                    mControl.requestSurroundParameter(true, sendSettingList);
                }
            }
        }

        /**
         * Matches the reported command number back to a row through its index in the command list.
         */
        private void updateView(SurroundParameterStatus surroundParameterStatus) {

            ParamStatus paramStatus = surroundParameterStatus.getParamStatus("auro3dpre");

            // Selection changes only for a control value of 2. A command number missing from the
            // list leaves the current selection as it is.
            if (paramStatus != null && paramStatus.getControl() == 2) {
                int value = paramStatus.getValueInt();

                List<Integer> indexTmpList = mDevInfoAuroMatic3DPreset.getListCmdNoList();

                int index = indexTmpList.indexOf(value);

                if (index != -1) {
                    mAdapter.setPosition(index);
                }
            }

        }

    }

    /**
     * A single-choice list of Auro 3D modes. It is built and updated the same way as the preset
     * dialog, but under the "auro3dmode" key.
     */
    private class Auro3DModeDialog extends AbsSetupFuncBaseDialog {
        private SetupFuncListItemSingleChoiceAdapter mAdapter;
        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("position: " + position);
                SoundEffect.start(1);
                mAdapter.setPosition(position);
                int cmdNo = mDevInfoAuro3DMode.getListCmdNoList().get(position);

                if (mEnabledSetSurroundParameter) {
                    ParamStatus paramStatus = new ParamStatus("auro3dmode", String.valueOf(cmdNo));
                    if (mControl != null) {
                        mControl.setSurroundParameter(paramStatus);
                    }
                }

                String category = "Audio - " + mDevInfoAuro3DMode.getFuncName() + " List";

                String action = mDevInfoAuro3DMode.getListDispNameList().get(position);

                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, category, action, 0);
            }
        };

        Auro3DModeDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_sentence_auro_3d_mode_help_text));
            LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);
            ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener);
            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);

            if (mDevInfoAuro3DMode == null
                    || !mDevInfoAuro3DMode.isControl()) {
                LogUtil.d("DeviceInfo error: " + mDevInfoAuro3DMode);
                return;
            }

            List<String> listDispList = mDevInfoAuro3DMode.getListDispNameList();
            for (String listDisp : listDispList) {
                if (SurroundParameter.sDispNameAuro3DModeLocalizeMap.containsKey(listDisp)) {
                    int stringId = SurroundParameter.sDispNameAuro3DModeLocalizeMap.get(listDisp);
                    listDisp = getContext().getResources().getString(stringId);
                }
                mAdapter.addItem(listDisp);
            }

            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();

            if (mControl == null && dlnaManagerCommon != null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            if (mEnabledGetSurroundParameter) {
                List<String> sendSettingList = Collections.singletonList("auro3dmode");
                if (mControl != null) {
                    mControl.requestSurroundParameter(true, sendSettingList);
                }
            }
        }

        /**
         * Same lookup as the preset dialog, applied to the "auro3dmode" entry.
         */
        private void updateView(SurroundParameterStatus surroundParameterStatus) {

            ParamStatus paramStatus = surroundParameterStatus.getParamStatus("auro3dmode");

            // Same rule as the preset dialog: only a control value of 2 with a known command
            // number moves the selection.
            if (paramStatus != null && paramStatus.getControl() == 2) {
                int value = paramStatus.getValueInt();

                List<Integer> indexTmpList = mDevInfoAuro3DMode.getListCmdNoList();

                int index = indexTmpList.indexOf(value);

                if (index != -1) {
                    mAdapter.setPosition(index);
                }
            }
        }
    }
}
