/*
 * Shows the renderer's maximum-volume choices as a single-choice list and sends the one the user
 * taps. initialize asks HomeControl for zone status under function id 1. onZoneStatusObtained
 * takes the volume display mode from the reply, builds the list in updateViews and then releases
 * the control. The labels come from RendererInfo and the current value from SettingControl. A tap
 * writes the new value through setMaxVolume and passes a formatted label to the listener held by
 * AppSettings.InstanceHolder.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.database.MatrixCursor;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.SimpleCursorAdapter;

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
public class MaxVolumeSettings extends Setup.SetupViewBase {

    /** TitleBar Title */
    private final static int TITLEBAR_TITLE = R.string.wd_max_volume;

    /**
     * Choices loaded from RendererInfo in updateViews; a list index here equals the cursor row _id
     * and the ListView position, which the click handler relies on.
     */
    private List<DeviceZoneCapability.VolumeParam> mMaxVolumeList = null;

    /**
     * Value last chosen, in the form stored as an entry's ElementTag.Value.
     */
    private int mSettingValue;
    private ImageView mButtonFocus;
    private Button mButtonSet;
    private ListView mListView;

    private SeekBar mVolumeSeekbar;

    private RendererInfo mRendererInfo = null;
    private MatrixCursor mCursor;
    private SimpleCursorAdapter mAdapter;

    private HomeControl mHomeControl;
    /**
     * Volume display mode from the zone status; it picks the label tag and the label format sent
     * on a tap, and stays 0 when the status or its volume part is missing.
     */
    private int mVolumeDisplay = 0;

    public MaxVolumeSettings(Context context) {
        super(context);
    }

    public MaxVolumeSettings(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("rawtypes")
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mVolumeSeekbar = (SeekBar) findViewById(R.id.settings_maxvolume_volumecontrol);

    }

    @Override
    public void initialize(Object data) {
        mRendererInfo = getRendererInfo();
        showProgress();
        // Get new zone status.
        mHomeControl = getHomeControl(this);
        // The reply arrives in onZoneStatusObtained tagged with the same function id 1.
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

        // Status is needed only once, so the control is released after the views are built;
        // onPaused does the same if the reply never came.
        if (mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }
    }

    @SuppressWarnings("rawtypes")
    private void updateViews() {

        int max;
        ElementTag tag = ElementTag.Absolute;

        max = mRendererInfo.getMaxVolume();
        // The bar only mirrors the chosen value here; the list is the input.
        mVolumeSeekbar.setEnabled(false);
        mVolumeSeekbar.setMax(max);

        mMaxVolumeList = mRendererInfo.getMaxVolumeSettingMap();

        // Without choices there is nothing to pick, so the volume controls are hidden and no list
        // is built.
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

        final int setMaxVolume[] = { android.R.id.text1 };

        // Labels use the Relative text when the zone shows relative volume or an amplifier is
        // available, otherwise the Absolute text.
        if (mVolumeDisplay == VolumeStatus.DISPLAY_RELATIVE) {
            tag = ElementTag.Relative;
        } else if (mRendererInfo.isAvailableAmplifier()) {
            tag = ElementTag.Relative;
        }
        // One row per choice: _id is the list position and _display_name is the label chosen
        // above.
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

        mListView = (ListView) findViewById(R.id.settings_maxvolume_chooser_list);
        mListView.setAdapter(mAdapter);
        mListView.setScrollingCacheEnabled(true);

        // Current stored maximum volume, compared below against each entry's numeric value.
        int num = SettingControl.getInstance().getOtherSettings(mRendererInfo, SettingControl.MAX_VOLUME);

        String defalutendisp = mRendererInfo.getMaxVolumeDefault();
        // Find the current value in the list, falling back to the default entry.
        int item_select = 0;
        // An exact match on the stored value wins and stops the search; otherwise the last entry
        // whose Relative label equals the default string, ignoring case, is used; with neither,
        // the value stays 255 and row 0 is checked.
        int s_val = 255;
        for (int i = 0; i < mMaxVolumeList.size(); i++) {
            entry = mMaxVolumeList.get(i);
            if (num == entry.getIntValue(ElementTag.Value, -1)) {
                s_val = num;
                item_select = i;
                break;
            }
            if (defalutendisp.equalsIgnoreCase(entry.getValue(ElementTag.Relative))) {
                s_val = entry.getIntValue(ElementTag.Value, num);
                item_select = i;
            }
        }
        num = s_val;

        // Marks the current choice in the list and moves the disabled bar to the same value.
        mListView.setItemChecked(item_select, true);
        mVolumeSeekbar.setProgress(num);
        mSettingValue = num;

        // Register the event listener.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapter, View view, int position,
                    long id) {
                SoundEffect.start(SoundEffect.CLICK);

                // Position indexes mMaxVolumeList directly because rows were added in list order;
                // an entry with no value reads as 0.
                DeviceZoneCapability.VolumeParam entry = mMaxVolumeList.get(position);
                int val = entry.getIntValue(ElementTag.Value, 0);

                mVolumeSeekbar.setProgress(val);
                mSettingValue = val;

                // Sends the value on every tap, even when it equals the current one.
                setMaxVolume(mSettingValue);

                RightToLeftPainNotify rightToLeftPainNotify;
                rightToLeftPainNotify = new RightToLeftPainNotify();
                AppSettings.RightToLeftPainListener rightToLeftPainListener = AppSettings.InstanceHolder
                        .getRightToLeftPainListener();
                rightToLeftPainNotify.setListener(rightToLeftPainListener);
                String ct_val = String.valueOf(mSettingValue);
                String disp = "";
                // Builds the listener label: 98 gives the off text; relative mode subtracts 80 and
                // appends dB, so 86 gives +6.0 dB and 74 gives -6.0 dB; absolute mode gives 86.0;
                // any other display mode leaves it empty.
                if (ct_val.equalsIgnoreCase("98")) {
                    disp = (String) getContext().getResources().getText(R.string.wd_off);
                }
                else if (mVolumeDisplay == VolumeStatus.DISPLAY_RELATIVE) {
                    int dispvol = Integer.parseInt(ct_val) - 80;
                    String dispstr = String.valueOf(dispvol);
                    if (dispvol > 0) {
                        dispstr = "+" + dispstr;
                    }
                    disp = dispstr + ".0" + " dB";
                }
                else if (mVolumeDisplay == VolumeStatus.DISPLAY_ABSOLUTE) {
                    disp = ct_val + ".0";
                }
                // The listener is called directly; the notify object only holds and then drops the
                // same reference.
                rightToLeftPainListener.onMaxVolumeChanged(disp);
                rightToLeftPainNotify.removeListener();

            }
        });
    }

    @Override
    public void onPaused() {
        super.onPaused();

        // Closes the progress view and releases the control if the zone status request is still
        // outstanding.
        dismissProgress();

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
     * Issues a maximum volume.
     *
     * @param index
     *            The maximum volume value.
     */
    private void setMaxVolume(int index) {
        // Nothing is sent while the view is paused.
        if (isPaused())
            return;

        SoundEffect.start(SoundEffect.CLICK);

        // Request that the settings.
        SettingControl settingControl = SettingControl.getInstance();
        
        // A one-entry map keyed by MAX_VOLUME, so only this setting is written for the renderer.
        Map<Integer, Integer> mapStatus = new HashMap<Integer, Integer>();
        mapStatus.put(Integer.valueOf(SettingControl.MAX_VOLUME), Integer.valueOf(index));
        settingControl.setOtherSettings(mRendererInfo, mapStatus);
        
    }

    /** The Right-To-Left Pain Notification. */
    public class RightToLeftPainNotify {

        /**
         * Holds the listener between setListener and removeListener; the click handler sets it,
         * calls the listener itself, then clears it.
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
