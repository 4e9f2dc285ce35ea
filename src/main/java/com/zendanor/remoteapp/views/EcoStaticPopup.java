/*
 * Shows a dialog for choosing the receiver's eco mode (off, on or auto), with a meter bar whose
 * width follows the eco meter reading and a button that opens the eco setup screen. The
 * constructor registers mEcoModeListener with a new EcoModeControl. refresh reads the current
 * status, marks the active mode and starts the meter. Device notifications and a delayed re-read
 * through delayFunc then feed updateMeter, which crops the full meter bitmap. A SetupLockControl
 * is created in refresh when the renderer supports reading the setup lock and is released in
 * onPaused; it decides whether the setup button opens the lock screen or the eco screen. A demo
 * receiver gets fixed values: auto mode, a full meter, and an alert instead of setup.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.EcoModeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SetupLockControl;
import com.zendanor.remoteapp.service.SetupLockListener;
import com.zendanor.remoteapp.service.deviceinfo.SetupLock;
import com.zendanor.remoteapp.service.status.EcoStatus;
import com.zendanor.remoteapp.service.status.SetupLockStatus;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Static Popup ECO Class.
 *
 */
public class EcoStaticPopup extends CommonDialog implements LayoutBaseInterface, View.OnClickListener {

    /**
     * Created once in the constructor. If the manager returns null, no status is read and mode
     * clicks send nothing to the device.
     */
    private EcoModeControl mControl;
    private Resources mResources;
    /**
     * Full-width meter image, decoded in refresh only when a status is available. updateMeter does
     * nothing until both this and mMeterImage are set.
     */
    private Bitmap mMeterFull;
    private ImageView mMeterImage;
    private TextView mOff;
    private TextView mOn;
    private TextView mAuto;
    private int mCmdNo;
    private StaticEcoView mStaticEcoView;
    private DialogManager mDialog;
    /**
     * Set in refresh from the renderer's model type. While true, the dialog shows fixed demo
     * values instead of device data.
     */
    private boolean mIsDemoAVR;
    /**
     * Re-reads the meter after a mode change or the first refresh. The raw value becomes a percent
     * by multiplying by 100 and dividing by 64, so 64 is full scale: a reading of 32 gives 50, and
     * the demo value 64 gives 100.
     */
    private final Runnable delayFunc = new Runnable() {

        @Override
        public void run() {
            int meterValue;
            if (mIsDemoAVR) {
                meterValue = 64;
            } else if (mControl != null) {
                EcoStatus status = mControl.getEcoStatus(true);
                meterValue = status != null ? status.getEcoMeter().getValue() : 0;
            } else {
                meterValue = 0;
            }
            // A zero reading is raised to 1 so the bar keeps a sliver: 1 * 100 / 64 = 1 percent.
            if (meterValue == 0) {
                LogUtil.d("meterValue (offset) = 1");
                meterValue = 1; // offset
            }
            updateMeter(meterValue * 100 / 64);
        }

    };
    /**
     * Order is Off, On, Auto, so an index equals the mode number sent by setEcoMode and read from
     * getEcoMode in refresh. Reordering or adding entries breaks that mapping.
     */
    private List<TextView> mTextViewList = new ArrayList<TextView>();

    private DlnaManagerCommon mDlnaManagerCommon;
    
    
    private SetupLockControl mSetupLockControl;
    
    /**
     * mEcoModeListener is already set here because field initializers run before the constructor
     * body, even though the field is declared further down.
     */
    public EcoStaticPopup(Context context, int theme, DlnaManagerCommon dlnaManagerCommon) {
        super(context, theme);
        mResources = context.getResources();
        mControl = dlnaManagerCommon.createEcoModeControl(mEcoModeListener);
    }
    
    /**
     * Must be called before any mode button is clicked, since onClick passes the chosen mode to
     * this view without a null check.
     */
    public void setStaticEcoMode(StaticEcoView staticEcoView) {
        mStaticEcoView = staticEcoView;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.IN();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eco_static_popup);
        mOff = (TextView) findViewById(R.id.off);
        mAuto = (TextView) findViewById(R.id.auto);
        mOn = (TextView) findViewById(R.id.on);
        mOff.setOnClickListener(this);
        mAuto.setOnClickListener(this);
        mOn.setOnClickListener(this);

        mTextViewList.add(mOff);
        mTextViewList.add(mOn);
        mTextViewList.add(mAuto);
        // Every mode starts unselected; refresh highlights the active one once a status is read.
        for (TextView view : mTextViewList) {
            view.setTextAppearance(getContext(), R.style.EcoModeNotSelectedText);
        }
        View  setup = findViewById(R.id.setupButton);
        setup.setOnClickListener(this);
    }

    @Override
    public void onPaused() {
        // Releasing the control and nulling the field lets the next refresh build a fresh one,
        // because createSetupLockControl only creates a control while the field is null.
        if(mSetupLockControl != null) {
            mSetupLockControl.unInit();
            mSetupLockControl = null;
        }
        super.onPaused();
    }

    /*
     * (non-Javadoc)
     * @see com.zendanor.remoteapp.widget.LayoutBaseInterface#refresh(com.zendanor.remoteapp.service.DlnaManagerCommon)
     */
    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        LogUtil.IN();
        mDlnaManagerCommon = dlnaManagerCommon;
        createSetupLockControl(dlnaManagerCommon);

        if (mControl != null) {

            // When the status is null, nothing is drawn or highlighted, and mIsDemoAVR keeps its
            // previous value.
            EcoStatus ecoStatus = mControl.getEcoStatus(true);
            if (ecoStatus != null) {
                // model type -1 is the demo receiver
                mIsDemoAVR = dlnaManagerCommon.getRenderer().getModelType() == RendererInfo.MODEL_TYPE_DEMO_AVR;
                mMeterFull = BitmapFactory.decodeResource(mResources, R.drawable.eco_meter);
                mMeterImage = (ImageView)findViewById(R.id.meter);
                // The meter starts at its minimum width. delayFunc then fills it in two seconds
                // later, on the looper of the thread that called refresh.
                updateMeter(1);
                new Handler().postDelayed(delayFunc, 2000);

                int mode;
                if (mIsDemoAVR) {
                    mode = 2;
                } else {
                    mode = ecoStatus.getEcoMode().getMode();
                }
                // A mode outside 0 to 2 leaves all three options unselected.
                if (mode >= 0 && mode < mTextViewList.size()) {
                    mTextViewList.get(mode).setTextAppearance(getContext(), R.style.EcoModeSelectedText);
                }
            }
        }
    }//refresh

    private SetupLockListener mOnSetupLockListener = new SetupLockListener() {

        @Override
        public void onNotify(SetupLockStatus setup_lock_status) {
            LogUtil.IN();
        }

        @Override
        public void onNotifyStatusObtained(SetupLockStatus setup_lock_status) {
            LogUtil.IN();
        }
    
    };
    
    private void createSetupLockControl(DlnaManagerCommon dlnaManagerCommon){
        if(dlnaManagerCommon != null && dlnaManagerCommon.getRenderer() != null){

            final SetupLock setupLock = dlnaManagerCommon.getRenderer().getDeviceCapabilitySetupSetupLock();
            
            // The renderer must allow control and reading of the setup lock. Otherwise the field
            // stays null and isSetupLock reports unlocked.
            if(setupLock != null && setupLock.isControl() && setupLock.isAvailableGetSetupLock() && mSetupLockControl == null){

                mSetupLockControl = dlnaManagerCommon.createSetupLockControl(mOnSetupLockListener, false);
            }
        }
    }

    /**
     * Device pushes of eco status go through the same zero offset and 64-to-percent scaling as
     * delayFunc. The other notifications are only logged.
     */
    private EcoModeListener mEcoModeListener = new EcoModeListener() {

        @Override
        public void onNotify(EcoStatus status) {
            LogUtil.IN();
            int meterValue = status.getEcoMeter().getValue();
            LogUtil.d("meterValue = " + meterValue);
            if (meterValue == 0) {
                LogUtil.d("meterValue (offset) = 1");
                meterValue = 1; // offset
            }
            updateMeter(meterValue * 100 / 64);
        }

        @Override
        public void onNotifyStatusObtained(EcoStatus status) {
            LogUtil.IN();
        }

        @Override
        public void onNotifyModeChanged(int mode) {
            LogUtil.IN();
        }

    };

    /**
     * Update Meter.
     *
     * @param value
     *            :Meter value
     */
    private void updateMeter(int value) {

        // There is nothing to draw until refresh has decoded the bitmap and found the ImageView.
        if (mMeterFull == null || mMeterImage == null) {

            return;

        } else {

            int w = mMeterFull.getWidth();
            int h = mMeterFull.getHeight();

            if (w > 0 && h > 0) {

                LogUtil.d("w = " + w);
                LogUtil.d("h = " + h);

                // 1 - w
                int resultValue = Math.max(1, Math.min(value * w / 100, w));

                // The percent maps to pixels and is clamped to 1..w, so the crop width is never
                // zero, which createBitmap rejects. With w = 200, 50 percent gives 100 pixels and
                // 1 percent gives 2.
                Bitmap trimmedImage = Bitmap.createBitmap(mMeterFull, 0, 0,
                        resultValue, h, null, true);
                mMeterImage.setImageBitmap(trimmedImage);
            }
        }
    }

    /**
     * Replaces any earlier alert so only one is open. Clicking the new one clears mDialog, plays
     * the click sound and resets the function-executing flag held by HomeStatusHolder.
     */
    private void showAlertDemo() {
        if (mDialog != null) {
            mDialog.dismissDialog();
            mDialog = null;
        }
        mDialog = new DialogManager(getContext());

        mDialog.createAlertDialog(DialogManager.Alert.ALERT_DEMO,
                new DialogInterface.OnClickListener()
                {
                    /*
                     * (non-Javadoc)
                     *
                     * @see
                     * android.content.DialogInterface.OnClickListener#onClick
                     * (android.content.DialogInterface, int)
                     */
                    @Override
                    public void onClick(final DialogInterface dialog,
                            final int which) {
                        mDialog = null;
                        SoundEffect.start(SoundEffect.CLICK);
                        LogUtil.d(getContext()
                                .getString(R.string.wd_sentence_28));
                        HomeStatusHolder.setFunctionExecuting(false);
                    }
                });

        mDialog.show();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View.OnClickListener#onClick(android.view.View)
     */
    @Override
    public void onClick(View view) {
        SoundEffect.start(SoundEffect.CLICK);
        int mode = 0;
        // The setup button either shows the demo alert or opens setup and closes this dialog; it
        // never changes the mode.
        if (view.getId() == R.id.setupButton) {
            if (mIsDemoAVR) {
                showAlertDemo();
            }else{
                dispSetupEco();
                dismiss();
            }
            return;
        }
        
        // All options are reset first, so exactly one ends up highlighted.
        for (TextView textView : mTextViewList) {
            textView.setTextAppearance(getContext(), R.style.EcoModeNotSelectedText);
        }
        if (view == mOff) {
            LogUtil.d("Off");
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl, "ECO", "Off", 0);
            mOff.setTextAppearance(getContext(), R.style.EcoModeSelectedText);
            mode = 0;
        } else if (view == mOn) {
            LogUtil.d("On");
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl, "ECO", "On", 0);
            mOn.setTextAppearance(getContext(), R.style.EcoModeSelectedText);
            mode = 1;
        } else if (view == mAuto) {
            LogUtil.d("Auto");
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl, "ECO", "Auto", 0);
            mAuto.setTextAppearance(getContext(), R.style.EcoModeSelectedText);
            mode = 2;
        }
        // The mode is sent to the device and mirrored on the icon in StaticEcoView. The meter is
        // re-read two seconds later to show the new reading.
        if (mControl != null) {
            mControl.setEcoMode(mode);
        }
        mStaticEcoView.setEcoIconButton(mode);
        new Handler().postDelayed(delayFunc, 2000);
    }
    
    /**
     * Launched from the Home activity so the result returns there. A locked setup sends the user
     * to the setup lock view instead of the eco view.
     */
    private void dispSetupEco(){
        Home home = HomeStatusHolder.getHome();
        if(isSetupLock()){
            Intent intent = Setup.createIntent(home, Setup.SetupType.GENERAL, Setup.SetupViews.VIEW_SETUP_LOCK);
            home.startActivityForResult(intent,Setup.SETUP_REQUEST);
            
        }else{
            Intent intent = Setup.createIntent(home, Setup.SetupType.GENERAL, Setup.SetupViews.VIEW_ECO);
            home.startActivityForResult(intent,Setup.SETUP_REQUEST);
        }
    }
    
    /**
     * Asks the control for the "lock" property only. With no control, the setup counts as
     * unlocked.
     */
    private boolean isSetupLock(){
        if(mSetupLockControl == null){
            return false;
        }
        List<String> property = Collections.singletonList("lock");
        SetupLockStatus setupLockStatus = mSetupLockControl.getSetupLock(true, property);
        return SetupLockStatus.isSetupLock(setupLockStatus);
    }
}
