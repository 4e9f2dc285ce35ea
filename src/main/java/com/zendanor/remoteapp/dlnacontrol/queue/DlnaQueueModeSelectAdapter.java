/*
 * Lists every QueueModeInfo value as a row showing its selection icon and text. The row whose
 * queue mode is the same object as the one passed to setCurrentMode is marked selected.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;

/**
 * One row per queue mode: its selection icon and label. The row of the current mode is selected.
 */
public class DlnaQueueModeSelectAdapter extends ArrayAdapter<QueueModeInfo> {
    private LayoutInflater mInflater;
    /**
     * Compared by identity with each row's mode in getView; null until setCurrentMode runs.
     */
    private ContentPlayerQueueManager.QueueMode mCurrentMode = null;

    public DlnaQueueModeSelectAdapter(Context context) {
        super(context, R.layout.dlna_queue_modeselect_list_item, QueueModeInfo.values());
        mInflater = LayoutInflater.from(context);
    }

    public void setCurrentMode(ContentPlayerQueueManager.QueueMode mode) {
        mCurrentMode = mode;
        // Redraws the rows so the selection moves at once.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = mInflater.inflate(R.layout.dlna_queue_modeselect_list_item, parent, false);
        }
        QueueModeInfo info = getItem(position);
        ((ImageView) view.findViewById(R.id.icon)).setImageResource(info.getSelectionIconId());
        ((TextView) view.findViewById(R.id.title)).setText(info.getTextId());
        // Set to true or false on every bind, so a recycled row does not keep the selection of its
        // earlier position.
        view.setSelected(info.getQueueMode() == mCurrentMode);
        return view;
    }
}
