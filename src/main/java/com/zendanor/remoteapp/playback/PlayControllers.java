/*
 * A layout holding four playback buttons (rewind, play, stop and fast-forward) that forwards their
 * clicks to the attached ControlBase and lets callers change each button by its Controller value.
 * Views are looked up after inflation: the ids first to fourth map to Rwd, Play, Stop and Fwd, and
 * each button may have a surrounding layout whose visibility follows the button's. Clicks pass
 * through isClickEvent, a throttle shared by every instance, so a press less than one second after
 * an accepted one is dropped. restoreStatus copies the enabled state and visibility from another
 * instance.
 */
package com.zendanor.remoteapp.playback;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.widget.LinearLayoutEx;

public class PlayControllers extends LinearLayoutEx {

	/**
	 * Minimum gap in milliseconds between accepted clicks.
	 */
	private static final long CLICK_DELAY = 1000;
	/**
	 * Static, so the throttle is shared across all instances and with any other caller of
	 * isClickEvent.
	 */
	private static long mOldClickTime = 0;

	/**
	 * May be null; clicks then only play the sound.
	 */
	private ControlBase mControlBase;

	private ImageView mControlRwd;
	private ImageView mControlPlay;
	private ImageView mControlStop;
	private ImageView mControlFwd;

	private View mControlRwdLayout;
	private View mControlPlayLayout;
	private View mControlStopLayout;
	private View mControlFwdLayout;

	enum Controller{
		Play,
		Stop,
		Rwd,
		Fwd,
	};

	public PlayControllers(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setControlBase(ControlBase controlBase){
		mControlBase = controlBase;
	}

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();
		initViews();
	}

	private void initViews() {
		mControlRwd = (ImageView)findViewById(R.id.playback_controller_first);
		// Each button is optional in the layout; a missing one gets no listener and the
		// per-Controller setters skip it.
		if( null != mControlRwd ){
			mControlRwd.setOnClickListener(new ControlClickListener());
		}

		mControlPlay = (ImageView)findViewById(R.id.playback_controller_second);
		if( null != mControlPlay){
			mControlPlay.setOnClickListener(new ControlClickListener());
		}

		mControlStop = (ImageView)findViewById(R.id.playback_controller_third);
		if( null != mControlStop ){
			mControlStop.setOnClickListener(new ControlClickListener());
		}

		mControlFwd = (ImageView)findViewById(R.id.playback_controller_fourth);
		if( null != mControlFwd ){
			mControlFwd.setOnClickListener(new ControlClickListener());
		}

		mControlRwdLayout = findViewById(R.id.playback_controller_first_layout);
		mControlPlayLayout = findViewById(R.id.playback_controller_second_layout);
		mControlStopLayout = findViewById(R.id.playback_controller_third_layout);
		mControlFwdLayout = findViewById(R.id.playback_controller_fourth_layout);
	}

	private class ControlClickListener implements OnClickListener {
		@Override
		public void onClick(View view) {
			SoundEffect.start(SoundEffect.CLICK);
			// The click sound plays even when the throttle drops the click.
			if(isClickEvent()) {
				if( mControlBase != null ){
					if( view == mControlRwd ){
						mControlBase.rwd();
					}else if( view == mControlPlay ){
						mControlBase.play();
					}else if( view == mControlStop){
						mControlBase.stop();
					}else if( view == mControlFwd) {
						mControlBase.fwd();
					}
				}
			}
		}
	}

	/**
	 * Compares the view against each button in the order Play, Stop, Rwd, Fwd and returns null for
	 * any other view; a null view matches the first Controller whose button was not found.
	 */
	public Controller getController(View view){
		Controller[] controls = Controller.values();

		if( null != controls ){
			for( Controller c: controls ){
				if( null != c && view == getControllerView(c) ){
					return c;
				}
			}
		}
		return null;
	}

	private ImageView getControllerView(Controller control){

		if( null != control ){
			switch(control){
			case Play:
				return mControlPlay;

			case Stop:
				return mControlStop;

			case Rwd:
				return mControlRwd;

			case Fwd:
				return mControlFwd;

			}
		}
		return null;
	}

	private View getControllerLayout(Controller control){

		if( null != control ){
			switch(control){
			case Play:
				return mControlPlayLayout;

			case Stop:
				return mControlStopLayout;

			case Rwd:
				return mControlRwdLayout;

			case Fwd:
				return mControlFwdLayout;

			}
		}
		return null;
	}


	public void setControllerSelected(Controller control, boolean selected){
		View controlView =getControllerView(control);
		// Changes and logs only when the state actually differs.
		if( null != controlView && (controlView.isSelected() != selected) ){
			LogUtil.d("setControllerSelected control:" + control + ", selected:" + selected);
			controlView.setSelected(selected);
		}
	}

	public void setControllerEnable(Controller control, boolean enbale){
		View controlView =getControllerView(control);
		if( null != controlView && (controlView.isEnabled() != enbale) ){
			LogUtil.d("setControllerEnable control:" + control + ", enable:" + enbale);
			controlView.setEnabled(enbale);
		}
	}


	public boolean isControllerEnable(Controller control){
		View controlView =getControllerView(control);
		if( null != controlView){
			return controlView.isEnabled();
		}
		// A missing button counts as disabled.
		return false;
	}

	/**
	 * The same visibility value goes to the button and to its surrounding layout, each only if
	 * present.
	 */
	public void setControllerVisible(Controller control, int visible){
		LogUtil.d("setControllerVisible cont:" + control + ", visible:" + visible );
		View controlView =getControllerView(control);
		if( null != controlView  ){
			controlView.setVisibility(visible);
		}

		View controlLayoutView =getControllerLayout(control);
		if( null != controlLayoutView  ){
			controlLayoutView.setVisibility(visible);
		}

	}

	public int getControllerVisible(Controller control){
		View controlView =getControllerView(control);
		if( null != controlView  ){
			return controlView.getVisibility();
		}
		// A missing button reports GONE, so restoreStatus hides this instance's matching button.
		return GONE;
	}





	public void setControllerImage(Controller control, int drawable){
		ImageView controlView = getControllerView(control);
		if( null != controlView ){
			controlView.setImageResource(drawable);
		}
	}

	public void setControllerClickable(Controller control, boolean clickable){
		View controlView =getControllerView(control);
		if( null != controlView){
			controlView.setClickable(clickable);
		}
	}


	public void setControllerOnClickListener(Controller control, OnClickListener listener){
		View controlView =getControllerView(control);
		if( null != controlView){
			controlView.setOnClickListener(listener);
		}
	}

	public void setControllerOnTouchListener(Controller control, OnTouchListener listener){
		View controlView =getControllerView(control);
		if( null != controlView){
			controlView.setOnTouchListener(listener);
		}
	}

	/**
	 * Copies the enabled state and visibility, one Controller at a time, from the given instance
	 * onto this one; selection, images and listeners are not copied, and a null argument does
	 * nothing.
	 */
	public void restoreStatus(PlayControllers controllers){

		if( null != controllers ){

			Controller[] controls = Controller.values();

			if( null != controls){
				for( Controller c: controls ){

					if( null != c ){
						setControllerEnable(c, controllers.isControllerEnable(c));
						setControllerVisible(c, controllers.getControllerVisible(c));
					}
				}
			}
		}
	}

	/**
	 *       <p>Judgement is implemented for setting of  acceptance or non-acceptance of Click event.
	 * @return true　：Click event is accepted.
	 *
	 */
	public static boolean isClickEvent() {
		long newClickTime = System.currentTimeMillis();
		// Example: after a click accepted at 5000 ms, a click at 5600 ms gives 600 < 1000 and is
		// rejected without moving the stored time, while a click at 6000 ms is accepted and
		// becomes the new reference.
		if (newClickTime - mOldClickTime < CLICK_DELAY) {
			return false;
		} else {
			mOldClickTime = newClickTime;
			return true;
		}
	}


}
