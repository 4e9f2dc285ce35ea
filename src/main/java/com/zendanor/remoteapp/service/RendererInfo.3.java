package com.zendanor.remoteapp.service;

import android.content.Context;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.deviceinfo.AudioFilter;
import com.zendanor.remoteapp.service.deviceinfo.DeviceInformation;
import com.zendanor.remoteapp.service.deviceinfo.DeviceSurroundMode;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneCapability;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneSetupInfo;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.OperationAmplifier;
import com.zendanor.remoteapp.service.deviceinfo.SpeakerAB;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.BdShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.CdShortcutInfo;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds the state fields and the accessors that report a renderer's capabilities,
 * amplifier, shortcut and volume settings.
 */
public class RendererInfo {
	/** API Version */
	private int mApiVersion;
	/** Protocol Provision */
	private String mProtocolSupport;
	/** Inducing Device */
	private int mInducing;
	/** Model name */
	private String mModelName;
	/** IP address */
	private String mIpAddress;
	/** Seek available flag */
	private boolean mIsAvailableSeek;
	/** Pause available flag */
	private boolean mIsAvailablePause;

	/** Device Information XML */
	private String mDeviceInfoXml;
	/** Device Information XML接続状況 */
	private boolean mIsExpired = false;
	/** Brand ID */
	private int mBrandCode;
	/** Boolean value to know whether the remote ID set is supported */
	private boolean mHasBdRemoteCode;
	/** Boolean value to know whether the preset station is supported */
	private boolean mHasNetPreset;
	/** Boolean value to know whether the Quick select is supported */
	private boolean mSetQuickSelectPOST = false;
	/** Boolean value to know whether the Quick select Memory is supported */
	private boolean mSetQuickSelectMemory = false;
	/** Boolean value to know whether the Quick select Name is supported */
	private boolean mSetQuickSelectName = false;
	/** Boolean value to know whether the Quick select get Name is supported */
	private boolean mGetQuickSelectName = false;
	/** Quick Select Max Number to support */
	private int mMaxQuickSelectNum = 0;
	/** Boolean value to know whether the photo playback is supported */
	boolean mIsAvailablePhoto = false;
	/** Boolean value to know whether the sleep timer is supported */
	boolean mHasSleepTimer = false;
	/** Boolean value to know whether the all zone sleep timer is supported */
	boolean mHasAllZoneSleepTimer = false;
	/** Amplifier Volume */
	OperationAmplifier.Volume mAmpVolume;
	/** Amplifier Input Source */
	OperationAmplifier.InputSource mAmpInputSource;
	/** Amplifier Mute */
	OperationAmplifier.Mute mAmpMute;
	/** Amplifier Power */
	OperationAmplifier.Power mAmpPower;
	/** Amplifier Command */
	OperationAmplifier.AmplifierCommands mAmpCommands;
	/** Amplifier display name */
	String mAmpDispName;
	/** Amplifier support boolean */
	boolean mIsAvailableAmplifier = false;
	/** Boolean value to know whether volume information is supported */
	private boolean mIsAvailableVolume[] = null;

	/** audio filter available flag */
	boolean mIsAvailableFilter = false;
	/** noise shaper available flag */
	boolean mIsAvailableNoiseShaper = false;
	/** dc filter available flag */
	boolean mIsAvailableDCFilter = false;
	/** player filter available flag */
	boolean mIsAvailableGetStatusFilter = false;
	/** player noise shaper flag */
	boolean mIsAvailableGetStatusNoiseShaper = false;
	/** player dc filter flag */
	boolean mIsAvailableGetStatusDCFilter = false;
	/** audio filter list */
	List<AudioFilter.Filter> mFilterList;
	/**SpeakerA B available flag */
	boolean mIsAvailableSpeakerAB = false;
	/**Variable Out available flag */
	boolean mIsAvailableVariableOut = false;
	/** player Fixed Volume Limit available flag */
	boolean mIsAvailableFixedVolumeLimit = false;
	/** player SpeakerA B available flag */
	boolean mIsAvailableGetStatusSpeakerAB = false;
	/** SpeakerA B list */
	List<SpeakerAB.Sp> mSpList;
	/** AllZone Stereo支援Flag(true:支援する false支援しない) */
	private boolean mAllZoneStereoControl;
	/** sp定義存在する場合のAllZone Stereo表示名 */
	private String mAllZoneStereoDispName;
	/** sp定義存在する場合のAllZone Stereo機能名 */
	private String mAllZoneStereoFuncName;
	/** composite name available flag */
	boolean mIsAvailableSetZoneNameDefault = false;

	/** Subwofer支援Flag(true:支援する false支援しない) */
	private boolean mSubwooferControl;
	/** Balance支援Flag(true:支援する false支援しない) */
	private boolean mBalanceControl;

	/** AllZone Volume Flag */
	private boolean mIsAvailableSetAllZoneVolume;

	/** CD input source name list */
	private List<String> mCdInputSourceDispNameList;
	/** CD input source cmd_no list */
	private List<Integer> mCdInputSourceCmdNoList;

	/** MACアドレス */
	private String mMacAddress;

	/** Net Link */
	private boolean mIsAvailableNetLink = false;

	/** Clock Adjust */
	private boolean mIsAvailableClockAdjust = false;
	/** Clock Adjust type */
	private int mClockAdjustType;

	/** Wake Up Timer */
	private boolean mIsAvailableWakeUpTimer = false;
	/** Wake Up Timer time */
	private String mWakeUpTimer;

	/** Party Mode */
	private boolean mIsAvailablePartyMode = false;
	/** Party Mode version */
	private int mPartyModeVer;

	/** Battery Mode */
	private boolean mIsAvailableBatteryMode = false;

	/** Device Color */
	private boolean mIsAvailableDeviceColor = false;
	/**
	 * Holds the colour value. isAvailableDeviceColor says whether it applies.
	 */
	private int mDeviceColor;

	/** Language */
	ArrayList<String> mLanguageList = null;

	/** AllZone Power使用許可フラグ */
	private boolean mIsAvailableAllZonePower = false;
	/** Mute使用許可フラグ */
	private boolean mIsAvailableAllZoneMute = false;
	/** Favorites */
	private boolean mIsAvailableFavorites = false;
	/** Favorite Call */
	private boolean mIsAvailableFavoriteCall = false;
	/** Add To System Favorite */
	private boolean mIsAvailableAddToSystemFavorite = false;
	/** Delete System Favorite */
	private boolean mIsAvailableDeleteSystemFavorite = false;
	/** Favorite Station */
	private boolean mIsAvailableFavoriteStation = false;
	/** Set Max Volume Setting */
	private boolean mIsAvailableMaxVolumeSetting = false;
	/**Max Volume Settingマップ*/
	private List<DeviceZoneCapability.VolumeParam> mMaxVolumeSettingMap = null;
	/**Max Volume Setting default*/
	private String mMaxVolumeDefault;
	/**Max value*/
	private int mMaxValue;
	/** Availability Tone Control Flag */
	private boolean mIsAvailableChangeToneControl = false;
	/** vTuner Preset */
	private boolean mIsAvailablevTuner = false;
	/** Power Control */
	private boolean mIsAvailablePowerControl = false;
	/** Mute Control per zone */
	private boolean[] mIsAvailableMuteControl = null;

	/**
	 * Each outer list holds one inner list per zone, indexed by zone - 1.
	 */
	private List<ArrayList<ShortcutInfo>> mSetupListPattern = new ArrayList<ArrayList<ShortcutInfo>>();

	/**
	 * Setup, operation, quick select, source and source shortcut lists follow the same per-zone
	 * layout. Surround, below, is a single list with no zone dimension.
	 */
	private List<ArrayList<ShortcutInfo>> mShortcutSetup = new ArrayList<ArrayList<ShortcutInfo>>();
	private List<ArrayList<ShortcutInfo>> mShortcutOperation = new ArrayList<ArrayList<ShortcutInfo>>();
	private List<ArrayList<ShortcutInfo>> mShortcutQuickSelect = new ArrayList<ArrayList<ShortcutInfo>>();
	private List<ArrayList<InputSourceShortcutInfo>> mShortcutSource = new ArrayList<ArrayList<InputSourceShortcutInfo>>();
	private List<ArrayList<ShortcutInfo>> mShortcutSourceShortcut = new ArrayList<ArrayList<ShortcutInfo>>();
	private List<ShortcutInfo> mShortcutSurround = new ArrayList<ShortcutInfo>();

	/** ボリュームステップ */
	private float mVolumeStep;

	/** プロダクトカテゴリー */
	private int mProductCategory;
	/** Max Favorite Station Number */
	private int mMaxFavoriteStationNum;
	/** プロダクトサブカテゴリ */
	private int mProductSubCategory;
	/**
	 * Stereo receiver flag, kept apart from the product category fields.
	 */
	private boolean isSteroReceiverModel;
	/** 全コントロールゾーン */
	private int mZoneCount;
	/** コントロールゾーン */
	private int mControlZone = 1;
	/** コントロールゾーン検索判別フラグ */
	private int mControlJudge ;

	/** device information */
	private DeviceInformation mDevInfo = null;

	/** Friendly name */
	private String mFriendlyName;

	/**
	 * @param context
	 * @return　is need = true
	 */
	public boolean getReloadDeviceInfo(Context context){
		// Parse errors are only logged, so a failed parse still falls through to the check below
		// and leaves whatever device information was set before.
		try{
			doParseXmls(context);
		} catch (IOException e) {
			LogUtil.e("doParseXmls error :" + e.getStackTrace());
		}

		boolean isNeed = false;
		// With no parsed device information, a reload is never reported as needed and this returns
		// false.
		if ( mDevInfo != null ) {
			isNeed =  mDevInfo.getReloadDeviceInfo();
		}
		else {
			LogUtil.e("getReloadDeviceInfo : DevInfo null : this : " + this);
		}
		return isNeed;
	}

	public int getControlJudge() {
		return mControlJudge;
	}

	public int getZoneCount() {
		return mZoneCount;
	}

	public DeviceInformation getDeviceInformation ( ) {
		// Stays null until parsing has succeeded. Several accessors below dereference it without a
		// check.
		return mDevInfo;
	}

	public String getDeviceInfo(){
		// Returns the raw device information XML text, not the parsed DeviceInformation.
		return mDeviceInfoXml;
	}

	public int getInducing() {

        switch( mInducing ) {
            case 1:
                mInducing = 1;
                break;
            case 2:
                mInducing = 2;
                break;
            case 3:
                mInducing = 3;
                break;
            case 4:
                mInducing = 4;
                break;
            case 5:
                mInducing = 5;
                break;
            case 6:
                mInducing = 6;
                break;
            case 7:
                mInducing = 7;
                break;
            case 8:
                mInducing = 8;
                break;
            case 9:
                mInducing = 9;
                break;
        }

		return mInducing;
	}

	public boolean getExpired(){
		// Reports the expiry flag last set through setExpired, which starts out false.
		return mIsExpired;
	}

	public boolean hasBdRemoteCode() {
		return mHasBdRemoteCode;
	}

	public boolean hasNetPreset() {
		return mHasNetPreset;
	}
	public String getIpAddress(){
		return mIpAddress;
	}
	public String getProtocolSupprot(){
		return mProtocolSupport;
	}

	/**
	 * is Available Seek function
	 * @return
	 */
	public boolean isAvailableSeek(){
		return mIsAvailableSeek;
	}

	/**
	 * is Available Pause function
	 * @return
	 */
	public boolean isAvailablePause(){
		return mIsAvailablePause;
	}

	/**
	 * ボリューム割付の有効・無効属性
	 *
	 * @param zoneKey　ゾーンKey
	 * @return
	 */
	public boolean isAvailableVolume(int zoneKey){
		// zoneKey is 1-based and maps to index zoneKey - 1, so it must be at least 1. A null array
		// or a zone beyond its length reads as "no volume" rather than failing.
		if(mIsAvailableVolume != null && mIsAvailableVolume.length > (zoneKey -1)){
			return this.mIsAvailableVolume[zoneKey - 1];
		}else {
			return false;
		}
	}

	public boolean isTypeAvReceiver(){
		// Product category 1 marks an AV receiver. The same value also turns off CD direct jump in
		// isDirectJumpFunction.
		return mProductCategory == 1 ? true : false;
	}

	public boolean isTypeStereoReceiver(){
		// Reads its own flag rather than deriving the answer from the product category or
		// subcategory.
		return isSteroReceiverModel;
	}

	public boolean isTypeHifiReceiver(){
		// Product subcategory 1 marks a Hi-Fi receiver. This check is independent of the product
		// category test in isTypeAvReceiver.
		return mProductSubCategory == 1;

	}

	public boolean hasMdax(){

		// These three models report true whatever their API version or brand. Every other model
		// needs an API version above 100 and brand code 1. mModelName must be set before this is
		// called.
		if(mModelName.equalsIgnoreCase("SR6006") || mModelName.equalsIgnoreCase("SR5006") || mModelName.equalsIgnoreCase("NR1602")){
			return true;
		}else{
			return (mApiVersion > 100 && mBrandCode == 1);
		}
	}


	public void setFriendlyName(String friendlyName) {
		mFriendlyName = friendlyName;
	}

	void setIpAddress(String ipAddress) {
		mIpAddress = ipAddress;
	}

	void setExpired(boolean expired) {
		mIsExpired = expired;
	}

	/**
	 * APIバージョンを取得する
	 * @return
	 */
	public int getApiVersion() {
		return mApiVersion;
	}

	public boolean isMdaxToRestorer() {
		// True only for these two model names, compared ignoring case.
		return ((getModelName().equalsIgnoreCase("AV7005") || getModelName().equalsIgnoreCase("SR7005"))
			? true : false);
	}

	/**
	 * ボリュームステップを取得する
	 * @return
	 */
	public float getVolumeStep() {
		return mVolumeStep;
	}

	/**
	 * 静止画再生有無
	 * @return 使用可能時 true
	 */
	public boolean isAvailablePlayPhoto(){
		return mIsAvailablePhoto;
	}

	/**
	 * Sleepタイマー有無
	 * @return 使用可能時 true
	 */
	public boolean hasSleepTimer() {
		return mHasSleepTimer;
	}

	public boolean hasAllZoneSleepTimer() {
		return mHasAllZoneSleepTimer;
	}

	/**
	 * アンプボリューム情報取得
	 * @return
	 */
	public OperationAmplifier.Volume getAmplifierVolume(){
		return mAmpVolume;
	}

	/**
	 * アンプISrc取得
	 * @return
	 */
	public OperationAmplifier.InputSource getAmplifierInputSource(){
		return mAmpInputSource;
	}

	/**
	 * アンプミュート情報取得
	 * @return
	 */
	public OperationAmplifier.Mute getAmplifierMute(){
		return mAmpMute;
	}

	/**
	 * アンプパワー情報取得
	 * @return
	 */
	public OperationAmplifier.Power getAmplifierPower(){
		return mAmpPower;
	}

	/**
	 * アンプコマンド情報取得
	 * @return
	 */
	public OperationAmplifier.AmplifierCommands getAmplifierCommands(){
		return mAmpCommands;
	}

	/**
	 * アンプ有無
	 * @return 使用可能時 true
	 */
	public boolean isAvailableAmplifier(){
		return mIsAvailableAmplifier;
	}

	/**
	 * Amplifier ボリュームを表示するかどうか ※ボリューム無効かつAmp有効
	 * @return 表示可能時はtrue
	 */
	public boolean isAmplifierVolumeVisible(int zone) {
		// The amplifier volume stands in only when the zone has no volume of its own. A zone
		// outside the volume array therefore counts as lacking volume and shows the amplifier
		// volume if one is available.
		return (!isAvailableVolume(zone) && isAvailableAmplifier());
	}

	/**
	 * deviceinfoのdispName（GUI表示用）
	 * @return
	 */
	public String getAmplifierDispName() {
		return mAmpDispName;
	}

	/**
	 * Audio Filter 使用可否
	 * @return 使用可能時 true
	 */
	public boolean isAvailableFilter(){
		return mIsAvailableFilter;
	}

	/**
	 * Noise Shaper 使用可否
	 * @return 使用可能時 true
	 */
	public boolean isAvailableNoiseShaper(){
		return mIsAvailableNoiseShaper;
	}

	/**
	 * DC Filter 使用可否
	 * @return 使用可能時 true
	 */
	public boolean isAvailableDCFilter(){
		return mIsAvailableDCFilter;
	}


	/**
	 * Audio Filter ステータス取得可否
	 * @return 使用可能時 true
	 */
	public boolean isAvailableGetStatusFilter(){
		return mIsAvailableGetStatusFilter;
	}

	/**
	 * Noise Shaper ステータス取得可否
	 * @return 使用可能時 true
	 */
	public boolean isAvailableGetStatusNoiseShaper(){
		return mIsAvailableGetStatusNoiseShaper;
	}

	/**
	 * DC Filter ステータス取得可否
	 * @return 使用可能時 true
	 */
	public boolean isAvailableGetStatusDCFilter(){
		return mIsAvailableGetStatusDCFilter;
	}

	/**
	 * AudioFilterの情報取得
	 * @return
	 */
	public List<AudioFilter.Filter> getFilterList() {
		return mFilterList;
	}

	/**
	 * Speaker A/B available falg
	 * @return 使用可能時 true
	 */
	public boolean isAvailableSpeakerAB(){
		return mIsAvailableSpeakerAB;
	}

	/**
	 * Speaker Variable out
	 * @return 使用可能時 true
	 */
	public boolean isAvailableVariableOut(){
		return mIsAvailableVariableOut;
	}

	/**
	 * Speaker fixed volume limit
	 * @return 使用可能時 true
	 */
	public boolean isAvailableFixedVolumeLimit(){
		return mIsAvailableFixedVolumeLimit;
	}

	/**
	 * Speaker A/B available falg
	 * @return 使用可能時 true
	 */
	public boolean isAvailableGetStatusSpeakerAB(){
		return mIsAvailableGetStatusSpeakerAB;
	}

	/**
	 * SpeakerA Bの情報取得
	 * @return
	 */
	public List<SpeakerAB.Sp> getSpList() {
		return mSpList;
	}

	/**
	 * AllZone Stereo使用可否
	 * @return 支援する場合はtrue
	 */
	public boolean isAvailableAllZoneStereo(){
		return mAllZoneStereoControl;
	}

	public boolean isAvailableSubwoofer(){
		return mSubwooferControl;
	}
	public boolean isAvailableBalance(){
		return mBalanceControl;
	}

	/**
	 * AllZone Stereo表示名
	 * @return
	 */
	public String getAllZoneStereoDispName(){
		return mAllZoneStereoDispName;
	}

	/**
	 * AllZone Stereo機能名
	 * @return
	 */
	public String getAllZoneStereoFuncName(){
		return mAllZoneStereoFuncName;
	}

	/** 名前初期化フラグ
	 *
	 * @return 使用可能時はTRUE
	 */
	public boolean isAvailableSetZoneNameDefault() {
		return mIsAvailableSetZoneNameDefault;
	}

    // ALLZONE ボリューム有効フラグ
	public boolean isAvailableSetAllZoneVolume(){
		return mIsAvailableSetAllZoneVolume;
	}

	/**
	 * CD InputSource name list取得
	 * @return
	 */
	public List<String> getCdInputSourceDispNameList() {
		return mCdInputSourceDispNameList;
	}

	/**
	 * CD InputSource CommandNo list取得
	 * @return
	 */
	public List<Integer> getCdInputSourceCmdNoList() {
		return mCdInputSourceCmdNoList;
	}

	/**
	 * MACアドレス
	 * @return
	 */
	public String getMacAddress() {
		return mMacAddress;
	}

	public boolean isAvailableGetDeletedSource(int zoneKey){
		// zoneKey is 1-based and the device capability list is 0-based, so zone 1 reads entry 0.
		// Device information must already be parsed. A missing zone capability reads as "not
		// available".
		DeviceZoneCapability deviceZoneCapability = mDevInfo.getDeviceZoneCapability(zoneKey-1);
		if(deviceZoneCapability != null){
			return deviceZoneCapability.isAvailableGetDeletedSource();
		}
		return false;
	}

	public boolean isAvailableGetDeletedNetworkSource(int zoneKey){
		// Same 1-based to 0-based zone mapping and the same requirement that device information is
		// already parsed.
		DeviceZoneCapability deviceZoneCapability = mDevInfo.getDeviceZoneCapability(zoneKey-1);
		if(deviceZoneCapability != null){
			return deviceZoneCapability.isAvailableGetDeletedNetworkSource();
		}
		return false;
	}

	/**
	 * Net Link
	 * @return
	 */
	public boolean getIsAvailableNetLink(){
		return mIsAvailableNetLink;
	}

	/**
	 * Clock Adjust
	 * @return
	 */
	public boolean isAvailableClockAdjust(){
		return mIsAvailableClockAdjust;
	}

	public int getClockAdjustType(){
		return mClockAdjustType;
	}

	/**
	 * Wake Up Timer
	 * @return
	 */
	public boolean isAvailableWakeUpTimer(){
		return mIsAvailableWakeUpTimer;
	}

	/* Enable Alarm Off time Setting and Volume Setting */
	public boolean isEnableAlarmOffTimeSetting (ElementTag element) {
		// Reads straight through the parsed device information, so these two alarm checks need it
		// loaded first.
		return mDevInfo.getDeviceCapability().isEnableOffTimeSetting(element);
	}

	public boolean isEnableAlarmVolumeSetting (ElementTag element) {
		return mDevInfo.getDeviceCapability().isEnableVolumeSetting(element);
	}

	public String getWakeUpTimerTime(){
		return mWakeUpTimer;
	}

	/**
	 * Party Mode
	 * @return
	 */
	public boolean isAvailablePartyMode(){
		return mIsAvailablePartyMode;
	}

	public int getPartyModeVer(){
		return mPartyModeVer;
	}

	/**
	 * Battery Mode
	 * @return
	 */
	public boolean isAvailableBatteryMode(){
		return mIsAvailableBatteryMode;
	}

	/**
	 * Device Color
	 * @return
	 */
	public boolean isAvailableDeviceColor() {
		return mIsAvailableDeviceColor;
	}

	public int getDeviceColor() {
		return mDeviceColor;
	}

	/**
	 * Language
	 * @return
	 */
	public ArrayList<String> getLanguage() {
		// May be null when no language list has been recorded, because the field starts out null.
		return mLanguageList;
	}

	/**AllZone Power使用許可取得
	 * @return　許可:true, 不許可:false
	 */
	public boolean isAvailableAllZonePower(){
		return mIsAvailableAllZonePower;
	}

	/**Mute使用許可フラグ取得
	 * @return　許可:true, 不許可:false
	 */
	public boolean isAvailableAllZoneMute(){
		return mIsAvailableAllZoneMute;
	}

	/**FavoritesのGET有効無効、あり:true, なし:false
	 * @return　
	 */
	public boolean isAvailableFavorites(){
		return mIsAvailableFavorites;
	}

	/**FavoritesのCallの有効無効、あり:true, なし:false
	 * @return　
	 */
	public boolean isAvailableFavoriteCall(){
		return mIsAvailableFavoriteCall;
	}

	/**Add To System Favoritesの有効無効、あり:true, なし:false
	 * @return　
	 */
	public boolean isAvailableAddToSystemFavorite(){
		return mIsAvailableAddToSystemFavorite;
	}

	/**Delete System Favoritesの有効無効、あり:true, なし:false
	 * @return　
	 */
	public boolean isAvailableDeleteSystemFavorite(){
		return mIsAvailableDeleteSystemFavorite;
	}

	/**Favorite Stationの有効無効、あり:true, なし:false
	 * @return　
	 */
	public boolean isAvailableFavoriteStation(){
		return mIsAvailableFavoriteStation;
	}

	public int getMaxFavoritesStationNum(){
		return mMaxFavoriteStationNum;
	}

	public boolean isAvailableSetMaxVolume() {
		return mIsAvailableMaxVolumeSetting;
	}
	public List<DeviceZoneCapability.VolumeParam> getMaxVolumeSettingMap() {
		// May be null when no max volume setting has been recorded, because the field starts out
		// null.
		return mMaxVolumeSettingMap ;
	}

	public String getMaxVolumeDefault() {
		return mMaxVolumeDefault;
	}

	/**
	 * Returns the stored maximum value, which is separate from the max volume default string and
	 * the per-zone volume parameter list.
	 */
	public int getMaxVolume(){
		return mMaxValue;
	}

	/**Tone Controlの変更有効無効、有効:true, 無効:false
	 * @return　
	 */
	public boolean isAvailableChangeToneControl(){
		return mIsAvailableChangeToneControl;
	}

	/**Bass Boost の表示名を取得する。
	 * @return　
	 */
	public String getBassBoostName(){
		// Always reads the first zone's capability (index 0), whatever zone is in control. Returns
		// null when that zone or its setup info is absent.
		DeviceZoneCapability deviceZoneCapability = mDevInfo.getDeviceZoneCapability(0);
		String str = null;
		if(deviceZoneCapability != null){
			DeviceZoneSetupInfo setupInfo = deviceZoneCapability.getSetupInfo();
			if(setupInfo != null){
				str = setupInfo.getBassBoostName();
			}
		}
		return str;
	}

	/**Source Direct の表示名を取得する。
	 * @return　
	 */
	public String getSourceDirectName(){
		// Like getBassBoostName, this reads only the first zone and returns null when the
		// capability or setup info is absent.
		DeviceZoneCapability deviceZoneCapability = mDevInfo.getDeviceZoneCapability(0);
		String str = null;
		if(deviceZoneCapability != null){
			DeviceZoneSetupInfo setupInfo = deviceZoneCapability.getSetupInfo();
			if(setupInfo != null){
				str = setupInfo.getSourceDirectName();
			}
		}
		return str;
	}

	/**Favorites Quick Select 最大数
	 */
	public int getMaxQuickSelectNum(){
		return mMaxQuickSelectNum;
	}

	/**Favorites Quick Select POST の有効無効取得、有効:true, 無効:false
	 */
	public boolean isEnableSetQuickSelectPost(){
		return mSetQuickSelectPOST;
	}

	/**Favorites Quick Select Memryの有効無効取得、有効:true, 無効:false
	 */
	public boolean isEnableSetQuickSelectMemory(){
		return mSetQuickSelectMemory;
	}

	/**Favorites Quick Set Name の有効無効取得、有効:true, 無効:false
	 */
	public boolean isEnableSetQuickSelectName(){
		return mSetQuickSelectName;
	}

	/**Favorites Quick Get Name の有効無効取得、有効:true, 無効:false
	 */
	public boolean isEnableGetQuickSelectName(){
		return mGetQuickSelectName;
	}

	/**vTuner Preset使用可否
	 * @return true:使用可 false:使用不可
	 */
	public boolean isAvailablevTuner(){
		return mIsAvailablevTuner;
	}

	/**PowerControl使用可否
	 * @return true:ON false:OFF
	 */
	public boolean isAvailablePower(){
		return mIsAvailablePowerControl;
	}

	/**MuteControl使用可否
	 * @return true:ON false:OFF
	 */
	public boolean isAvailableMute(int zoneKey){
		// Same 1-based zone rule as isAvailableVolume: zoneKey must be at least 1, and a null
		// array or a zone past its end gives false.
		return mIsAvailableMuteControl != null && mIsAvailableMuteControl.length > zoneKey-1 ? mIsAvailableMuteControl[zoneKey -1] : false;
	}

	public boolean isDirectJumpFunction(ShortcutInfo info){
		boolean enable = true;

		// CD shortcuts cannot jump directly on product categories 1 and 101, and BD shortcuts
		// never can. Every other shortcut type is allowed.
		if(info instanceof CdShortcutInfo){
			if(mProductCategory == 1
					|| mProductCategory == 101){
				enable = false;
			}
		}else if(info instanceof BdShortcutInfo){
			enable = false;
		}

		return enable;
	}

	public String getInputFunction(ShortcutInfo info){
		// info must be non-null. This returns only the shortcut's function name.
		String operationInputSource = info.getFunctionName();

		return operationInputSource;
	}

	public void setControlZone(int zone) {
		// Zones are numbered from 1 here, and the field starts at zone 1.
		mControlZone= zone;
	}
	
	public int getControlZone() {
		return mControlZone;
	}

	/**
	 * A LinkedHashMap keeps surround mode groups in the order they were added, so anything
	 * iterating the map sees that order.
	 */
	private Map<String, List<DeviceSurroundMode.ModeInfo>> mSurroundModeGroupMap = new LinkedHashMap<String, List<DeviceSurroundMode.ModeInfo>>();

	public Map<String, List<DeviceSurroundMode.ModeInfo>> getSurroundMap(){
		// Hands out the live map rather than a copy, so changes made by a caller show up here as
		// well.
		return mSurroundModeGroupMap;
	}

	public List<ShortcutInfo> getShortcutList(int zone) {
		// zone is 1-based with no bounds check, so it must lie within 1 to the number of per-zone
		// lists, or List.get throws.
		return mSetupListPattern.get(zone - 1);
	}

	/**
	 * @param type 1:Setup 2:Operation 3:Quick Select 4:Source Shortcut 5:Surround
	 */
	public List<ShortcutInfo> getShortcutList(int zone, int type) {

		// Returns null when the requested kind has no entries or when type is outside 1 to 5.
		List<ShortcutInfo> list = null;
		switch(type) {
		case 1:
			// The emptiness check only covers a list with no zones at all. Once zones are present,
			// zone must still be in range for get.
			if (mShortcutSetup.isEmpty() == false) {
				list = mShortcutSetup.get(zone - 1);
			}
			break;
		case 2:
			if (mShortcutOperation.isEmpty() == false) {
				list = mShortcutOperation.get(zone - 1);
			}
			break;
		case 3:
			if (mShortcutQuickSelect.isEmpty() == false) {
				list = mShortcutQuickSelect.get(zone - 1);
			}
			break;

		case 4:
			if (mShortcutSourceShortcut.isEmpty() == false) {
				list = mShortcutSourceShortcut.get(zone-1);
			}
			break;
		case 5:
			// Surround shortcuts are one list shared by all zones, so zone is ignored for type 5.
			if (mShortcutSurround.isEmpty() == false) {
				list = mShortcutSurround;
			}
			break;

		}
		
		return list;
	}

	public List<InputSourceShortcutInfo> getInputSourceList(int zone){
		// Same 1-based indexing as getShortcutList, so zone must be within 1 to the number of
		// zones.
		return mShortcutSource.get(zone - 1);
	}

}
