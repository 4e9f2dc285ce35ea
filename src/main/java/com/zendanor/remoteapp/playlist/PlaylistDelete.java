/*
 * Shows the items of one stored playlist so the user can tick entries for deletion. init stores
 * the playlist id and name in static fields. refresh then builds a PlaylistDeleteAdapter and loads
 * the playlist map from SettingControl. Row 0 toggles every item, and other rows toggle themselves
 * and keep row 0 in step. The right title-bar button collects the keys of checked items, deletes
 * them on a background AsyncTask under a progress indicator, and then returns to the previous
 * view.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class PlaylistDelete extends PlaylistViewBase implements
		PlaylistDeleteAdapter.PlayLlistDeleteListener {
	private ListView mContentListView = null;
	private PlaylistDeleteAdapter mPlaylistDeleteAdapter = null;
	private DeleteTask mDeleteTask;

	/**
	 * Entry order matters because deleteComplete pairs the i-th key with the i-th check flag from
	 * the adapter.
	 */
	private LinkedHashMap<Integer, ContentInfo> mPlaylistDelete = null;

	/**
	 * 削除選択状態の状態格納リスト
	 */
	List<Boolean> mDeleteSelect = new ArrayList<Boolean>();

	// 編集中のplaylist
	private static int mPlaylistId;
	/**
	 * Static, so shared by every instance. refresh dereferences the name, so init must run before
	 * refresh.
	 */
	private static String mPlaylistName;

	public PlaylistDelete(Context context) {
		super(context);
	}

	public PlaylistDelete(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlaylistDelete(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void init(int playlistId, String playlistName) {
		LogUtil.d("playlistId=" + playlistId + " playlistName=" + playlistName);
		mPlaylistId = playlistId;
		mPlaylistName = playlistName;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mContentListView = (ListView) findViewById(R.id.contentlist);

		mContentListView.setOnItemClickListener(new LocalItemClickListener());
	}

	private void refreshContentList() {

		// Loads the map for the current source, local or server, chosen by isLocalMusic.
		mPlaylistDelete = SettingControl.getInstance().getPlaylist(
				isLocalMusic(), mPlaylistId);
		Collection<ContentInfo> collection = mPlaylistDelete.values();

		mPlaylistDeleteAdapter.setPlaylistlistItems(collection);
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManager) {
		String playlistName = mPlaylistName.toString();
		DlnaStatusHolder.getDlnaControl().refreshSubTitle(playlistName);
		// A fresh adapter is built on each refresh, so earlier check states are discarded.
		mPlaylistDeleteAdapter = new PlaylistDeleteAdapter(getContext(), this);

		// Registers this view to receive thumbnail persistence callbacks from the adapter.
		mPlaylistDeleteAdapter.setPersistThumbnailHandler(this);

		mContentListView.setAdapter(mPlaylistDeleteAdapter);
		refreshContentList();

	}

	@Override
	void uninit() {
	}

	@Override
	public void onClick(Kind kind, View view) {
		SoundEffect.start(SoundEffect.CLICK);
	}

	class LocalItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view,
				int position, long id) {
			// サウンド
			SoundEffect.start(SoundEffect.CLICK);

			// タイトルが押された場合は全選択
			if(position == 0){
				// Row 0 inverts its own check state and applies it to every item.
				boolean mSelectAllFlg = false;
				mSelectAllFlg = !mPlaylistDeleteAdapter
						.isItemChecked(position);
				mPlaylistDeleteAdapter.setAllItemChecked(mSelectAllFlg);
			}else{
				boolean delFlg = false;
				// Toggles one item, then syncs row 0 with isAllSelected; checking the last
				// unchecked item turns row 0 on, and unchecking any item turns it off.
				delFlg = !mPlaylistDeleteAdapter
						.isItemChecked(position);
				mPlaylistDeleteAdapter.setCheckedPosition(position, delFlg);
				boolean Flg = mPlaylistDeleteAdapter.isAllSelected();
				boolean flg = mPlaylistDeleteAdapter.isItemChecked(0);
				if(flg != Flg){
					mPlaylistDeleteAdapter.setCheckedPosition(0, Flg);
				}
			}

		}
	}

	private void deleteComplete() {
		List<Integer> list = new ArrayList<Integer>();
		Set<Integer> key;
		key = mPlaylistDelete.keySet();
		Integer[] eachData = new Integer[key.size()];
		key.toArray(eachData);

		// The flag at index i decides key i: with keys [5, 8, 9] and flags [false, true, true],
		// keys 8 and 9 are deleted.
		List<Boolean> wkList = mPlaylistDeleteAdapter
				.getDelSelectList();
		for (int i = 0; i < eachData.length; i++) {
			if (wkList.get(i)) {
				list.add(eachData[i]);
			}
		}

		int[] selectedIndexes = new int[list.size()];
		for (int i = 0; i < selectedIndexes.length; i++) {
			selectedIndexes[i] = list.get(i);
		}
		// A task that was not cancelled is cancelled before a new one starts, so only the newest
		// deletion stays referenced.
		if (mDeleteTask != null && !mDeleteTask.isCancelled()) {
			mDeleteTask.cancel(true);
			mDeleteTask = null;
		}
		mDeleteTask = new DeleteTask();
		// Runs on the thread pool executor rather than the serial default.
		mDeleteTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
				selectedIndexes);
	}

	@Override
	public boolean onTitlebarLeft() {
		return false;
	}

	@Override
	public boolean onTitlebarRight() {
		// サウンド
		SoundEffect.start(SoundEffect.CLICK);
		deleteComplete();
		return true;
	}

	private class DeleteTask extends AsyncTask<int[], Void, Void> {
		@Override
		protected void onPreExecute() {
			// Runs on the UI thread before the background deletion starts.
			showProgress(getContext());
		}

		@Override
		protected Void doInBackground(int[]... params) {
			int[] selectedIndexes = params[0];
			// Deletion runs off the UI thread with the collected keys.
			SettingControl.getInstance().deleteContent(isLocalMusic(),
					selectedIndexes);
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			dismissProgress(true);
			// Leaves this view once deletion finishes; the list is not reloaded here.
			showPreviousView();
		}
	}

	@Override
	public void refreshList() {
		// Reloads the map into the existing adapter, so refresh must already have created it.
		refreshContentList();
	}
}
