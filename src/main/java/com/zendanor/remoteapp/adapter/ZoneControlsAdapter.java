/*
 * Backs a setup list with one row per zone, each showing a name and a switch for whether that zone
 * is controllable. Zones live in two parallel lists, zone numbers and info items, which addItem
 * appends to together so that one index refers to the same zone in both. getView binds a row from
 * the info item at its position and tags the switch with that position. The switch listener reads
 * the tag back, updates the item's flag and forwards the change to ZoneControls.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.setup.ZoneControls;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.ArrayList;
import java.util.List;

public class ZoneControlsAdapter extends BaseAdapter{
    /**
     * Zone numbers in row order; getItem and getCount use this list, and updateZoneName searches
     * it to find an index into mZoneInfoItems.
     */
    private List<Integer> mZoneKeyItems = null;
    private ZoneControls mZoneControls = null;
    private List<ZoneInfoItem> mZoneInfoItems = null;
    private LayoutInflater mInflater = null;

    public static class ViewHolder{
        TextView mNameTextView = null;
        SilentSwitch mSwitch = null;
    }

    public ZoneControlsAdapter(Context context, ZoneControls zoneControls){
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mZoneKeyItems = new ArrayList<Integer>();
        mZoneInfoItems = new ArrayList<ZoneInfoItem>();
        mZoneControls = zoneControls;
    }

    /**
     * Appends to both lists at once to keep them aligned, then redraws. For example, adding zones
     * 2 and then 5 gives keys [2, 5] on rows 0 and 1.
     */
    public void addItem(int zone, String zoneName, boolean isControllable){
        mZoneKeyItems.add(zone);
        ZoneInfoItem zoneInfoItem = new ZoneInfoItem(zone,zoneName,isControllable);
        mZoneInfoItems.add(zoneInfoItem);
        notifyDataSetChanged();
    }

    /*!
     * private class for holding Zone information
     */
    private class ZoneInfoItem{
        private int mZone;
        private String mZoneName;
        private boolean misControllable;

        ZoneInfoItem(int zone, String zoneName, boolean isControllable){
            mZone = zone;
            mZoneName = zoneName;
            misControllable = isControllable;
        }

        public int getZone() {
            return mZone;
        }
        public String getZoneName() {
            return mZoneName;
        }
        boolean isControllable() {
            return misControllable;
        }
        public void setZoneName(String zoneName) {
            mZoneName = zoneName;
        }
        
        void setIsControllable(boolean isControllable) {
            misControllable = isControllable;
        }
    }

    /**
     * The int is boxed for contains and indexOf, which find the first row holding that zone
     * number. With keys [2, 5], zone 5 maps to index 1 and renames that row, while a zone that was
     * never added is ignored.
     */
    public void updateZoneName(int zone, String ZoneName){
        if(mZoneKeyItems.contains(zone)){
            int index = mZoneKeyItems.indexOf(zone);

            ZoneInfoItem zoneInfoItem = mZoneInfoItems.get(index);
            // Confirms that the parallel lists agree at this index before renaming and redrawing.
            if(zoneInfoItem.getZone() == zone ){
                zoneInfoItem.setZoneName(ZoneName);
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return mZoneKeyItems.size();
    }

    @Override
    public Integer getItem(int position) {
        return mZoneKeyItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        LogUtil.d("position: "+position);

        if( convertView == null ){

            convertView = mInflater.inflate(R.layout.setup_item_text_switch, parent, false);

            holder = new ViewHolder();
            holder.mNameTextView = (TextView) convertView.findViewById(R.id.name);
            holder.mSwitch = (SilentSwitch) convertView.findViewById(R.id.adjust);

            // The listener is attached once per inflated switch and reads the position from the
            // tag, so it acts on whichever row the switch currently shows.
            holder.mSwitch.setOnCheckedChangeListener( new switchOnCheckedChangeListener() );
            convertView.setTag( holder );
        }else{
            holder = (ViewHolder)convertView.getTag();
        }

        ZoneInfoItem zoneInfoItem = mZoneInfoItems.get(position);

        String zoneName;
        boolean isControllable;

        zoneName = zoneInfoItem.getZoneName();
        isControllable = zoneInfoItem.isControllable();

        //テキスト
        if( holder.mNameTextView != null ){
            holder.mNameTextView.setText( zoneName );
        }
        //スイッチ
        if( holder.mSwitch != null ){
            // The tag is updated on every bind, because a recycled switch may have belonged to
            // another position.
            holder.mSwitch.setTag(position);

            // The switch state is taken from the stored item, which the listener keeps in step
            // with each toggle.
            holder.mSwitch.setCheckedSilent( isControllable );
        }
        return convertView;
    }
    
    private class switchOnCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
        /**
         * 状態変化
         *
         */
        @Override
        public void onCheckedChanged( CompoundButton buttonView, boolean isChecked )
        {
            SoundEffect.start( SoundEffect.CLICK );
            
            // This is the position tagged in the most recent getView for this switch, used to
            // index mZoneInfoItems.
            int position = (Integer)buttonView.getTag();
            
            int zone;
            
            zone = mZoneInfoItems.get(position).getZone();
            // The stored flag is updated before ZoneControls is told, so a later redraw of this
            // row shows the new state.
            mZoneInfoItems.get(position).setIsControllable(isChecked);
            mZoneControls.changeZoneControl( zone, isChecked );
        }
    }
}
