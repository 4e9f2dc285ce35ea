/*
 * Flattens a map of section keys to surround mode lists into one string list, inserting a header
 * row before each non-empty group. It records each header's position for fast-scroll section
 * indexing and for disabling header rows. getView shows a row either as a header or as an item.
 * Both are converted through the shortcut display-name lookup.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.deviceinfo.DeviceSurroundMode;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SurroundListAdapter extends ArrayAdapter<String> implements SectionIndexer {
	private LayoutInflater mInflater;
	/**
	 * Section key to header position; LinkedHashMap keeps the sections in the order the input map
	 * iterated them.
	 */
	private Map<String, Integer> mIndexer;
	private String[] sections;
	private Context mContext;

	private static class ViewHolder {
		LinearLayout mIndexContainer;
		LinearLayout mIndexPadding;
		TextView mIndexText;

		LinearLayout mItemContainer;
		TextView mItem;
	}

	public SurroundListAdapter(Context context, Map<String, List<DeviceSurroundMode.ModeInfo>> items) {
		super(context, 0, new ArrayList<String>());

		mIndexer = new LinkedHashMap<String, Integer>();
		mContext = context;

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		int currentCount = 0;

		// Example: {"A":[x,y], "B":[], "C":[z]} gives the list [A,x,y,C,z]. A maps to 0, the
		// header A is added, addItems(...,1) adds x and y and returns 3. B is skipped as empty. C
		// maps to 3, and z brings the count to 5.
		for (Map.Entry<String, List<DeviceSurroundMode.ModeInfo>> entry : items.entrySet()) {
			List<DeviceSurroundMode.ModeInfo> values = entry.getValue();
			if (values != null && values.size() != 0) {
				String keyChar = entry.getKey();
				mIndexer.put(keyChar, currentCount);
				add(keyChar);
				// Pre-increment accounts for the header row just added, so items start one past
				// it.
				currentCount = addItems(values, ++currentCount);
			}
		}

		List<String> sectionList = new ArrayList<>(mIndexer.keySet());
		sections = new String[sectionList.size()];
		sectionList.toArray(sections);
	}

	private int addItems(List<DeviceSurroundMode.ModeInfo> list, int currentCount) {
		for (DeviceSurroundMode.ModeInfo info : list) {
			add(info.getName());
			currentCount++;
		}
		return currentCount;
	}

	@Override
	public boolean isEnabled(int position) {
		// A position is a header exactly when some section maps to it; headers are not selectable.
		return !mIndexer.containsValue(position);
	}

	@Override
	public int getPositionForSection(int section) {
		// The section index must be within the sections array, or this throws.
		return mIndexer.get(sections[section]);
	}

	@Override
	public int getSectionForPosition(int position) {
		// Every position reports section 1, whatever its group.
		return 1;
	}

	@Override
	public Object[] getSections() {
		return sections;
	}

	private String getDispName(int position) {
		return ShortcutInfo.getExchangedDispName(mContext, getItem(position));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;

		if (convertView != null) {
			holder = (ViewHolder) convertView.getTag();
		} else {
			convertView = mInflater
					.inflate(
							R.layout.surround_select_popup_list,
							parent, false);

			holder = new ViewHolder();

			holder.mIndexContainer = (LinearLayout) convertView.findViewById(R.id.surround_popup_index);
			holder.mIndexPadding = (LinearLayout) convertView.findViewById(R.id.surround_popup_padding);
			holder.mIndexText = (TextView) convertView.findViewById(R.id.surround_popup_index_text);

			holder.mItemContainer = (LinearLayout) convertView.findViewById(R.id.surround_popup_listitem);
			holder.mItem = (TextView) convertView.findViewById(R.id.surround_popup_listitem_text);

			convertView.setTag(holder);
		}

		// Enabled means an item row, so the header part is hidden.
		if (isEnabled(position)) { // not index item
			holder.mIndexContainer.setVisibility(View.GONE);
			holder.mItemContainer.setVisibility(View.VISIBLE);

			holder.mItem.setText(getDispName(position));
		} else {
			holder.mItemContainer.setVisibility(View.GONE);
			holder.mIndexContainer.setVisibility(View.VISIBLE);

			// Only the header at the very top drops its spacing; later headers keep padding that
			// separates them from the group above.
			if (position == 0) {
				holder.mIndexPadding.setVisibility(View.GONE);
			} else {
				holder.mIndexPadding.setVisibility(View.VISIBLE);
			}

			holder.mIndexText.setText(getDispName(position));
		}

		return convertView;
	}

}
