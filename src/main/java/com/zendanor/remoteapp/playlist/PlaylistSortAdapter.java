/*
 * Backs the playlist reorder screen, where position 0 is a title row with add and delete buttons
 * and positions 1..n show the ContentInfoItem entries of mPlaylistSort, so each adapter position
 * is one more than its list index. setPlaylistlistItems fills the list. The onStartDrag,
 * onDuringDrag and onStopDrag calls move items in place, while mDraggingPosition marks the row
 * drawn invisible. getContentIdList reads the ids back in their resulting order. Rows without
 * thumbnail bytes request them asynchronously through the base class, and
 * persistContentInfoThumbnail stores returned bytes on the matching items.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentInfoItem;
import com.zendanor.remoteapp.widget.ListThumbnailImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PlaylistSortAdapter extends PlaylistBaseAdapter
		implements View.OnClickListener {

	interface PlayLlistSortListener {

		public enum Kind {
			ADD,
			DELETE,
			TOP,
		}

		void onClick(Kind kind, View v);
	}

	/**
	 * Held weakly; once the listener is collected, button clicks are dropped after the click sound
	 * plays.
	 */
	private WeakReference<PlayLlistSortListener> mListener;
	private LayoutInflater mInflater;
	private List<ContentInfoItem> mPlaylistSort;
	private ImageButton mButtonEdit;
	private ImageButton mButtonDelete;

	public PlaylistSortAdapter(Context context, PlayLlistSortListener listener) {
		super(context);

		mInflater = LayoutInflater.from(context);
		mPlaylistSort = new ArrayList<ContentInfoItem>();
		mListener = new WeakReference<>(listener);
	}

	@Override
	public int getCount() {

		// The extra one is the title row, so an empty playlist still yields a count of 1.
		return mPlaylistSort.size() + 1;
	}

	@Override
	public ContentInfo getItem(int position) {

		if (position == 0) {
			// タイトル行にはコンテンツデータは無い
			return null;
		}
		// index は１スタート
		return mPlaylistSort.get(position - 1).getContentInfo();
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// The title row is inflated anew on every call without reuse, and the button fields are
		// overwritten each time so they point at the latest inflated title.
		if (position == 0) {

			// タイトル行

			final View layout = mInflater.inflate(R.layout.playlist_item_sort_title, null);

			mButtonEdit   = (ImageButton)layout.findViewById(R.id.add);
			mButtonDelete = (ImageButton)layout.findViewById(R.id.delete);

			mButtonEdit.setOnClickListener(this);
			mButtonDelete.setOnClickListener(this);

			return layout;
		}

		ViewHolder holder;

		// ConvertViewが未使用ならば新たに内容を設定
		if (convertView == null || convertView.getId() != R.id.playlist_item_edit) {

			convertView = mInflater.inflate(R.layout.playlist_item_edit, parent, false);

			holder = new ViewHolder();

			holder.thumbnail = (ListThumbnailImageView)convertView.findViewById(R.id.thumbnail);
			holder.artist = (TextView)convertView.findViewById(R.id.album_artist);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			convertView.setTag(holder);

		} else {

			// ConvertViewが使用中ならば再利用
			holder = (ViewHolder)convertView.getTag();
		}

		// Position is at least 1 here, so getItem returns the item at index position - 1 rather
		// than null.
		final ContentInfo contentInfo = getItem(position);

		final byte[] thumbnail = contentInfo.getThumbnail();

		holder.objectId = contentInfo.getObjectId();
		holder.artworkUri = contentInfo.getArtworkUri();
		// Whether bytes were already cached is exposed through hasArtwork() on the holder for the
		// async thumbnail path.
		holder.hasArtwork = (thumbnail != null);

		if (thumbnail == null) {

			// The default artwork is shown meanwhile; a later updateThumbnail call on this holder
			// replaces it.
			getContentInfoThumbnailAsync(holder);
			holder.thumbnail.setImageResource(R.drawable.default_artwork_thumb);

		} else {

			// Bytes stored by persistContentInfoThumbnail are decoded here on later binds instead
			// of being requested again.
			final Drawable d = new BitmapDrawable(
					BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length));

			holder.thumbnail.setImageDrawable(d);
		}

		// 楽曲タイトルを変更
		holder.title.setText(contentInfo.getTitle());

		// アーティストとアルバムを変更
		final String albumArtist =
				contentInfo.getAlbumName() + " - " + contentInfo.getArtistName();
		holder.artist.setText(albumArtist);
		holder.artist.setVisibility(View.VISIBLE);

		// ドラッグ中の行は非表示にする
		convertView.setVisibility((position != mDraggingPosition) ? View.VISIBLE : View.INVISIBLE);

		return convertView;
	}

	/**
	 * 表示用リストに楽曲情報を設定
	 * @param entries
	 */
	void setPlaylistlistItems(Set<Map.Entry<Integer, ContentInfo>> entries) {

		// Pending thumbnail requests belong to the old rows and are cancelled before the list is
		// replaced.
		cancelGetContentInfoThumbnailAsync();

		if (mPlaylistSort.size() != 0) {

			mPlaylistSort.clear();
		}

		// Items keep the iteration order of the given set, and each entry's key becomes the item's
		// id later returned by getContentIdList.
		for (final Map.Entry<Integer, ContentInfo> entry : entries) {

			final ContentInfoItem item = new ContentInfoItem(entry.getKey(), entry.getValue());
			mPlaylistSort.add(item);
		}

		notifyDataSetChanged();
	}

	private int mDraggingPosition = -1;

	/**
	 * position is a list position including the title row, the same kind of value getView compares
	 * against.
	 */
	void onStartDrag(int position) {
		mDraggingPosition = position;
	}

	/**
	 * ドラッグ中の並べ替え. 'from' / 'to' はタイトル行を含むリスト上の位置
	 * @param from
	 * @param to
	 */
	void onDuringDrag(int from, int to) {

		// とりあえずタイトル行の分を差し引いた要素位置を計算しておく
		final int fromIndex = Math.max(from - 1, 0);
		// Clamping at 0 makes a drop on the title row (position 0) act like a drop on the first
		// item (position 1).
		final int toIndex   = Math.max(to   - 1, 0);

		if (fromIndex == toIndex) {
			// 位置が同じであれば何も補正しない
			return;
		}

		final int count = mPlaylistSort.size();
		// An index past the end leaves the list unchanged and is only logged.
		if (count > fromIndex && count > toIndex) {

			// 要素を取り出して移動先に挿入する
			final ContentInfoItem item = mPlaylistSort.get(fromIndex);
			// Example: from=3, to=1 gives indices 2 and 0; the item at index 2 moves to the front,
			// the others shift down by one, and mDraggingPosition becomes 1 so the hidden row
			// follows the moved item.
			mPlaylistSort.remove(fromIndex);
			mPlaylistSort.add(toIndex, item);

			mDraggingPosition = toIndex + 1;

		} else {

			LogUtil.e("overflow : from=" + fromIndex + " to=" + toIndex + " size=" + count);
		}
	}

	public int getLastDraggingPosition() {
		return mDraggingPosition;
	}

	void onStopDrag() {

		mDraggingPosition = -1;
	}

	/**
	 * Ids come from the current order of mPlaylistSort, so after drags they reflect the rearranged
	 * sequence.
	 */
	public List<Integer> getContentIdList() {
		// 現在の並び順のリソーステーブルID リストを作成

		final List<Integer> contentIdList = new ArrayList<Integer>();

		for (final ContentInfoItem item : mPlaylistSort) {

			contentIdList.add(item.getId());
		}
		return contentIdList;
	}

	@Override
	protected ListView getList() {
		// 画像取得のコールバックされて来る時のためにこの画面上に ListView が無いことを示す
		return null;
	}

	/**
	 * Carries what the base class's async thumbnail path needs: the id, artwork uri and cached
	 * flag copied from the bound ContentInfo, and updateThumbnail sets the loaded bitmap on the
	 * row's image view.
	 */
	static class ViewHolder implements AsyncThumbnailSettableViewHolder {

		TextView title;
		TextView artist;
		ListThumbnailImageView thumbnail;

		boolean hasArtwork;	// ListViewが無いため自分で保持
		String objectId;	// 同上
		String artworkUri;	// 同上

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
		public void updateThumbnail(Bitmap image) {
			thumbnail.setImageBitmap(image, false);
		}
	}

	@Override
	protected void persistContentInfoThumbnail(String objectId, byte[] thumbnail) {

		// Every item with the matching object id is updated, so a track listed twice gets the
		// bytes on each entry.
		for (final ContentInfoItem item : mPlaylistSort) {
			if (item.getContentInfo().getObjectId().equals(objectId)) {
				item.getContentInfo().setThumbnail(thumbnail);
			}
		}
	}

	@Override
	public void onClick(View v) {

		// The sound plays before the view id is checked, so it sounds even for ids that map to no
		// kind.
		SoundEffect.start(SoundEffect.CLICK);

		final PlayLlistSortListener.Kind kind;
		// Only the add and delete buttons map to a kind; other views return without notifying the
		// listener.
		if (v.getId() == R.id.add) {
			kind = PlayLlistSortListener.Kind.ADD;
		} else if (v.getId() == R.id.delete) {
			kind = PlayLlistSortListener.Kind.DELETE;
		} else {
			return;
		}
		final PlayLlistSortListener listener = mListener.get();
		if (listener != null) {
			listener.onClick(kind, v);
		}
	}
}
