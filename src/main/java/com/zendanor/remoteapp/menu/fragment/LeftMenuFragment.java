/*
 * Hosts the left side menu, making the attached activity the menu's listener and forwarding the
 * current menu, main zone power and setup zone status to the inflated LeftSideMenuView. The menu
 * id is kept so it can be applied once the view exists, while power and zone status are dropped
 * when there is no view.
 */
package com.zendanor.remoteapp.menu.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.menu.LeftSideMenuView;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.FragmentEx;

/**
 * This class represents the Left Side Menu Fragment of the application.
 *
 */
public class LeftMenuFragment extends FragmentEx {
    private LeftSideMenuView.MenuLeftSideListener mActivityListener;
    private LeftSideMenuView mRootView = null;
    /**
     * Last requested menu id, starting at ID_NON, kept so that a setCurrentMenu call made before
     * onCreateView is replayed on the new view.
     */
    private int mCurrentMenuId = LeftSideMenuView.ID_NON;

    @Override
    public void onAttach(Activity activity) {
        // An activity that does not implement the listener leaves this field null, so the view is
        // later handed a null listener.
        if (activity instanceof LeftSideMenuView.MenuLeftSideListener) {
            mActivityListener = (LeftSideMenuView.MenuLeftSideListener)activity;
        }
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        // Unhooks the view from the activity's listener before both references are dropped, so the
        // view no longer points at the detached activity.
        if (mRootView != null) {
            mRootView.clearMenuLeftSideListener();
        }
        mActivityListener = null;
        mRootView = null;
        super.onDetach();
    }

    @Override
    public View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        // The layout root must be a LeftSideMenuView for this cast, and attachToRoot is false
        // because the fragment manager adds the returned view itself.
        mRootView = (LeftSideMenuView)inflater.inflate(
                R.layout.menu_left_layout,
                container,
                false
                );
        mRootView.setMenuLeftSideListener(mActivityListener);
        setCurrentMenu(mCurrentMenuId);
        setHasOptionsMenu(false);
        return mRootView;
    }

    @Override
    protected View getRootView() {
        return mRootView;
    }

    /**
     * Set Current Menu.
     * @param menuId Current menu id
     */
    public void setCurrentMenu(final int menuId) {
        mCurrentMenuId = menuId;
        if (mRootView != null) {
            mRootView.setCurrentMenu(menuId);
        }
    }

    /**
     * Set Main Zone power status.
     * @param power Main Zone power status
     */
    public void setMainZonePowerStatus(final boolean power) {
        if (mRootView != null) {
            mRootView.setMainZonePowerStatus(power);
        }
    }

    /**
     * Set Setup menu Zone status.
     * @param zone Zone Number
     * @param zoneStatus Zone Status
     */
    public void setSetupMenuZoneStatus(final int zone, final ZoneStatus zoneStatus) {
        LogUtil.IN();
        if (mRootView != null) {
            mRootView.setSetupMenuZoneStatus(zone, zoneStatus);
        }
    }
}
