package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;

/**
 * Demo counterpart of GeneralManagerImpl: tells every GeneralListener of a general setting the
 * user changed on one screen, so the other screens follow.
 */
public class GeneralVirtualImpl extends AbsGeneralManagerImpl {

    GeneralVirtualImpl(Looper looper) {
        super(looper);
    }

    @Override
    void updateVolumeLimitUserChanged(String[] limit) {
        LogUtil.IN();
        synchronized (mGeneralListeners) {
            for (GeneralListener listener : mGeneralListeners) {
                listener.onVolumeLimitUserChanged(limit);
            }
        }
    }

    @Override
    void updateVariableOutLimitUserChanged(int status) {
        LogUtil.IN();
        synchronized (mGeneralListeners) {
            for (GeneralListener listener : mGeneralListeners) {
                listener.onVariableOutLimitUserChanged(status);
            }
        }
    }

    @Override
    void updateAudioOutUserChanged(int status) {
        LogUtil.IN();
        synchronized (mGeneralListeners) {
            for (GeneralListener listener : mGeneralListeners) {
                listener.onAudioOutUserChanged(status);
            }
        }
    }

    @Override
    void updateAutoStadbyUserChanged(int dmr, int autoStandby) {
        LogUtil.IN();
        synchronized (mGeneralListeners) {
            for (GeneralListener listener : mGeneralListeners) {
                listener.onAutoStadbyUserChanged(dmr, autoStandby);
            }
        }
    }

    @Override
    void updateDimmerUserChanged(int dimmer) {
        LogUtil.IN();
        synchronized (mGeneralListeners) {
            for (GeneralListener listener : mGeneralListeners) {
                listener.onDimmerUserChanged(dimmer);
            }
        }
    }

    @Override
    void updateSlidewshowIntevalUserChanged(int slideshowInterval) {
        LogUtil.IN();
        synchronized (mGeneralListeners) {
            for (GeneralListener listener : mGeneralListeners) {
                listener.onSlidewshowIntevalUserChanged(slideshowInterval);
            }
        }
    }
}
