/*
 * Base for the playlist screens. It keeps the DLNA manager handed over by refresh and the current
 * screen mode, and it delegates playlist name, playlist id and screen navigation to a weakly held
 * PlaylistViewChanger. When the changer has been collected, the getters fall back to "" or 0, and
 * the setters and navigation calls do nothing. setViewChanger must run before any of them, since
 * mViewChanger starts null. It also stores thumbnails fetched by the async loader into
 * SettingControl under the current playlist id, and passes a selection list between screens
 * through Playlist.ContentsListSave, releasing it on each load.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.dlnacontrol.AsyncThumbnailLoader;
import com.zendanor.remoteapp.dlnacontrol.CommonDlnaLayout;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public abstract class PlaylistViewBase extends CommonDlnaLayout implements AsyncThumbnailLoader.OnPersistThumbnailHandler {

	private static final String TAG = PlaylistViewBase.class.getSimpleName();

	public enum PlaylistScreenMode {

		NONE,
		PLAYLIST_START,
		PLAYLIST_LIST,
		PLAYLIST_FIRST_ADD,
		PLAYLIST_ADD,
		PLAYLIST_SERVER,
		PLAYLIST_EDIT,
		PLAYLIST_SORT,
		PLAYLIST_DELETE,
		PLAYLIST_FINISH,
		PLAYLIST_SEARCH_RESULT,
	}

	protected DlnaManagerCommon mDlnaManager;
	private PlaylistScreenMode mPlaylistScreenMode;
	/**
	 * Weak so this view does not keep the changer reachable; null until setViewChanger is called.
	 */
	private WeakReference<Playlist.PlaylistViewChanger> mViewChanger;
	
	/**
	 * Created lazily by setContentsListSave the first time a selection is saved or loaded.
	 */
	private Playlist.ContentsListSave mSelectSave = null;
	

	public PlaylistViewBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PlaylistViewBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlaylistViewBase(Context context) {
		super(context);
	}

	/**
	 * プレイリストの表示、操作ビューを初期化する.
	 * @param contentsId リソーステーブルのID
	 * @param playlistName プレイリストの表題(曲数は含まない)
	 */
	void init(int contentsId, String playlistName) {

	}

	/**
	 * プレイリストの表示、操作ビューの終了処理を行う.
	 */
	abstract void uninit();

	/**
	 * DLNA マネージャを設定する.
	 */
	@Override
	public void refresh(DlnaManagerCommon dlnaManager) {

		super.refresh(dlnaManager);

		// super.refresh runs first with the same manager; the field is then kept for subclasses.
		mDlnaManager = dlnaManager;
	}

	/**
	 * プレイリストの表示、操作ビュー変更通知セット.<br>
	 * 画面変更の為の PlaylistViewChanger を設定する
	 * @param viewChanger
	 */
	void setViewChanger(Playlist.PlaylistViewChanger viewChanger) {

		mViewChanger = new WeakReference<>(viewChanger);
	}

	/**
	 * プレイリストのモードを設定する.
	 * @param mode
	 */
	void setPlaylistScreenMode(PlaylistScreenMode mode) {

		mPlaylistScreenMode = mode;
	}

	/**
	 * プレイリストのモードを取得する.
	 * @return mPlaylistScreenMode 現在のモード
	 */
	protected PlaylistScreenMode getPlaylistScreenMode() {

		return mPlaylistScreenMode;
	}

	/**
	 * プレイリストのタイトルを取得する.
	 * @return プレイリストのタイトル
	 */
	protected String getPlaylistName() {

		final Playlist.PlaylistViewChanger changer = mViewChanger.get();
		if (changer != null) {
			return changer.getPlaylistName();
		}
		return "";
	}

	/**
	 * プレイリストのタイトルを設定する.
	 * @param playlistName プレイリストのタイトル
	 */
	protected void setPlaylistName(String playlistName) {

		final Playlist.PlaylistViewChanger changer = mViewChanger.get();
		if (changer != null) {
			changer.setPlaylistName(playlistName);
		}
	}

	/**
	 * リソーステーブルのIDを取得する.
	 * @return リソーステーブルのID
	 */
	protected int getPlaylistId() {

		final Playlist.PlaylistViewChanger changer = mViewChanger.get();
		if (changer != null) {
			return changer.getPlaylistId();
		}
		return 0;
	}

	/**
	 * リソーステーブルのIDを設定する.
	 * @param contentsId
	 */
	protected void setPlaylistId(int contentsId) {

		final Playlist.PlaylistViewChanger changer = mViewChanger.get();

		if (changer != null) {

			// 変更される場合、クリアは例外キャッチして設定実行は常に行う

			try {
				// Example: with id 5 current and contentsId 7, the cached thumbnails of playlist 5
				// are cleared before 7 is set; passing 5 again clears nothing.
				final int playlistId = changer.getPlaylistId();

				if (playlistId != contentsId) {
					SettingControl.getInstance().clearContentThumbnails(isLocalMusic(), playlistId);
				}

			} catch (Throwable e) {
			}
			changer.setPlaylistId(contentsId);
		}
	}

	/**
	 * プレイリストのモードを変更する.
	 * @param playlistMode
	 * @param savePrevious
	 */
	protected void changeScreen(PlaylistScreenMode playlistMode, boolean savePrevious) {

		showNextView(playlistMode, savePrevious);
	}

	/**
	 * 前の画面を表示する.
	 */
	protected void showPreviousView() {

		final Playlist.PlaylistViewChanger changer = mViewChanger.get();
		if (changer != null) {
			changer.showPreviousView();
		}
	}

	/**
	 * 次の画面を表示する.
	 */
	private void showNextView(PlaylistScreenMode mode, boolean savePrevious) {

		final Playlist.PlaylistViewChanger changer = mViewChanger.get();
		if (changer != null) {
			changer.showNextView(mode, savePrevious);
		}
	}

	/**
	 * 検索結果画面を表示する.
	 * @param searchText
	 */
	protected void showSearchResult(String searchText) {

		// The search text goes through DlnaStatusHolder rather than as an argument, and it is set
		// before the screen change is requested.
		DlnaStatusHolder.setSearchText(searchText);
		changeScreen(PlaylistScreenMode.PLAYLIST_SEARCH_RESULT, true);
	}

	/**
	 * 確認ダイヤログを表示する.
	 * @param alert ダイアログメッセージ
	 * @param listener
	 */
	protected void showAlertDialog(DialogManager.Alert alert, DialogInterface.OnClickListener listener) {

		if (listener == null) {

			// A null listener is replaced so the dialog is always created with a non-null click
			// handler.
			listener = DumbDialogOnClickListener.getInstance();
		}

		// A new DialogManager is built for each call.
		final DialogManager dialogManager = new DialogManager(getContext());

		dialogManager.createAlertDialog(alert, listener);
		dialogManager.show();
	}
	
	void setContentsListSave(){
		if(mSelectSave == null){
			mSelectSave = new Playlist.ContentsListSave();
		}
	}
	
	protected void saveSelectList(ArrayList<ContentInfo> saveList){
		setContentsListSave();
		// A null list is ignored and leaves any earlier saved list in place.
		if(mSelectSave == null || saveList == null){
			return;
		}
		mSelectSave.setSaveList(saveList);
	}
	
	protected ArrayList<ContentInfo> loadSelectList(){
		setContentsListSave();
		if(mSelectSave == null){
			return null;
		}
		// free() is called right after the list is read, so the saved selection is released on
		// every load.
		ArrayList<ContentInfo> ret = mSelectSave.getSaveList();
		mSelectSave.free();
		return ret;
	}

	/**
	 * 楽曲のサムネイルをキャッシュに登録する.
	 * @param objectId サムネイルを取得した楽曲のID
	 * @param thumbnail 書き込むサムネイル
	 */
	@Override
	public synchronized void persistThumbnail(String objectId, byte[] thumbnail) {

		// Synchronized on this view, so concurrent thumbnail callbacks write one at a time; the
		// playlist id is read at write time, so a thumbnail arriving after a playlist switch is
		// stored under the new id.
		final Playlist.PlaylistViewChanger changer = mViewChanger.get();
		if (changer != null) {

			final int playlistId = changer.getPlaylistId();

			// サムネイルの登録に失敗しても Throwable を block する
			try {
				// isLocalMusic() and the playlist id together select the cache entry, the same
				// pair setPlaylistId clears when the id changes.
				SettingControl.getInstance().updateContentThumbnail(isLocalMusic(), playlistId, objectId, thumbnail);
			} catch (Throwable e) {
				LogUtil.w(TAG, e);
			}
		}
	}

	@Override
	protected String getRootObjectId() {

		// The root object id comes from the shared DlnaStatusHolder rather than from this view.
		return DlnaStatusHolder.getRootObjectId();
	}
	
	@Override
	public State getCurrentState() {

		return null;
	}

	@Override
	public void restoreState(State state) {

	}
}
