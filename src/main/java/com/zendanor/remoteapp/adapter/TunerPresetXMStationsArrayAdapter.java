package com.zendanor.remoteapp.adapter;

import android.content.Context;

import com.zendanor.remoteapp.views.PresetStationsItem;

import java.util.List;

/**
 * Preset popup list of the XM tuner; its rows are drawn like the SIRIUS ones.
 */
public class TunerPresetXMStationsArrayAdapter extends TunerPresetSIRIUSStationsArrayAdapter {
	public TunerPresetXMStationsArrayAdapter(Context context, List<PresetStationsItem> items) {
		super(context, items);
	}
}
