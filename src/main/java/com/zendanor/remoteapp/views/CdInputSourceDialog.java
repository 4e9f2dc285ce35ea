/*
 * Builds a fixed list of five CD player inputs when the dialog is created and sends the chosen
 * input through the CdControl set by the caller. Tapping a row records its position in the
 * adapter, sends the input, then closes the dialog.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.CdInputSourceListAdapter;
import com.zendanor.remoteapp.service.CdControl;
import com.zendanor.remoteapp.widget.PopupListDialog;

/**
 * Popup list of the CD player's inputs (the tablet form of ControlCd's input list). Row i sends
 * input source 2 + i, so COAX sends 2 and Disc Mode sends 6.
 */
public class CdInputSourceDialog extends PopupListDialog {
	/**
	 * Parallel to ICONS; their shared order decides the number each row sends.
	 */
	private static final String[] DISP_NAMES = { "COAX", "OPT", "USB-DAC", "iPod/USB", "Disc Mode" };
	private static final int[] ICONS = { R.drawable.source_coax, R.drawable.source_optical,
			R.drawable.source_dac, R.drawable.source_ipod_usb, R.drawable.source_cd };
	private CdControl mCdControl;

	public CdInputSourceDialog(Context context, int theme, boolean isTablet) {
		super(context, theme, R.layout.list_popup);
	}

	public void setCdControl(CdControl cdControl) {
		mCdControl = cdControl;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final CdInputSourceListAdapter adapter = new CdInputSourceListAdapter(getContext());
		Resources resources = getContext().getResources();
		// Names and icons are paired by index, so both arrays must stay the same length.
		for (int i = 0; i < DISP_NAMES.length; i++) {
			adapter.addItem(DISP_NAMES[i], resources.getDrawable(ICONS[i]));
		}
		setArrayAdapter(adapter);
		setListItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				SoundEffect.start(SoundEffect.CLICK);
				// The adapter records the tapped row before the command is sent.
				adapter.setPosition(position);
				// With no CdControl set, the tap still closes the dialog but sends nothing.
				if (mCdControl != null) {
					mCdControl.selectInputSource(2 + position);
				}
				dismiss();
			}
		});
	}
}
