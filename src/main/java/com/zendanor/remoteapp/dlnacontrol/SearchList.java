/*
 * Shows the results of a text search on the current media server as a list whose header is an
 * editable search box. From that list the user can open containers, add items to the playback
 * queue, show item details or drag items to the queue. refresh creates the ContentPlayerControl
 * and a fresh cursor adapter, then startSearchContentList asks the server for the kinds it
 * supports. onListChanged starts an asynchronous adapter load, and onRefreshFinish marks the
 * screen ready and completes any search end that arrived during or before that load. The flags
 * mSearchContentFinished, mPendingSearchContentFinished, mRefreshing and mWasFirstRefreshed track
 * this exchange, and clicks are ignored until the first load ends.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.ServerInfo;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.views.LeftRightButtons;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;
import com.zendanor.remoteapp.widget.PinnedHeaderListView;

import java.util.ArrayList;
import java.util.List;

public class SearchList extends CommonDlnaLayout {
    private PinnedHeaderListView mContentListView = null;
    private TextView mPinnedHeaderView;
    private SearchListCursorAdapter mSearchListCursorAdapter = null;
    private DlnaManagerCommon mDlnaManager;
    private View mSearchboxView;
    private String mObjectId;
    private String mSearchText;
    private ContentPlayerControl mContentPlayerControl = null;
    /**
     * Search kind codes sent to the control, rebuilt from the server's capabilities each time a
     * search starts.
     */
    private ArrayList<Integer> mSearchableKinds = new ArrayList<Integer>();

    /**
     * False while a search runs on the control; stopSearchContentList only calls the control's
     * stop while this is false.
     */
    private boolean mSearchContentFinished;
    /**
     * Set when the search ends while results are still loading or before any load; onRefreshFinish
     * then sets mSearchContentFinished.
     */
    private boolean mPendingSearchContentFinished;
    /**
     * True when the renderer is not a third-party model; in that case search kind 5 is left out.
     */
    private boolean mIsDandM = false;
    /**
     * True from startRefreshAsync until onRefreshFinish runs.
     */
    private boolean mRefreshing;
    /**
     * Set false at each search start and true after the adapter's first completed load; item
     * clicks and long clicks are ignored while it is false.
     */
    private boolean mWasFirstRefreshed;
    private DialogManager mAlert;
    /**
     * Title bar text on entry, used as the prefix when opening a container and saved in State.
     */
    private String mCacheSubtitle;
    /**
     * Snapshot that restoreState uses to rebuild this screen; it reports SEARCH_RESULT as its
     * screen mode.
     */
    private static class State implements CommonDlnaLayout.State {
        private String mServerUdn;
        private String mObjectId;
        private String mSearchText;
        private String mSubtitle;

        @Override
        public ControlMediaServer.ScreenMode getScreenMode() {
            return ControlMediaServer.ScreenMode.SEARCH_RESULT;
        }

        public State(String serverUdn, String objectId, String searchText, String subtitle) {
            mServerUdn = serverUdn;
            mObjectId = objectId;
            mSearchText = searchText;
            mSubtitle = subtitle;
        }

        public String getServerUdn() {
            return mServerUdn;
        }

        public String getObjectId() {
            return mObjectId;
        }

        public String getSearchText() {
            return mSearchText;
        }
        
        public String getSubtitle() {
            return mSubtitle;
        }
    }

    @Override
    public CommonDlnaLayout.State getCurrentState() {
        String serverUdn = DlnaStatusHolder.getServerUdn();
        return new SearchList.State(serverUdn, mObjectId, mSearchText, mCacheSubtitle);
    }

    @Override
    public void restoreState(CommonDlnaLayout.State state) {
        // States from other screens are ignored.
        if (state instanceof SearchList.State) {
            SearchList.State ssstate = (SearchList.State) state;
            mObjectId = ssstate.getObjectId();
            mSearchText = ssstate.getSearchText();
            String serverUdn = ssstate.getServerUdn();
            ContentPlayerControl contentPlayerControl = DlnaStatusHolder.getContentPlayerControl();
            if (contentPlayerControl != null) {
                // Selects the saved server on the shared control, if there is one.
                contentPlayerControl.setServer(serverUdn);
            }

            LogUtil.d("Restored, server=" + serverUdn + ", objID=" + mObjectId + ", searchText="
                    + mSearchText + ", serverudn:" + serverUdn);

            EditText edit = (EditText) mSearchboxView.findViewById(R.id.search_edit);
            // The box shows the restored text, replacing the text onFinishInflate put there.
            edit.setText(mSearchText);
            mCacheSubtitle = ssstate.getSubtitle();
            DlnaStatusHolder.getDlnaControl().refreshSubTitle(mCacheSubtitle);
        }
    }
    
    public SearchList(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SearchList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SearchList(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The starting object id and search text come from the shared holder; restoreState may
        // replace them.
        mObjectId = DlnaStatusHolder.getLastObjectId();
        mSearchText = DlnaStatusHolder.getSearchText();
        LogUtil.d("objID=" + mObjectId + ", searchText=" + mSearchText);
        mCacheSubtitle = (String)DlnaStatusHolder.getDlnaControl().getTitleText();
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mContentListView = (PinnedHeaderListView) findViewById(R.id.searchlist);
        // The pinned header and search box are inflated against the list for layout params but not
        // attached; the list takes them through setPinnedHeaderView and addHeaderView, with the
        // box added as a non-selectable row.
        mPinnedHeaderView = (TextView) inflater.inflate(R.layout.contentlist_index, mContentListView, false);
        mContentListView.setPinnedHeaderView(mPinnedHeaderView);
        mSearchboxView = inflater.inflate(R.layout.searchbox, mContentListView, false);
        mContentListView.addHeaderView(mSearchboxView, null, false);
        EditText edit = (EditText) mSearchboxView.findViewById(R.id.search_edit);
        ImageView cancel = (ImageView) mSearchboxView.findViewById(R.id.search_cancel);
        edit.setText(mSearchText);
        edit.setOnEditorActionListener(mOnSearchTextAction);
        cancel.setOnClickListener(mOnCancelClick);

        mContentListView.setOnItemClickListener(new LocalItemClickListener());
        mContentListView.setOnItemLongClickListener(new LocalItemLongClickListener());
    }

    @Override
    protected void onDetachedFromWindow() {
        // During an orientation change the search and control stay alive; any other detach
        // releases them.
        boolean unInit = true;
        ControlMediaServer control = DlnaStatusHolder.getDlnaControl();
        if (control != null) {
            if (control.isOrientationChanging()) {
                unInit = false;
            }
        }
        if (unInit) {
            unInit();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onPaused() {
        // Pausing always releases the search and the control, unlike detaching.
        unInit();
        super.onPaused();
    }

    /**
     * Stops any running search before releasing the control; refresh creates a new control once
     * this has set it to null.
     */
    private void unInit() {
        stopSearchContentList();
        if (mContentPlayerControl != null) {
            mContentPlayerControl.unInit();
            mContentPlayerControl = null;
        }
    }

    private class LocalItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SoundEffect.start(SoundEffect.CLICK);
            LogUtil.d("position=" + position);

            // Ignores clicks until the first result load has finished.
            if (!mWasFirstRefreshed) {
                LogUtil.d("Accidental click, ignore");
                return;
            }

            // search must be canceled
            stopSearchContentList();

            // A view id of add or thumbnail selects the add or details action instead of the row
            // action.
            boolean pushAdd = view.getId() == R.id.add;
            LogUtil.d("pushAdd:" + pushAdd);
            boolean pushThumbnail = view.getId() == R.id.thumbnail;
            LogUtil.d("pushThumbnail:" + pushThumbnail);

            // A position of -1 is resolved from the view's place in the list.
            if (position == -1) {
                position = parent.getPositionForView(view);
            }

            // The search box header is not a result and is skipped.
            if (!view.equals(mSearchboxView)) {
                ContentInfo contentInfo = (ContentInfo) parent.getItemAtPosition(position);
                if (contentInfo != null && contentInfo.isEnable()) {
                    if (pushThumbnail) {
                        contentInfo.setServerUdn(DlnaStatusHolder.getServerUdn());
                        DlnaStatusHolder.getDlnaControl().showContentInfoDialog(contentInfo);
                    } else if (contentInfo.isContainer()) {
                        if (pushAdd) {
                            addToQueue(contentInfo);
                        } else {
                            DlnaStatusHolder.setLastObjectId(contentInfo.getObjectId());
                            ControlMediaServer control = DlnaStatusHolder.getDlnaControl();
                            // Example: subtitle "Music" and container "Jazz" give "Music/Jazz".
                            control.refreshSubTitle(mCacheSubtitle + "/"
                                    + contentInfo.getTitle());
                            control.changeScreen(ControlMediaServer.ScreenMode.CONTENT_LIST, true);
                        }
                    } else {
                        addToQueue(contentInfo);
                    }
                }
            }
        }
    }

    private void addToQueue(final ContentInfo contentInfo) {
        // The queue mode and queue size come from the local or remote queue, depending on
        // isLocalMusic.
        final ContentPlayerQueueManager.QueueMode queueMode = mContentPlayerControl.getAddQueueMode(isLocalMusic());
        int queueSize = mContentPlayerControl.getQueueList(isLocalMusic()).size();
        // In ALWAYS_ASK_ME mode a dialog picks the mode; a null result means no choice was made,
        // and nothing is queued.
        if (queueMode == ContentPlayerQueueManager.QueueMode.ALWAYS_ASK_ME) {
            showWhatToDoDialog(contentInfo.getTitle(), queueSize, 0,
                    new CallbackWhatToDoDialog() {
                        @Override
                        public void callback(ContentPlayerQueueManager.QueueMode result) {
                            if (result == null) {
                                return;
                            }
                            contentInfo.setServerUdn(DlnaStatusHolder.getServerUdn());
                            startAddToQueue(mDlnaManager, contentInfo, isLocalMusic(), result);
                        }
                    });
        } else {
            contentInfo.setServerUdn(DlnaStatusHolder.getServerUdn());
            startAddToQueue(mDlnaManager, contentInfo, isLocalMusic(), queueMode);
        }
    }

    class LocalItemLongClickListener implements AdapterView.OnItemLongClickListener {

        @Override
        public boolean onItemLongClick(AdapterView<?> adapter, View v, int position, long id) {
            if (!mWasFirstRefreshed) {
                LogUtil.w("Accidental click, ignore");
                return false;
            }

            // Returning false here leaves the long press unconsumed.
            if (!isEnableDragDrop()) {
                LogUtil.w("Unable drag&Drop");
                return false;
            }

            ContentInfo contentInfo = (ContentInfo) adapter.getItemAtPosition(position);
            if (contentInfo != null) {
                contentInfo.setServerUdn(DlnaStatusHolder.getServerUdn());
                // Only enabled items that allow queueing start a drag, but the press is consumed
                // once a ContentInfo is found.
                if (contentInfo.isEnable() && contentInfo.isEnableAddToQueue()) {
                    View mContents = v.findViewById(R.id.content_view);
                    startDragDropToQueue(mContents, contentInfo);
                }
            } else {
                LogUtil.e("ContentInfo is null");
            }
            return true;
        }
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        super.refresh(dlnaManagerCommon);
        ControlMediaServer control = DlnaStatusHolder.getDlnaControl();
        this.mDlnaManager = dlnaManagerCommon;

        // The control is kept across refreshes and created again only after unInit has cleared it.
        if (mContentPlayerControl == null) {
            mContentPlayerControl = mDlnaManager.createContentPlayerControl(onContentPlayerListener);
        }

        // Reset on each refresh so that a change of renderer is reflected in the search kinds.
        mIsDandM = false;
        if (dlnaManagerCommon != null) {
            RendererInfo renderInfo = dlnaManagerCommon.getRenderer();
            if (renderInfo != null && renderInfo.getModelType() != RendererInfo.MODEL_TYPE_THIRD_PARTY) {
                mIsDandM = true;
            }
        }
        // stop
        mContentListView.setOnScrollListener(null);

        // A new adapter with no cursor replaces the old one, so earlier results disappear before
        // the new search; the scroll listener stays detached until onRefreshFinish.
        mSearchListCursorAdapter = new SearchListCursorAdapter(getContext(), null,
                R.layout.contentlist_item);
        mSearchListCursorAdapter.setDisplaySectionHeader(true);
        mContentListView.setAdapter(mSearchListCursorAdapter);
        startSearchContentList();
        control.setTitlebarButtonType(LeftRightButtons.ButtonType.NONE,
                LeftRightButtons.ButtonType.NONE);
        control.setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_TOP, View.VISIBLE);
        control.setTabButtonEnable(DlnaTabBase.TAB_BUTTON_TOP, true);
        control.setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_BROWSEMODE, View.VISIBLE);
    }

    private void startSearchContentList() {
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,
                "Media Server Search", "", 0);
        LogUtil.IN();
        // Any running search is stopped first, so only one search is active.
        stopSearchContentList();
        showBusyDialog();
        mSearchableKinds.clear();
        ServerInfo server = mContentPlayerControl.getServer();
        if (server != null) {
            // Kind 1 is added for artist search and 2 for album search; 3 and 4 are added when
            // title search is possible, plus 5 unless mIsDandM.
            if (server.isSearchableByArtist()) {
                mSearchableKinds.add(1);
            }
            if (server.isSearchableByAlbum()) {
                mSearchableKinds.add(2);
            }
            if (server.isSearchableByTitle()) {
                mSearchableKinds.add(3);
                mSearchableKinds.add(4);
                if (!mIsDandM) {
                    mSearchableKinds.add(5);
                }
            }
        }
        // Example: a server searchable by album and title, with a third-party renderer, gives [2,
        // 3, 4, 5].
        int[] parentKind = new int[mSearchableKinds.size()];
        if (!mSearchableKinds.isEmpty()) {
            for (int i = 0; i < parentKind.length; i++) {
                parentKind[i] = mSearchableKinds.get(i);
            }
            mWasFirstRefreshed = false;
            // The finish listener is cleared so that no callback from an earlier load can mark
            // this search ready.
            mSearchListCursorAdapter.setOnRefreshFinishListener(null);
            mSearchContentFinished = false;
            // Searches under mObjectId with "*" as the second argument; progress is reported
            // through onContentPlayerListener.
            mContentPlayerControl.startSearchContentList(mObjectId, "*", mSearchText, parentKind);
        } else {
            // With no searchable kinds nothing is sent, and the finish callback runs at once, so
            // clicks are accepted and the title bar is refreshed.
            closeProgressInSearchContentList();
            mOnRefreshFinish.onRefreshFinish();
        }
    }

    private void stopSearchContentList() {
        LogUtil.IN();
        closeProgressInSearchContentList();
        // The control is told to stop only while a search is unfinished, and the pending and
        // refreshing flags are cleared with it.
        if (!mSearchContentFinished) {
            LogUtil.d("really stop the search");
            mContentPlayerControl.stopSearchContentList();
            mSearchContentFinished = true;
            mPendingSearchContentFinished = false;
            mRefreshing = false;
        }
    }

    private void closeProgressInSearchContentList() {
        dismissBusyDialog();
    }

    private void showBusyDialog() {
        showProgress(getContext());
    }

    private void dismissBusyDialog() {
        dismissProgress(true);
        if (mAlert != null) {
            mAlert.dismissDialog();
            mAlert = null;
        }
    }

    private TextView.OnEditorActionListener mOnSearchTextAction = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
            // Only Enter key events from the search box are handled; other editor actions,
            // including those without a key event, are not consumed.
            if (view.getId() != R.id.search_edit || event == null
                    || event.getKeyCode() != KeyEvent.KEYCODE_ENTER) {
                return false;
            }
            // The key-up of Enter is consumed without acting, so one press starts only one search.
            if (event.getAction() == KeyEvent.ACTION_UP) {
                return true;
            }
            LogUtil.d("onSearchTextAction");
            String searchText = view.getText().toString();
            // Accepts one or more printable ASCII characters (letters, digits, space and
            // punctuation); any other text, including an empty box, shows an alert and leaves the
            // current search as it is.
            if (!searchText.matches("^[a-zA-Z0-9 -/:-@\\[-\\`\\{-\\~]+$")) {
                // set alert
                DialogManager alert = new DialogManager(getContext());
                alert.createAlertDialog(DialogManager.Alert.ALERT_ENTER_ALPHANUMERIC,
                        DumbDialogOnClickListener.getInstance());
                alert.show();
            } else {
                // Valid text replaces mSearchText and restarts the search under the same object
                // id.
                stopSearchContentList();
                mSearchText = searchText;
                startSearchContentList();
                return true;
            }
            return false;

        }
    };

    private OnClickListener mOnCancelClick = new OnClickListener() {
        @Override
        public void onClick(View view) {
            SoundEffect.start(SoundEffect.CLICK);
            // Stops the search before going back to the previous screen.
            stopSearchContentList();
            DlnaStatusHolder.getDlnaControl().doBackAction();
        }
    };

    private SearchListCursorAdapter.OnRefreshFinishListener mOnRefreshFinish = new SearchListCursorAdapter.OnRefreshFinishListener() {
        @Override
        public void onRefreshFinish() {
            LogUtil.IN();
            // Scrolling is handed to the adapter only once data is loaded.
            mContentListView.setOnScrollListener(mSearchListCursorAdapter);
            // The title bar is refreshed only on the first completed load of a search.
            if (false == mWasFirstRefreshed) {
                ControlMediaServer control = DlnaStatusHolder.getDlnaControl();
                control.refreshTitlebar(ControlMediaServer.ScreenMode.SEARCH_RESULT);
            }
            mRefreshing = false;
            mWasFirstRefreshed = true;
            // When refresh is finished, notify search result finish
            if (mPendingSearchContentFinished) {
                // notify finish.
                mSearchContentFinished = true;
                mPendingSearchContentFinished = false;
            }
        }
    };

    private ContentPlayerListener onContentPlayerListener = new ContentPlayerListener() {
        @Override
        public void onSsdpNotify(String notificationType, boolean isAliveNotify) {
        }

        @Override
        public void onServerConnectionChanged(boolean connected) {
        }

        @Override
        public void onPlayingServerConnectionChanged(boolean connected) {
        }

        @Override
        public void onVolumeChanged(float volume) {
        }

        @Override
        public void onMuteChanged(boolean muted) {
        }

        @Override
        public void onStatusChanged(int status) {
        }

        @Override
        public void onPositionChanged(int track, int position) {
        }

        @Override
        public void onPlaymodeChanged(int mode) {
        }

        @Override
        public void onChangeQueueMode(boolean isLocalMusic, ContentPlayerQueueManager.QueueMode queueMode) {
        }

        @Override
        public void onChangeQueueList(boolean isLocalMusic) {
        }

        @Override
        public void onChangeSeekAndPauseInfo(ContentInfo info) {
        }

        @Override
        public void onNotifyStatusObtained(ContentPlayerStatus status) {
        }

        @Override
        public void onPlayerCommandFinished(int commandID) {
        }

        @Override
        public void onPlayActionsChanged(List<String> allowedActions) {
        }

        @Override
        public void onListChanged(boolean isSuccess) {
            LogUtil.d("changed=" + isSuccess);
            closeProgressInSearchContentList();
            // A successful change starts loading the new results; otherwise the search is treated
            // as ended, and that end is deferred while a load runs or before any load has
            // happened.
            if (isSuccess) {
                startRefreshAsync();
            } else {
                if (mRefreshing) {
                    mPendingSearchContentFinished = true;
                } else if (!mWasFirstRefreshed) {
                    // Before the first load, the results are still loaded once so the screen
                    // becomes ready, and the search end waits for that load.
                    startRefreshAsync();
                    mPendingSearchContentFinished = true;
                } else {
                    mSearchContentFinished = true;
                }
            }
        }

        private void startRefreshAsync() {
            // The listener is set before the load so that onRefreshFinish runs when it completes.
            mSearchListCursorAdapter.setOnRefreshFinishListener(mOnRefreshFinish);
            mRefreshing = true;
            mSearchListCursorAdapter.refreshAsync(mObjectId, true);
        }

        @Override
        public void notifyContentsListNull() {
            // A null content list sends the app back to its top screen.
            DlnaStatusHolder.getDlnaControl().returnToTopScreen();
        }
    };

    @Override
    public boolean onTitlebarRight() {
        // User can not use this function
        return false;
    }

    @Override
    public boolean onTitlebarLeft() {
        // User can not use this function
        return false;
    }

    @Override
    public void refreshList() {
        // Reruns the search with the current text and object id.
        startSearchContentList();
    }
}
