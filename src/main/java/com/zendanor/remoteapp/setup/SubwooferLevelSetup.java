/*
 * Drives a setup screen that shows and adjusts the level of up to four subwoofers on the current
 * renderer, plus an on/off switch for level adjustment. initialize obtains a SubwooferLevel
 * snapshot through a SubwooferLevelControl and checks the per-subwoofer statuses. It then builds
 * one of four row layouts and greys rows out while adjustment is off. Seek bars and minus/plus
 * buttons keep their step in the mValus fields and a dB label in step. They send the new step to
 * the control and log an analytics event. onPaused releases both controls, so initialize must run
 * again before the screen is used.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SubwooferLevelControl;
import com.zendanor.remoteapp.service.SubwooferLevelListener;
import com.zendanor.remoteapp.service.status.SubwooferLevel;

import java.util.HashMap;
import java.util.Map;

public class SubwooferLevelSetup extends Setup.SetupViewBase implements CompoundButton.OnCheckedChangeListener{

	private Context mContext;

	private final static String TITLE_SUBWOOFER_LEVEL_ADJUST = "Subwoofer Level Adjust";

	/**
	 * Snapshot read in initialize and replaced by updateDisp; the layout methods read display
	 * names, level strings and step values from it, so it must be non-null before any of them
	 * runs.
	 */
	private SubwooferLevel mSubwooferLevel = null;
	/**
	 * Created in initialize and released in onPaused; every listener, button and the switch write
	 * through it, so they rely on initialize having created it.
	 */
	private SubwooferLevelControl mSubwooferLevelControl = null;

	private boolean mSubwooferCtrlAvailabled = false;

	private RendererInfo mSetupRenderer;
	private HomeControl mHomeControl;


	/**
	 * Current step of each subwoofer slider, 0 at the bottom and 48 at the top of sValueDispMap;
	 * the slider listeners keep these in step with the bars, and onStopTrackingTouch sends them to
	 * the device.
	 */
	private int mSubwoofer1Valus = 0;
	private int mSubwoofer2Valus = 0;
	private int mSubwoofer3Valus = 0;
	private int mSubwoofer4Valus = 0;

	private View mNotAvailableView;

	/**
	 * On/off switch for level adjustment; its checked state is mirrored into mAdjust, which
	 * decides the grey-out.
	 */
	private Switch mOnOffCheckedText;

	private boolean isAvailableSubwoofer2 = true;

	private boolean isTab = false;

	private SeekBar mSubfoofer1SeekBar;
	private SeekBar mSubfoofer2SeekBar;
	private SeekBar mSubfoofer3SeekBar;
	private SeekBar mSubfoofer4SeekBar;

	private ImageButton mSubfoofer1MinusButton;
	private ImageButton mSubfoofer1PlusButton;
	private ImageButton mSubfoofer2MinusButton;
	private ImageButton mSubfoofer2PlusButton;
	private ImageButton mSubfoofer3MinusButton;
	private ImageButton mSubfoofer3PlusButton;
	private ImageButton mSubfoofer4MinusButton;
	private ImageButton mSubfoofer4PlusButton;

	private TextView mTabTextView1;
	private TextView mTabTextView2;
	private TextView mTabTextView3;
	private TextView mTabTextView4;
	private TextView mTextViewValue1;
	private TextView mTextViewValue2;
	private TextView mTextViewValue3;
	private TextView mTextViewValue4;
	private TextView mSub1TextView;
	private TextView mSub2TextView;
	private TextView mSub3TextView;
	private TextView mSub4TextView;

	private LinearLayout mSubwoofer1LinearLayout;
	private LinearLayout mSubwoofer2LinearLayout;
	private LinearLayout mSubwoofer3LinearLayout;
	private LinearLayout mSubwoofer4LinearLayout;
	private LinearLayout mSubwoofer0GrayLayout;
	private LinearLayout mSubwoofer1GrayLayout;
	private LinearLayout mSubwoofer2GrayLayout;
	private LinearLayout mSubwoofer3GrayLayout;
	private LinearLayout mSubwoofer4GrayLayout;

	/**
	 * Per-subwoofer status codes copied from the snapshot in initialize; they pick the row layout
	 * and which rows setGrayLayoutControl hides.
	 */
	private int mSub1Status = 0;
	private int mSub2Status = 0;
	private int mSub3Status = 0;
	private int mSub4Status = 0;
	private int mIsAjust = 0;
	/**
	 * True while adjustment is on (or its state is unknown); when false, setGrayLayoutControl
	 * shows the grey overlays over the visible rows.
	 */
	private boolean mAdjust;

	private View mGrayoutView;

	/**
	 * Starts as a single space so getTitle and the title check in initialize work before a name is
	 * read; it is replaced only when the renderer reports a display name.
	 */
	private String mDisplayName = " ";

	public SubwooferLevelSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	/**
	 * Releases both controls and nulls them, so the next initialize creates fresh ones; the base
	 * class step runs last.
	 */
	@Override
	public void onPaused() {
		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
		if (mSubwooferLevelControl != null) {
			mSubwooferLevelControl.unInit();
			mSubwooferLevelControl = null;
		}
		super.onPaused();
	}

	/**
	 * Reads the renderer state and builds the screen. Order matters: the views are bound first,
	 * then the snapshot is fetched, then the early exits for a missing snapshot or a disabled
	 * first subwoofer, and only after that the switch listener, the row layout and the grey-out.
	 */
	@Override
	public void initialize(Object param) {

		// DlnaManagerCommon.get()がnullのとき、描画だけ行う
		DlnaManagerCommon dlnaManagerCommon = null;
		// The base class field may be absent or may hold no manager; in both cases
		// dlnaManagerCommon stays null and no control is created below.
		if(mDlnaManagerCommon != null){
			dlnaManagerCommon = mDlnaManagerCommon.get();
		}
		if (null != dlnaManagerCommon) {
			setSetupRenderer(dlnaManagerCommon.getRenderer());
		}
		mNotAvailableView = findViewById(R.id.grayout);
		// The home control is created once per view, on the first initialize that has a
		// DlnaManagerCommon, and again after onPaused has released it.
		if (mHomeControl == null && dlnaManagerCommon != null) {
				mHomeControl = dlnaManagerCommon.createHomeControl(this);
		}

		mOnOffCheckedText = (Switch) findViewById(R.id.subwooferSwitch);

		if (null != dlnaManagerCommon) {
			try {
				// Any exception while reading the capability is swallowed, leaving mDisplayName at
				// its previous value (a single space on first use), which keeps the default title.
				mDisplayName = dlnaManagerCommon.getRenderer().getDeviceCapabilitySetupSubwooferLevel().getDispName();
			}catch(Exception e){}
			// A new level control is made on every initialize that has a manager; its listener is
			// mOnSubwooferLevelListener.
			mSubwooferLevelControl = dlnaManagerCommon.createSubwooferLevelControl(mOnSubwooferLevelListener,
					true);
		}

		mSubwoofer1LinearLayout = (LinearLayout) findViewById(R.id.Subfoofer1Layout);
		mSubwoofer2LinearLayout = (LinearLayout) findViewById(R.id.Subfoofer2Layout);
		mSubwoofer3LinearLayout = (LinearLayout) findViewById(R.id.Subfoofer3Layout);
		mSubwoofer4LinearLayout = (LinearLayout) findViewById(R.id.Subfoofer4Layout);
		mSubwoofer0GrayLayout = (LinearLayout) findViewById(R.id.Sw0GrayOut);
		mSubwoofer1GrayLayout = (LinearLayout) findViewById(R.id.Sw1GrayOut);
		mSubwoofer2GrayLayout = (LinearLayout) findViewById(R.id.Sw2GrayOut);
		mSubwoofer3GrayLayout = (LinearLayout) findViewById(R.id.Sw3GrayOut);
		mSubwoofer4GrayLayout = (LinearLayout) findViewById(R.id.Sw4GrayOut);

		// Only the exact display name "Subwoofer Level Adjust" (case ignored) switches the
		// explanation text; getTitle uses the same test to pick its title.
		if (mDisplayName.equalsIgnoreCase(TITLE_SUBWOOFER_LEVEL_ADJUST)){
			TextView text = (TextView)findViewById(R.id.tv_subwoofer_level_explanation);
			text.setText(R.string.wd_subwoofer_level_explanation2);
		}

		// Without a control, mSubwooferLevel keeps whatever it held before, which is null on a
		// first initialize.
		if (mSubwooferLevelControl != null) {
			mSubwooferLevel = mSubwooferLevelControl.getSubwooferLevel(true);
		}

		// No snapshot: all four rows and the switch are removed and only the not-available view
		// shows. The method returns before the switch listener is set, so toggling cannot reach
		// the null control.
		if (mSubwooferLevel == null) {
			mSubwoofer1LinearLayout.setVisibility(View.GONE);
			mSubwoofer2LinearLayout.setVisibility(View.GONE);
			mSubwoofer3LinearLayout.setVisibility(View.GONE);
			mSubwoofer4LinearLayout.setVisibility(View.GONE);
			mOnOffCheckedText.setVisibility(View.GONE);
			mNotAvailableView.setVisibility(View.VISIBLE);
			return;
		}

		// Status codes are taken once here; later notifications in updateDisp do not refresh them,
		// so the row layout stays as chosen now.
		int sub1Status = mSubwooferLevel.getStatus();
		int sub2Status = mSubwooferLevel.getSwf2Status();
		int sub3Status = mSubwooferLevel.getSwf3Status();
		int sub4Status = mSubwooferLevel.getSwf4Status();
		this.mSub1Status = sub1Status;
		this.mSub2Status = sub2Status;
		this.mSub3Status = sub3Status;
		this.mSub4Status = sub4Status;

		// Name and tab labels are bound before the disabled check because showGrayoutView and
		// every layout method write to them.
		this.mSub1TextView = (TextView) findViewById(R.id.Subwoofer1Text);
		this.mSub2TextView = (TextView) findViewById(R.id.Subwoofer2Text);
		this.mSub3TextView = (TextView) findViewById(R.id.Subwoofer3Text);
		this.mSub4TextView = (TextView) findViewById(R.id.Subwoofer4Text);
		this.mTabTextView1 = (TextView) findViewById(R.id.Subwoofer1TabValueText);
		this.mTabTextView2 = (TextView) findViewById(R.id.Subwoofer2TabValueText);
		this.mTabTextView3 = (TextView) findViewById(R.id.Subwoofer3TabValueText);
		this.mTabTextView4 = (TextView) findViewById(R.id.Subwoofer4TabValueText);

		// A disabled first subwoofer greys out the whole screen and returns, so no seek bar or
		// button gets a listener and the switch stays unwired.
		if (sub1Status == SubwooferLevel.STATUS_DISABLE) {
			showGrayoutView();
			return;
		}

		int adjust = mSubwooferLevel.getAdjust();

		// Adjust value maps to the switch: OFF unchecks it, ON checks it. Setting the state here
		// happens before the listener is attached, so it does not send anything back to the
		// device.
		if (adjust == SubwooferLevel.ADJUST_OFF) {
			mOnOffCheckedText.setChecked(false);
			mAdjust = false;
		}
		else if (adjust == SubwooferLevel.ADJUST_ON){
			mOnOffCheckedText.setChecked(true);
			mAdjust = true;
		}
		else if (adjust == SubwooferLevel.ADJUST_UNKNOWN){
			mOnOffCheckedText.setVisibility(View.INVISIBLE);
			mAdjust = true;
		}

		// Attached only after the initial state is set, so later user toggles are the only ones
		// that reach onCheckedChanged.
		mOnOffCheckedText.setOnCheckedChangeListener(this);

		// The highest enabled subwoofer picks the layout. For example, statuses ENABLE, ENABLE,
		// DISABLE, UNKNOWN fail the sub4 and sub3 tests, sub2 is neither UNKNOWN nor DISABLE, so
		// sub12Layout runs.
		if (this.mSub4Status == SubwooferLevel.STATUS_ENABLE) {
			sub1234Layout();
		}else if (this.mSub3Status == SubwooferLevel.STATUS_ENABLE) {
			sub123Layout();
		}else if (this.mSub2Status == SubwooferLevel.STATUS_UNKNOWN || this.mSub2Status == SubwooferLevel.STATUS_DISABLE) {
			sub1Layout();
		}else {
			sub12Layout();
		}



		// Runs after the layout so the rows it hides or greys have already been filled in.
		setGrayLayoutControl();
	}

	/**
	 * Disabled-state view. With no second subwoofer, rows 2 to 4 and their overlays are removed
	 * and the single label is used. Otherwise every row keeps its place, each is covered by its
	 * overlay, and the label is numbered. In both cases the Sw0 and Sw1 overlays and the
	 * not-available view are shown.
	 */
	private void showGrayoutView(){


		if (this.mSub2Status == SubwooferLevel.STATUS_UNKNOWN || this.mSub2Status == SubwooferLevel.STATUS_DISABLE) {
			mSub1TextView.setText(mContext.getString(R.string.wd_subwoofer));
			mTabTextView1.setText(mContext.getString(R.string.wd_subwoofer));

			mSubwoofer4LinearLayout.setVisibility(View.GONE);
			mSubwoofer4GrayLayout.setVisibility(View.GONE);
			mSubwoofer3LinearLayout.setVisibility(View.GONE);
			mSubwoofer3GrayLayout.setVisibility(View.GONE);
			mSubwoofer2LinearLayout.setVisibility(View.GONE);
			mSubwoofer2GrayLayout.setVisibility(View.GONE);
			mSubwoofer0GrayLayout.setVisibility(View.VISIBLE);
			mSubwoofer1GrayLayout.setVisibility(View.VISIBLE);
		}else {
			mSub1TextView.setText(mContext.getString(R.string.wd_subwoofer1));
			mTabTextView1.setText(mContext.getString(R.string.wd_subwoofer1));
			mSubwoofer0GrayLayout.setVisibility(View.VISIBLE);
			mSubwoofer1GrayLayout.setVisibility(View.VISIBLE);
			mSubwoofer2GrayLayout.setVisibility(View.VISIBLE);
			mSubwoofer3GrayLayout.setVisibility(View.VISIBLE);
			mSubwoofer4GrayLayout.setVisibility(View.VISIBLE);
		}

		mNotAvailableView.setVisibility(View.VISIBLE);
	}

	/**
	 * Single-subwoofer layout: the label is the generic subwoofer string rather than a reported
	 * name. The value text is ": " plus the level string from the snapshot, and the bar starts at
	 * the snapshot's step.
	 */
	private void sub1Layout(){

		this.mSub1TextView.setText(mContext.getString(R.string.wd_subwoofer));
		this.mTabTextView1.setText(mContext.getString(R.string.wd_subwoofer));

		int sub1Value = 0;
		String swfString = mSubwooferLevel.getSwf1Level();

		mTextViewValue1 = (TextView) findViewById(R.id.Subwoofer1ValueText);
		StringBuilder Value1Builder = new StringBuilder();
		Value1Builder.append(": ").append(swfString);
		String value1text = Value1Builder.toString();
		mTextViewValue1.setText(value1text);
		sub1Value = mSubwooferLevel.getSwf1Value();
		mSubwoofer1Valus = sub1Value;

		mSubfoofer1SeekBar = (SeekBar) findViewById(R.id.Subfoofer1Seekbar);
		// Progress is set before the listener is attached, so the initial value does not run
		// onProgressChanged. The label keeps the snapshot's level string until the bar first
		// moves.
		mSubfoofer1SeekBar.setProgress(mSubwoofer1Valus);
		mSubfoofer1SeekBar.setOnSeekBarChangeListener(new ChangeSubwooferBar1Listener());

		mSubfoofer1MinusButton = (ImageButton) findViewById(R.id.Subfoofer1MinusButton);
		mSubfoofer1PlusButton = (ImageButton) findViewById(R.id.Subfoofer1PlusButton);
		mSubfoofer1MinusButton.setOnClickListener(new Subfoofer1MinusListener());
		mSubfoofer1PlusButton.setOnClickListener(new Subfoofer1PlusListener());

	}

	/**
	 * Two-subwoofer layout: labels come from the reported display names through
	 * getLocalizedString. Each bar and its minus/plus buttons are wired the same way as in
	 * sub1Layout.
	 */
	private void sub12Layout() {

		LogUtil.d("Ltt:12");

		String displayName1 = mSubwooferLevel.getmSwf1displayname();
		String displayName2 = mSubwooferLevel.getmSwf2displayname();

		this.mSub1TextView.setText(getLocalizedString(displayName1));
		this.mSub2TextView.setText(getLocalizedString(displayName2));

		this.mTabTextView1.setText(getLocalizedString(displayName1));
		this.mTabTextView2.setText(getLocalizedString(displayName2));

		// The generic numbered names are used only when both reported names are empty; the tab
		// labels are not reset here and keep the empty result.
		if (displayName1.isEmpty() && displayName2.isEmpty()){
			this.mSub1TextView.setText(mContext.getString(R.string.wd_subwoofer1));
			this.mSub2TextView.setText(mContext.getString(R.string.wd_subwoofer2));
		}

		int sub1Value = 0;
		int sub2Value = 0;

		String swf1String = mSubwooferLevel.getSwf1Level();
		String swf2String = mSubwooferLevel.getSwf2Level();

		this.mTextViewValue1 = (TextView) findViewById(R.id.Subwoofer1ValueText);
		this.mTextViewValue2 = (TextView) findViewById(R.id.Subwoofer2ValueText);
		StringBuilder Value1Builder = new StringBuilder();
		Value1Builder.append(": ").append(swf1String);
		String subValue1text = Value1Builder.toString();
		this.mTextViewValue1.setText(subValue1text);
		StringBuilder Value2Builder = new StringBuilder();
		Value2Builder.append(": ").append(swf2String);
		String subValue2text = Value2Builder.toString();
		this.mTextViewValue2.setText(subValue2text);

		sub1Value = mSubwooferLevel.getSwf1Value();
		sub2Value = mSubwooferLevel.getSwf2Value();
		mSubwoofer1Valus = sub1Value;
		mSubwoofer2Valus = sub2Value;

		mSubfoofer1SeekBar = (SeekBar) findViewById(R.id.Subfoofer1Seekbar);
		mSubfoofer1SeekBar.setProgress(mSubwoofer1Valus);
		mSubfoofer1SeekBar.setOnSeekBarChangeListener(new ChangeSubwooferBar1Listener());

		mSubfoofer1MinusButton = (ImageButton) findViewById(R.id.Subfoofer1MinusButton);
		mSubfoofer1PlusButton = (ImageButton) findViewById(R.id.Subfoofer1PlusButton);
		mSubfoofer1MinusButton.setOnClickListener(new Subfoofer1MinusListener());
		mSubfoofer1PlusButton.setOnClickListener(new Subfoofer1PlusListener());

		mSubfoofer2SeekBar = (SeekBar) findViewById(R.id.Subfoofer2Seekbar);
		mSubfoofer2SeekBar.setProgress(mSubwoofer2Valus);
		mSubfoofer2SeekBar.setOnSeekBarChangeListener(new ChangeSubwooferBar2Listener());

		mSubfoofer2MinusButton = (ImageButton) findViewById(R.id.Subfoofer2MinusButton);
		mSubfoofer2PlusButton = (ImageButton) findViewById(R.id.Subfoofer2PlusButton);
		mSubfoofer2MinusButton.setOnClickListener(new Subfoofer2MinusListener());
		mSubfoofer2PlusButton.setOnClickListener(new Subfoofer2PlusListener());
	}

	/**
	 * Three-subwoofer layout, same steps as sub12Layout for rows 1 to 3. There is no fallback for
	 * empty display names, so an empty name leaves an empty label.
	 */
	private void sub123Layout() {

		LogUtil.d("Ltt:123");

		String displayName1 = mSubwooferLevel.getmSwf1displayname();
		String displayName2 = mSubwooferLevel.getmSwf2displayname();
		String displayName3 = mSubwooferLevel.getmSwf3displayname();

		this.mSub1TextView.setText(getLocalizedString(displayName1));
		this.mSub2TextView.setText(getLocalizedString(displayName2));
		this.mSub3TextView.setText(getLocalizedString(displayName3));

		this.mTabTextView1.setText(getLocalizedString(displayName1));
		this.mTabTextView2.setText(getLocalizedString(displayName2));
		this.mTabTextView3.setText(getLocalizedString(displayName3));

		int sub1Value = 0;
		int sub2Value = 0;
		int sub3Value = 0;

		String swf1String = mSubwooferLevel.getSwf1Level();
		String swf2String = mSubwooferLevel.getSwf2Level();
		String swf3String = mSubwooferLevel.getSwf3Level();

		this.mTextViewValue1 = (TextView) findViewById(R.id.Subwoofer1ValueText);
		this.mTextViewValue2 = (TextView) findViewById(R.id.Subwoofer2ValueText);
		this.mTextViewValue3 = (TextView) findViewById(R.id.Subwoofer3ValueText);
		StringBuilder Value1Builder = new StringBuilder();
		Value1Builder.append(": ").append(swf1String);
		String subValue1text = Value1Builder.toString();
		this.mTextViewValue1.setText(subValue1text);
		StringBuilder Value2Builder = new StringBuilder();
		Value2Builder.append(": ").append(swf2String);
		String subValue2text = Value2Builder.toString();
		this.mTextViewValue2.setText(subValue2text);
		StringBuilder Value3Builder = new StringBuilder();
		Value3Builder.append(": ").append(swf3String);
		String subValue3text = Value3Builder.toString();
		this.mTextViewValue3.setText(subValue3text);

		sub1Value = mSubwooferLevel.getSwf1Value();
		sub2Value = mSubwooferLevel.getSwf2Value();
		sub3Value = mSubwooferLevel.getSwf3Value();
		mSubwoofer1Valus = sub1Value;
		mSubwoofer2Valus = sub2Value;
		mSubwoofer3Valus = sub3Value;

		mSubfoofer1SeekBar = (SeekBar) findViewById(R.id.Subfoofer1Seekbar);
		mSubfoofer1SeekBar.setProgress(mSubwoofer1Valus);
		mSubfoofer1SeekBar.setOnSeekBarChangeListener(new ChangeSubwooferBar1Listener());

		mSubfoofer1MinusButton = (ImageButton) findViewById(R.id.Subfoofer1MinusButton);
		mSubfoofer1PlusButton = (ImageButton) findViewById(R.id.Subfoofer1PlusButton);
		mSubfoofer1MinusButton.setOnClickListener(new Subfoofer1MinusListener());
		mSubfoofer1PlusButton.setOnClickListener(new Subfoofer1PlusListener());

		mSubfoofer2SeekBar = (SeekBar) findViewById(R.id.Subfoofer2Seekbar);
		mSubfoofer2SeekBar.setProgress(mSubwoofer2Valus);
		mSubfoofer2SeekBar.setOnSeekBarChangeListener(new ChangeSubwooferBar2Listener());

		mSubfoofer2MinusButton = (ImageButton) findViewById(R.id.Subfoofer2MinusButton);
		mSubfoofer2PlusButton = (ImageButton) findViewById(R.id.Subfoofer2PlusButton);
		mSubfoofer2MinusButton.setOnClickListener(new Subfoofer2MinusListener());
		mSubfoofer2PlusButton.setOnClickListener(new Subfoofer2PlusListener());

		mSubfoofer3SeekBar = (SeekBar) findViewById(R.id.Subfoofer3Seekbar);
		mSubfoofer3SeekBar.setProgress(mSubwoofer3Valus);
		mSubfoofer3SeekBar.setOnSeekBarChangeListener(new ChangeSubwooferBar3Listener());

		mSubfoofer3MinusButton = (ImageButton) findViewById(R.id.Subfoofer3MinusButton);
		mSubfoofer3PlusButton = (ImageButton) findViewById(R.id.Subfoofer3PlusButton);
		mSubfoofer3MinusButton.setOnClickListener(new Subfoofer3MinusListener());
		mSubfoofer3PlusButton.setOnClickListener(new Subfoofer3PlusListener());

	}

	/**
	 * Four-subwoofer layout, same steps as sub123Layout for all four rows.
	 */
	private void sub1234Layout() {

		this.mSub1TextView = (TextView) findViewById(R.id.Subwoofer1Text);

		String displayName1 = mSubwooferLevel.getmSwf1displayname();
		String displayName2 = mSubwooferLevel.getmSwf2displayname();
		String displayName3 = mSubwooferLevel.getmSwf3displayname();
		String displayName4 = mSubwooferLevel.getmSwf4displayname();

		this.mSub1TextView.setText(getLocalizedString(displayName1));
		this.mSub2TextView.setText(getLocalizedString(displayName2));
		this.mSub3TextView.setText(getLocalizedString(displayName3));
		this.mSub4TextView.setText(getLocalizedString(displayName4));

		this.mTabTextView1.setText(getLocalizedString(displayName1));
		this.mTabTextView2.setText(getLocalizedString(displayName2));
		this.mTabTextView3.setText(getLocalizedString(displayName3));
		this.mTabTextView4.setText(getLocalizedString(displayName4));


		int sub1Value = 0;
		int sub2Value = 0;
		int sub3Value = 0;
		int sub4Value = 0;

		String swf1String = mSubwooferLevel.getSwf1Level();
		String swf2String = mSubwooferLevel.getSwf2Level();
		String swf3String = mSubwooferLevel.getSwf3Level();
		String swf4String = mSubwooferLevel.getSwf4Level();

		this.mTextViewValue1 = (TextView) findViewById(R.id.Subwoofer1ValueText);
		this.mTextViewValue2 = (TextView) findViewById(R.id.Subwoofer2ValueText);
		this.mTextViewValue3 = (TextView) findViewById(R.id.Subwoofer3ValueText);
		this.mTextViewValue4 = (TextView) findViewById(R.id.Subwoofer4ValueText);
		StringBuilder Value1Builder = new StringBuilder();
		Value1Builder.append(": ").append(swf1String);
		String subValue1text = Value1Builder.toString();
		this.mTextViewValue1.setText(subValue1text);
		StringBuilder Value2Builder = new StringBuilder();
		Value2Builder.append(": ").append(swf2String);
		String subValue2text = Value2Builder.toString();
		this.mTextViewValue2.setText(subValue2text);
		StringBuilder Value3Builder = new StringBuilder();
		Value3Builder.append(": ").append(swf3String);
		String subValue3text = Value3Builder.toString();
		this.mTextViewValue3.setText(subValue3text);
		StringBuilder Value4Builder = new StringBuilder();
		Value4Builder.append(": ").append(swf4String);
		String subValue4text = Value4Builder.toString();
		this.mTextViewValue4.setText(subValue4text);

		sub1Value = mSubwooferLevel.getSwf1Value();
		sub2Value = mSubwooferLevel.getSwf2Value();
		sub3Value = mSubwooferLevel.getSwf3Value();
		sub4Value = mSubwooferLevel.getSwf4Value();
		mSubwoofer1Valus = sub1Value;
		mSubwoofer2Valus = sub2Value;
		mSubwoofer3Valus = sub3Value;
		mSubwoofer4Valus = sub4Value;


		mSubfoofer1SeekBar = (SeekBar) findViewById(R.id.Subfoofer1Seekbar);
		mSubfoofer1SeekBar.setProgress(mSubwoofer1Valus);
		mSubfoofer1SeekBar.setOnSeekBarChangeListener(new ChangeSubwooferBar1Listener());

		mSubfoofer1MinusButton = (ImageButton) findViewById(R.id.Subfoofer1MinusButton);
		mSubfoofer1PlusButton = (ImageButton) findViewById(R.id.Subfoofer1PlusButton);
		mSubfoofer1MinusButton.setOnClickListener(new Subfoofer1MinusListener());
		mSubfoofer1PlusButton.setOnClickListener(new Subfoofer1PlusListener());

		mSubfoofer2SeekBar = (SeekBar) findViewById(R.id.Subfoofer2Seekbar);
		mSubfoofer2SeekBar.setProgress(mSubwoofer2Valus);
		mSubfoofer2SeekBar.setOnSeekBarChangeListener(new ChangeSubwooferBar2Listener());

		mSubfoofer2MinusButton = (ImageButton) findViewById(R.id.Subfoofer2MinusButton);
		mSubfoofer2PlusButton = (ImageButton) findViewById(R.id.Subfoofer2PlusButton);
		mSubfoofer2MinusButton.setOnClickListener(new Subfoofer2MinusListener());
		mSubfoofer2PlusButton.setOnClickListener(new Subfoofer2PlusListener());

		mSubfoofer3SeekBar = (SeekBar) findViewById(R.id.Subfoofer3Seekbar);
		mSubfoofer3SeekBar.setProgress(mSubwoofer3Valus);
		mSubfoofer3SeekBar.setOnSeekBarChangeListener(new ChangeSubwooferBar3Listener());

		mSubfoofer3MinusButton = (ImageButton) findViewById(R.id.Subfoofer3MinusButton);
		mSubfoofer3PlusButton = (ImageButton) findViewById(R.id.Subfoofer3PlusButton);
		mSubfoofer3PlusButton.setOnClickListener(new Subfoofer3PlusListener());
		mSubfoofer3MinusButton.setOnClickListener(new Subfoofer3MinusListener());

		mSubfoofer4SeekBar = (SeekBar) findViewById(R.id.Subfoofer4Seekbar);
		mSubfoofer4SeekBar.setProgress(mSubwoofer4Valus);
		mSubfoofer4SeekBar.setOnSeekBarChangeListener(new ChangeSubwooferBar4Listener());

		mSubfoofer4MinusButton = (ImageButton) findViewById(R.id.Subfoofer4MinusButton);
		mSubfoofer4PlusButton = (ImageButton) findViewById(R.id.Subfoofer4PlusButton);
		mSubfoofer4MinusButton.setOnClickListener(new Subfoofer4MinusListener());
		mSubfoofer4PlusButton.setOnClickListener(new Subfoofer4PlusListener());

	}

	/**
	 * Uses mDisplayName as set by the last initialize. For example, a renderer reporting
	 * "subwoofer level adjust" gets the adjust title, and any other name, or the initial single
	 * space, keeps the default title.
	 */
	@Override
	public int getTitle() {
		int title = R.string.subwooferlevel_title;
		if (mDisplayName.equalsIgnoreCase(TITLE_SUBWOOFER_LEVEL_ADJUST)){
			title = R.string.wd_subwoofer_level_adjust;
		}
		return title;
	}

	/**
	 * Receives level notifications from the control created in initialize.
	 */
	private SubwooferLevelListener mOnSubwooferLevelListener = new SubwooferLevelListener() {


		@Override
		public void onNotifyStatusObtained(SubwooferLevel subwooferLevel) {

		}

		// Ignores null snapshots, and returns early while mSubwooferCtrlAvailabled is false.
		// Otherwise it hands the snapshot to updateDisp.
		@Override
		public void onNotify(SubwooferLevel subwooferLevel) {

			if (subwooferLevel == null) {
				return;
			} else if (false == mSubwooferCtrlAvailabled) {
				return;
			}

			LogUtil.d("onSubwooferLevelListener, SubwooferLevel Status : "
					+ subwooferLevel.getStatus());

			updateDisp(subwooferLevel);
		}

	};

	/**
	 * Shows or hides each row's grey overlay from mAdjust and removes rows whose status is UNKNOWN
	 * or DISABLE. It runs after the layout in initialize and again on every switch toggle.
	 */
	private void setGrayLayoutControl() {
		// Without a second subwoofer only the first row can be greyed; with one, rows 1 and 2 are
		// greyed or cleared together.
		if (mSub2Status == SubwooferLevel.STATUS_UNKNOWN || mSub2Status == SubwooferLevel.STATUS_DISABLE) {
			mSubwoofer2LinearLayout.setVisibility(View.GONE);
			mSubwoofer2GrayLayout.setVisibility(View.GONE);
			if (!mAdjust) {
				mSubwoofer1GrayLayout.setVisibility(View.VISIBLE);
			}else {
				mSubwoofer1GrayLayout.setVisibility(View.GONE);
			}
		}else {
			if (!mAdjust) {
				mSubwoofer1GrayLayout.setVisibility(View.VISIBLE);
				mSubwoofer2GrayLayout.setVisibility(View.VISIBLE);
			}else {
				mSubwoofer1GrayLayout.setVisibility(View.GONE);
				mSubwoofer2GrayLayout.setVisibility(View.GONE);
			}
		}
		// Rows 3 and 4 follow the same rule, with the overlay shown only while mAdjust is false.
		if (mSub4Status == SubwooferLevel.STATUS_UNKNOWN || mSub4Status == SubwooferLevel.STATUS_DISABLE) {
			mSubwoofer4LinearLayout.setVisibility(View.GONE);
			mSubwoofer4GrayLayout.setVisibility(View.GONE);
		} else {
			mSubwoofer4GrayLayout.setVisibility(mAdjust ? View.GONE : View.VISIBLE);
		}
		if (mSub3Status == SubwooferLevel.STATUS_UNKNOWN || mSub3Status == SubwooferLevel.STATUS_DISABLE) {
			mSubwoofer3LinearLayout.setVisibility(View.GONE);
			mSubwoofer4GrayLayout.setVisibility(View.GONE);
		} else {
			mSubwoofer3GrayLayout.setVisibility(mAdjust ? View.GONE : View.VISIBLE);
		}
	}
	/**
	 * Applies a notification, and only when its status is ENABLE. Any adjust value other than ON
	 * unchecks the switch. If that changes the switch state, onCheckedChanged runs, which plays
	 * the click sound and writes the adjust value back through the control.
	 */
	private void updateDisp(SubwooferLevel subwooferLevel) {
		LogUtil.d("updateDisp : " + subwooferLevel);
		if (subwooferLevel != null) {

			int status = subwooferLevel.getStatus();

			if (status == SubwooferLevel.STATUS_ENABLE) {
				int subwooferAdjust  = subwooferLevel.getAdjust();

				if (subwooferAdjust == SubwooferLevel.ADJUST_ON) {
					mOnOffCheckedText.setChecked(true);

				}else {
					mOnOffCheckedText.setChecked(false);

				}

				// Only the first two step fields are refreshed; the seek bars themselves are not
				// moved here.
				mSubwoofer1Valus = subwooferLevel.getSwf1Value();
				mSubwoofer2Valus = subwooferLevel.getSwf2Value();

				this.mSubwooferLevel = subwooferLevel;
			}
		}

	}

	/**
	 * Points the next view back at this same subwoofer level view, with no extra parameter.
	 */
	@Override
	public Setup.ChangeViewInfo getDefaultNextViewChangeInfo() {
		com.zendanor.remoteapp.LogUtil.IN();

		return new Setup.ChangeViewInfo(Setup.SetupViews.VIEW_SUBWOOFER_LEVEL, null);
	}

	/**
	 * Display names the renderer may report; getLocalizedString maps each one to a string resource
	 * through DispNameLocalizeMap.
	 */
	private static final String DISPNAME_CH_SW = "Subwoofer";
	private static final String DISPNAME_CH_SW1 = "Subwoofer 1";
	private static final String DISPNAME_CH_SW2 = "Subwoofer 2";
	private static final String DISPNAME_CH_SW3 = "Subwoofer 3";
	private static final String DISPNAME_CH_SW4 = "Subwoofer 4";
	private static final String DISPNAME_CH_SW_FR = "Subwoofer FR";
	private static final String DISPNAME_CH_SW_FL = "Subwoofer FL";
	private static final String DISPNAME_CH_SW_RR = "Subwoofer RR";
	private static final String DISPNAME_CH_SW_RL = "Subwoofer RL";
	private static final String DISPNAME_CH_SW_F = "Subwoofer Front";
	private static final String DISPNAME_CH_SW_R = "Subwoofer Rear";
	private static final String DISPNAME_CH_SW_Left = "Subwoofer Left";
	private static final String DISPNAME_CH_SW_Right = "Subwoofer Right";

	/**
	 * Step-to-label table keyed by the step as a decimal string. Step n maps to -12.0 + n × 0.5
	 * dB, so "0" is -12.0dB, "24" is 0.0dB and "48" is +12.0dB. The same formula builds the
	 * analytics text in the listeners.
	 */
	private static final Map<String, String> sValueDispMap = new HashMap<String, String>();
	static {
		sValueDispMap.put("0", "-12.0dB");
		sValueDispMap.put("1", "-11.5dB");
		sValueDispMap.put("2", "-11.0dB");
		sValueDispMap.put("3", "-10.5dB");
		sValueDispMap.put("4", "-10.0dB");
		sValueDispMap.put("5", "-9.5dB");
		sValueDispMap.put("6", "-9.0dB");
		sValueDispMap.put("7", "-8.5dB");
		sValueDispMap.put("8", "-8.0dB");
		sValueDispMap.put("9", "-7.5dB");
		sValueDispMap.put("10", "-7.0dB");
		sValueDispMap.put("11", "-6.5dB");
		sValueDispMap.put("12", "-6.0dB");
		sValueDispMap.put("13", "-5.5dB");
		sValueDispMap.put("14", "-5.0dB");
		sValueDispMap.put("15", "-4.5dB");
		sValueDispMap.put("16", "-4.0dB");
		sValueDispMap.put("17", "-3.5dB");
		sValueDispMap.put("18", "-3.0dB");
		sValueDispMap.put("19", "-2.5dB");
		sValueDispMap.put("20", "-2.0dB");
		sValueDispMap.put("21", "-1.5dB");
		sValueDispMap.put("22", "-1.0dB");
		sValueDispMap.put("23", "-0.5dB");
		sValueDispMap.put("24", "0.0dB");
		sValueDispMap.put("25", "+0.5dB");
		sValueDispMap.put("26", "+1.0dB");
		sValueDispMap.put("27", "+1.5dB");
		sValueDispMap.put("28", "+2.0dB");
		sValueDispMap.put("29", "+2.5dB");
		sValueDispMap.put("30", "+3.0dB");
		sValueDispMap.put("31", "+3.5dB");
		sValueDispMap.put("32", "+4.0dB");
		sValueDispMap.put("33", "+4.5dB");
		sValueDispMap.put("34", "+5.0dB");
		sValueDispMap.put("35", "+5.5dB");
		sValueDispMap.put("36", "+6.0dB");
		sValueDispMap.put("37", "+6.5dB");
		sValueDispMap.put("38", "+7.0dB");
		sValueDispMap.put("39", "+7.5dB");
		sValueDispMap.put("40", "+8.0dB");
		sValueDispMap.put("41", "+8.5dB");
		sValueDispMap.put("42", "+9.0dB");
		sValueDispMap.put("43", "+9.5dB");
		sValueDispMap.put("44", "+10.0dB");
		sValueDispMap.put("45", "+10.5dB");
		sValueDispMap.put("46", "+11.0dB");
		sValueDispMap.put("47", "+11.5dB");
		sValueDispMap.put("48", "+12.0dB");
	}

	/**
	 * Renderer stored by initialize from the manager; it stays at its last value when no manager
	 * is present.
	 */
	public RendererInfo getSetupRenderer() {
		return mSetupRenderer;
	}

	public void setSetupRenderer(RendererInfo setupRenderer) {
		mSetupRenderer = setupRenderer;
	}

	/**
	 * Runs on every user toggle of the switch. It plays the click sound, copies the switch state
	 * into mAdjust, sends it to the control as 1 for on and 0 for off, and then refreshes the grey
	 * overlays.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SoundEffect.start(SoundEffect.CLICK);

		// The state is read back from the switch rather than from isChecked. Calling setChecked
		// with the value it already holds does not run this listener again.
		if(mOnOffCheckedText.isChecked()){
			mAdjust = true;
			mOnOffCheckedText.setChecked(true);
		}else{
			mAdjust = false;
			mOnOffCheckedText.setChecked(false);
		}
		mSubwooferLevelControl.setSubwooferLeveladjust(mAdjust ? 1 : 0);
		setGrayLayoutControl();
	}


	/**
	 * Lowers subwoofer 1 by one step. The new step goes to the device first; setProgress then runs
	 * ChangeSubwooferBar1Listener.onProgressChanged, which updates mSubwoofer1Valus and the dB
	 * label.
	 */
	private class Subfoofer1MinusListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SoundEffect.start(SoundEffect.CLICK);
			int tmp = mSubfoofer1SeekBar.getProgress() - 1;
			// At step 0 the click only plays the sound; nothing is logged or sent.
			if (tmp < 0) return;

			int gaZoneInt = FirebaseAnalyticsModel.getGAZoneInt();
			String wd_subwoofer1 = "SW01:";
			// Step to dB for the analytics label. For example, tmp 30 gives -12.0 + 15.0 = 3.0, so
			// catStr becomes "SW01:3.0dB"; tmp 0 gives "SW01:-12.0dB".
			double SWSeekValue = -12.0 + (tmp * 0.5);
			String catStr = wd_subwoofer1 + Double.toString(SWSeekValue);
			catStr = catStr + "dB";
			DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Subwoofer Level Up/Down", catStr, 0,5000,"Sw1UpDnButton",gaZoneInt);

			mSubwooferLevelControl.setSubwooferLevelsub1Value(tmp);
			mSubfoofer1SeekBar.setProgress(tmp);


		}
	}
	/**
	 * Raises subwoofer 1 by one step. It stops at the bar's maximum, so a click at the top plays
	 * the sound and sends nothing.
	 */
	private class Subfoofer1PlusListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {

			SoundEffect.start(SoundEffect.CLICK);
			int tmp = mSubfoofer1SeekBar.getProgress() + 1;
			if (tmp > mSubfoofer1SeekBar.getMax()) return;

			int gaZoneInt = FirebaseAnalyticsModel.getGAZoneInt();
			String wd_subwoofer1 = "SW01:";
			double SWSeekValue = -12.0 + (tmp * 0.5);
			String catStr = wd_subwoofer1 + Double.toString(SWSeekValue);
			catStr = catStr + "dB";
			DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Subwoofer Level Up/Down", catStr, 0,5000,"Sw1UpDnButton",gaZoneInt);

			mSubwooferLevelControl.setSubwooferLevelsub1Value(tmp);
			mSubfoofer1SeekBar.setProgress(tmp);


		}
	}
	/**
	 * Lowers subwoofer 2 by one step, with the same bounds check, analytics label ("SW02:" prefix)
	 * and send-then-setProgress order as Subfoofer1MinusListener.
	 */
	private class Subfoofer2MinusListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SoundEffect.start(SoundEffect.CLICK);
			int tmp = mSubfoofer2SeekBar.getProgress() - 1;
			if (tmp < 0) return;

			LogUtil.d("click sw3:" + tmp);

			int gaZoneInt = FirebaseAnalyticsModel.getGAZoneInt();
			String wd_subwoofer1 = "SW02:";
			double SWSeekValue = -12.0 + (tmp * 0.5);
			String catStr = wd_subwoofer1 + Double.toString(SWSeekValue);
			catStr = catStr + "dB";
			DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Subwoofer Level Up/Down", catStr, 0,5000,"Sw2UpDnButton",gaZoneInt);

			mSubwooferLevelControl.setSubwooferLevelsub2Value(tmp);
			mSubfoofer2SeekBar.setProgress(tmp);


		}
	}
	/**
	 * Raises subwoofer 2 by one step, with the same order and bounds as Subfoofer1PlusListener,
	 * writing through the subwoofer 2 setter.
	 */
	private class Subfoofer2PlusListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SoundEffect.start(SoundEffect.CLICK);
			int tmp = mSubfoofer2SeekBar.getProgress() + 1;
			if (tmp > mSubfoofer2SeekBar.getMax()) return;

			int gaZoneInt = FirebaseAnalyticsModel.getGAZoneInt();
			String wd_subwoofer1 = "SW02:";
			double SWSeekValue = -12.0 + (tmp * 0.5);
			String catStr = wd_subwoofer1 + Double.toString(SWSeekValue);
			catStr = catStr + "dB";
			DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Subwoofer Level Up/Down", catStr, 0,5000,"Sw2UpDnButton",gaZoneInt);

			mSubwooferLevelControl.setSubwooferLevelsub2Value(tmp);
			mSubfoofer2SeekBar.setProgress(tmp);
		}
	}
	/**
	 * Raises subwoofer 3 by one step; the same pattern as the other plus listeners, with the
	 * "SW03:" label.
	 */
	private class Subfoofer3PlusListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SoundEffect.start(SoundEffect.CLICK);
			int tmp = mSubfoofer3SeekBar.getProgress() + 1;
			if (tmp > mSubfoofer3SeekBar.getMax()) return;

			int gaZoneInt = FirebaseAnalyticsModel.getGAZoneInt();
			String wd_subwoofer1 = "SW03:";
			double SWSeekValue = -12.0 + (tmp * 0.5);
			String catStr = wd_subwoofer1 + Double.toString(SWSeekValue);
			catStr = catStr + "dB";
			DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Subwoofer Level Up/Down", catStr, 0,5000,"Sw3UpDnButton",gaZoneInt);

			mSubwooferLevelControl.setSubwooferLevelsub3Value(tmp);
			mSubfoofer3SeekBar.setProgress(tmp);
		}
	}
	/**
	 * Lowers subwoofer 3 by one step; the same pattern as the other minus listeners, with the
	 * "SW03:" label.
	 */
	private class Subfoofer3MinusListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SoundEffect.start(SoundEffect.CLICK);
			int tmp = mSubfoofer3SeekBar.getProgress() - 1;
			if (tmp < 0) return;

			int gaZoneInt = FirebaseAnalyticsModel.getGAZoneInt();
			String wd_subwoofer1 = "SW03:";
			double SWSeekValue = -12.0 + (tmp * 0.5);
			String catStr = wd_subwoofer1 + Double.toString(SWSeekValue);
			catStr = catStr + "dB";
			DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Subwoofer Level Up/Down", catStr, 0,5000,"Sw3UpDnButton",gaZoneInt);

			mSubwooferLevelControl.setSubwooferLevelsub3Value(tmp);
			mSubfoofer3SeekBar.setProgress(tmp);
		}
	}
	/**
	 * Raises subwoofer 4 by one step; the same pattern as the other plus listeners, with the
	 * "SW04:" label.
	 */
	private class Subfoofer4PlusListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SoundEffect.start(SoundEffect.CLICK);
			int tmp = mSubfoofer4SeekBar.getProgress() + 1;
			if (tmp > mSubfoofer4SeekBar.getMax()) return;

			int gaZoneInt = FirebaseAnalyticsModel.getGAZoneInt();
			String wd_subwoofer1 = "SW04:";
			double SWSeekValue = -12.0 + (tmp * 0.5);
			String catStr = wd_subwoofer1 + Double.toString(SWSeekValue);
			catStr = catStr + "dB";
			DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Subwoofer Level Up/Down", catStr, 0,5000,"Sw4UpDnButton",gaZoneInt);

			mSubwooferLevelControl.setSubwooferLevelsub4Value(tmp);
			mSubfoofer4SeekBar.setProgress(tmp);
		}
	}
	/**
	 * Lowers subwoofer 4 by one step; the same pattern as the other minus listeners, with the
	 * "SW04:" label.
	 */
	private class Subfoofer4MinusListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			SoundEffect.start(SoundEffect.CLICK);
			int tmp = mSubfoofer4SeekBar.getProgress() - 1;
			if (tmp < 0) return;

			int gaZoneInt = FirebaseAnalyticsModel.getGAZoneInt();
			String wd_subwoofer1 = "SW04:";
			double SWSeekValue = -12.0 + (tmp * 0.5);
			String catStr = wd_subwoofer1 + Double.toString(SWSeekValue);
			catStr = catStr + "dB";
			DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Subwoofer Level Up/Down", catStr, 0,5000,"Sw4UpDnButton",gaZoneInt);

			mSubwooferLevelControl.setSubwooferLevelsub4Value(tmp);
			mSubfoofer4SeekBar.setProgress(tmp);
		}
	}

	/**
	 * Keeps slider 1's step field and label current while it moves. The device is written only
	 * when a touch drag ends, not on every step.
	 */
	private class ChangeSubwooferBar1Listener implements
	SeekBar.OnSeekBarChangeListener {
		int changevalue;
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			// Reads the bar field, not the progress argument, so it relies on this listener being
			// set only on mSubfoofer1SeekBar.
			changevalue = mSubfoofer1SeekBar.getProgress();
			mSubwoofer1Valus = changevalue;
			String key = String.valueOf(changevalue);
			StringBuilder ValueBuilder = new StringBuilder();
			// Label is ":" plus the table entry, so step 24 shows ":0.0dB". A step with no entry
			// in sValueDispMap is appended as the text null.
			ValueBuilder.append(":").append(sValueDispMap.get(key));
			String valuetext = ValueBuilder.toString();
			mTextViewValue1.setText(valuetext);
		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			//Do Nothing

		}

		/**
		 * Sends the final step once the finger lifts, using the value kept by onProgressChanged.
		 * Button clicks do not pass through here; they send the step themselves.
		 */
		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			int gaZoneInt = FirebaseAnalyticsModel.getGAZoneInt();
			String wd_subwoofer1 = "SW01:";
			// For example, a drag ending at step 10 logs "SW01:-7.0dB" and sends 10 to the
			// control.
			double SWSeekValue = -12.0 + (mSubwoofer1Valus * 0.5);
			String catStr = wd_subwoofer1 + Double.toString(SWSeekValue);
			catStr = catStr + "dB";
			DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Subwoofer Level Slider", catStr, 0,5000,"Sw1Slider",gaZoneInt);

			mSubwooferLevelControl.setSubwooferLevelsub1Value(mSubwoofer1Valus);
		}
	}

	/**
	 * Slider 2 counterpart of ChangeSubwooferBar1Listener, writing mSubwoofer2Valus,
	 * mTextViewValue2 and the subwoofer 2 setter.
	 */
	private class ChangeSubwooferBar2Listener implements
	SeekBar.OnSeekBarChangeListener {
		int changevalue;
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			changevalue = mSubfoofer2SeekBar.getProgress();
			mSubwoofer2Valus = changevalue;
			String key = String.valueOf(changevalue);
			StringBuilder ValueBuilder = new StringBuilder();
			ValueBuilder.append(":").append(sValueDispMap.get(key));
			String valuetext = ValueBuilder.toString();
			mTextViewValue2.setText(valuetext);

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			//Do Nothing

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			int gaZoneInt = FirebaseAnalyticsModel.getGAZoneInt();
			String wd_subwoofer1 = "SW02:";
			double SWSeekValue = -12.0 + (mSubwoofer2Valus * 0.5);
			String catStr = wd_subwoofer1 + Double.toString(SWSeekValue);
			catStr = catStr + "dB";
			DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Subwoofer Level Slider", catStr, 0,5000,"Sw2Slider",gaZoneInt);

			mSubwooferLevelControl.setSubwooferLevelsub2Value(mSubwoofer2Valus);
		}
	}


	/**
	 * Slider 3 counterpart of ChangeSubwooferBar1Listener, writing mSubwoofer3Valus,
	 * mTextViewValue3 and the subwoofer 3 setter.
	 */
	private class ChangeSubwooferBar3Listener implements
	SeekBar.OnSeekBarChangeListener {
		int changevalue;
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			changevalue = mSubfoofer3SeekBar.getProgress();
			mSubwoofer3Valus = changevalue;
			String key = String.valueOf(changevalue);
			StringBuilder ValueBuilder = new StringBuilder();
			ValueBuilder.append(":").append(sValueDispMap.get(key));
			String valuetext = ValueBuilder.toString();
			mTextViewValue3.setText(valuetext);

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			//Do Nothing

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			int gaZoneInt = FirebaseAnalyticsModel.getGAZoneInt();
			String wd_subwoofer1 = "SW03:";
			double SWSeekValue = -12.0 + (mSubwoofer3Valus * 0.5);
			String catStr = wd_subwoofer1 + Double.toString(SWSeekValue);
			catStr = catStr + "dB";
			DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Subwoofer Level Slider", catStr, 0,5000,"Sw3Slider",gaZoneInt);

			mSubwooferLevelControl.setSubwooferLevelsub3Value(mSubwoofer3Valus);
		}
	}

	/**
	 * Slider 4 counterpart of ChangeSubwooferBar1Listener, writing mSubwoofer4Valus,
	 * mTextViewValue4 and the subwoofer 4 setter.
	 */
	private class ChangeSubwooferBar4Listener implements
	SeekBar.OnSeekBarChangeListener {
		int changevalue;
		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

			changevalue = mSubfoofer4SeekBar.getProgress();
			mSubwoofer4Valus = changevalue;
			String key = String.valueOf(changevalue);
			StringBuilder ValueBuilder = new StringBuilder();
			ValueBuilder.append(":").append(sValueDispMap.get(key));
			String valuetext = ValueBuilder.toString();
			mTextViewValue4.setText(valuetext);

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			//Do Nothing

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {

			int gaZoneInt = FirebaseAnalyticsModel.getGAZoneInt();
			String wd_subwoofer1 = "SW04:";
			double SWSeekValue = -12.0 + (mSubwoofer4Valus * 0.5);
			String catStr = wd_subwoofer1 + Double.toString(SWSeekValue);
			catStr = catStr + "dB";
			DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Subwoofer Level Slider", catStr, 0,5000,"Sw4Slider",gaZoneInt);

			mSubwooferLevelControl.setSubwooferLevelsub4Value(mSubwoofer4Valus);
		}
	}

	/**
	 * Returns no variable part for the title.
	 */
	@Override
	public CharSequence getTitleVariable() {
		return null;
	}

	/**
	 * Maps each reported display name to a string resource ID; the keys must match exactly,
	 * including case and spacing.
	 */
	private static final Map<String, Integer> DispNameLocalizeMap;

	static {
		DispNameLocalizeMap = new HashMap<String, Integer>();

		DispNameLocalizeMap.put(
				DISPNAME_CH_SW,
				R.string.wd_subwoofer
		);
		DispNameLocalizeMap.put(
				DISPNAME_CH_SW1,
				R.string.wd_subwoofer1
		);
		DispNameLocalizeMap.put(
				DISPNAME_CH_SW2,
				R.string.wd_subwoofer2
		);
		DispNameLocalizeMap.put(
				DISPNAME_CH_SW3,
				R.string.wd_subwoofer3
		);
		DispNameLocalizeMap.put(
				DISPNAME_CH_SW4,
				R.string.wd_subwoofer4
		);
		DispNameLocalizeMap.put(
				DISPNAME_CH_SW_FR,
				R.string.wd_subwooferFR
		);
		DispNameLocalizeMap.put(
				DISPNAME_CH_SW_FL,
				R.string.wd_subwooferFL
		);
		DispNameLocalizeMap.put(
				DISPNAME_CH_SW_RR,
				R.string.wd_subwooferRR
		);
		DispNameLocalizeMap.put(
				DISPNAME_CH_SW_RL,
				R.string.wd_subwooferRL
		);
		DispNameLocalizeMap.put(
				DISPNAME_CH_SW_F,
				R.string.wd_subwooferFront
		);
		DispNameLocalizeMap.put(
				DISPNAME_CH_SW_R,
				R.string.wd_subwooferRear
		);
		DispNameLocalizeMap.put(
				DISPNAME_CH_SW_Left,
				R.string.wd_subwooferLeft
		);
		DispNameLocalizeMap.put(
				DISPNAME_CH_SW_Right,
				R.string.wd_subwooferRight
		);
	}

	/**
	 * Translates a reported display name when it is a known key and otherwise returns it
	 * unchanged. For example, "Subwoofer FL" becomes the wd_subwooferFL string, while "Woofer" or
	 * an empty name comes back as is.
	 */
	private String getLocalizedString(String dispName) {
		int localizedStringID = -1;


		if (DispNameLocalizeMap.containsKey(dispName)) {
			localizedStringID = DispNameLocalizeMap.get(dispName);
		}

		// -1 marks that no mapping was found; the name is not a key in the map, so the raw name is
		// returned.
		if (-1 != localizedStringID) {
			return mContext.getString(localizedStringID);
		}
		return dispName;
	}

}
