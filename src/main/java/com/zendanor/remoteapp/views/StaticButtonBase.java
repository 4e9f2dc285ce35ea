package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;

import com.zendanor.remoteapp.widget.CommonRelativeLayout;

/**
 * Base of the buttons in the home screen's static button area: an icon and a name inside a
 * tappable area. Subclasses set the icon, name and listeners from the receiver state.
 */
public class StaticButtonBase extends CommonRelativeLayout {
	private View mButtonArea;
	private ImageView mIcon;
	private TextView mName;
	protected int mZone = 1;

	public StaticButtonBase(Context context) {
		super(context);
	}

	public StaticButtonBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StaticButtonBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();
		mButtonArea = findViewById(R.id.button_area);
		if (mButtonArea == null) {
			mButtonArea = this;
		}
		mIcon = (ImageView) findViewById(R.id.icon);
		mName = (TextView) findViewById(R.id.name);
	}

	public void setButtonClickListener(OnClickListener listener) {
		mButtonArea.setOnClickListener(listener);
	}

	public void setButtonTouchListener(OnTouchListener listener) {
		mButtonArea.setOnTouchListener(listener);
	}

	public ImageView getIcon() {
		return mIcon;
	}

	public void setIcon(int resId) {
		mIcon.setImageResource(resId);
	}

	public void setName(String name) {
		mName.setText(name);
	}

	/** Shows the icon alone, without the name. */
	public void hide() {
		mName.setVisibility(View.GONE);
	}

	/** Shows the name under the icon. */
	public void show() {
		mName.setVisibility(View.VISIBLE);
	}

	/** The zone this button operates, pushed down by HomeStaticButtonsView. */
	public void setZone(int zone) {
		mZone = zone;
	}
}
