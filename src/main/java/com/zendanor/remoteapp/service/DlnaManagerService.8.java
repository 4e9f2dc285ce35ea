package com.zendanor.remoteapp.service;

import android.app.Service;
import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.ChannelLevel;
import com.zendanor.remoteapp.service.status.DialogLevel;
import com.zendanor.remoteapp.service.status.EqOtherFuncStatus;
import com.zendanor.remoteapp.service.status.EqSettingStatus;
import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SlideshowIntervalStatus;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;
import com.zendanor.remoteapp.service.status.SubwooferLevel;
import com.zendanor.remoteapp.service.status.SubwooferStatus;
import com.zendanor.remoteapp.service.status.ToneControlSysHiFi;
import com.zendanor.remoteapp.service.status.ToneControlType2;
import com.zendanor.remoteapp.service.status.ToneStatus;
import com.zendanor.remoteapp.vtuner.ControlvTuner;
import java.util.List;
import java.util.Stack;

/**
 * Service that owns one manager per receiver feature and forwards each call to that manager
 * unchanged. Package-private methods are reachable only from this package; public ones from
 * anywhere. Except where a method checks for null first, a call made while the matching manager
 * field is unset throws NullPointerException.
 */
public class DlnaManagerService extends Service {
    private AbsNetUsbManagerImpl mAbsNetUsbManagerImpl;

    private AbsCdRManagerImpl mAbsCdRManagerImpl;

    private AbsToneManagerImpl mAbsToneManagerImpl;

    private AbsSlideshowIntervalManagerImpl mAbsSlideshowIntervalManagerImpl;

    private AbsGraphicEqManagerImpl mAbsGraphicEqManagerImpl;

    private AbsFirmwareUpdateManagerImpl mAbsFirmwareUpdateManagerImpl;

    private AbsHdmiSetupManagerImpl mAbsHdmiSetupManagerImpl;

    private AbsSpeakerABManagerImpl mAbsSpeakerABManagerImpl;

    private AbsDialogLevelManagerImpl mAbsDialogLevelManagerImpl;

    private AbsSubwooferLevelManagerImpl mAbsSubwooferLevelManagerImpl;

    private AbsToneControlType2ManagerImpl mAbsToneControlType2ManagerImpl;

    private AbsToneControlSysHiFiManagerImpl mAbsToneControlSysHiFiManagerImpl;

    private AbsChannelLevelManagerImpl mAbsChannelLevelManagerImpl;

    private AbsSubwooferManagerImpl mAbsSubwooferManagerImpl;

    private AbsNetworkSpotifyManagerImpl mAbsNetworkSpotifyManagerImpl;

    private AbsNetworkAirPlayManagerImpl mAbsNetworkAirPlayManagerImpl;

    private AbsBluetoothTransmitterManagerImpl mAbsBluetoothTransmitterManager;

    private AbsChannelLevelMonitoringManagerImpl mAbsChannelLevelMonitoringManagerImpl;

    /**
     * The vTuner history stack is handed straight to the NetUsb manager, and getVTunerHistory
     * returns whatever that manager gives back.
     */
    void setVTunerHistory(Stack<ControlvTuner.StackItem> stack) {
        mAbsNetUsbManagerImpl.setVTunerHistory(stack);
    }

   Stack<ControlvTuner.StackItem> getVTunerHistory() {
        return mAbsNetUsbManagerImpl.getVTunerHistory();
    }

    /**
     * CdR monitoring is started and ended as a pair. Every transport and key method below goes to
     * the same CdR manager and has no null guard.
     */
    void startCdRStateMonitoring() {
        mAbsCdRManagerImpl.startStateMonitoring();
    }

    void endCdRStateMonitoring() {
        mAbsCdRManagerImpl.endStateMonitoring();
    }

    void requestCdRStatus() {
        mAbsCdRManagerImpl.requestCdRStatus();
    }

    void cdrPlay() {
        mAbsCdRManagerImpl.play();
    }

    void cdrPause() {
        mAbsCdRManagerImpl.pause();
    }

    void cdrStop() {
        mAbsCdRManagerImpl.stop();
    }

    void cdrEject() {
        mAbsCdRManagerImpl.eject();
    }

    void cdrRepeat() {
        mAbsCdRManagerImpl.repeat();
    }

    void cdrRandom() {
        mAbsCdRManagerImpl.random();
    }

    void cdrEnter() {
        mAbsCdRManagerImpl.enter();
    }

    void cdrFolder(int type) {
        mAbsCdRManagerImpl.folder(type);
    }

    void cdrSkip(int type) {
        mAbsCdRManagerImpl.skip(type);
    }

    /**
     * The hex argument is forwarded as an int to menualSearch without any range check.
     */
    void cdrMenualSearch(int hex) {
        mAbsCdRManagerImpl.menualSearch(hex);
    }

    void cdrSendTenKey(int ten) {
        mAbsCdRManagerImpl.sendTenKey(ten);
    }

    void startToneStateMonitoring() {
        mAbsToneManagerImpl.startStateMonitoring();
    }

    void endToneStateMonitoring() {
        mAbsToneManagerImpl.endStateMonitoring();
    }

    ToneStatus getToneStatus() {
        return mAbsToneManagerImpl.getToneStatus();
    }

    void requestToneStatus() {
        mAbsToneManagerImpl.requestToneStatus();
    }

    void toneSuperDynamicBass(boolean status) {
        mAbsToneManagerImpl.superDynamicBass(status);
    }

    void toneBass(int value) {
        mAbsToneManagerImpl.bass(value);
    }

    void toneTreble(int value) {
        // toneTreble forwards to the manager's trelbe method under that name.
        mAbsToneManagerImpl.trelbe(value);
    }

    void toneBalance(int value) {
        mAbsToneManagerImpl.balance(value);
    }

    void toneSourceDirect(boolean status) {
        mAbsToneManagerImpl.sourceDirect(status);
    }

    /**
     * The method name ends in "Monitorin"; callers must use that exact spelling.
     */
    void startSlideshowIntervalStateMonitorin() {
        mAbsSlideshowIntervalManagerImpl.startStateMonitoring();
    }

    void endSlideshowIntervalStateMonitoring() {
        mAbsSlideshowIntervalManagerImpl.endStateMonitoring();
    }

    public SlideshowIntervalStatus getSlideshowIntervalStatus() {
        return mAbsSlideshowIntervalManagerImpl.getSlideshowIntervalStatus();
    }

    public void requestSlideshowIntervalStatus() {
        mAbsSlideshowIntervalManagerImpl.requestSlideshowIntervalStatus();
    }

    void setSlideshowInterval(int interval) {
        mAbsSlideshowIntervalManagerImpl.setSlideshowInterval(interval);
    }

    void startGraphicEqStateMonitoring() {
        mAbsGraphicEqManagerImpl.startStateMonitoring();
    }

    void endGraphicEqStateMonitoring() {
        mAbsGraphicEqManagerImpl.endStateMonitoring();
    }

    /**
     * The EQ getters take a String array, while the request methods below take a List of keys for
     * the same kind of selection.
     */
    public EqSettingStatus getEqSetting(String[] param){
        return mAbsGraphicEqManagerImpl.getEqSetting(param);
    }

    public List<ParamStatus> getEqParameter(int  param){
        return mAbsGraphicEqManagerImpl.getEqParameter(param);
    }

    public EqOtherFuncStatus getEqOtherFunc(String[] param){
        return mAbsGraphicEqManagerImpl.getEqOtherFunc(param);
    }

    public List<ParamStatus> getEqAdjustChList(){
        return mAbsGraphicEqManagerImpl.getEqAdjustChList();
    }

    /**
     * When isFullRead is set the requestList goes along with it; this method does not check
     * whether the list is empty or null.
     */
    public void requestEqSetting(boolean isFullRead, List<String> requestList){
        mAbsGraphicEqManagerImpl.requestEqSetting(isFullRead, requestList);
    }

    public void requestEqParameter(boolean isFullRead, int ch){
        mAbsGraphicEqManagerImpl.requestEqParameter(isFullRead, ch);
    }

    public void requestEqOtherFunc(boolean isFullRead, List<String> requestList){
        mAbsGraphicEqManagerImpl.requestEqOtherFunc(isFullRead, requestList);
    }

    void setGrahicEqDispStatus(int parsent) {
        mAbsGraphicEqManagerImpl.setDispStatus(parsent);
    }

    void setGrahicEqSpeakerSelection(int speaker) {
        mAbsGraphicEqManagerImpl.setSpeakerSelection(speaker);
    }

    void setEqParameter(int ch, int band, String value) {
        mAbsGraphicEqManagerImpl.setEqParameter(ch, band, value);
    }

    void setGrahicEqCurveCopy() {
        mAbsGraphicEqManagerImpl.setEqCurveCopy();
    }

    void setGrahicEqDefault() {
        mAbsGraphicEqManagerImpl.setEqDefault();
    }

    /**
     * This is the only guarded method in the firmware group. Before the manager is set it silently
     * does nothing, while requestFirmWare, checkFirmwareUpdate, setFirmware and
     * startFirmwareUpdate throw NullPointerException.
     */
    public void requestUpdateInfo() {
        if (null != mAbsFirmwareUpdateManagerImpl) {
            mAbsFirmwareUpdateManagerImpl.requestUpdateInfo();
        }
    }

    void requestFirmWare(List<String> requestList) {
        mAbsFirmwareUpdateManagerImpl.requestFirmWare(requestList);
    }

    void checkFirmwareUpdate() {
        mAbsFirmwareUpdateManagerImpl.checkUpdate();
    }

    void setFirmware(ParamStatus param) {
        mAbsFirmwareUpdateManagerImpl.setFirmware(param);
    }

    void startFirmwareUpdate(ParamStatus param) {
        mAbsFirmwareUpdateManagerImpl.start(param);
    }

    void startFirmwareUpdateStateMonitoring() {
        mAbsFirmwareUpdateManagerImpl.startStateMonitoring();
    }

    void endFirmwareUpdateStateMonitoring() {
        mAbsFirmwareUpdateManagerImpl.endStateMonitoring();
    }

    void startHdmiSetupStateMonitoring() {
        mAbsHdmiSetupManagerImpl.startStateMonitoring();
    }

    void endHdmiSetupStateMonitoring() {
        mAbsHdmiSetupManagerImpl.endStateMonitoring();
    }

    void setHdmiSetup(ParamStatus param) {
        mAbsHdmiSetupManagerImpl.setHdmiSetup(param);
    }

    void setOutputSettings(ParamStatus param) {
        mAbsHdmiSetupManagerImpl.setOutputSettings(param);
    }

    /**
     * Every HDMI and output getter returns null while the HDMI manager is unset, so callers must
     * handle a null result. It is not an empty status.
     */
    public HdmiSetupStatus getHdmiSetup(boolean isFullRead, List<String> requestList) {
        if (mAbsHdmiSetupManagerImpl == null)
            return null;
        return mAbsHdmiSetupManagerImpl.getHdmiSetup(isFullRead,requestList);
    }

    public OutputSettingsStatus getOutputSettings(boolean isFullRead, List<String> requestList) {
        if (mAbsHdmiSetupManagerImpl == null)
            return null;
        return mAbsHdmiSetupManagerImpl.getOutputSettings(isFullRead,requestList);
    }

    public IpScalerListStatus getResolutionHDMIList(boolean isFullRead, List<String> requestList){
        if (mAbsHdmiSetupManagerImpl == null)
            return null;
        return mAbsHdmiSetupManagerImpl.getResolutionHDMIList(isFullRead, requestList);
    }

    public IpScalerListStatus getResolutionAnalogList(boolean isFullRead, List<String> requestList){
        if (mAbsHdmiSetupManagerImpl == null)
            return null;
        return mAbsHdmiSetupManagerImpl.getResolutionAnalogList(isFullRead, requestList);
    }

    /**
     * getResolutionList, getResolutionHDMIList, getResolutionAnalogList and getIpScalerList all
     * return IpScalerListStatus, each from its own manager method.
     */
    public IpScalerListStatus getResolutionList(boolean isFullRead, List<String> requestList) {
        if (mAbsHdmiSetupManagerImpl == null)
            return null;
        return  mAbsHdmiSetupManagerImpl.getResolutionList(isFullRead, requestList);
    }

    public IpScalerListStatus getIpScalerList(boolean isFullRead, List<String> requestList) {
        if (mAbsHdmiSetupManagerImpl == null)
            return null;
        return  mAbsHdmiSetupManagerImpl.getIpScalerList(isFullRead, requestList);
    }

    /**
     * The HDMI request methods have no null guard, unlike the getters above. Calling them before
     * the manager is set throws instead of returning.
     */
    public void requestHdmiSetup(boolean isFullRead, List<String> requestList) {
        mAbsHdmiSetupManagerImpl.requestHdmiSetup(isFullRead, requestList);
    }

    public void requestOutputSettings(boolean isFullRead, List<String> requestList) {
        mAbsHdmiSetupManagerImpl.requestOutputSettings(isFullRead, requestList);
    }

    public void requestIpScalerList(boolean isFullRead, List<String> requestList) {
        mAbsHdmiSetupManagerImpl.requestIpScalerList(isFullRead, requestList);
    }

    void startSpeakerABStateMonitoring() {
        mAbsSpeakerABManagerImpl.startStateMonitoring();
    }

    void endSpeakerABStateMonitoring() {
        mAbsSpeakerABManagerImpl.endStateMonitoring();
    }

    SpeakerABStatus getSpeakerABStatus() {
        return mAbsSpeakerABManagerImpl.getSpeakerABStatus();
    }

    void requestSpeakerABStatus() {
        mAbsSpeakerABManagerImpl.requestSpeakerABStatus();
    }

    void setSpeakerAB(int parsent) {
        mAbsSpeakerABManagerImpl.setSpeakerAB(parsent);
    }

    /**
     * Both amp levels are passed as Strings. The two flags pick whether the main amp, the zone
     * amp, or both are addressed.
     */
    void setSpeakerABVolume(String ampMainL , String ampMainR , boolean is_ampMain ,  boolean is_ampZone) {
        mAbsSpeakerABManagerImpl.setSpeakerABVolume(ampMainL, ampMainR, is_ampMain, is_ampZone);
    }

    void setSpeakerABMute(boolean ampMainMute , boolean ampZoneMute) {
        mAbsSpeakerABManagerImpl.setSpeakerABMute(ampMainMute, ampZoneMute);
    }

    void startDialogLevelStateMonitoring() {
        mAbsDialogLevelManagerImpl.startStateMonitoring();
    }

    void endDialogLevelStateMonitoring() {
        mAbsDialogLevelManagerImpl.endStateMonitoring();
    }

    /**
     * isFullRead is passed through unchanged. DialogLevel, SubwooferLevel, ToneControlType2,
     * ToneControlSysHiFi and ChannelLevel all follow the same get/request/set shape.
     */
    public DialogLevel getDialogLevel(boolean isFullRead) {
        return mAbsDialogLevelManagerImpl.getDialogLevel(isFullRead);
    }

    public void requestDialogLevel(boolean isFullRead) {
        mAbsDialogLevelManagerImpl.requestDialogLevel(isFullRead);
    }

    public void setDialogLeveladjust(int adjust) {
        mAbsDialogLevelManagerImpl.setDialogLeveladjust(adjust);
    }

    public void setDialogLevelvalue(int value) {
        mAbsDialogLevelManagerImpl.setDialogLevelvalue(value);
    }

    void startSubwooferLevelStateMonitoring() {
        mAbsSubwooferLevelManagerImpl.startStateMonitoring();
    }

    void endSubwooferLevelStateMonitoring() {
        mAbsSubwooferLevelManagerImpl.endStateMonitoring();
    }

    public SubwooferLevel getSubwooferLevel(boolean isFullRead) {
        return mAbsSubwooferLevelManagerImpl.getSubwooferLevel(isFullRead);
    }

    public void requestSubwooferLevel(boolean isFullRead) {
        mAbsSubwooferLevelManagerImpl.requestSubwooferLevel(isFullRead);
    }

    public void setSubwooferLeveladjust(int adjust) {
        mAbsSubwooferLevelManagerImpl.setSubwooferLeveladjust(adjust);
    }

    /**
     * Each of the four subwoofer outputs has its own setter, numbered 1 to 4. No index parameter
     * is used.
     */
    public void setSubwooferLevelsub1Value(int value) {
        mAbsSubwooferLevelManagerImpl.setSubwooferLevelsub1Value(value);
    }

    public void setSubwooferLevelsub2Value(int value) {
        mAbsSubwooferLevelManagerImpl.setSubwooferLevelsub2Value(value);
    }

    public void setSubwooferLevelsub3Value(int value) {
        mAbsSubwooferLevelManagerImpl.setSubwooferLevelsub3Value(value);
    }

    public void setSubwooferLevelsub4Value(int value) {
        mAbsSubwooferLevelManagerImpl.setSubwooferLevelsub4Value(value);
    }

    void startToneControlType2StateMonitoring() {
        mAbsToneControlType2ManagerImpl.startStateMonitoring();
    }

    void endToneControlType2StateMonitoring() {
        mAbsToneControlType2ManagerImpl.endStateMonitoring();
    }

    public ToneControlType2 getToneControlType2(boolean isFullRead) {
        return mAbsToneControlType2ManagerImpl.getToneControlType2(isFullRead);
    }

    public void requestToneControlType2(boolean isFullRead) {
        mAbsToneControlType2ManagerImpl.requestToneControlType2(isFullRead);
    }

    /**
     * The channel, offset and value arguments are forwarded in the same order they are received.
     */
    public void setToneControlType2(int channel,int offset, int value) {
        mAbsToneControlType2ManagerImpl.setToneControlType2(channel,offset, value);
    }

    void startToneControlSysHiFiStateMonitoring() {
        mAbsToneControlSysHiFiManagerImpl.startStateMonitoring();
    }

    void endToneControlSysHiFiStateMonitoring() {
        mAbsToneControlSysHiFiManagerImpl.endStateMonitoring();
    }

    public ToneControlSysHiFi getToneControlSysHiFi(boolean isFullRead) {
        return mAbsToneControlSysHiFiManagerImpl.getToneControlSysHiFi(isFullRead);
    }

    public void requestToneControlSysHiFi(boolean isFullRead) {
        mAbsToneControlSysHiFiManagerImpl.requestToneControlSysHiFi(isFullRead);
    }

    public void setToneControlSysHiFi(int ch,int group , int fl, int fh, int type) {
        mAbsToneControlSysHiFiManagerImpl.setToneControlSysHiFi(ch,group, fl, fh, type);
    }

    void startChannelLevelStateMonitoring() {
        mAbsChannelLevelManagerImpl.startStateMonitoring();
    }

    void endChannelLevelStateMonitoring() {
        mAbsChannelLevelManagerImpl.endStateMonitoring();
    }

    public ChannelLevel getChannelLevel(boolean isFullRead) {
        return mAbsChannelLevelManagerImpl.getChannelLevel(isFullRead);
    }

    public void requestChannelLevel(boolean isFullRead) {
        mAbsChannelLevelManagerImpl.requestChannelLevel(isFullRead);
    }

    /**
     * The channel is chosen by a String key, not by an index.
     */
    public void setChannelLevel(String key , int value) {
        mAbsChannelLevelManagerImpl.setChannelLevel(key, value);
    }

    void startSubwooferStateMonitoring() {
        mAbsSubwooferManagerImpl.startStateMonitoring();
    }

    void endSubwooferStateMonitoring() {
        mAbsSubwooferManagerImpl.endStateMonitoring();
    }

    /**
     * This method takes (requestList, isFullRead), but the manager takes (isFullRead,
     * requestList). Keep the swap when changing either signature.
     */
    public SubwooferStatus getSubwoofer(List<String> requestList,boolean isFullRead){
        return mAbsSubwooferManagerImpl.getSubwoofer(isFullRead,requestList);
    }

    /**
     * Same argument swap as getSubwoofer.
     */
    public void requestSubwoofer(List<String>requestList,boolean isFullRead){
        mAbsSubwooferManagerImpl.requestSubwoofer(isFullRead,requestList);
    }

    public void setSubwoofer(ParamStatus param){
        mAbsSubwooferManagerImpl.setSubwoofer(param);
    }

    void startNetworkSpotifyStateMonitoring() {
        mAbsNetworkSpotifyManagerImpl.startStateMonitoring();
    }

    void endNetworkSpotifyStateMonitoring() {
        mAbsNetworkSpotifyManagerImpl.endStateMonitoring();
    }

    /**
     * AirPlay monitoring is started here but ended further down, after the Bluetooth transmitter
     * pair. Keep start and end matched when moving code.
     */
    void startNetworkAirPlayStateMonitoring() {
        mAbsNetworkAirPlayManagerImpl.startStateMonitoring();
    }

    void startBluetoothTransmitterStateMonitoring() {
        mAbsBluetoothTransmitterManager.startStateMonitoring();
    }

    void endBluetoothTransmitterMonitoring() {
        mAbsBluetoothTransmitterManager.endStateMonitoring();
    }

    void endNetworkAirPlayStateMonitoring() {
        mAbsNetworkAirPlayManagerImpl.endStateMonitoring();
    }

    /**
     * Channel level monitoring has its own manager, separate from mAbsChannelLevelManagerImpl.
     * Starting one does not start the other.
     */
    public  void startChannelLevelMonitoringStateMonitoring(){
        mAbsChannelLevelMonitoringManagerImpl.startStateMonitoring();
    }
    public  void endChannelLevelMonitoringStateMonitoring(){
        mAbsChannelLevelMonitoringManagerImpl.endStateMonitoring();
    }

    /**
     * The Bluetooth transmitter methods also swap (requestList, isFullRead) into (isFullRead,
     * requestList) for the manager.
     */
    public BluetoothStatus getBTTX(List<String> requestList, boolean isFullRead){
        return mAbsBluetoothTransmitterManager.getBTTX(isFullRead,requestList);
    }

    public void requestBTTX(List<String>requestList,boolean isFullRead){
        mAbsBluetoothTransmitterManager.requestBTTX(isFullRead,requestList);
    }

    /**
     * This reads through the same getBTTX call as getBTTX, so both return the same status for the
     * same arguments. Only the request side has its own option method, requestOptionBTTX.
     */
    public BluetoothStatus getOptionBTTX(List<String> requestList, boolean isFullRead) {
        return mAbsBluetoothTransmitterManager.getBTTX(isFullRead,requestList);
    }

    public void requestOptionBTTX(List<String>requestList,boolean isFullRead){
        mAbsBluetoothTransmitterManager.requestOptionBTTX(isFullRead,requestList);
    }

    public void setBTTX(ParamStatus param){
        mAbsBluetoothTransmitterManager.setBTTX(param);
    }
}
