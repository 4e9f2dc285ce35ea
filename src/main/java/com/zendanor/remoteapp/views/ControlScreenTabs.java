package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.HashMap;

/**
 * コントロール・スクリーンのタブ
 */
public class ControlScreenTabs extends RelativeLayoutEx {

	/** タブのマップ */
	private HashMap < ControlScreenTab.ScreenType, ControlScreenTab > mTabMap = new HashMap < ControlScreenTab.ScreenType, ControlScreenTab >();

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 *            コンテキスト
	 */
	public ControlScreenTabs(Context context) {
		super(context);
	}

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 *            コンテキスト
	 * @param attrs
	 *            属性
	 */
	public ControlScreenTabs(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.zendanor.remoteapp.widget.RelativeLayoutEx#onPaused()
	 */
	@Override
	public void onPaused() {
		super.onPaused();
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.view.ViewGroup#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
	}

	/**
	 * リスナー設定
	 * 
	 * @param screenType
	 *            スクリーン種別
	 * @param listener
	 *            リスナー
	 */
	public void setTabListener(ControlScreenTab.ScreenType screenType, ControlScreenTab.OnListener listener) {

		// Does nothing unless addTabScreen ran first for this screen type, so a listener set
		// earlier is lost.
		ControlScreenTab tab = getTab(screenType);
		if (tab != null) {
			tab.setListener(listener);
		}
	}

	/**
	 * スクリーンを追加
	 * 
	 * @param screenType
	 *            スクリーン種別
	 */
	public void addTabScreen(ControlScreenTab.ScreenType screenType) {
		// At most one tab view exists per screen type. Repeat calls keep the existing view and its
		// buttons.
		if (mTabMap.containsKey(screenType)) {
			return;
		}

		ControlScreenTab tab = createTab(screenType);
		// The map and the child views are added together, so every mapped tab is also a child.
		mTabMap.put(screenType, tab);

		addView(tab);
	}

	/**
	 * カレントのタブ・スクリーンを設定
	 * 
	 * @param screenType
	 *            スクリーン種別
	 */
	public void setCurrentSceen(ControlScreenTab.ScreenType screenType) {

		ControlScreenTab nextTab = getTab(screenType);

		// An unknown screen type leaves every tab's visibility as it was.
		if (nextTab == null) {
			return;
		}

		// 指定のタブを表示し、それ以外のタブを非表示にする
		for (ControlScreenTab.ScreenType type : mTabMap.keySet()) {
			ControlScreenTab tab = mTabMap.get(type);

			if (tab == null) {
				continue;
			}

			if (type == screenType) {
				tab.setVisibility(View.VISIBLE);
			} else {
				// INVISIBLE hides the tab but still keeps its layout space, unlike GONE.
				tab.setVisibility(View.INVISIBLE);
			}
		}
	}

	/**
	 * タブを取得
	 * 
	 * @param screenType
	 *            スクリーン種別
	 */
	private ControlScreenTab getTab(ControlScreenTab.ScreenType screenType) {

		// Returns null for screen types never added. Every public method then does nothing or
		// returns false.
		if (mTabMap.containsKey(screenType)) {
			return mTabMap.get(screenType);
		}

		return null;
	}

	/**
	 * タブボタンを選択状態にする
	 * 
	 * @param screenType
	 *            スクリーン種別
	 * @param tab
	 *            タブ
	 * @param isSelectd
	 *            選択状態
	 */
	public void setSelectedTabButton(ControlScreenTab.ScreenType screenType, ControlScreenTab.TabType tab, boolean isSelectd) {
		ControlScreenTab controlTab = getTab(screenType);
		if (controlTab != null) {
			controlTab.setSelectedTabButton(tab, isSelectd);
		}
	}

	/**
	 * タブボタンの選択状態を取得
	 * 
	 * @param screenType
	 *            スクリーン種別
	 * @param tab
	 *            タブ
	 * @return 選択状態
	 */
	public boolean getTabButtonStatus(ControlScreenTab.ScreenType screenType, ControlScreenTab.TabType tab) {
		ControlScreenTab controlTab = getTab(screenType);
		if (controlTab != null) {
			return controlTab.getTabButtonStatus(tab);
		}
		return false;
	}

	/**
	 * 全タブボタンを選択状態にする
	 * 
	 * @param screenType
	 *            スクリーン種別
	 * @param isSelectd
	 *            選択状態
	 */
	public void setSelectedAllTabButton(ControlScreenTab.ScreenType screenType, boolean isSelectd) {

		ControlScreenTab tab = getTab(screenType);

		if (tab != null) {
			tab.setSelectedAllTabButton(isSelectd);
		}
	}

	/**
	 * すべてのタブを消す
	 * 
	 * @param screenType
	 *            スクリーン種別
	 */
	public void clearAllTab(ControlScreenTab.ScreenType screenType) {

		ControlScreenTab tab = getTab(screenType);

		if (tab != null) {
			tab.clearAllTab();
		}
	}

	/**
	 * タブを追加
	 * 
	 * @param screenType
	 *            スクリーン種別
	 * @param tabType
	 *            タブ
	 */
	public void addTab(ControlScreenTab.ScreenType screenType, ControlScreenTab.TabType tabType) {

		ControlScreenTab tab = getTab(screenType);

		if (tab != null) {
			tab.addTab(tabType);
		}
	}

	/**
	 * タブボタンの表示有り/無し
	 * 
	 * @param screenType
	 * @param tabType
	 * 
	 * @param visibility
	 */
	public void setVisibilityTabButton(ControlScreenTab.ScreenType screenType, ControlScreenTab.TabType tabType, int visibility) {

		ControlScreenTab tab = getTab(screenType);

		if (tab != null) {
			tab.setVisibilityTabButton(tabType, visibility);
		}
	}

	/**
	 * タブを作成
	 * 
	 * @param type
	 *            スクリーン・タイプ
	 * @return タブ
	 */
	private ControlScreenTab createTab(ControlScreenTab.ScreenType type) {

		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Not attached here; addTabScreen does the addView after recording the tab in the map.
		ControlScreenTab tab = (ControlScreenTab) inflater.inflate(R.layout.control_screen_tab, this, false);
		tab.setScreenType(type);

		return tab;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.zendanor.remoteapp.widget.RelativeLayoutEx#refresh(com.zendanor.remoteapp
	 * .service.DlnaManagerCommon)
	 */
	@Override
	public void refresh(DlnaManagerCommon remote) {
	}

}
