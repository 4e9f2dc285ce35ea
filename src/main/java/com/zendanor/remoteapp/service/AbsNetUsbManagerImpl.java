/*
 * Shared base for the network and USB playback managers: it caches network/USB and network status,
 * a Spotify result and a monitoring counter, and keeps the listener registry and a saved vTuner
 * browse stack. It declares the playback, browse, search, favorites and port operations each
 * subclass must supply. Two methods are empty by default, and two small holders bundle call
 * arguments into one object. Each manager is a Handler that runs on the looper given to the
 * constructor.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;

import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.vtuner.ControlvTuner;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.Stack;

/**
 * Shared part of the NetUsb managers (native and demo).
 */
public abstract class AbsNetUsbManagerImpl extends AbsManagerImpl {

    /**
     * Both status fields are null until a subclass assigns them.
     */
    protected NetUsbStatus mNetUsbStatus;
    protected NetworkStatus mNetworkStatus;
    /**
     * Starts at -1; this class never changes it, and getSpotifyAccEnter is left to subclasses.
     */
    protected int mGetSpotifyAccEnterResult = -1;
    /**
     * Starts at zero; only subclasses change it.
     */
    protected int mMonitoringCount = 0;

    /** Screens of the vTuner browse kept while the vTuner view is away. */
    private Stack<ControlvTuner.StackItem> mVTunerHistory;

    final WeakList<NetUsbListener> mNetUsbListeners = new WeakList<NetUsbListener>();

    AbsNetUsbManagerImpl(Looper looper) {
        super(looper);
    }

    /**
     * The contains test and the add share the list lock, so a duplicate registration is ignored.
     */
    void addListener(NetUsbListener listener) {
        synchronized (mNetUsbListeners) {
            if (!mNetUsbListeners.contains(listener)) {
                mNetUsbListeners.add(listener);
            }
        }
    }

    void removeListener(NetUsbListener listener) {
        synchronized (mNetUsbListeners) {
            mNetUsbListeners.remove(listener);
        }
    }

    void setVTunerHistory(Stack<ControlvTuner.StackItem> stack) {
        // Stores the caller's Stack reference itself without copying it, and takes no lock, unlike
        // the listener methods.
        mVTunerHistory = stack;
    }

    Stack<ControlvTuner.StackItem> getVTunerHistory() {
        // Returns null until setVTunerHistory has been called, and afterwards the same Stack
        // object that was passed in.
        return mVTunerHistory;
    }

    abstract void init();

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    abstract void startBrowseScrollMonitoring(String itemID, int spandTime);

    abstract void endBrowseScrollMonitoring();

    abstract void requestNetUsbStatus();

    abstract NetUsbStatus getNetUsbStatus();

    abstract int getUsbPortStatus();

    abstract int getSpotifyAccEnter();

    abstract void setvTunerPlay(String title, String url, String mimeType);

    abstract void playPause(boolean force);

    abstract void playPause2();

    abstract void play(boolean force);

    abstract void pause(boolean force);

    abstract void stop(boolean force);

    abstract void startFwd();

    abstract void startRwd();

    abstract void endFwdRwd();

    abstract void skip(int incr, boolean force);

    abstract void repeat(boolean force);

    abstract void shuffle(boolean force);

    abstract void cursor(int offset, boolean force);

    abstract void page(int no);

    abstract int favorites();

    abstract void home();

    abstract void searchByCharacter(String word);

    abstract void TextSearchStart();

    abstract void sendPopupOkCancel(boolean status, String id, String password);

    /** Switches the receiver's own screen to its play view; the demo receiver has no screen. */
    void setGoToPlayView(boolean value) {
    }

    abstract void stop_stop_cursor(int offset);

    /** Only a real receiver keeps a browse scroll position; the demo list has none. */
    void setScrollPosition(int no) {
    }

    abstract void sendDirectCommand(String command);

    abstract void sendFilteredFavorite(int favoriteNo);

    abstract String[] requestFilteredFavorite(String keyword, int[] indexiArray);

    abstract int toggleIPodOperationMode();

    abstract int setChangeUsbPort();

    /** Arguments of setvTunerPlay carried to the handler. */
    static class SetvTunerPlayParam {
        /**
         * All three fields are final and set only in the constructor, so the bundle cannot change
         * after it is built.
         */
        final String mTitle;
        final String mUrl;
        final String mMimeType;

        SetvTunerPlayParam(String title, String url, String mimeType) {
            mTitle = title;
            mUrl = url;
            mMimeType = mimeType;
        }
    }

    /** Arguments of sendPopupOkCancel carried to the handler. */
    static class SendPopupOkCancel {
        /**
         * Final fields fixed at construction, so the status, id and password travel together
         * unchanged.
         */
        final boolean mStatus;
        final String mId;
        final String mPassword;

        SendPopupOkCancel(boolean status, String id, String password) {
            mStatus = status;
            mId = id;
            mPassword = password;
        }
    }
}
