/*
 * Shows one video output setting either as a single-choice list or as an on/off switch, and keeps
 * it in step with the device. initialize builds both views and reads the capability flags and item
 * tables from the renderer's device information. It then asks the HDMI setup control which command
 * numbers are enabled and picks list or switch mode from that reply. User taps and switch changes
 * map back to a command number, which setOutputSettings sends, while output-settings notifications
 * go through updateView to select the matching item and clear the gray-out. onPaused releases the
 * control, so the next initialize creates a fresh one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HdmiSetupControl;
import com.zendanor.remoteapp.service.HdmiSetupListener;
import com.zendanor.remoteapp.service.deviceinfo.OutputSettings;
import com.zendanor.remoteapp.service.status.HdmiSetupStatus;
import com.zendanor.remoteapp.service.status.IpScalerListStatus;
import com.zendanor.remoteapp.service.status.OutputSettingsStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class IpScalerSetup extends SetupFuncBaseLayoutView
{
	/**
	 * Created in initialize only when null, and released and nulled in onPaused; the click and
	 * switch handlers use it without a null check, so they rely on initialize having set it.
	 */
	private HdmiSetupControl mControl;

	private OutputSettings.IpScaler mDevInfoIpScaler;			//!> device information of ipscaler

	/**
	 * Holds the raw display names of enabled items in adapter order. The adapter receives the
	 * localized forms, so a list position indexes both lists, but only this one can be looked up
	 * in the device tables.
	 */
	private List<String> mShowingListItemList = new ArrayList<String>();		//!> list item names currently shown

	private SilentSwitch mSwitch;

	private SetupFuncListItemSingleChoiceAdapter mAdapter;

	/**
	 * Capability flags are copied from the device information in getDataFromDeviceInfo and stay
	 * false when that information has no output settings.
	 */
	private boolean mEnabledGetOutputSettings;
	private boolean mEnabledGetIpScalerList;
	private boolean mEnabledSetOutputSettings;
	/**
	 * Set by IsIpScalarList. It stays false when the list query is not available, and then
	 * updateView drives the switch instead of the list.
	 */
	private boolean isIpScalarList;

	/**
	 * Event when List clicked
	 */
	private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id)
		{
			LogUtil.d("List position: " + position);

			SoundEffect.start(SoundEffect.CLICK);

			mAdapter.setPosition(position);

			// The position maps to a raw name, the name to its index in the display-name table,
			// and that index to the command number at the same index in the command table. For
			// example, if the shown list skips the table's first entry, position 0 resolves to
			// table index 1 and that index's command.
			String itemName = mShowingListItemList.get(position);
			int cmd = mDevInfoIpScaler.getListDispNameList().indexOf(itemName);
			cmd = mDevInfoIpScaler.getListCmdNoList().get(cmd);

			if (mEnabledSetOutputSettings)
			{
				ParamStatus paramStatus = new ParamStatus("ipscaler", String.valueOf(cmd));

				mControl.setOutputSettings(paramStatus);
			}

			String category = "Video - " + mDevInfoIpScaler.getFuncName();
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, category, itemName, 0);
		}
	};

	/**
	 * Event when HdmiSetupListener notification
	 */
	private HdmiSetupListener mOnHdmiSetupListener = new HdmiSetupListener()  
	{
		@Override
		public void onNotifyHdmiSetupStatus(HdmiSetupStatus status)
		{
		}

		@Override
		public void onNotifyHdmiSetupStatusObtained(HdmiSetupStatus status)
		{
		}

		// The live change and the requested-value reply both update the view in the same way; the
		// HDMI and list notifications are ignored here.
		@Override
		public void onNotifyOutputSettingsStatus(OutputSettingsStatus status)
		{
			LogUtil.IN();

			updateView(status);
		}

		@Override
		public void onNotifyOutputSettingsStatusObtained(OutputSettingsStatus status)
		{
			LogUtil.IN();
			updateView(status);
		}

		@Override
		public void onNotifyIpScalerListStatus(IpScalerListStatus status)
		{
		}

		@Override
		public void onNotifyIpScalerListStatusObtained(IpScalerListStatus status)
		{
		}
	};

	/**
	 * Event when Switch status is changed
	 */
	private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = 
			new CompoundButton.OnCheckedChangeListener()
	{
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		{
			LogUtil.d("Switch isChecked: " + isChecked);

			// Unchecked selects table index 0 and checked selects index 1, so switch mode needs at
			// least two entries in the command table; updateView uses the same index rule when it
			// reads the state back.
			int itemIndex = isChecked ? 1 : 0;

			int cmd = mDevInfoIpScaler.getListCmdNoList().get(itemIndex);

			if (mEnabledSetOutputSettings)
			{
				ParamStatus paramStatus = new ParamStatus("ipscaler", String.valueOf(cmd));

				mControl.setOutputSettings(paramStatus);
			}

			String category = "Video - " + mDevInfoIpScaler.getFuncName();
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, category, mDevInfoIpScaler.getListDispNameList().get(itemIndex), 0);
		}
	};

	public IpScalerSetup(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}

	/**
	 * Defaults to the generic title resource and switches to a localized resource when the
	 * device's display name is a key in the localization map.
	 */
	@Override
	public int getTitle()
	{
		int id = R.string.wd_ip_scaler;

		String targetString = mDevInfoIpScaler.getDispName();

		if (OutputSettings.sDispNameLocalizeMap.containsKey(targetString))
		{
			id = OutputSettings.sDispNameLocalizeMap.get(targetString);
		}

		return id;
	}

	/**
	 * Returns the localized string for a known display name, otherwise the name as the device
	 * reports it.
	 */
	@Override
	public CharSequence getTitleVariable()
	{
		String title = mDevInfoIpScaler.getDispName();

		if (OutputSettings.sDispNameLocalizeMap.containsKey(title))
		{
			int id = OutputSettings.sDispNameLocalizeMap.get(title);

			return getContext().getResources().getString(id);
		}

		return title;
	}

	@Override
	public void onPaused()
	{
		// Releasing and nulling the control here lets initialize create a new one on its next run,
		// because it only creates one when the field is null.
		if (mControl != null)
		{
			mControl.unInit();
			mControl = null;
		}

		super.onPaused();
	}

	@Override
	public void initialize(Object arg)  
	{
		// Create base window
		final View v = findViewById(R.id.include_setup_func_layout_view);
		super.initialize(v);

		mExpTextView.setText(R.string.wd_sentence_ip_scaler_help_text);
		mGrayOutTextView.setText(R.string.wd_not_available_explanation);

		// Inflate contents resource
		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.setup_func_list_view, mContentsViewArea, true);		//for list
		
		ListView itemListView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
		itemListView.setOnItemClickListener(mItemListViewOnItemClickListener);

		mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
		itemListView.setAdapter(mAdapter);

		// The switch row is inflated without attaching and then added by hand after the list, so
		// both views exist and the mode choice below only toggles their visibility.
		final View switchView = inflater.inflate(R.layout.setup_item_text_switch, mContentsViewArea, false);	//for switch	
		final TextView nameType = (TextView) switchView.findViewById(R.id.name);
		mSwitch = (SilentSwitch) switchView.findViewById(R.id.adjust);

		mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
		mContentsViewArea.addView(switchView);

		DlnaManagerCommon dlna = mDlnaManagerCommon.get();

		if (mControl == null)
		{
			mControl = dlna.createHdmiSetupControl(mOnHdmiSetupListener, false);
		}

		getDataFromDeviceInfo();

		// Without controllable device information the method returns before filling the list or
		// requesting the current value, which leaves the adapter empty.
		if (mDevInfoIpScaler == null 
				|| !mDevInfoIpScaler.isControl())
		{
			LogUtil.d("DeviceInfo error: " + mDevInfoIpScaler);
			return;
		}

		if (mEnabledGetIpScalerList == true) 
		{
			// IsIpScalarList queries the enabled commands itself and also sets isIpScalarList,
			// which updateView reads later.
			if( IsIpScalarList())
			{
				itemListView.setVisibility(View.VISIBLE);
				switchView.setVisibility(View.GONE);
			}
			else
			{
				itemListView.setVisibility(View.GONE);
				switchView.setVisibility(View.VISIBLE);
			}

			String ipTextStr = mDevInfoIpScaler.getDispName();
			if (OutputSettings.sDispNameLocalizeMap.containsKey(ipTextStr))
			{
				int id = OutputSettings.sDispNameLocalizeMap.get(ipTextStr);

				ipTextStr = getContext().getResources().getString(id);
			}

			nameType.setText(ipTextStr);

			// Command numbers are sent as strings, and the reply is read directly from the
			// returned status.
			List<Integer> integerList = mDevInfoIpScaler.getListCmdNoList();
			List<String> arrayList = new ArrayList<String>();
			for (Integer val : integerList) 
			{
				arrayList.add(String.valueOf(val));
			}

			IpScalerListStatus ipScalerListStatus = mControl.getIpScalerList(true, arrayList);

			List<ParamStatus> paramStatuseList = Arrays.asList(ipScalerListStatus.getParamStatusList());

			for (ParamStatus status : paramStatuseList)
			{
				int control = status.getControl();

				if(control == ParamStatus.CONTROL_ENABLE)
				{
					// Param names are parsed as integers, so a non-numeric name throws
					// NumberFormatException. Only enabled commands that also appear in the device
					// table are added, in reply order.
					int cmdNo = Integer.parseInt(status.getParamName());

					if(mDevInfoIpScaler.getListCmdNoList().contains(cmdNo))
					{
						int itemIndex = mDevInfoIpScaler.getListCmdNoList().indexOf(cmdNo);
						String itemName = mDevInfoIpScaler.getListDispNameList().get(itemIndex);
						mShowingListItemList.add(itemName);
					}
				}
			}

		}

		// Adapter rows are added in the same order as mShowingListItemList so that click positions
		// line up; names without a localization entry are shown raw.
		for (String name : mShowingListItemList)
		{
			if (OutputSettings.sDispNameLocalizeMap.containsKey(name))
			{
				int id = OutputSettings.sDispNameLocalizeMap.get(name);

				name = getContext().getResources().getString(id);
			}
			mAdapter.addItem(name);
		}
		// Asks for the current value; updateView applies it when an output-settings status reaches
		// the listener.
		if (mEnabledGetOutputSettings == true) 
		{
			List<String> itemNameList = Collections.singletonList("ipscaler");

			mControl.requestOutputSettings(true, itemNameList);
		}
	}

	/**
	 * Function which returns if getipvideo list item present or not
	 * @return boolean : Returns the status true or false
	 */
	private boolean IsIpScalarList()
	{

		// Walks the enabled reply entries in order: an enabled "0" or "1" sets the flag and an
		// enabled "2", "3" or "4" clears it, so the last such entry wins. A set flag means switch
		// mode and a clear flag means list mode. For example, enabled entries 0 and 1 give the
		// switch, while 0, 1 and 2 give the list.
		List<Integer> integerList = mDevInfoIpScaler.getListCmdNoList();
		List<String> arrayList = new ArrayList<String>();
		for (Integer val : integerList) 
		{
			arrayList.add(String.valueOf(val));
		}

		IpScalerListStatus ipScalerListStatus = mControl.getIpScalerList(true, arrayList);

		List<ParamStatus> paramStatuseList = Arrays.asList(ipScalerListStatus.getParamStatusList());

		boolean iscontrol0 = false;
		for (ParamStatus status : paramStatuseList)
		{

			if(status.getParamName().equalsIgnoreCase("0") && status.getControl() == ParamStatus.CONTROL_ENABLE)
			{
				iscontrol0 = true;
			}

			if(status.getParamName().equalsIgnoreCase("1") && status.getControl() == ParamStatus.CONTROL_ENABLE)
			{
				iscontrol0 = true;
			}

			if(status.getParamName().equalsIgnoreCase("2") && status.getControl() == ParamStatus.CONTROL_ENABLE)
			{
				iscontrol0 = false;
			}

			if(status.getParamName().equalsIgnoreCase("3") && status.getControl() == ParamStatus.CONTROL_ENABLE)
			{
				iscontrol0 = false;
			}

			if(status.getParamName().equalsIgnoreCase("4") && status.getControl() == ParamStatus.CONTROL_ENABLE)
			{
				iscontrol0 = false;
			}


		}
		
		
			if(iscontrol0)
			{
				isIpScalarList = false;
			}
			else
			{
				isIpScalarList = true;
			}
		


		LogUtil.d("concluded isIpScalarList as :"+isIpScalarList);
		return isIpScalarList;
	}
	/**
	 * Get device information
	 */
	private void getDataFromDeviceInfo()
	{
		// The fields keep their previous values when the renderer reports no output settings.
		OutputSettings outputSettings = getRendererInfo().getDeviceCapabilitySetupOutputSettings();

		if (outputSettings != null)
		{
			mDevInfoIpScaler = outputSettings.getIpScaler();
			mEnabledGetOutputSettings = outputSettings.isAvailableGetOutputSettings();
			mEnabledGetIpScalerList = outputSettings.isAvailableGetIpScalerList();
			mEnabledSetOutputSettings = outputSettings.isAvailableSetOutputSettings();
		}
	}

	/**
	 * Update UI screen
	 * @param status - OutputSettings values
	 */
	private void updateView(OutputSettingsStatus status)
	{
		// Statuses without an ipscaler entry are ignored and leave the gray-out state as it was.
		ParamStatus paramStatus = status.getParamStatus("ipscaler");

		if (paramStatus == null)
		{
			LogUtil.d("paramStatus is null");

			return;
		}

		// The view stays grayed out unless the device reports the setting as enabled. An enabled
		// value missing from the command table still clears the gray-out but selects nothing.
		boolean enableGrayOut = true;

		int control = paramStatus.getControl();
		int value = paramStatus.getValueInt();

		LogUtil.d("ipscaler status : " + control + ", value : " + value);

		if (control == ParamStatus.CONTROL_ENABLE)
		{
			List<Integer> list = mDevInfoIpScaler.getListCmdNoList();
			if(list.contains(value))
			{
				if(isIpScalarList)
				{
					int itemIndex = list.indexOf(value);
					String itemName = mDevInfoIpScaler.getListDispNameList().get(itemIndex);
					// The raw name is looked up in the shown list, which gives -1 when that
					// command was not among the enabled items, and that index is passed to the
					// adapter.
					itemIndex = this.mShowingListItemList.indexOf(itemName);
					mAdapter.setPosition(itemIndex);
				}
				else
				{
					// On is decided by the value's position in the command list being 1, as sent.
					mSwitch.setCheckedSilent(list.indexOf(value) == 1 );
				}
			}

			enableGrayOut = false;
		}

		enableGrayOutView(enableGrayOut);
	}
}
