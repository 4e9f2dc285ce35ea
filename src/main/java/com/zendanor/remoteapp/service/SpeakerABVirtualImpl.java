/*
 * Serves speaker A/B state without talking to a device: every status is built in memory from the
 * renderer's model type. Each public call posts a numbered message, and handleMessage runs it on
 * the looper's thread while holding mLockObject. The setters edit one lazily created
 * mSpeakerABStatus and then post 6004, which sends that object to every listener through
 * onNotifyStatusObtained. getSpeakerABStatus builds a fresh status each time, so it does not show
 * changes made by the setters.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.DlnaManagerService.Connection;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;

class SpeakerABVirtualImpl extends AbsSpeakerABManagerImpl {

    SpeakerABVirtualImpl(Looper looper) {
        super(looper);
    }

    @Override
    void startStateMonitoring() {
        LogUtil.IN();

        sendMessage(6002, 0, 0, null);
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();

        sendMessage(6003, 0, 0, null);
    }

    @Override
    SpeakerABStatus getSpeakerABStatus() {
        LogUtil.IN();

        return createVirtualStatus();
    }
    /**
     * Starts from false and sets the flag to 1 for any model type except 3 and 6. For example,
     * model 5 gives 1, model 3 gives 0, and no renderer gives 0. The volumes, the setting 3 and
     * the two trailing false flags are fixed.
     */
    private SpeakerABStatus createVirtualStatus() {
        boolean isSpeakerAB = false;

        if (getRendererInfo() != null) {
            int model = getRendererInfo().getModelType();
            isSpeakerAB = model != 3 &&
                    model != 6;
        }

        String zone2Vol = "0";
        String zone4Vol = "0";
        int setting = 3;

        return new SpeakerABStatus(setting, (isSpeakerAB ? 1 : 0),
                                   zone2Vol, zone4Vol, false, false);
    }

    @Override
    void requestSpeakerABStatus() {
        LogUtil.IN();

        sendMessage(6004, 0, 0, null);
    }

    @Override
    void setRenderer(RendererInfo renderer) {
        LogUtil.IN();
        super.setRenderer(renderer);

        sendMessage(6005, 0, 0, null);
    }

    @Override
    void setSpeakerAB(int speakerAB) {
        LogUtil.IN();

        sendMessage(6006, 0, 0, speakerAB);
    }

    @Override
    void setSpeakerABVolume(String aValue, String bValue, boolean aFlag, boolean bFlag) {
        LogUtil.IN();

        sendMessage(6007, 0, 0, new SpABVolMessageObj(aValue, bValue, aFlag, bFlag));
    }

    @Override
    void setSpeakerABMute(boolean aMuteflag, boolean bMuteflag) {
        LogUtil.IN();

        // Booleans travel as arg1 and arg2, either 1 or 0, and handleMessage turns 1 back into
        // true.
        sendMessage(6008, aMuteflag?1:0, bMuteflag?1:0, null);
    }

    @Override
    public void handleMessage(Message msg) {
        synchronized (mLockObject) {
            // While expired, every message except a renderer change (6005) and end of monitoring
            // (6003) is dropped without being queued.
            if ((getExpired() && msg.what != 6005 && msg.what != 6003)) {

                return;
            }

            // Each message runs between a start and a cancel of the connection timeout count; the
            // impl methods only log the returned Connection.
            Connection obj = startConnectionTimeoutCount();
            switch (msg.what) {
            case 6002:

                startStateMonitoringImpl(obj);

                break;
            case 6003:

                endStateMonitoringImpl(obj);

                break;
            case 6004:

                requestSpeakerABStatusImpl(obj);

                break;
            case 6005:

                setRendererImpl(obj);

                break;
            case 6006:

                // msg.obj holds the Integer autoboxed by setSpeakerAB, and the cast unboxes it.
                setSpeakerABImpl(obj, (int) msg.obj);

               break;
            case 6007:

                SpABVolMessageObj spabVolMsgObj = (SpABVolMessageObj) msg.obj;
                setSpeakerABVolumeImpl(spabVolMsgObj.getAValue(), spabVolMsgObj.getBvalue(), spabVolMsgObj.isAFlag(), spabVolMsgObj.isBFlag());

               break;
            case 6008:

                setSpeakerABMuteImpl(msg.arg1 == 1 ? true : false, msg.arg2 == 1 ? true : false);

               break;

            default:
                break;
            }
            cancelConnectionTimeoutCount(obj);
        }
    }

    private void startStateMonitoringImpl(Connection obj) {
        LogUtil.w("obj =  " + obj);
    }

    private void endStateMonitoringImpl(Connection obj) {
        LogUtil.w("obj =  " + obj);
    }

    private void setRendererImpl(Connection obj) {
        LogUtil.w("obj =  " + obj);
    }

    private void requestSpeakerABStatusImpl(Connection obj) {
        LogUtil.w("obj =  " + obj);

        // The status is created on first use, so later sets and requests all share and edit this
        // one object.
        if (mSpeakerABStatus == null) {

            mSpeakerABStatus = createVirtualStatus();
        }

        SpeakerABStatus status = mSpeakerABStatus;

        synchronized(mSpeakerABListeners) {
            for (SpeakerABListener obs : mSpeakerABListeners) {
                if (obs != null) {
                    obs.onNotifyStatusObtained(status);
                }
            }
        }

    }

    private void setSpeakerABImpl(Connection obj, int speakerAB) {
        LogUtil.w("obj =  " + obj);

        if (mSpeakerABStatus == null) {

            mSpeakerABStatus = createVirtualStatus();
        }
        mSpeakerABStatus.setSp(speakerAB);
        // This queues 6004, so listeners get the new status only after this message returns;
        // the new value itself is told at once, as the receiver's manager does after a set.
        requestSpeakerABStatus();
        synchronized (mSpeakerABListeners) {
            for (SpeakerABListener obs : mSpeakerABListeners) {
                obs.onNotify(speakerAB);
            }
        }
    }

    private void setSpeakerABVolumeImpl(String aValue, String bValue, boolean aFlag, boolean bFlag) {

        if (mSpeakerABStatus == null) {

            mSpeakerABStatus = createVirtualStatus();
        }

        // Only the sides whose flag is true are changed. A value that is not a number makes
        // Float.parseFloat throw NumberFormatException.
        if(aFlag)
        {
            mSpeakerABStatus.setAvolume(Float.parseFloat(aValue));
        }
        if(bFlag)
        {
            mSpeakerABStatus.setBvolume(Float.parseFloat(bValue));
        }

        requestSpeakerABStatus();
    }

    private void setSpeakerABMuteImpl(boolean aMuteFlag, boolean bMuteFlag) {


        if (mSpeakerABStatus == null) {

            mSpeakerABStatus = createVirtualStatus();
        }

            // Both mute flags are overwritten together, and the updated status then reaches
            // listeners through the queued 6004.
            mSpeakerABStatus.setAmute (aMuteFlag);
            mSpeakerABStatus.setBmute (bMuteFlag);

        requestSpeakerABStatus();
    }
}
