/*
 * Builds the selectable list of input modes from the device's current input status. A source is
 * shown only if the status lists it as available and the InputSelect's input mode also defines it,
 * in the order of the available list. Each row shows the mode's display name, localized through
 * InputSelect.sDispNameLocalizeMap when a mapping exists, and the row at mPosition is checked.
 * setInputSelectStatus rebuilds the rows and selects the current input; setPosition moves the
 * check afterwards.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Checkable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.deviceinfo.InputSelect;
import com.zendanor.remoteapp.service.deviceinfo.ListValues;
import com.zendanor.remoteapp.service.status.InputSelectStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapt InputMode for ListView
 */
public class InputModeAdapter extends BaseAdapter {

    private LayoutInflater mInflater = null;
    private Context mContext;
    private InputSelect mInputSelect;
    private List<InputModeItem> mDataSource;
    /**
     * Index into mDataSource of the checked row, or -1 for none.
     */
    private int mPosition;

    public static class ViewHolder {
        TextView mTextView;
        Checkable mCheck;
        ImageView mCheckMarkView;
    }

    public InputModeAdapter(Context context, InputSelect inputSelect) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mInputSelect = inputSelect;
        mPosition = -1;
        mDataSource = new ArrayList<InputModeItem>();
    }

    @Override
    public int getCount() {
        return mDataSource.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions give null instead of throwing, and getItemId turns that null into
        // -1.
        if (position < 0 || position >= mDataSource.size()) {
            return null;
        }
        return mDataSource.get(position);
    }

    @Override
    public long getItemId(int position) {
        Object object = getItem(position);
        if (object == null) {
            return -1L;
        }
        // The item id is the command number, not the row index.
        return ((InputModeItem)object).getCmdNo();
    }

    public class InputModeItem {
        private String dispName;
        private int cmdNo;

        InputModeItem(String dispName, int cmdNo) {
            this.dispName = dispName;
            this.cmdNo  = cmdNo;
        }

        public String getDispName() {
            return dispName;
        }

        public int getCmdNo() {
            return cmdNo;
        }
    }

    public void setInputSelectStatus(InputSelectStatus inputSelectStatus) {
        // A null status or a negative current input leaves the existing rows and selection
        // untouched.
        if (inputSelectStatus == null || inputSelectStatus.getCurrentInputSelect() < 0) {
            return;
        }

        mDataSource.clear();
        mPosition = -1;
        // With no input mode defined, the list is emptied and redrawn with nothing selected.
        InputSelect.InputMode inputMode = mInputSelect.getInputMode();
        if (inputMode == null) {
            notifyDataSetChanged();
            return;
        }

        List<ListValues> modeList = inputMode.getValueList();
        int currentCmdNo = inputSelectStatus.getCurrentInputSelect();
        List<Integer> avalibleList = inputSelectStatus.getAvailableInputSources();

        for (int i = 0; i < avalibleList.size(); i++) {
            Integer cmdNo = avalibleList.get(i);
            InputModeItem item = null;
            // The inner loop does not stop at the first match, so if several modes share a command
            // number, the last one's display name is used.
            for (ListValues model: modeList) {
                if (model.getCmdNo().intValue() == cmdNo.intValue()) {
                    item = new InputModeItem(model.getDispName(), cmdNo);
                }
            }

            if (item != null) {
                // mPosition takes the index the item is about to occupy. For example, with
                // available [5, 9, 2], no mode for 9, and 2 as the current input: 5 goes to index
                // 0, 9 is skipped, and 2 goes to index 1, so mPosition becomes 1.
                if (currentCmdNo == cmdNo) {
                    mPosition = mDataSource.size();
                }
                mDataSource.add(item);
            }
        }
        notifyDataSetChanged();
    }

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.setup_item_checkable_checkbox, parent, false);
            holder = new ViewHolder();
            holder.mTextView = (TextView) convertView.findViewById(R.id.name);
            holder.mCheckMarkView = (ImageView) convertView.findViewById(R.id.checkmark);
            // The inflated root itself is cast to Checkable, so the row layout's top view must
            // implement that interface.
            holder.mCheck = (Checkable) convertView;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (holder.mTextView != null) {
            Object object = getItem(position);
            // getItem returns null only for positions outside the list, which the ListView does
            // not request.
            String dispName = ((InputModeItem) object).getDispName();

            if (InputSelect.sDispNameLocalizeMap.containsKey(dispName)) {
                int resourceId = InputSelect.sDispNameLocalizeMap.get(dispName);
                dispName = mContext.getResources().getString(resourceId);
            }

            holder.mTextView.setText(dispName);
        }

        if (holder.mCheck != null) {
            holder.mCheck.setChecked(mPosition == position);
        }

        return convertView;
    }

}
