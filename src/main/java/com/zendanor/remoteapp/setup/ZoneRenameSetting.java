/*
 * On each refresh, rebuilds one row per zone of the current renderer and creates the home control
 * that carries renames. Editing a row shows progress and calls editZoneName; onZoneNameChanged
 * later writes the reported name into the matching row and closes the progress. onPaused releases
 * the progress, the dialog and the home control, so refresh must run again before any edit can be
 * sent.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.DialogManager;

/**
 * Setup view listing the renderer's zones with editable names. A rename is sent through the home
 * control, and the row shows the name the device reports back.
 */
public class ZoneRenameSetting extends Setup.SetupViewBase
{
	/**
	 * refresh indexes this by zone - 1, so zone 1 maps to the main zone and the renderer's zone
	 * count must not exceed four.
	 */
	private static final int[] ZONE_TITLES = { R.string.wd_main_zone, R.string.wd_zone2, R.string.wd_zone3, R.string.wd_zone4 };

	/**
	 * Keyed by the 1-based zone number so onZoneNameChanged can find the row for a reported zone;
	 * emptied on every refresh.
	 */
	private final SparseArray<ItemZoneRenameSetting> mItems = new SparseArray<ItemZoneRenameSetting>();
	private HomeControl mHomeControl;
	private DialogManager mDialog;

	public ZoneRenameSetting(Context context)
	{
		super(context);
	}

	public ZoneRenameSetting(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void onPaused()
	{
		super.onPaused();
		dismissProgress();
		if (mDialog != null) {
			mDialog.dismissDialog();
			mDialog = null;
		}
		// Released and nulled here; the next refresh creates a fresh one through getHomeControl.
		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
	}

	@Override
	public void initialize(Object param)
	{
	}

	@Override
	public void refresh(DlnaManagerCommon manager)
	{
		super.refresh(manager);
		RendererInfo renderer = manager.getRenderer();
		// Without a renderer, the earlier rows and home control are left exactly as they were.
		if (renderer == null) {
			return;
		}
		mHomeControl = getHomeControl(this);
		// Only a positive model type allows editing; otherwise tapping a name opens the demo alert.
		boolean editable = renderer.getModelType() > 0;
		ViewGroup contents = (ViewGroup) findViewById(R.id.contents_veiw);
		// Rows and the zone map are cleared first so repeated refreshes never stack duplicate
		// rows.
		contents.removeAllViews();
		mItems.clear();
		for (int zone = 1; zone <= renderer.getZoneCount(); zone++) {
			ItemZoneRenameSetting item = (ItemZoneRenameSetting) LayoutInflater.from(getContext()).inflate(
					R.layout.setup_item_zone_rename_setting, contents, false);
			item.init();
			item.setTitle(ZONE_TITLES[zone - 1]);
			item.setZoneName(HomeStatusHolder.getZoneStatus(zone).getName());
			if (editable) {
				// Final copy of the loop counter for the anonymous listener to capture.
				final int editZone = zone;
				item.setActionListener(new ItemZoneRenameSetting.OnActionListener() {
					@Override
					public void onAction(TextView tv)
					{
						// The progress indicator stays up until onZoneNameChanged() reports the name.
						showProgress();
						mHomeControl.editZoneName(editZone, tv.getText().toString());
					}
				});
			} else {
				// Read-only path: a tap on the name field only plays the click and shows the demo
				// alert.
				item.findViewById(R.id.setup_item_name_edit).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v)
					{
						SoundEffect.start(SoundEffect.CLICK);
						showAlertDemo();
					}
				});
			}
			item.setEditable(editable);
			mItems.put(zone, item);
			contents.addView(item);
		}
	}

	@Override
	public void onZoneNameChanged(int zone, String zoneName)
	{
		super.onZoneNameChanged(zone, zoneName);
		// A zone with no row is ignored, but the progress is still dismissed below.
		ItemZoneRenameSetting item = mItems.get(zone);
		if (item != null) {
			item.setZoneName(zoneName);
		}
		dismissProgress();
	}

	@Override
	public int getTitle()
	{
		return R.string.wd_setupmenu_zonerename;
	}

	@Override
	public CharSequence getTitleVariable()
	{
		return null;
	}

	private void showAlertDemo()
	{
		// Closes any earlier alert first so only one demo alert is up at a time.
		if (mDialog != null) {
			mDialog.dismissDialog();
		}
		mDialog = new DialogManager(getContext());
		mDialog.createAlertDialog(DialogManager.Alert.ALERT_DEMO, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				// Cleared on the button so onPaused does not dismiss an alert that is already
				// gone; the executing flag is reset as well.
				mDialog = null;
				SoundEffect.start(SoundEffect.CLICK);
				HomeStatusHolder.setFunctionExecuting(false);
			}
		});
		mDialog.show();
	}
}
