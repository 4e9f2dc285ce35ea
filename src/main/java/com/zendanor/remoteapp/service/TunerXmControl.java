/*
 * Relays XM tuner commands from a caller to the weakly held DlnaManagerService, and brings the
 * service's tuner callbacks back to one listener on the thread that built the control. Service
 * callbacks are packed into Messages by sendMessage and unpacked by EventHandler, which calls the
 * matching method on mTunerListener. Only the three onNotify variants, the XM status and the XM
 * frequency-direct result are forwarded; every other TunerListener callback is dropped. Construct
 * the control on a thread with a Looper, and call unInit when done so that monitoring stops and
 * the service lets go of this listener.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;

import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.service.status.TunerXmStatus;

import java.lang.ref.WeakReference;

public class TunerXmControl implements TunerListener
{
    /**
     * Booleans travel in the int fields of a Message as 1 or 0; BOOLEAN_FALSE also fills argument
     * slots that carry nothing.
     */
    private static final int BOOLEAN_FALSE = 0;
    private static final int BOOLEAN_TRUE = 1;

    public static final int ON_BOOLEAN_VALUE_CHANGED = 5201;
    public static final int ON_INT_VALUE_CHANGED = 5202;
    public static final int ON_STRING_VALUE_CHANGED = 5203;
    public static final int ON_STATUS_OBTAINED = 5204;
    public static final int ON_RESULT_FREQ_DIRECT = 5205;

    /**
     * A weak reference means this control does not keep the service reachable; once the service is
     * collected, every command below does nothing and getTunerPresetList returns null.
     */
    private WeakReference<DlnaManagerService> mService;
    /**
     * A Handler built with no arguments binds to the Looper of the thread that constructs this
     * object, so listener callbacks run on that thread and never on the service's thread.
     */
    private final Handler mHandler = new EventHandler();
    private TunerListener mTunerListener = null;

    /**
     * The control registers as a listener before monitoring starts, so notifications sent as
     * monitoring begins are not missed.
     */
    TunerXmControl(DlnaManagerService service, TunerListener listener)
    {
        mService = new WeakReference<DlnaManagerService>(service);
        mTunerListener = listener;
        service.addTunerListener(this);
        service.startTunerStateMonitoring(1);
    }

    /**
     * The listener is cleared first, so messages already queued in mHandler are dropped by the
     * null check in handleMessage rather than delivered after teardown.
     */
    public void unInit()
    {
        if (mTunerListener != null)
        {
            mTunerListener = null;
        }
        DlnaManagerService service = mService.get();
        if (null != service)
        {
            service.endTunerStateMonitoring();
            service.removeTunerListener(this);
        }
    }

    public void requestTunerXmStatus()
    {
        DlnaManagerService service = mService.get();

        if (null != service)
        {
            service.requestTunerXmStatus();
        }
    }

    public TunerPresetList getTunerPresetList()
    {
        DlnaManagerService service = mService.get();
        if (null != service)
        {
            return service.getTunerPresetXmList();
        }
        return null;
    }

    public void presetChannel(int band, int num)
    {
        DlnaManagerService service = mService.get();
        if (null != service)
        {
            service.presetChanneXml(band, num);
        }
    }

    public void tuning(int tunerType, int direction)
    {
        DlnaManagerService service = mService.get();
        if (null != service)
        {
            service.tuningXm(tunerType, direction);
        }
    }

    public void presetCall(int band, String name)
    {
        DlnaManagerService service = mService.get();
        if (null != service)
        {
            service.presetCallXm(band, name);
        }
    }

    public void frequencyDirect(int band, String frequency)
    {
        DlnaManagerService service = mService.get();
        if (null != service)
        {
            service.frequencyDirectXm(band, frequency);
        }
    }

    /**
     * Every service callback goes through here, so delivery order to the listener matches the
     * order in which the service called in.
     */
    private void sendMessage(int what, int arg1, int arg2, Object obj)
    {
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        msg.arg2 = arg2;
        msg.obj = obj;
        mHandler.sendMessage(msg);
    }

    @Override
    public void onNotify(int event, boolean value)
    {
        // The boolean is boxed into obj and arg2 is left unused; handleMessage unboxes it from
        // obj.
        sendMessage(ON_BOOLEAN_VALUE_CHANGED, event, BOOLEAN_FALSE, value);
    }

    @Override
    public void onNotify(int event, int value)
    {
        // An int value fits directly in arg2, so obj stays null for this event type.
        sendMessage(ON_INT_VALUE_CHANGED, event, value, null);
    }

    @Override
    public void onNotify(int event, String value)
    {
        sendMessage(ON_STRING_VALUE_CHANGED, event, BOOLEAN_FALSE, value);
    }

    /**
     * Callbacks for generic, HD Radio and Sirius status, DAB settings, errors and non-XM
     * frequency-direct results are all ignored and never reach the listener.
     */
    @Override
    public void onTunerStatusObtained(AbsTunerStatus status)
    {
        return;

    }

    @Override
    public void onTunerHdRadioStatusObtained(TunerHdRadioStatus status)
    {
        return;

    }

    @Override
    public void onTunerSiriusStatusObtained(TunerSiriusStatus status)
    {
        return;

    }

    @Override
    public void onStationOrderStatusObtained(DABSettingStatus arg0)
    {
        return;
    }

    @Override
    public void onDRCStatusObtained(DABSettingStatus arg0)
    {
        return;
    }

    @Override
    public void onErrorOccured(String arg0)
    {
        return;
    }

    @Override
    public void onResultFrequencyDirect(boolean arg0, int arg1, String arg2)
    {
        return;
    }

    @Override
    public void onTunerXmStatusObtained(TunerXmStatus status)
    {
        // The status object is carried in obj, and both int arguments are unused.
        sendMessage(ON_STATUS_OBTAINED, BOOLEAN_FALSE, BOOLEAN_FALSE, status);
    }

    @Override
    public void onResultFrequencyDirectSirius(boolean arg0, int arg1, String arg2)
    {
        return;

    }

    @Override
    public void onResultFrequencyDirectHdRadio(boolean arg0, int arg1, String arg2)
    {
        return;

    }

    @Override
    public void onResultFrequencyDirectXm(boolean result, int band, String channel)
    {
        boolean isSuccess = false;

        if (result)
        {
            isSuccess = true;
        }
        // For example, a successful result on band 2 for channel "12" becomes what 5205, arg1 1,
        // arg2 2, obj "12", which handleMessage turns back into (true, 2, "12").
        sendMessage(ON_RESULT_FREQ_DIRECT, (isSuccess ? BOOLEAN_TRUE : BOOLEAN_FALSE), band, channel);
    }

    private class EventHandler extends Handler
    {
        @Override
        public void handleMessage(Message msg)
        {
            // The listener is null after unInit, and any message still queued at that point is
            // discarded here.
            if (mTunerListener == null)
            {
                return;
            }

            switch (msg.what)
            {
                case ON_BOOLEAN_VALUE_CHANGED:
                    mTunerListener.onNotify(msg.arg1, (Boolean)msg.obj);
                    break;

                case ON_INT_VALUE_CHANGED:
                    mTunerListener.onNotify(msg.arg1, msg.arg2);
                    break;

                case ON_STRING_VALUE_CHANGED:
                    mTunerListener.onNotify(msg.arg1, (String)msg.obj);
                    break;
                case ON_STATUS_OBTAINED:
                    mTunerListener.onTunerXmStatusObtained((TunerXmStatus)msg.obj);
                    break;
                case ON_RESULT_FREQ_DIRECT:

                    boolean isSuccess = false;
                    // Any arg1 other than BOOLEAN_TRUE reads as failure, which matches the 1/0
                    // encoding used in onResultFrequencyDirectXm.
                    if (BOOLEAN_TRUE == msg.arg1)
                    {
                        isSuccess = true;
                    }
                    mTunerListener.onResultFrequencyDirectXm(isSuccess, msg.arg2, (String)msg.obj);
                    break;
                default:
                    break;
            }
        }
    };
}
