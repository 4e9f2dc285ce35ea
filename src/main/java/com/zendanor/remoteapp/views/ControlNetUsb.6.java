package com.zendanor.remoteapp.views;

import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.FavoritesInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.NetworkDialog;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ControlNetUsb extends CommonControlLayout implements NetUsbListener {

    private final static Map<String, CharSequence> sChFlagMap = new HashMap<String, CharSequence>();

    private final static Map<String, String> sTopLayerItemMap;

    private final static List<String> sLidOffList;

    private final static List<String> sNetUsbFuncList;

    private final static List<String> sEraseTopAndSearchList;

    private final static List<String> sEraseSearchList;

    private final static List<String> sUnableTopList;

    private static NetworkStatus mNetworkStatus;
    private NetworkStatus mLastNetworkStatus = null;

    private NetUsbContentInfoDialog mContentInfoDialog;
    private NetworkDialog mPopupDialog;

    private LeftRightButtons mLeftRightButtons = null;

    private View mTabBar;
    private RelativeLayoutEx mUSBBtnLayout;


    private ListView mList = null;
    private HashMap<Integer, ImageButton> mTabMap = new HashMap<Integer, ImageButton>();

    List<NetUsbItem> mListArray = new ArrayList<NetUsbItem>();

    private DlnaManagerCommon mDlnaManagerCommon = null;
    private String[] mCurrentSzLines;
    private String[] mCurrentChFlags;
    private int mCurrentScreenShow = -1;
    private int mCurrentMode = 1;
    private boolean mCurrentNetP = false;
    private int mCurrentPlayStatus = 2;
    private boolean mIsAvReceiver = false;
    private boolean mIsTop = false;
    private boolean mIsOverLayer = false;
    private boolean mIsFirstLayer = false;
    private String mCurrentScreen = "";
    private String mCurrentScreenId = "";
    private boolean mIsScreenChanged = false;
    private int mSzLineChanged = -1;
    private int mChFlagsChanged = -1;
    private int mListMax = 0;
    private boolean mIsListMaxChanged = false;

    boolean mIsEnableBrowseScroll = false;

    private boolean mIsPlaybackEnable = false;

    private int mFavoriteKind = 0;

    @Override
    public void onNotifyNetworkStatus(NetworkStatus nwStatus) {
        loggingNetworkStatus(nwStatus);
        // Recorded before any early return, unlike mNetworkStatus, which only takes statuses that
        // pass the filters below.
        mLastNetworkStatus = nwStatus;

        updateBackground(nwStatus, true);
        // While playback is enabled, only the background follows the status; screen, list and tab
        // state stay frozen.
        if (mIsPlaybackEnable) {
            LogUtil.d("mIsPlaybackEnable :" + mIsPlaybackEnable);
            return;
        }
        if (isIllegalScridValue(nwStatus)) {
            return;
        }

        if (startToPlayBack(nwStatus)) {
            return;
        }

        if(isIgnoreScreenTransition(nwStatus)){
            // Shows a 30000 ms (30 s) progress timeout and ignores this status, so none of the
            // current-state fields below are updated.
            showProgressWithTimeOut(30000);
            return;
        }

        // Must be computed before mNetworkStatus is overwritten: it compares the previous status's
        // lines with the incoming ones. It stays false for the first status received.
        boolean isSameList = false;
        if ((mNetworkStatus != null)
                && (isChangedList(mNetworkStatus.getSzLines(), nwStatus.getSzLines()) == 0)) {
            isSameList = true;
        }

        // mNetworkStatus is static, so the last accepted status is shared by every instance and
        // outlives this view.
        mNetworkStatus = nwStatus;
        mCurrentPlayStatus = nwStatus.getPlayStatus();
        mCurrentMode = nwStatus.getModeStatus();
        mCurrentNetP = nwStatus.isNetP();

        if (!mCurrentScreen.equalsIgnoreCase(nwStatus.getScreen())) {
            mIsScreenChanged = true;
            mCurrentScreen = nwStatus.getScreen();
        }
        mCurrentScreenId = nwStatus.getScreenId();

        if (mListMax != mNetworkStatus.getListMax()) {
            mIsListMaxChanged = true;
            mListMax = mNetworkStatus.getListMax();
        }

        if (mIsListMaxChanged || mIsScreenChanged) {
            // Browse scrolling needs at least 8 entries; for example, a ListMax of 7 never
            // scrolls.
            mIsEnableBrowseScroll = isEnableBrowseScroll() && mListMax >= 8;
        }

        mChFlagsChanged = isChangedList(mCurrentChFlags, nwStatus.getChFlags());
        mCurrentChFlags = nwStatus.getChFlags();
        mSzLineChanged = isChangedList(mCurrentSzLines, nwStatus.getSzLines());
        mCurrentSzLines = nwStatus.getSzLines();

        // Define top of layer.
        if (mIsAvReceiver) {
            // An AV receiver tracks the top of the tree; other devices track the over-layer and
            // first-layer state instead.
            mIsTop = isTop(mCurrentChFlags);
        } else {
            mIsOverLayer = isTop(mCurrentChFlags);
            mIsFirstLayer = isFirstLayerSystem(mCurrentNetP);
        }
        // Fast path: with the same screen and ListMax and the whole list already loaded, rows are
        // patched in place. The return skips the alerts, dialogs and tab refresh below.
        if (!mIsScreenChanged && !mIsListMaxChanged) {
            if (mIsEnableBrowseScroll && (mListArray.size() == mListMax)) {
                listUpdate(mCurrentSzLines, mCurrentChFlags);
                return;
            }
        } else {
            mIsEnableBrowseScroll = isEnableBrowseScroll() && mListMax >= 8;
        }

        // The checks run in order and the first match wins. A later condition is not evaluated
        // once an alert has been shown.
        if (sLidOffList.contains(mCurrentScreenId.trim())) {
            showAlert();
        } else if (isNotSupportOnlineServiceLoginScreen(mNetworkStatus)) {
            showAlert();
        } else if (!isDisplaySpotifyAccScreen(mNetworkStatus)) {
            showAlert();
        } else if (isBrowsMsgShow(mNetworkStatus)) {
            // Screen id "233" gets an alert instead of the browse message.
            if (mNetworkStatus.getScreenId().equals("233")) {
                showAlert();
            } else {
                showBrowsMsg();
            }
        } else if (isRadioMsgShow(mNetworkStatus)) {
            showRadioMsg(mNetworkStatus);
        } else if (isSameList) {
            if (mNetworkStatus.getModeStatus() == 3) {
                createNetworkDialog(mNetworkStatus);
            } else if (mNetworkStatus.getModeStatus() == 2) {
                createNetworkDialog(mNetworkStatus);
                if (mPopupDialog == null || mPopupDialog.getPopupType() == -1) {
                    showAlert();
                }
            } else if (mNetworkStatus.getModeStatus() == 1) {
                showList(mNetworkStatus);
            }
        }

        // Update for screen changed.
        if (mPopupDialog != null) {
            clearPopupBackground();
        } else {
            String currentFunction = "";
            if (!mCurrentScreen.equalsIgnoreCase("")) {
                // The function is the screen text before the last dot; for example, "Favorites.1"
                // gives "Favorites".
                if (mCurrentScreen.contains(".")) {
                    currentFunction = mCurrentScreen.substring(0, mCurrentScreen.lastIndexOf("."));
                } else {
                    currentFunction = mCurrentScreen;
                }
            }
            if (!currentFunction.equalsIgnoreCase("")) {
                if ("LID_OFF_TARGET".equalsIgnoreCase(currentFunction)) {
                    dispCursor();
                }

                if (currentFunction.equalsIgnoreCase("Internet Radio")) {
                    ShortcutInfo shortcut = mDlnaManagerCommon.getRenderer().getShortcutByFunctionName(mZoneNo,
                            4, currentFunction);
                    if ((shortcut != null) && (shortcut instanceof NetUsbInfo)) {
                        NetUsbInfo netUsbInfo = (NetUsbInfo) shortcut;
                        if (netUsbInfo.getTag() == ElementTag.InternetRadio) {
                            // Returning here skips screenUpdate, so mIsScreenChanged and
                            // mIsListMaxChanged stay set until a later status reaches the reset
                            // below.
                            return;
                        }
                    }
                } else {
                    setTabButton(currentFunction);
                    LogUtil.d("setTitleButtonLeft");
                    setTitleButtonLeft(mNetworkStatus);
                }
            }

            screenUpdate(mCurrentChFlags, mCurrentSzLines);
            // The flags are cleared only after screenUpdate has consumed them.
            mIsScreenChanged = false;
            mIsListMaxChanged = false;

            // The USB panel is closed whenever the current function is not iPod/USB and the panel
            // is still visible.
            if (!mShortcutInfo.getFunctionName().equalsIgnoreCase("iPod/USB")) {

                if(mUSBBtnLayout.getVisibility() == View.VISIBLE){
                    animateCloseUsbLayout();
                }
            }

            LogUtil.d("ScreenId : " + mNetworkStatus.getScreenId());
            LogUtil.d("Screen   : " + mNetworkStatus.getScreen());
            LogUtil.d("Current Function : " + currentFunction);
        }
    }

    private void loggingNetworkStatus(NetworkStatus status) {
        if (status == null) {
            return;
        }
        LogUtil.d("NetworkStatus");
        LogUtil.d("        Title : " + status.getTitle());
        LogUtil.d("       Screen : " + status.getScreen());
        LogUtil.d("     ScreenID : " + status.getScreenId());
        LogUtil.d("         Mode : " + status.getModeStatus());
        LogUtil.d("     Contents : " + status.getPlayContents());
        LogUtil.d("   PlayStatus : " + status.getPlayStatus());
        LogUtil.d("      ListMax : " + status.getListMax());
        LogUtil.d("       Repeat : " + status.getRepeat());
        LogUtil.d("      Shuffle : " + status.getShuffle());
        LogUtil.d("      Thumbs : " + status.getThumbs());
        loggingFlags("       szLine :", "          ", status.getSzLines());
        loggingFlags("       chFlag :", "          ", status.getChFlags());
    }

    /**
     * Returns true and stops at the first null element, so later elements are not logged. A null
     * head is logged as an empty prefix.
     */
    private boolean loggingFlags(String title, String head, String[] flags) {
        if (title != null) {
            LogUtil.d(title);
        }
        if (flags != null) {
            int index = 0;
            for (String flag : flags) {
                if (head == null) {
                    head = "";
                }
                if (flag == null) {
                    LogUtil.w(head + "[" + index + "] = null");
                    return true;
                } else {
                    LogUtil.d(head + "[" + index + "] = " + flag);
                }
                index++;
            }
        }
        return false;
    }

    private void listUpdate(String[] szLines, String[] sChFlags){

        // Row 0 is skipped; rows with both an empty flag and empty text are ignored.
        for (int i = 1; i < szLines.length; i++) {
            if (!sChFlags[i].equalsIgnoreCase("") || !szLines[i].equalsIgnoreCase("")) {
                // A paging line such as "[3/25]" ends the scan. Splitting on "/" gives "[3" and
                // "25]", then splitting on "]" gives "25".
                if(sChFlags[i].equalsIgnoreCase("") && szLines[i].contains("[") && szLines[i].contains("/") && szLines[i].contains("]")){

                    String paging = szLines[i];
                    String[] splitPaging = paging.split("/");

                    if(splitPaging.length > 1 ){

                        String[] stripPaging = splitPaging[1].split("]");

                        if(stripPaging.length > 0){

                            String listCount = stripPaging[0].trim();
                            LogUtil.d("List Number = " + listCount);
                            Integer.valueOf(listCount);
                        }
                    }
                    break;
                }

                NetUsbItem item = createNetUsbItem(szLines[i], sChFlags[i]);
                int pos = 0;
                // The list position is offset by the row index. With position 1 and i = 1, pos is
                // 2, which maps to array index 0.
                pos = mNetworkStatus.getListPosition() + i;
                if ( pos - 1 <= mListArray.size()){
                    mListArray.set(pos - 2, item);
                    if (mContentInfoDialog != null
                            && mContentInfoDialog.getPosition() == pos - 2) {
                        mContentInfoDialog.setNetUsbItem(item);
                    }
                }
            }
        }

        ((BaseAdapter)this.mList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * BACK is the default. For an AV receiver, the browse-tree root gets no button.
     * isEnableBackButton can clear the button in either case.
     */
    private void setTitleButtonLeft(NetworkStatus nwStatus) {
        LeftRightButtons.ButtonType leftButton = LeftRightButtons.ButtonType.BACK;
        // Only back button is enabled if it is not av receiver.
        if (mIsAvReceiver) {
            if (nwStatus != null) {
                // Only used for logging; the decision rests on isBrowseTreeRoot.
                boolean isTop = isTop(nwStatus.getChFlags());
                LogUtil.d("top = " + isTop);
                if (isBrowseTreeRoot()) {
                    leftButton = LeftRightButtons.ButtonType.NONE;
                }
            }
        }
        if (!isEnableBackButton(nwStatus)) {
            leftButton = LeftRightButtons.ButtonType.NONE;
        }
        LogUtil.d("left = " + leftButton);
        mLeftRightButtons.setButtonType(LeftRightButtons.ButtonPosition.LEFT, leftButton);

    }

    // Tab indexes: 0 = USB, 1 = TOP, 2 = SEARCH, 3 = filter favorite
    private void setTabButton(String currentFunction) {
        LogUtil.d("currentFunction = " + currentFunction);

        // Every alternative is guarded by !mIsAvReceiver, so an AV receiver always keeps the tab
        // bar.
        if (!mIsAvReceiver && (currentFunction.equalsIgnoreCase("Spotify") ||
                (!mIsAvReceiver && currentFunction.equalsIgnoreCase("258")) ||
                currentFunction.equalsIgnoreCase("browsemsg1") ||
                currentFunction.equalsIgnoreCase("popup2") ||
                currentFunction.equalsIgnoreCase("popup4") ||
                currentFunction.equalsIgnoreCase("Other"))) {
            mTabBar.setVisibility(View.GONE);
            return;

        }
        mTabBar.setVisibility(View.VISIBLE);

        // TOP starts INVISIBLE and is never made visible in this method; only its enabled state
        // changes further down.
        mTabMap.get(1).setVisibility(View.INVISIBLE);

        if (!isEnableBack(mNetworkStatus)) {
            mTabMap.get(0).setVisibility(View.INVISIBLE);
            mTabMap.get(2).setVisibility(View.INVISIBLE);
            mTabMap.get(3).setVisibility(View.GONE);
        } else {
            if (mCurrentScreenShow == 2 || mCurrentScreenShow == 3 || mCurrentScreenShow == 1) {
                mTabMap.get(0).setVisibility(View.INVISIBLE);
                mTabMap.get(2).setVisibility(View.INVISIBLE);
                mTabMap.get(3).setVisibility(View.GONE);
            } else {
                if (sNetUsbFuncList.contains(currentFunction) || mCurrentScreen.equalsIgnoreCase("home")) {
                    mTabMap.get(0).setVisibility(View.INVISIBLE);
                    mCurrentScreenId.trim().equals("208");
                    mTabMap.get(2).setVisibility(View.INVISIBLE);
                    mTabMap.get(3).setVisibility(View.GONE);
                } else {
                    if (sLidOffList.contains(mCurrentScreenId.trim())) {
                        mTabMap.get(0).setVisibility(View.INVISIBLE);
                        mTabMap.get(2).setVisibility(View.INVISIBLE);
                        mTabMap.get(3).setVisibility(View.GONE);

                    } else {
                        mTabMap.get(0).setVisibility(View.INVISIBLE);
                        mTabMap.get(2).setVisibility(View.INVISIBLE);
                        mTabMap.get(3).setVisibility(View.GONE);
                        // The USB tab is the only one that can become VISIBLE in this branch, and
                        // only for iPod/USB when the renderer allows a port change.
                        if(mShortcutInfo.getFunctionName().equalsIgnoreCase("iPod/USB") &&
                                mDlnaManagerCommon.getRenderer().isAvailableChangeUsbPort(mZoneNo)){
                            mTabMap.get(0).setVisibility(View.VISIBLE);
                        }
                        sEraseTopAndSearchList.contains(mCurrentScreenId.trim());
                        mTabMap.get(1).setEnabled(!sUnableTopList.contains(mCurrentScreenId.trim()) && mIsAvReceiver);
                        if (!sEraseTopAndSearchList.contains(mCurrentScreenId.trim())
                                && !sEraseSearchList.contains(mCurrentScreenId.trim())) {
                            int icon = mNetworkStatus.getIconId();
                            // The search tab shows only for icon ids 27 and 22; any other id
                            // removes it from the layout.
                            if (icon == 27 || icon == 22) {
                                mTabMap.get(2).setVisibility(View.VISIBLE);
                            } else {
                                mTabMap.get(2).setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }

        RendererInfo renderer = mDlnaManagerCommon.getRenderer();
        FavoritesInfo favoritesInfo = null;
        // instanceof is false for null, so a missing or different shortcut leaves favoritesInfo
        // null. In that case the filter is treated as not disabled.
        if (renderer.getShortcutByFunctionName(mZoneNo, 4, "Favorites") instanceof FavoritesInfo) {
            favoritesInfo = (FavoritesInfo) renderer.getShortcutByFunctionName(mZoneNo, 4, "Favorites");
        }
        boolean isDisableFilteredFavorite = (favoritesInfo == null ? false : favoritesInfo.isDisableFilteredFavorite());

        // On Favorites, only the filter tab remains. Its icon follows mFavoriteKind 0–4, and any
        // other value hides it.
        if(currentFunction.equalsIgnoreCase("Favorites") && !isDisableFilteredFavorite){
            mTabMap.get(0).setVisibility(View.GONE);
            mTabMap.get(1).setVisibility(View.GONE);
            mTabMap.get(2).setVisibility(View.GONE);
            mTabMap.get(3).setVisibility(View.VISIBLE);

            if (mFavoriteKind == 0) {
                mTabMap.get(3).setImageDrawable(getContext().getResources()
                        .getDrawable(R.drawable.source_favorites));
            } else if (mFavoriteKind == 1) {
                mTabMap.get(3).setImageDrawable(getContext().getResources()
                        .getDrawable(R.drawable.source_internet_radio));
            } else if (mFavoriteKind == 2) {
                mTabMap.get(3).setImageDrawable(getContext().getResources()
                        .getDrawable(R.drawable.source_media_server));
            } else if (mFavoriteKind == 3) {
                mTabMap.get(3).setImageDrawable(getContext().getResources()
                        .getDrawable(R.drawable.source_pandora));
            } else if (mFavoriteKind == 4) {
                mTabMap.get(3).setImageDrawable(getContext().getResources()
                        .getDrawable(R.drawable.source_siriusxm));
            } else {
                mTabMap.get(3).setVisibility(View.GONE);
            }
        } else {
            mTabMap.get(3).setVisibility(View.GONE);
        }

        LogUtil.d("--- TabButtonVisility ---");
        LogUtil.d("USB    : " + exchangeVisibility(mTabMap.get(0)));
        LogUtil.d("TOP    : " + exchangeVisibility(mTabMap.get(1)));
        LogUtil.d("SEARCH : " + exchangeVisibility(mTabMap.get(2)));
        LogUtil.d("FilterFavorite : " + exchangeVisibility(mTabMap.get(3)));
        LogUtil.d("-------------------------");

        // Counts tabs that are not GONE and logs an error whenever that count is not 4.
        int visibleCount = 0;
        for (int i = 0; i < 4; i++) {
            if (mTabMap.get(i).getVisibility() != View.GONE) {
                visibleCount++;
            }
        }
        if (visibleCount != 4) {
            LogUtil.e("Miss set the visility of the TabButton!!!");
            LogUtil.e("visibleCount : " + visibleCount);
        }


    }

    /**
     * Returns an empty string for any value other than the three visibility constants.
     */
    private String exchangeVisibility(View view) {
        int visility = view.getVisibility();
        switch (visility) {
        case View.VISIBLE:
            return "VISIBLE";
        case View.INVISIBLE:
            return "INVISIBLE";
        case View.GONE:
            return "GONE";
        }
        return "";
    }

    /**
     * Later checks override earlier ones, so precedence runs from the station flags to Playable,
     * then Photos, then Folder. A folder with empty text gets no icon.
     */
    private NetUsbItem createNetUsbItem(String text, String chFlag){
        NetUsbItem.IconType icon = NetUsbItem.IconType.OTHER;
        if (chFlag.contains(sChFlagMap.get("Folder"))) {
            icon = NetUsbItem.IconType.CONTAINER;
            if (text.equalsIgnoreCase("")) {
                icon = NetUsbItem.IconType.NONE;
            }
        }
        if (chFlag.contains(sChFlagMap.get("Photos"))) {
            icon = NetUsbItem.IconType.PHOTO;
        }
        if (chFlag.contains(sChFlagMap.get("Playable"))) {
            icon = NetUsbItem.IconType.PLAYABLE;
        }
        if (chFlag.contains(sChFlagMap.get("Radio Station Playable"))) {
            icon = NetUsbItem.IconType.INTERNET_RADIO;
        }
        if (chFlag.contains(sChFlagMap.get("Now Playing Station"))) {
            icon = NetUsbItem.IconType.INTERNET_RADIO;
        }

        ShortcutInfo shortcut = null;
        iLoop:
        for (Map.Entry<String, String> entry : sTopLayerItemMap.entrySet()) {
            // Top-layer keys are matched as substrings of the flag. A control type of 9 or 10
            // marks the item as a function and stops the scan.
            if (chFlag.contains(entry.getKey())) {
                shortcut = mDlnaManagerCommon.getRenderer().getShortcutByFunctionName(mZoneNo, 4, text);
                if (shortcut != null) {
                    int controlType = shortcut.getControlType();
                    switch (controlType) {
                    case 9:
                    case 10:
                        icon = NetUsbItem.IconType.FUNCTION;
                        break iLoop;
                    }
                }
            }
        }
        // shortcut holds the lookup for the last matching key even when it did not set the
        // FUNCTION icon.
        NetUsbItem item = new NetUsbItem(text, icon, shortcut, chFlag);
        return item;
    }

    /**
     * Returns null when the zone status or renderer is missing. A source shortcut is replaced by
     * the input-source shortcut for index 1.
     */
    private ShortcutInfo getShortcutFromZoneStatus() {
        ShortcutInfo ret = null;
        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(mZoneNo);
        if(zoneStatus == null){
            LogUtil.w("ZoneStatus[" + mZoneNo + "] is null");
            return ret;
        }

        RendererInfo renderer = mDlnaManagerCommon.getRenderer();
        if (renderer != null) {
            ShortcutInfo shortcut = renderer.getShortcutByFunctionName(mZoneNo, 4, zoneStatus.getSelectedFunction());
            ret = shortcut;
            if (shortcut.isSourceShortcut()) {
                ret = HomeStatusHolder.getInputSourceShortcutInfo(1, mDlnaManagerCommon.getRenderer());
            }
        }
        return ret;
    }

}
