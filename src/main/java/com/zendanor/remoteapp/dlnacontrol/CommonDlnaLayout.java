/*
 * Provides an abstract base for DLNA browse screens hosted in a DlnaViewFrame, with shared
 * handling for adding content to the playback queue. Each startAddToQueue overload cancels any
 * running DlnaQueueAddTask and starts a new one on the thread pool. Its listener shows progress,
 * then on completion updates the queue through DlnaStatusHolder and raises an alert for FAILED or
 * NOT_ALL results. onPaused cancels the task and closes the what-to-do dialog, and the paused flag
 * makes a late result skip its follow-up until refresh clears it. Detaching closes the queue alert
 * and drops the frame reference, except while the control reports an orientation change.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.dlnacontrol.queue.DlnaQueueAddTask;
import com.zendanor.remoteapp.dlnacontrol.queue.DlnaQueueWhatToDoDialog;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.DialogManager;

import java.util.List;

public abstract class CommonDlnaLayout extends CommonRelativeLayout implements DlnaTabListener {

    /**
     * Snapshot produced by getCurrentState and handed back to restoreState; the screen mode is its
     * only shown member.
     */
    public interface State {
        ControlMediaServer.ScreenMode getScreenMode();
    }

    /**
     * Set by setDlnaViewFrame and cleared on a real detach, so getDlnaViewFrame can return null
     * afterwards.
     */
    private DlnaViewFrame mParentViewFrame;

    /**
     * Holds at most one running add task, because every startAddToQueue overload cancels the
     * previous task before assigning a new one.
     */
    private DlnaQueueAddTask mQueueAddTask = null;

    private DialogManager mQueueAlert = null;

    /**
     * True from onPaused until the next refresh; the add-task listener reads it to drop results
     * that arrive while paused.
     */
    private boolean mIsPaused = false;

    /**
     * Non-null while the what-to-do dialog is open; showWhatToDoDialog uses it to refuse a second
     * dialog, and both the dismiss listener and onPaused reset it.
     */
    private DlnaQueueWhatToDoDialog mWhatToDoDialog = null;

    public CommonDlnaLayout(Context context) {
        super(context);
    }

    public CommonDlnaLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CommonDlnaLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDlnaViewFrame(DlnaViewFrame dlnaViewFrame) {
        mParentViewFrame = dlnaViewFrame;
    }

    protected DlnaViewFrame getDlnaViewFrame() {
        return mParentViewFrame;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // A null control skips the orientation check, so teardown always runs in that case.
        ControlMediaServer controlMediaServer = DlnaStatusHolder.getDlnaControl();
        if (controlMediaServer != null) {
            // During rotation the view is detached and reattached, so returning here keeps the
            // open alert and the frame reference for the new attachment.
            if (controlMediaServer.isOrientationChanging()) {
                //Dont destroy for orientation changing
                return;
            }
        }

        dismissQueueAlert();
        mParentViewFrame = null;
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManager) {
        super.refresh(dlnaManager);
        // Clearing the flag lets later add results update the queue and show alerts again.
        mIsPaused = false;
    }

    @Override
    public void onPaused() {
        super.onPaused();
        mIsPaused = true;
        // Cancelling here stops queue work from continuing in the background while the screen is
        // not visible.
        cancelAddtoQueue();

        if (mWhatToDoDialog != null) {
            mWhatToDoDialog.dismiss();
            mWhatToDoDialog = null;
        }
    }

    public abstract void restoreState(State state);

    public abstract State getCurrentState();

    public abstract boolean onTitlebarLeft();

    public abstract boolean onTitlebarRight();

    /**
     * Default hooks with no effect; subclasses override the ones their screen supports.
     */
    public void refreshList() {
    }

    public boolean returnPrevious() {
        return false;
    }

    public boolean returnTop() {
        return false;
    }

    @Override
    public boolean onTapTabButton(int tab) {
        return false;
    }

    public boolean isStopGetContentForAddedQueue() {
        return false;
    }

    protected boolean isPaused() {
        return mIsPaused;
    }

    protected boolean isLocalMusic() {
        return DlnaStatusHolder.isLocalMusic();
    }

    protected String getRootObjectId() {
        return DlnaStatusHolder.getRootObjectId();
    }

    /* ========================================================== */
    /* Drag & Drop                                                */
    /* ========================================================== */

    protected boolean isEnableDragDrop() {
        return SettingControl.isEnableQueueDragDrop(getContext());
    }

    /**
     * The drop side can read the item from the "addqueue_extra_contentinfo" extra, and the dragged
     * view itself is passed as the local state.
     */
    protected void startDragDropToQueue(View view, ContentInfo contentInfo) {
        Intent intent = new Intent();
        intent.putExtra("addqueue_extra_contentinfo", contentInfo);
        ClipData clipData = ClipData.newIntent("addqueue_intent", intent);
        view.startDrag(clipData, new View.DragShadowBuilder(view), view, 0);
    }

    /**
     * Uses the same clip label as the ContentInfo variant, so a drop target can tell the two apart
     * only by which extra is present.
     */
    protected void startDragDropToQueue(View view, int playlistId) {
        Intent intent = new Intent();
        intent.putExtra("addqueue_extra_playlist_id", playlistId);
        ClipData clipData = ClipData.newIntent("addqueue_intent", intent);
        view.startDrag(clipData, new View.DragShadowBuilder(view), view, 0);
    }

    @Override
    protected void showProgress() {
        showProgress(getContext());
    }

    /* ========================================================== */
    /* ADD queue                                                  */
    /* ========================================================== */
    
    /**
     * Start Add to queue.
     * @param queueMode Add target category
     */
    protected void startAddToQueue(DlnaManagerCommon dlnaManager, ContentInfo contentInfo, boolean shuffle,
            ContentPlayerQueueManager.QueueMode queueMode) {
        // Cancelling first guarantees that only the newest request can deliver a result to the
        // listener.
        cancelAddtoQueue();
        mQueueAddTask = new DlnaQueueAddTask(getContext(), dlnaManager, contentInfo, shuffle, queueMode);
        mQueueAddTask.setListener(new DlnaQueueAddTaskListener());
        mQueueAddTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Same flow as above, but the task is given a track number instead of a queue mode.
     */
    protected void startAddToQueue(DlnaManagerCommon dlnaManager, ContentInfo contentInfo, boolean shuffle, int trackNumber) {
        cancelAddtoQueue();
        mQueueAddTask = new DlnaQueueAddTask(getContext(), dlnaManager, contentInfo, shuffle, trackNumber);
        mQueueAddTask.setListener(new DlnaQueueAddTaskListener());
        mQueueAddTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Start Add to queue.
     * @param queueMode Add target category
     */
    protected void startAddToQueue(DlnaManagerCommon dlnaManager, List<ContentInfo> contentInfos, boolean shuffle,
            ContentPlayerQueueManager.QueueMode queueMode) {
        cancelAddtoQueue();
        mQueueAddTask = new DlnaQueueAddTask(getContext(), dlnaManager, contentInfos, shuffle, queueMode);
        mQueueAddTask.setListener(new DlnaQueueAddTaskListener());
        mQueueAddTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * List variant taking a track number; it follows the same cancel-then-start order as the other
     * overloads.
     */
    protected void startAddToQueue(DlnaManagerCommon dlnaManager, List<ContentInfo> contentInfos, boolean shuffle, int trackNumber) {
        cancelAddtoQueue();
        mQueueAddTask = new DlnaQueueAddTask(getContext(), dlnaManager, contentInfos, shuffle, trackNumber);
        mQueueAddTask.setListener(new DlnaQueueAddTaskListener());
        mQueueAddTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public boolean isEnableNowPlaying() {
        return true;
    }

    private class DlnaQueueAddTaskListener implements DlnaQueueAddTask.OnListener {
        @Override
        public void onPreExecute() {
            showProgress();
        }

        @Override
        public void onPostExecute(DlnaQueueAddTask.AddResult result) {
            // Progress is dismissed before the paused check, so the indicator never stays on
            // screen after a paused result.
            dismissProgress(false);
            if (isPaused()) {
                return;
            }

            // Queue state is refreshed even when the result is null, because items may already
            // have been added.
            DlnaStatusHolder.updateQueue();
            if (DlnaStatusHolder.isStopGetContentForAddedQueue()) {
                LogUtil.d("Refresh current content");
                DlnaStatusHolder.refreshCurrentContentList();
            }


            // A null result skips the alert but not the queue update above.
            if (result == null) {
                return;
            }
            
            DialogManager.Alert alert = null;
            // FAILED maps to the cannot-add alert and NOT_ALL maps to the queue-full alert; every
            // other value shows nothing.
            switch (result) {
                case FAILED:
                    alert = DialogManager.Alert.ALERT_QUEUE_CANNOT_ADD;
                    break;
                case NOT_ALL:
                    alert = DialogManager.Alert.ALERT_QUEUE_FULL;
                    break;
                default:
                    // no alert
                    break;
            }

            if (alert != null) {
                showQueueAlert(alert);
            }
        }
    }

    protected void cancelAddtoQueue() {
        if (mQueueAddTask == null) {
            return;
        }
        // cancel(true) may interrupt the worker, and clearing the field lets the next start
        // proceed without another cancel.
        mQueueAddTask.cancel(true);
        mQueueAddTask = null;
    }

    protected void showQueueAlert(DialogManager.Alert alert) {
        // Closing the previous alert first keeps at most one queue alert open.
        dismissQueueAlert();

        mQueueAlert = new DialogManager(getContext());
        mQueueAlert.createAlertDialog(alert, null);
        mQueueAlert.show();
    }

    protected void dismissQueueAlert() {
        if (mQueueAlert == null) {
            return;
        }
        mQueueAlert.dismissDialog();
        mQueueAlert = null;
    }


    /* ========================================================== */
    /* WHATTODO Dialog on Add to Queue                            */
    /* ========================================================== */

    public interface CallbackWhatToDoDialog {
        public void callback(ContentPlayerQueueManager.QueueMode queueMode);
    }
    
    /**
     * The dialog title is addToCategory or, when that is null, the string resource actionId;
     * contentCount reaches the dialog only as contentCount > 0, and a null callback makes choices
     * do nothing.
     */
    protected void showWhatToDoDialog(String addToCategory, int contentCount, int actionId, final CallbackWhatToDoDialog callback) {
        if (mWhatToDoDialog != null) {
            return; // Dialog is already showing.
        }

        Context context = getContext();
        String category = addToCategory;
        if (category == null) {
            category = context.getResources().getString(actionId);
        }
        mWhatToDoDialog = new DlnaQueueWhatToDoDialog(context, category, contentCount > 0);
        mWhatToDoDialog.setListner(new DlnaQueueWhatToDoDialog.OnListener() {
            @Override
            public void onClick(ContentPlayerQueueManager.QueueMode queueMode) {
                if (callback != null) {
                    callback.callback(queueMode);
                }
            }
        });
        mWhatToDoDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Clearing the reference on any dismissal allows the next showWhatToDoDialog call
                // to open a fresh dialog.
                mWhatToDoDialog = null;
            }
        });
        mWhatToDoDialog.show();
    }

}
