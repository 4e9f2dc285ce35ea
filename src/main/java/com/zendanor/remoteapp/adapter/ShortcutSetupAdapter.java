/*
 * Builds the shortcut setup list from five lists fetched through renderer.getShortcutList(1, n)
 * for n from 1 to 5. Each non-empty list appears under its own header: setup, operation, quick or
 * smart select, source input and sound mode select. The list ends with a blank header and a
 * not-select row shown as disabled. Headers are placeholder ShortcutInfo rows whose positions are
 * recorded in an insertion-ordered mIndexer, which isEnabled, the SectionIndexer methods and
 * getView all consult. getView draws a header with its stored name and an item with icon, name and
 * a check mark that matches the selected shortcut by category and function name.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.content.res.Resources;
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

public class ShortcutSetupAdapter extends ArrayAdapter<ShortcutInfo> implements
        SectionIndexer {

    /**
     * Shortcut to show as checked; when null, every row stays unchecked.
     */
    private ShortcutInfo mSelectedShortcutInfo;
    private Context mContext;
    private LayoutInflater mLayoutInflater;

    private String[] sections;

    /**
     * LinkedHashMap keeps insertion order, so the sections array follows the order in which
     * headers were added.
     */
    private Map<String, Integer> mIndexer = new LinkedHashMap<String, Integer>();;

    public ShortcutSetupAdapter(Context context, RendererInfo renderer,
            ShortcutInfo selectedShortcutInfo) {
        super(context, 0, new ArrayList<ShortcutInfo>());
        mContext = context;
        mSelectedShortcutInfo = selectedShortcutInfo;
        mLayoutInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        Resources resources = context.getResources();
        int position = 0;

        // list
        List<ShortcutInfo> shortcutInfos = null;

        // setup
        shortcutInfos = renderer.getShortcutList(1, 1);

        // A null or empty list adds neither a header nor rows, so that section is simply absent.
        if (shortcutInfos != null && shortcutInfos.size() != 0) {
            position = addIndexer(resources, R.string.wd_setup, position);
            position = addItems(shortcutInfos, position);
        }

        // operate
        shortcutInfos = renderer.getShortcutList(1, 2);
        if (shortcutInfos != null && shortcutInfos.size() != 0) {
            position = addIndexer(resources, R.string.wd_operation, position);
            position = addItems(shortcutInfos, position);
        }

        // quick select or smart select
        shortcutInfos = renderer.getShortcutList(1, 3);

        if (shortcutInfos != null && shortcutInfos.size() != 0) {

            if (shortcutInfos != null && shortcutInfos.size() != 0) {

                boolean sumartselect = true;

                if (renderer == null || !renderer.isEnableSetQuickSelectPost()) {
                    sumartselect = false;
                }

                // The smart select label is used only when the brand code equals the compared
                // constant and the renderer allows setting quick select; every other case gets the
                // quick select label.
                if (renderer.getBrandCode() == RendererInfo.BRAND_CODE_MARANTZ
                        && sumartselect) {
                    position = addIndexer(resources, R.string.wd_smart_select,
                            position);
                } else {
                    position = addIndexer(resources, R.string.wd_quick_select,
                            position);
                }
                position = addItems(shortcutInfos, position);
            }
        }

        // source input
        shortcutInfos = renderer.getShortcutList(1, 4);
        // Source input and sound mode select follow the same rule: a header plus rows only when
        // the list is non-null and non-empty.
        if (shortcutInfos != null && shortcutInfos.size() != 0) {
            position = addIndexer(resources, R.string.wd_source_input, position);
            position = addItems(shortcutInfos, position);
        }

        // sound mode select
        shortcutInfos = renderer.getShortcutList(1, 5);
        if (shortcutInfos != null && shortcutInfos.size() != 0) {
            position = addIndexer(resources, R.string.wd_sound_mode_select,
                    position);
            position = addItems(shortcutInfos, position);
        }

        // Continuing the example, the blank header is registered directly at position 5 under an
        // empty key and the not-select row takes 6. Position is not advanced afterwards because
        // nothing else is added.
        mIndexer.put("", position);
        add(new ShortcutInfo(null, 0, "", null, 0, 0, 0, false));
        add(ShortcutInfo.getNotSelectShortcut());

        List<String> tmp = new ArrayList<String>(mIndexer.keySet());
        sections = new String[tmp.size()];
        tmp.toArray(sections);
    }

    /**
     * Stores the resolved label with the current position, appends a placeholder ShortcutInfo
     * named with that label for getView to show, and returns the next free position.
     */
    private int addIndexer(Resources resources, int res, int position) {
        final String str = resources.getString(res);
        mIndexer.put(str, position);
        add(new ShortcutInfo(null, 0, str, null, 0, 0, 0, false));
        return ++position;
    }

    /**
     * Appends the shortcuts in order and returns the position after the last one.
     */
    private int addItems(List<ShortcutInfo> shortcutInfos, int position) {
        for (final ShortcutInfo shortcutInfo : shortcutInfos) {
            add(shortcutInfo);
            position++;
        }
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // A position is a header exactly when it was stored as a value in mIndexer, including the
        // blank end header.
        return mIndexer.containsValue(position) ? false : true;
    }

    @Override
    public int getPositionForSection(int section) {
        // Resolves the section's label to its header position; the section must be below
        // sections.length.
        return mIndexer.get(sections[section]);
    }

    @Override
    public int getSectionForPosition(int position) {
        return 1;
    }

    @Override
    public Object[] getSections() {
        return sections;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A recycled row reuses the ViewHolder in its tag. Because the item container and icon may
        // have been hidden for an earlier row, the code below sets them again for every item.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
                    R.layout.setup_item_popup_functionlist, parent, false);
            holder = new ViewHolder();

            holder.mIndexContainer = (LinearLayout) convertView
                    .findViewById(R.id.setup_popup_index);
            holder.mIndexPadding = (LinearLayout) convertView
                    .findViewById(R.id.setup_popup_padding);
            holder.mIndexText = (TextView) convertView
                    .findViewById(R.id.setup_popup_index_text);

            holder.mItemContainer = (LinearLayout) convertView
                    .findViewById(R.id.setup_popup_listitem);
            holder.mItemImageView = (ImageView) convertView
                    .findViewById(R.id.source_icon);
            holder.mItemTextView = (CheckedTextView) convertView
                    .findViewById(R.id.source_name);
            holder.mItemTextView
                    .setCheckMarkDrawable(R.drawable.button_checkbox);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ShortcutInfo shortcutInfo = getItem(position);

        if (isEnabled(position)) {
            holder.mIndexContainer.setVisibility(LinearLayout.GONE);
            holder.mItemContainer.setVisibility(LinearLayout.VISIBLE);

            boolean checked = false;

            // The not-select row is found by equals against the shared not-select shortcut; it
            // hides the icon and shows the disable label instead.
            if (shortcutInfo.equals(ShortcutInfo.getNotSelectShortcut())) {
                holder.mItemImageView.setVisibility(View.GONE);
                holder.mItemTextView.setText(R.string.wd_disable);

            } else if ("LID_OFF_TARGET".equalsIgnoreCase(shortcutInfo.getFunctionName())) {
                // this function is not shown in the list
                holder.mItemContainer.setVisibility(LinearLayout.GONE);

            } else {
                // Restores the icon that a recycled not-select row may have hidden.
                holder.mItemImageView.setVisibility(View.VISIBLE);
                holder.mItemImageView.setImageResource(shortcutInfo
                        .getNormalImageId());
                holder.mItemTextView.setText(shortcutInfo
                        .exchangeDispName(mContext));
            }

            // A row is checked only when both its category and its function name (ignoring case)
            // match the selection, so rows of another category stay unchecked.
            if (mSelectedShortcutInfo != null
                    && mSelectedShortcutInfo.getCategory() == shortcutInfo
                            .getCategory()) {
                if (mSelectedShortcutInfo.getFunctionName().equalsIgnoreCase(
                        shortcutInfo.getFunctionName())) {
                    checked = true;
                } else {
                    checked = false;
                }
            }

            holder.mItemTextView.setChecked(checked);

        } else {
            holder.mItemContainer.setVisibility(LinearLayout.GONE);
            holder.mIndexContainer.setVisibility(LinearLayout.VISIBLE);
            // Top padding is hidden only when the header is the first row.
            if (position == 0) {
                holder.mIndexPadding.setVisibility(LinearLayout.GONE);
            } else {
                holder.mIndexPadding.setVisibility(LinearLayout.VISIBLE);
            }
            // Headers show the raw name stored when they were created, so the final header shows
            // the empty name it was built with.
            holder.mIndexText.setText(shortcutInfo.getShortcutDispName());

        }

        return convertView;
    }

    /**
     * Caches one row's views: the header container, padding and text, and the item container, icon
     * and checkable name.
     */
    private static class ViewHolder {
        LinearLayout mIndexContainer;
        LinearLayout mIndexPadding;
        TextView mIndexText;
        LinearLayout mItemContainer;
        ImageView mItemImageView;
        CheckedTextView mItemTextView;
    }

}
