package com.zendanor.remoteapp;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zendanor.remoteapp.views.EventRelayListener;
import com.zendanor.remoteapp.views.FirstToKnowView;

/**
 * Shows the registration page (FirstToKnowView); key presses go to that view.
 */
public class FirstToKnow extends Activity {
	private FirstToKnowView mFirstToKnowView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before inflation: the view looks this activity up in onFinishInflateEx.
		EventRelayListener.setFirstToKnow(this);
		setContentView(R.layout.first_to_know);
	}

	public void setFirstToKnowView(FirstToKnowView firstToKnowView) {
		mFirstToKnowView = firstToKnowView;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (mFirstToKnowView != null) {
			return mFirstToKnowView.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
}
