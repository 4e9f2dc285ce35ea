package com.zendanor.remoteapp.views;

import android.content.DialogInterface;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;
import java.util.HashMap;
import java.util.Map;

public class ControlNetUsb extends CommonControlLayout implements NetUsbListener {

	/* ネットワーク状態 */
	private static NetworkStatus mNetworkStatus;

	private NetUsbControl mNetUsbControl = null;

	/* 編集ボックス */
	private View mSearchboxView = null;
	private EditText mSearchEdit = null;

	/* タブボタン */
	private HashMap<Integer, ImageButton> mTabMap = new HashMap<Integer, ImageButton>();

	/* USBボタンレイアウト */
	private RelativeLayoutEx mUSBBtnLayout;

	/* DLNA機器情報 */
	private DlnaManagerCommon mDlnaManagerCommon = null;

	/* DEMO画面描画用 */
	private DialogManager mDemoAlert = null;

	/* AVレシーバーかどうか */
	private boolean mIsAvReceiver = false;

	/* リストのトップかどうかを判定するための変数(one page) */
	private boolean mIsTop = false;

	/// Paused中かどうかの判定フラグ
	private boolean mIsPaused = true;

	/* デモ画面描画					*/
	private boolean mIsDemo = false;

	/* 前回と画面が変わったとき用 */
	private String mCurrentScreen = "";

	/* 表示するリスト数 */
	private int mListMax = 0;
	boolean mIsEnableBrowseScroll = false;
	private String[] mCurrentChFlags;
	private String[] mCurrentSzLines;

	/* ブラウズスクロール処理中フラグ */
	private boolean mIsScrollLocked = false;
	private boolean mIsScrollMonitoring = false;

	private int mFavoriteKind = 0;
	private int mFavoriteKindNum = 0;
	private int mFavoriteIndex[] = new int[100];

	/* 背景画像管理 */
	private BackgroundManager mBackgroundManager = null;

	class onFilteredFavoriteListClickListener implements AdapterView.OnItemClickListener {
		private FilteredFavoriteListAdapter mAdapter;

		public onFilteredFavoriteListClickListener(FilteredFavoriteListAdapter adapter) {
			mAdapter = adapter;
		}
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SoundEffect.start(1);
			int tmpFavoriteIndex[] = new int[100];
			Resources resources = getContext().getResources();
			
			// Browse scrolling stays off unless "All" is chosen below.
			mIsEnableBrowseScroll = false;
			if( isTablet() ){
				view.setBackgroundColor(resources.getColor(R.color.backgraund_popup_selected_cell_tablet));
			}else{
				view.setBackgroundColor(resources.getColor(R.color.backgraund_popup_selected_cell));
			}

			// Row 0 of each filtered list is the category header with an empty flag. List row i+1
			// maps to mFavoriteIndex[i].
			if (position == 0) {
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Favorites - Browse Mode", "Internet Radio", 0);
				String[] tmp = mNetUsbControl.requestFilteredFavorite( "InternetRadio", tmpFavoriteIndex);
				String[] szLines = new String[tmp.length + 1];
				String[] chFlags = new String[tmp.length + 1];
				
				szLines[0] = getContext().getResources().getString(R.string.wd_internet_radio);
				chFlags[0] = "";
				
				for (int i = 0; i < tmp.length; i++) {
					szLines[i + 1] = tmp[i];
					chFlags[i + 1] = "cp0p";
					mFavoriteIndex[i] = tmpFavoriteIndex[i];
				}

				// mFavoriteKind: 0 shows all favorites, 1 Internet Radio, 2 Media Server, 3
				// Pandora, 4 SiriusXM.
				mFavoriteKind = 1;
				refreshScreen(chFlags, szLines, false, false);
			} else if (position == 1) {
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Favorites - Browse Mode", "Media Server", 0);
				String[] tmp = mNetUsbControl.requestFilteredFavorite( "MediaServer", tmpFavoriteIndex);
				String[] szLines = new String[tmp.length + 1];
				String[] chFlags = new String[tmp.length + 1];
				
				szLines[0] = getContext().getResources().getString(R.string.wd_media_server);
				chFlags[0] = "";
				
				for (int i = 0; i < tmp.length; i++) {
					szLines[i + 1] = tmp[i];
					chFlags[i + 1] = "p1p";
					mFavoriteIndex[i] = tmpFavoriteIndex[i];
				}

				mFavoriteKind = 2;
				refreshScreen(chFlags, szLines, false, false);
			} else if (position == 2) {
				// With two favorite kinds, position 2 is "All". Otherwise position 2 is Pandora
				// and "All" moves to position 4.
				if (mFavoriteKindNum == 2) {
					DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Favorites - Browse Mode", "All", 0);
					mFavoriteKind = 0;
					mIsEnableBrowseScroll = true;
					// "All" restores the saved unfiltered lists and turns browse scrolling back
					// on.
					refreshScreen(mCurrentChFlags, mCurrentSzLines, true, false);
				} else {
					DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Favorites - Browse Mode", "Pandora", 0);
					String[] tmp = mNetUsbControl.requestFilteredFavorite( "Pandora", tmpFavoriteIndex);
					String[] szLines = new String[tmp.length + 1];
					String[] chFlags = new String[tmp.length + 1];
					
					szLines[0] = "Pandora";
					chFlags[0] = "";
					
					for (int i = 0; i < tmp.length; i++) {
						szLines[i + 1] = tmp[i];
						chFlags[i + 1] = "p2p";
						mFavoriteIndex[i] = tmpFavoriteIndex[i];
					}
					
					mFavoriteKind = 3;
					refreshScreen(chFlags, szLines, false, false);
				}
			} else if (position == 3) {
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Favorites - Browse Mode", "SiriusXM", 0);
				String[] tmp = mNetUsbControl.requestFilteredFavorite( "SiriusXM", tmpFavoriteIndex);
				String[] szLines = new String[tmp.length + 1];
				String[] chFlags = new String[tmp.length + 1];
				
				szLines[0] = "SiriusXM";
				chFlags[0] = "";
				
				for (int i = 0; i < tmp.length; i++) {
					szLines[i + 1] = tmp[i];
					chFlags[i + 1] = "cp4p";
					mFavoriteIndex[i] = tmpFavoriteIndex[i];
				}
				
				mFavoriteKind = 4;
				refreshScreen(chFlags, szLines, false, false);
			}
			
			if (position == 4) {
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Favorites - Browse Mode", "All", 0);
				mIsEnableBrowseScroll = true;
				mFavoriteKind = 0;
				refreshScreen(mCurrentChFlags, mCurrentSzLines, true, false);
			}
			
			setTabButton("Favorites");
			mFilteredFavoriteDialog.dismiss();
		}
		
	}

	// for display Filtered Favorite
	private FilteredFavoriteDialog mFilteredFavoriteDialog = null;

	private class USBClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			SoundEffect.start(1);

			LogUtil.IN();
			switch (v.getId()) {
			case R.id.usb_port_switch:
				if(null != mNetUsbControl){
					// A result of 0 is logged as OK. The port state is refreshed whatever the
					// result.
					int result = mNetUsbControl.setChangeUsbPort();
					LogUtil.d("USB_SWITCH [ Result : " + (result == 0?"OK":"NG") + "]");
					refreshUsbPortState();
				}
				break;
			case R.id.close:
				LogUtil.d("R.id.close");
				animateCloseUsbLayout();
				break;
			}
		}
	}
	
	private class TabClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			SoundEffect.start(1);
			if (!mIsPaused) {
				SoundEffect.start(1);

				// Tab keys: 0 opens the USB port panel, 1 goes to the list top, 2 starts search, 3
				// opens the favorite filter.
				for (Map.Entry<Integer, ImageButton> e : mTabMap.entrySet()) {
					if (v.equals(e.getValue())) {
						switch (e.getKey()) {
						  case 0:
							mTabMap.get(0).setAlpha(50);	
							refreshUsbPortState();
							Animation slide = AnimationUtils.loadAnimation(getContext(), R.anim.move_in_upper);
							mUSBBtnLayout.setVisibility(View.VISIBLE);
							mUSBBtnLayout.setAnimation(slide); 
							break;
						case 1: {
							if (checkTop()) {
								top();
							} else {
								// When not already at the top, a progress dialog with a 2000 ms
								// timeout covers the wait for the device to report the top.
								if (!mIsTop) {
									top();
									showProgressWithTimeOut(2000);
								} else {
									dismissProgress(true);
								}
							}
						}
							break;
						case 2:
							if (mIsPaused) {
								break;
							}
							SoundEffect.start(1);
							if( mIsDemo ){
								// Any earlier demo dialog is dismissed first, so only one is shown
								// at a time.
								if (mDemoAlert != null) {
									mDemoAlert.dismissDialog();
									mDemoAlert = null;
								}
								mDemoAlert = new DialogManager(getContext());
								mDemoAlert.createAlertDialog(DialogManager.Alert.ALERT_DEMO,
										new DemoAlertDialogClickListener());
								mDemoAlert.show();
							}else{
								NetUsbInfo info = null;
								RendererInfo renderer = mDlnaManagerCommon.getRenderer();

								// An AV receiver is looked up only by "iPod/USB". Other devices
								// try "USB", then "iPod", then "iPod/USB", and the first
								// NetUsbInfo match wins.
								if( mIsAvReceiver ){
									String netUsbFuncName = "iPod/USB";
									if( (renderer.getShortcutByFunctionName(mZoneNo, 4, netUsbFuncName) instanceof NetUsbInfo) ){
										info = (NetUsbInfo) renderer.getShortcutByFunctionName(mZoneNo, 4, netUsbFuncName);
									}
								}else{
									if( (renderer.getShortcutByFunctionName(mZoneNo, 4, "USB") instanceof NetUsbInfo) ){
										info = (NetUsbInfo) renderer.getShortcutByFunctionName(mZoneNo, 4, "USB");
									}else if( (renderer.getShortcutByFunctionName(mZoneNo, 4, "iPod") instanceof NetUsbInfo) ){
										info = (NetUsbInfo) renderer.getShortcutByFunctionName(mZoneNo, 4, "iPod");
									}else if( (renderer.getShortcutByFunctionName(mZoneNo, 4, "iPod/USB") instanceof NetUsbInfo) ){
										info = (NetUsbInfo) renderer.getShortcutByFunctionName(mZoneNo, 4, "iPod/USB");
									}
								}
								// Devices with text search use the device search. Otherwise the
								// local one-character search box is shown empty and focused.
								if (info != null && info.isEnableTextSearch()) {
									TestSearchStart();
									showProgressWithTimeOut(2000);
								} else {
									mSearchboxView.setVisibility(View.VISIBLE);
									mSearchEdit.setText("");
									if (!mSearchEdit.isFocused()) {
										mSearchEdit.requestFocus();
									}
								}
							}
							break;
						case 3:
							createFilteredFavoriteDialog();
							break;
						default:
							break;
						}
					}
				}
			}
		}
	}
	
	private static class DemoAlertDialogClickListener implements android.content.DialogInterface.OnClickListener {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			SoundEffect.start(1);
		}
	}
	
	private static class SetBackgroundTimerRunnble implements Runnable {

		/// バックグランドマネージャ
		private BackgroundManager mBackgroundManager = null;
		/// URL
		private String mUrl = "";
		///　強制更新
		private boolean mForceRefresh;
		
		/**
		 * コンストラクター
		 * @param manager	BackgroundManager
		 * @param url		画像のURL
		 * @param forceRefresh	強制更新
		 */
		public SetBackgroundTimerRunnble( final BackgroundManager manager, final String url, boolean forceRefresh){
			mBackgroundManager = manager;
			mUrl = url;
			mForceRefresh = forceRefresh;
		}
		
		@Override
		public void run() {
			// With no manager the run does nothing.
			if( null != mBackgroundManager ){
				mBackgroundManager.setImageUrl( mUrl, mForceRefresh );
			}
		}
	}

	// 検索ボックスには英数字1文字のみ入力可能
	private static class SearchInputFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			// At most one character may remain in the box. resLen is the room left after the
			// replaced range is removed. Typing "a" into an empty box gives 1 - (0 - 0) = 1.
			// Typing "b" after "a" gives 1 - (1 - 0) = 0, so it is rejected.
			int resLen, srcLen;
			srcLen = 1;
			resLen = srcLen - (dest.length() - (dend - dstart));
			if (resLen <= 0) {
				return "";
			} else if (resLen >= end - start) {
				// Returning null accepts the whole input as typed. Returning "" drops it.
				if (source.toString().matches("^[a-zA-Z0-9]$") == true) {
					return null;
				} else {
					return "";
				}
			} else {
				// Pasting "ab" into an empty box gives resLen 1, so only "a" is kept, and only if
				// it matches the pattern.
				CharSequence cs = source.subSequence(start, resLen + start);
				if (cs.toString().matches("^[a-zA-Z0-9]$") == true) {
					return cs;
				} else {
					return "";
				}
			}
		}
	}

	/**
	 * ブラウズ位置調整用タスク
	 *
	 */
	static class ScrollPositionCheckTask extends
			AsyncTask<Void, Void, Void> {
		
		public enum ActionType{
			NON,
			CURSOR_RIGHT,//項目選択
			ADD_FAVORITE//お気に入りに追加
		}

		private NetUsbControl mNetUsbControl = null;

		/// 現在の画面
		private String mCurrentScreen = null;
		/// リスト最大数
		private int mListMax = 0;
		/// 目標スクロール位置
		private int mTargetPosition = 0;
		
		private ActionType	mActionType = ActionType.NON;

		private onListener mListener;

		/**
		 * コンストラクター
		 * @param dlnaManagerCommon	DlnaManagerCommon
		 * @param currentScreen		現在の画面
		 * @param listMax			リスト最大数
		 * @param targetPosition	目標スクロール位置
		 * @param actionType		スクロール完了後の処理
		 */
		ScrollPositionCheckTask( final DlnaManagerCommon dlnaManagerCommon, String currentScreen, int listMax, int targetPosition,
				ActionType actionType ){

			// The task gets its own NetUsbControl with no listener, and releases it in
			// onPostExecute or onCancelled.
			mNetUsbControl = dlnaManagerCommon.createNetUsbControl( null );
			mCurrentScreen = currentScreen;
			mListMax = listMax;
			mTargetPosition = targetPosition;
			mActionType = actionType;
		}

		interface onListener{
			public NetworkStatus getNetworkStatus();
			//処理開始前処理
			public void onStart();
			//doInBackground処理終了後処理
			public void onFinish(ActionType actionType);			
			//要求キャンセル処理
			public void onCancel();
			//カーソル移動処理
			public void doMoveRight(ActionType actionType);
		}

		void setListener( onListener listener ){
			mListener = listener;
		}
		
		@Override
		protected void onPreExecute() {
			// onStart is reached only when the control was created, so mIsScrollMonitoring is set
			// only in that case.
			if( null != mNetUsbControl ){
				mNetUsbControl.startBrowseScrollMonitoring( mCurrentScreen,  mListMax );
				if( null != mListener ){
					mListener.onStart();
				}
			}
		}

		@Override
		protected Void doInBackground(Void... params) {
			LogUtil.IN();

			int pos;
			// The scroll request is sent again every 250 ms until the reported position equals the
			// target. If no listener or network status is available, only cancel() ends the loop.
			while (!isCancelled()) {

				// ネットワーク情報の取得
				NetworkStatus netstatus = null;
				if( null != mListener ){
					netstatus = mListener.getNetworkStatus();
				}
				
				if( null != netstatus ){
					pos = netstatus.getListPosition();
					LogUtil.d("pos:" + pos);
					LogUtil.d("mTargetPosition:" + mTargetPosition);

					if (pos == mTargetPosition) {
						break;
					}
					
				}
				
				// スクロールリクエスト
				if( null != mNetUsbControl ){
					mNetUsbControl.setScrollPosition(mTargetPosition);
				}

				// 移動完了待ち
				LogUtil.v("wait Scrolling...");
				try {
					Thread.sleep(250);
				} catch (InterruptedException e) {
					// An interrupt does not stop the loop. Only isCancelled() or reaching the
					// target ends it.
					e.printStackTrace();
				}
			}
			
			// NetUsbControlクリーンアップ
			// unInitは、onPostExecute またはonCancelled() で行う。(AsyncTaskの仕様)
			if (null != mNetUsbControl && !isCancelled() ) {
				mNetUsbControl.endBrowseScrollMonitoring();
				
				if( null != mListener ){
					LogUtil.d("doMoveRight :" + mActionType);
					mListener.doMoveRight(mActionType);
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// AsyncTask calls exactly one of onPostExecute or onCancelled on the UI thread, so
			// unInit runs once per task.
			mNetUsbControl.unInit();
			mNetUsbControl = null;
			
			if( null != mListener ){
				mListener.onFinish(mActionType);				
			}
		}
		
		@Override
		protected void onCancelled() {
			mNetUsbControl.unInit();
			mNetUsbControl = null;

			if( null != mListener ){
				mListener.onCancel();				
			}
			
		}
	}
	
    private class ScrollPositionCheckTaskListener implements ScrollPositionCheckTask.onListener{
    	
    	
    	@Override
    	public void onStart() {
			mIsScrollMonitoring = true;
    		
    	}

		public NetworkStatus getNetworkStatus(){
			return mNetworkStatus;
		}
		
		public void doMoveRight(ScrollPositionCheckTask.ActionType actionType){

			// Cleared only on the non-cancelled path. onCancel leaves this flag unchanged.
			mIsScrollMonitoring = false;
			
			switch (actionType) {
			// Right Cursor send
			case CURSOR_RIGHT:
				moveRight();
				break;
			// Add Favorites
			case ADD_FAVORITE:
				if(null != mNetUsbControl){
					int tempResult = mNetUsbControl.favorites();
					showAddFavoriteResult(tempResult);
				}
				break;

			default:
				break;
			}
		}
		
		//doInBackground処理終了後処理
		@Override
		public void onFinish(ScrollPositionCheckTask.ActionType actionType) {
			// The scroll lock is released for every action type, but the progress dialog is closed
			// here only for ADD_FAVORITE.
			mIsScrollLocked = false;
			switch (actionType) {
			// Add Favorites
			case ADD_FAVORITE:
				cancelTOTimer();
				dismissProgress(true);
				break;

			default:
				break;
			}
			
		}
		
		public void onCancel(){
			LogUtil.IN();
			cancelTOTimer();
			dismissProgress(true);
		}
    }
}
