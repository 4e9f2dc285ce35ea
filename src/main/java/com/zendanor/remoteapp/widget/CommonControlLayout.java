package com.zendanor.remoteapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.CommonTitlebar;
import com.zendanor.remoteapp.views.ControlScreenTab;

/**
 * ControlLayoutの切替え用のレイアウト
 */
public abstract class CommonControlLayout extends CommonRelativeLayout
		implements ControlScreenTab.OnListener {
	/** Titlebar */
	protected CommonTitlebar mTitlebar;

	/** ZoneNo */
	protected int mZoneNo = 1;

	/** 状態保持->Playback */
	protected boolean mToPlayBack = false;

	/** OverLay表示 */
	protected boolean mIsShowOverlay = false;

	/**
	 * Stays null until setOnListener is called. Every tab helper below checks it and does nothing
	 * without a listener.
	 */
	protected OnListener mOnListener = null;

	/** ショートカットIntentのInfo */
	protected ShortcutInfo mShortcutInfo;

	/** OrientationChanging:true,Changed:false */
	private boolean mIsOrientationChanging;

	/**
	 * インタフェース.
	 */
	public interface OnListener {
		/**
		 * Implemented by whatever hosts the control tabs; the protected helpers of this class
		 * forward to it.
		 */
		void addControlTab(ControlScreenTab.TabType id);
		void clearControlTab();
		void setSelectedControlTab(ControlScreenTab.TabType id, boolean status);
		boolean getTabButtonStatus(ControlScreenTab.TabType id);
		void setSelectedAllControlTab(boolean status);
		void setVisibilityControlTab(ControlScreenTab.TabType id, int visibility);
	}

	/**
	 * コンストラクタ
	 *
	 * @param context context
	 */
	public CommonControlLayout(Context context) {
		super(context);
	}

	/**
	 * コンストラクタ
	 *
	 * @param context context
	 * @param attrs attrs
	 */
	public CommonControlLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * コンストラクタ
	 *
	 * @param context context
	 * @param attrs attrs
	 * @param defStyle defStyle
	 */
	public CommonControlLayout(final Context context, final AttributeSet attrs,
			final int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * ショートカットIntentのInfo
	 *
	 * @param shortcutInfo ショートカットInfo
	 */
	public void setControlShortcut(final ShortcutInfo shortcutInfo) {
		mShortcutInfo = shortcutInfo;
	}

	/**
	 * ゾーン番号のセッター（デフォルトは１）
	 *
	 * @param zoneNo ゾーン番号
	 */
	public void setZoneNo(final int zoneNo) {
		// Stays 1 when it is never set.
		mZoneNo = zoneNo;
	}


	/**
	 * Text customization for AirPlay in control tab. each devices : Smartphone
	 * , Tablet
	 */
	public void setControlAirPlayMessage() {
		// Any exception while building the text, such as a missing help view or one that is not a
		// TextView, is only logged.
		try {
			if (SettingControl.isTablet(getContext())) {
				if ("marantzAvr".equals("denonAvr")
						|| "marantzAvr"
								.equals("denonHiFi")) {

					setAirPlayTextDenon("Tablet");
				} else {
					setAirPlayTextMarantz("Tablet");
				}
			} else {
				if ("marantzAvr".equals("denonAvr")
						|| "marantzAvr"
								.equals("denonAvr")) {

					setAirPlayTextDenon("SmartPhone");
				} else {
					setAirPlayTextMarantz("SmartPhone");
				}
			}
		} catch (Exception e) {
			LogUtil.d("Exception" + e);
		}
	}

	/**
	 * Detail message for tablet and smartphone when playing AirPlay.
	 *
	 * @param controlAirplayMsg device type text
	 */
	public void setAirPlayTextDenon(String controlAirplayMsg) {
		// The two resource strings, joined by a newline, form the format pattern, and
		// controlAirplayMsg fills its placeholder. A stray percent sign in either string makes
		// format throw. Called directly, this method has no catch around it.
		String controlTipsMsg = String.format(
				(getResources()
						.getString(R.string.wd_airplay_is_in_use_now) + "\n")
						+ getResources().getString(
								R.string.wd_tips_in_airplay_screen_denon),
				controlAirplayMsg);
		((TextView) findViewById(R.id.control_airplay_souce_help))
				.setText(controlTipsMsg);
	}

	/**
	 * Detail message for tablet and smartphone when playing AirPlay.
	 *
	 * @param controlAirplayMsg device type text
	 */
	public void setAirPlayTextMarantz(String controlAirplayMsg) {
		// Same pattern as the Denon variant, using the Marantz tips string; the same format rules
		// apply.
		String controlTipsMsg = String.format((getResources()
				.getString(R.string.wd_airplay_is_in_use_now) + "\n")
				+ getResources().getString(
						R.string.wd_tips_in_airplay_screen_marantz),
				controlAirplayMsg);
		((TextView) findViewById(R.id.control_airplay_souce_help))
				.setText(controlTipsMsg);
	}

	/**
	 * タイトル(文字列)のセッター.
	 *
	 * @param title タイトル
	 */
	public void setTitleTextStatic(final String title) {
		// mTitlebar is null until inflation finishes, so calls made before then do nothing.
		if (mTitlebar != null) {
			mTitlebar.setTitleTextStatic(title);
		}
	}

	/**
	 * コールバックリスナーを設定.
	 *
	 * @param listener コールバックリスナー
	 */
	public void setOnListener(final OnListener listener) {
		mOnListener = listener;
	}

	/**
	 * ライフサイクルメソッド@onFinishInflate
	 *
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Looked up after inflation, because before that the child views do not exist.
		mTitlebar = (CommonTitlebar) findViewById(R.id.titlebar);
	}

	/**
	 * リフレッシュ
	 *
	 * @param dlnaManager DlnaManager
	 */
	@Override
	public final void refresh(final DlnaManagerCommon dlnaManager) {
		LogUtil.d("refresh");
		// Subclasses are refreshed only once a renderer exists; dlnaManager itself must not be
		// null. The method is final, so every subclass goes through this check.
		if (dlnaManager.getRenderer() != null ) {
			refreshControl(dlnaManager);
		}
	}

	/**
	 * コントロール画面をリフレッシュ.
	 *
	 * @param dlnaManager DlnaManager
	 */
	public abstract void refreshControl(DlnaManagerCommon dlnaManager);

	/**
	 * 終了処理.
	 */
	public abstract void uninit();

	/**
	 * Playbackへ直行するフラグ
	 *
	 * @param toPlayback Playbackへ直行するフラグ
	 */
	public void setToPlayback(final boolean toPlayback) {
		mToPlayBack = toPlayback;
	}

	/**
	 * Playbackへ直行するフラグ
	 *
	 * @return Playbackへ直行するフラグ
	 */
	public boolean isToPlayback() {
		return mToPlayBack;
	}

	/**
	 * Playbackへ直行するフラグ
	 */
	public void clearToPlayback() {
		setToPlayback(false);
	}

	/**
	 * OverLay表示
	 *
	 * @param toOverlay OverLay表示
	 */
	public void setIsShowOverlay(final boolean toOverlay) {
		mIsShowOverlay = toOverlay;
	}

	/**
	 * OverLay表示
	 *
	 * @return　OverLay表示
	 */
	public boolean isShowOverlay() {
		return mIsShowOverlay;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.zendanor.remoteapp.views.ControlScreenTab.OnListener#onClick(ControlScreenTab.TabType)
	 */
	@Override
	public void onClick(final ControlScreenTab.TabType id) {
		SoundEffect.start(SoundEffect.CLICK);
	}

	/**
	 * コントロールタブに追加します
	 *
	 * @param id コントロールタブのID
	 */
	protected void addControlTab(final ControlScreenTab.TabType id) {
		if (mOnListener != null) {
			mOnListener.addControlTab(id);
		}
	}

	/**
	 * コントロールタブを全削除します
	 */
	protected void clearControlTab() {
		if (mOnListener != null) {
			mOnListener.clearControlTab();
		}
	}

	/**
	 * コントロールタブに入れた項目を選択・選択を解除できます
	 *
	 * @param id コントロールタブのID
	 * @param status 選択を選ぶ状態
	 */
	protected void setSelectedControlTab(final ControlScreenTab.TabType id, final boolean status) {
		if (mOnListener != null) {
			mOnListener.setSelectedControlTab(id, status);
		}
	}

	/**
	 * タブを選ぶ状態を取得できます。
	 *
	 * @param id コントロールタブのID
	 * @return True:選択、False:非選択
	 */
	protected boolean getTabButtonStatus(final ControlScreenTab.TabType id) {
		if (mOnListener != null) {
			return mOnListener.getTabButtonStatus(id);
		}
		// Without a listener, every tab reads as not selected.
		return false;
	}

	/**
	 * コントロールタブに入れた項目を選択・選択を解除できます（全て）
	 *
	 * @param status 選択を選ぶ状態
	 */
	protected void setSelectedAllControlTab(final boolean status) {
		if (mOnListener != null) {
			mOnListener.setSelectedAllControlTab(status);
		}
	}

	/**
	 * コントロールタブに入れた項目の表示状態を設定します
	 *
	 * @param id コントロールタブのID
	 * @param visibility 表示状態
	 */
	protected void setVisibilityControlTab(final ControlScreenTab.TabType id,
			final int visibility) {
		if (mOnListener != null) {
			mOnListener.setVisibilityControlTab(id, visibility);
		}
	}

	/**
	 * Orientation Changingのsetter
	 *
	 * @param isChanging isChanging
	 */
	public void setIsOrientationChanging(final boolean isChanging) {
		this.mIsOrientationChanging = isChanging;
	}

	/**
	 * Orientation Changingのgetter
	 *
	 * @return mIsOrientationChanging boolean
	 */
	public boolean isOrientationChanging() {
		return mIsOrientationChanging;
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.zendanor.remoteapp.widget.CommonRelativeLayout#onPreViewRearrange
	 * (com.zendanor.remoteapp.settings.SaveStates)
	 */
	@Override
	public void onPreViewRearrange(SaveStates saveStates) {
		// The flag is raised only after the parent has handled the event, so code run by
		// super.onPreViewRearrange still sees the old value.
		super.onPreViewRearrange(saveStates);

		/** Set Orientation changing to true */
		setIsOrientationChanging(true);
	}

	/*
	 * (非 Javadoc)
	 *
	 * @see
	 * com.zendanor.remoteapp.widget.CommonRelativeLayout#onPostViewRearrange
	 * (com.zendanor.remoteapp.settings.SaveStates)
	 */
	@Override
	public void onPostViewRearrange(SaveStates saveStates) {
		// The flag is lowered only after the parent has handled the event, so code run by
		// super.onPostViewRearrange still sees it as true.
		super.onPostViewRearrange(saveStates);

		/** Set Orientation changing to false */
		setIsOrientationChanging(false);
	}

	/**
	 * Whether the view is rearranged on orientation change
	 * 
	 * @return boolean
	 */
	public boolean isNeedRearrageOnOrientationChange() {
		// Always true here; a subclass can override this to return false.
		return true;
	}

}
