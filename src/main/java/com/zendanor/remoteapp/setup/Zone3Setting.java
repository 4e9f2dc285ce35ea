/*
 * Shows zone 3's tone (bass and treble) and channel level (left and right) values as one screen of
 * the setup flow, and opens their editors. initialize gets a HomeControl from the DLNA manager and
 * reads both value sets for zone 3. It then either shows the grey-out and "not used" views, or
 * formats the values into four text views. Tapping a display or its arrow opens a dialog on
 * tablets, or moves to the next setup view on phones. The context and the four text views are
 * static, so the static listener returned by InstanceHolder can rewrite the labels without an
 * instance. onPaused releases the HomeControl, so initialize must run again before values are
 * read.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.EventListener;

public class Zone3Setting extends Setup.SetupViewBase {

	/**
	 * Static and overwritten by every constructor call, so the static listener reads resources
	 * through the most recently constructed instance's context.
	 */
	private static Context mContext = null;

	// Tone
	private int mBassValue;
	private int mTrebleValue;
	private int mBassMax = 10;
	private int mBassMin = -10;
	private int mTrebleMax = 10;
	private int mTrebleMin = -10;

	// ChLevel
	private int mLchValue;
	private int mRchValue;
	private int mLchMax = 12;
	private int mLchMin = -12;
	private int mRchMax = 12;
	private int mRchMin = -12;

	private HomeControl mHomeControl;
	private LinearLayout mZone3Display;
	private LinearLayout mZone3DisplayCh;
	private LinearLayout mNotUseDisp;
	/**
	 * These four static views are assigned only in initialize; the static listener writes to them,
	 * so it must not be called before initialize has run.
	 */
	private static TextView zone3basstext;
	private static TextView zone3trebletext;
	private static TextView zone3Lchtext;
	private static TextView zone3Rchtext;
	private ImageButton mToneArrow;
	private ImageButton mChArrow;
	private Zone3ToneDialog mZone3ToneDialog;
	private Zone3ChlevelDialog mZone3ChlevelDialog;
	private DeviceCapability.DeviceSetupInfo.SetupZone3Setup mSetupZone3Setup = null;
	private RendererInfo mSetupRenderer;
	private LinearLayout mGrayViewLayout1;
	private LinearLayout mGrayViewLayout2;

	private boolean mIsTablet = false;


	/**
	 * Shared by both displays and both arrows. The tone branch uses the cached mIsTablet, while
	 * the channel branch asks SettingControl.isTablet again; both take their tablet or phone path
	 * from the same check.
	 */
	private View.OnClickListener mToneViewClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			SoundEffect.start(SoundEffect.CLICK);

			switch (v.getId()) {
				case R.id.ToneArrow:
				case R.id.Zone3Display: {
					if (mIsTablet) {
						showTabletDialog(Setup.SetupViews.VIEW_ZONE3_TONE_TABLET);
					} else {
						showNextView(Setup.SetupViews.VIEW_ZONE3_TONE_MOBILE);
					}
					break;
				}

				case R.id.ChArrow:
				case R.id.ChLevelDisplay: {
					if (SettingControl.isTablet(mContext)) {
						showTabletDialog(Setup.SetupViews.VIEW_ZONE3_CHLEVEL_TABLET);
					} else {
						showNextView(Setup.SetupViews.VIEW_ZONE3_CHLEVEL_MOBILE);
					}
					break;
				}

				default: {
					// do nothing
					break;
				}
			}
		}
	};

	@Override
	public void onPaused() {
		// Releasing and nulling the control here makes the next initialize create a fresh one
		// instead of reusing a released instance.
		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object args) {

		DlnaManagerCommon manager = mDlnaManagerCommon.get();

		setSetupRenderer(manager.getRenderer());
		// Reused when initialize runs again before onPaused releases it. The same HomeControl is
		// also handed to the tablet dialogs.
		if (mHomeControl == null) {
			mHomeControl = manager.createHomeControl(this);
		}

		// Only ever set to true, never reset to false by this class.
		if (SettingControl.isTablet(mContext)) {
			mIsTablet = true;
		}

		// Cause
		String cause_msg = getContext().getResources().getString(R.string.wd_zonex_setup_cause_msg, "3");
		TextView texttone = (TextView) this.findViewById(R.id.Zone3ToneNotUseText);
		texttone.setText(cause_msg);

		mNotUseDisp = (LinearLayout) this.findViewById(R.id.Zone3ToneNotUseView);
		mGrayViewLayout1 = (LinearLayout) this.findViewById(R.id.Zone3GrayOut1);
		mGrayViewLayout2 = (LinearLayout) this.findViewById(R.id.Zone3GrayOut2);

		// Explanation
		String setup_msg = getContext().getResources().getString(R.string.wd_zone_x_setup_explanation, "3");
		TextView textch = (TextView) this.findViewById(R.id.zone3Chtext);
		textch.setText(setup_msg);

		mZone3Display = (LinearLayout) this.findViewById(R.id.Zone3Display);
		mZone3Display.setClickable(true);
		mZone3Display.setOnClickListener(mToneViewClickListener);

		mZone3DisplayCh = (LinearLayout) this.findViewById(R.id.ChLevelDisplay);
		mZone3DisplayCh.setClickable(true);
		mZone3DisplayCh.setOnClickListener(mToneViewClickListener);

		zone3basstext = (TextView) this.findViewById(R.id.BassValueString);
		zone3trebletext = (TextView) this.findViewById(R.id.TrebleValueString);
		zone3Lchtext = (TextView) this.findViewById(R.id.LChValueString);
		zone3Rchtext = (TextView) this.findViewById(R.id.RChValueString);

		mToneArrow = (ImageButton) this.findViewById(R.id.ToneArrow);
		mChArrow = (ImageButton) this.findViewById(R.id.ChArrow);

		// Tablet style uses the drop-down arrow
		if (mIsTablet) {
			// One Drawable object is set on both arrow buttons.
			Drawable arrowDropDown = mContext.getResources().getDrawable(R.drawable.settings_droplist_arrow);
			mChArrow.setImageDrawable(arrowDropDown);
			mToneArrow.setImageDrawable(arrowDropDown);
		}

		// Read the values of Bass, Treble for zone 3
		int[] toneValue = mHomeControl.requestZoneBassTreble(3);

		// Read the values of the L, R ch for zone 3
		int[] chValue = mHomeControl.requestZoneLRchLevel(3);

		// Only when element 0 of both arrays is 99 does the screen take the not-used path. The
		// early return skips setdate, so the arrow listeners are never attached, and
		// FirebaseAnalyticsModel.setChangeStatus(false) is not called.
		if(toneValue[0] == 99 && chValue[0] == 99 ) {
			//not use set
			mGrayViewLayout1.setVisibility(View.VISIBLE);
			mGrayViewLayout2.setVisibility(View.VISIBLE);
			mNotUseDisp.setVisibility(View.VISIBLE);
			return;
		} else {
			// Elements 2 and 3 carry the displayed values; elements 0 and 1 are only used for the
			// 99 check above.
			mBassValue = toneValue[2];
			mTrebleValue = toneValue[3];
			mLchValue = chValue[2];
			mRchValue = chValue[3];
			setdate();
			setView();
		}
		FirebaseAnalyticsModel.setChangeStatus(false);		
	}

	/**
	 * Hides at most one display. If both values are non-99, nothing changes. If bass is 99, the
	 * tone display is hidden. Only when bass is not 99 and left channel is 99 is the channel
	 * display hidden. For example, bass 99 with left channel 99 hides only the tone display.
	 */
	private void setView() {

		if(mBassValue != 99 && mLchValue != 99) {
			return;
		}
		if(mBassValue == 99) {
			mZone3Display.setVisibility(View.GONE);
		} else if(mLchValue == 99) {
			mZone3DisplayCh.setVisibility(View.GONE);		
		}
		return;
	}

	/**
	 * Re-reads both arrays and refreshes the labels, without the 99 checks of initialize and
	 * without calling setView.
	 */
	private void getdate() {

		int[] toneValue = mHomeControl.requestZoneBassTreble(3);
		int[] chValue = mHomeControl.requestZoneLRchLevel(3);

		mBassValue = toneValue[2];
		mTrebleValue = toneValue[3];
		mLchValue = chValue[2];
		mRchValue = chValue[3];

		setdate();
	}

	/**
	 * Each label is built as resource text, ":", an explicit "+" for positive values only, the
	 * number, then "dB". For example, bass 3 gives "<bass>:+3dB", -2 gives "<bass>:-2dB", and 0
	 * gives "<bass>:0dB".
	 */
	private void setdate() {

		StringBuffer bass_string = new StringBuffer();
		bass_string.append(getContext().getResources().getText(R.string.wd_bass));
		bass_string.append(":");
		if (mBassValue > 0) {
			bass_string.append("+");
		}
		bass_string.append(String.valueOf(mBassValue));
		bass_string.append("dB");
		zone3basstext.setText(bass_string);

		StringBuffer treble_string = new StringBuffer();
		treble_string.append(getContext().getResources().getText(R.string.wd_treble));
		treble_string.append(":");
		if (mTrebleValue > 0) {
			treble_string.append("+");
		}
		treble_string.append(String.valueOf(mTrebleValue));
		treble_string.append("dB");
		zone3trebletext.setText(treble_string);

		StringBuffer Lch_string = new StringBuffer();
		Lch_string.append(getContext().getResources().getText(R.string.wd_zone_l_ch));
		Lch_string.append(":");
		if (mLchValue > 0) {
			Lch_string.append("+");
		}
		Lch_string.append(String.valueOf(mLchValue));
		Lch_string.append("dB");
		zone3Lchtext.setText(Lch_string);

		StringBuffer Rch_string = new StringBuffer();
		Rch_string.append(getContext().getResources().getText(R.string.wd_zone_r_ch));
		Rch_string.append(":");
		if (mRchValue > 0) {
			Rch_string.append("+");
		}
		Rch_string.append(String.valueOf(mRchValue));
		Rch_string.append("dB");
		zone3Rchtext.setText(Rch_string);

		// Set up Listener
		mToneArrow.setOnClickListener(mToneViewClickListener);
		mChArrow.setOnClickListener(mToneViewClickListener);
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}

	@Override
	public int getTitle() {
		return R.string.wd_zone3_setup;
	}

	@Override
	public Setup.ChangeViewInfo getDefaultNextViewChangeInfo() {
		// Whatever the device type, the default next view is the phone tone view.
		LogUtil.IN();
		return new Setup.ChangeViewInfo(Setup.SetupViews.VIEW_ZONE3_TONE_MOBILE, null);
	}

	/**
	 * Showing Dialog process
	 *
	 * @param dialogID
	 */
	private void showTabletDialog(Setup.SetupViews dialogID) {
		// Setup views other than the two tablet dialog IDs are ignored.
		switch (dialogID) {
			case VIEW_ZONE3_TONE_TABLET: {
				showToneDialog();
				break;
			}

			case VIEW_ZONE3_CHLEVEL_TABLET: {
				showChLevelDialog();
				break;
			}

			default: {
				break;
			}
		}
	}

	/**
	 * ToneView show process for tablet
	 */
	private void showToneDialog() {
		LogUtil.IN();
		// Any open tone dialog is dismissed and replaced, so at most one tone dialog is tracked at
		// a time.
		if (null != mZone3ToneDialog) {
			mZone3ToneDialog.dismiss();
			mZone3ToneDialog = null;
		}

		mZone3ToneDialog = new Zone3ToneDialog(getContext(), R.style.AnimDialogBgDim);
		// The dialog works through this screen's HomeControl, which onPaused later releases.
		mZone3ToneDialog.setControl(mHomeControl);
		mZone3ToneDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

	/**
	 * ChLevelView show process for tablet
	 */
	private void showChLevelDialog() {
		LogUtil.IN();
		// Same replace-on-reopen rule as the tone dialog.
		if (null != mZone3ChlevelDialog) {
			mZone3ChlevelDialog.dismiss();
			mZone3ChlevelDialog = null;
		}

		mZone3ChlevelDialog = new Zone3ChlevelDialog(getContext(), R.style.AnimDialogBgDim);
		mZone3ChlevelDialog.setControl(mHomeControl);
		mZone3ChlevelDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

	/**
	 * Repeats setdate's label format, but takes the values as arguments and writes only the static
	 * text views. The instance fields such as mBassValue are left unchanged.
	 */
	private static RightToLeftPainListener mFromRightPainListener = new RightToLeftPainListener() {

		// These fields hold the ":" and "dB" parts of the labels, so they are built the same way
		// as in setdate.
		String mColon = ":";
		String mdB = "dB";

		@Override
		public void onToneUserChanged(int bassValue, int trebleValue) {
			StringBuffer bass_string = new StringBuffer();
			bass_string.append(mContext.getResources().getText(R.string.wd_bass));
			bass_string.append(mColon);
			if (bassValue > 0) {
				bass_string.append("+");
			}

			bass_string.append(String.valueOf(bassValue));
			bass_string.append(mdB);
			zone3basstext.setText(bass_string);

			StringBuffer treble_string = new StringBuffer();
			treble_string.append(mContext.getResources().getText(R.string.wd_treble));
			treble_string.append(mColon);
			if (trebleValue > 0) {
				treble_string.append("+");
			}
			treble_string.append(String.valueOf(trebleValue));
			treble_string.append(mdB);
			zone3trebletext.setText(treble_string);
		}

		@Override
		public void onChLevelUserChanged(int lchValue, int rchValue) {
			StringBuffer Lch_string = new StringBuffer();
			Lch_string.append(mContext.getResources().getText(R.string.wd_zone_l_ch));
			Lch_string.append(mColon);
			if (lchValue > 0) {
				Lch_string.append("+");
			}
			Lch_string.append(String.valueOf(lchValue));
			Lch_string.append(mdB);
			zone3Lchtext.setText(Lch_string);

			StringBuffer Rch_string = new StringBuffer();
			Rch_string.append(mContext.getResources().getText(R.string.wd_zone_r_ch));
			Rch_string.append(mColon);
			if (rchValue > 0) {
				Rch_string.append("+");
			}
			Rch_string.append(String.valueOf(rchValue));
			Rch_string.append(mdB);
			zone3Rchtext.setText(Rch_string);
		}
	};

	/**
	 * Gives code outside this class access to the single static listener without needing a
	 * Zone3Setting instance.
	 */
	public static class InstanceHolder {
		public static RightToLeftPainListener getRightToLeftPainListener() {
			return mFromRightPainListener;
		}
	}

	public Zone3Setting(Context $context, AttributeSet $attrs) {
		super($context, $attrs);
		// Stores the context in the static field used by the static listener and by the channel
		// click branch.
		mContext = $context;
	}

	/**
	 * <p>
	 * Pain sync from this View to other show to tablet side view(Interface).
	 * </p>
	 */
	public interface RightToLeftPainListener extends EventListener {

		/**
		 * Receives new bass and treble values, in dB as shown on the labels.
		 */
		public void onToneUserChanged(int bassValue, int trebleValue);

		/**
		 * Receives new left and right channel levels, in dB as shown on the labels.
		 */
		public void onChLevelUserChanged(int lchValue, int rchValue);
	}

	/**
	 * Returns the renderer recorded by the most recent initialize, or null if initialize has not
	 * run.
	 */
	public RendererInfo getSetupRenderer() {
		return mSetupRenderer;
	}

	public void setSetupRenderer(RendererInfo setupRenderer) {
		mSetupRenderer = setupRenderer;
	}
}
