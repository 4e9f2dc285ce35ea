package com.zendanor.remoteapp.views;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ImageView;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.FavoritesInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetworkShortcutInfo;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.NetworkDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimerTask;

public class ControlNetUsb  extends CommonControlLayout implements NetUsbListener {

	/**
	 * Static, so the value is shared by all instances and is also saved and restored across
	 * rearranges.
	 */
	private static NetworkStatus mNetworkStatus = null;
	private AddFavoriteResultNotification mAddFavoriteResultNotification;
	private NetUsbContentInfoDialog mContentInfoDialog;
	private String[] mCurrentChFlags;
	private String[] mCurrentSzLines;
	private DismissPlayOnlyDialogTimerTask mDismissPlayOnlyDialogTimerTask;
	private DismissProgressTimerTask mDismissProgressTimerTask;
	private NetworkDialog mPopupDialog;
	private int mSelected;

    private NetUsbControl mNetUsbControl = null;

	private HashMap<Integer, ImageButton> mTabMap = new HashMap<>();

	List<NetUsbItem> mListArray = new ArrayList<NetUsbItem>();

	private DlnaManagerCommon mDlnaManagerCommon = null;

	private Handler mTOHandler = new Handler();

	//state
	private int mCurrentMode = 1;
	private boolean mCurrentNetP = false;

	private int mCurrentPlayStatus = 2;
	private boolean mIsAvReceiver = false;

    private boolean mIsPaused = true;

	private boolean mCursorRequest = false;

	private String mCurrentScreen = "";
	private String mCurrentScreenId = "";
	private int mListMax = 0;

	boolean mIsEnableBrowseScroll = false;
    private ControlScreenTab.TabType mSelectedTabType = ControlScreenTab.TabType.Dummy;
	private boolean mIsScrollLocked = false;
	private boolean mIsScrollMonitoring = false;
	private CursorTask mCursorTask = null;
	private ScrollPositionCheckTask mScrollPositionCheckTask = null;
	private ListUpdateCheckTask mListUpdateCheckTask = null;
	private boolean mIsPlaybackEnable = false;
	private NetworkStatus mLastNetworkStatus = null;
	private ImageView mBackgroundView = null;
	private BackgroundManager mBackgroundManager = null;
	private Handler mBackgroundImageHadler = new Handler(Looper.getMainLooper());
	private Dialog mPlayOnlyDialog = null;

    // Sets the background image URL when posted
    private static class SetBackgroundTimerRunnble implements Runnable {
        private BackgroundManager mBackgroundManager;
        private String mUrl;
        private boolean mForceRefresh;

        public SetBackgroundTimerRunnble(BackgroundManager backgroundManager, String url, boolean forceRefresh) {
            mBackgroundManager = backgroundManager;
            mUrl = url;
            mForceRefresh = forceRefresh;
        }

        @Override
        public void run() {
            if (mBackgroundManager != null) {
                mBackgroundManager.setImageUrl(mUrl, mForceRefresh);
            }
        }
    }

    /**
     * Static so the task does not hold the view. Its listener is replaced after a view rearrange,
     * and without a listener it does nothing.
     */
    private static class DismissProgressTimerTask extends TimerTask {

        /**
         * Listener
         */
        interface onListener {
            void doRun();
        }

        /**
         * リスナー
         */
        private onListener mListener;

        void setListener(onListener listener) {
            mListener = listener;
        }

        @Override
        public void run() {
            if (mListener != null) {
                mListener.doRun();
            }
        }
    }

    private static class DismissPlayOnlyDialogTimerTask extends TimerTask {

        /**
         * Listener
         */
        interface onListener {
            void doRun();
        }

        /**
         * リスナー
         */
        private onListener mListener;

        void setListener(onListener listener) {
            mListener = listener;
        }

        @Override
        public void run() {
            if (mListener != null) {
                mListener.doRun();
            }
        }
    }


	private boolean isEnableGoToPv() {
		if(mDlnaManagerCommon == null) {
			return false;
		}
		if(mLastNetworkStatus == null){
			return false;
		}

		RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();

		NetUsbInfo netUsbInfo = null;
		FavoritesInfo favoritesInfo = null;

		int playContent = mLastNetworkStatus.getPlayContents();
		LogUtil.d("playContent:"+playContent);

		// Each play-content code maps to a shortcut looked up by function name. The instanceof
		// checks also turn a null lookup into "not found".
		switch(playContent){

			case 1:
				if(rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "Favorites") instanceof FavoritesInfo) {
					favoritesInfo = (FavoritesInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "Favorites");
				}
				break;
			case 8:
				if(rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "Pandora") instanceof NetUsbInfo) {
					netUsbInfo = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "Pandora");
				}
				break;
			case 9:
				if(rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "Last.fm") instanceof NetUsbInfo) {
					netUsbInfo = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "Last.fm");
				}
				break;
			case 11:
				if(rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "Spotify") instanceof NetUsbInfo) {
					netUsbInfo = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "Spotify");
				}
				break;
			case 14:
				if(rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "USB") instanceof NetUsbInfo) {
					netUsbInfo = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "USB");
				}
				break;
			// For codes 7 and 12, an AV receiver looks up "iPod/USB". Otherwise "USB" is tried
			// first and "iPod" is the fallback.
			case 7:
				if(mIsAvReceiver) {
					if (rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "iPod/USB") instanceof NetUsbInfo) {
						netUsbInfo = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "iPod/USB");
					}
				} else {
					if (rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "USB") instanceof NetUsbInfo) {
						netUsbInfo = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "USB");

					} else if (rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "iPod") instanceof NetUsbInfo) {
						netUsbInfo = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "iPod");
					}
				}
				break;
			case 10:
				if(rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "SiriusXM") instanceof NetUsbInfo) {
					netUsbInfo = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "SiriusXM");
				}
				break;
			case 12:
				if(mIsAvReceiver) {
					if(rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "iPod/USB") instanceof NetUsbInfo) {
						netUsbInfo = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "iPod/USB");
					}
				} else {
					if (rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "USB") instanceof NetUsbInfo) {
						netUsbInfo = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "USB");
					} else if (rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "iPod") instanceof NetUsbInfo) {
						netUsbInfo = (NetUsbInfo) rendererInfo.getShortcutByFunctionName(mZoneNo, 4, "iPod");
					}
				}
				break;
			// Unknown content codes never allow going to the play view.
			default:
				return false;
		}

		// Favorites content needs a FavoritesInfo shortcut. Every other code allows the jump only
		// through a NetUsbInfo that was found.
		if(playContent == 1) {
			return favoritesInfo != null && favoritesInfo.isEnableGoToPlayView();
		}
		if(netUsbInfo != null) {
			return	netUsbInfo.isEnableGoToPlayView();
		}
		return false;
	}


	private void showContentInfoDialog(NetUsbItem item, int position) {
		dismissContentInfoDialog();
		if (mDlnaManagerCommon == null) {
			return;
		}
		LogUtil.d("Don't show : Content is container");
	}


	/**
	 * Safe to call repeatedly, because the field is cleared after dismissing.
	 */
	final void dismissContentInfoDialog() {
		if (mContentInfoDialog != null) {
			mContentInfoDialog.dismiss();
			mContentInfoDialog = null;
		}
	}


	final void moveCursorForAddFavorite(int targetPostion) {
		// A negative selection means no focused row, so no cursor move is started.
		if (mSelected < 0) return;

		int before = mSelected;
		int after = targetPostion;
		// The move is relative. For example, row 3 to row 7 gives 4 and row 3 to row 1 gives -2.
		int diff = after - before;

		LogUtil.d("Cursor Position");
		LogUtil.d("  Before = " + before);
		LogUtil.d("  After  = " + after);
		LogUtil.d("  Diff   = " + diff);

		// Any running cursor task is cancelled, so only one task moves the cursor at a time.
		cancelCursorTask();
		mCursorTask = new CursorTask(mDlnaManagerCommon, 30000, CursorTask.ActionType.ADD_FAVORITE);
		setCursorTaskListener();
		mCursorTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, diff);
	}


	private void showAddFavoriteResult(final int tempResult) {
		// The handler is bound to the thread that created this view. Callers on other threads
		// still show the notification there.
		mTOHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mAddFavoriteResultNotification != null) {
					mAddFavoriteResultNotification.showNotification(tempResult);
				}
			}
		});
	}

	/**
	 *
	 * @param status NetworkStatus
	 * @param isBackgroundAnimation 背景をアニメーションするか
	 */
	private void updateBackground(NetworkStatus status, boolean isBackgroundAnimation) {
		if (mBackgroundManager == null || status == null) {
			return;
		}

		int modeStatus = 1;
		int playStatus = 2;
		boolean isExistArt = false;

		if (status != null) {
			modeStatus = status.getModeStatus();
			playStatus = status.getPlayStatus();
			isExistArt = status.isExistArt();
		}
        String url = null;

		// Whether the background is updated at all
		boolean isUpdate = false;
		boolean isLogoImage = false;

		// playStop時にデフォルト画面
		if (playStatus != 2) {
			// 再生状態
			switch (modeStatus) {
				case 0:
					// アートワークあり
					if (isExistArt) {
                        if (mDlnaManagerCommon != null) {
                            RendererInfo rendererInfo = mDlnaManagerCommon.getRenderer();
                            if (rendererInfo != null) {
                                // The art URL is the renderer's IP address followed by a fixed
                                // path, so it is the same for every track. forceRefresh is passed
                                // so the image is fetched again.
                                url = "http://" + rendererInfo.getIpAddress() + "/NetAudio/art.asp-jpg";
                                isUpdate = true;
                            }
                        }
					} else {
						isUpdate = true;
					}
					break;
				case 4:
					isUpdate = true;
					isLogoImage = true;
					break;
			}
		} else {
			isUpdate = true;
		}

		if (isUpdate) {
			if (url == null) {
				setDefaultBackgroundImage(isLogoImage, isBackgroundAnimation);
			} else {
                SetBackgroundTimerRunnble runnable = new SetBackgroundTimerRunnble(mBackgroundManager, url, true);
                int contentsId = status.getPlayContents();
                LogUtil.d("Contents :" +contentsId);
                long delay = 0L;
                // Content code 7 waits 10 seconds before loading the art, and every other code
                // loads at once.
                if(contentsId == 7) delay = 10000L;

                // Earlier pending loads are dropped, so only the most recent art request is
                // applied.
                mBackgroundImageHadler.removeCallbacksAndMessages(null);
                mBackgroundImageHadler.postDelayed(runnable, delay);// リフレッシュ
			}
		}
	}

	/**
	 * BackgroundManagerへのデフォルト画像設定
	 * @param isLogoImage ロゴ画像を使うか
	 */
	private void setDefaultBackgroundImage(boolean isLogoImage, boolean isBackgroundAnimation) {
		if (mBackgroundManager != null) {
			int resId;
			if (isLogoImage) {
				// With a logo, -1 is passed in place of a drawable id.
				resId = -1;
			} else {
				resId = R.drawable.default_artwork;
			}
			mBackgroundManager.setImageResource(resId, isBackgroundAnimation);// リフレッシュ
		}
	}

	private boolean isOnlineMusicTop() {
        return (mShortcutInfo instanceof NetworkShortcutInfo);
	}


	@Override
	public void onPreViewRearrange(SaveStates states) {
		super.onPreViewRearrange(states);

        // Dialogを消す
        if (mPopupDialog != null) {
			int popupType = mPopupDialog.getPopupType();
			LogUtil.d("popupType = " + popupType);
			// The cursor(1) call needs mNetUsbControl, so it has to run before the control is
			// uninitialised and set to null below.
			if (popupType == 102 || popupType == 7) {
				mNetUsbControl.cursor(1);
			}
            mPopupDialog.dismiss();
            mPopupDialog = null;
        }

		if (mNetUsbControl != null) {
			mNetUsbControl.unInit();
			mNetUsbControl = null;
		}

		// The tab buttons belong to the old layout and are not carried over.
		mTabMap.clear();

        // Each key must match the one read in onPostViewRearrange character for character, or the
        // value comes back as null.
        states.save(this, "Key_Save_ControlNetUsb_DlnaManager", mDlnaManagerCommon);

        states.save(this, "Key_Save_ControlNetUsb_isPaused", mIsPaused);
        states.save(this, "Key_Save_ControlNetUsb_CursorRequest", mCursorRequest);
        states.save(this, "Key_Save_ControlNetUsb_IsEnableBrowseScroll", mIsEnableBrowseScroll);
        states.save(this, "Key_Save_ControlNetUsb_IsScrollLocked", mIsScrollLocked);
        states.save(this, "Key_Save_ControlNetUsb_IsScrollMonitoring", mIsScrollMonitoring);
        states.save(this, "Key_Save_ControlNetUsb_isPlaybackEnable", mIsPlaybackEnable);

        states.save(this, "Key_Save_ControlNetUsb_NetUsbItemList", mListArray);

        states.save(this, "Key_Save_ControlNetUsb_NetworkStatus", mNetworkStatus);
        states.save(this, "Key_Save_ControlNetUsb_LastNetworkStatus", mLastNetworkStatus);

        states.save(this, "Key_Save_ControlNetUsb_NetworkDialog", mPopupDialog);

		states.save(this, "Key_Save_ControlNetUsb_`PlayOnlyDialog", mPlayOnlyDialog);

		states.save(this, "Key_Save_ControlNetUsb_DismissProcressTimerTask", mDismissProgressTimerTask);
		states.save(this, "Key_Save_ControlNetUsb_DismissPlayOnlyDialogTimerTask", mDismissPlayOnlyDialogTimerTask);
		states.save(this, "Key_Save_ControlNetUsb_ListUpdateCheckTask", mListUpdateCheckTask);
		states.save(this, "Key_Save_ControlNetUsb_CursorTask", mCursorTask);
		states.save(this, "Key_Save_ControlNetUsb_ScrollPositionCheckTask", mScrollPositionCheckTask);

        states.save(this, "Key_Save_ControlNetUsb_BackgroundManager", mBackgroundManager);
        mBackgroundManager = null;
        mBackgroundImageHadler.removeCallbacksAndMessages(null);

		closePlayback(true);
	}

	@Override
	public void onPostViewRearrange(SaveStates states) {

	    // The paused flag is restored first because it decides whether a new NetUsbControl is
	    // created just below.
	    mIsPaused = states.getBoolValue(this, "Key_Save_ControlNetUsb_isPaused", mIsPaused);

		mDlnaManagerCommon = (DlnaManagerCommon) states.getClassValue(this, "Key_Save_ControlNetUsb_DlnaManager", DlnaManagerCommon.class);
		if (mDlnaManagerCommon != null) {
			if (!mIsPaused) {
				mNetUsbControl = mDlnaManagerCommon.createNetUsbControl(this);
			}
		}

		mCursorRequest = states.getBoolValue(this, "Key_Save_ControlNetUsb_CursorRequest", mCursorRequest);
        mIsEnableBrowseScroll = states.getBoolValue(this, "Key_Save_ControlNetUsb_IsEnableBrowseScroll", mIsEnableBrowseScroll);
		mIsScrollLocked = states.getBoolValue(this, "Key_Save_ControlNetUsb_IsScrollLocked", mIsScrollLocked);
		mIsScrollMonitoring = states.getBoolValue(this, "Key_Save_ControlNetUsb_IsScrollMonitoring", mIsScrollMonitoring);
		mIsPlaybackEnable = states.getBoolValue(this, "Key_Save_ControlNetUsb_isPlaybackEnable", mIsPlaybackEnable);

		mPopupDialog = (NetworkDialog) states.getClassValue(this, "Key_Save_ControlNetUsb_NetworkDialog", NetworkDialog.class);
		setNetworkDialogListeners();

		mPlayOnlyDialog = (Dialog) states.getClassValue(this, "Key_Save_ControlNetUsb_`PlayOnlyDialog", Dialog.class);

		// These keys must stay identical to the ones saved in onPreViewRearrange, including the
		// backtick in the play-only dialog key.
		mListArray      = (List<NetUsbItem>) states.getClassValue(this, "Key_Save_ControlNetUsb_NetUsbItemList", List.class);

		mNetworkStatus  = (NetworkStatus) states.getClassValue(this, "Key_Save_ControlNetUsb_NetworkStatus", NetworkStatus.class);
		if (mNetworkStatus != null) {
			mCurrentChFlags = mNetworkStatus.getChFlags();
			mCurrentSzLines = mNetworkStatus.getSzLines();
			mListMax        = mNetworkStatus.getListMax();
			mCurrentScreen  = mNetworkStatus.getScreen();
			mCurrentScreenId = mNetworkStatus.getScreenId();
			mCurrentNetP    = mNetworkStatus.isNetP();
			mCurrentPlayStatus     = mNetworkStatus.getPlayStatus();
			mCurrentMode = mNetworkStatus.getModeStatus();
			// The selected row is derived from the restored line flags, so it is only refreshed
			// when a status was saved.
			mSelected = getCurrentFocus(mCurrentChFlags);
		}

		mLastNetworkStatus = (NetworkStatus) states.getClassValue(this, "Key_Save_ControlNetUsb_LastNetworkStatus", NetworkStatus.class);

		// This relies on mCurrentScreen and mListMax restored above, and on mNetUsbControl
		// existing, which needs a non-paused, restored manager.
		if (mIsScrollMonitoring) {
			mNetUsbControl.startBrowseScrollMonitoring(mCurrentScreen, mListMax);
		}

		mDismissProgressTimerTask = (DismissProgressTimerTask) states.getClassValue(this, "Key_Save_ControlNetUsb_DismissProcressTimerTask", DismissProgressTimerTask.class);
		// Each restored task gets its listener set again, so it calls back into this rebuilt view.
		setDismissProgressTimerTaskListener();

		mDismissPlayOnlyDialogTimerTask = (DismissPlayOnlyDialogTimerTask) states.getClassValue(this, "Key_Save_ControlNetUsb_DismissPlayOnlyDialogTimerTask", DismissPlayOnlyDialogTimerTask.class);
		setDismissPlayOnlyDialogTimerTaskListener();

		mListUpdateCheckTask = (ListUpdateCheckTask) states.getClassValue(this, "Key_Save_ControlNetUsb_ListUpdateCheckTask", ListUpdateCheckTask.class);
		setListUpdateCheckTaskListener();

		mCursorTask = (CursorTask) states.getClassValue(this, "Key_Save_ControlNetUsb_CursorTask", CursorTask.class);
		setCursorTaskListener();


		mScrollPositionCheckTask = (ScrollPositionCheckTask) states.getClassValue(this, "Key_Save_ControlNetUsb_ScrollPositionCheckTask", ScrollPositionCheckTask.class);
		setScrollPositionCheckTaskListener();

        mBackgroundManager = (BackgroundManager)states.getClassValue(this, "Key_Save_ControlNetUsb_BackgroundManager", BackgroundManager.class);
        if (mBackgroundManager != null) {
            // The manager has to be bound to the new view before updateBackground, which returns
            // early while it is null.
            mBackgroundManager.setBackground(mBackgroundView, mSelectedTabType, isTablet());
        }
        updateBackground(mLastNetworkStatus, true);

        if (isPlaybackAlwaysShow()) {
            startPlayback(false);
        }

        refreshCover();// View再配置によりリフレッシュ
		// The parent is called last, after all fields of this view are restored.
		super.onPostViewRearrange(states);
	}


	private boolean isIgnoreScreenTransition(NetworkStatus status){
		 return false;
	}

	@Override
	public boolean isNeedRearrageOnOrientationChange(){
		return true;
	}
}
