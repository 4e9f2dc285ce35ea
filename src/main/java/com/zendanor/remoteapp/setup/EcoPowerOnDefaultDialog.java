/*
 * Shows the power-on default choice dialog, with four choice rows and an explanation line.
 * onCreate fills the rows, reads the current power-on default code from the eco control and marks
 * the matching row as selected. onClick marks only the tapped row, sends that row's code to the
 * device through the control, and passes the same code to the static listener from EcoSetup so the
 * settings page's value text follows. setEcoModeControl must be called before the dialog is
 * created, because onCreate reads mControl straight away.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.status.EcoMode;
import com.zendanor.remoteapp.service.status.EcoStatus;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;

import java.util.ArrayList;
import java.util.List;

public class EcoPowerOnDefaultDialog extends CommonDialog implements LayoutBaseInterface, View.OnClickListener {

    private EcoModeControl mControl;
    private TextView mLastView;
    private TextView mOnView;
    private TextView mAutoView;
    private TextView mOffView;
    private Resources mResources;

    /**
     * Holds the EcoSetup listener only for the span of one onClick call; it is set just before the
     * notification and cleared right after.
     */
    private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();

    /**
     * Rows are added in the order last, on, auto, off, so a row's index here differs from its
     * device code; onClick keeps the two apart.
     */
    private List<TextView> mItemTextList = new ArrayList<TextView>();

    public EcoPowerOnDefaultDialog(Context context, int theme, boolean cancelable) {
        super(context, theme);
        this.mResources = context.getResources();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        LogUtil.IN();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eco_common_dialog);

        TextView textView = (TextView)findViewById(R.id.explanation);
        textView.setText(mResources.getString(R.string.wd_pw_on_default_explanation));

        mLastView = (TextView)findViewById(R.id.choise1);
        mLastView.setText(mResources.getString(R.string.wd_eco_power_on_default_last));
        mLastView.setOnClickListener(this);

        mOnView = (TextView)findViewById(R.id.choise2);
        mOnView.setText(mResources.getString(R.string.wd_on));
        mOnView.setOnClickListener(this);

        mAutoView = (TextView)findViewById(R.id.choise3);
        mAutoView.setText(mResources.getString(R.string.wd_eco_auto));
        mAutoView.setOnClickListener(this);

        mOffView =  (TextView)findViewById(R.id.choise4);
        mOffView.setText(mResources.getString(R.string.wd_off));
        mOffView.setOnClickListener(this);
        mItemTextList.add(mLastView);
        mItemTextList.add(mOnView);
        mItemTextList.add(mAutoView);
        mItemTextList.add(mOffView);

        // mControl is dereferenced here, so showing the dialog without setEcoModeControl having
        // been called fails in onCreate.
        EcoStatus status = mControl.getEcoStatus(true);
        EcoMode mode = status.getEcoMode();

        // A status of 0 reveals the fifth choice view and the gray-out area from the shared
        // layout.
        if (mode.getStatus() == 0) {
            findViewById(R.id.choise5).setVisibility(View.VISIBLE);
            findViewById(R.id.gray_out_text_view_area).setVisibility(View.VISIBLE);
        }

        int value = mode.getPwondefault();

        LogUtil.d("value = " + value);
        // Device codes map as 0 off, 1 on, 2 auto, 3 last; any other value leaves every row
        // unselected.
        switch(value) {
        case 0:
            mOffView.setSelected(true);
            break;
        case 1:
            mOnView.setSelected(true);
            break;
        case 2:
            mAutoView.setSelected(true);
            break;
        case 3:
            mLastView.setSelected(true);
            break;
        }
    }

    public void setEcoModeControl(EcoModeControl control) {
        this.mControl = control;
    }

    @Override
    public void onClick(View v) {
        SoundEffect.start(SoundEffect.CLICK);
        // selected is the index in mItemTextList, cmdOutput the value sent to the device
        int selected = 0;
        int cmdOutput = 0;

        // Each branch pairs a list index with a device code, e.g. the off row is index 3 but code
        // 0, and the last row is index 0 but code 3; a view not matched keeps index 0 and code 0.
        if (v == mOffView) {
            LogUtil.d("mOffView");
            selected = 3;
            cmdOutput = 0;

        } else if (v == mAutoView) {
            LogUtil.d("mAutoView");
            selected = 2;
            cmdOutput = 2;

        } else if (v == mOnView) {
            LogUtil.d("mOnView");
            selected = 1;
            cmdOutput = 1;
               
        } else if (v == mLastView) {
            LogUtil.d("mLastView");
            selected = 0;
            cmdOutput = 3;
        }

        // Clearing every row first keeps exactly one row selected after a tap.
        for(TextView v_textView : mItemTextList) {
            v_textView.setSelected(false);
        }

        mItemTextList.get(selected).setSelected(true);
        mControl.setEcoPwOnDefault(cmdOutput);

        // The listener indexes its string array by this same code, so code 3 shows the last-state
        // text on the settings row.
        EcoSetup.RightToLeftPainListener listener = EcoSetup.InstanceHolder.getRightToLeftPainListener();
        mToLeftPainNotify.setListener(listener);
        listener.onPowerOnDefaultUserChanged(cmdOutput);
        mToLeftPainNotify.removeListener();
    }

    /**
     * Keeps a reference to the EcoSetup listener between setListener and removeListener.
     */
    public class RightToLeftPainNotify {
        private EcoSetup.RightToLeftPainListener mRightToLeftPainListener;
        public void setListener(EcoSetup.RightToLeftPainListener listener) {
            mRightToLeftPainListener = listener;
        }

        public void removeListener() {
            mRightToLeftPainListener = null;
        }
    }
}
