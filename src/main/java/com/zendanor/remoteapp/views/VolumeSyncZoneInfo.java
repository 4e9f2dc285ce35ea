/*
 * One row of the volume-sync dialog for a single zone, or for speaker A or B: it shows the zone
 * name, a mute button, a volume text and a VolumeControlMulti. It must be inflated before
 * setCurrentZone is called, because setCurrentZone uses the control found in onFinishInflate. Call
 * setCurrentZone before refresh, because refresh reads mZone. refresh gets state from
 * HomeStatusHolder for model types 3 and 6, or from a SpeakerABControl for other models, and then
 * refreshZone feeds the control. The row registers itself as the control's listener and passes
 * volume and seek changes on to the OnVolumeSyncListener, which onPaused drops.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SpeakerABControl;
import com.zendanor.remoteapp.service.SpeakerABListener;
import com.zendanor.remoteapp.service.status.SpeakerABStatus;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public class VolumeSyncZoneInfo extends RelativeLayoutEx implements
		VolumeControlMulti.OnVolumeSyncListener {

	private int mZone = 1;
	private RendererInfo mRendererInfo;
	private ZoneStatus mZoneStatus;
	private VolumeStatus mVolumeStatus;

	private DlnaManagerCommon mDlnaManagerCommon = null;
	private SpeakerABControl mSpeakerABControl = null;
	private SpeakerABStatus mSpeakerABStatus = null;

	private ImageView mMuteButton;
	private TextView mZoneName;
	private TextView mVolumeValue;

	private VolumeControlMulti mVolumeControl;

	private OnVolumeSyncListener mVolumeSyncListener;

	/**
	 * SpeakerAB変更通知リスナー
	 */
	private SpeakerABListener onSpeakerABListener = new SpeakerABListener(){
		@Override
		public void onNotify(int value) {
			LogUtil.d("onSpeakerABListener, value : " + value);
		}
		@Override
		public void onMsgNotify(int msg) {
			LogUtil.d("onSpeakerABListener, msg : " + msg);
		}
		@Override
		public void onNotifyStatusObtained(SpeakerABStatus status) {
			StringBuilder sb = new StringBuilder();
			sb.append("onSpeakerABListener, ");
			sb.append("SpeakerA:"+status.getAvolume());
			sb.append(", SpeakerB:"+status.getBvolume());
			sb.append(", SpeaerA Mute:"+status.getAmute());
			sb.append(", SpeaerB Mute:"+status.getBmute());
			LogUtil.d(sb.toString());
		}
		@Override
		public void onSpAVolumeNotify(String value) {
			LogUtil.d("onSpeakerABListener, SpeakerA:"+value);
		}
		@Override
		public void onSpBVolumeNotify(String value) {
			LogUtil.d("onSpeakerABListener, SpeakerB:"+value);
		}
		@Override
		public void onSpAMuteNotify(boolean flag) {
			LogUtil.d("onSpeakerABListener, SpeakerA Mute:"+flag);
		}
		@Override
		public void onSpBMuteNotify(boolean flag) {
			LogUtil.d("onSpeakerABListener, SpeakerB Mute:"+flag);
		}
	};

	/**
	 * The dlnaManager argument is not stored; refresh supplies the manager.
	 */
	public VolumeSyncZoneInfo(Context context, DlnaManagerCommon dlnaManager) {
		super(context);
	}

	public VolumeSyncZoneInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public VolumeSyncZoneInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setVolumeSyncListener(OnVolumeSyncListener volumeSyncListener) {
		mVolumeSyncListener = volumeSyncListener;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		mMuteButton = (ImageView) findViewById(R.id.mute);
		mZoneName = (TextView) findViewById(R.id.zone_name);
		mVolumeValue = (TextView) findViewById(R.id.volume_value);
		mVolumeControl = (VolumeControlMulti) findViewById(R.id.volumecontrol_multi);

		// Other listeners are attached in refreshZone, not here.
		mMuteButton.setOnClickListener(mMuteButtonOnClickListener);

	}

	@Override
	public void onPaused() {
		if (mVolumeSyncListener != null) {
			// After pausing, mute clicks no longer postpone the dialog's dismissal and control
			// events are no longer passed on.
			mVolumeSyncListener = null;
		}
		super.onPaused();
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		mDlnaManagerCommon = dlnaManagerCommon;
		mRendererInfo = dlnaManagerCommon.getRenderer();

		if (mRendererInfo.getModelType() == 3
				|| mRendererInfo.getModelType() == 6) {
			mZoneStatus = HomeStatusHolder.getZoneStatus(mZone);
			if (mZoneStatus == null) {
				LogUtil.w("ZoneStatus is null.");
				return;
			} 
		} else {
			if(mSpeakerABControl == null) {
				// Created on the first refresh and then reused, so only one SpeakerAB listener is
				// registered for each row.
				mSpeakerABControl = mDlnaManagerCommon.createSpeakerABControl(onSpeakerABListener);
			}
			mSpeakerABStatus = mSpeakerABControl.getSpeakerABStatus();
		}
		
		refreshZone();

	}

	private void refreshZone() {
		String zoneName = "";
		boolean mute = false;

		// On the speaker path mVolumeStatus must already be set through setVolumeStatus, because
		// the mute flag from SpeakerABStatus is written into it.
		if (mRendererInfo.isTypeAvReceiver()) {
			zoneName = ZoneStatus.getNonEmptyZoneName(mZone, mZoneStatus.getName());
			mVolumeStatus = mZoneStatus.getVolumeStatus();
		} else {
			if(mZone == VolumeSyncManager.SPEAKER_A_ZONE_NUM) {
				zoneName = getContext().getResources().getString(R.string.wd_speaker_popup_a);
				mute = mSpeakerABStatus.getAmute();
			}
			else if(mZone == VolumeSyncManager.SPEAKER_B_ZONE_NUM){
				zoneName = getContext().getResources().getString(R.string.wd_speaker_popup_b);
				mute = mSpeakerABStatus.getBmute();
			}
			mVolumeStatus.setMute(mute);
		}
		float initVolume = VolumeStatus.VOLUME_HYPHEN;

		if (mVolumeStatus != null) {
			// The mute state and starting volume shown come from the VolumeStatus in both cases.
			mute = mVolumeStatus.getMute();

			initVolume = mVolumeStatus.getVolume();

		} 

		mZoneName.setText(zoneName);
		mMuteButton.setSelected(mute);

		// 音量連動中であることを設定する
		mVolumeControl.setIsVolumeSyncRunning(true);
		mVolumeControl.setVolumeSyncListener(this);
		mVolumeControl.onVolSyncMasterVolumeChanged(mZone, initVolume);
	}

	private OnClickListener mMuteButtonOnClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			SoundEffect.start(SoundEffect.CLICK);

			// ダイアログの自動非表示を遅らせる
			if (mVolumeSyncListener != null) {
				mVolumeSyncListener.delayDismissVolumeSyncDialog();
			}

			// The button's selected state is taken as the current mute, and the opposite is sent.
			// The button is switched at once, without waiting for the device to report back.
			boolean mute = mMuteButton.isSelected();
			if (mRendererInfo.getModelType() == 3
					|| mRendererInfo.getModelType() == 6) {
				HomeControl hControl = HomeStatusHolder.getHomeControl();
				if (hControl != null) {
					DMFAHandler
					.trackEventWithType(
							DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl,
							"Mute",
							null, mZone);
					hControl.setMute(mZone, !mute);
				} 
				mMuteButton.setSelected(!mute);
			}
			else
			{
				switch (mZone) {
				// スピーカーA
				case VolumeSyncManager.SPEAKER_A_ZONE_NUM:
					DMFAHandler
					.trackEventWithType(
							DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl,
							"Mute A/B",
							"A", 0);
					// SpeakerAB mute takes both flags, so the other speaker's current mute is read
					// from the last status and sent unchanged.
					boolean muteB = mSpeakerABStatus.getBmute();

					mSpeakerABControl.setSpeakerABMute(!mute, muteB);
					mMuteButton.setSelected(!mute);
					break;
					// スピーカーB
				case VolumeSyncManager.SPEAKER_B_ZONE_NUM:
					DMFAHandler
					.trackEventWithType(
							DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl,
							"Mute A/B",
							"B", 0);
					boolean muteA = mSpeakerABStatus.getAmute();

					mSpeakerABControl.setSpeakerABMute(muteA, !mute);
					mMuteButton.setSelected(!mute);

					break;
				default: break;
				}
			}
			mMuteButton.setSelected(!mute);
		}
	};

	/**
	 * ゾーンを設定する
	 */
	public void setCurrentZone(int zone) {
		mZone = zone;
		// Also tells the volume control which zone it drives.
		mVolumeControl.setZoneNo(mZone);
	}

	/**
	 * 現在のゾーンIDを取得する
	 */
	public int getCurrentZone() {
		return mZone;
	}

	/**
	 * ステータスを設定する
	 */
	public void setZoneStatus(ZoneStatus zoneStatus) {
		mZoneStatus = zoneStatus;
	}

	/**
	 * ステータスを設定する
	 */
	public void setVolumeStatus(VolumeStatus volumeStatus) {
		mVolumeStatus = volumeStatus;
	}

	/**
	 * 音量値を設定する
	 */
	public void setVolumeValue(float value, String dispValue) {
		mVolumeControl.onVolSyncMasterVolumeChanged(mZone, value);

		
	        // Non-AVR models drop a trailing ".0dB", so "-20.0dB" is shown as "-20", while
	        // "-20.5dB" is shown in full.
	        if(mRendererInfo.getModelType()==3 || mRendererInfo.getModelType()==6)   {
	        	mVolumeValue.setText(dispValue);
		}
	        else {
	    		int index = dispValue.indexOf(".0dB");
	    		if (index != -1) {
	    			String display = dispValue.substring(0, index);
	    			mVolumeValue.setText(display);
	    		} else {
	    			mVolumeValue.setText(dispValue);
	    		                               	        }
	                             }
        	}
	/**
	 * Same display rule as setVolumeValue, but it does not move the volume control.
	 */
	public void setDispValue(String dispValue) {

        if(mRendererInfo.getModelType()==3 || mRendererInfo.getModelType()==6)
        {
        	mVolumeValue.setText(dispValue);
        }
        else {
    		int index2 = dispValue.indexOf(".0dB");
    		if (index2 != -1) {
    			String display = dispValue.substring(0, index2);
    			mVolumeValue.setText(display);
    		} else {
    			mVolumeValue.setText(dispValue);
    		                        	   }
                      }
    }

	public void setIsSeekbarActive(boolean isActive) {
		mVolumeControl.setIsSeekbarActive(isActive);
	}

	public void setIsSeekbarAvtiveVolSync(boolean isActive) {
		mVolumeControl.setIsSeekbarAvtiveVolSync(isActive);
	}

	@Override
	public void onZoneVolumeChanged(int zoneNo, float volume) {
		// Passes the control's volume change for this zone on to the dialog.
		if (mVolumeSyncListener != null) {
			mVolumeSyncListener.onZoneVolumeChanged(zoneNo, volume);
		}
	}

	@Override
	public void changeIsSeekActive(boolean flg) {
		if (mVolumeSyncListener != null) {
			mVolumeSyncListener.changeIsSeekActive(flg);
		}
	}

	/**
	 * Implemented by the dialog that owns the rows; VolumeControlMulti's listener of the same name
	 * feeds it through this class.
	 */
	interface OnVolumeSyncListener {
		// 音量連動リクエスト
		void onZoneVolumeChanged(int zoneNo, float zoneVolume);

		// ダイアログ遅延非表示
		void delayDismissVolumeSyncDialog();

		// シーク中状態の変更
		void changeIsSeekActive(boolean isActive);
	}
}
