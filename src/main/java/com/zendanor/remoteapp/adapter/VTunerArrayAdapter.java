/*
 * Shows a list of browse entries (folders, radio stations, on-demand shows, shows and plain
 * display lines), with each row's text and icon chosen by the entry's concrete type. getView
 * reuses recycled rows through a ViewHolder stored as the view tag. Taps on a row's icon are sent
 * to the ListView that last asked for a row, so the list's item-click handling also receives icon
 * taps.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.vtuner.data.DirectoryItem;
import com.zendanor.remoteapp.vtuner.data.DisplayItem;
import com.zendanor.remoteapp.vtuner.data.ItemBase;
import com.zendanor.remoteapp.vtuner.data.RadioStationItem;
import com.zendanor.remoteapp.vtuner.data.ShowItem;
import com.zendanor.remoteapp.vtuner.data.ShowOnDemandItem;

import java.util.List;

public class VTunerArrayAdapter extends BaseAdapter {

	// Show icon params
	private static final int no_icon_res_id = -1;

	private List<ItemBase> mItems;

	/**
	 * Set by getView whenever the parent is a ListView. It stays null until the first such call,
	 * and while it is null icon taps only play the click sound.
	 */
	private ListView mList;


	private LayoutInflater mInflater;

	/**
	 * Stores the caller's list reference, so later changes to that list appear after
	 * notifyDataSetChanged.
	 */
	public VTunerArrayAdapter(Context context, List<ItemBase> items){
		mItems = items;
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public ItemBase getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		if (parent instanceof ListView){
		    mList = (ListView) parent;
		}

		ViewHolder holder;
		View view;

		if (convertView != null) {
			view = convertView;
			holder = (ViewHolder) view.getTag();
		} else {
			holder = new ViewHolder();
			// The row is inflated without attaching it, because the ListView adds it itself. The
			// view lookups are done once here and reused when the row is recycled.
			view = mInflater.inflate(R.layout.netusb_item, parent, false);
			holder.mText = (TextView) view.findViewById(R.id.netusb_item_text);
			holder.mImage = (ImageView) view.findViewById(R.id.netusb_item_image);
			if ( holder.mImage != null ) {
		    	holder.mImage.setOnClickListener( new LocalViewClickListener() );
		    }

		    view.setTag(holder);
		}

		// Default icon, kept only when the entry matches none of the types tested below.
		int res_id = R.drawable.coverart_list;

		// The first matching instanceof test wins, so if one listed entry class extends another,
		// the order of these tests decides the text and icon.
		if (getItem(position) instanceof DirectoryItem) {
			DirectoryItem item = (DirectoryItem) getItem(position);
			holder.mText.setText(item.getTitle());
			res_id = R.drawable.browse_icon_folder;


		} else if (getItem(position) instanceof RadioStationItem) {
			RadioStationItem item = (RadioStationItem) getItem(position);
			holder.mText.setText(item.getName());
			res_id = R.drawable.browse_icon_radio_station;

		} else if (getItem(position) instanceof ShowOnDemandItem) {
			ShowOnDemandItem item = (ShowOnDemandItem) getItem(position);
			holder.mText.setText(item.getName());
			res_id = R.drawable.browse_icon_folder;

		} else if (getItem(position) instanceof DisplayItem) {
			DisplayItem item = (DisplayItem) getItem(position);
			holder.mText.setText(item.getText());
			// -1 is not a drawable id, so the check below hides the icon instead of setting it.
			res_id = no_icon_res_id;

		} else if (getItem(position) instanceof ShowItem) {
			ShowItem item = (ShowItem) getItem(position);
			holder.mText.setText(item.getShowName());
			res_id = R.drawable.browse_icon_folder;
		}

	    // VISIBLE is set again because a recycled row may have been hidden for a display line.
	    // GONE, unlike INVISIBLE, frees the icon's space for the text.
	    if ( res_id != no_icon_res_id ) {
            holder.mImage.setVisibility(View.VISIBLE);
		    holder.mImage.setImageResource(res_id);

        } else {
            holder.mImage.setVisibility(View.GONE);
        }

		return view;
	}

	protected class LocalViewClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			SoundEffect.start( SoundEffect.CLICK );
	        if ( mList != null ) {
	            // Position -1 and id Long.MIN_VALUE match no real row, since getItemId returns the
	            // position (0 or more), so the listener can tell an icon tap from a row tap.
	            mList.performItemClick(v, -1, Long.MIN_VALUE);
	        }
		}

	}

	/******************************************************************************************************************
     *
     *
     * @class ViewHolder
     *
     *
     *****************************************************************************************************************/
	private class ViewHolder {
		ImageView mImage;
		TextView mText;
	}
}
