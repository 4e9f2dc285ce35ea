/*
 * Adapter for the delete screen that adds a check box to each queue row and keeps the set of
 * checked queue ids. Row binding reads that set. The toggles called from the view change it and
 * then call updateQueueList(false) to refresh the rows, and each reload of the list data prunes
 * ids that have left the queue. The select-all row shows as checked exactly when the number of
 * checked ids equals the queue count.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.widget.ListThumbnailImageView;

import java.util.ArrayList;
import java.util.List;

public class DlnaQueueListDeleteAdapter extends DlnaQueueBaseAdapter {

    private static final String TAG = DlnaQueueListDeleteAdapter.class.getSimpleName();

    /**
     * ViewHolder.
     */
    static class ViewHolder extends DlnaQueueBaseAdapter.ViewHolder {
        /**
         * Null when the row layout has no del_check view, in which case setCheck does nothing.
         */
        public CheckBox mCheckBox;

        public void setCheck(boolean check) {
            if (mCheckBox != null) {
                mCheckBox.setChecked(check);
            }
        }
    }

    /**
     * Checked queue ids, kept distinct by setCheck and limited to ids in the queue;
     * getCheckedIdList hands out this same object.
     */
    private ArrayList<Integer> mCheckedList = new ArrayList<Integer>();

    public DlnaQueueListDeleteAdapter(Context context,ContentPlayerControl contentPlayerControl) {
        super(context, contentPlayerControl);
        createConstantItems();
    }

    @Override
    public View newView(int position, ViewGroup root) {

       final View view;

        // Every row, the select-all row included, uses the delete layout, so every holder has a
        // check box slot.
        view = mInflater.inflate(R.layout.dlna_queue_deletelist_item, root, false);

        final ViewHolder holder = new ViewHolder();
        holder.mTitle = (TextView) view.findViewById(R.id.title);
        holder.mAlbumArtistName = (TextView) view.findViewById(R.id.album_artist);
        holder.mThumbnail = (ListThumbnailImageView) view.findViewById(R.id.thumbnail);
        holder.mPlayingIcon = (ImageView) view.findViewById(R.id.playing_icon);
        holder.mTotalTime = (TextView) view.findViewById(R.id.total_time);
        holder.mCheckBox = (CheckBox) view.findViewById(R.id.del_check);

        view.setTag(holder);

        return view;
    }

    @Override
    public DlnaQueueListItem getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public View bindView(int position, View view, ViewGroup root,
            DlnaQueueListItem queueListItem) {
        View row;

        final ViewHolder holder = (ViewHolder) view.getTag();

        // A null item is bound as ordinary content.
        int viewType = DlnaQueueListItem.ItemType.TYPE_CONTENT;
        if (queueListItem != null) {
            viewType = queueListItem.getItemType();
        }
        switch(viewType) {
        case DlnaQueueListItem.ItemType.TYPE_SELECT_ALL:
            holder.mTitle.setText(R.string.select_all_songs);

            holder.mAlbumArtistName.setVisibility(View.GONE);
            // The thumbnail is INVISIBLE rather than GONE, so it still takes up its space and the
            // title lines up with content rows.
            holder.mThumbnail.setVisibility(View.INVISIBLE);
            holder.mPlayingIcon.setVisibility(View.INVISIBLE);

            // With an empty queue both counts are 0, so this row shows as checked.
            holder.setCheck(isAllChecked());
            row = view;
            break;
        default:
            row = super.bindView(position, view, root, queueListItem);
            ViewHolder holder2 = (ViewHolder) row.getTag();
            // The check state is looked up by the row's id, narrowed to int to match the stored
            // queue ids.
            long queueId = getItemId(position);
            holder2.setCheck(isChecked((int)queueId));
            break;
        }

        return row;
    }

    @Override
    protected void updateListData() {
        // After the base reloads, checked ids missing from the new queue are dropped and the rest
        // keep their order; for example, checked [3, 7] with a queue now holding 3 and 5 becomes
        // [3].
        super.updateListData();
        ArrayList<Integer> newList = new ArrayList<Integer>();
        for (int i = 0; i < mCheckedList.size(); i++) {
            int checkedId = mCheckedList.get(i);
            if (isContains(checkedId)) {
                newList.add(checkedId);
            }
        }
        mCheckedList = newList;
    }

    public void setCheck(int id, boolean check) {
        // Repeated requests and ids not in the queue return before the list is touched, which
        // keeps the entries distinct.
        if (check == isChecked(id)) {
            return ;
        }
        if (!isContains(id)) {
            return;
        }
        if (check) {
            mCheckedList.add(Integer.valueOf(id));
        } else {
            // Boxing the id makes this remove by value; remove(int) would remove by index.
            mCheckedList.remove(Integer.valueOf(id));
        }
        updateQueueList(false);
    }

    public void setCheckToggle(int id) {
        boolean check = isChecked(id) == false;
        setCheck(id, check);
    }

    public void setAllCheck(boolean check) {
        if (isAllChecked() == check) {
            return ;
        }
        if (check) {
            // Copies the queue ids, so later edits to the checked list leave the adapter's queue
            // list untouched.
            List<Integer> list = getQueueIdList();
            mCheckedList = new ArrayList<Integer>(list);
        } else {
            mCheckedList.clear();
        }
        updateQueueList(false);
    }

    public void setAllCheckToggle() {
        boolean check = isAllChecked() == false;
        setAllCheck(check);
    }

    public List<Integer> getCheckedIdList() {
        return mCheckedList;
    }

    private boolean isChecked(int id) {
        return mCheckedList.contains(id);
    }

    private boolean isAllChecked() {
        // Compares counts only; this equals all-checked because the list holds distinct ids taken
        // from the queue.
        return mCheckedList.size() == getQueueCount();
    }

    private void createConstantItems() {
    }
}
