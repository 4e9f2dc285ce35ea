package com.zendanor.remoteapp.service;

import android.app.Service;
import android.os.Handler;
import android.os.Looper;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ChannelLevelMonitoringStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SpotifyStatus;
import com.zendanor.remoteapp.service.status.SubwooferListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * Bound service that creates the per-feature managers for the selected renderer and caches the
 * renderer list from the native layer. It also restarts native and Bonjour discovery.
 */
public class DlnaManagerService extends Service {

    private Looper mServiceLooper;

    private RendererInfo mRendererInfo = null;
    /**
     * These flags are volatile because the reload worker thread writes them and the main thread
     * reads them.
     */
    private volatile boolean mIsPaused = false;
    private volatile boolean mIsRunningBonjour = false;
    private List<RendererInfo> mRendererInfos = null;
    /**
     * This lock guards mRendererInfos in getRendererList and getRendererDetail.
     */
    private Object mRendererInfosLock = new Object();

    private AbsNetworkAirPlayManagerImpl mAbsNetworkAirPlayManagerImpl;
    private AbsNetworkSpotifyManagerImpl mAbsNetworkSpotifyManagerImpl;
    private AbsChannelLevelMonitoringManagerImpl mAbsChannelLevelMonitoringManagerImpl;
    private AbsBluetoothTransmitterManagerImpl mAbsBluetoothTransmitterManager;
    private AbsSubwooferManagerImpl mAbsSubwooferManagerImpl;
    private AbsBalanceManagerImpl mAbsBalanceManagerImpl;
    private AbsBassSyncManagerImpl mAbsBassSyncManagerImpl;
    private AbsMenuLockManagerImpl mAbsMenuLockManagerImpl;

    void addNetworkAirPlayListener(AirPlayListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            // With a known renderer, the manager is created once and reused. A negative model type
            // selects the virtual implementation.
            if (mRendererInfo != null) {
                if (mAbsNetworkAirPlayManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsNetworkAirPlayManagerImpl = new NetworkAirPlayVirtualImpl(mServiceLooper);
                    } else {
                        mAbsNetworkAirPlayManagerImpl = new NetworkAirplayManagerImpl(mServiceLooper);
                    }
                    mAbsNetworkAirPlayManagerImpl.setDlnaManagerService(this);
                    mAbsNetworkAirPlayManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                // With no renderer, every call creates a new virtual manager. Listeners added to
                // the previous instance are not carried over.
                mAbsNetworkAirPlayManagerImpl = new NetworkAirPlayVirtualImpl(mServiceLooper);
                mAbsNetworkAirPlayManagerImpl.setDlnaManagerService(this);
                mAbsNetworkAirPlayManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsNetworkAirPlayManagerImpl.addListener(listener);
        }
    }

    void removeNetworkAirPlayListener(AirPlayListener listener) {
        LogUtil.IN();
        // This does nothing if no listener was ever added. It is not synchronized on
        // mRendererLock, unlike the add methods.
        if (mAbsNetworkAirPlayManagerImpl != null) {
            mAbsNetworkAirPlayManagerImpl.removeListener(listener);
        }
    }

    void addNetworkSpotifyListener(SpotifyListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsNetworkSpotifyManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsNetworkSpotifyManagerImpl = new SpotifyVirtualImpl(mServiceLooper);
                    } else {
                        mAbsNetworkSpotifyManagerImpl = new NetworkSpotifyManagerImpl(mServiceLooper);
                    }
                    mAbsNetworkSpotifyManagerImpl.setDlnaManagerService(this);
                    mAbsNetworkSpotifyManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsNetworkSpotifyManagerImpl = new SpotifyVirtualImpl(mServiceLooper);
                mAbsNetworkSpotifyManagerImpl.setDlnaManagerService(this);
                mAbsNetworkSpotifyManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsNetworkSpotifyManagerImpl.addListener(listener);
        }
    }

    void removeNetworkSpotifyListener(SpotifyListener listener) {
        LogUtil.IN();
        if (mAbsNetworkSpotifyManagerImpl != null) {
            mAbsNetworkSpotifyManagerImpl.removeListener(listener);
        }
    }

    public SpotifyStatus getSpotify(List<String> spotifyIds, boolean forceRefresh) {
        // Needs addNetworkSpotifyListener to have run first. Otherwise the manager field is null
        // and this call throws NullPointerException.
        return mAbsNetworkSpotifyManagerImpl.getSpotify(forceRefresh, spotifyIds);
    }

    public void requestSpotify(List<String> spotifyIds, boolean forceRefresh) {
        mAbsNetworkSpotifyManagerImpl.requestSpotify(forceRefresh, spotifyIds);
    }

    public void setSpotify(ParamStatus param) {
        mAbsNetworkSpotifyManagerImpl.setSpotify(param);
    }

    public void addChannelLevelMonitoringListener(ChannelLevelMonitoringListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();

            if (mRendererInfo != null) {
                if (mAbsChannelLevelMonitoringManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsChannelLevelMonitoringManagerImpl = new ChannelLevelMonitoringVirtualImpl(mServiceLooper);
                    } else {
                        mAbsChannelLevelMonitoringManagerImpl = new ChannelLevelMonitoringManagerImpl(mServiceLooper);
                    }
                    mAbsChannelLevelMonitoringManagerImpl.setDlnaManagerService(this);
                    mAbsChannelLevelMonitoringManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                // With no renderer, every call replaces the manager with a new one, bound to a
                // null renderer.
                mAbsChannelLevelMonitoringManagerImpl = new ChannelLevelMonitoringManagerImpl(mServiceLooper);
                mAbsChannelLevelMonitoringManagerImpl.setDlnaManagerService(this);
                mAbsChannelLevelMonitoringManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsChannelLevelMonitoringManagerImpl.addListener(listener);
        }
    }

    public void removeChannelLevelMonitoringListener(ChannelLevelMonitoringListener listener) {
        LogUtil.IN();
        if (mAbsChannelLevelMonitoringManagerImpl != null) {
            mAbsChannelLevelMonitoringManagerImpl.removeListener(listener);
        }
    }

    public void requestChannelLevelMonitoring(List<String> channelLevelMonitoringIds, boolean forceRefresh) {
        // Needs addChannelLevelMonitoringListener to have run first, or the manager field is null.
        mAbsChannelLevelMonitoringManagerImpl.requestChannelLevelMonitoring(forceRefresh, channelLevelMonitoringIds);
    }

    public void setChannelLevelMonitoring(ParamStatus param) {
        mAbsChannelLevelMonitoringManagerImpl.setChannelLevelMonitoring(param);
    }

    public ChannelLevelMonitoringStatus getChannelLevelMonitoring(List<String> channelLevelMonitoringIds, boolean forceCabinet) {
        return mAbsChannelLevelMonitoringManagerImpl.getChannelLevelMonitoring(forceCabinet, channelLevelMonitoringIds);
    }

    void addBluetoothListener(BluetoothTransmitterListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsBluetoothTransmitterManager == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsBluetoothTransmitterManager = new BluetoothTransmitterVirtualImpl(mServiceLooper);
                    } else {
                        mAbsBluetoothTransmitterManager = new BluetoothTransmitterManagerImpl(mServiceLooper);
                    }
                    mAbsBluetoothTransmitterManager.setDlnaManagerService(this);
                    mAbsBluetoothTransmitterManager.setRenderer(mRendererInfo);
                }
            } else {
                mAbsBluetoothTransmitterManager = new BluetoothTransmitterVirtualImpl(mServiceLooper);
                mAbsBluetoothTransmitterManager.setDlnaManagerService(this);
                mAbsBluetoothTransmitterManager.setRenderer(mRendererInfo);
            }
            mAbsBluetoothTransmitterManager.addListener(listener);
        }
    }

    void removeBluetoothTransmitterListener(BluetoothTransmitterListener listener) {
        LogUtil.IN();
        if (mAbsBluetoothTransmitterManager != null) {
            mAbsBluetoothTransmitterManager.removeListener(listener);
        }
    }

    void addNetworkSubwooferListener(SubwooferListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsSubwooferManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSubwooferManagerImpl = new SubwooferVirtualImpl(mServiceLooper);
                    } else {
                        mAbsSubwooferManagerImpl = new SubwooferManagerImpl(mServiceLooper);
                    }
                    mAbsSubwooferManagerImpl.setDlnaManagerService(this);
                    mAbsSubwooferManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsSubwooferManagerImpl = new SubwooferVirtualImpl(mServiceLooper);
                mAbsSubwooferManagerImpl.setDlnaManagerService(this);
                mAbsSubwooferManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsSubwooferManagerImpl.addListener(listener);
        }
    }

    void addNetworkBalanceListener(BalanceListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsBalanceManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsBalanceManagerImpl = new BalanceVirtualImpl(mServiceLooper);
                    } else {
                        mAbsBalanceManagerImpl = new BalanceManagerImpl(mServiceLooper);
                    }
                    mAbsBalanceManagerImpl.setDlnaManagerService(this);
                    mAbsBalanceManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsBalanceManagerImpl = new BalanceVirtualImpl(mServiceLooper);
                mAbsBalanceManagerImpl.setDlnaManagerService(this);
                mAbsBalanceManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsBalanceManagerImpl.addListener(listener);
        }
    }

    void removeNetworkBalanceListener(BalanceListener listener) {
        LogUtil.IN();
        if (mAbsBalanceManagerImpl != null) {
            mAbsBalanceManagerImpl.removeListener(listener);
        }
    }

    void removeNetworkSubwooferListener(SubwooferListener listener) {
        LogUtil.IN();
        if (mAbsSubwooferManagerImpl != null) {
            mAbsSubwooferManagerImpl.removeListener(listener);
        }
    }

    void addBassSyncListener(BassSyncListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsBassSyncManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsBassSyncManagerImpl = new BassSyncVirtualImpl(mServiceLooper);
                    } else {
                        mAbsBassSyncManagerImpl = new BassSyncManagerImpl(mServiceLooper);
                    }
                    mAbsBassSyncManagerImpl.setDlnaManagerService(this);
                    mAbsBassSyncManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsBassSyncManagerImpl = new BassSyncVirtualImpl(mServiceLooper);
                mAbsBassSyncManagerImpl.setDlnaManagerService(this);
                mAbsBassSyncManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsBassSyncManagerImpl.addListener(listener);
        }
    }

    void removeBassSyncListener(BassSyncListener listener) {
        LogUtil.IN();
        if (mAbsBassSyncManagerImpl != null) {
            mAbsBassSyncManagerImpl.removeListener(listener);
        }
    }

    void addMenuLockListener(MenuLockListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsMenuLockManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsMenuLockManagerImpl = new MenuLockVirtualImpl(mServiceLooper);
                    } else {
                        mAbsMenuLockManagerImpl = new MenuLockManagerImpl(mServiceLooper);
                    }
                    mAbsMenuLockManagerImpl.setDlnaManagerService(this);
                    mAbsMenuLockManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsMenuLockManagerImpl = new MenuLockVirtualImpl(mServiceLooper);
                mAbsMenuLockManagerImpl.setDlnaManagerService(this);
                mAbsMenuLockManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsMenuLockManagerImpl.addListener(listener);
        }
    }

    void removeMenuLockListener(MenuLockListener listener) {
        LogUtil.IN();
        if (mAbsMenuLockManagerImpl != null) {
            mAbsMenuLockManagerImpl.removeListener(listener);
        }
    }

    RendererInfo[] getRendererList() {
        LogUtil.IN();
        synchronized (mRendererInfosLock) {
            // The native list is fetched only while the cache is null. Later calls return the
            // cached entries until a reload or a detail refresh changes them.
            if (mRendererInfos == null) {
                mRendererInfos = new ArrayList<RendererInfo>();
                RendererInfo[] infos;
                infos = JNI_getRendererList();
                int n = infos.length;
                LogUtil.d("DlnaManagerService Infos available");
                for (int i = 0; i < n; i++) {
                    mRendererInfos.add(infos[i]);
                }
            }
            // Callers receive a new array, so changing it does not alter the cache.
            return (RendererInfo[]) mRendererInfos.toArray(new RendererInfo[mRendererInfos.size()]);
        }
    }

    void reloadRendererList() {
        LogUtil.IN();
        synchronized (mRendererInfosLock) {
            // The lock covers only the submit; the reload itself runs later on a separate thread.
            new ReloadRendererListAsyncTask().execute();
        }
    }

    void searchDevice() {
        LogUtil.IN();
        JNI_searchDevice();
    }

    void searchDeviceDMS() {
        LogUtil.IN();
        JNI_searchDeviceDMS();
    }

    void searchTarget(String target) {
        LogUtil.IN();
        JNI_searchTarget(target);
    }

    RendererInfo getRendererByIp(String ip) {
        LogUtil.IN();
        RendererInfo info = JNI_getRendererByIp(ip);
        return info;
    }

    RendererInfo getRendererByUdn(String udn) {
        LogUtil.IN();
        RendererInfo info = JNI_getRendererByUdn(udn);
        return info;
    }

    RendererInfo getRendererDetail(final String rendererId) {
        LogUtil.IN();

        RendererInfo detailInfo = null;
        ExecutorService executor = Executors.newSingleThreadExecutor();

        try {
            Future<RendererInfo> future = executor.submit(() -> JNI_getRendererDetail(rendererId));
            // Waits at most 30 seconds. On timeout, interruption or native failure, detailInfo
            // stays null, the cached list is left untouched and null is returned.
            detailInfo = future.get(30, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            LogUtil.e("Error: Exception in the method: " + e.getCause());
        } catch (InterruptedException e) {
            LogUtil.e("Error: Process was interrupted.");
        } catch (TimeoutException e) {
            LogUtil.e("Error: Timeout.");
        } finally {
            // shutdown() does not interrupt the task, so a native call that timed out keeps
            // running on its worker thread.
            executor.shutdown();
        }

        synchronized (mRendererInfosLock) {
            if (detailInfo != null && mRendererInfos != null) {
                for (RendererInfo info : mRendererInfos) {
                    // The break is required: the list is modified inside the for-each loop, and
                    // continuing would throw ConcurrentModificationException. The match ignores
                    // case, and the refreshed entry moves to the end of the list.
                    if (info.getUdn().equalsIgnoreCase(detailInfo.getUdn())) {
                        mRendererInfos.remove(info);
                        mRendererInfos.add(detailInfo);
                        break;
                    }
                }
            }
        }

        return detailInfo;

    }

    int reloadRendererDetail(final String rendererId) {
        LogUtil.IN();
        final int ret = JNI_reloadRendererDetail(rendererId);
        // Only a native result of 1 refreshes the detail. The native code is returned unchanged in
        // every case.
        if (ret == 1) {
            /** Execution succeed */
            RendererInfo info = getRendererDetail(rendererId);
            if (info != null) {
                // The current renderer is replaced only when the refreshed detail has the same
                // UDN, compared case-sensitively here. Other renderers only get their cached list
                // entry updated.
                if (mRendererInfo != null && info.getUdn().equals(mRendererInfo.getUdn())) {
                    try {
                        info.doParseXmls(getApplicationContext());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // This assignment also happens when parsing the XMLs failed with an
                    // IOException.
                    mRendererInfo = info;
                }
            }
        }
        return ret;
    }

    /**
     * Restarts the native renderer discovery in the background and then
     * restarts Bonjour discovery on the main thread.
     */
    private class ReloadRendererListAsyncTask {

        public void execute() {
            // Each reload gets its own single-thread executor.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.submit(new AsyncRunnable());
        }

        class AsyncRunnable implements Runnable {

            Handler handler = new Handler(Looper.getMainLooper());

            @Override
            public void run() {
                // The swap to a new list happens on the worker thread, after reloadRendererList
                // has released mRendererInfosLock.
                mRendererInfos = onPreExecute();
                doInBackGround();
                // onPostExecute runs on the main thread 1000 ms after JNI_restart has returned. If
                // a second reload has set mIsPaused again by then, Bonjour is not started.
                handler.postDelayed(() -> onPostExecute(), 1000);
            }
        }

        List<RendererInfo> onPreExecute() {
            // Bonjour is stopped and the flag cleared before the native restart, so onPostExecute
            // will start Bonjour again.
            bonjourOff();
            mIsRunningBonjour = false;

            return new ArrayList<>();
        }

        // ---------- Run on the B.G thread -------------- //

        void doInBackGround() {
            // This flag stays true for the whole native restart, and onPostExecute will not start
            // Bonjour while it is set.
            mIsPaused = true;
            LogUtil.d("DLDC::JNI restarting");
            JNI_restart();
            LogUtil.d("DLDC::JNI restarting done.");
            mIsPaused = false;
        }

        // ---------- Run on the UI Thread -------------- //

        void onPostExecute() {
            // Both flags guard against starting Bonjour twice or during a native restart.
            if (!mIsPaused && !mIsRunningBonjour) {
                bonjour(getServiceContext());
                LogUtil.d("DLDC::Bonjour discovery started.");
                mIsRunningBonjour = true;
            }
        }
    }



    RendererInfo getRenderer() {
        // Uses the same lock as the add methods, so callers never see the renderer while a manager
        // is being bound to it.
        synchronized (AbsManagerImpl.mRendererLock) {
            return mRendererInfo;
        }
    }

    /* Checks a device description through the native layer */
    String checkDeviceDescription(final String deviceLocation, final String destTmpFileName) {
        LogUtil.IN();
        // Native description checks are serialized on the shared lock object.
        synchronized (AbsManagerImpl.mLockObject) {
            return JNI_checkDeviceDescription(deviceLocation, destTmpFileName);
        }
    }
}
