/*
 * Simulates a tuner for the demo receiver, with no device behind it: its stations are the rows of
 * a preset table copied from the demo data for the current renderer. Command methods pass a code
 * to sendMessage, handleMessage routes each code to a private Impl method, and those call into
 * VirtualTunerCore, which keeps the current preset index and turns each row's parameter string
 * into a band and frequency through BandInfo. Changes go to the shared status fields through
 * onBandChanged and onFrequencyChanged, which notify listeners while holding the mTunerListeners
 * lock. startStateMonitoring must run before any preset is called or stepped, because it builds
 * the core's preset wrapper, and edits to the table reach the core through presetTableChanged.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.service.status.TunerStatus;
import com.zendanor.remoteapp.service.status.TunerXmStatus;
import com.zendanor.remoteapp.settings.DemoRenderer;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class TunerVirtualImpl extends AbsTunerManagerImpl {

    /**
     * FM frequency put into the starting HD Radio and Sirius statuses, and into the plain status
     * when no preset yields one.
     */
    private String FM_FREQUENCY = "90.00";
    private String AM_FREQUENCY = "530";

    /**
     * Holds the preset navigation state; its preset wrapper only exists after startStateMonitoring
     * has called initDefaultValue.
     */
    private VirtualTunerCore mVirtualTunerCore = new VirtualTunerCore();

    /** デモのプリセット表 (テーブル, パラメータ, 名前, バンド): 登録・名前変更はここに残る */
    private String[][] mPresetTable;
    /** スキップ中のプリセットのテーブル名 */
    private final HashSet<String> mSkipPresets = new HashSet<String>();

    TunerVirtualImpl(final Looper serviceLooper) {
        super(serviceLooper);
    }

    @Override
    void setRenderer(final RendererInfo rendererInfo) {
        // Setup closing or a Dirac filter pick hands the same renderer on: the demo receiver keeps its state
        boolean same = rendererInfo != null && rendererInfo == getRendererInfo();
        super.setRenderer(rendererInfo);
        // Returning early keeps the edited table and the skip flags; a different renderer, or
        // null, resets both.
        if (same) {
            return;
        }
        // 新しいデモ機はそのデモ表から始める (AVR とシステムで表が違う)
        mPresetTable = null;
        // Skip flags are keyed by table name, so they go with the table; the next getTunerPreset
        // copies the demo table for the new renderer.
        mSkipPresets.clear();
    }

    @Override
    void startStateMonitoring(final int band) {
        // initDefaultValue must run first because it builds the wrapper that getTunerStatusInit
        // reads for band 0. Only the status field of the given band is replaced; band codes
        // outside 0 to 3 set up the core but create no status.
        mVirtualTunerCore.initDefaultValue(band);

        switch (band) {
            case 0:
                mAbsTunerStatus = getTunerStatusInit();
                break;

            case 1:
                mTunerXmStatus = getTunerXmStatusInit();
                break;

            case 2:
                mTunerHdRadioStatus = getTunerHdRadioStatusInit();
                break;

            case 3:
                mTunerSiriusStatus = getTunerSiriusStatusInit();
                break;

            default:
                break;
        }
    }
    @Override
    void endStateMonitoring() {
        // 特に処理なし
    }

    /**
     * Band code 0 sets the band on the plain status unless isTypeDab reports true, in which case
     * only the notification goes out; code 2 sets the HD Radio status. Any other code returns
     * before any listener is told. The value is 0 for AM and 1 for FM, as BandInfo and
     * frequecyDirectImpl produce it.
     */
    void onBandChanged(final int band, final int bandValue) {
        switch (band) {
            case 0:
                if (!mAbsTunerStatus.isTypeDab()) {
                    ((TunerStatus) mAbsTunerStatus).setBand(bandValue);
                }
                break;

            case 2:
                mTunerHdRadioStatus.setBand(bandValue);
                break;

            default:
                return;
        }
        // The lock on mTunerListeners is held while each listener receives notify id 10 with the
        // band value.
        synchronized (mTunerListeners) {
            LogUtil.d("band=" + bandValue);
            for (final TunerListener listener : mTunerListeners) {
                listener.onNotify(10, bandValue);
            }
        }
    }

    /**
     * Stores the frequency text in the status of band code 0, 2 or 3 and sends notify id 11 to
     * each listener; code 1 and unknown codes change nothing and tell no one. The text is the
     * padded form made by BandInfo or frequecyDirectImpl, such as "   98.10" or "   1080".
     */
    void onFrequencyChanged(final int band, final String frequency) {
        switch (band) {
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
            for (final TunerListener listener : mTunerListeners) {
                listener.onNotify(11, frequency);
            }
         }
    }

    /**
     * Picks the listener callback by the band code that frequecyDirectImpl got from arg2: 0 plain,
     * 1 XM, 2 HD Radio, 3 Sirius; other codes produce no callback at all.
     */
    void onResultFrequencyDirect(final boolean success,final int change_band,final int zone, final String frequency) {
        switch(change_band) {
        case 0:
            onResultFrequencyDirect(success, zone, frequency);
            break;
        case 1:
            onResultFrequencyDirectXm(success,zone,frequency);
            break;
        case 2:
            onResultFrequencyDirectHdRadio(success,zone,frequency);
            break;
        case 3:
            onResultFrequencyDirectSirius(success,zone,frequency);
            break;
        default:
            break;
        }
    }

    void onResultFrequencyDirect(final boolean success, final int zone, final String frequency) {
        synchronized (mTunerListeners) {
            for (final TunerListener listener : mTunerListeners) {
                listener.onResultFrequencyDirect(success, zone, frequency);
            }
         }
    }

    void onResultFrequencyDirectHdRadio(final boolean success, final int zone, final String frequency) {
        synchronized (mTunerListeners) {
            for (final TunerListener listener : mTunerListeners) {
                listener.onResultFrequencyDirectHdRadio(success, zone, frequency);
            }
        }
    }

    void onResultFrequencyDirectXm(final boolean success, final int zone, final String frequency) {
        synchronized (mTunerListeners) {
            for (final TunerListener listener : mTunerListeners) {
                listener.onResultFrequencyDirectXm(success, zone, frequency);
            }
        }
    }

    void onResultFrequencyDirectSirius(final boolean success, final int zone, final String frequency) {
        synchronized (mTunerListeners) {
            for (final TunerListener listener : mTunerListeners) {
                listener.onResultFrequencyDirectSirius(success, zone, frequency);
            }
        }
    }

    // //////
    // Cmd
    // //////

    @Override
    void requestTunerStatus() {
        // Listeners receive the live status object, so later changes by onBandChanged and
        // onFrequencyChanged show in it; null entries in the list are skipped.
        synchronized (mTunerListeners) {
            for (final TunerListener listener : mTunerListeners) {
                if (listener != null) {
                    listener.onTunerStatusObtained(mAbsTunerStatus);
                }
            }
        }
    }
    @Override
    void requestTunerHdRadioStatus() {
        synchronized (mTunerListeners) {
            for (final TunerListener listener : mTunerListeners) {
                if (listener != null) {
                    listener.onTunerHdRadioStatusObtained(mTunerHdRadioStatus);
                }
            }
        }
    }
    @Override
    void requestTunerXmStatus() {
        synchronized (mTunerListeners) {
            for (final TunerListener listener : mTunerListeners) {
                if (listener != null) {
                    listener.onTunerXmStatusObtained(mTunerXmStatus);
                }
            }
        }
    }
    @Override
    void requestTunerSiriusStatus() {
        synchronized (mTunerListeners) {
            for (final TunerListener listener : mTunerListeners) {
                if (listener != null) {
                    listener.onTunerSiriusStatusObtained(mTunerSiriusStatus);
                }
            }
        }
    }

    @Override
    void switchMode(final int zone, final int band) {
        LogUtil.IN();
        // The obj value 0 becomes useBand in J_switchMode, so band changes land in the plain
        // status; switchModeHdRadio passes 2 so they land in the HD Radio status instead.
        sendMessage(5001, zone, band, Integer.valueOf(0));
    }
    @Override
    void switchModeHdRadio(final int zone, final int band) {
        LogUtil.IN();
        sendMessage(5001, zone, band, Integer.valueOf(2));
    }

    @Override
    void presetChannel(final int zone, final int direction) {
        LogUtil.IN();
        // Direction 0 steps to the next preset and 1 to the previous one; any other value stays on
        // the current preset but still resends every status.
        sendMessage(5002, zone, direction, Integer.valueOf(0));
    }
    @Override
    void presetChannelXm(final int zone, final int direction) {
        LogUtil.IN();
    }
    @Override
    void presetChannelHdRadio(final int zone, final int direction) {
        LogUtil.IN();
    }
    @Override
    void presetChannelSirius(final int zone, final int direction) {
        LogUtil.IN();
    }

    @Override
    void tuning(final int zone, final int direction) {
        LogUtil.IN();
        // Code 5003 ends in the same preset stepping as presetChannel, so each tuning step moves
        // to the next or previous row of the preset table.
        sendMessage(5003, zone, direction, Integer.valueOf(0));
    }
    @Override
    void tuningXm(final int zone, final int direction) {
        LogUtil.IN();
    }
    @Override
    void tuningHdRadio(final int zone, final int direction) {
        LogUtil.IN();
    }
    @Override
    void tuningSirius(final int zone, final int direction) {
        LogUtil.IN();
    }

    @Override
    void hdMultiCastChannel(final int zone, final int mChannel, final boolean mSet) {
        LogUtil.IN();
    }

    @Override
    void presetCall(final int zone, final String mPresetName) {
        LogUtil.IN();
        // The table name travels in obj, and arg2 is 0, which becomes the useBand of J_presetCall.
        sendMessage(5005, zone, 0, mPresetName);
    }
    @Override
    void presetCallXm(final int zone, final String mPresetName) {
        LogUtil.IN();
    }
    @Override
    void presetCallHdRadio(final int zone, final String mPresetName) {
        LogUtil.IN();
    }
    @Override
    void presetCallSirius(final int zone, final String mPresetName) {
        LogUtil.IN();
    }

    @Override
    void frequencyDirect(final int zone, final String mFrequencyName) {
        LogUtil.IN();
        // The band code rides in arg2 (0 here, 2, 1 and 3 in the siblings below) and later picks
        // the result callback in onResultFrequencyDirect.
        sendMessage(5014, zone, 0, mFrequencyName);
    }

    @Override
    void frequencyDirectHdRadio(final int zone, final String mFrequencyName) {
        LogUtil.IN();
        sendMessage(5014, zone, 2, mFrequencyName);
    }

    @Override
    void frequencyDirectXm(final int zone, final String mFrequencyName) {
        LogUtil.IN();
        sendMessage(5014, zone, 1, mFrequencyName);
    }
    @Override
    void frequencyDirectSirius(final int zone, final String mFrequencyName) {
        LogUtil.IN();
        sendMessage(5014, zone, 3, mFrequencyName);
    }
    /**
     * All four lists come from the same demo table, so XM, HD Radio, Sirius and plain presets show
     * the same rows; each call builds fresh TunerPreset objects from the current table.
     */
    @Override
    TunerPresetList getTunerPresetXmList() {
        return getTunerPreset();
    }
    @Override
    TunerPresetList getTunerPresetHdRadioList() {
        return getTunerPreset();
    }
    @Override
    TunerPresetList getTunerPresetSiriusList() {
        return getTunerPreset();
    }
    @Override
    TunerPresetList getTunerPresetList() {
        return getTunerPreset();
    }
    @Override
    String getTunerPresetName(final String param) {
        // The name is the first eight characters of the parameter column; a row stored by
        // setTunerPresetMemory yields eight spaces. A table name missing from column 0 gives row
        // -1, and the array access then throws.
        final int row = presetRow(param);
        return mPresetTable[1][row].substring(0, 8);
    }
    @Override
    String getTunerPresetSkip(final String param) {
        return mSkipPresets.contains(param) ? "ON" : "OFF";
    }
    @Override
    void setTunerPresetMemory(final String param) {
        // 受信中の局 (バンドと周波数) をプリセットに登録する。パラメータの9文字目からが周波数 (1/100単位6桁)
        final int row = presetRow(param);
        // mAbsTunerStatus must be a TunerStatus here, as getTunerStatusInit creates it.
        final TunerStatus status = (TunerStatus) mAbsTunerStatus;
        // Example: "   98.10" trims to 98.10, rounds to 9810 and is stored as nine spaces plus
        // "009810"; "   1080" becomes "108000", which BandInfo reads back as AM because its whole
        // part 1080 is at least 200. The nine spaces blank the name area.
        mPresetTable[1][row] = String.format(Locale.US, "%9s%06d", "", Math.round(Float.parseFloat(status.getFrequency().trim()) * 100));
        mPresetTable[2][row] = "";
        // TunerStatus band 0 is AM; any other band value is stored as FM.
        mPresetTable[3][row] = status.getBand() == 0 ? "AM" : "FM";
        // Rebuilds the core's wrapper so calling or stepping presets reaches the new station at
        // once.
        presetTableChanged();
    }
    @Override
    void setTunerPresetNameDefault(final String param) {
        // The default is an empty name: the name area becomes nine spaces and the name column
        // becomes empty.
        setTunerPresetName(param, "");
    }
    @Override
    void setTunerPresetName(final String table, final String mName) {
        // 名前はパラメータの先頭8文字 (空白なら周波数を表示)
        final int row = presetRow(table);
        // The name must fit in nine characters: "%-9s" pads short names but does not cut long
        // ones, and the frequency has to stay at index 9 where BandInfo reads it. Example: "JAZZ"
        // gives "JAZZ" plus five spaces, then the old frequency digits.
        mPresetTable[1][row] = String.format("%-9s", mName) + mPresetTable[1][row].substring(9);
        // Only the table changes; the core's wrapper keeps its list, which it reads only for table
        // names and frequencies, and neither of those changes here.
        mPresetTable[2][row] = mName;
    }
    @Override
    void setTunerPresetSkip(final String table, final String mSkip) {
        // Only the exact string "ON" marks a skip; anything else, null included, clears it. Adding
        // a name twice, or removing one that is absent, has no further effect on the set.
        if ("ON".equals(mSkip)) {
            mSkipPresets.add(table);
        } else {
            mSkipPresets.remove(table);
        }
    }
    @Override
    void setTunerAutoPreset() {
        // 受信機はオートプリセット中 "4" (busy) を通知し、終わると別の値を通知する (ControlTuner が完了ダイアログを出す)。
        // デモで見つかる局はデモ表の局: 01 から登録し直す
        onErrorOccured("4");
        mPresetTable = null;
        mSkipPresets.clear();
        // presetTableChanged calls getTunerPreset, which finds the table null and copies the demo
        // table afresh before the wrapper is rebuilt; the current preset index is kept.
        presetTableChanged();
        onErrorOccured("0");
    }

    @Override
    void setTunerTuneMode(final int mTuneMode) {
    }

    @Override
    String getHDRadioPresetName(final String param) {
        return null;
    }
    @Override
    String getHDRadioPresetSkip(final String param) {
        return null;
    }
    @Override
    void setHDRadioPresetMemory(final String param) {
    }
    @Override
    void setHDRadioPresetNameDefault(final String param) {
    }
    @Override
    void setHDRadioPresetName(final String table, final String mName) {
    }
    @Override
    void setHDRadioPresetSkip(final String table, final String mSkip) {
    }
    @Override
    void setHDRadioAutoPreset() {
    }

    @Override
    void requestStationOrderStatus(final List<String> paramList) {
    }

    @Override
    void requestDRCStatus(final List<String> paramList) {
    }

    @Override
    public void setDRC(final ParamStatus status) {
    }

    @Override
    public void setStationOrder(final ParamStatus status) {
    }

    @Override
    public void handleMessage(final Message msg) {
        // arg1 is the zone for every code. For 5001, arg2 is the band and obj the useBand; for
        // 5002 and 5003, arg2 is the direction and obj the useBand; for 5005 and 5014, obj is the
        // string and arg2 the band code. Unknown codes are ignored.
        switch (msg.what) {
        case 5001:
            switchModeImpl(null, msg.arg1, msg.arg2, (Integer) msg.obj);
            break;

        case 5005:
            presetCallImpl(null, msg.arg1, (String) msg.obj, msg.arg2);
            break;

        case 5002:
            presetChannelImpl(null, msg.arg1, msg.arg2, (Integer) msg.obj);
            break;

        case 5003:
            tuningImpl(null, msg.arg1, msg.arg2, (Integer) msg.obj);
            break;

        case 5014:
            frequecyDirectImpl(null, msg.arg1, (String) msg.obj, msg.arg2);
            break;

        default:
            break;
        }
    }

    /** バンド切り替え */
    private void switchModeImpl(final DlnaManagerService.Connection conn, final int band, final int band2, final int bandValue) {
        // The arguments shift by one place: band becomes J_switchMode's zone, band2 its band and
        // bandValue its useBand.
        mVirtualTunerCore.J_switchMode(band, band2, bandValue);
    }

    private void frequecyDirectImpl(final DlnaManagerService.Connection conn, final int zone, final String frequency, final int frequencyValue) {
        // frequencyValue carries the band code (0 to 3) that the frequencyDirect methods put in
        // arg2, and it selects the status and the listener callback. The entry is "98.10MHz" or
        // "1080kHz" (ControlTuner.getFreqString). The demo receiver's description gives its bands
        // but no ranges or steps: it receives the stations of its preset table (those that tuning
        // steps through), by band and frequency (1/100 units, 6 digits after the 8-letter name).
        final boolean fm = frequency.endsWith("MHz");
        // The regex needs a digit just before "MHz" or "kHz", otherwise hundredths is -1.
        // Examples: "98.10MHz" loses its unit, and 98.10 rounds to 9810; "1080kHz" gives 108000.
        final int hundredths = frequency.matches(".*\\d[Mk]Hz") ? Math.round(Float.parseFloat(frequency.substring(0, frequency.length() - 3)) * 100) : -1;
        // Called so that mPresetTable holds the renderer's table before the loop reads it.
        getTunerPreset();
        boolean success = false;
        for (int i = 0; i < mPresetTable[1].length; i++) {
            // success is set if any row matches and the loop never stops early; the current preset
            // does not move. "98.10MHz" needs an FM row whose parameter ends in "009810".
            success |= mPresetTable[3][i].equals(fm ? "FM" : "AM") && mPresetTable[1][i].endsWith(String.format(Locale.US, "%06d", hundredths));
        }
        if (success) {
            onBandChanged(frequencyValue, fm ? 1 : 0);
            // Same padded format as BandInfo: 9810 gives "   98.10", and 108000 / 100 = 1080 gives
            // "   1080".
            onFrequencyChanged(frequencyValue, fm ? String.format("%5d.%02d", hundredths / 100, hundredths % 100) : String.format("%7d", hundredths / 100));
            mVirtualTunerCore.sendStatusObtained();
        }
        // The result is reported whether or not a station matched; on success it comes after the
        // status updates.
        onResultFrequencyDirect(success,frequencyValue,zone,frequency);
    }

    private void presetCallImpl(final DlnaManagerService.Connection conn, final int zone, final String tableName, final int band) {
        // Zones outside 1 to 4 are logged and dropped, so no status is resent.
        if (zone != 1
                && zone != 2
                && zone != 3
                && zone != 4) {
            LogUtil.w("zone is inaccurate.");
            return;
        }
        mVirtualTunerCore.J_presetCall(zone, tableName, band);
    }

    /** プリセット操作 */
    private void presetChannelImpl(final DlnaManagerService.Connection conn, final int zone, final int direction, final int band) {
        mVirtualTunerCore.J_presetChannel(zone, direction, band);
    }

    /** チューニング操作 */
    private void tuningImpl(final DlnaManagerService.Connection conn, final int zone, final int band, final int band2) {
        // ↓ presetChannel && tuning の実装
        presetChannelImpl(conn, zone, band, band2);
    }

    /**
     * Without a renderer this returns null, and every wrapper built from it counts as empty.
     */
    private TunerPresetList getTunerPreset() {

        TunerPreset[] tunerPresets;

        final RendererInfo rendererInfo = getRendererInfo();

        if (rendererInfo == null) {
            return null;
        }

        if (rendererInfo.isTypeAvReceiver()) {

            // presetTable copies only on first use, so an existing mPresetTable is returned
            // whatever demo table is passed; setRenderer and setTunerAutoPreset clear it to force
            // a new copy.
            final String[][] tunerPreset = presetTable(DemoRenderer.getTunerPresetAvr());

            final String[] table   = tunerPreset[0];
            final String[] param   = tunerPreset[1];
            final String[] name    = tunerPreset[2];
            final String[] namedef = tunerPreset[3];

            tunerPresets = new TunerPreset[table.length];
            for (int i = 0; i < table.length; i++) {
                // Column 0 is the table name, 1 the parameter, 2 the name, and 3 the band label
                // ("AM" or "FM" for rows stored here); the skip flag is looked up by table name.
                tunerPresets[i] = new TunerPreset(i, mSkipPresets.contains(table[i]), table[i], param[i], name[i], namedef[i]);
            }
        } else {
            final String[][] tunerPreset = presetTable(DemoRenderer.getTunerPresetSystem());

            final String[] table   = tunerPreset[0];
            final String[] param   = tunerPreset[1];
            final String[] name    = tunerPreset[2];
            final String[] namedef = tunerPreset[3];

            tunerPresets = new TunerPreset[table.length];
            for (int i = 0; i < table.length; i++) {
                tunerPresets[i] = new TunerPreset(i, mSkipPresets.contains(table[i]), table[i], param[i], name[i], namedef[i]);
            }
        }

        return new TunerPresetList(tunerPresets);
    }

    /** 初回にデモ表を複製し、以後はその複製を返す */
    private String[][] presetTable(final String[][] demoTable) {
        if (mPresetTable == null) {
            mPresetTable = new String[demoTable.length][];
            for (int i = 0; i < demoTable.length; i++) {
                // Each row array is cloned, so edits go to this copy and leave the demo arrays
                // untouched; the String elements are shared, and Java strings cannot change.
                mPresetTable[i] = demoTable[i].clone();
            }
        }
        return mPresetTable;
    }

    /** テーブル名 (01, 02...) に一致するデモ表の行 */
    private int presetRow(final String table) {
        getTunerPreset();
        // getTunerPreset is called only to build the table when needed; indexOf gives the first
        // row whose name equals the argument, or -1.
        return Arrays.asList(mPresetTable[0]).indexOf(table);
    }

    /** 表の変更をプリセット操作 (呼び出し・送り) に反映する */
    private void presetTableChanged() {
        // The old wrapper is replaced but mCurrentPreset keeps its number, so the same row index
        // now reads from the edited table.
        mVirtualTunerCore.mTunerPresetListWrapper = mVirtualTunerCore.new TunerPresetListWrapper(getTunerPreset());
    }

    void onErrorOccured(final String error) {
        synchronized (mTunerListeners) {
            for (final TunerListener listener : mTunerListeners) {
                // setTunerAutoPreset sends "4" before the table reset and "0" after it through
                // here.
                listener.onErrorOccured(error);
            }
        }
    }

    /** 現在のプリセットからチューナー状態を生成 (無い場合は既定値) */
    private AbsTunerStatus getTunerStatusInit() {
        // Reads the status of the core's current row, which initDefaultValue has just set to the
        // first non-null preset; when no preset sits at that index the status is FM at
        // FM_FREQUENCY.
        final TunerStatus status = (TunerStatus) mVirtualTunerCore.J_getTunerStatus();
        if (status == null) {
            return new TunerStatus("FM", FM_FREQUENCY, "AUTO", false, "", "", "", "", "");
        }
        return status;
    }

    /**
     * XM starts with empty fields, while HD Radio and Sirius start at FM_FREQUENCY.
     */
    private TunerXmStatus getTunerXmStatusInit() {
        return new TunerXmStatus("", "", "", "", "");
    }

    private TunerHdRadioStatus getTunerHdRadioStatusInit() {
        return new TunerHdRadioStatus(1, "", "", "", "", "", "", "", "", 0, FM_FREQUENCY, 0, "", "", "");
    }

    private TunerSiriusStatus getTunerSiriusStatusInit() {
        return new TunerSiriusStatus("", "", "", "", "", 0, false, FM_FREQUENCY, "");
    }

    // #################################################################
    // ENCAPSULATION
    // #################################################################

    /**
     * 仮想チューナーのプリセット状態を管理する内部クラス
     */
    private class VirtualTunerCore {

        /** 各帯域の前回プリセット番号 */
        private HashMap<Integer, Integer> mLastPresetNumMap = new HashMap<Integer, Integer>();

        /** 各帯域の初回プリセット */
        private HashMap<Integer, Integer> mDefaultPresetNumMap = new HashMap<Integer, Integer>();

        /**
         * Built in initDefaultValue and replaced in presetTableChanged; the J_ methods read it, so
         * they need startStateMonitoring to have run.
         */
        private TunerPresetListWrapper mTunerPresetListWrapper;

        /**
         * Row index into the wrapper's list, 0 at first; it becomes -1 after a presetCall with an
         * unknown name or a switch to a band with no recorded row.
         */
        private int mCurrentPreset;

        VirtualTunerCore() {
        }

        /**
         * 初期値設定
         * @param band
         */
        private void initDefaultValue(final int band) {

            // チューナープリセットリスト情報
            TunerPresetList presetList = getTunerPreset();

            // Each case ends with the same list, because this class returns getTunerPreset for all
            // four bands.
            switch (band) {
                case 0:
                    presetList = getTunerPreset();
                    break;
                case 1:
                    presetList = getTunerPresetXmList();
                    break;
                case 2:
                    presetList = getTunerPresetHdRadioList();
                    break;
                case 3:
                    presetList = getTunerPresetSiriusList();
                    break;
                default:
                    break;
            }

            // 内部実装ビジネスクラスを生成
            mTunerPresetListWrapper = new TunerPresetListWrapper(presetList);

            boolean hasCurrentPreset = false;
            // 各帯域の先頭データのプリセットを保存
            final int size = mTunerPresetListWrapper.getSize();
            // Records, for AM (0) and FM (1) as BandInfo derives them, the first row of each, and
            // makes the first recorded row current. Example: rows FM, FM, AM record FM at 0 and AM
            // at 2, and the current preset becomes 0. A row with an empty parameter counts as AM.
            for (int i = 0; i < size; i++) {
                final TunerPreset tunerPreset = mTunerPresetListWrapper.getTunerPreset(i);

                if (tunerPreset == null) {
                    continue;
                }

                final String param = tunerPreset.getParam();
                final BandInfo bandInfo = new BandInfo(i, param);

                // The map is never cleared, so on a later call a band recorded before keeps its
                // old row, and when every band is already known the current preset stays as it
                // was.
                if (mDefaultPresetNumMap.containsKey(bandInfo.mBand)) {
                    continue;
                }

                mDefaultPresetNumMap.put(bandInfo.mBand, i);

                // 初回のみ
                if (hasCurrentPreset == false) {
                    // 先頭データをセットする
                    setCurrentPresetNum(i);

                    hasCurrentPreset = true;
                }

            }

            // 前回値データへデフォルト値をセット
            for (final Map.Entry<Integer, Integer> entry : mDefaultPresetNumMap.entrySet()) {
                // Each band's first row becomes its last-used row. J_switchMode reads these, and
                // nothing else in this class writes them, so a band switch lands on that band's
                // first row.
                setLastPresetNum(entry.getKey(), entry.getValue());
            }
        }

        /** プリセットがチェンジされた際のイベントを呼ぶ */
        private void onChangePreset(final int useBand, final int currentPresetNum, final int lastPresetNum) {

            // Both statuses are rebuilt from preset rows, so the check compares rows, not the live
            // status. Example: stepping from FM 98.10 to FM 101.50 fires only onFrequencyChanged.
            final TunerStatus lastPresetStatus = mTunerPresetListWrapper.getTunerStatus(lastPresetNum);
            final TunerStatus currentPresetStatus = mTunerPresetListWrapper.getTunerStatus(currentPresetNum);

            if (currentPresetStatus == null) {
                return;
            }

            final int changeBand = currentPresetStatus.getBand();
            // A missing previous row counts as a change of both band and frequency; a missing
            // target row already returned above without sending anything.
            if (lastPresetStatus == null || lastPresetStatus.getBand() != changeBand) {
                TunerVirtualImpl.this.onBandChanged(useBand, changeBand);
            }

            final String changeFreq = currentPresetStatus.getFrequency();
            if (lastPresetStatus == null || !lastPresetStatus.getFrequency().equals(changeFreq)) {
                TunerVirtualImpl.this.onFrequencyChanged(useBand, changeFreq);
            }
        }

        private int setNextPreset() {
            final int presetNum = getCurrentPresetNum();
            // Wraps around: with five presets, the row after 4 is 0.
            return setCurrentPresetNum(mTunerPresetListWrapper.getNextTunerPresetIndex(presetNum));
        }

        private int setPrevPreset() {
            final int presetNum = getCurrentPresetNum();
            // With five presets the row before 0 is 4; with an empty list, next gives 0 and
            // previous of 0 gives -1.
            return setCurrentPresetNum(mTunerPresetListWrapper.getPreviousTunerPresetIndex(presetNum));
        }

        /** プリセット番号をセット */
        private int setCurrentPresetNum(final int presetNum) {
            mCurrentPreset = presetNum;
            return getCurrentPresetNum();
        }

        /** 現在のプリセット番号を取得 */
        private int getCurrentPresetNum() {
            return mCurrentPreset;
        }

        /**
         * 帯域に対応する前回のプリセット番号を取得
         * @param band
         * @return
         */
        private int getLastPresetNum(final int band) {
            // A band with no recorded row gives -1, which J_switchMode then makes the current
            // preset.
            if (mLastPresetNumMap.containsKey(band)) {
                return mLastPresetNumMap.get(band);
            }

            // mapにない場合は-1を返す
            return -1;
        }

        /**
         * 帯域に対応する前回のプリセット番号をセット
         * @param band
         * @param PresetNum
         */
        private void setLastPresetNum(final int band, final int PresetNum) {
            // Only AM (0) and FM (1) are stored; other band codes are ignored.
            switch (band) {
                case 0:
                case 1:
                    mLastPresetNumMap.put(band, PresetNum);
                    break;

                default:
                    break;
            }
        }

        AbsTunerStatus J_getTunerStatus() {
            // A new TunerStatus is built from the current row on each call, separate from
            // mAbsTunerStatus.
            return mTunerPresetListWrapper.getTunerStatus(mCurrentPreset);
        }

        void J_switchMode(final int zone, final int band, final int useBand) {
            // Only band 0 (AM) and 1 (FM) are served; other values return without sending
            // anything, and zone is never read.
            switch (band) {
            case 0:
            case 1:
                break;

            default:
                return;
            }

            // 前回のプリセットを保存
            final int lastPresetNum = getCurrentPresetNum();
            // 前回値へセットする
            setCurrentPresetNum(getLastPresetNum(band));
            // 値の変化があったら各イベントを呼ぶ (帯域変化等)
            onChangePreset(useBand, getCurrentPresetNum(), lastPresetNum);

            // 各画面表示
            sendStatusObtained();

        }

        void J_presetCall(final int zone, final String param, final int useBand) {

            // 前回のプリセットを保存
            final int lastPresetNum = getCurrentPresetNum();

            // presetNum gives -1 for a null or unknown name, and that index then becomes the
            // current preset.
            setCurrentPresetNum(mTunerPresetListWrapper.presetNum(param));
            // 値の変化があったら各イベントを呼ぶ (帯域変化等)
            onChangePreset(useBand, getCurrentPresetNum(), lastPresetNum);

            sendStatusObtained();
        }

        void J_presetChannel(final int zone, final int direction, final int useBand) {

            // 前回のプリセットを保存
            final int lastPresetNum = getCurrentPresetNum();

            // A direction other than 0 or 1 leaves the preset as it is, yet onChangePreset and the
            // status resend still run.
            switch (direction) {
            case 0:
                setNextPreset();
                break;

            case 1:
                setPrevPreset();
            }
            // 値の変化があったら各イベントを呼ぶ (帯域変化等)
            onChangePreset(useBand, getCurrentPresetNum(), lastPresetNum);

            // 各画面表示
            sendStatusObtained();
        }

        /**
         * Every status field that is not null goes to every non-null listener, so a listener also
         * receives statuses of bands that did not change.
         */
        private void sendStatusObtained() {
            synchronized (mTunerListeners) {
                for (final TunerListener listener : mTunerListeners) {
                    if (listener != null) {
                        if (mAbsTunerStatus != null) {
                            listener.onTunerStatusObtained(mAbsTunerStatus);
                        }
                        if (mTunerHdRadioStatus != null) {
                            listener.onTunerHdRadioStatusObtained(mTunerHdRadioStatus);
                        }
                        if (mTunerXmStatus != null) {
                            listener.onTunerXmStatusObtained(mTunerXmStatus);
                        }
                        if (mTunerSiriusStatus != null) {
                            listener.onTunerSiriusStatusObtained(mTunerSiriusStatus);
                        }
                    }
                }
            }
        }

        /**
         * テーブル周りの設定を行う内部クラス <br>
         * 各帯域の先頭や、最終プリセットの取得など
         */
        private class TunerPresetListWrapper {
            TunerPresetList mPresetList;

            TunerPresetListWrapper(final TunerPresetList presetList) {
                mPresetList = presetList;
            }

            /** テーブルの登録サイズを返す */
            int getSize() {
                // A null list, as getTunerPreset gives without a renderer, counts as empty.
                if (mPresetList != null) {
                    return mPresetList.getSize();
                } else {
                    return 0;
                }
            }

            /**
             * テーブルからプリセットのインデックスに一致したときに TunerPresetオブジェクトを返す
             * @param index presetのインデックス
             * @return
             */
            TunerPreset getTunerPreset(final int index) {
                // The list must not be null here; initDefaultValue only calls this while the index
                // is below getSize, which is 0 for a null list.
                return mPresetList.getTunerPreset(index);
            }

            /**
             * 次のTunerPresetSetterObjectのindex番号を返す
             * @param currentNum 現在のindex番号
             * @return 次のTunerPresetSetterObjectのindex番号
             */
            int getNextTunerPresetIndex(final int currentNum) {
                int nextPresetNum = currentNum + 1;

                if (nextPresetNum >= getSize()) {
                    nextPresetNum = 0;
                }
                return nextPresetNum;
            }

            /**
             * 前のTunerPresetSetterObjectのindex番号を返す
             * @param currentNum 現在のindex番号
             * @return 前のTunerPresetSetterObjectのindex番号
             */
            int getPreviousTunerPresetIndex(final int currentNum) {
                int nextPresetNum = currentNum - 1;

                if (nextPresetNum < 0) {
                    nextPresetNum = getSize() - 1;
                }

                return nextPresetNum;
            }

            /**
             * テーブル名に一致したプリセットのインデックスを返す (無い場合は-1)
             * @param mTable テーブル名
             * @return
             */
            int presetNum(final String mTable) {
                // The loop does not stop at a match, so when a name is in several rows the last
                // one wins; null or unknown names give -1.
                if (mTable != null) {
                    int presetNum = -1;

                    final int size = getSize();
                    for (int i = 0; i < size; i++) {
                        final TunerPreset setter = mPresetList.getTunerPreset(i);

                        if (setter != null
                                && mTable.equals(setter.getTable())) {
                            presetNum = i;
                        }
                    }

                    return presetNum;
                }

                return -1;
            }

            /**
             * Param情報からTunerオブジェクトを返す
             * @param index プリセット番号に対応するインデックス
             * @return
             */
            TunerStatus getTunerStatus(final int index) {

                // Only the parameter string is read, through BandInfo; the name and band label
                // columns play no part in the status.
                final TunerPreset setter = mPresetList.getTunerPreset(index);

                if (setter != null) {
                    return new BandInfo(index, setter.getParam()).createTunerStatus();
                } else {
                    return null;
                }
            }
        }

        /**
         * 各帯域と周波数の保存
         */
        private class BandInfo {

            /**「9」文字目からが周波数情報 */
            private final static int INDEX_OF_FREQUENCY = 9;
            /**
             * A whole part below 200 means FM in MHz, anything else AM in kHz: "009810" has whole
             * part 98, "108000" has 1080.
             */
            private final static int AM_FM_THRESHOLD_VALUE = 200;

            /**
             * 0 for AM and 1 for FM; createTunerStatus turns it into the band label.
             */
            private int mBand;

            private String mFrequency;

            private int mPresetNum;

            BandInfo(final int band, final String frequency, final int presetNum) {
                mBand = band;

                mFrequency = frequency;

                mPresetNum = presetNum;
            }

            /**
             * テーブル情報から生成
             * @param paramStr
             */
            BandInfo(final int presetNum, final String paramStr) {
                int band;
                String frequency;
                int index;

                // An empty or null parameter gives band 0, an empty frequency and index -1, so
                // initDefaultValue files such rows under AM.
                if (paramStr == null || paramStr.equals("")) {
                    band = 0;
                    frequency = "";
                    index = -1;
                } else {

                    // Reads the six digits at indexes 9 to 14, so the parameter must be at least
                    // 15 characters long, as setTunerPresetMemory writes it.
                    final String mFreq = paramStr.substring(INDEX_OF_FREQUENCY, 15);
                    // 小数点以下の数字を常に2桁に変換する
                    final String int_string = mFreq.substring(0, (mFreq.length()-2));
                    final String float_string = mFreq.substring((mFreq.length()-2));
                    // Example: "009810" splits into "0098" and "10"; 98 is below 200, so FM "
                    // 98.10". "108000" splits into "1080" and "00", giving AM "   1080".
                    if(Integer.valueOf(int_string) < AM_FM_THRESHOLD_VALUE) {
                        band = 1;
                        frequency = String.format("%5d.%02d", Integer.valueOf(int_string), Integer.valueOf(float_string));
                    }
                    else {
                        band = 0;
                        frequency = String.format("%7d", Integer.valueOf(int_string));
                    }

                    index = presetNum;
                }

                mBand = band;
                mFrequency = frequency;
                mPresetNum = index;
            }

            /** 現在保持している情報から該当 TunerStatusオブジェクトを返す */
            TunerStatus createTunerStatus() {
                String band;
                String frequency = mFrequency;
                String displayDrc = "AUTO";

                // Band 0 gives "AM" and any other value gives "FM"; the DRC display is fixed at
                // "AUTO".
                switch (mBand) {
                case 0:
                    band = "AM";
                    break;

                default:
                    band = "FM";
                    break;
                }

                return new TunerStatus(band, frequency, displayDrc, false, "", "", "", "", "");
            }

        }
    }

    @Override
    public DABSettingStatus getDRCStatus(final boolean result,
            final List<String> cmdList) {

        // 一旦各パラメータを生成
        final ParamStatus[] paramStatus = new ParamStatus[cmdList.size()];

        final Iterator<String> mIter = cmdList.iterator();

        while (mIter.hasNext()) {

            final String mCmd = mIter.next();

            // Slots follow each command's first position in the list, so a repeated command fills
            // only the first slot and leaves its later slot null; result is never read.
            final int mIndex = cmdList.indexOf(mCmd);

            String mParam = "";

            // Only "drc" gets a value, "0"; every other command gets an empty value.
            if (mCmd.equals("drc")) {
                mParam = String
                        .valueOf("0");
            }

            // Every entry is marked CONTROL_ENABLE, whatever the command.
            paramStatus[mIndex] = new ParamStatus(mCmd,
                    ParamStatus.CONTROL_ENABLE, mParam);
        }

        return new DABSettingStatus(paramStatus);
    }

    @Override
    public DABSettingStatus getStationOrderStatus(final boolean result,
            final List<String> cmdList) {

        // 一旦各パラメータを生成
        final ParamStatus[] paramStatus = new ParamStatus[cmdList.size()];

        final Iterator<String> mIter = cmdList.iterator();

        while (mIter.hasNext()) {

            final String mCmd = mIter.next();

            // Laid out as in getDRCStatus: a repeated command fills only its first slot.
            final int mIndex = cmdList.indexOf(mCmd);

            String mParam = "";

            // Only "order" gets a value, "1"; other commands get an empty value.
            if (mCmd.equals("order")) {
                mParam = String
                        .valueOf("1");
            }

            paramStatus[mIndex] = new ParamStatus(mCmd,
                    ParamStatus.CONTROL_ENABLE, mParam);
        }

        return new DABSettingStatus(paramStatus);
    }

}
