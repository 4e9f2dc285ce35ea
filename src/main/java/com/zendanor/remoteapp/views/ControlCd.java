/*
 * Provides the CD player remote screen: phone builds swap between play, ten-key and disc/input
 * sub-layouts inside one container, and tablet builds wire a single inflated layout.
 * refreshControl must run before the buttons respond, because it creates the CdControl, reads the
 * renderer's manufacturer and external CD capability, and decides which tabs and input button
 * appear. Every button funnels into onClick(View), which maps the view id to a CdControl command
 * and then reports an event through DMFAHandler. The paused flag and the CdControl reference are
 * shared state: pausing, disconnection or a view rearrange release the control, and clicks are
 * ignored until refreshControl creates a new one.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.CdInputSourceListAdapter;
import com.zendanor.remoteapp.service.CdControl;
import com.zendanor.remoteapp.service.CdListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.deviceinfo.OperationExtCd;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.CommonDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Also registers itself with EventRelayListener on inflate, so other screens can reach it; the
 * CdListener callbacks release the control when the renderer disconnects.
 */
public class ControlCd extends CommonControlLayout implements View.OnClickListener, CdListener {
    private LayoutInflater mInflater;
    /**
     * Container whose children are replaced wholesale each time a phone sub-screen (play, ten-key,
     * disc/input) is shown.
     */
    private ViewGroup mContents;
    /**
     * The button fields below are looked up again each time the play screen is inflated (phone) or
     * once in showTabletScreen (tablet); they are stale references whenever the phone container
     * shows another sub-screen.
     */
    private ImageView mStop;
    private ImageView mSkipForward;
    private ImageView mSkipBackward;
    private ImageView mRepeat;
    private ImageView mRandom;
    private ImageView mPlay;
    private ImageView mPause;
    private ImageView mEject;
    private ImageView mPowerStandby;
    private TextView mInput;
    private ImageView mClose;

    private CdInputSourceListAdapter mAdapter;

    private OperationExtCd mExtCdOperation;

    /**
     * True only when the renderer reports an external CD operation whose isControl() is true; set
     * in refreshControl and read by showPlayControlScreen.
     */
    private boolean isExtCdOpeationControl;

    /**
     * Display names and command numbers are parallel lists: entry i of mDispNameList is sent as
     * command mCmdNoList.get(i) and shown with icon mIconArray[i].
     */
    private List<String> mDispNameList;
    private List<Integer> mCmdNoList;

    /**
     * Manufacturer flag; defaults to true on phones in onFinishInflate and is overwritten from the
     * renderer in refreshControl.
     */
    private boolean isMarantz;

    /**
     * Icons indexed by disc/input list position; must have at least as many entries as
     * mDispNameList or initAdapter throws on the missing index.
     */
    private int[] mIconArray = {R.drawable.source_coax,  R.drawable.source_optical,
            R.drawable.source_dac, R.drawable.source_ipod_usb, R.drawable.source_cd};
    /**
     * Ten-key button ids in value order, so the array index is the digit sent: number_0 sends 0
     * and number_10 sends 10.
     */
    private int[] mKeyArray = {R.id.number_0, R.id.number_1, R.id.number_2, R.id.number_3,
            R.id.number_4, R.id.number_5, R.id.number_6, R.id.number_7, R.id.number_8,
            R.id.number_9, R.id.number_10,};
    public ControlCd(Context context) {
        super(context);
    }

    public ControlCd(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ControlCd(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        LogUtil.IN();
        super.onFinishInflate();
        // Registration happens before the layout branch so the relay can reach this view on both
        // tablet and phone builds.
        EventRelayListener.setControlCd(this);

        // Tablets keep the inflated layout and wire its buttons directly; phones only capture the
        // container and inflater here, and the sub-screen is built later by refreshControl.
        if (isTablet()) {
            showTabletScreen();
        } else {
            mContents = (ViewGroup)findViewById(R.id.contents_veiw);
            mInflater = LayoutInflater.from(getContext());
            isMarantz = true;
        }
        return;
    }

    @Override
    public void refreshControl(DlnaManagerCommon manager) {
        // A refresh always resumes the view, undoing the paused state set by onPaused.
        mIsPaused = false;
        // The control is reused across refreshes and only created when a pause, disconnect or
        // rearrange has released it.
        if (mCdControl == null) {
            mCdControl = manager.createCdControl(this, false);
        }

        RendererInfo renderer = manager.getRenderer();
        // Overrides the phone default from onFinishInflate with the actual renderer manufacturer,
        // compared without regard to case.
        isMarantz = renderer.getManufacturer().equalsIgnoreCase("Marantz");

        LogUtil.d("<J.Doe> isMarantz = " + isMarantz);

        // Looks up the external CD operation in zone 0 of the device capabilities; the result is
        // null when the device does not list that tag.
        mExtCdOperation = (OperationExtCd) renderer.getDeviceInformation()
                .getDeviceZoneCapability(0).getOperation()
                .getOperationByTag(ElementTag.ExtCdOperation.toString());

        LogUtil.d("extCdOperation = "+ mExtCdOperation);

        boolean showDiscInputTab = false;
        boolean showDiscInputButton = false;
        isExtCdOpeationControl = false;

        // With external control: a phone from the matched manufacturer gets a DiscInput tab, while
        // other manufacturers, and tablets of any manufacturer, get the input button instead. For
        // example a tablet with the matched manufacturer gets both flags true.
        if (mExtCdOperation != null) {
            isExtCdOpeationControl = mExtCdOperation.isControl();
            if (isExtCdOpeationControl == true && isMarantz == true) {
                showDiscInputTab = true;
            }
            if (isExtCdOpeationControl == true && (!isMarantz || isTablet())) {
                showDiscInputButton = true;
            }
            LogUtil.d("isExtCdOpeationControl = " + isExtCdOpeationControl);
        }
        LogUtil.d("showDiscInputTab = "+showDiscInputTab);

        // On phones the tab bar is rebuilt from scratch as Play, Tenkey, an optional DiscInput,
        // and Close only for non-AV-receiver renderers; Play starts selected.
        if (!isTablet()) {
            clearControlTab();
            addControlTab(ControlScreenTab.TabType.Play);
            addControlTab(ControlScreenTab.TabType.Tenkey);
            if (showDiscInputTab) {
                addControlTab(ControlScreenTab.TabType.DiscInput);
            }

            if (! renderer.isTypeAvReceiver()) {
                addControlTab(ControlScreenTab.TabType.Close);
            }

            setSelectedAllControlTab(false);

            setSelectedControlTab(ControlScreenTab.TabType.Play, true);

            LogUtil.d("setSelectedControlTab(TabType.Play, true)");

            // Must run before the listener wiring below, because it inflates the play layout and
            // fills the button fields those calls use on phones.
            showPlayControlScreen();
        } else {
            clearControlTab();
            if (! renderer.isTypeAvReceiver()) {
                addControlTab(ControlScreenTab.TabType.Close);
            }

            setSelectedAllControlTab(false);
        }

        mStop.setOnClickListener(this);
        mSkipForward.setOnClickListener(this);
        mSkipBackward.setOnClickListener(this);
        mRepeat.setOnClickListener(this);
        mRandom.setOnClickListener(this);
        mPlay.setOnClickListener(this);
        mPause.setOnClickListener(this);
        mEject.setOnClickListener(this);

        LogUtil.d("showDiscInputTab = " + showDiscInputTab);
        LogUtil.d("showDiscInputButton = " + showDiscInputButton);
        // Runs after showPlayControlScreen, so on phones this can hide an input button that the
        // play screen had just made visible.
        if (showDiscInputButton == true) {
            mInput.setOnClickListener(this);
        } else {
            mInput.setVisibility(View.GONE);
        }

        // The close icon appears only in overlay mode; clicking it removes the overlay from the
        // home screen.
        if (mClose != null) {
            if (isShowOverlay()) {
                mClose.setVisibility(VISIBLE);
                mClose.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SoundEffect.start(SoundEffect.CLICK);
                        EventRelayListener.getHomeScreen().removeOverlayControl();

                    }
                });
            } else {
                mClose.setVisibility(INVISIBLE);
            }
        }

        if (mPowerStandby != null) {
            mPowerStandby.setOnClickListener(this);
        }

    }

    @Override
    public void onPaused() {
        super.onPaused();
        // Releases the CD control so no commands are sent while paused; onClick and the list
        // handler also check mIsPaused.
        uninit();
        mIsPaused = true;
    }

    @Override
    public void uninit() {
       // Null-safe, so calling it repeatedly (pause, then disconnect) is harmless; the next
       // refreshControl creates a fresh control.
       if (mCdControl != null) {
           mCdControl.unInit();
           mCdControl = null;
       }
    }

    /**
     * Builds the phone play sub-screen: swaps the container content, adjusts the static-area
     * layout, looks the buttons up again and wires them.
     */
    public void showPlayControlScreen() {
        View subLayout =
                mInflater.inflate(R.layout.d04_control_cd_avr_mobile_playcontrol, this, false);

        // Marks the main control screen as showing; the ten-key and disc/input screens clear this
        // flag.
        HomeScreenBottom.isMainControlScreen = true;

        mContents.removeAllViews();
        mContents.addView(subLayout);

        // Runs after the new layout is attached because it looks up views that exist only in the
        // play layout.
        rearrangeCdBasicControlView();

        mStop = (ImageView)findViewById(R.id.stop);
        mSkipForward = (ImageView)findViewById(R.id.skip_forward);
        mSkipBackward = (ImageView)findViewById(R.id.skip_backward);
        mRepeat = (ImageView)findViewById(R.id.repeat);
        mRandom = (ImageView)findViewById(R.id.random);
        mPlay = (ImageView)findViewById(R.id.play);
        mPause = (ImageView)findViewById(R.id.pause);
        mEject = (ImageView)findViewById(R.id.eject);
        mInput = (TextView)findViewById(R.id.inputButton);
        mPowerStandby = (ImageView)findViewById(R.id.power_standby);
        mStop.setOnClickListener(this);
        mSkipForward.setOnClickListener(this);
        mSkipBackward.setOnClickListener(this);
        mRepeat.setOnClickListener(this);
        mRandom.setOnClickListener(this);
        mPlay.setOnClickListener(this);
        mPause.setOnClickListener(this);
        mEject.setOnClickListener(this);
        mPowerStandby.setOnClickListener(this);

        LogUtil.d("<J.Doe> isMarantz = " + isMarantz);
        LogUtil.d("<J.Doe> isExtCdOpeationControl = "+isExtCdOpeationControl);

        // For the matched manufacturer the input button keeps its space but is hidden, as that
        // case uses the DiscInput tab; otherwise it is shown only with external CD control.
        if (isMarantz == true) {
            mInput.setVisibility(View.INVISIBLE);
        } else {
            if (isExtCdOpeationControl == true) {
                mInput.setVisibility(View.VISIBLE);
                LogUtil.d("<J.Doe> setVisibility(View.VISIBLE)");
                mInput.setOnClickListener(this);
            }
        }

        // Assigns and null-checks in one step because not every layout contains a close icon.
        if ((mClose = (ImageView)findViewById(R.id.close)) != null) {
            LogUtil.d("isShowOverlay() = " + isShowOverlay());
            if (isShowOverlay()) {
                mClose.setVisibility(VISIBLE);
                mClose.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SoundEffect.start(SoundEffect.CLICK);
                        EventRelayListener.getHomeScreen().removeOverlayControl();

                    }
                });
            } else {
                mClose.setVisibility(INVISIBLE);
            }
        }

        // On phones the bottom home panel is closed whenever a sub-screen is shown.
        if (! SettingControl.isTablet(getContext())) {
            EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
        }
    }

    /**
     * Builds the phone disc/input list: five fixed sources whose command numbers start at 2, so
     * position 0 (COAX) sends 2 and position 4 (Disc Mode) sends 6.
     */
    public void showDiscInputScreen() {

        HomeScreenBottom.isMainControlScreen = false;

        View subLayout = mInflater.inflate(R.layout.cd_inputsource_moblie, this, false);
        mContents.removeAllViews();
        mContents.addView(subLayout);

        // Lists are rebuilt on every call, so entries never accumulate across tab switches.
        mDispNameList = new ArrayList<String>();
        mCmdNoList = new ArrayList<Integer>();

        mDispNameList.add("COAX");
        mDispNameList.add("OPT");
        mDispNameList.add("USB-DAC");
        mDispNameList.add("iPod/USB");
        mDispNameList.add("Disc Mode");

        int len = mDispNameList.size();
        LogUtil.d("len = " + len);

        for (int i = 0; i < len; i++) {
            // Command numbers are the list position plus 2; command 1 is used instead by the input
            // button in onClick.
            int cmdNo = 2 + i;
            mCmdNoList.add(Integer.valueOf(cmdNo));
        }

        // The adapter must be filled before the list view is bound to it.
        initAdapter();
        initListView();

        if ((mClose = (ImageView)findViewById(R.id.close)) != null) {
            LogUtil.d("isShowOverlay() = " + isShowOverlay());
            if (isShowOverlay()) {
                mClose.setVisibility(VISIBLE);
                mClose.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SoundEffect.start(SoundEffect.CLICK);
                        EventRelayListener.getHomeScreen().removeOverlayControl();

                    }
                });
            } else {
                mClose.setVisibility(INVISIBLE);
            }
        }

        if (! SettingControl.isTablet(getContext())) {
            EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
        }
    }

    /**
     * Creates a new adapter each call and adds one row per display name, taking the icon at the
     * same index from mIconArray.
     */
    private void initAdapter() {

        LogUtil.IN();

        mAdapter = new CdInputSourceListAdapter(getContext());
        Resources resources = getContext().getResources();
        int len = mDispNameList.size();

        LogUtil.d("len = " + len);

        for (int i = 0; i < len; i++) {
            mAdapter.addItem(mDispNameList.get(i), resources.getDrawable(mIconArray[i]));
            LogUtil.d("<J.Doe> mIconArray[index]=" + mIconArray[i]);
        }
    }

    /**
     * Binds the adapter to the list in the current layout; a tap highlights the row, sends that
     * row's command and reports the choice.
     */
    private void initListView() {
        ListView listView = (ListView)findViewById(R.id.list_popup_list);
        LogUtil.d("mAdapter.getCount() = " + mAdapter.getCount());
        listView.setAdapter(mAdapter);
        listView.setScrollingCacheEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(
                    AdapterView<?> parent, View view, int position, long id) {
                // Ignores taps while paused or after the control was released, before any sound or
                // highlight, so the list shows nothing that was not sent.
                if (mIsPaused || mCdControl == null) {
                    return;
                }
                SoundEffect.start(SoundEffect.CLICK);
                ListView lv = (ListView)parent;
                // Records the selected row in the adapter and asks the list to redraw so the
                // highlight moves.
                mAdapter.setPosition(position);
                ((BaseAdapter)lv.getAdapter()).notifyDataSetChanged();

                int cmd_no = mCmdNoList.get(position);

                LogUtil.d("cmdNo = "+cmd_no);
                mCdControl.selectInputSource(cmd_no);

                sendDMGAEvent(position);
            }
        });
    }

    /**
     * Animations of Basic Control Avr Area Change
     */
    private int mDummyStaticAreaViewVisibility;

    /**
     * Slides the basic control area by half the static button area's height to match whether the
     * home static area is open. With a 120px area, dY is 60: closing slides down 60 and then
     * leaves 60px bottom padding, while opening slides up 60 and resets the padding to 0.
     */
    public void rearrangeCdBasicControlView() {
        final View dummyStaticAreaView = findViewById(R.id.dummy_static_area_cd);
        final View basicControlAreaView = findViewById(R.id.cd_basic_control_area);
        // Remembers the dummy view's current visibility, which stands for whether the static area
        // is currently laid out as open.
        if (dummyStaticAreaView != null) {
            mDummyStaticAreaViewVisibility = dummyStaticAreaView.getVisibility();
        }

        final int dY = (int) (getContext().getResources().getDimension(R.dimen.static_buttons_area_height) / 2);

        TranslateAnimation translateAnimCloseStaticArea = new TranslateAnimation(0.0f, 0.0f, 0.0f, dY);
        // setFillAfter(false) snaps the view back when the animation ends; the end listener then
        // applies the same offset as padding, so the final position holds without an animation
        // transform.
        translateAnimCloseStaticArea.setFillAfter(false);
        translateAnimCloseStaticArea.setDuration(500);
        translateAnimCloseStaticArea.setRepeatCount(0);
        translateAnimCloseStaticArea.setFillEnabled(true);

        Animation.AnimationListener listener3 = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                basicControlAreaView.setPadding(0, 0, 0, dY);
                if (dummyStaticAreaView != null) {
                    dummyStaticAreaView.setVisibility(View.GONE);
                    // Keeps the remembered state equal to the view's real visibility once the
                    // close has finished.
                    ControlCd.this.mDummyStaticAreaViewVisibility = dummyStaticAreaView.getVisibility();
                }
                basicControlAreaView.setAnimation(null);
            }
        };
        translateAnimCloseStaticArea.setAnimationListener(listener3);

        TranslateAnimation translateAnimOpenStaticArea = new TranslateAnimation(0.0f, 0.0f, 0.0f, -dY);
        translateAnimOpenStaticArea.setFillAfter(false);
        translateAnimOpenStaticArea.setDuration(500);
        translateAnimOpenStaticArea.setRepeatCount(0);
        translateAnimOpenStaticArea.setFillEnabled(true);

        Animation.AnimationListener listener4 = new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                basicControlAreaView.setPadding(0, 0, 0, 0);
                if (dummyStaticAreaView != null) {
                    dummyStaticAreaView.setVisibility(View.VISIBLE);
                    ControlCd.this.mDummyStaticAreaViewVisibility = dummyStaticAreaView.getVisibility();
                }
                basicControlAreaView.setAnimation(null);
            }
        };
        translateAnimOpenStaticArea.setAnimationListener(listener4);

        // The animations are built first, but nothing starts unless both views exist in the
        // current layout.
        if (basicControlAreaView== null || dummyStaticAreaView == null) {
            return;
        }

        // Animates only when the layout differs from the wanted state: open when the dummy view is
        // gone, close when it is still shown, so repeated calls do not slide twice.
        if (HomeStatusHolder.isStaticAreaOpen()) {
            mDummyStaticAreaViewVisibility = dummyStaticAreaView.getVisibility();
            if (mDummyStaticAreaViewVisibility == View.GONE) {
                basicControlAreaView.startAnimation(translateAnimOpenStaticArea);
            }
        } else {
            if (mDummyStaticAreaViewVisibility != View.GONE) {
                basicControlAreaView.startAnimation(translateAnimCloseStaticArea);
            }
        }
    }

    /**
     * Reports a disc/input choice with the row's display name as the label, for example position 1
     * gives the action "Disc/Input:OPT" under category "CD".
     */
    private void sendDMGAEvent(int position) {

        String eventCategory = "CD";
        DMFAHandler.EnDMGAHandlerAppFeature dmgaHandler = DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl;

        // The HiFi app variant reports under the option-control feature with a different category
        // name; the same switch appears in onClick.
        if (RemoteApp.isHiFiApp()) {
            dmgaHandler = DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl;
            eventCategory = "CD Player Control";
        }

        String eventAction = "Disc/Input";
        String eventLabel = mDispNameList.get(position);
        DMFAHandler.trackEventWithType(dmgaHandler, eventCategory,
                eventAction + ":" + eventLabel, 0);

    }

    /**
     * Builds the phone ten-key sub-screen and wires all eleven number keys plus the clear button
     * to onClick.
     */
    public void showTenKeyScreen() {

        HomeScreenBottom.isMainControlScreen = false;

        View subLayout = mInflater.inflate(R.layout
                .d04_control_cd_avr_mobile_tenkey, this, false);
        mContents.removeAllViews();
        mContents.addView(subLayout);

        int len = mKeyArray.length;
        for (int i = 0; i <  len; i++) {
            // Uses the unchecked helper, so every id in mKeyArray must exist in this layout or the
            // lookup returns null and setting the listener throws.
            setOnClickListener(mKeyArray[i]);
        }

        Button clearButton = (Button)findViewById(R.id.clearButton);
        clearButton.setOnClickListener(this);

        if ((mClose = (ImageView)findViewById(R.id.close)) != null) {
            LogUtil.d("isShowOverlay() = " + isShowOverlay());
            if (isShowOverlay()) {
                mClose.setVisibility(VISIBLE);
                mClose.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        SoundEffect.start(SoundEffect.CLICK);
                        EventRelayListener.getHomeScreen().removeOverlayControl();

                    }
                });
            } else {
                mClose.setVisibility(INVISIBLE);
            }
        }

        if (! SettingControl.isTablet(getContext())) {
            EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
        }
    }

    /**
     * Requires the button to exist in the current layout; setListener is the variant that skips
     * missing ids.
     */
    private void setOnClickListener(int id) {
        Button button = (Button) findViewById(id);
        button.setOnClickListener(this);
    }

    private void setListener(int id) {
        Button button = (Button) findViewById(id);
        if (button != null) {
            button.setOnClickListener(this);
        }
    }

    /**
     * Tablets use one layout holding all controls, so the buttons are looked up once here; number
     * keys may be absent, but the clear button must exist.
     */
    private void showTabletScreen() {

        mStop = (ImageView)findViewById(R.id.stop);
        mSkipForward = (ImageView)findViewById(R.id.skip_forward);
        mSkipBackward = (ImageView)findViewById(R.id.skip_backward);
        mRepeat = (ImageView)findViewById(R.id.repeat);
        mRandom = (ImageView)findViewById(R.id.random);
        mPlay = (ImageView)findViewById(R.id.play);
        mPause = (ImageView)findViewById(R.id.pause);
        mEject = (ImageView)findViewById(R.id.eject);
        mInput = (TextView)findViewById(R.id.inputButton);
        mPowerStandby = (ImageView)findViewById(R.id.power_standby);
        mClose = (ImageView)findViewById(R.id.close);

        int numberLen = mKeyArray.length;
        for (int i = 0; i < numberLen; i++) {
            setListener(mKeyArray[i]);
        }
        setOnClickListener(R.id.clearButton);

    }

    private boolean isTablet() {
        return SettingControl.isTablet(getContext());
    }

    @Override
    public void onClick(ControlScreenTab.TabType tabType) {
        SoundEffect.start(SoundEffect.CLICK);
        LogUtil.d("tabType = " + tabType);
        ControlScreenTab.TabType setTab = null;
        if (tabType == ControlScreenTab.TabType.Play) {
            showPlayControlScreen();
            setTab = ControlScreenTab.TabType.Play;

        } else if (tabType == ControlScreenTab.TabType.DiscInput) {
            showDiscInputScreen();
            setTab = ControlScreenTab.TabType.DiscInput;

        } else if (tabType == ControlScreenTab.TabType.Tenkey) {
            showTenKeyScreen();
            setTab = ControlScreenTab.TabType.Tenkey;

        } else if (tabType == ControlScreenTab.TabType.Close) {
            EventRelayListener.getHomeScreen().removeOverlayControl();
            clearControlTab();
        }

        setSelectedAllControlTab(false);
        setSelectedControlTab(setTab, true);
    }

    @Override
    public void onClick(View v) {
        // The paused check comes before the click sound, so paused clicks are silent; a released
        // control still sounds but sends nothing.
        if (mIsPaused){
            return;
        }
        LogUtil.d("v.getId() = " + v.getId());
        SoundEffect.start(SoundEffect.CLICK);
        if (mCdControl == null) {
            return;
        }

        int id = v.getId();

        LogUtil.d("id = " + id);

        String eventCategory = "CD";
        // Reporting defaults to source control under category "CD"; the HiFi app variant switches
        // both.
        DMFAHandler.EnDMGAHandlerAppFeature dmgaHandler = DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl;

        if (RemoteApp.isHiFiApp()) {
            dmgaHandler = DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl;
            eventCategory = "CD Player Control";
        }

        if (id == R.id.stop) {
            String eventAction = "Stop";
            mCdControl.stop();
            DMFAHandler.trackEventWithType(dmgaHandler, eventCategory, eventAction, 0);

        } else if (id == R.id.skip_forward) {
            String eventAction = "Next";
            // skip takes a direction: 1 moves to the next track, 0 to the previous one.
            mCdControl.skip(1);
            DMFAHandler.trackEventWithType(dmgaHandler, eventCategory, eventAction, 0);

        } else if (id == R.id.skip_backward) {
            String eventAction = "Prev";
            mCdControl.skip(0);
            DMFAHandler.trackEventWithType(dmgaHandler, eventCategory, eventAction, 0);

        } else if (id == R.id.repeat) {
            String eventAction = "Repeat";
            mCdControl.repeat();
            DMFAHandler.trackEventWithType(dmgaHandler, eventCategory, eventAction, 0);

        } else if (id == R.id.random) {
            String eventAction = "Random";
            mCdControl.random();
            DMFAHandler.trackEventWithType(dmgaHandler, eventCategory, eventAction, 0);

        } else if (id == R.id.play) {
            String eventAction = "Play";
            mCdControl.play();
            DMFAHandler.trackEventWithType(dmgaHandler, eventCategory, eventAction, 0);

        } else if (id == R.id.pause) {
            String eventAction = "Pause";
            mCdControl.pause();
            DMFAHandler.trackEventWithType(dmgaHandler, eventCategory, eventAction, 0);

        } else if (id == R.id.eject) {
            String eventAction = "Open/Close";
            mCdControl.openClose();
            DMFAHandler.trackEventWithType(dmgaHandler, eventCategory, eventAction, 0);

        } else if (id == R.id.power_standby) {
            String eventAction = "Power";
            mCdControl.powerOnOff();

            DMFAHandler.trackEventWithType(dmgaHandler, eventCategory, eventAction, 0);

        } else if (id == R.id.inputButton){
            String eventAction = "Disc/Input";
            LogUtil.d("inputButton "+v.getId());
             // Only a tablet with the matched manufacturer opens the source picker dialog; every
             // other case sends command 1 directly, unlike the list screen's commands 2 to 6.
             if (isTablet() && isMarantz) {
                    showInputDiscDialog();
              } else {
                    mCdControl.selectInputSource(1);
             }

            DMFAHandler.trackEventWithType(dmgaHandler, eventCategory, eventAction,
                    0);

        } else if (id == R.id.power_standby){
            mCdControl.power(2);

        } else if (id == R.id.clearButton) {
            String eventAction = "10 Keys";
            // The clear key sends 11, one past the highest digit key value 10.
            mCdControl.sendTenKey(11);

            DMFAHandler.trackEventWithType(dmgaHandler, eventCategory, eventAction,
                    0);

        } else {
            // Any other id is matched against mKeyArray and sent as its index; an id not in the
            // array sends nothing but is still reported as "10 Keys".
            LogUtil.d("Tablet 10 key");
            int numberLen = mKeyArray.length;
            for (int i = 0; i < numberLen; i++) {
                if (id == mKeyArray[i]) {
                    LogUtil.d("calling mCdControl.sendTenKey");
                    mCdControl.sendTenKey(i);
                    break;
                }
            }

            String eventAction = "10 Keys";
            DMFAHandler.trackEventWithType(dmgaHandler, eventCategory, eventAction, 0);
        }

    }

    /**
     * Shared by every click path: true from onPaused until the next refreshControl, and preserved
     * across view rearranges.
     */
    private boolean mIsPaused = false;
    /**
     * Null until refreshControl creates it, and set back to null by uninit and onPreViewRearrange;
     * every command path checks it first.
     */
    private CdControl mCdControl = null;

    private CdInputSourceDialog mCdInputSourceDialog;

    /**
     * Keeps at most one picker open by dismissing any earlier dialog before creating a new one
     * bound to the current CdControl.
     */
    private void showInputDiscDialog() {

        LogUtil.IN();
        if (mCdInputSourceDialog != null) {
            mCdInputSourceDialog.dismiss();
            mCdInputSourceDialog = null;
        }

        mCdInputSourceDialog = new CdInputSourceDialog(
                getContext(), R.style.AnimDialogBgDim, isTablet());
        mCdInputSourceDialog.setCdControl(mCdControl);

        mCdInputSourceDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);

    }

    @Override
    public void onRendererConnectionChanged(boolean isConnected) {
        if (!isConnected) {
            uninit();
        }
    }

    @Override
    public void onNotify(int nOpcode, int nValue){
    };

    /**
     * Key under which the paused flag survives a view rearrange through SaveStates.
     */
    private final String KEY_SAVE_INSPAUSED = "Key_Save_ControlCd_isPaused";

    @Override
    public void onPreViewRearrange(SaveStates io) {
        super.onPreViewRearrange(io);
        if (mCdControl != null) {
            mCdControl.unInit();
            mCdControl = null;
        }
        io.save(this, KEY_SAVE_INSPAUSED, Boolean.valueOf(mIsPaused));

    }

    @Override
    public void onPostViewRearrange(SaveStates io) {
        super.onPostViewRearrange(io);
        // Falls back to the current value when nothing was saved; the control stays null until the
        // next refreshControl.
        mIsPaused = io.getBoolValue(this, KEY_SAVE_INSPAUSED, mIsPaused);
    }
}
