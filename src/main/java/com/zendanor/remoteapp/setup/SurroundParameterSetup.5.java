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

// Setup dialogs for surround parameters (subwoofer, speaker virtualizer, speaker select,
// room size and panorama) and the state they share.
public class SurroundParameterSetup extends Setup.SetupViewBase {

    private SetupFuncListItemValueNoneChoiceAdapter mAdapter;
    /**
     * Both flags start false. Until they are turned on, no dialog requests or sends a surround
     * parameter.
     */
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;
    /**
     * Device capabilities, one per parameter, read by the dialogs. A null entry makes its dialog
     * show without a value.
     */
    private SurroundParameter.Subwoofer mDevInfoSubwoofer;
    private SurroundParameter.RoomSize mDevInfoRoomSize;
    private SurroundParameter.Panorama mDevInfoPanorama;
    /**
     * A single control is shared by all dialogs. It is created lazily in the first onCreate that
     * finds the manager available.
     */
    private SurroundParameterControl mControl;
    private SurroundParameter.SpeakerVirtualiser mDevInfoSpeakerVirtualiser;
    private SurroundParameter.SpeakerSelect mDevInfoSpeakerSelect;

    /**
     * A single switch that toggles the subwoofer parameter "sw" between the first two device
     * command numbers.
     */
    private class SubwooferDialog extends AbsSetupFuncBaseDialog {

        private SilentSwitch mSwitch;

        SubwooferDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            String tmpDispName;
            int dispNameId;

            setExpText(getContext().getResources().getString(R.string.wd_sentence_subwoofer_help_text));

            // The view is inflated with attachToRoot false so that it can be added explicitly and
            // its children looked up on the returned view.
            View convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.setup_item_text_switch_dialog, mContentsViewArea, false);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            mSwitch = (SilentSwitch) convertView.findViewById(R.id.adjust);
            mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
            mContentsViewArea.addView(convertView);

            // The row is inflated and added before this check. If the device info is missing or
            // not controllable, the dialog still opens with an unnamed switch, and no control is
            // created and no request is sent.
            if (mDevInfoSubwoofer == null || !mDevInfoSubwoofer.isControl()) {
                LogUtil.d("DeviceInfo error: " + mDevInfoSubwoofer);
                return;
            }

            tmpDispName = mDevInfoSubwoofer.getDispName();
            // Names found in the localization map are replaced by a string resource. Any other
            // name is shown exactly as the device reports it.
            if (SurroundParameter.sDispNameLocalizeMap.containsKey(tmpDispName)) {
                dispNameId = SurroundParameter.sDispNameLocalizeMap.get(tmpDispName);
                tmpDispName = getContext().getResources().getString(dispNameId);
            }
            name.setText(tmpDispName);

            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            // mControl is shared by every dialog and is created only once, by whichever dialog
            // opens first. If the manager reference has been cleared, no control exists, and later
            // requests and sets are skipped without notice.
            if (mControl == null && dlnaManagerCommon != null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            if (mEnabledGetSurroundParameter) {
                // Only the "sw" parameter is requested, so the reply covers just this dialog's
                // setting.
                List<String> list = Collections.singletonList("sw");
                if(mControl != null) {
                    mControl.requestSurroundParameter(true, list);
                }
            }
        }

        private void updateView(SurroundParameterStatus surroundParameterStatus) {
            ParamStatus swStatus = surroundParameterStatus.getParamStatus("sw");
            if (swStatus != null) {
                int control = swStatus.getControl();
                int value = swStatus.getValueInt();
                LogUtil.d("sw status : " + control + ", value : " + value);
                // A reported state is applied only when control is 2 and the value is one of the
                // device's command numbers. Other values leave the switch as it is.
                if ((control == 2) && (mDevInfoSubwoofer.getListCmdNoList().contains(value))) {
                    // The switch shows on only for value 1, whatever its index in the command
                    // list. With [0, 1], value 1 checks the switch and value 0 unchecks it.
                    boolean switchChecked = (value == 1);
                    mSwitch.setCheckedSilent(switchChecked);
                }
            }
        }

        private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.d("Switch isChecked: " + isChecked);
                // The device command list must hold at least two entries. Index 0 is sent for off
                // and index 1 for on, so a list such as [0, 1] sends "0" when unchecked and "1"
                // when checked.
                int listCmdNo = mDevInfoSubwoofer.getListCmdNoList().get(isChecked ? 1 : 0);
                if (mEnabledSetSurroundParameter) {
                    ParamStatus paramStatus = new ParamStatus("sw",  String.valueOf(listCmdNo));
                    if (mControl != null)
                        mControl.setSurroundParameter(paramStatus);
                }
                // The analytics event is sent even when setting is disabled or no control exists,
                // so it records the user action rather than a confirmed change.
                String info = "Audio" + " - " + mDevInfoSubwoofer.getFuncName() + " Switch";
                String label = (isChecked ? "On" : "Off");
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, info, label, 0);
            }
        };
    }

    /**
     * A single switch for "spvirtual". Unlike the other dialogs, it sends no analytics event.
     */
    private class SpeakerVirtualizerDialog extends AbsSetupFuncBaseDialog {

        private SilentSwitch mSwitch;

        SpeakerVirtualizerDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            String tmpDispName;
            int dispNameId;

            setExpText(getContext().getResources().getString(R.string.wd_speakervirtual_desc));

            View convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.setup_item_text_switch_dialog, mContentsViewArea, false);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            mSwitch = (SilentSwitch) convertView.findViewById(R.id.adjust);
            mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
            mContentsViewArea.addView(convertView);

            if (mDevInfoSpeakerVirtualiser == null || !mDevInfoSpeakerVirtualiser.isControl()) {
                LogUtil.d("DeviceInfo error: " + mDevInfoSpeakerVirtualiser);
                return;
            }

            tmpDispName = mDevInfoSpeakerVirtualiser.getDispName();
            if (SurroundParameter.sDispNameLocalizeMap.containsKey(tmpDispName)) {
                dispNameId = SurroundParameter.sDispNameLocalizeMap.get(tmpDispName);
                tmpDispName = getContext().getResources().getString(dispNameId);
            }
            name.setText(tmpDispName);

            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            if (mControl == null && dlnaManagerCommon != null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            if (mEnabledGetSurroundParameter) {
                List<String> list = Collections.singletonList("spvirtual");
                if(mControl != null) {
                    mControl.requestSurroundParameter(true, list);
                }
            }
        }

        private void updateView(SurroundParameterStatus surroundParameterStatus) {
            ParamStatus spvirtualStatus = surroundParameterStatus.getParamStatus("spvirtual");
            if (spvirtualStatus != null) {
                int control = spvirtualStatus.getControl();
                int value = spvirtualStatus.getValueInt();
                LogUtil.d("spvirtual status : " + control + ", value : " + value);
                if ((control == 2) && (mDevInfoSpeakerVirtualiser.getListCmdNoList().contains(value))) {
                    boolean switchChecked = (value == 1);
                    mSwitch.setCheckedSilent(switchChecked);
                }
            }
        }

        private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.d("Switch isChecked: " + isChecked);
                // Index 0 of the command list is sent for off and index 1 for on, so the list must
                // hold at least two entries.
                int listCmdNo = mDevInfoSpeakerVirtualiser.getListCmdNoList().get(isChecked ? 1 : 0);
                if(mEnabledSetSurroundParameter) {
                    ParamStatus paramStatus = new ParamStatus("spvirtual", String.valueOf(listCmdNo));
                    if ( mControl != null)
                        mControl.setSurroundParameter(paramStatus);
                }
            }
        };
    }

    /**
     * A single-choice list for "spsel", with one row per device display name.
     */
    private class SpeakerSelectDialog extends AbsSetupFuncBaseDialog {

        private SetupFuncListItemSingleChoiceAdapter mAdapter;

        SpeakerSelectDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            String tmpDispName;
            int dispNameId;

            setExpText(getContext().getResources().getString(R.string.wd_sentence_speaker_select_help_text));

            // The view is inflated straight into the content area, so the list is found by
            // searching that area.
            LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);
            ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener);
            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);

            // The list is attached before this check, so an unusable device info leaves an empty
            // list and sends no request.
            if (mDevInfoSpeakerSelect == null || !mDevInfoSpeakerSelect.isControl()) {
                LogUtil.d("DeviceInfo error: " + mDevInfoSpeakerSelect);
                return;
            }

            for (String tmpName : mDevInfoSpeakerSelect.getListDispNameList()) {
                tmpDispName = tmpName;
                if (SurroundParameter.sDispNameLocalizeMap.containsKey(tmpDispName)) {
                    dispNameId = SurroundParameter.sDispNameLocalizeMap.get(tmpDispName);
                    tmpDispName = getContext().getResources().getString(dispNameId);
                }
                mAdapter.addItem(tmpDispName);
            }

            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            if (mControl == null && dlnaManagerCommon != null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            if (mEnabledGetSurroundParameter) {
                // Only the "spsel" parameter is requested for this dialog.
                List<String> list = Collections.singletonList("spsel");
                if(mControl != null) {
                    mControl.requestSurroundParameter(true, list);
                }
            }
        }

        private void updateView(SurroundParameterStatus surroundParameterStatus) {
            ParamStatus spselStatus = surroundParameterStatus.getParamStatus("spsel");
            if (spselStatus != null) {
                int control = spselStatus.getControl();
                int value = spselStatus.getValueInt();
                LogUtil.d("spsel status : " + control + ", value : " + value);
                if (control == 2) {
                    List<Integer> list = mDevInfoSpeakerSelect.getListCmdNoList();
                    if (list.contains(value)) {
                        // Adapter rows are added in the order of getListDispNameList, so a
                        // position in the command list is also a row position. With command
                        // numbers [3, 5, 7], value 5 selects row 1.
                        int position = list.indexOf(value);
                        mAdapter.setPosition(position);
                    }
                }
            }
        }

        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("List position: " + position);
                SoundEffect.start(1);
                // The row is selected locally before anything is sent. It stays selected even when
                // setting is disabled or no control exists.
                mAdapter.setPosition(position);

                // The clicked row position is used directly as an index into the command list.
                // This relies on the command list and the display name list being the same length
                // and in the same order.
                int listCmdNo = mDevInfoSpeakerSelect.getListCmdNoList().get(position);
                if(mEnabledSetSurroundParameter) {
                    ParamStatus paramStatus = new ParamStatus("spsel", String.valueOf(listCmdNo));
                    if (mControl != null)
                        mControl.setSurroundParameter(paramStatus);
                }

                String info = "Audio" + " - " + mDevInfoSpeakerSelect.getFuncName() + " List";
                // The raw device display name is tracked, not the localized text shown in the row.
                String label = mDevInfoSpeakerSelect.getListDispNameList().get(position);
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, info, label, 0);
            }
        };
    }

    /**
     * A single-choice list for "roomsize", with one row per device display name.
     */
    private class RoomSizeDialog extends AbsSetupFuncBaseDialog {

        private SetupFuncListItemSingleChoiceAdapter mAdapter;

        RoomSizeDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            String tmpDispName;
            int dispNameId;

            setExpText(getContext().getResources().getString(R.string.wd_sentence_room_size_help_text));

            LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);
            ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener);
            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);

            // The list is attached before this check, so an unusable device info leaves an empty
            // list and sends no request.
            if (mDevInfoRoomSize == null || !mDevInfoRoomSize.isControl()) {
                LogUtil.d("DeviceInfo error: " + mDevInfoRoomSize);
                return;
            }

            for (String tmpName : mDevInfoRoomSize.getListDispNameList()) {
                tmpDispName = tmpName;
                // Room size uses its own localization map. Names not found in it are shown as the
                // device reports them.
                if (SurroundParameter.sDispNameRoomSizeLocalizeMap.containsKey(tmpDispName)) {
                    dispNameId = SurroundParameter.sDispNameRoomSizeLocalizeMap.get(tmpDispName);
                    tmpDispName = getContext().getResources().getString(dispNameId);
                }
                mAdapter.addItem(tmpDispName);
            }

            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            if (mControl == null && dlnaManagerCommon != null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            if (mEnabledGetSurroundParameter) {
                // Only the "roomsize" parameter is requested for this dialog.
                List<String> list = Collections.singletonList("roomsize");
                if(mControl != null) {
                    mControl.requestSurroundParameter(true, list);
                }
            }
        }

        private void updateView(SurroundParameterStatus surroundParameterStatus) {
            ParamStatus roomsizeStatus = surroundParameterStatus.getParamStatus("roomsize");
            if (roomsizeStatus != null) {
                int control = roomsizeStatus.getControl();
                // Unlike the other dialogs, the value is read only after control is confirmed to
                // be 2, and nothing is logged.
                if (control == 2) {
                    int value = roomsizeStatus.getValueInt();
                    List<Integer> list = mDevInfoRoomSize.getListCmdNoList();
                    if (list.contains(value)) {
                        // Rows follow the order of getListDispNameList, so the index in the
                        // command list is the row to select. With [3, 5, 7], value 7 selects row
                        // 2.
                        int position = list.indexOf(value);
                        mAdapter.setPosition(position);
                    }
                }
            }
        }

        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("position: " + position);
                SoundEffect.start(1);
                mAdapter.setPosition(position);

                int listCmdNo = mDevInfoRoomSize.getListCmdNoList().get(position);
                if (mEnabledSetSurroundParameter) {
                    ParamStatus paramStatus = new ParamStatus("roomsize", String.valueOf(listCmdNo));
                    if (mControl != null)
                        mControl.setSurroundParameter(paramStatus);
                }

                String info = "Audio" + " - " + mDevInfoRoomSize.getFuncName() + " List";
                // The raw device display name is tracked, not the localized text shown in the row.
                String label = mDevInfoRoomSize.getListDispNameList().get(position);
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, info, label, 0);
            }
        };
    }

    /**
     * A single switch that toggles "panorama" between the first two device command numbers.
     */
    private class PanoramaDialog extends AbsSetupFuncBaseDialog {

        private SilentSwitch mSwitch;

        PanoramaDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            String tmpDispName;
            int dispNameId;

            setExpText(getContext().getResources().getString(R.string.wd_sentence_panorama_text));

            View convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.setup_item_text_switch_dialog, mContentsViewArea, false);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            mSwitch = (SilentSwitch) convertView.findViewById(R.id.adjust);
            mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
            mContentsViewArea.addView(convertView);

            if (mDevInfoPanorama == null || !mDevInfoPanorama.isControl()) {
                LogUtil.d("DeviceInfo error: " + mDevInfoPanorama);
                return;
            }

            tmpDispName = mDevInfoPanorama.getDispName();
            if (SurroundParameter.sDispNameLocalizeMap.containsKey(tmpDispName)) {
                dispNameId = SurroundParameter.sDispNameLocalizeMap.get(tmpDispName);
                tmpDispName = getContext().getResources().getString(dispNameId);
            }
            name.setText(tmpDispName);

            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            if (mControl == null && dlnaManagerCommon != null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            if (mEnabledGetSurroundParameter) {
                List<String> list = Collections.singletonList("panorama");
                if(mControl != null) {
                    mControl.requestSurroundParameter(true, list);
                }
            }
        }

        private void updateView(SurroundParameterStatus surroundParameterStatus) {
            ParamStatus panoramaStatus = surroundParameterStatus.getParamStatus("panorama");
            if (panoramaStatus != null) {
                int control = panoramaStatus.getControl();
                int value = panoramaStatus.getValueInt();
                LogUtil.d("panorama status : " + control + ", value : " + value);
                if ((control == 2) && (mDevInfoPanorama.getListCmdNoList().contains(value))) {
                    boolean switchChecked = (value == 1);
                    mSwitch.setCheckedSilent(switchChecked);
                }
            }
        }

        private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.d("Switch isChecked: " + isChecked);
                // Index 0 of the command list is sent for off and index 1 for on, so the list must
                // hold at least two entries.
                int listCmdNo = mDevInfoPanorama.getListCmdNoList().get(isChecked ? 1 : 0);
                if (mEnabledSetSurroundParameter) {
                    ParamStatus paramStatus = new ParamStatus("panorama",  String.valueOf(listCmdNo));
                    if (mControl != null)
                        mControl.setSurroundParameter(paramStatus);
                }
                String info = "Audio" + " - " + mDevInfoPanorama.getFuncName() + " Switch";
                String label = (isChecked ? "On" : "Off");
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, info, label, 0);
            }
        };
    }


}
