package com.zendanor.remoteapp.adapter;

import android.content.Context;

import com.zendanor.remoteapp.views.PresetStationsItem;
import com.zendanor.remoteapp.views.TunerInfo;

import java.util.List;

/**
 * Read-only HD Radio preset list; it marks the preset now playing like the normal tuner list.
 */
public class TunerPresetHDRadioStationsArrayAdapter extends TunerPresetStationsArrayAdapter {
	public TunerPresetHDRadioStationsArrayAdapter(Context context, TunerInfo tunerInfo, List<PresetStationsItem> items) {
		super(context, tunerInfo, items);
	}
}
