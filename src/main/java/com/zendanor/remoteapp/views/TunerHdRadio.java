/*
 * Shows and drives an HD Radio tuner screen through a TunerHdRadioControl that refresh creates and
 * uninit or onPreViewRearrange releases. refresh requests the tuner status, sets up the band
 * buttons from the shortcut's capabilities and wires the ControlTuner listeners. Status callbacks
 * copy the received values into TunerInfo and close the progress indicator. A typed frequency is
 * sent by a Timer a few seconds after the band switch. The preset list is built off the UI thread
 * by PresetStationTask and shown in a PopupListDialog whose item click calls presetCall. Flags,
 * dialogs, a pending frequency and the task are kept across view rearrangement through SaveStates.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.TunerPresetHDRadioStationsArrayAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.TunerHdRadioControl;
import com.zendanor.remoteapp.service.TunerPreset;
import com.zendanor.remoteapp.service.TunerPresetList;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.PopupListDialog;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TunerHdRadio extends BaseTuner {

    /**
     * Splits preset frequencies into FM and AM in createPresetStationItems. A four-digit head
     * below 200 is read as the MHz integer part of an FM station. For example "0089" gives 89,
     * which is FM, while "1010" gives 1010, which is AM in kHz.
     */
    private static final int AM_FM_THRESHOLD_VALUE = 200;

    /**
     * These keys are written in onPreViewRearrange and read back under the same names in
     * onPostViewRearrange, so each pair must stay identical.
     */
    private static final String KEY_SAVE_FLAGASYNC = "Key_Save_HdRadio_FlagAsync";
    private static final String KEY_SAVE_ISSHOWLIST = "Key_Save_HdRadio_IsShowList";
    private static final String KEY_SAVE_ISPAUSE = "Key_Save_HdRadio_IsPaused";

    private static final String KEY_SAVE_FREQUENCY = "Key_Save_HdRadio_Frequency";
    private static final String KEY_SAVE_DIALOG = "Key_Save_HdRadio_Dialog";
    private static final String KEY_SAVE_PROGRESSDIALOG = "Key_Save_HdRadio_ProgressDialog";
    private static final String KEY_SAVE_PRESETSTATION_TASK = "Key_Save_HdRadio_PresetStationTask";

    private TunerInfo mInfoPanel;
    private Button mButtonLeft;
    private Button mButtonRight;
    private ControlTuner mControlTuner;
    private TunerHdRadioControl mTunerControl;
    private LayoutInflater mLayoutInflater;
    private TunerHostBusyDialog mTunerHostBusyDialog;

    private View mButtonStation;
    private View mButtonTune;

    /**
     * Set while a PresetStationTask is running so a second tap cannot start another task. Only the
     * task listener's onFinish and onCancelled clear it.
     */
    private volatile boolean mFlagAsync = false;
    /**
     * Blocks re-entry into the station-list branch of onClick until the task listener clears it.
     */
    private boolean mIsShowList = false;
    private PopupListDialog mDialog;
    private TransparentProgressDialog mProgress;
    private PresetStationTask mPresetStationTask = null;
    /**
     * Starts as true, so the first refresh shows the progress indicator until a status arrives.
     * onClick also ignores every tap while it is true.
     */
    private boolean mIsPaused = true;
    /**
     * Set in refresh when the renderer's model type is negative. In that case the up and down
     * buttons show a demo alert instead of tuning.
     */
    private boolean mIsDemo = false;

    /**
     * Holds the pending direct-frequency post. mFrequencystring holds the typed text until the
     * timer sends it, or until the text is saved for a rearrangement.
     */
    private Timer mTimer = null;
    private String mFrequencystring = null;
    private TunerFreqDirectErrorDialog mTunerFreqDirectErrorDialog = null;

    // TunerHDRadio ++++++++++
    private int mButtonLeftListener = 0;
    /**
     * Band ids that the AM and FM buttons pass to switchMode. They default to 0 and 1, and refresh
     * replaces them with determineButton's result (0 AM, 1 FM, 2 otherwise).
     */
    private int mButtonRightListener = 1;
    private String mLocalErrorValue = "";
    // TunerHDRadio ----------

    public TunerHdRadio(Context context) {
        super(context);
    }

    public TunerHdRadio(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TunerHdRadio(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onPaused() {
        super.onPaused();
        LogUtil.IN();

        // Releases the control and any running task or dialog. The next refresh must create them
        // again.
        uninit();

        // Marks the view paused so the next refresh shows progress until fresh status arrives.
        mIsPaused = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mButtonStation = findViewById(R.id.button_station);
        mButtonTune = findViewById(R.id.button_tune);
        mInfoPanel = (TunerInfo) findViewById(R.id.tuner_info);
        mButtonLeft = (Button) findViewById(R.id.button_am);
        mButtonRight = (Button) findViewById(R.id.button_fm);

        mButtonStation.setOnClickListener(this);
        // button_tune may be absent from the layout, so it is checked before use. button_station
        // is used without a check and must exist.
        if (mButtonTune != null) {
            mButtonTune.setOnClickListener(this);
        }

    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {

        super.refresh(dlnaManagerCommon);
        // Records whether the view was paused before this refresh. Progress is shown only in that
        // case, and onTunerHdRadioStatusObtained dismisses it.
        boolean isArrivedFreqStatus = mIsPaused;
        mIsPaused = false;

        String modelName = dlnaManagerCommon.getRenderer().getModelName();

            // The control is created once and reused across refreshes until uninit or
            // onPreViewRearrange sets it to null.
            if (mTunerControl == null) {
                mTunerControl = dlnaManagerCommon.createTunerHdRadioControl(this);
            }

        if (isArrivedFreqStatus) {
            showProgress();
        }
        mTunerControl.requestTunerHdRadioStatus();

        // Recreated on every refresh. onResultFrequencyDirectHdRadio can show it only after a
        // first refresh has set it.
        mTunerFreqDirectErrorDialog = new TunerFreqDirectErrorDialog(getContext(), getControlTuner(), R.style.AnimDialogBgDim);

        mIsDemo = dlnaManagerCommon.getRenderer().getModelType() < 0;

        // Only renderers reporting API version 200 or higher get band buttons and preset
        // visibility set from mTunerShortcut.
        if (dlnaManagerCommon.getRenderer().getApiVersion() >= 200) {

            if (mTunerShortcut != null) {

                // Defaults to FM (1). The loop leaves the id of the last listed band: ["AM","FM"]
                // ends at 1 and ["FM","AM"] ends at 0. The value is used only when band selection
                // is unavailable, to fix the single band on both the info panel and the control.
                int bandId = 1;
                List<String> band = mTunerShortcut.getBandList();

                for (String aband: band) {
                    LogUtil.d("band : " + aband);
                }

                    // set AM/DAB/FM button
                    for (String aband : band) {

                        LogUtil.d("band" + aband);

                        if(aband.equalsIgnoreCase("AM")) {
                            if (mButtonLeft != null) {
                                mButtonLeftListener = determineButton("AM", mButtonLeft);
                            }
                            bandId = 0;

                        } else if (aband.equalsIgnoreCase("DAB") || aband.equalsIgnoreCase("DA")) {
                            bandId = 2;

                        } else if (aband.equalsIgnoreCase("FM")) {
                            if (mButtonRight != null) {
                                mButtonRightListener = determineButton("FM", mButtonRight);
                            }
                            bandId = 1;

                        }

                    }

                    // With band selection the AM and FM buttons are shown. Otherwise they are
                    // hidden but keep their layout space (INVISIBLE), and the band is fixed.
                    if (mTunerShortcut.isAvailableSelectBand()) {

                        // button visible
                        if (mButtonLeft != null) {
                            mButtonLeft.setVisibility(View.VISIBLE);
                        }
                        if (mButtonRight != null) {
                            mButtonRight.setVisibility(View.VISIBLE);
                        }

                    } else {

                        // nothing visible
                        if (mButtonLeft != null) {
                            mButtonLeft.setVisibility(View.INVISIBLE);
                        }
                        if (mButtonRight != null) {
                            mButtonRight.setVisibility(View.INVISIBLE);
                        }

                        getTunerInfo().setTunerBand(bandId);
                        getControlTuner().setTunerBand(bandId);

                    }

                    if (!mTunerShortcut.hasTuneUpDown()) {
                        mTunerShortcut.hasSetTunerTuneUpDwon();
                    }

                    mTunerShortcut.hasPresetUpDown();

                    // The preset-list button is removed from layout (GONE) when the renderer
                    // cannot call presets.
                    if (mTunerShortcut.isAvailablePresetCall()) {
                        mButtonStation.setVisibility(View.VISIBLE);
                    } else {
                        mButtonStation.setVisibility(View.GONE);
                    }

                    if (mButtonTune != null) {
                        mButtonTune.setVisibility(View.VISIBLE);
                    }
            }
        } else {
            if (modelName != null) {
                if (modelName.equals("DNP-720") || modelName.equals("AVR-1912")
                        || modelName.equals("AVR-2112") || modelName.equals("AVR-2312")
                        || modelName.equals("AVR-3312") || modelName.equals("NR1602")
                        || modelName.equals("SR5006") || modelName.equals("SR6006")) {
                }
            }
        }

        // Enter stores the typed frequency, switches to the band chosen on the control, then
        // schedules frequencyDirect. The frequency is therefore posted only after the band switch
        // has had time to happen. Empty input does nothing.
        getControlTuner().setOnEnterClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                SoundEffect.start(SoundEffect.CLICK);
                String freqEdit = getControlTuner().getFreqString();
                LogUtil.i("入力周波数 =  " + freqEdit);

                if (freqEdit.equals(null) || freqEdit.equals("")) {
                } else {
                    mFrequencystring = freqEdit;

                    try {

                        if (mTunerControl != null) {
                            int band = getControlTuner().getBandSelect();
                            mTunerControl.switchMode(mZone, band);
                            scheduleFrequencyDirect();
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });

        /**
         * +
         */
        getControlTuner().setOnTuneUpClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mTunerControl == null) {
                    return;
                }
                SoundEffect.start(SoundEffect.CLICK);
                mTunerControl.hdTuning(mZone, 0, false);
            }
        });

        /**
         * -
         */
        getControlTuner().setOnTuneDownClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (mTunerControl == null) {
                    return;
                }
                SoundEffect.start(SoundEffect.CLICK);
                mTunerControl.hdTuning(mZone, 1, false);
            }
        });

        /**
         * +(Circular Seekbar)
         */
        getControlTuner().setOnTuneUpClickListenerFromCircularSeekbar(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mTunerControl == null) {
                            return;
                        }
                        SoundEffect.start(SoundEffect.CLICK);
                        mTunerControl.hdTuning(mZone, 0, false);
                    }
                });

        /**
         * -(Circular Seekbar)
         */
        getControlTuner().setOnTuneDownClickListenerFromCircularSeekbar(
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (mTunerControl == null) {
                            return;
                        }
                        SoundEffect.start(SoundEffect.CLICK);
                        mTunerControl.hdTuning(mZone, 1, false);
                    }
                });

        /**
         * AM
         */
        getControlTuner().setOnBandAmClickListener(new OnClickListener() {
            // Switches to AM (0), shows progress until the next status callback, and redraws the
            // control with the band and the frequency already held in TunerInfo.
            @Override
            public void onClick(View v) {

                if (mTunerControl == null) {
                    return;
                }
                SoundEffect.start(SoundEffect.CLICK);

                showProgress();

                int band = 0;
                mTunerControl.switchMode(mZone, band);

                getControlTuner().setTunerBand(band);
                getControlTuner().setTunerFreq(mTunerInfo.getFrequency());
            }
        });

        /**
         * FM
         */
        getControlTuner().setOnBandFmClickListener(new OnClickListener() {
            // Same steps as the AM listener, with band 1 (FM).
            @Override
            public void onClick(View v) {

                if (mTunerControl == null) {
                    return;
                }
                SoundEffect.start(SoundEffect.CLICK);

                showProgress();

                int band = 1;
                mTunerControl.switchMode(mZone, band);

                getControlTuner().setTunerBand(band);
                getControlTuner().setTunerFreq(mTunerInfo.getFrequency());
            }
        });

        // A frequency restored by onPostViewRearrange is scheduled again here, so an entry made
        // before a rearrangement is still sent.
        if (mFrequencystring != null) {
            scheduleFrequencyDirect();
        }
        new TunerHostBusyDialog(getContext(), R.style.AnimDialogBgDim);
    }

    /**
     * Cancels any earlier timer so only the latest entry is posted. After 3000 ms it sends the
     * frequency on the Timer's thread.
     */
    private void scheduleFrequencyDirect() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
    showProgress();
    mTimer = new Timer();
    LogUtil.i("Timer  Start!");
    mTimer.schedule(new TimerTask() {
        @Override
        public void run() {
            mTimer = null;
            // Reads the control into a local once, because uninit may set the field to null
            // between the check and the call. If the control is gone the frequency is kept and
            // only the progress is dismissed.
            TunerHdRadioControl tunerControl = mTunerControl;
            if (tunerControl != null) {

                tunerControl.frequencyDirect(mZone, mFrequencystring);
                LogUtil.i("FrequencyDirect  POST!");
                mFrequencystring = null;
            }
            dismissProgress();
        }
    }, 3000);
}

    @Override
    public void onClick(View v) {
        // Taps arriving while paused are dropped before the base class sees them.
        if (mIsPaused) {
            return;
        }

        super.onClick(v);
        SoundEffect.start(SoundEffect.CLICK);
        int zone = mZone;

        if (mTunerControl == null) {
            return;
        }

        int id = v.getId();
        // The AM and FM buttons send the band ids chosen by determineButton in refresh. The
        // progress stays up until a status callback.
        if (id == R.id.button_am) {

            showProgress();

            mTunerControl.switchMode(zone, mButtonLeftListener);

        } else if (id == R.id.button_fm) {

            showProgress();

            mTunerControl.switchMode(zone, mButtonRightListener);

        } else if (id == R.id.button_minus) {

            // presetChannel uses 1 for the minus button and 0 for the plus button.
            mTunerControl.presetChannel(zone, 1);

        } else if (id == R.id.button_plus) {

            mTunerControl.presetChannel(zone, 0);

        } else if (id == R.id.button_down) {

            // The demo renderer gets an alert. Otherwise the tuning code depends on
            // hasSetTunerTuneUpDwon: down sends 3 or 1, and up sends 2 or 0.
            if (mIsDemo) {

                DialogManager dialogManager = new DialogManager(getContext());
                dialogManager.createAlertDialog(DialogManager.Alert.ALERT_DEMO, null);
                dialogManager.show();

            } else {
                if (mTunerShortcut.hasSetTunerTuneUpDwon()) {

                    mTunerControl.tuning(zone, 3);

                } else {

                    mTunerControl.tuning(zone, 1);
                }
            }

        } else if (id == R.id.button_up) {

            if (mIsDemo) {
                DialogManager dialogManager = new DialogManager(getContext());
                dialogManager.createAlertDialog(DialogManager.Alert.ALERT_DEMO, null);
                dialogManager.show();
            } else {

                if (mTunerShortcut.hasSetTunerTuneUpDwon()) {

                    mTunerControl.tuning(zone, 2);

                } else {

                    mTunerControl.tuning(zone, 0);
                }
            }

        } else if (id == R.id.button_station) {
            // mIsShowList stops repeated taps. The dialog is created once and reused, and a task
            // starts only when none is running. Both flags are cleared by the task listener.
            if (mIsShowList) {
                return;
            }
            mIsShowList = true;

            if (mDialog == null) {
                int popupLayoutId = R.layout.list_popup;

                mDialog = new PopupListDialog(this.getContext(), R.style.AnimDialog,
                        popupLayoutId);
                mDialog.setValiableSizeTitle(true);
                mDialog.setTitle(R.string.wd_sentence_44);
            }

            if (!mFlagAsync) {
                mFlagAsync = true;
                mPresetStationTask = new PresetStationTask(this.getContext(), mDlnaManagerCommon);
                mPresetStationTask.setListener(new PresetStationTaskListener());
                mPresetStationTask.execute((Void) null);
            }

        }
    }

    /**
     * Binds the item click of the current dialog. A click calls presetCall with the row's table id
     * and then closes the list. It must run again after a dialog is restored, so clicks reach this
     * instance.
     */
    private void setPresetStationDialogListeners() {
        if (this.mDialog == null) {
            return;
        }

        this.mDialog.setListItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                SoundEffect.start(SoundEffect.CLICK);
                PresetStationsItem rootItem = (PresetStationsItem) adapterView.getItemAtPosition(position);
                String table = rootItem.getTable();
                mTunerControl.presetCall(mZone, table);
                mDialog.dismiss();
            }
        });
    }

    @Override
    void uninit() {

            // Cancelling a running task triggers its onCancelled. That releases the task's own
            // control and resets mFlagAsync and mIsShowList through the listener.
            if (mPresetStationTask != null && mPresetStationTask.getStatus() != AsyncTask.Status.FINISHED) {
                mPresetStationTask.cancel(true);
                mPresetStationTask = null;
            }

        dismissProgress();

        if ((mDialog != null) && mDialog.isShowing()) {
            mDialog.dismiss();
        }

        // The control is released last among this view's resources, before the base class cleans
        // up.
        if (mTunerControl != null) {
            mTunerControl.unInit();
            mTunerControl = null;
        }

        super.uninit();
    }

    @Override
    public void onTunerHdRadioStatusObtained(TunerHdRadioStatus status) {
        LogUtil.d("onTunerStatusObtained");

        TunerInfo tunerInfo = getTunerInfo();
        ControlTuner tunerControl = tunerInfo.getControlTuner();

        tunerControl = this.getControlTuner();

        tunerInfo.setTunerFreq(status.getFrequency());
        tunerInfo.setTunerBand(status.getBand());
        tunerInfo.getControlTuner().setBandSelect(status.getBand());
        tunerInfo.setPresetNo(status.getPresetNo());
        tunerInfo.setPresetName(status.getPresetName());
        tunerInfo.setTunerStationNameSh(status.getStationNameSh());
        tunerInfo.setTunerFreqblock("");
        tunerInfo.setTunerTuneMode(status.getTunerMode());

        tunerControl.refreshControlTuneViewStatus();

        dismissProgress();
    }

    @Override
    public void onRendererConnectionChanged(final boolean isConnected) {
        // After a reconnect, status is requested again behind a progress indicator.
        if (isConnected && mTunerControl != null) {
            showProgress();
            mTunerControl.requestTunerHdRadioStatus();
        }
    }

    @Override
    public void onResultFrequencyDirectHdRadio(boolean isSucceeded, int errorCode, String message) {
        // A failed direct-frequency request shows the error dialog, unless it is already showing.
        if (!isSucceeded) {
            if (mTunerFreqDirectErrorDialog != null && !mTunerFreqDirectErrorDialog.isShowing()) {
                mTunerFreqDirectErrorDialog.show();
            }
        }
    }

    @Override
    public void onDRCStatusObtained(DABSettingStatus status) {}

    @Override
    public void onStationOrderStatusObtained(DABSettingStatus status) {}

    /**
     * Sets the button label and returns the band id. refresh only passes "AM" or "FM", so the DAB
     * branch is a fallback for any other text.
     */
    private int determineButton(String band, Button button) {

        if(band.equalsIgnoreCase("AM")) {
            button.setText(R.string.wd_am);
            return 0;
        }
        else if (band.equalsIgnoreCase("FM")) {
            button.setText(R.string.wd_fm);
            return 1;
        }
        else {
            button.setText(R.string.wd_dab);
            return 2;
        }
    }

    @Override
    public void onPreViewRearrange(SaveStates saveState) {
        super.onPreViewRearrange(saveState);

        // The control is released because refresh creates a new one after the rearrangement.
        if (mTunerControl != null) {
            mTunerControl.unInit();
            mTunerControl = null;
        }

        saveState.save(this, KEY_SAVE_ISPAUSE, mIsPaused);
        saveState.save(this, KEY_SAVE_ISSHOWLIST, mIsShowList);
        saveState.save(this, KEY_SAVE_FLAGASYNC, mFlagAsync);

        // Only a frequency still waiting on the timer is saved. Its timer is cancelled so it
        // cannot fire on the old view.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;

            saveState.save(this, KEY_SAVE_FREQUENCY, mFrequencystring);
            mFrequencystring = null;
        }

        // Dialogs and the running task are saved as objects, so a list or progress that is open
        // survives the rearrangement.
        saveState.save(this, KEY_SAVE_DIALOG, mDialog);
        saveState.save(this, KEY_SAVE_PROGRESSDIALOG, mProgress);
        saveState.save(this, KEY_SAVE_PRESETSTATION_TASK, mPresetStationTask);
    }

    @Override
    public void onPostViewRearrange(SaveStates saveState) {
        super.onPostViewRearrange(saveState);

        mIsPaused = saveState.getBoolValue(this, KEY_SAVE_ISPAUSE, mIsPaused);
        mIsShowList = saveState.getBoolValue(this, KEY_SAVE_ISSHOWLIST, mIsShowList);
        mFlagAsync = saveState.getBoolValue(this, KEY_SAVE_FLAGASYNC, mFlagAsync);

        mFrequencystring = saveState.getStringValue(this, KEY_SAVE_FREQUENCY);

        // The restored dialog and task still point at listeners of the old instance, so both are
        // bound to this one again.
        mDialog = (PopupListDialog) saveState.getClassValue(this, KEY_SAVE_DIALOG, PopupListDialog.class);
        setPresetStationDialogListeners();

        mProgress = (TransparentProgressDialog) saveState.getClassValue(this, KEY_SAVE_PROGRESSDIALOG,
                TransparentProgressDialog.class);

        mPresetStationTask = (PresetStationTask) saveState.getClassValue(this, KEY_SAVE_PRESETSTATION_TASK,
                PresetStationTask.class);
        if (mPresetStationTask != null) {
            mPresetStationTask.setListener(new PresetStationTaskListener());
        }

    }

    @Override
    public void onErrorOccured(String errorString) {
        if (errorString != null && getControlTuner() != null) {
            getControlTuner().showErrorOccuredDialog(errorString);
        }
    }

    /**
     * Connects PresetStationTask to this view. It shows a blocking progress indicator while the
     * task runs and always clears the task flags when the task ends.
     */
    private class PresetStationTaskListener implements PresetStationTask.onListener {
        @Override
        public void onStart() {
            mProgress = new TransparentProgressDialog(TunerHdRadio.this.getContext());
            mProgress.setCancelable(false);
            mProgress.show();
        }

        @Override
        public void onFinish(List<PresetStationsItem> presetStationItemList) {
            // A null list, produced when a preset has no parameter, shows nothing. The progress is
            // still closed and the flags reset.
            if (presetStationItemList != null) {
                TunerPresetHDRadioStationsArrayAdapter adapter
                    = new TunerPresetHDRadioStationsArrayAdapter(
                        TunerHdRadio.this.getContext(), mTunerInfo, presetStationItemList);
                mDialog.setArrayAdapter(adapter);
                setPresetStationDialogListeners();
                mDialog.show(CommonDialog.ShowSide.RIGHT);
            }

            mProgress.dismiss();
            mFlagAsync = false;
            mIsShowList = false;
        }

        @Override
        public void onCancelled() {
            LogUtil.IN();
            if (mProgress != null && mProgress.isShowing()) {
                mProgress.dismiss();
                mProgress = null;
            }

            mFlagAsync = false;
            mIsShowList = false;
        }
    }

    /**
     * Loads the preset list in the background with a separate control created without a listener.
     * The task releases that control as soon as the list is fetched, or in onCancelled if it never
     * ran.
     */
    private static class PresetStationTask extends AsyncTask<Void, Void, List<PresetStationsItem>> {

        interface onListener {
            void onStart();
            void onFinish(List<PresetStationsItem> presetStationItemList);
            void onCancelled();
        }

        private Context mContext;

        private DlnaManagerCommon mDlnaManagerCommon;

        private TunerHdRadioControl mTunerControl;

        private onListener mListener;

        PresetStationTask(Context context, DlnaManagerCommon common) {
            mContext = context;

            mDlnaManagerCommon = common;

                // use TunerControl only while processing
                mTunerControl = mDlnaManagerCommon.createTunerHdRadioControl(null);

        }

        public void setListener(onListener listener) {
            mListener = listener;
        }

        @Override
        protected void onPreExecute() {
            if (mListener != null) {
                mListener.onStart();
            }
        }

        @Override
        protected List<PresetStationsItem> doInBackground(Void... params) {
            return createPresetStationItems();
        }

        /**
         * Runs on the background thread. It fetches the presets, releases the control at once, and
         * skips presets whose table is "OFF" or that are marked skip.
         */
        private List<PresetStationsItem> createPresetStationItems() {

            TunerPresetList presetList = mTunerControl.getTunerPresetList();
            mTunerControl.unInit();
            mTunerControl = null;

            List<PresetStationsItem> listItems = new ArrayList<PresetStationsItem>();

            if (presetList != null) {
                int presetSize = presetList.getSize();

                for (int i = 0; i < presetSize; i++) {
                    TunerPreset preset = presetList.getTunerPreset(i);

                    if (preset.getTable().equalsIgnoreCase("OFF") || preset.getSkip()) {
                        continue;
                    }

                    String freqencyWithMode = preset.getParam();
                    String freqencyString ;

                    if (freqencyWithMode == null) {
                        LogUtil.w("param == null");
                        // One preset without a parameter makes the whole result null, not just
                        // that entry.
                        return null;
                    }

                    String stationName = preset.getName();
                    String band = null;

                    if (!freqencyWithMode.equals("")) {
                        // The parameter holds a nine-character label followed by six frequency
                        // digits. freq1 is the first four digits and freq2 the last two. For
                        // "008990", freq1 is 89, which is below 200, so the text is "   89.90MHz".
                        // For "101000", freq1 is 1010, so the text is "   1010kHz".
                        String freqency = freqencyWithMode.substring(9, 15);

                        String freq1 = freqency.substring(freqency.length() - 6, freqency.length() - 2);
                        String freq2 = freqency.substring(freqency.length() - 2);

                        freqencyString = freqencyWithMode.substring(0, 9);
                        freqencyString = freqencyString.trim();
                        if (Integer.valueOf(freq1) < AM_FM_THRESHOLD_VALUE) {
                            band = mContext.getString(R.string.wd_fm);
                            freqency = String.format("%5d.%02dMHz", Integer.valueOf(freq1), Integer.valueOf(freq2));
                        } else {
                            band = mContext.getString(R.string.wd_am);
                            freqency = String.format("%7dkHz", Integer.valueOf(freq1));
                        }
                        // The label falls back first to the station name, then to the trimmed
                        // frequency text when both label and name are blank.
                        if (freqencyString.trim().equals("")) {
                            if (!stationName.trim().equals("")) {
                                freqencyString = stationName;
                            } else {
                                freqencyString = freqency.trim();
                            }
                        }
                    } else {
                        // An empty parameter gives an item with a null label and a null band.
                        freqencyString = null;
                    }

                    PresetStationsItem item = new PresetStationsItem(preset.getTable(), band, freqencyString);
                    listItems.add(item);
                }
            }

            return listItems;
        }

        @Override
        protected void onPostExecute(List<PresetStationsItem> presetStationItemList) {
            if (mListener != null) {
                mListener.onFinish(presetStationItemList);
            }
        }

        @Override
        protected void onCancelled() {
            if (mTunerControl != null) {
                mTunerControl.unInit();
                mTunerControl = null;
            }
            if (mListener != null) {
                mListener.onCancelled();
            }
        }
    }
}
