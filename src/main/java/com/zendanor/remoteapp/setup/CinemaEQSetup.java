/*
 * Shows a single switch for the "cinemaeq" surround parameter. The switch position picks index 0
 * (off) or 1 (on) of the device's command number list, and that number is sent. Each toggle also
 * logs an analytics event labelled with the display name at the same index. initialize reads the
 * capability from the renderer info, creates the surround parameter control and requests the
 * current value. Replies arrive through the listener in updateView, which sets the switch through
 * setCheckedSilent and decides the grey-out. onPaused releases the control. Unlike the channel
 * expander view, there is no retry.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.Collections;
import java.util.List;

/******************************************************************************/
/**
 * Setup menu of Cinema EQ setting.
 */
/******************************************************************************/
public class CinemaEQSetup extends SetupFuncBaseLayoutView {

    /**************************************************************************/
    // Members
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;

    /**
     * getTitle, getTitleVariable, the switch listener and updateView use this without a null
     * check, so they expect initialize to have found a controllable capability.
     */
    private SurroundParameter.CinemaEq mDevInfoCinemaEq;
    private SurroundParameterControl mControl;

    /**
     * Device-reported state is applied through setCheckedSilent, while user toggles go through the
     * listener below.
     */
    private SilentSwitch mSwitch;
    private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LogUtil.d("Switch isChecked: " + isChecked);

            // The command number list needs at least two entries. Example: with [0, 1], turning
            // the switch on sends "1" and turning it off sends "0".
            int cmd_no_position = (isChecked) ? 1 : 0;
            int cmd_no = mDevInfoCinemaEq.getListCmdNoList().get(cmd_no_position);
            if (mEnabledSetSurroundParameter) {
                ParamStatus cinemaEQ
                    = new ParamStatus("cinemaeq", String.valueOf(cmd_no));
                mControl.setSurroundParameter(cinemaEQ);
            }

            // The event label is the display name at the same index. The event is logged whether
            // or not setting is allowed.
            String sw = mDevInfoCinemaEq.getListDispNameList().get(cmd_no_position);
            DMFAHandler.trackEventWithType(
                DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                "Audio - Cinema EQ",
                sw, 0);
        }

    };

    /**************************************************************************/
    // Callback
    private SurroundParameterListener mOnSurroundParameterListener
        = new SurroundParameterListener() {

            // Both callbacks route to updateView, so pushed changes and obtained status are
            // treated alike.
            @Override
            public void onNotify(final SurroundParameterStatus surroundParameterStatus) {
                LogUtil.IN();

                updateView(surroundParameterStatus);
            }

            @Override
            public void onNotifyStatusObtained(SurroundParameterStatus surroundParameterStatus) {
                LogUtil.IN();

                updateView(surroundParameterStatus);
            }
    };

    /**************************************************************************/
    /**
     * Constructor for CinemaEQ Setup.
     *
     * @param context
     *         Context
     * @param attrs
     *         AttributeSet
     */
    /**************************************************************************/
    public CinemaEQSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**************************************************************************/
    /**
     * Get title of this layout view.
     * @return
     *         resource id.
     */
    /**************************************************************************/
    @Override
    public int getTitle() {
        // The default resource id is replaced only when the device's display name has an entry in
        // sDispNameLocalizeMap.
        int result = R.string.wd_app_cinemaeq;

        String dispName = mDevInfoCinemaEq.getDispName();

        // LocalizeMap is taken into consideration as necessary.
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            result = SurroundParameter.sDispNameLocalizeMap.get(dispName);
        }
        return result;
    }

    /**************************************************************************/
    /**
     * getTitleVariable.
     * @return CharSequence
     */
    /**************************************************************************/
    @Override
    public CharSequence getTitleVariable() {
        // Returns the localized string when the map has an entry, otherwise the raw display name.
        String dispName = mDevInfoCinemaEq.getDispName();

        // LocalizeMap is taken into consideration as necessary.
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            int resId = SurroundParameter.sDispNameLocalizeMap.get(dispName);
            return getContext().getResources().getString(resId);

        } else {
            return dispName;
        }
    }

    /**************************************************************************/
    /**
     * Called when pause view.
     */
    /**************************************************************************/
    @Override
    public void onPaused() {
        // Clearing the field lets the next initialize create a fresh control through its null
        // check.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    /**************************************************************************/
    /**
     * Called to initialize when created/activated.
     *
     * @param extra
     *         Additional information for the initialization.
     */
    /**************************************************************************/
    @Override
    public void initialize(Object extra) {
        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        mExpTextView.setText(R.string.wd_cinema_eq_explanation);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflated without attaching, so the name and switch can be set up before addView adds the
        // row below.
        View item = inflater.inflate(R.layout.setup_item_text_switch, mContentsViewArea, false);
        TextView name = (TextView) item.findViewById(R.id.name);
        mSwitch = (SilentSwitch) item.findViewById(R.id.adjust);
        mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);

        mContentsViewArea.addView(item);

        // The switch row is added before device info is read. If the capability is missing or not
        // controllable, the row stays with no name and no control is created.
        getDataFromDeviceInfo();
        if (mDevInfoCinemaEq != null && mDevInfoCinemaEq.isControl()) {
            // LocalizeMap is taken into consideration as necessary.
            String dispName = mDevInfoCinemaEq.getDispName();
            // The row label uses the same localize map as the title.
            if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
                int resId = SurroundParameter.sDispNameLocalizeMap.get(dispName);
                dispName = getContext().getResources().getString(resId);
            }
            name.setText(dispName);

            DlnaManagerCommon m = mDlnaManagerCommon.get();
            if (mControl == null) {
                mControl = m.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            // The request covers only the "cinemaeq" key. The reply comes back through
            // mOnSurroundParameterListener.
            if (mEnabledGetSurroundParameter) {
                List<String> cmdList = Collections.singletonList("cinemaeq");
                mControl.requestSurroundParameter(true, cmdList);
            }

        } else {
            LogUtil.d("DeviceInfo error: " + mDevInfoCinemaEq);
        }
    }

    /**************************************************************************/
    /**
     * Get information from DeviceInfo.
     */
    /**************************************************************************/
    private void getDataFromDeviceInfo() {
        SurroundParameter surroundParameter = getRendererInfo().getDeviceCapabilitySurroundParameter();
        // A null capability leaves the fields at their previous values, which are null and false
        // at first.
        if (surroundParameter != null) {
            mDevInfoCinemaEq = surroundParameter.getCinemaEq();
            mEnabledGetSurroundParameter = surroundParameter.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = surroundParameter.isAvailableSetSurroundParameter();
        }
    }

    /**************************************************************************/
    /**
     * Update this view by received status, etc.
     *
     * @param surroundParameterStatus
     *         SurroundParameterStatus instance.
     */
    /**************************************************************************/
    private void updateView(final SurroundParameterStatus surroundParameterStatus) {

        boolean enabled = true;
        // The grey-out explanation is set on every status update, before the key is checked.
        mGrayOutTextView.setText(R.string.wd_not_available_explanation);
        final ParamStatus paramStatus
            = surroundParameterStatus.getParamStatus("cinemaeq");

        if (paramStatus != null) {
            int control = paramStatus.getControl();
            int cmdno = paramStatus.getValueInt();
            LogUtil.d("cinemaeq status : " + control + ", value : " + cmdno);

            // Only CONTROL_ENABLE clears the grey-out. Any other control value, or a reply without
            // the key, leaves enabled true.
            if (control == ParamStatus.CONTROL_ENABLE) {
                List<Integer> cmdNoList = mDevInfoCinemaEq.getListCmdNoList();

                // A command number not in the list leaves the switch unchanged, but the area is
                // still enabled.
                if (cmdNoList.contains(cmdno)) {
                    // The checked state comes from the command number's index (1 means on), as
                    // the listener sends getListCmdNoList().get(index).
                    boolean checked = (cmdNoList.indexOf(cmdno) == 1) ? true : false;
                    mSwitch.setCheckedSilent(checked);
                }
                enabled = false;
            }
        }
        // Passes true for a missing key or a non-enabled control, and false after an enabled
        // status.
        enableGrayOutView(enabled);
    }
}
