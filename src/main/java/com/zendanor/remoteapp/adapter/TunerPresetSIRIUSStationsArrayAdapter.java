/*
 * Fills the SIRIUS preset popup with one row per preset, showing its table, band and preset name.
 * These rows reuse the tuner preset layout, with its play icon hidden. The adapter keeps no state
 * beyond the list held by ArrayAdapter.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.views.PresetStationsItem;

import java.util.List;

/**
 * Preset popup list of the SIRIUS tuner: table, band and channel name of each preset.
 */
public class TunerPresetSIRIUSStationsArrayAdapter extends ArrayAdapter<PresetStationsItem> {
	private final LayoutInflater mInflater;

	public TunerPresetSIRIUSStationsArrayAdapter(Context context, List<PresetStationsItem> items) {
		// The resource id given to ArrayAdapter is the same layout that getView inflates itself.
		super(context, R.layout.tuner_control_popup_presetlist, items);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflation happens only for new rows; recycled rows keep the hidden play icon.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tuner_control_popup_presetlist, parent, false);
			// The device shows no now-playing mark for these presets.
			convertView.findViewById(R.id.preset_stations_playicon).setVisibility(View.INVISIBLE);
		}
		// The table, band and name are set on every bind, so a recycled row shows only this
		// preset's text.
		PresetStationsItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.preset_stations_table)).setText(item.getTable());
		((TextView) convertView.findViewById(R.id.preset_stations_band)).setText(item.getBand());
		((TextView) convertView.findViewById(R.id.preset_stations_name)).setText(item.getPresetStationsName());
		return convertView;
	}
}
