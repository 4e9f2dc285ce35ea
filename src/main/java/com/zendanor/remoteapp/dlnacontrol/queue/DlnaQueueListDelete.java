/*
 * Shows the playback queue as a checkable list and deletes the checked entries. refresh points the
 * adapter at the current player control and reloads it. Tapping a row toggles its check in the
 * adapter, and the right title-bar button hands the adapter's checked ids to a background task
 * that calls deleteQueue. When that task finishes, the screen returns to the previous view, or
 * switches to LIST mode if the queue is now empty. Only one delete task is tracked at a time, and
 * a pending one is detached and cancelled before a new one starts.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.DlnaViewFrame;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.DlnaManagerCommon;

import java.util.List;

/**
 * Queue list for selecting and deleting items.
 */
public class DlnaQueueListDelete extends DlnaQueueListBase {

    // UI
    /**
     * Content ListView.
     */
    private DlnaQueueDropListView mContentListView = null;
    /**
     * Adapter.
     */
    private DlnaQueueListDeleteAdapter mQueueListAdapter = null;

    /**
     * The delete task in flight, or null; each startQueueDelete replaces it and cancelQueueDelete
     * clears it.
     */
    private DlnaQueueDeleteTask mQueueDeleteTask = null;

    /**
     * Constructor.
     *
     * @param context Context.
     */
    public DlnaQueueListDelete(Context context) {
        super(context);
    }

    /**
     * Constructor.
     *
     * @param context Context.
     * @param attrs Attribute set.
     */
    public DlnaQueueListDelete(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor.
     *
     * @param context Context.
     * @param attrs Attribute set.
     * @param defStyle Default style.
     */
    public DlnaQueueListDelete(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void prepareListView() {
        // Looks up the list in the inflated layout; the cast requires contentlist to be a
        // DlnaQueueDropListView.
        mContentListView = (DlnaQueueDropListView) findViewById(R.id.contentlist);
    }

    @Override
    protected DlnaQueueDropListView getListView() {
        return mContentListView;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        ListView lv = getListView();
        if (lv != null) {
            // Attaches the tap handler that toggles checks; skipped when the layout has no list.
            lv.setOnItemClickListener(new LocalItemClickListener());
        }
    }

    @Override
    void uninit() {
        super.uninit();
    }

    public void refresh(DlnaManagerCommon dlnaManager) {
        LogUtil.d("refresh");

        super.refresh(dlnaManager);

        DlnaViewFrame parent = getDlnaViewFrame();
        if (parent != null) {
            parent.setTitleTextStatic(getContext().getString(R.string.wd_queue_title));
        }

        // The adapter is created on the first refresh and reused afterwards, only repointed at the
        // current player control, so its checked-id list is not recreated.
        if (mQueueListAdapter == null) {
            mQueueListAdapter = new DlnaQueueListDeleteAdapter(getContext(), getContentPlayerControl());
            getListView().setAdapter(mQueueListAdapter);
        } else {
            mQueueListAdapter.setContentPlayerControl(getContentPlayerControl());
        }

        refreshContentList();
    }

    private void refreshContentList() {
        // While paused nothing is reloaded and the screen is not switched.
        if (isPaused()) {
            return;
        }
        if (mQueueListAdapter != null) {
            mQueueListAdapter.updateQueueList(true);
            // An empty queue leaves nothing to delete, so the screen moves to LIST mode; for
            // example, when the last item is removed elsewhere, a player status update lands here
            // and leaves this screen.
            if (mQueueListAdapter.getQueueCount() == 0) {
                showNextView(QueueScreenMode.LIST, true, true);
            }
        }
    }

    @Override
    public boolean onTitlebarLeft() {
        // Returning false reports the left title-bar button as not handled here.
        return false;
    }

    @Override
    public boolean onTitlebarRight() {
        // Deletes whatever is checked in the adapter, which may be an empty list; returning true
        // reports the press as handled.
        startQueueDelete(mQueueListAdapter.getCheckedIdList());
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {

        switch(keyCode) {
        case KeyEvent.KEYCODE_BACK :
            // Back leaves the delete screen without deleting; other keys are reported as
            // unhandled.
            showPreviousView();
            return true;
        default:
            break;
        }

        return false;
    }

    //Player status change event
    public void updateQueueList() {
        // Reloads through refreshContentList, so the pause check and the switch to LIST mode on an
        // empty queue also apply to player events.
        refreshContentList();
    }

    public void updateQueueListPlayStatus() {
        // The adapter exists only after the first refresh, so events arriving earlier are dropped.
        if(null!=mQueueListAdapter){
            mQueueListAdapter.updateQueueListPlayStatus();
        }
    }

    //Item click listener
    private class LocalItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view,
                int position, long id) {
            SoundEffect.start(SoundEffect.CLICK);

            LogUtil.d("position="+position);

            // Taps while paused only play the click sound and change nothing.
            if (isPaused()) {
                LogUtil.d("Paused");
                return;
            }
            //Get item
            LogUtil.d("Queue selected posision=" + position);

            // -1 matches no case below, so a position without an item is ignored.
            int viewType = -1;
            DlnaQueueListItem queueListItem = (DlnaQueueListItem) mContentListView.getItemAtPosition(position);
            if (queueListItem != null) {
                viewType = queueListItem.getItemType();
            }
            switch(viewType) {
            case DlnaQueueListItem.ItemType.TYPE_CONTENT:
                // Content rows toggle by queue id, not by list position.
                int playId = queueListItem.getId();
                mQueueListAdapter.setCheckToggle(playId);
                break ;
            case DlnaQueueListItem.ItemType.TYPE_SELECT_ALL:
                // The select-all row checks every id if any is unchecked, and clears all of them
                // if all are checked.
                mQueueListAdapter.setAllCheckToggle();
                break ;
            }
        }
    }

    private void startQueueDelete(List<Integer> deleteIdList) {
        // Detaches and cancels any earlier task first, so only the newest delete reports back to
        // this view.
        cancelQueueDelete();
        // The checked list is passed as the adapter holds it, with the isLocalMusic flag choosing
        // which queue deleteQueue acts on.
        mQueueDeleteTask = new DlnaQueueDeleteTask(getContentPlayerControl(), deleteIdList, isLocalMusic());
        mQueueDeleteTask.setListener(new DlnaQueueDeleteTask.OnListener() {

            @Override
            public void onPreExecute() {
                showProgressDialog();
            }

            @Override
            public void onPostExecute() {
                // The dialog is dismissed even when paused, so it doesn't outlive the task.
                dismissProgressDialog();
                if (isPaused()) {
                    return ;
                }
                // The remaining count comes straight from the player control; a null control or
                // null id list counts as empty.
                int queuecount = 0;
                ContentPlayerControl controller = getContentPlayerControl();
                if (controller != null) {
                    List<Integer> queueIdList = controller.getQueueIdList(isLocalMusic());
                    if (queueIdList != null) {
                        queuecount = queueIdList.size();
                    }
                }
                // With items left it goes back to the previous view; with none left it shows LIST
                // mode, as refreshContentList does.
                if (queuecount != 0) {
                    showPreviousView();
                } else {
                    showNextView(QueueScreenMode.LIST, true, true);
                }
            }
        });

        // The thread pool executor lets the delete run alongside other AsyncTasks instead of
        // waiting in the default serial queue.
        mQueueDeleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void cancelQueueDelete() {
        if (mQueueDeleteTask != null) {
            // The listener is detached before cancel(true) so that whichever completion callback
            // the task still delivers finds no listener.
            mQueueDeleteTask.setListener(null);
            mQueueDeleteTask.cancel(true);
            mQueueDeleteTask = null;
        }
    }

    /**
     * Runs one deleteQueue call on a worker thread and reports its start and end to an optional
     * listener on the UI thread.
     */
    private static class DlnaQueueDeleteTask extends AsyncTask<Void, Void, Void> {

        public interface OnListener {
            public void onPreExecute();
            public void onPostExecute();
        }

        private ContentPlayerControl mContentPayerControl;
        private final List<Integer> mDeleteIds;
        private final boolean mIsLocal;

        private OnListener mListener = null;

        public DlnaQueueDeleteTask(ContentPlayerControl contentPlayerControl, List<Integer> deleteIds, boolean isLocal) {
            super();

            mDeleteIds = deleteIds;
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
            // A blocking call on the worker thread; the id list is read here, not when the task
            // was created.
            mContentPayerControl.deleteQueue(mIsLocal, mDeleteIds);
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
            // A task cancelled by cancelQueueDelete has no listener left, so it no longer touches
            // the view.
            super.onCancelled(result);
            if (mListener != null) {
                mListener.onPostExecute();
            }
        }
    }
}
