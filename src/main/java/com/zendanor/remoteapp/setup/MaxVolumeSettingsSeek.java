/*
 * Lets the user set the renderer's maximum volume by dragging a seek bar that snaps to the listed
 * values. initialize requests zone status under function id 1. onZoneStatusObtained records the
 * volume display mode, calls updateViews to set the bar's range and starting value, then releases
 * HomeControl. While the user drags, each change is snapped, shown through setDisplay in the value
 * text and passed to the listener from AppSettings.InstanceHolder. The value is written through
 * setMaxVolume only when the touch ends.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.database.MatrixCursor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneCapability;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Set the maximum volume settings.
 */
public class MaxVolumeSettingsSeek extends Setup.SetupViewBase {

    /** TitleBar Title */
    private final static int TITLEBAR_TITLE = R.string.wd_max_volume;

    /**
     * Choices loaded in updateViews; the snapping code treats the first entry's value as the top
     * and the last entry's as the bottom.
     */
    private List<DeviceZoneCapability.VolumeParam> mMaxVolumeList = null;

    private int mSettingValue;
    private ImageView mButtonFocus;
    private Button mButtonSet;
    /**
     * Shows the current value, filled by setDisplay.
     */
    private TextView mValueText;

    private SeekBar mVolumeSeekbar;

    private RendererInfo mRendererInfo = null;
    private MatrixCursor mCursor;
    private SimpleCursorAdapter mAdapter;

    private HomeControl mHomeControl;
    /**
     * Display mode from the zone status, deciding how setDisplay formats values; stays 0 if none
     * arrived.
     */
    private int mVolumeDisplay = 0;

    public MaxVolumeSettingsSeek(Context context) {
        super(context);
    }

    public MaxVolumeSettingsSeek(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mVolumeSeekbar = (SeekBar) findViewById(R.id.settings_maxvolume_volumecontrol);
        mValueText = (TextView)findViewById(R.id.setting_maxvolumevalue);

        // Snap seek bar changes to the listed values.
        mVolumeSeekbar
                .setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                    // Last snapped value, sent by onStopTrackingTouch.
                    private int mProgress = 0;
                    // Formatted value returned by setDisplay, without the prefix, passed to the
                    // listener.
                    private String mLeftDispValue;

                    @Override
                    public void onProgressChanged(SeekBar seekBar,
                            int progress, boolean fromUser) {
                        // The snap below calls setProgress, which reports back with fromUser
                        // false; returning here stops that from recursing and also ignores the
                        // setProgress in updateViews.
                        if (!fromUser)
                            return;

                        int sel = progress;
                        // Reads the first and last entries of mMaxVolumeList as loaded by
                        // updateViews.
                        int index = mMaxVolumeList.size();
                        DeviceZoneCapability.VolumeParam entry_last = mMaxVolumeList
                                .get(index - 1);
                        DeviceZoneCapability.VolumeParam entry_first = mMaxVolumeList.get(0);
                        int val_end = entry_last.getIntValue(
                                ElementTag.Value, -1);
                        int val_start = entry_first.getIntValue(
                                ElementTag.Value, -1);
                        // Snaps up to the nearest listed value at or above the position: with
                        // values 90, 85, 80, progress 95 gives 90, 87 gives 90, 85 also gives 90,
                        // and 80 or 70 gives 80; if no pair brackets the position it is left
                        // unchanged.
                        if (progress > val_end) {
                            if (progress >= val_start) {
                                sel = val_start;
                            } else {
                                for (int i = 0; i < mMaxVolumeList.size() - 1; i++) {
                                    int val_1 = mMaxVolumeList.get(i)
                                            .getIntValue(ElementTag.Value,
                                                    -1);
                                    int val_2 = mMaxVolumeList.get(i + 1)
                                            .getIntValue(ElementTag.Value,
                                                    -1);
                                    if (progress < val_1 && progress >= val_2) {
                                        sel = val_1;
                                        break;
                                    }
                                }
                            }
                        } else {
                            sel = val_end;
                        }
                        // Moves the thumb onto the snapped value and updates the value text;
                        // mProgress keeps the value for the release.
                        mVolumeSeekbar.setProgress(sel);
                        mLeftDispValue = setDisplay(sel);
                        mProgress = sel;

                        RightToLeftPainNotify rightToLeftPainNotify;
                        rightToLeftPainNotify = new RightToLeftPainNotify();
                        AppSettings.RightToLeftPainListener rightToLeftPainListener = AppSettings.InstanceHolder
                                .getRightToLeftPainListener();
                        rightToLeftPainNotify.setListener(rightToLeftPainListener);
                        // The listener gets the unprefixed text, such as +6.0 dB rather than :
                        // +6.0 dB.
                        rightToLeftPainListener.onMaxVolumeChanged(mLeftDispValue);
                        rightToLeftPainNotify.removeListener();
                    }

                    @Override
                    public void onStartTrackingTouch(SeekBar seekBar) {
                        // Seeds mProgress so a touch without movement resends the current value
                        // rather than an earlier one.
                        mProgress = seekBar.getProgress();
                    }

                    @Override
                    public void onStopTrackingTouch(SeekBar seekBar) {
                        LogUtil.d("----------------------" +
                                "onStopTrackingTouch value " + mProgress);
                        // The setting is written once per drag, at release, not on each snapped
                        // step.
                        setMaxVolume(mProgress);
                    }

                });

    }

    @Override
    public void initialize(Object data) {
        mRendererInfo = getRendererInfo();
        showProgress();
        // Get new zone status.
        mHomeControl = getHomeControl(this);
        // The reply comes back in onZoneStatusObtained with function id 1.
        mHomeControl.requestZoneStatus(1, true);
    }

    @SuppressWarnings("rawtypes")
    @Override
    public void onZoneStatusObtained(final int functionId, final ZoneStatus status) {
        // Ignores replies for any other function id.
        if (functionId != 1)
            return;

        dismissProgress();
        VolumeStatus volStatus;
        if (status != null) {
            volStatus = status.getVolumeStatus();
            if (volStatus != null) {
                mVolumeDisplay = volStatus.getDisplay();
                LogUtil.d("Display = " + mVolumeDisplay);
            }
        }
        updateViews();

        // Zone status is needed only once, so the control is released once the bar is set up.
        if (mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }
    }

    @SuppressWarnings("rawtypes")
    private void updateViews() {

        int max;

        max = mRendererInfo.getMaxVolume();
        // Here the bar is the input, so it is enabled; its range runs from 0 to the renderer's
        // maximum volume.
        mVolumeSeekbar.setEnabled(true);
        mVolumeSeekbar.setMax(max);

        mMaxVolumeList = mRendererInfo.getMaxVolumeSettingMap();

        // Without choices the bar is hidden, so the user cannot drag it into the snapping code.
        if (mMaxVolumeList == null) {
            LogUtil.w(">>>> MaxVolumeList is NULL .");
            mVolumeSeekbar.setVisibility(View.INVISIBLE);
            if (mButtonSet != null) {
                mButtonSet.setVisibility(View.INVISIBLE);
            }
            if (mButtonFocus != null) {
                mButtonFocus.setVisibility(View.INVISIBLE);
            }
            return;
        }

        final int numMaxVolume = mMaxVolumeList.size();
        final String from[] = { "_id", "_display_name" };
        Object row[];
        ElementTag tag = ElementTag.Absolute;

        // Relative labels when the zone shows relative volume or an amplifier is available,
        // otherwise absolute.
        if (mVolumeDisplay == VolumeStatus.DISPLAY_RELATIVE) {
            tag = ElementTag.Relative;
        } else if (mRendererInfo.isAvailableAmplifier()) {
            tag = ElementTag.Relative;
        }

        final int setMaxVolume[] = { android.R.id.text1 };

        mCursor = new MatrixCursor(from, numMaxVolume);
        DeviceZoneCapability.VolumeParam entry;
        for (int i = 0; i < numMaxVolume; i++) {
            row = new Object[2];
            entry = mMaxVolumeList.get(i);
            row[0] = i; // _id
            row[1] = entry.getValue(tag); // _display_name
            mCursor.addRow(row);
        }
        mAdapter = new SimpleCursorAdapter(getContext(),
                R.layout.home_sleeptimer_item, mCursor, new String[] { "_display_name" },
                setMaxVolume);

        // Stored maximum volume from SettingControl, checked against each entry's numeric value.
        int num = SettingControl.getInstance().getOtherSettings(mRendererInfo, SettingControl.MAX_VOLUME);
        String defalutendisp = mRendererInfo.getMaxVolumeDefault();
        // Find the current value in the list, falling back to the default entry.
        int s_val = 255;
        // An exact match keeps the stored value and ends the search; otherwise the last entry
        // whose Relative label equals the default string, ignoring case, supplies the value; with
        // neither, the bar gets 255, which the SeekBar clamps to its max.
        for (int i = 0; i < mMaxVolumeList.size(); i++) {
            entry = mMaxVolumeList.get(i);
            if (num == entry.getIntValue(ElementTag.Value, -1)) {
                s_val = num;
                break;
            }
            if (defalutendisp.equalsIgnoreCase(entry.getValue(ElementTag.Relative))) {
                s_val = entry.getIntValue(ElementTag.Value, num);
            }
        }
        num = s_val;

        mVolumeSeekbar.setProgress(num);
        // Fills the value text for the starting value; the returned text is not needed here.
        setDisplay(num);
        mSettingValue = num;

    }

    @Override
    public void onPaused() {
        super.onPaused();

        dismissProgress();

        // Releases the control if the status reply is still outstanding.
        if (mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }
    }

    @Override
    public CharSequence getTitleVariable() {

        // There is no variable for the specification.
        return null;
    }

    @Override
    public int getTitle() {
        return TITLEBAR_TITLE;
    }

    /**
     * Formats a volume: relative mode subtracts 80, so 86 becomes +6.0 dB and 74 becomes -6.0 dB;
     * absolute 86 becomes 86.0; 98 becomes the off text. Sets mValueText to this with a ': '
     * prefix, except for off, and returns it without the prefix; an unknown display mode yields
     * empty text.
     */
    private String setDisplay(int displayChange) {  
        String leftDisp = "";
        String rightDisp = "";
        if (displayChange == 98) {
            rightDisp = getContext().getResources().getString(R.string.wd_off);
            leftDisp = rightDisp;
        } else if (mVolumeDisplay == VolumeStatus.DISPLAY_RELATIVE) {
            int dispvol = displayChange - 80;
            String dispstr = String.valueOf(dispvol);
            if (dispvol > 0) {
                dispstr = "+" + dispstr;
            }
            rightDisp = dispstr + ".0" + " dB";
            leftDisp = ": " + rightDisp;
        } else if (mVolumeDisplay == VolumeStatus.DISPLAY_ABSOLUTE) {
            rightDisp = displayChange + ".0";
            leftDisp = ": " + rightDisp;
        }

        mValueText.setText(leftDisp);
        return rightDisp;
    }

    /**
     * Issues a maximum volume.
     *
     * @param index
     *            The maximum volume value.
     */
    private void setMaxVolume(int index) {
        // Nothing is sent while paused, so a release that comes after pausing is dropped.
        if (isPaused())
            return;

        SoundEffect.start(SoundEffect.CLICK);

        // Request that the settings.
        SettingControl settingControl = SettingControl.getInstance();
        
        // One-entry map, so only MAX_VOLUME is written for this renderer.
        Map<Integer, Integer> mapStatus = new HashMap<Integer, Integer>();
        mapStatus.put(Integer.valueOf(SettingControl.MAX_VOLUME), Integer.valueOf(index));
        settingControl.setOtherSettings(mRendererInfo, mapStatus);
        
    }

    /** The Right-To-Left Pain Notification. */
    public class RightToLeftPainNotify {

        /**
         * Set and cleared around each change notification in onProgressChanged; the listener
         * itself is called directly.
         */
        private AppSettings.RightToLeftPainListener mRightToLeftPainListener = null;

        public void setListener(AppSettings.RightToLeftPainListener listener) {
            mRightToLeftPainListener = listener;
        }

        public void removeListener() {
            mRightToLeftPainListener = null;
        }
    }

}
