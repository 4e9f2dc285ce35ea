/*
 * Lets the user choose the eco mode (off, auto or on) and shows an eco meter image cropped to the
 * current level. initialize rebuilds the three option rows on each call and reads the status from
 * a new EcoModeControl. That status sets the meter, the selected row and whether the gray-out area
 * is visible. Rows are added in the order off, auto, on, and the click handler relies on that
 * order when it maps a row to its list position and mode value. Pushed status through
 * mEcoModeListener only redraws the meter.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.EcoModeListener;
import com.zendanor.remoteapp.service.status.EcoMode;
import com.zendanor.remoteapp.service.status.EcoStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EcoModeSelection extends Setup.SetupViewBase {

	/**
	 * Container that initialize empties and refills with the option rows.
	 */
	private ViewGroup mContents;
	private Resources mResources;
	private LayoutInflater mInflater;

	/**
	 * Roots of the inflated rows; the click handler compares against them by identity to tell
	 * which mode was chosen.
	 */
	private View mOffView;
	private View mAutoView;
	private View mOnView;

	/**
	 * Row texts in insertion order, so position 0 is off, 1 auto and 2 on.
	 */
	private List<CheckedTextView> mItemTextList = new ArrayList<CheckedTextView>();
	private EcoModeControl mControl;

	/**
	 * Uncropped meter image; updateMeter cuts a left-hand slice of it for display.
	 */
	private Bitmap mMeterFull;

	private ImageView mMeterImage;

	private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();

	private View tvGrayOutView;

	public EcoModeSelection(Context context, AttributeSet attrs) {
		super(context, attrs);
		mResources = context.getResources();
	}

	public class RightToLeftPainNotify {

		private EcoSetup.RightToLeftPainListener mRightToLeftPainListener = null;

		public void setListener(EcoSetup.RightToLeftPainListener listener) {
			mRightToLeftPainListener = listener;
		}

		public void removeListener() {
			mRightToLeftPainListener = null;
		}

	}

	@Override
	public void initialize(Object data) {
		mContents = (ViewGroup) findViewById(R.id.contents_veiw);
		// The old rows and list entries are cleared first, so a repeated initialize neither
		// duplicates rows nor shifts list positions.
		mContents.removeAllViews();
		mItemTextList.clear();
		mInflater = LayoutInflater.from(getContext());

		tvGrayOutView = findViewById(R.id.gray_out_text_view_area);

		DlnaManagerCommon dlnaService = mDlnaManagerCommon.get();
		if (dlnaService != null) {

			mControl = dlnaService.createEcoModeControl(mEcoModeListener);

			mMeterFull = BitmapFactory.decodeResource(mResources, R.drawable.eco_meter);
			LogUtil.d("mMeterFull = " + mMeterFull);
			mMeterImage = (ImageView) findViewById(R.id.meter);

			// update
			EcoStatus status;
			status = mControl.getEcoStatus(true);

			if (status != null) {
				int meterValue = status.getEcoMeter().getValue();
				LogUtil.d("meterValue = " + meterValue);

				// A meter value of 0 is raised to 1 so the crop width is not forced to zero, since
				// Bitmap.createBitmap rejects a zero width. The raw value is scaled from 64 steps
				// to a percent, e.g. 32 * 100 / 64 = 50.
				if (meterValue == 0) {
					LogUtil.d("meterValue (offset) = 1");
					meterValue = 1;
				}
				updateMeter(meterValue * 100 / 64); // update map 0-64 to 0-100%

				EcoMode ecoMode = status.getEcoMode();
				int value = ecoMode.getMode();

				int grayoutStatus = ecoMode.getStatus();
				// A status of 0 shows the gray-out area, and any other value hides it.
				if (grayoutStatus == 0) {
					setGrayoutView(true);
				} else {
					setGrayoutView(false);
				}

				LogUtil.d("value = " + value);

				// mode values: 0 = off, 1 = on, 2 = auto
				mOffView = initItemLayout(mResources.getString(R.string.wd_off), value == 0);
				// Call order fixes list positions: off, then auto, then on.
				mAutoView = initItemLayout(mResources.getString(R.string.wd_eco_auto), value == 2);
				mOnView = initItemLayout(mResources.getString(R.string.wd_on), value == 1);

			}
		}
	}

	/**
	 * Crops the full image to percent of its width at full height, e.g. w = 200 and percent 50
	 * give a 100-pixel-wide slice.
	 */
	private void updateMeter(int percent) {
		
		LogUtil.IN();
		int w = mMeterFull.getWidth();
		int h = mMeterFull.getHeight();

		LogUtil.d("w = " + w);
		LogUtil.d("h = " + h);

		Bitmap bitmap = Bitmap.createBitmap(mMeterFull, 0, 0, w * percent / 100, h, null, true);

		mMeterImage.setImageBitmap(bitmap);

	}

	private View initItemLayout(String label, boolean current) {
		View view = mInflater.inflate(R.layout.setup_item_text_checkbox, this, false);

		CheckedTextView itemText = (CheckedTextView) view.findViewById(R.id.checkedText);

		mItemTextList.add(itemText);

		itemText.setText(label);
		itemText.setChecked(current);

		if (current) {
			itemText.setTypeface(Typeface.DEFAULT_BOLD);
			itemText.setTextColor(mResources.getColor(R.color.text_01));
			itemText.setCheckMarkDrawable(R.drawable.settings_radio_button_on);
		} else {
			itemText.setTypeface(Typeface.DEFAULT);
			itemText.setTextColor(mResources.getColor(R.color.text_03));
			itemText.setCheckMarkDrawable(R.drawable.settings_radio_button_off);
		}

		// Sets the on radio on the tapped row and maps its root to a mode value and list position.
		// It then restyles all rows, records analytics, calls setEcoMode and notifies the EcoSetup
		// listener.
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				LogUtil.IN();
				SoundEffect.start(SoundEffect.CLICK);

				for (CheckedTextView itemText : mItemTextList) {
					itemText.setCheckMarkDrawable(R.drawable.settings_radio_button_off);

				}
				((CheckedTextView) view).setCheckMarkDrawable(R.drawable.settings_radio_button_on);

				int value;
				int arraylPos;

				if (view == mOffView) {
					value = 0;
					arraylPos = 0;
				} else if (view == mAutoView) {
					value = 2;
					arraylPos = 1;
				} else if (view == mOnView) {
					value = 1;
					arraylPos = 2;
				} else {
					// Any view other than the three rows is treated as auto.
					value = 2;
					arraylPos = 1;
				}

				// set style
				for (CheckedTextView itemText : mItemTextList) {
					itemText.setChecked(false);
					itemText.setTypeface(Typeface.DEFAULT);
					itemText.setTextColor(mResources.getColor(R.color.text_03));

				}

				mItemTextList.get(arraylPos).setChecked(true);
				mItemTextList.get(arraylPos).setTypeface(Typeface.DEFAULT_BOLD);
				mItemTextList.get(arraylPos).setTextColor(mResources.getColor(R.color.text_01));

				// Track data by GA start
				Map<Integer, String> ecoModeIndexMap = new HashMap<Integer, String>() {
					{
						put(0, "Off");
						put(1, "On");
						put(2, "Auto");
					}
				};

				String strEcoModelabel = ecoModeIndexMap.get(value);

				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
						"General - ECO", strEcoModelabel, 0);

				mControl.setEcoMode(value);

				EcoSetup.RightToLeftPainListener listner = EcoSetup.InstanceHolder.getRightToLeftPainListener();
				mToLeftPainNotify.setListener(listner);
				listner.onModeUserChanged(value);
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
		return R.string.ecomode_title;
	}

	/**
	 * Only onNotify acts: it redraws the meter from pushed status, using the same 0-to-1 offset
	 * and 64-step scale as initialize.
	 */
	private EcoModeListener mEcoModeListener = new EcoModeListener() {
		@Override
		public void onNotifyModeChanged(int value) {
			LogUtil.IN();

		}

		@Override
		public void onNotify(EcoStatus status) {
			LogUtil.IN();

			int meterValue = status.getEcoMeter().getValue();
			LogUtil.d("meterValue = " + meterValue);

			if (meterValue == 0) {
				LogUtil.d("meterValue (offset) = 1");
				meterValue = 1;
			}
			updateMeter(meterValue * 100 / 64); // update map 0-64 to
												// 0-100%

		}

		@Override
		public void onNotifyStatusObtained(EcoStatus ecoStatus) {
			LogUtil.IN();
		}
	};

	@Override
	public void onPaused() {
		LogUtil.IN();

		super.onPaused();
		// The field is not cleared here, because initialize always creates a new control.
		if (mControl != null) {
			mControl.unInit();
		}

	}

	/**
	 * Set display or gone to gray out text view
	 */
	public void setGrayoutView(boolean isEnable) {
		if (isEnable) {
			tvGrayOutView.setVisibility(View.VISIBLE);
		} else {
			tvGrayOutView.setVisibility(View.GONE);
		}
	}
	
	@Override
	public CharSequence getTitleVariable() {
		return null;
	}

}
