package com.zendanor.remoteapp.views;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.FavoritesInfo;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.NetworkDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * モデル毎NET/USB
 */
public class ControlNetUsb extends CommonControlLayout implements NetUsbListener {

	private static final List<String> sLidOffList;
	private static final Map<String, String> sTopLayerItemMap;

	private static final List<String> sSystemFirstLayerList;

	/**
	 * Static, so the last status is shared by every instance of this view.
	 */
	private static NetworkStatus mNetworkStatus;

	private NetUsbControl mNetUsbControl = null;

	private CommonTitlebar mTitlebar = null;
	private LeftRightButtons mLeftRightButtons = null;

	private ListView mList = null;
	private View mListDivider = null;
	private HashMap<Integer, ImageButton> mTabMap = new HashMap<>();

	private DlnaManagerCommon mDlnaManagerCommon = null;

	private Timer mTimeOutTimer = null;
	private int mCurrentScreenShow = -1;
	private TextView mAlertText = null;
	private View mBrowsMsgView = null;
	private View mRadioMsgView = null;

	private TextView mUSBPortState;
	private boolean mIsDemo = false;

	private String mCurrentScreenId = "";
	private boolean mIsScrollMonitoring = false;

	private ListUpdateCheckTask mListUpdateCheckTask = null;

	private NetworkDialog mPopupDialog;

	private int mFavoriteKind = 0; //for Filtered Favorite List
	private int mFavoriteKindNum = 0;

	private FilteredFavoriteDialog mFilteredFavoriteDialog = null;

	private CursorDialog mCursor = null;

	/** プログレスダイアログタイムアウト用タイマータスク */
	private DismissProgressTimerTask mDismissProgressTimerTask;

	/** Playリスト選択時のアラートダイアログ消去用タイマータスク */
	private DismissPlayOnlyDialogTimerTask mDismissPlayOnlyDialogTimerTask;

	/**
	 * One row of the filtered favorites popup; kind 0 marks the favorites and not-filtered rows.
	 */
	public class FilteredFavoriteItem {
		private Bitmap imageData_;
		private Bitmap imageDataSelected_;
		private String textData_;
		private int mkind;
		public void setImageData(Bitmap ib) {
			imageData_ = ib;
		}
		public Bitmap getImageData() {
			return imageData_;
		}
		public void setImageDataSelected(Bitmap ib_s) {
			imageDataSelected_ = ib_s;
		}
		public Bitmap getImageDataSelected() {
			return imageDataSelected_;
		}
		public void setTextData(String text) {
			textData_ = text;
		}
		public String getTextData() {
			return textData_;
		}
		public void setKind(int kind) {
			mkind = kind;
		}
		public int getkind() {
			return mkind;
		}
	}

	/**
	 * メニューカーソル左
	 */
	private void moveLeft() {
		if (mNetUsbControl != null) {
			mNetUsbControl.cursor(1);
		}
	}

	/**
	 * メニューカーソル　右
	 */
	private void moveRight() {
		if (mNetUsbControl != null) {
			mNetUsbControl.cursor(2);
		}
	}

	/**
	 * ページ戻し
	 */
	private void pageUp() {
		LogUtil.IN();
		if (mNetUsbControl != null) {
			mNetUsbControl.page(0);
		}
	}

	/**
	 * ページ送り
	 */
	private void pageDown() {
		LogUtil.IN();
		if (mNetUsbControl != null) {
			mNetUsbControl.page(1);
		}
	}

	/**
	 * メニューホームへ
	 */
	private void top() {
		LogUtil.IN();
		// Home is sent only when the renderer is an AV receiver.
		if (mDlnaManagerCommon.getRenderer().isTypeAvReceiver() == true){
			if (mNetUsbControl != null) {
				mNetUsbControl.home();
			}
		}
	}
	/**
	 * 前メニューへ
	 */
	private void moveReturn() {
		if (mNetUsbControl != null) {
			mNetUsbControl.cursor(6);
		}
	}


	/**
	 * テキストサーチを開始する
	 */
	private void TestSearchStart() {
		LogUtil.IN();
		if (mNetUsbControl != null) {
			mNetUsbControl.TextSearchStart();
		}
	}

	private int getCurrentFocus(String[] list) {
		LogUtil.IN();
		return getInputChFlagPosition(list, "s");
	}

	private int getInputChFlagPosition(String[] list, CharSequence value) {
		int ret = -1;
		if (list.length != 0 && value.length() != 0) {
			int idx;
			// The scan starts at index 1, so entry 0 is never matched. The result is -1 for an
			// empty list, an empty value or no match.
			for (idx = 1; idx < list.length; idx++) {
				if (list[idx].contains(value)) {
					ret = idx;
					break;
				}
			}
		}
		LogUtil.d("Position of chFlag [" + value + "]");
		LogUtil.d("  => " + ret);
		return ret;
	}

	private boolean isTop(String[] lines) {
		boolean ret = false;
		DlnaManagerCommon manager = mDlnaManagerCommon;
		RendererInfo renderer = null;
		if (manager != null) {
			renderer = manager.getRenderer();
		}
		int api = -1;
		if (renderer != null) {
			api = renderer.getApiVersion();
		}
		// From API 200 on, the top layer is judged by the screen name in the status, except for
		// API 999. Otherwise the lines are scanned for any top-layer chFlag key.
		if (api >= 200 && api != 999 && mNetworkStatus != null) {
			String scrid = mNetworkStatus.getScreen();
			LogUtil.d("scrid = " + scrid);
			ret = scrid.equalsIgnoreCase("home");
		} else {
			for (Map.Entry<String, String> entrySet : sTopLayerItemMap.entrySet()) {
				String chFlag = entrySet.getKey();
				if (getInputChFlagPosition(lines, chFlag) != -1) {
					ret = true;
					break;
				}
			}
		}
		LogUtil.d("ret : " + ret);
		return ret;
	}

	private boolean isBrowseTreeRoot() {
		// mNetworkStatus must be non-null here; the match ignores case.
		String scrid = mNetworkStatus.getScreen();
		LogUtil.d("<J.Doe> scrid = " + scrid);

		boolean ret = scrid.equalsIgnoreCase("Pandora.1")
				|| scrid.equalsIgnoreCase("SIRIUSXM.1")
				|| scrid.equalsIgnoreCase("Favorites.1")
				|| scrid.equalsIgnoreCase("Flickr.1")
				|| scrid.equalsIgnoreCase("radiomsg");
		LogUtil.d("<J.Doe> ret = " + ret);
		return ret;
	}

	private boolean isFirstLayerSystem(boolean isSystem) {
		boolean ret = true;
		int api = mDlnaManagerCommon.getRenderer().getApiVersion();
		// Demo mode takes the older branch even on API 200 and above.
		if (api >= 200 && !mIsDemo) {
			ret = false;
			if (mNetworkStatus != null) {
				String scrid;
				if ((scrid = mNetworkStatus.getScreen()) != null) {
					int numIndex = scrid.lastIndexOf(".") + 1;
					// only a single character after the last dot is taken as the layer number
					if (numIndex == scrid.length() - 1) {
						// A dot-less one-character id such as "5" also reaches here, with numIndex
						// 0. parseInt throws NumberFormatException if that character is not a
						// digit.
						int num = Integer.parseInt(scrid.substring(numIndex));
						ret = (num == 1) ? true : false;
						LogUtil.d("isFirstLayerSystem : " + ret);
					}
				}
				String screenId = mNetworkStatus.getScreenId();
				// The screen id list is only consulted when the dot suffix did not already give
				// layer 1.
				if (!ret && screenId != null) {
					ret = sSystemFirstLayerList.contains(screenId);
				}
			}
		} else {
			// Below API 200, or in demo mode, the result is simply the inverse of the caller's
			// flag.
			ret = !isSystem;
		}
		return ret;
	}

	/**
	 * Only the first differing line decides. Returns -1 when both arrays match line by line
	 * ignoring case, 1 when that line holds "[", "/" and "]" in either array, and 0 when one side
	 * is null, the lengths differ or the line lacks those marks.
	 */
	private int isChangedList(String[] before, String[] after) {
		int chkFlag = 0;
		if ((before == null && after != null) || (before != null && after == null)) {
			return 0;
		}
		if (before.length != after.length) {
			return 0;
		}
		for (int i = 0; i <= before.length - 1; i++) {
			LogUtil.d("Before[" + i + "] : " + before[i]);
			LogUtil.d("=After[" + i + "] : " + after[i]);
			if (!before[i].equalsIgnoreCase(after[i])) {
				if ((before[i].contains("[")) && (before[i].contains("/")) && (before[i].contains("]"))) {
					return 1;
				} else if ((after[i].contains("[")) && (after[i].contains("/")) && (after[i].contains("]"))) {
					return 1;
				}
				return chkFlag;
			}

		}
		return -1;
	}

	private void dispCursor() {
		if (mCursor == null) {
			mCursor = new CursorDialog(getContext(), R.style.AnimDialog);
			mCursor.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dlg) {
					/* nop */
				}
			});
		}
		// The dialog is reused across calls but refreshed from the manager before every show.
		mCursor.refresh(mDlnaManagerCommon);
		mCursor.show();
	}

	private void dismissCursor() {
		if (mCursor != null) {
			if (mCursor.isShowing()) {
				mCursor.dismiss();
				mCursor = null;
			}
		}
	}

	private void refreshUsbPortState() {
		Context context = getContext();
		String usbStatus = "";
		if (mNetUsbControl != null) {
			int usbPortStatus = mNetUsbControl.getUsbPortStatus();
			// Any status other than 0 or 1 leaves an empty port name in the formatted text.
			if (usbPortStatus == 0) {
				usbStatus = context.getString(R.string.wd_usb_front);
			} else if (usbPortStatus == 1) {
				usbStatus = context.getString(R.string.wd_rear);
			}
		}
		LogUtil.d("UsbStatus : " + usbStatus);
		mUSBPortState.setText(context.getString(R.string.wd_usb_port, usbStatus));
	}

	private void createFilteredFavoriteDialog() {
		ShortcutInfo si = getShortcutFromZoneStatus();
		// Nothing is shown unless the zone's shortcut is favorites.
		if (si == null) return;
		if (!(si instanceof FavoritesInfo)) return;

		List<String> favorite_func_list = new ArrayList<String>();

		favorite_func_list = ((FavoritesInfo) si).getFilteredFavoriteFuncNameList();
		// An empty list gives no kinds, so only the "not filtered" row is shown.
		String[] sortlist = (String[]) favorite_func_list.toArray(new String[0]);

		mFavoriteKindNum = sortlist.length;
		// One extra slot holds the "not filtered" entry at index mFavoriteKindNum.
		String[] values_temp = new String[mFavoriteKindNum + 1];

		LogUtil.d("Favorite FuncList : null");
		for (int money = 0; money < mFavoriteKindNum; money++) {
			if (sortlist[money].equalsIgnoreCase("InternetRadio")) {
				values_temp[money] = getContext().getResources().getString(R.string.wd_internet_radio);
			} else if (sortlist[money].equalsIgnoreCase("MediaServer")) {
				values_temp[money] = getContext().getResources().getString(R.string.wd_media_server);
			} else {
				values_temp[money] = sortlist[money];
			}
		}
		String wd_notfiltered = getContext().getResources().getString(R.string.wd_notfiltered);
		String filtering_by = getContext().getResources().getString(R.string.wd_filtering_by);

		values_temp[mFavoriteKindNum] = wd_notfiltered;

		Bitmap IR_active = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_internet_radio);
		Bitmap IR_select = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_internet_radio_selected);
		Bitmap MS_active = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_media_server);
		Bitmap MS_select = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_media_server_selected);
		Bitmap PANDORA_active = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_pandora);
		Bitmap PANDORA_select = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_pandora_selected);
		Bitmap SIRIUSXM_active = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_siriusxm);
		Bitmap SIRIUSXM_select = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_siriusxm_selected);
		Bitmap FAVORITE_active = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_favorites);
		Bitmap FAVORITE_select = BitmapFactory.decodeResource(getContext().getResources(), R.drawable.source_favorites_selected);

		List<FilteredFavoriteItem> list = new ArrayList<>();
		// Icon and kind come from the row position, not from the name in sortlist. With two kinds
		// the rows are [IR, MS, not filtered]. With four they are [IR, MS, Pandora, SiriusXM, not
		// filtered], and the last row gets the favorites icon and kind 0.
		for (int i = 0; i <  mFavoriteKindNum + 1; i++) {
			FilteredFavoriteItem lists = new FilteredFavoriteItem();
			lists.setTextData(values_temp[i]);
			if (i == 0) {
				lists.setImageData(IR_active);
				lists.setImageDataSelected(IR_select);
				lists.setKind(1);
			} else if (i == 1) {
				lists.setImageData(MS_active);
				lists.setImageDataSelected(MS_select);
				lists.setKind(2);
			} else if (i == 2) {
				if (mFavoriteKindNum == 2) {//case internet radio and media server
					lists.setImageData(FAVORITE_active);
					lists.setImageDataSelected(FAVORITE_select);
					lists.setKind(0);
				} else { //case internet radio, media server and pandora
					lists.setImageData(PANDORA_active);
					lists.setImageDataSelected(PANDORA_select);
					lists.setKind(3);
				}
			} else if (i == 3) {
				lists.setImageData(SIRIUSXM_active);
				lists.setImageDataSelected(SIRIUSXM_select);
				lists.setKind(4);
			} else if (i == 4) {
				lists.setImageData(FAVORITE_active);
				lists.setImageDataSelected(FAVORITE_select);
				lists.setKind(0);
			} else {
				lists.setImageData(FAVORITE_active);
				lists.setImageDataSelected(FAVORITE_select);
				lists.setKind(0);
			}
			list.add(lists);
		}
		FilteredFavoriteListAdapter arrayAdapter
				= new FilteredFavoriteListAdapter(getContext(),0, list, mFavoriteKind, mFavoriteKindNum);

		mFilteredFavoriteDialog = new FilteredFavoriteDialog(getContext() ,R.style.AnimDialogBgDim,
				R.layout.list_popup_filtered_favorite, arrayAdapter);

		mFilteredFavoriteDialog.setTitle(filtering_by);
		// Touching outside the dialog closes it.
		mFilteredFavoriteDialog.setCanceledOnTouchOutside(true);

		mFilteredFavoriteDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);

	}

	private void setListUpdateCheckTaskListener() {
		if (mListUpdateCheckTask == null) {
			return;
		}
		mListUpdateCheckTask.setListener(new ListUpdateCheckTaskListener());
	}

	private void cancelListUpdateCheckTask() {
		ListUpdateCheckTask task = mListUpdateCheckTask;
		// A finished task is left in the field; only a pending or running one is cancelled and
		// cleared.
		if (task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
			return;
		}
		mListUpdateCheckTask.cancel(true);
		mListUpdateCheckTask = null;

		// Scroll monitoring is ended only when it was started, keeping begin and end paired.
		if (mNetUsbControl != null && mIsScrollMonitoring) {
			mNetUsbControl.endBrowseScrollMonitoring();
			mIsScrollMonitoring = false;
		}
	}

	private static class DismissProgressTimerTask extends TimerTask {

		private onListener mListener;

		void setListener(onListener l) {
			mListener = l;
		}

		@Override
		public void run() {
			onListener l = mListener;
			if (l != null) {
				l.doRun();
			}
		}

		interface onListener {
			void doRun();
		}
	}

	private void showProgressWithTimeOut(int timeoutMillis) {

		LogUtil.d("showProgressWithTimeOut");

		// Cancelling first keeps at most one timeout pending.
		cancelTOTimer();
		showProgress();
		mTimeOutTimer = new Timer(false);
		if (mDismissProgressTimerTask != null) {
			// Detach the listener from the previous task so a run already underway cannot dismiss
			// the new progress.
			mDismissProgressTimerTask.setListener(null);
		}
		mDismissProgressTimerTask = new DismissProgressTimerTask();
		setDismissProgressTimerTaskListener();
		mTimeOutTimer.schedule(mDismissProgressTimerTask, timeoutMillis);
	}

	private void setDismissProgressTimerTaskListener() {
		if (mDismissProgressTimerTask == null) {
			return;
		}
		mDismissProgressTimerTask.setListener(new DismissProgressTimerTaskListener());
	}

	private class DismissProgressTimerTaskListener implements DismissProgressTimerTask.onListener {

		@Override
		public void doRun() {
			LogUtil.d("doRun");
			// The task runs on the Timer thread, so the dismissal is posted to mTOHandler and runs
			// on that handler's thread.
			mTOHandler.post(new Runnable() {
				@Override
				public void run() {
					dismissProgress(true);
					mTimeOutTimer = null;
					mDismissProgressTimerTask = null;
				}
			});
		}
	}

	private void cancelTOTimer() {
		if (mTimeOutTimer != null) {
			LogUtil.d("cancelTOTimer");
			// Cancel discards any task still scheduled on this timer, so both task references are
			// cleared with it.
			mTimeOutTimer.cancel();
			mTimeOutTimer = null;
			mDismissProgressTimerTask = null;
			mDismissPlayOnlyDialogTimerTask = null;
		}
	}

	@Override
	protected void dismissProgress(boolean cancelTOTimer) {
		// Every dismissal cancels a pending timeout, whatever the argument.
		cancelTOTimer();
		super.dismissProgress(cancelTOTimer);
	}

	private void dismissDialogs() {
		dismissPopupDialog();
		dismissContentInfoDialog();
	}

	private void dismissPopupDialog() {
		NetworkDialog dialog = mPopupDialog;
		if (dialog != null) {
			int type = dialog.getPopupType();
			String scrid = dialog.getPopupScridId();
			dialog.dismiss();
			mPopupDialog = null;

			if (type == 7) {
				List<String> screenIds = Arrays.asList(
						"320", "321", "322", "323", "324", "325", "326", "327", "328", "329", "330",
						"331", "332", "333", "334", "335", "336", "340", "341", "342", "343", "344", "345", "346",
						"347", "348", "349", "350", "351", "352", "353", "354", "355", "356", "357", "358", "359",
						"360", "361", "362"
				);
				screenIds.contains(scrid);
			}
		}
	}

	private void showNon() {
		LogUtil.d("showNon");
		mCurrentScreenShow = -1;
		mTitlebar.setTitleTextStatic("");
		mList.setVisibility(View.INVISIBLE);
		mListDivider.setVisibility(View.INVISIBLE);
		mBrowsMsgView.setVisibility(View.INVISIBLE);
		mRadioMsgView.setVisibility(View.INVISIBLE);
		if (mAlertText != null) {
			mAlertText.setVisibility(View.INVISIBLE);
		}
		// Tabs 1 and 2 keep their layout space while hidden; tab 0 is removed from layout.
		mTabMap.get(1).setVisibility(View.INVISIBLE);
		mTabMap.get(2).setVisibility(View.INVISIBLE);
		mTabMap.get(0).setVisibility(View.GONE);
	}

	private void showAlert() {
		LogUtil.d("showAlert");

		cancelListTasks();

		dismissProgress(true);
		dismissDialogs();

		// Skips the rebuild when the alert screen (1) is already shown. showNon resets this to -1
		// so the next alert redraws.
		if (mCurrentScreenShow != 1) {

			mCurrentScreenShow = 1;
			mList.setVisibility(View.INVISIBLE);
			mListDivider.setVisibility(View.INVISIBLE);
			mBrowsMsgView.setVisibility(View.INVISIBLE);
			mRadioMsgView.setVisibility(View.INVISIBLE);
			if (mNetworkStatus != null) {
				mTitlebar.setTitleTextStatic(mNetworkStatus.getTitle());
			}
			mAlertText = (TextView) findViewById(R.id.alert_operation);
			if (mDlnaManagerCommon != null) {
				RendererInfo renderer = mDlnaManagerCommon.getRenderer();
				String scrid = mNetworkStatus.getScreenId();
				if (renderer != null && renderer.getApiVersion() >= 200 && renderer.getApiVersion() != 999) {
					if (sLidOffList.contains(mCurrentScreenId.trim())
							|| isOnlineServiceLoginScreen(mNetworkStatus)) {
						mAlertText.setText(R.string.sign_in_alert);
					} else if (scrid.equals("233")) {
						String[] szLines = mNetworkStatus.getSzLines();
						// Takes the second line as the message, so szLines needs at least two
						// entries.
						mAlertText.setText(szLines[1]);
						mLeftRightButtons.setButtonType(LeftRightButtons.ButtonPosition.RIGHT, LeftRightButtons.ButtonType.NONE);
					}
				}
			}
			if (mAlertText != null) {
				mAlertText.setVisibility(View.VISIBLE);
			}
		}
	}
}
