/*
 * A popup list for choosing the speaker whose EQ is edited. onCreate fills the adapter from the
 * setup's speaker list and highlights the row whose command number equals the current speaker
 * status. A click stores that command number with setSpStatus and refreshes the speaker info.
 * After 250 ms it requests the channel list, refreshes the channel info, requests the channel
 * parameters and redraws the seek bars, in that order. In static headphone EQ mode a single
 * "Headphone" row is shown.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.GraphicEqAdapter;
import com.zendanor.remoteapp.service.deviceinfo.ListValues;
import com.zendanor.remoteapp.widget.PopupListDialog;

import java.util.List;

public class GraphicEqSpListDialog extends PopupListDialog {

	private GraphicEqAdapter mAdapter = null;
	private List<ListValues> mSpList = null;
	private GraphicEqSetup mGraphicEqSetup = null;

	public GraphicEqSpListDialog(Context context, GraphicEqSetup Setup, int theme) {
		super(context, theme, R.layout.list_popup);
		mGraphicEqSetup = Setup;
		mAdapter = new GraphicEqAdapter(getContext());
		if (Audio.isStaticHeadphoneEq())
		{
			setTitle("Headphone");
		}
		else
		{
			setTitle(R.string.wd_graphic_eq_speaker_selection);
		}
		setArrayAdapter(mAdapter);
		setListItemClickListener(new LocalItemClickListener());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		applyDialogSystemInsets(findViewById(android.R.id.content));

		String dispName = "";
		// If the list is null nothing is added, and the dialog shows an empty list.
		mSpList = mGraphicEqSetup.getSpList();
		if (mSpList != null) {
			if (Audio.isStaticHeadphoneEq())
			{
				// Only the fixed row is added; a click on it still reads mSpList position 0.
				dispName = "Headphone";
				mAdapter.addItem(dispName);
			}
			else
			{
				for (ListValues iitems : mSpList) {
					dispName = iitems.getDispName();
					mAdapter.addItem(dispName);
				}
				int status = mGraphicEqSetup.getSpStatus();
				for (ListValues iitems : mSpList) {
					// The match is by command number; with no match, no row is highlighted.
					if(iitems.getCmdNo() == status) {
						int index = mSpList.indexOf(iitems);
						mAdapter.setPosition(index);
						break;
					}
				}
			}
		}
	}

	private class LocalItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SoundEffect.start(SoundEffect.CLICK);
			LogUtil.d("onItemClick position:" + position);
			mAdapter.setPosition(position);
			// Positions map onto mSpList because the rows were added in list order, except in
			// headphone mode.
			int cmdNo = mSpList.get(position).getCmdNo();
			mGraphicEqSetup.setSpStatus(cmdNo);
			mGraphicEqSetup.updateSpInfo();
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					// The channel list is requested first because the set of channels can depend
					// on the speaker just chosen.
					mGraphicEqSetup.sendGetChListCommand();
					mGraphicEqSetup.updateChInfo();
					mGraphicEqSetup.sendGetChParamCommand();
					mGraphicEqSetup.updateSeekbars();
				}
			}, 250L);

			dismiss();
		}
	}
}
