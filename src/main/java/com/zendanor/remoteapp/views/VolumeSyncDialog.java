/*
 * Shows a floating, non-dimming dialog with a master volume readout and one row per zone taken
 * from a VolumeSyncManager. The layout is inflated in the constructor. refresh(manager,
 * volumeSyncManager) keeps the first sync manager, builds the zone rows on the first call and only
 * updates them afterwards, while dismiss() pauses and drops the rows so the next refresh rebuilds
 * them. When a row reports a volume change, the dialog writes it into the manager's VolumeStatus,
 * recomputes the master zone and that row's readout, then forwards the event. Callers place the
 * dialog over a touch point with setScreenSize, setDialogHeight and setDialogPos.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.LinearLayoutEx;

import java.util.ArrayList;

public class VolumeSyncDialog extends CommonDialog implements VolumeSyncZoneInfo.OnVolumeSyncListener {

	private Context mContext;
	/**
	 * Receives zone volume changes after the dialog has applied them; seek-state and
	 * delayed-dismiss events are passed straight through.
	 */
	private OnVolumeSyncListener mVolumeSyncListener;
	private DlnaManagerCommon mDlnaManagerCommon = null;
	private VolumeSyncManager mVolumeSyncManager;
	private ImageView mCloseButton;
	private LinearLayoutEx mZoneInfoContainer;
	private TextView mMasterVolumeValue;
	private View mMainView;
	private ImageView mArrowDown;
	private TextView mMasterVolumeDispTextView;
	/**
	 * Decor view height captured by setDialogHeight; setDialogPos subtracts half of it, so it
	 * stays zero until setDialogHeight runs after layout.
	 */
	private int mDialogHeight;
	private Rect mScreenRect = new Rect();
	private RelativeLayout mVolumeSynParentLayout;

	/**
	 * Null means no rows have been built; createZoneInfo checks this to decide between building
	 * and updating, and clearZoneInfo sets it back to null.
	 */
	private ArrayList<VolumeSyncZoneInfo> mZoneInfoList;

	private View.OnClickListener mCloseButtonOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			SoundEffect.start(SoundEffect.CLICK);
			dismiss();
		}
	};

	/**
	 * Callback for the dialog's owner; the dialog calls it after handling the matching events from
	 * its zone rows.
	 */
	interface OnVolumeSyncListener {
		void onZoneVolumeChanged(int zone, float volume);
		void changeIsSeekActive(boolean isSeekActive);
		void delayDismissVolumeSyncDialog();
	}

	public void setVolumeSyncListener(OnVolumeSyncListener volumeSyncListener) {
		this.mVolumeSyncListener = volumeSyncListener;
	}

	public VolumeSyncDialog(Context context) {
		super(context);
		this.mContext = context;
		setInitDialog();
	}

	public VolumeSyncDialog(Context context, int theme) {
		super(context, theme);
		this.mContext = context;
		setInitDialog();
	}

	public void setLayoutInvisible() {
		mVolumeSynParentLayout.setVisibility(View.INVISIBLE);
	}

	public void setLayoutVisible() {
		mVolumeSynParentLayout.setVisibility(View.VISIBLE);
	}
	@Override
	public void show() {
		LogUtil.IN();
		super.show();
	}

	@Override
	public void dismiss() {
		LogUtil.IN();
		// Rows are paused and removed before closing, so a later refresh builds new rows from the
		// current statuses.
		clearZoneInfo();
		super.dismiss();
	}

	@Override
	public void onFinishInflateEx() {
		mCloseButton = (ImageView) findViewById(R.id.close_button);
		mZoneInfoContainer = (LinearLayoutEx) findViewById(R.id.zone_container);
		mMasterVolumeValue = (TextView) findViewById(R.id.master_volume_value);
		mArrowDown = (ImageView) findViewById(R.id.arrow_down);
		mMainView = findViewById(R.id.main_layout);
		mMasterVolumeDispTextView = (TextView) findViewById(R.id.master_volume_text);
		mVolumeSynParentLayout = (RelativeLayout) findViewById(R.id.volume_parent_layout);

		mCloseButton.setOnClickListener(mCloseButtonOnClickListener);
	}

	/**
	 * Makes the window transparent, undimmed and non-touch-modal, so touches outside it reach the
	 * screen beneath and do not cancel it. requestWindowFeature has to come before setContentView,
	 * and onFinishInflateEx needs the inflated layout for its lookups.
	 */
	private void setInitDialog() {
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		setCanceledOnTouchOutside(false);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
				WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.volumecontrol_seekbar_vol_sync_dialog);
		onFinishInflateEx();
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		super.refresh(dlnaManagerCommon);
		this.mDlnaManagerCommon = dlnaManagerCommon;
		RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
		// Renderers that are not AV receivers get a different master label.
		if (!rendererInfo.isTypeAvReceiver()) {
			mMasterVolumeDispTextView.setText(mContext.getResources().getString(R.string.wd_speaker_popup_a_plus_b));
		}
		createZoneInfo(rendererInfo);
		updateMasterDispValue();
	}

	/**
	 * Only the first non-null sync manager is kept here; changeVolSyncVolumes is the path that
	 * replaces it.
	 */
	public void refresh(DlnaManagerCommon dlnaManagerCommon, VolumeSyncManager volumeSyncManager) {
		if (mVolumeSyncManager == null) {
			mVolumeSyncManager = volumeSyncManager;
		}
		refresh(dlnaManagerCommon);
	}

	/**
	 * On the first call (list null) it inflates one row per entry in the sync manager's status
	 * array, keyed by zone number, and adds each row to the container. AV receivers feed rows from
	 * HomeStatusHolder's zone status, other renderers from the volume status. A missing status
	 * logs and stops the build, keeping the rows already added. Later calls only refresh the
	 * existing rows. Without a sync manager the list stays empty but non-null, so no rows are
	 * built until dismiss clears it.
	 */
	private void createZoneInfo(RendererInfo rendererInfo) {
		if (mZoneInfoList == null) {
			mZoneInfoList = new ArrayList<VolumeSyncZoneInfo>();
			VolumeSyncZoneInfo zoneInfo;
			if (mVolumeSyncManager != null) {
				SparseArray<VolumeStatus> statuses = mVolumeSyncManager.getVolSyncVolumeStatuses();
				for (int i = 0; i < statuses.size(); i++) {
					int currentZone = statuses.keyAt(i);
					zoneInfo = (VolumeSyncZoneInfo) ((LayoutInflater) getContext().getSystemService(
							Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.volumecontrol_seekbar_vol_sync_zoneinfo,
									mZoneInfoContainer, false);
					zoneInfo.setCurrentZone(currentZone);
					zoneInfo.setVolumeSyncListener(this);
					if (rendererInfo.isTypeAvReceiver()) {
						ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(currentZone);
						if (zoneStatus == null) {
							LogUtil.w("ZoneStatus[" + currentZone + "] is null");
							return;
						}
						zoneInfo.setZoneStatus(zoneStatus);
					} else {
						VolumeStatus volumeStatus = statuses.get(currentZone);
						if (volumeStatus == null) {
							LogUtil.w("VolumeStatus[" + currentZone + "] is null");
							return;
						}
						zoneInfo.setVolumeStatus(volumeStatus);
					}
					zoneInfo.updateStatus(mDlnaManagerCommon);
					zoneInfo.setDispValue(mVolumeSyncManager.getVolSyncVolumeDispValue(currentZone));
					mZoneInfoContainer.addView(zoneInfo);
					mZoneInfoList.add(zoneInfo);
				}
			}
		} else {
			for (VolumeSyncZoneInfo zoneInfo : mZoneInfoList) {
				if (zoneInfo != null) {
					zoneInfo.updateStatus(mDlnaManagerCommon);
				}
			}
		}
	}

	private void clearZoneInfo() {
		if (mZoneInfoList != null) {
			for (VolumeSyncZoneInfo zoneInfo : mZoneInfoList) {
				if (zoneInfo != null) {
					zoneInfo.onPaused();
				}
			}
			mZoneInfoList.clear();
			mZoneInfoList = null;
		}
		mZoneInfoContainer.removeAllViews();
	}

	public void setScreenSize(Rect screenRect) {
		this.mScreenRect = screenRect;
	}

	public void setDialogHeight() {
		View view = getWindow().getDecorView();
		mDialogHeight = view.getHeight();
	}

	public void setDialogPos(float x, float y) {
		// Converts the touch point into an offset from the centre of the screen rectangle. For
		// example, with right=1080, top=100, bottom=1900 and a touch at (540, 1000), left is 0 and
		// top is 1000-(100+900)=0. The window then rises by half its height, and its width spans
		// the full screen.
		int left = (int) x - (mScreenRect.right / 2);
		int top = (int) y - (mScreenRect.top + ((mScreenRect.bottom - mScreenRect.top) / 2));
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.gravity = Gravity.NO_GRAVITY;
		lp.x = left;
		lp.y = top - mDialogHeight / 2;
		lp.width = mScreenRect.right;
		getWindow().setAttributes(lp);
		setDownArrowPos(x);
	}

	/**
	 * Shifts the arrow so it keeps pointing at x when the centred main view would be cut by a
	 * screen edge. For example, with a screen width of 1080 and a view width of 600, x=100 gives
	 * -200, x=1000 gives 300-80=220, and x=540 gives 0.
	 */
	public void setDownArrowPos(float x) {
		if (mArrowDown != null) {
			if (mMainView != null) {
				Display display = ((WindowManager) (getContext().getSystemService(Context.WINDOW_SERVICE)))
						.getDefaultDisplay();
				Point size = new Point();
				display.getSize(size);
				int width = size.x;
				if (x < mMainView.getWidth() / 2) {
					mArrowDown.setTranslationX(x - (mMainView.getWidth() / 2));
				} else if (width - x < mMainView.getWidth() / 2) {
					mArrowDown.setTranslationX((mMainView.getWidth() / 2) - (width - x));
				} else {
					mArrowDown.setTranslationX(0);
				}
			} else {
				// Without the main view, the arrow is centred by a layout rule instead.
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mArrowDown.getLayoutParams();
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				mArrowDown.setLayoutParams(params);
			}
		}
	}

	/**
	 * Shows the master zone's display string. For model types 3 and 6 it is shown as is; otherwise
	 * the text from ".0dB" onward is cut, so "-20.0dB" becomes "-20" while "-20.5dB" stays
	 * unchanged. The first setText covers the case of a null renderer.
	 */
	public void updateMasterDispValue() {
		if (mVolumeSyncManager != null) {
			int zone = mVolumeSyncManager.getMasterZone();
			String dispValue = mVolumeSyncManager.getVolSyncVolumeDispValue(zone);
			mMasterVolumeValue.setText(dispValue);
			RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
			if (rendererInfo != null) {
				if (rendererInfo.getModelType() == 3
						|| rendererInfo.getModelType() == 6) {
					mMasterVolumeValue.setText(dispValue);
				} else {
					int casingIndex = dispValue.indexOf(".0dB");
					if (casingIndex != -1) {
						String str = dispValue.substring(0, casingIndex);
						mMasterVolumeValue.setText(str);
					} else {
						mMasterVolumeValue.setText(dispValue);
					}
				}
			}
		}
	}

	/**
	 * Replaces the sync manager and pushes each row's current volume and display string; rows
	 * whose zone has no status keep their old values.
	 */
	public void changeVolSyncVolumes(VolumeSyncManager volumeSyncManager) {
		mVolumeSyncManager = volumeSyncManager;
		if (mVolumeSyncManager != null) {
			updateMasterDispValue();
			if (mZoneInfoList != null) {
				for (VolumeSyncZoneInfo zoneInfo : mZoneInfoList) {
					int currentZone = zoneInfo.getCurrentZone();
					VolumeStatus volumeStatus = mVolumeSyncManager.getVolSyncVolumeStatus(currentZone);
					if (volumeStatus != null) {
						zoneInfo.setVolumeValue(volumeStatus.getVolume(),
								mVolumeSyncManager.getVolSyncVolumeDispValue(currentZone));
					}
				}
			}
		}
	}

	public void setIsSeekbarActive(boolean isSeekbarActive) {
		if (mZoneInfoList != null) {
			for (VolumeSyncZoneInfo zoneInfo : mZoneInfoList) {
				zoneInfo.setIsSeekbarActive(isSeekbarActive);
			}
		}
	}

	public void setIsSeekbarAvtiveVolSync(boolean isSeekbarActive) {
		if (mZoneInfoList != null) {
			for (VolumeSyncZoneInfo zoneInfo : mZoneInfoList) {
				zoneInfo.setIsSeekbarAvtiveVolSync(isSeekbarActive);
			}
		}
	}

	@Override
	public void onZoneVolumeChanged(int zone, float volume) {
		if (mVolumeSyncManager != null) {
			VolumeStatus vStatus = mVolumeSyncManager.getVolSyncVolumeStatus(zone);
			if (vStatus == null) {
				return;
			}
			// An unchanged volume skips everything, so repeated reports of the same value neither
			// recompute the master zone nor notify the listener.
			if (volume != vStatus.getVolume()) {
				// The shared status is written first, so updateMasterZone and the display lookup
				// below both see the new volume.
				vStatus.setVolume(volume);
				mVolumeSyncManager.updateMasterZone();
				String dispValue = mVolumeSyncManager.getVolSyncVolumeDispValue(zone);
				if (mZoneInfoList != null) {
					for (VolumeSyncZoneInfo zoneInfo : mZoneInfoList) {
						// Only the row for the changed zone gets new text; the zone numbers in the
						// list are unique because they come from the keys of a SparseArray.
						if (zone == zoneInfo.getCurrentZone()) {
							zoneInfo.setDispValue(dispValue);
							break;
						}
					}
				}
				if (mVolumeSyncListener != null) {
					mVolumeSyncListener.onZoneVolumeChanged(zone, volume);
				}
			}
		}
	}

	@Override
	public void changeIsSeekActive(boolean isSeekActive) {
		if (mVolumeSyncListener != null) {
			mVolumeSyncListener.changeIsSeekActive(isSeekActive);
		}
	}

	@Override
	public void delayDismissVolumeSyncDialog() {
		if (mVolumeSyncListener != null) {
			mVolumeSyncListener.delayDismissVolumeSyncDialog();
		}
	}
}
