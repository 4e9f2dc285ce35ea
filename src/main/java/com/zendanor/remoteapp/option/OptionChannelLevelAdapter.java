/*
 * Backs a list of channel-level rows, keeping its own item list plus a set of positions that
 * render as default rows instead of adjustable ones. Only the row whose position equals the
 * selected index expands to show a seek bar with plus and minus buttons, and changeSelectedItem
 * sets that index and redraws. Releasing the seek bar sends the level to the listener on a new
 * thread. The buttons step the channel value by one on the UI thread and report it at once. Each
 * change is also passed to a tracking call, with the raw level converted to decibels.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.option.channellevel.ChLevel;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.Channel;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * channelLevelの個別調整用CustomAdapter
 *
 */
public class OptionChannelLevelAdapter extends ArrayAdapter<ChannelListItem> {
    /**
     * Marks that no row is selected. The button handlers and setChannelLevel check for a
     * non-negative index before reading an item, so with this value they report nothing.
     */
    public static final int INVALID_POSITION = -1;

    /**
     * Row view types. TYPE_MAX_COUNT is their count and is returned by getViewTypeCount, so the
     * list recycles views of each type separately.
     */
    public final static int TYPE_ITEM = 0;
    public final static int TYPE_DEFAULT = 1;
    public final static int TYPE_MAX_COUNT = TYPE_DEFAULT + 1;

    /**
     * Positions, as Integer indices into mChannelListItems, of rows added through addDefaultItem.
     * It is cleared together with the list so the indices keep matching.
     */
    private TreeSet mDefaultSet;

    private LayoutInflater mInflater;
    private int mLayoutId;
    /**
     * Used instead of ArrayAdapter's own storage. getCount and getItem read only this list, so
     * rows must be added through the methods here rather than the inherited add.
     */
    private List<ChannelListItem> mChannelListItems;
    private OptionChannelLevelListenear mListenear = null;
    /**
     * Position of the expanded row, or INVALID_POSITION.
     */
    private int mSelectedItem;

    public OptionChannelLevelAdapter(Context context, int layoutId, OptionChannelLevelListenear listener) {
        super(context, layoutId);
        mLayoutId = layoutId;
        mInflater = LayoutInflater.from(context);
        mListenear = listener;
        mChannelListItems = new ArrayList<ChannelListItem>();
        mDefaultSet = new TreeSet();
        mSelectedItem = INVALID_POSITION;
    }

    public void removeListenear() {
        mListenear = null;
    }

    public int getCount() {
        return mChannelListItems.size();
    }

    public ChannelListItem getItem(int position) {
        return mChannelListItems.get(position);
    }

    /**
     * Reuses convertView when given, relying on getViewTypeCount so a recycled view matches the
     * position's type. A default-type view carries a ViewHolder whose fields stay null, which is
     * harmless because binding below runs only for TYPE_ITEM.
     */
    public View getView(int position, View convertView, ViewGroup parent) {

        int type = getItemViewType(position);

        View view = convertView;
        ViewHolder holder;
        ChannelListItem channelListItem = getItem(position);

        LogUtil.d("position: " + position + ", type: " + type + ", channelListItem: " + channelListItem);

        if (view == null) {
            holder = new ViewHolder();

            switch (type) {
            case TYPE_ITEM:
                view = mInflater.inflate(mLayoutId, parent, false);

                holder.name = (TextView) view.findViewById(R.id.ItemName);
                holder.value = (TextView) view.findViewById(R.id.ItemValue);
                holder.subItem = (RelativeLayoutEx)view.findViewById(R.id.SubItem);
                holder.seekScaleLeft = (TextView)view.findViewById(R.id.SeekScaleLeft);
                holder.seekScaleCenterLeft = (TextView)view.findViewById(R.id.SeekScaleCenterLeft);
                holder.seekScaleCenter = (TextView)view.findViewById(R.id.SeekScaleCenter);
                holder.seekScaleCenterRight = (TextView)view.findViewById(R.id.SeekScaleCenterRight);
                holder.seekScaleRight = (TextView)view.findViewById(R.id.SeekScaleRight);
                holder.seekBar = (SeekBar)view.findViewById(R.id.SeekBar);
                holder.minusButton = (ImageButton)view.findViewById(R.id.MinusButton);
                holder.plusButton = (ImageButton)view.findViewById(R.id.PlusButton);

                // The root view of the inflated row layout must implement Checkable, otherwise
                // this cast fails.
                holder.mCheck = (Checkable)view;

                // One listener object per inflated row is shared by its seek bar and both buttons,
                // so button presses move the same bar and rewrite the same value text.
                ChangeSeekBarListener changeSeekBarListener = new ChangeSeekBarListener(holder.seekBar, holder.value);
                holder.seekBar.setOnSeekBarChangeListener(changeSeekBarListener);

                holder.minusButton.setOnClickListener(new minusButtonClickListener(changeSeekBarListener));
                holder.plusButton.setOnClickListener(new plusButtonClickListener(changeSeekBarListener));

                StringBuffer objStringBufferLeft = new StringBuffer();
                StringBuffer objStringBufferCenterRight = new StringBuffer();
                StringBuffer objStringBufferRight = new StringBuffer();
                // The labels become "-12.0", "-6.0", "0.0 dB", "+6.0" and "+12.0" whatever the
                // channel's range.
                String strLeft = Float.toString(-12);
                String strCenterLeft = Float.toString(-6);
                String strCenter = String.valueOf(0.0f);
                String strCenterRight = String.valueOf(6.0f);
                String strRight = String.valueOf(12.0f);
                objStringBufferLeft.append(strCenter).append(" dB");
                objStringBufferCenterRight.append("+").append(strCenterRight);
                objStringBufferRight.append("+").append(strRight);
                // 現状では、channelLevelの値はDB一定のため文字列は固定値を設定
                holder.seekScaleLeft.setText(strLeft);
                holder.seekScaleCenterLeft.setText(strCenterLeft);
                holder.seekScaleCenter.setText(objStringBufferLeft);
                holder.seekScaleCenterRight.setText(objStringBufferCenterRight);
                holder.seekScaleRight.setText(objStringBufferRight);
                break;

            case TYPE_DEFAULT:
                view = mInflater.inflate(R.layout.option_channel_level_default, parent, false);
                break;
            }

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // The check mark and sub-item visibility are set on every call, new or recycled, so a
        // reused row does not keep another position's expanded state.
        if (type == TYPE_ITEM) {
            boolean check = (position == mSelectedItem);
            holder.mCheck.setChecked(check);
            holder.subItem.setVisibility(check == true ? View.VISIBLE : View.GONE);

            if (channelListItem != null) {
                DeviceCapability.ChannelInfo channelInfo = channelListItem.getChannelInfo();
                if (channelInfo != null) {
                    String dispName = channelListItem.getChannelInfo().getDispName();
                    if (ChLevel.DispNameLocalizeMap.containsKey(dispName)) {
                        holder.name.setText(ChLevel.DispNameLocalizeMap.get(dispName));
                    }

                    // The maximum is set before the progress because SeekBar clamps progress to
                    // its current maximum. The default value shown here is replaced below by the
                    // channel's current value when a channel is present.
                    int maxLevel = Integer.valueOf(channelInfo.getMaxRange());
                    holder.seekBar.setMax(maxLevel);

                    int defaultValue = Integer.valueOf(channelInfo.getDefaultValue());
                    holder.seekBar.setProgress(defaultValue);
                }

                Channel channel = channelListItem.getChannel();
                if (channel != null) {
                    // Here the text is the channel's own level string, while seek bar and button
                    // changes replace it with text built by getVolumeDispValue.
                    String value = channel.getChLevel();
                    holder.value.setText(value);
                    int level = channel.getChValue();
                    holder.seekBar.setProgress(level);
                    String displayName = channel.getChDisplayName();
                    // A localized channel display name takes precedence over the one from channel
                    // info. Names missing from the map leave the text as it was.
                    if (displayName != null && ChLevel.DispNameLocalizeMap.containsKey(displayName)) {
                        holder.name.setText(ChLevel.DispNameLocalizeMap.get(displayName));
                    }
                }
            }
        }

        return view;
    }

    static class ViewHolder {
        Checkable mCheck;
        TextView name;
        TextView value;
        RelativeLayoutEx subItem;
        TextView seekScaleLeft;
        TextView seekScaleCenterLeft;
        TextView seekScaleCenter;
        TextView seekScaleCenterRight;
        TextView seekScaleRight;
        SeekBar seekBar;
        ImageButton minusButton;
        ImageButton plusButton;
    }

    /**
     * Clears rows and default positions together. Neither this nor the add methods calls
     * notifyDataSetChanged, so callers must do that after refilling.
     */
    public void clearChannelListItems() {
        LogUtil.IN();
        mChannelListItems.clear();
        mDefaultSet.clear();
    }

    public void addChannelListItem(ChannelListItem object) {
        LogUtil.IN();
        mChannelListItems.add(object);
    }

    /**
     * Redraws the list so that only the row at position is expanded. INVALID_POSITION collapses
     * all rows.
     */
    public void changeSelectedItem(int position) {
        mSelectedItem = position;
        this.notifyDataSetChanged();
    }

    /**
     * Records the new row's index as a default position. For example, after two addChannelListItem
     * calls this item lands at index 2, and 2 goes into mDefaultSet.
     */
    public void addDefaultItem(ChannelListItem object) {
        LogUtil.IN();
        mChannelListItems.add(object);
        mDefaultSet.add(mChannelListItems.size() - 1);
    }
    /**
     * Per-row seek bar handler holding that row's bar and value text. setSeekValue lets the
     * buttons move the bar and refresh the text in one call.
     */
    private class ChangeSeekBarListener implements SeekBar.OnSeekBarChangeListener {

        private SeekBar mSeekBar;
        private TextView mValueTextView;
        private boolean mIsSeekbarActive = false;
        private int mSeekbarProgress;
        private volatile boolean mIsRequestVolume = false;

        public ChangeSeekBarListener(SeekBar seekBar, TextView tv) {
            mSeekBar = seekBar;
            mValueTextView = tv;
        }

        /**
         * The text is computed from the channel info at position and is rewritten even when the
         * seek bar reference is null.
         */
        public void setSeekValue(int position, int value) {
            if (mSeekBar != null) {
                mSeekBar.setProgress(value);
                mSeekbarProgress = value;
            }
            changeValueText(position, value);
        }

        private void changeValueText(int position, int value) {
            if (mValueTextView != null) {
                String displayVolumeValue = getVolumeDispValue(position, value);
                mValueTextView.setText(displayVolumeValue);
            }
        }

        private void setIsSeekbarActive(boolean onOff) {

            mIsSeekbarActive = onOff;
        }
        // ------------------------------------------------------------//
        // seekbar touch event
        // ------------------------------------------------------------//
        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            LogUtil.IN();
            setIsSeekbarActive(false);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            LogUtil.d("progress : " + progress);
            LogUtil.d("fromUser : " + fromUser);
        }

        /**
         * A level is sent only when the drag is released. onProgressChanged just logs, so
         * intermediate positions during a drag are not sent.
         */
        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LogUtil.IN();
            changeSeekbar(seekBar.getProgress());
        }

        /**
         * Formats the text against mSelectedItem, which is this row because only the selected row
         * shows its seek bar.
         */
        private void changeSeekbar(int value) {
            mSeekbarProgress = value;
            setChannelLevel(mSeekbarProgress);
            changeValueText(mSelectedItem, mSeekbarProgress);
        }

        // Sends the new channel level on a worker thread
        private void setChannelLevel(final int value) {
            // The selected item is read when the touch ends, before the worker thread starts.
            // The channel's stored value is updated only after the listener has been told.
            final ChannelListItem selectedListItem = mSelectedItem >= 0 ? getItem(mSelectedItem) : null;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (selectedListItem != null) {
                        ChannelListItem listItem = selectedListItem;
                        if (listItem != null) {
                            Channel channel = listItem.getChannel();
                            if (channel != null) {
                                String chName = channel.getChName();
                                int chValue = value;
                                // The listener is read once into a local, so a removeListenear
                                // call between the check and the call cannot leave it null at the
                                // call.
                                OptionChannelLevelListenear listenear = mListenear;
                                if (listenear != null) {
                                    listenear.channelLevelChanged(chName, chValue);
                                }
                                channel.setChValue(value);

                                DeviceCapability.ChannelInfo channelInfo = listItem.getChannelInfo();
                                if (channelInfo == null) {
                                    LogUtil.d("channelInfo is null.");
                                    return;
                                }
                                String chDispName = channelInfo.getDispName();
                                gaTrackChLevel("Channel Level Slider", chName, chDispName, value);
                            }
                        }
                    }
                    mIsRequestVolume = false;
                }
            }).start();
        }
    }

    /**
     * Runs on the UI thread and, unlike the seek bar path, updates the channel value, the bar, the
     * text and the listener immediately.
     */
    protected class minusButtonClickListener implements View.OnClickListener {

        private ChangeSeekBarListener mSeekBarListener;

        public minusButtonClickListener(ChangeSeekBarListener changeSeekBarListener) {

            mSeekBarListener = changeSeekBarListener;
        }

        public void onClick(View v) {
            // Play the button sound effect.
            SoundEffect.start(SoundEffect.CLICK);

            // Step the channel level down by one
            LogUtil.d("minus button push");
            if (mSelectedItem >= 0) {
                ChannelListItem listItem = getItem(mSelectedItem);
                if (listItem != null) {
                    // The lower bound defaults to 0 without channel info. With a minimum of 0,
                    // level 5 becomes 4 and level 0 stays 0.
                    int minLevel = 0;
                    DeviceCapability.ChannelInfo channelInfo = listItem.getChannelInfo();
                    if (channelInfo != null) {
                        minLevel = Integer.valueOf(channelInfo.getMinRange());
                    }
                    Channel channel = listItem.getChannel();
                    if (channel != null) {
                        String num = channel.getChName();
                        int level = channel.getChValue();
                        level = level > minLevel ? level - 1 : minLevel;
                        channel.setChValue(level);
                        mSeekBarListener.setSeekValue(mSelectedItem, level);
                        mListenear.channelLevelChanged(num, level);
                        if(channelInfo == null) {
                            LogUtil.d("channelInfo is null.");
                            return;
                        }
                        String chDispName = channelInfo.getDispName();
                        gaTrackChLevel("Channel Level Up/Down", num, chDispName, level);
                    }
                }
            }
        }
    }

    protected class plusButtonClickListener implements View.OnClickListener {

        private ChangeSeekBarListener mSeekBarListener;

        public plusButtonClickListener(ChangeSeekBarListener changeSeekBarListener) {

            mSeekBarListener = changeSeekBarListener;
        }

        public void onClick(View v) {
            // Play the button sound effect.
            SoundEffect.start(SoundEffect.CLICK);

            // Step the channel level up by one
            LogUtil.d("plus button push");
            if (mSelectedItem >= 0) {
                ChannelListItem listItem = getItem(mSelectedItem);
                if (listItem != null) {
                    // The upper bound defaults to 48 without channel info. With a maximum of 48,
                    // level 47 becomes 48 and level 48 stays 48.
                    int maxLevel = 48;
                    DeviceCapability.ChannelInfo channelInfo = listItem.getChannelInfo();
                    if (channelInfo != null) {
                        maxLevel = Integer.valueOf(channelInfo.getMaxRange());
                    }
                    Channel channel = listItem.getChannel();
                    if (channel != null) {
                        String num = channel.getChName();
                        int level = channel.getChValue();
                        level = level < maxLevel ? level + 1 : maxLevel;
                        channel.setChValue(level);
                        mSeekBarListener.setSeekValue(mSelectedItem, level);
                        mListenear.channelLevelChanged(num, level);
                        if(channelInfo == null) {
                            LogUtil.d("channelInfo is null.");
                            return;
                        }
                        String chDispName = channelInfo.getDispName();
                        gaTrackChLevel("Channel Level Up/Down", num, chDispName, level);
                    }
                }
            }
        }
    }

    /**
     * Converts the raw level to decibels with a fixed start of -12 and step of 0.5, independent of
     * channel info. chValue 30 gives 3.0 and the label "+3.0", 24 gives "0.0" and 0 gives "-12.0".
     * Only positive values get a plus sign.
     */
    private void gaTrackChLevel(String action, String chName, String chDispName, int chValue) {
        float startValue = -12;
        float step = 0.5f;
        String level = "";
        String tempLevel = "";
        float  vlevel = 0;
        vlevel = (((float) chValue * step) + startValue);
        double val = vlevel;
        if (val > 0.0) {
            tempLevel = "+";
            tempLevel += Double.toString(vlevel);
            level = tempLevel;
        } else {
            level = Double.toString(vlevel);
        }
        // The label joins the display name and the decibel text, and the later string argument
        // joins the action and the channel name.
        DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl,
                action, chDispName + " : " + level, 0, 5000, action + ":" + chName, 0);
    }

    /**
     * Formats the level relative to the middle of the channel's range. With max 48, step 0.5 and
     * value 30, the result is (30 - 24) * 0.5 = 3.0, giving "+3.0dB". max / 2 is integer division,
     * so an odd max of 47 centres on 23. Returns an empty string when the item has no channel
     * info.
     */
    private String getVolumeDispValue(int position, int value) {
        ChannelListItem listItem = getItem(position);
        if (listItem != null) {
            DeviceCapability.ChannelInfo channelInfo = listItem.getChannelInfo();
            if (channelInfo != null) {
                int max = Integer.valueOf(channelInfo.getMaxRange());
                float step = Float.valueOf(channelInfo.getStep());
                float val = ((value - (float)(max / 2)) * step);
                StringBuffer objStringBuffer = new StringBuffer();
                String s2 = String.valueOf(val);
                if (val  > 0.0) {
                    objStringBuffer.append("+");
                }
                objStringBuffer.append(s2).append("dB");
                return new String(objStringBuffer);
            }
        }
        return "";
    }

    public int getSelectedItem() {
        return mSelectedItem;
    }

    /**
     * Looks up default rows by position in mDefaultSet, with the int boxed to Integer for the
     * lookup.
     */
    public int getItemViewType(int position) {
        return mDefaultSet.contains(position) ? TYPE_DEFAULT : TYPE_ITEM;
    }

    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

}
