/*
 * Shows a dialog that lists a renderer's channel-level setup and the levels read back from it, and
 * lets the user step each channel's level down or up or reset all channels to their defaults.
 * refresh must supply the DlnaManagerCommon before show, which creates a ChannelLevelControl that
 * reports to mOnChannelLevelListener, reads the current ChannelLevel and builds the views through
 * initialize. Device notifications go through onNotify and updateDisp into mChannelValueMap and
 * redraw the read-back text, and button presses compute a new value from that map and send it
 * through setChannelLevel. dismiss unsubscribes and clears this state, so the next show starts
 * with a fresh control.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.ChannelLevelControl;
import com.zendanor.remoteapp.service.ChannelLevelListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability.ChannelInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability.DeviceSetupInfo.SetupChannelLevel;
import com.zendanor.remoteapp.service.status.Channel;
import com.zendanor.remoteapp.service.status.ChannelLevel;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.VariableSizeTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChannelLevelDialog extends CommonDialog {

	/**
	 * NOT_AVAILABLED marks setup flags as unknown when the device has no channel-level setup, and
	 * AVAILABLED is the status that a ChannelLevel or Channel must report before its data is used.
	 */
	private static final int NOT_AVAILABLED = -1;
	private static final int AVAILABLED = 1;

	private DlnaManagerCommon mDlnaManagerCommon = null;

	private ChannelLevel mChannelLevel = null;
	private ChannelLevelControl mChannelLevelControl = null;
	/**
	 * True between show and dismiss; it stops repeated show calls from creating a second control,
	 * and it lets onNotify drop notifications after dismiss, when mChannelValueMap is null.
	 */
	private boolean mChannelLevelCtrlAvailabled = false;

	private SetupChannelLevel mSetupChannelLevel = null;
	/**
	 * Latest known level per channel name, filled from device read-backs and by the default
	 * button; the minus and plus buttons start from this value.
	 */
	private Map<String, Integer> mChannelValueMap = null;
	private List<ChannelInfo> mChannelInfoList = null;

	private LinearLayout mBassBtnLayout = null;
	private VariableSizeTextView mTitle = null;
	private Button mDefaultBtn = null;
	private ImageView mBackBtn = null;
	private TextView mSetupData = null;
	private TextView mGetData = null;

	/**
	 * mControl, mGetChannelLv and mSetChannelLv hold 1 or 0 from the setup flags, or
	 * NOT_AVAILABLED without a setup, and are only shown as text.
	 */
	private int mControl = 0;
	private String mDispName = null;
	private String mFuncName = null;
	private int mGetChannelLv = 0;
	private int mSetChannelLv = 0;

	public ChannelLevelDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LogUtil.IN();
		setContentView(R.layout.channel_level);
	}

	@Override
	public void show() {
		// super.show runs first so that onCreate has set the layout before initialize looks up its
		// views.
		super.show();
		LogUtil.IN();
		// The control is created once per show/dismiss cycle; a second show without dismiss only
		// rebuilds the views.
		if (!mChannelLevelCtrlAvailabled) {
			mChannelLevelControl = mDlnaManagerCommon
					.createChannelLevelControl(mOnChannelLevelListener, true);
			// A null result leaves the read-back text unset until the first notification reaches
			// updateDisp.
			mChannelLevel = mChannelLevelControl.getChannelLevel(false);
			mChannelValueMap = new HashMap<String, Integer>();
			mChannelLevelCtrlAvailabled = true;
		}
		initialize();
	}

	@Override
	public void dismiss() {
		LogUtil.IN();
		if (mChannelLevelCtrlAvailabled == true) {
			// unsubscribe event
			mChannelLevelControl.unInit();
			mChannelLevelControl = null;
			// clear channel level
			mChannelValueMap.clear();
			mChannelValueMap = null;
			mChannelLevel = null;
			mSetupChannelLevel = null;
			mChannelLevelCtrlAvailabled = false;
		}
		super.dismiss();
	}

	/**
	 * Runs on every show: it re-reads the setup capability from the current renderer and rebuilds
	 * the setup text and the channel rows from scratch.
	 */
	protected void initialize() {
		// init views
		mSetupChannelLevel = mDlnaManagerCommon.getRenderer().getDeviceCapabilitySetupChannelLevel();
		mSetupData = (TextView) findViewById(R.id.setup_data);
		mGetData = (TextView) findViewById(R.id.get_data);
		mTitle = (VariableSizeTextView) findViewById(R.id.channel_level_title);
		mTitle.setText(getContext().getString(R.string.channellevel_title));
		mBackBtn = (ImageView) findViewById(R.id.channel_level_return);
		mDefaultBtn = (Button) findViewById(R.id.set_to_default_btn);
		mBassBtnLayout = (LinearLayout) findViewById(R.id.selectbars_layout);
		// set views
		setSetupData();
		setGetData();
		// set onclick listener
		mBackBtn.setOnClickListener(mClickListener);
	}

	/**
	 * An absent setup or an empty channel list yields only the header fields and no button rows.
	 */
	private void setSetupData() {
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Rows from an earlier show are removed first; otherwise each show would add another set.
		mBassBtnLayout.removeAllViews();
		if (mSetupChannelLevel != null) {
			if (mSetupChannelLevel.getDispName() != null) {
				mDispName = mSetupChannelLevel.getDispName();
			} else {
				mDispName = null;
			}
			if (mSetupChannelLevel.getFuncName() != null) {
				mFuncName = mSetupChannelLevel.getFuncName();
			} else {
				mFuncName = null;
			}
			if (mSetupChannelLevel.getChannelList() != null && mSetupChannelLevel.getChannelList().size() > 0) {
				mChannelInfoList = mSetupChannelLevel.getChannelList();
			} else {
				mChannelInfoList = new ArrayList<ChannelInfo>();
			}
			mControl = (mSetupChannelLevel.isControl()) ? 1 : 0;
			mGetChannelLv = (mSetupChannelLevel.isEnableGetChannelLevel()) ? 1 : 0;
			mSetChannelLv = (mSetupChannelLevel.isEnableSetChannelLevel()) ? 1 : 0;
		} else {
			mDispName = null;
			mFuncName = null;
			mControl = NOT_AVAILABLED;
			mGetChannelLv = NOT_AVAILABLED;
			mSetChannelLv = NOT_AVAILABLED;
			mChannelInfoList = new ArrayList<ChannelInfo>();
		}

		// Set TextView data
		StringBuffer sb = new StringBuffer();
		String chName = null;
		String chMax = null;
		String chMin = null;
		String chDefault = null;
		String chStep = null;
		sb.append("Setup\n");
		sb.append("Control : " + ((mControl == NOT_AVAILABLED) ? "" : mControl));
		sb.append("\n");
		sb.append("DispName : " + ((mDispName == null) ? "" : mDispName));
		sb.append("\n");
		sb.append("FuncName : " + ((mFuncName == null) ? "" : mFuncName));
		sb.append("\n");

		// chName and the range strings are declared outside the loop and are only overwritten by
		// non-null fields, so a null entry or a null field repeats the value of the previous
		// channel in the text and in the button tags.
		for (ChannelInfo info : mChannelInfoList) {
			if (info != null) {
				if (info.getName() != null) {
					chName = info.getName();
				}
				if (info.getMinRange() != null) {
					chMin = info.getMinRange();
				}
				if (info.getMaxRange() != null) {
					chMax = info.getMaxRange();
				}
				if (info.getDefaultValue() != null) {
					chDefault = info.getDefaultValue();
				}
				if (info.getStep() != null) {
					chStep = info.getStep();
				}
			}
			// set TextView values for the supported channels
			sb.append("Name : " + ((chName == null) ? "" : chName));
			sb.append("\n");
			sb.append("chMin : " + ((chMin == null) ? "" : chMin));
			sb.append("\n");
			sb.append("chMax : " + ((chMax == null) ? "" : chMax));
			sb.append("\n");
			sb.append("chDefault : "
					+ ((chDefault == null) ? "" : chDefault));
			sb.append("\n");
			sb.append("chStep : " + ((chStep == null) ? "" : chStep));
			sb.append("\n");

			// create minus/plus buttons for this channel programmatically
			LinearLayout bassbtnl = (LinearLayout) inflater
					.inflate(R.layout.level_select_layout, null);
			TextView btnTag = (TextView) bassbtnl.findViewById(R.id.btn_tag);

			btnTag.setText(chName);

			Button bassbtnm = (Button) bassbtnl.findViewById(R.id.minus_btn);
			Button bassbtnp = (Button) bassbtnl.findViewById(R.id.plus_btn);
			bassbtnm.setTag(chName);
			bassbtnp.setTag(chName);
			bassbtnm.setOnClickListener(mClickListener);
			bassbtnp.setOnClickListener(mClickListener);
			mBassBtnLayout.addView(bassbtnl);
		}
		sb.append("GetChannelLevel : "
				+ ((mGetChannelLv == NOT_AVAILABLED) ? "" : mGetChannelLv));
		sb.append("\n");
		sb.append("SetChannelLevel : "
				+ ((mSetChannelLv == NOT_AVAILABLED) ? "" : mSetChannelLv));
		mSetupData.setText(sb);

	}

	/**
	 * The text and mChannelValueMap are updated only when the level's status is AVAILABLED;
	 * otherwise the previous text and values remain.
	 */
	private void setGetData() {
		if (mChannelLevel != null && mChannelLevel.getStatus() == AVAILABLED) {
			StringBuffer sb = new StringBuffer();
			sb.append("GetChannelLevel\n");
			sb.append("Status : " + mChannelLevel.getStatus());
			sb.append("\n");
			for (Channel ch : mChannelLevel.getChList()) {
				if (ch != null) {
					sb.append("ChName : " + ch.getChName());
					sb.append("\n");
					sb.append("ChStatus : " + ch.getChStatus());
					sb.append("\n");
					sb.append("ChSPType : " + ch.getChSPType());
					sb.append("\n");
					sb.append("ChLevel : " + ch.getChLevel());
					sb.append("\n");
					sb.append("ChValue : " + ch.getChValue());
					sb.append("\n");
					mChannelValueMap.put(ch.getChName(), ch.getChValue());
				}
			}
			mGetData.setText(sb);
		}
		// The default button's listener is attached on every call, whether or not data was
		// available.
		setListeners();
	}

	private void setListeners() {
		mDefaultBtn.setOnClickListener(mClickListener);
	}

	private View.OnClickListener mClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// play click sound
			SoundEffect.start(SoundEffect.CLICK);

			switch (v.getId()) {
			case R.id.channel_level_return:
				LogUtil.d("close push");
				dismiss();
				break;
			case R.id.minus_btn:
				// The tag is the channel name from the row. A channel that the device has not yet
				// reported has no entry in mChannelValueMap and is refused with an error log.
				String chNameM = (String) v.getTag();
				ChannelInfo infoM = getChannelInfo(chNameM);
				Integer chValueM = mChannelValueMap.get(chNameM);
				if (chNameM != null && !chNameM.equals("") && infoM != null && chValueM != null) {
					// The range strings are parsed as integers, and the value moves by one rather
					// than by the setup step: 3 with minimum 0 sends 2, while 0, or any value
					// below the minimum, sends the minimum again.
					int minChVal = Integer.valueOf(infoM.getMinRange());
					LogUtil.d("Channel [ " + chNameM + " ] level minus push");
					if (chValueM > minChVal) {
						chValueM = chValueM - 1;
					} else {
						chValueM = minChVal;
					}
					// The map is not changed here; it takes the new value only when the device's
					// notification reaches updateDisp, so two presses before that both send the
					// same value.
					setChannelLevel(chNameM, chValueM);
				} else {
					LogUtil.e("Channel level minus push err");
					break;
				}
				break;
			case R.id.plus_btn:
				String chNameP = (String) v.getTag();
				ChannelInfo infoP = getChannelInfo(chNameP);
				Integer chValueP = mChannelValueMap.get(chNameP);
				if (chNameP != null && !chNameP.equals("") && infoP != null && chValueP != null) {
					int maxChVal = Integer.valueOf(infoP.getMaxRange());
					LogUtil.d("Channel [ " + chNameP + " ] level plus push");
					// Mirror of the minus case: with maximum 10, a value of 9 sends 10, and 10 or
					// more also sends 10.
					if (chValueP < maxChVal) {
						chValueP = chValueP + 1;
					} else {
						chValueP = maxChVal;
					}
					setChannelLevel(chNameP, chValueP);
				} else {
					LogUtil.e("Channel level plus push err");
					break;
				}
				break;
			case R.id.set_to_default_btn:
				// Every named channel is set to its parsed default, and the map is updated at
				// once, unlike the minus and plus cases.
				if (mChannelInfoList != null) {
					for (ChannelInfo info : mChannelInfoList) {
						if (info != null) {
							String chName = info.getName();
							LogUtil.d("Channel [ " + chName
									+ " ] level default push");
							if (chName != null && !chName.equals("")) {
								int chDefVal = Integer.valueOf(info
										.getDefaultValue());
								mChannelValueMap.put(chName, chDefVal);
								setChannelLevel(chName, chDefVal);
							}
						}
					}
				} else {
					LogUtil.e("Channel level default push err");
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * A linear search by name; it returns the first match, or null for a null name or a name not
	 * in the list.
	 */
	private ChannelInfo getChannelInfo(String channelName) {
		for (ChannelInfo chInfo : mChannelInfoList) {
			if (chInfo != null && channelName != null && 
					channelName.equals(chInfo.getName())) {
				return chInfo;
			}
		}
		return null;
	}

	/**
	 * Stores each channel whose own status is AVAILABLED, then keeps the whole level and redraws
	 * it through setGetData; a null or unavailable level is ignored.
	 */
	private void updateDisp(ChannelLevel channelLevel) {
		LogUtil.d("ChannelLevel updateDisp : " + channelLevel);
		if (channelLevel != null && channelLevel.getStatus() == AVAILABLED) {
			if (channelLevel.getChList() != null && channelLevel.getChList().size() > 0) {
				for (Channel channel : channelLevel.getChList()) {
					if (channel.getChStatus() == AVAILABLED){
						mChannelValueMap.put(channel.getChName(), channel.getChValue());
					}
				}
			}
			mChannelLevel = channelLevel;
			setGetData();
		}
	}

	private void setChannelLevel(String chName, int chValue) {
		if (mChannelLevelControl != null) {
			LogUtil.d("setChannelLevel ChName : " + chName
					+ ", ChValue : " + chValue);
			mChannelLevelControl.setChannelLevel(chName, chValue);
		}
	}

	private ChannelLevelListener mOnChannelLevelListener = new ChannelLevelListener() {

		@Override
		public void onNotify(ChannelLevel channelLevel) {
			if (channelLevel != null && mChannelLevelCtrlAvailabled) {
				LogUtil.d("onChannelLevelListener, ChannelLevel Status : "
						+ channelLevel.getStatus());
				updateDisp(channelLevel);
			}
		}

		@Override
		public void onNotifyStatusObtained(ChannelLevel mChLv) {
		}

	};

	@Override
	public void refresh(DlnaManagerCommon mgr) {
		// Only stores the manager. show uses it to create the control and initialize uses its
		// renderer, so this must be called before show.
		mDlnaManagerCommon = mgr;
	}
}
