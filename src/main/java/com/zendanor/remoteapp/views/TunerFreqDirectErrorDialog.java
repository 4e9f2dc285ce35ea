/*
 * Shows the tuner_freq_direct_error_dialog layout and tells the owning ControlTuner to clear its
 * number when the user leaves it. The clear runs both on the OK button and when the window
 * detaches while the dialog still reports showing. refresh only stores the manager. After a pause
 * the ControlTuner reference is dropped, so neither path clears the number from then on.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.CommonDialog;

public class TunerFreqDirectErrorDialog extends CommonDialog implements View.OnClickListener {
    private static final int LAYOUT_ID = R.layout.tuner_freq_direct_error_dialog;
    private static final int OK_BUTTON_ID = R.id.tuner_freq_direct_error_dialog_button;

	private Context mContext = null;
	private ControlTuner mControlTuner = null;

	private DlnaManagerCommon mDlnaManagerCommon = null;

    /**
     * The ControlTuner is the screen object whose number is cleared. This dialog holds no tuner
     * service control of its own.
     */
    public TunerFreqDirectErrorDialog(Context context, ControlTuner mContTuner, int style) {
		super(context, style);

		mContext = context;
		mControlTuner = mContTuner;
    }

    @Override
    public void refresh(DlnaManagerCommon mDlnaManagerCommon) {
        this.mDlnaManagerCommon = mDlnaManagerCommon;
    }

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LAYOUT_ID);

        Button okButton = (Button)findViewById(OK_BUTTON_ID);
        if (okButton != null) {
            okButton.setOnClickListener(this);
        }
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if ( isShowing() ) {
			if( mControlTuner != null ) {
				mControlTuner.clearNumber();
			}
			dismiss();
		}
	}

	@Override
	public void onPaused() {
		super.onPaused();

		// Pausing only drops the reference and calls nothing on the ControlTuner, so its number is
		// left as it was.
		if ( mControlTuner != null ){
			mControlTuner = null;
		}

		if ( isShowing() ) {
			dismiss();
		}
	}

	@Override
	public void onClick(View view) {
		SoundEffect.start(SoundEffect.CLICK);
		if (view.getId() == OK_BUTTON_ID) {
			if( mControlTuner != null ) {
				mControlTuner.clearNumber();
			}
			if (isShowing()) { dismiss(); }
		}
	}
}
