/*
 * Hosts the playlist screens as a layout that holds one child view at a time, chosen by a screen
 * mode, with back history kept on a stack in the inner PlaylistViewChanger. refresh either starts
 * on the list screen or rebuilds the screen from a State cached earlier by restoreState. Each
 * screen change inflates a layout and initialises the child with the current playlist id and name.
 * It then sets the titlebar and tab buttons through the shared DLNA control. Back, tab and
 * titlebar actions go to the current child first.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.CommonDlnaLayout;
import com.zendanor.remoteapp.dlnacontrol.ControlMediaServer;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.dlnacontrol.DlnaTabBase;
import com.zendanor.remoteapp.dlnacontrol.DlnaTitlebar;
import com.zendanor.remoteapp.playlist.PlaylistViewBase.PlaylistScreenMode;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.LeftRightButtons;

import java.util.ArrayList;
import java.util.Stack;

public class Playlist extends CommonDlnaLayout {
	private static final boolean DEBUG = false;
	private LayoutInflater mFactory;
	private PlaylistViewChanger mChanger;
	private PlaylistViewBase mCurrentView;
	private State mCacheState;
	/**
	 * Public and static, so one value is shared by all instances; showView overwrites it with a
	 * label for each screen it inflates.
	 */
	public static String GAPListScreenName = "";

    private DlnaManagerCommon mDlnaManagerCommon;

	/**
	 * Keeps one static list shared by all instances. setSaveList appends rather than replaces, so
	 * a fresh list needs free first. getSaveList creates an empty list lazily, so it never returns
	 * null.
	 */
	static public class ContentsListSave {
		public static ArrayList<ContentInfo> mSelectContents = null;

		public void setSaveList(ArrayList<ContentInfo> SaveList) {
			if (null == mSelectContents) {
				mSelectContents = new ArrayList<ContentInfo>();
			}
			mSelectContents.addAll(SaveList);
		}

		public ArrayList<ContentInfo> getSaveList() {
			if (null == mSelectContents) {
				mSelectContents = new ArrayList<ContentInfo>();
			}
			return mSelectContents;
		}

		public void free() {
			mSelectContents = null;
		}
	}

	/**
	 * Snapshot of the changer's playlist name, id, history stack and current mode. Both the
	 * constructor and getStack clone the stack, so pushes or pops on a restored changer never
	 * alter the snapshot.
	 */
	private static class State implements CommonDlnaLayout.State {
		private String mPlaylistName;
		private int mPlaylistId;
		private Stack<PlaylistScreenMode> mStack;
		private PlaylistScreenMode mCurrent;

		@Override
		public ControlMediaServer.ScreenMode getScreenMode() {
			return ControlMediaServer.ScreenMode.PLAY_LIST;
		}

		public State(String playlistName, int playlistId,
				Stack<PlaylistScreenMode> stack, PlaylistScreenMode current) {
			mPlaylistName = playlistName;
			mPlaylistId = playlistId;
			mStack = (Stack<PlaylistScreenMode>) stack.clone();
			mCurrent = current;
		}

		public String getPlaylistName() {
			return mPlaylistName;
		}

		public int getPlaylistId() {
			return mPlaylistId;
		}

		public Stack<PlaylistScreenMode> getStack() {
			return (Stack<PlaylistScreenMode>) mStack.clone();
		}

		public PlaylistScreenMode getCurrent() {
			return mCurrent;
		}
	}

	/**
	 * Non-static so it can call the enclosing layout's removeAllViews and addView and replace
	 * mCurrentView. The stack starts with NONE at the bottom, so going back from the first screen
	 * pops NONE, and showView then clears the stack and removes the child.
	 */
	public class PlaylistViewChanger {
		private String mPlaylistName = null;
		private int mPlaylistId = -1;
		private Stack<PlaylistScreenMode> mStack = new Stack<PlaylistScreenMode>();
		private PlaylistScreenMode mCurrent = PlaylistScreenMode.NONE;

		private PlaylistViewChanger() {
			mStack.push(PlaylistScreenMode.NONE);
		}

		public PlaylistScreenMode getCurrentScreenMode() {
			return mCurrent;
		}

		public State getCurrentState() {
			return new State(mPlaylistName, mPlaylistId, mStack, mCurrent);
		}

		public void restoreState(State state) {
			mPlaylistName = state.getPlaylistName();
			mPlaylistId = state.getPlaylistId();
			mStack = state.getStack();
			mCurrent = state.getCurrent();
		}

		void close() {
			mStack.clear();
		}

		String getPlaylistName() {
			return mPlaylistName;
		}

		void setPlaylistName(String name) {
			mPlaylistName = name;
		}

		int getPlaylistId() {
			return mPlaylistId;
		}

		void setPlaylistId(int id) {
			mPlaylistId = id;
		}

		/**
		 * Pops the screen to return to and shows it with a status update. Stack.pop throws
		 * EmptyStackException if the stack is empty, for example after close or after showing
		 * NONE.
		 */
		void showPreviousView() {
			PlaylistScreenMode screenMode = mStack.pop();
			showView(screenMode, true);
		}

		void showNextView(PlaylistScreenMode next, boolean updateStatus) {
			// The screen being left is saved for back navigation unless it is an add or server
			// screen. Example: going from LIST to EDIT pushes LIST, but going from ADD to EDIT
			// pushes nothing, so back from EDIT returns to the screen before ADD.
			if (isStackPush(mCurrent)) {
				mStack.push(mCurrent);
			}
			showView(next, updateStatus);
		}

		private boolean isStackPush(PlaylistScreenMode mode) {
			if (PlaylistScreenMode.PLAYLIST_FIRST_ADD == mode) {
				return false;
			}
			if ( PlaylistScreenMode.PLAYLIST_ADD == mode ) {
				return false;
			}
			if ( PlaylistScreenMode.PLAYLIST_SERVER == mode ) {
				return false;
			}
			return true;
		}

		private PlaylistScreenMode getCurrent() {
			return mCurrent;
		}

		private void showView(PlaylistScreenMode current, boolean updateStatus) {
			// NONE tears everything down: the history is cleared, mCurrent is reset, and the child
			// is uninitialised and removed.
			if (current == PlaylistScreenMode.NONE) {
				mStack.clear();
				mCurrent = PlaylistScreenMode.NONE;
				if (mCurrentView != null) {
					mCurrentView.uninit();
					mCurrentView = null;
				}
				removeAllViews();
				return;
			}
			// PLAYLIST_START resolves to the list screen when nothing is shown; otherwise it
			// resolves to the current screen, which then takes the same-screen branch below and is
			// only refreshed.
			if ( current == PlaylistScreenMode.PLAYLIST_START ) {
				if ( mCurrent == PlaylistScreenMode.NONE ) {
					current = PlaylistScreenMode.PLAYLIST_LIST;
				} else {
					current = mCurrent;
				}
			}
			// the view is not changed at updating informations.
			if (mCurrent == current) {
				// On the showNextView path, mCurrent was just pushed before arriving here. Popping
				// it again keeps the history free of a duplicate. Example: on LIST,
				// showNextView(START, true) pushes LIST, START resolves to LIST, and this branch
				// pops LIST again.
				if (updateStatus) {
					// drop a duplicated PlaylistScreenMode
					if (isStackPush(mCurrent)) {
						mStack.pop();
						LogUtil.d("stack:drop -- " + mCurrent.toString());
					}
					// don't change a view.
					// update the current status.
					mCurrentView.updateStatus(mDlnaManagerCommon);
				}

				updateButtonsAndTabs(current);
				return;
			}

			// Each screen mode maps to one layout and screen label; NONE and START were handled
			// above, and any mode not listed throws IllegalArgumentException.
			int layoutId = 0;
			switch (current) {
			case PLAYLIST_ADD:
			case PLAYLIST_FIRST_ADD:
				layoutId = R.layout.playlist_add;
				GAPListScreenName = "MediaServer AddToPlaylist";
				break;
			case PLAYLIST_LIST:
				layoutId = R.layout.playlist_list;
				GAPListScreenName = "MediaServer Playlists";
				break;
			case PLAYLIST_SERVER:
				layoutId = R.layout.playlist_server;
				GAPListScreenName = "MediaServer Playlist ServerList"; 
				break;
			case PLAYLIST_EDIT:
				layoutId = R.layout.playlist_edit;
				GAPListScreenName = "MediaServer EditPlaylist"; 
				break;
			case PLAYLIST_DELETE:
				layoutId = R.layout.playlist_delete;
				GAPListScreenName = "MediaServer Playlist Delete";	
				break;
			case PLAYLIST_SORT:
				layoutId = R.layout.playlist_sort;
				GAPListScreenName = "MediaServer Playlist Sort";	 
				break;
			case PLAYLIST_SEARCH_RESULT:
				layoutId = R.layout.playlistsearchlist;
				GAPListScreenName = "MediaServer Playlist Search Result";	
				break;
			default:
				throw new IllegalArgumentException();
			}

			// The old child is removed and uninitialised before the new one is inflated. Inflating
			// with attachToRoot false leaves addView to attach the child, after it has its mode,
			// playlist id and name, and this changer for its own navigation.
			removeAllViews();
			if (mCurrentView != null) {
				mCurrentView.uninit();
			}
			mCurrentView = (PlaylistViewBase) mFactory.inflate(layoutId, Playlist.this, false);
			mCurrentView.setPlaylistScreenMode(current);
			mCurrentView.init(mPlaylistId, mPlaylistName);
			mCurrentView.setViewChanger(this);

            addView(mCurrentView);

			if (updateStatus) {
				mCurrentView.updateStatus(mDlnaManagerCommon);
			}
			updateButtonsAndTabs(current);

			// at the last. register current PlaylistScreenMode.
			mCurrent = current;
		}

		/**
		 * Picks the titlebar buttons and tab states for each screen and applies them through the
		 * shared DLNA control. Browse and queue tabs are always visible and only their enabled
		 * state changes; queue-open stays GONE on every screen. Only the list and edit screens
		 * also refresh the titlebar.
		 */
		private void updateButtonsAndTabs(PlaylistScreenMode current) {
			LeftRightButtons.ButtonType left = LeftRightButtons.ButtonType.NONE;
			LeftRightButtons.ButtonType right = LeftRightButtons.ButtonType.NONE;			
			int tab1Visibility = View.INVISIBLE;
			boolean tab1Enabled = false;
			boolean tab2Enabled = false;
			boolean tab3Enabled = false;
			int tab4Visibility = View.GONE;
			switch (current) {
			case PLAYLIST_LIST:
				tab1Visibility = View.VISIBLE;
                tab2Enabled = true;
                tab3Enabled = true;
				break;
			case PLAYLIST_ADD:
			case PLAYLIST_FIRST_ADD:
				right = LeftRightButtons.ButtonType.DONE;
				tab1Visibility = View.VISIBLE; 
				tab1Enabled = true;
                break;
			case PLAYLIST_SERVER:
				right = LeftRightButtons.ButtonType.DONE;
				tab1Enabled = true;
				break;
			case PLAYLIST_EDIT:
				left = LeftRightButtons.ButtonType.BACK;
				tab1Visibility = View.VISIBLE;
                tab1Enabled = true; 
                tab2Enabled = true; 
                tab3Enabled = true;
				break;
			case PLAYLIST_DELETE:
				right = LeftRightButtons.ButtonType.DONE;
				tab1Visibility = View.VISIBLE;
				break;
			case PLAYLIST_SORT:
				right = LeftRightButtons.ButtonType.DONE;
				tab1Visibility = View.VISIBLE;
				break;
			case PLAYLIST_SEARCH_RESULT:
				tab1Visibility = View.VISIBLE;
				tab1Enabled = true;
				tab2Enabled = true;
				tab3Enabled = true;
				break;
			default:
				throw new IllegalArgumentException();
			}
			ControlMediaServer control = DlnaStatusHolder.getDlnaControl();

			/* titlebar */
			control.setTitlebarButtonType(DlnaTitlebar.ButtonPosition.LEFT,
					left);
			control.setTitlebarButtonType(DlnaTitlebar.ButtonPosition.RIGHT,
					right);
			if ( current == PlaylistScreenMode.PLAYLIST_LIST ||
				 current == PlaylistScreenMode.PLAYLIST_EDIT ) {
				DlnaStatusHolder.getDlnaControl().refreshTitlebar(ControlMediaServer.ScreenMode.PLAY_LIST);
			}

			/* tab button */
			control.setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_TOP, tab1Visibility);
			control.setTabButtonEnable(DlnaTabBase.TAB_BUTTON_TOP, tab1Enabled);
			
			
			control.setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_BROWSEMODE, View.VISIBLE);
			control.setTabButtonEnable(DlnaTabBase.TAB_BUTTON_BROWSEMODE, tab2Enabled);
			
			control.setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_QUEUEMODE, View.VISIBLE);
			control.setTabButtonEnable(DlnaTabBase.TAB_BUTTON_QUEUEMODE, tab3Enabled);
			control.setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_QUEUEOPEN, tab4Visibility);

		}
	}

	public Playlist(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public Playlist(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Playlist(Context context) {
		super(context);
	}

	/**
	 * The changer and inflater are created here, so refresh and navigation depend on inflation
	 * having finished first.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mChanger = new PlaylistViewChanger();

		mFactory = (LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
}

	@Override
	protected void onDetachedFromWindow() {
		ControlMediaServer control = DlnaStatusHolder
				.getDlnaControl();
		// During an orientation change the child and history are kept. Otherwise, including when
		// there is no control, thumbnails are cleared on a background thread and the child and
		// changer are released.
		if (control == null || control.isOrientationChanging() == false) {
			new ClearAllThumbnailsTask().executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR);

			if (mCurrentView != null) {
				mCurrentView.uninit();
				mCurrentView = null;
			}

			if (mChanger != null) {
				mChanger.close();
				mChanger = null;
			}
		}

		super.onDetachedFromWindow();
	}

	@Override
	public void refresh(DlnaManagerCommon mgr) {
		super.refresh(mgr);

		mDlnaManagerCommon = mgr;

		// With no cached state, START opens the list screen. With one, the saved stack and mode
		// are restored, and mCurrent is set to NONE so showView doesn't treat the saved mode as
		// already shown and inflates it again.
		State cacheState = mCacheState;
		PlaylistViewChanger changer = mChanger;

		if (cacheState == null) {
			changer.showNextView(PlaylistScreenMode.PLAYLIST_START, true);
		} else {
			changer.restoreState(cacheState);
			PlaylistScreenMode restored = changer.getCurrentScreenMode();
			changer.mCurrent = PlaylistScreenMode.NONE;
			changer.showView(restored, true);
		}
		DlnaStatusHolder.getDlnaControl().refreshTitlebar(ControlMediaServer.ScreenMode.PLAY_LIST);
	}

	@Override
	public CommonDlnaLayout.State getCurrentState() {
		return mChanger.getCurrentState();
	}

	/**
	 * Only caches the state for the next refresh to apply; a State from another screen type is
	 * ignored.
	 */
	@Override
	public void restoreState(CommonDlnaLayout.State state) {
		if (state instanceof State) {
			mCacheState = (State) state;
		}
	}

	@Override
	public boolean returnPrevious() {
		// Returns false when no child is shown, or when the changer's mode is NONE after the child
		// handles the back action; otherwise true.
		if (mCurrentView == null) {
			return false;
		}
		mCurrentView.showPreviousView();
		PlaylistScreenMode mode = mChanger.getCurrent();
		if (mode == PlaylistScreenMode.NONE) {
			return false;
		}
		return true;
	}

	public PlaylistScreenMode getPlaylistCurrent() {
		return mChanger.getCurrent();
	}

	@Override
	public boolean onTapTabButton(int id) {
		boolean retVal = false;

			// The child gets the tap first; an unhandled top-tab tap falls back to returning to
			// the playlist list.
			if (mCurrentView != null) {
				retVal = mCurrentView.onTapTabButton(id);
			}

			if (retVal == false && id == DlnaTabBase.TAB_BUTTON_TOP) {
				retVal = doReturnPlaylistTop();
			}
		return retVal;
	}

	/**
	 * Showing NONE first clears the history and the child, so START then resolves to the list
	 * screen with a stack holding only NONE. The first call passes false because no view is left
	 * to update.
	 */
	private boolean doReturnPlaylistTop() {
		boolean retVal = false;

		PlaylistViewChanger changer = mChanger;
		if (changer != null) {
			changer.showNextView(PlaylistScreenMode.NONE, false);
			changer.showNextView(PlaylistScreenMode.PLAYLIST_START, true);
			retVal = true;
		}
		return retVal;
	}

	@Override
	public boolean onTitlebarLeft() {
		return mCurrentView.onTitlebarLeft();
	}

	@Override
	public boolean onTitlebarRight() {
		return mCurrentView.onTitlebarRight();
	}

	@Override
	public boolean isEnableNowPlaying() {
		// Now playing is allowed only on the list and edit screens, and also whenever there is no
		// changer.
		if (mChanger != null) {
            switch (mChanger.getCurrentScreenMode()) {
            case PLAYLIST_LIST:
            case PLAYLIST_EDIT:
                break;

            default:
                return false;
            }            
        }
		return true;
	}

	/**
	 * Runs on the shared thread pool; any Throwable from clearing thumbnails is caught and dropped
	 * so the task ends normally.
	 */
	private static class ClearAllThumbnailsTask extends
			AsyncTask<Void, Void, Void> {

		@Override
		protected Void doInBackground(Void... params) {
			try {
				SettingControl.getInstance().clearAllContentThumbnails(DlnaStatusHolder.isLocalMusic());
			} catch (Throwable th) {
			}
			return null;
		}
	}

	@Override
	public void refreshList() {
		// Passed on only when a child view is shown.
		if (mCurrentView != null) {
			mCurrentView.refreshList();
		}
	}
}
