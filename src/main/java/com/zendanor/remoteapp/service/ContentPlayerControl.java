/*
 * Wraps a DlnaManagerService that is held only through a weak reference. Each player, server,
 * content-list and queue request is forwarded to that service. If the service has been
 * garbage-collected, the request is dropped or a neutral value (null, false, 0 or -1) is returned.
 * The class is also a ContentPlayerListener registered with the service: each callback is packed
 * into an android.os.Message and posted to a Handler bound to the main looper, which replays it to
 * the listener given at construction. The constructor registers and starts state monitoring, and
 * unInit must be called later to end monitoring, unregister and drop the outer listener; messages
 * still queued after that are discarded.
 */
package com.zendanor.remoteapp.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.dlnacontrol.CommonDlnaLayout;
import com.zendanor.remoteapp.dlnacontrol.ControlMediaServer;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;

/**
 * DlnaManagerService を介して ContentPlayer を制御するクラスです.<br>
 */
public class ContentPlayerControl implements ContentPlayerListener {

	/**
	 * Bound to the main looper, so every outer-listener callback runs on the main thread whichever
	 * thread the service used to call this object.
	 */
	private final Handler mHandler = new EventHandler(Looper.getMainLooper());

	/** ContentPlayerイベントリスナー */
	private ContentPlayerListener mContentPlayerListener = null;

	/**
	 * Weak so this wrapper does not keep the service alive. Each method reads it once into a local
	 * and null-checks that local, so the referent cannot disappear between the check and the call.
	 */
	private WeakReference<DlnaManagerService> mService = null;

	/**
	 * Message codes, one per listener callback. They must stay distinct because handleMessage
	 * switches on them, and each code fixes what arg1, arg2 and obj carry for that event.
	 */
	private static final int ON_STATUS_CHANGED = 8100 + 1;

	private static final int ON_VOLUME_CHANGED = 8100 + 2;

	private static final int ON_MUTE_CHANGED = 8100 + 3;

	private static final int ON_POSITION_CHANGED = 8100 + 4;

	private static final int ON_SERVER_DETECTED_CHANGED = 8100 + 5;

	private static final int ON_LIST_CHANGED = 8100 + 6;

	private static final int ON_STATUS_OBTAINED = 8100 + 7;

	private static final int ON_COMMAND_FINISHED = 8100 + 9;

	private static final int ON_SEEKNPAUSE_CHANGED = 8100 + 10;

	private static final int ON_PLAYACTIONS_CHANGED = 8100 + 11;

	private static final int ON_SSDP_NOTIFY = 8100 + 12;

	private static final int ON_MODE_CHANGED = 8100 + 13;

	private static final int NOTIFY_CONTENTSLIST_NULL = 8100 + 14;

	private static final int ON_PLAYING_SERVER_DETECTED_CHANGED = 8100 + 15;

	private static final int ON_CHANGE_QUEUEMODE = 8100 + 16;

	private static final int ON_CHANGE_QUEUELIST = 8100 + 17;

	/**
	 * The service is used directly here, without the null check the other methods make, so a null
	 * argument fails at once. Registration happens before monitoring starts, so callbacks caused
	 * by starting are already routed to this object.
	 */
	ContentPlayerControl(DlnaManagerService service, ContentPlayerListener listener) {
		mService = new WeakReference<DlnaManagerService>(service);
		mContentPlayerListener = listener;
		service.addContentPlayerListener(this);
		service.startContentPlayerStateMonitoring();
	}

	/**
	 * ContentPlayer の状態監視の再開を要求します.<br>
	 *
	 */
	public void resumeStateMonitoring() {
		// When the service has been collected, the resume request is dropped silently and nothing
		// reports it.
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.resumeContentPlayerStateMonitoring();
		}
	}

	/**
	 * ContentPlayer の状態監視の一時停止を要求します.<br>
	 *
	 */
	public void pauseStateMonitoring() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.pauseContentPlayerStateMonitoring();
		}
	}

	/**
	 * 終了処理を行います. 内部で保持しているObjectの解放を行います.
	 */
	public void unInit() {
		// Clearing the listener makes handleMessage return early, so messages already queued but
		// not yet handled are thrown away. When unInit runs on the main thread, no callback
		// reaches the owner after it returns.
		if(mContentPlayerListener != null) {
			mContentPlayerListener = null;
		}
		// Monitoring is ended before this object is unregistered; if the service is already gone,
		// both steps are skipped.
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.endContentPlayerStateMonitoring();
			service.removeContentPlayerListener(this);
		}
	}

	/**
	 * ContentPlayerの履歴情報を保存します.
	 * @param cplayerHistory 保存する履歴情報
	 * @param isNetusbPlaying trueならNetusb historyに保存, falseならCptnMd historyに保存
	 */
	public void saveContentPlayerHistroy(Stack<CommonDlnaLayout.State> cplayerHistory, boolean isNetusbPlaying) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.saveContentPlayerHistroy(cplayerHistory, isNetusbPlaying);
		}
	}

	/**
	 * 保存された履歴情報を取得します.
	 * @param isNetusbPlaying trueならNetusb history, falseならCptnMd historyを取得
	 * @return 保存されている履歴情報
	 */
	public Stack<CommonDlnaLayout.State> loadContentPlayerHistroy(boolean isNetusbPlaying) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.loadContentPlayerHistroy(isNetusbPlaying);
		}
		// null here means the service is gone, so callers must check for it before using the
		// stack.
		return null;
	}

	/**
	 * 現在のContentPlayerの画面タイプを保存します.
	 * @param type 保存する画面タイプ
	 * @param isNetusbPlaying trueならNetusb history, falseならCptnMd historyに保存
	 */
	public void saveContentPlayerScreenType(ControlMediaServer.ScreenType type, boolean isNetusbPlaying) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.saveContentPlayerScreenType(type, isNetusbPlaying);
		}
	}

	/**
	 * 保存されたContentPlayerの画面タイプを取得します.
	 * @param isNetusbPlaying trueならNetusb history, falseならCptnMd historyを取得
	 * @return 保存されているContentPlayerの画面タイプ
	 */
	public ControlMediaServer.ScreenType loadContentPlayerScreenType(boolean isNetusbPlaying) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.loadContentPlayerScreenType(isNetusbPlaying);
		}
		return null;
	}

	/**
	 * DMS のリストを取得します。<br>
	 *
	 * @return DMS のリスト
	 */
	public ServerInfo[] getServerList() {
		// Returns null rather than an empty array when the service is gone, so callers must
		// null-check before iterating.
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.getServerList();
		}
		return null;
	}

	/**
	 * 設定されているDMSを取得します。<br>
	 *
	 * @return 設定されている DMS ServerInfo
	 */
	public ServerInfo getServer() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.getServer();
		}
		return null;
	}

	/**
	 * DMC再生中か否かを取得します
	 * @param isNetUSB NetUSBならtrue
	 * @return DMC再生ならtrue
	 */
	public boolean isDMCPlaying(boolean isNetUSB) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.isDMCPlaying(isNetUSB);
		}
		// false for a missing service reads the same as "not DMC playing", so callers cannot tell
		// the two apart.
		return false;
	}

	/**
	 * DMC再生中か否かを取得します
	 * @param isNetUSB NetUSBならtrue
	 * @param isNotPlaying
	 * @return DMC再生ならtrue
	 */
	public boolean isDMCPlaying(boolean isNetUSB, boolean isNotPlaying) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.isDMCPlaying(isNetUSB, isNotPlaying);
		}
		return false;
	}

	/**
	 * 再生中のDMSを取得します。<br>
	 *
	 * @return 再生中のDMS ServerInfo
	 */
	public ServerInfo getPlayingServer() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.getPlayingServer();
		}
		return null;
	}

	/**
	 * コンテンツリストの取得を開始します.<br>
	 *
	 * @param objectID 対象のオブジェクトID
	 * @param filterString 取得するプロパティ
	 */
	public void startGetContentList(String objectID, String filterString) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.startGetContentList(objectID, filterString);
		}
	}

	/**
	 * コンテンツリストの取得を停止します.<br>
	 */
	public void stopGetContentList() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.stopGetContentList();
		}
	}

	/**
	 * コンテンツリストの検索を開始します.<br>
	 *
	 * @param objectID 対象のオブジェクトID
	 * @param filterString 取得するプロパティ
	 * @param keyword 検索するプロパティ
	 * @param keywordTypes 検索対象となるメディアタイプ
	 */
	public void startSearchContentList(String objectID, String filterString, String keyword, int[] keywordTypes) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.startSearchContents(objectID, filterString, keyword, keywordTypes);
		}
	}

	/**
	 * コンテンツリストの検索を停止します<br>
	 */
	public void stopSearchContentList() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.stopSearchContentList();
		}
	}

	/**
	 * コンテンツ情報を取得します.<br>
	 *
	 * @return コンテンツ情報
	 */
	public ContentInfo getContent() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.getContent();
		}
		return null;
	}

	/**
	 * コンテンツ通知ステータスを要求します.<br>
	 */
	public void requestContentPlayerStatus() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requestContentPlayerStatus();
		}
	}

	/**
	 * コンテンツ通知ステータスを取得します.<br>
	 *
	 * @param isNetUsb NetUSBならtrue
	 * @return コンテンツ通知ステータス
	 */
	public ContentPlayerStatus getContentPlayerStatus(boolean isNetUsb) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.getContentPlayerStatus(isNetUsb);
		}
		return null;
	}

	/**
	 * 再生中の曲の再生位置情報取得コマンドを実行します。<br>
	 */
	public void requeatPlayPosition(boolean isNetUsb) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.requeatPlayPosition(isNetUsb);
		}
	}

	/**
	 * ExternalAppへの通知ステータスを取得します.<br>
	 *
	 * @return ExternalAppへの通知ステータス
	 */
	public ParamStatus getExternalControl(boolean isNetUsb) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			// Unlike the other getters, a missing service is logged as a warning before null is
			// returned.
			return service.getExternalControl(isNetUsb);
		} else {
			LogUtil.w("DlnaManagerService is null");
		}
		return null;
	}

	/**
	 * 対象のDMSを設定します。<br>
	 *
	 * @param serverInfo 設定する DMS ServerInfo
	 */
	public void setServer(ServerInfo serverInfo) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setServer(serverInfo);
		}
	}

	/**
	 * 対象のDMSを設定します。<br>
	 *
	 * @param serverID 設定する DMS の UDN文字列
	 */
	public void setServer(String serverID) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setServer(serverID);
		}
	}

	/**
	 * 指定したコンテンツが存在するか否かをチェックします.<br>
	 *
	 * @param objectID 一意のコンテンツID
	 *
	 * @return 存在する場合true
	 */
	public boolean checkContent(String objectID) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.checkContent(objectID);
		}
		return false;
	}

	/**
	 * Attentionコンテンツを変更します.
	 * @param objectID 一意のコンテンツID
	 */
	public void setContent(String objectID) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setContent(objectID);
		}
	}

	/**
	 * キューリストを取得します
	 * @param isNetUSB NetUsbならtrue
	 */
	public LinkedHashMap<Integer, ContentInfo> getQueueList(boolean isNetUSB) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.getQueueList(isNetUSB);
		}
		return null;
	}

	/**
	 * キューIDリストを取得します
	 * @param isNetUSB NetUsbならtrue
	 */
	public List<Integer> getQueueIdList(boolean isNetUSB) {
		// Reuses getQueueList and copies its keys into a new list in the map's insertion order;
		// for example, a queue mapping 5 to A and then 2 to B gives [5, 2]. A null map gives null
		// rather than an empty list, and changing the returned list does not change the map.
		LinkedHashMap<Integer, ContentInfo> queue = getQueueList(isNetUSB);
		if (queue != null) {
			return new ArrayList<Integer>(queue.keySet());
		}
		return null;
	}

	/**
	 * キューリストを取得します
	 * @param isNetUSB NetUsbならtrue
	 */
	public List<ContentInfo> getQueue(boolean isNetUSB) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.getQueue(isNetUSB);
		}
		return null;
	}

	/**
	 * キューにある再生中のアイテムのIDを取得します.
	 * @return キューのID, 取得できない場合は-1
	 */
	public int getPlayingQueueContentId() {
		// -1 stays as the result when the service is gone, matching the documented "not available"
		// value; the result is logged in both cases.
		int retcode = -1;
		DlnaManagerService service = mService.get();
		if (service != null) {
			retcode = service.getPlayingQueueContentId();
		}
		LogUtil.d("getPlayingQueueContentId ret:" + retcode);
		return retcode;
	}

	/**
	 * キューにある再生中のアイテムのContentInfoを返します
	 * @return 再生中のContentInfo, 取得できない場合はnull
	 */
	public ContentInfo getPlayingQueueContentInfo() {
		// Stays null when the service is gone; the log line then shows null.
		ContentInfo contentinfo = null;
		DlnaManagerService service = mService.get();
		if (service != null) {
			contentinfo = service.getPlayingQueueContentInfo();
		}
		LogUtil.d("getPlayingQueueContentInfo ret:" + contentinfo);
		return contentinfo;
	}

	/**
	 * 現状のキューに追加可能なコンテンツリストの数
	 *
	 * @param isNetUSB netUSBならtrue
	 */
	public int getQueueAddableContentCount(boolean isNetUSB, ContentPlayerQueueManager.QueueMode queueMode) {
		// Defaults to 0, so a missing service reads as "nothing can be added".
		int retcode = 0;
		LogUtil.d("getQueueAddableContentCount");
		DlnaManagerService service = mService.get();
		if (service != null) {
			retcode = service.getQueueAddableContentCount(isNetUSB, queueMode);
		}
		LogUtil.d("getQueueAddableContentCount count:" + retcode);
		return retcode;
	}

	/**
	 * キューにコンテンツを追加します.<br>
	 *
	 * @param contents 追加するコンテンツ
	 * @param addMode Queueに追加する際のモード
	 */
	public void addContentToQueue(boolean isNetUSB, List<ContentInfo> contents, ContentPlayerQueueManager.QueueMode addMode) {
		LogUtil.d("addContentToQueue :" + contents + ", queueMode:" + addMode);
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.addContentToQueue(isNetUSB, contents, addMode);
		}
	}

	/**
	 * キューの指定位置にコンテンツを追加します.
	 *
	 * @param contents 追加するコンテンツ
	 * @param index 追加位置
	 */
	public void addContentToQueue(boolean isNetUsb, List<ContentInfo> contents, int index) {
		LogUtil.d("addContentToQueue :" + contents + ", index:" + index);
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.addContentToQueue(isNetUsb, contents, index);
		}
	}

	/**
	 * キューのサムネイルを指定objectIDについて更新します.
	 *
	 * @param objectID 対象のオブジェクトID
	 * @param data サムネイルデータ
	 */
	public void updateQueueThumbnail(boolean isNetUsb, String objectID, byte[] data) {
		LogUtil.d("updateQueueThumbnail local:" + isNetUsb + ", objectId:" + objectID);
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.updateQueueThumbnail(isNetUsb, objectID, data);
		}
	}

	/**
	 * キューをすべてクリアします
	 */
	public void clearQueue(boolean isNetUsb) {
		LogUtil.d("clearQueue local:" + isNetUsb);
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.clearQueue(isNetUsb);
		}
	}

	/**
	 * キューから指定idを削除します
	 *
	 * @param ids 削除するID
	 */
	public void deleteQueue(boolean isNetUsb, List<Integer> ids) {
		LogUtil.d("deleteQueue local:" + isNetUsb + ", ids:" + ids);
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.deleteQueue(isNetUsb, ids);
		}
	}

	/**
	 * キューの順番を並べ替えます
	 * @param idList 移動するID
	 * @param toPosition 移動先
	 */
	public void replaceQueueContentOrder(boolean isNetUsb, List<Integer> idList, int toPosition) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.replaceQueueContentOrder(isNetUsb, idList, toPosition);
		}
	}


	/**
	 * キューに追加する際のAddModeを設定します<br>
	 *
	 * @param mode Queueに追加する際のAddモード
	 */
	public void setAddQueueMode(boolean isNetUSB, ContentPlayerQueueManager.QueueMode mode) {
		LogUtil.d("setAddQueueMode local:" + isNetUSB + ", mode:" + mode);
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setAddQueueMode(isNetUSB, mode);
		}
	}

	/**
	 * キューに追加する際のAddModeを取得します<br>
	 *
	 * @return Queueに追加する際のAddモード
	 */
	public ContentPlayerQueueManager.QueueMode getAddQueueMode(boolean isNetUSB) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.getAddQueueMode(isNetUSB);
		}
		return null;
	}

	/**
	 * キューの再生を開始します.<br>
	 *
	 * @param index 対象となるコンテンツのIndex番号
	 */
	public void startPlayQueue(boolean isBackUp, int index) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.startPlayQueue(isBackUp, index);
		}
	}

	/**
	 * コンテンツの再生を開始します.<br>
	 */
	public void play() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.contentPlayerPlay();
		}
	}

	/**
	 * コンテンツの再生を一時停止します.<br>
	 */
	public void pause() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.contentPlayerPause();
		}
	}

	/**
	 * コンテンツの再生を停止します.<br>
	 */
	public void stop() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.contentPlayerStop();
		}
	}

	/**
	 * 曲をスキップします.<br>
	 *
	 * @param step + -> 次trackだけスキップ, - -> 前trackだけスキップ
	 */
	public void skip(int step) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.contentPlayerSkip(step);
		}
	}

	/**
	 * 指定位置にシークします
	 *
	 * @param position 再生位置
	 */
	public void seek(int position) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.contentPlayerSeek(position);
		}
	}

	/**
	 * 自動再生を停止します。<br>
	 */
	public void stopAutoPlaying() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.stopAutoPlaying();
		}
	}

	/**
	 * 音量を設定します.<br>
	 *
	 * @param volume 音量
	 */
	public void setVolume(float volume) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.contentPlayerSetVolume(volume);
		}
	}

	/**
	 * ミュートを設定します.<br>
	 */
	public void setMute(boolean flagMute) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.contentPlayerSetMute(flagMute);
		}
	}

	/**
	 * リピートモードを設定します.<br>
	 *
	 * @param mode リピートモード
	 */
	public void setRepeatMode(boolean isBackUp, int mode) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.contentPlayerSetRepeatMode(isBackUp, mode);
		}
	}

	/**
	 * リピートモードを取得します.<br>
	 *
	 * @return リピートモード
	 */
	public int getRepeatMode(boolean isNetUSB) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.getRepeatMode(isNetUSB);
		}
		// 0 is returned for a missing service, so it cannot be told apart from a mode the service
		// itself reports as 0.
		return 0;
	}

	/**
	 * シャッフルモードを取得します.<br>
	 *
	 * @return シャッフルモード
	 */
	public int getShuffleMode(boolean isNetUSB) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.getShuffleMode(isNetUSB);
		}
		return 0;
	}

	/**
	 * Shuffleモードでのcontent再生を開始します.<br>
	 */
	public void startShufflePlay(boolean isNetUSB) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.contentPlayerStartShufflePlay(isNetUSB);
		}
	}

	/**
	 * Shuffleを開始します.<br>
	 */
	public void startShuffle(boolean isBackUp) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.contentPlayerStartShuffle(isBackUp);
		}
	}

	/**
	 * Shuffleを停止します.<br>
	 */
	public void stopShuffle(boolean isBackUp) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.contentPlayerStopShuffle(isBackUp);
		}
	}

	/**
	 * NetUSBのコマンドをダイレクトコマンドで送信します.
	 * @param command 送信するコマンド
	 */
	public void sendDirectCommand(String command) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.netUsbsendDirectCommand(command);
		}
	}

	/**
	 * playlist を設定します.<br>
	 *
	 * @param playlist 設定するplaylist
	 */
	public void setPlaylist(boolean isNetUsb, int playlist) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.contentPlayerSetPlaylist(isNetUsb, playlist);
		}
	}

	/**
	 * Favoritesを操作します.<br>
	 *
	 * @return 結果, サービスが無い場合は0
	 */
	public int favorites() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			return service.contentPlayerFavorites();
		}
		return 0;
	}

	/**
	 * DMSリストを再読み込みします.<br>
	 */
	public void reloadDmsList() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.reloadDmsList();
		}
	}

	/**
	 * サーバーをローカルに切り替えます.<br>
	 */
	public void setServerToLocal() {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.setServerToLocal();
		}
	}

	/**
	 * ローカルコンテンツを有効にします<br>
	 *
	 * @param objectID 対象のオブジェクトID
	 */
	public void activateLocalContent(String objectID) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.activateLocalContent(objectID);
		}
	}

	/**
	 * Serverのcontentを初期化します<br>
	 */
	public void initServerContent(boolean enable) {
		DlnaManagerService service = mService.get();
		if (service != null) {
			service.initServerContent(enable);
		}
	}

	/**
	 * Takes a pooled Message from the handler and queues it at the back of the main looper's
	 * queue, so callbacks reach the owner in the order they arrived here. Only ints fit in arg1
	 * and arg2; anything else goes in obj and must be cast back to the same type in handleMessage.
	 */
	private void sendMessage(int what, int arg1, int arg2, Object o) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = o;
		mHandler.sendMessage(msg);
	}

	/** 受け取ったイベントをメインスレッドでリスナーへ通知するハンドラ */
	private class EventHandler extends Handler {

		/**
		 * With no looper argument, the Handler binds to the looper of the thread that constructs
		 * it.
		 */
		EventHandler() {
		}

		EventHandler(Looper looper) {
			super(looper);
		}

		/**
		 * Runs on the main thread and returns at once once unInit has cleared the listener. Each
		 * case unpacks exactly what the matching callback below packed, so a different type in obj
		 * would throw ClassCastException here. Codes with no case are ignored.
		 */
		@Override
		public void handleMessage(Message msg) {
			if(mContentPlayerListener == null) {
				return;
			}
			switch (msg.what) {
			// コンテンツプレイヤーステータス変更
			case ON_STATUS_CHANGED:
				mContentPlayerListener.onStatusChanged(msg.arg1);
				break;

			case ON_VOLUME_CHANGED:
				// The cast to Float works because onVolumeChanged autoboxes its float argument
				// into obj.
				mContentPlayerListener.onVolumeChanged((Float)msg.obj);
				break;

			case ON_MUTE_CHANGED:
				mContentPlayerListener.onMuteChanged((Boolean)msg.obj);
				break;

			case ON_POSITION_CHANGED:
				// arg1 holds the count and obj the boxed position; for example,
				// onPositionChanged(3, 120) arrives as arg1 3 and obj Integer 120 and is replayed
				// as onPositionChanged(3, 120).
				mContentPlayerListener.onPositionChanged(msg.arg1, (Integer)msg.obj);
				break;

			case ON_SERVER_DETECTED_CHANGED:
				mContentPlayerListener.onServerConnectionChanged((Boolean)msg.obj);
				break;

			case ON_PLAYING_SERVER_DETECTED_CHANGED:
				mContentPlayerListener.onPlayingServerConnectionChanged((Boolean)msg.obj);
				break;

			case ON_LIST_CHANGED:
				// Here isNetUsb travels as a Boolean in obj, whereas the two queue cases carry it
				// in arg1.
				mContentPlayerListener.onListChanged((Boolean)msg.obj);
				break;

			case ON_STATUS_OBTAINED:
				mContentPlayerListener.onNotifyStatusObtained((ContentPlayerStatus)msg.obj);
				break;

			case ON_COMMAND_FINISHED:
				mContentPlayerListener.onPlayerCommandFinished(msg.arg1);
				break;

			case ON_SEEKNPAUSE_CHANGED:
				mContentPlayerListener.onChangeSeekAndPauseInfo((ContentInfo)msg.obj);
				break;

			case ON_PLAYACTIONS_CHANGED:
				// Unchecked cast; obj holds the same list reference the service passed in, so
				// later changes to that list are visible to the listener.
				mContentPlayerListener.onPlayActionsChanged((List<String>)msg.obj);
				break;

			case ON_SSDP_NOTIFY:
				// Unpacks the SsdpInfo back into the two arguments the service gave onSsdpNotify.
				SsdpInfo ssdpInfo = (SsdpInfo)msg.obj;
				mContentPlayerListener.onSsdpNotify(ssdpInfo.udn, ssdpInfo.alive);
				break;

			case ON_MODE_CHANGED:
				mContentPlayerListener.onPlaymodeChanged(msg.arg1);
				break;

			case NOTIFY_CONTENTSLIST_NULL:
				mContentPlayerListener.notifyContentsListNull();
				break;
			case ON_CHANGE_QUEUEMODE:
				// The boolean travels as arg1, with 1 for true and 0 for false, so any nonzero
				// arg1 is read as true.
				mContentPlayerListener.onChangeQueueMode(msg.arg1 == 0 ? false : true, (ContentPlayerQueueManager.QueueMode)msg.obj);
				break;
			case ON_CHANGE_QUEUELIST:
				mContentPlayerListener.onChangeQueueList(msg.arg1 == 0 ? false : true);
				break;
			}
		}
	}

	/**
	 * Carries the udn and alive flag of one SSDP notification together, because a Message has only
	 * one obj slot and a string cannot go in an int argument.
	 */
	private static class SsdpInfo {
		String udn;
		boolean alive;
	}

	/**
	 * Whatever thread the service calls these on, each one only packs its arguments into a
	 * message, so no outer-listener code runs on the caller's thread.
	 */
	@Override
	public void onStatusChanged(int status) {
		sendMessage(ON_STATUS_CHANGED, status, 0, null);
	}

	@Override
	public void onVolumeChanged(float volume) {
		// The float is autoboxed to Float, which is the type the ON_VOLUME_CHANGED case casts back
		// to.
		sendMessage(ON_VOLUME_CHANGED, 0, 0, volume);
	}

	@Override
	public void onMuteChanged(boolean mute) {
		sendMessage(ON_MUTE_CHANGED, 0, 0, mute);
	}

	@Override
	public void onPositionChanged(int count, int position) {
		// The position is boxed into obj rather than put in arg2, and the handler reads it back
		// from obj; arg2 stays 0.
		sendMessage(ON_POSITION_CHANGED, count, 0, Integer.valueOf(position));
	}

	@Override
	public void onServerConnectionChanged(boolean connected) {
		sendMessage(ON_SERVER_DETECTED_CHANGED, 0, 0, Boolean.valueOf(connected));
	}

	@Override
	public void onPlayingServerConnectionChanged(boolean connected) {
		sendMessage(ON_PLAYING_SERVER_DETECTED_CHANGED, 0, 0, Boolean.valueOf(connected));
	}

	@Override
	public void onListChanged(boolean isNetUsb) {
		sendMessage(ON_LIST_CHANGED, 0, 0, Boolean.valueOf(isNetUsb));
	}

	@Override
	public void onNotifyStatusObtained(ContentPlayerStatus status) {
		sendMessage(ON_STATUS_OBTAINED, 0, 0, status);
	}

	@Override
	public void onPlayerCommandFinished(int result) {
		sendMessage(ON_COMMAND_FINISHED, result, 0, null);
	}

	@Override
	public void onChangeSeekAndPauseInfo(ContentInfo cInfo) {
		sendMessage(ON_SEEKNPAUSE_CHANGED, 0, 0, cInfo);
	}

	@Override
	public void onPlayActionsChanged(List<String> actions) {
		sendMessage(ON_PLAYACTIONS_CHANGED, 0, 0, actions);
	}

	@Override
	public void onSsdpNotify(String uuid, boolean alive) {
		SsdpInfo ssdpInfo = new SsdpInfo();
		ssdpInfo.udn = uuid;
		ssdpInfo.alive = alive;
		// A fresh SsdpInfo is made on each call, so notifications still waiting in the queue never
		// share or overwrite each other's fields.
		sendMessage(ON_SSDP_NOTIFY, 0, 0, ssdpInfo);
	}

	@Override
	public void onPlaymodeChanged(int playMode) {
		sendMessage(ON_MODE_CHANGED, playMode, 0, null);
	}

	@Override
	public void notifyContentsListNull() {
		sendMessage(NOTIFY_CONTENTSLIST_NULL, 0, 0, null);
	}

	@Override
	public void onChangeQueueMode(boolean isNetUsb, ContentPlayerQueueManager.QueueMode queueMode) {
		// isNetUsb is encoded as 1 or 0 in arg1 so that obj stays free for the queue mode; for
		// example, (true, mode) posts arg1 1 and obj mode.
		sendMessage(ON_CHANGE_QUEUEMODE, isNetUsb == true ? 1 : 0, 0, queueMode);
	}

	@Override
	public void onChangeQueueList(boolean isNetUsb) {
		// Uses the same 1/0 encoding in arg1 as onChangeQueueMode, with obj left null.
		sendMessage(ON_CHANGE_QUEUELIST, isNetUsb == true ? 1 : 0, 0, null);
	}
}
