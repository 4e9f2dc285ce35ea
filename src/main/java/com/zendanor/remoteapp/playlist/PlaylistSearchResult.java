/*
 * A playlist search screen that runs the typed query against one playlist and lists the matches,
 * split into artist, album and song sections for a plain search. Pressing Enter in the search box
 * checks the text and then asks for the search result to be shown, while refresh() builds a fresh
 * adapter and fills it from SettingControl. Tapping an artist or album container narrows the
 * search to that container and calls refresh() again. Tapping a song queues this playlist, asks
 * the player to set that content and shows progress, and the listener starts playback once a
 * status arrives. onPaused() releases the player control and dialog and ignores input until
 * refresh() runs again.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.ControlMediaServer;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentInfoList;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.PinnedHeaderListView;

import java.util.List;

public class PlaylistSearchResult extends PlaylistViewBase {
	/**
	 * Static, so the id, name, search type and SettingControl set by init() are shared by every
	 * instance of this view.
	 */
	private static int mPlaylistId;
	private static String mPlaylistName;
	private static SearchType mSearchType = SearchType.SEARCHTYPE_ALL;
	private static SettingControl mSettingControl;

	private PinnedHeaderListView mContentListView = null;
	private PlaylistSearchResultAdapter mPlaylistSearchResultAdapter = null;

	private DlnaManagerCommon mManagerCommon;
	/**
	 * Set by onPaused() and cleared by refresh(); the click and editor listeners return early
	 * while it is true.
	 */
	private boolean mIsPaused = false;
	private ContentPlayerControl mContentPlayerControl = null;
	/**
	 * True only between a song tap calling setContent and the first status 0 or 11 that the
	 * listener receives.
	 */
	private boolean mIsSetContentRequest = false;

	private ContentInfoList mContentInfoList;
	private TextView mPinnedHeaderView;
	private View mSearchboxView;
	private TextView mSearchText;
	private DialogManager mAlert;
	/**
	 * Title of the tapped artist or album container, passed to the narrowed search in refresh().
	 */
	private String mSearchKindText;

	private enum SearchType {
		SEARCHTYPE_ALL,
		SEARCHTYPE_ALBUM,
		SEARCHTYPE_ARTIST
	}

	public PlaylistSearchResult(Context context) {
		super(context);
	}

	public PlaylistSearchResult(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlaylistSearchResult(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void init(int playlistId, String playlistName) {
		LogUtil.d("playlistId=" + playlistId + " playlistName=" + playlistName);

		mPlaylistId = playlistId;
		mPlaylistName = playlistName;
		// Every new init() returns to the unfiltered search, so a narrowing left from an earlier
		// playlist does not carry over.
		mSearchType = SearchType.SEARCHTYPE_ALL;
		mSettingControl = SettingControl.getInstance(getContext());
	}

	@Override
	public void onPaused() {
		super.onPaused();

		LogUtil.IN();

		uninit();
		mIsPaused = true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// The query is restored from DlnaStatusHolder, so the box shows the last text saved there.
		String searchText = DlnaStatusHolder.getSearchText();

		LogUtil.d("playlistId="+String.valueOf(mPlaylistId)+", playlistName="+mPlaylistName);

		LayoutInflater layoutInflater = LayoutInflater.from(getContext());
		mContentListView = (PinnedHeaderListView)this.findViewById(R.id.searchlist);
		mPinnedHeaderView = (TextView)layoutInflater.inflate(R.layout.contentlist_index, mContentListView, false);
		mContentListView.setPinnedHeaderView(mPinnedHeaderView);

		// The search box is added as a non-selectable list header, so it scrolls with the results.
		mSearchboxView = layoutInflater.inflate(R.layout.searchbox, mContentListView, false);
		mContentListView.addHeaderView(mSearchboxView, null, false);
		mSearchText = (EditText) mSearchboxView.findViewById(R.id.search_edit);
		mSearchText.setText(searchText);
		mSearchText.setOnEditorActionListener(mOnSearchTextAction);

		ImageView cancelView = (ImageView)mSearchboxView.findViewById(R.id.search_cancel);
		cancelView.setOnClickListener(mOnCancelClick);

		mContentListView.setOnItemClickListener(new LocalItemClickListener());
	}

	@Override
	void uninit() {
		// Both are released and set to null, so refresh() will create a new player control and a
		// later uninit() does nothing.
		if (mContentPlayerControl != null) {
			mContentPlayerControl.unInit();
			mContentPlayerControl = null;
		}

		if (mAlert != null) {
			mAlert.dismissDialog();
			mAlert = null;
		}
	}

	private void stopSearchContentList() {
		LogUtil.IN();
	}

	private DialogInterface.OnClickListener onAlertDialog = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			SoundEffect.start(SoundEffect.CLICK);

			if (mAlert != null) {
				mAlert.dismissDialog();
				mAlert = null;
			}
		}
	};

	private View.OnClickListener mOnCancelClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SoundEffect.start(SoundEffect.CLICK);

			if (mIsPaused) {
				return;
			}

			stopSearchContentList();
			// Clearing the saved text as well means the next inflate of this view starts with an
			// empty box.
			DlnaStatusHolder.setSearchText("");
			mSearchText.setText("");

			showPreviousView();
		}
	};

	private TextView.OnEditorActionListener mOnSearchTextAction = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

		if (v.getId() == R.id.search_edit && event != null) {
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_ENTER:
				// The search runs on the key-down event, and the matching key-up is consumed
				// without searching again.
				if(event.getAction() == KeyEvent.ACTION_UP) {
					return true;
				}

				if (mIsPaused) {
					return false;
				}

				LogUtil.d("onSearchTextAction");

				String searchText = v.getText().toString();
				// The pattern accepts one or more letters, digits, spaces or ASCII punctuation, so
				// empty text or any other character shows the alphanumeric alert instead.
				boolean alphaCheck = searchText.matches("^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$");
				if (alphaCheck == true) {
					// KeyBoardを隠す
					InputMethodManager imm = (InputMethodManager)getContext().getSystemService(
							Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

					// 検索結果表示
					setPlaylistName(mPlaylistName);
					setPlaylistId(mPlaylistId);
					showSearchResult(searchText);
				}
				else {
					showAlertDialog(DialogManager.Alert.ALERT_ENTER_ALPHANUMERIC, null);
					return false;
				}

				return true;
				}
			}

			return false;
 		}
	};

	private ContentPlayerListener onContentPlayerListener = new ContentPlayerListener() {
		@Override
		public void notifyContentsListNull() {
		}

		@Override
		public void onNotifyStatusObtained(ContentPlayerStatus status) {
		}

		@Override
		public void onVolumeChanged(float vol) {
		}

		@Override
		public void onMuteChanged(boolean mute) {
		}

		@Override
		public void onPlaymodeChanged(int playMode) {
		}

		@Override
		public void onPositionChanged(int current, int total) {
		}

		@Override
		public void onStatusChanged(int status) {

			// Status changes are ignored unless a song tap is waiting. Status 0 starts playback,
			// status 11 shows the cannot-play alert, and either one clears the request and closes
			// the progress dialog.
			if (mIsSetContentRequest == true) {
				if (status == 0) {
					mIsSetContentRequest = false;
					dismissProgress(true);

					startPlayback();
				} else if (status == 11) {
					mIsSetContentRequest = false;
					dismissProgress(true);
					// An alert that is already open is reused rather than stacked.
					if (mAlert == null) {
						mAlert = new DialogManager(getContext());
					}
					mAlert.createAlertDialog(DialogManager.Alert.ALERT_CAN_NOT_PLAY, onAlertDialog);
					mAlert.show();
				}
			}
		}

		@Override
		public void onSsdpNotify(String udn, boolean alive) {
		}

		@Override
		public void onPlayerCommandFinished(int request) {
		}

		@Override
		public void onServerConnectionChanged(boolean connected) {
		}

		@Override
		public void onPlayingServerConnectionChanged(boolean connected) {
		}

		@Override
		public void onChangeQueueMode(boolean mode, ContentPlayerQueueManager.QueueMode queueMode) {
		}

		@Override
		public void onChangeQueueList(boolean mode) {
		}

		@Override
		public void onChangeSeekAndPauseInfo(ContentInfo content) {
		}

		@Override
		public void onListChanged(boolean is_content_list) {
		}

		@Override
		public void onPlayActionsChanged(List<String> play_actions) {
		}
	};

	class LocalItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {

			SoundEffect.start(SoundEffect.CLICK);
			LogUtil.d("position="+position);
			if (mIsPaused) {
				return;
			}

			// The song is set through the shared control from DlnaStatusHolder, while the status
			// answer comes back through the listener of mContentPlayerControl.
			ContentPlayerControl contentPlayerControl = DlnaStatusHolder.getContentPlayerControl();

			ContentInfo info = (ContentInfo)parent.getItemAtPosition(position);
			if (info == null) {
				return;
			}

			// A container restarts the search narrowed to it. A container type that is neither
			// album nor artist leaves mSearchType as it was.
			if (info.isContainer()) {
				// 検索し直し
				if (info.getType() == ContentInfo.TYPE_ALBUM_CONTAINER) {
					mSearchType = SearchType.SEARCHTYPE_ALBUM;
				} else if (info.getType() == ContentInfo.TYPE_ARTIST_CONTAINER) {
					mSearchType = SearchType.SEARCHTYPE_ARTIST;
				}

				mSearchKindText = info.getTitle();
				refresh(mManagerCommon);
			} else {
				// Shuffle is stopped and repeat set to 0 before the playlist is set, so playback
				// starts in a known mode.
				contentPlayerControl.stopShuffle(isLocalMusic());
				contentPlayerControl.setRepeatMode(isLocalMusic(), 0);
				contentPlayerControl.setPlaylist(isLocalMusic(), mPlaylistId);

				showProgress(getContext());
				// The flag is set after the progress dialog is shown, so the status handler that
				// clears it also closes that dialog.
				mIsSetContentRequest = true;
				contentPlayerControl.setContent(info.getObjectId());
			}
		}
	}

	@Override
	public void refresh(DlnaManagerCommon manager) {
		mIsPaused = false;
		mManagerCommon = manager;
		ControlMediaServer dlnaControl = DlnaStatusHolder.getDlnaControl();

		if (mContentPlayerControl == null) {
			// ContentPlayerControlインスタンス作成
			mContentPlayerControl = mManagerCommon.createContentPlayerControl(onContentPlayerListener);
		}

		mIsSetContentRequest = false;

		if (mPlaylistName != null) {
			dlnaControl.refreshSubTitle(mPlaylistName.toString());
		}

		// Adapter作成
		mPlaylistSearchResultAdapter = new PlaylistSearchResultAdapter(getContext(), R.layout.contentlist_item);
		// セクション表示
		mPlaylistSearchResultAdapter.setDisplaySectionHeader(true);
		// ContentInfoThumbnail 更新通知先
		mPlaylistSearchResultAdapter.setPersistThumbnailHandler(this);

		mContentListView.setAdapter(mPlaylistSearchResultAdapter);
		if (mContentListView.getAdapter() != null) {
			mPlaylistSearchResultAdapter.removeAllContentInfo();
			mPlaylistSearchResultAdapter.notifyDataSetChanged();
		}

		boolean isLocalMusic = isLocalMusic();
		// The query text is always read from the search box, and the two narrowed searches also
		// pass the tapped container title.
		if (mSearchType == SearchType.SEARCHTYPE_ARTIST) {
			mContentInfoList = mSettingControl.searchContentByArtist(isLocalMusic, mPlaylistId, mSearchText.getText().toString(), mSearchKindText);
		} else if (mSearchType == SearchType.SEARCHTYPE_ALBUM) {
			mContentInfoList = mSettingControl.searchContentByAlbum(isLocalMusic, mPlaylistId, mSearchText.getText().toString(), mSearchKindText);
		} else {
			mContentInfoList = mSettingControl.searchContent(isLocalMusic, mPlaylistId, mSearchText.getText().toString());
		}
		if (mContentInfoList != null){
	 		int count = mContentInfoList.getSize();
	 		ContentInfo[] infos = mContentInfoList.getContentInfos();
	 		if (mSearchType == SearchType.SEARCHTYPE_ALL) {
	 			String[] newSections = mContentInfoList.getSections();
	 			for(int i=0 ; i < newSections.length ; i++) {
	 				// Section keys ARTIST, ALBUM and SONG are matched without regard to case and
	 				// changed to localized labels in place. Any other key keeps its raw text.
	 				if(newSections[i].equalsIgnoreCase("ARTIST")){
	 					newSections[i] = getContext().getResources().getString(R.string.wd_artists);
	 				} else if(newSections[i].equalsIgnoreCase("ALBUM")){
	 					newSections[i] = getContext().getResources().getString(R.string.wd_albums);
	 				} else if(newSections[i].equalsIgnoreCase("SONG")) {
	 					newSections[i] = getContext().getResources().getString(R.string.wd_songs);
	 				}
	 			}

	 			mPlaylistSearchResultAdapter.setSectionCounts(newSections, mContentInfoList.getCounts());
	 		}

	 		for (int i=0; i < count; i++) {
	 			mPlaylistSearchResultAdapter.addPlaylistlistItem(infos[i]);
	 		}
		}

		// Called even when the search returns null, so the list is redrawn empty.
		mPlaylistSearchResultAdapter.notifyDataSetChanged();
	}

	private void startPlayback() {
		DlnaStatusHolder.getDlnaControl().startPlayback();
	}

	@Override
	public boolean onTitlebarLeft() {
		// Both title bar buttons return false here.
		return false;
	}

	@Override
	public boolean onTitlebarRight() {
		return false;
	}
}
