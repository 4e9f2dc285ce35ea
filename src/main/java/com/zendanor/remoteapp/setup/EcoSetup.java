/*
 * Builds the Eco settings page as a list of rows for eco mode, power-on default, on-screen display
 * and auto standby, each showing the device's current value. initialize gets a home control and an
 * eco control from the DLNA manager, reads the eco status once and inflates the rows; tapping a
 * row opens a dialog on tablets or moves to the next view otherwise. Dialogs report a user change
 * through the static listener reached via InstanceHolder, which rewrites the static value
 * TextViews of the most recently built rows. Notifications from the eco control refresh the auto
 * standby text and the meter of an open mode dialog. onPaused releases both controls, so
 * initialize must run again to get new ones.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.EcoModeListener;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.EcoAutoStandby;
import com.zendanor.remoteapp.service.status.EcoStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.FontFitTextView;

import java.util.ArrayList;
import java.util.EventListener;
import java.util.List;

public class EcoSetup extends Setup.SetupViewBase implements View.OnClickListener {

    private Context mContext;
    private ViewGroup mContents;
    /**
     * Static so the static listener can update them; they point at the rows of the last initialize
     * call.
     */
    private static TextView mValueTextEcoMode;
    private static TextView mValueTextPowerOnDefault;
    private static TextView mValueTextOnScreenDisplay;

    private TextView mAutoStandbyValueText1;
    private TextView mAutoStandbyValueText2;
    private TextView mAutoStandbyValueText3;

    private LayoutInflater mInflater;
    private List<View> mLayoutViews;

    private EcoModeControl mControl;
    private HomeControl mHomeControl;
    private int mStatus = 0;
    private String[] ecoPowerOnDefault;
    RendererInfo mSetupRenderer;
    private EcoModeSelectionDialog mModeSelectionDialog;
    private EcoPowerOnDefaultDialog mPowerOnDefaultDialog;
    private EcoOnScreenDisplayDialog mOnSceenDisplayDialog;
    private EcoAutoStandbyDialog mAutoStandbyDialog;
    private String[] mZoneNameList = null;

    private Resources mResources;

    /**
     * Reads resources from InstanceHolder, which only the two-argument constructor fills, and
     * writes the static value views, so it must only be called after initialize has built the
     * rows.
     */
    private static RightToLeftPainListener  mFromRightPainListener = new RightToLeftPainListener() {
        Resources mResources;

        @Override
        public void onModeUserChanged(int cmdNo) {
            LogUtil.d("cmdNo = " + cmdNo);
            mResources = InstanceHolder.getResources();
            // cmdNo is used as the index: 0 off, 1 on, 2 auto, the same order initialize uses for
            // the mode.
            String[] array_value = {
                    mResources.getString(R.string.wd_off),
                    mResources.getString(R.string.wd_on),
                    mResources.getString(R.string.wd_eco_auto)};
            mValueTextEcoMode.setText(array_value[cmdNo]);
            mValueTextEcoMode.invalidate();
        }

        @Override
        public void onPowerOnDefaultUserChanged(int cmdNo) {
            LogUtil.d("cmdNo = " + cmdNo);
            mResources = InstanceHolder.getResources();
            // Four entries so the codes 0 to 3 sent by EcoPowerOnDefaultDialog all resolve, e.g. 3
            // selects the last-state text.
            String[] array_value = {
                    mResources.getString(R.string.wd_off),
                    mResources.getString(R.string.wd_on),
                    mResources.getString(R.string.wd_eco_auto),
                    mResources.getString(R.string.wd_eco_power_on_default_last)};
            mValueTextPowerOnDefault.setText(array_value[cmdNo]);
            mValueTextPowerOnDefault.invalidate();
        }

        @Override
        public void onOnScreenDisplayUserChanged(int cmdNo) {
            LogUtil.d("cmdNo = " + cmdNo);
            mResources = InstanceHolder.getResources();
            // Index 1 is the always-on text here rather than plain on, matching initialize's
            // display array.
            String[] array_value = {
                    mResources.getString(R.string.wd_off),
                    mResources.getString(R.string.wd_eco_osd_alwayson),
                    mResources.getString(R.string.wd_eco_auto)};
            mValueTextOnScreenDisplay.setText(array_value[cmdNo]);
            mValueTextOnScreenDisplay.invalidate();
        }

        // Does nothing; the auto standby row's text is refreshed through mEcoModeListener's
        // onNotifyStatusObtained instead.
        @Override
        public void onAutoStandbyUserChanged(String key, int cmdNo) {
        }
    };


    /**
     * Callbacks the setting dialogs use to push a newly chosen device code back to this page's
     * value text.
     */
    public interface RightToLeftPainListener extends EventListener {
        void onModeUserChanged(int cmdNo);

        void onPowerOnDefaultUserChanged(int cmdNo);

        void onOnScreenDisplayUserChanged(int cmdNo);

        void onAutoStandbyUserChanged(String key, int cmdNo);

    }

    /**
     * Static access point that lets dialogs reach the page's listener and resources without a
     * reference to the EcoSetup instance.
     */
    public static class InstanceHolder{
        static Resources mResources;

        public static Resources getResources() {
            return mResources;
        }
        public static void setResources(Resources resources) {
            mResources = resources;
        }

        public static RightToLeftPainListener getRightToLeftPainListener() {
           return mFromRightPainListener;
        }

    }

    public EcoSetup(Context context) {
        super(context);
        mContext = context;
    }

    public EcoSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        // Only this constructor stores the resources that initialize, getAutoStandbyValueText and
        // the static listener read.
        mResources = mContext.getResources();
        InstanceHolder.setResources(mResources);
    }

    /**
     * Both controls are released and nulled, so the null checks in initialize create fresh ones
     * when the page comes back.
     */
    @Override
    public void onPaused() {
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        if (mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }
        super.onPaused();
    }

    /**
     * Passed to createEcoModeControl, so its callbacks come from the eco control created in
     * initialize.
     */
    EcoModeListener mEcoModeListener = new EcoModeListener() {

        @Override
        public void onNotifyStatusObtained(EcoStatus status) {
            LogUtil.IN();
            EcoAutoStandby standby = status.getEcoAutoStandby();
            updateAutoStandbyValueText(standby);
        }

        @Override
        public void onNotify(EcoStatus status) {
            LogUtil.IN();
            if (mModeSelectionDialog != null) {
                // The raw meter value is scaled by 100/64 with integer division, e.g. 32 gives 50;
                // a 0 is raised to 1, which gives 1, so the meter is never sent 0.
                int value = status.getEcoMeter().getValue();
                LogUtil.d("meterValue = " + value);
                if (value == 0) {
                    value = 1;
                    LogUtil.d("meterValue (offset) = " + value);
                    mModeSelectionDialog.updateMeter(value*100/64);
                } else {
                    mModeSelectionDialog.updateMeter(value*100/64);
                }
            }
        }

        @Override
        public void onNotifyModeChanged(int mode) {
            LogUtil.IN();
        }
    };

    @Override
    public void initialize(Object arg0) {
        LogUtil.IN();
        // Clearing the container and the view list lets initialize run again without doubling the
        // rows.
        mContents = (ViewGroup) findViewById(R.id.contents_veiw);
        mContents.removeAllViews();
        mInflater = LayoutInflater.from(getContext());
        mLayoutViews = new ArrayList<View>();
        // With no manager the page stays empty and no controls are created.
        DlnaManagerCommon manager = mDlnaManagerCommon.get();
        if (manager != null) {

            mSetupRenderer = manager.getRenderer();

            // Controls still held from an earlier initialize are reused; after onPaused they are
            // null and are created again.
            if (mHomeControl == null) {
                mHomeControl = manager.createHomeControl(this);
            }

            if (mControl == null) {
                mControl = manager.createEcoModeControl(mEcoModeListener);
            }

            // When the status is null only the cleared, empty page remains.
            EcoStatus status = mControl.getEcoStatus(true);
            if (status != null) {
                // mStatus must be set before the initLayout calls, since initLayout dims every row
                // when it is 0.
                mStatus = status.getEcoMode().getStatus();
                int ecoModeNumber = status.getEcoMode().getMode();
                String[] array = {
                        mResources.getString(R.string.wd_off),
                        mResources.getString(R.string.wd_on),
                        mResources.getString(R.string.wd_eco_auto)};
                // The mode number indexes the array directly: 0 off, 1 on, 2 auto.
                String ecoModeValueText = array[ecoModeNumber];
                mValueTextEcoMode = initLayout(
                        R.string.ecomode_title, ecoModeValueText, Setup.SetupViews.VIEW_ECO_MODE);

                int powerOnDefaultNumber = status.getEcoMode().getPwondefault();
                String[] array1 = {
                        mResources.getString(R.string.wd_off),
                        mResources.getString(R.string.wd_on),
                        mResources.getString(R.string.wd_eco_auto),
                        mResources.getString(R.string.wd_eco_power_on_default_last)};
                // Power-on default codes 0 to 3 map to off, on, auto and last, as in the
                // listener's array.
                String sstandbyText = array1[powerOnDefaultNumber];
                mValueTextPowerOnDefault = initLayout(
                        R.string.wd_eco_power_on_default, sstandbyText, Setup.SetupViews.VIEW_ECO_POWER_ON_DEFALUT);

                int onScreenDisplayNumber = status.getEcoMode().getDisplay();
                String[] array2 = {
                        mResources.getString(R.string.wd_off),
                        mResources.getString(R.string.wd_eco_osd_alwayson),
                        mResources.getString(R.string.wd_eco_auto)};
                String onScreenDisplayValueText = array2[onScreenDisplayNumber];
                mValueTextOnScreenDisplay = initLayout(
                        R.string.wd_eco_on_screen_display, onScreenDisplayValueText, Setup.SetupViews.VIEW_ECO_DISPLAY);

                // Rows appear in the order they are added, so auto standby comes last.
                EcoAutoStandby standby = status.getEcoAutoStandby();
                initLayoutAutoStandby(standby);
            }

        }

    }

    /**
     * Builds the auto standby row, which has three value slots, one per zone value; tablets get a
     * droplist arrow image instead of the layout's own.
     */
    private void initLayoutAutoStandby(EcoAutoStandby standby) {
        View layout = mInflater.inflate(
                R.layout.setup_item_text_three_values_arrow, this, false);
        FontFitTextView tagText = (FontFitTextView) layout.findViewById(R.id.item_text);
        mAutoStandbyValueText1 = (TextView) layout.findViewById(R.id.value);
        mAutoStandbyValueText2 = (TextView) layout.findViewById(R.id.secondvalue);
        mAutoStandbyValueText3 = (TextView) layout.findViewById(R.id.thirdvalue);
        if (SettingControl.isTablet(mContext)) {
            Drawable arrowRight = mContext.getResources().getDrawable(R.drawable.settings_droplist_arrow);
            ImageView imageView = (ImageView) layout.findViewById(R.id.btn_next);
            imageView.setImageDrawable(arrowRight);
        }

        tagText.setText(mContext.getResources().getString(R.string.autostandby_tag_key_cr));
        // Filled before the row is added; this call needs mHomeControl for the zone names.
        updateAutoStandbyValueText(standby);
        mContents.addView(layout);
        layout.setClickable(true);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffect.start(SoundEffect.CLICK);
                if (SettingControl.isTablet(mContext)) {
                    EcoSetup.this.showDialog(Setup.SetupViews.VIEW_ECO_AUTO_STANDBY);
                } else {
                    EcoSetup.this.showNextView(Setup.SetupViews.VIEW_ECO_AUTO_STANDBY);
                }
            }
        });
        mLayoutViews.add(layout);

    }

    /**
     * Zone names are fetched once per instance and cached, with the count taken from the number of
     * standby values and newlines removed so each name fits on one line. If the home control
     * returns null nothing is written and the next call tries again. The second and third slots
     * are hidden when there are fewer values.
     */
    private void updateAutoStandbyValueText(EcoAutoStandby standby) {

        if (standby != null) {
            List<EcoAutoStandby.EcoAutoListValue> values = standby.getListValue();
            if (mZoneNameList == null) {
                int tagNum = values.size();
                mZoneNameList = mHomeControl.getZoneName(tagNum);

                if (mZoneNameList != null) {
                    int zoneid;
                    for (zoneid = 0; zoneid < mZoneNameList.length; zoneid++) {
                        mZoneNameList[zoneid] = mZoneNameList[zoneid].replaceAll("\n", "");
                    }
                }
            }
            if (mZoneNameList != null) {
                // value1 text
                String value1String = getAutoStandbyValueText(1, values.get(0).getValue());
                mAutoStandbyValueText1.setText(value1String);

                // value2 text
                if (values.size() > 1) {
                    String value2String = getAutoStandbyValueText(2, values.get(1).getValue());
                    mAutoStandbyValueText2.setText(value2String);
                } else {
                    mAutoStandbyValueText2.setVisibility(View.GONE);
                }

                // value3 text
                if (values.size() > 2) {
                    String value3String = getAutoStandbyValueText(3, values.get(2).getValue());
                    mAutoStandbyValueText3.setText(value3String);
                } else {
                    mAutoStandbyValueText3.setVisibility(View.GONE);
                }
            }
        }
    }

    private String getAutoStandbyValueText(int tagId, int value) {
        // tagId is 1-based into the zone names. E.g. zone "Main" with value 0 gives "Main: \n"
        // plus the off text; 120 gives "2" plus the hours text; 90 gives "1" plus the hours text
        // through integer division; 60 is not above 60, so it gives "60" plus the minutes text.
        String valueString = mZoneNameList[tagId - 1] + ": \n";
        String valueString2 = "";
        if (value == 0) {
            valueString2 = mResources.getString(R.string.wd_off) + " ";
        } else if (value > 60) {
            valueString2 = value / 60 + " " + mResources.getString(R.string.wd_hours) + " ";
        } else {
            valueString2 = value + " " + mResources.getString(R.string.wd_xx_min) + " ";
        }
        valueString = valueString + valueString2;
        LogUtil.d("value text = " + valueString);
        return valueString;
    }

    /**
     * Inflates one setting row with its label and value, dims it to 0.3 alpha when the eco status
     * is 0, and wires the click to a dialog or the next view for viewId. It returns the value
     * TextView so the caller can keep it for later updates from the listener.
     */
    private TextView initLayout(int item, String value, final Setup.SetupViews viewId) {
        View layout = mInflater.inflate(
                R.layout.setup_item_text_value_arrow_right_pain, this, false);

        TextView setupLabel = (TextView) layout.findViewById(R.id.item_text);
        setupLabel.setText(mContext.getString(item));
        TextView setupValue = (TextView) layout.findViewById(R.id.value);
        setupValue.setText(value + " ");
        if (mStatus == 0) {
            layout.setAlpha((float)0.3);
        }
        mContents.addView(layout);
        layout.setClickable(true);
        layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffect.start(SoundEffect.CLICK);
                if (SettingControl.isTablet(mContext)) {
                    EcoSetup.this.showDialog(viewId);
                } else {
                    EcoSetup.this.showNextView(viewId);
                }
            }
        });
        mLayoutViews.add(layout);
        return setupValue;

    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }

    @Override
    public int getTitle() {
        return R.string.wd_eco;
    }

    /**
     * Only plays the click sound and logs; each row handles its own clicks through the listeners
     * set in initLayout and initLayoutAutoStandby.
     */
    @Override
    public void onClick(View v) {
        SoundEffect.start(SoundEffect.CLICK);
        LogUtil.IN();
    }

    /**
     * Any view id other than the four eco ones opens nothing.
     */
    private void showDialog(Setup.SetupViews vId) {
        Setup.SetupViews viewId = vId;

        if (viewId == Setup.SetupViews.VIEW_ECO_MODE) {
            showModeSelectionDialog();
        } else if (viewId == Setup.SetupViews.VIEW_ECO_POWER_ON_DEFALUT) {
            showPowerOnDefaultDialog();
        } else if (viewId == Setup.SetupViews.VIEW_ECO_DISPLAY) {
            showOnScreenDisplayDialog();
        } else if (viewId == Setup.SetupViews.VIEW_ECO_AUTO_STANDBY) {
            showAutoStandbyDialog();
        }
    }

    /**
     * An open dialog of the same kind is dismissed first, so at most one exists; this field is
     * also what onNotify sends meter updates to.
     */
    private void showModeSelectionDialog() {
        LogUtil.IN();

        if (mModeSelectionDialog != null) {
            mModeSelectionDialog.dismiss();
            mModeSelectionDialog = null;
        }
        mModeSelectionDialog = new EcoModeSelectionDialog(
                getContext(), R.style.AnimDialogBgDim, true);
        mModeSelectionDialog.setEcoModeControl(mControl);
        mModeSelectionDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }

    /**
     * The control is handed over before show because the dialog's onCreate reads it.
     */
    private void showPowerOnDefaultDialog() {
        LogUtil.IN();

        if (mPowerOnDefaultDialog != null) {
            mPowerOnDefaultDialog.dismiss();
            mPowerOnDefaultDialog = null;
        }
        mPowerOnDefaultDialog = new EcoPowerOnDefaultDialog(
                getContext(), R.style.AnimDialogBgDim , true);
        mPowerOnDefaultDialog.setEcoModeControl(mControl);
        mPowerOnDefaultDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }

    private void showOnScreenDisplayDialog() {
        LogUtil.IN();

        if (mOnSceenDisplayDialog != null) {
            mOnSceenDisplayDialog.dismiss();
            mOnSceenDisplayDialog = null;
        }
        mOnSceenDisplayDialog = new EcoOnScreenDisplayDialog(
                getContext(), R.style.AnimDialogBgDim, true);
        mOnSceenDisplayDialog.setEcoModeControl(mControl);
        mOnSceenDisplayDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }

    private void showAutoStandbyDialog() {
        LogUtil.IN();

        if (mAutoStandbyDialog != null) {
            mAutoStandbyDialog.dismiss();
            mAutoStandbyDialog = null;
        }
        // Besides the eco control, this dialog also gets the renderer and the home control.
        mAutoStandbyDialog = new EcoAutoStandbyDialog(
                getContext(), R.style.AnimDialogBgDim, mSetupRenderer);
        mAutoStandbyDialog.setHomeControl(mHomeControl);
        mAutoStandbyDialog.setEcoModeControl(mControl);
        mAutoStandbyDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
    }

}
