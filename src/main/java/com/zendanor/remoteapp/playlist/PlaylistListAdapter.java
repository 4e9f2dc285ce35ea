/*
 * Feeds the playlist overview list. Row 0 is a fixed add-playlist label, and each later row shows
 * one name from the collection last passed to setPlaylistlistItems, so the count is the number of
 * names plus one.
 */
package com.zendanor.remoteapp.playlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PlaylistListAdapter extends BaseAdapter {

	private static class ViewHolder {
		TextView mTitle;

		ImageView mAdd;
	}

	private static final String TAG = "RemoteApp_PlaylistListAdapter";

	private Context mContext;

	private List<String> mPlaylistList;

	private LayoutInflater mInflater;

	public PlaylistListAdapter(Context context) {
		super();
		this.mContext = context;
		this.mInflater = LayoutInflater.from(context);
		this.mPlaylistList = new ArrayList<String>();
	}

	public int getCount() {
		return this.mPlaylistList.size() + 1;
	}

	/**
	 * Row 0 has no name and returns null. Other positions are shifted down by one, so position 1
	 * shows the first name.
	 */
	public String getItem(int position) {
		if (position == 0) {
			return null;
		}
		return this.mPlaylistList.get(position - 1);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		ViewHolder holder;
		// Every row uses the same layout, so any recycled view can be reused with its stored
		// holder.
		if (view == null) {
			view = this.mInflater.inflate(R.layout.playlist_list_item, parent,
					false);

			holder = new ViewHolder();
			holder.mTitle = (TextView) view.findViewById(R.id.playlist_title);
			holder.mAdd = (ImageView) view.findViewById(R.id.add);
			view.setTag(holder);

		} else {
			holder = (ViewHolder) view.getTag();
		}
		if (position == 0) {
			holder.mTitle.setText(this.mContext
					.getString(R.string.wd_add_playlist));
			// The add icon is hidden on every row, the add row included.
			holder.mAdd.setVisibility(View.GONE);
		} else {
			holder.mTitle.setText(getItem(position));
			holder.mAdd.setVisibility(View.GONE);
		}
		return view;
	}

	public void setPlaylistlistItems(Collection<String> items) {
		// Replaces the names in the existing list and then redraws.
		if (this.mPlaylistList.size() != 0) {
			this.mPlaylistList.clear();
		}
		this.mPlaylistList.addAll(items);
		notifyDataSetChanged();
	}
}
