/*
 * Dialog that offers auto, always on and off for the on-screen display setting, built on the
 * shared eco dialog layout. onCreate reads the current display code (0 off, 1 always on, 2 auto)
 * from the control set through setEcoModeControl, so that setter must run first. A tap moves the
 * highlight, sends the code with setEcoDisplay, and notifies the EcoSetup listener.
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
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;

import java.util.ArrayList;
import java.util.List;

public class EcoOnScreenDisplayDialog extends CommonDialog implements LayoutBaseInterface, View.OnClickListener {

	private Resources mResources;

	public EcoOnScreenDisplayDialog(Context context, int theme, boolean decor) {
		super(context, theme);
		mResources = context.getResources();
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
		LogUtil.IN();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eco_common_dialog);

        ((TextView) findViewById(R.id.explanation)).setText(mResources.getString(R.string.wd_eco_osd_explanation));

        // The three rows are filled in order auto, always on, off; the fourth is hidden below.
        mAutoView = (TextView) findViewById(R.id.choise1);
        mAutoView.setText(mResources.getString(R.string.wd_eco_auto));
        mAutoView.setOnClickListener(this);
        mAlwaysOnView = (TextView) findViewById(R.id.choise2);
        mAlwaysOnView.setText(mResources.getString(R.string.wd_eco_osd_alwayson));
        mAlwaysOnView.setOnClickListener(this);
        mOffView = (TextView) findViewById(R.id.choise3);
        mOffView.setText(mResources.getString(R.string.wd_off));
        mOffView.setOnClickListener(this);

        findViewById(R.id.choise4).setVisibility(View.GONE);

        // List indexes become auto 0, always on 1, off 2, and onClick relies on this order.
        mItemTextList.add(mAutoView);
        mItemTextList.add(mAlwaysOnView);
        mItemTextList.add(mOffView);

        // The status and its mode are used directly, with no null fallback.
        EcoMode ecoMode = mControl.getEcoStatus(true).getEcoMode();
        int ecoModeValue = ecoMode.getDisplay();
        if (ecoMode.getStatus() == 0) {
        	// choise5とgray_out_text_view_area表示
         	findViewById(R.id.choise5).setVisibility(View.VISIBLE);
            findViewById(R.id.gray_out_text_view_area).setVisibility(View.VISIBLE);
        }

         LogUtil.d("value = " + ecoModeValue);
        // Maps the display code to its row; an unknown code leaves every row unselected.
        switch (ecoModeValue) {
             case 0:
                mOffView.setSelected(true);
                break;
            case 1:
                mAlwaysOnView.setSelected(true);
                break;
            case 2:
                mAutoView.setSelected(true);
                break;
        }
    }

    private TextView mAutoView;
    private TextView mAlwaysOnView;
    private TextView mOffView;
    private EcoModeControl mControl;
    private List<TextView> mItemTextList = new ArrayList<TextView>();

	public class RightToLeftPainNotify {
		private EcoSetup.RightToLeftPainListener mRightToLeftPainListener = null;

		public void setListener(EcoSetup.RightToLeftPainListener l) {
			mRightToLeftPainListener = l;
		}

		public void removeListener() {
			mRightToLeftPainListener = null;
		}
	}

	private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();

    public void setEcoModeControl(EcoModeControl control) {
        mControl = control;
    }

    @Override
    public void onClick(View v) {
		LogUtil.IN();
        SoundEffect.start(SoundEffect.CLICK);
        // Defaults to auto (index 0, code 2); off is index 2 with code 0, and always on is 1 for
        // both.
        int value = 0;
        int ecoModeValue = 2;
        if (v == mOffView) {
            value = 2;
            ecoModeValue = 0;
        } else if (v == mAlwaysOnView) {
            value = 1;
            ecoModeValue = 1;
        }
        // Deselects every row so that only the chosen one stays highlighted.
        for (TextView view : mItemTextList)
            view.setSelected(false);
        TextView selected = mItemTextList.get(value);
        selected.setSelected(true);
        mControl.setEcoDisplay(ecoModeValue);
		// Reports the code to the shared listener, which is kept only while the call runs.
		EcoSetup.RightToLeftPainListener l = EcoSetup.InstanceHolder.getRightToLeftPainListener();
    	mToLeftPainNotify.setListener(l);
    	l.onOnScreenDisplayUserChanged(ecoModeValue);
    	mToLeftPainNotify.removeListener();
    }

}
