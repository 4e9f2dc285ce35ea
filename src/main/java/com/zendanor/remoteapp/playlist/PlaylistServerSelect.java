/*
 * Lists the available media servers so the user can pick one to browse for content to add to a
 * playlist. refresh sets the locale-dependent subtitle, installs a fresh adapter and starts
 * ServerListTask, which fetches the server list off the UI thread; mFlagAsync keeps fetches from
 * overlapping, and onPaused cancels one still running. Tapping row 0 fetches again, while tapping
 * a server selects it on the content player control and switches to the first-add screen. The
 * right title-bar button runs addComplete, which either returns to the previous view when nothing
 * is selected or saves the selection through PersistTask and then moves on.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.ControlMediaServer;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.ServerInfo;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.LeftRightButtons;

import java.util.ArrayList;
import java.util.Stack;

/**
 * プレイリスト画面クラス(コンテンツサーバ選択)
 * 
 */
public class PlaylistServerSelect extends PlaylistViewBase implements PlaylistServerSelectAdapter.PlaylistServerListener{

	private ListView mServerListView = null;
	private TextView mSubTitlebar = null;
	private PlaylistServerSelectAdapter mServerListAdapter = null;
	/**
	 * Stays -1 until init supplies the playlist that PersistTask writes into.
	 */
	private int mPlaylistId = -1;
	private String mPlaylistName = null;
	/**
	 * Set by onPaused and cleared by refresh; row taps are ignored while it is true.
	 */
	private boolean mIsPaused = false;
	/**
	 * True while a server-list fetch is in flight. It is cleared by onPostExecute, by onPaused,
	 * and by onCancelled only for the current task.
	 */
	private volatile boolean mFlagAsync = false;
	private AsyncTask<ContentPlayerControl, Void, ServerInfo[]> mServerListTask = null;
	private PersistTask mPersistTask;
	/**
	 * Snapshot taken by loadSelectList in addComplete; an empty list means there is nothing to
	 * save.
	 */
	private ArrayList<ContentInfo> mSelectContents = null;

	/**
	 * Reset to just the root object id whenever this screen is left after adding.
	 */
	private Stack<String> mPathIdHistory = new Stack<String>();

	/**
	 * コンストラクタ
	 * 
	 * @param context		コンテキスト
	 */
	public PlaylistServerSelect(Context context) {
		super(context);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param context		コンテキスト
	 * @param attrs			属性
	 */
	public PlaylistServerSelect(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param context		コンテキスト
	 * @param attrs			属性
	 * @param defStyle		スタイル
	 */
	public PlaylistServerSelect(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void init(int playlistId, String playlistName) {
		LogUtil.d("playlistId=" + playlistId + " playlistName=" + playlistName);
		mPlaylistId = playlistId;
		mPlaylistName = playlistName;
	}

	@Override
	public void onPaused() {
		super.onPaused();
		LogUtil.IN();

		mIsPaused = true;

		// 実行中のサーバリスト設定非同期処理があれば中止
		if ((mServerListTask != null) && (mServerListTask.getStatus() != AsyncTask.Status.FINISHED)) {
			// Nulling the reference makes the cancelled task's onCancelled fail its identity
			// check, so the flag is cleared and progress dismissed here instead.
			mServerListTask.cancel(true);
			mServerListTask = null;
			mFlagAsync = false;
		}

		// Runs even when no task was running, so any progress indicator is hidden on pause.
		dismissProgress(true);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		LogUtil.IN();

		mSubTitlebar = (TextView)findViewById(R.id.playlist_subtitlebar);
		mServerListView = (ListView)findViewById(R.id.serverlist);
		mServerListView.setOnItemClickListener(new LocalItemClickListener());
	}

	@Override
	void uninit() {
		LogUtil.IN();
	}

	@Override
	public void onClick(PlaylistServerSelectAdapter.PlaylistServerListener.Kind kind, View view) {
		SoundEffect.start(SoundEffect.CLICK);
		// Every kind, COMPLETE included, only plays the click and logs.
		switch (kind) {
		case COMPLETE:
		default:
			LogUtil.d("default");
			break;
		}
	}

	private void addComplete() {
		// コンテンツ情報取得解除
		ContentPlayerControl contentPlayerControl = DlnaStatusHolder.getContentPlayerControl();
		// Content list retrieval is stopped before the selection is read.
		if (contentPlayerControl != null) contentPlayerControl.stopGetContentList();

		// 選択情報更新
		mSelectContents = loadSelectList();
		// With nothing selected, the browse history is reset to the root and the screen returns
		// without saving.
		if (mSelectContents.size() <= 0) {
			// 「追加」ボタンで抜けるときは親ディレクトリへ
			mPathIdHistory.clear();
			mPathIdHistory.push(getRootObjectId());

			// 呼び出し前画面へ戻る
			showPreviousView();
		} else {
			// A still-live earlier save is cancelled before a new one starts, so at most one
			// PersistTask is referenced.
			if ((mPersistTask != null) && (!mPersistTask.isCancelled())) {
				mPersistTask.cancel(true);
				mPersistTask = null;
			}

			mPersistTask = new PersistTask();
			// The whole selection is passed as a single array, which doInBackground reads as
			// params[0].
			mPersistTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
					new ContentInfo[][] { mSelectContents.toArray(new ContentInfo[0]) });
		}
	}

	private void refreshServerList() {
		LogUtil.IN();
		ControlMediaServer dlnaControl = DlnaStatusHolder.getDlnaControl();
		ContentPlayerControl contentPlayerControl = DlnaStatusHolder.getContentPlayerControl();
		// タイトルバー
		dlnaControl.setTitlebarButtonType(LeftRightButtons.ButtonType.NONE, LeftRightButtons.ButtonType.NONE);

		// Repeated taps on the refresh row while a fetch runs are ignored rather than queued.
		if (!mFlagAsync) {
			mFlagAsync = true;
			mServerListTask = new ServerListTask();
			mServerListTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, contentPlayerControl);
		}
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManager) {
		LogUtil.IN();

		// 非実行状態(Active状態)
		mIsPaused = false;

		Resources resources = getResources();

		// サブタイトルバー中央表示
		DlnaStatusHolder.getDlnaControl().refreshSubTitle(resources.getString(R.string.wd_servers));

		// サブタイトルバー左上表示
		if (resources.getConfiguration().locale.getLanguage().equals("ja")) {
			// mPlaylistName must already be set by init, because toString on null throws. Japanese
			// puts the quoted name before the phrase, German wraps it between two strings, and
			// other languages put the phrase first.
			mSubTitlebar.setText("\"" + mPlaylistName.toString() + "\" " + resources.getString(R.string.wd_add_item_to));
		} else if (resources.getConfiguration().locale.getLanguage().equals("de")) {
			mSubTitlebar.setText(resources.getString(R.string.wd_add_item_to1) + " \""
					+ mPlaylistName.toString() + "\" " + resources.getString(R.string.wd_add_item_to2));
		} else {
			mSubTitlebar.setText(resources.getString(R.string.wd_add_item_to) + " \"" + mPlaylistName.toString() + "\" ");
		}

		// The adapter is rebuilt on every refresh with no cursor, so the previous server list is
		// dropped.
		mServerListAdapter = new PlaylistServerSelectAdapter(getContext(),
				null,
				R.layout.serverlist_item,
				PlaylistServerSelect.this);

		mServerListView.setAdapter(mServerListAdapter);
		refreshServerList();
	}

	@Override
	public boolean onTitlebarRight() {
		SoundEffect.start(SoundEffect.CLICK);
		addComplete();
		return true;
	}

	@Override
	public boolean onTitlebarLeft() {
		return false;
	}

	/**
	 * サーバリスト用非同期処理
	 * 
	 */
	private class ServerListTask extends AsyncTask<ContentPlayerControl, Void, ServerInfo[]> {
		@Override
		protected void onPreExecute() {
			LogUtil.IN();
			showProgress(getContext());

			// The list is emptied before loading, leaving only the refresh row visible during the
			// fetch.
			if (mServerListView.getAdapter() != null) {
				mServerListAdapter.removeAllServerInfo();
				mServerListAdapter.notifyDataSetChanged();
			}

		}

		@Override
		protected ServerInfo[] doInBackground(ContentPlayerControl... args) {
			LogUtil.IN();

			// This is the control passed by refreshServerList, and it is used on the background
			// thread.
			ContentPlayerControl contentPlayerControl = args[0];

			// サーバリスト取得
			return contentPlayerControl.getServerList();
		}

		@Override
		protected void onPostExecute(ServerInfo[] serverInfos) {
			LogUtil.IN();

			// An empty result leaves only the refresh row.
			if (0 != serverInfos.length) {
				mServerListAdapter.addServerInfoItem(serverInfos);
				mServerListAdapter.notifyDataSetChanged();
			}

			// Clearing the flag lets the next refresh start a new fetch.
			mFlagAsync = false;

			dismissProgress(true);
		}

		@Override
		protected void onCancelled() {
			LogUtil.IN();

			// A task already detached by onPaused does nothing here, so it cannot reset state
			// belonging to a newer task.
			if (mServerListTask == this) {
				mFlagAsync = false;

				dismissProgress(true);
			}
		}
	}

	private class PersistTask extends AsyncTask<ContentInfo[], Void, Integer> {

		@Override
		protected void onPreExecute() {
			showProgress(getContext());
		}

		@Override
		protected Integer doInBackground(ContentInfo[]... params) {

			ContentInfo[] contents = params[0];
			// Runs off the UI thread; the returned count or status decides what onPostExecute
			// does.
			return com.zendanor.remoteapp.settings.SettingControl.getInstance().addContent(PlaylistServerSelect.this.isLocalMusic(), mPlaylistId, contents);
		}

		@Override
		protected void onPostExecute(Integer result) {
			dismissProgress(true);

			// A result below 0 counts as failure: progress is hidden and the screen stays put.
			if (-1 < result) {
				//コンテンツが新規追加完了後
				PlaylistServerSelect.this.setPlaylistName(mPlaylistName);
				PlaylistServerSelect.this.setPlaylistId(mPlaylistId);
				PlaylistScreenMode mode = PlaylistServerSelect.this.getPlaylistScreenMode();
				// When the flow began on the server screen, control moves to the edit screen;
				// otherwise the history is reset and the previous view shown.
				if(mode == PlaylistScreenMode.PLAYLIST_SERVER)
					PlaylistServerSelect.this.changeScreen(PlaylistScreenMode.PLAYLIST_EDIT, true);
				else {
					// プレイリスト追加以外は親ディレクトリへ
					mPathIdHistory.clear();
					mPathIdHistory.push(getRootObjectId());
					// 呼び出し前画面へ戻る
					showPreviousView();
				}
			}
		}
	}

	/**
	 * アイテム選択用のリスナ。
	 *
	 */
	class LocalItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 選択音再生
			SoundEffect.start(SoundEffect.CLICK);
			LogUtil.d("position=" + position);
			// Taps are ignored while paused, since a server change then would switch screens in
			// the background.
			if (!mIsPaused) {
				// Row 0 is the adapter's fixed refresh row.
				if (position == 0) {
					LogUtil.d("ServerList refresh. (No Operation)");
					refreshServerList();
				} else {
					ContentPlayerControl contentPlayerControl = DlnaStatusHolder.getContentPlayerControl();
					// Because of the adapter's one-row offset, position 1 yields the first server.
					ServerInfo serverInfo = (ServerInfo)parent.getItemAtPosition(position);

					if (null != serverInfo) {
						// The last object id is set to root so that browsing the chosen server
						// starts at its top.
						DlnaStatusHolder.setLastObjectId(getRootObjectId());
						contentPlayerControl.setServer(serverInfo);

						changeScreen(PlaylistScreenMode.PLAYLIST_FIRST_ADD, true);
					}
				}
			}
		}
	}
}
