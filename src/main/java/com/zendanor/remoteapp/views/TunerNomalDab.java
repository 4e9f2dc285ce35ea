/*
 * A tuner view for the AM/FM/DAB panel. It creates a TunerControl lazily in refresh and sends band
 * switches, preset steps, preset calls and direct frequencies through it, copying each TunerStatus
 * it reports into TunerInfo. A progress dialog is shown before status requests and band switches,
 * and is dismissed when a status arrives. The station button starts a background
 * PresetStationTask, which builds a preset list with its own TunerControl; the inner listener then
 * shows that list in a popup whose item click calls the chosen preset. uninit, run from onPaused,
 * cancels the task, closes the dialogs and releases the control, while view rearrangement carries
 * the flags, dialogs and task across through SaveStates.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.TunerPresetStationsArrayAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.TunerControl;
import com.zendanor.remoteapp.service.TunerPreset;
import com.zendanor.remoteapp.service.TunerPresetList;
import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.TunerStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.PopupListDialog;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class TunerNomalDab extends BaseTuner {

    private Button mButtonAm;
    private Button mButtonFm;
    private Button mButtonDab;
    private ImageView mButtonMinus;
    private ImageView mButtonPlus;
    private TextView mButtonStation;
    private View mPresetPartition;
    private View mPresetButtons;
    private View mPresetText;

    private PopupListDialog mDialog;
    private TransparentProgressDialog mProgress;

    private TunerControl mTunerControl;
    private TunerStatus mTunerStatus;

    /**
     * True while a preset list task is running, so a second task is never started. It is cleared
     * only by the listener's onFinish or onCancelled.
     */
    private volatile boolean mFlagAsync = false;
    /**
     * Set when the station button is pressed and cleared when the task finishes or is cancelled,
     * so repeated taps in between are ignored.
     */
    private boolean mIsShowList  = false;
    /**
     * Starts true, so clicks do nothing until the first refresh; onPaused sets it back to true.
     */
    private boolean mIsPaused = true;

    private PresetStationTask mPresetStationTask = null;

    /**
     * onPreViewRearrange stores state under these keys and onPostViewRearrange reads it back, so
     * each save and its restore must use the same key.
     */
    private static final String KEY_SAVE_DIALOG = "Key_Save_TunerNomalDab_Dialog";
    private static final String KEY_SAVE_FLAGASYNC = "Key_Save_TunerNomalDab_FlagAsync";
    private static final String KEY_SAVE_PROGRESSDIALOG = "Key_Save_TunerNomalDab_ProgressDialog";
    private static final String KEY_SAVE_PRESETSTATION_TASK = "Key_Save_TunerNomalDab_PresetStationTask";
    private static final String KEY_SAVE_ISSHOWLIST = "Key_Save_TunerNomalDab_IsShowList";
    private static final String KEY_SAVE_ISPAUSE = "Key_Save_TunerNomalDab_IsPaused";

    /**
     * Preset frequency values below this are listed as FM in MHz; all others are listed as AM in
     * kHz.
     */
    private static final int AM_FM_THRESHOLD_VALUE = 200 ;

    public TunerNomalDab(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TunerNomalDab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TunerNomalDab(Context context) {
        super(context);
    }

    @Override
    public void onPaused() {
        super.onPaused();
        LogUtil.IN();
        // Releases the task, dialogs and control before the flag is raised, so later clicks are
        // ignored and find no control.
        uninit();
        mIsPaused = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mButtonAm = (Button)findViewById(R.id.button_am);
        mButtonFm = (Button)findViewById(R.id.button_fm);
        mButtonDab = (Button)findViewById(R.id.button_dab);
        mButtonMinus = (ImageButton)findViewById(R.id.button_minus);
        mButtonPlus = (ImageButton)findViewById(R.id.button_plus);
        mButtonStation = (Button)findViewById(R.id.button_station);

        mButtonAm.setOnClickListener(this);
        mButtonFm.setOnClickListener(this);
        mButtonDab.setOnClickListener(this);
        mButtonMinus.setOnClickListener(this);
        mButtonPlus.setOnClickListener(this);
        mButtonStation.setOnClickListener(this);
        mPresetPartition = findViewById(R.id.partition_preset);
        mPresetButtons = findViewById(R.id.layout_preset);
        mPresetText = findViewById(R.id.text_tuner_preset);
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        super.refresh(dlnaManagerCommon);
        mIsPaused = false;

        // The control is kept across refreshes; uninit and onPreViewRearrange null it, so the next
        // refresh creates a fresh one with this view as its callback.
        if (mTunerControl == null) {
            mTunerControl = dlnaManagerCommon.createTunerControl(this);
        }

        // The progress dialog stays up until onTunerStatusObtained dismisses it.
        showProgress();
        mTunerControl.requestTunerStatus();

        getTunerInfo().getTunerFreqDirectDialog().setBandButtonVisiblety(View.INVISIBLE, View.INVISIBLE);
        // Band, preset and station button visibility is only adjusted for renderers at API version
        // 200 or above; older renderers keep the layout defaults.
        if (dlnaManagerCommon.getRenderer().getApiVersion() >= 200) {

            if (mTunerShortcut != null) {
                int ampermisson = View.INVISIBLE;
                int fmpermisson = View.INVISIBLE;
                List<String> list = mTunerShortcut.getBandList();
                // Band names are compared ignoring case, and entries other than AM or FM are
                // ignored. For example, a list of "fm" and "DAB" leaves the AM button invisible
                // and makes the FM button visible.
                for (String band : list) {
                    if (band.equalsIgnoreCase("AM")) {
                        ampermisson = View.VISIBLE;
                    } else if (band.equalsIgnoreCase("FM")) {
                        fmpermisson = View.VISIBLE;
                    }
                }

                // When band selection is allowed, DAB is always shown and AM/FM follow the band
                // list; otherwise every band button is hidden and the band is fixed.
                if (mTunerShortcut.isAvailableSelectBand()) {
                    mButtonAm.setVisibility(ampermisson);
                    mButtonFm.setVisibility(fmpermisson);
                    mButtonDab.setVisibility(View.VISIBLE);
                } else {
                    mButtonAm.setVisibility(View.INVISIBLE);
                    mButtonFm.setVisibility(View.INVISIBLE);
                    mButtonDab.setVisibility(View.INVISIBLE);
                    // band 2 = DAB
                    getTunerInfo().setTunerBand(2);
                }
                if (mTunerShortcut.hasPresetUpDown()) {
                    mPresetButtons.setVisibility(View.VISIBLE);
                    mPresetText.setVisibility(View.VISIBLE);
                    mPresetPartition.setVisibility(View.VISIBLE);
                } else {
                    mPresetButtons.setVisibility(View.INVISIBLE);
                    mPresetText.setVisibility(View.INVISIBLE);
                    mPresetPartition.setVisibility(View.INVISIBLE);
                }
                if(mTunerShortcut.isAvailablePresetCall()){
                    mButtonStation.setVisibility(View.VISIBLE);
                } else {
                    // GONE removes the button from the layout instead of only hiding it as the
                    // preset views are hidden.
                    mButtonStation.setVisibility(View.GONE);
                }
            } else {
                getTunerInfo().getTunerFreqDirectDialog().setBandButtonVisiblety(View.INVISIBLE, View.INVISIBLE);
            }
        }
        // The listener is replaced on every refresh. It sends the typed frequency to the current
        // zone and clears the typed number even when the call throws.
        getTunerInfo().getTunerFreqDirectDialog().setOnEnterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffect.start(SoundEffect.CLICK);
                TunerTune tunerTune = getTunerInfo().getTunerFreqDirectDialog();
                String freq = tunerTune.getFreqString();
                int zone = mZone;
                try {
                    mTunerControl.frequencyDirect(zone, freq);
                } catch (Exception e) {

                }
                tunerTune.clearNumber();
            }
        });

    }

    @Override
    public void onClick(View v) {
        if(!mIsPaused){
            // The base class handles the click before the sound plays and the command is sent.
            super.onClick(v);

            SoundEffect.start(SoundEffect.CLICK);
            int zone = mZone;
            // No control exists before the first refresh or after uninit or a rearrangement.
            if (mTunerControl == null) {
                return;
            }
            int id = v.getId();
            // switchMode: 0 = AM, 1 = FM, 2 = DAB
            if (id == R.id.button_am) {
                showProgress();
                mTunerControl.switchMode(zone, 0);

            } else if (id == R.id.button_fm) {
                showProgress();
                mTunerControl.switchMode(zone, 1);

            } else if (id == R.id.button_dab) {
                showProgress();
                mTunerControl.switchMode(zone, 2);

            } else if (id == R.id.button_minus) {
                // The minus button sends 1 and the plus button sends 0 to presetChannel.
                mTunerControl.presetChannel(zone, 1);

            } else if (id == R.id.button_plus) {
                mTunerControl.presetChannel(zone, 0);

            }  else if(id == R.id.button_station){
                if (mIsShowList) {
                    return;
                }
                mIsShowList = true;
                // The dialog is created once and reused; it also survives view rearrangement
                // through SaveStates.
                if (mDialog == null) {
                    mDialog = new PopupListDialog(getContext(), R.style.AnimDialog, R.layout.list_popup);
                    mDialog.setValiableSizeTitle(true);
                    mDialog.setTitle(R.string.wd_sentence_44);
                }
                if (!mFlagAsync) {
                    mFlagAsync =true;
                    // The task receives the status last reported, which is null if none has
                    // arrived yet; in that case band labels are never blanked.
                    mPresetStationTask = new PresetStationTask(getContext(), mDlnaManagerCommon, mTunerStatus);
                    mPresetStationTask.setListener(new PresetStationTaskListener());
                    mPresetStationTask.execute(new Void[]{null});
                }
            }
        }

    }



    /**
     * Binds the popup's item click to this instance; it is called after each list fill and after a
     * restore, because a restored dialog still holds a listener bound to the old view.
     */
    private void setPresetStationDialogListeners(){
        if(mDialog == null){
            return;
        }

        mDialog.setListItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SoundEffect.start(SoundEffect.CLICK);

                PresetStationsItem item = (PresetStationsItem) parent.getItemAtPosition(position);
                // The item's table value is passed as the preset number for the current zone, and
                // the popup closes after the call.
                String presetNo = item.getTable();

                mTunerControl.presetCall(mZone, presetNo);
                mDialog.dismiss();

            }
        });
    }

    @Override
    void uninit() {
        // Only an unfinished task is cancelled. Its onCancelled callback then resets mFlagAsync
        // and mIsShowList; a finished task is left in the field.
        if (mPresetStationTask != null) {
            if (mPresetStationTask.getStatus() != AsyncTask.Status.FINISHED) {
                mPresetStationTask.cancel(true);
                mPresetStationTask = null;
            }
        }
        dismissProgress();

        if (mDialog != null) {
            if (mDialog.isShowing()) {
                mDialog.dismiss();
            }
        }

        // The control is released after the dialogs are closed, and the base class cleanup runs
        // last.
        if (mTunerControl != null) {
            mTunerControl.unInit();
            mTunerControl = null;
        }

        super.uninit();
    }

    @Override
    public void onTunerStatusObtained(AbsTunerStatus absTunerStatus) {
    	LogUtil.IN();
    	// A null status, or one that is not a TunerStatus, is ignored, but the progress dialog is
    	// still dismissed below.
    	if (absTunerStatus != null) {
	        TunerInfo tunerInfo = getTunerInfo();
	        if (absTunerStatus instanceof TunerStatus) {
	            TunerStatus tunerStatus = (TunerStatus) absTunerStatus;
	            mTunerStatus = tunerStatus;

	            tunerInfo.setTunerFreq(tunerStatus.getFrequency());
	            tunerInfo.setTunerBand(tunerStatus.getBand());
	            tunerInfo.setPresetNo(tunerStatus.getPresetNo());
	            tunerInfo.setName(tunerStatus.getName());
	        }
    	}

        dismissProgress();
    }

    @Override
    public void onDRCStatusObtained(DABSettingStatus dabSettingStatus) {

    }

    @Override
    public void onStationOrderStatusObtained(DABSettingStatus dabSettingStatus) {

    }

    @Override
    public void onRendererConnectionChanged(boolean connect) {
        if (connect) {
            // Status is requested again only while a control exists, which means not after a pause
            // or a rearrangement.
            if (mTunerControl != null) {
                showProgress();
                mTunerControl.requestTunerStatus();
            }
        }
    }

    @Override
    public void onResultFrequencyDirect(boolean success, int errorCode, String errorMsg) {
        if (!success) {
            getControlTuner().requestToast(R.string.alert_frequency_direct_error);
        }
    }

    @Override
    public void onPreViewRearrange(SaveStates saveStates) {
        super.onPreViewRearrange(saveStates);
        // The control is released before saving; the next refresh creates a new one.
        if(mTunerControl !=null){
            mTunerControl.unInit();
            mTunerControl = null;
        }
        saveStates.save(this, KEY_SAVE_ISPAUSE, mIsPaused);
        saveStates.save(this, KEY_SAVE_ISSHOWLIST,mIsShowList);
        saveStates.save(this, KEY_SAVE_FLAGASYNC , mFlagAsync);
        // The dialog, progress dialog and task objects themselves are saved, so a running task
        // keeps working and can report to the restored view.
        saveStates.save(this, KEY_SAVE_DIALOG, mDialog);
        saveStates.save(this, KEY_SAVE_PROGRESSDIALOG, mProgress);
        saveStates.save(this, KEY_SAVE_PRESETSTATION_TASK, mPresetStationTask);
    }

    @Override
    public void onPostViewRearrange(SaveStates saveStates) {
        super.onPostViewRearrange(saveStates);
        mIsPaused = saveStates.getBoolValue(this, KEY_SAVE_ISPAUSE, mIsPaused);
        mIsShowList = saveStates.getBoolValue(this, KEY_SAVE_ISSHOWLIST, mIsShowList);
        mFlagAsync = saveStates.getBoolValue(this, KEY_SAVE_FLAGASYNC, mFlagAsync);
        mDialog = (PopupListDialog) saveStates.getClassValue(this, KEY_SAVE_DIALOG, PopupListDialog.class);
        setPresetStationDialogListeners();
        mProgress = (TransparentProgressDialog)saveStates.getClassValue(this, KEY_SAVE_PROGRESSDIALOG, TransparentProgressDialog.class);
        // A new listener is attached so the task's callbacks update this instance's fields instead
        // of the old view's.
        mPresetStationTask = (PresetStationTask) saveStates.getClassValue(this, KEY_SAVE_PRESETSTATION_TASK,PresetStationTask.class);
        if(mPresetStationTask !=null){
            mPresetStationTask.setListener(new PresetStationTaskListener());
        }
    }

    @Override
    public void onErrorOccured(String error) {
        if (error != null) {
            if (getControlTuner() != null) {
                getControlTuner().showErrorOccuredDialog(error);
            }
        }
    }

    /**
     * Receives the task's callbacks, which AsyncTask delivers on the UI thread, and owns the
     * progress dialog shown while the list is built.
     */
    private class PresetStationTaskListener implements PresetStationTask.onListener {

        @Override
        public void onStart() {
            mProgress = new TransparentProgressDialog(getContext());
            mProgress.setCancelable(false);
            mProgress.show();
        }

        @Override
        public void onFinish(List<PresetStationsItem> result) {
            // A null result, which happens when a preset had a null parameter, shows no popup; the
            // flags are reset either way.
            if(result != null){
                TunerPresetStationsArrayAdapter adapter = new TunerPresetStationsArrayAdapter(getContext(), mTunerInfo, result);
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
            // The progress dialog is dismissed only if it is showing and is then dropped.
            if(mProgress != null && mProgress.isShowing()){
                mProgress.dismiss();
                mProgress = null;
            }
            mFlagAsync = false;
            mIsShowList = false;

        }
    }

    /**
     * Static, so it holds no reference to the view. It uses its own TunerControl created without a
     * callback and releases it in onPostExecute or onCancelled.
     */
    private static class PresetStationTask extends AsyncTask<Void, Void, List<PresetStationsItem>> {

        private Context mContext;
        private DlnaManagerCommon mDlnaManagerCommon;
        private onListener mListener;
        private TunerControl mTunerControl;
        private TunerStatus mTunerStatus;

        PresetStationTask(Context context, DlnaManagerCommon managerCommon, TunerStatus tunerStatus){
            super();
            mContext = context;
            mDlnaManagerCommon = managerCommon;
            // The control is created in the constructor, which runs on the UI thread before
            // execute.
            mTunerControl = mDlnaManagerCommon.createTunerControl(null);
            mTunerStatus = tunerStatus;
        }

        public void setListener(onListener listener){
            mListener = listener;
        }

        @Override
        protected void onPreExecute() {
            if(mListener != null){
                mListener.onStart();
            }
        }

        @Override
        protected List<PresetStationsItem> doInBackground(Void... params) {
            // Runs on a worker thread, so the preset list request does not block the UI.
            return createPresetStationItems();
        }

        /**
         * プリセットリストアイテムを作成する。
         *
         * @return プリセットリストアイテム
         */
        private List<PresetStationsItem> createPresetStationItems() {
            TunerPresetList tunerPresetList = mTunerControl.getTunerPresetList();

            List<PresetStationsItem> list = new ArrayList<PresetStationsItem>();
            // If no preset list is returned, the result is an empty list and the popup opens with
            // no rows.
            if (tunerPresetList != null) {
                int tunerPresetListsize = tunerPresetList.getSize();
                TunerPreset tunerPreset;
                for (int i = 0; i < tunerPresetListsize; i++) {
                    tunerPreset = tunerPresetList.getTunerPreset(i);
                    // Presets whose table is "OFF" in any case, or that are marked to skip, are
                    // left out of the list.
                    if (tunerPreset.getTable().equalsIgnoreCase("OFF") || tunerPreset.getSkip()) {
                        continue;
                    }
                    String param = tunerPreset.getParam();
                    // A single null parameter aborts the whole list, and the method returns null.
                    if (param == null) {
                        LogUtil.w("param == null");
                        return null;
                    }
                    String band = null;
                    String freq = null;
                    // An empty parameter yields an item with null band and frequency.
                    if (!param.equals("")) {
                    	 param.substring(0, 9).trim();

                         // Characters 9 to 14 of the parameter hold six digits: the first four are
                         // the whole part and the last two the fraction. The parameter must
                         // therefore be at least 15 characters long and those characters must be
                         // numeric. For example, "008750" gives 87 and 50, and is shown as FM "
                         // 87.50MHz".
                         String strFreq = param.substring(9, 15);
                         int freqInt = Integer.valueOf(strFreq.substring(strFreq.length() - 6, strFreq.length() - 2));
                         int freqNum = Integer.valueOf(strFreq.substring(strFreq.length() - 2));

                         if (freqInt < AM_FM_THRESHOLD_VALUE) {
                             band = mContext.getString(R.string.wd_fm);
                             freq = String.format("%5d.%02dMHz", freqInt, freqNum);
                         } else {
                             band = mContext.getString(R.string.wd_am);
                             freq = String.format("%7dkHz", freqInt);
                         }
                        // While the current status is DAB, the band label is blanked but the
                        // frequency text is kept.
                        if(mTunerStatus != null && mTunerStatus.isTypeDab()) {
                            band = "";
                        }
                    }
                    list.add(new PresetStationsItem(tunerPreset.getTable(), band, freq));
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<PresetStationsItem> result) {
            // The task's control is released before the listener runs, so it is freed whether or
            // not a listener is set.
            mTunerControl.unInit();
            if(mListener !=null){
                mListener.onFinish(result);
            }
        }

        @Override
        protected void onCancelled(){
            // After cancel(true), this callback releases the control instead of onPostExecute and
            // tells the listener to reset its flags.
            mTunerControl.unInit();
            if(mListener !=null){
                mListener.onCancelled();
            }
        }

        /**
         * AsyncTask calls onStart before the background work and calls onFinish or onCancelled
         * after it, all on the UI thread.
         */
        interface onListener {
            void onStart();
            void onFinish(List<PresetStationsItem> result);
            void onCancelled();
        }
    }
}
