/*
 * Shows a title-less dialog with the given layout and wires its cancel and OK buttons to listeners
 * supplied by the caller.
 */
package com.zendanor.remoteapp.option.channellevel;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;

public class SetDefaultDialog extends Dialog {
	private View.OnClickListener mListnerOk;
	private View.OnClickListener mListnerCanncel;
	private View mButtonCancel;
	private View mButtonOk;
	private int mLayoutId;
	
	public SetDefaultDialog( Context context, int in_LayoutId ) {
		super( context );
		mLayoutId = in_LayoutId;
	}
	
	public void setOkButtonClickListener( View.OnClickListener listener ) {
		mListnerOk = listener;
	}
	
	public void setCancelButtonClickListener( View.OnClickListener listener ) {
		mListnerCanncel = listener;
	}
	
    @Override
    protected void onCreate( Bundle b) {
        super.onCreate(b);
        // requestWindowFeature must run before setContentView. The listeners are bound only here,
        // so both setters must be called before the dialog is first created; later calls do not
        // reach the buttons.
        requestWindowFeature( Window.FEATURE_NO_TITLE );
        setContentView( mLayoutId );
        // A layout lacking either button throws NullPointerException, which is only logged,
        // leaving the remaining bindings undone.
        try {
        	mButtonCancel = findViewById( R.id.cancelButton );
        	mButtonOk = findViewById( R.id.OkButton );
        	mButtonCancel.setOnClickListener( mListnerCanncel );
        	mButtonOk.setOnClickListener( mListnerOk );
        } catch( NullPointerException e ) {
        	LogUtil.e( e.getMessage() );
        }
    }
}
