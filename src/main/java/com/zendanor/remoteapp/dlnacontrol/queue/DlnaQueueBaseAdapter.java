/*
 * Supplies rows for a playback-queue ListView: fixed header items from mConstantItem come first,
 * then one row per queue entry. The queue is read from a weakly held ContentPlayerControl as an
 * ordered id-to-content map. It is swapped in on the main thread and split into parallel id and
 * content lists that back item lookup and position mapping. Playing state is kept as 0, 1 or 2 for
 * the entry the player reports, and bindView turns it into a bold title and a play or pause icon.
 * Fetched thumbnails are written back to the control and to the cached entries.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.dlnacontrol.DlnaThumbnailBaseAdapter;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.widget.ListThumbnailImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public abstract class DlnaQueueBaseAdapter extends DlnaThumbnailBaseAdapter {

    private static final String TAG = "DlnaQueueBaseAdapter";

    /**
     * Row views carry one of these as their tag; bindView resets it with initialize before filling
     * it, since recycled views keep state from earlier rows.
     */
    static class ViewHolder implements AsyncThumbnailSettableViewHolder {
        int mId;
        TextView mTitle;
        ListThumbnailImageView mThumbnail;
        ImageView mPlayingIcon;
        TextView mAlbumArtistName;
        TextView mTotalTime;

        String mObjectId;
        String mArtworkUri;
        boolean mHasArtwork = false;

        /**
         * Two holders match when they show the same content id; header rows and freshly reset
         * holders use -1.
         */
        @Override
        public boolean equals(Object o) {
            if (o instanceof ViewHolder) {
                if (((ViewHolder) o).mId == mId) {
                    return true;
                }
            }
            return false;
        }

        @Override
        public String getObjectId() {
            return mObjectId;
        }

        @Override
        public String getArtworkUri() {
            return mArtworkUri;
        }

        @Override
        public boolean hasArtwork() {
            return mHasArtwork;
        }

        @Override
        public void updateThumbnail(final Bitmap bitmap) {
            if (mThumbnail != null) {
                mThumbnail.setImageBitmap(bitmap, false);
            }
        }

        public void initialize() {
            mId = -1;
            mObjectId = "";
            mArtworkUri = null;
            mHasArtwork = false;
            mTitle.setText("");
            mTitle.setVisibility(View.VISIBLE);
            mThumbnail.setImageBitmap(null);
            mThumbnail.setVisibility(View.VISIBLE);
            mAlbumArtistName.setText("");
            mAlbumArtistName.setVisibility(View.VISIBLE);
            mPlayingIcon.setVisibility(View.VISIBLE);
            if (mTotalTime != null)
                mTotalTime.setVisibility(View.GONE);
        }

        /**
         * The text is set either way; when not playing the view is INVISIBLE, which keeps its
         * space in the layout, unlike the GONE set by initialize.
         */
        public void setTotalTime(String time, boolean isPlay) {
            if (mTotalTime != null) {
                mTotalTime.setText(time);
                if (isPlay)
                    mTotalTime.setVisibility(View.VISIBLE);
                else
                    mTotalTime.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Forwards a click on a child view to the list's item click handling with INVALID_POSITION and
     * Long.MIN_VALUE, so the item listener receives the clicked view rather than a real position
     * or id.
     */
    protected class LocalViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            SoundEffect.start(SoundEffect.CLICK);

            ListView list = getList();
            if (list != null) {
                list.performItemClick(v, ListView.INVALID_POSITION, Long.MIN_VALUE);
            }
        }
    }

    /**
     * Held weakly, so every use re-reads it and skips its work when the control is gone.
     */
    private WeakReference<ContentPlayerControl> mContentPlayerControl;

    private ListView mList;

    /**
     * Replaced as a whole on the main thread by updateQueueList; after updateListData the two
     * lists below mirror its keys and values in the same order.
     */
    protected List<Map.Entry<Integer, ContentInfo>> mQueueList = new ArrayList<Map.Entry<Integer, ContentInfo>>();
    private List<Integer> mQueueContentIdList = new ArrayList<Integer>();
    private List<ContentInfo> mQueueContentInfoList = new ArrayList<ContentInfo>();

    private ContentPlayerStatus mStatus = null;
    /**
     * Play state: 0 is drawn with the play icon and 1 with the pause icon, and 2, the starting
     * value, means no entry is marked.
     */
    private int mPlayingStatus = 2;
    private boolean mDMCPlaying = false;
    private int mPlayingQueueContentId = ContentPlayerQueueManager.INVALID_CONTENTID;

    private Handler mHandler;

    protected LayoutInflater mInflater;

    // 先頭インデックス用のリスト
    protected ArrayList<DlnaQueueListItem> mConstantItem = new ArrayList<DlnaQueueListItem>();

    public DlnaQueueBaseAdapter(Context context, ContentPlayerControl control) {
        super(context);

        mInflater = LayoutInflater.from(context);
        mContentPlayerControl = new WeakReference<ContentPlayerControl>(control);

        mHandler = new Handler(Looper.getMainLooper());
    }

    public void setContentPlayerControl(ContentPlayerControl control) {
        mContentPlayerControl = new WeakReference<ContentPlayerControl>(control);
    }

    /**
     * With isUpdateList true, refetches the queue and play state; in every case a redraw follows,
     * so passing false only repaints the current data.
     */
    public void updateQueueList(boolean isUpdateList) {
        LogUtil.d("updateQueueList" + " refresh:" + isUpdateList);

        if (isUpdateList) {
            ContentPlayerControl control = mContentPlayerControl.get();
            if (control != null) {

                LinkedHashMap<Integer, ContentInfo> map = control.getQueueList(DlnaStatusHolder.isLocalMusic());
                if (map != null) {
                    // The entries are copied off the main thread, and only the reference swap and
                    // list rebuild are run on the main thread, where getView also runs.
                    final List<Map.Entry<Integer, ContentInfo>> queueList = new ArrayList<Map.Entry<Integer, ContentInfo>>(map.entrySet());
                    runOnMainThread(new Runnable() {

                        @Override
                        public void run() {
                            mQueueList = queueList;
                            updateListData();
                            notifyDataSetChanged();
                        }
                    });
                }

                updatePlayStatus();
            }
        }

        LogUtil.d("Status:" + mStatus);
        LogUtil.d("DMCPlaying:" + mDMCPlaying);
        LogUtil.d("PlayingQueueContentId:" + mPlayingQueueContentId);

        doNotifyDataSetChanged();
    }

    /**
     * Redraws only when updatePlayStatus reports a change in play state or playing entry id.
     */
    public void updateQueueListPlayStatus() {
        boolean needUpdate = updatePlayStatus();
        if (needUpdate) {
            doNotifyDataSetChanged();
        }
    }

    /**
     * Runs notifyDataSetChanged at once on the main thread and posts it otherwise; runOnMainThread
     * makes the same choice by comparing loopers instead of thread ids.
     */
    private void doNotifyDataSetChanged() {

        final Runnable r = new Runnable() {

            @Override
            public void run() {
                notifyDataSetChanged();
            }
        };

        long mainThreadId = Looper.getMainLooper().getThread().getId();
        long currentThreadId = Thread.currentThread().getId();

        if (currentThreadId == mainThreadId) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }

    private void runOnMainThread(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mHandler.post(r);
        }
    }

    /**
     * Reads the player status and whether this controller is playing, derives the 0/1/2 state, and
     * returns true if it or the playing entry id differs from the stored values, which are then
     * replaced.
     */
    private boolean updatePlayStatus() {
        ContentPlayerControl control = mContentPlayerControl.get();

        if (control != null) {
            mStatus = control.getContentPlayerStatus(false);
            mDMCPlaying = control.isDMCPlaying(DlnaStatusHolder.isLocalMusic(), true);

            int newStatusInfo = decidePlayingStatus();
            int newId = control.getPlayingQueueContentId();

            if (newStatusInfo != mPlayingStatus || newId != mPlayingQueueContentId) {
                mPlayingStatus = newStatusInfo;
                mPlayingQueueContentId = newId;
                return true;
            }
        }
        return false;
    }

    /**
     * The same list objects are cleared and refilled, so lists already handed out by
     * getQueueIdList or getQueueContentInfoList change with them.
     */
    protected void updateListData() {
        mQueueContentIdList.clear();
        mQueueContentInfoList.clear();
        for (Map.Entry<Integer, ContentInfo> entry : mQueueList) {
            mQueueContentIdList.add(entry.getKey());
            mQueueContentInfoList.add(entry.getValue());
        }

        LogUtil.d("QueueList id:"+mQueueContentIdList);
    }

    // 表示アイテムの合計数を返す
    @Override
    public int getCount() {
        return getQueueCount() + getConstantItemCount();
    }

    /**
     * A negative queue position means a header row and returns the constant item; queue rows get a
     * new DlnaQueueListItem from the parallel lists on each call.
     */
    @Override
    public DlnaQueueListItem getItem(int position) {
        int queuePosition = getQueuePosition(position);

        if (queuePosition >= 0) {
            return new DlnaQueueListItem(DlnaQueueListItem.ItemType.TYPE_CONTENT, mQueueContentIdList.get(queuePosition),
                    mQueueContentInfoList.get(queuePosition));
        } else {
            return getConstantItem(position);
        }
    }

    /**
     * Header rows and positions past the queue return -1, which bindView stores as the holder id.
     */
    @Override
    public long getItemId(int position) {
        int queuePosition = getQueuePosition(position);

        if (queuePosition >= 0 && queuePosition < mQueueContentIdList.size()) {
            return mQueueContentIdList.get(queuePosition);
        }

        return -1;
    }

    public List<Integer> getQueueIdList() {
        return mQueueContentIdList;
    }

    protected boolean isContains(int id) {
        return mQueueContentIdList.contains(id);
    }

    public List<ContentInfo> getQueueContentInfoList() {
        return mQueueContentInfoList;
    }

    protected int getQueueCount() {
        return mQueueList.size();
    }

    protected int getUserPosition(int queuePosition) {
        return getConstantItemCount() + queuePosition;
    }

    /**
     * With 2 header items, list position 5 is queue position 3, and getUserPosition(3) maps back
     * to 5.
     */
    public int getQueuePosition(int position) {
        return position - getConstantItemCount();
    }

    /**
     * Returns -1 when the id is not in the queue, otherwise its list position including the header
     * offset.
     */
    protected int getUserPositionWithId(int id) {
        int queuePosition = getQueuePositionWithId(id);
        if (queuePosition < 0) {
            return -1;
        }
        return getUserPosition(queuePosition);
    }

    protected int getQueuePositionWithId(int id) {
        int position = -1;

        if (mQueueContentIdList.contains(id)) {
            position = mQueueContentIdList.indexOf(id);
        }

        return position;
    }

    // 先頭の固定リストを取得する
    protected DlnaQueueListItem getConstantItem(int position) {
        if (position < 0 || position >= mConstantItem.size()) {
            return null;
        } else {
            return mConstantItem.get(position);
        }
    }

    // 先頭の固定リストの件数を返す
    protected int getConstantItemCount() {
        return mConstantItem.size();
    }

    // リストでの表示処理
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Remembered so LocalViewClickListener can forward clicks; the parent must be a ListView
        // for this cast.
        mList = (ListView) parent;

        View view;

        if (convertView == null) {
            view = newView(position, parent);
        } else {
            view = convertView;
        }

        DlnaQueueListItem item = getItem(position);

        return bindView(position, view, parent, item);
    }

    public abstract View newView(int position, ViewGroup parent);

    public View bindView(int position, View view, ViewGroup parent, DlnaQueueListItem item) {
        // The view's tag must be a ViewHolder for this cast.
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.initialize();

        ContentInfo content = null;
        if (item != null) {
            content = item.getContentInfo();
        }

        byte[] thumb = null;
        if (content != null) {
            holder.mTitle.setText(content.getTitle());

            String artist = content.getAlbumName() + " - " + content.getArtistName();
            holder.mAlbumArtistName.setText(artist);

            holder.mObjectId = content.getObjectId();
            holder.mArtworkUri = content.getArtworkUri();

            thumb = content.getThumbnail();
        }

        // Embedded thumbnail bytes are decoded synchronously; otherwise the placeholder is shown
        // and the holder, whose object id and artwork URI are already set above, is handed to the
        // base class for asynchronous loading.
        if (thumb != null) {
            holder.mHasArtwork = true;
            holder.mThumbnail.setImageBitmap(BitmapFactory.decodeByteArray(thumb, 0, thumb.length));
        } else {
            getContentInfoThumbnailAsync(holder);
            holder.mThumbnail.setImageResource(R.drawable.default_artwork_thumb);
        }

        Typeface tf = Typeface.DEFAULT;
        int playStatus = getPlayStatus(position);
        int playIcon = R.drawable.list_icon_pause_selector;
        int vis = View.INVISIBLE;

        // State 1 gives a bold title and pause icon, state 0 a bold title and play icon; 2 and any
        // other value keep the default typeface and leave the icon invisible.
        switch (playStatus) {
            case 1:
                tf = Typeface.DEFAULT_BOLD;
                vis = View.VISIBLE;
                playIcon = R.drawable.list_icon_pause_selector;
                break;

            case 0:
                tf = Typeface.DEFAULT_BOLD;
                vis = View.VISIBLE;
                playIcon = R.drawable.list_icon_play_selector;
                break;

            case 2:
            default:
                break;
        }
        holder.mPlayingIcon.setVisibility(vis);
        holder.mPlayingIcon.setImageResource(playIcon);

        if (holder.mTitle != null) {
            holder.mTitle.setTypeface(tf);
        }

        // Set last so the holder id matches this row; header rows get -1.
        holder.mId = (int) getItemId(position);

        return view;
    }

    /**
     * Header rows are never marked as playing; a queue row is marked only if its id equals the
     * stored playing id.
     */
    private int getPlayStatus(int position) {
        if (getQueuePosition(position) < 0) {
            return 2;
        }
        int contentId = (int) getItemId(position);
        return getPlayStatusContentId(contentId);
    }

    public int getPlayStatusContentId(int contentId) {
        int playStatus = 2;

        if (contentId == mPlayingQueueContentId) {
            playStatus = getPlayingStatus();
        }
        return playStatus;
    }

    /**
     * Returns the list position of the playing entry including headers, or -1 when the state is 2
     * or the id is not in the current queue.
     */
    public int getPlayingPosition() {
        int position = -1;
        int currentStatus = getPlayingStatus();

        if (currentStatus != 2) {
            position = getUserPositionWithId(mPlayingQueueContentId);
        }

        return position;
    }

    /**
     * Passes on the player's state 0 or 1 only while isDMCPlaying was true; any other state, a
     * null status or isDMCPlaying false yields 2.
     */
    private int decidePlayingStatus() {
        if (mStatus != null) {
            int state = mStatus.getPlayStatus();
            if (state == 0 || state == 1) {
                if (mDMCPlaying) {
                    return state;
                }
            }
        }
        return 2;
    }

    private int getPlayingStatus() {
        return mPlayingStatus;
    }

    /**
     * Stores fetched artwork in the control's queue and in every cached entry with the same object
     * id, so later binds of those entries can take the embedded-bytes path; nothing is stored when
     * the control is gone.
     */
    @Override
    protected void persistContentInfoThumbnail(String objectId, byte[] mThumbnail) {

        ContentPlayerControl control = mContentPlayerControl.get();
        if (control != null) {
            control.updateQueueThumbnail(DlnaStatusHolder.isLocalMusic(), objectId,
                    mThumbnail);

            for (ContentInfo info : mQueueContentInfoList) {
                if (info != null) {
                    if (DMUtil.isEqualString(info.getObjectId(), objectId)) {
                        info.setThumbnail(mThumbnail);
                    }
                }
            }
        }
    }

    protected ListView getList() {
        return mList;
    }
}
