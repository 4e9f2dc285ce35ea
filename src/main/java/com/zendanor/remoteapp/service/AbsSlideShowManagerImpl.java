/*
 * Keeps the last slide-show status and the slide-show listener list for a manager bound to a
 * looper, and declares monitoring plus get, request and set calls. The get and request calls take
 * a list of parameter names and an online flag. Adding and removing listeners both lock the list
 * object.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SlideShowStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Shared part of the SlideShow managers (native and demo).
 */
public abstract class AbsSlideShowManagerImpl extends AbsManagerImpl {

    protected SlideShowStatus mCurrentStatus;

    final WeakList<SlideShowListener> mSlideShowListeners = new WeakList<SlideShowListener>();

    AbsSlideShowManagerImpl(Looper looper) {
        super(looper);
    }

    void addListener(SlideShowListener listener) {
        synchronized (mSlideShowListeners) {
            if (!mSlideShowListeners.contains(listener)) {
                mSlideShowListeners.add(listener);
            }
        }
    }

    void removeListener(SlideShowListener listener) {
        synchronized (mSlideShowListeners) {
            mSlideShowListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract SlideShowStatus getSlideShow(List<String> names, boolean online);

    public abstract void requestSlideShow(List<String> names, boolean onlineStatus);

    public abstract void setSlideShow(ParamStatus paramStatus);
}
