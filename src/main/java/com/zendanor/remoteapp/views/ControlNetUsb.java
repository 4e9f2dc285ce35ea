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

/**
 * Screen for network and USB browsing; implements NetUsbListener. Screens are identified by string
 * ids such as "274" or "102.1", so all tables below compare ids as strings, never as numbers.
 */
public class ControlNetUsb extends CommonControlLayout implements NetUsbListener {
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
    private static final Map<String, String> sTopLayerItemMap;
    private static final List<String> sLidOffList;
    private static final HashMap<String, String> sOnlineServiceLoginMap;
    private static final String SCREEN_SPOTIFY_TOP = "Spotify.1";
    private static final List<String> sBackUnableList;
    private static final List<String> sBackgroundClearPopupList;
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
     * Both intervals are in milliseconds, so 250 is a quarter second.
     */
    private static final int SCROLL_INTERVAL = 250;
    private static final int CURSOR_INTERVAL = 250;
    /**
     * One second.
     */
    private static final int INTERVAL_TIME_GO_BROWSE = 1000;

    /**
     * Values are strings, and some have more than one character ("cp", "cpP"), so compare them as
     * whole strings rather than as single chars. Several labels share a flag: "USB" and "USB/iPod"
     * both give "G", and "iPod" and "iPod/USB" both give "J".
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

        // Reverse lookup from flag to top-layer name. Because flags are shared above, this is not
        // a true inverse: "G" gives back "USB", never "USB/iPod".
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

        // Most values are null; only the three login-start screens map to SCREEN_RADIOMSG. get()
        // returns null both for these entries and for ids not in the map, so membership must be
        // tested with containsKey.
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

        // A subset of the login pre and wait screens; every id here also appears in
        // sOnlineServiceLoginMap.
        sBackUnableList = new ArrayList<String>();
        sBackUnableList.add(SCREENID_PANDRA_LOGIN_PRE);
        sBackUnableList.add(SCREENID_LASTFM_LOGIN_PRE);
        sBackUnableList.add(SCREENID_SIRIUSXM_LOGIN_PRE);
        sBackUnableList.add(SCREENID_PANDRA_LASTFM_LOGIN_WAIT);
        sBackUnableList.add(SCREENID_SIRIUSXM_LOGIN_WAIT);

        sBackgroundClearPopupList = new ArrayList<String>();
        sBackgroundClearPopupList.add(SCREENID_PANDRA_LOGIN_NEWACCOUNT);
        sBackgroundClearPopupList.add(SCREENID_SIRIUSXM_LOGIN_NEWACCOUNT);
        sBackgroundClearPopupList.add(SCREENID_SIRIUSXM_ACCOUNT_USE);
        sBackgroundClearPopupList.add(SCREENID_SIRIUSXM_TIMEOUT);
        sBackgroundClearPopupList.add("229");
        sBackgroundClearPopupList.add("237");
        sBackgroundClearPopupList.add("238");

        // Maps login screen ids to the service they belong to. SCREENID_PANDRA_LASTFM_LOGIN_WAIT
        // ("208") has no entry, so a lookup for it returns null.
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

        // Holds the same ids as sBackUnableList plus the SiriusXM account info screen "283".
        sUnableListSelectScreenIDList = new ArrayList<String>();
        sUnableListSelectScreenIDList.add(SCREENID_PANDRA_LOGIN_PRE);
        sUnableListSelectScreenIDList.add(SCREENID_LASTFM_LOGIN_PRE);
        sUnableListSelectScreenIDList.add(SCREENID_SIRIUSXM_LOGIN_PRE);
        sUnableListSelectScreenIDList.add(SCREENID_PANDRA_LASTFM_LOGIN_WAIT);
        sUnableListSelectScreenIDList.add(SCREENID_SIRIUSXM_LOGIN_WAIT);
        sUnableListSelectScreenIDList.add(SCREENID_SIRIUSXM_ACCOUNTINFO);

        // Holds the login-start screen of each online service, including Spotify's "274", which
        // sOnlineServiceLoginMap does not contain.
        sSystemFirstLayerList = new ArrayList<String>();
        sSystemFirstLayerList.add(SCREENID_SPOTIFY_LOGIN_START);
        sSystemFirstLayerList.add(SCREENID_PANDRA_LOGIN_START);
        sSystemFirstLayerList.add(SCREENID_LASTFM_LOGIN_START);
        sSystemFirstLayerList.add(SCREENID_SIRIUSXM_LOGIN_START);

        sIllegalScridValueList = new ArrayList<String>();
        sIllegalScridValueList.add("248");

        // Keys are service names. The value can differ from the key: "USB" maps to "iPod/USB".
        sPicPlayViewSupportMap = new HashMap<String, String>();
        sPicPlayViewSupportMap.put("Flickr", "Flickr");
        sPicPlayViewSupportMap.put("USB", "iPod/USB");

        sNetUsbFuncList = new ArrayList<String>();
        sNetUsbFuncList.add("Flickr");
        sNetUsbFuncList.add("Pandora");
        sNetUsbFuncList.add("Last.fm");
        sNetUsbFuncList.add("Favorites");
        sNetUsbFuncList.add("SIRIUSXM");
        sNetUsbFuncList.add("Spotify");

        sEraseTopAndSearchList = new ArrayList<String>();
        sEraseTopAndSearchList.add(SCREENID_CONTEXT);

        // "125" is in this list and also in sUnableTopList, so one screen can fall under both
        // rules.
        sEraseSearchList = new ArrayList<String>();
        sEraseSearchList.add(SCREENID_IPOD_CONTROL_SCREEN);
        sEraseSearchList.add(SCREENID_LAST_FM_TAG_SEARCH_SCREEN);
        sEraseSearchList.add("125");

        // "102.1" shows that ids are not always whole numbers; parsing them as integers would
        // fail.
        sUnableTopList = new ArrayList<String>();
        sUnableTopList.add("102.1");
        sUnableTopList.add("125");

        // Spotify login start, account and confirmation screens: "274", "275", "277".
        sSpotifyAccEnterCheckScreenList = new ArrayList<String>();
        sSpotifyAccEnterCheckScreenList.add(SCREENID_SPOTIFY_LOGIN_START);
        sSpotifyAccEnterCheckScreenList.add(SCREENID_SPOTIFY_LOGIN_ACCOUNT);
        sSpotifyAccEnterCheckScreenList.add(SCREENID_SPOTIFY_LOGIN_CONF);
    }

    private static final boolean ALWAYS_ENABLE_SPOTIFY_ACC_ENTER = false;
    private static final boolean DEBUG = true;

    private static final int SEARCH = 2;

    private static final int USB_CHANGE = 0;
    private static final int FILTERED_FAVORITE = 3;

    private static final int SCREEN_SHOW_LIST = 0;
    private static final int SCREEN_SHOW_ALERT = 1;
    private static final int SCREEN_SHOW_BROWSMSG = 2;
    private static final int SCREEN_SHOW_RADIOMSG = 3;
    private static final int SCREEN_SHOW_NON = -1;

    private static final int LIST_IS_CHANGED = 0;
    private static final int LIST_NO_CHANGED = -1;
    private static final int LIST_MAX_CHANGED = 1;

    /**
     * Milliseconds: 2000 is 2 s and 30000 is 30 s.
     */
    private static final int PROGRESS_TIME_OUT_SHORT = 2000;
    private static final int PROGRESS_TIME_OUT_LONG = 30000;
    private static final int SCREEN_BROWSEMSG2_BUTTON1_INDEX = 5;
    private static final int SCREEN_BROWSEMSG2_BUTTON2_INDEX = 6;
    /**
     * The SiriusXM button positions (2, 3) differ from the other browsemsg2 positions (5, 6), so
     * the index must be picked by service.
     */
    private static final int SCREEN_BROWSEMSG2_SIRIUSXM_BUTTON1_INDEX = 2;
    private static final int SCREEN_BROWSEMSG2_SIRIUSXM_BUTTON2_INDEX = 3;
    private static final int SCREEN_BROWSEMSG1_BUTTON1_INDEX = 6;
    private static final int SCREEN_BROWSEMSG2_SIRIUSXM_LINE_INDEX = 1;
    private static final int SYSTEM_FIRST_LAYER = 1;
    private static final int TAB_BUTTON_COUNT_SETTING = 4;
    private static final int TAB_BUTTON_COUNT_ALL = 4;
    /**
     * Each saved-state key starts with "Key_Save_ControlNetUsb_". Keep new keys in the same form
     * so they stay distinct from keys of other views.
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
    private NetUsbControl mNetUsbControl = null;
    private CommonTitlebar mTitlebar = null;
    private LeftRightButtons mLeftRightButtons = null;
    private ListView mList = null;
    private View mListDivider = null;
    private View mSearchboxView = null;
    private EditText mSearchEdit = null;
    private ImageView mSearchCancel = null;
    private HashMap<Integer, ImageButton> mTabMap = new HashMap<Integer, ImageButton>();
    /**
     * Package-private, unlike the fields around it, so other classes in this package can reach it.
     */
    List<NetUsbItem> mListArray = new ArrayList<NetUsbItem>();
    private DlnaManagerCommon mDlnaManagerCommon = null;
    /**
     * new Handler() binds to the Looper of the thread that constructs this view and throws if that
     * thread has none. mBackgroundImageHadler below names the main Looper explicitly.
     */
    private Handler mTOHandler = new Handler();
    private Timer mTimeOutTimer = null;
    /**
     * SCREEN_SHOW_NON (-1) means nothing is shown yet. The other screen kinds are 0 to 3.
     */
    private int mCurrentScreenShow = SCREEN_SHOW_NON;
    private TextView mAlertText = null;
    private DialogManager mDemoAlert = null;
    private View mBrowsMsgView = null;
    private TextView mBrowsMsgText = null;
    private Button mBrowsMsgButton1 = null;
    private Button mBrowsMsgButton2 = null;
    private View mRadioMsgView = null;
    private LeftCheckedTextView mRadioMsgCheckText1 = null;
    private LeftCheckedTextView mRadioMsgCheckText2 = null;
    private TextView mRadioMsgText = null;
    private Button mRadioMsgButtonOK = null;
    private Button mRadioMsgButtonCancel = null;
    private View mTabBar;
    private int mCurrentMode = 1;
    private boolean mCurrentNetP = false;
    private int mCurrentPlayStatus = 2;
    private boolean mIsAvReceiver = false;
    private boolean mIsTop = false;
    private boolean mIsOverLayer = false;
    private boolean mIsFirstLayer = false;
    /**
     * Starts true, so a view that was never resumed counts as paused.
     */
    private boolean mIsPaused = true;
    private boolean mIsDemo = false;
    private boolean mCursorRequest = false;
    private String mCurrentScreen = "";
    private String mCurrentScreenId = "";
    private boolean mIsScreenChanged = false;
    /**
     * Both start at LIST_NO_CHANGED (-1). LIST_IS_CHANGED is 0 and LIST_MAX_CHANGED is 1.
     */
    private int mSzLineChanged = LIST_NO_CHANGED;
    private int mChFlagsChanged = LIST_NO_CHANGED;
    private int mListMax = 0;
    private boolean mIsListMaxChanged = false;
    private String[] mCurrentSzLines;
    private String[] mCurrentChFlags;
    private int mSelected;
    boolean mIsEnableBrowseScroll = false;
    private ControlScreenTab.TabType mSelectedTabType = ControlScreenTab.TabType.Dummy;

    private boolean mIsScrollLocked = false;
    private boolean mIsScrollMonitoring = false;

    private boolean mIsFirstRefresh = false;


    private CursorTask mCursorTask = null;
    private ScrollPositionCheckTask mScrollPositionCheckTask = null;
    private ListUpdateCheckTask mListUpdateCheckTask = null;


    private boolean mIsShowingAlertText = false;
    private PlaybackFragment mPlaybackFragment = null;
    private boolean mIsPlaybackEnable = false;
    private boolean mIsLego = false;
    private RelativeLayoutEx mPlaybackView = null;
    private RelativeLayoutEx mBrowseView = null;
    private RelativeLayout mTopView =null;
    private RelativeLayout mLegoTopView =null;
    private TextView mTopTextView =null;
    private RelativeLayoutEx mUSBBtnLayout;
    private TextView mUSBPortState;
    private AddFavoriteResultNotification mAddFavoriteResultNotification;
    private NetUsbContentInfoDialog mContentInfoDialog;
    private View mPlayabackCover = null;
    private View mBrowseCover = null;
    private View mPlayViewButton = null;
    private View mBrowseButton = null;
    private int mFavoriteKind = 0;
    private int mFavoriteKindNum = 0;
    /**
     * Fixed capacity of 100. Any index from 100 up throws ArrayIndexOutOfBoundsException.
     */
    private int[] mFavoriteIndex = new int[100];
    private FilteredFavoriteDialog mFilteredFavoriteDialog = null;
    private NetworkStatus mLastNetworkStatus = null;
    private NetworkDialog mPopupDialog;
    private boolean mRequestStatus = false;
    private ImageView mBackgroundView = null;
    private BackgroundManager mBackgroundManager = null;
    private Handler mBackgroundImageHadler = new Handler(Looper.getMainLooper());
    private DismissProgressTimerTask mDismissProgressTimerTask;
    private Dialog mPlayOnlyDialog = null;
    private DismissPlayOnlyDialogTimerTask mDismissPlayOnlyDialogTimerTask;
    private CursorDialog mCursor = null;
    /**
     * Static despite the m prefix: one value is shared by every ControlNetUsb instance and
     * outlives any single view.
     */
    private static NetworkStatus mNetworkStatus;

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
     * Records analytics and calls super first, then marks the view paused. mIsPaused is set before
     * uninit(true) runs, so the paused state is already in place during uninit.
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
     * Static nested, so it holds no reference to the enclosing view; the work is supplied through
     * the listener. java.util.Timer runs it on the timer's own thread, so the listener must post
     * to the UI thread before touching views. A TimerTask can be scheduled only once, so each
     * schedule needs a new instance.
     */
    private static class DismissProgressTimerTask extends  TimerTask {
        private onListener mListener;
        @Override
        public void run() {
            // With no listener set, the task fires and does nothing.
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
     * Same pattern as DismissProgressTimerTask: static, listener-driven, run on the Timer thread,
     * and usable for one schedule only.
     */
    private static class DismissPlayOnlyDialogTimerTask extends TimerTask{

        private onListener mListener;

        @Override
        public void run() {
            // With no listener set, running is a no-op.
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
}
