/*
 * Builds the Video setup menu for the connected renderer. It takes the children of the "Video"
 * entry in the device capability menu tree, rewrites HdmiSetup and OutputSettings entries from
 * capability data, and appends an Others entry for AVR renderers. It then queries current status
 * through HdmiSetupControl to fill each item's detail text and gray-out flag, and finally inflates
 * one row per item. initialize runs these steps in that order, and later listener notifications
 * update the items and refresh the rows. Tapping a row opens the SetupViews mapped from the item's
 * function name, and onPaused releases both controls.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup.SetupViewBase;
import com.zendanor.remoteapp.Setup.SetupViews;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HdmiSetupControl;
import com.zendanor.remoteapp.service.HdmiSetupListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SetupControl;
import com.zendanor.remoteapp.service.SetupListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability.DeviceMenuListItem;
import com.zendanor.remoteapp.service.deviceinfo.ElementCommandVer;
import com.zendanor.remoteapp.service.deviceinfo.HdmiAudioOut;
import com.zendanor.remoteapp.service.deviceinfo.HdmiSetup;
import com.zendanor.remoteapp.service.deviceinfo.HdmiVideoOut;
import com.zendanor.remoteapp.service.deviceinfo.OutputSettings;
import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Video extends SetupViewBase {

    private ViewGroup mContents;
    private SetupControl mSetupControl;

    /**
     * The Others item uses this one string as both its function name and its display name, so it
     * is a key in both static maps: it localizes to wd_remote_control and opens VIEW_OTHERS.
     */
    private static final String DISPNAME_OTHERS    = "Others";
    private static final String FUNCNAME_OTHERS    = DISPNAME_OTHERS;
    private static final String DISPNAME_VIDEO     = "Video";

    /**
     * Maps raw display names to string resource ids; getTitle, getTitleVariable and
     * getLocalizedString consult it before the capability classes' own maps.
     */
    private static final Map <String, Integer> sVideoDispNameLocalizeMap = new HashMap<String, Integer>();

    /**
     * Function name to next view. Only items whose function name is a key here navigate on click;
     * an item left as "HdmiSetup" has no entry and does nothing. Each value appears once, which
     * showRightPainFirstTime relies on for its reverse lookup.
     */
    private static final Map<String, SetupViews> sVideoSetupViewsMap = new HashMap<String, SetupViews>();

    static {
        sVideoDispNameLocalizeMap.put(DISPNAME_VIDEO,         R.string.wd_setup_video_display);
        sVideoDispNameLocalizeMap.put(DISPNAME_OTHERS,        R.string.wd_remote_control);


        sVideoSetupViewsMap.put("HdmiAudioOut",   SetupViews.VIEW_HDMI_AUDIO_OUT);
        sVideoSetupViewsMap.put("HdmiVideoOut",   SetupViews.VIEW_HDMI_VIDEO_OUT);
        sVideoSetupViewsMap.put("OutputSettings", SetupViews.VIEW_OUTPUT_SETTINGS);
        sVideoSetupViewsMap.put(FUNCNAME_OTHERS,  SetupViews.VIEW_OTHERS);
    };

    /**
     * One listener instance per row, bound to that row's item when createListItemView builds the
     * row.
     */
    private class LocalOnClickListener implements View.OnClickListener {

        private SetupVideoItem mItem;

        public LocalOnClickListener(SetupVideoItem item) {
            mItem = item;
        }

        @Override
        public void onClick(View v) {
            SoundEffect.start(SoundEffect.CLICK);

            LogUtil.IN();
            if (mItem != null) {
                // When getSettingScreenPain returns more than 1, every row is set unchecked except
                // the clicked one, so only the tapped entry shows as selected.
                if(SettingControl.getSettingScreenPain(getContext()) > 1){
                    for(SetupVideoItem item : mVideoItems) {
                        SetupItemView view = mItemViewMap.get(item);
                        view.setChecked(item == mItem);
                    }
                }
                String funcName = mItem.getFuncName();
                LogUtil.d("function Name : " + funcName);

                // Unmapped function names are only logged above; no view change happens for them.
                if (sVideoSetupViewsMap.containsKey(funcName)) {
                    SetupViews nextView = sVideoSetupViewsMap.get(funcName);
                    showNextView(nextView);
                }

            }
        }
    }

    /**
     * Adds the row's value text and a gray-out flag to the base item. New items start grayed out
     * with empty detail text until a status update or addOthersItem clears the flag.
     */
    private class SetupVideoItem extends SetupFuncItem{
        private String  mDetailText = "";
        private boolean mIsGrayOut = true;

        SetupVideoItem(String funcName, String dispName, Boolean detailTextGetStatusEnabled){
            super(funcName, dispName, detailTextGetStatusEnabled);
        }
        String getDetailText() {
            return mDetailText;
        }
        void setDetailText(String detailText) {
            mDetailText = detailText;
        }

        public boolean isGrayOut() {
            return mIsGrayOut;
        }

        public void setIsGrayOut(boolean IsGrayOut) {
            this.mIsGrayOut = IsGrayOut;
        }
    }

    /**
     * Created lazily in updateVideoItemsListFromGetCmd and reused if already set; it serves the
     * synchronous status queries and delivers later notifications to mOnHdmiSetupListener;
     * onPaused releases it and sets it to null.
     */
    private HdmiSetupControl mControl;
    /**
     * Row for each item, filled by createListViews. The status updaters change items in place and
     * set the same object back, so updateListViews looks up the same keys that were stored here.
     */
    private HashMap<SetupVideoItem, SetupItemView> mItemViewMap = new HashMap<SetupVideoItem,SetupItemView>();
    /**
     * Row order follows this list, and its first entry decides getFirstSetupViews.
     */
    private List<SetupVideoItem>mVideoItems = new ArrayList<SetupVideoItem>();
    /**
     * The capability snapshots below are filled by getDataFromDeviceInfo and stay null when the
     * renderer reports no such capability or no renderer is known.
     */
    private HdmiSetup mDevInfoHdmiSetup;
    private OutputSettings mDevInfoOutputSettings;
    private HdmiAudioOut mDevInfoHdmiAudioOut;
    private HdmiVideoOut mDevInfoHdmiVideoOut;
    private OutputSettings.HdmiUpscaler mDevInfoHdmiUpscaler;
    // Menu Name
    private String mDispName;
    // GetHdmiSetup
    private boolean mEnabledGetHdmiSetup;
    // GetOutputSetting
    private boolean mEnabledGetOutputSettings;

    public Video(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitle() {
        // Falls back to the generic video title when mDispName is null or has no mapping; for
        // example, a menu display name of "Others" yields wd_remote_control.
        int titleResId = R.string.wd_setup_video_display;
        if(sVideoDispNameLocalizeMap.containsKey(mDispName)){
            titleResId = sVideoDispNameLocalizeMap.get(mDispName);
        }
        return titleResId;
    }

    @Override
    public CharSequence getTitleVariable() {
        // Returns the localized text when the name is mapped, otherwise the raw device-supplied
        // name, which is null if no "Video" menu entry was found.
        String dispName = mDispName;
        if(sVideoDispNameLocalizeMap.containsKey(dispName)){
            int resId = sVideoDispNameLocalizeMap.get(dispName);
            dispName = getContext().getResources().getString(resId);
        }
        return dispName;
    }

    @Override
    public void onPaused() {
        LogUtil.IN();

        // Both controls are set to null after unInit so a later initialize creates fresh ones;
        // monitoring is stopped before the setup control is released.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        if (mSetupControl != null) {
            mSetupControl.stopMonitoring();
            mSetupControl.unInit();
            mSetupControl = null;
        }
        super.onPaused();
    }

    /**
     * The call order matters: the menu builds the items, capability data is loaded, the rewrite
     * step uses that data, Others is appended, status queries fill detail and gray state, and the
     * rows are created last so they show the fetched values.
     */
    @Override
    public void initialize(Object data) {
        mContents = (ViewGroup)findViewById(R.id.contents_veiw);

        DlnaManagerCommon mgr = mDlnaManagerCommon.get();
        if (mgr != null) {
            // Passes the empty mOnSetupListener, so this control's notifications have no handlers
            // here; it only monitors between initialize and onPaused.
            mSetupControl = mgr.createSetupControl(mOnSetupListener, true);
            if (mSetupControl != null) {
                mSetupControl.startMonitoring();
            }
        }
        createVideoItemsFromDevInfoMenuInfo();

        getDataFromDeviceInfo();

        updateVideoItemsListFromDevInfo();

        // Add Others setup item for product category 1
        RendererInfo renderer = getRendererInfo();
        if((renderer != null) && (renderer.getProductCategory() == RendererInfo.PRODUCT_CATEGORY_AVR)){
            addOthersItem();
        }

        updateVideoItemsListFromGetCmd();

        // Create Setting Views
        createListViews();
    }

    /**
     * Scans the top-level menu entries for the menu name "Video". Each match stores its display
     * name in mDispName and appends one item per child. Directory children copy the menu and
     * display names and turn off status fetching; item children copy only the function name,
     * leaving the display name "". Children of any other type become blank items. If several
     * entries match, all of their children are appended and the last match sets mDispName.
     */
    public void createVideoItemsFromDevInfoMenuInfo() {
        RendererInfo rendererInfo = getRendererInfo();
        if(rendererInfo != null) {
            DeviceCapability.DeviceMenu deviceCapabilityDeviceMenu = rendererInfo.getDeviceCapabilityDeviceMenu();
            if(deviceCapabilityDeviceMenu != null) {
                List<DeviceMenuListItem> menuItemList = deviceCapabilityDeviceMenu.getMenuItemList();
                if(menuItemList != null) {
                    for (DeviceMenuListItem device : menuItemList) {
                        if(device == null) {
                            continue;
                        }

                        String menuName = device.getMenuName();
                        String dispName = device.getDispName();
                        if(DMUtil.isEqualString("Video", menuName)) {
                            mDispName = dispName;

                            List<DeviceMenuListItem> deviceMenuItemList = device.getNextMenuItemList();
                            if(deviceMenuItemList != null) {
                                // A single folder entry is replaced by its children
                                if(deviceMenuItemList.size() == 1) {
                                    DeviceMenuListItem tempItem = deviceMenuItemList.get(0);
                                    if(tempItem.getItemType() == DeviceMenuListItem.ITEMTYPE_DIRECTORY) {
                                        deviceMenuItemList = tempItem.getNextMenuItemList();
                                    }
                                }
                            } else {
                                // A "Video" entry without children still sets mDispName but adds
                                // no items.
                                continue;
                            }
                            if(deviceMenuItemList == null) {
                                continue;
                            }
                            for (DeviceMenuListItem deviceMenu : deviceMenuItemList) {
                                if(deviceMenu == null) {
                                    continue;
                                }
                                SetupVideoItem setupMenu = new SetupVideoItem("", "", false);
                                int itemType = deviceMenu.getItemType();
                                if(itemType == DeviceMenuListItem.ITEMTYPE_DIRECTORY) {
                                    setupMenu.setFuncName(deviceMenu.getMenuName());
                                    setupMenu.setDispName(deviceMenu.getDispName());
                                    setupMenu.setIsGetStatus(false);
                                } else if(itemType == DeviceMenuListItem.ITEMTYPE_ITEM) {
                                    setupMenu.setFuncName(deviceMenu.getFuncName());
                                }
                                mVideoItems.add(setupMenu);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The video-out capability prefers the one nested in HdmiSetup and falls back to the one in
     * OutputSettings only when HdmiSetup gave none or was not controllable.
     */
    private void getDataFromDeviceInfo() {
        if(getRendererInfo()!= null) {
            mDevInfoHdmiSetup = getRendererInfo().getDeviceCapabilitySetupHdmiSetup();
            if(mDevInfoHdmiSetup != null && mDevInfoHdmiSetup.isControl()) {
                mEnabledGetHdmiSetup = mDevInfoHdmiSetup.isAvailableGetHdmiSetup();
                mDevInfoHdmiAudioOut = mDevInfoHdmiSetup.getHdmiAudioOut();
                mDevInfoHdmiVideoOut = mDevInfoHdmiSetup.getHdmiVideoOut();
            }
            // Stored even when isControl is false; later steps read mDevInfoOutputSettings
            // whenever an item is named OutputSettings.
            mDevInfoOutputSettings = getRendererInfo().getDeviceCapabilitySetupOutputSettings();
            if(mDevInfoOutputSettings != null && mDevInfoOutputSettings.isControl()) {
                mEnabledGetOutputSettings = mDevInfoOutputSettings.isAvailableGetOutputSettings();
                if (mDevInfoHdmiVideoOut == null) {
                    mDevInfoHdmiVideoOut = mDevInfoOutputSettings.getHdmiVideoOut();
                }
            }
            // The second read of the same capability selects the HDMI upscaler, again only when
            // controllable and not already set.
            mDevInfoOutputSettings = getRendererInfo().getDeviceCapabilitySetupOutputSettings();
            if(mDevInfoOutputSettings != null && mDevInfoOutputSettings.isControl()) {
                mEnabledGetOutputSettings = mDevInfoOutputSettings.isAvailableGetOutputSettings();
                if (mDevInfoHdmiUpscaler == null) {
                    mDevInfoHdmiUpscaler = mDevInfoOutputSettings.getHdmiUpscaler();
                }
            }
        }
    }

    /**
     * Phase one runs only when the menu produced exactly one item, named HdmiSetup. It replaces
     * that item with up to three: audio out, video out, and an OutputSettings item added when the
     * upscaler is controllable (named from OutputSettings itself). Phase two replaces each
     * remaining HdmiSetup or OutputSettings item with a fresh item, which is therefore grayed out
     * with empty detail text.
     */
    private void updateVideoItemsListFromDevInfo() {
        // Set HdmiSetup Data to HdmiAudioOut/HdmiVideoOut Data if item is HdmiSetup Only
        if(mVideoItems.size() == 1 && (mVideoItems.get(0).getFuncName().equals("HdmiSetup"))) {
            // Clear Video Items
            mVideoItems.clear();
            if((mDevInfoHdmiAudioOut != null) && mDevInfoHdmiAudioOut.isControl()) {
                // Add HdmiAudioOut
                String tempFuncName = mDevInfoHdmiAudioOut.getFuncName();
                String tempDispName = mDevInfoHdmiAudioOut.getDispName();
                SetupVideoItem itemHdmiAudioOut = new SetupVideoItem(tempFuncName, tempDispName, mEnabledGetHdmiSetup);
                mVideoItems.add(itemHdmiAudioOut);
            }
            if((mDevInfoHdmiVideoOut != null) && mDevInfoHdmiVideoOut.isControl()) {
                // Add HdmiVideoOut
                String tempFuncName = mDevInfoHdmiVideoOut.getFuncName();
                String tempDispName = mDevInfoHdmiVideoOut.getDispName();
                SetupVideoItem itemHdmiVideoOut = new SetupVideoItem(tempFuncName, tempDispName, mEnabledGetHdmiSetup);
                mVideoItems.add(itemHdmiVideoOut);
            }
            if((mDevInfoHdmiUpscaler != null) && mDevInfoHdmiUpscaler.isControl()) {
                // Add HdmiUpscaler
                String tempFuncName = mDevInfoOutputSettings.getFuncName();
                String tempDispName = mDevInfoOutputSettings.getDispName();
                SetupVideoItem itemOutputSetting = new SetupVideoItem(tempFuncName, tempDispName, mEnabledGetOutputSettings);
                mVideoItems.add(itemOutputSetting);
            }
        }
        for (SetupVideoItem item : mVideoItems) {
            int index = mVideoItems.indexOf(item);
            String tempFuncName =item.getFuncName();
            // An HdmiSetup item keeps HdmiSetup's display name unless HdmiSetup has no video out
            // and a controllable audio out; in that case it becomes a HdmiAudioOut item so it
            // navigates and gets status.
            if(tempFuncName.equals("HdmiSetup")) {
                String tempDispName = mDevInfoHdmiSetup.getDispName();
                if((mDevInfoHdmiAudioOut != null) && (mDevInfoHdmiSetup.getHdmiVideoOut() == null) && (mDevInfoHdmiAudioOut.isControl())) {
                    tempFuncName = mDevInfoHdmiAudioOut.getFuncName();
                    tempDispName = mDevInfoHdmiAudioOut.getDispName();
                }
                SetupVideoItem tempItem = new SetupVideoItem(tempFuncName, tempDispName, mEnabledGetHdmiSetup);
                mVideoItems.set(index, tempItem);
            }
            // Example: OutputSettings whose only sub-setting is video out, with
            // mDevInfoHdmiVideoOut controllable, becomes a HdmiVideoOut item mapped to
            // VIEW_HDMI_VIDEO_OUT. With any other sub-setting present it stays OutputSettings.
            if(tempFuncName.equals("OutputSettings")) {
                String tempDispName = mDevInfoOutputSettings.getDispName();
                if(mDevInfoOutputSettings.getHdmiVideoOut() != null &&
                   mDevInfoOutputSettings.getVideoMode() == null &&
                   mDevInfoOutputSettings.getIpScaler() == null &&
                   mDevInfoOutputSettings.getResolution()  == null &&
                   mDevInfoOutputSettings.getResolutionAnalog()  == null &&
                   mDevInfoOutputSettings.getResolutionHdmi()  == null &&
                   mDevInfoOutputSettings.getProgressiveMode()  == null &&
                   mDevInfoOutputSettings.getAspectRatio()  == null &&
                   mDevInfoOutputSettings.getHdmiUpscaler()  == null &&
                   mDevInfoHdmiVideoOut != null && mDevInfoHdmiVideoOut.isControl()) {
                    tempFuncName = mDevInfoHdmiVideoOut.getFuncName();
                    tempDispName = mDevInfoHdmiVideoOut.getDispName();
                }
                SetupVideoItem tempItem = new SetupVideoItem(tempFuncName, tempDispName, mEnabledGetOutputSettings);
                mVideoItems.set(index, tempItem);
            }
        }
    }

    /**
     * Not grayed, because no status updater handles the Others function name; its row therefore
     * always draws at full alpha.
     */
    private void addOthersItem() {
        SetupVideoItem item = new SetupVideoItem(FUNCNAME_OTHERS, DISPNAME_OTHERS, false);
        item.setIsGrayOut(false);
        mVideoItems.add(item);
    }
    /**
     * Builds the parameter name lists from the items' function names, then makes at most one
     * synchronous getHdmiSetup and one getOutputSettings call, feeding each result to its updater.
     * Nothing happens when no manager is available.
     */
    private void updateVideoItemsListFromGetCmd() {
        DlnaManagerCommon mgr = mDlnaManagerCommon.get();
        if (mgr != null) {
            if(mControl == null) {
                mControl = mgr.createHdmiSetupControl(mOnHdmiSetupListener, false);
            }

            List<String> listHdmiSetup = new ArrayList<String>();
            List<String> listOutputSettings = new ArrayList<String>();
            for (SetupVideoItem item : mVideoItems) {
                String funcName =item.getFuncName();
                if(funcName.equals("HdmiSetup")) {
                    // Do Nothing
                    LogUtil.d("HdmiSetup : N/A");
                } else if(funcName.equals("OutputSettings")) {
                    // An OutputSettings item asks for every sub-setting that exists and is
                    // controllable; updateOutputSettings later only checks whether any of them is
                    // enabled.
                    if(mDevInfoOutputSettings.getHdmiVideoOut() != null && mDevInfoOutputSettings.getHdmiVideoOut().isControl()) {
                        listOutputSettings.add("videoout");
                    }
                    if(mDevInfoOutputSettings.getVideoMode() != null && mDevInfoOutputSettings.getVideoMode().isControl()) {
                        listOutputSettings.add("videomode");
                    }
                    if(mDevInfoOutputSettings.getIpScaler() != null && mDevInfoOutputSettings.getIpScaler().isControl()) {
                        listOutputSettings.add("ipscaler");
                    }
                    if(mDevInfoOutputSettings.getResolution() != null && mDevInfoOutputSettings.getResolution().isControl()) {
                        listOutputSettings.add("resolution");
                    }

                    if(mDevInfoOutputSettings.getResolutionAnalog() != null && mDevInfoOutputSettings.getResolutionAnalog().isControl()) {
                        listOutputSettings.add("resanalog");
                    }
                    if(mDevInfoOutputSettings.getResolutionHdmi() != null && mDevInfoOutputSettings.getResolutionHdmi().isControl()) {
                        listOutputSettings.add("reshdmi");
                    }
                    if(mDevInfoOutputSettings.getProgressiveMode() != null && mDevInfoOutputSettings.getProgressiveMode().isControl()) {
                        listOutputSettings.add("progmode");
                    }
                    if(mDevInfoOutputSettings.getAspectRatio() != null && mDevInfoOutputSettings.getAspectRatio().isControl()) {
                        listOutputSettings.add("aspect");
                    }
                    if(mDevInfoOutputSettings.getHdmiUpscaler() != null && mDevInfoOutputSettings.getHdmiUpscaler().isControl()) {
                        listOutputSettings.add("hdmiupscaler");
                    }
                } else {
                    if(funcName.equals("HdmiAudioOut")) {
                        listHdmiSetup.add("audioout");
                    } else if(funcName.equals("HdmiVideoOut")) {
                        // Update GetCommand
                        int cmdVer = ElementCommandVer.getCommandsVer("GetHdmiSetup");
                        // Example: GetHdmiSetup at version 2 sends "videoout" to getOutputSettings
                        // instead; updateVideoItemsFromOutputSettingsStatus also handles
                        // HdmiVideoOut items, so the row is still filled.
                        if(cmdVer == 1) {// GetHdmiSetup only
                            listHdmiSetup.add("videoout");
                        }else {
                            // Otherwise use GetOutputSettings
                            listOutputSettings.add("videoout");
                        }
                    }
                }
            }
            // An empty list skips its query; for example, a list holding only Others makes no
            // call.
            if(listHdmiSetup.size() > 0) {
                if(mControl != null) {
                    HdmiSetupStatus status = mControl.getHdmiSetup(true, listHdmiSetup);
                    updateVideoItemsFromHdmiSetupStatus(status);
                }
            }
            if(listOutputSettings.size() > 0) {
                if(mControl != null) {
                    OutputSettingsStatus status = mControl.getOutputSettings(true, listOutputSettings);
                    updateVideoItemsFromOutputSettingsStatus(status);
                }
            }
        }
    }

    /**
     * Used both for the initial query and for listener notifications. A null status leaves every
     * item unchanged; HdmiSetup items get no status.
     */
    private void updateVideoItemsFromHdmiSetupStatus(HdmiSetupStatus status) {
        if(status == null) {
            LogUtil.d("hdmiSetupStatus is null");
            return;
        }
        for (SetupVideoItem item : mVideoItems) {
            int index = mVideoItems.indexOf(item);
            if(item.getFuncName().equals("HdmiSetup")) {
                // Do Nothing
                LogUtil.d("HdmiSetup : N/A");
            } else if(item.getFuncName().equals("HdmiAudioOut")) {
                // Update HdmiAudioOut Status
                ParamStatus ps = status.getParamStatus("audioout");
                updateHdmiAudioOut(index, ps);
            } else if(item.getFuncName().equals("HdmiVideoOut")) {
                // Update HdmiVideoOut Status
                ParamStatus ps = status.getParamStatus("videoout");
                updateHdmiVideoOut(index, ps);
            }
        }
    }

    /**
     * OutputSettings rows get the aggregate enable state; HdmiVideoOut rows read the "videoout"
     * parameter from this status too.
     */
    private void updateVideoItemsFromOutputSettingsStatus(OutputSettingsStatus status) {
        LogUtil.IN();

        if(status == null) {
            LogUtil.d("outputSettingsStatus is null");
            return;
        }
        for (SetupVideoItem item : mVideoItems) {
            int index = mVideoItems.indexOf(item);
            if(item.getFuncName().equals("OutputSettings")) {
                // Update OutputSettings
                updateOutputSettings(index, status);
            } else if(item.getFuncName().equals("HdmiVideoOut")) {
                // Update HdmiVideoOut Status
                ParamStatus ps = status.getParamStatus("videoout");
                updateHdmiVideoOut(index, ps);
            }
        }
    }

    /**
     * A null status keeps the item's current state. When the parameter is enabled the row is
     * ungrayed, and its detail is the display name at the same position as the value in the
     * command number list; other control values gray the row and clear the detail.
     */
    private void updateHdmiAudioOut(int index, ParamStatus status) {
        if(status == null) {
            LogUtil.d("HdmiAudioOutStatus is null");
            return;
        }
        String detailText = "";
        boolean isGrayOut = true;
        if(status.getControl() == ParamStatus.CONTROL_ENABLE) {
            int cmdNo = status.getValueInt();
            isGrayOut = false;
            // Example: numbers [10, 20] with names ["A", "B"] and value 20 give "B"; a value not
            // in the list leaves the detail empty while the row stays enabled.
            if(mDevInfoHdmiAudioOut.getListCmdNoList().contains(cmdNo)) {
                int cmdIndex = mDevInfoHdmiAudioOut.getListCmdNoList().indexOf(cmdNo);
                detailText = mDevInfoHdmiAudioOut.getListDispNameList().get(cmdIndex);
            }
        }
        SetupVideoItem item = mVideoItems.get(index);
        item.setIsGrayOut(isGrayOut);
        item.setDetailText(detailText);
        mVideoItems.set(index, item);
    }

    private void updateHdmiVideoOut(int index, ParamStatus status) {
        if(status == null) {
            LogUtil.d("HdmiVideoOutStatus is null");
            return;
        }
        boolean isGrayOut = true;
        String detailText ="";
        if(status.getControl() == ParamStatus.CONTROL_ENABLE) {
            int cmdNo = status.getValueInt();
            // Same lookup as the audio version, done with one indexOf whose -1 result leaves the
            // detail empty.
            int cmdIndex = mDevInfoHdmiVideoOut.getListCmdNoList().indexOf(cmdNo);
            if(cmdIndex >= 0) {
                detailText = mDevInfoHdmiVideoOut.getListDispNameList().get(cmdIndex);
            }
            isGrayOut = false;
        }
        SetupVideoItem item = mVideoItems.get(index);
        item.setIsGrayOut(isGrayOut);
        item.setDetailText(detailText);
        mVideoItems.set(index, item);
    }
    /**
     * The row is ungrayed when at least one returned parameter is enabled; a null list or all
     * disabled grays it. Detail text is always cleared.
     */
    private void updateOutputSettings(int index, OutputSettingsStatus status) {
        LogUtil.IN();

        if(status == null) {
            LogUtil.d("OutputSettingsStatus is null");
            return;
        }
        boolean isGrayOut = true;

        ParamStatus[] ps = status.getParamStatusList();
        if(ps != null) {
            for(ParamStatus paramStatus :ps ) {
                if(paramStatus.getControl() == ParamStatus.CONTROL_ENABLE) {
                    isGrayOut = false;
                    break;
                }
            }
        }
        SetupVideoItem item = mVideoItems.get(index);
        item.setIsGrayOut(isGrayOut);
        item.setDetailText("");
        mVideoItems.set(index, item);

    }

    /**
     * Rebuilds every row from scratch in list order. If the contents view was not found, no rows
     * are created and mItemViewMap stays empty.
     */
    private void createListViews() {
        if(mContents != null) {
            mContents.removeAllViews();
            mItemViewMap.clear();
            for(SetupVideoItem item : mVideoItems) {
                SetupItemView view = createListItemView(item);
                mContents.addView(view);
                mItemViewMap.put(item, view);
            }
        }
    }

    private SetupItemView createListItemView(SetupVideoItem item) {
        // Inflated with attachToRoot false so that createListViews adds it itself. Grayed items
        // are dimmed to 0.3 alpha, but a click listener is attached either way.
        SetupItemView view = (SetupItemView)LayoutInflater.from(getContext()).inflate(R.layout.setup_item_text_one_value_arrow, mContents, false);
        view.setText(getLocalizedString(item.getDispName()));
        view.setValue(getLocalizedString(item.getDetailText()));
        if(item.isGrayOut()) {
            view.setAlpha(0.3F);
        } else {
            view.setAlpha(1.0F);
        }
        view.setOnClickListener(new LocalOnClickListener(item));
        return view;
    }

    /**
     * Looks up the name in this class's map, then in the HdmiSetup, OutputSettings, HdmiAudioOut
     * and HdmiVideoOut maps, and the first hit wins; -1 marks no hit, and the input is then
     * returned as is, so empty detail text stays "".
     */
    private String getLocalizedString(String displayName) {
        String returnName = displayName;
        int resId = -1;
        if(sVideoDispNameLocalizeMap.containsKey(displayName)){
            resId = sVideoDispNameLocalizeMap.get(displayName);
        } else if(HdmiSetup.sDispNameLocalizeMap.containsKey(displayName)){
            resId = HdmiSetup.sDispNameLocalizeMap.get(displayName);
        } else if(OutputSettings.sDispNameLocalizeMap.containsKey(displayName)){
            resId = OutputSettings.sDispNameLocalizeMap.get(displayName);
        } else if(HdmiAudioOut.sDispNameLocalizeMap.containsKey(displayName)){
            resId = HdmiAudioOut.sDispNameLocalizeMap.get(displayName);
        } else if(HdmiVideoOut.sDispNameLocalizeMap.containsKey(displayName)){
            resId = HdmiVideoOut.sDispNameLocalizeMap.get(displayName);
        }
        if(resId != -1) {
            returnName =  getContext().getResources().getString(resId);
        }
        return returnName;
    }

    /**
     * Refreshes only the value text, with a trailing space; alpha and titles are left as
     * createListViews set them, so a gray-state change arriving by notification is not redrawn
     * here.
     */
    private void updateListViews() {
        for (SetupVideoItem item : mVideoItems) {
            SetupItemView view = mItemViewMap.get(item);
            String detailText;

            detailText = getLocalizedString(item.getDetailText());

            view.setValue(detailText + " ");
        }
    }

    @Override
    public SetupViews getFirstSetupViews() {
        // Example: a first item still named HdmiSetup, or an empty list, yields VIEW_NONE.
        SetupViews setupView = SetupViews.VIEW_NONE;
        if(mVideoItems != null && mVideoItems.size() > 0) {

            String funcName = mVideoItems.get(0).getFuncName();
            if(sVideoSetupViewsMap.containsKey(funcName)) {
                setupView = sVideoSetupViewsMap.get(funcName);

            }
        }
        return setupView;
    }

    @Override
    public void showRightPainFirstTime(SetupViews setupView) {
        // Reverse lookup from view to function name; the break takes the first match, which is
        // unique because the map's values are distinct.
        String key = null;
        for( String tempKey : sVideoSetupViewsMap.keySet()) {
            if(setupView.equals(sVideoSetupViewsMap.get(tempKey))) {
                key = tempKey;
                break;
            }
        }
        if(key != null && mVideoItems != null) {
            // Checks every row whose item has that function name; rows already checked are not
            // unchecked here.
            for(SetupVideoItem item : mVideoItems) {
                String FuncName = item.getFuncName();
                if(FuncName.equals(key)) {
                    SetupItemView view = mItemViewMap.get(item);
                    if(view != null) {
                        view.setChecked(true);
                    }
                }
            }


        }
    }
    /*---------------------------------------------------------------
     * Event Listeners
     *---------------------------------------------------------------*/

    // listener for HDMI setup and output settings notifications
    private HdmiSetupListener mOnHdmiSetupListener = new HdmiSetupListener() {

        // Ip scaler list notifications are ignored; this screen shows no ip scaler row.
        @Override
        public void onNotifyIpScalerListStatus(IpScalerListStatus status) {
            // Do Nothing
        }

        @Override
        public void onNotifyIpScalerListStatusObtained(
                IpScalerListStatus status) {
            // Do Nothing
        }

        // Change notifications and "obtained" results take the same path: update the items, then
        // refresh the value texts.
        @Override
        public void onNotifyHdmiSetupStatus(HdmiSetupStatus status) {
            updateVideoItemsFromHdmiSetupStatus(status);
            updateListViews();
        }

        @Override
        public void onNotifyOutputSettingsStatus(OutputSettingsStatus status) {
            updateVideoItemsFromOutputSettingsStatus(status);
            updateListViews();
        }

        @Override
        public void onNotifyHdmiSetupStatusObtained(HdmiSetupStatus status) {
            updateVideoItemsFromHdmiSetupStatus(status);
            updateListViews();
        }

        @Override
        public void onNotifyOutputSettingsStatusObtained(
                OutputSettingsStatus status) {
            updateVideoItemsFromOutputSettingsStatus(status);
            updateListViews();
        }
    };

    /**
     * Empty listener, so events from mSetupControl cause no changes on this screen.
     */
    private SetupListener mOnSetupListener = new SetupListener() {};
}
