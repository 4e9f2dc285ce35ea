/*
 * Shows the renderer's input modes as a list and lets the user pick one. The list comes from the
 * device capability read in initialize. Picking a row sends a set request. When the set completes,
 * the view waits 250 ms and asks for the current status again. Each status reply shows or hides
 * the gray-out overlay and updates the adapter. One InputSetupControl, created lazily, serves both
 * get and set requests; onPaused releases it and the next request creates a new one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.InputModeAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.InputSelectListener;
import com.zendanor.remoteapp.service.InputSetupControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.InputSelect;
import com.zendanor.remoteapp.service.status.InputSelectStatus;

public class InputSelectSetup extends Setup.SetupViewBase {

	/**
	 * Delay in milliseconds between a set completion and the follow-up get request.
	 */
	private static final int WEBAPICOMMAND_SEND_INTERVAL = 250;
	/**
	 * Overlay that stays visible whenever the reported control status is anything other than 2.
	 */
	private View mGrayoitView = null;
	private InputModeAdapter mAdapter = null;
	/**
	 * Read only to build the analytics event name; it is set in initialize before any row can be
	 * clicked.
	 */
	private InputSelect.InputMode mDevInfoInputMode;

	/**
	 * Shared by the get and set paths and null after onPaused, so the next request creates a fresh
	 * control with the same listener.
	 */
	private InputSetupControl mInputSetupControl = null;
	private InputSelectListener mInputSelectListener = new InputSelectListener() {

		@Override
		public void onNotifyInputSelectStatusObtained(
				InputSelectStatus status) {
			// A null status is ignored, leaving the overlay and the list as they were.
			if(status == null)
				return;

			// control status 2: input select is available
			if( status.getControlStatus() == 2 ){
				mGrayoitView.setVisibility(View.GONE);
			} else {
				mGrayoitView.setVisibility(View.VISIBLE);
			}
			// mAdapter is non-null here because requests are only sent after initialize has built
			// the adapter, or from a row click that needs it.
			mAdapter.setInputSelectStatus(status);
		}

		@Override
		public void onNotifyInputSelectStatusSet(int statusCode) {
			try {
				// Sleeps WEBAPICOMMAND_SEND_INTERVAL (250 ms) on the callback's thread; if the
				// sleep fails, the error is only logged and the get is still sent.
				Thread.sleep(WEBAPICOMMAND_SEND_INTERVAL);
			} catch  (Exception e) {
				LogUtil.i("Wait Error after Set command");
			}
			// The reply comes back through onNotifyInputSelectStatusObtained, which refreshes the
			// overlay and the adapter.
			sendGetInputSelect();
		};
	};

	private AdapterView.OnItemClickListener mItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Tapping the row that is already selected sends no command and records no event.
			if(position == mAdapter.getPosition())
				return;

			SoundEffect.start(SoundEffect.CLICK);

			InputModeAdapter.InputModeItem selectItem = (InputModeAdapter.InputModeItem) mAdapter.getItem(position);
			int cmdNo = selectItem.getCmdNo();
			// The highlight moves at once, before the device confirms; the set completion then
			// triggers the wait-and-get refresh.
			sendSetInputSeectStatus(cmdNo);
			mAdapter.setPosition(position);

			// Event name is "Inputs - " plus the mode's function name, the label is the chosen
			// row's display name, and the value is 0.
			String contentsName  = "Inputs - " + mDevInfoInputMode.getFuncName();
			String selectName	 = selectItem.getDispName();
			DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
												contentsName,
												selectName ,
												0);
		}
	};

	public InputSelectSetup(Context context) {
		super(context);

	}

	public InputSelectSetup(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	@Override
	public int getTitle() {
		return R.string.wd_input_select;
	}

	@Override
	public void initialize(Object obj) {
		// Each early return below leaves the list without an adapter and sends no request.
		mGrayoitView = findViewById(R.id.grayout);

		DlnaManagerCommon Manager = mDlnaManagerCommon.get();
		if(Manager == null) {
			LogUtil.e("Error fail to get a DlnaManagerCommon instance");
			return;
		}
		RendererInfo rendererInfo = Manager.getRenderer();
		if (rendererInfo == null) {
			LogUtil.e("Error: fail to obtain current Renderer Information");
			return;
		}
		InputSelect inputSelect = rendererInfo.getDeviceCapabilitySetupInputSelect();
		if (inputSelect == null) {
			LogUtil.w("Warning: no information related to Input Select in DeviceInfo.xml");
			return;
		}
		mDevInfoInputMode = inputSelect.getInputMode();
		if (mDevInfoInputMode == null) {
			LogUtil.w("Warning: no information related to Input Mode in DeviceInfo.xml");
			return;
		}

		mAdapter = new InputModeAdapter(getContext(), inputSelect);
		ListView listView = (ListView) findViewById(R.id.ListView);
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(mItemClickListener);
		// First status fetch; its reply decides whether the overlay covers the list.
		sendGetInputSelect();
	}

	@Override
	public CharSequence getTitleVariable() {
		return "Input Select";
	}

	@Override
	public void onPaused() {
		LogUtil.IN();
		if (mInputSetupControl != null) {
			// unInit releases the control; the next send creates a new one.
			mInputSetupControl.unInit();
			mInputSetupControl = null;
		}
		super.onPaused();
	}

	private void sendGetInputSelect() {

		// Creates the control on first use; if the manager is gone, the request is dropped without
		// any error.
		if (mInputSetupControl == null) {
			DlnaManagerCommon common = mDlnaManagerCommon.get();
			if(common == null )
				return ;
			mInputSetupControl = common.createInputSelectControl(mInputSelectListener);
		}
		if( mInputSetupControl != null ) {
			mInputSetupControl.requestGetInputSelect();
		}
	}

	private void sendSetInputSeectStatus(int cmdNo) {

		// Same lazy creation as sendGetInputSelect, so a set request issued after onPaused still
		// gets a working control.
		if (mInputSetupControl == null) {
			DlnaManagerCommon common = mDlnaManagerCommon.get();
			if(common == null )
				return ;
			mInputSetupControl = common.createInputSelectControl(mInputSelectListener);
		}
		if( mInputSetupControl != null ) {
			mInputSetupControl.requestSetInputSelect(cmdNo);
		}
	}
}
