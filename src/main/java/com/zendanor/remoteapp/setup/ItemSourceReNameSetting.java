/*
 * Builds one row of a source-rename settings screen: a title, an editable name field and an
 * optional button that opens a dialog of preset names. init must run first, since it finds the
 * child views, picks the character filters and pattern from DMUtil.isFY23AVR, and wires the
 * listeners. An editor action validates the typed name and passes the function name to the
 * OnActionListener. Losing focus sends a changed name straight to HomeControl.editSourceReame, and
 * the dialog sends a chosen preset through the same call and writes it back into the field.
 */
package com.zendanor.remoteapp.setup;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.Ascii7InputFilter;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.ExtraNewSymbolsInputFilter;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SourceRenameStatus;
import com.zendanor.remoteapp.widget.DialogManager;

public class ItemSourceReNameSetting extends LinearLayout {
	public ItemSourceReNameSetting(Context context) {
		super(context);
	}

	public ItemSourceReNameSetting(Context context, AttributeSet attrs) {
		super(context, attrs);
	}


	/**
	 * Chosen in init from the two patterns below; the editor action matches against it, so it is
	 * null until init has run.
	 */
	private String MATCHES_STRICT;
    /**
     * Allows letters, digits, space and the ASCII punctuation ranges space to '/', ':' to '@', '['
     * to '`' and '{' to '~'; the '+' makes an empty string fail.
     */
    private static final String MATCHES_STRICT_OLD = "^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$";
    /**
     * Extends the older pattern with the Latin range from À to ž and a set of extra symbols.
     */
    private static final String MATCHES_STRICT_FY23 = "^[a-zA-Z0-9À-ž -/:-@\\[-\\`\\{-\\~\\©\\£\\¡\\¿\\±\\»\\«\\¯\\¢\\º\\¤\\§\\€]+$";
	public String getRenamedName() {
		return mSourceRenameEdit.getText().toString();
	}

	private TextView mTitle = null;
	private EditText mSourceRenameEdit = null;
	private ImageButton mSourceImageButtonEdit = null;
	private OnActionListener mOnActionListener = null;
	private HomeControl mHomeControl;
	private String mFuncname;
	private String mOldName;
	  AlertDialog alertDialog;
	  private String mDefaultName;
	  private static boolean is8KSupport;
	
	/**
	 * Must run after the layout's children exist, since it looks them up by id. maxlengths caps
	 * the field length, and isSubFeature false hides the preset button. The field starts with
	 * oldName and the title with defaultName.
	 */
	void init(HomeControl homeControl, final String funcName, String defaultName, String oldName,int maxlengths,boolean isSubFeature) {
		mHomeControl = homeControl;
		mFuncname = funcName;
		mOldName = oldName;
		mDefaultName = defaultName;
		if(defaultName.equalsIgnoreCase("8K"))
		{
			is8KSupport = true;
		}
		TextView namesource = (TextView) findViewById(R.id.setup_item_name_text);
		mTitle = namesource;
		mSourceRenameEdit = (EditText) findViewById(R.id.setup_item_name_edit);
		mSourceImageButtonEdit = (ImageButton) findViewById(R.id.setup_item_name_setting_btn);
		if(!isSubFeature) {
			mSourceImageButtonEdit.setVisibility(View.GONE);
		}
		mSourceImageButtonEdit .setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            	String AutorenamedName = getAutoRename(funcName);
            	showDialogue(mFuncname,AutorenamedName);
           }
        });
		
		 InputFilter[] Filter = new InputFilter[2];
		Filter[0] = new InputFilter.LengthFilter(maxlengths);
		
		if (DMUtil.isFY23AVR) {
			Filter[1] = new ExtraNewSymbolsInputFilter();
			MATCHES_STRICT = MATCHES_STRICT_FY23;
		} else {
			Filter[1] = new Ascii7InputFilter();
			MATCHES_STRICT = MATCHES_STRICT_OLD;
		}
		mSourceRenameEdit.setFilters(Filter);
		mSourceRenameEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
		namesource.setText(defaultName);
		mSourceRenameEdit.setText(oldName);
		
		mSourceRenameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				String mEditStr = null;

				mEditStr = v.getText().toString();
				
				// Only trailing whitespace is removed, so "TV  " becomes "TV" while leading spaces
				// stay.
				mEditStr = mEditStr.replaceAll("\\s+$", "");
				// Valid text notifies the listener with the trimmed function name, not the text;
				// with no listener set, nothing happens.
				if(mEditStr.matches(MATCHES_STRICT)){
					if (mOnActionListener != null) {
						String mFuncTmp = null;
						
						mFuncTmp = mFuncname.replaceAll("\\s+$", "");
						
						mOnActionListener.onAction(v, mFuncTmp);
					}
				}
				else {
					 
					// An empty string fails the pattern because of '+', so it lands here and the
					// saved name is put back instead of an error being shown.
					if(mEditStr.length() == 0){
						// original name restore
						mSourceRenameEdit.setText(mOldName);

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
				
				// Returning false leaves the action unconsumed, so the system's default handling
				// for it still runs.
				return false;
			}

		});

		mSourceRenameEdit.setOnFocusChangeListener(new OnFocusChangeListener() {
            
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    LogUtil.d("Focus");
                } else {
                    
                    LogUtil.d("mOldName = " + mOldName);
                    
                    String mEditStr = null;
                    mEditStr = mSourceRenameEdit.getText().toString();
                    mEditStr = mEditStr.replaceAll("\\s+$", "");
                    
                    LogUtil.d("mSourceRenameEdit = " + mEditStr);
                    
	                    // No pattern is checked here, only that the text is non-empty and differs
	                    // from the name given to init. mOldName is not updated, so each later
	                    // focus loss with the same changed text sends it again.
	                    if(!TextUtils.isEmpty(mEditStr) && !mEditStr.equals(mOldName)) {
	                    	mHomeControl.editSourceReame(mFuncname.replaceAll("\\s+$", ""), mEditStr);
	                    }
                }            
           }
        });
	}

	/**
	 * Scans the auto-rename parameters from HomeControl for one whose name equals funcName,
	 * ignoring case and surrounding spaces. Every entry is checked, so the last match wins. With
	 * no status, no list or no match, the result is "NIL".
	 */
	private String getAutoRename(final String funcName) {
		String renamedName = "NIL";
		SourceRenameStatus sourceRenameStatus = mHomeControl.getAutoRename();     
	    if(sourceRenameStatus!=null){
	    	ParamStatus[] paramStatusList = sourceRenameStatus.getParamStatusList();
	    	if(paramStatusList!=null && paramStatusList.length>0){
	    		for(ParamStatus paramStatus : paramStatusList){
	    			if(paramStatus!=null){
	    				String paramName = paramStatus.getParamName();
	    				String value = paramStatus.getValue();
	    				if(paramName.trim().equalsIgnoreCase(funcName.trim())){
	    					renamedName=value;
	    				}
	    			}
	    		}
	    	}
	    }
	    return renamedName;
    }

	void setTitle(int titleId) {
		mTitle.setText(titleId);
	}

	void setEditable(boolean editable) {
		mSourceRenameEdit.setFocusable(editable);
	}

	void setActionListener(OnActionListener onActionListener) {
		mOnActionListener = onActionListener;
	}

	interface OnActionListener {
		void onAction(TextView tv, String funcName);
	
	}
	/**
	 * Either name button sends that name for funcName to HomeControl, copies it into the field and
	 * closes the dialog; cancel only closes it.
	 */
	void showDialogue(final String funcName, String autorenamedNamealue){

    	ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
        // The parent only supplies layout parameters; attachToRoot false keeps the view out of
        // this row so the dialog can own it.
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.alert_source_rename, viewGroup, false);
        final Button btn_defaultname = (Button) dialogView.findViewById(R.id.btn_defaultname);
        if(!mDefaultName.isEmpty()||mDefaultName!=null){
        	btn_defaultname.setText(mDefaultName);
        }
        final Button btn_name = (Button) dialogView.findViewById(R.id.btn_name);
        btn_name.setText(autorenamedNamealue);
        // Only an empty value hides this button; "NIL" from getAutoRename is not empty, so the
        // button stays visible.
        if(autorenamedNamealue.isEmpty()){
        	btn_name.setVisibility(View.GONE);
        }
        Button btn_cancel = (Button) dialogView.findViewById(R.id.btn_cancel);
        
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setView(dialogView);
        // Kept in the field so the click listeners below can dismiss it; each call replaces it.
        alertDialog = builder.create();
        alertDialog.show();
        
        btn_defaultname.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// funcName has its trailing whitespace stripped here, as in the focus path.
				mHomeControl.editSourceReame(funcName.replaceAll("\\s+$", ""), btn_defaultname.getText().toString().trim());
				mSourceRenameEdit.setText(btn_defaultname.getText().toString().trim());
				alertDialog.dismiss();
			}
		});
        
        btn_name.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mHomeControl.editSourceReame(funcName.replaceAll("\\s+$", ""), btn_name.getText().toString().trim());
				mSourceRenameEdit.setText(btn_name.getText().toString().trim());
				alertDialog.dismiss();
			}
		});
        
        btn_cancel.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
				
			}
		});
	}
}
