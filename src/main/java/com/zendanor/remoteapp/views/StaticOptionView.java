/*
 * Drives an option button for the current renderer. refresh stores the manager and renderer, shows
 * the button when a renderer exists, and installs click and touch listeners. A click opens an
 * OptionsDialog held in a static field, so every instance shares one options-dialog reference and
 * one channel-level room dialog reference, and pause, power and view-rearrange events are passed
 * on to them. When the dialog reports a completed Bluetooth transmitter command, the view sets the
 * static isEnabled flag and requests the transmitter's output and connect parameters. It then
 * handles the first status report: it shows a toast or an error alert, updates the renderer's
 * connecting and disconnecting flags, and grays or ungrays volume and mute.
 */
package com.zendanor.remoteapp.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.option.channellevel.ChannelLevelRoomDialog;
import com.zendanor.remoteapp.service.BluetoothTransmitterListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.Arrays;

/**
 * Option Button.
 */
public class StaticOptionView extends StaticButtonBase
		implements HomeListener {
	/**
	 * Shared by every instance and holds the currently open options dialog; only that dialog's own
	 * dismiss listener clears it.
	 */
	private static OptionsDialog sOptionDialog;
	/**
	 * Set from outside through setChannelLevelRoomDialog; this class never creates it and only
	 * passes pause and rearrange events to it.
	 */
	private static ChannelLevelRoomDialog sRoomDialog;

	private DlnaManagerCommon mDlnaManger;
	private RendererInfo mRenderer;

	/**
	 * One-shot static flag. The options dialog sets it when it reports a finished Bluetooth
	 * transmitter command, and the first status report after that consumes and resets it, so later
	 * reports are ignored.
	 */
	public static boolean isEnabled = false;

	public StaticOptionView(Context context) {
		super(context);
	}

	public StaticOptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StaticOptionView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Each refresh installs the listeners again, replacing the earlier ones. The button is made
	 * visible when a renderer exists, but it is not hidden here when none does.
	 */
	@Override
	public void refresh(DlnaManagerCommon dlnaManager) {
		LogUtil.IN();
		super.refresh(dlnaManager);
		mDlnaManger = dlnaManager;

		mRenderer = dlnaManager.getRenderer();

		if (mRenderer != null) {
			setVisibility(VISIBLE);
		}

		setButtonClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(SoundEffect.CLICK);
				LogUtil.IN();
				dispOptions();
			}
		});

		// Returns false only when the renderer's control zone is 1. With no renderer or any other
		// zone it returns true, which an OnTouchListener uses to report the touch as handled.
		setButtonTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				boolean isMainZone = false;
				if (mRenderer != null) {
					isMainZone = mRenderer.getControlZone() == 1 ? true : false;
				}
				return !isMainZone;
			}
		});
	}

	/**
	 * The room dialog is only told to pause, while the options dialog is dismissed.
	 */
	@Override
	public void onPaused() {
		super.onPaused();
		if (null != sRoomDialog) {
			sRoomDialog.onPaused();
		}
		dismissOptions();
	}

	/**
	 * Any open options dialog is closed first, so opening from any instance replaces the dialog
	 * rather than stacking a second one. refresh must have run before this so that mDlnaManger is
	 * set.
	 */
	private void dispOptions() {
		LogUtil.d("dispOptions");
		dismissOptions();
		sOptionDialog = new OptionsDialog(getContext(), R.style.AnimDialogBgDim);
		sOptionDialog.refresh(mDlnaManger);
		sOptionDialog.setmBttxCommandListener(new OptionsDialog.OnSetOptionBTTXCommandListener() {
			@Override
			public void onComplete() {
				isEnabled = true;
				checkBluetoothHeadphoneStatus();
			}
		});
		// The old dialog's dismissal can arrive after sOptionDialog already points to a newer
		// dialog, so the identity check keeps that newer reference from being cleared.
		sOptionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (sOptionDialog == dialog) {
					sOptionDialog = null;
				}
			}
		});
		sOptionDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
	}

	private void dismissOptions() {
		if (null != sOptionDialog) {
			sOptionDialog.dismiss();
		}
	}

	/**
	 * Creates a Bluetooth transmitter control and requests the output and connect parameters. The
	 * callback uses mRenderer as it was set by the last refresh.
	 */
	private void checkBluetoothHeadphoneStatus() {

		mDlnaManger
				.createBluetoothTransmitterControl(new BluetoothTransmitterListener() {

					@Override
					public void onNotify(BluetoothStatus status) {
						LogUtil.d("checkBluetoothHeadphoneStatus onNotify");
					}

					@Override
					public void onNotifyStatusObtained(BluetoothStatus status) {
						// Only the first report after a completed command is handled. Because
						// isEnabled is reset before parsing, a report without a connect parameter
						// still consumes the flag and changes nothing.
						if (isEnabled) {
							isEnabled = false;

							ParamStatus connect = status.getParamStatus("connect");
							ParamStatus output = status.getParamStatus("output");
							if (null != connect) {
								int connectCtrl = connect.getControl();
								String connectValue = connect.getValue();
								boolean bttxConnectOn = true;
								boolean bttxConnect = true;
								// If the connect control is not enabled, the error alert is shown.
								// If it is enabled, value "0" means off and any other value means
								// on; for example, enabled with "0" gives bttxConnectOn false and
								// takes the off branch.
								if (connectCtrl == ParamStatus.CONTROL_ENABLE) {
									if (connectValue.equalsIgnoreCase("0")) {
										bttxConnectOn = false;
									}
								} else {
									bttxConnect = false;
								}

								if (!bttxConnect) {
									alertDialogBluetoothHeadphoneError();

								} else {
									// Off: a pending disconnect gets the disconnected toast, and a
									// pending connect that ended off gets the error alert. In
									// either case volume and mute are ungrayed.
									if (!bttxConnectOn) {
										if (mRenderer.isDisconnectingBT()) {
											Toast.makeText(getContext(),
													R.string.wd_disconnected,
													Toast.LENGTH_LONG).show();
											mRenderer
													.setDisconnectingBT(false);
										} else if (mRenderer
												.isConnectingBT()) {
											alertDialogBluetoothHeadphoneError();
											mRenderer
													.setConnectingBT(false);
										}

										EventRelayListener
												.getVolumeControl()
												.isMuteGrayed = false;
										EventRelayListener
												.getVolumeControl()
												.isVolumeGrayed = false;

									} else {

										// On: a pending connect gets the connected toast, both
										// pending flags are cleared, and volume and mute are
										// grayed. They are ungrayed again only if the output
										// parameter is enabled with value "2".
										if (mRenderer
												.isConnectingBT()) {
											Toast.makeText(
													getContext(),
													R.string.wd_connected,
													Toast.LENGTH_LONG)
													.show();
											mRenderer
													.setConnectingBT(false);
										}
										if (mRenderer
												.isDisconnectingBT()) {
											mRenderer
													.setDisconnectingBT(false);
										}

										EventRelayListener
												.getVolumeControl()
												.isMuteGrayed = true;
										EventRelayListener
												.getVolumeControl()
												.isVolumeGrayed = true;

										if (null != output) {
											int outputCtrl = output.getControl();
											String outputValue = output.getValue();
											if (outputCtrl == ParamStatus.CONTROL_ENABLE) {
												if (outputValue.equalsIgnoreCase("2")) {
													EventRelayListener
															.getVolumeControl()
															.isMuteGrayed = false;
													EventRelayListener
															.getVolumeControl()
															.isVolumeGrayed = false;
												}
											}
										}
									}
								}
							}
						}
					}

	}).requestOptionBTTX(Arrays.asList(new String[]{"output", "connect"}), true);

	}

	/**
	 * Shows an alert with one OK button whose only action is the click sound; closing it changes
	 * no state.
	 */
	void alertDialogBluetoothHeadphoneError() {
		AlertDialog.Builder dialog = new AlertDialog.Builder(getContext());
		dialog.setMessage(R.string.wd_connection_failed_please_check_if_your_bluetooth_device_is_turned_on);
		dialog.setPositiveButton(R.string.wd_ok, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface arg0, int arg1) {
				SoundEffect.start(SoundEffect.CLICK);
			}
		});
		dialog.show();
	}

	/**
	 * Closes the options dialog when the zone this renderer controls is reported in any state
	 * other than POWER_ON; other zones are ignored. For example, with control zone 2, a zone 2
	 * power-off dismisses the dialog and a zone 1 event does nothing.
	 */
	@Override
	public void onPowerChanged(int zone, int zonePower) {
		super.onPowerChanged(zone, zonePower);
		if (mDlnaManger != null) {
			RendererInfo dlnaRenderer = mDlnaManger.getRenderer();
			if (dlnaRenderer != null) {
				int controlZone = dlnaRenderer.getControlZone();
				if (zone == controlZone && zonePower != HomeControl.POWER_ON) {
					dismissOptions();
				}
			}
		}
	}

	/**
	 * Shows the button whenever any zone status arrives and a renderer exists, whatever the zone
	 * or status.
	 */
	@Override
	public void onZoneStatusObtained(int zone, ZoneStatus status) {
		if (mDlnaManger != null && mDlnaManger.getRenderer() != null) {
			setVisibility(VISIBLE);
		}
	}

	/**
	 * Passes the rearrangement to whichever static dialogs exist before views are rebuilt;
	 * onPostViewRearrange does the same afterwards.
	 */
	@Override
	public void onPreViewRearrange(SaveStates state) {
		LogUtil.IN();
		super.onPreViewRearrange(state);
		if (sOptionDialog != null) {
			sOptionDialog.onPreViewRearrange(state);
		}
		if (sRoomDialog != null) {
			sRoomDialog.onPreViewRearrange(state);
		}
	}

	@Override
	public void onPostViewRearrange(SaveStates state) {
		LogUtil.IN();
		super.onPostViewRearrange(state);
		if (sOptionDialog != null) {
			sOptionDialog.onPostViewRearrange(state);
		}
		if (null != sRoomDialog) {
			sRoomDialog.onPostViewRearrange(state);
		}
	}

	/**
	 * Static, so the registered room dialog is shared by all option buttons until it is replaced
	 * or set to null.
	 */
	public static void setChannelLevelRoomDialog(ChannelLevelRoomDialog dialog) {
		sRoomDialog = dialog;
	}

	public static ChannelLevelRoomDialog getChannelLevelRoomDialog() {
		return sRoomDialog;
	}
}
