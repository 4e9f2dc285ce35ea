/*
 * Picture mode option panel. refresh() reads the renderer's picture mode capability and the
 * current picture mode command number, then fills a list whose adapter marks that current mode.
 * Tapping a row looks up that row's command number and sends it to the home control as a string.
 * It records an analytics event with the mode's display name, then moves the adapter's marker and
 * redraws the list. If the renderer reports no picture mode capability, the list is not filled and
 * has no click listener.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.views.PictureModeDialog;

public class OptionPictureMode extends OptionView.OptionViewBase implements
		View.OnClickListener {

	private Context mContext;
	private DlnaManagerCommon mManagerCommon;
	private RendererInfo mRendererInfo;
	private DeviceCapability.DeviceSetupInfo.SetupPictureMode mSetupPictureMode;
	private HomeControl mHomeControl;
	private LinearLayout mPictureModelayout;
	private String mSourceString;
	private ListView mPictureModeList;
	private PictureModeDialog.CustomAdapter mCustomAdapter = null;
	/**
	 * Stays -1 until refresh reads the device's current picture mode.
	 */
	private int mCurrentCmdNo = -1;

	public OptionPictureMode(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
	}

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();
		mPictureModeList = (ListView) findViewById(R.id.picture_mode_list);
		
	}

	@Override
	public String getTitleString() {
		return null;
	}

	@Override
	public int getTitleStringId() {
		return R.string.picture_mode_title;
	}

	@Override
	public void refresh(DlnaManagerCommon manager) {
		LogUtil.IN();
		mManagerCommon = manager;
		mRendererInfo = manager.getRenderer();
		mSetupPictureMode = mRendererInfo.getDeviceCapabilitySetupPictureMode();
		mHomeControl = HomeStatusHolder.getHomeControl();
		mPictureModelayout = (LinearLayout) findViewById(R.id.picture_mode_layout);
		// The home control is used here without a null check, so refresh requires HomeStatusHolder
		// to already hold one.
		mCurrentCmdNo = mHomeControl.getPictureModeStatus();
		if (mSetupPictureMode != null) {
			/*
			 * Set Picture Mode Values as list items
			 */
			mCustomAdapter = new PictureModeDialog.CustomAdapter(getContext(), mCurrentCmdNo,
					mSetupPictureMode.getPictureList(), mSetupPictureMode);

			mPictureModeList.setAdapter(mCustomAdapter);
			mPictureModeList.setOnItemClickListener(mOnItemClickListener);
		}
	}

	private AdapterView.OnItemClickListener mOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SoundEffect.start(SoundEffect.CLICK);
			if (mCustomAdapter != null) {
				DeviceCapability.Values values = mCustomAdapter
						.getItemTitle(position);
				// The row's command number as an int, with -1 passed as the fallback argument.
				int onClickCmdNo = values.getCmdNoInt(-1);
				/*
				 * Apply the picture mode the user selected
				 */
				setPictureMode(onClickCmdNo);
				// Moves the adapter's selected marker to the tapped mode; notifyDataSetChanged
				// redraws the rows so the marker appears at once.
				mCustomAdapter.setvalue(onClickCmdNo);
				mCustomAdapter.notifyDataSetChanged();
			}
		}
	};

	@Override
	public void onClick(View view) {
		// Only plays the click sound and logs; it sends no command.
		SoundEffect.start(SoundEffect.CLICK);
		LogUtil.IN();
	}

	/**
	 * Searches the capability's picture list in order and returns the display name of the first
	 * entry with a matching command number. It returns an empty string when nothing matches or
	 * there is no capability.
	 */
	private String getModeDispName(int onClickCmdNo) {
		if (mSetupPictureMode != null) {
			for (DeviceCapability.Values value : mSetupPictureMode
					.getPictureList()) {
				int cmdNo = value.getCmdNoInt(-1);
				if (cmdNo == onClickCmdNo) {
					return value.getDispName();
				}
			}
		}
		return "";
	}
	
	private void setPictureMode(int onClickCmdNo){
		LogUtil.IN();
		String dispName = getModeDispName(onClickCmdNo);
		DMFAHandler.trackEventWithType(
				DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Picture Mode",
				dispName, 0);
		// The command number is sent as its decimal text, for example 3 becomes "3".
		mHomeControl
				.setPictureModeStatus(String.valueOf(onClickCmdNo));
	}

}
