/*
 * Presents dialog-enhancer values as single-choice rows. Each row shows a display name, localized
 * when a string resource exists for it. The row at the stored position is checked and bold. The
 * caller supplies the list and moves the selection through setPosition, which also redraws the
 * list; INVALID_POSITION leaves no row selected.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.deviceinfo.DialogEnhancer;
import com.zendanor.remoteapp.service.deviceinfo.DialogEnhancer.DialogEnhancerListValue;

import java.util.ArrayList;
import java.util.List;

public class DialogEnhancerAdapter extends BaseAdapter {

    public static final int INVALID_POSITION = -1;

    private List<DialogEnhancerListValue> mDialogEnhancerInfoList = new ArrayList<DialogEnhancer.DialogEnhancerListValue>();
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Index of the selected row. The value -1 matches no position, so every row renders unchecked
     * and in normal weight.
     */
    private int mPosition = INVALID_POSITION;

    private static class ViewHolder {
        TextView mTextView;
        Checkable mCheckView;
    }

    public DialogEnhancerAdapter(Context context, List<DialogEnhancerListValue> dialogEnhancerInfoList) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The caller's list is kept by reference, so later changes to it appear after the next
        // redraw.
        mDialogEnhancerInfoList = dialogEnhancerInfoList;
    }

    public void setPosition(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDialogEnhancerInfoList.size();
    }

    @Override
    public DialogEnhancerListValue getItem(int position) {
        return mDialogEnhancerInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView != null) {
            holder = (ViewHolder) convertView.getTag();
        } else {
            convertView = mLayoutInflater.inflate(R.layout.option_list_select, parent, false);
            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.mode_name);
            // The inflated root itself is cast to Checkable, so the top view of the row layout
            // must implement that interface.
            holder.mCheckView = (Checkable) convertView;
            convertView.setTag(holder);
        }
        DialogEnhancerListValue deInfo = getItem(position);
        String dispName = deInfo.getDispName();
        // A result of -1 means no localized string is known, and the raw display name is shown as
        // it is.
        int resourceId = DialogEnhancer.getModeListDispNameStringId(dispName);
        if (resourceId != -1) {
            dispName = mContext.getResources().getString(resourceId);
        }
        holder.mTextView.setText(dispName);
        // Check state and typeface are both set on every call, because a recycled row may still
        // carry the look of a previously selected row.
        boolean flag = position == mPosition;
        holder.mCheckView.setChecked(flag);
        holder.mTextView.setTypeface(null, flag ? Typeface.BOLD : Typeface.NORMAL);
        return convertView;
    }

}
