/*
 * Shows an AV receiver's left/right balance as a seek bar in an option panel. refresh reads the
 * device's Balance capability and sets the bar's range, step and listener from it. When reading is
 * supported, it then creates a BalanceControl whose first status fetch positions the bar through
 * setData. Later notifications reach updateView through mBalanceListener. Moving the bar sends a
 * set command only if the capability allows setting. onPaused releases the control, and
 * onFinishInflateEx must have created the bar before refresh configures it.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.BalanceControl;
import com.zendanor.remoteapp.service.BalanceListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.deviceinfo.Balance;
import com.zendanor.remoteapp.service.status.BalanceStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.setup.SetupFuncSeekBar;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OptionBalanceControlAVR extends OptionView.OptionViewBase {
    /**
     * Maps the display name the device reports to a localized title resource. Only "Balance" has
     * an entry.
     */
    private static final Map<String, Integer> sBalanceAvrDispNameLocalizeMap =
                                                new HashMap<String, Integer>();

    /**
     * Marks a capability value or range end that has not been read from the device.
     */
    private static final int STATUS_UNKNOWN = -1;
    private static final int STATUS_ENABLE = 1;

    /** Display Name string : Balance Control **/
    private static final String DISPNAME_BALANCECONTROL = "Balance Control";

    /** Display Name string : Balance **/
    private static final String DISPNAME_BALANCE = "Balance";

    static {
        sBalanceAvrDispNameLocalizeMap.put(DISPNAME_BALANCE , R.string.balancecontrol_type2_title);
    }

    private SetupFuncSeekBar mSeekBarBalance;
    private BalanceStatus mBalanceStatus;

    private DlnaManagerCommon mDlnaManagerCommon = null;
    private Balance mSetupBalanceInfo = null;
 
    private String mDispName = null;
    private Float mStep = null;

    /**
     * The three flags are STATUS_ENABLE when the matching capability is true and 0 otherwise. They
     * stay STATUS_UNKNOWN if no capability info exists.
     */
    private int mControl = STATUS_UNKNOWN;
    private int mGetBalance = STATUS_UNKNOWN;
    private int mSetBalance = STATUS_UNKNOWN;
    
    /**
     * Range ends from the device. They stay -1 when the device gives none.
     */
    private int mRangeMax = STATUS_UNKNOWN;
    private int mRangeMin = STATUS_UNKNOWN;

    private BalanceControl mBalanceControl = null;
    /**
     * True only while mBalanceControl exists, so onPaused releases it only once.
     */
    private boolean mBalanceCtrlAvailabled = false;

    //---------------------------------------------------------------
    // BalanceListener
    //---------------------------------------------------------------
    private BalanceListener mBalanceListener = new BalanceListener() {
        @Override
        public void onNotify(BalanceStatus status) {
            updateView(status);
        }

        @Override
        public void onNotifyStatusObtained(BalanceStatus status) {
            updateView(status);
        }
    };

    //---------------------------------------------------------------
    // OnSeekBarBalanceListener
    //---------------------------------------------------------------
    SetupFuncSeekBar.OnListener mOnSeekBarBalanceListener = new SetupFuncSeekBar.OnListener() {
        @Override
        public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent component) {
            // When setting is unsupported, bar moves are dropped without sending anything.
            if (mSetBalance == STATUS_ENABLE) {
                // Set Balance
                String balanceValue = ""+(int)value;
                ParamStatus progress = new ParamStatus("balance", 
                                                       mSeekBarBalance.getMappedValue(balanceValue));

                // Null after onPaused, and also when reading was unsupported, so no control was
                // ever created.
                if (mBalanceControl != null) {
                    mBalanceControl.setBalance(progress);
                }
            }
        }
    };
    
    //---------------------------------------------------------------
    // Constructor
    //---------------------------------------------------------------
    public OptionBalanceControlAVR(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    
    public OptionBalanceControlAVR(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionBalanceControlAVR(Context context) {
        super(context);
    }

    //---------------------------------------------------------------
    // Override(OptionViewBase)
    //---------------------------------------------------------------
    @Override
    public int getTitleStringId() {
        // Falls back to the generic balance title when the name is null or not in the map.
        int resId = R.string.wd_balance;
        if (sBalanceAvrDispNameLocalizeMap.containsKey(mDispName)) {
            resId = sBalanceAvrDispNameLocalizeMap.get(mDispName);
        }
        return resId;
    }
    
    //---------------------------------------------------------------
    // Override(OptionView.OptionViewBase)
    //---------------------------------------------------------------
    @Override
    public String getTitleString() {
        return DISPNAME_BALANCECONTROL;
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();
        RelativeLayoutEx balanceView = (RelativeLayoutEx) findViewById(R.id.BalanceView);
        View.inflate(getContext(), R.layout.setup_func_seekbar_scale, balanceView);
        mSeekBarBalance = (SetupFuncSeekBar) balanceView.findViewById(R.id.setup_func_seek_bar);
        // Marks this bar as a balance bar before refresh configures it.
        mSeekBarBalance.isBalance = true;
    }
    
    @Override
    public void onPaused() {
        LogUtil.IN();

        if (true == mBalanceCtrlAvailabled) {
            mBalanceControl.unInit();
            mBalanceControl = null;
            mBalanceCtrlAvailabled = false;
        }

        super.onPaused();
    }

    //---------------------------------------------------------------
    // Override(OptionView)
    //---------------------------------------------------------------
    @Override
    public void refresh(DlnaManagerCommon dlnaMgr) {
        LogUtil.IN();
        super.refresh(dlnaMgr);
        mDlnaManagerCommon = dlnaMgr;

        initialize();

        // A control is created only once per refresh cycle and only if balance can be read.
        // Otherwise mBalanceStatus stays null and setData leaves the bar unchanged.
        if (!mBalanceCtrlAvailabled && mGetBalance == STATUS_ENABLE) {
            mBalanceControl = mDlnaManagerCommon.createBalanceControl(mBalanceListener);
            final List<String> paramList = Collections.singletonList("balance");
            // The returned status is what setData uses to position the bar right away.
            mBalanceStatus = mBalanceControl.getNetworkBalance(paramList, true);
            mBalanceCtrlAvailabled = true;
        }
        setData();
    }

    //---------------------------------------------------------------
    // initialize
    //---------------------------------------------------------------
    protected void initialize() 
    {
        // Capability info is re-read on every refresh, so the range, step and flags follow the
        // current renderer.
        mSetupBalanceInfo = mDlnaManagerCommon.getRenderer().getDeviceCapability().getDeviceSetupInfo().getBalance();
        setSetupData();
    }
    
    //---------------------------------------------------------------
    // setSetupData
    //---------------------------------------------------------------
    private void setSetupData() 
    {
        // With no Balance info, the fields keep their previous values, which are -1 and null on
        // first use.
        if (mSetupBalanceInfo != null) 
        {
            if (mSetupBalanceInfo.getDispName() != null) {
                mDispName = mSetupBalanceInfo.getDispName();
            }

            if (mSetupBalanceInfo.getMinRange() != null) {
                // Integer.valueOf throws NumberFormatException if the device text is not a whole
                // number.
                mRangeMin = Integer.valueOf(mSetupBalanceInfo.getMinRange());
            }

            if (mSetupBalanceInfo.getMaxRange() != null) {

                mRangeMax = Integer.valueOf(mSetupBalanceInfo.getMaxRange());
            }

            if (mSetupBalanceInfo.getStep() != null) {
                mStep = Float.valueOf(mSetupBalanceInfo.getStep());
            }

            mControl = (mSetupBalanceInfo.isControl()) ? STATUS_ENABLE : 0;

            mGetBalance = (mSetupBalanceInfo.isAvailableGetBalance()) ? STATUS_ENABLE : 0;

            mSetBalance = (mSetupBalanceInfo.isAvailableSetBalance()) ? STATUS_ENABLE : 0;
        }

        // The range is centered on zero. Example: min 0 and max 100 give a range of 50, so the bar
        // spans -50 to 50. With both ends unknown at -1, the range is 0 and the bar spans -1 to
        // -1.
        int range = (mRangeMax - mRangeMin) / 2;

        int max = mRangeMax - range;
        int min = mRangeMin - range;
        // Without a step, the bar gets no range and no listener, so moving it sends nothing.
        if (mStep == null) {
            return;
        }
        float step = mStep;

        Resources resourse = getContext().getResources();
        String prefix = resourse.getString(R.string.wd_balance) + " : ";

        mSeekBarBalance.setSeekBarInfoPrefix(min, max, step, " dB", prefix);
        mSeekBarBalance.setOnListener(mOnSeekBarBalanceListener);
        mSeekBarBalance.setDelayTime(2000, 1500);
    }
    
    //---------------------------------------------------------------
    // setData
    //---------------------------------------------------------------
    private void setData() 
    {
        ParamStatus balanceParamStatus = null;
        int paramValueT = 0;

        // Requires both the control flag and a status fetched in refresh.
        if (mControl == STATUS_ENABLE && mBalanceStatus != null) 
        {
            balanceParamStatus = mBalanceStatus.getParamStatus("balance");
            
            if (balanceParamStatus != null) 
            {
                paramValueT = balanceParamStatus.getControl();
                String value = balanceParamStatus.getValue();
                // Converts the device's value text into a bar position.
                int progress = mSeekBarBalance.getBalanceValue(value);
                mSeekBarBalance.setSeekBarValue(progress);
            }
        }
    }
    
    //---------------------------------------------------------------
    // updateView
    //---------------------------------------------------------------
    private void updateView(BalanceStatus balanceStatus) 
    {
        ParamStatus balanceParamStatus = null;
        
        /*************** Check and Set Status *******************/
        /************** Set Level of Balance ********************/
        balanceParamStatus = balanceStatus.getParamStatus("balance");
        
        // A notification without a balance entry leaves the bar as it was.
        if (balanceParamStatus != null) 
        {
            int paramValueT = balanceParamStatus.getControl();

            String value = balanceParamStatus.getValue();
            // Only updates the bar when the status reports the parameter as controllable. setData
            // does not make this check.
            if (paramValueT == ParamStatus.CONTROL_ENABLE) 
            {
                int progress = mSeekBarBalance.getBalanceValue(value);
                mSeekBarBalance.setSeekBarValue(progress);
            }
        }
    }
}
