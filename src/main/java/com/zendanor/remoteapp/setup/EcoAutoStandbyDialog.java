/*
 * Dialog that lets the user pick an auto-standby time for the main zone and, when the renderer
 * reports them, for Zone2 and Zone3. setHomeControl and setEcoModeControl must be called before
 * the dialog is created, because onCreate reads zone names from the home control and current
 * values from the eco mode control. onCreate labels four choice TextViews per zone from the
 * capability value lists and selects each zone's current value. onClick sends the tapped value
 * with setAutoStandby and passes it on to the listener held by EcoSetup.InstanceHolder; onPaused
 * releases both controls.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.EcoModeControl;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.EcoAutoStandby;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * ECO AUTO STANDBY Setup menu Dialog
 *
 */
class EcoAutoStandbyDialog extends CommonDialog implements LayoutBaseInterface,View.OnClickListener {

	/**
	 * Numeric strings from the capability data: the first auto-standby entry serves the main zone,
	 * and the second, when present, is shared by Zone2 and Zone3. Each list needs at least four
	 * entries, one per choice view.
	 */
	private List<String> mValueListMainZone, mValueListSubZone;

	/**
	 * Four choice views per zone in the order choise1 to choise4, filled by initItemList; the list
	 * of a hidden zone stays empty.
	 */
	private List<TextView> mMainZoneChoiseItemList = new ArrayList<TextView>();
	private List<TextView> mZone2ChoiseItemList = new ArrayList<TextView>();
	private List<TextView> mZone3ChoiseItemList = new ArrayList<TextView>();

	private Resources mResources;

	private RendererInfo mRendererInfo;

	/** HomeControl */
	private HomeControl mHomeControl;

	/** EcoModeControl */
	private EcoModeControl mControl;

	/**
	 * Created with the dialog and reused for every click.
	 */
	private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();

	/**
	 * Zone display names with newlines removed, fetched once; indexes 0, 1 and 2 label the main
	 * zone, Zone2 and Zone3.
	 */
	private String[] mZoneNameList = null;

    /**
     * Holder for one RightToLeftPainListener; onClick sets it just before notifying and removes it
     * right after.
     */
    public class RightToLeftPainNotify {

        /** Listener */
        private EcoSetup.RightToLeftPainListener mRightToLeftPainListener;

        /**
         * Set the listener.
         * @param listener RightToLeftPainListener
         */
        public void setListener(EcoSetup.RightToLeftPainListener listener) {
            mRightToLeftPainListener = listener;
        }

        /**
         * Remove the listener.
         */
        public void removeListener() {
            mRightToLeftPainListener = null;
        }

    }	

    EcoAutoStandbyDialog(Context context, int theme, RendererInfo rendererInfo) {
		super(context, theme);
		mResources = context.getResources();

		mRendererInfo = rendererInfo;
	}

	/**
	 * Releases both controls and clears the fields, so they must be set again before the dialog is
	 * created anew.
	 */
	@Override
	public void onPaused() {

		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
		if (mControl != null) {
			mControl.unInit();
			mControl = null;
		}

		super.onPaused();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.IN();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eco_auto_standby_dialog);

		View viewMainZone = findViewById(R.id.layoutMainZone);
		View viewZone2 = findViewById(R.id.layoutZone2);
		View viewZone3 = findViewById(R.id.layoutZone3);

		// The first capability entry drives the main zone; a second entry enables Zone2 and, with
		// more than two zones, Zone3.
		List<DeviceCapability.AutoStandbyInfo> list = mRendererInfo.getDeviceCapabilitySetupEcoMode().getAutoStandbyList();
		mValueListMainZone = list.get(0).getValueList();
		if (list.size() > 1) {
			mValueListSubZone = list.get(1).getValueList();

			for (String value : mValueListSubZone) {
				LogUtil.d("<J.Doe> Zone2 ");
				LogUtil.d("<J.Doe> value = " + value);
			}
		}

		// Names come from the home control, so setHomeControl must have been called; the null
		// check keeps names fetched by an earlier creation.
		if (mZoneNameList == null) {
			RendererInfo info = this.mRendererInfo;
			int zoneCount = info.getZoneCount();
			mZoneNameList = mHomeControl.getZoneName(zoneCount);

			for (int index = 0; index < mZoneNameList.length; index++) {
				mZoneNameList[index] = mZoneNameList[index].replaceAll("\n", "");
			}
		}

		// Current values are indexed like the zones: 0 main, 1 Zone2, 2 Zone3.
		List<EcoAutoStandby.EcoAutoListValue> ecoListValueList =
				mControl.getEcoStatus(true).getEcoAutoStandby().getListValue();

		TextView textMainZone = (TextView) viewMainZone.findViewById(R.id.zoneName);
		textMainZone.setText(mZoneNameList[0]);
		initItemList(mMainZoneChoiseItemList, viewMainZone, mValueListMainZone);
		int valueMainZone = ecoListValueList.get(0).getValue();
		initHighlight(mMainZoneChoiseItemList, mValueListMainZone, valueMainZone);

		TextView textZone2, textZone3;
		if (list.size() > 1) {
			textZone2 = (TextView) viewZone2.findViewById(R.id.zoneName);
			textZone2.setText(mZoneNameList[1]);
			initItemList(mZone2ChoiseItemList, viewZone2, mValueListSubZone);
			int valueZone2 = ecoListValueList.get(1).getValue();
			initHighlight(mZone2ChoiseItemList, mValueListSubZone, valueZone2);
		} else {
			viewZone2.setVisibility(View.GONE);
		}

		// Zone3 reuses the sub-zone value list, so it is shown only when that list exists and the
		// renderer reports more than two zones.
		if (list.size() > 1 && mRendererInfo.getZoneCount() > 2) {
			textZone3 = (TextView) viewZone3.findViewById(R.id.zoneName);
			textZone3.setText(mZoneNameList[2]);
			initItemList(mZone3ChoiseItemList, viewZone3, mValueListSubZone);
			int valueZone3 = ecoListValueList.get(2).getValue();
			initHighlight(mZone3ChoiseItemList, mValueListSubZone, valueZone3);
		} else {
			viewZone3.setVisibility(View.GONE);
		}

	}

	/** Initialize HighLight! */
	private void initHighlight(List<TextView> list, List<String> listValue, int value) {

		// Walks the value list in step with the views and selects only the view whose numeric
		// value equals the current one. For example, values 0, 20, 60 and 120 with current 60
		// select the third view; when nothing matches, no view is selected.
		int index = 0;
		for (String listValueStr : listValue) {
			if (Integer.parseInt(listValueStr) == value) {
				list.get(index).setSelected(true);
			} else {
				list.get(index).setSelected(false);
			}
			index++;
		}
	}

	/** Set on ItemList! */
	private void initItemList(List<TextView> list, View view, List<String> value) {

		// Reads exactly four choice views from the zone layout, so the value list must hold at
		// least four entries.
		list.add((TextView) view.findViewById(R.id.choise1));
		list.add((TextView) view.findViewById(R.id.choise2));
		list.add((TextView) view.findViewById(R.id.choise3));
		list.add((TextView) view.findViewById(R.id.choise4));

		int index = 0;
		for (TextView text : list) {
			int time = Integer.parseInt(value.get(index));
			String dispValue;
			// 0 shows as off, values above 60 as whole hours and the rest as minutes: 120 shows 2
			// with the hours text, 90 shows 1 through integer division, and 60 shows 60 with the
			// minutes text.
			if (time == 0) {
				dispValue = mResources.getString(R.string.wd_off);
			} else if (time > 60) {
				dispValue = Integer.toString(time / 60) + mResources.getString(R.string.wd_hours);
			} else {
				dispValue = Integer.toString(time) + mResources.getString(R.string.wd_xx_min);
			}

			text.setText(dispValue);
			text.setSelected(false);
			// The dialog itself handles clicks on every choice view.
			text.setOnClickListener(this);
			index++;
		}
	}

	public void setHomeControl(HomeControl control) {

		mHomeControl = control;
	}

	void setEcoModeControl(EcoModeControl control) {

		mControl = control;

	}

	@Override
	public void onClick(View view) {

		String zoneName = null;
		int value = -1;

		SoundEffect.start(SoundEffect.CLICK);

		// Looks for the tapped view in the main zone, Zone2 and Zone3 lists in turn. The zone name
		// sent is Main, Zone2 or Zone3, and the value comes from the same position in that zone's
		// value list, with Zone3 reading the shared sub-zone list.
		if (view == mMainZoneChoiseItemList.get(0)) {
			zoneName = "Main";
			value = Integer.parseInt(mValueListMainZone.get(0));
			updateHighlight(mMainZoneChoiseItemList, 0);

		} else if (view == mMainZoneChoiseItemList.get(1)) {
			zoneName = "Main";
			value = Integer.parseInt(mValueListMainZone.get(1));
			updateHighlight(mMainZoneChoiseItemList, 1);

		} else if (view == mMainZoneChoiseItemList.get(2)) {
			zoneName = "Main";
			value = Integer.parseInt(mValueListMainZone.get(2));
			updateHighlight(mMainZoneChoiseItemList, 2);

		} else if (view == mMainZoneChoiseItemList.get(3)) {
			zoneName = "Main";
			value = Integer.parseInt(mValueListMainZone.get(3));
			updateHighlight(mMainZoneChoiseItemList, 3);

		} else if (view == mZone2ChoiseItemList.get(0)) {
			zoneName = "Zone2";
			value = Integer.parseInt(mValueListSubZone.get(0));
			updateHighlight(mZone2ChoiseItemList, 0);
		} else if (view == mZone2ChoiseItemList.get(1)) {
			zoneName = "Zone2";
			value = Integer.parseInt(mValueListSubZone.get(1));
			updateHighlight(mZone2ChoiseItemList, 1);
		} else if (view == mZone2ChoiseItemList.get(2)) {
			zoneName = "Zone2";
			value = Integer.parseInt(mValueListSubZone.get(2));
			updateHighlight(mZone2ChoiseItemList, 2);
		} else if (view == mZone2ChoiseItemList.get(3)) {
			zoneName = "Zone2";
			value = Integer.parseInt(mValueListSubZone.get(3));
			updateHighlight(mZone2ChoiseItemList, 3);
		} else if (view == mZone3ChoiseItemList.get(0)) {
			zoneName = "Zone3";
			value = Integer.parseInt(mValueListSubZone.get(0));
			updateHighlight(mZone3ChoiseItemList, 0);
		} else if (view == mZone3ChoiseItemList.get(1)) {
			zoneName = "Zone3";
			value = Integer.parseInt(mValueListSubZone.get(1));
			updateHighlight(mZone3ChoiseItemList, 1);
		} else if (view == mZone3ChoiseItemList.get(2)) {
			zoneName = "Zone3";
			value = Integer.parseInt(mValueListSubZone.get(2));
			updateHighlight(mZone3ChoiseItemList, 2);
		} else if (view == mZone3ChoiseItemList.get(3)) {
			zoneName = "Zone3";
			value = Integer.parseInt(mValueListSubZone.get(3));
			updateHighlight(mZone3ChoiseItemList, 3);
		}

		// value stays -1 when the view matched no choice, and then nothing is sent.
		if (value != -1) {
			//if Clicked!
			mControl.setAutoStandby(zoneName, value);
			
			// The same zone name and value are then passed to the listener from
			// EcoSetup.InstanceHolder, which mToLeftPainNotify holds only for the length of that
			// call.
			EcoSetup.RightToLeftPainListener listener =  EcoSetup.InstanceHolder.getRightToLeftPainListener();
            mToLeftPainNotify.setListener(listener);
            listener.onAutoStandbyUserChanged(zoneName, value);
            mToLeftPainNotify.removeListener();

		}

	}

	/**
	 * Clears every view in the zone and selects only the tapped one, so at most one choice per
	 * zone shows as selected.
	 */
	private void updateHighlight(List<TextView> list, int index) {

		for (TextView text : list) {
			text.setSelected(false);
		}
		list.get(index).setSelected(true);

	}

}
