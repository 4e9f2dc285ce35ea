package com.zendanor.remoteapp.service;
import android.app.Service;
import com.zendanor.remoteapp.service.status.AudioStatus;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.BalanceStatus;
import com.zendanor.remoteapp.service.status.BassSyncStatus;
import com.zendanor.remoteapp.service.status.CmdParams;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.DialogEnhancerStatus;
import com.zendanor.remoteapp.service.status.EcoStatus;
import com.zendanor.remoteapp.service.status.HideSourcesStatus;
import com.zendanor.remoteapp.service.status.InputSelectStatus;
import com.zendanor.remoteapp.service.status.MenuLockStatus;
import com.zendanor.remoteapp.service.status.NetworkAirplayStatus;
import com.zendanor.remoteapp.service.status.NetworkInformation;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.PictureMode;
import com.zendanor.remoteapp.service.status.SetupLockStatus;
import com.zendanor.remoteapp.service.status.SlideShowStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;
import com.zendanor.remoteapp.service.status.VideoSelectStatus;
import java.util.List;

/**
 * Facade service: every method forwards straight to one manager field and keeps no state of its
 * own. No field is null-checked, so a call made while its manager field is still null throws
 * NullPointerException.
 */
public class DlnaManagerService extends Service {

	private AbsTunerManagerImpl mAbsTunerManagerImpl;
	private AbsGeneralManagerImpl mAbsGeneralManagerImpl;
	private AbsAudioManagerImpl mAbsAudioManagerImpl;
	private AbsVideoSelectManagerImpl mAbsVideoSelectManagerImpl;
	private AbsPictureModeManagerImpl mAbsPictureModeManagerImpl;
	private AbsEcoModeManagerImpl mAbsEcoModeManagerImpl;
	private AbsAudysseyManagerImpl mAbsAudysseyManagerImpl;
	private AbsDialogEnhancerManagerImpl mAbsDialogEnhancerManagerImpl;
	private AbsBalanceManagerImpl mAbsBalanceManagerImpl;
	private AbsSlideShowManagerImpl mAbsSlideShowManagerImpl;
	private AbsNetworkInfoManagerImpl mAbsNetworkInfoManagerImpl;
	private AbsNetworkAirPlayManagerImpl mAbsNetworkAirPlayManagerImpl;
	/**
	 * The Bluetooth transmitter field drops the Impl suffix from its name but is used like the
	 * other managers.
	 */
	private AbsBluetoothTransmitterManagerImpl mAbsBluetoothTransmitterManager;
	private AbsSurroundParameterManagerImpl mAbsSurroundParameterManagerImpl;
	private AbsInputSetupManagerImpl mAbsInputSetupManagerImpl;
	private AbsHideSourcesManagerImpl mAbsHideSourcesManagerImpl;
	private AbsSetupLockManagerImpl mAbsSetupLockManagerImpl;
	private AbsMenuLockManagerImpl mAbsMenuLockManagerImpl;
	private AbsBassSyncManagerImpl mAbsBassSyncManagerImpl;

	
	/**
	 * Goes to the Bluetooth transmitter manager; the ParamStatus is handed on unchanged.
	 */
	public void setOptionBTTX(ParamStatus obj){
		       mAbsBluetoothTransmitterManager.setOptionBTTX(obj);
	}
	
	public NetworkAirplayStatus getNetworkAirPlay(List<String> dmrList, boolean isStateRequst) {
		// The argument order is swapped here: callers pass the list first, but the AirPlay manager
		// takes the flag first. A List and a boolean can't be confused, so the compiler catches a
		// wrong order.
		return mAbsNetworkAirPlayManagerImpl.getNetworkAirplay(isStateRequst, dmrList);
	}

	public void requestNetworkAirPlay(List<String> dmrList, boolean isStateRequst){
		mAbsNetworkAirPlayManagerImpl.requestNetworkAirplay(isStateRequst, dmrList);
	}

	public void setNetworkAirplay(ParamStatus status){
		mAbsNetworkAirPlayManagerImpl.setNetworkAirplay(status);
	}
	
	/**
	 * Package-private, like every start/end monitoring method, so only classes in this package can
	 * switch monitoring on or off.
	 */
	void startBalanceStateMonitoring() {
		mAbsBalanceManagerImpl.startStateMonitoring();
	}

	void endBalanceStateMonitoring() {
		mAbsBalanceManagerImpl.endStateMonitoring();
	}
	
	public BalanceStatus getBalance(List<String> dmrList, boolean isStateRequst) {
		// Same swap as AirPlay: the list comes in first and the flag goes out first.
		return mAbsBalanceManagerImpl.getBalance(isStateRequst, dmrList);
	}

	public void requestBalance(List<String> dmrList, boolean isStateRequst){
		mAbsBalanceManagerImpl.requestBalance(isStateRequst, dmrList);
	}

	public void setBalance(ParamStatus status){
		mAbsBalanceManagerImpl.setBalance(status);
	}

	void startNetworkInfoStateMonitoring() {
		mAbsNetworkInfoManagerImpl.startStateMonitoring();
	}

	void endNetworkInfoStateMonitoring() {
		mAbsNetworkInfoManagerImpl.endStateMonitoring();
	}

	public NetworkInformation getNetworkInformation(List<String> dmrList, boolean isStateRequst) {
		// Here the order is kept, list then flag, which is how the network info manager takes it.
		return mAbsNetworkInfoManagerImpl.getNetworkInformation(dmrList, isStateRequst);
	}

	public void requestNetworkInformation(List<String> dmrList, boolean isStateRequst) {
		mAbsNetworkInfoManagerImpl.requestNetworkInformation(dmrList, isStateRequst);
	}

	void startEcoModeStateMonitoring() {
		mAbsEcoModeManagerImpl.startStateMonitoring();
	}

	void endEcoModeStateMonitoring() {
		mAbsEcoModeManagerImpl.endStateMonitoring();
	}

	/**
	 * Eco mode has a second monitoring pair beside state monitoring. Each pair is started and
	 * ended through its own manager calls.
	 */
	void startEcoModeAllMonitoring() {
		mAbsEcoModeManagerImpl.startAllMonitoring();
	}

	void endEcoModeAllMonitoring() {
		mAbsEcoModeManagerImpl.endAllMonitoring();
	}

	public EcoStatus getEcoStatus(boolean isStateRequst) {
		return mAbsEcoModeManagerImpl.getEcoStatus(isStateRequst);
	}

	public void requestEcoStatus(boolean isStateRequst) {
		mAbsEcoModeManagerImpl.requestEcoStatus(isStateRequst);
	}

	public void setEcoMode(int value) {
		mAbsEcoModeManagerImpl.setEcoMode(value);
	}

	public void setEcoPwOnDefault(int value) {
		mAbsEcoModeManagerImpl.setEcoPwOnDefault(value);
	}

	public void setEcoDisplay(int value) {
		mAbsEcoModeManagerImpl.setEcoDisplay(value);
	}

	/**
	 * Unlike the other eco setters, this one also carries the label of the target along with the
	 * value.
	 */
	public void setAutoStandby(final String dmrLabel, final int value) {
		mAbsEcoModeManagerImpl.setAutoStandby(dmrLabel, value);
	}

	void startVideoSelectStateMonitoring() {
		mAbsVideoSelectManagerImpl.startStateMonitoring();
	}

	void endVideoSelectStateMonitoring() {
		mAbsVideoSelectManagerImpl.endStateMonitoring();
	}

	public VideoSelectStatus getVideoSelect(boolean isStateRequst) {
		return mAbsVideoSelectManagerImpl.getVideoSelect(isStateRequst);
	}

	public void requestVideoSelect(boolean isStateRequst) {
		mAbsVideoSelectManagerImpl.requestVideoSelect(isStateRequst);
	}

	/**
	 * Index first, label second, in the same order as the manager.
	 */
	public void setVideoSelect(int videoSelectIndex, String dmrLabel) {
		mAbsVideoSelectManagerImpl.setVideoSelect(videoSelectIndex, dmrLabel);
	}

	void startPictureModeStateMonitoring() {
		mAbsPictureModeManagerImpl.startStateMonitoring();
	}

	void endPictureModeStateMonitoring() {
		mAbsPictureModeManagerImpl.endStateMonitoring();
	}

	public PictureMode getPictureMode(boolean isStateRequst) {
		return mAbsPictureModeManagerImpl.getPictureMode(isStateRequst);
	}

	public void requestPictureMode(boolean isStateRequst) {
		mAbsPictureModeManagerImpl.requestPictureMode(isStateRequst);
	}

	public void setPictureMode(int value) {
		mAbsPictureModeManagerImpl.setPictureMode(value);
	}

	void startAudysseyStateMonitoring() {
		mAbsAudysseyManagerImpl.startStateMonitoring();
	}

	void endAudysseyStateMonitoring() {
		mAbsAudysseyManagerImpl.endStateMonitoring();
	}

	/**
	 * The Audyssey calls take the labels as a String array, not as a List like the other areas.
	 */
	public AudysseyStatus getAudysseyStatus(String[] dmrList, boolean isStateRequest) {
		return mAbsAudysseyManagerImpl.getAudysseyStatus(dmrList, isStateRequest);
	}

	public void requestAudysseyStatus(String[] dmrList, boolean isStateRequest) {
		mAbsAudysseyManagerImpl.requestAudysseyStatus(dmrList, isStateRequest);
	}

	public List<ParamStatus> getAudysseyEQCurveType(boolean isStateRequst) {
		return mAbsAudysseyManagerImpl.getAudysseyEQCurveType(isStateRequst);
	}

	public void setAudysseyDynamicEq(int audysseyDynamicEqStatus) {
		mAbsAudysseyManagerImpl.setAudysseyDynamicEq(audysseyDynamicEqStatus);
	}

	public void setAudysseyDynamicVolume(int value) {
		mAbsAudysseyManagerImpl.setAudysseyDynamicVolume(value);
	}

	public void setAudysseyDynamicSurroundBoost(int value) {
		// The public name drops "Eq", but the manager method is setAudysseyDynamicEqSurroundboost.
		// Search for both names when renaming either one.
		mAbsAudysseyManagerImpl.setAudysseyDynamicEqSurroundboost(value);
	}

	public void setAudysseyMultEq(int value) {
		mAbsAudysseyManagerImpl.setAudysseyMultEq(value);
	}

	public void setAudysseyContainmentAmount(int value) {
		mAbsAudysseyManagerImpl.setAudysseyContainmentAmount(value);
	}

	public void setAudysseyReferenceLevelOffset(int value) {
		mAbsAudysseyManagerImpl.setAudysseyReferenceLevelOffset(value);
	}

	public void setAudysseyAudysseyLfc(int value) {
		mAbsAudysseyManagerImpl.setAudysseyAudysseyLfc(value);
	}

	void startDialogEnhancerMonitoring() {
		mAbsDialogEnhancerManagerImpl.startStateMonitoring();
	}

	void endDialogEnhancerMonitoring() {
		mAbsDialogEnhancerManagerImpl.endStateMonitoring();
	}

	public DialogEnhancerStatus getDialogEnhancer(List<String> dmrList, boolean isStateRequst) {
		return mAbsDialogEnhancerManagerImpl.getDialogEnhancer(dmrList, isStateRequst);
	}

	public void requestDialogEnhancer(List<String> dmrList, boolean isStateRequst) {
		mAbsDialogEnhancerManagerImpl.requestDialogEnhancer(dmrList, isStateRequst);
	}

	public void setDialogEnhancer(ParamStatus status) {
		mAbsDialogEnhancerManagerImpl.setDialogEnhancer(status);
	}

	void startSlideShowMonitoring() {
		mAbsSlideShowManagerImpl.startStateMonitoring();
	}

	void endSlideShowMonitoring() {
		mAbsSlideShowManagerImpl.endStateMonitoring();
	}

	public SlideShowStatus getSlideShow(List<String> dmrList, boolean isStateRequest) {
		return mAbsSlideShowManagerImpl.getSlideShow(dmrList, isStateRequest);
	}

	public void requestSlideShow(List<String> dmrList, boolean isStateRequst) {
		mAbsSlideShowManagerImpl.requestSlideShow(dmrList, isStateRequst);
	}

	public void setSlideShow(ParamStatus status) {
		mAbsSlideShowManagerImpl.setSlideShow(status);
	}

	void startAudioStateMonitoring() {
		mAbsAudioManagerImpl.startStateMonitoring();
	}

	void endAudioStateMonitoring() {
		mAbsAudioManagerImpl.endStateMonitoring();
	}

	/**
	 * CmdId3 takes a list of command parameter objects, while CmdId2 takes a plain label list.
	 * Both put the flag first.
	 */
	public AudioStatus getAudioStatusCmdId3(boolean isStateRequest, List<CmdParams> cmdParamList) {
		return mAbsAudioManagerImpl.getAudioStatusCmdId3(isStateRequest, cmdParamList);
	}

	public AudioStatus getAudioStatusCmdId2(boolean isStateRequest, List<String> dmrList) {
		return mAbsAudioManagerImpl.getAudioStatusCmdId2(isStateRequest, dmrList);
	}

	/**
	 * The volume limit arrives as a String array and goes to the general manager, not the audio
	 * manager.
	 */
	public void updateVolumeLimitUserChanged(final String[] limit) {
		mAbsGeneralManagerImpl.updateVolumeLimitUserChanged(limit);
	}

	public void updateVariableOutLimitUserChanged(final int status) {
			mAbsGeneralManagerImpl.updateVariableOutLimitUserChanged(status);
	}

	public void updateAudioOutUserChanged(final int status) {
		mAbsGeneralManagerImpl.updateAudioOutUserChanged(status);
	}

	/**
	 * Here the target is an int dmr, while setAutoStandby takes a String label.
	 */
	public void updateAutoStadbyUserChanged(final int dmr, final int autostanby) {
		mAbsGeneralManagerImpl.updateAutoStadbyUserChanged(dmr, autostanby);
	}

	public void updateDimmerUserChanged(final int dimmer) {
		mAbsGeneralManagerImpl.updateDimmerUserChanged(dimmer);
	}

	public void updateSlidewshowIntevalUserChanged(final int slidewshowInterval) {
		mAbsGeneralManagerImpl.updateSlidewshowIntevalUserChanged(slidewshowInterval);
	}

	void startSurroundParameterStateMonitoring() {
		mAbsSurroundParameterManagerImpl.startStateMonitoring();
	}

	void endSurroundParameterMonitoring() {
		mAbsSurroundParameterManagerImpl.endStateMonitoring();
	}

	/**
	 * getImaxList, getDynaCompList and getSurroundParameter all read from the same surround
	 * parameter manager, with the flag first and the list second.
	 */
	public SurroundParameterStatus getImaxList(boolean isStateRequst, List<String> dmrList) {
		return mAbsSurroundParameterManagerImpl.getImaxList(isStateRequst, dmrList);
	}

	public SurroundParameterStatus getDynaCompList(boolean isStateRequst, List<String> dmrList) {
		return mAbsSurroundParameterManagerImpl.getDynaCompList(isStateRequst, dmrList);
	}

	public SurroundParameterStatus getSurroundParameter(boolean isStateRequst, List<String> dmrList) {
		return mAbsSurroundParameterManagerImpl.getSurroundParameter(isStateRequst, dmrList);
	}

	public void requestSurroundParameter(boolean isStateRequst, List<String> dmrList) {
		mAbsSurroundParameterManagerImpl.requestSurroundParameter(isStateRequst, dmrList);
	}

	public void setSurroundParameter(ParamStatus status) {
		mAbsSurroundParameterManagerImpl.setSurroundParameter(status);
	}

	/**
	 * Input select has no monitoring pair and takes no flag or list. Reading and setting go
	 * through separate request calls.
	 */
	public InputSelectStatus getInputSelectStatus() {
		return mAbsInputSetupManagerImpl.getInputSelectStatus();
	}

	public void requestGetInputSelect() {
		mAbsInputSetupManagerImpl.requestGetInputSelect();
	}
	public void requestSetInputSelect(int inputSelect) {
		mAbsInputSetupManagerImpl.requestSetInputSelect(inputSelect);
	}

	void startHideSourcesStateMonitoring() {
		mAbsHideSourcesManagerImpl.startStateMonitoring();
	}

	void endHideSourcesStateMonitoring() {
		mAbsHideSourcesManagerImpl.endStateMonitoring();
	}

	public HideSourcesStatus getHideSources(boolean isStateRequest) {
		return mAbsHideSourcesManagerImpl.getHideSources(isStateRequest);
	}

	public void requestHideSourcesStatus(boolean isStateRequest) {
		mAbsHideSourcesManagerImpl.requestHideSources(isStateRequest);
	}

	public void setHideSources(ParamStatus status) {
		mAbsHideSourcesManagerImpl.setHideSources(status);
	}

	/**
	 * The network reboot goes through the hide sources manager, not the network info manager.
	 * Moving it means moving that manager method too.
	 */
	public void setRebootNetwork(ParamStatus status) {
		mAbsHideSourcesManagerImpl.setRebootNetwork(status);
	}

	void startSetupLockStateMonitoring() {
		mAbsSetupLockManagerImpl.startStateMonitoring();
	}

	void endSetupLockStateMonitoring() {
		mAbsSetupLockManagerImpl.endStateMonitoring();
	}

	public SetupLockStatus getSetupLock(boolean isStateRequst, List<String> dmrList) {
		return mAbsSetupLockManagerImpl.getSetupLock(isStateRequst, dmrList);
	}

	public void requestSetupLock(boolean isStateRequst, List<String> dmrList) {
		mAbsSetupLockManagerImpl.requestSetupLock(isStateRequst, dmrList);
	}

	public void setSetupLock(ParamStatus status) {
		mAbsSetupLockManagerImpl.setSetupLock(status);
	}

	/**
	 * Menu lock offers only get and request here, with no monitoring pair and no setter.
	 */
	public MenuLockStatus getMenuLock(boolean isStateRequst, List<String> dmrList) {
		return mAbsMenuLockManagerImpl.getMenuLock(isStateRequst, dmrList);
	}

	public void requestMenuLock(boolean isStateRequst, List<String> dmrList) {
		mAbsMenuLockManagerImpl.requestMenuLock(isStateRequst, dmrList);
	}

	void startBassSyncStateMonitoring() {
		mAbsBassSyncManagerImpl.startStateMonitoring();
	}

	void endBassSyncStateMonitoring() {
		mAbsBassSyncManagerImpl.endStateMonitoring();
	}

	public BassSyncStatus getBassSync(boolean isStateRequst, List<String> dmrList) {
		return mAbsBassSyncManagerImpl.getBassSync(isStateRequst, dmrList);
	}


	public void requestBassSync(boolean isStateRequst, List<String> dmrList) {
		mAbsBassSyncManagerImpl.requestBassSync(isStateRequst, dmrList);
	}

	public void setBassSync(ParamStatus status) {
		mAbsBassSyncManagerImpl.setBassSync(status);
	}

	/**
	 * Only the tuner start takes a type; the matching end call takes none.
	 */
	void startTunerStateMonitoring(int tunerType) {
		mAbsTunerManagerImpl.startStateMonitoring(tunerType);
	}

	void endTunerStateMonitoring() {
		mAbsTunerManagerImpl.endStateMonitoring();
	}

	TunerPresetList getTunerPresetList() {
		return mAbsTunerManagerImpl.getTunerPresetList();
	}

	TunerPresetList getTunerPresetXmList() {
		return mAbsTunerManagerImpl.getTunerPresetXmList();
	}

	TunerPresetList getTunerPresetHdRadioList() {
		return mAbsTunerManagerImpl.getTunerPresetHdRadioList();
	}

	TunerPresetList getTunerPresetSiriusList() {
		return mAbsTunerManagerImpl.getTunerPresetSiriusList();
	}

	void requestTunerStatus() {
		mAbsTunerManagerImpl.requestTunerStatus();
	}

	// Always passes true to the tuner manager, whatever isStateRequst says.
	public DABSettingStatus getDRCStatus(List<String> dmrList, boolean isStateRequst) {
		return mAbsTunerManagerImpl.getDRCStatus(true, dmrList);
	}
	
	/**
	 * Like getDRCStatus, this ignores isStateRequst and always passes true on.
	 */
	public DABSettingStatus getStationOrderStatus(List<String> dmrList, boolean isStateRequst){
		return mAbsTunerManagerImpl.getStationOrderStatus(true, dmrList);
	}
	
	/**
	 * The DRC and station-order request calls take only the list, with no flag.
	 */
	void requestDRCStatus(List<String> dmrList){
		 mAbsTunerManagerImpl.requestDRCStatus(dmrList);
	}
	
	void requestStationOrderStatus(List<String> dmrList){
		 mAbsTunerManagerImpl.requestStationOrderStatus(dmrList);
	}
	
	/**
	 * The public name setDRCStatus maps to the manager method setDRC.
	 */
	public void setDRCStatus(ParamStatus obj){
		mAbsTunerManagerImpl.setDRC(obj);
	}
	public void setStationOrder(ParamStatus obj){
		mAbsTunerManagerImpl.setStationOrder(obj);
	}
	void requestTunerXmStatus() {
		mAbsTunerManagerImpl.requestTunerXmStatus();
	}

	void requestTunerHdRadioStatus() {
		mAbsTunerManagerImpl.requestTunerHdRadioStatus();
	}

	void requestTunerSiriusStatus() {
		mAbsTunerManagerImpl.requestTunerSiriusStatus();
	}

	String getTunerPresetSkip(String tunerMode) {
		return mAbsTunerManagerImpl.getTunerPresetSkip(tunerMode);
	}

	String getHDRadioPresetSkip(String DmrLabelMode) {
		return mAbsTunerManagerImpl.getHDRadioPresetSkip(DmrLabelMode);
	}

	String getTunerPresetName(String tunerMode) {
		return mAbsTunerManagerImpl.getTunerPresetName(tunerMode);
	}

	String getHDRadioPresetName(String DmrLabelMode) {
		return mAbsTunerManagerImpl.getHDRadioPresetName(DmrLabelMode);
	}

	void switchMode(int tunerMode, int HdRadioMode) {
		mAbsTunerManagerImpl.switchMode(tunerMode, HdRadioMode);
	}

	void switchModeHdRadio(int mode, int device) {
		mAbsTunerManagerImpl.switchModeHdRadio(mode, device);
	}

	void presetChannel(int mode, int preBandPreChannel) {
		mAbsTunerManagerImpl.presetChannel(mode, preBandPreChannel);
	}

	/**
	 * The name presetChanneXml differs from the manager's presetChannelXm. Callers of this service
	 * use the name here.
	 */
	void presetChanneXml(int mode, int channel) {
		mAbsTunerManagerImpl.presetChannelXm(mode, channel);
	}

	void presetChannelHdRadio(int mode, int channel) {
		mAbsTunerManagerImpl.presetChannelHdRadio(mode, channel);
	}

	void presetChannelSirius(int mode, int channel) {
		mAbsTunerManagerImpl.presetChannelSirius(mode, channel);
	}

	/**
	 * The second value is named freqKHz. tuningHdRadio and tuningSirius use the same name, while
	 * tuningXm calls it channel.
	 */
	void tuning(int modeTuned, int freqKHz) {
		mAbsTunerManagerImpl.tuning(modeTuned, freqKHz);
	}

	void tuningXm(int modeTuned, int channel) {
		mAbsTunerManagerImpl.tuningXm(modeTuned, channel);
	}

	void tuningHdRadio(int modeTuned, int freqKHz) {
		mAbsTunerManagerImpl.tuningHdRadio(modeTuned, freqKHz);
	}

	void tuningSirius(int modeTuned, int freqKHz) {
		mAbsTunerManagerImpl.tuningSirius(modeTuned, freqKHz);
	}

	void presetCall(int position, String callType) {
		mAbsTunerManagerImpl.presetCall(position, callType);
	}

	void presetCallXm(int position, String callType) {
		mAbsTunerManagerImpl.presetCallXm(position, callType);
	}

	void presetCallHdRadio(int position, String callType) {
		mAbsTunerManagerImpl.presetCallHdRadio(position, callType);
	}

	/**
	 * Unlike the other presetCall variants, the Sirius one names its arguments cmdId and cmdName
	 * rather than position and callType. The values pass through unchanged.
	 */
	void presetCallSirius(int cmdId, String cmdName) {
		mAbsTunerManagerImpl.presetCallSirius(cmdId, cmdName);
	}

	/**
	 * The old and new multicast channels are passed through together with the first-tune flag, in
	 * the same order.
	 */
	void hdMultiCastChannel(final int multicastChannelOld, final int multiCastChannelNew, final boolean isFreFirstTune) {
		mAbsTunerManagerImpl.hdMultiCastChannel(multicastChannelOld, multiCastChannelNew, isFreFirstTune);
	}

	void frequencyDirect(int cmdId, String cmdName) {
		mAbsTunerManagerImpl.frequencyDirect(cmdId, cmdName);
	}

	void frequencyDirectHdRadio(int cmdId, String cmdName) {
		mAbsTunerManagerImpl.frequencyDirectHdRadio(cmdId, cmdName);
	}

}
