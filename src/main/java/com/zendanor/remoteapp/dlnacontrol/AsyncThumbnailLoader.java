package com.zendanor.remoteapp.dlnacontrol;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.zendanor.remoteapp.views.HttpClient;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * This class is for loading thumbnails of {@link android.widget.ListView} items
 * asynchronously.
 * <p>
 * Multiple async loading requests received from list items are queued, and
 * processed in the queued order. The number of maximum concurrent requests is
 * set to 1.
 * </p>
 * <p>
 * This class provides callback mechanism to persist the received thumbnails
 * ({@link OnPersistThumbnailHandler}).
 * </p>
 */
public class AsyncThumbnailLoader {

    /**
     * At most one download from this loader runs at a time. startPendingTask() compares
     * mRunningTasks against this, so raising it allows parallel downloads on
     * AsyncTask.THREAD_POOL_EXECUTOR.
     */
    private static final int MAX_CONNECTION_SIZE = 1;

    /**
     * The handler order queue
     */
    private final LinkedList<AsyncThumbnailSetterWrapper> mTaskQueue = new LinkedList<AsyncThumbnailSetterWrapper>();

    /**
     * Currently running download tasks
     */
    private final List<DownloadTask> mRunningTasks = new ArrayList<DownloadTask>();

    /**
     * It is up to users of this class as to how they persist the downloaded
     * thumbnails.
     */
    private OnPersistThumbnailHandler mPersistHandler;

    private float mThumbnailWidth;

    private float mThumbnailHeight;

    private Bitmap.CompressFormat mFormat = Bitmap.CompressFormat.JPEG;

    /**
     * Used only to re-encode the downloaded bitmap for the persist handler; the bitmap that is
     * displayed is not affected. Bitmap.compress() takes 0 to 100.
     */
    private int mQuality = 100;

    /**
     * This interface is responsible for the notification of when the async
     * thumbnail downloading task is completed. This might be used to
     * subsequently persist the downloaded thumbnail to the storage like
     * sqlite db.
     */
    public interface OnPersistThumbnailHandler {
        /**
         * Shall be called when the async thumbnail downloading completes
         * successfully.
         *
         * @param objectId
         *            the object ID value as original input for async
         *            downloading. This might be used as reference like to which
         *            item this downloaded thumbnail corresponds
         * @param bytes
         *            downloaded thumbnail image byte data
         */
        void persistThumbnail(String objectId, byte[] bytes);
    }

    /**
     * This interface provides all information that this class needs to download
     * thumbnail and to set the downloaded thumbnails to appropriate
     * {@link android.widget.ListView} items.
     */
    public interface AsyncThumbnailSetter {

        /**
         * Returns this list item's unique identifier that is used to identify
         * the list item. This itself has nothing to do with Android list view
         * item recycle mechanism
         *
         * @return the list item unique identifier
         */
        String getObjectId();

        /**
         * Returns the artwork URI, from which the thumbnail image is downloaded
         *
         * @return the artwork URI
         */
        String getArtworkUri();

        /**
         * Checks if the artwork exists or not
         *
         * @return true if there is artwork. false otherwise
         */
        boolean hasArtwork();

        /**
         * Replaces the old thumbnail image in the view with the new
         * thumbnail image as input.
         *
         * @param newThumbnail
         *            the new thumbnail image to replace
         */
        void updateThumbnail(Bitmap newThumbnail);
    }

    /**
     * This class wraps {@link AsyncThumbnailSetter} instance so that it is able
     * to provide expanded functionalities
     */
    private static final class AsyncThumbnailSetterWrapper implements
            AsyncThumbnailSetter {

        private AsyncThumbnailSetter mHolder;

        /**
         * This caches the {@link AsyncThumbnailSetterWrapper#getObjectId()} at
         * the timing of creating this setter wrapper. this is used to keep the
         * object ID for the duration of this instance available. That means
         * this is used not to be replaced in Android ListView item recycling
         */
        private String mCacheObjectId;

        /**
         * This instantiates a new setter wrapper object with the given instance
         *
         * @param holder
         *            the holder object for list item recyclable views
         */
        public AsyncThumbnailSetterWrapper(AsyncThumbnailSetter holder) {
            this.mHolder = holder;
            // The ID is read once here, so the holder's getObjectId() must not return null at this
            // point. isSetterChanged() and equals() call equals() on this cached value.
            this.mCacheObjectId = holder.getObjectId();
        }

        /**
         * Checks if this thumbnail setter object's state is still
         * valid/meaningful, meaning:
         * <ul>
         * <li>this recycled list item still has the same object ID</li>
         * <li>this recycled list item still does NOT have artwork</li>
         * </ul>
         *
         * @return true if the list item for this thumbnail setter object has
         *         changed. There is nothing to do to this item, consider
         *         canceling the queued task
         */
        public boolean isSetterChanged() {
            // True either when the recycled view now shows another object ID or when it already
            // has artwork. In both cases no download result should be applied.
            return !mCacheObjectId.equals(mHolder.getObjectId())
                    || mHolder.hasArtwork();
        }

        /**
         * Returns the list item's unique object ID cached when this wrapper
         * was created.
         *
         * @return the cached object ID of the list item
         */
        public String getCachedObjectId() {
            return mCacheObjectId;
        }

        @Override
        public String getObjectId() {
            return mHolder.getObjectId();
        }

        @Override
        public String getArtworkUri() {
            return mHolder.getArtworkUri();
        }

        @Override
        public boolean hasArtwork() {
            return mHolder.hasArtwork();
        }

        @Override
        public void updateThumbnail(Bitmap newThumbnail) {
            mHolder.updateThumbnail(newThumbnail);
        }

        @Override
        public boolean equals(Object o) {
            // Equality uses only the cached object ID. LinkedList.contains() and remove() in
            // getAsync() therefore treat two requests for the same item as duplicates, even when
            // they come from different view holders.
            return o instanceof AsyncThumbnailSetterWrapper
                    && this.getCachedObjectId().equals(
                            ((AsyncThumbnailSetterWrapper) o)
                                    .getCachedObjectId());
        }
    }

    /**
     * This class is responsible for downloading thumbnail asynchronously and
     * setting thumbnail to UI list view item.
     *
     * @see android.os.AsyncTask
     */
    private class DownloadTask extends AsyncTask<String, Void, Bitmap> {

        private AsyncThumbnailSetterWrapper mHolder;

        /**
         * Instantiates a new DownloadTask.
         *
         * @param holder
         *            holder for list item view
         */
        public DownloadTask(AsyncThumbnailSetterWrapper holder) {
            this.mHolder = holder;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            // Checked again on the worker thread because the view may be recycled between
            // dequeuing and running.
            if (mHolder.isSetterChanged()) {
                // there is nothing to do to this item, ignore all preceding
                // actions
                return null;
            }

            // if the url is null, cancel this download task
            String rawUrl = urls[0];
            if (rawUrl == null || rawUrl.equalsIgnoreCase("")) {
                return null;
            }

            Bitmap bitmap = HttpClient.getThumbnailImage(urls[0], mThumbnailWidth, mThumbnailHeight);
            // The persist handler runs here on the worker thread, before onPostExecute() checks
            // whether the view changed. A downloaded thumbnail is stored under the cached ID even
            // when it is never shown.
            if (bitmap != null && mPersistHandler != null) {
                ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
                // If compress() fails, nothing is persisted, but the bitmap is still returned and
                // can still be shown.
                if (bitmap.compress(mFormat, mQuality, byteStream)) {
                    // use the cached object ID, NOT the holder's which might
                    // be the other
                    mPersistHandler.persistThumbnail(
                            mHolder.getCachedObjectId(),
                            byteStream.toByteArray());
                }
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
            // onPostExecute() runs on the main thread. Removal and restart also happen for null
            // results, so a failed or skipped download does not stall the queue.
            if (result != null && !mHolder.isSetterChanged()) {
                // update thumbnail only when the holder is still not changed
                mHolder.updateThumbnail(result);
            }

            // clean this task and hand over the next task if there are
            // remaining queued tasks
            removeTask(this);
            // Must follow removeTask(). With MAX_CONNECTION_SIZE of 1, the finished task would
            // otherwise still fill the only slot and nothing would start.
            startPendingTask();
        }
    }

    /**
     * Both adapters pass sizes from Resources.getDimension(), i.e. pixels. If persistHandler is
     * null, nothing is compressed or persisted.
     */
    public AsyncThumbnailLoader(float thumbnailWidth, float thumbnailHeight, OnPersistThumbnailHandler persistHandler) {
        super();
        mThumbnailWidth = thumbnailWidth;
        mThumbnailHeight = thumbnailHeight;
        mPersistHandler = persistHandler;
    }

    /**
     * Set compression format and quality for this loader
     * @param format new compress format
     * @param quality new compress quality
     */
    public void setCompressFormat(Bitmap.CompressFormat format, int quality) {
        this.mFormat = format;
        this.mQuality = quality;
    }

    /**
     * This retrieves, in async way, the thumbnail image from the artwork URI.
     * Users shall provide appropriate implementation of
     * {@link AsyncThumbnailSetter} for this operation. Also they shall consider
     * persisting the downloaded thumbnail by implementing
     * {@link OnPersistThumbnailHandler}
     *
     * @param thumbnailSetter
     *            the thumbnail setter, responsible for managing the expressly
     *            specified list item
     */
    public void getAsync(AsyncThumbnailSetter thumbnailSetter) {
        // check if the same setter is contained in this queue, the new one wins
        AsyncThumbnailSetterWrapper newSetter = new AsyncThumbnailSetterWrapper(
                thumbnailSetter);
        // The new request replaces an older one for the same cached object ID and moves to the
        // tail. Example: queue [A, B, C] plus a new A gives [B, C, A].
        if (mTaskQueue.contains(newSetter)) {
            mTaskQueue.remove(newSetter);
        }
        mTaskQueue.add(newSetter);

        // start this task
        startPendingTask();
    }

    /**
     * Cancel all retrieving thumbnail task
     */
    public void cancelAll() {
        // Cancelled tasks get onCancelled() instead of onPostExecute(), so they never call
        // removeTask(); the running list is cleared here instead. cancel(true) also interrupts a
        // download in progress.
        mTaskQueue.clear();
        for (DownloadTask task : mRunningTasks) {
            if (!task.isCancelled()) {
                task.cancel(true);
            }
        }
        mRunningTasks.clear();
    }

    /**
     * Starts this thumbnail download task. If there are other/older tasks in
     * this tasks queue, then tries to start new task at head
     */
    private void startPendingTask() {
        // Neither list is synchronized. onPostExecute() runs this loop on the main thread, so
        // getAsync() and cancelAll() are expected to be called there as well.
        while (mRunningTasks.size() < MAX_CONNECTION_SIZE
                && !mTaskQueue.isEmpty()) {
            // Stale entries are dropped without taking a slot, and the loop moves on to the next
            // queued request.
            AsyncThumbnailSetterWrapper holder = mTaskQueue.remove();

            // check the holder's status. if it is outdated, in other words
            // there are nothing to do for the target View holder, just ignore
            // the task. otherwise, new query will be submitted/replaced.
            // this might happen for the case with list view item recycling
            // mechanism provided by android system
            if (holder.isSetterChanged()) {
                // this needs to be checked again in doInBackground() method as
                // well because this actual operation isn't sync but async.
                continue;
            }

            // items that already have artwork need no download
            if (holder.hasArtwork()) {
                continue;
            }

            DownloadTask task = new DownloadTask(holder);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
            			holder.getArtworkUri());
            // When this runs on the main thread, onPostExecute() is posted behind it and cannot
            // remove the task before it is added here.
            mRunningTasks.add(task);
        }
    }

    /**
     * Cleans the given download task. When this call completes, a next task is
     * expected to be started by
     * {@link AsyncThumbnailLoader#startPendingTask()}
     *
     * @param task
     *            the task to be removed from task queue
     */
    private void removeTask(DownloadTask task) {
        mRunningTasks.remove(task);
    }
}
