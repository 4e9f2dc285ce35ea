/*
 * Runs the media-server browsing screen. It owns the content-player and net-USB controls, a stack
 * of saved screen states for back navigation, a view pager of browse, queue and playback
 * fragments, and the dialogs opened from them. refreshControl creates the controls and builds the
 * pager, initScreen restores the saved stack or starts at the server list, and changeScreen swaps
 * layouts inside the main view frame while recording history. uninit saves that history through
 * the content-player control and then releases the controls. Opening the queue overlay closes
 * playback and opening playback closes the queue overlay, so the two are not shown together.
 * Background art follows content-player status when isDemo is true and net-USB status otherwise.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.queue.DlnaQueueFragment;
import com.zendanor.remoteapp.dlnacontrol.queue.DlnaQueueModeSelectDialog;
import com.zendanor.remoteapp.dlnacontrol.queue.DlnaQueueSaveToPlaylistTask;
import com.zendanor.remoteapp.playback.ControlBase;
import com.zendanor.remoteapp.playback.DlnaSaveToPlaylistDialog;
import com.zendanor.remoteapp.playback.PlaybackFragment;
import com.zendanor.remoteapp.playlist.AlertDialogEditText;
import com.zendanor.remoteapp.playlist.Playlist;
import com.zendanor.remoteapp.playlist.PlaylistViewBase;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.ServerInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.AddFavoriteResultNotification;
import com.zendanor.remoteapp.views.BackgroundManager;
import com.zendanor.remoteapp.views.BrowseModeDialog;
import com.zendanor.remoteapp.views.ContentInfoDialogBase;
import com.zendanor.remoteapp.views.ControlScreenTab;
import com.zendanor.remoteapp.views.EventRelayListener;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.LeftRightButtons;
import com.zendanor.remoteapp.views.LeftRightButtonsListener;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Stack;

/**
 * Extends CommonControlLayout for the shared control-screen behaviour and receives net-USB
 * callbacks directly, while content-player callbacks arrive through onContentPlayerListener.
 */
public class ControlMediaServer extends CommonControlLayout implements NetUsbListener {

    /**
     * Tags each pager page; setViewPager labels fragments with it, and saveCurrentScreen stores
     * the selected one so the landscape layout can start on it next time.
     */
    public enum ScreenType {
        Playback1,
        Playback2,
        Browse,
        Queue
    }

    /**
     * Which layout the main container holds; NONE means no screen has been shown yet, and that is
     * the only state in which initScreen loads the saved history.
     */
    public enum ScreenMode {
        NONE,
        SERVER_LIST,
        CONTENT_LIST,
        PLAY_LIST,
        SEARCH_RESULT,
    }

    /**
     * Manager passed to refreshControl; onPaused sets it back to null.
     */
    private DlnaManagerCommon mManagerCommon = null;
    protected ContentPlayerControl mContentPlayerControl = null;
    private NetUsbControl mNetUsbControl = null;
    private HomeControl mHomeControl;
    /**
     * Title-bar button types are stored here so refreshTitlebarButtonType can apply them again
     * once mMainViewFrame exists.
     */
    private LeftRightButtons.ButtonType mRightButtonType = LeftRightButtons.ButtonType.NONE;
    private LeftRightButtons.ButtonType mLeftButtonType = LeftRightButtons.ButtonType.NONE;
    /**
     * While true, doBackAction, doReturnToTop, doReturnToServerList and the right title-bar button
     * return true without acting; refreshControl and uninit clear it.
     */
    private boolean mButtonsLocked;
    /**
     * States of screens left by forward navigation; changeScreen pushes onto it, back navigation
     * pops from it, and uninit persists it separately for local music and media servers.
     */
    private Stack<CommonDlnaLayout.State> mScreenHistory = new Stack<CommonDlnaLayout.State>();
    private CommonDlnaLayout mCurrentScreen = null;
    private ScreenMode mCurrentScreenMode = ScreenMode.NONE;
    protected int mZone = 0;
    /**
     * Selected bottom tab, Dummy until a tab is chosen; it also selects which background
     * BackgroundManager.setBackground shows.
     */
    private ControlScreenTab.TabType mSelectedTabType = ControlScreenTab.TabType.Dummy;
    private String mGAPreviousContentId;
    /**
     * Analytics screen name set by each changeScreen branch; being static, it is shared by all
     * instances.
     */
    public static String GAmServerScreenName = "";

    /**
     * Each dialog field holds the dialog currently open so dismissAllDialog can close it; every
     * show method dismisses its previous dialog first.
     */
    private DlnaQueueModeSelectDialog mQueueSelectDialog = null;
    private BrowseModeDialog mBrowseModeDialog = null;
    private DlnaContentInfoDialog mContentInfoDialog = null;
    private AddFavoriteResultNotification mAddFavoriteResultNotification;
    private DlnaSaveToPlaylistDialog mDlnaSaveToPlaylistDialog = null;
    private AlertDialogEditText mDlnaSaveToNewPlaylistDialog = null;
    private DlnaSelectPlaylistDialog mSelectPlayListDialog = null;

    /**
     * Set by initScreen; most methods that touch it check for null first.
     */
    private DlnaViewFrame mMainViewFrame;
    private DlnaViewFrame mQueueViewFrame;
    private DlnaViewPager mViewPager;
    private RelativeLayoutEx mQueueView;
    private RelativeLayoutEx mPlaybackView;
    private DlnaFragment mMainFragment;
    /**
     * Queue page of the pager, created once and retained, so pager rebuilds reuse it.
     */
    private DlnaQueueFragment mQueueFragment;
    /**
     * Queue fragment of the overlay in mQueueView; showQueueFrame creates a new one each time and
     * closeQueueFrame clears it.
     */
    private DlnaQueueFragment mQueueFrameFragment;
    /**
     * Combined list-and-queue page, recreated on every portrait-tablet setViewPager call.
     */
    private DlnaListAndQueueFragment mListAndQueueFragment;
    /**
     * Playback overlay fragment; isShownPlayback tests this field rather than view visibility.
     */
    private PlaybackFragment mPlaybackFragment;

    private BackgroundManager mBackgroundManager = null;
    private ImageView mBackgroundView = null;
    /**
     * Created on first use by showAlertDialogCanNotPlay and reused afterwards.
     */
    private DialogManager mAlert;

    /**
     * Defaults to true; only the accessors below read or write it.
     */
    private boolean mNeedStopMusicServer = true;

    public ControlMediaServer(Context context) {
        super(context);
    }

    public ControlMediaServer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ControlMediaServer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Registers this instance in DlnaStatusHolder, looks up the child views, and creates the
     * favourite notification and background manager used by later methods.
     */
    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();

        DlnaStatusHolder.setDlnaControl(this);

        initViews();

        mAddFavoriteResultNotification = new AddFavoriteResultNotification(getContext());

        mBackgroundManager = new BackgroundManager(getContext());
    }

    /**
     * Called with the current manager when the control becomes active. Controls are created only
     * when missing, so a call after onPaused, which releases them, builds new ones, while repeated
     * calls keep the existing ones. The pager is built only while it holds no pages.
     */
    @Override
    public void refreshControl(DlnaManagerCommon common) {
        LogUtil.d("refreshControl");
        mManagerCommon = common;

        if (mContentPlayerControl == null) {
            mContentPlayerControl = mManagerCommon.createContentPlayerControl(onContentPlayerListener);
        }
        // Updated on every call because the control may have just been recreated.
        DlnaStatusHolder.setContentPlayerControl(mContentPlayerControl);

        if (mNetUsbControl == null) {
            mNetUsbControl = mManagerCommon.createNetUsbControl(this);
        }

        // Background setting: Start.
        if (!isDemo()) {
            // isDemo is also true when there is no manager or renderer, and in those cases the
            // net-USB status request is skipped and content-player status drives the background.
            mNetUsbControl.requestNetUsbStatus();
        }
        // Background setting: End.

        mManagerCommon.getRenderer();

        refreshTitlebar(common);
        setTitlebarButtonType(LeftRightButtons.ButtonType.NONE, LeftRightButtons.ButtonType.NONE);

        // A fresh manager counts as the transition that lockButtonsUntilTransition waits for.
        if(mButtonsLocked) {
            unlockButtons();
        }

        // Resumes the monitoring that uninit paused.
        if (mContentPlayerControl != null) {
            mContentPlayerControl.resumeStateMonitoring();
        }

        if (mViewPager.getCount() == 0) {
            setViewPager();
        }
    }

    /**
     * Keeps the pager and overlays (uninit(true)) but drops the manager, so refreshControl must
     * supply a new one before code that reads mManagerCommon runs again.
     */
    @Override
    public void onPaused() {
        uninit(true);
        mManagerCommon = null;
    }

    @Override
    public void uninit() {
        uninit(false);
    }

    /**
     * Shared teardown. Unless the renderer is being changed, screen history and the selected page
     * are saved; then monitoring is paused, dialogs are closed, buttons are unlocked, and the
     * net-USB, home and content-player controls are released. Only the full path (onPause false)
     * also releases the pager, closes both overlays, unregisters from DlnaStatusHolder and
     * releases the background manager.
     */
    public void uninit(boolean onPause) {

        LogUtil.IN();

        super.onPaused();

        if (HomeStatusHolder.isChangeRenderer() == false) {

            // Store Current Screen status and mScreenHistory to pending list
            if (mCurrentScreen != null && mContentPlayerControl != null) {
                // The current screen is not on the stack, so its state is pushed only for the save
                // and popped afterwards, leaving the in-memory history unchanged. Example: history
                // [server list] with a content list showing saves [server list, content list], and
                // initScreen later pops the content list to restore it.
                CommonDlnaLayout.State currentScreenState = mCurrentScreen.getCurrentState();
                boolean loadScreenHistory = false;
                if (currentScreenState != null) {
                    // The playlist screen state is not saved to mScreenHistory.
                    if (currentScreenState.getScreenMode() != ScreenMode.PLAY_LIST) {
                        loadScreenHistory = true;
                    }
                }

                if (loadScreenHistory) {
                    mScreenHistory.push(mCurrentScreen.getCurrentState());
                }

                // Store screen history
                mContentPlayerControl.saveContentPlayerHistroy(mScreenHistory, isLocalMusic());

                if (loadScreenHistory) {
                    mScreenHistory.pop();
                }
            }

            saveCurrentScreen();

        }

        if (mContentPlayerControl != null) {
            mContentPlayerControl.pauseStateMonitoring();
        }

        dismissAllDialog();

        // If buttons are still locked, unlock them.
        if(areButtonsLocked())
            unlockButtons();

        // Clean up Control objects.
        if (mNetUsbControl != null) {
            mNetUsbControl.unInit();
            mNetUsbControl = null;
        }
        if (!onPause) {
            if(mViewPager != null)
                mViewPager.unInit();

            // Overlays are closed here, before DlnaStatusHolder is cleared and the background
            // manager released.
            closeQueueFrame();
            closePlayback();

            DlnaStatusHolder.setDlnaControl(null);

            if (mBackgroundManager != null) {
                mBackgroundManager.unInit();
            }
        }

        // Runs last because the history save above still needs mContentPlayerControl.
        unInitControl();

    }

    @Override
    public void onPowerChanged(int zone, int power) {
        checkPower(zone, power);
        super.onPowerChanged(zone, power);
    }

    /**
     * Logs its inputs and returns true whatever they are; onPowerChanged does not use the result.
     */
    private boolean checkPower(int zone, int power) {
        LogUtil.d("checkPower zone:" + zone + ", powre:" + power);
        boolean ret = true;
        LogUtil.d("checkPower ret:" + ret);
        return ret;
    }

    /**
     * Attaches the main view frame. Only on the first call, while no screen is shown, it restores
     * the saved history or shows the server list, closes the queue overlay and adds the Play, List
     * and Queue tabs. Background and status are refreshed on every call. It reads
     * mContentPlayerControl, so refreshControl has to run first.
     */
    public void initScreen(DlnaViewFrame mainViewFrame) {

        LogUtil.d("initScreen");

        mMainViewFrame = mainViewFrame;

        dismissAllDialog();

        // Show default screen
        if (mCurrentScreenMode == ScreenMode.NONE) {

            // Load saved screen history
            Stack<CommonDlnaLayout.State> history = mContentPlayerControl.loadContentPlayerHistroy(isLocalMusic());

            // A null result keeps the in-memory stack as it is.
            if (history != null) {
                mScreenHistory = history;
            }

            // Set screen
            if (mScreenHistory.isEmpty()) {
                changeToInitScreen();
            } else {
                // The top entry is the screen that was current when saved; changeScreen with a
                // state restores it without pushing anything, and isUpdate false skips that
                // screen's own status update.
                CommonDlnaLayout.State state = mScreenHistory.pop();
                changeScreen(state.getScreenMode(), false, state);
            }

            refreshQueueOpen();

            initControlTab();

        }

        // Background setting
        mBackgroundManager.setBackground(mBackgroundView, mSelectedTabType, SettingControl.isTablet(getContext()));

        updateStatus(mManagerCommon);

    }

    /**
     * Default starting screen, also used when no history was saved.
     */
    protected void changeToInitScreen() {
        changeScreen(ScreenMode.SERVER_LIST, false);
    }

    @Override
    public void onUnbindService() {

        LogUtil.IN();

    }

    /**
     * Requests a fresh content-player status, then sets title-bar buttons: the server list gets
     * only a right refresh button, the playlist screen keeps whatever buttons it has, and every
     * other mode, including null, gets a left back button.
     */
    public void refreshTitlebar(ScreenMode screenMode) {

        if (mContentPlayerControl != null) {
            mContentPlayerControl.requestContentPlayerStatus();
        }

        if (screenMode != null) {
            switch (screenMode) {
                case SERVER_LIST: {
                    setTitlebarButtonType(LeftRightButtons.ButtonType.NONE, LeftRightButtons.ButtonType.REFRESH);
                    break;
                }
                case CONTENT_LIST: {
                    setTitlebarButtonType(LeftRightButtons.ButtonType.BACK, LeftRightButtons.ButtonType.NONE);
                    break;
                }
                case PLAY_LIST: {
                    break;
                }
                case SEARCH_RESULT: {
                    setTitlebarButtonType(LeftRightButtons.ButtonType.BACK, LeftRightButtons.ButtonType.NONE);
                    break;
                }
                default: {
                    setTitlebarButtonType(LeftRightButtons.ButtonType.BACK, LeftRightButtons.ButtonType.NONE);
                    break;
                }
            }
        } else {
            setTitlebarButtonType(LeftRightButtons.ButtonType.BACK, LeftRightButtons.ButtonType.NONE);
        }
    }

    /**
     * Forwards to whichever of the main and queue frames exist.
     */
    private void refreshTitlebar(DlnaManagerCommon common) {
        if (mMainViewFrame != null) {
            mMainViewFrame.refreshTitlebar(common);
        }
        if (mQueueViewFrame != null) {
            mQueueViewFrame.refreshTitlebar(common);
        }
    }

    public void refreshSubTitle(String subTitle) {
        if (mMainViewFrame != null) {
            mMainViewFrame.setTitleTextStatic(subTitle);
        }
    }

    public CharSequence getTitleText() {
        if (mMainViewFrame != null) {
            return mMainViewFrame.getTitle();
        }
        return null;
    }

    /**
     * Replaces both stored types and applies them at once.
     */
    public void setTitlebarButtonType(LeftRightButtons.ButtonType leftButtonType, LeftRightButtons.ButtonType rightButtonType) {
        mLeftButtonType = leftButtonType;
        mRightButtonType = rightButtonType;
        refreshTitlebarButtonType();
    }

    /**
     * Changes one side only; the other side's stored type is kept and applied again.
     */
    public void setTitlebarButtonType(DlnaTitlebar.ButtonPosition pos, LeftRightButtons.ButtonType type) {
        switch (pos) {
            case LEFT:
                mLeftButtonType = type;
                break;
            case RIGHT:
                mRightButtonType = type;
                break;
            default:
                break;
        }
        refreshTitlebarButtonType();
    }

    /**
     * Without a main frame the stored types wait for a later call; both sides are pushed to the
     * frame each time.
     */
    private void refreshTitlebarButtonType() {
        if (mMainViewFrame == null) {
            return;
        }

        isShownQueueFrame();
        mMainViewFrame.setTitlebarButtonType(DlnaTitlebar.ButtonPosition.LEFT, mLeftButtonType);
        mMainViewFrame.setTitlebarButtonType(DlnaTitlebar.ButtonPosition.RIGHT, mRightButtonType);
    }

    public void setTabButtonVisibility(int buttonId, int visibility) {
        if (mMainViewFrame != null) {
            mMainViewFrame.setTabButtonVisibility(buttonId, visibility);
        }
    }

    public void setTabButtonEnable(int buttonId, boolean enable) {
        if (mMainViewFrame != null) {
            mMainViewFrame.setTabButtonEnable(buttonId, enable);
        }
    }

    /**
     * Last background kind applied by updateBackground(NetworkStatus); NON makes the first call
     * always apply an image.
     */
    private BackgroundImageType mCurrentBackgroundType = BackgroundImageType.NON;

    private enum BackgroundImageType {
        NON,
        DEFAULT,
        IMAGE,
    }

    /**
     * Uses the playing queue item's artwork when the status is 0, 1 or 3 and DMC playback is
     * active, and the default artwork otherwise. It sets the image on every call and neither reads
     * nor updates mCurrentBackgroundType.
     */
    private void updateBackground(int netPlayStatus) {

        if (mBackgroundManager == null) {
            return;
        }

        {
            String imgPath = null;

            // Use the artwork of the playing queue item
            if (netPlayStatus == 0 || netPlayStatus == 1
                    || netPlayStatus == 3) {
                if (mManagerCommon.isDMCPlaying(isLocalMusic(), true) && mContentPlayerControl != null) {
                    final ContentInfo info = mContentPlayerControl.getPlayingQueueContentInfo();
                    if (info != null) {
                        imgPath = info.getArtworkUri();
                    }
                }
            }

            if (imgPath != null) {
                mBackgroundManager.setImageUrl(imgPath, false);
            } else {
                mBackgroundManager.setImageResource(R.drawable.default_artwork, false);
            }
        }
    }

    /**
     * Derives the background from a net-USB network status; a null status is treated as stopped.
     * Example: null gives PLAY_STATUS_STOP, so DEFAULT is chosen and applied only if
     * mCurrentBackgroundType is not already DEFAULT.
     */
    private void updateBackground(final NetworkStatus status) {

        if (mBackgroundManager == null) {
            return;
        }

        // Get play status
        int netPlayStatus = NetworkStatus.PLAY_STATUS_STOP;
        int netPlayMode = NetworkStatus.PLAY_MODE_UNKNOWN;
        boolean isExistArt = false;
        if (status != null) {
            netPlayStatus = status.getPlayStatus();
            netPlayMode = status.getModeStatus();
            isExistArt = status.isExistArt();
        }

        boolean isDMCPlaying = false;
        if (mManagerCommon != null) {
            isDMCPlaying = mManagerCommon.isDMCPlaying(isLocalMusic(), false);
        }

        // Consider DMC playback.
        if (isLocalMusic() && !isDMCPlaying) {
            // Local music not played through DMC counts as stopped, so the default artwork is
            // used.
            netPlayStatus = NetworkStatus.PLAY_STATUS_STOP;
        }

        boolean isSetBackground = true;
        String artUrl = null;
        // While playing, play view with art uses the renderer's art, play view without art and
        // picture playback both fall to the default, and any other mode leaves the background
        // untouched.
        if (netPlayStatus != NetworkStatus.PLAY_STATUS_STOP && netPlayMode != NetworkStatus.PLAY_MODE_PICPLAY) {
            if (netPlayMode == NetworkStatus.PLAY_MODE_PLAY_VIEW) {
                if (isExistArt) {
                    // Get the renderer's art image
                    isSetBackground = false;
                    if (mManagerCommon != null) {
                        RendererInfo renderer = mManagerCommon.getRenderer();
                        if (renderer != null) {
                            isSetBackground = true;
                            // Art is fetched from a fixed path on the renderer's IP address;
                            // without a manager or renderer isSetBackground stays false and the
                            // background is left as is.
                            artUrl = "http://" + renderer.getIpAddress() + "/NetAudio/art.asp-jpg";
                        }
                    }
                }
            } else {
                isSetBackground = false;
            }
        }

        if (isSetBackground) {
            BackgroundImageType nextType = BackgroundImageType.NON;
            if (artUrl != null) {
                nextType = BackgroundImageType.IMAGE;
            } else {
                nextType = BackgroundImageType.DEFAULT;
            }

            // Only a change of kind reloads the image, so IMAGE followed by IMAGE does not fetch
            // again.
            if (nextType != mCurrentBackgroundType) {
                if (nextType == BackgroundImageType.IMAGE) {
                    mBackgroundManager.setImageUrl(artUrl, false);
                } else if (nextType == BackgroundImageType.DEFAULT) {
                    mBackgroundManager.setImageResource(R.drawable.default_artwork, false);
                }
                mCurrentBackgroundType = nextType;
            }
        }
    }

    /**
     * Rebuilds the auto-dismissing can-not-play alert on each call, with 2000 passed as its
     * dismiss value, and shows it only if it is not already visible.
     */
    private void showAlertDialogCanNotPlay() {
        if (mAlert == null) {
            mAlert = new DialogManager(getContext());
        }
        mAlert.createAlertDialogAutoDismiss(DialogManager.Alert.ALERT_CAN_NOT_PLAY, 2000);
        LogUtil.d("show Alert Dialog :Can not Play");
        if (!mAlert.isShowing()) {
            mAlert.show();
        }
    }

    public void returnToServerList() {
        LogUtil.IN();
        dismissAllDialog();
        doReturnToServerList();
    }

    /**
     * Top of this screen stack is the server list, so this simply delegates.
     */
    public void returnToTopScreen() {
        returnToServerList();
    }

    /**
     * Looks up the overlay containers, pager and background view; every page selection saves the
     * selected ScreenType through saveCurrentScreen.
     */
    private void initViews() {
        LogUtil.d("initViews");

        mQueueView = (RelativeLayoutEx)findViewById(R.id.right_screen);
        mPlaybackView = (RelativeLayoutEx)findViewById(R.id.playview_screen);

        mViewPager = (DlnaViewPager)findViewById(R.id.dlna_viewpager);
        if(mViewPager != null) {
            mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {

                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    saveCurrentScreen();
                }
            });
        }

        mBackgroundView = (ImageView)findViewById(R.id.background_dlna);
    }

    /**
     * Rebuilds the pager from scratch on the home activity's fragment manager.
     * SettingControl.getDlnaScreenType picks one of three layouts: type 1 holds only the browse
     * fragment, type 2 a playback page plus a combined list-and-queue page, and any other value
     * four pages. Main and pager queue fragments are created once and retained, so rebuilds after
     * rotation reuse them, while playback fragments are new each time.
     */
    private void setViewPager() {
        LogUtil.d("setViewPager");

        mViewPager.unInit();
        FragmentManager fm = HomeStatusHolder.getHome().getSupportFragmentManager();
        mViewPager.init(fm);
        int type = SettingControl.getDlnaScreenType(getContext());
        if(mMainFragment == null) {
            mMainFragment = new DlnaFragment();
            mMainFragment.setTitlebarListener(new LocalTitlebarListener());
            mMainFragment.setTabListener(new LocalTabListener());
            mMainFragment.setRetainInstance(true);
        }

        // Pages are added in list order with the start type first.
        if(type == 1) {
            mViewPager.setMaxPage(1);
            mViewPager.addFragment(mMainFragment, ScreenType.Browse, true);
            LogUtil.d("setViewPager add list");
        } else {
            if(mQueueFragment == null) {
                mQueueFragment = new DlnaQueueFragment();
                mQueueFragment.setRetainInstance(true);
            }

            List<DlnaViewPagerAdapter.FragmentData> dataList = new ArrayList<>();
            if(type == 2) {
                // タブレット縦
                mViewPager.setMaxPage(1);
                PlaybackFragment playback1 = createPlaybackFragment(R.layout.n11_playback_dlna_tablet_port);
                DlnaViewPagerAdapter.FragmentData playback1Data = new DlnaViewPagerAdapter.FragmentData(playback1, ScreenType.Playback1, false);
                mListAndQueueFragment = new DlnaListAndQueueFragment();
                mListAndQueueFragment.setMainFragment(mMainFragment);
                mListAndQueueFragment.setQueueFragment(mQueueFragment);
                DlnaViewPagerAdapter.FragmentData listAndQueueData = new DlnaViewPagerAdapter.FragmentData(mListAndQueueFragment, ScreenType.Browse, true);

                // Starts on playback when DMC is playing and on the list otherwise.
                ScreenType startType = ScreenType.Browse;
                if (mManagerCommon != null) {
                    if (mManagerCommon.isDMCPlaying(isLocalMusic(), true)) {
                        startType = ScreenType.Playback1;
                    }
                }

                switch (startType) {
                    case Browse: {
                        dataList.add(listAndQueueData);
                        dataList.add(playback1Data);
                        break;
                    }
                    default: {
                        dataList.add(playback1Data);
                        dataList.add(listAndQueueData);
                        break;
                    }
                }
            } else {
                // タブレット横
                mViewPager.setMaxPage(3);
                PlaybackFragment playback1 = createPlaybackFragment(R.layout.n11_playback_dlna1_tablet_land);
                DlnaViewPagerAdapter.FragmentData playback1Data = new DlnaViewPagerAdapter.FragmentData(playback1, ScreenType.Playback1, false);
                PlaybackFragment playback2 = createPlaybackFragment(R.layout.n11_playback_dlna2_tablet_land);
                DlnaViewPagerAdapter.FragmentData playback2Data = new DlnaViewPagerAdapter.FragmentData(playback2, ScreenType.Playback2, false);
                DlnaViewPagerAdapter.FragmentData listData = new DlnaViewPagerAdapter.FragmentData(mMainFragment, ScreenType.Browse, true);
                DlnaViewPagerAdapter.FragmentData queueData = new DlnaViewPagerAdapter.FragmentData(mQueueFragment, ScreenType.Queue, false);
                // Starts on the last saved ScreenType, or Playback1 when none is saved or there is
                // no control. Each case is a rotation of Playback1, Playback2, Browse, Queue, so
                // neighbours stay the same; a saved Queue, for example, gives Queue, Playback1,
                // Playback2, Browse.
                ScreenType startType = ScreenType.Playback1;
                if (mContentPlayerControl != null) {
                    ScreenType lastScreenType = mContentPlayerControl.loadContentPlayerScreenType(isLocalMusic());
                    if (lastScreenType != null) {
                        startType = lastScreenType;
                    }
                }

                switch (startType) {
                    case Browse: {
                        dataList.add(listData);
                        dataList.add(queueData);
                        dataList.add(playback1Data);
                        dataList.add(playback2Data);
                        break;
                    }
                    case Queue: {
                        dataList.add(queueData);
                        dataList.add(playback1Data);
                        dataList.add(playback2Data);
                        dataList.add(listData);
                        break;
                    }
                    case Playback2: {
                        dataList.add(playback2Data);
                        dataList.add(listData);
                        dataList.add(queueData);
                        dataList.add(playback1Data);
                        break;
                    }
                    default: {
                        dataList.add(playback1Data);
                        dataList.add(playback2Data);
                        dataList.add(listData);
                        dataList.add(queueData);
                        break;
                    }
                }
            }

            for(int i = 0; i < dataList.size(); i++) {
                mViewPager.addFragmentData(dataList.get(i));
                LogUtil.d("setViewPager add :" + dataList.get(i).getType());
            }

        }

        mViewPager.notifyDataSetChanged();
    }

    /**
     * Returns true when the back press is consumed. The current screen first tries its own
     * internal back step; if it has none, the last history state is popped and restored without
     * being pushed again. With no screen, or nothing left in history, it returns false so the
     * caller handles the key. Locked buttons swallow the press.
     */
    public boolean doBackAction() {
        if(mButtonsLocked) {
            return true;
        }

        // 遷移元の画面へ戻る。
        boolean ret = true;
        if (mCurrentScreen != null) {
            ret = mCurrentScreen.returnPrevious();
            if (!ret) {
                if (!mScreenHistory.isEmpty()) {
                    CommonDlnaLayout.State state = mScreenHistory.pop();
                    changeScreen(state.getScreenMode(), true, state);
                    return true;
                }
            }
        } else {
            ret = false;
        }
        return ret;
    }

    /**
     * Goes to the root of the current server unless the current screen handles the top action
     * itself. History is cut down to its oldest entry and the current screen is dropped before
     * changeScreen, so it is not pushed. Example: [server list, content A, content B] becomes
     * [server list]. Returns false except when locked.
     */
    protected boolean doReturnToTop() {
        if (mButtonsLocked) {
            return true;
        }

        boolean ret = true;
        if (mCurrentScreen != null) {
            ret = !mCurrentScreen.returnTop();
        }

        if (ret) {
            while (1 < mScreenHistory.size()) {
                mScreenHistory.pop();
            }

            mCurrentScreen.onPaused();
            mCurrentScreen = null;

            // Records the root object id as the last id in DlnaStatusHolder before the new content
            // list is created.
            DlnaStatusHolder.setLastObjectId(getRootObjectId());
            ServerInfo serverInfo = mContentPlayerControl.getServer();
            if (serverInfo != null) {
                refreshSubTitle(serverInfo.getFriendlyName());
            }
            changeScreen(ScreenMode.CONTENT_LIST, true);
        }
        return false;
    }

    /**
     * Clears all history and shows the server list; the current screen is nulled first so
     * changeScreen does not push it back, which means a current screen must exist. Always returns
     * false when unlocked.
     */
    private boolean doReturnToServerList() {
        if (mButtonsLocked) {
            return true;
        }

        boolean ret = false;
        mScreenHistory.clear();
        mCurrentScreen.onPaused();
        mCurrentScreen = null;

        changeScreen(ScreenMode.SERVER_LIST, true);

        return ret;
    }

    /**
     * Only the back key is routed here: to the queue overlay's fragment when it is open, to
     * nothing while playback is shown, to the title bar's right button on the playlist screen, and
     * otherwise to the pager. Keys none of them consume go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        LogUtil.IN();

        boolean ignoredKey = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isShownQueueFrame()) {
                if (mQueueFrameFragment != null) {
                    ignoredKey = mQueueFrameFragment.onKeyDown(keyCode, event);
                }
            } else if (isShownPlayback()) {
                // The playback screen does not handle the key here.
            } else {
                if (mCurrentScreenMode == ScreenMode.PLAY_LIST) {
                    // KEYCODE_BACKはTitlebarを操作する
                    ignoredKey = mMainViewFrame.executeTitlebarButton(
                            DlnaTitlebar.ButtonPosition.RIGHT);
                } else {
                    ignoredKey = mViewPager.onKeyDown(keyCode, event);
                }
            }
        }


        if(ignoredKey)
            return ignoredKey;
        else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Public entry for forward navigation; with no state the current screen is pushed onto
     * history.
     */
    public void changeScreen(ScreenMode screenMode, boolean isUpdate) {
        LogUtil.d("ScreenMode=" + screenMode);
        changeScreen(screenMode, isUpdate, null);
    }

    /**
     * Pauses the current screen and, for forward moves (state null), pushes its state; restore and
     * back moves pass a state and push nothing. It then inflates the layout for the mode into the
     * main container, records the mode and analytics name, restores the passed state, optionally
     * updates the new screen, and refreshes the queue-mode and browse-mode indicators.
     */
    private void changeScreen(ScreenMode screenMode, boolean isUpdate, CommonDlnaLayout.State state) {

        if (mCurrentScreen != null) {
            mCurrentScreen.onPaused();
            if (state == null) {
                // 戻る処理の場合は遷移元情報のみ渡り、遷移元が無いため、Historyに乗らないように
                mScreenHistory.push(mCurrentScreen.getCurrentState());
            }
        }

        // Set newly selected screen to the main container
        ViewGroup viewGroup = mMainViewFrame.getMainContainer();
        viewGroup.removeAllViews();
        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        CommonDlnaLayout nextScreen = null;
        // NONE falls to default: the container is left empty and mCurrentScreen still refers to
        // the paused screen.
        switch (screenMode) {
            case SERVER_LIST: {
                // サーバーリスト
                nextScreen = (DlnaServerList)inflater.inflate(R.layout.dlna_serverlist, viewGroup, false);
                mCurrentScreenMode = ScreenMode.SERVER_LIST;
                viewGroup.addView(nextScreen);
                GAmServerScreenName =  "MediaServerList";
                break;
            }
            case PLAY_LIST: {
                // プレイリスト、キュー
                nextScreen = (Playlist)inflater.inflate(R.layout.playlist, viewGroup, false);
                mCurrentScreenMode = ScreenMode.PLAY_LIST;
                viewGroup.addView(nextScreen);
                GAmServerScreenName =  "MediaServer Playlists";
                break;
            }
            case CONTENT_LIST: {
                // コンテンツリスト
                nextScreen = (DlnaContentList)inflater.inflate(R.layout.dlna_contentlist, viewGroup, false);
                mCurrentScreenMode = ScreenMode.CONTENT_LIST;
                viewGroup.addView(nextScreen);
                GAmServerScreenName =  "MediaServer";
                break;
            }
            case SEARCH_RESULT: {
                // Search result screen.
                nextScreen = (SearchList)inflater.inflate(R.layout.searchlist, viewGroup, false);
                mCurrentScreenMode = ScreenMode.SEARCH_RESULT;
                viewGroup.addView(nextScreen);
                GAmServerScreenName =  "MediaServer Search Result";
                break;
            }
            default: {
                break;
            }
        }

        if (nextScreen != null) {
            mCurrentScreen = nextScreen;
            mCurrentScreen.setDlnaViewFrame(mMainViewFrame);
            if (state != null) {
                // Restored only after the frame is set on the new screen.
                nextScreen.restoreState(state);
            }
        }

        // 更新は位置状態がセットされた後
        if (isUpdate) {
            mCurrentScreen.updateStatus(mManagerCommon);
        }

        updateQueueMode();
        updateBrowseMode();
    }

    /**
     * Releases the home and content-player controls; refreshControl creates a new content-player
     * control on its next call.
     */
    private void unInitControl() {

        if (mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }

        if (mContentPlayerControl != null) {
            mContentPlayerControl.unInit();
            mContentPlayerControl = null;
        }
    }

    /**
     * On server disconnect, returns to the server list from any later screen, except a playlist
     * screen in a mode other than NONE, PLAYLIST_ADD or PLAYLIST_FIRST_ADD. changeScreen gets no
     * state here, so the screen being left is pushed onto history.
     */
    private void autoChangeScreen() {
        if (mCurrentScreenMode != ScreenMode.NONE && mCurrentScreenMode != ScreenMode.SERVER_LIST) {
            boolean change = true;
            if (mCurrentScreenMode == ScreenMode.PLAY_LIST) {
                PlaylistViewBase.PlaylistScreenMode playlistScreenMode = ((Playlist) mCurrentScreen).getPlaylistCurrent();
                if (playlistScreenMode != PlaylistViewBase.PlaylistScreenMode.NONE) {
                    if (playlistScreenMode != PlaylistViewBase.PlaylistScreenMode.PLAYLIST_ADD
                            && playlistScreenMode != PlaylistViewBase.PlaylistScreenMode.PLAYLIST_FIRST_ADD) {
                        change = false;
                    }
                }
            }

            if (change) {
                changeScreen(ControlMediaServer.ScreenMode.SERVER_LIST, true);
            }
        }
    }

    /**
     * Content-player callbacks; most are empty, and status callbacks refresh the content info
     * dialog and, for demo renderers, the background.
     */
    private ContentPlayerListener onContentPlayerListener = new ContentPlayerListener() {

        @Override
        public void onVolumeChanged(float volume) {

        }

        @Override
        public void onStatusChanged(int status) {

            updateNowPlaying(status);

            updateContentInfoDialog();

            if (isDemo()) {
                updateBackground(status);
            }

            switch (status) {
                // Content skipped: can not play
                case 6: {
                    LogUtil.d("Content StatusChanged is PLAY_STATUS_CONTENT_SKIPPED: " + status);
                    showAlertDialogCanNotPlay();
                }
                break;

                default:
                    break;
            }

        }

        @Override
        public void onMuteChanged(boolean isMute) {

        }

        @Override
        public void onSsdpNotify(final String service, final boolean isAlive) {

        }

        @Override
        public void onListChanged(boolean isCurrentServer) {

        }

        @Override
        public void onServerConnectionChanged(boolean isConnected) {

            if (!isConnected) {
                autoChangeScreen();
            }
        }

        @Override
        public void onPlayingServerConnectionChanged(boolean isConnected) {
        }
        // Only the play status of the notification is used.
        @Override
        public void onNotifyStatusObtained(final ContentPlayerStatus status) {
            if (status != null) {

                int playstatus = status.getPlayStatus();

                updateNowPlaying(playstatus);

                if (isDemo()) {
                    updateBackground(playstatus);
                }
            }
        }

        @Override
        public void onPlayerCommandFinished(int command) {

        }

        @Override
        public void notifyContentsListNull() {
        }

        // Both arguments are ignored; the mode is read again from the control.
        @Override
        public void onChangeQueueMode(final boolean isManualSequence, final ContentPlayerQueueManager.QueueMode mode) {
            updateQueueMode();
        }

        @Override
        public void onChangeQueueList(boolean isContentList) {

        }

        @Override
        public void onChangeSeekAndPauseInfo(final ContentInfo info) {

        }

        @Override
        public void onPlaymodeChanged(int playmode) {
        }

        @Override
        public void onPositionChanged(final int seek, final int duration) {
        }

        @Override
        public void onPlayActionsChanged(final List<String> playActions) {
        }
    };




    /**
     * Lock the buttons until the next state switch occurs, resulting in an
     * automatic update to unlock buttons.
     */
    public void lockButtonsUntilTransition() {
        mButtonsLocked = true;
    }

    /**
     * Unlock buttons so that they can be used right away.
     */
    public void unlockButtons() {
        mButtonsLocked = false;
    }

    /**
     * @return true if buttons are locked
     */
    public boolean areButtonsLocked() {
        return mButtonsLocked;
    }

    /**
     * Does nothing when no home control exists.
     */
    public void netUdbHome() {
        if (mHomeControl != null) {
            mHomeControl.netUsbHome();
        }
    }

    /**
     * Closing both overlays before refreshControlTab makes List the selected tab; on the playlist
     * screen the list is also reloaded.
     */
    protected void showBrowseList() {
        closePlayback();
        closeQueueFrame();
        refreshControlTab();

        if (mCurrentScreenMode == ScreenMode.PLAY_LIST) {
            refreshCurrentContentList();
        }
    }

    /**
     * Layout id 0 leaves out the layout argument; every fragment is marked as a content-player
     * control.
     */
    private PlaybackFragment createPlaybackFragment(int layoutId) {
        PlaybackFragment playbackFragment = new PlaybackFragment();
        Bundle args = new Bundle();
        if(layoutId != 0)
            args.putInt("arg_layout", layoutId);
        args.putInt("CONTROL_TYPE",  ShortcutInfo.CONTROL_CONTENT_PLAYER);
        playbackFragment.setArguments(args);
        return playbackFragment;
    }

    /**
     * Replaces whatever is in the playback container with a new fragment, wires its queue action
     * to open the queue overlay and its finish action to close playback, and hides the main frame
     * unless the queue-in-frame setting keeps it visible.
     */
    public void startPlayback() {
        // 表示していない場合のみ表示する
        if (!isShownPlayback() && mPlaybackView != null) {
            closeQueueFrame();
            mPlaybackView.setVisibility(View.VISIBLE);
            PlaybackFragment playbackFragment = createPlaybackFragment(0);
            FragmentManager fm = HomeStatusHolder.getHome().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.replace(mPlaybackView.getId(), playbackFragment);
            ft.commit();
            playbackFragment.updateStatus(mManagerCommon);
            mPlaybackView.addChildLayoutBaseInterface(playbackFragment);
            mPlaybackFragment = playbackFragment;

            playbackFragment.setOnListner(new ControlBase.OnListener() {

                @Override
                public void showQueue() {
                    showQueueFrame();
                }

                @Override
                public void finish() {
                    closePlayback();
                }
            });

            if (!SettingControl.isQueueViewInFrame(getContext())) {
                mMainViewFrame.setVisibility(View.GONE);
            }

            refreshControlTab();
        }
    }

    /**
     * Reverse of startPlayback; the fragment is paused before removal and the field cleared so
     * isShownPlayback turns false.
     */
    private void closePlayback() {
        // 表示していない場合は何もしない
        if (isShownPlayback() && mPlaybackView != null) {
            if (mPlaybackFragment != null) {
                mPlaybackFragment.onPaused();

                mPlaybackView.removeChildLayoutBaseInterface(mPlaybackFragment);
                mPlaybackView.setVisibility(View.GONE);

                FragmentManager fm = HomeStatusHolder.getHome().getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(mPlaybackFragment);
                ft.commit();
                mPlaybackFragment = null;
            }

            if (!SettingControl.isQueueViewInFrame(getContext())) {
                mMainViewFrame.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Based on the field, not on mPlaybackView's visibility.
     */
    private boolean isShownPlayback() {
       return (mPlaybackFragment != null);
    }

    public String getRootObjectId() {
        // ルートID
        return getContext().getString(R.string.contentlist_root);
    }

    /**
     * False before initScreen has set the main frame.
     */
    public boolean isShownMainFrame() {
        return (mMainViewFrame != null) && (mMainViewFrame.getVisibility() == View.VISIBLE);
    }

    /**
     * Based on view visibility, unlike isShownPlayback.
     */
    public boolean isShownQueueFrame() {
        return (mQueueView != null) && (mQueueView.getVisibility() == View.VISIBLE);
    }

    private void refreshQueueOpen() {
        // Close the queue when the screen is initialized.
        closeQueueFrame();
    }

    /**
     * Opens the queue overlay once: returns if there is no container or it is already visible,
     * closes playback first, and hides the main frame unless the queue-in-frame setting is on.
     */
    public void showQueueFrame() {
        if (mQueueView == null) {
            return;
        }

        if (isShownQueueFrame()) {
            // 既に表示している場合は何もしない
            LogUtil.e("Queue is already shown");
            return;
        }

        closePlayback();

        // Queue表示
        mQueueView.setVisibility(View.VISIBLE);
        // Each show creates a new queue fragment in mQueueFrameFragment, separate from the
        // pager's mQueueFragment.
        mQueueFrameFragment = new DlnaQueueFragment();
        FragmentManager fm = HomeStatusHolder.getHome().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(mQueueView.getId(), mQueueFrameFragment);
        ft.commit();
        // Receives the current manager straight after the commit.
        mQueueFrameFragment.updateStatus(mManagerCommon);

        if (!SettingControl.isQueueViewInFrame(getContext())) {
            mMainViewFrame.setVisibility(View.GONE);
        }
        refreshControlTab();
    }

    /**
     * Queueを閉じる
     */
    public void closeQueueFrame() {
        if (mQueueView != null) {
            if (!isShownQueueFrame()) {
                // 既に閉じている場合は何もしない
                LogUtil.e("Queue is not shown");
                return;
            }

            // A visible queue view implies mQueueFrameFragment was set by showQueueFrame.
            mQueueFrameFragment.onPaused();
            FragmentManager fm = HomeStatusHolder.getHome().getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(mQueueFrameFragment);
            ft.commit();
            mQueueView.setVisibility(View.GONE);
            // After closing, the next showQueueFrame creates a new queue fragment.
            mQueueFrameFragment = null;

            if (!SettingControl.isQueueViewInFrame(getContext())) {
                mMainViewFrame.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Always replaces any open mode dialog with a new one.
     */
    private void showQueueModeSelectDialog() {
        dismissQueueModeSelectDialog();

        mQueueSelectDialog = new  DlnaQueueModeSelectDialog(getContext(), R.style.AnimDialog);
        mQueueSelectDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
        mQueueSelectDialog.update();
    }

    /**
     * Only a showing dialog is dismissed and cleared; a hidden one keeps its reference until the
     * next show replaces it.
     */
    private void dismissQueueModeSelectDialog() {
        if (mQueueSelectDialog != null && mQueueSelectDialog.isShowing()) {
            mQueueSelectDialog.dismiss();
            mQueueSelectDialog = null;
        }
    }

    /**
     * Shows the add-to-queue mode for the current source in the main frame; it dereferences
     * mMainViewFrame, so initScreen must have run.
     */
    private void updateQueueMode() {
        LogUtil.d("updateQueueMode");
        if (mContentPlayerControl != null) {
            final ContentPlayerQueueManager.QueueMode mode = mContentPlayerControl.getAddQueueMode(isLocalMusic());
            mMainViewFrame.setQueueMode(mode);
        }
    }

    public void refreshCurrentContentList() {
        if (mCurrentScreen != null) {
            mCurrentScreen.refreshList();
        }
    }

    /**
     * False when no screen is shown.
     */
    public boolean isStopGetContentForAddedQueue() {
        if (mCurrentScreen != null) {
            return mCurrentScreen.isStopGetContentForAddedQueue();
        }
        return false;
    }

    /**
     * The playlist screen takes precedence; otherwise Servers, or LocalMusic when isLocalMusic is
     * true.
     */
    private BrowseModeDialog.Mode getCurrentBrowseMode() {
        BrowseModeDialog.Mode mode = BrowseModeDialog.Mode.Servers;

        if (isLocalMusic()) {
            mode = BrowseModeDialog.Mode.LocalMusic;
        }

        if (mCurrentScreenMode == ScreenMode.PLAY_LIST) {
            mode = BrowseModeDialog.Mode.PlayLists;
        }

        return mode;
    }

    private void updateBrowseMode() {
        BrowseModeDialog.Mode mode = getCurrentBrowseMode();
        if (mMainViewFrame != null) {
            mMainViewFrame.setBrowseMode(mode);
        }
    }

    /**
     * Offers the current source (Servers or LocalMusic) plus PlayLists, marks the current mode,
     * and switches on selection; picking the mode already shown does nothing.
     */
    protected void showBrowseModeDialog() {
        dismissBrowseModeDialog();
        mBrowseModeDialog = new BrowseModeDialog(getContext(), R.style.AnimDialog);
        boolean isLocal = isLocalMusic();
        if (!isLocal) {
            mBrowseModeDialog.addMode(BrowseModeDialog.Mode.Servers);
        } else {
            mBrowseModeDialog.addMode(BrowseModeDialog.Mode.LocalMusic);
        }
        mBrowseModeDialog.addMode(BrowseModeDialog.Mode.PlayLists);

        mBrowseModeDialog.setCurrentMode(getCurrentBrowseMode());

        mBrowseModeDialog.setOnStateListener(new BrowseModeDialog.OnStateListner() {

            @Override
            public void onSelectMode(BrowseModeDialog.Mode mode) {

                if (mode == getCurrentBrowseMode()) {
                    LogUtil.d("Selected same mode:" + mode);
                    return;
                }

                switch (mode) {
                    case Servers: {
                        doReturnToServerList();
                        break;
                    }
                    case LocalMusic: {
                        // Leaving playlists for local music restores the screen on top of history;
                        // with a state passed, changeScreen pushes nothing, so the playlist screen
                        // is not remembered. Expects a non-empty history.
                        CommonDlnaLayout.State state = mScreenHistory.pop();
                        ScreenMode screenMode = state.getScreenMode();
                        changeScreen(screenMode, true, state);
                        break;
                    }
                    case PlayLists: {
                        changeScreen(ScreenMode.PLAY_LIST, true);
                        break;
                    }
                    default:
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
     * Does nothing without content or manager. An open info dialog is closed before the container
     * check, so tapping a container closes it without opening a new one. The new dialog gets
     * renderer, mShortcutInfo and content, and both its actions close it before acting.
     */
    public void showContentInfoDialog(ContentInfo contentInfo) {

        if (contentInfo == null || mManagerCommon == null) {
            return;
        }

        // If you are showing, you will erase
        dismissContentInfoDialog();

        if (contentInfo.isContainer()) {
            LogUtil.d("Don't show : Content is container");
            return;
        }

        // Create ContentInfoDialog
        RendererInfo renderer =  mManagerCommon.getRenderer();
        mContentInfoDialog = new DlnaContentInfoDialog(getContext(), R.style.AnimDialogBgDim);
        mContentInfoDialog.setRendererInfo(renderer);
        mContentInfoDialog.setShortcutInfo(mShortcutInfo);
        mContentInfoDialog.setContentInfo(contentInfo);
        mContentInfoDialog.setOnStateListener(new ContentInfoDialogBase.OnStateListner() {

            @Override
            public void onAddFavorite(Object obj) {
                LogUtil.d("Add favorite:" + obj);
                dismissContentInfoDialog();
                if (mContentPlayerControl != null) {
                    // The returned error id selects the message the notification shows.
                    final int errorId = mContentPlayerControl.favorites();
                    if (mAddFavoriteResultNotification != null) {
                        mAddFavoriteResultNotification.showNotification(errorId);
                    }
                }
            }

            @Override
            public void onAddPlayList(Object obj) {
                LogUtil.d("Add playlist:" + obj);
                dismissContentInfoDialog();
                if (obj instanceof ContentInfo) {
                    showDlnaSaveToPlaylistDialog((ContentInfo) obj);
                }
            }
        });

        updateContentInfoDialog();

        mContentInfoDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }

    private void dismissContentInfoDialog() {
        if (mContentInfoDialog != null) {
            mContentInfoDialog.dismiss();
            mContentInfoDialog = null;
        }
    }

    /**
     * Passes the playing queue item to the open dialog, or null when DMC playback is not active;
     * it runs on every content-player status change while the dialog is open.
     */
    private void updateContentInfoDialog() {
        if (mContentInfoDialog == null) {
            return;
        }

        ContentInfo info = null;

        if (mManagerCommon.isDMCPlaying(isLocalMusic(), false) && mContentPlayerControl != null) {
            info = mContentPlayerControl.getPlayingQueueContentInfo();
        }

        mContentInfoDialog.setPlayingContentInfo(info);
    }

    /** コンテキストメニュー「プレイリストに保存」タップ時の動作 */
    private void showDlnaSaveToPlaylistDialog(final ContentInfo contentInfo) {
        if (contentInfo == null) {
            LogUtil.d("contentInfo is null");
            return;
        }

        // プレイリストリストが空の場合は「新規プレイリストに保存」ダイアログを表示する
        if(SettingControl.getInstance().getPlaylistList(isLocalMusic()).size() == 0) {
            showNewPlaylistDialog(contentInfo);
        } else {

            dismissDlnaSaveToPlaylistDialog();
            mDlnaSaveToPlaylistDialog = new DlnaSaveToPlaylistDialog(getContext());
            mDlnaSaveToPlaylistDialog.setListener(new DlnaSaveToPlaylistDialog.OnListener() {
                @Override
                public void onClick(DlnaSaveToPlaylistDialog.ButtonType type) {
                    SoundEffect.start(SoundEffect.CLICK);
                    LogUtil.d("type:" + type);
                    dismissDlnaSaveToPlaylistDialog();
                    switch(type) {
                        case NewPlaylist:
                            // 新規プレイリストに保存
                            showNewPlaylistDialog(contentInfo);
                            break;
                        case StoredPlaylist:
                            // 既存のプレイリストに保存
                            showSelectSavePlayListDialog(contentInfo);
                            break;
                        default:
                            break;
                    }
                }
            });
            // Clears the field only when the dismissed dialog is still the current one, so a newer
            // dialog's reference is kept.
            mDlnaSaveToPlaylistDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LogUtil.d("onDismiss dialog:" + dialog);
                    LogUtil.d("onDismiss mSaveQueueDialog:" + mDlnaSaveToPlaylistDialog);
                    if(dialog == mDlnaSaveToPlaylistDialog) {
                        mDlnaSaveToPlaylistDialog = null;
                    }
                }
            });
            mDlnaSaveToPlaylistDialog.show();
        }

    }

    private void dismissDlnaSaveToPlaylistDialog() {
        if(mDlnaSaveToPlaylistDialog != null) {
            mDlnaSaveToPlaylistDialog.dismiss();
            mDlnaSaveToPlaylistDialog = null;
        }
    }

    /** 「新規プレイリストに保存」ダイアログを表示する */
    private void showNewPlaylistDialog(final ContentInfo contentInfo) {

        // Only one name-entry dialog is kept open at a time.
        dismissNewPlaylistDialog();

        mDlnaSaveToNewPlaylistDialog = new AlertDialogEditText(getContext(), R.string.wd_queue_save_newplaylist_title, R.string.alert_dialog_hint);

        DialogInterface.OnClickListener positiveClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundEffect.start(SoundEffect.CLICK);
                LogUtil.v("positivelistner");

                // A null or empty name falls back to the default name filled with today's date in
                // the device's date format.
                String albumName = mDlnaSaveToNewPlaylistDialog.getEditText();
                if (albumName == null || albumName.length() == 0) {
                    albumName = String.format(getContext().getString(R.string.wd_queue_save_newplaylist_default_name),
                            DateFormat.getDateFormat(getContext()).format(new Date()));
                }
                LogUtil.d("playlist name:" + albumName);

                List<ContentInfo> contentList = new ArrayList<ContentInfo>();
                contentList.add(contentInfo);

                // プレイリストに保存
                DlnaQueueSaveToPlaylistTask task = new DlnaQueueSaveToPlaylistTask(albumName, contentList, isLocalMusic());
                // Both callbacks are empty; the task runs on the shared thread pool, so several
                // saves can run at the same time.
                task.setListener(new DlnaQueueSaveToPlaylistTask.OnListener() {
                    @Override
                    public void onPreExecute() {
                    }

                    @Override
                    public void onPostExecute() {
                    }
                });
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        };

        DialogInterface.OnClickListener negativeClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundEffect.start(SoundEffect.CLICK);
                LogUtil.v("negativelistner");
            }
        };

        // The save label and handler are set through setNegativeListener and the cancel label
        // through setPositiveListener.
        mDlnaSaveToNewPlaylistDialog.setNegativeListener(R.string.wd_save, positiveClickListener);
        mDlnaSaveToNewPlaylistDialog.setPositiveListener(R.string.wd_cancel, negativeClickListener);
        mDlnaSaveToNewPlaylistDialog.showAlertDialog();
    }

    private void dismissNewPlaylistDialog() {
        if (mDlnaSaveToNewPlaylistDialog != null) {
            mDlnaSaveToNewPlaylistDialog.dismiss();
            mDlnaSaveToNewPlaylistDialog = null;
        }
    }

    /**
     * Lets the user pick an existing playlist and appends the content to it.
     */
    private void showSelectSavePlayListDialog(final ContentInfo contentInfo) {

        if (contentInfo == null) {
            return;
        }

        dismissSelectSavePlayListDialog();

        mSelectPlayListDialog = new DlnaSelectPlaylistDialog(getContext(), R.style.AnimDialogBgDim);
        mSelectPlayListDialog.setStateListener(new DlnaSelectPlaylistDialog.StateListener() {
            @Override
            public void onSelect(int index, String playListName) {
                LogUtil.d("onSelect id:" + index + ", name:" + playListName);
                dismissSelectSavePlayListDialog();
                // index is the chosen playlist's position, passed to SettingControl.addContent
                // together with a one-item array.
                ContentInfo[] contentInfos = {contentInfo};
                // 既存のプレイリストに保存
                SettingControl.getInstance(getContext()).addContent(isLocalMusic(), index, contentInfos);
            }

            @Override
            public void refresh(DlnaManagerCommon manager) {
            }

            @Override
            public void onPaused() {
            }

            @Override
            public void onShow(DialogInterface dialog) {
            }
        });
        mSelectPlayListDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }

    private void dismissSelectSavePlayListDialog() {
        if (mSelectPlayListDialog != null) {
            mSelectPlayListDialog.dismiss();
            mSelectPlayListDialog = null;
        }
    }

    /**
     * Called before screens change and on teardown so no dialog outlives the screen that opened
     * it.
     */
    protected void dismissAllDialog() {
        dismissQueueModeSelectDialog();
        dismissBrowseModeDialog();
        dismissContentInfoDialog();
        dismissSelectSavePlayListDialog();
        dismissDlnaSaveToPlaylistDialog();
        dismissNewPlaylistDialog();
    }

    /**
     * Adds the three tabs, then selects one from the current overlay state.
     */
    private void initControlTab() {
        addControlTab(ControlScreenTab.TabType.Play);
        addControlTab(ControlScreenTab.TabType.List);
        addControlTab(ControlScreenTab.TabType.Queue);
        refreshControlTab();
    }

    /**
     * Queue is selected if the queue overlay is shown, else Play if playback is, else List. On
     * phones, selecting List or Queue also closes the home screen's bottom area.
     */
    private void refreshControlTab() {
        mSelectedTabType = ControlScreenTab.TabType.List;
        if (isShownPlayback()) {
            mSelectedTabType = ControlScreenTab.TabType.Play;
        }
        if (isShownQueueFrame()) {
            mSelectedTabType = ControlScreenTab.TabType.Queue;
        }

        if (!SettingControl.isTablet(getContext()) && (mSelectedTabType == ControlScreenTab.TabType.List || mSelectedTabType == ControlScreenTab.TabType.Queue)) {
            // ホーム画面下部を閉じる.
            EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
        }

        setSelectedAllControlTab(false);
        setSelectedControlTab(mSelectedTabType, true);
    }

    /**
     * Stores the pager's current page type per source, only when the save-screen setting is on;
     * setViewPager reads it back for the landscape layout.
     */
    private void saveCurrentScreen() {
        if (SettingControl.isDlnaSaveScreen(getContext())) {
            if(mViewPager != null) {
                ScreenType type = mViewPager.getCurrentScreenType();

                if(type != null) {
                    if(mContentPlayerControl != null) {
                        mContentPlayerControl.saveContentPlayerScreenType(type, isLocalMusic());
                    }
                }
            }

        }
    }


    public boolean isNeedStopMusicServer() {
        return mNeedStopMusicServer;
    }

    public void setNeedStopMusicServer(boolean mNeedStopMusicServer) {
        this.mNeedStopMusicServer = mNeedStopMusicServer;
    }


    /**
     * Runs the tab's action and then sets the background for the clicked tab; refreshControlTab,
     * called by an action that opens or closes an overlay, may reset mSelectedTabType to match
     * what is visible.
     */
    @Override
    public void onClick(ControlScreenTab.TabType type) {
        SoundEffect.start(SoundEffect.CLICK);
        mSelectedTabType = type;
        switch (type) {
            case Play: {
                startPlayback();
                break;
            }
            case List: {
                showBrowseList();
                break;
            }
            case Queue: {
                showQueueFrame();
                break;
            }
        }

        // Background setting
        mBackgroundManager.setBackground(mBackgroundView, mSelectedTabType, SettingControl.isTablet(getContext()));
    }

    /**
     * Besides the base update, the manager is forwarded to the pager's queue fragment and the
     * overlay queue fragment when they exist.
     */
    @Override
    public void updateStatus(DlnaManagerCommon manager) {
        super.updateStatus(manager);

        if (mQueueFragment != null) {
            mQueueFragment.updateStatus(manager);
        }
        if (mQueueFrameFragment != null) {
            mQueueFrameFragment.updateStatus(manager);
        }
    }

    // 画面回転通知：処理開始.
    @Override
    public void onPreViewRearrange(final SaveStates states) {
        super.onPreViewRearrange(states);
    }

    // 画面回転通知：処理後.
    @Override
    public void onPostViewRearrange(final SaveStates states) {
        setViewPager();

        super.onPostViewRearrange(states);

        if (mManagerCommon != null) {
            updateStatus(mManagerCommon);
        }

    }

    /**
     * Only logs the current time and the milliseconds elapsed between two reads.
     */
    @Override
    public void doChangeOrientataion() {
        long prevTie1 = System.currentTimeMillis();
        LogUtil.d("doChangeOrientataion : " + prevTie1);

        long prevTie2 = System.currentTimeMillis();
        LogUtil.d("doChangeOrientataion : " + (prevTie2 - prevTie1));
    }

    /**
     * Sends a play event whose action names local music or the media server according to
     * isLocalMusic.
     */
    private void trackMedServOfLocMusPlay(String label) {
        if (isLocalMusic()) {
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,
                    "Local Music - Play", label, 0);
            return;
        }
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,
                "Media Server - Play", label, 0);
    }

    private void updateNowPlaying(int playStatus) {
    }

    /**
     * Returns false here, so every isLocalMusic branch in this class takes the media-server path
     * unless a subclass overrides it.
     */
    public boolean isLocalMusic() {
        return false;
    }

    @Override
    public void onNotify(int zone, int audioControlStatus) {
        LogUtil.IN();
    }

    @Override
    public void onNotify(int status, boolean isStart) {
        LogUtil.IN();
    }

    @Override
    public void onNotify(String[] fileName, String[] displayName) {
        LogUtil.IN();
    }

    /**
     * Only NetworkStatus instances are used; other net-USB statuses are ignored.
     */
    @Override
    public void onNotifyStatusObtained(NetUsbStatus status) {
        LogUtil.IN();
        if (status instanceof NetworkStatus) {
            NetworkStatus networkStatus = (NetworkStatus)status;
            LogUtil.d("NetworkStatus : " + networkStatus.logging());

            if (!isDemo()) {
                updateBackground(networkStatus);
            }
        }
    }

    /**
     * The status may be null; updateBackground treats null as stopped.
     */
    @Override
    public void onNotifyNetworkStatus(final NetworkStatus status) {
        if (status != null) {
            LogUtil.d("NetworkStatus : " + status.logging());
        }

        if (!isDemo()) {
            updateBackground(status);
        }
    }

    /**
     * True when the renderer reports demo, and also when there is no manager or renderer; callers
     * use it to choose between content-player and net-USB background updates.
     */
    protected boolean isDemo() {
        if (mManagerCommon != null) {
            final RendererInfo rendererInfo =  mManagerCommon.getRenderer();
            if (rendererInfo != null) {
                return rendererInfo.isDemoRenderer();
            }
        }
        return true;
    }


    @Override
    public boolean isNeedRearrageOnOrientationChange() {
        return false;
    }


    /**
     * Left button: BACK goes through doBackAction, CLOSE closes the queue overlay, and SERVERS is
     * passed to the playlist screen only in its add modes; every other case reports not handled.
     * The right button goes to the current screen unless buttons are locked.
     */
    class LocalTitlebarListener implements LeftRightButtonsListener {
        @Override
        public boolean onLeftButtonTap(LeftRightButtons.ButtonType type) {
            LogUtil.IN();
            boolean ret = false;
            switch (type) {
                case BACK:
                    ret = doBackAction();
                    break;

                case SERVERS:

                    if (mCurrentScreen instanceof Playlist) {
                        PlaylistViewBase.PlaylistScreenMode playlistScreenMode = ((Playlist) mCurrentScreen).getPlaylistCurrent();
                        if (playlistScreenMode != PlaylistViewBase.PlaylistScreenMode.NONE) {
                            if (playlistScreenMode == PlaylistViewBase.PlaylistScreenMode.PLAYLIST_ADD
                                    || playlistScreenMode == PlaylistViewBase.PlaylistScreenMode.PLAYLIST_FIRST_ADD) {
                                ret = mCurrentScreen.onTitlebarLeft();
                            } else {
                                ret = false;
                            }
                        } else {
                            ret = false;
                        }
                    }
                    break;

                case CLOSE:
                    closeQueueFrame();
                    ret = true;
                    break;

                default:
                    ret = false;
                    break;
            }
            return ret;
        }

        @Override
        public boolean onRightButtonTap(LeftRightButtons.ButtonType type) {
            LogUtil.IN();

            // If buttons are still locked, just ignore the press.
            if(areButtonsLocked()) {
                return true;
            }

            boolean ret = false;
            if (mCurrentScreen != null) {
                ret = mCurrentScreen.onTitlebarRight();
            }
            return ret;
        }
    }

    /**
     * The current screen gets each tab tap first and only unhandled taps fall back here. Only the
     * top button's result is returned; browse mode, queue mode and queue open report false even
     * though they act.
     */
    class LocalTabListener implements DlnaTabListener {
        @Override
        public boolean onTapTabButton(int tabButtonId) {
            if(mCurrentScreen == null){
                LogUtil.w("tabButtonId=" + tabButtonId + " mCurrentScreen is NULL ");
                return false;
            }

            boolean ret = false;
            ret = mCurrentScreen.onTapTabButton(tabButtonId);
            if(!ret){
                if (tabButtonId == DlnaTabBase.TAB_BUTTON_TOP) {
                    ret = doReturnToTop();
                } else if (tabButtonId == DlnaTabBase.TAB_BUTTON_BROWSEMODE) {
                    showBrowseModeDialog();
                } else if (tabButtonId == DlnaTabBase.TAB_BUTTON_QUEUEMODE) {
                    showQueueModeSelectDialog();
                } else if (tabButtonId == DlnaTabBase.TAB_BUTTON_QUEUEOPEN) {
                    showQueueFrame();
                }
            }

            return ret;
        }
    }

}
