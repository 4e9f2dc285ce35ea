/*
 * Keeps the last picture mode and the picture-mode listener list for a manager bound to a looper,
 * and declares monitoring plus a get, a request and an integer setter for the mode. Adding and
 * removing listeners both lock the list object.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.PictureMode;
import com.zendanor.remoteapp.widget.WeakList;

/**
 * Shared part of the PictureMode managers (native and demo).
 */
public abstract class AbsPictureModeManagerImpl extends AbsManagerImpl {

    /**
     * Left null by this class; only subclasses store a mode in it.
     */
    protected PictureMode mCurrentStatus;

    final WeakList<PictureModeListener> mPictureModeListeners = new WeakList<PictureModeListener>();

    AbsPictureModeManagerImpl(Looper looper) {
        super(looper);
    }

    void addListener(PictureModeListener listener) {
        synchronized (mPictureModeListeners) {
            if (!mPictureModeListeners.contains(listener)) {
                mPictureModeListeners.add(listener);
            }
        }
    }

    void removeListener(PictureModeListener listener) {
        synchronized (mPictureModeListeners) {
            mPictureModeListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract PictureMode getPictureMode(boolean force);

    public abstract void requestPictureMode(boolean force);

    public abstract void setPictureMode(int mode);
}
