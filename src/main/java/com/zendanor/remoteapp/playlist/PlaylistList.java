/*
 * Shows the saved playlists for the current music source as a list. Its first row creates a new
 * playlist, and each later row stands, in order, for an entry of the map returned by
 * SettingControl.getPlaylistList. refresh must run before any tap is handled, because it clears
 * the paused flag, installs a new adapter and loads the map that the click handlers walk. A tap on
 * the first row opens a name dialog; saving adds the playlist and moves to the screen for adding
 * songs or the one for choosing a server. A tap on another row opens that playlist for editing,
 * and a long press starts dragging it to the queue.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.ServerInfo;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

public class PlaylistList extends PlaylistViewBase {
	/**
	 * Kept from the last refresh so that the dialog's save handler can call refresh again.
	 */
	private DlnaManagerCommon mDlnaManagerCommon = null;

	private ListView mContentListView = null;

	private PlaylistListAdapter mPlaylistListAdapter = null;

	/**
	 * Maps playlist id to name in the order the rows are shown; list row n (n ≥ 1) stands for the
	 * n-th entry counting from one. The field is null until refreshContentList runs.
	 */
	private LinkedHashMap<Integer, String> mPlaylist = null;

	private Integer mPlaylistId = null;

	private String mPlaylistName = null;

	private String mRegPlaylistName = null;

	private int mRegPlaylistId = -1;

	/**
	 * Set by onPaused and cleared only by refresh. While it is set, taps and long presses are
	 * ignored.
	 */
	private boolean mIsPaused = false;

	/**
	 * The name dialog currently open, if any. It is kept so that a second tap or uninit can
	 * dismiss it.
	 */
	private AlertDialogEditText mEditAleat = null;

	public PlaylistList(Context context) {
		super(context);
	}

	public PlaylistList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PlaylistList(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onPaused() {
		super.onPaused();
		LogUtil.IN();
		this.mIsPaused = true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Listeners are attached here because the child list only exists once inflation has
		// finished.
		this.mContentListView = (ListView) findViewById(R.id.contentlist);
		this.mContentListView.setOnItemClickListener(new LocalItemClickListener());
		this.mContentListView.setOnItemLongClickListener(new LocalItemLongClickListener());
	}

	@Override
	void uninit() {
		// Dismisses any open name dialog so that it does not outlive this screen.
		if (null != this.mEditAleat) {
			this.mEditAleat.dismiss();
		}
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManager) {
		this.mIsPaused = false;
		this.mDlnaManagerCommon = dlnaManager;
		DlnaStatusHolder.getDlnaControl().refreshSubTitle(this.getContext().getString(R.string.wd_playlists));
		// Each refresh builds a new adapter rather than reusing the old one.
		this.mPlaylistListAdapter = new PlaylistListAdapter(this.getContext());
		this.mContentListView.setAdapter(this.mPlaylistListAdapter);
		refreshContentList();
	}

	private void refreshContentList() {
		// Only the names go to the adapter, and the ids stay in mPlaylist. Because the adapter
		// adds a first row, each list row sits one position ahead of its map entry.
		this.mPlaylist = SettingControl.getInstance().getPlaylistList(isLocalMusic());
		Collection<String> items = this.mPlaylist.values();
		this.mPlaylistListAdapter.setPlaylistlistItems(items);
	}

	@Override
	public void refreshList() {
		refreshContentList();
	}

	@Override
	public boolean onTitlebarLeft() {
		return false;
	}

	@Override
	public boolean onTitlebarRight() {
		return false;
	}

	class LocalItemLongClickListener implements AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {

			LogUtil.d("position=" + position);

			if (PlaylistList.this.mIsPaused) {
				return false;
			}

			if (!isEnableDragDrop()) {
				LogUtil.w("Unable drag&Drop");
				return false;
			}

			// Row 0 is the add-playlist row and cannot be dragged.
			if (position == 0) {
				return false;
			}

			LogUtil.d("Playlist selected posision=" + position);
			// Walks the map in display order until it reaches the entry for this row. For position
			// 2, the loop stops at the second entry with i equal to 1. The starting value of -1
			// remains only when the map is empty.
			int playlistId = -1;
			int i = 0;
			Set<Entry<Integer, String>> entrySet = PlaylistList.this.mPlaylist
					.entrySet();

			for (Map.Entry<Integer, String> entry : entrySet) {
				playlistId = entry.getKey();
				if (i == position - 1) {
					break;
				}
				i++;
			}

			// Only a positive id starts the drag. Zero or negative ids are logged, and the press
			// is still reported as handled because the method returns true.
			if (0 < playlistId) {
				LogUtil.d("LongClick");
				startDragDropToQueue(view, playlistId);
			} else {
				LogUtil.e("playlistId is invalid");
			}

			return true;
		}
	}

	class LocalItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SoundEffect.start(SoundEffect.CLICK);

			LogUtil.d("position=" + position);

			if (PlaylistList.this.mIsPaused) {
				return;
			}

			if (position == 0) {
				LogUtil.d("Playlist Add Playlist");
				// Closes a dialog left open by an earlier tap before creating a new one.
				if (null != PlaylistList.this.mEditAleat) {
					PlaylistList.this.mEditAleat.dismiss();
				}

				PlaylistList.this.mEditAleat = new AlertDialogEditText(
						PlaylistList.this.getContext(), R.string.wd_new_playlist,
						R.string.alert_dialog_hint);

				DialogInterface.OnClickListener positiveListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						SoundEffect.start(SoundEffect.CLICK);

						LogUtil.v("positivelistner");

						// Reloads the list before reading the name, so the list is rebuilt even
						// when the input is empty.
						refresh(PlaylistList.this.mDlnaManagerCommon);
						PlaylistList.this.mRegPlaylistName = PlaylistList.this.mEditAleat.getEditText();

						if ((PlaylistList.this.mRegPlaylistName != null) && (PlaylistList.this.mRegPlaylistName.length() != 0)) {
							LogUtil.d("Input String:" + PlaylistList.this.mRegPlaylistName);
							// addPlaylist returns -1 when the playlist could not be added; that
							// case shows an alert and stays on this screen.
							PlaylistList.this.mRegPlaylistId = SettingControl.getInstance().addPlaylist(isLocalMusic(), PlaylistList.this.mRegPlaylistName);
							if (-1 == PlaylistList.this.mRegPlaylistId) {
								new CommonAlertDialog(getContext(),
									R.string.wd_sentence_14,
									R.string.wd_ok)
									.showAlertDialog();
							} else {
								setPlaylistName(PlaylistList.this.mRegPlaylistName);
								setPlaylistId(PlaylistList.this.mRegPlaylistId);

								// With a server already selected, the flow goes straight to adding
								// songs; otherwise it asks for a server first.
								ServerInfo server = DlnaStatusHolder.getContentPlayerControl().getServer();
								if (null != server) {
									changeScreen(PlaylistViewBase.PlaylistScreenMode.PLAYLIST_FIRST_ADD, true);
								} else {
									changeScreen(PlaylistViewBase.PlaylistScreenMode.PLAYLIST_SERVER, true);
								}
							}
						}
					}

				};

				DialogInterface.OnClickListener negativeListener = new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						SoundEffect.start(SoundEffect.CLICK);

						LogUtil.v("negativelistner");
					}

				};

				// The save label is bound to the handler that creates the playlist, and the cancel
				// label to the one that only plays the click sound.
				PlaylistList.this.mEditAleat.setNegativeListener(
						R.string.wd_save, positiveListener);
				PlaylistList.this.mEditAleat.setPositiveListener(
						R.string.wd_cancel, negativeListener);

				PlaylistList.this.mEditAleat.showAlertDialog();
			} else {
				LogUtil.d("Playlist selected posision=" + position);
				int i = 0;
				Set<Entry<Integer, String>> entrySet = PlaylistList.this.mPlaylist
						.entrySet();

				// Same walk as in the long-press handler, but it also leaves the entry's id and
				// name in the fields that the edit screen is given.
				for (Map.Entry<Integer, String> entry : entrySet) {
					PlaylistList.this.mPlaylistId = entry.getKey();
					PlaylistList.this.mPlaylistName = entry.getValue();
					LogUtil.d("playlistId=" + PlaylistList.this.mPlaylistId + " mPlaylistName=" + PlaylistList.this.mPlaylistName);
					if (i == position - 1) {
						break;
					}
					i++;
				}

				if (null != PlaylistList.this.mPlaylistId && null != PlaylistList.this.mPlaylistName) {
					setPlaylistName(PlaylistList.this.mPlaylistName);
					setPlaylistId(PlaylistList.this.mPlaylistId);
					changeScreen(PlaylistScreenMode.PLAYLIST_EDIT, true);
				}
			}
		}
	}
}
