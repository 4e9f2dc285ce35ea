/*
 * Builds the power-on-default setup page as a radio list of last, on, auto and off. initialize
 * creates an EcoModeControl, reads the power-on-default code (0 off, 1 on, 2 auto, 3 last) to pick
 * the initial check, and grays the page out when the eco status is 0. Each row's click handler
 * restyles the list, logs an analytics event, sends the code with setEcoPwOnDefault, and reports
 * it to the EcoSetup listener. onPaused releases the control until the next initialize.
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

public class EcoPowerOnDefault extends Setup.SetupViewBase {

	public EcoPowerOnDefault(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		mResources = context.getResources();
	}

	private Context mContext;
	private Resources mResources;
	private EcoModeControl mControl;

	private ViewGroup mContents;
	private LayoutInflater mInflater;
	private View mLastView;
	private View mOnView;
	private View mAutoView;
	private View mOffView;
	private View tvGrayOutView;

	private EcoModeListener mEcoModeListener;

    private List<CheckedTextView> mItemTextList = new ArrayList<CheckedTextView>();

	/**
	 * Releases the control so no device calls are made while paused; initialize builds a new one.
	 */
	@Override
	public void onPaused() {
		if (mControl != null) {
			mControl.unInit();
			mControl = null;
		}
		super.onPaused();
	}

	/**
	 * Rebuilds the page from scratch each time: old rows and list entries are cleared before new
	 * rows are added.
	 */
	@Override
    public void initialize(Object obj) {
		mContents = (ViewGroup) findViewById(R.id.contents_veiw);
		mContents.removeAllViews();
		mItemTextList.clear();
		mInflater = LayoutInflater.from(getContext());
		tvGrayOutView = findViewById(R.id.gray_out_text_view_area);

		EcoModeControl control = mDlnaManagerCommon.get().createEcoModeControl(mEcoModeListener);
		mControl = control;

		EcoStatus ecoStatus = mControl.getEcoStatus(true);
		EcoMode ecoMode = ecoStatus.getEcoMode();

		// Status 0 shows the gray-out overlay; any other value hides it.
		if (ecoMode.getStatus() == 0) {
			setGrayoutView(true);
		} else {
			setGrayoutView(false);
		}
        int value = ecoMode.getPwondefault();
	    LogUtil.d("value = " + value);
		// Creation order gives list indexes last 0, on 1, auto 2, off 3, which differ from the
		// codes for last and off.
		mLastView = initItemLayout(mResources.getString(R.string.wd_eco_power_on_default_last), (value == 3));
        mOnView = initItemLayout(mResources.getString(R.string.wd_on), (value == 1));
        mAutoView = initItemLayout(mResources.getString(R.string.wd_eco_auto), (value == 2));
        mOffView = initItemLayout(mResources.getString(R.string.wd_off), (value == 0));
	}

	public void setGrayoutView(boolean isGrayout) {
    	if (isGrayout) {
    		tvGrayOutView.setVisibility(View.VISIBLE);
    	} else {
    		tvGrayOutView.setVisibility(View.GONE);
    	}
    }

    /**
     * Inflates one row, appends its CheckedTextView to mItemTextList, adds it to the contents
     * view, and returns the inflated row that the click handler compares against.
     */
    private View initItemLayout(String text, boolean checked) {
		final View view = mInflater.inflate(R.layout.setup_item_text_checkbox, this,
            false /* attachToRoot */);

		CheckedTextView textView = (CheckedTextView)
            view.findViewById(R.id.checkedText);

		// Re-reads resources from the stored context, replacing the value set in the constructor.
		mResources = mContext.getResources();

        mItemTextList.add(textView);
        textView.setText(text);
        textView.setChecked(checked);

		// A checked row is bold with the text_01 color and the on radio icon; an unchecked row
		// uses the normal font, text_03 and the off icon.
		if (checked == true) {
            textView.setTypeface(Typeface.DEFAULT_BOLD);
			textView.setTextColor(mResources.getColor(R.color.text_01));
            textView.setCheckMarkDrawable(R.drawable.settings_radio_button_on);
		} else {
			textView.setTypeface(Typeface.DEFAULT);
			textView.setTextColor(mResources.getColor(R.color.text_03));
			textView.setCheckMarkDrawable(R.drawable.settings_radio_button_off);
		}

		OnClickListener listener = new OnClickListener() {
		    @Override
		    public void onClick(View v) {
		        LogUtil.IN();
		        SoundEffect.start(SoundEffect.CLICK);

                // Switches every icon off, then marks the tapped view on.
                for (CheckedTextView view : mItemTextList) {
                    view.setCheckMarkDrawable(R.drawable.settings_radio_button_off);
                }
                CheckedTextView chkTextView = (CheckedTextView) v;
                chkTextView.setCheckMarkDrawable(R.drawable.settings_radio_button_on);

		        // value is the list index, and modeValue is the code; for example, off is index 3
		        // with code 0. Anything unmatched falls back to last (index 0, code 3).
		        int value = 0;
		        int modeValue = 3;
		        if (v == mOffView) {
		            value = 3;
		            modeValue = 0;
		        } else if (v == mOnView) {
		            value = 1;
		            modeValue = 1;
		        } else if (v == mAutoView) {
		            value = 2;
		            modeValue = 2;
		        }
		        // Unchecks and restyles all rows before the chosen index is set, leaving exactly
		        // one checked.
		        for (CheckedTextView chkView : mItemTextList) {
		            chkView.setChecked(false);
	                chkView.setTypeface(Typeface.DEFAULT);
	                chkView.setTextColor(mResources.getColor(R.color.text_03));
		        }
		        mItemTextList.get(value).setChecked(true);
		        mItemTextList.get(value).setTypeface(Typeface.DEFAULT_BOLD);
		        mItemTextList.get(value).setTextColor(mResources.getColor(R.color.text_01));
                // Turns the code into the analytics label; for example, 3 becomes "Last".
                String menuValue = (new HashMap<Integer, String>() {{
                    put(0, "Off");
                    put(1, "On");
                    put(2, "Auto");
                    put(3, "Last");
                }}).get(modeValue);
                DMFAHandler.trackEventWithType(
                        DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                        "General - Power On Default",
                        menuValue,
                        0);
		        // Sends the code through the control created in initialize.
		        mControl.setEcoPwOnDefault(modeValue);

		        // The shared listener is stored in mToLeftPainNotify only during the callback.
		        EcoSetup.RightToLeftPainListener l = EcoSetup.InstanceHolder.getRightToLeftPainListener();
		        mToLeftPainNotify.setListener(l);
		        l.onPowerOnDefaultUserChanged(modeValue);
		        mToLeftPainNotify.removeListener();
		    }
		};

		// Rows appear in the contents container in creation order, matching their list indexes.
		mContents.addView(view);

		view.setClickable(true);
		view.setOnClickListener(listener);
		return view;
    }

    @Override
    public int getTitle() {
        return R.string.wd_eco_power_on_default;
    }

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}

	/**
	 * Holds the EcoSetup listener only while a power-on-default change is reported.
	 */
	public class RightToLeftPainNotify {
		private EcoSetup.RightToLeftPainListener mRightToLeftPainListener;

		public void setListener(EcoSetup.RightToLeftPainListener l) {
			mRightToLeftPainListener = l;
		}

		public void removeListener() {
			mRightToLeftPainListener = null;
		}
	}
	private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();

}
