/*
 * Builds a set of tab buttons as children of this layout and reports taps on them to one listener.
 * Each TabType either carries a drawable id, so addTab inflates a round image button, or carries
 * DUMMY_ID in place of an image, so addTab inflates a text button for it. Both kinds of button use
 * this view as their click listener, so onClick reads the TabType back from the tapped child and
 * forwards it to the OnListener. Selection, status and visibility calls find a child by scanning
 * the current children, choosing the button class by the same DUMMY_ID test. onPaused sets a flag
 * that blocks forwarding until refresh clears it.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.LinearLayoutEx;

/**
 * コントロール・スクリーンのタブ
 */
public class ControlScreenTab extends LinearLayoutEx implements View.OnClickListener {
	/** タブの種類 */
	public enum TabType {
		/** ダミー */
		Dummy(DUMMY_ID, -1),
		/** ブラウズ */
		Browse(R.drawable.control_tab_icon_browse, -1),
		/** カーソル */
		Cursor(R.drawable.control_tab_icon_cursor, -1),
		/** プレイ */
		Play(R.drawable.control_tab_icon_play, -1),
		/** リスト */
		List(R.drawable.control_tab_icon_list, -1),
		/** キュー */
		Queue(R.drawable.control_tab_icon_queue, -1),
		/** フォルダ */
		Folder(R.drawable.control_tab_icon_folder, -1),
		/** ディスクインプット */
		DiscInput(R.drawable.control_tab_icon_discinput, -1),
		/** テンキー */
		Tenkey(R.drawable.control_tab_icon_tenkey, -1),
		/** チューン */
		Tune(R.drawable.control_tab_icon_tune, -1),
		/** お気に入り */
		Favorites(R.drawable.control_tab_icon_browse, -1),
		/** クローズ */
		Close(R.drawable.control_tab_icon_close, -1),
		/**
		 * タブレット版BD再生のボタンタブ
		 */
		Bd_Tablet_Buttons(DUMMY_ID, R.string.wd_buttons),
		/**
		 * タブレット版BD再生のテンキー
		 */
		Bd_Tablet_Tenkey(DUMMY_ID, R.string.wd_10_key),
		/**
		 * タブレット版チューナーのプリセットタブ
		 */
		Tuner_Tablet_Preset(DUMMY_ID, R.string.wd_presets),
		/**
		 * タブレット版チューナーのチューンタブ
		 */
		Tuner_Tablet_Tune(DUMMY_ID, R.string.wd_tune),
		/**
		 * タブレット版チューナーのお気に入りタブ
		 */
		Tuner_Tablet_Favorites(DUMMY_ID, R.string.wd_favorites),;

		/** 丸いボタンのイメージID */
		private int mImageId;

		/**
		 * タブレット版のテキストボタンの文言ID
		 */
		private int mStringId;

		/**
		 * @param imageId
		 *            丸いボタンのイメージID
		 * @param stringId
		 *            タブレット版のテキストボタンの文言ID
		 */
		private TabType(int imageId, int stringId) {
			// A value of DUMMY_ID (-1) marks the tab as a text-button tab; addTab,
			// setSelectedTabButton, getTabButtonStatus and setVisibilityTabButton all branch on
			// this test.
			mImageId = imageId;
			// Every round-image constant passes -1 here; only the text-button tab constants give a
			// string resource.
			mStringId = stringId;
		}

		/**
		 * @return 丸いボタンのイメージID
		 */
		public int getImageId() {
			return mImageId;
		}

		/**
		 * @return タブレット版のテキストボタンの文言ID
		 */
		public int getStringId() {
			return mStringId;
		}
	};

	/** スクリーンの種類 */
	public enum ScreenType {
		/** コントロール・スクリーン */
		Control,
		/** オーバーレイ・スクリーン */
		Overlay,
	};

	/** イメージIDを持たないタブを示すID */
	private static final int DUMMY_ID = -1;

	/** スクリーンの種類 */
	private ScreenType mScreenType;

	/**
	 * リスナー
	 */
	public interface OnListener {
		/**
		 * @param tab
		 *            タブ
		 */
		public void onClick(TabType tab);
	}

	/** リスナー */
	private OnListener mOnListener = null;

	/**
	 * Set by onPaused and cleared by refresh; while it is true, onClick drops taps without
	 * notifying the listener.
	 */
	private boolean mIsPaused = false;

	/**
	 * コンストラクタ
	 * 
	 * @param context
	 *            コンテキスト
	 */
	public ControlScreenTab(Context context) {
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
	public ControlScreenTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see
	 * com.zendanor.remoteapp.widget.LinearLayoutEx#onPaused()
	 */
	@Override
	public void onPaused() {
		super.onPaused();
		mIsPaused = true;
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

	/*
	 * (非 Javadoc)
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		LogUtil.d("onClick v:" + v);

		// The sound plays before the pause check, so a tap while paused is still heard but is not
		// forwarded.
		SoundEffect.start(SoundEffect.CLICK);

		if (mIsPaused) { // ポーズ中は無効
			return;
		}

		// 丸いボタンのタブ
		if (v instanceof ControlScreenTabButton) {
			// The TabType on the button was stored by createButton through setTabType.
			ControlScreenTabButton button = (ControlScreenTabButton) v;
			TabType tab = button.getTabType();

			LogUtil.d("onClick tab:" + tab);

			// A listener is optional; with none set, the tap is only logged.
			if (mOnListener != null) {
				mOnListener.onClick(tab);
			}
		}

		// タブレット版のテキストタイプのタブ
		if (v instanceof ControlScreenTabTextButton) {
			// Text tabs are checked separately; a child of any other class is ignored.
			ControlScreenTabTextButton button = (ControlScreenTabTextButton) v;
			TabType tab = button.getTabType();

			LogUtil.d("onClick tab:" + tab);

			if (mOnListener != null) {
				mOnListener.onClick(tab);
			}
		}
	}

	/**
	 * スクリーン種類を設定
	 * 
	 * @param screenType
	 *            スクリーン種類
	 */
	public void setScreenType(ScreenType screenType) {
		// Stored for callers to read back; nothing in this class branches on it.
		mScreenType = screenType;
	}

	/**
	 * スクリーン種類を取得
	 */
	public ScreenType getScreenType() {
		return mScreenType;
	}

	/**
	 * リスナー設定
	 * 
	 * @param listener
	 *            リスナー
	 */
	public void setListener(OnListener listener) {
		// Replaces any earlier listener; passing null stops taps from being forwarded.
		mOnListener = listener;
	}

	/**
	 * タブボタンを選択状態にする
	 * 
	 * @param tab
	 *            タブ
	 * @param isSelectd
	 *            選択状態
	 */
	public void setSelectedTabButton(TabType tab, boolean isSelectd) {

		// 丸いボタンタブ
		if (tab.getImageId() != DUMMY_ID) {
			// If no child holds this type, getButton returns null and the call does nothing.
			ControlScreenTabButton button = getButton(tab);
			if (button != null) {
				button.setSelected(isSelectd);
			}
		} else
		// タブレット版のテキストタイプのタブ
		{
			// Reached when the image id is DUMMY_ID, so the tab was added as a text button.
			ControlScreenTabTextButton button = getTextButton(tab);
			if (button != null) {
				button.setSelected(isSelectd);
			}
		}
	}

	/**
	 * タブボタンの選択状態を取得
	 * 
	 * @param tab
	 *            タブ
	 * @return 選択状態
	 */
	public boolean getTabButtonStatus(TabType tab) {
		// Defaults to false, so a tab that was never added reports as unselected.
		boolean state = false;
		// 丸いボタンタブ
		if (tab.getImageId() != DUMMY_ID) {
			ControlScreenTabButton button = getButton(tab);
			if (button != null) {
				state = button.isSelected();
			}
		} else
		// タブレット版のテキストタイプのタブ
		{
			ControlScreenTabTextButton button = getTextButton(tab);
			if (button != null) {
				state = button.isSelected();
			}
		}
		return state;
	}

	/**
	 * 全タブボタンを選択状態にする
	 * 
	 * @param isSelectd
	 */
	public void setSelectedAllTabButton(boolean isSelectd) {

		// Affects every child of either button class, including ones made invisible; children of
		// other classes are skipped.
		for (int i = 0; i < getChildCount(); ++i) {
			View view = getChildAt(i);

			if (view instanceof ControlScreenTabButton) {
				ControlScreenTabButton button = (ControlScreenTabButton) view;
				button.setSelected(isSelectd);
			}

			// タブレット版のテキストタイプのタブ
			if (view instanceof ControlScreenTabTextButton) {
				ControlScreenTabTextButton button = (ControlScreenTabTextButton) view;
				button.setSelected(isSelectd);
			}
		}
	}

	/**
	 * すべてのタブを消す
	 */
	public void clearAllTab() {
		// Afterwards every lookup returns null and the per-tab methods do nothing until addTab
		// runs again.
		removeAllViews();
	}

	/**
	 * タブを追加
	 * 
	 * @param tab
	 *            タブ
	 */
	public void addTab(TabType tab) {

		// Example: Browse has a drawable id and gets a round button, while Bd_Tablet_Buttons has
		// DUMMY_ID and gets a text button. Adding the same type twice creates two children, and
		// lookups then reach only the first.
		if (tab.getImageId() == DUMMY_ID) {
			// タブレット版のテキストタイプのタブ
			View tabButton = createTextButton(tab);
			addView(tabButton);
		} else {
			// 丸いタブを生成し、UIに追加
			View tabButton = createButton(tab);
			addView(tabButton);
		}
	}

	/**
	 * タブを作成
	 * 
	 * @param tab
	 *            タブ
	 * @return タブ
	 */
	private ControlScreenTabButton createButton(TabType tab) {

		// ボタン・イメージを生成
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// With attachToRoot false, inflate returns the button itself, which makes the cast valid,
		// while this parent still supplies its layout params; addTab attaches the button
		// afterwards.
		ControlScreenTabButton button = (ControlScreenTabButton) inflater.inflate(R.layout.control_screen_tab_button,
				this, false);
		// onClick and the lookup methods read this type back.
		button.setTabType(tab);
		// Routing each button's click here lets onClick apply the pause check in one place.
		button.setOnClickListener(this);

		return button;
	}

	/**
	 * タブを作成
	 * 
	 * @param tab
	 *            タブ
	 * @return タブ
	 */
	private ControlScreenTabTextButton createTextButton(TabType tab) {

		// ボタン・イメージを生成
		LayoutInflater inflater = LayoutInflater.from(getContext());
		// Same inflation steps as createButton, using the text-button layout.
		ControlScreenTabTextButton button = (ControlScreenTabTextButton) inflater.inflate(
				R.layout.control_screen_tab_text_button, this, false);
		button.setTabType(tab);
		button.setOnClickListener(this);

		return button;
	}

	/**
	 * タブボタンの表示有り/無し
	 * 
	 * @param tab
	 *            タブ
	 * @param visibility
	 */
	public void setVisibilityTabButton(TabType tab, int visibility) {
		// 丸いボタンタブ
		if (tab.getImageId() != DUMMY_ID) {
			ControlScreenTabButton button = getButton(tab);
			if (button != null) {
				// visibility is one of View.VISIBLE, INVISIBLE or GONE; the button stays a child
				// in every case.
				button.setVisibility(visibility);
			}
		} else
		// タブレット版のテキストタイプのタブ
		{
			ControlScreenTabTextButton button = getTextButton(tab);
			if (button != null) {
				button.setVisibility(visibility);
			}
		}

	}

	/**
	 * タブを取得
	 * 
	 * @param tab
	 *            タブ
	 * @return タブ
	 */
	private ControlScreenTabButton getButton(TabType tab) {

		// Scans in child order and returns the first round button whose type matches.
		for (int i = 0; i < getChildCount(); ++i) {
			View view = getChildAt(i);

			if (view instanceof ControlScreenTabButton) {
				ControlScreenTabButton button = (ControlScreenTabButton) view;

				if (button.getTabType() == tab) {
					return button;
				}
			}
		}

		// null when no round button of this type is a child, for example after clearAllTab.
		return null;
	}

	/**
	 * タブを取得
	 * 
	 * @param tab
	 *            タブ
	 * @return タブ
	 */
	private ControlScreenTabTextButton getTextButton(TabType tab) {

		// Same scan as getButton, restricted to text buttons.
		for (int i = 0; i < getChildCount(); ++i) {
			View view = getChildAt(i);

			if (view instanceof ControlScreenTabTextButton) {
				ControlScreenTabTextButton button = (ControlScreenTabTextButton) view;

				if (button.getTabType() == tab) {
					return button;
				}
			}
		}

		return null;
	}

	/*
	 * (非 Javadoc)
	 * 
	 * @see com.zendanor.remoteapp.widget.LinearLayoutEx#refresh(com.zendanor.remoteapp
	 * .service.DlnaManagerCommon)
	 */
	@Override
	public void refresh(DlnaManagerCommon remote) {
		// Allows taps to be forwarded again after a pause; the remote argument is not read.
		mIsPaused = false;
	}

}
