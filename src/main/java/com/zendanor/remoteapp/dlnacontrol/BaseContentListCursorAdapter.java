package com.zendanor.remoteapp.dlnacontrol;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ServerContentProvider;
import com.zendanor.remoteapp.widget.PinnedHeaderCursorAdapter;

/**
 * This class is for album list and playlist list abstract common implementation
 */
public abstract class BaseContentListCursorAdapter extends
        PinnedHeaderCursorAdapter {

    private static final String TAG = BaseContentListCursorAdapter.class.getSimpleName();

    protected static final Uri SERVER_CONTENT_INFO_URI = ServerContentProvider.CONTENT_URI;

    protected static final Uri SEARCH_CONTENT_INFO_URI = ServerContentProvider.SEARCH_CONTENT_URI;

    /**
     * Content resolver to communicate with the server content database
     */
    private ContentResolver mContentResolver;

    private Context mContext;

	// ////////////////////////////////////////
	// FOR ASYNC THUMBNAIL
	// ////////////////////////////////////////

	private AsyncThumbnailLoader mThumbnailLoader;

	public interface AsyncThumbnailSettableViewHolder extends AsyncThumbnailLoader.AsyncThumbnailSetter {
	}

	/**
	 * Runs on the loader's worker thread. Every Throwable is caught so a failed write cannot
	 * escape doInBackground(). Otherwise onPostExecute() would be skipped and the loader's only
	 * slot would stay occupied.
	 */
	private AsyncThumbnailLoader.OnPersistThumbnailHandler mPersistThumbnail = new AsyncThumbnailLoader.OnPersistThumbnailHandler() {
		@Override
		public void persistThumbnail(String cacheObjectId, byte[] thumbnail) {
			ContentValues vals = new ContentValues();
			vals.put("thumbnail", thumbnail);
			try {
				String[] args = {cacheObjectId};
				// useSearchUri() is read on each write, matching the URI that
				// getContentInfoThumbnailByObjectId() reads from. Every row with this object_id is
				// updated.
				mContentResolver.update(useSearchUri() ? SEARCH_CONTENT_INFO_URI : SERVER_CONTENT_INFO_URI,
						vals,
						"object_id=?",
						args);
			} catch (Throwable tr) {
				LogUtil.w(TAG, tr);
			}
		}
	};

	/**
	 * Instantiates a new BaseContentListCursorAdapter.
	 *
	 * @param context
	 *            the context
	 * @param c
	 *            the cursor
	 */
	public BaseContentListCursorAdapter(Context context, Cursor c) {
		super(context, c);
		// Field initializers such as mPersistThumbnail have already run after super(), so init()
		// passes a non-null handler.
		init(context);
	}

	/**
	 * Instantiates a new BaseContentListCursorAdapter.
	 *
	 * @param context
	 *            the context
	 * @param c
	 *            the cursor
	 * @param autoRequery
	 *            the auto requery
	 */
	public BaseContentListCursorAdapter(Context context, Cursor c,
			boolean autoRequery) {
		super(context, c, autoRequery);
		init(context);
	}

	/**
	 * Stores the context and creates the content resolver and thumbnail loader.
	 *
	 * @param context
	 *            the context
	 */
	private void init(Context context) {
		mContext = context;
		mContentResolver = context.getContentResolver();
		mThumbnailLoader = new AsyncThumbnailLoader(
				context.getResources().getDimension(R.dimen.thumbnail_width),
				context.getResources()
						.getDimension(R.dimen.thumbnail_height),
				mPersistThumbnail);
	}

	/**
	 * Whether to use the search content URI instead of the server content URI.
	 * Default is false
	 * @return true to use the search content URI
	 */
	protected boolean useSearchUri() {
		return false;
	}

	/**
	 * Gets the content thumbnail by object id.
	 * <p>
	 * Be warned that it takes certain amount of time to get thumbnail image by
	 * thumbnail byte array
	 *
	 * @param objId
	 *            the object id
	 * @return the thumbnail, or null if there is none
	 */
	protected Bitmap getContentInfoThumbnailByObjectId(String objId) {
		LogUtil.d("0411 objId = " + objId);

		String[] args = new String[]{objId};
		// Blocking query on the calling thread. Only the first matching row is used.
		Cursor cursor = mContext.getContentResolver()
				.query(
						useSearchUri() ? SEARCH_CONTENT_INFO_URI : SERVER_CONTENT_INFO_URI,
						PROJECTION_GET_CONTENT_THUMBNAIL,
						"object_id=?" ,
						args,
						null);

		// The cursor is closed on every path: in finally when a row exists, otherwise below. A
		// null or undecodable blob yields null.
		if ((cursor != null) && cursor.moveToFirst()) {
			try {
				byte[] blob = cursor.getBlob(cursor
						.getColumnIndex("thumbnail"));
				return blob == null ? null : BitmapFactory.decodeByteArray(
						blob, 0, blob.length);
			} catch (Throwable tr) {
				tr.printStackTrace();
				return null;
			} finally {
				cursor.close();
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return null;
	}

	/**
	 * Gets the sort type used as sort order in queries:
	 *
	 * <pre>
	 * 1. search type 2: &quot;track_number&quot;
	 * 2. search type 6: &quot;_id&quot;
	 * 3. search type 9 without albums under the root and with at least two
	 *    tracks whose first two track numbers differ: &quot;track_number&quot;
	 * 4. otherwise: &quot;sort_title&quot;
	 * </pre>
	 *
	 * @param context
	 *            the context
	 * @param uri
	 *            the content uri to query
	 * @param searchType
	 *            search type
	 * @param authorizedId
	 *            the root object id
	 * @return the sort type
	 */
	public static String getSortType(Context context, Uri uri, int searchType, String authorizedId) {
LogUtil.d("mantis 4385: " + searchType);
		// sort_title is default
		String rc = "sort_title";

		if (searchType == ContentInfo.TYPE_ALBUM_CONTAINER) {
			rc = "track_number";
		} else if (searchType == ContentInfo.TYPE_PLAYLIST_CONTAINER) {
			rc = "_id";
		} else if (searchType == ContentInfo.TYPE_STORAGE_FOLDER) {
			// count albums under the root
			int albumCount = 0;
			// The "limit 1" appended to the sort order caps the result at one row. albumCount is
			// therefore only 0 or 1 and acts as a presence flag.
			Cursor cursor = context.getContentResolver().query(
					uri,
					new String[] { "type" },
					"root_object_id=? AND type=9",
					new String[] { authorizedId },
					"type limit 1");

			if (cursor != null) {
				albumCount = cursor.getCount();
				cursor.close();
			}
			// if there are no albums, compare the first two track numbers.
			// if they are equal, then sort by name
			if (albumCount == 0) {
				// Sorted ascending and capped at two rows, so the two smallest track numbers are
				// compared. Example: 1 and 2 give "track_number"; 0 and 0 give "sort_title".
				cursor = context.getContentResolver().query(
						uri,
						new String[] { "track_number" },
						"root_object_id=? AND type=3",
						new String[] { authorizedId },
						"track_number limit 2");
				// On any exception, rc keeps "sort_title", since it is reassigned only after both
				// reads succeed.
				try {
					// fewer than two tracks: sort by name
					if ((cursor == null) || cursor.getCount() < 2) {
						rc = "sort_title";
					} else {
						cursor.moveToFirst();
						int index = cursor.getColumnIndexOrThrow("track_number");
						int first = cursor.getInt(index);
						if (!cursor.moveToNext() || first == cursor.getInt(index)) {
							rc = "sort_title";
						} else {
							rc = "track_number";
						}
					}
				} catch (Throwable tr) {
					tr.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				}
			}
		}

		return rc;
	}

	// ///////////////////////////////
	// FOR CONTENT INFO THUMBNAIL
	// ///////////////////////////////
	private final static String[] PROJECTION_GET_CONTENT_THUMBNAIL = {
			"_id", "thumbnail", };

	protected void getContentInfoThumbnailAsync(AsyncThumbnailSettableViewHolder thumbnailSetter) {
		mThumbnailLoader.getAsync(thumbnailSetter);
	}

	protected void cancelGetContentInfoThumbnailAsync() {
		mThumbnailLoader.cancelAll();
	}

	// ////////////////////////////////////////
	// FOR CLICK
	// ////////////////////////////////////////
	/**
	 * This class will be used to notify that the click event occurred to the
	 * list view
	 */
	protected class LocalViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			// The sound plays even when no list is available.
			SoundEffect.start(SoundEffect.CLICK);

			ListView list = getList();
			if (list != null) {
				// The item click listener receives INVALID_POSITION and INVALID_ROW_ID, so it must
				// identify the item from the clicked view v.
				list.performItemClick(v, AdapterView.INVALID_POSITION,
						AdapterView.INVALID_ROW_ID);
			}
		}
	}

	/**
	 * Returns the list view to notify local click listener of any click event
	 * relating to child views in the list view
	 *
	 * @return the list view
	 */
	protected abstract ListView getList();

	/**
	 * Returns uri for content resolver
	 *
	 * @return content uri for content resolver
	 */
	protected abstract Uri getUri();
}
