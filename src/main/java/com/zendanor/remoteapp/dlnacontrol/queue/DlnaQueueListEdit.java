/*
 * Shows the playback queue as a sortable list and reorders it by drag and drop. The drag listener
 * mirrors each drag step in the adapter. On a successful drop it collects the ids between the old
 * and new queue positions and sends them, with the lower index, to replaceQueueContentOrder on a
 * background task wrapped in a progress dialog. The left title-bar button switches to DELETE mode,
 * while the right button and Back both return to the previous view. refresh must run before any
 * drag, since it creates the adapter the listener calls.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.playlist.SortableListView;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.DlnaManagerCommon;

import java.util.ArrayList;
import java.util.List;

/**
 * Queue list for reordering items by dragging.
 */
public class DlnaQueueListEdit extends DlnaQueueListBase {

    // UI
    /**
     * Content ListView.
     */
    private DlnaQueueDropListView mContentListView = null;
    /**
     * Adapter.
     */
    private DlnaQueueListEditAdapter mQueueListAdapter = null;

    /**
     * Constructor.
     *
     * @param context Context.
     */
    public DlnaQueueListEdit(Context context) {
        super(context);
    }

    /**
     * Constructor.
     *
     * @param context Context.
     * @param attrs Attribute set.
     */
    public DlnaQueueListEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor.
     *
     * @param context Context.
     * @param attrs Attribute set.
     * @param defStyle Default style.
     */
    public DlnaQueueListEdit(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void prepareListView() {
        // The cast requires contentlist in the inflated layout to be a DlnaQueueDropListView.
        mContentListView = (DlnaQueueDropListView) findViewById(R.id.contentlist);
    }

    @Override
    protected DlnaQueueDropListView getListView() {
        return mContentListView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        DlnaQueueDropListView lv = getListView();
        if (lv != null) {
            // drag listener
            DragListener listener = new DragListener();
            lv.setDragListener(listener);
            // Dragging is enabled only when the layout supplies the list.
            lv.setSortable(true);
        }
    }

    @Override
    void uninit() {
        super.uninit();
    }

    public void refresh(DlnaManagerCommon dlnaManager) {
        LogUtil.d("refresh");

        super.refresh(dlnaManager);

         // The title is set on this view itself rather than on a parent frame.
         setTitleTextStatic(getContext().getString(R.string.wd_queue_title));

        // Created on the first refresh and reused afterwards with the current player control.
        if (mQueueListAdapter == null) {
            mQueueListAdapter = new DlnaQueueListEditAdapter(getContext(), getContentPlayerControl());
            getListView().setAdapter(mQueueListAdapter);
        } else {
            mQueueListAdapter.setContentPlayerControl(getContentPlayerControl());
        }

        refreshContentList();
    }

    private void refreshContentList() {
        // Unlike the delete screen, this reload runs even while paused and never switches mode on
        // an empty queue.
        if (mQueueListAdapter != null) {
            mQueueListAdapter.updateQueueList(true);
        }
    }

    //Player status change event
    public void updateQueueList() {
        refreshContentList();
    }

    public void updateQueueListPlayStatus() {
        if(null!=mQueueListAdapter){
            mQueueListAdapter.updateQueueListPlayStatus();
        }
    }

    @Override
    public boolean onTitlebarLeft() {
        // Switches to DELETE mode so items can be checked and removed.
        showNextView(QueueScreenMode.DELETE, true);
        return true;
    }

    @Override
    public boolean onTitlebarRight() {
        showPreviousView();
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        switch(keyCode) {
        case KeyEvent.KEYCODE_BACK :
            // Back behaves exactly like the right title-bar button.
            return onTitlebarRight();
        default:
            break;
        }

        return false;
    }

    /**
     * Drag listener.
     */
    class DragListener extends SortableListView.SimpleDragListener {

        /**
         * List position where the current drag began; onStopDrag uses it instead of the position
         * it is given.
         */
        private int mStartPosition;

        /**
         * @see com.zendanor.remoteapp.playlist.SortableListView.SimpleDragListener#onStartDrag(int)
         */
        @Override
        public int onStartDrag(int position) {
            LogUtil.d("onStartDrag :" + position);
            // The adapter records the drag before the list is redrawn.
            mQueueListAdapter.onStartDrag(position);
            mContentListView.invalidateViews();
            mStartPosition = position;
            return position;
        }

        /**
         * @see com.zendanor.remoteapp.playlist.SortableListView.SimpleDragListener#onDuringDrag(int, int)
         */
        @Override
        public int onDuringDrag(int positionFrom, int positionTo) {
            // Negative or unchanged positions leave the adapter alone and keep the current
            // position.
            if (positionFrom < 0 || positionTo < 0
                    || positionFrom == positionTo) {
                return positionFrom;
            }

            int res = positionTo;

            // Each step moves the item in the adapter only; the player queue is updated once, on
            // drop.
            mQueueListAdapter.onDuringDrag(positionFrom, positionTo);
            mContentListView.invalidateViews();

            return res;
        }

        /**
         * @see com.zendanor.remoteapp.playlist.SortableListView.SimpleDragListener#onStopDrag(int, int, boolean)
         */
        @Override
        public boolean onStopDrag(int positionFrom, int positionTo, boolean success) {
            LogUtil.d("onStopDrag 1 from:" + positionFrom + ", to:" + positionTo + ",drop:" + success);
            // The listener's own start position and the adapter's last dragging position replace
            // the ones passed in, and these are what the later steps and super.onStopDrag use.
            positionFrom = mStartPosition;
            positionTo = mQueueListAdapter.getLastDraggingPosition();
            LogUtil.d("onStopDrag 2 from:" + positionFrom + ", to:" + positionTo);

            mQueueListAdapter.onStopDrag();

            // The adapter converts list positions into queue indices before the range is built.
            int queueFrom = mQueueListAdapter.getQueuePosition(positionFrom);
            int queueTo = mQueueListAdapter.getQueuePosition(positionTo);

            //順番入れ替え処理実行
            int startQueueId = Math.min(queueFrom, queueTo);
            int endQueueId = Math.max(queueFrom, queueTo);
            int replaceIdCount = (endQueueId - startQueueId) + 1;
            // A count of 1 means the item was dropped where it began, and a failed drop sends
            // nothing; both cases only redraw.
            if (replaceIdCount > 1 && success) {
                // Ids are read after the adapter's onStopDrag, in the order the adapter holds at
                // that point.
                List<Integer> list = mQueueListAdapter.getQueueIdList();
                List<Integer> replaceIdList = new ArrayList<Integer>();
                for (int i = 0; i < replaceIdCount;i++) {
                    replaceIdList.add(list.get(startQueueId + i));
                }
                ContentPlayerControl contentPlayerControl = getContentPlayerControl();
                // Without a player control the reorder is not sent.
                if (contentPlayerControl != null) {
                    DlnaQueueReplaceTask task = new DlnaQueueReplaceTask(contentPlayerControl, replaceIdList, startQueueId, isLocalMusic());
                    task.setListener(new DlnaQueueReplaceTask.OnListener() {

                        @Override
                        public void onPreExecute() {
                            showProgressDialog();
                        }

                        @Override
                        public void onPostExecute() {
                            dismissProgressDialog();
                            // Redraws the rows once the reorder call has returned.
                            mContentListView.invalidateViews();
                        }
                    });

                    // Runs on the thread pool executor, as the delete task does.
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                mContentListView.invalidateViews();
            }
            // The base listener receives the substituted positions.
            return super.onStopDrag(positionFrom, positionTo, success);
        }
    }

    /**
     * Runs one replaceQueueContentOrder call on a worker thread and reports its start and end to
     * an optional listener on the UI thread.
     */
    private static class DlnaQueueReplaceTask extends AsyncTask<Void, Void, Void> {

        public interface OnListener {
            public void onPreExecute();
            public void onPostExecute();
        }

        private ContentPlayerControl mContentPayerControl;
        private final List<Integer> mReplaceIds;
        private final int mStartIndex;
        private final boolean mIsLocal;

        private OnListener mListener = null;

        public DlnaQueueReplaceTask(ContentPlayerControl contentPlayerControl, List<Integer> resplaceIds, int startIndex, boolean isLocal) {
            super();

            mReplaceIds = resplaceIds;
            mStartIndex = startIndex;
            mIsLocal = isLocal;
            mContentPayerControl = contentPlayerControl;
        }

        public void setListener(OnListener listener) {
            mListener = listener;
        }

        @Override
        protected void onPreExecute() {
            if (mListener != null) {
                mListener.onPreExecute();
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            // mStartIndex is the queue index of the first id in mReplaceIds.
            mContentPayerControl.replaceQueueContentOrder(mIsLocal, mReplaceIds, mStartIndex);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (mListener != null) {
                mListener.onPostExecute();
            }
        }

        @Override
        protected void onCancelled(Void result) {
            super.onCancelled(result);
            // A cancelled task still reports its end, so the progress dialog is dismissed.
            if (mListener != null) {
                mListener.onPostExecute();
            }
        }
    }
}
