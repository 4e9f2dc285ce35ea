package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.NetUsbArrayAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.NetUsbControl;
import com.zendanor.remoteapp.service.NetUsbListener;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressWarnings("deprecation")
public class ControlNetUsb extends CommonControlLayout implements NetUsbListener {

    private NetUsbControl mNetUsbControl = null;
    private ListView mList = null;
    private int mListMax = 0;
    private View mSearchboxView = null;
    private EditText mSearchEdit = null;
    private ImageView mSearchCancel = null;
    private DlnaManagerCommon mDlnaManagerCommon = null;
    private static NetworkStatus mNetworkStatus;
    private Handler mTOHandler = new Handler();
    private Timer mTimeOutTimer = null;
    private String[] mCurrentChFlags;
    private int mCurrentMode = 1;
    /**
     * Starts paused, so clicks and scroll events are ignored until resumed.
     */
    private boolean mIsPaused = true;
    private String mCurrentScreen = "";
    private DismissProgressTimerTask mDismissProgressTimerTask;
    boolean mIsEnableBrowseScroll = false;
    private boolean mIsScrollLocked = false;
    private boolean mIsScrollMonitoring = false;
    private boolean mIsFirstRefresh = false;
    private ListUpdateCheckTask mListUpdateCheckTask = null;
      
    /**
     * 0 means no favorite kind is selected and rows map to browse items.
     */
    private int mFavoriteKind = 0;
    private int mFavoriteKindNum = 0; // numbers in favorite kinds
    private int mFavoriteIndex[] = new int[100];
    private FilteredFavoriteDialog mFilteredFavoriteDialog = null;  

    /**
     * The Timer fires on its own thread. Posting to mTOHandler moves the dismissal onto the thread
     * that constructed this view, where views may be touched. Clearing both fields lets the next
     * timeout start fresh.
     */
    private class DismissProgressTimerTaskListener implements DismissProgressTimerTask.onListener {

        @Override
        public void doRun() {
            LogUtil.d("doRun");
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

    private static class DismissProgressTimerTask extends TimerTask {

        private onListener mListener;

        interface onListener {
            void doRun();
        }

        void setListener(onListener lis) {
            mListener = lis;
        }

        @Override
        public void run() {
            if (mListener != null) {
                mListener.doRun();
            }
        }
    }

    private class NetUsbListItemClickListener implements
            AdapterView.OnItemClickListener {

        @SuppressWarnings("unchecked")
        @Override
        public void onItemClick(AdapterView<?> parent, View v, int position,
                long id) {
            
            SoundEffect.start(1);
            
            // ignore user input while paused
            if (mIsPaused) {
                return;
            }
            
		    if (mFavoriteKind != 0) {
		    	// When a favorite kind is selected, the row position indexes mFavoriteIndex
		    	// directly. That table holds 100 entries, so only positions 0 to 99 map.
		    	int index = mFavoriteIndex[position];
		    	mNetUsbControl.sendFilteredFavorite(index);
		    } else {
	            boolean pushThumbnail = false;
	            if (v.getId() == R.id.netusb_item_image) {
	                pushThumbnail = true;
	            }
	            LogUtil.d("pushThumbnail:" + pushThumbnail);
	
	            if (position == AdapterView.INVALID_POSITION) {
	                position = parent.getPositionForView(v);
	            }
	
	            // num is the 1-based item number used by moveCursor and by mCurrentChFlags.
	            int num = position + 1;
	            LogUtil.d("position=" + num);
	            if (mCurrentMode == 4) {
	                return;
	            }
	            @SuppressWarnings("rawtypes")
	            NetUsbArrayAdapter adapter = (NetUsbArrayAdapter) mList.getAdapter();
	            NetUsbItem item = adapter.getItem(position);
	            if (item.isEmpty()) {
	                return;
	            }
	
	            // A tap on the thumbnail opens content info instead of selecting. It is ignored
	            // while browse scroll monitoring runs.
	            if (pushThumbnail) {
	                LogUtil.d("pushThumbnail");
	                if (mIsScrollMonitoring) { // do not operate during browsing
	                    return;
	                }
	                showContentInfoDialog(item, position);
	                return;
	            }
	            
	            boolean moveResult = false;
	            // Scroll for show cursor while browse scroll is valid
	            if(mIsEnableBrowseScroll){
	            	startScrollPositionCheckTask(position, ScrollPositionCheckTask.ActionType.CURSOR_RIGHT);
	            } else {
		            ShortcutInfo shortcutInfo = null;
            		ZoneStatus zoneStatus = null;
		            // On API version 200 and later, every branch returns here. The "E" flag check
		            // below runs only on older renderers.
		            if ((mDlnaManagerCommon != null) && (mDlnaManagerCommon.getRenderer().getApiVersion() >= 200)) {
		            	if(item.mType == NetUsbItem.IconType.FUNCTION) {
			            	shortcutInfo = item.getShortcutInfo();
			            	
		            		zoneStatus = HomeStatusHolder.getZoneStatus(mZoneNo);
			            	if (zoneStatus == null) {
			            		LogUtil.w("ZoneStatus[" + mZoneNo + "] is null");
			            		return;
			            	}
			            	String selectedFunction = zoneStatus.getSelectedFunction();
			            	// The input function is switched only if it differs from the zone's
			            	// current one. The progress dialog is dismissed after 2000 ms if no
			            	// answer arrives.
			            	if (!shortcutInfo.getFunctionName().equalsIgnoreCase(selectedFunction)) {
			            		HomeStatusHolder.getHomeControl().setInputFunction(mZoneNo, shortcutInfo.getFunctionName());
			            		showProgressWithTimeOut(2000);
			            	}
			                // For this function the timeout is cancelled and the cursor shown at
			                // once, even if the input was just switched.
			                if ("LID_OFF_TARGET".equalsIgnoreCase(shortcutInfo.getFunctionName())) {
			                    cancelTOTimer();
			                	dispCursor();
			                }
			            	return;
		            	} else if(item.mType == NetUsbItem.IconType.NONE) {
			            	return;
		            	} else {
				            moveResult = item.isPlayable();
				            moveCursor(num, moveResult);
				            return;
		                }
		            } else {
	                	moveResult = item.isPlayable();
		            }
	            	
    	            moveCursor(num, moveResult);
    	            
    	            // Indexed by the 1-based number, so the array must hold at least position + 2
    	            // entries.
    	            if (mCurrentChFlags[num].contains("E")) {
    	                startDlnaControl();
    	            }
	            }
	        }
        }
    }

    public class FilteredFavoriteItem {	
    	private Bitmap imageData_;
    	private Bitmap imageDataSelected_;
    	private String textData_;
    	private int mkind;

        public void setImageData(Bitmap data) {
        	imageData_ = data;
        }
        
        public Bitmap getImageData() {
            return imageData_;
        }
        
        public void setImageDataSelected(Bitmap data) {
        	imageDataSelected_ = data;
        }
        
        public Bitmap getImageDataSelected() {
            return imageDataSelected_;
        }

        public void setTextData(String data) {
        	textData_ = data;
        }

        public String getTextData() {
            return textData_;
        }

        public void setKind(int datakind) {
        	mkind=datakind;
        }

        public int getkind() {
            return mkind;
        }
        
    }

    public class FilteredFavoriteListAdapter extends ArrayAdapter<FilteredFavoriteItem> {
        private LayoutInflater inflater;
        private int mFavoriteKinds = 0;
        /**
         * Besides setting up the adapter, the constructor overwrites the outer mFavoriteKindNum
         * with kindnum.
         */
        public FilteredFavoriteListAdapter(Context context, int viewResourceId, List<FilteredFavoriteItem> objects, int kinds, int kindnum) {
            super(context, viewResourceId, objects);

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mFavoriteKinds = kinds;
            mFavoriteKindNum = kindnum;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view;
            FilteredFavoriteItem item = getItem(position);
            // A new row is inflated on every call. convertView is not reused.
            view = inflater.inflate(R.layout.popup_filtered_favoritelist, parent, false);

            Resources resouces = getContext().getResources();

            ImageView imageview = (ImageView) view.findViewById(R.id.filteredfavorite_list_icon);
            TextView textView = (TextView) view.findViewById(R.id.filteredfavorite_list_name);
            textView.setText(item.getTextData());

            int kind = item.getkind();
            // The selected kind gets the highlight color and the selected bitmap. Other rows get a
            // fixed icon by position.
            if(mFavoriteKinds == kind) {
                // highlight the selected kind
            	if(isTablet()){
            		view.setBackgroundColor(resouces.getColor(R.color.backgraund_popup_selected_cell_tablet));
            	} else {
            		view.setBackgroundColor(resouces.getColor(R.color.backgraund_popup_selected_cell));
            	}            	
            	imageview.setImageBitmap(item.getImageDataSelected());
            }
            else{
            	Drawable icon = null;
            	// draw source icon
            	if(position == 0){
            		icon = resouces.getDrawable(R.drawable.button_source_internet_radio);
            	} else if (position == 1) {
            		icon = resouces.getDrawable(R.drawable.button_source_media_server);
            	} else if (position == 2) {
                    // Slot 2 shows the favorites icon when there are exactly 2 kinds, otherwise
                    // the pandora icon. Positions past 4 get no icon.
                    if(mFavoriteKindNum == 2)
                    	icon = resouces.getDrawable(R.drawable.button_source_favorites);
                    else
                    	icon = resouces.getDrawable(R.drawable.button_source_pandora);
            	} else if (position == 3) {
            		icon = resouces.getDrawable(R.drawable.button_source_siriusxm);
            	} else if (position == 4) {
                    icon = resouces.getDrawable(R.drawable.button_source_favorites);
            	}
            	imageview.setImageDrawable(icon);
            }
            return view;
        }
    }

    public class FilteredFavoriteDialog extends CommonDialog {
        private FilteredFavoriteListAdapter mAdapter;
        private int mLayoutId;
        private ListView mListViewDisp = null;
        

        public FilteredFavoriteDialog(Context context, int theme, int layoutId,
                FilteredFavoriteListAdapter adapter) {
            super(context, theme);
            mLayoutId = layoutId;
            mAdapter = adapter;
        }

        /**
         * Before onCreate the list view is null and this call does nothing. The adapter given to
         * the constructor is applied in onCreate.
         */
        public void setArrayAdapter(FilteredFavoriteListAdapter adapter) {
        	if(mListViewDisp != null){
                mListViewDisp.setAdapter(adapter);
        	}
        }
        
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            setContentView(mLayoutId);

            ImageButton btn_ok = (ImageButton) findViewById(R.id.list_btn_right);
            btn_ok.setClickable(true);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SoundEffect.start(1);
                    dismiss();
                }
            });

            // On tablets the OK button is hidden.
            if (!isTablet()) {
            	btn_ok.setVisibility(View.VISIBLE);
            } else {
            	btn_ok.setVisibility(View.GONE);
            }

            mListViewDisp = (ListView) findViewById(R.id.list_popup_list);
            setArrayAdapter(mAdapter);
            mListViewDisp.setOnItemClickListener(new onFilteredFavoriteListClickListener(mAdapter));
        }

        @Override
        public void onPaused() {
            // Dismisses the dialog held in the outer mFilteredFavoriteDialog field, not
            // necessarily this one.
            if ((mFilteredFavoriteDialog != null) && mFilteredFavoriteDialog.isShowing()) {
            	mFilteredFavoriteDialog.dismiss();
            }
            super.onPaused();
        }
    }

    private class ListUpdateCheckTaskListener implements ListUpdateCheckTask.onListener {

        @Override
        public void onStart() {
            if (mNetUsbControl != null && !mIsScrollMonitoring) {
                mNetUsbControl.startBrowseScrollMonitoring(mCurrentScreen, mListMax);
                mIsScrollMonitoring = true;
            }
        }

        /**
         * Runs on the worker thread. A row counts as not updated only while its icon type is NONE
         * and scrolling is not locked; in that case the device is asked to scroll to its 1-based
         * position. A missing adapter, a null item, a missing control or a locked scroll all count
         * as updated, so the wait ends.
         */
        @Override
        public boolean doCheckUpdated(int position) {
            boolean result = true;
            ListAdapter adapter = mList.getAdapter();
            if (adapter != null) {
                NetUsbItem item = (NetUsbItem) adapter.getItem(position);
                if (item != null) {
                    if (item.getIconType() == NetUsbItem.IconType.NONE) {
                        if (mNetUsbControl != null && !mIsScrollLocked) {
                            mNetUsbControl.setScrollPosition(position + 1);
                            result = false;
                        }
                    }
                }
            }
            return result;
        }

        @Override
        public void doSetScrollPosition(int position) {
            if (mNetUsbControl != null) {
                mNetUsbControl.setScrollPosition(position);
            }
        }

        @Override
        public NetworkStatus doGetNetworkStatus() {
            // mNetworkStatus is static, so every instance of this view reads the same status.
            return mNetworkStatus;
        }

        /**
         * Runs only when the task completes. A cancelled AsyncTask calls onCancelled instead of
         * onPostExecute, so monitoring stays on until a later task finishes.
         */
        @Override
        public void onFinish() {
            if (mNetUsbControl != null) {
                mNetUsbControl.endBrowseScrollMonitoring();
            }
            mIsScrollMonitoring = false;
            mListUpdateCheckTask = null;
        }

    }

    static class ListUpdateCheckTask extends AsyncTask<Void, Void, Void> {

        private int mFirstVisibleItem;
        private int mVisibleItemCount;
        private onListener mListener;

        interface onListener {
            void onStart();
            boolean doCheckUpdated(int position);
            void doSetScrollPosition(int position);
            NetworkStatus doGetNetworkStatus();
            void onFinish();
        }

        ListUpdateCheckTask(int firstVisibleItem, int visibleItemCount) {
            mFirstVisibleItem = firstVisibleItem;
            mVisibleItemCount = visibleItemCount;
        }

        public void setListener(onListener lis) {
            mListener = lis;
        }

        @Override
        protected void onPreExecute() {
            if (mListener != null) {
                mListener.onStart();
            }
        }

        /**
         * Walks the visible rows in order and waits on each placeholder row before moving to the
         * next. It then lines the device position up with the list.
         */
        @Override
        protected Void doInBackground(Void... params) {
            LogUtil.IN();

            for (int i = 0; i < mVisibleItemCount; i++) {
                if (!isCancelled()) {
                    if (!isUpdated(mFirstVisibleItem + i)) {
                        waitUpdate(mFirstVisibleItem + i);
                        continue;
                    }
                }
            }

            setFirstVisiblePosition();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            if (mListener != null) {
                mListener.onFinish();
            }
        }

        private boolean isUpdated(int position) {
            boolean result = true;
            if (!isCancelled()) {
                if (mListener != null) {
                    result = mListener.doCheckUpdated(position);
                }
            }
            return result;
        }

        /**
         * Blocks the worker thread, polling every 250 ms, until the row is reported updated or the
         * task is cancelled. Each poll calls doCheckUpdated again, so the scroll position request
         * is re-sent on every pass.
         */
        private void waitUpdate(int position) {
            while (!isCancelled() && !isUpdated(position)) {
                try {
                    LogUtil.d("wait listUpdate");
                    // An interrupt from cancel(true) only ends this sleep. The loop then exits on
                    // its next isCancelled() check.
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Sends the 1-based position of the first visible row, then polls every 250 ms until the
         * shared NetworkStatus reports that same position. The method returns only after a match
         * or a cancel. For example, firstVisibleItem 5 waits for getListPosition() == 6.
         */
        private void setFirstVisiblePosition() {
            if (!isCancelled()) {
                if (mListener != null) {
                    mListener.doSetScrollPosition(mFirstVisibleItem + 1);
                }
            }

            while (!isCancelled()) {
                NetworkStatus networkStatus = null;
                if (mListener != null) {
                    networkStatus = mListener.doGetNetworkStatus();
                }

                if (networkStatus != null && networkStatus.getListPosition() == mFirstVisibleItem + 1) {
                    break;
                }

                try {
                    LogUtil.d("wait scrolling");
                    Thread.sleep(250);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    class LocalEditorActionListener implements TextView.OnEditorActionListener {

        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            if (v.getId() == R.id.search_edit) {
                if (event != null) {
                    // Only hardware or IME Enter events get here. A null event, as soft keyboard
                    // actions may send, returns false.
                    if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                        // The key-up half is consumed, so the search runs once, on key-down.
                        if (event.getAction() == KeyEvent.ACTION_UP) {
                            return true;
                        } else {
                            LogUtil.d("onSearchTextAction");
                        }
                        String input = v.getText().toString();
                        // Exactly one ASCII letter or digit is accepted. "a" searches, while "ab"
                        // or "" shows the alphanumeric alert.
                        if (input.matches("^[a-zA-Z0-9]$")) {
                            LogUtil.d("Net/USB search. : input = " + input);
                            mNetUsbControl.searchByCharacter(input);
                            // The search box is hidden and the list made unfocusable so key input
                            // stops reaching it while results load.
                            showProgressWithTimeOut(2000);
                            mSearchboxView.setVisibility(View.GONE);
                            mList.setFocusable(false);
                            mList.setFocusableInTouchMode(false);
                            return true;
                        } else {
                            DialogManager dialogManager = new DialogManager(getContext());
                            dialogManager
                                    .createAlertDialog(
                                            DialogManager.Alert.ALERT_ENTER_ALPHANUMERIC,
                                            DumbDialogOnClickListener
                                                    .getInstance());
                            dialogManager.show();
                            setFocusable(false);
                            setFocusableInTouchMode(false);
                            return false;
                        }
                    }
                }
            }
            return false;
        }
    }

    class LocalCancelClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            SoundEffect.start(1);
            if (v.equals(mSearchCancel)) {
                // Cancel clears the text as well as hiding the box, so the next search starts
                // empty.
                mSearchEdit.setText("");
                mSearchboxView.setVisibility(View.GONE);
            }
        }
    }

    class LocalScrollListener implements AbsListView.OnScrollListener {
    	
    	private int mFirstVisibleItem = 0;
    	private int mVisibleItemCount = 0;
    	
        @Override
        public void onScroll(AbsListView lw, int firstVisibleItem,
                int visibleItemCount, int totalItemCount) {

        	LogUtil.d("firstVisibleItem : " + firstVisibleItem);
        	LogUtil.d("visibleItemCount : " + visibleItemCount);
        	
        	// Recorded before the early returns, so onScrollStateChanged always has the latest
        	// range even if browse scrolling was off during the scroll.
        	mFirstVisibleItem = firstVisibleItem;
        	mVisibleItemCount = visibleItemCount;
            if (!mIsEnableBrowseScroll) {
                return;
            }
            if (mIsPaused) {
                return;
            }
            // After a refresh, the first scroll event starts a single check task, unless
            // monitoring is already running. Later scroll events only report the position.
            if (mIsFirstRefresh) {
                if (mIsScrollMonitoring) {
                    return;
                }
                cancelListUpdateCheckTask();
                mListUpdateCheckTask = new ListUpdateCheckTask(firstVisibleItem, visibleItemCount);
                setListUpdateCheckTaskListener();
                mListUpdateCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                mIsFirstRefresh = false;

            } else {
                if (!mIsScrollLocked) {
                    if (mNetUsbControl != null) {
                        // List positions are 0-based and the device expects 1-based ones. Row 0 is
                        // sent as 1.
                        mNetUsbControl.setScrollPosition(firstVisibleItem + 1);
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (!mIsEnableBrowseScroll) {
                return;
            }
            if (mIsScrollLocked) {
                return;
            }
            if (mIsPaused) {
                return;
            }
            switch (scrollState) {
            // Each idle state replaces any running check with a new one. It uses the range
            // recorded by the last onScroll call.
            case SCROLL_STATE_IDLE: // is called only once
                cancelListUpdateCheckTask();

                mListUpdateCheckTask = new ListUpdateCheckTask(mFirstVisibleItem, mVisibleItemCount);
                setListUpdateCheckTaskListener();
                mListUpdateCheckTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                break;
            case SCROLL_STATE_TOUCH_SCROLL: // is sent when scrolling
                                            // has been started
            case SCROLL_STATE_FLING: // is sent when touchscreen has been
                                     // released
                // while the list is still moving
                cancelListUpdateCheckTask();
                // A touch or fling cancels the pending check and turns monitoring on once. It
                // stays on until a check task finishes after the next idle state.
                if (mNetUsbControl != null) {
                    if (!mIsScrollMonitoring) {
                        mNetUsbControl.startBrowseScrollMonitoring(mCurrentScreen, mListMax);
                        mIsScrollMonitoring = true;
                    }
                }
                break;
            }
        }
    }
}
