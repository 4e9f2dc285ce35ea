/*
 * Shows the children of one content-server object as a list whose row 0 is an "add all songs"
 * entry and whose later rows map to cursor rows shifted down by one. refreshAsync(String, boolean)
 * records the object id and starts an asynchronous query for its children's _id values. The sort
 * order depends on the parent's type. The result comes back on mHandler, which swaps in the new
 * cursor and notifies the OnRefreshFinishListener. For each row, getView loads the full
 * ContentInfo by cursor id and binds title, subtitle, thumbnail and selection state. Thumbnails
 * come from a cache or are requested asynchronously through ViewHolder.
 */
package com.zendanor.remoteapp.playlist;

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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.AsyncContentListQueryHandler;
import com.zendanor.remoteapp.dlnacontrol.BaseContentListCursorAdapter;
import com.zendanor.remoteapp.dlnacontrol.ContentListSectionIndexer;
import com.zendanor.remoteapp.dlnacontrol.DlnaServerContentProviderHelper;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ServerContentProvider;
import com.zendanor.remoteapp.widget.ListThumbnailImageView;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAddAdapter extends BaseContentListCursorAdapter {
	private static final boolean DEBUG = false;

	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Layout resource inflated by newView for every row.
	 */
	private int mLayoutId;

	private AsyncContentListQueryHandler mAsyncContentListQueryHandler;

	private OnRefreshFinishListener mOnRefreshFinishListener;

	/**
	 * Object id whose children are queried. While it is null, refreshAsync returns without
	 * starting a query.
	 */
	private String mPathId = null;

	private List<ContentInfo> mContentInfoList;

	/**
	 * Positions whose title is drawn selected. bindView compares these entries against the list
	 * position passed to it, which counts the header row.
	 */
	private List<Integer> selectedPositionList = new ArrayList<Integer>();

	/**
	 * Number of rows placed before the first cursor row: the single "add all songs" header.
	 */
	private static final int LIST_VIEW_ORIGIN = 1;

	/**
	 * True while this instance's TOKEN_QUERY is outstanding and cleared when the result arrives.
	 */
	private boolean tokenQuery = false;

	/**
	 * Receives query results. The no-argument Handler constructor binds it to the looper of the
	 * thread that creates the adapter, so cursor swaps and listener calls run there.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == AsyncContentListQueryHandler.RESULT_QUERY_COMPLETE) {
				// Cleared first so that a later refreshAsync(false) can start a fresh query
				// instead of returning early.
				tokenQuery = false;

				Cursor cursor = (Cursor) msg.obj;

				// A null cursor keeps the current one in place, but the listener below is still
				// notified.
				if (cursor != null) {
					changeCursor(cursor);
				}

				if (mOnRefreshFinishListener != null) {
					mOnRefreshFinishListener.onRefreshFinish();
				}
			}
		}
	};

	public PlaylistAddAdapter(Context c, Cursor cursor, int layoutId,
			PlayLlistAddListener l) {
		super(c, cursor, true);
		mContext = c;
		mLayoutId = layoutId;
		mInflater = LayoutInflater.from(c);
		mContentInfoList = new ArrayList<ContentInfo>();
	}

	@Override
	public int getCount() {
		// Adds the header row, so a cursor of 10 rows gives a count of 11.
		return getUserPosition(super.getCount());
	}

	@Override
	protected Uri getUri() {
		return SERVER_CONTENT_INFO_URI;
	}

	@Override
	public ContentInfo getItem(int position) {
		// Position 0 maps to -1, so the header row has no ContentInfo and returns null.
		int realPosition = getRealPosition(position);
		if (realPosition < 0) {
			return null;
		}

		// Queries started by refreshAsync project only _id, so the full ContentInfo is looked up
		// through the helper from the row that super.getItem positioned.
		final Cursor c = (Cursor) super.getItem(realPosition);
		if (c != null) {
			ContentInfo mName = DlnaServerContentProviderHelper
					.getContentInfoByCursorId(mContext, getUri(), c);

			return mName;
		} else {
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		int realPosition = getRealPosition(position);
		// The header row reports id 0.
		if (realPosition < 0) {
			return 0;
		}

		return super.getItemId(realPosition);
	}

	/**
	 * The thumbnail loader reads objectId, artworkUri and hasArtwork through these getters and
	 * passes the loaded bitmap to updateThumbnail.
	 */
	static class ViewHolder implements AsyncThumbnailSettableViewHolder {
		ListThumbnailImageView thumbnail;

		TextView title;

		TextView album_artist;

		ImageView imageadd;

		String objectId;

		String artworkUri;

		boolean hasArtwork;

		public String getObjectId() {
			return objectId;
		}

		public String getArtworkUri() {
			return artworkUri;
		}

		public boolean hasArtwork() {
			return hasArtwork;
		}

		public void updateThumbnail(Bitmap bitmap) {
			thumbnail.setImageBitmap(bitmap, false);
		}
	}

	/**
	 * Left empty because binding needs the list position; getView calls the four-argument overload
	 * instead.
	 */
	@Override
	public void bindView(View view, Context context, Cursor cursor) {
	}

	/**
	 * View に表示するデータを position 付きでバインドする。
	 * 
	 * @param view
	 * @param context
	 * @param cursor
	 * @param position
	 */
	public void bindView(View view, Context context, Cursor cursor,
			final int position) {
		ViewHolder holder = (ViewHolder) view.getTag();

		ContentInfo contentInfo = DlnaServerContentProviderHelper
				.getContentInfoByCursorId(mContext, getUri(), cursor);
		// Returning here leaves the row with the states getView reset and whatever text the
		// recycled view already held.
		if (contentInfo == null) {
			LogUtil.w("contentInfo=null");
			return;
		}

		String artworkUri = contentInfo.getArtworkUri();
		
		// The id and URI are stored before any async request so the loader can read them from the
		// holder.
		holder.objectId = contentInfo.getObjectId();
		holder.artworkUri = artworkUri;
		holder.hasArtwork = false;

		// When artwork exists, the cached bitmap is tried first, and only a cache miss triggers an
		// async load.
		if (!TextUtils.isEmpty(artworkUri)) {
			Bitmap bmp = getContentInfoThumbnailByObjectId(contentInfo
					.getObjectId());
			if (bmp != null) {
				holder.thumbnail.setImageBitmap(bmp);
				holder.hasArtwork = true;
			} else {
				// The placeholder is shown until the loader delivers the bitmap through
				// updateThumbnail.
				getContentInfoThumbnailAsync(holder);
				holder.thumbnail
						.setImageResource(contentInfo.isContainer() ? R.drawable.browse_icon_msfolder
								: R.drawable.default_artwork_thumb);
			}
		} else if (contentInfo.isContainer()) {
			holder.thumbnail.setImageResource(R.drawable.browse_icon_msfolder);
		} else {
			holder.thumbnail.setImageResource(R.drawable.default_artwork_thumb);
		}

		if (true == contentInfo.isContainer()) {
			holder.title.setText(contentInfo.getTitle());
			holder.album_artist.setVisibility(View.GONE);
			holder.imageadd.setVisibility(View.GONE);
		} else {
			holder.title.setText(contentInfo.getTitle());
			// Matching uses the list position, so entry 3 selects the third content row, which is
			// cursor row 2.
			if (selectedPositionList != null && !selectedPositionList.isEmpty()) {
				for (int number : selectedPositionList) {
					if (number == position) {
						holder.title.setSelected(true);
						break;
					}
				}
			}
			// Java concatenation turns a null album or artist into the text "null", for example
			// "null - ArtistY".
			String subStr = contentInfo.getAlbumName() + " - "
					+ contentInfo.getArtistName();
			holder.album_artist.setText(subStr);
			holder.album_artist.setVisibility(View.VISIBLE);
			holder.imageadd.setVisibility(View.VISIBLE);
		}
		// Applied last so it overrides the enabled states that getView reset to true.
		boolean isEnable = contentInfo.isEnable();
		holder.title.setEnabled(isEnable);
		holder.album_artist.setEnabled(isEnable);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View itemView = mInflater.inflate(mLayoutId, parent, false);
		ViewHolder holder = new ViewHolder();
		holder.thumbnail = (ListThumbnailImageView) itemView
				.findViewById(R.id.thumbnail);
		holder.title = (TextView) itemView.findViewById(R.id.title);
		holder.album_artist = (TextView) itemView
				.findViewById(R.id.album_artist);
		holder.imageadd = (ImageView) itemView.findViewById(R.id.add);
		itemView.setTag(holder);
		return itemView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final Cursor cursor = getCursor();
		View view = convertView;
		// A convertView is reused only when its id is contentlist_item; otherwise a new row is
		// inflated.
		if (view == null || view.getId() != R.id.contentlist_item) {
			view = newView(mContext, cursor, parent);
		}

		ViewHolder holder = (ViewHolder) view.getTag();
		// Recycled rows may carry a disabled or selected state from an earlier binding, so both
		// are reset before binding.
		holder.title.setEnabled(true);
		holder.album_artist.setEnabled(true);
		holder.title.setSelected(false);

		if (position == 0) {
			// 先頭行は「すべて追加」項目
			holder.objectId = null;
			holder.thumbnail.setImageDrawable(null);
			holder.title.setText(R.string.wd_add_all_songs);
			holder.album_artist.setVisibility(View.GONE);
			holder.imageadd.setVisibility(View.VISIBLE);
		} else {
			// Position 3 moves the cursor to row 2. A move that fails throws instead of binding
			// stale data.
			if (!cursor.moveToPosition(getRealPosition(position))) {
				throw new IllegalStateException("couldn't move cursor to position " + position);
			}
			// Bind view
			bindView(view, mContext, cursor, position);
		}

		return view;
	}

	/**
	 * 選択済みリストに追加
	 * 
	 * @param position
	 */
	public void addSelectedPositionList(int position) {
		// Duplicates are not filtered, and clearSelectedPositionList is the only way to remove
		// entries.
		selectedPositionList.add(position);
	}

	/**
	 * 選択済みリストクリア
	 */
	public void clearSelectedPositionList() {
		selectedPositionList.clear();
	}

	/**
	 * @return the listOrigin
	 */
	public int getListOrigin() {
		return LIST_VIEW_ORIGIN;
	}

	@Override
	protected ListView getList() {
		// This adapter supplies no ListView.
		return null;
	}

	/**
	 * リストをすべて消去
	 */
	public void removeAllContentInfo() {
		Uri uri = ServerContentProvider.CONTENT_URI;

		// Deletes with no selection or arguments, then refreshes and cancels pending thumbnail
		// loads.
		mContext.getContentResolver().delete(uri, null, null);
		refreshAsync(true);
	}

	/**
	 * リスト仮登録処理
	 * 
	 * @param ContentInfo
	 *            []
	 * @see ContentInfo
	 */
	public void addContentInfoItem(ContentInfo[] ContentInfo) {
		// A null array throws NullPointerException; items are appended in array order.
		int len = 0;
		len = ContentInfo.length;
		for (int i = 0; i < len; i++) {
			mContentInfoList.add(ContentInfo[i]);
		}
	}

	/**
	 * リストを取得する。
	 * 
	 * @param pathId
	 * @param clearFlag
	 *            サムネイルロード処理をクリアする場合
	 */
	public void refreshAsync(String pathId, boolean clearFlag) {
		// Storing the id lets later internal refreshes, such as the one in removeAllContentInfo,
		// reuse it.
		mPathId = pathId;
		refreshAsync(clearFlag);
	}

	private synchronized void refreshAsync(boolean clearFlag) {
		// Pending thumbnail requests are cancelled only when the caller asks for a clearing
		// refresh.
		if (clearFlag) {
			cancelGetContentInfoThumbnailAsync();
		}
		// The query handler is created lazily on the first refresh.
		if (mAsyncContentListQueryHandler == null) {
			mAsyncContentListQueryHandler = new AsyncContentListQueryHandler(
					mContext.getContentResolver());
		} else if (tokenQuery == true) {
			// A non-clearing refresh is dropped while a query is still outstanding, so repeated
			// calls collapse into one.
			if (!clearFlag) {
				return;
			}

			// 非同期プログレス処理が行われているかもしれないので、キャンセルしておく。
			mAsyncContentListQueryHandler
					.cancelOperation(AsyncContentListQueryHandler.TOKEN_QUERY);
		}

		String sortOrder = "sort_title";
		// Without a path id no query starts, although the handler has already been created and
		// thumbnails may have been cancelled.
		if (mPathId == null) {
			return;
		}

		String selection = "root_object_id=? and (is_container == 1 or is_container == 0)";
		Uri uri = ServerContentProvider.CONTENT_URI;
		// The parent's type picks the sort: albums by track number, playlists by _id, storage
		// folders by getSortType, and anything else by sort_title.
		ContentInfo pathIdInfo = DlnaServerContentProviderHelper
				.getContentInfoByObjectId(mContext, getUri(), mPathId);
		if (pathIdInfo != null) {
			int type = pathIdInfo.getType();
			if (type == ContentInfo.TYPE_ALBUM_CONTAINER) {
				sortOrder = "track_number";
				uri = SERVER_CONTENT_INFO_URI;
			} else if (type == ContentInfo.TYPE_PLAYLIST_CONTAINER) {
				sortOrder = "_id";
				uri = SERVER_CONTENT_INFO_URI;
			} else if (type == ContentInfo.TYPE_STORAGE_FOLDER) {
				sortOrder = getSortType(mContext,
						ServerContentProvider.CONTENT_URI, type, mPathId);
			}
		}

		if (uri == null) {
			uri = SERVER_CONTENT_INFO_URI
					.buildUpon()
					.appendQueryParameter(
							"index_extras", "true")
					.build();
		}
		// The single argument binds mPathId to the root_object_id placeholder in the selection.
		String[] arg = new String[1];
		arg[0] = mPathId;

		// The result arrives on mHandler as RESULT_QUERY_COMPLETE, carrying the cursor in msg.obj.
		mAsyncContentListQueryHandler.startQuery(
				AsyncContentListQueryHandler.TOKEN_QUERY, mHandler, uri, new String[] { "_id" },
				selection, arg, sortOrder);
		tokenQuery = true;
	}

	/**
	 * @param OnRefreshFinishListener
	 *            the OnRefreshFinishListener to set
	 */
	public void setOnRefreshFinishListener(
			OnRefreshFinishListener OnRefreshFinishListener) {
		mOnRefreshFinishListener = OnRefreshFinishListener;
	}

	@Override
	protected int getRealPosition(int userPosition) {
		// With an origin of 1, list position 4 becomes cursor row 3 and position 0 becomes -1;
		// getUserPosition reverses this.
		return (userPosition - getListOrigin());
	}

	@Override
	protected int getUserPosition(int realPosition) {
		return (realPosition + getListOrigin());
	}

	/**
	 * インデクサを更新する。
	 * 
	 * @param cursor
	 *            インデクサが依存するカーソル
	 */
	@Override
	protected SectionIndexer updateIndexer(Cursor cursor) {
		if (cursor == null) {
			return null;
		}

		Bundle extras = cursor.getExtras();
		// An indexer is built only when the cursor extras carry section names, paired with
		// per-section counts under extra_index_count; otherwise there is none.
		if (extras.containsKey("extra_section_name")) {
			String[] sections = extras
					.getStringArray("extra_section_name");
			int[] counts = extras
					.getIntArray("extra_index_count");
			ContentListSectionIndexer indexer = new ContentListSectionIndexer(
					sections, counts);
			return indexer;
		}

		return null;
	}

	/**
	 * @description リスト最新更新通知
	 */
	public interface OnRefreshFinishListener {
		/**
		 * Called after each completed query, whether or not it produced a cursor.
		 */
		public void onRefreshFinish();
	}

	/**
	 * プレイリストAdapterからの入力を受け取るリスナ
	 */
	interface PlayLlistAddListener {
		/**
		 * View に対するクリックイベント
		 * 
		 * @param kind
		 *            発生元の View を表す {@link Kind}
		 * @param view
		 *            発生元の View
		 */
		public void onClick(Kind kind, View view);

		/**
		 * View を表す列挙子。
		 */
		public enum Kind {
			/**
			 * 完了ボタン
			 */
			COMPLETE

		}
	}
}
