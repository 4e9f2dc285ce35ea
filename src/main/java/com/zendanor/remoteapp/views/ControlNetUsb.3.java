package com.zendanor.remoteapp.views;

import android.app.Dialog;
import android.os.AsyncTask;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.adapter.NetUsbArrayAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetUsbInfo;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.LeftCheckedTextView;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;

public class ControlNetUsb extends CommonControlLayout  implements NetUsbListener
 {

    private int mSelected;
    private NetUsbControl mNetUsbControl      = null;
    private CommonTitlebar mTitlebar          = null;
    private ListView mList                    = null;
    private View mListDivider                 = null;
    private View mSearchboxView               = null;
    List<NetUsbItem> mListArray               = new ArrayList<NetUsbItem>();
    private DlnaManagerCommon mDlnaManagerCommon = null;
    private int mCurrentScreenShow            = -1;
    private TextView mAlertText               = null;
    private View mBrowsMsgView                = null;
    private TextView mBrowsMsgText            = null;
    private Button mBrowsMsgButton1           = null;
    private Button mBrowsMsgButton2           = null;
    private View mRadioMsgView                = null;
    private LeftCheckedTextView mRadioMsgCheckText1      = null;
    private LeftCheckedTextView mRadioMsgCheckText2      = null;
    private TextView mRadioMsgText            = null;
    private Button mRadioMsgButtonOK          = null;
    private Button mRadioMsgButtonCancel      = null;
    private int mCurrentMode = 1;
    private boolean mIsAvReceiver = false;
    private boolean mIsTop = false;
    private boolean mIsOverLayer = false;
    private String mCurrentScreen = "";
    private String mCurrentScreenId = "";
    private boolean mIsScreenChanged = false;
    private int mListMax = 0;
    private boolean mIsListMaxChanged = false;
    private static NetworkStatus mNetworkStatus = null;
    boolean mIsEnableBrowseScroll = false;
    private boolean mIsScrollLocked = false;
    private boolean mIsFirstRefresh = false;
    private CursorTask mCursorTask = null;
    private ScrollPositionCheckTask mScrollPositionCheckTask = null;
    private boolean mIsShowingAlertText = false;
    private boolean mIsLego = false;
    private RelativeLayoutEx mPlaybackView = null;
    private RelativeLayoutEx mBrowseView = null;
    private RelativeLayout mTopView = null;
    private RelativeLayout mLegoTopView = null;
    private TextView mTopTextView = null;
    private View mPlayViewButton = null;
    private int mFavoriteKind = 0;
    private Dialog mPlayOnlyDialog = null;

    private DismissPlayOnlyDialogTimerTask mDismissPlayOnlyDialogTimerTask = null;

    private class DismissPlayOnlyDialogTimerTaskListener implements DismissPlayOnlyDialogTimerTask.onListener {
        @Override
        public void doRun() {
            LogUtil.d("doRun");
            // the timer runs on its own thread, so the dialog is dismissed through the handler
            mTOHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The timer fields are cleared together with the dialog, so a later
                    // dismissPlayOnlyDialog finds nothing to cancel.
                    mPlayOnlyDialog.dismiss();
                    mPlayOnlyDialog = null;
                    mTimeOutTimer = null;
                    mDismissPlayOnlyDialogTimerTask = null;
                }
            });
        }
    }

    private static class DismissPlayOnlyDialogTimerTask extends TimerTask {
        private onListener mListener;

        void setListener(onListener listener) {
            mListener = listener;
        }

        @Override
        public void run() {
            // The listener is read once into a local, so a concurrent setListener cannot change it
            // between the null check and the call.
            onListener listener = mListener;
            if (listener != null) {
                listener.doRun();
            }
        }

        interface onListener {
            void doRun();
        }
    }

    /**
     * Rebuilds the screen from parallel parameter/value arrays. value[0] holds the screen name and
     * indexes 1 and up hold rows. isUpdatingList keeps running list tasks and the current
     * placeholder rows, so only the received rows are written in.
     */
    private void refreshScreen(String parameter[], String value[], boolean isDismissProgress, boolean isUpdatingList){
        LogUtil.IN();

        boolean isClear = false;
        boolean isItemAdd = false;
        RendererInfo renderer = mDlnaManagerCommon.getRenderer();

        // an unchanged, fully sized scroll list keeps its items
        if(mCurrentMode == 1
                && mIsEnableBrowseScroll
                && !mIsScreenChanged
                && !mIsListMaxChanged
                && mListArray.size() != 0
                && mListArray.size() == mListMax){
            // Items are reused only in browse mode 1 with scrolling on, and only when neither the
            // screen nor the list size changed. In every other case the list is cleared.
            isItemAdd = true;
        } else {
            // Pending list tasks are cancelled before a full clear. A partial update must keep
            // them because it is fed by them.
            if (!isUpdatingList) {
                cancelListTasks();
            }
            isClear = true;
        }

        mLegoTopView.setVisibility(View.GONE);
        // The lego layout hides browse, playback and top views and shows only its own top view.
        mIsLego = renderer.isLEGOAVR();
        if(mIsLego){
            mBrowseView.setVisibility(View.GONE);
            mPlaybackView.setVisibility(View.GONE);
            if(mPlayViewButton != null){
            	mPlayViewButton.setVisibility(View.GONE);
    		}
            mTopView.setVisibility(View.GONE);
            mLegoTopView.setVisibility(View.VISIBLE);

            dismissProgress(true);

            // No TAB control on lego
            if (!isTablet()) {
                setVisibilityControlTab(ControlScreenTab.TabType.Play, View.GONE);
                setVisibilityControlTab(ControlScreenTab.TabType.List, View.GONE);
            }
        } else if(!mIsAvReceiver && mIsOverLayer){
            // nothing is refreshed while the overlayer is shown
        } else if(mIsTop){
            mBrowseView.setVisibility(View.GONE);
            mPlaybackView.setVisibility(View.GONE);
            if(mPlayViewButton != null){
            	mPlayViewButton.setVisibility(View.GONE);
    		}
            ImageView topImage = (ImageView) this.findViewById(R.id.control_netusb_top_img);
            topImage.setImageResource(renderer.getShortcutByFunctionName(mZoneNo, 4, "NETWORK").getControlNonBigImageId());
            mTopView.setVisibility(View.VISIBLE);
            mTopTextView.setVisibility(View.VISIBLE);

            dismissProgress(true);

            if (!isTablet()) {
                setVisibilityControlTab(ControlScreenTab.TabType.Play, View.GONE);
                setVisibilityControlTab(ControlScreenTab.TabType.List, View.GONE);
            }
        } else {
            if (mPlayViewButton != null) {
            	mPlayViewButton.setVisibility(View.VISIBLE);
            }
            if (mCurrentMode == 1) {
                mBrowseView.setVisibility(View.VISIBLE);
                mPlaybackView.setVisibility(View.GONE);
            } else if (mCurrentMode == 0) {
                mBrowseView.setVisibility(View.GONE);
                mPlaybackView.setVisibility(View.VISIBLE);
            }
            // on tablets both views stay visible
            if (isTablet()) {
                mBrowseView.setVisibility(View.VISIBLE);
                mPlaybackView.setVisibility(View.VISIBLE);
            }

            mTopTextView.setVisibility(View.GONE);
            mTopView.setVisibility(View.GONE);
            // Message screens (show state 2 and 3) and the special screen ids take over the whole
            // view and return before any list work.
            if(mCurrentScreenShow == 2){
                refreshBrowsMsgScreen(mCurrentScreen, mCurrentScreenId, parameter, value, isDismissProgress);
                return;
            } else if (mCurrentScreenId != null && mCurrentScreenId.trim().equalsIgnoreCase("176")) {
                refreshScreen_changeiPodOperationMode(isDismissProgress);
                return;
            } else if (mCurrentScreenId != null && mCurrentScreenId.trim().equalsIgnoreCase("244")) {
                NetUsbInfo netUsbInfo = (NetUsbInfo) renderer.getShortcutByFunctionName(mZoneNo,
                        4, "Last.fm");
                // The tag search alert is shown once. mIsShowingAlertText stops it from being
                // rebuilt on each refresh.
                if (!netUsbInfo.isEnableLastfmTagSearch() && !mIsShowingAlertText) {
                    showLastFmSearchByTagAlert(true);
                }
                return;
            }
            if (mCurrentScreenShow == 3) {
                refreshRadioMsgScreen(mCurrentScreen, mCurrentScreenId, parameter, value, isDismissProgress);
                return;
            }
            // Leaving an alert state brings the list back and hides the alert text.
            if (mIsShowingAlertText) {
                mList.setVisibility(View.VISIBLE);
                mListDivider.setVisibility(View.VISIBLE);
                mAlertText = (TextView) findViewById(R.id.alert_operation);
                if(mAlertText != null)
                    mAlertText.setVisibility(View.INVISIBLE);
                mIsShowingAlertText = false;
            }

            // Only mode 1 goes on to build the list. Mode 0 returns and leaves the progress shown,
            // while any other mode dismisses it.
            if (mCurrentMode != 1) {
                if (mCurrentMode != 0) {
                    dismissProgress(true);
                }
                return;
            }
            if (mCurrentMode == 4 && isEnablePicPlayView()) {
                return;
            }

            String currentScreenName = value[0];

            // A "Now Playing" screen keeps the current list untouched.
            if(mCurrentMode == 0 || (currentScreenName.contains("Now") && currentScreenName.contains("Playing"))){
                // do nothing.
            } else {
                if(mSearchboxView.getVisibility() != View.GONE){
                    mSearchboxView.setVisibility(View.GONE);
                }

                if(isItemAdd && !isUpdatingList) {
                    // do nothing.
                } else {
                    if (isClear) {
                        if( mIsEnableBrowseScroll ){
                            if (!isUpdatingList) {
                                mListArray.clear();
                                // With scrolling on, the list is filled with mListMax placeholders
                                // so rows can be written by absolute index as pages arrive.
                                for(int i=0;i < mListMax; i++){
                                    NetUsbItem netusbItem = new NetUsbItem("Item"+i, NetUsbItem.IconType.NONE, null, "");
                                    mListArray.add(netusbItem);
                                }
                            }
                        } else {
                            mListArray.clear();
                        }
                    }

                    // For this screen the existing adapter is kept, and the title becomes "Online
                    // Service".
                    if(!"LID_OFF_TARGET".equalsIgnoreCase(value[0])){
                        NetUsbArrayAdapter adapter = new NetUsbArrayAdapter(getContext(), mListArray, true,
                                mCurrentScreen, mCurrentScreenId);
                        mList.setAdapter(adapter);
                    }

                }
                mIsScreenChanged = false;
                mIsListMaxChanged = false;

                int startLine = mNetworkStatus.getListPosition();
                for(int i=1; i<value.length; i++) {
                	// Rows whose parameter and value are both empty are skipped.
                	if (!(parameter[i].equalsIgnoreCase("") && value[i].equalsIgnoreCase("")))
					{
						// A row with an empty parameter and a value like "[3/12]" ends the rows.
						// Splitting on "/" gives "12]" and then "12". Text that is not a number
						// makes Integer.valueOf throw NumberFormatException.
						if (parameter[i].equalsIgnoreCase("") && value[i].contains("[")
								&& (value[i].contains("/") && value[i].contains("]"))) {
							String[] dev = value[i].split("/");
							if (dev.length > 1) {
								String[] sub = dev[1].split("]");
								if(sub.length > 0) {
									String str = sub[0].trim();
									LogUtil.d("List Number = " + str);
									// the count is only parsed, its value is not used
									Integer.valueOf(str);
								}
							}
							break;
						} else {
							if("LID_OFF_TARGET".equalsIgnoreCase(value[0])){
								currentScreenName = "Online Service";
							}

							NetUsbItem test = createNetUsbItem(value[i], parameter[i]);
							if( mIsEnableBrowseScroll ){
								// A row lands at startLine + i - 1 - mSelected. With startLine 11,
								// i 1 and mSelected 0 it fills index 10. Rows outside the
								// placeholder range are dropped.
								if( (((startLine+i)-1)-mSelected)>=0 && ( (((startLine+i)-1)-mSelected)<mListArray.size()  ) ){
									mListArray.set(((startLine+i)-1)-mSelected,test);
								}
							} else {
								mListArray.add(test);
							}
						}
					}
                }

                ListAdapter adapter = mList.getAdapter();
                if (adapter != null) {
                    ((BaseAdapter) adapter).notifyDataSetChanged();

                    if(mIsEnableBrowseScroll){
                        // startLine is treated as one-based, while the list selection is
                        // zero-based.
                        mList.setSelection(startLine-1);
                        mNetUsbControl.setScrollPosition(startLine);
                        mIsFirstRefresh = true;
                    }
                }

                // An unfiltered favorites screen gets a fixed title instead of the screen name.
                if (mNetworkStatus.getScreen().equalsIgnoreCase("Favorites.1")
                        && mFavoriteKind == 0) {
                    String text = getContext().getResources().getString(R.string.wd_notfiltered);
                    mTitlebar.setTitleTextStatic(text);
                } else {
                    mTitlebar.setTitleTextStatic(currentScreenName);
                }

                if (isDismissProgress) {
                    dismissProgress(true);
                }
            }
        }
    }

    private void refreshScreen_changeiPodOperationMode(boolean isDismissProgress)
    {
        LogUtil.IN();
        String msg = "";

        mTitlebar.setTitleTextStatic("");
        msg = getContext().getString(R.string.wd_sentence_change_ipod_operation_mode);

        mList.setVisibility(View.INVISIBLE);
        mListDivider.setVisibility(View.INVISIBLE);
        mIsShowingAlertText = true;
        mAlertText = (TextView) findViewById(R.id.alert_operation);
        if (mAlertText != null) {
            mAlertText.setText(msg);
            mAlertText.setVisibility(View.VISIBLE);
        }

        // The mode toggle is sent after the alert is shown. The text stays up until a later
        // refresh clears mIsShowingAlertText.
        mNetUsbControl.toggleIPodOperationMode();

        if (isDismissProgress) {
            dismissProgress(true);
        }
    }

    private void showLastFmSearchByTagAlert(boolean isDismissProgress) {
        LogUtil.IN();
        mTitlebar.setTitleTextStatic(mNetworkStatus.getTitle());

        mList.setVisibility(View.INVISIBLE);
        mListDivider.setVisibility(View.INVISIBLE);
        mIsShowingAlertText = true;
        mAlertText = (TextView) findViewById(R.id.alert_operation);

        if (mAlertText != null) {
            String msg = getContext().getString(R.string.wd_sentence_48);
            mAlertText.setText(msg);
            mAlertText.setVisibility(View.VISIBLE);
        }

        if (isDismissProgress) {
            dismissProgress(true);
        }
    }

    private void refreshBrowsMsgScreen(String screen, String screenid, String parameter[], String value[], boolean isDismissProgress){
        LogUtil.d("refreshBrowsMsgScreen");
        boolean show = false;
        String button1Label = null;
        String button2Label = null;
        String title = value[0];
        String message = "";
        if (screen != null && screenid != null && parameter != null && value != null) {
            int line = 0;
            // browsemsg1 needs more than 8 values. Its message is value[1] to value[6], and its
            // first button label is value[7].
            if (screen.equalsIgnoreCase("browsemsg1") && value.length > 8) {
                show = true;
                button1Label = value[7];
                if (screenid.equalsIgnoreCase("274")) {
                    if (!mIsAvReceiver) {
                        // Here the second button is hidden on a non-AV receiver. Its label stays
                        // null.
                        mBrowsMsgButton2.setVisibility(View.GONE);
                    } else {
                        button2Label = getResources().getString(R.string.wd_spotify_loginstart_exit);
                    }
                }
                line = 6;
            } else if (screen.equalsIgnoreCase("browsemsg2")){
                if (screenid.equalsIgnoreCase("311")){
                    // Screen 311 uses fixed labels, and its message is only value[1].
                    button1Label = "SiriusXM USA";
                    button2Label = "SiriusXM Canada";
                    line = 1;
                    show = true;
                } else if (value.length > 8){
                    button1Label = value[6];
                    button2Label = value[7];
                    line = 5;
                    show = true;
                }
            }
            for (int index = 0; index < line; index++) {
                message += value[1+index];
                // Every message line, including the last, ends with a newline.
                if (index < line) {
                    message += "\n";
                }
            }
        }
        // When no layout matched, nothing is changed and the progress is left as it is.
        if(show){
            mTitlebar.setTitleTextStatic(title);
            if (mBrowsMsgView != null) {
                if (mBrowsMsgText != null) {
                    mBrowsMsgText.setText(message);
                }
                BrowsMsgButtonOnClickListener onClickListener
                        = new BrowsMsgButtonOnClickListener(screen, screenid);
                if (mBrowsMsgButton1 != null) {
                    mBrowsMsgButton1.setText(button1Label);
                    mBrowsMsgButton1.setOnClickListener(onClickListener);
                }
                if (mBrowsMsgButton2 != null) {
                    mBrowsMsgButton2.setText(button2Label);
                    mBrowsMsgButton2.setOnClickListener(onClickListener);
                }
            }
            if (isDismissProgress) {
                dismissProgress(true);
            }
        }
    }

    private void refreshRadioMsgScreen(String screen, String screenId, String parameter[], String value[], boolean isDismissProgress) {
        LogUtil.d("refreshRadioMsgScreen");
        if(isRadioMsgShow(mNetworkStatus)){
            String title = value[0];
            if (value.length < 7 || parameter.length < 3){
                return;
            }
            String checkTex1 = value[1];
            // A choice counts as checked when its parameter contains "s".
            boolean isCheck1 = parameter[1].contains("s");
            String checkTex2 = value[2];
            boolean isCheck2 = parameter[2].contains("s");
            String showMsg = "";
            // The message joins value[3] through value[7] with newlines between them and none
            // after the last.
            for (int index = 3; index <= 7; index++) {
                showMsg += value[index];
                if (index < 7) {
                    showMsg += "\n";
                }
            }
            mTitlebar.setTitleTextStatic(title);
            if (mRadioMsgView != null) {
                RadioMsgButtonOnClickListener onClickListener = new RadioMsgButtonOnClickListener();
                if (mRadioMsgCheckText1 != null) {
                    mRadioMsgCheckText1.setText(checkTex1);
                    mRadioMsgCheckText1.setChecked(isCheck1);
                    mRadioMsgCheckText1.setOnClickListener(onClickListener);
                }
                if (mRadioMsgCheckText2 != null) {
                    mRadioMsgCheckText2.setText(checkTex2);
                    mRadioMsgCheckText2.setChecked(isCheck2);
                    mRadioMsgCheckText2.setOnClickListener(onClickListener);
                }
                if (mRadioMsgText != null) {
                    mRadioMsgText.setText(showMsg);
                }
                if (mRadioMsgButtonOK != null) {
                    mRadioMsgButtonOK.setOnClickListener(onClickListener);
                }
                if (mRadioMsgButtonCancel != null) {
                    mRadioMsgButtonCancel.setOnClickListener(onClickListener);
                    // Screens 235, 289 and 255 show no cancel button.
                    boolean isHide = (screenId.equals("235") | screenId.equals("289"))
                            | screenId.equals("255");
                    if (isHide) {
                        mRadioMsgButtonCancel.setVisibility(View.GONE);
                    } else {
                        mRadioMsgButtonCancel.setVisibility(View.VISIBLE);
                    }
                }
            }
            if (isDismissProgress) {
                dismissProgress(true);
            }
        }
    }

    private void moveCursor(int selectPosition, boolean isScrolling){

        // A negative mSelected means there is no current row, so no cursor move is sent.
        if (mSelected < 0) {
            return;
        }

        // The distance is signed. Moving from row 2 to row 5 gives 3, and from row 5 to row 2
        // gives -3.
        int distance = selectPosition - mSelected;

        LogUtil.d("Cursor Position");
        LogUtil.d("  Before = " + mSelected);
        LogUtil.d("  After  = " + selectPosition);
        LogUtil.d("  Diff   = " + distance);

        // Only one cursor task runs at a time. An unfinished one is cancelled before the new one
        // starts.
        cancelCursorTask();
        mCursorTask = new CursorTask(mDlnaManagerCommon, isScrolling, 2, 30000);
        setCursorTaskListener();
        mCursorTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, distance);
    }

    private void setCursorTaskListener() {
        if (mCursorTask == null) {
            return;
        }
        mCursorTask.setListener(new CursorTaskListener());
    }

    private void moveEnter() {
        if (mNetUsbControl != null) {
            mNetUsbControl.cursor(5);
        }
    }

    private void cancelCursorTask() {
        // Only an unfinished task is cancelled and cleared. A finished task stays referenced until
        // the next cancel or replacement.
        if (mCursorTask != null && mCursorTask.getStatus() != AsyncTask.Status.FINISHED) {
            mCursorTask.cancel(true);
            mCursorTask = null;
        }
    }

    private void setDismissPlayOnlyDialogTimerTaskListener() {
        if (mDismissPlayOnlyDialogTimerTask == null) {
            return;
        }
        mDismissPlayOnlyDialogTimerTask.setListener(new DismissPlayOnlyDialogTimerTaskListener());
    }

    private void dismissPlayOnlyDialog() {
        if (mPlayOnlyDialog != null) {
            // The timeout timer is stopped first so that its task cannot dismiss the dialog a
            // second time.
            cancelTOTimer();
            mPlayOnlyDialog.dismiss();
            mPlayOnlyDialog = null;
        }
    }

    /**
     * Starts a fresh scroll check. The list update check and any earlier scroll check are
     * cancelled first, and scrolling stays locked until the check ends.
     */
    final void startScrollPositionCheckTask(int page, ScrollPositionCheckTask.ActionType state) {
        cancelListUpdateCheckTask();
        cancelScrollPositionCheckTask();
        mIsScrollLocked = true;
        showProgressWithTimeOut(30000);
        // The task receives page + 1 along with the current screen and list size.
        mScrollPositionCheckTask = new ScrollPositionCheckTask(mDlnaManagerCommon, mCurrentScreen, mListMax, page + 1, state);
        setScrollPositionCheckTaskListener();
        mScrollPositionCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    private void setScrollPositionCheckTaskListener() {
        if (mScrollPositionCheckTask == null) {
            return;
        }
        mScrollPositionCheckTask.setListener(new ScrollPositionCheckTaskListener());
    }

    private void cancelScrollPositionCheckTask() {
        if (mScrollPositionCheckTask != null && mScrollPositionCheckTask.getStatus() != AsyncTask.Status.FINISHED) {
            mScrollPositionCheckTask.cancel(true);
            // The scroll lock is released here only when a running check is cancelled.
            mIsScrollLocked = false;
            mScrollPositionCheckTask = null;
        }
    }
}
