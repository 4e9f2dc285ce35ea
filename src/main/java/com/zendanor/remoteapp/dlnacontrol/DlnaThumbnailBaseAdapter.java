package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.widget.BaseAdapter;

import com.zendanor.remoteapp.R;

/**
 * Base for DLNA list adapters whose rows show thumbnails fetched asynchronously. Fetched
 * thumbnails are handed to persistContentInfoThumbnail.
 */
public abstract class DlnaThumbnailBaseAdapter extends BaseAdapter {

    /**
     * Thumbnail view holder interface for the rows of these adapters.
     */
    public interface AsyncThumbnailSettableViewHolder extends AsyncThumbnailLoader.AsyncThumbnailSetter {
    }

    private AsyncThumbnailLoader mThumbnailLoader;

    public DlnaThumbnailBaseAdapter(Context context) {
        mThumbnailLoader = new AsyncThumbnailLoader(
                context.getResources().getDimension(R.dimen.thumbnail_width),
                context.getResources().getDimension(R.dimen.thumbnail_height),
                new AsyncThumbnailLoader.OnPersistThumbnailHandler() {
                    @Override
                    public void persistThumbnail(String cacheObjectId, byte[] thumbnail) {
                        persistContentInfoThumbnail(cacheObjectId, thumbnail);
                    }
                });
    }

    protected void persistContentInfoThumbnail(String cacheObjectId, byte[] thumbnail) {
    }

    protected void getContentInfoThumbnailAsync(AsyncThumbnailSettableViewHolder thumbnailSetter) {
        mThumbnailLoader.getAsync(thumbnailSetter);
    }
}
