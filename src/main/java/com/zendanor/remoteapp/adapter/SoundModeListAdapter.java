/*
 * Shows the sound mode genres as checkable rows and offers two actions per row, both throttled to
 * one accepted tap per second. Tapping the name selects the genre, redraws the list, sends its
 * 1-based position through an AsyncTask and logs an analytics event. Tapping the right-hand icon
 * shows a progress dialog and starts a thread that applies the genre and fetches its detail mode
 * list into mModeString and mSelected. That thread then posts back to the Handler, which closes
 * the progress dialog and opens a SoundModeDetailDialog built from those fields. The fetched
 * arrays are the state that links the thread to the detail dialog.
 */
package com.zendanor.remoteapp.adapter;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.SoundModeDetailDialog;
import com.zendanor.remoteapp.views.SoundModeDialog;
import com.zendanor.remoteapp.views.SoundModeListItem;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.List;

public class SoundModeListAdapter extends ArrayAdapter<SoundModeListItem> {

	protected LayoutInflater mInflater;
	private String mSelectedString;
	private SoundModeDetailDialog mSoundModeDetailDialog;
	/**
	 * Filled by the detail fetch and handed to the detail dialog; until the first fetch it is 20
	 * zeros and mModeString is null.
	 */
	private int mSelected[] = new int[20];
	private String mModeString[];
	private Context mContext;
	private Dialog mTransparentDialog;
	private SoundModeSend mTask = null;

    private static long mOldClickTime = 0;
    private static final long CLICK_DELAY = 1000L;

	private SoundModeDialog mSoundModeDialog;

	/**
	 * Created with no Looper argument, so it is bound to the thread that constructs the adapter;
	 * the posted runnable runs on that thread.
	 */
	private final Handler handler = new Handler();

	public SoundModeListAdapter(Context context, int resource, List<SoundModeListItem> objects, String selected, boolean isTouchable, SoundModeDialog dialog) {
		super(context, resource, objects);
		mInflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mSelectedString = selected;
		mContext = context;
		mSoundModeDialog = dialog;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		ViewHolder holder;
		SoundModeListItem item = getItem(position);

		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater.inflate(R.layout.popup_soundmodelist_edit, parent, false);

			holder = new ViewHolder();
			// The inflated root must implement Checkable for this cast to succeed.
			holder.mCheckView = (Checkable) convertView;
			holder.mNameTextView = (TextView) convertView.findViewById(R.id.soundmode_list_name);
			holder.mRightButtonView = (ImageButton) convertView.findViewById(R.id.soundmode_list_gia_icon);
			convertView.setTag(holder);
		}
		TextView textView = holder.mNameTextView;
		textView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SoundEffect.start(SoundEffect.CLICK);
				LogUtil.IN();
				if (!isClickEvent())
					return;
				((ListView) parent).performItemClick(view, position, view.getId());
				SoundModeListItem listItem = getItem(position);
				mSelectedString = listItem.getTextData();
				// Redraw first, so the new selection shows before the send starts.
				notifyDataSetChanged();

				int itemPosition = position;

				// 1-based: the first genre is sent as 1.
				mTask = new SoundModeSend(itemPosition + 1);
				mTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				String str = mSelectedString;
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl, "Sound Mode Select - Genre", str, 0);
			}
		});

		String dispString = item.getTextData();
		textView.setText(dispString);
		boolean checked = false;

		if (item.getTextData().equalsIgnoreCase(mSelectedString)) {
			holder.mNameTextView.setTypeface(null, android.graphics.Typeface.BOLD);
			checked = true;
		} else {
			holder.mNameTextView.setTypeface(null, android.graphics.Typeface.NORMAL);
		}
		// Set both ways because recycled rows keep their old checked state.
		holder.mCheckView.setChecked(checked);

		holder.mRightButtonView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SoundEffect.start(SoundEffect.CLICK);
				LogUtil.IN();
				if (!isClickEvent())
					return;

				// Shown before the fetch starts and dismissed in the runnable once the fetch
				// thread posts it.
				showTransparantProgressDialog();

				((ListView) parent).performItemClick(view, position, view.getId());
				int itemPosition = position;

				SoundModeListItem listItem = getItem(itemPosition);
				// The assignment leaves mSelectedString equal to this row's text either way; the
				// check uses case-sensitive equals, unlike the match in getView.
				if (!listItem.getTextData().equals(mSelectedString)) {
					mSelectedString = listItem.getTextData();
				}
				notifyDataSetChanged();

				// Runs on the Handler's thread after the fetch, so the detail dialog is built from
				// the arrays the thread just stored.
				final Runnable runnable = new Runnable() {
					@Override
					public void run() {
						dismissTransparantProgressDialog();
						soundmodeDetailDialog();
					}
				};
				// The fetch runs on a new plain Thread, one per accepted icon tap.
				GetSoundModeDetailListProcess getprocess = new GetSoundModeDetailListProcess(handler, runnable, itemPosition + 1);
				getprocess.start();
			}
		});

		return convertView;
	}

	private static class ViewHolder {
		Checkable mCheckView;
		TextView mNameTextView;
		/**
		 * Declared as ImageView but set from an ImageButton, which is a subclass.
		 */
		ImageView mRightButtonView;
	}

	/**
	 * Sound mode list send(AsyncTask).
	 *
	 *
	 */
	private class SoundModeSend extends AsyncTask<Void, Void,Void> {
		private int mTouchPoint;

		public SoundModeSend(int touchPoint) {
			mTouchPoint = touchPoint;
		}

		@Override
		protected void onPreExecute() {
			LogUtil.d("onPreExecute");
		};

		@Override
		protected Void doInBackground(Void... params) {
			LogUtil.d("doInBackground start");
			HomeControl homeControl = HomeStatusHolder.getHomeControl();
			if (homeControl != null) {
				homeControl.setSoundModeList(mTouchPoint);
			}

			mSoundModeDialog.dismiss();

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

	public void soundmodeDetailDialog() {
		// Uses the current selection and the most recently fetched arrays; if no fetch has stored
		// them yet, it gets null mode strings and the initial zeros.
		mSoundModeDetailDialog = new SoundModeDetailDialog(getContext(), R.style.AnimDialogBgDim, R.layout.list_popup, mSelectedString, mModeString, mSelected);

		mSoundModeDetailDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

	public class GetSoundModeDetailListProcess extends Thread {
		private final Handler handler;
		private final Runnable runnable;
		private final int mPoint;

		public GetSoundModeDetailListProcess(Handler handler, Runnable runnable, int point) {
			this.handler = handler;
			this.runnable = runnable;
			mPoint = point;
		}

		@Override
		public void run() {
			HomeControl homeControl = HomeStatusHolder.getHomeControl();
			if (homeControl != null) {
				// The genre is applied first, so the detail request that follows returns that
				// genre's modes.
				homeControl.setSoundModeList(mPoint);
				// A fresh 20-element array is passed to the request and then stored as mSelected
				// for the detail dialog.
				int[] selected = new int[20];
				mModeString = homeControl.requestSoundModeDetailList(selected);
				mSelected = selected;

				String str = mSelectedString;
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl, "Sound Mode Select - Genre", str, 0);
			}
			// Posted even when HomeControl is null, so the progress dialog is always dismissed and
			// the detail dialog still opens with the earlier arrays.
			handler.post(runnable);

		}
	}

	private void showTransparantProgressDialog() {
		// Dismiss any earlier dialog first, so only one progress dialog is held and shown.
		dismissTransparantProgressDialog();

		mTransparentDialog = new TransparentProgressDialog(mContext);
		mTransparentDialog.show();
    }

	private void dismissTransparantProgressDialog() {
		if (mTransparentDialog != null) {
			mTransparentDialog.dismiss();
			mTransparentDialog = null;
		}
	}

	/**
	 * Same one-second gate as the detail list adapter, but with its own static clock, so taps here
	 * do not block taps there.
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
