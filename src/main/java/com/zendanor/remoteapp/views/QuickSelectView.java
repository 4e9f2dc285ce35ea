/*
 * Shows one quick-select slot as a button with its name and number. A tap calls the slot on the
 * renderer's control zone. A long press opens a confirmation dialog, and OK stores into the slot
 * through callQuickSelectMemory. The dialog text is built from the shortcut of the function
 * selected in zone 1. The control zone starts at 1 and is updated from the renderer on refresh and
 * on every zone-status callback.
 */
package com.zendanor.remoteapp.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.AutoFitTextView;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.LinearLayoutEx;

public class QuickSelectView extends CommonRelativeLayout {
	private int mQuickSelectNumber;

	private AlertDialog mConfirmDialog = null;

	private DlnaManagerCommon mDlnaManagerCommon;
	protected ShortcutInfo mShortcutInfo;
	
	private AutoFitTextView mNameView;
	private TextView mNumberView;
	
	private int mControlZone = 1;

	public QuickSelectView(Context context) {
		super(context);
	}

	public QuickSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public QuickSelectView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Wires the listeners and finds the child views, so setName can only be used after inflation.
	 */
	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();

		LinearLayoutEx button = (LinearLayoutEx)findViewById(R.id.button_area);
		button.setOnClickListener(mButtonAreaOnClickListener);
		button.setOnLongClickListener(mButtonAreaOnLongClickListener);
		mNameView = (AutoFitTextView)findViewById(R.id.name);
		mNumberView = (TextView)findViewById(R.id.number);
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		super.refresh(dlnaManagerCommon);
		mDlnaManagerCommon = dlnaManagerCommon;
		RendererInfo deviceInfo = dlnaManagerCommon.getRenderer();

		// If the renderer is missing or the call throws, the previous control zone is kept, which
		// starts at 1.
		try {
			mControlZone = deviceInfo.getControlZone();
		} catch (Exception e) {
			LogUtil.e("Getting ControlZone() failed.");
		}
	}

	private OnClickListener mButtonAreaOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View view) {
			SoundEffect.start(SoundEffect.CLICK);

			LogUtil.IN();
			int number = getQuickSelectNumber();
			HomeControl homeControl = HomeStatusHolder.getHomeControl();
			if(homeControl != null) {
				homeControl.callQuickSelect(mControlZone, number, true);
			}

			// Starts an analytics event with a 5000 ms guard timer for the called slot and zone.
			DMFAHandler.trackingGuardTimerStartAfterDataGet(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl, "Quick Select - Call", Integer.toString(number), 0, (5 * 1000), mControlZone);
		}
	};
	
	private OnLongClickListener mButtonAreaOnLongClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			int number = getQuickSelectNumber();
			showConfirmDialog(number);

			// Returning true consumes the long press, so the click listener does not also fire.
			return true;
		}
	};
	
	public void setDispNumber(String number) {
		if (mNumberView != null) {
			mNumberView.setText(number);
		}
	}

	public void setName(String name) {
		mNameView.setText(name);
	}

	public void setQuickSelectNumber(int number) {
		this.mQuickSelectNumber = number;
	}

	public int getQuickSelectNumber() {
		return mQuickSelectNumber;
	}

	private void showConfirmDialog(final int number) {

		// Slot 0 never opens a dialog.
		if (number == 0) return;

		// Closes any open dialog first, so that only one is shown at a time.
		dissmissConfirmDialog();

		AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
		builder.setMessage(getConfirmDialogString(number));

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SoundEffect.start(SoundEffect.CLICK);
				dialog.dismiss();
				HomeControl homeControl = HomeStatusHolder.getHomeControl();
				if (which == AlertDialog.BUTTON_POSITIVE && homeControl != null) {
					homeControl.callQuickSelectMemory(mControlZone, number, true);
				}
			}
		};

		builder.setPositiveButton(R.string.wd_ok, listener);
		builder.setNegativeButton(R.string.wd_cancel, null);
		mConfirmDialog = builder.show();
	}
	
	/**
	 * Returns an empty message when the number is 0, when no shortcut is found, or when the
	 * shortcut has no function name. Otherwise it formats the overwrite text with the slot number,
	 * for example 3 becomes "3". The wording is quick-select or smart-select depending on the
	 * package name. A hint is added after a blank line when the function is Music Server or Media
	 * Server, ignoring case.
	 */
	private String getConfirmDialogString(final int number) {
		if (number == 0) {
			return "";
		}

		mShortcutInfo = getShortcutFromZoneStatus();

		if (mShortcutInfo == null) {
			return "";
		}

		final String func = mShortcutInfo.getFunctionName();
		final String num = String.valueOf(number);
		final String overwrite;
		final String additionalMessage;
		if (getContext().getPackageName().contains("Denon")) {
			overwrite = getContext().getString(R.string.wd_quick_select_overwrite);
			additionalMessage = getContext().getString(R.string.wd_quick_select_hint_message);
		}
		else {
			overwrite = getContext().getString(R.string.wd_smart_select_overwrite);
			additionalMessage = getContext().getString(R.string.wd_smart_select_hint_message);
		}
		String ret = String.format(overwrite, num);
		if (func != null) {
			LogUtil.d("func:" + func);
			if (func.equalsIgnoreCase("Music Server") || func.equalsIgnoreCase("Media Server")) {
				ret += "\n\n" + additionalMessage;
			}
		}
		else {
			ret = "";
		}
		return ret;
	}

	private void dissmissConfirmDialog() {
		if (mConfirmDialog != null) {
			mConfirmDialog.dismiss();
		}
		mConfirmDialog = null;
	}

	/**
	 * Always reads zone 1, whatever mControlZone is. A source-category shortcut is replaced by the
	 * input-source shortcut of zone 1.
	 */
	private ShortcutInfo getShortcutFromZoneStatus() {
		ShortcutInfo shortcutInfo = null;
		ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
		if (zoneStatus == null) {
			LogUtil.w("ZoneStatus[1] is null");
			return null;
		}

		RendererInfo renderer = mDlnaManagerCommon.getRenderer();
		if (renderer != null) {
			shortcutInfo = renderer.getShortcutByFunctionName(1, ShortcutInfo.CATEGORY_SOURCE, zoneStatus.getSelectedFunction());
			if (shortcutInfo.isSourceShortcut()) {
				shortcutInfo = HomeStatusHolder.getInputSourceShortcutInfo(1, mDlnaManagerCommon.getRenderer());
			}
		}
		return shortcutInfo;
	}
	
	/**
	 * The zone and status arguments are ignored; any status update only refreshes the control zone
	 * from the renderer.
	 */
	@Override
	public void onZoneStatusObtained(int zone, ZoneStatus info) {
		DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon;
		if(dlnaManagerCommon != null) {
			RendererInfo renderer = dlnaManagerCommon.getRenderer();
			if (renderer != null) {
				mControlZone = renderer.getControlZone();
			}
		}
	}
}
