/*
 * Dialog that turns direction-pad taps and four function buttons into HomeControl.cursor calls,
 * each with a numeric code and the current menu flag. HomeControl is taken from HomeStatusHolder
 * in onCreate, and every handler skips its call when that is null. The layout is inflated and the
 * buttons are wired in refresh, not in onCreate, so the button fields stay null until refresh has
 * run. mMenuOnOf is toggled by the left button and is reset to false, with a matching call, when
 * the dialog stops.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.widget.CommonDialog;

/**
 * CursorDialog
 */
public class CursorDialog extends CommonDialog implements DirectionButtonListener, View.OnClickListener {

	/**
	 * HomeControl
	 */
	private HomeControl mHomeControl = null;

	/** DlnaManagerCommon */
	private DlnaManagerCommon mDlnaManagerCommon = null;

	/**
	 * DirectionButton
	 */
	private DirectionButton mBtCursol;

	/**
	 * 左ボタン
	 */
	private Button mButtonLeft;

	/**
	 * 中央ボタン
	 */
	private Button mButtonCenter;
	/**
	 * Bound to the info button in refresh and made visible there; its clicks send code 20.
	 */
	private Button mButtonCenter2;

	/**
	 * 右ボタン
	 */
	private Button mButtonRight;

	// メニューOnOff
	// ON:True / OFF:False
	private boolean mMenuOnOf = false;

	/**
	 * @param context
	 *            context
	 */
	public CursorDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// HomeStatusHolderよりHomeControlを取得
		mHomeControl = HomeStatusHolder.getHomeControl();
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zendanor.remoteapp.views.DirectionButtonListener#onTapUp()
	 */
	@Override
	public void onTapUp() {
		// Each pad handler passes its own fixed code together with the current mMenuOnOf.
		if (mHomeControl != null) {
			mHomeControl.cursor(3, mMenuOnOf);

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zendanor.remoteapp.views.DirectionButtonListener#onTapDown()
	 */
	@Override
	public void onTapDown() {
		if (mHomeControl != null) {
			mHomeControl.cursor(4, mMenuOnOf);

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zendanor.remoteapp.views.DirectionButtonListener#onTapLeft()
	 */
	@Override
	public void onTapLeft() {
		if (mHomeControl != null) {
			mHomeControl.cursor(1, mMenuOnOf);

		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zendanor.remoteapp.views.DirectionButtonListener#onTapRight()
	 */
	@Override
	public void onTapRight() {
		if (mHomeControl != null) {
			mHomeControl.cursor(2, mMenuOnOf);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zendanor.remoteapp.views.DirectionButtonListener#onTapEnter()
	 */
	@Override
	public void onTapEnter() {
		if (mHomeControl != null) {
			mHomeControl.cursor(5, mMenuOnOf);
		}
	}

	/**
	 * closeView
	 */
	@Override
	public void closeView() {
		// Calls menuOffCursor but leaves mMenuOnOf as it is; onStop is what resets the flag.
		if (mHomeControl != null) {
			mHomeControl.menuOffCursor();
		}
	}

	@Override
	public void onClick(View v) {
		SoundEffect.start(SoundEffect.CLICK);
		if (mHomeControl != null) {
			// The flag is flipped first, so the call carries the new state: from false, a tap
			// sends 17 with true, and a second tap sends 17 with false.
			if (v.equals(mButtonLeft)) {
				mMenuOnOf = ! mMenuOnOf;
				mHomeControl.cursor(17, mMenuOnOf);
			} else if (v.equals(mButtonCenter)) {
				// The remaining buttons send their codes without changing the flag.
				mHomeControl.cursor(18, mMenuOnOf);
			} else if (v.equals(mButtonRight)) {
				mHomeControl.cursor(6, mMenuOnOf);
			} else if (v.equals(mButtonCenter2)) {
				mHomeControl.cursor(20, mMenuOnOf);
			}
		}
	}

	@Override
	public void refresh(DlnaManagerCommon remote) {
		mDlnaManagerCommon = remote;
		// Runs on every refresh and replaces the earlier views, so every button is looked up and
		// wired again each time.
		setContentView(R.layout.cursor_fy12);
		mButtonLeft = (Button) findViewById(R.id.button_setup);
		mButtonCenter = (Button) findViewById(R.id.button_option);
		mButtonCenter2 = (Button) findViewById(R.id.button_info);
		mButtonRight = (Button) findViewById(R.id.button_back);

		mButtonCenter2.setVisibility(View.VISIBLE);

		mButtonLeft.setOnClickListener(this);
		mButtonCenter.setOnClickListener(this);
		mButtonCenter2.setOnClickListener(this);
		mButtonRight.setOnClickListener(this);

		// 方向ボタン
		mBtCursol = (DirectionButton) findViewById(R.id.cursor);
		// The pad reports taps to this dialog's DirectionButtonListener methods.
		mBtCursol.setDirectionButtonListener(this);

		// リストポップアップのクローズボタン
		ImageButton close = (ImageButton) findViewById(R.id.list_popup_close);
		// The layout may lack this button; when it is present, it plays the click sound and
		// dismisses the dialog.
		if (close != null) {
			close.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					SoundEffect.start(SoundEffect.CLICK);
					dismiss();
				}
			});
		}

		// Applied after setContentView, because the content view is replaced on each refresh.
		applyDialogSystemInsets(findViewById(android.R.id.content));
	}

	private int setAutoSizedText(String text, View view, Paint paint) {
		// 0.9 は、文字列幅をtextViewの幅の9割以内に抑える倍率
		float maxWidth = view.getWidth() * 0.9f;
		int maxHeight = view.getHeight();
		float scaledDensity = getContext().getResources().getDisplayMetrics().scaledDensity;
		int min = (int) (15 * scaledDensity);
		// 文字サイズを、32から8まで小さくしながら、textViewの領域に文字列が収まるまで繰り返す
		// 収まったサイズがscaledDensityから計算した値より小さければそのサイズ、そうでなければ計算値を返す
		for (int size = 32; size > 8; size--) {
			paint.setTextSize(size);
			Paint.FontMetrics fontMetrics = paint.getFontMetrics();
			int height = (int) (fontMetrics.descent + Math.abs(fontMetrics.ascent));
			int width = (int) (paint.measureText(text));
			if (maxHeight > height && maxWidth > width) {
				if (size < min) {
					return size;
				}
				break;
			}
		}
		return min;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// The flag is reset before code 17 is sent, so stopping always reports false, whatever
		// state the left button last set.
		mMenuOnOf = false;
		if (mHomeControl != null) {
			mHomeControl.cursor(17, mMenuOnOf);
		}
	}

}
