/*
 * Shared base for the graphic-equalizer managers: it keeps the listener registry and the cached EQ
 * setting, and declares the getters, request calls and setters each subclass must supply. The
 * request calls take a refresh flag with parameter names, the same pair that
 * AbsManagerImpl.MessageObjects holds. Each manager is a Handler that runs on the looper given to
 * the constructor.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.EqOtherFuncStatus;
import com.zendanor.remoteapp.service.status.EqSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Shared part of the GraphicEq managers (native and demo).
 */
public abstract class AbsGraphicEqManagerImpl extends AbsManagerImpl {

    /**
     * Declared but not assigned here, so it stays null until a subclass stores the EQ setting.
     */
    protected EqSettingStatus mEqSettingStatus;

    final WeakList<GraphicEqListener> mGraphicEqListeners = new WeakList<GraphicEqListener>();

    AbsGraphicEqManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * The contains test and the add run under the list lock, so a listener is never registered
     * twice.
     */
    void addListener(GraphicEqListener listener) {
        synchronized (mGraphicEqListeners) {
            if (!mGraphicEqListeners.contains(listener)) {
                mGraphicEqListeners.add(listener);
            }
        }
    }

    void removeListener(GraphicEqListener listener) {
        synchronized (mGraphicEqListeners) {
            mGraphicEqListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    /**
     * Takes the parameter names as an array, while requestEqSetting takes a List, so callers
     * converting between them must keep the same names.
     */
    public abstract EqSettingStatus getEqSetting(String[] paramNameList);

    public abstract List<ParamStatus> getEqParameter(int param);

    public abstract EqOtherFuncStatus getEqOtherFunc(String[] paramNameList);

    public abstract List<ParamStatus> getEqAdjustChList();

    /**
     * isRefresh and paramNameList match the two fields of AbsManagerImpl.MessageObjects, which
     * holds a parameter name list together with a refresh flag.
     */
    public abstract void requestEqSetting(boolean isRefresh, List<String> paramNameList);

    public abstract void requestEqParameter(boolean isRefresh, int param);

    public abstract void requestEqOtherFunc(boolean isRefresh, List<String> paramNameList);

    public abstract void setDispStatus(int displaystatus);

    public abstract void setSpeakerSelection(int speakerSelect);

    public abstract void setEqParameter(int freq, int gain, String ch);

    public abstract void setEqCurveCopy();

    public abstract void setEqDefault();
}
