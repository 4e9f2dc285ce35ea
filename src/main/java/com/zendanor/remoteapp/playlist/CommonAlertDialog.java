/*
 * Wraps an AlertDialog.Builder so callers can set the message, title, icon, buttons and a custom
 * view, then build and show the dialog in one call. Every setter writes to the same builder, so it
 * only affects dialogs created by later showAlertDialog calls. A resource id of -1 or a null
 * string leaves that part unset.
 */
package com.zendanor.remoteapp.playlist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.zendanor.remoteapp.SoundEffect;

public class CommonAlertDialog {
	private static final boolean DEBUG = false;
	private AlertDialog.Builder mAlertDialog;
	/**
	 * Holds the dialog made by the latest showAlertDialog call; it stays null until then, which
	 * dismiss checks before closing.
	 */
	private AlertDialog mDialog = null; 

	public CommonAlertDialog(Context context, int messageId) {
		mAlertDialog = new AlertDialog.Builder(context);
		mAlertDialog
			.setOnCancelListener(new DialogInterface.OnCancelListener(){
				@Override
				public void onCancel(DialogInterface dialog) {
					dialog.dismiss(); 
				}            		
			});
		setDialogMessage(messageId);
	}

	CommonAlertDialog(Context context, int messageId, int positiveId) {
		this(context, messageId);
		// This default positive button only plays a click sound; closing the dialog is left to the
		// standard AlertDialog button behaviour.
		mAlertDialog.setPositiveButton(positiveId,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						SoundEffect.start(SoundEffect.CLICK);
					}
				});
	}

	public void dismiss() {
		if ( mDialog != null && mDialog.isShowing() ) {
			mDialog.dismiss();
		}
	}

	public void setDialogIconTitle(int icon, int title) {
		if (-1 != icon) {
			mAlertDialog.setIcon(icon);
		}
		if (-1 != title) {
			mAlertDialog.setTitle(title);
		}
	}

	protected void setDialogTitle(String titleStr) {
		if (null != titleStr) {
			mAlertDialog.setTitle(titleStr);
		}
	}

	private void setDialogMessage(int messageId) {
		if (-1 != messageId) {
			mAlertDialog.setMessage(messageId);
		}
	}

	public void setDialogMessage(String message) {
		if (null != message) {
			mAlertDialog.setMessage(message);
		}
	}

	public void setPositiveListener(int textId,
			DialogInterface.OnClickListener listener) {
		mAlertDialog.setPositiveButton(textId, listener);
	}

	public void setPositiveListener(String text,
			DialogInterface.OnClickListener listener) {
		if (null != text) {
			mAlertDialog.setPositiveButton(text, listener);
		}
	}

	public void setNegativeListener(int textId,
			DialogInterface.OnClickListener listener) {
		mAlertDialog.setNegativeButton(textId, listener);
	}

	public void setNegativeListener(String text,
			DialogInterface.OnClickListener listener) {
		if (null != text) {
			mAlertDialog.setNegativeButton(text, listener);
		}
	}

	protected void setDialogView(View view) {
		mAlertDialog.setView(view);
	}

	public void showAlertDialog() {
		// Each call builds a new dialog from the current builder settings and overwrites mDialog,
		// so dismiss only reaches the most recent one.
		mDialog = mAlertDialog.create();
		mDialog.show();
	}
}
