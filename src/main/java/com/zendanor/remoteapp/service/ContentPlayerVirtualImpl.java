/*
 * Simulates a content player for demo mode, answering the same manager calls as a networked player
 * but from fixed lists supplied by DemoRenderer. Most control calls post a message to the looper.
 * handleMessage runs each one under mLockObject and dispatches it to a private *Impl method.
 * setRenderer builds the in-memory directory maps that browsing, search and setContent read, so it
 * must run before them. Play state lives in mContentPlayerStatus, and each change goes through
 * onPlayStatusChanged, which also recomputes the allowed actions and notifies listeners; queue
 * order, repeat and shuffle come from mQueueManager.
 */
package com.zendanor.remoteapp.service;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.ContentsList;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.settings.DemoRenderer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ContentPlayerVirtualImpl extends AbsContentPlayerManagerImpl {

	// 再生状態ごとに使用可能な操作
	private static HashMap<Integer, String> sPayStatusActionMap = new HashMap<Integer, String>(){
		{
			// createActions joins with commas, so status 0 maps to "Pause,Previous,Next" and
			// status 1 to "Play,Previous,Next". A status without a key, such as 5 or 8, gets an
			// empty string from getPlayAactions.
			put(0, createActions("Pause", "Previous", "Next"));
			put(1, createActions("Play",  "Previous", "Next"));
			put(2, "Play");
		}
	};

	/**
	 * Directory id (the list index as a string) to the entries shown in that directory; built by
	 * initialize and null until setRenderer has run.
	 */
	private LinkedHashMap<String, ContentInfo[]>	mContentInfosMap = null;
	/**
	 * Music and photo items keyed by object id, used by setContentImpl to resolve the item to
	 * play.
	 */
	private LinkedHashMap<String, ContentInfo>		mMusicInfoMap = null;
	private LinkedHashMap<String, ContentInfo>		mPhotoInfoMap = null;

	ContentPlayerVirtualImpl(Looper looper, Context context, LocalContentsServer localServer) {
		super(looper, context, localServer);
		mContext = context;
		// Starts as stopped (status 2) with only "Play" allowed; initialize puts the status back
		// into this same state.
		mContentPlayerStatus = new ContentPlayerStatus(
				2,															//play status
				"0",
				false,														//nextTransport
				0,															//current pos
				getPlayAactions(2),											//play actions
				"");														//error
	}

	/**
	 * Passing stopTransport true makes stopAutoPlaying report status 8 even when no auto play is
	 * running, before any running content-info task is cancelled.
	 */
	@Override
	public void finishManager() {
		//for Demo
		stopAutoPlaying(true, false, false);
		//対象Manager固有の終了処理
		cancelContentInfoTaskIfRunning();
	}

	@Override
	void setRenderer(RendererInfo renderer) {
		super.setRenderer(renderer);
		// The maps are rebuilt on every renderer change, so object ids restart at 1 and earlier
		// map contents are dropped.
		initialize();
	}

	private void initialize() {
		List<String[]> containerItemsList = DemoRenderer.getServerContainerLists();

		mContentInfosMap = new LinkedHashMap<String, ContentInfo[]>();
		mMusicInfoMap = new LinkedHashMap<String, ContentInfo>();
		mPhotoInfoMap = new LinkedHashMap<String, ContentInfo>();

		String[] musicItems = DemoRenderer.getServerItemsMusic();
		ContentInfo[] musicInfos = new ContentInfo[musicItems.length];

		String[] photoItems = DemoRenderer.getServerItemsPhoto();
		ContentInfo[] viewPhotoInfos = new ContentInfo[photoItems.length];

		int listSize = containerItemsList.size();
		int startIndex = 0;
		int cnt = 1;	// ObjectID（連番）
		int musicIndex = 0;
		int photoIndex = 0;
		// Each container list i becomes directory "i". Object ids count up from 1 across all lists
		// and then continue through the music items and photos, so every entry gets a distinct id.
		for (int i = startIndex; i < listSize; i++) {
			String[] containerNames = containerItemsList.get(i);
			ContentInfo[] contents = new ContentInfo[containerNames.length];

			for (int j = 0; j < containerNames.length; j++) {
				String objectName = containerNames[j];
				// A ".M" or ".P" suffix is cut at the first dot and counted, so a music or photo
				// directory id is reserved for it below; "Album1.M" shows as "Album1" and raises
				// musicIndex.
				if(objectName.endsWith(".M")) {
					objectName = objectName.substring(0, objectName.indexOf("."));
					musicIndex++;
				} else if(objectName.endsWith(".P")) {
					objectName = objectName.substring(0, objectName.indexOf("."));
					photoIndex++;
				}

				int objectType = ContentInfo.TYPE_OTHERS;
				// Names such as "Artist3" or "Album12" get container classes; anything else,
				// including "Artist" with no digits, stays TYPE_OTHERS.
				if (objectName.matches("Artist\\d+")) {
					objectType = ContentInfo.TYPE_ARTIST_CONTAINER;
				} else if (objectName.matches("Album\\d+")) {
					objectType = ContentInfo.TYPE_ALBUM_CONTAINER;
				}

				contents[j] = new ContentInfo(
						String.valueOf(cnt), 	// ObjectID（連番）
						objectName,				// 表示名
						"",	// Album Name
						"",	// Artist Name
						0,							// MusicType
						0,						// subContainerCount
						"",							// ServerUdn
						true,				// IsContainer
						objectType,					// ObjectClass
						"",			// url
						true);						// PlayableItem
				cnt++;
				// A CONTENTS entry skips photoItems.length - 1 further ids, so with 4 photos the
				// counter advances by 4 in total instead of 1.
				if (objectName.equals("CONTENTS")) {
					cnt += photoItems.length -1;
				}
			}
			mContentInfosMap.put(String.valueOf(i), contents);
		}

		// Music items share the album and artist placeholders and pass their position i as the
		// subContainerCount argument.
		for (int i = 0; i < musicItems.length; i++) {
			ContentInfo info = new ContentInfo(
					String.valueOf(cnt), 	// ObjectID（連番）
					musicItems[i],			// 表示名
					"Album Name",			// Album Name
					"Artist Name",			// Artist Name
					20,						// MusicType
					i,						// subContainerCount
					"",						// ServerUdn
					false,					// IsContainer
					ContentInfo.TYPE_MUSIC,						// ObjectClass
					"",						// url
					true);					// PlayableItem
			musicInfos[i] = info;
			mMusicInfoMap.put(info.getObjectId(), info); // ObjectIDをキーにする
			cnt++;
		}

		for (int i = 0; i < photoItems.length; i++) {
			ContentInfo info = new ContentInfo(
					String.valueOf(cnt), 				// ObjectID（連番）
					photoItems[i],		// 表示名
					"",						// Album Name
					"",						// Artist Name
					0,							// MusicType
					0,						// subContainerCount
					"",						// ServerUdn
					false,				// IsContainer
					ContentInfo.TYPE_PHOTO,				// ObjectClass
					"",						// url
					true);					// PlayableItem
			viewPhotoInfos[i] = info;
			mPhotoInfoMap.put(info.getObjectId(), info); // ObjectIDをキーにする
			cnt++;
		}

		// Replacing the value of an existing key is not a structural change, so the iteration
		// stays valid. Any list whose first title is CONTENTS, ignoring case, is swapped for the
		// photo items.
		Iterator<Map.Entry<String, ContentInfo[]>> itr = mContentInfosMap.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<String, ContentInfo[]> entry = itr.next();
			if (entry.getValue()[0].getTitle().equalsIgnoreCase("CONTENTS")) {
				mContentInfosMap.put(entry.getKey(), viewPhotoInfos);
			}
		}

		// 音楽・写真コンテナにディレクトリIDを割り当てておく
		int dirId = listSize - 1;
		// Music directories follow the container lists. With 3 lists and 2 music entries they get
		// "3" and "4", and both point at the same musicInfos array.
		for (int i = 0; i < musicIndex; i++) {
			dirId++;
			mContentInfosMap.put(String.valueOf(dirId), musicInfos);
		}

		// Photo directories start after a gap of photoItems.length. Continuing that example with 5
		// photos, dirId is 4, so the single photo entry gets "10".
		int photoDirId = dirId + photoItems.length;
		for (int i = 0; i < photoIndex; i++) {
			photoDirId++;
			mContentInfosMap.put(String.valueOf(photoDirId), viewPhotoInfos);
		}

		mContentPlayerStatus = new ContentPlayerStatus(
				2,															//play status
				"0",
				false,														//nextTransport
				0,															//current pos
				getPlayAactions(2),											//play actions
				"");														//error
	}

	@Override
	ServerInfo[] getServerList() {
		String[] servers = DemoRenderer.getServers();
		ServerInfo[] serverList = new ServerInfo[servers.length];
		// Every demo server gets the same first argument "Server-Demo", the name
		// reloadDmsInfoListimpl reports as alive. Only the second argument comes from the list.
		for (int i=0; i<serverList.length; i++) {
			serverList[i] = new ServerInfo(
					"Server-Demo",
					servers[i],
					"D&M Group",
					"Demo Server",
					1,	// searchable by title, artist and album, so the search screen asks this server
					1,
					1);
		}
		return serverList;
	}

	@Override
	ServerInfo getServer() {
		 return mServerInfo;
	}

	@Override
	void startGetContentList(String serverUdn, String containerId) {
		// Only serverUdn travels with the message; the listing itself runs later in handleMessage
		// via startGetContentListImpl.
		LogUtil.IN();
		sendMessage(START_GET_CONTENT_LIST, 0, 0, serverUdn);
	}

	@Override
	void stopGetContentList() {
	}

	@Override
	void startSearchContentList(String serverUdn, String containerId, String key, int[] kinds) {
		LogUtil.IN();
		// Key and kinds are kept in fields that startSearchContentListImpl reads later. A null key
		// becomes empty, and an empty key is contained in every title, so all items of the
		// requested kinds match.
		mKey = (key != null) ? key : "";
		mSearchKinds = kinds;

		sendMessage(START_SEARCH_CONTENT_LIST, 0, 0, serverUdn);
	}

	@Override
	void stopSearchContentList() {
	}

	@Override
	ContentInfo getContent() {
		return mContentInfo;
	}
	
	@Override
	public void requestContentPlayerStatus() {
		// Each listener gets its own ContentPlayerStatus built from the current one.
		// getContentPlayerStatus, by contrast, hands out the shared instance itself.
		synchronized (mContentPlayerListeners) {
			for (ContentPlayerListener listener : mContentPlayerListeners) {
				if(listener != null) {
					listener.onNotifyStatusObtained(new ContentPlayerStatus(mContentPlayerStatus));
				}
			}
		}
	}

	@Override
	public ContentPlayerStatus getContentPlayerStatus(boolean isLocalServer) {
		return mContentPlayerStatus;
	}

	@Override
	void pauseStateMonitoring() {
	}

	@Override
	void resumeStateMonitoring() {
	}

	@Override
	void endStateMonitoring() {
	}

	@Override
	ParamStatus getExternalControl(boolean isLocalServer) {
		LogUtil.IN();
		return null;
	}

	@Override
	void setServer(ServerInfo serverInfo) {
		mServerInfo = serverInfo;
	}

	@Override
	boolean checkContent(String uuid) {
		LogUtil.IN();
		return true;
	}

	@Override
	void setContent(String objectId) {
		LogUtil.IN();
		sendMessage(SET_CONTENT, 0, 0, objectId);
	}

	@Override
	void setPlaylist(boolean isLocalServer, int startItemNum) {
		// Both values are kept for setContentImpl, which reads the playlist row from them.
		mIsPlayListLocal = isLocalServer;
		mPlaylistId = startItemNum;
	}

	@Override
	void setExternalContol() {
		LogUtil.IN();
	}

	@Override
	public int getPlayingQueueContentId() {
		return getCurrentContentId();
	}

	@Override
	public ContentInfo getPlayingQueueContentInfo() {
		int currentContentId = getCurrentContentId();
		return mQueueManager.getPlayingQueueContentInfo(currentContentId);
	}

	@Override
	public void startPlayQueue(boolean isLocalServer, int startItemNum) {
		LogUtil.IN();
		startPlayQueue(isLocalServer, startItemNum, true);
	}

	@Override
	public void requeatPlayPosition(boolean isLocalServer) {
	}

	@Override
	void play() {
		LogUtil.IN();
		sendMessage(PLAY, 0, 0, null);
	}

	@Override
	void pause() {
		LogUtil.IN();
		sendMessage(PAUSE, 0, 0, null);
	}

	@Override
	void stop() {
		LogUtil.IN();
		sendMessage(STOP, 0, 0, null);
	}

	@Override
	void skip(int direction) {
		LogUtil.IN();
		sendMessage(SKIP, direction, 0, null);
	}

	@Override
	void seek(int position) {
		LogUtil.IN();
		// No position is applied. Listeners are told the command finished with 1 at once, on the
		// caller's thread rather than through the message queue.
		synchronized (mContentPlayerListeners) {
			for (ContentPlayerListener listener : mContentPlayerListeners) {
				listener.onPlayerCommandFinished(1);
			}
		}
	}

	@Override
	void setVolume(float volume) {
		LogUtil.IN();
	}

	@Override
	void setMute(boolean mute) {
		LogUtil.IN();
	}

	@Override
	void setRepeatMode(boolean isLocalServer, int repeatMode) {
		LogUtil.IN();
		mQueueManager.setQueueRepeatMode(isLocalServer, repeatMode);
	}

	@Override
	int getRepeatMode(boolean isLocalServer) {
		LogUtil.IN();
		return mQueueManager.getQueueRepeatMode(isLocalServer);
	}

	@Override
	int getShuffleMode(boolean isLocalServer) {
		LogUtil.IN();
		return mQueueManager.isQueueShuffle(isLocalServer) ? 1 : 0;
	}

	@Override
	void startShufflePlay(boolean isLocalServer) {
		LogUtil.IN();
	}

	@Override
	void startShuffle(boolean isLocalServer) {
		LogUtil.IN();
		sendMessage(START_SHUFFLE, 0, 0, isLocalServer);
	}

	@Override
	void stopShuffle(boolean isLocalServer) {
		LogUtil.IN();
		mQueueManager.setQueueShuffle(isLocalServer, false);
	}

	@Override
	int favorites() {
		LogUtil.IN();

		// Like seek, this reports straight away on the caller's thread, here with 0, and changes
		// no state.
		synchronized (mContentPlayerListeners) {
			for (ContentPlayerListener listener : mContentPlayerListeners) {
				listener.onPlayerCommandFinished(0);
			}
		}

		return 0;
	}

	@Override
	void reloadDmsList() {
		LogUtil.IN();
		sendMessage(RELOAD_DMSLIST, 0, 0, null);
	}

	@Override
	void startStateMonitoring() {
	}

	@Override
	ServerInfo getLocalServer() {
		return mLocalContentsServer.getServerInfo();
	}

	@Override
	void setServerToLocal() {
		ServerInfo serverInfo = getLocalServer();
		setServer(serverInfo);
	}

	@Override
	boolean isPlayingLocalServer() {
		return mQueueManager.isPlayingLocalServer();
	}

	@Override
	void onServerNotify(String serverName, boolean isAlive) {
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message runs under mLockObject, and all of them are dropped once the manager has
		// expired.
		synchronized (mLockObject) {
			if(getExpired()) {
				return;
			}
			// For the playback cases the timeout started here is cancelled at the end. The list,
			// search, set-content and shuffle cases cancel it first and return, so their work runs
			// without it.
			DlnaManagerService.Connection con = startConnectionTimeoutCount();
			switch (msg.what) {

				case PLAY:
					playImpl(con);
					break;

				case PAUSE:
					pauseImpl(con);
					break;

				case STOP:
					stopImpl(con);
					break;

				case SKIP:
					skipImpl(con, msg.arg1);
					break;

				case START_GET_CONTENT_LIST:
					cancelConnectionTimeoutCount(con);
					startGetContentListImpl((String)msg.obj);
					return;

				case START_SEARCH_CONTENT_LIST:
					cancelConnectionTimeoutCount(con);
					startSearchContentListImpl((String)msg.obj);
					return;

				case SET_CONTENT:
					cancelConnectionTimeoutCount(con);
					setContentImpl((String)msg.obj);
					return;

				case START_SHUFFLE:
					cancelConnectionTimeoutCount(con);
					startShuffleImpl((Boolean) msg.obj);
					return;

				case START_PLAY_QUEUE:
					// arg1 carries the start item and arg2 carries the auto-playing flag as 1 or
					// 0, as packed by startPlayQueue(boolean, int, boolean).
					boolean isAutoPlaying = (msg.arg2 != 0) ? true : false;
					startPlayQueueImpl(con, (Boolean) msg.obj, msg.arg1, isAutoPlaying);
					break;

				case RELOAD_DMSLIST:
					reloadDmsInfoListimpl(con);
					break;

				default:
					break;
			}
			cancelConnectionTimeoutCount(con);
		}
	}

	@Override
	protected ContentsList getContentListImpr(String serverUdn, String containerId,
			int startIndex, int cnt, String filter) {
		// The phone's own server is answered by getLocalContentLists. Any other udn is served from
		// the demo directory map, which only exists after setRenderer.
		if(isLocalServer(serverUdn)) {
			return getLocalContentLists(containerId, startIndex, cnt, filter);
		}

		ContentsList contentsList = null;
		ContentInfo[] contentInfos = mContentInfosMap.get(containerId);

		if (contentInfos != null) {
			List<ContentInfo> list = new ArrayList<ContentInfo>();
			// cnt is a count: start 10 with cnt 20 returns up to 20 items from index 10. An unknown
			// container gives null.
			int endIndex = startIndex + cnt;
			for (int i = startIndex; i < endIndex && i < contentInfos.length; i++) {
				list.add(contentInfos[i]);
			}
			ContentInfo[] Infos = list.toArray(new ContentInfo[0]);
			contentsList = new ContentsList(Infos, Infos.length);
		}

		return contentsList;
	}

	@Override
	protected void setNextContent() {
	}
	
	//-----------------------------------------------------------------------------------------//
	// 以下メッセージ処理の実装メソッド群
	//-----------------------------------------------------------------------------------------//
	private void playImpl(DlnaManagerService.Connection con) {
		LogUtil.IN();

		// Only a paused player (1) moves to 0. From stopped (2) the status stays as it is, though
		// listeners still get the finished callback.
		if (mContentPlayerStatus != null && mContentPlayerStatus.getPlayStatus() == 1) {
			onPlayStatusChanged(0);
		}

		synchronized (mContentPlayerListeners) {
			for (ContentPlayerListener listener : mContentPlayerListeners) {
				if(listener != null) {
					listener.onPlayerCommandFinished(1);
				}
			}
		}
	}

	private void pauseImpl(DlnaManagerService.Connection con) {
		LogUtil.IN();

		// Only status 0 becomes 1; pausing in any other state changes nothing.
		if (mContentPlayerStatus != null && mContentPlayerStatus.getPlayStatus() == 0) {
			onPlayStatusChanged(1);
		}
		synchronized (mContentPlayerListeners) {
			for (ContentPlayerListener listener : mContentPlayerListeners) {
				if(listener != null) {
					listener.onPlayerCommandFinished(1);
				}
			}
		}
	}

	private void stopImpl(DlnaManagerService.Connection con) {
		LogUtil.IN();

		if (mContentPlayerStatus != null) {
			// Any status other than 2, including 5 or 8, is moved to stopped, and the unchanged
			// case sends no status callbacks.
			if (mContentPlayerStatus.getPlayStatus() != 2) {
				onPlayStatusChanged(2);
			}
		}

		synchronized (mContentPlayerListeners) {
			for (ContentPlayerListener listener : mContentPlayerListeners) {
				if(listener != null) {
					listener.onPlayerCommandFinished(1);
				}
			}
		}
	}


	private void skipImpl(DlnaManagerService.Connection con, int direction) {
		LogUtil.IN();
		if(mContentPlayerStatus != null) {
			int playStatus = mContentPlayerStatus.getPlayStatus();
			// A skip only takes effect while status is 0 or 1; the finished callback is sent
			// either way.
			if(playStatus == 0 ||
			playStatus == 1) {
				executeSkip(direction);
			}
		}
		synchronized (mContentPlayerListeners) {
			for (ContentPlayerListener listener : mContentPlayerListeners) {
				if(listener != null) {
					listener.onPlayerCommandFinished(1);
				}
			}
		}
	}
	
	private void executeSkip(int direction) {
		// direction 0 は前へ、それ以外は次へ
		autoPlayingPlay((direction == 0) ? -1 : 1);
	}

	/**
	 * シャッフルの設定を行う
	 * @param isLocalServer
	 */
	private void startShuffleImpl(boolean isLocalServer) {
		// When the queue manager does not exist yet, the shuffle request is ignored.
		if(mQueueManager != null) {
			mQueueManager.setQueueShuffle(isLocalServer, true);
		}
	}

	/**
	 * コンテンツリストの検索を行う
	 * @param objectId
	 */
	private void startSearchContentListImpl(String objectId) {
		// As a server does, the search covers the container and all below it: an item of a
		// searched kind (its type) matches when its title holds the key, ignoring case.
		mContext.getContentResolver().delete(ServerContentProvider.SEARCH_CONTENT_URI, "root_object_id=?", new String[] {objectId});
		// Holds one entry per object id. It is filled only for demo servers, so on the
		// local-server path the match loop below finds nothing.
		Map<String, ContentInfo> contents = new LinkedHashMap<String, ContentInfo>();
		if (isLocalServer(mServerInfo)) {
			// The phone's own server answers each kind itself, as in the real manager.
			for (int kind : mSearchKinds) {
				// Results for each kind are tagged with that kind and persisted at once, read from
				// index 0 up to MAX_GET_CONTENT_COUNTS entries.
				ContentInfo[] infos = mLocalContentsServer.searchContentList(objectId, 0, MAX_GET_CONTENT_COUNTS, mFilter, mKey, kind);
				for (ContentInfo info : infos) {
					info.setSearchKind(kind);
				}
				persistContentInfo(ServerContentProvider.SEARCH_CONTENT_URI, objectId, infos);
			}
		} else {
			collectContents(objectId, contents);
		}
		for (ContentInfo info : contents.values()) {
			for (int kind : mSearchKinds) {
				// An item is stored once for each entry of mSearchKinds equal to its type. For
				// example, key "SONG" matches the title "my song 2", since both sides are
				// lowercased with the English locale.
				if (info.getType() == kind && info.getTitle().toLowerCase(Locale.ENGLISH).contains(mKey.toLowerCase(Locale.ENGLISH))) {
					// A copy is stored, so the shared demo item is not flagged as a search result.
					ContentInfo found = new ContentInfo(info.getObjectId(), info.getTitle(), info.getAlbumName(), info.getArtistName(),
							info.getTotalTime(), info.getTrackNumber(), info.getArtworkUri(), info.isContainer(), kind, info.getExtension(), info.isEnable());
					found.setSearchKind(kind);
					persistContentInfo(ServerContentProvider.SEARCH_CONTENT_URI, objectId, new ContentInfo[] {found});
				}
			}
		}
		notifyListChanged(true);
		notifyListChanged(false);
	}

	private void collectContents(String objectId, Map<String, ContentInfo> contents) {
		ContentInfo[] infos = mContentInfosMap.get(objectId);
		if (infos != null) {
			for (ContentInfo info : infos) {
				// Depth-first walk: an item is recursed into only when it is a container and was
				// not yet in contents. A container reached twice is therefore expanded once, and a
				// cycle of ids cannot recurse forever.
				if (contents.put(info.getObjectId(), info) == null && info.isContainer()) {
					collectContents(info.getObjectId(), contents);
				}
			}
		}
	}

	/**
	 * 再生対象コンテンツを設定する
	 * @param objectId
	 */
	private void setContentImpl(String objectId) {
		// Cleared first, so an id found in neither map falls through to the placeholder below;
		// music is checked before photos.
		mContentInfo = null;
		mPlayingServerInfo = mServerInfo;

		// 再生対象がどちらのディレクトリに属するかで処理を分ける
		if(mMusicInfoMap.containsKey(objectId)) {
			mContentInfo = mMusicInfoMap.get(objectId);
		} else if (mPhotoInfoMap.containsKey(objectId)) {
			mContentInfo = mPhotoInfoMap.get(objectId);
		}
		
		// The placeholder has an empty object id and object class 3, so callers always get a
		// non-null mContentInfo.
		if(mContentInfo == null) {
			mContentInfo = new ContentInfo(
					"",// ObjectID（連番）
					"Song Title", // タイトル
					"Album Name", // Album Name
					"Artist Name", // Artist Name
					0, // MusicType
					0, // subContainerCount
					"", // ServerUdn
					false, // IsContainer
					3, // ObjectClass
					null, // url
					true); // PlayableItem
		}

		// As with the other lists, the song is queued to play now, and its playback reports status
		// 0. The playlist's own row is queued, as it holds the song's server.
		addContentToQueue(mIsPlayListLocal, new ArrayList<ContentInfo>(mSettingControl.getPlaylistContent(
				mIsPlayListLocal, mPlaylistId, objectId).values()), ContentPlayerQueueManager.QueueMode.PLAY_NOW);
	}

	/**
	 * DMSサーバリスト再取得
	 * @param con
	 */
	private void reloadDmsInfoListimpl(DlnaManagerService.Connection con) {
		// No servers are rediscovered. Listeners are simply told that "Server-Demo" is alive.
		synchronized (mContentPlayerListeners) {
			for (ContentPlayerListener listener : mContentPlayerListeners) {
				if(listener != null) {
					listener.onSsdpNotify("Server-Demo", true);
				}
			}
		}
	}

	@Override
	protected void startPlayQueue(boolean isLocalServer, int startItemNum, boolean isAutoPlaying) {
		LogUtil.d("local :" + isLocalServer + ", id:" + startItemNum + ", refreshList:" + isAutoPlaying);
		// The flag travels as arg2 (1 or 0) and the start item as arg1, while the server choice
		// rides in obj.
		sendMessage(START_PLAY_QUEUE, startItemNum, isAutoPlaying ? 1 : 0, isLocalServer);
	}

	private void startPlayQueueImpl(DlnaManagerService.Connection con, boolean isLocalServer,
			int startItemNum, boolean isAutoPlaying) {
		// Ends any running auto play: if it was running, the queue is cleared, mPlayingServerInfo
		// is reset and status 2 is reported, but playing ids are kept and status 8 is not sent.
		stopAutoPlaying(false,	// stopTransport
				false,			// updateStatus
				false);			// clearPlayingIds

		// シャッフル・リピート設定に従ったContentIDのリストを作成する
		if (setPlayingContents(isLocalServer, isAutoPlaying)) {
			// -1 asks for the start of the order: playing ids are reset and the queue id at
			// position 0 is used.
			if (startItemNum == -1) {
				mQueueManager.clearPlayingId(isLocalServer);
				startItemNum = mQueueManager.getQueueContentIdWithPlayingIds(isLocalServer, 0);
			}
			setCurrentContentId(startItemNum);
			mContentInfo = getPlayContentInfo(getCurrentContentId());
			LogUtil.i("startAutoPlaying");
			// The mode must be set before autoPlayingPlay, because setAutoPlayingContent does
			// nothing while the mode is NON.
			setAutoPlayingMode(AUTOPLAYING_MODE_AUTO);
			// 自動再生を行う。
			autoPlayingPlay(0);
		}
	}

	void onPlayStatusChanged(int playStatus) {
		LogUtil.IN();
		if(mContentPlayerStatus != null) {
			LogUtil.d("status=" + playStatus);
			mContentPlayerStatus.setPlayStatus(playStatus);
			// The old actions are read before the new ones are set, so the check below can compare
			// them.
			String oldActions = mContentPlayerStatus.getPlayActionsString();
			String newActions = getPlayAactions(playStatus);
			mContentPlayerStatus.setPlayActions(newActions);

			synchronized (mContentPlayerListeners) {
				for (ContentPlayerListener listener : mContentPlayerListeners) {
					if(listener != null) {
						listener.onStatusChanged(playStatus);
					}
				}
			}
			// Action listeners fire only on a real change. Going from 0 to 1 swaps "Pause" for
			// "Play" and fires; going from 5 to 8 keeps the empty string and does not.
			if(!DMUtil.isEqualString(oldActions,newActions)) {
				synchronized (mContentPlayerListeners) {
					for (ContentPlayerListener listener : mContentPlayerListeners) {
						if(listener != null) {
							listener.onPlayActionsChanged(mContentPlayerStatus.getPlayActions());
						}
					}
				}
			}
		}
		LogUtil.OUT();
	}

	/**
	 * 再生状態を参照して再生対象を決定し、再生する
	 *
	 * @param skipPlayMode 0:移動なし、負:前へ、正:次へ
	 */
	private void autoPlayingPlay(int skipPlayMode) {
		LogUtil.IN();
		// 再生状態を参照して次の曲を決定する
		setAutoPlayingContent(skipPlayMode);

		// Nothing plays if setAutoPlayingContent stopped auto play (mode back to NON) or left no
		// content.
		if(mContentInfo != null && mAutoPlayingMode != AUTOPLAYING_MODE_NON) {
			// 再生
			RendererInfo renderer = getRendererInfo();
			String udn = mContentInfo.getServerUdn();
			String tmpCurrentContentId = mContentInfo.getObjectId();

			// An item without its own server udn is played on mPlayingServerInfo's udn.
			setContentImpr(renderer,
					(udn == null || udn.length() == 0)?mPlayingServerInfo.getUdn():udn,
							tmpCurrentContentId);

			onPlayStatusChanged(0);
		}
	}

	private void setAutoPlayingContent(int skipPlayMode) {
		if(mAutoPlayingMode != AUTOPLAYING_MODE_NON) {
			List<Integer> contentsIds = getCurrentPlayingIds();
			boolean isContentExistInList = false;
			int index = -1;
			if (contentsIds != null) {
				int mCurrentContentId = getCurrentContentId();
				index = contentsIds.indexOf(mCurrentContentId);
				LogUtil.d("contentsIds:" + contentsIds);
				LogUtil.d("mCurrentContentId:" + mCurrentContentId);
				isContentExistInList = (index != -1);
			}
			if(!isContentExistInList) {
				LogUtil.e("current content is not exist in list");
				// stop it
				stopAutoPlaying(true, false, true);
				return;
			} else {
				LogUtil.d("current content is exist in list");
				int repeatMode = getRepeatMode(isPlayingLocalServer());

				// 1曲リピート時、または移動なしの場合は現在のコンテンツのまま
				if (repeatMode != REPEAT_ONE && skipPlayMode != 0) {
					int nextIdx = index;
					if (skipPlayMode < 0) {
						--nextIdx;
						// Going back from the first item wraps to the last only under REPEAT_ALL.
						// Otherwise the method returns early and keeps the current content, which
						// autoPlayingPlay then plays again.
						if (nextIdx < 0) {
							if (repeatMode != REPEAT_ALL) {
								return;
							} else {
								nextIdx = contentsIds.size() - 1;
							}
						}
						setCurrentContentId(contentsIds.get(nextIdx));
					} else {
						// Past the last item, REPEAT_ALL wraps to the first id, and any other mode
						// stops auto play and clears the playing id.
						if (index != contentsIds.size() - 1) {
							nextIdx++;
							setCurrentContentId(contentsIds.get(nextIdx));
						} else {
							LogUtil.d("list end");
							if (repeatMode != REPEAT_ALL) {
								stopAutoPlaying(true, false, true);
								return;
							} else {
								setCurrentContentId(contentsIds.get(0));
							}
						}
					}
				}
			}
		} else {
			return;
		}

		// The item is looked up through getPlayingQueueContentId, which returns the current
		// content id just set above.
		mContentInfo = getPlayContentInfo(getPlayingQueueContentId());

		// Status 5 is reported in between. It has no action entry, so the actions become empty
		// until the next status.
		onPlayStatusChanged(5);

		try {
			// The sleep runs on the handler thread while mLockObject is held, so every queued
			// message waits an extra 500 ms.
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void stopAutoPlaying(boolean stopTransport, boolean updateStatus, boolean clearPlayQueue) {
		LogUtil.IN();
		LogUtil.i("stopAutoPlaying");
		// Clearing and status 2 happen only while auto play is running, so a repeated call sends
		// nothing more unless stopTransport asks for status 8.
		if(mAutoPlayingMode != AUTOPLAYING_MODE_NON) {
			setAutoPlayingMode(AUTOPLAYING_MODE_NON);
			// Only the playing id depends on clearPlayQueue; the queue itself is cleared whenever
			// auto play was running.
			if (clearPlayQueue) {
				mQueueManager.clearPlayingQueuePlayingId();
			}
			mQueueManager.clearPlayingQueue();
			mPlayingServerInfo = null;
			onPlayStatusChanged(2);
		}
		if(stopTransport) {
			onPlayStatusChanged(8);
		}
	}

	private int setContentImpr(RendererInfo renderer, String udn,
			String ObjectId) {
		// Nothing is sent to the renderer. For a local-server udn only the item's artwork is
		// registered, and the result is 0 in every case.
		if(renderer != null) {
			renderer.getUdn();
			if(isLocalServer(udn)) {
				ContentInfo[] contentInfos = {mLocalContentsServer.getContentInfo(ObjectId)};
				mLocalContentsServer.addArtworkContents(contentInfos);
			}
		}

		LogUtil.d("setContentImpr ret:" + 0);
		return 0;
	}

	private static String createActions(String... actions) {
		// A null or empty argument list gives "", and a single action is returned without a comma.
		String ret = "";
		if (actions != null) {
			for (int i = 0; i < actions.length; i++) {
				if (i != 0) {
					ret += ",";
				}
				ret += actions[i];
			}
		}
		return ret;
	}

	private String getPlayAactions(int playStatus) {
		String ret = "";
		// A status without an entry gives "" rather than null, so onPlayStatusChanged always
		// compares real strings.
		if (sPayStatusActionMap.containsKey(playStatus)) {
			ret = sPayStatusActionMap.get(playStatus);
		}
		return ret;
	}
}
