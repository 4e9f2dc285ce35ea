/*
 * Hosts an OptionView inside a dialog and wires the dialog's lifecycle to it. Each time the dialog
 * is shown, the stored DlnaManagerCommon status is pushed into the view. On dismissal the view is
 * paused first, and only then is any listener set by outside code told. Key-down events and the
 * view-rearrange save/restore hooks are relayed to the view.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.option.OptionView;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.CommonDialog;

public class OptionsDialog extends CommonDialog {
	private OptionView mOptionView;
    private DlnaManagerCommon mDlnaManagerCommon;
    private OnDismissListener mDismissListener = null;
    private OnSetOptionBTTXCommandListener mBttxCommandListener = null;
    
    public OnSetOptionBTTXCommandListener getmBttxCommandListener() {
		return mBttxCommandListener;
	}
	public void setmBttxCommandListener(
			OnSetOptionBTTXCommandListener mBttxCommandListener) {
		this.mBttxCommandListener = mBttxCommandListener;
	}
	public OptionsDialog(Context context, int theme) {
        super(context, theme);
        setOnShowListener(new OnShowListener() {
			@Override
			public void onShow(DialogInterface dialog) {
				refresh(mDlnaManagerCommon);
			}
        });
        // Field initializers have already run by this point, so mLocalDismissListener is non-null
        // here and reaches the platform through the override below.
        setOnDismissListener(mLocalDismissListener);
    }
	
	private OnDismissListener mLocalDismissListener = new OnDismissListener(){
		@Override
		public void onDismiss(DialogInterface dialog) {
			if(mOptionView != null){
				mOptionView.onPaused();
			}
			if(mDismissListener != null){
				mDismissListener.onDismiss(dialog);
			}
		}
	};
	
	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		// Only the local listener goes to the platform. Any other listener is kept and called from
		// inside it, so the OptionView is always paused before outside code hears of the
		// dismissal.
		if(!listener.equals(mLocalDismissListener)){
			mDismissListener = listener;
		}else{
			super.setOnDismissListener(listener);
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.option_dialog);

        mOptionView = (OptionView)findViewById(R.id.optionview);
		applyDialogSystemInsets(findViewById(android.R.id.content));
		
        mOptionView.setDialog(this);
        setOnKeyListener(new LocalOnKeyListener());
	}
	
	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		mDlnaManagerCommon = dlnaManagerCommon;
		// mOptionView is null until onCreate. A call made before then just stores the manager, and
		// the onShow callback applies it later.
		if (mOptionView != null && dlnaManagerCommon != null) {
			mOptionView.updateStatus(mDlnaManagerCommon);
		}
	}
    private class LocalOnKeyListener implements OnKeyListener{
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Only ACTION_DOWN is forwarded. Other actions return false, so the dialog's default
			// key handling still sees them.
			if(mOptionView != null && event.getAction() == KeyEvent.ACTION_DOWN){
				return mOptionView.onKeyDown(keyCode, event);
			}
			return false;
		}
    }
    
    public interface OnSetOptionBTTXCommandListener {
    	public void onComplete();
    }
	@Override
	public void onPreViewRearrange(SaveStates saveStates) {
		LogUtil.IN();
		super.onPreViewRearrange(saveStates);
		if(null != mOptionView){
			mOptionView.onPreViewRearrange(saveStates);
		}
	}
	@Override
	public void onPostViewRearrange(SaveStates saveStates) {
		LogUtil.IN();
		super.onPostViewRearrange(saveStates);
		if(null != mOptionView){
			mOptionView.onPostViewRearrange(saveStates);
		}		
	}
}
