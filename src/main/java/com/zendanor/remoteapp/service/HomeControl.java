package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMFAHandler.EnDMGAHandlerAppFeature;
import com.zendanor.remoteapp.FirebaseAnalyticsModel;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.AlarmStatus;
import com.zendanor.remoteapp.service.status.AudioFilterStatus;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.FavoriteStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.SourceListStatus;
import com.zendanor.remoteapp.service.status.SourceRenameStatus;
import com.zendanor.remoteapp.service.status.StatusInfoStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * ホーム画面関連を行うためのヘルパークラス.
 */
public class HomeControl implements HomeListener, HomeSubListener{
	/** 結果判定用の変数です. */
	private static final int RESULT_ERROR = -1;
	/** パワーの状態を表す定数. */
	/** ON. */
	public static final int POWER_ON = 0;
	/** STANDBY. */
	public static final int POWER_STANDBY = 1;
	/** OFF. */
	public static final int POWER_OFF = 2;
	/** 不明. */
	public static final int POWER_UNKNOWN = -1;
	/** 取得状態不明. */
	public static final int POWER_UNKNOWN_STATUS = 3;
	/** ダイナミックレンジコントロールの状態を表す定数. */
	/** Max. */
	public static final int MDAX_HIGH = 0;
	/** Middle. */
	public static final int MDAX_MID = 1;
	/** Low. */
	public static final int MDAX_LOW = 2;
	/** OFF. */
	public static final int MDAX_OFF = 3;

	/** NETWORK Standbyの状態を表す定数. */
	/** ON. */
	public static final int STANDBY_ON = 1;
	/** OFF. */
	public static final int STANDBY_OFF = 0;

	/** Dialog Enhancer 処理の異常終了戻り値. */
	public static final int DIALOGENHANCER_RESULT_ERROR = -1;

	/** BD/DVD 再生(Source Direct)処理の異常終了戻り値 */
	public static final int VIDEOSELECT_RESULT_ERROR = -1;

	/** Sleep Timer 無効. */
	public static final int SLEEP_TIMER_DISABLE = -1;

	/** Sleep Timer Off. */
	public static final int SLEEP_TIMER_OFF = 0;
	/** Sleep Timer 10min. */
	public static final int SLEEP_TIMER_10 = 1;
	/** Sleep Timer 20min. */
	public static final int SLEEP_TIMER_20 = 2;
	/** Sleep Timer 30min. */
	public static final int SLEEP_TIMER_30 = 3;
	/** Sleep Timer 40min. */
	public static final int SLEEP_TIMER_40 = 4;
	/** Sleep Timer 50min. */
	public static final int SLEEP_TIMER_50 = 5;
	/** Sleep Timer 60min. */
	public static final int SLEEP_TIMER_60 = 6;
	/** Sleep Timer 70min. */
	public static final int SLEEP_TIMER_70 = 7;
	/** Sleep Timer 80min. */
	public static final int SLEEP_TIMER_80 = 8;
	/** Sleep Timer 90min. */
	public static final int SLEEP_TIMER_90 = 9;
	/** Sleep Timer 100min. */
	public static final int SLEEP_TIMER_100 = 10;
	/** Sleep Timer 110min. */
	public static final int SLEEP_TIMER_110 = 11;
	/** Sleep Timer 120min. */
	public static final int SLEEP_TIMER_120 = 12;

	/** シネマDSP状態(OFF). */
	public static final int RESTORER_OFF = 3;

	/** リストアモード(MODE1). */
	public static final int RESTORER_MODE1 = 2;

	/** リストアモード(MODE2). */
	public static final int RESTORER_MODE2 = 1;

	/** リストアモード(MODE3). */
	public static final int RESTORER_MODE3 = 0;

	/** 音声出力(可変). */
	public static final int AUDIO_OUT_VARIABLE = 2;

	/** 音声出力(固定). */
	public static final int AUDIO_OUT_FIXED = 1;

	/** 音声出力(無効). */
	public static final int AUDIO_OUT_DISABLE = 0;

	/** スライドショー間隔(5秒). */
	public static final int SLIDESHOW_INTERVAL_5 = 5;

	/** スライドショー間隔(10秒). */
	public static final int SLIDESHOW_INTERVAL_10 = 10;

	/** スライドショー間隔(20秒). */
	public static final int SLIDESHOW_INTERVAL_20 = 20;

	/** スライドショー間隔(30秒). */
	public static final int SLIDESHOW_INTERVAL_30 = 30;

	/** スライドショー間隔(1分). */
	public static final int SLIDESHOW_INTERVAL_60 = 60;

	/** DLNAサービスの管理クラス. */
	private WeakReference<DlnaManagerService> mService;

	/** Volume微調整(Up). */
	public static final int VOLUME_FINETUNE_UP = 0;

	/** Volume微調整(Down). */
	public static final int VOLUME_FINETUNE_DOWN = 1;

	/** メッセージの送信先 */
	private final Handler mHandler = new EventHandler();

	/** リスナー. */
	private HomeListener mHomeListener = null;
	/**
	 * Set only by the three-argument constructor. It receives audio-out results through
	 * ON_AUDIO_OUT_OBTAINED.
	 */
	private HomeSubListener mHomeSubListener = null;
	/**
	 * This class only stores the listener and hands it to the service. It never calls the listener
	 * itself.
	 */
	private SourceRenameListener mSourceRenameListener = null;

	/** パワーのON/OFF. */
	private static final int ON_POWER_CHANGED = 1101;
	/** ボリュームの変更. */
	private static final int ON_VOLUME_CHANGED = 1102;
	/** ボリュームの変更(小数点付き). */
	private static final int ON_VOLUME_DISP_CHANGED = 1112;
	/** ミュートの変更. */
	private static final int ON_MUTE_CHANGED = 1103;
	/** 入力切替の変更. */
	private static final int ON_FUNCTION_CHANGED = 1104;
	/** シネマDSP設定の変更. */
	private static final int ON_RESTORER_CHANGED = 1105;
	/** サラウンドモードの変更. */
	private static final int ON_SURROUND_CHANGED = 1106;
	/** オールゾーンステレオの変更. */
	private static final int ON_ALLZONESTEREO_STATUS_CHANGED = 1115;
	/**
	 * The all-zone stereo value, zones and selections events each carry their string in obj, with
	 * arg1 and arg2 set to 0.
	 */
	private static final int ON_ALLZONESTEREO_VALUE_CHANGED = 1116;
	private static final int ON_ALLZONESTEREO_ZONES_CHANGED = 1117;
	private static final int ON_ALLZONESTEREO_SELECTIONS_CHANGED = 1118;
	/** スリープタイマーの変更. */
	private static final int ON_SLEEP_TIMER_CHANGED = 1107;
	/** デジタル出力設定の変更. */
	private static final int ON_DIGITAL_OUT_CHANGED = 1108;
	/** Mdaxの変更. */
	private static final int ON_MDAX_CHANGED = 1109;
	/** Zoneステータスの取得 */
	private static final int ON_ZONE_STATUS_OBTAINED = 1111;
	/** Zone名の変更 */
	private static final int ON_ZONE_NAME_CHANGED = 1110;
	/** CinemaEQの変更. */
	private static final int ON_CINEMA_EQ_CHANGED = 1122;
	/** AudioDelayの変更. */
	private static final int ON_AUDIO_DELAY_CHANGED = 1123;
	/** AudioOutの取得. */
	private static final int ON_AUDIO_OUT_OBTAINED = 1128;
	/** SoundMode Listの変更. */
	private static final int ON_SOUND_MODE_LIST_CHANGED = 1124;
	
	/** コマンド(電源、入力切替、リストア)の状態通知. */
	private static final int ON_START_STATE_MONITORING = 1113;
	/** QUICK SELECT NAME CHANGED 通知トリガ. */
	private static final int ON_QUICKSELECT_NAME_CHANGED = 1120;
	/** SOURCE NAME CHANGED 通知トリガ. */
	private static final int ON_SOURCE_NAME_CHANGED = 1121;
	/** QUICK SELECT NAME CHANGED SOURCE 通知トリガ. */
	private static final int ON_QUICKSELECT_NAME_CHANGED_SOURCE = 1125;
	/** ZONE VOLUME STATE CHANGED 通知トリガ. */
	private static final int ON_VOLUME_STATE_CHANGED = 1126;
	/** ZONE VOLUME LIMIT CHANGED 通知トリガ. */
	private static final int ON_VOLUME_LIMIT_CHANGED = 1127;

	/**
	 * コンストラクタ.
	 * @param service DLNAサービス
	 * @param listener 通知用リスナー
	 */
	HomeControl(DlnaManagerService service, HomeListener listener) {
		// The service is held weakly, so this helper does not keep it alive. Every method reads
		// mService once and skips the call when the service has been collected.
		mService = new WeakReference<DlnaManagerService>(service);
		mHomeListener = listener;
		// Registration comes before startHomeStateMonitoring. That way, any notification the start
		// triggers already has this object as a receiver.
		service.addHomeListener(this);
		service.startHomeStateMonitoring();
	}

	HomeControl(DlnaManagerService service, HomeListener listener,
			HomeSubListener sublistener) {
		mService = new WeakReference<DlnaManagerService>(service);
		mHomeListener = listener;
		mHomeSubListener = sublistener;
		service.addHomeListener(this);
		// Only this constructor registers as a sub listener. unInit removes the sub listener in
		// either case.
		service.addHomeSubListener(this);
		service.startHomeStateMonitoring();
	}

	/**
	 * Unmapping of Activity and Service.
	 */
	public void unInit() {
		// Both listener fields are cleared before the service is detached. Messages already queued
		// in mHandler then find mHomeListener null in handleMessage and are dropped, so no
		// callback reaches the caller after unInit.
		if (mHomeListener != null) {
			mHomeListener = null;
		}
		if (mHomeSubListener != null) {
			mHomeSubListener = null;
		}

		// If the service has already been collected, there is nothing left to unregister and
		// monitoring cannot be ended from here.
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.endHomeStateMonitoring();
			service.removeHomeListener(this);
			service.removeHomeSubListener(this);
		}
	}

	/**
	 * ソースリストを取得.
	 * @return ソースリスト
	 */
	public SourceListStatus getSourceListStatus() {
		SourceListStatus ret = null;
		// All accessors follow this pattern. get() is read once into a local, so the null check
		// and the call use the same object even if the referent is cleared in between.
		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getSourceListStatus();
		}
		return ret;
	}

	/**
	 * Zoneの状態取得要求.
	 * @param zoneId ZONEID
	 * @param isFireGetAudioOutEvent get audio out event
	 * @see HomeListener#onZoneStatusObtained(int, ZoneStatus)
	 */
	public void requestZoneStatus(int zoneId, boolean isFireGetAudioOutEvent) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestZoneStatus(zoneId, isFireGetAudioOutEvent);
		}
	}

	/**
	 * QuickSelect名の取得要求.
	 * @param deviceType RENDERER
	 * @param isFireGetAudioOutEvent get audio out event
	 * @see HomeListener#onQuickSelectNameChanged(int, String)
	 */
	public void requestQuickSelectNameStatus(int deviceType, boolean isFireGetAudioOutEvent) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestQuickSelectNameStatus(deviceType, isFireGetAudioOutEvent);
		}
	}

	/**
	 * Sourceの数を要求.
	 * @return ソースの数
	 */
	public int requestSourceNumber() {
		// Returns 0 sources when the service is gone.
		int ret = 0;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.requestSourceNumber();
		}
		return ret;
	}

	/**
	 * 本体登録のソースリストを取得.
	 * @return ソースリスト
	 */
	public String[] requestBaseSourceList() {
		// Returns null, not an empty array, when the service is gone.
		String[] ret = null;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.requestBaseSourceList();
		}
		return ret;
	}

	/**
	 * Source一覧取得.
	 * @return Source一覧
	 */
	public String[] requestRenamedSourceList() {
		String[] ret = null;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.requestRenamedSourceList();
		}
		return ret;
	}

	/**
	 * Source一覧の取得.
	 * @return Source名
	 */
	public SourceRenameStatus getSourceRename() {
		SourceRenameStatus ret = null;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getSourceRename();
		}
		return ret;
	}

	/**
	 * AutoRename一覧の取得.
	 * @return ソース名
	 */
	public SourceRenameStatus getAutoRename() {
		SourceRenameStatus ret = null;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getAutoRename();
		}
		return ret;
	}

	/**
	 * Default Source名の取得.
	 * @return Source名
	 */
	public SourceRenameStatus getDefaultRename() {
		SourceRenameStatus ret = null;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getAutoRename();
		}
		return ret;
	}

	/**
	 * Zone２/Zone３のTone Bass/Trebleの取得.
	 * @param zoneId ZoneID
	 * @return Bass/Treble値 (0:Bass 1:Treble)
	 */
	public int[] requestZoneBassTreble(int zoneId) {
		int[] ret = null;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.requestZoneBassTreble(zoneId);
		}
		return ret;
	}

	/**
	 * Zone２/Zone３のLRバランス/Level情報の取得.
	 * @param zoneId ZoneID
	 * @return LRバランス/Level値 (0:LRバランス 1:Level)
	 */
	public int[] requestZoneLRchLevel(int zoneId) {
		int[] ret = null;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.requestZoneLRchLevel(zoneId);
		}
		return ret;
	}

	/**
	 * Cinema EQ状態の取得.
	 * @return Cinema EQ状態
	 */
	public int getCinemaEq() {
		// The fallback RESTORER_OFF is 3. A missing service therefore reads as Cinema EQ off.
		int ret = RESTORER_OFF;;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getCinemaEQ();
		}
		return ret;
	}

	/**
	 * Cinema EQ状態の取得要求.
	 * @param isFireEvent イベント通知するかどうか
	 */
	public void requestCinemaEq(boolean isFireEvent) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestCinemaEQ(isFireEvent);
		}
	}

	/**
	 * リストアモードのの取得.
	 * @return リストアモード
	 */
	public int getRestorerMode() {
		// The fallback 0 equals RESTORER_MODE3, so callers cannot tell a missing service from that
		// mode.
		int ret = 0;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getRestorerMode();
		}
		return ret;
	}

	/**
	 * リストアモードの取得.
	 * @param isFireEvent イベント通知するか否か
	 */
	public void requestRestorerMode(boolean isFireEvent) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestRestorerMode(isFireEvent);
		}
	}

	/**
	 * AUDIO DELAYのの取得.
	 * @return AUDIO DELAYの値
	 */
	public int getAudioDelay() {
		int ret = 0;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getAudioDelay();
		}
		return ret;
	}

	/**
	 * Get AudioDelay Ver2 Values.
	 */
	public void getAudioDelayVer2(int[] audioDelays, int[] audioDelayAlarms) {
		// The arrays are handed to the service as they are. When the service is gone, this method
		// leaves them untouched.
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.getAudioDelayVer2(audioDelays, audioDelayAlarms);
		}
	}

	/**
	 * AUDIO DELAY の取得.
	 * @param isFireEvent イベント通知するか否か
	 */
	public void requestAudioDelay(boolean isFireEvent) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestAudioDelay(isFireEvent);
		}
	}

	/**
	 * CINEMA EQ のの設定.
	 * @param value Cinema EQ の値
	 */
	public void setCinemaEQ(int value) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setCinemaEQ(value);
		}
	}

	/**
	 * AUDIO DELAY のの設定.
	 * @param value audio delay の値
	 */
	public void setAudioDelay(int value) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setAudioDelay(value);
		}
	}

	/**
	 * Audio Delay/Alarm の設定.
	 * @param mode audio delay の値
	 * @param value audio delay value
	 */
	public void setAudioDelayVer2(String mode, int value) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setAudioDelayVer2(mode, value);
		}
	}

	/**
	 * VOLUMEのの設定.
	 * @param minVolume min volume (整数部分)
	 * @param maxVolume max volume (整数部分)
	 */
	public void setVolumeRange(int minVolume, int maxVolume) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setVolumeRange(minVolume, maxVolume);
		}
	}

	/**
	 * 固定VOLUMEのの設定.
	 * @param volume 固定Volume
	 */
	public void setVolumeRangeFixed(int volume) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setVolumeRangeFixed(volume);
		}
	}

	/**
	 * 音声出力リミットを取得.
	 */
	public String[] getSetupSystemVolumeLimit() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.getSetupSystemVolumeLimit();
		}
		return null;
	}

	/**
	 * VOLUME RENGE の取得.
	 */
	public int getVolumeRange() {
		// Returns 16 when the service is gone. This is a plain default, not a value read from the
		// device.
		int ret = 16;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getVolumeRange();
		}
		return ret;
	}

	/**
	 * 固定VOLUME VALUE の取得.
	 */
	public int getVolumeRangeFixed() {
		// Returns -1 when the service is gone.
		int ret = -1;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getVolumeRangeFixed();
		}
		return ret;
	}

	public void setAutoStandbyType1(int value) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setAutoStandbyType1(value);
		}
	}

	public int getAutoStandbyType1() {
		// This getter falls back to -1, while getAutoStandbyType2 falls back to 0.
		int ret = -1;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getAutoStandbyType1();
		}
		return ret;
	}

	public void setAutoStandbyType2(int value) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setAutoStandbyType2(value);
		}
	}

	public int getAutoStandbyType2() {
		// The fallback 0 here differs from the -1 used by getAutoStandbyType1.
		int ret = 0;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getAutoStanbyType2();
		}
		return ret;
	}

	/**
	 * Returns -1 when the service is gone. Otherwise it returns the service's value.
	 */
	public int getDimmer() {
		int ret;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getDimmer();
		} else {
			ret = -1;
		}
		return ret;
	}

	/**
	 * Returns -1 when the service is gone. Otherwise it returns the service's own result.
	 */
	public int setDimmer(int value) {
		LogUtil.d("setDimmer value = " + value);
		int ret;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.setDimmerSystem(value);
		} else {
			ret = -1;
		}
		return ret;
	}

	/**
	 * SoundModeList Get Support Status.
	 * @param guidWidthLine GUI表示幅
	 * @return Success:Sound mode name array  Failure:null
	 */
	public String[] requestSoundModeList(int[] guidWidthLine) {
		// Returns null both when the service is gone and when the service reports failure.
		String[] ret = null;
		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.requestSoundModeList(guidWidthLine);
		}
		return ret;
	}

	/**
	 * SoundModeList Get Support Status.
	 * @param guidWidthLine GUI表示幅
	 * @return Success:Sound mode name array  Failure:null
	 */
	public String[] requestSoundModeDetailList(int[] guidWidthLine) {
		String[] ret = null;
		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.requestSoundModeDetailList(guidWidthLine);
		}
		return ret;
	}

	/**
	 * SoundModeListStereoReceiver Get Support Status.
	 * @param guidWidthLine GUI表示幅
	 * @return Success:Sound mode name array  Failure:null
	 */
	public String[] requestSoundModeListStereoReceiver(int[] guidWidthLine) {
		String[] ret = null;
		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.requestSoundModeListStereoReceiver(guidWidthLine);
		}
		return ret;
	}

	/**
	 * Sound Mode List Valueのの設定.
	 * @param value ListValue
	 */
	public void setSoundModeList(int value) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setSoundModeList(value);
		}
	}

	public void setSoundModeDetailList(int value) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setSoundModeDetailList(value);
		}
	}

	/**
	 * 本体がAVレシーバーか.
	 * @return true: AVレシーバー false：それ以外
	 */
	public boolean isAVReciver() {
		boolean ret = false;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.isAVReciver();
		}
		return ret;
	}

	public void setStartSlideShow() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setStartSlideShow();
		}
	}

	public int getStartSlideShow() {
		int ret = 0;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getStartSlideShow();
		}
		return ret;
	}

	public int getPictureModeStatus() {
		int ret = 0;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getPictureModeStatus();
		}
		return ret;
	}

	public void setPictureModeStatus(String slideType) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setPictureModeStatus(slideType);
		}
	}

	/**
	 * ZoneLITEステータス取得.
	 * @param deviceType RENDERER
	 */
	public void requestZoneLiteStatus(int deviceType) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestZoneLiteStatus(deviceType);
		}
	}

	/**
	 * SleepTimerの取得.
	 * @return Sleep Timerの状態
	 */
	public int getSleepTimerStatus() {
		// The fallback 0 equals SLEEP_TIMER_OFF.
		int ret = 0;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getSleepTimerStatus();
		}
		return ret;
	}

	/**
	 * Sleep timerのの取得.
	 * @param isFireEvent イベント通知するかどうか
	 */
	public void requestSleepTimer(boolean isFireEvent) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestSleepTimer(isFireEvent);
		}
	}

	/**
	 * お気に入り状態を取得.
	 * @return お気に入り状態
	 */
	public FavoriteStatus getFavoriteStatus() {
		FavoriteStatus ret = null;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getFavoriteStatus();
		}
		return ret;
	}

	/**
	 * システムお気に入りリスト取得.
	 *
	 * @return システムお気に入り
	 */
	public SystemFavoriteList getSystemFavoriteList() {
		SystemFavoriteList ret = null;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getSystemFavoriteList();
		}
		return ret;
	}

	/**
	 * ネットワークスタンバイの取得.
	 * @return ネットワークスタンバイの状態
	 */
	public int getNetworkStandbyStatus() {
		// The fallback 0 equals STANDBY_OFF.
		int ret = 0;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getNetworkStandbyStatus();
		}
		return ret;
	}

	/**
	 * NetworkStatusの取得.
	 * @return NetworkStatus
	 */
	public NetworkStatus getNetworkStatus() {
		NetworkStatus ret = null;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getNetworkStatus();
		}
		return ret;
	}

	/**
	 * 削除済みソースリストの取得.
	 * @param target 対象
	 * @return DeletedSourceList
	 */
	public DeletedSourceList getDeletedSourceList(int target) {
		DeletedSourceList ret = null;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getDeletedSourceList(target);
		}
		return ret;
	}

	/**
	 * 削除済みネットワークソースリストの取得.
	 * @param target 対象
	 * @return DeletedSourceList
	 */
	public DeletedSourceList getDeletedNetworkSourceList(int target) {
		DeletedSourceList ret = null;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getDeletedNetworkSourceList(target);
		}
		return ret;
	}

	/**
	 * タイマーステータスの取得.
	 * @param target 対象
	 * @param index インデックス
	 * @return タイマーステータス
	 */
	public AlarmStatus getAlarmStatus(int target, int index) {
		AlarmStatus ret = null;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getAlarmStatus(target, index);
		}
		return ret;
	}

	/**
	 * DMPボリューム調整の取得.
	 * @return DMP ボリュームの設定状態
	 */
	public int getAudioOut() {
		// The fallback 0 equals AUDIO_OUT_DISABLE.
		int ret = 0;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getAudioOut();
		}
		return ret;
	}

	/**
	 * DMPボリューム調整周りの取得.
	 */
	public void requestAudioOut() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestAudioOut();
		}
	}

	/**
	 * DMPボリューム調整をするか否か.
	 * @param audioOut audio out
	 */
	public void setAudioOut(int audioOut) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setAudioOut(audioOut);
		}
	}

	/**
	 * BD/DVD 再生(Source Direct)停止命令.
	 */
	public void stopDMCPlayer() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.contentPlayerStop();
		}
	}

	public String getAvailableSystemFavoriteNo() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.getAvailableSystemFavoriteNo();
		}
		return null;
	}

	/**
	 * AUDIO FILTER状態を取得.
	 * @return AudioFilterStatus
	 */
	public AudioFilterStatus getAudioFilterStatus() {
		AudioFilterStatus ret = null;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getAudioFilterStatus();
		}
		return ret;
	}

	/**
	 * <pre>
	 * パワーのON/OFF.
	 * </pre>
	 * @param zone ゾーン
	 * @param power POWER_ON or POWER_STANDBY
	 * @see HomeListener#onPowerChanged(int, int)
	 */
	public void setPower(int zone, int power) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setPower(zone, power);
		}
	}

	/**
	 * <pre>
	 * 全てのゾーンのパワーのON/OFF.
	 * </pre>
	 * @param power ON or OFF
	 * @see HomeListener#onPowerChanged(int, int)
	 */
	public void setAllZonePower(int power) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setAllZonePower(power);
		}
	}

	/**
	 * <pre>
	 * ボリューム変更.
	 * </pre>
	 * @param zone ゾーン
	 * @param volume ボリューム
	 */
	public void setVolume(int zone, float volume) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setVolume(zone, volume);
		}
	}

	/**
	 * <pre>
	 * 全てのゾーンのボリューム変更.
	 * </pre>
	 * @param volume ボリューム
	 */
	public void setAllZoneVolume(SparseArray<Float> volume) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setAllZoneVolume(volume);
		}
	}

	/**
	 * Volumeの微調整.
	 * @param zone Zone
	 * @param direction 方向
	 */
	public void setFineTuneVolume(int zone, int direction) {
		// direction is expected to be VOLUME_FINETUNE_UP (0) or VOLUME_FINETUNE_DOWN (1).
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setFineTuneVolume(zone, direction);
		}
	}

	/**
	 * <pre>
	 * 音量の最大設定.
	 * </pre>
	 * @param volume ボリューム
	 */
	public void setMaxVolume(String volume) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setMaxVolume(volume);
		}
	}

	/**
	 * <pre>
	 * ミュートのON/OFF.
	 * </pre>
	 * @param zone ゾーン
	 * @param isMute on時true/off時false
	 * @see HomeListener#onMuteChanged(int , boolean)
	 */
	public void setMute(int zone, boolean isMute) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setMute(zone, isMute);
		}
	}

	/**
	 * Mutes or unmutes every zone at once.
	 */
	public void setAllZoneMute(boolean isMute) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setAllZoneMute(isMute);
		}
	}

	/**
	 * <pre>
	 * 入力切替へのリクエスト.
	 * </pre>
	 * @param zone ゾーン
	 * @param function 入力名
	 * @see HomeListener#onInputFunctionSelected(int, String)
	 */
	public void setInputFunction(int zone, String function) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setInputFunction(zone, function);
		}
	}

	/**
	 * <pre>
	 * シネマDSPの設定値変更
	 * </pre>
	 * @param restorer RESTORER_MODE3〜RESTORER_OFF
	 * @see HomeListener#onRestorerModeChanged(int)
	 */
	public void setRestorer(int restorer) {
		// The restorer constants run in reverse, with MODE3 = 0, MODE2 = 1, MODE1 = 2 and OFF = 3.
		// The accepted range is therefore 0 to 3.
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setRestorer(restorer);
		}
	}

	/**
	 * Zone2/3のBASS/TREBLE設定変更
	 * @param cmd z2bass z2treble z3bass z3treble
	 * @param value value
	 */
	public void setZoneBassTreble(String cmd, int value) {
		DlnaManagerService service = mService.get();
		// The map is rebuilt on every call. It turns the command name into the zone number
		// reported with the event; for example, "z3treble" gives 3.
		HashMap<String , Integer> zoneParam = new HashMap<String , Integer>() { {put("z2bass",2);
																				  put("z2treble",2);
																				  put("z3bass",3);
																				  put("z3treble",3); }};
		LogUtil.d("[GA Tracking][FirebaseAnalyticsModel.getChangeStatus()=" + FirebaseAnalyticsModel.getChangeStatus() + "]");
		// The event is recorded only while the shared change flag is false, and the flag is then
		// set. Later changes are not tracked again until something else resets the flag.
		if(FirebaseAnalyticsModel.getChangeStatus() == false) {
			DMFAHandler.trackEventWithType(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
					"General - Zone Setup","",zoneParam.get(cmd));
			FirebaseAnalyticsModel.setChangeStatus(true);
		}

		// Tracking above happens even when the service is gone, so an event can be recorded for a
		// change that was never sent.
		if (service != null) {
			service.setZoneBassTreble(cmd, value);
		}
	}

	/**
	 * Zone2/3のRCh/LCh Level設定変更
	 * @param cmd z2lchlevel z2rchlevel z3lchlevel z3rchlevel
	 * @param value value
	 */
	public void setLRchLevel(String cmd, int value) {
		DlnaManagerService service = mService.get();
		// Same mapping as in setZoneBassTreble. For example, "z2rchlevel" reports zone 2.
		HashMap<String , Integer> zoneParam = new HashMap<String , Integer>() { {put("z2lchlevel",2);
																				 put("z2rchlevel",2);
																				 put("z3lchlevel",3);
																				 put("z3rchlevel",3); }};
		LogUtil.d("[GA Tracking][FirebaseAnalyticsModel.getChangeStatus()=" + FirebaseAnalyticsModel.getChangeStatus() + "]");
		if(FirebaseAnalyticsModel.getChangeStatus() == false) {
			DMFAHandler.trackEventWithType(EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
					"General - Zone Setup","",zoneParam.get(cmd));
			FirebaseAnalyticsModel.setChangeStatus(true);
		}
		if (service != null) {
			service.setLRchLevel(cmd, value);
		}
	}

	/**
	 * ダイアログエンハンサー設定変更.
	 * @param value 値
	 * @return 結果判定 (DIALOGENHANCER_RESULT_ERROR:ERROR)
	 */
	public int setDialogEnhancer(int value) {
		// A missing service yields the same value as an error reported by the device,
		// DIALOGENHANCER_RESULT_ERROR (-1).
		int ret = DIALOGENHANCER_RESULT_ERROR;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.setDialogEnhancer(value);
		}
		return ret;
	}

	/** ダイアログエンハンサー状態の取得 */
	public int getDialogEnhancerStatus() {
		// A missing service reads as DIALOGENHANCER_RESULT_ERROR, not as a status.
		int ret = DIALOGENHANCER_RESULT_ERROR;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getDialogEnhancerStatus();
		}
		return ret;
	}

	/**
	 * （本体のGUI表示非サポート）VideoSelect Get
	 * @return 戻り値  失敗の場合、nullを返す + [0]:Current値  [1]:AllListSize  [2]:AllList  [3]:ListSize  [4]:List
	 */
	public String[] getVideoSelectStatus() {
		String[] ret = null;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getVideoSelectStatus();
		}
		return ret;
	}

	/**
	 * （本体のGUI表示非サポート）VideoSelect動画再生
	 * @param oldValue 前回の値
	 * @param value VideoSelectの値
	 */
	public void setVideoSelectStatus(int oldValue, String value) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setVideoSelectStatus(oldValue , value);
		}
	}

	/** Audyssey 設定変更. */
	public void setAudyssey(String cmd, int value) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setAudyssey(cmd, value);
		}
	}

	/** Audyssey Get Status. */
	public int getAudysseyStatus(String cmd) {
		// Returns -1 when the service is gone.
		int ret = -1;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getAudysseyStatus(cmd);
		}
		return ret;
	}

	/**
	 * <pre>
	 * サラウンドの設定.
	 * </pre>
	 * @param surround サラウンドの設定値
	 */
	public void setSurround(String surround) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setSurround(surround);
		}
	}

	/**
	 * <pre>
	 * オールゾーンステレオの設定.
	 * </pre>
	 * @param allZoneStereo on:1, off:0
	 * @param allZoneStereoZones 対象ゾーン
	 * @param allZoneStereoSelections 選択内容
	 */
	public void setAllZoneStereo(int allZoneStereo, String allZoneStereoZones, String allZoneStereoSelections) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setAllZoneStereo(allZoneStereo, allZoneStereoZones, allZoneStereoSelections);
		}
	}

	/**
	 * <pre>
	 * スリープタイマーの設定.
	 * </pre>
	 * @param minute スリープタイマーの分
	 */
	public void setSleepTimer(int minute) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setSleepTimer(minute);
		}
	}

	/**
	 * <pre>
	 * 全ゾーンのスリープタイマーの設定.
	 * </pre>
	 * @param minute スリープタイマーの分
	 */
	public void setAllZoneSleepTimer(int minute) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setAllZoneSleepTimer(minute);
		}
	}

	/**
	 * <pre>
	 * 時計の調整.
	 * </pre>
	 * @param clock 時刻
	 */
	public void setClockAdjust(String clock) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setClockAdjust(clock);
		}
	}

	/**
	 * <pre>
	 * DIGITAL OUTの設定.
	 * </pre>
	 * @param isOn on時true off時false
	 */
	public void setDigitalOut(boolean isOn) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setDigitalOut(isOn);
		}
	}

	/**
	 * <pre>
	 * MDAXの設定.
	 * </pre>
	 * @param mdax mdaxの値
	 */
	public void setMdax(int mdax) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setMdax(mdax);
		}
	}

	/**
	 * <pre>
	 * タイマー機能設定.
	 * </pre>
	 * @param zone Zone
	 * @param alarm AlarmID
	 * @param onOff ON/OFF設定
	 * @param non Non戻り
	 * @param input Input設定
	 * @param play PlayMode設定
	 * @param volume Volume設定
	 * @param top Top設定
	 * @return 結果判定
	 */
	public int setAlarm(int zone, int alarm, int onOff, String non, String input, String play, String volume, String top) {
		// Returns -1 when the service is gone, the same as a failed result.
		int ret = RESULT_ERROR;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.setAlarm(zone, alarm, onOff, non, input, play, volume, top);
		}
		return ret;
	}

	/**
	 * <pre>
	 * AudioFilter設定.
	 * </pre>
	 * @param zone Zone
	 * @param index 設定番号
	 * @return 結果判定
	 */
	public int setAudioFilter(int zone, int index) {
		// Returns -1 when the service is gone.
		int ret = RESULT_ERROR;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.setAudioFilter(zone, index);
		}
		return ret;
	}

	/**
	 * <pre>
	 * NETWORK STANDBYの設定.
	 * </pre>
	 * @param isOn STANDBY_ON or STANDBY_OFF
	 */
	public void setNetworkStandby(int isOn) {
		// isOn is expected to be STANDBY_ON (1) or STANDBY_OFF (0), not a boolean flag.
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setNetworkStandby(isOn);
		}
	}

	/**
	 * モニタリングゾーンの設定.
	 * @param zones gets target
	 */
	public void setMonitoringZone(int[] zones) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setMonitoringZone(zones);
		}
	}

	/**
	 * 受け取ったZONESTATUSから更新.
	 * @param zone target zone
	 * @param status ZoneStatusの変更通知
	 * @see HomeListener#onZoneStatusObtained(int, ZoneStatus)
	 */
	public void setZoneStatus(int zone, ZoneStatus status) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setZoneStatus(zone, status);
		}
	}

	/**
	 * システムお気に入り登録.
	 * @param index 登録するNo.
	 * @return 結果判定
	 */
	public int setAddToSystemFavorite(String index) {
		// The event is recorded before the service check, so it is counted even when nothing is
		// sent.
		EnDMGAHandlerAppFeature featureName = EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl;
		DMFAHandler.trackEventWithType(featureName,"System Favorites Save",null,0);

		int ret = RESULT_ERROR;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.setAddToSystemFavorite(index);
		}
		return ret;
	}

	/**
	 * システムお気に入りリスト削除.
	 * @param index 削除するNo.
	 * @return 結果判定
	 */
	public int setDeleteSystemFavorite(String index) {
		// Returns -1 when the service is gone.
		int ret = RESULT_ERROR;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.setDeleteSystemFavorite(index);
		}
		return ret;
	}

	/**
	 * <pre>
	 * アンプ制御.
	 * </pre>
	 * @param power 設定値
	 */
	public void setAmplifierPower(boolean power) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setAmplifierPower(power);
		}
	}

	/**
	 * <pre>
	 * アンプ制御.
	 * </pre>
	 * @param mute 設定値
	 */
	public void setAmplifierMute(boolean mute) {
		DlnaManagerService service = mService.get();
		// Here tracking happens only after the command was handed to a live service.
		EnDMGAHandlerAppFeature featureName = EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl;
		if (service != null) {
			service.setAmplifierMute(mute);
			DMFAHandler.trackEventWithType(featureName,"AMP Control","Mute",0);
		}
	}

	/**
	 * <pre>
	 * アンプ制御.
	 * </pre>
	 * @param cmd 設定値
	 */
	public void setAmplifierInput(String cmd) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setAmplifierInput(cmd);
		}
	}

	/**
	 * <pre>
	 * アンプ制御.
	 * </pre>
	 * @param cmd 設定値
	 */
	public void setAmplifierVolume(int cmd) {
		DlnaManagerService service = mService.get();
		EnDMGAHandlerAppFeature featureName = EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl;
		if (service != null) {
			service.setAmplifierVolume(cmd);

			// cmd 0 to 4 map to Up, Down, Long Up, Long Down and Long End. Any other value still
			// sends the command but records no event.
			switch(cmd) {
				case 0:
					DMFAHandler.trackingGuardTimerMultiThreadStart(featureName, "AMP Control", "Volume Up" , 0, 5000, "AMP ControlVolume Up", 0);
					break;
				case 1:
					DMFAHandler.trackingGuardTimerMultiThreadStart(featureName, "AMP Control", "Volume Down" , 0, 5000, "AMP ControlVolume Down", 0);
					break;
				case 2:
					DMFAHandler.trackingGuardTimerMultiThreadStart(featureName, "AMP Control", "Volume Long Up" , 0, 5000, "AMP ControlVolume Long Up", 0);
					break;
				case 3:
					DMFAHandler.trackingGuardTimerMultiThreadStart(featureName, "AMP Control", "Volume Long Down" , 0, 5000, "AMP ControlVolume Long Down", 0);
					break;
				case 4:
					DMFAHandler.trackingGuardTimerMultiThreadStart(featureName, "AMP Control", "Volume Long End" , 0, 5000, "AMP ControlVolume Long End", 0);
					break;
			}
		}
	}

	/**
	 * <pre>
	 * アンプ制御.
	 * </pre>
	 * @param cmd 設定値
	 * @param value 設定値
	 */
	public void setAmpControl(String cmd,int value) {
		DlnaManagerService service = mService.get();
		EnDMGAHandlerAppFeature featureName = EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl;
		if (service != null) {
			service.setAmpControl(cmd,value);

			// The comparison ignores case, so "MUTE" also matches. cmd is dereferenced only when
			// the service is present, so a null cmd fails only in that case.
			if (cmd.equalsIgnoreCase("mute")) {
				// Only value 2 records a Mute event. Other mute values are sent without tracking.
				if (value == 2) {
					DMFAHandler.trackEventWithType(featureName,"AMP Control","Mute",0);
				}
			} else if  (cmd.equalsIgnoreCase("volume")) {
				// The numbering here differs from setAmplifierVolume. Here 1 is Down and 2 is Up,
				// while there 0 is Up and 1 is Down. Values other than 1 to 5 record nothing.
				switch(value) {
					case 1:
						DMFAHandler.trackingGuardTimerMultiThreadStart(featureName, "AMP Control", "Volume Down" , 0, 5000, "AMP ControlVolume Down", 0);
						break;
					case 2:
						DMFAHandler.trackingGuardTimerMultiThreadStart(featureName, "AMP Control", "Volume Up" , 0, 5000, "AMP ControlVolume Up", 0);
						break;
					case 3:
						DMFAHandler.trackingGuardTimerMultiThreadStart(featureName, "AMP Control", "Volume Long Down" , 0, 5000, "AMP ControlVolume Long Down", 0);
						break;
					case 4:
						DMFAHandler.trackingGuardTimerMultiThreadStart(featureName, "AMP Control", "Volume Long Up" , 0, 5000, "AMP ControlVolume Long Up", 0);
						break;
					case 5:
						DMFAHandler.trackingGuardTimerMultiThreadStart(featureName, "AMP Control", "Volume Long End" , 0, 5000, "AMP ControlVolume Long End", 0);
						break;
				}
			}
		}
	}

	/**
	 * <pre>
	 * GetStatusを纏めたもの.
	 * </pre>
	 * @param isEnableTimer イベント通知するかの判断
	 * @param timerInfo タイマー情報
	 * @param isEnableNet イベント通知するかの判断
	 * @param netInfo ネット情報
	 * @param isEnableSetup イベント通知するかの判断
	 * @param setupInfo セットアップ情報
	 * @param isEnableOption イベント通知するかの判断
	 * @param optionInfo オプション情報
	 * @param isEnableOpt イベント通知するかの判断
	 * @param optInfo OPT情報
	 * @param isEnableiPodAndroid イベント通知するかの判断
	 * @param iPodAndroidInfo iPodAndroidInfo
	 */
	public StatusInfoStatus getStatusInfo(boolean isEnableTimer , String[] timerInfo , boolean isEnableNet , String[] netInfo , boolean isEnableSetup , String[] setupInfo
			, boolean isEnableOption , String[] optionInfo , boolean isEnableOpt , String[] optInfo, boolean isEnableiPodAndroid , String[] iPodAndroidInfo) {
		StatusInfoStatus ret = null;

		DlnaManagerService service = mService.get();
		if (service != null) {
			// All twelve arguments are passed straight through. When the service is gone, the
			// result is null.
			ret = service.getStatusInfo(isEnableTimer, timerInfo, isEnableNet, netInfo, isEnableSetup, setupInfo, isEnableOption, optionInfo, isEnableOpt, optInfo, isEnableiPodAndroid, iPodAndroidInfo);
		}
		return ret;
	}

	/**
	 * フレンドリーネームの変更.
	 * @param name 名前
	 */
	public void editFriendlyName(String name) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.editFriendlyName(name);
		}
	}

	/**
	 * Zone名の変更.
	 * @param zone ゾーン
	 * @param name 名称
	 */
	public void editZoneName(int zone, String name) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.editZoneName(zone, name);
		}
	}

	/**
	 * ゾーン名・Level,Bass,Treble,LR balanceの取得.
	 * @param deviceType RENDERER
	 * @return [0]:ZoneName [1]:Tone [2]:Level [3]:Bass [4]:Treble [5]:LRbalance
	 */
	public String[] getZoneName(int deviceType) {
		// When the service is gone, the result is null rather than an empty array.
		String[] ret = null;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getZoneName(deviceType);
		}
		return ret;
	}

	/**
	 * クイックセレクト名の変更.
	 * @param quickSlot Quickスロット
	 * @param name String
	 */
	public void editQuickSelectName(int quickSlot, String name) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.editQuickSelectName(quickSlot, name);
		}
	}

	/**
	 * Source名の変更.
	 * @param sourceName Source
	 * @param name 名称
	 */
	public void editSourceReame(String sourceName, String name) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.editSourceReame(sourceName, name);
		}
	}

	/**
	 * Source名のリセット.
	 */
	public void setSourceReameDefault() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setSourceRenameDefault();
		}
	}

	/**
	 * お気に入りステーションコール.
	 * @param mode NetUsb/Zone2/Zone3
	 * @param preset プリセット番号
	 */
	public void callFavoriteStation(int mode, int preset) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.callFavoriteStation(mode, preset);
		}
	}

	/**
	 * お気に入りをコール.
	 *
	 * @param index お気に入り番号
	 */
	public void callFavorite(int index) {
		EnDMGAHandlerAppFeature featureName = EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl;
		// As in setAddToSystemFavorite, the call is tracked whether or not the service is
		// available.
		DMFAHandler.trackEventWithType(featureName,"System Favorites Call",null,0);

		DlnaManagerService service = mService.get();
		if (service != null) {
			service.callFavorite(index);
		}
	}

	/**
	 * クイックセレクトコール.
	 * @param zone ゾーン
	 * @param quickSlot クイックスロット
	 * @param isComboQ comboQかどうか
	 */
	public void callQuickSelect(int zone, int quickSlot, boolean isComboQ) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.callQuickSelect(zone, quickSlot, isComboQ);
		}
	}

	/**
	 * クイックセレクトメモリ.
	 * @param zone ゾーン
	 * @param quickSlot クイックスロット
	 * @param isComboQ comboQかどうか
	 */
	public void callQuickSelectMemory(int zone, int quickSlot, boolean isComboQ) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.callQuickSelectMemory(zone, quickSlot, isComboQ);
		}
	}

	/**
	 * クイックセレクト名設定.
	 *
	 * @param zone ゾーン
	 * @param quickNo クイックスロット
	 * @param isComboQ comboQかどうか
	 * @param name name
	 */
	public void setQuickSelectName(int zone, int quickNo, boolean isComboQ, String name) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setQuickSelectName(zone, quickNo, isComboQ, name);
		}
	}

	/**
	 * クイックセレクト名取得.
	 *
	 * @param zone ゾーン
	 */
	public String[] getQuickSelectName(int zone) {
		String[] ret = null;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getQuickSelectName(zone);
		}
		return ret;
	}

	/**
	 * 　時計呼び出 Call.
	 */
	public void callClock() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.callClock();
		}
	}

	/**
	 * カーソル群.
	 * @param cmd コマンド
	 * @param isSubMenu サブメニューかどうか
	 */
	public void cursor(int cmd, boolean isSubMenu) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.cursor(cmd, isSubMenu);
		}
	}

	/**
	 * メニュー系についてのカーソル.
	 */
	public void menuOffCursor() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.menuOffCursor();
		}
	}

	/**
	 * NetUsbNetPreset.
	 * @param presetNo preset number
	 */
	public void netPreset(int presetNo) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.netUsbNetPreset(presetNo);
		}
	}

	/**
	 * NetUsbNetPresetMemory.
	 * @param presetNo preset number
	 */
	public void netPresetMemory(int presetNo) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.netUsbNetPresetMemory(presetNo);
		}
	}

	/**
	 * Status Clear.
	 */
	public void clearStatus() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.clearStatus();
		}
	}

	/**
	 * Home画面に遷移.
	 */
	public void netUsbHome() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.netUsbHomeByHome();
		}
	}

	/**
	 * 左.
	 */
	public void netUsbLeft() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.netUsbLeft();
		}
	}

	/**
	 * Stop.
	 */
	public void netUsbStop() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.netUsbStop(false);
		}
	}

	public void netUsbIntervalCursor() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.netUsbIntervalCursor();
		}
	}

	/** 本体のGUI表示非サポート */
	public void netUsbSendDirectCommand(String substance) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.netUsbsendDirectCommand(substance);
		}
	}

	/**
	 * 本体のGUI表示非サポート.
	 */
	public ContentPlayerStatus getContentPlayerStatus() {
		ContentPlayerStatus ret = null;

		DlnaManagerService service = mService.get();
		if (service != null) {
			ret = service.getContentPlayerStatus(true);
		}
		return ret;
	}

	/**
	 * Handlerを用いてEventを通知.
	 * @param what メッセージの種類
	 * @param arg1 受け手によっては使う.
	 * @param arg2 受け手によっては使う.
	 * @param obj Objに追加したい情報を追加する.
	 */
	private void sendMessage(int what, int arg1, int arg2, Object obj) {
		// obtainMessage takes a Message from the shared pool instead of allocating a new one. All
		// four fields are set each time, so nothing is left over from a previous use.
		final Message post = mHandler.obtainMessage();
		post.what = what;
		post.arg1 = arg1;
		post.arg2 = arg2;
		post.obj = obj;
		// Delivery is asynchronous. The listener method runs later on the thread whose Looper
		// mHandler was bound to when this object was built, in the order the messages were posted.
		mHandler.sendMessage(post);
	}

	/**
	 * メッセージ受信のハンドラクラス.
	 *
	 */
	private class EventHandler extends Handler {
		/**
		 * ハンドラメソッド.
		 * @param msg メッセージ
		 */
		@Override
		public void handleMessage(Message msg) {
			// This one null check guards every case below. Clearing mHomeListener in unInit
			// therefore silences all posted events, including ON_AUDIO_OUT_OBTAINED, which goes to
			// mHomeSubListener.
			if (mHomeListener != null) {
				switch (msg.what) {
				case ON_POWER_CHANGED:
					mHomeListener.onPowerChanged(msg.arg1, msg.arg2);
					break;
				case ON_VOLUME_CHANGED:
					mHomeListener.onVolumeChanged(msg.arg1, (Float)msg.obj);
					break;
				case ON_VOLUME_DISP_CHANGED:
					mHomeListener.onVolumeDispChanged(msg.arg1, msg.arg2);
					break;
				case ON_MUTE_CHANGED:
					mHomeListener.onMuteChanged(msg.arg1, (Boolean)msg.obj);
					break;
				case ON_FUNCTION_CHANGED:
					mHomeListener.onInputFunctionSelected(msg.arg1, (String)msg.obj);
					break;
				case ON_RESTORER_CHANGED:
					mHomeListener.onRestorerModeChanged(msg.arg1);
					break;
				case ON_CINEMA_EQ_CHANGED:
					mHomeListener.onCinemaEqChanged(msg.arg1);
					break;
				case ON_AUDIO_DELAY_CHANGED:
					mHomeListener.onAudioDelayChanged(msg.arg1);
					break;
				case ON_SURROUND_CHANGED:
					mHomeListener.onSurroundChanged((String)msg.obj);
					break;
				case ON_SOUND_MODE_LIST_CHANGED:
					mHomeListener.onSoundModeListChanged((String)msg.obj);
					break;
				case ON_ALLZONESTEREO_STATUS_CHANGED:
					mHomeListener.onAllZoneStereoStatusChanged((String) msg.obj);
					break;
				case ON_ALLZONESTEREO_VALUE_CHANGED:
					mHomeListener.onAllZoneStereoValueChanged((String) msg.obj);
					break;
				case ON_ALLZONESTEREO_ZONES_CHANGED:
					mHomeListener.onAllZoneStereoZonesChanged((String) msg.obj);
					break;
				case ON_ALLZONESTEREO_SELECTIONS_CHANGED:
					mHomeListener.onAllZoneStereoSelectionsChanged((String) msg.obj);
					break;
				case ON_SLEEP_TIMER_CHANGED:
					mHomeListener.onSleepTimerChanged(msg.arg1);
					break;
				case ON_DIGITAL_OUT_CHANGED:
					mHomeListener.onDigitalOutChanged((Boolean)msg.obj);
					break;
				case ON_MDAX_CHANGED:
					mHomeListener.onMdaxChanged(msg.arg1);
					break;
				case ON_ZONE_STATUS_OBTAINED:
					mHomeListener.onZoneStatusObtained(msg.arg1, (ZoneStatus)msg.obj);
					break;
				case ON_ZONE_NAME_CHANGED:
					mHomeListener.onZoneNameChanged(msg.arg1, (String)msg.obj);
					break;
				case ON_QUICKSELECT_NAME_CHANGED:
					mHomeListener.onQuickSelectNameChanged(msg.arg1, (String)msg.obj);
					break;
				case ON_SOURCE_NAME_CHANGED:
					// Messages with this code are consumed without a callback. Source renames
					// reach the listener only through onSourceRenameChanged.
					break;
				case ON_QUICKSELECT_NAME_CHANGED_SOURCE:
					mHomeListener.onQuickSelectNameChangedSource(msg.arg1, (String)msg.obj);
					break;
				case ON_VOLUME_STATE_CHANGED:
					mHomeListener.onVolumeStateChanged(msg.arg1, msg.arg2);
					break;
				case ON_VOLUME_LIMIT_CHANGED:
					mHomeListener.onVolumeLimitChanged(msg.arg1, (Float)msg.obj);
					break;
				case ON_START_STATE_MONITORING:
					mHomeListener.onCommandFinished(msg.arg1);
					break;

				case ON_AUDIO_OUT_OBTAINED:
					// This is the only case that calls mHomeSubListener. It is still reached only
					// while mHomeListener is non-null, because of the check above the switch.
					mHomeSubListener.onAudioOutObtained(msg.arg1);
					break;

				default:
					break;
				}
			}
		}
	}

	/**
	 * <pre>
	 * 音声出力設定の取得.
	 * </pre>
	 * @param audioOut 音声出力設定
	 * @see HomeSubListener#onAudioOutObtained(int)
	 */
	@Override
	public void onAudioOutObtained(int audioOut) {
		// Posted like the others, but delivered to mHomeSubListener rather than mHomeListener.
		sendMessage(ON_AUDIO_OUT_OBTAINED, audioOut, 0, null);
	}

	/**
	 * <pre>
	 * Zoneステータスの取得.
	 * </pre>
	 * @param zone ZONE
	 * @param zoneStatus ZONESTATUS
	 */
	@Override
	public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) {
		sendMessage(ON_ZONE_STATUS_OBTAINED, zone, 0, zoneStatus);
	}

	/**
	 * <pre>
	 * パワーのON/OFF.
	 * </pre>
	 * @param zone ZONE
	 * @param isOn 電源状態
	 * @see HomeListener#onPowerChanged(int, int)
	 */
	@Override
	public void onPowerChanged(int zone, int isOn) {
		// The zone travels in arg1 and the power state in arg2. The handler passes both unchanged
		// to onPowerChanged.
		sendMessage(ON_POWER_CHANGED, zone, isOn, null);
	}

	/**
	 * <pre>
	 * ボリュームの変更.
	 * </pre>
	 * @param zone ZONE
	 * @param volume ボリューム
	 * @see HomeListener#onVolumeChanged(int , float)
	 */
	@Override
	public void onVolumeChanged(int zone, float volume) {
		// The float is boxed into a Float in obj. The handler casts back to Float, so a different
		// boxed type would fail with ClassCastException.
		sendMessage(ON_VOLUME_CHANGED, zone, 0, volume);
	}

	@Override
	public void onVolumeStateChanged(int zone, int state) {
		// The zone goes in arg1 and the state in arg2. No object is attached.
		sendMessage(ON_VOLUME_STATE_CHANGED, zone, state, null);
	}

	@Override
	public void onVolumeLimitChanged(int zone, float limit) {
		// As with onVolumeChanged, the limit is boxed as a Float in obj.
		sendMessage(ON_VOLUME_LIMIT_CHANGED, zone, 0, limit);
	}

	/**
	 * <pre>
	 * ミュートの変更.
	 * </pre>
	 * @param zone ZONE
	 * @param isMuted mutedかどうか
	 * @see HomeListener#onMuteChanged(int , boolean)
	 */
	@Override
	public void onMuteChanged(int zone, boolean isMuted) {
		// The flag is boxed as a Boolean in obj. The handler casts it back to Boolean.
		sendMessage(ON_MUTE_CHANGED, zone, 0, isMuted);
	}

	/**
	 * <pre>
	 * 入力切替の変更.
	 * </pre>
	 * @param zone ZONE
	 * @param function 入力切替
	 * @see HomeListener#onInputFunctionSelected(int, String)
	 */
	@Override
	public void onInputFunctionSelected(int zone, String function) {
		sendMessage(ON_FUNCTION_CHANGED, zone, 0, function);
	}

	/**
	 * <pre>
	 * シネマDSPの変更.
	 * </pre>
	 * @param restorer リストアモード
	 * @see HomeListener#onRestorerModeChanged(int)
	 */
	@Override
	public void onRestorerModeChanged(int restorer) {
		sendMessage(ON_RESTORER_CHANGED, restorer, 0, null);
	}

	/**
	 * サラウンドの変更.
	 * @param surround サラウンド
	 */
	@Override
	public void onSurroundChanged(String surround) {
		// Only the string is carried. arg1 and arg2 are unused and set to 0.
		sendMessage(ON_SURROUND_CHANGED, 0, 0, surround);
	}

	@Override
	public void onSoundModeListChanged(String soundModeList) {
		sendMessage(ON_SOUND_MODE_LIST_CHANGED, 0, 0, soundModeList);
	}

	@Override
	public void onAllZoneStereoStatusChanged(String allZoneStereo) {
		sendMessage(ON_ALLZONESTEREO_STATUS_CHANGED, 0, 0, allZoneStereo);
	}

	@Override
	public void onAllZoneStereoValueChanged(String allZoneStereo) {
		sendMessage(ON_ALLZONESTEREO_VALUE_CHANGED, 0, 0, allZoneStereo);
	}

	@Override
	public void onAllZoneStereoZonesChanged(String allZoneStereo) {
		sendMessage(ON_ALLZONESTEREO_ZONES_CHANGED, 0, 0, allZoneStereo);
	}

	@Override
	public void onAllZoneStereoSelectionsChanged(String allZoneStereo) {
		sendMessage(ON_ALLZONESTEREO_SELECTIONS_CHANGED, 0, 0, allZoneStereo);
	}

	/**
	 * スリープタイマーの変更.
	 * @param sleepTimer スリープタイマーの状態
	 */
	@Override
	public void onSleepTimerChanged(int sleepTimer) {
		sendMessage(ON_SLEEP_TIMER_CHANGED, sleepTimer, 0, null);
	}

	/**
	 * デジタル出力設定の変更.
	 * @param isFormatPcm false:bistream true:pcm
	 */
	@Override
	public void onDigitalOutChanged(boolean isFormatPcm) {
		// Boxed as a Boolean, matching the cast in handleMessage.
		sendMessage(ON_DIGITAL_OUT_CHANGED, 0, 0, isFormatPcm);
	}

	/**
	 * Mdaxの変更.
	 * @param mdax Mdaxの値
	 */
	@Override
	public void onMdaxChanged(int mdax) {
		sendMessage(ON_MDAX_CHANGED, mdax, 0, null);
	}

	/**
	 * Zone名の変更.
	 * @param zone Zone
	 * @param zoneName ZoneName
	 */
	@Override
	public void onZoneNameChanged(int zone, String zoneName) {
		sendMessage(ON_ZONE_NAME_CHANGED, zone, 0, zoneName);
	}

	/**
	 * QuickSelectNameの変更.
	 * @param quickNo quickNo
	 * @param quickSelectName QuickSelectName
	 */
	@Override
	public void onQuickSelectNameChanged(int quickNo, String quickSelectName) {
		sendMessage(ON_QUICKSELECT_NAME_CHANGED, quickNo, 0, quickSelectName);
	}

	@Override
	public void onQuickSelectNameChangedSource(int quickNo, String quickSelectName) {
		// A separate message code from onQuickSelectNameChanged, so the listener can tell the two
		// sources apart.
		sendMessage(ON_QUICKSELECT_NAME_CHANGED_SOURCE, quickNo, 0, quickSelectName);
	}

	/**
	 * Sourceの変更.
	 * @param basefunction base function
	 * @param sourceName sourceName
	 */
	@Override
	public void onSourceRenameChanged(String basefunction, String sourceName) {
		// Unlike most callbacks here, this one is not posted through mHandler. It calls
		// mHomeListener synchronously on whatever thread the service used.
		HomeListener listener = mHomeListener;
		if (listener != null) {
			listener.onSourceRenameChanged(basefunction, sourceName);
		}
	}

	/**
	 * CINEMAEQの変更.
	 * @param cinemaEq Cinema EQ の値
	 */
	@Override
	public void onCinemaEqChanged(int cinemaEq) {
		sendMessage(ON_CINEMA_EQ_CHANGED, cinemaEq, 0, null);
	}

	/**
	 * <pre>
	 * AUDIO DELAYの変更.
	 * </pre>
	 * @param audioDelay AUDIO DELAYの値
	 * @see HomeListener#onAudioDelayChanged(int)
	 */
	@Override
	public void onAudioDelayChanged(int audioDelay) {
		sendMessage(ON_AUDIO_DELAY_CHANGED, audioDelay, 0, null);
	}

	/**
	 * <pre>
	 * AUDIO DELAY Ver2.0 Changed.
	 * </pre>
	 * @param audioDelays audioDelay
	 * @param audioDelayAlarms audioDelayAlarms
	 * @see HomeListener#onAudioDelayChangedVer2(int[], int[])
	 */
	@Override
	public void onAudioDelayChangedVer2(int[] audioDelays, int[] audioDelayAlarms) {
		// Like onSourceRenameChanged, this is delivered synchronously on the caller's thread
		// rather than through mHandler. The same array references are handed on, so the listener
		// sees any later writes to them.
		HomeListener listener = mHomeListener;
		if (listener != null) {
			listener.onAudioDelayChangedVer2(audioDelays, audioDelayAlarms);
		}
	}

	/**
	 * ボリュームの変更（小数点付き）.
	 * @param zone ゾーン
	 * @param volume ボリューム
	 * @see HomeListener#onVolumeDispChanged(int , int)
	 */
	@Override
	public void onVolumeDispChanged(int zone, int volume) {
		// This volume is an int and rides in arg2, unlike onVolumeChanged, which uses a Float in
		// obj.
		sendMessage(ON_VOLUME_DISP_CHANGED, zone, volume, null);
	}

	/**
	 * コマンド(電源、入力切替、リストア)の状態通知.
	 * @param command コマンド
	 * @see HomeListener#onCommandFinished(int)
	 */
	@Override
	public void onCommandFinished(int command) {
		// This code maps to onCommandFinished in the handler, whatever its constant name.
		sendMessage(ON_START_STATE_MONITORING, command, 0, null);
	}

	/**
	 * レンダラー情報の再取得.
	 * @param readerName readerName
	 * @param isAVReceiver isAVReceiver
	 */
	public void retryGetRendererInfo(String readerName, boolean isAVReceiver) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			// The renderer list is reloaded before the notify, so onRendererNotify works on a
			// fresh list.
			service.reloadRendererList();
			service.onRendererNotify(readerName, isAVReceiver);
		}
	}

	/**
	 * SourceRenameListenerの設定.
	 *
	 * @param l SourceRenameListener
	 */
	public void setSourceRenameListener(SourceRenameListener l) {
		// The listener is kept even when the service is gone. The service only receives it if it
		// is alive at this call, and it is not passed again later.
		mSourceRenameListener = l;
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setSourceRenameListener(mSourceRenameListener);
		}
	}
}
