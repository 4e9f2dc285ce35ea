/*
 * Drives the playback screen for network and USB sources on a connected renderer. It sends
 * transport, cursor and popup commands through a NetUsbControl, and it turns the status
 * notifications that come back into button states, info lines, cover art and popup dialogs.
 * onStartPlayback creates the controls and asks once for a full status. That NetworkStatus is
 * stored in mNetworkStatus, and later onNotify callbacks patch it, so most handlers ignore events
 * until it exists or while the view is disabled. onNotifyNetworkStatusImpr is the central
 * dispatcher: it maps each status to a source shortcut and picks the controller layout, while
 * timers and an AsyncTask handle delayed iPod art, a 20-second play-status watchdog and long-press
 * seeking.
 */
package com.zendanor.remoteapp.playback;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SystemFavoriteList;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.views.FavoriteListItem;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.NetworkDialog;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Relies on views such as mViewContent and mPlayControllers, and on fields such as mAvailablePause
 * and mZone, from its superclass chain. It implements NetUsbListener so that the control objects
 * created in onStartPlayback can report back to it.
 */
public class NetUsbPlayer extends ControlBase implements NetUsbListener {

    private static final boolean DEBUG = true;

    /**
     * Maps play-contents ids from the status to source function names. These names are used to
     * look up shortcuts, to pick the Last.fm layout and to answer getCurrentFuncName. Both USB
     * constants map to "USB", so the name cannot tell them apart, and any id missing here, such as
     * -1, yields no name.
     */
    private static Map<Integer, String> sPlayContentsMap;
    static {
        sPlayContentsMap = new HashMap<Integer, String>();
        sPlayContentsMap.put(NetworkStatus.CONTENTS_FAVORITES, "Favorites");
        sPlayContentsMap.put(NetworkStatus.CONTENTS_INTERNETRADIO, "Internet Radio");
        sPlayContentsMap.put(NetworkStatus.CONTENTS_MEDIASERVER, "Media Server");
        sPlayContentsMap.put(NetworkStatus.CONTENTS_RHAPSODY, "Rhapsody");
        sPlayContentsMap.put(NetworkStatus.CONTENTS_NAPSTER, "Napster");
        sPlayContentsMap.put(NetworkStatus.CONTENTS_FLICKR, "Flickr");
        sPlayContentsMap.put(NetworkStatus.CONTENTS_IPOD, "iPod");
        sPlayContentsMap.put(NetworkStatus.CONTENTS_PANDORA, "Pandora");
        sPlayContentsMap.put(NetworkStatus.CONTENTS_LASTFM, "Last.fm");
        sPlayContentsMap.put(NetworkStatus.CONTENTS_SIRIUSXM, "SiriusXM");
        sPlayContentsMap.put(NetworkStatus.CONTENTS_SPOTIFY, "Spotify");
        sPlayContentsMap.put(NetworkStatus.CONTENTS_USB, "USB");
        sPlayContentsMap.put(NetworkStatus.CONTENTS_USB2, "USB");
        sPlayContentsMap.put(NetworkStatus.CONTENTS_AIR_PLAY, "AirPlay");
    }

    /**
     * Delay before TimerGetArtWork loads cover art for iPod content: 10000 ms, which is 10 s after
     * the play info arrives.
     */
    public static final int GET_ARTWORK_INTERVAL_IPOD = 10000;
    /**
     * Watchdog delay for the play-status progress dialog: 20 * 1000 = 20000 ms. If nothing closes
     * the dialog first, PlayStatusTimerTask closes it and shows the invalid-station alert.
     */
    private static final int CHECK_PLAYSTATUS_INTERVAL = 20 * 1000;
    /**
     * Pause in ms between two cursor commands sent back to back from popup buttons. The sleep runs
     * on the thread that delivers the click.
     */
    private static final int CURSOR_INTERVAL = 250;

    private String mRendererIpAddress = "";

    /**
     * Extra title passed to setNetUsbInfoLine. setNetUsbInfo refills it per content type, and
     * setInternetRadioInfo blanks it.
     */
    private String mTitleLine;

    private HomeControl mHomeControl = null;
    private NetUsbControl mNetUsbControl = null;
    private NetworkStatus mNetworkStatus = null;

    /**
     * At most one popup is tracked at a time. createNetworkDialog refreshes an open popup in place
     * instead of stacking a second one, and every close path sets this field back to null.
     */
    private NetworkDialog mPopupDialog = null;

    /**
     * Pending delayed iPod art fetch. It is cancelled before a new one starts, when art disappears
     * and in unInit, so a fetch for an old track cannot set an image later.
     */
    private TimerGetArtWork mTimerGetArtWork = null;

    /**
     * Last toast shown for a favorite-result screen id; it is kept so the next toast cancels it
     * instead of queueing behind it.
     */
    private Toast mToast;

    /**
     * Created the first time a LID_OFF_TARGET source is seen. Because it stays non-null
     * afterwards, that alert is shown at most once per player.
     */
    private DialogManager mLidOffDialog = null;

    /**
     * Whether long-press rewind is available; setControllerEnable sets it and Pandora always
     * forces it to false. setAllControllerEnableVisible reads it to show or hide the rewind
     * button.
     */
    private boolean mAvailableRwd = false;

    /**
     * Whether the renderer reports cover art, taken from full status snapshots and from key 2
     * notifications.
     */
    private boolean mHasNetUsbArt = false;

    /**
     * Set when the matched shortcut's function name is Internet Radio. It selects
     * setInternetRadioInfo over setNetUsbInfo for the info lines.
     */
    private boolean mIsInternetRadio = false;

    /**
     * Computed in onNotifyNetworkStatusImpr. setControllerEnable and setControllerFavoriteEnable
     * use it to hide the play button.
     */
    private boolean mInvisiblePlayButton = false;

    /**
     * Reset and then set by getNetUsbShortcutInfo on each playing status, so it reflects the
     * latest play contents. It switches play and stop to play and pause commands and images, and
     * it forces direct commands.
     */
    private boolean mIsAirPlay = false;

    /**
     * Read from the launch bundle. When true, a status that leaves play view closes the player.
     */
    private boolean mIsFromNetUsb = false;

    /**
     * Guards the one-time full status request. It is set when requestNetUsbStatus is sent and
     * cleared when onNotifyStatusObtained accepts the reply; a reply that arrives while it is
     * false is ignored.
     */
    private boolean mIsRequestNetworkStatus = false;

    /**
     * Shows the invalid-radio-station alert. It is rebuilt in each initialize call and dropped in
     * unInit.
     */
    private DialogManager mDialogManager = null;
    /**
     * Progress dialog and its watchdog timer; dissmissPlayStatusProgressDialog always tears down
     * both together.
     */
    private Dialog mPlayStatusProgressDialog = null;
    Timer mPlayStatusProgressDialogTimer = null;
    /**
     * Once true, showPlayStatusProgressDialog does nothing. dissmissPlayStatusProgressDialog(true)
     * sets it, so the progress check ends for good, while unInit's false call leaves it unchanged.
     */
    private boolean mIsCheckedPlayStatus = false;

    /**
     * True when the current image may be replaced by a later art refresh. It is cleared whenever
     * art is loaded or a delayed fetch is pending.
     */
    private boolean mAvailableRenewalImage = false;
    /**
     * Set to "undone" each time onStartPlayback runs.
     */
    public String trackPlayback = "done";

    /**
     * Passed to Toast.makeText as the duration argument for the favorite-result toasts.
     */
    private int NOTIFY_DURATION = 2000;

    /**
     * Hides the content area until a status arrives and starts with no favorite action.
     * IS_FROM_NETUSB defaults to false when the bundle lacks it.
     */
    public NetUsbPlayer(Activity activity, Bundle bundle, View view) {
        super(activity, bundle, view);
        mControlType = ShortcutInfo.CONTROL_NET_USB;
        mViewContent.setVisibility(View.INVISIBLE);

        if (mFavoriteButton != null) {
            mFavoriteButton.setType(FavoriteButton.Type.Non);
        }
        mIsFromNetUsb = bundle.getBoolean("IS_FROM_NETUSB", false);
    }

    public boolean getFromNetUsb() {
        return mIsFromNetUsb;
    }

    /**
     * Runs the base initialization and then builds a fresh DialogManager. onStartPlayback calls
     * this on every start, so any earlier manager is replaced rather than reused.
     */
    @Override
    public void initialize(RendererInfo renderer) {
        super.initialize(renderer);

        mDialogManager = new DialogManager(getActivity());
    }

    @Override
    public void setEnable(boolean enable) {
        LogUtil.d("setEnable enable:" + enable);

        super.setEnable(enable);

        // Handlers drop notifications while the view is disabled, so enabling it replays the last
        // stored status to bring buttons and info lines up to date.
        if (enable) {
            if (mNetworkStatus != null) {
                onNotifyNetworkStatusImpr(mNetworkStatus);
            }
        }
    }

    /**
     * Releases both controls, cancels the art task, and closes the popup, the invalid-station
     * alert and the progress dialog with its timer. Passing false keeps mIsCheckedPlayStatus as it
     * was.
     */
    @Override
    protected void unInit() {
        super.unInit();

        if (mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }

        if (mNetUsbControl != null) {
            mNetUsbControl.unInit();
            mNetUsbControl = null;
        }

        if (mTimerGetArtWork != null) {
            mTimerGetArtWork.cancel(true);
            mTimerGetArtWork = null;
        }

        if (mPopupDialog != null) {
            mPopupDialog.dismiss();
            mPopupDialog = null;
        }

        if (mDialogManager != null) {
            mDialogManager.dismissDialog();
            mDialogManager = null;
        }
        dissmissPlayStatusProgressDialog(false);
        mDialogManager = null;
    }

    @Override
    void setServerConnectionResult() {
    }

    @Override
    void onStartPlayback() {

        LogUtil.IN();

        // Controls are created lazily and kept across restarts. unInit nulls them, so a later
        // start creates new ones.
        if (mNetUsbControl == null) {
            mNetUsbControl = mManagerCommon.createNetUsbControl(this);
        }
        // The full status is requested only while no request is outstanding. The reply goes to
        // onNotifyStatusObtained, which clears the flag.
        if (!mIsRequestNetworkStatus) {
            mNetUsbControl.requestNetUsbStatus();
            mIsRequestNetworkStatus = true;
        }

        if (mHomeControl == null) {
            mHomeControl = mManagerCommon.createHomeControl(this);
        }
        // Zone status, unlike the network status, is requested on every start.
        mHomeControl.requestZoneStatus(mZone, false);

        RendererInfo renderer = mManagerCommon.getRenderer();
        mRendererIpAddress = renderer.getIpAddress();

        trackPlayback = "undone";

        // If an image was already set for this start, it is kept and the content is just shown;
        // otherwise the image is cleared. The flag is then reset so the next start decides afresh.
        if (!mAlreadySetImage) {
            setImageUrl(null);
        } else {
            mViewContent.setVisibility(View.VISIBLE);
            mViewContent.requestLayout();
        }
        mAlreadySetImage = false;
        setVisibleSeekbarAndContentInfoLines(true);
        mContentInfoLines.setVisibility(View.VISIBLE);

        // initialize replaces mDialogManager. The update calls below read the stored
        // mNetworkStatus, which stays null until a status has arrived, and with no status they
        // hide the menus.
        initialize(renderer);
        updateSpotifyTrackMenu();
        updatePandoraTrackMenu();
        updatePandoraThumbs();
        updateRepeatShuffle();
    }

    @Override
    protected void seek(int currentPosition) {
    }

    @Override
    protected void play() {
        // AirPlay uses an explicit play command. Other sources toggle with playPause only when the
        // shortcut allows pause; otherwise a tap sends nothing.
        if (mIsAirPlay) {
            mNetUsbControl.play(isForceDirect());
        } else if (mAvailablePause) {
            mNetUsbControl.playPause(isForceDirect());
        }
    }

    @Override
    protected void stop() {
        // For AirPlay the stop button sends pause, which matches the pause image that
        // setAllControllerEnable gives it.
        if (mIsAirPlay) {
            mNetUsbControl.pause(isForceDirect());
        } else {
            mNetUsbControl.stop(isForceDirect());
        }
    }

    @Override
    protected void fwd() {
        // In PicPlay the buttons send direct cursor codes instead of track skips: 4 for forward
        // here and 3 for rewind below.
        if (isPicPlay()) {
            mNetUsbControl.directCursor(4);
        } else {
            mNetUsbControl.skip(1, isForceDirect());
        }
    }

    @Override
    protected void rwd() {
        if (isPicPlay()) {
            mNetUsbControl.directCursor(3);
        } else {
            mNetUsbControl.skip(0, isForceDirect());
        }
    }

    @Override
    protected void startFwd() {
        mNetUsbControl.startFwd();
    }

    @Override
    protected void startRwd() {
        mNetUsbControl.startRwd();
    }

    @Override
    protected void endFwdRwd() {
        mNetUsbControl.endFwdRwd();
    }

    @Override
    protected int registFavorite() {
        // Returns whatever the control reports for the favorites command.
        return mNetUsbControl.favorites();
    }

    @Override
    protected void repeat() {
        mNetUsbControl.repeat(false);
    }

    @Override
    protected void shuffle() {
        mNetUsbControl.shuffle(false);
    }

    @Override
    protected void spotifyTrackMenu() {
        // Both track menus send the same cursor code. updateSpotifyTrackMenu and
        // updatePandoraTrackMenu decide which menu is visible.
        if (mNetUsbControl != null) {
            mNetUsbControl.cursor(2);
        }
    }

    @Override
    protected void pandoraTrackMenu() {
        if (mNetUsbControl != null) {
            mNetUsbControl.cursor(2);
        }
    }

    @Override
    protected void onGetArtwork() {
        LogUtil.IN();

        // Marks art as no longer renewable and then loads it. An OutOfMemoryError while loading is
        // only logged, so it does not end the screen.
        mAvailableRenewalImage = false;
        try {
            setCoverArtImage();
        } catch (OutOfMemoryError e) {
            LogUtil.w(e.toString() + ":" + e.getMessage());
        }

    }

    /**
     * Key 1 is mode status and 0 is play status. A mode other than 3 clears the popup, and a
     * non-zero mode also closes the player.
     */
    @Override
    public void onNotify(int key, int arg1) {
        // The key only selects a log label here: 4 for play contents, 1 for mode status and
        // anything else for play status.
        LogUtil.IN();

        String info = "Play Status";

        switch (key) {
        case 4:
            info = "Play Contents";
            break;
        case 1:
            info = "Mode Status";
            break;
        default:
            info = "Play Status";
            break;
        }

        LogUtil.d("onNotify [" + info + "]");

        int value = arg1;

        LogUtil.d("= " + value);

        // Ignored until a full status is stored, because these values patch its fields. Also
        // ignored while the view is disabled; setEnable replays the status later.
        if(mNetworkStatus == null){
            return;
        }

        if (!isEnable()) {
            return;
        }

        if ((key == 1) &&
                (value != NetworkStatus.PLAY_MODE_MSG)) {
            dismissPopupDialog();

            if (value != NetworkStatus.PLAY_MODE_PLAY_VIEW) {
                kill();
            }
        }

        // Play status is stored and applied to the play button. A value other than STOP also
        // closes the progress dialog and ends that check.
        if (key == 0) {

            if (mNetworkStatus != null) {
                mNetworkStatus.setPlayStatus(value);
            }
            setControlPlayStatus(value);

            checkPlayStatusProgressDialog(value);
        }

        // A content change is recorded, and the stored play status is then reapplied to the play
        // button.
        if ((mNetworkStatus != null) && (key == 4)) {
            mNetworkStatus.setPlayContents(value);
            setControlPlayStatus(mNetworkStatus.getPlayStatus());
        }

        // Track menus, thumbs and repeat/shuffle depend on content and play status, so they are
        // refreshed after every accepted notification.
        updateSpotifyTrackMenu();
        updatePandoraTrackMenu();
        updatePandoraThumbs();
        updateRepeatShuffle();
    }

    /**
     * Key 2 reports art availability. When art goes away, the image is cleared and any pending
     * iPod art fetch is cancelled so it cannot set a stale image later.
     */
    @Override
    public void onNotify(int key, boolean arg1) {
        LogUtil.IN();

        // The key only selects a log label: 2 for art and anything else for netp.
        String info = "netp";

        switch (key) {
        case 2:
            info = "Art";
            break;
        default:
            info = "netp";
            break;
        }

        LogUtil.d("onNotify [" + info + "]");

        boolean existUseWebAPI = arg1;
        LogUtil.d("= " + existUseWebAPI);

        if(mNetworkStatus == null){
            return;
        }

        if(!isEnable()){
            return;
        }

        // art availability
        if (key == 2) {

            if (mNetworkStatus != null) {
                mNetworkStatus.setExistArt(existUseWebAPI);
            }

            mHasNetUsbArt = existUseWebAPI;

            if (existUseWebAPI == false) {
                setImageUrl(null);
                mAvailableRenewalImage = false;
                if (mTimerGetArtWork != null) {
                    mTimerGetArtWork.cancel(true);
                    mTimerGetArtWork = null;
                }
            }
        }

        // Key 3 only updates the stored NetP flag; nothing on screen changes.
        if (key == 3) {

            if (mNetworkStatus != null) {
                mNetworkStatus.setNetP(existUseWebAPI);
            }
        }

    }

    @Override
    public void onNotify(String[] chFlags, String[] szLines) {
        LogUtil.IN();

        // Text lines can arrive before the first full status. They are logged and dropped, not
        // buffered.
        if (mNetworkStatus == null) {
            LogUtil.d("mNetUsbStatus is null Control not initialized yet");
            if (szLines != null) {
                LogUtil.d("szLines:");
                for (String info : szLines) {
                    if (info != null) {
                        LogUtil.d("        " + info);
                    }
                }
            }
            return;
        }

        if (!isEnable()) {
            return;
        }

        // An array whose first line is null is ignored entirely, including the left-cursor state.
        // Otherwise the lines are stored in the status.
        if ((szLines != null) && (szLines[0] != null)) {
            mNetworkStatus.setSzLines(szLines);
            boolean find = true;

            if (isPicPlay()) {
                setJpegPlayViewInfo(mNetworkStatus);
            } else if ((szLines[0].contains("Now")) && (szLines[0].contains("Playing"))) {
                if (!isInternetRadio()) {
                    LogUtil.d("Check 1.");
                    setNetUsbInfo(szLines, false);
                } else {
                    setInternetRadioInfo(szLines, false);
                }
            } else {
                find = false;
            }
            if (mBrowseModeButton != null) {
                mBrowseModeButton.setNetUsbLeftCursor(find);
            }
        }
    }

    @Override
    public void onCommandFinished(int command) {
        // Command 300 is passed to the favorite button as a completed registration; every other
        // command is ignored.
        if (command == 300) {
            if (mFavoriteButton != null) {
                mFavoriteButton.onFavoritesRegisterd();
            }
        }
    }

    @Override
    public void onNotifyStatusObtained(NetUsbStatus status) {
        LogUtil.IN();

        // Accepts only the reply to this player's own request. It then closes the base class
        // dialog mDialog, and it logs and rejects any status that is not a NetworkStatus.
        if (!mIsRequestNetworkStatus) {
            return;
        }

        mIsRequestNetworkStatus = false;

        if ((mDialog != null) && (mDialog.isShowing())) {
            mDialog.dismiss();
            mDialog = null;
        }

        if (!(status instanceof NetworkStatus)) {
            LogUtil.e("Notify not NetworkStatus. Old device is not available");
            return;
        }

        NetworkStatus network = (NetworkStatus) status;
        onNotifyNetworkStatusImpr(network);
    }

    @Override
    public void onNotifyNetworkStatus(NetworkStatus status) {
        LogUtil.IN();
        onNotifyNetworkStatusImpr(status);
    }

    /**
     * Central handler for full status snapshots. After storing the snapshot it checks
     * favorite-result screen ids, then PicPlay, then the stopped state and finally the playing
     * state, where the source shortcut decides the controller layout. Browse mode while stopped
     * closes the player. Leaving play view while playing closes it only when the player was
     * launched from the NetUsb screen.
     */
    public void onNotifyNetworkStatusImpr(NetworkStatus status) {
        LogUtil.d("onNotifyNetworkStatusImpr");

        // Without a renderer nothing can be mapped, so the snapshot is not even stored.
        if (mManagerCommon.getRenderer() == null){
            return;
        }

        mHasNetUsbArt = status.isExistArt();

        LogUtil.d("Title        : " + status.getTitle());
        LogUtil.d("ScreenId     : " + status.getScreenId());
        LogUtil.d("Screen       : " + status.getScreen());
        LogUtil.d("PlayContents : " + status.getPlayContents());
        LogUtil.d("PlayStatus   : " + status.getPlayStatus());
        LogUtil.d("Repeat       : " + status.getRepeat());
        LogUtil.d("Shuffle      : " + status.getShuffle());
        LogUtil.d("ModeStatus   : " + status.getModeStatus());
        LogUtil.d("mHasNetUsbArt: " + mHasNetUsbArt);
        LogUtil.d("Thumbs      : " + status.getThumbs());
        LogUtil.d("FavoriteContents      : " + status.getPlayFavoriteContents());

        // Stored before any branching, so the helpers below and later onNotify patches all work on
        // this snapshot.
        mNetworkStatus = status;

        // Screen id 296 is only logged here; it takes effect in the stopped branch below.
        if (mNetworkStatus.getScreenId().equalsIgnoreCase("296")) {
            LogUtil.d("ScreenId     : " + status.getScreenId());
        }


        // Screen ids 92 to 95 only produce a centered toast and skip all other processing. Each
        // new toast cancels the previous one. Id 93 matches the branch but builds no toast, so it
        // just cancels any earlier toast.
        if (status.getScreenId().equalsIgnoreCase("92") || status.getScreenId().equalsIgnoreCase("93") ||
                status.getScreenId().equalsIgnoreCase("94") || status.getScreenId().equalsIgnoreCase("95")) {
            LogUtil.d("ScreenId     : " + status.getScreenId());
            if (mToast != null) {
                mToast.cancel();
                mToast = null;
            }
            if (status.getScreenId().equalsIgnoreCase("92")) {
                mToast = Toast.makeText(getContext(), R.string.wd_online_favorite_added, NOTIFY_DURATION);
            } else if (status.getScreenId().equalsIgnoreCase("94")) {
                mToast = Toast.makeText(getContext(), R.string.wd_online_already_exists, NOTIFY_DURATION);
            } else if (status.getScreenId().equalsIgnoreCase("95")) {
                mToast = Toast.makeText(getContext(), R.string.wd_online_favorite_list_full, NOTIFY_DURATION);
            }
            if (mToast != null) {
                mToast.setGravity(Gravity.CENTER, 0, 0);
                mToast.show();
            }
        } else if (isPicPlay(mNetworkStatus)) {
            setJpegPlayViewInfo(mNetworkStatus);
        } else {
            setVisiblePicPlayView(false);
            // When stopped in message mode, screen ids 296, 83 and 297 open or refresh the network
            // popup. Any other combination closes the popup and resets the screen to its empty
            // default.
            if (status.getPlayStatus() == NetworkStatus.PLAY_STATUS_STOP) {
                if ((mNetworkStatus.getModeStatus() == NetworkStatus.PLAY_MODE_MSG) &&
                        (status.getScreenId().equalsIgnoreCase("296"))) {
                    createNetworkDialog(mNetworkStatus);
                } else if ((mNetworkStatus.getModeStatus() == NetworkStatus.PLAY_MODE_MSG) &&
                        (status.getScreenId().equalsIgnoreCase("83"))) {
                    createNetworkDialog(mNetworkStatus);
                } else if ((mNetworkStatus.getModeStatus() == NetworkStatus.PLAY_MODE_MSG) &&
                        (status.getScreenId().equalsIgnoreCase("297"))) {
                    createNetworkDialog(mNetworkStatus);
                } else {
                    if (mPopupDialog != null) {
                        mPopupDialog.dismiss();
                        mPopupDialog = null;
                    }
                    setDefaultInfo();
                    if (mViewContent != null) {
                        mViewContent.setVisibility(View.VISIBLE);
                    }
                }
                // Reaching browse mode while stopped closes the player after the screen work
                // above.
                if (mNetworkStatus.getModeStatus() == NetworkStatus.PLAY_MODE_BROWSE) {
                    kill();
                }
            } else if (isEnable()) {
                // The lookup also sets mIsAirPlay, and it returns null for AirPlay.
                ShortcutInfo shortcutInfo = getNetUsbShortcutInfo(status);

                if (shortcutInfo != null) {
                    mIsInternetRadio = shortcutInfo.getFunctionName().equalsIgnoreCase("Internet Radio");
                    // The play button is hidden for SiriusXM, Internet Radio and PicPlay. It is
                    // also hidden for the Favorites source when the favorite being played is
                    // Internet Radio or SiriusXM.
                    mInvisiblePlayButton = (shortcutInfo.getFunctionName().equalsIgnoreCase("SiriusXM") ||
                                          mIsInternetRadio || isPicPlay(mNetworkStatus)) ||
                                          (shortcutInfo.getFunctionName().equalsIgnoreCase("Favorites") &&
                                           mNetworkStatus.getPlayFavoriteContents() == NetworkStatus.CONTENTS_INTERNETRADIO) ||
                                           (shortcutInfo.getFunctionName().equalsIgnoreCase("Favorites") &&
                                            mNetworkStatus.getPlayFavoriteContents() == NetworkStatus.CONTENTS_SIRIUSXM);
                }

                // Message and edit modes show the popup and skip the controller setup. Any other
                // mode except play view, outside PicPlay, closes the player only when it was
                // launched from the NetUsb screen.
                if ((mNetworkStatus.getModeStatus() == NetworkStatus.PLAY_MODE_MSG) ||
                    (mNetworkStatus.getModeStatus() == NetworkStatus.PLAY_MODE_EDIT)) {
                    createNetworkDialog(mNetworkStatus);
                } else if ((mNetworkStatus.getModeStatus() != NetworkStatus.PLAY_MODE_PLAY_VIEW) && !isPicPlay()) {
                    if (getFromNetUsb()) {
                        kill();
                    }
                } else {
                    // Play view: any popup is closed first, which can close the player for listed
                    // no-button screens, and then the layout is chosen by shortcut.
                    dismissPopupDialog();

                    if (shortcutInfo != null) {
                        if (shortcutInfo.getFunctionName().equalsIgnoreCase("Favorites")) {
                            LogUtil.d(" ----------Okabe  Favorite PlaybackContetnts" + mNetworkStatus.getPlayFavoriteContents());
                            // With a favorite content id other than -1, the layout comes from that
                            // content's shortcut. With -1, every button follows a fixed enabled
                            // layout with no favorite action.
                            if (mNetworkStatus.getPlayFavoriteContents() != -1) {
                                setControllerFavoriteEnable(mNetworkStatus);
                            } else {
                                setFavoriteControllerEnable(true, FavoriteButton.Type.Non, status);
                            }
                            mViewContent.setVisibility(View.VISIBLE);
                        } else if (shortcutInfo instanceof NetUsbInfo) {
                            // A LID_OFF_TARGET source shows a one-time alert whose button closes
                            // the player. The method then returns before the info lines and menus
                            // are updated.
                            if ("LID_OFF_TARGET".equalsIgnoreCase(shortcutInfo.getFunctionName()) &&
                                    mLidOffDialog == null) {
                                mLidOffDialog = new DialogManager(getActivity());

                                mLidOffDialog.createAlertDialog(
                                        DialogManager.Alert.ALERT_LIDOFF_NETWORK_CONTENTS,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                SoundEffect.start(SoundEffect.CLICK);
                                                kill();
                                            }
                                        });

                                mLidOffDialog.show();
                                return;
                            }
                            // Only play view or PicPlay applies the shortcut's pbfuncSet; the
                            // content area is shown either way.
                            if ((mNetworkStatus.getModeStatus() == NetworkStatus.PLAY_MODE_PLAY_VIEW) || isPicPlay()) {
                                setControllerEnable((NetUsbInfo) shortcutInfo, mNetworkStatus);
                            }
                            mViewContent.setVisibility(View.VISIBLE);
                        } else {
                            // A shortcut that is neither Favorites nor a NetUsbInfo shows every
                            // button, with rewind depending on mAvailableRwd.
                            setAllControllerEnableVisible(true, FavoriteButton.Type.Non, status);
                        }
                    } else {
                        // No shortcut means AirPlay or the special null case in
                        // getNetUsbShortcutInfo. Controls are enabled and images set without
                        // changing button visibility.
                        setAllControllerEnable(true, FavoriteButton.Type.Non, status);
                        if (mIsAirPlay) {
                            mViewContent.setVisibility(View.VISIBLE);
                        }
                    }

                    // Info lines are drawn last with the stored art flag, so the art follows the
                    // new snapshot.
                    if (isPicPlay(mNetworkStatus)) {
                        setJpegPlayViewInfo(status);
                    } else if (isInternetRadio()) {
                        setInternetRadioInfo(mNetworkStatus.getSzLines(), mHasNetUsbArt);
                    } else {
                        setNetUsbInfo(mNetworkStatus.getSzLines(), mHasNetUsbArt);
                    }
                }
                updateSpotifyTrackMenu();
                updatePandoraTrackMenu();
                updatePandoraThumbs();
                updateRepeatShuffle();
            }
        }

    }

    /**
     * Navigation helper that does nothing before a control exists; top below works the same way.
     */
    public void cursorLeft() {
        if (mNetUsbControl != null) {
            mNetUsbControl.cursor(1);
        }
    }

    public void top() {
        if (mNetUsbControl != null) {
            mNetUsbControl.home();
        }
    }

    private void setBrowseModeLeftCursor(boolean enable) {
        if (mBrowseModeButton != null) {
            mBrowseModeButton.setNetUsbLeftCursor(enable);
        }
    }

    /**
     * Direct commands are forced for Spotify content and for AirPlay. For example, Spotify gives
     * true, and Internet Radio gives false unless mIsAirPlay is set.
     */
    private boolean isForceDirect() {
        boolean isDirect = false;

        if (mNetworkStatus != null) {
            if (mNetworkStatus.getPlayContents() == NetworkStatus.CONTENTS_SPOTIFY) {
                isDirect = true;
            }
        }
        if (mIsAirPlay) {
            isDirect = true;
        }
        return isDirect;
    }

    /**
     * Resolves the renderer shortcut for the playing content through up to four steps, each tried
     * only while the function name is still NONE. The steps are the mapped content name, the
     * combined iPod/USB names, the screen text, and a special case that returns null. The result
     * can still be a shortcut named NONE.
     */
    private ShortcutInfo getNetUsbShortcutInfo(NetworkStatus status) {

        ShortcutInfo shortcutInfo;

        int playContentsID = status.getPlayContents();
        int playContentsFavoriteID = status.getPlayFavoriteContents();

        // An unknown content id leaves the name empty for the first lookup.
        String playContents = "";
        // Reset on every call, so mIsAirPlay always describes the latest status.
        mIsAirPlay = false;

        if (sPlayContentsMap.containsKey(playContentsID)) {
            playContents = sPlayContentsMap.get(playContentsID);
        }

        // Renderers that are not AV receivers use the name Music Server, so the name is swapped
        // before the lookup.
        if (!(mManagerCommon.getRenderer().isTypeAvReceiver()) &&
                playContents.equalsIgnoreCase("Media Server")) {
            playContents = "Music Server";
        }

        // AirPlay has no shortcut, so null is returned at once with mIsAirPlay set for the
        // callers.
        if (playContents.equalsIgnoreCase("AirPlay")) {
            mIsAirPlay = true;
            shortcutInfo = null;

            LogUtil.d("Step6.");
            LogUtil.d("    PlayContents : " + playContents);
            return shortcutInfo;
        } else{
            shortcutInfo = mManagerCommon.getRenderer().getShortcutByFunctionName(
                    mZone, ShortcutInfo.CATEGORY_SOURCE, playContents);
            LogUtil.d("Step1.");
            LogUtil.d("PlayContents(ID) : " + playContentsID);
            LogUtil.d("    PlayContents : " + playContents);
            LogUtil.d("    PlayFavoriteContents(ID) : " + playContentsFavoriteID);
            LogUtil.d("    FunctionName : " + shortcutInfo.getFunctionName());
        }

        if (shortcutInfo.getFunctionName().equalsIgnoreCase("NONE")) {
            // USB or iPod content may be registered under a combined name; iPod/USB is tried
            // first, then USB/iPod.
            if (playContents.equalsIgnoreCase("iPod") || playContents.equalsIgnoreCase("USB")) {
                playContents = "iPod/USB";
                shortcutInfo = mManagerCommon.getRenderer().getShortcutByFunctionName(
                        mZone, ShortcutInfo.CATEGORY_SOURCE, playContents);
                if (shortcutInfo.getFunctionName().equalsIgnoreCase("NONE")) {
                    playContents = "USB/iPod";
                    shortcutInfo = mManagerCommon.getRenderer().getShortcutByFunctionName(
                            mZone, ShortcutInfo.CATEGORY_SOURCE, playContents);
                }
            }

            LogUtil.d("Step2.");
            LogUtil.d("PlayContents(ID) : " + playContentsID);
            LogUtil.d("    PlayContents : " + playContents);
            LogUtil.d("    FunctionName : " + shortcutInfo.getFunctionName());
        }

        if (shortcutInfo.getFunctionName().equalsIgnoreCase("NONE")) {
            // Falls back to the screen text cut at its last dot: "A.B.C" gives "A.B". A text
            // without a dot is used whole, and an empty text keeps the name from the earlier
            // steps.
            String str = status.getScreen();
            if (!str.equalsIgnoreCase("")) {
                if (str.contains(".")) {
                    playContents = str.substring(0, str.lastIndexOf("."));
                } else {
                    playContents = str;
                }
            }

            shortcutInfo = mManagerCommon.getRenderer().getShortcutByFunctionName(
                    mZone, ShortcutInfo.CATEGORY_SOURCE, playContents);
            // A screen-derived combined name is also tried in the reverse order.
            if (playContents.equalsIgnoreCase("USB/iPod")) {
                if (shortcutInfo.getFunctionName().equalsIgnoreCase("NONE")) {
                    playContents = "iPod/USB";
                    shortcutInfo = mManagerCommon.getRenderer().getShortcutByFunctionName(
                            mZone, ShortcutInfo.CATEGORY_SOURCE, playContents);
                }
            }
            LogUtil.d("Step3.");
            LogUtil.d("    Screen Value : " + str);
            LogUtil.d("    PlayContents : " + playContents);
            LogUtil.d("    FunctionName : " + shortcutInfo.getFunctionName());
        }

        if (shortcutInfo.getFunctionName().equalsIgnoreCase("NONE")) {
            String str = status.getScreen();
            String screenId = status.getScreenId();
            int playStatus = status.getPlayStatus();
            int modeStatus = status.getModeStatus();

            final String ILLEGAL_SCREEN_ID = "100";
            final String ILLEGAL_SCREEN = "100";

            // This exact combination returns null instead of a NONE shortcut: content id -1,
            // screen id and screen both "100", stopped, and play view.
            if (playContentsID == -1 &&
                screenId.equalsIgnoreCase(ILLEGAL_SCREEN_ID) &&
                str.equalsIgnoreCase(ILLEGAL_SCREEN) &&
                playStatus == NetworkStatus.PLAY_STATUS_STOP &&
                modeStatus == NetworkStatus.PLAY_MODE_PLAY_VIEW) {

                playContents = "Illegal Function";
                shortcutInfo = null;

                LogUtil.d("Step4.");
                LogUtil.d("    Screen Value : " + str);
                LogUtil.d("    PlayContents : " + playContents);
                LogUtil.d("    FunctionName : " + "NONE");

            } else {
                LogUtil.d("Step5.");
                LogUtil.d("    Screen Value : " + str);
                LogUtil.d("    PlayContents : " + playContents);
                LogUtil.d("    FunctionName : " + shortcutInfo.getFunctionName());
            }
        }

        return shortcutInfo;
    }

    public boolean isInternetRadio() {
        return mIsInternetRadio;
    }

    /**
     * Shows a non-cancelable progress dialog and arms a 20 s watchdog when the status counts as
     * stopped Internet Radio, or is STOP for non-network statuses, outside PicPlay. Any other case
     * closes the dialog and ends the check. Nothing happens once mIsCheckedPlayStatus is set.
     */
    private boolean showPlayStatusProgressDialog(NetUsbStatus status) {
        LogUtil.IN();
        boolean show = false;
        LogUtil.d("isShown : " + mIsCheckedPlayStatus);

        if (!mIsCheckedPlayStatus && status != null) {
            LogUtil.d("play Status : " + status.getPlayStatus());

            if (status instanceof NetworkStatus) {
                NetworkStatus networkStatus = (NetworkStatus) status;
                LogUtil.d("play Contents : " + networkStatus.getPlayContents());

                show = isInternetRadioStopping(networkStatus);

            } else {
                show = (status.getPlayStatus() == NetUsbStatus.PLAY_STATUS_STOP);
            }

            if (show && !isPicPlay()) {
                if (mPlayStatusProgressDialog == null) {
                    mPlayStatusProgressDialog = new TransparentProgressDialog(getActivity());
                    mPlayStatusProgressDialog.setCancelable(false);
                }

                mPlayStatusProgressDialog.show();

                // Any earlier watchdog is cancelled so only one can fire. The timer runs as a
                // daemon thread, so it does not keep the process alive.
                if (mPlayStatusProgressDialogTimer != null) {
                    mPlayStatusProgressDialogTimer.cancel();
                    mPlayStatusProgressDialogTimer = null;
                }

                mPlayStatusProgressDialogTimer = new Timer(true);
                // The task gets a main-looper handler, so the alert it raises is built on the UI
                // thread.
                PlayStatusTimerTask task = new PlayStatusTimerTask(new Handler(getActivity()
                        .getMainLooper()));
                mPlayStatusProgressDialogTimer.schedule(task, CHECK_PLAYSTATUS_INTERVAL);
            } else {
                show = false;
                dissmissPlayStatusProgressDialog(true);
            }
        }
        LogUtil.d("show : " + show);
        return show;
    }

    private void checkPlayStatusProgressDialog(int playStatus) {
        // Any status other than STOP closes the dialog and ends the one-time check.
        if (playStatus != NetworkStatus.PLAY_STATUS_STOP) {
            dissmissPlayStatusProgressDialog(true);
        }
    }

    private void checkPlayStatusProgressDialog(NetworkStatus status) {
        if (isInternetRadioStopping(status)) {
            checkPlayStatusProgressDialog(status.getPlayStatus());
        }
    }

    /**
     * Returns true for a null status, and for Internet Radio or content id -1 when stopped. For
     * example, Internet Radio while playing gives false, Spotify stopped gives false, and -1
     * stopped gives true.
     */
    private boolean isInternetRadioStopping(NetworkStatus status) {
        boolean internetRadioStopping = true;

        if (status != null) {
            int playContents = status.getPlayContents();

            if ((playContents == NetworkStatus.CONTENTS_INTERNETRADIO) ||
                     (playContents == -1)) {
                if (status.getPlayStatus() != NetworkStatus.PLAY_STATUS_STOP) {
                    internetRadioStopping = false;
                }
            } else {
                internetRadioStopping = false;
            }

        }

        return internetRadioStopping;
    }

    /**
     * With checkShown true the one-time progress check also ends; unInit passes false to tear down
     * without changing it. The timer and the dialog are each cleared only if present, so repeated
     * calls do nothing more.
     */
    private void dissmissPlayStatusProgressDialog(boolean checkShown) {
        LogUtil.d("checkShown : " + checkShown);
        if (checkShown) {
            mIsCheckedPlayStatus = true;
        }

        if (mPlayStatusProgressDialogTimer != null) {
            mPlayStatusProgressDialogTimer.cancel();
            mPlayStatusProgressDialogTimer = null;
        }

        if (mPlayStatusProgressDialog != null) {
            mPlayStatusProgressDialog.dismiss();
            mPlayStatusProgressDialog = null;
        }
    }

    /**
     * Fires once on the Timer thread after CHECK_PLAYSTATUS_INTERVAL. It closes the progress
     * dialog, ends the check and posts the invalid-station alert to the handler's looper.
     */
    class PlayStatusTimerTask extends TimerTask {

        Handler mHandler;

        PlayStatusTimerTask(Handler handler) {
            mHandler = handler;
        }

        @Override
        public void run() {

            dissmissPlayStatusProgressDialog(true);

            if (mHandler == null) {
                return;
            }

            mHandler.post(new Runnable() {

                @Override
                public void run() {
                    showInvalidRadioStationDialog();
                }
            });
        }
    }

    private void showInvalidRadioStationDialog() {
        LogUtil.IN();

        // Needs mDialogManager, which unInit clears, so no alert appears after teardown.
        if (mDialogManager != null) {
            mDialogManager.createAlertDialog(DialogManager.Alert.ALERT_INVALID_RADIO_STATION,
                    new ClickListener());
            mDialogManager.show();
        }
    }

    /**
     * Closes the alert and then closes the player in every case.
     */
    private void dissmissInvalidRadioStationDialog() {
        LogUtil.IN();

        if (mDialogManager != null) {
            mDialogManager.dismissDialog();
        }

        kill();
    }

    /**
     * Sends the popup cancel twice, 250 ms apart, then closes the alert and the player. The sleep
     * blocks the thread that delivers the click.
     */
    class ClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SoundEffect.start(SoundEffect.CLICK);
            if (mNetUsbControl != null) {
                mNetUsbControl.sendPopupOkCancel(false, null, null);
                try {
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                mNetUsbControl.sendPopupOkCancel(false, null, null);
            }

            dissmissInvalidRadioStationDialog();
        }
    }

    /**
     * Handles OK and Cancel by popup type. Positive: TYPE3 sends cursor 5; TYPE2 sends cursor 1,
     * waits CURSOR_INTERVAL, then sends cursor 5; edit popups send OK with their text. Negative:
     * TYPE2 sends cursor 2, waits, then sends 5; edit popups send cancel. Other combinations,
     * including the positive text-search case, send nothing, and the popup is always closed.
     */
    class PopupMsgDialogOnClickListener implements DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SoundEffect.start(SoundEffect.CLICK);

            int popup_type = mPopupDialog.getPopupType();

            if (which == DialogInterface.BUTTON_POSITIVE) {
                switch (popup_type) {
                case NetworkDialog.POPUP_MSG_TYPE3:
                    if (mNetUsbControl != null) {
                        mNetUsbControl.cursor(5);
                    }
                    break;
                case NetworkDialog.POPUP_MSG_TYPE2:
                    if (mNetUsbControl != null) {
                        mNetUsbControl.cursor(1);
                        try {
                            Thread.sleep(CURSOR_INTERVAL);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mNetUsbControl.cursor(5);
                    }
                    break;
                case NetworkDialog.POPUP_EDIT_SINGLE_LINE:
                    String keyword = mPopupDialog.getEditText(NetworkDialog.EDIT_FIRST);
                    if (mNetUsbControl != null) {
                        // An empty or null keyword is sent as a cancel instead of an empty search.
                        if (null == keyword || keyword.equalsIgnoreCase("")) {
                            mNetUsbControl.sendPopupOkCancel(false, null, null);
                        } else {
                            mNetUsbControl.sendPopupOkCancel(true, keyword, null);
                        }
                    }
                    break;
                case NetworkDialog.POPUP_EDIT_DOUBLE_LINE_PANDORA:
                case NetworkDialog.POPUP_EDIT_DOUBLE_LINE_LASTFM:
                case NetworkDialog.POPUP_EDIT_DOUBLE_LINE_SIRIUSXM:
                    String trackNameLong = mPopupDialog.getEditText(NetworkDialog.EDIT_FIRST);
                    String artistNameLong = mPopupDialog.getEditText(NetworkDialog.EDIT_SECOND);

                    if (mNetUsbControl != null) {
                        // Two-field popups send OK when at least one field has text. For example,
                        // an empty track with artist "X" still sends OK with both values.
                        if ((trackNameLong != null && (!trackNameLong.equalsIgnoreCase(""))) ||
                            (artistNameLong != null && (!artistNameLong.equalsIgnoreCase("")))) {
                            mNetUsbControl.sendPopupOkCancel(true, trackNameLong, artistNameLong);
                        } else {
                            mNetUsbControl.sendPopupOkCancel(false, null, null);
                        }
                    }
                    break;
                }
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
                switch (popup_type) {
                case NetworkDialog.POPUP_MSG_TYPE2:
                    if (mNetUsbControl != null) {
                        mNetUsbControl.cursor(2);
                        try {
                            Thread.sleep(CURSOR_INTERVAL);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        mNetUsbControl.cursor(5);
                    }
                    break;
                case NetworkDialog.POPUP_EDIT_SINGLE_LINE:
                case NetworkDialog.POPUP_EDIT_SINGLE_LINE_TEXTSEARCH:
                case NetworkDialog.POPUP_EDIT_DOUBLE_LINE_PANDORA:
                case NetworkDialog.POPUP_EDIT_DOUBLE_LINE_LASTFM:
                case NetworkDialog.POPUP_EDIT_DOUBLE_LINE_SIRIUSXM:
                    if (mNetUsbControl != null) {
                        mNetUsbControl.sendPopupOkCancel(false, null, null);
                    }
                    break;
                default:
                    break;
                }
            }

            mPopupDialog.dismiss();
            mPopupDialog = null;
        }
    }

    /**
     * Waits GET_ARTWORK_INTERVAL_IPOD on a pool thread, then loads the renderer art URL on the UI
     * thread. cancel(true) interrupts the sleep, and AsyncTask then calls onCancelled instead of
     * onPostExecute, so a cancelled fetch never sets an image.
     */
    class TimerGetArtWork extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            LogUtil.IN();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                Thread.sleep(GET_ARTWORK_INTERVAL_IPOD);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            LogUtil.IN();
            setImageUrl("http://" + mRendererIpAddress + "/NetAudio/art.asp-jpg");
        }

        @Override
        protected void onCancelled() {
            LogUtil.IN();
        }
    }

    /**
     * The Spotify track menu is shown only while the stored content is Spotify and not stopped;
     * without a status it is hidden.
     */
    private void updateSpotifyTrackMenu() {
        int visibility = View.GONE;
        if (mNetworkStatus != null) {
            int content = mNetworkStatus.getPlayContents();
            int playStatus = mNetworkStatus.getPlayStatus();
            LogUtil.d("content : " + content);
            LogUtil.d("playStatus : " + playStatus);
            if (playStatus != NetworkStatus.PLAY_STATUS_STOP
                    && content == NetworkStatus.CONTENTS_SPOTIFY) {
                visibility = View.VISIBLE;
            }
        }
        if (mControlSpotifyTrackMenu != null) {
            mControlSpotifyTrackMenu.setVisibility(visibility);
        }
    }

    /**
     * The same rule applies for Pandora, but the renderer must also report API version 210 or
     * higher, and its zone 1 Pandora source must be a NetUsbInfo with context enabled. The lookup
     * uses zone 1, not mZone.
     */
    private void updatePandoraTrackMenu() {
        LogUtil.IN();
        int visibility = View.GONE;
        if (mManagerCommon != null) {
            RendererInfo renderer = mManagerCommon.getRenderer();
            if (renderer != null) {
                if (renderer.getApiVersion() >= 210) {
                    NetUsbInfo shortcutInfo = null;
                    ShortcutInfo info = null;
                    info = renderer.getShortcutByFunctionName(
                            1, ShortcutInfo.CATEGORY_SOURCE,
                            "Pandora");
                    if (info instanceof NetUsbInfo) {
                        shortcutInfo = (NetUsbInfo) info;
                    }

                    if (shortcutInfo != null && shortcutInfo.isEnableContext()) {
                        if (mNetworkStatus != null) {
                            int content = mNetworkStatus.getPlayContents();
                            int playStatus = mNetworkStatus.getPlayStatus();
                            LogUtil.d("content : " + content);
                            LogUtil.d("playStatus : " + playStatus);
                            if (playStatus != NetworkStatus.PLAY_STATUS_STOP
                                    && content == NetworkStatus.CONTENTS_PANDORA) {
                                visibility = View.VISIBLE;
                            }
                        }
                    }
                }
            }
        }

        if (mControlPandoraTrackMenu != null) {
            mControlPandoraTrackMenu.setVisibility(visibility);
        }
    }

    @Override
    protected void updatePandoraThumbs() {
        // Thumbs are read only for Pandora content. Any other content, or a thumbs value other
        // than up or down, hides the indicator and passes INVALID_IMAGE_ID.
        int thumbs = NetworkStatus.THUMBS_NON;
        if (mNetworkStatus != null
                && mNetworkStatus.getPlayContents() == NetworkStatus.CONTENTS_PANDORA) {
            thumbs = mNetworkStatus.getThumbs();
        }

        LogUtil.d("thumbs : " + thumbs + "" +
                "0" + ":" + "NON" + "  " +
                "1" + ":" + "UP" + "  " +
                "2" + ":" + "DOWN");

        int imageId = INVALID_IMAGE_ID;
        int visibility = View.VISIBLE;
        switch (thumbs) {
        case NetworkStatus.THUMBS_UP:
            imageId = R.drawable.browse_icon_pandora_thumbs_up;
            break;
        case NetworkStatus.THUMBS_DOWN:
            imageId = R.drawable.browse_icon_pandora_thumbs_down;
            break;
        default:
            visibility = View.INVISIBLE;
            break;
        }

        if (mControlPandoraThumbUp != null) {
            mControlPandoraThumbUp.setVisibility(visibility);
            setControlThumbsImage(imageId);
        }
    }

    /**
     * Repeat and shuffle come from the status only for Spotify, iPod and USB content; everything
     * else keeps the REPEAT_NON and SHUFFLE_NON starting values. Values that have a text form are
     * also sent to FirebaseAnalyticsModel.
     */
    private void updateRepeatShuffle() {
        boolean isSpotify = false;
        boolean isIpod = false;
        boolean isUsb = false;

        int repeat = NetworkStatus.REPEAT_NON;
        int shuffle = NetworkStatus.SHUFFLE_NON;

        if (mNetworkStatus != null) {
            final int playContents = mNetworkStatus.getPlayContents();

            LogUtil.d("playContents : " + playContents);

            isSpotify = (playContents == NetworkStatus.CONTENTS_SPOTIFY) ? true : false;
            isIpod = (playContents == NetworkStatus.CONTENTS_IPOD) ? true : false;
            isUsb = (playContents == NetworkStatus.CONTENTS_USB || playContents == NetworkStatus.CONTENTS_USB2);

            if (isSpotify || isIpod || isUsb) {
                repeat = mNetworkStatus.getRepeat();
                shuffle = mNetworkStatus.getShuffle();
            }
            LogUtil.d("[GA Tracking][repeat=" + repeat + "]");
            LogUtil.d("[GA Tracking][shuffle=" + shuffle + "]");

            // Lookup tables turn the numeric modes into analytics text; a value with no entry is
            // not reported.
            HashMap<Integer, String> repeatMap = new HashMap<Integer, String>() {{
                put(NetworkStatus.REPEAT_OFF, "Off");
                put(NetworkStatus.REPEAT_ONE, "One");
                put(NetworkStatus.REPEAT_ALL, "All");
            }};
            HashMap<Integer, String> shuffleMap = new HashMap<Integer, String>() {{
                put(NetworkStatus.SHUFFLE_OFF, "Off");
                put(NetworkStatus.SHUFFLE_ON, "On");
            }};

            String repeatStatus = repeatMap.get(repeat);
            String shuffleStatus = shuffleMap.get(shuffle);
            if (repeatStatus != null)
                FirebaseAnalyticsModel.setGAUsbRepeatStatus(repeatStatus);
            if (shuffleStatus != null)
                FirebaseAnalyticsModel.setGAUsbShuffleStatus(shuffleStatus);
        }

        LogUtil.d("repeat : " + repeat);
        LogUtil.d("shuffle : " + shuffle);

        int repeatImageId = R.drawable.controller_repeat_off;
        int shuffleImageId = R.drawable.controller_shuffle_off;
        int repeatVisibility = View.VISIBLE;
        int shuffleVisibility = View.VISIBLE;

        // A repeat value other than OFF, ONE or ALL hides the button, and the image id keeps its
        // off default.
        switch (repeat) {
        case NetworkStatus.REPEAT_OFF:
            repeatImageId = R.drawable.controller_repeat_off;
            break;
        case NetworkStatus.REPEAT_ONE:
            repeatImageId = R.drawable.controller_repeat_one;
            break;
        case NetworkStatus.REPEAT_ALL:
            repeatImageId = R.drawable.controller_repeat_all;
            break;
        default:
            repeatVisibility = View.GONE;
            break;
        }

        // For three listed model names, iPod and USB content hide both repeat and shuffle whatever
        // the status says.
        String modelName = mManagerCommon.getRenderer().getModelName();
        boolean isSpecialModel = (modelName.equals("M-CR510") ||
                                  modelName.equals("M-CR610") ||
                                  modelName.equals("NA-11S1"));

        if ((isIpod || isUsb) && isSpecialModel) {
            repeatVisibility = View.GONE;
        }

        if (mControlRepeat != null) {
            mControlRepeat.setVisibility(repeatVisibility);
            setControlRepeatImage(repeatImageId);
        }

        // Shuffle follows the same rule: OFF or ON picks an image, and anything else hides the
        // button.
        switch (shuffle) {
        case NetworkStatus.SHUFFLE_OFF:
            shuffleImageId = R.drawable.controller_shuffle_off;
            break;
        case NetworkStatus.SHUFFLE_ON:
            shuffleImageId = R.drawable.controller_shuffle_on;
            break;
        default:
            shuffleVisibility = View.GONE;
            break;
        }

        if ((isIpod || isUsb) && isSpecialModel) {
            shuffleVisibility = View.GONE;
        }

        if (mControlShuffle != null) {
            mControlShuffle.setVisibility(shuffleVisibility);
            setControlShuffleImage(shuffleImageId);
        }
    }

    /**
     * Applies a NetUsbInfo shortcut's pbfuncSet. Entry 0 decides mAvailablePause, entries 1 and 2
     * show forward and rewind when they equal 1, and PicPlay forces both visible. Last.fm content
     * takes its own fixed layout instead. For example, {1,0,1} allows pause, hides forward and
     * shows rewind.
     */
    private void setControllerEnable(NetUsbInfo shortcut, NetworkStatus status) {
        LogUtil.IN();
        if (shortcut == null) {
            LogUtil.d("setControllerEnable : shortcut is null");
            return;
        }
        if (status == null) {
            LogUtil.d("setControllerEnable : status is null");
            return;
        }

        String contentName = sPlayContentsMap.get(status.getPlayContents());
        if ((contentName != null) && (contentName.equalsIgnoreCase("Last.fm"))) {
            setLastfmControllerEnable(shortcut, status);
            return;
        }
        // pbfuncSet must hold at least three entries, since indices 0 to 2 are read without a
        // length check.
        int[] pbfuncSet = shortcut.getPbFuncSet();
        LogUtil.i("pbfuncSet[0]: " + pbfuncSet[0]);

        FavoriteButton.Type favoriteButtonType = FavoriteButton.Type.Non;

        mAvailablePause = (pbfuncSet[0] == 1) ? true : false;
        setControlPlayStatus(status.getPlayStatus());
        setControlPlayVisibility(mInvisiblePlayButton ? View.GONE : View.VISIBLE);

        LogUtil.i("pbfuncSet[1]: " + pbfuncSet[1]);
        boolean visible = (pbfuncSet[1] == 1) ? true : false;
        if (status instanceof NetworkStatus) {
            if (isPicPlay(status)) {
                visible = true;
            }
        }
        setControlFwdVisibility(visible ? View.VISIBLE : View.GONE);

        LogUtil.i("pbfuncSet[2]: " + pbfuncSet[2]);
        visible = (pbfuncSet[2] == 1) ? true : false;
        if (status instanceof NetworkStatus) {
            if (isPicPlay(status)) {
                visible = true;
            }
        }
        LogUtil.d("calling setControlRwdVisibility");
        setControlRwdVisibility(visible ? View.VISIBLE : View.GONE);

        setControlStopVisibility(View.VISIBLE);

        FavoriteButton.Type type = FavoriteButton.Type.Non;

        RendererInfo renderer = mManagerCommon.getRenderer();
        // Spotify, Last.fm and PicPlay mode get no favorite action; otherwise
        // getNetUsbFavoriteButtunType picks the type.
        if ((contentName != null) && (contentName.equalsIgnoreCase("Spotify") || contentName.equalsIgnoreCase("Last.fm") ||
                status.getModeStatus() == NetworkStatus.PLAY_MODE_PICPLAY)) {
            type = FavoriteButton.Type.Non;
        } else {
            type = getNetUsbFavoriteButtunType(shortcut);
        }
        favoriteButtonType = type;

        if (mFavoriteButton != null) {
            mFavoriteButton.setType(favoriteButtonType);
        }

        // The mapped content name is preferred over the shortcut name for the renderer capability
        // checks.
        String functionName = (contentName != null) ? contentName : shortcut.getFunctionName();
        boolean isAvailableFwd = renderer.isAvailablePbFuncFwd(mZone, functionName);

        // When the renderer supports long-press forward, the click listener is removed and the
        // touch listener handles both taps and long presses. Rewind below follows the same
        // pattern.
        if (isAvailableFwd) {
            if (mPlayControllers != null) {
                mPlayControllers.setControllerOnClickListener(PlayControllers.Controller.Fwd, null);
                mPlayControllers.setControllerOnTouchListener(PlayControllers.Controller.Fwd, new ControlLongFwdRwdTouchListener());
            }
        }

        // Pandora never gets long-press rewind, whatever the renderer reports.
        if (functionName.equalsIgnoreCase("Pandora")) {
            mAvailableRwd = false;
        } else {
            mAvailableRwd = renderer.isAvailablePbFuncRwd(mZone, functionName);
        }

        LogUtil.d("YM mAvailableRwd = " + mAvailableRwd);

        if (mAvailableRwd) {
            if (mPlayControllers != null) {
                mPlayControllers.setControllerOnClickListener(PlayControllers.Controller.Rwd, null);
                mPlayControllers.setControllerOnTouchListener(PlayControllers.Controller.Rwd, new ControlLongFwdRwdTouchListener());
            }
        }

        LogUtil.d(" Controller Enable");
        LogUtil.d("    Pause : " + mAvailablePause);
        if (mPlayControllers != null) {
            LogUtil.d("    Fwd   : " + mPlayControllers.getControllerVisible(PlayControllers.Controller.Fwd));
            LogUtil.d("    Rwd   : " + mPlayControllers.getControllerVisible(PlayControllers.Controller.Rwd));
        }
        LogUtil.d("    AddToFavorite : " + favoriteButtonType);
        LogUtil.d("    isAvailableFwd : " + isAvailableFwd);
        LogUtil.d("    mAvailableRwd : " + mAvailableRwd);
        LogUtil.d("    playContent : " + functionName);
    }

    /**
     * Builds the Favorites layout from the shortcut of the content the favorite plays: Internet
     * Radio, Media or Music Server, Pandora or SiriusXM. Other content, or a shortcut that is not
     * a NetUsbInfo, leaves pbfuncSet all zero. That disables pause and hides forward and rewind,
     * except in PicPlay.
     */
    private void setControllerFavoriteEnable(NetworkStatus status) {

        LogUtil.IN();
        NetUsbInfo shortcut = null;
        RendererInfo renderer = mManagerCommon.getRenderer();
        boolean isAvReceiver;

        isAvReceiver = mManagerCommon.getRenderer().isTypeAvReceiver();

        String contentName = "";
        contentName = sPlayContentsMap.get(status.getPlayFavoriteContents());

        int playFavoriteContents = status.getPlayFavoriteContents();
        LogUtil.d("-------setControllerFavoriteEnable--- PlayContentsID [" + playFavoriteContents + "]");

        switch (playFavoriteContents) {
        case NetworkStatus.CONTENTS_INTERNETRADIO:
            if (renderer.getShortcutByFunctionName(
                    mZone, ShortcutInfo.CATEGORY_SOURCE, "Internet Radio") instanceof NetUsbInfo) {
                shortcut = (NetUsbInfo) renderer.getShortcutByFunctionName(
                        mZone, ShortcutInfo.CATEGORY_SOURCE, "Internet Radio");
            }
            break;
        case NetworkStatus.CONTENTS_MEDIASERVER:
            // Uses the same AV-receiver rule as getNetUsbShortcutInfo to choose Media Server or
            // Music Server.
            if (isAvReceiver) {
                if (renderer.getShortcutByFunctionName(
                        mZone, ShortcutInfo.CATEGORY_SOURCE, "Media Server") instanceof NetUsbInfo) {
                    shortcut = (NetUsbInfo) renderer.getShortcutByFunctionName(
                            mZone, ShortcutInfo.CATEGORY_SOURCE, "Media Server");
                }
            } else {
                if (renderer.getShortcutByFunctionName(
                        mZone, ShortcutInfo.CATEGORY_SOURCE, "Music Server") instanceof NetUsbInfo) {
                    shortcut = (NetUsbInfo) renderer.getShortcutByFunctionName(
                            mZone, ShortcutInfo.CATEGORY_SOURCE, "Music Server");
                }
            }
            break;
        case NetworkStatus.CONTENTS_PANDORA:
            if (renderer.getShortcutByFunctionName(
                    mZone, ShortcutInfo.CATEGORY_SOURCE, "Pandora") instanceof NetUsbInfo) {
                shortcut = (NetUsbInfo) renderer.getShortcutByFunctionName(
                        mZone, ShortcutInfo.CATEGORY_SOURCE, "Pandora");
            }
            break;
        case NetworkStatus.CONTENTS_SIRIUSXM:
            if (renderer.getShortcutByFunctionName(
                    mZone, ShortcutInfo.CATEGORY_SOURCE, "SiriusXM") instanceof NetUsbInfo) {
                shortcut = (NetUsbInfo) renderer.getShortcutByFunctionName(
                        mZone, ShortcutInfo.CATEGORY_SOURCE, "SiriusXM");
            }
            break;
        default:
            break;
        }

        int[] pbfuncSet = new int[3];

        if (shortcut != null) {
            LogUtil.d("-----------Okabe PlayContentsInfo NOT null");
            pbfuncSet = shortcut.getPbFuncSet();
        } else {
            LogUtil.d("-----------Okabe PlayContentsInfo null");
        }


        StringBuilder sb = new StringBuilder();
        sb.append(pbfuncSet[0]);
        sb.append(pbfuncSet[1]);
        sb.append(pbfuncSet[2]);
        LogUtil.i("pbfuncSet:[" + sb + "]");

        Titlebar.ButtonType type = Titlebar.ButtonType.Non;

        mAvailablePause = (pbfuncSet[0] == 1) ? true : false;
        setControlPlayStatus(status.getPlayStatus());
        setControlPlayVisibility(mInvisiblePlayButton ? View.GONE : View.VISIBLE);

        boolean visible = (pbfuncSet[1] == 1) ? true : false;
        if (status instanceof NetworkStatus) {
            if (isPicPlay(status)) {
                visible = true;
            }
        }
        setControlFwdVisibility((visible) ? View.VISIBLE : View.GONE);

        visible = (pbfuncSet[2] == 1) ? true : false;
        if (status instanceof NetworkStatus) {
            if (isPicPlay(status)) {
                visible = true;
            }
        }

        LogUtil.d("calling setControlRwdVisibility");
        setControlRwdVisibility((visible) ? View.VISIBLE : View.GONE);
        setControlStopVisibility(View.VISIBLE);

        // For ids missing from sPlayContentsMap, the capability checks use the shortcut name, or
        // an empty string when there is no shortcut.
        if (contentName == null) {
            contentName = (shortcut != null) ? shortcut.getFunctionName() : "";
        }

        boolean isAvailableFwd = renderer.isAvailablePbFuncFwd(mZone, contentName);
        if (isAvailableFwd) {
            if (mPlayControllers != null) {
                mPlayControllers.setControllerOnClickListener(PlayControllers.Controller.Fwd, null);
                mPlayControllers.setControllerOnTouchListener(PlayControllers.Controller.Fwd, new ControlLongFwdRwdTouchListener());
            }
        }
        boolean isAvailableRwd = renderer.isAvailablePbFuncRwd(mZone, contentName);
        if (isAvailableRwd) {
            if (mPlayControllers != null) {
                mPlayControllers.setControllerOnClickListener(PlayControllers.Controller.Rwd, null);
                mPlayControllers.setControllerOnTouchListener(PlayControllers.Controller.Rwd, new ControlLongFwdRwdTouchListener());
            }
        }

        LogUtil.d(" Controller Enable");
        LogUtil.d("    Pause : " + mAvailablePause);
        if (mPlayControllers != null) {
            LogUtil.d("    Fwd   : " + mPlayControllers.getControllerVisible(PlayControllers.Controller.Fwd));
            LogUtil.d("    Rwd   : " + mPlayControllers.getControllerVisible(PlayControllers.Controller.Rwd));
        }
        LogUtil.d("    AddToFavorite : " + type);
        LogUtil.d("    isAvailableFwd : " + isAvailableFwd);
        LogUtil.d("    isAvailableRwd : " + isAvailableRwd);
        LogUtil.d("    playContent : " + contentName);
    }

    /**
     * Makes play, stop and forward visible and shows rewind only when mAvailableRwd is set, then
     * applies the shared enable logic.
     */
    private void setAllControllerEnableVisible(boolean availablePause, FavoriteButton.Type addToFavorite, NetUsbStatus status) {
        setControlPlayVisibility(View.VISIBLE);
        setControlStopVisibility(View.VISIBLE);
        setControlFwdVisibility(View.VISIBLE);
        LogUtil.d("calling setControlRwdVisibility");
        if (mAvailableRwd) {
            setControlRwdVisibility(View.VISIBLE);
        } else {
            setControlRwdVisibility(View.GONE);
        }
        setAllControllerEnable(availablePause, addToFavorite, status);
    }

    /**
     * Sets the AirPlay images (play-only and pause) or the regular play and stop images, and
     * stores the pause flag. Forward and rewind become clickable only when pause is available.
     */
    private void setAllControllerEnable(boolean availablePause, FavoriteButton.Type addToFavorite, NetUsbStatus status) {
        mViewContent.setVisibility(View.VISIBLE);
        if (mIsAirPlay) {
            setControlPlayImage(R.drawable.controller_play_only);
            setControlStopImage(R.drawable.controller_pause);
        } else {
            setControlPlayImage(R.drawable.controller_play);
            setControlStopImage(R.drawable.controller_stop);
        }

        mAvailablePause = availablePause;
        setControlPlayStatus(status.getPlayStatus());

        if (mPlayControllers != null) {
            mPlayControllers.setControllerClickable(PlayControllers.Controller.Fwd, availablePause);
            mPlayControllers.setControllerClickable(PlayControllers.Controller.Rwd, availablePause);
        }

        if (mFavoriteButton != null) {
            mFavoriteButton.setType(addToFavorite);
        }

        LogUtil.d(" Controller Enable");
        LogUtil.d("    Pause : " + mAvailablePause);
        if (mPlayControllers != null) {
            LogUtil.d("    Fwd   : " + mPlayControllers.getControllerVisible(PlayControllers.Controller.Fwd));
            LogUtil.d("    Rwd   : " + mPlayControllers.getControllerVisible(PlayControllers.Controller.Rwd));
        }
        LogUtil.d("    AddToFavorite : " + addToFavorite);
    }

    private void setControlPlayStatus(int status) {
        LogUtil.IN();
        LogUtil.d("---------------  playStatus [" + status + " ]");
        LogUtil.d("---------------  mAvailablePause [" + mAvailablePause + " ]");
        // Status 0 with pause available enables the play button and marks it selected, and status
        // 0 without pause leaves the button as it was. Any other status enables it unselected.
        if (status == 0) {
            if (mAvailablePause) {
                setControlPlayEnable(true);
                setControlPlaySelected(true);
            }
        } else {
            setControlPlayEnable(true);
            setControlPlaySelected(false);
        }
    }


    /**
     * Fills the info lines and chooses cover art for regular network and USB playback. On
     * renderers with API version 200 or higher, the content type sets mTitleLine and decides
     * whether art is a delayed iPod fetch or skipped for unmapped content. Art is touched only
     * when usbArt is true, and the lines-only path from onNotify passes false.
     */
    private void setNetUsbInfo(String[] playInfo, boolean usbArt) {
        LogUtil.IN();

        boolean isIpodUsb = false;
        boolean noImage = false;

        String networkArt = "";

        mViewContent.setVisibility(View.VISIBLE);

        if (mManagerCommon.getRenderer().getApiVersion() >= 200) {
            if (mNetworkStatus != null) {
                int playContents = mNetworkStatus.getPlayContents();
                if (sPlayContentsMap.containsKey(playContents)) {
                    noImage = false;

                    mTitleLine = "";
                    switch (playContents) {
                        case NetworkStatus.CONTENTS_FAVORITES:
                        case NetworkStatus.CONTENTS_MEDIASERVER:
                            break;
                        default:
                            if (mIsAirPlay) {
                                mTitleLine = playInfo[1];
                                isIpodUsb = false;
                            } else if (playContents == NetworkStatus.CONTENTS_PANDORA) {
                                mTitleLine = mNetworkStatus.getStationtitle();
                                isIpodUsb = false;
                            } else if (playContents == NetworkStatus.CONTENTS_IPOD) {
                                isIpodUsb = true;
                            }
                            break;
                    }
                } else {
                    noImage = true;
                }
            }
        }

        // An empty array skips the text and the art URL. The image step below still runs and, when
        // art is wanted, sets an empty URL.
        if (playInfo.length != 0) {

            setNetUsbInfoLine(playInfo, mTitleLine);

            if (usbArt) {
                mContentInfoLines.setVisibility(View.VISIBLE);
                setVisibleSeekbarAndContentInfoLines(true);
            }

            LogUtil.d("Have a Coverart Image? : " + mHasNetUsbArt);
            // Renewal stays allowed when the renderer has no art or the content is unmapped. For
            // example, art present with mapped content gives false.
            mAvailableRenewalImage = !mHasNetUsbArt || noImage;

            if (mHasNetUsbArt) {
                networkArt = "http://" + mRendererIpAddress + "/NetAudio/art.asp-jpg";
            }
        }


        if (usbArt) {
            if (noImage) {
                setImageUrl(null);
            } else if (isIpodUsb) {
                // iPod artwork is fetched after a delay
                LogUtil.d("Start Sleep ... for getArtWork iPod");
                // iPod art is loaded by TimerGetArtWork after 10 s. Any pending fetch is cancelled
                // first, so only the newest one can fire.
                mAvailableRenewalImage = false;
                if (mTimerGetArtWork != null) {
                    mTimerGetArtWork.cancel(true);
                    mTimerGetArtWork = null;
                }
                mTimerGetArtWork = new TimerGetArtWork();
                // Runs on THREAD_POOL_EXECUTOR, so the 10 s sleep does not hold up tasks on
                // AsyncTask's serial executor.
                mTimerGetArtWork.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                setImageUrl(networkArt);
            }
        }
    }

    /**
     * Internet Radio hides the seekbar and uses an empty title line. With usbArt, the art URL is
     * set when the renderer reports art and an empty URL otherwise. Renewal is allowed only when
     * art was not requested.
     */
    private void setInternetRadioInfo(String[] playInfo, boolean usbArt) {
        LogUtil.IN();

        String networkArt = "";

        mSeekbar.setVisibility(View.INVISIBLE);
        mViewContent.setVisibility(View.VISIBLE);

        mTitleLine = "";
        setVisibleSeekbarAndContentInfoLines(true);

        if (playInfo.length != 0) {
            mContentInfoLines.setVisibility(View.VISIBLE);
            setNetUsbInfoLine(playInfo, "");
        }

        if (usbArt) {
            if (mHasNetUsbArt) {
                networkArt = "http://" + mRendererIpAddress + "/NetAudio/art.asp-jpg";
            }
            setImageUrl(networkArt);
        }

        mAvailableRenewalImage = !usbArt;
    }

    /**
     * Hides play and makes forward, stop and rewind visible and clickable. It then shows the
     * pic-play view with the status title and resets the cover to its default.
     */
    private void setJpegPlayViewInfo(NetworkStatus status) {
        LogUtil.IN();

        setControlPlayVisibility(View.GONE);
        if (mPlayControllers != null) {
            mPlayControllers.setControllerClickable(PlayControllers.Controller.Fwd, true);
            setControlFwdVisibility(View.VISIBLE);
            mPlayControllers.setControllerClickable(PlayControllers.Controller.Stop, true);
            setControlStopVisibility(View.VISIBLE);
            mPlayControllers.setControllerClickable(PlayControllers.Controller.Rwd, true);
            LogUtil.d("calling setControlRwdVisibility");
            setControlRwdVisibility(View.VISIBLE);
        }
        setVisiblePicPlayView(true);
        setPhotoTitle(status.getTitle());
        setCoverArtImageDefault(true);
    }

    /**
     * PicPlay is recognised only on AVR product renderers, when the stored status type equals
     * PLAY_MODE_PICPLAY; other renderers always give false.
     */
    private boolean isPicPlay() {
        boolean ret = false;
        if ((mNetworkStatus != null)
                && (mManagerCommon.getRenderer().getProductCategory() == RendererInfo.PRODUCT_CATEGORY_AVR)) {
            int type = mNetworkStatus.getType();
            ret = (type == NetworkStatus.PLAY_MODE_PICPLAY) ? true
                    : false;
        }
        LogUtil.d("ret : " + ret);
        return ret;
    }

    /**
     * The same test, applied to a given status instead of the stored one.
     */
    private boolean isPicPlay(NetworkStatus status) {
        boolean ret = false;
        if ((status != null)
                && (mManagerCommon.getRenderer().getProductCategory() == RendererInfo.PRODUCT_CATEGORY_AVR)) {
            int type = status.getType();
            ret = (type == NetworkStatus.PLAY_MODE_PICPLAY) ? true
                    : false;
            LogUtil.d("ret : " + ret);
        }
        return ret;
    }

    public void createNetworkDialog(NetworkStatus status) {
        String[] szLines = status.getSzLines();
        String buttonLabel_ok = getContext().getResources().getString(R.string.wd_ok);
        String buttonLabel_cancel = getContext().getResources().getString(R.string.wd_cancel);
        String buttonLabel = "";

        // An open popup is refreshed in place, and no new listeners are attached.
        if (mPopupDialog != null) {
            mPopupDialog.refreshMessage(status);
            return;
        }
        mPopupDialog = new NetworkDialog(getActivity(), status);
        int popup_type = mPopupDialog.getPopupType();

        switch (popup_type) {
            // These types are shown with no listeners attached here.
            case NetworkDialog.POPUP_MSG_TYPE1:
            case NetworkDialog.POPUP_MSG_TYPE4_2_1:
            case NetworkDialog.POPUP_MSG_NOBUTTON:
                break;
            case NetworkDialog.POPUP_MSG_TYPE2:
                // szLines must hold at least three entries for these types, and eight for
                // TYPE4_2_2, since the indices are read without a length check.
                if (szLines[1] == null ||
                        szLines[1].equalsIgnoreCase("")) {
                    buttonLabel = buttonLabel_ok;
                } else {
                    buttonLabel = szLines[1];
                }
                mPopupDialog.setPositiveListener(buttonLabel, new PopupMsgDialogOnClickListener());
                if (szLines[2] == null ||
                        szLines[2].equalsIgnoreCase("")) {
                    buttonLabel = buttonLabel_cancel;
                } else {
                    buttonLabel = szLines[2];
                }
                mPopupDialog.setNegativeListener(buttonLabel, new PopupMsgDialogOnClickListener());

                break;
            case NetworkDialog.POPUP_MSG_TYPE3:
                if (szLines[1] == null ||
                        szLines[1].equalsIgnoreCase("")) {
                    buttonLabel = buttonLabel_ok;
                } else {
                    buttonLabel = szLines[1];
                }
                mPopupDialog.setPositiveListener(buttonLabel, new PopupMsgDialogOnClickListener());

                break;
            case NetworkDialog.POPUP_MSG_TYPE4:
                if (szLines[1] == null ||
                        szLines[1].equalsIgnoreCase("")) {
                    buttonLabel = buttonLabel_ok;
                } else {
                    buttonLabel = szLines[1];
                }
                mPopupDialog.setButtonListener(NetworkDialog.BUTTON_UPSIDE,
                        buttonLabel,
                        new PopupMsgUpsideButtonOnClickListener());
                if (szLines[2] == null ||
                        szLines[2].equalsIgnoreCase("")) {
                    buttonLabel = buttonLabel_cancel;
                } else {
                    buttonLabel = szLines[2];
                }
                mPopupDialog.setButtonListener(NetworkDialog.BUTTON_DOWNSIDE,
                        buttonLabel,
                        new PopupMsgDownsideButtonOnClickListener());

                break;
            case NetworkDialog.POPUP_MSG_TYPE4_2_2:
                if (szLines[6] == null ||
                        szLines[6].equalsIgnoreCase("")) {
                    buttonLabel = buttonLabel_ok;
                } else {
                    buttonLabel = szLines[6];
                }
                mPopupDialog.setButtonListener(NetworkDialog.BUTTON_UPSIDE,
                        buttonLabel,
                        new PopupMsgUpsideButtonOnClickListener());
                if (szLines[7] == null ||
                        szLines[7].equalsIgnoreCase("")) {
                    buttonLabel = buttonLabel_cancel;
                } else {
                    buttonLabel = szLines[7];
                }

                mPopupDialog.setButtonListener(NetworkDialog.BUTTON_DOWNSIDE,
                        buttonLabel,
                        new PopupMsgDownsideButtonOnClickListener());

                break;
            case NetworkDialog.POPUP_EDIT_SINGLE_LINE_SEARCH:
                buttonLabel = "Search by artist";
                mPopupDialog.setButtonListener(NetworkDialog.BUTTON_UPSIDE,
                        buttonLabel,
                        new PopupMsgUpsideButtonOnClickListener());
                buttonLabel = "Search by track";
                mPopupDialog.setButtonListener(NetworkDialog.BUTTON_DOWNSIDE,
                        buttonLabel,
                        new PopupMsgDownsideButtonOnClickListener());

                break;
            case NetworkDialog.POPUP_EDIT_SINGLE_LINE:
            case NetworkDialog.POPUP_EDIT_DOUBLE_LINE_PANDORA:
            case NetworkDialog.POPUP_EDIT_DOUBLE_LINE_LASTFM:
            case NetworkDialog.POPUP_EDIT_DOUBLE_LINE_SIRIUSXM:
            case NetworkDialog.POPUP_EDIT_SINGLE_LINE_TEXTSEARCH:
                mPopupDialog.setPositiveListener(buttonLabel_ok, new PopupMsgDialogOnClickListener());
                mPopupDialog.setNegativeListener(buttonLabel_cancel, new PopupMsgDialogOnClickListener());
                break;
            default:
                LogUtil.d("Unknown NetAudioStatus");
                mPopupDialog = null;
                return;
        }

         if (mPopupDialog != null) {
            mPopupDialog.showAlertDialog();
         }
    }

    /**
     * Closes the popup. A no-button popup whose screen id is in listeningModeMessageList also
     * closes the player, but only on renderers that are not AV receivers.
     */
    private void dismissPopupDialog() {
        if (mPopupDialog != null) {
            int type = mPopupDialog.getPopupType();
            String scrid = mPopupDialog.getPopupScridId();
            mPopupDialog.dismiss();
            mPopupDialog = null;
            final List<String> listeningModeMessageList = Arrays.asList(
                    "320", "321", "322", "323", "324", "325", "326", "327", "328",
                    "329", "330", "331", "332", "333", "334", "335", "336",
                    "340", "341", "342", "343", "344", "345", "346", "347", "348",
                    "349", "350", "351", "352", "353", "354", "355", "356", "357",
                    "358", "359", "360", "361", "362"
            );
            if (type == NetworkDialog.POPUP_MSG_NOBUTTON && listeningModeMessageList.contains(scrid)
                    && !mManagerCommon.getRenderer().isTypeAvReceiver()) {
                kill();
            }
        }
    }

    /**
     * Upper button. In search popups it sends the keyword tagged Artist, or a cancel when the
     * keyword is empty. Otherwise, if chFlags entry 7 contains "s", it sends cursor 3 and waits
     * CURSOR_INTERVAL before cursor 5; without that flag only cursor 5 is sent. The popup closes
     * either way.
     */
    class PopupMsgUpsideButtonOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            SoundEffect.start(SoundEffect.CLICK);
            if (mPopupDialog != null) {
                int popup_type = mPopupDialog.getPopupType();
                if (popup_type == NetworkDialog.POPUP_EDIT_SINGLE_LINE_SEARCH) {
                    String keyword = mPopupDialog.getEditText(NetworkDialog.EDIT_FIRST);
                    if (mNetUsbControl != null) {
                        if (null == keyword || keyword.equalsIgnoreCase("")) {
                            mNetUsbControl.sendPopupOkCancel(false, null, null);
                        } else {
                            mNetUsbControl.sendPopupOkCancel(true, keyword, "Artist");
                        }
                    }
                } else {
                    if (mNetUsbControl != null && mNetworkStatus != null) {
                        String isDisabled = "";
                        String[] chFlags = mNetworkStatus.getChFlags();

                        if (chFlags != null) {
                            isDisabled = chFlags[7];
                            if (isDisabled != null) {
                                if (isDisabled.contains("s")) {
                                        mNetUsbControl.cursor(3);
                                        try {
                                            Thread.sleep(CURSOR_INTERVAL);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                }
                            }
                        }
                        mNetUsbControl.cursor(5);
                    }
                }
                mPopupDialog.dismiss();
                mPopupDialog = null;
            }
        }
    }

    /**
     * Lower button, mirroring the upper one: the Track tag for search, and chFlags entry 6 with
     * cursor 4 for other popups, followed by cursor 5.
     */
    class PopupMsgDownsideButtonOnClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            SoundEffect.start(SoundEffect.CLICK);
            if (mPopupDialog != null) {
                int popup_type = mPopupDialog.getPopupType();
                if (popup_type == NetworkDialog.POPUP_EDIT_SINGLE_LINE_SEARCH) {
                    String keyword = mPopupDialog.getEditText(NetworkDialog.EDIT_FIRST);
                    if (mNetUsbControl != null) {
                        if (null == keyword || keyword.equalsIgnoreCase("")) {
                            mNetUsbControl.sendPopupOkCancel(false, null, null);
                        } else {
                            mNetUsbControl.sendPopupOkCancel(true, keyword, "Track");
                        }
                    }
                } else {
                    if (mNetUsbControl != null && mNetworkStatus != null) {
                        String isDisabled = "";
                        String[] chFlags = mNetworkStatus.getChFlags();

                        if (chFlags != null) {
                            isDisabled = chFlags[6];
                            if (isDisabled != null) {
                                if (isDisabled.contains("s")) {
                                        mNetUsbControl.cursor(4);
                                        try {
                                            Thread.sleep(CURSOR_INTERVAL);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }

                                }
                            }
                        }
                        mNetUsbControl.cursor(5);
                    }
                }
                mPopupDialog.dismiss();
                mPopupDialog = null;
            }
        }
    }

    @Override
    protected HomeControl getHomeControl() {
        return mHomeControl;
    }

    /**
     * Adds the current item at the chosen list index, then closes the list.
     */
    class popupFavoriteListDialogClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SoundEffect.start(SoundEffect.CLICK);

            FavoriteListItem item = (FavoriteListItem) parent.getItemAtPosition(position);

            mHomeControl.setAddToSystemFavorite(item.getIndex());

            unInitFavoriteList();
        }
    }

    /**
     * Reads the next system favorite slot from mHomeControl, which onStartPlayback creates.
     */
    @Override
    protected void getFavoriteNumber() {
        mFavoriteNumber = mHomeControl.getAvailableSystemFavoriteNo();
    }

    @Override
    protected void showFavoritePopup(final Dialog dialog) {

        if (mNetworkStatus != null && mFavoriteNumber != null) {
            String[] szLines = mNetworkStatus.getSzLines();
            String txt = "";

            if (szLines.length > 2) {
                txt = szLines[2];
            }
            if (!txt.equalsIgnoreCase("")) {

                final TextView song = (TextView) dialog.findViewById(R.id.favorite_song);
                song.setText(txt);
                String strFavoriteNumber = getContext().getResources().getString(R.string.wd_favorite_number, mFavoriteNumber);
                TextView favoriteNumber = (TextView) dialog.findViewById(R.id.favorite_number);
                favoriteNumber.setText(strFavoriteNumber);

                Button btnOK = (Button) dialog.findViewById(R.id.favorite_btn_ok);
                Button btnSelect = (Button) dialog.findViewById(R.id.favorite_btn_select);
                Button btnCancel = (Button) dialog.findViewById(R.id.favorite_btn_cancel);
                btnOK.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundEffect.start(SoundEffect.CLICK);

                        String currentSongName = song.getText().toString();
                        String[] szLines = mNetworkStatus.getSzLines();

                        String songName = "";
                        if (szLines.length > 2) {
                            songName = szLines[2];
                        }
                        if (currentSongName.equalsIgnoreCase(songName)) {
                            mHomeControl.setAddToSystemFavorite(mFavoriteNumber);
                        }
                        dialog.dismiss();
                    }
                });
                // Select closes this dialog and opens the list of system favorites, if the home
                // control has one.
                btnSelect.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        SoundEffect.start(SoundEffect.CLICK);
                        dialog.dismiss();
                        SystemFavoriteList list = mHomeControl.getSystemFavoriteList();
                        if (list != null) {
                            List<FavoriteListItem> arrayList = list.getFavoriteItemList(mManagerCommon.getRenderer());
                            showFavoriteListPopup(mHomeControl, arrayList,
                                    new popupFavoriteListDialogClickListener());
                        }
                    }
                });
                btnCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }
        }
    }

    /**
     * Used for Favorites with content id -1: play is visible, and forward, stop and rewind all
     * follow availablePause.
     */
    private void setFavoriteControllerEnable(boolean availablePause, FavoriteButton.Type addToFavorite, NetUsbStatus status) {
        mViewContent.setVisibility(View.VISIBLE);
        if (mIsAirPlay) {
            setControlPlayImage(R.drawable.controller_play_only);
            setControlStopImage(R.drawable.controller_pause);
        } else {
            setControlPlayImage(R.drawable.controller_play);
            setControlStopImage(R.drawable.controller_stop);
        }

        mAvailablePause = availablePause;
        setControlPlayVisibility(View.VISIBLE);
        setControlPlayStatus(status.getPlayStatus());
        setControlFwdVisibility(availablePause ? View.VISIBLE : View.GONE);
        setControlStopVisibility(availablePause ? View.VISIBLE : View.GONE);
        LogUtil.d("calling setControlRwdVisibility");
        setControlRwdVisibility(availablePause ? View.VISIBLE : View.GONE);
        if (mFavoriteButton != null) {
            mFavoriteButton.setType(addToFavorite);
        }

        LogUtil.d(" Controller Enable");
        LogUtil.d("    Pause : " + mAvailablePause);
        if (mPlayControllers != null) {
            LogUtil.d("    Fwd   : " + mPlayControllers.getControllerVisible(PlayControllers.Controller.Fwd));
            LogUtil.d("    Rwd   : " + mPlayControllers.getControllerVisible(PlayControllers.Controller.Rwd));
        }
        LogUtil.d("    AddToFavorite : " + addToFavorite);
    }

    /**
     * Last.fm layout: pause allowed, play hidden, forward and stop shown and clickable, rewind
     * hidden and no favorite action.
     */
    private void setLastfmControllerEnable(NetUsbInfo shortcut, NetUsbStatus status) {
        mAvailablePause = true;
        setControlPlayVisibility(View.GONE);
        setControlPlayStatus(status.getPlayStatus());
        if (mPlayControllers != null) {
            mPlayControllers.setControllerClickable(PlayControllers.Controller.Fwd, true);
            setControlFwdVisibility(View.VISIBLE);
            mPlayControllers.setControllerClickable(PlayControllers.Controller.Stop, true);
            setControlStopVisibility(View.VISIBLE);
            mPlayControllers.setControllerClickable(PlayControllers.Controller.Rwd, true);
            LogUtil.d("calling setControlRwdVisibility");
            setControlRwdVisibility(View.GONE);
        }
        Titlebar.ButtonType addToFavorite = Titlebar.ButtonType.Non;
        if (mFavoriteButton != null) {
            mFavoriteButton.setType(FavoriteButton.Type.Non);
        }

        LogUtil.d(" Controller Enable");
        LogUtil.d("    Pause : " + mAvailablePause);
        if (mPlayControllers != null) {
            LogUtil.d("    Fwd   : " + mPlayControllers.getControllerVisible(PlayControllers.Controller.Fwd));
            LogUtil.d("    Rwd   : " + mPlayControllers.getControllerVisible(PlayControllers.Controller.Rwd));
        }
        LogUtil.d("    AddToFavorite : " + addToFavorite);
    }

    /**
     * Stopped default: no favorite action, all four transport buttons invisible, an empty info
     * line and default art. The menus are then refreshed from the stored status.
     */
    private void setDefaultInfo() {
        if (mFavoriteButton != null) {
            mFavoriteButton.setType(FavoriteButton.Type.Non);
        }
        setControlPlayVisibility(View.INVISIBLE);
        setControlStopVisibility(View.INVISIBLE);
        setControlFwdVisibility(View.INVISIBLE);
        LogUtil.d("calling setControlRwdVisibility");
        setControlRwdVisibility(View.INVISIBLE);
        setContentInfoLine("");
        setCoverArtImageDefault(false);
        updateSpotifyTrackMenu();
        updatePandoraTrackMenu();
        updatePandoraThumbs();
        updateRepeatShuffle();
    }

    /**
     * After resume the transport buttons stay hidden until the next status lays them out again.
     */
    @Override
    public void onResume() {
        super.onResume();
        setControlPlayVisibility(View.INVISIBLE);
        setControlStopVisibility(View.INVISIBLE);
        setControlFwdVisibility(View.INVISIBLE);
        LogUtil.d("calling setControlRwdVisibility");
        setControlRwdVisibility(View.INVISIBLE);
    }

    /**
     * Returns the mapped name of the playing content, or null before any status or for an unmapped
     * id; both USB ids give "USB".
     */
    @Override
    protected String getCurrentFuncName() {
        if (mNetworkStatus != null) {
            int playContents = mNetworkStatus.getPlayContents();
            if (sPlayContentsMap.containsKey(playContents)) {
                return sPlayContentsMap.get(playContents);
            }
        }
        return null;
    }

    @Override
    protected void onPrepareCallFavorite(FavoriteListItem item) {
    }

    /**
     * Turns a touch on forward or rewind into either a short skip or a long seek. ACTION_DOWN arms
     * a 1500 ms timer, and if it fires the long seek starts and mIsActiveUsbFwdRwd is set. On
     * ACTION_UP an active seek is ended, otherwise fwd or rwd is sent, while ACTION_CANCEL without
     * a long press sends nothing. Returning false lets the view continue its own touch handling.
     */
    private class ControlLongFwdRwdTouchListener implements View.OnTouchListener {

        private static final int DELAY_LONG_PRESS_CHECK = 1500; //ms
        private boolean mIsFf = false;

        @Override
        public boolean onTouch(View v, MotionEvent event) {

            // The touched button is worked out on every event, so one listener type serves both
            // forward and rewind.
            if (mPlayControllers != null) {
                PlayControllers.Controller controller = mPlayControllers.getController(v);
                mIsFf = (controller == PlayControllers.Controller.Fwd);
            }

            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.d("FF/REW Button Pressed!");
                // A leftover timer from an earlier press is cancelled and the active flag cleared
                // before a new timer is armed.
                if (mFwdRwdLongTouchTimer != null) {
                    mFwdRwdLongTouchTimer.cancel();
                    mFwdRwdLongTouchTimer = null;
                    mIsActiveUsbFwdRwd = false;
                }
                mFwdRwdLongTouchTimer = new Timer();
                mFwdRwdLongTouchTimer.schedule(new FwdRwdLongTouchTask(),
                        DELAY_LONG_PRESS_CHECK);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LogUtil.d("FF/REW Button Up/Cancel!");
                if (mFwdRwdLongTouchTimer != null) {
                    mFwdRwdLongTouchTimer.cancel();
                    mFwdRwdLongTouchTimer = null;
                }
                if (mIsActiveUsbFwdRwd) {
                    endFwdRwd();
                    mIsActiveUsbFwdRwd = false;
                } else {
                    if (event.getAction() != MotionEvent.ACTION_CANCEL) {
                        if (mIsFf) {
                            fwd();
                        } else {
                            rwd();
                        }
                    }
                }
                break;
            }
            return false;
        }

        final NetUsbPlayer getOuter() {
            return NetUsbPlayer.this;
        }

        /**
         * Runs on the Timer thread, not the UI thread. It calls startFwd or startRwd on the outer
         * player and then marks the long seek active.
         */
        private class FwdRwdLongTouchTask extends TimerTask {
            @Override
            public void run() {
                LogUtil.d("FwdRwdLongTouchTask run!");
                if (mIsFf) {
                    getOuter().startFwd();
                } else {
                    getOuter().startRwd();
                }

                mIsActiveUsbFwdRwd = true;
            }
        }
    }

}
