/*
 * Lists one container on a background thread. The constructor builds a player control whose list
 * callback releases a one-shot latch. doInBackground starts the listing, waits on that latch, then
 * reads the rows stored under the container's object id from ServerContentProvider and turns each
 * into a ContentInfo tagged with the server UDN. The control is released by unInit in either
 * onPostExecute or onCancelled. Because the latch cannot be reset, each task instance runs once,
 * as AsyncTask requires anyway.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.database.Cursor;
import android.os.AsyncTask;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.dlnacontrol.DlnaServerContentProviderHelper;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.ServerContentProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Fetches the children of one container of the given server into the content provider and
 * returns them. The listener's onPostExecute is called whether or not the fetch succeeded.
 */
public class DlnaQueueGetContentInfoTask extends AsyncTask<Void, Void, List<ContentInfo>> {

    /**
     * Longest wait for the server's final list notice.
     */
    private static final long LIST_TIMEOUT_SECONDS = 30;

    public interface OnListener {
        void onPreExecute();
        void onPostExecute(List<ContentInfo> list);
    }

    private Context mContext;
    private ContentInfo mParent;
    private String mUdn;
    private OnListener mListener;
    private ContentPlayerControl mControl;
    /**
     * Count of one: the first final list notice opens it, and later notices have no effect.
     */
    private final CountDownLatch mLatch = new CountDownLatch(1);

    public DlnaQueueGetContentInfoTask(Context context, DlnaManagerCommon manager, ContentInfo parent, String udn) {
        mContext = context;
        mParent = parent;
        mUdn = udn;
        mControl = manager.createContentPlayerControl(new ContentPlayerListener() {
            @Override
            public void onListChanged(boolean isTmp) {
                // false is the final notice of a fetch
                if (!isTmp) {
                    mLatch.countDown();
                }
            }
        });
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
    protected List<ContentInfo> doInBackground(Void... params) {
        List<ContentInfo> list = new ArrayList<ContentInfo>();
        // startGetContentList is given only the object id and a "*" argument, so the server is
        // chosen here first.
        mControl.setServer(mUdn);
        mControl.startGetContentList(mParent.getObjectId(), "*");
        try {
            // On timeout the code only logs and then reads whatever rows the provider already
            // holds, so the result can be partial or empty.
            if (!mLatch.await(LIST_TIMEOUT_SECONDS, TimeUnit.SECONDS)) {
                LogUtil.w("content list of " + mParent.getObjectId() + " timed out");
            }
        } catch (InterruptedException e) {
            // An interrupted wait returns the empty list without querying the provider.
            return list;
        }
        String[] args = { mParent.getObjectId() };
        Cursor cursor = mContext.getContentResolver().query(ServerContentProvider.CONTENT_URI,
                new String[] { "_id" }, "root_object_id=?", args, "_id");
        if (cursor != null) {
            try {
                // Rows are read in _id order. Cancelling stops the loop early, and AsyncTask then
                // calls onCancelled instead of onPostExecute.
                while (cursor.moveToNext() && !isCancelled()) {
                    ContentInfo info = DlnaServerContentProviderHelper.getContentInfoByCursorId(mContext,
                            ServerContentProvider.CONTENT_URI, cursor);
                    // the queue and playlists store each item with its server
                    info.setServerUdn(mUdn);
                    list.add(info);
                }
            } finally {
                cursor.close();
            }
        }
        return list;
    }

    @Override
    protected void onPostExecute(List<ContentInfo> list) {
        mControl.unInit();
        if (mListener != null) {
            mListener.onPostExecute(list);
        }
    }

    @Override
    protected void onCancelled(List<ContentInfo> list) {
        // On cancellation only the control is released; the listener gets no call.
        mControl.unInit();
    }
}
