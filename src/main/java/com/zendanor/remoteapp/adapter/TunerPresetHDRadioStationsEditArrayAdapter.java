/*
 * Shows the HD Radio presets for editing. Tapping the skip area or button flips the preset's skip
 * value on the device and updates the row at once. After SLEEP_TIME it reads the value back and
 * reverts the row if the device disagrees. The edit button opens the rename dialog with the
 * preset's table, band, name and frequency. On tablets that dialog is placed top-center.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.TunerHdRadioControl;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.ControlTuner;
import com.zendanor.remoteapp.views.PresetStationsEditItem;
import com.zendanor.remoteapp.views.TunerHdRadioPresetNameEditDialog;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * HD Radio preset list for editing: each row toggles the preset's Show/Hide (skip) setting and
 * opens the rename dialog.
 */
public class TunerPresetHDRadioStationsEditArrayAdapter extends BaseAdapter {
	/** Delay before the skip value is read back from the device. */
	private static final int SLEEP_TIME = 250;
	private final List<PresetStationsEditItem> mItems;
	private final Context mContext;
	private final LayoutInflater mInflater;
	private final WeakReference<TunerHdRadioControl> mTunerHdRadioControlReference;
	/**
	 * Both are weak references. The skip toggle is dropped when the control is gone, and the
	 * rename dialog gets whatever get() returns at tap time.
	 */
	private final WeakReference<ControlTuner> mControlTunerReference;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/** Set while a skip change waits to be verified, so only one is in flight. */
	private boolean mIsClickEvent = false;

	public TunerPresetHDRadioStationsEditArrayAdapter(Context context, TunerHdRadioControl control, ControlTuner controlTuner,
			List<PresetStationsEditItem> items) {
		mContext = context;
		mItems = items;
		mInflater = LayoutInflater.from(context);
		mTunerHdRadioControlReference = new WeakReference<TunerHdRadioControl>(control);
		mControlTunerReference = new WeakReference<ControlTuner>(controlTuner);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public PresetStationsEditItem getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tuner_control_popup_presetlist_edit, parent, false);
		}
		final PresetStationsEditItem item = getItem(position);
		// The button's selected state means the preset is shown, that is, not skipped.
		final ImageButton skipButton = (ImageButton) convertView.findViewById(R.id.preset_stations_skip_button);
		View.OnClickListener skipListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(SoundEffect.CLICK);
				final TunerHdRadioControl control = mTunerHdRadioControlReference.get();
				// While a change awaits verification, further skip taps on any row are ignored,
				// not queued.
				if (mIsClickEvent || control == null) {
					return;
				}
				((ListView) parent).performItemClick(v, position, v.getId());
				// A hidden preset is shown by sending "OFF", a shown one hidden by sending "ON".
				final boolean newSkip = !item.getSkip();
				final String value = newSkip ? "ON" : "OFF";
				control.setHDRadioPresetSkip(item.getTable(), value);
				// The row is updated before the device confirms, so the button reacts right away.
				// The delayed check below undoes it if needed.
				item.setSkip(newSkip);
				skipButton.setSelected(!newSkip);
				mIsClickEvent = true;
				// The read-back runs on the main looper, so it and the flag reset stay on the UI
				// thread.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Restore the previous state when the device did not take the change.
						if (!value.equalsIgnoreCase(control.getHDRadioPresetSkip(item.getTable()))) {
							item.setSkip(!newSkip);
							skipButton.setSelected(newSkip);
						}
						// The flag is cleared whether or not the change was taken, so a failed
						// change does not block later taps.
						mIsClickEvent = false;
					}
				}, SLEEP_TIME);
			}
		};
		// The whole area and the button share one listener, so a tap on either toggles the skip
		// value once.
		convertView.findViewById(R.id.preset_stations_skip_area).setOnClickListener(skipListener);
		skipButton.setOnClickListener(skipListener);
		ImageButton editButton = (ImageButton) convertView.findViewById(R.id.preset_stations_edit_button);
		editButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(SoundEffect.CLICK);
				((ListView) parent).performItemClick(v, position, v.getId());
				TunerHdRadioPresetNameEditDialog dialog = new TunerHdRadioPresetNameEditDialog(mContext, R.style.AnimDialogBgDim,
						mControlTunerReference.get(), mTunerHdRadioControlReference.get(), item.getTable(), item.getBand(),
						item.getPresetStationsName(), item.getFrequency());
				// Tablets show the dialog anchored top-center; phones use the dialog's default
				// placement.
				if (SettingControl.isTablet(mContext)) {
					dialog.show(CommonDialog.ShowSide.TOP_CENTER);
				} else {
					dialog.show();
				}
			}
		});
		// The button state is reapplied on every bind, so recycled rows show this item's skip
		// value.
		skipButton.setSelected(!item.getSkip());
		((TextView) convertView.findViewById(R.id.preset_stations_table)).setText(item.getTable());
		((TextView) convertView.findViewById(R.id.preset_stations_band)).setText(item.getBand());
		String name = item.getPresetStationsName();
		((TextView) convertView.findViewById(R.id.preset_stations_name))
				.setText(name != null && name.length() > 0 ? name : item.getFrequency());
		// Cleared on each bind so a recycled row never shows a stale pressed state on the edit
		// button.
		editButton.setSelected(false);
		return convertView;
	}
}
