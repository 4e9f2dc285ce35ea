/*
 * Edit-mode queue adapter: its rows use dlna_queue_editlist_item with the same ViewHolder fields
 * as the normal list, and the drag state lives in mDraggingPosition. Callers run onStartDrag, then
 * onDuringDrag for each step, then onStopDrag. Each step edits mQueueList directly and calls
 * updateListData, and bindView hides the row at the dragging position so the dragged row shows as
 * a gap.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.widget.ListThumbnailImageView;

import java.util.Map;

/**
 * Adapter of the queue edit list. While a row is dragged its entry moves through the displayed
 * order and the row at the dragging position is hidden.
 */
public class DlnaQueueListEditAdapter extends DlnaQueueBaseAdapter {

    /**
     * -1 means no drag is in progress; no position equals it, so every row stays visible.
     */
    private int mDraggingPosition = -1;

    public DlnaQueueListEditAdapter(Context context, ContentPlayerControl contentPlayerControl) {
        super(context, contentPlayerControl);
    }

    @Override
    public View newView(int position, ViewGroup root) {
        View view = mInflater.inflate(R.layout.dlna_queue_editlist_item, root, false);
        ViewHolder holder = new ViewHolder();
        holder.mTitle = (TextView) view.findViewById(R.id.title);
        holder.mAlbumArtistName = (TextView) view.findViewById(R.id.album_artist);
        holder.mThumbnail = (ListThumbnailImageView) view.findViewById(R.id.thumbnail);
        holder.mPlayingIcon = (ImageView) view.findViewById(R.id.playing_icon);
        holder.mTotalTime = (TextView) view.findViewById(R.id.total_time);
        view.setTag(holder);
        return view;
    }

    @Override
    public View bindView(int position, View view, ViewGroup parent, DlnaQueueListItem item) {
        View row = super.bindView(position, view, parent, item);
        row.setVisibility(position != mDraggingPosition ? View.VISIBLE : View.INVISIBLE);
        return row;
    }

    void onStartDrag(int position) {
        mDraggingPosition = position;
    }

    /**
     * Moves the entry at list position from to list position to; the id list follows the new
     * order.
     */
    void onDuringDrag(int from, int to) {
        // Both list positions become mQueueList indexes through getQueuePosition. An index outside
        // 0..count-1 aborts with an error log and leaves the list and the drag position unchanged.
        int fromIndex = getQueuePosition(from);
        int toIndex = getQueuePosition(to);
        int count = getQueueCount();
        if (fromIndex < 0 || toIndex < 0 || fromIndex >= count || toIndex >= count) {
            LogUtil.e("overflow : from=" + fromIndex + " to=" + toIndex + " size=" + count);
            return;
        }
        // Remove, then insert: with [a,b,c,d,e], moving index 1 to 3 gives [a,c,d,e] and then
        // [a,c,d,b,e].
        Map.Entry<Integer, ContentInfo> entry = mQueueList.remove(fromIndex);
        mQueueList.add(toIndex, entry);
        updateListData();
        // The hidden row follows the entry to its new list position.
        mDraggingPosition = to;
    }

    public int getLastDraggingPosition() {
        return mDraggingPosition;
    }

    void onStopDrag() {
        mDraggingPosition = -1;
    }
}
