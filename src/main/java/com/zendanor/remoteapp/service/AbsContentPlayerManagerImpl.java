/*
 * An abstract base for a media-player manager. It keeps the state that concrete managers share:
 * the browse and playing servers, which media types the renderer can show, the play queue, the
 * auto-playing mode, and a navigation history for each of the local and remote sides.
 * startGetContentListImpl counts the rows already stored for a container, fetches the next page on
 * the calling thread and writes it to the content provider. It then hands the remaining pages to
 * GetContentInfoTask, whose progress and completion reach listeners as onListChanged(true) and
 * onListChanged(false). Queue methods change mQueueManager first, then start playback or call
 * setNextContent, then notify onChangeQueueList.
 */
package com.zendanor.remoteapp.service;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.dlnacontrol.CommonDlnaLayout.State;
import com.zendanor.remoteapp.dlnacontrol.ControlMediaServer.ScreenType;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager.QueueMode;
import com.zendanor.remoteapp.service.localcontents.LocalContentDirectory;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.ContentsList;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.WeakList;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.regex.Pattern;

public abstract class AbsContentPlayerManagerImpl extends AbsManagerImpl {

    /**
     * Operation codes, each a distinct value from 8001 to 8027; 8017 is AUTO_PLAYING, declared
     * further down.
     */
    protected static final int PLAY = 8001;

    protected static final int PAUSE = 8002;

    protected static final int STOP = 8003;

    protected static final int SKIP = 8004;

    protected static final int SEEK = 8005;

    protected static final int VOLUME = 8006;

    protected static final int MUTE = 8007;

    protected static final int SET_CONTENT = 8008;

    protected static final int START_SHUFFLE = 8009;

    protected static final int START_GET_CONTENT_LIST = 8010;

    protected static final int START_SEARCH_CONTENT_LIST = 8011;

    protected static final int FAVORITES = 8012;

    protected static final int START_MONITORING = 8013;

    protected static final int END_MONITORING = 8014;

    protected static final int REQUEST_STATUS = 8015;

    protected static final int SET_RENDERER = 8016;

    protected static final int RELOAD_DMSLIST = 8018;

    protected static final int REPEAT_MODE = 8019;

    protected static final int PLAY_POSITION = 8020;

    protected static final int CLEAR_AUTO_PLAYING_REQUEST_STATUS = 8021;

    protected static final int RESUME_MONITORING = 8022;

    protected static final int PAUSE_MONITORING = 8023;

    protected static final int START_SHUFFLE_PLAY = 8024;

    protected static final int START_PLAY_QUEUE = 8025;

    protected static final int REQUEST_PLAYPOSITION = 8026;

    protected static final int RESTART_PLAY = 8027;

    protected static final int FIRST_GET_CONTENT_COUNTS = 50;

    /**
     * Page size for every server fetch made by startGetContentListImpl and GetContentInfoTask;
     * BaseContentInfoTask also publishes progress after buffering twice this many rows, i.e. 100.
     */
    protected static final int MAX_GET_CONTENT_COUNTS = 50;

    protected static final int AUTO_PLAYING = 8017;

    protected static final int MAX_EVENT_CONTENT_COUNTS = 100;

    /**
     * The queue methods below use the same -1 value as "no specific content" when choosing what to
     * play.
     */
    protected static final int INVALID_CONTENTID = -1;

    /**
     * isDMCPlaying treats any mode other than AUTOPLAYING_MODE_NON as playing.
     */
    protected static final int AUTOPLAYING_MODE_NON = 0;

    protected static final int AUTOPLAYING_MODE_AUTO = 1;

    public static final int REPEAT_OFF = 0;

    public static final int REPEAT_ONE = 1;

    public static final int REPEAT_ALL = 2;

    public static final int EXTERNAL_CONTROL_MODE_STOPPING = 0;

    public static final int EXTERNAL_CONTROL_MODE_RUNNING = 1;

    /**
     * Every add, remove and notification loop synchronizes on this list, and null entries are
     * skipped before a callback is made.
     */
    protected final WeakList<ContentPlayerListener> mContentPlayerListeners = new WeakList<ContentPlayerListener>();

    protected SettingControl mSettingControl = null;

    /**
     * Server being browsed; startGetContentListImpl does nothing while this is null.
     */
    protected ServerInfo mServerInfo = null;

    /**
     * Server whose content is playing, as returned by getPlayingServer; it can differ from the
     * browse server.
     */
    protected ServerInfo mPlayingServerInfo = null;

    protected ContentInfo mContentInfo = null;

    protected String mRootObjectId = null;

    private static final long LOCAL_CONTENTS_SERVER_SHUTDOWN_WAIT = 50;

    protected ContentPlayerStatus mContentPlayerStatus = null;

    protected static final Uri CONTENT_URI = ServerContentProvider.CONTENT_URI;

    protected Context mContext = null;

    /**
     * At most one loader is kept here; cancelContentInfoTaskIfRunning cancels and clears it before
     * a new one is started.
     */
    protected BaseContentInfoTask mContentInfoTask;

    /**
     * Browse filter passed to getContentListImpr for the first page and copied into each
     * GetContentInfoTask.
     */
    protected String mFilter = null;

    protected String mKey = null;

    protected int[] mSearchKinds = null;

    protected int mPlaylistId = 0;

    protected boolean mIsPlaylistPlaying = false;

    protected boolean mIsPlayListLocal = false;

    /**
     * Set by setRenderer and read by persistContentInfo, which drops photo rows while this is
     * false.
     */
    protected boolean mIsDisplayPhoto = false;

    /**
     * Read by persistContentInfo, which drops video rows while this is false.
     */
    protected boolean mIsDisplayVideo = false;

    protected LocalContentsServer mLocalContentsServer;

    protected ContentPlayerQueueManager mQueueManager;

    /**
     * Navigation stacks kept separately for the remote and local sides; the save methods store
     * clones, so changes the caller makes to its own stack afterwards do not reach these.
     */
    protected Stack<State> mContentPlayerHistory = null;

    protected Stack<State> mContentPlayerHistoryLocalServer = null;

    protected ScreenType mCurrentType = null;

    protected ScreenType mCurrentTypeLocalServer = null;

    protected int mAutoPlayingMode = AUTOPLAYING_MODE_NON;

    /**
     * Kept in step with the queue manager's playing id by setCurrentContentId.
     */
    private int mCurrentContentId = 0;

    public abstract void startPlayQueue(boolean local, int contentsId);

    /**
     * The queue methods call this with contentsId -1 when no particular item was chosen, and with
     * shuffle true when playback should start from a freshly cleared shuffle order.
     */
    protected abstract void startPlayQueue(boolean local, int contentsId, boolean shuffle);

    public abstract void stopAutoPlaying(boolean isLocal, boolean autoPlayingOnly,
            boolean changeManager);

    public abstract void finishManager();

    public abstract int getPlayingQueueContentId();

    public abstract ContentInfo getPlayingQueueContentInfo();

    /**
     * Loads the remaining pages of a container from a remote server in the background: each
     * iteration calls getContentListImpr with the captured udn, page size and filter, and the rows
     * go to CONTENT_URI.
     */
    protected class GetContentInfoTask extends BaseContentInfoTask {
        private String mUdn;

        private int mCountGetOnce;

        /**
         * Captured at construction, so later changes to the manager's mFilter do not affect a
         * running task.
         */
        private String mFilter;

        public GetContentInfoTask(String udn, String rootObjectId, int totalMatches, int offset,
                int count, String filter) {
            super(rootObjectId, totalMatches, offset);
            mUdn = udn;
            mCountGetOnce = count;
            mFilter = filter;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Stops when the task is cancelled or when doOneIteration reports that no further page
            // can be read.
            while (!isCancelled() && doOneIteration()) {
                // nop
            }
            // Publishes any rows buffered since the last publish, so the last pages are announced
            // as a partial update before onPostExecute sends the final one.
            if (!isCancelled() && needsNotifyBufferedChange()) {
                notifyBufferedChange();
            }
            return null;
        }

        @Override
        protected ContentsList receiveContentsFromServer(int offset) {
            LogUtil.d("searchContentList offset=" + offset + ", count=" + mCountGetOnce);
            // mRootObjectId here resolves to the inherited task field, which shadows the manager's
            // field of the same name.
            ContentsList contentsList = getContentListImpr(mUdn, mRootObjectId, offset,
                    mCountGetOnce, mFilter);
            return contentsList;
        }

        @Override
        protected Uri getPersistUri() {
            return AbsContentPlayerManagerImpl.CONTENT_URI;
        }
    }

    /**
     * The paging loop shared by content loaders: subclasses supply how a page is fetched and which
     * table it is written to, while this class tracks the offset, the total and how many rows are
     * waiting to be announced.
     */
    protected abstract class BaseContentInfoTask extends AsyncTask<Void, Void, Void> {

        private static final int BUFFERING_COUNT = MAX_GET_CONTENT_COUNTS * 2;

        protected String mRootObjectId;

        /**
         * Zero means the total is not known yet; it is replaced by the server's value after each
         * page.
         */
        private int mTotalMatches;

        private int mOffset;

        private int mBufferedCount;

        public BaseContentInfoTask(String rootObjectId,
                int totalMatches, int offset) {
            mRootObjectId = rootObjectId;
            mTotalMatches = totalMatches;
            mOffset = offset;
            mBufferedCount = 0;
        }

        protected boolean doOneIteration() {
            // Done when the offset reaches a known total, e.g. total 230 and offset 230. While the
            // total is 0 the loop keeps fetching until the server returns null or an empty page.
            if (mTotalMatches != 0 && mOffset == mTotalMatches) {
                return false;
            }

            final ContentsList contentsList = receiveContentsFromServer(mOffset);
            if (contentsList == null) {
                return false;
            }

            ContentInfo[] contents = contentsList.getContentsList();
            // The total is taken even from a reply without contents, before the null and empty
            // checks end the loop.
            mTotalMatches = contentsList.getTotalMatches();
            LogUtil.d("totalMatches=" + mTotalMatches);
            if (contents == null) {
                return false;
            }

            if (contents.length == 0) {
                return false;
            }

            // Checked again after the network call so that a task cancelled during the fetch
            // writes no rows.
            if (isCancelled()) {
                return false;
            }

            //Save to the database and notify the data changed.
            persistContentInfo(getPersistUri(), mRootObjectId, contents);
            mBufferedCount += contents.length;

            // The first page (offset 0) is announced at once, and later pages in batches of at
            // least 100 rows. For example, a task started at offset 50 with 50-row pages does not
            // publish after its first page (50 buffered) but does after its second (100 buffered),
            // and then resets the count.
            if (mOffset == 0 || mBufferedCount >= BUFFERING_COUNT) {
                notifyBufferedChange();
            }

            // Advances by the number of rows actually returned, not by the number requested, so
            // short pages do not skip items.
            mOffset += contents.length;
            return true;
        }

        protected void notifyBufferedChange() {
            // publishProgress makes AsyncTask run onProgressUpdate on the main thread, which tells
            // listeners about a partial list.
            publishProgress();
            mBufferedCount = 0;
        }

        protected boolean needsNotifyBufferedChange() {
            return (mBufferedCount != 0);
        }

        /**
         * Makes the next fetch start again from the first item.
         */
        protected void resetOffset() {
            mOffset = 0;
        }

        protected abstract ContentsList receiveContentsFromServer(int offset);

        protected abstract Uri getPersistUri();

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
            if (!isCancelled()) {
                notifyListChanged(true);
            } else {
                LogUtil.d("ContentInfoTask is cancelled");
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (!isCancelled()) {
                notifyListChanged(false);
            } else {
                LogUtil.d("ContentInfoTask is cancelled");
            }
        }
    }

    /**
     * Builds the queue manager from the given context and stores the shared local content server
     * that getLocalContentLists and activateLocalContent read.
     */
    AbsContentPlayerManagerImpl(Looper looper, Context context, LocalContentsServer localContentsServer) {
        super(looper);
        mSettingControl = SettingControl.getInstance(context);
        mQueueManager = new ContentPlayerQueueManager(context);
        mLocalContentsServer = localContentsServer;
    }

    abstract void onServerNotify(String udn, boolean isAdd);

    abstract void setServerToLocal();

    abstract ServerInfo[] getServerList();

    ServerInfo getPlayingServer() {
        return mPlayingServerInfo;
    }

    /**
     * True whenever the auto-playing mode is anything other than AUTOPLAYING_MODE_NON; displayLog
     * only controls logging.
     */
    public boolean isDMCPlaying(boolean displayLog) {
        if (displayLog) {
            LogUtil.d("isDMCPlaying");
        }
        boolean ret = getAutoPlayMode() != AUTOPLAYING_MODE_NON;
        if (displayLog) {
            LogUtil.d("isDMCPlaying ret:" + ret);
        }
        return ret;
    }

    /**
     * Adding a listener that is already present has no effect.
     */
    void addListener(ContentPlayerListener listener) {
        LogUtil.IN();
        synchronized (mContentPlayerListeners) {
            if (mContentPlayerListeners.contains(listener) == false) {
                mContentPlayerListeners.add(listener);
            }
        }
    }

    /**
     * Locks both the manager and the list; removing a listener that is not present does nothing.
     */
    synchronized void removeListener(ContentPlayerListener listener) {
        LogUtil.IN();
        synchronized (mContentPlayerListeners) {
            if (mContentPlayerListeners.contains(listener)) {
                mContentPlayerListeners.remove(listener);
            }
        }
    }

    /**
     * A null renderer is passed to the superclass but leaves the photo and video flags as they
     * were. A third-party model gets both flags; any other model always shows video and shows
     * photos only if isAvailablePlayPhoto says so. The flags filter only rows persisted after this
     * call.
     */
    @Override
    void setRenderer(RendererInfo renderer) {
        super.setRenderer(renderer);
        if (renderer == null) {
            // Set Renderer empty, return.
            return;
        }
        if (renderer.getModelType() == RendererInfo.MODEL_TYPE_THIRD_PARTY) {
            mIsDisplayPhoto = true;
            mIsDisplayVideo = true;
        } else {
            if (renderer.isAvailablePlayPhoto()) {
                mIsDisplayPhoto = true;
            } else {
                mIsDisplayPhoto = false;
            }
            mIsDisplayVideo = true;
        }
    }

    abstract boolean checkContent(String connectingContentId);

    abstract ContentInfo getContent();

    abstract int getRepeatMode(boolean isLocal);

    abstract void setRepeatMode(boolean isLocal,int mode);

    abstract int getShuffleMode(boolean isLocal);

    abstract ContentPlayerStatus getContentPlayerStatus(boolean isLocal);

    abstract void startStateMonitoring();

    abstract void endStateMonitoring();

    abstract void startShuffle(boolean isLocal);

    abstract void startShufflePlay(boolean isLocal);

    abstract void stopShuffle(boolean isLocal);

    abstract void startGetContentList(String rootObjectId, String filter);

    abstract void startSearchContentList(String searchDms, String rootObjectId, String key,
            int[] searchKinds);

    abstract void setContent(String contentId);

    abstract void play();

    abstract void pause();

    abstract void resumeStateMonitoring();

    abstract void pauseStateMonitoring();

    abstract void stop();

    abstract void stopGetContentList();

    abstract void stopSearchContentList();

    abstract void skip(int direction);

    abstract void seek(int position);

    abstract void setVolume(float volume);

    abstract void setMute(boolean isMute);

    abstract void setPlaylist(boolean isLocal, int playlistId);

    abstract void reloadDmsList();

    abstract int favorites();

    abstract void requestContentPlayerStatus();

    abstract void requeatPlayPosition(boolean isLocal);

    abstract boolean isPlayingLocalServer();

     abstract void setServer(ServerInfo server);

    /**
     * Looks the udn up with getServer (local server first, then the server list). Returns false
     * and leaves the current server unchanged when nothing matches.
     */
    boolean setServer(String udn) {
        ServerInfo server = getServer(udn);
        if (server != null) {
            setServer(server);
            return true;
        }
        return false;
    }

    abstract ServerInfo getServer();

    protected abstract ContentsList getContentListImpr(String udn, String rootObjectId, int offset, int count, String filter);

    protected abstract void setNextContent();

    abstract ParamStatus getExternalControl(boolean isLocal);

    abstract void setExternalContol();

    /**
     * The null selection removes every row from both the browse table and the search table.
     */
    void initServerContent() {
        mContext.getContentResolver().delete(ServerContentProvider.CONTENT_URI, null, null);
        mContext.getContentResolver().delete(ServerContentProvider.SEARCH_CONTENT_URI, null, null);
    }

    /**
     * Removes only one side's rows: with isLocal, rows whose object_id begins with the local
     * directory prefix (SQL LIKE "prefix%"); otherwise every row that does not begin with it. Both
     * tables are cleared the same way.
     */
    void initServerContent(boolean isLocal) {
        LogUtil.d("initServerContent local:" + isLocal);
        final String likeCausePrefix = isLocal ? " like ?" : " not like ?";
        final String localObjectIdPrefix = LocalContentDirectory.getObjectIdPrefix(mContext);
        final String causeClause = "object_id" + likeCausePrefix;
        final String[] causeArgs = { localObjectIdPrefix + "%" };
        mContext.getContentResolver().delete(ServerContentProvider.CONTENT_URI, causeClause,
                causeArgs);
        mContext.getContentResolver().delete(
                ServerContentProvider.SEARCH_CONTENT_URI, causeClause, causeArgs);
    }

    /**
     * A null stack is ignored and the stored history is kept. Stack.clone copies the stack but not
     * its State elements.
     */
    public void saveContentPlayerHistroy(Stack<State> state, boolean isLocal) {
        if (state != null) {
            if (isLocal) {
                mContentPlayerHistoryLocalServer = (Stack<State>) state.clone();
            } else {
                mContentPlayerHistory = (Stack<State>) state.clone();
            }
        }
    }

    /**
     * Returns the stored stack itself, not a copy, or null when none was saved or it was cleared.
     */
    public Stack<State> loadContentPlayerHistroy(boolean isLocal) {
        if (isLocal) {
            return mContentPlayerHistoryLocalServer;
        } else {
            return mContentPlayerHistory;
        }
    }

    public void initContentPlayerHistroy(boolean isLocal) {
        if (isLocal) {
            mContentPlayerHistoryLocalServer = null;
        } else {
            mContentPlayerHistory = null;
        }
    }

    /**
     * Null is ignored; initContentPlayerScreenType is the way to clear a stored type.
     */
    public void saveContentPlayerScreenType(ScreenType screenType, boolean isLocal) {
        if (screenType != null) {
            if (isLocal) {
                mCurrentTypeLocalServer = screenType;
            } else {
                mCurrentType = screenType;
            }
        }
    }

    public ScreenType loadContentPlayerScreenType(boolean isLocal) {
        if (isLocal) {
            return mCurrentTypeLocalServer;
        } else {
            return mCurrentType;
        }
    }

    public void initContentPlayerScreenType(boolean isLocal) {
        if (isLocal) {
            mCurrentTypeLocalServer = null;
        } else {
            mCurrentType = null;
        }
    }

    /**
     * Reads a page from the local content server and adds synthetic rows before returning it. Each
     * artist container gets an "all songs by this artist" row. One "all songs" row is added if any
     * album container appears, and one "all albums" row if any artist container appears. These
     * rows are written to CONTENT_URI with an empty root object id. A null list is returned as is.
     */
    protected ContentsList getLocalContentLists(String rootObjectId,
                                                int offset,
                                                int count,
                                                String filter) {
        ContentsList contentsList = mLocalContentsServer.getContentsList(rootObjectId, offset, count, filter);
        if (contentsList == null) {
            return contentsList;
        }
        boolean needArtist = false;
        boolean needSong = false;

        // Perform post-processing on each of the contents.
        ContentInfo[] contentsInfo = contentsList.getContentsList();
        for (ContentInfo contentInfo : contentsInfo) {
            // Skip null entries.
            if (contentInfo == null) {
                continue;
            }
            switch (contentInfo.getType()) {
                case ContentInfo.TYPE_ALBUM_CONTAINER:
                    needSong = true;
                    break;
                case ContentInfo.TYPE_ARTIST_CONTAINER:
                    ContentInfo allSongsContentInfo = LocalContentDirectory.createArtistAllSongsLocalContentInfo(mContext, contentInfo.getObjectId());
                    persistContentInfo(CONTENT_URI, "", new ContentInfo[] { allSongsContentInfo });
                    needArtist = true;
                    break;
                default:
                    break;
            }
        }
        if (needSong) {
            ContentInfo allSongsContentInfo = LocalContentDirectory.createAllSongsLocalContentInfo(mContext);
            persistContentInfo(CONTENT_URI, "", new ContentInfo[] { allSongsContentInfo });
        }
        if (needArtist) {
            ContentInfo allAlbumsContentInfo = LocalContentDirectory.createAllAlbumsLocalContentInfo(mContext);
            persistContentInfo(CONTENT_URI, "", new ContentInfo[] { allAlbumsContentInfo });
        }
        return contentsList;
    }

    /**
     * Persist/Update the given content info into database.
     *
     * @param uri The URI of the database table where the info will be persisted.
     * @param rootObjectId The ObjectId of the root element containing the information items.
     * @param contentInfoList The array containing the content information items.
     */
    protected void persistContentInfo(Uri uri, String rootObjectId, ContentInfo[] contentInfoList) {
        ContentValues contentValues = new ContentValues();
        ContentResolver contentResolver = mContext.getContentResolver();

        // For each of the ContentInfo objects, build up the ContentValues and place it into the database.
        for (ContentInfo contentInfo : contentInfoList) {
            int type = contentInfo.getType();
            if (type == ContentInfo.TYPE_PHOTO && !mIsDisplayPhoto) {
                continue;
            }
            if (type == ContentInfo.TYPE_VIDEO && !mIsDisplayVideo) {
                continue;
            }
            prepareContentInfoValues(contentValues, rootObjectId, contentInfo);
            contentResolver.insert(uri, contentValues);
        }
    }

    /**
     * Prepares the content values for a given content info.
     *
     * @param contentValues The {@link ContentValues} instance to be filled with values from the {@code contentInfo}.
     * @param rootObjectId The ObjectId of the root element containing the information items.
     * @param contentInfo The {@link ContentInfo} instance where the content values will be obtained.
     */
    protected static void prepareContentInfoValues(ContentValues contentValues, String rootObjectId, ContentInfo contentInfo) {
        contentValues.clear();
        contentValues.put("root_object_id", rootObjectId);
        contentValues.put("object_id", contentInfo.getObjectId());
        String title = contentInfo.getTitle();
        contentValues.put("title", title);
        contentValues.put("sort_title", buildSortTitle(title));
        contentValues.put("album_name", contentInfo.getAlbumName());
        contentValues.put("artist_name", contentInfo.getArtistName());
        contentValues.put("TotalTime", contentInfo.getTotalTime());
        contentValues.put("track_number", contentInfo.getTrackNumber());
        contentValues.put("artwork_uri", contentInfo.getArtworkUri());
        contentValues.put("is_container", contentInfo.isContainer());
        contentValues.put("type", contentInfo.getType());
        contentValues.put("extension", contentInfo.getExtension());
        contentValues.put("is_enable", contentInfo.isEnable());
        // Only search results carry a search_kind column value.
        if (contentInfo.getIsSearch()) {
            contentValues.put("search_kind", contentInfo.getSearchKind());
        }
    }

    /**
     * Builds the sort key. A leading "The " or "A " is removed only when the title is longer than
     * four characters. The result is upper-cased in the English locale, and "#" is put in front
     * when its first character is not an ASCII letter. Examples: "The Wall" gives "WALL", "A Day"
     * gives "DAY", "Abba" (length 4) gives "ABBA", and "99 Red" gives "#99 RED".
     */
    private static String buildSortTitle(String title) {
        if (title.length() > 4) {
            if(title.substring(0, 4).equalsIgnoreCase("THE ")) {
                title = title.substring(4, title.length());
            } else if (title.substring(0, 2).equalsIgnoreCase("A ")) {
                title = title.substring(2, title.length());
            }
        }
        Pattern symbolPattern = Pattern.compile("[a-zA-Z]");
        if (symbolPattern.matcher(title.substring(0,1)).find()) {
            return title.toUpperCase(Locale.ENGLISH);
        } else {
            return "#" + title.toUpperCase(Locale.ENGLISH);
        }
    }

    /**
     * Continues from what is already stored: the number of rows under rootObjectId is used as the
     * offset for the first fetch. For example, with 30 rows stored and a total of 120, rows 30 to
     * 79 are fetched on this thread, persisted and announced as partial. A task then loads from
     * offset 80 up to 120.
     */
    protected void startGetContentListImpl(String rootObjectId) {
        if (mServerInfo == null) {
            return;
        }

        cancelContentInfoTaskIfRunning();

        Uri contentUri = CONTENT_URI;
        int existCount = 0;
        String[] projection = {"_id"};
        String selectionClause = "root_object_id=?";
        String[] selectionArgs = { rootObjectId };
        final Cursor cursor = mContext.getContentResolver().query(contentUri, projection,
                selectionClause, selectionArgs, null);
        if (cursor != null) {
            try {
                existCount = cursor.getCount();
            } finally {
                cursor.close();
            }
        }

        String udn = mServerInfo.getUdn();
        ContentsList content = getContentListImpr(udn, rootObjectId, existCount,
                MAX_GET_CONTENT_COUNTS, mFilter);

        // A failed fetch is reported as the server going away through onServerNotify(udn, false).
        if (content == null) {
            LogUtil.e("getContentListImpr failed");
            onServerNotify(udn, false);
            return;
        }

        ContentInfo[] contentsInfo = content.getContentsList();
        int totalMatches = content.getTotalMatches();
        // With nothing to add, both the partial and the final signals are still sent, so listeners
        // waiting for completion are not left waiting.
        if (contentsInfo == null || contentsInfo.length == 0) {
            notifyListChanged(true);
            notifyListChanged(false);
            return;
        }

        // The stored rows already cover the server's total, so nothing is written and the list is
        // reported complete.
        if (totalMatches <= existCount) {
            notifyListChanged(true);
            notifyListChanged(false);
            return;
        }

        totalMatches = content.getTotalMatches();
        LogUtil.d("totalMatches=" + totalMatches);

        //Save to the database and notify the data changed.
        persistContentInfo(contentUri, rootObjectId, contentsInfo);
        notifyListChanged(true);

        // Offset where the background task resumes, after the stored rows and the page just
        // written.
        int offset = existCount + contentsInfo.length;
        mContentInfoTask = new GetContentInfoTask(udn, rootObjectId, totalMatches,
                offset, MAX_GET_CONTENT_COUNTS, mFilter);
        // THREAD_POOL_EXECUTOR lets this loader run alongside other AsyncTasks instead of waiting
        // in the default serial queue.
        mContentInfoTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * isTmp true means more rows may follow and false means loading has finished. Calls come from
     * the AsyncTask callbacks on the main thread and directly from whatever thread runs
     * startGetContentListImpl.
     */
    protected void notifyListChanged(boolean isTmp) {
        synchronized (mContentPlayerListeners) {
            LogUtil.d("onListChanged, " + isTmp);
            for (ContentPlayerListener listener : mContentPlayerListeners) {
                if(listener != null) {
                    listener.onListChanged(isTmp);
                }
            }
        }
    }

    /**
     * cancel(true) may interrupt the worker thread; doOneIteration and the callbacks check
     * isCancelled, so no further rows are written or announced. Clearing the field stops a later
     * call from cancelling the same task again.
     */
    protected void cancelContentInfoTaskIfRunning() {
        if (mContentInfoTask != null) {
            // Cancels the task even if it is running.
            mContentInfoTask.cancel(true);
            mContentInfoTask = null;
        }
    }
    public LinkedHashMap<Integer, ContentInfo> getQueueList(boolean isLocal) {
        return mQueueManager.getQueueList(isLocal);
    }
    public List<ContentInfo> getQueueContentInfoList(boolean isLocal) {
        return mQueueManager.getQueueContentInfoList(isLocal);
    }
    protected List<Integer> getCurrentPlayingIds() {
        return mQueueManager.getPlayingQueueCurrentPlayingIds();
    }
    public int getQueueAddableContentCount(boolean isLocal, QueueMode queueMode) {
        return mQueueManager.getAddableContentCount(isLocal, queueMode);
    }

    /**
     * A negative insert index means the add failed, and then nothing is played or announced.
     * PLAY_NOW plays the item at the insert index. ADD_TO_END starts shuffled playback only if the
     * queue was empty and this side was not playing. REPLACE starts the queue with no specific
     * item. In every other case setNextContent brings the renderer's next item in line with the
     * changed queue.
     */
    public void addContentToQueue(boolean isLocal, List<ContentInfo> contentInfoList, QueueMode queueMode) {
        int queueListCount = mQueueManager.getQueueContentInfoList(isLocal).size();
        LogUtil.d("len = "+queueListCount);
        boolean emptyBeforeAdd = false;
        if (queueListCount == 0) {
            emptyBeforeAdd = true;
        }
        int insertIndex = mQueueManager.addContentToQueue(isLocal, contentInfoList, queueMode);
        if(insertIndex < 0) {
            // Error case. Do not notify.
            return;
        }
        boolean startPlay = false;
        boolean shuffle = false;
        int playId = -1;
        // True only when auto-playing is active and the playing server is on the side given by
        // isLocal.
        boolean playing = isDMCPlaying(isLocal,true);
        LogUtil.d("playing:"+playing);
        LogUtil.d("queueMode ="+queueMode);
        switch(queueMode) {
            case PLAY_NOW:
                playId = mQueueManager.getQueueContentIdWithIdListIndex(isLocal, insertIndex);
                startPlay = true;
                break;
            case ADD_TO_END:
                if (emptyBeforeAdd && !playing) {
                    LogUtil.d("emptyBeforeAdd && !playing");
                    startPlay = true;
                    shuffle = true;
                }
                break;
            case REPLACE:
                startPlay = true;
                break;
            default:
                break;
        }
        LogUtil.d("playId:"+playId);
        LogUtil.d("startPlay:"+startPlay);
        if (startPlay) {
            startPlayQueue(isLocal, playId, shuffle);
        } else {
            setNextContent();
        }
        onChangeQueueList(isLocal);
    }
    /**
     * Inserting at an index starts shuffled playback when this side is not playing, and otherwise
     * only updates the next content.
     */
    public void addContentToQueue(boolean isLocal, List<ContentInfo> contentInfoList, int insertIndex) {
        int updateIndex = mQueueManager.addContentToQueue(isLocal, contentInfoList, insertIndex);
        if(updateIndex < 0) {
            // Error case. Do not notify.
            return;
        }
        boolean shuffle = false;
        int playId = -1;
        boolean playing = isDMCPlaying(isLocal,true);
        LogUtil.d("playing:"+playing);
        if (playing == false) {
            shuffle = true;
            startPlayQueue(isLocal, playId, shuffle);
        } else {
            setNextContent();
        }
        onChangeQueueList(isLocal);

    }
    public void updateQueueThumbnail(boolean isLocal, String objectId, byte[] artworkImage) {
        mQueueManager.updateQueueThumbnail(isLocal, objectId, artworkImage);
    }
    /**
     * Clears the queue before stopping both the manager and the renderer, and announces the change
     * last.
     */
    public void clearQueue(boolean isLocal) {
        LogUtil.d("clearQueue");
        mQueueManager.clearQueue(isLocal);
        // Stop playing
        stopAutoPlaying(true, false, true); // stop manager.
        stop(); // stop dmc
        onChangeQueueList(isLocal);
    }
    /**
     * While playing, looks for what should play next by walking forward from the playing id in the
     * order before the delete until it finds an id that survived. Example: old [4,7,9,2], playing
     * 7, delete [7,9] leaves [4,2]; 7 and then 9 are missing, so 2 is played. If no later id
     * survives, playback stops. If the playing id survived, only the next content is updated.
     */
    public void deleteQueue(boolean isLocal, List<Integer> deleteIdList) {
        LogUtil.d("deleteQueue local:" + isLocal + ", ids:" + deleteIdList);
        int playId = -1;
        List<Integer> oldIdList = null;
        boolean playing = isDMCPlaying(isLocal,true);
        if (playing) {
            playId = mQueueManager.getPlayingId(isLocal);
            // Copied before deletion, so the walk below uses the order as it was before the
            // delete.
            oldIdList = new ArrayList<Integer>(
                    getCurrentPlayingIds());
        }
        mQueueManager.deleteQueue(isLocal, deleteIdList);
        List<Integer> newIdList = getCurrentPlayingIds();
        if (playId != -1) {
            // If the playing id is not in the old order, the index is -1, the loop is skipped and
            // newId stays equal to playId.
            int oldIndex = oldIdList.indexOf(playId);
            int newId = playId;
            while (oldIndex != -1 && newId != -1) {
                if (newIdList.contains(newId)) {
                    LogUtil.d("newIdList contains:" + newId);
                    break;
                } else {
                    oldIndex++;
                }
                if (oldIdList.size() > oldIndex) {
                    newId = oldIdList.get(oldIndex);
                } else {
                    newId = -1;
                }
            }
            if (newId != playId) {
                if (newId != -1) {
                    startPlayQueue(isLocal, newId);
                }
                else {
                    // Stop playing
                    stopAutoPlaying(true, false, true); // stop manager.
                    stop(); // stop dmc
                }
            } else {
                setNextContent();
            }
        }
        onChangeQueueList(isLocal);
    }
    /**
     * After reordering, only the renderer's next item needs updating, and only while this side is
     * playing.
     */
    public void replaceQueueContentOrder(boolean isLocal,
            List<Integer> replaceIdList, int index) {
        mQueueManager.replaceQueueContentOrder(isLocal, replaceIdList, index);
        boolean playing = isDMCPlaying(isLocal,true);
        if (playing) {
            setNextContent();
        }
        onChangeQueueList(isLocal);
    }
    /**
     * Compares the mode read back before and after the set, so a call that leaves the mode
     * unchanged sends no event.
     */
    public void setAddQueueMode(boolean isLocal, QueueMode queueMode) {
        LogUtil.d("setAddQueueMode local:" + isLocal+",mode:" + queueMode);
        QueueMode oldMode = mQueueManager.getQueueMode(isLocal);
        mQueueManager.setQueueMode(isLocal, queueMode);
        QueueMode newMode = mQueueManager.getQueueMode(isLocal);
        if (oldMode != newMode) {
            onChangeQueueMode(isLocal, newMode);
        }

    }
    public QueueMode getQueueMode(boolean isLocal) {
        return mQueueManager.getQueueMode(isLocal);
    }
    void onChangeQueueMode(boolean isLocal, QueueMode queueMode) {
        LogUtil.d("onChangeQueueMode local:" + isLocal + ",mode:" + queueMode);
        synchronized (mContentPlayerListeners) {
            for (ContentPlayerListener listener : mContentPlayerListeners) {
                if(listener != null) {
                    listener.onChangeQueueMode(isLocal, queueMode);
                }
            }
        }
    }
    void onChangeQueueList(boolean isLocal) {
        LogUtil.d("onChangeQueueList local:" + isLocal);
        synchronized (mContentPlayerListeners) {
            for (ContentPlayerListener listener : mContentPlayerListeners) {
                if(listener != null) {
                    listener.onChangeQueueList(isLocal);
                }
            }
        }
    }
    /**
     * Keeps this field and the queue manager's playing id the same.
     */
    protected void setCurrentContentId(final int contentId) {
        mCurrentContentId = contentId;
        mQueueManager.setPlayingContentId(contentId);
    }
    /**
     * Selects the side's queue as the playing queue, clearing its shuffle order when shuffle is
     * requested. Returns false when that queue is empty, so the caller can skip starting playback.
     */
    protected boolean setPlayingContents(boolean isLocal, boolean shuffle) {
        mQueueManager.setPlayingQueue(isLocal);
        if (shuffle) {
            mQueueManager.clearPlayingShuffleList();
        }
        return !mQueueManager.isPlayingQueueEmpty();
    }
    protected ContentInfo getPlayContentInfo(int contentId) {
        LogUtil.d("getPlayContentInfo : " + contentId);
        ContentInfo info =  mQueueManager.getPlayingQueueContentInfo(contentId);
        LogUtil.d("getPlayContentInfo ret: " + info);
        return info;
    }
    protected int getCurrentContentId() {
        return mCurrentContentId;
    }
    /**
     * The local server is checked before the list, null entries are skipped, and null is returned
     * when no udn matches.
     */
    protected ServerInfo getServer(String udn) {
        ServerInfo server = getLocalServer();
        if(server != null)
        {
            if(server.isEquealUdn(udn)) {
                return server;
            }
        }
        ServerInfo[] serverList = getServerList();
        if(serverList != null) {
            for(ServerInfo serverInfo : serverList) {
                if(serverInfo != null) {
                    if(serverInfo.isEquealUdn(udn)) {
                        return serverInfo;
                    }
                }
            }
        }
        return null;
    }
    protected boolean isLocalServer(ServerInfo serverInfo) {
        if(serverInfo != null) {
            return isLocalServer(serverInfo.getUdn());
        } else {
            return false;
        }
    }
    /**
     * False when there is no local server.
     */
    protected boolean isLocalServer(String udn) {
        ServerInfo localServerInfo = getLocalServer();
        if (localServerInfo != null) {
            return localServerInfo.isEquealUdn(udn);
        }
        return false;
    }
    abstract ServerInfo getLocalServer();

    /**
     * Combines the global playing check with a side check: playing the remote server while isLocal
     * is true gives false.
     */
    public boolean isDMCPlaying(boolean isLocal, boolean displayLog) {
        if(displayLog) {
            LogUtil.d("isDMCPlaying2 local:"+isLocal);
        }
        boolean ret = isDMCPlaying(displayLog);
        if(ret) {
            ret = (isLocal == isPlayingLocalServer());
        }
        if(displayLog) {
            LogUtil.d("isDMCPlaying2 ret:"+ret);
        }
        return ret;

    }

    /**
     * Hands the local item, as a one-element array, to the server's artwork loader. Does nothing
     * when there is no local server or the object id is unknown.
     */
    void activateLocalContent(String objectId) {
        LogUtil.IN();
        if (mLocalContentsServer != null) {
            ContentInfo contentsInfo = mLocalContentsServer.getContentInfo(objectId);
            if(contentsInfo != null) {
                ContentInfo[] contentInfoArray = {contentsInfo};
                mLocalContentsServer.addArtworkContents(contentInfoArray);
            }
        }
    }

    int getAutoPlayMode() {
        return mAutoPlayingMode;
    }

    /**
     * Listeners receive onPlaymodeChanged on every call, even when the mode does not change.
     */
    protected void setAutoPlayingMode(final int mode) {
        LogUtil.IN();
        LogUtil.d("currentAutoPlayingMode = " + mAutoPlayingMode + ",change: " + mode);
        mAutoPlayingMode = mode;
        synchronized (mContentPlayerListeners) {
            for (ContentPlayerListener listener : mContentPlayerListeners) {
                if (listener != null) {
                    listener.onPlaymodeChanged(mAutoPlayingMode);
                }
            }
        }
    }
    /**
     * Slideshow interval, stored and returned by the two accessors below.
     */
    private int mSlideshowInteralIntValue;
    protected void setSlideshowInteralIntValue(final int value) {
        LogUtil.IN();
        mSlideshowInteralIntValue = value;
    }
    protected int getSlideshowInteralIntValue() {
        LogUtil.IN();
        return mSlideshowInteralIntValue;
    }
}
