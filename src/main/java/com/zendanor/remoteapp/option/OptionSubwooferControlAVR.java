/*
 * Shows a subwoofer on/off switch and a level seek bar, taking the range, step and availability
 * flags from the renderer's subwoofer setup info and exchanging values with the device through a
 * SubwooferControl. onFinishInflateEx builds the bar and the switch first. refresh then reads the
 * setup info, creates the control once when the device can report the subwoofer state, asks for
 * the "subwoofer" state, and shows the returned status. Device statuses go through updateView,
 * which sets the switch from "subwoofer" and the bar from "value" via sLevelMap. User changes go
 * the other way, but only when setting is available: the switch sends "1"/"0" and the bar sends a
 * level index via sValueMap. onPaused releases the control so the next refresh creates a new one.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SubwooferControl;
import com.zendanor.remoteapp.service.deviceinfo.Subwoofer;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SubwooferListener;
import com.zendanor.remoteapp.service.status.SubwooferStatus;
import com.zendanor.remoteapp.setup.SetupFuncSeekBar;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionSubwooferControlAVR extends OptionView.OptionViewBase implements
        CompoundButton.OnCheckedChangeListener {
    private static final String DISPNAME_SUBWOOFER              = "Subwoofer";
    private static final String DISPNAME_SUBWOOFERCONTROL       = "Subwoofer Control";
    /**
     * Only "Subwoofer" has a localized title; any other display name falls back to wd_subwoofer in
     * getTitleStringId.
     */
    private static final Map<String, Integer> sSubwooferAvrDispNameLocalizeMap =
        new HashMap<String, Integer>();
    static{
        sSubwooferAvrDispNameLocalizeMap.put(
                DISPNAME_SUBWOOFER,
                R.string.subwoofercontrol_type2_title);
    }

    /**
     * mControl, mGetSubwoofer and mSetSubwoofer stay at STATUS_UNKNOWN until setup info is read,
     * then become STATUS_ENABLE or 0.
     */
    private static final int STATUS_UNKNOWN = -1;
    private static final int STATUS_ENABLE = 1;

    private View mGrayoutView = null;

    private SetupFuncSeekBar    mSeekBarSubwoofer;

    private DlnaManagerCommon   mDlnaManagerCommon      = null;

    private Subwoofer           mSetupSubwooferInfo     = null;
    private String              mDispName               = null;

    /**
     * Stays null unless the setup info supplies a step string.
     */
    private Float               mStep                   = null;

    private Switch              mSubwooferSwitch;
    private SubwooferStatus     mSubwooferStatus;

    private int  mControl       = STATUS_UNKNOWN;
    private int  mGetSubwoofer  = STATUS_UNKNOWN;
    private int  mSetSubwoofer  = STATUS_UNKNOWN;

    /**
     * Both keep -1 when the setup info gives no range; setSetupData then computes an offset of 0.
     */
    private int    mRangeMax  = -1;
    private int    mRangeMin  = -1;

    private SubwooferControl  mSubwooferControl         = null;
    /**
     * Guards both creation in refresh and release in onPaused, so a control is made once per
     * refresh cycle and unInit runs only on one that exists.
     */
    private boolean           mSubwooferCtrlAvailabled  = false;

    /**
     * Converts the seek bar's float value, as printed by value+"", to the level index sent to the
     * device, with one index per 0.5 step: "-12.0" -> "0", "0.0" -> "24", "12.0" -> "48". The keys
     * have no plus sign because a Java float prints none.
     */
    private static final Map<String, String> sValueMap = new HashMap<String, String>();
    static {
        sValueMap.put("-12.0", "0");
        sValueMap.put("-11.5", "1");
        sValueMap.put("-11.0", "2");
        sValueMap.put("-10.5", "3");
        sValueMap.put("-10.0", "4");
        sValueMap.put("-9.5",  "5");
        sValueMap.put("-9.0",  "6");
        sValueMap.put("-8.5",  "7");
        sValueMap.put("-8.0",  "8");
        sValueMap.put("-7.5",  "9");
        sValueMap.put("-7.0",  "10");
        sValueMap.put("-6.5",  "11");
        sValueMap.put("-6.0",  "12");
        sValueMap.put("-5.5",  "13");
        sValueMap.put("-5.0",  "14");
        sValueMap.put("-4.5",  "15");
        sValueMap.put("-4.0",  "16");
        sValueMap.put("-3.5",  "17");
        sValueMap.put("-3.0",  "18");
        sValueMap.put("-2.5",  "19");
        sValueMap.put("-2.0",  "20");
        sValueMap.put("-1.5",  "21");
        sValueMap.put("-1.0",  "22");
        sValueMap.put("-0.5",  "23");
        sValueMap.put("0.0",   "24");
        sValueMap.put("0.5",   "25");
        sValueMap.put("1.0",   "26");
        sValueMap.put("1.5",   "27");
        sValueMap.put("2.0",   "28");
        sValueMap.put("2.5",   "29");
        sValueMap.put("3.0",   "30");
        sValueMap.put("3.5",   "31");
        sValueMap.put("4.0",   "32");
        sValueMap.put("4.5",   "33");
        sValueMap.put("5.0",   "34");
        sValueMap.put("5.5",   "35");
        sValueMap.put("6.0",   "36");
        sValueMap.put("6.5",   "37");
        sValueMap.put("7.0",   "38");
        sValueMap.put("7.5",   "39");
        sValueMap.put("8.0",   "40");
        sValueMap.put("8.5",   "41");
        sValueMap.put("9.0",   "42");
        sValueMap.put("9.5",   "43");
        sValueMap.put("10.0",  "44");
        sValueMap.put("10.5",  "45");
        sValueMap.put("11.0",  "46");
        sValueMap.put("11.5",  "47");
        sValueMap.put("12.0",  "48");
    }

    /**
     * Goes the opposite way, from a device index to a level string for the bar: "24" -> "0.0",
     * "25" -> "+0.5". Float.parseFloat accepts the leading plus.
     */
    private static final Map<String, String>
            sLevelMap
                = new HashMap<String, String>();
    static {
        sLevelMap.put("0", "-12.0");
        sLevelMap.put("1", "-11.5");
        sLevelMap.put("2", "-11.0");
        sLevelMap.put("3", "-10.5");
        sLevelMap.put("4", "-10.0");
        sLevelMap.put("5", "-9.5");
        sLevelMap.put("6", "-9.0");
        sLevelMap.put("7", "-8.5");
        sLevelMap.put("8", "-8.0");
        sLevelMap.put("9", "-7.5");
        sLevelMap.put("10", "-7.0");
        sLevelMap.put("11", "-6.5");
        sLevelMap.put("12", "-6.0");
        sLevelMap.put("13", "-5.5");
        sLevelMap.put("14", "-5.0");
        sLevelMap.put("15", "-4.5");
        sLevelMap.put("16", "-4.0");
        sLevelMap.put("17", "-3.5");
        sLevelMap.put("18", "-3.0");
        sLevelMap.put("19", "-2.5");
        sLevelMap.put("20", "-2.0");
        sLevelMap.put("21", "-1.5");
        sLevelMap.put("22", "-1.0");
        sLevelMap.put("23", "-0.5");
        sLevelMap.put("24", "0.0");
        sLevelMap.put("25", "+0.5");
        sLevelMap.put("26", "+1.0");
        sLevelMap.put("27", "+1.5");
        sLevelMap.put("28", "+2.0");
        sLevelMap.put("29", "+2.5");
        sLevelMap.put("30", "+3.0");
        sLevelMap.put("31", "+3.5");
        sLevelMap.put("32", "+4.0");
        sLevelMap.put("33", "+4.5");
        sLevelMap.put("34", "+5.0");
        sLevelMap.put("35", "+5.5");
        sLevelMap.put("36", "+6.0");
        sLevelMap.put("37", "+6.5");
        sLevelMap.put("38", "+7.0");
        sLevelMap.put("39", "+7.5");
        sLevelMap.put("40", "+8.0");
        sLevelMap.put("41", "+8.5");
        sLevelMap.put("42", "+9.0");
        sLevelMap.put("43", "+9.5");
        sLevelMap.put("44", "+10.0");
        sLevelMap.put("45", "+10.5");
        sLevelMap.put("46", "+11.0");
        sLevelMap.put("47", "+11.5");
        sLevelMap.put("48", "+12.0");
    }

    /**
     * Change notifications and the first obtained status both go through updateView.
     */
    private SubwooferListener mSubwooferListener = new SubwooferListener() {
        @Override
        public void onNotify(SubwooferStatus sts) {
            updateView(sts);
        }
        @Override
        public void onNotifyStatusObtained(SubwooferStatus sts) {
            updateView(sts);
        }
    };


    public OptionSubwooferControlAVR(Context context) {
        super(context);
    }

    public OptionSubwooferControlAVR(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionSubwooferControlAVR(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();

        RelativeLayoutEx relativeLayout = (RelativeLayoutEx)findViewById(R.id.SubwooferView);
        // Inflates the shared seek-bar layout into the container, then looks up the bar inside it.
        View.inflate(this.getContext(), R.layout.setup_func_seekbar_scale,relativeLayout);
        mSeekBarSubwoofer = (SetupFuncSeekBar)relativeLayout.findViewById(R.id.setup_func_seek_bar);
        mSeekBarSubwoofer.isSubwoofer = true;
        // グレーアウト用Viewsの構築
        mGrayoutView = findViewById(R.id.gray_background);

        // Switchの設定変更
        mSubwooferSwitch = (Switch)findViewById(R.id.switch_subwoofer);
        // Registering the listener does not fire it, so the current checked state is applied
        // separately below.
        mSubwooferSwitch.setOnCheckedChangeListener(this);

        // 表示状態の設定変更
        boolean isChecked = mSubwooferSwitch.isChecked();
        // Matches the bar state and the gray layer to the switch's initial state before any device
        // status arrives.
        changeViewStatus(isChecked);
    }

    @Override
    public void onPaused() {
        LogUtil.IN();

        if (true == mSubwooferCtrlAvailabled) {
            mSubwooferControl.unInit();
            mSubwooferControl = null;
            mSubwooferCtrlAvailabled = false;
        }

        super.onPaused();
    }

    @Override
    public void refresh(DlnaManagerCommon manager) {
        LogUtil.IN();
        super.refresh(manager);

        // DlnaManagerの保持
        mDlnaManagerCommon = manager;

        // 情報の取得
        initialize();

        // 以降のイベントからのみアップデートされる
        if ((false == mSubwooferCtrlAvailabled) && (STATUS_ENABLE == mGetSubwoofer)) {
            // Made only when none is held and the device reports the get capability. Otherwise
            // mSubwooferControl stays null, and the null checks in the switch and bar handlers
            // drop set commands.
            mSubwooferControl = mDlnaManagerCommon.createSubwooferControl(mSubwooferListener);

            List<String> arg = Collections.singletonList("subwoofer");
            // The returned status is kept so that setData can show it right away; later changes
            // arrive through mSubwooferListener.
            mSubwooferStatus = mSubwooferControl.getNetworkSubwoofer(arg, true);

            mSubwooferCtrlAvailabled = true;
        }

        // 表示
        setData();
    }

    protected void initialize() {
        //サブウーファーコントロール
        mSetupSubwooferInfo = mDlnaManagerCommon.getRenderer().getDeviceCapability().getDeviceSetupInfo().getSubwoofer();

        setSetupData();
    }

    private void setSetupData() {
        String name;
        String dispName;

        // SubwooferControl
        if (mSetupSubwooferInfo != null) {
            // 表示名
            dispName = mSetupSubwooferInfo.getDispName();
            if (dispName != null) {
                mDispName = dispName;
            }

            // 設定値の最小値
            name = mSetupSubwooferInfo.getMinRange();
            if (name != null) {
                // The minimum must be an integer string; a value with a decimal point makes
                // Integer.valueOf throw NumberFormatException.
                mRangeMin = Integer.valueOf(name);
            }

            // 設定値の最大値
            name = mSetupSubwooferInfo.getMaxRange();
            if (name != null) {
                // Whenever the info has any maximum string, the maximum is set to 24; the string
                // itself is not parsed.
                mRangeMax = 24;
            }

            // ステップ値
            name = mSetupSubwooferInfo.getStep();
            if (name != null) {
                mStep = Float.valueOf(name);
            }
            // 0 means the info says the feature is unavailable, which differs from STATUS_UNKNOWN
            // (-1), meaning no info was read.
            mControl      = (mSetupSubwooferInfo.isControl()      == true) ? STATUS_ENABLE : 0;
            mGetSubwoofer = (mSetupSubwooferInfo.isAvailableGetSubwoofer() == true) ? STATUS_ENABLE : 0;
            mSetSubwoofer = (mSetupSubwooferInfo.isAvailableSetSubwoofer() == true) ? STATUS_ENABLE : 0;
        }

        // オフセット値の算出
        int offsetValue = ((mRangeMax - mRangeMin) / 2);

        // パラメータの設定
        String dispString = getContext().getResources().getString(R.string.wd_subwoofer);
        dispString += " : ";

        // The label prefix becomes the wd_subwoofer text followed by " : ", and the unit suffix is
        // " dB".
        mSeekBarSubwoofer.setSeekBarInfoPrefix(mRangeMin - offsetValue, mRangeMax - offsetValue, mStep, " dB", dispString);
        mSeekBarSubwoofer.setOnListener(mOnSeekBarSubwooferListener);
        mSeekBarSubwoofer.setDelayTime(2000, 1500);
    }

    private void setData() {
        // Shows the status kept from refresh's request, but only when the device allows control.
        if ((mControl == STATUS_ENABLE) && (mSubwooferStatus != null)) {
            updateView(mSubwooferStatus);
        }
    }


    private void updateView(SubwooferStatus status) {
        // ステータス情報の取得
        ParamStatus subwooferStatus = status.getParamStatus("subwoofer");
        ParamStatus levelStatus   = status.getParamStatus("value");

        // Switchの操作
        if (subwooferStatus != null) {
            String level = null;
            // Only CONTROL_ENABLE changes the switch; a grayed or any other control value leaves
            // it as it is.
            switch (subwooferStatus.getControl()) {
                case ParamStatus.CONTROL_GRAYOUT:
                    break;

                case ParamStatus.CONTROL_ENABLE:
                    level = subwooferStatus.getValue();
                    level = level.trim();
                    // Only "0" turns the switch off, and any other value turns it on. setChecked
                    // fires onCheckedChanged only when the state really changes, which then sends
                    // the value back to the device when setting is available.
                    if (level.equalsIgnoreCase("0")) {
                        mSubwooferSwitch.setChecked(false);
                    } else {
                        mSubwooferSwitch.setChecked(true);
                    }
                    break;

                case ParamStatus.CONTROL_SUPPLEMENTAL_FEATURE_ENABLE:
                case 4:
                default:
                    break;
            }
        }
        // SeekBarの操作
        if (levelStatus != null) {
            int control = levelStatus.getControl();
            switch (control) {
                case ParamStatus.CONTROL_ENABLE:
                // Grayed levels are still shown on the bar. The value must be a sLevelMap key from
                // "0" to "48"; for example, "30" gives "+3.0", which parses to 3.0f.
                case ParamStatus.CONTROL_GRAYOUT:
                    String sValueIncoming = levelStatus.getValue();
                    float fLevel = Float.parseFloat(sLevelMap.get(sValueIncoming).toString());
                    mSeekBarSubwoofer.setSeekBarValue(fLevel);
                    break;

                default:
                    break;
            }
        }
    }

    // Title:Name
    @Override
    public int getTitleStringId() {

        int resId = R.string.wd_subwoofer;

        // If no display name was read, mDispName is null, which is not a key, so the default
        // resource is used.
        if (sSubwooferAvrDispNameLocalizeMap.containsKey(mDispName))
        {
            resId = sSubwooferAvrDispNameLocalizeMap.get(mDispName);
        }
        return resId;
    }

    @Override
    public String getTitleString() {
        // Returns fixed English text whatever mDispName holds.
        return DISPNAME_SUBWOOFERCONTROL;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Gray out setting
        if (enabled != true) {
            // A disabled view shows the gray layer over the controls, and an enabled one hides it.
            setGrayoutViewVisibility(View.VISIBLE);
        } else {
            setGrayoutViewVisibility(View.GONE);
        }
    }

    /**
     * Gray outするViewのGoneとVisibleの設定
     *
     * @param visibility GoneかVisible
     */
    public void setGrayoutViewVisibility(int visibility) {
        if (mGrayoutView == null) {
            return;
        }
        mGrayoutView.setVisibility(visibility);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)mGrayoutView.getLayoutParams();
        // Sets a 30-pixel top margin on every call, so the gray layer starts below the top of the
        // view.
        params.setMargins(0, 30, 0, 0);
        mGrayoutView.setLayoutParams(params);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // 設定値の送信
        if (mSetSubwoofer == STATUS_ENABLE) {
            // The switch maps to "1" when on and "0" when off, the same values updateView reads
            // from the device.
            String strStatusMessage = ((isChecked == true) ? "1" : "0");
            ParamStatus param = new ParamStatus("subwoofer", strStatusMessage);
            if (mSubwooferControl != null) {
                mSubwooferControl.setSubwoofer(param);
            }
        }

        // 表示状態の変更
        changeViewStatus(isChecked);
    }
    /**
     * The bar is active and the gray layer hidden only while the switch is on; when it is off, the
     * bar is disabled and covered.
     */
    private void changeViewStatus(boolean isChecked) {
        if (isChecked == true) {
            mSubwooferSwitch.setEnabled(true);
            // グレーアウトビューの消去
            setGrayoutViewVisibility(View.GONE);
            mSeekBarSubwoofer.setSeekbarStatus(true);
        } else {
            mSeekBarSubwoofer.setSeekbarStatus(false);

            // グレーアウトビューの表示
            setGrayoutViewVisibility(View.VISIBLE);
        }
    }

   SetupFuncSeekBar.OnListener mOnSeekBarSubwooferListener = new SetupFuncSeekBar.OnListener(){
      @Override
      public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent component) {
         if (mSetSubwoofer == STATUS_ENABLE){
            // A value printed this way, such as 3.0f -> "3.0", finds the index "30". Only half
            // steps from -12.0 to 12.0 have keys.
            String sValueIncoming = value+"";
            String sVal2Send = sValueMap.get(sValueIncoming);
            ParamStatus param = new ParamStatus("value", sVal2Send);
            if (mSubwooferControl != null) {
               mSubwooferControl.setSubwoofer(param);
            }
         }
      }
   };
}
