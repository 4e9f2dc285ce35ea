/*
 * Custom view that shows one playlist's contents and lets the user queue, reorder, delete or
 * search it. init stores the playlist id and name in static fields that every instance shares.
 * onFinishInflate adds a header with edit and delete buttons and a search field. refresh creates
 * the player control and a fresh adapter, then loads the entries from SettingControl. Tapping an
 * item adds that entry, or the whole playlist, to the playback queue, asking for a queue mode when
 * the setting is ALWAYS_ASK_ME; a long press starts a drag to the queue. onPaused releases the
 * player control and any open dialogs.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.CommonDlnaLayout;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * View for editing a playlist
 */
public class PlaylistEdit extends PlaylistViewBase
implements View.OnClickListener, TextView.OnEditorActionListener {

	private ListView mContentListView = null;
	private PlaylistEditAdapter mPlaylistEditAdapter = null;
	// Has the playlists contents
	private LinkedHashMap<Integer, ContentInfo> mPlaylistEdit = null;
	// Playlist ID
	private static int mPlaylistId;
	// Playlist Name
	private static String mPlaylistName;
	private ContentPlayerControl mContentPlayerControl = null;
	private DialogManager mAlert;
	/**
	 * Delete-confirmation dialog. moveView keeps at most one, dismissing an earlier one before
	 * creating the next.
	 */
	private CommonAlertDialog mAleat;

	/**
	 * Item clicks whose view is this one are ignored by LocalItemClickListener.
	 */
	private View mShuffleView = null;

	public PlaylistEdit(Context context) {
		super(context);
	}
	public PlaylistEdit(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PlaylistEdit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void init(int playlistId, String playlistName){
		LogUtil.d("playlistId="+ playlistId + " playlistName=" + playlistName);
		mPlaylistId = playlistId;
		mPlaylistName = playlistName;
		if(isLocalMusic()){
			LinkedHashMap<Integer, ContentInfo> listContentInfo = SettingControl.getInstance().getPlaylist(isLocalMusic(), playlistId);
			listContentInfo.size();
		}
	}

	/**
	 * Each resource is nulled after release, so calling this again does nothing and refresh will
	 * create a new player control.
	 */
	void uninit(){
		if(mContentPlayerControl != null){
			mContentPlayerControl.unInit();
			mContentPlayerControl = null;
		}

		// Remove all pending dialogs. 
		if(null != mAleat){
			mAleat.dismiss();
			mAleat = null;
		} 
		if(null != mAlert){
			mAlert.dismissDialog();
			mAlert = null;
		}
	}

	public void moveView(PlaylistScreenMode next){
		LogUtil.d("next="+ next);

		switch(next){
		case PLAYLIST_SORT:
			changeScreen(PlaylistScreenMode.PLAYLIST_SORT, true);
			break;

		case PLAYLIST_DELETE:
			// Dismisses any earlier confirmation before showing a new one, so two dialogs never
			// stack.
			if (null != mAleat) {
				mAleat.dismiss();
				mAleat = null;
			}
			mAleat = new CommonAlertDialog(getContext(), R.string.wd_delete_playlist_confirmation_message);

			DialogInterface.OnClickListener listP = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SoundEffect.start(SoundEffect.CLICK);
					LogUtil.v("positivelistner");
					SettingControl.getInstance().deletePlaylist(isLocalMusic(), mPlaylistId);
					showPreviousView();
				}
			};
			DialogInterface.OnClickListener listN = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					SoundEffect.start(SoundEffect.CLICK);
					LogUtil.v("negativelistner");
				}
			};
			mAleat.setPositiveListener(R.string.wd_delete, listP);
			mAleat.setNegativeListener(R.string.wd_cancel, listN);
			mAleat.showAlertDialog();

			break;
		default:
			break;
		}
	}

	protected void onFinishInflate() {
		super.onFinishInflate();

		// The header is added here, before refresh sets the adapter. It is not selectable, and it
		// takes position 0 in the ListView, so ListView positions run one ahead of adapter
		// positions.
		mContentListView = (ListView) findViewById(R.id.contentlist);
		//Title bar
		{
			final View title = LayoutInflater.from(getContext()).inflate(R.layout.playlist_item_edit_title, mContentListView, false);

			mContentListView.addHeaderView(title, null, false);

			final ImageButton editButton = (ImageButton)title.findViewById(R.id.edit);
			final ImageButton deleteButton = (ImageButton)title.findViewById(R.id.delete);

			editButton.setOnClickListener(this);
			deleteButton.setOnClickListener(this);
			((TextView) title.findViewById(R.id.search_edit)).setOnEditorActionListener(this);
		}

		// Item click listeners
		mContentListView.setOnItemClickListener(new LocalItemClickListener());
		mContentListView.setOnItemLongClickListener(new LocalItemLongClickListener());
	}

	@Override
	public void onPaused(){
		// Releases the player control and dialogs before the base class handles the pause.
		uninit();
		super.onPaused();
	}

	private void refreshContentList() {
		// The map is reread on each call, and its values are passed in the map's insertion order.
		mPlaylistEdit = SettingControl.getInstance().getPlaylist(isLocalMusic(), mPlaylistId);
		final Collection<ContentInfo> collection = mPlaylistEdit.values();
		mPlaylistEditAdapter.setPlaylistlistItems(collection);

	}

	public void refresh(DlnaManagerCommon dlnaManager){

		super.refresh(dlnaManager);

		// Update screen title
		DlnaStatusHolder.getDlnaControl().refreshSubTitle(mPlaylistName.toString());

		// The player control is reused while it exists; uninit clears it on pause, so it is
		// recreated on the next refresh.
		if(null == mContentPlayerControl){
			mContentPlayerControl = dlnaManager.createContentPlayerControl(onContentPlayerListener);
		}
		// A new adapter is built and attached on every refresh, then filled by refreshContentList.
		mPlaylistEditAdapter = new PlaylistEditAdapter(getContext());
		mPlaylistEditAdapter.setListener(new LocalAdapterListener());
        mPlaylistEditAdapter.setPersistThumbnailHandler(this);
		mContentListView.setAdapter(mPlaylistEditAdapter);
		refreshContentList();
	}

	/**
	 * Player events need no handling on this screen; only play-mode changes are logged.
	 */
	private ContentPlayerListener onContentPlayerListener = new ContentPlayerListener() {
		@Override
		public void onChangeQueueMode(boolean result, ContentPlayerQueueManager.QueueMode mode) {
		}

		@Override
		public void onChangeQueueList(boolean result) {
		}

		@Override
		public void onServerConnectionChanged(boolean isConnected) {
		}

		@Override
		public void onPlayingServerConnectionChanged(boolean isConnected) {
		}

		@Override
		public void onPlayerCommandFinished(int requestId) {
		}

		@Override
		public void onStatusChanged(int state) {
		}

		@Override
		public void onVolumeChanged(float volume) {
		}

		@Override
		public void onMuteChanged(boolean mute) {
		}

		@Override
		public void onPositionChanged(int minutesDuration,
				int secondsDuration) {
		}

		@Override
		public void onNotifyStatusObtained(ContentPlayerStatus contentPlayerStatus) {
		}

		@Override
		public void onSsdpNotify(String deviceID, boolean available) {
		}

		@Override
		public void onListChanged(boolean result) {
		}

		@Override
		public void onPlaymodeChanged(final int playMode) {
			LogUtil.d("mode : " + playMode);
		}

		@Override
		public void onChangeSeekAndPauseInfo(ContentInfo ci) {

		}

		@Override
		public void onPlayActionsChanged(List<String> playActions) {
		}

		@Override
		public void notifyContentsListNull() {
		}
	};

	public void onClick(View v) {
		// Event type: Click
		switch (v.getId()) {
		case R.id.edit:
			SoundEffect.start(SoundEffect.CLICK);
			moveView(PlaylistScreenMode.PLAYLIST_SORT);
			break;
		case R.id.delete:
			SoundEffect.start(SoundEffect.CLICK);
			moveView(PlaylistScreenMode.PLAYLIST_DELETE);
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		// Only Enter key events from the search field are handled. The ACTION_UP event is consumed
		// without searching, so one key press runs the search once, on ACTION_DOWN.
		if(v.getId() == R.id.search_edit
				&& event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER){
			if(event.getAction() == KeyEvent.ACTION_UP){
				return true;
			}
			// With an empty playlist, the event falls through and returns false, so no search
			// happens.
			if(mPlaylistEdit.size() != 0){
				LogUtil.d("onSearchTextAction");
				final String searchText = v.getText().toString();

				// Validate the character
				final Pattern searchPattern = Pattern.compile("^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$");
				final Matcher searchMatcher = searchPattern.matcher(searchText);
				// On invalid input, an alert is shown and the keyboard stays open.
				if(!searchMatcher.matches()){
					//Alphanumeric symbol input error pop up
					DialogManager dialog = new DialogManager(getContext());
					dialog.createAlertDialog(DialogManager.Alert.ALERT_ENTER_ALPHANUMERIC, DumbDialogOnClickListener.getInstance());
					dialog.show();
					return false;
				}
				// Disappear the IME soft keyboard		
				final InputMethodManager imm = (InputMethodManager) 
						getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

				// Move to the search result screen
				setPlaylistName(mPlaylistName);
				// The name and id are handed on first, so the search result screen knows which
				// playlist it came from.
				setPlaylistId(mPlaylistId);
				showSearchResult(searchText);
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onTitlebarRight() {
		return false;
	}

	@Override
	public boolean onTitlebarLeft() {
		return false;
	}

	class LocalItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Sound effect
			SoundEffect.start(SoundEffect.CLICK);
			LogUtil.d("position="+ position);

			// Ignore clicks on the shuffle view
			if (v != mShuffleView) {
				// A tap on the thumbnail opens the content info dialog instead of queueing the
				// entry.
				boolean pushThumbnail = (v.getId() == R.id.thumbnail);
				LogUtil.d("pushThumbnail:" + pushThumbnail);

				// Resolve the position from the view when none is given
				if (position == -1) {
					// Resolves the position from the view when the caller passes -1.
					position = parent.getPositionForView(v);
					long itemId = parent.getItemIdAtPosition(position);
				}

				// The queue mode is read once, and every branch below uses it; this dereferences
				// mContentPlayerControl, so refresh must have run first.
				final ContentPlayerQueueManager.QueueMode addQueueMode = mContentPlayerControl.getAddQueueMode(isLocalMusic());
				// ListView positions include the header, whose data is null, so a header tap
				// yields null and does nothing.
				ContentInfo ci = (ContentInfo)parent.getItemAtPosition(position);
				if(ci != null){
					if (ci.getType() == ContentInfo.TYPE_ADD_ALL) {
						if(null != mPlaylistEdit && 0 != mPlaylistEdit.size()){
							final Collection<ContentInfo> contentInfoList = mPlaylistEdit.values();
							// The whole playlist is copied into a list now, in map order, so a
							// later dialog callback queues these contents.
							final ArrayList<ContentInfo> contents = new ArrayList<ContentInfo>();
							contents.addAll(contentInfoList);
							if (addQueueMode == ContentPlayerQueueManager.QueueMode.ALWAYS_ASK_ME) {
								// The current queue size is passed to the dialog.
								final int count = mContentPlayerControl.getQueueList(isLocalMusic()).size();
								final String msg = mPlaylistName;
								showWhatToDoDialog(msg, count, 0, new CommonDlnaLayout.CallbackWhatToDoDialog(){
									@Override
									public void callback(ContentPlayerQueueManager.QueueMode mode) {
										// A null mode means no choice was made, so nothing is
										// queued.
										if(null == mode){return;}
										startAddToQueue(mDlnaManager, contents, isLocalMusic(), mode);
									}
								});
							} else {
								startAddToQueue(mDlnaManager, contents, isLocalMusic(), addQueueMode);
							}
						}
					} else {
						if (pushThumbnail) {
							DlnaStatusHolder.getDlnaControl().showContentInfoDialog(ci);
						} else if (addQueueMode == ContentPlayerQueueManager.QueueMode.ALWAYS_ASK_ME) {
							final int count = mContentPlayerControl.getQueueList(isLocalMusic()).size();
							final String msg = ci.getTitle();
							showWhatToDoDialog(msg, count, 0, new CommonDlnaLayout.CallbackWhatToDoDialog(){
								@Override
								public void callback(ContentPlayerQueueManager.QueueMode mode) {
									if(null == mode){return;}
									startAddToQueue(mDlnaManager, ci, isLocalMusic(), mode);
								}		
							});
						} else {
							startAddToQueue(mDlnaManager, ci, isLocalMusic(), addQueueMode);
						}
					}
				}
			}
		}
	}

	public void refreshList(){
		refreshContentList();
	}

	private class LocalAdapterListener implements PlaylistBaseAdapter.OnListener {
		@Override
		public void onPreDisplayView(int position) {
			// Applies to local music only; each entry's object id is activated in the player
			// control just before its row is displayed.
			if(!isLocalMusic()) {
				return;
			}

			if (null != mPlaylistEditAdapter && null != mContentPlayerControl) {
				String objectId = mPlaylistEditAdapter.getItem(position).getObjectId();
				mContentPlayerControl.activateLocalContent(objectId);
			}
		}
	}

	class LocalItemLongClickListener implements AdapterView.OnItemLongClickListener {

		public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
			// Returning false leaves the long press unconsumed when drag and drop is disabled.
			if(!isEnableDragDrop()){
				LogUtil.w("Unable drag&Drop");
				return false;
			}

			ContentInfo _ci = (ContentInfo) parent.getItemAtPosition(position);
			if(null != _ci){
				// Only enabled, queueable entries start a drag, but the long press is still
				// consumed (returns true) for any other entry or a null one.
				if (_ci.isEnable() && _ci.isEnableAddToQueue()){
					startDragDropToQueue(view, _ci);
				}
			}else{
				LogUtil.e("ContentInfo is null");
			}
			return true;
		}
	}
}
