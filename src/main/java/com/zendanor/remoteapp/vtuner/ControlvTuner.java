/*
 * Shows an internet radio directory as a browsable list and starts station playback on the
 * connected receiver. refreshControl is the entry point: for net/USB or content-player sources it
 * creates a NetUsbControl, requests status and, when the Cache is empty, starts a TokenLoadingTask
 * whose onLoaded(String) stores the value in UrlBuilder and pushes the top page. Each page is a
 * StackItem on mLayerStack, and every push, pop, renew, rebuild or redraw ends in requestListLoad.
 * requestListLoad starts a LoadingAndParsingTask whose results are posted to the main thread as an
 * AdapterUpdater, which fills the shared mListItem behind the adapter. During initialization
 * AdapterUpdater instead collects shortcut stacks, restores saved history and reloads. A 30-second
 * timer ends any progress wait, and uninit cancels the tasks and saves the stack as history.
 */
package com.zendanor.remoteapp.vtuner;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.VTunerArrayAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.BackgroundManager;
import com.zendanor.remoteapp.views.BrowseModeDialog;
import com.zendanor.remoteapp.views.BrowseModeIconView;
import com.zendanor.remoteapp.views.CommonTitlebar;
import com.zendanor.remoteapp.views.ControlScreenTab;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.LeftRightButtons;
import com.zendanor.remoteapp.views.LeftRightButtonsListener;
import com.zendanor.remoteapp.vtuner.data.DirectoryItem;
import com.zendanor.remoteapp.vtuner.data.DisplayItem;
import com.zendanor.remoteapp.vtuner.data.ItemBase;
import com.zendanor.remoteapp.vtuner.data.ItemWithUrl;
import com.zendanor.remoteapp.vtuner.data.PreviousItem;
import com.zendanor.remoteapp.vtuner.data.RadioStationItem;
import com.zendanor.remoteapp.vtuner.data.ShowOnDemandItem;
import com.zendanor.remoteapp.vtuner.service.Cache;
import com.zendanor.remoteapp.vtuner.service.LoadingAndParsingTask;
import com.zendanor.remoteapp.vtuner.service.TokenLoadingTask;
import com.zendanor.remoteapp.vtuner.service.UrlBuilder;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.ProxyPopupDialog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives list pages from LoadingAndParsingTask, the token result from TokenLoadingTask, and
 * receiver status and play-state notifications through NetUsbListener, all while acting as the
 * on-screen control layout.
 */
public class ControlvTuner extends CommonControlLayout implements LoadingAndParsingTask.LoadingParsingCallback, TokenLoadingTask.TokenLoadingCallback, NetUsbListener {

    // Flag
    public static final boolean IS_NEED_PROXY = false;
    /**
     * Every request URL is built twice, once from this base and once from BASE_URL_BACKUP, so each
     * loading task receives a primary and a fallback address.
     */
    public static final String BASE_URL = "http://denon.vtuner.com:80/setupapp/denon/";
    public static final String BASE_URL_BACKUP = "http://denon2.vtuner.com:80/setupapp/denon/";

    ProxyPopupDialog mDialog;
    /**
     * Used only in onNotifyNetworkStatus to switch to playback, so it must be set through
     * setControlvTunerFrame before a play-view status with a changed play state can arrive.
     */
    private ControlvTunerFrame mControlvTunerFrame;

    //****************************************************************
    // Constant
    //****************************************************************
    /** Time out duration */
    public static final long WAIT_TIME = 30 * 1000;

    /** Stack Layer Max */
    private static final int LAYER_MAX = 10;

    /** URL: Session & Token */
    private static final String TOKEN_URL = BASE_URL + "asp/browsexm2/loginXML.asp?token=" + "0";
    /** BackUp URL: Session & Token */
    private static final String TOKEN_URL_BACKUP = BASE_URL_BACKUP + "asp/browsexm2/loginXML.asp?token=" + "0";
    /** URL: Session ID */
    private static final String LOGIN_URL = BASE_URL + "asp/browsexm2/loginXML.asp?";
    /** BackUp URL: Session ID */
    private static final String LOGIN_URL_BACKUP = BASE_URL_BACKUP + "asp/browsexm2/loginXML.asp?";
    /** URL: Search by word */
    private static final String SEARCH_URL = BASE_URL + "asp/browsexm2/search.asp?sSearchtype=2&search=";
    /** BackUp URL: Search by word */
    private static final String SEARCH_URL_BACKUP = BASE_URL_BACKUP + "asp/browsexm2/search.asp?sSearchtype=2&search=";

    /**
     * AdapterUpdater removes directory entries with exactly these titles from the top layer
     * because SHOWN_RADIOXXXCOM is false.
     */
    private static final String RADIODENON = "radiodenon.com";
    private static final String RADIOMARANTZ = "radiomarantz.com";
    private static final boolean SHOWN_RADIOXXXCOM = false;
    //****************************************************************
    // Member
    //****************************************************************
    private CommonTitlebar mTitlebar = null;

    private LeftRightButtons mLeftRightButtons = null;
    private ListView mList = null;
    private View mTab = null;
    private ImageButton mTabTop = null;
    private BrowseModeIconView mTabBrowseMode = null;
    private ImageButton mTabLocation = null;
    private ImageButton mTabGenre = null;
    /**
     * Lives inside the search box header inflated in initViews, not in this layout directly.
     */
    private EditText mSearchEdit = null;
    private ImageView mSearchCancel = null;
    private BrowseModeDialog mBrowseModeDialog = null;

    /**
     * Listener instances are created once per view, attached in initViews and detached in
     * onDetachedFromWindow, so reattaching never creates duplicates.
     */
    private LocalTabClickListener mTabListener = new LocalTabClickListener();
    private LocalTitlebarListener mTitlebarListener = new LocalTitlebarListener();
    private LocalItemClickListener mItemClickListener = new LocalItemClickListener();
    private LocalCancelClickListener mCancelListener = new LocalCancelClickListener();
    private LocalEditorActionListener mEditorActionListener = new LocalEditorActionListener();
    private LocalSearchEditClickListener mSearchEditClickAction = new LocalSearchEditClickListener();

    /**
     * Hides the soft keyboard as soon as the list starts moving, and records how many rows fit on
     * screen so AdapterUpdater can choose between keeping the pixel offset and a plain selection.
     */
    private AbsListView.OnScrollListener mOnScrollListener = new AbsListView.OnScrollListener() {

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // Any non-idle state, touch scroll or fling, counts, so the keyboard is gone before
            // the list moves far.
            if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if(mImm != null && mSearchEdit != null
                   && mImm.isActive(mSearchEdit)) {
                    mImm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    mSearchEdit.clearFocus();
                }
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int mVisibleItems, int totalItemCount) {
            // The parameter shadows the field of the same name, so the outer instance is named
            // explicitly.
            ControlvTuner.this.mVisibleItems = mVisibleItems;
        }
    };

    private DlnaManagerCommon mDlnaManager = null;
    private NetUsbControl mNetUsbControl = null;
    private InputMethodManager mImm = null;

    /**
     * Set by connectToServer after the token arrives. The top tab and the initialization fallback
     * renew the stack with these values, and requestListRenew rejects them while they are null.
     */
    private String mTopUrl = "";
    private String mTopUrlBackUp = "";

    /**
     * mIsPaused is set by onPaused and cleared by refreshControl or requestListPush. While it is
     * true with a list on screen, refreshControl redraws the current layer instead of starting
     * over.
     */
    private boolean mIsPaused = false;
    /**
     * While true, AdapterUpdater treats results as part of the startup sequence, collecting
     * shortcuts and restoring history instead of showing them. requestListLoad also skips
     * cancelling the previous task so chained startup loads are not cut off.
     */
    private boolean mIsInitialize = false;
    /**
     * Ensures the Search Stations page is pushed only once during startup. The second startup
     * result then supplies the Location and Genre shortcuts.
     */
    private boolean mIsLoadedSStation = false;

    /**
     * The same list object backs mAdapter. AdapterUpdater clears and refills it in place and then
     * calls notifyDataSetChanged.
     */
    private List<ItemBase> mListItem = null;
    private VTunerArrayAdapter mAdapter = null;
    /**
     * Holds the newest load. onNewTaskExcute can swap in a task the loader started itself, so
     * cancellation in uninit and backProcess reaches the current one.
     */
    private AsyncTask<String, Object, Object> mLoadingTask = null;
    private AsyncTask<String, Object, String> mTokenTask = null;
    /**
     * Taken from the renderer in refreshControl and used as the key for UrlBuilder.getInstance. A
     * null value stops retreiveAndSetToken, and an empty value skips its check for an already
     * finished token.
     */
    private String mMacAddress = "";
    /**
     * Bottom entry is the top directory page and the top entry is the page on screen; the title
     * bar shows the top entry's name.
     */
    private Stack<StackItem> mLayerStack = new Stack<StackItem>();
    /**
     * Static, so they outlive a single view instance. Each is built once during startup as a copy
     * of the stack at that moment plus the Location or Genre shortcut layer. requestListReBuild
     * loads a clone of it when its tab is tapped.
     */
    private static Stack<StackItem> mLocationLayerStack;
    private static Stack<StackItem> mGenreLayerStack;

    //****************************************************************
    // Member for Handler & Timer
    //****************************************************************
    private Handler mHandler = new Handler();
    /**
     * Non-null only while a timeout is pending; both the timeout runnable and cancelTOTimer set it
     * back to null.
     */
    private Timer mTimeOutTimer = null;

    //****************************************************************
    // Member for Status 
    //****************************************************************
    private int mCurrentPlayStatus;

    /**
     * Last flag and line arrays reported by the receiver. onNotify compares the new lines with the
     * previous ones through isChangedList.
     */
    private String[] mCurrentChFlags;
    private String[] mCurrentSzLines;
    private NetworkStatus mStatus;
    /** operation - wait for renewing list */
    boolean mIsWaitRenew = false;
    private boolean mSzLineChanged = false;
    private boolean mFlagFromPlayback = false;
    /**
     * Set right after a station play command. onNotify(int, int) consumes it when the receiver
     * reports play view, and the timeout or cancelTOTimer clears it.
     */
    private boolean mRequestPlay = false;

    /** While scroll list item */
    private int mVisibleItems = 0;
    /**
     * Cleared when back is pressed at the top layer. After that, onNotifyNetworkStatus hands the
     * view back once the receiver leaves the internet radio screen, instead of starting playback.
     */
    private boolean mIsRunnning = true;

    private VTunerContentInfoDialog mContentInfoDialog = null;

    private ImageView mBackgroundView = null;

    /***
     ***  Stack Item
     **/
    public static class StackItem {
        /**
         * One browse layer: the display name shown in the title bar, plus the primary and backup
         * URLs that requestListLoad fetches for it.
         */
        String mName;
        String mUrl;
        String mUrlBackUp;
        public StackItem(String _name, String _url, String _backup) {
            mName = _name; 
            mUrl = _url; 
            mUrlBackUp = _backup;
        }
        String getName() { return mName; }
        String getUrl() { return mUrl; }
        String getUrlBackUp() { return mUrlBackUp; }
    }

    /***
     ***  Constructor
     **/
    public ControlvTuner(Context context) {
        // All three constructors end in initControlvTuner, so the background manager exists
        // however the view is inflated.
        super(context);
        initControlvTuner(context);
    }

    public ControlvTuner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initControlvTuner(context);
    }

    public ControlvTuner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initControlvTuner(context);
    }

    //-----------------------------------------------------------------------------------------------
    /** Show ProgressBar with Time Out. */
    private void showProgressWithTimeOut() {
        // Cancelling first keeps at most one timer alive. Because cancelTOTimer also clears
        // mRequestPlay, callers that want a pending play must set that flag after this call.
        cancelTOTimer();
        showProgress();
        // false makes the timer thread non-daemon. The task runs on that thread, not the main
        // thread.
        mTimeOutTimer = new Timer(false);
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The dismissal touches views, so it is posted to mHandler, which was created on
                // the thread that built this view.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgress(false);
                        mRequestPlay = false;
                        mTimeOutTimer = null;
                    }
                });
            }
        };
        mTimeOutTimer.schedule(task, WAIT_TIME); // 30sec
    }

    /** Cancel Time Out timer. */
    private void cancelTOTimer() {
        // Every end of a wait (result, failure hook, cancel or playback) goes through here, so the
        // timer, the pending play flag and the progress indicator are reset together.
        if (mTimeOutTimer != null) {
            mTimeOutTimer.cancel();
            mTimeOutTimer = null;
        }
        mRequestPlay = false;
        dismissProgress(false);
    }

    /** Initialize */
    private void initControlvTuner(Context context) {
        mBackgroundManager = new BackgroundManager(context);
    }

    private BackgroundManager mBackgroundManager;
    /**
     * Stores the target image view, applies the tab background, optionally loads the default
     * artwork, then reapplies the last known status; that last step returns at once if no status
     * has arrived yet.
     */
    public void setBackgroundView(ImageView image, boolean isExpandImage, boolean isSetDefaultImage, ControlScreenTab.TabType type){
        mBackgroundView = image;
        if(mBackgroundManager != null){
            mBackgroundManager.setBackground(image, type, SettingControl.isTablet(getContext()));
            if(isSetDefaultImage){
                setDefaultBackgroundImage(isExpandImage);
            }
        }
        updateBackground(mStatus, isExpandImage);
    }

    private void updateBackground(NetworkStatus status, boolean isExpandImage){
        // Without a status nothing can be chosen, so the current background is left unchanged.
        if(mBackgroundManager == null || status == null){
            return;
        }
        boolean isNeedSetImage = false;
        String imageUrl = null;
        ControlScreenTab.TabType tab = ControlScreenTab.TabType.Browse;
        int modeStatus = NetworkStatus.PLAY_MODE_BROWSE;
        int playStatus = NetworkStatus.PLAY_STATUS_STOP;
        boolean isExistArt = false;
        if(status != null){
            modeStatus = status.getModeStatus();
            playStatus = status.getPlayStatus();
            // Remembering the play status here is what lets onNotifyNetworkStatus detect a change
            // between two notifications.
            mCurrentPlayStatus = playStatus;
            isExistArt = status.isExistArt();
        }

        // Three cases: stopped shows the default artwork on the Browse tab; playing in play view
        // uses the Play tab with the receiver's artwork or the default; playing outside play view
        // only reapplies the Browse background without changing the image.
        if(NetworkStatus.PLAY_STATUS_STOP == playStatus){
            isNeedSetImage = true;
        }else {
            if(NetworkStatus.PLAY_MODE_PLAY_VIEW == modeStatus){
                tab = ControlScreenTab.TabType.Play;
                if(isExistArt){
                    if(mDlnaManager != null){
                        RendererInfo info = mDlnaManager.getRenderer();
                        if(info != null){
                            // The artwork address is built from the renderer's IP address, so art
                            // is shown only when a renderer is known.
                            imageUrl = "http://" + info.getIpAddress() + "/NetAudio/art.asp-jpg";
                            isNeedSetImage = true;
                        }
                    }
                }else{
                    isNeedSetImage = true;
                }
            }
        }

        if(isNeedSetImage){
            if(imageUrl == null){
                setDefaultBackgroundImage(isExpandImage);
            }else{
                mBackgroundManager.setImageUrl(imageUrl, isExpandImage);
            }
            mBackgroundManager.setBackground(mBackgroundView, tab, SettingControl.isTablet(getContext()));
        }else{
            mBackgroundManager.setBackground(mBackgroundView, tab, SettingControl.isTablet(getContext()));
        }
    }

    private void setDefaultBackgroundImage(boolean isExpandImage) {
        if(mBackgroundManager != null){
            mBackgroundManager.setImageResource(R.drawable.default_artwork, isExpandImage);
        }
    }

    /***
     ***  Override: Life Cyclye
     **/
    @Override
    protected void onFinishInflate() {
        LogUtil.IN();
        super.onFinishInflate();
    }

    @Override
    public void refreshControl(DlnaManagerCommon dlnaManager) {
        LogUtil.IN();

        System.gc();

        // The zone comes from the renderer. Without a recorded ZoneStatus for it the method
        // returns before any control, token or list setup.
        mZoneNo = dlnaManager.getRenderer().getControlZone();
        LogUtil.d("mZoneNo = " + mZoneNo);
        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(mZoneNo);
        if (zoneStatus == null) {
            LogUtil.w("ZoneStatus[" + mZoneNo + "] is null");
            return;
        }

        ShortcutInfo info = dlnaManager.getRenderer().getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, zoneStatus.getSelectedFunction());
        // A zone playing the main zone's source is judged by the main zone's (zone 1) input
        // shortcut, so its control type decides whether this view activates.
        if (info.isSourceShortcut()) {
            LogUtil.d("Zone : " + mZoneNo + " is SOURCE");
            info = HomeStatusHolder.getInputSourceShortcutInfo(1, dlnaManager.getRenderer());
            LogUtil.d("MainZone : " + info.getFunctionName());
        }
        LogUtil.d("ControlType : " + info.getControlType());
        // Only net/USB and content-player sources set up browsing; any other control type leaves
        // the view untouched.
        if (info.getControlType() == ShortcutInfo.CONTROL_NET_USB
           || info.getControlType() == ShortcutInfo.CONTROL_CONTENT_PLAYER) {

            // A pending switch to playback wins over browsing. It is cleared and performed only
            // when not resuming from pause.
            if (isToPlayback()) {
                if (!mIsPaused) {
                    clearToPlayback();
                    startPlayback();
                }
                return;
            }

            if (dlnaManager != null) {
                mDlnaManager = dlnaManager;
            }

            // Created once and reused until uninit releases it. A status request is sent on every
            // refresh so onNotifyStatusObtained can update the background.
            if (mNetUsbControl == null) {
                mNetUsbControl = mDlnaManager.createNetUsbControl(this);
            }
            mNetUsbControl.requestNetUsbStatus();
            mMacAddress = mDlnaManager.getRenderer().getMacAddress();
            // Returning from playback keeps the existing list. A fresh token and startup load
            // happen only when both the cache and the on-screen list are empty.
            if (mFlagFromPlayback == true) {
                LogUtil.d("FlagFromPlayback is true");
                Cache cache = Cache.getInstance();
                LogUtil.d("FlagFromPlayback is true list:"
                           + (mListItem == null ? ": null" : ": " + mListItem.size()) + " "
                           + "adap:" + (mAdapter != null ? ": " + mAdapter.getCount() : ": null"));
                if (cache.IsEmpty() && (mListItem == null || mListItem.size() == 0 || mAdapter == null)) {
                    mIsInitialize = true;
                    showProgressWithTimeOut();
                    retreiveAndSetToken(true);
                }
                mIsPaused = false;
                return;
            }

            // Set before any result can arrive, so the first page loaded after the token is
            // treated as startup data.
            mIsInitialize = true;

            // After a pause the current top layer is reloaded and shown directly, so startup
            // handling is switched off again.
            if (mIsPaused) {
                requestListRedraw();
                mIsInitialize = false;
            }

            showProgressWithTimeOut();
            if (Cache.getInstance().IsEmpty()) {
                retreiveAndSetToken(false);
            }

            // To prevent focus effect
            mList.setFocusable(false);
            mList.setFocusableInTouchMode(false);

            updateBrowseMode();

            mIsPaused = false;
        }
    }
  
    @Override
    public void uninit() {
        uninit(false);
    }

    /**
     * onPaused passes true, which keeps the background manager so artwork survives a resume; a
     * full uninit also releases it.
     */
    public void uninit(boolean onPaused) {
        // Relies on initViews having run, because mImm and mSearchEdit are only assigned there.
        mImm.hideSoftInputFromWindow(mSearchEdit.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);

        if (mStartSearchTask != null) {
            mStartSearchTask.cancel(true);
            mStartSearchTask = null;
        }

        if (mLoadingTask != null) {
            // Only unfinished tasks are cancelled and forgotten; a finished task reference is left
            // in place.
            if (mLoadingTask.getStatus() != AsyncTask.Status.FINISHED) {
                mLoadingTask.cancel(true);
                mLoadingTask = null;
            }
        }

        if (mTokenTask != null) {
            if (mTokenTask.getStatus() != AsyncTask.Status.FINISHED) {
                mTokenTask.cancel(true);
                mTokenTask = null;
            }
        }

        cancelTOTimer();

        // Must run before mNetUsbControl is released, because the stack is stored through it.
        saveHistory();

        if (mNetUsbControl != null) {
            mNetUsbControl.unInit();
            mNetUsbControl = null;
        }
        dismissBrowseModeDialog();
        dismissContentInfoDialog();

        if(!onPaused){
            if(mBackgroundManager != null){
                mBackgroundManager.unInit();
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        LogUtil.IN();
        super.onAttachedToWindow();
        // During an orientation change the existing views and listeners are kept, so
        // initialization is skipped.
        if (isOrientationChanging() == true) {
            // do nothing
            return;
        }

        initViews();
    }

    private void initViews() {

        mTitlebar = (CommonTitlebar) findViewById(R.id.titlebar);
        // Stays hidden until AdapterUpdater has a layer name to show.
        mTitlebar.setVisibility(View.GONE);

        getContext().getResources().getDrawable(R.color.backgraund_dynamic_type1);

        mLeftRightButtons = (LeftRightButtons)findViewById(R.id.left_right_buttons);
        if (mLeftRightButtons != null) {
            // Both buttons start empty; refreshBackButton sets the left one after each page is
            // shown.
            mLeftRightButtons.setButtonType(LeftRightButtons.ButtonType.NONE, LeftRightButtons.ButtonType.NONE);
            mLeftRightButtons.setButtonListener(mTitlebarListener);
        }

        mList = (ListView) findViewById(R.id.station_list);
        mList.setOnItemClickListener(mItemClickListener);
        mList.setOnScrollListener(mOnScrollListener);

        mTab = findViewById(R.id.vtuner_tab);
        mTabTop = (ImageButton) mTab.findViewById(R.id.top_button);
        mTabBrowseMode = (BrowseModeIconView) mTab.findViewById(R.id.browsemode_button);
        mTabTop.setOnClickListener(mTabListener);
        if (mTabBrowseMode != null) {
            mTabBrowseMode.setVisibility(View.GONE);
            mTabBrowseMode.setOnClickListener(mTabListener);
        }
        if (mTabLocation != null) {
            mTabLocation.setOnClickListener(mTabListener);
        }
        if (mTabGenre != null) {
            mTabGenre.setOnClickListener(mTabListener);
        }

        // The search box is inflated once and kept across attaches. It is added as a
        // non-selectable header, so list position 0 is the header and directory items start at 1.
        if(mSearchbox == null)
        {
            mSearchbox = LayoutInflater.from(getContext())
                .inflate(R.layout.searchbox, mList, false);
            mList.addHeaderView(mSearchbox, null, false);
        }

        mSearchEdit = (EditText)mSearchbox.findViewById(R.id.search_edit);
        mSearchCancel = (ImageView)mSearchbox.findViewById(R.id.search_cancel);

        mSearchEdit.setText("");
        mSearchEdit.setOnClickListener(mSearchEditClickAction);
        mSearchEdit.setOnEditorActionListener(mEditorActionListener);
        mImm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        mSearchCancel.setOnClickListener(mCancelListener);
        mSearchCancel.setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        LogUtil.IN();
        super.onDetachedFromWindow();
        // Listeners stay attached through an orientation change, matching onAttachedToWindow
        // skipping initViews.
        if (isOrientationChanging() == true) {
            // do nothing
            return;
        }

        // Removing the listeners stops callbacks into this view after it leaves the window.
        mList.setOnScrollListener(null);
        mList.setOnItemClickListener(null);
        mLeftRightButtons.setButtonListener(null);
        mTabTop.setOnClickListener(null);
        mTabBrowseMode.setOnClickListener(null);
        if (mTabLocation != null) {
            mTabLocation.setOnClickListener(null);
        }
        if (mTabGenre != null) {
            mTabGenre.setOnClickListener(null);
        }
        mSearchEdit.setOnClickListener(null);
        mSearchEdit.setOnEditorActionListener(null);
        mSearchCancel.setOnClickListener(null);
    }

    @Override
    public void onPaused() {
        super.onPaused();
        // uninit runs first; setting the flag afterwards lets refreshControl and requestListPush
        // know the list on screen is from before the pause.
        uninit(true);
        mIsPaused = true;
    }

    @Override
    public void onRendererConnectionChanged(boolean isConnected) {
        LogUtil.w("connection : " + isConnected);
        // Losing the renderer releases everything, including the background manager.
        if (!isConnected) {
            uninit();
        }
    }

    /**
     * Builds the top page URLs from the login URLs with the current request parameters and pushes
     * them as the first layer. During startup AdapterUpdater consumes that result instead of
     * showing it.
     */
    private void connectToServer() {
        UrlBuilder builder = UrlBuilder.getInstance(mMacAddress);
        builder.setRequestParameters(getContext());

        mTopUrl = builder.getRequestUrlAndr(LOGIN_URL);
        LogUtil.v("Good URL:"+mTopUrl);
        mTopUrlBackUp = builder.getRequestUrlAndr(LOGIN_URL_BACKUP);

        requestListPush(getContext().getString(R.string.wd_internet_radio), mTopUrl, mTopUrlBackUp);
    }

    /**
     * flag true (coming from playback) always starts a new token task. Otherwise, with a known MAC
     * and an earlier task: a running task means return; a finished one whose value is stored in
     * UrlBuilder ends startup and the wait without loading anything.
     */
    private void retreiveAndSetToken(boolean flag) {
        LogUtil.IN();

        LogUtil.v("fromPlayback : "+ flag);
        if (mMacAddress == null) {
            return;
        }

        if (flag == false && mTokenTask != null && mMacAddress.isEmpty() == false) {
            UrlBuilder builder = UrlBuilder.getInstance(mMacAddress);

            if (mTokenTask.getStatus() == AsyncTask.Status.RUNNING) {
                LogUtil.w("TokenLoadingTask is already exist");
                return;
            } 
            else if(builder.getMacValue() != null) {
                LogUtil.w("TokenLoadingTask is already finished");
                mIsInitialize = false;
                cancelTOTimer();
                return;
            }
        }

        mTokenTask = new TokenLoadingTask(this)
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                               TOKEN_URL, TOKEN_URL_BACKUP);
    }

    //****************************************************************
    // TokenLoadingCallback Interface
    //****************************************************************
    @Override
    public void onLoaded(String value) { 
        // The token-derived value is stored per MAC address in UrlBuilder before connecting,
        // because every request URL built afterwards depends on it.
        UrlBuilder builder = UrlBuilder.getInstance(mMacAddress);
        builder.setMacValue(getContext(), value);
        connectToServer();
    }

    @Override
    public void onNewTaskExcute(LoadingAndParsingTask task) {
        LogUtil.IN();
        mLoadingTask = task;
    }

    //****************************************************************
    // LoadingParsingCallback Interface
    //****************************************************************
    @Override
    public void onLoaded(List<ItemBase> list, String data, boolean isFirst, String topons) {
        mHandler.post(new AdapterUpdater(list, data, isFirst, topons, mIsWaitRenew));
        mIsWaitRenew = false;
    }

    @Override
    public void onFailed(Throwable cause){
        faild();
    }

    @Override
    public void onFailed(Throwable cause, String backUpUrl, boolean isRetry){
        faild();
    }

    @Override
    public void callCancelTOTimer() {
        cancelTOTimer();
    }

    //****************************************************************
    // Dialog
    //****************************************************************
    private void showContentInfoDialog(ItemBase item) {
        dismissContentInfoDialog();
        if (mDlnaManager == null) {
            return;
        }

        LogUtil.d("Don't show : Content is container");
    }

    private void dismissContentInfoDialog() {
        if (mContentInfoDialog != null) {
            mContentInfoDialog.dismiss();
            mContentInfoDialog = null;
        }
    }

    //****************************************************************
    // local 
    //****************************************************************
    private void faild() {
    }

    /**
     * Replaces the whole navigation stack with a single layer and loads it. Any null argument,
     * such as mTopUrl before the token arrives, rejects the call.
     */
    void requestListRenew(String name, String url, String backup) {
        if (name == null || url == null || backup == null) {
            LogUtil.d("err invalid arg");
            return;
        }
        mLayerStack.clear();
        StackItem item = new StackItem(name, url, backup);
        mLayerStack.push(item);
        LogUtil.d("renew stack : " + item.getName() + "\n"
                   + "       url : " + item.mUrl + "\n"
                   + "   back url : " + item.mUrlBackUp);
        requestListLoad(item.getUrl(), item.getUrlBackUp());
    }

    /**
     * The stack is cloned so later pushes do not change the saved Location or Genre stack. It must
     * hold at least one layer, since Stack.peek throws EmptyStackException when empty.
     */
    void requestListReBuild(Stack<StackItem> layerStack) {
        if (layerStack == null) {
            LogUtil.d("err invalid arg");
            return;
        }
        mLayerStack = (Stack<StackItem>)layerStack.clone();
        StackItem item = mLayerStack.peek();
        LogUtil.d("rebld stack : " + item.getName() + "\n"
                   + "       url : " + item.mUrl + "\n"
                   + "   back url : " + item.mUrlBackUp);
        requestListLoad(item.getUrl(), item.getUrlBackUp());
    }

    /**
     * Reloads the current top layer without changing the stack; an empty stack is only logged.
     */
    void requestListRedraw() {
        if (mLayerStack.empty() == false) {
            StackItem item = mLayerStack.peek();
            LogUtil.d("redraw stack : " + item.getName() + "\n"
                       + "       url : " + item.mUrl + "\n"
                       + "   back url : " + item.mUrlBackUp);
            requestListLoad(item.getUrl(), item.getUrlBackUp());
        } else {
            LogUtil.d("redraw stack : empty!");
        }
    }

    /**
     * When paused with nothing on screen, the pause is cancelled and the stack cleared so this
     * page becomes the only layer. When paused with a list shown, the push is dropped and only the
     * pause is cleared.
     */
    void requestListPush(String name, String url, String backup) {
        if (name == null || url == null || backup == null) {
            LogUtil.d("err invalid arg");
            return;
        }
        if ((mListItem == null || mListItem.size() == 0 || mAdapter == null) && mIsPaused == true) {
            mIsPaused = false;
            mLayerStack.clear();
            LogUtil.d("list is null. cancel pause");
        }
        if(!mIsPaused){
            StackItem item = new StackItem(name, url, backup);
            if (mLayerStack.size() < LAYER_MAX) {
                mLayerStack.push(item);
            }
            LogUtil.d("push stack : " + item.getName() + "\n"
                       + "       url : " + item.mUrl + "\n"
                       + "   back url : " + item.mUrlBackUp);
            requestListLoad(item.getUrl(), item.getUrlBackUp());
        }
        mIsPaused = false;
    }

    /**
     * Never removes the bottom layer, so a single-layer stack is left unchanged and nothing loads.
     */
    void requestListPop() {
        if (mLayerStack.size() > 1) {
            mLayerStack.pop();
            StackItem item = mLayerStack.peek();
            requestListLoad(item.getUrl(), item.getUrlBackUp());
            LogUtil.d("pop stack : " + item.getName() + "\n"
                       + "      url : " + item.mUrl + "\n"
                       + "  back url : " + item.mUrlBackUp);
        }
    }

    /**
     * Outside startup, the progress wait is shown and any unfinished load is cancelled so an older
     * page cannot overwrite the new one. Every call sets mIsWaitRenew so the next result replaces
     * the list.
     */
    void requestListLoad(String url, String backup) {
        if (mIsInitialize == false) {
            showProgressWithTimeOut();
            if (mLoadingTask != null) {
                if (mLoadingTask.getStatus() != AsyncTask.Status.FINISHED) {
                    mLoadingTask.cancel(true);
                    mLoadingTask = null;
                }
            }
        }

        mLoadingTask = new LoadingAndParsingTask(this, "")
            .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, url, backup);
        mIsWaitRenew = true;
    }

    /**
     * With exactly one layer no back button is shown. Deeper layers always get one. An empty stack
     * shows one only for an AV receiver, through isEnableBack.
     */
    private void refreshBackButton() {
        LeftRightButtons.ButtonType leftButton = LeftRightButtons.ButtonType.NONE;

        boolean top = false;
        top = (mLayerStack.size()  == 1);
        LogUtil.d("top = " + top);
        if (!top) {
            if (isEnableBack()) {
                leftButton = LeftRightButtons.ButtonType.BACK;
            }
        }

        if (mLeftRightButtons != null) {
            mLeftRightButtons.setButtonType(LeftRightButtons.ButtonPosition.LEFT, leftButton);
        }
    }

    private boolean isEnableBack() {
        if (mLayerStack.size() > 1) {
            return true;
        }

        if (mDlnaManager != null) {
            RendererInfo renderer = mDlnaManager.getRenderer();
            if (renderer != null) {
                return renderer.isTypeAvReceiver();
            }
        }
        return false;
    }

    /**
     * Cancels any unfinished load and pops one layer, consuming the key. At the top layer it marks
     * browsing as finished, sends home for an AV receiver when control exists and consumes the
     * key, and otherwise returns false so the caller handles back.
     */
    private boolean backProcess() {
        if (mLoadingTask != null) {
            if (mLoadingTask.getStatus() != AsyncTask.Status.FINISHED) {
                mLoadingTask.cancel(true);
                mLoadingTask = null;
            }
        }
        if (mLayerStack.size() > 1) {
            requestListPop();
        } else {
            mIsRunnning = false;
            if (mStatus != null) {
                String szScreen = mStatus.getScreen();
                mStatus.getModeStatus();
                szScreen.contains("Internet Radio");
            }
            // Assumes mDlnaManager was set by refreshControl before the back key can be pressed at
            // the top layer.
            if (mDlnaManager.getRenderer().isTypeAvReceiver()) {
                if (mNetUsbControl != null) {
                    mNetUsbControl.home();
                    return true;
                }
            }
            return false;
        }

        return true;
    }

    /**
     * Always reports Stations, which updateBrowseMode and the browse dialog use as the current
     * mode.
     */
    private BrowseModeDialog.Mode getCurrentBrowseMode() {
        return BrowseModeDialog.Mode.Stations;
    }

    private void updateBrowseMode() {
        BrowseModeDialog.Mode browseMode = getCurrentBrowseMode();
        if (mTabBrowseMode != null)
            mTabBrowseMode.setBrowseMode(browseMode);
    }

    /**
     * Any open dialog is dismissed first, so only one browse-mode dialog exists; it offers
     * Stations and Favorites with the current mode marked.
     */
    private void showBrowseModeDialog() {
        dismissBrowseModeDialog();
        mBrowseModeDialog = new BrowseModeDialog(getContext(), R.style.AnimDialog);
        mBrowseModeDialog.addMode(BrowseModeDialog.Mode.Stations);
        mBrowseModeDialog.addMode(BrowseModeDialog.Mode.Favorites);
        mBrowseModeDialog.setCurrentMode(this.getCurrentBrowseMode());
        mBrowseModeDialog.setOnStateListener(new BrowseModeDialog.OnStateListner() {
            @Override
            public void onSelectMode(BrowseModeDialog.Mode mode) {
                if (mode == getCurrentBrowseMode())  {
                    LogUtil.d("Selected same mode:" + mode);
                    return;
                }
                switch (mode)
                {
                default:
                case Stations:
                case Favorites:
                    break;
                }
            }
        });
        mBrowseModeDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }

    private void dismissBrowseModeDialog() {
        if (mBrowseModeDialog != null) {
            mBrowseModeDialog.dismiss();
            mBrowseModeDialog = null;
        }
    }

    /**
     * Walks the directory items of mListItem, builds each request URL and returns the first whose
     * URL contains the marker for the title. Search Stations uses gofile=Search, Location uses
     * gofile=LocationLevelTwo and Genre uses gofile=GenreLevelTwo, all case-insensitive on the
     * title. With no match, [1] and [2] stay empty and [0] keeps the last URL built, or empty when
     * there were no directories.
     */
    private String[] getShortcutUrl(String searchTitle) {
        UrlBuilder builder = null;
        DirectoryItem directory = null;
        String[] urlAndTitle = {"","",""} ; //[0]Url, [1]UrlBackUp, [2]Title

        for (ItemBase i : mListItem) {
            if (!(i instanceof DirectoryItem)) { continue; }
            builder = UrlBuilder.getInstance(mMacAddress);
            directory = (DirectoryItem)i;
            urlAndTitle[0] = builder.getRequestUrlAndr(directory.getUrl());
            if (searchTitle.equalsIgnoreCase("Search Stations")) {
                if (urlAndTitle[0].lastIndexOf("gofile=Search") != -1) {
                    urlAndTitle[1] = builder.getRequestUrlAndr(directory.getUrlBackUp());
                    urlAndTitle[2] = (directory.getTitle());
                    return urlAndTitle;
                }
            } else if (searchTitle.equalsIgnoreCase("Location")) {
                if (urlAndTitle[0].lastIndexOf("gofile=LocationLevelTwo") != -1) {
                    urlAndTitle[1] = builder.getRequestUrlAndr(directory.getUrlBackUp());
                    urlAndTitle[2] = (directory.getTitle());
                    return urlAndTitle;
                }
            } else if (searchTitle.equalsIgnoreCase("Genre")) {
                if (urlAndTitle[0].lastIndexOf("gofile=GenreLevelTwo") != -1) {
                    urlAndTitle[1] = builder.getRequestUrlAndr(directory.getUrlBackUp());
                    urlAndTitle[2] = (directory.getTitle());
                    return urlAndTitle;
                }
            }
        }
        return urlAndTitle;
    }

    private void rebuildScreen() {
        mIsPaused = false;
        mTopUrl = null;
        mTopUrlBackUp = null;
        mLayerStack.clear();
        mLocationLayerStack = null;
        mGenreLayerStack = null;
        refreshControl(mDlnaManager);
    }

    //****************************************************************
    // Interface Implementation 
    //****************************************************************
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only back is handled, through backProcess; home and every other key are reported as not
        // consumed.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return backProcess();
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_HOME) {
            return false;
        }
        return false;
    }

    //****************************************************************
    // Local class
    //****************************************************************
    // item click
    private class LocalItemClickListener implements AdapterView.OnItemClickListener {

        /**
         * A tap on the thumbnail opens the info path; an item with a URL pushes a new layer; a
         * radio station is sent to the receiver to play. Other item types do nothing.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SoundEffect.start(SoundEffect.CLICK);

            boolean pushThumbnail = false;

            if (view.getId()==R.id.netusb_item_image) {
                pushThumbnail = true;
            }
            LogUtil.d("pushThumbnail:"+pushThumbnail);

            String target = "";
            UrlBuilder builder;
            // A position of -1 is resolved from the view. getItemAtPosition counts the search box
            // header, so positions line up with what is shown.
            if (position == -1) {
                position = parent.getPositionForView(view);
            }
            LogUtil.d("position : "+position);
            ItemBase item = (ItemBase) mList.getItemAtPosition(position);

            if (pushThumbnail == true) {
                LogUtil.d("pushThumbnail");
                showContentInfoDialog(item);
                return;
            }
            // The new layer's title is the directory title, the show's name, or empty for any
            // other item with a URL.
            if(item instanceof ItemWithUrl){
                builder = UrlBuilder.getInstance(mMacAddress);
                builder.setRequestParameters(getContext());
                ItemWithUrl i = (ItemWithUrl) item;
                String url = builder.getRequestUrlAndr(i.getUrl());
                String backup = builder.getRequestUrlAndr(i.getUrlBackUp());
                if (item instanceof DirectoryItem) {
                    DirectoryItem d = (DirectoryItem) item;
                    target = d.getTitle();
                }
                else if (item instanceof ShowOnDemandItem) {
                    ShowOnDemandItem s = (ShowOnDemandItem) item;
                    target = s.getName();
                }
                else {
                    target = "";
                }
                requestListPush(target, url, backup);
            } 

            else if(item instanceof RadioStationItem) {
                RadioStationItem i = (RadioStationItem)item;
                String playUrl = i.getStationUrl();
                if (mNetUsbControl != null) {
                    LogUtil.d("vTunerPlay " + i.getName() + " " + playUrl + " " + i.getMimeType());
                    mNetUsbControl.setvTunerPlay(i.getName(), playUrl, i.getMimeType());
                    // The progress call resets mRequestPlay through cancelTOTimer, so the flag is
                    // set only afterwards; reversing the two lines would lose the pending play.
                    showProgressWithTimeOut();
                    mRequestPlay = true;
                }
            } 
        }
    }

    private ControlvTuner.StartSearchTask mStartSearchTask;

    private View mSearchbox;
    /**
     * On Enter key-down with non-empty text it hides the keyboard and starts a StartSearchTask.
     * Key-up is consumed, and every other action returns false so the default handling runs.
     */
    class LocalEditorActionListener
        implements TextView.OnEditorActionListener
    {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (v.getId() == R.id.search_edit) {
                if (null != event && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    int action = event.getAction();
                    if (action == KeyEvent.ACTION_UP) {
                        return true;
                    } else {
                        LogUtil.d("onSearchTextAction");
                        String searchWord = v.getText().toString();
                        if (!searchWord.isEmpty()) {
                            mImm.hideSoftInputFromWindow(v.getWindowToken(),
                                                         InputMethodManager.HIDE_NOT_ALWAYS);
                            // A still-waiting earlier search is cancelled so only the latest word
                            // is sent.
                            if (mStartSearchTask != null) {
                                mStartSearchTask.cancel(true);
                            }
                            mStartSearchTask = new StartSearchTask(searchWord);
                            mStartSearchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                            //Google Analytics.
                            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Internet Radio - Search", null, 0);
                        }
                    }
                }
            }
            return false;
        }
    }

    /**
     * Only clears the text and hides the keyboard; the list and stack stay as they are.
     */
    class LocalCancelClickListener
        implements View.OnClickListener
    {

        @Override
        public void onClick(View v) {
            SoundEffect.start(SoundEffect.CLICK);
            if (v.equals(mSearchCancel)) {
                mSearchEdit.setText("");
                mImm.hideSoftInputFromWindow(v.getWindowToken(), 0);
            }
        }
    }

    /**
     * Applies one parsed page to the list on the main thread. It also drives the startup sequence
     * while mIsInitialize is set.
     */
    class AdapterUpdater
        implements Runnable
    {

        List<ItemBase> list;
        String curList;
        boolean firstPage;
        String jsonObject;
        boolean isWaitRenew;

        public AdapterUpdater(List<ItemBase> list, String curList, boolean firstONS, String jsonObject, boolean isWaitRenew){
            this.list = list;
            this.curList = curList;
            this.firstPage = firstONS;
            this.jsonObject = jsonObject;
            this.isWaitRenew = isWaitRenew;
        }

        @Override
        public void run() {
            int index;
            int top; 

            // The list is emptied only when this result follows a new load; later pages of the
            // same load are appended.
            if (mListItem != null && isWaitRenew == true) {
                mListItem.clear();
            }
            if (mListItem == null) {
                mListItem = new ArrayList<ItemBase>();
            }

            // First startup result (the top page) pushes the Search Stations page and stops. The
            // second result supplies the Location and Genre shortcuts, stored as copies of the
            // stack plus that layer. Then saved history or the top page is loaded and startup
            // ends.
            if (mIsInitialize) {
                mListItem.addAll(list);
                if (mIsLoadedSStation == false) { // first load
                    String urls[] = getShortcutUrl("Search Stations");
                    requestListPush("Search Stations", urls[0], urls[1]);
                    mIsLoadedSStation = true;
                    return;
                }
                String urls[];
                if (mLocationLayerStack == null) { // first load
                    urls = getShortcutUrl("Location");
                    mLocationLayerStack = (Stack<StackItem>) mLayerStack.clone();
                    mLocationLayerStack.push(new StackItem(urls[2], urls[0], urls[1]));
                }
                if (mGenreLayerStack == null) { // first load
                    urls = getShortcutUrl("Genre");
                    mGenreLayerStack = (Stack<StackItem>) mLayerStack.clone();
                    mGenreLayerStack.push(new StackItem(urls[2], urls[0], urls[1]));
                }
                // Cleared before loading history because loadHistory replaces the stack only when
                // a saved one exists; an empty stack then falls through to the top page.
                mLayerStack.clear();
                loadHistory();
                if (mLayerStack.size() > 0) {
                    requestListRedraw();
                } else {
                    requestListRenew(getContext().getString(R.string.wd_internet_radio), mTopUrl, mTopUrlBackUp);
                }
                mIsInitialize = false;
                return;
            }
            else {
                // The first parsed item is always dropped, and so is a PreviousItem directly after
                // it.
                if (!list.isEmpty()) {
                    list.remove(0);
                }
                if (!list.isEmpty() && list.get(0) instanceof PreviousItem) {
                    list.remove(0);
                }
                // An appended page keeps the scroll position via the first visible row and its
                // pixel offset. A first page starts at index 1 so the search box header is
                // skipped.
                if (firstPage == false) {
                    index = mList.getFirstVisiblePosition();
                    View v = mList.getChildAt(0);
                    top  = (v == null) ? 0 : v.getTop();
                } else {
                    index = 1; // ignore SearchBox
                    top = 0;
                }
            }

            LogUtil.d("AdapterUpdater firstPage=" + firstPage + ", position=" + index + ", y=" + top);

            // Created once over mListItem, so every later in-place change appears after
            // notifyDataSetChanged.
            if(mAdapter == null){
                mAdapter = new VTunerArrayAdapter(getContext(), mListItem);
                mList.setAdapter(mAdapter);
            }

            if (list.size() == 1 && list.get(0) instanceof DisplayItem) { // No Stations found
                DisplayItem di = (DisplayItem)list.get(0);
                di.getText().equals("No Stations found");
            }

            // On a search layer (named by R.string.wd_search) only stations are kept, or the
            // single "No Stations found" text, and the search box header is removed. Other layers
            // clear the search text and restore the header if missing.
            if (mLayerStack.size() > 0 && mLayerStack.peek().getName().equals(getContext().getString(R.string.wd_search))) {
                List<ItemBase> tmplist = new ArrayList<ItemBase>();
                for (ItemBase s : list) {
                    if(s instanceof DisplayItem) {
                        DisplayItem di = (DisplayItem)s;
                        if (di.getText().equals("No Stations found")) {
                            tmplist.add(s);
                            break;
                        }
                    }
                    else if(s instanceof RadioStationItem) {
                        tmplist.add(s);
                    }
                }
                list = tmplist;
                if (mSearchbox != null) {
                    try {
                        mList.removeHeaderView(mSearchbox);
                    }
                    catch (Exception e) {}
                }
            }
            else {
                if (mSearchbox != null) {
                    mSearchEdit.setText("");
                    if (mList.getHeaderViewsCount() == 0) {
                        // The adapter is detached first because ListView on older platform levels
                        // accepts header views only before an adapter is set.
                        mList.setAdapter(null);
                        mList.addHeaderView(mSearchbox);
                        mList.setAdapter(mAdapter);
                    }
                }
            }

            mListItem.addAll(list);

            // The top layer is the only one filtered by the two titles; iterator removal avoids
            // modifying the list during the loop.
            if (mLayerStack.size() == 1) {
                Iterator<ItemBase> it = mListItem.iterator();
                while (it.hasNext()) {
                    ItemBase item = it.next();
                    if (item instanceof DirectoryItem) {
                        DirectoryItem di = (DirectoryItem)item;
                        String str = di.getTitle();
                        if (str != null) {
                            if (SHOWN_RADIOXXXCOM == false && (str.equals(RADIODENON) || str.equals(RADIOMARANTZ))) {
                                it.remove();
                                LogUtil.d("Not shown :" + str);
                            }
                        }
                    }
                }
            }
            mAdapter.notifyDataSetChanged();

            // The exact pixel offset is restored only when the list is longer than one screen and
            // the header is present; otherwise a plain selection of the index is used.
            if (mListItem.size() > mVisibleItems && mList.getHeaderViewsCount() != 0) {
                mList.setSelectionFromTop(index, top);
            } else {
                mList.setSelection(index);
            }
            
            LogUtil.d("mLayerStack.size() = " + mLayerStack.size());
            if (mLayerStack.size() > 0) {
                mTitlebar.setVisibility(View.VISIBLE);
                mTitlebar.setTitleTextStatic(mLayerStack.peek().getName());
            }
            // The top tab appears only below the first layer, where returning to the top page
            // changes something.
            boolean isTopEnable = mLayerStack.size() > 1;
            if (mTabTop != null) {
                LogUtil.d("set TopEnable:" + isTopEnable);
                if (isTopEnable)
                    mTabTop.setVisibility(View.VISIBLE);
                else
                    mTabTop.setVisibility(View.INVISIBLE);
            }
            refreshBackButton();
        }
    }
    /**
     * Waits 500 ms in the background, then builds the primary and backup search URLs and pushes
     * them as a search layer. Cancelling during the wait (a newer search or uninit) drops the
     * request.
     */
    private class StartSearchTask
        extends AsyncTask<Void, Void, Void>
    {
        private String mText;
        private static final int SLEEP_INTERVAL = 500;

        StartSearchTask(String text)
        {
            mText = text;
        }

        @Override
        protected void onPreExecute() {
            // Marking a renew ahead of time makes the search results replace the list rather than
            // append.
            mIsWaitRenew = true;
            showProgressWithTimeOut();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try{
                Thread.sleep(SLEEP_INTERVAL);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            mStartSearchTask = null;
            UrlBuilder builder = UrlBuilder.getInstance(mMacAddress);
            builder.setRequestParameters(getContext());
            String encodedStr = "";
            try {
                // For example "rock fm" becomes "rock+fm". UTF-8 is always supported, so the catch
                // only leaves the word empty.
                encodedStr = URLEncoder.encode(mText, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            String url = builder.getRequestUrlAndr(SEARCH_URL + encodedStr);
            String backUpUrl = builder.getRequestUrlAndr(SEARCH_URL_BACKUP + encodedStr);
            // The layer name must be R.string.wd_search, because AdapterUpdater compares the top
            // name with it to apply search filtering.
            requestListPush(getContext().getString(R.string.wd_search), url, backUpUrl);

        }

        @Override
        protected void onCancelled() {
            // Clears the reference and ends the progress wait that onPreExecute started.
            mStartSearchTask = null;
            cancelTOTimer();
        }
    }

    class LocalSearchEditClickListener
        implements View.OnClickListener
    {

        @Override
        public void onClick(View v) {
            SoundEffect.start(SoundEffect.CLICK);
            // SHOW_IMPLICIT asks for the keyboard without forcing it.
            mImm.showSoftInput(v, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    // tab click
    private class LocalTabClickListener implements View.OnClickListener {
        /**
         * Top renews the stack to the single top page. Browse mode opens the dialog. Location and
         * Genre rebuild the saved startup stacks.
         */
        @Override
        public void onClick(View v) {
            SoundEffect.start(SoundEffect.CLICK);
            if (v.equals(mTabTop)) {
                // must do reset
                requestListRenew(getContext().getString(R.string.wd_internet_radio), mTopUrl, mTopUrlBackUp);
            } else if(v.equals(mTabBrowseMode)) {
                showBrowseModeDialog();
            } else if(v.equals(mTabLocation)) {
                requestListReBuild(mLocationLayerStack);
            } else if(v.equals(mTabGenre)) {
                requestListReBuild(mGenreLayerStack);
            }
        }
    }

    // title bar click
    private class LocalTitlebarListener implements LeftRightButtonsListener {

        @Override
        public boolean onLeftButtonTap(LeftRightButtons.ButtonType type) {
            // The back result is ignored, so the tap always counts as handled.
            backProcess();
            return true;
        }

        @Override
        public boolean onRightButtonTap(LeftRightButtons.ButtonType type) {
            if (type == LeftRightButtons.ButtonType.NOW_PLAYING) {
                startPlayback();
                return true;
            }
            return true;
        }
    }

    //-----------------------------------------------------------------------------------------------
    private void startPlayback() {
        LogUtil.IN();
        cancelTOTimer();
    }

    /**
     * Set by the host before refreshControl to mark a return from playback. onNotifyStatusObtained
     * clears it.
     */
    public void setPlaybackFlag(boolean flag) {
        mFlagFromPlayback = flag;
    }

    /**
     * Nothing is stored during startup, with an empty stack, or while the renderer is changing, so
     * a partial stack or another receiver's stack is never kept. It is stored through
     * NetUsbControl.
     */
    public void saveHistory() {
        if (mIsInitialize || mLayerStack.isEmpty() || HomeStatusHolder.isChangeRenderer()) {
            return;
        }
        if (mNetUsbControl != null) {
            mNetUsbControl.setVTunerHistory(mLayerStack);
        }
    }

    /**
     * The saved stack replaces mLayerStack only when one exists. It is used as returned, not
     * copied here.
     */
    public void loadHistory() {
        Stack<StackItem> stack = null;
        if (mNetUsbControl != null) {
            stack = mNetUsbControl.getVTunerHistory();
        }
        if (stack != null) {
            mLayerStack = stack;
        }
    }

    /***
     ***  Override: NetUsbListener
     **/
    @Override
    public void onNotify(int type, boolean flag) {

    }

    @Override
    public void onNotify(int type, int flag) {

        if (type == 1) {
            LogUtil.d("modeStatus => " + flag);

            if (flag == NetworkStatus.PLAY_MODE_PLAY_VIEW) {
                if (mRequestPlay == true) {
                    mRequestPlay = false;
                    startPlayback();
                }
            }
        }
        if (type == 0) {
            LogUtil.d("playStatus => " + flag);
        }
    }

    /**
     * Any null entry in either array dismisses the progress and leaves the stored arrays
     * unchanged. Otherwise the new arrays are stored and the line change is recorded.
     */
    @Override
    public void onNotify(String chFlags[], String szLines[]) {
        for (String s : chFlags) {
            if (s == null) {
                LogUtil.w("chFlags are illegal.");
                dismissProgress(true);
                return;
            } else {
                LogUtil.d("chFlag = " + s);
            }
        }

        for (String s : szLines) {
            if (s == null) {
                LogUtil.w("szLines are illegal.");
                dismissProgress(true);
                return;
            } else {
                LogUtil.d("szLine = " + s);
            }
        }

        this.mCurrentChFlags = chFlags;
        mSzLineChanged = isChangedList(mCurrentSzLines, szLines);
        this.mCurrentSzLines = szLines;
    }

    @Override
    public void onCommandFinished(int commandId) {

    }

    /**
     * Screens starting with "iPod" or "USB" only allow the view to change. A network status is
     * stored, the playback flag cleared and the background updated before the flag and line arrays
     * are recorded.
     */
    @Override
    public void onNotifyStatusObtained(NetUsbStatus status) {
        if (status != null) {
            String screen = ((NetworkStatus)status).getScreen();
            if (screen != null && (screen.startsWith("iPod") || screen.startsWith("USB"))) {
                HomeStatusHolder.setViewChangeable(true);
                return;
            }

            if(status instanceof NetworkStatus) {
                mStatus = (NetworkStatus)status;
                mStatus.getPlayStatus();
                mFlagFromPlayback = false;
                updateBackground(mStatus, true);
            }
        } else {
            return;
        }

        this.mCurrentChFlags = status.getChFlags();
        this.mCurrentSzLines = status.getSzLines();

        for (String s : mCurrentChFlags) {
            if (s == null) {
                LogUtil.w("chFlags are illegal.");
                return;
            } else {
                LogUtil.d("chFlag = " + s);
            }
        }
        for (String s : mCurrentSzLines) {
            if (s == null) {
                LogUtil.w("szLines are illegal.");
                return;
            } else {
                LogUtil.d("szLine = " + s);
            }
        }
    }

    /**
     * Stores the status and hands the view back for "iPod" or "USB" screens. After back at the top
     * layer it also hands the view back once the screen no longer contains "Internet Radio". While
     * browsing in play view, a play status different from the last recorded one starts playback
     * through the frame.
     */
    @Override
    public void onNotifyNetworkStatus(NetworkStatus status) {
        if(status == null) {
            return;
        }
        this.mStatus = status;
        LogUtil.d("ScreenId is ... " + mStatus.getScreenId());
        LogUtil.d("Screen   is ... " + mStatus.getScreen());

        String screen = status.getScreen();
        if (screen != null && (screen.startsWith("iPod") || screen.startsWith("USB"))) {
            HomeStatusHolder.setViewChangeable(true);
            return;
        }

        if (mIsRunnning == false) {
            if (screen != null && !screen.contains("Internet Radio")) {
                HomeStatusHolder.setViewChangeable(true);
            }
        } else if(mStatus.getModeStatus() == NetworkStatus.PLAY_MODE_PLAY_VIEW) {
            if (mCurrentPlayStatus != mStatus.getPlayStatus()) {
                mControlvTunerFrame.startPlayback(true);
            }
        }
        // Runs last because updateBackground also refreshes mCurrentPlayStatus, the value the
        // comparison above uses next time.
        updateBackground(mStatus, true);
    }

    //----------------------------------------------------------------------
    //  Start Controller Configuration Change Listener
    //----------------------------------------------------------------------
    @Override
    public void onPreViewRearrange(SaveStates ss) {
        super.onPreViewRearrange(ss);
    }

    @Override
    public void onPostViewRearrange(SaveStates ss) {
        super.onPostViewRearrange(ss);
    }

    //----------------------------------------------------------------------
    //  End Controller Configuration Change Listener
    //----------------------------------------------------------------------

    @Override
    public boolean isNeedRearrageOnOrientationChange() {
        // Returning false keeps this view as it is when the orientation changes, matching the
        // attach and detach handlers.
        return false;
    }
    //****************************************************************
    // util
    //****************************************************************
    private boolean isChangedList(String[] before, String[] after) {
        if ((before == null && after != null)
            || (before != null && after == null)) {
            return true;
        }
        
        if (before.length != after.length) {
            return true;
        }
        
        for (int i=0; i<before.length; i++) {
            LogUtil.d("before[" + i + "] : " + before[i] + " <=> "
                       + "after[" + i + "] : " + after[i]);
            if (!before[i].equalsIgnoreCase(after[i])) {
                return true; // different.
            }
        }

        return false; //same.
    }

    public void setControlvTunerFrame(ControlvTunerFrame frame) {
        mControlvTunerFrame = frame;
    }

}
