/*
 * Builds a zone row with a check mark, a title and a name field limited to 10 characters by the
 * ASCII filter. The editor action checks the stripped text against a fixed pattern. It notifies
 * the OnActionListener only when that text differs from the name stored by setZoneName, and the
 * text then becomes the new stored name. Empty text restores the stored name, and other invalid
 * text shows an input-error dialog.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.Ascii7InputFilter;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.widget.DialogManager;

public class ItemZoneSetting extends LinearLayout {
	public ItemZoneSetting(Context context) {
		super(context);
	}

	public ItemZoneSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	/**
	 * This pattern is fixed to ASCII, unlike the zone-rename row, which can switch to a wider one;
	 * the '+' rejects empty text.
	 */
	private static final String MATCHES_STRICT = "^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$";
	
	private String mOldName;
	
	private TextView mTitle = null;
	private EditText mZoneNameEdit = null;
	private CheckedTextView mCheckedTextView = null;
	private OnActionListener mOnActionListener = null;

	void init() {
		// init must run before getCheckedTextView or the setters, as it looks up every child view
		// here.
		mCheckedTextView = (CheckedTextView) findViewById(R.id.setup_item_zone_setting_checkbox);
		mCheckedTextView.setCheckMarkDrawable(R.drawable.button_checkbox);
		mTitle = (TextView) findViewById(R.id.setup_item_zone_setting_zone_id);
		mZoneNameEdit = (EditText) findViewById(R.id.setup_item_name_edit);
		
		// AscllFilter
        InputFilter[] Filter = {new InputFilter.LengthFilter(10), new Ascii7InputFilter()};
		
        mZoneNameEdit.setFilters(Filter);

        mZoneNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String mEditStr = null;
				
				mEditStr = v.getText().toString();
				
				mEditStr = mEditStr.replaceAll("\\s+$", "");
				if(mEditStr.matches(MATCHES_STRICT)){
					if (mOnActionListener != null) {
						// mOldName is null until setZoneName runs, so that call must come first;
						// the stored name changes only when a listener is set.
						if (!mOldName.equals(mEditStr)) {
							mOldName = mEditStr;
							mOnActionListener.onAction(v);
						}
					}
				} else {
					
					if(mEditStr.length() == 0){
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
				
                return false;
			}

		});
	}

	CheckedTextView getCheckedTextView() {
		return mCheckedTextView;
	}

	void setTitle(int titleId) {
		mTitle.setText(titleId);
	}

	CharSequence getZoneName() {
		return mZoneNameEdit.getText();
	}

	/**
	 * Stores the name without trailing whitespace so the editor's stripped text compares equal;
	 * "Hall  " becomes "Hall".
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
