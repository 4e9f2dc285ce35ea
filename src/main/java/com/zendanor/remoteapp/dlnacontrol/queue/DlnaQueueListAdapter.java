/*
 * Builds the rows of the normal queue list for DlnaQueueBaseAdapter. newView inflates
 * dlna_queue_list_item and looks up the title, album/artist, thumbnail, playing icon and total
 * time views once. It keeps them in a ViewHolder set as the row's tag, so binding can read them
 * from the tag instead of searching the row again.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.widget.ListThumbnailImageView;

/**
 * Adapter of the normal queue list.
 */
public class DlnaQueueListAdapter extends DlnaQueueBaseAdapter {

    public DlnaQueueListAdapter(Context context, ContentPlayerControl contentPlayerControl) {
        super(context, contentPlayerControl);
    }

    @Override
    public View newView(int position, ViewGroup root) {
        View view = mInflater.inflate(R.layout.dlna_queue_list_item, root, false);
        ViewHolder holder = new ViewHolder();
        holder.mTitle = (TextView) view.findViewById(R.id.title);
        holder.mAlbumArtistName = (TextView) view.findViewById(R.id.album_artist);
        holder.mThumbnail = (ListThumbnailImageView) view.findViewById(R.id.thumbnail);
        holder.mPlayingIcon = (ImageView) view.findViewById(R.id.playing_icon);
        holder.mTotalTime = (TextView) view.findViewById(R.id.total_time);
        view.setTag(holder);
        return view;
    }
}
