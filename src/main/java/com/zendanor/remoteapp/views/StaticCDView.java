/*
 * A home-screen button that opens the CD control overlay. Each refresh shows it when the
 * renderer's model name starts with "NA" or zone 0's ExtCd operation reports control, and the
 * CD_PLAY_CONTROL other-setting is not OFF. Otherwise it is hidden, and with no renderer its
 * visibility is left unchanged.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.OperationExtCd;
import com.zendanor.remoteapp.settings.SettingControl;

public class StaticCDView extends StaticButtonBase {

	private DlnaManagerCommon mDlnaManagerCommon;

	public StaticCDView(Context context) {
		super(context);
	}

	public StaticCDView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StaticCDView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void refresh(final DlnaManagerCommon dlnaManagerCommon) {

		super.refresh(dlnaManagerCommon);
		mDlnaManagerCommon = dlnaManagerCommon;
		RendererInfo renderer = mDlnaManagerCommon.getRenderer();
		if (renderer != null) {
			
			//Check whether CD Control is enabled in device capability.
			OperationExtCd extCdOperation = (OperationExtCd)renderer.getDeviceInformation().getDeviceZoneCapability(0).getOperation().getOperationByTag(ElementTag.ExtCdOperation.toString());
			LogUtil.d("extCdOperation = " + extCdOperation);
			// Stays false when zone 0 has no ExtCd operation entry, so only the model-name test
			// can then show the button.
			boolean extCdControlEnabled = false;
			if(extCdOperation != null){
				extCdControlEnabled = extCdOperation.isControl();
			}
				
			// An "NA" model name is enough on its own, whatever the capability says.
			if (renderer.getModelName().startsWith("NA") || extCdControlEnabled==true) {
				// other setting 5: CD expansion, 0 means off
				int cdExpansion = SettingControl.getInstance().getOtherSettings(renderer, SettingControl.CD_PLAY_CONTROL);
				// Any stored value other than OFF shows the button.
				if(cdExpansion == SettingControl.CD_PLAY_CONTROL_OFF){
					setVisibility(View.GONE);
				}else {
					setVisibility(View.VISIBLE);
				}
				
			} else {
				setVisibility(View.GONE);
			}
		}

		// Reinstalled on every refresh, even when there is no renderer.
		setButtonClickListener(new OnClickListener() {
			public void onClick(View view) {
				SoundEffect.start(SoundEffect.CLICK);
				LogUtil.IN();

				EventRelayListener.getHomeScreen().showOverlayCDControl();
			}
		});
	}
}
