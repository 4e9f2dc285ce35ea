/*
 * Overlay that is visible while the current zone is powered off and hidden when it is on. The
 * power state comes from the zone's cached status on setCurrentZone() or refresh(), or from
 * power-change callbacks for that zone; a missing status counts as on. The gray background
 * consumes every touch, so controls beneath cannot be used while the overlay shows.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;

public class HomeScreenPowerOff extends CommonRelativeLayout {
	/**
	 * Starts at zone 1 until setCurrentZone() changes it.
	 */
	private int mZone = 1;
    private ZoneSelectIcon mZoneSelect = null;
    private View mGrayView = null;
    	
	public HomeScreenPowerOff(final Context context) {
		super(context);
	}

	public HomeScreenPowerOff(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

    public HomeScreenPowerOff(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	@Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mZoneSelect = (ZoneSelectIcon)findViewById(R.id.zone_select_poweroff);
        mGrayView = findViewById(R.id.gray_background);
        if (mGrayView != null) {
        	mGrayView.setOnTouchListener(new OnTouchListener(){

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// Returning true consumes the event, so touches never reach views under the
					// overlay.
					return true;
				}        		
        	});
        }
    }	
	
    @Override
    public void onPaused() {
    	super.onPaused();
    	LogUtil.IN();
    }

	/**
	 * Updates the zone icon and recomputes visibility from that zone's cached power status.
	 */
	public void setCurrentZone(final int zone) {
		mZone = zone;
		if (mZoneSelect != null) {
		    mZoneSelect.setZone(zone);
		}
		refresh();
	}

    public int getCurrentZone() {
        return mZone;
    }
	
	@Override
	public void refresh(final DlnaManagerCommon dlnaManagerCommon) {
		refresh();
	}
	
	@Override
	public void onPowerChanged(final int zone, final int power) {
		// Events for other zones do not change visibility here but are still passed to super.
		if (zone == mZone) {
			refresh(power);
		}
		super.onPowerChanged(zone, power);
	}

	private void refresh() {
		// Defaults to on, so the overlay stays hidden when no status is cached for the zone.
		int powerStatus = HomeControl.POWER_ON;
		final ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(mZone);
		if (zoneStatus != null) {
			powerStatus = zoneStatus.getPower();
		}
		refresh(powerStatus);
	}

	private void refresh(final int power) {
		// Any value other than POWER_ON shows the overlay.
		if (power == HomeControl.POWER_ON) {
			setVisibility(View.GONE);
		} else {
			setVisibility(View.VISIBLE);			
		}
	}
}
