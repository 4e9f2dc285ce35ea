/*
 * Lists alarm sources for the once or everyday alarm, draws a check mark on the row that matches
 * the stored alarm, and turns taps into alarm changes. Rows are either DeviceCapability.SourceInfo
 * entries, whose select value says whether they set a source or open its items, or plain strings
 * handled as source options keyed by their first two characters. prepare must run before the list
 * is drawn; it registers the adapter for set-alarm results, and uninit removes it. A tap updates
 * the chosen AlarmStatus and asks the AlarmInfo to send it. onSetAlarmResultObtained then moves
 * the check mark when the device reports success.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.option.OptionAlarm;
import com.zendanor.remoteapp.option.SetAlarmListener;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.AlarmStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.LeftCheckedTextView;

import java.util.List;

public class AlarmAdapter extends BaseAdapter implements AdapterView.OnItemClickListener,
		SetAlarmListener {

	/**
	 * Values of SourceInfo.getSelect. SELECT_NONE also covers plain-string rows, SELECT_SOURCE is
	 * a source set directly, and SELECT_SOURCE_ITEM is handed to the alarm screen through
	 * setSelectedSource.
	 */
	private static final int SELECT_NONE = -1;
	private static final int SELECT_SOURCE = 0;
	private static final int SELECT_SOURCE_ITEM = 1;

	private LayoutInflater mLayoutInflater;

	private List<?> mItems;

	private OptionAlarm mAlarmScreen;

	private AlarmStatus mOnceStatus;

	private AlarmStatus mEveryStatus;

	/**
	 * 0 selects the once alarm status and any other value selects the everyday one, both when
	 * drawing and when sending.
	 */
	private int mCurrentMode;

	/**
	 * Display name of the row last drawn or confirmed as checked, or empty when the matching
	 * option row ends in a space. Compared with mSelectedSource to decide whether a successful
	 * result needs a redraw.
	 */
	private String mCurrentSource;

	private OptionAlarm.AlarmInfo mAlarmInfo;

	/**
	 * Row view and display name of the last accepted tap, kept until the set-alarm result arrives.
	 */
	private View mView;
	private String mSelectedSource;

	private static class ViewHolder {
		ImageView mImageView;
		LeftCheckedTextView mTextView;
	}

	/**
	 * Shows the checkbox drawable in its checked state, or removes the drawable so an unchecked
	 * row shows no box at all.
	 */
	private void setCheck(LeftCheckedTextView tv, boolean show) {
		if (show) {
			tv.setCheckMarkDrawable(R.drawable.button_checkbox);
			tv.setChecked(show);
		} else {
			tv.setCheckMarkDrawable(0);
		}
	}

	public AlarmAdapter(Context context, OptionAlarm.AlarmInfo alarmInfo, int mode) {
		mLayoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mAlarmInfo = alarmInfo;
		mOnceStatus = alarmInfo.getOnceAlarmStatus();
		mEveryStatus = alarmInfo.getEverydayAlarmStatus();
		mCurrentMode = mode;
	}

	/**
	 * Must be called before the list is shown, because getCount, getView and uninit all use the
	 * fields set here.
	 */
	public void prepare(OptionAlarm alarmScreen, List<?> listItems) {
		mAlarmScreen = alarmScreen;
		mItems = listItems;
		alarmScreen.addSetAlarmListener(this);
	}

	public void uninit() {
		mAlarmScreen.removeSetAlarmListener(this);
	}

	@Override
	public int getCount() {
		return mItems.size();
	}

	@Override
	public Object getItem(int position) {
		return mItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Object object = getItem(position);

		int select = SELECT_NONE;
		String dispName = "";

		if (object instanceof DeviceCapability.SourceInfo) {
			DeviceCapability.SourceInfo sourceInfo = (DeviceCapability.SourceInfo) object;
			dispName = sourceInfo.getDispName();
			select = sourceInfo.getSelect();
		} else if (object instanceof String) {
			dispName = (String) object;
		}

		ViewHolder holder = null;

		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			holder = new ViewHolder();
			convertView = mLayoutInflater.inflate(
					R.layout.alarm_item_checkbox_text_arrow, parent, false);
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.source_list_btn_next);
			holder.mTextView = (LeftCheckedTextView) convertView
					.findViewById(R.id.list_item);
			convertView.setTag(holder);
		}

		// Plain option rows get smaller text, 19 in a tuner list and 17 otherwise. Source rows get
		// 23 and show the arrow only for SELECT_SOURCE_ITEM.
		if (select == SELECT_NONE) {
			// hide arrow button
			if (mAlarmScreen.getSourceListType() == OptionAlarm.SOURCE_LIST_STATUS_TUNER) {
				holder.mTextView.setTextSize(19);
			} else {
				holder.mTextView.setTextSize(17);
			}
			holder.mImageView.setVisibility(View.GONE);
		} else {
			holder.mTextView.setTextSize(23);

			if (select == SELECT_SOURCE_ITEM) {
				// show arrow button
				holder.mImageView.setVisibility(View.VISIBLE);
			} else {
				// hide arrow button
				holder.mImageView.setVisibility(View.GONE);
			}
		}

		holder.mTextView.setText(dispName);

		AlarmStatus status;
		if (mCurrentMode == 0) {
			status = mOnceStatus;
		} else {
			status = mEveryStatus;
		}

		String setSource = status.getSource();
		String setSourceOption = status.getSourceOption();

		// Option rows match their first two characters against the stored source option, so a
		// display name needs at least two characters. A matching three-character name ending in a
		// space, e.g. "AB ", stays unchecked and clears mCurrentSource.
		if (select == SELECT_NONE) {

			if (setSourceOption.equalsIgnoreCase(dispName.substring(0, 2))) {
				// source selected
				if (dispName.length() == 3 && dispName.charAt(2) == ' ') {
					setCheck(holder.mTextView, false);
					mCurrentSource = "";
				} else {
					setCheck(holder.mTextView, true);
					mCurrentSource = dispName;
				}

			} else {
				setCheck(holder.mTextView, false);
			}
		} else {
			// select == SELECT_SOURCE
			// or select == SELECT_SOURCE_ITEM
			if (setSource.equalsIgnoreCase(dispName)) {
				setCheck(holder.mTextView, true);
				mCurrentSource = dispName;
			} else {
				setCheck(holder.mTextView, false);
			}
		}

		return convertView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		SoundEffect.start(SoundEffect.CLICK);
		Object object = parent.getItemAtPosition(position);

		// Ignores null rows and any whose trimmed text is two characters or less, so for string
		// rows the substring(0, 2) calls below always have enough characters.
		if (object == null || object.toString().trim().length() <= 2) {
			return;
		}

		int select = SELECT_NONE;
		String dispName = "";
		if (object instanceof DeviceCapability.SourceInfo) {
			DeviceCapability.SourceInfo sourceInfo = (DeviceCapability.SourceInfo) object;
			dispName = sourceInfo.getDispName();
			select = sourceInfo.getSelect();
		} else if (object instanceof String) {
			dispName = (String) object;
		}

		// Remembered for onSetAlarmResultObtained, which runs after the device answers.
		mView = v;
		mSelectedSource = dispName;

		if (select != SELECT_NONE) {
			if (select == SELECT_SOURCE) {
				LogUtil.d("case SELECT_SOURCE");
				if (isOnceAlarm() == true) {
					// An on-time of FF:FF is replaced with 00:00 before the source is stored, and
					// then the whole alarm for the current mode is sent.
					if (mOnceStatus.getOnTime().equals("FF:FF")) {
						mOnceStatus.setOnTime("00:00");
					}
					mOnceStatus.setSource(mSelectedSource);
				} else {
					if (mEveryStatus.getOnTime().equals("FF:FF")) {
						mEveryStatus.setOnTime("00:00");
					}
					mEveryStatus.setSource(mSelectedSource);
				}
				
				mAlarmInfo.setAlarm(mCurrentMode);

			} else if (select == SELECT_SOURCE_ITEM) {
				LogUtil.d("case SELECT_SOURCE_ITEM");
				mAlarmScreen.setSelectedSource(dispName);
			}
		} else {
			LogUtil.d("case SELECT_NONE");

			String setSource = null;
			
			int sourceListType = mAlarmScreen.getSourceListType();
			
			// The source comes from the list type and the source option from the first two
			// characters of the tapped name. Both are stored before setAlarm so the request
			// carries them together.
			if (mCurrentMode == 0) {
				setAlarmSource(mOnceStatus, sourceListType);
				mOnceStatus.setSourceOption(mSelectedSource.substring(0, 2));
				setSource = mOnceStatus.getSource();
			} else {
				setAlarmSource(mEveryStatus, sourceListType);
				mEveryStatus.setSourceOption(mSelectedSource.substring(0, 2));
				setSource = mEveryStatus.getSource();
			}
			
			mAlarmInfo.setAlarm(mCurrentMode);
			
			LogUtil.d("source = " + setSource);
			// For Favorite and Favorites lists, the alarm is also sent straight through
			// HomeControl after the setAlarm call above.
			if (setSource.equalsIgnoreCase("Favorite")
					|| setSource.equalsIgnoreCase("Favorites"))
				doSetAlarmFavorite();

			// Redraws so getView re-reads the updated status and moves the check mark.
			this.notifyDataSetChanged();
		}

	}

	private boolean isOnceAlarm() {
		return mCurrentMode == 0;
	}

	/**
	 * Sends the current mode's alarm with its matching volume string through the shared
	 * HomeControl. The second argument is always 0, and the source is overwritten to Favorite even
	 * for a Favorites list.
	 */
	private void doSetAlarmFavorite() {
		LogUtil.IN();
		
		HomeControl control = HomeStatusHolder.getHomeControl();

		AlarmStatus alarm = null;
		String strVolume = null;
		if (mCurrentMode == 0) {
			alarm = mAlarmInfo.getOnceAlarmStatus();
			strVolume = mAlarmInfo.getOnceVolume();
		} else {
			alarm = mAlarmInfo.getEverydayAlarmStatus();
			strVolume = mAlarmInfo.getEverydayVolume();
		}
		
		alarm.setSource("Favorite");
		
		LogUtil.d("calling control.setAlarm");
		control.setAlarm(alarm.getType(), 0, alarm.getSetting(),
				alarm.getOnTime(), alarm.getOffTime(), alarm.getSource(),
				alarm.getSourceOption(), strVolume);
	}

	@Override
	public void onSetAlarmResultObtained(int result) {

		// Result 2 shows the error dialog. Result 0 checks the tapped row if it differs from the
		// current one (case ignored), then redraws so the old row loses its mark. Other results
		// change nothing here.
		if (result == 2) {
			mAlarmScreen.showNGDialog(result);
		}

		if (result == 0) {

			if (mSelectedSource != null
					&& !mSelectedSource.equalsIgnoreCase(mCurrentSource)) {

				mCurrentSource = mSelectedSource;
				if (mView != null) {
					ViewHolder holder = (ViewHolder) mView.getTag();
					holder.mTextView.setChecked(true);
				}
				notifyDataSetChanged();
			}
		}
	}

	/**
	 * Maps the list type to the source name Tuner, Favorite or Favorites. Both mode branches store
	 * the same value, and any other list type leaves the source unchanged.
	 */
	private void setAlarmSource(AlarmStatus alarm, int sourceListType) {
		String src;
		
		if (sourceListType == OptionAlarm.SOURCE_LIST_STATUS_TUNER) {
			if (mCurrentMode == 0) {
				alarm.setSource("Tuner");
			} else {
				src = "Tuner";
				alarm.setSource(src);
			}
			
		} else if (sourceListType == OptionAlarm.SOURCE_LIST_STATUS_FAVORITE) {
			if (mCurrentMode == 0) {
				alarm.setSource("Favorite");
			} else {
				src = "Favorite";
				alarm.setSource(src);
			}
			
		} else if (sourceListType == OptionAlarm.SOURCE_LIST_STATUS_FAVORITES) {
			if (mCurrentMode == 0) {
				alarm.setSource("Favorites");
			} else {
				src = "Favorites";
				alarm.setSource(src);
			}
		}
	}
}
