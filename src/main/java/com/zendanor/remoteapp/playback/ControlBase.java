/*
 * Base for playback screens that drive a networked renderer. It binds the shared playback views
 * from a root view, sends button clicks to transport actions that subclasses implement, loads
 * cover art on a background task and scales it into the artwork area, and builds the marquee lines
 * for title, artist and album. refresh stores the DlnaManagerCommon and calls onResume only after
 * a pause, and onPaused calls onPause only when not already paused; onResume reads the renderer's
 * zone and then starts playback. The artwork task and the main thread share mOriginalImage, and
 * the cover view is guarded by mCoverArtLockObj. Around a layout rearrange, onPreViewRearrange
 * saves image ids, button states, info lines and artwork views into SaveStates keyed by the root
 * view id, and onPostViewRearrange rebinds the views and restores that state.
 */
package com.zendanor.remoteapp.playback;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.FavoriteListNormalAdapter;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.views.FavoriteListItem;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.HttpClient;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.FavoriteListDialog;
import com.zendanor.remoteapp.widget.FavoriteRegisterCallDialog;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;
import com.zendanor.remoteapp.widget.LinearLayoutEx;
import com.zendanor.remoteapp.widget.MarqueeLinearLayout;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Subclasses supply the transport actions, favorite handling, the home control and the current
 * function name; this class owns view binding, artwork, info lines and the shared dialogs.
 */
public abstract class ControlBase implements LayoutBaseInterface {
    private static final boolean DEBUG = true;
    protected static final String TAG = "Playback";

    /**
     * Marks a button image that has not been chosen; the setControl*Image methods store it but
     * skip applying it, so the view keeps whatever image it already shows.
     */
    protected static final int INVALID_IMAGE_ID = -1;

    /**
     * Callbacks to the host screen; kill() calls finish() when no renderer is available on resume.
     */
    public interface OnListener {
        public void showQueue();

        public void finish();
    }

    /**
     * Mode codes held in mCurrentRepeatMode and mCurrentShuffleMode; this class only sets both to
     * their off values.
     */
    protected static final int REPEAT_OFF = 0;
    protected static final int REPEAT_ONE = 1;
    protected static final int REPEAT_ALL = 2;
    protected static final int SHUFFLE_OFF = 0;
    protected static final int SHUFFLE_ON = 1;

    protected int mCurrentRepeatMode = REPEAT_OFF;
    protected int mCurrentShuffleMode = SHUFFLE_OFF;

    /**
     * Keys for SaveStates, stored per root view id; onPreViewRearrange writes each key and
     * onPostViewRearrange reads the same key back, so both sides must use the same constant or
     * that state is lost across a rearrange.
     */
    private static final String KEY_SAVE_CONTROLPLAY_IMAGE_ID = "Key_Save_ControlBase_ControlPlayImageId";
    private static final String KEY_SAVE_CONTROLSTOP_IMAGE_ID = "Key_Save_ControlBase_ControlStopImageId";
    private static final String KEY_SAVE_CONTROLREPEAT_IMAGE_ID = "Key_Save_ControlBase_ControlRepeatImageId";
    private static final String KEY_SAVE_CONTROLSHUFFLE_IMAGE_ID = "Key_Save_ControlBase_ControlShuffleImageId";
    private static final String KEY_SAVE_CONTROLLERS = "Key_Save_ControlBase_Controllers";
    private static final String KEY_SAVE_CONTROLREPEAT = "Key_Save_ControlBase_ControlRepeat";
    private static final String KEY_SAVE_CONTROLSHUFFLE = "Key_Save_ControlBase_ControlShuffle";
    private static final String KEY_SAVE_CONTROLSPOTIFY = "Key_Save_ControlBase_ControlSpotifyTrackMenu";
    private static final String KEY_SAVE_CONTROLPANDORA = "Key_Save_ControlBase_ControlPandoraTrackMenu";
    private static final String KEY_SAVE_CONTROLPANDORA_THUMBUP = "Key_Save_ControlBase_ControlPandoraThumbUp";
    private static final String KEY_SAVE_VIEWCONTENT = "Key_Save_ControlBase_ViewContent";
    private static final String KEY_SAVE_CURRENT_CONTENTINFOLINES = "Key_Save_ControlBase_CurrentContentInfoLines";

    protected PlayControllers mPlayControllers;

    protected ImageView mControlShuffle;
    protected ImageView mControlRepeat;
    protected ImageView mControlAddToPlaylist;
    protected ImageView mControlSpotifyTrackMenu;
    protected ImageView mControlPandoraTrackMenu;
    protected ImageView mControlPandoraThumbUp;

    protected BrowseModeButton mBrowseModeButton;
    protected OpenQueueButton mOpenQueueButton;
    protected FavoriteButton mFavoriteButton;
    protected TimeSeekBar mSeekbar;
    protected ViewGroup mViewContent;
    /**
     * The current artwork download; setContentInfo and setImageUrl cancel it before starting
     * another, and GetArtworkTask.onCancelled compares itself with it to decide whether to clear
     * shared artwork state.
     */
    private GetArtworkTask mArtworkTask;
    protected LinearLayoutEx mContentArea;
    private ImageView mCoverArt;
    /**
     * After setCoverArtImage this holds the same bitmap reference as mOriginalImage, not a copy;
     * unInit recycles both.
     */
    private Bitmap mCoverImage;
    /**
     * Unscaled artwork from the last finished download; setContentInfo, GetArtworkTask and unInit
     * recycle it before replacing it, and setCoverArtImage draws a scaled copy of it.
     */
    protected volatile Bitmap mOriginalImage;

    protected LinearLayoutEx mPhotoContentArea;
    protected MarqueeLinearLayout mPhotoContentTitleArea;
    protected TextView mPhotoContentTitle;

    /**
     * Set true when a download posts its result and false when new content arrives or the current
     * task is cancelled.
     */
    protected boolean mAvailableArtwork = false;
    protected boolean mAvailableSeekbar = false;
    protected boolean mAvailablePause = false;
    protected boolean mIsTypePhoto = false;

    /**
     * True only for CONTROL_CONTENT_PLAYER with non-photo content, as computed in setContentInfo.
     */
    protected boolean mHasSeekbar = false;

    protected boolean mHasPbMode = false;
    /**
     * While set, onPause calls endFwdRwd and clears it so a held forward or rewind does not
     * survive the pause.
     */
    protected boolean mIsActiveUsbFwdRwd;
    /**
     * onWindowFocusChanged starts playback on focus gain only while mIsBindService is set, then
     * clears both flags.
     */
    private boolean mIsWindowFocusChanged = false;
    private boolean mIsBindService = false;

    private DialogManager mNotSupportOnDemoDialog = null;

    private Context mContext = null;
    protected int mZone = 0;

    protected DlnaManagerCommon mManagerCommon = null;
    protected int mControlType = ShortcutInfo.CONTROL_NONE;
    protected Dialog mDialog = null;
    private DialogManager mDisconnectDialog;
    private DialogManager mTimeoutDialog;
    private Activity mActivity = null;
    private boolean mIsKilling = false;
    /**
     * Starts true so the first refresh runs onResume, and the first onPaused does not run onPause.
     */
    private boolean mIsPaused = true;
    private View mRootView = null;

    private OnListener mListener = null;

    /**
     * Cancelled and cleared by onPause.
     */
    protected Timer mFwdRwdLongTouchTimer;
    protected String mFavoriteNumber;
    private Dialog mFavoriteDialog;

    protected MarqueeLinearLayout mContentInfoLines;
    protected FavoriteListDialog mFavoriteListDialog;

    /**
     * Last requested resource ids, kept even when not applied so onPreViewRearrange can save them
     * and onPostViewRearrange can apply them to the new views.
     */
    private int mControlPlayImageId = INVALID_IMAGE_ID;
    private int mControlStopImageId = INVALID_IMAGE_ID;
    private int mControlRepeatImageId = INVALID_IMAGE_ID;
    private int mControlShuffleImageId = INVALID_IMAGE_ID;
    private int mControlThumbsImageId = INVALID_IMAGE_ID;

    /**
     * The entries last drawn by setContentInfoLineView; an equal new list is skipped instead of
     * redrawn.
     */
    private List<MarqueeContentInfo> mCurrentContentInfoLines = null;

    private boolean mIsEnable = true;

    /**
     * Guards mCoverArt in setCoverArtImage, setCoverArtImageDefault, unInit and
     * onPreViewRearrange.
     */
    private Object mCoverArtLockObj = new Object();

    /**
     * Set true by onPostViewRearrange when artwork views are carried over from the old layout.
     */
    protected boolean mAlreadySetImage = false;
    /**
     * Measured once in the constructor; getResourceImage uses mDisplayWidth for both thumbnail
     * bounds.
     */
    protected float mScaledDensity;
    protected float mDisplayWidth;
    protected float mDisplayHeight;
    protected FavoriteRegisterCallDialog mFavoriteRegisterCallDialog = null;

    /**
     * Pixel text sizes read once from dimension resources and used by setContentInfoLineView for
     * each kind of line.
     */
    private int mContentInfoArtistTextPxSize;
    private int mContentInfoTitleTextPxSize;
    private int mContentInfoAlbumTextPxSize;
    private int mContentInfoBitrateTextPxSize;

    /**
     * initViews runs at the end, so rootView must already be inflated; a null root view leaves
     * every view field null, and the methods check each view before use.
     */
    public ControlBase(Activity activity, Bundle b, View rootView) {
        super();
        mActivity = activity;
        // The application context is used for resources and for creating the cover view and text
        // views, while dialogs are built on getActivity().
        mContext = mActivity.getApplicationContext();
        mRootView = rootView;
        WindowManager windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        mScaledDensity = dm.scaledDensity;
        // Display size in pixels, read when the control is built and not updated on rotation.
        mDisplayWidth = display.getWidth();
        mDisplayHeight = display.getHeight();

        Resources res = mContext.getResources();
        mContentInfoArtistTextPxSize = res.getDimensionPixelSize(R.dimen.playback_contentinfo_artist_textsize);
        mContentInfoTitleTextPxSize = res.getDimensionPixelSize(R.dimen.playback_contentinfo_title_textsize);
        mContentInfoAlbumTextPxSize = res.getDimensionPixelSize(R.dimen.playback_contentinfo_album_textsize);
        mContentInfoBitrateTextPxSize = res.getDimensionPixelSize(R.dimen.playback_contentinfo_bitrate_textsize);

        LogUtil.d("ControlBase");

        initViews();
    }

    /**
     * Replaces the stored activity; it is read only by setCoverArtImageDefault, which creates the
     * cover view only while an activity is set.
     */
    public void setActivity(Activity activity){
        mActivity = activity;
    }

    public void setOnListener(OnListener listener) {
        mListener = listener;
    }

    /**
     * Stores the flag returned by isEnable; no method in this class reads it.
     */
    public void setEnable(boolean enable) {
        mIsEnable = enable;
    }

    protected boolean isEnable() {
        return mIsEnable;
    }

    protected Context getContext() {
        return mContext;
    }

    /**
     * Returns the home activity held by HomeStatusHolder rather than mActivity, and every dialog
     * here is built on it.
     */
    protected Activity getActivity() {
        return HomeStatusHolder.getHome();
    }

    /**
     * Looks up each optional view by id; a missing id leaves the field null and skips its setup.
     * Runs in the constructor and again from onPostViewRearrange, so the new layout's views get
     * fresh listeners and back references.
     */
    private void initViews() {
        if (mRootView != null) {
            mFavoriteButton = (FavoriteButton) mRootView.findViewById(R.id.playback_favorite);
            if (mFavoriteButton != null) {
                mFavoriteButton.setControl(this);
            }

            mSeekbar = (TimeSeekBar) mRootView.findViewById(R.id.playback_timeseekbar);
            if (mSeekbar != null) {
                mSeekbar.initialize();
                mSeekbar.setPlaybackView(this);
                // The seek bar starts hidden; setVisibleSeekbarAndContentInfoLines and
                // setVisiblePicPlayView decide when it shows.
                mSeekbar.setVisibility(View.GONE);
            }

            mViewContent = (ViewGroup) mRootView.findViewById(R.id.playback_content_image);
            mContentInfoLines = (MarqueeLinearLayout) mRootView.findViewById(R.id.playback_content_info);
            mContentArea = (LinearLayoutEx) mRootView.findViewById(R.id.playback_content);
            mPhotoContentArea = (LinearLayoutEx) mRootView.findViewById(R.id.photo_content);
            mPhotoContentTitleArea = (MarqueeLinearLayout) mRootView.findViewById(R.id.photo_content_title_area);
            mPhotoContentTitle = (TextView) mRootView.findViewById(R.id.photo_content_title);

            // The controller bar gets a back reference so its buttons can reach this control.
            mPlayControllers = (PlayControllers) mRootView.findViewById(R.id.playback_controller);
            if (mPlayControllers != null) {
                mPlayControllers.setControlBase(this);
            }

            mControlShuffle = (ImageView) mRootView.findViewById(R.id.playback_controller_shuffle);
            if (mControlShuffle != null) {
                // Each button gets its own listener instance, and the listener dispatches on the
                // clicked view's id.
                mControlShuffle.setOnClickListener(new ControlTouchListener());
            }
            mControlRepeat = (ImageView) mRootView.findViewById(R.id.playback_controller_repeat);
            if (mControlRepeat != null) {
                mControlRepeat.setOnClickListener(new ControlTouchListener());
            }
            mControlAddToPlaylist = (ImageView) mRootView.findViewById(R.id.add_to_playlist);
            LogUtil.d("mControlAddToPlaylist = " + mControlAddToPlaylist);
            if (mControlAddToPlaylist != null) {
                mControlAddToPlaylist.setOnClickListener(new ControlTouchListener());
            }
            mControlSpotifyTrackMenu = (ImageView) mRootView.findViewById(R.id.playback_controller_spotify_trackmenu);
            if (mControlSpotifyTrackMenu != null) {
                mControlSpotifyTrackMenu.setOnClickListener(new ControlTouchListener());
            }
            mControlPandoraTrackMenu = (ImageView) mRootView.findViewById(R.id.playback_controller_pandora_trackmenu);
            if (mControlPandoraTrackMenu != null) {
                mControlPandoraTrackMenu.setOnClickListener(new ControlTouchListener());
            }
            mControlPandoraThumbUp = (ImageView) mRootView.findViewById(R.id.playback_controller_pandora_thumbup);
            if (mControlPandoraThumbUp != null) {
                mControlPandoraThumbUp.setOnClickListener(new ControlTouchListener());
            }
        }
    }

    protected abstract HomeControl getHomeControl();

    protected abstract String getCurrentFuncName();

    protected abstract void getFavoriteNumber();

    /**
     * Playback starts here on focus gain only when mIsBindService is set; losing focus just clears
     * the focus flag.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        if (hasFocus) {
            mIsWindowFocusChanged = true;
            if (mIsBindService) {
                onStartPlayback();
                mIsWindowFocusChanged = false;
                mIsBindService = false;
            }
        } else {
            mIsWindowFocusChanged = false;
        }
    }

    @Override
    public void onBindService() {
    }

    @Override
    public void onUnbindService() {
    }

    private void setZone(int zone) {
        mZone = zone;
    }

    /**
     * mManagerCommon must already be set; refresh stores it before calling here. With no renderer,
     * kill() asks the host to finish, yet onStartPlayback still runs.
     */
    public void onResume() {
        RendererInfo rendererInfo = mManagerCommon.getRenderer();

        if (rendererInfo != null) {
            setZone(rendererInfo.getControlZone());
        } else {
            kill();
        }
        onStartPlayback();
    }

    public void setIsKilling(boolean isKilling) {
        mIsKilling = isKilling;
    }

    public boolean isKilling() {
        return mIsKilling;
    }

    /**
     * Ends any held forward or rewind and cancels its long-touch timer first, then releases
     * artwork and dialogs through unInit and resets the killing state.
     */
    public void onPause() {
        if (mIsActiveUsbFwdRwd) {
            endFwdRwd();
            mIsActiveUsbFwdRwd = false;
        }
        if (mFwdRwdLongTouchTimer != null) {
            mFwdRwdLongTouchTimer.cancel();
            mFwdRwdLongTouchTimer = null;
        }

        unInit();

        mIsKilling = false;
        if (mBrowseModeButton != null) {
            mBrowseModeButton.cancelKillingResetTimer();
        }

        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }

        if (mFavoriteDialog != null && mFavoriteDialog.isShowing()) {
            mFavoriteDialog.dismiss();
            mFavoriteDialog = null;
        }

        dismissNotSupportOnDemoDialog();

    }

    /**
     * With the activity cleared, setCoverArtImageDefault can no longer create a new cover view.
     */
    public void onDestroy() {
        mActivity = null;
        System.gc();
    }

    /**
     * Called from onResume and from onWindowFocusChanged.
     */
    abstract void onStartPlayback();

    /**
     * Resets artwork state, decides whether a seek bar applies, and starts a download when an
     * artwork area exists. A content URI is fetched directly; without one, the default artwork is
     * shown and, when isRequestContentInfoLines is true and a renderer is known, a fixed artwork
     * path on the renderer's IP address is fetched instead. For null content, only the default
     * artwork is shown and mHasSeekbar keeps the control-type value.
     */
    public void setContentInfo(ContentInfo contentInfo, boolean isRequestContentInfoLines) {

        LogUtil.IN();

        // The previous bitmap is recycled first so artwork from the old content cannot be drawn
        // for the new one.
        if (mOriginalImage != null) {
            mOriginalImage.recycle();
            mOriginalImage = null;
        }
        mAvailableArtwork = false;
        mIsTypePhoto = false;
        mHasSeekbar = (mControlType == ShortcutInfo.CONTROL_CONTENT_PLAYER);
        if (contentInfo != null) {

            LogUtil.d("ContentType=" + contentInfo.getType());
            mIsTypePhoto = (contentInfo.getType() == ContentInfo.TYPE_PHOTO);
            // Photo content never gets a seek bar, even in the content player.
            mHasSeekbar = mHasSeekbar && (mIsTypePhoto == false);

            LogUtil.d("setContentInfo:Title=" + contentInfo.getTitle() + ", mHasSeekbar=" + mHasSeekbar);

            if (isExistArtworkArea()) {

                // When the cancelled task's onCancelled later runs on the main thread,
                // mArtworkTask already names the new task, so the old task recycles only its own
                // bitmap and leaves the shared state alone.
                if (mArtworkTask != null && mArtworkTask.getStatus() != AsyncTask.Status.FINISHED) {
                    mArtworkTask.cancel(true);
                    mArtworkTask = null;
                }

                mArtworkTask = new GetArtworkTask();

                if (contentInfo.getArtworkUri() != null && !TextUtils.isEmpty(contentInfo.getArtworkUri())) {
                    mArtworkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, contentInfo.getArtworkUri());
                } else {
                    setCoverArtImageDefault(false);
                    LogUtil.w("Artwork URI is null !!!");

                    // The task created above is used for this fallback fetch; when the condition
                    // fails it is created but never executed.
                    if (isRequestContentInfoLines && mManagerCommon.getRenderer() != null) {
                        String ipAddress = mManagerCommon.getRenderer().getIpAddress();
                        mArtworkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "http://" + ipAddress + "/NetAudio/art.asp-jpg");
                    }
                }
            }

        } else {

            setCoverArtImageDefault(false);
        }

        LogUtil.d("mAvailablePause=" + mAvailablePause + ": mIsTypePhoto=" + mIsTypePhoto);
    }

    /**
     * INVISIBLE rather than GONE keeps the layout space of both views. A NetUsbPlayer never shows
     * the seek bar, even when visible is true.
     */
    protected void setVisibleSeekbarAndContentInfoLines(boolean visible) {

        int visibilitySeekbar;
        int visibilityInfoLines;

        visibilitySeekbar = visible ? View.VISIBLE : View.INVISIBLE;
        visibilityInfoLines = visible ? View.VISIBLE : View.INVISIBLE;

        if (this instanceof NetUsbPlayer == true && visible == true) {
            visibilitySeekbar = View.INVISIBLE;
        }

        if (mSeekbar != null) {
            mSeekbar.setVisibility(visibilitySeekbar);
        }

        if (mContentInfoLines != null) {
            mContentInfoLines.setVisibility(visibilityInfoLines);
        }
    }

    /**
     * Photo mode removes the music content and artwork areas from layout and shows the photo area;
     * leaving it does the reverse. The seek bar follows the content areas, except that a
     * NetUsbPlayer always keeps it invisible.
     */
    protected void setVisiblePicPlayView(boolean visible) {

        int visibilityContent;
        int visibilityPhotoInfo;
        int visibilityPhotoSeekbar;

        if (visible) {
            visibilityContent = View.GONE;
            visibilityPhotoInfo = View.VISIBLE;
        } else {
            visibilityContent = View.VISIBLE;
            visibilityPhotoInfo = View.GONE;
        }
        visibilityPhotoSeekbar = visibilityContent;

        if (this instanceof NetUsbPlayer == true) {
            visibilityPhotoSeekbar = View.INVISIBLE;
        }

        if (mContentArea != null) {
            mContentArea.setVisibility(visibilityContent);
        }
        if (mViewContent != null) {
            mViewContent.setVisibility(visibilityContent);
        }
        if (mSeekbar != null) {
            mSeekbar.setVisibility(visibilityPhotoSeekbar);
        }
        if (mPhotoContentArea != null) {
            mPhotoContentArea.setVisibility(visibilityPhotoInfo);
            // The title marquee restarts whenever a photo area exists, whether it is being shown
            // or hidden.
            if (mPhotoContentTitleArea != null) {
                mPhotoContentTitleArea.startMarquee();
            }
        }
    }

    protected void setPhotoTitle(String title) {
        if (mPhotoContentTitle != null) {
            mPhotoContentTitle.setText(title);
        }
    }

    /**
     * Cancels any running download, then starts one for a non-empty URI; null or empty shows the
     * default artwork. In that case mArtworkTask stays null, so the cancelled task's onCancelled
     * clears mAvailableArtwork and mOriginalImage.
     */
    public void setImageUrl(String coverartUri) {

        if (mArtworkTask != null && mArtworkTask.getStatus() != AsyncTask.Status.FINISHED) {
            mArtworkTask.cancel(true);
            mArtworkTask = null;
        }

        if (coverartUri != null && !coverartUri.equalsIgnoreCase("")) {
            mArtworkTask = new GetArtworkTask();
            mArtworkTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, coverartUri);
        } else {
            setCoverArtImageDefault(false);
        }
    }

    /**
     * Called on the main thread after a download finishes, with mOriginalImage and
     * mAvailableArtwork already set.
     */
    protected abstract void onGetArtwork();

    /**
     * rendererInfo is read for every control type except CONTROL_DOCK, which never gets a seek
     * bar. The progress dialog shown here stays in mDialog until showServerDisconnected, unInit or
     * onPause dismisses it.
     */
    public void initialize(RendererInfo rendererInfo) {
        LogUtil.IN();

        if (mControlType == ShortcutInfo.CONTROL_DOCK) {
            mAvailableSeekbar = false;
        } else {
            mAvailableSeekbar = rendererInfo.isAvailableSeek();
        }

        mDialog = new TransparentProgressDialog(getActivity());
        mDialog.setCancelable(true);
        mDialog.show();
    }

    /**
     * Does nothing when no listener is set.
     */
    protected void kill() {
        if (mListener != null) {
            mListener.finish();
        }
    }

    /**
     * The cover view is cleared under the lock before the bitmaps are recycled, so the view never
     * holds a recycled bitmap.
     */
    protected void unInit() {

        synchronized (mCoverArtLockObj) {
            if (mCoverArt != null) {
                mCoverArt.setImageDrawable(null);
            }
        }

        if (mCoverImage != null) {
            mCoverImage.recycle();
            mCoverImage = null;
        }

        if (mOriginalImage != null) {
            mOriginalImage.recycle();
            mOriginalImage = null;
        }

        if (mTimeoutDialog != null) {
            mTimeoutDialog.dismissDialog();
            mTimeoutDialog = null;
        }

        if (mDisconnectDialog != null) {
            mDisconnectDialog.dismissDialog();
            mDisconnectDialog = null;
        }

        // Only a dialog that is still showing is dismissed and released; a hidden one keeps its
        // reference.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
            mDialog = null;
        }

        if (mFavoriteDialog != null && mFavoriteDialog.isShowing()) {
            mFavoriteDialog.dismiss();
            mFavoriteDialog = null;
        }

        System.gc();
    }

    abstract void setServerConnectionResult();

    public void onConfigurationChanged(Configuration newConfig) {
    }

    @Override
    public void onRendererConnectionChanged(boolean connected) {
        LogUtil.d("connection=" + connected);
    }

    /**
     * Dismisses the progress dialog, then shows at most one alert: if a timeout or disconnect
     * dialog already exists it returns. The button clears mDisconnectDialog, so a later
     * disconnection can show the alert again.
     */
    protected void showServerDisconnected() {

        if (mDialog != null && mDialog.isShowing() == true) {
            mDialog.dismiss();
        }

        if (mTimeoutDialog != null || mDisconnectDialog != null) {
            return; // Already showing
        }

        mDisconnectDialog = new DialogManager(getActivity());
        mDisconnectDialog.createAlertDialog(DialogManager.Alert.ALERT_SERVER_DISCONNECTED, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundEffect.start(SoundEffect.CLICK);

                mDisconnectDialog.dismissDialog();
                mDisconnectDialog = null;
            }
        });

        mDisconnectDialog.show();
    }

    /**
     * No-op defaults for the renderer status callbacks of LayoutBaseInterface, which subclasses
     * may override; onInputFunctionSelected and onPowerChanged are also invoked from
     * onZoneStatusObtained.
     */
    @Override
    public void onConnectionTimeout(int command) {
    }

    @Override
    public void onCommandFinished(int command) {
    }

    @Override
    public void onInputFunctionSelected(int zone, String function) {
    }

    @Override
    public void onMdaxChanged(int value) {
    }

    @Override
    public void onZoneNameChanged(int zone, String name) {
    }

    @Override
    public void onQuickSelectNameChanged(int group, String name) {
    }

    @Override
    public void onQuickSelectNameChangedSource(int source, String name) {
    }

    @Override
    public void onVolumeChanged(int zone, float volume) {
    }

    @Override
    public void onVolumeDispChanged(int zone, int value) {
    }

    @Override
    public void onVolumeStateChanged(int zone, int value) {
    }

    @Override
    public void onVolumeLimitChanged(int zone, float volume) {
    }

    @Override
    public void onMuteChanged(int zone, boolean mute) {
    }

    @Override
    public void onPowerChanged(int zone, int power) {
    }

    @Override
    public void onSourceRenameChanged(String function, String name) {
    }

    @Override
    public void onDigitalOutChanged(boolean digitalOut) {
    }

    @Override
    public void onAllZoneStereoZonesChanged(String value) {
    }

    @Override
    public void onAllZoneStereoStatusChanged(String value) {
    }

    @Override
    public void onAllZoneStereoSelectionsChanged(String value) {
    }

    @Override
    public void onAllZoneStereoValueChanged(String funcName) {
    }

    @Override
    public void onSoundModeListChanged(String modeList) {
    }

    @Override
    public void onSurroundChanged(String value) {
    }

    @Override
    public void onCinemaEqChanged(int level) {
    }

    @Override
    public void onAudioDelayChanged(int delay) {
    }

    @Override
    public void onRestorerModeChanged(int restorer) {
    }

    @Override
    public void onSleepTimerChanged(int minutes) {
    }

    /**
     * Compares the new status with the one saved in HomeStatusHolder and reports one change at
     * most. A differing function reports an input change and skips the power check: saved "A",
     * received "B" calls onInputFunctionSelected with "B", while received "" calls nothing. With
     * the same function, or no saved function, a power difference calls onPowerChanged. A zone
     * with no saved status reports nothing, and the saved status is not updated here.
     */
    @Override
    public void onZoneStatusObtained(int zone, ZoneStatus status) {
        ZoneStatus savedZoneStatus = HomeStatusHolder.getZoneStatus(zone);
        if (savedZoneStatus != null) {
            String function = savedZoneStatus.getSelectedFunction();
            String receivedFunction = status.getSelectedFunction();
            if (function != null && (receivedFunction != null && function.equals(receivedFunction) == false)) {
                if (receivedFunction.length() != 0) {
                    onInputFunctionSelected(zone, receivedFunction);
                }
            } else {
                int savedPower = savedZoneStatus.getPower();
                int receivedPower = status.getPower();
                if (savedPower != receivedPower) {
                    onPowerChanged(zone, receivedPower);
                }
            }
        }
    }

    /**
     * Repeated calls run onPause only once, and a call before any refresh does not run it.
     */
    @Override
    public void onPaused() {
        if (mIsPaused == false) {
            onPause();
        }
        mIsPaused = true;
    }

    /**
     * The manager is stored before onResume because onResume reads the renderer from it; only the
     * first refresh after a pause resumes.
     */
    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        mManagerCommon = dlnaManagerCommon;
        if (mIsPaused) {
            onResume();
        }
        mIsPaused = false;
    }

    /**
     * Refreshes this control first, then passes the status on to the root view when it also
     * implements LayoutBaseInterface.
     */
    @Override
    public void updateStatus(DlnaManagerCommon dlnaManagerCommon) {
        refresh(dlnaManagerCommon);

        // get child view and update it
        View lifeCycleTarget = mRootView;
        if (lifeCycleTarget instanceof LayoutBaseInterface) {
            ((LayoutBaseInterface) lifeCycleTarget).updateStatus(dlnaManagerCommon);
        }
    }

    @Override
    public void onFinishInflateEx() {
    }

    @Override
    public void addChildLayoutBaseInterface(LayoutBaseInterface child) {
    }

    @Override
    public void removeChildLayoutBaseInterface(LayoutBaseInterface child) {
    }

    @Override
    public void doChangeOrientataion() {
    }

    /**
     * Both branches return true, so the back key is always consumed here; with a browse-mode
     * button present, browse mode is shown.
     */
    public boolean onBackKeyDown() {
        if (mBrowseModeButton != null) {
            mBrowseModeButton.showBrowseMode();
            return true;
        } else {
            return true;
        }
    }

    /**
     * Transport actions: ControlTouchListener calls play, stop, rwd, fwd, repeat and shuffle by
     * button id, and onPause calls endFwdRwd to end a held forward or rewind.
     */
    protected abstract void play();

    protected abstract void stop();

    protected abstract void startRwd();

    protected abstract void endFwdRwd();

    protected abstract void rwd();

    protected abstract void startFwd();

    protected abstract void fwd();

    protected abstract void repeat();

    protected abstract void shuffle();

    protected abstract void seek(int position);

    /**
     * Empty default hooks reached from ControlTouchListener; updatePandoraThumbs is also called
     * after a layout rearrange.
     */
    protected void spotifyTrackMenu() {
    }

    protected void pandoraTrackMenu() {

    };

    protected void updatePandoraThumbs() {

    };

    protected void addToPlaylist() {

    }

    /**
     * Runs on the download task's background thread. The URL must be non-null; an empty URL skips
     * the download. A thumbnail bounded by the display width in both directions is requested, and
     * a failed download falls back to the bundled default artwork.
     */
    protected Bitmap getResourceImage(String url) {

        Bitmap resourceImage = null;
        if (url.length() != 0) {
            resourceImage = HttpClient.getThumbnailImage(url, mDisplayWidth, mDisplayWidth);
        }
        if (resourceImage != null) {
            LogUtil.d("Image is Artwork.");
            return resourceImage;
        } else {
            LogUtil.d("Image is default.");
            return BitmapFactory.decodeResource(getContext().getResources(), R.drawable.default_artwork);
        }
    }

    /**
     * An existing cover view is reused with its image cleared; a new one is built only when none
     * exists, which after onPreViewRearrange means once for the new layout.
     */
    private void createCoverArt() {

        if (mCoverArt != null) {
            mCoverArt.setImageDrawable(null);
            return;
        }
        mCoverArt = new ImageView(getContext());
        mCoverArt.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mCoverArt.setScaleType(ImageView.ScaleType.FIT_CENTER);
        mCoverArt.setBackgroundColor(Color.TRANSPARENT);

    }

    /**
     * Needs an artwork container and a downloaded bitmap; otherwise it does nothing. It replaces
     * the container's children with the cover view showing a copy of mOriginalImage scaled to the
     * container's visible area.
     */
    void setCoverArtImage() {
        LogUtil.IN();

        synchronized (mCoverArtLockObj) {

            if (mViewContent == null) {
                return;
            }
            LogUtil.d("setCoverArtImage");

            if (mOriginalImage != null) {

                mViewContent.removeAllViews();

                createCoverArt();
                if (mCoverArt == null) {
                    return;
                }

                mCoverImage = mOriginalImage;
                try {

                    Rect drawRect = new Rect();
                    boolean result = mViewContent.getGlobalVisibleRect(drawRect);

                    LogUtil.d("getGlobalVisibleRect :" + result);

                    int canvasWidth = drawRect.width();
                    int canvasHeight = drawRect.height();
                    LogUtil.d("canvasWidth  : " + canvasWidth);
                    LogUtil.d("canvasHeight : " + canvasHeight);

                    // With a portrait 400x600 bitmap in a 300x500 area the factor is 500/600,
                    // about 0.833, giving 333x500; the view's FIT_CENTER scale type then shrinks
                    // it to fit the narrower width.
                    int baseHeight = mCoverImage.getHeight();
                    int baseWidth = mCoverImage.getWidth();

                    float maxLength = 0;
                    float baseLength = 0;
                    if (baseWidth > baseHeight) {
                        maxLength = canvasWidth;
                        baseLength = baseWidth;
                    } else {
                        maxLength = canvasHeight;
                        baseLength = baseHeight;
                    }

                    // Scales by the longer side of the bitmap. A 600x400 bitmap in a 300x500 area
                    // uses the width: 300/600 = 0.5, giving 300x200. A square or portrait bitmap
                    // is fitted to the area height instead. An area that is hidden or not yet laid
                    // out has no size, so the bitmap keeps its own.
                    float magnification = maxLength > 0 ? maxLength / baseLength : 1;
                    int dstWidth = Math.round((float) baseWidth * magnification);
                    int dstHeight = Math.round((float) baseHeight * magnification);

                    Rect src = new Rect(0, 0, baseWidth, baseHeight);
                    Rect dst = new Rect(0, 0, dstWidth, dstHeight);

                    // The scaled copy is drawn into a new transparent ARGB_8888 bitmap, taking the
                    // whole source rectangle into the scaled destination rectangle.
                    Bitmap resizeBmp = Bitmap.createBitmap(dstWidth, dstHeight, Bitmap.Config.ARGB_8888);
                    Canvas tempCanvas = new Canvas(resizeBmp);
                    tempCanvas.drawColor(Color.TRANSPARENT);
                    tempCanvas.drawBitmap(mCoverImage, src, dst, null);

                    mCoverArt.setImageBitmap(resizeBmp);

                } catch (OutOfMemoryError e) {
                    LogUtil.w(e.toString() + ":" + e.getMessage());
                }

                mViewContent.addView(mCoverArt);

            }
        }
    }

    /**
     * true leaves the cover view empty; false shows the bundled default artwork. Without an
     * activity no cover view is created, and if none exists yet the container is left with no
     * children.
     */
    void setCoverArtImageDefault(boolean isAlwaysSetDefaultImage) {
        LogUtil.IN();

        synchronized (mCoverArtLockObj) {

            if (mViewContent == null) {
                return;
            }
            LogUtil.d("setCoverArtImageDefault");
            mViewContent.removeAllViews();
            if (mActivity != null) {
                // Create the image view or clear the existing one
                createCoverArt();
            }
            if (mCoverArt == null) {
                return;
            }
            try {

                if (isAlwaysSetDefaultImage) {
                    mCoverArt.setImageDrawable(null);
                } else {
                    mCoverArt.setImageResource(R.drawable.default_artwork);
                }

            } catch (OutOfMemoryError e) {
                LogUtil.w(e.toString() + ":" + e.getMessage());
                LogUtil.w("low memory !. Default coverart can't load resource");
            }

            mViewContent.addView(mCoverArt);
        }
    }

    /**
     * Artist and album are used only for music content. The bitrate goes in as the additional
     * line, so it appears without the station prefix. Null content falls through to the
     * single-title overload with an empty string, which draws nothing new.
     */
    protected void setContentInfoLine(ContentInfo contentInfo, String bitrate) {
        if (contentInfo != null) {
            String artist = "";
            if (contentInfo.getType() == ContentInfo.TYPE_MUSIC) {
                artist = contentInfo.getArtistName();
            }
            String album = "";
            if (contentInfo.getType() == ContentInfo.TYPE_MUSIC) {
                album = contentInfo.getAlbumName();
            }
            setContentInfoLineView(null, contentInfo.getTitle(), artist, album, bitrate);
        } else {
            setContentInfoLine("");
        }
    }

    /**
     * Builds plain text views directly and does not use the marquee list or
     * mCurrentContentInfoLines. An empty line is skipped. Only the second line is forced onto one
     * line, and both are cut with an ellipsis at the end.
     */
    void setContentInfoLine(String line1, String line2) {

        final String[] lines = new String[2];
        lines[0] = line1;
        lines[1] = line2;

        if (mContentInfoLines.getChildCount() != 0) {
            mContentInfoLines.removeAllViews();
        }

        LogUtil.d("line1=" + line1 + ", title=" + line2);

        final int[] sizes = new int[2];

        Resources res = mContext.getResources();

        sizes[0] = res.getDimensionPixelSize(R.dimen.playback_contentinfo_flickertext1_textsize);
        sizes[1] = res.getDimensionPixelSize(R.dimen.playback_contentinfo_flickertext2_textsize);

        for (int i = 0; i < 2; i++) {
            if (TextUtils.isEmpty(lines[i]) == false) {
                TextView tv = new TextView(mContext);
                tv.setText(lines[i]);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(res.getColor(R.color.text_color));
                tv.setIncludeFontPadding(false);
                tv.setEllipsize(TextUtils.TruncateAt.END);

                if (i != 0) {
                    tv.setSingleLine();
                }

                tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizes[i]);

                mContentInfoLines.addView(tv);
                LogUtil.d("add TextView !!!");
            }
        }
    }

    /**
     * Acts only when entry 0 contains both "Now" and "Playing". Entry 1 becomes the title, entry 2
     * the artist with one leading slash removed, entry 4 the album, and entry 5 then entry 3
     * joined by a space the extra line; bitrate becomes the station line. Entries 1 to 5 are read
     * whenever entry 0 matches, so such an array needs at least six entries.
     */
    protected void setNetUsbInfoLine(String[] lines, String bitrate) {
        LogUtil.IN();

        for (String str : lines) {
            if (str != null && !str.equalsIgnoreCase("")) {
                LogUtil.d("lines : " + str);
            } else {
                LogUtil.d("lines : illegul");
            }
        }

        String contentTitleLn2 = "";
        if (lines.length != 0 && lines[0].contains("Now") && lines[0].contains("Playing")) {
            contentTitleLn2 = lines[1];
            String contentArtistLn1 = "";
            if (lines[2].startsWith("/")) {
                contentArtistLn1 = lines[2].substring(1, lines[2].length());
            } else {
                contentArtistLn1 = lines[2];
            }
            String contentAlbumLn3 = "";
            if (!lines[4].isEmpty()) {
                contentAlbumLn3 = lines[4];
            }
            // With entry 5 "FLAC" and entry 3 "96kHz" the extra line is "FLAC 96kHz"; with entry 5
            // empty it becomes " 96kHz", keeping the leading space.
            StringBuilder additionalinfo = new StringBuilder();
            if (!lines[5].isEmpty()) {
                additionalinfo.append(lines[5]);
            }
            if (!lines[3].isEmpty()) {
                additionalinfo.append(" ");
                additionalinfo.append(lines[3]);
            }
            setContentInfoLineView(bitrate, contentTitleLn2, contentArtistLn1, contentAlbumLn3, additionalinfo.toString());
        }
    }

    /**
     * The cast requires the argument to be a String at runtime.
     */
    protected void setContentInfoLine(CharSequence title) {
        setContentInfoLineView("", (String) title, "", "", "");
    }

    /**
     * Builds entries in the order title, artist, album, station, additional info, skipping empty
     * ones, and only the title entry passes true as the third argument. Returns false when there
     * is no info view or the list is unchanged, and true after redrawing. For title "T" and
     * bitrate "X" the list is "T" then "Station:X".
     */
    protected boolean setContentInfoLineView(String bitrate, String title, String artist, String album,
            String additionalinfo) {

        LogUtil.d("stationName=" + bitrate + ",title=" + title + ", artist=" + artist + ", album=" + album + ", bitformat=" + additionalinfo);

        if (mContentInfoLines == null) {
            return false;
        }

        List<MarqueeContentInfo> contents = new ArrayList<MarqueeContentInfo>();

        if (!TextUtils.isEmpty(title)) {
            MarqueeContentInfo c = new MarqueeContentInfo(title, mContentInfoTitleTextPxSize, true, 10);
            contents.add(c);
        }

        if (!TextUtils.isEmpty(artist)) {
            MarqueeContentInfo c = new MarqueeContentInfo(artist, mContentInfoArtistTextPxSize, false, 10);
            contents.add(c);
        }

        if (!TextUtils.isEmpty(album)) {
            MarqueeContentInfo c = new MarqueeContentInfo(album, mContentInfoAlbumTextPxSize, false, 10);
            contents.add(c);
        }

        if (!TextUtils.isEmpty(bitrate)) {
            String station = "Station:" + bitrate;
            MarqueeContentInfo c = new MarqueeContentInfo(station, mContentInfoBitrateTextPxSize, false, 10);
            contents.add(c);
        }

        if (!TextUtils.isEmpty(additionalinfo)) {
            MarqueeContentInfo c = new MarqueeContentInfo(additionalinfo, mContentInfoBitrateTextPxSize, false, 10);
            contents.add(c);
        }

        LogUtil.d("contents = " + DMUtil.listToString(contents));

        // check ALREADY SAVED CONTENT INFO LINE is same as current content Info Lines - abort set if same save.
        if (DMUtil.isEquealList(mCurrentContentInfoLines, contents)) {
            LogUtil.d("setContentInfoLineView contents is same as current = " + DMUtil.listToString(contents));
            return false;
        }

        // Stored before redrawing so the next identical call is skipped.
        mCurrentContentInfoLines = contents;
        mContentInfoLines.removeAllViews();
        mContentInfoLines.setContentInfo(contents);
        mContentInfoLines.startMarquee();

        return true;
    }

    /**
     * Shows at most one demo alert at a time and does nothing without a home activity; the button
     * clears the reference so a later request can show it again.
     */
    protected void showNotSupportOnDemoDialog() {
        if (mNotSupportOnDemoDialog == null) {

            Activity activity = getActivity();

            if (activity == null) {
                return;
            }

            mNotSupportOnDemoDialog = new DialogManager(activity);
            mNotSupportOnDemoDialog.createAlertDialog(DialogManager.Alert.ALERT_DEMO, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    SoundEffect.start(SoundEffect.CLICK);
                    mNotSupportOnDemoDialog = null;
                }
            });
            mNotSupportOnDemoDialog.show();
        }
    }

    protected void dismissNotSupportOnDemoDialog() {
        if (mNotSupportOnDemoDialog != null) {
            mNotSupportOnDemoDialog.dismissDialog();
            mNotSupportOnDemoDialog = null;
        }
    }

    protected abstract int registFavorite();

    /**
     * Any showing popup is dismissed and replaced. The new dialog has no title bar, uses the
     * favorite_add_dialog layout and is returned unshown; unInit and onPause dismiss it if it is
     * showing.
     */
    protected Dialog createFavoritePopup() {
        if (mFavoriteDialog != null && mFavoriteDialog.isShowing()) {
            mFavoriteDialog.dismiss();
            mFavoriteDialog = null;
        }
        mFavoriteDialog = new Dialog(getActivity());
        mFavoriteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mFavoriteDialog.setContentView(R.layout.favorite_add_dialog);

        return mFavoriteDialog;
    }

    protected abstract void showFavoritePopup(final Dialog dlg);

    /**
     * Any previous list dialog is dismissed first. The list shown is favoriteItemList, but the
     * dialog is shown only when homeControl has a system favorite list; otherwise it is built,
     * kept in mFavoriteListDialog and never shown.
     */
    protected void showFavoriteListPopup(HomeControl homeControl, List<FavoriteListItem> favoriteItemList,
            AdapterView.OnItemClickListener listener) {

        unInitFavoriteList();

        mFavoriteListDialog = new FavoriteListDialog(getActivity(), R.style.AnimDialog, R.layout.list_popup_one_button);

        if (homeControl.getSystemFavoriteList() != null) {
            FavoriteListNormalAdapter favoriteList = new FavoriteListNormalAdapter(getContext(), favoriteItemList);
            mFavoriteListDialog.setArrayAdapter(favoriteList);
            mFavoriteListDialog.setListItemClickListener(listener);
            mFavoriteListDialog.show(CommonDialog.ShowSide.RIGHT_END);
        }
    }

    protected void unInitFavoriteList() {
        if (mFavoriteListDialog != null) {
            mFavoriteListDialog.dismiss();
            mFavoriteListDialog = null;
        }
    }

    /**
     * The result is Favorite only when a renderer is known, the renderer is an AV receiver and
     * info allows adding; every other case, including null info, gives Non.
     */
    protected FavoriteButton.Type getNetUsbFavoriteButtunType(NetUsbInfo info) {
        FavoriteButton.Type retType;

        retType = FavoriteButton.Type.Non;

        RendererInfo rendererInfo = mManagerCommon.getRenderer();
        if (rendererInfo != null && info != null) {
            if (!rendererInfo.isTypeAvReceiver()) {
                return FavoriteButton.Type.Non;
            }
            LogUtil.d("AddToFavorite : " + info.isAddToFavorite());
            if (info.isAddToFavorite()) {
                retType = FavoriteButton.Type.Favorite;
            }
        }

        return retType;
    }

    /**
     * The dialog is built once and shown again while it exists; the listener clears it on dismiss,
     * so the next call builds one with the current function name and renderer. A null function
     * name shows nothing.
     */
    public void showFavoriteRegisterCallListDialog() {
        if (mFavoriteRegisterCallDialog == null) {

            String name = getCurrentFuncName();
            if (name == null) {
                return;
            }

            mFavoriteRegisterCallDialog = new FavoriteRegisterCallDialog(getActivity(), R.style.AnimDialog, name,
                    mManagerCommon.getRenderer(), getHomeControl());
            mFavoriteRegisterCallDialog.setStateListener(mFavPopupListener);

        }

        mFavoriteRegisterCallDialog.show(CommonDialog.ShowSide.RIGHT_END);

    }

    /**
     * onDissmiss clears the dialog reference. A favorite request runs onPrepareCallFavorite first,
     * then dismisses the dialog and asks the home control to call the item's index.
     */
    FavoriteRegisterCallDialog.StateListener mFavPopupListener = new FavoriteRegisterCallDialog.StateListener() {

        @Override
        public void refresh(DlnaManagerCommon dlnaManagerCommon) {
            LogUtil.d("refresh :");
        }

        @Override
        public void onPaused() {
            LogUtil.d("onPaused :");
        }

        @Override
        public void onShow(DialogInterface dialog) {
            LogUtil.d("onShow :" + dialog);
        }

        @Override
        public void onDissmiss(DialogInterface dialog) {
            LogUtil.d("onDissmiss :" + dialog);
            mFavoriteRegisterCallDialog = null;
        }

        @Override
        public void onRequestCallFavorite(FavoriteListItem item) {
            LogUtil.d("onCallFavorite :" + item);

            if (item != null) {

                onPrepareCallFavorite(item);

                mFavoriteRegisterCallDialog.dismiss();

                Integer favoriteNo = Integer.valueOf(item.getIndex());
                if (favoriteNo != null) {
                    getHomeControl().callFavorite(favoriteNo);
                }
            }
        }

    };

    protected abstract void onPrepareCallFavorite(FavoriteListItem item);

    /**
     * Thin wrappers over the controller bar; each does nothing when the layout has no controller
     * bar.
     */
    protected void setControlRwdVisibility(int visibility) {
        if (mPlayControllers != null) {
            mPlayControllers.setControllerVisible(PlayControllers.Controller.Rwd, visibility);
        }
    }

    protected void setControlRwdEnable(boolean isEnable) {
        if (mPlayControllers != null) {
            mPlayControllers.setControllerEnable(PlayControllers.Controller.Rwd, isEnable);
        }
    }

    protected void setControlFwdVisibility(int visibility) {
        if (mPlayControllers != null) {
            mPlayControllers.setControllerVisible(PlayControllers.Controller.Fwd, visibility);
        }
    }

    protected void setControlFwdEnable(boolean bEnable) {
        if (mPlayControllers != null) {
            mPlayControllers.setControllerEnable(PlayControllers.Controller.Fwd, bEnable);
        }
    }

    /**
     * The id is stored even when it is invalid or no controller bar exists, so it is still saved
     * and reapplied after a rearrange.
     */
    protected void setControlPlayImage(int imageId) {
        mControlPlayImageId = imageId;
        if (mControlPlayImageId != INVALID_IMAGE_ID && mPlayControllers != null) {
            mPlayControllers.setControllerImage(PlayControllers.Controller.Play, mControlPlayImageId);
        }
    }

    protected void setControlPlayVisibility(int visibility) {
        if (mPlayControllers != null) {
            mPlayControllers.setControllerVisible(PlayControllers.Controller.Play, visibility);
        }
    }

    protected void setControlPlayEnable(boolean bEnable) {
        if (mPlayControllers != null) {
            mPlayControllers.setControllerEnable(PlayControllers.Controller.Play, bEnable);
        }
    }

    protected void setControlPlaySelected(boolean bSelect) {
        if (mPlayControllers != null) {
            mPlayControllers.setControllerSelected(PlayControllers.Controller.Play, bSelect);
        }
    }

    protected void setControlStopImage(int imageId) {
        mControlStopImageId = imageId;
        if (mControlStopImageId != INVALID_IMAGE_ID && mPlayControllers != null) {
            mPlayControllers.setControllerImage(PlayControllers.Controller.Stop, mControlStopImageId);
        }
    }

    protected void setControlStopVisibility(int visibility) {
        if (mPlayControllers != null) {
            mPlayControllers.setControllerVisible(PlayControllers.Controller.Stop, visibility);
        }
    }

    protected void setControlStopEnable(boolean bEnable) {
        if (mPlayControllers != null) {
            mPlayControllers.setControllerEnable(PlayControllers.Controller.Stop, bEnable);
        }
    }

    /**
     * The thumbs image id is not among the saved keys; after a rearrange, updatePandoraThumbs is
     * called to refresh that button instead.
     */
    protected void setControlThumbsImage(int imageId) {
        LogUtil.d("setControlThumbsImage :" + imageId);
        mControlThumbsImageId = imageId;
        if (mControlThumbsImageId != INVALID_IMAGE_ID && mControlPandoraThumbUp != null) {
            mControlPandoraThumbUp.setImageResource(mControlThumbsImageId);
        }
    }

    protected void setControlRepeatImage(int imageId) {
        LogUtil.d("setControlRepeatImage :" + imageId);
        mControlRepeatImageId = imageId;
        if (mControlRepeatImageId != INVALID_IMAGE_ID && mControlRepeat != null) {
            mControlRepeat.setImageResource(mControlRepeatImageId);
        }
    }

    protected void setControlShuffleImage(int imageId) {
        LogUtil.d("setControlShuffleImage :" + imageId);
        mControlShuffleImageId = imageId;
        if (mControlShuffleImageId != INVALID_IMAGE_ID && mControlShuffle != null) {
            mControlShuffle.setImageResource(mControlShuffleImageId);
        }
    }

    /**
     * Plays the click sound first, then dispatches on the clicked view's id; the first to fourth
     * controller ids map to rewind, play, stop and forward.
     */
    private class ControlTouchListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            SoundEffect.start(SoundEffect.CLICK);
            int id = v.getId();
            if (id == R.id.playback_controller_first) {
                rwd();
            } else if (id == R.id.playback_controller_second) {
                play();
            } else if (id == R.id.playback_controller_third) {
                stop();
            } else if (id == R.id.playback_controller_fourth) {
                fwd();
            } else if (id == R.id.playback_controller_repeat) {
                repeat();
            } else if (id == R.id.playback_controller_shuffle) {
                shuffle();
            } else if (id == R.id.playback_controller_spotify_trackmenu) {
                spotifyTrackMenu();
            } else if (id == R.id.playback_controller_pandora_trackmenu) {
                pandoraTrackMenu();
            } else if (id == R.id.add_to_playlist) {
                addToPlaylist();
            }
        }
    }

    /**
     * All saved states are keyed by the root view id, so mRootView must be set.
     */
    private int getViewId() {
        return mRootView.getId();
    }

    /**
     * Returns null before the first refresh has stored a manager.
     */
    protected RendererInfo getRenderer() {
        if (mManagerCommon != null) {
            return mManagerCommon.getRenderer();
        }

        return null;
    }

    private boolean isExistArtworkArea() {
        if (mViewContent != null) {
            return true;
        }
        return false;
    }

    /**
     * Each task keeps its own bitmap in mImage and publishes it to mOriginalImage on the main
     * thread only when it finishes without cancellation.
     */
    private class GetArtworkTask extends AsyncTask<String, Void, Void> {

        private Bitmap mImage;

        /**
         * Runs on the main thread before the download and releases the current artwork, so
         * mOriginalImage is null while the download is pending.
         */
        @Override
        protected void onPreExecute() {
            LogUtil.IN();
            if (mOriginalImage != null) {
                mOriginalImage.recycle();
                mOriginalImage = null;
            }
        }

        @Override
        protected Void doInBackground(String... params) {

            if (params != null && params.length > 0 && !TextUtils.isEmpty(params[0])) {
                LogUtil.d("url:" + params[0]);
                // Kept by the task and handed to mOriginalImage on the main thread only if the
                // task was not cancelled, so a cancelled download cannot replace newer artwork.
                mImage = getResourceImage(params[0]);
            }

            System.gc();

            return null;
        }

        /**
         * Runs only for a task that was not cancelled; mOriginalImage is null when no URL was
         * passed. The result is published before onGetArtwork so the subclass sees it.
         */
        @Override
        protected void onPostExecute(Void result) {
            mOriginalImage = mImage;
            LogUtil.d("GetArtworkTask#onPostExecute():Bitmap=" + mOriginalImage);
            mAvailableArtwork = true;

            onGetArtwork();
        }

        /**
         * Always recycles this task's own bitmap. Shared artwork state is cleared only when no
         * task is current or this task is still the current one, so cancelling an old task does
         * not wipe a newer one's result.
         */
        @Override
        protected void onCancelled() {
            LogUtil.IN();
            if (mImage != null) {
                mImage.recycle();
                mImage = null;
            }
            if (mArtworkTask == null || mArtworkTask.equals(this)) {
                mAvailableArtwork = false;

                if (mOriginalImage != null) {
                    mOriginalImage.recycle();
                    mOriginalImage = null;
                }
            }
        }
    }

    @Override
    public void onAudioDelayChangedVer2(int[] audio_type, int[] audio_delay) {
    }

    /**
     * Without a manager or a renderer the control counts as demo.
     */
    protected boolean isDemo() {
        if (mManagerCommon != null) {
            RendererInfo rendererInfo = mManagerCommon.getRenderer();
            if (rendererInfo != null) {
                return rendererInfo.isDemoRenderer();
            }
        }
        return true;
    }

    /**
     * Rebinds the new layout's views, lets the child widgets restore first, then restores image
     * ids, the controller bar, button states, the info line list and the artwork views saved by
     * onPreViewRearrange.
     */
    @Override
    public void onPostViewRearrange(SaveStates saveStates) {

        LogUtil.d("onPostViewRearrange");
        initViews();

        if (mBrowseModeButton != null) {
            mBrowseModeButton.onPostViewRearrange(saveStates);
        }
        if (mFavoriteButton != null) {
            mFavoriteButton.onPostViewRearrange(saveStates);
        }
        if (mContentInfoLines != null) {
            mContentInfoLines.onPostViewRearrange(saveStates);
        }
        if (mSeekbar != null) {
            mSeekbar.onPostViewRearrange(saveStates);
        }

        // The current value is the default, so a missing key keeps the image id unchanged.
        mControlPlayImageId = saveStates.getIntValue(getViewId(), KEY_SAVE_CONTROLPLAY_IMAGE_ID, mControlPlayImageId);
        mControlStopImageId = saveStates.getIntValue(getViewId(), KEY_SAVE_CONTROLSTOP_IMAGE_ID, mControlStopImageId);
        mControlRepeatImageId = saveStates.getIntValue(getViewId(), KEY_SAVE_CONTROLREPEAT_IMAGE_ID,
                mControlRepeatImageId);
        mControlShuffleImageId = saveStates.getIntValue(getViewId(), KEY_SAVE_CONTROLSHUFFLE_IMAGE_ID,
                mControlShuffleImageId);

        setControlPlayImage(mControlPlayImageId);
        setControlStopImage(mControlStopImageId);
        setControlRepeatImage(mControlRepeatImageId);
        setControlShuffleImage(mControlShuffleImageId);

        if (mPlayControllers != null) {

            PlayControllers controlersSaveState = (PlayControllers) saveStates.getClassValue(getViewId(),
                    KEY_SAVE_CONTROLLERS, PlayControllers.class);
            mPlayControllers.restoreStatus(controlersSaveState);
        }

        ImageView _mControlRepeat = (ImageView) saveStates.getClassValue(getViewId(), KEY_SAVE_CONTROLREPEAT,
                ImageView.class);
        restoreControlButtonStatus(mControlRepeat, _mControlRepeat);

        ImageView _mControlShuffle = (ImageView) saveStates.getClassValue(getViewId(), KEY_SAVE_CONTROLSHUFFLE,
                ImageView.class);
        restoreControlButtonStatus(mControlShuffle, _mControlShuffle);

        ImageView _mControlSpotifyTrackMenu = (ImageView) saveStates.getClassValue(getViewId(), KEY_SAVE_CONTROLSPOTIFY,
                ImageView.class);
        restoreControlButtonStatus(mControlSpotifyTrackMenu, _mControlSpotifyTrackMenu);

        ImageView _mControlPandoraTrackMenu = (ImageView) saveStates.getClassValue(getViewId(), KEY_SAVE_CONTROLPANDORA,
                ImageView.class);
        restoreControlButtonStatus(mControlPandoraTrackMenu, _mControlPandoraTrackMenu);

        ImageView _mControlPandoraThumbUp = (ImageView) saveStates.getClassValue(getViewId(),
                KEY_SAVE_CONTROLPANDORA_THUMBUP, ImageView.class);
        restoreControlButtonStatus(mControlPandoraThumbUp, _mControlPandoraThumbUp);

        updatePandoraThumbs();

        // Only the list used for the equality check is restored; the marquee view restored its own
        // display above.
        mCurrentContentInfoLines = (List<MarqueeContentInfo>) saveStates.getClassValue(getViewId(),
                KEY_SAVE_CURRENT_CONTENTINFOLINES, List.class);

        ViewGroup _mViewContent = (ViewGroup) saveStates.getClassValue(getViewId(), KEY_SAVE_VIEWCONTENT,
                ViewGroup.class);
        if (mViewContent != null && _mViewContent != null) {
            // Each child is removed from the old container before being added to the new one,
            // because an Android view can have only one parent.
            while (_mViewContent.getChildCount() > 0) {
                View child = _mViewContent.getChildAt(0);
                _mViewContent.removeView(child);
                if (child != null) {
                    mViewContent.addView(child);
                }
            }
            mViewContent.setVisibility(_mViewContent.getVisibility());
            mViewContent.setPadding(_mViewContent.getPaddingLeft(), _mViewContent.getPaddingTop(), _mViewContent.getPaddingRight(), _mViewContent.getPaddingBottom());
            mAlreadySetImage = true;
        }

    }

    /**
     * Copies enabled, selected and visibility from the saved view; if either view is missing,
     * nothing changes.
     */
    private void restoreControlButtonStatus(View dest, View src) {
        if (src != null && dest != null) {
            dest.setEnabled(src.isEnabled());
            dest.setSelected(src.isSelected());
            dest.setVisibility(src.getVisibility());
        }
    }

    /**
     * Runs before the views are replaced: child widgets save first, then image ids, button views,
     * the artwork container and the info line list are stored under the root view id.
     */
    @Override
    public void onPreViewRearrange(SaveStates saveStates) {

        if (mBrowseModeButton != null) {
            mBrowseModeButton.onPreViewRearrange(saveStates);
        }
        if (mFavoriteButton != null) {
            mFavoriteButton.onPreViewRearrange(saveStates);
        }
        if (mContentInfoLines != null) {
            mContentInfoLines.onPreViewRearrange(saveStates);
        }
        if (mSeekbar != null) {
            mSeekbar.onPreViewRearrange(saveStates);
        }

        saveStates.save(getViewId(), KEY_SAVE_CONTROLPLAY_IMAGE_ID, mControlPlayImageId);
        saveStates.save(getViewId(), KEY_SAVE_CONTROLSTOP_IMAGE_ID, mControlStopImageId);
        saveStates.save(getViewId(), KEY_SAVE_CONTROLREPEAT_IMAGE_ID, mControlRepeatImageId);
        saveStates.save(getViewId(), KEY_SAVE_CONTROLSHUFFLE_IMAGE_ID, mControlShuffleImageId);

        saveStates.save(getViewId(), KEY_SAVE_CONTROLLERS, mPlayControllers);
        saveStates.save(getViewId(), KEY_SAVE_CONTROLREPEAT, mControlRepeat);
        saveStates.save(getViewId(), KEY_SAVE_CONTROLSHUFFLE, mControlShuffle);
        saveStates.save(getViewId(), KEY_SAVE_CONTROLSPOTIFY, mControlSpotifyTrackMenu);
        saveStates.save(getViewId(), KEY_SAVE_CONTROLPANDORA, mControlPandoraTrackMenu);
        saveStates.save(getViewId(), KEY_SAVE_CONTROLPANDORA_THUMBUP, mControlPandoraThumbUp);

        saveStates.save(getViewId(), KEY_SAVE_VIEWCONTENT, mViewContent);
        saveStates.save(getViewId(), KEY_SAVE_CURRENT_CONTENTINFOLINES, mCurrentContentInfoLines);

        // Dropping the cover view under the lock makes createCoverArt build a new one for the new
        // layout; the old one moves with the saved container's children.
        synchronized (mCoverArtLockObj) {
            mCoverArt = null;
        }

        // Listeners are removed from the old buttons; initViews attaches new ones to the new
        // layout's buttons.
        if (mControlShuffle != null) {
            mControlShuffle.setOnClickListener(null);
        }
        if (mControlRepeat != null) {
            mControlRepeat.setOnClickListener(null);
        }
        if (mControlAddToPlaylist != null) {
            mControlAddToPlaylist.setOnClickListener(null);
        }
        if (mControlSpotifyTrackMenu != null) {
            mControlSpotifyTrackMenu.setOnClickListener(null);
        }
        if (mControlPandoraTrackMenu != null) {
            mControlPandoraTrackMenu.setOnClickListener(null);
        }
        if (mControlPandoraThumbUp != null) {
            mControlPandoraThumbUp.setOnClickListener(null);
        }
    }

}
