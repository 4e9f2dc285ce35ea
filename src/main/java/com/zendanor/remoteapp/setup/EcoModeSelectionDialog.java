/*
 * Shows a three-choice dialog (off, auto, on) for eco mode, plus a meter image cropped to the
 * current eco meter reading. onCreate reads the status once through the EcoModeControl passed to
 * setEcoModeControl, so that setter has to run before the dialog is created. A tap highlights the
 * chosen row, sends the matching mode code to the control, and reports the code to the listener
 * kept by EcoSetup.InstanceHolder. The row order in mItemTextList (off, auto, on) differs from the
 * mode codes (off 0, on 1, auto 2), so onClick tracks a list index and a code separately.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.EcoModeListener;
import com.zendanor.remoteapp.service.status.EcoMode;
import com.zendanor.remoteapp.service.status.EcoStatus;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;

import java.util.ArrayList;
import java.util.List;

public class EcoModeSelectionDialog extends CommonDialog implements LayoutBaseInterface, View.OnClickListener {
	
	private Resources mResources;

	/**
	 * The decor flag is accepted but not read; only the theme goes to the superclass.
	 */
	public EcoModeSelectionDialog(Context context, int theme, boolean decor) {
		super(context, theme);
		mResources = context.getResources();
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		LogUtil.IN();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eco_common_dialog);
        
        View meterArea = findViewById(R.id.meter_area);
        meterArea.setVisibility(View.VISIBLE);
        // The full meter bitmap is decoded once here, and updateMeter crops it on every call.
        mMeterFull = BitmapFactory.decodeResource(mResources, R.drawable.eco_meter);
        mMeterImage = (ImageView) findViewById(R.id.meter);
        int meterValue = 0;
        EcoStatus ecoStatus = mControl.getEcoStatus(true);
        // A null status leaves the meter at 0 and the mode at -1, so no row starts selected.
        if (ecoStatus != null) {
            meterValue = ecoStatus.getEcoMeter().getValue();
            LogUtil.d("meterValue = " + meterValue);
        }
        // A zero reading is raised to 1, so the scaled width below starts from 1 percent rather
        // than 0.
        if (meterValue == 0) {
            meterValue = 1;
            LogUtil.d("meterValue (offset) = " + meterValue);
        }
        // Scales the reading to a percentage, with 64 mapping to 100; for example, 32 gives
        // 32*100/64 = 50, half the bitmap width.
        updateMeter(meterValue * 100 / 64);

        mOffView = (TextView) findViewById(R.id.choise1);
        LogUtil.d("mOffView = " + mOffView);
        mOffView.setText(mResources.getString(R.string.wd_off));
        mOffView.setOnClickListener(this);
        mAutoView = (TextView) findViewById(R.id.choise2);
        mAutoView.setText(mResources.getString(R.string.wd_eco_auto));
        mAutoView.setOnClickListener(this);
        mOnView = (TextView) findViewById(R.id.choise3);
        mOnView.setText(mResources.getString(R.string.wd_on));
        mOnView.setOnClickListener(this);
        
        // Only three options exist, so the fourth row of the shared layout is hidden.
        findViewById(R.id.choise4).setVisibility(View.GONE);
        
        // Insertion order fixes the indexes that onClick uses: off 0, auto 1, on 2.
        mItemTextList.add(mOffView);
        mItemTextList.add(mAutoView);
        mItemTextList.add(mOnView);
        
        EcoMode ecoMode = ecoStatus != null ? ecoStatus.getEcoMode() : null;
        int ecoModeValue = ecoMode != null ? ecoMode.getMode() : -1;
        if (ecoMode != null && ecoMode.getStatus() == 0) {
        	// choise5とgray_out_text_view_area表示
         	findViewById(R.id.choise5).setVisibility(View.VISIBLE);
            findViewById(R.id.gray_out_text_view_area).setVisibility(View.VISIBLE);
        }
        
        LogUtil.d("value = " + ecoModeValue);
        // Mode codes map as 0 off, 1 on, 2 auto; any other code, including -1, selects nothing.
        switch (ecoModeValue) {
            case 0:
            	mOffView.setSelected(true);
                break;
            case 1:
                mOnView.setSelected(true);
                break;
            case 2:
                mAutoView.setSelected(true);
                break;
        }
    }
    
    private ImageView mMeterImage;
    
    private Bitmap mMeterFull;
    
    /**
     * Crops the left value percent of mMeterFull and shows it; for example, a 200 px bitmap with
     * value 50 gives 100 px. Requires onCreate to have set mMeterFull and mMeterImage.
     */
    public void updateMeter(int value) {
        int w = mMeterFull.getWidth();
        int h = mMeterFull.getHeight();
        LogUtil.d("w = " + w);
        LogUtil.d("h = " + h);
        
        Bitmap bitmap = Bitmap.createBitmap(
                mMeterFull, 0, 0, w * value / 100, h, null, true
            );
        mMeterImage.setImageBitmap(bitmap);
    }
    
    private TextView mOffView;
    private TextView mAutoView;
    private TextView mOnView;
    private EcoModeControl mControl;
    /**
     * Holds the rows in display order, used to clear and set the highlight by index.
     */
    private List<TextView> mItemTextList = new ArrayList<TextView>();

	private EcoModeListener mEcoModeListener;
	
	/**
	 * Holds the EcoSetup listener only while a change is being reported.
	 */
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
        SoundEffect.start(SoundEffect.CLICK);
        // value is the row index in mItemTextList and ecoModeValue is the code sent to the device;
        // for example, auto is index 1 but code 2. A view that matches no row falls back to off.
        int value = 0;
        int ecoModeValue = 0;
        if (v == mOffView) {
            LogUtil.d("mOffView");
            value = 0;
            ecoModeValue = 0;
        } else if (v == mAutoView) {
            LogUtil.d("mAutoView");
            value = 1;
            ecoModeValue = 2;
        } else if (v == mOnView) {
            LogUtil.d("mOnView");
            value = 2;
            ecoModeValue = 1;
        }
        // Clears every row first, so exactly one row ends up selected.
        for (TextView view : mItemTextList)
            view.setSelected(false);
        TextView selected = mItemTextList.get(value);
        selected.setSelected(true);
        mControl.setEcoMode(ecoModeValue);
		// The listener comes from a shared holder, is kept in mToLeftPainNotify during the
		// callback, and is cleared afterwards.
		EcoSetup.RightToLeftPainListener l = EcoSetup.InstanceHolder.getRightToLeftPainListener();
    	mToLeftPainNotify.setListener(l);
    	l.onModeUserChanged(ecoModeValue);
    	mToLeftPainNotify.removeListener();
    }

}
