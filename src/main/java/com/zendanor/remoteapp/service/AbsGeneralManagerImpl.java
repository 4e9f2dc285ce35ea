package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.widget.WeakList;

/**
 * Shared part of the General managers (native and demo).
 */
public abstract class AbsGeneralManagerImpl extends AbsManagerImpl {


    final WeakList<GeneralListener> mGeneralListeners = new WeakList<GeneralListener>();

    AbsGeneralManagerImpl(Looper looper) {
        super(looper);
    }

    void addListener(GeneralListener listener) {
        synchronized (mGeneralListeners) {
            if (!mGeneralListeners.contains(listener)) {
                mGeneralListeners.add(listener);
            }
        }
    }

    void removeListener(GeneralListener listener) {
        synchronized (mGeneralListeners) {
            mGeneralListeners.remove(listener);
        }
    }

    abstract void updateVolumeLimitUserChanged(String[] limit);

    abstract void updateVariableOutLimitUserChanged(int status);

    abstract void updateAudioOutUserChanged(int status);

    abstract void updateAutoStadbyUserChanged(int dmr, int autoStandby);

    abstract void updateDimmerUserChanged(int dimmer);

    abstract void updateSlidewshowIntevalUserChanged(int slideshowInterval);
}
