/*
 * Shows one on/off switch for the panorama surround parameter taken from the renderer's surround
 * capability. initialize adds a labelled switch and creates a SurroundParameterControl. When
 * reading is supported, it also requests the "panorama" parameter. Replies go through the listener
 * to updateView, which sets the switch without firing its listener and clears the gray-out.
 * Toggling the switch sends the command number at index 0 or 1 of the capability's command list
 * and records an analytics event, and onPaused releases the control until initialize creates it
 * again.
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

public class PanoramaSetup extends SetupFuncBaseLayoutView {
    private SilentSwitch mSwitch;
    /**
     * Read and write support flags from the surround capability; both stay false when the renderer
     * reports no such capability.
     */
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;
    private SurroundParameterControl mControl;
    /**
     * Capability entry whose command list is read by position: index 0 stands for off and index 1
     * for on.
     */
    private SurroundParameter.Panorama mDevInfoPanorama;
    private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener =
        new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            LogUtil.d("Switch isChecked: " + isChecked);

            // With commands [4, 6], checking sends "6" and unchecking sends "4". The command list
            // must hold at least two entries.
            int valueIndex = isChecked ? 1 : 0;
            int iCmdNo = mDevInfoPanorama.getListCmdNoList().get(valueIndex);

            // Without write support the switch still changes on screen, but nothing is sent to the
            // device.
            if (mEnabledSetSurroundParameter) {
                ParamStatus status = new ParamStatus("panorama", String.valueOf(iCmdNo));
                mControl.setSurroundParameter(status);
            }
            /* send GA-Event */
            {
                // The analytics event goes out whether or not the set was sent. The action carries
                // the function name, the label is On or Off, and the value is always 0.
                String action = "Audio - " + mDevInfoPanorama.getFuncName() + " Switch";
                String label = isChecked ? "On" : "Off";
                int value = 0;
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, action, label, value);
            }
        }
    };

    public PanoramaSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitle() {
        int resid = R.string.wd_panorama;

        // The fixed panorama title is replaced by a localized resource when the capability's
        // display name is mapped.
        String key = mDevInfoPanorama.getDispName();
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(key)) {
            resid = SurroundParameter.sDispNameLocalizeMap.get(key);
        }
        return resid;
    }

    @Override
    public CharSequence getTitleVariable() {
        String title = mDevInfoPanorama.getDispName();
        String key = title;
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(key)) {
            int resid = SurroundParameter.sDispNameLocalizeMap.get(key);
            // An unmapped display name is returned as it stands.
            title = getContext().getResources().getString(resid);
        }
        return title;
    }

    @Override
    public void onPaused() {
        if (mControl != null) {
            // Clearing the control lets the next initialize create a new one through its null
            // check.
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object param) {
        super.initialize(findViewById(R.id.include_setup_func_layout_view));
        TextView tv;
        {
            mExpTextView.setText(R.string.wd_sentence_panorama_text);
            mGrayOutTextView.setText("");

            LayoutInflater inflater = LayoutInflater.from(getContext());
            // The row is inflated without attaching so that its name and switch can be looked up
            // before it is added to the content area.
            View v = inflater.inflate(R.layout.setup_item_text_switch,
                                      mContentsViewArea, false);
            tv = (TextView) v.findViewById(R.id.name);
            mSwitch = (SilentSwitch) v.findViewById(R.id.adjust);
            // The listener is attached before any status arrives; updateView uses setCheckedSilent
            // so that device updates do not send a set back.
            mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
            mContentsViewArea.addView(v);

            /* read device info file */
            getDataFromDeviceInfo();
        }

        // Without a controllable entry the switch row keeps no label and no control is created, so
        // the view never receives a status.
        if (mDevInfoPanorama == null
                || mDevInfoPanorama.isControl() == false) {
            LogUtil.d("DeviceInfo error: " + mDevInfoPanorama);
            return;
        }

        String title = mDevInfoPanorama.getDispName();
        String key = title;
        if (SurroundParameter.sDispNameLocalizeMap.containsKey(key)) {
            int resid = SurroundParameter.sDispNameLocalizeMap.get(key);
            title = getContext().getResources().getString(resid);
        }
        // The label uses the localized name when one is mapped, otherwise the raw display name.
        tv.setText(title);

        DlnaManagerCommon mgr = mDlnaManagerCommon.get();
        if (mControl == null) {
            mControl = mgr.createSurroundParameterControl(mOnSurroundParameterListener, false);
        }

        if (mEnabledGetSurroundParameter) {
            List<String> funcList = Collections.singletonList("panorama");
            // Only the "panorama" parameter is requested; the answer comes back through the
            // listener to updateView.
            mControl.requestSurroundParameter(true, funcList);
        }
    }

    private void getDataFromDeviceInfo() {
        // With no surround capability the entry and flags keep their earlier values.
        SurroundParameter sp = getRendererInfo().getDeviceCapabilitySurroundParameter();
        if (sp == null) {
            return;
        }
        mDevInfoPanorama = sp.getPanorama();
        mEnabledGetSurroundParameter = sp.isAvailableGetSurroundParameter();
        mEnabledSetSurroundParameter = sp.isAvailableSetSurroundParameter();
    }

    /**
     * Change notifications and the reply to the request are handled identically.
     */
    private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {
        @Override
        public void onNotify(SurroundParameterStatus status) {
            LogUtil.IN();
            updateView(status);
        }

        @Override
        public void onNotifyStatusObtained(SurroundParameterStatus status) {
            LogUtil.IN();
            updateView(status);
        }
    };

    private void updateView(SurroundParameterStatus status) {
        boolean isGrayedView = true;

        // A status lacking the "panorama" parameter keeps the view grayed out.
        ParamStatus panorama = status.getParamStatus("panorama");
        if (panorama != null) {
            int control = panorama.getControl();
            int value = panorama.getValueInt();
            LogUtil.d("panorama status : " + control + ", value : " + value);

            // Only an enabled control state lifts the gray-out; other states leave the switch and
            // gray-out as they are.
            if (control == ParamStatus.CONTROL_ENABLE) {
                List<Integer> iList = mDevInfoPanorama.getListCmdNoList();
                if (iList.contains(value)) {
                    // A reported value outside the command list leaves the switch untouched. A
                    // listed value checks it only when it sits at index 1 of the command list.
                    mSwitch.setCheckedSilent(iList.indexOf(value) == 1 ? true: false);
                }
                isGrayedView = false;
            }
        }
        enableGrayOutView(isGrayedView);
    }
}
