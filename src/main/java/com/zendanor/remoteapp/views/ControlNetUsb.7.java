package com.zendanor.remoteapp.views;

import android.content.res.Resources;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.FavoritesInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.NetworkDialog;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ControlNetUsb extends CommonControlLayout
         implements NetUsbListener {

        /**
         * Static, so this status is shared by every ControlNetUsb instance rather than held per
         * view.
         */
        private static NetworkStatus mNetworkStatus = null;

    /**
     * Screen ids on which isEnableBack reports back as disabled.
     */
    private static final List<String> sBackUnableList;

    // Screen ID and Shortcut function
    private static final HashMap<String, String> sScreenIDFunctionMap;

    /**
     * Screen ids that isIllegalScridValue rejects.
     */
    private static final List<String> sIllegalScridValueList;

    /**
     * Keys are substrings searched for in the screen name. Values are the function names whose
     * shortcut decides the picture play view.
     */
    private static final Map<String, String> sPicPlayViewSupportMap;

        private NetworkDialog mPopupDialog;
    private RelativeLayoutEx mUSBBtnLayout;
    private NetUsbControl mNetUsbControl = null;
    private HashMap<Integer, ImageButton> mTabMap = new HashMap<>();
    private DlnaManagerCommon mDlnaManagerCommon = null;
    private boolean mIsAvReceiver = false;
    private boolean mIsPaused = true;
    private String mCurrentScreen = "";
    private String mCurrentScreenId = "";
    /**
     * Dummy matches neither tab, so the first onClick always navigates.
     */
    private ControlScreenTab.TabType mSelectedTabType = ControlScreenTab.TabType.Dummy;
    private boolean mIsPlaybackEnable = false;
    private boolean mIsLego = false;
    private RelativeLayout mLegoTopView = null;
    private View mPlayViewButton = null;
    private View mBrowseButton = null;
    /**
     * goPlayback and goBrowse do nothing while this is null.
     */
    private NetworkStatus mLastNetworkStatus = null;
    private BackgroundManager mBackgroundManager = null;

        class PopupMsgChancelButtonOnClickListener implements
                        View.OnClickListener {

                @Override
                public void onClick(View v) {
                        SoundEffect.start(1);
                        if (mPopupDialog != null) {
                                // Only popup types 8 and 102 attach this listener, and for them
                                // cursor(1) is sent to the device before the dialog closes.
                                if (mPopupDialog.getPopupType() == 8
                                                || mPopupDialog.getPopupType() == 102) {
                                        mNetUsbControl.cursor(1);
                                }
                        }
                        mPopupDialog.dismiss();
                        mPopupDialog = null;
                        // The progress indicator stays up for at most 30000 ms (30 s).
                        showProgressWithTimeOut(30000);
                }
        }

    /**
     * Finds this zone's shortcut for the given status, trying the screen-id map before the screen
     * name. Returns null when there is no renderer, no status, or no function can be derived.
     */
    private ShortcutInfo getShortcutFromNetworkStatus(NetworkStatus networkStatus) {
        LogUtil.IN();
        RendererInfo renderer = mDlnaManagerCommon.getRenderer();
        if (renderer == null) {
            LogUtil.d("Renderer is null");
            return null;
        }

        if (networkStatus != null) {
            String function = null;
            String screenId = networkStatus.getScreenId();
            LogUtil.d("screenid : " + screenId);
            function = sScreenIDFunctionMap.get(screenId);

            // Falls back to the screen name with its last dot suffix removed. "USB.1" gives "USB"
            // and "a.b.c" gives "a.b". A name without a dot is used whole, and an empty name
            // leaves no function, so null is returned.
            if (function == null) {
                String screen = networkStatus.getScreen();
                LogUtil.d("screen : " + screen);
                if (!screen.equalsIgnoreCase("")) {
                    if(screen.contains(".")){
                        int screenDotPos = screen.lastIndexOf(".");
                        function = screen.substring(0, screenDotPos);
                        } else {
                            function = screen;
                        }
                }
            }
            if (function != null) {
                LogUtil.d("function : " + function);
                return renderer.getShortcutByFunctionName(mZoneNo, 4, function);
            }
        }
        return null;
    }

    /**
     * Hides the USB button layout with an animation and restores the alpha of the first tab.
     */
    private void animateCloseUsbLayout() {
        Animation anim = AnimationUtils.loadAnimation(getContext(),
                R.anim.move_out_lower);
        mUSBBtnLayout.setAnimation(anim);
        mUSBBtnLayout.setVisibility(View.GONE);
        // 0xFF is 255, the top of the 0 to 255 alpha range, so the first tab becomes fully opaque.
        mTabMap.get(0).setAlpha(0xFF);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Keys are left unhandled while the Lego top view is visible or while mIsPaused is set.
        // The field starts true, so keys are ignored until it is cleared.
        if (mIsLego && mLegoTopView.getVisibility() == VISIBLE) {
            return false;
        }
        if (mIsPaused) {
            return false;
        }
        // Back button
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            // With playback enabled, back is passed on rather than consumed. An open USB button
            // layout is closed before any navigation, so one press does only one of these.
            if (mIsPlaybackEnable) {
                return false;
            }
            if (this.mUSBBtnLayout.getVisibility() == VISIBLE) {
                animateCloseUsbLayout();
                return true;
            }

            if (isEnableBackButton(mNetworkStatus)) {
                // Pending list loads are cancelled before moving up a level, and the progress
                // indicator times out after 2000 ms.
                cancelListTasks();
                moveLeft();
                showProgressWithTimeOut(2000);
                return true;
            }
        }
        return false;
    }

    public void createNetworkDialog(NetworkStatus networkStatus) {
        // On screen id 244 the dialog is built only when the Last.fm shortcut allows tag search.
        // Otherwise an alert is shown instead and nothing below runs.
        if (mCurrentScreenId != null && mCurrentScreenId.trim().equalsIgnoreCase("244")) {
            NetUsbInfo info = (NetUsbInfo) mDlnaManagerCommon.getRenderer().getShortcutByFunctionName(mZoneNo,
                    4, "Last.fm");
            if (!info.isEnableLastfmTagSearch()) {
                showLastFmSearchByTagAlert(true);
                return;
            }
        }

        // Pending list work, the progress indicator, the timeout timer and any open dialogs are
        // cleared first, so none of them outlasts or covers the new dialog.
        cancelListTasks();
        dismissProgress(true);
        cancelTOTimer();
        dismissDialogs();
        mPopupDialog = new NetworkDialog(getContext(), networkStatus);
        setNetworkDialogListeners();
        // setNetworkDialogListeners sets mPopupDialog to null for an unknown popup type, so this
        // check decides whether anything is shown.
        if (mPopupDialog != null) {
            mPopupDialog.showAlertDialog();
        }
    }

    private void setNetworkDialogListeners() {
        if (mPopupDialog != null) {
            int popupType = mPopupDialog.getPopupType();
            // Each case below indexes this array directly. Types 2, 4 and 8 need at least 3
            // entries, types 103 to 106 need 4, and type 6 needs 8. A null or empty entry falls
            // back to the OK or Cancel string.
            String[] lines = mPopupDialog.getNetworkStatus().getSzLines();
                        Resources res = getResources();
                        String ok_string = res.getString(R.string.wd_ok);
                        String cancel_string = res.getString(R.string.wd_cancel);
                        // Same resource as cancel_string. It labels the extra cancel button of
                        // types 8 and 102.
                        String cancel_search_string = res.getString(R.string.wd_cancel);

                        switch (popupType) {
                        case 2:
                                String posi_updo = null;
                                String nega_updo = null;

                                if (lines[1] != null && !lines[1].equalsIgnoreCase("")) {
                                        posi_updo = lines[1];
                                }
                                else {
                                        posi_updo = ok_string;
                                }

                                if (lines[2] != null && !lines[2].equalsIgnoreCase("")) {
                                        nega_updo = lines[2];
                                }
                                else {
                                        nega_updo = cancel_string;
                                }

                                mPopupDialog.setPositiveListener(posi_updo,
                                                new PopupMsgDialogOnClickListener());
                                mPopupDialog.setNegativeListener(nega_updo,
                                                new PopupMsgDialogOnClickListener());
                                break;

                        case 3:
                                String posi_updm = null;
                                if (lines[1] != null && !lines[1].equalsIgnoreCase("")) {
                                        posi_updm = lines[1];
                                }
                                else {
                                        posi_updm = ok_string;
                                }
                                mPopupDialog.setPositiveListener(posi_updm,
                                                new PopupMsgDialogOnClickListener());
                                break;

                        case 4:
                                String posi_updd = null;
                                String nega_updd = null;
                                if (lines[1] != null && !lines[1].equalsIgnoreCase("")) {
                                        posi_updd = lines[1];
                                }
                                else {
                                        posi_updd = ok_string;
                                }
                                if (lines[2] != null && !lines[2].equalsIgnoreCase("")) {
                                        nega_updd = lines[2];
                                }
                                else {
                                        nega_updd = cancel_string;
                                }

                                // Types 4, 6, 8 and 102 use numbered button slots instead of
                                // positive and negative listeners. Type 8 adds a cancel button in
                                // slot 3 and type 102 in slot 4.
                                mPopupDialog.setButtonListener(1, posi_updd, new PopupMsgUpsideButtonOnClickListener());
                                mPopupDialog.setButtonListener(2, nega_updd, new PopupMsgDownsideButtonOnClickListener());
                                break;

                        // Types 5 and 7 get no buttons.
                        case 5:
                        case 7:
                                break;

                        case 6:
                                String posi_menu = null;
                                String nega_menu = null;
                                if (lines[6] != null && !lines[6].equalsIgnoreCase("")) {
                                        posi_menu = lines[6];
                                }
                                else {
                                        posi_menu = ok_string;
                                }
                                if (lines[7] != null && !lines[7].equalsIgnoreCase("")) {
                                        nega_menu = lines[7];
                                }
                                else {
                                        nega_menu = cancel_string;
                                }

                                mPopupDialog.setButtonListener(1, posi_menu, new PopupMsgUpsideButtonOnClickListener());
                                mPopupDialog.setButtonListener(2, nega_menu,
                                                new PopupMsgDownsideButtonOnClickListener());
                                break;

                        case 8:
                                String posi_menu2 = null;
                                String nega_menu2 = null;

                                if (lines[1] != null && !lines[1].equalsIgnoreCase("")) {
                                        posi_menu2 = lines[1];
                                }
                                else {
                                        posi_menu2 = ok_string;
                                }

                if (lines[2] != null && !lines[2].equalsIgnoreCase("")) {
                    nega_menu2 = lines[2];
                } else {
                    nega_menu2 = cancel_string;
                }

                                mPopupDialog.setButtonListener(1, posi_menu2, new PopupMsgUpsideButtonOnClickListener());
                                mPopupDialog.setButtonListener(2, nega_menu2,
                                                new PopupMsgDownsideButtonOnClickListener());
                                mPopupDialog.setButtonListener(3, cancel_search_string,
                        new PopupMsgChancelButtonOnClickListener());
                                break;

                        case 101:
                                mPopupDialog.setPositiveListener(ok_string,
                                                new PopupMsgDialogOnClickListener());
                                mPopupDialog.setNegativeListener(cancel_string,
                                                new PopupMsgDialogOnClickListener());
                                break;

                        case 102:
                                String posi_search = null;
                                String nega_search = null;

                                // On screen id 244 the search offers artist or tag, elsewhere
                                // artist or track.
                                if (mCurrentScreenId != null && mCurrentScreenId.trim().equalsIgnoreCase("244")) {
                                    posi_search = "Search by Artist";
                                    nega_search = "Search by Tag";
                                } else {
                                    posi_search = "Search by artist";
                                    nega_search = "Search by track";
                                }

                                mPopupDialog.setButtonListener(1, posi_search, new PopupMsgUpsideButtonOnClickListener());
                                mPopupDialog.setButtonListener(2, nega_search, new PopupMsgDownsideButtonOnClickListener());

                LogUtil.d("<J.Doe> NetworkDialog.POPUP_EDIT_SINGLE_LINE_SEARCH");
                mPopupDialog.setButtonListener(4, cancel_search_string, new PopupMsgChancelButtonOnClickListener());
                                break;

                        case 103:
                        case 104:
                        case 105:
                        case 106:
                                String posi_editmsi = null;
                                String nega_editmsi = null;

                                // For these edit popups, lines[1] prefills the edit field when
                                // present.
                                if (lines[1] != null && !lines[1].equalsIgnoreCase("")) {
                                        mPopupDialog.setTextForEditFirst(lines[1]);
                                }

                                if (lines[3] != null && !lines[3].equalsIgnoreCase("")) {
                                        posi_editmsi = lines[3];
                                }
                                else {
                                        posi_editmsi = ok_string;
                                }
                                // The negative button always uses this fixed label, whatever lines
                                // holds.
                                nega_editmsi = getResources()
                                                .getString(R.string.wd_spotify_loginstart_exit);
                                mPopupDialog.setPositiveListener(posi_editmsi,
                                                new PopupMsgDialogOnClickListener());
                                mPopupDialog.setNegativeListener(nega_editmsi,
                                                new PopupMsgDialogOnClickListener());
                                break;

                        case 107:
                                String posi_editssi = null;
                                String nega_editssi = null;
                                if (lines[1] != null && !lines[1].equalsIgnoreCase("")) {
                                        mPopupDialog.setTextForEditFirst(lines[1]);
                                }

                                // Type 107 ignores any labels in lines and always uses OK and
                                // Cancel.
                                posi_editssi = ok_string;
                                nega_editssi = cancel_string;

                                mPopupDialog.setPositiveListener(posi_editssi,
                                                new PopupMsgDialogOnClickListener());
                                mPopupDialog.setNegativeListener(nega_editssi,
                                                new PopupMsgDialogOnClickListener());
                                break;

                        default:
                                LogUtil.d("Unknown NetAudioStatus");
                                // Clearing the dialog here is what makes createNetworkDialog skip
                                // showAlertDialog for a popup type that has no case.
                                mPopupDialog = null;
                                break;
                        }
                }
        }

    /**
     * @return true if the current screen is a USB / USB-DAC top screen on a renderer
     *         with API version 200 or later (except 999), false otherwise.
     */
    private boolean checkTop() {
        if (mDlnaManagerCommon != null && mCurrentScreen != null) {
                RendererInfo renderer = mDlnaManagerCommon.getRenderer();
                if (renderer != null) {
                    int verNo = renderer.getApiVersion();
                    if (verNo < 200
                            || verNo == 999) {
                        return false;
                    }
                    // USB top screens are matched by name ending in ".1", the others by screen id.
                    if (mCurrentScreen.equalsIgnoreCase("USB.1")
                            || mCurrentScreen.equalsIgnoreCase("USB/iPod.1")
                            || mCurrentScreen.equalsIgnoreCase("USB2.1")
                            || mCurrentScreenId.equalsIgnoreCase("125")
                            || mCurrentScreenId.equalsIgnoreCase("176")
                            ||mCurrentScreenId.equalsIgnoreCase("258")) {
                        return true;
                    }
                }
        }
        return false;
    }

    /*
     * Decision making only that whether or not PictureFlowView is displayed, not
     * that whether a mode is "Play" or not
     *
     * @return return true when PictureFlowView should be visible.
     */
    private boolean isEnablePicPlayView() {
        RendererInfo renderer = mDlnaManagerCommon.getRenderer();
        String screen = mNetworkStatus.getScreen();

        String targetFunc = "";

        // Search the function list that show Picture Flow View
        for (Map.Entry<String, String> entry : sPicPlayViewSupportMap.entrySet()) {
            if (screen.contains(entry.getKey())) {
                targetFunc = entry.getValue();
                break;
            }
        }

        // Only renderers of product category 1 can show the picture play view.
        if (!targetFunc.equalsIgnoreCase("") && renderer.getProductCategory() == 1) {
            NetUsbInfo info = (NetUsbInfo) renderer.getShortcutByFunctionName(mZoneNo, 4, targetFunc);
            return info.isEnablePicPlayView();
        } else {
            return false;
        }
    }
    private boolean isEnableBrowseScroll() {
        ShortcutInfo shortcut = getShortcutFromZoneStatus();
        // Only NetUsbInfo and FavoritesInfo carry the browse-scroll flag. A null or any other
        // shortcut gives false.
        if (shortcut != null && shortcut instanceof NetUsbInfo) {
            NetUsbInfo netUsbInfo = (NetUsbInfo) shortcut;
            return netUsbInfo.isEnableBrowseScroll();
            } else if (shortcut != null && shortcut instanceof FavoritesInfo) {
                    FavoritesInfo favoritesInfo = (FavoritesInfo) shortcut;
                    return favoritesInfo.isEnableBrowseScroll();
            } else {
                    return false;
            }
    }

    private boolean isIllegalScridValue(NetworkStatus networkStatus) {
        String screenId = networkStatus.getScreenId();
        // Returning true also cancels pending list tasks.
        if (sIllegalScridValueList.contains(screenId)) {
            LogUtil.e("isIllegalScridValue!!!");
            cancelListTasks();
            return true;
        }
        return false;
    }

    private boolean isEnableBack(NetworkStatus networkStatus) {
        boolean enable = true;

                LogUtil.d("<J.Doe> 1");
                // A null status, or a screen id not in sBackUnableList, leaves back enabled.
                if (networkStatus != null) {
                        String screenId = networkStatus.getScreenId();
                        LogUtil.d("<J.Doe> 2");
                LogUtil.d("screenId : " + screenId);
                if (sBackUnableList.contains(screenId)) {
                    enable = false;
                }
            }
                LogUtil.d("<J.Doe> 3");
                LogUtil.d("enable : " + enable);
            return enable;
        }

    private boolean isEnableBackButton(NetworkStatus networkStatus) {
        boolean enable = isEnableBack(networkStatus);
        // Back stays enabled unless a top-screen check blocks it. Any exception thrown during
        // these checks is swallowed and back stays enabled.
        if (enable) {
            try {
                if (checkTop()) {
                    return false;
                }
                // AV receivers block back only on top-level channel flags. Other devices also
                // block it on the first system layer reported by isNetP.
                if (mIsAvReceiver) {
                    if (isTop(networkStatus.getChFlags())) {
                        return false;
                    }
                } else {
                    boolean isTop = isTop(networkStatus.getChFlags());
                            boolean isFirstLayerSystem = isFirstLayerSystem(networkStatus.isNetP());
                            if (isTop || isFirstLayerSystem) {

                        return false;
                    }
                }
            } catch (Exception e) {
            }
        }
        return enable;
    }

    /**
     * Judges whether the GUI shows the Playback view and starts it if so. <br>
     * The Playback view is shown when the mode status is 0, or 4 with the
     * picture play view enabled, unless the online music top screen is shown.
     *
     *@param networkStatus NetUsbStatus
     *@return true GUI shows Playback view,
     *<br>
     *        false GUI does not show Playback view.
     */
    private boolean startToPlayBack(NetUsbStatus networkStatus) {
        LogUtil.IN();
        boolean ret = false;

        if (networkStatus != null) {
            int mode = networkStatus.getModeStatus();
            if (mode == 0
                    || (mode == 4 && isEnablePicPlayView())) {

                ret = true;
            }
        }

        // Online music top screen: keep the list only, without the play view
        boolean isOnlineMusic = isOnlineMusicTop();
                BackgroundManager bgManager = mBackgroundManager;
        // The online music top overrides the mode check: ret is forced false and the background
        // hidden, even when the mode was 0.
        if (isOnlineMusic) {
                        if (bgManager != null) {
                bgManager.setVisibility(View.INVISIBLE);
            }
            ret = false;
        } else {
                        // Otherwise the background is shown, and only on phones.
                        if (bgManager != null) {
                                if (!isTablet()) {
                setBackgroundViewVisible();
                                }
            }
        }

        if (ret) {
            dismissDialogs();
            // On tablets the Play tab visibility is left as it is.
            if (!isTablet()) {
                setVisibilityControlTab(ControlScreenTab.TabType.Play, View.VISIBLE);
                        }
            if (mPlayViewButton != null) {
                mPlayViewButton.setVisibility(View.INVISIBLE);
            }
            if (mBrowseButton != null) {
                mBrowseButton.setVisibility(View.VISIBLE);
            }
            startPlayback(true);
        }
        LogUtil.d("startToPlayBack : " + ret);
        return ret;
    }

    private void curLeftOrShowHome() {
        LogUtil.IN();
        // Only AV receivers get cursor(1). On other devices this method does nothing.
        if (mIsAvReceiver) {
            mNetUsbControl.cursor(1);
        }
    }

    private boolean isPlaybackAlwaysShow() {
        int number = SettingControl.getNetUsbScreenNumber(getContext());
        // More than one configured screen means the playback view always shows. Zero or one means
        // it does not.
        if (number > 1) {
            return true;
        } else {
            return false;
        }
    }

    private void initControlTab() {
        clearControlTab();
        addControlTab(ControlScreenTab.TabType.Play);
        addControlTab(ControlScreenTab.TabType.List);
        refreshControlTab();
    }

    private void refreshControlTab() {
        // List is selected unless playback is enabled.
        mSelectedTabType = ControlScreenTab.TabType.List;
        if (mIsPlaybackEnable) {
            mSelectedTabType = ControlScreenTab.TabType.Play;
        }
        setSelectedAllControlTab(false);
        setSelectedControlTab(mSelectedTabType, true);
        // on phones, close the home screen bottom while the list is shown
        if (!isTablet() && mSelectedTabType == ControlScreenTab.TabType.List) {
            EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
        }
    }

     @Override
    public void onClick(ControlScreenTab.TabType tabType) {
        SoundEffect.start(1);
        // Tapping the already selected tab does nothing beyond the click sound.
        if (mSelectedTabType == tabType) {
            return;
        }

        // The selection is stored before navigating, and the background is refreshed afterwards
        // for either tab.
        mSelectedTabType = tabType;
        switch(tabType){
        case Play:
            goPlayback();
            break;
        case List:
            goBrowse();
            break;
        default:
            break;
        }
        setBackgroundViewVisible();
    }

    private void goPlayback() {
        LogUtil.d("goPlayback");
        // Before any status has been received there is nothing to switch to, so the tab click has
        // no effect.
        if (mLastNetworkStatus == null) {
            LogUtil.d("No networkstatus");
            return;
        }
        // The play view and browse buttons are always shown opposite to each other. This hides the
        // play view button, and goBrowse does the reverse.
        if (mPlayViewButton != null) {
            mPlayViewButton.setVisibility(View.INVISIBLE);
        }
        if (mBrowseButton != null) {
            mBrowseButton.setVisibility(View.VISIBLE);
        }
        // PLAY_STATUS_STOP
        if (mLastNetworkStatus.getPlayStatus() == 2) {
            LogUtil.d("playStatus:PLAY_STATUS_STOP");
            startPlayback(true);
        } else {
            LogUtil.d("playStatus: not PLAY_STATUS_STOP");
            if (isEnableGoToPv()) {
                mNetUsbControl.setGoToPlayView();
            } else {
                LogUtil.e("Unable GotoPv");
            }
        }
    }


    private void goBrowse() {
        LogUtil.d("goBrowse");
        if (mLastNetworkStatus == null) {
            LogUtil.d("No networkstatus");
            return;
        }

        if (mPlayViewButton != null) {
            mPlayViewButton.setVisibility(View.VISIBLE);
        }
        if (mBrowseButton != null) {
            mBrowseButton.setVisibility(View.INVISIBLE);
        }

        // How browsing is entered depends on the mode status of the last received status.
        switch (mLastNetworkStatus.getModeStatus())
            {
            // In mode 0 a stopped player just closes the view. A playing one sends cursor(1) and
            // waits up to 30000 ms.
            case 0:
                if (mLastNetworkStatus.getPlayStatus() == 2) {
                    LogUtil.d("playStatus:PLAY_STATUS_STOP");
                    closePlayback(false);
                } else {
                    LogUtil.d("playStatus: not PLAY_STATUS_STOP");
                    if (mNetUsbControl != null) {
                        mNetUsbControl.cursor(1);
                        showProgressWithTimeOut(30000);
                    }
                }

            break;

            // In mode 4 cursor(1) is sent and the playback view is closed 1000 ms later rather
            // than at once.
            case 4:
            if (mNetUsbControl != null)
                {
                    mNetUsbControl.cursor(1);
                    showProgressWithTimeOut(30000);
                }

                // Close the playback view after a short delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closePlayback(false);
                    }
                }, 1000);
                break;

            // Any other mode closes the playback view immediately.
            default:
            closePlayback(false);
                break;
        }
    }

}
