/*
 * Checks on a background thread whether a manual URL answers HTTP 200, following redirects, and
 * reports back to its ManualViewer. The worker stores the status code and final URL in the viewer
 * through setStatusCode and setWebUri. It then posts onPostExecute to the main looper, which calls
 * onWebReachabilityChecked. Because of that order, the viewer's callback can read both stored
 * values.
 */
package com.zendanor.remoteapp.manualviewer;

import android.os.Handler;
import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

class WebReachabilityCheck {
    private final ManualViewer mViewer;
    private final String mUri;

    public WebReachabilityCheck(ManualViewer viewer, String uri) {
        mViewer = viewer;
        mUri = uri;
    }

    public void execute() {
        // Each call creates a new single-thread executor. Calling shutdown right after submit lets
        // the queued task finish and then ends the thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.submit(new Runnable() {
            @Override
            public void run() {
                String result = doInBackground();
                // Posting to the main looper runs the viewer's callback on the UI thread, where it
                // may start activities and show dialogs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute(result);
                    }
                });
            }
        });
        executor.shutdown();
    }

    protected String doInBackground() {
        LogUtil.IN();
        boolean redirect;
        String uri = mUri;
        int statusCode = HttpURLConnection.HTTP_NOT_FOUND;
        // Holds every URL requested so far, so a redirect loop stops instead of repeating forever.
        Set<String> visited = new HashSet<>();
        visited.add(uri);

        try {
            do {
                URL url = new URL(uri);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                // The timeouts, 1 s to connect and 3 s to read, keep a slow server from stalling
                // the lookup; a timeout surfaces as an IOException.
                urlConnection.setConnectTimeout(1000);
                urlConnection.setReadTimeout(3000);
                try {
                    statusCode = urlConnection.getResponseCode();
                } catch (IOException e) {
                    // Disconnects before rethrowing so the failed connection is released; the
                    // outer catch then handles the failure.
                    urlConnection.disconnect();
                    throw e;
                }

                if (statusCode != HttpURLConnection.HTTP_OK) {
                    if ((statusCode == HttpURLConnection.HTTP_MOVED_TEMP
                            || statusCode == HttpURLConnection.HTTP_MOVED_PERM
                            || statusCode == HttpURLConnection.HTTP_SEE_OTHER)) {
                        // A Location already visited ends the chain with the redirect status. A
                        // missing or relative Location
                        // header makes new URL throw MalformedURLException, which ends the check
                        // as a failure.
                        uri = urlConnection.getHeaderField("Location");
                        redirect = visited.add(uri);

                    } else {
                        redirect = false;
                    }
                } else {
                    redirect = false;
                }
                // When the loop ends, statusCode and uri belong to the last request. Example: a
                // 301 to a page that returns 200 leaves 200 and the redirect target.
                urlConnection.disconnect();
            } while (redirect);

            // The status is stored only when no IOException occurred. On failure the viewer keeps
            // its earlier status code and receives a null URL.
            mViewer.setStatusCode(statusCode);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtil.e("ReachabilityCheck" + e);
            mViewer.setWebUri(null);
            return null;
        }

        // Stores the last URL requested even when the status is not 200; the viewer opens it only
        // after a 200.
        mViewer.setWebUri(uri);
        LogUtil.d("uri");
        return null;
    }

    protected void onPostExecute(String result) {
        mViewer.onWebReachabilityChecked();
    }
}
