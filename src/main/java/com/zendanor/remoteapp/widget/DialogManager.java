/*
 * Builds one message dialog at a time from a fixed catalogue of message and button texts, and
 * keeps it until the next one is built. Each create call formats the message, closes any dialog
 * still showing and makes a non-cancelable dialog, but does not show it; show must follow. The
 * same listener serves every button of a dialog and tells them apart by the button id it receives.
 */
package com.zendanor.remoteapp.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.RendererInfo;

/**
 * Builds the app's fixed message dialogs: an Alert has one OK button, a Confirm has a positive and
 * a negative button (or one neutral button). Each manager holds one dialog; creating another
 * closes the one before. A button calls the listener, if any, and closes the dialog. A
 * message may hold %1$s, which is filled with the model name of the renderer given or a text.
 */
public class DialogManager {

	/**
	 * Messages for one-button alerts, each naming only its string resource.
	 */
	public enum Alert {
		ALERT_CONNECTION(R.string.wd_alert_connection),
		ALERT_NOT_REDAY(R.string.wd_alert_not_ready),
		ALERT_HIDESOURCES_REBOOT_NETWORK(R.string.wd_alert_reboot_network),
		ALERT_CLOSE_APP(R.string.wd_alert_close_app),
		ALERT_DEMO(R.string.wd_alert_demo),
		ALERT_INPUT_ERROR(R.string.wd_type_error),
		ALERT_ENTER_ALPHANUMERIC(R.string.wd_alert_enter_alphanumeric),
		ALERT_IPADDRESS(R.string.wd_alert_ipaddress),
		ALERT_NOTSUPPORT(R.string.wd_alert_notsupport),
		ALERT_IPADDRESS_MEDIASERVER_ERROR(R.string.wd_alert_ipaddress_mediaserver_error),
		ALERT_DOCK_REMOTE_MODE(R.string.wd_alert_dock_remote_mode),
		ALERT_DOCK_NO_CONNECTION(R.string.wd_alert_dock_no_connection),
		ALERT_CAN_NOT_PLAY(R.string.wd_alert_can_not_play),
		ALERT_SERVER_DISCONNECTED(R.string.wd_alert_server_disconnected),
		ALERT_QUEUE_FULL(R.string.wd_alert_queue_full),
		ALERT_QUEUE_CANNOT_ADD(R.string.wd_alert_queue_cannot_add),
		ALERT_LIDOFF_NETWORK_CONTENTS(R.string.wd_alert_lidoff_network_contents),
		ALERT_INVALID_RADIO_STATION(R.string.wd_alert_invalid_radio_station),
		ALERT_FATAL_ERROR(R.string.wd_alert_fatal_error),
		ALERT_SPEAKERAB_MSG_0(R.string.wd_speaker_ab_msg_0),
		ALERT_SPEAKERAB_MSG_1(R.string.wd_speaker_ab_msg_1),
		ALERT_SPEAKERAB_MSG_HEADPHONE_USE(R.string.wd_speaker_ab_msg_headphone_use),
		ALERT_SET_ALARM_NOCLOCK(R.string.wd_alert_set_alarm_noclock),
		ALERT_ALLZONESTEREO_START(R.string.wd_alert_allzonestereo_start),
		ALERT_ALLZONESTEREO_STOP(R.string.wd_alert_allzonestereo_stop),
		ALERT_ONLINE_MANUAL_ERROR(R.string.wd_alert_online_manual_error),
		ALERT_FWUPDATE_LATEST(R.string.wd_alert_fwupdate_latest),
		ALERT_FWUPDATE_LOGIN_FAILED(R.string.wd_alert_fwupdate_login_failed),
		ALERT_FWUPDATE_CONNECTION_FAILED(R.string.wd_alert_fwupdate_connection_failed),
		ALERT_FWUPDATE_TRY_LATER(R.string.wd_alert_fwupdate_try_later),
		ALERT_FWUPDATE_NO_RESPONSE(R.string.wd_alert_fwupdate_no_response);

		private final int mMessageId;

		Alert(int messageId) {
			mMessageId = messageId;
		}
	}

	/**
	 * Confirm dialogs, each naming its message, positive text and negative text.
	 */
	public enum Confirm {
		CONFIRM_EXIT_APPLICATION(R.string.wd_confirm_exit_application, R.string.yes, R.string.no),
		CONFIRM_STARTUP(R.string.wd_wifi_error_exit, R.string.wd_ok, R.string.wd_exit),
		CONFIRM_SETTING_LOCKED_CIMODE(R.string.wd_settingslocked, R.string.wd_ok, 0),
		CONFIRM_DELETE_DEVICE(R.string.wd_confirm_delete_device, R.string.wd_delete, R.string.wd_cancel),
		CONFIRM_SET_TO_DEFAULT(R.string.wd_confirm_set_to_default, R.string.wd_ok, R.string.wd_cancel),
		CONFIRM_CLEAR_QUEUE(R.string.wd_confirm_clear_queue, R.string.wd_ok, R.string.wd_cancel),
		CONFIRM_UPDATE_PLAYLIST_BY_QUEUE(R.string.wd_confirm_update_playlist_by_queue, R.string.wd_ok, R.string.wd_cancel),
		CONFIRM_CANCEL_VOLUMELIMIT(R.string.wd_volume_limit_over_message, R.string.yes, R.string.no),
		CONFIRM_NETWORK_STANDBY(R.string.wd_confirm_network_standby, R.string.yes, R.string.no),
		CONFIRM_LAUNCH_REMOTE_APP(R.string.wd_confirm_launch_remote_app, R.string.wd_ok, R.string.wd_cancel),
		CONFIRM_INSTALL_REMOTE_APP(R.string.wd_confirm_install_remote_app, R.string.wd_ok, R.string.wd_cancel),
		CONFIRM_LAUNCH_AVR_REMOTE(R.string.wd_confirm_launch_avr_remote, R.string.wd_ok, R.string.wd_cancel),
		CONFIRM_INSTALL_AVR_REMOTE(R.string.wd_confirm_install_avr_remote, R.string.wd_ok, R.string.wd_cancel),
		CONFIRM_RECOMMEND_FW_UPDATE(R.string.wd_confirm_recommend_fw_update, R.string.wd_ok, R.string.wd_cancel),
		CONFIRM_AVR_IS_OLD(R.string.wd_confirm_avr_is_old, R.string.wd_ok, R.string.wd_cancel);

		private final int mMessageId;
		private final int mPositiveId;
		/** 0: the positive text goes on a single neutral button. */
		private final int mNegativeId;

		Confirm(int messageId, int positiveId, int negativeId) {
			mMessageId = messageId;
			mPositiveId = positiveId;
			mNegativeId = negativeId;
		}
	}

	private final Context mContext;
	/**
	 * Source of the model name used for %1$s; it may be null.
	 */
	private RendererInfo mRendererInfo;
	/**
	 * The single dialog this manager owns. Each create call replaces it, and it is kept after
	 * dismissal, so show can reopen it.
	 */
	private AlertDialog mDialog;

	public DialogManager(Context context) {
		mContext = context;
	}

	public DialogManager(Context context, RendererInfo rendererInfo) {
		mContext = context;
		mRendererInfo = rendererInfo;
	}

	public void setRendererInfo(RendererInfo rendererInfo) {
		mRendererInfo = rendererInfo;
	}

	/**
	 * Pass null as the listener to have OK only close the dialog.
	 */
	public void createAlertDialog(Alert alert, DialogInterface.OnClickListener listener) {
		set(builder(alert.mMessageId, null).setPositiveButton(R.string.wd_ok, listener));
	}

	/**
	 * An alert without buttons that closes itself the given milliseconds after it is shown.
	 */
	public void createAlertDialogAutoDismiss(Alert alert, final int millis) {
		// With no buttons and no cancel, only the timer, dismissDialog or a newer create call
		// closes it.
		final AlertDialog dialog = set(builder(alert.mMessageId, null));
		dialog.setOnShowListener(new DialogInterface.OnShowListener() {
			@Override
			public void onShow(DialogInterface d) {
				// The countdown starts at show, not at creation, so a late show still stays up the
				// full time; each later show starts another countdown.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						// Skips the dismiss if the dialog was already closed, for example by
						// dismissDialog.
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
					}
				}, millis);
			}
		});
	}

	public void createConfirmDialog(Confirm confirm, DialogInterface.OnClickListener listener) {
		createConfirmDialog(confirm, listener, null);
	}

	/**
	 * The text given fills %1$s of the message instead of the renderer's model name.
	 */
	public void createConfirmDialog(Confirm confirm, DialogInterface.OnClickListener listener, String text) {
		AlertDialog.Builder builder = builder(confirm.mMessageId, text);
		// Example: CONFIRM_SETTING_LOCKED_CIMODE has a negative id of 0, so it gets one neutral OK
		// button. Every other entry gets positive and negative buttons.
		if (confirm.mNegativeId == 0) {
			builder.setNeutralButton(confirm.mPositiveId, listener);
		} else {
			builder.setPositiveButton(confirm.mPositiveId, listener);
			builder.setNegativeButton(confirm.mNegativeId, listener);
		}
		set(builder);
	}

	/**
	 * A null text falls back to the model name, then to an empty string, so %1$s is always filled.
	 * Messages without %1$s ignore the argument.
	 */
	private AlertDialog.Builder builder(int messageId, String text) {
		if (text == null) {
			text = (mRendererInfo != null && mRendererInfo.getModelName() != null) ? mRendererInfo.getModelName() : "";
		}
		return new AlertDialog.Builder(mContext).setMessage(mContext.getString(messageId, text));
	}

	private AlertDialog set(AlertDialog.Builder builder) {
		// Dismissing first stops a replaced dialog from staying on screen with no reference left
		// here to close it.
		dismissDialog();
		// Not cancelable: the back key and outside taps do not close it.
		mDialog = builder.setCancelable(false).create();
		return mDialog;
	}

	/**
	 * Does nothing before the first create call; otherwise shows the latest dialog built.
	 */
	public void show() {
		if (mDialog != null) {
			mDialog.show();
		}
	}

	/**
	 * False before any create call.
	 */
	public boolean isShowing() {
		return mDialog != null && mDialog.isShowing();
	}

	public void dismissDialog() {
		if (isShowing()) {
			mDialog.dismiss();
		}
	}
}
