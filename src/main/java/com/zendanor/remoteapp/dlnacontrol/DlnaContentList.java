/*
 * Shows a DLNA media server's folders as a scrolling list, with a search box as the list header,
 * pinned section headers and an alphabet index selector. Opening a container pushes a
 * BrowseHistoryItem and a subtitle. Going back pops both, and going to the top resets them to the
 * root. Every folder load runs the same way: startGetContentList asks the ContentPlayerControl to
 * fetch and shows a busy dialog; the listener's onListChanged starts an async cursor refresh;
 * onRefreshFinish then restores the scroll position or jumps to the top and clears the in-flight
 * marker. refresh(DlnaManagerCommon) must run before any load, because it creates the player
 * control and the cursor adapter that every load uses.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.ServerContentProvider;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.views.LeftRightButtons;
import com.zendanor.remoteapp.widget.ContentSearchEditText;
import com.zendanor.remoteapp.widget.ContentSearchEditTextListener;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;
import com.zendanor.remoteapp.widget.IndexSelector;
import com.zendanor.remoteapp.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Registers itself as the search box's listener in onFinishInflate.
 */
public class DlnaContentList extends CommonDlnaLayout implements ContentSearchEditTextListener {

    /**
     * Snapshot used to rebuild this screen; it keeps the very stack and list objects passed to its
     * constructor, so it shares them with the layout that produced it.
     */
    private static class State implements CommonDlnaLayout.State {
        private String mServerUdn;
        private String mRootObjectId;
        private Stack<BrowseHistoryItem> mBrowseHistory;
        private ArrayList<String> mSubtitleHistory;

        @Override
        public ControlMediaServer.ScreenMode getScreenMode() {
            return ControlMediaServer.ScreenMode.CONTENT_LIST;
        }

        public State(String serverUdn, String rootObjectId, Stack<BrowseHistoryItem> browseHistory,
                ArrayList<String> subtitleHistory) {
            this.mServerUdn = serverUdn;
            this.mRootObjectId = rootObjectId;
            this.mBrowseHistory = browseHistory;
            this.mSubtitleHistory = subtitleHistory;
        }

        public String getServerUdn() {
            return this.mServerUdn;
        }

        public String getRootObjectId()
        {
            return mRootObjectId;
        }

        public Stack<BrowseHistoryItem> getObjectIdHistory()
        {
            return mBrowseHistory;
        }

        public ArrayList<String> getSubtitleHistory()
        {
            return this.mSubtitleHistory;
        }
    }

    @Override
    public CommonDlnaLayout.State getCurrentState() {
        // The server UDN is read from DlnaStatusHolder when the snapshot is taken, since this
        // layout keeps no field for it.
        return new DlnaContentList.State(DlnaStatusHolder.getServerUdn(), mRootObjectId,
                mBrowseHistory, mSubtitleHistory);
    }

    @Override
    public void restoreState(CommonDlnaLayout.State state) {

        // A State of any other type is ignored and leaves every field unchanged.
        if (state instanceof DlnaContentList.State) {
            DlnaContentList.State listState = (DlnaContentList.State)state;
            mRootObjectId = listState.getRootObjectId();
            mBrowseHistory = listState.getObjectIdHistory();
            mSubtitleHistory = listState.getSubtitleHistory();
            String serverUdn = listState.getServerUdn();
            //Make sure play control is ready
            ContentPlayerControl control = DlnaStatusHolder.getContentPlayerControl();
            if (control != null) {
                control.setServer(serverUdn);
            }
            // False makes the next finished refresh scroll to the top instead of restoring a saved
            // position.
            mNotNeedShowTop = false;
            LogUtil.d("Restored server:" + serverUdn + ", mRootObjectId:" +mRootObjectId);
        }
    }

    /**
     * Manager passed to refresh; addToQueue later hands it to startAddToQueue.
     */
    private DlnaManagerCommon mDlnaManager = null;

    /**
     * True while the user is typing in the search box; while it is set, isVisibleIndexSelector
     * keeps the index selector hidden.
     */
    private boolean mIsEditing = false;
    private PinnedHeaderListView mContentListView = null;
    private ContentListCursorAdapter mContentListCursorAdapter = null;
    private ContentPlayerControl mContentPlayerControl = null;
    /**
     * Browse path. The top item is the folder on screen, and the bottom item is mRootObjectId,
     * pushed in onFinishInflate or returnTop.
     */
    private Stack<BrowseHistoryItem> mBrowseHistory = new Stack<BrowseHistoryItem>();
    private String mRootObjectId;
    private View mSearchboxView;
    private TextView mPinnedHeaderView;
    /**
     * Object id of the folder being fetched, or null when no fetch is in flight; onListChanged
     * ignores notifications while it is null.
     */
    private String mContentGettingObjectId;
    /**
     * Set only when the latest stopGetContentList actually cancelled a running fetch; addToQueue
     * copies it into mIsStopGetContentForAddedQueue.
     */
    private boolean mIsStopBeforeGetContentList = false;
    /**
     * Asks onRefreshFinish to clear mContentGettingObjectId, which is deferred because a page can
     * arrive while a refresh is still running.
     */
    private boolean mPendingGetContentFinished;
    /**
     * True from refreshAsync until onRefreshFinish.
     */
    private boolean mRefreshing;
    private boolean mIsStopGetContentForAddedQueue = false;
    /**
     * Adapter id of the first visible row, saved with the position so restoreListPosition can find
     * that row again if rows were added above it.
     */
    private Long mTopVisibleItemId;
    /**
     * False from startGetContentList until the first refresh of that load finishes; item clicks
     * and long clicks are ignored while it is false.
     */
    private boolean mWasFirstRefreshed;
    private DialogManager mAlert;
    /**
     * Starts true and is set again in onPaused; refresh passes it as the connect flag, so the
     * first load after creation or a pause reconnects.
     */
    private boolean mIsPaused = true;
    /**
     * True means the next finished refresh restores the saved position; false means it scrolls to
     * the top. Touching the list, an index click or returnPrevious sets it.
     */
    private boolean mNotNeedShowTop = false;
    /**
     * Spacer in the search box that is shown and hidden together with the index selector.
     */
    private View mSeViewboxMargin;


    /**
     * Of the player callbacks, only onStatusChanged (which just logs) and onListChanged have a
     * body here; every other callback is empty.
     */
    private ContentPlayerListener onContentPlayerListener = new ContentPlayerListener() {

        public void onStatusChanged(int status) {
            LogUtil.d("status : " + status);
        }

        public void onPlayingServerConnectionChanged(boolean isConnect) {
        };

        public void notifyContentsListNull() {

        }

        // Example: a non-last page that arrives before any refresh starts the first refresh and
        // marks the load pending; a non-last page after the first refresh just clears the
        // in-flight id; the last page always triggers a refresh.
        public void onListChanged(boolean isLastPage)
        {
            LogUtil.d("changed=" + isLastPage);

            //Ignore if not refreshing
            if (mContentGettingObjectId == null)
            {
                return;
            }

            // The busy dialog closes as soon as any page arrives, not only the last one.
            closeProgressInGetContentList();

            if (isLastPage)
            {
                //In case of last page, start async task to refresh cursor.
                startRefreshAsync();
            }
            else
            {
                //Delay set null to make sure refresh is finished
                //in case notify arrived during refresh.
                if (!mRefreshing)
                {
                    // The first refresh has already finished for this load, so no further refresh
                    // is started for this page.
                    if (mWasFirstRefreshed)
                    {
                        //This is notify arrived by new content search. Clear it.
                        mContentGettingObjectId = null;
                    }
                    else
                    {
                        //Refresh new cursor
                        startRefreshAsync();
                        mPendingGetContentFinished = true;
                    }
                }
                else
                {
                    mPendingGetContentFinished = true;
                }
            }
            // Section visibility depends on the adapter's sort type, so it is re-evaluated after
            // each handled notification.
            setVisibilityIndexSelector();
            setVisibilityDisplaySectionHeader();
        };
        public void onServerConnectionChanged(boolean isConnect) {
        }
        public void onChangeQueueList(boolean isToPlayer) {
        }
        public void onChangeQueueMode(boolean isToPlayer,
                ContentPlayerQueueManager.QueueMode queueMode) {
        };
        public void onVolumeChanged(float volume) {

        };
        public void onMuteChanged(boolean isMute) {
        };
        public void onPositionChanged(int type, int queueId) {

        };
        public void onPlayerCommandFinished(int command) { 

        };
        public void onNotifyStatusObtained(ContentPlayerStatus playerStatus) {

        };
        public void onPlaymodeChanged(int playMode) {

        };
        public void onPlayActionsChanged(List<String> playActions) {
        };

        @Override
        public void onSsdpNotify(String udn, boolean isAlive)
        {
        }

        @Override
        public void onChangeSeekAndPauseInfo(ContentInfo contentInfo){

        }

        /**
         * Start refresh cursor and display subtitle
         */
        private void startRefreshAsync() {

            // Before the first refresh the view may still show the previous folder, and saving
            // then would overwrite the position stored in the new top history item.
            if (mWasFirstRefreshed)
            {
                saveListPosition();
            }

            // The listener is attached again here because startGetContentList detaches it, so a
            // refresh left over from an earlier folder cannot run the finish logic.
            mContentListCursorAdapter.setOnRefreshFinishListener(mOnRefreshFinish);
            mRefreshing = true;
            mContentListCursorAdapter.refreshAsync(
                    mBrowseHistory.peek().mObjectId, true);
        }
    };

    /**
     * Runs when the adapter's async cursor refresh completes: it wires scrolling and sections,
     * updates the titlebar, positions the list and settles the load flags.
     */
    private ContentListCursorAdapter.OnRefreshFinishListener mOnRefreshFinish = new ContentListCursorAdapter.OnRefreshFinishListener() {
        public void onRefreshFinish() {
            LogUtil.d("onRefreshFinish mWasTapped:" + mNotNeedShowTop);
            // Set Listener for alphabet search.
            mContentListView.setOnScrollListener(mContentListCursorAdapter);
            // The adapter also serves as the scroll listener, and its sections feed the index
            // selector.
            mIndexSelector.setSections(mContentListCursorAdapter.getSections());
            // The titlebar is refreshed only for the first refresh of a load, not for later pages.
            if (!mWasFirstRefreshed)
            {
                ControlMediaServer control = DlnaStatusHolder.getDlnaControl();
                control.refreshTitlebar(ControlMediaServer.ScreenMode.CONTENT_LIST);
            }
            setBackButton(DlnaStatusHolder.getDlnaControl(), false);
            if (mNotNeedShowTop)
            {
                restoreListPosition();
            }
            else
            {
                mContentListView.setSelection(0);
            }
            mRefreshing = false;
            mWasFirstRefreshed = true;
            // Finishes a completion that onListChanged deferred while a refresh was running.
            if (mPendingGetContentFinished)
            {
                mContentGettingObjectId = null;
                mPendingGetContentFinished = false;
            }
        };
    };

    private IndexSelector mIndexSelector;
    /**
     * The section head is an adapter position, so the header count (the search box) is added. For
     * example, head 5 with one header selects list row 6. mNotNeedShowTop keeps later refreshes
     * from jumping back to the top.
     */
    private IndexSelector.OnIndexClickListener mOnIndexClick = new IndexSelector.OnIndexClickListener() {
        public void onIndexClick(int index) {
            LogUtil.d("clicked: " + mContentListCursorAdapter.getSections()[index]);
            mNotNeedShowTop = true;
            mContentListView.setSelectionFromTop(
                    mContentListCursorAdapter.getSectionIndexHeadPosition(index)
                            + mContentListView.getHeaderViewsCount(), 0);
        };
    };

    public DlnaContentList(Context context) {
        super(context);
    }

    public DlnaContentList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DlnaContentList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private String getServerRootObjectId() {
        return DlnaStatusHolder.getRootObjectId();
    }

    /**
     * Starts in the folder remembered in DlnaStatusHolder (set before switching to search
     * results), or in the server root when none is stored. It builds the list header and
     * listeners, seeds the history with that folder, and seeds the subtitles with the current
     * titlebar text.
     */
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mRootObjectId=DlnaStatusHolder.getLastObjectId();

        LayoutInflater inflater = LayoutInflater.from(getContext());

        mContentListView = (PinnedHeaderListView)findViewById(R.id.contentlist);
        mIndexSelector = (IndexSelector)findViewById(R.id.index_selector);
        mIndexSelector.setOnIndexClickListener(mOnIndexClick);
        // Stays hidden until setVisibilityIndexSelector runs after list data arrives.
        mIndexSelector.setVisibility(View.GONE);
        mPinnedHeaderView = (TextView)inflater.inflate(R.layout.contentlist_index, mContentListView, false);
        mContentListView.setPinnedHeaderView(mPinnedHeaderView);
        mSearchboxView = inflater.inflate(R.layout.searchbox, mContentListView, false); 
        // Added as a non-selectable header, so list row 0 is the search box and adapter rows start
        // at list row 1.
        mContentListView.addHeaderView(mSearchboxView, null, false);

        ContentSearchEditText searchEdit = (ContentSearchEditText)mSearchboxView.findViewById(R.id.search_edit);
        ImageView searchCancel = (ImageView)mSearchboxView.findViewById(R.id.search_cancel);
        mSeViewboxMargin = mSearchboxView.findViewById(R.id.selector_size);
        searchEdit.setText(""); 
        searchEdit.setOnEditorActionListener(mOnSearchTextAction);
        searchEdit.setOnClickListener(mSearchEditClickAction);
        // Lifting a finger on the search field enters edit mode and hides the index; returning
        // false lets the field still take focus and the click.
        searchEdit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if((v.getId() == R.id.search_edit ) && (event.getAction() == MotionEvent.ACTION_UP)) {
                    mIsEditing = true;
                    mIndexSelector.setVisibility(View.GONE);
                    mSeViewboxMargin.setVisibility(View.GONE);
                }
                return false;
            }
        });
        searchEdit.setContentSearchEditTextListener(this);

        // Hides the keyboard and leaves edit mode, but keeps the typed text.
        searchCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffect.start(SoundEffect.CLICK);
                // With software keyboard
                EditText edit = (EditText) mSearchboxView.findViewById(R.id.search_edit);
                InputMethodManager inputMethod =
                        (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethod.hideSoftInputFromWindow(edit.getWindowToken(), 0);
                mIsEditing = false;
                setVisibilityIndexSelector();
            }
        });

        mContentListView.setOnItemClickListener(new LocalItemClickListener());
        mContentListView.setOnItemLongClickListener(new LocalItemLongClickListener());
        // Any touch marks that the user has moved the list, so refreshes keep the position;
        // returning false lets scrolling proceed.
        mContentListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mNotNeedShowTop = true;
                return false;
            }
        });

        if (mRootObjectId == null)
        {
            mRootObjectId = getServerRootObjectId();;
        }

        // This folder becomes the floor of the history; returnPrevious will not go below it, even
        // when it is not the server root.
        mBrowseHistory.push(new BrowseHistoryItem(mRootObjectId));
        clearListPosition();

        ControlMediaServer titlebar = DlnaStatusHolder.getDlnaControl();
        // The current titlebar text becomes the first subtitle entry.
        String topLevelName = (String)titlebar.getTitleText();
        clearSubtitleHistory(topLevelName);
    }

    @Override
    protected void onDetachedFromWindow(){
        // During a rotation the player control and any running fetch are kept.
        boolean isChangingOrientation = DlnaStatusHolder.getDlnaControl().isOrientationChanging();

        if (!isChangingOrientation){
            unInit();
        }

        super.onDetachedFromWindow();
    }

    @Override
    public void onPaused(){
        // The position is saved before the control is released; mIsPaused makes the next refresh
        // reconnect.
        saveListPosition();
        unInit();

        super.onPaused();
        mIsPaused = true;
    }

    /**
     * Stops the fetch first, because stopGetContentList needs the player control, then nulls the
     * control so refresh creates a new one.
     */
    private void unInit() {
        stopGetContentList();
        if (mContentPlayerControl != null) {
            mContentPlayerControl.unInit();
            mContentPlayerControl = null;
        }
    }

    /**
     * Queues one item or folder. With ALWAYS_ASK_ME a dialog lets the user pick the mode;
     * otherwise the configured mode is used at once.
     */
    private void addToQueue(final ContentInfo contentInfo) {
        // The click handler calls stopGetContentList just before this, so the flag records whether
        // that call cancelled a running load.
        mIsStopGetContentForAddedQueue = mIsStopBeforeGetContentList;

        final ContentPlayerControl contentPlayerControl = DlnaStatusHolder.getContentPlayerControl();
        ContentPlayerQueueManager.QueueMode queueMode = mContentPlayerControl.getAddQueueMode(isLocalMusic());
        int queueSize = mContentPlayerControl.getQueueList(isLocalMusic()).size();

        if (queueMode == ContentPlayerQueueManager.QueueMode.ALWAYS_ASK_ME) {
            CommonDlnaLayout.CallbackWhatToDoDialog callback = new CommonDlnaLayout.CallbackWhatToDoDialog() {

                @Override
                public void callback(ContentPlayerQueueManager.QueueMode queueMode) {

                    // A null mode from the dialog means nothing was chosen, so nothing is queued.
                    if (queueMode == null) {
                        return;
                    }

                    contentPlayerControl.setPlaylist(isLocalMusic(), 0);
                    contentInfo.setServerUdn(DlnaStatusHolder.getServerUdn());
                    startAddToQueue(mDlnaManager, contentInfo, isLocalMusic(), queueMode);
                }
            };
            showWhatToDoDialog(contentInfo.getTitle(), queueSize, 0, callback);
            return;
        }

        contentPlayerControl.setPlaylist(isLocalMusic(), 0);
        contentInfo.setServerUdn(DlnaStatusHolder.getServerUdn());

        startAddToQueue(mDlnaManager, contentInfo, isLocalMusic(), queueMode);
    }

    @Override
    public boolean returnTop() {
        stopGetContentList();

        boolean ret = false;
        if(getServerRootObjectId().equals(mRootObjectId))
        {
            mBrowseHistory.clear();
            mBrowseHistory.push(new BrowseHistoryItem(mRootObjectId));
            clearListPosition();
            clearSubtitleHistory(mSubtitleHistory.get(0));

            BrowseHistoryItem history = mBrowseHistory.peek();
            startGetContentList(history, true);
            ret = true;
        }
        return ret;
    }

    @Override
    public boolean returnPrevious() {
        stopGetContentList();

        LogUtil.d("objectId=" + mBrowseHistory.peek().mObjectId);
        if (mBrowseHistory.isEmpty() || mBrowseHistory.peek().mObjectId.equals(mRootObjectId))
        {
            return false;
        }

        mNotNeedShowTop = true;
        removeLastSubtitle();
        mBrowseHistory.pop();

        startGetContentList(mBrowseHistory.peek(), true);
        return true;
    }

    @Override
    public void refreshList()
    {
        saveListPosition();
        startGetContentList(mBrowseHistory.peek(), false);
    }

    @Override
    public boolean isStopGetContentForAddedQueue() {
        return mIsStopGetContentForAddedQueue;
    }

    /**
     * Long click starts drag-and-drop to the queue. It is not consumed before the first refresh or
     * when drag-and-drop is off; a missing item is consumed without action.
     */
    private class LocalItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
                long id) {
            if(!mWasFirstRefreshed)
            {
                LogUtil.w("Accidental click, ignore");
                return false;
            }

            if (!isEnableDragDrop()) {
                LogUtil.w("Unable drag&Drop");
                return false;
            }

            ContentInfo content = (ContentInfo) parent.getItemAtPosition(position);
            if (content == null)
            {
                LogUtil.e("ContentInfo is null");
                return true;
            }

            content.setServerUdn(DlnaStatusHolder.getServerUdn());
            // Only enabled items that allow queueing are dragged, though the click is consumed
            // either way.
            if (content.isEnable() && content.isEnableAddToQueue()) {
                View contentView = view.findViewById(R.id.content_view);
                startDragDropToQueue(contentView, content);
            }
            return true;
        }
    }

    /**
     * Order of checks: header row, missing item, disabled item, add-all row, thumbnail, container
     * (open it or queue it), incompatible item, and finally queueing a playable item.
     */
    private class LocalItemClickListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                long id) {
            SoundEffect.start(SoundEffect.CLICK);

            LogUtil.d("position=" + position);
            if(!mWasFirstRefreshed)
            {
                LogUtil.w("Accidental click, ignore");
                return;
            }

            // For refresh issue
            stopGetContentList();

            // The clicked view's id tells the row's add button and thumbnail apart from the row
            // itself.
            boolean pushAdd = (view.getId() == R.id.add);
            LogUtil.d("pushAdd:" + pushAdd);

            boolean pushThumbnail = (view.getId() == R.id.thumbnail);
            LogUtil.d("pushThumbnail:" + pushThumbnail);


            // A position of -1 is resolved from the clicked view.
            if (position == -1)
            {
                position = parent.getPositionForView(view);
                long selectedId = parent.getItemIdAtPosition(position);
            }

            if (view.equals(mSearchboxView)) {
                return;
            }

            ContentInfo content = (ContentInfo) parent.getItemAtPosition(position);
            if (content == null)
            {
                return;
            }

            if (!content.isEnable()) {
              // The next refresh returns to the top.
              mNotNeedShowTop = false;
              return;
            }

            // "Add all" row: queue the whole current folder
            if (content.getType() == ContentInfo.TYPE_ADD_ALL) {
                LogUtil.d("add all");
                BrowseHistoryItem history = mBrowseHistory.peek();
                if (history != null) {
                    // Looks up the current folder's own ContentInfo by its object id and queues
                    // it.
                    ContentInfo parentContent = DlnaServerContentProviderHelper.getContentInfoByObjectId(getContext(),
                            ServerContentProvider.CONTENT_URI, history.mObjectId);
                    addToQueue(parentContent);
                } else {
                    mNotNeedShowTop = false;
                }
                return;
            }

            if (pushThumbnail) {
                content.setServerUdn(DlnaStatusHolder.getServerUdn());
                DlnaStatusHolder.getDlnaControl().showContentInfoDialog(content);
                mNotNeedShowTop = false;
                return;
            }

            // A container had been selected.
            if (content.isContainer()) {
                // A tap on the container opens it; a tap on its add button queues it.
                if (!pushAdd) {
                    refreshContentList(content.getObjectId());
                    mNotNeedShowTop = false;
                    return;
                }
                addToQueue(content);
                return;
            }

            if (content.getType() == ContentInfo.TYPE_INCOMPATIBLE) {
                return;
            }

            addToQueue(content);
            return;
        }
    }

    /**
     * Refresh content list for new object id.
     * @param objectId Target object id.
     */
    private void refreshContentList(String objectId)
    {
        saveListPosition();

        mBrowseHistory.push(new BrowseHistoryItem(objectId));
        clearListPosition();

        ContentInfo content = DlnaServerContentProviderHelper.getContentInfoByObjectId(
                getContext(), ServerContentProvider.CONTENT_URI, objectId);
        appendSubtitle(content.getTitle());

        startGetContentList(mBrowseHistory.peek(), true);
        mIsEditing = false;
    }

    /**
     * Start getting contents list from server.
     * @param history Server and object to search.
     * @param connect If true, connect with server before start getting list.
     */
    private void startGetContentList(BrowseHistoryItem history, boolean connect) {
        ControlMediaServer control = DlnaStatusHolder.getDlnaControl();
        stopGetContentList();
        mContentGettingObjectId = history.mObjectId;
        mWasFirstRefreshed = false;
        mContentListCursorAdapter.setOnRefreshFinishListener(null);

        // Local music at its root: initialise the server content first.
        if (connect && isLocalMusic() && history.mObjectId.equals(getRootObjectId()))
        {
            // Only a connecting load of local music at its root initialises the server content
            // first.
            mContentPlayerControl.initServerContent(isLocalMusic());
        }

        mContentPlayerControl.startGetContentList(history.mObjectId, "*");
        showBusyDialog();

        control.setTitlebarButtonType(LeftRightButtons.ButtonType.NONE, LeftRightButtons.ButtonType.NONE);
        refreshSubtitle(control);

        // True for any folder other than the server root; only in that case is the TOP tab
        // enabled.
        boolean isSearch = !getServerRootObjectId().equals(history.mObjectId);

        control.setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_TOP, View.VISIBLE);
        control.setTabButtonEnable(DlnaTabBase.TAB_BUTTON_TOP, isSearch);
        control.setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_BROWSEMODE, View.VISIBLE);
    }

    /**
     * Stop Getting contents list.
     */
    private void stopGetContentList()
    {
        mIsStopBeforeGetContentList = false;
        closeProgressInGetContentList();

        //Previous getting content list is not finished yet.
        if (mContentGettingObjectId != null)
        {
            mContentPlayerControl.stopGetContentList();
            mContentGettingObjectId = null;
            mIsStopBeforeGetContentList = true;
        }
    }

    private void closeProgressInGetContentList()
    {
        dismissBusyDialog();
    }

    /**
     * Bind to the DLNA manager, reset the list adapter and start getting the current folder.
     */
    @Override
    public void refresh(final DlnaManagerCommon mDlnaManager) {
        super.refresh(mDlnaManager);
        this.mDlnaManager = mDlnaManager;

        if (mContentPlayerControl == null) {
            mContentPlayerControl = mDlnaManager.createContentPlayerControl(onContentPlayerListener);
        }
        mContentListView.setOnScrollListener(null);
        mContentListCursorAdapter = new ContentListCursorAdapter(getContext(),null,R.layout.contentlist_item);
        mContentListCursorAdapter.setDisplaySectionHeader(true);
        mContentListView.setAdapter(mContentListCursorAdapter);

        startGetContentList(mBrowseHistory.peek(), mIsPaused);
        mIsPaused = false;
    }

    /**
     * Clear current subtitle history and add new item.
     * @param subtitle Subtitle for initial appearance.
     */
    private void clearSubtitleHistory(String subtitle)
    {
        mSubtitleHistory.clear();
        if (subtitle != null)
        {
            mSubtitleHistory.add(subtitle);
        }
    }

    /**
     * Add new subtitle to history.
     * @param subtitle Subtitle to append.
     */
    private void appendSubtitle(String subtitle)
    {
        mSubtitleHistory.add(subtitle);
    }

    /**
     * Remove top subtitle from history.
     */
    private void removeLastSubtitle()
    {
        // Called with the pop in returnPrevious, so subtitles stay paired with history items.
        mSubtitleHistory.remove(mSubtitleHistory.size() - 1);
    }

    /**
     * Refresh subtitle with current settings.
     * Show only last item of the history.
     */
    private void refreshSubtitle(ControlMediaServer control)
    {
        // The builder is reused across calls; only the newest entry is shown, and an empty history
        // shows "".
        mSb.setLength(0);

        int size = mSubtitleHistory.size();
        if (size != 0) {
            mSb.append(mSubtitleHistory.get(size - 1));
        }
        control.refreshSubTitle(mSb.toString());
    }

    private ArrayList<String> mSubtitleHistory = new ArrayList<String>();
    private StringBuilder mSb = new StringBuilder();

    /**
     * Show busy dialog.
     */
    private void showBusyDialog()
    {
        showProgress(getContext());
    }

    /**
     * Dismiss busy dialog.
     */
    private void dismissBusyDialog()
    {
        // Also closes any alert held in mAlert and forgets it.
        dismissProgress(true);

        if (mAlert != null) {
            mAlert.dismissDialog();
            mAlert = null;
        }
    }

    /**
     * Save position information of current list.
     */
    private void saveListPosition()
    {

        // Stores the first visible list row (header included) and its top in pixels, which is zero
        // or negative when it is partly scrolled off. Nothing is saved when the list has no child
        // views.
        int firstVisiblePosition = mContentListView.getFirstVisiblePosition();
        BrowseHistoryItem history = mBrowseHistory.peek();

        View firstVisibleItem = mContentListView.getChildAt(0);

        if (history != null && firstVisibleItem != null)
        {
            history.mPosition = firstVisiblePosition;
            history.mOffset = firstVisibleItem.getTop();
            mTopVisibleItemId = mContentListView.getItemIdAtPosition(firstVisiblePosition);

        }
    }

    /**
     * Reset position information of current list.
     */
    private void clearListPosition()
    {
        // The row returns to DEFAULT_POSITION and the id is cleared, so restoreListPosition uses
        // the stored row directly.
        BrowseHistoryItem history = mBrowseHistory.peek();
        if (history != null) {
            history.mPosition = BrowseHistoryItem.DEFAULT_POSITION;
            history.mOffset = BrowseHistoryItem.DEFAULT_OFFSET;
            mTopVisibleItemId = null;
        }
    }

    /**
     * Restore previous list position.
     */
    private void restoreListPosition() {
        // Scans forward from the saved row for the saved item id, so a row pushed down by new data
        // is still found. Example: saved row 4 with id 57, and id 57 now at row 6, scans 4, 5, 6
        // and uses 6; if no match is found, row 4 is kept.
        LogUtil.d("restoreListPosition");
        if(mTopVisibleItemId != null)
        {
            int count = mContentListView.getCount();
            for (int position = mBrowseHistory.peek().mPosition; position < count; position++)
            {
                if (mContentListView.getItemIdAtPosition(position) == mTopVisibleItemId)
                {
                    mBrowseHistory.peek().mPosition = position;
                    break;
                }
            }
        }

        mContentListView.setSelectionFromTop(mBrowseHistory.peek().mPosition, mBrowseHistory.peek().mOffset);
    }

    /**
     * One visited folder and where its list was scrolled; callers change the fields directly.
     */
    private static class BrowseHistoryItem
    {
        /**
         * 1 because list row 0 is the search box header.
         */
        public static final int DEFAULT_POSITION = 1;
        public static final int DEFAULT_OFFSET = 0;

        public String mObjectId;
        public int mPosition;
        public int mOffset;

        public BrowseHistoryItem(String objectId, int position, int offset)
        {
            mObjectId = objectId;
            mPosition = position;
            mOffset = offset;
        }

        public BrowseHistoryItem(String objectId)
        {
            this(objectId, DEFAULT_POSITION, DEFAULT_OFFSET);
        }
    }

    /**
     * Leaves edit mode and re-evaluates the index and section headers.
     */
    @Override
    public void onBackKeyDown() {
        LogUtil.IN();
        mIsEditing = false;
        setVisibilityIndexSelector();
        setVisibilityDisplaySectionHeader();
    }

    /**
     * Tapping the search field asks for the soft keyboard.
     */
    private View.OnClickListener mSearchEditClickAction = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundEffect.start(SoundEffect.CLICK);

            // With software keyboard
            {
                InputMethodManager inputMethod =
                        (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                EditText edit = (EditText) mSearchboxView.findViewById(R.id.search_edit);
                inputMethod.showSoftInput(edit, InputMethodManager.SHOW_IMPLICIT);
            }
        }
    };

    /**
     * Acts only on Enter key events from the search field; the key-up half is consumed with no
     * work, so the search runs once, on key down.
     */
    private TextView.OnEditorActionListener mOnSearchTextAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

            if (v.getId() == R.id.search_edit
                    && event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }

                LogUtil.d("onSearchTextAction");

                mIsEditing = false;

                String queryString = v.getText().toString();

                // Accepts one or more printable ASCII characters, so empty text fails; any other
                // text shows an alert and returns false.
                String REG = "^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$";
                if(queryString.matches(REG)){

                    stopGetContentList();

                    LogUtil.d("ContentList search.");

                    clearListPosition();

                    // onFinishInflate reads this back as the starting folder when the list is
                    // rebuilt.
                    DlnaStatusHolder.setLastObjectId(mBrowseHistory.peek().mObjectId);
                    DlnaStatusHolder.setSearchText(queryString);
                    DlnaStatusHolder.getDlnaControl().changeScreen(ControlMediaServer.ScreenMode.SEARCH_RESULT, true);

                    setVisibilityIndexSelector();
                    setVisibilityDisplaySectionHeader();
                    return true;
                }
                DialogManager alert = new DialogManager(getContext());
                alert.createAlertDialog(DialogManager.Alert.ALERT_ENTER_ALPHANUMERIC, DumbDialogOnClickListener.getInstance());
                alert.show();
            }
            return false;
        }

    };

    private void setVisibilityIndexSelector() {
        String sortType = mContentListCursorAdapter.getSortType();

        if (isVisibleIndexSelector(sortType, mBrowseHistory.size())) {
            mSeViewboxMargin.setVisibility(View.VISIBLE);
            mIndexSelector.setVisibility(View.VISIBLE);
        } else {
            mIndexSelector.setVisibility(View.GONE);
            mSeViewboxMargin.setVisibility(View.GONE);
        }
    }

    private void setVisibilityDisplaySectionHeader() {
        String sortType = mContentListCursorAdapter.getSortType();

        if (isVisibleDisplayHeader(sortType, mBrowseHistory.size())) {
            mContentListCursorAdapter.setDisplaySectionHeader(true);
        } else {
            mContentListCursorAdapter.setDisplaySectionHeader(false);
        }
    }

    /**
     * The index needs visible section headers and must not be in edit mode.
     */
    private boolean isVisibleIndexSelector(String sortType, int historySize) {
        if (!isVisibleDisplayHeader(sortType, historySize)) {
            return false;
        }

        if (mIsEditing) {
            return false;
        }
        return true;
    }

    /**
     * Headers are off for "_id" and "track_number" sorts, and at root depth. At depth 2 they show
     * only for local music; from depth 3 they always show. Example: history size 2 on a non-local
     * server gives false.
     */
    private boolean isVisibleDisplayHeader(String sortType, int historySize) {

        if (sortType.equals("_id") || sortType.equals("track_number")) {
            return false;
        }

        if (historySize < 2) {
            return false;
        } else if (historySize < 3) {
            if (!isLocalMusic()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The titlebar's right button is not consumed here.
     */
    @Override
    public boolean onTitlebarRight() {
        return false;
    }

    @Override
    public boolean onTitlebarLeft() {
        return false;
    }

    /**
     * With isHome set, no button is shown. Otherwise BACK is shown, except at the root object for
     * local music, where no button is shown.
     */
    private void setBackButton(ControlMediaServer control, boolean isHome)
    {
        LeftRightButtons.ButtonType left = LeftRightButtons.ButtonType.NONE;

        if (!isHome)
        {
            if (mBrowseHistory.peek().mObjectId.equals(getRootObjectId()))
            {
                left = LeftRightButtons.ButtonType.BACK;
                if(isLocalMusic())
                {
                    left = LeftRightButtons.ButtonType.NONE;
                }
            }
            else
            {
                left = LeftRightButtons.ButtonType.BACK;
            }
        }

        if (control != null) {
            control.setTitlebarButtonType(DlnaTitlebar.ButtonPosition.LEFT, left);
        }

    }
}
