/*
 * Dialog that sends cursor and numeric-key commands to a BdControl. Direction-pad events arrive
 * through the repeater listener methods with a pressed flag, and ten-key presses arrive through
 * onClickDown with a start flag; both kinds are followed by a KEY_RELEASE command. Ten-key touches
 * go through the shared ClickEventRepeater singleton, so both onCreate and refresh set this dialog
 * as its event listener. setBdControl has to be called before any key event arrives, because every
 * command handler uses mBdControl directly. The done button only dismisses the dialog.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.BdControl;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;

/**
 * BD再生画面 カーソル/テンキーダイアログ
 */
public class Cursor10KeyDialog extends CommonDialog implements DirectionButtonRepeaterListener, View.OnClickListener,
		ClickEventRepeater.Listener {

	/** BdControl */
	private BdControl mBdControl = null;

	/** DirectionButton */
	private DirectionButton mBtCursor;

	/** 終了ボタン */
	private Button mPopupDone;

	/** 10keyID */
	private int[] m10key_id = { R.id.number_1, R.id.number_2, R.id.number_3, R.id.number_4, R.id.number_5,
			R.id.number_6, R.id.number_7, R.id.number_8, R.id.number_9, R.id.number_10, R.id.number_0, };

	/** 10Key HashMap */
	private HashMap < Integer, Button > mTenKeyMap = new HashMap < Integer, Button >();

	public Cursor10KeyDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// レイアウトをロード
		setContentView(R.layout.d03_cursor10key);

		mBtCursor = (DirectionButton) findViewById(R.id.cursor);
		// getHandler is given this dialog, which implements DirectionButtonRepeaterListener and
		// turns pad taps into cursor commands.
		mBtCursor.setRepeaterHandler(ClickEventRepeater.getInstance().getHandler(this));

		// 終了ボタン
		mPopupDone = (Button) findViewById(R.id.popup_done);
		// Only the done button uses the plain click listener; the ten keys rely on touch events
		// instead.
		mPopupDone.setOnClickListener(this);

		// The map is keyed by resource id and holds eleven buttons, with number_10 placed between
		// number_9 and number_0.
		for (int i = 0; i < m10key_id.length; i++) {
			mTenKeyMap.put(m10key_id[i], (Button) findViewById(m10key_id[i]));
		}

		// Set here and again in refresh, so ten-key events from the shared repeater reach this
		// dialog.
		ClickEventRepeater.getInstance().setEventListener(this);

		// Every ten-key button gets the repeater's touch listener rather than an OnClickListener.
		Iterator < Entry < Integer, Button >> it = mTenKeyMap.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry < Integer, Button > entry = it.next();
			// ボタンにタッチリスナーを追加する
			mTenKeyMap.get(entry.getKey()).setOnTouchListener(
					ClickEventRepeater.getInstance().getTouchListener());

		}
	}

	/**
	 * @param bdControl
	 *            BdControl
	 */
	public void setBdControl(BdControl bdControl) {
		mBdControl = bdControl;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zendanor.remoteapp.views.DirectionButtonRepeaterListener#onTapUp(
	 * boolean)
	 */
	@Override
	public void onTapUp(boolean pressed) {
		// pressed is forwarded unchanged; the release arrives separately through onTapRelease.
		mBdControl.bdCommand(BdControl.BdCommand.CURSOR_UP, pressed);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zendanor.remoteapp.views.DirectionButtonRepeaterListener#onTapDown
	 * (boolean)
	 */
	@Override
	public void onTapDown(boolean pressed) {
		mBdControl.bdCommand(BdControl.BdCommand.CURSOR_DOWN, pressed);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zendanor.remoteapp.views.DirectionButtonRepeaterListener#onTapLeft
	 * (boolean)
	 */
	@Override
	public void onTapLeft(boolean pressed) {
		mBdControl.bdCommand(BdControl.BdCommand.CURSOR_LEFT, pressed);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zendanor.remoteapp.views.DirectionButtonRepeaterListener#onTapRight
	 * (boolean)
	 */
	@Override
	public void onTapRight(boolean pressed) {
		mBdControl.bdCommand(BdControl.BdCommand.CURSOR_RIGHT, pressed);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zendanor.remoteapp.views.DirectionButtonRepeaterListener#onTapEnter
	 * (boolean)
	 */
	@Override
	public void onTapEnter(boolean pressed) {
		mBdControl.bdCommand(BdControl.BdCommand.ENTER, pressed);
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.zendanor.remoteapp.views.DirectionButtonRepeaterListener#onTapRelease()
	 */
	@Override
	public void onTapRelease() {
		// KEY_RELEASE is sent with false whichever direction was pressed.
		mBdControl.bdCommand(BdControl.BdCommand.KEY_RELEASE, false);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.zendanor.remoteapp.views.ClickEventRepeater.Listener#onClickDown
	 * (android.view.View, boolean)
	 */
	@Override
	public void onClickDown(View v, boolean start) {
		// Maps the view id to a key command: for example, number_10 sends KEY_10 and number_0
		// sends KEY_0, each with start as the flag.
		int id = v.getId();

		// The sound plays for any id, including unmatched ones that only log a warning.
		SoundEffect.start(SoundEffect.CLICK);
		if (id == R.id.number_1) {
			mBdControl.bdCommand(BdControl.BdCommand.KEY_1, start);
		} else if (id == R.id.number_2) {
			mBdControl.bdCommand(BdControl.BdCommand.KEY_2, start);
		} else if (id == R.id.number_3) {
			mBdControl.bdCommand(BdControl.BdCommand.KEY_3, start);
		} else if (id == R.id.number_4) {
			mBdControl.bdCommand(BdControl.BdCommand.KEY_4, start);
		} else if (id == R.id.number_5) {
			mBdControl.bdCommand(BdControl.BdCommand.KEY_5, start);
		} else if (id == R.id.number_6) {
			mBdControl.bdCommand(BdControl.BdCommand.KEY_6, start);
		} else if (id == R.id.number_7) {
			mBdControl.bdCommand(BdControl.BdCommand.KEY_7, start);
		} else if (id == R.id.number_8) {
			mBdControl.bdCommand(BdControl.BdCommand.KEY_8, start);
		} else if (id == R.id.number_9) {
			mBdControl.bdCommand(BdControl.BdCommand.KEY_9, start);
		} else if (id == R.id.number_10) {
			mBdControl.bdCommand(BdControl.BdCommand.KEY_10, start);
		} else if (id == R.id.number_0) {
			mBdControl.bdCommand(BdControl.BdCommand.KEY_0, start);
		} else {
			// An unknown id sends no command.
			LogUtil.w("  onClick=" + v.getId());
		}

	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(
	 * android.view.View)
	 */
	@Override
	public void onClick(View v) {
		// When the dialog is no longer showing, a tap neither plays the sound nor calls dismiss
		// again.
		if (isShowing()) {
			SoundEffect.start(SoundEffect.CLICK);
			dismiss();
		}
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.zendanor.remoteapp.views.ClickEventRepeater.Listener#onClickRelease
	 * (android.view.View)
	 */
	@Override
	public void onClickRelease(View v) {
		LogUtil.w(" onClickRelease ");
		// The same release command is sent for every ten key, whatever v is.
		mBdControl.bdCommand(BdControl.BdCommand.KEY_RELEASE, false);
	}


	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.zendanor.remoteapp.widget.CommonDialog#refresh(com.zendanor
	 * .remoteapp.service.DlnaManagerCommon)
	 */
	@Override
	public void refresh(DlnaManagerCommon remote) {
		LogUtil.d("refresh");

		super.refresh(remote);

		// Registers again with the shared repeater on each refresh, after the base refresh has
		// run.
		ClickEventRepeater.getInstance().setEventListener(this);
	}

	/**
	 * Swipes have no effect in this dialog.
	 */
	@Override
	public void onFlingToLeft() {
		// no operation
	}

	@Override
	public void onFlingToRight() {
		// no operation
	}

}
