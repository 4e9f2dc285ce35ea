/*
 * Lets the user pick one of two Blu-ray remote codes with a pair of checked text views that behave
 * like radio buttons. initialize attaches mViewClickListener to both views and checks the one
 * matching the stored BD_REMOTE_CODE. A click checks only the tapped view, saves the matching code
 * for the current renderer through SettingControl, and reports the chosen mode to the app-settings
 * RightToLeftPainListener.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckedTextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.HashMap;
import java.util.Map;

public class BdRemoteMode extends Setup.SetupViewBase implements View.OnClickListener {
	private static final int TITLEBAR_TITLE = R.string.wd_blu_ray_remote_mode;
	private CheckedTextView mBd1;
	private CheckedTextView mBd2;

	/**
	 * Plays the click sound even while paused; selection, saving and reporting happen only when
	 * not paused.
	 */
	private View.OnClickListener mViewClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			SoundEffect.start(SoundEffect.CLICK);
			if ( isPaused() == false ) {
				if ( v instanceof CheckedTextView ) {
					// Unchecking both before checking the tapped view keeps exactly one of the
					// pair selected.
					mBd1.setChecked( false );
					mBd2.setChecked( false );
					((CheckedTextView)v).setChecked( true );

					SettingControl setting = SettingControl.getInstance();
					RendererInfo rendererinfo = getRendererInfo();
					// Stays 0 if the view is neither mBd1 nor mBd2, and that 0 is still passed to
					// the listener.
					int mode = 0;

					if ( rendererinfo != null ) {
						// A one-entry map holding only BD_REMOTE_CODE is passed to
						// setOtherSettings.
						Map<Integer, Integer> map = new HashMap<Integer, Integer>();
						if ( v.equals( mBd1 ) ) {
							map.put( SettingControl.BD_REMOTE_CODE, SettingControl.BD_REMOTE_CODE_1 );
							setting.setOtherSettings( rendererinfo, map );

							mode = SettingControl.BD_REMOTE_CODE_1;
						}
						else if ( v.equals( mBd2 ) ) {
							map.put( SettingControl.BD_REMOTE_CODE, SettingControl.BD_REMOTE_CODE_2 );
							setting.setOtherSettings( rendererinfo, map );

							mode = SettingControl.BD_REMOTE_CODE_2;
						}

						// The notifier holds the listener only for the duration of the callback
						// and is cleared right after it.
						RightToLeftPainNotify notify = new RightToLeftPainNotify();
						AppSettings.RightToLeftPainListener listener = AppSettings.InstanceHolder.getRightToLeftPainListener();
						notify.setListener( listener );

						// Reached only when renderer info exists, so without a renderer the choice
						// is neither saved nor reported.
						listener.onBdRemoteModeUserChanged(mode);

						notify.removeListener();

					}
				}
			}
		}
	};

	public BdRemoteMode(Context context) {
		super(context);
	}

	public BdRemoteMode(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Same selection and saving steps as mViewClickListener, but the chosen mode is not reported
	 * to the app-settings listener.
	 */
	@Override
	public void onClick(View v) {
		SoundEffect.start(SoundEffect.CLICK);
		if ( isPaused() == false ) {
			if ( v instanceof CheckedTextView ) {
				mBd1.setChecked( false );
				mBd2.setChecked( false );
				((CheckedTextView)v).setChecked( true );

				SettingControl setting = SettingControl.getInstance();
				RendererInfo rendererinfo = getRendererInfo();

				if ( rendererinfo != null ) {
					Map<Integer, Integer> map = new HashMap<Integer, Integer>();
					if ( v.equals( mBd1 ) ) {
						map.put( SettingControl.BD_REMOTE_CODE, SettingControl.BD_REMOTE_CODE_1 );
						setting.setOtherSettings( rendererinfo, map );
					}
					else if ( v.equals( mBd2 ) ) {
						map.put( SettingControl.BD_REMOTE_CODE, SettingControl.BD_REMOTE_CODE_2 );
						setting.setOtherSettings( rendererinfo, map );
					}
				}
			}
		}
	}

	@Override
	public void initialize(Object param) {
		mBd1 = (CheckedTextView) findViewById( R.id.settings_bdremotemode_bd1 );
		mBd2 = (CheckedTextView) findViewById( R.id.settings_bdremotemode_bd2 );

		if ( mBd1 != null ) mBd1.setOnClickListener(mViewClickListener);
		if ( mBd2 != null ) mBd2.setOnClickListener(mViewClickListener);

		SettingControl setting = SettingControl.getInstance();
		RendererInfo rendererinfo = getRendererInfo();
		if ( rendererinfo != null ) {
			// Any stored value other than BD_REMOTE_CODE_2 shows the first code, and without
			// renderer info the first code is checked as well.
			int mode = setting.getOtherSettings( rendererinfo, SettingControl.BD_REMOTE_CODE );
			if ( mode == SettingControl.BD_REMOTE_CODE_2 ) {
				mBd2.setChecked( true );
			}
			else {
				mBd1.setChecked( true );
			}
		}
		else {
			mBd1.setChecked( true );
		}
	}

	@Override
	public int getTitle() {
		return TITLEBAR_TITLE;
	}

	@Override
	public CharSequence getTitleVariable() {
		return null;
	}
	
	public class RightToLeftPainNotify {
		
		private AppSettings.RightToLeftPainListener mRightToLeftPainListener = null;
		
		public void setListener(AppSettings.RightToLeftPainListener listener) {
			mRightToLeftPainListener = listener;
		}
		
		public void removeListener() {
			mRightToLeftPainListener = null;
		}
	}

	
}
