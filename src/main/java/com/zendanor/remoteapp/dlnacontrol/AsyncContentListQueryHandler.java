package com.zendanor.remoteapp.dlnacontrol;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;

/**
 * Runs content list queries off the main thread. The cookie of startQuery is the Handler that
 * receives RESULT_QUERY_COMPLETE with the cursor as the message object.
 */
public class AsyncContentListQueryHandler extends AsyncQueryHandler {
    public static final int TOKEN_QUERY = 1;
    public static final int RESULT_QUERY_COMPLETE = 1;

    public AsyncContentListQueryHandler(ContentResolver cr) {
        super(cr);
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (cookie instanceof Handler) {
            Handler handler = (Handler) cookie;
            handler.sendMessage(handler.obtainMessage(RESULT_QUERY_COMPLETE, cursor));
        }
    }
}
