/*
 * Shows a playlist as a checkbox list for choosing entries to delete. Row 0 is a "select all
 * songs" header, and rows 1..n map to playlist entries shifted by LIST_ORIGIN. A parallel list of
 * Boolean flags holds each entry's checked state; setPlaylistlistItems rebuilds it all-false, and
 * callers read it through getDelSelectList. Missing thumbnails are requested asynchronously
 * through the base adapter, and persistContentInfoThumbnail stores the returned bytes back onto
 * matching entries.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.widget.ListThumbnailImageView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Adapter for choosing playlist items to delete
 */
class PlaylistDeleteAdapter extends PlaylistBaseAdapter {

	/**
	 * Callback type the constructor receives; Kind has a single constant, TOP.
	 */
	interface PlayLlistDeleteListener {

		enum Kind {
			TOP,
		}

		void onClick(Kind kind, View itemView);
	}

	private Context mContext;

	private LayoutInflater mInflater;

	private List<ContentInfo> mPlaylistList;

	// Item select or unselect
	private List<Boolean> mDeleteSelect = new ArrayList<>();

	/**
	 * Offset between adapter positions and list indexes: position 1 reads index 0, and position 0
	 * is the header row.
	 */
	private static final int LIST_ORIGIN = 1;

	/**
	 * Checked state of the header row. Only setAllItemChecked changes it together with the
	 * per-entry flags; setCheckedPosition(0, ...) changes the header flag alone.
	 */
	private boolean allChecked = false;

	/**
	 * The getters expose objectId, artworkUri and hasArtwork to the base adapter's async thumbnail
	 * loading, and updateThumbnail applies the loaded bitmap to this row.
	 */
	static class ViewHolder implements AsyncThumbnailSettableViewHolder {
		ListThumbnailImageView thumbnail;
		TextView artist;
		TextView title;
		CheckBox check_box;
		String objectId;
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
		public void updateThumbnail(Bitmap thumb) {
			thumbnail.setImageBitmap(thumb, false);
		}
	}

	/*package*/ PlaylistDeleteAdapter(Context context, PlayLlistDeleteListener l) {
		super(context);
		LogUtil.d("Listener: " + l);
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		mPlaylistList = new ArrayList<ContentInfo>();
	}

	@Override
	protected ListView getList(){
		return null;
	}

	@Override
	public int getCount() {
		// Adds one for the header, so an empty playlist still yields a count of 1.
		return mPlaylistList.size() + LIST_ORIGIN;
	}

	@Override
	public ContentInfo getItem(int position) {
		// The header row has no ContentInfo, so callers get null for position 0.
		if(LIST_ORIGIN > position) {
			return null;
		}
		return mPlaylistList.get(position - LIST_ORIGIN);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	protected void persistContentInfoThumbnail(String objectId, byte thumb[]) {
		for (final ContentInfo ci : mPlaylistList) {
			if (ci.getObjectId().equals(objectId)) {
				ci.setThumbnail(thumb);
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A recycled view is reused only when its root id is the delete-row layout; any other view
		// is inflated again with a new holder.
		if (convertView != null && convertView.getId() == R.id.playlist_item_delete) {
			holder = (ViewHolder)convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.playlist_item_delete, parent, false);
			holder = new ViewHolder();
			holder.thumbnail = (ListThumbnailImageView) convertView.findViewById(R.id.thumbnail);
			holder.artist = (TextView)convertView.findViewById(R.id.album_artist);
			holder.title = (TextView)convertView.findViewById(R.id.title);
			holder.check_box = (CheckBox)convertView.findViewById(R.id.del_check);
			convertView.setTag(holder);
		}
		// Header rows hide the artist and thumbnail. Because holders are recycled, the entry
		// branch must set both back to VISIBLE.
		if (position == 0) {
			holder.title.setText(R.string.select_all_songs);
			holder.artist.setVisibility(View.GONE);
			holder.thumbnail.setVisibility(View.GONE);
			holder.check_box.setChecked(allChecked);
		} else {
			ContentInfo tmp = getItem(position);
			byte thumb[] = tmp.getThumbnail();
			holder.objectId = tmp.getObjectId();
			holder.artworkUri = tmp.getArtworkUri();
			// When no bytes are cached, an async load is started and the default artwork is shown
			// until updateThumbnail replaces it.
			holder.hasArtwork = thumb != null;
			if (thumb == null) {
				getContentInfoThumbnailAsync(holder);
				holder.thumbnail.setImageResource(R.drawable.default_artwork_thumb);
			} else {
				BitmapDrawable db = new BitmapDrawable(mContext.getResources(),
						BitmapFactory.decodeByteArray(thumb, 0, thumb.length));
				holder.thumbnail.setImageDrawable(db);
			}
			holder.thumbnail.setVisibility(View.VISIBLE);

			holder.title.setText(tmp.getTitle());
			// Subtitle is "album - artist", for example "Blue - Jane" for album Blue by artist
			// Jane.
			StringBuilder sb = new StringBuilder();
			sb.append(tmp.getAlbumName());
			sb.append(" - ");
			sb.append(tmp.getArtistName());
			holder.artist.setText(sb.toString());
			holder.artist.setVisibility(View.VISIBLE);
			// position - 1 equals position - LIST_ORIGIN, so row 3 reads flag index 2.
			holder.check_box.setChecked(mDeleteSelect.get(position - 1).booleanValue());
		}

		return convertView;
	}

	void setPlaylistlistItems(final Collection<ContentInfo> playlist) {
		// Pending thumbnail requests belong to the old entries, so they are cancelled before the
		// lists are replaced.
		cancelGetContentInfoThumbnailAsync();
		if (mPlaylistList.size() != 0) {
			mPlaylistList.clear();
		}
		if (mDeleteSelect.size() != 0) {
			mDeleteSelect.clear();
		}
		int size = playlist.size();
		mPlaylistList = new ArrayList<ContentInfo>(size);
		mPlaylistList.addAll(playlist);
		// The flag list is sized and filled to match the entries one-to-one, all unchecked.
		// getView and isItemChecked index it by position - 1.
		mDeleteSelect = new ArrayList<Boolean>(size);

		for (int i = 0; i < size; i++) {
			mDeleteSelect.add(Boolean.valueOf(false));
		}
		allChecked = false;
		notifyDataSetChanged();
	}

	List<Boolean> getDelSelectList() {
		return mDeleteSelect;
	}

	/**
	 * Always returns true. Position 0 sets only the header flag; any other position flips one
	 * entry's flag.
	 */
	boolean setCheckedPosition(int position, boolean select) {
		if(position == 0) {
			allChecked = select;
		} else {
			mDeleteSelect.set(position - LIST_ORIGIN, Boolean.valueOf(select));
		}
		notifyDataSetChanged();
		return true;
	}

	void setAllItemChecked(boolean select) {
		allChecked = select;
		final int count = mDeleteSelect.size();
		for(int i = 0; i < count; i++) {
			mDeleteSelect.set(i, select);
		}
		notifyDataSetChanged();
	}

	boolean isItemChecked(int position) {
		if(position == 0) {
			return allChecked;
		}
		return mDeleteSelect.get(position - LIST_ORIGIN).booleanValue();
	}

	/**
	 * True when no entry flag is false; an empty playlist therefore counts as all selected.
	 */
	boolean isAllSelected() {
		return !mDeleteSelect.contains(Boolean.valueOf(false));
	}
}
