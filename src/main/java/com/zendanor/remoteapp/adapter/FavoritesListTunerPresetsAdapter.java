/*
 * Draws TUNER favorites as rows of the tuner preset layout. Each row shows the favorite's number
 * in the table column and its name, with the band column blank. The play icon of that layout is
 * never used here.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.views.FavoritesListTunerPresetsItem;

import java.util.List;

/**
 * The TUNER favorites of the system favorites list, drawn as preset rows (number and name).
 */
public class FavoritesListTunerPresetsAdapter extends ArrayAdapter<FavoritesListTunerPresetsItem> {
	private final LayoutInflater mInflater;

	public FavoritesListTunerPresetsAdapter(Context context, List<FavoritesListTunerPresetsItem> items) {
		super(context, R.layout.tuner_control_popup_presetlist, items);
		mInflater = LayoutInflater.from(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tuner_control_popup_presetlist, parent, false);
			// Hidden only at inflation; recycled rows keep the hidden state, so binding need not
			// repeat it.
			convertView.findViewById(R.id.preset_stations_playicon).setVisibility(View.INVISIBLE);
		}
		// The band text is set to empty on every bind, so a recycled row shows no band left over
		// from another layout use.
		FavoritesListTunerPresetsItem item = getItem(position);
		((TextView) convertView.findViewById(R.id.preset_stations_table)).setText(item.getNumber());
		((TextView) convertView.findViewById(R.id.preset_stations_band)).setText("");
		((TextView) convertView.findViewById(R.id.preset_stations_name)).setText(item.getName());
		return convertView;
	}
}
