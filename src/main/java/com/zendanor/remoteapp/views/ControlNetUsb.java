/*
 * Runs a network/USB browsing screen: renderer status arrives through the NetUsbListener
 * callbacks, its chFlags and szLines arrays become list rows, message panes, alert text or
 * NetworkDialog popups, and taps go back as cursor, page and popup commands through NetUsbControl.
 * A status comes once per request (refreshControl sets mRequestStatus and onNotifyStatusObtained
 * consumes it) or is pushed through onNotifyNetworkStatus; both paths update the cached screen,
 * screen ID, list size and arrays before refreshScreen redraws. Browse-scroll lists use
 * placeholder rows that AsyncTasks fill by polling the static mNetworkStatus. uninit stops tasks,
 * timers and dialogs and releases the control.
 */
package com.zendanor.remoteapp.views;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.playback.PlaybackFragment;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.LeftCheckedTextView;
import com.zendanor.remoteapp.widget.NetworkDialog;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.inputmethod.InputMethodManager;
import androidx.fragment.app.FragmentTransaction;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.playback.ControlBase;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import android.os.AsyncTask;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import com.zendanor.remoteapp.adapter.NetUsbArrayAdapter;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.FavoritesInfo;
import com.zendanor.remoteapp.widget.CommonDialog;
import java.util.Arrays;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import android.content.res.Resources;
import android.view.KeyEvent;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetworkShortcutInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import android.widget.AdapterView;
import com.zendanor.remoteapp.DMFAHandler;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;
import android.content.Intent;
import android.net.Uri;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

/**
 * Implements NetUsbListener so that the NetUsbControl created with this as its listener reports
 * status, notifications and connection changes back here; the overridden refreshControl, onPaused
 * and uninit hooks from CommonControlLayout drive its lifecycle.
 */
public class ControlNetUsb extends CommonControlLayout implements NetUsbListener {
    /**
     * Screen IDs as reported by NetworkStatus.getScreenId(); they are compared as strings,
     * sometimes after trim, and are grouped into the static lists below that decide which screens
     * block back, block list selection, count as login screens or hide tabs.
     */
    private static final String SCREENID_SPOTIFY_CONFIRMATION_ACCEPT = "276";
    private static final String SCREENID_SPOTIFY_LOGIN_CONF = "277";
    private static final String SCREENID_SPOTIFY_LOGIN_ACCOUNT = "275";
    private static final String SCREENID_SPOTIFY_LOGIN_START = "274";
    private static final String SCREENID_IPOD_CONTROL_SCREEN = "176";
    private static final String SCREENID_233 = "233";
    private static final String SCREENID_LAST_FM_TAG_SEARCH_SCREEN = "244";
    private static final String SCREENID_LASTFM_LOGIN_ACCOUNT = "256";
    private static final String SCREENID_LASTFM_LOGIN_ACCOUNT2 = "239";
    private static final String SCREENID_LASTFM_LOGIN_PRE = "240";
    private static final String SCREENID_PANDRA_LOGIN_NEWACCOUNT = "266";
    private static final String SCREENID_PANDRA_LASTFM_LOGIN_WAIT = "208";
    private static final String SCREENID_SIRIUSXM_TRIALACCOUNT20 = "311";
    private static final String SCREENID_LASTFM_LOGIN_START = "255";
    private static final String SCREENID_PANDRA_LOGIN_ACCOUNT = "227";
    private static final String SCREENID_PANDRA_LOGIN_START = "235";
    private static final String SCREENID_PANDRA_LOGIN_PRE = "228";
    private static final String SCREENID_SIRIUSXM_LOGIN_PRE = "288";
    private static final String SCREENID_SIRIUSXM_LOGIN_START = "289";
    private static final String SCREENID_SIRIUSXM_LOGIN_ACCOUNT = "290";
    private static final String SCREENID_SIRIUSXM_LOGIN_WAIT = "292";
    private static final String SCREENID_SIRIUSXM_LOGIN_NEWACCOUNT = "293";
    private static final String SCREENID_SIRIUSXM_ACCOUNT_USE = "297";
    private static final String SCREENID_SIRIUSXM_TIMEOUT = "298";
    private static final String SCREENID_CONTEXT = "122";

    private static final String SCREENID_SIRIUSXM_ACCOUNTINFO = "283";
    private static final String FUNCNAME_NETWORK = "NETWORK";
    private static final String NETWORK_TOP_SCRID = "home";
    private static final String SWITCH = "Switch";
    private static final String SCREEN_RADIOMSG = "radiomsg";
    private static final String SCREEN_BROWSEMSG1 = "browsemsg1";
    private static final String SCREEN_BROWSEMSG2 = "browsemsg2";
    private static final String SCREEN_BROWSEMSGREADONKY = "browsemsgreadonly";
    /**
     * Keys are single chFlag characters; isTop treats any row whose flags contain one of them as a
     * top layer on older API renderers, and createNetUsbItem uses them to look up a source
     * shortcut by the row text.
     */
    private static final Map<String, String> sTopLayerItemMap;
    private static final List<String> sLidOffList;
    private static final HashMap<String, String> sOnlineServiceLoginMap;
    private static final String SCREEN_SPOTIFY_TOP = "Spotify.1";
    private static final List<String> sBackUnableList;
    private static final List<String> sBackgroundClearPopupList;
    // Screen ID and Shortcut function
    private static final HashMap<String, String> sScreenIDFunctionMap;
    private static final List<String> sUnableListSelectScreenIDList;
    private static final List<String> sIllegalScridValueList;
    private static final List<String> sSpotifyAccEnterCheckScreenList;
    private static final List<String> sSystemFirstLayerList;
    private static final Map<String, String> sPicPlayViewSupportMap;
    private static final List<String> sNetUsbFuncList;
    private static final List<String> sEraseTopAndSearchList;
    private static final List<String> sEraseSearchList;
    private static final List<String> sUnableTopList;

    /**
     * Polling and pacing intervals in milliseconds: SCROLL_INTERVAL paces the scroll-position
     * polling loops, CURSOR_INTERVAL spaces consecutive cursor commands, and
     * INTERVAL_TIME_GO_BROWSE delays closing the playback view in goBrowse.
     */
    private static final int SCROLL_INTERVAL = 250;
    private static final int CURSOR_INTERVAL = 250;
    private static final int INTERVAL_TIME_GO_BROWSE = 1000;
    /**
     * Maps readable names to chFlag substrings; only the Folder, Photos, Playable, Radio Station
     * Playable and Now Playing Station entries are read, by createNetUsbItem, while
     * getCurrentFocus searches the literal "s" that the Selected entry also holds.
     */
    private static final Map<String, CharSequence> sChFlagMap = new HashMap<String, CharSequence>();
    static {
        sChFlagMap.put("Selected", "s");
        sChFlagMap.put("Favorites", "B");
        sChFlagMap.put("Internet Radio", "D");
        sChFlagMap.put("Media Server", "E");
        sChFlagMap.put("Media Server", "S");
        sChFlagMap.put("USB", "G");
        sChFlagMap.put("iPod", "J");
        sChFlagMap.put("USB/iPod", "G");
        sChFlagMap.put("iPod/USB", "J");
        sChFlagMap.put("Flickr", "I");
        sChFlagMap.put("Last.fm", "P");
        sChFlagMap.put("Napster", "H");
        sChFlagMap.put("Pandora", "N");
        sChFlagMap.put("Rhapsody", "C");
        sChFlagMap.put("SiriusXM", "K");
        sChFlagMap.put("Spotify", "!");
        sChFlagMap.put("Folder", "d");
        sChFlagMap.put("Recently Played", "F");
        sChFlagMap.put("Input Charactor", "i");
        sChFlagMap.put("Album list", "f");
        sChFlagMap.put("Artist list", "h");
        sChFlagMap.put("Tracks list", "j");
        sChFlagMap.put("Album", "a");
        sChFlagMap.put("Rating Star", "u");
        sChFlagMap.put("Artists", "g");
        sChFlagMap.put("Playable", "p");
        sChFlagMap.put("Photos", "b");
        sChFlagMap.put("Station/Channel list", "k");
        sChFlagMap.put("Radio Station", "c");
        sChFlagMap.put("Radio Station Playable", "cp");
        sChFlagMap.put("Now Playing Station", "cpP");
        sChFlagMap.put("Search", "q");
        sChFlagMap.put("Add", "m");
        sChFlagMap.put("Remove this Contact", "n");
        sChFlagMap.put("Context Menu", "M");

        // Reverse lookup from a top-layer chFlag character to the function it stands for; only the
        // keys are read by this class.
        sTopLayerItemMap = new HashMap<String, String>();
        sTopLayerItemMap.put("B", "Favorites");
        sTopLayerItemMap.put("D", "Internet Radio");
        sTopLayerItemMap.put("E", "Media Server");
        sTopLayerItemMap.put("I", "Flickr");
        sTopLayerItemMap.put("J", "iPod");
        sTopLayerItemMap.put("G", "USB");
        sTopLayerItemMap.put("P", "Last.fm");
        sTopLayerItemMap.put("H", "Napster");
        sTopLayerItemMap.put("N", "Pandora");
        sTopLayerItemMap.put("C", "Rhapsody");
        sTopLayerItemMap.put("K", "SiriusXM");
        sTopLayerItemMap.put("!", "Spotify");

        sLidOffList = new ArrayList<String>();

        // Keys are the login screen IDs; a null value accepts any screen name, while a non-null
        // value, here SCREEN_RADIOMSG for the login start screens, must equal getScreen() for
        // isOnlineServiceLoginScreenValid to pass.
        sOnlineServiceLoginMap = new HashMap<String, String>();
        sOnlineServiceLoginMap.put(SCREENID_PANDRA_LOGIN_PRE, null);
        sOnlineServiceLoginMap.put(SCREENID_LASTFM_LOGIN_PRE, null);
        sOnlineServiceLoginMap.put(SCREENID_SIRIUSXM_LOGIN_PRE, null);
        sOnlineServiceLoginMap.put(SCREENID_PANDRA_LOGIN_START, SCREEN_RADIOMSG);
        sOnlineServiceLoginMap.put(SCREENID_LASTFM_LOGIN_START, SCREEN_RADIOMSG);
        sOnlineServiceLoginMap.put(SCREENID_SIRIUSXM_LOGIN_START, SCREEN_RADIOMSG);
        sOnlineServiceLoginMap.put(SCREENID_PANDRA_LOGIN_ACCOUNT, null);
        sOnlineServiceLoginMap.put(SCREENID_LASTFM_LOGIN_ACCOUNT, null);
        sOnlineServiceLoginMap.put(SCREENID_LASTFM_LOGIN_ACCOUNT2, null);
        sOnlineServiceLoginMap.put(SCREENID_SIRIUSXM_LOGIN_ACCOUNT, null);
        sOnlineServiceLoginMap.put(SCREENID_PANDRA_LASTFM_LOGIN_WAIT, null);
        sOnlineServiceLoginMap.put(SCREENID_SIRIUSXM_LOGIN_WAIT, null);
        sOnlineServiceLoginMap.put(SCREENID_PANDRA_LOGIN_NEWACCOUNT, null);
        sOnlineServiceLoginMap.put(SCREENID_SIRIUSXM_LOGIN_NEWACCOUNT, null);

        // Screens listed here make isEnableBack false, which removes the left back button and
        // hides the USB, search and filtered-favorite tabs.
        sBackUnableList = new ArrayList<String>();
        sBackUnableList.add(SCREENID_PANDRA_LOGIN_PRE);
        sBackUnableList.add(SCREENID_LASTFM_LOGIN_PRE);
        sBackUnableList.add(SCREENID_SIRIUSXM_LOGIN_PRE);
        sBackUnableList.add(SCREENID_PANDRA_LASTFM_LOGIN_WAIT);
        sBackUnableList.add(SCREENID_SIRIUSXM_LOGIN_WAIT);

        // When a popup is open on one of these screen IDs, clearPopupBackground blanks the list,
        // messages and title behind it through showNon.
        sBackgroundClearPopupList = new ArrayList<String>();
        sBackgroundClearPopupList.add(SCREENID_PANDRA_LOGIN_NEWACCOUNT);
        sBackgroundClearPopupList.add(SCREENID_SIRIUSXM_LOGIN_NEWACCOUNT);
        sBackgroundClearPopupList.add(SCREENID_SIRIUSXM_ACCOUNT_USE);
        sBackgroundClearPopupList.add(SCREENID_SIRIUSXM_TIMEOUT);
        sBackgroundClearPopupList.add("229");
        sBackgroundClearPopupList.add("237");
        sBackgroundClearPopupList.add("238");

        // Login screen IDs mapped to the function name used for the shortcut lookup;
        // getShortcutFromNetworkStatus tries this map first and only derives the function from the
        // screen name when an ID is missing here.
        sScreenIDFunctionMap = new HashMap<String, String>();
        sScreenIDFunctionMap.put(SCREENID_PANDRA_LOGIN_PRE, "Pandora");
        sScreenIDFunctionMap.put(SCREENID_PANDRA_LOGIN_START, "Pandora");
        sScreenIDFunctionMap.put(SCREENID_PANDRA_LOGIN_ACCOUNT, "Pandora");
        sScreenIDFunctionMap.put(SCREENID_PANDRA_LOGIN_NEWACCOUNT, "Pandora");

        sScreenIDFunctionMap.put(SCREENID_LASTFM_LOGIN_PRE, "Last.fm");
        sScreenIDFunctionMap.put(SCREENID_LASTFM_LOGIN_START, "Last.fm");
        sScreenIDFunctionMap.put(SCREENID_LASTFM_LOGIN_ACCOUNT, "Last.fm");
        sScreenIDFunctionMap.put(SCREENID_LASTFM_LOGIN_ACCOUNT2, "Last.fm");

        sScreenIDFunctionMap.put(SCREENID_SIRIUSXM_LOGIN_PRE, "SiriusXM");
        sScreenIDFunctionMap.put(SCREENID_SIRIUSXM_LOGIN_START, "SiriusXM");
        sScreenIDFunctionMap.put(SCREENID_SIRIUSXM_LOGIN_ACCOUNT, "SiriusXM");
        sScreenIDFunctionMap.put(SCREENID_SIRIUSXM_LOGIN_WAIT, "SiriusXM");
        sScreenIDFunctionMap.put(SCREENID_SIRIUSXM_LOGIN_NEWACCOUNT, "SiriusXM");

        // showList disables the ListView on these screen IDs, so rows stay visible but cannot be
        // tapped.
        sUnableListSelectScreenIDList = new ArrayList<String>();
        sUnableListSelectScreenIDList.add(SCREENID_PANDRA_LOGIN_PRE);
        sUnableListSelectScreenIDList.add(SCREENID_LASTFM_LOGIN_PRE);
        sUnableListSelectScreenIDList.add(SCREENID_SIRIUSXM_LOGIN_PRE);
        sUnableListSelectScreenIDList.add(SCREENID_PANDRA_LASTFM_LOGIN_WAIT);
        sUnableListSelectScreenIDList.add(SCREENID_SIRIUSXM_LOGIN_WAIT);
        sUnableListSelectScreenIDList.add(SCREENID_SIRIUSXM_ACCOUNTINFO);

        // isFirstLayerSystem also counts these IDs as a first layer when the screen name itself
        // does not end in .1.
        sSystemFirstLayerList = new ArrayList<String>();
        sSystemFirstLayerList.add(SCREENID_SPOTIFY_LOGIN_START);
        sSystemFirstLayerList.add(SCREENID_PANDRA_LOGIN_START);
        sSystemFirstLayerList.add(SCREENID_LASTFM_LOGIN_START);
        sSystemFirstLayerList.add(SCREENID_SIRIUSXM_LOGIN_START);

        // Statuses with these screen IDs are dropped by isIllegalScridValue before any cached
        // field is updated, and the list tasks are cancelled.
        sIllegalScridValueList = new ArrayList<String>();
        sIllegalScridValueList.add("248");

        // Key is a substring searched in the screen name, value is the function name whose
        // NetUsbInfo decides isEnablePicPlayView; for example a screen name containing USB looks
        // up iPod/USB.
        sPicPlayViewSupportMap = new HashMap<String, String>();
        sPicPlayViewSupportMap.put("Flickr", "Flickr");
        sPicPlayViewSupportMap.put("USB", "iPod/USB");

        // Functions for which setTabButton hides the search tab; List.contains is case-sensitive,
        // so an entry matches only a currentFunction spelled exactly the same.
        sNetUsbFuncList = new ArrayList<String>();
        sNetUsbFuncList.add("Flickr");
        sNetUsbFuncList.add("Pandora");
        sNetUsbFuncList.add("Last.fm");
        sNetUsbFuncList.add("Favorites");
        sNetUsbFuncList.add("SIRIUSXM");
        sNetUsbFuncList.add("Spotify");

        // setTabButton leaves the search icon untouched on IDs in either of these lists, keeping
        // the INVISIBLE state it set just before.
        sEraseTopAndSearchList = new ArrayList<String>();
        sEraseTopAndSearchList.add(SCREENID_CONTEXT);

        sEraseSearchList = new ArrayList<String>();
        sEraseSearchList.add(SCREENID_IPOD_CONTROL_SCREEN);
        sEraseSearchList.add(SCREENID_LAST_FM_TAG_SEARCH_SCREEN);
        sEraseSearchList.add("125");

        // The TOP tab is disabled on these screen IDs even for AV receivers.
        sUnableTopList = new ArrayList<String>();
        sUnableTopList.add("102.1");
        sUnableTopList.add("125");

        // On these screen IDs isDisplaySpotifyAccScreen requires getSpotifyAccEnter() to return 1;
        // otherwise the screen is replaced by the alert text.
        sSpotifyAccEnterCheckScreenList = new ArrayList<String>();
        sSpotifyAccEnterCheckScreenList.add(SCREENID_SPOTIFY_LOGIN_START);
        sSpotifyAccEnterCheckScreenList.add(SCREENID_SPOTIFY_LOGIN_ACCOUNT);
        sSpotifyAccEnterCheckScreenList.add(SCREENID_SPOTIFY_LOGIN_CONF);
    }

    private static final boolean ALWAYS_ENABLE_SPOTIFY_ACC_ENTER = false;
    private static final boolean DEBUG = true;

    /**
     * Keys of mTabMap together with USB_CHANGE and TOP; setTabButton walks keys 0 to 3 with
     * mTabMap.get, so every tab key must stay in that range and be registered in onFinishInflate.
     */
    private static final int SEARCH = 2;

    private static final int USB_CHANGE = 0;
    private static final int FILTERED_FAVORITE = 3;

    /**
     * Values stored in mCurrentScreenShow; SCREEN_LIST, SCREEN_BROWSE_MSG and SCREEN_RADIO_MSG
     * further down hold the same numbers 0, 2 and 3, so the two sets are compared interchangeably.
     */
    private static final int SCREEN_SHOW_LIST = 0;
    private static final int SCREEN_SHOW_ALERT = 1;
    private static final int SCREEN_SHOW_BROWSMSG = 2;
    private static final int SCREEN_SHOW_RADIOMSG = 3;
    private static final int SCREEN_SHOW_NON = -1;

    /**
     * Results of isChangedList: LIST_NO_CHANGED for equal arrays, LIST_MAX_CHANGED when the first
     * difference is a page counter row such as [3/20], LIST_IS_CHANGED otherwise.
     */
    private static final int LIST_IS_CHANGED = 0;
    private static final int LIST_NO_CHANGED = -1;
    private static final int LIST_MAX_CHANGED = 1;

    /**
     * Progress-dialog timeouts in milliseconds passed to showProgressWithTimeOut; the short one
     * follows simple cursor or page commands, the long one waits for a full status.
     */
    private static final int PROGRESS_TIME_OUT_SHORT = 2000;
    private static final int PROGRESS_TIME_OUT_LONG = 30000;
    /**
     * Flag-array row indexes of the buttons on browse message screens; selectButton moves the
     * cursor so the focus lands on index + 1, with the title row at index 0.
     */
    private static final int SCREEN_BROWSEMSG2_BUTTON1_INDEX = 5;
    private static final int SCREEN_BROWSEMSG2_BUTTON2_INDEX = 6;
    private static final int SCREEN_BROWSEMSG2_SIRIUSXM_BUTTON1_INDEX = 2;
    private static final int SCREEN_BROWSEMSG2_SIRIUSXM_BUTTON2_INDEX = 3;
    private static final int SCREEN_BROWSEMSG1_BUTTON1_INDEX = 6;
    private static final int SCREEN_BROWSEMSG2_SIRIUSXM_LINE_INDEX = 1;
    /**
     * Layer number after the last dot of a screen name that isFirstLayerSystem treats as the first
     * layer, as in a name ending in .1.
     */
    private static final int SYSTEM_FIRST_LAYER = 1;
    private static final int TAB_BUTTON_COUNT_SETTING = 4;
    private static final int TAB_BUTTON_COUNT_ALL = 4;
    /**
     * Keys for SaveStates; onPreViewRearrange and onPostViewRearrange write the same strings as
     * literals, so any key changed here must be changed there as well to keep save and restore
     * matched.
     */
    private static final String KEY_SAVE_LISTUPDATECHECK_TASK = "Key_Save_ControlNetUsb_ListUpdateCheckTask";
    private static final String KEY_SAVE_CURSORREQUEST = "Key_Save_ControlNetUsb_CursorRequest";
    private static final String KEY_SAVE_ISPAUSED = "Key_Save_ControlNetUsb_isPaused";
    private static final String KEY_SAVE_PLAYBACK_ENABLE = "Key_Save_ControlNetUsb_isPlaybackEnable";
    private static final String KEY_SAVE_LASTNETWORKSTATUS = "Key_Save_ControlNetUsb_LastNetworkStatus";
    private static final String KEY_SAVE_NETUSBITEMLIST = "Key_Save_ControlNetUsb_NetUsbItemList";
    private static final String KEY_SAVE_DISMISSPROGRESSTIMER_TASK = "Key_Save_ControlNetUsb_DismissProcressTimerTask";
    private static final String KEY_SAVE_NETWORKSTATUS = "Key_Save_ControlNetUsb_NetworkStatus";
    private static final String KEY_SAVE_ISENABLE_BROWSESCROLL = "Key_Save_ControlNetUsb_IsEnableBrowseScroll";
    private static final String KEY_SAVE_ISSCROLLLOCKED = "Key_Save_ControlNetUsb_IsScrollLocked";
    private static final String KEY_SAVE_ISSCROLLMONITORING = "Key_Save_ControlNetUsb_IsScrollMonitoring";
    private static final String KEY_SAVE_CURSOR_TASK = "Key_Save_ControlNetUsb_CursorTask";
    private static final String KEY_SAVE_SCROLLPOSITIONCHECK_TASK = "Key_Save_ControlNetUsb_ScrollPositionCheckTask";
    private static final String KEY_SAVE_BACKGROUNDMANAGER = "Key_Save_ControlNetUsb_BackgroundManager";
    private static final String KEY_SAVE_DISMISSPLAYONLYDIALOGTIMER_TASK = "Key_Save_ControlNetUsb_DismissPlayOnlyDialogTimerTask";
    private static final String KEY_SAVE_DLNAMANAGER = "Key_Save_ControlNetUsb_DlnaManager";
    private static final String KEY_SAVE_NETWORK_DIALOG = "Key_Save_ControlNetUsb_NetworkDialog";
    private static final String KEY_SAVE_PLAYONLY_DIALOG = "Key_Save_ControlNetUsb_`PlayOnlyDialog";
    private static final int DEFAULT_TRANSMITTANCE = 255;
    private static final int TRANSMITTANCE = 50;
    private static final String SCREENID_208 = "208";
    private static final String SCREENID_279 = "279";
    private static final String SCREENID_236 = "236";
    private static final int TOP = 1;
    /** NetUSB Control  */
    private NetUsbControl mNetUsbControl = null;
    /** Field of title bar */
    private CommonTitlebar mTitlebar = null;
    private LeftRightButtons mLeftRightButtons = null;
    /** ListView */
    private ListView mList = null;
    private View mListDivider = null;
	/* 編集ボックス */
	private View mSearchboxView = null;
    private EditText mSearchEdit = null;
    private ImageView mSearchCancel = null;
	/* タブボタン */
	private HashMap<Integer, ImageButton> mTabMap = new HashMap<Integer, ImageButton>();
    /**
     * Backing list of the NetUsbArrayAdapter; in browse-scroll mode it is pre-sized to mListMax
     * placeholder rows that pages overwrite by absolute position, otherwise each page is appended
     * after a clear.
     */
    List<NetUsbItem> mListArray = new ArrayList<NetUsbItem>();
    /**
     * DLNA Manager
     */
    private DlnaManagerCommon mDlnaManagerCommon = null;
    /**
     * Handler bound to the thread that built this view; timer and AsyncTask callbacks post to it
     * before touching dialogs.
     */
    private Handler mTOHandler = new Handler();	// プログレスダイアログを閉じるハンドラ.

	/**
	 * One Timer shared by the progress timeout and the play-only dialog timeout; cancelTOTimer
	 * cancels whichever is pending and drops both task references.
	 */
	private Timer	mTimeOutTimer = null;
    /**
     * Which pane is shown: list, alert, browse message or radio message; showAlert, showBrowsMsg
     * and showList compare it to skip redundant visibility changes.
     */
    private int mCurrentScreenShow = SCREEN_SHOW_NON;
    /**
     * message
     */
    private TextView mAlertText = null;
    /**
     * DemoAlert
     */
    private DialogManager mDemoAlert  = null;
    /** BrowsMsg component. */
    private View mBrowsMsgView = null;
    private TextView mBrowsMsgText = null;	/* 処理タイムアウト制御用Timer. */

	private Button mBrowsMsgButton1 = null;
    private Button mBrowsMsgButton2 = null;
    /** RadioMsg component. */
    private View mRadioMsgView = null;
    private LeftCheckedTextView mRadioMsgCheckText1 = null;
    private LeftCheckedTextView mRadioMsgCheckText2 = null;
    private TextView mRadioMsgText = null;
    private Button mRadioMsgButtonOK = null;
    private Button mRadioMsgButtonCancel = null;
    private View mTabBar;
    /**
     * cacheNetUsbStatus
     */
    private int mCurrentMode         = 1  ;
    /**
     * NetP flag of the current status, passed to isFirstLayerSystem to decide the first layer on
     * older or demo renderers.
     */
    private boolean mCurrentNetP = false;
	private int mCurrentPlayStatus = NetworkStatus.PLAY_STATUS_STOP;
	/* AVレシーバーかどうか */
	private boolean mIsAvReceiver = false;
	/* リストのトップかどうかを判定するための変数(one page) */
	private boolean mIsTop = false;
    /**
     * For non-AV renderers the top-layer result goes here instead of mIsTop, together with
     * mIsFirstLayer; refreshScreen draws nothing while it is set, and the back handling treats
     * either flag as the root.
     */
    private boolean mIsOverLayer = false;
    private boolean mIsFirstLayer = false;
    /**
     * Starts true so the first refreshControl is not taken as a resume; onPaused,
     * enablePlayback(false) and restored state set it, and the tab, list, titlebar and key
     * handlers ignore input while it is true.
     */
    private boolean mIsPaused = true;
	/* デモ画面描画					*/
	private boolean mIsDemo = false;
    /** new data*/
    private boolean mCursorRequest = false;
	/* 前回と画面が変わったとき用 */
	private String mCurrentScreen = "";
    /**
     * Starts empty, so the first status with any screen name sets mIsScreenChanged.
     */
    private String mCurrentScreenId = "";
    private boolean mIsScreenChanged = false;
    /**
     * Change results from isChangedList for the two arrays; screenUpdate redraws only when either
     * differs from LIST_NO_CHANGED and then resets both.
     */
    private int mSzLineChanged = LIST_NO_CHANGED;
    private int mChFlagsChanged = LIST_NO_CHANGED;
	/* 表示するリスト数 */
	private int mListMax = 0;
    /**
     * Set when a status reports a different list size; refreshScreen then clears the rows instead
     * of patching them and resets it.
     */
    private boolean mIsListMaxChanged = false;
    /**
     * Flag and text arrays of the current status; index 0 holds the title row and list rows start
     * at index 1.
     */
    private String[] mCurrentSzLines;
    private String[] mCurrentChFlags;
    /**
     * Index in mCurrentChFlags of the row whose flag contains s, or -1; moveCursor and
     * moveCursorForAddFavorite measure their step counts from it.
     */
    private int mSelected;
    /**
     * True when the shortcut supports browse scrolling and the list has at least 8 rows; it
     * switches the list to fixed-size placeholders filled by position and enables the scroll
     * tasks.
     */
    boolean mIsEnableBrowseScroll = false;
    /**
     * Tab selected in the control tab bar; onClick ignores taps on the tab already selected.
     */
    private ControlScreenTab.TabType mSelectedTabType = ControlScreenTab.TabType.Dummy;
	/* ブラウズスクロール処理中フラグ */
	private boolean mIsScrollLocked = false;
    /**
     * Tracks whether startBrowseScrollMonitoring is active on mNetUsbControl, so
     * endBrowseScrollMonitoring is called once and monitoring is not started twice.
     */
    private boolean mIsScrollMonitoring = false;
    /**
     * Set after a browse-scroll refresh moves the selection; the next onScroll then starts a
     * ListUpdateCheckTask for the visible rows instead of sending a scroll position.
     */
    private boolean mIsFirstRefresh = false;		/* カーソル移動処理進行状態. */
	private CursorTask	mCursorTask			= null;
    /**
     * Background tasks for browse scrolling; each cancel helper also resets the related lock or
     * monitoring flag.
     */
    private ScrollPositionCheckTask mScrollPositionCheckTask = null;
    private ListUpdateCheckTask mListUpdateCheckTask = null;
    /**
     * True while the alert text replaces the list; the next list refresh shows the list again and
     * clears it.
     */
    private boolean mIsShowingAlertText = false;
    private PlaybackFragment mPlaybackFragment = null;
    /**
     * True while the playback view owns the screen; status callbacks then only record
     * mLastNetworkStatus.
     */
    private boolean mIsPlaybackEnable = false;
    /**
     * Set from the renderer on every refreshScreen; while true and the lego top view is visible,
     * onKeyDown passes every key on.
     */
    private boolean mIsLego = false;
    private RelativeLayoutEx mPlaybackView = null;
    private RelativeLayoutEx mBrowseView = null;
    private RelativeLayout mTopView = null;
    private RelativeLayout mLegoTopView = null;
    private TextView mTopTextView = null;
	/* USBボタンレイアウト */
	private RelativeLayoutEx mUSBBtnLayout;
    private TextView mUSBPortState;
    private AddFavoriteResultNotification mAddFavoriteResultNotification;
    private NetUsbContentInfoDialog mContentInfoDialog;
    private View mPlayabackCover = null;
    private View mBrowseCover = null;
    private View mPlayViewButton = null;
    private View mBrowseButton = null;
      
    /**
     * 0 means unfiltered; 1 to 4 pick the filtered kind, and while non-zero incoming statuses no
     * longer rebuild the list and row taps use mFavoriteIndex.
     */
    private int mFavoriteKind = 0; //for Filtered Favorite List
	/**
	 * Number of filter functions reported by FavoritesInfo; the dialog row at this index is the
	 * unfiltered entry.
	 */
	private int mFavoriteKindNum = 0;
    /**
     * Maps a row of a filtered favorites list to the favorite index sent back by
     * sendFilteredFavorite; it holds up to 100 rows.
     */
    private int[] mFavoriteIndex = new int[100];
	// for display Filtered Favorite
	private FilteredFavoriteDialog mFilteredFavoriteDialog = null;
    /**
     * Most recent status from either callback, kept even while playback is enabled; goPlayback,
     * goBrowse and the background use it.
     */
    private NetworkStatus mLastNetworkStatus = null;
    /**
     * Open NetworkDialog popup or null; while non-null, status handling stops before tab, title
     * and list updates.
     */
    private NetworkDialog mPopupDialog;
    /**
     * True between requestNetUsbStatus and the matching onNotifyStatusObtained; statuses arriving
     * without it are ignored.
     */
    private boolean mRequestStatus = false;
    private ImageView mBackgroundView = null;
	/* 背景画像管理 */
	private BackgroundManager mBackgroundManager = null;
    /**
     * Posts background image updates on the main looper; pending posts are removed before each new
     * one so only the latest image is applied.
     */
    private Handler mBackgroundImageHadler = new Handler(Looper.getMainLooper());
	/** プログレスダイアログタイムアウト用タイマータスク */
	private DismissProgressTimerTask mDismissProgressTimerTask;			/* カーソル移動処理Task. */

	/**
	 * Transparent progress dialog shown while a need-stop CursorTask runs; dismissed by the task
	 * listener or by its own timer.
	 */
	private Dialog mPlayOnlyDialog = null;
	/** Playリスト選択時のアラートダイアログ消去用タイマータスク */
	private DismissPlayOnlyDialogTimerTask mDismissPlayOnlyDialogTimerTask;
    /**
     * Cursor dialog opened for LID_OFF_TARGET screens; startPlayback from control returns early
     * while it is showing.
     */
    private CursorDialog mCursor = null;
    /**
     * Static, so it is shared by every instance and readable from the static CursorTask;
     * onFinishInflate resets it and the background tasks poll it for the renderer's list position.
     */
    private static NetworkStatus mNetworkStatus;

    /**
     * Each constructor only delegates to the superclass; views are bound later in onFinishInflate.
     */
    public ControlNetUsb(Context context) {
        super(context);
    }

    public ControlNetUsb(Context context, AttributeSet attrs ) {
        super(context, attrs);
    }

    public ControlNetUsb(Context context, AttributeSet attrs,int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Marks the control paused before uninit(true), so the next refreshControl treats the display
     * as fresh and requests a status; passing true keeps the playback fragment and the background
     * manager.
     */
    @Override
    public void onPaused() {
        LogUtil.IN();
        FirebaseAnalyticsModel.HomeScreenTrack();
        super.onPaused();
        mIsPaused = true;
        uninit(true);
    }
    /**
     * TimerTask whose run happens on the Timer thread; it only forwards to a listener, which can
     * be set to null to mute a task replaced by a newer one.
     */
    private static class DismissProgressTimerTask extends  TimerTask {
        private onListener mListener;
        @Override
        public void run() {
            if( mListener != null ){
                mListener.doRun();
            }
        }
        interface onListener{
            void doRun();
        }
        void setListener(onListener mListener) {
            this.mListener = mListener;
        }
    }
    /**
     * Same forwarding TimerTask for the play-only dialog timeout; its listener posts the dismissal
     * to mTOHandler.
     */
    private static class DismissPlayOnlyDialogTimerTask extends TimerTask{

        private onListener mListener;

        @Override
        public void run() {
            if( mListener != null ){
                mListener.doRun();
            }
        }
        interface onListener{
            void doRun();
        }
        void setListener( onListener pListener ){
            mListener = pListener;
        }
    }


    /**
     * Shows or re-shows the control: called while not paused it counts as a resume and replays the
     * cached static status, otherwise it waits for a requested status behind a 30 second progress
     * dialog. It returns early, leaving tabs and background as they were, when no shortcut is
     * found or the shortcut is neither a net/USB nor a content player control.
     */
    @Override
    public void refreshControl(final DlnaManagerCommon dlnaManagerCommon) {

        LogUtil.IN();

        // mIsPaused is read before it is cleared: true means a first show after a pause, false
        // means a repeated refresh.
        boolean isResume = false;
        mTabBar.setVisibility(View.VISIBLE);
        if (mIsPaused) {

        } else {
            isResume = true;
        }

        mDlnaManagerCommon = dlnaManagerCommon;

        mIsPaused = false;
        ShortcutInfo info = getShortcutFromZoneStatus();
        if (info == null) {
            return;
        } else {
            // 9: network/USB, 10: network audio
            if (info.getControlType() == ShortcutInfo.CONTROL_NET_USB
                    || info.getControlType() == ShortcutInfo.CONTROL_CONTENT_PLAYER) {

                // Created once and reused by later refreshes until uninit clears it.
                if (mNetUsbControl == null) {
                    mNetUsbControl = dlnaManagerCommon.createNetUsbControl(this);

                }

                // The AV receiver flag selects between mIsTop and the overlayer/first-layer pair
                // throughout the class.
                if (dlnaManagerCommon.getRenderer().isTypeAvReceiver()) {
                    mIsAvReceiver = true;
                } else {
                    mIsAvReceiver = false;
                }
                // A negative model type marks a demo renderer; the search tab then shows the demo
                // alert instead of searching.
                if (dlnaManagerCommon.getRenderer().getModelType() <= -1) {
                    mIsDemo = true;
                } else {
                    mIsDemo = false;
                }
                ImageButton imageButton = mTabMap.get(TOP);
                if (!mIsAvReceiver) {
                    if (imageButton != null) {
                        imageButton.setEnabled(false);
                    }
                }

                // Only one status request is outstanding at a time; onNotifyStatusObtained clears
                // the flag when the reply is used.
                if (!mRequestStatus) {
                    mNetUsbControl.requestNetUsbStatus();
                    mRequestStatus = true;
                }

                // Example: after onPaused, mIsPaused is true, isResume stays false and the 30000
                // ms progress dialog waits for the requested status; a repeated call with a cached
                // status redraws at once with needUpdate true.
                if (isResume && (mNetworkStatus != null)) {
                    onNotifyStatusObtainedImpl(mNetworkStatus, true);
                } else {
                    showProgressWithTimeOut(PROGRESS_TIME_OUT_LONG);

                }

                if (isPlaybackAlwaysShow()) {
                    startPlayback(false);
                }

                // The background manager is built once and starts with the default artwork without
                // animation.
                if (mBackgroundManager == null) {
                    mBackgroundManager = new BackgroundManager(getContext().getApplicationContext());
                    setDefaultBackgroundImage(false, true);
                }
            } else {
                return;
            }
        }

        initControlTab();

        // Runs after the tabs are rebuilt so setBackground sees the current mSelectedTabType.
        if (mBackgroundManager != null) {
            mBackgroundManager.setBackground(mBackgroundView, mSelectedTabType, isTablet());
        }

        refreshCover();
        updateBackground(mLastNetworkStatus, false);
    }

    /**
     * Called when a tapped row carries the E flag on older renderers; it only releases the control
     * through uninit.
     */
    private void startDlnaControl() {
        LogUtil.IN();

        uninit();
    }

    /**
     * Binds every child view and listener once per inflation; clearing the static mNetworkStatus
     * keeps refreshControl from replaying a status left by another instance.
     */
    @Override
    protected void onFinishInflate() {

        LogUtil.IN();

        super.onFinishInflate();
        mNetworkStatus = null;

        mAddFavoriteResultNotification = new AddFavoriteResultNotification(getContext());
        mTitlebar = (CommonTitlebar)findViewById(R.id.titlebar);

        mLeftRightButtons = (LeftRightButtons)findViewById(R.id.left_right_buttons);
        mLeftRightButtons.setButtonListener(new NetUsbTitlebarListener());
        mLeftRightButtons.setButtonType(LeftRightButtons.ButtonType.NONE, LeftRightButtons.ButtonType.NONE);


        mTabBar = findViewById(R.id.netusb_tab);
        // Tab buttons are stored under the tab key constants; setTabButton and TabClickListener
        // reach them only through mTabMap.
        ImageButton tab1 = (ImageButton)mTabBar.findViewById(R.id.netusb_tab_top);
         mTabMap.put(TOP, tab1);
        tab1 = (ImageButton)mTabBar.findViewById(R.id.netusb_tab_search);
        mTabMap.put(SEARCH, tab1);
        tab1 = (ImageButton)mTabBar.findViewById(R.id.netusb_filteredfavorite);
        mTabMap.put(FILTERED_FAVORITE, tab1);
        tab1 = (ImageButton)mTabBar.findViewById(R.id.netusb_tab_usbport);
        mTabMap.put(USB_CHANGE, tab1);

        TextView titlebar = (TextView) findViewById(R.id.usb_port_switch);
        titlebar.setText("Switch");
        titlebar.setOnClickListener(new USBClickListener());

        ImageButton closeButton = (ImageButton) this.findViewById(R.id.close);
        if (closeButton != null) {
            closeButton.setOnClickListener(new USBClickListener());
        }

        mUSBBtnLayout = (RelativeLayoutEx) findViewById(R.id.usb_port_change_layout);
        mUSBPortState = (TextView)findViewById(R.id.usb_port_state);


        for (Map.Entry<Integer, ImageButton> entry : mTabMap.entrySet()) {
            ImageButton tab = entry.getValue();
            tab.setOnClickListener(new TabClickListener());
        }

        mSearchboxView = findViewById(R.id.netusb_searchbox);
        mSearchEdit = (EditText) mSearchboxView.findViewById(R.id.search_edit);
        mSearchCancel = (ImageView) mSearchboxView.findViewById(R.id.search_cancel);

        // SearchInputFilter admits a single alphanumeric character; together with the capitals
        // input type the box yields one letter or digit for searchByCharacter.
        InputFilter[] searchInputFilter = {new SearchInputFilter()};
        mSearchEdit.setText("");
        mSearchEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
        mSearchEdit.setFilters(searchInputFilter);
        mSearchEdit.setOnEditorActionListener(new LocalEditorActionListener());
        // Shows the soft keyboard when the search box gains focus and hides it when focus leaves.
        mSearchEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
                                Context.INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    imm.showSoftInput(view, 0);
                } else {
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
        mSearchCancel.setOnClickListener(new LocalCancelClickListener());
        mSearchCancel.setEnabled(true);

        mList = (ListView) findViewById(R.id.netusb_list);
        mList.setOnItemClickListener(new NetUsbListItemClickListener());
        mList.setOnScrollListener(new LocalScrollListener());
        mListDivider = findViewById(R.id.list_divider);

        mBrowsMsgView = findViewById(R.id.browsemsg);
        mBrowsMsgText = (TextView) findViewById(R.id.browsemsg_text);
        mBrowsMsgButton1 = (Button) findViewById(R.id.browsemsg_button1);
        mBrowsMsgButton2 = (Button) findViewById(R.id.browsemsg_button2);

        mRadioMsgView = findViewById(R.id.radiomsg);
        mRadioMsgCheckText1 = (LeftCheckedTextView) findViewById(R.id.radiomsg_checktext1);
        mRadioMsgCheckText2 = (LeftCheckedTextView) findViewById(R.id.radiomsg_checktext2);
        mRadioMsgText = (TextView) findViewById(R.id.radiomsg_text);
        mRadioMsgButtonOK = (Button) findViewById(R.id.radiomsg_button_ok);
        mRadioMsgButtonCancel = (Button) findViewById(R.id.radiomsg_button_cancel);

        // Initial tab state: TOP and SEARCH keep their layout space while hidden, the
        // filtered-favorite tab takes none until setTabButton shows it.
        tab1 = (ImageButton)mTabBar.findViewById(R.id.netusb_tab_top);
        tab1.setVisibility(INVISIBLE);
        tab1 = (ImageButton)mTabBar.findViewById(R.id.netusb_tab_search);
        tab1.setVisibility(INVISIBLE);
        tab1 = (ImageButton)mTabBar.findViewById(R.id.netusb_filteredfavorite);
        tab1.setVisibility(GONE);

        mPlaybackView = (RelativeLayoutEx)findViewById(R.id.playview_screen);
        mPlayabackCover = findViewById(R.id.playview_screen_cover);
        mBrowseView = (RelativeLayoutEx)findViewById(R.id.browse_screen);
        mTopView = (RelativeLayout)findViewById(R.id.control_netusb_top);
        mLegoTopView = (RelativeLayout)findViewById(R.id.control_netusb_top_lego);
        mTopTextView = (TextView)findViewById(R.id.select_source_text);
        mBrowseCover = findViewById(R.id.browse_screen_cover);

        // The play view and browse buttons are optional in the layouts, hence the null checks here
        // and wherever they are used.
        mPlayViewButton = findViewById(R.id.playview_button);
        if (mPlayViewButton != null) {
            mPlayViewButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundEffect.start(SoundEffect.CLICK);
                    goPlayback();
                }
            });
        }

        mBrowseButton = findViewById(R.id.browse_button);
        if (mBrowseButton != null) {
            mBrowseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundEffect.start(SoundEffect.CLICK);
                    goBrowse();
                }
            });
        }

        mBackgroundView = (ImageView) findViewById(R.id.netusb_background);

    }

    /**
     * Shows the playback fragment. With isFromControl true it first closes the play-only and
     * progress dialogs, returns if the cursor dialog is open, stops list tasks and sets the
     * playback-enabled state; with false, used for the always-show setting, it only attaches the
     * view. The fragment is created once and replaced into mPlaybackView, then tabs and background
     * follow.
     */
    private void startPlayback(boolean isFromControl) {
        LogUtil.IN();
        if (isFromControl) {
            dismissPlayOnlyDialog();
            dismissProgress(true);
            if (mCursor != null && mCursor.isShowing()) {
                return;
            }
            cancelListTasks();

            enablePlayback(isFromControl);
        }

        if (mPlaybackFragment == null) {
            if (mPlaybackView != null) {
                mPlaybackView.setVisibility(VISIBLE);
                mPlaybackFragment = new PlaybackFragment();
                Bundle arguments = new Bundle();
                // Arguments read by PlaybackFragment to configure itself for this control.
                arguments.putInt("CONTROL_TYPE", 9);
                arguments.putBoolean("IS_FROM_NETUSB", true);
                mPlaybackFragment.setArguments(arguments);
                FragmentTransaction transaction =
                        HomeStatusHolder.getHome().getSupportFragmentManager().beginTransaction();
                transaction.replace(mPlaybackView.getId(), mPlaybackFragment);
                transaction.commit();

                // The fragment is given the manager at once only while this control is not paused.
                if (mIsPaused == false) {
                    mPlaybackFragment.updateStatus(mDlnaManagerCommon);
                }

                mPlaybackView.addChildLayoutBaseInterface(mPlaybackFragment);
                // When the fragment finishes, closePlayback(false) leaves playback mode, which
                // also requests a fresh status.
                mPlaybackFragment.setOnListner(new ControlBase.OnListener() {

                    @Override
                    public void showQueue() {
                    }

                    @Override
                    public void finish() {
                        closePlayback(false);
                    }
                });

                // Unless both views are meant to stay visible, the browse view is hidden while
                // playback is shown.
                if (!isPlaybackAlwaysShow()) {
                    if (mBrowseView != null) {
                        mBrowseView.setVisibility(GONE);
                    }
                }
            }
        }
        refreshControlTab();
        // Tablets always show the background with playback; phones decide from the selected tab.
        if (mBackgroundManager != null) {
            if (isTablet()) {
                mBackgroundManager.setVisibility(VISIBLE);
            } else {
                setBackgroundViewVisible();
            }
        }
    }
    /**
     * Handles the USB port panel: the switch label asks the renderer to change port, logs a 0
     * result as OK and anything else as NG, then reloads the port label; the close button slides
     * the panel out.
     */
    private class USBClickListener implements OnClickListener {

        @Override
        public void onClick(View view) {
            SoundEffect.start(SoundEffect.CLICK);
            LogUtil.IN();

            int viewId = view.getId();
            if (viewId == R.id.usb_port_switch) {

                if (mNetUsbControl != null) {
                    int cr = mNetUsbControl.setChangeUsbPort();
                    String result = "";
                    if (cr == 0) {
                        result = "OK";
                    } else {
                        result = "NG";
                    }

                    LogUtil.d("USB_SWITCH [ Result : " + result + "]");
                    refreshUsbPortState();
                }
            } else if (viewId == R.id.close) {
                LogUtil.d("R.id.close");
                animateCloseUsbLayout();
            }
        }
    }
    /**
     * Clears the search text and hides the search box when its cancel icon is tapped.
     */
    class LocalCancelClickListener implements OnClickListener {

        public LocalCancelClickListener() {
        }

        @Override
        public void onClick(View view) {

            SoundEffect.start(SoundEffect.CLICK);

            if (view.equals(mSearchCancel)) {
                mSearchEdit.setText("");
                mSearchboxView.setVisibility(View.GONE);
            }
        }
    }
	// 検索ボックスには英数字1文字のみ入力可能
	private static class SearchInputFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			int resLen, srcLen;
			srcLen = 1;
			resLen = srcLen - (dest.length() - (dend - dstart));
			if (resLen <= 0) {
				return "";
			} else if (resLen >= end - start) {
				if (source.toString().matches("^[a-zA-Z0-9]$") == true) {
					return null;
				} else {
					return "";
				}
			} else {
				CharSequence cs = source.subSequence(start, resLen + start);
				if (cs.toString().matches("^[a-zA-Z0-9]$") == true) {
					return cs;
				} else {
					return "";
				}
			}
		}
	}

    /**
     * Releases the control through uninit and lets the home screen change views again.
     */
    private void startvTuner(String inputString) {
        LogUtil.IN();

        uninit();

        HomeStatusHolder.setViewChangeable(true);
    }

    /**
     * Hides the playback fragment. With isFromControl false, from the fragment or goBrowse, it
     * first clears playback mode, which requests a new status, and keeps the fragment when the
     * always-show setting is on; with true, from uninit or rearrangement, it removes the fragment
     * directly. The fragment is paused and removed, the browse view comes back, and tabs and
     * background are refreshed.
     */
    private void closePlayback(boolean isFromControl) {
        LogUtil.IN();

        if (isFromControl == false) {
            enablePlayback(false);
            if (isPlaybackAlwaysShow()) {
                return;
            }
        }

        if (mPlaybackFragment != null && mPlaybackView != null) {
            mPlaybackView.setVisibility(INVISIBLE);
            mPlaybackFragment.onPaused();

            FragmentTransaction transaction =
                    HomeStatusHolder.getHome().getSupportFragmentManager().beginTransaction();
            transaction.remove(mPlaybackFragment);
            transaction.commit();

            mPlaybackView.removeChildLayoutBaseInterface(mPlaybackFragment);
            mPlaybackFragment = null;
            if (!isPlaybackAlwaysShow()) {
                if (mBrowseView != null) {
                    mBrowseView.setVisibility(VISIBLE);
                }
            }
            refreshControlTab();
            if (mBackgroundManager != null) {
                if (isTablet()) {
                    mBackgroundManager.setVisibility(INVISIBLE);
                } else {
                    setBackgroundViewVisible();
                }
            }
        } else {
            LogUtil.d("playback not shown");
        }
    }

    /**
     * Phones only: the background is visible while the Play tab is selected and hidden for List or
     * Queue; with none of these selected it is left as it is.
     */
    private void setBackgroundViewVisible() {
        if (mBackgroundManager != null && !isTablet()) {
            if (getTabButtonStatus(ControlScreenTab.TabType.Play)) {
                mBackgroundManager.setVisibility(VISIBLE);
            } else if (getTabButtonStatus(ControlScreenTab.TabType.List)) {
                mBackgroundManager.setVisibility(INVISIBLE);
            } else if (getTabButtonStatus(ControlScreenTab.TabType.Queue)) {
                mBackgroundManager.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Switching playback off forces mIsPaused true and calls refreshControl, so the control
     * re-requests a status and shows a 30 second progress dialog instead of replaying the cached
     * one. The fragment and the covers follow the new state even when it did not change.
     */
    private void enablePlayback(boolean isEnable) {
        LogUtil.d("enablePlayback:" + isEnable);
        if (mIsPlaybackEnable != isEnable) {
            mIsPlaybackEnable = isEnable;
            if (mIsPlaybackEnable == false) {
                mIsPaused = true;
                refreshControl(mDlnaManagerCommon);
            }
        }
        if (mPlaybackFragment != null) {
            mPlaybackFragment.setEnable(isEnable);
        }

        refreshCover();
    }

    /**
     * Shows the browse cover and hides the playback cover when playback is enabled, or when a
     * tablet is at the top layer; otherwise the reverse. The condition groups as mIsPlaybackEnable
     * || (mIsTop && isTablet()).
     */
    private void refreshCover() {
        int showPlaybackCover = View.VISIBLE;
        int showBrowseCover = View.GONE;
        if (mIsPlaybackEnable || mIsTop && isTablet()) {
            showPlaybackCover = View.GONE;
            showBrowseCover = View.VISIBLE;
        }
        if (mPlayabackCover != null) {
            mPlayabackCover.setVisibility(showPlaybackCover);
        }
        if (mBrowseCover != null) {
            mBrowseCover.setVisibility(showBrowseCover);
        }
    }
    /**
     * Runs on the Timer thread when the play-only dialog times out; the posted block also clears
     * the timer fields that the finished timer no longer needs.
     */
    private class DismissPlayOnlyDialogTimerTaskListener implements DismissPlayOnlyDialogTimerTask.onListener {
        @Override
        public void doRun() {
            LogUtil.d("doRun");
            // the timer runs on its own thread, so the dialog is dismissed through the handler
            mTOHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (null != mPlayOnlyDialog) {
                        mPlayOnlyDialog.dismiss();
                    }
                    mPlayOnlyDialog = null;
                    mTimeOutTimer = null;
                    mDismissPlayOnlyDialogTimerTask = null;
                }
            });
        }
    }

    /**
     * Redraws the screen from a flags array (parameter) and a text array (value), both with the
     * title at index 0. It first decides whether existing rows can be kept, then chooses the lego,
     * top or browse/playback layout, hands browse or radio messages and special screen IDs to
     * their own methods, and otherwise fills mListArray and the titlebar. isUpdatingList keeps
     * running list tasks and placeholder rows alive.
     */
    private void refreshScreen(String parameter[], String value[], boolean isDismissProgress, boolean isUpdatingList){
        LogUtil.IN();

        boolean isClear = false;
        boolean isItemAdd = false;
        RendererInfo renderer = mDlnaManagerCommon.getRenderer();

        // an unchanged, fully sized scroll list keeps its items
        if(mCurrentMode == 1
                && mIsEnableBrowseScroll
                && !mIsScreenChanged
                && !mIsListMaxChanged
                && mListArray.size() != 0
                && mListArray.size() == mListMax){
            isItemAdd = true;
        } else {
            // Unless the caller marks this as a list update, the scroll and list-check tasks are
            // stopped because the rows are about to be cleared.
            if (!isUpdatingList) {
                cancelListTasks();
            }
            isClear = true;
        }

        // The lego top view is hidden first and only the lego branch shows it again.
        mLegoTopView.setVisibility(View.GONE);
        mIsLego = renderer.isLEGOAVR();
        if(mIsLego){
            mBrowseView.setVisibility(View.GONE);
            mPlaybackView.setVisibility(View.GONE);
            if(mPlayViewButton != null){
            	mPlayViewButton.setVisibility(View.GONE);
    		}
            mTopView.setVisibility(View.GONE);
            mLegoTopView.setVisibility(View.VISIBLE);

            dismissProgress(true);

            // No TAB control on lego
            if (!isTablet()) {
                setVisibilityControlTab(ControlScreenTab.TabType.Play, View.GONE);
                setVisibilityControlTab(ControlScreenTab.TabType.List, View.GONE);
            }
        } else if(!mIsAvReceiver && mIsOverLayer){
            // nothing is refreshed while the overlayer is shown
        } else if(mIsTop){
            mBrowseView.setVisibility(View.GONE);
            mPlaybackView.setVisibility(View.GONE);
            if(mPlayViewButton != null){
            	mPlayViewButton.setVisibility(View.GONE);
    		}
            ImageView topImage = (ImageView) this.findViewById(R.id.control_netusb_top_img);
            // The top screen shows the big image of the NETWORK source shortcut for this zone.
            topImage.setImageResource(renderer.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "NETWORK").getControlNonBigImageId());
            mTopView.setVisibility(View.VISIBLE);
            mTopTextView.setVisibility(View.VISIBLE);

            dismissProgress(true);

            if (!isTablet()) {
                setVisibilityControlTab(ControlScreenTab.TabType.Play, View.GONE);
                setVisibilityControlTab(ControlScreenTab.TabType.List, View.GONE);
            }
        } else {
            if (mPlayViewButton != null) {
            	mPlayViewButton.setVisibility(View.VISIBLE);
            }
            // Mode 1 shows the browse view and mode 0 the playback view on phones; tablets show
            // both.
            if (mCurrentMode == 1) {
                mBrowseView.setVisibility(View.VISIBLE);
                mPlaybackView.setVisibility(View.GONE);
            } else if (mCurrentMode == 0) {
                mBrowseView.setVisibility(View.GONE);
                mPlaybackView.setVisibility(View.VISIBLE);
            }
            // on tablets both views stay visible
            if (isTablet()) {
                mBrowseView.setVisibility(View.VISIBLE);
                mPlaybackView.setVisibility(View.VISIBLE);
            }

            mTopTextView.setVisibility(View.GONE);
            mTopView.setVisibility(View.GONE);
            // Browse messages, the iPod control screen and the tag search screen are handled by
            // their own methods and return before the list code.
            if(mCurrentScreenShow == SCREEN_BROWSE_MSG){
                refreshBrowsMsgScreen(mCurrentScreen, mCurrentScreenId, parameter, value, isDismissProgress);
                return;
            } else if (mCurrentScreenId != null && mCurrentScreenId.trim().equalsIgnoreCase(SCREENID_IPOD_CONTROL_SCREEN)) {
                refreshScreen_changeiPodOperationMode(isDismissProgress);
                return;
            } else if (mCurrentScreenId != null && mCurrentScreenId.trim().equalsIgnoreCase(SCREENID_LAST_FM_TAG_SEARCH_SCREEN)) {
                NetUsbInfo netUsbInfo = (NetUsbInfo) renderer.getShortcutByFunctionName(mZoneNo,
                        ShortcutInfo.CATEGORY_SOURCE, "Last.fm");
                if (!netUsbInfo.isEnableLastfmTagSearch() && !mIsShowingAlertText) {
                    showLastFmSearchByTagAlert(true);
                }
                return;
            }
            // Radio message screens are drawn by refreshRadioMsgScreen and skip the list as well.
            if (mCurrentScreenShow == SCREEN_RADIO_MSG) {
                refreshRadioMsgScreen(mCurrentScreen, mCurrentScreenId, parameter, value, isDismissProgress);
                return;
            }
            // Leaving an alert-text screen brings back the list and divider before the rows are
            // rebuilt.
            if (mIsShowingAlertText) {
                mList.setVisibility(View.VISIBLE);
                mListDivider.setVisibility(View.VISIBLE);
                mAlertText = (TextView) findViewById(R.id.alert_operation);
                if(mAlertText != null)
                    mAlertText.setVisibility(View.INVISIBLE);
                mIsShowingAlertText = false;
            }

            // Only mode 1 builds the list; mode 0 returns with the progress dialog left to the
            // playback path, other modes close it.
            if (mCurrentMode != 1) {
                if (mCurrentMode != 0) {
                    dismissProgress(true);
                }
                return;
            }
            if (mCurrentMode == 4 && isEnablePicPlayView()) {
                return;
            }

            String currentScreenName = value[0];

            // A Now Playing title keeps the previous rows and title.
            if(mCurrentMode == 0 || (currentScreenName.contains("Now") && currentScreenName.contains("Playing"))){
                // do nothing.
            } else {
                if(mSearchboxView.getVisibility() != View.GONE){
                    mSearchboxView.setVisibility(View.GONE);
                }

                if(isItemAdd && !isUpdatingList) {
                    // do nothing.
                } else {
                    // Example: with browse scrolling, mListMax 20 and a new screen, the list is
                    // refilled with 20 placeholder rows Item0 to Item19 of icon type NONE, which
                    // ListUpdateCheckTask treats as not yet loaded; without browse scrolling it is
                    // emptied and rows are appended.
                    if (isClear) {
                        if( mIsEnableBrowseScroll ){
                            if (!isUpdatingList) {
                                mListArray.clear();
                                for(int i=0;i < mListMax; i++){
                                    NetUsbItem netusbItem = new NetUsbItem("Item"+i, NetUsbItem.IconType.NONE, null, "");
                                    mListArray.add(netusbItem);
                                }
                            }
                        } else {
                            mListArray.clear();
                        }
                    }

                    // LID_OFF_TARGET titles keep the current adapter; every other title gets a new
                    // adapter bound to the current screen and ID.
                    if(!"LID_OFF_TARGET".equalsIgnoreCase(value[0])){
                        NetUsbArrayAdapter adapter = new NetUsbArrayAdapter(getContext(), mListArray, true,
                                mCurrentScreen, mCurrentScreenId);
                        mList.setAdapter(adapter);
                    }

                }
                mIsScreenChanged = false;
                mIsListMaxChanged = false;

                // 1-based list position of the first row on this page, as reported by the
                // renderer.
                int startLine = mNetworkStatus.getListPosition();
                for(int i=1; i<value.length; i++) {
                	// Rows with both flag and text empty are skipped; a row with an empty flag and
                	// text like [3/20] is the page counter and ends the page.
                	if (!(parameter[i].equalsIgnoreCase("") && value[i].equalsIgnoreCase("")))
					{
						if (parameter[i].equalsIgnoreCase("") && value[i].contains("[")
								&& (value[i].contains("/") && value[i].contains("]"))) {
							String[] dev = value[i].split("/");
							if (dev.length > 1) {
								String[] sub = dev[1].split("]");
								if(sub.length > 0) {
									String str = sub[0].trim();
									LogUtil.d("List Number = " + str);
									// the count is only parsed, its value is not used
									Integer.valueOf(str);
								}
							}
							break;
						} else {
							if("LID_OFF_TARGET".equalsIgnoreCase(value[0])){
								currentScreenName = "Online Service";
							}

							NetUsbItem test = createNetUsbItem(value[i], parameter[i]);
							if( mIsEnableBrowseScroll ){
								// Example: list position 9 and focus index 1 place page row i = 1
								// at 9 + 1 - 1 - 1 = 8, the ninth slot; rows falling outside
								// mListArray are dropped.
								if( (((startLine+i)-1)-mSelected)>=0 && ( (((startLine+i)-1)-mSelected)<mListArray.size()  ) ){
									mListArray.set(((startLine+i)-1)-mSelected,test);
								}
							} else {
								// Without browse scrolling each page row is appended in order.
								mListArray.add(test);
							}
						}
					}
                }

                ListAdapter adapter = mList.getAdapter();
                if (adapter != null) {
                    ((BaseAdapter) adapter).notifyDataSetChanged();

                    // In browse-scroll mode the selection jumps to the page start and the renderer
                    // is told the same 1-based position; mIsFirstRefresh lets the next onScroll
                    // start a row check.
                    if(mIsEnableBrowseScroll){
                        mList.setSelection(startLine-1);
                        mNetUsbControl.setScrollPosition(startLine);
                        mIsFirstRefresh = true;
                    }
                }

                // The unfiltered favorites root gets the localized not-filtered title instead of
                // the renderer's.
                if (mNetworkStatus.getScreen().equalsIgnoreCase("Favorites.1")
                        && mFavoriteKind == 0) {
                    String text = getContext().getResources().getString(R.string.wd_notfiltered);
                    mTitlebar.setTitleTextStatic(text);
                } else {
                    mTitlebar.setTitleTextStatic(currentScreenName);
                }

                // Progress is closed only when the caller asks; filtered-favorite refreshes from
                // the dialog pass false.
                if (isDismissProgress) {
                    dismissProgress(true);
                }
            }
        }
    }

    /**
     * Replaces the list with the operation-mode message and asks the renderer to toggle the iPod
     * operation mode; the title is blanked.
     */
    private void refreshScreen_changeiPodOperationMode(boolean isDismissProgress)
    {
        LogUtil.IN();
        String msg = "";

        mTitlebar.setTitleTextStatic("");
        msg = getContext().getString(R.string.wd_sentence_change_ipod_operation_mode);

        mList.setVisibility(View.INVISIBLE);
        mListDivider.setVisibility(View.INVISIBLE);
        mIsShowingAlertText = true;
        mAlertText = (TextView) findViewById(R.id.alert_operation);
        if (mAlertText != null) {
            mAlertText.setText(msg);
            mAlertText.setVisibility(View.VISIBLE);
        }

        mNetUsbControl.toggleIPodOperationMode();

        if (isDismissProgress) {
            dismissProgress(true);
        }
    }

    /**
     * Shows the tag-search-unavailable message in place of the list, under the status title.
     */
    private void showLastFmSearchByTagAlert(boolean isDismissProgress) {
        LogUtil.IN();
        mTitlebar.setTitleTextStatic(mNetworkStatus.getTitle());

        mList.setVisibility(View.INVISIBLE);
        mListDivider.setVisibility(View.INVISIBLE);
        mIsShowingAlertText = true;
        mAlertText = (TextView) findViewById(R.id.alert_operation);

        if (mAlertText != null) {
            String msg = getContext().getString(R.string.wd_sentence_48);
            mAlertText.setText(msg);
            mAlertText.setVisibility(View.VISIBLE);
        }

        if (isDismissProgress) {
            dismissProgress(true);
        }
    }

    private void refreshBrowsMsgScreen(String screen, String screenid, String parameter[], String value[], boolean isDismissProgress){
        LogUtil.d("refreshBrowsMsgScreen");
        boolean show = false;
        String button1Label = null;
        String button2Label = null;
        String title = value[0];
        String message = "";
        if (screen != null && screenid != null && parameter != null && value != null) {
            int line = 0;
            if (screen.equalsIgnoreCase("browsemsg1") && value.length > 8) {
                show = true;
                button1Label = value[7];
                // On the login start screen non-AV renderers hide the second button, while AV
                // receivers label it with the exit text.
                if (screenid.equalsIgnoreCase(SCREENID_SPOTIFY_LOGIN_START)) {
                    if (!mIsAvReceiver) {
                        mBrowsMsgButton2.setVisibility(View.GONE);
                    } else {
                        button2Label = getResources().getString(R.string.wd_spotify_loginstart_exit);
                    }
                }
                line = 6;
            } else if (screen.equalsIgnoreCase("browsemsg2")){
                if (screenid.equalsIgnoreCase("311")){
                    button1Label = "SiriusXM USA";
                    button2Label = "SiriusXM Canada";
                    line = 1;
                    show = true;
                } else if (value.length > 8){
                    button1Label = value[6];
                    button2Label = value[7];
                    line = 5;
                    show = true;
                }
            }
            for (int index = 0; index < line; index++) {
                message += value[1+index];
                if (index < line) {
                    message += "\n";
                }
            }
        }
        // A fresh listener captures the screen and ID, so button taps act on the screen that was
        // drawn.
        if(show){
            mTitlebar.setTitleTextStatic(title);
            if (mBrowsMsgView != null) {
                if (mBrowsMsgText != null) {
                    mBrowsMsgText.setText(message);
                }
                BrowsMsgButtonOnClickListener onClickListener
                        = new BrowsMsgButtonOnClickListener(screen, screenid);
                if (mBrowsMsgButton1 != null) {
                    mBrowsMsgButton1.setText(button1Label);
                    mBrowsMsgButton1.setOnClickListener(onClickListener);
                }
                if (mBrowsMsgButton2 != null) {
                    mBrowsMsgButton2.setText(button2Label);
                    mBrowsMsgButton2.setOnClickListener(onClickListener);
                }
            }
            if (isDismissProgress) {
                dismissProgress(true);
            }
        }
    }

    private void refreshRadioMsgScreen(String screen, String screenId, String parameter[], String value[], boolean isDismissProgress) {
        LogUtil.d("refreshRadioMsgScreen");
        if(isRadioMsgShow(mNetworkStatus)){
            String title = value[0];
            if (value.length < 8 || parameter.length < 3){
                return;
            }
            String checkTex1 = value[1];
            boolean isCheck1 = parameter[1].contains("s");
            String checkTex2 = value[2];
            boolean isCheck2 = parameter[2].contains("s");
            String showMsg = "";
            for (int index = 3; index <= 7; index++) {
                showMsg += value[index];
                if (index < 7) {
                    showMsg += "\n";
                }
            }
            mTitlebar.setTitleTextStatic(title);
            if (mRadioMsgView != null) {
                RadioMsgButtonOnClickListener onClickListener = new RadioMsgButtonOnClickListener();
                if (mRadioMsgCheckText1 != null) {
                    mRadioMsgCheckText1.setText(checkTex1);
                    mRadioMsgCheckText1.setChecked(isCheck1);
                    mRadioMsgCheckText1.setOnClickListener(onClickListener);
                }
                if (mRadioMsgCheckText2 != null) {
                    mRadioMsgCheckText2.setText(checkTex2);
                    mRadioMsgCheckText2.setChecked(isCheck2);
                    mRadioMsgCheckText2.setOnClickListener(onClickListener);
                }
                if (mRadioMsgText != null) {
                    mRadioMsgText.setText(showMsg);
                }
                if (mRadioMsgButtonOK != null) {
                    mRadioMsgButtonOK.setOnClickListener(onClickListener);
                }
                if (mRadioMsgButtonCancel != null) {
                    mRadioMsgButtonCancel.setOnClickListener(onClickListener);
                    boolean isHide = (screenId.equals(SCREENID_PANDRA_LOGIN_START) | screenId.equals(SCREENID_SIRIUSXM_LOGIN_START))
                            | screenId.equals(SCREENID_LASTFM_LOGIN_START);
                    if (isHide) {
                        mRadioMsgButtonCancel.setVisibility(View.GONE);
                    } else {
                        mRadioMsgButtonCancel.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (isDismissProgress) {
                dismissProgress(true);
            }
        }
    }

    /**
     * Moves the renderer cursor from the focused row to selectPosition and then selects it through
     * a CursorTask. Example: focus at 2 and target 5 give distance 3, so the task sends three
     * forward steps and then cursor code 2 as the select command. isScrolling becomes the task's
     * need-stop flag, and callers pass whether the row is playable.
     */
    private void moveCursor(int selectPosition, boolean isScrolling){

        // Without a focused row there is no reference point, so nothing is sent.
        if (mSelected < 0) {
            return;
        }

        int distance = selectPosition - mSelected;

        LogUtil.d("Cursor Position");
        LogUtil.d("  Before = " + mSelected);
        LogUtil.d("  After  = " + selectPosition);
        LogUtil.d("  Diff   = " + distance);

        cancelCursorTask();
        // Select code 2 and a 30000 ms timeout are fixed for row selection.
        mCursorTask = new CursorTask(mDlnaManagerCommon, isScrolling, 2, 30000);
        setCursorTaskListener();
        mCursorTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, distance);
    }

    /**
     * Each call attaches a new listener bound to this instance, which also reconnects a task
     * restored after rearrangement.
     */
    private void setCursorTaskListener() {
        if (mCursorTask == null) {
            return;
        }
        mCursorTask.setListener(new CursorTaskListener());
    }

    /**
     * Sends cursor code 5, the same code the OK buttons use to confirm a row.
     */
    private void moveEnter() {
        if (mNetUsbControl != null) {
            mNetUsbControl.cursor(5);
        }
    }

    /**
     * A finished task keeps its reference; only a pending or running task is cancelled and
     * cleared.
     */
    private void cancelCursorTask() {
        if (mCursorTask != null && mCursorTask.getStatus() != AsyncTask.Status.FINISHED) {
            mCursorTask.cancel(true);
            mCursorTask = null;
        }
    }

    private void setDismissPlayOnlyDialogTimerTaskListener() {
        if (mDismissPlayOnlyDialogTimerTask == null) {
            return;
        }
        mDismissPlayOnlyDialogTimerTask.setListener(new DismissPlayOnlyDialogTimerTaskListener());
    }

    /**
     * The shared timer is cancelled first so its task cannot later post a second dismissal.
     */
    private void dismissPlayOnlyDialog() {
        if (mPlayOnlyDialog != null) {
            cancelTOTimer();
            mPlayOnlyDialog.dismiss();
            mPlayOnlyDialog = null;
        }
    }

    /**
     * Scrolls the renderer list to a tapped row before acting on it: page is the 0-based adapter
     * position, so the target list position is page + 1. Other list tasks stop, mIsScrollLocked
     * keeps scroll events from sending competing positions, and a 30 second progress dialog covers
     * the wait.
     */
    final void startScrollPositionCheckTask(int page, ScrollPositionCheckTask.ActionType state) {
        cancelListUpdateCheckTask();
        cancelScrollPositionCheckTask();
        mIsScrollLocked = true;
        showProgressWithTimeOut(PROGRESS_TIME_OUT_LONG);
        mScrollPositionCheckTask = new ScrollPositionCheckTask(mDlnaManagerCommon, mCurrentScreen, mListMax, page + 1, state);
        setScrollPositionCheckTaskListener();
        mScrollPositionCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setScrollPositionCheckTaskListener() {
        if (mScrollPositionCheckTask == null) {
            return;
        }
        mScrollPositionCheckTask.setListener(new ScrollPositionCheckTaskListener());
    }

    /**
     * Cancelling a running task also releases the scroll lock it holds.
     */
    private void cancelScrollPositionCheckTask() {
        if (mScrollPositionCheckTask != null && mScrollPositionCheckTask.getStatus() != AsyncTask.Status.FINISHED) {
            mScrollPositionCheckTask.cancel(true);
            mIsScrollLocked = false;
            mScrollPositionCheckTask = null;
        }
    }
	/**
	 * Row data for the filter dialog: normal and selected icons, label, and the kind value that
	 * matches mFavoriteKind (0 unfiltered, 1 to 4 a filter).
	 */
	public class FilteredFavoriteItem {
		private Bitmap imageData_;
		private Bitmap imageDataSelected_;
		private String textData_;
		private int mkind;
		public void setImageData(Bitmap ib) {
			imageData_ = ib;
		}
		public Bitmap getImageData() {
			return imageData_;
		}
		public void setImageDataSelected(Bitmap ib_s) {
			imageDataSelected_ = ib_s;
		}
		public Bitmap getImageDataSelected() {
			return imageDataSelected_;
		}
		public void setTextData(String text) {
			textData_ = text;
		}
		public String getTextData() {
			return textData_;
		}
		public void setKind(int kind) {
			mkind = kind;
		}
		public int getkind() {
			return mkind;
		}
	}

	/**
	 * メニューカーソル左
	 */
	private void moveLeft() {
		// Cursor code 1; also used as the back step by the key and titlebar handlers.
		if (mNetUsbControl != null) {
			mNetUsbControl.cursor(1);
		}
	}

	/**
	 * メニューカーソル　右
	 */
	private void moveRight() {
		// Cursor code 2; sent after a scroll check finishes with CURSOR_RIGHT to open the row.
		if (mNetUsbControl != null) {
			mNetUsbControl.cursor(2);
		}
	}

	/**
	 * ページ戻し
	 */
	private void pageUp() {
		// Page commands: 0 goes back one page, 1 forward.
		LogUtil.IN();
		if (mNetUsbControl != null) {
			mNetUsbControl.page(0);
		}
	}

	/**
	 * ページ送り
	 */
	private void pageDown() {
		LogUtil.IN();
		if (mNetUsbControl != null) {
			mNetUsbControl.page(1);
		}
	}

	/**
	 * メニューホームへ
	 */
	private void top() {
		// Only AV receivers are sent the home command.
		LogUtil.IN();
		if (mDlnaManagerCommon.getRenderer().isTypeAvReceiver() == true){
			if (mNetUsbControl != null) {
				mNetUsbControl.home();
			}
		}
	}
	/**
	 * 前メニューへ
	 */
	private void moveReturn() {
		if (mNetUsbControl != null) {
			mNetUsbControl.cursor(6);
		}
	}


	/**
	 * テキストサーチを開始する
	 */
	private void TestSearchStart() {
		// Asks the renderer to open its own text search; used when the shortcut reports text
		// search support.
		LogUtil.IN();
		if (mNetUsbControl != null) {
			mNetUsbControl.TextSearchStart();
		}
	}

	/**
	 * The focused row is the first row after the title whose flag contains s.
	 */
	private int getCurrentFocus(String[] list) {
		LogUtil.IN();
		return getInputChFlagPosition(list, "s");
	}

	/**
	 * Returns the index of the first element after index 0 that contains value, or -1 when none
	 * does or either input is empty. Example: flags {"", "d", "ds", "p"} with value s give 2.
	 */
	private int getInputChFlagPosition(String[] list, CharSequence value) {
		int ret = -1;
		if (list.length != 0 && value.length() != 0) {
			int idx;
			for (idx = 1; idx < list.length; idx++) {
				if (list[idx].contains(value)) {
					ret = idx;
					break;
				}
			}
		}
		LogUtil.d("Position of chFlag [" + value + "]");
		LogUtil.d("  => " + ret);
		return ret;
	}

	/**
	 * On renderers with API 200 or newer, except 999, the top means a screen named home;
	 * otherwise, or when no status is cached, any row whose flags contain a top-layer key counts
	 * as the top.
	 */
	private boolean isTop(String[] lines) {
		boolean ret = false;
		DlnaManagerCommon manager = mDlnaManagerCommon;
		RendererInfo renderer = null;
		if (manager != null) {
			renderer = manager.getRenderer();
		}
		int api = -1;
		if (renderer != null) {
			api = renderer.getApiVersion();
		}
		if (api >= 200 && api != 999 && mNetworkStatus != null) {
			String scrid = mNetworkStatus.getScreen();
			LogUtil.d("scrid = " + scrid);
			ret = scrid.equalsIgnoreCase("home");
		} else {
			for (Map.Entry<String, String> entrySet : sTopLayerItemMap.entrySet()) {
				String chFlag = entrySet.getKey();
				if (getInputChFlagPosition(lines, chFlag) != -1) {
					ret = true;
					break;
				}
			}
		}
		LogUtil.d("ret : " + ret);
		return ret;
	}

	/**
	 * True on the listed .1 root screens and on radio messages; setTitleButtonLeft removes the
	 * back button there for AV receivers.
	 */
	private boolean isBrowseTreeRoot() {
		String scrid = mNetworkStatus.getScreen();
		LogUtil.d("<J.Doe> scrid = " + scrid);

		boolean ret = scrid.equalsIgnoreCase("Pandora.1")
				|| scrid.equalsIgnoreCase("SIRIUSXM.1")
				|| scrid.equalsIgnoreCase("Favorites.1")
				|| scrid.equalsIgnoreCase("Flickr.1")
				|| scrid.equalsIgnoreCase("radiomsg");
		LogUtil.d("<J.Doe> ret = " + ret);
		return ret;
	}

	/**
	 * Decides whether the current screen is the first layer. With API 200+ and no demo, a name
	 * whose only character after the last dot is 1 counts: USB.1 gives index 4, length - 1 = 4,
	 * and 1 parses to true, while X.12 has two characters and stays false; IDs in
	 * sSystemFirstLayerList also count. Older or demo renderers return the inverse of isSystem.
	 */
	private boolean isFirstLayerSystem(boolean isSystem) {
		boolean ret = true;
		int api = mDlnaManagerCommon.getRenderer().getApiVersion();
		if (api >= 200 && !mIsDemo) {
			ret = false;
			if (mNetworkStatus != null) {
				String scrid;
				if ((scrid = mNetworkStatus.getScreen()) != null) {
					int numIndex = scrid.lastIndexOf(".") + 1;
					// only a single character after the last dot is taken as the layer number
					if (numIndex == scrid.length() - 1) {
						int num = Integer.parseInt(scrid.substring(numIndex));
						ret = (num == SYSTEM_FIRST_LAYER) ? true : false;
						LogUtil.d("isFirstLayerSystem : " + ret);
					}
				}
				String screenId = mNetworkStatus.getScreenId();
				if (!ret && screenId != null) {
					ret = sSystemFirstLayerList.contains(screenId);
				}
			}
		} else {
			ret = !isSystem;
		}
		return ret;
	}

	/**
	 * Compares two arrays ignoring case. One null side or a length change gives LIST_IS_CHANGED;
	 * otherwise the first differing pair decides, LIST_MAX_CHANGED when either side is a page
	 * counter such as [1/10] against [1/12], LIST_IS_CHANGED otherwise; equal arrays give
	 * LIST_NO_CHANGED.
	 */
	private int isChangedList(String[] before, String[] after) {
		int chkFlag = LIST_IS_CHANGED;
		if ((before == null && after != null) || (before != null && after == null)) {
			return LIST_IS_CHANGED;
		}
		if (before.length != after.length) {
			return LIST_IS_CHANGED;
		}
		for (int i = 0; i <= before.length - 1; i++) {
			LogUtil.d("Before[" + i + "] : " + before[i]);
			LogUtil.d("=After[" + i + "] : " + after[i]);
			if (!before[i].equalsIgnoreCase(after[i])) {
				if ((before[i].contains("[")) && (before[i].contains("/")) && (before[i].contains("]"))) {
					return LIST_MAX_CHANGED;
				} else if ((after[i].contains("[")) && (after[i].contains("/")) && (after[i].contains("]"))) {
					return LIST_MAX_CHANGED;
				}
				return chkFlag;
			}

		}
		return LIST_NO_CHANGED;
	}

	/**
	 * Creates the cursor dialog once, refreshes it with the current manager and shows it.
	 */
	private void dispCursor() {
		if (mCursor == null) {
			mCursor = new CursorDialog(getContext(), R.style.AnimDialog);
			mCursor.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dlg) {
					/* nop */
				}
			});
		}
		mCursor.refresh(mDlnaManagerCommon);
		mCursor.show();
	}

	/**
	 * The reference is dropped only when the dialog was showing; a hidden dialog is kept for
	 * reuse.
	 */
	private void dismissCursor() {
		if (mCursor != null) {
			if (mCursor.isShowing()) {
				mCursor.dismiss();
				mCursor = null;
			}
		}
	}

	/**
	 * Port status 0 shows the front label and 1 the rear label; any other value leaves the port
	 * name empty in the text.
	 */
	private void refreshUsbPortState() {
		Context context = getContext();
		String usbStatus = "";
		if (mNetUsbControl != null) {
			int usbPortStatus = mNetUsbControl.getUsbPortStatus();
			if (usbPortStatus == 0) {
				usbStatus = context.getString(R.string.wd_usb_front);
			} else if (usbPortStatus == 1) {
				usbStatus = context.getString(R.string.wd_rear);
			}
		}
		LogUtil.d("UsbStatus : " + usbStatus);
		mUSBPortState.setText(context.getString(R.string.wd_usb_port, usbStatus));
	}

	/**
	 * Builds the filter dialog from the favorites shortcut's filter function list plus a final
	 * unfiltered row. Icons and kinds come from the row position, not from the names: row 0 kind
	 * 1, row 1 kind 2, row 2 kind 0 when there are only two functions else kind 3, row 3 kind 4,
	 * later rows kind 0. Example: two functions give three rows, the third being unfiltered.
	 */
	private void createFilteredFavoriteDialog() {
		ShortcutInfo si = getShortcutFromZoneStatus();
		if (si == null) return;
		if (!(si instanceof FavoritesInfo)) return;

		List<String> favorite_func_list = new ArrayList<String>();

		favorite_func_list = ((FavoritesInfo) si).getFilteredFavoriteFuncNameList();
		String[] sortlist = favorite_func_list.toArray(new String[0]);

		mFavoriteKindNum = sortlist.length;
		String[] values_temp = new String[mFavoriteKindNum + 1];

		LogUtil.d("Favorite FuncList : null");
		for (int i = 0; i < mFavoriteKindNum; i++) {
			// Two function names are replaced by localized labels; others are shown as sent.
			if (sortlist[i].equalsIgnoreCase("InternetRadio")) {
				values_temp[i] = getContext().getResources().getString(R.string.wd_internet_radio);
			} else if (sortlist[i].equalsIgnoreCase("MediaServer")) {
				values_temp[i] = getContext().getResources().getString(R.string.wd_media_server);
			} else {
				values_temp[i] = sortlist[i];
			}
		}
		String wd_notfiltered = getContext().getResources().getString(R.string.wd_notfiltered);
		String filtering_by = getContext().getResources().getString(R.string.wd_filtering_by);

		values_temp[mFavoriteKindNum] = wd_notfiltered;

		Bitmap IR_active = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_internet_radio);
		Bitmap IR_select = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_internet_radio_selected);
		Bitmap MS_active = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_media_server);
		Bitmap MS_select = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_media_server_selected);
		Bitmap PANDORA_active = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_pandora);
		Bitmap PANDORA_select = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_pandora_selected);
		Bitmap SIRIUSXM_active = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_siriusxm);
		Bitmap SIRIUSXM_select = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_siriusxm_selected);
		Bitmap FAVORITE_active = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_favorites);
		Bitmap FAVORITE_select = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_favorites_selected);

		List<FilteredFavoriteItem> list = new ArrayList<>();
		for (int i = 0; i <  mFavoriteKindNum + 1; i++) {
			FilteredFavoriteItem lists = new FilteredFavoriteItem();
			lists.setTextData(values_temp[i]);
			if (i == 0) {
				lists.setImageData(IR_active);
				lists.setImageDataSelected(IR_select);
				lists.setKind(1);
			} else if (i == 1) {
				lists.setImageData(MS_active);
				lists.setImageDataSelected(MS_select);
				lists.setKind(2);
			} else if (i == 2) {
				if (mFavoriteKindNum == 2) {//case internet radio and media server
					lists.setImageData(FAVORITE_active);
					lists.setImageDataSelected(FAVORITE_select);
					lists.setKind(0);
				} else { //case internet radio, media server and pandora
					lists.setImageData(PANDORA_active);
					lists.setImageDataSelected(PANDORA_select);
					lists.setKind(3);
				}
			} else if (i == 3) {
				lists.setImageData(SIRIUSXM_active);
				lists.setImageDataSelected(SIRIUSXM_select);
				lists.setKind(4);
			} else if (i == 4) {
				lists.setImageData(FAVORITE_active);
				lists.setImageDataSelected(FAVORITE_select);
				lists.setKind(0);
			} else {
				lists.setImageData(FAVORITE_active);
				lists.setImageDataSelected(FAVORITE_select);
				lists.setKind(0);
			}
			list.add(lists);
		}
		FilteredFavoriteListAdapter arrayAdapter
				= new FilteredFavoriteListAdapter(getContext(),0, list, mFavoriteKind, mFavoriteKindNum);

		mFilteredFavoriteDialog = new FilteredFavoriteDialog(getContext() ,R.style.AnimDialogBgDim,
				R.layout.list_popup_filtered_favorite, arrayAdapter);

		mFilteredFavoriteDialog.setTitle(filtering_by);
		mFilteredFavoriteDialog.setCanceledOnTouchOutside(true);

		mFilteredFavoriteDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);

	}

	/**
	 * Attaches a listener bound to this instance; also reconnects a restored task.
	 */
	private void setListUpdateCheckTaskListener() {
		if (mListUpdateCheckTask == null) {
			return;
		}
		mListUpdateCheckTask.setListener(new ListUpdateCheckTaskListener());
	}

	/**
	 * Besides cancelling a pending task it ends scroll monitoring, because a cancelled AsyncTask
	 * never reaches onPostExecute, where onFinish would end it.
	 */
	private void cancelListUpdateCheckTask() {
		ListUpdateCheckTask task = mListUpdateCheckTask;
		if (task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
			return;
		}
		mListUpdateCheckTask.cancel(true);
		mListUpdateCheckTask = null;

		if (mNetUsbControl != null && mIsScrollMonitoring) {
			mNetUsbControl.endBrowseScrollMonitoring();
			mIsScrollMonitoring = false;
		}
	}

	/**
	 * Shows the progress dialog with an automatic dismissal. The shared timer is cancelled first,
	 * which also drops any play-only dialog task, and the previous progress task is muted before a
	 * new one is scheduled. Example: 2000 closes the dialog after 2 seconds unless dismissProgress
	 * runs first.
	 */
	private void showProgressWithTimeOut(int timeoutMillis) {

		LogUtil.d("showProgressWithTimeOut");

		cancelTOTimer();
		showProgress();
		mTimeOutTimer = new Timer(false);
		if (mDismissProgressTimerTask != null) {
			mDismissProgressTimerTask.setListener(null);
		}
		mDismissProgressTimerTask = new DismissProgressTimerTask();
		setDismissProgressTimerTaskListener();
		mTimeOutTimer.schedule(mDismissProgressTimerTask, timeoutMillis);
	}

	private void setDismissProgressTimerTaskListener() {
		if (mDismissProgressTimerTask == null) {
			return;
		}
		mDismissProgressTimerTask.setListener(new DismissProgressTimerTaskListener());
	}  

    /**
     * Runs on the Timer thread and posts the dismissal to mTOHandler, clearing the timer fields
     * once the dialog is gone.
     */
    private class DismissProgressTimerTaskListener implements DismissProgressTimerTask.onListener {

        @Override
        public void doRun() {
            LogUtil.d("doRun");
            mTOHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissProgress(true);
                    mTimeOutTimer = null;
                    mDismissProgressTimerTask = null;
                }
            });
        }

    }

	/**
	 * Cancelling drops both task references, since either may be scheduled on this single timer.
	 */
	private void cancelTOTimer() {
		if (mTimeOutTimer != null) {
			LogUtil.d("cancelTOTimer");
			mTimeOutTimer.cancel();
			mTimeOutTimer = null;
			mDismissProgressTimerTask = null;
			mDismissPlayOnlyDialogTimerTask = null;
		}
	}

	/**
	 * The timer is cancelled whatever the flag, before the superclass closes the dialog.
	 */
	@Override
	protected void dismissProgress(boolean cancelTOTimer) {
		cancelTOTimer();
		super.dismissProgress(cancelTOTimer);
	}

	/**
	 * Closes the popup and the content info dialog before another pane is shown.
	 */
	private void dismissDialogs() {
		dismissPopupDialog();
		dismissContentInfoDialog();
	}

	/**
	 * Reads the popup type and ID before dismissing, then forgets the popup so status handling
	 * resumes tab and title updates.
	 */
	private void dismissPopupDialog() {
		NetworkDialog dialog = mPopupDialog;
		if (dialog != null) {
			int type = dialog.getPopupType();
			String scrid = dialog.getPopupScridId();
			dialog.dismiss();
			mPopupDialog = null;

			if (type == NetworkDialog.POPUP_MSG_NOBUTTON) {
				List<String> screenIds = Arrays.asList(
						"320", "321", "322", "323", "324", "325", "326", "327", "328", "329", "330",
						"331", "332", "333", "334", "335", "336", "340", "341", "342", "343", "344", "345", "346",
						"347", "348", "349", "350", "351", "352", "353", "354", "355", "356", "357", "358", "359",
						"360", "361", "362"
				);
				screenIds.contains(scrid);
			}
		}
	}

	/**
	 * Blanks the title, list, message panes, alert text and tabs; used behind popups whose screen
	 * IDs are in sBackgroundClearPopupList and after confirming on SCREENID_279.
	 */
	private void showNon() {
		LogUtil.d("showNon");
		mCurrentScreenShow = SCREEN_SHOW_NON;
		mTitlebar.setTitleTextStatic("");
		mList.setVisibility(View.INVISIBLE);
		mListDivider.setVisibility(View.INVISIBLE);
		mBrowsMsgView.setVisibility(View.INVISIBLE);
		mRadioMsgView.setVisibility(View.INVISIBLE);
		if (mAlertText != null) {
			mAlertText.setVisibility(View.INVISIBLE);
		}
		mTabMap.get(TOP).setVisibility(View.INVISIBLE);
		mTabMap.get(SEARCH).setVisibility(View.INVISIBLE);
		mTabMap.get(USB_CHANGE).setVisibility(View.GONE);
	}

	/**
	 * Switches to the alert-text pane. Tasks, progress and dialogs are always cleared; the pane
	 * and its text are set only on entering it. On API 200+ renderers login screens show the
	 * sign-in alert, and SCREENID_233 shows its second text line and removes the right button.
	 */
	private void showAlert() {
		LogUtil.d("showAlert");

		cancelListTasks();

		dismissProgress(true);
		dismissDialogs();

		if (mCurrentScreenShow != SCREEN_SHOW_ALERT) {

			mCurrentScreenShow = SCREEN_SHOW_ALERT;
			mList.setVisibility(View.INVISIBLE);
			mListDivider.setVisibility(View.INVISIBLE);
			mBrowsMsgView.setVisibility(View.INVISIBLE);
			mRadioMsgView.setVisibility(View.INVISIBLE);
			if (mNetworkStatus != null) {
				mTitlebar.setTitleTextStatic(mNetworkStatus.getTitle());
			}
			mAlertText = (TextView) findViewById(R.id.alert_operation);
			if (mDlnaManagerCommon != null) {
				RendererInfo renderer = mDlnaManagerCommon.getRenderer();
				String scrid = mNetworkStatus.getScreenId();
				if (renderer != null && renderer.getApiVersion() >= 200 && renderer.getApiVersion() != 999) {
					if (sLidOffList.contains(mCurrentScreenId.trim())
							|| isOnlineServiceLoginScreen(mNetworkStatus)) {
						mAlertText.setText(R.string.sign_in_alert);
					} else if (scrid.equals(SCREENID_233)) {
						String[] szLines = mNetworkStatus.getSzLines();
						mAlertText.setText(szLines[1]);
						mLeftRightButtons.setButtonType(LeftRightButtons.ButtonPosition.RIGHT, LeftRightButtons.ButtonType.NONE);
					}
				}
			}
			if (mAlertText != null) {
				mAlertText.setVisibility(View.VISIBLE);
			}
		}
	}

    /**
     * Same values as SCREEN_SHOW_LIST, SCREEN_SHOW_BROWSMSG and SCREEN_SHOW_RADIOMSG; both sets of
     * names are compared with mCurrentScreenShow.
     */
    private static final int SCREEN_LIST = 0;
    private static final int SCREEN_BROWSE_MSG = 2;
    private static final int SCREEN_RADIO_MSG = 3;

    /** ModeStatus */
    private static final int MODE_PLAY			   = 2;
    private static final int MODE_BROWSE		   = 3;

    /**
     * Returns early when the pane is already shown; text and buttons are set later by
     * refreshBrowsMsgScreen.
     */
    private void showBrowsMsg() {
        LogUtil.d("showBrowsMsg");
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

    /**
     * List enablement is applied on every call, so moving between a selectable and a locked screen
     * takes effect even when the list pane stays.
     */
    private void showList(NetworkStatus networkStatus) {
        LogUtil.d("showList");

        dismissDialogs();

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

    /**
     * Always reapplies the pane; on two of the login start screens the OK button is shown, cancel
     * only for AV receivers, and the phone Play tab is removed.
     */
    @SuppressWarnings("deprecation")
    private void showRadioMsg(NetworkStatus networkStatus) {
        LogUtil.d("showRadioMsg");

        dismissDialogs();

        mCurrentScreenShow = SCREEN_RADIO_MSG;
        mList.setVisibility(View.INVISIBLE);
        mListDivider.setVisibility(View.INVISIBLE);
        mBrowsMsgView.setVisibility(View.INVISIBLE);
        mRadioMsgView.setVisibility(View.VISIBLE);

        String targetScreen = networkStatus.getScreenId();
        if (targetScreen.equalsIgnoreCase(SCREENID_PANDRA_LOGIN_START) || (targetScreen.equalsIgnoreCase(SCREENID_SIRIUSXM_LOGIN_START))) {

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

    /**
     * True unless the screen is one of the check-list IDs and the renderer's account-enter value
     * is not 1.
     */
    private boolean isDisplaySpotifyAccScreen(NetworkStatus networkStatus) {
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

    /**
     * True only for login screens that are invalid for their screen name or whose service does not
     * support login, which turns them into the alert text.
     */
    private boolean isNotSupportOnlineServiceLoginScreen(NetworkStatus networkStatus) {
        boolean isOnlineServiceLoginScreen = isOnlineServiceLoginScreen(networkStatus);
        boolean isNotSupport = false;
        if (isOnlineServiceLoginScreen != false) {
            boolean isOnlineServiceLoginScreenValid = isOnlineServiceLoginScreenValid(networkStatus);
            if ((isOnlineServiceLoginScreenValid == false) || (isOnlineServiceLoginScreenEnable(networkStatus) == false)) {
                isNotSupport = true;
            }
        }
        LogUtil.d("isNotSupportOnlineServiceLoginScreen : " + isNotSupport);
        return isNotSupport;
    }

    /**
     * Example: a login start ID with screen radiomsg is valid; the same ID with another screen
     * name is not, while IDs mapped to null are valid with any name.
     */
    private boolean isOnlineServiceLoginScreenValid(NetworkStatus networkStatus) {
        boolean isValid = false;
        if (networkStatus != null) {
            String screenId = networkStatus.getScreenId();
            String screen = networkStatus.getScreen();
            if (sOnlineServiceLoginMap.containsKey(screenId)) {
                String value = sOnlineServiceLoginMap.get(screenId);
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

    /**
     * Looks up the service shortcut for the status; one service is decided by the account-enter
     * check, every other NetUsbInfo shortcut by isSupportLogin, and anything else is unsupported.
     */
    private boolean isOnlineServiceLoginScreenEnable(NetworkStatus networkStatus) {
        ShortcutInfo info =  getShortcutFromNetworkStatus(networkStatus);
        boolean isSupportLogin = false;
        if (info != null) {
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

    /**
     * True for browse-mode statuses on the three browse message screen names, compared ignoring
     * case.
     */
    private boolean isBrowsMsgShow(NetworkStatus networkStatus) {
        if (networkStatus != null) {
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

    /**
     * False for screens in sUnableListSelectScreenIDList; true otherwise, including for a null
     * status.
     */
    private boolean isEnableListSelect(NetworkStatus networkStatus) {
        boolean isEnable = true;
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

    /**
     * Only acts while a popup is open.
     */
    private void clearPopupBackground() {
        if (mPopupDialog != null) {
            LogUtil.d("clearPopupBackground");
            NetworkStatus networkStatus = mNetworkStatus;
            if (networkStatus != null) {
                String screenId = networkStatus.getScreenId();
                if (sBackgroundClearPopupList.contains(screenId)) {
                    showNon();
                }
            }
        }
    }

    /**
     * Mode and play status notifications are only logged; state changes arrive through the status
     * callbacks.
     */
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

    /**
     * Redraws the list after a pushed status. A null element in either array stops it, top-layer
     * flags and focus are recomputed, a media server list holding an S flag is skipped, and a
     * non-AV renderer at an overlayer that is not the first layer only clears the title.
     * refreshScreen runs only when flags or lines changed, and both change markers are then reset.
     */
    private void screenUpdate(String[] chFlags, String[] szLines) {
        LogUtil.IN();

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
            if (mCurrentSzLines[mSelected] != null) {
                LogUtil.d("         ItemName = " + mCurrentSzLines[mSelected]);
            }
        }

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
                mTitlebar.setTitleTextStatic("");
                return;
            }
        }
        if ((mSzLineChanged != LIST_NO_CHANGED) || (mChFlagsChanged != LIST_NO_CHANGED)) {
            refreshScreen(chFlags, szLines, true, false);
            mSzLineChanged = LIST_NO_CHANGED;
            mChFlagsChanged = LIST_NO_CHANGED;
        }
    }

    /**
     * Only result 303 is handled; it marks the cursor request as answered.
     */
    @Override
    public void onCommandFinished(int result) {

        LogUtil.IN();

        switch (result) {
            /** Request Cursor */
            case 303:
                mCursorRequest = false;
                break;

            default:
                /** NOP */
                break;
        }
    }

    /**
     * A lost connection releases the control and closes everything, as uninit(false) does.
     */
    @Override
    public void onRendererConnectionChanged(boolean connected) {
        LogUtil.w("connection : " + connected);
        if (!connected) {
            /** uninitilize */
            uninit();
        }
    }

    /**
     * Stops both list tasks and ends scroll monitoring if it was on; the flag is cleared in every
     * case.
     */
    private void cancelListTasks() {
        LogUtil.IN();
        cancelListUpdateCheckTask();
        cancelScrollPositionCheckTask();

        if (mNetUsbControl != null) {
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

    /**
     * Timers and background tasks stop first, then the control is released, then dialogs and
     * progress close. With showingNotificationActivity false the playback fragment is removed and
     * the background manager released; true keeps both.
     */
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

        if (!mRequestStatus) {
            return;
        }

        mRequestStatus = false;

        /** If type if NETWORK */
        if (status instanceof NetworkStatus) {
            // The last status is stored before the playback check, so goPlayback and goBrowse see
            // it even when the screen is not redrawn.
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

        // A null status ends the wait and blanks the title.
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
            ControlNetUsb.mNetworkStatus = netStatus;
            loggingNetworkStatus(mNetworkStatus);
        }

        // While a filter is active the filtered rows stay; the status only closes the progress
        // dialog.
        if (mFavoriteKind != 0) {

            dismissProgress(true);
            return;
        }

        updateBackground(mNetworkStatus, false);

        // Playback statuses hand over to the playback view and stop here.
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

        // A null element in either array, found while logging, ends processing.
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
        // A row flagged S is not shown by this control, so the status is ignored.
        int index = getInputChFlagPosition(mCurrentChFlags, "S");
        if (index != -1) {
            return;
        }

        // Resets tabs before setTabButton decides the final state: USB hidden, TOP and SEARCH
        // visible.
        if (!mTabMap.isEmpty()) {
            ImageButton playback = mTabMap.get(USB_CHANGE);
            playback.setVisibility(View.INVISIBLE);
            playback = mTabMap.get(TOP);
            playback.setVisibility(View.VISIBLE);
            playback = mTabMap.get(SEARCH);
            playback.setVisibility(View.VISIBLE);
        }
        RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();

        if ((rendererInfo != null) &&
            ((rendererInfo.getApiVersion() >= 200) && (rendererInfo.getApiVersion() != 999))) {

            if (mNetworkStatus != null) {
                if (!mCurrentScreen.equalsIgnoreCase(mNetworkStatus.getScreen())) {
                    mIsScreenChanged = true;
                }

                mCurrentScreen = mNetworkStatus.getScreen();
                mCurrentScreenId = mNetworkStatus.getScreenId();

                if (mListMax != mNetworkStatus.getListMax()) {
                    mIsListMaxChanged = true;
                    mListMax = mNetworkStatus.getListMax();
                }

                // Browse scrolling needs shortcut support and at least 8 rows; for example a 7-row
                // list stays a plain list.
                if ((mIsScreenChanged) || (mIsListMaxChanged) || (needUpdate)) {
                    mIsEnableBrowseScroll = isEnableBrowseScroll();
                    if ((mIsEnableBrowseScroll) && (mListMax >= 8)) {
                        mIsEnableBrowseScroll = true;
                    } else {
                        mIsEnableBrowseScroll = false;
                    }

                }

                // The first matching check picks the pane: lid-off, unsupported login and
                // account-enter screens show the alert, then browse messages, radio messages,
                // popups for browse and play modes, and the list otherwise. A play-mode status
                // with no usable popup type falls back to the alert.
                if (sLidOffList.contains(mCurrentScreenId.trim())) {
                    showAlert();
                } else if (isNotSupportOnlineServiceLoginScreen(mNetworkStatus) == true) {
                    showAlert();
                } else if (isDisplaySpotifyAccScreen(mNetworkStatus) == false) {
                    showAlert();
                } else if (isBrowsMsgShow(mNetworkStatus)) {
                    if (mNetworkStatus.getScreenId().equals(SCREENID_233)) {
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
                    if ((mPopupDialog == null) || (mPopupDialog.getPopupType() == NetworkDialog.POPUP_UNKNOWN)) {
                        showAlert();
                    }
                } else {
                    showList(mNetworkStatus);
                }

                // With a popup open the method ends here, before tabs, titlebar and list are
                // updated.
                if (mPopupDialog != null) {
                    return;
                }

                /** Function name: the screen name up to its last '.' */
                String targetScreen = "";
                // Example: screen USB.2 gives function USB; a name without a dot is used whole.
                if (!mCurrentScreen.equalsIgnoreCase("")) {
                    targetScreen = (mCurrentScreen.contains(".")) ? mCurrentScreen.substring(0, mCurrentScreen.lastIndexOf(".")) : mCurrentScreen;
                }
                LogUtil.d("Current Function is " + targetScreen);

                if ("LID_OFF_TARGET".equalsIgnoreCase(targetScreen)) {
                    dispCursor();
                }

                if (!targetScreen.equalsIgnoreCase("")) {
                    // An Internet Radio screen whose shortcut carries the InternetRadio tag ends
                    // processing here, before the list is rebuilt.
                    if (targetScreen.equalsIgnoreCase("Internet Radio")) {
                        ShortcutInfo shortcutInfo = rendererInfo.getShortcutByFunctionName(mZoneNo,
                                ShortcutInfo.CATEGORY_SOURCE, targetScreen);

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

                // mShortcutInfo comes from the superclass; the USB port panel is slid away for any
                // function other than iPod/USB.
                if (!mShortcutInfo.getFunctionName().equalsIgnoreCase("iPod/USB")) {
                    if (mUSBBtnLayout.getVisibility() == View.VISIBLE) {
                        animateCloseUsbLayout();
                    }
                }
            }
        } else if (rendererInfo.getApiVersion() == 999) {
            showList(mNetworkStatus);

        }

        // API 100 renderers in play mode show the alert pane.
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

        mSelected = getCurrentFocus(mCurrentChFlags);
        LogUtil.d("Selected Position = " + mSelected);

        if (mSelected != -1) {
            if (mCurrentSzLines[mSelected] != null) {
                LogUtil.d("         ItemName = " + mCurrentSzLines[mSelected]);
            }
        }

        // needUpdate is passed as isUpdatingList, so a replayed status keeps running list tasks
        // and the placeholder rows.
        refreshScreen(mCurrentChFlags, mCurrentSzLines, true, needUpdate);
    }

    /**
     * Handles a status pushed by the renderer. The background and mLastNetworkStatus always follow
     * it; playback mode, illegal IDs and a switch to playback stop there. Otherwise the cached
     * screen, mode, list size and arrays are updated with change markers, a browse-scroll list of
     * unchanged shape is patched in place, and a changed one picks its pane, tabs, title and list
     * much like onNotifyStatusObtainedImpl.
     */
    @Override
    public void onNotifyNetworkStatus(NetworkStatus nwStatus) {
        loggingNetworkStatus(nwStatus);
        mLastNetworkStatus = nwStatus;

        updateBackground(nwStatus, true);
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
            showProgressWithTimeOut(PROGRESS_TIME_OUT_LONG);
            return;
        }

        // isSameList is set when isChangedList reports an ordinary row difference
        // (LIST_IS_CHANGED); only then does the mode-based popup and list branch below run.
        boolean isSameList = false;
        if ((mNetworkStatus != null)
                && (isChangedList(mNetworkStatus.getSzLines(), nwStatus.getSzLines()) == LIST_IS_CHANGED)) {
            isSameList = true;
        }

        // The new status becomes shared before the change markers are computed, while the
        // comparisons below still use the previous cached arrays.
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
            mIsEnableBrowseScroll = isEnableBrowseScroll() && mListMax >= 8;
        }

        // Each array is compared with its previous cached copy before being replaced.
        mChFlagsChanged = isChangedList(mCurrentChFlags, nwStatus.getChFlags());
        mCurrentChFlags = nwStatus.getChFlags();
        mSzLineChanged = isChangedList(mCurrentSzLines, nwStatus.getSzLines());
        mCurrentSzLines = nwStatus.getSzLines();

        // Define top of layer.
        if (mIsAvReceiver) {
            mIsTop = isTop(mCurrentChFlags);
        } else {
            mIsOverLayer = isTop(mCurrentChFlags);
            mIsFirstLayer = isFirstLayerSystem(mCurrentNetP);
        }
        // Example: same screen and list size, browse scrolling on and mListArray holding mListMax
        // rows: listUpdate writes the page rows into place and the method returns, skipping
        // popups, tabs and title.
        if (!mIsScreenChanged && !mIsListMaxChanged) {
            if (mIsEnableBrowseScroll && (mListArray.size() == mListMax)) {
                listUpdate(mCurrentSzLines, mCurrentChFlags);
                return;
            }
        } else {
            mIsEnableBrowseScroll = isEnableBrowseScroll() && mListMax >= 8;
        }

        // Same pane choice as in onNotifyStatusObtainedImpl, except that the mode branches run
        // only when the list text changed.
        if (sLidOffList.contains(mCurrentScreenId.trim())) {
            showAlert();
        } else if (isNotSupportOnlineServiceLoginScreen(mNetworkStatus)) {
            showAlert();
        } else if (!isDisplaySpotifyAccScreen(mNetworkStatus)) {
            showAlert();
        } else if (isBrowsMsgShow(mNetworkStatus)) {
            if (mNetworkStatus.getScreenId().equals(SCREENID_233)) {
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
                if (mPopupDialog == null || mPopupDialog.getPopupType() == NetworkDialog.POPUP_UNKNOWN) {
                    showAlert();
                }
            } else if (mNetworkStatus.getModeStatus() == 1) {
                showList(mNetworkStatus);
            }
        }

        // Update for screen changed.
        if (mPopupDialog != null) {
            // With a popup open only the background behind it may be blanked; tabs and the list
            // wait.
            clearPopupBackground();
        } else {
            String currentFunction = "";
            if (!mCurrentScreen.equalsIgnoreCase("")) {
                if (mCurrentScreen.contains(".")) {
                    currentFunction = mCurrentScreen.substring(0, mCurrentScreen.lastIndexOf("."));
                } else {
                    currentFunction = mCurrentScreen;
                }
            }
            if (!currentFunction.equalsIgnoreCase("")) {
                // A LID_OFF_TARGET function opens the cursor dialog.
                if ("LID_OFF_TARGET".equalsIgnoreCase(currentFunction)) {
                    dispCursor();
                }

                if (currentFunction.equalsIgnoreCase("Internet Radio")) {
                    ShortcutInfo shortcut = mDlnaManagerCommon.getRenderer().getShortcutByFunctionName(mZoneNo,
                            ShortcutInfo.CATEGORY_SOURCE, currentFunction);
                    if ((shortcut != null) && (shortcut instanceof NetUsbInfo)) {
                        NetUsbInfo netUsbInfo = (NetUsbInfo) shortcut;
                        if (netUsbInfo.getTag() == ElementTag.InternetRadio) {
                            return;
                        }
                    }
                } else {
                    setTabButton(currentFunction);
                    LogUtil.d("setTitleButtonLeft");
                    setTitleButtonLeft(mNetworkStatus);
                }
            }

            // screenUpdate reads the screen and list-size change markers before they are cleared
            // here.
            screenUpdate(mCurrentChFlags, mCurrentSzLines);
            mIsScreenChanged = false;
            mIsListMaxChanged = false;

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

    /**
     * Logs the main fields and both arrays; a null status logs nothing.
     */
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
     * Logs each element and doubles as a null check: it returns true at the first null element.
     * Example: {"Title", null} logs index 0, warns about index 1 and returns true; a null array
     * returns false.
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

    /**
     * Patches a browse-scroll list in place. Page row i goes to index getListPosition() + i - 2:
     * with list position 11, row 1 lands at index 10, the eleventh row. Rows with empty flag and
     * text are skipped, the page counter row ends the loop, and an open content info dialog for
     * the same row gets the new item.
     */
    private void listUpdate(String[] szLines, String[] sChFlags){

        for (int i = 1; i < szLines.length; i++) {
            if (!sChFlags[i].equalsIgnoreCase("") || !szLines[i].equalsIgnoreCase("")) {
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
                pos = mNetworkStatus.getListPosition() + i;
                // pos - 1 <= size keeps the write index pos - 2 below the list size.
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
     * Starts from BACK; AV receivers at a browse tree root and screens where isEnableBackButton
     * fails get no left button.
     */
    private void setTitleButtonLeft(NetworkStatus nwStatus) {
        LeftRightButtons.ButtonType leftButton = LeftRightButtons.ButtonType.BACK;
        // Only back button is enabled if it is not av receiver.
        if (mIsAvReceiver) {
            if (nwStatus != null) {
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

        // For non-AV renderers these function names hide the whole tab bar and skip the rest.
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

        // TOP stays invisible on every path below; later code only changes its enabled state or
        // sets it GONE.
        mTabMap.get(TOP).setVisibility(View.INVISIBLE);

        // Where back is blocked, the other tabs are hidden too.
        if (!isEnableBack(mNetworkStatus)) {
            mTabMap.get(USB_CHANGE).setVisibility(View.INVISIBLE);
            mTabMap.get(SEARCH).setVisibility(View.INVISIBLE);
            mTabMap.get(FILTERED_FAVORITE).setVisibility(View.GONE);
        } else {
            // Message and alert panes hide the tabs as well.
            if (mCurrentScreenShow == SCREEN_BROWSE_MSG || mCurrentScreenShow == SCREEN_RADIO_MSG || mCurrentScreenShow == SCREEN_SHOW_ALERT) {
                mTabMap.get(USB_CHANGE).setVisibility(View.INVISIBLE);
                mTabMap.get(SEARCH).setVisibility(View.INVISIBLE);
                mTabMap.get(FILTERED_FAVORITE).setVisibility(View.GONE);
            } else {
                if (sNetUsbFuncList.contains(currentFunction) || mCurrentScreen.equalsIgnoreCase("home")) {
                    mTabMap.get(USB_CHANGE).setVisibility(View.INVISIBLE);
                    mCurrentScreenId.trim().equals(SCREENID_208);
                    mTabMap.get(SEARCH).setVisibility(View.INVISIBLE);
                    mTabMap.get(FILTERED_FAVORITE).setVisibility(View.GONE);
                } else {
                    if (sLidOffList.contains(mCurrentScreenId.trim())) {
                        mTabMap.get(USB_CHANGE).setVisibility(View.INVISIBLE);
                        mTabMap.get(SEARCH).setVisibility(View.INVISIBLE);
                        mTabMap.get(FILTERED_FAVORITE).setVisibility(View.GONE);

                    } else {
                        mTabMap.get(USB_CHANGE).setVisibility(View.INVISIBLE);
                        mTabMap.get(SEARCH).setVisibility(View.INVISIBLE);
                        mTabMap.get(FILTERED_FAVORITE).setVisibility(View.GONE);
                        // The USB tab appears only for the iPod/USB shortcut on a zone where the
                        // renderer can change USB port.
                        if(mShortcutInfo.getFunctionName().equalsIgnoreCase("iPod/USB") &&
                                mDlnaManagerCommon.getRenderer().isAvailableChangeUsbPort(mZoneNo)){
                            mTabMap.get(USB_CHANGE).setVisibility(View.VISIBLE);
                        }
                        sEraseTopAndSearchList.contains(mCurrentScreenId.trim());
                        // TOP is enabled only on AV receivers and outside sUnableTopList.
                        mTabMap.get(TOP).setEnabled(!sUnableTopList.contains(mCurrentScreenId.trim()) && mIsAvReceiver);
                        if (!sEraseTopAndSearchList.contains(mCurrentScreenId.trim())
                                && !sEraseSearchList.contains(mCurrentScreenId.trim())) {
                            // The status icon ID decides SEARCH: IDs 27 and 22 show it, others
                            // remove it.
                            int icon = mNetworkStatus.getIconId();
                            if (icon == 27 || icon == 22) {
                                mTabMap.get(SEARCH).setVisibility(View.VISIBLE);
                            } else {
                                mTabMap.get(SEARCH).setVisibility(View.GONE);
                            }
                        }
                    }
                }
            }
        }

        // Favorites with filtering enabled replace every tab by the filter tab, whose icon shows
        // the current kind; an unknown kind hides it.
        RendererInfo renderer = mDlnaManagerCommon.getRenderer();
        FavoritesInfo favoritesInfo = null;
        if (renderer.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "Favorites") instanceof FavoritesInfo) {
            favoritesInfo = (FavoritesInfo) renderer.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "Favorites");
        }
        boolean isDisableFilteredFavorite = (favoritesInfo == null ? false : favoritesInfo.isDisableFilteredFavorite());

        if(currentFunction.equalsIgnoreCase("Favorites") && !isDisableFilteredFavorite){
            mTabMap.get(USB_CHANGE).setVisibility(View.GONE);
            mTabMap.get(TOP).setVisibility(View.GONE);
            mTabMap.get(SEARCH).setVisibility(View.GONE);
            mTabMap.get(FILTERED_FAVORITE).setVisibility(View.VISIBLE);

            if (mFavoriteKind == 0) {
                mTabMap.get(FILTERED_FAVORITE).setImageDrawable(getContext().getResources()
                        .getDrawable(R.drawable.source_favorites));
            } else if (mFavoriteKind == 1) {
                mTabMap.get(FILTERED_FAVORITE).setImageDrawable(getContext().getResources()
                        .getDrawable(R.drawable.source_internet_radio));
            } else if (mFavoriteKind == 2) {
                mTabMap.get(FILTERED_FAVORITE).setImageDrawable(getContext().getResources()
                        .getDrawable(R.drawable.source_media_server));
            } else if (mFavoriteKind == 3) {
                mTabMap.get(FILTERED_FAVORITE).setImageDrawable(getContext().getResources()
                        .getDrawable(R.drawable.source_pandora));
            } else if (mFavoriteKind == 4) {
                mTabMap.get(FILTERED_FAVORITE).setImageDrawable(getContext().getResources()
                        .getDrawable(R.drawable.source_siriusxm));
            } else {
                mTabMap.get(FILTERED_FAVORITE).setVisibility(View.GONE);
            }
        } else {
            mTabMap.get(FILTERED_FAVORITE).setVisibility(View.GONE);
        }

        LogUtil.d("--- TabButtonVisility ---");
        LogUtil.d("USB    : " + exchangeVisibility(mTabMap.get(USB_CHANGE)));
        LogUtil.d("TOP    : " + exchangeVisibility(mTabMap.get(TOP)));
        LogUtil.d("SEARCH : " + exchangeVisibility(mTabMap.get(SEARCH)));
        LogUtil.d("FilterFavorite : " + exchangeVisibility(mTabMap.get(FILTERED_FAVORITE)));
        LogUtil.d("-------------------------");

        // Counts tabs that are not GONE among keys 0 to 3 and logs an error when the count is not
        // 4.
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
     * Visibility constant as text for logging; unknown values give an empty string.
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
     * Chooses a row icon from its flag; later checks win. Example: flag cpP contains p, then cp
     * and cpP, so it is INTERNET_RADIO before the shortcut check; d with empty text gives NONE. A
     * flag holding a top-layer key then looks up a source shortcut by the row text, and one of
     * control type net/USB or content player makes the row a FUNCTION carrying that shortcut.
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
        // The labelled loop stops at the first key whose shortcut qualifies; otherwise the last
        // looked-up shortcut, possibly null, is stored in the item.
        iLoop:
        for (Map.Entry<String, String> entry : sTopLayerItemMap.entrySet()) {
            if (chFlag.contains(entry.getKey())) {
                shortcut = mDlnaManagerCommon.getRenderer().getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, text);
                if (shortcut != null) {
                    int controlType = shortcut.getControlType();
                    switch (controlType) {
                    case ShortcutInfo.CONTROL_NET_USB:
                    case ShortcutInfo.CONTROL_CONTENT_PLAYER:
                        icon = NetUsbItem.IconType.FUNCTION;
                        break iLoop;
                    }
                }
            }
        }
        return new NetUsbItem(text, icon, shortcut, chFlag);
    }

    /**
     * Looks up the zone's selected function; a source shortcut is replaced by the input-source
     * shortcut from HomeStatusHolder. Returns null when the zone has no status or the renderer is
     * missing.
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
            ShortcutInfo shortcut = renderer.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, zoneStatus.getSelectedFunction());
            ret = shortcut;
            if (shortcut.isSourceShortcut()) {
                ret = HomeStatusHolder.getInputSourceShortcutInfo(1, mDlnaManagerCommon.getRenderer());
            }
        }
        return ret;
    }
        /**
         * Cancel button of search popups: two popup types first send cursor 1, then the popup
         * closes and a 30 second progress dialog waits for the next status.
         */
        class PopupMsgChancelButtonOnClickListener implements
                        View.OnClickListener {

                @Override
                public void onClick(View v) {
                        SoundEffect.start(SoundEffect.CLICK);
                        if (mPopupDialog != null) {
                                if (mPopupDialog.getPopupType() == NetworkDialog.POPUP_MSG_TYPE4_2_3
                                                || mPopupDialog.getPopupType() == NetworkDialog.POPUP_EDIT_SINGLE_LINE_SEARCH) {
                                        mNetUsbControl.cursor(1);
                                }
                        }
                        mPopupDialog.dismiss();
                        mPopupDialog = null;
                        showProgressWithTimeOut(PROGRESS_TIME_OUT_LONG);
                }
        }

    /**
     * Resolves the service for a status: first the screen ID map, then the screen name up to its
     * last dot. Example: screen Favorites.1 without an ID entry looks up Favorites; an empty name
     * gives null.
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
                return renderer.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, function);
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
        mTabMap.get(USB_CHANGE).setAlpha(DEFAULT_TRANSMITTANCE);
    }

    /**
     * Only the back key is handled. It is passed on for a lego top screen, a paused control or
     * playback mode; an open USB panel is closed first; otherwise, where back is allowed, list
     * tasks stop, cursor 1 is sent and a 2 second progress dialog waits.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (mIsLego && mLegoTopView.getVisibility() == VISIBLE) {
            return false;
        }
        if (mIsPaused) {
            return false;
        }
        // Back button
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (mIsPlaybackEnable) {
                return false;
            }
            if (this.mUSBBtnLayout.getVisibility() == VISIBLE) {
                animateCloseUsbLayout();
                return true;
            }

            if (isEnableBackButton(mNetworkStatus)) {
                cancelListTasks();
                moveLeft();
                showProgressWithTimeOut(PROGRESS_TIME_OUT_SHORT);
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the popup for a status. On the tag search screen without tag search support the alert
     * text is shown instead. Tasks, progress, timer and older dialogs are cleared, and the
     * listener setup may discard the new dialog for an unknown type, hence the null check before
     * showing.
     */
    public void createNetworkDialog(NetworkStatus networkStatus) {
        if (mCurrentScreenId != null && mCurrentScreenId.trim().equalsIgnoreCase(SCREENID_LAST_FM_TAG_SEARCH_SCREEN)) {
            NetUsbInfo info = (NetUsbInfo) mDlnaManagerCommon.getRenderer().getShortcutByFunctionName(mZoneNo,
                    ShortcutInfo.CATEGORY_SOURCE, "Last.fm");
            if (!info.isEnableLastfmTagSearch()) {
                showLastFmSearchByTagAlert(true);
                return;
            }
        }

        cancelListTasks();
        dismissProgress(true);
        cancelTOTimer();
        dismissDialogs();
        mPopupDialog = new NetworkDialog(getContext(), networkStatus);
        setNetworkDialogListeners();
        if (mPopupDialog != null) {
            mPopupDialog.showAlertDialog();
        }
    }

    private void setNetworkDialogListeners() {
        if (mPopupDialog != null) {
            int popupType = mPopupDialog.getPopupType();
            String[] lines = mPopupDialog.getNetworkStatus().getSzLines();
                        Resources res = getResources();
                        String ok_string = res.getString(R.string.wd_ok);
                        String cancel_string = res.getString(R.string.wd_cancel);
                        String cancel_search_string = res.getString(R.string.wd_cancel);

                        switch (popupType) {
                        case NetworkDialog.POPUP_MSG_TYPE2:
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

                        case NetworkDialog.POPUP_MSG_TYPE3:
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

                        case NetworkDialog.POPUP_MSG_TYPE4:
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

                                mPopupDialog.setButtonListener(1, posi_updd, new PopupMsgUpsideButtonOnClickListener());
                                mPopupDialog.setButtonListener(2, nega_updd, new PopupMsgDownsideButtonOnClickListener());
                                break;

                        // These popup types have no buttons to wire.
                        case NetworkDialog.POPUP_MSG_TYPE4_2_1:
                        case NetworkDialog.POPUP_MSG_NOBUTTON:
                                break;

                        case NetworkDialog.POPUP_MSG_TYPE4_2_2:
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

                        case NetworkDialog.POPUP_MSG_TYPE4_2_3:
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
                                // Button 3 is the extra cancel button, whose handler sends cursor
                                // 1 for this type before closing.
                                mPopupDialog.setButtonListener(3, cancel_search_string,
                        new PopupMsgChancelButtonOnClickListener());
                                break;

                        case NetworkDialog.POPUP_EDIT_SINGLE_LINE:
                                mPopupDialog.setPositiveListener(ok_string,
                                                new PopupMsgDialogOnClickListener());
                                mPopupDialog.setNegativeListener(cancel_string,
                                                new PopupMsgDialogOnClickListener());
                                break;

                        case NetworkDialog.POPUP_EDIT_SINGLE_LINE_SEARCH:
                                String posi_search = null;
                                String nega_search = null;

                                // The tag search screen offers artist or tag search, other screens
                                // artist or track.
                                if (mCurrentScreenId != null && mCurrentScreenId.trim().equalsIgnoreCase(SCREENID_LAST_FM_TAG_SEARCH_SCREEN)) {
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

                        case NetworkDialog.POPUP_EDIT_DOUBLE_LINE_PANDORA:
                        case NetworkDialog.POPUP_EDIT_DOUBLE_LINE_LASTFM:
                        case NetworkDialog.POPUP_EDIT_DOUBLE_LINE_SIRIUSXM:
                        case NetworkDialog.POPUP_EDIT_DOUBLE_LINE_SPOTIFY:
                                String posi_editmsi = null;
                                String nega_editmsi = null;

                                if (lines[1] != null && !lines[1].equalsIgnoreCase("")) {
                                        mPopupDialog.setTextForEditFirst(lines[1]);
                                }

                                if (lines[3] != null && !lines[3].equalsIgnoreCase("")) {
                                        posi_editmsi = lines[3];
                                }
                                else {
                                        posi_editmsi = ok_string;
                                }
                                nega_editmsi = getResources()
                                                .getString(R.string.wd_spotify_loginstart_exit);
                                mPopupDialog.setPositiveListener(posi_editmsi,
                                                new PopupMsgDialogOnClickListener());
                                mPopupDialog.setNegativeListener(nega_editmsi,
                                                new PopupMsgDialogOnClickListener());
                                break;

                        case NetworkDialog.POPUP_EDIT_SINGLE_LINE_TEXTSEARCH:
                                String posi_editssi = null;
                                String nega_editssi = null;
                                if (lines[1] != null && !lines[1].equalsIgnoreCase("")) {
                                        mPopupDialog.setTextForEditFirst(lines[1]);
                                }

                                posi_editssi = ok_string;
                                nega_editssi = cancel_string;

                                mPopupDialog.setPositiveListener(posi_editssi,
                                                new PopupMsgDialogOnClickListener());
                                mPopupDialog.setNegativeListener(nega_editssi,
                                                new PopupMsgDialogOnClickListener());
                                break;

                        default:
                                LogUtil.d("Unknown NetAudioStatus");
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
                    if (mCurrentScreen.equalsIgnoreCase("USB.1")
                            || mCurrentScreen.equalsIgnoreCase("USB/iPod.1")
                            || mCurrentScreen.equalsIgnoreCase("USB2.1")
                            || mCurrentScreenId.equalsIgnoreCase("125")
                            || mCurrentScreenId.equalsIgnoreCase(SCREENID_IPOD_CONTROL_SCREEN)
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

        if (!targetFunc.equalsIgnoreCase("") && renderer.getProductCategory() == RendererInfo.PRODUCT_CATEGORY_AVR) {
            NetUsbInfo info = (NetUsbInfo) renderer.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, targetFunc);
            return info.isEnablePicPlayView();
        } else {
            return false;
        }
    }
    /**
     * Browse scrolling support comes from the zone's selected shortcut, NetUsbInfo or
     * FavoritesInfo; any other shortcut disables it.
     */
    private boolean isEnableBrowseScroll() {
        ShortcutInfo shortcut = getShortcutFromZoneStatus();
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

    /**
     * Besides answering, it stops the list tasks when the ID is listed.
     */
    private boolean isIllegalScridValue(NetworkStatus networkStatus) {
        String screenId = networkStatus.getScreenId();
        if (sIllegalScridValueList.contains(screenId)) {
            LogUtil.e("isIllegalScridValue!!!");
            cancelListTasks();
            return true;
        }
        return false;
    }

    /**
     * False only for screen IDs in sBackUnableList; a null status allows back.
     */
    private boolean isEnableBack(NetworkStatus networkStatus) {
        boolean enable = true;

                LogUtil.d("<J.Doe> 1");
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

    /**
     * Back is refused on checkTop screens, at the top for AV receivers, and at the top or first
     * layer for others. Exceptions thrown by those checks are ignored, leaving the earlier result.
     */
    private boolean isEnableBackButton(NetworkStatus networkStatus) {
        boolean enable = isEnableBack(networkStatus);
        if (enable) {
            try {
                if (checkTop()) {
                    return false;
                }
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
                // Online music top screens hide the background and never start playback; otherwise
                // phones reset it from the selected tab.
                BackgroundManager bgManager = mBackgroundManager;
        if (isOnlineMusic) {
                        if (bgManager != null) {
                bgManager.setVisibility(View.INVISIBLE);
            }
            ret = false;
        } else {
                        if (bgManager != null) {
                                if (!isTablet()) {
                setBackgroundViewVisible();
                                }
            }
        }

        // Entering playback closes popups, shows the Play tab on phones, swaps the play view and
        // browse buttons and starts playback from control, which blocks later status processing.
        if (ret) {
            dismissDialogs();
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

    /**
     * Only AV receivers get cursor 1; others send nothing.
     */
    private void curLeftOrShowHome() {
        LogUtil.IN();
        if (mIsAvReceiver) {
            mNetUsbControl.cursor(1);
        }
    }

    /**
     * The always-show mode is on when the configured screen number is above 1.
     */
    private boolean isPlaybackAlwaysShow() {
        int number = SettingControl.getNetUsbScreenNumber(getContext());
        if (number > 1) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Rebuilds the Play and List tabs and selects one.
     */
    private void initControlTab() {
        clearControlTab();
        addControlTab(ControlScreenTab.TabType.Play);
        addControlTab(ControlScreenTab.TabType.List);
        refreshControlTab();
    }

    /**
     * Selects Play while playback is enabled and List otherwise; on phones selecting List closes
     * the home screen bottom.
     */
    private void refreshControlTab() {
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

     /**
      * Tapping the selected tab again does nothing; otherwise the selection is stored before
      * switching.
      */
     @Override
    public void onClick(ControlScreenTab.TabType tabType) {
        SoundEffect.start(SoundEffect.CLICK);
        if (mSelectedTabType == tabType) {
            return;
        }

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

    /**
     * Needs a status. With playback stopped the local playback view opens; otherwise the renderer
     * is asked to go to its play view when the shortcut for the playing content allows it.
     */
    private void goPlayback() {
        LogUtil.d("goPlayback");
        if (mLastNetworkStatus == null) {
            LogUtil.d("No networkstatus");
            return;
        }
        if (mPlayViewButton != null) {
            mPlayViewButton.setVisibility(View.INVISIBLE);
        }
        if (mBrowseButton != null) {
            mBrowseButton.setVisibility(View.VISIBLE);
        }
        // PLAY_STATUS_STOP
        if (mLastNetworkStatus.getPlayStatus() == NetworkStatus.PLAY_STATUS_STOP) {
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


    /**
     * Needs a status. Mode 0 closes the playback view when stopped, or sends cursor 1 and waits 30
     * seconds when playing; mode 4 sends cursor 1 and closes the view after 1000 ms; other modes
     * close at once.
     */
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

        switch (mLastNetworkStatus.getModeStatus())
            {
            case 0:
                if (mLastNetworkStatus.getPlayStatus() == NetworkStatus.PLAY_STATUS_STOP) {
                    LogUtil.d("playStatus:PLAY_STATUS_STOP");
                    closePlayback(false);
                } else {
                    LogUtil.d("playStatus: not PLAY_STATUS_STOP");
                    if (mNetUsbControl != null) {
                        mNetUsbControl.cursor(1);
                        showProgressWithTimeOut(PROGRESS_TIME_OUT_LONG);
                    }
                }

            break;

            case 4:
            if (mNetUsbControl != null)
                {
                    mNetUsbControl.cursor(1);
                    showProgressWithTimeOut(PROGRESS_TIME_OUT_LONG);
                }

                // Close the playback view after a short delay.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        closePlayback(false);
                    }
                }, INTERVAL_TIME_GO_BROWSE);
                break;

            default:
            closePlayback(false);
                break;
        }
    }
	
	/**
	 * Runnable posted to set the artwork URL on the background manager; it holds its own manager
	 * reference taken when it was built.
	 */
	private static class SetBackgroundTimerRunnble implements Runnable {

		/// バックグランドマネージャ
		private BackgroundManager mBackgroundManager = null;
		/// URL
		private String mUrl = "";
		///　強制更新
		private boolean mForceRefresh;
		
		/**
		 * コンストラクター
		 * @param manager	BackgroundManager
		 * @param url		画像のURL
		 * @param forceRefresh	強制更新
		 */
		public SetBackgroundTimerRunnble( final BackgroundManager manager, final String url, boolean forceRefresh){
			mBackgroundManager = manager;
			mUrl = url;
			mForceRefresh = forceRefresh;
		}
		
		@Override
		public void run() {
			if( null != mBackgroundManager ){
				mBackgroundManager.setImageUrl( mUrl, mForceRefresh );
			}
		}
	}


	/**
	 * Finds the shortcut for the content being played and returns its go-to-play-view flag. USB
	 * and iPod contents use iPod/USB on AV receivers and USB or iPod otherwise; favorites use
	 * FavoritesInfo. Unknown contents, a missing manager or a missing status give false.
	 */
	private boolean isEnableGoToPv() {
		if(mDlnaManagerCommon == null) {
			return false;
		}
		if(mLastNetworkStatus == null){
			return false;
		}

		RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();

		NetUsbInfo netUsbInfo = null;
		FavoritesInfo favoritesInfo = null;

		int playContent = mLastNetworkStatus.getPlayContents();
		LogUtil.d("playContent:"+playContent);

		switch(playContent){

			case NetworkStatus.CONTENTS_FAVORITES:
				if(rendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "Favorites") instanceof FavoritesInfo) {
					favoritesInfo = (FavoritesInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "Favorites");
				}
				break;
			case NetworkStatus.CONTENTS_PANDORA:
				if(rendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "Pandora") instanceof NetUsbInfo) {
					netUsbInfo = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "Pandora");
				}
				break;
			case NetworkStatus.CONTENTS_LASTFM:
				if(rendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "Last.fm") instanceof NetUsbInfo) {
					netUsbInfo = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "Last.fm");
				}
				break;
			case NetworkStatus.CONTENTS_SPOTIFY:
				if(rendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "Spotify") instanceof NetUsbInfo) {
					netUsbInfo = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "Spotify");
				}
				break;
			case NetworkStatus.CONTENTS_USB2:
				if(rendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "USB") instanceof NetUsbInfo) {
					netUsbInfo = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "USB");
				}
				break;
			case NetworkStatus.CONTENTS_IPOD:
				if(mIsAvReceiver) {
					if (rendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "iPod/USB") instanceof NetUsbInfo) {
						netUsbInfo = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "iPod/USB");
					}
				} else {
					if (rendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "USB") instanceof NetUsbInfo) {
						netUsbInfo = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "USB");

					} else if (rendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "iPod") instanceof NetUsbInfo) {
						netUsbInfo = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "iPod");
					}
				}
				break;
			case NetworkStatus.CONTENTS_SIRIUSXM:
				if(rendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "SiriusXM") instanceof NetUsbInfo) {
					netUsbInfo = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "SiriusXM");
				}
				break;
			case NetworkStatus.CONTENTS_USB:
				if(mIsAvReceiver) {
					if(rendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "iPod/USB") instanceof NetUsbInfo) {
						netUsbInfo = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "iPod/USB");
					}
				} else {
					if (rendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "USB") instanceof NetUsbInfo) {
						netUsbInfo = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "USB");
					} else if (rendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "iPod") instanceof NetUsbInfo) {
						netUsbInfo = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "iPod");
					}
				}
				break;
			default:
				return false;
		}

		if(playContent == NetworkStatus.CONTENTS_FAVORITES) {
			return favoritesInfo != null && favoritesInfo.isEnableGoToPlayView();
		}
		if(netUsbInfo != null) {
			return	netUsbInfo.isEnableGoToPlayView();
		}
		return false;
	}


	private void showContentInfoDialog(NetUsbItem item, int position) {
		dismissContentInfoDialog();
		if (mDlnaManagerCommon == null) {
			return;
		}
		LogUtil.d("Don't show : Content is container");
	}


	/**
	 * Closes and forgets the content info dialog.
	 */
	final void dismissContentInfoDialog() {
		if (mContentInfoDialog != null) {
			mContentInfoDialog.dismiss();
			mContentInfoDialog = null;
		}
	}


	/**
	 * Moves the cursor from the focused row by the difference to the target and then adds a
	 * favorite; the CursorTask calls onDoAction, which sends favorites() and posts the result.
	 */
	final void moveCursorForAddFavorite(int targetPostion) {
		if (mSelected < 0) return;

		int before = mSelected;
		int after = targetPostion;
		int diff = after - before;

		LogUtil.d("Cursor Position");
		LogUtil.d("  Before = " + before);
		LogUtil.d("  After  = " + after);
		LogUtil.d("  Diff   = " + diff);

		cancelCursorTask();
		mCursorTask = new CursorTask(mDlnaManagerCommon, 30000, CursorTask.ActionType.ADD_FAVORITE);
		setCursorTaskListener();
		mCursorTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, diff);
	}


	/**
	 * Called from background task threads, so the notification is posted to mTOHandler.
	 */
	private void showAddFavoriteResult(final int tempResult) {
		mTOHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mAddFavoriteResultNotification != null) {
					mAddFavoriteResultNotification.showNotification(tempResult);
				}
			}
		});
	}

	/**
	 *
	 * @param status NetworkStatus
	 * @param isBackgroundAnimation 背景をアニメーションするか
	 */
	private void updateBackground(NetworkStatus status, boolean isBackgroundAnimation) {
		if (mBackgroundManager == null || status == null) {
			return;
		}

		int modeStatus = 1;
		int playStatus = NetworkStatus.PLAY_STATUS_STOP;
		boolean isExistArt = false;

		if (status != null) {
			modeStatus = status.getModeStatus();
			playStatus = status.getPlayStatus();
			isExistArt = status.isExistArt();
		}
        String url = null;

		// Whether the background is updated at all
		boolean isUpdate = false;
		boolean isLogoImage = false;

		// playStop時にデフォルト画面
		if (playStatus != NetworkStatus.PLAY_STATUS_STOP) {
			// 再生状態
			switch (modeStatus) {
				case 0:
					// アートワークあり
					if (isExistArt) {
                        if (mDlnaManagerCommon != null) {
                            RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
                            if (rendererInfo != null) {
                                // Artwork is read from the renderer's own IP address.
                                url = "http://" + rendererInfo.getIpAddress() + "/NetAudio/art.asp-jpg";
                                isUpdate = true;
                            }
                        }
					} else {
						isUpdate = true;
					}
					break;
				case 4:
					isUpdate = true;
					isLogoImage = true;
					break;
			}
		} else {
			isUpdate = true;
		}

		if (isUpdate) {
			if (url == null) {
				setDefaultBackgroundImage(isLogoImage, isBackgroundAnimation);
			} else {
                SetBackgroundTimerRunnble runnable = new SetBackgroundTimerRunnble(mBackgroundManager, url, true);
                int contentsId = status.getPlayContents();
                LogUtil.d("Contents :" +contentsId);
                long delay = 0L;
                if(contentsId == NetworkStatus.CONTENTS_IPOD) delay = 10000L;

                // Removing pending posts keeps a delayed older artwork from replacing a newer one.
                mBackgroundImageHadler.removeCallbacksAndMessages(null);
                mBackgroundImageHadler.postDelayed(runnable, delay);// リフレッシュ
			}
		}
	}

	/**
	 * BackgroundManagerへのデフォルト画像設定
	 * @param isLogoImage ロゴ画像を使うか
	 */
	private void setDefaultBackgroundImage(boolean isLogoImage, boolean isBackgroundAnimation) {
		// The logo case passes -1 instead of the default artwork resource.
		if (mBackgroundManager != null) {
			int resId;
			if (isLogoImage) {
				resId = -1;
			} else {
				resId = R.drawable.default_artwork;
			}
			mBackgroundManager.setImageResource(resId, isBackgroundAnimation);// リフレッシュ
		}
	}

	/**
	 * True when the superclass's shortcut is a NetworkShortcutInfo.
	 */
	private boolean isOnlineMusicTop() {
        return (mShortcutInfo instanceof NetworkShortcutInfo);
	}


	/**
	 * Saves state before the view is rebuilt. An open popup is closed, after sending cursor 1 for
	 * search and no-button types, the control is released, and fields, dialogs, tasks and the
	 * background manager are stored. The manager field is cleared and pending image posts removed,
	 * then the playback fragment is removed.
	 */
	@Override
	public void onPreViewRearrange(SaveStates states) {
		super.onPreViewRearrange(states);

        // Dialogを消す
        if (mPopupDialog != null) {
			int popupType = mPopupDialog.getPopupType();
			LogUtil.d("popupType = " + popupType);
			if (popupType == NetworkDialog.POPUP_EDIT_SINGLE_LINE_SEARCH || popupType == NetworkDialog.POPUP_MSG_NOBUTTON) {
				mNetUsbControl.cursor(1);
			}
            mPopupDialog.dismiss();
            mPopupDialog = null;
        }

		if (mNetUsbControl != null) {
			mNetUsbControl.unInit();
			mNetUsbControl = null;
		}

		mTabMap.clear();

        states.save(this, "Key_Save_ControlNetUsb_DlnaManager", mDlnaManagerCommon);

        states.save(this, "Key_Save_ControlNetUsb_isPaused", mIsPaused);
        states.save(this, "Key_Save_ControlNetUsb_CursorRequest", mCursorRequest);
        states.save(this, "Key_Save_ControlNetUsb_IsEnableBrowseScroll", mIsEnableBrowseScroll);
        states.save(this, "Key_Save_ControlNetUsb_IsScrollLocked", mIsScrollLocked);
        states.save(this, "Key_Save_ControlNetUsb_IsScrollMonitoring", mIsScrollMonitoring);
        states.save(this, "Key_Save_ControlNetUsb_isPlaybackEnable", mIsPlaybackEnable);

        states.save(this, "Key_Save_ControlNetUsb_NetUsbItemList", mListArray);

        states.save(this, "Key_Save_ControlNetUsb_NetworkStatus", mNetworkStatus);
        states.save(this, "Key_Save_ControlNetUsb_LastNetworkStatus", mLastNetworkStatus);

        states.save(this, "Key_Save_ControlNetUsb_NetworkDialog", mPopupDialog);

		states.save(this, "Key_Save_ControlNetUsb_`PlayOnlyDialog", mPlayOnlyDialog);

		states.save(this, "Key_Save_ControlNetUsb_DismissProcressTimerTask", mDismissProgressTimerTask);
		states.save(this, "Key_Save_ControlNetUsb_DismissPlayOnlyDialogTimerTask", mDismissPlayOnlyDialogTimerTask);
		states.save(this, "Key_Save_ControlNetUsb_ListUpdateCheckTask", mListUpdateCheckTask);
		states.save(this, "Key_Save_ControlNetUsb_CursorTask", mCursorTask);
		states.save(this, "Key_Save_ControlNetUsb_ScrollPositionCheckTask", mScrollPositionCheckTask);

        states.save(this, "Key_Save_ControlNetUsb_BackgroundManager", mBackgroundManager);
        // After handing the manager over, updateBackground on this instance does nothing.
        mBackgroundManager = null;
        mBackgroundImageHadler.removeCallbacksAndMessages(null);

		closePlayback(true);
	}

	/**
	 * Restores state into the rebuilt view. The control is recreated only when not paused, a
	 * restored popup gets its listeners again, cached fields are recomputed from the restored
	 * status, scroll monitoring is re-applied, and each restored task or timer task is given a
	 * listener bound to this instance. The background is reattached and redrawn with animation.
	 */
	@Override
	public void onPostViewRearrange(SaveStates states) {

	    mIsPaused = states.getBoolValue(this, "Key_Save_ControlNetUsb_isPaused", mIsPaused);

		mDlnaManagerCommon = (DlnaManagerCommon) states.getClassValue(this, "Key_Save_ControlNetUsb_DlnaManager", DlnaManagerCommon.class);
		if (mDlnaManagerCommon != null) {
			if (!mIsPaused) {
				mNetUsbControl = mDlnaManagerCommon.createNetUsbControl(this);
			}
		}

		mCursorRequest = states.getBoolValue(this, "Key_Save_ControlNetUsb_CursorRequest", mCursorRequest);
        mIsEnableBrowseScroll = states.getBoolValue(this, "Key_Save_ControlNetUsb_IsEnableBrowseScroll", mIsEnableBrowseScroll);
		mIsScrollLocked = states.getBoolValue(this, "Key_Save_ControlNetUsb_IsScrollLocked", mIsScrollLocked);
		mIsScrollMonitoring = states.getBoolValue(this, "Key_Save_ControlNetUsb_IsScrollMonitoring", mIsScrollMonitoring);
		mIsPlaybackEnable = states.getBoolValue(this, "Key_Save_ControlNetUsb_isPlaybackEnable", mIsPlaybackEnable);

		mPopupDialog = (NetworkDialog) states.getClassValue(this, "Key_Save_ControlNetUsb_NetworkDialog", NetworkDialog.class);
		setNetworkDialogListeners();

		mPlayOnlyDialog = (Dialog) states.getClassValue(this, "Key_Save_ControlNetUsb_`PlayOnlyDialog", Dialog.class);

		// The saved list replaces mListArray, keeping placeholder rows for browse scrolling.
		mListArray      = (List<NetUsbItem>) states.getClassValue(this, "Key_Save_ControlNetUsb_NetUsbItemList", List.class);

		mNetworkStatus  = (NetworkStatus) states.getClassValue(this, "Key_Save_ControlNetUsb_NetworkStatus", NetworkStatus.class);
		if (mNetworkStatus != null) {
			mCurrentChFlags = mNetworkStatus.getChFlags();
			mCurrentSzLines = mNetworkStatus.getSzLines();
			mListMax        = mNetworkStatus.getListMax();
			mCurrentScreen  = mNetworkStatus.getScreen();
			mCurrentScreenId = mNetworkStatus.getScreenId();
			mCurrentNetP    = mNetworkStatus.isNetP();
			mCurrentPlayStatus     = mNetworkStatus.getPlayStatus();
			mCurrentMode = mNetworkStatus.getModeStatus();
			mSelected = getCurrentFocus(mCurrentChFlags);
		}

		mLastNetworkStatus = (NetworkStatus) states.getClassValue(this, "Key_Save_ControlNetUsb_LastNetworkStatus", NetworkStatus.class);

		// The saved monitoring state is re-applied to the new control.
		if (mIsScrollMonitoring) {
			mNetUsbControl.startBrowseScrollMonitoring(mCurrentScreen, mListMax);
		}

		mDismissProgressTimerTask = (DismissProgressTimerTask) states.getClassValue(this, "Key_Save_ControlNetUsb_DismissProcressTimerTask", DismissProgressTimerTask.class);
		setDismissProgressTimerTaskListener();

		mDismissPlayOnlyDialogTimerTask = (DismissPlayOnlyDialogTimerTask) states.getClassValue(this, "Key_Save_ControlNetUsb_DismissPlayOnlyDialogTimerTask", DismissPlayOnlyDialogTimerTask.class);
		setDismissPlayOnlyDialogTimerTaskListener();

		mListUpdateCheckTask = (ListUpdateCheckTask) states.getClassValue(this, "Key_Save_ControlNetUsb_ListUpdateCheckTask", ListUpdateCheckTask.class);
		setListUpdateCheckTaskListener();

		mCursorTask = (CursorTask) states.getClassValue(this, "Key_Save_ControlNetUsb_CursorTask", CursorTask.class);
		setCursorTaskListener();


		mScrollPositionCheckTask = (ScrollPositionCheckTask) states.getClassValue(this, "Key_Save_ControlNetUsb_ScrollPositionCheckTask", ScrollPositionCheckTask.class);
		setScrollPositionCheckTaskListener();

        mBackgroundManager = (BackgroundManager)states.getClassValue(this, "Key_Save_ControlNetUsb_BackgroundManager", BackgroundManager.class);
        if (mBackgroundManager != null) {
            mBackgroundManager.setBackground(mBackgroundView, mSelectedTabType, isTablet());
        }
        updateBackground(mLastNetworkStatus, true);

        if (isPlaybackAlwaysShow()) {
            startPlayback(false);
        }

        refreshCover();// View再配置によりリフレッシュ
		super.onPostViewRearrange(states);
	}


	private boolean isIgnoreScreenTransition(NetworkStatus status){
		 return false;
	}

	/**
	 * True asks for save and restore around a rebuild on orientation changes.
	 */
	@Override
	public boolean isNeedRearrageOnOrientationChange(){
		return true;
	}

	/**
	 * Handles a tap in the filter dialog. Filter rows fetch favorites for one function, build
	 * arrays with the label at index 0 and a fixed flag per row, store the favorite indexes and
	 * redraw with the new kind; the unfiltered row, position 2 with two functions or position 4,
	 * restores the cached status. Browse scrolling is off for filtered lists.
	 */
	class onFilteredFavoriteListClickListener implements AdapterView.OnItemClickListener {
		private FilteredFavoriteListAdapter mAdapter;

		public onFilteredFavoriteListClickListener(FilteredFavoriteListAdapter adapter) {
			mAdapter = adapter;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SoundEffect.start(SoundEffect.CLICK);
			int tmpFavoriteIndex[] = new int[100];
			Resources resources = getContext().getResources();
			
			mIsEnableBrowseScroll = false;
			if( isTablet() ){
				view.setBackgroundColor(resources.getColor(R.color.backgraund_popup_selected_cell_tablet));
			}else{
				view.setBackgroundColor(resources.getColor(R.color.backgraund_popup_selected_cell));
			}

			if (position == 0) {
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Favorites - Browse Mode", "Internet Radio", 0);
				String[] tmp = mNetUsbControl.requestFilteredFavorite( "InternetRadio", tmpFavoriteIndex);
				// Example: three favorites give four-element arrays, the label plus rows 1 to 3
				// flagged cp0p, which createNetUsbItem shows with the internet radio icon.
				String[] szLines = new String[tmp.length + 1];
				String[] chFlags = new String[tmp.length + 1];
				
				szLines[0] = getContext().getResources().getString(R.string.wd_internet_radio);
				chFlags[0] = "";
				
				for (int i = 0; i < tmp.length; i++) {
					szLines[i + 1] = tmp[i];
					chFlags[i + 1] = "cp0p";
					mFavoriteIndex[i] = tmpFavoriteIndex[i];
				}

				mFavoriteKind = 1;
				refreshScreen(chFlags, szLines, false, false);
			} else if (position == 1) {
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Favorites - Browse Mode", "Media Server", 0);
				String[] tmp = mNetUsbControl.requestFilteredFavorite( "MediaServer", tmpFavoriteIndex);
				String[] szLines = new String[tmp.length + 1];
				String[] chFlags = new String[tmp.length + 1];
				
				szLines[0] = getContext().getResources().getString(R.string.wd_media_server);
				chFlags[0] = "";
				
				for (int i = 0; i < tmp.length; i++) {
					szLines[i + 1] = tmp[i];
					// p1p flags give the playable icon.
					chFlags[i + 1] = "p1p";
					mFavoriteIndex[i] = tmpFavoriteIndex[i];
				}

				mFavoriteKind = 2;
				refreshScreen(chFlags, szLines, false, false);
			} else if (position == 2) {
				// With only two functions this position is the unfiltered row.
				if (mFavoriteKindNum == 2) {
					DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Favorites - Browse Mode", "All", 0);
					mFavoriteKind = 0;
					mIsEnableBrowseScroll = true;
					refreshScreen(mCurrentChFlags, mCurrentSzLines, true, false);
				} else {
					DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Favorites - Browse Mode", "Pandora", 0);
					String[] tmp = mNetUsbControl.requestFilteredFavorite( "Pandora", tmpFavoriteIndex);
					String[] szLines = new String[tmp.length + 1];
					String[] chFlags = new String[tmp.length + 1];
					
					szLines[0] = "Pandora";
					chFlags[0] = "";
					
					for (int i = 0; i < tmp.length; i++) {
						szLines[i + 1] = tmp[i];
						chFlags[i + 1] = "p2p";
						mFavoriteIndex[i] = tmpFavoriteIndex[i];
					}
					
					mFavoriteKind = 3;
					refreshScreen(chFlags, szLines, false, false);
				}
			} else if (position == 3) {
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Favorites - Browse Mode", "SiriusXM", 0);
				String[] tmp = mNetUsbControl.requestFilteredFavorite( "SiriusXM", tmpFavoriteIndex);
				String[] szLines = new String[tmp.length + 1];
				String[] chFlags = new String[tmp.length + 1];
				
				szLines[0] = "SiriusXM";
				chFlags[0] = "";
				
				for (int i = 0; i < tmp.length; i++) {
					szLines[i + 1] = tmp[i];
					chFlags[i + 1] = "cp4p";
					mFavoriteIndex[i] = tmpFavoriteIndex[i];
				}
				
				mFavoriteKind = 4;
				refreshScreen(chFlags, szLines, false, false);
			}
			
			if (position == 4) {
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Favorites - Browse Mode", "All", 0);
				mIsEnableBrowseScroll = true;
				mFavoriteKind = 0;
				refreshScreen(mCurrentChFlags, mCurrentSzLines, true, false);
			}
			
			// The filter tab icon is updated before the dialog closes.
			setTabButton("Favorites");
			mFilteredFavoriteDialog.dismiss();
		}
		
	}
	
	/**
	 * Dispatches a tab tap by looking up its key in mTabMap. USB slides in the port panel, TOP
	 * sends home, SEARCH shows the demo alert, starts the renderer's text search or opens the
	 * local one-letter search box, and the filter tab opens the filter dialog.
	 */
	private class TabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			SoundEffect.start(SoundEffect.CLICK);
			if (!mIsPaused) {
				SoundEffect.start(SoundEffect.CLICK);

				for (Map.Entry<Integer, ImageButton> e : mTabMap.entrySet()) {
					if (v.equals(e.getValue())) {
						switch (e.getKey()) {
						  case USB_CHANGE:
							mTabMap.get(USB_CHANGE).setAlpha(TRANSMITTANCE);	
							refreshUsbPortState();
							Animation slide = AnimationUtils.loadAnimation(getContext(), R.anim.move_in_upper);
							mUSBBtnLayout.setVisibility(View.VISIBLE);
							mUSBBtnLayout.setAnimation(slide); 
							break;
						case TOP: {
							// On checkTop screens home is sent at once; elsewhere it is sent only
							// when not at the top, with a short progress dialog.
							if (checkTop()) {
								top();
							} else {
								if (!mIsTop) {
									top();
									showProgressWithTimeOut(PROGRESS_TIME_OUT_SHORT);
								} else {
									dismissProgress(true);
								}
							}
						}
							break;
						case SEARCH:
							if (mIsPaused) {
								break;
							}
							SoundEffect.start(SoundEffect.CLICK);
							if( mIsDemo ){
								if (mDemoAlert != null) {
									mDemoAlert.dismissDialog();
									mDemoAlert = null;
								}
								mDemoAlert = new DialogManager(getContext());
								mDemoAlert.createAlertDialog(DialogManager.Alert.ALERT_DEMO,
										new DemoAlertDialogClickListener());
								mDemoAlert.show();
							}else{
								NetUsbInfo info = null;
								RendererInfo renderer = mDlnaManagerCommon.getRenderer();

								// The shortcut that decides text search depends on the renderer
								// kind: iPod/USB for AV receivers, otherwise USB, then iPod, then
								// iPod/USB.
								if( mIsAvReceiver ){
									String netUsbFuncName = "iPod/USB";
									if( (renderer.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, netUsbFuncName) instanceof NetUsbInfo) ){
										info = (NetUsbInfo) renderer.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, netUsbFuncName);
									}
								}else{
									if( (renderer.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "USB") instanceof NetUsbInfo) ){
										info = (NetUsbInfo) renderer.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "USB");
									}else if( (renderer.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "iPod") instanceof NetUsbInfo) ){
										info = (NetUsbInfo) renderer.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "iPod");
									}else if( (renderer.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "iPod/USB") instanceof NetUsbInfo) ){
										info = (NetUsbInfo) renderer.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, "iPod/USB");
									}
								}
								if (info != null && info.isEnableTextSearch()) {
									TestSearchStart();
									showProgressWithTimeOut(PROGRESS_TIME_OUT_SHORT);
								} else {
									mSearchboxView.setVisibility(View.VISIBLE);
									mSearchEdit.setText("");
									if (!mSearchEdit.isFocused()) {
										mSearchEdit.requestFocus();
									}
								}
							}
							break;
						case FILTERED_FAVORITE:
							createFilteredFavoriteDialog();
							break;
						default:
							break;
						}
					}
				}
			}
		}
	}
	
	private static class DemoAlertDialogClickListener implements android.content.DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			SoundEffect.start(SoundEffect.CLICK);
		}
	}

	/**
	 * ブラウズ位置調整用タスク
	 *
	 */
	static class ScrollPositionCheckTask extends
			AsyncTask<Void, Void, Void> {
		
		public enum ActionType{
			NON,
			CURSOR_RIGHT,//項目選択
			ADD_FAVORITE//お気に入りに追加
		}

		private NetUsbControl mNetUsbControl = null;

		/// 現在の画面
		private String mCurrentScreen = null;
		/// リスト最大数
		private int mListMax = 0;
		/// 目標スクロール位置
		private int mTargetPosition = 0;
		
		private ActionType	mActionType = ActionType.NON;

		private onListener mListener;

		/**
		 * コンストラクター
		 * @param dlnaManagerCommon	DlnaManagerCommon
		 * @param currentScreen		現在の画面
		 * @param listMax			リスト最大数
		 * @param targetPosition	目標スクロール位置
		 * @param actionType		スクロール完了後の処理
		 */
		ScrollPositionCheckTask( final DlnaManagerCommon dlnaManagerCommon, String currentScreen, int listMax, int targetPosition,
				ActionType actionType ){

			// A separate control created without a listener; the position is read from the outer
			// status through getNetworkStatus.
			mNetUsbControl = dlnaManagerCommon.createNetUsbControl( null );
			mCurrentScreen = currentScreen;
			mListMax = listMax;
			mTargetPosition = targetPosition;
			mActionType = actionType;
		}

		interface onListener{
			public NetworkStatus getNetworkStatus();
			//処理開始前処理
			public void onStart();
			//doInBackground処理終了後処理
			public void onFinish(ActionType actionType);			
			//要求キャンセル処理
			public void onCancel();
			//カーソル移動処理
			public void doMoveRight(ActionType actionType);
		}

		void setListener( onListener listener ){
			mListener = listener;
		}
		
		@Override
		protected void onPreExecute() {
			if( null != mNetUsbControl ){
				mNetUsbControl.startBrowseScrollMonitoring( mCurrentScreen,  mListMax );
				if( null != mListener ){
					mListener.onStart();
				}
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			LogUtil.IN();

			int pos;
			while (!isCancelled()) {

				// ネットワーク情報の取得
				NetworkStatus netstatus = null;
				if( null != mListener ){
					netstatus = mListener.getNetworkStatus();
				}
				
				if( null != netstatus ){
					pos = netstatus.getListPosition();
					LogUtil.d("pos:" + pos);
					LogUtil.d("mTargetPosition:" + mTargetPosition);

					// Example: target 11 ends the loop once getListPosition() returns 11; until
					// then the request is sent again each round.
					if (pos == mTargetPosition) {
						break;
					}
					
				}
				
				// スクロールリクエスト
				if( null != mNetUsbControl ){
					mNetUsbControl.setScrollPosition(mTargetPosition);
				}

				// 移動完了待ち
				LogUtil.v("wait Scrolling...");
				try {
					Thread.sleep(SCROLL_INTERVAL);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			
			// NetUsbControlクリーンアップ
			// unInitは、onPostExecute またはonCancelled() で行う。(AsyncTaskの仕様)
			if (null != mNetUsbControl && !isCancelled() ) {
				mNetUsbControl.endBrowseScrollMonitoring();
				
				if( null != mListener ){
					LogUtil.d("doMoveRight :" + mActionType);
					mListener.doMoveRight(mActionType);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			mNetUsbControl.unInit();
			mNetUsbControl = null;
			
			if( null != mListener ){
				mListener.onFinish(mActionType);				
			}
		}
		
		@Override
		protected void onCancelled() {
			mNetUsbControl.unInit();
			mNetUsbControl = null;

			if( null != mListener ){
				mListener.onCancel();				
			}
			
		}
	}
	
    /**
     * Binds the scroll task to this instance: it exposes the shared status, tracks monitoring,
     * runs the follow-up action from the worker thread, and clears the lock and progress when the
     * task ends or is cancelled.
     */
    private class ScrollPositionCheckTaskListener implements ScrollPositionCheckTask.onListener{
    	
    	
    	@Override
    	public void onStart() {
			mIsScrollMonitoring = true;
    		
    	}

		public NetworkStatus getNetworkStatus(){
			return mNetworkStatus;
		}
		
		/**
		 * Runs on the worker thread; add-favorite results are posted to the handler by
		 * showAddFavoriteResult.
		 */
		public void doMoveRight(ScrollPositionCheckTask.ActionType actionType){

			mIsScrollMonitoring = false;
			
			switch (actionType) {
			// Right Cursor send
			case CURSOR_RIGHT:
				moveRight();
				break;
			// Add Favorites
			case ADD_FAVORITE:
				if(null != mNetUsbControl){
					int tempResult = mNetUsbControl.favorites();
					showAddFavoriteResult(tempResult);
				}
				break;

			default:
				break;
			}
		}
		
		//doInBackground処理終了後処理
		@Override
		public void onFinish(ScrollPositionCheckTask.ActionType actionType) {
			mIsScrollLocked = false;
			switch (actionType) {
			// Add Favorites
			case ADD_FAVORITE:
				cancelTOTimer();
				dismissProgress(true);
				break;

			default:
				break;
			}
			
		}
		
		/**
		 * A cancelled scroll ends with the timer and progress closed.
		 */
		public void onCancel(){
			LogUtil.IN();
			cancelTOTimer();
			dismissProgress(true);
		}
    }
    // Reopens the network dialog after an input error alert is confirmed
    class ClickListenerAction implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SoundEffect.start(SoundEffect.CLICK);
            createNetworkDialog(mNetworkStatus);
        }
    }

    /**
     * Handles the radio message controls: a check row sends cursor 3 or 4 only when not already
     * checked, OK sends 5, cancel steps back on AV receivers. A 30 second progress dialog follows
     * every handled tap.
     */
    private class RadioMsgButtonOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            SoundEffect.start(SoundEffect.CLICK);
            if (mNetUsbControl != null) {
                int request = 0;
                if (v == mRadioMsgCheckText1) {
                    if (!mRadioMsgCheckText1.isChecked()) {
                        mNetUsbControl.cursor(3);
                        request = 1;
                    }
                } else if (v == mRadioMsgCheckText2) {
                    if (!mRadioMsgCheckText2.isChecked()) {
                        mNetUsbControl.cursor(4);
                        request = 1;
                    }
                } else if (v == mRadioMsgButtonOK) {
                    mNetUsbControl.cursor(5);
                    request = 1;
                } else if (v == mRadioMsgButtonCancel) {
                    curLeftOrShowHome();
                    request = 1;
                }

                if(request == 1){
                    showProgressWithTimeOut(PROGRESS_TIME_OUT_LONG);
                }
            }
        }
    }

    /**
     * Handles the positive and negative buttons of message and edit popups, then closes the popup.
     * Most paths show a 30 second progress dialog for the next status; empty credentials, invalid
     * input and cancelled edits skip it, and empty credentials reopen the popup.
     */
    class PopupMsgDialogOnClickListener implements DialogInterface.OnClickListener{
        @Override
        public void onClick(DialogInterface dialog, int which) {
            boolean showProgress = true;
            boolean recreateDlg = false;
            SoundEffect.start(SoundEffect.CLICK);
            int popupType = mPopupDialog.getPopupType();
            // The two-button message confirms by moving with cursor 1 and selecting with 5, 250 ms
            // apart; its negative button uses 2 then 5.
            if(which == DialogInterface.BUTTON_POSITIVE){
                if(popupType == NetworkDialog.POPUP_MSG_TYPE2){
                    if (mNetUsbControl != null) {
                        mNetUsbControl.cursor(1);
                        try {
                            Thread.sleep(CURSOR_INTERVAL);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mNetUsbControl.cursor(5);
                    }
                }
                // Online service login: Pandora, Last.fm, SiriusXM, Spotify
                else if(popupType == NetworkDialog.POPUP_EDIT_DOUBLE_LINE_PANDORA
                        || popupType == NetworkDialog.POPUP_EDIT_DOUBLE_LINE_LASTFM
                        || popupType == NetworkDialog.POPUP_EDIT_DOUBLE_LINE_SIRIUSXM
                        || popupType == NetworkDialog.POPUP_EDIT_DOUBLE_LINE_SPOTIFY){
                    if (popupType == NetworkDialog.POPUP_EDIT_DOUBLE_LINE_PANDORA){
                        int zoneInt = FirebaseAnalyticsModel.getGAZoneInt();
                        DMFAHandler.trackEventWithType(
                                DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,
                                "Online Service - Login", "Pandora", zoneInt);
                    }
                    else if (popupType == NetworkDialog.POPUP_EDIT_DOUBLE_LINE_LASTFM) {
                        int zoneInt = FirebaseAnalyticsModel.getGAZoneInt();
                        DMFAHandler.trackEventWithType(
                                DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,
                                "Online Service - Login", "LastFm", zoneInt);
                    }
                    else if (popupType == NetworkDialog.POPUP_EDIT_DOUBLE_LINE_SIRIUSXM) {
                        int zoneInt = FirebaseAnalyticsModel.getGAZoneInt();
                        DMFAHandler.trackEventWithType(
                                DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,
                                "Online Service - Login", "SiriusXM", zoneInt);
                    }
                    else if (popupType == NetworkDialog.POPUP_EDIT_DOUBLE_LINE_SPOTIFY) {
                        int zoneInt = FirebaseAnalyticsModel.getGAZoneInt();
                        DMFAHandler.trackEventWithType(
                                DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,
                                "Online Service - Login", "Spotify", zoneInt);
                    }

                    String name = mPopupDialog.getEditText(NetworkDialog.EDIT_FIRST);
                    String value = mPopupDialog.getEditText(NetworkDialog.EDIT_SECOND);

                    // Example: an empty name or password sends nothing; the popup is recreated
                    // after this one closes.
                    if (mNetUsbControl != null) {
                        if(name == null || name.isEmpty() || value == null || value.isEmpty()){
                            recreateDlg = true;
                            showProgress = false;
                        }
                        else{
                            mNetUsbControl.sendPopupOkCancel(true, name, value);
                        }
                    }
                }
                // Rename / password input: 1 to 30 alphanumeric characters
                else if(popupType == NetworkDialog.POPUP_EDIT_SINGLE_LINE_TEXTSEARCH){
                    String param = mPopupDialog.getEditText(NetworkDialog.EDIT_FIRST);

                    boolean result = (param == null) ? false : true;
                    int len = param.length();
                    if( (len > 30) || (len < 1) ){
                        result = false;
                    }

                    // Example: abc1 is sent; ab c fails on the space and opens the input error
                    // alert, whose OK reopens the popup; a 31 character entry fails the length
                    // check, and non-ASCII text yields bytes outside the ranges and fails too.
                    if (result) {
                        byte[] byteValue = param.getBytes();
                        boolean usable = false;
                        for (byte c : byteValue) {
                            if ((c >= 'A') && (c <= 'Z'))
                                usable = true;
                            else if ((c >= 'a') && (c <= 'z'))
                                usable = true;
                            else if ((c >= '0') && (c <= '9'))
                                usable = true;
                            else {
                                usable = false;
                                break;
                            }
                        }
                        if (usable) {
                            // Send control to DMR
                            if (mNetUsbControl != null) {
                                if(param == null || param.equalsIgnoreCase("")){
                                    mNetUsbControl.sendPopupOkCancel(false, null, null);
                                }
                                else{
                                    mNetUsbControl.sendPopupOkCancel(true, param, null);
                                }
                            }
                        }
                        else
                        {
                            DialogManager dialogMgr = new DialogManager(getContext());
                            dialogMgr.createAlertDialog(DialogManager.Alert.ALERT_INPUT_ERROR, new ClickListenerAction());
                            dialogMgr.show();
                            showProgress = false;
                        }
                    }
                    else{
                        DialogManager dialogMgr = new DialogManager(getContext());
                        dialogMgr.createAlertDialog(DialogManager.Alert.ALERT_INPUT_ERROR, new ClickListenerAction());
                        dialogMgr.show();
                        showProgress = false;
                    }

                }
                else if(popupType == NetworkDialog.POPUP_EDIT_SINGLE_LINE) {
                    // An empty single-line edit is sent as cancel without waiting.
                    String param = mPopupDialog.getEditText(NetworkDialog.EDIT_FIRST);
                    if (mNetUsbControl != null) {
                        if(param == null || param.equalsIgnoreCase("")){
                            mNetUsbControl.sendPopupOkCancel(false, null, null);
                            showProgress = false;
                        }
                        else{
                            mNetUsbControl.sendPopupOkCancel(true, param, null);
                        }
                    }
                }
                else if(popupType == NetworkDialog.POPUP_MSG_TYPE3){
                    if(mNetUsbControl != null){
                        mNetUsbControl.cursor(5);
                    }
                    if(mCurrentScreenId.equalsIgnoreCase(SCREENID_279)){
                        showNon();
                    }
                }
            }
            else if(which == DialogInterface.BUTTON_NEGATIVE){
                if(popupType == NetworkDialog.POPUP_MSG_TYPE2){
                    if (mNetUsbControl != null){
                        mNetUsbControl.cursor(2);
                        try {
                            Thread.sleep(CURSOR_INTERVAL);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mNetUsbControl.cursor(5);
                    }
                }
                else if(popupType == NetworkDialog.POPUP_EDIT_DOUBLE_LINE_PANDORA
                        || popupType == NetworkDialog.POPUP_EDIT_DOUBLE_LINE_LASTFM
                        || popupType == NetworkDialog.POPUP_EDIT_DOUBLE_LINE_SIRIUSXM
                        || popupType == NetworkDialog.POPUP_EDIT_DOUBLE_LINE_SPOTIFY
                        || popupType == NetworkDialog.POPUP_EDIT_SINGLE_LINE
                        || popupType == NetworkDialog.POPUP_EDIT_SINGLE_LINE_TEXTSEARCH) {
                    if(mNetUsbControl != null){
                        mNetUsbControl.sendPopupOkCancel(false, null, null);
                        showProgress = false;
                    }
                }
            }

            // Dismissal happens before recreation, so createNetworkDialog starts from a closed
            // popup.
            mPopupDialog.dismiss();
            mPopupDialog = null;
            if (showProgress) {
                showProgressWithTimeOut(PROGRESS_TIME_OUT_LONG);
            }
            if(recreateDlg == true){
                createNetworkDialog(mNetworkStatus);
            }
        }
    }

    /**
     * First button of menu and search popups. Search popups send the text with the Artist title,
     * or cancel when empty; other types move with cursor 3 when row 7 is selected, and also when
     * row 2 is selected for TYPE4_2_3, then confirm with 5, pausing 250 ms between commands.
     */
    class PopupMsgUpsideButtonOnClickListener implements Button.OnClickListener {
        @Override
        public void onClick(View v) {
            SoundEffect.start(SoundEffect.CLICK);
            if (mPopupDialog != null) {
                int popupType = mPopupDialog.getPopupType();
                if (popupType == NetworkDialog.POPUP_EDIT_SINGLE_LINE_SEARCH) {
                    String param = mPopupDialog.getEditText(NetworkDialog.EDIT_FIRST);
                    String title = "Artist";
                    if (mNetUsbControl != null) {
                        if (param == null || param.equalsIgnoreCase("")) {
                            mNetUsbControl.sendPopupOkCancel(false, null, null);
                        } else {
                            mNetUsbControl.sendPopupOkCancel(true, param, title);
                        }
                    }
                } else {
                    if (mNetUsbControl != null && mNetworkStatus != null) {
                        String cond;
                        String[] chFlags = mNetworkStatus.getChFlags();
                        if (chFlags != null) {
                            cond = chFlags[7];
                            if (cond != null) {
                                if (cond.contains("s")) {
                                    mNetUsbControl.cursor(3);
                                    try {
                                        Thread.sleep(CURSOR_INTERVAL);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (mPopupDialog.getPopupType() == NetworkDialog.POPUP_MSG_TYPE4_2_3) {
                                    cond = chFlags[2];
                                    if (cond != null && cond.contains("s")) {
                                        mNetUsbControl.cursor(3);
                                        try {
                                            Thread.sleep(CURSOR_INTERVAL);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }

                        mNetUsbControl.cursor(5);
                        try {
                            Thread.sleep(CURSOR_INTERVAL);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }
                mPopupDialog.dismiss();
                mPopupDialog = null;
                showProgressWithTimeOut(PROGRESS_TIME_OUT_LONG);
            }
        }
    }

    /**
     * Second button, mirroring the first: search popups send Tag or Track; other types move with
     * cursor 4 when row 6, or for TYPE4_2_3 row 1, is selected, then confirm with 5.
     */
    class PopupMsgDownsideButtonOnClickListener implements Button.OnClickListener{
        @Override
        public void onClick(View v) {
            SoundEffect.start(SoundEffect.CLICK);
            if(mPopupDialog != null)
            {
                int popupType = mPopupDialog.getPopupType();
                if(popupType == NetworkDialog.POPUP_EDIT_SINGLE_LINE_SEARCH){
                    String param = mPopupDialog.getEditText(NetworkDialog.EDIT_FIRST);
                    String title = (mCurrentScreenId != null && mCurrentScreenId.trim().equalsIgnoreCase(SCREENID_LAST_FM_TAG_SEARCH_SCREEN)) ? "Tag": "Track";

                    if (mNetUsbControl != null) {
                        if(param == null || param.equalsIgnoreCase("")){
                            mNetUsbControl.sendPopupOkCancel(false, null, null);
                        }
                        else{
                            mNetUsbControl.sendPopupOkCancel(true, param, title);
                        }
                    }
                }
                else {
                    if (mNetUsbControl != null && mNetworkStatus != null) {
                        String cond;
                        String[] chFlags = mNetworkStatus.getChFlags();
                        if (chFlags != null) {
                            cond = chFlags[6];
                            if (cond != null) {
                                if (cond.contains("s")) {
                                    mNetUsbControl.cursor(4);
                                    try {
                                        Thread.sleep(CURSOR_INTERVAL);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }

                                if (mPopupDialog.getPopupType() == NetworkDialog.POPUP_MSG_TYPE4_2_3) {
                                    cond = chFlags[1];
                                    if (cond != null && cond.contains("s")) {
                                        mNetUsbControl.cursor(4);
                                        try {
                                            Thread.sleep(CURSOR_INTERVAL);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                        }

                        mNetUsbControl.cursor(5);
                        try {
                            Thread.sleep(CURSOR_INTERVAL);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }
                mPopupDialog.dismiss();
                mPopupDialog = null;
                showProgressWithTimeOut(PROGRESS_TIME_OUT_LONG);
            }
        }
    }

    /**
     * Left titlebar button. Checks run in order: API 100 AV receivers in mode 2, lid-off screens
     * and the Pandora.1 root go home; checkTop screens return false so the caller handles them;
     * mode 4 sends cursor 1 twice; otherwise cursor 1 is sent unless already at the top or first
     * layer.
     */
    class NetUsbTitlebarListener implements LeftRightButtonsListener {
        @Override
        public boolean onLeftButtonTap(LeftRightButtons.ButtonType buttonType) {
            if(mIsPaused){
                return true;
            }
            cancelListTasks();

            SoundEffect.start(SoundEffect.CLICK);
            if(mDlnaManagerCommon.getRenderer().getApiVersion() == 100 && mDlnaManagerCommon.getRenderer().isTypeAvReceiver() && mCurrentMode == 2){
                LogUtil.d("Return from edit");
                top();
                showProgressWithTimeOut(PROGRESS_TIME_OUT_SHORT);
                return true;
            }
            if(mCurrentScreenId != null && sLidOffList.contains(mCurrentScreenId.trim())){
                LogUtil.d("Return from Lid off screen : " + mCurrentScreenId);
                top();
                showProgressWithTimeOut(PROGRESS_TIME_OUT_SHORT);
                return true;
            }
            if(mNetworkStatus != null && mNetworkStatus.getScreen().trim().equalsIgnoreCase("Pandora.1")){
                LogUtil.d("Return from Pandra.1");
                top();
                showProgressWithTimeOut(PROGRESS_TIME_OUT_SHORT);
                return true;
            }


            if(checkTop()){
                LogUtil.d("Return from top");
                return false;
            }
            // Radio message mode
            else if(mCurrentMode == 4)
            {
                if(mNetUsbControl != null){
                    mNetUsbControl.cursor(1);
                    try {
                        Thread.sleep(CURSOR_INTERVAL);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    mNetUsbControl.cursor(1);
                }
                showProgressWithTimeOut(PROGRESS_TIME_OUT_SHORT);
                return true;
            }
            else if(!(mIsAvReceiver && mIsTop) &&
                    !(!mIsAvReceiver && (mIsOverLayer||mIsFirstLayer))){
                moveLeft();
                showProgressWithTimeOut(PROGRESS_TIME_OUT_SHORT);
            }

            return true;
        }
        /**
         * Right titlebar button: NOW_PLAYING asks the renderer for its play view for the listed
         * content types; the tap is always consumed.
         */
        @Override
        public boolean onRightButtonTap(LeftRightButtons.ButtonType type) {

            LogUtil.d("Type: " + mNetworkStatus.getPlayContents());

            int playContents = mNetworkStatus.getPlayContents();
            if (type == LeftRightButtons.ButtonType.NOW_PLAYING && (playContents == NetworkStatus.CONTENTS_SPOTIFY ||
                                                    playContents == NetworkStatus.CONTENTS_FAVORITES ||
                                                    playContents == NetworkStatus.CONTENTS_IPOD ||
                                                    playContents == NetworkStatus.CONTENTS_PANDORA ||
                                                    playContents == NetworkStatus.CONTENTS_LASTFM ||
                                                    playContents == NetworkStatus.CONTENTS_SIRIUSXM ||
                                                    playContents == NetworkStatus.CONTENTS_USB ||
                                                    playContents == NetworkStatus.CONTENTS_USB2)) {
                mNetUsbControl.setGoToPlayView();
            }
            return true;
        }
    }

    /**
     * Row taps. Filtered lists send the stored favorite index. Otherwise thumbnail taps go to
     * content info, browse-scroll lists first scroll to the row and then open it with cursor 2,
     * and API 200+ renderers switch input for function rows, ignore placeholders and move the
     * cursor for others. Older renderers move the cursor and release the control for rows flagged
     * E.
     */
    private class NetUsbListItemClickListener implements
            AdapterView.OnItemClickListener {

        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                long id) {
            
            SoundEffect.start(SoundEffect.CLICK);
            
            // ignore user input while paused
            if (mIsPaused) {
                return;
            }
            
		    if (mFavoriteKind != 0) {
		    	int index = mFavoriteIndex[position];
		    	mNetUsbControl.sendFilteredFavorite(index);
		    } else {
	            boolean pushThumbnail = false;
	            if (v.getId() == R.id.netusb_item_image) {
	                pushThumbnail = true;
	            }
	            LogUtil.d("pushThumbnail:" + pushThumbnail);
	
	            if (position == AdapterView.INVALID_POSITION) {
	                position = parent.getPositionForView(v);
	            }
	
	            // num is the flag-array index of the row, since index 0 of the arrays is the
	            // title.
	            int num = position + 1;
	            LogUtil.d("position=" + num);
	            if (mCurrentMode == 4) {
	                return;
	            }
	            @SuppressWarnings("rawtypes")
	            NetUsbArrayAdapter adapter = (NetUsbArrayAdapter) mList.getAdapter();
	            NetUsbItem item = adapter.getItem(position);
	            // Empty items are not acted on.
	            if (item.isEmpty()) {
	                return;
	            }
	
	            if (pushThumbnail) {
	                LogUtil.d("pushThumbnail");
	                // Thumbnail taps are ignored while scroll monitoring runs.
	                if (mIsScrollMonitoring) { // do not operate during browsing
	                    return;
	                }
	                showContentInfoDialog(item, position);
	                return;
	            }
	            
	            boolean moveResult = false;
	            // Scroll for show cursor while browse scroll is valid
	            if(mIsEnableBrowseScroll){
	            	startScrollPositionCheckTask(position, ScrollPositionCheckTask.ActionType.CURSOR_RIGHT);
	            } else {
		            ShortcutInfo shortcutInfo = null;
            		ZoneStatus zoneStatus = null;
		            if ((mDlnaManagerCommon != null) && (mDlnaManagerCommon.getRenderer().getApiVersion() >= 200)) {
		            	if(item.mType == NetUsbItem.IconType.FUNCTION) {
			            	shortcutInfo = item.getShortcutInfo();
			            	
		            		zoneStatus = HomeStatusHolder.getZoneStatus(mZoneNo);
			            	if (zoneStatus == null) {
			            		LogUtil.w("ZoneStatus[" + mZoneNo + "] is null");
			            		return;
			            	}
			            	String selectedFunction = zoneStatus.getSelectedFunction();
			            	// Selecting another function asks the home control to change the zone
			            	// input; the new status arrives later.
			            	if (!shortcutInfo.getFunctionName().equalsIgnoreCase(selectedFunction)) {
			            		HomeStatusHolder.getHomeControl().setInputFunction(mZoneNo, shortcutInfo.getFunctionName());
			            		showProgressWithTimeOut(PROGRESS_TIME_OUT_SHORT);
			            	}
			                if ("LID_OFF_TARGET".equalsIgnoreCase(shortcutInfo.getFunctionName())) {
			                    cancelTOTimer();
			                	dispCursor();
			                }
			            	return;
		            	} else if(item.mType == NetUsbItem.IconType.NONE) {
			            	return;
		            	} else {
				            moveResult = item.isPlayable();
				            moveCursor(num, moveResult);
				            return;
		                }
		            } else {
	                	moveResult = item.isPlayable();
		            }
	            	
    	            moveCursor(num, moveResult);
    	            
    	            if (mCurrentChFlags[num].contains("E")) {
    	                startDlnaControl();
    	            }
	            }
	        }
        }
    }

    /**
     * Adapter for the filter dialog; it inflates a new row view on every call. The row whose kind
     * equals the current filter is highlighted with its selected bitmap; others get a source icon
     * chosen by position, matching createFilteredFavoriteDialog.
     */
    public class FilteredFavoriteListAdapter extends ArrayAdapter<FilteredFavoriteItem> {
        private LayoutInflater inflater;
        private int mFavoriteKinds = 0;
        public FilteredFavoriteListAdapter(Context context, int viewResourceId, List<FilteredFavoriteItem> objects, int kinds, int kindnum) {
            super(context, viewResourceId, objects);

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mFavoriteKinds = kinds;
            // This writes the enclosing control's mFavoriteKindNum, since the adapter has no field
            // of that name.
            mFavoriteKindNum = kindnum;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            FilteredFavoriteItem item = getItem(position);
            view = inflater.inflate(R.layout.popup_filtered_favoritelist, parent, false);

            Resources resouces = getContext().getResources();

            ImageView imageview = (ImageView) view.findViewById(R.id.filteredfavorite_list_icon);
            TextView textView = (TextView) view.findViewById(R.id.filteredfavorite_list_name);
            textView.setText(item.getTextData());

            int kind = item.getkind();
            if(mFavoriteKinds == kind) {
                // highlight the selected kind
            	if(isTablet()){
            		view.setBackgroundColor(resouces.getColor(R.color.backgraund_popup_selected_cell_tablet));
            	} else {
            		view.setBackgroundColor(resouces.getColor(R.color.backgraund_popup_selected_cell));
            	}            	
            	imageview.setImageBitmap(item.getImageDataSelected());
            }
            else{
            	Drawable icon = null;
            	// draw source icon
            	if(position == 0){
            		icon = resouces.getDrawable(R.drawable.button_source_internet_radio);
            	} else if (position == 1) {
            		icon = resouces.getDrawable(R.drawable.button_source_media_server);
            	} else if (position == 2) {
                    if(mFavoriteKindNum == 2)
                    	icon = resouces.getDrawable(R.drawable.button_source_favorites);
                    else
                    	icon = resouces.getDrawable(R.drawable.button_source_pandora);
            	} else if (position == 3) {
            		icon = resouces.getDrawable(R.drawable.button_source_siriusxm);
            	} else if (position == 4) {
                    icon = resouces.getDrawable(R.drawable.button_source_favorites);
            	}
            	imageview.setImageDrawable(icon);
            }
            return view;
        }
    }

    /**
     * Dialog holding the filter list; the close button is shown on phones only, and row taps go to
     * onFilteredFavoriteListClickListener.
     */
    public class FilteredFavoriteDialog extends CommonDialog {
        private FilteredFavoriteListAdapter mAdapter;
        private int mLayoutId;
        private ListView mListViewDisp = null;
        

        public FilteredFavoriteDialog(Context context, int theme, int layoutId,
                FilteredFavoriteListAdapter adapter) {
            super(context, theme);
            mLayoutId = layoutId;
            mAdapter = adapter;
        }

        public void setArrayAdapter(FilteredFavoriteListAdapter adapter) {
        	if(mListViewDisp != null){
                mListViewDisp.setAdapter(adapter);
        	}
        }
        
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(mLayoutId);

            ImageButton btn_ok = (ImageButton) findViewById(R.id.list_btn_right);
            btn_ok.setClickable(true);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundEffect.start(SoundEffect.CLICK);
                    dismiss();
                }
            });

            if (!isTablet()) {
            	btn_ok.setVisibility(View.VISIBLE);
            } else {
            	btn_ok.setVisibility(View.GONE);
            }

            mListViewDisp = (ListView) findViewById(R.id.list_popup_list);
            setArrayAdapter(mAdapter);
            mListViewDisp.setOnItemClickListener(new onFilteredFavoriteListClickListener(mAdapter));
        }

        /**
         * Closes the control's filter dialog if it is showing before the base pause.
         */
        @Override
        public void onPaused() {
            if ((mFilteredFavoriteDialog != null) && mFilteredFavoriteDialog.isShowing()) {
            	mFilteredFavoriteDialog.dismiss();
            }
            super.onPaused();
        }
    }

    /**
     * Connects ListUpdateCheckTask to this instance: starts scroll monitoring if off, requests
     * missing rows, reads the shared status, and on finish ends monitoring and forgets the task.
     */
    private class ListUpdateCheckTaskListener implements ListUpdateCheckTask.onListener {

        @Override
        public void onStart() {
            if (mNetUsbControl != null && !mIsScrollMonitoring) {
                mNetUsbControl.startBrowseScrollMonitoring(mCurrentScreen, mListMax);
                mIsScrollMonitoring = true;
            }
        }

        @Override
        public boolean doCheckUpdated(int position) {
            // Runs on the worker thread. A placeholder row (icon NONE) counts as not updated and
            // asks the renderer for position + 1, unless a scroll check holds the lock; a locked
            // list or any other row counts as updated.
            boolean result = true;
            ListAdapter adapter = mList.getAdapter();
            if (adapter != null) {
                NetUsbItem item = (NetUsbItem) adapter.getItem(position);
                if (item != null) {
                    if (item.getIconType() == NetUsbItem.IconType.NONE) {
                        if (mNetUsbControl != null && !mIsScrollLocked) {
                            mNetUsbControl.setScrollPosition(position + 1);
                            result = false;
                        }
                    }
                }
            }
            return result;
        }

        @Override
        public void doSetScrollPosition(int position) {
            if (mNetUsbControl != null) {
                mNetUsbControl.setScrollPosition(position);
            }
        }

        @Override
        public NetworkStatus doGetNetworkStatus() {
            return mNetworkStatus;
        }

        @Override
        public void onFinish() {
            if (mNetUsbControl != null) {
                mNetUsbControl.endBrowseScrollMonitoring();
            }
            mIsScrollMonitoring = false;
            mListUpdateCheckTask = null;
        }

    }

    /**
     * Waits until the visible rows of a browse-scroll list are loaded, then restores the renderer
     * position. Each visible row is polled every 250 ms while it is a placeholder; then the
     * position is set to the first visible row + 1 and the task waits until the status reports it.
     * Example: first row 10 and 6 visible check rows 10 to 15 and then wait for list position 11.
     */
    static class ListUpdateCheckTask extends AsyncTask<Void, Void, Void> {

        private int mFirstVisibleItem;
        private int mVisibleItemCount;
        private onListener mListener;

        interface onListener {
            void onStart();
            boolean doCheckUpdated(int position);
            void doSetScrollPosition(int position);
            NetworkStatus doGetNetworkStatus();
            void onFinish();
        }

        ListUpdateCheckTask(int firstVisibleItem, int visibleItemCount) {
            mFirstVisibleItem = firstVisibleItem;
            mVisibleItemCount = visibleItemCount;
        }

        public void setListener(onListener lis) {
            mListener = lis;
        }

        @Override
        protected void onPreExecute() {
            if (mListener != null) {
                mListener.onStart();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            LogUtil.IN();

            // Rows are only checked while not cancelled; a cancelled task runs the loop out
            // without waiting.
            for (int i = 0; i < mVisibleItemCount; i++) {
                if (!isCancelled()) {
                    if (!isUpdated(mFirstVisibleItem + i)) {
                        waitUpdate(mFirstVisibleItem + i);
                        continue;
                    }
                }
            }

            setFirstVisiblePosition();
            return null;
        }

        /**
         * onPostExecute does not run after cancellation, so cancelListUpdateCheckTask ends
         * monitoring itself.
         */
        @Override
        protected void onPostExecute(Void result) {
            if (mListener != null) {
                mListener.onFinish();
            }
        }

        private boolean isUpdated(int position) {
            boolean result = true;
            if (!isCancelled()) {
                if (mListener != null) {
                    result = mListener.doCheckUpdated(position);
                }
            }
            return result;
        }

        private void waitUpdate(int position) {
            while (!isCancelled() && !isUpdated(position)) {
                try {
                    LogUtil.d("wait listUpdate");
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        private void setFirstVisiblePosition() {
            if (!isCancelled()) {
                if (mListener != null) {
                    mListener.doSetScrollPosition(mFirstVisibleItem + 1);
                }
            }

            while (!isCancelled()) {
                NetworkStatus networkStatus = null;
                if (mListener != null) {
                    networkStatus = mListener.doGetNetworkStatus();
                }

                if (networkStatus != null && networkStatus.getListPosition() == mFirstVisibleItem + 1) {
                    break;
                }

                try {
                    LogUtil.d("wait scrolling");
                    Thread.sleep(SCROLL_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * Search box Enter key. The key-up event is consumed without action; on key-down a single
     * letter or digit is sent to searchByCharacter with a short progress wait and the box closes,
     * while anything else opens the alphanumeric alert.
     */
    class LocalEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (v.getId() == R.id.search_edit) {
                if (event != null) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            return true;
                        } else {
                            LogUtil.d("onSearchTextAction");
                        }
                        String input = v.getText().toString();
                        if (input.matches("^[a-zA-Z0-9]$")) {
                            LogUtil.d("Net/USB search. : input = " + input);
                            mNetUsbControl.searchByCharacter(input);
                            showProgressWithTimeOut(PROGRESS_TIME_OUT_SHORT);
                            mSearchboxView.setVisibility(View.GONE);
                            mList.setFocusable(false);
                            mList.setFocusableInTouchMode(false);
                            return true;
                        } else {
                            DialogManager dialogManager = new DialogManager(getContext());
                            dialogManager
                                    .createAlertDialog(
                                            DialogManager.Alert.ALERT_ENTER_ALPHANUMERIC,
                                            DumbDialogOnClickListener
                                                    .getInstance());
                            dialogManager.show();
                            // These calls change the enclosing control's focusability, not the
                            // edit box's.
                            setFocusable(false);
                            setFocusableInTouchMode(false);
                            return false;
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Drives browse-scroll lists from the user's scrolling: positions are recorded, the first
     * scroll after a refresh starts a row check, later scrolls send the first visible row + 1
     * unless locked; idle starts a new check, touch or fling cancel it and start monitoring.
     */
    class LocalScrollListener implements AbsListView.OnScrollListener {
    	
    	private int mFirstVisibleItem = 0;
    	private int mVisibleItemCount = 0;
    	
        @Override
        public void onScroll(AbsListView lw, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {

        	LogUtil.d("firstVisibleItem : " + firstVisibleItem);
        	LogUtil.d("visibleItemCount : " + visibleItemCount);
        	
        	mFirstVisibleItem = firstVisibleItem;
        	mVisibleItemCount = visibleItemCount;
            if (!mIsEnableBrowseScroll) {
                return;
            }
            if (mIsPaused) {
                return;
            }
            // After a refresh one check task starts for the rows now visible, unless monitoring is
            // already on.
            if (mIsFirstRefresh) {
                if (mIsScrollMonitoring) {
                    return;
                }
                cancelListUpdateCheckTask();
                mListUpdateCheckTask = new ListUpdateCheckTask(firstVisibleItem, visibleItemCount);
                setListUpdateCheckTaskListener();
                mListUpdateCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mIsFirstRefresh = false;

            } else {
                // Example: first visible row 20 sends position 21.
                if (!mIsScrollLocked) {
                    if (mNetUsbControl != null) {
                        mNetUsbControl.setScrollPosition(firstVisibleItem + 1);
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!mIsEnableBrowseScroll) {
                return;
            }
            if (mIsScrollLocked) {
                return;
            }
            if (mIsPaused) {
                return;
            }
            switch (scrollState) {
            case SCROLL_STATE_IDLE: // is called only once
                cancelListUpdateCheckTask();

                mListUpdateCheckTask = new ListUpdateCheckTask(mFirstVisibleItem, mVisibleItemCount);
                setListUpdateCheckTaskListener();
                mListUpdateCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case SCROLL_STATE_TOUCH_SCROLL: // is sent when scrolling
                                            // has been started
            case SCROLL_STATE_FLING: // is sent when touchscreen has been
                                     // released
                // while the list is still moving
                cancelListUpdateCheckTask();
                if (mNetUsbControl != null) {
                    if (!mIsScrollMonitoring) {
                        mNetUsbControl.startBrowseScrollMonitoring(mCurrentScreen, mListMax);
                        mIsScrollMonitoring = true;
                    }
                }
                break;
            }
        }
    }



	/**
	 * Moves the renderer cursor by a signed count and then selects or adds a favorite. It uses its
	 * own control, sends one cursor key per step 250 ms apart, and chooses keys by direction: 4
	 * forward and 3 back, or 2 and 1 on SCREENID_236. A select task needing stop on a playing
	 * renderer sends stop_stop_cursor instead of the final select that onPostExecute otherwise
	 * sends; add-favorite tasks call onDoAction.
	 */
	private static class CursorTask extends AsyncTask<Integer, Void, Void> {
		public enum ActionType {
			NON,			/* 処理なし. */
			SELECT_CURSOR,  /* 処理実行[カーソル移動(選択項目選択)]. */
			ADD_FAVORITE	/* 処理実行[お気に入り追加]. */
		}

		interface onListener {
			void onStart(boolean isNeedStop, int timeout);
			void onFinish(ActionType type);
			void onCancell();
			void onDoAction(ActionType type);
			int getCurrentPlayStatus();
		}

		private NetUsbControl	mNetUsbControl;
		private onListener		mListener;
		private int 			mSelectCursor;
		private int				mProgressTimeout;	/* 処理タイムアウト設定(1秒=1000ms). */
    	/**
    	 * When true, a playing renderer gets stop_stop_cursor and the listener shows the play-only
    	 * dialog.
    	 */
    	boolean mNeedStop = false;	/* 処理実行による停止を有効にする場合はtrue. */
		private ActionType		mActionType = ActionType.NON;
		private boolean			mIsNeedCursor;

		CursorTask(DlnaManagerCommon manager, int timeOut, ActionType action) {
			this.mNetUsbControl = manager.createNetUsbControl(null);
			this.mNeedStop				= false;
			this.mProgressTimeout		= timeOut;
			this.mActionType			= action;
		}

		CursorTask(DlnaManagerCommon manager, boolean NeedStop, int SelectCursor, int timeOut) {
			this.mNetUsbControl = manager.createNetUsbControl(null);
			this.mNeedStop				= NeedStop;
			this.mSelectCursor			= SelectCursor;
			this.mProgressTimeout		= timeOut;
			this.mActionType			= ActionType.SELECT_CURSOR;
		}

		public void setListener(onListener listener) {
			this.mListener = listener;
		}

		@Override
		protected void onPreExecute() {
			LogUtil.IN();
			if(this.mListener != null) {
				this.mListener.onStart(this.mNeedStop, this.mProgressTimeout);
			}
			this.mIsNeedCursor = true;
		}

		@Override
		protected Void doInBackground(Integer... params) {
			LogUtil.IN();
			int key = 0;
			int loopCount = 0;

			if (null == this.mNetUsbControl) {
				cancel(true);
				LogUtil.w("NetUsbControl does not handle !!");
			} else {
				int move = params[0];
				// A zero move sends no key; onPostExecute still sends the final select.
				if ( 0 == move) {
					// カーソル移動量が0の時は移動無し.
					return null;
				}

				// カーソル移動方向判定.
				if (move > 0) {
					if(this.doGetNetworkStatus() != null) {
						key = mNetworkStatus.getScreenId().equals(SCREENID_236)?2 : 4;
					}
					loopCount = move;
				} else {
					if(this.doGetNetworkStatus() != null) {
						key = mNetworkStatus.getScreenId().equals(SCREENID_236) ? 1 : 3;
					}
					loopCount = -move;
				}

				// カーソル移動.
				for(int i = 0; i < loopCount; i++ ) {
					this.mNetUsbControl.cursor(key);
					try {
						Thread.sleep(CURSOR_INTERVAL);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch(NullPointerException ex) {
						ex.printStackTrace();
						cancel(true);
						LogUtil.w("NetUsbControl does not handle !!");
					}
				}

				if (!isCancelled()) {
					if ( ActionType.SELECT_CURSOR == this.mActionType) {
						// 選択項目選択時の処理.
						if ( this.mNeedStop) {
							// [再生停止]が必要な場合.

							// 再生状態確認.
							int playStatus = (null == this.mListener ? NetworkStatus.PLAY_STATUS_STOP : this.mListener.getCurrentPlayStatus());
							if ( playStatus != NetworkStatus.PLAY_STATUS_STOP) {
								// 停止中でない場合、[再生停止]コマンド発行.

								// [選択システムコマンド]発行用のフラグをOFF.
								this.mIsNeedCursor = false;
								this.mNetUsbControl.stop_stop_cursor(this.mSelectCursor);
							}
						}
					} else {
						// 選択項目選択時以外の処理.
						this.mIsNeedCursor = false;

						if ( null != this.mListener) {
							this.mListener.onDoAction(this.mActionType);
						}
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			LogUtil.IN();

			// The final select runs on the main thread after the steps unless stop or add-favorite
			// already replaced it.
			if ((null != this.mNetUsbControl) && this.mIsNeedCursor) {
				// [選択システムコマンド]発行.
				this.mNetUsbControl.cursor(this.mSelectCursor, true);
			}

			this.mNetUsbControl.unInit();
			this.mNetUsbControl = null;
			if(this.mListener != null) {
				this.mListener.onFinish(this.mActionType);
			}
		}

		@Override
		protected void onCancelled() {
			LogUtil.IN();
			if (this.mNetUsbControl != null) {
				this.mNetUsbControl.unInit();
			}
			this.mNetUsbControl = null;
			if(this.mListener != null) {
				this.mListener.onCancell();
			}
		}

		public NetworkStatus doGetNetworkStatus() {
			return mNetworkStatus;
		}
	}

	/**
	 * Connects CursorTask to this instance. A need-stop task shows a transparent dialog with its
	 * own timeout on the shared timer, other tasks a progress dialog; add-favorite runs finish by
	 * closing progress, and every finish closes the play-only dialog.
	 */
	private class CursorTaskListener implements CursorTask.onListener {

		@Override
		public void onStart(boolean isNeedStop, int timeOut) {
			if (isNeedStop) {
				// timer処理 中断.
				cancelTOTimer();
				if (null != mPlayOnlyDialog) {
					mPlayOnlyDialog.dismiss();
					mPlayOnlyDialog = null;
				}
				mPlayOnlyDialog = new TransparentProgressDialog(getContext());
				mPlayOnlyDialog.show();

				// timerの設定.
				mTimeOutTimer = new Timer(false);
				if (null != mDismissPlayOnlyDialogTimerTask) {
					mDismissPlayOnlyDialogTimerTask.setListener(null);
				}
				mDismissPlayOnlyDialogTimerTask = new DismissPlayOnlyDialogTimerTask();
				setDismissPlayOnlyDialogTimerTaskListener();
				mTimeOutTimer.schedule(mDismissPlayOnlyDialogTimerTask, timeOut);
			} else {
				ControlNetUsb.this.showProgressWithTimeOut(timeOut);
			}
			// カーソル移動フラグON.
			mCursorRequest = true;
		}

		@Override
		public void onFinish(CursorTask.ActionType actionType) {
			switch (actionType) {
			case ADD_FAVORITE:
				// timer処理 中断.
				cancelTOTimer();
				ControlNetUsb.this.dismissProgress(true);
				// カーソル移動フラグOFF.
				mCursorRequest = false;
				break;
			case NON:
			case SELECT_CURSOR:
			default:
				break;
			}
			if (null != mPlayOnlyDialog) {
				mPlayOnlyDialog.dismiss();
				mPlayOnlyDialog = null;
			}
		}

		@Override
		public void onCancell() {
			cancelTOTimer();
			ControlNetUsb.this.dismissProgress(true);
			// カーソル移動フラグOFF.
			mCursorRequest = false;
		}

		/**
		 * Runs on the worker thread; the result is posted by showAddFavoriteResult.
		 */
		@Override
		public void onDoAction(CursorTask.ActionType actionType) {
			switch (actionType) {
			case ADD_FAVORITE:
				if (ControlNetUsb.this.mNetUsbControl != null) {
					int tmpResult = mNetUsbControl.favorites();
					showAddFavoriteResult(tmpResult);
				}
				break;
			case NON:
			case SELECT_CURSOR:
			default:
				break;
			}
		}

		@Override
		public int getCurrentPlayStatus() {
			return mCurrentPlayStatus;
		}
	}

	/**
	 * ブラウズメッセージ画面のボタン押下処理.
	 */
	class BrowsMsgButtonOnClickListener implements android.view.View.OnClickListener {
		private final String mScreen;
		private final String mScreenId;

		BrowsMsgButtonOnClickListener(String Screen, String ScreenId) {
            this.mScreen = Screen;
            this.mScreenId = ScreenId;
		}

		/* (非 Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		public void onClick(View v) {
			SoundEffect.start(SoundEffect.CLICK);
			if (v == mBrowsMsgButton1) {
				onClickBotton1(v);
			} else if (v == mBrowsMsgButton2) {
				onClickBotton2(v);
			}
		}

		/**
		 * 現在フォーカスが当っている場所を起点に、引数のindex位置まで移動.
		 * @param index カーソル移動位置.
		 */
		private void selectButton(int index) {
			LogUtil.d("index : " + index);
			if (0 <= index) {
				String[] mMessageList = mNetworkStatus.getChFlags();

				if (null != mMessageList) {
                    int mCurrentSelect = getCurrentFocus(mMessageList);
					LogUtil.d("currentSelect :" + mCurrentSelect);
					if (0 <= mCurrentSelect) {
						int mSubVolume = (index + 1) - mCurrentSelect;

						this.moveCursor(mSubVolume);
					}
				}
			}
		}

		private void selectCurrentButton() {
			this.moveCursor(0);
		}

		/**
		 * Starts a select CursorTask with code 5 and no stop, cancelling any running cursor task.
		 */
		private void moveCursor(int moveSelect) {
			cancelCursorTask();
			mCursorTask = new CursorTask(mDlnaManagerCommon, false, 5, 30000);
			setCursorTaskListener();
			mCursorTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, moveSelect);
		}

		/**
		 * ボタン1押下時の処理.
		 * @param View ビュー.
		 */
		private void onClickBotton1(View View) {
			LogUtil.IN();
			if ( (null != mNetUsbControl) || (null != mNetworkStatus) ) {
	            if (this.mScreen.equalsIgnoreCase("browsemsg1")) {
					this.selectCurrentButton();
				} else if (this.mScreen.equalsIgnoreCase("browsemsg2")) {
					if (this.mScreenId.equalsIgnoreCase("311")) {

	                    // Keeps the text from the first http onward and opens it with ACTION_VIEW.
	                    String url = mCurrentSzLines[2];
	                    url = url.substring(url.indexOf("http"));

						if (null != url) {
							this.selectCurrentButton();
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							getContext().startActivity(i);
						}
					} else {
						selectButton(SCREEN_BROWSEMSG2_BUTTON1_INDEX);
					}
				}
			}
		}

		/**
		 * ボタン2押下時の処理.
		 * @param View ビュー.
		 */
		private void onClickBotton2(View View) {
			LogUtil.IN();
			if (null == mNetUsbControl) {
				return;
			}
            if (this.mScreen.equalsIgnoreCase("browsemsg1")) {
				curLeftOrShowHome();
			} else {
				if (!this.mScreenId.equalsIgnoreCase("311")) {
					selectButton(SCREEN_BROWSEMSG2_BUTTON2_INDEX);
				} else {

                    String url = mCurrentSzLines[3];
                    url = url.substring(url.indexOf("http"));

					if (null != url) {
						this.selectCurrentButton();
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						getContext().startActivity(i);
					}
				}
			}
		}
	}
}
