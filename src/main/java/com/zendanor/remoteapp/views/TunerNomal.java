/*
 * Drives the normal tuner screen. It wires layout buttons and ControlTuner callbacks to a
 * TunerControl obtained from the DlnaManagerCommon, and writes status callbacks back into
 * TunerInfo. refresh creates the control, requests status after a delay and shows a progress
 * dialog that onTunerStatusObtained later dismisses; onPaused and uninit release the control,
 * cancel the preset task and close the dialogs. Direct frequency entry is deferred through a
 * Timer, and the preset station list is built by a background AsyncTask whose result fills a popup
 * list. Around a view rearrangement, flags, dialogs, the pending frequency and the task are handed
 * through SaveStates to the new instance.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import com.zendanor.remoteapp.DMFAHandler;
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
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.PopupListDialog;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TunerNomal extends BaseTuner {
    /**
     * Boundary between the two formats in createPresetStationItems: a parsed integer part below
     * 200 is shown as FM in MHz, and 200 or above is shown as AM in kHz.
     */
    private static final int AM_FM_THRESHOLD_VALUE = 200;
    /**
     * When the six-character frequency field of a preset param contains this text, the preset is
     * labelled DAB and gets an empty frequency string.
     */
    private static final String DAB_PARAM_KEY = "999999";
    /**
     * Keys under which onPreViewRearrange stores state and onPostViewRearrange reads it back; each
     * key must match between the two methods.
     */
    private static final String KEY_SAVE_DIALOG = "Key_Save_TunerNomal_Dialog";
    private static final String KEY_SAVE_FLAGASYNC = "Key_Save_TunerNomal_FlagAsync";
    private static final String KEY_SAVE_FREQUENCY = "Key_Save_TunerNomal_Frequency";
    private static final String KEY_SAVE_ISPAUSE = "Key_Save_TunerNomal_IsPaused";
    private static final String KEY_SAVE_ISSHOWLIST = "Key_Save_TunerNomal_IsShowList";
    private static final String KEY_SAVE_PRESETSTATION_TASK = "Key_Save_TunerNomal_PresetStationTask";
    private static final String KEY_SAVE_PROGRESSDIALOG = "Key_Save_TunerNomal_ProgressDialog";
    private Button mButtonLeft;
    private Button mButtonRight;
    private View mButtonStation;
    private View mButtonTune;
    private ControlTuner mControlTuner;
    private PopupListDialog mDialog;
    private TunerInfo mInfoPanel;
    private LayoutInflater mLayoutInflater;
    private TransparentProgressDialog mProgress;
    /**
     * Set while a PresetStationTask is outstanding so that a second tap cannot start another one;
     * the task listener clears it on finish or cancel, and it is carried across view
     * rearrangement.
     */
    private volatile boolean mFlagAsync = false;
    private TunerControl mTunerControl = null;
    /**
     * Guards the station button so that a tap while the list is being prepared returns early; it
     * is reset together with mFlagAsync.
     */
    private boolean mIsShowList = false;
    /**
     * Starts true so the first refresh counts as a fresh start and shows the progress dialog;
     * onPaused sets it back, and onClick ignores taps while it is true.
     */
    private boolean mIsPaused = true;
    private boolean mIsDemo = false;
    private PresetStationTask mPresetStationTask = null;
    private Timer mTimer = null;
    /**
     * Frequency typed by the user and waiting for the delayed frequencyDirect call; if it is still
     * non-null at the end of refresh, the entry is scheduled again.
     */
    private String mFrequencystring = null;
    private TunerFreqDirectErrorDialog mTunerFreqDirectErrorDialog = null;
    /**
     * Band codes that button_am and button_fm pass to switchMode. The defaults 0 and 1 match the
     * codes the AM and FM band listeners send, and refresh may replace them through
     * determineButton.
     */
    private int mButtonLeftListener = 0;
    private int mButtonRightListener = 1;
    
    public TunerNomal(Context context) {
        super(context);
    }

    public TunerNomal(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TunerNomal(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onPaused() {
        super.onPaused();
        LogUtil.IN();
        uninit();
        mIsPaused = true;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mButtonStation = findViewById(R.id.button_station);
        mButtonTune = findViewById(R.id.button_tune);
        mInfoPanel = (TunerInfo) findViewById(R.id.tuner_info);
        mButtonStation.setOnClickListener(this);
        // button_tune is optional in the layout, so it is only wired when present; button_station
        // is expected to exist.
        if (mButtonTune != null) {
            mButtonTune.setOnClickListener(this);
        }
        
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManager) {
        super.refresh(dlnaManager);

        // Captures whether this is the first refresh since a pause before the flag is cleared;
        // only in that case is the progress dialog shown.
        boolean firstrefresh = mIsPaused;
        mIsPaused = false;
        
        String modelName = "";
        // Any failure while reading the model name leaves it empty; the name is only used in the
        // branch for receivers below API version 200.
        try {
            modelName = dlnaManager.getRenderer().getModelName();
        } catch (Exception e) {
        }
        
        // The control is created once and reused across refreshes until uninit or a view
        // rearrangement sets it to null.
        if (mTunerControl == null) {
            mTunerControl = dlnaManager.createTunerControl(this);
        }

        if (firstrefresh) {
            showProgress();
        }
        
        // Status is requested one second later on the main thread. The null check covers a pause
        // that released the control within that second. The reply arrives in
        // onTunerStatusObtained, which dismisses the progress dialog.
        Handler h = new Handler(Looper.getMainLooper());
        h.postDelayed(new Runnable(){
            public void run(){
                if (mTunerControl != null) {
                    mTunerControl.requestTunerStatus();
                }
            }
        }, 1000);

        
        // A new error dialog is built on every refresh; onResultFrequencyDirect shows it when the
        // receiver rejects a direct frequency.
        mTunerFreqDirectErrorDialog = new TunerFreqDirectErrorDialog(this.getContext(), this.getControlTuner(), R.style.AnimDialogBgDim);

        // A negative model type marks demo mode, in which the up and down buttons show a demo
        // alert instead of tuning.
        mIsDemo = (dlnaManager.getRenderer().getModelType() < 0);
        // For API version 200 or higher, the band, tune and preset controls are configured from
        // mTunerShortcut.
        if (dlnaManager.getRenderer().getApiVersion() >= 200) {
            if (mTunerShortcut != null) {
                int det = 1;
                List<String> bandList = mTunerShortcut.getBandList();
                // This first pass over the bands only logs them.
                Iterator itr = bandList.iterator();
                while(itr.hasNext())  {
                    String band = (String)itr.next();
                    LogUtil.d("band : " + band);
                }
                // det ends as the code of the last recognised band in the list (AM 0, FM 1, DAB or
                // DA 2), starting from 1. For example, bands AM then FM leave det at 1. It is only
                // applied when band selection is unavailable.
                Iterator itrX = bandList.iterator();
                while(itrX.hasNext())  {
                    String band = (String)itrX.next();                
                    LogUtil.d("band" + band);
                    if (band.equalsIgnoreCase("AM")) {
                        det = 0;
                        if (mButtonLeft != null) {
                            mButtonLeftListener = determineButton("AM", mButtonLeft);
                        }
                    } else if (band.equalsIgnoreCase("DAB") || band.equalsIgnoreCase("DA")) {
                        det = 2;
                    } else if (band.equalsIgnoreCase("FM")) {
                        det = 1;
                        if (mButtonRight != null) {
                            mButtonRightListener = determineButton("FM", mButtonRight);
                        }
                    }
                }
                // When band selection is available the AM/FM buttons are shown; otherwise they are
                // hidden and the single band det is pushed to the info panel and the control
                // tuner.
                boolean isAvailableSelectBand = mTunerShortcut.isAvailableSelectBand();
                if (isAvailableSelectBand) {
                    if (mButtonLeft != null) {
                        mButtonLeft.setVisibility(View.VISIBLE);
                    }
                    if (mButtonRight != null) {
                        mButtonRight.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mButtonLeft != null) {
                        mButtonLeft.setVisibility(View.INVISIBLE);
                    }
                    if (mButtonRight != null) {
                        mButtonRight.setVisibility(View.INVISIBLE);
                    }
                    this.getTunerInfo().setTunerBand(det);
                    this.getControlTuner().setTunerBand(det);
                }
                
                if (!mTunerShortcut.hasTuneUpDown()) {
                    mTunerShortcut.hasSetTunerTuneUpDwon();
                }
                mTunerShortcut.hasPresetUpDown();
                boolean isAvailablePresetCall = mTunerShortcut.isAvailablePresetCall();
                // GONE also frees the layout space of the station button, unlike the INVISIBLE
                // used for the band buttons.
                if (isAvailablePresetCall) {
                    mButtonStation.setVisibility(View.VISIBLE);
                } else {
                    mButtonStation.setVisibility(View.GONE);
                }
                
                if (mButtonTune != null) {
                    mButtonTune.setVisibility(View.VISIBLE);
                }
                
            }
        } else {
            // Every branch of this model-name chain is empty, so receivers below API version 200
            // get no view changes here.
            if(modelName == null) {
                // nop
                
            } else if(modelName.equals("DNP-720")) {
                // nop
                
            } else if(modelName.equals("AVR-1912")) {
                // nop

            } else if(modelName.equals("AVR-2112")) {
                // nop

            } else if(modelName.equals("AVR-2312")) {
                // nop

            } else if(modelName.equals("AVR-3312")) {
                // nop

            } else if(modelName.equals("NR1602")) {
                // nop

            } else if(modelName.equals("SR5006")) {
                // nop
                
            } else if(modelName.equals("SR6006")) {
                // nop
                
            }
        }

        // Handles Enter on the direct-entry pad. The typed frequency is stored, the receiver is
        // switched to the selected band, and frequencyDirect is deferred through
        // scheduleFrequencyDirect; any exception from the switch is swallowed.
        getControlTuner().setOnEnterClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffect.start(SoundEffect.CLICK);
                String freqString = getControlTuner().getFreqString();
                LogUtil.i("入力周波数 =  " + freqString);
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Tuner - Tune","Direct",0);
                if(!freqString.equals(null)&&!freqString.equals("")) {
                    // Stored before the switch so that a later refresh or view rearrangement can
                    // resume a pending entry.
                    mFrequencystring = freqString;
                    
                    try {
                        if (mTunerControl != null) {
                            mTunerControl.switchMode(mZone, getControlTuner().getBandSelect());
                            
                            scheduleFrequencyDirect();                            
                            
                        }
                    } catch (Exception e) {
                        // nop
                    }
                }
            }
        });
        
        // Tune up sends code 2 when hasSetTunerTuneUpDwon is true and 0 otherwise; tune down below
        // uses 3 or 1. onClick repeats the same mapping for button_up and button_down.
        getControlTuner().setOnTuneUpClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTunerControl == null) {
                    return;
                }
                SoundEffect.start(SoundEffect.CLICK);
                boolean hasSetTunerTuneUpDwon = mTunerShortcut.hasSetTunerTuneUpDwon();
                if (hasSetTunerTuneUpDwon) {
                    mTunerControl.tuning(mZone, 2);
                } else {
                    mTunerControl.tuning(mZone, 0);
                }
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Tuner - Tune","Auto",0);
            }
        });
        
        getControlTuner().setOnTuneDownClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTunerControl == null) {
                    return;
                }
                SoundEffect.start(SoundEffect.CLICK);
                boolean hasSetTunerTuneUpDwon = mTunerShortcut.hasSetTunerTuneUpDwon();
                if (hasSetTunerTuneUpDwon) {
                    mTunerControl.tuning(mZone, 3);
                } else {
                    mTunerControl.tuning(mZone, 1);
                }
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Tuner - Tune","Auto",0);
            }
        });
        
        
        // Steps from the circular seek bar always send the plain codes 0 (up) and 1 (down),
        // whatever hasSetTunerTuneUpDwon returns, and are tracked as manual tuning.
        getControlTuner().setOnTuneUpClickListenerFromCircularSeekbar(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTunerControl == null) {
                    return;
                }
                SoundEffect.start(SoundEffect.CLICK);
                mTunerControl.tuning(mZone, 0);
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Tuner - Tune","Manual",0);
            }
        });
        
        getControlTuner().setOnTuneDownClickListenerFromCircularSeekbar(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mTunerControl == null) {
                    return;
                }
                SoundEffect.start(SoundEffect.CLICK);
                mTunerControl.tuning(mZone, 1);
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Tuner - Tune","Manual",0);
            }
        });
        
        // The band buttons on the control tuner send codes 0, 1 and 2 for AM, FM and DAB, and show
        // the progress dialog until the next status reply dismisses it.
        getControlTuner().setOnBandAmClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (mTunerControl == null) {
                    return;
                }
                SoundEffect.start(SoundEffect.CLICK);
                            
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Tuner - Band","AM",0);                
                showProgress();
                mTunerControl.switchMode(mZone, 0);
                
            }

        });
        getControlTuner().setOnBandFmClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (mTunerControl == null) {
                    return;
                }
                SoundEffect.start(SoundEffect.CLICK);           
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Tuner - Band","FM",0); 
                showProgress();
                mTunerControl.switchMode(mZone, 1);
                
            }

        });
        getControlTuner().setOnBandDabClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                if (mTunerControl == null) {
                    return;
                }
                SoundEffect.start(SoundEffect.CLICK);             
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Tuner - Band","DAB",0); 
                showProgress();
                mTunerControl.switchMode(mZone, 2);
                
            }

        });
        
        // A frequency left over from before a view rearrangement, or from an earlier refresh whose
        // timer found no control, is scheduled again now that a control exists.
        if (mFrequencystring!=null) {
            scheduleFrequencyDirect();
        }
    }

    /**
     * Defers frequencyDirect by three seconds after the switchMode call that precedes it, and
     * restarts the countdown if one is pending. For example, pressing Enter twice within three
     * seconds sends only the second value, because the first timer is cancelled and
     * mFrequencystring is overwritten.
     */
    private void scheduleFrequencyDirect() {
        
        if (mTimer!=null) {
            mTimer.cancel();
            mTimer = null;
        }
        
        showProgress();
        mTimer = new Timer();
        LogUtil.i("Timer Start!");
        mTimer.schedule(new TimerTask()
        {
            @Override
            public void run() {
                // Runs on the Timer's own thread. The control field is read into a local once, so
                // a concurrent uninit cannot null it between the check and the call. If no control
                // exists, mFrequencystring is kept for the next refresh.
                mTimer = null;
                TunerControl tunerControl = mTunerControl;
                if (tunerControl != null) {
                    tunerControl.frequencyDirect(mZone, mFrequencystring);
                    LogUtil.i("FrequencyDirect POST!");
                    mFrequencystring = null;                
                }
                dismissProgress();
            }
        }, 3000);
    }

    @Override
    public void onClick(View v) {
        // Taps are ignored while paused. They are also ignored when no control exists, though the
        // click sound has already played by then.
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
        // button_am and button_fm send whatever band codes refresh chose for them, which are 0 and
        // 1 by default.
        if (id == R.id.button_am) {
            showProgress();
            mTunerControl.switchMode(zone, mButtonLeftListener);
        } else if (id == R.id.button_fm) {
            showProgress();
            mTunerControl.switchMode(zone, mButtonRightListener);
        } else if (id == R.id.button_minus) {
            // button_minus sends preset code 1 and button_plus sends code 0.
            mTunerControl.presetChannel(zone, 1);
        } else if (id == R.id.button_plus) {
            mTunerControl.presetChannel(zone, 0);
        } else if (id == R.id.button_down) {
            if (mIsDemo) {
                DialogManager dialogManager = new DialogManager(getContext());
                dialogManager.createAlertDialog(DialogManager.Alert.ALERT_DEMO, null);
                dialogManager.show();
            } else {
                boolean hasSetTunerTuneUpDwon = mTunerShortcut.hasSetTunerTuneUpDwon();
                if (hasSetTunerTuneUpDwon) {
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
                boolean hasSetTunerTuneUpDwon = mTunerShortcut.hasSetTunerTuneUpDwon();
                if (hasSetTunerTuneUpDwon) {
                    mTunerControl.tuning(zone, 2);
                } else {
                    mTunerControl.tuning(zone, 0);
                }
            }
        } else if (id == R.id.button_station) {

            // Allows only one list request at a time; the task listener clears the flag on finish
            // or cancel.
            if (!mIsShowList) {
                mIsShowList = true;
            } else {
                return;
            }

            // The popup is created once and reused; its adapter is replaced each time the list
            // loads.
            if (mDialog == null) {
                mDialog = new PopupListDialog(getContext(), R.style.AnimDialog, R.layout.list_popup);

                mDialog.setValiableSizeTitle(true);
                mDialog.setTitle(R.string.wd_sentence_44);
            }

            // The task gets its own TunerControl from the manager and reports back through
            // PresetStationTaskListener.
            if (!mFlagAsync) {
                mFlagAsync = true;
                mPresetStationTask = new PresetStationTask(getContext(), mDlnaManagerCommon);
                mPresetStationTask.setListener(new PresetStationTaskListener());
                mPresetStationTask.execute((Void) null);
            }
        }
    }
    
    /**
     * Attaches the item click handler, which recalls the tapped preset by its table value and
     * closes the popup. It runs after each load and again after a view rearrangement, so the
     * handler belongs to the current instance.
     */
    private void setPresetStationDialogListeners() {
        
        if (mDialog == null) {
            return;
        }
        
        mDialog.setListItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                SoundEffect.start(SoundEffect.CLICK);
                PresetStationsItem item = (PresetStationsItem)parent.getItemAtPosition(position);
                String table = item.getTable();
                mTunerControl.presetCall(mZone, table);
                
                mDialog.dismiss();
            }
        });
    }

    /**
     * Teardown order: cancel an unfinished preset task, close the progress and popup dialogs, then
     * release the control; nulling the control makes the next refresh create a fresh one.
     */
    @Override
    void uninit() {
        // cancel(true) makes AsyncTask call onCancelled instead of onPostExecute, which releases
        // the task's own control and resets the list flags through the listener.
        if (mPresetStationTask != null && mPresetStationTask.getStatus() != AsyncTask.Status.FINISHED) {
            mPresetStationTask.cancel(true);
            mPresetStationTask = null;
        }
        
        dismissProgress();
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
        
        if (mTunerControl != null) {
            mTunerControl.unInit();
            mTunerControl = null;
        }
        super.uninit();
    }
    
    /**
     * Copies a status reply into the info panel and the control tuner, then dismisses the progress
     * dialog opened by refresh, a band switch or a reconnect; a null status leaves the dialog
     * open.
     */
    @Override
    public void onTunerStatusObtained(AbsTunerStatus status) {
        if (status == null) {
            return;
        }
        TunerInfo info = getTunerInfo();
        ControlTuner tunercontrol = info.getControlTuner();
        // The non-DAB path also sets the tune mode and preset name and clears the frequency block.
        if(status.isTypeDab() == false) {
            TunerStatus s = (TunerStatus)status;
            info.setTunerFreq(s.getFrequency());
            info.setTunerBand(s.getBand());
            info.getControlTuner().setBandSelect(s.getBand());
            
            info.setPresetNo(s.getPresetNo());
            info.setName(s.getName());
            info.setTunerFreqblock("");
            info.setTunerTuneMode(s.getMode());
            
            info.setPresetName(s.getPresetName());
            
        } else {
            TunerStatus s = (TunerStatus)status;
            info.setTunerFreq(s.getFrequency());
            
            // A non-blank frequency block gets a colon appended, so "ABC" becomes "ABC:"; a blank
            // one is shown as empty.
            String freqblock = s.getFreqblock();
            if (freqblock.trim().length() > 0) {
                freqblock += ":";
                info.setTunerFreqblock(freqblock);
            } else {
                info.setTunerFreqblock("");
            }
            info.setTunerBand(s.getBand());
            tunercontrol.setBandSelect(s.getBand());
            info.setPresetNo(s.getPresetNo());
            
            info.setName(s.getName());
            
            // A preset number of OFF clears the preset name; otherwise the DAB path leaves the
            // preset name as it was.
            if (s.getPresetNo().equalsIgnoreCase("OFF")) {
                
                info.setPresetName("");
                
            }
            
            // The name is first set as received, then replaced by its localized resource string
            // when its trimmed form is a key in sDispNameLocalizeMap; names not in the map stay as
            // received.
            String name = s.getName();

            // Replace known display names with their localized strings
            if ( getControlTuner().sDispNameLocalizeMap.containsKey(name.trim()) )
            {
                int id = getControlTuner().sDispNameLocalizeMap.get( name.trim() );
                name = this.getContext().getResources().getString(id);
            }
            info.setName(name);
            
        }

        // The control tuner views are refreshed only after all fields are set, so they read a
        // consistent status.
        getControlTuner().refreshControlTuneViewStatus();

        dismissProgress();
    }



    /**
     * DRC settings are ignored by this view, and so are station order settings below.
     */
    @Override
    public void onDRCStatusObtained(DABSettingStatus status) {
        return;
    }

    @Override
    public void onStationOrderStatusObtained(DABSettingStatus status) {
        return;
    }

    /**
     * On reconnection, the status is requested again under a progress dialog; a disconnect changes
     * nothing here.
     */
    @Override
    public void onRendererConnectionChanged(boolean isConnected) {
        if (isConnected && mTunerControl != null) {
            showProgress();
            mTunerControl.requestTunerStatus();
        }
    }

    /**
     * Only a rejected frequency gives feedback: the error dialog built in refresh is shown unless
     * it is already visible. listId and category are not used.
     */
    @Override
    public void onResultFrequencyDirect(boolean isValid, int listId, String category) {
        if (!isValid) {
            if (mTunerFreqDirectErrorDialog != null && !mTunerFreqDirectErrorDialog.isShowing()) {
                mTunerFreqDirectErrorDialog.show();
            }
        }
    }

    /**
     * Bridges task callbacks, which AsyncTask runs on the main thread, to this view's dialogs and
     * flags. As an inner class it is bound to the instance that created it, which is why
     * onPostViewRearrange replaces it.
     */
    private class PresetStationTaskListener implements PresetStationTask.onListener {

        @Override
        public void onStart() {
            // A fresh non-cancelable progress dialog blocks further input while the presets load.
            mProgress = new TransparentProgressDialog(getContext());
            mProgress.setCancelable(false);
            mProgress.show();
        }

        @Override
        public void onFinish(List<PresetStationsItem> list) {

            // A null list, returned when a preset lacks its param, shows no popup. The progress
            // dialog is still dismissed and both flags are reset, so the station button works
            // again.
            if (list != null) {
                TunerPresetStationsArrayAdapter adapter = new TunerPresetStationsArrayAdapter(getContext(), mTunerInfo, list);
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
     * Loads the receiver's preset list off the main thread and turns each usable preset into a
     * PresetStationsItem. Being static, it holds no reference to the view, and it keeps its own
     * TunerControl created without a listener.
     */
    private static class PresetStationTask extends AsyncTask<Void, Void, List<PresetStationsItem>> {

        private Context mContext;
        private DlnaManagerCommon mDlnaManagerCommon;
        private TunerControl mTunerControl;
        private onListener mListener;

        PresetStationTask(Context context, DlnaManagerCommon dlnaManager) {
            mContext = context;
            mDlnaManagerCommon  = dlnaManager;
            mTunerControl = dlnaManager.createTunerControl(null);
        }

        /**
         * Callbacks the owning view registers: onStart and onFinish come from onPreExecute and
         * onPostExecute, and onCancelled comes from the cancelled path.
         */
        interface onListener {
            void onStart();
            void onFinish(List<PresetStationsItem> list);
            void onCancelled();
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
         * The control is released in finally, so it is freed even if fetching throws; the item
         * list is then built from the fetched presets.
         */
        private List<PresetStationsItem> createPresetStationItems() {

            TunerPresetList presetList;
            try {
                presetList = mTunerControl.getTunerPresetList();
            } finally {
                mTunerControl.unInit();
                mTunerControl = null;
            }
            List<PresetStationsItem> list =  new ArrayList<PresetStationsItem>();

            if (presetList != null) {
                // Preset Stations
                int presetsize = presetList.getSize();
                for(int i = 0; i < presetsize;i++) {
                    TunerPreset preset = presetList.getTunerPreset(i);

                    // Presets whose table is OFF, or that are marked to skip, are left out.
                    if(preset.getTable().equalsIgnoreCase("OFF")) {
                        continue;
                    }

                    if(preset.getSkip()) {
                        continue;
                    }

                    String table = null;
                    String name = null;
                    String freq = null;
                    String param = preset.getParam();
                    // A single preset without a param abandons the whole list: null is returned
                    // and no popup is shown.
                    if(param == null) {
                        LogUtil.w("param == null");
                        return null;
                    }
                    
                    name = preset.getName();
                    
                    String type =null;
                    // Param layout read here: characters 0 to 8 are the label, and characters 9 to
                    // 14 are a six-digit frequency field whose first four digits are the integer
                    // part and last two the fraction. An empty param adds an item with a null type
                    // and label.
                    if(!param.equals("")) {
                        String work = param.substring(9, 15);
                        String int_frac = work.substring(work.length() - 6, work.length()-2);
                        String frac = work.substring(work.length() - 2);
                        table = param.substring(0, 9).trim();
                        if (work.contains(DAB_PARAM_KEY)) {
                            freq = "";
                            type = mContext.getString(R.string.wd_dab);
                        } else {
                            // Field 008750 gives integer 87, which is below 200, so it becomes "
                            // 87.50MHz" as FM. Field 052200 gives 522, so it becomes "    522kHz"
                            // as AM, with the fraction dropped.
                            if (Integer.valueOf(int_frac)<AM_FM_THRESHOLD_VALUE) {
                                freq = String.format("%5d.%02dMHz",Integer.valueOf(int_frac),Integer.valueOf(frac));
                                type = mContext.getString(R.string.wd_fm);
                            } else {
                                freq = String.format("%7dkHz",Integer.valueOf(int_frac));
                                type = mContext.getString(R.string.wd_am);
                            }
                        }
                        
                        // A blank label falls back to the preset name, then to the trimmed
                        // frequency; for a DAB preset with no name, this leaves an empty label.
                        if(table.trim().equals("")){
                            if(!name.trim().equals("")){
                                table = name;
                            } else {
                                table = freq.trim();
                            }
                        }
                    }
                    // The preset's table value is passed first; the item click handler later
                    // passes it to presetCall.
                    PresetStationsItem item = new PresetStationsItem(preset.getTable(), type, table);
                    list.add(item);
                }
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<PresetStationsItem> items) {
            if (mListener != null) {
                mListener.onFinish(items);
            }
        }

        /**
         * Runs instead of onPostExecute after a cancel. The finally block may already have
         * released the control, hence the null check.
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
    /**
     * A null category or a missing control tuner means no error dialog is shown.
     */
    @Override
    public void onErrorOccured(String category) {
        LogUtil.IN();
        LogUtil.v("--------------------------Tuner Normal onErrorOccured value="+ category);
        if (category != null && getControlTuner() != null) {
            getControlTuner().showErrorOccuredDialog(category);
        }
    }
    
    /**
     * Labels a band button and returns its switchMode code: AM gives 0, FM gives 1, and any other
     * text gives 2 with the DAB label.
     */
    private int determineButton(String type, Button button) {
        if (type.equalsIgnoreCase("AM")) {
            button.setText(R.string.wd_am);
            return 0;
        } else if (type.equalsIgnoreCase("FM")) {
            button.setText(R.string.wd_fm);
            return 1;
        } else{
            button.setText(R.string.wd_dab);
            return 2;
        }

    }
    
    /**
     * Releases the control so the next refresh creates one for the new view, and hands flags,
     * dialogs and the task to SaveStates. A pending direct frequency is saved only if its timer
     * was still counting, and that timer is cancelled so it cannot fire for this instance.
     */
    @Override
    public void onPreViewRearrange(SaveStates tempSaveStates) {
        super.onPreViewRearrange(tempSaveStates);
        
        if (mTunerControl != null) {
            mTunerControl.unInit();
            mTunerControl = null;
        }
        
        tempSaveStates.save(this, KEY_SAVE_ISPAUSE, mIsPaused);
        tempSaveStates.save(this, KEY_SAVE_ISSHOWLIST, mIsShowList);
        tempSaveStates.save(this, KEY_SAVE_FLAGASYNC, mFlagAsync);
        if (mTimer!=null) {
            mTimer.cancel();
            mTimer = null;
            tempSaveStates.save(this, KEY_SAVE_FREQUENCY, mFrequencystring);
            mFrequencystring = null;
        }
        tempSaveStates.save(this, KEY_SAVE_DIALOG, mDialog);
        tempSaveStates.save(this, KEY_SAVE_PROGRESSDIALOG, mProgress);
        tempSaveStates.save(this, KEY_SAVE_PRESETSTATION_TASK, mPresetStationTask);
    }
    
    /**
     * Restores what onPreViewRearrange saved, then re-binds the popup click handler and the task
     * listener to this instance, because the saved ones refer to the previous view. The restored
     * mFrequencystring is picked up and rescheduled by the next refresh.
     */
    @Override
    public void onPostViewRearrange(SaveStates tempSaveStates) {
        super.onPostViewRearrange(tempSaveStates);
        mIsPaused = tempSaveStates.getBoolValue(this, KEY_SAVE_ISPAUSE, mIsPaused);
        mIsShowList = tempSaveStates.getBoolValue(this, KEY_SAVE_ISSHOWLIST, mIsShowList);
        mFlagAsync = tempSaveStates.getBoolValue(this, KEY_SAVE_FLAGASYNC, mFlagAsync);
        mFrequencystring = tempSaveStates.getStringValue(this, KEY_SAVE_FREQUENCY);
        mDialog = (PopupListDialog)tempSaveStates.getClassValue(this, KEY_SAVE_DIALOG, PopupListDialog.class);
        
        setPresetStationDialogListeners();
        
        mProgress = (TransparentProgressDialog)tempSaveStates.getClassValue(this, KEY_SAVE_PROGRESSDIALOG, TransparentProgressDialog.class);
        mPresetStationTask = (PresetStationTask)tempSaveStates.getClassValue(this, KEY_SAVE_PRESETSTATION_TASK, PresetStationTask.class);
        
        if (mPresetStationTask != null) {
            mPresetStationTask.setListener(new PresetStationTaskListener());
        }
        
    }


}
