/*
 * Abstract base for the queue screens. It owns the ContentPlayerControl and the manager reference,
 * relays screen changes to a weakly held QueueViewChanger, drives a progress dialog with an
 * optional timeout, and accepts drops of content or playlists into the queue. onFinishInflateEx
 * asks the subclass for its list through prepareListView and getListView, then enables dropping
 * and hides the insertion indicator. refresh stores the manager and creates the control if none
 * exists; onPaused releases the control through uninit and marks the view paused until the next
 * refresh. Of the player listener callbacks, only onStatusChanged acts: it forwards to the
 * subclass's updateQueueListPlayStatus.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.ClipData;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.AsyncThumbnailLoader;
import com.zendanor.remoteapp.dlnacontrol.CommonDlnaLayout;
import com.zendanor.remoteapp.dlnacontrol.DlnaViewFrame;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.LeftRightButtons;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.DropSortableListView;
import com.zendanor.remoteapp.widget.DumbDialogOnClickListener;
import com.zendanor.remoteapp.widget.ScrollFrameLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public abstract class DlnaQueueListBase extends CommonDlnaLayout
		implements AsyncThumbnailLoader.OnPersistThumbnailHandler, ContentPlayerListener {

	private static final String TAG = "DlnaQueueListBase";
    /**
     * These are intent keys for drag data. onDrop reads the playlist id extra and the ContentInfo
     * extra from the intent of the first clip item.
     */
    public static final String ADDQUEUE_CLIPDATA_INTENT = "addqueue_intent";
    public static final String ADDQUEUE_CLIPDATA_EXTRA_CONTENTINFO = "addqueue_extra_contentinfo";
    public static final String ADDQUEUE_CLIPDATA_EXTRA_PLAYLIST_ID = "addqueue_extra_playlist_id";

	/**
	 * No screen state is saved, and restoreState ignores what it is given.
	 */
	@Override
	public State getCurrentState() {
		return null;
	}

	@Override
	public void restoreState(State state) {
	}

	/**
	 * Modes passed to the changer by changeScreen and showNextView, and stored by
	 * setQueueScreenMode.
	 */
	public enum QueueScreenMode {
        NONE,
		START, // スタート画面
		LIST, // キューリスト
		EDIT, // 編集リスト
		DELETE, // 削除リスト

	}
    /**
     * Held weakly so this view does not keep the changer alive; if the changer has been collected,
     * screen change requests do nothing. setViewChanger must run before any of them, otherwise
     * get() is called on null.
     */
    private WeakReference<DlnaQueueView.QueueViewChanger> mViewChanger;
    private DlnaManagerCommon mDlnaManagerCommon = null;
	private ScrollFrameLayout mIndicatorArea = null;
    private View mIndicator = null;
    /**
     * Null before the first refresh and after onPaused; subclasses read it through
     * getContentPlayerControl.
     */
    private ContentPlayerControl mContentPlayerControl;

    /**
     * Bound to the main looper, so the progress timeout runs on the UI thread.
     */
    private Handler mHandler;
    private QueueScreenMode mDlnaQueueScreenMode;

	/**
	 * コンストラクタ
	 *
	 * @param context
	 */
	public DlnaQueueListBase(Context context) {
		super(context);
		initialize();
	}

	/**
	 * コンストラクタ
	 *
	 * @param context
	 * @param attrs
	 */
	public DlnaQueueListBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}

	public DlnaQueueListBase(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize();
	}

	/**
	 * 画面切り替え先を設定する
	 *
	 * @param changer
	 */
	void setViewChanger(DlnaQueueView.QueueViewChanger changer) {
		mViewChanger = new WeakReference<DlnaQueueView.QueueViewChanger>(changer);
	}

	/**
	 * メインスレッドのHandlerを生成する。
	 */
	private void initialize() {
	    // Called from every constructor, so mHandler exists before any progress dialog method is
	    // used.
	    mHandler = new Handler(Looper.getMainLooper());
	}

	/**
	 * 画面状態をセットする
	 * @param mode
	 */
	void setQueueScreenMode(QueueScreenMode mode) {
	    mDlnaQueueScreenMode = mode;
	}

	protected ContentPlayerControl getContentPlayerControl() {
	    return mContentPlayerControl;
	}

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();

		// prepareListView must run before getListView can return the subclass's list.
		prepareListView();

		DlnaQueueDropListView listView = getListView();
		if (listView != null) {
		    listView.setDropEnable(true);
		    listView.setDropListener(new LocalDropListener());
		}
        mIndicatorArea = (ScrollFrameLayout) findViewById(R.id.indicator_area);
        if (mIndicatorArea != null) {
            // The drop indicator stays hidden until a drag reports a position.
            mIndicatorArea.setVisibility(View.INVISIBLE);
            mIndicator = mIndicatorArea.findViewById(R.id.indicator);
		}
	}

	protected abstract void prepareListView();
	protected abstract DlnaQueueDropListView getListView();

	@Override
	public void refresh(DlnaManagerCommon manager) {
		super.refresh(manager);

		mDlnaManagerCommon = manager;
		// The control is kept across refreshes and created only when none exists, for example on
		// the first refresh or after onPaused has released it.
		if (mContentPlayerControl == null) {
		    mContentPlayerControl = manager.createContentPlayerControl(this);
		}
		// Turns input handling back on after a pause.
		mIsPaused = false;

	}

	@Override
    public void onPaused() {
	    super.onPaused();
        LogUtil.IN();

	    // The control is released before the paused flag is set.
	    uninit();
	    mIsPaused = true;
	}

    private boolean mIsPaused = false;
    @Override
    protected boolean isPaused() {
        return mIsPaused;
    }

    void uninit() {
        if(mContentPlayerControl != null) {
            // The control is uninitialised and dropped, so the next refresh creates a fresh one.
            mContentPlayerControl.unInit();
            mContentPlayerControl = null;
        }
    }

	/**
	 * 現在のキュー画面の状態を取得する。
	 * (スタート画面、リスト画面、編集リスト、削除リストのどれかの状態)
	 * @return
	 */
    protected QueueScreenMode getQueueScreenMode() {
        return mDlnaQueueScreenMode;
    }

	/**
     * 画面を変更する
     *
     * @param mode
     * @param animation
     */
	protected void changeScreen(QueueScreenMode mode, boolean animation) {
		showNextView(mode, animation);
	}

	/**
	 * 一つ前の状態へ戻す
	 */
	protected void showPreviousView() {
        // Requires setViewChanger to have been called; a collected changer makes this a no-op.
        DlnaQueueView.QueueViewChanger changer = mViewChanger.get();
        if(changer != null){
			changer.showPreviousView();
		}
	}

    /**
     * 画面を変更する (animDirection は使用しない)
     *
     * @param mode
     * @param animation
     * @param animDirection
     */
	protected void showNextView(QueueScreenMode mode, boolean animation,
			boolean animDirection) {
		DlnaQueueView.QueueViewChanger changer = mViewChanger.get();
        if(changer != null){
        	changer.showNextView(mode, animation);
        }
	}

	/**
	 * 画面を変更する
	 *
	 * @param mode
	 * @param animation
	 */
	protected void showNextView(QueueScreenMode mode, boolean animation) {
		DlnaQueueView.QueueViewChanger changer = mViewChanger.get();
        if(changer != null){
        	changer.showNextView(mode, animation);
        }
	}

	/**
	 * アラートダイアログを表示
	 *
	 * @param alert
	 * @param onClickListener
	 */
	protected void showAlertDialog(DialogManager.Alert alert,
			DialogInterface.OnClickListener onClickListener) {
		// A null listener is replaced by the shared DumbDialogOnClickListener instance.
		if (onClickListener == null) {
			onClickListener = DumbDialogOnClickListener.getInstance();
		}
		// Each alert gets a new DialogManager, and no handle to it is kept here for dismissing it
		// later.
		DialogManager dimMgr = new DialogManager(getContext());
		dimMgr.createAlertDialog(alert, onClickListener);
		dimMgr.show();
	}

	@Override
	public synchronized void persistThumbnail(final String url, final byte[] data) {
		DlnaQueueView.QueueViewChanger changer = mViewChanger.get();
	}

	@Override
	public void onPlayerCommandFinished(int result) {
		// do nothing
	}

	protected void showProgressDialog(long waittime, final Runnable timeoutCallback) {
	    // Any dialog still showing is dismissed first, which also runs its pending timeout
	    // callback.
	    dismissProgressDialog();
	    showProgress();
        // With waittime 0, no timeout is scheduled and no callback is stored; the dialog stays
        // until dismissProgressDialog.
        if (waittime != 0) {
            mOnDismissProgressRunnable = timeoutCallback;
            mHandler.postDelayed(mDismissProgressRunnable, waittime);
        }
    }

	protected void showProgressDialog() {
	    dismissProgressDialog();
	    showProgress();
    }

    /**
     * Cancels a pending timeout, then runs the dismiss runnable at once. As a result, the stored
     * callback runs whether the wait timed out or was cut short.
     */
    protected void dismissProgressDialog() {
        mHandler.removeCallbacks(mDismissProgressRunnable);
        mDismissProgressRunnable.run();
	}

    /**
     * Shared by the timeout and dismissProgressDialog: it hides the progress, runs the stored
     * callback, then clears it so a later run calls nothing.
     */
    private Runnable mDismissProgressRunnable = new Runnable() {
        @Override
        public void run() {
            dismissProgress(false);
            if (mOnDismissProgressRunnable != null) {
                mOnDismissProgressRunnable.run();
            }
            mOnDismissProgressRunnable = null;
        }
    };
    private Runnable mOnDismissProgressRunnable;

    protected void setTitleTextStatic(String caption){
        DlnaViewFrame frame = getDlnaViewFrame();
        if(frame != null) {
            frame.setTitleTextStatic(caption);
        }
    }

    protected void setTitlebarButtonType (LeftRightButtons.ButtonType leftType, LeftRightButtons.ButtonType rightType){
        DlnaViewFrame frame = getDlnaViewFrame();
        if(frame != null) {
            frame.setTitlebarButtonType(leftType,rightType);
        }
    }

    protected void setTabButtonVisibility (int tab, int visibility){
        DlnaViewFrame frame = getDlnaViewFrame();
        if(frame != null) {
        	frame.setTabButtonVisibility (tab,visibility);
        }
    }

    protected void setTabButtonEnable (int tab, boolean enable){
        DlnaViewFrame frame = getDlnaViewFrame();
        if(frame != null) {
            frame.setTabButtonEnable (tab,enable);
        }
    }

    /**
     * Without a manager (before the first refresh), playback is reported as not running.
     */
    protected boolean isDMCPlaying(boolean isLocalMusic) {
        if (mDlnaManagerCommon != null) {
            return mDlnaManagerCommon.isDMCPlaying(isLocalMusic, true);
        } else {
            return false;
        }
    }

    /**
     * Does nothing before the first refresh; otherwise pause is passed as the second argument of
     * stopForMusicServer.
     */
    protected void stopMusicServer(boolean pause) {
        if (mDlnaManagerCommon != null) {
            mDlnaManagerCommon.stopForMusicServer(true, pause);
        }
    }

    @Override
    public void notifyContentsListNull() {
        // do nothing
    }

    @Override
    public void onPlayingServerConnectionChanged(boolean value) {
        // do nothing
    }

    @Override
    public void onMuteChanged(boolean isMute) {
        // do nothing
    }

    @Override
    public void onVolumeChanged(float volume) {
        // do nothing
    }

    @Override
    public void onNotifyStatusObtained(ContentPlayerStatus status) {
        // do nothing
    }

    @Override
    public void onServerConnectionChanged(boolean isConnecting) {
        // do nothing
    }

    @Override
    public void onPlaymodeChanged(int playMode) {
        // do nothing
    }

    @Override
    public void onChangeQueueMode(boolean mode, ContentPlayerQueueManager.QueueMode queueMode) {
        // do nothing
    }

    @Override
    public void onPositionChanged(int value, int max) {
        // do nothing
    }

    @Override
    public void onListChanged(boolean isChanged) {
        // do nothing
    }

    @Override
    public void onStatusChanged(int status) {
        // Status changes refresh the rows' play state; DlnaQueueList calls this first and then
        // handles its pending play request.
        updateQueueListPlayStatus();
    }

    @Override
    public void onChangeQueueList(boolean hasQueueList) {
        // do nothing
    }

    @Override
    public void onChangeSeekAndPauseInfo(ContentInfo contentList) {
        // do nothing
    }

    @Override
    public void onPlayActionsChanged(List<String> res) {
        // do nothing
    }

    @Override
    public void onSsdpNotify(String udn, boolean isAlive) {
        // do nothing
    }

    public abstract void updateQueueList();

    public abstract void updateQueueListPlayStatus();

    private class LocalDropListener implements DropSortableListView.OnDropListener {

        /**
         * Turns a hovered row and point into an insertion index; without a row or view it returns
         * getCount(), meaning the end. When DMUtil.isUpper(view, x, y) is false, the index moves
         * past the hovered row. Rows whose id is -1 are then skipped forward until a row with a
         * real id or the end of the list. Example: a point on row 3 with isUpper false gives 4; if
         * row 4 has id -1, the result is 5.
         */
        private int getAddPosition (int position, View view, int x, int y) {
            DlnaQueueDropListView dropView = getListView();
            if(position < 0 || view == null) {
                return dropView.getCount();
            }

            if(!DMUtil.isUpper(view, x, y)) {
                position++;
            }

            while(dropView.getItemIdAtPosition(position) == -1) {
                if(position >= dropView.getCount()) {
                    break;
                }
                position++;
            }
            return position;
        }


        @Override
        public void onChangeDropPosition(boolean show, int position, View hovarView, int x, int y) {
            // Drag feedback is skipped when the layout lacks the indicator views.
            if(mIndicatorArea == null || mIndicator == null) {
                return;
            }

            if(!show) {
                mIndicatorArea.setVisibility(View.INVISIBLE);
            } else {
                mIndicatorArea.setVisibility(View.VISIBLE);
                int idx = getAddPosition(position, hovarView, x, y);
                DlnaQueueDropListView dropListView =
                        getListView();

                View up = null;
                View down = null;
                // The indicator marks the gap above index idx, between row idx - 1 and row idx
                // when both exist.
                if(idx > 0) {
                    up = dropListView.getItemView(idx - 1);
                }

                if(idx < dropListView.getCount()) {
                    down = dropListView.getItemView(idx);
                }
                int y2 = dropListView.getTop();
                if(up != null && down != null) {
                    // Example: an upper row ending at 200 and a lower row starting at 220 give
                    // 210. With only one neighbour, its edge is used; with neither, the list top
                    // is used.
                    y2 = (up.getBottom() + down.getTop()) / 2;
                } else if(up != null) {
                    y2 = up.getBottom();
                } else if(down != null) {
                    y2 = down.getTop();
                }
                y2 -= mIndicator.getHeight() / 2;

                mIndicatorArea.scrollYTo(y2);
                mIndicatorArea.setVisibility(View.VISIBLE);
            }
        }

		@SuppressWarnings("unchecked")
		@Override
        public void onDrop(ClipData data, int position, View view, int x, int y) {
		    LogUtil.d("onDrop data:" + data +", position:" + position + ", view:" + view + "x:" + x + ",y:" +y);
		    if (data == null) {
		        LogUtil.e("data is null");
		        return;
		    }

            boolean isPlayList = false;
		    // Only the first clip item is read. A playlist id of 0 or more marks a playlist drop;
		    // otherwise the ContentInfo extra must be present.
		    Intent intent = data.getItemAt(0).getIntent();
            int playlistId = intent.getIntExtra(ADDQUEUE_CLIPDATA_EXTRA_PLAYLIST_ID, -1);
		    ContentInfo dropData = null;
		    if (playlistId < 0) {
		        dropData = (ContentInfo) intent.getSerializableExtra(ADDQUEUE_CLIPDATA_EXTRA_CONTENTINFO);
	            LogUtil.d("add :" + dropData);
            } else {
                isPlayList = true;
                LogUtil.d("add playlist:" + playlistId);
            }
		    if (!isPlayList && dropData == null) {
		        LogUtil.e("dropData is null");
		        return;
		    }

		    // The drop index is mapped onto the player's queue id list rather than the list rows;
		    // without that list the drop is abandoned.
		    List<Integer> queueIdList = mContentPlayerControl.getQueueIdList(isLocalMusic());
		    if (queueIdList == null) {
		        LogUtil.e("Cannot get QueueList");
		        return;
		    }

		    int listItem = -1;
            // The list index becomes a queue index through the row id. Dropping past the last row
            // appends at queueIdList.size(); otherwise the insert goes before the queue entry
            // whose id matches that row, and the drop is abandoned if that id is not in the queue.
            int index = getAddPosition(position, view, x, y);
    		if(getListView().getCount() <= index) {
    		    index = queueIdList.size();
    		} else {
    		    listItem = (int) getListView().getItemIdAtPosition(index);
    		    index = queueIdList.indexOf(listItem);
    		    if (index < 0) {
    		        LogUtil.e("id:" + listItem + " is not exist in queue");
    		        return;
    		    }
    		}
    		LogUtil.d("add index :" + index);

    		if(index >= 0) {
    		    if (isPlayList) {
    		        // The playlist map's values are copied in LinkedHashMap insertion order and
    		        // added as one batch at the computed index.
    		        LinkedHashMap<Integer, ContentInfo> playlistMap = SettingControl.getInstance().getPlaylist(isLocalMusic(), playlistId);
    		        ArrayList<ContentInfo> playListData = new ArrayList<ContentInfo>();
    		        playListData.addAll(playlistMap.values());
    		        startAddToQueue(mDlnaManagerCommon, playListData, isLocalMusic(), index);
    		    } else {
    		        startAddToQueue(mDlnaManagerCommon, dropData, isLocalMusic(), index);
    		    }
    		}
		}
    }

}
