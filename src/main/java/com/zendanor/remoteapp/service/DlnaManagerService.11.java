package com.zendanor.remoteapp.service;

import android.app.Service;
import android.content.Context;
import android.os.Binder;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import java.util.Iterator;
import java.util.List;

public class DlnaManagerService extends Service {
    private static final int NOTIFY_RENDERER = 0;
    private static final int CONNECTION_TIMEOUT_NOTIFY = 1;
    private static final int STANDBY_TIMEOUT_NOTIFY = 2;

    /**
     * 10 s grace between a byebye and dropping a connecting renderer. The TimerHandler connection
     * count uses its own 31 s value.
     */
    final private static long CONNECTION_TIMEOUT = 10000;
    final private static long STANDBY_TIMEOUT = 160000;

    private Looper mServiceLooper;
    
    private DlnaManagerCommon mDlnaManagerCommon = null;

    private EventHandler mEventHandler = null;
    private TimerHandler mTimerHandler = null;

    private RendererInfo mRendererInfo = null;
    private volatile boolean mIsConnectingRenderer = false;
    
    private List<RendererInfo> mRendererInfos = null;
    private Object mRendererInfosLock = new Object();

    /**
     * Per-request token; flag is false once the matching timeout has fired.
     */
    static class Connection {
        volatile boolean flag = true;
    }

    private class TimerHandler extends Handler {
        TimerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            RendererInfo renderer = null;
            String udn = null;

            switch (msg.what) {
                case STANDBY_TIMEOUT_NOTIFY:
                    LogUtil.w("Standby Timeout !");
                    ((Connection)msg.obj).flag = false;
                    // Read the current renderer under the renderer lock, then release it before
                    // setExpireRendererInfos takes the list lock. onRendererNotifyImpl nests them
                    // the other way round, renderer lock outside and list lock inside, so the
                    // order must stay consistent.
                    synchronized (AbsManagerImpl.mRendererLock) {
                        if (mRendererInfo != null) {
                            mRendererInfo.setExpired(true);
                            udn = mRendererInfo.getUdn();
                        }
                    }

                    if (udn != null) {
                        setExpireRendererInfos(udn, true);
                    }

                    setRenderer(null);

                    mDlnaManagerCommon.onConnectionTimeout(msg.what);
                    break;
                case CONNECTION_TIMEOUT_NOTIFY:
                    
                    // While that screen is showing, the timeout is dropped completely. The flag
                    // stays true and the renderer is kept.
                    if (HomeStatusHolder.getHideSourcesScreenIsShowing()) {
                        LogUtil.d("CONNECTION_TIMEOUT_NOTIFY HIDE SHOURCES SCREEN IS SHOWING !!!!!");
                        break;
                    }
                    
                    LogUtil.w("Connection Timeout !");
                    ((Connection)msg.obj).flag = false;
                    synchronized (AbsManagerImpl.mRendererLock) {
                        if (mRendererInfo != null) {
                            mRendererInfo.setExpired(true);
                            udn = mRendererInfo.getUdn();
                        }
                    }

                    if (udn != null) {
                        setExpireRendererInfos(udn, true);
                    }

                    setRenderer(null);

                    synchronized (mRendererInfosLock) {
                        Iterator<RendererInfo> it = mRendererInfos.iterator();
                        while (it.hasNext()) {
                            renderer = it.next();
                            if (renderer != null) {
                                String udn2 = renderer.getUdn();
                                if (udn2 != null) {
                                    // When there was no current renderer, udn is null and
                                    // equalsIgnoreCase(null) is false, so nothing is removed.
                                    if (udn2.equalsIgnoreCase(udn)) {
                                        it.remove();
                                        LogUtil.d("FriendlyName=" + renderer.getFriendlyName() + " is removed.");
                                    }
                                }
                            }
                    	}
                    }
                    
                    if (udn != null) {
                    	JNI_removeDevice(udn);
                    }                   

                    mDlnaManagerCommon.onConnectionTimeout(msg.what);
                    break;
            }

            return;
        }
    }

    /**
     * Carries both arguments of onRendererNotify across to the service looper.
     */
    private static class RendererNotify {
        RendererNotify(String udn, boolean connection) {
            this.udn = udn;
            this.connection = connection;
        }
        String udn;
        boolean connection;
    }

    private class EventHandler extends Handler {
        EventHandler() {
            super(mServiceLooper);
        }
        
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == NOTIFY_RENDERER) {
                LogUtil.d("sendRendererNotify, true");
                mDlnaManagerCommon.onRendererNotify(true);
            } else if (msg.what == CONNECTION_TIMEOUT_NOTIFY) {
                // This is the byebye grace timer queued by onRendererNotifyImpl, separate from the
                // TimerHandler count. It only acts if no alive notify has arrived in the meantime,
                // because an alive removes the pending message.
                if (mIsConnectingRenderer) {
                    mIsConnectingRenderer = false;
                    LogUtil.d("sendRendererNotify, false");
                    RendererInfo info = getRenderer();
                    if (info != null) {
                        JNI_removeDevice(info.getUdn());
                    }

                    setRenderer(null);
                    mDlnaManagerCommon.onRendererNotify(false);
                }
            } else if (msg.what == 2) {
            	RendererNotify nf = (RendererNotify)msg.obj;
            	onRendererNotifyImpl(nf.udn, nf.connection);
            } else if (msg.what == 3) {
                pauseImpr();
            } else if (msg.what == 4) {
                resumeImpr();
            }
            
            return;
        }
    };

    public class DlnaManagerBinder extends Binder {
        public DlnaManagerService getService() {
            LogUtil.IN();
            return DlnaManagerService.this;
        }
    }

    /**
     * Runs on the service looper, posted by onRendererNotify. Every entry with this udn is removed
     * first, so repeated notifies never leave duplicates. The entry is added back only on an alive
     * whose brand code matches the running app. udn must not be null.
     */
    void onRendererNotifyImpl(String udn, boolean connection) {
        LogUtil.d("udn=" + udn + " connection=" + connection);

        synchronized (AbsManagerImpl.mRendererLock) {
            RendererInfo renderer;

            synchronized (mRendererInfosLock) {
                renderer = mRendererInfo;
                if (mRendererInfos != null) {
                    Iterator<RendererInfo> it = mRendererInfos.iterator();
                    while (it.hasNext()) {
                        RendererInfo info = it.next();
                        if (udn.equalsIgnoreCase(info.getUdn())) {
                            it.remove();
                            LogUtil.d("FriendlyName=" + info.getFriendlyName() + " is removed.");
                        }
                    }

                    if (connection) {
                        RendererInfo info = JNI_getRendererByUdn(udn);
                        if (info != null) {
                            // Stays -1 when neither brand app applies, so only entries reporting
                            // -1 are added in that case.
                            int brandCode = -1;
                            if (RemoteApp.isDenonApp()) {
                                brandCode = 0;
                            } else if (RemoteApp.isMarantzApp()) {
                                brandCode = 1;
                            }

                            if (info.getBrandCode() == brandCode) {
                                mRendererInfos.add(info);
                                LogUtil.d("FriendlyName=" + info.getFriendlyName() + " is added.");
                            }
                        }
                    }
                }
            }

            if (mDlnaManagerCommon != null) {
                mDlnaManagerCommon.onSsdpNotify(udn, connection);
            }

            // A byebye for a device other than the current renderer is dropped from the core as
            // well. An alive for such a device needs nothing beyond the list update above.
            if ((renderer == null) || !udn.equalsIgnoreCase(renderer.getUdn())) {
                if (!connection) {
                    JNI_removeDevice(udn);
                }
                return;
            }
            renderer.setAlive(connection);

            // A byebye only starts the grace timer after an alive has set mIsConnectingRenderer.
            // Once the timer fires, later byebyes are ignored until the next alive.
            if (!(mIsConnectingRenderer || connection)) {
                return;
            }

            LogUtil.d("name=" + renderer.getFriendlyName());

            Message msg = mEventHandler.obtainMessage();
            // The Boolean set here is not read by EventHandler; only msg.what selects the action.
            msg.obj = connection;
            if (connection) {
                mIsConnectingRenderer = true;

                if (mEventHandler.hasMessages(CONNECTION_TIMEOUT_NOTIFY)) {
                    mEventHandler.removeMessages(CONNECTION_TIMEOUT_NOTIFY);
                }

                renderer.setExpired(false);

                // Detail data is preferred, with the core record as fallback. Name and IP are
                // copied only when the udn really matches.
                RendererInfo renderer2 = getRendererDetail(udn);
                if (renderer2 == null) {
                    // renderer detail情報が取得されない場合はcoreからデータを取得する
                    renderer2 = JNI_getRendererByUdn(udn);
                }
                if (renderer2 != null) {
                    if (renderer2.getUdn().equalsIgnoreCase(renderer.getUdn())) {
                        renderer.setFriendlyName(renderer2.getFriendlyName());
                        renderer.setIpAddress(renderer2.getIpAddress());
                    }
                }

                msg.what = NOTIFY_RENDERER;
                mEventHandler.sendMessage(msg);
            } else {
                renderer.setExpired(true);
                // Only one grace timer can be pending. Repeated byebyes do not push the 10 s
                // deadline back.
                if (!mEventHandler.hasMessages(CONNECTION_TIMEOUT_NOTIFY)) {
                    msg.what = CONNECTION_TIMEOUT_NOTIFY;
                    mEventHandler.sendMessageDelayed(msg, CONNECTION_TIMEOUT);
                }
            }
        }
    }

    void onRendererNotify(String udn, boolean connection) {
    	Message msg = mEventHandler.obtainMessage();
    	msg.what = 2;
    	msg.obj = new RendererNotify(udn, connection);
    	mEventHandler.sendMessage(msg);
	}

    /**
     * The message is obtained from mEventHandler but sent through mTimerHandler, which becomes its
     * target, so TimerHandler handles it after 31000 ms (31 s). The returned Connection is the
     * token for cancelConnectionTimeoutCount.
     */
    Connection startConnectionTimeoutCount() {
        Message msg = mEventHandler.obtainMessage();
        msg.what = CONNECTION_TIMEOUT_NOTIFY;
        msg.obj = new Connection();
        mTimerHandler.sendMessageDelayed(msg, 31000L);
        return (Connection)msg.obj;
    }

    /**
     * Fires the connection timeout handling at once, with a token no caller holds.
     */
    void setConnectionTimeoutNotify() {
        Message msg = mEventHandler.obtainMessage();
        msg.what = CONNECTION_TIMEOUT_NOTIFY;
        msg.obj = new Connection();
        mTimerHandler.sendMessage(msg);
        return;
    }

    void cancelConnectionTimeoutCount(Connection obj) {
        // Removal matches both code and token, so one caller's cancel leaves other pending counts
        // in place.
        mTimerHandler.removeMessages(CONNECTION_TIMEOUT_NOTIFY, obj);
        return;
    }

    /**
     * STANDBY_TIMEOUT is 160000 ms, that is 160 s. Cancel with the returned token.
     */
    Connection startStanbyTimeoutCount() {
        Message msg = mEventHandler.obtainMessage();
        msg.what = STANDBY_TIMEOUT_NOTIFY;
        msg.obj = new Connection();
        mTimerHandler.sendMessageDelayed(msg, STANDBY_TIMEOUT);
        return (Connection)msg.obj;
    }

    void cancelStanbyTimeoutCount(Connection obj) {
        mTimerHandler.removeMessages(STANDBY_TIMEOUT_NOTIFY, obj);
        return;
    }

    private void setExpireRendererInfos(String udn, boolean expired) {
        synchronized (mRendererInfosLock) {
            for (RendererInfo info : mRendererInfos) {
                if (info != null) {
                    String targetUdn = info.getUdn();
                    if (targetUdn != null) {
                        if (targetUdn.equalsIgnoreCase(udn)) {
                            info.setExpired(expired);
                        }
                    }
                }
            }
        }
    }

    /**
     * List removal and core removal happen together under the list lock. A null argument does
     * nothing.
     */
    void removeFromRendererList(RendererInfo info) {
        LogUtil.IN();

        synchronized (mRendererInfosLock) {
            if (info != null) {
                mRendererInfos.remove(info);
                JNI_removeDevice(info.getUdn());
            }
        }
    }

    Context getServiceContext() {
        return DlnaManagerService.this;
    }

    void startGeneralStateMonitoring() { ; }
    
    void endGeneralStateMonitoring() { ; }
        
    private native void JNI_searchTarget(String target);

    private native int JNI_start(Object obj);
    private native void JNI_stop();
    private native void JNI_pause();
    private native void JNI_resume();
    private native void JNI_searchDevice();
    private native void JNI_searchDeviceDMS();
    private native int JNI_reloadRendererDetail(String location);

    private native RendererInfo JNI_getRendererDetail(String mUdn);
    private native RendererInfo JNI_getRendererByIp(String ip);
    private native RendererInfo JNI_getRendererByUdn(String udn);

    private native RendererInfo[] JNI_getRendererList();

    private native void JNI_removeDevice(String udn);

    private native int JNI_restart();

    private native String JNI_checkDeviceDescription(String uri, String name);

    private static native void JNI_discoverByIPAddress(String ip, int index, int port, byte[] path, int pathLength, String servicename,
                                                       boolean secure, String manu, String modelname, String modelnumber);

    private static native String JNI_getLogId();

    private static native void JNI_uploadLog(String log);

    private static native int JNI_getHeosDeviceCount();

    private static native void JNI_uiLog(String log);

    private static native void JNI_setIpaddressInfo(String ipaddress, String macaddress, String sn);

    private static native void JNI_setHeosUsername(String username);

    static public String generateLogId() {
        return JNI_getLogId();
    }

    static public void uploadLogs(String desc) {
        JNI_uploadLog(desc);
    }

    static public int getHeosDeviceCount() {
        return JNI_getHeosDeviceCount();
    }

    static public void uiLog(String log) {
        JNI_uiLog(log);
    }

    static public void setIpaddressInfo(String ipaddress, String macaddress, String sn) {
        JNI_setIpaddressInfo(ipaddress, macaddress, sn);
    }

    private static BonjourSearch searchAirplay = null;
    private static BonjourSearch searchSpotify = null;
    private static BonjourSearch searchHeos = null;

    /**
     * The no-argument Handler binds to the calling thread's Looper, so this must run on a thread
     * that has one. The two searches start 1 s and 2 s later. The null checks keep one instance
     * per type until bonjourOff clears them.
     */
    private static void bonjour(final Context context) {
        LogUtil.d("Controller running ");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Log.d("Controller running ", "tested ok");
                if(searchAirplay == null) {
                    searchAirplay = new BonjourSearch(context, BonjourSearch.SearchType.AIRPLAY
                            , new BonjourSearch.Filter()
                            .add("manufacturer", "Sound United")) {
                        @Override
                        public void onDeviceFound(String ip, int index, byte[] path, int pathLength, String servicename,
                                                  boolean secure, String manu, String modelname, String modelnumber) {
                            JNI_discoverByIPAddress(ip, BonjourSearch.TDiscoveryMethod.BONJOUR_AIRPLAY.ordinal(), index, path, 
                            						pathLength, servicename, secure, manu, modelname, modelnumber);
                        }
                    };
                }
            }
        }, 1000);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(searchHeos == null) {
                    searchHeos = new BonjourSearch(context, BonjourSearch.SearchType.HEOS, null) {
                        @Override
                        public void onDeviceFound(String ip, int index, byte[] path, int pathLength, String servicename,
                                                  boolean secure, String manu, String modelname, String modelnumber) {
                            JNI_discoverByIPAddress(ip, BonjourSearch.TDiscoveryMethod.BONJOUR_HEOS.ordinal(), index, path, 
                            						pathLength, servicename, secure, manu, modelname, modelnumber);
                        }
                    };
                }
            }
        }, 2000);
    }

    /**
     * Stops each search and nulls the reference, so the next bonjour call creates fresh instances.
     */
    private static void bonjourOff() {
        if (searchAirplay != null) {
            searchAirplay.stop();
        }
        searchAirplay = null;

        if (searchSpotify != null) {
            searchSpotify.stop();
        }
        searchSpotify = null;

        if (searchHeos != null) {
            searchHeos.stop();
        }
        searchHeos = null;
    }
}
