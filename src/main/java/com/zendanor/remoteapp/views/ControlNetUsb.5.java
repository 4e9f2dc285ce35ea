package com.zendanor.remoteapp.views;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.NetworkDialog;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;
import java.util.HashMap;
import java.util.List;

/**
 * This is the implementation of NetUSB control screen.
 */
public class ControlNetUsb extends CommonControlLayout  implements NetUsbListener {

    /** NetUSB Control  */
    private NetUsbControl mNetUsbControl = null;
    private static NetworkStatus mNetworkStatus;

    /** Field of title bar */
    private CommonTitlebar mTitlebar = null;

    /** ListView */
    private ListView mList = null;

    private View mListDivider = null;

    /**
     * ImageButton HashMap
     */
    private HashMap<Integer, ImageButton> mTabMap = new HashMap<>();

    /**
     * DLNA Manager
     */
    private DlnaManagerCommon mDlnaManagerCommon = null;

    /**
     * Current Screen Show
     */
    private int mCurrentScreenShow = -1;

    /**
     * message
     */
    private TextView mAlertText = null;

    /**
     * DemoAlert
     */
    private DialogManager mDemoAlert  = null;

    private View mBrowsMsgView = null;
    private View mRadioMsgView = null;
    private Button mRadioMsgButtonOK = null;
    private Button mRadioMsgButtonCancel = null;

    /**
     * mCurrentScreenShow starts at -1, so the first call to any show method always applies its
     * visibility changes.
     */
    private static final int SCREEN_LIST = 0;
    private static final int SCREEN_BROWSE_MSG = 2;
    private static final int SCREEN_RADIO_MSG = 3;

    /** ModeStatus */
    private static final int MODE_PLAY			   = 2;
    private static final int MODE_BROWSE		   = 3;

    /**
     * cacheNetUsbStatus
     */
    private int mCurrentMode         = 1  ;
    private boolean mCurrentNetP     = false;
    private int mCurrentPlayStatus   = 2;

    private String[] mCurrentChFlags;
    private String[] mCurrentSzLines;

    private boolean mIsAvReceiver    = false;
    private boolean mIsTop           = false;
    private boolean mIsOverLayer     = false;
    private boolean mIsFirstLayer    = false;

    /** new data*/
    private boolean mCursorRequest = false;
    private String  mCurrentScreen = "";
    private String  mCurrentScreenId = "";
    private int     mSelected;

    private boolean mIsScreenChanged = false;
    /**
     * -1 means no changed index. Any other value makes screenUpdate refresh the screen.
     */
    private int     mSzLineChanged = -1;
    private int     mChFlagsChanged = -1;

    private int     mListMax = 0;
    private boolean mIsListMaxChanged = false;
    boolean         mIsEnableBrowseScroll = false;
    private boolean mIsScrollMonitoring = false;
    private boolean mIsPlaybackEnable = false;
    private int 	mFavoriteKind = 0 ;

    private NetworkDialog mPopupDialog;

    private RelativeLayoutEx mUSBBtnLayout;

    private NetworkStatus mLastNetworkStatus = null;
    private boolean mRequestStatus = false;

    private static final List<String> sLidOffList;
    private static final HashMap<String, String> sOnlineServiceLoginMap;
    private static final List<String> sBackgroundClearPopupList;
    private static final List<String> sUnableListSelectScreenIDList;
    private static final List<String> sSpotifyAccEnterCheckScreenList;

    private BackgroundManager mBackgroundManager = null;

    private void showBrowsMsg() {
        LogUtil.d("showBrowsMsg");
        // Dialogs are dismissed before the early return, so they close even when the message view
        // is already showing.
        dismissDialogs();

        if (mCurrentScreenShow == SCREEN_BROWSE_MSG) {
            return;
        }
        mCurrentScreenShow = SCREEN_BROWSE_MSG;
        mList.setVisibility(View.INVISIBLE);
        mListDivider.setVisibility(View.INVISIBLE);
        mBrowsMsgView.setVisibility(View.VISIBLE);
        mRadioMsgView.setVisibility(View.INVISIBLE);
        if (mAlertText != null) {
            mAlertText.setVisibility(View.INVISIBLE);
        }
    }

    private void showList(NetworkStatus networkStatus) {
        LogUtil.d("showList");

        dismissDialogs();

        // The list enable state follows the current screen id on every call, even when the list is
        // already visible.
        mList.setEnabled(isEnableListSelect(networkStatus));

        /** If it is already showed, no need to reset */
        if (mCurrentScreenShow == SCREEN_LIST) {
            return;
        }
        mBrowsMsgView.setVisibility(View.INVISIBLE);
        mRadioMsgView.setVisibility(View.INVISIBLE);
        mList.setVisibility(View.VISIBLE);
        mListDivider.setVisibility(View.VISIBLE);
        mCurrentScreenShow = SCREEN_LIST;
        if (mAlertText != null) {
            mAlertText.setVisibility(View.INVISIBLE);
        }
    }

    @SuppressWarnings("deprecation")
    private void showRadioMsg(NetworkStatus networkStatus) {
        LogUtil.d("showRadioMsg");

        dismissDialogs();

        // Unlike the list and browse views, this view is set up again on every call, so the
        // buttons follow the latest screen id.
        mCurrentScreenShow = SCREEN_RADIO_MSG;
        mList.setVisibility(View.INVISIBLE);
        mListDivider.setVisibility(View.INVISIBLE);
        mBrowsMsgView.setVisibility(View.INVISIBLE);
        mRadioMsgView.setVisibility(View.VISIBLE);

        String targetScreen = networkStatus.getScreenId();
        // Only screens 235 and 289 change the buttons. Cancel is shown only on an AV receiver, and
        // on phones the Play tab is hidden. Other screens keep the button visibility they had
        // before.
        if (targetScreen.equalsIgnoreCase("235") || (targetScreen.equalsIgnoreCase("289"))) {

            mRadioMsgButtonOK.setVisibility(View.VISIBLE);

            if (mIsAvReceiver) {
                mRadioMsgButtonCancel.setVisibility(View.VISIBLE);
            } else {
                mRadioMsgButtonCancel.setVisibility(View.GONE);
            }

            if (!isTablet()) {
                setVisibilityControlTab(ControlScreenTab.TabType.Play, View.GONE);
            }
        }

        if (mAlertText != null) {
            mAlertText.setVisibility(View.INVISIBLE);
        }
    }

    private boolean isTablet() {
        return SettingControl.isTablet(getContext());
    }

    private boolean isDisplaySpotifyAccScreen(NetworkStatus networkStatus) {
        // The result is true unless the screen id is in the check list and the Spotify account
        // enter value is anything other than 1. A null status also gives true.
        boolean isDisplay = true;
        if (networkStatus != null) {
            String screenId = networkStatus.getScreenId();
            if (sSpotifyAccEnterCheckScreenList.contains(screenId)) {
                int spotifyAccEnter = mNetUsbControl.getSpotifyAccEnter();
                if (spotifyAccEnter != 1) {
                    isDisplay = false;
                }
            }
        }
        LogUtil.d("isDisplaySpotifyAccScreen : " + isDisplay);
        return isDisplay;
    }

    private boolean isNotSupportOnlineServiceLoginScreen(NetworkStatus networkStatus) {
        boolean isOnlineServiceLoginScreen = isOnlineServiceLoginScreen(networkStatus);
        boolean isNotSupport = false;
        // Only login screens can be unsupported. They are unsupported when the screen name does
        // not match or login is not enabled for the function.
        if (isOnlineServiceLoginScreen != false) {
            boolean isOnlineServiceLoginScreenValid = isOnlineServiceLoginScreenValid(networkStatus);
            if ((isOnlineServiceLoginScreenValid == false) || (isOnlineServiceLoginScreenEnable(networkStatus) == false)) {
                isNotSupport = true;
            }
        }
        LogUtil.d("isNotSupportOnlineServiceLoginScreen : " + isNotSupport);
        return isNotSupport;
    }

    private boolean isOnlineServiceLoginScreenValid(NetworkStatus networkStatus) {
        boolean isValid = false;
        if (networkStatus != null) {
            String screenId = networkStatus.getScreenId();
            String screen = networkStatus.getScreen();
            if (sOnlineServiceLoginMap.containsKey(screenId)) {
                String value = sOnlineServiceLoginMap.get(screenId);
                // A null map value accepts any screen name for that id. Otherwise the name must
                // match exactly, including case.
                if (value != null) {
                    if (value.equals(screen)) {
                        isValid = true;
                    }
                } else {
                    isValid = true;
                }
            }
        }
        LogUtil.d("isOnlineServiceLoginScreenValid : " + isValid);
        return isValid;
    }

    private boolean isOnlineServiceLoginScreen(NetworkStatus networkStatus) {
        boolean isOnlineServiceLoginScreen = false;
        if (networkStatus != null) {
            String screenId = networkStatus.getScreenId();
            if (sOnlineServiceLoginMap.containsKey(screenId)) {
                isOnlineServiceLoginScreen = true;
            }
        }
        return isOnlineServiceLoginScreen;
    }

    private boolean isOnlineServiceLoginScreenEnable(NetworkStatus networkStatus) {
        ShortcutInfo info =  getShortcutFromNetworkStatus(networkStatus);
        boolean isSupportLogin = false;
        if (info != null) {
            // Spotify decides by its account enter value and other NetUsbInfo shortcuts by
            // isSupportLogin. Any other shortcut type, or none, gives false.
            if (info instanceof NetUsbInfo) {
                if ("Spotify".equalsIgnoreCase(info.getFunctionName())) {
                    isSupportLogin = isDisplaySpotifyAccScreen(networkStatus);
                } else {
                    isSupportLogin = ((NetUsbInfo)info).isSupportLogin();
                }
            }
        }
        LogUtil.d("function : " + (info != null ? info.getFunctionName() : null) + " ,SupportLogin : " + isSupportLogin);
        return isSupportLogin;
    }

    private boolean isBrowsMsgShow(NetworkStatus networkStatus) {
        if (networkStatus != null) {
            // Message screens are recognised only in browse mode. The three names are compared
            // ignoring case.
            if (networkStatus.getModeStatus() == MODE_BROWSE) {
                String screen = networkStatus.getScreen();
                if (screen != null) {
                    boolean isBrowsMsg = false;
                    if (screen.equalsIgnoreCase("browsemsg1")) {
                        isBrowsMsg = true;
                    }
                    if (screen.equalsIgnoreCase("browsemsg2")) {
                        isBrowsMsg = true;
                    }

                    if (screen.equalsIgnoreCase("browsemsgreadonly")) {
                        isBrowsMsg = true;
                    }

                    return isBrowsMsg;
                }
            }
        }
        return false;
    }

    private boolean isRadioMsgShow(final NetworkStatus networkStatus) {
        boolean isRadioMsg = false;
        if (networkStatus != null) {
            if (networkStatus.getModeStatus() == MODE_BROWSE) {
                String screen = networkStatus.getScreen();
                if ("radiomsg".equalsIgnoreCase(screen)) {
                    isRadioMsg = true;
                }
            }
        }
        LogUtil.d("isRadioMsgShow : " + isRadioMsg);
        return isRadioMsg;
    }

    private boolean isEnableListSelect(NetworkStatus networkStatus) {
        boolean isEnable = true;
        // A null status leaves selection enabled.
        if (networkStatus != null) {
            String screenId = networkStatus.getScreenId();
            LogUtil.d("screenId : " + screenId);
            if (sUnableListSelectScreenIDList.contains(screenId)) {
                isEnable = false;
            }
        }
        LogUtil.d("isEnableListSelect : " + isEnable);
        return isEnable;
    }

    private void clearPopupBackground() {
        if (mPopupDialog != null) {
            LogUtil.d("clearPopupBackground");
            NetworkStatus networkStatus = mNetworkStatus;
            if (networkStatus != null) {
                String screenId = networkStatus.getScreenId();
                // This reads the shared static status, not a status passed in.
                if (sBackgroundClearPopupList.contains(screenId)) {
                    showNon();
                }
            }
        }
    }

    @Override
    public void onNotify(int type, int status) {
        LogUtil.d("onNotify [ " + ((type == 1) ? "Mode Status" : "Play Status" ) + "]");
        LogUtil.d("= " + status);
    }

    @Override
    public void onNotify(int type, boolean flag) {
        LogUtil.d("onNotify [ " + ((type == 3) ? "netP" : "Cover Art" ) + "]");
        LogUtil.d("= " + flag);
    }

    @Override
    public void onNotify(String[] chFlags, String[] szLines) {
        LogUtil.IN();
        loggingFlags("chFlags", "", chFlags);
        loggingFlags("szLines", "", szLines);
    }

    private void screenUpdate(String[] chFlags, String[] szLines) {
        LogUtil.IN();

        // A true result from loggingFlags stops the update before any state is changed.
        if (loggingFlags("chFlags", "", chFlags)) {
            return;
        }
        if (loggingFlags("szLines", "", szLines)) {
            return;
        }

        if (mIsAvReceiver) {
            mIsTop = isTop(chFlags);
        } else {
            mIsOverLayer = isTop(chFlags);
            mIsFirstLayer = isFirstLayerSystem(mCurrentNetP);
        }

        mSelected = getCurrentFocus(chFlags);
        LogUtil.d("Selected Position = " + mSelected);

        if (mSelected != -1) {
            // The focus index is applied to the cached mCurrentSzLines, not to the szLines
            // argument.
            if (mCurrentSzLines[mSelected] != null) {
                LogUtil.d("         ItemName = " + mCurrentSzLines[mSelected]);
            }
        }

        // A first line containing "Server" together with an "S" flag marks a screen this view
        // leaves untouched.
        if (szLines[0].contains("Server")) {
            int index = getInputChFlagPosition(chFlags, "S");
            /** Not a screen specified in the Control screen. Without any processing */
            if (index != -1) {
                return;
            }
        }

        if (!mIsAvReceiver) {
            /** Checking the Cursor Position */
            if (mIsOverLayer && !mIsFirstLayer) {
                // When not on an AV receiver, a cursor over a layer other than the first blanks
                // the title and skips the refresh.
                mTitlebar.setTitleTextStatic("");
                return;
            }
        }
        // The screen is refreshed only when a line or flag change index is set. Both are reset to
        // -1 afterwards, so the same change is not applied twice.
        if ((mSzLineChanged != -1) || (mChFlagsChanged != -1)) {
            refreshScreen(chFlags, szLines, true, false);
            mSzLineChanged = -1;
            mChFlagsChanged = -1;
        }
    }

    @Override
    public void onCommandFinished(int result) {

        LogUtil.IN();

        switch (result) {
            /** Request Cursor */
            case 303:
                // Result 303 ends the pending cursor request, so a new one may be sent.
                mCursorRequest = false;
                break;

            default:
                /** NOP */
                break;
        }
    }

    @Override
    public void onRendererConnectionChanged(boolean connected) {
        LogUtil.w("connection : " + connected);
        if (!connected) {
            /** uninitilize */
            uninit();
        }
    }

    private void cancelListTasks() {
        LogUtil.IN();
        cancelListUpdateCheckTask();
        cancelScrollPositionCheckTask();

        if (mNetUsbControl != null) {
            // Monitoring is ended on the control only if it was started. The flag is cleared
            // either way, so a later call does not end it twice.
            if (mIsScrollMonitoring == true) {
                mNetUsbControl.endBrowseScrollMonitoring();
            }
        }
        mIsScrollMonitoring = false;
    }

    @Override
    public void uninit() {
        uninit(false);
    }

    public void uninit(boolean showingNotificationActivity) {
        LogUtil.IN();
        cancelTOTimer();
        cancelCursorTask();
        cancelListTasks();
        dismissCursor();

        if (mDemoAlert != null) {
            mDemoAlert.dismissDialog();
            mDemoAlert = null;
        }
        if (mNetUsbControl != null) {
            mNetUsbControl.unInit();
            mNetUsbControl = null;
        }
        dismissDialogs();
        dismissPlayOnlyDialog();
        dismissProgress(true);

        // When a notification activity is showing, playback and the background manager are kept.
        // Everything else is still torn down.
        if (showingNotificationActivity == false) {
            closePlayback(true);
            if (mBackgroundManager != null) {
                mBackgroundManager.unInit();
            }
        }
    }


    /**
     * NetUsbStatus Notification
     * 
     * @param status
     *            NetUsbStatus
     */
/**
 * Discarded unless a status was requested, and not processed while mIsPlaybackEnable is TRUE
 */
    @Override
    public void onNotifyStatusObtained(NetUsbStatus status) {

        // Only one status is handled per request: the flag is checked here and cleared just below,
        // so later notifications are dropped until mRequestStatus is set again. A network status
        // is still stored in mLastNetworkStatus while playback is enabled, even though it is not
        // processed then.
        if (!mRequestStatus) {
            return;
        }

        mRequestStatus = false;

        /** If type if NETWORK */
        if (status instanceof NetworkStatus) {
            mLastNetworkStatus = (NetworkStatus) status;
        }

        if (!mIsPlaybackEnable) {
            onNotifyStatusObtainedImpl(status, false);
        } else {
            LogUtil.d("mIsPlaybackEnable :" + mIsPlaybackEnable);
        }
    }

    /**
     * NetUsbStatus Notification
     * 
     * @param status
     *            NetUsbStatus
     */
    public void onNotifyStatusObtainedImpl(NetUsbStatus status, boolean needUpdate) {

        if (status == null) {
            dismissProgress(true);
            mTitlebar.setTitleTextStatic("");
            return;
        }

        /** If type if NETWORK */
        if (status instanceof NetworkStatus) {

            NetworkStatus netStatus = (NetworkStatus) status;
            if (isIllegalScridValue(netStatus)) {
                return;
            }
            // This field is static, so it holds the last accepted network status for every
            // instance. A status that fails isIllegalScridValue never replaces it, and a
            // non-network status leaves the previous value in place.
            ControlNetUsb.mNetworkStatus = netStatus;
            loggingNetworkStatus(mNetworkStatus);
        }

        // While mFavoriteKind is non-zero, only the progress indicator is dismissed. The cached
        // mode, flags, lines and screen are left unchanged.
        if (mFavoriteKind != 0) {

            dismissProgress(true);
            return;
        }

        updateBackground(mNetworkStatus, false);

        // When playback takes over, the method returns before the status is cached.
        // mCurrentChFlags and mCurrentSzLines then still describe the previous status.
        if (startToPlayBack(status)) {
            return;
        }

        mCurrentMode        = status.getModeStatus();
        mCurrentNetP        = status.isNetP();
        mCurrentChFlags     = status.getChFlags();
        mCurrentSzLines     = status.getSzLines();
        mCurrentPlayStatus  = status.getPlayStatus();

        LogUtil.d("ModeStatus : " + mCurrentMode);
        LogUtil.d("NetP       : " + mCurrentNetP);

        if (mCurrentChFlags == null) {
            LogUtil.w("chFlags are NULL .");
            return;
        }

        if (loggingFlags("chFlags", "", mCurrentChFlags)) {
            return;
        }
        if (mCurrentSzLines == null) {
            LogUtil.w("szLines are NULL .");
            return;
        }
        if (loggingFlags("szLines", "", mCurrentSzLines)) {
            return;
        }
        int index = getInputChFlagPosition(mCurrentChFlags, "S");
        if (index != -1) {
            return;
        }

        // When the map is not empty, keys 0, 1 and 2 must all be present: tab 0 is hidden and tabs
        // 1 and 2 are shown.
        if (!mTabMap.isEmpty()) {
            ImageButton playback = mTabMap.get(0);
            playback.setVisibility(View.INVISIBLE);
            playback = mTabMap.get(1);
            playback.setVisibility(View.VISIBLE);
            playback = mTabMap.get(2);
            playback.setVisibility(View.VISIBLE);
        }
        RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();

        // Versions of 200 and above take the full screen logic, except 999, which only shows the
        // list.
        if ((rendererInfo != null) &&
            ((rendererInfo.getApiVersion() >= 200) && (rendererInfo.getApiVersion() != 999))) {

            if (mNetworkStatus != null) {
                // mCurrentScreen starts as "", so the first non-empty screen always counts as a
                // change.
                if (!mCurrentScreen.equalsIgnoreCase(mNetworkStatus.getScreen())) {
                    mIsScreenChanged = true;
                }

                mCurrentScreen = mNetworkStatus.getScreen();
                mCurrentScreenId = mNetworkStatus.getScreenId();

                if (mListMax != mNetworkStatus.getListMax()) {
                    mIsListMaxChanged = true;
                    mListMax = mNetworkStatus.getListMax();
                }

                if ((mIsScreenChanged) || (mIsListMaxChanged) || (needUpdate)) {
                    mIsEnableBrowseScroll = isEnableBrowseScroll();
                    // Browse scrolling needs both isEnableBrowseScroll and at least 8 list
                    // entries. For example, mListMax 7 disables it and 8 enables it. It is only
                    // re-evaluated when the screen, the list size or needUpdate changes.
                    if ((mIsEnableBrowseScroll) && (mListMax >= 8)) {
                        mIsEnableBrowseScroll = true;
                    } else {
                        mIsEnableBrowseScroll = false;
                    }

                }

                // The checks run in priority order and only the first match applies. A screen id
                // in the lid-off list shows the alert even if it is also a browse or radio message
                // screen. The id is trimmed before lookup.
                if (sLidOffList.contains(mCurrentScreenId.trim())) {
                    showAlert();
                } else if (isNotSupportOnlineServiceLoginScreen(mNetworkStatus) == true) {
                    showAlert();
                } else if (isDisplaySpotifyAccScreen(mNetworkStatus) == false) {
                    showAlert();
                } else if (isBrowsMsgShow(mNetworkStatus)) {
                    if (mNetworkStatus.getScreenId().equals("233")) {
                        showAlert();
                    } else {
                        showBrowsMsg();
                    }
                } else if (isRadioMsgShow(mNetworkStatus)) {
                    showRadioMsg(mNetworkStatus);
                } else if (mNetworkStatus.getModeStatus() == MODE_BROWSE) {
                    createNetworkDialog(mNetworkStatus);
                } else if (mNetworkStatus.getModeStatus() == MODE_PLAY) {
                    createNetworkDialog(mNetworkStatus);
                    // In play mode, the alert is shown when no popup was created or the popup type
                    // is -1.
                    if ((mPopupDialog == null) || (mPopupDialog.getPopupType() == -1)) {
                        showAlert();
                    }
                } else {
                    showList(mNetworkStatus);
                }

                // Once a popup dialog exists, the title, tab buttons and USB layout are not
                // touched for this status.
                if (mPopupDialog != null) {
                    return;
                }

                /** Function name: the screen name up to its last '.' */
                String targetScreen = "";
                if (!mCurrentScreen.equalsIgnoreCase("")) {
                    // For example, "Internet Radio.Top" gives "Internet Radio". A name without a
                    // '.' is used whole.
                    targetScreen = (mCurrentScreen.contains(".")) ? mCurrentScreen.substring(0, mCurrentScreen.lastIndexOf(".")) : mCurrentScreen;
                }
                LogUtil.d("Current Function is " + targetScreen);

                if ("LID_OFF_TARGET".equalsIgnoreCase(targetScreen)) {
                    dispCursor();
                }

                if (!targetScreen.equalsIgnoreCase("")) {
                    // An Internet Radio shortcut tagged InternetRadio returns here, which skips
                    // the tab buttons, the left title button and the USB layout check.
                    if (targetScreen.equalsIgnoreCase("Internet Radio")) {
                        ShortcutInfo shortcutInfo = rendererInfo.getShortcutByFunctionName(mZoneNo,
                                4, targetScreen);

                        if (shortcutInfo != null) {
                            if (shortcutInfo instanceof NetUsbInfo) {
                                NetUsbInfo netUsbInfo = (NetUsbInfo)shortcutInfo;
                                if (netUsbInfo.getTag() == ElementTag.InternetRadio) {
                                    return;
                                }
                            }
                        }
                    } else {
                        setTabButton(targetScreen);
                        LogUtil.d("setTitleButtonLeft");
                        setTitleButtonLeft(mNetworkStatus);
                    }
                }

                if (!mShortcutInfo.getFunctionName().equalsIgnoreCase("iPod/USB")) {
                    if (mUSBBtnLayout.getVisibility() == View.VISIBLE) {
                        animateCloseUsbLayout();
                    }
                }
            }
        } else if (rendererInfo.getApiVersion() == 999) {
            showList(mNetworkStatus);

        }

        // On API version 100, play mode always shows the alert, on top of whatever else was shown.
        if ((rendererInfo.getApiVersion() == 100) && (mCurrentMode == MODE_PLAY)) {
            showAlert();
        }

        if (mIsAvReceiver) {
            mIsTop = isTop(mCurrentChFlags);
        } else {
            /** Checking the Cursor Position */
            mIsOverLayer = isTop(mCurrentChFlags);
            mIsFirstLayer = isFirstLayerSystem(mCurrentNetP);
        }

        // mSelected indexes mCurrentSzLines, and -1 means no focused line.
        mSelected = getCurrentFocus(mCurrentChFlags);
        LogUtil.d("Selected Position = " + mSelected);

        if (mSelected != -1) {
            if (mCurrentSzLines[mSelected] != null) {
                LogUtil.d("         ItemName = " + mCurrentSzLines[mSelected]);
            }
        }

        refreshScreen(mCurrentChFlags, mCurrentSzLines, true, needUpdate);
    }
}
