/*
 * Shows the tuner's preset slots as read-only rows of number, band and name, and marks the preset
 * that TunerInfo reports as current with a play icon. getView fills in the text views and then
 * calls bindView. bindView reads the preset number back from the row's number view to decide the
 * icon, so the text must be set before it runs. updateList swaps in a new set of items and
 * redraws.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.views.PresetStationsItem;
import com.zendanor.remoteapp.views.TunerInfo;

import java.lang.ref.WeakReference;
import java.util.List;

public class TunerPresetStationsArrayAdapter extends BaseAdapter{
    private List<PresetStationsItem> mItems;
    private Context mContext;
	private WeakReference<TunerInfo> mTunerInfoReference;
   private LayoutInflater mInflater;

    private static final int LAYOUT_ID                   =  R.layout.tuner_control_popup_presetlist;
    private static final int TABLE_VIEW_ID               =  R.id.preset_stations_table;
    private static final int BAND_VIEW_ID                =  R.id.preset_stations_band;
    private static final int PRESET_STATIONS_NAME_VIEW_ID = R.id.preset_stations_name;
    private static final int PLAY_ICON_IMAGE_VIEW_ID     =  R.id.preset_stations_playicon;

    /**
     * Holds one row's views in the row's tag so recycled rows skip findViewById.
     */
    private static class ViewHolder {
        TextView mTableView;
        TextView mBandView;
        TextView mPresetStationsNameView;
        ImageView mPlayIcon;
    }
    
	public TunerPresetStationsArrayAdapter(Context context, TunerInfo tunerInfo, List<PresetStationsItem> items) {
        this.mContext = context;
        mItems = items;
        this.mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mTunerInfoReference = new WeakReference<TunerInfo>(tunerInfo);
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public PresetStationsItem getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mInflater.inflate(LAYOUT_ID,
                    parent,false);
            holder = new ViewHolder();
            holder.mTableView = (TextView) convertView.findViewById(TABLE_VIEW_ID);
            holder.mBandView = (TextView) convertView.findViewById(BAND_VIEW_ID);
            holder.mPresetStationsNameView = (TextView) convertView.findViewById(PRESET_STATIONS_NAME_VIEW_ID);
            holder.mPlayIcon = (ImageView)convertView.findViewById(PLAY_ICON_IMAGE_VIEW_ID);

            convertView.setTag(holder);
        }
        PresetStationsItem item = getItem(position);
        holder.mTableView.setText(item.getTable());
        holder.mBandView.setText(item.getBand());
        holder.mPresetStationsNameView.setText(item.getPresetStationsName());
        return bindView(position,convertView,parent);
    }

	/**
	 * Returns true when TunerInfo's preset number, as a string, equals presetNo ignoring case; for
	 * example, a current '05' against a row showing '05' gives true.
	 */
	private boolean getPlayStatus(String presetNo)
	{
		boolean bStatus = false;

		if(mTunerInfoReference.get().getPresetNo().toString().equalsIgnoreCase(presetNo))
		{
              bStatus = true;
        }
  
        return bStatus;
    }	  
   

    // Show the play icon on the preset that is currently playing
    public View bindView(int position, View convertView, ViewGroup parent) {
        // Depends on the tag set in getView and on the number text set just before this call.
        ViewHolder holder = (ViewHolder) convertView.getTag();
		boolean bPlayStatus = getPlayStatus(holder.mTableView.getText().toString());
        // INVISIBLE rather than GONE keeps the icon's space, so the row layout does not shift
        // between rows.
        if(bPlayStatus) {
            holder.mPlayIcon.setVisibility(View.VISIBLE);
        }else {
            holder.mPlayIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    // Replace the items with another list
    public void updateList(List<PresetStationsItem> useList) {
        // Clears before copying, so useList must be a different list from mItems; otherwise the
        // result is empty.
        mItems.clear();
        mItems.addAll(useList);
        notifyDataSetChanged();
    }

}
