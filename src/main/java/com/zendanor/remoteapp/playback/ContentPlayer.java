/*
 * Drives the content-player control screen, which has two modes: it commands this app's own queue
 * playback on a renderer through ContentPlayerControl, or it relays commands through NetUsbControl
 * while the device plays from a server. Status comes in on two listener paths:
 * ContentPlayerListener callbacks carry play status and actions, and the inner NetUsbListener
 * carries NetworkStatus. Both lead to getCurrentLocalPlayStatus, which classifies playback, and to
 * updateContentInfo, updatePlayButtons, updateRepeatShufflle and the seekbar helpers, which redraw
 * the screen. onStartPlayback creates the controls the command methods rely on, and unInit
 * releases and nulls them. The screen can also save the current item to a playlist or register it
 * as a system favorite.
 */
package com.zendanor.remoteapp.playback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.DlnaSelectPlaylistDialog;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.dlnacontrol.queue.DlnaQueueSaveToPlaylistTask;
import com.zendanor.remoteapp.playlist.AlertDialogEditText;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SystemFavoriteList;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.FavoriteListItem;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public class ContentPlayer extends ControlBase implements ContentPlayerListener {
    private static final int GET_NETUSB_ART_INTERVAL = 2000;

    private HomeControl mHomeControl = null;
    private ContentInfo mContentInfo = null;
    private NetUsbControl mNetUsbControl = null;
    private ContentPlayerControl mContentPlayerControl = null;
    /**
     * Last full status from ContentPlayerControl; updatePlayButtons reads its play actions, and
     * onStatusChanged and onPlayActionsChanged patch it in place rather than replacing it.
     */
    private ContentPlayerStatus mContentPlayerStatus;

    private boolean mIsSkipping = false;
    /**
     * Raw play status from the content player; play() compares it with 0 to decide whether to
     * pause, and kill() compares it with 2 to decide whether to stop auto playing.
     */
    private int mPlayerStatus = 10;
    /**
     * Guard that lets each renderer command (skip, play, stop, seek) go out once;
     * onPlayerCommandFinished with command 1 clears it, and so does allControlEnabled, which every
     * updatePlayButtons call runs.
     */
    private boolean mIsExecuteCommand = false;
    /**
     * Set by updatePlayButtons from the renderer's advertised actions; play() sends pause only
     * while this is true.
     */
    private boolean mCanPause = true;
    private boolean mNetUsbHasArt = false;
    /**
     * Last seek target passed to seek().
     */
    private int mOldPosition = 0;
    /**
     * Renderer model type cached by onStartPlayback; third-party models get no HomeControl.
     */
    private int mModelType;

    /**
     * Delayed redraw task; unInit cancels it and clears the reference, and onPostExecute also
     * clears it.
     */
    private SetSkippedSong mSkipTask = null;

    /**
     * Handler on the main looper, so demo redraws posted to it run on the UI thread; unInit nulls
     * it and onStartPlayback recreates it.
     */
    private Handler mHandler = null;

    /**
     * Single-thread executor created by initialize and shut down by unInit; SingleExeAsyncRunnable
     * submits to it.
     */
    private ExecutorService mExecutorService = null;
    /**
     * Task that most recently began running on the executor, kept so unInit can cancel it.
     */
    private SingleExeAsyncRunnable mRunningSingleTask = null;

    private AlertDialogEditText mSaveQueueEditDialog;
    private DlnaSaveToPlaylistDialog mDlnaSaveToPlaylistDialog;
    private DlnaSelectPlaylistDialog mSelectPlayListDialog;

    private int NOTIFY_DURATION = 2000;
    /**
     * Current favorite-result toast, kept so a newer result cancels it instead of queueing behind
     * it.
     */
    private Toast mToast;

    /**
     * Latest network status; getCurrentLocalPlayStatus, the seekbar and repeat/shuffle read it.
     */
    private NetworkStatus mNetworkStatus = null;
    /**
     * Status object last drawn by updateContentInfo; the identity comparison with mNetworkStatus
     * skips redrawing the same object, and its art flag is compared with the new one.
     */
    private NetworkStatus mPrevNetworkStatus = null;
    /**
     * True while ContentPlayerControl is asked to push play positions; the seekbar is then driven
     * by onPositionChanged instead of network status, and unInit turns it off.
     */
    private boolean mIsRequestPlayPosition = false;

    /**
     * Receives NetUsbControl notifications; any status other than a favorite result replaces
     * mNetworkStatus and redraws content and buttons.
     */
    private NetUsbListener onNetUsbListener = new NetUsbListener() {
        @Override
        public void onNotifyStatusObtained(NetUsbStatus status) {
            LogUtil.IN();

            // Only NetworkStatus instances are handled; other NetUsbStatus types are ignored.
            if (status instanceof NetworkStatus) {
                mNetworkStatus = (NetworkStatus)status;
                LogUtil.d("ContentPlayer onNotifyStatusObtained:" + mNetworkStatus.logging());
                // With force false, updateContentInfo returns at once if this is the object it
                // drew last.
                updateContentInfo(false);
                updatePlayButtons();
            }
        }

        @Override
        public void onCommandFinished(int command) {
        }

        @Override
        public void onNotifyNetworkStatus(NetworkStatus status) {
            LogUtil.IN();
            LogUtil.d("ContentPlayer onNotifyNetworkStatus");
            if(status != null) {
                LogUtil.d("ContentPlayer onNotifyNetworkStatus:" + status.logging());
            } else {
                return;
            }

            // Favorite registration results are shown as a toast
            if (status.getScreenId().equalsIgnoreCase("92") ||
                status.getScreenId().equalsIgnoreCase("93") ||
                status.getScreenId().equalsIgnoreCase("94") ||
                status.getScreenId().equalsIgnoreCase("95")) {
                LogUtil.d("ScreenId     : " + status.getScreenId());
                // Cancel any toast still visible; for screen ID "93" no new toast is built below,
                // so this step only clears the old one.
                if (mToast != null) {
                    mToast.cancel();
                    mToast = null;
                }

                if (status.getScreenId().equalsIgnoreCase("92")) {
                    mToast = Toast.makeText(getContext(), R.string.wd_online_favorite_added,
                            NOTIFY_DURATION);
                } else if (status.getScreenId().equalsIgnoreCase("94")) {
                    mToast = Toast.makeText(getContext(), R.string.wd_online_already_exists,
                            NOTIFY_DURATION);
                } else if (status.getScreenId().equalsIgnoreCase("95")) {
                    mToast = Toast.makeText(getContext(), R.string.wd_online_favorite_list_full,
                            NOTIFY_DURATION);
                }

                if (mToast != null) {
                    // Centred on screen; a favorite result neither replaces mNetworkStatus nor
                    // redraws the screen.
                    mToast.setGravity(Gravity.CENTER, 0, 0);
                    mToast.show();
                }
            } else {
                // Any other screen ID is ordinary playback status, so it is stored and the screen
                // is redrawn.
                mNetworkStatus = status;
                updateContentInfo(false);
                updatePlayButtons();
            }
        }

        @Override
        public void onNotify(String[] variable, String[] value) {
        }

        @Override
        public void onNotify(int zone, int type) {
        }

        @Override
        public void onNotify(int zone, boolean mute) {
        }

    };

    /**
     * AsyncTask that sleeps for params[0] milliseconds off the UI thread, then on the UI thread
     * redraws the info line with no fields and clears mSkipTask. When unInit calls cancel(true),
     * the sleep is interrupted and AsyncTask calls onCancelled instead of onPostExecute, so no
     * redraw happens.
     */
    private class SetSkippedSong extends AsyncTask<Integer,Integer,Integer>{

        @Override
        protected void onPreExecute(){

        }

        public void setShowText(int id){
            getContext();
        }

        @Override
        protected Integer doInBackground(Integer... params) {
            try {
                // Interruption is only printed; the result is always null.
                Thread.sleep(params[0]);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Integer result){
            // A null array makes displayContentInfos write an empty info line.
            displayContentInfos(null);
            mSkipTask = null;
        }
    }

    /**
     * Positions pushed while play-position requests are on; force is false, so nothing is drawn
     * while mNetworkStatus is null.
     */
    @Override
    public void onPositionChanged(int current, int duration) {
        updateSeekbar(mNetworkStatus, current, duration, false);
    }

    @Override
    public void onSsdpNotify(String type, boolean isByebye) {
    }

    /**
     * Runnable tied to the shared single-thread executor. submit() returns the Future, which is
     * null if no executor exists. cancel() sets a flag that onRun can poll through isCancelled and
     * also interrupts through the Future. Because the executor has one thread, submitted tasks run
     * one at a time in submission order.
     */
    private abstract class SingleExeAsyncRunnable implements Runnable {
        private Future<?> mFuture = null;
        private boolean mCancelled = false;

        public Future<?> submit() {

            if(mExecutorService != null ) {
                mFuture = mExecutorService.submit(this);
            }
            // When the executor is null, this returns the earlier Future, which is null if the
            // task was never submitted.
            return mFuture;
        }

        protected boolean isCancelled() {
            return mCancelled;
        }

        public void cancel() {
            // The flag is set even when no Future exists, so a task that never started still
            // reports cancelled.
            mCancelled = true;

            if(mFuture != null) {
                mFuture.cancel(true);
            }
        }

        @Override
        public void run() {

            // Recorded on the worker thread when the task starts, so unInit can cancel whichever
            // task is running.
            mRunningSingleTask = this;

            onRun();
        }

        abstract void onRun();
    }

    /**
     * Seekbar, content view and transport buttons start hidden until status arrives; only the
     * queue button is shown at once.
     */
    public ContentPlayer(Activity activity, Bundle data, View rootView) {
        super(activity, data, rootView);

        // Tells the base class which control this screen is.
        mControlType = ShortcutInfo.CONTROL_CONTENT_PLAYER;
        setupHandler(activity);

        if(mSeekbar != null) {
            mSeekbar.setVisibility(View.INVISIBLE);
        }

        if (mViewContent != null) {
            mViewContent.setVisibility(View.INVISIBLE);
        }

        if (mOpenQueueButton != null) {
            mOpenQueueButton.setVisibility(View.VISIBLE);
        }

        setControlFwdVisibility(View.INVISIBLE);
        setControlRwdVisibility(View.INVISIBLE);
        setControlPlayVisibility(View.INVISIBLE);
    }

    /**
     * Creates the handler once on the context's main looper; it does nothing if a handler exists
     * or the context is null, and onStartPlayback calls it again after unInit has nulled the
     * field.
     */
    private void setupHandler(Context context) {
        if (mHandler == null) {
            if (context != null) {
                mHandler = new Handler(context.getMainLooper());
            }
        }
    }

    /**
     * With no stored playlists for the current source (local music or server), this goes straight
     * to naming a new playlist; otherwise it asks whether to create a new playlist or add to a
     * stored one.
     */
    @Override
    protected void addToPlaylist() {
        if(SettingControl.getInstance().getPlaylistList(isLocalMusic()).size() == 0) {
            showNewPlaylistDialog();
        } else {
            // Any earlier chooser is dismissed before the field is replaced.
            dismissDlnaSaveToPlaylistDialog();

            mDlnaSaveToPlaylistDialog = new DlnaSaveToPlaylistDialog(getActivity());
            mDlnaSaveToPlaylistDialog.setListener(new DlnaSaveToPlaylistDialog.OnListener() {
                @Override
                public void onClick(DlnaSaveToPlaylistDialog.ButtonType type) {
                    SoundEffect.start(SoundEffect.CLICK);

                    LogUtil.d("type:" + type);
                    // The chooser is closed before its follow-up dialog opens; the dismiss
                    // listener clears the field.
                    dismissDlnaSaveToPlaylistDialog();

                    switch(type) {
                        case NewPlaylist:
                            showNewPlaylistDialog();
                            break;
                        case StoredPlaylist:
                            showSelectPlaylistDialog();
                            break;
                        default:
                            break;
                    }
                }
            });

            mDlnaSaveToPlaylistDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    LogUtil.d("onDismiss dialog:" + dialog);
                    LogUtil.d("onDismiss mSaveQueueDialog:" + mDlnaSaveToPlaylistDialog);

                    // The field is cleared only if the dismissed dialog is still the current one,
                    // so a newer chooser assigned in between keeps its reference.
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
        }
    }

    /**
     * Asks for a name, then saves the currently playing item as a one-item list in a new playlist,
     * using DlnaQueueSaveToPlaylistTask on AsyncTask's thread pool so the work stays off the UI
     * thread.
     */
    private void showNewPlaylistDialog() {
        mSaveQueueEditDialog = new AlertDialogEditText(getActivity(), R.string.wd_queue_save_newplaylist_title, R.string.alert_dialog_hint);

            DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SoundEffect.start(SoundEffect.CLICK);

                    LogUtil.v("positivelistner");

                    String name = mSaveQueueEditDialog.getEditText();
                    // A null or empty name becomes the default-name resource filled with today's
                    // date in the device's date format.
                    if(name == null || name.length() == 0) {
                        name = String.format(getContext().getString(R.string.wd_queue_save_newplaylist_default_name),
                                DateFormat.getDateFormat(getContext()).format(new Date()));
                    }
                    LogUtil.d("playlist name:" + name);

                    List<ContentInfo> list = new ArrayList<ContentInfo>();
                    final ContentInfo info = mContentPlayerControl.getContent();
                    // With nothing playing, it returns without saving anything.
                    if ( info == null ) {
                        return;
                    }
                    list.add(info);
                    DlnaQueueSaveToPlaylistTask task = new DlnaQueueSaveToPlaylistTask(name, list, isLocalMusic());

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

            DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SoundEffect.start(SoundEffect.CLICK);

                    LogUtil.v("negativelistner");
                }
            };

            mSaveQueueEditDialog.setNegativeListener(R.string.wd_save, positiveListener);
            mSaveQueueEditDialog.setPositiveListener(R.string.wd_cancel, negativeListener);

            mSaveQueueEditDialog.showAlertDialog();
    }

    /**
     * Lists the stored playlists; only onSelect acts, closing the dialog and appending the current
     * content to the chosen playlist through SettingControl for the current source.
     */
    private void showSelectPlaylistDialog() {
        LogUtil.d("showSelectPlaylistDialog");

        mSelectPlayListDialog = new DlnaSelectPlaylistDialog(getActivity(), R.style.AnimDialogBgDim);

        // コールバックをセットする
        mSelectPlayListDialog.setStateListener(new DlnaSelectPlaylistDialog.StateListener() {

            @Override
            public void onShow(DialogInterface dialog) {
            }

            @Override
            public void refresh(DlnaManagerCommon instance) {
            }

            @Override
            public void onPaused() {
            }

            @Override
            public void onSelect(int playlistId, String playlistName) {
                LogUtil.d("onSelect id:" + playlistId + ", name:" + playlistName);

                dismissSelectPlaylistDialog();

                // One-element array, because addContent takes an array of contents.
                ContentInfo[] contents = new ContentInfo[1];
                contents[0] = mContentPlayerControl.getContent();
                SettingControl.getInstance().addContent(isLocalMusic(), playlistId, contents);
            }
        });

        // ダイアログの表示
        mSelectPlayListDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }

    private void dismissSelectPlaylistDialog() {
        if (mSelectPlayListDialog != null) {
            mSelectPlayListDialog.dismiss();
        }
    }

    /**
     * Stops state monitoring before the base pause; onStartPlayback resumes it.
     */
    @Override
    public void onPause() {
        if (mContentPlayerControl != null) {
            mContentPlayerControl.pauseStateMonitoring();
        }
        super.onPause();
    }

    /**
     * Hides the stop button, shows default cover art and creates a new single-thread executor each
     * time it is called; onStartPlayback calls it on every start.
     */
    @Override
    public void initialize(RendererInfo renderer) {
        super.initialize(renderer);
        setControlStopVisibility(View.GONE);

        setCoverArtImageDefault(false);
        mExecutorService = Executors.newSingleThreadExecutor();
    }

    /**
     * Teardown order: the executor is shut down first so no queued task starts, then the running
     * task is cancelled, then each control is released and nulled.
     */
    @Override
    protected void unInit() {
        LogUtil.IN();
        super.unInit();

        if(mExecutorService != null ) {
            mExecutorService.shutdownNow();
            mExecutorService = null;
        }

        if(mRunningSingleTask != null) {
            mRunningSingleTask.cancel();
            mRunningSingleTask = null;
        }

        if(mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }

        if(mNetUsbControl != null) {
            mNetUsbControl.unInit();
            mNetUsbControl = null;
        }

        if (mContentPlayerControl != null) {
            // Position pushes are switched off before ContentPlayerControl is released, so
            // onPositionChanged stops firing.
            mIsRequestPlayPosition = false;
            mContentPlayerControl.requeatPlayPosition(mIsRequestPlayPosition);
            mContentPlayerControl.unInit();
            mContentPlayerControl = null;
        }

        if (mSkipTask != null) {
            mSkipTask.cancel(true);
            mSkipTask = null;
        }

        // onStartPlayback recreates the handler through setupHandler.
        if (mHandler != null) {
            mHandler = null;
        }

    }

    @Override
    public void onResume() {
        // Keeps the stop button gone each time the screen resumes.
        setControlStopVisibility(View.GONE);
        super.onResume();
    }

    /**
     * Reuses or creates ContentPlayerControl, resumes monitoring and requests a full status.
     * Repeat and shuffle icons are synced with force true, so they are drawn even when the mode
     * has not changed. If a renderer is known, the remaining controls are created and the screen
     * is first drawn from network status.
     */
    @Override
    void onStartPlayback() {
        LogUtil.IN();

        setupHandler(getActivity());

        if(mContentPlayerControl == null) {
            mContentPlayerControl = mManagerCommon.createContentPlayerControl(this);
        }
        mContentPlayerControl.resumeStateMonitoring();
        mContentPlayerControl.requestContentPlayerStatus();

        setCurrentRepeatMode(mContentPlayerControl.getRepeatMode(isLocalMusic()), true);
        setCurrentShuffleMode(mContentPlayerControl.getShuffleMode(isLocalMusic()), true);

        RendererInfo renderer = mManagerCommon.getRenderer();
        if (renderer != null) {
            LogUtil.d("mControlAddToPlaylist = " + mControlAddToPlaylist);

            if (mControlAddToPlaylist != null) {
                mControlAddToPlaylist.setVisibility(View.VISIBLE);
                // Shown but disabled until DMR playback is confirmed by updateAddToPlayList or
                // displayContentInfos.
                mControlAddToPlaylist.setEnabled(false);
            }

            mModelType = renderer.getModelType();
            if (mModelType != RendererInfo.MODEL_TYPE_THIRD_PARTY) {
                mHomeControl = mManagerCommon.createHomeControl(this);
                mHomeControl.requestZoneStatus(mZone, false);
            }
            if (mFavoriteButton != null) {
                mFavoriteButton.setType(FavoriteButton.Type.Non);
            }

            // Created only once; unInit nulls it so the next start makes a new one.
            if(mNetUsbControl == null) {
                mNetUsbControl = mManagerCommon.createNetUsbControl(onNetUsbListener);
            }

            initialize(renderer);

            if(!mAlreadySetImage) {
                updateContentInfo(true);
                updatePlayButtons();
                setFavoriteButtonVisility();
                updateAddToPlayList();
                mAlreadySetImage = false;
            }
            // Returns true only in demo mode, where content comes from ContentPlayerControl
            // instead of network status.
            if(updateContentInfoForDemo() == false) {
                // Clearing the previous status makes updateContentInfo draw the next status even
                // if it is the same object.
                mPrevNetworkStatus = null;
                mNetUsbControl.requestNetUsbStatus();
            }
            // Any pending dialog is dismissed once the controls exist.
            if((mDialog != null) && (mDialog.isShowing())) {
                mDialog.dismiss();
                mDialog = null;
            }
        }
    }

    /**
     * Press-and-hold seeking is not handled on this screen, so these three hooks do nothing.
     */
    @Override
    protected void startFwd() {
    }

    @Override
    protected void startRwd() {
    }

    @Override
    protected void endFwdRwd() {
    }

    /**
     * Routes by playback state: DMP playback goes through NetUsbControl, and anything else goes to
     * the content player under the single-command guard; fwd passes 1 and rwd passes 0 to the same
     * skip calls.
     */
    @Override
    protected void fwd() {
        if (getCurrentLocalPlayStatus() == LocalPlayStatus.DMPPlay) {
            if (mNetUsbControl != null) {
                mNetUsbControl.skip(1, true);
            }
        } else {
            if (!mIsExecuteCommand) {
                mIsExecuteCommand = true;

                mContentPlayerControl.skip(1);
            }
        }
    }

    /**
     * DMP playback toggles through NetUsbControl. Otherwise, if the renderer is not playing this
     * app's content, the queue is started; if mPlayerStatus is 0 and pausing is allowed, it
     * pauses; in every other case it plays. The guard is set before the null check, so it stays
     * set until the next button refresh if no control exists.
     */
    @Override
    protected void play() {
        if (getCurrentLocalPlayStatus() == LocalPlayStatus.DMPPlay) {
            if (mNetUsbControl != null) {
                mNetUsbControl.playPause(true);
            }
        } else {
            if (!mIsExecuteCommand) {
                mIsExecuteCommand = true;
                boolean toPause = mPlayerStatus == 0;
                if (mContentPlayerControl != null) {
                    if (!isDMCPlaying(true)) {
                        mContentPlayerControl.startPlayQueue(isLocalMusic(), -1);
                    } else if (toPause && mCanPause) {
                        LogUtil.d("pause()");
                        mContentPlayerControl.pause();
                    } else {
                        LogUtil.d("play()");
                        mContentPlayerControl.play();
                    }
                }
            }
        }
    }

    @Override
    protected void rwd() {
        if (getCurrentLocalPlayStatus() == LocalPlayStatus.DMPPlay) {
            if (mNetUsbControl != null) {
                mNetUsbControl.skip(0, true);
            }
        } else {
            if (!mIsExecuteCommand) {
                mIsExecuteCommand = true;

                mContentPlayerControl.skip(0);
            }
        }
    }

    /**
     * Sent once until the guard is cleared.
     */
    @Override
    protected void stop() {
        if (!mIsExecuteCommand) {
            mIsExecuteCommand = true;

            mContentPlayerControl.stop();
        }
    }

    @Override
    protected void seek(int position) {
        if (!mIsExecuteCommand) {
            mIsExecuteCommand = true;

            // The target is recorded before the request is sent.
            mOldPosition = position;

            mContentPlayerControl.seek(position);
        }
    }

    @Override
    protected int registFavorite() {
        // Returns whatever the content player reports for the favorite request.
        return mContentPlayerControl.favorites();
    }

    @Override
    protected void onGetArtwork() {
        setCoverArtImage();
    }

    /**
     * Any pending dialog is dismissed even for a null status; a non-null status is cached and
     * drives the demo redraw, favorite button, add-to-playlist state and transport buttons.
     */
    @Override
    public void onNotifyStatusObtained(ContentPlayerStatus status) {
        if( (mDialog != null) && (mDialog.isShowing())) {
            mDialog.dismiss();
            mDialog = null;
        }

        if(status != null) {
            LogUtil.d("status=" + status.getPlayStatus());
            mContentPlayerStatus = status;
            mPlayerStatus = mContentPlayerStatus.getPlayStatus();

            updateContentInfoForDemo();
            setFavoriteButtonVisility();
            updateAddToPlayList();
            updatePlayButtons();
        }
    }

    @Override
    public void onPlayingServerConnectionChanged(boolean isConnection) {
        LogUtil.w("connection=" + isConnection);

        // Only a lost connection changes the screen; reconnection is just logged.
        if (!isConnection ) {
            showServerDisconnected();
        }
    }

    /**
     * Play-status-only update; it patches the cached status so later updatePlayButtons calls see
     * it, but it does not redraw the transport buttons itself.
     */
    @Override
    public void onStatusChanged(int status) {
        if (mContentPlayerStatus != null) {
            mContentPlayerStatus.setPlayStatus(status);
        }
        mPlayerStatus = status;
        updateContentInfoForDemo();
        setFavoriteButtonVisility();
        updateAddToPlayList();
    }

    @Override
    public void onPlayerCommandFinished(int command) {
        LogUtil.d("command=" + command);

        // Any command other than 0 or 1 is only logged.
        if (command == 0) {
            // Favorite registered
            if(mFavoriteButton != null) {
                mFavoriteButton.onFavoritesRegisterd();
            }
        } else if (command == 1) {
            // Releases the single-command guard so the next command can be sent.
            mIsExecuteCommand = false;
        }
    }

    @Override
    public void notifyContentsListNull() {
    }

    @Override
    public void onChangeQueueMode(boolean isLocalMusic, ContentPlayerQueueManager.QueueMode mode) {
    }

    @Override
    public void onChangeQueueList(boolean isLocalMusic) {
    }

    @Override
    public void onVolumeChanged(float level) {
    }

    @Override
    public void onMuteChanged(boolean isOn) {
    }

    @Override
    public void onListChanged(boolean isLocalMusic) {
    }

    @Override
    public void onServerConnectionChanged(boolean isConnection) {
    }

    @Override
    void setServerConnectionResult() {
    }

    @Override
    public void onChangeSeekAndPauseInfo(ContentInfo data) {
    }

    @Override
    public void onPlaymodeChanged(int playMode) {
    }

    /**
     * With no cached status, updatePlayButtons works from an empty action list.
     */
    @Override
    public void onPlayActionsChanged(List<String> actions) {
        if(mContentPlayerStatus != null) {
            mContentPlayerStatus.setPlayActions(actions);
        }
        updatePlayButtons();
    }

    @Override
    protected void kill() {
        if(mContentPlayerControl != null) {
            // Auto play is stopped only when the play status equals 2 before the base kill.
            if (mPlayerStatus == 2) {
                mContentPlayerControl.stopAutoPlaying();
            }
        }
        super.kill();
    }

    /**
     * Also called by onPrepareCallFavorite before a favorite is recalled.
     */
    public void stopAutoPlaying() {
        if(mContentPlayerControl != null) {
            mContentPlayerControl.stopAutoPlaying();
        }
    }

    /**
     * Needs at least six entries; it writes sz[5], then a space and sz[3], each only if non-empty.
     * For example, "A" and "B" give "A B", and "" and "B" give " B". A null array yields an empty
     * line, and add-to-playlist is enabled only while the renderer is playing this app's content.
     */
    private void displayContentInfos(String[] sz) {
        LogUtil.IN();

        setVisibleSeekbarAndContentInfoLines(mHasSeekbar);
        if (mContentInfoLines != null)
            mContentInfoLines.setVisibility(View.VISIBLE);

        StringBuilder info = new StringBuilder();

        if (sz != null && sz.length > 5) {
            if (!sz[5].isEmpty()) {
                LogUtil.d("sz[5] = " + sz[5]);
                info.append(sz[5]);
            }
            if (!sz[3].isEmpty()) {
                info.append(" ").append(sz[3]);
            }
        }

        String infoLine = info.toString();
        setContentInfoLine(mContentInfo, infoLine);

        if (mViewContent != null)
            mViewContent.setVisibility(View.VISIBLE);

        boolean isPlaying = isDMCPlaying(false);
        if (mControlAddToPlaylist != null) {
            mControlAddToPlaylist.setEnabled(isPlaying);
        }
    }

    /**
     * Play takes flg, but stop, rewind and forward are always enabled; updatePlayButtons narrows
     * them afterwards, and the command guard is cleared.
     */
    private void allControlEnabled(boolean flg) {
        setControlPlayEnable(flg);
        setControlStopEnable(true);
        setControlRwdEnable(true);
        setControlFwdEnable(true);
        mIsExecuteCommand = false;
    }

    private void allControlEnabled(int status) {
        mIsExecuteCommand = false;
    }

    /**
     * Picks the favorite button type from the source and the renderer's API version. Local music
     * or no renderer gives none, and version 100 gives none. Version 200 uses the "Media Server"
     * shortcut when it is a NetUsbInfo. Any other version prefers "Music Server", which also needs
     * system-favorite support, then falls back to "Media Server"; photos get none in both cases.
     * Only this last branch changes the enabled state, which follows DMR playback.
     */
    private void setFavoriteButtonVisility() {
        LogUtil.d("setFavoriteButtonVisility");
        if (mFavoriteButton == null) {
            LogUtil.d("mFavoriteButton is not exist");
            return;
        }

        if (mManagerCommon == null) {
            LogUtil.d("setFavoriteButtonVisility mManagerCommon is null");
            return;
        }

        RendererInfo renderer = mManagerCommon.getRenderer();
        if ((isLocalMusic() == false) && (renderer != null)) {
            if( renderer.getApiVersion() == 100 ) {
                mFavoriteButton.setType(FavoriteButton.Type.Non);
            } else if( renderer.getApiVersion() == 200 ) {
                ShortcutInfo sc_info = renderer.getShortcutByFunctionName(mZone, ShortcutInfo.CATEGORY_SOURCE, "Media Server");
                FavoriteButton.Type type = FavoriteButton.Type.Non;
                if( sc_info != null && sc_info instanceof NetUsbInfo ) {
                    type = getNetUsbFavoriteButtunType((NetUsbInfo) sc_info);
                }
                mFavoriteButton.setType(type);
            } else {
                ShortcutInfo item1 = renderer.getShortcutByFunctionName(mZone, ShortcutInfo.CATEGORY_SOURCE, "Media Server");
                ShortcutInfo item2 = renderer.getShortcutByFunctionName(mZone, ShortcutInfo.CATEGORY_SOURCE, "Music Server");

                FavoriteButton.Type type = FavoriteButton.Type.Non;
                if( item2 != null && item2 instanceof NetUsbInfo ){
                    boolean availableFavorite = renderer.isAvailableAddToSystemFavorite();
                    if( !mIsTypePhoto && availableFavorite ){
                        type = getNetUsbFavoriteButtunType((NetUsbInfo) item2);
                    }
                } else if( item1 != null && item1 instanceof NetUsbInfo ) {
                    if( !mIsTypePhoto ) {
                        type = getNetUsbFavoriteButtunType((NetUsbInfo) item1);
                    }
                }
                mFavoriteButton.setType(type);

                boolean enabled = (getCurrentLocalPlayStatus() == LocalPlayStatus.DMRPlay);
                mFavoriteButton.setEnabled(enabled);
            }
        } else {
            mFavoriteButton.setType(FavoriteButton.Type.Non);
        }
    }

    /**
     * DMP playback goes through NetUsbControl. Otherwise the mode cycles OFF to ONE to ALL to OFF,
     * and any other current value moves to ONE. The icon is updated before the new mode is sent to
     * the control.
     */
    @Override
    protected void repeat() {
        LogUtil.IN();
        if (getCurrentLocalPlayStatus() == LocalPlayStatus.DMPPlay) {
            if (mNetUsbControl != null) {
                mNetUsbControl.repeat(true);
            }
        } else {
            int nextMode = REPEAT_ONE;

            if ( mCurrentRepeatMode == REPEAT_OFF) {
                nextMode = REPEAT_ONE;
            } else if ( mCurrentRepeatMode == REPEAT_ONE) {
                nextMode = REPEAT_ALL;
            } else if( mCurrentRepeatMode == REPEAT_ALL) {
                nextMode = REPEAT_OFF;
            }

            setCurrentRepeatMode(nextMode, false);

            LogUtil.d("setRepat :" + mCurrentRepeatMode);
            mContentPlayerControl.setRepeatMode(isLocalMusic() ,mCurrentRepeatMode);
        }
    }

    /**
     * DMP playback goes through NetUsbControl; otherwise shuffle is toggled, and a value that is
     * neither on nor off does nothing.
     */
    @Override
    protected void shuffle() {
        LogUtil.IN();
        if (getCurrentLocalPlayStatus() == LocalPlayStatus.DMPPlay) {
            if (mNetUsbControl != null) {
                mNetUsbControl.shuffle(true);
            }
        } else {
            if (mCurrentShuffleMode == SHUFFLE_OFF ) {
                LogUtil.d("startShuffle local:" + isLocalMusic());
                setCurrentShuffleMode(SHUFFLE_ON, false);

                mContentPlayerControl.startShuffle(isLocalMusic());
            } else if ( mCurrentShuffleMode == SHUFFLE_ON ) {
                LogUtil.d("stopShuffle local:" + isLocalMusic());
                setCurrentShuffleMode(SHUFFLE_OFF, false);

                mContentPlayerControl.stopShuffle(isLocalMusic());
            }
        }
    }

    /**
     * Registers the current content at the chosen list slot, then closes the favorites list.
     */
    class popupFavoriteListDialogClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            SoundEffect.start(SoundEffect.CLICK);
            FavoriteListItem item = (FavoriteListItem)parent.getItemAtPosition(position);
            mHomeControl.setAddToSystemFavorite(item.getIndex());
            unInitFavoriteList();
        }
    }

    @Override
    protected void getFavoriteNumber() {
        // showFavoritePopup requires this to be non-null.
        mFavoriteNumber = mHomeControl.getAvailableSystemFavoriteNo();
    }

    @Override
    protected void showFavoritePopup(Dialog dialog) {
        // This local variable shadows the field, so the field is left unchanged here.
        ContentInfo mContentInfo = mContentPlayerControl.getContent();
        // The dialog is shown only when content with a non-empty title and a free slot number both
        // exist; otherwise it is never shown.
        if( (mContentInfo != null) && ( ! mContentInfo.getTitle().equalsIgnoreCase("") ) && (mFavoriteNumber != null) ) {
            final Dialog favorite_dialog = dialog;
            final TextView song = ((TextView)dialog.findViewById(R.id.favorite_song));
            song.setText(mContentInfo.getTitle());
            final ContentInfo contentInfo = mContentInfo;

            String numberText = getContext().getResources().getString(R.string.wd_favorite_number, mFavoriteNumber);

            ((TextView)dialog.findViewById(R.id.favorite_number)).setText(numberText);

            Button okBtn = (Button)dialog.findViewById(R.id.favorite_btn_ok);
            Button selectBtn = (Button)dialog.findViewById(R.id.favorite_btn_select);
            Button cancelBtn = (Button)dialog.findViewById(R.id.favorite_btn_cancel);

            okBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SoundEffect.start(SoundEffect.CLICK);
                    String songName = song.getText().toString();
                    // Registers only if the shown title still matches the current title, ignoring
                    // case.
                    if( songName.equalsIgnoreCase(contentInfo.getTitle()) ) {
                        mHomeControl.setAddToSystemFavorite(mFavoriteNumber);
                    }
                    favorite_dialog.dismiss();
                }
            });

            selectBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SoundEffect.start(SoundEffect.CLICK);
                    // Closes this dialog before opening the favorites list; nothing opens if
                    // HomeControl has no list.
                    favorite_dialog.dismiss();
                    SystemFavoriteList list = mHomeControl.getSystemFavoriteList();
                    if(list != null) {
                        List<FavoriteListItem> items = list.getFavoriteItemList(mManagerCommon.getRenderer());
                        showFavoriteListPopup(mHomeControl, items, new ContentPlayer.popupFavoriteListDialogClickListener());
                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    favorite_dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    @Override
    protected HomeControl getHomeControl() {
        return mHomeControl;
    }

    @Override
    protected String getCurrentFuncName() {
        // The same function name this class uses for its shortcut lookups.
        return "Media Server";
    }

    @Override
    protected void onPrepareCallFavorite(FavoriteListItem item) {
        stopAutoPlaying();
    }

    /**
     * DMRPlay means the renderer is playing this app's content; DMPPlay means network status shows
     * play or pause; UNKNOWN means no network status has arrived yet outside demo and local modes.
     */
    private enum LocalPlayStatus {
        DMRPlay,
        DMPPlay,
        PICPlay,
        STOP,
        UNKNOWN,
    }

    /**
     * Treats null and "" as equal and compares other strings ignoring case; for example, (null,
     * "") gives true and ("A", null) gives false.
     */
    private static final class MyTextUtils {
        public static boolean equalsIgnoreCase(String s1, String s2) {
            if(TextUtils.isEmpty(s1)) {
                return TextUtils.isEmpty(s2);
            } else {
                return s1.equalsIgnoreCase(s2);
            }
        }
    }

    /**
     * Stores the mode and swaps the icon only when the mode changed or isForce is set; an
     * unrecognised value is stored but leaves the icon as it was.
     */
    private void setCurrentRepeatMode(int repeat, boolean isForce) {
        if(isForce || mCurrentRepeatMode != repeat) {
            mCurrentRepeatMode = repeat;
            int imageid = INVALID_IMAGE_ID;
            if ( mCurrentRepeatMode == REPEAT_OFF) {
                imageid = R.drawable.controller_repeat_off;
            } else if ( mCurrentRepeatMode == REPEAT_ONE) {
                imageid = R.drawable.controller_repeat_one;
            } else if( mCurrentRepeatMode == REPEAT_ALL) {
                imageid = R.drawable.controller_repeat_all;
            }
            if(imageid != INVALID_IMAGE_ID) {
                setControlRepeatImage(imageid);
            }
        }
    }

    private void setCurrentShuffleMode(int shuffle, boolean isForce) {
        if(isForce || mCurrentShuffleMode != shuffle) {
            mCurrentShuffleMode = shuffle;
            int imageid = INVALID_IMAGE_ID;
            if ( mCurrentShuffleMode == SHUFFLE_OFF) {
                imageid = R.drawable.controller_shuffle_off;
            } else if ( mCurrentShuffleMode == SHUFFLE_ON) {
                imageid = R.drawable.controller_shuffle_on;
            }
            if(imageid != INVALID_IMAGE_ID) {
                setControlShuffleImage(imageid);
            }
        }
    }

    /**
     * Asks the manager whether this app's controller is playing for the current source; when there
     * is no manager it returns true.
     */
    private boolean isDMCPlaying(boolean isForce) {
        if (mManagerCommon != null) {
            return mManagerCommon.isDMCPlaying(DlnaStatusHolder.isLocalMusic(), isForce);
        }
        return true;
    }

    private boolean isLocalMusic() {
        return DlnaStatusHolder.isLocalMusic();
    }

    /**
     * Returns current unchanged, so a caller can keep the value it drew.
     */
    private int updateSeekbar(int current, int duration, boolean isVisible) {
        if (mSeekbar != null) {
            mSeekbar.setPlayPosition(current, duration);
            mSeekbar.setSeekbarThumbVisible(isVisible);
        }
        return current;
    }

    /**
     * In demo mode it posts a full redraw from ContentPlayerControl to the main handler and
     * returns true; outside demo it does nothing and returns false. The post relies on mHandler,
     * which onStartPlayback creates.
     */
    private boolean updateContentInfoForDemo() {
        LogUtil.d("updateContentInfoForDemo");
        boolean ret = false;

        if(isDemo()) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    int current = 0,total = 0;
                    if (isDMCPlaying(false) && mContentPlayerControl != null) {
                        mContentInfo = mContentPlayerControl.getContent();
                    } else {
                        mContentInfo = null;
                    }

                    setContentInfo(mContentInfo, false);

                    displayContentInfos(null);

                    if(mContentInfo != null) {
                        total = mContentInfo.getTotalTime();
                    }

                    // current stays 0, so the seekbar shows the start of the content's total time.
                    current = updateSeekbar(current, total, true);

                    updatePlayButtons();
                    updateRepeatShufflle();
                    setFavoriteButtonVisility();
                }
            });
            ret = true;
        }

        LogUtil.d("updateContentInfoForDemo ret:" + ret);
        return ret;
    }

    /**
     * Checks in priority order. The renderer playing this app's content gives DMRPlay, and demo or
     * local music gives STOP. Otherwise network status decides: picture mode gives PICPlay, play
     * or pause gives DMPPlay, anything else gives STOP, and no status gives UNKNOWN. For example,
     * a paused status outside picture mode gives DMPPlay.
     */
    private LocalPlayStatus getCurrentLocalPlayStatus() {
        LocalPlayStatus status = LocalPlayStatus.UNKNOWN;

        if(isDMCPlaying(false)) {
            status = LocalPlayStatus.DMRPlay;
        }else if(isDemo()) {
            status = LocalPlayStatus.STOP;
        } else {
            if(isLocalMusic()) {
                status = LocalPlayStatus.STOP;
            } else if(mNetworkStatus != null) {
                int mode = mNetworkStatus.getModeStatus();
                int playStatus = mNetworkStatus.getPlayStatus();

                if(mode == NetworkStatus.PLAY_MODE_PICPLAY ) {
                    status = LocalPlayStatus.PICPlay;
                } else if(playStatus == NetworkStatus.PLAY_STATUS_PLAY ||
                        playStatus == NetworkStatus.PLAY_STATUS_PAUSE) {
                    status = LocalPlayStatus.DMPPlay;
                } else {
                    status = LocalPlayStatus.STOP;
                }
            }
        }
        LogUtil.d("getCurrentLocalPlayStatus status:" + status);
        return status;
    }

    private void updateContentInfo(boolean force) {

        // Identity check, not equality: only a new status object, or force, triggers a redraw.
        if(!force && mNetworkStatus == mPrevNetworkStatus ) {
            return;
        }

        List<String> infos = null;
        String cover = null;
        boolean updateInfo = true;
        boolean updateCoverArt = false;
        boolean updateSeekbar = true;

        boolean updateArt = true;
        String track = null;
        String artist = null;
        String album = null;
        String spplprop = "";
        if(mNetworkStatus != null) {
            int playStatus = mNetworkStatus.getPlayStatus();
            int mode = mNetworkStatus.getModeStatus();

            LocalPlayStatus status = getCurrentLocalPlayStatus();

            if (playStatus == NetworkStatus.PLAY_STATUS_STOP) {
                updateSeekbar = true;
            } else {
                // When status lacks timing, position pushes are switched on once and then stay on
                // until unInit.
                if(!mNetworkStatus.isEnableTime()) {

                    if(!mIsRequestPlayPosition) {

                        if(mContentPlayerControl != null) {
                            mIsRequestPlayPosition = true;
                            mContentPlayerControl.requeatPlayPosition(mIsRequestPlayPosition);
                        }
                    }
                }

                // Outside play-view and picture modes, only the seekbar and repeat/shuffle are
                // refreshed; the return skips storing mPrevNetworkStatus, so the same object is
                // processed again next time.
                if(mode != NetworkStatus.PLAY_MODE_PLAY_VIEW &&
                        mode != NetworkStatus.PLAY_MODE_PICPLAY) {
                    LogUtil.d("updateContentInfo mode is not playview/picplay. mode:" + mode);
                    if (!mIsRequestPlayPosition) {
                        updateSeekbar(mNetworkStatus, false);
                    }
                    updateRepeatShufflle();
                    return;
                }

                // While the play position is being requested, the seekbar is updated by onPositionChanged
                updateSeekbar = !mIsRequestPlayPosition;
            }

            mIsTypePhoto = false;
            if (status == LocalPlayStatus.PICPlay) {
                mIsTypePhoto = true;
                infos = getContentInfoLines(mNetworkStatus);
                updateInfo = false;
            } else if (status == LocalPlayStatus.STOP) {
                // Stopped playback clears the art flag on the status, so the next comparison sees
                // no previous art.
                mNetworkStatus.setExistArt(false);
                infos = null;
            } else {
                infos = getContentInfoLines(mNetworkStatus);
                updateInfo = false;
                updateArt = false;
                updateCoverArt = true;
            }

            // getContentInfoLines returns exactly four entries for a non-null status, so this
            // holds in both play branches.
            if((infos != null) && (infos.size() > 3)) {
                track = infos.get(0);
                artist = infos.get(1);
                album = infos.get(2);
                spplprop = infos.get(3);
                updateInfo = true;
            }

            if(updateCoverArt) {
                boolean existArt = mNetworkStatus.isExistArt();
                boolean prevExistArt = false;
                if(mPrevNetworkStatus != null) {
                    prevExistArt = mPrevNetworkStatus.isExistArt();
                }
                LogUtil.d("existArt:" + existArt + ", prevExisArt:" + prevExistArt);
                // Art is reloaded when its presence changed or there is none; if art stays
                // present, it is reloaded only when the info lines changed below. For example,
                // prev true and now true keeps the image, while prev true and now false reloads
                // with a null URL.
                if((existArt != prevExistArt) || !existArt) {
                    updateArt = true;
                }
                // The cover URL points at the renderer's art endpoint and is built only when art
                // exists and the renderer is known.
                if (existArt
                        && mManagerCommon.getRenderer() != null) {
                    cover = "http://" + mManagerCommon.getRenderer().getIpAddress() + "/NetAudio/art.asp-jpg";
                }
            }
        }

        if (mViewContent != null) {
            mViewContent.setVisibility(View.VISIBLE);
        }

        // Recorded before drawing, so a repeat call with the same object returns early.
        mPrevNetworkStatus = mNetworkStatus;

        if(updateInfo) {
            LogUtil.d("setContentInfoLineView title:" + track + ", artist:" + artist + ", album:" + album + ",format:" + spplprop);
            boolean isSet = setContentInfoLineView(null, track, artist, album, spplprop);
            if (track != null) {
                // Analytics are sent only when a track title exists.
                sendGAData(spplprop);
            }
            if(isSet && updateCoverArt) {
                updateArt = true;
            }
        }

        if(force || updateSeekbar) {
            updateSeekbar(mNetworkStatus, force);
        }

        int vis = View.VISIBLE;
        // Photos hide the seekbar; everything else shows it.
        if(mIsTypePhoto) {
            vis = View.INVISIBLE;
        }
        if ( mSeekbar != null )
            mSeekbar.setVisibility(vis);

        updateRepeatShufflle();

        if(updateArt) {
            LogUtil.d("updateImage url:" + cover);
            setImageUrl(cover);
        }
    }

    /**
     * Resets everything first, which clears the command guard and disables the slider, then
     * enables controls by playback state.
     */
    private void updatePlayButtons() {
        LogUtil.d("updatePlayButtons");

        List<String> actions = new ArrayList<String>();

        if(mContentPlayerStatus != null) {
            actions = mContentPlayerStatus.getPlayActions();
            LogUtil.d("updatePlayButtons actions:" + DMUtil.listToString(actions));
        }

        allControlEnabled(false);

        if(mSeekbar != null) {
            mSeekbar.setEnabledSlider(false);
        }

        LocalPlayStatus status = getCurrentLocalPlayStatus();

        if(status == LocalPlayStatus.UNKNOWN || status == LocalPlayStatus.STOP) {
            setControlFwdVisibility(View.INVISIBLE);
            setControlRwdVisibility(View.INVISIBLE);
            setControlPlaySelected(false);
            setControlPlayVisibility(View.INVISIBLE);
        } else if(status == LocalPlayStatus.DMRPlay) {
            // Play starts disabled, and each advertised action enables its control. "Play" sets
            // mCanPause false and "Pause" sets it true, so the later of the two in the list wins,
            // and play is shown selected while pausing is possible. For example, ["Pause","Next"]
            // leaves play enabled and selected.
            boolean exisPlay = false;
            mCanPause = false;
            setControlPlayEnable(mCanPause);
            setControlPlaySelected(false);
            setControlFwdVisibility(View.VISIBLE);
            setControlRwdVisibility(View.VISIBLE);
            setControlPlayVisibility(View.VISIBLE);
            for(String action : actions) {
                if(action.equalsIgnoreCase("Play")) {
                    exisPlay = true;
                    mCanPause = false;
                    setControlPlayEnable(true);
                    setControlPlaySelected(mCanPause);
                } else if(action.equalsIgnoreCase("Pause")) {
                    mCanPause = true;
                    setControlPlayEnable(true);
                    setControlPlaySelected(mCanPause);
                } else if(action.equalsIgnoreCase("Stop")) {
                    setControlStopEnable(true);
                } else if(action.equalsIgnoreCase("Next")) {
                    setControlFwdEnable(true);
                } else if(action.equalsIgnoreCase("Previous")) {
                    setControlRwdEnable(true);
                } else if(action.equalsIgnoreCase("Seek")) {

                } else if(action.equalsIgnoreCase("X_DLNA_SeekTime")) {
                    if(mSeekbar != null) {
                        mSeekbar.setEnabledSlider(true);
                    }
                }
            }
            // With neither Play nor Pause advertised, play is disabled but shown selected.
            if(!exisPlay && !mCanPause) {
                setControlPlayEnable(false);
                setControlPlaySelected(true);
            }
        } else if(status == LocalPlayStatus.DMPPlay) {
            mCanPause = true;
            setControlFwdEnable(true);
            setControlFwdVisibility(View.VISIBLE);
            setControlRwdEnable(true);
            setControlRwdVisibility(View.VISIBLE);
            setControlPlayEnable(true);
            // Selected unless the network reports pause; a null status also counts as selected.
            setControlPlaySelected(mNetworkStatus == null || mNetworkStatus.getPlayStatus() != NetworkStatus.PLAY_STATUS_PAUSE);
            setControlPlayVisibility(View.VISIBLE);
        } else if(status == LocalPlayStatus.PICPlay) {
            setControlFwdVisibility(View.INVISIBLE);
            setControlRwdVisibility(View.INVISIBLE);
            setControlPlaySelected(false);
            setControlPlayVisibility(View.INVISIBLE);
        }
    }

    /**
     * Visibility depends on the renderer. API versions below 200 show both buttons. Otherwise
     * pbMode on the "Media Server" NetUsbInfo decides: 1 enables both, 2 enables repeat only, 3
     * enables shuffle only, and an unavailable button is GONE. A non-NetUsbInfo shortcut shows
     * both, and with no renderer unused buttons are INVISIBLE.
     */
    private void updateRepeatShufflle() {
        LogUtil.d("updateRepeatShufflle start");
        if(mManagerCommon == null) {
            LogUtil.e("updateRepeatShufflle mManagerCommon is null");
            return;
        }

        RendererInfo renderer = mManagerCommon.getRenderer();

        boolean shuffle_use = false;
        boolean repeat_use = false;
        int visibility = View.INVISIBLE;
        if(renderer != null) {
            if(renderer.getApiVersion() < 200) {
                visibility = View.VISIBLE;
                shuffle_use = true;
                repeat_use = true;
            } else {
                ShortcutInfo info = renderer.getShortcutByFunctionName(mZone, ShortcutInfo.CATEGORY_SOURCE, "Media Server");
                if(info instanceof NetUsbInfo) {
                    int pbMode = ((NetUsbInfo) info).getPbModeSet();

                    if(pbMode == 1 ||
                    pbMode == 3) {
                        shuffle_use = true;
                    }
                    if(pbMode == 1 ||
                    pbMode == 2) {
                        repeat_use = true;
                    }
                    visibility = View.GONE;
                } else {
                    visibility = View.VISIBLE;
                }
            }
        } else {
            LogUtil.e("updateRepeatShufflle renderer is null");
        }

        // Mode values come from network status during DMP playback, mapped to local constants;
        // otherwise they come from ContentPlayerControl. Non-forced setters change icons only on a
        // difference.
        LocalPlayStatus status = getCurrentLocalPlayStatus();

        int repeatMode = REPEAT_OFF;
        int shuffleMode = SHUFFLE_OFF;
        if(status == LocalPlayStatus.DMPPlay) {
            LogUtil.d("updateRepeatShufflle DMP playing");
            if(mNetworkStatus != null) {
                int repeat = mNetworkStatus.getRepeat();
                if(repeat == NetworkStatus.REPEAT_ALL) {
                    repeatMode = REPEAT_ALL;
                } else if(repeat == NetworkStatus.REPEAT_ONE) {
                    repeatMode = REPEAT_ONE;
                }
                int shuffle = mNetworkStatus.getShuffle();
                if(shuffle == NetworkStatus.SHUFFLE_ON) {
                    shuffleMode = SHUFFLE_ON;
                }
            }
        } else {
            LogUtil.d("updateRepeatShufflle not DMP playing");
            if(mContentPlayerControl != null) {
                repeatMode = mContentPlayerControl.getRepeatMode(isLocalMusic());
                shuffleMode = mContentPlayerControl.getShuffleMode(isLocalMusic());
            }
        }

        LogUtil.d("updateRepeatShufflle repeat: " + repeatMode);
        LogUtil.d("updateRepeatShufflle shuffle: " + shuffleMode);

        setCurrentRepeatMode(repeatMode, false);
        setCurrentShuffleMode(shuffleMode, false);

        if (mControlRepeat != null) {
            mControlRepeat.setVisibility(repeat_use? View.VISIBLE : visibility);
        }
        if (mControlShuffle != null) {
            mControlShuffle.setVisibility(shuffle_use? View.VISIBLE : visibility);
        }
    }

    private void updateSeekbar(NetworkStatus status, boolean force) {
        // Without status both values stay -1.
        int current = -1,duration = -1;
        if(status != null) {
            current = mNetworkStatus.getTimep();
            duration = mNetworkStatus.getTimet();
        }
        updateSeekbar(status, current, duration, force);
    }

    /**
     * DMR playback draws the values with a visible thumb, picture mode and STOP draw -1/-1, and
     * DMP or UNKNOWN draw the values with a hidden thumb. A null status draws -1/-1 only when
     * forced.
     */
    private void updateSeekbar(NetworkStatus status, int current, int duration, boolean force) {
        if(status != null) {
            boolean isVisible = false;
            LocalPlayStatus playStatus = getCurrentLocalPlayStatus();
            switch(playStatus) {
                case DMRPlay:
                    isVisible = true;
                    break;
                case PICPlay:
                case STOP:
                    current   = -1;
                    duration = -1;
                    break;
                default:
                    break;
            }

            updateSeekbar(current, duration, isVisible);
        } else if(force) {
            updateSeekbar(-1, -1, false);
        }
    }

    private void updateAddToPlayList() {
        boolean enabled = (getCurrentLocalPlayStatus() == LocalPlayStatus.DMRPlay);
        if (mControlAddToPlaylist != null) {
            mControlAddToPlaylist.setEnabled(enabled);
        }
    }

    /**
     * Returns an empty list for a null status; otherwise it returns track, artist, album, and then
     * format and bitrate joined by a space. For example, "MP3" and "320kbps" give "MP3 320kbps",
     * while a missing format leaves just "320kbps".
     */
    private List<String> getContentInfoLines(NetworkStatus status) {
        List<String> infos = new ArrayList<String>();
        if(status != null) {
            infos.add(status.getTrack());
            infos.add(status.getArtist());
            infos.add(status.getAlbum());

            String info = "";
            String format = status.getFormat();
            String bitrate = status.getBitRate();
            if(format != null) {
                info = format;
            }
            if(bitrate != null) {
                if(info.length() != 0) {
                    info += " ";
                }
                info += bitrate;
            }

            infos.add(info);
        }
        return infos;
    }

    /**
     * Splits the info line on spaces: exactly two parts give "first : second", more parts keep
     * only the first, and no space gives "Unknown". For example, "MP3 320kbps" gives "MP3 :
     * 320kbps", and "MP3" alone gives "Unknown".
     */
    void sendGAData(String StringText) {
        String format = "Unknown";

        if(StringText.indexOf(" ") != -1) {
            String[] str = StringText.split(" ");

            if(2 == str.length) {
                format = str[0] + " : " + str[1];
            } else {
                format = str[0];
            }
        }

        if(FirebaseAnalyticsModel.getGALocalMusicContentsTap()) {
            DMFAHandler.trackEventWithType(
                    DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,
                    "Local Music - Play",
                    format,
                    0);
            // Each tap flag sends one event and is then cleared, so later redraws of the same
            // track do not report it again.
            FirebaseAnalyticsModel.setGALocalMusicContentsTap(false);
        }

        if(FirebaseAnalyticsModel.getGAMServerContentsTap()) {
            DMFAHandler.trackEventWithType(
                    DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,
                    "Media Server - Play",
                    format,
                    0);
            FirebaseAnalyticsModel.setGAMServerContentsTap(false);
        }
    }
}
