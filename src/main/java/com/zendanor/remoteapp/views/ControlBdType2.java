/*
 * Turns a layout into a Blu-ray remote-control panel that sends player commands through a
 * BdControl obtained from the DLNA manager passed to refreshControl. Buttons get the
 * ClickEventRepeater touch listener, and the repeater calls back onClickDown with the view and a
 * long-tap flag; onClickDown maps the view id to a command and remembers a label, and
 * onClickRelease then sends KEY_RELEASE and reports that label to analytics. On phones, three tabs
 * swap a freshly inflated layout into the contents container: transport buttons, a three-page
 * pager of number, CD and disc keys, and a cursor pad. On tablets, two tabs toggle the visibility
 * of two areas that are already in the layout. Before a view rearrange the pager page, DLNA
 * manager and tablet tab choice are saved, and the page and tab choice are read back afterwards;
 * uninit releases the control, and key presses are then ignored until refreshControl runs again.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.BdControl;
import com.zendanor.remoteapp.service.BdListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.ControlViewPager;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ControlBdType2 extends CommonControlLayout implements View.OnClickListener,
        BdListener, DialogInterface.OnDismissListener, ClickEventRepeater.Listener {
    /**
     * Never assigned in the shown code, so it holds Java's default of zero. It is the page that
     * indicator tracking resets to.
     */
    private static int VIEWPAGER_FIRST_PAGE;
    /**
     * Number of indicator dots. It bounds the range check in changeIndicator and the listener loop
     * in showBdSubControlScreen, while the pager's own page count comes from a resource
     * (mViewpagerPageCount).
     */
    private static int VIEWPAGER_PAGE_COUNT = 3;

    /**
     * Keys under which onPreViewRearrange saves state into SaveStates; onPostViewRearrange reads
     * the page key and the tab-flag key back.
     */
    private static final String KEY_SAVE_FLICK_PAGE = "Key_Save_ControlBdType2_FlickPage";
    private static final String KEY_SAVE_FLICK_DLNAMANAGER = "Key_Save_ControlBdType2_DlnaManagerCommon";
    private static final String KEY_SAVE_TAB_BUTTONS_10KEY = "Key_Save_ControlBdType2_Tab_Buttons_10Key";
    /**
     * Passed to ClickEventRepeater.setCheckFlingAction each time this panel registers itself as
     * the repeater's listener.
     */
    private static float FLING_THRESHOLD = 20.0f;

    /**
     * Manager handed in by refreshControl; it is saved and then cleared before a view rearrange.
     */
    private DlnaManagerCommon mDlnaManager = null;
    /**
     * Command sender. It is null before refreshControl and after uninit or a rearrange, and every
     * command path checks for null first, so presses in that state send nothing.
     */
    private BdControl mBdControl = null;
    /**
     * Set only in showBdSubControlScreen, so it exists only once the phone sub-control screen has
     * been built.
     */
    private ControlViewPager mControlViewPager;

    /**
     * Last selected pager page, used as the "from" dot when changeIndicator swaps images. It is
     * reset to the first page whenever the pager is rebuilt or the panel pauses.
     */
    private int mPrevPosition;
    private LayoutInflater mInflater;
    /**
     * Container whose children are replaced by each phone screen. It is looked up in
     * onFinishInflate, so the show methods that use it need inflation to have finished.
     */
    private ViewGroup mContents;

    // Small
    private DirectionButton mCursor;
    /**
     * Button references are rebound each time a screen is shown, so after a screen switch they
     * point at views in the new layout, or are null if that layout lacks them.
     */
    private Button mTop;
    private Button mMenu;
    private Button mReturn;
    private Button mHome;
    private ImageButton mSkipForward;
    private ImageButton mSkipBackward;
    private ImageButton mPause;
    private ImageButton mStop;
    private ImageButton mRewind;
    private ImageButton mFastForward;
    private ImageButton mEject;
    private ImageButton mPowerOn;
    private ImageButton mPlay;

    // tablet
    private boolean mIsTablet = SettingControl.isTablet(getContext());
    /**
     * Field initializers run after the superclass constructor returns, so getContext and
     * getResources are usable here. This count sizes both the pager adapter and its offscreen
     * limit.
     */
    private int mViewpagerPageCount = getResources().getInteger(R.integer.bd_viewpager_page_count);

    // tab buttons display status. true:buttons false:10key
    private boolean mIsShowButtonsTab = true;

    /**
     * Lets the cursor branch of onClickDown attach the direction-pad handler only once. It is
     * cleared after the first successful bind and never set back in the shown code.
     */
    private boolean mFlag = true;
    /**
     * Maps page positions 0, 1 and 2 to the left, center and right indicator dots; it is refilled
     * each time the sub-control screen is built.
     */
    private HashMap<Integer, ImageButton> mIndicator = new HashMap<Integer, ImageButton>();

    /**
     * Resource ids of the CD-function keys; the map below caches the buttons found for them. The
     * disc-function and number-key arrays follow the same pattern.
     */
    private int[] mPageSubCdButton = { R.id.random, R.id.prog, R.id.call, R.id.clear,
            R.id.repeat, R.id.aandb, R.id.disc, R.id.search };
    private HashMap<Integer, Button> mPageSubCdButtonMap = new HashMap<Integer, Button>();

    private int[] mPageSubBdButton = { R.id.angle, R.id.subtitle, R.id.audio, R.id.direct,
            R.id.info, R.id.option, R.id.resolution, R.id.pictAd, R.id.red, R.id.green,
            R.id.yellow, R.id.blue };
    private HashMap<Integer, Button> mPageSubBdButtonMap = new HashMap<Integer, Button>();

    private int[] mPage10KeyButton = { R.id.number_1, R.id.number_2, R.id.number_3, R.id.number_4,
            R.id.number_5, R.id.number_6, R.id.number_7, R.id.number_8, R.id.number_9,
            R.id.number_10, R.id.number_0 };
    private HashMap<Integer, Button> mPage10KeyButtonMap = new HashMap<Integer, Button>();

    /**
     * Label of the last pressed key, kept from press to release so that the release can be
     * reported under it. It is never cleared, so a release reports whatever label was stored last,
     * or null before the first press.
     */
    private String mGaTappedButton;

    @Override
    public void onPaused() {
        // Resets indicator tracking to the first page and releases the player control; presses are
        // then ignored until refreshControl creates a new control.
        super.onPaused();
        LogUtil.IN();

        mPrevPosition = VIEWPAGER_FIRST_PAGE;

        uninit();

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        LogUtil.IN();

        // Registers this panel with the relay so other screens can reach it. On tablets the screen
        // shown follows mIsShowButtonsTab, which starts as true, so a fresh panel opens on the
        // buttons area.
        EventRelayListener.setControlBdType2(this);

        mContents = (ViewGroup) findViewById(R.id.contents_veiw);
        mInflater = LayoutInflater.from(getContext());

        mPrevPosition = VIEWPAGER_FIRST_PAGE;

        if (mIsTablet) {
            EventRelayListener.getHomeScreen().showControlTab();
            if (mIsShowButtonsTab == true) {
                showBdTabletButtonsScreen();
            } else {
                showBdTabletTenkeyScreen();
            }
        }
    }

    /**
     * Reports the tapped Blu-ray button to Firebase Analytics.
     */
    private void gaTrackBluray(String refnames) {
        LogUtil.d("Firebase Tracking....1");
        // Sends a source-control event with category "Blu-ray", the given label and a value of 0.
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,
                "Blu-ray", refnames, 0);
    }

    private void setGaBlurayButtonTapped(String buttonName) {
        mGaTappedButton = buttonName;
    }

    private String getGaBlurayButtonTapped() {
        return mGaTappedButton;
    }

    @Override
    public void onClick(ControlScreenTab.TabType tabType) {
        // Shows the screen for the chosen tab, then deselects all tabs and selects only the chosen
        // one. On phones, the three phone tabs also close the home-screen bottom. Any tab type not
        // listed removes the overlay control and clears the tabs, leaving setTabType null for the
        // final selection call.
        ControlScreenTab.TabType setTabType = null;
        SoundEffect.start(SoundEffect.CLICK);

        LogUtil.d("tabType = " + tabType);
        if (tabType == ControlScreenTab.TabType.Play) {
            showBdMainControlScreen();
            setTabType = ControlScreenTab.TabType.Play;
            // close the home screen bottom on phones
            if (!SettingControl.isTablet(getContext())) {
                EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
            }
        } else if (tabType == ControlScreenTab.TabType.Tenkey) {
            showBdSubControlScreen();
            setTabType = ControlScreenTab.TabType.Tenkey;
            // close the home screen bottom on phones
            if (!SettingControl.isTablet(getContext())) {
                EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
            }
        } else if (tabType == ControlScreenTab.TabType.Cursor) {
            showBdCursorControlScreen();
            setTabType = ControlScreenTab.TabType.Cursor;
            // close the home screen bottom on phones
            if (!SettingControl.isTablet(getContext())) {
                EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
            }
        } else if (tabType == ControlScreenTab.TabType.Bd_Tablet_Buttons) {
            showBdTabletButtonsScreen();
            setTabType = ControlScreenTab.TabType.Bd_Tablet_Buttons;
        } else if (tabType == ControlScreenTab.TabType.Bd_Tablet_Tenkey) {
            showBdTabletTenkeyScreen();
            setTabType = ControlScreenTab.TabType.Bd_Tablet_Tenkey;
        } else {
            EventRelayListener.getHomeScreen().removeOverlayControl();
            clearControlTab();
        }

        // Deselecting everything first means the previously selected tab does not stay highlighted
        // next to the new one.
        setSelectedAllControlTab(false);
        setSelectedControlTab(setTabType, true);
    }

    @Override
    public void onClick(View v) {

        SoundEffect.start(SoundEffect.CLICK);

        int id = v.getId();

        // Indicator dots exist only in the phone sub-control screen. On tablets, and for any other
        // view id, a click only plays the sound.
        if (mIsTablet == false) {

            // page indicator dots select the view pager page
            if (id == R.id.dot_left) {

                // Position 0 is the number-key page. Setting it fires onPageSelected when the page
                // actually changes, and that handler moves the dot image.
                changeSelectView(0);

                return;

            } else if (id == R.id.dot_center) {

                changeSelectView(1);

                return;

            } else if (id == R.id.dot_right) {

                changeSelectView(2);

                return;

            }
        }

    }

    @Override
    public void onClickDown(View v, boolean isLongTap) {
        // Called by ClickEventRepeater on press, and isLongTap is passed through to each command.
        // The sound plays even when no control is bound, but in that case the method returns
        // before sending anything.
        SoundEffect.start(SoundEffect.CLICK);

        if (mBdControl == null) {
            return;
        }

        int id = v.getId();

        // Each branch sends one command and stores its label; onClickRelease reports the label
        // later, not here. Example: pressing R.id.rwd sends FR and stores "REW"; releasing it
        // tracks "REW" and sends KEY_RELEASE.
        if (id == R.id.eject) {
            // clickable button
            mBdControl.bdCommand(BdControl.BdCommand.OPEN_CLOSE, isLongTap);
            setGaBlurayButtonTapped("Eject");
        } else if (id == R.id.power_on) {
            // clickable button
            mBdControl.bdCommand(BdControl.BdCommand.POWER_ON_OFF, isLongTap);
            setGaBlurayButtonTapped("Power");
        } else if (id == R.id.top) {
            // clickable button
            mBdControl.bdCommand(BdControl.BdCommand.TOP_MENU, isLongTap);
            setGaBlurayButtonTapped("Top Menu");
        } else if (id == R.id.menu) {
            // clickable button
            mBdControl.bdCommand(BdControl.BdCommand.POP_IP_MENU, isLongTap);
            setGaBlurayButtonTapped("Popup Menu");
        } else if (id == R.id.returnid) {
            // clickable button
            mBdControl.bdCommand(BdControl.BdCommand.RETURN, isLongTap);
            setGaBlurayButtonTapped("Return");
        } else if (id == R.id.home) {
            // clickable button
            mBdControl.bdCommand(BdControl.BdCommand.HOME, isLongTap);
            setGaBlurayButtonTapped("Home");
        } else if (id == R.id.play) {
            // clickable button
            mBdControl.bdCommand(BdControl.BdCommand.PLAY, isLongTap);
            setGaBlurayButtonTapped("Play");
        } else if (id == R.id.skip_backward) {
            // clickable button
            mBdControl.bdCommand(BdControl.BdCommand.SKIP_PREVIOUS, isLongTap);
            setGaBlurayButtonTapped("Previous");
        } else if (id == R.id.skip_forward) {
            // clickable button
            mBdControl.bdCommand(BdControl.BdCommand.SKIP_NEXT, isLongTap);
            setGaBlurayButtonTapped("Next");
        } else if (id == R.id.rwd) {
            // clickable button
            mBdControl.bdCommand(BdControl.BdCommand.FR, isLongTap);
            setGaBlurayButtonTapped("REW");
        } else if (id == R.id.pause) {
            // clickable button
            mBdControl.bdCommand(BdControl.BdCommand.PAUSE, isLongTap);
            setGaBlurayButtonTapped("Pause");
        } else if (id == R.id.stop) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.STOP, isLongTap);
            setGaBlurayButtonTapped("Stop");
        } else if (id == R.id.fastforward) {
            // clickable button
            mBdControl.bdCommand(BdControl.BdCommand.FF, isLongTap);
            setGaBlurayButtonTapped("FF");
        } else if (id == R.id.angle) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.ANGLE, isLongTap);
            setGaBlurayButtonTapped("Angle");
        } else if (id == R.id.subtitle) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.SUBTITLE, isLongTap);
            setGaBlurayButtonTapped("Subtitle");
        } else if (id == R.id.audio) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.AUDIO, isLongTap);
            setGaBlurayButtonTapped("Audio");
        } else if (id == R.id.direct) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.PURE_DIRECT, isLongTap);
            setGaBlurayButtonTapped("Pure Direct");
        } else if (id == R.id.info) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.INFO, isLongTap);
            setGaBlurayButtonTapped("Info");
        } else if (id == R.id.option) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.OPTION, isLongTap);
            setGaBlurayButtonTapped("Option");
        } else if (id == R.id.resolution) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.VIDEO_RESOLUTION, isLongTap);
            setGaBlurayButtonTapped("Resolution");
        } else if (id == R.id.pictAd) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.PICTURE_ADJUST, isLongTap);
            setGaBlurayButtonTapped("Pict.Adjust");
        } else if (id == R.id.red) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.COLOR_RED, isLongTap);
            setGaBlurayButtonTapped("Red");
        } else if (id == R.id.green) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.COLOR_GREEN, isLongTap);
            setGaBlurayButtonTapped("Green");
        } else if (id == R.id.yellow) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.COLOR_YELLOW, isLongTap);
            setGaBlurayButtonTapped("Yellow");
        } else if (id == R.id.blue) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.COLOR_BLUE, isLongTap);
            setGaBlurayButtonTapped("Blue");
        } else if (id == R.id.random) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.RANDAM, isLongTap);
            setGaBlurayButtonTapped("Random");
        } else if (id == R.id.prog) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.PROG_DIRECT, isLongTap);
            setGaBlurayButtonTapped("Program");
        } else if (id == R.id.call) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.CALL, isLongTap);
            setGaBlurayButtonTapped("Call");
        } else if (id == R.id.clear) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.CLEAR, isLongTap);
            setGaBlurayButtonTapped("Clear");
        } else if (id == R.id.repeat) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.REPEAT, isLongTap);
            setGaBlurayButtonTapped("Repeat");
        } else if (id == R.id.aandb) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.A_B_REPEAT, isLongTap);
            setGaBlurayButtonTapped("A - B");
        } else if (id == R.id.disc) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.DISC_LAYER, isLongTap);
            setGaBlurayButtonTapped("Disc/Layer");
        } else if (id == R.id.search) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.SEARCH, isLongTap);
            setGaBlurayButtonTapped("Search");
        } else if (id == R.id.number_1) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.KEY_1, isLongTap);
            setGaBlurayButtonTapped("1");
        } else if (id == R.id.number_2) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.KEY_2, isLongTap);
            setGaBlurayButtonTapped("2");
        } else if (id == R.id.number_3) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.KEY_3, isLongTap);
            setGaBlurayButtonTapped("3");
        } else if (id == R.id.number_4) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.KEY_4, isLongTap);
            setGaBlurayButtonTapped("4");
        } else if (id == R.id.number_5) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.KEY_5, isLongTap);
            setGaBlurayButtonTapped("5");
        } else if (id == R.id.number_6) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.KEY_6, isLongTap);
            setGaBlurayButtonTapped("6");
        } else if (id == R.id.number_7) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.KEY_7, isLongTap);
            setGaBlurayButtonTapped("7");
        } else if (id == R.id.number_8) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.KEY_8, isLongTap);
            setGaBlurayButtonTapped("8");
        } else if (id == R.id.number_9) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.KEY_9, isLongTap);
            setGaBlurayButtonTapped("9");
        } else if (id == R.id.number_0) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.KEY_0, isLongTap);
            setGaBlurayButtonTapped("0");
        } else if (id == R.id.number_10) {
            // Clickable button
            mBdControl.bdCommand(BdControl.BdCommand.KEY_10, isLongTap);
            setGaBlurayButtonTapped("+10");
        } else if (id == R.id.cursor) {
            if (mFlag == true) {
                mCursor = (DirectionButton) findViewById(R.id.cursor);
                if (mCursor != null) {
                    mCursor.setRepeaterHandler(ClickEventRepeater.getInstance().getHandler(
                            new LocalDirectionButtonListener()));
                    mFlag = false;
                }
            }
        } else {
            // Ids with no branch send nothing and are only logged as warnings.
            LogUtil.w(" onClick "+v.getId());
        }

    }

    @Override
    public void refreshControl(DlnaManagerCommon dlnaManager) {

        // The manager is replaced on every call, but a control is created only when none exists.
        // Repeated refreshes therefore keep the same BdControl until uninit or a rearrange clears
        // it.
        mDlnaManager = dlnaManager;

        if (mBdControl == null) {
            mBdControl = dlnaManager.createBdControl(this);
        }

        // Makes this panel the repeater's target again, because onPreViewRearrange sets the
        // listener to null; onDismiss re-registers in the same way after a dialog closes.
        ClickEventRepeater.getInstance().setEventListener(this);
        ClickEventRepeater.getInstance().setCheckFlingAction(FLING_THRESHOLD);

        // Tabs are rebuilt from scratch on each call so they match the device type: two on
        // tablets, three on phones, with the current one selected.
        clearControlTab();

        if (mIsTablet) {
            addControlTab(ControlScreenTab.TabType.Bd_Tablet_Buttons);
            addControlTab(ControlScreenTab.TabType.Bd_Tablet_Tenkey);
            if (mIsShowButtonsTab == true) {
                showBdTabletButtonsScreen();
                setSelectedControlTab(ControlScreenTab.TabType.Bd_Tablet_Buttons, true);
            } else {
                showBdTabletTenkeyScreen();
                setSelectedControlTab(ControlScreenTab.TabType.Bd_Tablet_Tenkey, true);
            }
            EventRelayListener.getHomeScreen().showControlTab();
        } else {
            addControlTab(ControlScreenTab.TabType.Play);
            addControlTab(ControlScreenTab.TabType.Tenkey);
            addControlTab(ControlScreenTab.TabType.Cursor);
            showBdMainControlScreen();
            setSelectedControlTab(ControlScreenTab.TabType.Play, true);
        }

    }

    @Override
    public void uninit() {

        // Dismisses any progress display first, then releases and drops the control. A second call
        // only dismisses progress, because the control is already null.
        dismissProgress(true);

        if (mBdControl != null) {
            mBdControl.unInit();
            mBdControl = null;
        }
    }

    @Override
    public void onRendererConnectionChanged(boolean isConnecting) {
        // Only a lost connection triggers cleanup. A new connection does nothing here, since the
        // control is created by refreshControl.
        if (!isConnecting) {
            uninit();
        }
    }

    @Override
    public void onDismiss(DialogInterface arg0) {
        // Restores this panel as the repeater listener with the same fling threshold, and gives
        // the cursor pad a new direction handler. mCursor must have been bound by one of the show
        // methods before a dialog closes.
        ClickEventRepeater.getInstance().setEventListener(this);
        ClickEventRepeater.getInstance().setCheckFlingAction(FLING_THRESHOLD);
        mCursor.setRepeaterHandler(ClickEventRepeater.getInstance().getHandler(
                new LocalDirectionButtonListener()));
    }

    /**
     * Fling gestures reported by the repeater are ignored on this panel, in both directions.
     */
    @Override
    public void onFlingToLeft() {
    }

    @Override
    public void onFlingToRight() {
    }

    @Override
    public void onClickRelease(View v) {
        if (mBdControl != null) {
            gaTrackBluray(getGaBlurayButtonTapped());
            mBdControl.bdCommand(BdControl.BdCommand.KEY_RELEASE, false);
        }
    }

    @Override
    public void onPreViewRearrange(SaveStates saveStates) {
        // Tears down everything bound to the current views before they are rebuilt (the control,
        // the repeater listener, button touch listeners and the pager), then saves the page,
        // manager and tab flag.
        super.onPreViewRearrange(saveStates);

        if (mBdControl != null) {
            mBdControl.unInit();
            mBdControl = null;
        }

        // Detaches this panel from the repeater so that callbacks no longer reach it while its
        // views are being replaced.
        ClickEventRepeater.getInstance().setEventListener(null);
        ClickEventRepeater.getInstance().getHandler(null);

        if (mEject != null) mEject.setOnTouchListener(null);
        if (mPowerOn != null) mPowerOn.setOnTouchListener(null);
        if (mTop != null) mTop.setOnTouchListener(null);
        if (mMenu != null) mMenu.setOnTouchListener(null);
        if (mReturn != null) mReturn.setOnTouchListener(null);
        if (mHome != null) mHome.setOnTouchListener(null);
        if (mPlay != null) mPlay.setOnTouchListener(null);
        if (mSkipForward != null) mSkipForward.setOnTouchListener(null);
        if (mSkipBackward != null) mSkipBackward.setOnTouchListener(null);

        // Clears the touch listeners on the buttons cached for the CD, disc and number pages,
        // walking each map's entries.
        Iterator<Map.Entry<Integer, Button>> pageSubCdButtonIte = mPageSubCdButtonMap
                .entrySet().iterator();
        while (pageSubCdButtonIte.hasNext()) {
            mPageSubCdButtonMap.get(pageSubCdButtonIte.next().getKey()).setOnTouchListener(null);
        }

        Iterator<Map.Entry<Integer, Button>> pageSubBdButtonIte = mPageSubBdButtonMap
                .entrySet().iterator();
        while (pageSubBdButtonIte.hasNext()) {
            mPageSubBdButtonMap.get(pageSubBdButtonIte.next().getKey()).setOnTouchListener(null);
        }

        Iterator<Map.Entry<Integer, Button>> page10KeyButtonIte = mPage10KeyButtonMap
                .entrySet().iterator();
        while (page10KeyButtonIte.hasNext()) {
            mPage10KeyButtonMap.get(page10KeyButtonIte.next().getKey()).setOnTouchListener(null);
        }

        if (mCursor != null) {
            mCursor.clearListeners();
        }

        if (mControlViewPager != null) {
            // The page is saved only when a pager exists, that is, after the phone sub-control
            // screen was built. The adapter and page listener are then detached from that pager.
            saveStates.save(this, KEY_SAVE_FLICK_PAGE, mControlViewPager.getCurrentItem());
            mControlViewPager.setAdapter(null);
            mControlViewPager.setOnPageChangeListener(null);
            mControlViewPager = null;
        }

        // The manager reference is handed to SaveStates and this field is cleared; the tab flag is
        // saved unconditionally after it.
        saveStates.save(this, KEY_SAVE_FLICK_DLNAMANAGER, mDlnaManager);
        mDlnaManager = null;

        saveStates.save(this, KEY_SAVE_TAB_BUTTONS_10KEY, mIsShowButtonsTab);
    }

    @Override
    public void onPostViewRearrange(SaveStates saveStates) {
        super.onPostViewRearrange(saveStates);
        if (mControlViewPager != null) {
            // Falls back to the pager's current page when nothing was saved. Restoring needs a
            // pager, which exists only if a phone sub-control screen was built again before this
            // call.
            int lastPage = saveStates.getIntValue(this, KEY_SAVE_FLICK_PAGE, mControlViewPager.getCurrentItem());
            mControlViewPager.setCurrentItem(lastPage);
        }

        if (mIsTablet) {
            // Tablets restore which area (buttons or number keys) was chosen. Only the field is
            // updated here; the area visibility is not switched by this method.
            mIsShowButtonsTab = saveStates.getBoolValue(this, KEY_SAVE_TAB_BUTTONS_10KEY, mIsShowButtonsTab);
            EventRelayListener.getHomeScreen().showControlTab();
        }
    }

    private void changeSelectView(int position) {
        LogUtil.IN();
        // Triggers onPageSelected when the page changes, which keeps the indicator dots in step.
        // mControlViewPager must be non-null, which holds while the dots of the sub-control screen
        // are on display.
        mControlViewPager.setCurrentItem(position);
    }

    private class ControlViewPagerAdapter extends PagerAdapter {

        /**
         * Supplies the phone sub-control pages: 0 is the number keys, 1 the CD functions and 2 the
         * disc functions. Each page's view is also its own key object.
         */
        private LayoutInflater mInflater;

        public ControlViewPagerAdapter(Context c) {
            mInflater = LayoutInflater.from(c);
        }

        @Override
        public int getCount() {
            // The page count comes from a resource, so it can differ by device configuration;
            // positions beyond 2 get no view.
            return mViewpagerPageCount;
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // instantiateItem returns the page view itself as the key, so an identity comparison
            // is enough.
            return view == obj;
        }

        @Override
        public Object instantiateItem(View collection, int position) {

            View view = null;
            // Pages are inflated without a parent; the pager adds the view itself further down.
            if (!mIsTablet) {
                if (position == 0) {
                    view = mInflater.inflate(R.layout.control_bd_tenkey, null);
                } else if (position == 1) {
                    view = mInflater.inflate(R.layout.control_bd_sub_cd, null);
                } else if (position == 2) {
                    view = mInflater.inflate(R.layout.control_bd_sub_bd, null);
                } else {
                    return null;
                }
            }

            // Buttons are looked up and wired before the view is added, so each page's keys
            // respond as soon as the page appears.
            setViewPagerChildListener(view, position);

            ViewPager pager = ((ViewPager) collection);
            // Inserts at the page's position when the pager already has more children than that
            // position, and otherwise appends. Example: with one child present and position 2, the
            // view goes to index 1; with three children and position 1, it goes to index 1.
            pager.addView(view, (pager.getChildCount() <= position) ? pager.getChildCount()
                    : position);

            return view;
        }

        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {

            ViewPager pager = ((ViewPager) arg0);

            // Removes the page view from the pager. The button maps keep its buttons until that
            // page is built again.
            pager.removeView((View) arg2);
        }
    }

    /**
     * Builds a fresh id-to-button map for the page just inflated and gives each found button the
     * repeater's touch listener, so presses arrive in onClickDown. The map is replaced, not
     * merged, so it reflects the latest instance of that page. Ids absent from the layout are
     * stored as null and skipped when wiring.
     */
    private void setViewPagerChildListener(View view, int position) {

        if (mIsTablet) {
            return;
        }

        if (position == 0) {

            mPage10KeyButtonMap = new HashMap<Integer, Button>();
            for (int i = 0; i < mPage10KeyButton.length; i++) {
                int resId = mPage10KeyButton[i];
                // On a freshly created map this check can only skip an id that appears twice in
                // the array.
                if (mPage10KeyButtonMap.get(resId) == null) {
                    mPage10KeyButtonMap.put(resId, (Button) view.findViewById(resId));
                }
            }
            Iterator<Map.Entry<Integer, Button>> ite = mPage10KeyButtonMap.entrySet()
                    .iterator();
            while (ite.hasNext()) {
                Button view2 = mPage10KeyButtonMap.get(ite.next().getKey());
                if (view2 != null) {
                    view2.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
                }
            }

        } else if (position == 1) {

            mPageSubCdButtonMap = new HashMap<Integer, Button>();
            for (int i = 0; i < mPageSubCdButton.length; i++) {
                int resId = mPageSubCdButton[i];
                if (mPageSubCdButtonMap.get(resId) == null) {
                    mPageSubCdButtonMap.put(resId, (Button) view.findViewById(resId));
                }
            }
            Iterator<Map.Entry<Integer, Button>> ite = mPageSubCdButtonMap.entrySet()
                    .iterator();
            while (ite.hasNext()) {
                Button view2 = mPageSubCdButtonMap.get(ite.next().getKey());
                if (view2 != null) {
                    view2.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
                }

            }

        } else if (position == 2) {

            mPageSubBdButtonMap = new HashMap<Integer, Button>();
            for (int i = 0; i < mPageSubBdButton.length; i++) {
                int resId = mPageSubBdButton[i];
                if (mPageSubBdButtonMap.get(resId) == null) {
                    mPageSubBdButtonMap.put(resId, (Button) view.findViewById(resId));
                }
            }
            Iterator<Map.Entry<Integer, Button>> ite = mPageSubBdButtonMap.entrySet()
                    .iterator();
            while (ite.hasNext()) {
                Button view2 = mPageSubBdButtonMap.get(ite.next().getKey());
                if (view2 != null) {
                    view2.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
                }

            }

        } else {
            return;
        }
    }

    /**
     * Handler for the cursor pad's repeater. Each direction and enter sends its command with the
     * long-tap flag and stores a label, and release reports that label and sends KEY_RELEASE,
     * mirroring onClickDown and onClickRelease for ordinary buttons. A new instance is made each
     * time the pad is bound.
     */
    private class LocalDirectionButtonListener implements DirectionButtonRepeaterListener {

        @Override
        public void onTapDown(boolean isLongTap) {
            LogUtil.IN();
            if (mBdControl != null) {
                mBdControl.bdCommand(BdControl.BdCommand.CURSOR_DOWN, isLongTap);
                setGaBlurayButtonTapped("Cursor Down");
            }
        }

        @Override
        public void onTapLeft(boolean isLongTap) {
            LogUtil.IN();
            if (mBdControl != null) {
                mBdControl.bdCommand(BdControl.BdCommand.CURSOR_LEFT, isLongTap);
                setGaBlurayButtonTapped("Cursor Left");
            }
        }

        @Override
        public void onTapRight(boolean isLongTap) {
            LogUtil.IN();
            if (mBdControl != null) {
                mBdControl.bdCommand(BdControl.BdCommand.CURSOR_RIGHT, isLongTap);
                setGaBlurayButtonTapped("Cursor Right");
            }
        }

        @Override
        public void onTapUp(boolean isLongTap) {
            LogUtil.IN();
            if (mBdControl != null) {
                mBdControl.bdCommand(BdControl.BdCommand.CURSOR_UP, isLongTap);
                setGaBlurayButtonTapped("Cursor Up");
            }
        }

        @Override
        public void onTapEnter(boolean isLongTap) {
            LogUtil.IN();
            if (mBdControl != null) {
                mBdControl.bdCommand(BdControl.BdCommand.ENTER, isLongTap);
                setGaBlurayButtonTapped("Enter");
            }
        }

        @Override
        public void onTapRelease() {
            if (mBdControl != null) {
                gaTrackBluray(getGaBlurayButtonTapped());
                mBdControl.bdCommand(BdControl.BdCommand.KEY_RELEASE, false);
            }
        }
    }

    // component constructors
    public ControlBdType2(Context context) {
        // Standard view constructors, for creation in code and from XML. Setup happens in
        // onFinishInflate and the show methods, not here.
        super(context);

    }

    public ControlBdType2(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public ControlBdType2(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

    }

    /**
     * Tablet buttons tab. Both areas live in one layout, so switching only flips visibility and
     * records true in mIsShowButtonsTab; the method then wires the keys of both areas, whether or
     * not they are visible.
     */
    public void showBdTabletButtonsScreen() {
        LogUtil.IN();
        mIsShowButtonsTab = true;

        View view = findViewById(R.id.bd_buttons);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
        view = findViewById(R.id.bd_tenkey);
        if (view != null) {
            view.setVisibility(View.GONE);
        }

        view = null;
        for (int i = 0; i < mPageSubCdButton.length; i++) {
            int resId = mPageSubCdButton[i];
            // Unlike the phone path, these maps persist between calls. Ids already found are not
            // looked up again, ids still mapped to null are retried, and each found button is
            // given the touch listener again.
            if (mPageSubCdButtonMap.get(resId) == null) {
                mPageSubCdButtonMap.put(resId, (Button) findViewById(resId));
            }
        }
        Iterator<Map.Entry<Integer, Button>> ite;
        Button view2;
        ite = mPageSubCdButtonMap.entrySet().iterator();
        while (ite.hasNext()) {
            view2 = mPageSubCdButtonMap.get(ite.next().getKey());
            if (view2 != null) {
                view2.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
            }

        }

        for (int i = 0; i < mPageSubBdButton.length; i++) {
            int resId = mPageSubBdButton[i];
            if (mPageSubBdButtonMap.get(resId) == null) {
                mPageSubBdButtonMap.put(resId, (Button) findViewById(resId));
            }
        }
        ite = mPageSubBdButtonMap.entrySet().iterator();
        while (ite.hasNext()) {
            view2 = mPageSubBdButtonMap.get(ite.next().getKey());
            if (view2 != null) {
                view2.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
            }

        }

        for (int i = 0; i < mPage10KeyButton.length; i++) {
            int resId = mPage10KeyButton[i];
            if (mPage10KeyButtonMap.get(resId) == null) {
                mPage10KeyButtonMap.put(resId, (Button) findViewById(resId));
            }
        }
        ite = mPage10KeyButtonMap.entrySet().iterator();
        while (ite.hasNext()) {
            view2 = mPage10KeyButtonMap.get(ite.next().getKey());
            if (view2 != null) {
                view2.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
            }
        }

        /******************************************
         * for tablet buttons area
         ******************************************/
        mEject = (ImageButton) findViewById(R.id.eject);
        // Transport buttons are looked up on each call and given the touch listener; any missing
        // from the layout stay null and are skipped.
        mPowerOn = (ImageButton) findViewById(R.id.power_on);
        mPlay = (ImageButton) findViewById(R.id.play);
        mSkipForward = (ImageButton) findViewById(R.id.skip_forward);
        mSkipBackward = (ImageButton) findViewById(R.id.skip_backward);
        mPause = (ImageButton) findViewById(R.id.pause);
        mStop = (ImageButton) findViewById(R.id.stop);
        mRewind = (ImageButton) findViewById(R.id.rwd);
        mFastForward = (ImageButton) findViewById(R.id.fastforward);

        if (mEject != null) {
            mEject.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mPowerOn != null) {
            mPowerOn.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mPlay != null) {
            mPlay.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mRewind != null) {
            mRewind.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mFastForward != null) {
            mFastForward.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mStop != null) {
            mStop.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mPause != null) {
            mPause.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mSkipForward != null) {
            mSkipForward.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mSkipBackward != null) {
            mSkipBackward.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }

        /*************************************************
         * for cursor, return home at tablet
         **********************************************/
        mCursor = (DirectionButton) findViewById(R.id.cursor);
        // Cursor pad and menu keys; the pad gets a new direction handler each time this runs.
        mTop = (Button) findViewById(R.id.top);
        mMenu = (Button) findViewById(R.id.menu);
        mReturn = (Button) findViewById(R.id.returnid);
        mHome = (Button) findViewById(R.id.home);

        if (mCursor != null) {
            mCursor.setRepeaterHandler(ClickEventRepeater.getInstance().getHandler(
                    new LocalDirectionButtonListener()));
        }

        if (mTop != null) {
            mTop.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }

        if (mMenu != null) {
            mMenu.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }

        if (mReturn != null) {
            mReturn.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mHome != null) {
            mHome.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
    }

    /**
     * Last known visibility of the dummy static-area view. It is read when deciding whether to
     * slide the control area and updated when a slide animation ends.
     */
    private int mDummyStaticAreaViewVisibility;

    /**
     * Tablet number-key tab, the mirror of showBdTabletButtonsScreen: it hides the buttons area,
     * shows the number-key area and records false in mIsShowButtonsTab. The key wiring that
     * follows is the same.
     */
    public void showBdTabletTenkeyScreen() {
        LogUtil.IN();
        mIsShowButtonsTab = false;

        View view = findViewById(R.id.bd_buttons);
        if (view != null) {
            view.setVisibility(View.GONE);
        }
        view = findViewById(R.id.bd_tenkey);
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }

        view = null;
        for (int i = 0; i < mPageSubCdButton.length; i++) {
            int resId = mPageSubCdButton[i];
            if (mPageSubCdButtonMap.get(resId) == null) {
                mPageSubCdButtonMap.put(resId, (Button) findViewById(resId));
            }
        }
        Iterator<Map.Entry<Integer, Button>> ite;
        Button view2;
        ite = mPageSubCdButtonMap.entrySet().iterator();
        while (ite.hasNext()) {
            view2 = mPageSubCdButtonMap.get(ite.next().getKey());
            if (view2 != null) {
                view2.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
            }
        }

        for (int i = 0; i < mPageSubBdButton.length; i++) {
            int resId = mPageSubBdButton[i];
            if (mPageSubBdButtonMap.get(resId) == null) {
                mPageSubBdButtonMap.put(resId, (Button) findViewById(resId));
            }
        }
        ite = mPageSubBdButtonMap.entrySet().iterator();
        while (ite.hasNext()) {
            view2 = mPageSubBdButtonMap.get(ite.next().getKey());
            if (view2 != null) {
                view2.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
            }
        }

        for (int i = 0; i < mPage10KeyButton.length; i++) {
            int resId = mPage10KeyButton[i];
            if (mPage10KeyButtonMap.get(resId) == null) {
                mPage10KeyButtonMap.put(resId, (Button) findViewById(resId));
            }
        }
        ite = mPage10KeyButtonMap.entrySet().iterator();
        while (ite.hasNext()) {
            view2 = mPage10KeyButtonMap.get(ite.next().getKey());
            if (view2 != null) {
                view2.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
            }
        }

        /******************************************
         * for tablet buttons area
         ******************************************/
        mEject = (ImageButton) findViewById(R.id.eject);
        mPowerOn = (ImageButton) findViewById(R.id.power_on);
        mPlay = (ImageButton) findViewById(R.id.play);
        mSkipForward = (ImageButton) findViewById(R.id.skip_forward);
        mSkipBackward = (ImageButton) findViewById(R.id.skip_backward);
        mPause = (ImageButton) findViewById(R.id.pause);
        mStop = (ImageButton) findViewById(R.id.stop);
        mRewind = (ImageButton) findViewById(R.id.rwd);
        mFastForward = (ImageButton) findViewById(R.id.fastforward);

        if (mEject != null) {
            mEject.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mPowerOn != null) {
            mPowerOn.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mPlay != null) {
            mPlay.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mRewind != null) {
            mRewind.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mFastForward != null) {
            mFastForward.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mStop != null) {
            mStop.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mPause != null) {
            mPause.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mSkipForward != null) {
            mSkipForward.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mSkipBackward != null) {
            mSkipBackward.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }

        /*************************************************
         * for cursor, return home at tablet
         **********************************************/
        mCursor = (DirectionButton) findViewById(R.id.cursor);
        mTop = (Button) findViewById(R.id.top);
        mMenu = (Button) findViewById(R.id.menu);
        mReturn = (Button) findViewById(R.id.returnid);
        mHome = (Button) findViewById(R.id.home);

        if (mCursor != null) {
            mCursor.setRepeaterHandler(ClickEventRepeater.getInstance().getHandler(
                    new LocalDirectionButtonListener()));
        }

        if (mTop != null) {
            mTop.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }

        if (mMenu != null) {
            mMenu.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }

        if (mReturn != null) {
            mReturn.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mHome != null) {
            mHome.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
    }

    public void rearrangeBdBasicControlView() {
        // rearrange position and size
        final View staticButtonsDummyView = findViewById(R.id.dummy_static_area);
        // Slides the basic control area by half the static-button area's height so that it matches
        // whether the home screen's static area is open. Each animation lasts 500 ms with
        // fill-after off, so the view snaps back when it ends, and the end listener makes the
        // shift lasting through bottom padding and the dummy view's visibility.
        final View bdBasicControlsArea = findViewById(R.id.bd_basic_control_area);

        if (staticButtonsDummyView != null) {
            mDummyStaticAreaViewVisibility = staticButtonsDummyView.getVisibility();
        }

        // Example: a dimension of 121 px gives 60.5, which is truncated to a dY of 60 px.
        float scale = getContext().getResources().getDimension(R.dimen.static_buttons_area_height) / 2;
        final int dY = (int) scale;

        // Opening moves the area down by dY. When it ends, a bottom padding of dY replaces the
        // translation and the dummy view is hidden.
        TranslateAnimation open = new TranslateAnimation(0, 0, 0, dY);
        open.setFillAfter(false);
        open.setDuration(500);
        open.setRepeatCount(0);
        open.setFillEnabled(true);
        open.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bdBasicControlsArea.setPadding(0, 0, 0, dY);
                if(staticButtonsDummyView != null){
                    staticButtonsDummyView.setVisibility(View.GONE);
                    mDummyStaticAreaViewVisibility = staticButtonsDummyView.getVisibility();
                }

                // Drops the finished animation from the view.
                bdBasicControlsArea.setAnimation(null);
            }
        });

        // Closing moves the area up by dY. When it ends, the padding returns to 0 and the dummy
        // view is shown again.
        final TranslateAnimation close = new TranslateAnimation(0, 0, 0, -dY);
        close.setFillAfter(false);
        close.setDuration(500);
        close.setRepeatCount(0);
        close.setFillEnabled(true);
        close.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                bdBasicControlsArea.setPadding(0, 0, 0, 0);
                if(staticButtonsDummyView != null){
                    staticButtonsDummyView.setVisibility(View.VISIBLE);
                    mDummyStaticAreaViewVisibility = staticButtonsDummyView.getVisibility();
                }

                bdBasicControlsArea.setAnimation(null);
            }
        });

        // Animates only when the state and the layout disagree. If the static area is open and the
        // dummy view is gone, it closes; if the static area is closed and the dummy view is not
        // gone, it opens; otherwise nothing moves. Both views must exist, so layouts without them
        // are left alone.
        if (bdBasicControlsArea != null && staticButtonsDummyView != null) {
            if (HomeStatusHolder.isStaticAreaOpen() == true) {
                mDummyStaticAreaViewVisibility = staticButtonsDummyView.getVisibility();
                if (mDummyStaticAreaViewVisibility == View.GONE) {
                    bdBasicControlsArea.startAnimation(close);
                }
            } else {
                if (mDummyStaticAreaViewVisibility != View.GONE) {
                    bdBasicControlsArea.startAnimation(open);
                }
            }
        }
    }

    /**
     * Phone play tab. It inflates the transport layout with this view as layout parent but not
     * attached, replaces whatever the contents held, adjusts for the static area, then wires the
     * nine transport buttons to the repeater.
     */
    public void showBdMainControlScreen() {
        LogUtil.IN();

        // Shared flag telling whether the main screen is showing; the other two phone screens set
        // it to false.
        HomeScreenBottom.isMainControlScreen = true;

        View view = mInflater.inflate(R.layout.control_bd_operation, this, false);
        mContents.removeAllViews();
        mContents.addView(view);

        // Runs after the new layout is added, so that findViewById can locate the control area and
        // the dummy view inside it.
        rearrangeBdBasicControlView();

        mEject = (ImageButton) findViewById(R.id.eject);
        mPowerOn = (ImageButton) findViewById(R.id.power_on);
        mPlay = (ImageButton) findViewById(R.id.play);
        mSkipForward = (ImageButton) findViewById(R.id.skip_forward);
        mSkipBackward = (ImageButton) findViewById(R.id.skip_backward);
        mPause = (ImageButton) findViewById(R.id.pause);
        mStop = (ImageButton) findViewById(R.id.stop);
        mRewind = (ImageButton) findViewById(R.id.rwd);
        mFastForward = (ImageButton) findViewById(R.id.fastforward);

        if (mEject != null) {
            mEject.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mPowerOn != null) {
            mPowerOn.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mPlay != null) {
            mPlay.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mRewind != null) {
            mRewind.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mFastForward != null) {
            mFastForward.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mStop != null) {
            mStop.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mPause != null) {
            mPause.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mSkipForward != null) {
            mSkipForward.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mSkipBackward != null) {
            mSkipBackward.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
    }

    /**
     * Phone ten-key tab. It builds the three-page pager, whose pages are inflated by the adapter
     * and wired in setViewPagerChildListener, plus the indicator dots that track the page and
     * select it.
     */
    public void showBdSubControlScreen() {
        LogUtil.IN();

        HomeScreenBottom.isMainControlScreen = false;

        View view = mInflater.inflate(R.layout.control_bd_suboperation, this, false);
        mContents.removeAllViews();
        mContents.addView(view);

        // A new pager starts at page 0, so indicator tracking starts there too.
        mPrevPosition = VIEWPAGER_FIRST_PAGE;

        mControlViewPager = (ControlViewPager) findViewById(R.id.controlview_flipper);
        mControlViewPager.setAdapter(new ControlViewPagerAdapter(getContext()));
        // With the limit equal to the page count, the pager keeps all pages alive, so each page is
        // inflated and wired once per pager.
        mControlViewPager.setOffscreenPageLimit(mViewpagerPageCount);
        mControlViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Moves the highlighted dot image from the previous page to the new one before
                // recording the new page.
                changeIndicator(mPrevPosition, position);
                mPrevPosition = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int value) {

                // keep the parent from stealing touches while the pager is dragged
                boolean disallowIntercept = (value == ViewPager.SCROLL_STATE_DRAGGING);
                mControlViewPager.getParent().requestDisallowInterceptTouchEvent(disallowIntercept);

            }
        });

        // The three dots are looked up, and each forwards its clicks to onClick(View). The loop
        // expects all three ids to be present in this layout.
        mIndicator.put(0, (ImageButton) findViewById(R.id.dot_left));
        mIndicator.put(1, (ImageButton) findViewById(R.id.dot_center));
        mIndicator.put(2, (ImageButton) findViewById(R.id.dot_right));

        for (int i = 0; i < VIEWPAGER_PAGE_COUNT; i++) {
            mIndicator.get(i).setOnClickListener(this);
        }

    }

    /**
     * Phone cursor tab. It replaces the contents with the cursor layout, gives the direction pad a
     * new repeater handler and wires the top, menu, return and home keys.
     */
    public void showBdCursorControlScreen() {
        LogUtil.IN();

        HomeScreenBottom.isMainControlScreen = false;

        View view = mInflater.inflate(R.layout.control_bd_cursor, this, false);
        mContents.removeAllViews();
        mContents.addView(view);

        mCursor = (DirectionButton) findViewById(R.id.cursor);
        mTop = (Button) findViewById(R.id.top);
        mMenu = (Button) findViewById(R.id.menu);
        mReturn = (Button) findViewById(R.id.returnid);
        mHome = (Button) findViewById(R.id.home);

        if (mCursor != null) {
            mCursor.setRepeaterHandler(ClickEventRepeater.getInstance().getHandler(
                    new LocalDirectionButtonListener()));
        }

        if (mTop != null) {
            mTop.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }

        if (mMenu != null) {
            mMenu.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }

        if (mReturn != null) {
            mReturn.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }
        if (mHome != null) {
            mHome.setOnTouchListener(ClickEventRepeater.getInstance().getTouchListener());
        }

    }

    /**
     * Swaps the drawables of the old and new dots, so the highlighted image moves with the
     * selection without needing to know which image is which. Example: going from page 0 to page 2
     * gives dot_right the left dot's image and dot_left the right dot's. Equal positions swap a
     * dot with itself and change nothing; positions outside 0 to 2 are logged and ignored.
     */
    private void changeIndicator(int position, int newPosition) {

        if ((position < 0) || (position > VIEWPAGER_PAGE_COUNT - 1) || (newPosition < 0)
                || (newPosition > VIEWPAGER_PAGE_COUNT - 1)) {
            LogUtil.w(" invalid range  :" + position + ", " + newPosition);
            return;
        }

        ImageButton currentButton = mIndicator.get(position);
        ImageButton targetButton = mIndicator.get(newPosition);

        Drawable temp = currentButton.getDrawable();
        currentButton.setImageDrawable(targetButton.getDrawable());
        targetButton.setImageDrawable(temp);

    }

}
