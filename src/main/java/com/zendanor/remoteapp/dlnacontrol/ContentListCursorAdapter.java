/*
 * Adapts a cursor of DLNA content ids to list rows, placing constant rows such as "add all" ahead
 * of the cursor rows. refreshAsync queries only the _id column for children of the root object id
 * through AsyncContentListQueryHandler, choosing the sort column by the root container's type. The
 * query result arrives on mHandler, which swaps the cursor; changeCursor then rebuilds the
 * constant rows from the root ContentInfo and notifies the refresh listener. For each row, getView
 * loads the full ContentInfo by cursor id and binds it into a ViewHolder, using a cached thumbnail
 * or loading one asynchronously. Section headers come from cursor extras and are hidden when
 * sorting by _id or track number.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.localcontents.LocalContentDirectory;
import com.zendanor.remoteapp.widget.ListThumbnailImageView;

import java.util.ArrayList;

public class ContentListCursorAdapter extends BaseContentListCursorAdapter {

    /**
     * Only ids are queried; each visible row loads its full ContentInfo separately through
     * DlnaServerContentProviderHelper.
     */
    private static final String[] PROJECTION_ID_QUERY = {
        "_id"
    };

    /**
     * Captured from the parent passed to getView and returned by getList; it stays null until the
     * first getView call.
     */
    private ListView mList;

    private int mLayoutId;

    private LayoutInflater mInflater;

    private Context mContext;

    private AsyncContentListQueryHandler mAsyncContentListQueryHandler;

    /**
     * Set by the public refreshAsync; while it is null, a refresh stops before querying.
     */
    private String mRootObjectId = null;
    private ContentInfo mRootContentInfo = null;
    /**
     * Drives both the query's ORDER BY and whether section headers are shown.
     */
    private String mSortType = "sort_title";
    /**
     * This flag is per instance, so a query running in this instance makes a non-prioritized
     * refresh in this instance return early.
     */
    private boolean tokenQuery = false;

    /**
     * Rows shown before the cursor rows; they are rebuilt on every changeCursor.
     */
    private ArrayList<ContentInfo> mConstantContentInfos = new ArrayList<ContentInfo>();

    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Any other message code is ignored and leaves tokenQuery unchanged.
            if (msg.what==AsyncContentListQueryHandler.RESULT_QUERY_COMPLETE) {
                // Clearing the flag lets the next non-prioritized refresh start a query instead of
                // returning.
                tokenQuery = false;
                Cursor cursor = (Cursor)msg.obj;
                // A null cursor keeps the current one, but the finish listener is still notified.
                if (cursor != null) {
                    changeCursor(cursor);
                }
                if (mOnRefreshFinishListener != null) {
                    mOnRefreshFinishListener.onRefreshFinish();
                }
            }
        }
    };

    private OnRefreshFinishListener mOnRefreshFinishListener;

    public ContentListCursorAdapter(Context context, Cursor c, int layoutId) {
        super(context, c, true);
        mLayoutId = layoutId;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public int getCount() {
        int cursorCount = super.getCount();
        // An empty cursor yields zero rows even when constant rows exist, so they appear only
        // together with content.
        if (cursorCount == 0) {
            return cursorCount;
        }
        // For example, with 2 constant rows and 10 cursor rows the adapter reports 12.
        return getUserPosition(cursorCount);
    }

    /**
     * Counts only cursor rows, excluding the constant rows that getCount adds.
     */
    public int getContentsCount() {
        return super.getCount();
    }

    @Override
    public Uri getUri() {
        return SERVER_CONTENT_INFO_URI;
    }

    @Override
    public ContentInfo getItem(int position) {
        // With one constant row, position 0 returns that row, and position 3 maps to cursor row 2.
        int realPosition = getRealPosition(position);
        // Constant rows are checked first because their real position is negative.
        if (position < getConstantRowCount()) {
            return mConstantContentInfos.get(position);
        } else if (realPosition < 0) {
            return null;
        }
        Cursor c = (Cursor) super.getItem(realPosition);
        if (c != null) {
            // The cursor holds only _id, so every call performs a lookup for the full ContentInfo.
            return DlnaServerContentProviderHelper.getContentInfoByCursorId(mContext, getUri(), c);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        final int realPosition = getRealPosition(position);
        // Constant rows have no cursor row, so they report id 0.
        if (realPosition < 0) {
            return 0;
        }
        return super.getItemId(realPosition);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast requires the adapter to be attached to a ListView.
        mList = (ListView) parent;
        int realPosition = getRealPosition(position);
        final Cursor cursor = getCursor();

        if (position < getConstantRowCount()) {
            View view = convertView;

            // create the view if needed
            if(view == null) {
                // newView does not read the cursor, so it can inflate a row before the cursor is
                // positioned.
                view = newView(mContext, cursor, parent);
            }

            ContentInfo contentInfo = mConstantContentInfos.get(position);
            // The negative real position, for example -1 for a single constant row, becomes the
            // position used for section-header binding.
            bindView(view, mContext, realPosition, contentInfo);
            return view;
        } else if (realPosition < 0) {
            throw new IllegalStateException("Invalid position " + position);
        }

        // Moving the cursor is required because bindView(View, Context, Cursor) reads the current
        // row.
        if (!cursor.moveToPosition(realPosition)) {
            throw new IllegalStateException("couldn't move cursor to position " + realPosition);
        }

        View view = convertView;

        // create the view if needed
        if(view == null) {
            view = newView(mContext, cursor, parent);
        }

        // bind db to view
        bindView(view, mContext, cursor);

        return view;
    }

    /**
     * Position here is a cursor index, which is negative for constant rows, and is used only for
     * the section header.
     */
    public void bindView(View view, Context context, int position, ContentInfo contentinfo) {
        // binds the contents of the cursor onto the provided view
        ViewHolder viewholder = (ViewHolder) view.getTag();
        String artwork = contentinfo.getArtworkUri();
        viewholder.objectId = contentinfo.getObjectId();
        viewholder.artworkUri = artwork;
        // Every thumbnail field is reset on each bind because views are recycled and may still
        // carry another row's artwork.
        viewholder.hasArtwork = false;
        viewholder.thumbnail.setVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(artwork)) {
            // A cached bitmap for this object id is used directly; otherwise an async load is
            // requested with the holder, which exposes the object id and artwork URI and receives
            // the bitmap through updateThumbnail.
            Bitmap thumb = getContentInfoThumbnailByObjectId(contentinfo.getObjectId());
            if (thumb != null) {
                viewholder.thumbnail.setImageBitmap(thumb);
                viewholder.hasArtwork = true;
            } else {
                getContentInfoThumbnailAsync(viewholder);
            }
        }
        // Without artwork, the "add all" row hides its thumbnail, a container shows the folder
        // icon, and any other item shows the default artwork.
        if (!viewholder.hasArtwork) {
            int res = -1;
            if (contentinfo.getType()==ContentInfo.TYPE_ADD_ALL) {
                // no default icon, the thumbnail is hidden
            } else if (contentinfo.isContainer()) {
                res = R.drawable.browse_icon_msfolder;
            } else {
                res = R.drawable.default_artwork_thumb;
            }
            if (res != -1) {
                viewholder.thumbnail.setImageResource(res);
            } else {
                viewholder.thumbnail.setVisibility(View.GONE);
            }
        }

        // Containers and string-id rows show a title only, while other items also show "album -
        // artist" on the second line.
        if (contentinfo.isContainer()) {
            // set directory or Audio title
            viewholder.title.setText(contentinfo.getTitle());
            viewholder.album.setVisibility(View.GONE);
        } else if (contentinfo.isSettedStringId()) {
            // use string id
            viewholder.title.setText(contentinfo.getStringId());
            viewholder.album.setVisibility(View.GONE);
        } else {
            viewholder.title.setText(contentinfo.getTitle());
            String info = contentinfo.getAlbumName() + " - " + contentinfo.getArtistName();
            viewholder.album.setText(info);
            viewholder.album.setVisibility(View.VISIBLE);
        }

        // Disabled items render their text as disabled, and this adapter always hides the add
        // view.
        boolean enable = contentinfo.isEnable();
        viewholder.title.setEnabled(enable);
        viewholder.album.setEnabled(enable);
        viewholder.add.setVisibility(View.GONE);

        // bind the Section Header.
        bindSectionHeader(viewholder, position);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ContentInfo contentInfo = DlnaServerContentProviderHelper.getContentInfoByCursorId(mContext, getUri(), cursor);
        // A failed lookup returns without binding, so a recycled view keeps its previous row's
        // contents.
        if (contentInfo == null) {
            return;
        }
        bindView(view, context, cursor.getPosition(), contentInfo);
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // create and return a view
        View view = mInflater.inflate(mLayoutId, parent, false);
        ViewHolder viewholder = new ViewHolder();

        viewholder.index = (TextView)view.findViewById(R.id.index);
        viewholder.thumbnail = (ListThumbnailImageView)view.findViewById(R.id.thumbnail);
        if (viewholder.thumbnail != null) {
            // The click listener is attached only when the layout contains a thumbnail view.
            viewholder.thumbnail.setOnClickListener(new LocalViewClickListener());
        }

        viewholder.title = (TextView)view.findViewById(R.id.title);
        viewholder.album = (TextView)view.findViewById(R.id.album_artist);
        viewholder.add = view.findViewById(R.id.add);

        view.setTag(viewholder);

        return view;
    }

    public void removeAllContentInfo() {
        LogUtil.IN();
        // Deletes every row under SERVER_CONTENT_INFO_URI, then runs a prioritized refresh so the
        // list reloads at once.
        mContext.getContentResolver().delete(SERVER_CONTENT_INFO_URI, null, null);
        refreshAsync(true);
    }

    private static class ViewHolder implements AsyncThumbnailSettableViewHolder{
        String objectId;
        ListThumbnailImageView thumbnail;
        TextView title;
        TextView album;
        View add;
        TextView index;
        String artworkUri;
        boolean hasArtwork;

        @Override
        public String getObjectId() {
            return objectId;
        }

        @Override
        public String getArtworkUri() {
            return artworkUri;
        }

        @Override
        public boolean hasArtwork() {
            return hasArtwork;
        }

        @Override
        public void updateThumbnail(Bitmap thumbnail){
            this.thumbnail.setImageBitmap(thumbnail, false);
        }
    };

    public void refreshAsync(String rootObjectId, boolean prioritize) {
        mRootObjectId = rootObjectId;
        refreshAsync(prioritize);
    }

    private synchronized void refreshAsync(boolean prioritize) {
        if (prioritize) {
            // Only a prioritized refresh cancels pending thumbnail loads.
            cancelGetContentInfoThumbnailAsync();
        }

        if (mAsyncContentListQueryHandler == null) {
            mAsyncContentListQueryHandler = new AsyncContentListQueryHandler(mContext.getContentResolver());
        } else if (tokenQuery) {
            if (prioritize) {
                mAsyncContentListQueryHandler.cancelOperation(AsyncContentListQueryHandler.TOKEN_QUERY);
            } else {
                // a query is already running
                return;
            }
        }

        // This check comes after any cancellation, so a prioritized call with no root still stops
        // the running query.
        if (mRootObjectId == null) {
            return;
        }

        mRootContentInfo = DlnaServerContentProviderHelper.getContentInfoByObjectId(mContext, getUri(), mRootObjectId);
        // The sort column is reset on every refresh so that a previous root's ordering does not
        // carry over.
        mSortType = "sort_title";

        Uri query_uri = null;
        if (mRootContentInfo != null) {
            // Album children sort by track number, playlists by _id, and storage folders by
            // getSortType; any other type keeps the title sort.
            switch (mRootContentInfo.getType()) {
                case ContentInfo.TYPE_ALBUM_CONTAINER:
                    mSortType = "track_number";
                    query_uri = SERVER_CONTENT_INFO_URI;
                    break;
                case ContentInfo.TYPE_PLAYLIST_CONTAINER:
                    mSortType = "_id";
                    query_uri = SERVER_CONTENT_INFO_URI;
                    break;
                case ContentInfo.TYPE_STORAGE_FOLDER:
                    mSortType = getSortType(
                            mContext, SERVER_CONTENT_INFO_URI,
                            mRootContentInfo.getType(), mRootObjectId);
                    break;
                default:
                    // Use default query
                    break;
            }
        }

        if (query_uri == null) {
            // The index_extras query parameter is used for storage folders and default types, and
            // updateIndexer reads the section names from the returned cursor's extras.
            query_uri = SERVER_CONTENT_INFO_URI.buildUpon().appendQueryParameter("index_extras", "true").build();
        }

        String[] args = { mRootObjectId };
        mAsyncContentListQueryHandler.startQuery(AsyncContentListQueryHandler.TOKEN_QUERY, mHandler,
                query_uri , PROJECTION_ID_QUERY, "root_object_id" + "=?",
                args, mSortType);
        // The flag is set after startQuery and is cleared only when mHandler receives the
        // completion message.
        tokenQuery = true;
    }

    public static interface OnRefreshFinishListener {
        public void onRefreshFinish();
    }

    public void setOnRefreshFinishListener(OnRefreshFinishListener onRefreshFinishListener){
        mOnRefreshFinishListener = onRefreshFinishListener;
    }

    @Override
    protected int getUserPosition(int position) {
        // With 1 constant row, cursor row 5 becomes list position 6; getRealPosition applies the
        // reverse offset.
        return position + getConstantRowCount();
    }

    @Override
    protected int getRealPosition(int position) {
        return position - getConstantRowCount();
    }

    @Override
    protected SectionIndexer updateIndexer(Cursor cursor) {
        if (cursor == null) {
            return null;
        }

        Bundle bundle = cursor.getExtras();
        // Section names and per-section counts arrive as parallel arrays in the cursor extras;
        // without them, no indexer is built.
        if (bundle.containsKey("extra_section_name")) {
            String[] sectionName = bundle.getStringArray("extra_section_name");
            int[] indexCount = bundle.getIntArray("extra_index_count");
            return new ContentListSectionIndexer(sectionName, indexCount);
        }
        return null;
    }

    private void bindSectionHeader(ViewHolder viewHolder, int position) {
        if (isDisplaySectionHeader()) {
            int sectionNumber = getSectionForPosition(position);
            // A header appears only on the first row of its section, so later rows in that section
            // hide it.
            if (sectionNumber >= 0
                    && getPositionForSection(sectionNumber) == position) {
                viewHolder.index.setVisibility(View.VISIBLE);
                viewHolder.index.setText(getSections()[sectionNumber]);
            } else {
                viewHolder.index.setVisibility(View.GONE);
            }
        } else {
            viewHolder.index.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean isDisplaySectionHeader() {
        // Lists sorted by _id or by track number are not alphabetical, so they never show section
        // headers.
        boolean isNeedToShowSection = (mSortType.equals("_id")
                || mSortType.equals("track_number")) ? false : true;
        return super.isDisplaySectionHeader() && isNeedToShowSection;
    }

    @Override
    public void configureItemHeaderVisibility(View v, boolean isItemPinned) {
        ViewHolder viewholder = (ViewHolder) v.getTag();
        if (viewholder != null) {
            // Rows without a header keep it GONE; other rows show it when pinned and use INVISIBLE
            // otherwise so the row keeps its height.
            if (viewholder.index.getVisibility()==View.GONE) {
                // no need to change the visibility
                return;
            }
            viewholder.index.setVisibility(isItemPinned ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public String getSortType() {
        return mSortType;
    }

    public int getConstantRowCount() {
        return mConstantContentInfos.size();
    }

    @Override
    public void changeCursor(Cursor cursor) {
        super.changeCursor(cursor);
        // Constant rows are recomputed after each swap, using the root ContentInfo from the most
        // recent refresh.
        decideConstantContentInfo();
    }

    private void decideConstantContentInfo() {
        mConstantContentInfos.clear();

        if (mRootContentInfo == null) {
            return;
        }

        int contentType = mRootContentInfo.getType();
        LogUtil.d("contentType:" + contentType);

        // The "add all" row comes first whenever the root allows adding to the queue.
        if (mRootContentInfo.isEnableAddToQueue()) {
            mConstantContentInfos.add(ContentInfo.createAddAllContentInfo());
        }

        switch (contentType) {
            case ContentInfo.TYPE_ARTIST_CONTAINER:
                // The artist all-songs row is added only when browsing local music.
                if (DlnaStatusHolder.isLocalMusic()) {
                    mConstantContentInfos.add(
                            LocalContentDirectory.createArtistAllSongsLocalContentInfo(mContext,
                            mRootContentInfo.getObjectId()));
                }
                break;
            case ContentInfo.TYPE_LOCALCONTENTS_ARTISTS:
                // A local artists root adds an all-albums row, and a local albums root adds an
                // all-songs row.
                mConstantContentInfos.add(LocalContentDirectory.createAllAlbumsLocalContentInfo(mContext));
                break;
            case ContentInfo.TYPE_LOCALCONTENTS_ALBUMS:
                mConstantContentInfos.add(LocalContentDirectory.createAllSongsLocalContentInfo(mContext));
                break;

            default:
                break;
        }
    }

    @Override
    protected ListView getList(){
        return mList;
    }
}
