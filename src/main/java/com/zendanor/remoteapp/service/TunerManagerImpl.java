/*
 * Manages the tuner functions of the current renderer, for four tuner types: 0 for the plain
 * tuner, 1 for XM, 2 for HD Radio and 3 for Sirius. Most public requests only post a numbered
 * message, and handleMessage later runs it. It does this while holding mLockObject, inside a
 * connection timeout count, and calls native JNI methods with the renderer's UDN. Once
 * stateMonitoring registers this object as the receiver, native code calls the onXxxChanged
 * methods. These update the cached status objects for the matching tuner type and pass each change
 * to every TunerListener. mMonitoringCount counts the start requests, so native monitoring starts
 * once and stops when the last user ends it. The preset-list, preset-name, preset-skip and
 * DAB-setting getters call native code directly on the caller's thread.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.TunerShortcutInfo;
import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.service.status.TunerStatus;
import com.zendanor.remoteapp.service.status.TunerXmStatus;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * チューナーのマネージャーの実装クラス.
 */
final class TunerManagerImpl extends AbsTunerManagerImpl {

    /** 状態監視開始時にインクリメントされ、状態監視終了時にデクリメントされる変数 */
    private int mMonitoringCount = 0;

    /**
     * コンストラクタ.
     *
     * @param looper
     *            スレッドのメインループ
     */
    TunerManagerImpl(Looper looper) {
        // The looper goes to the superclass. Requests posted with sendMessage are later dispatched
        // to handleMessage.
        super(looper);
    }

    // /////////////////////////////////////////////////////////////////////
    // 外部からのリクエスト (Operations which must be called from other classes.)
    // /////////////////////////////////////////////////////////////////////

    /**
     * (Must be called from other classes.)<br>
     * チューナーのステータスを監視する.
     *
     * @param tunerType
     *            チューナータイプ
     */
    @Override
    void startStateMonitoring(int tunerType) {
        LogUtil.IN();
        // The tuner type travels in arg1. Message 5006 reaches startStateMonitoringImpl, which
        // only counts the request if native monitoring is already running.
        sendMessage(5006, tunerType, 0, null);
    }

    /**
     * (Must be called from other classes.)<br>
     * チューナーのステータス監視を終了する.
     */
    @Override
    void endStateMonitoring() {
        LogUtil.IN();
        // Message 5007 is one of only two codes that handleMessage still runs after the manager
        // has expired. Because of this, the monitoring count can still be decremented and native
        // monitoring stopped after expiry.
        sendMessage(5007, 0, 0, null);
    }

    // /////////////////////////////////////////////////////////////////////
    // JNIからのコールバック (Callback from JNI.)
    // /////////////////////////////////////////////////////////////////////

    /**
     * (Callback from JNI.)<br>
     * バンドの変更通知を受け取る.
     *
     * @param tunerType
     *            ステータスを受け取るチューナータイプ
     * @param band
     *            バンド
     */
    @SuppressWarnings("unused")
    void onBandChanged(int tunerType, int band) {
        // Type 0 casts mAbsTunerStatus to TunerStatus, so that field must hold a TunerStatus here
        // or a ClassCastException is thrown. Types other than 0 and 2 return before any listener
        // is told.
        switch (tunerType) {
        case 0:

            ((TunerStatus) mAbsTunerStatus).setBand(band);
            break;
        case 2:

            mTunerHdRadioStatus.setBand(band);
            break;
        default:

            return;
        }
        // The listener list is iterated while holding its monitor. The int band is autoboxed and
        // sent with code 10.
        synchronized (mTunerListeners) {
            LogUtil.d("band=" + band);
            for (TunerListener listener : mTunerListeners) {
                listener.onNotify(10, band);
            }
        }
    }

    /**
     * (Callback from JNI.)<br>
     * 周波数の変更通知を受け取る.
     *
     * @param tunerType
     *            ステータスを受け取るチューナータイプ
     * @param frequencyStr
     *            周波数
     */
    @SuppressWarnings("unused")
    void onFrequencyChanged(int tunerType, String frequencyStr) {

        // getTrimString turns a null argument into "" and strips surrounding whitespace, so
        // listeners and status objects never receive null here.
        String frequency = getTrimString(frequencyStr);

        // Unlike the band setter, type 0 here calls setFrequency on the base AbsTunerStatus with
        // no cast. Type 3 stores the value in the Sirius status, and any type outside 0, 2 and 3
        // returns without notifying.
        switch (tunerType) {
        case 0:

            mAbsTunerStatus.setFrequency(frequency);
            break;
        case 2:

            mTunerHdRadioStatus.setFrequency(frequency);
            break;
        case 3:

            mTunerSiriusStatus.setFrequency(frequency);
            break;
        default:

            return;
        }
        synchronized (mTunerListeners) {
            LogUtil.d("frequency : " + frequency);
            for (TunerListener listener : mTunerListeners) {
                listener.onNotify(11, frequency);
            }
        }
    }

    /**
     * (Callback from JNI.)<br>
     * Set the frequency band change notice.
     *
     * @param tunerType
     *            Tuner type to receive status
     * @param freqblockStr
     *            Frequency band
     */
    @SuppressWarnings("unused")
    void onFreqblockChanged(int tunerType, String freqblockStr) {
        // The trimmed frequency block is stored only for type 0, and listeners get it with code
        // 28.
        String freqblock = getTrimString(freqblockStr);

        // Any type other than 0 returns before listeners are notified.
        switch (tunerType) {
        case 0:
            ((TunerStatus) mAbsTunerStatus).setFreqblock(freqblock);
            break;
        default:
            return;
        }
        synchronized (mTunerListeners) {
            LogUtil.d("freqblock = " + freqblock);
            for (TunerListener listener : mTunerListeners) {
                listener.onNotify(28, freqblock);
            }
        }
    }

    /**
     * (Callback from JNI.)<br>
     * モードの変更通知を受け取る.
     *
     * @param tunerType
     *            ステータスを受け取るチューナータイプ
     * @param mode
     *            モード
     */
    @SuppressWarnings("unused")
    void onModeChanged(int tunerType, int mode) {

        switch (tunerType) {
        case 0:

            // For type 0 the mode is stored only when the cached status is not of DAB type.
            // Listeners still receive code 12 with the mode either way. For example, a DAB status
            // with mode 1 leaves the status unchanged but still sends 12 with 1.
            if (!mAbsTunerStatus.isTypeDab()) {
                ((TunerStatus) mAbsTunerStatus).setMode(mode);
            }
            break;
        default:

            return;
        }
        synchronized (mTunerListeners) {
            LogUtil.d("mode=" + mode);
            for (TunerListener listener : mTunerListeners) {
                listener.onNotify(12, mode);
            }
        }
    }

    /**
     * (Callback from JNI.)<br>
     * ステーションナンバーの変更通知を受け取る.
     *
     * @param tunerType
     *            ステータスを受け取るチューナータイプ
     * @param stationNumberStr
     *            ステーションナンバー
     */
    @SuppressWarnings("unused")
    void onStationNumberChanged(int tunerType, String stationNumberStr) {

        String stationNumber = getTrimString(stationNumberStr);

        switch (tunerType) {
        case 0:

            // This is the reverse of onModeChanged: the station number is stored only when the
            // cached type 0 status is DAB. Listeners get code 13 whether or not it was stored.
            if (mAbsTunerStatus.isTypeDab()) {
                ((TunerStatus) mAbsTunerStatus).setStationNumber(stationNumber);
            }
            break;
        default:

            return;
        }
        synchronized (mTunerListeners) {
            LogUtil.d("stationNumber=" + stationNumber);
            for (TunerListener listener : mTunerListeners) {
                listener.onNotify(13, stationNumber);
            }
        }
    }

    /**
     * (Callback from JNI.)<br>
     * プリセットの変更通知を受け取る.
     *
     * @param tunerType
     *            ステータスを受け取るチューナータイプ
     * @param presetStr
     *            プリセット
     */
    @SuppressWarnings("unused")
    void onPresetChanged(int tunerType, String presetStr) {

        String preset = getTrimString(presetStr);

        switch (tunerType) {
        case 0:

            // For type 0 the preset is stored only when the status is DAB, while type 3 stores it
            // in the Sirius status every time. Both cases then notify with code 9.
            if (mAbsTunerStatus.isTypeDab()) {
                ((TunerStatus) mAbsTunerStatus).setPreset(preset);
            }
            break;
        case 3:

            mTunerSiriusStatus.setPreset(preset);
            break;
        default:

            return;
        }
        synchronized (mTunerListeners) {
            LogUtil.d("preset=" + preset);
            for (TunerListener listener : mTunerListeners) {
                listener.onNotify(9, preset);
            }
        }
    }

    /**
     * (Callback from JNI.)<br>
     * Set the preset change notice.
     *
     * @param tunerType
     *            Tuner type to receive status
     * @param presetNoStr
     *            preset number
     */
    @SuppressWarnings("unused")
    void onPresetNoChanged(int tunerType, String presetNoStr) {

        String presetNo = getTrimString(presetNoStr);

        // This switch ends in break, not return. Listeners therefore get code 26 with the trimmed
        // preset number even for types other than 0 and 2, where nothing is stored.
        switch (tunerType) {
        case 0:
            ((TunerStatus) mAbsTunerStatus).setPresetNo(presetNo);
            break;
        case 2:
            mTunerHdRadioStatus.setPresetNo(presetNo);
            break;
        default:
            break;
        }
        synchronized (mTunerListeners) {
            LogUtil.d("presetNo =" + presetNo);
            LogUtil.d("onPresetNoChanged presetNo =" + presetNo);
            for (TunerListener listener : mTunerListeners) {
                listener.onNotify(26, presetNo);
            }
        }
    }

    /**
     * (Callback from JNI.)<br>
     * Set the station name change notice.
     *
     * @param tunerType
     *            Tuner type to receive status
     * @param nameStr
     *            Name
     */
    @SuppressWarnings("unused")
    void onNameChanged(int tunerType, String nameStr) {
        // Trimming, storing and notifying all happen inside case 0. For any other tuner type the
        // method does nothing, and listeners are not called.
        switch (tunerType) {
        case 0:
            String name = getTrimString(nameStr);
            ((TunerStatus) mAbsTunerStatus).setName(name);
            synchronized (mTunerListeners) {
                LogUtil.d("name =" + name);
                for (TunerListener listener : mTunerListeners) {
                    listener.onNotify(27, name);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * (Callback from JNI.)<br>
     * Set the Preset Name change notice.
     *
     * @param tunerType
     *            Tuner type to receive status
     * @param presetNameStr
     *            Preset Name
     */
    @SuppressWarnings("unused")
    void onPresetNameChanged(int tunerType, String presetNameStr) {
        // Like onNameChanged, only type 0 does anything. Listeners receive code 27, the same code
        // onNameChanged sends for a station name.
        switch (tunerType) {
        case 0:
            String presetName = getTrimString(presetNameStr);
            ((TunerStatus) mAbsTunerStatus).setPresetName(presetName);
            synchronized (mTunerListeners) {
                LogUtil.d("presetName =" + presetName);
                for (TunerListener listener : mTunerListeners) {
                    listener.onNotify(27, presetName);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * (Callback from JNI.)<br>
     * チャンネル名の変更通知を受け取る.
     *
     * @param tunerType
     *            ステータスを受け取るチューナータイプ
     * @param channelNameStr
     *            チャンネル名
     */
    @SuppressWarnings("unused")
    void onChannelNameChanged(int tunerType, String channelNameStr) {

        // Channel names exist only for XM (type 1) and Sirius (type 3). Other types return without
        // notifying, and listeners get code 14 with the trimmed name.
        String channelName = getTrimString(channelNameStr);

        switch (tunerType) {
        case 1:

            mTunerXmStatus.setChannelName(channelName);
            break;
        case 3:

            mTunerSiriusStatus.setChannelName(channelName);
            break;
        default:

            return;
        }
        synchronized (mTunerListeners) {
            LogUtil.d("channelName=" + channelNameStr);
            for (TunerListener listener : mTunerListeners) {
                listener.onNotify(14, channelName);
            }
        }
    }

    /**
     * (Callback from JNI.)<br>
     * アーティスト名の変更通知を受け取る.
     *
     * @param tunerType
     *            ステータスを受け取るチューナータイプ
     * @param artistNameStr
     *            アーティスト名
     */
    @SuppressWarnings("unused")
    void onArtistNameChanged(int tunerType, String artistNameStr) {

        String artistName = getTrimString(artistNameStr);

        // Artist names are kept for types 1, 2 and 3 in their own status objects. Type 0 returns
        // without notifying.
        switch (tunerType) {
        case 1:

            mTunerXmStatus.setArtistName(artistName);
            break;
        case 2:

            mTunerHdRadioStatus.setArtistName(artistName);
            break;
        case 3:

            mTunerSiriusStatus.setArtistName(artistName);
            break;
        default:

            return;
        }
        synchronized (mTunerListeners) {
            LogUtil.d("artistName=" + artistName);
            for (TunerListener listener : mTunerListeners) {
                listener.onNotify(15, artistName);
            }
        }
    }

    /**
     * (Callback from JNI.)<br>
     * タイトルの変更通知を受け取る.
     *
     * @param tunerType
     *            ステータスを受け取るチューナータイプ
     * @param titleStr
     *            タイトル
     */
    @SuppressWarnings("unused")
    void onTitleNameChanged(int tunerType, String titleStr) {
        String title = getTrimString(titleStr);

        // Titles follow the same type routing as artist names and are sent with code 16.
        switch (tunerType) {
        case 1:
            mTunerXmStatus.setTitle(title);
            break;
        case 2:
            mTunerHdRadioStatus.setTitle(title);
            break;
        case 3:
            mTunerSiriusStatus.setTitle(title);
            break;
        default:
            return;
        }
        synchronized (mTunerListeners) {
            LogUtil.d("title=" + title);
            for (TunerListener listener : mTunerListeners) {
                listener.onNotify(16, title);
            }
        }
    }

    /**
     * (Callback from JNI.)<br>
     * XM IDの変更通知を受け取る.
     *
     * @param tunerType
     *            ステータスを受け取るチューナータイプ
     * @param xmIdStr
     *            XM ID
     */
    @SuppressWarnings("unused")
    void onXmIdChanged(int tunerType, String xmIdStr) {

        String xmId = getTrimString(xmIdStr);

        // Only the XM status holds an XM ID. Every other type returns before notifying.
        switch (tunerType) {
        case 1:

            mTunerXmStatus.setXmId(xmId);
            break;
        default:
            return;
        }
        synchronized (mTunerListeners) {
            LogUtil.d("xmId=" + xmId);
            for (TunerListener listener : mTunerListeners) {
                listener.onNotify(17, xmId);
            }
        }
    }

    /**
     * (Callback from JNI.)<br>
     * Sets the signal level change notification that is received.
     *
     * @param tunerType
     *             Tuner type for receiving status
     * @param signalLevelStr
     *             Signal level
     */
    @SuppressWarnings("unused")
    void onSignalLevelChanged(int tunerType, String signalLevelStr) {

        String signalLevel = getTrimString(signalLevelStr);

        // XM stores the signal level as the trimmed string, while Sirius stores an int parsed from
        // it.
        switch (tunerType) {
        case 1:
            mTunerXmStatus.setSignalLevel(signalLevel);
            break;
        case 3:
            // If parsing fails, the Sirius level falls back to 0. For example, "abc", or "" from a
            // null argument, is logged and stored as 0, while " 3 " trims to "3" and is stored as
            // 3.
            int signalLevelInt = 0;
            try {
                signalLevelInt = Integer.parseInt(signalLevel);
            } catch (NumberFormatException e) {
                LogUtil.i("0: NumberFormat error ");
            }
            mTunerSiriusStatus.setSignalLevel(signalLevelInt);
            break;
        default:
            return;
        }
        synchronized (mTunerListeners) {
            LogUtil.d("signalLevel : " + signalLevel);
            for (TunerListener listener : mTunerListeners) {
                // Listeners receive the trimmed string with code 18, not the parsed int, for both
                // XM and Sirius.
                listener.onNotify(18, signalLevel);
            }
        }
    }

    /**
     * (Callback from JNI.)<br>
     * 局呼び出し変更通知を受け取る.
     *
     * @param tunerType
     *            ステータスを受け取るチューナータイプ
     * @param stationNameShStr
     *            局呼び出し
     */
    @SuppressWarnings("unused")
    void onStationNameShChanged(int tunerType, String stationNameShStr) {

        String stationNameSh = getTrimString(stationNameShStr);

        // The short station name is kept only for HD Radio (type 2).
        switch (tunerType) {
        case 2:

            mTunerHdRadioStatus.setStationNameSh(stationNameSh);
            break;
        default:

            return;
        }
        synchronized (mTunerListeners) {
            LogUtil.d("stationNameSh=" + stationNameSh);
            for (TunerListener listener : mTunerListeners) {
                listener.onNotify(19, stationNameSh);
            }
        }
    }

    /**
     * (Callback from JNI.)<br>
     * クオリティの変更通知を受け取る.
     *
     * @param tunerType
     *            ステータスを受け取るチューナータイプ
     * @param qualityStr
     *            クオリティ
     */
    @SuppressWarnings("unused")
    void onQualityChanged(int tunerType, String qualityStr) {

        String quality = getTrimString(qualityStr);

        // Quality is HD Radio only and is sent with code 20.
        switch (tunerType) {
        case 2:

            mTunerHdRadioStatus.setQuality(quality);
            break;
        default:

            return;
        }
        synchronized (mTunerListeners) {
            LogUtil.d("quality=" + quality);
            for (TunerListener listener : mTunerListeners) {
                listener.onNotify(20, quality);
            }
        }
    }

    /**
     * (Callback from JNI.)<br>
     * プログラムタイプの変更通知を受け取る.
     *
     * @param tunerType
     *            ステータスを受け取るチューナータイプ
     * @param programTypeStr
     *            プログラムタイプ
     */
    @SuppressWarnings("unused")
    void onProgramTypeChanged(int tunerType, String programTypeStr) {

        String programType = getTrimString(programTypeStr);

        // Program type is HD Radio only and is sent with code 21.
        switch (tunerType) {
        case 2:

            mTunerHdRadioStatus.setProgramType(programType);
            break;
        default:

            return;
        }
        synchronized (mTunerListeners) {
            LogUtil.d("programType=" + programType);
            for (TunerListener listener : mTunerListeners) {
                listener.onNotify(21, programType);
            }
        }
    }

    /**
     * (Callback from JNI.)<br>
     * アルバムの変更通知を受け取る.
     *
     * @param tunerType
     *            ステータスを受け取るチューナータイプ
     * @param albumNameStr
     *            アルバム
     */
    @SuppressWarnings("unused")
    void onAlbumNameChanged(int tunerType, String albumNameStr) {

        String albumName = getTrimString(albumNameStr);

        // Album names are HD Radio only and are sent with code 22, which onTunerModeChanged also
        // uses.
        switch (tunerType) {
        case 2:

            mTunerHdRadioStatus.setAlbumName(albumName);
            break;
        default:

            return;
        }
        synchronized (mTunerListeners) {
            LogUtil.d("albumName=" + albumName);
            for (TunerListener listener : mTunerListeners) {
                listener.onNotify(22, albumName);
            }
        }
    }

    /**
     * (Callback from JNI.)<br>
     * 音楽媒体の変更通知を受け取る.
     *
     * @param tunerType
     *            ステータスを受け取るチューナータイプ
     * @param genreStr
     *            音楽ジャンル
     */
    @SuppressWarnings("unused")
    void onGenreChanged(int tunerType, String genreStr) {

        String genre = getTrimString(genreStr);

        // Genre is HD Radio only and is sent with code 23, which onComposerChanged also uses.
        switch (tunerType) {
        case 2:

            mTunerHdRadioStatus.setGenre(genre);
            break;
        default:

            return;
        }
        synchronized (mTunerListeners) {
            LogUtil.d("genre=" + genre);
            for (TunerListener listener : mTunerListeners) {
                listener.onNotify(23, genre);
            }
        }
    }

    /**
     * (Callback from JNI.)<br>
     * カレントチャンネルの変更通知を受け取る.
     *
     * @param tunerType
     *            ステータスを受け取るチューナータイプ
     * @param currentChannelStr
     *            カレントチャンネル
     */
    @SuppressWarnings("unused")
    void onCurrentChannelChanged(int tunerType, String currentChannelStr) {

        String currentChannel = getTrimString(currentChannelStr);

        // The current channel is HD Radio only and is sent with code 24, which onSiriusIdChanged
        // also uses.
        switch (tunerType) {
        case 2:

            mTunerHdRadioStatus.setCurrentChannel(currentChannel);
            break;
        default:

            return;
        }
        synchronized (mTunerListeners) {
            LogUtil.d("currentChannel=" + currentChannel);
            for (TunerListener listener : mTunerListeners) {
                listener.onNotify(24, currentChannel);
            }
        }
    }

    /**
     * (Callback from JNI.)<br>
     * サブチャンネルの変更通知を受け取る.
     *
     * @param tunerType
     *            ステータスを受け取るチューナータイプ
     * @param subChannel
     *            サブチャンネル
     */
    @SuppressWarnings("unused")
    void onSubChannelChanged(int tunerType, int subChannel) {

        // The sub-channel arrives as an int, is stored only for HD Radio, and is sent boxed with
        // code 25.
        switch (tunerType) {
        case 2:

            mTunerHdRadioStatus.setSubChannel(subChannel);
            break;
        default:

            return;
        }
        synchronized (mTunerListeners) {
            LogUtil.d("subChannel=" + subChannel);
            for (TunerListener listener : mTunerListeners) {
                listener.onNotify(25, subChannel);
            }
        }
    }

    /**
     * Called from JNI.<br>
     * Receive notification of the tuner mode change.
     *
     * @param tunerType
     *            Tuner type to receive status
     * @param mode
     *            Tuner mode
     */
    @SuppressWarnings("unused")
    void onTunerModeChanged(int tunerType, int mode) {

        // Unlike onModeChanged, type 0 stores the mode here with no DAB check. Type 2 stores it as
        // the HD Radio tuner mode, and listeners get code 22.
        switch (tunerType) {
        case 0:

            ((TunerStatus) mAbsTunerStatus).setMode(mode);
            break;
        case 2:

            mTunerHdRadioStatus.setTunerMode(mode);
            break;
        default:

            return;
        }
        synchronized (mTunerListeners) {
            LogUtil.d("mode=" + mode);
            for (TunerListener listener : mTunerListeners) {
                listener.onNotify(22, mode);
            }
        }
    }

    /**
     * (Callback from JNI.)<br>
     * 作曲者の変更通知を受け取る.
     *
     * @param tunerType
     *            ステータスを受け取るチューナータイプ
     * @param composerStr
     *            作曲者
     */
    @SuppressWarnings("unused")
    void onComposerChanged(int tunerType, String composerStr) {

        String composer = getTrimString(composerStr);

        // The composer is stored only in the Sirius status (type 3) and is sent with code 23.
        switch (tunerType) {
        case 3:

            mTunerSiriusStatus.setComposer(composer);
            break;
        default:

            return;
        }
        synchronized (mTunerListeners) {
            LogUtil.d("composer=" + composer);
            for (TunerListener listener : mTunerListeners) {
                listener.onNotify(23, composer);
            }
        }
    }

    /**
     * (Callback from JNI.)<br>
     * SiriusIdの変更通知を受け取る.
     *
     * @param tunerType
     *            ステータスを受け取るチューナータイプ
     * @param siriusIdStr
     *            SiriusId
     */
    @SuppressWarnings("unused")
    void onSiriusIdChanged(int tunerType, String siriusIdStr) {

        String siriusId = getTrimString(siriusIdStr);

        // The Sirius ID is stored only for type 3 and is sent with code 24.
        switch (tunerType) {
        case 3:

            mTunerSiriusStatus.setSiriusId(siriusId);
            break;
        default:

            return;
        }
        synchronized (mTunerListeners) {
            LogUtil.d("siriusId=" + siriusId);
            for (TunerListener listener : mTunerListeners) {
                listener.onNotify(24, siriusId);
            }
        }
    }

    /**
     * (Callback from JNI.)<br>
     * ロックステータスの変更通知を受け取る.
     *
     * @param tunerType
     *            ステータスを受け取るチューナータイプ
     * @param lockStatus
     *            ロックステータス
     */
    @SuppressWarnings("unused")
    void onLockStatusChanged(int tunerType, boolean lockStatus) {

        // The lock status is stored only for Sirius. It is sent to listeners as a boxed Boolean
        // with code 25.
        switch (tunerType) {
        case 3:

            mTunerSiriusStatus.setLockStatus(lockStatus);
            break;
        default:

            return;
        }
        synchronized (mTunerListeners) {
            LogUtil.d("lockStatus=" + lockStatus);
            for (TunerListener listener : mTunerListeners) {
                listener.onNotify(25, lockStatus);
            }
        }
    }
    
    /**
     * (Callback from JNI.)<br>
     * Set the status preset name change notice.
     *
     *@param tunerType
     *            Tuner type to receive status
     * @param presetNameStr
     *            Name
     */
    @SuppressWarnings("unused")
    void onStatusPresetNameChanged(int tunerType, String presetNameStr) {

        // The status objects receive the trimmed name. Because the default case breaks instead of
        // returning, listeners are notified for every tuner type.
        String presetNameStatus = getTrimString(presetNameStr);
        switch(tunerType) {
        case 0:
            ((TunerStatus) mAbsTunerStatus).setPresetName(presetNameStatus);
            break;
        case 2:
            mTunerHdRadioStatus.setPresetName(presetNameStatus);
            break;
        default:
            break;
        }

        synchronized (mTunerListeners) {
            LogUtil.d("presetname=" + presetNameStr);
            for (TunerListener listener : mTunerListeners) {
                // Listeners receive the raw presetNameStr argument with code 29, not the trimmed
                // copy stored above.
                listener.onNotify(29, presetNameStr);

            }
        }
    }
    
    /**
     * (Callback from JNI.)<br>
     * Set the error occurred notice.
     *
     *@param tunerType
     *            Tuner type to receive status
     * @param errorStr
     *            Error message
     */
    @SuppressWarnings("unused")
    void onErrorOccured(int tunerType, String errorStr) {

        // The error text is stored as given, with no trimming, for types 0 and 2 only.
        String errorStatus = errorStr;
        switch(tunerType) {
        case 0:
            ((TunerStatus) mAbsTunerStatus).setError(errorStatus);
            break;
        case 2:
            mTunerHdRadioStatus.setError(errorStatus);
            break;
        default:
            break;
        }

        synchronized (mTunerListeners) {
            LogUtil.d("ErrorOccured=" + errorStatus);
            for (TunerListener listener : mTunerListeners) {
                // Errors go through the listener's onErrorOccured rather than onNotify. Listeners
                // are called for any tuner type, because the switch above breaks instead of
                // returning.
                listener.onErrorOccured(errorStatus);
            }
        }
    }

    /**
     * チューナーがフリケンシーダイレクトを実行した結果を通知する.
     *
     * @param result
     *            結果
     * @param tunerType
     *            ステータスを受け取るチューナータイプ
     * @param zone
     *            ゾーン
     * @param aFreqStr
     *            周波数
     */
    @SuppressWarnings("unused")
    private void onResultFrequencyDirect(boolean result, int tunerType, int zone,
            String aFreqStr) {

        // This four-argument overload only picks the per-type listener callback.
        // frequecyDirectImpl calls it after the native set. An unknown type reports nothing.
        switch (tunerType) {
        case 0:

            // This calls the three-argument overload, which notifies listeners through
            // onResultFrequencyDirect for the plain tuner.
            onResultFrequencyDirect(result, zone, aFreqStr);
            break;
        case 1:

            onResultFrequencyDirectXm(result, zone, aFreqStr);
            break;
        case 2:

            onResultFrequencyDirectHdRadio(result, zone, aFreqStr);
            break;
        case 3:

            onResultFrequencyDirectSirius(result, zone, aFreqStr);
            break;
        default:

            return;
        }
    }

    /**
     * 結果を通知する.
     *
     * @param result
     *            結果
     * @param zone
     *            ゾーン
     * @param freq
     *            周波数
     */
    private void onResultFrequencyDirect(boolean result, int zone, String freq) {
        // The result, zone and frequency are logged and then passed unchanged to every listener
        // while the list monitor is held.
        synchronized (mTunerListeners) {
            LogUtil.d("result : " + result);
            LogUtil.d("zone : " + zone);
            LogUtil.d("freq : " + freq);
            for (TunerListener listener : mTunerListeners) {
                listener.onResultFrequencyDirect(result, zone, freq);
            }
        }
    }

    /**
     * 結果を通知する.
     *
     * @param result
     *            結果
     * @param zone
     *            ゾーン
     * @param freq
     *            周波数
     */
    private void onResultFrequencyDirectHdRadio(boolean result, int zone, String freq) {
        // This is the same fan-out as the plain-tuner variant, but it calls the HD Radio listener
        // method.
        synchronized (mTunerListeners) {
            LogUtil.d("result : " + result);
            LogUtil.d("zone : " + zone);
            LogUtil.d("freq : " + freq);
            for (TunerListener listener : mTunerListeners) {
                listener.onResultFrequencyDirectHdRadio(result, zone, freq);
            }
        }
    }

    /**
     * 結果を通知する.
     *
     * @param result
     *            結果
     * @param zone
     *            ゾーン
     * @param freq
     *            周波数
     */
    private void onResultFrequencyDirectXm(boolean result, int zone, String freq) {
        // This is the XM listener fan-out. For XM the freq string is the ID passed to
        // frequencyDirectXm.
        synchronized (mTunerListeners) {
            LogUtil.d("result : " + result);
            LogUtil.d("zone : " + zone);
            LogUtil.d("freq : " + freq);
            for (TunerListener listener : mTunerListeners) {
                listener.onResultFrequencyDirectXm(result, zone, freq);
            }
        }
    }

    /**
     * 結果を通知する.
     *
     * @param result
     *            結果
     * @param zone
     *            ゾーン
     * @param freq
     *            周波数
     */
    private void onResultFrequencyDirectSirius(boolean result, int zone, String freq) {
        // This is the Sirius listener fan-out. Here too freq carries the ID given to
        // frequencyDirectSirius.
        synchronized (mTunerListeners) {
            LogUtil.d("result : " + result);
            LogUtil.d("zone : " + zone);
            LogUtil.d("freq : " + freq);
            for (TunerListener listener : mTunerListeners) {
                listener.onResultFrequencyDirectSirius(result, zone, freq);
            }
        }
    }

    /**
     * プリセットリスト取得.
     *
     * @return プリセットリスト
     */
    @Override
    TunerPresetList getTunerPresetList() {
        // This runs synchronously on the caller's thread under mLockObject, so it waits for any
        // message handleMessage is running. It returns null when expired or when no renderer is
        // set.
        synchronized (mLockObject) {
            if (getExpired()) {
                return null;
            }
            TunerPresetList ret = null;

            RendererInfo rendererInfo = getRendererInfo();

            if (rendererInfo != null) {

                // The native call is bracketed by a connection timeout count, which is cancelled
                // as soon as the call returns.
                DlnaManagerService.Connection connection = startConnectionTimeoutCount();

                // The second argument picks the tuner type. This plain list uses 0, and the XM, HD
                // Radio and Sirius getters pass 1, 2 and 3.
                ret = JNI_getTunerPresetList(rendererInfo.getUdn(), 0);

                cancelConnectionTimeoutCount(connection);
            }
            return ret;
        }
    }

    /**
     * XMプリセットリスト取得.
     *
     * @return XMプリセットリスト
     */
    @Override
    TunerPresetList getTunerPresetXmList() {
        synchronized (mLockObject) {
            if (getExpired()) {
                return null;
            }
            TunerPresetList ret = null;

            RendererInfo rendererInfo = getRendererInfo();

            if (rendererInfo != null) {

                DlnaManagerService.Connection connection = startConnectionTimeoutCount();

                // This is the same synchronous pattern with tuner type 1.
                ret = JNI_getTunerPresetList(rendererInfo.getUdn(), 1);

                cancelConnectionTimeoutCount(connection);
            }
            return ret;
        }
    }

    /**
     * HD Radioプリセットリスト取得.
     *
     * @return HD Radioプリセットリスト
     */
    @Override
    TunerPresetList getTunerPresetHdRadioList() {
        synchronized (mLockObject) {
            if (getExpired()) {
                return null;
            }
            TunerPresetList ret = null;

            RendererInfo rendererInfo = getRendererInfo();

            if (rendererInfo != null) {

                DlnaManagerService.Connection connection = startConnectionTimeoutCount();

                // This is the same synchronous pattern with tuner type 2.
                ret = JNI_getTunerPresetList(rendererInfo.getUdn(), 2);

                cancelConnectionTimeoutCount(connection);
            }
            return ret;
        }
    }

    /**
     * SIRIUSプリセットリスト取得.
     *
     * @return SIRIUSプリセットリスト
     */
    @Override
    TunerPresetList getTunerPresetSiriusList() {
        synchronized (mLockObject) {
            if (getExpired()) {
                return null;
            }
            TunerPresetList ret = null;

            RendererInfo rendererInfo = getRendererInfo();

            if (rendererInfo != null) {

                DlnaManagerService.Connection connection = startConnectionTimeoutCount();

                // This is the same synchronous pattern with tuner type 3.
                ret = JNI_getTunerPresetList(rendererInfo.getUdn(), 3);

                cancelConnectionTimeoutCount(connection);
            }
            return ret;
        }
    }

    /**
     * (Must be called from other classes.)<br>
     * チューナーのステータスをリクエストする.
     */
    @Override
    void requestTunerStatus() {
        LogUtil.IN();
        // Message 5008 runs requestTunerStatusImpl, which sends a freshly fetched status to
        // listeners through onTunerStatusObtained but does not replace mAbsTunerStatus.
        sendMessage(5008, 0, 0, null);
    }

    /*
     * DRC status request 
     */
    @Override
    void requestDRCStatus(List<String> paramList) {
        // The parameter names ride in a MessageObjects as msg.obj. requestDrcImpl reads them back
        // with getParamNameList and passes them to JNI_getDRC as an array.
        sendMessage(5021, 0, 0, new AbsManagerImpl.MessageObjects(paramList,true));
    }
    
    /*
     * Station order status request 
     */
    @Override
    void requestStationOrderStatus(List<String> paramList) {
        // This is the same packaging as the DRC request. Message 5022 reaches
        // requestStationOrderImpl, which notifies onStationOrderStatusObtained.
        sendMessage(5022, 0, 0, new AbsManagerImpl.MessageObjects(paramList,true));
    }
    
    /**
     * (Must be called from other classes.)<br>
     * HDRadioチューナーのステータスをリクエストする.
     */
    @Override
    void requestTunerHdRadioStatus() {
        LogUtil.IN();
        // Message 5011 fetches HD Radio status with retries on the message side and sends it to
        // listeners.
        sendMessage(5011, 0, 0, null);
    }

    /**
     * (Must be called from other classes.)<br>
     * XMチューナーのステータスをリクエストする.
     */
    @Override
    void requestTunerXmStatus() {
        LogUtil.IN();
        // Message 5010 fetches XM status and sends it to listeners through
        // onTunerXmStatusObtained.
        sendMessage(5010, 0, 0, null);
    }

    /**
     * (Must be called from other classes.)<br>
     * SIRIUSチューナーのステータスをリクエストする.
     */
    @Override
    void requestTunerSiriusStatus() {
        LogUtil.IN();
        // Message 5012 fetches Sirius status and sends it to listeners through
        // onTunerSiriusStatusObtained.
        sendMessage(5012, 0, 0, null);
    }

    /**
     * (Must be called from other classes.)<br>
     * レンダラーの変更.
     *
     * @param rendererInfo
     *            レンダラー情報
     */
    @Override
    void setRenderer(RendererInfo rendererInfo) {
        LogUtil.IN();
        // The renderer is replaced first, and then 5013 is queued. setRendererImpl stops native
        // monitoring and resets the count to zero. handleMessage still runs 5013 after expiry.
        super.setRenderer(rendererInfo);
        sendMessage(5013, 0, 0, null);
    }

    /**
     * バンドを切り替える.
     *
     * @param aZone
     *            切り替え対象ゾーン
     * @param aBand
     *            切り替え位置
     */
    @Override
    void switchMode(int aZone, int aBand) {
        LogUtil.IN();
        // Messages 5001, 5002 and 5003 all carry the zone in arg1, the value in arg2 and the tuner
        // type as an Integer in obj. For example, switchMode(1, 2) posts (5001, 1, 2, 0), and the
        // handler calls switchModeImpl(connection, 1, 2, 0).
        sendMessage(5001, aZone, aBand, Integer
                .valueOf(0));
    }

    /**
     * （HDRadio用）バンドモードの変更.
     *
     * @param aZone
     *            対象ゾーン
     * @param aBand
     *            切り替え位置
     */
    @Override
    void switchModeHdRadio(int aZone, int aBand) {
        LogUtil.IN();
        // This is the same band-switch message with tuner type 2 in obj.
        sendMessage(5001, aZone, aBand, Integer
                .valueOf(2));
    }

    /**
     * プリセット番号を切り替える.
     *
     * @param presetNo
     *            プリセット番号
     */
    @Override
    void presetChannel(int aZone, int presetNo) {
        LogUtil.IN();
        // For example, presetChannel(2, 5) posts (5002, 2, 5, 0). presetChannelImpl then calls
        // JNI_presetChannel(udn, 2, 5, 0) if zone 2 passes the 1 to 4 check.
        sendMessage(5002, aZone, presetNo, Integer
                .valueOf(0));
    }

    /**
     * XMプリセット番号を切り替える.
     *
     * @param presetNo
     *            プリセット番号
     */
    @Override
    void presetChannelXm(int aZone, int presetNo) {
        LogUtil.IN();
        // This is the XM preset channel, with tuner type 1 in obj.
        sendMessage(5002, aZone, presetNo, Integer.valueOf(1));
    }

    /**
     * HD Radioプリセット番号を切り替える.
     *
     * @param presetNo
     *            プリセット番号
     */
    @Override
    void presetChannelHdRadio(int aZone, int presetNo) {
        LogUtil.IN();
        // This is the HD Radio preset channel, with tuner type 2 in obj.
        sendMessage(5002, aZone, presetNo, Integer
                .valueOf(2));
    }

    /**
     * SIRIUSプリセット番号を切り替える.
     *
     * @param presetNo
     *            プリセット番号
     */
    @Override
    void presetChannelSirius(int aZone, int presetNo) {
        LogUtil.IN();
        // This is the Sirius preset channel, with tuner type 3 in obj.
        sendMessage(5002, aZone, presetNo, Integer
                .valueOf(3));
    }

    /**
     * ファインドセレクト.
     *
     * @param aZone
     *            対象ゾーン
     * @param aTuningCommand
     *            操作
     */
    @Override
    void tuning(int aZone, int aTuningCommand) {
        LogUtil.IN();
        // The tuning command goes in arg2. tuningImpl decides from the command and the renderer
        // model whether the native call gets its last flag set.
        sendMessage(5003, aZone, aTuningCommand, Integer.valueOf(0));
    }

    /**
     * XMファインドセレクト.
     *
     * @param aZone
     *            対象ゾーン
     * @param aTuningCommand
     *            操作
     */
    @Override
    void tuningXm(int aZone, int aTuningCommand) {
        LogUtil.IN();
        // This is the XM tuning message, with type 1 in obj.
        sendMessage(5003, aZone, aTuningCommand, Integer.valueOf(1));
    }

    /**
     * HD Radioファインドセレクト.
     *
     * @param aZone
     *            対象ゾーン
     * @param aTuningCommand
     *            操作
     */
    @Override
    void tuningHdRadio(int aZone, int aTuningCommand) {
        LogUtil.IN();
        // This is the HD Radio tuning message, with type 2 in obj.
        sendMessage(5003, aZone, aTuningCommand, Integer.valueOf(2));
    }

    /**
     * SIRIUSファインドセレクト.
     *
     * @param aZone
     *            対象ゾーン
     * @param aTuningCommand
     *            操作
     */
    @Override
    void tuningSirius(int aZone, int aTuningCommand) {
        LogUtil.IN();
        // This is the Sirius tuning message, with type 3 in obj.
        sendMessage(5003, aZone, aTuningCommand, Integer.valueOf(3));
    }

    /**
     * チューンモード選択.
     *
     * @param aTuneMode
     *            チューンモード
     */
    @Override
    void setTunerTuneMode(int aTuneMode) {
        LogUtil.IN();
        // Only arg1 reaches the handler. setTunerTuneModeImpl maps the tune-mode code to a command
        // string, and the Integer in obj is not read for 5015.
        sendMessage(5015, aTuneMode, 0, Integer.valueOf(0));
    }

    /**
     * HDチャンネル制御.
     *
     * @param aZone
     *            対象ゾーン
     * @param aChannel
     *            数字
     * @param aAutobyMs
     *            操作
     */
    @Override
    void hdMultiCastChannel(int aZone, int aChannel, boolean aAutobyMs) {
        LogUtil.IN();
        // The flag is boxed as a Boolean in obj. hdMultiCastChannelImpl unboxes it and passes its
        // negation to native code.
        sendMessage(5004, aZone, aChannel, Boolean.valueOf(aAutobyMs));
    }

    /**
     * メモリーチャンネル,メモリープリセットコール.
     *
     * @param zone
     *            対象ゾーン
     * @param presetNo
     *            プリセット番号
     */
    @Override
    void presetCall(int zone, String presetNo) {
        LogUtil.IN();
        // Unlike 5002, message 5005 carries the tuner type in arg2 and the preset number string in
        // obj. For example, presetCallXm(1, "03") posts (5005, 1, 1, "03").
        sendMessage(5005, zone, 0, presetNo);
    }

    /**
     * XMメモリーチャンネル,メモリープリセットコール.
     *
     * @param zone
     *            対象ゾーン
     * @param presetNo
     *            プリセット番号
     */
    @Override
    void presetCallXm(int zone, String presetNo) {
        LogUtil.IN();
        sendMessage(5005, zone, 1, presetNo);
    }

    /**
     * HDRadioメモリーチャンネル,メモリープリセットコール.
     *
     * @param zone
     *            対象ゾーン
     * @param presetNo
     *            プリセット番号
     */
    @Override
    void presetCallHdRadio(int zone, String presetNo) {
        LogUtil.IN();
        sendMessage(5005, zone, 2, presetNo);
    }

    /**
     * SIRIUSメモリーチャンネル,メモリープリセットコール.
     *
     * @param zone
     *            対象ゾーン
     * @param presetNo
     *            プリセット番号
     */
    @Override
    void presetCallSirius(int zone, String presetNo) {
        LogUtil.IN();
        sendMessage(5005, zone, 3, presetNo);
    }

    /**
     * 周波数直接指定.
     *
     * @param zone
     *            対象ゾーン
     * @param frequency
     *            周波数
     */
    @Override
    void frequencyDirect(int zone, String frequency) {
        LogUtil.IN();
        // Message 5014 also puts the tuner type in arg2. The boolean result of the native set
        // comes back asynchronously through the per-type onResultFrequencyDirect listener method.
        sendMessage(5014, zone, 0, frequency);
    }

    /**
     * (HDRadio)周波数直接指定.
     *
     * @param zone
     *            対象ゾーン
     * @param frequency
     *            周波数
     */
    @Override
    void frequencyDirectHdRadio(int zone, String frequency) {
        LogUtil.IN();
        sendMessage(5014, zone, 2, frequency);
    }

    /**
     * (XM)周波数直接指定.
     *
     * @param aZone
     *            対象ゾーン
     * @param aID
     *            周波数
     */
    @Override
    void frequencyDirectXm(int aZone, String aID) {
        LogUtil.IN();
        // For XM the obj string is an ID, not a frequency. It is passed to the same native setter
        // and reported to the XM listener callback.
        sendMessage(5014, aZone, 1, aID);

    }

    /**
     * (Sirius)周波数直接指定.
     *
     * @param aZone
     *            対象ゾーン
     * @param aID
     *            周波数
     */
    @Override
    void frequencyDirectSirius(int aZone, String aID) {
        LogUtil.IN();
        sendMessage(5014, aZone, 3, aID);
    }

    /**
     * (Tuner)プリセットメモリ.
     *
     * @param presetNo
     *            プリセット番号
     */
    @Override
    void setTunerPresetMemory(String presetNo) {
        LogUtil.IN();
        // The preset number stays a string here and is parsed and zero-padded on the handler side.
        // arg2 carries tuner type 0.
        sendMessage(5016, 0, 0, presetNo);
    }

    /**
     * (HDRadio)プリセットメモリ.
     *
     * @param presetNo
     *            プリセット番号
     */
    @Override
    void setHDRadioPresetMemory(String presetNo) {
        LogUtil.IN();
        // This is HD Radio preset memory. setPresetMemoryImpl passes tuner type 2 to the native
        // call, which also receives the renderer's control zone.
        sendMessage(5016, 0, 2, presetNo);
    }

    /**
     * (Tuner)プリセットスキップ.
     *
     * @param presetNo
     *            プリセット番号
     * @param presetSkip
     *            プリセットスキップ
     */
    @Override
    void setTunerPresetSkip(final String presetNo, final String presetSkip) {
        LogUtil.IN();
        // The preset number is parsed on the caller's thread, so a non-numeric string throws
        // NumberFormatException here before anything is queued. For example, "7" becomes 7 and is
        // later formatted as "07".
        sendMessage(5017, Integer.parseInt(presetNo), 0, presetSkip);
    }

    /**
     * (HDRadio)プリセットスキップ.
     *
     * @param presetNo
     *            プリセット番号
     * @param presetSkip
     *            プリセットスキップ
     */
    @Override
    void setHDRadioPresetSkip(final String presetNo, final String presetSkip) {
        LogUtil.IN();
        // This is the HD Radio variant. arg2 equals 2, so setPresetSkipImpl calls
        // JNI_setHDRadioPresetSkip.
        sendMessage(5017, Integer.parseInt(presetNo), 2, presetSkip);
    }

    /**
     * (Tuner)プリセット文字入力.
     *
     * @param presetNo
     *            プリセット番号
     * @param presetName
     *            プリセット名
     */
    @Override
    void setTunerPresetName(final String presetNo, final String presetName) {
        LogUtil.IN();
        // The number is parsed here and the name travels in obj. setPresetNameImpl formats the
        // number to two digits before the native call.
        sendMessage(5018, Integer.parseInt(presetNo), 0, presetName);
    }

    /**
     * (HDRadio)プリセット文字入力.
     *
     * @param presetNo
     *            プリセット番号
     * @param presetName
     *            プリセット名
     */
    @Override
    void setHDRadioPresetName(final String presetNo, final String presetName) {
        LogUtil.IN();
        // This is the HD Radio name setter, routed by arg2 equal to 2.
        sendMessage(5018, Integer.parseInt(presetNo), 2,
                presetName);
    }

    /**
     * (Tuner)プリセット局名デフォルト.
     *
     * @param presetNo
     *            プリセット番号
     */
    @Override
    void setTunerPresetNameDefault(String presetNo) {
        // Parsing happens before anything else, so a bad number throws before the log line and
        // before any message is sent.
        int presetNoInt = Integer.parseInt(presetNo);

        LogUtil.IN();
        sendMessage(5019, presetNoInt, 0, null);
    }

    /**
     * (HDRadio)プリセット局名デフォルト.
     *
     * @param presetNo
     *            プリセット番号
     */
    @Override
    void setHDRadioPresetNameDefault(String presetNo) {
        int presetNoInt = Integer.parseInt(presetNo);

        LogUtil.IN();
        // This is the HD Radio default name, routed by arg2 equal to 2 to
        // JNI_setHDRadioPresetNameDefault.
        sendMessage(5019, presetNoInt, 2, null);
    }

    /**
     * (Tuner)プリセットオートプリセット.
     */
    @Override
    void setTunerAutoPreset() {
        LogUtil.IN();
        // Auto preset needs no arguments beyond the tuner type in arg2, which is 0 here and 2 in
        // the HD Radio variant.
        sendMessage(5020, 0, 0, null);
    }

    /**
     * (HDRadio)プリセットオートプリセット.
     */
    @Override
    void setHDRadioAutoPreset() {
        LogUtil.IN();
        sendMessage(5020, 0, 2, null);
    }
    
    /**
     * DRC Setting
     */
    @Override
    public void setDRC(ParamStatus paramStatus) {
         // The ParamStatus goes in obj. setDRCImpl sets the value and, if the native call does not
         // return -1, queues a DRC status request for that one parameter.
         sendMessage(5023, 0, 0, paramStatus);
    }
    
    /**
     * Station Order Setting
     */
    @Override
    public void setStationOrder(ParamStatus paramstatus){
          // Message 5024 mirrors the DRC setter, using the station-order native calls and status
          // request.
          sendMessage(5024, 0, 0, paramstatus);
    }
    
    // /////////////////////////////////////////////////////////////////////
    // AbsManager
    // /////////////////////////////////////////////////////////////////////

    /**
     * (Must be called from other classes.)<br>
     * DABセッティングステータス取得.
     *
     * @param aExpire
     *            True:通信でステータス更新,False:通信せずにステータスを返す
     * @return ステータス
     */
    @Override
    public DABSettingStatus getDRCStatus(boolean aExpire, List<String> parameterList) {
        // The lookup runs synchronously under mLockObject. It returns null when expired, or when
        // there is no cached status, aExpire is false, or no renderer is set.
        synchronized (mLockObject) {
            if (getExpired()) {
                return null;
            }
            DABSettingStatus ret = null;

            // A non-null mDabSettingStatus is returned as is, whatever aExpire says and whatever
            // parameters were asked for. getStationOrderStatus reads the same field, and neither
            // method assigns it.
            if (mDabSettingStatus != null) {
                ret = mDabSettingStatus;
            } else if (aExpire) {
                RendererInfo rendererInfo = getRendererInfo();

                if (rendererInfo != null) {

                    DlnaManagerService.Connection connection = startConnectionTimeoutCount();

                    // The parameter names are copied into a String[] for the native call. Unlike
                    // requestDrcImpl, this makes a single attempt with no retry loop.
                    ret = JNI_getDRC(rendererInfo.getUdn(), parameterList.toArray(new String[parameterList.size()]));

                    LogUtil.d("DRC>>>"+ret);
                    cancelConnectionTimeoutCount(connection);
                }
            }
            return ret;
        }
    }
    
    /**
     * (Must be called from other classes.)<br>
     * stationOrder取得.
     *
     * @param aExpire
     *            True:通信でステータス更新,False:通信せずにステータスを返す
     * @return ステータス
     */
    @Override
    public DABSettingStatus getStationOrderStatus(boolean aExpire,List<String> parameterList) {
        synchronized (mLockObject) {
            if (getExpired()) {
                return null;
            }
            DABSettingStatus ret = null;

            if (mDabSettingStatus != null) {
                ret = mDabSettingStatus;
            } else if (aExpire) {

                RendererInfo rendererInfo = getRendererInfo();

                if (rendererInfo != null) {

                    DlnaManagerService.Connection connection = startConnectionTimeoutCount();

                    // This is a single synchronous attempt, so a null from native code is returned
                    // to the caller as null.
                    ret = JNI_getStationOrder(rendererInfo.getUdn(), parameterList.toArray(new String[parameterList.size()]));

                    LogUtil.d("DRC>>>"+ret);
                    cancelConnectionTimeoutCount(connection);
                }
            }
            return ret;
        }
    }

    /**
     * プリセットスキップを取得.
     *
     * @param presetNo
     *            プリセット番号
     */
    @Override
    String getTunerPresetSkip(final String presetNo) {
        // The renderer is read before the lock is taken, and there is no expiry check. With no
        // renderer the result is "".
        LogUtil.IN();
        String presetSkipName = "";

        RendererInfo rendererInfo = getRendererInfo();

        synchronized (mLockObject) {
            if (rendererInfo != null) {
                presetSkipName = JNI_getTunerPresetSkip(rendererInfo.getUdn(),
                        presetNo);
            }
        }

        return presetSkipName;
    }

    /**
     * HDRadioプリセットスキップを取得.
     *
     * @param presetNo
     *            プリセット番号
     */
    @Override
    String getHDRadioPresetSkip(final String presetNo) {
        // This is the same pattern using the HD Radio native getter. The preset number string is
        // passed as given, with no formatting.
        LogUtil.IN();
        String presetSkipName = "";

        RendererInfo rendererInfo = getRendererInfo();

        synchronized (mLockObject) {
            if (rendererInfo != null) {
                presetSkipName = JNI_getHDRadioPresetSkip(rendererInfo.getUdn(),
                        presetNo);
            }
        }

        return presetSkipName;
    }

    /**
     * プリセット局名を取得.
     *
     * @param presetNo
     *            プリセット番号
     */
    @Override
    String getTunerPresetName(final String presetNo) {
        // This returns "" when no renderer is set. Otherwise it returns whatever
        // JNI_getTunerPresetName gives for the unformatted preset number.
        LogUtil.IN();
        String presetName = "";

        RendererInfo rendererInfo = getRendererInfo();

        synchronized (mLockObject) {
            if (rendererInfo != null) {
                presetName = JNI_getTunerPresetName(rendererInfo.getUdn(), presetNo);
            }
        }

        return presetName;
    }

    /**
     * HDRadioプリセット局名を取得.
     *
     * @param presetNo
     *            プリセット番号
     */
    @Override
    String getHDRadioPresetName(final String presetNo) {
        // This is the HD Radio preset name lookup, under the same locking as getTunerPresetName.
        LogUtil.IN();
        String presetName = "";

        RendererInfo rendererInfo = getRendererInfo();

        synchronized (mLockObject) {
            if (rendererInfo != null) {
                presetName = JNI_getHDRadioPresetName(rendererInfo.getUdn(),
                        presetNo);
            }
        }

        return presetName;
    }

    // /////////////////////////////////////////////////////////////////////
    // Handler
    // /////////////////////////////////////////////////////////////////////

    /**
     * ハンドラの振り分け.
     *
     * @param msg
     *            ハンドラメッセージ
     */
    @Override
    public void handleMessage(Message msg) {
        // After expiry, only 5013 (renderer change) and 5007 (end monitoring) still run, so native
        // monitoring can still be torn down. Every other message is dropped.
        synchronized (mLockObject) {
            if (getExpired() && (msg.what != 5013)
                    && (msg.what != 5007)) {
                return;
            }

            // Each message gets its own connection. Its flag bounds the retry loops in the status
            // fetchers, and the timeout count is cancelled after the switch at the end.
            DlnaManagerService.Connection connection = startConnectionTimeoutCount();

            switch (msg.what) {
            case 5006:

                startStateMonitoringImpl(connection, msg.arg1);
                break;
            case 5007:

                // 状態監視終了
                endStateMonitoringImpl(connection);
                break;
            case 5008:

                requestTunerStatusImpl(connection);
                break;
            case 5010:

                requestTunerXmStatusImpl(connection);
                break;
            case 5011:

                requestTunerHdRadioStatusImpl(connection);
                break;
            case 5012:

                requestTunerSiriusStatusImpl(connection);
                break;
            case 5013:

                setRendererImpl(connection);
                break;
            case 5001:

                // obj was boxed as an Integer by the request method and is unboxed here into the
                // int tunerType parameter.
                switchModeImpl(connection, msg.arg1, msg.arg2, (Integer) msg.obj);
                break;
            case 5002:

                presetChannelImpl(connection, msg.arg1, msg.arg2, (Integer) msg.obj);
                break;
            case 5003:

                tuningImpl(connection, msg.arg1, msg.arg2, (Integer) msg.obj);
                break;
            case 5015:

                setTunerTuneModeImpl(connection, msg.arg1);
                break;
            case 5004:

                hdMultiCastChannelImpl(connection, msg.arg1, msg.arg2, (Boolean) msg.obj);
                break;
            case 5005:

                // For 5005 and 5014 the tuner type comes from arg2 and the string from obj. This
                // matches how presetCall and frequencyDirect pack them.
                presetCallImpl(connection, msg.arg1, (String) msg.obj, msg.arg2);
                break;
            case 5014:

                frequecyDirectImpl(connection, msg.arg1, (String) msg.obj, msg.arg2);
                break;
            case 5016:

                // For 5016 only arg2 (tuner type) and the string number in obj are used. arg1 is
                // always 0.
                setPresetMemoryImpl(connection, msg.arg2, (String) msg.obj);
                break;
            case 5017:

                // The tuner type in arg2 comes before the preset number in arg1, matching the
                // implementation's parameter order.
                setPresetSkipImpl(connection, msg.arg2, msg.arg1, (String) msg.obj);
                break;
            case 5018:

                setPresetNameImpl(connection, msg.arg2, msg.arg1, (String) msg.obj);
                break;
            case 5019:

                setPresetNameDefaultImpl(connection, msg.arg2, msg.arg1);
                break;
            case 5020:

                setAutoPresetImpl(connection, msg.arg2);
                break;
            case 5021:

                requestDrcImpl(connection, (AbsManagerImpl.MessageObjects) msg.obj);
                break;
            case 5022:

                requestStationOrderImpl(connection, (AbsManagerImpl.MessageObjects) msg.obj);
                break;
            case 5023:

                // The DRC and station-order setters take no connection. They run inside this
                // method's timeout count and lock, including their 250 ms sleep.
                setDRCImpl((ParamStatus)msg.obj);
                break;
            case 5024:

                setStationOrderImpl((ParamStatus)msg.obj);
                break;
            }
            // The timeout count ends after every handled message, including an unknown code that
            // matched no case.
            cancelConnectionTimeoutCount(connection);
        }
    }

    /**
     * (Handler　Implementation.)<br>
     * 状態監視開始.
     *
     * @param connection
     *            通信
     */
    private void startStateMonitoringImpl(DlnaManagerService.Connection connection, int tunerType) {

        RendererInfo rendererInfo = getRendererInfo();
        // A request is counted only when a renderer exists and it has a tuner-type input source.
        // Otherwise the count is unchanged, and the matching end request has nothing to decrement.
        if (rendererInfo != null && hasTunerControl()) {
            // 内部状態監視要求回数カウント用のカウンタが0のとき、コンソールに状態監視を開始する
            if (mMonitoringCount == 0) {
                stateMonitoring(connection, tunerType, rendererInfo);
            }
            // Starting is reference counted. Two starts give a count of 2 but only one native
            // start, and the second start's tunerType is ignored, because the status is fetched
            // only for the first.
            mMonitoringCount++;
        }
    }

    /**
     * (ハンドラ処理) 状態監視終了.
     *
     * @param connection
     *            通信
     */
    private void endStateMonitoringImpl(DlnaManagerService.Connection connection) {
        LogUtil.w("obj =  " + connection);
        // 内部状態監視要求回数カウント用のカウンタをデクリメントして、カウンタが0になったら、
        // コンソールに、監視停止の要求をする。
        if (mMonitoringCount > 0) {
            // For example, with a count of 2, one end leaves 1 and native monitoring continues,
            // while a second end leaves 0 and calls JNI_endStateMonitoring. At 0, further ends do
            // nothing.
            mMonitoringCount--;

            if (mMonitoringCount == 0) {
                LogUtil.i("stateMonitoring <---");
                JNI_endStateMonitoring();
            }
        }
    }

    /**
     * (Handler　Implementation.)<br>
     * 状態監視終了.
     *
     * @param connection
     *            通信
     */
    private void setRendererImpl(DlnaManagerService.Connection connection) {
        LogUtil.w("obj =  " + connection);
        // 状態監視終了
        // 監視中の場合は、監視を終了する
        if (mMonitoringCount > 0) {
            LogUtil.i("stateMonitoring <---");
            // Native monitoring is stopped once, however many starts are pending, and the count is
            // set to 0. Later end requests are then ignored until a new start.
            JNI_endStateMonitoring();
            mMonitoringCount = 0;
        }
    }

    /**
     * (Handler　Implementation.)<br>
     * コンソールに対して、状態監視と各種ステータスの取得を行う.
     *
     * @param connection
     *            　通信
     */
    private void stateMonitoring(DlnaManagerService.Connection connection, int tunerType,
            RendererInfo rendererInfo) {
        // 状態監視開始
        LogUtil.i("stateMonitoring --->");

        // The UDN is read once, so the status fetch and the monitoring registration target the
        // same renderer.
        String udn = rendererInfo.getUdn();

        TunerXmStatus tunerXmStatus = null;
        TunerHdRadioStatus tunerHdRadioStatus = null;
        TunerSiriusStatus tunerSiriusStatus = null;

        AbsTunerStatus absTunerStatus = null;

        switch (tunerType) {
        case 0:

            // The loop retries JNI_getTunerStatus until it returns non-null or connection.flag is
            // cleared. It has no delay and no attempt limit of its own.
            while (absTunerStatus == null && connection.flag) {
                absTunerStatus = JNI_getTunerStatus(udn);
            }

            // The shared field is overwritten with the fetched result, which stays null if the
            // loop stopped because the flag was cleared.
            mAbsTunerStatus = absTunerStatus;
            break;
        case 1:

            while (tunerXmStatus == null && connection.flag) {
                tunerXmStatus = JNI_getTunerXmStatus(udn);
            }

            // Only the field for the requested type is replaced. Cached status for the other tuner
            // types keeps its previous value.
            mTunerXmStatus = tunerXmStatus;
            break;
        case 2:

            while (tunerHdRadioStatus == null && connection.flag) {
                tunerHdRadioStatus = JNI_getTunerHdRadioStatus(udn);
            }

            mTunerHdRadioStatus = tunerHdRadioStatus;
            break;
        case 3:

            while (tunerSiriusStatus == null && connection.flag) {
                tunerSiriusStatus = JNI_getTunerSiriusStatus(udn);
            }
            mTunerSiriusStatus = tunerSiriusStatus;
            break;
        default:

            break;
        }
        // This registers this manager as the receiver for the onXxxChanged callbacks, with
        // throughFlg false. It runs even for an unknown tunerType, where no status was fetched.
        JNI_startStateMonitoring(udn, TunerManagerImpl.this, tunerType, false);
    }

    /**
     * (Handler　Implementation.)<br>
     * チューナーのステータスのリクエスト処理.
     *
     * @param connection
     *            通信
     */
    private void requestTunerStatusImpl(DlnaManagerService.Connection connection) {

        RendererInfo rendererInfo = getRendererInfo();

        AbsTunerStatus absTunerStatus = null;

        if (rendererInfo != null) {

            String udn = rendererInfo.getUdn();

            // This is the same retry until non-null or a cleared flag. The result goes only to
            // listeners and does not replace mAbsTunerStatus.
            while (absTunerStatus == null && connection.flag) {
                absTunerStatus = JNI_getTunerStatus(udn);
            }
        }

        synchronized (mTunerListeners) {
            for (TunerListener listener : mTunerListeners) {
                if (listener != null) {
                    // Listeners can receive null, either when no renderer is set or when the retry
                    // loop ended because the flag was cleared.
                    listener.onTunerStatusObtained(absTunerStatus);
                }
            }
        }
    }

    /**
     * This handles message 5021. It fetches DRC settings for the requested parameter names,
     * retrying until non-null or a cleared connection flag, and passes the result, possibly null,
     * to onDRCStatusObtained.
     */
    private void requestDrcImpl(DlnaManagerService.Connection connection,AbsManagerImpl.MessageObjects messageObject) {
        RendererInfo rendererInfo = getRendererInfo();

        DABSettingStatus dabsettingsStatus = null;

        if (rendererInfo != null) {

            String udn = rendererInfo.getUdn();
            List<String> paramList = messageObject.getParamNameList(); 
            while (dabsettingsStatus == null && connection.flag) {
                //JNI_getDRC use _String[]_ of param arg.
                dabsettingsStatus = JNI_getDRC(udn,paramList.toArray(new String[paramList.size()]));
            }

        }

        synchronized (mTunerListeners) {
            for (TunerListener listener : mTunerListeners) {
                if (listener != null) {
                    listener.onDRCStatusObtained(dabsettingsStatus);
                }
            }
        }

    }

    /**
     * This handles message 5022. It fetches station-order settings with the same retry loop and
     * notifies onStationOrderStatusObtained, passing null when no renderer is set.
     */
    private void requestStationOrderImpl(DlnaManagerService.Connection connection,AbsManagerImpl.MessageObjects messageObject) {
        RendererInfo rendererInfo = getRendererInfo();

        DABSettingStatus dabsettingsStatus = null;

        if (rendererInfo != null) {

            String udn = rendererInfo.getUdn();
            List<String> paramList = messageObject.getParamNameList();
            while (dabsettingsStatus == null && connection.flag) {
                //JNI_getStationOrder use _String[]_ of param arg.
                dabsettingsStatus = JNI_getStationOrder(udn,paramList.toArray(new String[paramList.size()]));
            }

        }

        synchronized (mTunerListeners) {
            for (TunerListener listener : mTunerListeners) {
                if (listener != null) {
                    listener.onStationOrderStatusObtained(dabsettingsStatus);
                }
            }
        }
    }

    /**
     * (Handler　Implementation.)<br>
     * Process XMChnanel Status Request.
     *
     * @param connection
     *            connection
     */
    private void requestTunerXmStatusImpl(DlnaManagerService.Connection connection) {

        RendererInfo rendererInfo = getRendererInfo();

        TunerXmStatus tunerXmStatus = null;

        if (rendererInfo != null) {

            String udn = rendererInfo.getUdn();

            // This retries the XM status fetch. The result reaches listeners only and does not
            // replace mTunerXmStatus.
            while (tunerXmStatus == null && connection.flag) {
                tunerXmStatus = JNI_getTunerXmStatus(udn);
            }

        }

        synchronized (mTunerListeners) {
            for (TunerListener listener : mTunerListeners) {
                if (listener != null) {
                    listener.onTunerXmStatusObtained(tunerXmStatus);
                }
            }
        }
    }

    /**
     * (Handler　Implementation.)<br>
     * チューナーのステータスのリクエスト処理.
     *
     * @param connection
     *            connection
     */
    private void requestTunerHdRadioStatusImpl(DlnaManagerService.Connection connection) {

        RendererInfo rendererInfo = getRendererInfo();

        TunerHdRadioStatus tunerHdRadioStatus = null;

        if (rendererInfo != null) {

            String udn = rendererInfo.getUdn();

            // This retries the HD Radio status fetch. The cached mTunerHdRadioStatus is left as it
            // was.
            while (tunerHdRadioStatus == null && connection.flag) {
                tunerHdRadioStatus = JNI_getTunerHdRadioStatus(udn);
            }

        }

        synchronized (mTunerListeners) {
            for (TunerListener listener : mTunerListeners) {
                if (listener != null) {
                    listener.onTunerHdRadioStatusObtained(tunerHdRadioStatus);
                }
            }
        }
    }

    /**
     * (Handler　Implementation.)<br>
     * チューナーのステータスのリクエスト処理.
     *
     * @param connection
     *            connection
     */
    private void requestTunerSiriusStatusImpl(DlnaManagerService.Connection connection) {

        RendererInfo rendererInfo = getRendererInfo();

        TunerSiriusStatus tunerSiriusStatus = null;

        if (rendererInfo != null) {

            String udn = rendererInfo.getUdn();

            // This retries the Sirius status fetch. The cached mTunerSiriusStatus is left as it
            // was.
            while (tunerSiriusStatus == null && connection.flag) {
                tunerSiriusStatus = JNI_getTunerSiriusStatus(udn);
            }

        }

        synchronized (mTunerListeners) {
            for (TunerListener listener : mTunerListeners) {
                if (listener != null) {
                    listener.onTunerSiriusStatusObtained(tunerSiriusStatus);
                }
            }
        }
    }

    /**
     * (Handler　Implementation.)<br>
     * バンドの変更処理.
     *
     * @param connection
     *            通信
     * @param zone
     *            チューナーのゾーン
     * @param mode
     *            変更するバンド
     */
    private void switchModeImpl(DlnaManagerService.Connection connection, int zone, int mode,
            int tunerType) {
        // Only zones 1 to 4 are accepted. Any other zone is logged and dropped before the renderer
        // is touched or listeners are told.
        if ((zone != 1) && (zone != 2)
                && (zone != 3) && (zone != 4)) {

            LogUtil.w("zone is inaccurate.");

            return;
        }

        RendererInfo rendererInfo = getRendererInfo();

        if (rendererInfo != null) {
            LogUtil.i("stateMonitoring <---");
            // Native monitoring is stopped before the switch and restarted by stateMonitoring
            // below. mMonitoringCount is not changed, so existing start and end pairs still
            // balance.
            JNI_endStateMonitoring();
            String udn = rendererInfo.getUdn();

            // The TUNER source shortcut for the zone is looked up to read its band list. The cast
            // requires that the shortcut is a TunerShortcutInfo.
            TunerShortcutInfo tuner = (TunerShortcutInfo) rendererInfo
                    .getShortcutByFunctionName(zone, ShortcutInfo.CATEGORY_SOURCE,
                            "TUNER");

            boolean isDAB = false;
            // The check is an exact, case-sensitive match. For example, a list {"FM", "AM", "DAB"}
            // sets isDAB, while "dab" would not.
            for (String band : tuner.getBandList()) {
                if (band.equals("DAB")) {
                    isDAB = true;
                }
            }

            // The FY20SR native variant is used only when the zone's tuner lists DAB and the app
            // is the AVR app. Every other case uses JNI_switchMode with the same arguments.
            if (isDAB && RemoteApp.isAVRApp()) {
                JNI_switchModeFY20SR(udn, zone, mode, tunerType);
            } else {
                JNI_switchMode(udn, zone, mode, tunerType);
            }

            // This fetches fresh status for the tuner type into the shared field and starts native
            // monitoring again, so the listener notification below sees the post-switch status.
            stateMonitoring(connection, tunerType, rendererInfo);
        }

        // Listeners get the cached status for the tuner type even when no renderer was set. In
        // that case nothing was refreshed, and the previous value is sent.
        synchronized (mTunerListeners) {
            for (TunerListener listener : mTunerListeners) {

                if (listener != null) {

                    switch (tunerType) {
                    case 0:

                        listener.onTunerStatusObtained(mAbsTunerStatus);
                        break;
                    case 1:

                        listener.onTunerXmStatusObtained(mTunerXmStatus);
                        break;
                    case 2:

                        listener.onTunerHdRadioStatusObtained(mTunerHdRadioStatus);
                        break;
                    case 3:

                        listener.onTunerSiriusStatusObtained(mTunerSiriusStatus);
                        break;
                    default:

                        break;
                    }
                }
            }
        }
    }

    /**
     * (Handler　Implementation.)<br>
     * プリセットチャンネルの変更処理.
     *
     * @param connection
     *            通信
     * @param zone
     *            チューナーのゾーン
     * @param presetNo
     *            変更するプリセット番号
     */
    private void presetChannelImpl(DlnaManagerService.Connection connection, int zone, int presetNo,
            int tunerType) {
        LogUtil.w("obj =  " + connection);
        if ((zone != 1) && (zone != 2)
                && (zone != 3) && (zone != 4)) {

            LogUtil.w("zone is inaccurate.");

            return;
        }
        RendererInfo rendererInfo = getRendererInfo();

        if (rendererInfo != null) {
            JNI_presetChannel(rendererInfo.getUdn(), zone, presetNo, tunerType);
        }
    }

    /**
     * (Handler　Implementation.)<br>
     * ファインドセレクトの変更処理.
     *
     * @param connection
     *            通信
     * @param zone
     *            チューナーのゾーン
     * @param tuningCommand
     *            変更するファインドセレクト
     */
    private void tuningImpl(DlnaManagerService.Connection connection, int zone, int tuningCommand,
            int tunerType) {
        LogUtil.w("obj =  " + connection);
        if ((zone != 1) && (zone != 2)
                && (zone != 3) && (zone != 4)) {

            LogUtil.w("zone is inaccurate.");

            return;
        }
        RendererInfo rendererInfo = getRendererInfo();

        if (rendererInfo != null) {

            String udn = rendererInfo.getUdn();

            String modelName = rendererInfo.getModelName();
            // This is true only for the model names listed here, compared exactly with the
            // renderer's model name string.
            boolean isModel1912 = (modelName.equals("AVR-1912")
                    || modelName.equals("AVR-2112") || modelName.equals("AVR-2312")
                    || modelName.equals("AVR-3312") || modelName.equals("NR1602")
                    || modelName.equals("SR5006") || modelName.equals("SR6006"));

            boolean setUrlStatus = true;
            // Renderers with API version 200 or above always set setUrlStatus. Below 200, only the
            // listed models do. For example, version 150 with an unlisted model gives false.
            if (rendererInfo.getApiVersion() < 200) {
                setUrlStatus = isModel1912;
            }

            boolean necessity_rs232c;
            // Commands 2 and 3 always pass false to native code. Other commands pass setUrlStatus.
            // For example, version 250 with command 1 passes true, and with command 3 passes
            // false.
            if ((tuningCommand == 3) || (tuningCommand == 2)) {
                necessity_rs232c = false;
            } else {
                necessity_rs232c = setUrlStatus;
            }

            JNI_tuning(udn, zone, tuningCommand, tunerType, necessity_rs232c);
        }
    }

    /**
     * (Handler　Implementation.)<br>
     * チューニングモードの変更処理.
     *
     * @param connection
     *            通信
     * @param tuneModeType
     *            変更するチューニングモード
     */
    private void setTunerTuneModeImpl(DlnaManagerService.Connection connection, int tuneModeType) {
        LogUtil.w("obj =  " + connection);
        RendererInfo rendererInfo = getRendererInfo();

        if (rendererInfo != null) {
            String udn = rendererInfo.getUdn();
            String tuneMode;
            boolean setUrlStatus = false;
            // The int code is mapped to the command string sent to native code. Codes 10 to 11 and
            // 20 to 24 also set setUrlStatus. For example, 21 sends "TMHDMANUAL" with true, and 1
            // sends "MANUAL" with false.
            switch (tuneModeType) {
            case 0:

                tuneMode = "AUTO";
                break;

            case 1:

                tuneMode = "MANUAL";
                break;

            case 2:

                tuneMode = "AUTOHD";
                break;

            case 4:

                tuneMode = "ANMANU";
                break;

            case 3:

                tuneMode = "ANAUTO";
                break;

            case 10:

                tuneMode = "TMANAUTO";
                setUrlStatus = true;
                break;

            case 11:

                tuneMode = "TMANMANUAL";
                setUrlStatus = true;
                break;

            case 20:

                tuneMode = "TMHDAUTO";
                setUrlStatus = true;
                break;

            case 21:

                tuneMode = "TMHDMANUAL";
                setUrlStatus = true;
                break;

            case 22:

                tuneMode = "TMHDAUTOHD";
                setUrlStatus = true;
                break;

            case 23:

                tuneMode = "TMHDANAAUTO";
                setUrlStatus = true;
                break;

            case 24:

                tuneMode = "TMHDANAMANU";
                setUrlStatus = true;
                break;

            default:

                // An unknown code still reaches native code, as an empty mode string with
                // setUrlStatus false.
                tuneMode = "";
                break;
            }
            JNI_setTuneMode(udn, tuneMode, setUrlStatus);
        }
    }

    /**
     * (Handler　Implementation.)<br>
     * HDチャンネル制御.
     *
     * @param connection
     *            通信
     * @param zone
     *            チューナーのゾーン
     * @param ch
     *            1-4
     * @param autoByMs
     *            Auto/By MS
     */
    private void hdMultiCastChannelImpl(DlnaManagerService.Connection connection, int zone, int ch,
            boolean autoByMs) {
        LogUtil.w("obj =  " + connection);
        if ((zone != 1) && (zone != 2)
                && (zone != 3) && (zone != 4)) {

            LogUtil.w("zone is inaccurate.");

            return;
        }
        RendererInfo rendererInfo = getRendererInfo();

        if (rendererInfo != null) {
            // The flag is inverted before the native call. A caller passing true for aAutobyMs
            // sends false as autoManMs.
            JNI_hdMultiCastChannel(rendererInfo.getUdn(), zone, ch, !autoByMs);
        }
    }

    /**
     * (Handler　Implementation.)<br>
     * プリセットチャンネルのコール処理.
     *
     * @param connection
     *            通信
     * @param zone
     *            プリセットチャンネルのゾーン
     * @param presetNo
     *            プリセット番号
     */
    private void presetCallImpl(DlnaManagerService.Connection connection, int zone, String presetNo,
            int tunerType) {
        LogUtil.w("obj =  " + connection);
        if ((zone != 1) && (zone != 2)
                && (zone != 3) && (zone != 4)) {

            LogUtil.w("zone is inaccurate.");

            return;
        }
        RendererInfo rendererInfo = getRendererInfo();

        if (rendererInfo != null) {

            // The preset number string from the caller is passed unformatted. Unlike the preset
            // memory, skip and name setters, no zero-padding is done here.
            JNI_presetCall(rendererInfo.getUdn(), zone, presetNo, tunerType);
        }
    }

    /**
     * (Handler　Implementation.)<br>
     * 周波数直接指定処理.
     *
     * @param connection
     *            通信
     * @param freq
     *            周波数
     */
    private void frequecyDirectImpl(DlnaManagerService.Connection connection, int zone, String freq,
            int tunerType) {
        boolean isReturn = false;
        RendererInfo rendererInfo = getRendererInfo();

        if (rendererInfo != null) {
            // isReturn stays false when no renderer is set, so listeners still get a result, which
            // reports failure.
            isReturn = JNI_setFreqDirect(rendererInfo.getUdn(), freq);
        }
        // The timeout count is cancelled before the listener callbacks below run, so listener work
        // happens outside the timed window.
        cancelConnectionTimeoutCount(connection);
        // This dispatches to the four-argument overload, which chooses the per-type listener
        // method from tunerType.
        onResultFrequencyDirect(isReturn, tunerType, zone, freq);
    }

    /**
     * getTrimString.
     *
     * @param addStr
     *            String
     * @return String
     */
    private String getTrimString(String addStr) {

        // This never returns null. For example, null gives "", and "  87.50 " gives "87.50".
        String trimStr = "";
        if (addStr != null) {
            trimStr = addStr.trim();
        }

        return trimStr;
    }

    /**
     * (Handler　Implementation.)<br>
     * Memory登録.
     *
     * @param connection
     *            通信
     * @param aPresetNo
     *            プリセット番号
     */
    private void setPresetMemoryImpl(DlnaManagerService.Connection connection, int aTunerType,
            String aPresetNo) {
        LogUtil.w("obj =  " + connection);
        String presetNo = "";
        RendererInfo rendererInfo = getRendererInfo();
        // The zone comes from the renderer's control zone, not from the request. Neither the
        // renderer nor the UDN is null-checked here.
        String udn = rendererInfo.getUdn();
        int zone = rendererInfo.getControlZone();

        // The string is parsed again and padded to at least two digits. For example, "5" becomes
        // "05", "12" stays "12", and "123" stays "123".
        presetNo = String.format(Locale.getDefault(), "%1$02d", Integer.parseInt(aPresetNo));
        JNI_setTunerPresetMemoryPresetCall(udn, zone, presetNo, aTunerType);
    }

    /**
     * (Handler　Implementation.)<br>
     * プリセットスキップ.
     *
     * @param connection
     *            通信
     * @param aPresetNo
     *            プリセット番号
     * @param aPresetSkip
     *            プリセットスキップ
     */
    private void setPresetSkipImpl(DlnaManagerService.Connection connection, int aTunerType,
            int aPresetNo, final String aPresetSkip) {
        LogUtil.w("obj =  " + connection);
        String presetNo = "";
        // The preset number arrives as an int from arg1 and is formatted the same way, for example
        // 7 becomes "07".
        presetNo = String.format(Locale.getDefault(), "%1$02d", aPresetNo);
        String udn = getRendererInfo().getUdn();

        // Only tuner types 0 and 2 issue a native call. Any other type does nothing here.
        if (aTunerType == 0) {
            JNI_setTunerPresetSkip(udn, presetNo, aPresetSkip);
        } else if (aTunerType == 2) {
            JNI_setHDRadioPresetSkip(udn, presetNo, aPresetSkip);
        }
    }

    /**
     * (Handler　Implementation.)<br>
     * プリセット文字入力.
     *
     * @param connection
     *            通信
     * @param aPresetNo
     *            プリセット番号
     * @param aPresetName
     *            プリセット名
     */
    private void setPresetNameImpl(DlnaManagerService.Connection connection, int aTunerType,
            int aPresetNo, final String aPresetName) {
        LogUtil.w("obj =  " + connection);
        String presetNo = "";
        // This uses the same two-digit formatting as the skip setter. The name is passed through
        // unchanged.
        presetNo = String.format(Locale.getDefault(), "%1$02d", aPresetNo);
        String udn = getRendererInfo().getUdn();

        if (aTunerType == 0) {
            JNI_setTunerPresetName(udn, presetNo, aPresetName);
        } else if (aTunerType == 2) {
            JNI_setHDRadioPresetName(udn, presetNo, aPresetName);
        }
    }

    /**
     * (Handler　Implementation.)<br>
     * プリセット局名デフォルト.
     *
     * @param connection
     *            通信
     * @param aPresetNo
     *            プリセット番号
     */
    private void setPresetNameDefaultImpl(DlnaManagerService.Connection connection, int aTunerType,
            int aPresetNo) {
        LogUtil.w("obj =  " + connection);
        String presetNo = "";

        // This is the same zero-padding. Types 0 and 2 choose the tuner or HD Radio native
        // default-name call.
        presetNo = String.format(Locale.getDefault(), "%1$02d", aPresetNo);
        String udn = getRendererInfo().getUdn();

        if (aTunerType == 0) {
            JNI_setTunerPresetNameDefault(udn, presetNo);
        } else if (aTunerType == 2) {
            JNI_setHDRadioPresetNameDefault(udn, presetNo);
        }
    }

    /**
     * (Handler　Implementation.)<br>
     * プリセットオートプリセット.
     *
     * @param connection
     *            通信
     */
    private void setAutoPresetImpl(DlnaManagerService.Connection connection, int aTunerType) {
        LogUtil.w("obj =  " + connection);
        // No zone or preset is involved. The tuner type alone picks the native auto-preset call,
        // and types other than 0 and 2 do nothing.
        String udn = getRendererInfo().getUdn();

        if (aTunerType == 0) {
            JNI_setTunerAutoPreset(udn);
        } else if (aTunerType == 2) {
            JNI_setHDRadioAutoPreset(udn);
        }
    }

    /**
     * (Handler　Implementation.)<br>
     * Set DRC
     *
     * @param paramstatus
     *            Parameterのkey,value
     */
    private void setDRCImpl(ParamStatus paramstatus) {
        // get key,value
        String paramname = paramstatus.getParamName();
        String value = paramstatus.getValue();
        // set drc
        RendererInfo rendererInfo = getRendererInfo();
        if(rendererInfo !=null) {
            int ret = 0;
            // A return of -1 from native code means no follow-up status request is made. Any other
            // return value leads to a refresh.
            ret = JNI_setDRC(rendererInfo.getUdn(), paramname, value);

            if(ret != -1) {
                // get drc status
                try {
                    // This runs inside handleMessage while it holds mLockObject, so the 250 ms
                    // sleep blocks other messages and the synchronous getters for that time.
                    Thread.sleep(250);
                } catch(Exception e) {
                    LogUtil.i("Wait Error after Set command");
                }
                // This queues a 5021 message for just the parameter that was set. It runs after
                // the current message, and listeners then get the new value through
                // onDRCStatusObtained.
                requestDRCStatus(Collections.singletonList(paramname));
            }
        }
    }
    
    /**
     * (Handler　Implementation.)<br>
     * Set stationOrder
     *
     * @param paramstatus
     *            Parameterのkey,value
     */
    private void setStationOrderImpl(ParamStatus paramstatus) {
        // get key,value
        String paramname = paramstatus.getParamName();
        String value = paramstatus.getValue();
        // set stationOrder
        RendererInfo rendererInfo = getRendererInfo();
        if(rendererInfo !=null) {
            int ret = 0;
            // This is the station-order set. The same -1 check decides whether a refresh follows.
            ret = JNI_setStationOrder(rendererInfo.getUdn(), paramname, value);

            if(ret != -1) {
                // get stationOrder status
                try {
                    Thread.sleep(250);
                } catch(Exception e) {
                    LogUtil.i("Wait Error after Set command");
                }
                // After the same 250 ms wait, this queues 5022 for the single parameter, and
                // listeners then get the new value through onStationOrderStatusObtained.
                requestStationOrderStatus(Collections.singletonList(paramname));
            }
        }
    }
    
    
    // /////////////////////////////////////////////////////////////////////
    // privates
    // /////////////////////////////////////////////////////////////////////

    /**
     * Tunerが持っているコントロールの種類を取得する. 戻り値:BOOL
     *
     * @return ターナーを操作可能かどうかを返す
     *         ：true：操作可能
     *         ：false：操作不可能
     */
    boolean hasTunerControl() {

        // This returns false when no renderer is set or when none of its input sources matches a
        // tuner control type.
        boolean isContainTunerPort = false;
        RendererInfo rendererInfo = getRendererInfo();
        if (rendererInfo != null) {
            // The first matching source ends the scan through the break. The argument 1 is passed
            // to getInputSourceList as it stands.
            for (InputSourceShortcutInfo inputSourceInfo : rendererInfo
                    .getInputSourceList(1)) {
                int functionId = inputSourceInfo.getControlType();

                // 3-6: tuner-type control types
                if (functionId == ShortcutInfo.CONTROL_TUNER ||
                        functionId == ShortcutInfo.CONTROL_TUNER_XM ||
                        functionId == ShortcutInfo.CONTROL_TUNER_HD_RADIO ||
                        functionId == ShortcutInfo.CONTROL_TUNER_SIRIUS) {
                    isContainTunerPort = true;
                    break;
                }
            }
        }

        return isContainTunerPort;
    }

    // /////////////////////////////////////////////////////////////////////
    // JNI
    // /////////////////////////////////////////////////////////////////////

    /**
     * (JNI method.)<br>
     * 状態監視の開始を指定する.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @param receiver
     *            状態変更通知の通知先ハンドラ(コールバック)
     * @param tunerType
     *            Tunerの種類
     * @param throughFlg
     *            true = 通過を通知
     */
    private native void JNI_startStateMonitoring(String udn, Object receiver, int tunerType,
            boolean throughFlg);

    /**
     * (JNI method.)<br>
     * 状態監視の終了を指定する.
     */
    private native void JNI_endStateMonitoring();

    /**
     * (JNI method.)<br>
     * チューナーのステータスの情報を取得する.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @return チューナーのステータス情報
     */
    private native AbsTunerStatus JNI_getTunerStatus(String udn);

    /**
     * (JNI method.)<br>
     * XMチューナーのステータスの情報を取得する.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @return XMチューナーのステータス情報
     */
    private native TunerXmStatus JNI_getTunerXmStatus(String udn);

    /**
     * (JNI method.)<br>
     * HDRadioチューナーのステータスの情報を取得する.
     *
     * @param udn
     *            HDRadioチューナーを開始するデバイス のＵＤＮ
     * @return 地上波hdラジオチューナーのステータス情報
     */
    private native TunerHdRadioStatus JNI_getTunerHdRadioStatus(String udn);

    /**
     * (JNI method.)<br>
     * SIRIUSチューナーのステータスの情報を取得する.
     *
     * @param udn
     *            SIRIUSチューナーを開始するデバイス のＵＤＮ
     * @return Siriusチューナーのステータス情報
     */
    private native TunerSiriusStatus JNI_getTunerSiriusStatus(String udn);

    /**
     * (JNI method.)<br>
     * チューナーのステータスの情報を取得する.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @return チューナーのステータス情報
     */
    private native TunerStatus JNI_getTunerStatusDab(String udn);

    /**
     * (JNI method.)<br>
     * ゾーンをまたいだ, バンドの変更を指定する.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @param zone
     *            バンドを変更するゾーン
     * @param step
     *            切り替え位置
     * @param tunerType
     *            Tunerの種類
     */
    private native void JNI_switchMode(String udn, int zone, int step, int tunerType);

    /**
     * (JNI method.)<br>
     * ゾーンをまたいだ, バンドの変更を指定する.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @param zone
     *            バンドを変更するゾーン
     * @param step
     *            切り替え位置
     * @param tunerType
     *            Tunerの種類
     */
    private native void JNI_switchModeFY20SR(String udn, int zone, int step, int tunerType);

    /**
     * (JNI method.)<br>
     * ゾーンをまたいだ, プリセットチャンネルの変更を指定する.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @param zone
     *            プリセットチャンネルを変更するゾーン
     * @param step
     *            プリセット番号
     */
    private native void JNI_presetChannel(String udn, int zone, int step, int tunerType);

    /**
     * (JNI method.)<br>
     * ゾーンをまたいだ, ファインドセレクトを指定する.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @param zone
     *            ファインドセレクトを変更するゾーン
     * @param step
     *            操作
     */
    private native void JNI_tuning(String udn, int zone, int step, int tunerType,
            boolean por);

    /**
     * (JNI method.)<br>
     * チューンモードを指定する.
     *
     * @param tuneMode
     *            チューンモード
     */
    private native void JNI_setTunerTuneMode(int tuneMode);

    /**
     * (JNI method.)<br>
     * チューンモードを指定する.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @param tuneMode
     *            チューンモード
     * @param setUrlStatus
     *            true = URLで設定
     * @return 結果
     */
    private native boolean JNI_setTuneMode(String udn, String tuneMode, boolean setUrlStatus);

    /**
     * (JNI method.)<br>
     * ゾーンをまたいだ, HDチャンネル制御を指定する.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @param zone
     *            HDチャンネルを変更するゾーン
     * @param channel
     *            1-4
     * @param autoManMs
     *            MS Man:True
     */
    private native void JNI_hdMultiCastChannel(String udn, int zone, int channel, boolean autoManMs);

    /**
     * (JNI method.)<br>
     * ゾーンをまたいだ, メモリープリセットコールを指定する.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @param zone
     *            プリセットコールするゾーン
     * @param step
     *            プリセット番号
     */
    private native void JNI_presetCall(String udn, int zone, String step, int tunerType);

    /**
     * (JNI method.)<br>
     * ゾーンをまたいだ, 周波数直接指定.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @param freq
     *            周波数
     */
    private native boolean JNI_setFreqDirect(String udn, String freq);

    /**
     * (JNI method.)<br>
     * ゾーンをまたいだ, プリセットメモリ.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @param presetNo
     *            プリセット番号
     */
    private native void JNI_setTunerPresetMemory(String udn, String presetNo);

    /**
     * (JNI method.)<br>
     * ゾーンをまたいだ, プリセットメモリ.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @param presetNo
     *            プリセット番号
     */
    private native void JNI_setHDRadioPresetMemory(String udn, String presetNo);

    /**
     * (JNI method.)<br>
     * ゾーンをまたいだ, プリセットメモリ.
     *
     * @param aUdn
     *            状態監視を開始するデバイス のＵＤＮ
     * @param aZone
     *            管理ゾーン
     * @param aPresetNo
     *            プリセット番号
     * @param aTunerType
     *            TUNERの種類
     */
    private native void JNI_setTunerPresetMemoryPresetCall(String aUdn, int aZone,
            String aPresetNo, int aTunerType);

    /**
     * (JNI method.)<br>
     * ゾーンをまたいだ, プリセットスキップ.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @param presetNo
     *            プリセット番号
     * @param presetSkip
     *            プリセットスキップ
     */
    private native void JNI_setTunerPresetSkip(String udn, String presetNo,
            final String presetSkip);

    /**
     * (JNI method.)<br>
     * ゾーンをまたいだ, プリセットスキップ.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @param presetNo
     *            プリセット番号
     * @param presetSkip
     *            プリセットスキップ
     */
    private native void JNI_setHDRadioPresetSkip(String udn, String presetNo,
            final String presetSkip);

    /**
     * (JNI method.)<br>
     * ゾーンをまたいだ, プリセットスキップ取得.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @param presetNo
     *            プリセット番号
     * @return プリセットスキップ
     */
    private native String JNI_getTunerPresetSkip(String udn, String presetNo);

    /**
     * (JNI method.)<br>
     * ゾーンをまたいだ, プリセットスキップ取得.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @param presetNo
     *            プリセット番号
     * @return プリセットスキップ
     */
    private native String JNI_getHDRadioPresetSkip(String udn, String presetNo);

    /**
     * (JNI method.)<br>
     * ゾーンをまたいだ, プリセット文字入力.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @param presetNo
     *            プリセット番号
     * @param presetName
     *            プリセット名
     */
    private native void JNI_setTunerPresetName(String udn, String presetNo,
            final String presetName);

    /**
     * (JNI method.)<br>
     * ゾーンをまたいだ, プリセット文字入力.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @param presetNo
     *            プリセット番号
     * @param presetName
     *            プリセット名
     */
    private native void JNI_setHDRadioPresetName(String udn, String presetNo,
            final String presetName);

    /**
     * (JNI method.)<br>
     * ゾーンをまたいだ,プリセット文字取得.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @param presetNo
     *            プリセット番号
     * @return プリセット名
     */
    private native String JNI_getTunerPresetName(String udn, String presetNo);

    /**
     * (JNI method.)<br>
     * ゾーンをまたいだ,プリセット文字取得.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @param presetNo
     *            プリセット番号
     * @return プリセット名
     */
    private native String JNI_getHDRadioPresetName(String udn, String presetNo);

    /**
     * (JNI method.)<br>
     * ゾーンをまたいだ,プリセット局名デフォルト.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @param presetNo
     *            プリセット番号
     */
    private native void JNI_setTunerPresetNameDefault(String udn, String presetNo);

    /**
     * (JNI method.)<br>
     * ゾーンをまたいだ,プリセット局名デフォルト.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @param presetNo
     *            プリセット番号
     */
    private native void JNI_setHDRadioPresetNameDefault(String udn, String presetNo);

    /**
     * (JNI method.)<br>
     * ゾーンをまたいだ,プリセットオートプリセット.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     */
    private native void JNI_setTunerAutoPreset(String udn);

    /**
     * (JNI method.)<br>
     * ゾーンをまたいだ,プリセットオートプリセット.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     */
    private native void JNI_setHDRadioAutoPreset(String udn);

    /**
     * (JNI method.)<br>
     * プリセットリストを取得する.
     *
     * @param udn
     *            DeviceUdn
     * @param tunerType
     *            Tunerの種類
     * @return プリセットリスト
     */
    private native TunerPresetList JNI_getTunerPresetList(String udn, int tunerType);

    /**
     * (JNI method.)<br>
     * Request DRC status
     *
     * @param udn
     *            DeviceUdn
     * @return DABSetting status
     */
    private native DABSettingStatus JNI_getDRC(String udn,String[] paramNames);

    /**
     * (JNI method.)<br>
     * Request station order status
     *
     * @param udn
     *            DeviceUdn
     * @return StationOrder status
     */
    private native DABSettingStatus JNI_getStationOrder(String udn,String[] paramNames);

    /**
     * (JNI method.)<br>
     * ゾーンをまたいだ,DRCのセット.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @param value
     *            DRCのValue
     * @param paramname
     *            DRCのParameter
     */
    private native int JNI_setDRC(String udn,String paramname, String value);

    /**
     * (JNI method.)<br>
     * ゾーンをまたいだ,stationOrderのセット.
     *
     * @param udn
     *            状態監視を開始するデバイス のＵＤＮ
     * @param value
     *            stationOrderのValue
     * @param paramname
     *            stationOrderのParameter
     */
    private native int JNI_setStationOrder(String udn,String paramname, String value);

}
