/*
 * Builds the per-device settings screen and routes taps to the next setup view or to a delete
 * confirmation. The layout flags (manual-added, delete-only) are read from XML attributes in the
 * two-argument constructor before initialize runs. initialize either takes the renderer from
 * getRendererInfo and fills in rows, or, in delete-only mode, takes it from its argument. Each row
 * gets a Setup.SetupViews target, and onClick reads it back to navigate. onSizeChanged later
 * shrinks the Blu-ray remote row's text to fit, using the font size captured from the name row
 * during initialize.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.DialogManager;

/**
 * Settings screen for one renderer; also acts as click listener for every row it sets up.
 */
public class DeviceSetup extends Setup.SetupViewBase implements View.OnClickListener {
    /**
     * Renderer being configured; null until initialize, and stays null in delete-only mode when no
     * object is passed.
     */
    private RendererInfo mSetupRenderer;
    /**
     * Model type copied from the renderer; stays 0 in delete-only mode, so the demo-model check in
     * onClick is then never met.
     */
    private int mModelType;
    /**
     * Set only when the Blu-ray remote row is shown; onSizeChanged resizes its text only when this
     * is non-null.
     */
    private  View mBdRemoteCode;
    private boolean mIsManualAdded = false;
    private boolean mIsDeleteOnly = false;
    private View mDeleteThisDevice;
    /**
     * Text size in pixels of the name row, captured in initialize and used as the upper bound when
     * auto-sizing the Blu-ray remote row.
     */
    private float mDefaultFontSize = 0.0f;

    /**
     * This constructor skips refrectAttr, so both mode flags stay false.
     */
    public DeviceSetup(Context context) {
        super(context);
    }

    public DeviceSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
        refrectAttr(context, attrs);
    }

    @Override
    public int getTitle() {
        // No fixed title resource; the header text comes from getTitleVariable.
        return 0;
    }

    @Override
    public CharSequence getTitleVariable() {
        // A manually added device shows its IP address as the title, any other its friendly name;
        // with no renderer the title is empty.
        if (mSetupRenderer != null) {
            if (mIsManualAdded) {
                return mSetupRenderer.getIpAddress();
            } else {
                return mSetupRenderer.getFriendlyName();
            }
        }
        return "";
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        LogUtil.IN();
        super.onSizeChanged(w, h, oldw, oldh);
        if (mBdRemoteCode != null) {
            // Text is auto-sized on every size change, because the measured width and height the
            // fit depends on are only final after layout.
            int returnFontSize = setAutoSizedText(mBdRemoteCode, (int)mDefaultFontSize);
            ((TextView)mBdRemoteCode).setTextSize(TypedValue.COMPLEX_UNIT_PX, returnFontSize);
        }
    }

    // Largest font size (capped at the default) whose text fits into 90% of the view's width and its height
    private int setAutoSizedText(View aView, int aDefaultFontSize) {
        int bReturnFontSize = aDefaultFontSize;
        if( aView != null )
        {
            // The search starts at 100px and steps down one pixel at a time, so the first size
            // that fits is the largest one.
            int cDefaultFontSizePx = 100;
            int cMinimumFontSizePx = 8;
            float viewFraction = 0.9f;
            float viewWidth  = (float)aView.getMeasuredWidth();
            float initWidth = viewWidth * viewFraction;
            int viewHeight = aView.getMeasuredHeight();

            int textHeightPx = cDefaultFontSizePx;
            int textWidthPx = (int)( initWidth );
            Paint textPaint = new Paint();
            Paint.FontMetrics fontMetrics;
            // The loop stops above 8px; if nothing down to 9px fits, the caller's default size is
            // returned unchanged.
            for( int textFontSizePx = cDefaultFontSizePx; textFontSizePx > cMinimumFontSizePx; --textFontSizePx )
            {
                textPaint.setTextSize( textFontSizePx );

                fontMetrics = textPaint.getFontMetrics();
                // Line height is ascent plus descent; ascent is negative in Paint metrics, hence
                // abs.
                textHeightPx = (int) ( Math.abs( fontMetrics.ascent ) + fontMetrics.descent );
                textWidthPx = (int) textPaint.measureText( ((TextView)aView).getText().toString() );

                if ( viewHeight > textHeightPx && initWidth > textWidthPx )
                {
                    // Capped at the default, so the text never grows beyond the name row. For
                    // example, with default 48 a first fit at 60 gives 48, and a first fit at 30
                    // gives 30.
                    bReturnFontSize = ( textFontSizePx > aDefaultFontSize ) ? aDefaultFontSize : textFontSizePx;
                    break;
                }
            }
        }
        return bReturnFontSize;
    }

    @Override
    public void initialize(Object object) {
        if (mIsDeleteOnly == false) {
            // Normal mode: without a selected renderer, the device-selection screen is shown and
            // no rows are set up, including the delete row.
            mSetupRenderer = getRendererInfo();
            if (mSetupRenderer == null) {
                showSetupAppDevice();
                return;
            }else {
                LogUtil.d("Setup Renderer :" + mSetupRenderer.getUdn());
            }
            mModelType = mSetupRenderer.getModelType();
            boolean bBdRemoteCode = mSetupRenderer.hasBdRemoteCode();
            boolean bAvailableSetMaxVolume = mSetupRenderer.isAvailableSetMaxVolume();
            int brandCode = mSetupRenderer.getBrandCode();

            // Third-party models get none of the configuration rows below.
            if (mModelType != RendererInfo.MODEL_TYPE_THIRD_PARTY) {
                // S17
                if(mSetupRenderer.getZoneCount()>1){
                    SettingsUtil.setTextArrowView(this, this,
                            R.id.settings_devicesetup_zones, R.string.wd_zones,
                            Setup.SetupViews.VIEW_S17_ZONE_SETTINGS);
                }
                // S08
                TextView name = (TextView) SettingsUtil.setTextArrowView(this, this,
                        R.id.settings_devicesetup_name, R.string.wd_name,
                        Setup.SetupViews.VIEW_S08_EDIT_DEVICE_NAME);

                // Must be read here, before any resize, because onSizeChanged uses it as the cap
                // for the Blu-ray remote row.
                mDefaultFontSize = name.getTextSize();

                // S18
                if (bAvailableSetMaxVolume) {
                    SettingsUtil.setTextArrowView(this, this,
                            R.id.settings_devicesetup_max_volume, R.string.wd_max_volume,
                            Setup.SetupViews.VIEW_S18_MAX_VOLUME_SETTINGS);
                }

                // S05
                SettingsUtil.setTextArrowView(this, this,
                        R.id.settings_devicesetup_buttons, R.string.wd_buttons,
                        Setup.SetupViews.VIEW_S05_BUTTON_SETUP);

                // S13
                if (bBdRemoteCode && (brandCode == RendererInfo.BRAND_CODE_MARANTZ)) {
                    mBdRemoteCode = SettingsUtil.setTextArrowView(this, this,
                            R.id.settings_devicesetup_bluray_remote_mode, R.string.wd_blu_ray_remote_mode,
                            Setup.SetupViews.VIEW_S13_BD_REMOTE_MODE);
                }
            }

        }else {
            if (object != null) {
                // Delete-only mode: the renderer comes from the caller and no configuration rows
                // are built.
                mSetupRenderer = (RendererInfo) object;

                LogUtil.d("Setup Renderer(Delete Only) IP:" + mSetupRenderer.getIpAddress());
                LogUtil.d("Setup Renderer(Delete Only) udn:" + mSetupRenderer.getUdn());
            }
        }

        // The delete row exists only for manually added devices, and in either mode.
        if(mIsManualAdded){
            mDeleteThisDevice = SettingsUtil.setTextView(this, this,
                    R.id.settings_devicesetup_delete_this_device, R.string.wd_delete_this_device);
        }
    }

    private void refrectAttr(Context context, AttributeSet attrs) {
        // The TypedArray must be recycled after the flags are read, as the platform requires.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.DeviceSetup);
        mIsManualAdded = a.getBoolean(R.styleable.DeviceSetup_manualAdded, false);
        mIsDeleteOnly = a.getBoolean(R.styleable.DeviceSetup_deleteOnly, false);
        a.recycle();
    }

    @Override
    public void onClick(View v) {
        // The click sound plays even while paused, but nothing else happens then.
        SoundEffect.start(SoundEffect.CLICK);
        if (isPaused()) {
            return;
        }
        // Deletion asks for confirmation first. Only the positive button removes the manual
        // renderer through SettingControl and returns to the previous screen.
        if (mIsManualAdded==true && v.equals(mDeleteThisDevice)) {
            // Show a dialog.
            DialogManager dialog = new DialogManager(getContext());
            dialog.createConfirmDialog(DialogManager.Confirm.CONFIRM_DELETE_DEVICE,
                    new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SoundEffect.start(SoundEffect.CLICK);
                    if (which == DialogInterface.BUTTON_POSITIVE) {
                        if (mSetupRenderer != null) {
                            SettingControl.getInstance(getContext())
                                    .deleteMenualRenderer(mSetupRenderer);
                        }
                        // Back to previous screen.
                        showPreviousView();
                    }
                }
            });
            dialog.show();
        }

        // Rows built with setTextArrowView carry their target view as the tag; a click on anything
        // without a SetupViews tag stops here.
        Object tag = v.getTag();
        if (tag == null || !(tag instanceof Setup.SetupViews)) {
            return;
        }

        Setup.SetupViews nextView = (Setup.SetupViews) tag;
        // A negative model type blocks renaming and shows the demo alert instead; every other
        // target is opened directly.
        if (mModelType < 0 && nextView == Setup.SetupViews.VIEW_S08_EDIT_DEVICE_NAME) {
            DialogManager dialog = new DialogManager(getContext());
            dialog.createAlertDialog(DialogManager.Alert.ALERT_DEMO, null);
            dialog.show();

        } else {
            showNextView(nextView);
        }
    }

}
