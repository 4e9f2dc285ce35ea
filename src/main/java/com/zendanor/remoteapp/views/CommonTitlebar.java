/*
 * Shows the connected renderer's name as the title bar text and lets callers pin a fixed title
 * instead. refresh stores the manager and rewrites the title from the renderer's friendly name,
 * swapping a few known device names for their display titles; onRendererConnectionChanged reuses
 * that stored manager to refresh again on reconnect. Any setTitleTextStatic call, or
 * setTitleStatic(true), sets a flag that stops both paths from overwriting the text.
 * setTitleLongClick attaches a long-press listener to the background image and shows a pressed
 * overlay while the finger is down.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.VariableSizeTextView;

public class CommonTitlebar extends CommonRelativeLayout {
	private static final int DEFAULT_FONT_SIZE_SP = 15;

	private ImageView mTitlePressedImage;
	private ImageView mBackGround;
	private VariableSizeTextView mTitleText;
	private DlnaManagerCommon mManager = null;
	private boolean mIsPaused = false;
	private boolean mIsTitleStatic = false;

	public CommonTitlebar(Context context) {
		super(context);
	}

	public CommonTitlebar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonTitlebar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onPaused() {
		super.onPaused();
		mIsPaused = true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The children are looked up only after inflation, because they exist only once the layout
		// has been parsed; every title setter below relies on mTitleText being found here.
		mTitleText = (VariableSizeTextView) findViewById(R.id.titlebar_title);
		mTitlePressedImage = (ImageView) findViewById(R.id.title_pressedimg);
		mBackGround = (ImageView) findViewById(R.id.title_transp_button);
	}

	@Override
	public void onRendererConnectionChanged(boolean bIsConnect) {
		// Before the first refresh no manager is stored, so connection changes are ignored until
		// refresh has run once.
		if (mManager == null) {
			return;
		}
		if (bIsConnect && mManager.getRenderer() != null && !mIsTitleStatic) {
			refresh(mManager);
		}
	}

	/**
	 * TitleBarを最新の状態にする。
	 */
	@Override
	public void refresh(DlnaManagerCommon manager) {
		mIsPaused = false;

		mManager = manager;

		RendererInfo info = manager.getRenderer();
		if (info == null) {
			LogUtil.w("RendererInfo is null.");
			return;
		}

		if (!mIsTitleStatic) {
			String title = info.getFriendlyName();
			// Friendly names are compared case-insensitively with resource strings, so a renderer
			// reporting the receiver name in different case still gets the receiver display title;
			// an unmatched name is shown exactly as reported.
			if (title.equalsIgnoreCase(getContext().getString(R.string.wd_av_receiver))) {
				mTitleText.setAutoSizedText(R.string.wd_title_av_receiver);
			} else if (title.equalsIgnoreCase(getContext().getString(R.string.wd_mini_system))) {
				mTitleText.setAutoSizedText(R.string.wd_title_mini_system);
			} else if (title.equalsIgnoreCase(getContext().getString(R.string.wd_network_audio_player))
					|| title.equalsIgnoreCase(getContext().getString(R.string.wd_network_audio_player_short))) {
				// Both the full and the short network player names map to the same display title.
				mTitleText.setAutoSizedText(getContext().getString(R.string.wd_title_network_audio_player));
			} else {
				mTitleText.setAutoSizedText(title);
			}
		}
	}

	public void  setTitleStatic(boolean static_flag) {
		mIsTitleStatic = static_flag;
	}

	public void setTitleTextStatic(CharSequence title) {
		mIsTitleStatic = true;
		mTitleText.setAutoSizedText(title);
	}

	public void setTitleTextStatic(int resid) {
		mIsTitleStatic = true;
		mTitleText.setAutoSizedText(resid);
	}

	/**
	 * Unlike the other static setters, this one sets the text directly with an explicit size
	 * instead of auto-sizing it.
	 */
	public void setTitleTextStatic(CharSequence title, float size) {
		mIsTitleStatic = true;
		mTitleText.setText(title);
		mTitleText.setTextSize(size);
	}

	/**
	 * タイトルとなるTextViewsに関するaccesser。
	 */
	public VariableSizeTextView getTitleText() {
		return mTitleText;
	}

	/**
	 * タイトルのLongClickListener用のMethod
	 */
	public void setTitleLongClick( OnLongClickListener listener) {
		// The touch listener only toggles the pressed overlay and returns false, so the event
		// still reaches the view's own handling that detects the long press.
		mBackGround.setOnTouchListener(new OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					mTitlePressedImage.setVisibility(View.VISIBLE);
				} else if (event.getAction() == MotionEvent.ACTION_UP
						|| event.getAction() == MotionEvent.ACTION_CANCEL) {
					mTitlePressedImage.setVisibility(View.INVISIBLE);
				}
				return false;
			}
		});
		mBackGround.setClickable(true);
		mBackGround.setOnLongClickListener(listener);
	}
}
