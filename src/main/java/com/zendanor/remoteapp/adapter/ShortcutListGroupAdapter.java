/*
 * Builds a popup list of shortcut rows sorted into up to four groups by each shortcut's group
 * number, and draws each row. The constructor sorts the input into buckets. It then copies the
 * buckets into the ArrayAdapter in group order, adding a placeholder header row before every
 * non-empty group except the first and recording each header position in mIndexer. isEnabled
 * reports any recorded position as a header, and getView uses that test to draw either a header or
 * a checkable item with icon, name and selection state. setSelectedShortcutInfo changes which row
 * getView checks on the next redraw.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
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

public class ShortcutListGroupAdapter extends ArrayAdapter<ShortcutInfo> implements SectionIndexer {

    /**
     * Shortcut whose function name decides which rows getView checks; when null, no row is
     * checked.
     */
    private ShortcutInfo mSelected;
    private Context mContext;
    private RendererInfo mRenderer;
    List<ShortcutInfo> mShortcutInfos;

    /**
     * One bucket per group number, with group n stored at index n - 1, so getGroupNo() must yield
     * 1 to 4 or -1 for the constructor to index it.
     */
    List<ShortcutInfo>[]  mShortcutInfosArray;

    private static final int MAXIMUM_NUMBER_OF_GROUP = 4;

    private LayoutInflater mLayoutInflater;

    /**
     * Keys of mIndexer, copied once at the end of the constructor; getPositionForSection indexes
     * this array.
     */
    private String[] sections;

    /**
     * Holds header rows only: the key is the header's list position written as a decimal string
     * and the value is that same position, so isEnabled can test positions by value.
     */
    private Map<String, Integer> mIndexer = new HashMap<String, Integer>();;

    public ShortcutListGroupAdapter(Context context,List<ShortcutInfo> shortcutInfos, ShortcutInfo selected, RendererInfo renderer) {
        super(context, 0, new ArrayList<ShortcutInfo>());
        this.mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSelected = selected;
        this.mRenderer = renderer;

        int group = 0;
        mShortcutInfosArray = new  ArrayList[MAXIMUM_NUMBER_OF_GROUP];
        this.mShortcutInfos = new ArrayList<ShortcutInfo>();
        for(group = 0; group < mShortcutInfosArray.length; group++) {
            mShortcutInfosArray[group]= new ArrayList<ShortcutInfo>();
        }
        int position = 0;
        int count = 0;

        // Example: group numbers A=1, B=1, C=-1, D=4 give the buckets [A,B], [C], [], [D].
        for (final ShortcutInfo shortcutInfo : shortcutInfos) {
            group = shortcutInfo.getGroupNo();
            // items without a group number go into group 2
            if (group == -1) {
                group = 2;
            }
            mShortcutInfosArray[group - 1].add(shortcutInfo);
        }


        // Continuing the example, group 1 fills positions 0 and 1 with no header, group 2 adds a
        // header at 2 and C at 3, the empty third bucket is skipped, and group 4 adds a header at
        // 4 and D at 5, so the headers sit at 2 and 4.
        for(group = 0; group < mShortcutInfosArray.length; group++) {
            // skip groups without items
            if ((mShortcutInfosArray[group].size() == 0) || (mShortcutInfosArray[group].isEmpty())) {
                continue;
            }
            //addIndexer = if it is not the first category
            if(count != 0) {
                position = addIndexer(position);
            }
            position = addItems(mShortcutInfosArray[group], position);
            count++;
        }

        List<String> tmp = new ArrayList<String>(mIndexer.keySet());
        sections = new String[tmp.size()];
        tmp.toArray(sections);

    }

    /**
     * Records the current position as a header and fills that row with a placeholder ShortcutInfo
     * with an empty name. It returns the next free position so the caller's counter stays equal to
     * getCount().
     */
    private int addIndexer(int position) {
        mIndexer.put("" + position, position);
        add(new ShortcutInfo(null, 0, "", null, 0, 0, 0, false));
        return ++position;
    }

    /**
     * Appends the shortcuts in list order and returns the position just past the last one.
     */
    private int addItems(List<ShortcutInfo> shortcutInfos, int position) {
        for (final ShortcutInfo shortcutInfo : shortcutInfos) {
            add(shortcutInfo);
            position++;
        }
        return position;
    }

    public void setSelectedShortcutInfo(ShortcutInfo shortcutInfo) {
        this.mSelected = shortcutInfo;
    }

    @Override
    public boolean isEnabled(int position) {
        // A position stored as a header is reported disabled, which keeps the list from treating
        // it as clickable and makes getView draw it as a header.
        return mIndexer.containsValue(position) ? false : true;
    }

    @Override
    public int getPositionForSection(int section) {
        // Turns a section index into its header position through the section's string key; the
        // index must be below sections.length.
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

        // Only a new row inflates the layout and caches its child views; a recycled view brings
        // its ViewHolder in the tag, so each branch below must reset every visibility it relies
        // on.
        if(convertView == null) {
            convertView = mLayoutInflater.inflate(R.layout.home_popup_functionlist_multi_item, parent, false);
            holder = new ViewHolder();

            holder.mIndexContainer = (LinearLayout)convertView.findViewById(R.id.source_select_multi_popup_index);
            holder.mIndexPadding = (LinearLayout)convertView.findViewById(R.id.source_select_multi_popup_padding);
            holder.mIndexText = (TextView)convertView.findViewById(R.id.source_select_multi_popup_index_text);

            holder.mItemContainer = (LinearLayout)convertView.findViewById(R.id.source_select_multi_popup_listitem);
            holder.mItemImageView = (ImageView)convertView.findViewById(R.id.source_icon);
            holder.mItemCheckedTextView = (CheckedTextView)convertView.findViewById(R.id.source_name);
            holder.mItemCheckedTextView.setCheckMarkDrawable(R.drawable.button_checkbox);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        final ShortcutInfo shortcutInfo = getItem(position);

        if(isEnabled(position)) {
            holder.mIndexContainer.setVisibility(LinearLayout.GONE);
            holder.mItemContainer.setVisibility(LinearLayout.VISIBLE);

            int normalImageId = shortcutInfo.getNormalImageId();
            // a source shortcut shows the icon of the current input source
            if(shortcutInfo.isSourceShortcut()) {
                ShortcutInfo currentInputsourceShortcutInfo
                    = HomeStatusHolder.getInputSourceShortcutInfo(1, mRenderer);
                // Keeps the shortcut's own icon when HomeStatusHolder returns null for this
                // renderer.
                if(currentInputsourceShortcutInfo != null) {
                    normalImageId = currentInputsourceShortcutInfo.getNormalImageId();
                }
            }
            holder.mItemImageView.setImageResource(normalImageId);
            // Input-source shortcuts are labelled from their source list name; all other shortcuts
            // use their own display-name conversion.
            if (shortcutInfo instanceof InputSourceShortcutInfo) {

                String sourcename = ((InputSourceShortcutInfo) shortcutInfo)
                        .getSourceListName();
                holder.mItemCheckedTextView.setText(ShortcutInfo.getExchangedDispName(
                        mContext, sourcename));

            } else {
                holder.mItemCheckedTextView.setText(shortcutInfo.exchangeDispName(mContext));
            }

            // A row is checked when the selected function name matches it, ignoring case. With API
            // version 100 on an AV receiver, a network row is also checked whenever the selection
            // is a NetUsbInfo, whatever the names.
            boolean checked = false;
            if(mSelected != null) {
                checked = mSelected.getFunctionName().equalsIgnoreCase(shortcutInfo.getFunctionName());
                if(mRenderer.getApiVersion() == 100 && mRenderer.isTypeAvReceiver()) {
                    if(shortcutInfo instanceof NetworkShortcutInfo && mSelected instanceof NetUsbInfo) {
                        checked = true;
                    }
                }
            }

            holder.mItemCheckedTextView.setChecked(checked);

        } else {
            holder.mItemContainer.setVisibility(LinearLayout.GONE);
            holder.mIndexContainer.setVisibility(LinearLayout.VISIBLE);
            // Top padding is hidden for a header in the first row and shown for every later
            // header.
            if(position == 0) {
                holder.mIndexPadding.setVisibility(LinearLayout.GONE);
            } else {
                holder.mIndexPadding.setVisibility(LinearLayout.VISIBLE);
            }
            holder.mIndexText.setText(shortcutInfo.exchangeDispName(mContext));
        }

        return convertView;
    }

    /**
     * Caches the child views of one recycled row: the header part (container, padding, text) and
     * the item part (container, icon, checkable name).
     */
    private static class ViewHolder {
        LinearLayout mIndexContainer;
        LinearLayout mIndexPadding;
        TextView mIndexText;
        LinearLayout mItemContainer;
        ImageView mItemImageView;
        CheckedTextView mItemCheckedTextView;
    }

}
