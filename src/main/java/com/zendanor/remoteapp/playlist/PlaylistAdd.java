/*
 * Lets the user browse a media server's folder tree, pick music items for a playlist, and then
 * store them in a background task. refresh creates a content player control whose listener, when a
 * folder listing arrives, reloads the adapter asynchronously. The adapter's finish callback then
 * restores the scroll position and updates the titlebar and subtitle. A stack of BrowseHistoryItem
 * entries, with the root at the bottom, holds the folder path and each folder's scroll position:
 * opening a folder pushes an entry and going back pops one. Tapping a row picks an item or opens a
 * folder, row 0 picks every item in the listing, and the right titlebar button persists the picks
 * through PersistTask.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDiskIOException;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.ControlMediaServer;
import com.zendanor.remoteapp.dlnacontrol.DlnaServerContentProviderHelper;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.dlnacontrol.DlnaTabBase;
import com.zendanor.remoteapp.dlnacontrol.DlnaTitlebar;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.ServerContentProvider;
import com.zendanor.remoteapp.service.ServerInfo;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.LeftRightButtons;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

public class PlaylistAdd extends PlaylistViewBase implements PlaylistAddAdapter.PlayLlistAddListener {
    private static final boolean DEBUG = false;

    /**
     * Result codes of putContentInfo: the row was used (picked or opened), the row could not be
     * used, or the picks already reached mCanBeSelect.
     */
    private static final int SUCCESS = 0;
    private static final int CANNOT_ADD = 1;
    private static final int FULL = 2;

    /**
     * Upper bound on playlist size; init subtracts the playlist's current entry count from it to
     * get mCanBeSelect.
     */
    private static final int MAX_SELECT = 1000;

    /**
     * Delay before closing the progress indicator when there is no server to list from.
     */
    private static final long PROGRESS_CLOSE_DELEAYED_TIME = 500L;

    private ListView mContentListView = null;
    private TextView mSubTitlebar = null;
    private PlaylistAddAdapter mPlaylistAddAdapter = null;
    private PersistTask mPersistTask;
    /**
     * Object id of the listing in progress, or null when none is running, which lets
     * stopGetContentList skip the stop call.
     */
    private String mContentGettingObjectId;
    /**
     * Static, so these two fields are shared by every instance; PersistTask reads them through the
     * class name when it finishes.
     */
    private static String mPlaylistName;
    private static int mPlaylistId;

    private DlnaManagerCommon mDlnaManagerCommon = null;
    private ContentPlayerControl mContentPlayerControl = null;
    private ServerInfo mServerInfo;
    /**
     * Folder path with each folder's saved scroll position. peek throws on an empty stack, so
     * every path that clears it pushes the root again before peeking.
     */
    private Stack<BrowseHistoryItem> mBrowseHistory = new Stack<BrowseHistoryItem>();

    /**
     * Set by onPaused and cleared by refresh; while it is set, onClick returns right after the
     * click sound.
     */
    private boolean mIsPaused = false;

    /** int value for number of item to add */
    private int mCanBeSelect = 0;

    /** List of items that selected to add playlist. */
    private ArrayList<ContentInfo> mSelectContents = null;

    /**
     * Most recent alert dialog, kept so that uninit and the limit alert can dismiss it.
     */
    CommonAlertDialog mAleat = null;

    public PlaylistAdd(Context context) {
        super(context);
    }

    public PlaylistAdd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PlaylistAdd(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void init(int playlistId, String playlistName) {
        LogUtil.d("playlistId=" + playlistId + " playlistName=" + playlistName);
        mPlaylistId = playlistId;
        mPlaylistName = playlistName;
    	// Example: a playlist already holding 250 entries gives mCanBeSelect 750. The reloaded
    	// earlier picks count against that limit in putContentInfo.
    	mCanBeSelect = MAX_SELECT - SettingControl.getInstance().getPlaylist(isLocalMusic(),mPlaylistId).size();
    	mSelectContents = loadSelectList();

    }

    @Override
    public void onPaused() {
        super.onPaused();
        LogUtil.IN();
        // Releases the player control, the alert and the progress indicator before marking the
        // view paused.
        uninit();
        mIsPaused = true;

    }

    @Override
    public void onClick(Kind kind, View view) {

    	SoundEffect.start(SoundEffect.CLICK);

        if (mIsPaused) {
            return;
        }

        switch (kind) {
            default:
                break;
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mSubTitlebar = (TextView) findViewById(R.id.playlist_subtitlebar);
        mContentListView = (ListView) findViewById(R.id.contentlist);
        // The root entry must be pushed before clearListPosition runs, because clearListPosition
        // peeks the stack.
        mContentListView.setOnItemClickListener(new LocalItemClickListener());
        // get root id
        mBrowseHistory.push(new BrowseHistoryItem(getRootObjectId()));

        // clear list position
        clearListPosition();
    }

    @Override
    void uninit() {
        // Each reference is set to null after it is released, so a second call, such as onPaused
        // followed by onDetachedFromWindow, skips it.
        if (mContentPlayerControl != null) {
            mContentPlayerControl.unInit();
            mContentPlayerControl = null;
        }
        if (mAleat != null) {
            mAleat.dismiss();
            mAleat = null;
        }
        dismissProgress(true);

    }

    @Override
    protected void onDetachedFromWindow() {

        // When no control object is registered, the orientation check cannot be made, so teardown
        // happens.
        ControlMediaServer dlnaManager = DlnaStatusHolder.getDlnaControl();
        // On Orientation Change, we don't do below operations
        if ((null == dlnaManager) || (!dlnaManager.isOrientationChanging())) {
            uninit();
        }
        super.onDetachedFromWindow();
    }

    /**
     * Decides what a tapped row does. A playable non-container item is appended to mSelectContents
     * while room remains; if there is no room, the result is FULL. A container is opened only when
     * container is false (a single tap); during select-all it falls through as CANNOT_ADD.
     */
    private int putContentInfo(AdapterView<?> listView, int position,
            boolean container, boolean server) {
        /** Returns value */
        int ret = CANNOT_ADD;

    	ContentInfo contentInfo = (ContentInfo) listView
    				.getItemAtPosition(position);
        // Disabled items are not added to the playlist.
	  	if(contentInfo == null || !contentInfo.isEnable()){
	  		return ret;
	  	}

        if(contentInfo != null){
	        if(!contentInfo.isContainer()){
		            if (mSelectContents == null) {
		            	mSelectContents = new ArrayList<ContentInfo>();
		            }
		            // Only items of type 3 can be added.
		            if(3 != contentInfo.getType()){
		            	return ret;
		            }

	            	 // Example: with mCanBeSelect 750 and 749 picks, the item is added and the
	            	 // size becomes 750; the next pick finds 750 > 750 false and returns FULL.
	            	 if (mCanBeSelect > mSelectContents.size()){
			    		if (position!=1){
			    			mPlaylistAddAdapter.addSelectedPositionList(position);
			    		}
			     		mPlaylistAddAdapter.notifyDataSetChanged();
			            // Stamps the item with the UDN of the server being browsed before it is
			            // stored.
			            contentInfo.setServerUdn(mContentPlayerControl.getServer().getUdn());

		            	mSelectContents.add(contentInfo);
		            	ret = SUCCESS;
		            	return ret;
	             	}
		         else{
	        			// Full of items. (more than 1000)
	                 ret = FULL;
	             	return ret;
	              }
	        }

        	// Browse into the container unless all items are being selected.
        	if (!container) {
    	        // Progress stays up until the new folder's listing finishes; the row counts as
    	        // SUCCESS although nothing was picked.
    	        showProgress(getContext());
    	        // update directory.
    	        refreshContentList(contentInfo.getObjectId());

    	        ret = SUCCESS;
    	        return ret;
    	    }
        }

        return ret;
    }


    /**
     * Stores the selected contents in the playlist, or goes back when nothing is selected.
     */
    private void addComplete(){
	    // Stops the listing through the control directly, without clearing mContentGettingObjectId
	    // as stopGetContentList would.
	    if (mContentPlayerControl != null) {
	        mContentPlayerControl.stopGetContentList();
	    }

    	if (mSelectContents == null) {
	    	mSelectContents = new ArrayList<ContentInfo>();
    	}
	    // With nothing picked, the history is reset to the root alone, so showPreviousView sees
	    // the root on top and leaves the screen instead of popping a folder.
	    if(mSelectContents.size() <= 0){
 		    // Reset browse hierarchy
 		    mBrowseHistory.clear();
 		    // Push root.
 		    mBrowseHistory.push(new BrowseHistoryItem(getRootObjectId()));
 		    clearListPosition();
 		    showPreviousView();
 		    return;
	    }
	    else {
	        // start task
	        if (mPersistTask != null && !mPersistTask.isCancelled()) {
	            mPersistTask.cancel(true);
	            mPersistTask = null;
	        }
	        mPersistTask = new PersistTask();
	        mPersistTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
	                mSelectContents.toArray(new ContentInfo[0]));
	    }
    }


    /**
     * The history is cleared first, so refreshContentList skips saving a scroll position, then
     * pushes the root as the only entry and reloads it. The method always reports the tap as
     * handled.
     */
    @Override
    public boolean  returnTop() {
        // Reset browse hierarchy
        mBrowseHistory.clear();

        // refresh
        refreshContentList(getRootObjectId());

        return true;
    }
    public void initmPlaylistId(){
    	// The field is static, so this resets the playlist id for every instance.
    	mPlaylistId = -1;
    }

    /**
     * Opens a folder. The scroll position of the folder being left is saved into its own entry
     * before the new entry is pushed with a zeroed position. The size check avoids calling peek on
     * an empty stack, as happens after returnTop clears it.
     */
    private void refreshContentList(String objectId) {
        // update directory
        if (mBrowseHistory.size() != 0) {
            // backup current directory
            saveListPosition();
        }
        mBrowseHistory.push(new BrowseHistoryItem(objectId));

        // clear list position of next directory
        clearListPosition();

        // start get content list
        startGetContentList(mBrowseHistory.peek());
    }


    private void onFinishedGetContent() {
        stopGetContentList();
    }

    @Override
    protected void showPreviousView() {
        // At the root, or with no history, the view itself is left. Otherwise the current folder
        // is popped and its parent is listed again; the parent's entry still holds the position
        // saved when it was left.
        if (mBrowseHistory.isEmpty()
                || mBrowseHistory.peek().mObjectId.equals(getRootObjectId())) {
	        super.showPreviousView();
        } else {
            mBrowseHistory.pop();
            // start get content list
            startGetContentList(mBrowseHistory.peek());
        }
    }

    private void startGetContentList(final BrowseHistoryItem browse) {
        // Clears the adapter's marked rows on every load, while mSelectContents keeps the picks
        // themselves.
        showProgress(getContext());


        if (mPlaylistAddAdapter != null) {
        	mPlaylistAddAdapter.clearSelectedPositionList();
        }

        // Without a server nothing is requested, and the progress indicator is closed after
        // PROGRESS_CLOSE_DELEAYED_TIME instead.
        mServerInfo = mContentPlayerControl.getServer();
        if (mServerInfo != null) {
            mContentGettingObjectId = browse.mObjectId;
            // Reset so that the next onRefreshFinish updates the back button and TOP tab, and so
            // that onListChanged does not save a position before the first refresh.
            mWasFirstRefreshed = false;
            mContentPlayerControl.startGetContentList(browse.mObjectId, "*");

            ControlMediaServer dlnaManager = DlnaStatusHolder.getDlnaControl();
            // While loading, the left titlebar button is set to NONE.
            setBackButton(dlnaManager, true);
        } else {
            closeProgressDelayed(PROGRESS_CLOSE_DELEAYED_TIME);
        }
    }

    private void stopGetContentList() {
        // Only a listing recorded by startGetContentList is stopped; the id is cleared so repeated
        // calls do nothing.
        if (mContentGettingObjectId != null) {
            mContentPlayerControl.stopGetContentList();
            mContentGettingObjectId = null;
        }
    }

    private void closeProgressDelayed(long delayTime) {
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one, such as the UI thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                closeProgressInGetContentList();
            }
        }, delayTime);
    }

    private void closeProgressInGetContentList() {
        dismissProgress(true);
    }

    /**
     * Runs after the adapter finishes loading a listing. It reattaches the adapter as scroll
     * listener, which refresh detached, and updates the back button and TOP tab only on the first
     * refresh since startGetContentList. It then restores the scroll position and sets the
     * subtitle.
     */
    private PlaylistAddAdapter.OnRefreshFinishListener mOnRefreshFinish = new PlaylistAddAdapter.OnRefreshFinishListener() {
        @Override
        public void onRefreshFinish() {
            // attach ListView scroll logic
            mContentListView.setOnScrollListener(mPlaylistAddAdapter);

            ControlMediaServer dlnaManager = DlnaStatusHolder.getDlnaControl();
            if (!mWasFirstRefreshed) {
                setBackButton(dlnaManager, false);
                setTopTab(dlnaManager);
            }

            restoreListPosition();

            String objectId = mBrowseHistory.peek().mObjectId;
            LogUtil.d("current ObjectId:" + objectId);
            String title = null;
            // A folder's title comes from its cached row in ServerContentProvider, and the root
            // uses the server's friendly name; if neither is found, refreshSubTitle receives null.
            if (objectId != null && !objectId.equals(getRootObjectId())) {
                ContentInfo content = DlnaServerContentProviderHelper.getContentInfoByObjectId(getContext(),
                                                ServerContentProvider.CONTENT_URI, objectId);
                if (content != null) {
                    title = content.getTitle();
                }
            } else {
                if (mServerInfo != null) {
                    title = mServerInfo.getFriendlyName();
                }
            }

            dlnaManager.refreshSubTitle(title);
            mWasFirstRefreshed = true;
            closeProgressInGetContentList();
        }
    };

    /**
     * Only onListChanged does anything; every other callback is empty.
     */
    private ContentPlayerListener onContentPlayerListener = new ContentPlayerListener() {

        @Override
        public void onPlayerCommandFinished(int command) {
        }
        @Override
        public void onListChanged(boolean isSuccess) {
            // On success after the first refresh, the current scroll is saved first so the
            // reloaded list keeps the user's place. On failure, the listing is ended and the
            // progress indicator closed.
            if (isSuccess) {
                if (mWasFirstRefreshed) {
                    saveListPosition();
                }

                mPlaylistAddAdapter.setOnRefreshFinishListener(mOnRefreshFinish);
                String currentObjectId = mBrowseHistory.peek().mObjectId;
                mPlaylistAddAdapter.refreshAsync(currentObjectId, true);

            } else {
                onFinishedGetContent();
                closeProgressInGetContentList();
            }
        }
        @Override
        public void onServerConnectionChanged(boolean isConnected) {
        }
        @Override
        public void onChangeQueueList(boolean isSuccess) {
        }
        @Override
        public void notifyContentsListNull() {
        }
        @Override
        public void onStatusChanged(int status) {
        }
        @Override
        public void onChangeSeekAndPauseInfo(ContentInfo contentInfo) {
        }
        @Override
        public void onVolumeChanged(float volume) {
        }
        @Override
        public void onMuteChanged(boolean enable) {

        }
        @Override
        public void onNotifyStatusObtained(ContentPlayerStatus contentPlayerStatus) {
        }
        @Override
        public void onChangeQueueMode(boolean isSuccess,
                               ContentPlayerQueueManager.QueueMode queueMode) {
        }
        @Override
        public void onPlayActionsChanged(List<String> playActions) {

        }
        @Override
        public void onPositionChanged(int position, int totalSongs) {
        }
        @Override
        public void onPlaymodeChanged(int playMode) {
        }
        @Override
        public void onPlayingServerConnectionChanged(boolean isConnected) {
        }
        @Override
        public void onSsdpNotify(String uuid, boolean isAlive) {
        }
    };

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {

        mIsPaused = false;
        // refresh subTitlebar
        Resources resource = getResources();
       	// Word order depends on language: Japanese puts the quoted playlist name first, German
       	// places it between two strings, and other languages put it after one string.
       	String country = resource.getConfiguration().locale.getLanguage();
        if (country.equals("ja")) {
           	mSubTitlebar.setText("\"" + mPlaylistName.toString() + "\" " + resource.getString(R.string.wd_add_item_to));
        } else if (country.equals("de")){
           	mSubTitlebar.setText(resource.getString(R.string.wd_add_item_to1) + " \"" + mPlaylistName.toString() + "\" " + resource.getString(R.string.wd_add_item_to2));
        }else {
           	mSubTitlebar.setText(resource.getString(R.string.wd_add_item_to) + " \"" + mPlaylistName.toString() + "\" ");
        }

        // create music player
        mDlnaManagerCommon = dlnaManagerCommon;
        // The previous control is released before a new one replaces it, so repeated refresh calls
        // keep only one.
        if (mContentPlayerControl != null) {
            mContentPlayerControl.unInit();
        }
        mContentPlayerControl = mDlnaManagerCommon.createContentPlayerControl(onContentPlayerListener);

        // set content list adapter
        mContentListView.setOnScrollListener(null);
        // A new adapter is built on every refresh; it becomes the scroll listener again only once
        // its first load finishes.
        mPlaylistAddAdapter = new PlaylistAddAdapter(getContext(), null,
                R.layout.playlist_item_add, this);

        mPlaylistAddAdapter.setDisplaySectionHeader(true);

        mContentListView.setAdapter(mPlaylistAddAdapter);

        // refresh contents
        startGetContentList(mBrowseHistory.peek());

    }



    @Override
    public boolean onTapTabButton(int arg) {
        // Only the TOP tab is handled; any other tab returns false.
        switch (arg) {
            case DlnaTabBase.TAB_BUTTON_TOP:
                return returnTop();
        }
        return false;
    }

    /**
     * Appends the picks to the playlist off the UI thread. doInBackground returns addContent's
     * result, or -1 for any Throwable, and onPostExecute treats any value of 0 or more as success.
     */
    private class PersistTask extends AsyncTask<ContentInfo[], Void, Integer> {

        @Override
        protected void onPreExecute() {
            showProgress(getContext());
        }

        @Override
        protected Integer doInBackground(ContentInfo[]... params) {
            ContentInfo[] contents = params[0];
            try {
                return SettingControl.getInstance().addContent(isLocalMusic(),mPlaylistId, contents);
            } catch (SQLiteDiskIOException e) {
                return -1;
            } catch (Throwable e) {
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            dismissProgress(true);

            int ret = result;

            if (-1 < ret) {
            	setPlaylistName(PlaylistAdd.mPlaylistName);
            	setPlaylistId(PlaylistAdd.mPlaylistId);
                // After a first add, the screen moves on to playlist editing. Otherwise the
                // history is reset to the root so showPreviousView leaves this view.
                if(getPlaylistScreenMode() == PlaylistScreenMode.PLAYLIST_FIRST_ADD){
        	    	changeScreen(PlaylistScreenMode.PLAYLIST_EDIT, true);
                }
                else {
		            mBrowseHistory.clear();
		            // Push root.
		            mBrowseHistory.push(new BrowseHistoryItem(getRootObjectId()));
		            clearListPosition();
				      showPreviousView();
                }
            } else {
                showAlertDialog(DialogManager.Alert.ALERT_FATAL_ERROR,
                        DumbDialogOnClickListener.getInstance());
            }
        }
    }

    /**
     * One folder in the browse path: its object id, plus the first visible row and that row's
     * pixel offset from the list top, which setSelectionFromTop uses on restore.
     */
    private static class BrowseHistoryItem {

        public static final int DEFAULT_POSITION = 0;
        public static final int DEFAULT_OFFSET = 0;

        public String mObjectId;
        public int mPosition;
        public int mOffset;

        public BrowseHistoryItem(String objectId) {
            this(objectId, DEFAULT_POSITION, DEFAULT_OFFSET);
        }

        public BrowseHistoryItem(String objectId, int position, int offset) {
            this.mObjectId = objectId;
            this.mPosition = position;
            this.mOffset = offset;
        }
    }

    /** Previous top visible item ID */
    private Long mTopVisibleItemId;

    /** If my list was refreshed for the first time or not */
    private boolean mWasFirstRefreshed;

    /**
     * Records the scroll of the top history entry, plus the id of the first visible row so that
     * restoreListPosition can find that row again if rows shift.
     */
    private void saveListPosition() {
        int top = mContentListView.getFirstVisiblePosition();
        mBrowseHistory.peek().mPosition = top;
        mBrowseHistory.peek().mOffset = mContentListView.getChildAt(0).getTop();
        mTopVisibleItemId = mContentListView.getItemIdAtPosition(top);
    }

    private void clearListPosition() {
        mBrowseHistory.peek().mPosition = BrowseHistoryItem.DEFAULT_POSITION;
        mBrowseHistory.peek().mOffset = BrowseHistoryItem.DEFAULT_OFFSET;
        mTopVisibleItemId = null;
    }

    /**
     * Example: saved position 10 with the remembered id now at row 13 moves the position to 13
     * before scrolling. The search starts at the saved index, so a row that moved up is not found
     * and the saved index is used.
     */
    private void restoreListPosition() {
        if (mTopVisibleItemId != null) {
            int numItems = mContentListView.getCount();
            for (int i = mBrowseHistory.peek().mPosition; i < numItems; i++) {
                if (mContentListView.getItemIdAtPosition(i) == mTopVisibleItemId) {
                    mBrowseHistory.peek().mPosition = i;
                    break;
                }
            }
        }

        mContentListView.setSelectionFromTop(mBrowseHistory.peek().mPosition,
                mBrowseHistory.peek().mOffset);
    }

    /**
     * The root gets SERVERS and any other folder gets BACK; local music at the root gets NONE.
     */
    private void setBackButton(final ControlMediaServer dlnaManager, boolean isLoading) {
        LeftRightButtons.ButtonType buttonType = LeftRightButtons.ButtonType.NONE;
        if (!isLoading) {
            buttonType = (mBrowseHistory.peek().mObjectId.equals(getRootObjectId())) ? LeftRightButtons.ButtonType.SERVERS
                    : LeftRightButtons.ButtonType.BACK;
            if (buttonType == LeftRightButtons.ButtonType.SERVERS && isLocalMusic()) {
                buttonType = LeftRightButtons.ButtonType.NONE;
            }

        }
        dlnaManager.setTitlebarButtonType(DlnaTitlebar.ButtonPosition.LEFT, buttonType);
    }

    private void setTopTab(final ControlMediaServer dlnaManager) {

        // The TOP tab is always visible but enabled only away from the root.
        boolean enable = !mBrowseHistory.peek().mObjectId.equals(getRootObjectId());

        dlnaManager.setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_TOP, View.VISIBLE);
        dlnaManager.setTabButtonEnable(DlnaTabBase.TAB_BUTTON_TOP, enable);
    }

    /**
     * Stops any listing and stores the current picks through saveSelectList before switching to
     * the server screen.
     */
    @Override
    public boolean onTitlebarLeft() {
        LogUtil.IN();
        stopGetContentList();
        saveSelectList(mSelectContents);
        changeScreen(PlaylistScreenMode.PLAYLIST_SERVER, true);
        return true;
    }

    @Override
    public boolean onTitlebarRight() {
    	SoundEffect.start(SoundEffect.CLICK);
       	addComplete();
        return true;
    }

    // List item click
    class LocalItemClickListener implements AdapterView.OnItemClickListener {
        /**
         * Row 0 selects every item in the listing; any other row picks one item or opens a folder.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
        	SoundEffect.start(SoundEffect.CLICK);
            int ret = SUCCESS;
            // Select-all passes every row from the adapter's list origin to the end with container
            // true, so folders are skipped rather than opened. canNotAdd stays true only if every
            // row returns CANNOT_ADD or there are no rows. The loop stops at the first FULL and
            // leaves ret FULL for the limit alert below.
            if(position == 0){

            	SoundEffect.start(SoundEffect.CLICK);

            	int i = mPlaylistAddAdapter.getListOrigin();
            	int k = mContentListView.getCount();
            	boolean canNotAdd = true;
            	for(; i < k;i++){
                		ret = putContentInfo(parent,i, true, false);
                		canNotAdd &= (ret == CANNOT_ADD);
                		LogUtil.d("canNotAdd = " + canNotAdd);
                		if (ret != FULL){
                			LogUtil.d("a container which can be added");
                			continue;
                		}
	    		 		else{
	    		    		// Can not add. too much items.
	    		    		LogUtil.d("full");
	    		    		break;
	    		 		}
            	}
            	if(canNotAdd) {
	    			LogUtil.d("canNotAdd");
            		mAleat = new CommonAlertDialog(getContext(), R.string.wd_no_music_to_add, R.string.wd_ok);
        	        mAleat.showAlertDialog();
            	}

            }
            else {
            	SoundEffect.start(SoundEffect.CLICK);
	    		// With container false, a folder opens. Any result other than FULL ends as
	    		// CANNOT_ADD so that only the limit check follows; the error alert appears only
	    		// for a real CANNOT_ADD.
	    		ret = putContentInfo(parent,position, false, true);
	    		if(ret == FULL){
	    			// reported below
	    		}
	    		else {
	    			if (ret == CANNOT_ADD){
	            		mAleat = new CommonAlertDialog(getContext(), R.string.wd_playlist_add_error, R.string.wd_ok);
		       	        mAleat.showAlertDialog();
	            	}
	    			ret = CANNOT_ADD;
		    	}
            }


            // Selection reached the limit
            if (ret == FULL){

            	// Any alert still referenced is dismissed first, so only the limit alert stays in
            	// mAleat.
            	if (mAleat != null) {
            		mAleat.dismiss();
            		mAleat = null;
            	}

            	mAleat = new CommonAlertDialog(getContext(), R.string.wd_sentence_14, R.string.wd_ok);
    	        mAleat.showAlertDialog();
            }

        }
    }
}
