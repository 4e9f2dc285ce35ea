/*
 * Simulated graphic EQ manager. setRenderer reads the renderer's GraphicEQ capability into a
 * channel list without duplicates and a band count, and the settings, gains and other functions
 * are served from fields. Getters answer at once; request methods post a message so handleMessage
 * can send the same values to every listener. Setters change the fields with no callback, so a UI
 * sees new values only by asking again.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.deviceinfo.GraphicEQ.GraphicEQ;
import com.zendanor.remoteapp.service.deviceinfo.ListValues;
import com.zendanor.remoteapp.service.status.EqOtherFuncStatus;
import com.zendanor.remoteapp.service.status.EqSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Graphic EQ of the demo receiver: EQ on/off, speaker selection and the gain of every band of
 * every channel of the renderer's capability are kept in memory.
 */
public class GraphicEqVirtualImpl extends AbsGraphicEqManagerImpl {

    /**
     * REQUEST_EQ_PARAMETER carries the channel in arg1; any code other than the first two is
     * answered with the other-function status.
     */
    private static final int REQUEST_EQ_SETTING = 2;
    private static final int REQUEST_EQ_PARAMETER = 3;
    private static final int REQUEST_EQ_OTHER_FUNC = 4;

    /**
     * Reported for bands never set, and for every band after setEqDefault.
     */
    private static final String FLAT = "0.0";

    /**
     * These values and mGains are not reset by setRenderer, so they carry over to a new renderer.
     */
    private int mEqEnable = 1;
    private int mSpeakerSelection = 3;
    /**
     * Stays 0 when the capability or its band list is missing, and then getEqParameter returns an
     * empty list.
     */
    private int mBandCount = 0;
    /**
     * Each entry holds a display name, with the channel's command number as its text value.
     */
    private final List<ParamStatus> mAdjustChList = new ArrayList<ParamStatus>();
    /** Gain of a band, keyed "channel:band" (band numbers from 1); absent means flat. */
    private final Map<String, String> mGains = new HashMap<String, String>();

    GraphicEqVirtualImpl(Looper looper) {
        super(looper);
    }

    @Override
    void setRenderer(RendererInfo renderer) {
        super.setRenderer(renderer);
        // Cleared first so that channels of a previous renderer do not remain.
        mAdjustChList.clear();
        mBandCount = 0;
        GraphicEQ graphicEq = renderer != null ? renderer.getDeviceCapabilitySetupGraphicEQ() : null;
        if (graphicEq != null) {
            // Lists are read in this order, and the first occurrence of a command number wins, so
            // its display name comes from the earliest list.
            addChannels(graphicEq.getEnableAllChList());
            addChannels(graphicEq.getEnableLRChList());
            addChannels(graphicEq.getEnableEachChList());
            if (graphicEq.getEqBandList() != null) {
                mBandCount = graphicEq.getEqBandList().size();
            }
        }
        // With a null renderer the setting status is null, until a later setDispStatus or
        // setSpeakerSelection builds a new one.
        mEqSettingStatus = renderer != null ? createEqSetting() : null;
    }

    private void addChannels(List<ListValues> channels) {
        if (channels == null) {
            return;
        }
        for (ListValues channel : channels) {
            String cmdNo = String.valueOf(channel.getCmdNo());
            boolean known = false;
            for (ParamStatus status : mAdjustChList) {
                // Compares value text across the whole list. For example, command number 0
                // appearing in both the all and the each lists keeps one entry.
                known |= status.getValue().equals(cmdNo);
            }
            if (!known) {
                mAdjustChList.add(new ParamStatus(channel.getDispName(), ParamStatus.CONTROL_ENABLE, cmdNo));
            }
        }
    }

    private EqSettingStatus createEqSetting() {
        // A new object is built after every change, so a status already handed out is never
        // altered.
        return new EqSettingStatus(new ParamStatus("eqenable", ParamStatus.CONTROL_ENABLE, String.valueOf(mEqEnable)),
                new ParamStatus("speakerselection", ParamStatus.CONTROL_ENABLE, String.valueOf(mSpeakerSelection)));
    }

    @Override
    void startStateMonitoring() {
        LogUtil.IN();
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
    }

    @Override
    public EqSettingStatus getEqSetting(String[] paramNameList) {
        // The names are ignored; the full setting status is returned.
        return mEqSettingStatus;
    }

    @Override
    public List<ParamStatus> getEqParameter(int param) {
        List<ParamStatus> list = new ArrayList<ParamStatus>();
        // For channel 2 and a band count of 3, the lookup uses keys "2:1", "2:2" and "2:3". If
        // only "2:2" holds "3.0", the result is 0.0, 3.0, 0.0. The channel is not checked against
        // the channel list.
        for (int band = 1; band <= mBandCount; band++) {
            String gain = mGains.get(param + ":" + band);
            list.add(new ParamStatus(String.valueOf(band), ParamStatus.CONTROL_ENABLE, gain != null ? gain : FLAT));
        }
        return list;
    }

    @Override
    public EqOtherFuncStatus getEqOtherFunc(String[] paramNameList) {
        // Fixed values that neither setEqCurveCopy nor setEqDefault changes.
        return getRendererInfo() == null ? null : new EqOtherFuncStatus(
                new ParamStatus("curvecopy", ParamStatus.CONTROL_ENABLE, "0"),
                new ParamStatus("default", ParamStatus.CONTROL_ENABLE, "0"));
    }

    @Override
    public List<ParamStatus> getEqAdjustChList() {
        // A shallow copy: callers can't change the internal list, but they share its ParamStatus
        // elements.
        return new ArrayList<ParamStatus>(mAdjustChList);
    }

    @Override
    public void requestEqSetting(boolean isRefresh, List<String> paramNameList) {
        // The refresh flag and names are ignored; handleMessage sends the current setting status.
        sendMessage(REQUEST_EQ_SETTING, 0, 0, null);
    }

    @Override
    public void requestEqParameter(boolean isRefresh, int param) {
        sendMessage(REQUEST_EQ_PARAMETER, param, 0, null);
    }

    @Override
    public void requestEqOtherFunc(boolean isRefresh, List<String> paramNameList) {
        sendMessage(REQUEST_EQ_OTHER_FUNC, 0, 0, null);
    }

    @Override
    public void setDispStatus(int displaystatus) {
        // This builds a status even when no renderer is set, so getEqSetting then returns
        // non-null.
        mEqEnable = displaystatus;
        mEqSettingStatus = createEqSetting();
    }

    @Override
    public void setSpeakerSelection(int speakerSelect) {
        mSpeakerSelection = speakerSelect;
        mEqSettingStatus = createEqSetting();
    }

    /** Sets the gain (dB text) of band gain (from 1) of channel freq. */
    @Override
    public void setEqParameter(int freq, int gain, String ch) {
        // The key matches getEqParameter's lookup: setEqParameter(2, 3, "-1.5") stores "2:3". The
        // value is not checked, and bands above the band count are stored but never reported.
        mGains.put(freq + ":" + gain, ch);
    }

    /** Curve copy takes the receiver's measured (Audyssey) curve, which the demo receiver lacks. */
    @Override
    public void setEqCurveCopy() {
        LogUtil.IN();
    }

    /** Sets every band of every channel flat. */
    @Override
    public void setEqDefault() {
        // With the map empty, every lookup falls back to FLAT.
        mGains.clear();
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mGraphicEqListeners) {
            for (GraphicEqListener listener : mGraphicEqListeners) {
                switch (msg.what) {
                case REQUEST_EQ_SETTING:
                    listener.onNotifyEqSettingStatusObtained(mEqSettingStatus);
                    break;
                case REQUEST_EQ_PARAMETER:
                    // arg1 is the channel passed to requestEqParameter; each listener gets its own
                    // new list.
                    listener.onNotifyEqParameterStatusObtained(getEqParameter(msg.arg1));
                    break;
                default:
                    // REQUEST_EQ_OTHER_FUNC lands here; null names are harmless because
                    // getEqOtherFunc ignores them.
                    listener.onNotifyEqOtherFuncStatusObtained(getEqOtherFunc(null));
                    break;
                }
            }
        }
    }
}
