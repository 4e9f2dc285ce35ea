/*
 * Builds one flat list from up to three groups of shortcuts. Each group that is not empty starts
 * with a header row that is also a section of the fast-scroll index. The constructor fills the
 * list in a fixed order and records each header's position under its display name in mIndexer.
 * isEnabled, getPositionForSection and getView all read mIndexer to tell header rows from shortcut
 * rows. Header rows are placeholder ShortcutInfo entries whose display name is shown as the
 * section label.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ShortcutDirectAdapter extends ArrayAdapter<ShortcutInfo> implements SectionIndexer
{
    /**
     * Maps each header's display name to its row position. It keeps insertion order, so the
     * section array follows the order of the list.
     */
    private Map<String, Integer> mIndexer = new LinkedHashMap<String, Integer>();
    /**
     * Built once at the end of the constructor. Its indexes are the section numbers used in
     * getPositionForSection.
     */
    private String[] sections;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private static class ViewHolder {
        LinearLayout mIndexContainer;
        LinearLayout mIndexPadding;
        TextView mIndexText;
        LinearLayout mItemContainer;
        CheckedTextView mItemTextView;
        ImageView mItemImageView;
    }

    public ShortcutDirectAdapter(Context context, RendererInfo rendererInfo) {
        super(context, 0, new ArrayList<ShortcutInfo>());
        mContext = context;
        mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources res = context.getResources();
        // The groups are read under keys 1, 2 and 3. A key that is missing or has an empty list
        // gets no header and no rows.
        SparseArray<List<ShortcutInfo>> shortcutList = rendererInfo.getShortcutDirectList();

        // Worked example: a first group of 3 gives a header at 0 and items at 1 to 3; a second
        // group of 2 gives a header at 4 and items at 5 to 6.
        int position = 0;
        List<ShortcutInfo> setShortcutList = shortcutList.get(1);
        if (setShortcutList != null && setShortcutList.size() != 0) {
            // addIndexer runs first and returns the position just after its header, and addItems
            // starts counting from that position.
            position = addItems(setShortcutList, addIndexer(res, R.string.wd_setup, position));
        }

        List<ShortcutInfo> operationShortcutList = shortcutList.get(2);
        if (operationShortcutList != null && operationShortcutList.size() != 0) {
            position = addItems(operationShortcutList, addIndexer(res, R.string.wd_operation, position));
        }

        List<ShortcutInfo> quickSelectShortcutList = shortcutList.get(3);
        if (quickSelectShortcutList != null && quickSelectShortcutList.size() != 0) {
            position = addItems(quickSelectShortcutList, addIndexer(res, R.string.wd_quick_select, position));
        }

        // Taken from an insertion-ordered key set, so the section order follows list order. Two
        // headers with the same display name share one key, and only the later position is kept.
        ArrayList<String> sectionList = new ArrayList<String>(mIndexer.keySet());
        sections = new String[sectionList.size()];
        sectionList.toArray(sections);
    }

    /**
     * Records the position before adding the header, so the stored index matches the row that
     * add() places at the end of the list.
     */
    private int addIndexer(Resources res, int resId, int position) {
        String dispName = res.getString(resId);
        mIndexer.put(dispName, position);
        add(new ShortcutInfo(null, 0, dispName, null, 0, 0, 0, false));
        position++;
        return position;
    }

    /**
     * Returns the next free position, which the next header uses. This only holds while the list
     * is filled by these two methods alone.
     */
    private int addItems(List<ShortcutInfo> list, int position) {
        for (ShortcutInfo shortcutInfo : list) {
            add(shortcutInfo);
            position++;
        }
        return position;
    }

    @Override
    public int getSectionForPosition(int position) {
        return 1;
    }

    /**
     * containsValue scans every header entry, so each call costs time in proportion to the number
     * of sections.
     */
    @Override
    public boolean isEnabled(int pos) {
        // インデクサー(セクション)のときにはfalse
        return !mIndexer.containsValue(pos);
    }

    @Override
    public int getPositionForSection(int section) {
        // section must be a valid index into sections; for example, section 1 in the worked
        // example returns 4.
        return mIndexer.get(sections[section]);
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.setup_item_popup_functionlist, parent, false);
            holder = new ViewHolder();
            holder.mIndexContainer = (LinearLayout) convertView.findViewById(R.id.setup_popup_index);
            holder.mIndexPadding = (LinearLayout) convertView.findViewById(R.id.setup_popup_padding);
            holder.mIndexText = (TextView) convertView.findViewById(R.id.setup_popup_index_text);
            holder.mItemContainer = (LinearLayout) convertView.findViewById(R.id.setup_popup_listitem);
            holder.mItemImageView = (ImageView) convertView.findViewById(R.id.source_icon);
            holder.mItemTextView = (CheckedTextView) convertView.findViewById(R.id.source_name);
            holder.mItemTextView.setCheckMarkDrawable(R.drawable.button_checkbox);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ShortcutInfo item = getItem(position);

        // A recycled row may have been either kind, so each branch sets both containers'
        // visibility.
        if (isEnabled(position)) {
            holder.mIndexContainer.setVisibility(View.GONE);
            holder.mItemContainer.setVisibility(View.VISIBLE);
            // The "not selected" shortcut shows a fixed label and no icon.
            if (item.equals(ShortcutInfo.getNotSelectShortcut())) {
                holder.mItemImageView.setVisibility(View.GONE);
                holder.mItemTextView.setText(R.string.wd_disable);
            // LID_OFF_TARGETは表示しない
            } else if ("LID_OFF_TARGET".equalsIgnoreCase(item.getFunctionName())) {
            	holder.mItemContainer.setVisibility(View.GONE);
            } else {
                holder.mItemImageView.setVisibility(View.VISIBLE);
                holder.mItemImageView.setImageResource(item.getNormalImageId());
                holder.mItemTextView.setText(item.exchangeDispName(mContext));
            }
            // 選択状態を表すCheckを消す。
            holder.mItemTextView.setCheckMarkDrawable(null);
        } else {
            holder.mItemContainer.setVisibility(View.GONE);
            holder.mIndexContainer.setVisibility(View.VISIBLE);
            // The first header drops its top padding; later headers keep it to separate groups.
            if (position == 0) {
                holder.mIndexPadding.setVisibility(View.GONE);
            } else {
                holder.mIndexPadding.setVisibility(View.VISIBLE);
            }
            holder.mIndexText.setText(item.getShortcutDispName());
        }

        return convertView;
    }
}
