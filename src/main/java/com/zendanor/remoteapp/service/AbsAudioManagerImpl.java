/*
 * Base of the Audio manager implementations. It keeps the last AudioStatus and a list of
 * AudioListener objects, and leaves state monitoring and the two status queries to subclasses. A
 * listener is added only if it is absent, and both add and remove lock on the list itself, so code
 * that walks the list under that same lock sees it consistent with registration.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.AudioStatus;
import com.zendanor.remoteapp.service.status.CmdParams;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Shared part of the Audio managers (native and demo).
 */
public abstract class AbsAudioManagerImpl extends AbsManagerImpl {

    protected AudioStatus mCurrentStatus;

    final WeakList<AudioListener> mAudioListeners = new WeakList<AudioListener>();

    AbsAudioManagerImpl(Looper looper) {
        super(looper);
    }

    void addListener(AudioListener listener) {
        synchronized (mAudioListeners) {
            if (!mAudioListeners.contains(listener)) {
                mAudioListeners.add(listener);
            }
        }
    }

    void removeListener(AudioListener listener) {
        synchronized (mAudioListeners) {
            mAudioListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract AudioStatus getAudioStatusCmdId3(boolean fromDevice, List<CmdParams> list);

    public abstract AudioStatus getAudioStatusCmdId2(boolean fromDevice, List<String> list);
}
