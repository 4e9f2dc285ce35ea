/*
 * Shows zone rows, with optional separator rows, and sends the all-zone setting to the device when
 * a zone switch is flipped by hand. When mValue is true each zone row shows a switch loaded from
 * the zone switch list; otherwise it shows a check mark loaded from the selections list. getView
 * records each row's switch in a three-slot array indexed by position, and the shared switch
 * listener finds the tapped switch there to learn which zone changed. The setters must supply the
 * control, the zone list and the selections list before a switch is flipped.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

public class AllZoneStereoAdapter extends BaseAdapter {

	private ArrayList<String> mData = new ArrayList<String>();
	private LayoutInflater mInflater;

	/**
	 * Positions added through addSeparatorItem, which getItemViewType looks up to return the
	 * separator type.
	 */
	private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();

	/**
	 * Holds the switch of the row drawn at each position, so zone rows occupy positions 0 to 2.
	 * The listener compares the tapped view against these by identity.
	 */
	private Switch[] mSwitchViewArray = new Switch[] { null, null, null };

	private static final int TYPE_ITEM = 0;
	private static final int TYPE_SEPARATOR = 1;
	private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

	/**
	 * While this is true, the switch listener returns at once and no command is sent.
	 */
	private boolean mIsStarting = false;

	public static class ViewHolder {
		Checkable mCheckable;
		TextView mTextView;
		Switch mSwitchWhenRunnig;
		ImageView mCheckMarkWhenNotRunning;
	}
	
	private boolean mValue;
	private HomeControl mHomeControl;
	private List<Integer> mSelectionsCheckMarkList;
	private List<Boolean> mZonesSwitchList;
	private int mZoneCount;
	
	private View.OnClickListener mOnClickItemListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            SoundEffect.start(SoundEffect.CLICK);
            LogUtil.IN();
        }
    };

	public AllZoneStereoAdapter(Context context, int count) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mZoneCount = count;
	}

	public void setStartingFlag(boolean flag) {
		mIsStarting = flag;
	}

	public void addItem(final String item) {
		mData.add(item);
		notifyDataSetChanged();
	}

	public void addSeparatorItem(final String item) {
		mData.add(item);
		// Records the index just added, which is the last one.
		mSeparatorsSet.add(mData.size() - 1);
		notifyDataSetChanged();
	}
	
	public void setValue(boolean value) {
        mValue = value;
    }
	
	public void setHomeControl(HomeControl control) {
        mHomeControl = control;
    }
	
	public void setSelectionsCheckMark(List<Integer> selections) {
		mSelectionsCheckMarkList = selections;
		LogUtil.d("mSelectionsCheckMarkList = " + mSelectionsCheckMarkList);
	}
	
	public void setZonesSwitch(List<Boolean> zones) {
	    mZonesSwitchList = zones;
	}

	@Override
	public int getItemViewType(int position) {
		return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
	}

	@Override
	public int getViewTypeCount() {
		return TYPE_MAX_COUNT;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public String getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		int type = getItemViewType(position);

		System.out.println("getView " + position + " " + convertView
				+ " type = " + type);

		if (convertView == null) {
			holder = new ViewHolder();
			
			switch (type) {
			case TYPE_ITEM:
				convertView = mInflater.inflate(R.layout.all_zone_stereo_item,
						parent, false);
				holder.mTextView = (TextView) convertView
						.findViewById(R.id.name);
				holder.mCheckMarkWhenNotRunning = (ImageView) convertView
						.findViewById(R.id.checkmark);
				holder.mSwitchWhenRunnig = (Switch) convertView
						.findViewById(R.id.runningSwitch);
				
				mSwitchViewArray[position] = holder.mSwitchWhenRunnig;
				holder.mSwitchWhenRunnig.setOnCheckedChangeListener(mSwitchListener);
				
				holder.mCheckable = (Checkable)convertView;
				break;
			case TYPE_SEPARATOR:
				convertView = mInflater.inflate(android.R.layout.simple_list_item_1,
						parent, false);
				holder.mTextView = (TextView) convertView
						.findViewById(android.R.id.text1);
				break;
			}
			
			convertView.setTag(holder);
			
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.mTextView.setText(mData.get(position));
		
		if (type == TYPE_SEPARATOR) {
			return convertView;
		}
		
		// Records the switch for this position again, because a recycled view may have drawn
		// another position before.
		mSwitchViewArray[position] = holder.mSwitchWhenRunnig;

		// With two zones the row shows neither switch nor check mark, only its name.
		if (mZoneCount == 2) {
		    holder.mCheckMarkWhenNotRunning.setVisibility(View.GONE);
		    holder.mSwitchWhenRunnig.setVisibility(View.GONE);
		    return convertView;
		}
		
		if (mValue) {
		    holder.mTextView.setOnClickListener(mOnClickItemListener);
			holder.mCheckMarkWhenNotRunning.setVisibility(View.GONE);
			holder.mSwitchWhenRunnig.setVisibility(View.VISIBLE);
			
			LogUtil.d("mZonesSwitchList = " + mZonesSwitchList);
			
			if (mZonesSwitchList != null) {
			    LogUtil.d("position = " + position);
	            LogUtil.d("mZonesSwitchList.get(position) =" + String.valueOf(mZonesSwitchList.get(position)));
			    // Calling setChecked here also fires mSwitchListener; the isPressed test there
			    // keeps this from sending a command.
			    holder.mSwitchWhenRunnig.setChecked(mZonesSwitchList.get(position));
			}
		} else {
			holder.mCheckMarkWhenNotRunning.setVisibility(View.VISIBLE);
			holder.mSwitchWhenRunnig.setVisibility(View.GONE);
			
			if (null != mSelectionsCheckMarkList) {
				
				// A selection value of 1 checks the row, and any other value clears it.
				if (1 == mSelectionsCheckMarkList.get(position)) {
					holder.mCheckable.setChecked(true);
				} else {
					holder.mCheckable.setChecked(false);
				}
			}
		}
		
		return convertView;
	}

	private CompoundButton.OnCheckedChangeListener mSwitchListener = new CompoundButton.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			SoundEffect.start(SoundEffect.CLICK);
			LogUtil.IN();

			if (mIsStarting) {
				return;
			}
			
			// Only changes made by a press go on, so programmatic setChecked calls from getView
			// stop here.
			if (!buttonView.isPressed()) {
				LogUtil.d("not an user event");
				return;
			}

			final int count = mSwitchViewArray.length;
			String zones = "";
			String selections = "";
			
			// Updates the tapped zone's entry, then builds one character per slot; e.g. switches
			// on, off, on give "101". The zone list needs at least three entries.
			for (int i=0 ; i<count ; i++) {
				if (buttonView == mSwitchViewArray[i]) {
					LogUtil.d("index = " + i);
					
					if (isChecked) {
						mZonesSwitchList.set(i, (isChecked))  ;
					} else {
						mZonesSwitchList.set(i, (isChecked)) ;
					}
				}

				zones += mZonesSwitchList.get(i) ? "1" : "0";
			}

			
			LogUtil.d("index = mZonesSwitchList = " + mZonesSwitchList);
			LogUtil.d("index = zones = " + zones);

			
			// Selections become the same kind of string, with one 1 or 0 per entry in the
			// check-mark list.
			for (int i : mSelectionsCheckMarkList) {
				
				if (1 == i) {
					selections += "1";
				} else {
					selections += "0";
				}

			}
			
			LogUtil.d("selections = " + selections);

			mHomeControl.setAllZoneStereo(1, zones, selections);
		}
	};
}
