package com.zendanor.remoteapp.dlnacontrol;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.database.CursorWrapper;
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
import com.zendanor.remoteapp.widget.ListThumbnailImageView;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The Class SearchListCursorAdapter.
 */
public class SearchListCursorAdapter extends BaseContentListCursorAdapter {

    private static final String[] QUERY_ID_PROJECTION = new String[] {
        "_id", "type",
    };
    
    /** The m root object id. */
    private String mRootObjectId = "";
    
    /** The m layout id. */
    private int                            mLayoutId;
    
    /** The m inflater. */
    private LayoutInflater                 mInflater;
    
    /** The m context. */
    private Context              mContext;
    
    /** The m async content list query handler. */
    private AsyncContentListQueryHandler   mAsyncContentListQueryHandler;
    
    /** The m handler. */
    private Handler                        mHandler = new Handler()  {
        @Override
        public void handleMessage(Message msg) {
            // Every reply clears the pending flag, even a null cursor, so the next
            // refreshAsync(false) is not dropped; the finish listener is likewise told in both
            // cases.
            if( msg.what == AsyncContentListQueryHandler.RESULT_QUERY_COMPLETE ) {            
                tokenQuery = false;
                Cursor cursor = (Cursor)msg.obj;
                if( cursor != null ) {
                    // Section sizes must be counted before buildCursor reads them to make the
                    // section extras.
                    resetCurrentSectionRows(cursor);
                    changeCursor(buildCursor(cursor));
                }
                if (mOnRefreshFinishListener != null) {
                    mOnRefreshFinishListener.onRefreshFinish();
                }
            }
        }
    };
    
    /**
     * The listener interface for receiving the end of an asynchronous refresh.
     */
    public interface OnRefreshFinishListener {
        
        /**
         * On refresh finish.
         */
        void onRefreshFinish();
    };

    /** The m on refresh finish listener. */
    private OnRefreshFinishListener mOnRefreshFinishListener;

    /** The m search kind order. */
    private ArrayList<Integer> mSearchKindOrder;
    
    /** The m sections. */
    private String[]     mSections;
    
    /** The m section sizes. */
    private int[]        mSectionSizes;
    
    /**
     * Per instance, so a pending query blocks refreshAsync(false) on this instance until that
     * reply arrives.
     */
    private boolean tokenQuery = false;

    /**
     * Instantiates a new search list cursor adapter.
     *
     * @param context the context
     * @param c the initial cursor
     * @param layoutId the layout id
     */
    public SearchListCursorAdapter(Context context, Cursor c, int layoutId)  {
        super(context, c, true);
        mLayoutId = layoutId;
        mInflater = LayoutInflater.from(context);
        mContext = context;
    }

    @Override
    public Uri getUri() {
        return SEARCH_CONTENT_INFO_URI;
    }
    
    @Override
    public ContentInfo getItem(int position) {
        Cursor item = (Cursor)super.getItem(position);
        // Rows are turned into ContentInfo through the search URI; a missing row gives null.
        return item == null ? null  : DlnaServerContentProviderHelper.getContentInfoByCursorId(mContext, getUri(), item);
    }

    @Override
    public View getView( final int position, View convertView, ViewGroup parent) {
        // The parent list is kept so getList can return it later.
        mListView = (ListView) parent;
        // Get the cursor, positioned to the corresponding row in the result set
        Cursor cursor = getCursor();

        final int realPosition = getRealPosition( position );
        
        // Move cursor to this position
        if( realPosition < 0 ) {
            throw new IllegalStateException("Invalid position " + position );
        }
        // A row that cannot be reached means the cursor and the list count disagree, so it fails
        // at once instead of binding stale data.
        if( !cursor.moveToPosition( realPosition ) ) {
            throw new IllegalStateException("couldn't move cursor to position " + realPosition );
        }
        
        View v;
        if( convertView == null ) {
            v = newView( mContext, cursor, parent );
        } else {
            v = convertView;
        }
        bindView(v, mContext, cursor);        
        return v;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        final ViewHolder holder = (ViewHolder) view.getTag();
        ContentInfo contentInfo = DlnaServerContentProviderHelper.getContentInfoByCursorId( mContext, getUri(), cursor);
        // With no matching content the view is left as is, so a recycled row keeps its previous
        // contents.
        if( contentInfo == null ) {
            return;
        }
        
        String artworkUri = contentInfo.getArtworkUri();
        
        holder.objectId = contentInfo.getObjectId();
        holder.artworkUri = artworkUri;
        // hasArtwork stays false until a cached bitmap is actually set; the holder's id and
        // artwork URI are stored first for the asynchronous thumbnail load.
        holder.hasArtwork = false;
        if (!TextUtils.isEmpty(artworkUri)) {
            Bitmap bitmap = getContentInfoThumbnailByObjectId(contentInfo.getObjectId());
            if (bitmap != null) {
                holder.thumbnail.setImageBitmap(bitmap);
                holder.hasArtwork = true;
            } else {
                // While the thumbnail loads, a folder or default artwork icon is shown as a
                // placeholder.
                getContentInfoThumbnailAsync(holder);
                holder.thumbnail.setImageResource(contentInfo.isContainer() ? R.drawable.browse_icon_msfolder : 
                    R.drawable.default_artwork_thumb);
            }
        } else {
            holder.thumbnail.setImageResource(contentInfo.isContainer() ? R.drawable.browse_icon_msfolder :
                R.drawable.default_artwork_thumb);
        }

        if (contentInfo.isContainer()) {
            holder.title.setText(contentInfo.getTitle());
            holder.album.setVisibility( View.GONE );
        } else {
            holder.title.setText(contentInfo.getTitle());
            // Only items show the album and artist line; containers hide it.
            String albumArtistText = contentInfo.getAlbumName() + " - " + contentInfo.getArtistName();
            holder.album.setText(albumArtistText);
            holder.album.setVisibility(View.VISIBLE);
        }
        boolean enabled = contentInfo.isEnable();
        holder.title.setEnabled(enabled);
        holder.album.setEnabled(enabled);
        // The add control is always hidden in search results.
        holder.add.setVisibility( View.GONE );
        bindSectionHeader( holder, cursor.getPosition() );
        
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {        
        View v = mInflater.inflate(mLayoutId, parent, false);
        final ViewHolder holder = new ViewHolder();
        holder.index = (TextView)v.findViewById( R.id.index );
        holder.thumbnail = (ListThumbnailImageView)v.findViewById(R.id.thumbnail);
        // The layout may lack a thumbnail view, so the click listener is attached only when it is
        // present.
        if( holder.thumbnail != null ) {
            holder.thumbnail.setOnClickListener(new LocalViewClickListener());
        }
        holder.title = (TextView)v.findViewById(R.id.title);
        holder.album = (TextView)v.findViewById( R.id.album_artist );
        holder.add = v.findViewById( R.id.add );
        v.setTag(holder);
        return v;
    }
    
    /**
     * Gets the content info by object id with content table.
     *
     * @param objectId the object id
     * @return the content info by object id with content table
     */
    private ContentInfo getContentInfoByObjectIdWithContentTable( String objectId ) {
        return DlnaServerContentProviderHelper.getContentInfo( mContext, SERVER_CONTENT_INFO_URI, "object_id=?", new String[]{objectId});
    }

    
    /**
     * Removes all search results and refreshes the list.
     */
    public void removeAllContentInfo() {
        LogUtil.IN();
        ContentResolver cr = mContext.getContentResolver();
        // Deletes every search row regardless of root, then refreshes with clear set so any
        // pending query and thumbnail loads are cancelled.
        cr.delete( SEARCH_CONTENT_INFO_URI, null, null );
        refreshAsync(true);
    }
    
    /**
     * Refresh async.
     *
     * @param rootObjectId the root object id
     * @param cancel the cancel
     */
    public void refreshAsync(String rootObjectId, boolean cancel) {
        // The root id is kept for later refreshes as the query argument and for choosing the sort
        // order.
        mRootObjectId = rootObjectId;
        refreshAsync(cancel);
    }

    /**
     * Refresh async.
     *
     * @param clear the clear
     */
    synchronized private void refreshAsync(boolean clear) {
        if( clear ) {
            // Pending thumbnail loads are cancelled only when the list is being cleared.
            cancelGetContentInfoThumbnailAsync();
        }
        if (mAsyncContentListQueryHandler == null) {
            mAsyncContentListQueryHandler = new AsyncContentListQueryHandler(mContext.getContentResolver());
        } else if (tokenQuery) {
            if (clear) {
                mAsyncContentListQueryHandler.cancelOperation(AsyncContentListQueryHandler.TOKEN_QUERY);
            } else {
                return;
            }
        }
        // The root's own row in the server content table picks the secondary order: type 2 sorts
        // by track number, type 6 by _id, and anything else or a missing root by title.
        ContentInfo contentInfo = getContentInfoByObjectIdWithContentTable( mRootObjectId );
        String sort = "sort_title";
        if (contentInfo != null) {
            if (contentInfo.getType() == ContentInfo.TYPE_ALBUM_CONTAINER) {
                sort = "track_number";
            } else if( contentInfo.getType() == ContentInfo.TYPE_PLAYLIST_CONTAINER ) {
                sort = "_id";
            }
        }
        
        String where = "root_object_id=?";
        String[] selectionArgs = new String[] {mRootObjectId};

        // Ordering by type first groups rows of one kind together; resetCurrentSectionRows counts
        // each run of equal type as one section and relies on this grouping.
        mAsyncContentListQueryHandler.startQuery(AsyncContentListQueryHandler.TOKEN_QUERY, mHandler,
                SEARCH_CONTENT_INFO_URI.buildUpon().appendQueryParameter("index_extras", "true").build(), 
                QUERY_ID_PROJECTION, where, selectionArgs, "type ASC," + sort);
        tokenQuery = true;
    }

    /**
     * Sets the on refresh finish listener.
     *
     * @param listener the new on refresh finish listener
     */
    public void setOnRefreshFinishListener(OnRefreshFinishListener listener) {
        mOnRefreshFinishListener = listener;
    }

    /**
     * Reset search.
     *
     * @param searchKindOrder the search kind order
     */
    public void resetSearch(ArrayList<Integer> searchKindOrder) {
        // The list must hold at least one kind; with none, the assignment after the loop indexes
        // an empty array.
        int count = searchKindOrder.size();
        mSections = new String[count];
        mSectionSizes = new int[count];
        mSearchKindOrder = searchKindOrder;
        int i = 0;
        for(; i < count - 1; i++) {
            int kind = mSearchKindOrder.get(i);
            mSections[i] = getSearchKindString(kind);
        }
        mSections[i] = getSearchKindString(mSearchKindOrder.get(i));
        
        // Clears the list until the next query reply brings rows for the new kinds.
        changeCursor(null);
    }

    /**
     * Gets the search kind string.
     *
     * @param kind the kind
     * @return the search kind string
     */
    private String getSearchKindString(int kind) {
        int resId;
        
        // Any kind other than 1 to 4 is labelled as videos.
        if (kind == 1) {
            resId = R.string.wd_artists;
        } else if (kind == 2) {
            resId = R.string.wd_albums;
        } else if (kind == 3) {
            resId = R.string.wd_songs;
        } else if( kind == 4 ) {
            resId = R.string.photo;
        } else {
            resId = R.string.wd_videos;
        }
        return mContext.getString(resId);
    }

    /**
     * Reset current section rows.
     *
     * @param cursor the cursor
     */
    private void resetCurrentSectionRows(Cursor cursor) {
        // A cursor that already carries section names has been counted, so it is left alone.
        Bundle bundle = cursor.getExtras();
        if (bundle != null && bundle.containsKey("extra_section_name")) {
            return;
        }

        if (mSectionSizes == null) {
            return;
        }

        // Each type value must appear in mSearchKindOrder, since its position there is the section
        // index. With order [1,3] and row types 1,3,3, sizes become [1,2].
        final int columnIndex = cursor.getColumnIndex("type");
        int value = -1;
        int section = 0;
        Arrays.fill(mSectionSizes, 0);
        while (cursor.moveToNext()) {
            int currentValue = cursor.getInt(columnIndex);
            if (value != currentValue) {
                value = currentValue;
                section = mSearchKindOrder.indexOf(value);
                mSectionSizes[section] = 0;
            }
            mSectionSizes[section]++;
        }
        // Rewinds to before the first row so later readers of the cursor start from the top.
        cursor.moveToPosition(-1);
    }

    /** The m tmp sections. */
    private ArrayList<String> mTmpSections = new ArrayList<String>();
    
    /** The m tmp section sizes. */
    private ArrayList<Integer> mTmpSectionSizes = new ArrayList<Integer>();
    
    /**
     * Builds the cursor.
     *
     * @param cursor the cursor
     * @return the cursor
     */
    private Cursor buildCursor(Cursor cursor) {
        LogUtil.IN();
        // A cursor that already carries section extras is returned unchanged, which keeps repeated
        // wrapping from happening.
        Bundle bundle = cursor.getExtras();
        if (bundle != null && bundle.containsKey("extra_section_name")) {
            return cursor;
        }

        for (int i = 0; i < mSections.length; i++) {
            LogUtil.d("  # of rows in section " + mSections[i] + ": " + mSectionSizes[i]);
        }

        bundle = new Bundle();
        mTmpSections.clear();
        mTmpSectionSizes.clear();
        // Empty sections are dropped so the indexer only lists kinds that have rows. Names
        // [Artists, Albums, Songs] with sizes [2,0,5] give names [Artists, Songs] and counts
        // [2,5].
        for (int i = 0; i < mSections.length; i++) {
            if (mSectionSizes[i] != 0) {
                mTmpSections.add(mSections[i]);
                mTmpSectionSizes.add(mSectionSizes[i]);
            }
        }

        int[] intArray = new int[mTmpSectionSizes.size()];
        for (int j = 0; j < mTmpSectionSizes.size(); j++) {
            intArray[j] = mTmpSectionSizes.get(j);
        }
        bundle.putIntArray("extra_index_count", intArray);
        bundle.putStringArray("extra_section_name", mTmpSections.toArray(new String[0]));
        final Bundle sectionExtras = bundle;
        // The wrapper only replaces getExtras; rows and positions still come from the query
        // cursor.
        return new CursorWrapper(cursor) {
            @Override
            public Bundle getExtras() {
                return sectionExtras;
            }
        };
    }

    /**
     * Search results are always queried through the search URI.
     */
    @Override
    protected boolean useSearchUri() {
        return true;
    }
    
    /**
     * Positions are not shifted in search results.
     */
    @Override
    protected int getUserPosition(int position) {
        return position;
    }

    /**
     * Positions are not shifted in search results.
     */
    @Override
    protected int getRealPosition(int position) {
        return position;
    }

    /**
     * Does nothing for search results.
     */
    public void finishSection() {
    }

    /**
     * Update indexer.
     *
     * @param cursor the cursor
     * @return the section indexer
     */
    @Override
    protected SectionIndexer updateIndexer(Cursor cursor) {
        if (cursor == null) {
            return null;
        }
        Bundle bundle = cursor.getExtras();
        // The names and counts come in pairs from buildCursor, one count per name.
        if (bundle.containsKey("extra_section_name")) {
            return new ContentListSectionIndexer(bundle.getStringArray("extra_section_name"), bundle.getIntArray("extra_index_count"));
        } else {
            return null;
        }
    }

    /**
     * Bind section header.
     *
     * @param holder the holder
     * @param position the position
     */
    private void bindSectionHeader(ViewHolder holder, int position) {
        if (isDisplaySectionHeader()) {
            int section = getSectionForPosition(position);
            // The header text shows only on the first row of each section; other rows in that
            // section hide it.
            if (getPositionForSection(section) == position) {
                holder.index.setVisibility(View.VISIBLE);
                holder.index.setText(getSections()[section]);
            } else {
                holder.index.setVisibility(View.GONE);
            }
        } else {
            holder.index.setVisibility(View.GONE);
        }
    }

    /**
     * Configure index visibility.
     *
     * @param view the view
     * @param visible the visible
     */
    @Override
    public void configureItemHeaderVisibility(View view, boolean visible) {
        ViewHolder holder = (ViewHolder) view.getTag();
        // Headers that are GONE belong to rows that are not section starts and stay hidden; a
        // visible header switches to INVISIBLE rather than GONE so the row keeps its height.
        if (holder != null && holder.index.getVisibility() != View.GONE) {
            holder.index.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * The Class ViewHolder.
     */
    static class ViewHolder implements AsyncThumbnailSettableViewHolder {
        
        /** The index. */
        TextView             index;
        
        /** The thumbnail. */
        ListThumbnailImageView thumbnail;
        
        /** The title. */
        TextView             title;
        
        /** The album. */
        TextView             album;

        /** The add. */
        View                 add;
        
        /** The object id. */
        String               objectId;
        
        /** The artwork uri. */
        String               artworkUri;
        
        /** The has artwork. */
        boolean              hasArtwork;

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
        public void updateThumbnail(Bitmap bitmap) {
            thumbnail.setImageBitmap(bitmap, false);
        }
    }

    @Override
    protected ListView getList() {
        return mListView;
    }

    /** The m list view. */
    private ListView mListView;
}
