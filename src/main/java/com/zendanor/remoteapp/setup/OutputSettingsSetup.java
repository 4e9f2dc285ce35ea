/*
 * Builds the video output settings screen for a connected renderer: it reads the renderer's
 * capability record, lists each setting marked controllable, and lets the user change those values
 * on the device. initialize copies the capability data into the mDevInfo fields, builds
 * mListItemList, creates one HdmiSetupControl bound to mOnHdmiSetupListener, fetches the current
 * status of every listed setting and fills the adapter with those not reported as disabled. A tap
 * opens a per-setting dialog on tablets or the setting's own screen on phones. Each dialog fills
 * its choices from the capability lists, requests its own parameter, sends setOutputSettings when
 * the user picks a value, and is refreshed by the same listener. The listener updates rows in
 * place, or for videomode and ipscaler changes refetches everything and rebuilds the list, and
 * onPaused releases the control and dismisses every dialog built so far.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.adapter.SetupFuncListItemValueNoneChoiceAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HdmiSetupControl;
import com.zendanor.remoteapp.service.HdmiSetupListener;
import com.zendanor.remoteapp.service.deviceinfo.HdmiVideoOut;
import com.zendanor.remoteapp.service.deviceinfo.OutputSettings;
import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.AbsSetupFuncBaseDialog;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The dialogs are inner classes. They read the outer mDevInfo fields and capability flags directly
 * and share the outer mControl and mOnHdmiSetupListener, so every status reply, whoever requested
 * it, passes through one listener before reaching them.
 */
public class OutputSettingsSetup extends SetupFuncBaseLayoutView {
    /** 対象機能欄に表示するタイトル表示用 . */
    private String mTitle;
    /** 設定アイテム毎の詳細設定画面 . */
    private HdmiVideoOutDialog mHdmiVideoOutDialog;
    /**
     * Each dialog is built on the first tablet tap of its row and then kept for reuse. onPaused
     * dismisses them but does not clear these fields, and the listener pushes every status into
     * each one that exists, even while it is hidden.
     */
    private VideoModeDialog mVideoModeDialog;
    private IpScalerDialog mIpScalerDialog;
    private ResolutionAnalogDialog mResolutionAnalogDialog;
    private ResolutionHdmiDialog mResolutionHdmiDialog;
    private ResolutionDialog mResolutionDialog;
    private ProgressiveModeDialog mProgressiveModeDialog;
    private AspectRatioDialog mAspectRatioDialog;
    private SharpnessDialog mSharpnessDialog;
    private HdmiUpscalerDialog mHdmiUpscalerDialog;
    /** アダプターで実際に表示する設定アイテム . */
    private SetupFuncListItemValueNoneChoiceAdapter mAdapter;
    /** 機能が持っている設定アイテム一覧 . */
    private List<ListItem> mListItemList = new ArrayList<ListItem>();
    /** 受信情報をもとに実際に使用している設定アイテムのリスト . */
    private List<ListItem> mEnabledListItemList = new ArrayList<ListItem>();
    /** DeviceInfo 情報 (OutputSettings)*/
    private boolean mEnabledGetOutputSettings;
    /**
     * Copied from the device capability record. mEnabledGetOutputSettings gates every status fetch
     * and request, mEnabledGetIpScalerList gates the IP scaler list query and the switch-or-list
     * decision, and mEnabledSetOutputSettings gates every setOutputSettings call. When that last
     * flag is false, a tap in a dialog only moves the selection and logs the analytics event.
     */
    private boolean mEnabledGetIpScalerList;
    private boolean mEnabledSetOutputSettings;
    /**
     * Capability records, one per setting. Each stays null when the renderer info or its output
     * settings record is null. In each record the command number list and the display name list
     * are parallel, so the same index names the same choice, and every lookup below depends on
     * that.
     */
    private HdmiVideoOut mDevInfoHdmiVideoOut;
    private OutputSettings.VideoMode mDevInfoVideoMode;
    private OutputSettings.IpScaler mDevInfoIpScaler;
    private OutputSettings.Resolution mDevInfoResolutionAnalog;
    private OutputSettings.Resolution mDevInfoResolutionHdmi;
    private OutputSettings.Resolution mDevInfoResolution;
    private OutputSettings.ProgressiveMode mDevInfoProgressiveMode;
    private OutputSettings.AspectRatio mDevInfoAspectRatio;
    private OutputSettings.Sharpness mDevInfoSharpness;
    private OutputSettings.HdmiUpscaler mDevInfoHdmiUpscaler;
    /**
     * One control shared by this view and all dialogs. Whichever asks first creates it with
     * mOnHdmiSetupListener as the callback. onPaused calls unInit and sets it to null, so the next
     * component that needs a control creates a fresh one.
     */
    private HdmiSetupControl mControl;

    /**
     * 各アイテムClickイベントハンドラ
     */
    private AdapterView.OnItemClickListener mListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView,
            int listPosition, long id) {
            LogUtil.d("position: " + listPosition);
            SoundEffect.start(SoundEffect.CLICK);
            // listPosition indexes mEnabledListItemList, which holds only the shown items. Its
            // order matches the adapter rows because createAdapterItems adds rows while walking
            // this same list, and updateListItems never adds or removes rows.
            ListItem listItem = mEnabledListItemList.get(listPosition);
            Setup.SetupViews setupViews = listItem.getSetupViews();
            // On a tablet the screen stays put and a floating dialog opens over it. On a phone the
            // screen navigates to the view named by the item's SetupViews value, and no dialog is
            // created.
            if (SettingControl.isTablet(getContext())) {
                Context context = getContext();
                int dialogTheme = R.style.AnimDialogBgDim;
                CommonDialog.ShowSide showSide = CommonDialog.ShowSide.HORIZONTAL_CENTER;
                switch (listItem) {
                    case VIDEOOUT:
                        // The dialog is created only on the first tap and reused afterwards.
                        // Because the field then stays non-null, later status notifications keep
                        // reaching the dialog through the listener.
                        if (mHdmiVideoOutDialog == null) {
                            mHdmiVideoOutDialog = new HdmiVideoOutDialog(context, dialogTheme);
                        }
                        mHdmiVideoOutDialog.show(showSide);
                        break;
                    case VIDEOMODE:
                        if (mVideoModeDialog == null) {
                            mVideoModeDialog = new VideoModeDialog(context, dialogTheme);
                        }
                        mVideoModeDialog.show(showSide);
                        break;
                    case IPSCALER:
                        if (mIpScalerDialog == null) {
                            mIpScalerDialog = new IpScalerDialog(context, dialogTheme);
                        }
                        mIpScalerDialog.show(showSide);
                        break;
                    case RESANALOG:
                        if (mResolutionAnalogDialog == null) {
                            mResolutionAnalogDialog = new ResolutionAnalogDialog(context, dialogTheme);
                        }
                        mResolutionAnalogDialog.show(showSide);
                        break;
                    case RESHDMI:
                        if (mResolutionHdmiDialog == null) {
                            mResolutionHdmiDialog = new ResolutionHdmiDialog(context, dialogTheme);
                        }
                        mResolutionHdmiDialog.show(showSide);
                        break;
                    case RESOLUTION:
                        if (mResolutionDialog == null) {
                            mResolutionDialog = new ResolutionDialog(context, dialogTheme);
                        }
                        mResolutionDialog.show(showSide);
                        break;
                    case PROGMODE:
                        if (mProgressiveModeDialog == null) {
                            mProgressiveModeDialog = new ProgressiveModeDialog(context, dialogTheme);
                        }
                        mProgressiveModeDialog.show(showSide);
                        break;
                    case ASPECT:
                        if (mAspectRatioDialog == null) {
                            mAspectRatioDialog = new AspectRatioDialog(context, dialogTheme);
                        }
                        mAspectRatioDialog.show(showSide);
                        break;
                    case SHARPNESS:
                        if (mSharpnessDialog == null) {
                            mSharpnessDialog = new SharpnessDialog(context, dialogTheme);
                        }
                        mSharpnessDialog.show(showSide);
                        break;
                    case HDMIUPSCALER:
                        if (mHdmiUpscalerDialog == null) {
                            mHdmiUpscalerDialog = new HdmiUpscalerDialog(context, dialogTheme);
                        }
                        mHdmiUpscalerDialog.show(showSide);
                        break;
                    // All ten constants have their own case, so default runs only if a constant is
                    // added without one. In that case the tap does nothing on a tablet.
                    default:
                        break;
                }
            } else {
                showNextView(setupViews);
            }
        }
    };

    /**
     * Each constant ties a setting to its parameter key and its phone screen; the key is used in
     * every status lookup and set request. Row order is not the declaration order here. It follows
     * the order of checks in createListItemsFromDevInfo, which puts PROGMODE and ASPECT ahead of
     * SHARPNESS.
     */
    private enum ListItem {
        VIDEOOUT("HdmiVideoOut","videoout", Setup.SetupViews.VIEW_HDMI_VIDEO_OUT),
        VIDEOMODE("VideoMode","videomode", Setup.SetupViews.VIEW_VIDEOMODE),
        IPSCALER("IpScaler","ipscaler", Setup.SetupViews.VIEW_IPSCALER),
        RESANALOG("ResolutionAnalog","resanalog", Setup.SetupViews.VIEW_RESOLUTION_ANALOG),
        RESHDMI("ResolutionHdmi","reshdmi", Setup.SetupViews.VIEW_RESOLUTION_HDMI),
        RESOLUTION("Resolution","resolution", Setup.SetupViews.VIEW_RESOLUTION),
        SHARPNESS("Sharpness","sharpness", Setup.SetupViews.VIEW_SHARPNESS),
        PROGMODE("ProgressiveMode","progmode", Setup.SetupViews.VIEW_PROGMODE),
        ASPECT("AspectRatio","aspect", Setup.SetupViews.VIEW_ASPECT),
        HDMIUPSCALER("HDMIUpscaler","hdmiupscaler", Setup.SetupViews.VIEW_HDMIUPSCALER);

        private final String mFuncName;
        /**
         * The key must equal the literal names the dialogs use ("videoout", "ipscaler", and so on)
         * and the names in isRelatedOtherItems, otherwise a lookup through getParamStatus would
         * not match the same parameter.
         */
        private final String mParamName;
        private final Setup.SetupViews mSetupViews;

        ListItem(String FuncName, String ParamName, Setup.SetupViews SetupViews) {
            mFuncName = FuncName;
            mParamName = ParamName;
            mSetupViews = SetupViews;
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

    /**
     * コンストラクタ.
     *
     * @param context
     *            コンテキスト.
     * @param attrs
     *            属性値.
     */
    public OutputSettingsSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitle() {
        // Uses the generic output settings string unless the device-supplied name in mTitle is a
        // key in the localize map. In that case the mapped resource id is returned.
        int resId = R.string.wd_output_settings;
        if (OutputSettings.sDispNameLocalizeMap.containsKey(mTitle)) {
            resId = OutputSettings.sDispNameLocalizeMap.get(mTitle);
        }
        return resId;
    }

    @Override
    public CharSequence getTitleVariable() {
        // The device's own name is returned unchanged when no localized string is mapped for it,
        // so a name the app does not know is shown as received.
        String title = mTitle;
        if (OutputSettings.sDispNameLocalizeMap.containsKey(mTitle)) {
            int resId = OutputSettings.sDispNameLocalizeMap.get(mTitle);
            title = getContext().getResources().getString(resId);
        }
        return title;
    }

    @Override
    public void onPaused() {
        // The control is released and cleared before the dialogs close. Setting the field to null
        // lets the next dialog onCreate or initialize create a new control, because each of them
        // checks for null first.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        if (mHdmiVideoOutDialog != null) {
            mHdmiVideoOutDialog.dismiss();
        }
        if (mVideoModeDialog != null) {
            mVideoModeDialog.dismiss();
        }
        if (mIpScalerDialog != null) {
            mIpScalerDialog.dismiss();
        }
        if (mResolutionDialog != null) {
            mResolutionDialog.dismiss();
        }
        if (mResolutionAnalogDialog != null) {
            mResolutionAnalogDialog.dismiss();
        }
        if (mResolutionHdmiDialog != null) {
            mResolutionHdmiDialog.dismiss();
        }
        if (mSharpnessDialog != null) {
            mSharpnessDialog.dismiss();
        }
        if (mProgressiveModeDialog != null) {
            mProgressiveModeDialog.dismiss();
        }
        if (mAspectRatioDialog != null) {
            mAspectRatioDialog.dismiss();
        }
        if (mHdmiUpscalerDialog != null) {
            mHdmiUpscalerDialog.dismiss();
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object arg) {
        // Must come first, because the following lines use the base class's mExpTextView,
        // mGrayOutTextView and mContentsViewArea.
        super.initialize(findViewById(R.id.include_setup_func_layout_view));
        mExpTextView.setText(R.string.wd_sentence_output_settings_help_text);
        mGrayOutTextView.setText(R.string.wd_sentence_output_settings_not_available_explanation);
        // The layout is attached to mContentsViewArea (attachToRoot is true), so the findViewById
        // on that area on the next line finds the list view.
        LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view,
            mContentsViewArea, true);
        ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
        listView.setOnItemClickListener(mListViewOnItemClickListener);
        mAdapter = new SetupFuncListItemValueNoneChoiceAdapter(getContext());
        listView.setAdapter(mAdapter);

        // DeviceInfo は取得済みである前提
        getDataFromDeviceInfo();

        //DeviceInfoのOutputSettings取得後、Devinfoに合わせて表示するListItemを作成
        createListItemsFromDevInfo();

        // The manager can be null. In that case no control is made, nothing is fetched and the
        // list stays empty, though the items built just above remain in mListItemList.
        DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
        if (dlnaManagerCommon != null) {
            // A control created earlier, for example by a dialog, is reused rather than replaced.
            if (mControl == null) {
                mControl = dlnaManagerCommon.createHdmiSetupControl(mOnHdmiSetupListener, false);
            }

            // The full status is fetched once and used twice: first to set the gray-out state,
            // then to build the rows. If the device cannot report output settings, neither step
            // runs and the adapter remains empty.
            if ( mEnabledGetOutputSettings ) {
                final OutputSettingsStatus outputSettingsStatus = getAllOutputSettingsStatus();
                // Gray Out の状態を初期確認
                updateGrayOutView(outputSettingsStatus);
                createAdapterItems(outputSettingsStatus);
                // 各設定アイテムのGetList実行
                getAnalogResolutionStatus();
                getHdmiResolutionStatus();
                getResolutionStatus();
            }
        }
    }

    /**
     * DeviceInfo情報を元に変数にデータをセット
     */
    private void  getDataFromDeviceInfo() {
        // The renderer info is read twice. If either it or its output settings record is null,
        // every field keeps its previous value (null or false on a fresh instance), and as a
        // result no rows are built.
        if (getRendererInfo() != null) {
            OutputSettings deviceInfo = getRendererInfo()
                .getDeviceCapabilitySetupOutputSettings();
            if (deviceInfo != null) {
                mTitle = deviceInfo.getDispName();
                mEnabledGetOutputSettings = deviceInfo.isAvailableGetOutputSettings();
                mEnabledGetIpScalerList = deviceInfo.isAvailableGetIpScalerList();
                mEnabledSetOutputSettings = deviceInfo.isAvailableSetOutputSettings();
                mDevInfoHdmiVideoOut = deviceInfo.getHdmiVideoOut();
                mDevInfoVideoMode = deviceInfo.getVideoMode();
                mDevInfoIpScaler = deviceInfo.getIpScaler();
                mDevInfoResolutionAnalog = deviceInfo.getResolutionAnalog();
                mDevInfoResolutionHdmi = deviceInfo.getResolutionHdmi();
                mDevInfoResolution = deviceInfo.getResolution();
                mDevInfoProgressiveMode = deviceInfo.getProgressiveMode();
                mDevInfoAspectRatio = deviceInfo.getAspectRatio();
                mDevInfoSharpness = deviceInfo.getSharpness();
                mDevInfoHdmiUpscaler = deviceInfo.getHdmiUpscaler();
            }
        }
    }

    /**
     * DeviceInfo情報を元に設定アイテムのリスト(ListItem型)に追加
     */
    private void createListItemsFromDevInfo() {
        // Appends without clearing, so it relies on running once per instance. A setting is listed
        // only when its record exists and reports isControl, and the order of these checks fixes
        // the order of the rows.
        if (mDevInfoHdmiVideoOut != null && mDevInfoHdmiVideoOut.isControl()) {
            mListItemList.add(ListItem.VIDEOOUT);
        }
        if (mDevInfoVideoMode != null && mDevInfoVideoMode.isControl()) {
            mListItemList.add(ListItem.VIDEOMODE);
        }
        if (mDevInfoIpScaler != null && mDevInfoIpScaler.isControl()) {
            mListItemList.add(ListItem.IPSCALER);
        }
        if (mDevInfoResolutionAnalog != null && mDevInfoResolutionAnalog.isControl()) {
            mListItemList.add(ListItem.RESANALOG);
        }
        if (mDevInfoResolutionHdmi != null && mDevInfoResolutionHdmi.isControl()) {
            mListItemList.add(ListItem.RESHDMI);
        }
        if (mDevInfoResolution != null && mDevInfoResolution.isControl()) {
            mListItemList.add(ListItem.RESOLUTION);
        }
        if (mDevInfoProgressiveMode != null && mDevInfoProgressiveMode.isControl()) {
            mListItemList.add(ListItem.PROGMODE);
        }
        if (mDevInfoAspectRatio != null && mDevInfoAspectRatio.isControl()) {
            mListItemList.add(ListItem.ASPECT);
        }
        if (mDevInfoSharpness != null && mDevInfoSharpness.isControl()) {
            mListItemList.add(ListItem.SHARPNESS);
        }
        if (mDevInfoHdmiUpscaler != null && mDevInfoHdmiUpscaler.isControl()) {
            mListItemList.add(ListItem.HDMIUPSCALER);
        }
    }

    /**
     * DevInfoの文字列からLocalizeされた文字列に変換（違う場合は何もしない）
     * @param dispStr DevInfoから取得した文字列
     * @return Localizeされた文字列
     */
    private String getLocalizedString(String dispStr){
        // OutputSettings
        int resId = 0;
        // Starts from the input, so a name found in neither map passes through unchanged. Both
        // maps are checked. If a name is a key in both, the HdmiVideoOut mapping wins because it
        // is applied second.
        String localizeText = dispStr;
        if(OutputSettings.sDispNameLocalizeMap.containsKey(dispStr)){
            resId = OutputSettings.sDispNameLocalizeMap.get(dispStr);
            localizeText = getContext().getResources().getString(resId);
        }
        // HDMIVideoOut
        if(HdmiVideoOut.sDispNameLocalizeMap.containsKey(dispStr)){
            resId = HdmiVideoOut.sDispNameLocalizeMap.get(dispStr);
            localizeText = getContext().getResources().getString(resId);
        }
        return localizeText;
    }

    /**
     * 全ての出力設定パラメーターを取得
     * @return 出力設定パラメーター
     */
    private OutputSettingsStatus getAllOutputSettingsStatus(){
        // Requests every setting in mListItemList, including those later hidden as disabled, so
        // createAdapterItems can re-check each one. Example: with VIDEOOUT and ASPECT listed, the
        // request carries ["videoout", "aspect"]. mControl must be non-null when this is called.
        List<String> listParamName = new ArrayList<String>();
        for(ListItem listItem : mListItemList){
            listParamName.add(listItem.getParamName());
        }
        return mControl.getOutputSettings(true, listParamName);
    }

    /**
     * アナログ解像度のリスト取得
     */
    private IpScalerListStatus getAnalogResolutionStatus(){
        // Command numbers are sent as decimal strings; for example [3, 12] becomes ["3", "12"].
        // Returns null without touching the control when the analog resolution capability is
        // absent or not controllable.
        List<String> listResAnalog = new ArrayList<String>();
        IpScalerListStatus analogResolution = null;
        if (mDevInfoResolutionAnalog != null && mDevInfoResolutionAnalog.isControl()) {
            LogUtil.d("Testcase mDevInfoResolutionAnalog param-");
            for(int param : mDevInfoResolutionAnalog.getListCmdNoList()){
                LogUtil.d("Ana-param-"+param);
                listResAnalog.add(String.valueOf(param));
            }
            analogResolution = mControl.getResolutionAnalogList(true, listResAnalog);
        }
        return analogResolution;
    }

    /**
     * Hdmi解像度のリスト取得
     */
    private IpScalerListStatus getHdmiResolutionStatus(){
        // Same conversion as the analog query, but for the HDMI resolution record and the HDMI
        // list query. Returns null when that record is absent or not controllable.
        List<String> listResHdmi = new ArrayList<String>();
        IpScalerListStatus hdmiResolution = null;
        if (mDevInfoResolutionHdmi != null && mDevInfoResolutionHdmi.isControl()) {
            LogUtil.d("Testcase mDevInfoResolutionHdmi param-");
            for(int param : mDevInfoResolutionHdmi.getListCmdNoList()){
                LogUtil.d("HDMI-param-"+param);
                listResHdmi.add(String.valueOf(param));
            }
            hdmiResolution = mControl.getResolutionHDMIList(true, listResHdmi);
        }
        return hdmiResolution;
    }

    /**
     * 解像度のリスト取得
     */
    private IpScalerListStatus getResolutionStatus(){
        // Same conversion for the plain resolution record. The local variable holds the list
        // status, and null is returned when the record is absent or not controllable.
        List<String> listRes = new ArrayList<String>();
        IpScalerListStatus Resolution = null;
        if (mDevInfoResolution != null && mDevInfoResolution.isControl()) {
            LogUtil.d("Testcase mDevInfoResolution param-");
            for(int param : mDevInfoResolution.getListCmdNoList()){
                LogUtil.d("Resolution-param-"+param);
                listRes.add(String.valueOf(param));
            }
            Resolution = mControl.getResolutionList(true, listRes);
        }
        return Resolution;
    }

    /**
     * 操作可能なparamStatusが見つかると即時中断し、Gray outを解除する
     * @param outputSettingsStatus : 出力設定のステータス
     */
    private void updateGrayOutView(OutputSettingsStatus outputSettingsStatus) {
        // A null status leaves the current gray-out state as it was.
        if (outputSettingsStatus == null) {
            LogUtil.d("outputSettingsStatus is null");
            return;
        }
        // isEnable is passed to enableGrayOutView as the gray-out flag. It starts true and becomes
        // false at the first parameter reporting CONTROL_ENABLE. Example: controls [disabled,
        // enabled, disabled] give false at the second entry. With no enabled entry, including an
        // empty list, the screen stays grayed out.
        boolean isEnable = true;
        for(ParamStatus paramStatus : Arrays.asList(outputSettingsStatus.getParamStatusList())){
            // コントロール可不可
            int control = paramStatus.getControl();
            if(control == ParamStatus.CONTROL_ENABLE){
                isEnable = false;
                break;
            }
        }
        enableGrayOutView(isEnable);
    }

    /**
     * 取得した出力設定のステータスによってアダプターデータを生成
     * @param outputSettingsStatus : 出力設定のステータス
     */
    private void createAdapterItems(OutputSettingsStatus outputSettingsStatus) {
        // A null status keeps the current rows untouched.
        if (outputSettingsStatus == null) {
            LogUtil.d("outputSettingsStatus is null");
            return;
        }
        // The item list and the adapter are cleared together so their indexes stay aligned. This
        // path runs again whenever videomode or ipscaler changes.
        if (!mEnabledListItemList.isEmpty()) {
            mEnabledListItemList.clear();
            mAdapter.clearData();
        }

        // 持っている項目とNotifyの結果から表示用のListItemを作成
        for (ListItem listItem : mListItemList) {
            // Only CONTROL_DISABLE hides a row. Any other control value keeps the row, and that
            // value is handed to the adapter as the row's state.
            ParamStatus paramStatus = outputSettingsStatus.getParamStatus(listItem.getParamName());
            // コントロール可不可
            int control = paramStatus.getControl();
            if (control != ParamStatus.CONTROL_DISABLE) {
                mEnabledListItemList.add(listItem);
            }
        }

        // Names come from the raw capability lists and are localized only at the end, so
        // getValueDispName matches raw command numbers. Example: value 5 with command list [0, 5]
        // and names [Off, On] gives On, which getLocalizedString replaces with a resource string
        // if one is mapped.
        for (ListItem listItem : mEnabledListItemList) {
            // Notifyの結果よりUI表示用ステータスを取得・変換
            String dispName = getDispName(listItem);
            ParamStatus paramStatus = outputSettingsStatus.getParamStatus(listItem.getParamName());
            int control = paramStatus.getControl();
            String valueDispName = getValueDispName(listItem, paramStatus);
            // 表示用文字列をLocalizeに変換
            dispName = getLocalizedString(dispName);
            valueDispName = getLocalizedString(valueDispName);
            // AdapterItemを作成
            mAdapter.addItem(dispName, valueDispName, control);
        }
    }

    /**
     * 設定項目のPraram値が更新されたときに表示Grayout状態、UI表示Textを更新する
     * @param outputSettingsStatus : 出力設定のステータス
     */
    private void updateListItems(OutputSettingsStatus outputSettingsStatus) {
        // Unlike createAdapterItems, this never adds or removes rows. It rewrites the control
        // state and value text of each shown row whose parameter appears in the status, so a
        // one-parameter status updates one row and leaves the others alone.
        if(outputSettingsStatus == null){
            LogUtil.d("outputSettingsStatus is null");
            return;
        }
        for(ListItem listItem : mEnabledListItemList){
            // Notifyの結果よりUI表示用ステータスを取得・変換
            ParamStatus paramStatus = outputSettingsStatus.getParamStatus(listItem.getParamName());
            if( paramStatus != null){
                // indexOf gives the row index because each ListItem appears at most once in
                // mEnabledListItemList, and the rows were added in that same order.
                int adapterCount = mEnabledListItemList.indexOf(listItem);
                int control = paramStatus.getControl();
                String valueDispName = getValueDispName(listItem, paramStatus);
                valueDispName = getLocalizedString(valueDispName);
                // mAdapterのデータを更新
                mAdapter.updateControl(adapterCount, control);
                mAdapter.updateValueText(adapterCount, valueDispName);
            }else{
                LogUtil.d(listItem.getParamName()+ ": paramStatus is null");
            }
        }
    }

    /**
     * ListItemよりUI表示用のDispName取得
     * @param listItem UI表示用リスト項目アイテム
     * @return ListItemに対応する機能のDispName
     */
    private String getDispName(ListItem listItem) {
        // Reads the matching capability record. For any item in mListItemList that record is
        // non-null, because createListItemsFromDevInfo adds an item only when its record exists.
        String dispName;
        switch (listItem) {
            case VIDEOOUT:
                dispName = mDevInfoHdmiVideoOut.getDispName();
                break;
            case VIDEOMODE:
                dispName = mDevInfoVideoMode.getDispName();
                break;
            case IPSCALER:
                dispName = mDevInfoIpScaler.getDispName();
                break;
            case RESANALOG:
                dispName = mDevInfoResolutionAnalog.getDispName();
                break;
            case RESHDMI:
                dispName = mDevInfoResolutionHdmi.getDispName();
                break;
            case RESOLUTION:
                dispName = mDevInfoResolution.getDispName();
                break;
            case PROGMODE:
                dispName = mDevInfoProgressiveMode.getDispName();
                break;
            case ASPECT:
                dispName = mDevInfoAspectRatio.getDispName();
                break;
            case SHARPNESS:
                dispName = mDevInfoSharpness.getDispName();
                break;
            case HDMIUPSCALER:
                dispName = mDevInfoHdmiUpscaler.getDispName();
                break;
            default:
                dispName = "";
                break;
        }
        return dispName;
    }

    /**
     * ListItemと出力設定ステータスよりUI表示用のValueDispName取得
     * @param listItem UI表示用リスト項目アイテム
     * @param paramStatus 出力設定命令値の表示用ステータス
     * @return 現在の出力設定コマンドにおけるListItemに指定されているコマンドに応じたValueDispName
     */
    private String getValueDispName(ListItem listItem, ParamStatus paramStatus) {
        // Returns the empty string when the status is null or when its value is not in the item's
        // command list.
        String valueDispName = "";
        if(paramStatus == null){
            LogUtil.d(listItem.getParamName()+ ": paramStatus is null");
            return valueDispName;
        }
        int val;
        // The current value is a command number. Its index in the command list selects the same
        // index in the display name list. Example: value 2 with command list [0, 2, 4] gives index
        // 1, so the second display name is returned. If a command number repeats, indexOf takes
        // the first match.
        val = paramStatus.getValueInt();
        switch (listItem) {
            case VIDEOOUT:
                if(mDevInfoHdmiVideoOut.getListCmdNoList().contains(val)) {
                    int num = mDevInfoHdmiVideoOut.getListCmdNoList().indexOf(val);
                    valueDispName = mDevInfoHdmiVideoOut.getListDispNameList().get(num);
                }
                break;
            case VIDEOMODE:
                if(mDevInfoVideoMode.getListCmdNoList().contains(val)) {
                    int num = mDevInfoVideoMode.getListCmdNoList().indexOf(val);
                    valueDispName = mDevInfoVideoMode.getListDispNameList().get(num);
                }
                break;
            case IPSCALER:
                if(mDevInfoIpScaler.getListCmdNoList().contains(val)) {
                    int num = mDevInfoIpScaler.getListCmdNoList().indexOf(val);
                    valueDispName = mDevInfoIpScaler.getListDispNameList().get(num);
                }
                break;
            case RESANALOG:
                if(mDevInfoResolutionAnalog.getListCmdNoList().contains(val)) {
                    int num = mDevInfoResolutionAnalog.getListCmdNoList().indexOf(val);
                    valueDispName = mDevInfoResolutionAnalog.getListDispNameList().get(num);
                }
                break;
            case RESHDMI:
                if(mDevInfoResolutionHdmi.getListCmdNoList().contains(val)) {
                    int num = mDevInfoResolutionHdmi.getListCmdNoList().indexOf(val);
                    valueDispName = mDevInfoResolutionHdmi.getListDispNameList().get(num);
                }
                break;
            case RESOLUTION:
                if(mDevInfoResolution.getListCmdNoList().contains(val)) {
                    int num = mDevInfoResolution.getListCmdNoList().indexOf(val);
                    valueDispName = mDevInfoResolution.getListDispNameList().get(num);
                }
                break;
            case PROGMODE:
                if(mDevInfoProgressiveMode.getListCmdNoList().contains(val)) {
                    int num = mDevInfoProgressiveMode.getListCmdNoList().indexOf(val);
                    valueDispName = mDevInfoProgressiveMode.getListDispNameList().get(num);
                }
                break;
            case ASPECT:
                if(mDevInfoAspectRatio.getListCmdNoList().contains(val)) {
                    int num = mDevInfoAspectRatio.getListCmdNoList().indexOf(val);
                    valueDispName = mDevInfoAspectRatio.getListDispNameList().get(num);
                }
                break;
            case SHARPNESS:
                if(mDevInfoSharpness.getListCmdNoList().contains(val)) {
                    int num = mDevInfoSharpness.getListCmdNoList().indexOf(val);
                    valueDispName = mDevInfoSharpness.getListDispNameList().get(num);
                }
                break;
            case HDMIUPSCALER:
                if(mDevInfoHdmiUpscaler.getListCmdNoList().contains(val)) {
                    int num = mDevInfoHdmiUpscaler.getListCmdNoList().indexOf(val);
                    valueDispName = mDevInfoHdmiUpscaler.getListDispNameList().get(num);
                }
                break;
            default:
                break;
        }
        return valueDispName;
    }

    /**
     * 設定項目のPraram値が変更された場合に関係する別の項目のParamNameかを照合
     * @param changedParamName
     *            変更があった設定項目のParamName
     * @return true:関連あり, false:関連なし
     */
    private boolean isRelatedOtherItems(String changedParamName) {
        // Only these two keys count as changing which other settings are shown or controllable. A
        // status for either one leads the listener to refetch and rebuild the whole list, while
        // any other key just updates rows in place.
        List<String> relatedParamNameList = Arrays.asList("videomode", "ipscaler");
        return relatedParamNameList.contains(changedParamName);
    }

    /**
     * 出力モード値の変更通知を受け取った際の通知イベントを処理するためのリスナー。
     */
    private HdmiSetupListener mOnHdmiSetupListener = new HdmiSetupListener() {
        @Override
        public void onNotifyOutputSettingsStatusObtained(OutputSettingsStatus outputSettingsStatus) {
            // A status with exactly one parameter is treated as the reply to a single-parameter
            // request, such as the one each dialog sends on creation. Any other count goes
            // straight to updateListItems.
            LogUtil.IN();
            // 「現在の状態を取得する」の結果取得処理
            if(outputSettingsStatus.getParamStatusList().length == 1){
                // ParamName指定getだった時
                ParamStatus paramStat = outputSettingsStatus.getParamStatusList()[0];
                // A null single entry skips the list update, but the dialogs below still receive
                // the status.
                if(paramStat != null){
                    // ParamNameの項目が他の項目も変化させるかどうか調べる
                    boolean isRelated = isRelatedOtherItems(paramStat.getParamName());
                    // For videomode or ipscaler, the incoming status is replaced by a fresh full
                    // fetch. That full status, not the one-parameter original, is what the dialogs
                    // receive below.
                    if (isRelated) {
                        // 表示状態が変更になる機能の情報が通知された場合
                        // 表示状態を変更する
                        outputSettingsStatus = getAllOutputSettingsStatus();
                        createAdapterItems(outputSettingsStatus);
                    } else {
                        // 表示している項目のステータスが変化した場合
                        updateListItems(outputSettingsStatus);
                    }//else
                }//if paramStat...
            } else {
                // All Get get時
                updateListItems(outputSettingsStatus);
            }//else
            //サブセットアップ画面の更新
            if (mHdmiVideoOutDialog != null) {
                // Every dialog built so far receives the status, even while dismissed. Each one
                // picks out only its own parameter and returns early when it is absent.
                mHdmiVideoOutDialog.updateView(outputSettingsStatus);
            }
            if (mVideoModeDialog != null) {
                mVideoModeDialog.updateView(outputSettingsStatus);
            }
            if (mIpScalerDialog != null) {
                mIpScalerDialog.updateView(outputSettingsStatus);
            }
            if (mResolutionDialog != null) {
                mResolutionDialog.updateView(outputSettingsStatus);
            }
            if (mResolutionAnalogDialog != null) {
                mResolutionAnalogDialog.updateView(outputSettingsStatus);
            }
            if (mResolutionHdmiDialog != null) {
                mResolutionHdmiDialog.updateView(outputSettingsStatus);
            }
            if (mProgressiveModeDialog != null) {
                mProgressiveModeDialog.updateView(outputSettingsStatus);
            }
            if (mAspectRatioDialog != null) {
                mAspectRatioDialog.updateView(outputSettingsStatus);
            }
            if (mSharpnessDialog != null) {
                mSharpnessDialog.updateView(outputSettingsStatus);
            }
            if (mHdmiUpscalerDialog != null) {
                mHdmiUpscalerDialog.updateView(outputSettingsStatus);
            }
        }

        @Override
        public void onNotifyHdmiSetupStatusObtained(HdmiSetupStatus hdmiSetupStatus) {
            //do nothing
        }

        @Override
        public void onNotifyIpScalerListStatusObtained(IpScalerListStatus ipScalerListStatus) {
            //do nothing
        }

        @Override
        public void onNotifyOutputSettingsStatus(OutputSettingsStatus outputSettingsStatus) {
            // Same branching as onNotifyOutputSettingsStatusObtained, so a change to one of the
            // two handlers has to be made in both.
            LogUtil.IN();
            // Notificationによる変化通知
            if(outputSettingsStatus.getParamStatusList().length == 1){
                // ParamName指定getだった時
                ParamStatus paramStat = outputSettingsStatus.getParamStatusList()[0];
                if(paramStat != null){
                    // ParamNameの項目が他の項目も変化させるかどうか調べる
                    boolean isRelated = isRelatedOtherItems(paramStat.getParamName());
                    if (isRelated) {
                        // 表示状態が変更になる機能の情報が通知された場合
                        // 表示状態を変更する
                        outputSettingsStatus = getAllOutputSettingsStatus();
                        createAdapterItems(outputSettingsStatus);
                    } else {
                        // 表示している項目のステータスが変化した場合
                        updateListItems(outputSettingsStatus);
                    }//else
                }//if paramStat...
            } else {
                // All Get get時
                updateListItems(outputSettingsStatus);
            }//else
            //サブセットアップ画面の更新
            if (mHdmiVideoOutDialog != null) {
                mHdmiVideoOutDialog.updateView(outputSettingsStatus);
            }
            if (mVideoModeDialog != null) {
                mVideoModeDialog.updateView(outputSettingsStatus);
            }
            if (mIpScalerDialog != null) {
                mIpScalerDialog.updateView(outputSettingsStatus);
            }
            if (mResolutionDialog != null) {
                mResolutionDialog.updateView(outputSettingsStatus);
            }
            if (mResolutionAnalogDialog != null) {
                mResolutionAnalogDialog.updateView(outputSettingsStatus);
            }
            if (mResolutionHdmiDialog != null) {
                mResolutionHdmiDialog.updateView(outputSettingsStatus);
            }
            if (mProgressiveModeDialog != null) {
                mProgressiveModeDialog.updateView(outputSettingsStatus);
            }
            if (mAspectRatioDialog != null) {
                mAspectRatioDialog.updateView(outputSettingsStatus);
            }
            if (mSharpnessDialog != null) {
                mSharpnessDialog.updateView(outputSettingsStatus);
            }
            if (mHdmiUpscalerDialog != null) {
                mHdmiUpscalerDialog.updateView(outputSettingsStatus);
            }
        }

        @Override
        public void onNotifyHdmiSetupStatus(HdmiSetupStatus hdmiSetupStatus) {
            //do nothing
        }

        @Override
        public void onNotifyIpScalerListStatus(IpScalerListStatus ipScalerListStatus) {
            //do nothing
        }
    };

    // HDMIビデオ出力用アイテムダイアログ
    private class HdmiVideoOutDialog extends AbsSetupFuncBaseDialog {
        /**
         * This field shadows the outer mAdapter. Inside this dialog, mAdapter means this
         * single-choice list, and the click handler names it explicitly as
         * HdmiVideoOutDialog.this.mAdapter.
         */
        private SetupFuncListItemSingleChoiceAdapter mAdapter;

        private HdmiVideoOutDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Dialog.onCreate runs the first time the dialog is shown. Rows are the device's
            // display names in capability order, localized through the HdmiVideoOut map only, so
            // row i matches entry i of the command list.
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_hdmi_video_output_explanation));
            LayoutInflater.from(getContext()).inflate(
                R.layout.setup_func_list_view_dialog, mContentsViewArea, true);
            ListView listView = (ListView) mContentsViewArea
                .findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener);
            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);

            //リストの中身作成
            if (mDevInfoHdmiVideoOut != null && mDevInfoHdmiVideoOut.isControl()) {
                for (String dispName : mDevInfoHdmiVideoOut.getListDispNameList()) {
                    if (HdmiVideoOut.sDispNameLocalizeMap.containsKey(dispName)) {
                        int resId = HdmiVideoOut.sDispNameLocalizeMap.get(dispName);
                        dispName = getContext().getResources().getString(resId);
                    }
                    mAdapter.addItem(dispName);
                }

                DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();

                // Creates the shared control when onPaused has cleared it since initialize.
                if (mControl == null) {
                    mControl = dlnaManagerCommon.createHdmiSetupControl(mOnHdmiSetupListener, false);
                }

                // Only this one parameter is requested. The current row is selected later, when
                // updateView receives a status containing videoout through the listener.
                if (mEnabledGetOutputSettings) {
                    // リクエストを投げる
                    List<String> paramNameList = Collections.singletonList("videoout");
                    mControl.requestOutputSettings(true, paramNameList);
                }
            } else {
                LogUtil.d("DeviceInfo error: " + mDevInfoHdmiVideoOut);
            }
        }

        /**
         * Moves the checked row to the device's current value. A null status, a missing parameter,
         * a control state other than CONTROL_ENABLE, or a value absent from the command list all
         * leave the selection as it is.
         */
        private void updateView(OutputSettingsStatus outputSettingsStatus) {
            if (outputSettingsStatus == null) {
                LogUtil.d("outputSettingsStatus is null");
                return;
            }

            ParamStatus paramStatus = outputSettingsStatus.getParamStatus("videoout");
            if (paramStatus == null) {
                LogUtil.d("paramStatus is null");
                return;
            }

            int control = paramStatus.getControl();
            int value = paramStatus.getValueInt();
            LogUtil.d("videoout status : " + control + ", value : " + value);
            if( control == ParamStatus.CONTROL_ENABLE){
                List<Integer> CmdNoList = mDevInfoHdmiVideoOut.getListCmdNoList();
                if(CmdNoList.contains(value)) {
                    int position = CmdNoList.indexOf(value);
                    mAdapter.setPosition(position);
                }

            }
        }

        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener =
        new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                LogUtil.d("List position: " + position);
                SoundEffect.start(SoundEffect.CLICK);
                // The row is checked before anything is sent, so the tap shows at once. The next
                // status notification reselects the row from the device's reported value.
                HdmiVideoOutDialog.this.mAdapter.setPosition(position);
                // Rows were built in capability order, so the tapped position indexes the command
                // list directly.
                int cmdNum = mDevInfoHdmiVideoOut.getListCmdNoList().get(position);
                if ( mEnabledSetOutputSettings ) {
                    // 設定値を保存
                    ParamStatus paramStatus = new ParamStatus("videoout", String.valueOf(cmdNum));
                    mControl.setOutputSettings(paramStatus);
                }

                // Finds the raw, non-localized display name for the analytics event. The index
                // equals position unless the same command number occurs earlier in the list.
                int dispNameDataPos = mDevInfoHdmiVideoOut.getListCmdNoList().indexOf(cmdNum);
                String latestOptInputName = mDevInfoHdmiVideoOut.getListDispNameList().get(dispNameDataPos);
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Video - Video Out", latestOptInputName, 0);
            }//onItemClickListener
        };
    }

    // ビデオモード用アイテムダイアログ
    private class VideoModeDialog extends AbsSetupFuncBaseDialog {
        private SetupFuncListItemSingleChoiceAdapter mAdapter;

        private VideoModeDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Builds its rows like the video output dialog but localizes through the
            // OutputSettings map. Row position equals capability index, which both updateView and
            // the click handler rely on.
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_sentence_video_mode_help_text));
            LayoutInflater.from(getContext()).inflate(
                R.layout.setup_func_list_view_dialog, mContentsViewArea, true);
            ListView listView = (ListView) mContentsViewArea
                .findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener);
            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);

            //リストの中身作成
            if (mDevInfoVideoMode != null && mDevInfoVideoMode.isControl()) {
                for (String dispName : mDevInfoVideoMode.getListDispNameList()) {
                    if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
                        int resId = OutputSettings.sDispNameLocalizeMap.get(dispName);
                        dispName = getContext().getResources().getString(resId);
                    }
                    mAdapter.addItem(dispName);
                }

                DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();

                if (mControl == null) {
                    mControl = dlnaManagerCommon.createHdmiSetupControl(mOnHdmiSetupListener, false);
                }

                if (mEnabledGetOutputSettings) {
                    // リクエストを投げる
                    List<String> paramNameList = Collections.singletonList("videomode");
                    mControl.requestOutputSettings(true, paramNameList);
                }
            } else {
                LogUtil.d("DeviceInfo error: " + mDevInfoVideoMode);
            }
        }

        /**
         * Selects the row at the current value's index in the command list when the control is
         * CONTROL_ENABLE. Statuses without videomode return early.
         */
        private void updateView(OutputSettingsStatus outputSettingsStatus) {
            ParamStatus paramStatus = outputSettingsStatus.getParamStatus("videomode");
            if (paramStatus == null) {
                return;
            }

            int control = paramStatus.getControl();
            int value = paramStatus.getValueInt();
            if( control == ParamStatus.CONTROL_ENABLE){
                List<Integer> CmdNoList = mDevInfoVideoMode.getListCmdNoList();
                if(CmdNoList.contains(value)) {
                    int position = CmdNoList.indexOf(value);
                    mAdapter.setPosition(position);
                }
            }
        }

        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener =
        new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                SoundEffect.start(SoundEffect.CLICK);
                VideoModeDialog.this.mAdapter.setPosition(position);
                // A video mode change sent here comes back through the listener as a one-parameter
                // videomode status. That triggers a full refetch and a rebuild of the outer list.
                int cmdNum = mDevInfoVideoMode.getListCmdNoList().get(position);
                if ( mEnabledSetOutputSettings ) {
                    // 設定値を保存
                    ParamStatus paramStatus = new ParamStatus("videomode", String.valueOf(cmdNum));
                    mControl.setOutputSettings(paramStatus);
                }
                // The analytics label joins a fixed prefix with the capability's function name.
                // The value logged is the raw display name at the tapped position.
                String funcname = "Video - " + mDevInfoVideoMode.getFuncName();
                String dispname = mDevInfoVideoMode.getListDispNameList().get(position);
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, funcname, dispname, 0);
            }
        };
    }

    // ip scaler用アイテムダイアログ
    private class IpScalerDialog extends AbsSetupFuncBaseDialog {
        private SetupFuncListItemSingleChoiceAdapter mAdapter;
        private SilentSwitch mSwitch;
        /**
         * Set by IsIpScalarList and read by updateView: true means the list of rows is used, false
         * means the on/off switch. It stays false when the scaler list cannot be queried.
         */
        private boolean isIpScalarList;
        // アダプターで実際に表示する設定アイテム
        private List<String> mShowingListItemList = new ArrayList<String>();

        private IpScalerDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_sentence_ip_scaler_help_text));
            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(
                R.layout.setup_func_list_view_dialog, mContentsViewArea, true);
            ListView listView = (ListView) mContentsViewArea
                .findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener);
            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);

            // The switch row is inflated unattached and then added to the content area after the
            // list, so both views live in the dialog and visibility decides which one is seen.
            View contentView = inflater.inflate(R.layout.setup_item_text_switch, mContentsViewArea, false);
            TextView nameView = (TextView)contentView.findViewById(R.id.name);
            mSwitch = (SilentSwitch)contentView.findViewById(R.id.adjust);
            mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
            mContentsViewArea.addView(contentView);
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();

            // The control must exist before the list queries below, because both IsIpScalarList
            // and getIpScalerList go through it.
            if (mControl == null) {
                mControl = dlnaManagerCommon.createHdmiSetupControl(mOnHdmiSetupListener, false);
            }

            //リストの中身作成
            if (mDevInfoIpScaler != null && mDevInfoIpScaler.isControl()) {
                // Without list support, neither the mode check nor the row query runs.
                // Visibilities stay as inflated, no rows are added, and updateView takes the
                // switch branch because isIpScalarList is still false.
                if (mEnabledGetIpScalerList) {
                    if (IsIpScalarList()) {
                        listView.setVisibility(View.VISIBLE);
                        contentView.setVisibility(View.GONE);
                    } else {
                        listView.setVisibility(View.GONE);
                        contentView.setVisibility(View.VISIBLE);
                    }
                    // The switch label is the capability's own name, localized when a mapping
                    // exists.
                    String dispName = mDevInfoIpScaler.getDispName();
                    if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
                        int resId = OutputSettings.sDispNameLocalizeMap.get(dispName);
                        dispName = getContext().getResources().getString(resId);
                    }
                    nameView.setText(dispName);

                    List<Integer> IpScalerCMDNo = mDevInfoIpScaler.getListCmdNoList();
                    List<String> TempIpScalerCMDNo = new ArrayList<String>();
                    for (int param : IpScalerCMDNo) {
                        TempIpScalerCMDNo.add(String.valueOf(param));
                    }
                    // This is a second list query, separate from the one inside IsIpScalarList.
                    // Only entries reporting CONTROL_ENABLE become rows, in the order returned.
                    // Example: commands [0, 1, 2] with names [A, B, C] and enabled entries "2"
                    // then "0" give rows [C, A].
                    IpScalerListStatus ipScalerListStatus = mControl.getIpScalerList(true, TempIpScalerCMDNo);
                    for (ParamStatus paramStatus
                        : Arrays.asList(ipScalerListStatus.getParamStatusList())) {
                        int control = paramStatus.getControl();
                        if (control == ParamStatus.CONTROL_ENABLE) {
                            // parseInt throws NumberFormatException if a returned parameter name
                            // is not a decimal integer.
                            int CmdNo = Integer.parseInt(paramStatus.getParamName());
                            if (mDevInfoIpScaler.getListCmdNoList().contains(CmdNo)) {
                                int position = mDevInfoIpScaler.getListCmdNoList().indexOf(CmdNo);
                                String displayName = mDevInfoIpScaler.getListDispNameList().get(position);
                                mShowingListItemList.add(displayName);
                            }
                        }
                    }
                }
                // mShowingListItemListの中身をListViewに表示させる
                for (String dispName : mShowingListItemList) {
                    // mShowingListItemList keeps the raw names so the click handler and updateView
                    // can map back to command numbers. Only the adapter receives localized text.
                    if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
                        int resId = OutputSettings.sDispNameLocalizeMap.get(dispName);
                        dispName = getContext().getResources().getString(resId);
                    }
                    mAdapter.addItem(dispName);
                }

                // As in the other dialogs, the current value arrives later through the listener
                // and is applied by updateView.
                if (mEnabledGetOutputSettings) {
                    // リクエストを投げる
                    List<String> paramNameList = Collections.singletonList("ipscaler");
                    mControl.requestOutputSettings(true, paramNameList);
                }
            } else {
                LogUtil.d("DeviceInfo error: " + mDevInfoIpScaler);
            }
        }

        private void updateView(OutputSettingsStatus outputSettingsStatus) {
            ParamStatus paramStatus = outputSettingsStatus.getParamStatus("ipscaler");
            if (paramStatus == null) {
                LogUtil.d("paramStatus is null");
                return;
            }

            int control = paramStatus.getControl();
            int value = paramStatus.getValueInt();
            LogUtil.d("ipscaler status : " + control + ", value : " + value);
            if( control == ParamStatus.CONTROL_ENABLE){
                List<Integer> CmdNoList = mDevInfoIpScaler.getListCmdNoList();
                if(CmdNoList.contains(value)) {
                    // In list mode the value maps to a raw name and then to that name's position
                    // among the shown rows. If the name was filtered out, indexOf gives -1, and
                    // that is what setPosition receives.
                    if (isIpScalarList) {
                        int position = CmdNoList.indexOf(value);
                        String displayName = mDevInfoIpScaler.getListDispNameList().get(position);
                        int index = mShowingListItemList.indexOf(displayName);
                        mAdapter.setPosition(index);
                    } else {
                        // On is decided by the value's position in the command list being 1, as
                        // the switch sends it.
                        boolean isChecked = (CmdNoList.indexOf(value)==1?true:false);
                        mSwitch.setCheckedSilent(isChecked);
                    }
                }
            }
        }
        private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener =
        new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.d("Switch isChecked: " + isChecked);
                int cmdNum;
                // Switch mode treats the command list as positional: index 0 is sent for off and
                // index 1 for on. The list must hold at least two entries. updateView reads on
                // the same way.
                cmdNum = mDevInfoIpScaler.getListCmdNoList().get((isChecked?1:0));
                if ( mEnabledSetOutputSettings ) {
                    // 設定値を保存
                    ParamStatus paramStatus = new ParamStatus("ipscaler", String.valueOf(cmdNum));
                    mControl.setOutputSettings(paramStatus);
                }

                // Analytics uses the same positional index as the command, so the logged value is
                // the display name at index 0 or 1.
                String funcname = "Video - " + mDevInfoIpScaler.getFuncName();
                String dispname = mDevInfoIpScaler.getListDispNameList().get((isChecked?1:0));
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, funcname, dispname, 0);
            }
        };
        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener =
        new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                LogUtil.d("List position: " + position);
                SoundEffect.start(SoundEffect.CLICK);
                IpScalerDialog.this.mAdapter.setPosition(position);
                // Rows are a filtered subset, so the tapped position is first mapped to its raw
                // name, then to that name's index in the full capability lists, and that index
                // gives the command number. With rows [C, A], names [A, B, C] and commands [0, 1,
                // 2], tapping row 0 sends 2.
                String ipScalerDispName = mShowingListItemList.get(position);
                int IpScalerCMDPos = mDevInfoIpScaler.getListDispNameList().indexOf(ipScalerDispName);
                int cmdNum = mDevInfoIpScaler.getListCmdNoList().get(IpScalerCMDPos);
                if ( mEnabledSetOutputSettings ) {
                    // 設定値を保存
                    ParamStatus paramStatus = new ParamStatus("ipscaler", String.valueOf(cmdNum));
                    mControl.setOutputSettings(paramStatus);
                }
                String funcname = "Video - " + mDevInfoIpScaler.getFuncName();
                String dispname = mDevInfoIpScaler.getListDispNameList().get(IpScalerCMDPos);
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, funcname, dispname, 0);
            }
        };
        /**
         * Besides returning the result, also stores it in isIpScalarList for updateView. Worked
         * cases: enabled entries named "0" and "1" only lead to the switch; "0" then "3" lead to
         * rows; and a reply with none of "0" to "4" enabled also leads to rows. Names outside "0"
         * to "4" and entries not reported as enabled never change the flag.
         */
        private boolean IsIpScalarList() {
            List<Integer> IpScalerCMDNo = mDevInfoIpScaler.getListCmdNoList();
            List<String> TempIpScalerCMDNo = new ArrayList<String>();
            for (int param : IpScalerCMDNo) {
                TempIpScalerCMDNo.add(String.valueOf(param));
            }
            IpScalerListStatus ipScalerListStatus = mControl.getIpScalerList(true, TempIpScalerCMDNo);

            List<ParamStatus> paramStatusList = Arrays.asList(ipScalerListStatus.getParamStatusList());
            // 操作可能な項目のうち最後に見つかったもので ON/OFF スイッチ表示かどうかを決める
            boolean isSwitchItem = false;
            for (ParamStatus paramStatus : paramStatusList) {
                if (paramStatus.getParamName().equalsIgnoreCase("0") && paramStatus.getControl() == ParamStatus.CONTROL_ENABLE) {
                    isSwitchItem = true;
                }
                if (paramStatus.getParamName().equalsIgnoreCase("1") && paramStatus.getControl() == ParamStatus.CONTROL_ENABLE) {
                    isSwitchItem = true;
                }

                if (paramStatus.getParamName().equalsIgnoreCase("2") && paramStatus.getControl() == ParamStatus.CONTROL_ENABLE) {
                    isSwitchItem = false;
                }

                if (paramStatus.getParamName().equalsIgnoreCase("3") && paramStatus.getControl() == ParamStatus.CONTROL_ENABLE) {
                    isSwitchItem = false;
                }

                if (paramStatus.getParamName().equalsIgnoreCase("4") && paramStatus.getControl() == ParamStatus.CONTROL_ENABLE) {
                    isSwitchItem = false;
                }
            }
            if (isSwitchItem) {
                isIpScalarList = false;
            } else {
                isIpScalarList = true;
            }
            LogUtil.d("concluded isIpScalarList as :" + isIpScalarList);
            return isIpScalarList;
        }
    }

    // Resolution Analog用アイテムダイアログ
    private class ResolutionAnalogDialog extends ResolutionDialog {
        /**
         * Reuses ResolutionDialog entirely. The three fields are set after super returns, which is
         * after ResolutionDialog's field initializers have run and before onCreate reads the
         * fields on first show.
         */
        private ResolutionAnalogDialog(Context context, int theme) {
            super(context, theme);
            mDevInfoResolutionCommon = mDevInfoResolutionAnalog;
            mExpTextStringId = R.string.wd_sentence_resolution_analog_help_text;
            mParamName = "resanalog";
        }
    }

    // Resolution Hdmi用アイテムダイアログ
    private class ResolutionHdmiDialog extends ResolutionDialog {
        /**
         * Same pattern as the analog dialog, using the HDMI resolution record, its help text and
         * the reshdmi key.
         */
        private ResolutionHdmiDialog(Context context, int theme) {
            super(context, theme);
            mDevInfoResolutionCommon = mDevInfoResolutionHdmi;
            mExpTextStringId = R.string.wd_sentence_resolution_hdmi_help_text;
            mParamName = "reshdmi";
        }
    }

    // Resolution用アイテムダイアログ
    private class ResolutionDialog extends AbsSetupFuncBaseDialog {
        private SetupFuncListItemSingleChoiceAdapter mAdapter;
        // アダプターで実際に表示する設定アイテム
        private List<String> mShowingListItemList = new ArrayList<String>();
        /**
         * The defaults serve the plain resolution item, and the two subclasses overwrite all three
         * fields in their constructors. The default reads mDevInfoResolution when the dialog is
         * constructed.
         */
        OutputSettings.Resolution mDevInfoResolutionCommon = mDevInfoResolution;
        int mExpTextStringId = R.string.wd_sentence_resolution_help_text;
        /**
         * This key selects both the list query in onCreate and the key used by updateView and by
         * set requests. It has to be resolution, resanalog or reshdmi; any other value makes no
         * list query, and resolutionListStatus stays null.
         */
        String mParamName = "resolution";

        private ResolutionDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(mExpTextStringId));
            LayoutInflater.from(getContext()).inflate(
                R.layout.setup_func_list_view_dialog, mContentsViewArea, true);
            ListView listView = (ListView) mContentsViewArea
                .findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener);
            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);

            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();

            // Created before the list query, which needs the control.
            if (mControl == null) {
                mControl = dlnaManagerCommon.createHdmiSetupControl(mOnHdmiSetupListener, false);
            }

            if (mDevInfoResolutionCommon != null && mDevInfoResolutionCommon.isControl()) {
                List<Integer> CMDNo = mDevInfoResolutionCommon.getListCmdNoList();
                List<String> TempCMDNo = new ArrayList<String>();
                for (int param : CMDNo) {
                    TempCMDNo.add(String.valueOf(param));
                }
                IpScalerListStatus resolutionListStatus = null;
                // Picks the list query by parameter key, comparing without regard to letter case.
                if (mParamName.equalsIgnoreCase("reshdmi")) {
                    resolutionListStatus = mControl.getResolutionHDMIList(true, TempCMDNo);
                } else if (mParamName.equalsIgnoreCase("resanalog")) {
                    LogUtil.d("TTT RANALOG");
                    resolutionListStatus = mControl.getResolutionAnalogList(true, TempCMDNo);
                } else if (mParamName.equalsIgnoreCase("resolution")) {
                    LogUtil.d("TTT RESOLUTION");
                    resolutionListStatus = mControl.getResolutionList(true, TempCMDNo);
                }
                List<ParamStatus> paramStatusList = Arrays.asList(resolutionListStatus.getParamStatusList());
                for (ParamStatus paramStatus : paramStatusList) {
                    // As on the phone's resolution page, an entry whose control is not 2 is left
                    // out when the list has an 8K entry. Every other param name that parses to a
                    // known command number becomes a row, in the device's order. A non-numeric
                    // name throws NumberFormatException.
                    if (paramStatus.getControl() != ParamStatus.CONTROL_ENABLE && mDevInfoResolutionCommon.getListDispNameList().contains("8K")) {
                        continue;
                    }
                    int CmdNo = Integer.parseInt(paramStatus.getParamName());
                    // Example: commands [10, 20, 30] with names [A, B, C] and returned names "30"
                    // then "10" give rows [C, A]. A returned number not found in the command list
                    // adds no row.
                    if (mDevInfoResolutionCommon.getListCmdNoList().contains(CmdNo)) {
                        int position = mDevInfoResolutionCommon.getListCmdNoList().indexOf(CmdNo);
                        String displayName = mDevInfoResolutionCommon.getListDispNameList().get(position);
                        mShowingListItemList.add(displayName);
                    }
                }

                // mShowingListItemListの中身をListViewに表示させる
                for (String dispName : mShowingListItemList) {
                    if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
                        int resId = OutputSettings.sDispNameLocalizeMap.get(dispName);
                        dispName = getContext().getResources().getString(resId);
                    }
                    mAdapter.addItem(dispName);
                }

                if (mEnabledGetOutputSettings) {
                    // リクエストを投げる
                    List<String> paramNameList = Collections.singletonList(mParamName);
                    mControl.requestOutputSettings(true, paramNameList);
                }
            } else {
                LogUtil.d("DeviceInfo error: " + mDevInfoResolutionCommon);
            }
        }

        /**
         * Protected, so both subclasses inherit it, and it reads their own mParamName and record.
         * The value is mapped through the capability lists to a raw name and then to that name's
         * row. A name that was filtered out gives index -1.
         */
        protected void updateView(OutputSettingsStatus outputSettingsStatus) {
            ParamStatus paramStatus = outputSettingsStatus.getParamStatus(mParamName);
            if (paramStatus == null) {
                LogUtil.d("paramStatus is null");
                return;
            }

            int control = paramStatus.getControl();
            int value = paramStatus.getValueInt();
            LogUtil.d(mParamName +" status : " + control + ", value : " + value);
            if( control == ParamStatus.CONTROL_ENABLE){
                List<Integer> CmdNoList = mDevInfoResolutionCommon.getListCmdNoList();
                if (CmdNoList.contains(value)) {
                    int position = CmdNoList.indexOf(value);
                    String displayName = mDevInfoResolutionCommon.getListDispNameList().get(position);
                    int index = mShowingListItemList.indexOf(displayName);
                    mAdapter.setPosition(index);
                }
            }
        }
        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener =
        new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                LogUtil.d("List position: " + position);
                SoundEffect.start(SoundEffect.CLICK);
                ResolutionDialog.this.mAdapter.setPosition(position);
                // Maps the tapped row back through its raw name to the capability index. In the
                // example above, tapping row 0 finds C at index 2 and sends 30 under mParamName.
                String ResolutionDispName = mShowingListItemList.get(position);
                int ResolutionCMDPos = mDevInfoResolutionCommon.getListDispNameList().indexOf(ResolutionDispName);
                int cmdNum = mDevInfoResolutionCommon.getListCmdNoList().get(ResolutionCMDPos);
                if ( mEnabledSetOutputSettings ) {
                    // 設定値を保存
                    ParamStatus paramStatus = new ParamStatus(mParamName, String.valueOf(cmdNum));
                    LogUtil.d("*****ParamName-"+mParamName+" CmdNo-"+String.valueOf(cmdNum)+" position-"+position);
                    mControl.setOutputSettings(paramStatus);
                }
                String funcname = "Video - " + mDevInfoResolutionCommon.getFuncName();
                String dispname = mDevInfoResolutionCommon.getListDispNameList().get(ResolutionCMDPos);
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, funcname, dispname, 0);
            }
        };
    }

    // Progressive Mode用アイテムダイアログ
    private class ProgressiveModeDialog extends AbsSetupFuncBaseDialog {
        private SetupFuncListItemSingleChoiceAdapter mAdapter;

        private ProgressiveModeDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Shows every capability display name, localized through the OutputSettings map, so
            // row position equals capability index.
            setExpText(getContext().getResources().getString(R.string.wd_sentence_progressive_mode_help_text));
            LayoutInflater.from(getContext()).inflate(
                R.layout.setup_func_list_view_dialog, mContentsViewArea, true);
            ListView listView = (ListView) mContentsViewArea
                .findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener);
            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);

            //リストの中身作成
            if (mDevInfoProgressiveMode != null && mDevInfoProgressiveMode.isControl()) {
                for (String dispName : mDevInfoProgressiveMode.getListDispNameList()) {
                    if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
                        int resId = OutputSettings.sDispNameLocalizeMap.get(dispName);
                        dispName = getContext().getResources().getString(resId);
                    }
                    mAdapter.addItem(dispName);
                }

                DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();

                if (mControl == null) {
                    mControl = dlnaManagerCommon.createHdmiSetupControl(mOnHdmiSetupListener, false);
                }

                if (mEnabledGetOutputSettings) {
                    // リクエストを投げる
                    List<String> paramNameList = Collections.singletonList("progmode");
                    mControl.requestOutputSettings(true, paramNameList);
                }
            } else {
                LogUtil.d("DeviceInfo error: " + mDevInfoProgressiveMode);
            }
        }

        private void updateView(OutputSettingsStatus outputSettingsStatus) {
            ParamStatus paramStatus = outputSettingsStatus.getParamStatus("progmode");
            if (paramStatus == null) {
                LogUtil.d("paramStatus is null");
                return;
            }

            int control = paramStatus.getControl();
            int value = paramStatus.getValueInt();
            LogUtil.d("progmode status : " + control + ", value : " + value);
            if( control == ParamStatus.CONTROL_ENABLE){
                // Selects the row at the value's index in the command list when the control is
                // CONTROL_ENABLE. A value not in the list changes nothing.
                List<Integer> CmdNoList = mDevInfoProgressiveMode.getListCmdNoList();
                if(CmdNoList.contains(value)) {
                    int position = CmdNoList.indexOf(value);
                    mAdapter.setPosition(position);
                }
            }
        }

        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    LogUtil.d("List position: " + position);
                    SoundEffect.start(SoundEffect.CLICK);
                    ProgressiveModeDialog.this.mAdapter.setPosition(position);
                    // Position indexes the command list directly, since the rows were added in
                    // capability order.
                    int cmdNum = mDevInfoProgressiveMode.getListCmdNoList().get(position);
                    if ( mEnabledSetOutputSettings ) {
                        // 設定値を保存
                        ParamStatus paramStatus = new ParamStatus("progmode", String.valueOf(cmdNum));
                        mControl.setOutputSettings(paramStatus);
                    }
                    String funcname = "Video - " + mDevInfoProgressiveMode.getFuncName();
                    String dispname = mDevInfoProgressiveMode.getListDispNameList().get(position);
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, funcname, dispname, 0);
                }
            };
    }

    // Aspect Ratio用アイテムダイアログ
    private class AspectRatioDialog extends AbsSetupFuncBaseDialog {
        private SetupFuncListItemSingleChoiceAdapter mAdapter;

        private AspectRatioDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Same positional scheme as the progressive mode dialog: one row per capability entry,
            // in capability order.
            setExpText(getContext().getResources().getString(R.string.wd_sentence_aspect_ratio_help_text));
            LayoutInflater.from(getContext()).inflate(
                R.layout.setup_func_list_view_dialog, mContentsViewArea, true);
            ListView listView = (ListView) mContentsViewArea
                .findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener);
            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);

            //リストの中身作成
            if (mDevInfoAspectRatio != null && mDevInfoAspectRatio.isControl()) {
                for (String dispName : mDevInfoAspectRatio.getListDispNameList()) {
                    if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
                        int resId = OutputSettings.sDispNameLocalizeMap.get(dispName);
                        dispName = getContext().getResources().getString(resId);
                    }
                    mAdapter.addItem(dispName);
                }

                DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();

                if (mControl == null) {
                    mControl = dlnaManagerCommon.createHdmiSetupControl(mOnHdmiSetupListener, false);
                }

                if (mEnabledGetOutputSettings) {
                    // リクエストを投げる
                    List<String> paramNameList = Collections.singletonList("aspect");
                    mControl.requestOutputSettings(true, paramNameList);
                }
            } else {
                LogUtil.d("DeviceInfo error: " + mDevInfoAspectRatio);
            }
        }

        private void updateView(OutputSettingsStatus outputSettingsStatus) {
            ParamStatus paramStatus = outputSettingsStatus.getParamStatus("aspect");
            if (paramStatus == null) {
                LogUtil.d("paramStatus is null");
                return;
            }

            int control = paramStatus.getControl();
            int value = paramStatus.getValueInt();
            LogUtil.d("aspect status : " + control + ", value : " + value);
            if( control == ParamStatus.CONTROL_ENABLE){
                List<Integer> CmdNoList = mDevInfoAspectRatio.getListCmdNoList();
                if(CmdNoList.contains(value)) {
                    int position = CmdNoList.indexOf(value);
                    mAdapter.setPosition(position);
                }
            }
        }

        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    LogUtil.d("List position: " + position);
                    SoundEffect.start(SoundEffect.CLICK);
                    AspectRatioDialog.this.mAdapter.setPosition(position);
                    // The tapped position gives the command number, and the display name at the
                    // same position is logged for analytics.
                    int cmdNum = mDevInfoAspectRatio.getListCmdNoList().get(position);
                    if ( mEnabledSetOutputSettings ) {
                        // 設定値を保存
                        ParamStatus paramStatus = new ParamStatus("aspect", String.valueOf(cmdNum));
                        mControl.setOutputSettings(paramStatus);
                    }
                    String funcname = "Video - " + mDevInfoAspectRatio.getFuncName();
                    String dispname = mDevInfoAspectRatio.getListDispNameList().get(position);
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, funcname, dispname, 0);
                }
            };
    }

    // Sharpness用アイテムダイアログ
    private class SharpnessDialog extends AbsSetupFuncBaseDialog {
        /**
         * Set only from the capability display names in onCreate. Its only effect is the switch's
         * initial checked state before any status arrives.
         */
        boolean isSharpnessActive = false;
        private Switch mOnOffSwitch;

        private SharpnessDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_sharpness_help_text));
            LayoutInflater.from(getContext()).inflate(
                R.layout.setup_sharpness_dialog, mContentsViewArea, true);
            mOnOffSwitch = (Switch) mContentsViewArea.findViewById(R.id.switch_sharpness);

            //リストの中身作成
            if (mDevInfoSharpness != null && mDevInfoSharpness.isControl()) {
                List<String> ListCmdName = mDevInfoSharpness.getListDispNameList();
                if (ListCmdName.size() > 0) {
                    // The first capability name decides the initial state: ON in any letter case
                    // checks the switch, and anything else, or an empty list, leaves it as
                    // inflated.
                    if (ListCmdName.get(0).equalsIgnoreCase("ON")) {
                        isSharpnessActive = true;
                    }
                }

                if (isSharpnessActive) {
                    mOnOffSwitch.setChecked(true);
                }

                DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();

                if (mControl == null) {
                    mControl = dlnaManagerCommon.createHdmiSetupControl(mOnHdmiSetupListener, false);
                }

                if (mEnabledGetOutputSettings) {
                    // リクエストを投げる
                    List<String> paramNameList = Collections.singletonList("sharpness");
                    mControl.requestOutputSettings(true, paramNameList);
                }

                // A click listener is used rather than a checked-change listener, so the
                // setChecked calls in updateView send nothing back to the device; only a user tap
                // does.
                mOnOffSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        boolean isChecked = mOnOffSwitch.isChecked();
                        // Sends a literal 1 or 0 rather than an entry from the capability command
                        // list, unlike the other dialogs.
                        int param = isChecked
                                ? 1
                                        : 0;
                        if (mEnabledSetOutputSettings) {
                                    // 設定値を保存
                                    ParamStatus paramStatus = new ParamStatus(
                                            "sharpness", String.valueOf(param));
                                    mControl.setOutputSettings(paramStatus);
                                }
                    }
                });
            } else {
                LogUtil.d("DeviceInfo error: " + mDevInfoSharpness);
            }
        }

        private void updateView(OutputSettingsStatus outputSettingsStatus) {
            ParamStatus paramStatus = outputSettingsStatus.getParamStatus("sharpness");
            if (paramStatus == null) {
                LogUtil.d("paramStatus is null");
                return;
            }

            int control = paramStatus.getControl();
            int value = paramStatus.getValueInt();
            LogUtil.d("sharpness status : " + control + ", value : " + value);
            // Any value other than 0 checks the switch, so 1 and 2 both show it as on. A control
            // state other than CONTROL_ENABLE leaves the switch as it is.
            if (control == ParamStatus.CONTROL_ENABLE) {
                if(value == 0){
                    mOnOffSwitch.setChecked(false);
                }else {
                    mOnOffSwitch.setChecked(true);
                }
            }
        }
    }

    // HDMI Upscaler用アイテムダイアログ
    private class HdmiUpscalerDialog extends AbsSetupFuncBaseDialog {
        private SetupFuncListItemSingleChoiceAdapter mAdapter;

        private HdmiUpscalerDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Rows are every capability display name in capability order, localized through the
            // OutputSettings map when mapped.
            setExpText(getContext().getResources().getString(R.string.wd_sentence_hdmi_upscaler_help_text));
            LayoutInflater.from(getContext()).inflate(
                R.layout.setup_func_list_view_dialog, mContentsViewArea, true);
            ListView listView = (ListView) mContentsViewArea
                .findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener);
            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);

            //リストの中身作成
            if (mDevInfoHdmiUpscaler != null && mDevInfoHdmiUpscaler.isControl()) {
                for (String dispName : mDevInfoHdmiUpscaler.getListDispNameList()) {
                    if (OutputSettings.sDispNameLocalizeMap.containsKey(dispName)) {
                        int resId = OutputSettings.sDispNameLocalizeMap.get(dispName);
                        dispName = getContext().getResources().getString(resId);
                    }
                    mAdapter.addItem(dispName);
                }

                DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();

                if (mControl == null) {
                    mControl = dlnaManagerCommon.createHdmiSetupControl(mOnHdmiSetupListener, false);
                }

                if (mEnabledGetOutputSettings) {
                    // リクエストを投げる
                    List<String> paramNameList = Collections.singletonList("hdmiupscaler");
                    mControl.requestOutputSettings(true, paramNameList);
                }
            } else {
                LogUtil.d("DeviceInfo error: " + mDevInfoHdmiUpscaler);
            }
        }

        private void updateView(OutputSettingsStatus outputSettingsStatus) {
            ParamStatus paramStatus = outputSettingsStatus.getParamStatus("hdmiupscaler");
            if (paramStatus == null) {
                LogUtil.d("paramStatus is null");
                return;
            }

            int control = paramStatus.getControl();
            int value = paramStatus.getValueInt();
            LogUtil.d("hdmiupscaler status : " + control + ", value : " + value);
            // Selects the row at the value's index in the command list only while the device
            // reports the parameter as CONTROL_ENABLE.
            if( control == ParamStatus.CONTROL_ENABLE){
                List<Integer> CmdNoList = mDevInfoHdmiUpscaler.getListCmdNoList();
                if(CmdNoList.contains(value)) {
                    int position = CmdNoList.indexOf(value);
                    mAdapter.setPosition(position);
                }
            }
        }

        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                    LogUtil.d("List position: " + position);
                    SoundEffect.start(SoundEffect.CLICK);
                    HdmiUpscalerDialog.this.mAdapter.setPosition(position);
                    // Position indexes the command list directly. The selection is sent only when
                    // the device allows set requests, but the analytics event below is logged
                    // either way.
                    int cmdNum = mDevInfoHdmiUpscaler.getListCmdNoList().get(position);
                    if ( mEnabledSetOutputSettings ) {
                        // 設定値を保存
                        ParamStatus paramStatus = new ParamStatus("hdmiupscaler", String.valueOf(cmdNum));
                        mControl.setOutputSettings(paramStatus);
                    }
                    String funcname = "Video - " + mDevInfoHdmiUpscaler.getFuncName();
                    String dispname = mDevInfoHdmiUpscaler.getListDispNameList().get(position);
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, funcname, dispname, 0);
                }
            };
    }
}//public class
