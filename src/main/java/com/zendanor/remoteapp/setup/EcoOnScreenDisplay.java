/*
 * Builds the on-screen-display setup page as a radio list of auto, always on and off, inflated
 * into the contents container. initialize creates an EcoModeControl, reads the current display
 * code (0 off, 1 always on, 2 auto) to choose the initial check, and shows a gray-out overlay when
 * the eco status is 0. Each row's click handler restyles all rows, logs an analytics event, sends
 * the code through the control, and reports it to the EcoSetup listener. onPaused releases the
 * control, so initialize must run again before clicks can reach the device.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.EcoModeListener;
import com.zendanor.remoteapp.service.status.EcoMode;
import com.zendanor.remoteapp.service.status.EcoStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class EcoOnScreenDisplay extends Setup.SetupViewBase {

	public EcoOnScreenDisplay(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mResources = context.getResources();
	}

	private ViewGroup mContents;
	private LayoutInflater mInflater;
	private View mAutoView;
	private View mAlwaysOnView;
	private View mOffView;
	private View tvGrayOutView;
	private EcoModeControl mControl;
	private EcoModeListener mEcoModeListener;

	private Context mContext;
	private Resources mResources;
	private Resources mResource;
    private List<CheckedTextView> mItemTextList = new ArrayList<CheckedTextView>();

	/**
	 * Releases the control and nulls it, so a later initialize creates a new one.
	 */
	@Override
	public void onPaused() {
		if (mControl != null) {
			mControl.unInit();
			mControl = null;
		}
		super.onPaused();
	}

	@Override
    public void initialize(Object obj) {
		mContents = (ViewGroup) findViewById(R.id.contents_veiw);
		// Clearing the views and the list lets initialize run repeatedly without duplicating rows
		// or shifting indexes.
		mContents.removeAllViews();
		mItemTextList.clear();
		mInflater = LayoutInflater.from(getContext());
		tvGrayOutView = findViewById(R.id.gray_out_text_view_area);

		// The page owns this control until onPaused; mEcoModeListener is passed as it stands.
		EcoModeControl control = mDlnaManagerCommon.get().createEcoModeControl(mEcoModeListener);
		mControl = control;

		EcoStatus ecoStatus = mControl.getEcoStatus(true);
		EcoMode ecoMode = ecoStatus.getEcoMode();
		int value = ecoMode.getDisplay();
		
		// Status 0 shows the gray-out overlay; any other status hides it.
		if (ecoMode.getStatus() == 0) {
			setGrayoutView(true);
		} else {
			setGrayoutView(false);
		}
		
	    LogUtil.d("value = " + value);
		// Creation order sets list indexes auto 0, always on 1, off 2, which the click handler
		// depends on.
		mAutoView = initItemLayout(mResources.getString(R.string.wd_eco_auto), (value == 2));
        mAlwaysOnView = initItemLayout(mResources.getString(R.string.wd_eco_osd_alwayson), (value == 1));
        mOffView = initItemLayout(mResources.getString(R.string.wd_off), (value == 0));
	}
	
    /**
     * Inflates one checkbox row, styles it as checked or not, appends it to mItemTextList and the
     * contents view, and returns the inflated row. The click handler compares against these
     * returned views.
     */
    private View initItemLayout(String text, boolean checked) {
		View view = mInflater.inflate(R.layout.setup_item_text_checkbox, this,
            false /* attachToRoot */);

		CheckedTextView textView = (CheckedTextView)
            view.findViewById(R.id.checkedText);

		mResource = mContext.getResources();

        mItemTextList.add(textView);
		// This generic check mark is replaced by the on or off radio icon just below.
		textView.setCheckMarkDrawable(R.drawable.button_checkmark); // ラジオボタンのアイコン反映用
        textView.setText(text);
        textView.setChecked(checked);

		if (checked == true) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
			textView.setTextColor(mResource.getColor(R.color.text_01));
            textView.setCheckMarkDrawable(R.drawable.settings_radio_button_on);
		} else {
			textView.setTypeface(Typeface.DEFAULT);
			textView.setTextColor(mResource.getColor(R.color.text_03));
			textView.setCheckMarkDrawable(R.drawable.settings_radio_button_off);
		}

		OnClickListener listener = new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        LogUtil.IN();
		        SoundEffect.start(SoundEffect.CLICK);

                // Resets every icon to off, then sets the tapped one to on.
                for (CheckedTextView view : mItemTextList) {
                    view.setCheckMarkDrawable(R.drawable.settings_radio_button_off);
                }
                CheckedTextView chkTextView = (CheckedTextView) v;
                chkTextView.setCheckMarkDrawable(R.drawable.settings_radio_button_on);

		        // value is the list index and modeValue the display code; for example, off is
		        // index 2 and code 0. Anything not off or always on is treated as auto (index 0,
		        // code 2).
		        int value = 0;
		        int modeValue = 2;
		        if (v == mOffView) {
		            value = 2;
		            modeValue = 0;
		        } else if (v == mAlwaysOnView) {
		            value = 1;
		            modeValue = 1;
		        }
		        // Unchecks and unbolds every row before the chosen index is marked, keeping a
		        // single checked row.
		        for (CheckedTextView chkView : mItemTextList) {
		            chkView.setChecked(false);
	                chkView.setTypeface(Typeface.DEFAULT);
	                chkView.setTextColor(mResource.getColor(R.color.text_03));
		        }
		        mItemTextList.get(value).setChecked(true);
		        mItemTextList.get(value).setTypeface(Typeface.DEFAULT_BOLD);
		        mItemTextList.get(value).setTextColor(mResource.getColor(R.color.text_01));
                // Turns the code into the label used for the analytics event; for example, 1
                // becomes "Always On".
                String dspValue = (new HashMap<Integer, String>() {{
                    put(0, "Off");
                    put(1, "Always On");
                    put(2, "Auto");
                }}).get(modeValue);
                DMFAHandler.trackEventWithType(
                        DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                        "General - On Screen Display",
                        dspValue,
                        0);
		        // Sends the new display code through the control that initialize created.
		        mControl.setEcoDisplay(modeValue);

		        // The shared EcoSetup listener is held only for the length of the callback.
		        EcoSetup.RightToLeftPainListener l = EcoSetup.InstanceHolder.getRightToLeftPainListener();
		        mToLeftPainNotify.setListener(l);
		        l.onOnScreenDisplayUserChanged(modeValue);
		        mToLeftPainNotify.removeListener();
		    }
		};

		mContents.addView(view);

		view.setClickable(true);
		view.setOnClickListener(listener);
		return view;
    }

    @Override
    public int getTitle() {
        return R.string.wd_eco_on_screen_display;
    }
    
    /**
     * Toggles the overlay between VISIBLE and GONE; requires initialize to have found
     * tvGrayOutView.
     */
    public void setGrayoutView(boolean isGrayout) {
    	if (isGrayout) {
    		tvGrayOutView.setVisibility(View.VISIBLE);
    	} else {
    		tvGrayOutView.setVisibility(View.GONE);
    	}
    }

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}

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

}
