package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Setup view for surround parameters. Each inner dialog builds its choices from one
 * SurroundParameter device-info field. It requests the current value under its category key
 * ("imax", "imaxaud", "imaxswo" or "imaxswm") and sends the chosen value under the same key.
 */
public class SurroundParameterSetup extends Setup.SetupViewBase {

    private SetupFuncListItemValueNoneChoiceAdapter    mAdapter;

    /**
     * Shared by all four dialogs. Whichever dialog opens first creates it with
     * mOnSurroundParameterListener, and later dialogs reuse it. It stays null when no manager is
     * available, and every request and set is then skipped.
     */
    private SurroundParameterControl                   mControl;
    private SurroundParameterStatus                    mSurroundParameterStatus;

    private SurroundParameter.Imax                     mDevInfoImax;
    private SurroundParameter.ImaxAudioSettings        mDevInfoImaxAudioSettings;
    private SurroundParameter.SubwooferOutput          mDevInfoSubwooferOutput;
    private SurroundParameter.SubwooferMode            mDevInfoSubwooferMode;

    /**
     * Current-value requests are sent only while this is true. With the default false, dialogs
     * list their choices but no current value is requested.
     */
    private boolean                                    mEnabledGetSurroundParameter = false;
    /**
     * A click always moves the highlight, but the new value is sent only while this is true.
     */
    private boolean                                    mEnabledSetSurroundParameter = false;

    /**
     * Single-choice dialog for the "imaxswo" category, built from mDevInfoSubwooferOutput.
     */
    private class ImaxSubwooferOutputDialog extends AbsSetupFuncBaseDialog {

        private SetupFuncListItemSingleChoiceAdapter mAdapter;

        ImaxSubwooferOutputDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_selects_the_subwoofer_channel_output));

            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);

            final ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener );

            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);

            // Without device info, or when it does not report isControl, the dialog opens with an
            // empty list and sends no request.
            if (mDevInfoSubwooferOutput != null && mDevInfoSubwooferOutput.isControl()) {
                List<String> dispNameList = mDevInfoSubwooferOutput.getListDispNameList();
                for (String dispName : dispNameList) {
                    String tmplocalize = dispName;
                    // A display name found in the localize map is shown as its mapped string
                    // resource. Any other name is shown as received.
                    if (SurroundParameter.sDispNameImaxLocalizeMap.containsKey(dispName)) {
                        int localizeId = SurroundParameter.sDispNameImaxLocalizeMap.get(dispName).intValue();
                        tmplocalize =  getContext().getResources().getString(localizeId);
                    }
                    mAdapter.addItem(tmplocalize);
                }

                DlnaManagerCommon manager = mDlnaManagerCommon.get();
                if (mControl == null && manager != null) {
                    mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
                }
                if (mEnabledGetSurroundParameter) {
                    // Only this one category is requested, and updateView reads just the "imaxswo"
                    // status from the reply.
                    List<String> requestParamCategoryList = Collections.singletonList("imaxswo");
                    if (mControl != null) {
                        mControl.requestSurroundParameter(true, requestParamCategoryList);
                    }
                }
            } else {
                LogUtil.d("DeviceInfo error: " + mDevInfoSubwooferOutput);
            }
        }

        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener =
                new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("List position: " + position);
                final int SE_ENTER = 1;
                SoundEffect.start(SE_ENTER);

                // The highlight moves before any set is sent. It stays moved even when the set is
                // skipped.
                mAdapter.setPosition(position);

                if (mDevInfoSubwooferOutput != null && mDevInfoSubwooferOutput.getListCmdNoList() != null) {
                    List<Integer> cmdNoList = mDevInfoSubwooferOutput.getListCmdNoList();
                    // Adapter positions follow the order of the display name list. The cmdNo list
                    // must have the same length and order, since its entry at the clicked position
                    // is the value sent under "imaxswo".
                    int cmdNo = cmdNoList.get(position);
                    if (mEnabledSetSurroundParameter){
                        ParamStatus paramStatus;
                        paramStatus = new ParamStatus("imaxswo", String.valueOf(cmdNo));
                        if( mControl != null ) {
                            mControl.setSurroundParameter(paramStatus);
                        }
                    }
                }
            }
        };

        private void updateView(SurroundParameterStatus surroundPower) {
            ParamStatus status;
            status = surroundPower.getParamStatus("imaxswo");
            if (status != null) {
                int control = status.getControl();
                int value = status.getValueInt();
                LogUtil.d("imaxswo status : " + control + ", value : " + value);
                if (control == 2) {
                    List<Integer> listCmdNoList = mDevInfoSubwooferOutput.getListCmdNoList();
                    // The reported value is a cmdNo. Its index in the cmdNo list is the adapter
                    // position, because items were added in that same order. Only a control of 2
                    // changes the selection. A value that is not in the list leaves the selection
                    // unchanged.
                    if (listCmdNoList.contains(value)) {
                        int index = listCmdNoList.indexOf(value);
                        mAdapter.setPosition(index);
                    }
                }
            }
        }
    }

    /**
     * Single-choice dialog for the "imaxswm" category, built from mDevInfoSubwooferMode.
     */
    private class ImaxSubwooferModeDialog extends AbsSetupFuncBaseDialog {

        private SetupFuncListItemSingleChoiceAdapter mAdapter;

        ImaxSubwooferModeDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_selects_the_subwoofer_channel_output));

            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);

            final ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener );

            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);
            if (mDevInfoSubwooferMode != null && mDevInfoSubwooferMode.isControl()) {
                List<String> dispNameList = mDevInfoSubwooferMode.getListDispNameList();
                for (String dispName : dispNameList) {
                    String tmplocalize = dispName;
                    if (SurroundParameter.sDispNameImaxLocalizeMap.containsKey(dispName)) {
                        int localizeId = SurroundParameter.sDispNameImaxLocalizeMap.get(dispName).intValue();
                        tmplocalize =  getContext().getResources().getString(localizeId);
                    }
                    mAdapter.addItem(tmplocalize);
                }

                DlnaManagerCommon manager = mDlnaManagerCommon.get();
                if (mControl == null && manager != null) {
                    mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
                }
                if (mEnabledGetSurroundParameter) {
                    List<String> requestParamCategoryList = Collections.singletonList("imaxswm");
                    if (mControl != null) {
                        mControl.requestSurroundParameter(true, requestParamCategoryList);
                    }
                }
            } else {
                LogUtil.d("DeviceInfo error: " + mDevInfoSubwooferMode);
            }
        }

        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener =
                new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("List position: " + position);
                final int SE_ENTER = 1;
                SoundEffect.start(SE_ENTER);

                mAdapter.setPosition(position);

                // The same parallel-list rule applies here: the cmdNo at the clicked position is
                // what gets sent.
                List<Integer> cmdNoList = mDevInfoSubwooferMode.getListCmdNoList();
                int cmdNo = cmdNoList.get(position);
                if (mEnabledSetSurroundParameter){
                    ParamStatus paramStatus;
                    paramStatus = new ParamStatus("imaxswm", String.valueOf(cmdNo));
                    if( mControl != null ) {
                        mControl.setSurroundParameter(paramStatus);
                    }
                }
            }
        };

        private void updateView(SurroundParameterStatus surroundPower) {
            ParamStatus status;
            status = surroundPower.getParamStatus("imaxswm");
            if (status != null) {
                int control = status.getControl();
                int value = status.getValueInt();
                LogUtil.d("imaxswm status : " + control + ", value : " + value);
                if (control == 2) {
                    List<Integer> listCmdNoList = mDevInfoSubwooferMode.getListCmdNoList();
                    if (listCmdNoList.contains(value)) {
                        int index = listCmdNoList.indexOf(value);
                        mAdapter.setPosition(index);
                    }
                }
            }
        }
    }

    /**
     * Single-choice dialog for the "imax" category. Its choices are limited to on, off and auto,
     * each shown only when its button check passes.
     */
    private class ImaxDialog extends AbsSetupFuncBaseDialog {

        private SetupFuncListItemSingleChoiceAdapter mAdapter;
        private ArrayList<String> mDispList;
        private boolean mEnableOnbutton = false;
        private boolean mEnableOffbutton = false;
        private boolean mEnableAutobutton = false;

        ImaxDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_imax_help_text));

            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);

            final ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener );

            mAdapter        = new SetupFuncListItemSingleChoiceAdapter(getContext());
            mDispList       = new ArrayList<String>();
            listView.setAdapter(mAdapter);

            // Here the control is created before getImaxList and before the device info check. The
            // other dialogs create it only after their device info check passes.
            DlnaManagerCommon manager = mDlnaManagerCommon.get();
            if (mControl == null && manager != null) {
                mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            getImaxList();

            // mAdapter and mDispList always get an entry together, so one list position indexes
            // both. A name is shown only when it equals on, off or auto (any case) and its button
            // check passes. Any other name from device info is dropped. If
            // mSurroundParameterStatus is null, all three checks fail and the list stays empty.
            if (mDevInfoImax != null && mDevInfoImax.isControl()) {
                List<String> dispNameList = mDevInfoImax.getListDispNameList();
                for (String dispName : dispNameList) {
                    String tmplocalize = dispName;
                    if (SurroundParameter.sDispNameImaxLocalizeMap.containsKey(dispName)) {
                        int localizeId = SurroundParameter.sDispNameImaxLocalizeMap.get(dispName).intValue();
                        tmplocalize =  getContext().getResources().getString(localizeId);
                    }
                    if (dispName.equalsIgnoreCase("on") && isOnbuttonEnabled()) {
                        mAdapter.addItem(tmplocalize);
                        mDispList.add(dispName);
                    }
                    if (dispName.equalsIgnoreCase("off") && isOffbuttonEnabled()) {
                        mAdapter.addItem(tmplocalize);
                        mDispList.add(dispName);
                    }
                    if (dispName.equalsIgnoreCase("auto") && isAutobuttonEnabled()) {
                        mAdapter.addItem(tmplocalize);
                        mDispList.add(dispName);
                    }
                }
                if (mEnabledGetSurroundParameter) {
                    List<String> requestParamCategoryList = Collections.singletonList("imax");
                    if (mControl != null) {
                        mControl.requestSurroundParameter(true, requestParamCategoryList);
                    }
                }
            } else {
                LogUtil.d("DeviceInfo error: " + mDevInfoImax);
            }
        }

        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener =
                new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("List position: " + position);
                final int SE_ENTER = 1;
                SoundEffect.start(SE_ENTER);

                mAdapter.setPosition(position);

                // This is the inverse of the mapping in updateView: "off" sends 0, "on" sends 1,
                // and anything else sends 2. Only "auto" can reach that last branch, because
                // mDispList holds nothing but these three names. Keep both mappings in step.
                int enable;
                if (mDispList.get(position).trim().equalsIgnoreCase("off")) {
                    enable = 0;
                } else if (mDispList.get(position).equalsIgnoreCase("on")) {
                    enable = 1;
                } else {
                    enable = 2;
                }
                if (mEnabledSetSurroundParameter){
                    ParamStatus paramStatus;
                    paramStatus = new ParamStatus("imax", String.valueOf(enable));
                    if( mControl != null ) {
                        mControl.setSurroundParameter(paramStatus);
                    }
                }
            }
        };

        /**
         * Selection is matched by name through mDispList, not by index in the cmdNo list. The
         * adapter only holds the entries that passed the on/off/auto filter, so adapter positions
         * need not line up with cmdNo list positions. A value of 0 selects "off", 1 selects "on",
         * and any other value selects "Auto". Names are compared ignoring case, with the stored
         * names trimmed. If the value is missing from the cmdNo list, or no stored name matches,
         * the selection is left as it was.
         */
        private void updateView(SurroundParameterStatus surroundPower) {
            ParamStatus status;
            status = surroundPower.getParamStatus("imax");
            if (status != null) {
                int control = status.getControl();
                int value = status.getValueInt();
                LogUtil.d("imax status : " + control + ", value : " + value);
                if (control == 2) {
                    List<Integer> listCmdNoList = mDevInfoImax.getListCmdNoList();
                    if (listCmdNoList.contains(value)) {
                        listCmdNoList.indexOf(value);
                        String tmpdisplist;
                        if (value == 0) {
                            tmpdisplist = "off";
                        } else if (value == 1) {
                            tmpdisplist = "on";
                        } else {
                            tmpdisplist = "Auto";
                        }
                        for (int i = 0; i < mDispList.size(); i++) {
                            if (tmpdisplist.equalsIgnoreCase(mDispList.get(i).trim())) {
                                mAdapter.setPosition(i);
                            }
                        }
                    }
                }
            }
        }

        /**
         * The three button checks read fixed slots of the status list: slot 0 for off, 1 for on
         * and 2 for auto. A button counts as enabled only when its slot's control is 2. A non-null
         * status therefore needs at least three entries.
         */
        private boolean isOffbuttonEnabled() {
            if (mSurroundParameterStatus != null && mSurroundParameterStatus.getParamStatusList()[0].getControl() == 2) {
                return true;
            }
            return false;
        }

        private boolean isOnbuttonEnabled() {
            if (mSurroundParameterStatus != null && mSurroundParameterStatus.getParamStatusList()[1].getControl() == 2) {
                return true;
            }
            return false;
        }

        private boolean isAutobuttonEnabled() {
            if (mSurroundParameterStatus != null && mSurroundParameterStatus.getParamStatusList()[2].getControl() == 2) {
                return true;
            }
            return false;
        }
    }

    /**
     * Single-choice dialog for the "imaxaud" category, built from mDevInfoImaxAudioSettings.
     */
    private class ImaxAudioSettingsDialog extends AbsSetupFuncBaseDialog {

        private SetupFuncListItemSingleChoiceAdapter mAdapter;

        ImaxAudioSettingsDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_sets_the_bass_management_settings_for_IMAX_playback));

            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);

            final ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener );

            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);

            if (mDevInfoImaxAudioSettings != null && mDevInfoImaxAudioSettings.isControl()) {
                List<String> dispNameList = mDevInfoImaxAudioSettings.getListDispNameList();
                for (String dispName : dispNameList) {
                    String tmplocalize = dispName;
                    // Audio settings names go through their own localize map, not the one the
                    // other dialogs use.
                    if (SurroundParameter.sDispNameImaxAudioSettingsLocalizeMap.containsKey(dispName)) {
                        int localizeId = SurroundParameter.sDispNameImaxAudioSettingsLocalizeMap.get(dispName).intValue();
                        tmplocalize =  getContext().getResources().getString(localizeId);
                    }
                    mAdapter.addItem(tmplocalize);
                }

                DlnaManagerCommon manager = mDlnaManagerCommon.get();
                if (mControl == null && manager != null) {
                    mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
                }
                if (mEnabledGetSurroundParameter) {
                    List<String> requestParamCategoryList = Collections.singletonList("imaxaud");
                    if (mControl != null) {
                        mControl.requestSurroundParameter(true, requestParamCategoryList);
                    }
                }
            } else {
                LogUtil.d("DeviceInfo error: " + mDevInfoImaxAudioSettings);
            }
        }

        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener =
                new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("List position: " + position);
                final int SE_ENTER = 1;
                SoundEffect.start(SE_ENTER);

                mAdapter.setPosition(position);

                List<Integer> cmdNoList = mDevInfoImaxAudioSettings.getListCmdNoList();
                int cmdNo = cmdNoList.get(position);
                if (mEnabledSetSurroundParameter){
                    ParamStatus paramStatus;
                    paramStatus = new ParamStatus("imaxaud", String.valueOf(cmdNo));
                    if( mControl != null ) {
                        mControl.setSurroundParameter(paramStatus);
                    }
                }
            }
        };

        private void updateView(SurroundParameterStatus surroundPower) {
            ParamStatus status;
            status = surroundPower.getParamStatus("imaxaud");
            if (status != null) {
                int control = status.getControl();
                int value = status.getValueInt();
                LogUtil.d("imaxaud status : " + control + ", value : " + value);
                if (control == 2) {
                    List<Integer> listCmdNoList = mDevInfoImaxAudioSettings.getListCmdNoList();
                    if (listCmdNoList.contains(value)) {
                        int index = listCmdNoList.indexOf(value);
                        mAdapter.setPosition(index);
                    }
                }
            }
        }
    }
}
