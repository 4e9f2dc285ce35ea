/*
 * Drives the volume strip of the remote: a seekbar, plus/minus buttons, mute views and an
 * alternate amplifier button layout. It turns user input into volume and mute commands on a
 * HomeControl (zone-based devices), a ContentPlayerControl (third-party players) or a
 * SpeakerABControl. refresh() must run after inflation to choose the control path, volume scale
 * and seekbar range from the current renderer; until then onFinishInflate leaves the seekbar
 * disabled. Seekbar progress and device volume convert through calcSeekbarSetProgress and
 * calcVolumeSetValue, whose offsets depend on mRendererKind and mVolumeOffset. Device
 * notifications arrive through the overridden callbacks and listeners, and VolumeControlSet's
 * active flags and Handler timers hold them back while the user drags. When zones or speakers A/B
 * are linked, a VolumeSyncManager and VolumeSyncDialog take over, and mZoneNo follows the
 * manager's master zone.
 */
package com.zendanor.remoteapp.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMFAHandler.EnDMGAHandlerAppFeature;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SpeakerABControl;
import com.zendanor.remoteapp.service.SpeakerABListener;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneCapability;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.OperationAmplifier;
import com.zendanor.remoteapp.service.deviceinfo.SpeakerAB;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.ThumbGetSeekbar;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;

/**
 * Implements VolumeSyncDialog.OnVolumeSyncListener so the sync dialog can set the seekbar's active
 * flag through changeIsSeekActive and ask for a delayed dismiss.
 */
public class VolumeControl extends CommonRelativeLayout implements VolumeSyncDialog.OnVolumeSyncListener {
    /**
     * Selects the volume scale that the conversion, display and limit methods use; refresh() and
     * refreshDMRendererVolumeInfo set it from the renderer.
     */
    enum VolumeKind {
        AVR_MAIN, AVR_ZONE, SYSTEM, NETWORK, HIFI_VARIABLE, HIFI_DRA, OTHER
    }

    /**
     * Which control object receives volume and mute commands. It is NONE until refresh()
     * classifies the renderer, and the NETWORK branch of refresh() leaves it unchanged.
     */
    enum ControlType {
        NONE, HOME, CONTENTPLAYER
    }

    /**
     * True when the renderer's amplifier commands report SetAMPControl. Amplifier volume and mute
     * are then sent as numbered commands, looked up by display name, instead of fixed direction
     * codes.
     */
    private boolean mIsAvailableSetAMPControl = false;
    private HomeControl mHomeControl = null;
    private ContentPlayerControl mContentPlayerControl = null;
    private DlnaManagerCommon mDlnaManagerCommon = null;
    private ControlType mControlType = ControlType.NONE;

    /**
     * Compared with the all-zone-stereo value parsed from zone 1's status in refresh() to decide
     * whether volume sync starts or stops.
     */
    private static final int ALL_ZONE_STEREO_RUNNING = 1;
    private static final int ALL_ZONE_STEREO_STOPPING = 0;

    /**
     * Display names searched in the amplifier's command lists; the index found selects the command
     * number that is sent with setAmpControl.
     */
    private static final String DIP_NAME_LONG_END = "LongEnd";
    private static final String DISP_NAME_MUTE = "Mute";
    private static final String DISP_NAME_UP = "Up";
    private static final String DISP_NAME_LONG_UP = "LongUp";
    private static final String DISP_NAME_DOWN = "Down";
    private static final String DISP_NAME_LONG_DOWN = "LongDown";

    /**
     * Parameter names passed to setAmpControl so the device knows whether a command number is a
     * volume command or a mute command.
     */
    private static final String PARAM_STRING_VOLUME = "volume";
    private static final String PARAM_STRING_MUTE = "mute";

    /**
     * refresh() reads isMuteGrayed through EventRelayListener.getVolumeControl() as one of the
     * triggers for greying out the slider.
     */
    public boolean isVolumeGrayed = false;
    public boolean isMuteGrayed = false;
    /**
     * Set by setAmplifierVolumeDisplay from the amplifier's long-tap capability; it decides
     * whether a press arms the repeating long-press timer.
     */
    private boolean mIsAvailableLongTouch;
    private ImageButton mVolumeMinus, mVolumePlus;
    private MuteView mMuteView;
    /**
     * Layout currently in use, either the normal strip or the amplifier layout;
     * setContentVisibility acts on it.
     */
    private View mCurentContent;
    private ImageButton mVolumeMinusAmp, mVolumePlusAmp;
    private MuteView mMuteViewAmp;
    private View mMuteGrayout;
    private View mSilderGrayout;
    /**
     * Shared by the on-screen buttons and the hardware-key entry points, which call its onClick
     * directly with the plus or minus button.
     */
    private PlusMinusListener mPlusMinusListener = new PlusMinusListener();
    private ThumbGetSeekbar mVolumeSeekbar;
    private VolumeStatus mVolumeStatus;
    private VolumeTextDialog mVolumeTextDialog;
    private VolumeSyncDialog mVolumeSyncDialog;
    private VolumeSyncManager mVolumeSyncManager;
    /**
     * Owns all seekbar state. It is created with the view so that onFinishInflate can register it
     * as both the change listener and the touch listener.
     */
    private VolumeControlSet mVolumeControlSet = new VolumeControlSet();
    /**
     * Zone that volume commands address. While sync runs it follows the master zone; otherwise it
     * equals mControledZone.
     */
    private int mZoneNo = 1;
    /**
     * Number of seekbar steps on the current scale, also used for the touch tolerance and the drag
     * threshold; for example 198 for an AVR main zone before any API or limit adjustment.
     */
    private int mProgressRange;
    /**
     * Set once the amplifier long-press task has fired, so the release path sends a long-end
     * command instead of a single step.
     */
    private boolean mIsSetLongTouch;
    /**
     * Volume change for one step. It is 0.5 for an AVR main zone, so one progress unit is half a
     * volume unit, and 1 otherwise unless the renderer reports its own step.
     */
    private float mStep = 1;
    private OperationAmplifier.Volume mAmplifierVolume;
    private List<String> mAmplifierVolumeDispNameList;
    private List<Integer> mAmplifierVolumeCmdNoList;
    private OperationAmplifier.Mute mAmplifierMute;
    private List<String> mAmplifierMuteDispNameList;
    private List<Integer> mAmplifierMuteCmdNoList;
    private OperationAmplifier.AmplifierCommands mAmplifierCommands;
    /**
     * Timer that repeats long-press commands. It is cancelled and nulled on release, on pause and
     * before a view rearrange.
     */
    private Timer mAmplifierTimer;
    /**
     * Relative or absolute display mode (VolumeStatus.DISPLAY_*), which chooses between
     * convertRelToDispRel and convertRelToDispAbs.
     */
    private int mDisplayAbsolute;
    /**
     * Zone last chosen through setZoneNo; stopVolumeSync copies it back into mZoneNo.
     */
    private int mControledZone = 1;
    private long mMuteValue;

    private RendererInfo mRendererInfo;
    private boolean mIsVolumeSyncRunning;

    private VolumeKind mRendererKind;
    /**
     * Each array holds the [min, max] volume pair for one scale; progress is the volume plus the
     * absolute minimum, doubled for half-step scales. refreshDMRendererVolumeInfo overwrites
     * VOLUME_RANGE_HIFI_DRA with the renderer's reported range, and because the arrays are static
     * the new values are seen by every instance.
     */
    static final float[] VOLUME_RANGE_AVR_MAIN = { -81.0F, 18.0F };
    static final float[] VOLUME_RANGE_AVR_ZONE = { -81.0F, 18.0F };
    static final float[] VOLUME_RANGE_SYSTEM = { -80.0F, -20.0F };
    static final float[] VOLUME_RANGE_HIFI_VARIABLE = { -100.0F, -1.0F };
    static final float[] VOLUME_RANGE_HIFI_DRA = { -91.0F, -0.0F };
    static final float[] VOLUME_RANGE_OTHER = { 0.0F, 100.0F };

    /**
     * Set while a plus/minus step is outstanding. Further clicks are ignored until a finished
     * callback reports command id 1001.
     */
    private boolean mIsExcuteVolume;
    /**
     * Raised by volumeUpDownTrackingGuardTimer and cleared by its timer 5 seconds after the latest
     * call.
     */
    private boolean volumeUpDownTrackingGuard;
    private Timer mTimer;
    /**
     * Milliseconds a finger must rest on the seekbar before ON_OPERATION_START activates the
     * operation without any movement.
     */
    static final int INVALID_OPERATING_INTERVAL = 200;
    /**
     * The drag threshold is mProgressRange divided by this ratio, and a change must exceed it
     * before a drag counts: with a range of 198 the threshold is 9.9, so the change must be at
     * least 10 steps.
     */
    static final float INVALID_OPERATING_RANGE_RATIO = 20;
    /**
     * State for the amplifier hardware keys. The first ACTION_DOWN of each press is swallowed, and
     * a long press switches the repeats that follow to long commands.
     */
    private boolean mIsLongTouchVolumeButton;
    private boolean mIsFirstTouchVolumeButton = true;

    /**
     * Added to AVR volumes in absolute display, so -40.5 shows as 40.5 when mVolumeOffset is 0.
     */
    static final int ABSOLUTE_ADD_VALUE = 81;
    /**
     * Set to 1 when the renderer API version is 200 or higher and the scale is not HIFI_DRA, and
     * to 0 otherwise; it shifts the AVR conversions by one unit. It is static, so all instances
     * share it.
     */
    private static float mVolumeOffset = 0;

    private static final String VOLUME_HYPHEN_STRING = "---";
    private static final String VOLUME_HYPHEN_DECIMAL_STRING = "---.-";
    static final String KEY_SAVE_VOLUMESTATUS = "Key_Save_VolumeControl_VolumeStatus";

    /**
     * Gap in density-independent units between the seekbar top and the text popup. It is
     * multiplied by density + 0.5, so at density 2 it becomes 30 × 2.5 = 75 px.
     */
    private static int VOLUME_TEXT_MARGIN = 30;
    private static int VOLUME_SYNC_DIALOG_MARGIN = 0;

    /**
     * Message ids and delays for the delayed dialog dismissals run by mHandler.
     */
    private final int VOLUME_TEXTVIEW_DISMISS = 1;
    private final int VOLUME_SYNC_DIALOG_DISMISS = 2;
    private final int VOLUME_TEXTVIEW_DISMISS_DELAYTIME = 2000;
    private final int VOLUME_SYNC_DIALOG_DISMISS_DELAYTIME = 4000;

    private int mVolTextViewBTMargin = 0;

    /**
     * Cleared by a hardware volume key that asks for no popup. The next show call skips showing
     * and sets it back to true, so the suppression lasts for one call.
     */
    private boolean mShowVolumeDialog = true;
    /**
     * 1 when the speaker A/B status reports sp 9 with msg 1; it is passed to the text popup
     * together with each volume text.
     */
    private int mSystemHeadPhone;
    /**
     * Speaker A/B set capability from the renderer, -1 until refresh() reads it. A VolumeStatus is
     * built from speaker A/B status only when it is 1.
     */
    private int mSetSpStatus = -1;
    private SpeakerABControl mSpeakerABControl;
    private SpeakerABStatus mSpeakerABStatus;
    /**
     * True while sync runs over speakers A/B rather than AVR zones; it selects the analytics
     * labels in setVolume.
     */
    private boolean mIsSysSpABVolume;
    /**
     * Volume limit on the 0-based progress scale, except for HIFI_DRA, where it is compared with
     * raw volumes.
     */
    private int mVolumeLimitValue;
    /**
     * Limit type read from the setup system volume limit; it chooses the value the limit is reset
     * to when the limit dialog is confirmed.
     */
    private int mSetupSysVolumeLimitType;
    /**
     * Direction of the last step: 1 for up, 0 for down.
     */
    private long mVolumeUpDownValue;

    /**
     * Sends a mute change only when it differs from the cached state, so moving the seekbar, which
     * calls controlMute(false) on every step, does not repeat unmute commands. HOME sends to
     * mZoneNo, while the content player has no zone.
     */
    private void controlMute(boolean isMute) {
        if (mVolumeStatus != null && mVolumeStatus.getMute() == isMute) {
            // already set mute. same message will be ignored
            return;
        }

        if(mControlType == ControlType.HOME && mHomeControl != null) {
            // Set the zone specified.
            mHomeControl.setMute(mZoneNo, isMute);

        } else if(mControlType == ControlType.CONTENTPLAYER && mContentPlayerControl != null) {
            mContentPlayerControl.setMute(isMute);
        }
    }

    /**
     * Sends an amplifier mute and creates the HomeControl if none exists. With SetAMPControl, the
     * command number paired with the "Mute" display name is sent and isMute is not part of the
     * command; otherwise setAmplifierMute carries the flag.
     */
    private void setAmplifierMute(boolean isMute) {
        if(mHomeControl == null){
            mHomeControl = mDlnaManagerCommon.createHomeControl(this);
        }
        if (mIsAvailableSetAMPControl) {
            if (mAmplifierMuteDispNameList != null) {
                int index = mAmplifierMuteDispNameList.indexOf(DISP_NAME_MUTE);
                if (mAmplifierMuteCmdNoList != null
                        && (0 <= index && index <= mAmplifierMuteCmdNoList.size())) {
                    int cmdNo = mAmplifierMuteCmdNoList.get(index);
                    mHomeControl.setAmpControl(PARAM_STRING_MUTE, cmdNo);
                }
            }

        } else {
            mHomeControl.setAmplifierMute(isMute);
        }
    }

    /**
     * Updates only the cached VolumeStatus; the mute views are not touched here.
     */
    private void refreshMuteStatus(final boolean isMute) {
        if (mVolumeStatus != null) {
            mVolumeStatus.setMute(isMute);
        }
    }

    /**
     * Applies a device volume to the seekbar unless the user is dragging, so incoming
     * notifications do not pull the thumb away from the finger. VOLUME_HYPHEN maps to progress 0.
     */
    private void refreshVolumeSeek(final float volume) {
        if (!mVolumeControlSet.isSeekbarActive()) {
            int volumeProgress = 0;
            if (volume != VolumeStatus.VOLUME_HYPHEN) {
                volumeProgress = calcSeekbarSetProgress(volume);
            }
            mVolumeControlSet.setProgress(volumeProgress);
            mVolumeSeekbar.setProgress(volumeProgress);
        }
    }

    /**
     * Same as refreshVolumeSeek, but gated by the sync flag, which the hold timer and the drag
     * threshold also raise.
     */
    private void refreshVolumeSeekVolSync(final float volume) {
        if (!mVolumeControlSet.isSeekbarActiveVolSync()) {
            int volumeProgress = 0;
            if (volume != VolumeStatus.VOLUME_HYPHEN) {
                volumeProgress = calcSeekbarSetProgress(volume);
            }
            mVolumeControlSet.setProgress(volumeProgress);
            mVolumeSeekbar.setProgress(volumeProgress);
        }
    }

    /**
     * Seekbar touch and change handling, in three phases. ACTION_DOWN records the initial progress
     * and arms ON_OPERATION_START. The operation becomes active either after
     * INVALID_OPERATING_INTERVAL or once progress moves past the threshold. ACTION_UP sends the
     * final volume and arms ON_VOLUME_CHANGED_SET, whose firing ends the operation and applies the
     * last device volume. While the operation is active, device volume events are stored but not
     * shown.
     */
    private class VolumeControlSet implements SeekBar.OnSeekBarChangeListener, OnTouchListener {

        /**
         * What ids handled by EventHandler: the throttled send, the end of an operation, the
         * status refresh loop, and activation by holding.
         */
        private static final int ON_VOLUME_CHANGED = 1000;
        private static final int ON_VOLUME_CHANGED_SET = 1001;
        private static final int ON_VOLUME_STATUS_CHANGED = 1002;
        private static final int ON_OPERATION_START = 1003;

        /**
         * TOUCH_RANGE is the progress tolerance around the thumb for each 60 steps of range.
         * CONTROL_HEIGHT_RANGE is the vertical slack, in pixels, above and below the bar.
         */
        private static final int TOUCH_RANGE = 5;
        private static final int CONTROL_HEIGHT_RANGE = 50;

        /**
         * mCurrentProgress is the progress to send. mInitialProgress is the progress of the device
         * volume at ACTION_DOWN; it is used to judge the threshold and to restore a cancelled
         * touch.
         */
        private int mCurrentProgress = 0;
        private int mInitialProgress = 0;
        /**
         * True when ACTION_DOWN landed near the thumb; only then do the popups show on down and
         * start their dismissal on up.
         */
        private boolean mIsTouchThumb = false;

        /**
         * Created while the view is being constructed, so it uses that thread's looper and its
         * messages run on the same thread as the touch callbacks.
         */
        private Handler mHnadler = new EventHandler();

        /**
         * Latest volume derived from the drag; this is the value ON_VOLUME_CHANGED sends.
         */
        private float mSeekbarVolume;
        /**
         * Set when a drag change arrives while a throttled send is pending; ON_VOLUME_CHANGED
         * sends only when it is set.
         */
        private volatile boolean mIsRequestVolume = false;
        /**
         * Guards mVolumeRequestRunning and mPendingVolumeRequest, which the UI thread and the
         * sender threads both touch. At most one send is in flight, and only the newest waiting
         * value is kept.
         */
        private final Object mVolumeRequestLock = new Object();
        private boolean mVolumeRequestRunning = false;
        private Float mPendingVolumeRequest = null;

        private static final int VOLUME_CHANGE_DELAY_TIME = 500;
        private static final int VOLUME_CHANGE_SET_DELAY_TIME = 3000;
        private static final int VOLUME_STATUS_CHANGE_DELAY_TIME = 50;

        /**
         * Latest volume reported by the device; it is applied to the bar and popup when the
         * operation ends.
         */
        private float mEventVolume;
        /**
         * mSeekbarActive marks a user operation in progress; mSeekbarActiveVolSync does the same
         * for the sync path.
         */
        private boolean mSeekbarActive = false;
        private boolean mSeekbarActiveVolSync = false;

        private ExecutorService mVolumeExecutor;

        private boolean isSeekbarActive() {
            return mSeekbarActive;
        }

        private void setIsSeekbarActive(final boolean active) {
            mSeekbarActive = active;
        }

        private boolean isSeekbarActiveVolSync() {
            return mSeekbarActiveVolSync;
        }

        /**
         * Ignored during an operation, so a device value cannot replace the progress the user is
         * dragging.
         */
        private void setProgress(final int progress) {
            if (!mSeekbarActive) {
                mCurrentProgress = progress;
            }
        }

        /**
         * Decides whether the seekbar may see the event. Returning true consumes it, so only
         * touches near the thumb, or the continuing touches of an active thumb drag, move the bar.
         * The method also does the down and up bookkeeping of an operation.
         */
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int seekbarwidth = VolumeControl.this.mVolumeSeekbar.getWidth();
            Rect seekbarbounds = new Rect();
            VolumeControl.this.mVolumeSeekbar.getHitRect(seekbarbounds);
            int seekbartop = VolumeControl.this.mVolumeSeekbar.getTop();

            int seekbarPaddingLeft = VolumeControl.this.mVolumeSeekbar.getPaddingLeft();
            int seekbarPaddingRight = VolumeControl.this.mVolumeSeekbar.getPaddingRight();

            int seekbarProgress = VolumeControl.this.mVolumeSeekbar.getProgress();

            // Maps the touch x to a progress: the fraction of the padded track width times
            // mProgressRange. For example, x at the middle of the track with a range of 198 gives
            // 99.
            int tmpProgress = (int) (((event.getX() - seekbarPaddingLeft) / (seekbarwidth
                    - seekbarPaddingLeft - seekbarPaddingRight)) * mProgressRange);

            // limitType 1 comes from the volume-limit setting, 2 marks a variable volume limit,
            // and 0 means no limit.
            int limitType = 0;
            if (VolumeControl.this.mRendererInfo != null && VolumeControl.this.mRendererInfo.isAvailableVolumeLimit()) {
                limitType = SettingControl.getInstance().getOtherSettings(VolumeControl.this.mRendererInfo, SettingControl.VOLUE_LIMIT_CONTROL);
            } else if (VolumeControl.this.mRendererInfo != null
                    && VolumeControl.this.mRendererInfo.isAvailableVariableVolumeLimit()) {
                limitType = 2;
            }

            // Tolerance around the thumb, in progress units. With no limit it scales with the
            // range: 198 / 60 = 3 in integer division, times 5 gives 15; a range of 60 gives 5,
            // and a range under 60 gives 0. With the limit setting, mProgressRange /
            // mProgressRange is 1 for any non-zero range, giving 5. A variable limit uses 10.
            int touchRange = 0;
            if(limitType == 1) {
                int difference = mProgressRange / mProgressRange;
                touchRange = VolumeControlSet.TOUCH_RANGE * difference;
            } else if(limitType == 2) {
                touchRange = 10;
            } else {
                int difference = mProgressRange / 60;
                touchRange = VolumeControlSet.TOUCH_RANGE * difference;
            }

            // By default the event is consumed; this stays true when there is no VolumeStatus.
            boolean touchDisable = true;
            if (VolumeControl.this.mVolumeStatus != null) {
                float y = event.getY();
                // Vertical test in parent coordinates. Event y is relative to the seekbar, so the
                // bar's top is added before comparing with the hit rect expanded by
                // CONTROL_HEIGHT_RANGE.
                if (((seekbarbounds.top - CONTROL_HEIGHT_RANGE) <= y + seekbartop)
                        && ((seekbarbounds.bottom + CONTROL_HEIGHT_RANGE) >= event.getY()
                                + seekbartop)) {
                    // Y position is within the control range from seekbar
                    // Test X position.
                    //   Is the point within touchRange of current progress?
                    if (tmpProgress <= (seekbarProgress + touchRange)
                            && tmpProgress >= (seekbarProgress - touchRange)) {
                        // within range
                        touchDisable = false;
                        // The down itself reaches the bar. Later events near the thumb are
                        // consumed until the operation is active, so the bar follows the finger
                        // only once the hold timer or the threshold has activated it.
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            mIsTouchThumb = true;
                        } else if (!mSeekbarActive) {
                            touchDisable = true;
                        }
                    } else {
                        // Y position is within the control range from seekbar, but X position
                        // is not within the control range.
                        if (mIsTouchThumb && mSeekbarActive) {
                            touchDisable = false;
                        }
                    }
                } else {
                    // Y position is not within the control range from seekbar.
                    // If Y < seekBar.top - CONTROL_HEIGHT_RANGE,
                    // the touch coordinate is higher than control range.
                    // If Y > seekBar.bottom + CONTROL_HEIGHT_RANGE,
                    // the touch coordinate is lower than control range.
                    touchDisable = true;
                }

                // Each new touch starts inactive. The hold timer armed below activates it after
                // INVALID_OPERATING_INTERVAL unless the finger lifts first.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    LogUtil.d("MotionEvent.ACTION_DOWN progress=" + seekbarProgress);
                    mSeekbarActive = false;
                    mSeekbarActiveVolSync = false;

                    if (mIsVolumeSyncRunning) {
                        if (mVolumeSyncDialog != null) {
                            mVolumeSyncDialog.setIsSeekbarActive(mSeekbarActive);
                            mVolumeSyncDialog.setIsSeekbarAvtiveVolSync(!mSeekbarActiveVolSync);
                        }
                    }

                    // The baseline is the device volume, not the bar position, so a cancelled
                    // touch snaps back to what the device reports.
                    mInitialProgress = calcSeekbarSetProgressWithHyphen(getVolume());

                    excuteTimer(ON_OPERATION_START, INVALID_OPERATING_INTERVAL);

                    // Refreshes each synced zone's starting volume from live status before the
                    // drag. AVR zones read it from HomeStatusHolder. For speakers A/B, the speaker
                    // volume is shifted down by 80 onto the volume scale, and other keys keep
                    // their stored value, shifted the same way.
                    if (mIsVolumeSyncRunning) {
                        SparseArray<Float> initVolumes = mVolumeSyncManager.getVolSyncInitVolumes();
                        for (int key, i = 0; i < initVolumes.size(); i++) {
                            key = initVolumes.keyAt(i);
                            float volume = initVolumes.get(key);
                            volume = mRendererInfo.isTypeAvReceiver()
                                    ? HomeStatusHolder.getZoneStatus(key).getVolumeStatus().getVolume()
                                    : ((key == VolumeSyncManager.SPEAKER_A_ZONE_NUM) ? mSpeakerABStatus.getAvolume()
                                            : (key == VolumeSyncManager.SPEAKER_B_ZONE_NUM) ? mSpeakerABStatus.getBvolume() : volume)
                                                    - Math.abs(VOLUME_RANGE_SYSTEM[0]);
                            mVolumeSyncManager.setVolSyncInitVolumes(key, volume);
                        }

                        // The dialog is positioned before showing so it appears over the thumb; it
                        // shows only for touches that landed on the thumb.
                        setVolSyncDialogPos();
                        if (mIsTouchThumb) {
                            showVolumeSyncDialog();
                        }

                    } else {
                        setVolTextDialogPos();
                        if (mIsTouchThumb) {
                            showVolumeTextDialog();
                        }
                    }

                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Ends the gesture. A touch that never became active and moved no more than
                    // the threshold is reverted. The resulting progress is then sent at once, and
                    // ON_VOLUME_CHANGED_SET is armed to end the operation 3 seconds later.
                    LogUtil.d("MotionEvent.ACTION_UP progress=" + seekbarProgress);
                    // Lifting before INVALID_OPERATING_INTERVAL prevents activation by holding.
                    cancelTimer(ON_OPERATION_START);
                    if (!mSeekbarActive) {
                        // Worked case: range 198, initial progress 100, finger lifts at 105. A
                        // change of 5 is not above 9.9, so progress returns to 100.
                        if (!checkEnableTouchOperation(mInitialProgress, mCurrentProgress)) {
                            LogUtil.d("Operation canceled");
                            mCurrentProgress = mInitialProgress;
                            // For model types 3 and 6, a fixed volume keeps the bar's position.
                            // When max volume is enabled, a restored progress above getMaxVolume
                            // is clamped to it.
                            if (mRendererInfo.getModelType() == 3 || mRendererInfo.getModelType() == 6) {
                                if(getVolumeState() == VolumeStatus.STATE_FIXED){
                                    mCurrentProgress = seekbarProgress;
                                } else if (isMaxVolumeEnable() && mCurrentProgress > getMaxVolume()) {
                                    mCurrentProgress = getMaxVolume();
                                }
                            } else {
                                mCurrentProgress = mInitialProgress;
                            }
                        }
                    }

                    // Sent even when unchanged. This also clears any throttled send and restarts
                    // the status refresh loop.
                    mVolumeSeekbar.setProgress(mCurrentProgress);
                    changeSeekbarVolume(calcVolumeSetValue(mCurrentProgress), true, ON_VOLUME_CHANGED_SET,
                            VOLUME_CHANGE_SET_DELAY_TIME);
                    // Reads the synced starting volumes again after the send, in the same way as
                    // on ACTION_DOWN, so the next drag measures from current values.
                    if (mIsVolumeSyncRunning) {
                        SparseArray<Float> initVolumes = mVolumeSyncManager.getVolSyncInitVolumes();
                        for (int key, i = 0; i < initVolumes.size(); i++) {
                            key = initVolumes.keyAt(i);
                            float volume = initVolumes.get(key);
                            volume = mRendererInfo.isTypeAvReceiver()
                                    ? HomeStatusHolder.getZoneStatus(key).getVolumeStatus().getVolume()
                                    : ((key == VolumeSyncManager.SPEAKER_A_ZONE_NUM) ? mSpeakerABStatus.getAvolume()
                                            : (key == VolumeSyncManager.SPEAKER_B_ZONE_NUM) ? mSpeakerABStatus.getBvolume() : volume)
                                                    - Math.abs(VOLUME_RANGE_SYSTEM[0]);
                            mVolumeSyncManager.setVolSyncInitVolumes(key, volume);
                        }

                        if (mIsTouchThumb) {
                            inVisibleVolumeSyncDialog();
                        }
                    } else {
                        if (mIsTouchThumb) {
                            inVisibleVolumeText();
                        }
                    }

                    mIsTouchThumb = false;
                }
            }
            return touchDisable;
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            LogUtil.IN();
        }

        /**
         * For user changes, promotes the touch to an active operation once it passes the
         * threshold, then turns each new progress into a volume. Fixed volumes snap back, progress
         * past getMaxVolume is clamped when no limit applies, and other values go through the
         * throttled changeSeekbarVolume. Programmatic changes only move the sync dialog's arrow.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            LogUtil.IN();
            LogUtil.d("progress : " + progress);
            LogUtil.d("fromUser : " + fromUser);
            if (fromUser) {
                // Kept so that a device with a fixed volume can snap the thumb back to where it
                // was.
                int oldProgress = mCurrentProgress;
                mCurrentProgress = progress;
                boolean enable = false;
                LogUtil.d("mSeekbarActive : " + mSeekbarActive);
                if (!mSeekbarActive) {
                    enable = checkEnableTouchOperation(mInitialProgress, mCurrentProgress);
                    LogUtil.d("enable : " + enable);
                    if (enable) {
                        mSeekbarActive = true;
                        mSeekbarActiveVolSync = true;
                        if (mIsVolumeSyncRunning) {
                            if (mVolumeSyncDialog != null) {
                                mVolumeSyncDialog.setIsSeekbarActive(mSeekbarActive);
                                mVolumeSyncDialog.setIsSeekbarAvtiveVolSync(!mSeekbarActiveVolSync);
                            }
                        }
                        // Movement has already activated the operation, so the hold timer is no
                        // longer needed.
                        cancelTimer(ON_OPERATION_START);
                        LogUtil.d("enable operation");
                    }
                }

                if (mSeekbarActive) {
                    // Moving the slider unmutes; controlMute skips the command when the device is
                    // already unmuted.
                    controlMute(false);

                    if(getVolumeState() == VolumeStatus.STATE_FIXED){
                        mCurrentProgress = oldProgress;
                        mVolumeSeekbar.setProgress(mCurrentProgress);
                        setSeekbarVolumeOnProgress(calcVolumeSetValue(mCurrentProgress));
                    } else {
                        int limitType = 0;
                        if (mRendererInfo != null && mRendererInfo.isAvailableVolumeLimit()) {
                            limitType = SettingControl.getInstance().getOtherSettings(mRendererInfo, SettingControl.VOLUE_LIMIT_CONTROL);
                        } else if (mRendererInfo != null && mRendererInfo.isAvailableVariableVolumeLimit()) {
                            limitType = 2;
                        }
                        // Worked case: limitType 0, max 150, user drags to 160. Progress is pinned
                        // at 150 and only the local value is updated; this branch sends nothing.
                        if(limitType == 0 && progress > getMaxVolume()){
                            LogUtil.d("DRA-100, 2");
                            mCurrentProgress = getMaxVolume();
                            mVolumeSeekbar.setProgress(mCurrentProgress);
                            setSeekbarVolumeOnProgress(calcVolumeSetValue(mCurrentProgress));
                        } else {
                            LogUtil.d("DRA-100, 3");
                            // Throttled send. The first change is sent at once and arms
                            // ON_VOLUME_CHANGED for 500 ms. Changes during that window only set
                            // mIsRequestVolume, and the timer then sends the newest value.
                            changeSeekbarVolume(calcVolumeSetValue(mCurrentProgress), false, ON_VOLUME_CHANGED,
                                    VOLUME_CHANGE_DELAY_TIME);
                        }
                    }
                    // Shows and repositions the popup over the moving thumb, then restarts its
                    // delayed dismissal.
                    if (mIsVolumeSyncRunning) {
                        setVolSyncDialogPos();
                        showVolumeSyncDialog();
                        inVisibleVolumeSyncDialog();
                    } else {
                        setVolTextDialogPos();
                        showVolumeTextDialog();
                        inVisibleVolumeText();
                    }
                }
            } else {
                if (mIsVolumeSyncRunning) {
                    setVolSyncDialogDownArrowPos();
                }
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LogUtil.IN();
        }

        /**
         * Set seekbar volume.
         */
        private void setSeekbarVolume(final float volume) {
            // The device value is stored even during an operation, so ON_VOLUME_CHANGED_SET can
            // apply it when the operation ends.
            mEventVolume = volume;

            if (!mSeekbarActive) {
                refreshVolumeSeek(mEventVolume);
                refreshVolumeStatus(mEventVolume);
            }
        }

        /**
         * Set seekbar volume of VolumeSync.
         */
        private void setSeekbarVolumeOnVolSync(final float volume) {
            // Sync counterpart of setSeekbarVolume, gated by the sync flag instead of the main
            // active flag.
            mEventVolume = volume;

            if (!mSeekbarActiveVolSync) {
                refreshVolumeSeekVolSync(mEventVolume);
                refreshVolumeStatus(mEventVolume);

                // A device update during the wait before an operation ends pushes that end back by
                // another 3 seconds; resetTimer does nothing if no end is pending.
                resetTimer(ON_VOLUME_CHANGED_SET, VOLUME_CHANGE_SET_DELAY_TIME);
            }
        }

        /**
         * Records the drag volume without sending it. During sync, the manager derives the other
         * zones' statuses from this value.
         */
        private void setSeekbarVolumeOnProgress(final float volume) {
            mSeekbarVolume = volume;
            if (mIsVolumeSyncRunning) {
                mVolumeSyncManager.changeVolSyncVolumeStatuses(mSeekbarVolume);
            }
        }

        /**
         * Sends the volume now, unless this is a non-immediate change while a throttled send is
         * pending; in that case it only sets mIsRequestVolume for the timer. An immediate send
         * first clears every pending volume message, so no stale throttled send or end of
         * operation can follow it. It then arms delayMessageId and the 50 ms status refresh loop.
         */
        private void changeSeekbarVolume(final float volume, boolean isImmediate,
                int delayMessageId, int delayTime) {
            setSeekbarVolumeOnProgress(volume);
            if (!isImmediate && mHnadler.hasMessages(ON_VOLUME_CHANGED)) {
                mIsRequestVolume = true;
            } else {
                if (mHnadler.hasMessages(ON_VOLUME_CHANGED)) {
                    mHnadler.removeMessages(ON_VOLUME_CHANGED);
                }
                if (mHnadler.hasMessages(ON_VOLUME_CHANGED_SET)) {
                    mHnadler.removeMessages(ON_VOLUME_CHANGED_SET);
                }
                if (mHnadler.hasMessages(ON_VOLUME_STATUS_CHANGED)) {
                    mHnadler.removeMessages(ON_VOLUME_STATUS_CHANGED);
                }
                setVolume(volume);
                // Posted, so the popup text updates after the current callback has returned.
                mHnadler.post(new Runnable() {
                    @Override
                    public void run() {
                        refreshVolumeStatus(volume);
                    }
                });
                // excuteTimer skips ids that are already pending, but all three were removed
                // above, so both timers are scheduled fresh.
                excuteTimer(delayMessageId, delayTime);
                excuteTimer(ON_VOLUME_STATUS_CHANGED, VOLUME_STATUS_CHANGE_DELAY_TIME);
            }
        }

        /**
         * Sends a volume on a background thread, one request at a time. A call made while a send
         * is running parks its value in mPendingVolumeRequest, replacing any earlier parked value,
         * and the finishing thread sends it. Quick calls with 10, 11 and 12 therefore send 10 and
         * then 12.
         */
        private void setVolume(final float volume) {
            // Without a HomeControl nothing is sent, and the throttle flag is cleared so the timer
            // does not send either.
            if (mHomeControl == null) {
                // Reset flag and exit the method
                mIsRequestVolume = false;
                return;
            }

            // The check and the claim happen under one lock, so two callers cannot both start a
            // thread.
            synchronized (mVolumeRequestLock) {
                if (mVolumeRequestRunning) {
                    // mIsRequestVolume is cleared because the running thread will send the parked
                    // value.
                    mPendingVolumeRequest = volume;
                    mIsRequestVolume = false;
                    return;
                }
                mVolumeRequestRunning = true;
            }

            new Thread(new Runnable() {

                @Override
                public void run() {
                    // During sync, analytics use the multi-thread guard variant, with the A/B
                    // label or the plain slider label.
                    if (mControlType == ControlType.HOME) {
                        if (mIsVolumeSyncRunning) {
                            if (mIsSysSpABVolume) {
                                String gaVolumeString = "Master : " + convertVolumeForGA(volume);
                                DMFAHandler.trackingGuardTimerMultiThreadStart(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl, "Volume A/B Slider", gaVolumeString, 0, 5000, "Master Slider", 0);
                            } else {
                                String gaVolumeString = convertVolumeForGA(volume);
                                DMFAHandler.trackingGuardTimerMultiThreadStart(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl, "Volume Slider", gaVolumeString, 0, 5000, "Master Slider", 8);
                            }

                            // During sync, every zone value comes from the manager's statuses, not
                            // from volume. Model types 3 and 6 get one setAllZoneVolume call;
                            // other renderers get speaker A/B strings.
                            if (mRendererInfo.getModelType() == 3 || mRendererInfo.getModelType() == 6) {
                                setAllZoneVolume();
                            } else {
                                setSpeakerABVolume();
                            }
                        } else {
                            float volumeSetValue = volume;

                            // For HIFI_DRA, a value of 0.0 or anything below the reported minimum
                            // is sent as the minimum; for example, -95 with a minimum of -91 is
                            // sent as -91.
                            if (mRendererKind == VolumeKind.HIFI_DRA) {
                                LogUtil.d("volume = " + volume);

                                if (volume == 0.0F
                                        || volume < VOLUME_RANGE_HIFI_DRA[0]) {
                                    LogUtil.d("volume ---");
                                    volumeSetValue = VOLUME_RANGE_HIFI_DRA[0];
                                }
                            }

                            String gaVolumeString = convertVolumeForGA(volumeSetValue);
                            DMFAHandler.trackingGuardTimerStart(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl, "Volume Slider", gaVolumeString, 0, 5000, 0);
                            LogUtil.d("volumeSetValue = " + volumeSetValue);
                            // Set the zone specified.
                            HomeControl homeControl = mHomeControl;
                            // The local copy keeps the check and the call on the same object even
                            // if onPaused nulls the field meanwhile.
                            if (homeControl != null) {
                                homeControl.setVolume(mZoneNo, volumeSetValue);
                            }
                        }
                    } else {
                        // control the Content Player
                        mContentPlayerControl.setVolume(volume);
                    }

                    // Reset flag
                    mIsRequestVolume = false;

                    Float nextVolume = null;
                    // Takes and clears the parked value and releases the running flag in one
                    // locked step; the parked value then goes through setVolume, which starts a
                    // new thread.
                    synchronized (mVolumeRequestLock) {
                        nextVolume = mPendingVolumeRequest;
                        mPendingVolumeRequest = null;
                        mVolumeRequestRunning = false;
                    }

                    if (nextVolume != null) {
                        setVolume(nextVolume);
                    }

                    return;
                }

            }).start();
        }

        /**
         * Drops any parked volume and clears the running flag, so the next setVolume starts fresh.
         * A thread that is already running still completes its send.
         */
        private void cancelVolumeRequests() {
            synchronized (mVolumeRequestLock) {
                mPendingVolumeRequest = null;
                mVolumeRequestRunning = false;
                if (mVolumeExecutor != null) {
                    mVolumeExecutor.shutdownNow();
                    mVolumeExecutor = null;
                }
            }
        }

        /**
         * Collects each synced zone's volume from the manager into one map, so a single
         * setAllZoneVolume call sets them all.
         */
        private void setAllZoneVolume() {

            if (mHomeControl != null) {
                SparseArray<Float> volume = new SparseArray<>();
                SparseArray<VolumeStatus> volumeStatus = mVolumeSyncManager.getVolSyncVolumeStatuses();
                for (int key, i = 0; i < volumeStatus.size(); i++) {
                    key = volumeStatus.keyAt(i);
                    volume.put(key, volumeStatus.get(key).getVolume());
                }
                // Set the zones specified.
                mHomeControl.setAllZoneVolume(volume);
            }
        }

        /**
         * Builds the speaker A and B strings on the 0-based scale: a status of -50.0 is cast to
         * -50, and adding 80 gives "30". The flags tell setSpeakerABVolume which strings are
         * present; zones other than the two speaker zones are skipped.
         */
        private void setSpeakerABVolume() {

            if (mSpeakerABControl != null) {
                boolean aflg = false;
                boolean bflg = false;
                String sVolA = "";
                String sVolB = "";

                SparseArray<VolumeStatus> volumeStatus = mVolumeSyncManager.getVolSyncVolumeStatuses();
                for (int key, i = 0; i < volumeStatus.size(); i++) {
                    key = volumeStatus.keyAt(i);
                    int volume = (int)volumeStatus.get(key).getVolume();

                    volume += Math.abs(VOLUME_RANGE_SYSTEM[0]);

                    switch (key) {
                    case VolumeSyncManager.SPEAKER_A_ZONE_NUM:
                        aflg = true;
                        sVolA = String.valueOf(volume);
                        break;
                    case VolumeSyncManager.SPEAKER_B_ZONE_NUM:
                        bflg = true;
                        sVolB = String.valueOf(volume);
                        break;
                    default:
                        break;
                    }
                }

                mSpeakerABControl.setSpeakerABVolume(sVolA, sVolB, aflg, bflg);
            }
        }

        /**
         * Current device volume. In onTouch it is reached only after mVolumeStatus has been
         * checked for null.
         */
        private float getVolume() {
            return mVolumeStatus.getVolume();
        }

        /**
         * Schedules messageID unless it is already pending, so repeated calls neither stack
         * messages nor push back the deadline.
         */
        private void excuteTimer(final int messageID, final int delayTime) {
            if (!mHnadler.hasMessages(messageID)) {
                Message message = mHnadler.obtainMessage();
                message.what = messageID;
                mHnadler.sendMessageDelayed(message, delayTime);
            }
        }

        /**
         * Pushes a pending message back by delayTime; does nothing when none is pending.
         */
        private void resetTimer(final int messageID, final int delayTime) {
            if (mHnadler.hasMessages(messageID)) {
                mHnadler.removeMessages(messageID);
                Message message = mHnadler.obtainMessage();
                message.what = messageID;
                mHnadler.sendMessageDelayed(message, delayTime);
            }
        }

        /**
         * Removes a pending message, for example the hold timer when the finger lifts.
         */
        private void cancelTimer(final int messageID) {
            if (mHnadler.hasMessages(messageID)) {
                mHnadler.removeMessages(messageID);
            }
        }

        /**
         * Runs the four timed steps of a seekbar operation.
         */
        @SuppressLint("HandlerLeak")
        private class EventHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                // Throttle tick: sends the newest drag value if one arrived since the last send,
                // then re-arms. With no new value the chain stops, and the next change is sent at
                // once.
                case ON_VOLUME_CHANGED:
                    if (mIsRequestVolume) {
                        setVolume(mSeekbarVolume);
                        excuteTimer(ON_VOLUME_CHANGED, VOLUME_CHANGE_DELAY_TIME);
                    }
                    break;
                // End of an operation, 3 seconds after release or after the last sync update:
                // clears the active flags and shows the latest device volume, which was held back
                // during the drag.
                case ON_VOLUME_CHANGED_SET:
                    LogUtil.d("finish operation");
                    mSeekbarActive = false;
                    mSeekbarActiveVolSync = false;
                    if (mIsVolumeSyncRunning) {
                        if (mVolumeSyncDialog != null) {
                            mVolumeSyncDialog.setIsSeekbarActive(mSeekbarActive);
                            mVolumeSyncDialog.setIsSeekbarAvtiveVolSync(!mSeekbarActiveVolSync);
                        }
                    }
                    refreshVolumeSeek(mEventVolume);
                    refreshVolumeStatus(mEventVolume);
                    break;
                // While the operation is active, refreshes the popup from the drag value every 50
                // ms; the loop stops once the operation ends.
                case ON_VOLUME_STATUS_CHANGED:
                    if (mSeekbarActive) {
                        refreshVolumeStatus(mSeekbarVolume);
                        excuteTimer(ON_VOLUME_STATUS_CHANGED, VOLUME_STATUS_CHANGE_DELAY_TIME);
                    }
                    break;
                // Activation by holding: a finger that rests for INVALID_OPERATING_INTERVAL ms
                // makes the touch active even without movement.
                case ON_OPERATION_START:
                    LogUtil.d("enable operation");
                    mSeekbarActive = true;
                    mSeekbarActiveVolSync = true;
                    if (mIsVolumeSyncRunning) {
                        if (mVolumeSyncDialog != null) {
                            mVolumeSyncDialog.setIsSeekbarActive(mSeekbarActive);
                        }
                    }
                    break;
                default:
                    break;
                }
            }
        }

        /**
         * True only when progress moved strictly more than mProgressRange / 20 from the start.
         * With a range of 60 the threshold is 3, so a move of 3 fails and a move of 4 passes.
         */
        boolean checkEnableTouchOperation(final int initProgress, final int currentProgress) {
            LogUtil.IN();
            LogUtil.d("initProgress :" + initProgress);
            LogUtil.d("currentProgress :" + currentProgress);
            boolean enable = false;
            float changeProgress = (float) Math.abs(initProgress - currentProgress);
            final float invalidRange = mProgressRange / INVALID_OPERATING_RANGE_RATIO;
            LogUtil.d("changeProgress :" + changeProgress);
            LogUtil.d("invalidRange :" + invalidRange);
            if (changeProgress > invalidRange) {
                enable = true;
            }
            LogUtil.d("enable :" + enable);
            return enable;
        }
    }

    /**
     * One volume step per click, for the plus and minus buttons and the hardware keys. A plus
     * click is checked against the volume limit first and may open a confirm dialog instead of
     * stepping. HOME renderers get setFineTuneVolume on mZoneNo with direction 0 for up or 1 for
     * down; content players get the current volume plus or minus 1. mIsExcuteVolume blocks further
     * clicks until the device reports the command finished.
     */
    private class PlusMinusListener implements OnClickListener {

        @Override
        public void onClick(View v) {
            try {
                SoundEffect.start(SoundEffect.CLICK);
                // Stays blocked until onCommandFinished or onPlayerCommandFinished clears the flag
                // with command id 1001.
                if (mIsExcuteVolume) {
                    return;
                }

                // Takes the HomeControl held by HomeStatusHolder; it replaces the field's value
                // for later calls as well.
                mHomeControl = HomeStatusHolder.getHomeControl();

                boolean isCancel = false;

                // Every step unmutes first.
                controlMute(false);

                // 0 means up and 1 means down; the same code is passed to setFineTuneVolume.
                int direction = 0;

                if (v == mVolumePlus) {
                    mVolumeUpDownValue = 1;
                    if (mRendererInfo != null
                            && mRendererInfo.isAvailableVolumeLimit()) {
                        try {
                            // abs puts the volume on the scale used by mVolumeLimitValue: HIFI_DRA
                            // compares the raw volume, and other scales add 80, so -25 becomes 55.
                            // VOLUME_HYPHEN leaves abs at 0.
                            float volume = mVolumeStatus.getVolume();
                            DecimalFormat df = (DecimalFormat) NumberFormat.getNumberInstance();
                            df.applyPattern("0");
                            df.setMaximumFractionDigits(0);
                            df.setMinimumFractionDigits(0);
                            float abs = 0;
                            if (volume != VolumeStatus.VOLUME_HYPHEN
                                    && mRendererInfo.isAvailableVolumeLimit()) {

                                if (mRendererKind == VolumeKind.HIFI_DRA) {
                                    abs = volume;
                                } else {
                                    abs = volume + Math.abs(VOLUME_RANGE_SYSTEM[0]);
                                }
                            }

                            int limitvalue = mVolumeLimitValue;

                            LogUtil.d("DRA-100 limitvalue = " + limitvalue);
                            LogUtil.d("DRA-100 volume = " + volume);
                            LogUtil.d("DRA-100 VolumeControl.VOLUME_RANGE_HIFI_DRA[0] = "
                                    + VolumeControl.VOLUME_RANGE_HIFI_DRA[0]);
                            LogUtil.d("DRA-100 abs = " + abs);

                            boolean skipHiFiDraLimitCheck = false;

                            // A HIFI_DRA device that shows no volume skips the limit check, so the
                            // first step up is allowed.
                            if (mRendererKind == VolumeKind.HIFI_DRA
                                    && volume == VolumeStatus.VOLUME_HYPHEN) {
                                skipHiFiDraLimitCheck = true;
                            }

                            LogUtil.d("DRA-100 skipHiFiDraLimitCheck = " + skipHiFiDraLimitCheck);

                            // At or above the limit the step is cancelled and a confirm dialog is
                            // offered; for example, abs 55 with a limit of 50. Confirming resets
                            // the limit to 60 for type 1 or to 0 for type 2 and sends it with
                            // setVolumeRange.
                            if (!skipHiFiDraLimitCheck && abs >= limitvalue) {
                                if (mRendererInfo.isAvailableVolumeLimit()) {
                                    DialogManager dm = new DialogManager(getContext());
                                    dm.createConfirmDialog(
                                            DialogManager.Confirm.CONFIRM_CANCEL_VOLUMELIMIT,
                                            new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog,
                                                        int which) {
                                                    SoundEffect
                                                            .start(1);
                                                    dialog.dismiss();
                                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                                        if (mSetupSysVolumeLimitType == 1) {
                                                            mVolumeLimitValue = 60;
                                                        } else if (mSetupSysVolumeLimitType == 2) {
                                                            mVolumeLimitValue = 0;
                                                        }
                                                        mHomeControl.setVolumeRange(
                                                                mSetupSysVolumeLimitType,
                                                                mVolumeLimitValue);
                                                    } else {
                                                        dialog.dismiss();
                                                    }
                                                }
                                            });
                                    dm.show();
                                }
                                isCancel = true;
                            }

                        } catch (Exception e) {
                        }
                    }
                } else {
                    mVolumeUpDownValue = 0;
                    direction = 1;
                }

                // Projected volume after the step, used only for the analytics label; for example,
                // -40.0 + 0.5 = -39.5 on an AVR main zone.
                Float operatedVolume = mVolumeStatus.getVolume();

                if (direction == 0) {
                    operatedVolume += mStep;
                } else if (direction == 1) {
                    operatedVolume -= mStep;
                }

                if (mIsVolumeSyncRunning) {
                    DMFAHandler.trackingGuardTimerMultiThreadStart(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl, "Volume Up/Down", convertVolumeForGA(operatedVolume), 0, 5000, "VolUpDn", 8);
                } else {
                    DMFAHandler.trackingGuardTimerStart(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl, "Volume Up/Down", convertVolumeForGA(operatedVolume), 0, 5000, 0);
                }

                // A cancelled step sends no volume and shows no popup.
                if (!isCancel) {
                    if (mControlType == ControlType.HOME) {
                        if (mHomeControl != null) {
                            // The flag is set before the send, so a second click cannot slip in
                            // while the command is outstanding.
                            mIsExcuteVolume = true;
                            // Set the zone specified.
                            mHomeControl.setFineTuneVolume(mZoneNo, direction);

                        }
                    } else if (mControlType == ControlType.CONTENTPLAYER) {
                        if (mContentPlayerControl != null) {
                            mIsExcuteVolume = true;
                            // The content player has no fine-tune command, so the step is applied
                            // to the cached volume directly, in whole units.
                            mContentPlayerControl.setVolume(mVolumeStatus.getVolume()
                                    + (direction == 0 ? 1 : -1));
                        }
                    }

                    // Shows the popup for the step and restarts its delayed dismissal.
                    if (mIsVolumeSyncRunning) {
                        setVolSyncDialogPos();
                        showVolumeSyncDialog();
                        inVisibleVolumeSyncDialog();

                    } else {
                        setVolTextDialogPos();
                        showVolumeTextDialog();
                        inVisibleVolumeText();
                    }
                }
            } catch (Exception e) {

            }
        }
    }

    /**
     * Press-and-hold handling for the amplifier plus and minus buttons, attached only when long
     * taps are available. A press shorter than one second sends one Up or Down on release. A
     * longer press sends LongUp or LongDown at one second and every 250 ms after that, then
     * LongEnd on release.
     */
    private class AmplifierVolumeTouchListener implements OnTouchListener {
        private static final int DELAY_LONG_PRESS_CHECK = 1000;
        private static final int DELAY_LONG_CONTINUE = 250;
        private boolean mIsPress = false;
        private boolean mIsPlus = false;
        /**
         * Reschedules itself while the button is pressed. It shares a lock with the release path,
         * so a release cannot cancel the timer between the check and the schedule; a timer that is
         * already cancelled throws IllegalStateException, which ends the chain.
         */
        private class LongUpDownTask extends TimerTask {

            @Override
            public void run() {
                if (mIsPress) {
                    LogUtil.d("Amplifier LongUpDownTask run!");
                    synchronized (AmplifierVolumeTouchListener.this) {
                        Timer timer = mAmplifierTimer;
                        if (!mIsPress || timer == null) {
                            return;
                        }
                        try {
                            timer.schedule(new LongUpDownTask(), DELAY_LONG_CONTINUE);
                        } catch (IllegalStateException e) {
                            return;
                        }
                        // Records that long commands went out, so the release sends the end
                        // command instead of a single step.
                        mIsSetLongTouch = true;
                    }
                    // 2: long up, 3: long down
                    int command = mIsPlus ? 2 : 3;
                    if (mHomeControl == null) {
                        mHomeControl = mDlnaManagerCommon.createHomeControl(VolumeControl.this);
                    }

                    // With SetAMPControl the command is looked up by display name; otherwise the
                    // numeric code goes to setAmplifierVolume.
                    if (mIsAvailableSetAMPControl) {
                        if (command == 2) {
                            if (mAmplifierVolumeDispNameList != null) {
                                int index = mAmplifierVolumeDispNameList.indexOf(DISP_NAME_LONG_UP);
                                if (mAmplifierVolumeCmdNoList != null
                                        && (0 <= index && index <= mAmplifierVolumeCmdNoList
                                                .size())) {
                                    int cmdNo = mAmplifierVolumeCmdNoList.get(index);
                                    mHomeControl.setAmpControl(PARAM_STRING_VOLUME, cmdNo);
                                }
                            }
                        } else if (command == 3) {
                            if (mAmplifierVolumeDispNameList != null) {
                                int index = mAmplifierVolumeDispNameList
                                        .indexOf(DISP_NAME_LONG_DOWN);
                                if (mAmplifierVolumeCmdNoList != null
                                        && (0 <= index && index <= mAmplifierVolumeCmdNoList
                                                .size())) {
                                    int cmdNo = mAmplifierVolumeCmdNoList.get(index);
                                    mHomeControl.setAmpControl(PARAM_STRING_VOLUME, cmdNo);
                                }
                            }
                        }
                    } else {
                        mHomeControl.setAmplifierVolume(command);
                    }
                }
            }
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            SoundEffect.start(SoundEffect.CLICK);
            // One listener serves both buttons; the view id decides the direction.
            mIsPlus = v.getId() == R.id.volumecontrol_plus_amp ? true : false;
            if (mHomeControl == null) {
                mHomeControl = mDlnaManagerCommon.createHomeControl(VolumeControl.this);
            }
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                LogUtil.d("Amplifier VolumeButton Pressed!");
                // Cancels any timer left from an earlier press before arming a new one.
                if (mAmplifierTimer != null) {
                    mAmplifierTimer.cancel();
                    mAmplifierTimer = null;
                }

                if (mIsAvailableLongTouch) {
                    mAmplifierTimer = new Timer();
                    mAmplifierTimer.schedule(new LongUpDownTask(), DELAY_LONG_PRESS_CHECK);
                }
                mIsPress = true;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                LogUtil.d("Amplifier VolumeButton Up!");
                // Stops the repeating task under the same lock the task uses, then clears
                // mIsPress.
                synchronized (AmplifierVolumeTouchListener.this) {
                    if (mAmplifierTimer != null) {
                        mAmplifierTimer.cancel();
                        mAmplifierTimer = null;
                    }
                    mIsPress = false;
                }
                // After a long press only the end command goes out; otherwise the release itself
                // is the single step.
                if (mIsSetLongTouch) {
                    if (mIsAvailableSetAMPControl) {
                        if (mAmplifierVolumeDispNameList != null) {
                            int index = mAmplifierVolumeDispNameList.indexOf(DIP_NAME_LONG_END);
                            if (mAmplifierVolumeCmdNoList != null
                                    && (0 <= index && index <= mAmplifierVolumeCmdNoList.size())) {
                                int cmdNo = mAmplifierVolumeCmdNoList.get(index);
                                mHomeControl.setAmpControl(PARAM_STRING_VOLUME, cmdNo);
                            }
                        }
                    } else {
                        // 4 is the end code of the numeric command set, as in sendAmpVolume.
                        mHomeControl.setAmplifierVolume(4);
                    }
                    mIsSetLongTouch = false;
                } else {
                    // 0: up, 1: down
                    int command = mIsPlus ? 0 : 1;
                    if(command == 0){
                        mVolumeUpDownValue = 1;
                    } else {
                        mVolumeUpDownValue = 0;
                    }

                    // Starts the 5-second tracking guard for this single step.
                    volumeUpDownTrackingGuardTimer();

                    if (mIsAvailableSetAMPControl) {
                        if (command == 0) {
                            if (mAmplifierVolumeDispNameList != null) {
                                int index = mAmplifierVolumeDispNameList.indexOf(DISP_NAME_UP);
                                if (mAmplifierVolumeCmdNoList != null
                                        && (0 <= index && index <= mAmplifierVolumeCmdNoList
                                                .size())) {
                                    int cmdNo = mAmplifierVolumeCmdNoList.get(index);
                                    mHomeControl.setAmpControl(PARAM_STRING_VOLUME, cmdNo);
                                }
                            }
                        } else if (command == 1) {
                            if (mAmplifierVolumeDispNameList != null) {
                                int index = mAmplifierVolumeDispNameList.indexOf(DISP_NAME_DOWN);
                                if (mAmplifierVolumeCmdNoList != null
                                        && (0 <= index && index <= mAmplifierVolumeCmdNoList
                                                .size())) {
                                    int cmdNo = mAmplifierVolumeCmdNoList.get(index);
                                    mHomeControl.setAmpControl(PARAM_STRING_VOLUME, cmdNo);
                                }
                            }
                        }
                    } else {
                        mHomeControl.setAmplifierVolume(command);
                    }
                }
                mIsPress = false;
                break;
            }
            // Not consuming the event lets the button's own touch handling run as well.
            return false;
        }
    }

    /**
     * Reads the renderer again and rebuilds the volume UI: control type, scale and range, sync
     * state, cached VolumeStatus, seekbar position, which of the two layouts is visible, and the
     * amplifier command lists. It also runs from the sync, speaker A/B and all-zone-stereo
     * callbacks and from setZoneNo, so it is called many times.
     */
    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        LogUtil.IN();

        mDlnaManagerCommon = dlnaManagerCommon;

        // Measures the text popup before first use; see setVolTVDialogHeight.
        setVolTVDialogHeight();
        mRendererInfo = mDlnaManagerCommon.getRenderer();
        if(mHomeControl == null){
            mHomeControl = mDlnaManagerCommon.createHomeControl(this);
        }
        if (mVolumeSeekbar != null) {
            // Enables the bar that onFinishInflate left disabled.
            mVolumeSeekbar.setEnabled(true);
        }
        if (mRendererInfo != null) {
            float volume = 0.0f;
            boolean mute = false;

            // Third-party renderers use the content player path with a 0–100 scale in half steps,
            // giving a range of 200, so progress 150 means volume 75. The method returns early and
            // leaves the amplifier fields and layout as they were.
            if(mRendererInfo.getModelType() == RendererInfo.MODEL_TYPE_THIRD_PARTY){
                mDisplayAbsolute = VolumeStatus.DISPLAY_ABSOLUTE;

                mControlType = ControlType.CONTENTPLAYER;

                // Create a Content Player Control object.
                mContentPlayerControl = mDlnaManagerCommon
                        .createContentPlayerControl(new LocalContentPlayerListener());

                mRendererKind = VolumeKind.OTHER;
                mProgressRange = (int) (Math.abs(VOLUME_RANGE_OTHER[1] - VOLUME_RANGE_OTHER[0]) * 2);
                mVolumeSeekbar.setMax(mProgressRange);
                // Placeholder status with no volume until the player listener reports one.
                mVolumeStatus = new VolumeStatus(1, "--", false);

                setVisibility(View.VISIBLE);
                return;

            } else if(mRendererInfo.getModelType() == 1 ||
                      mRendererInfo.getModelType() == 4 ||
                      mRendererInfo.getModelType() == RendererInfo.MODEL_TYPE_DEMO_NETWORK_AUDIO_PLAYER ||
                      mRendererInfo.getModelType() == -4){
                mRendererKind = VolumeKind.NETWORK;
                mVolumeStatus = new VolumeStatus(1, "--", false);
                volume = 0.0f;
                mute = false;

            } else {
                mControlType = ControlType.HOME;
                int allZoneStereoValue = 0;
                // Zone status is read only inside the Home activity; elsewhere mVolumeStatus keeps
                // its previous value.
                if ((Activity) getContext() instanceof Home) {
                    if (mHomeControl == null) {
                        mHomeControl = mDlnaManagerCommon.createHomeControl(this);
                    }
                    ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
                    // An empty volume on zone 1, or the relayed mute-greyed flag, while zone 1 is
                    // addressed greys out the slider and, on phones, the mute view.
                    if(zoneStatus != null &&
                            (zoneStatus.getVolumeStatus().getVolume() == VolumeStatus.VOLUME_EMPTY
                                    || EventRelayListener.getVolumeControl().isMuteGrayed) &&
                                    mZoneNo == 1){
                        LogUtil.d("volume should be disable as bluetooth headset speaker");
                        mSilderGrayout.setVisibility(VISIBLE);

                        if (!SettingControl.isTablet(getContext())) {
                            if (mMuteGrayout != null)
                                mMuteGrayout.setVisibility(VISIBLE);
                        }
                    } else {
                        mSilderGrayout.setVisibility(GONE);

                        if (!SettingControl.isTablet(getContext())) {
                            if (mMuteGrayout != null)
                                mMuteGrayout.setVisibility(GONE);
                        }
                        LogUtil.d("volume should be enabled");
                    }

                    // An all-zone-stereo value of "1" starts sync; any other value stops it with a
                    // refresh. An empty string counts as 0.
                    if (mRendererInfo.isAvailableAllZoneStereo()
                            && mRendererInfo.isAvailableSetAllZoneVolume()) {
                        if(zoneStatus != null){
                            String stringValue = zoneStatus.getAllZoneStereoValue();
                            allZoneStereoValue = (!stringValue.equalsIgnoreCase("") ? Integer.valueOf(stringValue) : 0);
                            if(allZoneStereoValue == ALL_ZONE_STEREO_RUNNING){
                                startVolumeSync();
                            } else {
                                stopVolumeSync(true);
                            }
                        }
                    }

                    // Speaker A/B with set status 1: sp 3 in the speaker status starts sync over
                    // the two speakers, and any other value stops it.
                    SpeakerAB spSet = mRendererInfo.getDeviceCapabilitySetupSpeakerAb();
                    int setStatus = 0;
                    if (spSet != null) {
                        setStatus = spSet.isAvailableSetStatus();
                        mSetSpStatus = setStatus;
                    }
                    if ((setStatus == 1)) {
                        if (mSpeakerABControl == null) {
                            mSpeakerABControl = mDlnaManagerCommon
                                    .createSpeakerABControl(onSpeakerABListener);
                        }

                        if (mSpeakerABControl != null) {
                            mSpeakerABStatus = mSpeakerABControl.getSpeakerABStatus();
                            mSetSpStatus = setStatus;

                            if (mSpeakerABStatus != null) {
                                if ((mSpeakerABStatus.getSp() == 3)
                                        && (mSetSpStatus == 1)) {
                                    FirebaseAnalyticsModel.setSysSpABVolume(true);
                                    startVolumeSync();
                                } else {
                                    FirebaseAnalyticsModel.setSysSpABVolume(false);
                                    stopVolumeSync(true);
                                }
                            }
                        }
                    }

                    // Copies the addressed zone's status. Without a zone status, speaker sync
                    // builds one from the speaker A/B status; otherwise refresh stops here and the
                    // bar is left as it was.
                    ZoneStatus zoneStatus2 = HomeStatusHolder.getZoneStatus(mZoneNo);
                    if (zoneStatus2 != null) {
                        VolumeStatus volumeStatus = zoneStatus2.getVolumeStatus();
                        mVolumeStatus = new VolumeStatus(volumeStatus);
                        LogUtil.d("Activity is Home.");

                    } else {
                        LogUtil.w("ZoneStatus[" + mZoneNo + "] is null");
                        if(mIsVolumeSyncRunning && mSetSpStatus == 1){
                            if(mSpeakerABStatus != null){
                                mVolumeStatus = createVolumeStatusFromSpeakerABStatus(mSpeakerABStatus,mZoneNo);
                                LogUtil.w("Set VolumeStatus From SpeakerABStatus");
                            }else{
                                return;
                            }
                        } else{
                            return;
                        }
                    }

                } else {
                    LogUtil.d("Activity is Other.");
                }

                volume = mVolumeStatus.getVolume();
                mute = mVolumeStatus.getMute();
                // Step 1 here; refreshDMRendererVolumeInfo may change it to 0.5 or to the
                // renderer's step.
                mStep = 1.0F;
                if(mHomeControl == null){
                    mHomeControl = mDlnaManagerCommon.createHomeControl(this);
                }

                refreshDMRendererVolumeInfo();
            }

            // NETWORK renderers reach here with volume 0 and mute false.
            refreshMuteStatus(mute);
            mVolumeControlSet.setSeekbarVolume(volume);

            int visible = View.VISIBLE;
            // A zone without volume control hides the strip: GONE on tablets, and INVISIBLE on
            // phones, which keeps its space in the layout. Sync over speakers keeps it visible.
            if(!mRendererInfo.isAvailableVolume(mZoneNo)){
                visible = SettingControl.isTablet(getContext()) ? View.GONE : View.INVISIBLE;
            }

            if (mIsVolumeSyncRunning && mSetSpStatus == 1) {
                LogUtil.d("VolumeSync change VISIBLE");
                visible = View.VISIBLE;
            }
            // The amplifier layout is used when the renderer shows amplifier volume for this zone
            // or when audio out is fixed. Otherwise the normal layout takes the visibility chosen
            // above and the amplifier layout is hidden.
            if(mRendererInfo.isAmplifierVolumeVisible(mZoneNo)){
                setAmplifierVolumeDisplay();
                mAmplifierCommands = mRendererInfo.getAmplifierCommands();
                if(mAmplifierCommands != null) {
                    mIsAvailableSetAMPControl = mAmplifierCommands.getSetAMPControl();
                } else{
                    mIsAvailableSetAMPControl = false;
                }
            } else if (mHomeControl.getAudioOut() == HomeControl.AUDIO_OUT_FIXED) {
                setAmplifierVolumeDisplay();
                mAmplifierCommands = mRendererInfo.getAmplifierCommands();
                if(mAmplifierCommands != null) {
                    mIsAvailableSetAMPControl = mAmplifierCommands.getSetAMPControl();
                } else{
                    mIsAvailableSetAMPControl = false;
                }

            } else {
                RelativeLayout vcrl = (RelativeLayout) findViewById(R.id.volumecontrol_relativelayout);
                vcrl.setVisibility(visible);
                mCurentContent = vcrl;

                RelativeLayout ampLayout = (RelativeLayout) findViewById(R.id.volumecontrol_amplifer_layout);
                ampLayout.setVisibility(View.GONE);
            }

            // The command lists are loaded only with SetAMPControl; the lookup code checks them
            // for null.
            if(!mIsAvailableSetAMPControl){
                mAmplifierVolume = null;
                mAmplifierVolumeDispNameList = null;
                mAmplifierVolumeCmdNoList = null;

                mAmplifierMute = null;
                mAmplifierMuteDispNameList = null;
                mAmplifierMuteCmdNoList = null;
            } else {
                mAmplifierVolume = mRendererInfo.getAmplifierVolume();
                mAmplifierMute = mRendererInfo.getAmplifierMute();

                if (mAmplifierVolume != null) {
                    mAmplifierVolumeDispNameList = mAmplifierVolume.getDispNameStringList();
                    mAmplifierVolumeCmdNoList = mAmplifierVolume.getCmdNoIntegerList();
                }

                if (mAmplifierMute != null) {
                    mAmplifierMuteDispNameList = mAmplifierMute.getDispNameStringList();
                    mAmplifierMuteCmdNoList = mAmplifierMute.getCmdNoIntegerList();
                }
            }
        }
    }

    /**
     * The plus/minus buttons are invisible while the static area is open, and also on phones whose
     * package name contains "AVR". The mute views refresh in every case.
     */
    public void changeOpenClose() {
        if (HomeStatusHolder.isStaticAreaOpen()) {
            if (mVolumeMinus != null) {
                mVolumeMinus.setVisibility(View.INVISIBLE);
            }
            if (mVolumePlus != null) {
                mVolumePlus.setVisibility(View.INVISIBLE);
            }
        } else {
            if (mVolumeMinus != null) {
                mVolumeMinus.setVisibility(View.VISIBLE);
            }
            if (mVolumePlus != null) {
                mVolumePlus.setVisibility(View.VISIBLE);
            }
            // AVR package on phones hides the plus/minus buttons
            if (getContext().getPackageName() != null && getContext().getPackageName().contains("AVR")
                    && !SettingControl.isTablet(getContext())) {
                if (mVolumeMinus != null) {
                    mVolumeMinus.setVisibility(View.INVISIBLE);
                }
                if (mVolumePlus != null) {
                    mVolumePlus.setVisibility(View.INVISIBLE);
                }
            }
        }
        muteViewRefresh();
    }

    public void muteViewRefresh() {
        if (mMuteView != null) {
            mMuteView.refreshOpenClose();
        }
        if (mMuteViewAmp != null) {
            mMuteViewAmp.refreshOpenClose();
        }
    }

    public void setContentVisibility(int visibility) {
        if (mCurentContent != null) {
            mCurentContent.setVisibility(visibility);
        }
    }

    /**
     * Chooses mRendererKind, display mode, step and mProgressRange, in order of precedence: a
     * relative volume capability (HIFI_DRA), variable audio out (HIFI_VARIABLE), AV receiver
     * zones, then the system scale. From API 200 the range comes from the renderer, and an active
     * volume limit then narrows it. It also sets the seekbar max, so it runs before the progress
     * is applied in refresh().
     */
    private void refreshDMRendererVolumeInfo() {
        // Check Volume capability(Value and Unit info)
        // Get the VolumeRelative to get a Min Value and Max Value.
        DeviceZoneCapability.VolumeRelative volumeRelative = mRendererInfo.getVolumeRelative();

        if (volumeRelative != null) {
            mDisplayAbsolute = VolumeStatus.DISPLAY_RELATIVE;
            mRendererKind = VolumeKind.HIFI_DRA;
            // The capability's range replaces the static array, and a missing value reads as 0.0.
            // For example, min -91 and max 0 give a range of 91.
            VOLUME_RANGE_HIFI_DRA[0] = volumeRelative.getFloatValue(ElementTag.MinValue, 0.0F);
            VOLUME_RANGE_HIFI_DRA[1] = volumeRelative.getFloatValue(ElementTag.MaxValue, 0.0F);
            LogUtil.d("VOLUME_RANGE_HIFI_DRA[0] = " + VOLUME_RANGE_HIFI_DRA[0]);
            LogUtil.d("VOLUME_RANGE_HIFI_DRA[1] = " + VOLUME_RANGE_HIFI_DRA[1]);
            mProgressRange = (int) (Math.abs(VOLUME_RANGE_HIFI_DRA[1] - VOLUME_RANGE_HIFI_DRA[0]));
            LogUtil.d("DRA-100, mProgressRange = " + mProgressRange);
        } else if(mHomeControl.getAudioOut() == HomeControl.AUDIO_OUT_VARIABLE){
            mDisplayAbsolute = VolumeStatus.DISPLAY_RELATIVE;
            mRendererKind = VolumeKind.HIFI_VARIABLE;
            mProgressRange = (int) (Math.abs(VOLUME_RANGE_HIFI_VARIABLE[1] - VOLUME_RANGE_HIFI_VARIABLE[0]));
        } else if(mRendererInfo.isTypeAvReceiver()) {
            // The display mode always follows zone 1, even when another zone is addressed.
            ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
            if (zoneStatus != null) {
                mDisplayAbsolute = zoneStatus.getVolumeStatus().getDisplay();
            }
            if (mZoneNo == 1) {
                mRendererKind = VolumeKind.AVR_MAIN;
                // The main zone uses half steps, (18 − (−81)) × 2 = 198; other zones use whole
                // steps, giving 99.
                mProgressRange = (int) (Math.abs(VOLUME_RANGE_AVR_MAIN[1] - VOLUME_RANGE_AVR_MAIN[0]) * 2);
                mStep = 0.5F;
            } else{
                mRendererKind = VolumeKind.AVR_ZONE;
                mProgressRange = (int) (Math.abs(VOLUME_RANGE_AVR_ZONE[1] - VOLUME_RANGE_AVR_ZONE[0]));
                mStep = 1.0F;
            }
        }else{
            // System scale [-80, -20], range 60; the speaker A/B status is fetched when the
            // renderer reports a set capability.
            mDisplayAbsolute = VolumeStatus.DISPLAY_ABSOLUTE;
            mRendererKind = VolumeKind.SYSTEM;
            mProgressRange = (int) (Math.abs(VOLUME_RANGE_SYSTEM[1] - VOLUME_RANGE_SYSTEM[0]));

            SpeakerAB spSet = mRendererInfo.getDeviceCapabilitySetupSpeakerAb();
            int setStatus = (spSet != null ? spSet.isAvailableSetStatus() : 0);
            if (setStatus != 0) { // Speaker A/B Set available
                if (mSpeakerABControl == null) {
                    mSpeakerABControl = mDlnaManagerCommon.createSpeakerABControl(onSpeakerABListener);
                }
                if (mSpeakerABControl != null) {
                    mSpeakerABStatus = mSpeakerABControl.getSpeakerABStatus();
                }
            }
        }

        mVolumeOffset = 0.0F;

        // From API 200, the renderer's max volume becomes the range, except for HIFI_DRA. AVR main
        // divides it by its step, for example 196 / 0.5 = 392, and the conversions gain an offset
        // of 1.
        if (mRendererInfo.getApiVersion() >= 200) {
            if(mRendererKind != VolumeKind.HIFI_DRA) {
                mProgressRange = mRendererInfo.getMaxVolume();
            }
            LogUtil.d("mProgressRange getMaxVolume = " + mProgressRange);

            if(mRendererKind == VolumeKind.AVR_MAIN) {
                mStep = mRendererInfo.getVolumeStep();
                mProgressRange /= mStep;
            }

            if(mRendererKind != VolumeKind.HIFI_DRA) {
                mVolumeOffset = 1.0F;
            }
        }

        LogUtil.d("mProgressRange after getMaxVolume = " + mProgressRange);

        // With the limit setting on, the range shrinks to the limit: the limit value itself, or
        // for HIFI_DRA its distance from the minimum, for example |-91 − (-20)| = 71. With the
        // setting off, the seekbar max is the full range.
        if (mRendererInfo.isAvailableVolumeLimit()) {
            int value = SettingControl.getInstance().getOtherSettings(mRendererInfo, SettingControl.VOLUE_LIMIT_CONTROL);
            // limitVolume[0] holds the limit type and limitVolume[1] the limit value; both are
            // parsed as integers.
            String[] limitVolume = mHomeControl.getSetupSystemVolumeLimit();
            mSetupSysVolumeLimitType = Integer.valueOf(limitVolume[0]);
            int limitValue = (int) Integer.valueOf(limitVolume[1]);
            mVolumeLimitValue = limitValue;
            LogUtil.d("value =" + value);
            if (value == SettingControl.VOLUE_LIMIT_CONTROLL_ON) {
                int iValue = limitValue;
                LogUtil.d("iValue = " + iValue);
                if (mRendererKind == VolumeKind.HIFI_DRA) {
                    int range = Math.abs((int) (VOLUME_RANGE_HIFI_DRA[0] - iValue));
                    mProgressRange = range;
                } else {
                    mProgressRange = iValue;
                }
                mVolumeSeekbar.setMax(mProgressRange);
                LogUtil.d("mProgressRange 1 = " + mProgressRange);
            } else {
                mVolumeSeekbar.setMax(mProgressRange);
                LogUtil.d("mProgressRange 2 = " + mProgressRange);
            }
        } else if (mRendererInfo.isAvailableVariableVolumeLimit()) {
            // Variable limit: the fixed volume shifted by 100, so -30 gives 70. The seekbar max is
            // set before mProgressRange is replaced, so the bar keeps its full range while
            // mProgressRange and mVolumeLimitValue carry the limit.
            int result = (int)(mHomeControl.getVolumeRangeFixed() + Math.abs(VOLUME_RANGE_HIFI_VARIABLE[0]));
            mVolumeSeekbar.setMax(mProgressRange);
            mVolumeLimitValue = result;
            mProgressRange = result;
        } else {
            mVolumeSeekbar.setMax(mProgressRange);
        }

        // VolumeSync
        if (mIsVolumeSyncRunning && !mRendererInfo.isTypeAvReceiver()) {
            if (mVolumeSyncManager != null) {
                mVolumeSyncManager.setSysHiFiVolumeLimitValue(mVolumeLimitValue);
            }
        }
    }

    /**
     * Builds a VolumeStatus for speaker A or B from the 0-based speaker volume shifted down by 80;
     * for example, 30 becomes -50.0 and is passed as the string "-50.0". A null status gives "--"
     * and no mute, and other speaker numbers start from VOLUME_HYPHEN and are shifted the same
     * way.
     */
    public static VolumeStatus createVolumeStatusFromSpeakerABStatus(SpeakerABStatus speakerABStatus, int speakerAB) {
        String volume = "--";
        boolean mute = false;

        if (speakerABStatus != null) {
            float currentVolume = VolumeStatus.VOLUME_HYPHEN;

            switch (speakerAB) {
            case VolumeSyncManager.SPEAKER_A_ZONE_NUM: // SpeakerA
                currentVolume = speakerABStatus.getAvolume();
                mute = speakerABStatus.getAmute();
                break;
            case VolumeSyncManager.SPEAKER_B_ZONE_NUM: // SpeakerB
                currentVolume = speakerABStatus.getBvolume();
                mute = speakerABStatus.getBmute();
                break;
            default:
                break;
            }

            currentVolume -= Math.abs(VOLUME_RANGE_SYSTEM[0]);

            volume = String.valueOf(currentVolume);
        }

        return new VolumeStatus(1, volume, mute, "", 0, "OFF");
    }
    /**
     * Speaker A/B callbacks. The notify and message callbacks rerun refresh() and recompute
     * mSystemHeadPhone, which is 1 only for sp 9 with msg 1. A full status updates the cached
     * volume and mute for the addressed speaker; the per-speaker volume and mute callbacks only
     * log.
     */
    private SpeakerABListener onSpeakerABListener = new SpeakerABListener() {

        @Override
        public void onNotify(int systemHeadPhone) {
            LogUtil.d("onSpeakerABListener, value : " + systemHeadPhone);
            // refresh() runs first and may replace mSpeakerABStatus before the headphone flag is
            // read from it.
            refresh(mDlnaManagerCommon);
            if ((mSpeakerABStatus.getSp() == 9)
                    && (mSpeakerABStatus.getMsg() == 1)) {
                mSystemHeadPhone = 1;
            } else {
                mSystemHeadPhone = 0;
            }

            LogUtil.d("onNotify, mSystemHeadPhone : " + mSystemHeadPhone);
        }

        @Override
        public void onMsgNotify(int msg) {
            LogUtil.d("onSpeakerABListener, msg : " + msg);
            refresh(mDlnaManagerCommon);

            if ((mSpeakerABStatus.getSp() == 9)
                    && (mSpeakerABStatus.getMsg() == 1)) {
                mSystemHeadPhone = 1;
            } else {
                mSystemHeadPhone = 0;
            }

            LogUtil.d("onMsgNotify, mSystemHeadPhone : " + mSystemHeadPhone);
        }

        @Override
        public void onNotifyStatusObtained(SpeakerABStatus status) {
            LogUtil.d("onSpeakerABListener, SpeakerA:" + status.getAvolume() + ", SpeakerB:"
                    + status.getBvolume());
            mSpeakerABStatus = status;

            if (mVolumeStatus != null) {
                float volume = mVolumeStatus.getVolume();
                boolean mute = mVolumeStatus.getMute();
                switch (mZoneNo) {
                case VolumeSyncManager.SPEAKER_A_ZONE_NUM:
                    volume = mSpeakerABStatus.getAvolume();
                    mute = mSpeakerABStatus.getAmute();
                    break;
                case VolumeSyncManager.SPEAKER_B_ZONE_NUM:
                    volume = mSpeakerABStatus.getBvolume();
                    mute = mSpeakerABStatus.getBmute();
                    break;

                default:
                    break;
                }

                // Converts the speaker volume onto the system scale, for example 30 to -50. The
                // seekbar and cache change only when the value differs.
                volume -= Math.abs(VOLUME_RANGE_SYSTEM[0]);

                if (volume != mVolumeStatus.getVolume()) {
                    mVolumeStatus.setVolume(volume);
                    mVolumeControlSet.setSeekbarVolume(volume);
                }

                if (mute != mVolumeStatus.getMute()) {
                    refreshMuteStatus(mute);
                }
            }

            if ((mSpeakerABStatus.getSp() == 9)
                    && (mSpeakerABStatus.getMsg() == 1)) {
                mSystemHeadPhone = 1;
            } else if (mSpeakerABStatus.getSp() == 0) {
                mSystemHeadPhone = 0;
            }
            LogUtil.d("onNotifyStatusObtained, mSystemHeadPhone : " + mSystemHeadPhone);
        }

        @Override
        public void onSpAVolumeNotify(String volume) {
            LogUtil.d("onSpeakerABListener, SpeakerA:" + volume);
        }

        @Override
        public void onSpBVolumeNotify(String volume) {
            LogUtil.d("onSpeakerABListener, SpeakerB:" + volume);
        }

        @Override
        public void onSpAMuteNotify(boolean mute) {
            LogUtil.d("onSpeakerABListener, SpeakerA Mute:" + mute);
        }

        @Override
        public void onSpBMuteNotify(boolean mute) {
            LogUtil.d("onSpeakerABListener, SpeakerB Mute:" + mute);
        }
    };

    /**
     * Standard inflation constructors; child views are looked up later, in onFinishInflate.
     */
    public VolumeControl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public VolumeControl(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VolumeControl(Context context) {
        super(context);
    }

    /**
     * Looks up the child views and wires the listeners once the layout is inflated. The seekbar
     * starts disabled until refresh() enables it. The view registers itself with
     * EventRelayListener, which refresh() and the hardware-key handlers read back.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (mRendererInfo == null&&mDlnaManagerCommon!=null) {

            mRendererInfo = mDlnaManagerCommon.getRenderer();
        }

        EventRelayListener.setVolumeControl(this);

        volumeUpDownTrackingGuard = false;

        mVolumeSeekbar = (ThumbGetSeekbar) findViewById(R.id.volumecontrol_slider);
        mSilderGrayout = findViewById(R.id.slider_greyout);
        if (mVolumeSeekbar != null) {
            mVolumeSeekbar.setEnabled(false);
        }

        mVolumeTextDialog = new VolumeTextDialog(getContext());

        mMuteView = (MuteView) findViewById(R.id.mute);
        if (mMuteView != null)
            mMuteView.setIsVolumeLayout(true);

        mVolumeMinus = (ImageButton) findViewById(R.id.volumecontrol_minus);
        mVolumePlus = (ImageButton) findViewById(R.id.volumecontrol_plus);

        mPlusMinusListener = new PlusMinusListener();
        mVolumeMinus.setOnClickListener(mPlusMinusListener);
        mVolumePlus.setOnClickListener(mPlusMinusListener);

        mVolumeMinusAmp = (ImageButton) findViewById(R.id.volumecontrol_minus_amp);
        mVolumePlusAmp = (ImageButton) findViewById(R.id.volumecontrol_plus_amp);
        mMuteViewAmp = (MuteView) findViewById(R.id.volumecontrol_mute_amp);
        mMuteGrayout = findViewById(R.id.mute_grayout);
        if (mMuteViewAmp != null)
            mMuteViewAmp.setIsVolumeLayout(true);
        // VolumeControlSet handles both progress changes and raw touches; its touch listener
        // decides which touches reach the bar.
        mVolumeSeekbar.setOnSeekBarChangeListener(mVolumeControlSet);

        mVolumeSeekbar.setProgressDrawable(getResources().getDrawable(R.drawable.volumecontrolbar));

        mVolumeSeekbar.setOnTouchListener(mVolumeControlSet);
    }

    /**
     * Releases everything tied to the device. It stops the long-press timer, sends the long-end
     * command if a press was still repeating, un-inits and drops both controls, discards parked
     * volume requests, and stops sync without a refresh. refresh() creates the HomeControl again.
     */
    @Override
    public void onPaused() {
        if (mAmplifierTimer != null) {
            mAmplifierTimer.cancel();
            mAmplifierTimer = null;
        }
        // The end command is sent before mHomeControl is released below.
        if (mIsSetLongTouch) {
            if(mIsAvailableSetAMPControl){
                if (mAmplifierVolumeDispNameList != null) {
                    int index = mAmplifierVolumeDispNameList.indexOf(DIP_NAME_LONG_END);
                    if (mAmplifierVolumeCmdNoList != null
                            && (0 <= index && index <= mAmplifierVolumeCmdNoList.size())) {
                        int cmdNo = mAmplifierVolumeCmdNoList.get(index);
                        mHomeControl.setAmpControl(PARAM_STRING_VOLUME, cmdNo);
                    }
                }
            } else {
                mHomeControl.setAmplifierVolume(4);
            }
            mIsSetLongTouch = false;
        }
        if (mContentPlayerControl != null) {
            // Unregister the ContentPlayerListener.
            mContentPlayerControl.unInit();
            mContentPlayerControl = null;
        }
        if(mHomeControl != null){
            mHomeControl.unInit();
            mHomeControl = null;
        }
        mVolumeControlSet.cancelVolumeRequests();

        stopVolumeSync(false);

        super.onPaused();
    }

    /**
     * Outside sync, or during AVR sync, mute updates apply only to the addressed zone; during
     * speaker sync they are ignored here.
     */
    @Override
    public void onMuteChanged(int zoneNo, boolean isMute) {
        super.onMuteChanged(zoneNo, isMute);

        if (!mIsVolumeSyncRunning || mRendererInfo.isTypeAvReceiver()) {
            // Check its zone number.
            if (zoneNo != mZoneNo) return;

            if (mVolumeStatus != null) {
                refreshMuteStatus(isMute);
            }
        }
    }

    @Override
    public void onVolumeChanged(int zoneNo, float volume) {
        super.onVolumeChanged(zoneNo, volume);

        // Same zone rule as onMuteChanged. Updates the cached volume, and also the bar and popup
        // unless a drag is active.
        if (!mIsVolumeSyncRunning || mRendererInfo.isTypeAvReceiver()) {
            // Check its zone number.
            if (zoneNo != mZoneNo) return;

            // refresh volume status of target zone no.
            if (mVolumeStatus != null) {
                mVolumeControlSet.setSeekbarVolume(volume);
                mVolumeStatus.setVolume(volume);
            }
        }
    }

    /**
     * Sync callback. When the manager's master zone differs from mZoneNo, control moves to the new
     * master: its volume replaces the reported one, and the scale is recomputed for that zone. The
     * bar then follows through the sync path, which also pushes back a pending end of operation.
     */
    public void onVolSyncMasterVolumeChanged(int zoneNo, float volume) {
        if (mIsVolumeSyncRunning) {
            inVisibleVolumeSyncDialog();
            int masterZoneNo = mVolumeSyncManager.getMasterZone();
            if (masterZoneNo != mZoneNo) {
                LogUtil.d("VolumeSync MasterZone Changed, MasterZone:" + masterZoneNo
                        + ", volume:" + volume);
                mZoneNo = masterZoneNo;
                volume = mVolumeSyncManager.getVolSyncVolumeStatus(masterZoneNo).getVolume();
                refreshDMRendererVolumeInfo();
                zoneNo = masterZoneNo;
            }
        }

        if (zoneNo == mZoneNo) {
            if (mVolumeStatus != null) {
                mVolumeControlSet.setSeekbarVolumeOnVolSync(volume);
                if (mVolumeStatus != null) {
                    mVolumeStatus.setVolume(volume);
                }
            }
        }
    }

    /**
     * The display mode is read again from zone 1 and applied to the cached status and, during
     * sync, to every synced status; then the popup text and mute are refreshed.
     */
    @Override
    public void onVolumeDispChanged(int zoneNo, int volumeDisp) {
        super.onVolumeDispChanged(zoneNo, volumeDisp);
        if (mIsVolumeSyncRunning || zoneNo == mZoneNo) {
            ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
            if (zoneStatus != null) {
                mDisplayAbsolute = zoneStatus.getVolumeStatus().getDisplay();
            }
            if (mVolumeStatus != null) {
                mVolumeStatus.setVolumeDisplay(mDisplayAbsolute);
                if (mIsVolumeSyncRunning) {
                    SparseArray<VolumeStatus> volumeStatus = mVolumeSyncManager
                            .getVolSyncVolumeStatuses();
                    for (int key, i = 0; i < volumeStatus.size(); i++) {
                        key = volumeStatus.keyAt(i);
                        volumeStatus.get(key).setVolumeDisplay(mDisplayAbsolute);
                    }
                }
                refreshVolumeStatus(mVolumeStatus.getVolume());
                refreshMuteStatus(mVolumeStatus.getMute());
            }
        }
    }

    /**
     * During sync, the state also goes to that zone's synced status, whichever zone it is.
     */
    @Override
    public void onVolumeStateChanged(int zoneNo, int state) {
        super.onVolumeStateChanged(zoneNo, state);

        if (zoneNo == mZoneNo) {
            if (mVolumeStatus != null) {
                mVolumeStatus.setState(state);
            }
        }
        if (mIsVolumeSyncRunning) {
            mVolumeSyncManager.getVolSyncVolumeStatus(zoneNo).setState(state);
        }
    }

    @Override
    public void onVolumeLimitChanged(int zoneNo, float volume) {
        super.onVolumeLimitChanged(zoneNo, volume);

        if (zoneNo == mZoneNo) {
            if (mVolumeStatus != null) {
                mVolumeStatus.setLimit(volume);
            }
        }
    }

    @Override
    public void onAllZoneStereoStatusChanged(String value) {
        super.onAllZoneStereoStatusChanged(value);
        refresh(mDlnaManagerCommon);
    }

    @Override
    public void onAllZoneStereoValueChanged(String value) {
        super.onAllZoneStereoValueChanged(value);
        refresh(mDlnaManagerCommon);
    }

    /**
     * The set of synced zones changed, so sync stops without a refresh and refresh() rebuilds it
     * from the new set.
     */
    @Override
    public void onAllZoneStereoZonesChanged(String value) {
        super.onAllZoneStereoZonesChanged(value);
        stopVolumeSync(false);
        refresh(mDlnaManagerCommon);
    }

    /**
     * Command id 1001 ends a plus/minus step and lets the next click through.
     */
    @Override
    public void onCommandFinished(int cmdId) {
        super.onCommandFinished(cmdId);
        if (cmdId == 1001) {
            mIsExcuteVolume = false;
        }
    }

    /**
     * Content player callbacks; only the volume, mute and command-finished events are used.
     */
    private class LocalContentPlayerListener implements ContentPlayerListener {

        @Override
        public void onStatusChanged(int state) {
        }

        @Override
        public void onPlayActionsChanged(List<String> actions) {
        }

        @Override
        public void onPlaymodeChanged(int mode) {
        }

        @Override
        public void onMuteChanged(boolean mute) {
            if (mVolumeStatus != null) {
                refreshMuteStatus(mute);
            }
        }

        @Override
        public void onVolumeChanged(float volume) {
            if (mVolumeStatus != null) {
                mVolumeControlSet.setSeekbarVolume(volume);
                if (mVolumeStatus != null) {
                    mVolumeStatus.setVolume(volume);
                }
            }
        }

        @Override
        public void onNotifyStatusObtained(ContentPlayerStatus status) {
            // A full status sets mute and volume; the bar moves only when no drag is active.
            if (status != null) {
                float volume = status.getVolume();
                boolean isMuteOFF = status.getMute();

                refreshMuteStatus(isMuteOFF);

                mVolumeControlSet.setSeekbarVolume(volume);
                if (mVolumeStatus != null) {
                    mVolumeStatus.setVolume(volume);
                }
            }
        }

        @Override
        public void onPlayerCommandFinished(int cmdId) {
            LogUtil.IN();
            if (cmdId == 1001) {
                mIsExcuteVolume = false;
            }
        }

        @Override
        public void onPositionChanged(int position, int duration) {
        }

        @Override
        public void notifyContentsListNull() {
        }

        @Override
        public void onListChanged(boolean value) {
        }

        @Override
        public void onChangeSeekAndPauseInfo(ContentInfo contentInfo) {
        }

        @Override
        public void onChangeQueueMode(boolean isonQueueMode, ContentPlayerQueueManager.QueueMode queMode) {
        }

        @Override
        public void onChangeQueueList(boolean flag) {
        }

        @Override
        public void onServerConnectionChanged(boolean isConnected) {
        }

        @Override
        public void onPlayingServerConnectionChanged(boolean isConnected) {
        }

        @Override
        public void onSsdpNotify(String udn, boolean present) {
        }

    }

    /**
     * The sync dialog sets the active flag so that device updates do not move the bar while the
     * dialog is being operated.
     */
    @Override
    public void changeIsSeekActive(boolean isActive) {
        mVolumeControlSet.setIsSeekbarActive(isActive);
    }

    @Override
    public void delayDismissVolumeSyncDialog() {
        inVisibleVolumeSyncDialog();
    }

    /**
     * Inverse of calcSeekbarSetProgress. Progress 0 means no volume (VOLUME_HYPHEN) on the AVR and
     * HIFI_DRA scales. Examples with offset 0: AVR main 81 gives (81 − 162) / 2 = -40.5; AVR zone
     * 40 gives -41; system 30 gives -50; HIFI variable 70 gives -30; HIFI_DRA with minimum -91
     * turns 21 into -70; other turns 150 into 75. NETWORK falls to 0.
     */
    private float calcVolumeSetValue(int seekbarProgress) {
        float volumeSetValue;
        switch (mRendererKind) {
        case AVR_MAIN:
            if (seekbarProgress == 0) {
                volumeSetValue = VolumeStatus.VOLUME_HYPHEN;
            } else {
                int iSeekbarProgress = seekbarProgress;
                volumeSetValue = (iSeekbarProgress - ((Math.abs(VOLUME_RANGE_AVR_MAIN[0]
                        + mVolumeOffset) * 2)))
                        / 2f;
            }
            break;
        case AVR_ZONE:
            if (seekbarProgress == 0) {
                volumeSetValue = VolumeStatus.VOLUME_HYPHEN;
            } else {
                int iSeekbarProgress = seekbarProgress;
                volumeSetValue = iSeekbarProgress - (Math.abs(VOLUME_RANGE_AVR_ZONE[0]
                        + mVolumeOffset));
            }
            break;
        case SYSTEM:
            int iSeekbarProgress = seekbarProgress;
            volumeSetValue = iSeekbarProgress - Math.abs(VOLUME_RANGE_SYSTEM[0]);
            break;
        case HIFI_VARIABLE:
            iSeekbarProgress = seekbarProgress;
            volumeSetValue = iSeekbarProgress - Math.abs(VOLUME_RANGE_HIFI_VARIABLE[0]);
            break;
        case HIFI_DRA:
            LogUtil.d("DRA-100, seekbarProgress = " + seekbarProgress);
            if (seekbarProgress == 0) {
                volumeSetValue = VolumeStatus.VOLUME_HYPHEN;
            } else {
                iSeekbarProgress = seekbarProgress;
                volumeSetValue = iSeekbarProgress - Math.abs(VOLUME_RANGE_HIFI_DRA[0]
                        + mVolumeOffset);
            }
            break;
        case OTHER:
            volumeSetValue = (float) seekbarProgress / 2f;
            break;
        default:
            volumeSetValue = 0f;
            break;
        }
        return volumeSetValue;
    }

    /**
     * Converts a device volume to progress by adding the scale's absolute minimum, doubled for
     * half-step scales, and truncating to int. For example, AVR main -40.5 with offset 1 gives
     * (-40.5 + 80) × 2 = 79, and system -50 gives 30.
     */
    private int calcSeekbarSetProgress(float volume) {
        int seekbarSetProgress;
        switch (mRendererKind) {
        case AVR_MAIN:
            seekbarSetProgress = (int) ((volume + Math.abs(VOLUME_RANGE_AVR_MAIN[0]
                    + mVolumeOffset)) * 2);
            break;
        case AVR_ZONE:
            seekbarSetProgress = (int) (volume + Math.abs(VOLUME_RANGE_AVR_ZONE[0]
                    + mVolumeOffset));
            break;
        case SYSTEM:
            seekbarSetProgress = (int) (volume + Math.abs(VOLUME_RANGE_SYSTEM[0]));
            break;
        case HIFI_VARIABLE:
            seekbarSetProgress = (int) (volume + Math.abs(VOLUME_RANGE_HIFI_VARIABLE[0]));
            break;
        case HIFI_DRA:
            seekbarSetProgress = (int) (volume + Math.abs(VOLUME_RANGE_HIFI_DRA[0]));
            break;
        case OTHER:
            seekbarSetProgress = (int) (volume * 2);
            break;
        default:
            // The cast comes before the doubling, so 12.7 gives 24.
            seekbarSetProgress = (int) volume * 2;
            break;
        }
        return seekbarSetProgress;
    }

    private int calcSeekbarSetProgressWithHyphen(float volume) {
        int seekbarSetProgress;
        if (volume != VolumeStatus.VOLUME_HYPHEN) {
            seekbarSetProgress = calcSeekbarSetProgress(volume);
        } else {
            seekbarSetProgress = 0;
        }
        return seekbarSetProgress;
    }

    /**
     * Links AVR zones (model types 3 and 6) or speakers A/B. Sync needs at least two members and
     * stops again at once with fewer. On first start it creates and measures the sync dialog;
     * after that, including on repeated calls while running, mZoneNo moves to the manager's master
     * zone.
     */
    private void startVolumeSync() {
        if (!mIsVolumeSyncRunning) {
            mIsVolumeSyncRunning = true;
            mVolumeSyncManager = new VolumeSyncManager(getContext(), mRendererInfo);

            if ((mRendererInfo.getModelType() == 3 || mRendererInfo.getModelType() == 6)) {
                ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
                String stringValue = zoneStatus.getAllZoneStereoZones();
                // Zones 2 to 4 are the decimal digits of the string: "110" links zones 2 and 3 but
                // not 4. Zone 1 is always linked, and an empty or null string links only zone 1.
                int allZoneStereoZones =
                        (stringValue != null && !stringValue.equalsIgnoreCase("") ? Integer.valueOf(stringValue) : 0);

                // Set the registered AllZoneStereo zones to VolumeSyncManager
                for (int zone = 1; zone <= mRendererInfo.getZoneCount(); zone++) {
                    boolean isSync = false;
                    switch (zone) {
                    case 1:
                        isSync = true;
                        break;
                    case 2:
                        isSync = ((allZoneStereoZones / 100 == 1) ? true : false);
                        break;
                    case 3:
                        isSync = ((allZoneStereoZones % 100 / 10 == 1) ? true : false);
                        break;
                    case 4:
                        isSync = ((allZoneStereoZones % 100 % 10 == 1) ? true : false);
                        break;
                    default:
                        break;
                    }

                    if (isSync) {
                        VolumeStatus volumeStatus = HomeStatusHolder.getZoneStatus(zone)
                                .getVolumeStatus();
                        mVolumeSyncManager.setVolSyncVolumeStatuses(zone, volumeStatus);
                        mVolumeSyncManager.setVolSyncInitVolumes(zone, volumeStatus.getVolume());
                    }
                }
            } else {
                mIsSysSpABVolume = true;

                // Each speaker gets a status built from the speaker A/B status and a starting
                // volume shifted down by 80.
                for (int zone = 1; zone <= 2; zone++) {
                    VolumeStatus volumeStatus = createVolumeStatusFromSpeakerABStatus(mSpeakerABStatus, zone);
                    mVolumeSyncManager.setVolSyncVolumeStatuses(zone, volumeStatus);

                    if (zone == VolumeSyncManager.SPEAKER_A_ZONE_NUM) {
                        float initVolume = mSpeakerABStatus.getAvolume();
                        initVolume -= Math.abs(VOLUME_RANGE_SYSTEM[0]);
                        mVolumeSyncManager.setVolSyncInitVolumes(zone, initVolume);
                    } else if (zone == VolumeSyncManager.SPEAKER_B_ZONE_NUM) {
                        float initVolume = mSpeakerABStatus.getBvolume();
                        initVolume -= Math.abs(VOLUME_RANGE_SYSTEM[0]);
                        mVolumeSyncManager.setVolSyncInitVolumes(zone, initVolume);
                    }
                }
            }

            // Sync needs two members; stopVolumeSync(false) resets the flags without a refresh.
            if (mVolumeSyncManager.getVolSyncInitVolumes().size() < 2) {
                stopVolumeSync(false);
                return;
            }

            mVolumeSyncDialog = new VolumeSyncDialog(getContext());
            mVolumeSyncDialog.setVolumeSyncListener(this);

            // The dialog is measured once here so that later positioning knows its height.
            setVolSyncDialogHeight();
        }
        mVolumeSyncManager.updateMasterZone();
        mZoneNo = mVolumeSyncManager.getMasterZone();
    }

    /**
     * The running flag is cleared before setZoneNo, so a refresh triggered there finds sync
     * already stopped and does not recurse. mZoneNo returns to the zone last chosen with
     * setZoneNo.
     */
    private void stopVolumeSync(boolean isRefresh) {
        if (mIsVolumeSyncRunning) {
            mIsVolumeSyncRunning = false;
            mIsSysSpABVolume = false;
            if (mVolumeSyncDialog != null) {
                mVolumeSyncDialog.dismiss();
                mVolumeSyncDialog = null;
            }
            if (mVolumeSyncManager != null) {
                mVolumeSyncManager = null;
            }
            setZoneNo(mControledZone, isRefresh);
        }
    }

    public void volumeSilderGrayoutVisible(){
        mSilderGrayout.setVisibility(VISIBLE);
    }
    public void volumeSilderGrayoutInvisible(){
        mSilderGrayout.setVisibility(GONE);
    }

    /**
     * Sets the addressed zone and the zone restored after sync, updates the mute views, and
     * optionally rebuilds the UI; the refresh is skipped until refresh() has supplied a
     * DlnaManagerCommon.
     */
    public void setZoneNo(int zoneNo, boolean isRefresh) {
        mZoneNo = zoneNo;

        mControledZone = zoneNo;

        if (mMuteView != null) {
            mMuteView.setZone(zoneNo);
        }

        if (mMuteViewAmp != null) {
            mMuteViewAmp.setZone(zoneNo);
        }

        if (this.mDlnaManagerCommon != null && isRefresh) {
            refresh(mDlnaManagerCommon);
        }
    }

    /**
     * During sync the dialog shows every synced volume from the manager, so volume is not used on
     * that path.
     */
    private void refreshVolumeStatus(final float volume) {

        if (mIsVolumeSyncRunning) {
            refreshVolumeStatusVolSyncDialog();
        } else {
            refreshVolumeStatusVolTextDialog(volume);
        }
    }

    /**
     * The unit text shows only for a relative display of a volume that is not fixed. HIFI_DRA with
     * no volume shows "---".
     */
    private void refreshVolumeStatusVolTextDialog(final float volume) {
        if (mVolumeTextDialog == null) {
            LogUtil.e("mVolumeTextDialog is null");
            return;
        }
        String disp = convertVolumeForDisp(volume);

        if (getVolumeState() == VolumeStatus.STATE_FIXED) {
            mVolumeTextDialog.setUnitTextVisible(false);
        } else if (mDisplayAbsolute == VolumeStatus.DISPLAY_RELATIVE) {
            mVolumeTextDialog.setUnitTextVisible(true);
        } else {
            mVolumeTextDialog.setUnitTextVisible(false);
        }

        if(mRendererKind == VolumeKind.HIFI_DRA &&
                volume == VolumeStatus.VOLUME_HYPHEN) {
            disp = VOLUME_HYPHEN_STRING;
        }

        mVolumeTextDialog.setSeekbarText(disp, mSystemHeadPhone);
    }

    /**
     * A fixed volume shows a resource string instead of a number; otherwise the display mode picks
     * the converter.
     */
    private String convertVolumeForDisp(float volume) {
        if (mVolumeTextDialog == null) {
            LogUtil.e("mVolumeTextDialog is null");
            return "";
        }

        if (getVolumeState() == VolumeStatus.STATE_FIXED) {
            return getContext().getResources().getString(R.string.wd_audio_out_fixed);
        } else if (mDisplayAbsolute == VolumeStatus.DISPLAY_RELATIVE) {
            return convertRelToDispRel(volume);
        } else {
            return convertRelToDispAbs(volume);
        }
    }

    /**
     * Relative text: dashes for no volume on the AVR and HIFI variable scales. Whole-step scales
     * truncate, so -40.7 becomes "-40"; half steps keep the fraction, as in "-40.5".
     */
    private String convertRelToDispRel(float volume) {
        if (volume == VolumeStatus.VOLUME_HYPHEN
                && mRendererKind == VolumeKind.AVR_MAIN) {
            return VOLUME_HYPHEN_DECIMAL_STRING;
        } else if (volume == VolumeStatus.VOLUME_HYPHEN
               && mRendererKind == VolumeKind.AVR_ZONE) {
            return VOLUME_HYPHEN_STRING;
        } else if( (volume == VolumeStatus.VOLUME_HYPHEN
                     || volume == VolumeStatus.VOLUME_HYPHEN_HIFI)
                   && mRendererKind == VolumeKind.HIFI_VARIABLE) {
            return VOLUME_HYPHEN_STRING;
        } else {
            if(mStep == 1.0F) {
                return String.valueOf((int) volume);
            } else {
                return String.valueOf(volume);
            }
        }
    }

    /**
     * Absolute text. AVR adds 81 minus the offset, so -40.5 becomes 40.5 with offset 0, and whole
     * steps are truncated. System adds 80, so -50 becomes "30", with no decimals. Other formats
     * the value without decimals. No volume shows 0, and the remaining scales return an empty
     * string.
     */
    private String convertRelToDispAbs(float volume) {
        float value;
        DecimalFormat df;
        switch (mRendererKind) {
        case AVR_MAIN:
        case AVR_ZONE:
            df = (DecimalFormat) NumberFormat.getNumberInstance();
            df.applyPattern("0");
            df.setMaximumFractionDigits(1);
            df.setMinimumFractionDigits(1);

            value = (volume == VolumeStatus.VOLUME_HYPHEN ? 0 : volume + ABSOLUTE_ADD_VALUE
                    - mVolumeOffset);

            if(mStep == 1.0F) {
                return String.valueOf(((int)value));
            } else {
                return String.valueOf(value);
            }
        case SYSTEM:
            df = (DecimalFormat) NumberFormat.getNumberInstance();
            df.applyPattern("0");
            df.setMaximumFractionDigits(0);
            df.setMinimumFractionDigits(0);

            value = (volume == VolumeStatus.VOLUME_HYPHEN ? 0 : volume
                    + Math.abs(VolumeControl.VOLUME_RANGE_SYSTEM[0]));
            return df.format(value);
        case OTHER:
            df = (DecimalFormat) NumberFormat.getNumberInstance();
            df.applyPattern("0");
            df.setMaximumFractionDigits(0);
            df.setMinimumFractionDigits(0);
            return df.format(volume);
        default:
            return "";
        }
    }

    /**
     * Label for analytics. AVR scales send the relative text plus " dB", with the decimal dashes
     * collapsed to "---". HIFI variable appends " dB" to the display text, and the rest send the
     * display text unchanged.
     */
    private String convertVolumeForGA(float volume) {
        String disp = convertVolumeForDisp(volume);
        String value;

        switch (mRendererKind) {
            case AVR_MAIN:
            case AVR_ZONE:
                value = convertRelToDispRel(volume);
                if (value.equals(VOLUME_HYPHEN_DECIMAL_STRING)) {
                    value = VOLUME_HYPHEN_STRING;
                }
                disp = value + " dB";
                break;
            case OTHER:
                LogUtil.d("OTHER: Nothing to do for GA.");
                break;
            case SYSTEM:
                LogUtil.d("SYSTEM: Nothing to do for GA.");
                break;
            case NETWORK:
                LogUtil.d("NETWORK: Nothing to do for GA.");
                break;
            case HIFI_VARIABLE:
                disp = disp + " dB";
                break;
            case HIFI_DRA:
                LogUtil.d("HIFI_DRA: Nothing to do for GA.");
                break;
            default:
                break;
        }
        return disp;
    }

    private void refreshVolumeStatusVolSyncDialog() {
        if (mVolumeSyncDialog != null) {
            if (mVolumeSyncDialog != null) {
                mVolumeSyncDialog.changeVolSyncVolumes(mVolumeSyncManager);
            }
        }
    }

    /**
     * Ignored when no sync manager exists.
     */
    @Override
    public void onZoneVolumeChanged(int zoneNo, float volume) {
        if (mVolumeSyncManager != null) {
            onVolSyncMasterVolumeChanged(zoneNo, volume);
        }
    }

    /**
     * Places the text popup above the centre of the thumb: the seekbar's screen x plus the thumb's
     * left bound, plus padding, minus the thumb offset, plus half the thumb width. It is raised by
     * VOLUME_TEXT_MARGIN scaled by density + 0.5. It is called before each show because the thumb
     * moves with progress.
     */
    private void setVolTextDialogPos() {
        if (mVolumeSeekbar != null) {
            int[] volumetextXY = new int[2];
            mVolumeSeekbar.getLocationOnScreen(volumetextXY);

            if (mVolumeTextDialog != null) {
                Rect screenRect = new Rect();
                getWindowVisibleDisplayFrame(screenRect);
                mVolumeTextDialog.setScreenSize(screenRect);

                Rect rect = mVolumeSeekbar.getSeekBarThumb().getBounds();
                int thumbW = rect.right - rect.left;
                float x = rect.left + volumetextXY[0] + mVolumeSeekbar.getPaddingLeft()
                        - mVolumeSeekbar.getThumbOffset() + (thumbW / 2);
                float scale = getContext().getResources().getDisplayMetrics().density;
                setVolTextBTMargin((int) (VOLUME_TEXT_MARGIN * (scale + 0.5F)));
                float y = volumetextXY[1] - mVolTextViewBTMargin;
                mVolumeTextDialog.setDialogPos(x, y);
            }
        }
    }

    /**
     * Same placement for the sync dialog, with no vertical margin; it also rewrites
     * mVolTextViewBTMargin.
     */
    private void setVolSyncDialogPos() {
        if (mVolumeSeekbar != null) {
            int[] volumetextXY = new int[2];
            mVolumeSeekbar.getLocationOnScreen(volumetextXY);

            if (mVolumeSyncDialog != null) {
                Rect screenRect = new Rect();
                getWindowVisibleDisplayFrame(screenRect);
                mVolumeSyncDialog.setScreenSize(screenRect);

                Rect rect = mVolumeSeekbar.getSeekBarThumb().getBounds();
                int thumbW = rect.right - rect.left;
                float x = rect.left + volumetextXY[0] + mVolumeSeekbar.getPaddingLeft()
                        - mVolumeSeekbar.getThumbOffset() + (thumbW / 2);
                float scale = getContext().getResources().getDisplayMetrics().density;
                setVolTextBTMargin((int) (VOLUME_SYNC_DIALOG_MARGIN * (scale + 0.5F)));
                float y = volumetextXY[1] - mVolTextViewBTMargin;
                mVolumeSyncDialog.setDialogPos(x, y);
            }
        }
    }

    /**
     * Moves only the dialog's arrow to the thumb centre; used for programmatic progress changes.
     */
    private void setVolSyncDialogDownArrowPos() {
        if (mVolumeSeekbar != null) {
            int[] volumetextXY = new int[2];
            mVolumeSeekbar.getLocationOnScreen(volumetextXY);

            if (mVolumeSyncDialog != null) {
                Rect rect = mVolumeSeekbar.getSeekBarThumb().getBounds();
                int thumbW = rect.right - rect.left;
                float x = rect.left + volumetextXY[0] + mVolumeSeekbar.getPaddingLeft()
                        - mVolumeSeekbar.getThumbOffset() + (thumbW / 2);
                mVolumeSyncDialog.setDownArrowPos(x);
            }
        }
    }

    /**
     * Shows the popup unless it is already showing or a hardware key asked for no popup; the
     * suppression is then cleared for the next call.
     */
    private void showVolumeTextDialog() {
        if (mVolumeTextDialog != null && !mVolumeTextDialog.isShowing() && mShowVolumeDialog) {
            mVolumeTextDialog.show();
        }
        if (!mShowVolumeDialog) {
            mShowVolumeDialog = true;
        }
    }

    private void showVolumeSyncDialog() {
        if (mVolumeSyncDialog != null) {
            if (mVolumeSyncDialog.isShowing()) {
                mVolumeSyncDialog.changeVolSyncVolumes(mVolumeSyncManager);
            } else {
                mVolumeSyncDialog.refresh(mDlnaManagerCommon, mVolumeSyncManager);
                if (mShowVolumeDialog) {
                    mVolumeSyncDialog.show();
                }
            }
        }
        if (!mShowVolumeDialog) {
            mShowVolumeDialog = true;
        }
    }

    public void setVolTextBTMargin(int margin) {
        mVolTextViewBTMargin = margin;
    }

    /**
     * A layout change measures the popup height again.
     */
    public void changeVolValDialogLayout(int layout) {
        if (mVolumeTextDialog != null) {
            mVolumeTextDialog.changeDialogLayout(layout);
        }
        setVolTVDialogHeight();
    }

    /**
     * Shows the popup briefly so its window exists, posts the height measurement to its decor
     * view, and dismisses it. The posted runnable runs after this method returns.
     */
    private void setVolTVDialogHeight() {
        try {
            if (mVolumeTextDialog != null) {
                mVolumeTextDialog.show();
                if (mVolumeTextDialog.isShowing()) {
                    mVolumeTextDialog.getWindow().getDecorView().post(new Runnable() {
                        @Override
                        public void run() {
                            mVolumeTextDialog.setDialogHeight();
                        }
                    });
                    mVolumeTextDialog.dismiss();
                }
            }
        } catch (Exception e) {
            // failures while showing or dismissing the dialog are ignored
        }

    }

    /**
     * Measures the sync dialog with its layout invisible. It shows the dialog, then on the next
     * pass of its decor view reads the height, dismisses the dialog and restores visibility.
     */
    private void setVolSyncDialogHeight() {
        if (mVolumeSyncDialog != null) {
            mVolumeSyncDialog.refresh(mDlnaManagerCommon, mVolumeSyncManager);
            mVolumeSyncDialog.setLayoutInvisible();
            mVolumeSyncDialog.show();
            if (mVolumeSyncDialog.isShowing()) {
                mVolumeSyncDialog.getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (mVolumeSyncDialog != null) {
                                mVolumeSyncDialog.setDialogHeight();
                                mVolumeSyncDialog.dismiss();
                                mVolumeSyncDialog.setLayoutVisible();
                            }
                        } catch (Exception e) {
                            // failures while measuring or dismissing the dialog are ignored
                        }
                    }
                });
            }
        }
    }

    /**
     * Restarts the 2-second dismiss countdown, so the popup stays up while steps keep coming.
     */
    private void inVisibleVolumeText() {
        if (mVolumeTextDialog != null) {
            mHandler.removeMessages(VOLUME_TEXTVIEW_DISMISS);
            mHandler.sendEmptyMessageDelayed(VOLUME_TEXTVIEW_DISMISS, VOLUME_TEXTVIEW_DISMISS_DELAYTIME);
        }
    }

    /**
     * Same for the sync dialog, with 4 seconds.
     */
    private void inVisibleVolumeSyncDialog() {
        if (mVolumeSyncDialog != null) {
            mHandler.removeMessages(VOLUME_SYNC_DIALOG_DISMISS);
            mHandler.sendEmptyMessageDelayed(VOLUME_SYNC_DIALOG_DISMISS, VOLUME_SYNC_DIALOG_DISMISS_DELAYTIME);
        }
    }

    /**
     * Handler for the delayed dialog dismissals.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == VOLUME_TEXTVIEW_DISMISS) {
                if (mVolumeTextDialog != null) {
                    try {
                        mVolumeTextDialog.dismiss();
                    } catch (Exception e) {
                        // failures while dismissing the dialog are ignored
                    }
                }
            } else if (msg.what == VOLUME_SYNC_DIALOG_DISMISS) {
                if (mVolumeSyncDialog != null) {
                    mVolumeSyncDialog.dismiss();
                }
            }
        }
    };
    private boolean isMaxVolumeEnable() {
        return mRendererInfo.isAvailableSetMaxVolume();
    }

    /**
     * @return volume limited by max volume
     */
    private int getMaxVolume() {
        // Highest progress allowed: the volume limit (for HIFI_DRA, its distance from the
        // minimum), else the variable limit, else the max-volume setting capped by getVolumeLimit;
        // 255 when there is no renderer. The result is divided by mStep, so an AVR main zone with
        // a cap of 99 allows 198 half steps.
        int max = 255;

        RendererInfo renderer = mDlnaManagerCommon.getRenderer();
        if (renderer != null) {
            if (renderer.isAvailableVolumeLimit()) {

                if (mRendererKind == VolumeKind.HIFI_DRA) {
                    max = (int) Math.abs(mVolumeLimitValue - VOLUME_RANGE_HIFI_DRA[0]);
                } else {
                    max = mVolumeLimitValue;
                }
            } else if (mRendererInfo != null && mRendererInfo.isAvailableVariableVolumeLimit()){
                max = (int)(mHomeControl.getVolumeRangeFixed() + Math.abs(VOLUME_RANGE_HIFI_VARIABLE[0]));
            } else {
                max = SettingControl.getInstance().getOtherSettings(renderer, SettingControl.MAX_VOLUME);
                int limit = getVolumeLimit();
                if (max > limit) {
                    max = limit;
                }
            }
        }
        return (int) (max / mStep);
    }

    /**
     * 0 when there is no cached status.
     */
    private int getVolumeState() {
        int result = 0;
        if(mVolumeStatus != null){
            result = mVolumeStatus.getState();
        }
        return result;
    }

    /**
     * Device limit on the AVR scale in whole units: with the limit off it is 18 + 81 = 99 at
     * offset 0, and a limit of -10 gives 71. Other scales return 255.
     */
    private int getVolumeLimit() {
        int result = 255;

        if(mVolumeStatus != null){
            float limit = mVolumeStatus.getLimit();
            switch(mRendererKind) {
                case AVR_MAIN:
                    if(limit == VolumeStatus.VOLUME_LIMIT_OFF) {
                        limit = (int)(VOLUME_RANGE_AVR_MAIN[1]
                                + Math.abs(VOLUME_RANGE_AVR_MAIN[0] + mVolumeOffset));

                    } else {
                        limit = (int)(limit + Math.abs(VOLUME_RANGE_AVR_MAIN[0] + mVolumeOffset));
                    }
                    result = (int)limit;
                    break;
                case AVR_ZONE:
                    if(limit == VolumeStatus.VOLUME_LIMIT_OFF) {
                        limit = (int)(VOLUME_RANGE_AVR_ZONE[1]
                                + Math.abs(VOLUME_RANGE_AVR_ZONE[0] + mVolumeOffset));
                    } else {
                        limit = (int)(limit + Math.abs(VOLUME_RANGE_AVR_ZONE[0] + mVolumeOffset));
                    }
                    result = (int)limit;
                    break;
                default: //result = 255
                    break;
            }
        }
        return result;
    }

    /**
     * Raises volumeUpDownTrackingGuard for 5 seconds from the latest call; each call replaces the
     * previous timer.
     */
    private void volumeUpDownTrackingGuardTimer() {
        volumeUpDownTrackingGuard = true;
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                volumeUpDownTrackingGuard = false;
            }
        }, 5000);
    }

    /**
     * Hardware volume up: ignored while the zone select dialog shows or the home screen is powered
     * off. Otherwise it acts as one plus click, with the popup suppressed for that step if asked.
     */
    public void onVolumeUpFromHardwareKey(boolean showVolumeDialog) {
        if ((EventRelayListener.getZoneSelectDialog() != null &&
                EventRelayListener.getZoneSelectDialog().isShowing())) {
            return;
        }

        if (EventRelayListener.getHomeScreen() != null &&
                EventRelayListener.getHomeScreen().isHomeScreenPowerOff()) {
            return;
        }
        mShowVolumeDialog = showVolumeDialog;
        if (mPlusMinusListener != null && mVolumePlus != null) {
            mPlusMinusListener.onClick(mVolumePlus);
        }
    }

    /**
     * Hardware volume down, with the same guards; the popup flag is applied only when a home
     * screen is registered.
     */
    public void onVolumeDownFromHardwareKey(boolean showVolumeDialog) {
        if ((EventRelayListener.getZoneSelectDialog() != null &&
                EventRelayListener.getZoneSelectDialog().isShowing())) {
            return;
        }

        if (EventRelayListener.getHomeScreen() != null) {
            if (EventRelayListener.getHomeScreen().isHomeScreenPowerOff()) {
                return;
            }
            mShowVolumeDialog = showVolumeDialog;
        }
        if (mPlusMinusListener != null && mVolumeMinus != null) {
            mPlusMinusListener.onClick(mVolumeMinus);
        }
    }

    /**
     * Amplifier volume down from a hardware key, never showing the popup. The first ACTION_DOWN of
     * a press is swallowed. Repeats send Down, or LongDown once isLongPress reports a long press.
     * Release sends LongEnd after a long press and Down otherwise, so a quick tap sends one Down
     * on release. Any other action sends the end code and resets the state.
     */
    public void onAmpVolumeDownFromHardwareKey(KeyEvent event) {
        if ((EventRelayListener.getZoneSelectDialog() != null &&
                EventRelayListener.getZoneSelectDialog().isShowing())) {
            return;
        }

        if (EventRelayListener.getHomeScreen() != null) {
            if (EventRelayListener.getHomeScreen().isHomeScreenPowerOff()) {
                return;
            }
            mShowVolumeDialog = false;
        }
        if(mHomeControl == null){
            mHomeControl = mDlnaManagerCommon.createHomeControl(this);
        }
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                if (mIsFirstTouchVolumeButton) {
                    mIsFirstTouchVolumeButton = false;
                } else {
                    if (event.isLongPress()) {
                        sendAmpVolume(3);
                        mIsLongTouchVolumeButton = true;
                    } else {
                        if (mIsLongTouchVolumeButton) {
                            sendAmpVolume(3);
                        } else {
                            sendAmpVolume(1);
                        }
                    }
                }
                break;
            case KeyEvent.ACTION_UP:
                if (mIsLongTouchVolumeButton) {
                    sendAmpVolume(4);
                } else {
                    sendAmpVolume(1);
                }
                mIsLongTouchVolumeButton = false;
                mIsFirstTouchVolumeButton = true;
                break;
            default:
                sendAmpVolume(4);
                mIsLongTouchVolumeButton = false;
                mIsFirstTouchVolumeButton = true;
        }
    }

    /**
     * Up counterpart of onAmpVolumeDownFromHardwareKey, using the Up and LongUp codes.
     */
    public void onAmpVolumeUpFromHardwareKey(KeyEvent event) {
        if ((EventRelayListener.getZoneSelectDialog() != null &&
                EventRelayListener.getZoneSelectDialog().isShowing())) {
            return;
        }

        if (EventRelayListener.getHomeScreen() != null) {
            if (EventRelayListener.getHomeScreen().isHomeScreenPowerOff()) {
                return;
            }
            mShowVolumeDialog = false;
        }
        if(mHomeControl == null){
            mHomeControl = mDlnaManagerCommon.createHomeControl(this);
        }
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                if (mIsFirstTouchVolumeButton) {
                    mIsFirstTouchVolumeButton = false;
                } else {
                    if (event.isLongPress()) {
                        sendAmpVolume(2);
                        mIsLongTouchVolumeButton = true;
                    } else {
                        if (mIsLongTouchVolumeButton) {
                            sendAmpVolume(2);
                        } else {
                            sendAmpVolume(0);
                        }
                    }
                }
                break;
            case KeyEvent.ACTION_UP:
                if (mIsLongTouchVolumeButton) {
                    sendAmpVolume(4);
                } else {
                    sendAmpVolume(0);
                }
                mIsLongTouchVolumeButton = false;
                mIsFirstTouchVolumeButton = true;
                break;
            default:
                sendAmpVolume(4);
                mIsLongTouchVolumeButton = false;
                mIsFirstTouchVolumeButton = true;
        }
    }

    // direction: 0 up, 1 down, 2 long up, 3 long down, others long release
    private void sendAmpVolume(int direction) {
        // With SetAMPControl, the command is looked up by display name; otherwise the direction
        // code goes to setAmplifierVolume unchanged.
        if(mIsAvailableSetAMPControl){
            String disp;
            switch (direction) {
                case 0:
                    disp = DISP_NAME_UP;
                    break;
                case 1:
                    disp = DISP_NAME_DOWN;
                    break;
                case 2:
                    disp = DISP_NAME_LONG_UP;
                    break;
                case 3:
                    disp = DISP_NAME_LONG_DOWN;
                    break;
                default:
                    disp = DIP_NAME_LONG_END;
                    break;
            }

            if (mAmplifierVolumeDispNameList != null) {
                int index = mAmplifierVolumeDispNameList.indexOf(disp);
                if (mAmplifierVolumeCmdNoList != null
                        && (0 <= index && index <= mAmplifierVolumeCmdNoList.size())) {
                    int cmdNo = mAmplifierVolumeCmdNoList.get(index);
                    mHomeControl.setAmpControl(PARAM_STRING_VOLUME, cmdNo);
                }
            }
        } else {
            mHomeControl.setAmplifierVolume(direction);
        }
    }

    /**
     * Switches to the amplifier layout. A long-tap value of 1 enables long presses. Design 0 shows
     * the layout and attaches the press-and-hold listener when long presses are allowed; designs 1
     * and 2 hide it. The display-settings check runs last and sets the layout's visibility, so it
     * decides the final state.
     */
    private void setAmplifierVolumeDisplay() {
        int volumeDesign = mRendererInfo.getAmplifierVolume().getVolumeDesign();
        int volumeLongTap = mRendererInfo.getAmplifierVolume().getVolumeLongTap();
        mRendererInfo.getAmplifierVolume().getVolumeValue();
        if (volumeLongTap == 1) {
            mIsAvailableLongTouch = true;
        } else {
            mIsAvailableLongTouch = false;
        }
        RelativeLayout vcrl = (RelativeLayout) findViewById(R.id.volumecontrol_relativelayout);
        vcrl.setVisibility(View.GONE);
        RelativeLayout ampLayout = (RelativeLayout) findViewById(R.id.volumecontrol_amplifer_layout);
        mCurentContent = ampLayout;
        switch (volumeDesign) {
        case 0:
            ampLayout.setVisibility(View.VISIBLE);
            if (mIsAvailableLongTouch) {
                AmplifierVolumeTouchListener volListner = new AmplifierVolumeTouchListener();
                mVolumeMinusAmp.setOnTouchListener(volListner);
                mVolumePlusAmp.setOnTouchListener(volListner);
            }
            break;
        case 1:
            ampLayout.setVisibility(View.GONE);
            break;
        case 2:
            ampLayout.setVisibility(View.GONE);
            break;
        default:
            break;
        }
        if(SettingControl.getInstance().getOtherSettings(mRendererInfo, SettingControl.AMP_CONTROL_DISP) == SettingControl.AMP_CONTROL_DISP_ON) {
            if(SettingControl.getInstance().getOtherSettings(mRendererInfo, SettingControl.AMP_VOLUME_CONTROL_DISP) == SettingControl.AMP_VOLUME_DISP_ON){
                setContentVisibility(View.VISIBLE);
            } else {
                setContentVisibility(View.INVISIBLE);
            }
        } else {
            setContentVisibility(View.INVISIBLE);
        }
    }

    /**
     * Runs before the views are rearranged. It stops the long-press timer, sends the end command
     * if needed, releases the content player control and dismisses both dialogs. Unlike onPaused,
     * it keeps the HomeControl and the sync state.
     */
    @Override
    public void onPreViewRearrange(SaveStates saveState) {
        super.onPreViewRearrange(saveState);
        if (mAmplifierTimer != null) {
            mAmplifierTimer.cancel();
            mAmplifierTimer = null;
        }
        if (mIsSetLongTouch) {
            if(mIsAvailableSetAMPControl){
                if (mAmplifierVolumeDispNameList != null) {
                    int index = mAmplifierVolumeDispNameList.indexOf(DIP_NAME_LONG_END);
                    if (mAmplifierVolumeCmdNoList != null
                            && (0 <= index && index <= mAmplifierVolumeCmdNoList.size())) {
                        int cmdNo = mAmplifierVolumeCmdNoList.get(index);
                        mHomeControl.setAmpControl(PARAM_STRING_VOLUME, cmdNo);
                    }
                }
            } else {
                mHomeControl.setAmplifierVolume(4);
            }
            mIsSetLongTouch = false;
        }
        if (mContentPlayerControl != null) {
            // Unregister the ContentPlayerListener.
            mContentPlayerControl.unInit();
            mContentPlayerControl = null;
        }

        if (mVolumeTextDialog != null) {
            mVolumeTextDialog.dismiss();
        }
        if (mVolumeSyncDialog != null) {
            mVolumeSyncDialog.dismiss();
        }
    }

    @Override
    public void onPostViewRearrange(SaveStates saveState) {
        super.onPostViewRearrange(saveState);
    }
}
