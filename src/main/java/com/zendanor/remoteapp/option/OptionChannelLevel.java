/*
 * Shows the renderer's channel level setup as a list and sends level changes back through a
 * ChannelLevelControl. refresh reads the setup capability into fields and builds one list item per
 * channel name. If reading levels is allowed, it creates the control and takes the current
 * ChannelLevel. setGetData attaches each received Channel to the item with the same name, and
 * setAdapterItems fills the adapter with enabled speaker channels and the "ZRL" default row. Later
 * notifications repeat the attach and fill steps. The adapter reports level changes and monitoring
 * requests through this class as OptionChannelLevelListenear, and onPaused releases the control.
 */
package com.zendanor.remoteapp.option;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.option.channellevel.ChLevel;
import com.zendanor.remoteapp.service.ChannelLevelControl;
import com.zendanor.remoteapp.service.ChannelLevelListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.Channel;
import com.zendanor.remoteapp.service.status.ChannelLevel;

import java.util.ArrayList;
import java.util.List;

public class OptionChannelLevel extends OptionView.OptionViewBase implements OptionChannelLevelListenear {

	private DlnaManagerCommon mDlnaManagerCommon = null;
	/* ch Level Status */
	private ChannelLevel mChannelLevel = null;
	/* ch Level Control */
	private ChannelLevelControl mChannelLevelControl = null;
	/**
	 * True from the refresh that creates the control until onPaused; notifications are ignored
	 * while it is false.
	 */
	private boolean mChannelLevelCtrlAvailabled = false;
	/* setup info  */
	private DeviceCapability.DeviceSetupInfo.SetupChannelLevel mSetupChannelLevel = null;
	/* channel list adapter */
	private OptionChannelLevelAdapter mOptionChannelLevelAdapter = null;
	/* view */
	private ListView mChListView = null;
	/**
	 * These hold 1 or 0 as set by setSetupData, and -1 until a setup capability has been read.
	 */
	private int mControl = -1;
	private String mDispName = null;
	private List<DeviceCapability.ChannelInfo> mChannelInfoList = null;
	private int mGetChannelLv = -1;
	private int mSetChannelLv = -1;
	private List<ChannelListItem> mChannelListItems = null;

	public OptionChannelLevel(Context context) {
		super(context);
	}

	public OptionChannelLevel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OptionChannelLevel(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public int getTitleStringId() {

		int id = R.string.channellevel_title;

		// The setup's display name picks a localized title when the map knows it; otherwise the
		// generic channel level title is used.
		if(ChLevel.DispNameLocalizeMap.containsKey(mDispName)){
			id = ChLevel.DispNameLocalizeMap.get(mDispName);
		}

		return id;
	}

	@Override
	public String getTitleString() {
		return ChLevel.getTitleName();
	}

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();

		/* View */
		mChListView = (ListView)findViewById(R.id.channel_list);
		mChListView.setOnItemClickListener(new LocalItemClickListener());

		/* adapter */
		mOptionChannelLevelAdapter = new OptionChannelLevelAdapter(getContext(), R.layout.option_channel_level_item, this);
		mChListView.setAdapter(mOptionChannelLevelAdapter);
	}

	@Override
	public void onPaused() {
		LogUtil.IN();

		// Status and setup are cleared along with the control, so items show no channel data until
		// a new ChannelLevel arrives after the next refresh.
		if(true == mChannelLevelCtrlAvailabled){
			mChannelLevelControl.unInit();
			mChannelLevelControl = null;
			mChannelLevel = null;
			mSetupChannelLevel = null;
			mChannelLevelCtrlAvailabled = false;
		}

		super.onPaused();
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManager) {
		LogUtil.IN();
		super.refresh(dlnaManager);
		mDlnaManagerCommon = dlnaManager;

		/* setup data */
		setSetupData();

		/* get data */
		if(false == mChannelLevelCtrlAvailabled && 1 == mGetChannelLv){
			// Created once per active period; the flag stops later refreshes from making a second
			// control before onPaused.
			mChannelLevelControl = mDlnaManagerCommon.createChannelLevelControl(mOnChannelLevelListener, true);
			mChannelLevel = mChannelLevelControl.getChannelLevel(true);
			mChannelLevelCtrlAvailabled = true;
		}
		// Runs even without a control, so the default row can still appear from setup data alone.
		setGetData();

	}

	/**
	 * setup data
	 */
	private void setSetupData(){
		/* setup */
		RendererInfo rndInfo = mDlnaManagerCommon.getRenderer();
		mSetupChannelLevel = rndInfo.getDeviceCapabilitySetupChannelLevel();

		// With no setup capability, the name, channel list and 1/0 flags keep their earlier
		// values.
		if(null != mSetupChannelLevel){
			if(null != mSetupChannelLevel.getDispName()){
				mDispName = mSetupChannelLevel.getDispName();
			} else{
				mDispName = null;
			}

			// An empty list and a missing list are both replaced by a new empty list.
			if(null != mSetupChannelLevel.getChannelList() && 0 < mSetupChannelLevel.getChannelList().size()){
				mChannelInfoList = mSetupChannelLevel.getChannelList();
			} else{
				mChannelInfoList = new ArrayList<DeviceCapability.ChannelInfo>();
			}

			if(true == mSetupChannelLevel.isControl()){				mControl = 1;			} else{				mControl = 0;			}
			if(true == mSetupChannelLevel.isEnableGetChannelLevel()){				mGetChannelLv = 1;			} else{				mGetChannelLv = 0;			}
			if(true == mSetupChannelLevel.isEnableSetChannelLevel()){				mSetChannelLv = 1;			} else{				mSetChannelLv = 0;			}
		}

		/* channellist item set */
		mChannelListItems = new ArrayList<ChannelListItem>();

		/* add item */
		if(null != mChannelInfoList){
			// Items start with no Channel; setGetData attaches one later by matching names.
			for (DeviceCapability.ChannelInfo channelInfo : mChannelInfoList) {
				if(null != channelInfo){
					ChannelListItem channelListItem = new ChannelListItem(channelInfo, null);
					mChannelListItems.add(channelListItem);
				}
			}
		}

	}

	/**
	 * get data
	 */
	private void setGetData(){
		LogUtil.IN();

		// Channels are attached only when the setup allows control and a ChannelLevel has been
		// received.
		if(1 == mControl && null != mChannelLevel){
			List<Channel> channelList = mChannelLevel.getChList();
			for (Channel channel : channelList) {
				if(null != channel){
					String chName = channel.getChName();
					for (ChannelListItem channelListItem : mChannelListItems) {
						// Matches by exact name, and only the first item with that name gets the
						// channel; set puts back the same object, so the list keeps its order.
						if(channelListItem.getChannelInfo().getName().equals(chName)){
							int index = mChannelListItems.indexOf(channelListItem);
							channelListItem.setChannel(channel);
							mChannelListItems.set(index, channelListItem);
							break;
						}
					}
				}
			}
		}

		/* set item */
		setAdapterItems();

	}

	/**
	 * set adapter item
	 */
	private void setAdapterItems(){

			/* clear */
			mOptionChannelLevelAdapter.clearChannelListItems();

			/* add item */
			if(null != mChannelListItems && 0 < mChannelListItems.size()){
				for (ChannelListItem channelListItem : mChannelListItems) {
					// Items with a channel are shown only when its status is STATUS_ENABLE and its
					// speaker type is none, small or large; any other type is left out.
					if(null != channelListItem.getChannel()){
						/* status */
						if(Channel.STATUS_ENABLE == channelListItem.getChannel().getChStatus()){
							/* CH type */
							int chType = channelListItem.getChannel().getChSPType();
							switch (chType) {
								case Channel.SPEAKER_TYPE_NONE:
								case Channel.SPEAKER_TYPE_SMALL:
								case Channel.SPEAKER_TYPE_LARGE:
									mOptionChannelLevelAdapter.addChannelListItem(channelListItem);
									break;
								default:
									break;
							}
						}
					} else{
						// Among items without a channel, only the one named "ZRL" is added, as the
						// default row.
						if(null != channelListItem.getChannelInfo()
								&& channelListItem.getChannelInfo().getName().equals("ZRL")){
							mOptionChannelLevelAdapter.addDefaultItem(channelListItem);
						}
					}
				}
			}

		/* notify set */
		mOptionChannelLevelAdapter.notifyDataSetChanged();
	}

	/**
	 * set ChannelLevel
	 */
	public void setChannelLevel(String name, int value){
	   // Changes are dropped when there is no control or the setup does not allow setting levels.
	   if(null != mChannelLevelControl && 1 == mSetChannelLv){
	    LogUtil.d("setChannelLevel ChName : " + name + ", ChValue : " + value);
	    LogUtil.d("value->>>" + value);
	    mChannelLevelControl.setChannelLevel(name, value);
	   }
	}

	private void showSetDefaultAlertDialog(){

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(R.string.wd_ch_level_default_msg);
		builder.setPositiveButton(R.string.wd_ok, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	SoundEffect.start(SoundEffect.CLICK);
		    	// -1 on "ZRL" is the request sent when the user confirms a reset to defaults.
		    	setChannelLevel("ZRL", -1);
		    }
		});
		builder.setNegativeButton(R.string.wd_cancel, new DialogInterface.OnClickListener() {
		    @Override
		    public void onClick(DialogInterface dialog, int which) {
		    	SoundEffect.start(SoundEffect.CLICK);

		    }
		});

		builder.create();
		builder.show();
	}

	/**
	 * onItemClickListener inner class
	 *
	 */
	class LocalItemClickListener implements AdapterView.OnItemClickListener {
		// handle view click
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			SoundEffect.start(SoundEffect.CLICK);

			// The adapter's view type picks the action: 1 opens the reset dialog, and 2 or any
			// other type only moves the selection.
			int type = mOptionChannelLevelAdapter.getItemViewType(position);
			LogUtil.d("position: " + position + ", type: " + type);

			if(position != mOptionChannelLevelAdapter.getSelectedItem()){
				mOptionChannelLevelAdapter.changeSelectedItem(position);
			}

			if(2 == type){
				// nothing to do
			} else {
				switch (position) {
				default:
					if(1 == type){
						LogUtil.d("Default item is tapped");
						showSetDefaultAlertDialog();
					} else{
						// nothing to do
					}
					break;
				}
			}
		}
	}

	/* interface */

	@Override
	public void channelLevelChanged(String chName, int value) {
		setChannelLevel(chName, value);
	}

	@Override
	public void startMonitoring() {
		// Both calls do nothing before refresh has created a control or after onPaused has
		// released it.
		if(null != mChannelLevelControl){
			mChannelLevelControl.startMonitoring();
		}
	}

	@Override
	public void stopMonitoring() {
		if(null != mChannelLevelControl){
			mChannelLevelControl.stopMonitoring();
		}
	}

	/**
	 * ChannelLevelListener
	 */
	private ChannelLevelListener mOnChannelLevelListener = new ChannelLevelListener() {

		@Override
		public void onNotifyStatusObtained(ChannelLevel channellevel) {
		}

		@Override
		public void onNotify(ChannelLevel channellevel) {
			LogUtil.d("onChannelLevelListener, ChannelLevel Status : " + (null != channellevel ? channellevel.getStatus() : null));
			// Each accepted notification replaces the stored level and rebuilds the adapter
			// contents from the current items.
			if(null != channellevel && true == mChannelLevelCtrlAvailabled){
				mChannelLevel = channellevel;
				setGetData();
			}
		}
	};

}
