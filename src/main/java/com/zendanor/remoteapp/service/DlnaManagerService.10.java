package com.zendanor.remoteapp.service;

import android.app.Service;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.dlnacontrol.CommonDlnaLayout;
import com.zendanor.remoteapp.dlnacontrol.ControlMediaServer;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;

/**
 * Service that forwards each remote-control feature (tuner, dock, CD, BD, content player, home) to
 * its own manager field. Most forwarders dereference their manager without a null check, so the
 * manager must be assigned before they are called. Only the content-player queries that log a
 * warning, and sendDirectCommand, tolerate a null manager.
 */
public class DlnaManagerService extends Service {

    /**
     * Dereferenced by isAVReciver without a null check.
     */
    private DlnaManagerCommon mDlnaManagerCommon = null;
    /**
     * Polled only by stopForMusicServer; null is treated as "not alive" and the wait continues.
     */
    private RendererInfo mRendererInfo = null;

    //==================== Tuner ========================
    private AbsTunerManagerImpl mAbsTunerManagerImpl;

    /**
     * Searches for the XM station.
     *
     * @param band XM band(1 ～ 3)
     * @param number XM station number(0 ～ 2147483647)
     */
    void frequencyDirectXm(int band, String number) {
        mAbsTunerManagerImpl.frequencyDirectXm(band, number);
    }

    /**
     * Searches for the Sirius station.
     *
     * @param band Sirius band(4 ～ 5)
     * @param number Sirius station number(0 ～ 7815)
     */
    void frequencyDirectSirius(int band, String number) {
        mAbsTunerManagerImpl.frequencyDirectSirius(band, number);
    }

    /**
     * Sets up tuner step mode.
     *
     * @param mode tuner step mode
     *        1 : All Station
     *        2 : Favorite Station
     */
    void setTunerTuneMode(int mode) {
        mAbsTunerManagerImpl.setTunerTuneMode(mode);
    }

    //==================== FM/AM Preset ========================
    /**
     * Memorizes Preset to the station
     *
     * @param presetNo preset number(1 ～ 40)
     */
    void setTunerPresetMemory(String presetNo) {
        mAbsTunerManagerImpl.setTunerPresetMemory(presetNo);
    }

    //==================== HD Radio Preset ========================
    /**
     * Memorizes Preset to the HD Radio station
     *
     * @param presetNo preset number(1 ～ 40)
     */
    void setHDRadioPresetMemory(String presetNo) {
    	mAbsTunerManagerImpl.setHDRadioPresetMemory(presetNo);
    }

    //==================== FM/AM Preset Skip ========================
    /**
     * Preset SKIP
     *
     * @param presetNo preset number(1 ～ 40)
     * @param status "0"：Enable "1"：Disable(SKIP)
     */
    void setTunerPresetSkip(String presetNo, String status) {
    	mAbsTunerManagerImpl.setTunerPresetSkip(presetNo, status);
    }

    //==================== HD Radio Preset Skip ========================
    /**
     * Preset SKIP
     *
     * @param presetNo preset number(1 ～ 40)
     * @param status "0"：Enable "1"：Disable(SKIP)
     */
    void setHDRadioPresetSkip(String presetNo, String status) {
    	mAbsTunerManagerImpl.setHDRadioPresetSkip(presetNo, status);
    }

    //==================== Tuner Preset Name ========================
    /**
     * Changes the preset station name(Tuner)
     *
     * @param presetNo preset number(1 ～ 40)
     * @param presetName preset station name
     */
    void setTunerPresetName(String presetNo, String presetName) {
    	mAbsTunerManagerImpl.setTunerPresetName(presetNo, presetName);
    }

    //==================== HD Radio Preset Name ========================
    /**
     * Changes the preset station name(HD Radio)
     *
     * @param presetNo preset number(1 ～ 40)
     * @param presetName preset station name
     */
    void setHDRadioPresetName(String presetNo, String presetName) {
    	mAbsTunerManagerImpl.setHDRadioPresetName(presetNo, presetName);
    }

    //==================== Tuner Preset Name Default ========================
    /**
     * Changes the preset station name to the default name.
     *
     * @param presetNo preset number(1 ～ 40)
     */
    void setTunerPresetNameDefault(String presetNo) {
    	mAbsTunerManagerImpl.setTunerPresetNameDefault(presetNo);
    }

    //==================== HD Radio Preset Name Default ========================
    /**
     * Changes the preset station name to the default name.
     *
     * @param presetNo preset number(1 ～ 40)
     */
    void setHDRadioPresetNameDefault(String presetNo) {
    	mAbsTunerManagerImpl.setHDRadioPresetNameDefault(presetNo);
    }

    void setHDRadioAutoPreset() {
    	mAbsTunerManagerImpl.setHDRadioAutoPreset();
    }

    void setTunerAutoPreset() {
    	mAbsTunerManagerImpl.setTunerAutoPreset();
    }

    //=================== Dock ================================
    private AbsDockManagerImpl mAbsDockManagerImpl;

    /** Notify of Dock Status */
    void startDockStateMonitoring() {
    	mAbsDockManagerImpl.startStateMonitoring();
    }

    /** Finish notification of Dock Status */
    void endDockStateMonitoring() {
    	mAbsDockManagerImpl.endStateMonitoring();
    }

    /** Request to Dock status */
    void requestDockStatus() {
    	mAbsDockManagerImpl.requestDockStatus();
    }

    /** Playback */
    void dockPlayPause() {
    	mAbsDockManagerImpl.playPause();
    }

    /** Stop */
    void dockStop() {
    	mAbsDockManagerImpl.stop();
    }

    /** Skip
     *  @param dir 1(Next)/-1(Previous)
     */
    void dockSkip(int dir) {
    	mAbsDockManagerImpl.skip(dir);
    }

    /** Cursor
     * @param id 0(Up)/1(Down)/2(Right)/3(Left)/4(Enter)
     */
    void dockCursor(int id) {
    	mAbsDockManagerImpl.cursor(id);
    }

    /** Repeat Operation
     * @param mode 0-2
     *    0 : Off
     *    1 : Repeat All
     *    2 : Repeat One
     */
    void dockRepeat(int mode) {
    	mAbsDockManagerImpl.repeat(mode);
    }

    /** Shuffle Operation
     * @param mode shuffle mode
     */
    void dockShuffle(int mode) {
    	mAbsDockManagerImpl.shuffle(mode);
    }

    /** Mode Shift
     * @param id 0-3
     *    0 : AVC-LAN
     *    1 : Front Panel
     *    2 : Browse
     *    3 : Remote
     */
    void dockSwitchMode(int id) {
    	mAbsDockManagerImpl.switchMode(id);
    }

    /** Browse/Remote Mode Shift */
    void dockSwitchBrowseRemote() {
    	mAbsDockManagerImpl.switchBrowseRemote();
    }

    /** On-Screen Display Operation */
    void dockMenuOnOff() {
    	mAbsDockManagerImpl.menuOnOff();
    }

    /** Page Operation
     * @param page 0~8
     */
    void dockPage(int page) {
    	mAbsDockManagerImpl.page(page);
    }


    //=================== AppCMD ================================
    private AbsDirectCommandManagerImpl mAbsDirectCommandManagerImpl;

    /**
     * A null manager makes this a silent no-op rather than a NullPointerException, so commands
     * sent before setup are dropped.
     */
    void sendDirectCommand(String commandString) {
        if(mAbsDirectCommandManagerImpl != null)
            mAbsDirectCommandManagerImpl.sendDirectCommand(commandString);
    }


    //===================== CD ================================
    private AbsCdManagerImpl mAbsCdManagerImpl;

    /** Notify CD play status */
    void startCdStateMonitoring() {
    	mAbsCdManagerImpl.startStateMonitoring();
    }

    /** Finish notification of CD play status */
    void endCdStateMonitoring() {
    	mAbsCdManagerImpl.endStateMonitoring();
    }

    /** Request of CD play status */
    void cdRequestPlayStatus() {
    	mAbsCdManagerImpl.requestPlayStatus();
    }

    /**  CD playback */
    void cdPlay() {
    	mAbsCdManagerImpl.play();
    }

    /**  CD pause */
    void cdPause() {
    	mAbsCdManagerImpl.pause();
    }

    /**  CD stop */
    void cdStop() {
    	mAbsCdManagerImpl.stop();
    }

    /**  CD skip
	 * @param dir 0/-1/1/-2/2
	 *     0 : Rewind
	 *    -1 : Track Up
	 *     1 : Track Down
	 *    -2 : Folder Up
	 *     2 : Folder Down
     */
    void cdSkip(int dir) {
    	mAbsCdManagerImpl.skip(dir);
    }

    /**  CD repeat */
    void cdRepeat() {
    	mAbsCdManagerImpl.repeat();
    }

    /**  CD random */
    void cdRandom() {
    	mAbsCdManagerImpl.random();
    }

    /** CD Power Operation
     * @param re 1(Power On)/-1(Power Off)
     */
    void cdPower(int re) {
    	mAbsCdManagerImpl.power(re);
    }

    /** CD Power On Off Status Secure*/
    void cdPowerOnOff() {
    	mAbsCdManagerImpl.powerOnOff();
    }

    /** CD Open/Close*/
    void cdOpenClose() {
    	mAbsCdManagerImpl.openClose();
    }

    /** CD Send TenKey Command
     * @param key Key NO(0-9)
     */
    void cdSendTenKey(int key) {
    	mAbsCdManagerImpl.sendTenKey(key);
    }

    /** CD input source select
     * @param id InputSource ID(1-6)
    */
    void cdSelectInputSource(int id) {
    	mAbsCdManagerImpl.selectInputSource(id);
    }



    //===================== BD ================================
    private AbsBdManagerImpl mAbsBdManagerImpl;

	void bdCommand(BdControl.BdCommand cmd, boolean state) {
		mAbsBdManagerImpl.bdCommand(cmd, state);
	}

    /** BD playback */
    void bdPlay() {
    	mAbsBdManagerImpl.play();
    }

    /** BD pause */
    void bdPause() {
    	mAbsBdManagerImpl.pause();
    }

    /** BD stop */
    void bdStop() {
    	mAbsBdManagerImpl.stop();
    }

    /** BD skip */
    void bdSkip(int dir) {
    	mAbsBdManagerImpl.skip(dir);
    }

    /** BD Cursor */
    void bdCursor(int id) {
    	mAbsBdManagerImpl.cursor(id);
    }

    /** BD Menu */
    void bdMenuOnOff() {
    	mAbsBdManagerImpl.menuOnOff();
    }

    /** BD Enter */
    void bdEnter() {
    	mAbsBdManagerImpl.enter();
    }

    /** BD Audio */
    void bdAudio() {
    	mAbsBdManagerImpl.audio();
    }

    /** BD SubTitle */
    void bdSubTitle() {
    	mAbsBdManagerImpl.subTitle();
    }

    /** BD Power On/Standby */
    void bdPower(int re) {
    	mAbsBdManagerImpl.power(re);
    }

    /** BD Open/Close */
    void bdOpenClose() {
    	mAbsBdManagerImpl.openClose();
    }


    //===================== ContentPlayer ================================
    private AbsContentPlayerManagerImpl mAbsContentPlayerManagerImpl;

    /** Save the play screen history */
    public void saveContentPlayerHistroy(Stack<CommonDlnaLayout.State> histroy, boolean dmc) {

    	mAbsContentPlayerManagerImpl.saveContentPlayerHistroy(histroy, dmc);
    }

    /** Load the play screen history */
    public Stack<CommonDlnaLayout.State> loadContentPlayerHistroy(boolean dmc) {

    	return mAbsContentPlayerManagerImpl.loadContentPlayerHistroy(dmc);
    }

    /** Save the screen type */
    public void saveContentPlayerScreenType(ControlMediaServer.ScreenType type, boolean dmc) {

    	mAbsContentPlayerManagerImpl.saveContentPlayerScreenType(type, dmc);
    }

    /** Load the screen type */
    public ControlMediaServer.ScreenType loadContentPlayerScreenType(boolean dmc) {

    	return mAbsContentPlayerManagerImpl.loadContentPlayerScreenType(dmc);
    }


    /** Enable Playback monitoring */
    void startContentPlayerStateMonitoring() {
    	mAbsContentPlayerManagerImpl.startStateMonitoring();
    }

    /** Resume Playback monitoring */
    void resumeContentPlayerStateMonitoring() {
    	mAbsContentPlayerManagerImpl.resumeStateMonitoring();
    }

    /** Pause Playback monitoring */
    void pauseContentPlayerStateMonitoring() {
    	mAbsContentPlayerManagerImpl.pauseStateMonitoring();
    }

    /** Disable Playback monitoring */
    void endContentPlayerStateMonitoring() {
    	mAbsContentPlayerManagerImpl.endStateMonitoring();
    }

    /** Get DMS List Info */
    ServerInfo[] getServerList() {
    	return mAbsContentPlayerManagerImpl.getServerList();
    }

    /** Get Currently Selected Server info */
    ServerInfo getServer() {
    	return mAbsContentPlayerManagerImpl.getServer();
    }

    /** Get playing server */
    ServerInfo getPlayingServer() {
    	return mAbsContentPlayerManagerImpl.getPlayingServer();
    }

    /** Get Currently Selected Content Info */
    ContentInfo getContent() {
    	return mAbsContentPlayerManagerImpl.getContent();
    }

    /** Request to Playback status */
    void requestContentPlayerStatus() {
    	mAbsContentPlayerManagerImpl.requestContentPlayerStatus();
    }

    /** Get Playback status */
    ContentPlayerStatus getContentPlayerStatus(boolean check) {
    	return mAbsContentPlayerManagerImpl.getContentPlayerStatus(check);
    }

    /** Request to Playback position */
    void requeatPlayPosition(boolean isPlay) {
    	mAbsContentPlayerManagerImpl.requeatPlayPosition(isPlay);
    }

    /** Get content list */
    void startGetContentList(String contentId, String filters) {
    	mAbsContentPlayerManagerImpl.startGetContentList(contentId, filters);
    }

    /** Content List OFF */
    void stopGetContentList() {
    	mAbsContentPlayerManagerImpl.stopGetContentList();
    }

    /** Start content search */
    void startSearchContents(String contentId, String searchCriteria, String filters, int[] deviceIds) {
		mAbsContentPlayerManagerImpl.startSearchContentList(contentId, searchCriteria, filters, deviceIds);
    }

    /** Stop content search */
    void stopSearchContentList() {
    	mAbsContentPlayerManagerImpl.stopSearchContentList();
    }

    //============================= DmsManger ================================

    int getDMCAutoPlayMode() {
    	// 0 is returned when the manager is missing, so callers cannot tell "no manager" from an
    	// auto-play mode of 0.
    	int re = 0;
    	if(mAbsContentPlayerManagerImpl != null){
    		re = mAbsContentPlayerManagerImpl.getAutoPlayMode();
    	}else{
    		LogUtil.w("mAbsContentPlayerManagerImpl == null !");
    	}

    	return re;
    }

    /**
     * Returns false when the manager is missing, the same result as "not playing".
     */
    public boolean isDMCPlaying(boolean dmc){
    	if(mAbsContentPlayerManagerImpl != null){
    		return mAbsContentPlayerManagerImpl.isDMCPlaying(dmc);
    	}else{
    		LogUtil.w("mAbsContentPlayerManagerImpl is null");
    	}

    	return false;
    }

    /**
     * Same null fallback as the single-flag overload: false plus a warning.
     */
    public boolean isDMCPlaying(boolean tablePlay, boolean smartPlay) {
        if (mAbsContentPlayerManagerImpl != null) {
            return mAbsContentPlayerManagerImpl.isDMCPlaying(tablePlay, smartPlay);
        }else{
    		LogUtil.w("mAbsContentPlayerManagerImpl is null");
    	}
		return false;
    }

    /**
     * Blocks the calling thread with fixed sleeps. Without flag it takes about 0.5 s (two 250 ms
     * pauses). With flag and the netUsbStop path it can take up to about 10.75 s: 0.5 s, plus 0.25
     * s, plus ten 1 s polls. Does nothing at all when the renderer's model type is 0 or negative.
     */
    public void stopForMusicServer(boolean flag, boolean externalCtl){
    	LogUtil.d("stopForMusicServer : " + flag);

    	// getRenderer() is dereferenced directly, so a missing renderer throws before any command
    	// is sent.
    	if(getRenderer().getModelType() > 0){
    		String[] fcode = {"NS9J", "NS9M"};

    		// The two codes are sent in array order, each followed by a 250 ms pause. Reordering
    		// them changes the sequence the receiver sees.
    		for( String mFcode : fcode){
    			netUsbsendDirectCommand(mFcode);

    			// An interrupt only cuts the current pause short; the loop still sends the
    			// remaining code.
    			try {
					Thread.sleep(250);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
    		}

    		// flag decides whether the renderer is also stopped and waited on. With flag false the
    		// method returns right after the codes.
    		if (flag) {
    		    // External control is used only when it is requested and the manager exists. If
    		    // externalCtl is true but the manager is null, the code falls back to the
    		    // netUsbStop path.
    		    if(externalCtl && mAbsContentPlayerManagerImpl != null) {
    		        mAbsContentPlayerManagerImpl.setExternalContol();
    		    } else {
    		        netUsbStop(false);
    		        // Keeps 250 ms between netUsbStop and netUsbLeft so the two are not sent back
    		        // to back.
    		        try {
                        Thread.sleep(250);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    netUsbLeft();
    		    }

    		    // Wait up to 10 seconds for the renderer to come back alive
    		    LogUtil.d("stopForMusicServer After Interval Start");
    			// Polls at most ten times. Each pass sleeps before checking, so even an
    			// already-alive renderer costs at least 1 s.
    			for(int i=0; i<10; i++){
	    			try {
	    				LogUtil.d("stopForMusicServer After Interval Thread sleep : " + i);
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}

	    			// Returns early as soon as the renderer reports alive. A null mRendererInfo
	    			// never ends the loop early, so it runs the full 10 s.
	    			if(mRendererInfo != null && mRendererInfo.isAlive()){
	    				LogUtil.d("stopForMusicServer After Interval End : get Alive");
	    				break;
	    			}else if( i == 9){
	    				// Reached only on the last pass (i == 9) without an alive renderer. It
	    				// just logs; the method returns normally either way.
	    				LogUtil.d("stopForMusicServer After Interval End : Time Out");
	    			}
    			}

    		}
    	}
    }

    /** Get External Control */
    public ParamStatus getExternalControl(boolean check) {
    	// Returns null when the manager is missing, so callers must null-check the ParamStatus.
    	if(mAbsContentPlayerManagerImpl != null){
    		return mAbsContentPlayerManagerImpl.getExternalControl(check);
    	}else{
    		LogUtil.w("mAbsContentPlayerManagerImpl is null");
    	}

    	return null;
    }

    //============================= Home ================================
    private AbsHomeImpl mAbsHomeImpl;

    /** Get Av Free Fld No */
    String getAvailableSystemFavoriteNo() {
    	return mAbsHomeImpl.getAvailableSystemFavoriteNo();
    }

    //============================= ServerInfo ================================

    /** Switch the server
     * @param info
     */
    void setServer(ServerInfo info) {
    	// Takes a ServerInfo; the overload below takes a UDN string instead.
    	mAbsContentPlayerManagerImpl.setServer(info);
    }
 
    /** Switch the server
     * @param udn UDN of Server
     */
    void setServer(String udn) {
    	mAbsContentPlayerManagerImpl.setServer(udn);
    }

    /** Check ObjectID */
    public boolean checkContent(String objectId) {
    	return mAbsContentPlayerManagerImpl.checkContent(objectId);
    }

    /** Switch the content
     * @param objectId objectId of content
     */
    void setContent(String objectId) {
    	mAbsContentPlayerManagerImpl.setContent(objectId);
    }

    //============================= ContentPlayerDms ================================
    /** Get Queue List  */
    public LinkedHashMap<Integer, ContentInfo> getQueueList(boolean isDms) {
    	// A LinkedHashMap iterates in insertion order, so callers walking this map get the entries
    	// in the order the manager inserted them.
    	return mAbsContentPlayerManagerImpl.getQueueList(isDms);
    }

    /** Get Queue List  */
    public List<ContentInfo> getQueue(boolean isDms) {
    	// The same queue as a plain list of ContentInfo, without the Integer keys.
    	return mAbsContentPlayerManagerImpl.getQueueContentInfoList(isDms);
    }

    /** Get Current Queue ID */
    public int getPlayingQueueContentId() {
    	return mAbsContentPlayerManagerImpl.getPlayingQueueContentId();
    }

    /** Get Content Info of item that playing now  from Queue */
    public ContentInfo getPlayingQueueContentInfo() {
    	return mAbsContentPlayerManagerImpl.getPlayingQueueContentInfo();
    }

    /**
     * Counts how many items can still be added for the given queue mode; useful before
     * addContentToQueue.
     */
    public int getQueueAddableContentCount(boolean isDms, ContentPlayerQueueManager.QueueMode mode){
    	return 	mAbsContentPlayerManagerImpl.getQueueAddableContentCount(isDms, mode);

    }
    /**
     * Adds according to a queue mode; the overload below places the items by an explicit newOrder
     * position instead.
     */
    public void addContentToQueue(boolean isDms, List<ContentInfo> contentList, ContentPlayerQueueManager.QueueMode mode){
    	mAbsContentPlayerManagerImpl.addContentToQueue(isDms, contentList, mode);
    }

    public void addContentToQueue(boolean isDms, List<ContentInfo> contentList, int newOrder){
    	mAbsContentPlayerManagerImpl.addContentToQueue(isDms, contentList, newOrder);
    }
    public void updateQueueThumbnail(boolean isDms, String contentId, byte[] data){
    	mAbsContentPlayerManagerImpl.updateQueueThumbnail(isDms, contentId, data);
    }
    public void clearQueue(boolean isDms){
    	mAbsContentPlayerManagerImpl.clearQueue(isDms);
    }

    public void deleteQueue(boolean isDms, List<Integer> queueIdList){
    	mAbsContentPlayerManagerImpl.deleteQueue(isDms, queueIdList);
    }

    /**
     * startIndex is passed through unchanged together with the new id order.
     */
    public void replaceQueueContentOrder(boolean isDms, List<Integer> newOrderList,int startIndex){
    	mAbsContentPlayerManagerImpl.replaceQueueContentOrder(isDms, newOrderList, startIndex);
    }

    public void setAddQueueMode(boolean isDms, ContentPlayerQueueManager.QueueMode mode){
    	mAbsContentPlayerManagerImpl.setAddQueueMode(isDms, mode);
    }

    /**
     * Reads through getQueueMode; the name differs from setAddQueueMode, but the isDms flag is
     * passed the same way.
     */
    public ContentPlayerQueueManager.QueueMode getAddQueueMode(boolean isDms){
    	return mAbsContentPlayerManagerImpl.getQueueMode(isDms);
    }

    public void startPlayQueue(boolean isDms, int queueId){
    	mAbsContentPlayerManagerImpl.startPlayQueue(isDms, queueId);
    }

    //============================= ContentPlayerController ================================
    /** play */
    void contentPlayerPlay() {
    	mAbsContentPlayerManagerImpl.play();
    }

    /** pause */
    void contentPlayerPause() {
    	mAbsContentPlayerManagerImpl.pause();
    }

    /**  stop Browse*/
    void contentPlayerStop() {
    	mAbsContentPlayerManagerImpl.stop();
    }

    /** Skip */
    void contentPlayerSkip(int direction) {
    	mAbsContentPlayerManagerImpl.skip(direction);
    }

    /** Seek */
    void contentPlayerSeek(int position) {
    	mAbsContentPlayerManagerImpl.seek(position);
    }

    /** Set Volume */
    void contentPlayerSetVolume(float Volume) {
    	mAbsContentPlayerManagerImpl.setVolume(Volume);
    }

    /** Set Mute */
    void contentPlayerSetMute(boolean mute) {
    	mAbsContentPlayerManagerImpl.setMute(mute);
    }

    public void contentPlayerSetRepeatMode(boolean isDms , int repeatMode){
        mAbsContentPlayerManagerImpl.setRepeatMode(isDms, repeatMode);
    }

    public int getRepeatMode(boolean isDms){
        return mAbsContentPlayerManagerImpl.getRepeatMode(isDms);
    }

    public int getShuffleMode(boolean isDms){
        return mAbsContentPlayerManagerImpl.getShuffleMode(isDms);
    }

    /** Start Shuffle Play */
    void contentPlayerStartShufflePlay(boolean isDms) {
    	mAbsContentPlayerManagerImpl.startShufflePlay(isDms);
    }

    /** Set Start Shuffle */
    void contentPlayerStartShuffle(boolean isDms) {
    	mAbsContentPlayerManagerImpl.startShuffle(isDms);
    }

     /** Stop Shuffle */
    void contentPlayerStopShuffle(boolean isDms) {
    	mAbsContentPlayerManagerImpl.stopShuffle(isDms);
    }

    /** Set Playlist
     * @param listId Playlist ID
     */
    void contentPlayerSetPlaylist(boolean isDms , int listId) {
    	mAbsContentPlayerManagerImpl.setPlaylist(isDms , listId);
    }

    /** Switch Favorite */
    int contentPlayerFavorites() {
    	// Returns the manager's int result unchanged.
    	return mAbsContentPlayerManagerImpl.favorites();
    }

    void reloadDmsList() {
    	mAbsContentPlayerManagerImpl.reloadDmsList();
    }
    void setServerToLocal(){
    	mAbsContentPlayerManagerImpl.setServerToLocal();
    }
    boolean isContentPlayerPlayingLocalServer(){

       return mAbsContentPlayerManagerImpl.isPlayingLocalServer();
    }
    void activateLocalContent(String objectId){
    	mAbsContentPlayerManagerImpl.activateLocalContent(objectId);
    }

    public void initServerContent(boolean clear){
    	mAbsContentPlayerManagerImpl.initServerContent(clear);
    }

    /**
     * Add to system Favorites
     *
     * @param favoritesinfo favorites informations
     * @return result 0:success -1:failure
     */
    int setAddToSystemFavorite(String favoritesinfo) {
    	return mAbsHomeImpl.setAddToSystemFavorite(favoritesinfo);
    }

    /**
     * Delete system Favorite
     *
     * @param deleteNo AvailableFavoriteNo number
     * @return result 0:success -1:failure
     */
    int setDeleteSystemFavorite(String deleteNo) {
    	return mAbsHomeImpl.setDeleteSystemFavorite(deleteNo);
    }

    /**
     * Asks the renderer held by mDlnaManagerCommon, not mRendererInfo, so the two renderer
     * references can differ.
     */
    boolean isAVReciver() {
    	return mDlnaManagerCommon.getRenderer().isTypeAvReceiver();
    }

}
