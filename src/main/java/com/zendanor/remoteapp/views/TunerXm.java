/*
 * A tuner control view whose buttons send preset, tuning, frequency-direct and preset-call
 * commands through a TunerXmControl for the current zone. On refresh it creates that control,
 * unpauses the view and shows or hides the tuning, preset and station-list sections according to
 * the renderer API version and the shortcut capabilities. The station button starts a background
 * task that reads the preset list through its own control and fills a popup list dialog. While it
 * runs, a progress dialog is shown. The flags, dialogs and task are saved and restored around a
 * view rearrangement, and pausing cancels the task.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.TunerPresetXMStationsArrayAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.TunerPreset;
import com.zendanor.remoteapp.service.TunerPresetList;
import com.zendanor.remoteapp.service.TunerXmControl;
import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.service.status.TunerXmStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.PopupListDialog;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class TunerXm extends BaseTuner {

    private TunerXmControl mTunerControl;
    /**
     * Set while a preset-list task is in flight so a second station click cannot start another;
     * cleared only by the task listener's finish or cancel callback.
     */
    private volatile boolean mFlagAsync = false;
    private boolean mIsShowList = false;
    /**
     * Starts true, so every click is ignored until refresh() has run; onPaused() sets it again.
     */
    private boolean mIsPaused = true;
    /**
     * Keys under which onPreViewRearrange() stores state and onPostViewRearrange() reads it back;
     * each key is paired with one field.
     */
    private static final String KEY_SAVE_ISPAUSE = "Key_Save_TunerSirius_IsPaused";
    private static final String KEY_SAVE_DIALOG = "Key_Save_TunerSirius_Dialog";
    private static final String KEY_SAVE_PROGRESSDIALOG =
            "Key_Save_TunerSirius_ProgressDialog";
    private static final String KEY_SAVE_ISSHOWLIST = "Key_Save_TunerSirius_IsShowList";
    private static final String KEY_SAVE_FLAGASYNC = "Key_Save_TunerSirius_FlagAsync";
    private static final String KEY_SAVE_PRESETSTATION_TASK =
            "Key_Save_TunerSirius_PresetStationTask";
    /**
     * Decoded preset frequencies below this value are shown in MHz; the rest are shown in kHz.
     */
    private static final int AM_FM_THRESHOLD_VALUE = 200;
    private ImageButton mButtonMinus;
    private ImageButton mButtonPlus;
    private Button mButtonStation;
    private ImageButton mButtonDown;
    private ImageButton mButtonUp;
    private PopupListDialog mDialog;
    private TransparentProgressDialog mProgress;
    /**
     * Held so onPaused() can cancel it and the rearrange hooks can carry it across; set to null on
     * pause.
     */
    private PresetStationTask mPresetStationTask = null;

    /** Dividing lines (horizontal lines) **/
    private View mTunePartition;
    private View mTuneButtons;
    private View mTuneText;
    private View mPresetPartition;
    private View mPresetButtons;
    private View mPresetText;

    /**
     * Reads the preset list off the UI thread and turns it into dialog rows; results and lifecycle
     * events reach the view only through the listener.
     */
    private static class PresetStationTask extends
        AsyncTask<Void, Void, List<PresetStationsItem>> {

        private TunerXmControl mTunerControl;
        private onListener mListener;
        private DlnaManagerCommon mDlnaManagerCommon;

        /**
         * Callbacks run on the UI thread: onStart before the work, then exactly one of onFinish or
         * onCancelled.
         */
        interface onListener {
            void onStart();

            void onFinish(List<PresetStationsItem> items);

            void onCancelled();
        }

        /**
         * Creates a control of its own with no listener, kept separate from the view's control, so
         * the background read does not share the view's instance.
         */
        PresetStationTask(DlnaManagerCommon dlnaManagerCommon) {
            mDlnaManagerCommon = dlnaManagerCommon;
            mTunerControl = mDlnaManagerCommon.createTunerXmControl(null);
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
        protected List<PresetStationsItem> doInBackground(Void... value) {
            return createPresetStationItems();
        }

        /**
         * Returns null, not an empty list, when any included preset has a null param; onFinish
         * then skips the dialog but still clears the progress and the flags.
         */
        private List<PresetStationsItem> createPresetStationItems() {
            TunerPresetList list = mTunerControl.getTunerPresetList();
            // The control is released and nulled as soon as the list is read, so onCancelled()
            // will not release it a second time.
            mTunerControl.unInit();
            mTunerControl = null;

            List<PresetStationsItem> items = new ArrayList<PresetStationsItem>();
            if (list != null) {
                int count = list.getSize();
                TunerPreset preset = null;
                String info = null;
                String param = null;
                String megaHz = null;
                String decimalPoint = null;
                int freqMegaHz = 0;
                for (int i = 0; i < count; i++) {
                    preset = list.getTunerPreset(i);
                    // Presets whose table is "OFF" (any letter case) or that are marked skip
                    // produce no row.
                    if (!preset.getTable().equalsIgnoreCase("OFF") && !preset.getSkip()) {
                        info = null;
                        param = preset.getParam();
                        if (null == param) {
                            LogUtil.w("param == null");
                            return null;
                        }
                        // An empty param keeps info null, so the row is added with no frequency
                        // text.
                        if (!param.equals("")) {
                            // Requires param to be at least 15 characters, with characters 9 to 14
                            // being digits; the six-character slice holds four frequency digits
                            // followed by two decimal digits.
                            info = param.substring(0, 9).trim();
                            param = param.substring(9, 15);

                            // With a six-character slice, length-6 and length-2 give indices 0 and
                            // 4. For example, "008750" splits into "0087" and "50", giving 87.
                            megaHz = param.substring(param.length() - 6, param.length() - 2);
                            decimalPoint = param.substring(param.length() - 2);
                            freqMegaHz = Integer.valueOf(megaHz);

                            // 87 is below 200, so it is formatted as "   87.50MHz". A slice
                            // "123400" gives 1234, which is formatted as "   1234kHz" with the
                            // decimal digits dropped.
                            if (freqMegaHz < AM_FM_THRESHOLD_VALUE) {
                                info = String.format("%5d.%02dMHz", freqMegaHz, Integer.valueOf(decimalPoint));
                            } else {
                                info = String.format("%7dkHz", freqMegaHz);
                            }
                        }
                        // The table value is kept on the item; it is later passed to presetCall()
                        // as the key when the row is chosen.
                        items.add(new PresetStationsItem(preset.getTable(), "", info));
                    }
                }
            }
            return items;
        }

        @Override
        protected void onPostExecute(List<PresetStationsItem> result) {
            if (mListener != null) {
                mListener.onFinish(result);
            }
        }

        /**
         * Releases the control only when cancellation came before createPresetStationItems()
         * nulled it, then lets the listener reset the view's flags.
         */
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

    public TunerXm(Context context) {
        super(context);
    }

    public TunerXm(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TunerXm(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Cancelling an unfinished task leads to its onCancelled, which dismisses the progress dialog
     * and clears mFlagAsync and mIsShowList. The field is nulled at once, so a later station click
     * builds a fresh task.
     */
    @Override
    public void onPaused() {
        super.onPaused();
        LogUtil.IN();
        mIsPaused = true;
        if((mPresetStationTask != null) &&
            (mPresetStationTask.getStatus() != AsyncTask.Status.FINISHED)) {
            mPresetStationTask.cancel(true);
            mPresetStationTask = null;
        }
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }

    }

    /**
     * All five buttons route to onClick() below, which tells them apart by view id.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mButtonMinus = (ImageButton)findViewById( R.id.button_minus);
        mButtonPlus = (ImageButton)findViewById( R.id.button_plus);
        mButtonStation =  (Button)findViewById( R.id.button_station);
        mButtonDown = (ImageButton)findViewById( R.id.button_down);
        mButtonUp = (ImageButton)findViewById( R.id.button_up);
        mButtonMinus.setOnClickListener( this);
        mButtonPlus.setOnClickListener( this);
        mButtonStation.setOnClickListener( this);
        mButtonDown.setOnClickListener( this);
        mButtonUp.setOnClickListener( this);

        mTunePartition = findViewById( R.id.partition_tune);
        mTuneButtons = findViewById( R.id.layout_tuning);
        mTuneText = findViewById( R.id.text_tuner_control);
        mPresetPartition = findViewById( R.id.partition_preset);
        mPresetButtons = findViewById( R.id.layout_preset);
        mPresetText = findViewById( R.id.text_tuner_preset);
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        super.refresh(dlnaManagerCommon);
        // Clearing the pause flag here is what lets onClick() act on buttons.
        mIsPaused = false;
        // The control is created only when absent; uninit() and onPreViewRearrange() null it, so
        // the next refresh makes a new one bound to this view as listener.
        if(mTunerControl == null){
            mTunerControl = dlnaManagerCommon.createTunerXmControl(this);
        }

        // Band buttons of the frequency-direct dialog are always hidden. The section visibility
        // below changes only for API version 200 or higher; older renderers keep the inflated
        // layout.
        getTunerInfo().getTunerFreqDirectDialog().setBandButtonVisiblety(
                View.INVISIBLE, View.INVISIBLE);
        /* API Ver.200 */
        if (dlnaManagerCommon.getRenderer().getApiVersion() >= 200) {
            // Without shortcut data only the tuning section is hidden; the preset section and
            // station button keep their current visibility.
            if (mTunerShortcut != null) {

                /* Tune Up & Down */
                if (mTunerShortcut.hasTuneUpDown() || mTunerShortcut.hasSetTunerTuneUpDwon()) {
                    /** Dividing line (Tuner Control) **/
                    mTunePartition.setVisibility( View.VISIBLE);
                    mTuneButtons.setVisibility( View.VISIBLE);
                    mTuneText.setVisibility( View.VISIBLE);
                } else {
                    /** Dividing line (Tuner Control) **/
                    mTunePartition.setVisibility( View.INVISIBLE);
                    mTuneButtons.setVisibility( View.INVISIBLE);
                    mTuneText.setVisibility( View.INVISIBLE);
                }

                /* Preset Up & Down */
                if (mTunerShortcut.hasPresetUpDown()) {
                    mPresetButtons.setVisibility( View.VISIBLE);
                    mPresetText.setVisibility( View.VISIBLE);
                    /** Dividing line (Preset) **/
                    mPresetPartition.setVisibility( View.VISIBLE);
                } else {
                    mPresetButtons.setVisibility( View.INVISIBLE);
                    mPresetText.setVisibility( View.INVISIBLE);
                    /** Dividing line (Preset) **/
                    mPresetPartition.setVisibility( View.INVISIBLE);
                }

                /* Preset Call */
                if (mTunerShortcut.isAvailablePresetCall() == true) {
                    // The station button opens the preset list, so hiding it also prevents the
                    // list task from being started.
                    mButtonStation.setVisibility( View.VISIBLE);
                } else {
                    mButtonStation.setVisibility( View.INVISIBLE);
                }

            } else {
                getTunerInfo().getTunerFreqDirectDialog().setBandButtonVisiblety(
                        View.INVISIBLE, View.INVISIBLE);
                /** Dividing line (Tuner Control) **/
                mTunePartition.setVisibility( View.INVISIBLE);
                mTuneButtons.setVisibility( View.INVISIBLE);
                mTuneText.setVisibility( View.INVISIBLE);
            }
        }
        // Frequency direct dialog.
        getTunerInfo().getTunerFreqDirectDialog().setOnEnterClickListener(
                    new OnClickListener() {
                    // The listener is replaced on each refresh and reads mZone at click time. Any
                    // exception from frequencyDirect() is swallowed, and the entered number is
                    // cleared either way; a failed result arrives later through
                    // onResultFrequencyDirectXm().
                    @Override
                    public void onClick(View view) {
                        SoundEffect.start(SoundEffect.CLICK);
                        TunerTune tune = getTunerInfo().getTunerFreqDirectDialog();
                        String freqStr = tune.getFreqString();
                        int zone = mZone;
                        try {
                            mTunerControl.frequencyDirect(zone,freqStr);
                        }catch (Exception e) {
                        }
                        tune.clearNumber();

                    }
                }
        );

    }

    /* ------------------------------------------------------------------------ */
    /*          ActionListener
    /* ------------------------------------------------------------------------ */
    @Override
    public void onClick(final View v) {
        // The pause check comes before super.onClick() and the click sound, so a paused view
        // neither plays a sound nor forwards the click.
        if (mIsPaused){
            return;
        }
        super.onClick(v);
        SoundEffect.start(SoundEffect.CLICK);
        int zone = mZone;
        if (mTunerControl == null) {
            return;
        }
        int id = v.getId();
        if (id == R.id.button_minus) {
            // Minus and down send 1, while plus and up send 0, to presetChannel() and tuning()
            // respectively.
            mTunerControl.presetChannel(zone, 1);
        } else if (id == R.id.button_plus) {
            mTunerControl.presetChannel(zone, 0);
        } else if (id == R.id.button_down) {
            mTunerControl.tuning(zone, 1);
        } else if (id == R.id.button_up) {
            mTunerControl.tuning(zone, 0);
        } else if (id == R.id.button_station) {
            // mIsShowList blocks repeat clicks until the task reports finish or cancel. The dialog
            // is built once and reused, with only its adapter replaced on each load.
            if (!mIsShowList) {
                mIsShowList = true;
                if (mDialog == null) {
                    mDialog = new PopupListDialog(getContext(), R.style.AnimDialog,
                            R.layout.list_popup);
                    mDialog.setTitle( R.string.wd_select_one);
                }

                // If a restored task is still running, no new task is started; its listener will
                // show the list.
                if (!mFlagAsync) {
                    mFlagAsync = true;
                    mPresetStationTask = new PresetStationTask(mDlnaManagerCommon);
                    mPresetStationTask
                            .setListener(new PresetStationTaskListener());
                    mPresetStationTask.execute((Void) null);
                }
            }
        }
    }

    /**
     * Needed after both a load and a restore, since a restored dialog carries no item listener
     * from this instance.
     */
    private void setPresetStationDialogListeners() {
        if (null == mDialog) {
            return;
        }
        mDialog.setListItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SoundEffect.start(SoundEffect.CLICK);
                PresetStationsItem item = (PresetStationsItem) parent.getItemAtPosition(position);
                String key = item.getTable();
                // Uses the view's control, not the task's, with the row's table as the preset key;
                // the dialog closes after each choice.
                mTunerControl.presetCall(mZone, key);
                mDialog.dismiss();
            }
        });
    }

    /**
     * The control is released before the base class tears down.
     */
    @Override
    void uninit() {
        if(mTunerControl != null) {
            mTunerControl.unInit();
            mTunerControl = null;
        }
        super.uninit();
    }

    /**
     * Only failures are reported, through a toast from the parent tuner control; success results
     * are ignored.
     */
    @Override
    public void onResultFrequencyDirectXm(boolean result, int reqId, String msg) {
        if (!result) {
            getControlTuner().requestToast(R.string.alert_frequency_direct_error);
        }
    }
    /**
     * Null errors are dropped, and nothing is shown when there is no parent tuner control.
     */
    @Override
    public void onErrorOccured(final String err) {
        if (null == err) {
            return;
        }
        if (getControlTuner() != null) {
            getControlTuner().showErrorOccuredDialog(err);
        }
    }

    /**
     * The control is released here and recreated by the next refresh(). The dialogs and task are
     * stored as objects, so a running load and an open popup can carry over to the rearranged
     * view.
     */
    @Override
    public void onPreViewRearrange(SaveStates states) {
        super.onPreViewRearrange(states);
        if (null != mTunerControl) {
            mTunerControl.unInit();
            mTunerControl = null;
        }

        states.save(this, KEY_SAVE_ISPAUSE, mIsPaused);
        states.save(this, KEY_SAVE_ISSHOWLIST, mIsShowList);
        states.save(this, KEY_SAVE_FLAGASYNC, mFlagAsync);
        states.save(this, KEY_SAVE_DIALOG, mDialog);
        states.save(this, KEY_SAVE_PROGRESSDIALOG, mProgress);
        states.save(this, KEY_SAVE_PRESETSTATION_TASK,
                mPresetStationTask);
    }

    @Override
    public void onPostViewRearrange(SaveStates states) {
        super.onPostViewRearrange(states);
        mIsPaused = states.getBoolValue(
                this, KEY_SAVE_ISPAUSE, mIsPaused);
        mIsShowList = states.getBoolValue(
                this, KEY_SAVE_ISSHOWLIST, mIsShowList);
        mFlagAsync = states.getBoolValue(
                this, KEY_SAVE_FLAGASYNC, mFlagAsync);
        // The restored dialog needs its item listener again, so the wiring is repeated right after
        // it is read back.
        mDialog =  (PopupListDialog)
                states.getClassValue(this,KEY_SAVE_DIALOG,PopupListDialog.class);
        setPresetStationDialogListeners();

        mProgress =  (TransparentProgressDialog)
                states.getClassValue(
                        this,KEY_SAVE_PROGRESSDIALOG,TransparentProgressDialog.class);

        // A restored task gets a new listener bound to this view, so its finish or cancel updates
        // this instance's dialogs and flags.
        mPresetStationTask = (PresetStationTask) states.getClassValue(this, KEY_SAVE_PRESETSTATION_TASK,
                PresetStationTask.class);
        if (mPresetStationTask != null){
            mPresetStationTask.setListener(new PresetStationTaskListener());
        }
    }

    /**
     * Inner class, so every callback works directly on the enclosing view's mProgress, mDialog,
     * mFlagAsync and mIsShowList.
     */
    private class PresetStationTaskListener implements
        PresetStationTask.onListener {

        @Override
        public void onStart() {
            // A new progress dialog is created for each load; onFinish and onCancelled dismiss
            // whichever one this field holds at that time.
            mProgress = new TransparentProgressDialog(getContext());
            mProgress.setCancelable(true);
            mProgress.show();
        }

        @Override
        public void onFinish(List<PresetStationsItem> items) {
            // A null list, caused by a preset with a null param, leaves the popup closed. The
            // progress dialog is still dismissed and both flags cleared, so the button works
            // again.
            if (items != null) {
                TunerPresetXMStationsArrayAdapter adapter =
                    new TunerPresetXMStationsArrayAdapter(getContext(), items);
                mDialog.setArrayAdapter(adapter);
                setPresetStationDialogListeners();
                mDialog.show(CommonDialog.ShowSide.RIGHT);
            }
            mProgress.dismiss();
            mFlagAsync = false;
            mIsShowList = false;
        }

        /**
         * Reached only through task cancellation, as from onPaused(). It resets the same flags as
         * onFinish so the station button can start a new load.
         */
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
     * These status callbacks have empty bodies, so status updates of every type listed here leave
     * the view unchanged.
     */
    @Override
    public void onDRCStatusObtained(DABSettingStatus status) {
        // Not Used
    }

    @Override
    public void onStationOrderStatusObtained(DABSettingStatus status) {
        // Not Used
    }

    @Override
    public void onTunerHdRadioStatusObtained(TunerHdRadioStatus status) {
        // Not Used
    }

    @Override
    public void onTunerSiriusStatusObtained(TunerSiriusStatus status) {
        // Not Used
    }

    @Override
    public void onTunerStatusObtained(AbsTunerStatus status) {
        // Not Used
    }

    @Override
    public void onTunerXmStatusObtained(TunerXmStatus status) {
        // Not Used
    }

    /**
     * Connection changes are ignored, so the view's state and control are left as they are.
     */
    @Override
    public void onRendererConnectionChanged(final boolean onOff) {
        // not used
    }
}
