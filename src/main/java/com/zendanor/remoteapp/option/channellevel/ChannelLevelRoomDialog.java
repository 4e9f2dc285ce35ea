/*
 * Shows a speaker room diagram and a level slider in a full-screen dialog, letting the user view
 * and change per-channel levels on the current renderer. refresh must run before the dialog is
 * created: it reads the renderer's channel-level setup, builds the list of channel items, creates
 * the channel-level control when reading levels is enabled, and merges any current levels into
 * those items. onCreate then picks a room layout, binds channel items to room parts by view id and
 * builds the footer slider. Touching a part selects it and shows the slider; touching the
 * background clears the selection. Slider changes come back through channelLevelChanged and go to
 * the control, and control notifications re-run the merge and binding.
 */
package com.zendanor.remoteapp.option.channellevel;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.option.ChannelListItem;
import com.zendanor.remoteapp.option.OptionChannelLevelListenear;
import com.zendanor.remoteapp.service.ChannelLevelControl;
import com.zendanor.remoteapp.service.ChannelLevelListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.status.Channel;
import com.zendanor.remoteapp.service.status.ChannelLevel;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChannelLevelRoomDialog extends CommonDialog implements OptionChannelLevelListenear{

    /**
     * Outer layout of the dialog; its touch listener clears the room-part selection.
     */
    private RelativeLayout mRootView = null;
    /**
     * Holds every RoomParts; only parts bound in updateRoomParts get a channel item and a touch
     * listener.
     */
    private RoomView mRoomView = null;
    /**
     * Footer slider for the selected part; it is re-found every time updateDisplay rebuilds the
     * footer.
     */
    private ChannelLevelSliderView mSliderViewDetail = null;
    private ImageButton mBtnClose;
    private Button mBtnDefault;
    private DlnaManagerCommon mDlnaManagerCommon = null;

    private ChannelLevel mChannelLevel = null;
    private ChannelLevelControl mChannelLevelControl = null;

    /**
     * True only between creating the control in refresh and releasing it in dismiss; it also gates
     * incoming notifications.
     */
    private boolean mChannelLevelCtrlAvailabled = false;
    /**
     * Tracks whether the control is monitoring, so startMonitoring and stopMonitoring never repeat
     * a call on it.
     */
    private boolean mIsMonitoring = false;

    private DeviceCapability.DeviceSetupInfo.SetupChannelLevel mSetupChannelLevel = null;

    private RelativeLayout mParentRoomView = null;
    private RelativeLayout mParentFooter = null;
    private RelativeLayoutEx mFooter = null;
    private SetDefaultDialog mDialogDefault = null;

    /**
     * Each of these three flags stays -1 until setSetupData reads a non-null setup, then becomes 1
     * for enabled or 0 for disabled.
     */
    private int mControl = -1;
    private int mGetChannelLv = -1;
    private int mSetChannelLv = -1;

    /**
     * Raw channel entries from the device setup; onCreate needs this list to be non-null when it
     * calls isUpperModel.
     */
    private List<DeviceCapability.ChannelInfo> mChannelInfoList = null;
    /**
     * Channel items shown in the room, rebuilt from mChannelInfoList and later given live Channel
     * data by setGetData.
     */
    private List<ChannelListItem> mChannelListItems = null;

    public ChannelLevelRoomDialog(Context context) {
        super(context, R.style.NoDimDialogFragmentStyle);
    }

    /**
     * Builds the background touch handler: on a down event it deselects every part and refreshes
     * the slider, then returns false so the event goes on to other handlers.
     */
    private View.OnTouchListener onTouchListener() {
        return new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionevent) {
                if (motionevent.getAction() == MotionEvent.ACTION_DOWN) {
                    // A down event on the slider view itself is consumed, so touching the slider
                    // leaves the selection unchanged.
                    if (view.equals(mSliderViewDetail)) {
                        return true;
                    }
                    List<RoomParts> roomPartsList = mRoomView.getRoomPartsList();
                    for (RoomParts parts : roomPartsList) {
                        parts.setSelected(false);
                    }
                    updateSliderViewDetail();
                }
                return false;
            }
        };        
    }

    /**
     * Builds the listener for one room part, so a down event on that part makes it the only
     * selected part.
     */
    private RoomParts.RoomPartsListner roomPartsListner(final RoomParts targetParts) {
        return new RoomParts.RoomPartsListner() {
            @Override
            public void onTouch(MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    List<RoomParts> roomPartsList = mRoomView.getRoomPartsList();
                    for (RoomParts parts : roomPartsList) {
                        if (parts.equals(targetParts)) {
                            // onTouched RoomParts.
                            parts.setSelected(true);
                        } else {
                            // RoomParts not onTouched.
                            parts.setSelected(false);
                        }
                    }
                    updateSliderViewDetail();
                }
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The title feature has to be requested before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.channel_level_room);

        // A transparent, full-screen window lets the layout draw its own background over the whole
        // screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        mParentRoomView = (RelativeLayout)findViewById(R.id.layout_parent_roomview);
        mParentFooter = (RelativeLayout)findViewById(R.id.layout_parent_slideview);

        // Cleared first, so creating the dialog again never leaves two room views in the parent.
        if (mParentRoomView != null) {
            mParentRoomView.removeAllViews();
        }

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Devices reporting any height or top channel get the rear-view room layout; all others
        // get the bird's-eye layout.
        if (isUpperModel()) {
            mRoomView = (RoomView)inflater.inflate(R.layout.channel_level_room_rear, mParentRoomView, false);
            mParentRoomView.addView(mRoomView);
        } else {
            mRoomView = (RoomView)inflater.inflate(R.layout.channel_level_room_bird, mParentRoomView, false);
            mParentRoomView.addView(mRoomView);
        }

        mRootView = (RelativeLayout)findViewById(R.id.layout_room);
        mBtnClose = (ImageButton)findViewById(R.id.button_close);
        mBtnDefault = (Button)findViewById(R.id.button_default);
        // The room view is looked up again by id from the content view; later code works on this
        // reference.
        mRoomView = (RoomView)findViewById(R.id.layout_roomView);

        mRootView.setOnTouchListener(onTouchListener());
        mBtnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        mBtnDefault.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               
                // Any default-confirmation dialog still open is closed first, so at most one is
                // ever shown.
                if (mDialogDefault != null) {
                    mDialogDefault.dismiss();
                    mDialogDefault = null;
                }
                mDialogDefault = new SetDefaultDialog(getContext(), R.layout.channel_level_set_default_dialog);
                mDialogDefault.setOkButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // "ZRL" is the one channel name left out of the room items, so it is sent
                        // only from here, with value -1.
                        setChannelLevel("ZRL", -1);
                        mDialogDefault.dismiss();
                        mDialogDefault = null;
                    }
                });
                mDialogDefault.setCancelButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mDialogDefault.dismiss();
                        mDialogDefault = null;
                    }
                });
                mDialogDefault.show();
            }
        });

        // Parts are bound before the footer is built, because updateDisplay ends by reading the
        // selected part.
        updateRoomParts();
        updateDisplay();
    }

    /**
     * Replaces the footer with a fresh inflation, then finds the new slider again and registers
     * this dialog as its listener.
     */
    private void updateDisplay() {
        if (mParentFooter != null) {
            mParentFooter.removeAllViews();
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        mFooter = (RelativeLayoutEx) inflater.inflate(R.layout.channel_level_room_footer,
                mParentFooter, false);
        mParentFooter.addView(mFooter);
        mSliderViewDetail  = (ChannelLevelSliderView)findViewById(R.id.slider_view_detail);
        mSliderViewDetail.setOptionChannelLevelListenear(this);

        updateSliderViewDetail();
    }


    /**
     * Re-reads the setup on every call but creates the control only once, and only when reading
     * channel levels is enabled (mGetChannelLv == 1).
     */
    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        super.refresh(dlnaManagerCommon);

        mDlnaManagerCommon = dlnaManagerCommon;
        initialize();
        if ((false == mChannelLevelCtrlAvailabled) && mGetChannelLv ==1) {
            mChannelLevelControl = mDlnaManagerCommon
                    .createChannelLevelControl(onChannelLevelListener, true);
            // Takes an initial level snapshot so setGetData can fill the items before any
            // notification arrives.
            mChannelLevel = mChannelLevelControl.getChannelLevel(false);
            mChannelLevelCtrlAvailabled = true;
            mIsMonitoring = true;
        }
        setGetData();
    }

    /**
     * Fetches the channel-level setup from the current renderer and turns it into the fields used
     * for display and control.
     */
    protected void initialize() {

        final RendererInfo rendererInfo = mDlnaManagerCommon
                .getRenderer();

        mSetupChannelLevel = rendererInfo.getDeviceCapabilitySetupChannelLevel();

        rendererInfo.getDeviceCapability().getDeviceSetupInfo();
        setSetupData();
    }

    /**
     * When the setup is null the flags and mChannelInfoList keep their old values, but the item
     * list is still rebuilt. Null entries are skipped, and "ZRL" gets no item, so no room part is
     * ever bound to it.
     */
    private void setSetupData() {
        if (mSetupChannelLevel != null) {
            if (mSetupChannelLevel.getChannelList() != null
                    && mSetupChannelLevel.getChannelList().size() > 0) {
                mChannelInfoList = mSetupChannelLevel.getChannelList();
            } else {
                mChannelInfoList = new ArrayList<DeviceCapability.ChannelInfo>();
            }
            mControl = mSetupChannelLevel.isControl() ? 1 : 0;
            mGetChannelLv = mSetupChannelLevel.isEnableGetChannelLevel() ? 1 : 0;
            mSetChannelLv = mSetupChannelLevel.isEnableSetChannelLevel() ? 1 : 0;
        }
        mChannelListItems = new ArrayList<ChannelListItem>();
        if (mChannelInfoList != null) {
            for (DeviceCapability.ChannelInfo item : mChannelInfoList) {
                if (item == null) {
                    continue;
                }
                LogUtil.d("name:" + item.getName() + " dispName:" + item.getDispName());
                if (!item.getName().equals("ZRL")) {
                    ChannelListItem listItem = new ChannelListItem(item, null);
                    mChannelListItems.add(listItem);
                }
            }
        }
    }

    /**
     * Returns true as soon as one display name matches any of the nine height or top names; an
     * empty list gives false.
     */
    private boolean isUpperModel() {
        for (DeviceCapability.ChannelInfo channelNo4 : mChannelInfoList) {
            if (channelNo4.getDispName().equals("Top Front L") || channelNo4.getDispName().equals("Top Front R")
                    || channelNo4.getDispName().equals("Top Middle L") || channelNo4.getDispName().equals("Top Middle R")
                    || channelNo4.getDispName().equals("Top Rear L") || channelNo4.getDispName().equals("Top Rear R")
                    || channelNo4.getDispName().equals("Rear Height L") || channelNo4.getDispName().equals("Rear Height R")
                    || channelNo4.getDispName().equals("Center Height")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Runs only when control is enabled and the snapshot status is enabled. For each reported
     * channel, the first item whose setup name equals the channel name receives that Channel.
     * Items with no match keep whatever Channel they already had.
     */
    private void setGetData() {
        if (mControl == 1) {
            if (mChannelLevel != null && mChannelLevel.getStatus() == Channel.STATUS_ENABLE) {
                Iterator i = mChannelLevel.getChList().iterator();
                while (i.hasNext() ) {
                    Channel mChannelItem = (Channel)i.next();
                    if (mChannelItem != null) {
                        String mChannelName = mChannelItem.getChName();
                        Iterator iter = mChannelListItems.iterator();
                        while (iter.hasNext()) {
                            ChannelListItem mChannelListItem = (ChannelListItem)iter.next();
                            if (mChannelListItem.getChannelInfo().getName().equals(mChannelName)) {
                                // Writing the item back at its own index leaves the list's size
                                // and order unchanged.
                                int POS = mChannelListItems.indexOf(mChannelListItem);
                                mChannelListItem.setChannel(mChannelItem);
                                mChannelListItems.set(POS, mChannelListItem);
                                break;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * A null or non-enabled snapshot is ignored and the current display stays as it is. Otherwise
     * it is stored, merged, rebound and shown, in that order.
     */
    private void updateDisp(ChannelLevel channelLevel) {
        LogUtil.d("ChannelLevel updateDisp : " + channelLevel);
        if (channelLevel != null && channelLevel.getStatus() == Channel.STATUS_ENABLE) {
            mChannelLevel = channelLevel;
            setGetData();
            updateRoomParts();
            updateSliderViewDetail();
        }
    }

    /**
     * Pausing closes the dialog, which also releases the channel-level control.
     */
    @Override
    public void onPaused() {
        super.onPaused();
        dismiss();
    }

    /**
     * Releases the control and clears its state only if refresh created it, then closes any open
     * default dialog before the dialog itself.
     */
    @Override
    public void dismiss() {
        LogUtil.IN();

        if (true == mChannelLevelCtrlAvailabled) {
            mChannelLevelControl.unInit();
            mChannelLevelControl = null;
            mChannelLevel = null;
            mSetupChannelLevel = null;
            mChannelLevelCtrlAvailabled = false;
            mIsMonitoring = false;
        }

        if (null != mDialogDefault) {
            mDialogDefault.dismiss();
            mDialogDefault = null;
        }

        super.dismiss();
    }

    /**
     * Hands the selected part to the slider and then syncs the slider's visibility with the
     * selection: GONE when nothing is selected, VISIBLE when a part is. An INVISIBLE slider is
     * left untouched.
     */
    private void updateSliderViewDetail() {

        RoomParts selectedParts = mRoomView.checkSelectedParts();

        if (selectedParts != null) {
            mSliderViewDetail.setSelectedRoomParts(selectedParts);

            ChannelListItem chlistitem = selectedParts.getChannelItem();
            if (chlistitem != null && chlistitem.getChannelInfo() !=null
                    && chlistitem.getChannelInfo().getDispName() != null) {
                // "Subwoofer 1" is titled as the generic "Subwoofer" unless a visible "Subwoofer
                // 2" part exists.
                if (chlistitem.getChannelInfo().getDispName().equals("Subwoofer 1")) {
                    List<RoomParts> roomPartsList = mRoomView.getRoomPartsList();
                    RoomParts subwoofer2Parts = null;
                    for (RoomParts parts : roomPartsList) {
                        ChannelListItem chlistitem2 = parts.getChannelItem();
                        if (chlistitem2 != null && chlistitem2.getChannelInfo() != null) {
                            if (chlistitem2.getChannelInfo().getDispName().equals("Subwoofer 2")) {
                                subwoofer2Parts = parts;
                                break;
                            }
                        }
                    }
                    if (subwoofer2Parts != null && subwoofer2Parts.getVisibility() == View.VISIBLE) {
                    } else {
                        //Subwoofer 2 not existed
                        int id = ChLevel.DispNameLocalizeMap.get("Subwoofer").intValue();
                        mSliderViewDetail.setTitleStringId(id);
                    }
                }
            }
        }

        int visibility = mSliderViewDetail.getVisibility();
        switch (visibility) {
            case View.VISIBLE:
                if (selectedParts == null) {
                    mSliderViewDetail.setVisibility(View.GONE);
                }
                break;
            case View.GONE:
                if (selectedParts != null) {
                    mSliderViewDetail.setVisibility(View.VISIBLE);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Unbinds every part, then finds a view id for each item and binds the item to the first room
     * part with that id. An item whose setup display name is not in RoomPartsLocalizeMap, or that
     * has no Channel yet, keeps -1.
     */
    private void updateRoomParts() {
        List<RoomParts> roomPartsList = mRoomView.getRoomPartsList();
        for (RoomParts parts : roomPartsList) {
            parts.setOnRoomPartsListner(null);
            parts.setChannelItem(null);
        }

        Iterator itItem = mChannelListItems.iterator();
        while (itItem.hasNext() ) {
            ChannelListItem channelItem = (ChannelListItem) itItem.next();
            if (channelItem != null && channelItem.getChannelInfo() != null) {
                int dispNameId = -1;
                if (ChLevel.RoomPartsLocalizeMap.containsKey(channelItem.getChannelInfo().getDispName())
                    && null != channelItem.getChannel()) {       
                    // Channels whose name contains "SW" are looked up by the device's current
                    // display name when it has one. Otherwise they use the setup display name, but
                    // only if the channel is not disabled; a disabled one keeps -1.
                    if (channelItem.getChannel().getChName().contains("SW")) {
                        if (!channelItem.getChannel().getChDisplayName().isEmpty()) {
                            dispNameId = ChLevel.RoomPartsLocalizeMap.get(channelItem.getChannel().getChDisplayName()).intValue();
                        } else if (channelItem.getChannel().getChStatus() != Channel.STATUS_DISABLE) {
                            dispNameId = ChLevel.RoomPartsLocalizeMap.get(channelItem.getChannelInfo().getDispName()).intValue();
                        }
                    } else {
                        dispNameId = ChLevel.RoomPartsLocalizeMap.get(channelItem.getChannelInfo().getDispName()).intValue();
                    }
                }

                List<RoomParts> mRoomPartsList = mRoomView.getRoomPartsList();

                Iterator roomParts = mRoomPartsList.iterator();
                while (roomParts.hasNext()) {
                    RoomParts parts = (RoomParts)roomParts.next();
                    if (dispNameId == parts.getId()) {
                        parts.setOnRoomPartsListner(roomPartsListner(parts));
                        parts.setChannelItem(channelItem);
                        break;
                    }
                }
            }
        }
        // Speaker sizes are copied only after every part has its item, because they are read from
        // other parts' bindings.
        checkDolbySpeaker();
    }

    /**
     * For each part that is a key in RoomPartsDolbyLocalizeMap, reads the speaker type of the part
     * with the mapped id. NONE or SMALL makes this part's speaker small and LARGE makes it large.
     * Any other type, or a mapped part with no Channel, leaves it unchanged.
     */
    private void checkDolbySpeaker() {
        List<RoomParts> roomPartsList = mRoomView.getRoomPartsList();
        for (RoomParts parts : roomPartsList) {
            int id2 = -1;
            ChannelListItem chlistitem = null;

            if (ChLevel.RoomPartsDolbyLocalizeMap.containsKey(parts.getId())) {
                id2 = ChLevel.RoomPartsDolbyLocalizeMap.get(parts.getId()).intValue();
            }
            else {
                continue;
            }

            Iterator roomParts2 = roomPartsList.iterator();
            while (roomParts2.hasNext()) {
                RoomParts parts2 = (RoomParts)roomParts2.next();
                if ( id2 == parts2.getId()) {
                    chlistitem = parts2.getChannelItem();

                    if ((chlistitem != null) && (null != chlistitem.getChannel())) {
                        int SPType = chlistitem.getChannel().getChSPType();
                        switch(SPType) {
                            case Channel.SPEAKER_TYPE_NONE:
                            case Channel.SPEAKER_TYPE_SMALL:
                                parts.getSpeaker().setSmall();
                                break;
                            case Channel.SPEAKER_TYPE_LARGE:
                                parts.getSpeaker().setLarge();
                                break;
                            default:
                                break;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Sends the value only when a control exists and setting levels is enabled; otherwise the
     * request is dropped without notice.
     */
    public void setChannelLevel(String chName, int chValue) {
        if (null != mChannelLevelControl && mSetChannelLv == 1) {
            LogUtil.d("setChannelLevel ChName : " + chName +", ChValue : " + chValue);
            mChannelLevelControl.setChannelLevel(chName, chValue);
        }
    }

    /**
     * Slider callback; it takes the same guarded path as the default button.
     */
    @Override
    public void channelLevelChanged(String chName, int chValue) {
        setChannelLevel(chName, chValue);
    }

    /**
     * The mIsMonitoring check means repeated start calls reach the control only once.
     */
    @Override
    public void startMonitoring() {
        if (null != mChannelLevelControl && !mIsMonitoring) {
            mChannelLevelControl.startMonitoring();
            mIsMonitoring = true;
        }
    }

    /**
     * Stops only if monitoring is active, which keeps start and stop calls to the control paired.
     */
    @Override
    public void stopMonitoring() {
        if (null != mChannelLevelControl && mIsMonitoring) {
            mChannelLevelControl.stopMonitoring();
            mIsMonitoring = false;
        }
    }

    /**
     * Notifications that arrive after dismiss has cleared mChannelLevelCtrlAvailabled are ignored.
     * onNotifyStatusObtained does nothing here.
     */
    private ChannelLevelListener onChannelLevelListener = new ChannelLevelListener() {
        @Override
        public void onNotify(ChannelLevel channelLevel) {
            if (null != channelLevel && mChannelLevelCtrlAvailabled) {
                LogUtil.d("onChannelLevelListener, ChannelLevel Status : " + channelLevel.getStatus());
                updateDisp(channelLevel);
            }
        }

        @Override
        public void onNotifyStatusObtained(ChannelLevel channelLevel) {
        }
    };

    @Override
    public void onPreViewRearrange(SaveStates save) {
        LogUtil.IN();

        super.onPreViewRearrange(save);
    }

    /**
     * After a rearrange, only the footer is rebuilt, so the new slider is registered again and
     * shown for the current selection; the room view is kept.
     */
    @Override
    public void onPostViewRearrange(SaveStates save) {
        LogUtil.IN();

        super.onPostViewRearrange(save);

        updateDisplay();
    }

}
