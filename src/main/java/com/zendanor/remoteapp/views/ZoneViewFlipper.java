package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.widget.ViewFlipperEx;

/**
 * Flipper of the home screen's zone views: the single zone screen (shortcut grid, favorites) and
 * the multi zone overview.
 */
public class ZoneViewFlipper extends ViewFlipperEx {
	public enum ZoneView {
		SINGLE, MULTI
	}

	public ZoneViewFlipper(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ZoneView getCurrentZoneView() {
		return getCurrentView() instanceof MultiZoneScreen ? ZoneView.MULTI : ZoneView.SINGLE;
	}

	/** Monitors the zones the app controls again, as after a zone change. */
	public void setMonitoringZone() {
		HomeStatusHolder.getHome().setMonitoringZone();
	}

	public void calledFavoriteStation() {
		SingleZoneScreen screen = getSingleZoneScreen();
		if (screen != null) {
			screen.calledFavoriteStation();
		}
	}

	public boolean executeShortcut(ShortcutInfo info) {
		SingleZoneScreen screen = getSingleZoneScreen();
		return screen != null && screen.executeShortcut(info, false);
	}

	public void dispFavorite() {
		SingleZoneScreen screen = getSingleZoneScreen();
		if (screen != null) {
			screen.dispFavorite();
		}
	}

	private SingleZoneScreen getSingleZoneScreen() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof SingleZoneScreen) {
				return (SingleZoneScreen) child;
			}
		}
		return null;
	}
}
