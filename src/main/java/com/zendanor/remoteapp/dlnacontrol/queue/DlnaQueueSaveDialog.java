/*
 * Shows a dialog with no title bar and three buttons (new playlist, replace, cancel), then reports
 * which one was tapped. Each button found in the layout gets its own click listener. That listener
 * plays a click sound and passes the matching ButtonType to the listener registered through
 * setListener.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;

public class DlnaQueueSaveDialog extends Dialog {
	/* タッチボタン. */
	enum ButtonType {
		NewPlaylist,
		Replace,
		Cancel
	}
	
    /**
     * Receives the button events and may stay null, in which case a tap only plays the sound.
     */
    private OnListener mListener;

	public interface OnListener {
		public abstract void onClick(final ButtonType b);
	}

	
    /* メンバ変数. */
    private Button mButtonNewPlaylist = null;
    private Button mButtonReplace = null;
    private Button mButtonCancel = null;

	
	public DlnaQueueSaveDialog(Context context) {
		// requestWindowFeature has to run before setContentView, because Android rejects window
		// feature requests once content has been added.
		super(context);
		
		/* タイトル非表示. */
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		/* レイアウト表示. */
		setContentView(R.layout.dlna_queue_save_dialog);

		/* ボタン生成. */
        mButtonNewPlaylist = (Button) findViewById(R.id.button_newplaylist);
        // A button missing from the layout stays null and gets no listener, so its ButtonType can
        // never be reported.
        if (mButtonNewPlaylist != null) { 
            mButtonNewPlaylist.setOnClickListener(new LocalClickListener());
        }
        
        mButtonReplace = (Button) findViewById(R.id.button_replace);
        if (mButtonReplace != null) { 
            mButtonReplace.setOnClickListener(new LocalClickListener());
        }
        
        mButtonCancel = (Button) findViewById(R.id.button_cancel);
        if (mButtonCancel != null) { 
            mButtonCancel.setOnClickListener(new LocalClickListener());
        }
	}
	
    public void setListener(OnListener listener) {
        mListener = listener; 
    }

    private class LocalClickListener implements View.OnClickListener {
        @Override 
        public void onClick(View view) {
            SoundEffect.start(SoundEffect.CLICK);
            
            // Any view that is neither the new-playlist nor the replace button, including the
            // cancel button, is reported as Cancel.
            ButtonType b = ButtonType.Cancel;
            
            if (view == mButtonNewPlaylist) b = ButtonType.NewPlaylist;
            else if (view == mButtonReplace) b = ButtonType.Replace;
            
            // Nothing here dismisses the dialog, so the listener has to close it if that is
            // wanted.
            if (mListener != null) {
            	mListener.onClick(b);
            }
        }
    }
    
}
