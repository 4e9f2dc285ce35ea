package com.zendanor.remoteapp.service;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.TextUtils;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.DlnaManagerService.Connection;
import com.zendanor.remoteapp.service.localcontents.LocalContentDirectory;
import com.zendanor.remoteapp.service.localcontents.LocalContentInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.ContentsList;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.NotificationStatusBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Player state is kept in plain fields, and most of it is read and written inside handleMessage
 * while mLockObject is held. onPlayStatusChanged and onPlayPositionChanged hand part of their work
 * back as messages, so that this work also runs inside handleMessage.
 */
final class ContentPlayerManagerImpl extends AbsContentPlayerManagerImpl {

    // Searching content
    private static final int SEARCH_WAIT = 2000;
    /**
     * Search results are stored under this URI and browse results under CONTENT_URI, so each kind
     * is queried and deleted on its own; mIsSearchList decides which one getContentInfo and
     * getSortType read.
     */
    private static final Uri SEARCH_CONTENT_URI = ServerContentProvider.SEARCH_CONTENT_URI;
    /**
     * startSearchContentList sets this to true and startGetContentList sets it to false. With
     * true, getContentInfo also reads column 13 (search_kind), which only the search projection
     * has.
     */
    private boolean mIsSearchList = false;

    /**
     * Tolerance at the end of a track, in the units of the play position. In autoPlayingImpl, a
     * STOP with duration 200 at position 150 leaves 50 > 7, so auto play ends. At position 195
     * only 5 is left, so the item counts as finished and the next one plays.
     */
    private static final int PLAY_ENDTIME_TERM = 7;
    /**
     * The native set-content calls return this value on success, and setNextContent counts a next
     * track as accepted only for this value.
     */
    private static final int RET_OK = 0;
    /**
     * Message code 0. handleMessage also uses a SERVER_NOTIFY message without an object as the
     * retry trigger while the connection is expired, so that is the only kind of message with this
     * code that carries no object.
     */
    private static final int SERVER_NOTIFY = 0;
    /**
     * Upper limit on status polling attempts. With the 250 ms wait, a renderer that never answers
     * costs about 10 × 250 = 2500 ms of sleep on the calling thread.
     */
    private static final int MAX_LOOP_COUNT = 10;
    /**
     * autoPlayingPlay treats only this return value as a failure. Any other value, RET_OK
     * included, goes on to the play loop.
     */
    private static final int SET_CONTENT_RESULT_NG = 1;
    private static final int SET_CONTENT_RESULT_OK = 0;
    /**
     * Threshold for skipping back. A skip back requested at position 3 or earlier moves to the
     * previous item. One requested later, for example at 10, keeps the current item instead.
     */
    private static final int SKIP_JUDGMENT_POSITION = 3;

    // AutoPlaying
    private boolean mIsSkipMinus = false;
    /**
     * Records which command this class last sent, so that the next status report is read as its
     * answer. Any value other than NON arms a timer (CLEAR_AUTO_PLAYING_REQUEST_STATUS) that
     * resets it to NON after CLEAR_AUTO_PLAYING_REQUEST_STATUS_INTERVAL ms. Play, pause, stop,
     * seek and skip do nothing in auto mode until it is NON again.
     */
    private int mAutoPlayingRequestStatus = AUTOPLAYING_STATUS_REQUEST_NON;
    /**
     * Request codes that are stored in mAutoPlayingRequestStatus. In autoPlayingImpl, the STOP
     * case uses them to tell a stop this class asked for (STOP, PLAYING_SKIP, SKIP) from one the
     * renderer reached on its own (the default branch, which advances the queue).
     */
    private static final int AUTOPLAYING_STATUS_REQUEST_PLAYING_SKIP = 7;
    private static final int AUTOPLAYING_STATUS_REQUEST_SKIP = 6;
    private static final int AUTOPLAYING_STATUS_REQUEST_AUTOPLAY = 5;
    private static final int AUTOPLAYING_STATUS_REQUEST_PAUSE = 4;
    private static final int AUTOPLAYING_STATUS_REQUEST_SEEK = 3;
    private static final int AUTOPLAYING_STATUS_REQUEST_STOP = 2;
    private static final int AUTOPLAYING_STATUS_REQUEST_PLAY = 1;
    private static final int AUTOPLAYING_STATUS_REQUEST_NON = 0;
    /**
     * In milliseconds. setAutoPlayingRequestStatusClearTimer restarts the timer every time a value
     * other than NON is stored, so the 3000 ms are counted from the latest request, not the first.
     */
    private static final int CLEAR_AUTO_PLAYING_REQUEST_STATUS_INTERVAL = 3000;

    /**
     * True from stateMonitoring until endStateMonitoringImpl or stopAutoPlaying ends native
     * monitoring. The forced end path and stopAutoPlaying end monitoring only while this is true.
     */
    private boolean mIsMonitoring = false;
    /**
     * For photo content, this decides two things: whether a PLAY status schedules the timed stop
     * (mRunAutoPlaying) or pauses virtually, and whether changeActionsForPhoto offers Pause or
     * Play. setContentImpl starts with false and startPlayQueueImpl with true.
     */
    private boolean mIsPhotoSlideShow = false;
    /**
     * Set when status 3 (transitioning) is handled, whether the renderer reported it or
     * onPlayPositionChanged inferred it. On a gapless renderer, the next PLAY status then tells
     * autoPlayingImpl that the queued next item has started.
     */
    private boolean mIsTransitioning = false;
    /**
     * One-shot flag. The start paths pick the current content id themselves and set this flag, so
     * the first setAutoPlayingContent call that follows keeps that id instead of advancing, and
     * clears the flag.
     */
    private boolean mIsSettedContentIndex = false;
    private String mSortType = "sort_title";
    /**
     * The latest position and duration. Only the PLAY_POSITION message writes them, on the handler
     * thread, and autoPlayingPlay resets both to 0 before it sets new content.
     * requeatPlayPositionImpr replays them, and the end-of-track check in autoPlayingImpl reads
     * them.
     */
    private int mCurrentPosition = 0;
    /**
     * The position and play status from the previous report. onPlayPositionChanged compares them
     * with the current report to detect a change of track on a gapless renderer.
     */
    private int mCurrentOldPosition = 0;
    private int mCurrentOldPlayStatus;
    private int mCurrentDuration = 0;
    /**
     * Position captured when a skip is requested. setAutoPlayingContent compares it with
     * SKIP_JUDGMENT_POSITION and then sets it back to 0, so each value is used for one choice
     * only.
     */
    private int mSkipPosition = 0;
    /**
     * Queue id that setNextContent last computed as the next track, starting at -1.
     * onPlayPositionChanged only infers a track change while it differs from INVALID_CONTENTID.
     */
    private int mNextContentId = -1;
    /**
     * Content info of mNextContentId. It becomes mContentInfo when autoPlayingImpl confirms a
     * gapless change, and skipImpl reads its extension.
     */
    private ContentInfo mNextContentInfo = null;
    /**
     * Number of startStateMonitoring requests not yet ended. Native monitoring starts on the step
     * from 0 to 1. A non-forced end stops it when the count returns to 0 and auto play is off, and
     * a forced end resets the count to 0.
     */
    private int mMonitoringCount = 0;
    /**
     * Zone passed to the status, volume, mute and play-zone calls. stateMonitoring refreshes it
     * from the renderer's control zone for renderers that are not third-party; otherwise it keeps
     * its value, which starts at 1.
     */
    private int mSelectedZone = 1;
    /**
     * Zone last applied with JNI_setPlayZone. It starts at 0, so with zone 1 selected, the first
     * autoPlayingPlay on a renderer whose api version is above 100 sets the zone.
     */
    private int mCurrentSetZone = 0;
    /**
     * True from the moment content is set until its first PLAY status is handled. While it is
     * true, a PLAY on a gapless renderer only queues the following item, error 11 ends auto play
     * instead of moving on, and onPlayPositionChanged takes the position as a new baseline.
     */
    private boolean mIsFirstSet = false;
    /**
     * requeatPlayPosition writes this before its message is handled, and onPlayPositionChanged
     * reads it. When it is false, positions are still stored but are not passed to listeners.
     */
    private volatile boolean mIsNeedPlayPosition = false;
    /**
     * Capability that setRenderer reads from the renderer's net/USB source shortcut. While it is
     * false, setNextContent returns at once and no next track is queued.
     */
    private boolean mIsSupportedGapless = false;
    /**
     * Whether the renderer accepted the last next track. skipImpl sends the native next command
     * for a forward skip only while this is true; every new renderer starts with false.
     */
    private boolean mIsLastSetNextContentSuccessful = false;
    /**
     * Set after a seek is sent, so that onPlayPositionChanged does not read the jump in position
     * as a track change. In auto play, the next PLAY status clears it.
     */
    private boolean mIsSeeked = false;


    // native method 
    private native int JNI_getZoneLiteStatus(String rendererUdn, int selectedZone);


    private native void JNI_addServerNotifyListener();

    private native void JNI_endStateMonitoring();

    private native int JNI_favorites(String rendererUdn);

    /**
     * May return null. getContent calls it up to 10 times in a row without waiting.
     */
    private native ContentInfo JNI_getContent(String rendererUdn, String ipAddress, boolean selectedZoneAvr);

    private native ContentsList JNI_getContentList(String serverUdn, String objectId, int offset, int count,
            String filter);

    /**
     * Returns null when no status is available. Every caller here retries it in a loop that sleeps
     * GETCONTENTPLAYERSTATUS_WAIT between tries.
     */
    private native ContentPlayerStatus JNI_getContentPlayerStatus(String rendererUdn, int zone,
            boolean selectedZoneAvr, boolean flag);

    private native ServerInfo[] JNI_getServerList();

    private native boolean JNI_next(String rendererUdn);

    private native boolean JNI_pause(String rendererUdn);

    private native void JNI_pauseStateMonitoring();

    private native boolean JNI_play(String rendererUdn);

    private native boolean JNI_previous(String rendererUdn);

    private native void JNI_refreshDmsInfoList();

    private native void JNI_removeServerNotifyListener();

    private native void JNI_resumeStateMonitoring();

    private native ContentsList JNI_searchContentList(String serverUdn, String objectId, int offset, int count,
            String filter, String key, int kind);

    private native void JNI_seek(String rendererUdn, int second);

    /**
     * setNextContent calls this when no next item exists, instead of setting one.
     */
    private native int JNI_setClearNextContent(String rendererUdn);

    private native int JNI_setContent(String rendererUdn, String serverUdn, String objectId);

    private native int JNI_setLocalContent(String rendererUdn, String publishUri, String metadataXml);

    private native boolean JNI_setMute(String rendererUdn, int zone, boolean mute, boolean selectedZoneAvr);

    private native int JNI_setNextContent(String rendererUdn, String serverUdn, String objectId);

    private native int JNI_setNextLocalContent(String rendererUdn, String publishUri, String metadataXml);

    private native boolean JNI_setPlayZone(String rendererUdn, String zone);

    private native int JNI_setSendCommand(String rendererUdn, String command, String param, int value);

    private native void JNI_setVolume(String rendererUdn, int zone, String volume, boolean selectedZoneAvr);

    /**
     * Receives this instance as its object argument. stateMonitoring calls it only after it has
     * tried to fetch a first status.
     */
    private native void JNI_startStateMonitoring(String rendererUdn, Object object, boolean selectedZoneAvr);

    private native boolean JNI_stop(String rendererUdn);

    /**
     * stateMonitoring's first start passes true, and every path that ends monitoring passes false
     * first.
     */
    private native void JNI_requeatPlayPosition(boolean GetPosition);


    private native ParamStatus JNI_GetExternalControl(String rendererUdn, String mode);


    /**
     * The last connection state given to sendServerNotify. A delayed disconnect report is dropped
     * if a later connect has set this back to true by the time the wait ends.
     */
    private boolean mIsConnectingServer = false;

    /**
     * Milliseconds to sleep between status attempts in the three polling loops.
     */
    private static final int GETCONTENTPLAYERSTATUS_WAIT = 250;

    // Runnable Auto playing slide show 
    private Runnable mRunAutoPlaying = new Runnable() {

        // autoPlayingImpl posts this after the slide-show interval when a photo starts playing.
        // The stop it sends comes back as a STOP status and goes through autoPlayingImpl like any
        // other. Every path that changes, pauses or stops photo content removes it again first.
        @Override
        public void run() {
            LogUtil.d("[PHOTO]Event : PLAY_STATUS_STOP");
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                String rendererUdn = rendererInfo.getUdn();
                JNI_stop(rendererUdn);
            }
        }
    };


    /**
     * mContext is kept as a field here as well as being passed up. getContentInfo, getSortType,
     * the wake lock and the notification helpers all use it.
     */
    ContentPlayerManagerImpl(Looper looper, Context context, LocalContentsServer server) {
        super(looper, context, server);

        mContext = context;
    }

    /**
     * Teardown order: auto play is left without reporting a stop status, any running list task is
     * cancelled, and a forced END_MONITORING is queued. That message ends monitoring if it is
     * still running and resets the count to 0.
     */
    @Override
    public void finishManager() {
        stopAutoPlaying(true, false, false);
        cancelContentInfoTaskIfRunning();
        endStateMonitoring(true);
    }

    /**
     * A counted request: only the first START_MONITORING while the count is 0 starts native
     * monitoring, and each request needs its own matching endStateMonitoring.
     */
    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        sendMessage(START_MONITORING, 0, 0, null);
    }

    /**
     * Resuming and pausing go straight to native code on the handler thread. They leave
     * mMonitoringCount and mIsMonitoring unchanged.
     */
    @Override
    void resumeStateMonitoring() {
        LogUtil.IN();
        sendMessage(RESUME_MONITORING, 0, 0, null);
    }

    @Override
    void pauseStateMonitoring() {
        LogUtil.IN();
        sendMessage(PAUSE_MONITORING, 0, 0, null);
    }

    /**
     * A non-forced end lowers the count. Monitoring stops only when the count reaches 0 while auto
     * play is off.
     */
    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        endStateMonitoring(false);
    }

    /**
     * Monitorを止める時に呼ばれる
     * 
     * @param force
     */
    private void endStateMonitoring(boolean force) {
        LogUtil.d("endStateMonitoring :" + force);
        // force travels as the Boolean message object, and endStateMonitoringImpl unboxes it.
        sendMessage(END_MONITORING, 0, 0, force);
    }

    /**
     * Does nothing while no status has been obtained, and in that case no auto-play message is
     * posted either. In auto mode the status is also posted as AUTO_PLAYING, so that
     * autoPlayingImpl runs on the handler thread.
     */
    void onPlayStatusChanged(int playStatus) {
        LogUtil.IN();
        if (mContentPlayerStatus != null) {
            LogUtil.d("status=" + playStatus);
            mContentPlayerStatus.setPlayStatus(playStatus);

            if (mAutoPlayingMode != AUTOPLAYING_MODE_NON) {
                sendMessage(AUTO_PLAYING, playStatus, 0, null);
            }

            // Notification Icon
            if (playStatus == 2
                    || playStatus == 8
                    || playStatus == 4
                    || playStatus == 11) {
                // Status 2 (stop), 8 (return stop), 4 (no media present) and 11 (error occurred),
                // as autoPlayingImpl's log lines name them, remove the playing indicator from the
                // status bar.
                dismissNotificationIcon();
            }

            // On gapless renderers, a pause (1) makes the next position report a new baseline, so
            // the jump after resuming is not read as a track change. It also makes the next PLAY
            // status queue the following item again.
            if (mIsSupportedGapless) {
                if (playStatus == 1) {
                    mIsFirstSet = true;

                }
            }
            // Listeners are called while their list is locked, so the list cannot change during
            // the loop.
            synchronized (mContentPlayerListeners) {
                for (ContentPlayerListener listener : mContentPlayerListeners) {
                    if (listener != null) {
                        listener.onStatusChanged(playStatus);
                    }
                }
            }
        }
        LogUtil.OUT();
    }

    /**
     * Stores the actions the renderer offers, reshapes them for photo content, and passes the
     * result to listeners.
     */
    void onPlayActions(String actionsStr) {
        if (mContentPlayerStatus != null) {
            LogUtil.d("actions=" + actionsStr);
            if (mAutoPlayingRequestStatus == AUTOPLAYING_STATUS_REQUEST_AUTOPLAY) {
                // isPlayOk reflects the actions stored before this update, because setPlayActions
                // only runs after this check. So a PLAY message is posted only when Play appears
                // for the first time after autoPlayingPlay.
                boolean isPlayOk = false;
                for (String action : mContentPlayerStatus.getPlayActions()) {
                    if (action.equalsIgnoreCase("Play")) {
                        isPlayOk = true;
                        break;
                    }
                }
                // Play only when the "Play" action has just become available
                if (!isPlayOk && actionsStr.contains("Play")) {
                    sendMessage(PLAY, 0, 0, null);
                }
            }
            mContentPlayerStatus.setPlayActions(actionsStr);
            // For photo content, the renderer's Play, Stop and Pause actions are replaced by a
            // single Play or Pause that follows the slide-show state.
            boolean isChaneAction = isPhotoContent();
            if (isChaneAction) {
                List<String> actions = changeActionsForPhoto(mContentPlayerStatus.getPlayActions(), mIsPhotoSlideShow);
                mContentPlayerStatus.setPlayActions(actions);
            }
            synchronized (mContentPlayerListeners) {
                for (ContentPlayerListener listener : mContentPlayerListeners) {
                    if (listener != null) {
                        listener.onPlayActionsChanged(mContentPlayerStatus.getPlayActions());
                    }
                }
            }
        }
    }

    void onVolumeChanged(String volumeStr) {
        // -999.0 is what gets stored and passed on when the string cannot be parsed, for example a
        // null or non-numeric string such as "abc", because both exceptions are caught here.
        float volume = -999.0F;
        try {
            volume = Float.valueOf(volumeStr);
        } catch (Exception e) {
            LogUtil.w("NumberFormatException(volume : " + volumeStr + ")!");
        }
        if (mContentPlayerStatus != null) {
            LogUtil.d("volume=" + volume);
            mContentPlayerStatus.setVolume(volume);
            synchronized (mContentPlayerListeners) {
                for (ContentPlayerListener listener : mContentPlayerListeners) {
                    if (listener != null) {
                        listener.onVolumeChanged(volume);
                    }
                }
            }
        }
    }

    void onMuteChanged(boolean mute) {
        // 値をサービスの持つステータスに反映する
        if (mContentPlayerStatus != null) {
            LogUtil.d("mute=" + mute);
            mContentPlayerStatus.setMute(mute);
            synchronized (mContentPlayerListeners) {
                for (ContentPlayerListener listener : mContentPlayerListeners) {
                    if (listener != null) {
                        listener.onMuteChanged(mute);
                    }
                }
            }
        }
    }

    void onPlayPositionChanged(int position, int duration) {
        // 値をサービスの持つステータスに反映する
        if (mContentPlayerStatus != null) {
            mContentPlayerStatus.setPlayPosition(position);
            // Also posted as PLAY_POSITION, so that mCurrentPosition and mCurrentDuration are
            // written on the handler thread.
            sendMessage(PLAY_POSITION, position, duration, null);
            if (mIsNeedPlayPosition) {
                synchronized (mContentPlayerListeners) {
                    for (ContentPlayerListener listener : mContentPlayerListeners) {
                        if (listener != null) {
                            listener.onPositionChanged(position, duration);
                        }
                    }
                }
            }
            // A position moving backwards while playing means the renderer moved on to the next track
            if (mIsFirstSet) {
                // Right after content is set, or after a pause on a gapless renderer, the report
                // only becomes the baseline and nothing is inferred from it.
                mCurrentOldPosition = position;
                mCurrentOldPlayStatus = mContentPlayerStatus.getPlayStatus();
            } else if (mCurrentOldPlayStatus == 0) {
                // Example: the previous report was 240 while playing, the new one is 2, a next
                // item is queued and no seek is pending. The status becomes 3 and mIsTransitioning
                // is set, and AUTO_PLAYING 3 is posted because of the call above.
                if (mCurrentOldPosition > position
                        && mContentPlayerStatus.getPlayStatus() == 0
                        && mNextContentId != INVALID_CONTENTID && !mIsSeeked) {
                    mContentPlayerStatus.setPlayStatus(3);
                    onPlayStatusChanged(3);
                    mIsTransitioning = true;
                }
            } else if (mCurrentOldPlayStatus == 3) {
                // The next report that does not go backward ends the inferred transition. Status 0
                // is reported, and autoPlayingImpl handles it as the start of the queued item.
                if (mCurrentOldPosition <= position &&
                        mContentPlayerStatus.getPlayStatus() == 3 && !mIsSeeked) {
                    mContentPlayerStatus.setPlayStatus(0);
                    onPlayStatusChanged(0);
                }
            }
            // Stored after the checks, so each report is compared only with the one just before
            // it; the status read here may be the one just set above.
            mCurrentOldPosition = position;
            mCurrentOldPlayStatus = mContentPlayerStatus.getPlayStatus();
        }
    }

    /**
     * Listeners get every network notice at once. Only notices for the browsed server (arg1 0) or
     * the playing server (arg1 1) become SERVER_NOTIFY messages, with the connection state boxed
     * as the message object.
     */
    @Override
    void onServerNotify(String udn, boolean connection) {
        synchronized (mContentPlayerListeners) {
            for (ContentPlayerListener listener : mContentPlayerListeners) {
                if (listener != null) {
                    listener.onSsdpNotify(udn, connection);
                }
            }
        }
        // connectionがfalseの時は一定時間は処理をしない
        if (ServerInfo.isEquealUdn(mServerInfo, udn)) {
            LogUtil.d("Server udn=" + udn + " : connection=" + connection);
            sendMessage(SERVER_NOTIFY, 0, 0, connection);
        }
        if (ServerInfo.isEquealUdn(mPlayingServerInfo, udn)) {
            LogUtil.d("Playing server : udn=" + udn + " : connection=" + connection);
            sendMessage(SERVER_NOTIFY, 1, 0, connection);
        }
    }

    /**
     * Any monitoring error report is treated as status 4 (no media present), whatever the error
     * flag says. In auto play, this posts status 4, and autoPlayingImpl handles it by stopping
     * auto play.
     */
    void onMonitoringErrorNotify(String rendererUdn, boolean error) {
        LogUtil.d("onMonitoringErrorNotify udn:" + rendererUdn + ",error:" + error);
        if (mContentPlayerStatus != null) {
            mContentPlayerStatus.setPlayStatus(4);
        }

        if (mAutoPlayingMode != AUTOPLAYING_MODE_NON) {
            sendMessage(AUTO_PLAYING, 4, 0, null);
        }
        dismissNotificationIcon();

        synchronized (mContentPlayerListeners) {
            for (ContentPlayerListener listener : mContentPlayerListeners) {
                if (listener != null) {
                    listener.onStatusChanged(4);
                }
            }
        }
    }

    /**
     * A blocking call made under mLockObject, so it waits until handleMessage has finished the
     * message it is working on. The connection timeout count only covers the native call.
     */
    @Override
    ServerInfo[] getServerList() {
        synchronized (mLockObject) {
            Connection connection = startConnectionTimeoutCount();
            ServerInfo[] ret = JNI_getServerList();
            cancelConnectionTimeoutCount(connection);
            return ret;
        }
    }

    @Override
    ServerInfo getServer() {
        return mServerInfo;
    }

    /**
     * The root id and filter are stored in fields before the message is posted; a null filter
     * becomes an empty string. Any running content info task is cancelled first.
     */
    @Override
    void startGetContentList(String objectId, String filter) {
        LogUtil.IN();

        mRootObjectId = objectId;
        cancelContentInfoTaskIfRunning();

        mIsSearchList = false;

        mFilter = (filter != null) ? filter : "";
        sendMessage(START_GET_CONTENT_LIST, 0, 0, objectId);
    }

    @Override
    void stopGetContentList() {
        LogUtil.IN();
        cancelContentInfoTaskIfRunning();
    }

    /**
     * A null key or filter becomes an empty string. The kinds array is stored as it is, and
     * startSearchContentListImpl reads it later on the handler thread.
     */
    @Override
    void startSearchContentList(String objectId, String filter, String key,
            int[] searchKinds) {
        LogUtil.IN();
        cancelContentInfoTaskIfRunning();

        mIsSearchList = true;

        mFilter = (filter != null) ? filter : "";
        mKey = (key != null) ? key : "";
        mSearchKinds = searchKinds;
        sendMessage(START_SEARCH_CONTENT_LIST, 0, 0, objectId);
    }

    @Override
    void stopSearchContentList() {
        cancelContentInfoTaskIfRunning();
    }

    /**
     * Returns null when no renderer is set or the connection is expired. It returns the content
     * auto play stored in mContentInfo if there is one. Otherwise it asks the renderer up to 10
     * times with no wait, and does not store the result.
     */
    @Override
    ContentInfo getContent() {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo == null) {
            return null;
        }
        synchronized (mLockObject) {
            if (getExpired()) {
                return null;
            }
            if (mContentInfo != null) {
                return mContentInfo;
            }
            ContentInfo info = null;
            Connection connection = startConnectionTimeoutCount();
            int retry = 10;
            while (info == null && retry != 0) {
                info = JNI_getContent(rendererInfo.getUdn(), rendererInfo.getIpAddress(),
                        rendererInfo.isTypeAvReceiver());
                retry--;
            }
            cancelConnectionTimeoutCount(connection);
            if (info == null) {
                LogUtil.w("mContentInfo(from jni) is null");
            } else {
                LogUtil.d("artist=" + info.getArtistName() + ", album=" + info.getAlbumName()
                        + ", title=" + info.getTitle());
            }
            return info;
        }
    }

    /**
     * The answer arrives asynchronously through each listener's onNotifyStatusObtained, not as a
     * return value.
     */
    @Override
    public void requestContentPlayerStatus() {
        LogUtil.IN();
        sendMessage(REQUEST_STATUS, 0, 0, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ContentPlayerStatus getContentPlayerStatus(boolean isAccess) {
        LogUtil.IN();
        // With true, the renderer is polled synchronously under mLockObject, up to 10 tries 250 ms
        // apart, stopping early when connection.flag turns false, and mContentPlayerStatus is left
        // unchanged. With false, the cached object itself is returned, so later callbacks keep
        // changing it.
        if (isAccess) {
            synchronized (mLockObject) {
                ContentPlayerStatus status = null;
                Connection connection = startConnectionTimeoutCount();
                RendererInfo renderer = getRendererInfo();
                if (renderer != null) {
                    String udn = renderer.getUdn();
                    int retry = MAX_LOOP_COUNT;
                    while (status == null && connection.flag && retry > 0) {
                        boolean isAVTransport = renderer.getModelType() != RendererInfo.MODEL_TYPE_THIRD_PARTY;
                        status = JNI_getContentPlayerStatus(udn, mSelectedZone, isAVTransport, false);
                        retry--;
                        if (status == null) {
                            // WAIT後リトライ
                            try {
                                Thread.sleep(GETCONTENTPLAYERSTATUS_WAIT);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                cancelConnectionTimeoutCount(connection);
                return status;
            }
        } else {
            // mContentPlayerStatus返す
            return mContentPlayerStatus;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void requeatPlayPosition(boolean isNeed) {
        LogUtil.d("requeatPlayPosition GetPosition=" + isNeed);
        // Set before posting, so that listeners start or stop receiving positions straight away.
        // REQUEST_PLAYPOSITION replays the last known position when the flag is true.
        mIsNeedPlayPosition = isNeed;
        sendMessage(REQUEST_PLAYPOSITION, 0, 0, isNeed);
    }


    @Override
    ParamStatus getExternalControl(boolean sendMessage) {
        // Returns null when the connection is expired or no renderer is set. Otherwise the
        // renderer's external-control "mode" is read synchronously under mLockObject.
        LogUtil.IN();
        synchronized (mLockObject) {
            if (getExpired()) {
                return null;
            }
            ParamStatus info = null;
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                Connection connection = startConnectionTimeoutCount();
                info = JNI_GetExternalControl(rendererInfo.getUdn(), "mode");
                cancelConnectionTimeoutCount(connection);
            }
            return info;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setRenderer(RendererInfo rendererInfo) {
        LogUtil.IN();
        super.setRenderer(rendererInfo);
        // Gapless support is reset for every new renderer. It is turned on only when the
        // renderer's net/USB source shortcut ("Media Server" for AV receivers, "Music Server"
        // otherwise) reports it.
        mIsSupportedGapless = false;
        if (rendererInfo != null) {
            String functionName = rendererInfo.isTypeAvReceiver() ? "Media Server" : "Music Server";

            ShortcutInfo shortcut = rendererInfo.getShortcutByFunctionName(1, ShortcutInfo.CATEGORY_SOURCE, functionName);
            if (shortcut != null && shortcut instanceof NetUsbInfo) {
                mIsSupportedGapless = ((NetUsbInfo) shortcut).isEnableGapless();
            }
        }
        LogUtil.d("SupportedGapless : " + mIsSupportedGapless);

        // A next track queued on the old renderer no longer counts, so forward skips use
        // executeSkip until setNextContent succeeds on the new one.
        mIsLastSetNextContentSuccessful = false;
        // handleMessage runs SET_RENDERER even while the connection is expired, so monitoring
        // moves to the new renderer without waiting.
        sendMessage(SET_RENDERER, 0, 0, null);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    void setServer(ServerInfo serverInfo) {
        LogUtil.d("setServer : " + serverInfo);
        if (serverInfo != null) {
            LogUtil.d("setServer udn: " + serverInfo.getUdn());
        }

        // The same UDN as the current server leaves everything unchanged, including the stored
        // server content.
        if (mServerInfo != null && serverInfo != null
                && DMUtil.isEqualString(serverInfo.getUdn(), mServerInfo.getUdn())) {
            return;
        }

        // The stored content is reset only when both the new and the old server are remote. A
        // switch to or from the local server keeps it.
        if (!isLocalServer(serverInfo) && isLocalServer(serverInfo) == isLocalServer(mServerInfo)) {
            super.initServerContent(isLocalServer(serverInfo));
        }

        mServerInfo = serverInfo;

        LogUtil.d("setServer complete");
    }

    /**
     * プレイリスト再生に用いるbooleanとプレイリストIDを設定する。
     * 
     * @param isLocal
     * @param playlistId
     */
    @Override
    void setPlaylist(boolean isLocal, int playlistId) {
        mIsPlayListLocal = isLocal;
        // Playlist id 0 means no playlist is playing. getContentInfo then reads the provider table
        // instead of the playlist store.
        if (playlistId == 0) {
            mIsPlaylistPlaying = false;
        } else {
            mIsPlaylistPlaying = true;
        }
        mPlaylistId = playlistId;
    }

    @Override
    boolean checkContent(String objectId) {
        LogUtil.IN();
        return true;
    }

    @Override
    void setContent(String objectId) {
        LogUtil.IN();
        cancelContentInfoTaskIfRunning();
        // The object id is resolved later, on the handler thread, by setContentImpl, after any
        // list loading has been cancelled.
        sendMessage(SET_CONTENT, 0, 0, objectId);
    }

    @Override
    public int getPlayingQueueContentId() {
        return getCurrentContentId();
    }

    @Override
    public ContentInfo getPlayingQueueContentInfo() {
        int currentContentId = getCurrentContentId();
        return mQueueManager.getPlayingQueueContentInfo(currentContentId);
    }

    @Override
    public void startPlayQueue(boolean isLocal, int id) {
        LogUtil.d("local :" + isLocal + ", id:" + id);
        // Always asks for the playing list to be refreshed before the queue starts.
        startPlayQueue(isLocal, id, true);
    }

    @Override
    void play() {
        LogUtil.IN();
        sendMessage(PLAY, 0, 0, null);
    }

    @Override
    void pause() {
        LogUtil.IN();
        sendMessage(PAUSE, 0, 0, null);
    }

    @Override
    void stop() {
        LogUtil.IN();
        sendMessage(STOP, 0, 0, null);
    }

    @Override
    void skip(int type) {
        LogUtil.IN();
        if (type == 0) {
            // Skipping back seeks to the top of the current content
            sendMessage(RESTART_PLAY, type, 0, null);
        } else {
            sendMessage(SKIP, type, 0, null);
        }
    }

    @Override
    void seek(int second) {
        LogUtil.IN();
        sendMessage(SEEK, second, 0, null);
    }

    @Override
    void setVolume(float volume) {
        LogUtil.IN();
        sendMessage(VOLUME, 0, 0, volume);
    }

    @Override
    void setMute(boolean mute) {
        LogUtil.IN();
        sendMessage(MUTE, 0, 0, mute);
    }

    /**
     * The mode goes in arg1 and the local flag is the message object. setRepeatModeImpl queues the
     * next gapless track again only when the mode actually changed.
     */
    @Override
    void setRepeatMode(boolean isLocal, int repeatMode) {
        LogUtil.IN();
        sendMessage(REPEAT_MODE, repeatMode, 0, isLocal);
    }

    @Override
    int getRepeatMode(boolean isLocal) {
        return mQueueManager.getQueueRepeatMode(isLocal);
    }

    @Override
    int getShuffleMode(boolean isLocal) {
        // The boolean shuffle state is reported as 1 or 0.
        return mQueueManager.isQueueShuffle(isLocal) ? 1 : 0;
    }

    /**
     * Plays a newly shuffled queue from its first item. startShuffle, by contrast, only turns
     * shuffle on for the queue that is already playing.
     */
    @Override
    void startShufflePlay(boolean isLocal) {
        LogUtil.IN();
        cancelContentInfoTaskIfRunning();
        sendMessage(START_SHUFFLE_PLAY, 0, 0, isLocal);
    }

    @Override
    void startShuffle(boolean isLocal) {
        LogUtil.IN();
        cancelContentInfoTaskIfRunning();
        sendMessage(START_SHUFFLE, 0, 0, isLocal);
    }

    /**
     * Runs on the caller's thread, not through a message. The next gapless track is queued again
     * only if shuffle was on before, because only then does the order of following items change.
     */
    @Override
    void stopShuffle(boolean isLocal) {
        LogUtil.IN();
        boolean oldShuffle = mQueueManager.isQueueShuffle(isLocal);
        mQueueManager.setQueueShuffle(isLocal, false);
        if (mIsSupportedGapless && oldShuffle) {
            setNextContent();
        }

        mIsSkipMinus = false;
    }

    /**
     * Runs synchronously. It returns the native result, or 0 when no renderer is set, and reports
     * command 0 as finished to listeners in either case.
     */
    @Override
    int favorites() {
        LogUtil.IN();
        int ret = 0;
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            ret = JNI_favorites(rendererInfo.getUdn());
        }
        synchronized (mContentPlayerListeners) {
            for (ContentPlayerListener listener : mContentPlayerListeners) {
                if (listener != null) {
                    listener.onPlayerCommandFinished(0);
                }
            }
        }
        return ret;
    }

    @Override
    void reloadDmsList() {
        LogUtil.IN();
        sendMessage(RELOAD_DMSLIST, 0, 0, null);
    }

    @Override
    ServerInfo getLocalServer() {
        return mLocalContentsServer.getServerInfo();
    }

    @Override
    void setServerToLocal() {
        setServer(getLocalServer());
    }


    @Override
    boolean isPlayingLocalServer() {
        return mQueueManager.isPlayingLocalServer();
    }


    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            final boolean expired = getExpired();
            // While the connection is expired, every message except SET_RENDERER and
            // END_MONITORING is copied onto mMessageStack, and a retry is posted for 1 s later.
            // The copy is needed because the looper recycles msg once this method returns.
            if (expired && msg.what != SET_RENDERER && msg.what != END_MONITORING) {
                // A bare retry trigger is not stacked itself, so repeated retries do not fill the
                // stack; each one just schedules the next retry.
                if (msg.what != SERVER_NOTIFY || msg.obj != null) {
                    // stackに入れるのみ
                    Message newMsg = new Message();
                    newMsg.copyFrom(msg);
                    mMessageStack.push(newMsg);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }
                // リトライ
                sendEmptyMessageDelayed(SERVER_NOTIFY, 1000L);
                return;
            }
            // SERVER_NOTIFY (0) doubles as the retry trigger posted above. The trigger carries no
            // object, is not stacked itself and only makes the stacked messages run.
            if (msg.what != SERVER_NOTIFY || msg.obj != null) {
                mMessageStack.push(msg);
            }
            for (Message message : mMessageStack) {
                // While expired, only the current message runs and the stacked ones wait.
                if (expired && message != msg) continue;
                LogUtil.i("Stack message.what=" + message.what);
                try {
                    Connection connection = startConnectionTimeoutCount();
                    switch (message.what) {
                        case START_MONITORING:
                            startStateMonitoringImpl(connection);
                            break;

                        case END_MONITORING:
                            endStateMonitoringImpl(connection, (Boolean) message.obj);
                            break;

                        case RESUME_MONITORING:
                            resumeStateMonitoringImpl(connection);
                            break;

                        case PAUSE_MONITORING:
                            pauseStateMonitoringImpl(connection);
                            break;

                        case SET_RENDERER:
                            setRendererImpl(connection);
                            break;

                        case SERVER_NOTIFY:
                            sendServerNotify(connection, (message.arg1 == 0) ? false : true,
                                    (boolean) message.obj);
                            break;

                        // List loading, search, setContent and startShuffle cancel the timeout
                        // count before their work and continue with the next message. This skips
                        // the cancel after the switch, so long work is not timed.
                        case START_GET_CONTENT_LIST:
                            cancelConnectionTimeoutCount(connection);
                            startGetContentListImpl((String) message.obj);
                            continue;

                        case START_SEARCH_CONTENT_LIST:
                            cancelConnectionTimeoutCount(connection);
                            startSearchContentListImpl((String) message.obj);
                            continue;

                        case REQUEST_STATUS:
                            requestContentPlayerStatusImpl(connection);
                            break;

                        case SET_CONTENT:
                            cancelConnectionTimeoutCount(connection);
                            setContentImpl((String) message.obj);
                            continue;

                        case PLAY:
                            playImpl(connection);
                            break;

                        case PAUSE:
                            pauseImpl(connection);
                            break;

                        case STOP:
                            stopImpl(connection);
                            break;

                        case SKIP:
                            skipImpl(connection, message.arg1);
                            break;

                        case SEEK:
                            seekImpl(connection, message.arg1);
                            break;

                        case VOLUME:
                            setVolumeImpl(connection, (float) message.obj);
                            break;

                        case MUTE:
                            setMuteImpl(connection, (boolean) message.obj);
                            break;

                        case START_SHUFFLE:
                            cancelConnectionTimeoutCount(connection);
                            startShuffleImpl((boolean) message.obj);
                            continue;

                        case AUTO_PLAYING:
                            autoPlayingImpl(connection, message.arg1);
                            break;

                        case RELOAD_DMSLIST:
                            reloadDmsInfoListimpl(connection);
                            break;
                        case CLEAR_AUTO_PLAYING_REQUEST_STATUS:
                            clearAutoPlayingRequestStatus();
                            break;

                        case REPEAT_MODE:
                            setRepeatModeImpl(connection, (boolean) message.obj, message.arg1);
                            break;

                        case PLAY_POSITION:
                            setPlayPosition(connection, message.arg1, message.arg2);
                            break;

                        // START_SHUFFLE_PLAY, unlike START_SHUFFLE, keeps the timeout count
                        // running while it works.
                        case START_SHUFFLE_PLAY:
                            startShufflePlayImpl((boolean) message.obj);
                            break;

                        case START_PLAY_QUEUE:
                            startPlayQueueImpl(connection, (boolean) message.obj, message.arg1,
                                    message.arg2 != 0);
                            break;

                        case REQUEST_PLAYPOSITION:
                            requeatPlayPositionImpr(connection, (boolean) message.obj);
                            break;

                        // Skipping back (type 0) is handled as a seek to second 0 of the current
                        // content.
                        case RESTART_PLAY:
                            seekImpl(connection, 0);
                            break;

                        default:
                            break;
                    }
                    // 正常に処理が終了したらTimerを切る
                    cancelConnectionTimeoutCount(connection);
                } catch (Exception e) {
                    LogUtil.w("handleMessage " + e);
                    e.printStackTrace();
                }
            }
            // While expired, only SET_RENDERER or END_MONITORING get this far; they are removed by
            // identity, and the waiting messages stay for the next retry. When not expired, every
            // stacked message has run, so the stack is emptied.
            if (expired) {
                mMessageStack.remove(msg);
            } else {
                mMessageStack.clear();
            }
        }
    }

    private void startStateMonitoringImpl(Connection connection) {
        LogUtil.d("[IN]:mMonitoringCount=" + mMonitoringCount);
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            // Only the step from 0 to 1 turns on position reporting and starts native monitoring.
            // A request made while no renderer is set is not counted at all.
            if (mMonitoringCount == 0) {
                JNI_requeatPlayPosition(true);
                stateMonitoring(connection, rendererInfo);
            }
            mMonitoringCount++;
        }
        LogUtil.d("[OUT]:mMonitoringCount=" + mMonitoringCount);
    }

    private void resumeStateMonitoringImpl(Connection connection) {
        LogUtil.IN();
        JNI_resumeStateMonitoring();
    }

    private void pauseStateMonitoringImpl(Connection connection) {
        LogUtil.IN();
        JNI_pauseStateMonitoring();
    }

    private void endStateMonitoringImpl(Connection connection, boolean force) {
        LogUtil.d("[IN]:mMonitoringCount=" + mMonitoringCount + ":PlayMode="
                + mAutoPlayingMode + ":force=" + force);
        // Three cases. A forced end stops monitoring that is running and sets the count to 0. A
        // counted end lowers the count and stops only at 0 with auto play off: count 2 needs two
        // ends. A further end with the count already at 0 stops monitoring that auto play left
        // running, again only with auto play off.
        if (force) {
            if (mIsMonitoring) {
                LogUtil.i("stateMonitoring <---");
                JNI_removeServerNotifyListener();
                // PlayPositionのSetを止める
                JNI_requeatPlayPosition(false);
                JNI_endStateMonitoring();
                // 強制Stopの場合は0に戻す
                mMonitoringCount = 0;
                mIsMonitoring = false;
            }
        } else if (mMonitoringCount > 0) {
            mMonitoringCount--;
            if (mMonitoringCount == 0 && mAutoPlayingMode == AUTOPLAYING_MODE_NON) {
                JNI_removeServerNotifyListener();
                LogUtil.i("stateMonitoring <---");
                // PlayPositionのSetを止める
                JNI_requeatPlayPosition(false);
                JNI_endStateMonitoring();
                mIsMonitoring = false;
            }
        } else if (mIsMonitoring && mAutoPlayingMode == AUTOPLAYING_MODE_NON) {
            LogUtil.i("stateMonitoring <---");
            JNI_removeServerNotifyListener();
            // PlayPositionのSetを止める
            JNI_requeatPlayPosition(false);
            JNI_endStateMonitoring();
            mIsMonitoring = false;
        }
        LogUtil.d("[OUT]:mMonitoringCount=" + mMonitoringCount);
    }

    private void setRendererImpl(Connection connection) {
        LogUtil.d("[IN]:mMonitoringCount=" + mMonitoringCount);
        // Auto play on the old renderer ends without reporting a stop status. Monitoring is only
        // restarted if someone has asked for it; the count is kept, or set to 0 when no renderer
        // is left.
        stopAutoPlaying(false, false, false);

        // mMonitoringCount > 0の時のみする
        if (mMonitoringCount > 0) {
            JNI_removeServerNotifyListener();
            LogUtil.i("stateMonitoring <---");
            JNI_endStateMonitoring();
            RendererInfo rendererInfo = getRendererInfo();
            if (rendererInfo != null) {
                stateMonitoring(connection, rendererInfo);
            } else {
                mMonitoringCount = 0;
            }
        }
        LogUtil.d("[OUT]:mMonitoringCount=" + mMonitoringCount);
    }

    /**
     * Fetches a first status before native monitoring starts, up to 10 tries 250 ms apart. If
     * every try fails, mContentPlayerStatus becomes null, and the callbacks that check it ignore
     * reports until a later status request fills it.
     */
    private void stateMonitoring(final Connection connection, RendererInfo rendererInfo) {
        LogUtil.d("[IN]:mMonitoringCount=" + mMonitoringCount);
        LogUtil.i("stateMonitoring --->");
        String rendererUdn = rendererInfo.getUdn();
        boolean isAVRecever = rendererInfo.getModelType() != RendererInfo.MODEL_TYPE_THIRD_PARTY;
        // Only renderers that are not third-party take their zone from the renderer; third-party
        // ones keep the current mSelectedZone.
        if (isAVRecever) {
            mSelectedZone = rendererInfo.getControlZone();
        }
        ContentPlayerStatus status = null;
        int retry = MAX_LOOP_COUNT;
        while (status == null && retry > 0) {
            status = JNI_getContentPlayerStatus(rendererUdn, mSelectedZone,
                    isAVRecever, false);
            retry--;
            if (status == null) {
                // WAIT後リトライ
                try {
                    Thread.sleep(GETCONTENTPLAYERSTATUS_WAIT);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        mContentPlayerStatus = status;
        JNI_startStateMonitoring(rendererUdn, this, isAVRecever);
        JNI_addServerNotifyListener();
        mIsMonitoring = true;
        LogUtil.d("[OUT]:mMonitoringCount=" + mMonitoringCount);
    }

    private void sendServerNotify(final Connection connection, final boolean isPlader,
            final boolean isSend) {
        // Stored first, so that a disconnect thread already waiting sees a reconnect that arrives
        // during its wait.
        mIsConnectingServer = isSend;
        if (isSend) {
            // trueの時は即時送る
            synchronized (mContentPlayerListeners) {
                LogUtil.d("connection=true");
                for (ContentPlayerListener listener : mContentPlayerListeners) {
                    if (listener != null) {
                        if (!isPlader) {
                            listener.onServerConnectionChanged(true);
                        } else {
                            listener.onPlayingServerConnectionChanged(true);
                        }
                    }
                }
            }
        } else {
            // Disconnection is reported after a 10 second wait
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(10000L);
                    } catch (InterruptedException e) {
                        LogUtil.e("InterruptedException");
                    }
                    // Example: disconnect at 0 s and reconnect at 4 s. When the thread wakes at 10
                    // s the flag is true again, so no disconnect is reported. For the playing
                    // server, auto play is stopped under mLockObject, because this thread is not
                    // the handler thread.
                    if (!mIsConnectingServer) {
                        if (isPlader) {
                            synchronized (mLockObject) {
                                stopAutoPlaying(true, false, false);
                            }
                        }
                        synchronized (mContentPlayerListeners) {
                            LogUtil.d("connection=false");
                            for (ContentPlayerListener listener : mContentPlayerListeners) {
                                if (listener != null) {
                                    if (!isPlader) {
                                        listener.onServerConnectionChanged(false);
                                    } else {
                                        listener.onPlayingServerConnectionChanged(false);
                                    }
                                }
                            }
                        }
                    }
                }
            }).start();
        }
    }

    /**
     * During playlist playback, the first entry of the playlist map for this key is used, and its
     * key becomes the current content id. Otherwise, the row whose object_id matches is read from
     * the search or browse table.
     */
    protected ContentInfo getContentInfo(String objectIdKey) {
        if (mIsPlaylistPlaying) {
            Map<Integer, ContentInfo> contentInfoMap = mSettingControl.getPlaylistContent(
                    mIsPlayListLocal, mPlaylistId, objectIdKey);
            // The map must hold at least one entry, because iterator().next() throws
            // NoSuchElementException on an empty map.
            Map.Entry<Integer, ContentInfo> entry = contentInfoMap.entrySet().iterator().next();
            int contentId = entry.getKey();
            setCurrentContentId(contentId);
            return entry.getValue();
        }

        // objectIdKeyのContentInfoを取得
        ContentInfo contentInfo = null;
        String selection = "object_id=?";
        String[] selectionArgs = {
                objectIdKey
        };
        ContentResolver contentResolver = mContext.getContentResolver();

        Cursor content = null;
        if (mIsSearchList) {
            // Column order matters, because the reads below use fixed positions. Position 11 is
            // root_object_id, and position 13 is search_kind, which exists only in this
            // projection.
            String[] projection = {
                    "_id",
                    "object_id",
                    "title",
                    "album_name",
                    "artist_name",
                    "TotalTime",
                    "track_number",
                    "artwork_uri",
                    "is_container",
                    "type",
                    "extension",
                    "root_object_id",
                    "is_enable",
                    "search_kind"
            };
            content = contentResolver.query(SEARCH_CONTENT_URI,
                    projection, selection, selectionArgs, null);
        } else {
            String[] projection = {
                    "_id",
                    "object_id",
                    "title",
                    "album_name",
                    "artist_name",
                    "TotalTime",
                    "track_number",
                    "artwork_uri",
                    "is_container",
                    "type",
                    "extension",
                    "root_object_id",
                    "is_enable"
            };
            content = contentResolver.query(CONTENT_URI,
                    projection, selection, selectionArgs, null);
        }

        try {
            // Only the first matching row is read. With no match, null is returned, and both the
            // current content id and mRootObjectId stay unchanged.
            if (content != null && content.moveToFirst()) {
                String objectId = content.getString(1);
                String title = content.getString(2);
                String albumName = content.getString(3);
                String artistName = content.getString(4);
                int totalTime = content.getInt(5);
                int trackNumber = content.getInt(6);
                String artworkUri = content.getString(7);
                boolean isContainer = content.getInt(8) == 1;
                int type = content.getInt(9);
                String extension = content.getString(10);
                boolean isEnable = content.getInt(12) == 1;
                contentInfo = new ContentInfo(objectId, title, albumName, artistName, totalTime,
                        trackNumber, artworkUri, isContainer, type, extension, isEnable);
                // serverUdn
                ServerInfo serverInfo = getServer();
                if (serverInfo != null) {
                    contentInfo.setServerUdn(serverInfo.getUdn());
                }
                // rootObjectIdも持っておく
                mRootObjectId = content.getString(11);
                int id = content.getInt(0);
                // The row's _id becomes the current content id, which setAutoPlayingContent and
                // setNextContent later look up in getCurrentPlayingIds.
                setCurrentContentId(id);

                if (mIsSearchList) {
                    contentInfo.setSearchKind(content.getInt(13));
                    LogUtil.d("get searchList " + contentInfo.getSearchKind());
                }
            }
        } finally {
            if (content != null) {
                content.close();
            }
        }
        return contentInfo;
    }

    /**
     * Uses the same polling as getContentPlayerStatus(true), but a fetched status replaces
     * mContentPlayerStatus. Listeners get a copy of it, or null when every try failed.
     */
    private void requestContentPlayerStatusImpl(Connection connection) {
        ContentPlayerStatus status = null;
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            String udn = renderer.getUdn();
            int retry = MAX_LOOP_COUNT;
            while (status == null && connection.flag && retry > 0) {
                boolean isAVTransport = renderer.getModelType() != RendererInfo.MODEL_TYPE_THIRD_PARTY;
                status = JNI_getContentPlayerStatus(udn, mSelectedZone, isAVTransport, false);
                retry--;
                if (status == null) {
                    // WAIT後リトライ
                    try {
                        Thread.sleep(GETCONTENTPLAYERSTATUS_WAIT);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // For photo content, the cached play status replaces the renderer's, because a
            // slide-show pause is handled here and never reaches the renderer. The actions are
            // reshaped the same way as in onPlayActions.
            if (isPhotoContent() && status != null) {
                if (mContentPlayerStatus != null) {
                    status.setPlayStatus(mContentPlayerStatus.getPlayStatus());
                }
                List<String> actions = changeActionsForPhoto(
                        status.getPlayActions(), mIsPhotoSlideShow);
                status.setPlayActions(actions);
            }
            if (status != null) {
                mContentPlayerStatus = status;
            }
        }
        synchronized (mContentPlayerListeners) {
            for (ContentPlayerListener listener : mContentPlayerListeners) {
                if (listener != null) {
                    if (status != null) {
                        listener.onNotifyStatusObtained(new ContentPlayerStatus(status));
                    } else {
                        listener.onNotifyStatusObtained(null);
                    }
                }
            }
        }
    }

    /**
     * Starts auto play from a single object. Its row supplies mContentInfo and the current id,
     * setPlayingContents builds the queue, and autoPlayingPlay sends the item. Status 5 is
     * reported before the renderer is contacted.
     */
    private void setContentImpl(String objectIdKey) {
        // stopAutoPlaying
        stopAutoPlaying(false, false, false);

        mIsTransitioning = false;
        // ContentInfoを取得する
        mContentInfo = getContentInfo(objectIdKey);
        // During playlist playback, mPlayingServerInfo keeps its earlier value, because playlist
        // items carry their own server UDN or fall back to it.
        if (!mIsPlaylistPlaying) {
            // データ保有用にPlayingServerを記憶する
            mPlayingServerInfo = mServerInfo;
        }
        onPlayStatusChanged(5);
        if (setPlayingContents(isPlayingLocalServer(), true)) {
            LogUtil.i("startAutoPlaying");
            mIsPhotoSlideShow = false;
            // The id is already chosen, so the first setAutoPlayingContent call inside
            // autoPlayingPlay keeps it and clears this flag.
            mIsSettedContentIndex = true;
            setAutoPlayingMode(AUTOPLAYING_MODE_AUTO);
            mIsFirstSet = true;
            autoPlayingPlay();
        }
    }

    private void requeatPlayPositionImpr(Connection connection, boolean isNeed) {
        // Replays the last stored position to listeners. Right after new content is set, both
        // values are 0.
        if (isNeed) {
            onPlayPositionChanged(mCurrentPosition, mCurrentDuration);
        }
    }

    /**
     * Turns shuffle on, builds a shuffled order and plays its first id. If the order is missing or
     * empty, it returns with shuffle on and nothing sent to the renderer.
     */
    private void startShufflePlayImpl(boolean isLocal) {
        LogUtil.i("startShufflePlayImpl");
        stopAutoPlaying(false, false, false);
        mIsTransitioning = false;
        if (setPlayingContents(isPlayingLocalServer(), true)) {
            mIsPhotoSlideShow = false;
            mIsSettedContentIndex = true;
            // Shuffle設定
            mQueueManager.setQueueShuffle(isLocal, true);
            mIsFirstSet = true;
            createShuffleList(false);
            List<Integer> idList = getCurrentPlayingIds();
            if (idList == null || idList.isEmpty()) {
                return;
            }
            int id = idList.get(0);
            setCurrentContentId(id);
            mContentInfo = getPlayContentInfo(getCurrentContentId());
            if (!mIsPlaylistPlaying) {
                // データ保有用にPlayingServerを記憶する
                mPlayingServerInfo = mServerInfo;
            }
            onPlayStatusChanged(5);
            autoPlayingPlay();
        }
    }

    private void startShuffleImpl(boolean isLocal) {
        LogUtil.IN();
        boolean oldShuffle = mQueueManager.isQueueShuffle(isLocal);
        // Shuffle設定
        mQueueManager.setQueueShuffle(isLocal, true);
        // The next gapless track is queued again only when shuffle was off before, because only
        // then does the following item change.
        if (mIsSupportedGapless && !oldShuffle) {
            setNextContent();
        }

    }

    /**
     * The refresh flag travels as 1 or 0 in arg2, and the local flag is the message object.
     */
    @Override
    protected void startPlayQueue(boolean isLocal, int id, boolean isRefresh) {
        LogUtil.d("local :" + isLocal + ", id:" + id + ", refreshList:" + isRefresh);
        sendMessage(START_PLAY_QUEUE, id, isRefresh ? 1 : 0, isLocal);
    }

    private void startPlayQueueImpl(Connection connection, boolean isLocal, int id,
            boolean isRefresh) {
        // 既存の自動再生は終了
        stopAutoPlaying(false, false, false);
        mIsTransitioning = false;
        if (setPlayingContents(isLocal, isRefresh)) {
            // id -1 means start from the top: the stored playing position is cleared, and the id
            // at index 0 of the playing order is used.
            if (id == -1) {
                mQueueManager.clearPlayingId(isLocal);
                id = mQueueManager.getQueueContentIdWithPlayingIds(isLocal, 0);
            }
            setCurrentContentId(id);
            mContentInfo = getPlayContentInfo(getCurrentContentId());
            LogUtil.i("startAutoPlaying");
            // Unlike setContentImpl, queue playback starts with the slide show on, so photos in
            // the queue move on by themselves after the interval.
            mIsPhotoSlideShow = true;
            mIsSettedContentIndex = true;
            setAutoPlayingMode(AUTOPLAYING_MODE_AUTO);
            mIsFirstSet = true;
            onPlayStatusChanged(5);
            autoPlayingPlay();
        }
    }

    private void playImpl(Connection connection) {
        LogUtil.IN();
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            // Outside auto play, the renderer's own play is sent. In auto play, nothing is sent
            // while a request is pending or no status exists. Listeners still get command 1 as
            // finished, and the playing indicator is shown on every path.
            if (mAutoPlayingMode == AUTOPLAYING_MODE_NON) {
                JNI_play(udn);
            } else if (mContentPlayerStatus != null && mAutoPlayingRequestStatus
                    == AUTOPLAYING_STATUS_REQUEST_NON) {
                if (mContentInfo != null && mContentInfo.getType() == ContentInfo.TYPE_PHOTO) {
                    mIsPhotoSlideShow = true;
                }
                switch (mContentPlayerStatus.getPlayStatus()) {
                    // Already playing: the PLAY request makes setAutoPlayingContent return without
                    // advancing, so autoPlayingPlay sends the current item again.
                    case 0:
                        setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_PLAY);
                        autoPlayingPlay();
                        break;

                    case 1:
                        // A paused slide show is resumed here without any renderer command. Status
                        // 0 is reported, so autoPlayingImpl starts the slide timer again.
                        if (mIsPhotoSlideShow && isPhotoContent()) {
                            List<String> actions = changeActionsForPhoto(
                                    mContentPlayerStatus.getPlayActions(), mIsPhotoSlideShow);
                            mContentPlayerStatus.setPlayActions(actions);
                            setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_PLAY);
                            onPlayStatusChanged(0);
                            onPlayActions(mContentPlayerStatus.getPlayActionsString());
                            break;
                        }
                        // fall through
                    case 3:
                        if (JNI_play(udn)) {
                            setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_PLAY);
                        }
                        break;

                    // In stop, content-changed or stop-skipped state, the current item is set
                    // again through autoPlayingPlay, because the PLAY request keeps
                    // setAutoPlayingContent from advancing.
                    case 2:
                    case 5:
                    case 9:
                        setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_PLAY);
                        autoPlayingPlay();
                        break;

                    default:
                        break;
                }
            }
        }
        synchronized (mContentPlayerListeners) {
            for (ContentPlayerListener listener : mContentPlayerListeners) {
                if (listener != null) {
                    listener.onPlayerCommandFinished(1);
                }
            }
        }
        showNotificationIcon();
    }

    private void pauseImpl(Connection connection) {
        LogUtil.IN();
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            if (mAutoPlayingMode == AUTOPLAYING_MODE_NON) {
                JNI_pause(udn);
            } else if (mContentPlayerStatus != null && mAutoPlayingRequestStatus
                    == AUTOPLAYING_STATUS_REQUEST_NON && mContentPlayerStatus.getPlayStatus()
                    == 0) {
                // Photos are paused without a renderer command: the slide timer is removed and
                // status 1 is reported.
                if (mContentInfo.getType() == ContentInfo.TYPE_PHOTO) {
                    removeCallbacks(mRunAutoPlaying);
                    mIsPhotoSlideShow = false;
                    virtualPauseForSlideShow();
                } else {
                    setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_PAUSE);
                    JNI_pause(udn);
                }
            }
        }
        synchronized (mContentPlayerListeners) {
            for (ContentPlayerListener listener : mContentPlayerListeners) {
                if (listener != null) {
                    listener.onPlayerCommandFinished(1);
                }
            }
        }
    }

    // Pauses a photo slide show without sending a command to the renderer
    private void virtualPauseForSlideShow() {
        // Every caller has mIsPhotoSlideShow false at this point, so Play is the action offered.
        // Status 1 is posted as AUTO_PLAYING 1, which later sets the PAUSE request back to NON.
        List<String> actions = changeActionsForPhoto(
                mContentPlayerStatus.getPlayActions(), mIsPhotoSlideShow);
        mContentPlayerStatus.setPlayActions(actions);
        setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_PAUSE);
        onPlayStatusChanged(1);
        onPlayActions(mContentPlayerStatus.getPlayActionsString());
    }

    private void stopImpl(Connection connection) {
        LogUtil.IN();
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            if (mAutoPlayingMode == AUTOPLAYING_MODE_NON) {
                JNI_stop(udn);
            } else if (mContentPlayerStatus != null && mAutoPlayingRequestStatus
                    == AUTOPLAYING_STATUS_REQUEST_NON && mContentInfo != null) {
                // In auto play, stopping a photo only cancels the slide timer. For other content,
                // a native stop is sent unless the status is already 2, 5 or 9. Because of the
                // STOP request, the resulting stop status clears the request instead of advancing
                // the queue.
                if (mContentInfo.getType() == ContentInfo.TYPE_PHOTO) {
                    removeCallbacks(mRunAutoPlaying);
                    mIsPhotoSlideShow = false;
                } else {
                    switch (mContentPlayerStatus.getPlayStatus()) {
                        case 2:
                        case 5:
                        case 9:
                            break;

                        default:
                            setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_STOP);
                            JNI_stop(udn);
                            break;
                    }
                }
            }
        }
        synchronized (mContentPlayerListeners) {
            for (ContentPlayerListener listener : mContentPlayerListeners) {
                if (listener != null) {
                    listener.onPlayerCommandFinished(1);
                }
            }
        }
    }

    private void skipImpl(Connection connection, int type) {
        LogUtil.IN();
        RendererInfo rendererInfo = getRendererInfo();
        // Outside auto play, skips go to the renderer's own previous and next commands.
        if (mAutoPlayingMode == AUTOPLAYING_MODE_NON) {
            if (rendererInfo != null) {
                String udn = rendererInfo.getUdn();
                if (type == 0) {
                    JNI_previous(udn);
                } else {
                    JNI_next(udn);
                }
            }
        } else {
            // In auto play, a forward skip on a gapless renderer whose next track was accepted
            // uses the renderer's own next command, and falls back to executeSkip if that fails. A
            // next item with the flac extension goes through executeSkip directly.
            if (mIsSupportedGapless && mIsLastSetNextContentSuccessful
                    && type == 1) {
                String extension = "";
                boolean isSuccess = false;
                String udn = rendererInfo.getUdn();
                if (mNextContentInfo != null) {
                    extension = mNextContentInfo.getExtension();
                }
                LogUtil.d("Next content extension = " + extension);
                if (extension.equals("flac")) {
                    executeSkip(rendererInfo, type);
                } else {
                    isSuccess = JNI_next(udn);
                    if (!isSuccess) {
                        executeSkip(rendererInfo, type);
                    }
                }
            } else {
                executeSkip(rendererInfo, type);
            }
        }
        synchronized (mContentPlayerListeners) {
            for (ContentPlayerListener listener : mContentPlayerListeners) {
                if (listener != null) {
                    listener.onPlayerCommandFinished(1);
                }
            }
        }
    }

    private void executeSkip(
            RendererInfo rendererInfo, int type) {
        // Ignored while a request is still pending or no status exists, so a second skip before
        // the first is answered does nothing.
        if (mContentPlayerStatus == null || mAutoPlayingRequestStatus
                != AUTOPLAYING_STATUS_REQUEST_NON) {
            return;
        }
        if (mContentInfo != null && (mContentInfo.getType() == ContentInfo.TYPE_PHOTO)) {
            removeCallbacks(mRunAutoPlaying);
        }
        if (rendererInfo != null) {
            mIsSkipMinus = (type == 0);
            String udn = rendererInfo.getUdn();
            switch (mContentPlayerStatus.getPlayStatus()) {
                // Playing or paused: only a stop is sent. The stop status with PLAYING_SKIP then
                // calls autoPlayingPlay, which advances. Example: at position 42, mSkipPosition
                // becomes 42, and the next item is chosen when the stop is reported.
                case 0:
                case 1:
                    // The next content is set when the stop is notified
                    setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_PLAYING_SKIP);
                    mSkipPosition = mCurrentPosition;
                    JNI_stop(udn);
                    break;

                default:
                    // こっちは即Skip
                    setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_SKIP);
                    mSkipPosition = mCurrentPosition;
                    JNI_stop(udn);
                    setAutoPlayingContent();
                    break;
            }
        }
    }

    private void seekImpl(Connection connection, int second) {
        LogUtil.d("second=" + second + "sec");
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            // In auto play, a seek is sent only while playing (0) or paused (1) with no request
            // pending. In every other case mIsSeeked is cleared, so the next jump in position can
            // again be read as a track change.
            if (mAutoPlayingMode == AUTOPLAYING_MODE_NON) {
                JNI_seek(udn, second);
                mIsSeeked = true;
            } else if (mContentPlayerStatus != null && mAutoPlayingRequestStatus
                    == AUTOPLAYING_STATUS_REQUEST_NON && (mContentPlayerStatus.getPlayStatus()
                    == 0 || mContentPlayerStatus.getPlayStatus()
                    == 1)) {
                JNI_seek(udn, second);
                mIsSeeked = true;
            } else {
                mIsSeeked = false;
            }
        }
        synchronized (mContentPlayerListeners) {
            for (ContentPlayerListener listener : mContentPlayerListeners) {
                if (listener != null) {
                    listener.onPlayerCommandFinished(1);
                }
            }
        }
    }

    private void setVolumeImpl(Connection connection, float volume) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            boolean isAVTransport = (rendererInfo.getModelType() != RendererInfo.MODEL_TYPE_THIRD_PARTY);
            String volumeStr = Float.toString(volume);
            // Third-party renderers use zone 1 and get the volume with its fraction cut off by
            // splitting the string: 12.7f gives "12.7", which becomes "12". AV receivers use
            // mSelectedZone and get the full string.
            int zone = 1;
            if (isAVTransport) {
                zone = mSelectedZone;
            } else {
                // 小数点切り捨て
                String[] array = volumeStr.split("\\.");
                volumeStr = array[0];
            }
            JNI_setVolume(rendererInfo.getUdn(), zone, volumeStr, isAVTransport);
        }
        synchronized (mContentPlayerListeners) {
            for (ContentPlayerListener listener : mContentPlayerListeners) {
                if (listener != null) {
                    // The volume command is reported to listeners as command 1001. setMuteImpl
                    // below sends no finished report.
                    listener.onPlayerCommandFinished(1001);
                }
            }
        }
    }

    private void setMuteImpl(Connection connection, boolean mute) {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            boolean isAVTransport = (rendererInfo.getModelType() != RendererInfo.MODEL_TYPE_THIRD_PARTY);
            int zone = 1;
            if (isAVTransport) {
                zone = mSelectedZone;
            }
            JNI_setMute(rendererInfo.getUdn(), zone, mute, isAVTransport);
        }
    }

    private void setRepeatModeImpl(Connection connection, boolean isLocal, int queueRepeatMode) {
        LogUtil.d("RepeatMode Changed");
        // The old mode is read before the new one is stored, so setting the same mode does not
        // queue anything again. Example: REPEAT_ALL to REPEAT_ONE queues the current id as the
        // next track.
        int oldRepeatMode = getRepeatMode(isLocal);
        LogUtil.d(" Before : " + oldRepeatMode);
        LogUtil.d(" After  : " + queueRepeatMode);
        boolean isModeChanged = (oldRepeatMode != queueRepeatMode);
        mQueueManager.setQueueRepeatMode(isLocal, queueRepeatMode);
        if (mIsSupportedGapless && isModeChanged) {
            setNextContent();
        }
    }

    private void setPlayPosition(Connection connection, int position, int duration) {
        mCurrentPosition = position;
        mCurrentDuration = duration;
    }

    /**
     * Picks the next current content id for auto play from getCurrentPlayingIds, using the repeat
     * mode and skip direction, and loads mContentInfo. These cases return early and keep the
     * current id: a newly chosen id, a pending STOP or PLAY request (both cleared here), or status
     * 5 or 9 while no SKIP is pending.
     */
    private void setAutoPlayingContent() {
        if (mIsSettedContentIndex) {
            mIsSettedContentIndex = false;
            return;
        }
        if (mAutoPlayingRequestStatus == AUTOPLAYING_STATUS_REQUEST_STOP) {
            setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
            return;
        } else if (mAutoPlayingRequestStatus == AUTOPLAYING_STATUS_REQUEST_PLAY) {
            setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
            return;
        } else if (mAutoPlayingRequestStatus != AUTOPLAYING_STATUS_REQUEST_SKIP
                && mContentPlayerStatus != null) {
            switch (mContentPlayerStatus.getPlayStatus()) {
                case 5:
                case 9:
                    return;
                default:
                    break;
            }
        }

        // 現在の再生曲がListの何番目かを調べる
        int currentPlayingId = -1;
        List<Integer> contentsIds = getCurrentPlayingIds();
        if (contentsIds != null) {
            int id = getCurrentContentId();
            currentPlayingId = contentsIds.indexOf(id);
            LogUtil.d("contentsIds:" + contentsIds);
            LogUtil.d("mCurrentContentId:" + id);
        }
        boolean isContentSet = true;
        // If the current id is not in the list, or there is no list, auto play ends and the stored
        // playing position is cleared.
        if (currentPlayingId == -1) {
            LogUtil.e("current content is not exist in list");
            stopAutoPlaying(true, false, true);
            isContentSet = false;
        } else {
            LogUtil.d("current content is exist in list");

            int repeatMode = getRepeatMode(isPlayingLocalServer());
            // Repeat one keeps the id, so the same item is set again even after a skip back.
            if (repeatMode == REPEAT_ONE) {
                // 同じ曲を再度再生セットする
                mIsSkipMinus = false;
            } else if (mIsSkipMinus) {
                // Skipping back from a later item at position 3 or earlier goes one back, for
                // example from index 4 to 3. From index 0 it wraps to the last item under
                // REPEAT_ALL or for photos, and otherwise stays on the current item. Past the
                // threshold, nothing new is chosen.
                if (currentPlayingId != 0) {
                    if (mSkipPosition <= SKIP_JUDGMENT_POSITION) {
                        int id = contentsIds.get(currentPlayingId - 1);
                        setCurrentContentId(id);
                    } else {
                        isContentSet = false;
                    }
                } else if (repeatMode != REPEAT_ALL && mContentInfo.getType() != ContentInfo.TYPE_PHOTO) {
                    if (mSkipPosition > SKIP_JUDGMENT_POSITION) {
                        isContentSet = false;
                    }
                } else if (mSkipPosition <= SKIP_JUDGMENT_POSITION) {
                    int id = contentsIds.get(contentsIds.size() - 1);
                    setCurrentContentId(id);
                } else {
                    isContentSet = false;
                }
                mIsSkipMinus = false;
            } else if (currentPlayingId != contentsIds.size() - 1) {
                int id = contentsIds.get(currentPlayingId + 1);
                setCurrentContentId(id);
            } else if (currentPlayingId == contentsIds.size() - 1) {
                // List終端の場合
                LogUtil.d("list end");
                // At the end of the list, REPEAT_ALL wraps to index 0. Otherwise the renderer is
                // stopped with a STOP request, and auto play ends with the playing position
                // cleared.
                if (repeatMode == REPEAT_ALL) {
                    int id = contentsIds.get(0);
                    setCurrentContentId(id);
                } else {
                    RendererInfo rendererInfo = getRendererInfo();
                    if (rendererInfo != null) {
                        setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_STOP);
                        JNI_stop(rendererInfo.getUdn());
                    }
                    stopAutoPlaying(true, false, true);
                    isContentSet = false;
                }
            } else {
                isContentSet = false;
            }
        }
        mSkipPosition = 0;
        // A newly chosen item is loaded. It is reported as 9 after a SKIP request and as 5
        // otherwise; when nothing was chosen, only a pending SKIP is cleared.
        if (isContentSet) {
            mContentInfo = getPlayContentInfo(getPlayingQueueContentId());
            if (mAutoPlayingRequestStatus == AUTOPLAYING_STATUS_REQUEST_SKIP) {
                setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
                onPlayStatusChanged(9);
            } else {
                onPlayStatusChanged(5);
            }
        } else {
            if (mAutoPlayingRequestStatus == AUTOPLAYING_STATUS_REQUEST_SKIP) {
                setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
            }
        }
    }

    private void createShuffleList(boolean isLocal) {
        mQueueManager.createPlayingShuffleList(isLocal);
    }

    @Override
    public void stopAutoPlaying(boolean isSendStop, boolean isPlayThis, boolean isClear) {
        LogUtil.IN();
        // Auto play is left unless isPlayThis is set during playlist playback. The request code,
        // the playing queue and, with isClear, its playing position are cleared. Monitoring that
        // only auto play was keeping alive is ended.
        if (mAutoPlayingMode != AUTOPLAYING_MODE_NON
                && (!isPlayThis || (isPlayThis && !mIsPlaylistPlaying))) {
            LogUtil.i("stopAutoPlaying");
            if (mContentInfo != null && mContentInfo.getType() == ContentInfo.TYPE_PHOTO) {
                removeCallbacks(mRunAutoPlaying);
            }
            setAutoPlayingMode(AUTOPLAYING_MODE_NON);
            setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
            if (isClear) {
                mQueueManager.clearPlayingQueuePlayingId();
            }
            mQueueManager.clearPlayingQueue();
            // MonitoringをApplicationとしての監視がない場合には消す
            if (mIsMonitoring && mMonitoringCount == 0) {
                LogUtil.i("stateMonitoring <---");
                // PlayPositionのSetを止める
                JNI_requeatPlayPosition(false);
                JNI_removeServerNotifyListener();
                JNI_endStateMonitoring();
                mIsMonitoring = false;
            }
            mIsSkipMinus = false;
            mIsFirstSet = false;
            mPlayingServerInfo = null;
        }
        // Status 8 is reported even when auto play was not active. Since the mode is NON by now,
        // it reaches listeners and the notification icon but not autoPlayingImpl.
        if (isSendStop) {
            onPlayStatusChanged(8);
        }
    }

    /**
     * Reads the type of the root object's own row from the table currently in use, and lets
     * getSortType(int, String) pick the column.
     */
    private String getSortType(String rootObjectId) {
        Uri uri = (mIsSearchList) ? SEARCH_CONTENT_URI : CONTENT_URI;
        String sortType = "sort_title";
        String selection = "object_id=?";
        String[] selectionArgs = {
                rootObjectId
        };
        Cursor ridCur = mContext.getContentResolver().query(uri,
                new String[] {
                    "type"
                },
                selection, selectionArgs, null);
        try {
            // The row of rootObjectId decides the sort. Without a row, titles are used.
            if (ridCur != null && ridCur.getCount() != 0) {
                ridCur.moveToFirst();
                int type = ridCur.getInt(0);
                sortType = getSortType(type, rootObjectId);
            }
        } finally {
            if (ridCur != null) {
                ridCur.close();
            }
        }
        return sortType;
    }

    /**
     * Albums sort by track number and playlists by insertion id (_id). A storage folder sorts by
     * track number only when it has no child rows of type 9 and its first two type-3 rows by track
     * number have different numbers; otherwise it sorts by title. Example: 1 and 2 give
     * track_number, 0 and 0 give sort_title.
     */
    private String getSortType(int type, String rootObjectId) {
        Uri uri = (mIsSearchList) ? SEARCH_CONTENT_URI : CONTENT_URI;
        String sortType = "sort_title";
        if (type == ContentInfo.TYPE_STORAGE_FOLDER) {
            String typeString = "type";
            String selection = "root_object_id=? AND type=9";
            String[] selectionArgs = new String[1];
            selectionArgs[0] = rootObjectId;
            // The limit is appended to the sort order argument, because this query overload has no
            // separate limit parameter.
            String orderBy = typeString + " limit 1";
            Cursor cmCur = mContext.getContentResolver().query(uri,
                    new String[] {
                        typeString
                    },
                    selection, selectionArgs, orderBy);
            int cmCount = 0;
            if (cmCur != null) {
                cmCount = cmCur.getCount();
                cmCur.close();
            }
            if (cmCount == 0) {
                // トラック番号が設定されているかどうかをみる
                Cursor trCur = mContext.getContentResolver().query(uri,
                        new String[] {
                            "track_number"
                        },
                        "root_object_id=? AND type=3", new String[] {
                            rootObjectId
                        },
                        "track_number limit 2");
                try {
                    if (trCur != null && trCur.getCount() > 1) {
                        trCur.moveToFirst();
                        int index = trCur
                                .getColumnIndexOrThrow("track_number");
                        int trNumber = trCur.getInt(index);
                        // Sort by track number only when the first two track numbers differ
                        if (trCur.moveToNext() && trNumber != trCur.getInt(index)) {
                            sortType = "track_number";
                        }
                    }
                } finally {
                    if (trCur != null) {
                        trCur.close();
                    }
                }
            }
        } else if (type == ContentInfo.TYPE_ALBUM_CONTAINER) {
            sortType = "track_number";
        } else if (type == ContentInfo.TYPE_PLAYLIST_CONTAINER) {
            sortType = "_id";
        }
        return sortType;
    }

    private void startSearchContentListImpl(String objectId) {
        if (mServerInfo != null) {
            cancelContentInfoTaskIfRunning();
            Uri uri = SEARCH_CONTENT_URI;
            String selection = "root_object_id=?";
            String[] selectionArgs = {
                objectId
            };
            ContentResolver contentResolver = mContext.getContentResolver();
            // Old search rows for this root are deleted before the new search, so results from an
            // earlier key do not stay in the table.
            contentResolver.delete(uri, selection, selectionArgs);

            mSortType = getSortType(objectId);
            // With no kinds to search, listeners are notified with true and then false, and
            // nothing is requested from the server.
            if (mSearchKinds.length <= 0) {
                notifyListChanged(true);
                notifyListChanged(false);
                return;
            }

            String serverUdn = mServerInfo.getUdn();
            // 最初のkindのみまず検索
            int countGetOnce = 50;
            ContentsList contentsList = null;
            int retry = 10;
            int kind = mSearchKinds[0];
            while (contentsList == null && retry > 0) {
                contentsList = searchContentListImpr(serverUdn, objectId, 0,
                        countGetOnce, mFilter, mKey, kind);
                if (contentsList == null) {
                    // 失敗した場合は一定時間後にリトライ
                    try {
                        Thread.sleep(SEARCH_WAIT);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                retry--;
            }
            // When every try fails, listeners get notifyContentsListNull and no background task
            // starts.
            if (contentsList == null) {
                LogUtil.w("contentsList == null");
                synchronized (mContentPlayerListeners) {
                    for (ContentPlayerListener listener : mContentPlayerListeners) {
                        if (listener != null) {
                            listener.notifyContentsListNull();
                        }
                    }
                }
                return;
            }
            ContentInfo[] infoArray = contentsList.getContentsList();
            int totalMatches = contentsList.getTotalMatches();
            LogUtil.d("totalMatches=" + totalMatches);
            int count = 0;
            if (infoArray != null && infoArray.length != 0) {
                for (ContentInfo info : infoArray) {
                    // Each result is tagged with the first kind before it is stored, so
                    // getContentInfo can read the kind back from column 13.
                    info.setSearchKind(mSearchKinds[0]);
                }
                persistContentInfo(uri, objectId, infoArray);
                count = infoArray.length;
            }

            notifyListChanged(true);
            // count tells the task how many rows the first kind has already returned. With 0, the
            // task drops the first kind and starts with the second.
            mContentInfoTask = new SearchContentInfoTask(serverUdn, objectId,
                    totalMatches, count, countGetOnce, mFilter, mKey, mSearchKinds);
            mContentInfoTask
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void reloadDmsInfoListimpl(Connection connection) {
        JNI_refreshDmsInfoList();
    }

    /**
     * Works out the id after the current one and hands it to the renderer as its next track.
     * Repeat one gives the same id, REPEAT_ALL wraps from the last item to index 0, and otherwise
     * there is none at the end. Example: ids [7, 3, 9], current 9, no repeat gives -1, so the
     * renderer's next content is cleared.
     */
    @Override
    protected void setNextContent() {
        LogUtil.IN();
        if (!mIsSupportedGapless) {
            return;
        }
        List<Integer> addList = getCurrentPlayingIds();
        if (addList == null) {
            LogUtil.d("contentsList null");
            return;
        }

        int currentContentId = getCurrentContentId();
        int index = addList.indexOf(currentContentId);
        int nextContentId = -1;
        int repeatMode = getRepeatMode(isPlayingLocalServer());
        if (index != -1) {
            if (repeatMode == REPEAT_ONE) {
                nextContentId = addList.get(index);
            } else {
                if (index != addList.size() - 1) {
                    nextContentId = addList.get(index + 1);
                } else {
                    if (repeatMode == REPEAT_ALL) {
                        nextContentId = addList.get(0);
                    }
                }
            }
        }
        mNextContentId = nextContentId;
        mNextContentInfo = getPlayContentInfo(nextContentId);
        LogUtil.d("mNextContentId : " + mNextContentId);
        LogUtil.d("mNextContentInfo : " + mNextContentInfo);

        int ret;
        RendererInfo rendererInfo = getRendererInfo();
        String udn = rendererInfo.getUdn();
        // With no next item, the renderer's next content is cleared, and forward skips fall back
        // to executeSkip.
        if (mNextContentId == INVALID_CONTENTID || mNextContentInfo == null) {
            ret = JNI_setClearNextContent(udn);
            LogUtil.d("JNI_setClearNextContent ret : " + (ret == RET_OK));
            mIsLastSetNextContentSuccessful = false;
            return;
        }

        String serverUdn = mNextContentInfo.getServerUdn();
        String objectId = mNextContentInfo.getObjectId();
        // A content without its own server UDN belongs to the playing server.
        if (serverUdn == null || serverUdn.length() == 0) {
            serverUdn = mPlayingServerInfo.getUdn();
        }

        ret = setNextContentImpr(rendererInfo, serverUdn, objectId);

        mIsLastSetNextContentSuccessful = (ret == RET_OK);
        LogUtil.d("mIsLastSetNextContentSuccessful : " + mIsLastSetNextContentSuccessful);
    }

    /**
     * Auto-play state machine. It runs on the handler thread for each status posted as
     * AUTO_PLAYING and decides whether to wait, advance, queue the next gapless track or stop.
     */
    private void autoPlayingImpl(Object object, int playStatus) {
        LogUtil.IN();
        switch (playStatus) {
            case 0:
                LogUtil.i("PlayStatus : [PLAY_STATUS_PLAY]");
                if (mContentInfo != null && mContentInfo.getType() == ContentInfo.TYPE_PHOTO) {
                    // While the slide show runs, a playing photo schedules its own stop after the
                    // interval setting, which is in seconds and multiplied by 1000. Otherwise the
                    // photo is paused at once without a renderer command.
                    if (mIsPhotoSlideShow) {
                        // Stop the photo after the slide show interval
                        int delay = SettingControl.getInstance().getApplicationSettings(
                                160001) * 1000;
                        postDelayed(mRunAutoPlaying, delay);
                    } else {
                        virtualPauseForSlideShow();
                    }
                }
                LogUtil.i("mIsFirstSet : " + mIsFirstSet + ", mIsTransitioning : "
                        + mIsTransitioning + ", mIsSupportedGapless : " + mIsSupportedGapless);
                // The first PLAY after a seek only clears mIsSeeked, so gapless queueing waits for
                // the next PLAY.
                if (mIsSeeked) {
                    mIsSeeked = false;
                } else if ((mIsFirstSet || mIsTransitioning) && mIsSupportedGapless) {
                    if (!mIsFirstSet) {
                        if (mNextContentId != INVALID_CONTENTID && mNextContentInfo != null) {
                            setCurrentContentId(mNextContentId);
                            mContentInfo = mNextContentInfo;

                            int orginal = mContentPlayerStatus.getPlayStatus();

                            onPlayStatusChanged(5);
                            onPlayStatusChanged(orginal);
                            setNextContent();
                        } else {
                            stopAutoPlaying(true, false, false);
                        }
                    } else {
                        setNextContent();
                    }
                    mIsTransitioning = false;
                    mIsFirstSet = false;
                    setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
                }
                break;

            case 1:
                LogUtil.i("PlayStatus : [PLAY_STATUS_PAUSE]");
                mIsTransitioning = false;
                setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
                break;

            case 2:
                LogUtil.i("PlayStatus : [PLAY_STATUS_STOP]");
                // Any stop ends the current item: the slide timer is removed and mContentInfo is
                // cleared before the request code decides what comes next.
                if (mContentInfo != null) {
                    if (mContentInfo.getType() == ContentInfo.TYPE_PHOTO) {
                        removeCallbacks(mRunAutoPlaying);
                    }
                    mContentInfo = null;
                }
                LogUtil.d("AutoPlayingRequestStatus = " + mAutoPlayingRequestStatus);
                switch (mAutoPlayingRequestStatus) {
                    case AUTOPLAYING_STATUS_REQUEST_PLAY:
                    case AUTOPLAYING_STATUS_REQUEST_AUTOPLAY:
                        // A stop during a transition while play was requested is treated as a
                        // skip. Status 6 is posted, and its handling calls autoPlayingPlay.
                        if (mIsTransitioning) {
                            setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_SKIP);
                            onPlayStatusChanged(6);
                        }
                        break;

                    case AUTOPLAYING_STATUS_REQUEST_STOP:
                        setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
                        break;

                    case AUTOPLAYING_STATUS_REQUEST_SKIP:
                        break;

                    case AUTOPLAYING_STATUS_REQUEST_PLAYING_SKIP:
                        // Completes the skip started by executeSkip: with the request cleared,
                        // setAutoPlayingContent advances, and the new item is sent.
                        setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
                        autoPlayingPlay();
                        break;

                    default: {
                        // Stopped well before the end of the content
                        if (mCurrentDuration - mCurrentPosition > PLAY_ENDTIME_TERM &&
                                mCurrentPosition != 0) {
                            stopAutoPlaying(true, false, false);
                        } else {
                            // Content finished: go on with the next one
                            PowerManager powerManager =
                                    (PowerManager) mContext.getSystemService(Context.POWER_SERVICE);
                            // A screen wake lock is held only while autoPlayingPlay runs, which
                            // can block for up to about 5 s (25 × 200 ms) waiting for the
                            // renderer. A position of 0 counts as finished, so content that never
                            // reported a position also moves on.
                            int flags = PowerManager.SCREEN_DIM_WAKE_LOCK
                                    | PowerManager.ON_AFTER_RELEASE
                                    | PowerManager.ACQUIRE_CAUSES_WAKEUP;
                            String tag = "RemoteApp";
                            WakeLock wakeLock = powerManager.newWakeLock(flags, tag);
                            wakeLock.acquire();
                            try {
                                autoPlayingPlay();
                            } finally {
                                wakeLock.release();
                            }
                        }
                        //AutoPlayingRequestStatusをリセットする
                        setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
                    }
                    break;
                }
                mIsTransitioning = false;
                break;

            case 8:
                LogUtil.i("PlayStatus : [PLAY_STATUS_RETURN_STOP]");
                // Return stop ends auto mode directly. Unlike stopAutoPlaying, it leaves the
                // playing queue and monitoring as they are.
                mContentInfo = null;
                mIsTransitioning = false;
                setAutoPlayingMode(AUTOPLAYING_MODE_NON);
                setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
                break;

            case 11:
                LogUtil.i("PlayStatus : [PLAY_STATUS_ERROR_OCCURRED]");
                mIsTransitioning = false;
                setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
                // An error on newly set content ends auto play. An error later on moves on to the
                // next item.
                if (mIsFirstSet) {
                    mIsFirstSet = false;
                    stopAutoPlaying(true, false, false);
                } else {
                    autoPlayingPlay();
                }
                break;

            case 4:
                LogUtil.i("PlayStatus : [PLAY_STATUS_NO_MEDIA_PRESENT]");
                mIsTransitioning = false;
                setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
                stopAutoPlaying(true, false, false);
                break;

            case 5:
                LogUtil.i("PlayStatus : [PLAY_STATUS_CONTENT_CHANGED]");
                mIsTransitioning = false;
                break;

            case 3:
                LogUtil.i("PlayStatus : [PLAY_STATUS_TRANSITIONING]");
                // Only marks the transition; the following PLAY or STOP status acts on it.
                mIsTransitioning = true;
                break;

            case 9:
                LogUtil.i("PlayStatus : [PLAY_STATUS_CONTENT_STOP_SKIPPED]");
                mIsTransitioning = false;
                break;

            case 6:
                LogUtil.i("PlayStatus : [PLAY_STATUS_CONTENT_SKIPPED]");
                mIsTransitioning = false;
                setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
                // The request is cleared first, so setAutoPlayingContent advances to the next item
                // instead of returning early.
                autoPlayingPlay();
                break;

            case 10:
                LogUtil.i("PlayStatus : [PLAY_STATUS_OK]");
                break;

            default:
                setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
                mIsTransitioning = false;
                LogUtil.d("PlayStatus : [null]");
                break;
        }
        LogUtil.OUT();
    }

    /**
     * Sets and starts the current auto-play item. The queue is advanced first. Video is sent only
     * to third-party renderers. A renderer with api version above 100 gets its play zone set when
     * it differs from the last one set: "Main" for zone 1, "Zone2" for zone 2.
     */
    private void autoPlayingPlay() {
        LogUtil.IN();
        RendererInfo rendererInfo = getRendererInfo();
        String rendererUdn = (rendererInfo != null) ? rendererInfo.getUdn() : null;
        // With a renderer, nothing is set or played unless the zone status is 0.
        int status = (rendererInfo != null)
                ? JNI_getZoneLiteStatus(rendererUdn, mSelectedZone) : 0;
        if (status == 0) {
            setAutoPlayingContent();
            if (mAutoPlayingMode != AUTOPLAYING_MODE_NON) {
                if (rendererInfo != null && mContentInfo != null) {
                    int type = mContentInfo.getType();
                    boolean isPhoto = (type == ContentInfo.TYPE_PHOTO);
                    if (isPhoto) {
                        removeCallbacks(mRunAutoPlaying);
                    }
                    boolean isZP = (rendererInfo.getModelType() == RendererInfo.MODEL_TYPE_THIRD_PARTY);
                    if (isZP || type != ContentInfo.TYPE_VIDEO) {
                        String serverUdn = mContentInfo.getServerUdn();
                        String objectId = mContentInfo.getObjectId();
                        // An item without its own server UDN is taken from the playing server.
                        if (serverUdn == null || serverUdn.length() == 0) {
                            serverUdn = mPlayingServerInfo.getUdn();
                        }
                        if (serverUdn != null) {
                            LogUtil.i("Zone=" + mSelectedZone + ", Renderer=" + rendererUdn
                                    + ", Server=" + serverUdn + ", Object=" + objectId);
                            boolean isZoneReady = true;
                            if (rendererInfo.getApiVersion() > 100
                                    && mSelectedZone != mCurrentSetZone) {
                                String zone = (mSelectedZone == 1) ? "Main"
                                        : "Zone" + mSelectedZone;
                                boolean ret = JNI_setPlayZone(rendererUdn, zone);
                                if (!ret) {
                                    LogUtil.w("SetDMCPlayZone is failed");
                                    isZoneReady = false;
                                } else {
                                    mCurrentSetZone = mSelectedZone;
                                }
                            }

                            if (isZoneReady) {
                                mCurrentPosition = 0;
                                mCurrentDuration = 0;
                                int ret = setContentImpr(rendererInfo, serverUdn, objectId);
                                if (ret != SET_CONTENT_RESULT_NG) {
                                    mIsFirstSet = true;
                                    // Wait while the renderer reports no media, then play
                                    for (int i = 0; i < 25; i++) {
                                        int playStatus = mContentPlayerStatus.getPlayStatus();
                                        if (playStatus != 4) {
                                            if (JNI_play(rendererUdn)) {
                                                LogUtil.i("[AutoPlay] playing content : "
                                                        + mContentInfo.getTitle());
                                                setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_AUTOPLAY);
                                                showNotificationIcon();
                                                return;
                                            } else {
                                                break;
                                            }
                                        } else {
                                            try {
                                                Thread.sleep(200L);
                                            } catch (InterruptedException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

                // Reached when nothing could be played. Newly set content reports 11, which
                // autoPlayingImpl handles by ending auto play. Otherwise status 6 with a SKIP
                // request moves on to the next item.
                if (mIsFirstSet) {
                    onPlayStatusChanged(11);
                } else {
                    if (mContentInfo != null) {
                        LogUtil.i("[AutoPlay] skipped content : " + mContentInfo.getTitle());
                    } else {
                        LogUtil.i("[AutoPlay] skipped content : " + "(null)");
                    }
                    setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_SKIP);
                    onPlayStatusChanged(6);
                }
            }
        }
    }

    @Override
    void setExternalContol() {
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            JNI_setSendCommand(rendererInfo.getUdn(), "SetExternalContol", "mode", 0);
        }
    }

    private boolean isPhotoContent() {
        boolean isChaneAction = false;
        if (mContentInfo != null) {
            isChaneAction = (mContentInfo.getType() == ContentInfo.TYPE_PHOTO);
        }
        return isChaneAction;
    }

    /**
     * Removes Play, Stop and Pause in any letter case and appends a single entry: Pause while
     * isAddPlay is true, Play otherwise. Example: [Play, Seek, Stop] with true gives [Seek,
     * Pause]. A null list is returned as null.
     */
    private List<String> changeActionsForPhoto(List<String> actionList, boolean isAddPlay) {
        LogUtil.IN();
        LogUtil.d("actions : " + actionList);
        if (actionList == null) {
            return null;
        }
        List<String> actions = new ArrayList<String>();
        for (String action : actionList) {
            if (action.equalsIgnoreCase("Play")
                    || action.equalsIgnoreCase("Stop")
                    || action.equalsIgnoreCase("Pause")) {
                continue;
            }
            actions.add(action);
        }

        if (isAddPlay) {
            actions.add("Pause");
        } else {
            actions.add("Play");
        }
        LogUtil.d("ret : " + actions);
        return actions;
    }

    private void setAutoPlayingRequestStatus(int playingRequestStatus) {
        LogUtil.d("status :" + playingRequestStatus);
        LogUtil.d("Current AutoPlayingRequestStatus :" + mAutoPlayingRequestStatus);
        mAutoPlayingRequestStatus = playingRequestStatus;
        // Every value other than NON restarts the clear timer; NON cancels it, so a request that
        // has been answered does not get cleared again later.
        if (mAutoPlayingRequestStatus != AUTOPLAYING_STATUS_REQUEST_NON) {
            setAutoPlayingRequestStatusClearTimer();
        } else {
            cancelAutoPlayingRequestStatusClearTimer();
        }
    }

    private void clearAutoPlayingRequestStatus() {
        LogUtil.IN();
        setAutoPlayingRequestStatus(AUTOPLAYING_STATUS_REQUEST_NON);
    }

    private void setAutoPlayingRequestStatusClearTimer() {
        LogUtil.IN();
        // Removing the old message before sending a new one keeps at most one clear message in the
        // queue.
        cancelAutoPlayingRequestStatusClearTimer();
        LogUtil.d("set timer CLEAR_AUTO_PLAYING_REQUEST_STATUS ");
        sendMessageDelayed(CLEAR_AUTO_PLAYING_REQUEST_STATUS, 0, 0, null,
                CLEAR_AUTO_PLAYING_REQUEST_STATUS_INTERVAL);
    }

    private void cancelAutoPlayingRequestStatusClearTimer() {
        // 以前のTimerをキャンセル
        if (hasMessages(CLEAR_AUTO_PLAYING_REQUEST_STATUS)) {
            LogUtil.d("cancel previous CLEAR_AUTO_PLAYING_REQUEST_STATUS");
            removeMessages(CLEAR_AUTO_PLAYING_REQUEST_STATUS);
        }
    }

    private void showNotificationIcon() {
        NotificationStatusBar barMgr = new NotificationStatusBar(mContext);
        RendererInfo rendererInfo = getRendererInfo();
        // Used as the indicator text when no renderer is selected.
        String rendererName = "Unknown Renderer";
        if (rendererInfo != null) {
            rendererName = rendererInfo.getFriendlyName();
        }
        barMgr.showDMCPlayingIndicator(rendererName);
    }

    private void dismissNotificationIcon() {
        new NotificationStatusBar(mContext).dismissDMCPlayingIndicator();
    }

    @Override
    protected ContentsList getContentListImpr(String serverUdn, String objectId, int offset,
            int count, String filter) {
        LogUtil.d("getContentListImpr udn:" + serverUdn + ", id:" + objectId + ", offset:" + offset
                + ", count:" + count + ", filter:" + filter);
        ContentsList ret = null;
        // Lists from the local server come from mLocalContentsServer. An album container in the
        // page adds one "all songs" entry. Each artist container adds that artist's "all songs"
        // entry, plus one "all albums" entry. All of these are written straight to CONTENT_URI
        // with an empty root id. Remote lists come from native code.
        if (isLocalServer(serverUdn)) {
            LogUtil.d("getContentListImpr localMusic");
            ret = mLocalContentsServer.getContentsList(objectId, offset, count, filter);
            boolean insertAllSongs = false;
            boolean insertAllAlbums = false;
            if (ret != null) {
                ContentInfo[] contentInfoArray = ret.getContentsList();
                for (ContentInfo contentInfo : contentInfoArray) {
                    if (contentInfo != null) {
                        switch (contentInfo.getType()) {
                            case ContentInfo.TYPE_ALBUM_CONTAINER:
                                insertAllSongs = true;
                                break;

                            case ContentInfo.TYPE_ARTIST_CONTAINER:
                                insertAllAlbums = true;
                                LocalContentInfo localContentInfo = LocalContentDirectory
                                        .createArtistAllSongsLocalContentInfo(
                                                mContext, contentInfo.getObjectId());
                                persistContentInfo(CONTENT_URI, "", new ContentInfo[] {localContentInfo});
                                break;

                            default:
                                break;
                        }
                    }
                }
                if (insertAllSongs) {
                    LocalContentInfo localContentInfo =
                            LocalContentDirectory.createAllSongsLocalContentInfo(mContext);
                    persistContentInfo(CONTENT_URI, "", new ContentInfo[] {localContentInfo});
                }
                if (insertAllAlbums) {
                    LocalContentInfo localContentInfo =
                            LocalContentDirectory.createAllAlbumsLocalContentInfo(mContext);
                    persistContentInfo(CONTENT_URI, "", new ContentInfo[] {localContentInfo});
                }
            }
        } else {
            ret = JNI_getContentList(serverUdn, objectId, offset, count, filter);
        }
        LogUtil.d("getContentListImpr ret:" + ret);
        return ret;
    }

    /**
     * Splits between local and remote servers the same way as getContentListImpr, but adds no
     * extra entries.
     */
    private ContentsList searchContentListImpr(String serverUdn, String objectId, int offset,
            int count, String filter, String key, int kind) {
        ContentsList ret = null;
        if (isLocalServer(serverUdn)) {
            ret = mLocalContentsServer.searchContentsList(objectId, offset, count, filter, key,
                    kind);
        } else {
            ret = JNI_searchContentList(serverUdn, objectId, offset, count, filter, key, kind);
        }
        return ret;
    }

    private int setContentImpr(RendererInfo rendererInfo, String serverUdn, String objectId) {
        String rendererUdn = rendererInfo.getUdn();
        int ret = RET_OK;
        // For local content, the file and its artwork, if any, are registered with
        // mLocalContentsServer under their encoded paths, and the renderer's address is granted
        // access. Only then does the renderer get the publish URI and metadata.
        if (isLocalServer(serverUdn)) {
            LocalContentInfo localContentInfo = mLocalContentsServer.getContentInfo(objectId);
            String path = Uri.parse(localContentInfo.getPublishUri()).getEncodedPath();
            mLocalContentsServer.addContent(path, localContentInfo.getFilepath(),
                    localContentInfo.getMimetype());
            mLocalContentsServer.setRendererAccessControl(rendererInfo.getIpAddress(),
                    rendererInfo.getUdn(), path);
            String artworkUri = localContentInfo.getArtworkUri();
            if (!TextUtils.isEmpty(artworkUri)) {
                String artworkPath = Uri.parse(artworkUri).getEncodedPath();
                mLocalContentsServer.addContent(artworkPath,
                        localContentInfo.getArtworkFilepath(),
                        localContentInfo.getArtworkMimetype());
                mLocalContentsServer.setRendererAccessControl(rendererInfo.getIpAddress(),
                        rendererInfo.getUdn(), artworkPath);
            }
            ret = JNI_setLocalContent(rendererUdn, localContentInfo.getPublishUri(),
                    localContentInfo.getMetadataXml());
            FirebaseAnalyticsModel.setGALocalMusicContentsTap(true);
        } else {
            LogUtil.d("JNI_setContent rendererUdn:" + rendererUdn + ", serverUdn:" + serverUdn
                    + ", objectId:" + objectId);
            ret = JNI_setContent(rendererUdn, serverUdn, objectId);
            FirebaseAnalyticsModel.setGAMServerContentsTap(true);
        }
        LogUtil.d("setContentImpr ret:" + ret);
        return ret;
    }

    /**
     * Publishes local content the same way as setContentImpr, but hands it to the renderer as the
     * next track and records no analytics flag.
     */
    private int setNextContentImpr(RendererInfo rendererInfo, String serverUdn, String objectId) {
        LogUtil.d("setNextContentImpr serverUdn:" + serverUdn + ", objectId:" + objectId);
        String rendererUdn = rendererInfo.getUdn();
        if (isLocalServer(serverUdn)) {
            LocalContentInfo localContentInfo = mLocalContentsServer.getContentInfo(objectId);
            String path = Uri.parse(localContentInfo.getPublishUri()).getEncodedPath();
            mLocalContentsServer.addContent(path, localContentInfo.getFilepath(),
                    localContentInfo.getMimetype());
            mLocalContentsServer.setRendererAccessControl(rendererInfo.getIpAddress(),
                    rendererInfo.getUdn(), path);
            String artworkUri = localContentInfo.getArtworkUri();
            if (!TextUtils.isEmpty(artworkUri)) {
                String artworkPath = Uri.parse(artworkUri).getEncodedPath();
                mLocalContentsServer.addContent(artworkPath,
                        localContentInfo.getArtworkFilepath(),
                        localContentInfo.getArtworkMimetype());
                mLocalContentsServer.setRendererAccessControl(rendererInfo.getIpAddress(),
                        rendererInfo.getUdn(), artworkPath);
            }
            return JNI_setNextLocalContent(rendererUdn, localContentInfo.getPublishUri(),
                    localContentInfo.getMetadataXml());
        } else {
            return JNI_setNextContent(rendererUdn, serverUdn, objectId);
        }
    }

    /**
     * Background pager for search results. doInBackground runs doOneIteration for each remaining
     * kind and resets the offset between kinds. receiveContentsFromServer supplies each page, and
     * getPersistUri sends the rows to the search table.
     */
    private class SearchContentInfoTask extends AbsContentPlayerManagerImpl.BaseContentInfoTask {

        private String mUdn;

        private int mCountGetOnce;

        private int mCurrentSearchKind;
        private int[] mSearchKinds;

        private String mFilter;

        private String mKey;

        public SearchContentInfoTask(String udn, String objectId, int totalMatches, int count,
                int countGetOnce, String filter, String key, int[] searchKinds) {
            super(objectId, totalMatches, count);
            mUdn = udn;
            mCountGetOnce = countGetOnce;
            mFilter = filter;
            mKey = key;
            // Example: kinds [1, 2, 3] with count 0 become [2, 3]. With count 5, all three are
            // kept, because the first kind already returned rows.
            if (count == 0) {
                // The first kind returned nothing, continue with the remaining kinds
                mSearchKinds = new int[searchKinds.length - 1];
                for (int i = 0; i < mSearchKinds.length; i++) {
                    mSearchKinds[i] = searchKinds[i + 1];
                }
            } else {
                mSearchKinds = searchKinds;
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            for (int kind : mSearchKinds) {
                mCurrentSearchKind = kind;
                // Pages are fetched until doOneIteration returns false or the task is cancelled. A
                // cancelled task also skips the final buffered notice.
                while (!isCancelled() && doOneIteration()) {
                }
                if (isCancelled()) {
                    break;
                }
                resetOffset();
            }
            if (!isCancelled() && needsNotifyBufferedChange()) {
                notifyBufferedChange();
            }
            return null;
        }

        @Override
        protected ContentsList receiveContentsFromServer(int offset) {
            // The first page of each kind uses FIRST_GET_CONTENT_COUNTS, and later pages use the
            // count passed in (50 from startSearchContentListImpl).
            int countGetOnce = (offset == 0) ? FIRST_GET_CONTENT_COUNTS : mCountGetOnce;
            ContentsList contentsList = null;
            int retry = 10;
            LogUtil.d("searchContentList offset=" + offset + ", count=" + countGetOnce);
            // Up to 10 tries with no wait between them, unlike the first page in
            // startSearchContentListImpl, which sleeps 2 s between tries.
            while (contentsList == null && retry > 0) {
                contentsList = searchContentListImpr(mUdn, mRootObjectId, offset, countGetOnce,
                        mFilter, mKey, mCurrentSearchKind);
                retry--;
            }

            if (contentsList == null) {
                LogUtil.w("contentsList == null");
                return null;
            }
            ContentInfo[] array = contentsList.getContentsList();
            for (ContentInfo info : array) {
                info.setSearchKind(mCurrentSearchKind);
                // A mismatch between the searched kind and the returned type is only logged; the
                // row keeps the searched kind.
                if (mCurrentSearchKind != info.getType()) {
                    LogUtil.w("unmach search kind and reply contents type"
                            + " kind=" + mCurrentSearchKind + " reply=" + info.getType());
                }
            }

            return contentsList;
        }

        @Override
        protected Uri getPersistUri() {
            return SEARCH_CONTENT_URI;
        }

    }
}
