/*
 * Shows the HD Radio preset slots so the user can store the current station in one. A tap on a
 * slot's add area sends the preset memory command and shows a progress dialog. After WAITTIME it
 * reads the slot back from the control's preset list. updateItem then rewrites the row's band,
 * name and frequency from that preset, and the dialog is dismissed.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.TunerHdRadioControl;
import com.zendanor.remoteapp.service.TunerPreset;
import com.zendanor.remoteapp.views.PresetStationsAddItem;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * HD Radio list for storing the current station into a preset slot. Tapping a row's add area
 * writes the preset, then reads the slot back after a delay to refresh the row.
 */
public class TunerPresetHDRadioStationsAddArrayAdapter extends BaseAdapter {
	/**
	 * A frequency whose whole part is below this is FM in MHz; one at or above it is AM in kHz.
	 */
	private static final int AM_FM_THRESHOLD_VALUE = 200;
	/**
	 * Length of a storable preset number, for example "07".
	 */
	private static final int PRESET_NO_STRING_LENGTH = 2;
	/**
	 * Milliseconds to wait before reading the stored preset back.
	 */
	private static final int WAITTIME = 3000;
	private final List<PresetStationsAddItem> mItems;
	private final Context mContext;
	private final LayoutInflater mInflater;
	/**
	 * Weak reference, so the adapter does not keep the control reachable. A tap does nothing once
	 * the control is gone.
	 */
	private final WeakReference<TunerHdRadioControl> mTunerHdRadioControlReference;
	private final Handler mHandler = new Handler(Looper.getMainLooper());
	/**
	 * The one progress dialog this adapter may show. showProgress replaces it and the delayed
	 * read-back dismisses it.
	 */
	private TransparentProgressDialog mDialog;

	public TunerPresetHDRadioStationsAddArrayAdapter(Context context, TunerHdRadioControl control, List<PresetStationsAddItem> items) {
		mContext = context;
		mItems = items;
		mInflater = LayoutInflater.from(context);
		mTunerHdRadioControlReference = new WeakReference<TunerHdRadioControl>(control);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public PresetStationsAddItem getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tuner_control_popup_presetlist_add, parent, false);
		}
		final PresetStationsAddItem item = getItem(position);
		// The listener is set on every bind, so a recycled row's add area always acts on the item
		// at its current position.
		convertView.findViewById(R.id.preset_stations_add_area).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SoundEffect.start(SoundEffect.CLICK);
				((ListView) parent).performItemClick(view, position, view.getId());
				final TunerHdRadioControl control = mTunerHdRadioControlReference.get();
				// Only two-digit preset numbers ("01", "02", ...) can be stored.
				if (control == null || item.getTable().length() != PRESET_NO_STRING_LENGTH) {
					return;
				}
				showProgress();
				control.setHDRadioPresetMemory(item.getTable());
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Preset numbers are 1-based: table "03" reads preset index 2. A null
						// preset leaves the row unchanged, though the dialog is still dismissed.
						TunerPreset preset = control.getTunerPresetList().getTunerPreset(Integer.valueOf(item.getTable()) - 1);
						if (preset != null) {
							updateItem(item, preset);
							notifyDataSetChanged();
						}
						// A cancelable dialog may already have been closed by the user, hence the
						// isShowing check.
						if (mDialog != null && mDialog.isShowing()) {
							mDialog.dismiss();
						}
					}
				}, WAITTIME);
			}
		});
		((TextView) convertView.findViewById(R.id.preset_stations_table)).setText(item.getTable());
		((TextView) convertView.findViewById(R.id.preset_stations_band)).setText(item.getBand());
		String name = item.getPresetStationsName();
		// A null or empty name falls back to the frequency text.
		((TextView) convertView.findViewById(R.id.preset_stations_name))
				.setText(name != null && name.length() > 0 ? name : item.getFrequency());
		// Skipped presets are drawn at half opacity.
		convertView.findViewById(R.id.preset_stations_add_area).setAlpha(item.getSkip() ? 0.5f : 1.0f);
		return convertView;
	}

	/**
	 * Characters 9 to 14 of the param are six frequency digits: "009810" is FM 98.10 MHz, a whole
	 * part of 200 or more is AM in kHz.
	 */
	private void updateItem(PresetStationsAddItem item, TunerPreset preset) {
		// For an AM param whose digits from position 9 are "100000", whole is 1000 and decimal is
		// 0. 1000 is not below 200, so the band becomes AM and freq becomes "1000kHz".
		String param = preset.getParam();
		String band = preset.getBand();
		String freq = "";
		// A param shorter than 15 characters keeps the preset's own band and leaves the frequency
		// empty.
		if (param != null && param.length() >= 15) {
			int whole = Integer.valueOf(param.substring(9, 13));
			int decimal = Integer.valueOf(param.substring(13, 15));
			if (whole < AM_FM_THRESHOLD_VALUE) {
				band = mContext.getString(R.string.wd_fm);
				freq = String.format("%5d.%02dMHz", whole, decimal);
			} else {
				band = mContext.getString(R.string.wd_am);
				freq = String.format("%7dkHz", whole);
			}
		}
		// trim removes the padding added by the format widths. For example, "%5d" makes "
		// 98.10MHz", which is stored as "98.10MHz".
		item.setBand(band.trim());
		item.setPresetStationsName(preset.getName().trim());
		item.setFreqency(freq.trim());
	}

	/**
	 * Dismisses any dialog still showing first, so repeated taps never stack progress dialogs.
	 */
	private void showProgress() {
		if (mDialog != null && mDialog.isShowing()) {
			mDialog.dismiss();
		}
		mDialog = new TransparentProgressDialog(mContext);
		mDialog.setCancelable(true);
		mDialog.show();
	}
}
