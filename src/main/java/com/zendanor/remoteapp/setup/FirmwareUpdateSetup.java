/*
 * Runs a firmware-update setup screen. It builds up to three rows (check for update, auto update,
 * allow update) from the renderer's device capabilities, reads their current values through a
 * FirmwareUpdateControl and sends changes back. Replies arrive asynchronously through
 * mOnFirmwareUpdateListener, which refreshes the list and any open popup, or passes an update
 * status to dispUpdateInfoDialog. A check runs as a chain of dialogs: a connecting dialog and a
 * check, then the result dialog, the start dialog, an authenticating dialog and a second check,
 * after which an available status starts the update. Both progress dialogs arm a 60-second
 * timeout, and onPaused dismisses the dialogs, cancels the timer and releases the control;
 * initialize must run first, because it fills the row list and capability flags that handlers
 * read.
 */
package com.zendanor.remoteapp.setup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.adapter.SetupFuncListItemValueNoneChoiceAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.FirmwareUpdateControl;
import com.zendanor.remoteapp.service.FirmwareUpdateListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.FirmwareUpdate;
import com.zendanor.remoteapp.service.status.FirmwareStatus;
import com.zendanor.remoteapp.service.status.FirmwareUpdateInfo;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.VariableSizeTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeSet;
import java.util.concurrent.TimeUnit;

/**
 * FirmwareUpdate view.
 */
public class FirmwareUpdateSetup extends SetupFuncBaseLayoutView {

	/**
	 * Function names in adapter row order. A name's position here is its row index, so every later
	 * update finds its row with indexOf.
	 */
	private List<String> mFuncNameList = new ArrayList<String>();
	/**
	 * Maps each function name to its display text, localized when sDispNameLocalizeMap has an
	 * entry. The tablet popups read their titles from here.
	 */
	private Map<String, String> mFuncDispNameMap = new HashMap<String, String>();
	private SetupFuncListItemValueNoneChoiceAdapter mAdapter;
	/**
	 * The currently shown "already latest" alert, so a new one replaces it instead of stacking on
	 * top. It is cleared when its button is clicked.
	 */
	private DialogManager mAlertDialogLatest;
	private RendererInfo mRendererInfo;
	private String mTitle;
	private Resources mResources;
	/**
	 * Created lazily from DlnaManagerCommon with mOnFirmwareUpdateListener and released in
	 * onPaused. Every request and reply of this screen goes through it.
	 */
	private FirmwareUpdateControl mControl;
	/**
	 * Taken from the device capabilities. When false, no values are requested and the Update row
	 * is given control value 2 directly, so clicks on it still start a check.
	 */
	private boolean mIsEnableGetFirmware = false;
	/**
	 * Gates every setFirmware call: the time zone push in initialize and the on/off writes from
	 * both popups.
	 */
	private boolean mIsEnableSetFirmware = false;
	private FwUpdateConnectingDialog mConnetcionDialog;
	/**
	 * At most one pending timeout. setDismissProgressTimer cancels the old one before arming a new
	 * one, and a status reply or onPaused cancels it as well.
	 */
	private Timer mDissmissProgressTimer;
	private FirmwareUpdateAutoUpdDialog mFirmwareUpdateAutoUpdDialog;
	private FirmwareUpdateAllowUpdDialog mFirmwareUpdateAllowUpdDialog;
	/**
	 * Non-null only from the start dialog's Start press until the next status reply or timeout.
	 * dispUpdateInfoDialog uses its presence to tell the second check, which starts the update,
	 * from the first, which only shows the result.
	 */
	private FwUpdateAuthenticatingDialog mAuthenticatingDialog;
	private FwUpdateResultDialog mResultDialog;
	private FwUpdateStartDialog mUpdateStartDialog;
	private FwUpdateUpgradeNotificationDialog mFwUpdateUpgradeNotificationDialog;

	// DetailInfo values
	public static final String VALUE_DETAIL_INFO_NONE = "0";
	/**
	 * Detail-info codes read by FwUpdateResultDialog. "1" shows the estimated time and the
	 * description lines, "9" shows only the lines, and any other value hides both.
	 */
	public static final String VALUE_DETAIL_INFO_TIME_ITEMS = "1";
	public static final String VALUE_DETAIL_INFO_ITMES = "9";

	// Item values
	public static final String VALUE_UPDATE_ITEM_FEATURE_AVAILABLE = "01";
	public static final String VALUE_UPDATE_ITEM_FEATURE_UPDATED = "02";
	public static final String VALUE_UPDATE_ITEM_UPDATE_IMPROVES = "03";
	/**
	 * Only these three item codes select an alert in the error branch of dispUpdateInfoDialog.
	 */
	public static final String VALUE_UPDATE_ITEM_LOGIN_FAILED = "91";
	public static final String VALUE_UPDATE_ITEM_CONNECTION_FAILED = "92";
	public static final String VALUE_UPDATE_ITEM_SERVER_BUSY = "93";

	// Results
	public static final int VALUE_UPDATE_LATEST = 0;
	public static final int VALUE_UPDATE_AVAILABLE = 1;
	/**
	 * Reaches the default branch of dispUpdateInfoDialog, so a getting-info status changes nothing
	 * on screen.
	 */
	public static final int VALUE_UPDATE_GETTING_INFO = 8;
	public static final int VALUE_UPDATE_ERROR = 9;

	/**
	 * Values for the "start" parameter passed to startUpdate. "1" is sent after a confirmed second
	 * check, and "2" by the result dialog's Later button.
	 */
	public static final String VALUE_UPDATE_START = "1";
	public static final String VALUE_UPDATE_LATER = "2";

	public static final String PARAMNAME_START = "start";
	public static final String PARAMNAME_LATER = "later";

	/**
	 * Left in place by the notification dialog's Cancel button, so no later command is sent.
	 */
	public static final String VALUE_INVALID = "-1";

	/**
	 * Values sent as the "later" parameter by the three choice buttons of
	 * FwUpdateUpgradeNotificationDialog.
	 */
	public static final String VALUE_UPDATE_TONIGHT = "1";
	public static final String VALUE_REMIND_ME_LATER = "2";
	public static final String VALUE_UPDATE_SKIP_THIS_UPDATE = "3";


	/**
	 * Dispatches row clicks by function name rather than position, because which rows exist
	 * depends on the device.
	 */
	private AdapterView.OnItemClickListener mListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LogUtil.IN();

			SoundEffect.start(SoundEffect.CLICK);

			Setup.SetupViews nextView;
			String funcName = mFuncNameList.get(position);
			boolean isTablet = SettingControl.isTablet(getContext());
			// The Update row starts a check only when the adapter reports control value 2 for it;
			// otherwise the click just plays its sound. The connecting dialog is shown before
			// checkUpdate so its timeout covers the wait for the reply.
			if (funcName.equals("Update")) {
				if (mAdapter.getControl(position) == 2) {
					FirmwareUpdateSetup.this.dispConnectingDialog();
					if (mControl != null) {
						mControl.checkUpdate();
					}
				}
				return;

			} else if (funcName.equals("AutoUpdate")) {
				// Tablets edit the setting in a popup over this screen, while phones move to a
				// separate setup view. The popup is kept in a field so replies and onPaused can
				// reach it.
				if (isTablet) {
					mFirmwareUpdateAutoUpdDialog = new FirmwareUpdateAutoUpdDialog(getContext(), R.style.AnimDialogBgDim);
					mFirmwareUpdateAutoUpdDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
					return;
				} else {
					nextView = Setup.SetupViews.VIEW_FIRMWARE_UPDATE_AUTO_UPDATE;
				}

			} else if (funcName.equals("AllowUpdate")) {
				if (isTablet) {
					mFirmwareUpdateAllowUpdDialog = new FirmwareUpdateAllowUpdDialog(getContext(), R.style.AnimDialogBgDim);
					mFirmwareUpdateAllowUpdDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
					return;
				} else {
					nextView = Setup.SetupViews.VIEW_FIRMWARE_UPDATE_ALLOW_UPDATE;
				}

			} else {
				// do nothing
				return;
			}

			// Show an appropriate setup view
			showNextView(nextView);
		}
	};


	/**
	 * Only caches Resources here. The rows are built later, in initialize.
	 */
	public FirmwareUpdateSetup(Context context, AttributeSet attrs) {
		super(context, attrs);
		mResources = context.getResources();
	}


	@Override
	public void onPaused() {
		// Ensure that any dialogs that may have been left on screen are removed
		if (mFirmwareUpdateAutoUpdDialog != null) {
			mFirmwareUpdateAutoUpdDialog.dismiss();
		}
		if (mFirmwareUpdateAllowUpdDialog != null) {
			mFirmwareUpdateAllowUpdDialog.dismiss();
		}
		if (mFwUpdateUpgradeNotificationDialog != null) {
			mFwUpdateUpgradeNotificationDialog.dismiss();
		}
		if (mResultDialog != null) {
			mResultDialog.dismiss();
		}
		if (mUpdateStartDialog != null) {
			mUpdateStartDialog.dismiss();
		}
		// Cancelling the timer here stops its task from posting a no-response alert after the
		// screen has gone.
		if (mDissmissProgressTimer != null) {
			mDissmissProgressTimer.cancel();
			mDissmissProgressTimer = null;
		}
		if (mConnetcionDialog != null) {
			mConnetcionDialog.dismiss();
		}
		dismissAuthenticatingDialog();

		// Releasing and nulling the control makes the next initialize, or a popup's onCreate,
		// create a fresh one bound to the listener.
		if (mControl != null) {
			mControl.unInit();
			mControl = null;
		}

		super.onPaused();
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void initialize(Object param) {
		// The included layout view is handed to the base class before the explanation text,
		// gray-out text and content area are used below.
		super.initialize(findViewById(R.id.include_setup_func_layout_view));

		String appString;
		// The brand string picked here is substituted into the explanation text. If neither check
		// matches, an empty string is substituted.
		if (RemoteApp.isDenonApp()) {
			appString = "Denon";
		} else if (RemoteApp.isMarantzApp()) {
			appString = "Marantz";
		} else {
			appString = "";
		}
		String expTextString;
		expTextString = mResources.getString(R.string.wd_setup_general_firmware, appString);

		mExpTextView.setText(expTextString);
		mGrayOutTextView.setText("");
		enableGrayOutView(false);

		// Inflate the SetupFuncListView
		LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view, mContentsViewArea, true);

		ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
		listView.setOnItemClickListener(mListViewOnItemClickListener);
		DlnaManagerCommon controlPoint = mDlnaManagerCommon.get();
		mRendererInfo = getRendererInfo();

		// Must run before the adapter is filled, because it builds mFuncNameList and
		// mFuncDispNameMap and sets both capability flags that are read below.
		getInfoFromDeviceInfo();

		mAdapter = new SetupFuncListItemValueNoneChoiceAdapter(getContext());
		for (String funcName : mFuncNameList) {
			mAdapter.addItem(mFuncDispNameMap.get(funcName));
		}
		listView.setAdapter(mAdapter);

		// An existing control is kept, so a repeated initialize reuses the same control and
		// listener.
		if (mControl == null && controlPoint != null) {
			mControl = controlPoint.createFirmwareUpdateControl( mOnFirmwareUpdateListener);
		}

		// With get support, all three values are requested in one call and come back through
		// onNotifyGetFirmwareObtained into updateListView.
		if (mIsEnableGetFirmware) {
			List<String> paramNameList = Arrays.asList(
					new String[] { "chkupd", "autoupd", "allowupd" });
			if (mControl != null) {
				mControl.requestFirmWare(paramNameList);
			}
		} else {
			int index = mFuncNameList.indexOf("Update");
			mAdapter.updateControl(index, 2);
		}

		int index = mFuncNameList.indexOf("Update");
		// The Update row triggers an action instead of opening another view, so its arrow is
		// hidden.
		mAdapter.updateArrowVisibility(index, false);

		// Sends the phone's default time zone to the device as the command number computed by
		// getSetFirmwareTimeZoneNum. For example, a raw offset of +60 minutes sends "27".
		if(mIsEnableSetFirmware && mControl != null){
			int CmdNo = getSetFirmwareTimeZoneNum(TimeZone.getDefault());
			ParamStatus paramStatus = new ParamStatus("timezone", String.valueOf(CmdNo));
			mControl.setFirmware(paramStatus);
		}
	}


	/**
	 * Reads the firmware-update capability from mRendererInfo. If it or its firmware part is
	 * missing, nothing is added, the list stays empty and both flags stay false.
	 */
	private void getInfoFromDeviceInfo() {
		if (mRendererInfo != null) {
			FirmwareUpdate firmwareUpdate = mRendererInfo.getDeviceCapabilitySetupFirmwareUpdate();
			if (firmwareUpdate != null) {
				mTitle = firmwareUpdate.getDispName();
				// A title of "Update" is renamed "Firmware" before getTitle looks it up in
				// sDispNameLocalizeMap.
				if (mTitle.equals("Update")) {
					mTitle = "Firmware";
				}

				// The Update row is always added, with these default names when its sub-function
				// is absent or not controllable. The other two rows are added only when
				// controllable, and the order added (Update, AutoUpdate, AllowUpdate) becomes the
				// row order.
				String funcName = "Update";
				String dispName = "Check for Update";
				FirmwareUpdate.FirmwareUpdateSubFunc
						update = firmwareUpdate.getUpdate();
				if (update != null) {
					if (update.isControl()) {
						funcName = update.getFuncName();
						dispName = update.getDispName();
					}
				}

				dispName = getLocalizedString(dispName);
				mFuncNameList.add(funcName);
				mFuncDispNameMap.put(funcName, dispName);

				FirmwareUpdate.FirmwareUpdateSubFunc
						autoUpdate = firmwareUpdate.getAutoUpdate();
				if (autoUpdate != null) {
					if (autoUpdate.isControl()) {
						funcName = autoUpdate.getFuncName();
						dispName = autoUpdate.getDispName();
						dispName = getLocalizedString(dispName);
						mFuncNameList.add(funcName);
						mFuncDispNameMap.put(funcName, dispName);
					}
				}

				FirmwareUpdate.FirmwareUpdateSubFunc
						allowUpdate = firmwareUpdate.getAllowUpdate();
				if (allowUpdate != null) {
					if (allowUpdate.isControl()) {
						funcName = allowUpdate.getFuncName();
						dispName = allowUpdate.getDispName();
						dispName = getLocalizedString(dispName);
						mFuncNameList.add(funcName);
						mFuncDispNameMap.put(funcName, dispName);
					}
				}

				mIsEnableGetFirmware = firmwareUpdate.isAvailableGetFirmware();
				mIsEnableSetFirmware = firmwareUpdate.isAvailableSetFirmware();
			}
		}
	}


	@Override
	public int getTitle() {
		// Returns the localized string id for mTitle when sDispNameLocalizeMap knows it, otherwise
		// the generic wd_fwupdate id.
		int titleId = R.string.wd_fwupdate;
		if (FirmwareUpdate.sDispNameLocalizeMap.containsKey(mTitle)) {
			titleId = FirmwareUpdate.sDispNameLocalizeMap.get(mTitle);
		}

		return titleId;
	}


	/**
	 * Returns the resource text for a display name found in sDispNameLocalizeMap. A name the map
	 * lacks, such as one sent by the device, is shown unchanged.
	 */
	private String getLocalizedString(String dispName){
		if(FirmwareUpdate.sDispNameLocalizeMap.containsKey(dispName)){
			int id = FirmwareUpdate.sDispNameLocalizeMap.get(dispName);
			return getContext().getResources().getString(id);
		}

		return dispName;
	}


	/**
	 * Acts on a status reply. Latest closes any authenticating dialog and shows the latest alert.
	 * Available either shows the result dialog (first check) or sends start=1 and navigates away
	 * (second check). Error shows the alert for the item code, and each handled case logs an
	 * analytics event.
	 */
	private void dispUpdateInfoDialog(FirmwareUpdateInfo updateInfo) {
		int status = updateInfo.getStatus();
		switch (status) {
			case VALUE_UPDATE_LATEST:
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
						"General - Firmware Update",
						"Latest",
						0);
				dismissAuthenticatingDialog();
				dispResultLatestDialog();
				break;
			case VALUE_UPDATE_AVAILABLE:
				// No authenticating dialog means this reply answers the first check from the
				// Update row, so the details are shown for the user to decide.
				if (mAuthenticatingDialog == null) {
					DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
							"General - Firmware Update",
							"Firmware is available.",
							0);
					dispResultDialog(updateInfo);
				} else {
					// The authenticating dialog is still open, so this reply answers the check
					// started by the Start button. The update is committed with start=1 and the
					// view moves to the device setup screen.
					mAuthenticatingDialog.dismiss();
					mAuthenticatingDialog = null;
					ParamStatus param = new ParamStatus(PARAMNAME_START, VALUE_UPDATE_START);
					mControl.startUpdate(param);
					// Show "Setup - AppDevice"
					showSetupAppDevice();
				}
				break;
			case VALUE_UPDATE_ERROR:
				dismissAuthenticatingDialog();
				String itemCode = updateInfo.getItem();
				// A null item code shows no alert; the three known codes each pick their own alert
				// text.
				if (itemCode != null) {
					DialogManager dialogManager = new DialogManager(getContext());
					if (itemCode.equals(VALUE_UPDATE_ITEM_LOGIN_FAILED)) {
						DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
								"General - Firmware Update",
								"Err: Login Failed.",
								0);
						dialogManager.createAlertDialog(DialogManager.Alert.ALERT_FWUPDATE_LOGIN_FAILED, null);
					} else if (itemCode.equals(VALUE_UPDATE_ITEM_CONNECTION_FAILED)) {
						DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
								"General - Firmware Update",
								"Err: Connection Failed.",
								0);
						dialogManager.createAlertDialog(DialogManager.Alert.ALERT_FWUPDATE_CONNECTION_FAILED, null);
					} else if (itemCode.equals(VALUE_UPDATE_ITEM_SERVER_BUSY)) {
						DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
								"General - Firmware Update",
								"Err: Server is busy. Please tray later again.",
								0);
						dialogManager.createAlertDialog(DialogManager.Alert.ALERT_FWUPDATE_TRY_LATER, null);
					}
					dialogManager.show();
				}
				break;
			default:
				break;
		}
	}


	/**
	 * Copies a value reply into the main list. Each row is touched only when it exists and the
	 * reply carries its parameter, so a reply for one parameter leaves the other rows as they are.
	 */
	private void updateListView(FirmwareStatus firmwareStatus) {
		ParamStatus param;
		SetupFuncListItemValueNoneChoiceAdapter adapter;
		if (firmwareStatus != null) {
			String valueText = "";
			if (mFuncNameList.contains("Update")) {
				adapter = mAdapter;

				// ------------------------------------------------------------------------
				// Update item
				// ------------------------------------------------------------------------
				param = firmwareStatus.getParamStatus("chkupd");
				// The Update row takes only the control value from the reply; its value text is
				// not changed.
				if (param != null) {
					int control = param.getControl();
					LogUtil.d("Check for Update: control: " + control + ", value: " + valueText);
					int index = mFuncNameList.indexOf("Update");
					adapter.updateControl(index, control);
				}
			}

			// ------------------------------------------------------------------------
			// Auto Update item
			// ------------------------------------------------------------------------
			if (mFuncNameList.contains("AutoUpdate")) {
				adapter = mAdapter;

				param = firmwareStatus.getParamStatus("autoupd");
				if (param != null) {
					int value = param.getValueInt();
					int control = param.getControl();
					LogUtil.d("Auto Update: control: " + control + ", value: " + value);

					// Value 0 shows Off, 1 shows On, and any other value clears the text. The
					// control value is applied to the row as well.
					if (value == 0) {
						valueText = getResources().getString(R.string.wd_off);
					} else if (value == 1) {
						valueText = getResources().getString(R.string.wd_on);
					} else {
						// Empty text
						valueText = "";
					}
					int index = mFuncNameList.indexOf("AutoUpdate");
					adapter.updateValueText(index, valueText);
					adapter.updateControl(index, control);
				}
			}

			// ------------------------------------------------------------------------
			// Allow Update item
			// ------------------------------------------------------------------------
			if (mFuncNameList.contains("AllowUpdate")) {
				adapter = mAdapter;

				param = firmwareStatus.getParamStatus("allowupd");
				if (param != null) {
					int value = param.getValueInt();
					int control = param.getControl();
					LogUtil.d("Allow Update: control: " + control + ", value: " + value);

					// Uses the same value-to-text mapping as the AutoUpdate row above.
					if (value == 0) {
						valueText = getResources().getString(R.string.wd_off);
					} else if (value == 1) {
						valueText = getResources().getString(R.string.wd_on);
					} else {
						// Empty text
						valueText = "";
					}
					int index = mFuncNameList.indexOf("AllowUpdate");
					adapter.updateValueText(index, valueText);
					adapter.updateControl(index, control);
				}
			}
		}
	}


	/**
	 * Shows the connecting dialog, which cannot be cancelled by touching outside, and arms the
	 * 60-second timeout. It closes on a status reply, the timeout or onPaused.
	 */
	private void dispConnectingDialog() {
		mConnetcionDialog = new FwUpdateConnectingDialog(getContext(), R.style.AnimationTheme);
		mConnetcionDialog.setCanceledOnTouchOutside(false);
		mConnetcionDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);

		setDismissProgressTimer();
	}


	/**
	 * Used for the second check, started from the start dialog. While this dialog's field is set,
	 * an available status is treated as confirmation to start the update.
	 */
	private void dispAuthenticatingDialog() {
		mAuthenticatingDialog = new FwUpdateAuthenticatingDialog(getContext(), R.style.AnimationTheme);
		mAuthenticatingDialog.setCanceledOnTouchOutside(false);
		mAuthenticatingDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);

		setDismissProgressTimer();
	}


	/**
	 * Nulling the field as well as dismissing matters: a stale reference would make the next
	 * available status start the update instead of showing the result dialog.
	 */
	private void dismissAuthenticatingDialog() {
		if (mAuthenticatingDialog != null) {
			mAuthenticatingDialog.dismiss();
			mAuthenticatingDialog = null;
		}
	}


	/**
	 * Dismisses the previous latest alert before building a new one, so repeated latest replies
	 * leave one alert on screen.
	 */
	private void dispResultLatestDialog() {
		if (mAlertDialogLatest != null) {
			mAlertDialogLatest.dismissDialog();
			mAlertDialogLatest = null;
		}

		mAlertDialogLatest = new DialogManager(getContext());
		mAlertDialogLatest.createAlertDialog(DialogManager.Alert.ALERT_FWUPDATE_LATEST, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int id) {
				mAlertDialogLatest = null;
				SoundEffect.start(SoundEffect.CLICK);
			}
		});

		mAlertDialogLatest.show();
	}


	/**
	 * Shows the details of an available update. Its buttons lead on to the start dialog, close it,
	 * or defer the update.
	 */
	private void dispResultDialog(FirmwareUpdateInfo updateInfo) {
		mResultDialog = new FwUpdateResultDialog(getContext(), R.style.AnimationTheme, updateInfo);
		mResultDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}


	private void dispUpdateStartDialog() {
		mUpdateStartDialog = new FwUpdateStartDialog(getContext(), R.style.AnimationTheme);
		mUpdateStartDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}


	private void dispUpgradeNotificationDialog() {
		mFwUpdateUpgradeNotificationDialog = new FwUpdateUpgradeNotificationDialog(getContext(), R.style.AnimationTheme);
		mFwUpdateUpgradeNotificationDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

	/**
	 * Receives replies from mControl. Status replies close the connecting dialog, stop the timeout
	 * and go to dispUpdateInfoDialog. Value replies refresh the main list and each popup that has
	 * been created.
	 */
	private FirmwareUpdateListener mOnFirmwareUpdateListener =
			new FirmwareUpdateListener() {

				@Override
				public void onNotifyStatusObtained(FirmwareUpdateInfo updateInfo) {
					LogUtil.d("status = " + updateInfo.getStatus());
					LogUtil.d("detailinfo = " + updateInfo.getDetailInfo());
					LogUtil.d("time = " + updateInfo.getTime());
					LogUtil.d("item = " + updateInfo.getItem());
					LogUtil.d("line1 = " + updateInfo.getLine1());
					LogUtil.d("line2 = " + updateInfo.getLine2());
					LogUtil.d("line3 = " + updateInfo.getLine3());
					LogUtil.d("line4 = " + updateInfo.getLine4());
					LogUtil.d("line5 = " + updateInfo.getLine5());

					if (mConnetcionDialog != null) {
						mConnetcionDialog.dismiss();
					}
					// Cancelling before the reply is handled keeps the timeout alert from
					// appearing after a real answer has come in.
					if (mDissmissProgressTimer != null) {
						mDissmissProgressTimer.cancel();
					}
					dismissProgress();
					dispUpdateInfoDialog(updateInfo);
				}


				@Override
				public void onNotifyGetFirmwareObtained(FirmwareStatus finfo) {
					LogUtil.IN();
					updateListView(finfo);
					// Each popup keeps its own copy of the value, so each created popup is
					// refreshed too. A null field means that popup was never opened on this
					// screen.
					if (mFirmwareUpdateAutoUpdDialog != null) {
						mFirmwareUpdateAutoUpdDialog.updateListView(finfo);
					}
					if (mFirmwareUpdateAllowUpdDialog != null) {
						mFirmwareUpdateAllowUpdDialog.updateListView(finfo);
					}
					if (mFwUpdateUpgradeNotificationDialog != null) {
						mFwUpdateUpgradeNotificationDialog.updateListView(finfo);
					}
				}
			};


	/**
	 * Progress dialog that only sets its layout and a transparent window background.
	 */
	private class FwUpdateConnectingDialog extends CommonDialog {
		FwUpdateConnectingDialog(Context context, int theme) {
			super(context, theme);
			LogUtil.IN();
		}


		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LogUtil.IN();

			setContentView(R.layout.fwupdate_connecting_dialog);
			Window window = getWindow();
			ColorDrawable colorDrawable=new ColorDrawable(Color.TRANSPARENT);
			window.setBackgroundDrawable(colorDrawable);
		}
	}


	/**
	 * Timeout task for the progress dialogs. Timer runs it on its own background thread, so it
	 * posts the work to the main looper, where dialogs may be changed.
	 */
	private class DissmissProgressTask extends TimerTask {

		Handler mHander;

		DissmissProgressTask() {
			// The Handler is bound to the main looper when the task is constructed, on the calling
			// thread, before the timer fires.
			mHander = new Handler(getContext().getMainLooper());
		}

		@Override
		public void run() {
			mHander.post(new Runnable() {
				@Override
				public void run() {
					// Clears the field to show no timer is pending, closes the progress dialogs,
					// stops the pending check on the control, and then builds the no-response
					// alert.
					mDissmissProgressTimer = null;
					mConnetcionDialog.dismiss();
					dismissAuthenticatingDialog();
					dismissProgress();

					if (mControl != null) {
						mControl.stopCheckUpdate();
					}

					DialogManager dialogManager = new DialogManager(getContext());
					dialogManager.createAlertDialog(DialogManager.Alert.ALERT_FWUPDATE_NO_RESPONSE, null);

					// The alert is shown only while the hosting Activity is not finishing. The
					// cast assumes the context is an Activity, and any exception just skips the
					// alert.
					try {
						if (!((Activity)getContext()).isFinishing()) {
							dialogManager.show();
						}
					}
					catch (Exception e) {
					}
				}
			});
		}
	}


	/**
	 * Replaces any pending timeout with a new one-shot daemon Timer. The delay is 60 * 1000 =
	 * 60000 ms.
	 */
	private void setDismissProgressTimer(){
		if (mDissmissProgressTimer != null) {
			mDissmissProgressTimer.cancel();
			mDissmissProgressTimer = null;
		}

		//Start 60sec later;
		mDissmissProgressTimer = new Timer(true);
		final long delay = 60 * 1000;
		mDissmissProgressTimer.schedule(new DissmissProgressTask(), delay);
	}



	/**
	 * Same behaviour as the connecting dialog, with the authenticating layout.
	 */
	private class FwUpdateAuthenticatingDialog extends CommonDialog {
		FwUpdateAuthenticatingDialog(Context context, int theme) {
			super(context, theme);
			LogUtil.IN();
		}


		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LogUtil.IN();

			setContentView(R.layout.fwupdate_authenticating_dialog);
			Window window = getWindow();
			ColorDrawable colorDrawable=new ColorDrawable(Color.TRANSPARENT);
			window.setBackgroundDrawable(colorDrawable);
		}
	}


	/**
	 * Result dialog for an available update. Update opens FwUpdateStartDialog, Cancel only closes,
	 * and Later (present only in layouts that include it) sends start=2 and opens the notification
	 * dialog.
	 */
	private class FwUpdateResultDialog extends CommonDialog implements View.OnClickListener {
		FirmwareUpdateInfo mUpdateInfo;

		FwUpdateResultDialog(Context context, int theme, FirmwareUpdateInfo info) {
			super(context, theme);
			mUpdateInfo = info;
		}


		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LogUtil.IN();

			// The layout variant depends on whether the renderer reports isLEGOAVR; the buttons
			// and lines below are looked up in whichever layout is set.
			if (mRendererInfo.isLEGOAVR()) {
				setContentView(R.layout.fwupdate_result_dialog_lego);
			} else {
				setContentView(R.layout.fwupdate_result_dialog);
			}

			TextView timeEstimatedView = (TextView) findViewById(R.id.timeEstimated);
			TextView descriptionView = (TextView) findViewById(R.id.description);
			TextView line1View = (TextView) findViewById(R.id.line1);
			TextView line2View = (TextView) findViewById(R.id.line2);
			TextView line3View = (TextView) findViewById(R.id.line3);
			TextView line4View = (TextView) findViewById(R.id.line4);
			TextView line5View = (TextView) findViewById(R.id.line5);

			Button updateButton = (Button) findViewById(R.id.updateButton);
			updateButton.setOnClickListener(this);

			Button cancelButton = (Button) findViewById(R.id.cancelButton);
			cancelButton.setOnClickListener(this);

			Button laterButton = (Button) findViewById(R.id.laterButton);
			if (laterButton != null) {
				laterButton.setOnClickListener(mLaterButtonOnClickListener);
			}

			String detailInfo = mUpdateInfo.getDetailInfo();
			int timeViewVisibility = View.GONE;
			int descriptionViewVisibity = View.GONE;
			// Worked cases: detail info "1" makes the time and description visible, "9" hides the
			// time and shows the description, "0" hides both. The comparison ignores case.
			if (detailInfo.equalsIgnoreCase(VALUE_DETAIL_INFO_TIME_ITEMS)) {
				timeViewVisibility = View.VISIBLE;
				descriptionViewVisibity = View.VISIBLE;
			} else if (detailInfo.equalsIgnoreCase(VALUE_DETAIL_INFO_ITMES)) {
				timeViewVisibility = View.GONE;
				descriptionViewVisibity = View.VISIBLE;
			}
			timeEstimatedView.setVisibility(timeViewVisibility);
			if (timeViewVisibility == View.VISIBLE) {
				// The time text from the reply is formatted into the wd_fwupdate_time_estimate
				// string.
				String text = mResources.getString(R.string.wd_fwupdate_time_estimate, mUpdateInfo.getTime());
				timeEstimatedView.setText(text);
			}

			descriptionView.setVisibility(descriptionViewVisibity);
			line1View.setVisibility(descriptionViewVisibity);
			line2View.setVisibility(descriptionViewVisibity);
			line3View.setVisibility(descriptionViewVisibity);
			line4View.setVisibility(descriptionViewVisibity);
			line5View.setVisibility(descriptionViewVisibity);
			if (descriptionViewVisibity == View.VISIBLE) {
				setLineText(line1View, mUpdateInfo.getLine1());
				setLineText(line2View, mUpdateInfo.getLine2());
				setLineText(line3View, mUpdateInfo.getLine3());
				setLineText(line4View, mUpdateInfo.getLine4());
				setLineText(line5View, mUpdateInfo.getLine5());
				// When all five lines came back empty and were hidden, the description heading is
				// hidden too.
				if(line1View.getVisibility()==View.GONE &&
					 line2View.getVisibility()==View.GONE &&
					 line3View.getVisibility()==View.GONE &&
					 line4View.getVisibility()==View.GONE &&
					 line5View.getVisibility()==View.GONE){
					descriptionView.setVisibility(View.GONE);
				}
				if (!mRendererInfo.isLEGOAVR()) {
					Locale locale = Locale.getDefault();
					if (locale != null) {
						String langCode = locale.toString();
						LogUtil.d("langCode = " + langCode);
						// For the ja_JP locale, on the non-LEGOAVR layout, the update button text
						// size is set to 16.
						if (langCode.equals("ja_JP")) {
							updateButton.setTextSize(16f);
						}
					}
				}
			}
		}


		/**
		 * Empty text hides the line. Otherwise the text is set and the visibility chosen earlier
		 * is kept.
		 */
		private void setLineText(TextView view, String text) {
			if (text.equals("")) {
				view.setVisibility(View.GONE);
			} else {
				view.setText(text);
			}
		}

		/**
		 * Defers the update instead of starting it: sends start with "2", closes this dialog and
		 * opens the notification dialog so the user can choose when.
		 */
		private View.OnClickListener mLaterButtonOnClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				ParamStatus param = new ParamStatus(PARAMNAME_START, VALUE_UPDATE_LATER);
				mControl.startUpdate(param);
				dismiss();
				dispUpgradeNotificationDialog();
			}
		};


		/**
		 * Update moves on to the start dialog; Cancel closes without sending anything to the
		 * device.
		 */
		@Override
		public void onClick(View view){
			SoundEffect.start(SoundEffect.CLICK);

			int id = view.getId();
			if (id == R.id.updateButton) {
				dismiss();
				dispUpdateStartDialog();
			} else if (id == R.id.cancelButton) {
				dismiss();
			}
		}
	}

	/**
	 * Confirms the start. Start shows the authenticating dialog and runs checkUpdate again, and
	 * the reply then reaches the available branch with mAuthenticatingDialog set, which sends the
	 * actual start command.
	 */
	private class FwUpdateStartDialog extends CommonDialog implements View.OnClickListener {
		FwUpdateStartDialog(Context context, int theme) {
			super(context, theme);
		}


		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			LogUtil.IN();

			setContentView(R.layout.fwupdate_start_dialog);

			// For AVR products, the explanation text is replaced with the AVR-specific start
			// message.
			if (getRendererInfo().getProductCategory() == RendererInfo.PRODUCT_CATEGORY_AVR) {
				TextView expTextView = (TextView) findViewById(R.id.exlpanation);
				String txt = mResources.getString(R.string.wd_setup_general_update_start_popup);
				expTextView.setText(txt);
			}

			findViewById(R.id.cancelButton).setOnClickListener(this);
			findViewById(R.id.startButton).setOnClickListener(this);
		}


		@Override
		public void onClick(View view){
			SoundEffect.start(SoundEffect.CLICK);

			int id = view.getId();
			if (id == R.id.startButton) {
				// The authenticating dialog is shown before checkUpdate so its field is already
				// set when the reply arrives. Every button, Start included, then closes this
				// dialog.
				dispAuthenticatingDialog();
				if (mControl != null) {
					mControl.checkUpdate();
				}
			}

			dismiss();
		}
	}


	/**
	 * Lets the user choose when a deferred update happens. Each choice button sends its value as
	 * the "later" parameter.
	 */
	private class FwUpdateUpgradeNotificationDialog extends CommonDialog implements View.OnClickListener {
		Button mUpdateTonightBtn;
		Button mRemindMeLaterBtn;
		Button mSkipThisUpdateBtn;

		FwUpdateUpgradeNotificationDialog(Context context, int theme) {
			super(context, theme);
		}


		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.fwupdate_upgrade_notification_dialog);
			mUpdateTonightBtn = (Button) findViewById(R.id.fwupdate_update_tonight_btton);
			mUpdateTonightBtn.setOnClickListener(this);
			mRemindMeLaterBtn = (Button) findViewById(R.id.fwupdate_remind_me_later_button);
			mRemindMeLaterBtn.setOnClickListener(this);
			mSkipThisUpdateBtn = (Button) findViewById(R.id.fwupdate_skip_this_update_button);
			mSkipThisUpdateBtn.setOnClickListener(this);

			Button cancelButton = (Button) findViewById(R.id.fwupdate_cancel);
			cancelButton.setOnClickListener(this);

			// Creates the control again if onPaused released it, then requests only autoupd so
			// updateListView can adjust the buttons.
			DlnaManagerCommon controlPoint = mDlnaManagerCommon.get();
			if (mControl == null) {
				mControl = controlPoint.createFirmwareUpdateControl(mOnFirmwareUpdateListener);
			}

			if (mIsEnableGetFirmware) {
				List<String> paramNameList = Collections.singletonList("autoupd");
				mControl.requestFirmWare(paramNameList);
			}
		}

		@Override
		public void onClick(View view) {
			SoundEffect.start(SoundEffect.CLICK);
			// Starts at VALUE_INVALID, so Cancel, or any id not matched below, sends nothing.
			String laterValue = VALUE_INVALID;
			int id = view.getId();
			if (id == R.id.fwupdate_update_tonight_btton) {
				laterValue = VALUE_UPDATE_TONIGHT;
			} else if (id == R.id.fwupdate_remind_me_later_button) {
				laterValue = VALUE_REMIND_ME_LATER;
			} else if (id == R.id.fwupdate_skip_this_update_button) {
				laterValue = VALUE_UPDATE_SKIP_THIS_UPDATE;
			} else if (id == R.id.fwupdate_cancel) {
				// Value is VALUE_INVALID
			}
			LogUtil.d("laterValue = " + laterValue);

			if (!laterValue.equals(VALUE_INVALID)) {
				ParamStatus param = new ParamStatus(PARAMNAME_LATER, laterValue);
				mControl.startUpdate(param);
			}
			dismiss();
		}

		/**
		 * With auto update on (value 1), Remind and Skip are hidden and only Update tonight and
		 * Cancel stay. Any other value shows all the buttons.
		 */
		private void updateListView(FirmwareStatus firmwareStatus) {
			if (firmwareStatus != null) {
				// -- Auto Update
				ParamStatus param = firmwareStatus.getParamStatus("autoupd");
				if (param != null) {
					int value = param.getValueInt();
					int visibility = value == 1 ? View.GONE : View.VISIBLE;
					mRemindMeLaterBtn.setVisibility(visibility);
					mSkipThisUpdateBtn.setVisibility(visibility);
				}
			}
		}
	}

	/**
	 * Tablet popup that edits auto update as a single Off/On choice. Rows follow mItemList order,
	 * so position 0 is Off (command 0) and position 1 is On (command 1).
	 */
	private class FirmwareUpdateAutoUpdDialog extends CommonDialog {
		SetupFuncListItemSingleChoiceAdapter mAdapter;
		List<OnOffItem> mItemList = new ArrayList<OnOffItem>();

		FirmwareUpdateAutoUpdDialog(Context context, int theme) {
			super(context, theme);
		}


		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.list_popup);

			View titlebar = findViewById(R.id.list_popup_titlebar);
			titlebar.setVisibility(View.GONE);

			// The title is the display name stored for "AutoUpdate" by getInfoFromDeviceInfo.
			String title = mFuncDispNameMap.get("AutoUpdate");
			((VariableSizeTextView)findViewById(R.id.list_popup_title)).setText(title);

			mItemList.add(OnOffItem.Off);
			mItemList.add(OnOffItem.On);

			mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
			for (OnOffItem item : mItemList) {
				String itemStr = getContext().getResources().getString(item.getStringId());
				mAdapter.addItem(itemStr);
			}
			mAdapter.notifyDataSetChanged();
			ListView listView = (ListView) findViewById(R.id.list_popup_list);
			listView.setOnItemClickListener(mItemListViewOnItemClickListener);
			listView.setAdapter(mAdapter);

			// Creates the control again if needed and asks only for autoupd. The reply reaches
			// this popup's updateListView through the shared listener.
			DlnaManagerCommon controlPoint = mDlnaManagerCommon.get();
			if (mControl == null) {
				mControl = controlPoint.createFirmwareUpdateControl(mOnFirmwareUpdateListener);
			}

			if (mIsEnableGetFirmware) {
				List<String> paramNameList = Collections.singletonList("autoupd");
				mControl.requestFirmWare(paramNameList);
			}
		}


		/**
		 * Finds the row whose command number equals the reported value. For example, value 1
		 * selects position 1 (On); a value matching neither row leaves position -1.
		 */
		private void updateListView(FirmwareStatus firmwareStatus) {
			if (firmwareStatus != null) {
				ParamStatus param = firmwareStatus.getParamStatus("autoupd");
				if (param != null) {
					int cmdNo = param.getValueInt();

					int position = -1;
					for (OnOffItem item : mItemList) {
						if (item.getCmdNo() == cmdNo) {
							position = mItemList.indexOf(item);
							break;
						}
					}
					mAdapter.setPosition(position);
				}
			}
		}


		private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.d("position: " + position);
				SoundEffect.start(SoundEffect.CLICK);

				// The chosen command is sent only when set is supported, but the check mark moves
				// and the popup closes either way.
				int cmdNo = mItemList.get(position).getCmdNo();
				if(mIsEnableSetFirmware){
					ParamStatus param = new ParamStatus("autoupd", String.valueOf(cmdNo));
					mControl.setFirmware(param);
				}
				mAdapter.setPosition(position);

				dismiss();
			}
		};
	}


	/**
	 * Tablet popup for allow update. It works like the auto update popup but reads and writes the
	 * allowupd parameter.
	 */
	private class FirmwareUpdateAllowUpdDialog extends CommonDialog {
		SetupFuncListItemSingleChoiceAdapter mAdapter;
		List<OnOffItem> mItemList = new ArrayList<OnOffItem>();

		FirmwareUpdateAllowUpdDialog(Context context, int theme) {
			super(context, theme);
		}


		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.list_popup);

			View titlebar = findViewById(R.id.list_popup_titlebar);
			titlebar.setVisibility(View.GONE);

			String title = mFuncDispNameMap.get("AllowUpdate");
			((VariableSizeTextView)findViewById(R.id.list_popup_title)).setText(title);

			mItemList.add(OnOffItem.Off);
			mItemList.add(OnOffItem.On);

			mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
			for (OnOffItem item : mItemList) {
				String itemStr = getContext().getResources().getString(item.getStringId());
				mAdapter.addItem(itemStr);
			}
			mAdapter.notifyDataSetChanged();
			ListView listView = (ListView) findViewById(R.id.list_popup_list);
			listView.setOnItemClickListener(mItemListViewOnItemClickListener);
			listView.setAdapter(mAdapter);

			DlnaManagerCommon controlPoint = mDlnaManagerCommon.get();
			if (mControl == null) {
				mControl = controlPoint.createFirmwareUpdateControl(mOnFirmwareUpdateListener);
			}

			if (mIsEnableGetFirmware) {
				List<String> paramNameList = Collections.singletonList("allowupd");
				mControl.requestFirmWare(paramNameList);
			}
		}


		/**
		 * Same value-to-position lookup as the auto update popup: 0 selects Off, 1 selects On, and
		 * anything else passes -1.
		 */
		private void updateListView(FirmwareStatus firmwareStatus) {
			if (firmwareStatus != null) {
				ParamStatus param = firmwareStatus.getParamStatus("allowupd");
				if (param != null) {
					int cmdNo = param.getValueInt();

					int position = -1;
					for (OnOffItem item : mItemList) {
						if (item.getCmdNo() == cmdNo) {
							position = mItemList.indexOf(item);
							break;
						}
					}
					mAdapter.setPosition(position);
				}
			}
		}


		private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LogUtil.d("position: " + position);
				SoundEffect.start(SoundEffect.CLICK);

				// Sends the allowupd command only when set is supported. The selection moves and
				// the popup closes regardless.
				int cmdNo = mItemList.get(position).getCmdNo();
				if(mIsEnableSetFirmware){
					ParamStatus param = new ParamStatus("allowupd", String.valueOf(cmdNo));
					mControl.setFirmware(param);
				}
				mAdapter.setPosition(position);
				dismiss();

			}
		};
	}


	/**
	 * On/Off Item Enum
	 */
	private enum OnOffItem {
		/**
		 * Each constant pairs its label string with the command number that is sent to the device
		 * and compared with its replies.
		 */
		Off(R.string.wd_off, 0),
		On(R.string.wd_on, 1);

		private int mStringId;
		private int mCmdNo;

		private OnOffItem(int id, int cmd) {
			mStringId = id;
			mCmdNo = cmd;
		}

		public int getStringId() {
			return mStringId;
		}

		public int getCmdNo() {
			return mCmdNo;
		}
	}


	/**
	 * Turns a time zone into a device command number. It takes the raw offset (daylight saving not
	 * included) in minutes, snaps it to the nearest of the 34 listed offsets, and picks that
	 * offset's number; a few offsets are split further by zone id.
	 */
	private int getSetFirmwareTimeZoneNum(TimeZone timeZone){

		// hours holds the offset in minutes, hools the whole hours truncated toward zero, and
		// minuts the remaining minutes without a sign.
		long hours = TimeUnit.MILLISECONDS.toMinutes(timeZone.getRawOffset());
		long hools = TimeUnit.MILLISECONDS.toHours(timeZone.getRawOffset());
		long minuts = Math.abs(TimeUnit.MILLISECONDS.toMinutes(timeZone.getRawOffset()) -
				                   TimeUnit.HOURS.toMinutes(hools));
		// Worked cases: a -210-minute offset gives hools -3 and minuts 30, so "GMT-3:30"; +345
		// gives "GMT+5:45"; zero gives "GMT0:00". The string is only logged.
		String GMT = (hools > 0) ? String.format(Locale.US, "GMT+%d:%02d", hools, minuts) :
				             String.format(Locale.US, "GMT%d:%02d", hools, minuts);

		LogUtil.d("Current TimeZone: ");
		LogUtil.d("," + GMT + "," + hours + "," + timeZone.getDisplayName() + "," + timeZone.getID()
				          + ",SubInfo," + timeZone.getDisplayName(false, TimeZone.SHORT)
				          + ",UseDaylightTime," + timeZone.useDaylightTime());


		int offsetMinuts = (int) hours;
		TreeSet sortedSet = new TreeSet(Arrays.asList(840, 780, 720, 660, 600, 570, 540, 480, 420, 390, 360,
				                                      345, 330, 300, 270, 240, 210, 180, 120, 60, 0,
				                                      -60, -120, -180, -210, -240, -300, -360, -420,
				                                      -480, -540, -600, -660, -720));
		// An exact match gives floor equal to ceiling. Otherwise ties go to the ceiling because
		// the test is strict: 45 minutes has floor 0 and ceiling 60 (distances 45 and 15), so 60
		// wins; 30 minutes, 30 from each, also becomes 60.
		int floorOffset = (int)sortedSet.floor(offsetMinuts);
		int ceilOffset = (int)sortedSet.ceiling(offsetMinuts);
		int nearrestOffset = Math.abs(floorOffset-offsetMinuts) < Math.abs(ceilOffset-offsetMinuts)? floorOffset : ceilOffset;

		LogUtil.d("Current TimeZone nearrestOffset: " + nearrestOffset);

		int cmdNo = 0;

		// Positive offsets run from 840 (1) down to 0 (28 or 29), and negative ones from -60 (30)
		// to -720 (42). For example, India's +330 gives 18, unless the id is Asia/Colombo.
		switch (nearrestOffset) {
			case 0:
				// Zero-offset zones whose id is in this list get 29; every other zero-offset zone
				// gets 28.
				if(Arrays.asList("Africa/Casablanca", "Africa/El_Aaiun", "Atlantic/Canary", "Atlantic/Faeroe",
				                 "Atlantic/Faroe", "Atlantic/Madeira", "Europe/Lisbon", "Portugal"
				).contains(timeZone.getID())){
					cmdNo = 29;
				}else{
					cmdNo = 28;
				}
				break;
			case 60:
				cmdNo = 27;
				break;
			case 120:
				// At +120 minutes, Europe/Kaliningrad gets 25 and every other zone 26.
				if(Collections.singletonList("Europe/Kaliningrad").contains(timeZone.getID())){
					cmdNo = 25;
				}else{
					cmdNo = 26;
				}
				break;
			case 180:
				cmdNo = 24;
				break;
			case 210:
				cmdNo = 23;
				break;
			case 240:
				cmdNo = 22;
				break;
			case 270:
				cmdNo = 21;
				break;
			case 300:
				cmdNo = 20;
				break;
			case 330:
				if(Collections.singletonList("Asia/Colombo").contains(timeZone.getID())){
					cmdNo = 19;
				}else{
					cmdNo = 18;
				}
				break;
			case 345:
				cmdNo = 17;
				break;
			case 360:
				cmdNo = 16;
				break;
			case 390:
				cmdNo = 15;
				break;
			case 420:
				cmdNo = 14;
				break;
			case 480:
				// At +480 minutes, Asia/Irkutsk gets 13, the listed Australian and Antarctic ids
				// get 12, and the rest get 11. For example, Australia/Perth gives 12.
				if(Collections.singletonList("Asia/Irkutsk").contains(timeZone.getID())){
					cmdNo = 13;
				}else if(Arrays.asList("Australia/West", "Australia/Perth", "Antarctica/Casey",
				                       "Australia/Eucla").contains(timeZone.getID())){
					cmdNo = 12;
				}else{
					cmdNo = 11;
				}
				break;
			case 540:
				// At +540 minutes, the three listed Siberian ids get 10, Asia/Seoul and ROK get 9,
				// and all others get 8.
				if(Arrays.asList("Asia/Yakutsk", "Asia/Khandyga", "Asia/Chita").contains(timeZone.getID())){
					cmdNo = 10;
				}else if(Arrays.asList("Asia/Seoul", "ROK").contains(timeZone.getID())){
					cmdNo = 9;
				}else{
					cmdNo = 8;
				}
				break;
			case 570:
				cmdNo = 7;
				break;
			case 600:
				// At +600 minutes, Asia/Vladivostok and Asia/Ust-Nera get 6; any other zone gets
				// 5.
				if(Arrays.asList("Asia/Vladivostok", "Asia/Ust-Nera").contains(timeZone.getID())){
					cmdNo = 6;
				}else{
					cmdNo = 5;
				}
				break;
			case 660:
				cmdNo = 4;
				break;
			case 720:
				cmdNo = 3;
				break;
			case 780:
				cmdNo = 2;
				break;
			case 840:
				cmdNo = 1;
				break;
			case -60:
				cmdNo = 30;
				break;
			case -120:
				cmdNo = 31;
				break;
			case -180:
				cmdNo = 32;
				break;
			case -210:
				cmdNo = 33;
				break;
			case -240:
				cmdNo = 34;
				break;
			case -300:
				cmdNo = 35;
				break;
			case -360:
				cmdNo = 36;
				break;
			case -420:
				cmdNo = 37;
				break;
			case -480:
				cmdNo = 38;
				break;
			case -540:
				cmdNo = 39;
				break;
			case -600:
				cmdNo = 40;
				break;
			case -660:
				cmdNo = 41;
				break;
			case -720:
				cmdNo = 42;
				break;
			default:
				cmdNo = -1;
				break;
		}

		LogUtil.d("Current TimeZone cmdNum: " + cmdNo);

		return cmdNo;
	}


	/**
	 * Logs every available zone id with the same offset formatting used in
	 * getSetFirmwareTimeZoneNum. It sends nothing to the device.
	 */
	private void getTimeZoneList() {

		String[] ids = TimeZone.getAvailableIDs();
		for (String id : ids) {
			TimeZone timeZone = TimeZone.getTimeZone(id);
			long hours = TimeUnit.MILLISECONDS.toMinutes(timeZone.getRawOffset());
			long hools = TimeUnit.MILLISECONDS.toHours(timeZone.getRawOffset());
			long minuts = Math.abs(TimeUnit.MILLISECONDS.toMinutes(timeZone.getRawOffset()) -
					TimeUnit.HOURS.toMinutes(hools));
			String GMT = (hools > 0) ? String.format(Locale.US, "GMT+%d:%02d", hools, minuts) :
					String.format(Locale.US, "GMT%d:%02d", hools, minuts);

			LogUtil.d("," + GMT + "," + hours + "," + timeZone.getDisplayName() + "," + timeZone.getID() +
					",SubInfo," + timeZone.getDisplayName(false, TimeZone.SHORT) +
					",UseDaylightTime," + timeZone.useDaylightTime());
		}
	}


	/**
	 * Returns null, so this screen supplies no variable title text.
	 */
	@Override
	public CharSequence getTitleVariable() {
		return null;
	}
}
