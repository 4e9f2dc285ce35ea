/*
 * A home-screen button for amplifier control. Each refresh sets its visibility from the current
 * renderer and reinstalls a click handler that opens an AmplifierDialog. AV receivers hide it, and
 * the demo network audio player model shows it. Any other renderer shows it only when an amplifier
 * is available and the AMP_CONTROL_DISP other-setting is on. Pausing dismisses any open dialog.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.AmplifierDialog;
import com.zendanor.remoteapp.widget.CommonDialog;

public class StaticAMPView extends StaticButtonBase {

	private AmplifierDialog mAMPDialog = null;
	private DlnaManagerCommon mDlnaManagerCommon;

	public StaticAMPView(Context context) {
		super(context);
	}

	public StaticAMPView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public StaticAMPView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void refresh(final DlnaManagerCommon dlnaManagerCommon) {

		super.refresh(dlnaManagerCommon);
		mDlnaManagerCommon = dlnaManagerCommon;
		// When there is no renderer, visibility is left as it was, but the click listener below is
		// still installed.
		RendererInfo renderer = mDlnaManagerCommon.getRenderer();

		if (renderer != null) {
			if (renderer.isTypeAvReceiver() == true) {
				// Amp menu will not be displayed on home screen.
				setVisibility(View.GONE);
			} else {
				// A hi-fi receiver without an available amplifier still ends in GONE, so in effect
				// only isAvailableAmplifier decides between these two branches.
				if (renderer.getModelType() == RendererInfo.MODEL_TYPE_DEMO_NETWORK_AUDIO_PLAYER) {
					// AMPLIFIER
					setVisibility(View.VISIBLE);
				} else if(renderer.isTypeHifiReceiver() == true
						|| renderer.isAvailableAmplifier()){
					if(renderer.isAvailableAmplifier()){
						// other setting 4: amp expansion, 1 means on
						int ampExpansion = SettingControl.getInstance().getOtherSettings(renderer, SettingControl.AMP_CONTROL_DISP);
						if(ampExpansion == SettingControl.AMP_CONTROL_DISP_ON){
							setVisibility(View.VISIBLE);
						}
						else{
							setVisibility(View.GONE);
						}
					}
					else{
						setVisibility(View.GONE);
					}
				}
				else {
					setVisibility(View.GONE);
				}
			}
		}

		// Installed on every refresh, replacing the previous listener.
		setButtonClickListener(new OnClickListener() {
			public void onClick(View view) {
				SoundEffect.start(SoundEffect.CLICK);
				LogUtil.IN();

				ampDialog();
			}
		});
	}

	@Override
	public void onPaused() {
		LogUtil.IN();
		if (mAMPDialog != null && mAMPDialog.isShowing()) {
			mAMPDialog.dismiss();
		}
		super.onPaused();
	}

	public void ampDialog() {
		// Re-runs refresh so visibility and the stored manager are current. A refresh must already
		// have happened, because refresh reads the renderer from mDlnaManagerCommon.
		refresh(mDlnaManagerCommon);
		// Any earlier dialog is dismissed and replaced, so at most one is held at a time.
		if (mAMPDialog != null) {
			mAMPDialog.dismiss();
			mAMPDialog = null;
		}
		mAMPDialog = new AmplifierDialog(getContext(),
				R.style.AnimDialogBgDim, R.layout.amplifier_dialog, mDlnaManagerCommon);
		mAMPDialog.refresh(mDlnaManagerCommon);
		mAMPDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);

	}
}
