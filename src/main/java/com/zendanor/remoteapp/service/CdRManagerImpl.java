/*
 * Queues CD player commands and monitoring requests as message codes and runs them one at a time
 * in handleMessage, which forwards each to native calls keyed by the current renderer's UDN. The
 * entry methods only post a code; handleMessage holds mLockObject, drops work once expired except
 * renderer changes and monitoring ends, spaces commands at least 250 ms apart, and wraps each one
 * in a connection timeout. The on...Changed callbacks update the shared mCdRStatus and notify
 * listeners with a numeric item index. Monitoring is reference counted, so native monitoring
 * starts on the first request and stops on the last or on a renderer change.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.DlnaManagerService.Connection;
import com.zendanor.remoteapp.service.status.CdRStatus;

final class CdRManagerImpl extends AbsCdRManagerImpl {
  /**
   * Number of counted start requests not yet matched by an end; native monitoring is started only
   * when this goes from 0 to 1, stopped when it returns to 0, and reset to 0 by a renderer change.
   */
  private int mMonitoringCount = 0;
  /**
   * Set in setRenderer from the renderer's model name; when true, transport commands use the
   * dedicated native calls, otherwise they go through JNI_setCDControl with a numeric code.
   */
  private boolean mIsDirectCommandUsed;
  /**
   * Time the previous message finished in handleMessage; the next message sleeps until
   * DirectCommandInterval has passed since this moment.
   */
  private long mLastDirectCommandSentTimeMillies = 0;

  private static final long DirectCommandInterval = 250; /* msec */

  CdRManagerImpl(Looper looper) {
    super(looper);
  }

  private native void JNI_startStateMonitoring(String uuid, Object control);

  private native void JNI_endStateMonitoring();

  private native CdRStatus JNI_getCdRStatus(String uuid);

  private native void JNI_play(String uuid);

  private native void JNI_pause(String uuid);

  private native void JNI_stop(String uuid);

  private native void JNI_repeat(String uuid);

  private native void JNI_random(String uuid);

  private native void JNI_enter(String uuid);

  private native void JNI_folder(String uuid, int cmd);

  private native void JNI_skip(String uuid, int dir);

  private native void JNI_menualSearch(String uuid, int dir);

  private native int JNI_setSendCommand(String uuid, String action,
      String param, int value);

  private native int JNI_setCDControl(String uuid, int value);

  @Override
  void startStateMonitoring() {
    LogUtil.IN();
    sendMessage(3016, 0, 0, null);
  }

  @Override
  void endStateMonitoring() {
    LogUtil.IN();
    sendMessage(3017, 0, 0, null);
  }

  /**
   * Stores the new play status in mCdRStatus, then notifies each listener under the mCdRListeners
   * lock with item index 0; the callbacks below follow the same pattern with indexes 1 to 9 in
   * declaration order (repeat 1, random 2, folder 3, file 4, artist 5, album 6, song 7, track 8,
   * disc 9).
   */
  void onPlayStatusChanged(int value) {
    mCdRStatus.setPlayStatus(value);
    synchronized (mCdRListeners) {
      LogUtil.d("value=" + value);
      for (CdRListener listener : mCdRListeners) {
        listener.onNotify(0, value);
      }
    }
  }

  void onRepeatStatusChanged(int value) {
    mCdRStatus.setRepeatStatus(value);
    synchronized (mCdRListeners) {
      LogUtil.d("value=" + value);
      for (CdRListener listener : mCdRListeners) {
        listener.onNotify(1, value);
      }
    }
  }

  void onRandomStatusChanged(boolean value) {
    mCdRStatus.setRandomStatus(value);
    synchronized (mCdRListeners) {
      LogUtil.d("value=" + value);
      for (CdRListener listener : mCdRListeners) {
        listener.onNotify(2, value);
      }
    }
  }

  void onFolderNameChanged(String value) {
    mCdRStatus.setFolderName(value);
    synchronized (mCdRListeners) {
      LogUtil.d("<J.Doe>");
      LogUtil.d("value=" + value);
      for (CdRListener listener : mCdRListeners) {
        listener.onNotify(3, value);
      }
    }
  }

  void onFileNameChanged(String value) {
    mCdRStatus.setFileName(value);
    synchronized (mCdRListeners) {
      LogUtil.d("value=" + value);
      for (CdRListener listener : mCdRListeners) {
        listener.onNotify(4, value);
      }
    }
  }

  void onAritstNameChanged(String value) {
    mCdRStatus.setArtistName(value);
    synchronized (mCdRListeners) {
      LogUtil.d("value=" + value);
      for (CdRListener listener : mCdRListeners) {
        listener.onNotify(5, value);
      }
    }
  }

  void onAlbumNameChanged(String value) {
    mCdRStatus.setAlbumName(value);
    synchronized (mCdRListeners) {
      LogUtil.d("value=" + value);
      for (CdRListener listener : mCdRListeners) {
        listener.onNotify(6, value);
      }
    }
  }

  void onSongNameChanged(String value) {
    mCdRStatus.setSongName(value);
    synchronized (mCdRListeners) {
      LogUtil.d("value=" + value);
      for (CdRListener listener : mCdRListeners) {
        listener.onNotify(7, value);
      }
    }
  }

  void onTrackNoChanged(String value) {
    mCdRStatus.setTrackNo(value);
    synchronized (mCdRListeners) {
      LogUtil.d("value=" + value);
      for (CdRListener listener : mCdRListeners) {
        listener.onNotify(8, value);
      }
    }
  }

  void onDiscStatusChanged(int value) {
    mCdRStatus.setDiscStatus(value);
    synchronized (mCdRListeners) {
      LogUtil.d("value=" + value);
      for (CdRListener listener : mCdRListeners) {
        listener.onNotify(9, value);
      }
    }
  }

  @Override
  void requestCdRStatus() {
    LogUtil.IN();
    sendMessage(3018, 0,
        0, null);
  }

  @Override
  void setRenderer(RendererInfo renderer) {
    LogUtil.IN();
    super.setRenderer(renderer);
    // Queued after super.setRenderer so the handler stops any running native monitoring and clears
    // the count before later commands for the new renderer run.
    sendMessage(3019, 0, 0,
        null);

    // renderer must not be null here, because its model name is read without a check.
    String modelName = renderer.getModelName();
    // Reset on every call, so only the one model name compared below enables direct commands and
    // any other renderer falls back to JNI_setCDControl.
    mIsDirectCommandUsed = false; /* default value */
    if (modelName.equalsIgnoreCase("M-CR610")) {
      mIsDirectCommandUsed = true;
    }
  }

  @Override
  void play() {
    LogUtil.IN();
    sendMessage(3001, 0, 0, null);
  }

  @Override
  void pause() {
    LogUtil.IN();
    sendMessage(3002, 0, 0, null);
  }

  @Override
  void stop() {
    LogUtil.IN();
    sendMessage(3000, 0, 0, null);
  }

  @Override
  void eject() {
    LogUtil.IN();
    sendMessage(3020, 0, 0, null);
  }

  @Override
  void repeat() {
    LogUtil.IN();
    sendMessage(3007, 0, 0, null);
  }

  @Override
  void random() {
    LogUtil.IN();
    sendMessage(3008, 0, 0, null);
  }

  @Override
  void enter() {
    LogUtil.IN();
    sendMessage(3013, 0, 0, null);
  }

  @Override
  void folder(int cmd) {
    LogUtil.IN();
    sendMessage(3010, cmd, 0, null);
  }

  @Override
  void skip(int dir) {
    LogUtil.IN();
    sendMessage(3014, dir, 0, null);
  }

  @Override
  void menualSearch(int dir) {
    LogUtil.IN();
    sendMessage(3015, dir,
        0, null);
  }

  @Override
  void sendTenKey(int value) {
    LogUtil.IN();
    sendMessage(3021, value,
        0, null);
  }

  @Override
  public void handleMessage(Message msg) {
    synchronized (mLockObject) {
      // After expiry only a renderer change (3019) and a monitoring end (3017) still run, so
      // native monitoring can still be shut down; every other code returns before the timeout is
      // started.
      if (getExpired()
          && (msg.what != 3019)
          && (msg.what != 3017)) {
        return;
      }
      long nowMillis = System.currentTimeMillis();
      // Example: if the previous message finished 100 ms ago, this sleeps 150 ms, so commands
      // reach the renderer at least 250 ms apart; an interrupt is only printed and the message
      // then runs at once.
      if ((nowMillis - mLastDirectCommandSentTimeMillies) < DirectCommandInterval) {
        try {
          Thread.sleep(DirectCommandInterval
              - (nowMillis - mLastDirectCommandSentTimeMillies));
        } catch (InterruptedException e) {
          e.printStackTrace();
        }
      }
      // The returned Connection's flag is what the status retry loops check to give up; the
      // timeout is cancelled after the switch, whatever code ran.
      Connection conn = startConnectionTimeoutCount();

      switch (msg.what) {
      case 3016:
        startStateMonitoringImpl(conn);
        break;
      case 3017:
        endStateMonitoringImpl(conn);
        break;
      case 3019:
        setRendererImpl(conn);
        break;
      case 3018:
        requestCdRStatusImpl(conn);
        break;
      case 3001:
        playImpl(conn);
        break;
      case 3002:
        pauseImpl(conn);
        break;
      case 3000:
        stopImpl(conn);
        break;
      case 3020:
        ejectImpl(conn);
        break;
      case 3007:
        repeatImpl(conn);
        break;
      case 3008:
        randomImpl(conn);
        break;
      case 3013:
        enterImpl(conn);
        break;
      case 3010:
        folderImpl(conn, msg.arg1);
        break;
      case 3014:
        skipImpl(conn, msg.arg1);
        break;
      case 3015:
        menualSearchImpl(conn, msg.arg1);
        break;
      case 3021:
        sendTenKeyImpl(conn, msg.arg1);
        break;
      // Unknown codes still start and cancel the timeout and update the last-sent time.
      default:
        break;
      }

      cancelConnectionTimeoutCount(conn);
      // Taken after the command ran, so the 250 ms gap is measured from completion, not from when
      // the message arrived.
      mLastDirectCommandSentTimeMillies = System.currentTimeMillis();
    }
  }

  /**
   * With no renderer the request is ignored and not counted. Example: two starts then one end
   * leave the count at 1, and native monitoring keeps running.
   */
  private void startStateMonitoringImpl(Connection conn) {

    RendererInfo renderer = getRendererInfo();

    if (renderer != null) {
      if (mMonitoringCount == 0) {
        stateMonitoring(conn, renderer);
      }
      // Incremented even when stateMonitoring obtained no status and did not start native
      // monitoring.
      mMonitoringCount++;
    }

  }

  /**
   * Decrements only when positive, so end requests beyond the starts are ignored; the native stop
   * runs only on reaching zero.
   */
  private void endStateMonitoringImpl(Connection conn) {

    if (mMonitoringCount > 0) {
      mMonitoringCount--;
      if (mMonitoringCount == 0) {
        LogUtil.i("stateMonitoring <---");
        JNI_endStateMonitoring();
      }
    }
  }

  /**
   * Runs on every renderer change: any active monitoring is stopped and the count cleared, so
   * clients must request monitoring again for the new renderer.
   */
  private void setRendererImpl(Connection conn) {

    if (mMonitoringCount > 0) {
      LogUtil.i("stateMonitoring <---");
      JNI_endStateMonitoring();
      mMonitoringCount = 0;
    }

  }

  private void stateMonitoring(Connection conn, RendererInfo renderer) {

    LogUtil.i("stateMonitoring --->");

    if (renderer != null) {
      String udn = renderer.getUdn();
      CdRStatus cdrStatus = null;
      // Retries until a status arrives or conn.flag is false. In the latter case mCdRStatus
      // keeps its previous value, and monitoring starts only when there is one.
      while (cdrStatus == null) {
        if (!conn.flag) {
          break;
        }
        cdrStatus = JNI_getCdRStatus(udn);
      }
      if (cdrStatus != null) {
        mCdRStatus = cdrStatus;
      }
      if (mCdRStatus != null) {
        JNI_startStateMonitoring(udn, this);
      }
    }
  }

  /**
   * Polls the status the same way as stateMonitoring, then hands the result to every non-null
   * listener; the value passed is null when there is no renderer or the flag dropped before a
   * status arrived, and listeners are notified in both cases.
   */
  private void requestCdRStatusImpl(Connection conn) {
    CdRStatus cdrStatus = null;
    RendererInfo renderer = getRendererInfo();

    if (renderer != null) {
      String udn = renderer.getUdn();
      while (cdrStatus == null) {
        if (!conn.flag) {
          break;
        }
        cdrStatus = JNI_getCdRStatus(udn);
      }
      if (cdrStatus != null) {
        mCdRStatus = cdrStatus;
      }
    }

    synchronized (mCdRListeners) {
      for (CdRListener listener : mCdRListeners) {
        if (listener != null) {
          listener.onNotifyStatusObtained(cdrStatus);
        }
      }
    }
  }

  /**
   * Each command method below does nothing when no renderer is set. Fallback codes sent through
   * setCdControlImpl: stop 0, play 1, pause 2, search 3 or 4, skip 5 or 6, repeat 7, random 8.
   */
  private void playImpl(Connection conn) {
    LogUtil.d("mIsDirectCommandUsed = " + mIsDirectCommandUsed);
    RendererInfo renderer = getRendererInfo();
    if (renderer == null) {
      return;
    }
    String udn = renderer.getUdn();
    if (mIsDirectCommandUsed) {
      JNI_play(udn);
    } else {
      setCdControlImpl(conn, "playcontrol", 1);
    }
  }

  private void pauseImpl(Connection conn) {
    RendererInfo renderer = getRendererInfo();
    if (renderer == null) {
      return;
    }
    String udn = renderer.getUdn();
    if (mIsDirectCommandUsed) {
      JNI_pause(udn);
    } else {
      setCdControlImpl(conn, "playcontrol", 2);
    }
  }

  private void stopImpl(Connection conn) {
    RendererInfo renderer = getRendererInfo();
    if (renderer == null) {
      return;
    }
    String udn = renderer.getUdn();
    if (mIsDirectCommandUsed) {
      JNI_stop(udn);
    } else {
      setCdControlImpl(conn, "playcontrol", 0);
    }
  }

  /**
   * Eject does not check mIsDirectCommandUsed and always goes through sendTenkeyEjectImpl with
   * param "other" and value 1.
   */
  private void ejectImpl(Connection conn) {
    RendererInfo renderer = getRendererInfo();
    if (renderer == null) {
      return;
    }
    @SuppressWarnings("unused")
    String udn = renderer.getUdn();
    sendTenkeyEjectImpl(conn, "other", 1);
  }

  private void repeatImpl(Connection conn) {
    RendererInfo renderer = getRendererInfo();
    if (renderer == null) {
      return;
    }
    String udn = renderer.getUdn();
    if (mIsDirectCommandUsed) {
      JNI_repeat(udn);
    } else {
      setCdControlImpl(conn, "playcontrol",
          7);
    }
  }

  private void randomImpl(Connection conn) {
    RendererInfo renderer = getRendererInfo();
    if (renderer == null) {
      return;
    }
    String udn = renderer.getUdn();
    if (mIsDirectCommandUsed) {
      JNI_random(udn);
    } else {
      setCdControlImpl(conn, "playcontrol", 8);
    }
  }

  /**
   * enter and folder have no fallback path and call native code directly regardless of
   * mIsDirectCommandUsed.
   */
  private void enterImpl(Connection conn) {
    RendererInfo renderer = getRendererInfo();
    if (renderer == null) {
      return;
    }
    String udn = renderer.getUdn();
    JNI_enter(udn);
  }

  private void folderImpl(Connection conn, int cmd) {
    RendererInfo renderer = getRendererInfo();
    if (renderer == null) {
      return;
    }
    String udn = renderer.getUdn();
    JNI_folder(udn, cmd);
  }

  private void skipImpl(Connection conn, int dir) {
    RendererInfo renderer = getRendererInfo();
    if (renderer == null) {
      return;
    }
    String udn = renderer.getUdn();
    if (mIsDirectCommandUsed) {
      JNI_skip(udn, dir);
    } else {
      // dir 0 maps to code 5 and any other value to 6; the direct path instead passes dir
      // unchanged.
      if (dir == 0) {
        setCdControlImpl(conn, "playcontrol", 5);
      } else {
        setCdControlImpl(conn, "playcontrol", 6);
      }
    }
  }

  private void menualSearchImpl(Connection conn, int dir) {
    RendererInfo renderer = getRendererInfo();
    if (renderer == null) {
      return;
    }
    String udn = renderer.getUdn();
    if (mIsDirectCommandUsed) {
      JNI_menualSearch(udn, dir);
    } else {
      // dir 0 maps to code 3 and any other value to 4, mirroring skipImpl.
      if (dir == 0) {
        setCdControlImpl(conn, "playcontrol", 3);
      } else {
        setCdControlImpl(conn, "playcontrol", 4);
      }
    }
  }

  /**
   * Ten-key input shares the send-command path with eject, with param "tenkey" and the key value
   * passed unchanged.
   */
  private void sendTenKeyImpl(Connection conn, int value) {
    LogUtil.IN();
    sendTenkeyEjectImpl(conn, "tenkey", value);
  }

  /**
   * Only value reaches native code; param is logged. Example: play logs value as "01" from the
   * %02d format.
   */
  private void setCdControlImpl(Connection conn, String param, int value) {
    LogUtil.d("param = " + param);
    LogUtil.d("value = " + String.format("%02d", value));
    RendererInfo renderer = getRendererInfo();
    String udn;
    if (renderer != null) {
      udn = renderer.getUdn();
    } else {
      return;
    }
    JNI_setCDControl(udn, value);
    return;
  }

  /**
   * Sends the SetBuildInCDControl action with param and value to the current renderer's UDN; the
   * native return value is not returned to callers.
   */
  private void sendTenkeyEjectImpl(Connection conn, String param, int value) {
    LogUtil.d("param = " + param);
    RendererInfo renderer = getRendererInfo();
    String udn;
    if (renderer != null) {
      udn = renderer.getUdn();
    } else {
      return;
    }
    JNI_setSendCommand(udn, "SetBuildInCDControl", param, value);
    return;
  }

}
