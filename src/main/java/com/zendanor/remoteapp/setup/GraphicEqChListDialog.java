/*
 * A popup list for choosing which channel the graphic EQ edits. onCreate fills the adapter from
 * the setup's enabled-channel list and highlights the row whose command number equals the current
 * channel status. A click stores the chosen command number with setChStatus and refreshes the
 * channel info. After 250 ms it requests that channel's parameters and redraws the seek bars. In
 * static headphone EQ mode the list shows one fixed row and clicks only play the sound.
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

public class GraphicEqChListDialog extends PopupListDialog {

	private GraphicEqAdapter mAdapter = null;
	private List<ListValues> mChList = null;
	private GraphicEqSetup mGraphicEqSetup = null;

	public GraphicEqChListDialog(Context context, GraphicEqSetup Setup, int theme) {
		super(context, theme, R.layout.list_popup);
		mGraphicEqSetup = Setup;
		mAdapter = new GraphicEqAdapter(getContext());
		if (Audio.isStaticHeadphoneEq())
		{
			setTitle(R.string.wd_speaker_selection_lr);
		}
		else
		{
			setTitle(R.string.wd_graphic_eq_channel_selection);
		}
		setArrayAdapter(mAdapter);
		setListItemClickListener(new LocalItemClickListener());

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String dispName = "";
		// The list is fetched in onCreate, when the dialog is first built, not in the constructor;
		// if it is null the adapter stays empty.
		mChList = mGraphicEqSetup.getEnableChList();
		if (mChList != null) {
			if (!Audio.isStaticHeadphoneEq())
			{
				for (ListValues iitems : mChList) {
					dispName = iitems.getDispName();
					mAdapter.addItem(dispName);
				}
				int status = mGraphicEqSetup.getChStatus();
				// The row is found by command number, not by position; if no entry matches the
				// status, no row is highlighted.
				for (ListValues iitems : mChList) {
					if(iitems.getCmdNo() == status) {
						int index = mChList.indexOf(iitems);
						mAdapter.setPosition(index);
						break;
					}
				}
			}
			else
			{
				// Only this one row exists, so mChList is not indexed here; the click listener
				// returns before touching it.
				dispName = getContext().getResources().getString(R.string.wd_speaker_selection_lr);
				mAdapter.addItem(dispName);
			}
		}

		applyDialogSystemInsets(findViewById(android.R.id.content));
	}

	private class LocalItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SoundEffect.start(SoundEffect.CLICK);
			// Returning right after the sound leaves the channel status unchanged in headphone
			// mode.
			if (Audio.isStaticHeadphoneEq())
				return;
			LogUtil.d("onItemClick position:" + position);
			mAdapter.setPosition(position);
			// Row positions map straight onto mChList because the rows were added in list order.
			int cmdNo = mChList.get(position).getCmdNo();
			mGraphicEqSetup.setChStatus(cmdNo);

			mGraphicEqSetup.updateChInfo();
			// The delayed task still runs after dismiss() below, on the thread that created this
			// Handler.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					mGraphicEqSetup.sendGetChParamCommand();
					mGraphicEqSetup.updateSeekbars();
				}
			}, 250L);

			dismiss();
		}
	}
}
