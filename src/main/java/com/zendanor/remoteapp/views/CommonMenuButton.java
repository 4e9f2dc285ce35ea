/*
 * Toggles a side drawer from a title-bar button. setMenuViews supplies the drawer and its menu
 * view. Each tap then plays the click sound and opens or closes the drawer, depending on its
 * current state.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;

import androidx.drawerlayout.widget.DrawerLayout;

import com.zendanor.remoteapp.SoundEffect;

/**
 * Title-bar menu button: a tap opens the left menu drawer, or closes it when open.
 */
public class CommonMenuButton extends ImageButton implements View.OnClickListener {
	private DrawerLayout mDrawerLayout;
	private View mMenuView;

	public CommonMenuButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnClickListener(this);
	}

	/**
	 * Until this runs with both views non-null, openMenu and closeMenu do nothing, and a tap only
	 * plays the sound.
	 */
	public void setMenuViews(DrawerLayout drawerLayout, View menuView) {
		mDrawerLayout = drawerLayout;
		mMenuView = menuView;
	}

	public void openMenu() {
		if (mDrawerLayout != null && mMenuView != null && !mDrawerLayout.isDrawerOpen(mMenuView)) {
			mDrawerLayout.openDrawer(mMenuView);
		}
	}

	public void closeMenu() {
		if (mDrawerLayout != null && mMenuView != null && mDrawerLayout.isDrawerOpen(mMenuView)) {
			mDrawerLayout.closeDrawer(mMenuView);
		}
	}

	@Override
	public void onClick(View v) {
		SoundEffect.start(SoundEffect.CLICK);
		if (mDrawerLayout != null && mMenuView != null && mDrawerLayout.isDrawerOpen(mMenuView)) {
			closeMenu();
		} else {
			openMenu();
		}
	}
}
