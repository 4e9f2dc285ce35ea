/*
 * Setup screen with a single switch that reads and writes the CD play control setting of the
 * current renderer. initialize shows the stored value on the switch. On each toggle, the change is
 * sent to analytics, stored through SettingControl and reported to the listener held by
 * AppSettings.InstanceHolder.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CompoundButton;
import android.widget.Switch;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.HashMap;
import java.util.Map;

public class CdPlayControlSettings extends Setup.SetupViewBase implements CompoundButton.OnCheckedChangeListener
{
	private static final int CD_PLAY_CONTROL_SWITCH_ID = R.id.cd_play_control_switch;
	
	private Switch mCdPlayControlSwitch;
	private RendererInfo mSetupRenderer;
	
	/**
	 * Holds a listener only while one notification runs in onCheckedChanged, which sets it just
	 * before the call and clears it just after.
	 */
	public class RightToLeftPainNotify
	{
		private AppSettings.RightToLeftPainListener mRightToLeftPainListener = null;
		
		/**
		 * set mRightToLeftPainListener.
		 * 
		 * @param listener
		 */
		public void setListener(AppSettings.RightToLeftPainListener listener)
		{
			mRightToLeftPainListener = listener;
		}
		
		/**
		 * reset Listener.
		 * 
         */
		public void removeListener()
		{
			mRightToLeftPainListener = null;
		}
	}
	
	public CdPlayControlSettings(Context context)
	{
		super(context);
	}

	public CdPlayControlSettings(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void initialize(Object user)
	{
		mSetupRenderer = getRendererInfo();
		// Without a renderer there is nothing to read or store, so the listener is never attached
		// and toggling the switch does nothing.
		if (mSetupRenderer == null)
		{
			return;
		}
		mCdPlayControlSwitch = (Switch)findViewById(CD_PLAY_CONTROL_SWITCH_ID);
		
		if (mCdPlayControlSwitch != null)
		{
			
			RendererInfo info = mSetupRenderer;
			if (SettingControl.getInstance().getOtherSettings(info, SettingControl.CD_PLAY_CONTROL) == SettingControl.CD_PLAY_CONTROL_ON)
			{
				mCdPlayControlSwitch.setChecked(true);
			}
			else
			{
				mCdPlayControlSwitch.setChecked(false);
			}
			// Attached after setChecked so that restoring the stored state does not fire
			// onCheckedChanged.
			mCdPlayControlSwitch.setOnCheckedChangeListener(this);
		}
	}
	
	@Override
	public int getTitle() 
	{
		return R.string.wd_cd_player_control;
	}

	@Override
	public CharSequence getTitleVariable()
	{
		return null;
	}
	
	/**
	 *	Simplest handling for override super's check changing
	 */
	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked)
	{
		SoundEffect.start(SoundEffect.CLICK);
		
		if (button == null)
		{
			return;
		}

		// setChecked with the value the switch already has fires no new change event, so these
		// calls do not recurse.
		if (button.equals(mCdPlayControlSwitch) && (mCdPlayControlSwitch != null))
		{
			int control = 0;
			
			if (isChecked)
			{
				mCdPlayControlSwitch.setChecked(true);
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_AppSettingControl, "CD Player Control", "On", 0);
				control = SettingControl.CD_PLAY_CONTROL_ON;
			}
			else
			{
				mCdPlayControlSwitch.setChecked(false);
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_AppSettingControl, "CD Player Control", "Off", 0);
				control = SettingControl.CD_PLAY_CONTROL_OFF;
			}
			
			setCdControl(control);
			
			RightToLeftPainNotify notify = new RightToLeftPainNotify();
			AppSettings.RightToLeftPainListener rightToLeftPainListener = AppSettings.InstanceHolder.getRightToLeftPainListener();
			notify.setListener(rightToLeftPainListener);
			// Passes true only when the value just chosen is CD_PLAY_CONTROL_ON.
			rightToLeftPainListener.onCdControlUserChanged(control == SettingControl.CD_PLAY_CONTROL_ON);
			notify.removeListener();
		}
	}
	
	/**
	 * Set the cd control. 
	 * 
	 * @param control
	 */
	private void setCdControl(int control)
	{
		// While the screen is paused the value is not stored, although the event is still tracked
		// and the listener still notified.
		if (isPaused())
		{
			return;
		}
		
		SettingControl setting = SettingControl.getInstance();
		// setOtherSettings takes a map of setting keys to values; here it carries one entry.
		Map<Integer, Integer> values = new HashMap<Integer, Integer>();
		values.put(SettingControl.CD_PLAY_CONTROL, control);
		setting.setOtherSettings(mSetupRenderer, values);
	}
}
