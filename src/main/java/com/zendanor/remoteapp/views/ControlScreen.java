/*
 * Hosts the remote-control panel for one zone, building a CommonControlLayoutFragment into the
 * control_layout container from a layout type and shortcut, plus an optional overlay fragment in
 * the statusinfo_layout frame. selectLayout picks the layout resource, swaps the fragment and
 * pushes the current DLNA status into it, which refresh must have stored beforehand. Two inner
 * listeners link the fragments to the shared ControlScreenTabs: fragments add or select tabs for
 * their screen type, and tab clicks are routed back to whichever fragment is current for that
 * type. The last zone, type, shortcut and playback flag are kept so an orientation change can
 * rebuild the fragments, with status reapplied in onPostViewRearrange unless the screen is paused.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zendanor.remoteapp.Home;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.shortcutinfo.FavoritesShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.FavoritesInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetworkShortcutInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.ControlScreenTab.ScreenType;
import com.zendanor.remoteapp.views.ControlScreenTab.TabType;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.CommonControlLayoutFragment;
import com.zendanor.remoteapp.widget.FrameLayoutEx;

public class ControlScreen extends FrameLayoutEx
{
    /**
     * Selects which control layout resource createControlLayout inflates; NONE also hides the
     * whole screen in selectLayout.
     */
    public enum ControlLayoutType
    {
        NONE,
        BD,
        BD_TYPE2,
        CD_AVR,
        CD_SYSTEM_NO10KEY,
        CD_SYSTEM,
        DOCK,
        TUNER,
        NET_USB,
        MEDIA_SERVER,
        LOCAL_MUSIC,
        AIRPLAY,
    }

    /**
     * The zone, layout type, shortcut and playback flag last passed to createControlLayout, kept
     * so doChangeOrientataion can rebuild the same layout and isEqueal can compare against it.
     */
    private int mZoneNo;

    private ControlLayoutType mControlLayoutType;

    private ShortcutInfo mShortcutInfo;

    private boolean mToPlayback;

    private DlnaManagerCommon mDlnaManagerCommon = null;

    private RendererInfo mRenderer = null;

    private CommonControlLayoutFragment mCurrentLayoutFragment;

    private CommonControlLayoutFragment mOverlayControlFragment;

    private View mOverlayControlFrame = null;

    private ControlScreenTabs mTabs;

    private boolean mIsReCreated = false;

    private boolean mIsOverlayReCreated = false;

    /**
     * Starts true so no status is pushed into a rebuilt fragment until refresh has supplied a DLNA
     * manager.
     */
    private boolean mIsPaused = true;

    /**
     * Static, so shared by every instance; cases that do not assign it, such as DOCK and the
     * NetUsbInfo branch, leave the previous screen name in place.
     */
    public static String GAControlScreenName = "";

    /**
     * Remembered so the overlay can be recreated with the same layout after an orientation change.
     */
    private int mOverlayControlLayoutId;

    /**
     * Forwards a fragment's tab requests to the shared tab bar, scoped to the screen type given at
     * construction, so a Control fragment and an Overlay fragment each edit only their own tab
     * set. Every call does nothing when no tabs have been set.
     */
    private class LocalCommonControlLayoutListener implements CommonControlLayout.OnListener
    {
        private ScreenType mScreenType;

        public LocalCommonControlLayoutListener(ScreenType type)
        {
            mScreenType = type;
        }

        @Override
        public void addControlTab(TabType type)
        {
            if (mTabs != null)
            {
                mTabs.addTab(mScreenType, type);
            }
        }

        @Override
        public void clearControlTab()
        {
            if (mTabs != null)
            {
                mTabs.clearAllTab(mScreenType);
            }
        }

        @Override
        public void setSelectedControlTab(TabType type, boolean isSelected)
        {
            if (mTabs != null)
            {
                mTabs.setSelectedTabButton(mScreenType, type, isSelected);
            }
        }

        @Override
        public void setSelectedAllControlTab(boolean isSelected)
        {
            if (mTabs != null)
            {
                mTabs.setSelectedAllTabButton(mScreenType, isSelected);
            }
        }

        @Override
        public boolean getTabButtonStatus(TabType type)
        {
            if (mTabs != null)
            {
                return mTabs.getTabButtonStatus(mScreenType, type);
            }
            // With no tab bar attached, every tab reads as not selected.
            return false;
        }

        @Override
        public void setVisibilityControlTab(TabType type, int visibility)
        {
            if (mTabs != null)
            {
                mTabs.setVisibilityTabButton(mScreenType, type, visibility);
            }
        }
    };

    /**
     * Routes a tab click to the fragment of its screen type, reading the field at click time so
     * the click reaches whichever fragment has replaced the earlier one.
     */
    private class LocalControlScreenTabListener implements ControlScreenTab.OnListener
    {
        private ScreenType mType;

        /**
         * 
         * @param type {@link ScreenType#Control} {@link ScreenType#Overlay}
         */
        LocalControlScreenTabListener(ScreenType type)
        {
            mType = type;
        }

        @Override
        public void onClick(TabType type)
        {
            SoundEffect.start(SoundEffect.CLICK);

            LogUtil.d("ScreenType :" + mType + ", TabType:" + type);
            // A listener built with a null type plays the click sound but delivers nothing.
            if (mType == null)
            {
                return;
            }

            CommonControlLayoutFragment fragment = null;
            switch (mType)
            {
                case Control:
                    fragment = mCurrentLayoutFragment;
                    break;
                case Overlay:
                    fragment = mOverlayControlFragment;
                    break;

                default:
                    break;
            }

            if (fragment != null)
            {
                fragment.onClick(type);
            }
        }
    };

    public ControlScreen(Context context)
    {
        super(context);
    }

    public ControlScreen(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public ControlScreen(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        // The overlay frame starts hidden; showOverlayControl makes it visible and
        // removeOverlayControl hides it again.
        mOverlayControlFrame = findViewById(R.id.statusinfo_layout);
        if (mOverlayControlFrame != null)
        {
            mOverlayControlFrame.setVisibility(View.GONE);
        }
    }

    public void setControlTabs(ControlScreenTabs tabs)
    {
        mTabs = tabs;
    }

    /**
     * Returns false, and changes nothing, when type or shortcut is null. Otherwise it always
     * replaces the fragment and records the arguments, but returns false for the
     * NetworkShortcutInfo and NetUsbInfo branches of NET_USB, and in those cases the default title
     * passed to the fragment is blanked.
     */
    private boolean createControlLayout(int zoneNo, ControlLayoutType type, ShortcutInfo shortcutInfo, boolean toPlayback)
    {
        LogUtil.d("ControlLayoutType=" + type);

        boolean isSet = false;

        int layoutId = 0;

        if (type != null && shortcutInfo!=null)
        {
            switch (type)
            {
                case NONE:
                    layoutId = R.layout.control_non;
                    GAControlScreenName = "Non";
                    // A NONE shortcut whose function name is SpotifyConnect, compared without
                    // case, gets the Spotify layout instead of the empty one.
                    if(shortcutInfo.getFunctionName().equalsIgnoreCase("SpotifyConnect")){
                    	LogUtil.IN();
                    	layoutId = R.layout.control_spotify;
                    	GAControlScreenName = "SpotifyConnect";
                    }
                    isSet = true;
                    break;

                case BD:
                    layoutId = R.layout.d01_control_bd;
                    GAControlScreenName = "BD Type1";
                    isSet = true;
                    break;
                case BD_TYPE2:
                    layoutId = R.layout.d02_control_bd2;
                    GAControlScreenName = "BD Type2";

                    EventRelayListener.setControlCd(null);
                    isSet = true;
                    break;
                case CD_AVR:
                    layoutId = R.layout.d04_control_cd_avr;
                    GAControlScreenName = "CD Type1";

                    EventRelayListener.setControlBdType2(null);
                    isSet = true;
                    break;
                case CD_SYSTEM:
                    layoutId = R.layout.d05_control_cd_system;
                    GAControlScreenName = "CD Type2";
                    isSet = true;
                    break;
                case CD_SYSTEM_NO10KEY:
                    // Tablets get the layout without the numeric keypad; phones fall back to the
                    // full CD system layout, while the screen name is the same either way.
                    if (SettingControl.isTablet(getContext()))
                    {
                        layoutId = R.layout.d05_control_cd_system_no10key;
                    }
                    else
                    {
                        LogUtil.d("layout = R.layout.d05_control_cd_system");
                        layoutId = R.layout.d05_control_cd_system;
                    }

                    GAControlScreenName = "CD Type2 (no 10key)";
                    isSet = true;
                    break;
                case DOCK:
                    layoutId = R.layout.n01_control_dock;
                    isSet = true;
                    break;

                case TUNER:
                    layoutId = R.layout.t01_control_tuner;
                    GAControlScreenName = "Tuner";
                    isSet = true;
                    break;
                case NET_USB:
                    // Favorites entries are marked set and keep their display title; a
                    // NetworkShortcutInfo gets the same layout but stays unset, so its title is
                    // sent as an empty string.
                    if (shortcutInfo instanceof FavoritesShortcutInfo || shortcutInfo instanceof FavoritesInfo
                            || shortcutInfo instanceof NetworkShortcutInfo)
                    {
                        layoutId = R.layout.n01_control_netusb;
                        if (!(shortcutInfo instanceof NetworkShortcutInfo))
                        {
                            isSet = true;
                        }
                    }
                    else if (shortcutInfo instanceof NetUsbInfo)
                    {
                        NetUsbInfo shortcut = (NetUsbInfo) shortcutInfo;
                        // Uses the renderer stored by refresh. For example API version 200 with an
                        // InternetRadio tag picks the vTuner frame, while 999 or 150 fall through
                        // to the plain net/USB layout.
                        if (mRenderer.getApiVersion() >= 200 && mRenderer.getApiVersion() != 999
                                && shortcut.getTag() == ElementTag.InternetRadio)
                        {
                            layoutId = R.layout.n02_control_vtuner_frame;
                        }
                        else
                        {
                            layoutId = R.layout.n01_control_netusb;
                        }
                    }
                    else
                    {
                        // An unrecognised shortcut class keeps layoutId at 0 but is still marked
                        // set, so the fragment receives a zero layout id with the shortcut's
                        // title.
                        LogUtil.w("Illegal NET_USB = " + shortcutInfo.getFunctionName());
                        isSet = true;
                    }
                    break;
                case MEDIA_SERVER:
                    layoutId = R.layout.dlna;
                    GAControlScreenName = "MediaServer";
                    isSet = true;
                    break;
                case LOCAL_MUSIC:
                    layoutId = R.layout.localmusic;
                    GAControlScreenName = "LocalMusic";
                    isSet = true;
                    break;
                case AIRPLAY:
                    layoutId = R.layout.control_air_play;
                    GAControlScreenName = "airplay";
                    isSet = true;
                    break;
                default:
                    LogUtil.w("Illegal layout ID.");
                    layoutId = R.layout.t01_control_tuner;
                    GAControlScreenName = "";
                    isSet = true;
                    break;
            }

            String defaultTitle = shortcutInfo.getShortcutDispName();
            if(!isSet) {
                defaultTitle = "";
            }

            // The old fragment is uninitialized, detached from its listener and unregistered
            // before being replaced, so it can no longer write to the tabs.
            if (mCurrentLayoutFragment != null)
            {
                mCurrentLayoutFragment.unInit();
                mCurrentLayoutFragment.setOnListener(null);
                removeChildLayoutBaseInterface(mCurrentLayoutFragment);
            }

            // Resets the Control tab set and its click listener before the new fragment adds its
            // own tabs.
            initTab(ScreenType.Control);

            Home home = HomeStatusHolder.getHome();
            FragmentManager fm = home.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            mCurrentLayoutFragment = new CommonControlLayoutFragment();
            Bundle args = new Bundle();
            // The fragment reads its layout, zone, shortcut, title and playback flag from these
            // keys.
            args.putInt("bundle_key_layoutid", layoutId);
            args.putInt("bundle_key_zone", zoneNo);
            args.putSerializable("bundle_key_shortcut", shortcutInfo);
            args.putString("bundle_key_default_title", defaultTitle);
            args.putBoolean("bundle_key_toplayback", toPlayback);
            mCurrentLayoutFragment.setArguments(args);
            mCurrentLayoutFragment.setOnListener(new LocalCommonControlLayoutListener(ScreenType.Control));
            ft.replace(R.id.control_layout, mCurrentLayoutFragment);
            // Committing after the activity has saved its state throws an exception, so the commit
            // is only made when no state is saved; the fragment is still registered and the fields
            // updated in either case.
            if (!home.getSupportFragmentManager().isStateSaved())
            {
                ft.commit();
                LogUtil.d("ft.commit();");
            }

            if (mCurrentLayoutFragment != null)
            {
                addChildLayoutBaseInterface(mCurrentLayoutFragment);
            }

            mZoneNo = zoneNo;
            mControlLayoutType = type;
            mShortcutInfo = shortcutInfo;
            mToPlayback = toPlayback;
        }

        return isSet;
    }

    /**
     * The return value of createControlLayout is ignored, so status is pushed into
     * mCurrentLayoutFragment even when the type or shortcut was null and the previous fragment is
     * still in place.
     */
    public void selectLayout(int zoneNo, ControlLayoutType type, ShortcutInfo shortcutInfo, boolean toPlayback)
    {
        LogUtil.d("ControlLayoutType=" + type);

        createControlLayout(zoneNo, type, shortcutInfo, toPlayback);
        mCurrentLayoutFragment.updateStatus(mDlnaManagerCommon);
        // NONE hides the whole control screen; every other type shows it.
        setVisibility((type == ControlLayoutType.NONE) ? View.GONE : View.VISIBLE);
        if (type == ControlLayoutType.NET_USB)
        {
        }

    }

    public void selectEmptyNetUsbLayout()
    {
    }

    public boolean isShownOverlayControl()
    {
        return (mOverlayControlFragment != null) ? true : false;
    }

    /**
     * Any existing overlay is removed first so only one overlay fragment exists; the fragment must
     * be created before showOverlayControl, which commits it, and status is pushed only after
     * that.
     */
    public void showStatusInfo()
    {
        removeOverlayControl();

        int layout = R.layout.control_non;
        createOverlayFragment(layout, mZoneNo);
        showOverlayControl();
        mOverlayControlFragment.updateStatus(mDlnaManagerCommon);
    }

    public void showOverlayCDControl()
    {
        removeOverlayControl();

        int layout = R.layout.d04_control_cd_avr;
        createOverlayFragment(layout, mZoneNo);
        showOverlayControl();
        mOverlayControlFragment.updateStatus(mDlnaManagerCommon);
    }

    /**
     * Builds but does not commit the overlay fragment; the showoverlay flag tells the fragment it
     * is displayed as an overlay. The layout id is saved for recreation on rotation.
     */
    private void createOverlayFragment(int layoutId, int zoneNo)
    {
        LogUtil.d("createOverlayFragment");
        mOverlayControlLayoutId = layoutId;
        mOverlayControlFragment = new CommonControlLayoutFragment();
        Bundle args = new Bundle();
        args.putInt("bundle_key_layoutid", layoutId);
        args.putInt("bundle_key_zone", zoneNo);
        args.putBoolean("bundle_key_showoverlay", true);
        mOverlayControlFragment.setArguments(args);
        mOverlayControlFragment.setOnListener(new LocalCommonControlLayoutListener(ScreenType.Overlay));
    }

    /**
     * Unlike createControlLayout, this commits without checking saved state. It also makes the
     * frame clickable, and tells the tab bar the overlay screen is now current.
     */
    private void showOverlayControl()
    {
        initTab(ScreenType.Overlay);

        Home home = HomeStatusHolder.getHome();
        FragmentManager fm = home.getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.statusinfo_layout, mOverlayControlFragment);
        ft.commit();
        addChildLayoutBaseInterface(mOverlayControlFragment);

        mOverlayControlFrame.setClickable(true);
        mOverlayControlFrame.setVisibility(View.VISIBLE);
        if (mTabs != null)
        {
            mTabs.setCurrentSceen(ScreenType.Overlay);
        }
    }

    /**
     * Does nothing when no overlay is shown. Otherwise it reverses showOverlayControl step by step
     * and switches the tab bar back to the Control screen, so isShownOverlayControl then returns
     * false.
     */
    public void removeOverlayControl()
    {
        if (mOverlayControlFragment != null)
        {
            mOverlayControlFragment.unInit();
            mOverlayControlFragment.setOnListener(null);
            removeChildLayoutBaseInterface(mOverlayControlFragment);

            Home home = HomeStatusHolder.getHome();
            FragmentManager fm = home.getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.remove(mOverlayControlFragment);
            ft.commit();

            mOverlayControlFrame.setClickable(false);
            mOverlayControlFrame.setVisibility(View.GONE);
            mOverlayControlFragment = null;
            if (mTabs != null)
            {
                mTabs.setCurrentSceen(ScreenType.Control);
            }
        }
    }

    /**
     * Does not call the superclass, so child views stay attached; it only uninitializes the
     * current control fragment.
     */
    @Override
    public void removeAllViews()
    {
        LogUtil.d("removeAllViews");

        if (mCurrentLayoutFragment != null)
        {
            mCurrentLayoutFragment.unInit();
        }
    }

    /**
     * Must run before selectLayout or the overlay methods, which pass the stored manager to
     * updateStatus; it also clears the paused flag so rotation rebuilds receive status.
     */
    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon)
    {
        mDlnaManagerCommon = dlnaManagerCommon;
        mRenderer = dlnaManagerCommon.getRenderer();
        mIsPaused = false;
    }

    @Override
    public void onPaused()
    {
        super.onPaused();
        mIsPaused = true;
    }

    public int getZoneNo()
    {
        return mZoneNo;
    }

    public ControlLayoutType getControlLayoutType()
    {
        return mControlLayoutType;
    }

    public ShortcutInfo getShortcutInfo()
    {
        return mShortcutInfo;
    }

    /**
     * Clearing the type and shortcut makes isEqueal return false for any input and makes the next
     * rotation rebuild nothing; zone and playback flag are kept.
     */
    public void clearViews()
    {
        removeAllViews();
        setVisibility(View.GONE);
        initTab(ScreenType.Control);
        mControlLayoutType = null;
        mShortcutInfo = null;
    }

    /**
     * True only when zone and type match and both shortcuts are non-null with the same function
     * name; for example zone 1, TUNER and a matching shortcut give true, while a null stored
     * shortcut after clearViews gives false.
     */
    public boolean isEqueal(int zoneNo, ControlLayoutType type, ShortcutInfo shortcutInfo)
    {
        LogUtil.d("isEqual zone:" + zoneNo + "type:" + type + ", shortcut:" + shortcutInfo);
        LogUtil.d("isEqual mZoneNo:" + mZoneNo + "mControlLayoutType:" + mControlLayoutType + ", mShortcutInfo:"
                + mShortcutInfo);

        // Non-short-circuit AND, so both comparisons are always evaluated; the null checks on the
        // next line short-circuit before getFunctionName is called.
        boolean result = zoneNo == mZoneNo & type == mControlLayoutType;

        result &= shortcutInfo != null && mShortcutInfo != null
                && shortcutInfo.isFunction(mShortcutInfo.getFunctionName());
        LogUtil.d("isEqual:" + result);
        return result;
    }

    /**
     * Registers the screen type with the tab bar, clears its tabs and installs a fresh click
     * listener for that type.
     */
    private void initTab(ScreenType type)
    {
        if (mTabs != null)
        {
            mTabs.addTabScreen(type);
            mTabs.clearAllTab(type);
            mTabs.setTabListener(type, new LocalControlScreenTabListener(type));
        }
    }

    /**
     * While an overlay is shown, any key closes it and is reported as handled; otherwise the key
     * goes to the control fragment, or is unhandled when there is none.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent)
    {
        boolean ret = true;
        if (isShownOverlayControl())
        {
            removeOverlayControl();
            return ret;
        }
        else
        {
            if (mCurrentLayoutFragment != null)
            {
                ret = mCurrentLayoutFragment.onKeyDown(keyCode, keyEvent);
            }
            else
            {
                ret = false;
            }
        }
        return ret;
    }

    @Override
    public void onPreViewRearrange(SaveStates states)
    {
        super.onPreViewRearrange(states);
    }

    /**
     * Rebuilds the control fragment when there is none or it asks to be rearranged. The rebuilt
     * flag is set only when type and shortcut are stored, because createControlLayout does nothing
     * otherwise.
     */
    @Override
    public void doChangeOrientataion()
    {
        // update control layout
        if (mCurrentLayoutFragment == null || mCurrentLayoutFragment.isNeedRearrageOnOrientationChange())
        {
            createControlLayout(mZoneNo, mControlLayoutType, mShortcutInfo, mToPlayback);
            mIsReCreated = mControlLayoutType != null && mShortcutInfo != null;
        }
        else
        {
            mIsReCreated = false;
        }

        // update overlay fragment
        if (mOverlayControlFragment != null && mOverlayControlFragment.isNeedRearrageOnOrientationChange())
        {
            // The overlay is torn down and recreated from the saved layout id and current zone,
            // then reshown.
            removeOverlayControl();
            createOverlayFragment(mOverlayControlLayoutId, mZoneNo);
            showOverlayControl();
            mIsOverlayReCreated = true;
        }
        else
        {
            mIsOverlayReCreated = false;
        }

        // The superclass runs after both fragments are rebuilt, and the status refresh waits until
        // onPostViewRearrange.
        super.doChangeOrientataion();
    }

    @Override
    public void onPostViewRearrange(SaveStates states)
    {
        super.onPostViewRearrange(states);
        // Status is pushed only into fragments rebuilt during the rotation and only while not
        // paused; the flags reset afterwards so later rearranges do not repeat it.
        if (mIsReCreated)
        {
            if (!mIsPaused)
            {
                mCurrentLayoutFragment.updateStatus(mDlnaManagerCommon);
            }
            mIsReCreated = false;
        }

        if (mIsOverlayReCreated)
        {
            if (!mIsPaused)
            {
                mOverlayControlFragment.updateStatus(mDlnaManagerCommon);
            }
            mIsOverlayReCreated = false;
        }
    }

    @Override
    public void onPowerChanged(int power, int zoneNo)
    {
        super.onPowerChanged(power, zoneNo);
    }
}
