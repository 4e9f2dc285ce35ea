/*
 * Keeps the last video-select status and its listener list for a manager bound to a looper, and
 * declares monitoring plus get, request and set calls. The setter takes a video mode and a format
 * resolution string. Adding and removing listeners both lock the list object.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.VideoSelectStatus;
import com.zendanor.remoteapp.widget.WeakList;

/**
 * Shared part of the VideoSelect managers (native and demo).
 */
public abstract class AbsVideoSelectManagerImpl extends AbsManagerImpl {

    /**
     * Null until a subclass stores a status; this class never writes it.
     */
    protected VideoSelectStatus mCurrentStatus;

    final WeakList<VideoSelectListener> mVideoSelectListeners = new WeakList<VideoSelectListener>();

    AbsVideoSelectManagerImpl(Looper looper) {
        super(looper);
    }

    void addListener(VideoSelectListener listener) {
        synchronized (mVideoSelectListeners) {
            if (!mVideoSelectListeners.contains(listener)) {
                mVideoSelectListeners.add(listener);
            }
        }
    }

    void removeListener(VideoSelectListener listener) {
        synchronized (mVideoSelectListeners) {
            mVideoSelectListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract VideoSelectStatus getVideoSelect(boolean requestIfNull);

    public abstract void requestVideoSelect(boolean withApi);

    public abstract void setVideoSelect(int videoMode, String formatResolution);
}
