/*
 * Shows an on/off switch for the app's beep sounds, backed by the APP_BEEP_SOUND application
 * setting. initialize reflects the stored value in the switch, and each toggle reports the change
 * to the app-settings listener, stores BEEP_SOUND_ON or BEEP_SOUND_OFF, and passes the same state
 * to SoundEffect.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.settings.SettingControl;

public class Beep extends Setup.SetupViewBase implements CompoundButton.OnCheckedChangeListener {
	private static final int TITLEBAR_TITLE = R.string.wd_app_sounds;
	private Switch mBeepSwitch;

	public Beep(Context context) {
		super(context);
	}

	public Beep(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void initialize(Object param) {
		mBeepSwitch = (Switch) findViewById( R.id.app_beep );
		mBeepSwitch.setOnCheckedChangeListener( this );

		// ビープ音の設定を取得し、トグルボタンの初期状態を設定する。
		SettingControl setting = SettingControl.getInstance();
		int status = setting.getApplicationSettings( SettingControl.APP_BEEP_SOUND );
		// Any stored value other than BEEP_SOUND_OFF shows the switch as on.
		if ( status == SettingControl.BEEP_SOUND_OFF ) {
			mBeepSwitch.setChecked( false );
		}
		else {
			mBeepSwitch.setChecked( true );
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

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// This click plays under the previous sound setting, before the new state is applied
		// below.
		SoundEffect.start(SoundEffect.CLICK);

		RightToLeftPainNotify notify = new RightToLeftPainNotify();
		AppSettings.RightToLeftPainListener listener = AppSettings.InstanceHolder.getRightToLeftPainListener();
		notify.setListener(listener);

		listener.onBeepSoundUserChanged(isChecked);

		notify.removeListener();

		int state = SettingControl.BEEP_SOUND_OFF;
		if ( isChecked ) {
			state = SettingControl.BEEP_SOUND_ON;
		}

		SettingControl setting = SettingControl.getInstance();
		setting.setApplicationSettings( SettingControl.APP_BEEP_SOUND, state );
		// SoundEffect receives the same state that was just stored, so later clicks follow the new
		// setting.
		SoundEffect.setSetting( state );

		// Starts the click again under the new setting unless a sound is still playing.
		if ( SoundEffect.isPlaying() == false ) {
			SoundEffect.start(SoundEffect.CLICK);
		}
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
