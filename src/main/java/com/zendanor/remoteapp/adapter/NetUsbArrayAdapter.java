/*
 * Shows browse entries as rows with text and an optional icon chosen from the entry's flag string.
 * getView removes every "s" from the flag, then walks sIconIdMap in insertion order and uses the
 * drawable of the first key found anywhere in the flag; with no match the icon is hidden. One
 * special text value is replaced by a fixed label and icon. Tapping an icon plays a click sound
 * and forwards an item click to the ListView that last requested a row. The flag passed to a
 * constructor sets the visibility of every row.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.views.NetUsbItem;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Define an array adapter for a ListView.
 */
public class NetUsbArrayAdapter extends BaseAdapter {

    private static final boolean DEBUG = false;
    private static final Map<String, Integer> sIconIdMap;
    static {
        // Keys are matched in insertion order; the first key contained in the flag wins.
        sIconIdMap = new LinkedHashMap<String, Integer>();
        sIconIdMap.put("cpP", R.drawable.spotify_icon_volume_s);
        sIconIdMap.put("cpt", R.drawable.pandora_icon_shared_station_s);

        sIconIdMap.put("D", R.drawable.browse_internet_radio_icon_s);

        sIconIdMap.put("E", R.drawable.button_source_media_server);

        sIconIdMap.put("B", R.drawable.button_source_favorites);
        sIconIdMap.put("P", R.drawable.button_source_lastfm);
        sIconIdMap.put("H", R.drawable.select_icon_napster);
        sIconIdMap.put("N", R.drawable.button_source_pandora);
        sIconIdMap.put("C", R.drawable.select_icon_rhapsody);
        sIconIdMap.put("G", R.drawable.button_browse_footer_icon_usb);
        sIconIdMap.put("J", R.drawable.button_source_ipod_usb);
        sIconIdMap.put("S", R.drawable.button_source_media_server);

        sIconIdMap.put("I", R.drawable.button_source_flickr);
        sIconIdMap.put("K", R.drawable.button_source_siriusxm);
        sIconIdMap.put("!", R.drawable.button_source_spotify);

        sIconIdMap.put("d#", R.drawable.spotify_icon_wnew_s);
        sIconIdMap.put("d$", R.drawable.spotify_icon_search_s);
        sIconIdMap.put("d%", R.drawable.spotify_icon_star_s);
        sIconIdMap.put("d(", R.drawable.spotify_icon_nonstar_s);
        sIconIdMap.put("d)", R.drawable.spotify_icon_playlistfolder_s);
        sIconIdMap.put("d}", R.drawable.spotify_icon_topplaylist_s);
        sIconIdMap.put("d*", R.drawable.spotify_icon_playlistc_s);
        sIconIdMap.put("d+", R.drawable.spotify_icon_playlist_s);
        sIconIdMap.put("d,", R.drawable.spotify_icon_manage_s);
        sIconIdMap.put("d.", R.drawable.spotify_icon_album_s);
        sIconIdMap.put("d:", R.drawable.spotify_icon_artist_s);
        sIconIdMap.put("p/", R.drawable.spotify_icon_track_s);
        sIconIdMap.put("p{", R.drawable.spotify_icon_volume_s);
        sIconIdMap.put("p|", R.drawable.spotify_icon_mute_s);
        sIconIdMap.put("d_", R.drawable.pandora_icon_thumbs_up_s);
        sIconIdMap.put("d`", R.drawable.pandora_icon_thumbs_down_s);
        sIconIdMap.put("cp^", R.drawable.pandora_icon_shuffle_s);
        sIconIdMap.put("dM", R.drawable.pandora_icon_context_s);

        // These multi-character keys come before the single letters they contain. For example, the
        // flag "cp4p" reaches its own key before "c" or "p", and no earlier key is a substring of
        // it.
        sIconIdMap.put("cp0p", R.drawable.browse_internet_radio_icon_s);
        sIconIdMap.put("p2p", R.drawable.browse_pandora_icon_s);
        sIconIdMap.put("p1p", R.drawable.browse_footer_song_icon_s);
        sIconIdMap.put("cp4p", R.drawable.browse_siriusxm_icon_s);
        sIconIdMap.put("m", R.drawable.browse_folder_icon_s);
        sIconIdMap.put("q", R.drawable.browse_search_icon_s);
        sIconIdMap.put("b", R.drawable.browse_image_icon_s);
        sIconIdMap.put("d", R.drawable.browse_folder_icon_s);
        sIconIdMap.put("n", R.drawable.browse_folder_icon_s);
        sIconIdMap.put("c", R.drawable.browse_internet_radio_station_icon_s);
        sIconIdMap.put("t", R.drawable.browse_pandora_shared_station_icon_s);
        sIconIdMap.put("p", R.drawable.browse_footer_song_icon_s);
    }

    private LayoutInflater mInflater = null;
    private List<NetUsbItem> mItems;
    private String mScreen;
    private String mScreenId;

    private static class ViewHolder {
        TextView mText;
        ImageView mImage;
    }

    /**
     * Constructor.
     *
     * @param context ActivityContext
     * @param objects List of objects
     */
    public NetUsbArrayAdapter(Context context, List<NetUsbItem> objects, boolean flag) {
        mItems = objects;
        mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Every row view gets this visibility; false makes rows invisible while they still take up
        // their space.
        mVisible = flag ? View.VISIBLE : View.INVISIBLE;
    }

    /**
     * Field initializers run before any constructor body, so the value set in the constructor is
     * the one that holds.
     */
    private int mVisible = View.VISIBLE;

    public NetUsbArrayAdapter(Context context, List<NetUsbItem> objects, boolean flag, String screen, String screenId) {
        mItems = objects;
        mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mVisible = flag ? View.VISIBLE : View.INVISIBLE;
        mScreen = screen;
        mScreenId = screenId;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public NetUsbItem getItem(int position) {
        // Positions at or past the end give null rather than throwing.
        if (position < getCount()) {
            return mItems.get(position);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    /**
     * The ListView last seen as the parent in getView. Icon clicks go to it, and they are dropped
     * until a row has been drawn inside a ListView.
     */
    private ListView mList;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (parent instanceof ListView) {
            mList = (ListView) parent;
        }
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.netusb_item, parent, false);
            holder.mText = (TextView) convertView.findViewById(R.id.netusb_item_text);
            holder.mImage = (ImageView) convertView.findViewById(R.id.netusb_item_image);
            if (holder.mImage != null) {
                // One listener is attached per inflated view and stays when the view is recycled.
                // It reads mList at click time, so it targets whichever list drew a row most
                // recently.
                LocalViewClickListener listener = new LocalViewClickListener();
                holder.mImage.setOnClickListener(listener);
            }
            convertView.setTag(holder);
        }

        NetUsbItem item = getItem(position);
        String text = item.getText();
        String flag = item.getChFlag();
        // The value -1 stands for no matching icon.
        int resId = -1;  // no icon.

        if (flag.contains("s")) {
            flag = flag.replace("s", "");   // strip the "s" flag before matching
        }

        Iterator<Map.Entry<String, Integer>> iterator = sIconIdMap.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, Integer> entry = iterator.next();
            if (flag.contains(entry.getKey())) {
                resId = entry.getValue();
                break;
            }
        }

        if (item.getIconType() == NetUsbItem.IconType.NONE) {
            holder.mImage.setVisibility(View.INVISIBLE);
        }

        // The text is compared ignoring case. Such an entry gets a fixed string resource and the
        // network icon regardless of its flag, and the icon is hidden only when the icon type is
        // NONE.
        if ("LID_OFF_TARGET".equalsIgnoreCase(text)) {
            // special case!
            holder.mText.setText(R.string.wd_online_service);
            holder.mImage.setImageResource(R.drawable.select_icon_network);
            holder.mImage.setVisibility(item.getIconType() == NetUsbItem.IconType.NONE
                    ? View.INVISIBLE : View.VISIBLE);
        } else {
            holder.mText.setText(text);
            // Last.fm screens use a 20sp text size
            if (mScreen != null && mScreen.startsWith("Last.fm.")) {
                holder.mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
            if (resId == -1) {
                // With no matching key, the icon is removed from the layout rather than just made
                // invisible.
                holder.mImage.setVisibility(View.GONE);
            } else {
                holder.mImage.setVisibility(View.VISIBLE);
                holder.mImage.setImageResource(resId);
            }
        }

        convertView.setVisibility(mVisible);

        return convertView;
    }

    protected class LocalViewClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            SoundEffect.start(SoundEffect.CLICK);
            // propagate the view-click-event to parent listener via ListView.
            if (mList != null) {
                // The click carries position -1 and id Long.MIN_VALUE instead of the row's values,
                // and the view passed is the icon itself, not the row.
                mList.performItemClick(v,
                        -1,
                        Long.MIN_VALUE);
            }
        }
    }
}
