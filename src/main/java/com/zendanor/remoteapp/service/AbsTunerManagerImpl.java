/*
 * Keeps the last status for several tuner kinds and the tuner listener list, and declares the
 * calls a concrete tuner manager fills in. Most operations come in families with one variant per
 * kind: plain tuner, XM, HD Radio and Sirius. Those families cover picking and calling presets,
 * tuning, and direct frequency or ID entry. Preset storage, skip and naming exist only for the
 * plain tuner and HD Radio. The DAB DRC and station-order settings are read with lists of
 * parameter names and written with a ParamStatus. Adding and removing listeners both lock the list
 * object.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.service.status.TunerXmStatus;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.List;

/**
 * Shared part of the Tuner managers (native and demo).
 */
public abstract class AbsTunerManagerImpl extends AbsManagerImpl {

    /**
     * Holds the status common to every tuner kind, while the fields below hold the XM, HD Radio,
     * Sirius and DAB setting statuses separately. None of them is assigned in this class.
     */
    protected AbsTunerStatus mAbsTunerStatus;
    protected TunerXmStatus mTunerXmStatus;
    protected TunerHdRadioStatus mTunerHdRadioStatus;
    protected TunerSiriusStatus mTunerSiriusStatus;
    protected DABSettingStatus mDabSettingStatus;

    final WeakList<TunerListener> mTunerListeners = new WeakList<TunerListener>();

    AbsTunerManagerImpl(Looper looper) {
        super(looper);
    }

    void addListener(TunerListener listener) {
        synchronized (mTunerListeners) {
            if (!mTunerListeners.contains(listener)) {
                mTunerListeners.add(listener);
            }
        }
    }

    void removeListener(TunerListener listener) {
        synchronized (mTunerListeners) {
            mTunerListeners.remove(listener);
        }
    }

    /**
     * Unlike the other managers, monitoring starts with a tuner type, while the end call takes no
     * argument.
     */
    abstract void startStateMonitoring(int tunerType);

    abstract void endStateMonitoring();

    abstract TunerPresetList getTunerPresetList();

    abstract TunerPresetList getTunerPresetXmList();

    abstract TunerPresetList getTunerPresetHdRadioList();

    abstract TunerPresetList getTunerPresetSiriusList();

    abstract void requestTunerStatus();

    abstract void requestDRCStatus(List<String> paramList);

    abstract void requestStationOrderStatus(List<String> paramList);

    abstract void requestTunerHdRadioStatus();

    abstract void requestTunerXmStatus();

    abstract void requestTunerSiriusStatus();

    /**
     * The zone-and-band switch exists only for the plain tuner and HD Radio.
     */
    abstract void switchMode(int aZone, int aBand);

    abstract void switchModeHdRadio(int aZone, int aBand);

    /**
     * Preset numbers are ints here, while presetCall and the preset memory, skip and name calls
     * take them as strings.
     */
    abstract void presetChannel(int aZone, int presetNo);

    abstract void presetChannelXm(int aZone, int presetNo);

    abstract void presetChannelHdRadio(int aZone, int presetNo);

    abstract void presetChannelSirius(int aZone, int presetNo);

    abstract void tuning(int aZone, int aTuningCommand);

    abstract void tuningXm(int aZone, int aTuningCommand);

    abstract void tuningHdRadio(int aZone, int aTuningCommand);

    abstract void tuningSirius(int aZone, int aTuningCommand);

    abstract void setTunerTuneMode(int aTuneMode);

    /**
     * Takes a zone, a channel number and a flag; only HD Radio has this call.
     */
    abstract void hdMultiCastChannel(int aZone, int aChannel, boolean aAutobyMs);

    abstract void presetCall(int zone, String presetNo);

    abstract void presetCallXm(int zone, String presetNo);

    abstract void presetCallHdRadio(int zone, String presetNo);

    abstract void presetCallSirius(int zone, String presetNo);

    abstract void frequencyDirect(int zone, String frequency);

    abstract void frequencyDirectHdRadio(int zone, String frequency);

    abstract void frequencyDirectXm(int aZone, String aID);

    abstract void frequencyDirectSirius(int aZone, String aID);

    /**
     * Storage, skip, name and auto-preset calls come in pairs for the plain tuner and HD Radio,
     * with no XM or Sirius form.
     */
    abstract void setTunerPresetMemory(String presetNo);

    abstract void setHDRadioPresetMemory(String presetNo);

    abstract void setTunerPresetSkip(String presetNo, String presetSkip);

    abstract void setHDRadioPresetSkip(String presetNo, String presetSkip);

    abstract void setTunerPresetName(String presetNo, String presetName);

    abstract void setHDRadioPresetName(String presetNo, String presetName);

    abstract void setTunerPresetNameDefault(String presetNo);

    abstract void setHDRadioPresetNameDefault(String presetNo);

    abstract void setTunerAutoPreset();

    abstract void setHDRadioAutoPreset();

    public abstract void setDRC(ParamStatus paramStatus);

    public abstract void setStationOrder(ParamStatus paramstatus);

    /**
     * The DAB reads take an expire flag and a list of parameter names, and they return the same
     * DABSettingStatus type that mDabSettingStatus holds.
     */
    public abstract DABSettingStatus getDRCStatus(boolean aExpire, List<String> parameterList);

    public abstract DABSettingStatus getStationOrderStatus(boolean aExpire,List<String> parameterList);

    /**
     * Per-preset reads take the preset number as a string and return strings.
     */
    abstract String getTunerPresetSkip(String presetNo);

    abstract String getHDRadioPresetSkip(String presetNo);

    abstract String getTunerPresetName(String presetNo);

    abstract String getHDRadioPresetName(String presetNo);
}
