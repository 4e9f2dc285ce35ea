/*
 * Builds a zone-name row whose field accepts at most 10 characters, with the character filter and
 * pattern chosen by DMUtil.isFY23AVR in init. setZoneName records the trimmed starting name. An
 * editor action with valid, changed text updates that record and notifies the OnActionListener.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.Ascii7InputFilter;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.ExtraNewSymbolsInputFilter;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.widget.DialogManager;

public class ItemZoneRenameSetting extends LinearLayout {
	public ItemZoneRenameSetting(Context context) {
		super(context);
	}

	public ItemZoneRenameSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	private String mOldName;
	/**
	 * Set in init to the same character set as the source-rename row, so an empty string never
	 * passes.
	 */
	private String MATCHES_STRICT;
    private static final String MATCHES_STRICT_OLD = "^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$";
    private static final String MATCHES_STRICT_FY23 = "^[a-zA-Z0-9À-ž -/:-@\\[-\\`\\{-\\~\\©\\£\\¡\\¿\\±\\»\\«\\¯\\¢\\º\\¤\\§\\€]+$";
    
	private TextView mTitle = null;
	private EditText mZoneNameEdit = null;
	private OnActionListener mOnActionListener = null;

	void init() {
		mTitle = (TextView) findViewById(R.id.setup_item_zone_setting_zone_id);
		mZoneNameEdit = (EditText) findViewById(R.id.setup_item_name_edit);
        InputFilter[] Filter = new InputFilter[2];
        
        Filter[0] = new InputFilter.LengthFilter(10);
        
		if (DMUtil.isFY23AVR) {
			Filter[1] = new ExtraNewSymbolsInputFilter();
			MATCHES_STRICT = MATCHES_STRICT_FY23;
		} else {
			Filter[1] = new Ascii7InputFilter();
			MATCHES_STRICT = MATCHES_STRICT_OLD;
		}
        
        mZoneNameEdit.setFilters(Filter);

        mZoneNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String mEditStr = null;
				
				mEditStr = v.getText().toString();
				
				mEditStr = mEditStr.replaceAll("\\s+$", "");
				if(mEditStr.matches(MATCHES_STRICT)){
					if (mOnActionListener != null) {
						// The comparison uses the stripped text, so "Den " after "Den" triggers
						// nothing. mOldName must already be set by setZoneName, and it only
						// advances when a listener is present.
						if (!mOldName.equals(mEditStr)) {
							mOldName = mEditStr;
							mOnActionListener.onAction(v);
						}
					}
				} else {
					
					if(mEditStr.length() == 0){
						// Empty input restores the last accepted name instead of showing the error
						// dialog.
						mZoneNameEdit.setText(mOldName);
					} else {
						DialogManager dialog = new DialogManager(getContext());
						dialog.createAlertDialog(DialogManager.Alert.ALERT_INPUT_ERROR,
						        new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog,
									int which) {
						    	SoundEffect.start(SoundEffect.CLICK);
							}
						});
						dialog.show();
					}
					
				}
				
                // Returning false leaves the action to the system's default handling.
                return false;
			}

		});
	}

	void setTitle(int titleId) {
		mTitle.setText(titleId);
	}

	CharSequence getZoneName() {
		return mZoneNameEdit.getText();
	}

	/**
	 * The field keeps the text as given, but the stored name drops trailing whitespace so it
	 * compares equal to the stripped editor text; "Zone2 " is stored as "Zone2".
	 */
	void setZoneName(CharSequence zoneName) {
		mZoneNameEdit.setText(zoneName);
		
		String zoneTmp = null;
		
		zoneTmp = zoneName.toString();
		zoneTmp = zoneTmp.replaceAll("\\s+$", "");
		
		mOldName = zoneTmp;
	}

	void setEditable(boolean editable) {
		mZoneNameEdit.setFocusable(editable);
	}

	void setActionListener(OnActionListener onActionListener) {
		mOnActionListener = onActionListener;
	}

	interface OnActionListener {
		void onAction(TextView tv);
	}
}
