/*
 * Supplies the rows for the playlist editing list: first a block of constant rows, which
 * setPlaylistlistItems rebuilds as one add-all entry, and then the playlist's ContentInfo items.
 * Positions are shifted by the constant row count, so getRealPosition and getUserPosition convert
 * between list positions and indexes into the playlist. getView binds stored thumbnail bytes when
 * an item has them and otherwise hands the holder to the base class's asynchronous thumbnail load.
 * persistContentInfoThumbnail stores the bytes that come back and schedules a redraw on the main
 * thread. The ListView is taken from getView's parent and returned by getList.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.widget.ListThumbnailImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlaylistEditAdapter extends PlaylistBaseAdapter {

	/**
	 * Caches one row's child views plus the identifiers of the item it currently shows. getView
	 * rewrites objectId, artworkUri and hasArtwork on every bind, so a recycled row reports its
	 * current item and not an earlier one.
	 */
	static class ViewHolder implements AsyncThumbnailSettableViewHolder {
		ListThumbnailImageView thumbnail;
		TextView title;
		TextView artist;
		String objectId;
		String artworkUri;
		boolean hasArtwork;

		public String getObjectId() {
			return this.objectId;
		}

		public String getArtworkUri() {
			return this.artworkUri;
		}

		public boolean hasArtwork() {
			return hasArtwork;
		}

		public void updateThumbnail(Bitmap thumbnail) {
			this.thumbnail.setImageBitmap(thumbnail, false);
		}
	}

	private ListView mList;
	private Handler mHandler;

	/**
	 * Rows shown before the playlist items. The list is empty until setPlaylistlistItems runs, so
	 * until then positions map straight onto mPlaylistList.
	 */
	private ArrayList<ContentInfo> mConstantContentInfos = new ArrayList<ContentInfo>();

	private LayoutInflater mInflater;

	private List<ContentInfo> mPlaylistList;

	public PlaylistEditAdapter(Context context) {
		super(context);

		mInflater = LayoutInflater.from(context);
		this.mPlaylistList = new ArrayList<ContentInfo>();
		this.mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Returns null until getView has run at least once, because the list is only captured from
	 * getView's parent.
	 */
	@Override
	protected ListView getList() {
		return this.mList;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getCount() {
		return this.mPlaylistList.size() + getConstantRowCount();
	}

	@Override
	public ContentInfo getItem(int position) {
		// Positions below the constant row count index mConstantContentInfos directly, and the
		// rest are shifted down. With one constant row, position 0 is the add-all entry and
		// position 3 is playlist index 2. An index past the end of the playlist returns null.
		int realPosition = this.getRealPosition(position);

		if (position < getConstantRowCount()) {
			return mConstantContentInfos.get(position);
		}
		if (realPosition < 0 || realPosition >= this.mPlaylistList.size()) {
			return null;
		}
		return mPlaylistList.get(realPosition);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;

		// Records the hosting list for getList; the cast assumes the parent is a ListView.
		this.mList = (ListView) parent;
		if (mOnListener != null) {
			mOnListener.onPreDisplayView(position);
		}
		// A recycled view is reused only when it is this row layout; any other view is replaced by
		// a freshly inflated one.
		if (view != null && view.getId() == R.id.playlist_item_song) {
			holder = (ViewHolder) view.getTag();
		} else {
			view = mInflater.inflate(R.layout.playlist_item_song, parent, false);

			holder = new ViewHolder();
			holder.thumbnail = (ListThumbnailImageView) view
					.findViewById(R.id.thumbnail);
			if (holder.thumbnail != null) {
				holder.thumbnail
						.setOnClickListener(new LocalViewClickListener());
			}
			holder.artist = (TextView) view.findViewById(R.id.album_artist);
			holder.title = (TextView) view.findViewById(R.id.title);

			view.setTag(holder);
		}
		ContentInfo contentInfo = getItem(position);

		byte[] thumbnail = contentInfo.getThumbnail();
		holder.objectId = contentInfo.getObjectId();
		holder.artworkUri = contentInfo.getArtworkUri();
		// With no stored bytes, the default artwork is shown now and the asynchronous load is
		// asked for the real thumbnail, which arrives later through persistContentInfoThumbnail.
		holder.hasArtwork = (null != thumbnail);
		if (null == thumbnail) {
			getContentInfoThumbnailAsync(holder);
			holder.thumbnail
					.setImageResource(R.drawable.default_artwork_thumb);
		} else {
			holder.thumbnail.setImageDrawable(new BitmapDrawable(BitmapFactory
					.decodeByteArray(thumbnail, 0, thumbnail.length)));
		}

		// A row carrying a string id shows only that text as its title, with the thumbnail and
		// artist line hidden. Ordinary rows set both visible again, because a recycled view may
		// have had them hidden.
		if (contentInfo.isSettedStringId()) {
			holder.thumbnail.setVisibility(View.GONE);
			holder.title.setText(contentInfo.getStringId());
			// hide Artist details
			holder.artist.setVisibility(View.GONE);
		} else {
			// set all details
			holder.thumbnail.setVisibility(View.VISIBLE);
			holder.title.setText(contentInfo.getTitle());

			// The second line reads album, then artist: album "A" and artist "B" give "A - B".
			String artistName = contentInfo.getAlbumName();
			artistName += " - ";
			artistName += contentInfo.getArtistName();
			holder.artist.setText(artistName);
			holder.artist.setVisibility(View.VISIBLE);
		}
		return view;
	}

	public void setPlaylistlistItems(Collection<ContentInfo> items) {
		// Pending thumbnail loads are cancelled before the items are replaced. The constant rows
		// are then rebuilt and the list is redrawn.
		cancelGetContentInfoThumbnailAsync();
		if (this.mPlaylistList.size() != 0) {
			mPlaylistList.clear();
		}
		this.mPlaylistList.addAll(items);
		decideConstantContentInfo();
		notifyDataSetChanged();
	}

	@Override
	protected void persistContentInfoThumbnail(String objectId, byte[] thumbnail) {
		for (ContentInfo ci : this.mPlaylistList) {
			if (ci.getObjectId().equals(objectId)) {
				ci.setThumbnail(thumbnail);
				this.mHandler.post(new Runnable() {
					@Override
					public void run() {
						notifyDataSetChanged();
					}
				});
			}
		}
	}

	public int getConstantRowCount() {
		return mConstantContentInfos.size();
	}

	/**
	 * Converts a playlist index into a list position: with one constant row, index 0 becomes
	 * position 1. getRealPosition does the reverse.
	 */
	protected int getUserPosition(int position) {
		return position + getConstantRowCount();
	}

	protected int getRealPosition(int position) {
		return position - getConstantRowCount();
	}

	private void decideConstantContentInfo() {
		mConstantContentInfos.clear();
		mConstantContentInfos.add(ContentInfo.createAddAllContentInfo());
	}
}
