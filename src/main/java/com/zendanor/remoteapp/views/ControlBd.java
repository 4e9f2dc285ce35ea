/*
 * Remote-control screen for a disc player: each button tap is turned into a command on a disc
 * control object created from the manager. refreshControl creates that control once, attaches this
 * view as click and touch listener to the buttons, and installs a cursor-pad listener that sends
 * direction codes. onPaused and a renderer disconnect both release the control; while paused, taps
 * are ignored, and refreshControl must run again to recreate the control and clear the paused
 * state. The touch handler positions a focus highlight over the pressed button when its layout is
 * present.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.BdControl;
import com.zendanor.remoteapp.service.BdListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.CommonControlLayout;

/**
 * Bd/DVD用の画面実装
 */
public class ControlBd extends CommonControlLayout implements View.OnClickListener, View.OnTouchListener, BdListener {
	private BdControl mBdControl = null;
	private ImageView mEject;
	private ImageView mPowerOn;
	private ImageView mPowerStandby;
	private DirectionButton mCursor;
	private ImageView mFocus;
	private LinearLayout mFocusImageLayout;
	private ImageView mPlay;
	private ImageView mSkipBackward;
	private ImageView mPause;
	private ImageView mSkipForward;
	private ImageView mStop;
	private TextView mMenu;
	private TextView mReturn;
	private TextView mAudio;
	private TextView mSubtitle;

	/**
	 * Set by onPaused and cleared by refreshControl; onClick checks it first.
	 */
	private boolean mIsPaused = false;

	public ControlBd(Context context) {
		super(context);
	}

	public ControlBd(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ControlBd(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onPaused() {
		super.onPaused();

		LogUtil.IN();
		uninit();
		mIsPaused = true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mCursor = (DirectionButton) findViewById(R.id.cursor);
		mEject = (ImageView) findViewById(R.id.eject);
		mPowerOn = (ImageView) findViewById(R.id.power_on);
		mPowerStandby = (ImageView) findViewById(R.id.power_standby);
		mPlay = (ImageView) findViewById(R.id.play);
		mMenu = (TextView) findViewById(R.id.menu);
		mReturn = (TextView) findViewById(R.id.return_button);
		mSkipBackward = (ImageView) findViewById(R.id.skip_backward);
		mPause = (ImageView) findViewById(R.id.pause);
		mSkipForward = (ImageView) findViewById(R.id.skip_forward);
		mAudio = (TextView) findViewById(R.id.audio);
		mStop = (ImageView) findViewById(R.id.stop);
		mSubtitle = (TextView) findViewById(R.id.subtitle);

	}

	/**
	 * 画面画像をタップした場合の処理
	 */
	@Override
	public void onClick(View view) {

		if (mIsPaused) {
			return;
		}

		// The sound plays before the control check, so a tap still makes a click sound when no
		// control exists.
		SoundEffect.start(SoundEffect.CLICK);

		if (mBdControl == null) {
			return;
		}

		int id = view.getId();

		if (id == R.id.eject) {
			mBdControl.openClose();
		} else if (id == R.id.power_on) {
			// Power on sends 0 and standby sends 1; the skip buttons below likewise send 0 for
			// backward and 1 for forward.
			mBdControl.power(0);
		} else if (id == R.id.power_standby) {
			mBdControl.power(1);
		} else if (id == R.id.menu) {
			mBdControl.menuOnOff();
		} else if (id == R.id.play) {
			mBdControl.play();
		} else if (id == R.id.return_button) {
			mBdControl.bdCommand(BdControl.BdCommand.RETURN, false);
		} else if (id == R.id.skip_backward) {
			mBdControl.skip(0);
		} else if (id == R.id.pause) {
			mBdControl.pause();
		} else if (id == R.id.skip_forward) {
			mBdControl.skip(1);
		} else if (id == R.id.audio) {
			mBdControl.audio();
		} else if (id == R.id.stop) {
			mBdControl.stop();
		} else if (id == R.id.subtitle) {
			mBdControl.subTitle();
		}
	}

	/**
	 * 画面の情報を再取得し、画面に反映する。
	 */
	@Override
	public void refreshControl(DlnaManagerCommon manager) {
		mIsPaused = false;

		// Created only once; a later refresh keeps the existing control until uninit clears it.
		if (mBdControl == null) {
			mBdControl = manager.createBdControl(this);
		}

		// Eject and both power buttons get only a click listener, so they never show the focus
		// highlight from onTouch.
		mEject.setOnClickListener(this);

		mPowerOn.setOnClickListener(this);

		mPowerStandby.setOnClickListener(this);

		mPlay.setOnClickListener(this);
		mPlay.setOnTouchListener(this);

		mMenu.setOnClickListener(this);

		mMenu.setOnTouchListener(this);

		mReturn.setOnClickListener(this);
		mReturn.setOnTouchListener(this);
		mSkipBackward.setOnClickListener(this);
		mSkipBackward.setOnTouchListener(this);
		mPause.setOnClickListener(this);
		mPause.setOnTouchListener(this);

		mSkipForward.setOnClickListener(this);
		mSkipForward.setOnTouchListener(this);

		mAudio.setOnClickListener(this);
		mAudio.setOnTouchListener(this);

		mStop.setOnClickListener(this);
		mStop.setOnTouchListener(this);

		mSubtitle.setOnClickListener(this);
		mSubtitle.setOnTouchListener(this);

		// A new direction listener is installed on every refresh, replacing the previous one.
		mCursor.setDirectionButtonListener(new LocalDirectionButtonListener());
	}

	/**
	 * ソフトキー押下時のフォーカス点滅処理を設定する
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {

		Rect focusImageRect = new Rect();
		Point focusImageLayoutPoint = new Point();

		// Without the focus layout no highlight is drawn, but the touch still passes on to the
		// click listener.
		if (mFocusImageLayout != null) {
			mFocusImageLayout.getGlobalVisibleRect(focusImageRect, focusImageLayoutPoint);

			double btnImageWidth = view.getWidth();
			double focusImageWidth = mFocus.getWidth();
			// Half the size difference centres the highlight on the button: a 100 px wide button
			// under a 120 px wide highlight gives an offset of 10 px.
			double diffXPoint = (focusImageWidth - btnImageWidth) / 2;

			double btnImageHeight = view.getHeight();
			double focusImageHeight = mFocus.getHeight();
			double diffYPoint = (focusImageHeight - btnImageHeight) / 2;

			Rect btnImageRect = new Rect();
			Point btnImageLayoutPoint = new Point();

			view.getGlobalVisibleRect(btnImageRect, btnImageLayoutPoint);

			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN: {
				// フォーカス点滅画像のpadding値を設定する
				double leftPadding = btnImageLayoutPoint.x - focusImageLayoutPoint.x - diffXPoint;
				double topPadding = btnImageLayoutPoint.y - focusImageLayoutPoint.y - diffYPoint;
				// Padding is measured from the layout's on-screen origin; a button at x 300 in a
				// layout at x 50 with an offset of 10 gives a left padding of 240.
				mFocusImageLayout.setPadding((int) leftPadding, (int) topPadding, 0, 0);

				// フォーカス点滅画像の表示設定
				mFocus.setVisibility(View.VISIBLE);
				break;
			}

			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL: {
				// フォーカス点滅画像の非表示設定
				mFocus.setVisibility(View.INVISIBLE);
				break;
			}
			default:
				break;
			}
		}
		// Returning false leaves the event unconsumed, so the click listener still fires.
		return false;
	}

	/**
	 * uninitialize.
	 */
	@Override
	public void uninit() {
		// Calling this twice does no harm, since the field is nulled after the first release.
		if (mBdControl != null) {
			mBdControl.unInit();
			mBdControl = null;
		}
	}

	/**
	 * Rendererへの接続状況が変化した場合に呼び出される。切断された場合は、releaseを行う。
	 */
	@Override
	public void onRendererConnectionChanged(boolean bIsConnect) {
		// Reconnecting does not recreate the control; that waits for the next refreshControl.
		if (!bIsConnect) {
			uninit();
		}
	}

	/**
	 * 十字キーのリスナー
	 */
	private class LocalDirectionButtonListener implements DirectionButtonListener {

		/**
		 * Each direction maps to a fixed cursor code: left 1, right 2, up 3, down 4 and enter 5.
		 * Taps are dropped when no control exists.
		 */
		@Override
		public void onTapDown() {
			LogUtil.IN();

			if (mBdControl != null) {
				mBdControl.cursor(4);
			}
		}

		@Override
		public void onTapLeft() {
			LogUtil.IN();

			if (mBdControl != null) {
				mBdControl.cursor(1);
			}
		}

		@Override
		public void onTapRight() {
			LogUtil.IN();

			if (mBdControl != null) {
				mBdControl.cursor(2);
			}
		}

		@Override
		public void onTapUp() {
			LogUtil.IN();

			if (mBdControl != null) {
				mBdControl.cursor(3);
			}
		}

		@Override
		public void onTapEnter() {
			LogUtil.IN();

			if (mBdControl != null) {
				mBdControl.cursor(5);
			}
		}

		@Override
		public void closeView() {
			LogUtil.IN();

		}

	}
}
