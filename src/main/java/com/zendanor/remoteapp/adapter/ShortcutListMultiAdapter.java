/*
 * Builds a sectioned shortcut popup list and draws each row: local music items come first with no
 * header, then a favourite stations section, then a source input section. The constructor sorts
 * the input into three lists and appends each non-empty list to the ArrayAdapter. The last two
 * lists each go behind a header row whose label comes from string resources, and that label and
 * position are recorded in mIndexer. isEnabled reports those positions as headers, and getView
 * uses that test to choose the header or the item layout. Favourite station items get a plain text
 * row, and every other item gets a checkable row. setSelectedShortcutInfo changes which row is
 * checked on the next redraw.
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
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetworkShortcutInfo;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ShortcutListMultiAdapter extends ArrayAdapter<ShortcutInfo> implements
        SectionIndexer {

    /**
     * Selection that getView compares against each row; when null, no row is checked.
     */
    private ShortcutInfo mSelected;
    private Context mContext;
    private RendererInfo mRenderer;

    private LayoutInflater mLayoutInflater;

    private String[] sections;

    /**
     * Maps each header label to the header's list position; isEnabled searches the values and
     * getPositionForSection looks up by label.
     */
    private Map<String, Integer> mIndexer = new HashMap<String, Integer>();

    public ShortcutListMultiAdapter(Context context,
            List<ShortcutInfo> shortcutInfos, ShortcutInfo selected,
            RendererInfo renderer) {
        super(context, 0, new ArrayList<ShortcutInfo>());
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelected = selected;
        mRenderer = renderer;

        Resources resources = context.getResources();

        // item
        List<ShortcutInfo> listLocalMusic = new ArrayList<ShortcutInfo>();
        List<ShortcutInfo> listFavoriteStation = new ArrayList<ShortcutInfo>();
        List<ShortcutInfo> listSourceInput = new ArrayList<ShortcutInfo>();

        // Null entries are skipped. A function named "Local Music" goes to its own list whatever
        // its category. Of the rest, only operation and source categories are kept, so shortcuts
        // of any other category never appear.
        for (final ShortcutInfo shortcutInfo : shortcutInfos) {
            if (shortcutInfo != null) {
                if (shortcutInfo.isFunction("Local Music")) {
                    listLocalMusic.add(shortcutInfo);
                } else {
                    if (shortcutInfo.getCategory() == ShortcutInfo.CATEGORY_OPERATION) {
                        listFavoriteStation.add(shortcutInfo);
                    }
                    if (shortcutInfo.getCategory() == ShortcutInfo.CATEGORY_SOURCE) {
                        listSourceInput.add(shortcutInfo);
                    }
                }
            }
        }

        // group
        int position = 0;

        // Local music rows lead the list without a header, so when any are present the first row
        // is an item, not a header.
        if (listLocalMusic.size() != 0) {
            position = addItems(listLocalMusic, position);
        }

        // Favourite stations are added only when the renderer reports them as available; otherwise
        // those operation shortcuts are left out entirely.
        if (listFavoriteStation.size() != 0 && this.mRenderer.isAvailableFavoriteStation()) {
            position = addIndexer(resources, R.string.wd_favorite_stations,
                    position);
            position = addItems(listFavoriteStation, position);
        }

        // Example: one local music item, two favourites (available) and one source give local
        // music at 0, the favourites header at 1, favourites at 2 and 3, the source header at 4
        // and the source at 5.
        if (listSourceInput.size() != 0) {
            position = addIndexer(resources, R.string.wd_source_select,
                    position);
            position = addItems(listSourceInput, position);
        }

        List<String> tmp = new ArrayList<String>(mIndexer.keySet());
        sections = new String[tmp.size()];
        tmp.toArray(sections);

    }

    /**
     * Stores the resolved label with the current position and appends a placeholder ShortcutInfo
     * carrying that label as its name, which getView later shows as header text. It returns the
     * next free position.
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
        // A position counts as a header exactly when it was stored as a value in mIndexer.
        return mIndexer.containsValue(position) ? false : true;
    }

    public void setSelectedShortcutInfo(ShortcutInfo shortcutInfo) {
        this.mSelected = shortcutInfo;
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

        // A new row inflates the layout and caches its views in a ViewHolder set as the tag; a
        // recycled row reuses them, so every branch must set the visibilities it needs.
        if (convertView == null) {
            convertView = mLayoutInflater.inflate(
                    R.layout.home_popup_functionlist_multi_item, parent, false);
            holder = new ViewHolder();

            holder.mIndexContainer = (LinearLayout) convertView
                    .findViewById(R.id.source_select_multi_popup_index);
            holder.mIndexPadding = (LinearLayout) convertView
                    .findViewById(R.id.source_select_multi_popup_padding);
            holder.mIndexText = (TextView) convertView
                    .findViewById(R.id.source_select_multi_popup_index_text);

            holder.mItemContainer = (LinearLayout) convertView
                    .findViewById(R.id.source_select_multi_popup_listitem);
            holder.mItemImageView = (ImageView) convertView
                    .findViewById(R.id.source_icon);
            holder.mItemCheckedTextView = (CheckedTextView) convertView
                    .findViewById(R.id.source_name);
            holder.mItemCheckedTextView
                    .setCheckMarkDrawable(R.drawable.button_checkbox);

            holder.mItemTextView = (TextView) convertView
                    .findViewById(R.id.source_name_simple);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ShortcutInfo shortcutInfo = getItem(position);

        if (isEnabled(position)) {
            holder.mIndexContainer.setVisibility(LinearLayout.GONE);
            holder.mItemContainer.setVisibility(LinearLayout.VISIBLE);

            int normalImageId = shortcutInfo.getNormalImageId();
            // a source shortcut shows the icon of the current input source
            if (shortcutInfo.isSourceShortcut()) {
                ShortcutInfo currentInputsourceShortcutInfo = HomeStatusHolder
                        .getInputSourceShortcutInfo(1,
                                mRenderer);
                // Keeps the shortcut's own icon when no current input source info is returned for
                // this renderer.
                if (currentInputsourceShortcutInfo != null) {
                    normalImageId = currentInputsourceShortcutInfo
                            .getNormalImageId();
                }
            }
            holder.mItemImageView.setImageResource(normalImageId);

            // Only rows that are neither favourite stations nor input sources use this name.
            final String displayName = shortcutInfo.getShortcutDispName();

            // Favourite station operation rows show just the plain text view and return early, so
            // they are never checked and never reach the selection logic below.
            if (shortcutInfo.getCategory() == ShortcutInfo.CATEGORY_OPERATION
                    && shortcutInfo.getFunctionName().startsWith(
                            "Favorite Station")) {
                final String dispName = shortcutInfo
                        .exchangeDispName(mContext);
                holder.mItemTextView.setText(dispName);
                holder.mItemTextView.setVisibility(View.VISIBLE);
                holder.mItemCheckedTextView.setVisibility(View.GONE);
                return convertView;
            }

            // Input-source shortcuts are labelled from their source list name converted for
            // display.
            if (shortcutInfo instanceof InputSourceShortcutInfo) {

                String sourcename = ((InputSourceShortcutInfo) shortcutInfo)
                        .getSourceListName();
                holder.mItemCheckedTextView.setText(ShortcutInfo
                        .getExchangedDispName(mContext, sourcename));

            } else {
                holder.mItemCheckedTextView.setText(displayName);
            }

            // A row is checked when the selected function name matches it, ignoring case. With API
            // version 100 on an AV receiver, a network row is also checked whenever the selection
            // is a NetUsbInfo.
            boolean checked = false;
            if (mSelected != null) {
                final String functionName = mSelected.getFunctionName();
                checked = functionName.equalsIgnoreCase(shortcutInfo
                        .getFunctionName());
                if (mRenderer.getApiVersion() == 100
                        && mRenderer.isTypeAvReceiver()) {
                    if (shortcutInfo instanceof NetworkShortcutInfo
                            && mSelected instanceof NetUsbInfo) {
                        checked = true;
                    }
                }
            }

            holder.mItemCheckedTextView.setChecked(checked);
            // Restores the checkable view here because a recycled view may last have shown a
            // favourite station row, with the checkable view hidden.
            holder.mItemTextView.setVisibility(View.GONE);
            holder.mItemCheckedTextView.setVisibility(View.VISIBLE);

        } else {
            holder.mItemContainer.setVisibility(LinearLayout.GONE);
            holder.mIndexContainer.setVisibility(LinearLayout.VISIBLE);
            // Top padding shows only for headers below the first row; when local music is present
            // the first row is never a header.
            if (position == 0) {
                holder.mIndexPadding.setVisibility(LinearLayout.GONE);
            } else {
                holder.mIndexPadding.setVisibility(LinearLayout.VISIBLE);
            }
            holder.mIndexText.setText(shortcutInfo.exchangeDispName(mContext));
        }

        return convertView;
    }

    /**
     * Caches one row's views; mItemTextView is the plain text view used only for favourite station
     * rows, and mItemCheckedTextView is used for every other item.
     */
    private static class ViewHolder {
        LinearLayout mIndexContainer;
        LinearLayout mIndexPadding;
        TextView mIndexText;
        LinearLayout mItemContainer;
        ImageView mItemImageView;
        CheckedTextView mItemCheckedTextView;
        TextView mItemTextView;
    }

}
