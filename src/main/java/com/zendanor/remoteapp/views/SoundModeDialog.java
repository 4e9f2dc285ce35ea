/*
 * Shows the receiver's sound modes in a list popup, fetched in the background and bound on the
 * main thread. onCreate sets up the layout, title, insets and close button, binds an empty
 * adapter, and then starts loadSoundModeList. The load runs requestSoundModeListData on a
 * single-thread executor and posts the result back through mMainHandler. The result is bound only
 * while the dialog is still showing. The stereo-receiver flag picks both the request call and the
 * adapter type, and dismiss stops any load still running.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SoundModeDetailListAdapter;
import com.zendanor.remoteapp.adapter.SoundModeListAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class SoundModeDialog extends CommonDialog implements View.OnClickListener {

	/**
	 * Bound to the main looper so the list, which must only be touched on the UI thread, is
	 * updated from the worker's result.
	 */
	private final Handler  mMainHandler = new Handler(Looper.getMainLooper());

	private int mLayoutId;
	private Context mContext;
	private DlnaManagerCommon mDlnaManagerCommon;
	private HomeScreen mHomeScreen;
	private SoundModeDetailDialog mSoundModeDetailDialog;
	/**
	 * Holds the executor of the current load; it is replaced on each load and cleared by dismiss.
	 */
	private ExecutorService mSoundModeListExecutor;
	boolean mIsStereoReceiver;

	public SoundModeDialog(final Context context, final int theme, final int layoutId, final boolean isStereoReceiver) {
		super(context, theme);
		this.mContext = context;
		this.mLayoutId = layoutId;
		mIsStereoReceiver = isStereoReceiver;
	}

	TextView mFavoriteView;
	TextView mIndexView;
	ImageButton mImageViewButton;
	ImageView mIconView;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (mSoundModeDetailDialog != null) {
			mSoundModeDetailDialog.dismiss();
		}
		this.setContentView(mLayoutId);

		TextView tv = (TextView) findViewById(R.id.list_popup_title);
		tv.setText(R.string.wd_sound_mode);

		applyDialogSystemInsets(findViewById(android.R.id.content));

		ImageButton closeButton = (ImageButton) findViewById(R.id.list_popup_close);
		if (closeButton != null) {
			closeButton.setOnClickListener(this);
		}

		// An empty adapter of the matching type is set first, so the list has its adapter before
		// the background data arrives.
		bindEmptyList();
		loadSoundModeList();
	}

	private void bindEmptyList() {
		ListView listView = (ListView) findViewById(R.id.list_popup_list);
		if (listView == null) {
			return;
		}
		if (mIsStereoReceiver) {
			listView.setAdapter(new SoundModeDetailListAdapter(getContext(), 0, new ArrayList<>(), "", ""));
			listView.setScrollingCacheEnabled(false);
		} else {
			listView.setAdapter(new SoundModeListAdapter(getContext(), 0, new ArrayList<>(), "", false, this));
		}
	}

	private void loadSoundModeList() {
		// An earlier load's executor is shut down with interruption, so at most one executor is
		// kept in this field.
		if (mSoundModeListExecutor != null) {
			mSoundModeListExecutor.shutdownNow();
		}
		ExecutorService executor = Executors.newSingleThreadExecutor();
		mSoundModeListExecutor = executor;
		executor.execute(() -> {
			try {
				final SoundModeListData data = requestSoundModeListData();
				// The result is handed to the main thread, and the isShowing check drops it if the
				// dialog was dismissed in the meantime.
				mMainHandler.post(() -> {
					if (isShowing()) {
						bindSoundModeList(data);
					}
				});
			} finally {
				// The executor runs only this one task, so it shuts itself down afterwards and
				// lets its thread end.
				executor.shutdown();
			}
		});
	}

	/**
	 * Runs on the worker thread. When there is no home control, it returns data with both arrays
	 * null, which bindSoundModeList then ignores. Otherwise the selected array is passed in to be
	 * filled with per-mode flags, and its size depends on the receiver type.
	 */
	private SoundModeListData requestSoundModeListData() {
		SoundModeListData data = new SoundModeListData();
		HomeControl homeControl = HomeStatusHolder.getHomeControl();
		if (homeControl == null) {
			return data;
		}

		if (mIsStereoReceiver) {
			data.selected = new int[20];
			data.modeStrings = homeControl.requestSoundModeListStereoReceiver(data.selected);
		} else {
			data.selected = new int[5];
			data.modeStrings = homeControl.requestSoundModeList(data.selected);
		}
		return data;
	}

	private void bindSoundModeList(final SoundModeListData data) {
		if (data == null || data.modeStrings == null || data.selected == null) {
			return;
		}
		ListView listView = (ListView) findViewById(R.id.list_popup_list);
		if (listView == null) {
			return;
		}

		if (mIsStereoReceiver) {
			bindStereoReceiverSoundModeList(listView, data);
		} else {
			bindAvrSoundModeList(listView, data);
		}
	}

	/**
	 * Only indexes present in both arrays are read. Null names and entries flagged 99 are left
	 * out. A flag of 1 marks the selected mode, and if several are flagged, the last one wins. Its
	 * upper-cased name is passed to the adapter in both name slots.
	 */
	private void bindStereoReceiverSoundModeList(final ListView listView, final SoundModeListData data) {
		List<SoundModeDetailListItem> items = new ArrayList<>();
		int modeStringLength = data.modeStrings.length;
		int selectedLength = data.selected.length;
		int length = Math.min(modeStringLength, selectedLength);

		String selectedDisplayName = "";
		for (int i = 0; i < length; i++) {
			String modeString = data.modeStrings[i];
			if (modeString == null) {
				continue;
			}

			LogUtil.d("modeString=" + modeString);
			if (99 == data.selected[i]) {
				continue;
			}

			SoundModeDetailListItem item = new SoundModeDetailListItem();
			item.setTextData(modeString);
			items.add(item);
			if (1 == data.selected[i]) {
				selectedDisplayName = modeString.toUpperCase();
			}
		}

		SoundModeDetailListAdapter adapter = new SoundModeDetailListAdapter(getContext(), 0, items, selectedDisplayName, selectedDisplayName);
		listView.setAdapter(adapter);
		listView.setScrollingCacheEnabled(false);
	}

	/**
	 * The first pass keeps the names aligned by index with the flags, turning null or empty names
	 * into "" and capitalising the rest, so "STEREO" becomes "Stereo".
	 */
	private void bindAvrSoundModeList(final ListView listView, final SoundModeListData data) {
		List<String> cppiString = new ArrayList<>();
		int modeStringLength = data.modeStrings.length;
		int modeStringEffectsLength = data.selected.length;
		int length = Math.min(modeStringLength, modeStringEffectsLength);
		for (int i = 0; i < length; i++) {
			String modeString = data.modeStrings[i];
			if (modeString == null || modeString.length() == 0) {
				cppiString.add("");
			} else {
				cppiString.add(modeString.substring(0, 1).toUpperCase() + modeString.substring(1).toLowerCase());
			}
		}

		List<SoundModeListItem> items = new ArrayList<>();
		boolean isAutoMode = false;
		String selectedDisplayName = "";
		// Entries flagged 99 are skipped. A flag of 1 at indexes 0 to 3 sets the shown selection,
		// while a flag of 1 at index 4 only sets auto mode. For example, flags {0,0,0,0,1} give an
		// empty selected name with isAutoMode true.
		for (int i = 0; i < length; i++) {
			if (99 == data.selected[i]) {
				continue;
			}

			LogUtil.d("selected -"+data.selected[i]);
			SoundModeListItem item = new SoundModeListItem();
			String name = cppiString.get(i);
			item.setTextData(name);
			if (1 == data.selected[i] && i < 4) {
				selectedDisplayName = name;
			} else if (1 == data.selected[i] && i < 5) {
				//Auto selected
				isAutoMode = true;
			}
			items.add(item);
		}

		LogUtil.d("selected display name is" + selectedDisplayName);
		SoundModeListAdapter adapter = new SoundModeListAdapter(getContext(), 0, items, selectedDisplayName, isAutoMode, this);
		listView.setAdapter(adapter);
	}

	@Override
	public void refresh(final DlnaManagerCommon mDlnaManagerCommon) {
		this.mDlnaManagerCommon = mDlnaManagerCommon;
	}

	public void setHomeScreen(final HomeScreen homeScreen) {
		this.mHomeScreen = homeScreen;
	}

	private HomeScreen getHomeScreen() {
		return mHomeScreen;
	}

	/**
	 * This dialog is the listener for the close button and is also handed to the AVR list adapter,
	 * so any click routed here plays the click sound and closes the dialog.
	 */
	@Override
	public void onClick(final View v) {
		LogUtil.IN();
        SoundEffect.start(SoundEffect.CLICK);
		dismiss();
	}

	@Override
	public void dismiss() {
		// Interrupts a load still in progress and clears the field, so the next onCreate starts
		// with a new executor.
		if (mSoundModeListExecutor != null) {
			mSoundModeListExecutor.shutdownNow();
			mSoundModeListExecutor = null;
		}
		super.dismiss();
	}

	/**
	 * Carries the request result from the worker thread to the main thread; both arrays stay null
	 * when no request was made.
	 */
	private static class SoundModeListData {
		private String[] modeStrings;
		private int[] selected;
	}
}
