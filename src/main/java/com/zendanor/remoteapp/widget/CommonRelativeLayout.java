/*
 * Base layout that shows a cancelable transparent progress dialog and, when that dialog is
 * dismissed, may clear the global function-executing flag in HomeStatusHolder. dismissProgress
 * records whether to clear the flag before dismissing, and the dismiss listener reads that flag.
 * Before a view rearrange the dialog and the flag are saved into SaveStates. After the rearrange
 * they are read back, and a fresh listener is attached so dismissal is reported to the new
 * instance.
 */
package com.zendanor.remoteapp.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.views.HomeStatusHolder;

public abstract class CommonRelativeLayout extends RelativeLayoutEx {

	private static final String KEY_DIALOG 			= "KEY_COMMONRELATIVELAYOUT_DIALOG";
	private static final String KEY_RESETFUNC 		= "KEY_COMMONRELATIVELAYOUT_RESETFUNC";
	private Dialog 	mDialog 		= null;
	private boolean	mIsResetFunction;


	public CommonRelativeLayout(Context context) {
		super(context);
	}

	public CommonRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CommonRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void showProgress(Context context) {

		try {
			// An existing dialog is dismissed without clearing the executing flag before the new
			// one replaces it.
			dismissProgress(false);
			mDialog = new TransparentProgressDialog(context);
			// Because the dialog is cancelable, the user can dismiss it; the listener then uses
			// whatever flag value was last recorded.
			mDialog.setCancelable(true);
			mDialog.setOnDismissListener(new DialogDismissListener());
			mDialog.show();
		} catch (Exception e) {
			//出なくてもいいけど。
		}
	}

	protected void showProgress() {
		showProgress(getContext());
	}

	protected void dismissProgress( boolean resetFunction ) {

		try {
			if (mDialog != null) {
				if(mDialog.isShowing()) {
					// The flag must be set before dismiss(), because the listener reads it during
					// dismissal. A dialog that is not showing keeps its reference, and the flag is
					// left unchanged.
					mIsResetFunction = resetFunction;
					mDialog.dismiss();
					mDialog = null;
				}
			}
		} catch (Exception e) {
			// Even when dismissal throws, the requested flag is recorded for a later dismiss
			// callback.
			mIsResetFunction = resetFunction;
		}
	}

	protected boolean isProgressShowing() {

		boolean showing = false;
		if (mDialog != null) {
			if(mDialog.isShowing()) {
				showing = true;
			}
		}
		return showing;
	}

	// --- 進捗ダイアログを非表示にする。機能実行中フラグもリセットする。

	private class DialogDismissListener implements DialogInterface.OnDismissListener {

		@Override
		public void onDismiss(DialogInterface dialog) {
			// Only dismissals requested with resetFunction = true, or a cancel after such a
			// request, clear the executing flag.
			if( mIsResetFunction) {
				HomeStatusHolder.setFunctionExecuting(false);
			}
		}
	}

	@Override
	public void onConnectionTimeout(int kind) {
		super.onConnectionTimeout(kind);
		// A timeout both removes the progress dialog and clears the executing flag.
		dismissProgress(true);
	}


	@Override
	public void onPaused() {
		super.onPaused();
		//Dismiss Progress when Paused
		dismissProgress(false);
	}


	//----Rearrange---------------------------
  @Override
  public void onPreViewRearrange(SaveStates states) {
    super.onPreViewRearrange(states);

    states.save(this, KEY_DIALOG, mDialog);
    states.save(this, KEY_RESETFUNC, mIsResetFunction);
  }

  @Override
  public void doChangeOrientataion() {
     super.doChangeOrientataion();
  }


	@Override
	public void onPostViewRearrange(SaveStates states) {
		super.onPostViewRearrange(states);

    mDialog = (Dialog) states.getClassValue(false, this, KEY_DIALOG, Dialog.class);
    if (mDialog != null) {
      	// The restored dialog still carries the old instance's listener, so it is replaced with
      	// one bound to this layout's flag.
      	mDialog.setOnDismissListener(new DialogDismissListener());
    }

		// If no value was saved, the current flag is kept.
		mIsResetFunction = states.getBoolValue(false, this, KEY_RESETFUNC, mIsResetFunction);
	}
}
