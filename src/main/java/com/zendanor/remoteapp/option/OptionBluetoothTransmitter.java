/*
 * Shows a Bluetooth transmitter option panel with a single-choice list of output modes and a
 * start/stop area that switches the connection. refresh rebuilds the list from the renderer's
 * BluetoothTransmitter capability, creates a BluetoothTransmitterControl when needed and asks for
 * the "output" and "connect" values. Status callbacks go to updateView, which highlights the
 * current output mode and labels the start/stop text as reconnect or disconnect. Tapping a list
 * row or the start/stop area sends a new value through the same control. onPaused releases the
 * control, so the next refresh builds a new one.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.service.BluetoothTransmitterControl;
import com.zendanor.remoteapp.service.BluetoothTransmitterListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.BluetoothTransmitter;
import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.Arrays;
import java.util.List;

public class OptionBluetoothTransmitter extends OptionView.OptionViewBase implements View.OnClickListener {
	private TextView mStartStopText;

	// DeviceInfo
    private BluetoothTransmitter.BluetoothSubFunc mDevInfoOutputMode;
    // flag canUse
    private boolean mEnabledGetBBTX = false;
    /**
     * Copied from the capability in refresh; they decide whether output values are requested and
     * whether a tapped row is sent.
     */
    private boolean mEnabledSetBBTX = false;

	// ListView
	SetupFuncListItemSingleChoiceAdapter mAdapter;

	// control
	private BluetoothTransmitterControl mControl;

	protected RendererInfo mRenderer;

	public OptionBluetoothTransmitter(Context context, AttributeSet attrs) {
		super(context, attrs);
		LogUtil.IN();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		findViewById(R.id.start_stop_area).setOnClickListener(this);
		mStartStopText = (TextView) findViewById(R.id.start_stop_text);
	}

	/**
	 * Runs on every refresh, so each refresh replaces the adapter with a new, empty one.
	 */
	private void initListView() {
        ListView listView = (ListView) findViewById(R.id.list_popup_list);
        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        listView.setAdapter(mAdapter);
        listView.setScrollingCacheEnabled(false);
        listView.setOnItemClickListener(mItemListViewOnItemClickListener);
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManager) {
        LogUtil.IN();
        initListView();

        BluetoothTransmitter bluetoothTransmitter = dlnaManager.getRenderer().getDeviceCapabilityBluetoothTransmitter();
        mRenderer = dlnaManager.getRenderer();
        // Setup DeviceInfo
        // output
        if (bluetoothTransmitter != null) {
	        // If the renderer reports no transmitter, these fields keep the values from an earlier
	        // refresh.
	        mDevInfoOutputMode = bluetoothTransmitter.getOutputMode();
        	mEnabledGetBBTX = bluetoothTransmitter.isAvailableGetBTTX();
        	mEnabledSetBBTX = bluetoothTransmitter.isAvailableSetBTTX();
        }

        // output mode exists
        if (mDevInfoOutputMode != null && mDevInfoOutputMode.isControl()) {
            //Make items
            List<String> listDispName = mDevInfoOutputMode.getListDispNameList();
            // Rows are added in display-name order, and both updateView and the item click map a
            // row position to the same index in the command number list.
            for (String dispName : listDispName) {
            	dispName = getLocalizedString(dispName);
                mAdapter.addItem(dispName);
            }

            // Reused across refreshes until onPaused sets it back to null.
            if (mControl == null) {
            	mControl = dlnaManager.createBluetoothTransmitterControl(mBluetoothTransmitterListener);
            }

            if (mEnabledGetBBTX) {
            	List<String> Name = Arrays.asList("output", "connect");
            	mControl.requestOptionBTTX(Name, true);
            }
        } else {
        	LogUtil.d("DeviceInfo error: " + mDevInfoOutputMode);
        }
	}

	/**
	 * Names with an entry in sDispNameLocalizeMap are replaced by that string resource; any other
	 * name is shown as given.
	 */
	private String getLocalizedString(String dispName) {
		String localizedString = dispName;
		if (BluetoothTransmitter.sDispNameLocalizeMap.containsKey(dispName)) {
			int key = BluetoothTransmitter.sDispNameLocalizeMap.get(dispName);
			localizedString = getContext().getResources().getString(key);
		}
		return localizedString;
	}


	@Override
	public int getTitleStringId() {
		return R.string.wd_bluetooth_transmitter;
	}

	@Override
	public void onPaused() {
		// Setting the field to null makes the next refresh create a new control.
		if (mControl != null) {
			mControl.unInit();
			mControl = null;
		}
		super.onPaused();
	}

	private BluetoothTransmitterListener mBluetoothTransmitterListener = new BluetoothTransmitterListener() {
		@Override
		public void onNotify(BluetoothStatus status) {
			LogUtil.IN();
			updateView(status);
		}

		@Override
		public void onNotifyStatusObtained(BluetoothStatus status) {
			LogUtil.IN();
			updateView(status);
		}
	};

    private void updateView(BluetoothStatus status) {
    	LogUtil.IN();
    	// -111 stays in place when the value cannot be parsed, and it is looked up in the command
    	// list like any other number.
    	int intVal = -111;
    	boolean grayOutFlg = true;

    	ParamStatus paramStatus = status.getParamStatus("output");
    	if (paramStatus != null) {
	    	String output = paramStatus.getValue();
			int control = paramStatus.getControl();
	    	try {
				intVal = Integer.parseInt(output);
			} catch (Exception e) {
				// keep -111 when the value is not a number
			}

	    	// highlight view
			if (control == ParamStatus.CONTROL_ENABLE) {
		    	// For example, output "3" with command numbers [1, 3, 5] highlights row 1.
		    	List<Integer> cmdNoList = mDevInfoOutputMode.getListCmdNoList();
                if (cmdNoList.contains(intVal)) {
                	int position = cmdNoList.indexOf(intVal);
                	// highlight
    		    	mAdapter.setPosition(position);
                }
                // The panel counts as usable whenever output is CONTROL_ENABLE, whether or not the
                // value matched a row.
                grayOutFlg = false;
	    	}
    	}

    	paramStatus = status.getParamStatus("connect");
    	if (paramStatus != null) {
	    	String connect = paramStatus.getValue();
			int control = paramStatus.getControl();
			// STOP/START update
			if (control == ParamStatus.CONTROL_ENABLE) {
		    	// "0" means not connected, so the button offers reconnect; any other value offers
		    	// disconnect.
		    	boolean disableConnect = connect.equalsIgnoreCase("0");
		    	if (disableConnect) {
		    		mStartStopText.setText(R.string.wd_reconnect);
		    	} else {
		    		mStartStopText.setText(R.string.wd_disconnect);
		    	}
			}
    	}
    	// grayout if not 2 or has error
    	enableGrayOutView(grayOutFlg);
    }

    public void enableGrayOutView(boolean enable) {
    }


	private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SoundEffect.start(SoundEffect.CLICK);

			mAdapter.setPosition(position);
			// The highlight moves right away, but the command number is only sent when setting is
			// allowed.
			String output = String.valueOf(mDevInfoOutputMode.getListCmdNoList().get(position));
			if (mEnabledSetBBTX) {
				ParamStatus paramStatus = new ParamStatus("output", output);
				mControl.setBTTX(paramStatus);
			}
		}
	};

	@Override
	public void onClick(View v) {
		LogUtil.d("Start===Stop :" + mStartStopText.getText());
		String mStartStopString = mStartStopText.getText().toString();

		// The action depends on the label that updateView last set; if the text matches neither
		// string, nothing is sent.
		if (mStartStopString.equalsIgnoreCase(getResources().getString(R.string.wd_reconnect))) {

			ParamStatus paramStatus = new ParamStatus("connect", String.valueOf(1));
			mControl.setOptionBTTX(paramStatus);
			mRenderer.setConnectingBT(true);
			mRenderer.setDisconnectingBT(false);

			// Renderer flags are set at once, and the status check runs 6 seconds later; for
			// disconnect it runs after 4 seconds.
			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					checkBttxStatus();
					dismissDialog();
				}
			}, 6000L);

		} else if (mStartStopString.equalsIgnoreCase(getResources().getString(R.string.wd_disconnect))) {

			ParamStatus paramStatus = new ParamStatus("connect", String.valueOf(0));
			mControl.setOptionBTTX(paramStatus);
			mRenderer.setConnectingBT(false);
			mRenderer.setDisconnectingBT(true);

			Handler handler = new Handler();
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					checkBttxStatus();
					dismissDialog();
				}
			}, 4000L);
		}
	}

	@Override
	public String getTitleString() {
		return null;
	}
}
