/*
 * Builds the top page of the options menu, with one row for each feature the connected renderer
 * reports and each row showing that feature's current setting. refresh keeps the manager and
 * rebuilds the rows through createItems, using the renderer's capabilities. updateItems then
 * either fills a row from status that is already held, or creates a per-feature control bound to
 * one of the listener fields and asks it for status. Those listener callbacks later find their row
 * in mItemViewMap and set its visibility and value text. Each control has an "Availabled" flag, so
 * it is created once and reused until onPaused releases it.
 */
package com.zendanor.remoteapp.option;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.BalanceControl;
import com.zendanor.remoteapp.service.BalanceListener;
import com.zendanor.remoteapp.service.BluetoothTransmitterControl;
import com.zendanor.remoteapp.service.BluetoothTransmitterListener;
import com.zendanor.remoteapp.service.ChannelLevelControl;
import com.zendanor.remoteapp.service.ChannelLevelListener;
import com.zendanor.remoteapp.service.ChannelLevelMonitoringListener;
import com.zendanor.remoteapp.service.DialogEnhancerControl;
import com.zendanor.remoteapp.service.DialogEnhancerListener;
import com.zendanor.remoteapp.service.DiracLiveFilterListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.OptionDiracLiveFilterControl;
import com.zendanor.remoteapp.service.PictureModeControl;
import com.zendanor.remoteapp.service.PictureModeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SlideShowControl;
import com.zendanor.remoteapp.service.SlideShowListener;
import com.zendanor.remoteapp.service.SpeakerPresetControl;
import com.zendanor.remoteapp.service.SpeakerPresetListener;
import com.zendanor.remoteapp.service.SubwooferControl;
import com.zendanor.remoteapp.service.ToneControlType2Control;
import com.zendanor.remoteapp.service.ToneControlType2Listener;
import com.zendanor.remoteapp.service.VideoSelectControl;
import com.zendanor.remoteapp.service.VideoSelectListener;
import com.zendanor.remoteapp.service.deviceinfo.BluetoothTransmitter;
import com.zendanor.remoteapp.service.deviceinfo.ChannelLevelMonitoring;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.DialogEnhancer;
import com.zendanor.remoteapp.service.deviceinfo.DiracLiveFilterXML;
import com.zendanor.remoteapp.service.deviceinfo.SpeakerPresetXML;
import com.zendanor.remoteapp.service.status.AlarmStatus;
import com.zendanor.remoteapp.service.status.BalanceStatus;
import com.zendanor.remoteapp.service.status.BluetoothStatus;
import com.zendanor.remoteapp.service.status.Channel;
import com.zendanor.remoteapp.service.status.ChannelLevel;
import com.zendanor.remoteapp.service.status.ChannelLevelMonitoringControl;
import com.zendanor.remoteapp.service.status.ChannelLevelMonitoringStatus;
import com.zendanor.remoteapp.service.status.DialogEnhancerStatus;
import com.zendanor.remoteapp.service.status.DiracLiveFilterStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.PictureMode;
import com.zendanor.remoteapp.service.status.SlideShowStatus;
import com.zendanor.remoteapp.service.status.SpeakerPresetStatus;
import com.zendanor.remoteapp.service.status.SubwooferListener;
import com.zendanor.remoteapp.service.status.SubwooferStatus;
import com.zendanor.remoteapp.service.status.ToneControlType2;
import com.zendanor.remoteapp.service.status.VideoSelectStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.LinearLayoutEx;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Main page of the Option Menu.
 */
public class OptionMain extends OptionView.OptionViewBase {

    // title
    @Override
    public int getTitleStringId() {
        // The title is given only as a string resource id; getTitleString below supplies no
        // literal text.
        return R.string.wd_options;
    }

    @Override
    public String getTitleString() {
        // No literal title text; the resource id from getTitleStringId is the only title this page
        // defines.
        return null;
    }

    /**
     * Every row this page can show. Each constant pairs its label string resource with the option
     * page opened on tap, and also serves as the key in mItemViewMap. A null next view type (only
     * Clock) means the row gets no arrow and a tap runs doAction instead of navigating. On screen,
     * rows appear in the order createItems adds them, not in declaration order. For example,
     * ChannelLevelMonitoring is declared before SleepTimer but is added last.
     */
    enum ListItem {
        Alarm(R.string.wd_alarm, OptionView.ViewType.Alarm),
        Filter(R.string.wd_filter, OptionView.ViewType.Filter),
        Dimmer(R.string.wd_dimmer, OptionView.ViewType.Dimmer),
        Clock(R.string.wd_clock, null),
        DialogEnhancer(R.string.wd_dialog_enhancer, OptionView.ViewType.DialogEnhancer),
        ChannelLevel(R.string.channellevel_title, OptionView.ViewType.ChannelLevel),
        Tone(R.string.tonecontrol_type2_title, OptionView.ViewType.Tone),
        SlideShow(R.string.wd_slideshow, OptionView.ViewType.SlideShow),
        VideoSelect(R.string.videoselect_title, OptionView.ViewType.VideoSelect),
        PictureMode(R.string.picture_mode_title, OptionView.ViewType.PictureMode),
        SpeakerPreset(R.string.wd_speaker_preset, OptionView.ViewType.SpeakerPreset),
        DiracLiveFilter(R.string.wd_dirac_live_filter, OptionView.ViewType.DiracLiveFilter),
        ChannelLevelMonitoring(R.string.wd_channel_level_monitoring, OptionView.ViewType.ChannelLevelMonitoring),
        SleepTimer(R.string.wd_sleep_timer, OptionView.ViewType.SleepTimer),
        AllZoneStereo(R.string.wd_all_zone_stereo, OptionView.ViewType.AllZoneStereo),
        Subwoofer(R.string.wd_subwoofer, OptionView.ViewType.Subwoofer),
        Balance(R.string.wd_balance, OptionView.ViewType.Balance),
        BluetoothTransmitter(R.string.wd_bluetooth_transmitter, OptionView.ViewType.BluetoothTransmitter),
        AudioDelay(R.string.wd_app_audiodelay, OptionView.ViewType.AudioDelay);

        /**
         * String resource id used as the row's label text.
         */
        private final int mString;
        /**
         * Option page shown when the row is tapped; null makes the row an action row without an
         * arrow.
         */
        private final OptionView.ViewType mNextViewType;

        ListItem(int string, OptionView.ViewType nextViewType) {
            mString = string;
            mNextViewType = nextViewType;
        }

        public int getStringId() {
            return mString;
        }

        public OptionView.ViewType getNextViewType () {
            return mNextViewType;
        }
    }

    /**
     * Container that holds the rows. It is null until onFinishInflateEx runs, and createItems,
     * addItemView and clearItemViews all return early while it is null.
     */
    private LinearLayoutEx mList;
    /**
     * Maps each row kind to its view for the current refresh. It is rebuilt by every createItems
     * call, and listener callbacks read it through getItemView. A callback for a row the renderer
     * does not offer therefore finds null and changes nothing.
     */
    private final HashMap<ListItem, OptionItemView> mItemViewMap = new HashMap<ListItem, OptionItemView>();
    /**
     * Manager from the latest refresh. updateItems uses it to create controls, and the listeners
     * use it to reread the current renderer.
     */
    private DlnaManagerCommon mDlnaManagerCommon;
    /**
     * The three demo flags come from the renderer's model type in createItems and force some rows
     * on regardless of reported capabilities.
     */
    private boolean mIsDemoAVR;
    private boolean mIsDemoSystem;
    private boolean mIsDemoHiFi;
    /**
     * Shared by the SleepTimer and AudioDelay rows; whichever row is handled first creates it, and
     * the other reuses it.
     */
    private HomeControl mHomeControl;
    /**
     * True while mHomeControl holds a live control that onPaused must release; each other
     * "Availabled" flag below plays the same role for its own control.
     */
    private boolean mHomeCtrlAvailabled;
    private ToneControlType2Control mToneControlType2Control;
    private boolean mToneControlType2CtrlAvailabled;
    private SubwooferControl mSubwooferControl;
    private boolean mSubwooferCtrlAvailabled;
    private BalanceControl mBalanceControl;
    private boolean mBalanceCtrlAvailabled;
    /**
     * Mode list of the dialog enhancer capability, used to turn a mode number into a display name.
     * It is assigned only when that capability is controllable; while it is null,
     * getDialogEnModeDispName returns an empty name.
     */
    private List<DialogEnhancer.DialogEnhancerListValue> mDialogEnModeList;

    private BluetoothTransmitterControl mBluetoothTransmitterControl;
    private boolean mBluetoothTransmitterCtrlAvailabled;
    private SlideShowControl mSlideShowControl;
    private boolean mSlideShowCtrlAvailabled;
    private VideoSelectControl mVideoSelectControl;
    private boolean mVideoSelectCtrlAvailabled;
    private PictureModeControl mPictureModeControl;
    private boolean mPictureModeCtrlAvailabled;
    private SpeakerPresetControl mSpeakerPresetControl;
    private boolean mSpeakerPresetCtrlAvailabled;
    /**
     * Channel level monitoring capability captured by the latest createItems.
     */
    private ChannelLevelMonitoring mChannelLevelMonitoring;
    private ChannelLevelMonitoringControl mChannelLevelMonitoringControl;
    private boolean mChannelLevelMonitoringCtrlAvailabled;
    /**
     * Capability captured in createItems; the listener rereads it from the renderer rather than
     * using this field.
     */
    private DiracLiveFilterXML mDiracLiveFilter;
    private OptionDiracLiveFilterControl mDiracLiveFilterControl;
    private boolean mDiracLiveFilterCtrlAvailabled;
    /**
     * Picture mode capability captured in createItems. getPicModeDispName scans its picture list
     * to name a mode number.
     */
    private DeviceCapability.DeviceSetupInfo.SetupPictureMode mSetupPictureMode;
    private DialogEnhancerControl mDialogEnhancerControl;
    private boolean mDialogEnhancerCtrlAvailabled;
    private ChannelLevelControl mChannelLevelControl;
    private boolean mChannelLevelCtrlAvailabled;
    /**
     * Speaker preset capability captured in createItems; it decides whether the SpeakerPreset row
     * exists.
     */
    private SpeakerPresetXML mSpeakerPreset;

    /**
     * The three constructors match the standard View inflation signatures and only pass through to
     * the base class; looking up the row container waits for onFinishInflateEx.
     */
    public OptionMain(Context context) {
        super(context);
    }

    public OptionMain(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OptionMain(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();
        // Until this lookup succeeds, every row-building method is a no-op.
        mList = (LinearLayoutEx)findViewById(R.id.list);
    }

    @Override
    public void onPaused() {
        // Each block releases a control only when its flag is set, because the field is null
        // otherwise. Clearing the flag makes the next updateItems create a fresh control, and each
        // block follows the same three steps: unInit, drop the reference, clear the flag.
        if (mHomeCtrlAvailabled) {
            mHomeControl.unInit();
            mHomeControl = null;
            mHomeCtrlAvailabled = false;
        }

        if (mToneControlType2CtrlAvailabled) {
            mToneControlType2Control.unInit();
            mToneControlType2Control = null;
            mToneControlType2CtrlAvailabled = false;
        }

        if (mSubwooferCtrlAvailabled) {
            mSubwooferControl.unInit();
            mSubwooferControl = null;
            mSubwooferCtrlAvailabled = false;
        }

        if (mBalanceCtrlAvailabled) {
            mBalanceControl.unInit();
            mBalanceControl = null;
            mBalanceCtrlAvailabled = false;
        }

        if(mBluetoothTransmitterCtrlAvailabled) {
        	mBluetoothTransmitterControl.unInit();
        	mBluetoothTransmitterControl = null;
        	mBluetoothTransmitterCtrlAvailabled = false;
        }

        if(mPictureModeCtrlAvailabled) {
            mPictureModeControl.unInit();
            mPictureModeControl = null;
            mPictureModeCtrlAvailabled = false;
        }

        if(mVideoSelectCtrlAvailabled) {
            mVideoSelectControl.unInit();
            mVideoSelectControl = null;
            mVideoSelectCtrlAvailabled = false;
        }

        if(mDialogEnhancerCtrlAvailabled) {
            mDialogEnhancerControl.unInit();
            mDialogEnhancerControl = null;
            mDialogEnhancerCtrlAvailabled = false;
        }

        if(mChannelLevelCtrlAvailabled) {
            mChannelLevelControl.unInit();
            mChannelLevelControl = null;
            mChannelLevelCtrlAvailabled = false;
        }

        if(mSlideShowCtrlAvailabled) {
        	mSlideShowControl.unInit();
        	mSlideShowControl = null;
        	mSlideShowCtrlAvailabled = false;
        }

        if(mSpeakerPresetCtrlAvailabled) {
        	mSpeakerPresetControl.unInit();
        	mSpeakerPresetControl = null;
        	mSpeakerPresetCtrlAvailabled = false;
        }

        if(mDiracLiveFilterCtrlAvailabled) {
            mDiracLiveFilterControl.unInit();
            mDiracLiveFilterControl = null;
            mDiracLiveFilterCtrlAvailabled = false;
        }

        if(mChannelLevelMonitoringCtrlAvailabled) {
            mChannelLevelMonitoringControl.unInit();
            mChannelLevelMonitoringControl = null;
            mChannelLevelMonitoringCtrlAvailabled = false;
        }

        // The base class is paused only after all feature controls have been released.
        super.onPaused();
    }

    @Override
    public void refresh(final DlnaManagerCommon dlnaManagerCommon) {
        // The manager is stored before the renderer check, so listeners and updateItems use this
        // refresh's manager even if no rows are rebuilt.
        super.refresh(dlnaManagerCommon);
        mDlnaManagerCommon = dlnaManagerCommon;

        RendererInfo renderer = dlnaManagerCommon.getRenderer();
        // With no renderer, the rows from the previous refresh stay exactly as they were.
        if (renderer == null) {
            return;
        }
        // createItems must run first, because updateItems only touches rows that createItems put
        // in mItemViewMap.
        createItems(renderer);
        updateItems();
    }

    private void createItems(RendererInfo renderer) {
        if (mList == null)
            return;

        // Clearing first keeps repeated refreshes from stacking duplicate rows, and emptying the
        // map stops listeners from updating detached views.
        clearItemViews();

        int type = renderer.getModelType();
        // The model type is compared against three distinct demo constants, so at most one demo
        // flag ends up true.
        mIsDemoAVR = (type == RendererInfo.MODEL_TYPE_DEMO_AVR);
        mIsDemoSystem = (type == RendererInfo.MODEL_TYPE_DEMO_MINI_SYSTEM);
        mIsDemoHiFi = (type == RendererInfo.MODEL_TYPE_DEMO_NETWORK_AUDIO_PLAYER);

        DeviceCapability.DeviceSetupInfo infoSetupInfo = renderer.getDeviceCapabilitySetupInfo();
        if(infoSetupInfo != null) {
        	// The Alarm row needs both a setup-info block and its alarm-enabled flag.
        	if(infoSetupInfo.isAlarmEnable() == true) {
                addItemView(ListItem.Alarm);
        	}
        }

        if (renderer.isAvailableFilter())
            addItemView(ListItem.Filter);

        // Dimmer appears when the renderer reports a dimmer or is a demo mini system or demo
        // network player. Model types 3 and 6 never get the row, even if the other test passes:
        // for example, type 3 with isAvailableDimmer true still shows no Dimmer row.
        if ((renderer.isAvailableDimmer() || mIsDemoSystem || mIsDemoHiFi) && (type != 3) && (type != 6))
            addItemView(ListItem.Dimmer);

        DeviceCapability deviceCapability = renderer.getDeviceCapability();
        // Clock is offered when the capability lists an operation control named "Clock"; its row
        // has no arrow and runs a command when tapped.
        if ((deviceCapability != null) && (deviceCapability.isOperationControl("Clock") == true)) {
            addItemView(ListItem.Clock);
        }

        DialogEnhancer dialogEnhancer = renderer.getDeviceCapabilitySetupDialogEnhancer();
        if( dialogEnhancer != null ) {
            if( dialogEnhancer.isControl() ) {
                addItemView(ListItem.DialogEnhancer);
                // The list is kept so DialogEnhancer status numbers can later be shown as mode
                // names.
                mDialogEnModeList = dialogEnhancer.getValueList();
            }
        }

        // A row is added only when the capability block exists and reports itself controllable;
        // the same two-step test guards Tone, VideoSelect, PictureMode, SpeakerPreset,
        // DiracLiveFilter and ChannelLevelMonitoring.
        DeviceCapability.DeviceSetupInfo.SetupSub channelLevel = renderer.getDeviceCapabilitySetupChannelLevel();
        if( channelLevel != null ) {
            if( channelLevel.isControl() ) {
                addItemView(ListItem.ChannelLevel);
            }
        }

        DeviceCapability.DeviceSetupInfo.SetupSub toneControlType2 = renderer.getDeviceCapabilitySetupToneControlType2();
        if( toneControlType2 != null ) {
        	if(toneControlType2.isControl() == true) {
                addItemView(ListItem.Tone);
        	}
        }

        if (renderer.isAvailableSlideshow() == true) {
            addItemView(ListItem.SlideShow);
        }

        DeviceCapability.DeviceSetupInfo.SetupSub videoSelect = renderer.getDeviceCapabilitySetupVideoSelect();
        if( videoSelect != null ) {
            if( videoSelect.isControl() ) {
                addItemView(ListItem.VideoSelect);
            }
        }

        // Stored in a field because getPicModeDispName needs its picture list when status arrives.
        mSetupPictureMode = renderer.getDeviceCapabilitySetupPictureMode();
        if( mSetupPictureMode != null ) {
            if( mSetupPictureMode.isControl() ) {
                addItemView(ListItem.PictureMode);
            }
        }

        // Stored in a field, but only used here to decide whether the row exists.
        mSpeakerPreset = renderer.getDeviceCapabilitySpeakerPresetFromXML();
        if( mSpeakerPreset != null ) {
            if( mSpeakerPreset.isControl() ) {
                addItemView(ListItem.SpeakerPreset);
            }
        }

        // Stored in a field; the status listener reads the capability from the renderer again.
        mDiracLiveFilter = renderer.getDeviceCapabilityDiracLiveFilter();
        if( mDiracLiveFilter != null ) {
            if( mDiracLiveFilter.isControl() ) {
                addItemView(ListItem.DiracLiveFilter);
            }
        }

        // Any demo model forces the SleepTimer row, as does a renderer that reports a sleep timer.
        if (renderer.hasSleepTimer() || mIsDemoAVR || mIsDemoSystem || mIsDemoHiFi) {
            addItemView(ListItem.SleepTimer);
        }

        // AllZoneStereo, Subwoofer and Balance are forced on only for the demo AVR model, not the
        // other two demo models.
        if (renderer.isAvailableAllZoneStereo() || mIsDemoAVR) {
            addItemView(ListItem.AllZoneStereo);
        }

        if (renderer.isAvailableSubwoofer() || mIsDemoAVR) {
            addItemView(ListItem.Subwoofer);
        }

        if (renderer.isAvailableBalance() || mIsDemoAVR) {
            addItemView(ListItem.Balance);
        }

        BluetoothTransmitter mBluetoothTx = renderer.getDeviceCapabilityBluetoothTransmitter();
        if (mBluetoothTx != null) {
        	// Only the connection sub-function's control flag decides this row; the output-mode
        	// list is read later by transmitterListener.
        	if(mBluetoothTx.getConnection().isControl()) {
        		addItemView(ListItem.BluetoothTransmitter);
        	}
        }

        // Real renderers must both support audio delay under the option menu and report it
        // available; the demo AVR skips both checks.
        if ((renderer.isAudioDelaySupportedUnderOptionMenu() && renderer.isAvailableAudioDelay()) || mIsDemoAVR) {
            addItemView(ListItem.AudioDelay);
        }

        // ChannelLevelMonitoring is checked last, so when present it is the bottom row.
        mChannelLevelMonitoring = renderer.getDeviceCapabilityChannelLevelMonitoring();
        if( mChannelLevelMonitoring != null ) {
            if( mChannelLevelMonitoring.isControl() ) {
                addItemView(ListItem.ChannelLevelMonitoring);
            }
        }
    }

    /**
     * Appends the row to the layout and records it in mItemViewMap. createItems calls this at most
     * once per ListItem, so each map entry matches exactly one child view.
     */
    private void addItemView(ListItem listItem) {
        if (mList == null)
            return;

        OptionItemView optionItemView = createListItem(listItem);
        if (optionItemView == null)
            return;

        mList.addView(optionItemView);
        mItemViewMap.put(listItem, optionItemView);
    }

    /**
     * Empties both the layout and the map together so they stay in step.
     */
    private void clearItemViews() {
        if (mList == null)
            return;

        mList.removeAllViews();
        mItemViewMap.clear();
    }

    private OptionItemView getItemView(ListItem listItem) {
        // Returns null for any row not created by the latest createItems, which is how listeners
        // skip features this renderer lacks.
        return mItemViewMap.get(listItem);
    }

    /**
     * Inflates a row with one value slot. Tone, Alarm, BluetoothTransmitter and SleepTimer get a
     * second inflation with a two-value layout, and the first view is dropped unattached. Every
     * row starts hidden; updateItems or a status listener decides when it shows.
     */
    private OptionItemView createListItem(ListItem listItem) {
        final LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // attachToRoot is false, so the view only borrows layout parameters from mList;
        // addItemView performs the actual attach.
        OptionItemView optionItemView = (OptionItemView)layoutInflater.inflate(R.layout.option_item_text_value_arrow_remote, mList, false);

        if( (listItem == ListItem.Tone)
                || (listItem == ListItem.Alarm)
                || (listItem == ListItem.BluetoothTransmitter)
                || (listItem == ListItem.SleepTimer) ) {
            // Two-value layout: Tone puts bass and treble in the two slots, and Alarm puts its
            // once and everyday lines there.
            optionItemView = (OptionItemView)layoutInflater.inflate(R.layout.option_item_text_two_values_arrow_remote, mList, false);
        }

        optionItemView.setText(listItem.getStringId());
        // An arrow is shown only for rows that open another option page.
        optionItemView.setArrowVisibility(listItem.getNextViewType() == null ? View.GONE : View.VISIBLE);
        optionItemView.setOnClickListener(new LocalOnClickListener(listItem));
        // Hidden until the feature's status is known, so rows never flash with empty values.
        optionItemView.setVisibility(View.GONE);

        return optionItemView;
    }

    /**
     * One listener per row, carrying the row kind so a tap knows whether to navigate or to act.
     */
    private class LocalOnClickListener implements View.OnClickListener {
        private final ListItem mListItem;

        public LocalOnClickListener(ListItem listItem) {
            mListItem = listItem;
        }

        @Override
        public void onClick(View v) {
            // The click sound plays before the null check, so every tap is audible even if it does
            // nothing.
            SoundEffect.start(SoundEffect.CLICK);
            LogUtil.e("onCkick tem:" + mListItem);
            if (mListItem == null)
                return;

            // A non-null next page means navigation; only rows without one, currently just Clock,
            // reach doAction.
            OptionView.ViewType nextViewType = mListItem.getNextViewType();
            if (nextViewType != null)
                showNext(nextViewType);
            else
                doAction(mListItem);
        }
    };

    /**
     * Only Clock has an action. Every other item has a next page and never reaches this switch,
     * and the default branch ignores anything else.
     */
    private void doAction(ListItem listItem) {
        switch (listItem) {
        case Clock:
            callClock();
            // The analytics event is recorded after the clock command, whether or not a home
            // control was found.
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Clock", null, 0);
            break;
        default:
            break;
        }
    }

    /**
     * Uses the home control held by HomeStatusHolder, not this page's mHomeControl, so it works
     * even before updateItems has created one. If none is held, nothing is sent and the executing
     * flag is left untouched.
     */
    private void callClock() {
        HomeControl homeControl = HomeStatusHolder.getHomeControl();
        if (homeControl != null) {
            homeControl.callClock();
            // The shared executing flag is cleared right after the command is handed off.
            HomeStatusHolder.setFunctionExecuting(false);
        }
    }

    /**
     * Walks every possible row in a fixed order and skips those absent from the map. Alarm,
     * Filter, Dimmer, Clock and BluetoothTransmitter are made visible at once. AllZoneStereo is
     * resolved here from held zone status. The rest stay hidden until their listener reports.
     * Controls are created on first use and re-asked for status on every refresh.
     */
    private void updateItems() {
        OptionItemView itemView;

        itemView = getItemView(ListItem.Alarm);
        if (itemView != null) {
            itemView.setVisibility(View.VISIBLE);

            // Alarm text needs both the renderer's alarm type and the shared home control; without
            // either, the row shows with no values.
            RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
            HomeControl homeControl = HomeStatusHolder.getHomeControl();
            if ((rendererInfo != null) && (homeControl != null)) {
                int alarmType = rendererInfo.getAlarmType();
                // Index 0 feeds the "once" line and index 1 the "everyday" line.
                AlarmStatus alarmStatus1 = homeControl.getAlarmStatus(alarmType, 0);
                AlarmStatus alarmStatus2 = homeControl.getAlarmStatus(alarmType, 1);
                Resources res = getContext().getResources();
                String once = null;
                String everyday = null;
            	// A setting of 1 reads On, and any other value reads Off. For example, settings 1
            	// and 0 give "<once>: <on>" in the first slot and "<everyday>: <off>" in the
            	// second, using the localized words.
            	once = (alarmStatus1.getSetting() == 1) ? res.getString(R.string.wd_once) + ": " + res.getString(R.string.wd_on) : res.getString(R.string.wd_once) + ": " + res.getString(R.string.wd_off);
            	everyday = (alarmStatus2.getSetting() == 1) ? res.getString(R.string.wd_everyday) + ": " + res.getString(R.string.wd_on) : res.getString(R.string.wd_everyday) + ": " + res.getString(R.string.wd_off);

            	// A trailing space is appended to each value, as with most rows on this page.
            	itemView.setValue(once + " ");
            	itemView.setSecondValue(everyday + " ");
            }
        }

        itemView = getItemView(ListItem.Filter);
        if (itemView != null) {
            itemView.setVisibility(View.VISIBLE);
        }

        itemView = getItemView(ListItem.Dimmer);
        if (itemView != null) {
            itemView.setVisibility(View.VISIBLE);
        }

        itemView = getItemView(ListItem.Clock);
        if (itemView != null) {
            itemView.setVisibility(View.VISIBLE);
        }

        itemView = getItemView(ListItem.BluetoothTransmitter);
        if (itemView != null) {
        	itemView.setVisibility(View.VISIBLE);

        	// The control is created once and kept across refreshes until onPaused releases it.
        	if(mBluetoothTransmitterCtrlAvailabled == false) {
        		mBluetoothTransmitterControl = mDlnaManagerCommon.createBluetoothTransmitterControl(transmitterListener);
        		mBluetoothTransmitterCtrlAvailabled = true;
        	}
        	// Asks for both the output and connect parameters, which transmitterListener combines
        	// to decide visibility.
        	List<String> targetList  = Arrays.asList("output", "connect");
        	mBluetoothTransmitterControl.requestOptionBTTX(targetList, true);
        }

        itemView = getItemView(ListItem.SleepTimer);
        if (itemView != null) {
            // The row is already hidden by createListItem, so both branches leave it hidden until
            // onSleepTimerChanged reports a value and shows it.
            if (mHomeCtrlAvailabled == false) {
                mHomeControl = mDlnaManagerCommon.createHomeControl(mHomeListener);
                if(mIsDemoAVR || mIsDemoHiFi || mIsDemoSystem) {
                	// do nothing
                } else {
                	itemView.setVisibility(View.GONE);
                }
                mHomeCtrlAvailabled = true;
            }
            // Sleep timer status is requested on every refresh, including when the control is
            // reused.
            mHomeControl.requestSleepTimer(true);
        }

        itemView = getItemView(ListItem.DialogEnhancer);
        if (itemView != null) {
            if( mDialogEnhancerCtrlAvailabled == false ) {
                mDialogEnhancerControl = mDlnaManagerCommon.createDialogEnhancerControl(mDialogEnhancerListener, false);
                mDialogEnhancerCtrlAvailabled = true;
            }
            // Only the "mode" parameter is requested; mDialogEnhancerListener reads the same key.
            List<String> targetList  = Arrays.asList("mode");
            mDialogEnhancerControl.requestDialogEnhancer( targetList, true );
        }

        itemView = getItemView(ListItem.ChannelLevel);
        if (itemView != null) {
            if( mChannelLevelCtrlAvailabled == false ) {
                mChannelLevelControl = mDlnaManagerCommon.createChannelLevelControl(mChannelLevelListener, false);
                mChannelLevelCtrlAvailabled = true;
            }
            // The ChannelLevel row's visibility depends on the status that mChannelLevelListener
            // receives; it never shows a value.
            mChannelLevelControl.requestChannelLevel( true );
        }

        itemView = getItemView(ListItem.Tone);
        if (itemView != null) {
        	if(mToneControlType2CtrlAvailabled == false) {
	            mToneControlType2Control = mDlnaManagerCommon.createToneControlType2Control(mOnToneControlType2Listener, false);
	            mToneControlType2CtrlAvailabled =  true;
        	}
            // The reply goes to mOnToneControlType2Listener, which fills the two value slots.
            mToneControlType2Control.requestToneControlType2(true);
        }

        itemView = getItemView(ListItem.Subwoofer);
        if (itemView != null) {
            if(mSubwooferCtrlAvailabled == false) {
                mSubwooferControl = mDlnaManagerCommon.createSubwooferControl(mSubwooferListener);
                mSubwooferCtrlAvailabled = true;
            }
            // Requests the "subwoofer" parameter; mSubwooferListener reads it to decide visibility
            // and the on or off text.
            List<String> targetList = Collections.singletonList("subwoofer");
            mSubwooferControl.requestNetworkSubwoofer(targetList, true);
        }

        itemView = getItemView(ListItem.Balance);
        if (itemView != null) {
            if(mBalanceCtrlAvailabled == false) {
                mBalanceControl = mDlnaManagerCommon.createBalanceControl(mBalanceListener);
                mBalanceCtrlAvailabled = true;
            }
            // Requests the "balance" parameter, whose value mBalanceListener shows unchanged.
            List<String> targetList = Collections.singletonList("balance");
            mBalanceControl.requestNetworkBalance(targetList, true);
        }

        itemView = getItemView(ListItem.SlideShow);
        if (itemView != null) {
            if( mSlideShowCtrlAvailabled == false ) {
                mSlideShowControl = mDlnaManagerCommon.createSlideShowControl(mSlideShowListener, false);
                mSlideShowCtrlAvailabled = true;
            }
            // Requests the "start" parameter; mSlideShowListener uses only its control state for
            // visibility.
            List<String> targetList  = Arrays.asList("start");
            mSlideShowControl.requestSlideShow( targetList, true );
        }

        itemView = getItemView(ListItem.VideoSelect);
        if (itemView != null) {
            if( mVideoSelectCtrlAvailabled == false ) {
                mVideoSelectControl = mDlnaManagerCommon.createVideoSelectControl(mVideoSelectListener, false);
                mVideoSelectCtrlAvailabled = true;
            }
            // mVideoSelectListener turns the reply into Off, a renamed source, or the Last label.
            mVideoSelectControl.requestVideoSelect( true );
        }

        itemView = getItemView(ListItem.PictureMode);
        if (itemView != null) {
            if( mPictureModeCtrlAvailabled == false ) {
                mPictureModeControl = mDlnaManagerCommon.createPictureModeControl(mPictureModeListener, false);
                mPictureModeCtrlAvailabled = true;
            }
            // mPictureModeListener maps the returned mode number to a name through
            // getPicModeDispName.
            mPictureModeControl.requestPictureMode( true );
        }

        itemView = getItemView(ListItem.SpeakerPreset);
        if (itemView != null) {
        	// Reset to hidden with an empty value before asking; mSpeakerPresetListener sets both
        	// once status arrives.
        	itemView.setVisibility(View.GONE);
        	itemView.setValue("");

        	if(mSpeakerPresetCtrlAvailabled == false) {
        		mSpeakerPresetControl = mDlnaManagerCommon.createSpeakerPresetControl(mSpeakerPresetListener, false);
        		mSpeakerPresetCtrlAvailabled = true;
        	}
        	List<String> targetList = Collections.singletonList("preset");
        	mSpeakerPresetControl.requestSpeakerPreset(targetList, true);
        }

        itemView = getItemView(ListItem.DiracLiveFilter);
        if (itemView != null) {
            itemView.setVisibility(View.GONE);
            // Starts hidden with a single space as the value, the same placeholder the listener
            // keeps when no name applies.
            itemView.setValue(" ");

            if(mDiracLiveFilterCtrlAvailabled == false) {
                mDiracLiveFilterControl = mDlnaManagerCommon.createDiracLiveFilterControl(mDiracLiveFilterListener, false);
                mDiracLiveFilterCtrlAvailabled = true;
            }
            // Requests the selection plus three names; the listener uses selection 1, 2 or 3 to
            // pick name1, name2 or name3.
            List<String> targetList  = Arrays.asList("diraclive", "name1", "name2", "name3");
            mDiracLiveFilterControl.requestDiracLiveFilter(targetList, true);
        }

        itemView = getItemView(ListItem.ChannelLevelMonitoring);
        if (itemView != null) {
            itemView.setVisibility(View.GONE);
            itemView.setValue(" ");

            if(mChannelLevelMonitoringCtrlAvailabled == false) {
                mChannelLevelMonitoringControl = mDlnaManagerCommon.createChannelLevelMonitoringControl(mChannelLevelMonitoringListener);
                mChannelLevelMonitoringCtrlAvailabled = true;
            }
            List<String> targetList  = Arrays.asList("mode");
            // Requests only "mode"; mChannelLevelMonitoringListener maps 0 and 1 to Off and On.
            mChannelLevelMonitoringControl.requestChannelLevelMonitoring(targetList, true);
        }

        itemView = getItemView(ListItem.AllZoneStereo);
        if (itemView != null) {
            // Resolved synchronously from zone 1 status held by HomeStatusHolder; no control is
            // created. Only a status of exactly 1 shows the row, and then the value maps 1 to On
            // and 0 to Off, with anything else giving an empty label. For example, status "1" with
            // value "0" shows "Off ", while status "x" logs the parse failure and keeps the row
            // hidden.
            boolean visible = false;
            int status = -1;
            int statuscmdNo = -1;
            // Null zone status leaves statusStr null, so status stays -1 and the row stays hidden.
            String statusStr = (HomeStatusHolder.getZoneStatus(1)!=null) ? HomeStatusHolder.getZoneStatus(1).getAllZoneStereoStatus() : null;
            if (statusStr != null) {
                try {
                    status = Integer.parseInt(statusStr);
                } catch (NumberFormatException e) {
                    LogUtil.d("NumberFormatException, AllZoneStereo Status : " + HomeStatusHolder.getZoneStatus(1).getAllZoneStereoStatus());
                }
            }
            if (status == 1) {
                visible = true;
                // A null or non-numeric value makes parseInt throw NumberFormatException, which is
                // caught, leaving statuscmdNo at -1 and the label empty.
                String statusCmdStr = HomeStatusHolder.getZoneStatus(1).getAllZoneStereoValue();
                try {
                    statuscmdNo = Integer.parseInt(statusCmdStr);
                } catch (NumberFormatException e) {
                    LogUtil.d("NumberFormatException, AllZoneStereo Value : " + HomeStatusHolder.getZoneStatus(1).getAllZoneStereoValue());
                }
            }
            // Visibility is set even on the hidden path, so the row's state always matches the
            // latest zone status.
            itemView.setVisibility((visible) ? View.VISIBLE : View.GONE);
            String statusString = "";
            if (statuscmdNo == 1) {
                statusString = getContext().getResources().getString(R.string.wd_on);
            } else if (statuscmdNo == 0) {
                statusString = getContext().getResources().getString(R.string.wd_off);
            }
            itemView.setValue(statusString + " ");
        }

        itemView = getItemView(ListItem.AudioDelay);
        if (itemView != null) {
            // Reuses mHomeControl if the SleepTimer block already created it, so one control and
            // one listener serve both rows.
            if (mHomeCtrlAvailabled == false) {
                mHomeControl = mDlnaManagerCommon.createHomeControl(mHomeListener);
                mHomeCtrlAvailabled = true;
            }
            // The reply arrives at onAudioDelayChanged or onAudioDelayChangedVer2 in
            // mHomeListener.
            mHomeControl.requestAudioDelay(true);
        }
    }

	/**
	 * Only the sleep timer and the two audio delay callbacks do anything; every other home event
	 * is ignored on this page.
	 */
	private final HomeListener mHomeListener = new HomeListener() {
        @Override
        public void onInputFunctionSelected(int zone, String prodFuncItem) {
        }
        @Override
        public void onSleepTimerChanged(int value) {
            LogUtil.d("SleepTimer Status : " + value);
            // Looked up on each callback, so a reply arriving after the row was removed does
            // nothing.
            OptionItemView itemView = getItemView(ListItem.SleepTimer);
            if (itemView != null) {
                String timerString = "";
                // 0 reads Off; any other value uses the plural countdown string with the value as
                // both quantity and argument. For example, 30 gives the plural form for 30 with
                // "30" substituted.
                timerString = (value == 0) ? getContext().getResources().getString(R.string.wd_off) : getContext().getResources().getQuantityString(R.plurals.sleep_timer_countdown_count, value, Integer.valueOf(value));
                // Any sleep timer report shows the row, which is the only place it becomes
                // visible.
                itemView.setVisibility(View.VISIBLE);
                itemView.setValue(timerString + " ");
            }
        }
        @Override
        public void onDigitalOutChanged(boolean available) {
        }
        @Override
        public void onVolumeStateChanged(int zone, int volumeState) {
        }
        @Override
        public void onSoundModeListChanged(String modeItem) {
        }
        @Override
        public void onRestorerModeChanged(int mode) {
        }
        @Override
        public void onMuteChanged(int zone, boolean on) {
        }
        @Override
        public void onMdaxChanged(int mdax) {
        }
        @Override
        public void onCommandFinished(int request) {
        }
        @Override
        public void onCinemaEqChanged(int cineyq) {
        }
        @Override
        public void onAudioDelayChanged(int value) {
            // A value of 999 is skipped and leaves the row untouched. Any other value shows as a
            // number followed by "msec", so 40 gives "40msec".
            OptionItemView itemView = getItemView(ListItem.AudioDelay);
            String msec = "";
            if (999 != value && itemView != null) {
                int delay = value;
                msec = String.valueOf(delay) + "msec";
                itemView.setVisibility(View.VISIBLE);
                itemView.setValue(msec);
            }
        }
        // Uses only the first element of each array, so both arrays need at least one element. A
        // value of -1 is skipped, and the delay is taken only when the matching mode is 2. For
        // example, value 60 with mode 2 shows "60msec", but value 60 with mode 1 leaves delay at
        // 999 and changes nothing.
        @Override
        public void onAudioDelayChangedVer2(int[] value, int[] mode) {
            int delay = 999;
            String msec = "";
            if(-1 != value[0]) {
                if(2 == mode[0]) {
                    delay = value[0];
                }

                if (999 != delay) {
                    msec = String.valueOf(delay) + "msec";
                    OptionItemView itemView = getItemView(ListItem.AudioDelay);
                    if (itemView != null) {
                        itemView.setVisibility(View.VISIBLE);
                        itemView.setValue(msec);
                    }
                }
            }
        }
        @Override
        public void onAllZoneStereoZonesChanged(String value) {
        }
        @Override
        public void onAllZoneStereoValueChanged(String value) {
        }
        @Override
        public void onAllZoneStereoStatusChanged(String value) {
        }
        @Override
        public void onAllZoneStereoSelectionsChanged(String value) {
        }
        @Override
        public void onSurroundChanged(String value) {
        }
        @Override
        public void onZoneNameChanged(int zone, String name) {
        }
        @Override
        public void onVolumeLimitChanged(int zone, float value) {
        }
        @Override
        public void onVolumeDispChanged(int zone, int volDisp) {
        }
        @Override
        public void onVolumeChanged(int zone, float volumeDb) {
        }
        @Override
        public void onSourceRenameChanged(String input, String rename) {
        }
        @Override
        public void onQuickSelectNameChanged(int quickSelectNo, String functionItem) {
        }
        @Override
        public void onQuickSelectNameChangedSource(int quickSelectNo, String name) {
        }
        @Override
        public void onPowerChanged(int zone, int on) {
        }
        @Override
        public void onZoneStatusObtained(int zone, ZoneStatus status) {
        }
    };

    /**
     * Finds the picture list entry whose command number matches and returns its display name. The
     * name is localized when the renderer's capability maps it to a string resource, where -1
     * means no mapping. Returns "" when there is no capability or no entry matches.
     */
    private String getPicModeDispName(int cmdNo) {
        String dispName = "";
        String respName = "";
        if(mSetupPictureMode == null) {
            return dispName;
        }
        for (DeviceCapability.Values value : mSetupPictureMode.getPictureList()) {
            int tmpCmdNo = value.getCmdNoInt(-1);
            if(tmpCmdNo == cmdNo) {
                dispName = value.getDispName();
                respName = dispName;
            	RendererInfo renderer = mDlnaManagerCommon.getRenderer();
                if (renderer != null) {
            	    // The capability is read from the renderer again here rather than from
            	    // mSetupPictureMode; the loop ends at this first match only while a renderer
            	    // is present.
            	    int resId = renderer.getDeviceCapabilitySetupPictureMode().getPictureListDispNameStringId(dispName);
            	    if (resId != -1) {
                        respName = getContext().getResources().getString(resId);
            	    }
                    break;
                }
            }
        }
        return respName;
    }

    /**
     * Returns the display name of the first mode entry whose command number equals cmdNo,
     * localized when DialogEnhancer maps that name to a string resource. For example, a match
     * whose name has a resource id yields the translated text. Returns "" when the list was never
     * captured or nothing matches.
     */
    private String getDialogEnModeDispName(int cmdNo) {
    	String name = "";
    	if(mDialogEnModeList == null) {
    		return name;
    	}

    	for(DialogEnhancer.DialogEnhancerListValue item: mDialogEnModeList) {
    		// intValue() unboxes the stored command number, so the comparison is by value.
    		if(item.getCmdNo().intValue() == cmdNo) {
    			name = item.getDispName();
                int resId = DialogEnhancer.getModeListDispNameStringId(name);
                if (resId != -1) {
                    name = getContext().getResources().getString(resId);
                }
    			break;
    		}
    	}

    	return name;
    }

    /**
     * Fills the Tone row's two slots. Status 1 shows the row. Adjust type 0 puts Off in the first
     * slot and leaves the second empty. Adjust type 1, or a capability flagged isRemoveOnOff,
     * shows the bass and treble levels. Any other case shows the row with empty slots. Because
     * adjust 0 is tested first, it reads Off even when isRemoveOnOff is true.
     */
    final private ToneControlType2Listener mOnToneControlType2Listener = new ToneControlType2Listener() {
        @Override
        public void onNotifyStatusObtained(ToneControlType2 currentStatus) {
            if( currentStatus == null ) {
                return;
            }
            OptionItemView itemView;
            itemView = getItemView(ListItem.Tone);
            if(itemView != null) {
                boolean visible = false;
                String bassString= "";
                String trebleString = "";
                String value;
                if(currentStatus.getStatus() == 1) {
                    visible = true;
                    final int adjustType = currentStatus.getAdjust();
                    RendererInfo renderer = mDlnaManagerCommon.getRenderer();
                    // With no renderer, isRemoveOnOff is false, so only adjust type 1 shows
                    // levels.
                    boolean isRemoveOnOff = (renderer != null) ?
                    		mDlnaManagerCommon.getRenderer().getDeviceCapabilitySetupToneControlType2().isRemoveOnOff() : false;
                    if (adjustType == 0) {
                        bassString = String.valueOf(getContext().getResources().getText(R.string.wd_off));
                        trebleString = "";
                    } else if((adjustType == 1) || (isRemoveOnOff == true)) {
                        value = currentStatus.getTrebleLevel();
                        LogUtil.d("value->>>" + value);
                        // The result reads as the localized treble label, ": " and the level
                        // string, for example "<treble>: 2" for level "2".
                        trebleString = new StringBuffer().append(getContext().getResources().getText(R.string.wd_treble)).append(": ").append(value).toString();
                        value = currentStatus.getBassLevel();
                        bassString = String.valueOf(new StringBuffer().append(getContext().getResources().getText(R.string.wd_bass)).append(": ").append(value));
                    } else {
                        bassString = "";
                        trebleString = "";
                    }
                } else {
                    visible = false;
                    bassString = "";
                    trebleString = "";
                }

                itemView.setVisibility((visible) ? View.VISIBLE : View.GONE);
                // Bass goes in the first value slot and treble in the second, which relies on the
                // two-value layout chosen in createListItem.
                itemView.setValue(bassString);
                itemView.setSecondValue(trebleString);
            }
        }

        @Override
        public void onNotify(ToneControlType2 currentStatus) {
            // Change notifications are only logged; the row is updated solely by
            // onNotifyStatusObtained.
            if( currentStatus == null ) {
                return;
            } else {
                LogUtil.d("onToneControlType2Listener, ToneControlType2 Status : " + currentStatus.getStatus());
            }
        }
    };

    /**
     * Shows the "balance" parameter's value unchanged when its control is enabled; a disabled or
     * missing parameter hides the row and clears the text. The status object itself is
     * dereferenced without a check.
     */
    private final BalanceListener mBalanceListener = new BalanceListener() {
        @Override
        public void onNotifyStatusObtained(BalanceStatus status) {
            OptionItemView itemView = getItemView(ListItem.Balance);
            if (itemView != null) {
                ParamStatus paramStatus = status.getParamStatus("balance");
                boolean visible = false;
                String value = "";
                if (paramStatus != null ) {
                    int control = paramStatus.getControl();
                    value = paramStatus.getValue();
                    if (control == ParamStatus.CONTROL_ENABLE) {
                        visible = true;
                    } else {
                        visible = false;
                        value = "";
                    }
                } else {
                    visible = false;
                    value = "";
                }

                itemView.setVisibility((visible) ? View.VISIBLE : View.GONE);
                itemView.setValue(value);
            }
        }

        @Override
        public void onNotify(BalanceStatus status) {
        }
    };

    /**
     * Same visibility rule as Balance, but the shown text depends on whether the subwoofer
     * parameter reads "0". The status object is dereferenced without a check.
     */
    private final SubwooferListener mSubwooferListener = new SubwooferListener() {
        @Override
        public void onNotifyStatusObtained(SubwooferStatus status) {
            OptionItemView itemView = getItemView(ListItem.Subwoofer);
            if (itemView != null) {
                ParamStatus paramStatus = status.getParamStatus("subwoofer");
                boolean visible = false;
                String value = "";
                if (paramStatus != null ) {
                    int control = paramStatus.getControl();
                    value = paramStatus.getValue();
                    if (control == ParamStatus.CONTROL_ENABLE) {
                        visible = true;
                        // "0" means the subwoofer is off and shows the Off label. Any other value
                        // shows the separate "value" parameter (the level) instead.
                        boolean isOn = value.equalsIgnoreCase("0") ? false : true;
                        // The on case reads the separate "value" parameter directly, so that
                        // parameter must be present whenever the subwoofer parameter is enabled
                        // and not "0". For example, subwoofer "1" with value "5" shows "5".
                        value = isOn ? status.getParamStatus("value").getValue() : String.valueOf(getContext().getResources().getText(R.string.wd_off));
                        
                    } else {
                        visible = false;
                        value = "";
                    }
                } else {
                    visible = false;
                    value = "";
                }

                itemView.setVisibility((visible) ? View.VISIBLE : View.GONE);
                itemView.setValue(value);
            }
        }

        @Override
        public void onNotify(SubwooferStatus status) {
        }
    };
    /**
     * Change notifications are only logged; onNotifyStatusObtained shows the "preset" parameter's
     * value when enabled and otherwise hides the row with empty text.
     */
    private final SpeakerPresetListener mSpeakerPresetListener = new SpeakerPresetListener() {
		@Override
		public void onNotify(SpeakerPresetStatus status) {
            LogUtil.d("SpeakerPreset ParamStatus = " + status);
        }

		@Override
        public void onNotifyStatusObtained(SpeakerPresetStatus status) {
			OptionItemView itemView = getItemView(ListItem.SpeakerPreset);
			if (itemView != null) {
				ParamStatus paramStatus = status.getParamStatus("preset");
				boolean visible = false;
				String value = "";
				if (paramStatus != null ) {
					int control = paramStatus.getControl();
					value = paramStatus.getValue();
					if (control == ParamStatus.CONTROL_ENABLE) {
						visible = true;
					} else {
						visible = false;
						value = "";
					}
				} else {
					visible = false;
					value = "";
				}

				itemView.setVisibility((visible) ? View.VISIBLE : View.GONE);
				itemView.setValue(value);
			}
		}
    };

    /**
     * Shows the row only when the renderer still has the capability, status is present, and the
     * "mode" parameter is enabled. Mode 0 reads Off and 1 reads On. Any other or unparseable mode
     * still shows the row, but with the single-space placeholder. Every other case hides the row.
     */
    private final ChannelLevelMonitoringListener mChannelLevelMonitoringListener = new ChannelLevelMonitoringListener() {

        @Override
        public void onNotify(ChannelLevelMonitoringStatus status) {
        }

        @Override
        public void onNotifyStatusObtained(ChannelLevelMonitoringStatus status) {
            OptionItemView itemView = getItemView(ListItem.ChannelLevelMonitoring);
            if (itemView != null) {
                ChannelLevelMonitoring cap = (mDlnaManagerCommon.getRenderer() != null) ?
                		mDlnaManagerCommon.getRenderer().getDeviceCapabilityChannelLevelMonitoring() : null;
                if(cap != null) {
	                cap.getListDispNameList();
	                cap.getListCmdNoList();
                }

                ParamStatus paramStatus;
                boolean visible = false;
                String value = " ";
                if(cap != null && status != null) {
                    paramStatus = status.getParamStatus("mode");
                    if (paramStatus != null ) {
                        int control = paramStatus.getControl();
                        if (control == ParamStatus.CONTROL_ENABLE) {
                            visible = true;
                            String statusStr = paramStatus.getValue();
                            int index;
                            try {
                                // A non-numeric value becomes -1, which falls to the default case
                                // and keeps the placeholder.
                                index = Integer.parseInt(statusStr);
                            } catch (NumberFormatException e) {
                                index = -1;
                                LogUtil.d("NumberFormatException, DiracLiveFilterStatus Status : " + statusStr);
                            }
                            switch ( index ) {
                                case 0:
                                    value = getContext().getResources().getString(R.string.wd_off);
                                    break;
                                case 1:
                                    value = getContext().getResources().getString(R.string.wd_on);
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            visible = false;
                        }
                    } else {
                        visible = false;
                    }
                } else {
                    visible = false;
                }

                // Visibility and value are always written together, so the row never keeps text
                // from an earlier state.
                itemView.setVisibility((visible) ? View.VISIBLE : View.GONE);
                itemView.setValue(value);
            }
		}
    };

    /**
     * Needs the renderer's capability and a status, as with channel level monitoring. An enabled
     * "diraclive" parameter shows the row. Selection 0 reads Off, and 1 to 3 show the trimmed
     * name1 to name3 values. For example, selection "2" with name2 " Movie " shows "Movie". Other
     * selections, or a missing name parameter, keep the single-space placeholder.
     */
    private final DiracLiveFilterListener mDiracLiveFilterListener = new DiracLiveFilterListener() {

        @Override
        public void onNotify(DiracLiveFilterStatus status) {
        }

        @Override
        public void onNotifyStatusObtained(DiracLiveFilterStatus status) {
            OptionItemView itemView = getItemView(ListItem.DiracLiveFilter);
            if (itemView != null) {
                DiracLiveFilterXML cap = (mDlnaManagerCommon.getRenderer() != null) ?
                		mDlnaManagerCommon.getRenderer().getDeviceCapabilityDiracLiveFilter() : null;
                if(cap != null) {
                    cap.getListDispNameList();
                    cap.getListCmdNoList();
                }

                ParamStatus paramStatus;
                boolean visible = false;
                String value = " ";
                if(cap != null && status != null) {
                    paramStatus = status.getParamStatus("diraclive");
                    if (paramStatus != null ) {
                        int control = paramStatus.getControl();
                        if (control == ParamStatus.CONTROL_ENABLE) {
                            visible = true;
                            String statusStr = paramStatus.getValue();
                            int index;
                            try {
                                // A non-numeric selection becomes -1 and is handled by the default
                                // case.
                                index = Integer.parseInt(statusStr);
                            } catch (NumberFormatException e) {
                                index = -1;
                                LogUtil.d("NumberFormatException, DiracLiveFilterStatus Status : " + statusStr);
                            }
                            switch ( index ) {
                                case 0:
                                    value = getContext().getResources().getString(R.string.wd_off);
                                    break;
                                case 1:
                                    paramStatus = status.getParamStatus("name1");
                                    if (paramStatus != null ) {
                                        // Trimmed so padding in the reported name does not widen
                                        // the row.
                                        value = paramStatus.getValue().trim();
                                    }
                                    break;
                                case 2:
                                    paramStatus = status.getParamStatus("name2");
                                    if (paramStatus != null ) {
                                        value = paramStatus.getValue().trim();
                                    }
                                    break;
                                case 3:
                                    paramStatus = status.getParamStatus("name3");
                                    if (paramStatus != null ) {
                                        value = paramStatus.getValue().trim();
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            visible = false;
                        }
                    } else {
                        visible = false;
                    }
                } else {
                    visible = false;
                }

                itemView.setVisibility((visible) ? View.VISIBLE : View.GONE);
                itemView.setValue(value);
            }
        }
  };

    /**
     * Change notifications are only logged; status reports drive the row.
     */
    private final PictureModeListener mPictureModeListener = new PictureModeListener() {

        @Override
        public void onNotify(PictureMode pictureMode) {
            LogUtil.d("pictureMode = " + pictureMode);
        }

        // Status 1 shows the row with the name found by getPicModeDispName, which may be empty
        // when the number has no entry; any other status hides it. The status object is
        // dereferenced without a check.
        @Override
        public void onNotifyStatusObtained(PictureMode pictureMode) {
            LogUtil.d("pictureMode = " + pictureMode);
            OptionItemView itemView = getItemView(ListItem.PictureMode);
            if (itemView != null) {
                boolean visible = false;
                String value = "";
                String dispName;
                int cmdNo;
                if(pictureMode.getStatus() == 1) {
                    visible = true;
                    cmdNo = pictureMode.getValue();
                    dispName = getPicModeDispName(cmdNo);
                    if ("".equals(dispName)) {
                        value = "";
                    } else {
                        value = dispName;
                    }
                }

                itemView.setVisibility((visible) ? View.VISIBLE : View.GONE);
                // A trailing space follows the name, matching the other value rows.
                itemView.setValue(value + " ");
            }
        }
    };

    /**
     * Change notifications are only logged; status reports drive the row.
     */
    private final VideoSelectListener mVideoSelectListener = new VideoSelectListener() {

        @Override
        public void onNotify(VideoSelectStatus videoSelectStatus) {
            LogUtil.d("videoSelectStatus = " + videoSelectStatus);
        }

        // Status 1 shows the row. Value 0 reads Off, and value 1 shows the selected source passed
        // through DMUtil.toRenamedSource. A source of "Last", in any case, shows the localized
        // Last label instead. Other values leave the text empty while the row stays visible.
        @Override
        public void onNotifyStatusObtained(VideoSelectStatus videoSelectStatus) {
            LogUtil.d("videoSelectStatus = " + videoSelectStatus);
            OptionItemView itemView = getItemView(ListItem.VideoSelect);
            if (itemView != null) {
                boolean visible = false;
                String value = "";
                if(videoSelectStatus.getStatus() == 1) {
                	visible = true;
                    if(videoSelectStatus.getValue() == 0) {
                        value = getContext().getResources().getString(R.string.wd_off);
                    } else if(videoSelectStatus.getValue() == 1) {
                        value = DMUtil.toRenamedSource(videoSelectStatus.getSourceValue());
                        if(videoSelectStatus.getSourceValue().equalsIgnoreCase("Last")) {
                            value = getContext().getResources().getString(R.string.wd_last);
                        }
                    }
                }

                itemView.setVisibility((visible) ? View.VISIBLE : View.GONE);
                itemView.setValue(value + " ");
            }
        }
    };

    /**
     * Change notifications are only logged; the row shows no value text.
     */
    private final ChannelLevelListener mChannelLevelListener = new ChannelLevelListener() {

        @Override
        public void onNotify(ChannelLevel channelLevel) {
            LogUtil.d("channelLevel = " + channelLevel);
        }

        // Only visibility is set: the row shows when the reported status equals
        // Channel.STATUS_ENABLE and hides otherwise, including for null.
        @Override
        public void onNotifyStatusObtained(ChannelLevel channelLevel) {
            LogUtil.d("channelLevel = " + channelLevel);
            OptionItemView itemView = getItemView(ListItem.ChannelLevel);
            if (itemView != null) {
                boolean visible = false;
                if( channelLevel != null ) {
                    if(channelLevel.getStatus() == Channel.STATUS_ENABLE) {
                        visible = true;
                    } 
                }

                itemView.setVisibility((visible) ? View.VISIBLE : View.GONE);
            }
        }
    };

    /**
     * Change notifications are only logged; status reports drive the row.
     */
    private final DialogEnhancerListener mDialogEnhancerListener = new DialogEnhancerListener() {

        @Override
        public void onNotify(DialogEnhancerStatus status) {
            LogUtil.d("dialogEnhancerStatus = " + status);
        }

        // The row shows when the "mode" parameter is enabled, or greyed out on a renderer whose
        // isLEGOAVR check is false. It then shows the mode name from getDialogEnModeDispName. For
        // example, a greyed-out mode on a renderer where isLEGOAVR is true hides the row with a
        // single-space value.
        @Override
        public void onNotifyStatusObtained(DialogEnhancerStatus status) {
            LogUtil.d("dialogEnhancerStatus = " + status);
            OptionItemView itemView = getItemView(ListItem.DialogEnhancer);
            // Returns before touching visibility when the row does not exist for this renderer.
            if (itemView == null) {
                LogUtil.d("GetDialogEnhancer View is null ");
                return;
            }

            boolean visible = false;
            int valueInt = 0;
            String value = "";
            if(status != null) {
            	ParamStatus paramStatus = status.getParamStatus("mode");
            	if (paramStatus != null) {
            		int control = paramStatus.getControl();
            		LogUtil.d("GetDialogEnhancer param mode control : " + control);
            		if ((control == ParamStatus.CONTROL_ENABLE)
            				|| ((control == ParamStatus.CONTROL_GRAYOUT)
            				&& (mDlnaManagerCommon.getRenderer() != null)
            				&& !mDlnaManagerCommon.getRenderer().isLEGOAVR())) {
            			valueInt = paramStatus.getValueInt();
            			visible = true;
            			LogUtil.d("GetDialogEnhancer param mode : " + valueInt);
            			value = getDialogEnModeDispName(valueInt);
            		}
            	} else {
            		LogUtil.d("GetDialogEnhancer param mode is null.");
            	}
            } else {
            	LogUtil.d("GetDialogEnhancer is null.");
            }

            itemView.setVisibility((visible) ? View.VISIBLE : View.GONE);
            itemView.setValue(value + " ");
        }
    };

    /**
     * Change notifications are only logged; status reports drive the row.
     */
    final private SlideShowListener mSlideShowListener = new SlideShowListener() {

    	@Override
    	public void onNotify(SlideShowStatus slideShowStatus) {
    		LogUtil.d("slideShowStatus = " + slideShowStatus);
    	}

    	// Only visibility is set: the row shows when the "start" parameter is present and enabled,
    	// and hides in every other case, including a null status.
    	@Override
    	public void onNotifyStatusObtained(SlideShowStatus slideShowStatus) {
    		LogUtil.d("slideShowStatus = " + slideShowStatus);
            OptionItemView itemView = getItemView(ListItem.SlideShow);
            if (itemView != null) {
                boolean visible = false;
                if( slideShowStatus != null ) {
                	ParamStatus paramStatus = slideShowStatus.getParamStatus("start");
                	if (paramStatus != null) {
                		int control = paramStatus.getControl();
                		if (control == ParamStatus.CONTROL_ENABLE) {
                			visible = true;
                		}
                	}
                }

                itemView.setVisibility((visible) ? View.VISIBLE : View.GONE);
            }
    	}
	};

	/**
	 * Works out the transmitter row's text from the output mode and its visibility from both the
	 * output and connect parameters.
	 */
	BluetoothTransmitterListener transmitterListener = new BluetoothTransmitterListener() {

		@Override
		public void onNotify(BluetoothStatus status) {
			// do nothing
		}

		// The output value is read as a command number and located in the capability's command
		// list. The display name at the same position is shown, localized when the static map has
		// an entry. For example, value "1" with command list [0, 1] and names [A, B] shows B. The
		// status object is dereferenced without a check.
		@Override
		public void onNotifyStatusObtained(BluetoothStatus status) {
			OptionItemView itemView = getItemView(ListItem.BluetoothTransmitter);
            if (itemView != null) {
                int visible = View.VISIBLE;
                ParamStatus info;

                String transmitter = "";
                info = status.getParamStatus("output");
                if( info != null ) {
                	int control = info.getControl();
                	String value = info.getValue();

                	BluetoothTransmitter cap = (mDlnaManagerCommon.getRenderer() != null) ?
                			mDlnaManagerCommon.getRenderer().getDeviceCapabilityBluetoothTransmitter() : null;
                	if (cap != null) {
                		BluetoothTransmitter.BluetoothSubFunc mode = cap.getOutputMode();
                		List<String> listDispName = mode.getListDispNameList();
                		List<Integer> listCmdNo = mode.getListCmdNoList();
                		int resCmdNo;
                		try {
                			// A non-numeric value becomes -1, which finds nothing unless -1 is
                			// itself in the command list, leaving the text empty.
                			resCmdNo = Integer.parseInt(value);
                		} catch(NumberFormatException e) {
                			resCmdNo = -1;
                			LogUtil.d("NumberFormatException, BluetoothTransmitter status : " + value);
                		}

                		// The int is boxed to Integer, so indexOf compares by value.
                		int index = listCmdNo.indexOf(resCmdNo);
                		// The bounds check keeps the lookup safe from a not-found index and from a
                		// name list shorter than the command list.
                		if(index < listDispName.size() &&
                				index >= 0) {
                			transmitter = listDispName.get(index);
    						if(BluetoothTransmitter.sDispNameLocalizeMap.containsKey(transmitter)) {
    							int rstLocal = BluetoothTransmitter.sDispNameLocalizeMap.get(transmitter).intValue();
    							transmitter = getContext().getResources().getString(rstLocal);
    						}
                		}
                	}

                    // The output parameter's control state decides visibility; a missing output
                    // parameter hides the row.
                    if (control == ParamStatus.CONTROL_ENABLE) {
                        visible = View.VISIBLE;
                    } else {
                        visible = View.GONE;
                    }
                } else {
                	visible = View.GONE;
                }
                info = status.getParamStatus("connect");
                // A disabled connect parameter hides the row even when output is enabled; a
                // missing connect parameter changes nothing.
                if( info != null && info.getControl() == ParamStatus.CONTROL_DISABLE ) {
                    visible = View.GONE;
                }
                itemView.setVisibility(visible);
                // The text is set even when the row ends up hidden.
                itemView.setValue(transmitter);
            }
		}
	};

    /**
     * Shows a dialog with the connection-failed message and one OK button. The button only plays
     * the click sound, and the platform dismisses the dialog after the press.
     */
    void alertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.wd_connection_failed_please_check_if_your_bluetooth_device_is_turned_on);
        builder.setPositiveButton(R.string.wd_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                SoundEffect.start(SoundEffect.CLICK);
            }
        });
        builder.show();
    }
}
