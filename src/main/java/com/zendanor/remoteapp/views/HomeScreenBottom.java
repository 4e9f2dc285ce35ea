/*
 * Builds the home screen's bottom strip, which holds the volume control, a static buttons area,
 * quick selects and a sound-mode label for zone 1. The open/close button only starts the close
 * animation; when it ends, the shared static-area flag in HomeStatusHolder is flipped, setLayout
 * redraws the strip and starts or stops eco polling, and the open animation slides it back in.
 * refresh(manager) must run before sound-mode updates do anything, because it creates mHomeControl
 * and records the renderer. updateSoundMode decides whether the label may show and, if so, fetches
 * the sound mode on a shared single-thread executor, then posts the result to the main thread for
 * refreshSoundModeView. onPaused releases the eco control, and the next refresh creates a new one.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.EcoModeListener;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.AudioInfoStatus;
import com.zendanor.remoteapp.service.status.EcoStatus;
import com.zendanor.remoteapp.service.status.StatusInfoStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.LinearLayoutEx;

import java.util.Iterator;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Extends LinearLayoutEx, whose onFinishInflateEx, refresh, updateStatus and onPaused hooks drive
 * this view's setup, connection and teardown.
 */
public class HomeScreenBottom extends LinearLayoutEx {

    /*
     * Status info request parameters
     */
    private String[] mInputSignalParamArray = null;
    private String[] mActiveSpeakerParamArray = null;

    private String[] mVideoInfoParamArray = null;
    private String[] mAudioInfoParamArray = null;

    private String[] mAudyssyInfoParamArray = null;
    private String[] mDiracInfoParamArray = null;

    /**
     * Written by the background task on the executor thread and not read on the main thread; each
     * refresh overwrites them.
     */
    private StatusInfoStatus mStatusInfoStatus = null;
    private AudioInfoStatus mAudioInfoStatus = null;

    /*
     * Serializes the sound mode refresh requests
     */
    static final AtomicBoolean SOUND_MODE_REFRESH_IN_RUN = new AtomicBoolean(false);
    /**
     * Static single worker thread: fetches run one at a time, in submission order, for as long as
     * the process lives.
     */
    static final ExecutorService SOUND_MODE_REFRESH_EXECUTOR =
                                                    Executors.newSingleThreadExecutor();

    private VolumeControl mVolumeControl;
    private HomeStaticButtonsArea mHomeStaticButtonsArea;
    private QuickSelectsView mQuickSelectsView;
    private ImageButton mOpenBtn;
    private Animation mViewOpenAnim;
    private Animation mViewCloseAnim;
    /**
     * Mirrors HomeStatusHolder's static-area flag as of the last setLayout; refresh reads it to
     * choose between starting and ending eco polling.
     */
    private boolean mIsOpen;
    /**
     * Created lazily in refresh and set to null in onPaused, so it exists only between a refresh
     * and the next pause.
     */
    private EcoModeControl mEcoModeControl;
    private LinearLayout tvSoundModeLayout;
    private TextView tvSoundModeText;
    private TextView tvSoundModeValue;
    /**
     * Set to false by refresh and to true by onPaused.
     */
    private boolean isPaused = false;
    /**
     * Static and shared by every instance; each refresh replaces it, and getCDPlayerControlStatus
     * and hasTunerControl read it. It is null until the first refresh.
     */
    private static RendererInfo mSetupRenderer = null;

    /**
     * Main control screen flag
     */
    public static boolean isMainControlScreen = true;

    /**
     * Acts only when the home screen shows zone 1: eco status 0 counts as off and grays out the
     * eco control. For example, status 2 gives isActive true, so setEcoGrayout(false).
     */
    private EcoModeListener mEcoModeListener = new EcoModeListener() {
        @Override
        public void onNotify(final EcoStatus ecoStatus) {
            LogUtil.IN();
            HomeScreen home = EventRelayListener.getHomeScreen();
            int currentZone = home.getCurrentZone();
            if (1 == currentZone) {
                HomeScreenBottomSub homeBottomSub = home.getHomeScreenBottomSub();
                boolean isActive = (ecoStatus.getEcoMode().getStatus() != 0);
                homeBottomSub.setEcoGrayout(!isActive);
            }
        }

        @Override
        public void onNotifyStatusObtained(final EcoStatus ecoStatus) {
            LogUtil.IN();
        }

        @Override
        public void onNotifyModeChanged(final int zone) {
            LogUtil.IN();
        }
    };

    /**
     * Of these callbacks, only an input function change and a sound mode list change do work, by
     * re-running updateSoundMode; the rest only log.
     */
    private HomeListener mHomeListner = new HomeListener() {
        @Override
        public void onZoneStatusObtained(final int zone, final ZoneStatus status) {
            LogUtil.IN();
        }

        @Override
        public void onPowerChanged(final int zone, final int power) {
            LogUtil.IN();
        }

        @Override
        public void onZoneNameChanged(final int zone, final String zoneName) {
            LogUtil.IN();
        }

        @Override
        public void onQuickSelectNameChanged(final int number, final String name) {
            LogUtil.IN();
        }

        @Override
        public void onQuickSelectNameChangedSource(final int number, final String name) {
            LogUtil.IN();
        }

        @Override
        public void onSourceRenameChanged(final String param, final String value) {
            LogUtil.IN();
        }

        @Override
        public void onVolumeChanged(final int zone, final float volume) {
            LogUtil.IN();
        }

        @Override
        public void onVolumeDispChanged(final int zone, final int volumeDisplay) {
            LogUtil.IN();
        }

        @Override
        public void onVolumeStateChanged(final int zone, final int state) {
            LogUtil.IN();
        }

        @Override
        public void onVolumeLimitChanged(final int zone, final float limit) {
            LogUtil.IN();
        }

        @Override
        public void onMuteChanged(final int zone, final boolean mute) {
            LogUtil.IN();
        }

        @Override
        public void onInputFunctionSelected(final int zone, final String function) {
            LogUtil.IN();
            // Refresh Sound Mode Status
            updateSoundMode();
        }

        @Override
        public void onRestorerModeChanged(final int mode) {
            LogUtil.IN();
        }

        @Override
        public void onSurroundChanged(final String mode) {
            LogUtil.IN();
        }

        @Override
        public void onAllZoneStereoStatusChanged(final String status) {
            LogUtil.IN();
        }

        @Override
        public void onAllZoneStereoValueChanged(final String status) {
            LogUtil.IN();
        }

        @Override
        public void onAllZoneStereoZonesChanged(final String zones) {
            LogUtil.IN();
        }

        @Override
        public void onAllZoneStereoSelectionsChanged(final String selections) {
            LogUtil.IN();
        }

        @Override
        public void onSleepTimerChanged(final int mode) {
            LogUtil.IN();
        }

        @Override
        public void onDigitalOutChanged(final boolean mode) {
            LogUtil.IN();
        }

        @Override
        public void onMdaxChanged(final int mode) {
            LogUtil.IN();
        }

        @Override
        public void onCinemaEqChanged(final int mode) {
            LogUtil.IN();
        }

        @Override
        public void onAudioDelayChanged(final int delay) {
            LogUtil.IN();
        }

        @Override
        public void onAudioDelayChangedVer2(final int[] time, final int[] delay) {
            LogUtil.IN();
        }

        @Override
        public void onCommandFinished(final int zone) {
            LogUtil.IN();
        }

        @Override
        public void onSoundModeListChanged(final String mode) {
            LogUtil.IN();
            // Refresh Sound Mode Status
            updateSoundMode();
        }
    };

    private HomeControl mHomeControl = null;
    /**
     * Decided by updateSoundMode and read again by refreshSoundModeView when a fetched result
     * arrives, so a later decision can hide a result fetched under an earlier one.
     */
    boolean mShowValue = false;

    /**
     * Constructor
     *
     * @param context Application Context
     */
    public HomeScreenBottom(final Context context) {
        super(context);
    }

    /**
     * Constructor
     *
     * @param context Application Context
     * @param attrs AttributeSet Collection
     */
    public HomeScreenBottom(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Updates the sound mode display for the main zone
     */
    public void updateSoundMode() {

        // The label stays hidden unless all of these hold: AVR app, a zone-1 function that allows
        // it, zone 1 on the home screen, and the main control screen.
        LogUtil.IN();

        // Before the first refresh there is no HomeControl, so the label is left exactly as it
        // was.
        if (null == mHomeControl) {
            return;
        }

        if (false == RemoteApp.isAVRApp()) {
            mShowValue = false;
        }

        // Function names compare without case. TUNER is allowed only if zone 1 has a tuner-type
        // input, NETWORK and Blu-ray always are, and CD depends on CD play control. Any other name
        // hides the label at once.
        String renameInput = HomeStatusHolder.getSelectedFunction(1);
        if ((false == RemoteApp.isAVRApp()) || (null == renameInput)) {
            mShowValue = false;
        } else if (renameInput.equalsIgnoreCase("TUNER")) {
            mShowValue = hasTunerControl();
        } else if (renameInput.equalsIgnoreCase("NETWORK")
                || renameInput.equalsIgnoreCase("Blu-ray")) {
            mShowValue = true;
        } else if (renameInput.equalsIgnoreCase("CD")) {
            mShowValue = getCDPlayerControlStatus();
        } else {
            mShowValue = false;
            if (null != tvSoundModeLayout) {
                tvSoundModeLayout.setVisibility(View.GONE);
            }
        }

        // Check current zone is MAIN zone
        if (1 != EventRelayListener.getHomeScreen().getCurrentZone()) {
            mShowValue = false;
        }

        // The fetch is asynchronous, and the label becomes visible only later, in
        // refreshSoundModeView. If a fetch is already running, this request is dropped.
        if (mShowValue && isMainControlScreen) {
            new RefreshSoundModeStatusTask().execute();
        } else {
            if (null != tvSoundModeLayout) {
                tvSoundModeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();
        LogUtil.IN();
        EventRelayListener.setHomeScreenBottom(this);
        mVolumeControl = (VolumeControl) findViewById(R.id.volumecontrol);
        mHomeStaticButtonsArea = (HomeStaticButtonsArea) findViewById(R.id.home_static_buttons_area);
        mQuickSelectsView = (QuickSelectsView) findViewById(R.id.quickselects);

        mViewOpenAnim = AnimationUtils.loadAnimation(getContext(), R.anim.move_in_upper);
        mViewCloseAnim = AnimationUtils.loadAnimation(getContext(), R.anim.move_out_lower);
        mOpenBtn = (ImageButton) findViewById(R.id.volumecontrol_open_close);


        tvSoundModeLayout = (LinearLayout) findViewById(R.id.ll_sound_mode_display);
        tvSoundModeText = (TextView) findViewById(R.id.tv_sound_mode_text);
        tvSoundModeValue = (TextView) findViewById(R.id.tv_sound_mode_value);

        // Runs before any eco control exists, so no polling starts here; refresh starts it.
        setLayout();

        if (null != mOpenBtn) {
            mOpenBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    SoundEffect.start(SoundEffect.CLICK);
                    // The button does not change state itself; the toggle happens in the close
                    // animation's end callback below.
                    HomeScreenBottom.this.startAnimation(mViewCloseAnim);
                }
            });
        }

        mViewCloseAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {
            }

            @Override
            public void onAnimationRepeat(final Animation animation) {
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                // The flag flips while the strip is off-screen, so it comes back in its new state.
                // For example, open, then close animation, then flag false: the static area
                // becomes GONE, the arrow shows the open icon, polling stops, and the collapsed
                // strip slides back in.
                HomeStatusHolder.setIsStaticAreaOpen(!HomeStatusHolder.isStaticAreaOpen());
                setLayout();
                HomeScreenBottom.this.startAnimation(mViewOpenAnim);
                // Lets the BD and CD control views re-lay out for the new strip height; each call
                // is skipped if that view is not registered.
                rearrangeBdBasicControlView();
                rearrangeCdBasicControlView();
            }
        });
    }

    /**
     * Refresh the sound update view
     *
     * @param value Selected Sound Mode
     */
    public void refreshSoundModeView(final String value) {

        // On tablets the flag is forced to true and stays true, because it is static.
        if (SettingControl.isTablet(getContext())) {
            isMainControlScreen = true;
        }

        // Checks again when the result arrives, since updateSoundMode may have changed mShowValue
        // after the fetch started.
        if (mShowValue && isMainControlScreen) {
            if (null != tvSoundModeLayout) {
                tvSoundModeLayout.setVisibility(View.VISIBLE);
            }
            // Set the sound mode text view
            String selectedSound = value.trim();
            // Only whitespace, or the empty string the task returns on failure, trims to length 0,
            // and the default sound status value is shown instead.
            if (selectedSound.length() > 0) {
                if (null != tvSoundModeValue) {
                    tvSoundModeText.setVisibility(View.VISIBLE);
                    String dspValue = getResources().getString(R.string.wd_sound_mode)
                            .concat(" : ");
                    tvSoundModeText.setText(dspValue);

                    // Show "All Zone Stereo" instead of sound mode, if All Zone
                    // Stereo mode selected
                    String allZoneStereo = String.valueOf(0);
                    ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
                    if (null != zoneStatus) {
                        allZoneStereo = zoneStatus.getAllZoneStereoValue();
                    }
                    if (String.valueOf(1).equals(allZoneStereo)) {
                        tvSoundModeValue.setText(R.string.wd_all_zone_stereo);
                    } else {
                        tvSoundModeValue.setText(selectedSound);
                    }
                }
            } else {
                if (null != tvSoundModeValue) {
                    tvSoundModeText.setVisibility(View.VISIBLE);
                    String dspValue = getResources().getString(R.string.wd_sound_mode)
                            .concat(" : ");
                    tvSoundModeText.setText(dspValue);
                    // Fallback text shown when no sound mode could be read.
                    tvSoundModeValue.setText(AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND.getValue()
                                                                            .trim());
                }
            }
        } else {
            if (null != tvSoundModeLayout) {
                tvSoundModeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The tv sound mode layout visibility
     *
     * @param visibility
     *            true show layout
     *            false hide layout
     */
    public void setTvSoundModeLayout(final boolean visibility) {
        // Sets visibility directly without checking mShowValue; the next updateSoundMode or
        // refreshSoundModeView may override it.
        if (visibility) {
            if (null != tvSoundModeLayout) {
                tvSoundModeLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (null != tvSoundModeLayout) {
                tvSoundModeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Method to get CD player control available status
     *
     * @return status CD player control status
     */
    private boolean getCDPlayerControlStatus() {

        // Works in two stages: the renderer's capability, then the user's CD play control setting.
        // With no renderer, the result is false.
        boolean isEnabled = false;
        if (null != mSetupRenderer) {
            isEnabled = mSetupRenderer.isAvailableCDPlayControl();

            // A renderer with this exact model name also counts as capable when getCDPlayerControl
            // returns true, even if it does not report the capability flag.
            if ((!isEnabled) && (mSetupRenderer.getModelName().equals("NA-11S1"))
                    && (mSetupRenderer.getCDPlayerControl())) {
                isEnabled = true;
            }
        } else {
            return false;
        }
        if (isEnabled) {
            // A capable renderer still needs the other-setting CD_PLAY_CONTROL to equal
            // CD_PLAY_CONTROL_ON; any other value gives false.
            int value = SettingControl.getInstance().getOtherSettings(mSetupRenderer, SettingControl.CD_PLAY_CONTROL);
            if (value == SettingControl.CD_PLAY_CONTROL_ON) {
                isEnabled = true;
            } else {
                isEnabled = false;
            }
        }
        return isEnabled;
    }

    public void closeHomeScreenBottom() {
        // Does nothing when the strip is already closed; otherwise the close animation's end
        // callback flips it to closed.
        if (HomeStatusHolder.isStaticAreaOpen()) {
            startAnimation(mViewCloseAnim);
        }
    }

    private void setLayout() {
        // Everything here follows the HomeStatusHolder flag, and mIsOpen is updated to match it.
        mVolumeControl.changeOpenClose();
        if (HomeStatusHolder.isStaticAreaOpen()) {
            mHomeStaticButtonsArea.setVisibility(View.VISIBLE);
            if (SettingControl.showQuickSelect(getContext())) {
                mQuickSelectsView.setVisibility(View.VISIBLE);
            } else {
                // When the strip is open but quick selects are turned off, they stay INVISIBLE and
                // keep their space; when the strip is closed, they are GONE.
                mQuickSelectsView.setVisibility(View.INVISIBLE);
            }
            mOpenBtn.setImageDrawable(getContext().getResources()
                    .getDrawable(R.drawable.button_static_area_arrow_close));
            mIsOpen = true;

            // Polling is tied to the open state, but only once refresh has created the eco
            // control.
            if (null != mEcoModeControl) {
                LogUtil.d("startPeriodicPollingAll");
                mEcoModeControl.startPeriodicPollingAll();
            }
        } else {
            mHomeStaticButtonsArea.setVisibility(View.GONE);
            mQuickSelectsView.setVisibility(View.GONE);
            mOpenBtn.setImageDrawable(getContext().getResources()
                    .getDrawable(R.drawable.button_static_area_arrow_open));
            mIsOpen = false;

            if (null != mEcoModeControl) {
                LogUtil.d("endPeriodicPollingAll");
                mEcoModeControl.endPeriodicPollingAll();
            }
        }
    }

    @Override
    public void refresh(final DlnaManagerCommon manager) {
        // A new HomeControl is created on every refresh and replaces the previous one; the
        // renderer is re-read for the tuner and CD checks.
        super.refresh(manager);
        LogUtil.IN();
        isPaused = false;

        mHomeControl = manager.createHomeControl(mHomeListner);

        // Get Renderer information
        mSetupRenderer = manager.getRenderer();

        mVolumeControl.changeOpenClose();

        // Only the first refresh, or the first after onPaused, creates the eco control, since
        // onPaused sets it to null.
        if (null == mEcoModeControl) {
            mEcoModeControl = manager.createEcoModeControl(mEcoModeListener);
        }

        // Uses mIsOpen from the last setLayout, so polling resumes only if the strip was open.
        if (mIsOpen) {
            LogUtil.d("startPeriodicPollingAll");
            mEcoModeControl.startPeriodicPollingAll();
        } else {
            LogUtil.d("endPeriodicPollingAll");
            mEcoModeControl.endPeriodicPollingAll();
        }
    }

    @Override
    public void updateStatus(final DlnaManagerCommon manager) {
        LogUtil.IN();
        // No work of its own beyond the base class.
        super.updateStatus(manager);
    }

    @Override
    public void onPaused() {
        LogUtil.IN();
        // Polling ends before unInit, and the field is set to null so the next refresh creates a
        // new control. The base class is called last.
        isPaused = true;
        if (null != mEcoModeControl) {
            mEcoModeControl.endPeriodicPollingAll();
            mEcoModeControl.unInit();
            mEcoModeControl = null;
        }
        super.onPaused();
    }

    private void rearrangeBdBasicControlView() {
        // Returns quietly when no BD control view is registered with EventRelayListener.
        ControlBdType2 bdView = EventRelayListener.getControlBdType2();
        if (null != bdView) {
            bdView.rearrangeBdBasicControlView();
        }
    }

    private void rearrangeCdBasicControlView() {
        // Returns quietly when no CD control view is registered with EventRelayListener.
        ControlCd cdView = EventRelayListener.getControlCd();
        if (null != cdView) {
            cdView.rearrangeCdBasicControlView();
        }
    }

    /**
     * Check whether has the tuner input function
     *
     * @return true has tuner function
     *         false no tuner function
     */
    boolean hasTunerControl() {

        // Scans zone 1's input sources and stops at the first of the four tuner control types. For
        // example, [CD, TUNER_HD_RADIO] gives true at the second entry. With no renderer, the
        // result is false.
        boolean isTuner = false;
        if (null != mSetupRenderer) {
            Iterator<InputSourceShortcutInfo> iterator =
                                    mSetupRenderer.getInputSourceList(1).iterator();

            while (iterator.hasNext()) {
                InputSourceShortcutInfo inputSource = iterator.next();
                int controlType = inputSource.getControlType();

                // Tuner control types
                if ((controlType == ShortcutInfo.CONTROL_TUNER) ||
                        (controlType == ShortcutInfo.CONTROL_TUNER_XM) ||
                        (controlType == ShortcutInfo.CONTROL_TUNER_HD_RADIO) ||
                        (controlType == ShortcutInfo.CONTROL_TUNER_SIRIUS)) {
                    isTuner = true;
                    break;
                }
            }
        }

        return isTuner;
    }

    /**
     * This class executes the sound mode information refresh on a background executor
     *
     * This class must be execute in sequential mode
     *
     */
    class RefreshSoundModeStatusTask {

        /**
         * Passes the fetched value from the worker thread to the main-thread runnable.
         */
        String mResult;
        boolean mShowValue = false;

        /**
         * The node value of the sound mode objects
         */
        private String mSelectedSoundMode = "";

        /**
         * Refresh the sound update information
         *
         * @param result sound mode
         *
         */
        protected void onPostExecute(final String result) {
            // Runs on the main thread, where the view may be changed.
            refreshSoundModeView(result);
        }

        /**
         * Refresh the sound update information
         *
         * @return the node value for the sound mode
         *
         */
        protected String doInBackground() {

            // Requests only audio info: the audio flag is the only true one, with the single
            // parameter "sound". The call runs on the executor thread.
            mAudioInfoParamArray = new String[] {
                    "sound"
            };

            mStatusInfoStatus = mHomeControl.getStatusInfo(false, mInputSignalParamArray, false,
                    mActiveSpeakerParamArray, false, mVideoInfoParamArray, true,
                    mAudioInfoParamArray, false, mAudyssyInfoParamArray, false,
                    mDiracInfoParamArray);

            // Each of the three missing-data cases returns "", which refreshSoundModeView shows as
            // the default sound value.
            if (null == mStatusInfoStatus) {
                mShowValue = false;
                return "";
            }

            mAudioInfoStatus = mStatusInfoStatus.getAudioInfoStatus();

            if (null == mAudioInfoStatus) {
                mShowValue = false;
                return "";
            }

            if (null == mAudioInfoStatus.getSound()) {
                mShowValue = false;
                return "";
            }

            mSelectedSoundMode = mAudioInfoStatus.getSound().getValue();

            return mSelectedSoundMode;
        }

        /**
         * Execute the sound mode refresh operations
         */
        public void execute() {

            // Skip if a refresh is already running
            if (false == SOUND_MODE_REFRESH_IN_RUN.compareAndSet(false, true)) {
                return;
            }

            // Posts to the main looper, so execute may be called from any thread.
            final Handler handler = new Handler(Looper.getMainLooper());

            SOUND_MODE_REFRESH_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A RuntimeException here is caught below, which clears the guard before
                        // it is thrown again on the worker thread.
                        mResult = doInBackground();

                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    onPostExecute(mResult);
                                } finally {
                                    // Clears the guard only after the view has been updated, in a
                                    // finally block, so a failing onPostExecute still allows the
                                    // next refresh.
                                    SOUND_MODE_REFRESH_IN_RUN.set(false);
                                }
                            }
                        });
                    } catch (RuntimeException ex) {
                        SOUND_MODE_REFRESH_IN_RUN.set(false);
                        throw ex;
                    }
                }
            });
        }
    }
}
