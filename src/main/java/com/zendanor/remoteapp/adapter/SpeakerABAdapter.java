/*
 * Lists the speaker choices as checkable text rows. Three known display names are shown as
 * localized strings, and the row whose command number equals the status's current sp value is
 * checked. setSpeakerABStatus swaps in a new status and redraws, so the check follows the
 * receiver's state.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.deviceinfo.SpeakerAB;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;

import java.util.ArrayList;
import java.util.List;

public class SpeakerABAdapter extends BaseAdapter {
	private Context mContext;
	private List<SpeakerAB.Sp> mSpeakerABList;
	private LayoutInflater mLayoutInflater;
	private SpeakerABStatus mStatus;

	public SpeakerABAdapter(Context context, List<SpeakerAB.Sp> spList, SpeakerABStatus status) {
		super();
		this.mSpeakerABList = new ArrayList<SpeakerAB.Sp>();
		this.mContext = context;
		this.mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The caller's list is kept by reference, so count and items follow that list.
		this.mSpeakerABList = spList;
		mStatus = status;
	}

	/**
	 * Call this when the speaker status changes; passing null leaves every row unchecked.
	 */
	public void setSpeakerABStatus(SpeakerABStatus status) {
		this.mStatus = status;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mSpeakerABList.size();
	}

	@Override
	public SpeakerAB.Sp getItem(int position) {
		return mSpeakerABList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final SpeakerABViewHolder holder;
		if (convertView != null)
		{
			holder = (SpeakerABViewHolder) convertView.getTag();
		} else {
			convertView = mLayoutInflater.inflate(R.layout.setup_item_text_checkbox, parent, false);
			holder = new SpeakerABViewHolder();

			// The row layout's root must be a CheckedTextView.
			holder.mCheckedText = (CheckedTextView) convertView;
			convertView.setTag(holder);
		}
		SpeakerAB.Sp speaker = getItem(position);
		String disp = speaker.getDispName();

		// Display names are matched exactly and mapped to localized resource strings.
		if (disp.equals("Speaker A")) {
			holder.mCheckedText.setText(mContext.getString(R.string.wd_speaker_a));
		} else if (disp.equals("Speaker B")) {
			holder.mCheckedText.setText(mContext.getString(R.string.wd_speaker_b));
		} else if (disp.equals("Speaker A+B")) {
			holder.mCheckedText.setText(mContext.getString(R.string.wd_speaker_a_plus_b));
		}

		// Compares command numbers, not names, and sets the check both ways because rows are
		// recycled.
		if (mStatus != null && mStatus.getSp() == speaker.getCmdNo()) {
			holder.mCheckedText.setChecked(true);
		} else {
			holder.mCheckedText.setChecked(false);
		}

		return convertView;
	}

	/**
	 * Public so callers can reach a row's CheckedTextView from its tag.
	 */
	public static class SpeakerABViewHolder {
		private CheckedTextView mCheckedText;

		public CheckedTextView getCheckedTextView() {
			return mCheckedText;
		}

	}
}
