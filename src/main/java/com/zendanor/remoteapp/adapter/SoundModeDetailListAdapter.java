/*
 * Shows the detail modes of a sound mode as a list of checkable rows, where the row whose text
 * matches the selected string (ignoring case) is drawn bold and checked. Tapping a row's name text
 * is throttled to one accepted tap per second. An accepted tap forwards the click to the ListView,
 * makes that row the selection, and sends its 1-based position to HomeControl on a background
 * AsyncTask. It then records an analytics event and redraws the list.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.SoundModeDetailListItem;

import java.util.List;

public class SoundModeDetailListAdapter extends ArrayAdapter<SoundModeDetailListItem> {

	protected LayoutInflater mInflater;
	/**
	 * Text of the checked row; getView compares it ignoring case, and each accepted tap replaces
	 * it.
	 */
	private String mSelectedString;
	/**
	 * Only used as the prefix of the analytics label, e.g. genre "G" and mode "M" give "G : M".
	 */
	private String mSelectedGenre;

	/**
	 * Latest send task; cleared when it finishes or is cancelled, and a new tap overwrites it
	 * without cancelling the old one.
	 */
	private SoundModeDetailSend mTask = null;

    /**
     * Static, so the one-second gate is shared by every instance of this adapter class.
     */
    private static long mOldClickTime = 0;
    private static final long CLICK_DELAY = 1000L;

	public SoundModeDetailListAdapter(Context context, int resource, List<SoundModeDetailListItem> objects, String selected, String currentGenre) {
		super(context, resource, objects);
		mInflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSelectedString = selected;
		mSelectedGenre = currentGenre;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		SoundModeDetailListItem item = getItem(position);

		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.popup_soundmodedetaillist_edit, parent, false);

			holder = new ViewHolder();
			// The inflated root must itself implement Checkable, or this cast throws.
			holder.mCheckView = (Checkable) convertView;
			holder.mNameTextView = (TextView) convertView.findViewById(R.id.soundmode_detail_list_name);
			convertView.setTag(holder);
		}
		TextView textView = holder.mNameTextView;
		// The listener is set on every bind so that it captures the current position, replacing
		// the one left on a recycled row.
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The click sound plays even when the tap is then rejected by the throttle.
				SoundEffect.start(SoundEffect.CLICK);
				if (!isClickEvent())
					return;
				((ListView) parent).performItemClick(view, position, view.getId());
				int itemPosition = position;
				SoundModeDetailListItem detailListItem = getItem(itemPosition);
				mSelectedString = detailListItem.getTextData();

				// The device side takes a 1-based index, so position 0 sends 1.
				mTask = new SoundModeDetailSend(itemPosition + 1);
				mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				String str = mSelectedGenre + " : " + mSelectedString;
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl, "Sound Mode Select - Mode", str, 0);

				// Redraw so the new row turns bold and checked and the previous one reverts.
				notifyDataSetChanged();
			}});

		String dispString = item.getTextData();
		textView.setText(dispString);
		boolean checked = false;

		if (item.getTextData().equalsIgnoreCase(mSelectedString)) {
			holder.mNameTextView.setTypeface(null, android.graphics.Typeface.BOLD);
			checked = true;
		} else {
			holder.mNameTextView.setTypeface(null, android.graphics.Typeface.NORMAL);
		}
		// Set both ways because a recycled row keeps its earlier checked state.
		holder.mCheckView.setChecked(checked);

		return convertView;
	}

	private static class ViewHolder {
		Checkable mCheckView;
		TextView mNameTextView;
	}

	/**
	 * Sound mode detail list send(AsyncTask).
	 *
	 *
	 */
	private class SoundModeDetailSend extends AsyncTask<Void, Void,Void> {
		private int mTouchPoint;

		public SoundModeDetailSend(int touchPoint) {
			mTouchPoint = touchPoint;
		}

		@Override
		protected void onPreExecute() {
			LogUtil.d("onPreExecute");
		};

		@Override
		protected Void doInBackground(Void... params) {
			LogUtil.d("doInBackground start");
			// With no HomeControl nothing is sent, but the task still completes and clears mTask.
			HomeControl homeControl = HomeStatusHolder.getHomeControl();
			if (homeControl != null) {
				homeControl.setSoundModeDetailList(mTouchPoint);
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			LogUtil.d("onPostExecute");
			mTask = null;
		}

		@Override
		protected void onCancelled() {
			LogUtil.d("onCancelled");
			super.onCancelled();
			mTask = null;
		}
	}

	/**
	 * Accepts a tap if at least CLICK_DELAY ms passed since the last accepted one; rejected taps
	 * do not move the timer. For example, with an accepted tap at 5000, a tap at 5999 is rejected
	 * (999 < 1000) and one at 6000 is accepted. The first call is always accepted, because the
	 * stored time starts at 0.
	 */
	public static boolean isClickEvent() {
		boolean isClick = false;

		long newClickTime = System.currentTimeMillis();

		if ((newClickTime - mOldClickTime) >= CLICK_DELAY) {
			mOldClickTime = newClickTime;
			isClick = true;
		}

		return isClick;
    }

}
