/*
 * Keeps the last speaker A/B status, a monitoring counter and the speaker A/B listener list for a
 * manager bound to a looper, and declares monitoring plus calls to read, request and set the
 * speaker mode, volume and mute. A small holder class packs the four volume arguments into one
 * object. Adding and removing listeners both lock the list object.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.SpeakerABStatus;
import com.zendanor.remoteapp.widget.WeakList;

/**
 * Shared part of the SpeakerAB managers (native and demo).
 */
public abstract class AbsSpeakerABManagerImpl extends AbsManagerImpl {

    protected SpeakerABStatus mSpeakerABStatus;
    /**
     * Zero here and never changed by this class; subclasses own its counting.
     */
    protected int mMonitoringCount = 0;

    final WeakList<SpeakerABListener> mSpeakerABListeners = new WeakList<SpeakerABListener>();

    AbsSpeakerABManagerImpl(Looper looper) {
        super(looper);
    }

    void addListener(SpeakerABListener listener) {
        synchronized (mSpeakerABListeners) {
            if (!mSpeakerABListeners.contains(listener)) {
                mSpeakerABListeners.add(listener);
            }
        }
    }

    void removeListener(SpeakerABListener listener) {
        synchronized (mSpeakerABListeners) {
            mSpeakerABListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    abstract SpeakerABStatus getSpeakerABStatus();

    abstract void requestSpeakerABStatus();

    abstract void setSpeakerAB(int mode);

    abstract void setSpeakerABVolume(String aValue, String bValue, boolean aMute, boolean bMute);

    abstract void setSpeakerABMute(boolean aMute, boolean bMute);

    /** Arguments of setSpeakerABVolume carried to the handler. */
    static class SpABVolMessageObj {
        /**
         * All four fields are final and set once in the constructor, so a holder cannot change
         * after it is made.
         */
        private final String mAValue;
        private final String mBValue;
        private final boolean mAFlag;
        private final boolean mBFlag;

        SpABVolMessageObj(String aValue, String bValue, boolean aFlag, boolean bFlag) {
            mAValue = aValue;
            mBValue = bValue;
            mAFlag = aFlag;
            mBFlag = bFlag;
        }

        String getAValue() {
            return mAValue;
        }

        /**
         * Returns the B value that was given to the constructor.
         */
        String getBvalue() {
            return mBValue;
        }

        boolean isAFlag() {
            return mAFlag;
        }

        boolean isBFlag() {
            return mBFlag;
        }
    }
}
