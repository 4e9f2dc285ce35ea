/*
 * Shows the zone 2 bass/treble and left/right channel level settings read from a HomeControl, and
 * sends taps to the editors for them. initialize records the renderer, creates the control if
 * needed, binds the views and requests both value pairs for zone 2. When both first values are
 * 0x63 it grays the screen out; otherwise it stores the values, formats them in setdate and hides
 * a section that has no value in setView. Tapping a row or its arrow opens a dialog on tablets or
 * moves to the next setup view on phones. The context and the four value labels are static so that
 * the static listener from InstanceHolder can rewrite the labels; onPaused releases the control.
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

public class Zone2Setting extends Setup.SetupViewBase {
	private ImageButton mChArrow;
	private ImageButton mToneArrow;

	private HomeControl mHomeControl;

	private int mBassValue;
	private int mTrebleValue;
	private int mLchValue;
	private int mRchValue;

	/**
	 * Static so the static listener can reach them; each initialize rebinds them, so they point at
	 * the labels of the instance initialized most recently and stay null until then.
	 */
	private static TextView zone2basstext;
	private static TextView zone2trebletext;
	private static TextView zone2Lchtext;
	private static TextView zone2Rchtext;
	private LinearLayout mZone2Display;
	private LinearLayout mZone2DisplayCh;
	private LinearLayout mNotUseDisp;
	private LinearLayout mGrayViewLayout1;
	private LinearLayout mGrayViewLayout2;
	private Zone2ToneDialog mZone2ToneDialog;
	private Zone2ChlevelDialog mZone2ChlevelDialog;

	/**
	 * Set by every constructor call, so the last constructed instance wins; the static listener
	 * and the tablet check in the click handler read it.
	 */
	private static Context mContext = null;

	private int mBassMax = 10;
	private int mBassMin = -10;
	private int mTrebleMax = 10;
	private int mTrebleMin = -10;

	private int mLchMax = 12;
	private int mLchMin = -12;
	private int mRchMax = 12;
	private int mRchMin = -12;

	private DeviceCapability.DeviceSetupInfo.SetupZone2Setup mSetupZone2Setup = null;
	private RendererInfo mSetupRenderer;

	private boolean mIsTablet = false;

	public Zone2Setting(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	public void onPaused() {
		// Releasing and nulling the control makes the next initialize create a fresh one through
		// the manager.
		if( mHomeControl != null ) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
		super.onPaused();
	}

	@Override
	public void initialize(Object obj) {
		DlnaManagerCommon manager = mDlnaManagerCommon.get();
	    RendererInfo renderer = manager.getRenderer();
	    setSetupRenderer(renderer);

	    // The control is reused if initialize runs again before onPaused releases it.
	    if( mHomeControl == null ) {
			mHomeControl = manager.createHomeControl(this);
	    }

		// mIsTablet is only ever set to true here and is never reset.
		if(SettingControl.isTablet(mContext)){
            mIsTablet = true;
		}

		// The "2" fills the zone-number argument of the shared zone-x message; the explanation
		// text below uses the same pattern.
		String str = getContext().getResources().getString(R.string.wd_zonex_setup_cause_msg,"2");
		TextView mNotUseText = (TextView) findViewById(R.id.Zone2ToneNotUseText);
		mNotUseText.setText(str);

		mNotUseDisp = (LinearLayout)findViewById(R.id.Zone2ToneNotUseView);
		mGrayViewLayout1 = (LinearLayout)findViewById(R.id.Zone2GrayOut1);
		mGrayViewLayout2 = (LinearLayout)findViewById(R.id.Zone2GrayOut2);
		String chtext = getContext().getResources().getString(R.string.wd_zone_x_setup_explanation,"2");
		TextView mchtext = (TextView) findViewById(R.id.zone2Chtext);
		mchtext.setText(chtext);

		mZone2Display = (LinearLayout) findViewById(R.id.Zone2Display);
		mZone2Display.setClickable(true);
		mZone2Display.setOnClickListener(mToneViewClickListener);

		mZone2DisplayCh = (LinearLayout) findViewById(R.id.ChLevelDisplay);
		mZone2DisplayCh.setClickable(true);
		mZone2DisplayCh.setOnClickListener(mToneViewClickListener);

		zone2basstext = (TextView)findViewById(R.id.BassValueString);
		zone2trebletext = (TextView)findViewById(R.id.TrebleValueString);
		zone2Lchtext = (TextView)findViewById(R.id.LChValueString);
		zone2Rchtext = (TextView)findViewById(R.id.RChValueString);

		mToneArrow = (ImageButton)findViewById(R.id.ToneArrow);
		mChArrow = (ImageButton)findViewById(R.id.ChArrow);

		// On tablets both arrows show the drop-list arrow instead of the drawable set in the
		// layout.
		if(mIsTablet){
			Drawable _drawable = mContext.getResources().getDrawable(R.drawable.settings_droplist_arrow);
			mChArrow.setImageDrawable(_drawable);
			mToneArrow.setImageDrawable(_drawable);
		}

		//Zone2Bass   Treble 取得
		int[] toneValue = mHomeControl.requestZoneBassTreble(2);

		//Zone2  L  R CH Level		取得
		int[] chValue = mHomeControl.requestZoneLRchLevel(2);

		// 0x63 is treated as a marker; only when both the bass and the L-ch reading carry it is
		// the whole screen grayed out. The values are then not stored and setdate is not called,
		// so the arrow buttons get no listener and only the two row layouts have one.
		if (toneValue[0] == 0x63 && chValue[0] == 0x63) {
			// Setup項目を使用しない(減色する)
			mGrayViewLayout1.setVisibility(View.VISIBLE);
			mGrayViewLayout2.setVisibility(View.VISIBLE);
			mNotUseDisp.setVisibility(View.VISIBLE);

		} else {

			// Index 0 of the tone pair is bass and index 1 is treble; for the channel pair, 0 is
			// left and 1 is right.
			mBassValue = toneValue[0];
			mTrebleValue = toneValue[1];
			mLchValue = chValue[0];
			mRchValue = chValue[1];
			setdate();
			setView();
			// Clears the analytics change flag once freshly read values are on screen.
			FirebaseAnalyticsModel.setChangeStatus(false);
		}
	}


	/**
	 * 値が取得できない側のSetupのViewを非表示にする
	 */
	private void setView(){
		// initialize reaches this only when at most one of the two markers is set, so at most one
		// row is hidden. For example, with bass 0x63 and L-ch -3 the tone row is gone and the
		// channel row stays.
		if(mBassValue == 0x63 || mLchValue == 0x63){
			if(mBassValue == 0x63){
				mZone2Display.setVisibility(View.GONE);
			}else if (mLchValue == 0x63){
				mZone2DisplayCh.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Re-reads both pairs for zone 2 and redraws the labels without the 0x63 check that initialize
	 * applies; mHomeControl must be set, which holds only between initialize and onPaused.
	 */
	private void getdate() {
		//Zone2Bass   Treble 取得
		int[] toneValue = mHomeControl.requestZoneBassTreble(2);

		//Zone2  L  R CH Level		取得
		int[] chValue = mHomeControl.requestZoneLRchLevel(2);

		mBassValue = toneValue[0];
		mTrebleValue = toneValue[1];
		mLchValue = chValue[0];
		mRchValue = chValue[1];

		setdate();

	}

	/**
	 * Each label is the resource text, a colon, then the value in dB with "+" added only for
	 * positive values: 3 gives ":+3dB", 0 gives ":0dB" and -4 keeps its own minus as ":-4dB".
	 */
	private void setdate() {
		//Bass
		final StringBuffer sb = new StringBuffer();
		sb.append(getContext().getResources().getText(R.string.wd_bass));
		sb.append(":");
		if(mBassValue>0){
			sb.append("+");
		}
		sb.append(String.valueOf(mBassValue)).append("dB");

		zone2basstext.setText(sb);

		final StringBuffer sb2 = new StringBuffer();
		sb2.append(getContext().getResources().getText(R.string.wd_treble));
		sb2.append(":");
		if(mTrebleValue>0){
			sb2.append("+");
		}
		sb2.append(String.valueOf(mTrebleValue)).append("dB");

		zone2trebletext.setText(sb2);

		//Zone2channel
		final StringBuffer sb3 = new StringBuffer();
		sb3.append(getContext().getResources().getText(R.string.wd_zone_l_ch));
		sb3.append(":");
		if(mLchValue>0){
			sb3.append("+");
		}
		sb3.append(String.valueOf(mLchValue)).append("dB");
		zone2Lchtext.setText(sb3);

		final StringBuffer sb4 = new StringBuffer();
		sb4.append(getContext().getResources().getText(R.string.wd_zone_r_ch));
		sb4.append(":");
		if(mRchValue>0){
			sb4.append("+");
		}
		sb4.append(String.valueOf(mRchValue)).append("dB");
		zone2Rchtext.setText(sb4);

		// The arrows become clickable only here, after values have been loaded.
		mToneArrow.setOnClickListener(mToneViewClickListener);
		mChArrow.setOnClickListener(mToneViewClickListener);

	}

	/**
	 * Callbacks through which edited tone or channel values are pushed back into the labels of
	 * this screen.
	 */
	public interface RightToLeftPainListener extends EventListener {

		void onToneUserChanged(int basstone, int trebletone);

		void onChLevelUserChanged(int left, int right);
	}

	//変更された値を表示に反映するリスナーです。
	private static RightToLeftPainListener mFromRightPainListener = new RightToLeftPainListener() {
		String dB = "dB";
		String clon = ":";
		@Override
		public void onToneUserChanged(int basstone, int trebletone) {
			//Bass
			final StringBuffer sb = new StringBuffer();
			sb.append(mContext.getResources().getText(R.string.wd_bass));
			sb.append(clon);
			if(basstone>0){
				sb.append("+");
			}
			sb.append(String.valueOf(basstone)).append(dB);
			zone2basstext.setText(sb);

			final StringBuffer sb2 = new StringBuffer();
			sb2.append(mContext.getResources().getText(R.string.wd_treble));
			sb2.append(clon);
			if(trebletone>0){
				sb2.append("+");
			}
			sb2.append(String.valueOf(trebletone)).append(dB);
			zone2trebletext.setText(sb2);
		}

		@Override
		public void onChLevelUserChanged(int left, int right) {
			//Zone2channel
			final StringBuffer sb3 = new StringBuffer();
			sb3.append(mContext.getResources().getText(R.string.wd_zone_l_ch));
			sb3.append(clon);
			if(left>0){
				sb3.append("+");
			}
			sb3.append(String.valueOf(left)).append(dB);

			zone2Lchtext.setText(sb3);

			final StringBuffer sb4 = new StringBuffer();
			sb4.append(mContext.getResources().getText(R.string.wd_zone_r_ch));
			sb4.append(clon);
			if(right>0){
				sb4.append("+");
			}
			sb4.append(String.valueOf(right)).append(dB);
			zone2Rchtext.setText(sb4);
		}
	};


	/** シングルトンをホルダーするインナークラスです。*/
	public static class InstanceHolder {
		/**
		 * Returns the same static listener object on every call.
		 */
		public static RightToLeftPainListener getRightToLeftPainListener() {
			return mFromRightPainListener;
		}
    }


	@Override
	public CharSequence getTitleVariable() {

		return null;
	}


	@Override
	public Setup.ChangeViewInfo getDefaultNextViewChangeInfo() {
		LogUtil.IN();
		// The default next view is the mobile tone view whatever the device type.
		return new Setup.ChangeViewInfo(Setup.SetupViews.VIEW_ZONE2_TONE_MOBILE, null);
	}

	@Override
	public int getTitle() {

		return R.string.wd_zone2_setup;
	}

	private OnClickListener mToneViewClickListener =
			new OnClickListener() {
				@Override
				public void onClick(View view) {
					// The click sound plays before the id is checked, so it also plays for ids
					// that fall through to default.
					SoundEffect.start(SoundEffect.CLICK);
					switch (view.getId()){
					case R.id.Zone2Display:
					case R.id.ToneArrow:
						// The tone branch uses the flag cached in initialize, while the channel
						// branch below queries SettingControl.isTablet on each click.
						if(mIsTablet){
							showTabletDialog(Setup.SetupViews.VIEW_ZONE2_TONE_TABLET);
						}
						else{
							showNextView(Setup.SetupViews.VIEW_ZONE2_TONE_MOBILE);
						}
						return;
					case R.id.ChLevelDisplay:
					case R.id.ChArrow:
						if(SettingControl.isTablet(mContext)){
							showTabletDialog(Setup.SetupViews.VIEW_ZONE2_CHLEVEL_TABLET);
						}
						else{
							showNextView(Setup.SetupViews.VIEW_ZONE2_CHLEVEL_MOBILE);
						}
						return;
					default:
						return;
					}
				}
			};

	/**
	 * Ids other than the two tablet views are ignored.
	 */
	private void showTabletDialog(Setup.SetupViews id){

		if( id == Setup.SetupViews.VIEW_ZONE2_TONE_TABLET ){
			showToneDialog();
		}else if( id == Setup.SetupViews.VIEW_ZONE2_CHLEVEL_TABLET ){
			showChLevelDialog();
		}
	}

	private void showToneDialog(){
		LogUtil.IN();
		// Any open tone dialog is dismissed first, so only one exists at a time; the new one
		// receives the current control.
		if(mZone2ToneDialog != null){
			mZone2ToneDialog.dismiss();
		mZone2ToneDialog = null;
		}
	    mZone2ToneDialog = new Zone2ToneDialog(getContext(), R.style.AnimDialogBgDim);
	    mZone2ToneDialog.setControl(mHomeControl);
	    mZone2ToneDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

	private void showChLevelDialog(){
		LogUtil.IN();
		// Same replace-then-show pattern as the tone dialog, for the channel level editor.
		if(mZone2ChlevelDialog != null){
			mZone2ChlevelDialog.dismiss();
		mZone2ChlevelDialog = null;
		}

		mZone2ChlevelDialog = new Zone2ChlevelDialog(getContext(), R.style.AnimDialogBgDim);
		mZone2ChlevelDialog.setControl(mHomeControl);
	    mZone2ChlevelDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

	public RendererInfo getSetupRenderer() {
		return mSetupRenderer;
	}

	/**
	 * initialize sets this to the manager's current renderer before it creates the control.
	 */
	public void setSetupRenderer(RendererInfo setupRenderer) {
		this.mSetupRenderer = setupRenderer;
	}
}
