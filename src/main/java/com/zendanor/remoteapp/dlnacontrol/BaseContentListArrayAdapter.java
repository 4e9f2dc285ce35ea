package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.widget.PinnedHeaderListView;

/**
 * This class is for common array adapter for all content list views like album,
 * playlist, artist, or genre array list adapter
 * <p>
 * Array adapters which extend this adapter provide the section indexer via
 * {@link #updateIndexer()}.
 * </p>
 * <p>
 * Along with array adapter extended content list adapters need to implement
 * {@link #getRealPosition(int)} which translates user's virtual position to
 * data's one
     * </p>
 *
 */
public abstract class BaseContentListArrayAdapter extends ArrayAdapter<ContentInfo>
        implements AbsListView.OnScrollListener, PinnedHeaderListView.PinnedHeaderAdapter {
    /**
     * Stays null until updateIndexer() first succeeds. Every accessor below treats null as having
     * no sections.
     */
    private SectionIndexer mIndexer;

    private AsyncThumbnailLoader mThumbnailLoader;

    /**
     * Whether to display section header or not. Default is false
     */
    private boolean mDisplaySectionHeaders;

    /**
     * Custom handler for thumbnail image persistence
     */
    private AsyncThumbnailLoader.OnPersistThumbnailHandler mSubPersistThumbnail;

    /**
     * Thumbnail view holder interface for content list adapters.
     */
    public interface AsyncThumbnailSettableViewHolder extends AsyncThumbnailLoader.AsyncThumbnailSetter {
    }

    public BaseContentListArrayAdapter(Context context, int layoutRes) {
        super(context, layoutRes);
        // Field initializers have already run after super(), so mPersistThumbnail is set when the
        // loader captures it.
        initThumbnailLoader(context);
    }

    /**
     * Set the flag to display section header or not. Default is false
     *
     * @param flag
     *            whether to display section header or not
     */
    public void setDisplaySectionHeader(boolean flag) {
        mDisplaySectionHeaders = flag;
    }

    public boolean isDisplaySectionHeader() {
        return mDisplaySectionHeaders;
    }

    /**
     * Returns the user position in list view. User position could be different
     * from real data position, i.e., source data position.
     *
     * @param sectionIndex
     *            the section index
     * @return user position for the given section index
     */
    public int getSectionIndexHeadPosition(int sectionIndex) {
        int realPosition = getPositionForSection(sectionIndex);
        // With no indexer, realPosition is -1, so getUserPosition() must accept -1.
        return getUserPosition(realPosition);
    }

    protected abstract int getUserPosition(int sectionIndexHeadPosition);

    @Override
    public void notifyDataSetChanged() {
        try {
            // If updateIndexer() throws, the previous indexer stays and may still describe the old
            // data. Observers are notified regardless.
            mIndexer = this.updateIndexer();
        } catch (Exception e) {
            // indexer creation failures are ignored; the previous indexer is kept
        }

        super.notifyDataSetChanged();
    }

    /**
     * Re-create and return section indexer for the given data.
     *
     * @return new section indexer
     */
    protected abstract SectionIndexer updateIndexer();

    /**
     * Returns the section labels of the current indexer, or a single blank
     * section when there is no indexer.
     *
     * @return the array of section labels
     */
    public String[] getSections() {
        // The indexer's getSections() must return an actual String[], or this cast throws
        // ClassCastException. With no indexer, there is a single blank section.
        return mIndexer == null ? new String[] { " " } : (String[]) mIndexer
                .getSections();
    }

    /**
     * Returns the real position in the current array list for the given section
     * index.
     *
     * @param sectionIndex
     *            the section index
     * @return the real position in array data source
     */
    protected int getPositionForSection(int sectionIndex) {
        return mIndexer == null ? -1 : mIndexer
                .getPositionForSection(sectionIndex);
    }

    /**
     * Returns the section index for the given position in the array list.
     *
     * @param position
     *            the position in array list i.e. real data position in data
     *            source
     * @return the section index for the given position.
     */
    protected int getSectionForPosition(int position) {
        return mIndexer == null ? -1 : mIndexer.getSectionForPosition(position);
    }

    // ///////////// METHODS FOR PinnedHeaderAdapter ///////////////
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
    	// Only PinnedHeaderListView repositions its header; other list views are ignored.
    	if (view instanceof PinnedHeaderListView) {
    		((PinnedHeaderListView) view).configureHeaderView(firstVisibleItem);
    	}
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Do nothing
    }

    @Override
    public int getPinnedHeaderState(int position) {
        // The header is hidden at the top of the list and whenever there are no sections.
        if (mIndexer == null || position == 0) {
            // hide the top item header
            return 0;
        }

        // Section lookups use data positions, so the list position is translated first. A negative
        // real position hides the header.
        position = getRealPosition(position);

        if (position < 0) {
            return 0;
        }

        // if the position after current position is not occupied by the same
        // group, it means current position is the end of group items
        int section = getSectionForPosition(position);
        // Example: sections start at 0, 5 and 9. Real position 4 is in section 0 and the next
        // section starts at 5. Because 4 == 5 - 1, the header is pushed up. Position 3 gives 1. If
        // the indexer reports -1 past the last section, the last header is never pushed up.
        int nextSectionPosition = getPositionForSection(section + 1);
        if (nextSectionPosition != -1 && position == nextSectionPosition - 1) {
            // header is pushed up by the next section
            return 2;
        }

        // header is visible
        return 1;
    }

    @Override
    public void configurePinnedHeader(View header, int position, int alpha) {
        TextView tv = (TextView) header;

        // Unlike getPinnedHeaderState(), this has no null or negative check. The indexer must be
        // set, and the real position must map to a valid section index.
        position = getRealPosition(position);

        int section = getSectionForPosition(position);

        // use 'header' to update, not the 'item' view
        tv.setText((String) mIndexer.getSections()[section]);
    }

    @Override
    public void configureItemHeaderVisibility(View itemView,
            boolean headerVisible) {
    }

    /**
     * Returns the real position in data array for the given virtual position
     *
     * @param userPosition
     *            the position that list view asked to retrieve data
     * @return the real position in data array which corresponds to the given
     *         input. See {@link #getUserPosition(int)} to determine the
     *         relationship between this and {@link #getUserPosition(int)}
     */
    protected abstract int getRealPosition(int userPosition);

    // ///////// METHODS FOR ASYNC THUMBNAIL ///////////
    /**
     * Instantiates thumbnail loader
     *
     * @param ctx
     *            the context
     */
    private void initThumbnailLoader(Context ctx) {
        mThumbnailLoader = new AsyncThumbnailLoader(ctx
                .getResources().getDimension(R.dimen.thumbnail_width), ctx
                .getResources().getDimension(R.dimen.thumbnail_height),
                mPersistThumbnail);
    }

    /**
     * Called from the loader's worker thread. The sub handler is read on each call, so
     * setPersistThumbnailHandler() applies to downloads that finish afterwards.
     */
    private AsyncThumbnailLoader.OnPersistThumbnailHandler mPersistThumbnail = new AsyncThumbnailLoader.OnPersistThumbnailHandler() {
        @Override
        public void persistThumbnail(String cacheObjectId, byte[] thumbnail) {
            persistContentInfoThumbnail(cacheObjectId, thumbnail);
            if (mSubPersistThumbnail != null) {
                mSubPersistThumbnail.persistThumbnail(cacheObjectId, thumbnail);
            }
        }
    };

    /**
     * Set an additional persist thumbnail handler, which is called after
     * {@link #persistContentInfoThumbnail(String, byte[])} for every
     * downloaded thumbnail.
     *
     * @param subHandler
     *            the custom persist handler implementation
     */
    public void setPersistThumbnailHandler(
            AsyncThumbnailLoader.OnPersistThumbnailHandler subHandler) {
        mSubPersistThumbnail = subHandler;
    }

    /**
     * Nothing to do for general content info persistence. Extending adapter
     * classes might override this to implement actual persistence manager
     *
     * @param cacheObjectId
     *            the object ID of the item the thumbnail belongs to
     * @param thumbnail
     *            the compressed thumbnail image bytes
     */
    protected void persistContentInfoThumbnail(String cacheObjectId,
            byte[] thumbnail) {
        // Nothing to do for general content info persistence
    }

    /**
     * Retrieve content info's thumbnail image asynchronously
     *
     * @param thumbnailSetter
     *            this instance is responsible for retrieved thumbnail image
     *            setting to the corresponding image view
     */
    protected void getContentInfoThumbnailAsync(
            AsyncThumbnailSettableViewHolder thumbnailSetter) {
        mThumbnailLoader.getAsync(thumbnailSetter);
    }

    /**
     * Cancel all pending getContentInfoThumbnailAsync tasks
     */
    protected void cancelGetContentInfoThumbnailAsync() {
        mThumbnailLoader.cancelAll();
    }
}
