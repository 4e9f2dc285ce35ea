/*
 * A list adapter for playlist search results, kept in a plain ArrayList that refresh() clears and
 * refills. getView() reuses row holders, shows containers with a folder icon, and shows songs with
 * album and artist text and artwork. Artwork bytes stored on a ContentInfo are decoded at once,
 * and otherwise a non-empty artwork URI starts an async fetch whose bytes come back through
 * persistContentInfoThumbnail(). Section labels and counts from setSectionCounts() feed
 * updateIndexer(), which bindSectionHeader() uses to show a label on the first row of each
 * section.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.BaseContentListArrayAdapter;
import com.zendanor.remoteapp.dlnacontrol.ContentListSectionIndexer;
import com.zendanor.remoteapp.service.ContentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for PlaylistSearchResult
 *
 */
public class PlaylistSearchResultAdapter extends BaseContentListArrayAdapter {

	private List<ContentInfo> mPlaylistList;
	private LayoutInflater mInflater;
	private int mLayoutId;
	private String[] mSections;
	private int[] mRecordsInSection;

	/**
	 * Holds the row views together with the id and artwork URI, which the base adapter's async
	 * thumbnail loader reads back to update the image.
	 */
	static class ViewHolder implements AsyncThumbnailSettableViewHolder{
		TextView index;
		ImageView thumbnail;
		TextView album_artist;
		TextView title;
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
		public void updateThumbnail(Bitmap thumbnail) {
			this.thumbnail.setImageBitmap(thumbnail);
		}
	}

	public PlaylistSearchResultAdapter(Context context, int textViewResourceId) {
		super(context, textViewResourceId);

		mLayoutId = textViewResourceId;
		mInflater = LayoutInflater.from(context);
		mPlaylistList = new ArrayList<ContentInfo>();
	}

	@Override
	public int getCount() {
		LogUtil.d("PlaylistList="+mPlaylistList.size());
		return mPlaylistList.size();
	}

	@Override
	public ContentInfo getItem(int position) {
		LogUtil.d("position="+position);
		return mPlaylistList.get(position);
	}

	@Override
	public long getItemId(int position) {
		LogUtil.d("position="+position);
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogUtil.d("position="+position);
		// An empty list or a null item returns null in place of a row view.
		if (mPlaylistList.size() == 0) {
			return null;
		}

		ContentInfo info = getItem(position);
		if (info == null) {
			return null;
		}

		ViewHolder holder;
		// A recycled view is only reused if its id matches the item layout. Any other view is
		// inflated again with a new holder.
		if ((convertView != null) && (convertView.getId() == R.id.contentlist_item)) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(mLayoutId, parent, false);

			holder = new ViewHolder();
			holder.index = (TextView) convertView.findViewById(R.id.index);
			holder.thumbnail = (ImageView) convertView.findViewById(R.id.thumbnail);
			holder.album_artist = (TextView) convertView.findViewById(R.id.album_artist);
			holder.title = (TextView) convertView.findViewById(R.id.title);
			convertView.setTag(holder);
		}

		if (info.isContainer()) {
			holder.title.setText(info.getTitle());
			holder.album_artist.setVisibility(View.GONE);
			holder.thumbnail.setImageResource(R.drawable.browse_icon_msfolder);
			holder.objectId = info.getObjectId();
			holder.artworkUri = info.getArtworkUri();
			// Containers are marked as having artwork, with the fixed folder icon.
			holder.hasArtwork = true;
		} else {
			holder.title.setText(info.getTitle());
			holder.album_artist.setText(info.getAlbumName() + " - " + info.getArtistName());
			holder.album_artist.setVisibility(View.VISIBLE);
			byte[] thumbnail = info.getThumbnail();
			holder.objectId = info.getObjectId();
			holder.artworkUri = info.getArtworkUri();
			// Songs without stored bytes count as having no artwork. The placeholder is set right
			// away, and the async fetch replaces it if the URI is not empty.
			holder.hasArtwork = thumbnail == null ? false : true;
			if (thumbnail == null) {
				if (TextUtils.isEmpty(holder.artworkUri) == false) {
					getContentInfoThumbnailAsync(holder);
				}

				holder.thumbnail.setImageResource(R.drawable.default_artwork_thumb);
			}
			else {
				Bitmap bitmap = BitmapFactory.decodeByteArray(thumbnail, 0, thumbnail.length);
				Drawable drawable = new BitmapDrawable(bitmap);
				holder.thumbnail.setImageDrawable(drawable);
			}
		}

		bindSectionHeader(holder, position);

		return convertView;
	}

	public void removeAllContentInfo() {
		// Pending thumbnail requests are cancelled first, so none is still running for rows that
		// are about to be dropped.
		cancelGetContentInfoThumbnailAsync();

		LogUtil.IN();
		if (mPlaylistList.size() != 0) {
			mPlaylistList.clear();
		}
	}

	public void addPlaylistlistItem(ContentInfo info) {
		LogUtil.d("content="+info);
		mPlaylistList.add(info);
	}

	private void bindSectionHeader(ViewHolder holder, int position) {
		if (isDisplaySectionHeader()) {
			int section = getSectionForPosition(position);
			// The label is shown only when this position is the one getPositionForSection() gives
			// for its section, and is hidden on every other row and when headers are off.
			if (getPositionForSection(section) == position) {
				String title = getSections()[section];
				holder.index.setVisibility(View.VISIBLE);
				holder.index.setText(title);
			} else {
				holder.index.setVisibility(View.GONE);
			}
		} else {
			holder.index.setVisibility(View.GONE);
		}
	}

	@Override
	protected SectionIndexer updateIndexer() {
		SectionIndexer indexer = null;
		// Null or empty sections give a null indexer, which is the case for narrowed searches that
		// never call setSectionCounts().
		if (mSections != null && mSections.length > 0) {
			indexer = new ContentListSectionIndexer(mSections, mRecordsInSection);
		}
		return indexer;
	}

	/**
	 * Both arrays are stored as given, so a label and its count must share an index.
	 */
	void setSectionCounts(String[] sections, int[] counts){
		mSections = sections;
		mRecordsInSection = counts;
	}

	@Override
	protected int getRealPosition(int position) {
		// Positions are passed through unchanged in both directions.
		return position;
	}

	@Override
	protected int getUserPosition(int position) {
		return position;
	}

	@Override
	protected void persistContentInfoThumbnail(String objectId, byte[] thumbnail) {
		// The fetched bytes are stored on every non-container item with this object id, so a later
		// getView() decodes them directly without fetching again.
		for (ContentInfo info : mPlaylistList) {
			if(!info.isContainer() && info.getObjectId().equals(objectId)){
				 info.setThumbnail(thumbnail);
			}
		}
	}
}
