/*
 * Shows a single-choice list of restorer modes taken from the renderer and sends the chosen mode
 * to the device. prepare must run before any click, because it stores the HomeControl and the flag
 * that onItemClick uses. prepare also fills the rows from the renderer's mode list. Each row holds
 * two numbers made from the same mode number: one is compared with the current mode to place the
 * check mark, and the other is sent when the row is tapped. setCurrentMode moves the check mark by
 * redrawing the list.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceZoneSetupInfo;
import com.zendanor.remoteapp.service.shortcutinfo.RestorerModeShortcutInfo;

import java.util.ArrayList;
import java.util.List;

public class RestorerAdapter extends BaseAdapter implements android.widget.AdapterView.OnItemClickListener
{
	/**
	 * Rows in the order of the renderer's mode list. prepare appends to this list and does not
	 * clear it first.
	 */
	private List<RestorerInfo> mRestorerInfos = new ArrayList<RestorerInfo>();
	private LayoutInflater mLayoutInflater;
	private HomeControl mControl;
	/**
	 * Matched against each row's modeValue in getView to decide which row is checked.
	 */
	private int mCurrentMode;
	/**
	 * Chooses the command sent on click, setMdax when true and setRestorer otherwise; the same
	 * flag also changes how prepare converts each mode number.
	 */
	boolean mHasMdax = false;

	public RestorerAdapter(Context context, int currentMode) {
		mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mCurrentMode = currentMode;
	}

	public void prepare(RendererInfo rendererInfo, HomeControl control, boolean hasMdax) {

		mControl = control;
		mHasMdax = hasMdax;

		List<DeviceZoneSetupInfo.ModeInfo> list = rendererInfo.getRestorerModeList();

		for (DeviceZoneSetupInfo.ModeInfo mode : list) {
			// Null entries are skipped, so the row count can be smaller than the source list.
			if (mode != null) {
				String name = mode.getRestorerModeName();
				String no = mode.getRestorerNo();
				// The display value and the value to send are both derived from the same mode
				// number and flag, but by two different helpers, so they can differ.
				int modeValue = RestorerModeShortcutInfo.getModeNoIntValue(no, hasMdax);
				int setValue = RestorerModeShortcutInfo.getModeNoIntSetValue(no, hasMdax);
				mRestorerInfos.add(new RestorerInfo(modeValue, name, setValue));
			}
		}
	}

	@Override
	public int getCount() {
		return mRestorerInfos.size();
	}

	@Override
	public RestorerInfo getItem(int position) {
		return mRestorerInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		// A recycled row already carries its ViewHolder as a tag. Only a freshly inflated row
		// needs its views looked up and its check-mark drawable set.
		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mLayoutInflater.inflate(R.layout.h05_restorer_listrow, parent, false);
			holder = new ViewHolder();
			holder.mTextView = (TextView) convertView.findViewById(R.id.mode_name);
			holder.mImageView = (CheckedTextView) convertView.findViewById(R.id.check_mark);
			holder.mImageView.setCheckMarkDrawable(R.drawable.button_checkbox);
			convertView.setTag(holder);
		}

		RestorerInfo info = getItem(position);

		// Both branches set the checked state because a recycled row may still hold the previous
		// row's state.
		if (info.isCurrentMode(mCurrentMode)) {
			holder.mImageView.setChecked(true);
		} else {
			holder.mImageView.setChecked(false);
		}
		holder.mTextView.setText(info.getModeName());

		return convertView;
	}

	/**
	 * Redraws only when the mode actually changes, which avoids needless list rebinds.
	 */
	public void setCurrentMode(int mode) {
		if (mode != mCurrentMode) {
			mCurrentMode = mode;
			notifyDataSetChanged();
		}
	}

	private static class ViewHolder {
		TextView mTextView;
		CheckedTextView mImageView;
	}

	private static class RestorerInfo {

		private int modeValue;
		private int mSetValue;
		private String modeName;

		RestorerInfo(int value, String name, int setvalue) {
			LogUtil.d("value : " + value + " , name : " + name + " , setValue : " + setvalue);
			modeValue = value;
			modeName = name;
			mSetValue = setvalue;
		}

		String getModeName() {
			return modeName;
		}

		int getValue() {
			return modeValue;
		}

		int getSetValue() {
			return mSetValue;
		}

		/**
		 * Compares against modeValue, not mSetValue, so the current mode must be given in the
		 * display-value form.
		 */
		boolean isCurrentMode(int currentMode) {
			return (currentMode == modeValue);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		SoundEffect.start(SoundEffect.CLICK);

		// Reads the row through the parent view rather than through getItem.
		RestorerInfo item = (RestorerInfo) parent.getItemAtPosition(position);

		final int VALUE = item.getSetValue();

		LogUtil.d("name : " + item.getModeName() + " , setValue :" + VALUE);

		// mControl is null until prepare has run, so a click that comes before prepare would fail
		// here.
		if (mHasMdax) {
			mControl.setMdax(VALUE);
		} else {
			mControl.setRestorer(VALUE);
		}
	}

}
