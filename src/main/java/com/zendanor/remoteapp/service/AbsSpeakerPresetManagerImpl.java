/*
 * Keeps the last speaker-preset status and the speaker-preset listener list for a manager bound to
 * a looper, and declares monitoring plus get, request and set calls. The get and request calls
 * take a refresh flag and a list of parameter names, while set takes one ParamStatus. Adding and
 * removing listeners both lock the list object.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SpeakerPresetStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Shared part of the SpeakerPreset managers (native and demo).
 */
public abstract class AbsSpeakerPresetManagerImpl extends AbsManagerImpl {

    /**
     * Only subclasses write it, so it is null until they do.
     */
    protected SpeakerPresetStatus mCurrentStatus;

    final WeakList<SpeakerPresetListener> mSpeakerPresetListeners = new WeakList<SpeakerPresetListener>();

    AbsSpeakerPresetManagerImpl(Looper looper) {
        super(looper);
    }

    void addListener(SpeakerPresetListener listener) {
        synchronized (mSpeakerPresetListeners) {
            if (!mSpeakerPresetListeners.contains(listener)) {
                mSpeakerPresetListeners.add(listener);
            }
        }
    }

    void removeListener(SpeakerPresetListener listener) {
        synchronized (mSpeakerPresetListeners) {
            mSpeakerPresetListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract SpeakerPresetStatus getSpeakerPreset(boolean refresh, List<String> paramNameList);

    public abstract void requestSpeakerPreset(boolean isRefresh, List<String> paramNameList);

    public abstract void setSpeakerPreset(ParamStatus paramStatus);
}
