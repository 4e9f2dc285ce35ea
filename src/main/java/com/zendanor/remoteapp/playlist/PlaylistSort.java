/*
 * Lets the user reorder a playlist by dragging rows in a SortableListView, and opens the add or
 * delete screens. refresh loads the playlist from SettingControl into a new PlaylistSortAdapter.
 * DragListener forwards drag steps to the adapter for live display and, on a drop, writes the new
 * order of the affected range back with replaceContentOrder. The playlist name and id are static,
 * so they are shared by every instance and keep their values after init.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * プレイリスト画面クラス(ソート)
 * 
 */
public class PlaylistSort extends PlaylistViewBase implements PlaylistSortAdapter.PlayLlistSortListener{
	private SortableListView mContentListView = null;
	private PlaylistSortAdapter mPlaylistSortAdapter = null;
	/**
	 * Iteration order of this map is the order in which its entries are handed to the adapter.
	 */
	private LinkedHashMap<Integer, ContentInfo> mPlaylistEdit = null;
	/**
	 * Static, so a later init from any instance changes the value this one uses.
	 */
	private static String mPlaylistName = null;
	private static int mPlaylistId = 0;

	/**
	 * コンストラクタ
	 * 
	 * @param context		コンテキスト
	 */
	public PlaylistSort(Context context) {
		super(context);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param context		コンテキスト
	 * @param attrs			属性
	 */
	public PlaylistSort(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param context		コンテキスト
	 * @param attrs			属性
	 * @param defStyle		スタイル
	 */
	public PlaylistSort(Context context, AttributeSet attrs, int defStyle) {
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

		mContentListView = (SortableListView)findViewById(R.id.contentlist);
		mContentListView.setDragListener(new DragListener());
		// Without enabling sorting, drag callbacks would not drive reordering.
		mContentListView.setSortable(true);
	}

	@Override
	void uninit() {
	}

	private void refreshContentList() {
		// プレイリスト取得
		mPlaylistEdit = SettingControl.getInstance().getPlaylist(isLocalMusic(), mPlaylistId);
		mPlaylistSortAdapter.setPlaylistlistItems(mPlaylistEdit.entrySet());
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManager) {
		// Requires init to have set mPlaylistName, because toString on null throws.
		DlnaStatusHolder.getDlnaControl().refreshSubTitle(mPlaylistName.toString());

		mPlaylistSortAdapter = new PlaylistSortAdapter(getContext(), PlaylistSort.this);
		mPlaylistSortAdapter.setPersistThumbnailHandler(PlaylistSort.this);
		mContentListView.setAdapter(mPlaylistSortAdapter);
		refreshContentList();
	}

	@Override
	public void onClick(PlaylistSortAdapter.PlayLlistSortListener.Kind kind, View view) {
		// If a server is already chosen, control goes straight to the add screen; otherwise the
		// user picks a server first.
		if (kind == PlaylistSortAdapter.PlayLlistSortListener.Kind.ADD) {
			if (DlnaStatusHolder.getContentPlayerControl().getServer() != null) {
				changeScreen(PlaylistScreenMode.PLAYLIST_ADD, true);
			} else {
				changeScreen(PlaylistScreenMode.PLAYLIST_SERVER, true);
			}
		} else if (kind == PlaylistSortAdapter.PlayLlistSortListener.Kind.DELETE) {

			// Name and id are handed to the base class for the delete screen to read.
			setPlaylistName(mPlaylistName);
			setPlaylistId(mPlaylistId);

			changeScreen(PlaylistScreenMode.PLAYLIST_DELETE, true);
		}
	}

	@Override
	public boolean onTitlebarRight() {
		SoundEffect.start(SoundEffect.CLICK);
		// Each drop is written when it happens, so leaving needs no save step.
		showPreviousView();
		return true;
	}

	@Override
	public boolean onTitlebarLeft() {
		return false;
	}

	/* リスナの実装ここから */
	class DragListener extends SortableListView.SimpleDragListener {
		/**
		 * Row where the current drag began, kept for onStopDrag.
		 */
		private int mStartPosition;

		@Override
		public int onStartDrag(int position) {
			mPlaylistSortAdapter.onStartDrag(position);
			mContentListView.invalidateViews();
			mStartPosition = position;
			return position;
		}

		@Override
		public int onDuringDrag(int positionFrom, int positionTo) {
			// Negative or unchanged positions keep the row where it is.
			if (positionFrom < 0 || positionTo < 0 || positionFrom == positionTo) {
				return positionFrom;
			}

			mPlaylistSortAdapter.onDuringDrag(positionFrom, positionTo);
			mContentListView.invalidateViews();
			return positionTo;
		}

		@Override
		public boolean onStopDrag(int positionFrom, int positionTo, boolean dropped) {
			int startPosition = mStartPosition;
			// The adapter's last dragging position is used, not positionTo.
			int stopPosition = mPlaylistSortAdapter.getLastDraggingPosition();
			mPlaylistSortAdapter.onStopDrag();
			mContentListView.invalidateViews();

			// Example: a drag from 2 to 5 gives indices 1 to 4 and a length of 4, so the content
			// ids at indices 1 through 4 are written with offset 1.
			int startPositionForDb = Math.min(startPosition, stopPosition) - 1;
			int stopPositionForDb = Math.max(startPosition, stopPosition) - 1;
			int length = stopPositionForDb - startPositionForDb + 1;
			// A length of 1 means the row came back to its start, so nothing is written.
			if ((length > 1) && (dropped)) {
				List<Integer> contentIds = mPlaylistSortAdapter.getContentIdList();
				int[] recvids = new int[length];
				for (int i = 0; i < length; i++) {
					recvids[i] = contentIds.get(i + startPositionForDb);
				}
				SettingControl.getInstance().replaceContentOrder(isLocalMusic(), recvids, startPositionForDb);
			}
			// An abandoned drag reloads from storage to undo the moved row shown on screen.
			if (!dropped) {
				refreshContentList();
			}
			// The recorded start and adapter stop positions are passed on instead of the
			// callback's arguments.
			return super.onStopDrag(startPosition, stopPosition, dropped);
		}
	}

	@Override
	public void refreshList() {
		refreshContentList();
	}

}
