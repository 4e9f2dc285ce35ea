/*
 * Popup list for choosing how new items are added to the queue. Once onCreate has built the
 * adapter, update reads the current add mode from the shared player control and marks it in the
 * list. Which mode it reads, local music or media server, follows what DlnaStatusHolder reports. A
 * tap writes the chosen mode back, refreshes the mark, records an analytics event labelled by
 * source and mode, and closes the dialog.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.PopupListDialog;

public class DlnaQueueModeSelectDialog extends PopupListDialog {

    private DlnaQueueModeSelectAdapter mAdapter = null;
    /**
     * The last mode read by update; null until both a player control and the adapter are
     * available.
     */
    private ContentPlayerQueueManager.QueueMode mCurrentQueueMode = null;

    public interface OnListener {
        /*
         * Called when the queue add mode changes.
         *
         * @param queueMode Queue add mode.
         */

        public void onChangeQueueMode(ContentPlayerQueueManager.QueueMode queueMode);
    }

    public DlnaQueueModeSelectDialog(final Context context, final int theme) {
        super(context, theme, R.layout.list_popup);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setValiableSizeTitle(true);
        setTitle(R.string.wd_queuemodeselect_title);
        mAdapter = new DlnaQueueModeSelectAdapter(getContext());
        // The adapter exists only from here on, so an update before onCreate changes nothing.
        setArrayAdapter(mAdapter);

        setListItemClickListener(new LocalItemClickListener());
    }

    public void refresh(DlnaManagerCommon dlnaManager) {
        super.refresh(dlnaManager);
        update();
    }


    public void update() {
        LogUtil.d("update");
        ContentPlayerControl contentPlayerControl = DlnaStatusHolder.getContentPlayerControl();
        // With no player control there is nothing to show, and the list keeps its previous mark.
        if (contentPlayerControl == null) {
            return ;
        }
        if (mAdapter != null) {
            // Local music and the media server have separate add modes, chosen by isLocalMusic.
            mCurrentQueueMode =  contentPlayerControl.getAddQueueMode(DlnaStatusHolder.isLocalMusic());
            mAdapter.setCurrentMode(mCurrentQueueMode);
        }
    }


    //Item click listener
    private class LocalItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            SoundEffect.start(SoundEffect.CLICK);

            LogUtil.d("onItemClick position:" + position);
            // Each row of the adapter is a QueueModeInfo.
            QueueModeInfo queueModeInfo = (QueueModeInfo) parent.getItemAtPosition(position);

            ContentPlayerControl contentPlayerControl = DlnaStatusHolder.getContentPlayerControl();
            if (contentPlayerControl == null) {
                return ;
            }
            contentPlayerControl.setAddQueueMode(DlnaStatusHolder.isLocalMusic(), queueModeInfo.getQueueMode());
            // Reads the mode back from the control, so the mark shows what was actually stored.
            update();

            String modeName = queueModeInfo.getmModeNameForGA();
            // The event's action text says whether the change was made for local music or for a
            // media server.
            if(DlnaStatusHolder.isLocalMusic()){
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Local Music - Queue Mode", modeName, 0);
            }
            else{
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Media Server - Queue Mode", modeName, 0);
            }
            // Reached only after a control was found; with none, the tap leaves the dialog open.
            dismiss();
        }
    }
}
