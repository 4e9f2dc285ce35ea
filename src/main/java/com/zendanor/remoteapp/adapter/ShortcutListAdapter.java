/*
 * Shows the available sources, with the current source checked. Rows use the multi-item popup
 * layout, with its index and simple-name views hidden. The row's CheckedTextView carries both the
 * display name and the check mark. Whether a row is checked depends on the selected shortcut and,
 * for one special case, on the renderer's API version and type.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetworkShortcutInfo;

import java.util.List;

/**
 * Plain source select list (no favorite stations): icon and name of each source, the current
 * source checked. Rows are drawn like the items of ShortcutListMultiAdapter.
 */
public class ShortcutListAdapter extends ArrayAdapter<ShortcutInfo> {
	private final ShortcutInfo mSelected;
	private final RendererInfo mRenderer;
	private final LayoutInflater mLayoutInflater;

	public ShortcutListAdapter(Context context, List<ShortcutInfo> shortcutInfos, ShortcutInfo selected, RendererInfo renderer) {
		// Resource id 0 is passed because getView inflates its own layout and never uses
		// ArrayAdapter's default row.
		super(context, 0, shortcutInfos);
		mLayoutInflater = LayoutInflater.from(context);
		mSelected = selected;
		mRenderer = renderer;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The index and simple-name views and the check mark drawable are set up only when a
			// row is first inflated, since recycled rows keep them.
			convertView = mLayoutInflater.inflate(R.layout.home_popup_functionlist_multi_item, parent, false);
			convertView.findViewById(R.id.source_select_multi_popup_index).setVisibility(View.GONE);
			convertView.findViewById(R.id.source_name_simple).setVisibility(View.GONE);
			((CheckedTextView) convertView.findViewById(R.id.source_name)).setCheckMarkDrawable(R.drawable.button_checkbox);
		}
		ShortcutInfo shortcutInfo = getItem(position);
		((ImageView) convertView.findViewById(R.id.source_icon)).setImageResource(shortcutInfo.getNormalImageId());
		CheckedTextView name = (CheckedTextView) convertView.findViewById(R.id.source_name);
		// Input sources show their source list name converted through getExchangedDispName; all
		// other shortcuts show their own display name.
		if (shortcutInfo instanceof InputSourceShortcutInfo) {
			name.setText(ShortcutInfo.getExchangedDispName(getContext(),
					((InputSourceShortcutInfo) shortcutInfo).getSourceListName()));
		} else {
			name.setText(shortcutInfo.getShortcutDispName());
		}
		// Rows match by function name; on API 100 AV receivers a network row is also checked while
		// a NET/USB source is selected.
		boolean checked = false;
		// With no selected shortcut, every row stays unchecked. The renderer is only read inside
		// this branch.
		if (mSelected != null) {
			checked = mSelected.getFunctionName().equalsIgnoreCase(shortcutInfo.getFunctionName());
			if (mRenderer.getApiVersion() == 100 && mRenderer.isTypeAvReceiver()
					&& shortcutInfo instanceof NetworkShortcutInfo && mSelected instanceof NetUsbInfo) {
				checked = true;
			}
		}
		// The check is set on every bind, so recycled rows never keep a stale check mark.
		name.setChecked(checked);
		return convertView;
	}
}
