/*
 * Lists the saved playlists for the current music source, read once from SettingControl when the
 * adapter is built. The constructor splits the ordered id-to-name map into parallel id and name
 * lists, so position n refers to the n-th entry. getItem returns the name, getItemId returns the
 * id, and getView shows the name in a recycled row.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.settings.SettingControl;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * BaseAdapter for the ListView on DlnaSelectPlaylistDialog
 */
public class DlnaSelectPlaylistAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    /**
     * Starts empty so that getCount returns 0 when SettingControl has no instance.
     */
    private List<Map.Entry<Integer,String>> mPlaylistList = new ArrayList<Map.Entry<Integer,String>> ();
    private List<Integer> mPlaylistIdList = new ArrayList<Integer> ();
    private List<String> mPlaylistNameList = new ArrayList<String> ();

    /**
     * Constructor
     * @param context Context
     */
    DlnaSelectPlaylistAdapter(Context context) {
        mInflater = LayoutInflater.from(context);
        SettingControl settingControl = SettingControl.getInstance();
        if( settingControl != null ){
            // DlnaStatusHolder.isLocalMusic() chooses which set of playlists is read. Because the
            // result is a LinkedHashMap, the list order follows the map's insertion order.
            LinkedHashMap<Integer,String> map = settingControl.getPlaylistList(DlnaStatusHolder.isLocalMusic());
            mPlaylistList = new ArrayList<Map.Entry<Integer,String>> (map.entrySet());
            mPlaylistIdList.clear();
            mPlaylistNameList.clear();
            for (Map.Entry<Integer,String> key: mPlaylistList){
                mPlaylistIdList.add(key.getKey());
                mPlaylistNameList.add(key.getValue());
            }
        }
    }

    @Override
    public int getCount() {
        int ret = 0;
        if( mPlaylistList != null){
            ret = mPlaylistList.size();
        }
        return ret;
    }

    @Override
    public String getItem(int position) {
        String item = "";
        // An out-of-range or negative position returns an empty string instead of throwing.
        if( (mPlaylistNameList != null) && (position >= 0) && (position < mPlaylistNameList.size()) ){
            item = mPlaylistNameList.get(position);
        }
        return item;
    }

    @Override
    public long getItemId(int position) {
        // An out-of-range position returns -1. Otherwise the stored Integer id is widened to long;
        // for example, id 7 becomes 7L.
        int ret = -1;
        if ( (mPlaylistIdList != null) && (position >= 0) && (position < mPlaylistIdList.size()) ) {
            ret = mPlaylistIdList.get(position);
        }
        return ret;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View view;

        // A new row gets a ViewHolder stored as its tag, and a recycled row reuses that holder so
        // it skips another findViewById.
        if (convertView == null) {
            // Inflate new view
            view = mInflater.inflate(R.layout.dlna_queue_save_selectpalylist_list_item, parent, false);
            holder = new ViewHolder();
            holder.mTitle = (TextView)view.findViewById(R.id.playlist_title);
            view.setTag(holder);
        } else {
            // Recycle view
            view = convertView;
            holder = (ViewHolder)view.getTag();
        }

        // Set data if ViewHolder is not null.
        if (holder != null) {
            // The title is looked up through getItem, so a bad position shows an empty string.
            holder.setTitle(getItem(position));
        }

        return view;

    }

    /**
     * Layout holder class
     *
     */
    private static class ViewHolder {

        TextView mTitle;

        /**
         * Constructor
         */
        ViewHolder() {
        }

        /**
         * Set text
         * @param text Text
         */
        public void setTitle(String text) {
            if (mTitle != null) {
                mTitle.setText(text);
            }
        }
    }

}
