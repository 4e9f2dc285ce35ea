/*
 * Lists input sources, each with an icon, among text-only separator rows. addItem stores a name
 * with its icon, while addSeparatorItem stores a name alone and records its position, so the icon
 * list holds entries for item rows only. getView picks the row type from the separator positions
 * and maps each item row to its icon by discounting the separators before it. setPosition and
 * getPosition store and return a position for callers.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;

import java.util.ArrayList;
import java.util.TreeSet;

public class CdInputSourceListAdapter extends BaseAdapter {

    private ArrayList<String> mData = new ArrayList<String>();
    /**
     * Holds one icon per addItem call, in order. Separators add none, so once a separator exists
     * this list is shorter than mData.
     */
    private ArrayList<Drawable> mIconData = new ArrayList<Drawable>();
    private LayoutInflater mInflater;

    /**
     * Positions of separator rows in mData. They drive getItemViewType and the icon index offset
     * in getView.
     */
    private TreeSet<Integer> mSeparatorsSet = new TreeSet<Integer>();
    private int mPosition;
    private int mIconArray[] = {
            R.drawable.source_coax,
            R.drawable.source_optical,
            R.drawable.source_dac,
            R.drawable.source_ipod_usb,
            R.drawable.source_cd
    };

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_SEPARATOR = 1;
    private static final int TYPE_MAX_COUNT = TYPE_SEPARATOR + 1;

    public static class ViewHolder {
        public TextView mTextView;
        public ImageView mIcon;
    }

    public CdInputSourceListAdapter(Context context) {
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void addItem(final String item, final Drawable image) {
        mData.add(item);
        mIconData.add(image);
        notifyDataSetChanged();
    }

    public void addSeparatorItem(final String item) {
        mData.add(item);
        mSeparatorsSet.add(mData.size() - 1);
        notifyDataSetChanged();
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    @Override
    public int getItemViewType(int position) {
        return mSeparatorsSet.contains(position) ? TYPE_SEPARATOR : TYPE_ITEM;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    public String getItem(int position) {
        return mData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        int type = getItemViewType(position);
        System.out.println("getView " + position + " " + convertView + " type = " + type);
        if (convertView == null) {
            holder = new ViewHolder();
            switch (type) {
                case TYPE_ITEM:
                    holder = new ViewHolder();

                    convertView = mInflater.inflate(R.layout.cd_inputsource_item, null);
                    holder.mTextView = (TextView)convertView.findViewById(R.id.source_name);
                    holder.mIcon = (ImageView)convertView.findViewById(R.id.source_icon);

                    convertView.setTag(holder);

                     break;
                case TYPE_SEPARATOR:
                    // Separator rows are bare TextViews, so their holder has no icon view.
                    convertView = new TextView(mInflater.getContext());
                    holder.mTextView = (TextView)convertView;
                    break;
            }
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        holder.mTextView.setText(mData.get(position));

        // The item name Disc Mode is replaced by its localized string.
        if (mData.get(position).equals("Disc Mode"))
        {
            holder.mTextView.setText(R.string.wd_cd_disc_mode);
        }
        // Uses the icon for this item, skipping the separators before it, which have no icon.
        if (type == TYPE_ITEM) {
            // E.g. with separators at 0 and 3, position 4 has headSet(4) = {0, 3} of size 2, so it
            // takes icon 2.
            holder.mIcon.setImageDrawable(mIconData.get(position - mSeparatorsSet.headSet(position).size()));
        }
        return convertView;
    }

    public int getPosition() {
        return mPosition;
    }


    }
