/*
 * Builds toggle rows for hiding input sources. Each row shows a title and either an on/off switch
 * or, when its disable text is non-empty, that text instead. Rows are matched by index across
 * parallel data: the titles, the disable texts, and the keys of the rename map, whose order gives
 * each row's function name. The value map holds the state per key. Flipping a switch inverts the
 * stored value, sends it through HideSourcesControl, re-reads the state and redraws. For keys in
 * the network list it also notifies the listener. The rename and value maps must be set, and one
 * disable entry added per title, before the list is drawn.
 */
package com.zendanor.remoteapp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.HideSourcesControl;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.SilentSwitch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HideSourcesAdapter extends BaseAdapter {

    public static final int INVALID_POSITION = -1;

    /**
     * Function-name keys whose toggling is reported to the listener as a network-source change.
     */
    private static final List<String> sNetworkSources = Arrays.asList(new String[]
    {"Online Music", "NETWORK", "Favorites", "Internet Radio", "Pandora", "SiriusXM", "SpotifyConnect", "QPlay", "Media Server", "iPod/USB"});

    private LayoutInflater mInflater = null;
    private ArrayList<String> mDisableTextList = null;
    private ArrayList<String> mTitleTextList = null;
    private HideSourcesControl mHideSourcesControl;
    private OnSwitchChangedListener mListener;

    private LinkedHashMap<String, String> mRenameMap = new LinkedHashMap<String, String>();
    private LinkedHashMap<String, Integer> mControlMap = new LinkedHashMap<String, Integer>();
    /**
     * Per function name, 0 shows the switch off and any other value shows it on. The switch
     * handler writes back only 0 or 1.
     */
    private LinkedHashMap<String, Integer> mValueMap = new LinkedHashMap<String, Integer>();
    /**
     * Rename-map keys in iteration order; index i is the function name for row i. The map's order
     * must therefore match the order in which titles were added.
     */
    private String[] mFuncNameKeyArray;

    private int mPosition;

    public interface OnSwitchChangedListener {
        void networkSourceChanged(boolean hideSource);
    }

    public static class ViewHolder {
        RelativeLayout mItem;
        SilentSwitch mSwitch;
        TextView mTitleTextView;
        TextView mDisableTextView;
    }

    public HideSourcesAdapter(Context context, OnSwitchChangedListener listener) {
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mTitleTextList = new ArrayList<String>();
        mDisableTextList = new ArrayList<String>();
        mPosition = INVALID_POSITION;
        mListener = listener;
    }

    /**
     * Titles define the row count. Every title needs an entry at the same index in the disable
     * list, since getView reads both lists by position.
     */
    public void addItem(String title) {
        mTitleTextList.add(title);
        notifyDataSetChanged();
    }

    public void addDisableItem(String title) {
        mDisableTextList.add(title);
        notifyDataSetChanged();
    }

    public void setPosition(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Redraws only when flag is true; false does nothing.
     */
    public void reloadList(boolean flag) {
        if (flag) {
            notifyDataSetChanged();
        }
    }

    public void setHideSourcesControl(HideSourcesControl control) {
        mHideSourcesControl = control;
    }

    /**
     * Replaces the map and rebuilds the key array from it. Later key changes in the map do not
     * reach the rows until this is called again.
     */
    public void setRenameMap(LinkedHashMap renameMap) {
        mRenameMap = renameMap;
        createFuncNameKeyArray(renameMap);
    }

    /**
     * Copies keys in the map's iteration order, which for a LinkedHashMap is insertion order; for
     * example, keys A, B, C inserted in that order give {"A", "B", "C"}.
     */
    private void createFuncNameKeyArray(LinkedHashMap map) {
        Iterator iterator = map.entrySet().iterator();
        mFuncNameKeyArray = new String[map.size()];

        int counter = 0;
        while (iterator.hasNext()) {
            Map.Entry mapEntry = (Map.Entry)iterator.next();
            String key = (String)mapEntry.getKey();
            mFuncNameKeyArray[counter] = key;
            counter++;
        }
    }

    public void setControlMap(LinkedHashMap map) {
        mControlMap = map;
    }

    public void setValueMap(LinkedHashMap map) {
        mValueMap = map;
    }

    @Override
    public int getCount() {
        return mTitleTextList.size();
    }

    @Override
    public String getItem(int position) {
        return mTitleTextList.get(position);
    }

    private String getDisableItem(int position) {
        return mDisableTextList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public int getPosition() {
        return mPosition;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.setup_item_text_switch_or_text, parent, false);
            holder = new ViewHolder();
            holder.mItem = (RelativeLayout) convertView.findViewById(R.id.item);
            holder.mTitleTextView = (TextView) convertView.findViewById(R.id.item_name);
            holder.mSwitch = (SilentSwitch) convertView.findViewById(R.id.on_off_switch);
            holder.mDisableTextView = (TextView) convertView.findViewById(R.id.disable_txt);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final String title = getItem(position);
        if (holder.mTitleTextView != null) {
            holder.mTitleTextView.setText(title);
        }

        // A null disable entry is treated as empty, which shows the switch. Any non-empty text
        // hides the switch and shows that text instead.
        String disableTitle = getDisableItem(position);
        if (disableTitle == null) {
            disableTitle = "";
        }

        if (holder.mDisableTextView != null) {
            holder.mDisableTextView.setText(disableTitle);

            if (disableTitle.equalsIgnoreCase("")) {
                holder.mDisableTextView.setVisibility(View.GONE);
                if (holder.mSwitch != null) {
                    final ViewHolder switchHolder = holder;
                    holder.mSwitch.setVisibility(View.VISIBLE);
                    // The new listener replaces any left from the row this recycled view showed
                    // before, so the captured position always refers to the row now displayed.
                    holder.mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                        @Override
                        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                            SoundEffect.start(SoundEffect.CLICK);

                            String action = "";
                            // The new state comes from the stored value, not from isChecked: a
                            // stored 0 becomes 1 with action "1", and anything else becomes 0 with
                            // action "0". Unboxing throws if the key has no entry in the value
                            // map.
                            int value = mValueMap.get(mFuncNameKeyArray[position]);
                            ParamStatus paramStatus;
                            if (value == 0) {
                                value = 1;
                                mValueMap.put(mFuncNameKeyArray[position], value);
                                action = "1";
                                switchHolder.mSwitch.setCheckedSilent(true);
                            } else {
                                value = 0;
                                mValueMap.put(mFuncNameKeyArray[position], value);
                                action = "0";
                                switchHolder.mSwitch.setCheckedSilent(false);
                            }
                            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                                    "Inputs - HideSources", "", 0);
                            // The command pairs this row's function name with "1" or "0".
                            paramStatus = new ParamStatus(mFuncNameKeyArray[position], action);
                            if (mHideSourcesControl != null) {
                                mHideSourcesControl.setHideSources(paramStatus);
                                // The calling thread waits 250 ms between sending the change and
                                // requesting the current state with getHideSources(true). The list
                                // is then redrawn.
                                try {
                                    Thread.sleep(250);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                mHideSourcesControl.getHideSources(true);
                                notifyDataSetChanged();
                            }
                            // The listener always receives true, whether the source was just
                            // hidden or shown again.
                            if (sNetworkSources.contains(mFuncNameKeyArray[position])) {
                                if (mListener != null) {
                                    mListener.networkSourceChanged(true);
                                }
                            }
                        }
                    });

                    // The switch state is set from the stored value after the listener is
                    // attached: 0 shows off, any other value shows on.
                    if (mValueMap.get(mFuncNameKeyArray[position]) == 0) {
                        holder.mSwitch.setCheckedSilent(false);
                    } else {
                        holder.mSwitch.setCheckedSilent(true);
                    }
                }
            } else {
                // Rows with disable text show only that text. The switch is hidden and keeps
                // whatever listener it had.
                holder.mDisableTextView.setVisibility(View.VISIBLE);
                if (holder.mSwitch != null) {
                    holder.mSwitch.setVisibility(View.GONE);
                }
            }
        }
        return convertView;
    }
}
