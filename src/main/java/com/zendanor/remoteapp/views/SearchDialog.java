/*
 * Search box prefilled with the stored search text. The editor action accepts the text only if it
 * matches MATCHES_STRICT, then marks it as set and dismisses; otherwise it shows an alert asking
 * for alphanumeric input. Callers read isSearchTextSet and getSearchText after dismissal, and
 * onStart clears the flag each time the dialog starts.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;

public class SearchDialog extends CommonDialog {
    private EditText mInputEdit = null;
    private boolean	 mIsSearchTextSet;

    public SearchDialog(Context context, int theme) {
        super(context, theme);
    }

    /**
     * Matches one or more printable ASCII characters, space through tilde: letters, digits and
     * four punctuation ranges; empty text or any non-ASCII character fails.
     */
    public static final String MATCHES_STRICT = "^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // UI部品の生成
        setContentView(R.layout.search);
        mInputEdit = (EditText)findViewById(R.id.search_edit);
        mInputEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(!v.getText().toString().matches(MATCHES_STRICT)){
                    // A hardware key sends both a down and an up event; reacting only to up, or to
                    // the null event of a soft-keyboard action, keeps the alert from opening
                    // twice.
                    if (event != null && event.getAction() != KeyEvent.ACTION_UP) {
                        return false;
                    }
                    DialogManager manager = new DialogManager(getContext());
                    manager.createAlertDialog(DialogManager.Alert.ALERT_ENTER_ALPHANUMERIC, DumbDialogOnClickListener.getInstance());
                    manager.show();
                } else {
                    if (event == null || event.getAction() == KeyEvent.ACTION_UP) {
                        mIsSearchTextSet = true;
                        SearchDialog.this.dismiss();
                    }
                }
                // Returning false lets the default editor-action handling go on in every branch.
                return false;
            }

        });

        // The keyboard is requested from the show listener so that the edit field is already on
        // screen.
        this.setOnShowListener(mShowListener);

        mInputEdit.setText(DlnaStatusHolder.getSearchText());
    }

    DialogInterface.OnShowListener mShowListener = new DialogInterface.OnShowListener() {

        @Override
        public void onShow(DialogInterface dialog) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(mInputEdit, 0);
        }
    };


    @Override
    protected void onStart() {
        // Reset on each start so a confirmation from an earlier showing is not reported again.
        mIsSearchTextSet = false;
    }

    public boolean isSearchTextSet() {
        return mIsSearchTextSet;
    }

    public String getSearchText() {
        // Before onCreate has built the field, the stored search text is returned instead.
        if (mInputEdit != null) {
            return mInputEdit.getText().toString();
        }
        return DlnaStatusHolder.getSearchText();
    }
}
