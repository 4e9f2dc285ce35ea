package com.zendanor.remoteapp.views;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;
import java.util.Timer;
import java.util.TimerTask;

public class ControlNetUsb extends CommonControlLayout implements NetUsbListener{

	/**
	 * Sends cursor key presses in the background, then one select command with mSelectCursor.
	 * Instead of the select it may stop playback, or it may run a non-cursor action.
	 */
	private static class CursorTask extends AsyncTask<Integer, Void, Void> {
		public enum ActionType {
			NON,			/* 処理なし. */
			SELECT_CURSOR,  /* 処理実行[カーソル移動(選択項目選択)]. */
			ADD_FAVORITE	/* 処理実行[お気に入り追加]. */
		}

		interface onListener {
			void onStart(boolean isNeedStop, int timeout);
			void onFinish(ActionType type);
			void onCancell();
			void onDoAction(ActionType type);
			int getCurrentPlayStatus();
		}

		private NetUsbControl	mNetUsbControl;
		private onListener		mListener;
		private int 			mSelectCursor;
		private int				mProgressTimeout;	/* 処理タイムアウト設定(1秒=1000ms). */
    	boolean mNeedStop = false;	/* 処理実行による停止を有効にする場合はtrue. */
		private ActionType		mActionType = ActionType.NON;
		private boolean			mIsNeedCursor;

		CursorTask(DlnaManagerCommon manager, int timeOut, ActionType action) {
			this.mNetUsbControl = manager.createNetUsbControl(null);
			this.mNeedStop				= false;
			this.mProgressTimeout		= timeOut;
			this.mActionType			= action;
		}

		CursorTask(DlnaManagerCommon manager, boolean NeedStop, int SelectCursor, int timeOut) {
			this.mNetUsbControl = manager.createNetUsbControl(null);
			this.mNeedStop				= NeedStop;
			this.mSelectCursor			= SelectCursor;
			this.mProgressTimeout		= timeOut;
			this.mActionType			= ActionType.SELECT_CURSOR;
		}

		public void setListener(onListener listener) {
			this.mListener = listener;
		}

		@Override
		protected void onPreExecute() {
			LogUtil.IN();
			if(this.mListener != null) {
				this.mListener.onStart(this.mNeedStop, this.mProgressTimeout);
			}
			// This is set for each run. doInBackground clears it when the final select must be
			// skipped.
			this.mIsNeedCursor = true;
		}

		@Override
		protected Void doInBackground(Integer... params) {
			LogUtil.IN();
			int key = 0;
			int loopCount = 0;

			if (null == this.mNetUsbControl) {
				cancel(true);
				LogUtil.w("NetUsbControl does not handle !!");
			} else {
				int move = params[0];
				// Returning early still lets onPostExecute send the select command, so a move of 0
				// selects the focused item without any cursor steps.
				if ( 0 == move) {
					// カーソル移動量が0の時は移動無し.
					return null;
				}

				// カーソル移動方向判定.
				if (move > 0) {
					if(this.doGetNetworkStatus() != null) {
						// Screen "236" uses keys 2 and 1, all other screens 4 and 3. With no
						// network status set, key stays 0 and 0 is sent for every step.
						key = mNetworkStatus.getScreenId().equals("236")?2 : 4;
					}
					loopCount = move;
				} else {
					if(this.doGetNetworkStatus() != null) {
						key = mNetworkStatus.getScreenId().equals("236") ? 1 : 3;
					}
					loopCount = -move;
				}

				// カーソル移動.
				for(int i = 0; i < loopCount; i++ ) {
					this.mNetUsbControl.cursor(key);
					try {
						// Steps are spaced 250 ms apart, so a move of 4 takes about one second
						// before the select.
						Thread.sleep(250);
					} catch (InterruptedException e) {
						e.printStackTrace();
					} catch(NullPointerException ex) {
						ex.printStackTrace();
						cancel(true);
						LogUtil.w("NetUsbControl does not handle !!");
					}
				}

				if (!isCancelled()) {
					if ( ActionType.SELECT_CURSOR == this.mActionType) {
						// 選択項目選択時の処理.
						if ( this.mNeedStop) {
							// [再生停止]が必要な場合.

							// 再生状態確認.
							int playStatus = (null == this.mListener ? 2 : this.mListener.getCurrentPlayStatus());
							if ( playStatus != 2) {
								// 停止中でない場合、[再生停止]コマンド発行.

								// [選択システムコマンド]発行用のフラグをOFF.
								this.mIsNeedCursor = false;
								// Stopping playback clears mIsNeedCursor, so onPostExecute then
								// skips the final select command. Otherwise the select is sent
								// after the moves. A playStatus of 2 counts as stopped, and a
								// missing listener is treated as 2.
								this.mNetUsbControl.stop_stop_cursor(this.mSelectCursor);
							}
						}
					} else {
						// 選択項目選択時以外の処理.
						this.mIsNeedCursor = false;

						if ( null != this.mListener) {
							// This is called from doInBackground, so favorites() and
							// showAddFavoriteResult run off the UI thread.
							this.mListener.onDoAction(this.mActionType);
						}
					}
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			LogUtil.IN();

			if ((null != this.mNetUsbControl) && this.mIsNeedCursor) {
				// [選択システムコマンド]発行.
				this.mNetUsbControl.cursor(this.mSelectCursor, true);
			}

			this.mNetUsbControl.unInit();
			this.mNetUsbControl = null;
			if(this.mListener != null) {
				this.mListener.onFinish(this.mActionType);
			}
		}

		@Override
		protected void onCancelled() {
			LogUtil.IN();
			if (this.mNetUsbControl != null) {
				this.mNetUsbControl.unInit();
			}
			this.mNetUsbControl = null;
			if(this.mListener != null) {
				// Releases the control and lets the listener clear the progress and
				// mCursorRequest.
				this.mListener.onCancell();
			}
		}

		public NetworkStatus doGetNetworkStatus() {
			return mNetworkStatus;
		}
	}

	private class CursorTaskListener implements CursorTask.onListener {

		@Override
		public void onStart(boolean isNeedStop, int timeOut) {
			if (isNeedStop) {
				// timer処理 中断.
				cancelTOTimer();
				if (null != mPlayOnlyDialog) {
					mPlayOnlyDialog.dismiss();
					mPlayOnlyDialog = null;
				}
				mPlayOnlyDialog = new TransparentProgressDialog(getContext());
				mPlayOnlyDialog.show();

				// timerの設定.
				mTimeOutTimer = new Timer(false);
				if (null != mDismissPlayOnlyDialogTimerTask) {
					// Detaching the old task's listener keeps a late run from dismissing the
					// dialog created below.
					mDismissPlayOnlyDialogTimerTask.setListener(null);
				}
				mDismissPlayOnlyDialogTimerTask = new DismissPlayOnlyDialogTimerTask();
				setDismissPlayOnlyDialogTimerTaskListener();
				mTimeOutTimer.schedule(mDismissPlayOnlyDialogTimerTask, timeOut);
			} else {
				ControlNetUsb.this.showProgressWithTimeOut(timeOut);
			}
			// カーソル移動フラグON.
			mCursorRequest = true;
		}

		@Override
		public void onFinish(CursorTask.ActionType actionType) {
			// Only ADD_FAVORITE clears the progress and mCursorRequest here; for SELECT_CURSOR the
			// flag stays set. The play-only dialog is dismissed in every case.
			switch (actionType) {
			case ADD_FAVORITE:
				// timer処理 中断.
				cancelTOTimer();
				ControlNetUsb.this.dismissProgress(true);
				// カーソル移動フラグOFF.
				mCursorRequest = false;
				break;
			case NON:
			case SELECT_CURSOR:
			default:
				break;
			}
			if (null != mPlayOnlyDialog) {
				mPlayOnlyDialog.dismiss();
				mPlayOnlyDialog = null;
			}
		}

		@Override
		public void onCancell() {
			cancelTOTimer();
			ControlNetUsb.this.dismissProgress(true);
			// カーソル移動フラグOFF.
			mCursorRequest = false;
		}

		@Override
		public void onDoAction(CursorTask.ActionType actionType) {
			switch (actionType) {
			case ADD_FAVORITE:
				if (ControlNetUsb.this.mNetUsbControl != null) {
					int tmpResult = mNetUsbControl.favorites();
					showAddFavoriteResult(tmpResult);
				}
				break;
			case NON:
			case SELECT_CURSOR:
			default:
				break;
			}
		}

		@Override
		public int getCurrentPlayStatus() {
			return mCurrentPlayStatus;
		}
	}

	private static class DismissPlayOnlyDialogTimerTask extends TimerTask {


		interface onListener {
			void doRun();
		}

		private onListener mListener;

		void setListener(onListener listener) {
			mListener = listener;
		}

		@Override
		public void run() {
			if ( null != mListener) {
				mListener.doRun();
			}
		}
	}

	private class DismissPlayOnlyDialogTimerTaskListener implements DismissPlayOnlyDialogTimerTask.onListener {
		@Override
		public void doRun() {
			LogUtil.d("doRun");
			// run() is called on the Timer thread. Posting through mTOHandler moves the dismissal
			// to the thread that created the handler.
			mTOHandler.post(new Runnable() {
				@Override
				public void run() {
					if (null != mPlayOnlyDialog) {
						mPlayOnlyDialog.dismiss();
					}
					mPlayOnlyDialog = null;
					mTimeOutTimer = null;
					mDismissPlayOnlyDialogTimerTask = null;
				}
			});
		}
	}

	private DlnaManagerCommon mDlnaManagerCommon = null;

	private NetUsbControl mNetUsbControl = null;

	/**
	 * Static, so the static nested CursorTask and every instance read the same status.
	 */
	private static NetworkStatus mNetworkStatus;

	private Handler mTOHandler = new Handler();	// プログレスダイアログを閉じるハンドラ.

	private Timer	mTimeOutTimer = null;	/* 処理タイムアウト制御用Timer. */

	private Button mBrowsMsgButton1 = null;
	private Button mBrowsMsgButton2 = null;

	/**
	 * The initial 2 counts as stopped, so while it holds, no stop command is issued.
	 */
	private int mCurrentPlayStatus = 2;

	private boolean		mCursorRequest		= false;		/* カーソル移動処理進行状態. */
	private CursorTask	mCursorTask			= null;			/* カーソル移動処理Task. */

	private Dialog mPlayOnlyDialog = null;

	private DismissPlayOnlyDialogTimerTask mDismissPlayOnlyDialogTimerTask;

	private String[] mCurrentSzLines;

	/**
	 * ブラウズメッセージ画面のボタン押下処理.
	 */
	class BrowsMsgButtonOnClickListener implements android.view.View.OnClickListener {
		private final String mScreen;
		private final String mScreenId;

		BrowsMsgButtonOnClickListener(String Screen, String ScreenId) {
            this.mScreen = Screen;
            this.mScreenId = ScreenId;
		}

		/* (非 Javadoc)
		 * @see android.view.View.OnClickListener#onClick(android.view.View)
		 */
		public void onClick(View v) {
			SoundEffect.start(1);
			if (v == mBrowsMsgButton1) {
				onClickBotton1(v);
			} else if (v == mBrowsMsgButton2) {
				onClickBotton2(v);
			}
		}

		/**
		 * 現在フォーカスが当っている場所を起点に、引数のindex位置まで移動.
		 * @param index カーソル移動位置.
		 */
		private void selectButton(int index) {
			LogUtil.d("index : " + index);
			// Negative indexes are ignored, and nothing moves when no item reports focus.
			if (0 <= index) {
				String[] mMessageList = mNetworkStatus.getChFlags();

				if (null != mMessageList) {
                    int mCurrentSelect = getCurrentFocus(mMessageList);
					LogUtil.d("currentSelect :" + mCurrentSelect);
					if (0 <= mCurrentSelect) {
						// Example: index 5 with the focus reported at 2 gives (5 + 1) - 2 = 4, so
						// four cursor steps are sent before the select.
						int mSubVolume = (index + 1) - mCurrentSelect;

						this.moveCursor(mSubVolume);
					}
				}
			}
		}

		private void selectCurrentButton() {
			this.moveCursor(0);
		}

		private void moveCursor(int moveSelect) {
			// The previous task is cancelled first so two tasks never send interleaved cursor
			// steps.
			cancelCursorTask();
			// No playback stop, select cursor 5, and a progress timeout of 30000 ms.
			mCursorTask = new CursorTask(mDlnaManagerCommon, false, 5, 30000);
			setCursorTaskListener();
			mCursorTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, moveSelect);
		}

		/**
		 * ボタン1押下時の処理.
		 * @param View ビュー.
		 */
		private void onClickBotton1(View View) {
			LogUtil.IN();
			if ( (null != mNetUsbControl) || (null != mNetworkStatus) ) {
	            if (this.mScreen.equalsIgnoreCase("browsemsg1")) {
					this.selectCurrentButton();
				} else if (this.mScreen.equalsIgnoreCase("browsemsg2")) {
					if (this.mScreenId.equalsIgnoreCase("311")) {

	                    String url = mCurrentSzLines[2];
	                    url = url.substring(url.indexOf("http"));

						if (null != url) {
							this.selectCurrentButton();
							Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
							getContext().startActivity(i);
						}
					} else {
						selectButton(5);
					}
				}
			}
		}

		/**
		 * ボタン2押下時の処理.
		 * @param View ビュー.
		 */
		private void onClickBotton2(View View) {
			LogUtil.IN();
			if (null == mNetUsbControl) {
				return;
			}
            if (this.mScreen.equalsIgnoreCase("browsemsg1")) {
				curLeftOrShowHome();
			} else {
				if (!this.mScreenId.equalsIgnoreCase("311")) {
					selectButton(6);
				} else {

                    String url = mCurrentSzLines[3];
                    url = url.substring(url.indexOf("http"));

					if (null != url) {
						this.selectCurrentButton();
						Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
						getContext().startActivity(i);
					}
				}
			}
		}
	}

	/**
	 * ボタン1押下時のダイアログAction.
	 */
	class ClickListenerAction implements android.content.DialogInterface.OnClickListener {
		public void onClick(DialogInterface dialog, int which) {
			SoundEffect.start(1);
			createNetworkDialog(mNetworkStatus);
		}
	}

	private static class DemoAlertDialogClickListener implements DialogInterface.OnClickListener {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			SoundEffect.start(1);
		}
	}
}
