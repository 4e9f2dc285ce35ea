/*
 * Lists the audio filters and marks the active one, checked and bold, by comparing each filter's
 * number with the filter in the current AudioFilterStatus. The names Filter1 and Filter2 are shown
 * as localized strings. setAudioFilterStatus swaps the status and redraws, so the mark follows the
 * device.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.deviceinfo.AudioFilter;
import com.zendanor.remoteapp.service.status.AudioFilterStatus;

import java.util.ArrayList;
import java.util.List;

public class AudioFilterAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;

	public static class AudioFilterViewHolder {
		Checkable mCheckView;
		private TextView mTextView;

		public TextView getTextView() {
			return mTextView;
		}
	}

	private List<AudioFilter.Filter> mAudioFilterList = new ArrayList<AudioFilter.Filter>();
	private Context mContext;
	private AudioFilterStatus mStatus;

	public AudioFilterAdapter(Context context, List<AudioFilter.Filter> filters,
			AudioFilterStatus status) {
		mContext = context;
		mLayoutInflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		mAudioFilterList = filters;
		mStatus = status;
	}

	@Override
	public int getCount() {
		return mAudioFilterList.size();
	}

	@Override
	public AudioFilter.Filter getItem(int position) {
		return mAudioFilterList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AudioFilterViewHolder holder;

		if (convertView != null) {
			holder = (AudioFilterViewHolder) convertView.getTag();
		} else {
			convertView = mLayoutInflater.inflate(R.layout.option_list_select,
					parent, false);
			holder = new AudioFilterViewHolder();
			holder.mTextView = (TextView) convertView
					.findViewById(R.id.mode_name);
			// The inflated row itself is the Checkable that shows the selection.
			holder.mCheckView = (Checkable) convertView;
			convertView.setTag(holder);
		}

		AudioFilter.Filter filter = getItem(position);
		String filterName = filter.getDispName();

		// Only the names Filter1 and Filter2 set the row text.
		if (filterName.equals("Filter1")) {
			holder.mTextView.setText(mContext.getString(R.string.wd_filter_1));
		} else if (filterName.equals("Filter2")) {
			holder.mTextView.setText(mContext.getString(R.string.wd_filter_2));
		}

		// check which one is active
		if (mStatus != null && mStatus.getFilter() == filter.getNo()) {
			holder.mCheckView.setChecked(true);
			holder.mTextView.setTypeface(null, Typeface.BOLD);
		} else {
			holder.mCheckView.setChecked(false);
			holder.mTextView.setTypeface(null, Typeface.NORMAL);
		}

		return convertView;
	}

	/**
	 * Accepts null, which clears all marks on the next redraw.
	 */
	public void setAudioFilterStatus(AudioFilterStatus status) {
		mStatus = status;

		if (mStatus != null) {
			LogUtil.d("mStatus.getFilter() = " + mStatus.getFilter());
		}

		notifyDataSetChanged();
	}

}
