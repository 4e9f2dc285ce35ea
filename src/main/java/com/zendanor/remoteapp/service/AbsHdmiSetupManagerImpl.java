/*
 * Shared base for the HDMI-setup managers: it caches three status objects (HDMI setup, output
 * settings and the scaler list) and keeps a monitoring counter and the listener registry. Every
 * getter and request takes a refresh flag and a list of parameter names, and the two setters each
 * take one ParamStatus. Each manager is a Handler that runs on the looper given to the
 * constructor.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Shared part of the HdmiSetup managers (native and demo).
 */
public abstract class AbsHdmiSetupManagerImpl extends AbsManagerImpl {

    /**
     * The three cached statuses are null until a subclass assigns them; this class reads and
     * writes none of them.
     */
    protected HdmiSetupStatus mHdmiSetupStatus;
    protected OutputSettingsStatus mOutputSettingsStatus;
    protected IpScalerListStatus mIpScalerListStatus;
    /**
     * Starts at zero; only subclasses change it.
     */
    protected int mMonitoringCount = 0;

    final WeakList<HdmiSetupListener> mHdmiSetupListeners = new WeakList<HdmiSetupListener>();

    AbsHdmiSetupManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * The contains test and the add share the list lock, so a duplicate add is ignored.
     */
    void addListener(HdmiSetupListener listener) {
        synchronized (mHdmiSetupListeners) {
            if (!mHdmiSetupListeners.contains(listener)) {
                mHdmiSetupListeners.add(listener);
            }
        }
    }

    void removeListener(HdmiSetupListener listener) {
        synchronized (mHdmiSetupListeners) {
            mHdmiSetupListeners.remove(listener);
        }
    }

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    public abstract HdmiSetupStatus getHdmiSetup(boolean isRefresh, List<String> paramNameList);

    public abstract OutputSettingsStatus getOutputSettings(boolean isRefresh, List<String> paramNameList);

    /**
     * Four getters return IpScalerListStatus, but the class caches only one mIpScalerListStatus
     * field, so a subclass decides which list that field holds.
     */
    public abstract IpScalerListStatus getResolutionHDMIList(boolean isRefresh, List<String> paramNameList);

    public abstract IpScalerListStatus getResolutionAnalogList(boolean isRefresh, List<String> paramNameList);

    public abstract IpScalerListStatus getResolutionList(boolean isRefresh, List<String> paramNameList);

    public abstract IpScalerListStatus getIpScalerList(boolean isRefresh, List<String> paramNameList);

    /**
     * Each request takes the same pair as AbsManagerImpl.MessageObjects, a parameter name list
     * with a refresh flag.
     */
    public abstract void requestHdmiSetup(boolean isRefresh, List<String> paramNameList);

    public abstract void requestOutputSettings(boolean isRefresh, List<String> paramNameList);

    public abstract void requestIpScalerList(boolean isRefresh, List<String> paramNameList);

    /**
     * A single ParamStatus carries one setting, so changing several settings takes one call per
     * setting.
     */
    public abstract void setHdmiSetup(ParamStatus paramStatus);

    public abstract void setOutputSettings(ParamStatus paramStatus);
}
