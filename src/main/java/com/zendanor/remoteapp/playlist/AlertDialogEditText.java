package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.widget.EditText;

/**
 * A CommonAlertDialog with a title and one text field showing a hint.
 */
public class AlertDialogEditText extends CommonAlertDialog {
	private EditText mEditText;

	public AlertDialogEditText(Context context, int titleId, int hintId) {
		super(context, -1);
		setDialogIconTitle(-1, titleId);
		mEditText = new EditText(context);
		mEditText.setSingleLine(true);
		mEditText.setHint(hintId);
		setDialogView(mEditText);
	}

	public String getEditText() {
		return mEditText.getText().toString();
	}
}
