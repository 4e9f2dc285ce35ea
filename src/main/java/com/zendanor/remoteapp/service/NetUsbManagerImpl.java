/*
 * Turns remote-control requests from the app's screens into native calls against the current
 * renderer, identified by its UDN. Most send methods only post a coded message. handleMessage then
 * runs each message on the looper thread under mLockObject, inside its own connection-timeout
 * window. While getExpired() is true, messages are parked in mMessageStack and replayed once it
 * turns false. Renderer status comes back through the on...Changed and onNetworkStatus callbacks,
 * which refresh the cached mNetUsbStatus or mNetworkStatus and notify every registered
 * NetUsbListener under that list's lock. A few methods (getNetUsbStatus, favorites,
 * stop_stop_cursor, requestFilteredFavorite and the port queries) call native code directly on the
 * caller's thread instead.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.DlnaManagerService.Connection;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;

final class NetUsbManagerImpl extends AbsNetUsbManagerImpl {

    private static final boolean DEBUG                   = false;
    /**
     * Pause in milliseconds after each stop command in stop_stop_cursor; with STOP_TIMES at 2 the
     * caller blocks for at least 500 ms before the cursor command goes out.
     */
    private static final int     CURSOR_INTERVAL         = 250;      // 250msec
    /**
     * How many stop commands stop_stop_cursor sends before it moves the cursor.
     */
    private static final int     STOP_TIMES              = 2;        // cursor
    // command

    NetUsbManagerImpl(final Looper looper) {
        super(looper);
    }

    @Override
    void init() {
        // Marks the cached Spotify result as unknown, so the next getSpotifyAccEnter call asks the
        // renderer again.
        mGetSpotifyAccEnterResult = -1;
    }

    // ////////////////////////////////////////////
    // Send Methods
    // ////////////////////////////////////////////
    /** To be called by each activity method. */
    /** (Asynchronous) */
    @Override
    void startStateMonitoring() {
        LogUtil.IN();
        // Asynchronous: this only posts code 2010, and handleMessage later runs
        // startStateMonitoringImpl on the looper thread, where a reference count decides whether
        // monitoring really starts.
        sendMessage(2010, 0, 0, null);
    }

    /** To be called by each activity method. */
    /** (Asynchronous) */
    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        // Code 2011 is one of the two codes handleMessage runs even while expired, so the
        // monitoring count can still drop then.
        sendMessage(2011, 0, 0, null);
    }

    /**
     * Send Cursor Down
     * @param itemID id to set scrolling position
     * @param spandTime spand time from key cursor down to up (milliseconds). 0 indicates no scroll
     *            mode.
     */
    @Override
    void startBrowseScrollMonitoring(String itemID, int spandTime) {
        LogUtil.IN();
        // spandTime travels in arg1 and itemID in obj; handleMessage unpacks them for
        // startBrowseScrollMonitoringImpl.
        sendMessage(2022, spandTime, 0, itemID);

    }

    /** Send Cursor Up */
    @Override
    void endBrowseScrollMonitoring() {
        // Code 2023 reaches endBrowseScrollMonitoringImpl, which needs no renderer.
        sendMessage(2023, 0, 0, null);
    }

    /**
     * コールバックメソッド（Play status notification）
     * @param status 再生ステータス
     */
    void onPlayStatusChanged(final int status) {
        // The cache is written before listeners are told, so a listener that reads mNetUsbStatus
        // inside onNotify sees the new value; listener code 0 marks a play-status notice.
        mNetUsbStatus.setPlayStatus(status);
        synchronized (mNetUsbListeners) {
            LogUtil.d("status=" + String.valueOf(status));
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onNotify(0, status);
            }
        }
    }

    /**
     * コールバックメソッド（Mode line notification）
     * @param mode フォルダステータス
     */
    void onModeStatusChanged(final int mode) {
        // Same pattern as onPlayStatusChanged, with listener code 1 for the mode.
        mNetUsbStatus.setModeStatus(mode);
        synchronized (mNetUsbListeners) {
            LogUtil.d("mode=" + String.valueOf(mode));
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onNotify(1, mode);
            }
        }
    }

    /**
     * コールバックメソッド（Flag line notification）
     * @param chFlags フラグデータ
     * @param szLines 名前データ
     */
    void onFlagLineChanged(final String[] chFlags, final String[] szLines) {
        mNetUsbStatus.setChFlags(chFlags);
        mNetUsbStatus.setSzLines(szLines);
        synchronized (mNetUsbListeners) {
            LogUtil.IN();
            // The log loop indexes szLines at every chFlags position, so szLines needs at least as
            // many entries as chFlags.
            for (int i = 0; i < chFlags.length; i++) {
                LogUtil.d("    [" + String.valueOf(i) + "] " + chFlags[i] + " : " + szLines[i]);
            }
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onNotify(chFlags, szLines);
            }
        }
    }

    /**
     * コールバックメソッド（Exist art notification）
     * @param status アート有無
     */
    void onExistArtChanged(final boolean status) {
        // Listener code 2 carries the art flag.
        mNetUsbStatus.setExistArt(status);
        synchronized (mNetUsbListeners) {
            LogUtil.d("existArt=" + String.valueOf(status));
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onNotify(2, status);
            }
        }
    }

    /**
     * コールバックメソッド（NET Play Status notification）
     * @param netP ネットワーク検索・再生ステータス
     */
    void onNetPChanged(final boolean netP) {
        // Listener code 3 carries the netP flag.
        mNetUsbStatus.setNetP(netP);
        synchronized (mNetUsbListeners) {
            LogUtil.d("netP : " + String.valueOf(netP));
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onNotify(3, netP);
            }
        }
    }

    /**
     * コールバックメソッド（Network Status notification）
     * @param networkstatus ステータス情報
     */
    void onNetworkStatus(final NetworkStatus networkstatus) {

        // The whole update runs under the listener lock, which IndividualUpdate relies on when it
        // iterates mNetUsbListeners.
        synchronized (mNetUsbListeners) {
            if (networkstatus != null) {
                LogUtil.d("Type=" + String.valueOf(networkstatus.getModeStatus()) + ", Screen=" + networkstatus.getScreen() + ", ScreenID=" + networkstatus.getScreenId() + ", PlayStatus="
                        + String.valueOf(networkstatus.getPlayStatus()) + ", Contents=" + networkstatus.getPlayContents() + ", Title=" + networkstatus.getTitle() + ", ListMax="
                        + networkstatus.getListMax() + ", ListPosition=" + networkstatus.getListPosition());

                // For the first status since the cache was cleared there is nothing to compare
                // against. The new status is stored first, so IndividualUpdate compares it with
                // itself, and onlyUpdate=false still makes it send every notice.
                if (mNetworkStatus == null) {
                    mNetworkStatus = networkstatus;
                    IndividualUpdate(networkstatus, false);
                } else {
                    IndividualUpdate(networkstatus, true);
                }
            }
            // This also runs for a null status: the cache is cleared and listeners still get null
            // through onNotifyNetworkStatus. IndividualUpdate is skipped in that case because it
            // reads fields of both objects.
            mNetworkStatus = networkstatus;
            for (NetUsbListener l : mNetUsbListeners) {
                l.onNotifyNetworkStatus(networkstatus);
            }
        }
    }

    /**
     * Compares the cached mNetworkStatus with the incoming one and sends the same onNotify codes
     * as the single-field callbacks, but only for fields that changed; with onlyUpdate false every
     * notice is sent. It must run before mNetworkStatus is replaced, and the cache must be
     * non-null.
     */
    private void IndividualUpdate(final NetworkStatus networkstatus, final boolean onlyUpdate) {
        int oldMode = mNetworkStatus.getModeStatus();
        int newMode = networkstatus.getModeStatus();
        if (oldMode != newMode || !onlyUpdate) {
            for (NetUsbListener l : mNetUsbListeners) {
                l.onNotify(1, networkstatus.getModeStatus());
            }
        }
        String[] sz = mNetworkStatus.getSzLines();
        String[] sz1 = networkstatus.getSzLines();
        boolean updated = false;
        // Lines count as changed when the lengths differ or any entry differs ignoring case, so
        // "Album" becoming "ALBUM" is not a change.
        if (sz.length != sz1.length) {
            updated = true;
        }
        if (!updated) {
            for (int i = 0; i < sz.length; i++) {
                if (!sz[i].equalsIgnoreCase(sz1[i])) {
                    updated = true;
                    break;
                }
            }
        }
        // Flags are compared only when the lines matched, because one difference already forces
        // the combined flags-and-lines notice.
        if (!updated) {
            String[] chFlags = mNetworkStatus.getChFlags();
            String[] chFlags1 = networkstatus.getChFlags();
            if (chFlags.length != chFlags1.length) {
                updated = true;
            }
            if (!updated) {
                for (int i = 0; i < chFlags.length; i++) {
                    if (!chFlags[i].equalsIgnoreCase(chFlags1[i])) {
                        updated = true;
                        break;
                    }
                }
            }
        }
        // Both arrays go out together, the same listener call that onFlagLineChanged makes.
        if (updated || !onlyUpdate) {
            for (NetUsbListener l : mNetUsbListeners) {
                l.onNotify(networkstatus.getChFlags(), networkstatus.getSzLines());
            }
        }
        if (mNetworkStatus.getPlayStatus() != networkstatus.getPlayStatus() || !onlyUpdate) {
            for (NetUsbListener l : mNetUsbListeners) {
                l.onNotify(0, networkstatus.getPlayStatus());
            }
        }
        if (mNetworkStatus.isExistArt() != networkstatus.isExistArt() || !onlyUpdate) {
            for (NetUsbListener l : mNetUsbListeners) {
                l.onNotify(2, networkstatus.isExistArt());
            }
        }
        if (mNetworkStatus.isNetP() != networkstatus.isNetP() || !onlyUpdate) {
            for (NetUsbListener l : mNetUsbListeners) {
                l.onNotify(3, networkstatus.isNetP());
            }
        }
        // Listener code 4, play contents, is produced only here; no single-field callback in this
        // class sends it.
        if (mNetworkStatus.getPlayContents() != networkstatus.getPlayContents() || !onlyUpdate) {
            for (NetUsbListener l : mNetUsbListeners) {
                l.onNotify(4, networkstatus.getPlayContents());
            }
        }

    }

    /** To be called by each activity method. */
    @Override
    void requestNetUsbStatus() {
        LogUtil.IN();
        // Asynchronous: listeners receive the result through onNotifyStatusObtained from
        // requestNetUsbStatusImpl, and that result may be null.
        sendMessage(2012, 0, 0, null);
    }

    /** To be called by each activity method. */
    @Override
    NetUsbStatus getNetUsbStatus() {
        LogUtil.IN();
        NetUsbStatus ret = null;
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            Connection connect;
            // Synchronous on the caller's thread: the native query is bracketed by a
            // connection-timeout window that is cancelled once it returns. Without a renderer the
            // result is null and nothing is sent.
            connect = startConnectionTimeoutCount();
            ret = JNI_getNetUsbStatus(renderer.getUdn());
            cancelConnectionTimeoutCount(connect);
        }
        return ret;
    }

    /**
     * To be called by each activity method.
     * @return -1 Communication error <br>
     *         1 USB-A<br>
     *         2 USB-B<br>
     *         3 USB-C<br>
     */
    @Override
    int getUsbPortStatus() {
        // Starts at -1, so a missing renderer reports the same value as a communication error.
        int ret = -1;
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            Connection connect;
            connect = startConnectionTimeoutCount();
            ret = JNI_getUsbPortStatus(renderer.getUdn());
            cancelConnectionTimeoutCount(connect);
        }
        return ret;
    }

    /** To be called by each activity method. */
    @Override
    int getSpotifyAccEnter() {
        LogUtil.IN();
        // Only a cached -1 triggers a query. A 0, 1 or 2 is reused until init resets it, while a
        // -1 result, including the no-renderer case, is retried on the next call. No timeout
        // window is opened for this query.
        if (mGetSpotifyAccEnterResult == -1) {
            int result = -1;
            RendererInfo renderer = getRendererInfo();
            if (renderer != null) {
                result = JNI_getSpotifyAccEnter(renderer.getUdn());

                // Normalises the native value: 0, 1 and -1 pass through and any other value
                // becomes 2, so a native 7 is reported as 2.
                switch (result) {
                case 0:
                    result = 0;
                    break;
                case 1:
                    result = 1;
                    break;
                case -1:
                    result = -1;
                    break;
                default:
                    result = 2;
                    break;
                }
            }
            mGetSpotifyAccEnterResult = result;
        }

        return mGetSpotifyAccEnterResult;
    }

    /**
     * To be called by each activity method.
     * @param rendererInfo レンダラ情報
     */
    @Override
    void setRenderer(final RendererInfo rendererInfo) {
        LogUtil.IN();
        super.setRenderer(rendererInfo);

        // The base class records the new renderer first. Code 2013 then reaches setRendererImpl
        // even while expired, which tears down monitoring that belonged to the previous renderer.
        sendMessage(2013, 0, 0, null);
    }

    /**
     * To be called by each activity method.
     * @param title channel image title to be sent to the renderer
     * @param url url to be sent to the renderer
     * @param mimeType mime type to be sent to the renderer
     */
    @Override
    void setvTunerPlay(String title, String url, String mimeType) {
        LogUtil.IN();
        // A Message carries one object, so the three strings travel together in a
        // SetvTunerPlayParam.
        sendMessage(2015, 0, 0, new SetvTunerPlayParam(title, url, mimeType));
    }

    /** To be called by each activity method. */
    /** (Asynchronous) */
    @Override
    void playPause(boolean force) {
        LogUtil.IN();
        // force is boxed into obj and unboxed by the (boolean) casts in handleMessage. play,
        // pause, stop, skip, repeat, shuffle, cursor and setGoToPlayView pass their flag the same
        // way.
        sendMessage(2001, 0, 0, force);
    }

    /** To be called by each activity method. */
    /** (Asynchronous) */
    @Override
    void playPause2() {
        LogUtil.IN();
        // Unlike playPause, this carries no force flag.
        sendMessage(2031, 0, 0, null);
    }

    /** To be called by each activity method. */
    /** (Asynchronous) */
    @Override
    void play(boolean force) {
        LogUtil.IN();
        sendMessage(2019, 0, 0, force);
    }

    /** To be called by each activity method. */
    /** (Asynchronous) */
    @Override
    void pause(boolean force) {
        LogUtil.IN();
        sendMessage(2020, 0, 0, force);
    }

    /** To be called by each activity method. */
    /** (Asynchronous) */
    @Override
    void stop(boolean force) {
        LogUtil.IN();
        sendMessage(2002, 0, 0, force);
    }

    /** To be called by each activity method. */
    /** (Asynchronous) */
    @Override
    void startFwd() {
        LogUtil.IN();
        // Codes 2025, 2026 and 2027 all go to setFwdRwdImpl and differ only in the kind value
        // passed.
        sendMessage(2025, 0, 0, null);
    }

    /** To be called by each activity method. */
    /** (Asynchronous) */
    @Override
    void startRwd() {
        LogUtil.IN();
        sendMessage(2026, 0, 0, null);
    }

    /** To be called by each activity method. */
    /** (Asynchronous) */
    @Override
    void endFwdRwd() {
        LogUtil.IN();
        sendMessage(2027, 0, 0, null);
    }

    /**
     * To be called by each activity method.
     * @param incr 移動音源数
     * @param force １回目コマンドをスキップ
     */
    @Override
    void skip(int incr, boolean force) {
        LogUtil.IN();
        // incr travels in arg1 and force in obj.
        sendMessage(2003, incr, 0, force);
    }

    /**
     * To be called by each activity method.
     * @param force １回目コマンドをスキップ
     */
    @Override
    void repeat(boolean force) {
        LogUtil.IN();
        // For this code, handleMessage starts a tracking guard timer before running repeatImpl;
        // shuffle's code 2018 does the same before shuffleImpl.
        sendMessage(2017, 0, 0, force);
    }

    /**
     * To be called by each activity method.
     * @param force １回目コマンドをスキップ
     */
    @Override
    void shuffle(boolean force) {
        LogUtil.IN();
        sendMessage(2018, 0, 0, force);
    }

    /**
     * To be called by each activity method.
     * @param offset　指定したオフセットにカーソル移動
     * @param force １回目コマンドをスキップ
     */
    @Override
    void cursor(int offset, boolean force) {
        LogUtil.IN();
        // offset travels in arg1; cursorImpl reports completion only when force is true.
        sendMessage(2004, offset, 0, force);
    }

    /**
     * To be called by each activity method.
     * @param no 指定したページにカーソル移動
     */
    @Override
    void page(int no) {
        LogUtil.IN();
        // pageImpl sends no completion notice, unlike the player commands.
        sendMessage(2005, no, 0, null);
    }

    /**
     * To be called by each activity method.
     */
    @Override
    int favorites() {
        LogUtil.IN();
        // Synchronous and without a timeout window: returns 0 when no renderer is set, yet
        // listeners still get completion code 300.
        int ret = 0;
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            ret = JNI_favorites(renderer.getUdn());
        }
        synchronized (mNetUsbListeners) {
            LogUtil.d("onCommandFinished(COMMAND_FAVORITES)");
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(300);
            }
        }
        return ret;
    }

    @Override
    void home() {
        LogUtil.IN();
        // Posts code 2009, which handleMessage sends to homeImpl.
        sendMessage(2009, 0, 0, null);
    }

    /**
     * To be called by each activity method.
     * @param word キーワード
     */
    @Override
    void searchByCharacter(String word) {
        LogUtil.IN();
        // When the renderer reports API version 100, searchByCharacterImpl reduces the word to a
        // single character.
        sendMessage(2014, 0, 0, word);
    }

    /**
     * To be called by each activity method.
     */
    @Override
    void TextSearchStart() {
        LogUtil.IN();
        // Posts code 2029, which handleMessage sends to TextSearchStartImpl.
        sendMessage(2029, 0, 0, null);
    }

    /**
     * To be called by each activity method.
     * @param status OK/キャンセル
     * @param id ID（null は空文字）
     * @param password パスワード（null は空文字）
     */
    @Override
    void sendPopupOkCancel(boolean status, String id, String password) {
        LogUtil.IN();
        // Nulls become empty strings here, on the caller's thread, so the native popup calls
        // always receive a non-null id and password.
        String _id = (id == null) ? "" : id;
        String _pass = (password == null) ? "" : password;
        sendMessage(2016, 0, 0, new SendPopupOkCancel(status, _id, _pass));
    }

    @Override
    void setGoToPlayView(boolean value) {
        LogUtil.IN();
        // Completion for this command uses listener code 302.
        sendMessage(2021, 0, 0, value);
    }

    /**
     * 停止を繰り返した後、カーソル移動
     * @param offset　指定したオフセットにカーソル移動
     */
    @Override
    public void stop_stop_cursor(int offset) {
        // Runs entirely on the caller's thread, outside mLockObject and the message queue, so it
        // is not serialized with handleMessage and blocks for about STOP_TIMES × CURSOR_INTERVAL
        // (500 ms). Without a renderer it sends nothing and notifies no one.
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            String udn = renderer.getUdn();
            for (int i = 0; i < STOP_TIMES; i++) {
                // Each stop is sent with force false.
                JNI_stop(udn, false);
                try {
                    Thread.sleep(CURSOR_INTERVAL);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            JNI_cursor(udn, offset);
            synchronized (mNetUsbListeners) {
                // Completion code 303 follows the cursor command, the same code cursorImpl uses.
                LogUtil.d("onCommandFinished(COMMAND_CURSOR)");
                for (NetUsbListener listener : mNetUsbListeners) {
                    listener.onCommandFinished(303);
                }
            }
        }
    }

    @Override
    void setScrollPosition(int no) {
        // Values below 1 are rejected later in setScrollPositionImpl, not here.
        sendMessage(2024, no, 0, null);

    }

    @Override
    void sendDirectCommand(String command) {
        LogUtil.IN();
        // The command string reaches JNI_sendDirectCommand unchanged.
        sendMessage(2028, 0, 0, command);
    }

    @Override
    void sendFilteredFavorite(int favoriteNo) {
        LogUtil.IN();
        // favoriteNo travels in arg1 and is zero-padded to two digits in setFilteredFavoriteNo.
        sendMessage(2030, favoriteNo, 0, null);
    }

    /**
     * To be called by each activity method.
     * @param keyword キーワード
     * @param indexiArray
     */
    @Override
    String[] requestFilteredFavorite(String keyword, int[] indexiArray) {
        LogUtil.IN();
        String[] ret = null;
        RendererInfo renderer = getRendererInfo();
        // Holding mLockObject waits out any message handleMessage is running, so this native query
        // never overlaps a queued command. The renderer is read before the lock is taken.
        synchronized (mLockObject) {
            if (renderer != null) {
                Connection connect = startConnectionTimeoutCount();
                ret = JNI_getFilteredFavoritesList(renderer.getUdn(), keyword, indexiArray);
                cancelConnectionTimeoutCount(connect);
            }
        }
        return ret;
    }

    @Override
    public void handleMessage(Message message) {
        // Everything runs under mLockObject, so queued commands, requestFilteredFavorite and the
        // stack itself are serialized.
        synchronized (mLockObject) {
            final boolean expired = getExpired();
            // While expired, only codes 2013 (renderer change) and 2011 (end monitoring) run;
            // every other code is parked. Code 0 is never stacked, so it never runs.
            if (expired && message.what != 2013 && message.what != 2011) {
                if (message.what != 0) {
                    // The Looper recycles a Message once handleMessage returns, so a copy is
                    // stacked instead of the original.
                    Message msg = new Message();
                    msg.copyFrom(message);
                    mMessageStack.push(msg);
                    LogUtil.i("Message push to stack only : msg.what=" + msg.what);
                }
                return;
            } else {
                if (message.what != 0) {
                    // The original can be stacked here because, before returning, either the whole
                    // stack is cleared or this entry is removed.
                    mMessageStack.push(message);
                }
                // When not expired, parked messages replay in the stack's iteration order together
                // with the current one. For example, a play and a skip parked while expired,
                // followed by a page message arriving later, all three run in this one pass.
                for (Message msg : mMessageStack) {
                    // While expired, only the current message runs and the stacked ones wait.
                    if (expired && msg != message) continue;
                    LogUtil.i("Stack message.what=" + msg.what);
                    // Each message gets its own timeout window, which the polling loops in
                    // stateMonitoring and requestNetUsbStatusImpl watch through connect.flag.
                    Connection connect = startConnectionTimeoutCount();
                    switch (msg.what) {
                    case 2010:
                        startStateMonitoringImpl(connect);
                        break;

                    case 2011:
                        endStateMonitoringImpl(connect);
                        break;

                    case 2012:
                        requestNetUsbStatusImpl(connect);
                        break;

                    case 2022:
                        startBrowseScrollMonitoringImpl(connect, (String) msg.obj, msg.arg1);
                        break;

                    case 2023:
                        endBrowseScrollMonitoringImpl(connect);
                        break;

                    case 2013:
                        setRendererImpl(connect);
                        break;

                    case 2015:
                        SetvTunerPlayParam param = (SetvTunerPlayParam) msg.obj;
                        setvTunerPlayImpl(connect, param.mTitle, param.mUrl, param.mMimeType);
                        break;

                    case 2001:
                        playPauseImpl(connect, (boolean) msg.obj);
                        break;

                    case 2031:
                        playPause2Impl(connect);
                        break;

                    case 2019:
                        playImpl(connect, (boolean) msg.obj);
                        break;

                    case 2020:
                        pauseImpl(connect, (boolean) msg.obj);
                        break;

                    case 2002:
                        stopImpl(connect, (boolean) msg.obj);
                        break;

                    // 0: 早送り開始 / 1: 巻き戻し開始 / 2: 早送り・巻き戻し終了
                    case 2025:
                        setFwdRwdImpl(connect, 0);
                        break;

                    case 2026:
                        setFwdRwdImpl(connect, 1);
                        break;

                    case 2027:
                        setFwdRwdImpl(connect, 2);
                        break;

                    case 2003:
                        skipImpl(connect, msg.arg1, (boolean) msg.obj);
                        break;

                    case 2017:
                        // リピートモードの処理としてTrackingGuard設定
                        DMFAHandler.trackingGuardTimerStartAfterDataGet(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,
                                "iPod/USB - Repeat Mode", "", 0, 5000, 0);
                        repeatImpl(connect, (boolean) msg.obj);
                        break;

                    case 2018:
                        // シャッフルモードの処理としてTrackingGuard設定
                        DMFAHandler.trackingGuardTimerStartAfterDataGet(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,
                                "iPod/USB - Random Mode", "", 0, 5000, 0);
                        shuffleImpl(connect, (boolean) msg.obj);
                        break;

                    case 2004:
                        cursorImpl(connect, msg.arg1, (boolean) msg.obj);
                        break;

                    case 2005:
                        pageImpl(connect, msg.arg1);
                        break;

                    case 2009:
                        homeImpl(connect);
                        break;

                    case 2029:
                        TextSearchStartImpl(connect);
                        break;

                    case 2014:
                        searchByCharacterImpl(connect, (String) msg.obj);
                        break;

                    case 2016:
                        sendPopupOkCancelImpl(connect, (SendPopupOkCancel) msg.obj);
                        break;

                    case 2021:
                        setGoToPlayViewImpl(connect, (boolean) msg.obj);
                        break;

                    case 2024:
                        setScrollPositionImpl(connect, msg.arg1);
                        break;

                    case 2028:
                        sendDirectCommandImpl(connect, (String) msg.obj);
                        break;

                    case 2030:
                        setFilteredFavoriteNo(connect, msg.arg1);
                        break;
                    }
                    cancelConnectionTimeoutCount(connect);
                }
                // While expired, only the current message ran, so only it is removed and parked
                // ones wait for later. Otherwise everything has run and the stack is emptied.
                if (expired) {
                    mMessageStack.remove(message);
                } else {
                    mMessageStack.clear();
                }
            }
        }
    }

    private void startStateMonitoringImpl(final Connection connect) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null && !renderer.isLEGOAVR()) {
            // Reference count: only the first caller starts monitoring and later callers just add
            // one. Two screens starting it give 0→1 (start) then 1→2. Renderers for which
            // isLEGOAVR() is true are neither monitored nor counted, and with no renderer nothing
            // changes.
            if (mMonitoringCount == 0) {
                stateMonitoring(connect, renderer);
            }
            // Execute the state monitoring only for the first caller.
            mMonitoringCount++;
        }
    }

    private void endStateMonitoringImpl(final Connection connect) {
        // The check keeps the count from going below zero. Monitoring stops only when the last
        // caller leaves (1→0), and both caches are dropped so the next start fetches fresh status.
        if (mMonitoringCount > 0) {
            mMonitoringCount--;
            if (mMonitoringCount == 0) {
                LogUtil.i("stateMonitoring <---");
                JNI_endStateMonitoring();
                mNetworkStatus = null;
                mNetUsbStatus = null;
            }
        }
    }

    private void startBrowseScrollMonitoringImpl(final Connection connect, String itemID, int spandTime) {
        LogUtil.i("BrowseScrollMonitoring --->");
        JNI_startBrowseScrollMonitoring(itemID, spandTime);
    }

    private void endBrowseScrollMonitoringImpl(final Connection connect) {
        LogUtil.i("BrowseScrollMonitoring <---");
        JNI_endBrowseScrollMonitoring();
    }

    private void setRendererImpl(final Connection connect) {
        // A renderer change ends monitoring however many callers started it and resets the count
        // to 0, so callers must start monitoring again for the new renderer.
        if (mMonitoringCount > 0) {
            LogUtil.i("stateMonitoring <---");
            JNI_endStateMonitoring();
            mNetworkStatus = null;
            mNetUsbStatus = null;
            mMonitoringCount = 0;
        }
    }

    private void stateMonitoring(final Connection connect, RendererInfo renderer) {
        LogUtil.i("stateMonitoring --->");
        String udn = renderer.getUdn();
        int api = renderer.getApiVersion();
        // API version 100 uses NetUsbStatus, any other version NetworkStatus. Each loop polls
        // until a status arrives or connect.flag turns false, so the cache may end up null.
        if (api == 100) {
            NetUsbStatus status = null;
            while (status == null && connect.flag) {
                status = JNI_getNetUsbStatus(udn);
            }
            mNetUsbStatus = status;
        } else {
            NetworkStatus status = null;
            while (status == null && connect.flag) {
                status = JNI_getNetworkStatus(udn);
            }
            mNetworkStatus = status;
        }

        // This manager is handed to the native monitor. If the return value is a NetworkStatus it
        // replaces the cache; a plain NetUsbStatus return is ignored.
        NetUsbStatus status2 = JNI_startStateMonitoring(udn, NetUsbManagerImpl.this);
        if (status2 != null) {
            if (status2 instanceof NetworkStatus) {
                mNetworkStatus = (NetworkStatus) status2;
            }
        }
    }

    private void requestNetUsbStatusImpl(final Connection connect) {
        NetUsbStatus status = null;
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            if (renderer.getApiVersion() == 100) {
                // Fetches only when the cache is empty; otherwise it answers from the cache, which
                // the monitoring callbacks keep current. The same polling loop as in
                // stateMonitoring applies.
                if (mNetUsbStatus == null) {
                    String udn = renderer.getUdn();
                    while (status == null && connect.flag) {
                        status = JNI_getNetUsbStatus(udn);
                    }
                    mNetUsbStatus = status;
                }
                status = mNetUsbStatus;
            } else {
                NetworkStatus status2 = null;
                if (mNetworkStatus == null) {
                    String udn = renderer.getUdn();
                    while (status2 == null && connect.flag) {
                        status2 = JNI_getNetworkStatus(udn);
                    }

                    mNetworkStatus = status2;
                }
                status = mNetworkStatus;
            }
        }
        // Listeners are told even when there is no renderer or polling gave up, in which case
        // status is null; null entries in the list are skipped.
        synchronized (mNetUsbListeners) {
            for (NetUsbListener listener : mNetUsbListeners) {
                if (listener != null) {
                    listener.onNotifyStatusObtained(status);
                }
            }
        }
    }

    private void setvTunerPlayImpl(final Connection connect, String title, String url, String fmt_id) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            JNI_setvTunerPlay(renderer.getUdn(), title, url, fmt_id);
        }
        // Completion code 301 is sent whether or not a renderer is set. playPauseImpl through
        // shuffleImpl and setFwdRwdImpl follow the same pattern.
        synchronized (mNetUsbListeners) {
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(301);
            }
        }
    }

    private void playPauseImpl(final Connection connect, boolean force) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            JNI_playPause(renderer.getUdn(), force);
        }
        synchronized (mNetUsbListeners) {
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(301);
            }
        }
    }

    private void playPause2Impl(final Connection connect) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            JNI_playPause2(renderer.getUdn());
        }
        synchronized (mNetUsbListeners) {
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(301);
            }
        }
    }

    private void playImpl(final Connection connect, boolean force) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            JNI_play(renderer.getUdn(), force);
        }
        synchronized (mNetUsbListeners) {
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(301);
            }
        }
    }

    private void pauseImpl(final Connection connect, boolean force) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            JNI_pause(renderer.getUdn(), force);
        }
        synchronized (mNetUsbListeners) {
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(301);
            }
        }
    }

    private void stopImpl(final Connection connect, boolean force) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            JNI_stop(renderer.getUdn(), force);
        }
        synchronized (mNetUsbListeners) {
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(301);
            }
        }
    }

    private void skipImpl(final Connection connect, int incr, boolean force) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            JNI_skip(renderer.getUdn(), incr, force);
        }
        synchronized (mNetUsbListeners) {
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(301);
            }
        }
    }

    private void repeatImpl(final Connection connect, boolean force) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            JNI_repeat(renderer.getUdn(), force);
        }
        synchronized (mNetUsbListeners) {
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(301);
            }
        }
    }

    private void shuffleImpl(final Connection connect, boolean force) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            JNI_shuffle(renderer.getUdn(), force);
        }
        synchronized (mNetUsbListeners) {
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(301);
            }
        }
    }

    private void cursorImpl(final Connection connect, int offset, boolean force) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            JNI_cursor(renderer.getUdn(), offset);
            // force only controls the completion notice; it is not passed to JNI_cursor.
            if (force) {
                synchronized (mNetUsbListeners) {
                    LogUtil.d("onCommandFinished(COMMAND_CURSOR)");
                    for (NetUsbListener listener : mNetUsbListeners) {
                        listener.onCommandFinished(303);
                    }
                }
            }
        }
    }

    private void pageImpl(final Connection connect, int no) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            // No completion notice is sent for page, home or text search start.
            JNI_page(renderer.getUdn(), no);
        }
    }

    private void homeImpl(final Connection connect) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            JNI_home(renderer.getUdn());
        }
    }

    private void TextSearchStartImpl(final Connection connect) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            JNI_textsearchstart(renderer.getUdn());
        }
    }

    private void searchByCharacterImpl(final Connection connect, String keyword) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            String udn = renderer.getUdn();
            if (renderer.getApiVersion() == 100) {
                // Only the first character is kept, upper-cased, and sent as its hex code if it is
                // a letter A–Z or a digit. "hello" becomes "H", sent as "48"; "é" becomes "É",
                // fails the pattern and sends nothing; an empty keyword sends nothing.
                if (keyword.length() >= 1) {
                    keyword = keyword.substring(0, 1).toUpperCase();
                    if (keyword.matches("[A-Z0-9]")) {
                        JNI_searchByCharacter(udn, Integer.toHexString(keyword.toCharArray()[0]));
                    }
                }
            } else {
                // Other API versions receive the whole keyword unchanged.
                JNI_searchByCharacter(udn, keyword);
            }
        }
    }

    private void sendPopupOkCancelImpl(final Connection connect, SendPopupOkCancel data) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            String udn = renderer.getUdn();
            // Nothing is sent when no NetworkStatus is cached, as with API version 100 renderers
            // or after monitoring ended, because the screen ID picks the native call. The ID is
            // compared ignoring case.
            if (mNetworkStatus != null) {
                // 画面ID 270 はテキスト検索用のポップアップ
                if (mNetworkStatus.getScreenId().equalsIgnoreCase("270")) {
                    JNI_popupOkCancelTextSearch(udn, data.mStatus, data.mId, data.mPassword);
                } else {
                    JNI_popupOkCancel(udn, data.mStatus, data.mId, data.mPassword);
                }
            }
        }

    }

    private void setGoToPlayViewImpl(final Connection connect, boolean value) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            JNI_setGoToPlayView(renderer.getUdn(), value);
        }
        synchronized (mNetUsbListeners) {
            LogUtil.d("onCommandFinished(COMMAND_GO_TO_PLAYVIEW)");
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(302);
            }
        }
    }

    private void setScrollPositionImpl(final Connection connect, int value) {
        // 0 and negative values are logged and dropped; 1 is the smallest position sent to native
        // code.
        if (value < 1) {
            LogUtil.e(String.valueOf(value) + " is Illegal value!");
            return;
        }
        JNI_setScrollPosition(value);
    }

    // ////////////////////////////////////////////
    // その他の画面に依存しない処理(独自メソッド)
    // ////////////////////////////////////////////

    @Override
    int toggleIPodOperationMode() {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            // Without a renderer this returns 1 and calls no native code.
            return JNI_toggleIPodOperationMode(renderer.getUdn());
        }
        return 1;
    }
    
    @Override
    int setChangeUsbPort() {
        int ret = -1;
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            Connection connect;
            // Synchronous with a timeout window, like getUsbPortStatus; -1 means no renderer was
            // set.
            connect = startConnectionTimeoutCount();
            ret = JNI_setChangeUsbPort(renderer.getUdn());
            cancelConnectionTimeoutCount(connect);
        }
        return ret;
    }

    private void sendDirectCommandImpl(Connection connect, String directCmd) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            String udn = renderer.getUdn();
            LogUtil.d("Sending directCmd: " + directCmd);
            JNI_sendDirectCommand(udn, directCmd);
        }
    }

    @SuppressWarnings("unused")
    private void showNetworkStatusLog(NetworkStatus networkstatus) {
        // Writes each NetworkStatus field on its own debug log line; does nothing for null.
        if (networkstatus != null) {
            LogUtil.d("--- NetworkStatus ---");
            LogUtil.d("Type = " + String.valueOf(networkstatus.getModeStatus()));
            LogUtil.d("Screen = " + networkstatus.getScreen());
            LogUtil.d("ScreenID = " + networkstatus.getScreenId());
            LogUtil.d("IconId = " + networkstatus.getIconId());
            LogUtil.d("Title = " + networkstatus.getTitle());
            LogUtil.d("PlayStatus = " + String.valueOf(networkstatus.getPlayStatus()));
            LogUtil.d("Contents = " + networkstatus.getPlayContents());
            LogUtil.d("ListMax = " + String.valueOf(networkstatus.getListMax()));
            LogUtil.d("ListPosition = " + networkstatus.getListPosition());
            LogUtil.d("Repeat = " + networkstatus.getRepeat());
            LogUtil.d("Shuffle = " + networkstatus.getShuffle());
            LogUtil.d("Track = " + networkstatus.getTrack());
            LogUtil.d("Artist = " + networkstatus.getArtist());
            LogUtil.d("BitRate = " + String.valueOf(networkstatus.getBitRate()));
            LogUtil.d("format = " + networkstatus.getFormat());
            LogUtil.d("stationtitle = " + networkstatus.getStationtitle());
            LogUtil.d("Thumbs = " + String.valueOf(networkstatus.getThumbs()));
            LogUtil.d("FavoriteContetnts = " + networkstatus.getPlayFavoriteContents());
            LogUtil.d("---------------------");
        }
    }

    private void setFwdRwdImpl(Connection connect, int commandKind) {
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            JNI_setFwdRwd(renderer.getUdn(), commandKind);
        }
        synchronized (mNetUsbListeners) {
            LogUtil.d("onCommandFinished(COMMAND_PLAYER)");
            for (NetUsbListener listener : mNetUsbListeners) {
                listener.onCommandFinished(301);
            }
        }
    }

    private void setFilteredFavoriteNo(Connection connect, int favoriteNo) {
        // Pads to at least two digits: 5 becomes "05", 12 stays "12", 123 stays "123".
        String strFavoriteNo = String.format("%1$02d", favoriteNo);
        RendererInfo renderer = getRendererInfo();
        if (renderer != null) {
            // The padded number goes into the native parameter named startIndex, after the command
            // name and the "position" key.
            JNI_setSendCommandString(renderer.getUdn(), "SetFilteredFavoritePlay", "position", strFavoriteNo);
        }

    }

    // ////////////////////////////////////////////
    // JNIメソッド
    // ////////////////////////////////////////////
    private native void JNI_repeat(String udn, boolean force);

    private native void JNI_shuffle(String udn, boolean force);

    private native void JNI_play(String udn, boolean force);

    private native void JNI_pause(String udn, boolean force);

    private native void JNI_stop(String udn, boolean force);

    private native void JNI_playPause(String udn, boolean force);

    private native void JNI_playPause2(String udn);

    private native void JNI_skip(String udn, int incr, boolean force);

    private native void JNI_cursor(String udn, int offset);

    private native void JNI_page(String udn, int no);

    private native int JNI_favorites(String udn);

    private native void JNI_home(String udn);

    private native void JNI_textsearchstart(String udn);

    private native void JNI_searchByCharacter(String udn, String keyword);

    private native void JNI_popupOkCancel(String udn, boolean status, String id, String password);

    private native void JNI_popupOkCancelTextSearch(String udn, boolean status, String id, String password);

    private native void JNI_setGoToPlayView(String udn, boolean value);

    /**
     * Like the browse-scroll monitor calls, this native takes no UDN.
     */
    private native void JNI_setScrollPosition(int id);

    private native NetUsbStatus JNI_getNetUsbStatus(String udn);
    
    private native int JNI_getUsbPortStatus(String udn);
    
    private native int JNI_setChangeUsbPort(String udn);
    
    private native int JNI_getSpotifyAccEnter(String udn);

    private native NetworkStatus JNI_getNetworkStatus(String udn);

    /**
     * Receives this manager as an Object; stateMonitoring keeps the return value only when it is a
     * NetworkStatus.
     */
    private native NetUsbStatus JNI_startStateMonitoring(String udn, Object netusbmanagerimpl);

    private native void JNI_endStateMonitoring();

    private native void JNI_startBrowseScrollMonitoring(String itemID, int spandTime);

    private native void JNI_endBrowseScrollMonitoring();

    private native void JNI_sendDirectCommand(String udn, String directCmd);

    private native void JNI_setvTunerPlay(String udn, String title, String url, String mimeType);
    
    /**
     * The keyword from requestFilteredFavorite arrives in the parameter named command.
     */
    private native String[] JNI_getFilteredFavoritesList(String udn, String command, int[] indexiArray);
    
    private native int JNI_toggleIPodOperationMode(String udn);
    
    private native int JNI_setSendCommandString(String udn, String command, String value, String startIndex);
    
    private native void JNI_setFwdRwd(String udn, int commandKind);
}
