/*
 * Edits the name of one quick-select slot in a text field limited to 16 characters, with a
 * character set that depends on the DMUtil.isFY23AVR flag. init wires the views and filters, and
 * setQuickSelectName loads the current name and remembers it. An editor action checks the trimmed
 * text against the pattern, and losing focus sends a changed, non-empty name to HomeControl for
 * the slot number given to init.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.Ascii7InputFilter;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.ExtraNewSymbolsInputFilter;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.widget.DialogManager;

public class ItemQuickSelectNameSetting extends LinearLayout 
{
	/**
	 * Each pattern must match the whole trimmed text; init picks one by the same flag that picks
	 * the input filter.
	 */
	private static final String MATCHES_STRICT_OLD = "^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$";
	private static final String MATCHES_STRICT_FY23 = "^[a-zA-Z0-9\u00c0-\u017e -/:-@\\[-\\`\\{-\\~\\\u00a9\\\u00a3\\\u00a1\\\u00bf\\\u00b1\\\u00bb\\\u00ab\\\u00af\\\u00a2\\\u00ba\\\u00a4\\\u00a7\\\u20ac]+$";
	private TextView mTitle = null;
	private TextView mBaseName = null;
	private EditText mQuickSelectNameEdit = null;
	private TextView mValueTextView;
	
	private OnActionListener mOnActionListener = null;
	
	private HomeControl mHomeControl;
	
	private String mOldName;
	
	private int mQuicNumber = 0;
	private String MATCHES_STRICT;
	
	public ItemQuickSelectNameSetting(Context context) 
	{
		super(context);
	}
	
	public ItemQuickSelectNameSetting(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	
	void init(HomeControl homeControl, int number) 
	{
		mQuicNumber = number;
		mHomeControl = homeControl;
		
		// mTitle and mBaseName are found by the same id, so both refer to one view, and setTitle
		// changes the text that the action listener later reads.
		mTitle = (TextView)findViewById(R.id.setup_item_name_text);
		
		mBaseName = (TextView)findViewById(R.id.setup_item_name_text);
		
		//A Filter which limits the input of the EditText
		InputFilter[] filters = new InputFilter[2];

		// The length filter and the character filter both apply as the user types; the pattern
		// check on an editor action is a separate test of the finished text.
		filters[0] = new InputFilter.LengthFilter(16);
		if (DMUtil.isFY23AVR)
		{
			filters[1] = new ExtraNewSymbolsInputFilter();
			MATCHES_STRICT = MATCHES_STRICT_FY23;
		}
		else
		{
			filters[1] = new Ascii7InputFilter();
			MATCHES_STRICT = MATCHES_STRICT_OLD;
		}		
		
		mQuickSelectNameEdit = (EditText)findViewById(R.id.setup_item_name_edit);
		mValueTextView = (TextView)findViewById(R.id.setup_item_name_text_value);
		mQuickSelectNameEdit.setFilters(filters);

		mQuickSelectNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only trailing whitespace is stripped. Valid text notifies the listener with the
				// title view's text rather than the edited text; empty text restores the last
				// loaded name; anything else shows an input-error alert. Returning false leaves
				// the action unconsumed, so the default handling still runs.
				String s =  v.getText().toString().replaceAll("\\s+$", "");
				 if (s.matches(MATCHES_STRICT)) 
				 {
					if(mOnActionListener != null)
					{
						String str = mBaseName.getText().toString().replaceAll("\\s+$", "");
						
						mOnActionListener.onAction(v, str);
					}	
				 }
				 else if (s.length() == 0)
				 {
					 mQuickSelectNameEdit.setText(mOldName);
				 }
				 else
				 {
					 DialogManager dialogManager = new DialogManager(ItemQuickSelectNameSetting.this.getContext());
					 dialogManager.createAlertDialog(DialogManager.Alert.ALERT_INPUT_ERROR, new DialogInterface.OnClickListener() {

						 @Override
						 public void onClick(DialogInterface dialog, int which) {

							 SoundEffect.start(SoundEffect.CLICK);                 
						 }
					 });

					 dialogManager.show();
				 }

				return false;
			}

		});
		mQuickSelectNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {

				if(hasFocus) {

					LogUtil.d("Focus");

				} else{

					LogUtil.d("mOldName = "+mOldName);
					String s = mQuickSelectNameEdit.getText().toString().replaceAll("\\s+$", "");

					// Compared against the last name loaded by setQuickSelectName, which this
					// listener does not change.
					if(!TextUtils.isEmpty(s)&& !s.equals(mOldName))
					{
						mHomeControl.editQuickSelectName(mQuicNumber, s);
					}
				} 
			}});
	}
	
	void setTitle(String title)
	{
		mTitle.setText(title);
	}
	
	/**
	 * Returns the field's current text without trimming.
	 */
	CharSequence getZoneName()
	{
		return mQuickSelectNameEdit.getText();
	}
	
	void setQuickSelectName(CharSequence text)
	{
		// Null and empty input becomes an empty string; the field and the remembered old name both
		// hold the text with trailing whitespace removed.
		if (text == null
				|| text.toString().isEmpty())
		{
			text = "";
		}
		
		String s = text.toString().replaceAll("\\s+$", "");
		mQuickSelectNameEdit.setText(s);
		mOldName = text.toString().replaceAll("\\s+$", "");
	}
	
	void setQuickSelectNameSource(CharSequence text)
	{
		mValueTextView.setText(text);
	}
	
	/**
	 * Only focusability changes; any text already in the field stays.
	 */
	void setEditable(boolean editable)
	{
		mQuickSelectNameEdit.setFocusable(editable);
	}
	
	interface OnActionListener
	{
		void onAction(TextView v, String text);
	}
	
	void setActionListener(OnActionListener listener)
	{
		mOnActionListener = listener;
	}
}
