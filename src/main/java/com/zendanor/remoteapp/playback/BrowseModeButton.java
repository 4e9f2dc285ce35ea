/*
 * An image button that, when clicked, asks the attached playback control to move back toward
 * browsing, either by killing the control, by sending the player to the top, or by sending one
 * left-cursor command. The control is held through a weak reference set by setControl, so clicks
 * do nothing once it is gone. A left-cursor send sets the player's killing flag, which blocks
 * further left-cursor sends until a ten-second timer clears it. The left-cursor flag is saved and
 * restored through SaveStates around view rearrangement.
 */
package com.zendanor.remoteapp.playback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.OrientationChangeInterface;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

public class BrowseModeButton extends ImageButton implements OrientationChangeInterface {
	/**
	 * Weak so the button does not keep the control alive; getControl returns null when it is unset
	 * or has been collected.
	 */
	private WeakReference<ControlBase> mControl;
	/**
	 * Only when true and the control is a NetUsbPlayer does a click send cursorLeft or top instead
	 * of kill.
	 */
	private boolean mIsLeftCursorNeeded = false;
	private Timer mKillingResetTimer;

	private static final String KEY_SAVE_IS_LEFTCURSOR_NEEDED =
			"Key_Save_Titlebar_IsLeftCursorNeeded";
	/**
	 * Delay in milliseconds before the killing flag is cleared: 10000 ms is ten seconds.
	 */
	private static final int TIMER_DURATION = 10000;

	public BrowseModeButton(Context context) {
		super(context);
	}

	public BrowseModeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BrowseModeButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setControl(ControlBase control){
		mControl = new WeakReference<ControlBase>(control);
	}

	private ControlBase getControl(){
		return mControl != null ? mControl.get() : null;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		setOnClickListener(new LocalOnClickListener());
	}

	public void setNetUsbLeftCursor(boolean leftcursor){
		mIsLeftCursorNeeded = leftcursor;
	}


	/**
	 * Called before a new timer is scheduled, so at most one reset is pending and the earlier one
	 * is dropped.
	 */
	protected void cancelKillingResetTimer(){
		if( null != mKillingResetTimer ){
			mKillingResetTimer.cancel();
			mKillingResetTimer = null;
		}
	}

	/**
	 * The task runs on the timer's own thread, not the UI thread, clears the player's
	 * killing flag and then ends the timer's thread.
	 */
	protected void setKillingResetTimer(final NetUsbPlayer player){
		// Kept in a local so the task cancels its own timer even if the field is later replaced or
		// cleared.
		final Timer timer = new Timer(false);
		mKillingResetTimer = timer;
		mKillingResetTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				player.setIsKilling(false);
				timer.cancel();
			}
		}, TIMER_DURATION);
	}

	public void showBrowseMode(){
		LogUtil.d("showBrowseMode");
		ControlBase control = getControl();

		if( null != control ){
			if( (control instanceof NetUsbPlayer) && mIsLeftCursorNeeded ){
				// A non-negative model type takes the path that checks for internet radio; a
				// negative one goes straight to the guarded left-cursor send.
				if( 0 <= control.getRenderer().getModelType() ){
					NetUsbPlayer player = (NetUsbPlayer)control;
					if( player.isInternetRadio() ){
						// Internet radio reached from the NetUsb source goes to the top; otherwise
						// the control is killed.
						if( player.getFromNetUsb() ){
							player.top();
						}else{
							control.kill();
						}
					}
					else{
						if( false == player.isKilling() ){
							player.cursorLeft();
							// The flag is set before the timer starts, so a second click within
							// ten seconds sends nothing; cancelling first leaves a single reset,
							// timed from this press.
							player.setIsKilling(true);
							cancelKillingResetTimer();
							setKillingResetTimer(player);
						}
					}
				}else{
					NetUsbPlayer player = (NetUsbPlayer)control;
					if( false == player.isKilling() ){
						player.cursorLeft();
						player.setIsKilling(true);
						cancelKillingResetTimer();
						setKillingResetTimer(player);
					}
				}
			}else{
				control.kill();
			}
		}
	}

	private class LocalOnClickListener implements OnClickListener {
		@Override
		public void onClick(View v) {
			SoundEffect.start(SoundEffect.CLICK);
			showBrowseMode();
		}
	}

	@Override
	public void onPreViewRearrange(SaveStates saveStates) {
		// Saved so the flag survives the view being rebuilt; onPostViewRearrange reads it back,
		// passing the current value as the default.
		saveStates.save(this, KEY_SAVE_IS_LEFTCURSOR_NEEDED, mIsLeftCursorNeeded);
	}

	@Override
	public void onPostViewRearrange(SaveStates saveStates) {
		mIsLeftCursorNeeded
		=saveStates.getBoolValue(this, KEY_SAVE_IS_LEFTCURSOR_NEEDED, mIsLeftCursorNeeded);
	}

	@Override
	public void doChangeOrientataion() {
	}

}
