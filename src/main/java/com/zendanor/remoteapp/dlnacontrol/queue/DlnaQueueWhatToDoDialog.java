/*
 * Shows a dialog without a title that asks how to queue the selected content: Play Now, Play Next,
 * Replace, Add to End, or Cancel. Each tap maps the button to a
 * ContentPlayerQueueManager.QueueMode, with null for Cancel, and passes it to the OnListener set
 * through setListner. It then records a tracking event for a real choice and dismisses the dialog.
 * If no listener has been set, the choice is dropped but the dialog still closes and the event is
 * still logged.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;

public class DlnaQueueWhatToDoDialog extends Dialog{

    private Button mButton_playnow 	= null;
    private Button mButton_playnext = null;
    private Button mButton_replace 	= null;
    private Button mButton_addtoend = null;
    private Button mButton_cancel 	= null;

    private OnListener mListner 	= null;

    /**
     * Receives the chosen mode; Cancel delivers null, so implementations have to treat null as no
     * choice.
     */
    public interface OnListener {
        public void onClick(ContentPlayerQueueManager.QueueMode mode);
    }

    public DlnaQueueWhatToDoDialog(Context context ,
            String title , Boolean showPlayNextAndReplace) {

        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Inflated without a parent because setContentView below makes the dialog window its
        // container.
        View view = LayoutInflater.from(context).inflate(R.layout.dlna_queue_whattodo_dialog, null);

        TextView textView = (TextView)view.findViewById(R.id.text_title);
        textView.setText(title);

        setContentView(view);

        // These lookups search the dialog's window, so they only find the buttons after
        // setContentView above.
        mButton_playnow = (Button)findViewById(R.id.button_queuemode_playnow);
        mButton_playnext = (Button)findViewById(R.id.button_queuemode_playnext);
        mButton_replace = (Button)findViewById(R.id.button_queuemode_replace);
        mButton_addtoend = (Button)findViewById(R.id.button_queuemode_addtoend);
        mButton_cancel = (Button)findViewById(R.id.button_cancel);


        // The flag switches exactly two choices. Play Next and Replace appear only when it is
        // true; otherwise Play Now, Add to End and Cancel remain.
        if (!showPlayNextAndReplace) {
            mButton_playnext.setVisibility(View.GONE);
            mButton_replace.setVisibility(View.GONE);
        } else {
            mButton_playnext.setVisibility(View.VISIBLE);
            mButton_replace.setVisibility(View.VISIBLE);
        }

        LocalClickListener localClickListener = new LocalClickListener();

        mButton_playnow.setOnClickListener(localClickListener);
        mButton_playnext.setOnClickListener(localClickListener);
        mButton_replace.setOnClickListener(localClickListener);
        mButton_addtoend.setOnClickListener(localClickListener);
        mButton_cancel.setOnClickListener(localClickListener);

    }

    public void setListner(OnListener listner) {
        mListner = listner;
    }

    private class LocalClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            SoundEffect.start(SoundEffect.CLICK);

            // Stays null when the tapped view is Cancel, since Cancel matches none of the four
            // mode buttons.
            ContentPlayerQueueManager.QueueMode mode = null;
            if (v.equals(mButton_playnow)) {
                mode = ContentPlayerQueueManager.QueueMode.PLAY_NOW;
            } else if (v.equals(mButton_playnext)) {
                mode = ContentPlayerQueueManager.QueueMode.PLAY_NEXT;
            } else if (v.equals(mButton_replace)) {
                mode = ContentPlayerQueueManager.QueueMode.REPLACE;
            } else if (v.equals(mButton_addtoend)) {
                mode = ContentPlayerQueueManager.QueueMode.ADD_TO_END;
            }

            if (mListner != null) {
                mListner.onClick(mode);
            }

            // QueueModeInfo.valueOf maps a null mode to PLAY_NOW, so Cancel is not logged at all.
            String logMessage = QueueModeInfo.valueOf(mode ).getmModeNameForGA() + " (Ask)";
            // Example: tapping Replace gives REPLACE, which maps to RELPACE and logs "Play Now &
            // Replace Queue (Ask)". It goes under the media server category unless
            // DlnaStatusHolder reports local music.
            if (mode == null) {
                // Cancel is not a queue mode choice.
            } else if(DlnaStatusHolder.isLocalMusic()){
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,
                        "Local Music - Queue Mode", logMessage , 0) ;
            }else{
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,
                        "Media Server - Queue Mode", logMessage , 0) ;
            }
            // Dismissal runs on every tap, Cancel included, after the listener and tracking have
            // run.
            DlnaQueueWhatToDoDialog.this.dismiss();

        }
    }
}
