/*
 * Shows the playback queue in a drop-sortable list and turns taps on its rows into player
 * commands. refresh builds the list adapter once, gives it the ContentPlayerControl held by the
 * base class, and reloads the rows, scrolling near the playing item only the first time. A tap on
 * a row's thumbnail opens the content info dialog; a tap elsewhere pauses, resumes or starts queue
 * playback, depending on the play state the adapter reports for that row. Starting playback shows
 * a progress dialog and sets mIsRequestPlay. onStatusChanged clears the flag when the player
 * reports play or error, and the dialog timeout clears it after PLAY_WAIT_TIME.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.dlnacontrol.DlnaTabBase;
import com.zendanor.remoteapp.dlnacontrol.DlnaViewFrame;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.widget.DialogManager;

/**
 * Displays the playback queue list.
 */
public class DlnaQueueList extends DlnaQueueListBase {

	/**
	 * Set on each refresh; read when deciding whether to stop the music server before queue
	 * playback.
	 */
	private DlnaManagerCommon mManager;

    private DlnaQueueDropListView mContentListView = null;

	/**
	 * Created on the first refresh and reused afterwards; it is null until then, so each method
	 * that uses it checks for null.
	 */
	private DlnaQueueListAdapter mQueueListAdapter = null;

	/*
	 * Number of items shown above the playing item when the position is reset
	 */
	private static final int PLAYING_ITEM_POSITON = 2;

    /**
     * True from the moment a queue playback request is sent until the player reports play or
     * error, or the progress timeout fires; onStatusChanged reacts only while it is true.
     */
    private boolean mIsRequestPlay = false;
    /**
     * Milliseconds the progress dialog waits before its timeout callback clears mIsRequestPlay.
     */
    private static final long PLAY_WAIT_TIME = 8000;
    /**
     * Kept so the alert's click handler can dismiss it; reused if not null, and cleared once its
     * button is clicked.
     */
    private DialogManager mAlert;

	/**
	 * Compared with the external control value read from the player when the renderer is an AV
	 * receiver; this value means the music server is not stopped.
	 */
	public static final int EXTERNAL_CONTROL_MODE_STOPPING = 0;

	public static final int EXTERNAL_CONTROL_MODE_RUNNING = 1;

	/*
	 * コンストラクタ
	 */
	public DlnaQueueList(Context context) {
		super(context);
	}

	/*
	 * コンストラクタ
	 */
	public DlnaQueueList(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

    /*
     * コンストラクタ
     */
    public DlnaQueueList(Context context,
            AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }


    @Override
    protected void prepareListView() {
        mContentListView = (DlnaQueueDropListView) findViewById(R.id.contentlist);
    }

    @Override
    protected DlnaQueueDropListView getListView() {
        return mContentListView;
    }

	/*
	 * (non Java Doc) コンストラクタ後に呼ばれるので各種の初期化処理はここで行う
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// getListView returns the view found by prepareListView, which the base class calls from
		// onFinishInflateEx; it is null if that has not run or the layout has no such view.
		ListView listView = getListView();
		if (listView != null) {
			listView.setOnItemClickListener(new LocalItemClickListener());
		}
	}

	/**
	 * リスナーなどの終了処理を行う
	 */
	void uninit() {
	    super.uninit();
	}

	@Override
	public void refresh(DlnaManagerCommon manager) {
		LogUtil.d("refresh");

		super.refresh(manager);

		mManager = manager;

		DlnaViewFrame frame = getDlnaViewFrame();
		if(frame != null) {
			frame.setTitleTextStatic(getContext().getString(R.string.wd_queue_title));
		}

        boolean isInitialList = false;
		// Only the first refresh builds the adapter. Later refreshes hand it the current control,
		// because the base class drops the control on pause and creates a new one on the next
		// refresh.
		if (mQueueListAdapter == null) {
			// アダプターがnullの場合新規にインスタンス生成する
			mQueueListAdapter = new DlnaQueueListAdapter(getContext(), getContentPlayerControl());
			getListView().setAdapter(mQueueListAdapter);
			isInitialList = true;
		} else {
		    mQueueListAdapter.setContentPlayerControl(getContentPlayerControl());
		}

        // Update the contents of the list; reset the position only for a new adapter
        // 初回はコンテンツリストを更新しスクロール位置をリセットする
        // それ以外の場合、スクロール位置は更新しない
        refreshContentList(isInitialList);
	}

	/**
	 * ListのViewに関係するデータを更新する
	 *
	 * @param isResetPosition スクロールのポジションをリセットするかどうか
	 */
	private void refreshContentList(boolean isResetPosition) {
		LogUtil.d("refreshContentList resetPos:" + isResetPosition);
		if (mQueueListAdapter != null) {
			// キューのリストを更新する
		    mQueueListAdapter.updateQueueList(true);
		    if (isResetPosition) {
                // スクロールのポジションを調整する
                resetListPosition();
		    }

		    // The edit, clear and save tab buttons are enabled only when the queue has at least
		    // one row.
		    boolean enable = mQueueListAdapter.getCount() != 0;
            setTabButtonEnable (DlnaTabBase.TAB_BUTTON_QUEUEEDIT,enable);
            setTabButtonEnable (DlnaTabBase.TAB_BUTTON_QUEUECLEAR,enable);
            setTabButtonEnable (DlnaTabBase.TAB_BUTTON_QUEUESAVE,enable);
		}
	}

	/**
	 * ListViewのPositionを調整する
	 * カレントの2アイテム前を先頭にする
	 */
	private void resetListPosition() {
		if (mQueueListAdapter != null) {
			int currentPosition = mQueueListAdapter.getPlayingPosition(); // カレントのインデックス
			if (currentPosition != -1) {
				// Example: playing index 5 gives selection 3, so two rows show above it; index 1
				// gives 0; -1 means nothing is playing and the scroll stays where it is.
				int position = (currentPosition >= PLAYING_ITEM_POSITON) ? currentPosition
						- PLAYING_ITEM_POSITON : 0; // カレントから2アイテム前が表示されるインデックス
				ListView listView = getListView();
				if (listView != null) {
					LogUtil.d("setPos :" + position);
					listView.setSelection(position);
				}
			}
		}
	}

	@Override
	public void updateQueueList() {
		// Reloads the rows without moving the scroll position.
		refreshContentList(false);
	}

    @Override
    public void updateQueueListPlayStatus() {
        if (mQueueListAdapter != null){
           mQueueListAdapter.updateQueueListPlayStatus();
        }
    }

    private void showAlertDialog() {
        if (mAlert == null) {
            mAlert = new DialogManager(getContext());
        }
        mAlert.createAlertDialog(DialogManager.Alert.ALERT_CAN_NOT_PLAY, mOnAlertDialog);
        mAlert.show();
    }

    private DialogInterface.OnClickListener mOnAlertDialog = new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            SoundEffect.start(SoundEffect.CLICK);
            if (mAlert != null) {
                mAlert.dismissDialog();
                mAlert = null;
            }
        }
    };
	/**
	 * The base implementation runs first and refreshes the rows' play status before the pending
	 * request is checked.
	 */
	@Override
	public void onStatusChanged(int status) {
	    super.onStatusChanged(status);
        // Status changes are ignored here unless a play request from this list is pending.
        if (mIsRequestPlay) {
            switch (status) {
            // An error shows the alert and then shares the play path, so either status ends the
            // request and closes the progress dialog.
            case 11: // PLAY_STATUS_ERROR_OCCURRED
                LogUtil.d("onStatusChanged PLAY_STATUS_ERROR_OCCURRED");
                showAlertDialog();
                // falls through: the request is finished either way
            case 0: // PLAY_STATUS_PLAY
                LogUtil.d("onStatusChanged PLAY_STATUS_PLAY");
                mIsRequestPlay = false;
                dismissProgressDialog();
                break;
            default:
                break;
            }
        }
    }

	/*
	 * (non Javadoc)
	 * ヘッダーの左ボタンを押したときの処理
	 */
	@Override
	public boolean onTitlebarLeft() {
		return false;
	}

	/*
	 * (non Javadoc)
	 * ヘッダーの右ボタンを押したときの処理
	 */
	@Override
	public boolean onTitlebarRight() {
		return false;
	}


	/**
	 * アイテムクリックリスナー
	 */
	private class LocalItemClickListener implements AdapterView.OnItemClickListener {
		@Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            SoundEffect.start(SoundEffect.CLICK);
            LogUtil.d("position=" + position);
		    // Taps are ignored between onPaused and the next refresh.
		    if (isPaused()) {
		        LogUtil.d("Paused");
		        return;
		    }
            LogUtil.d("Queue selected posision=" + position);

		    boolean pushThumbnail = (view.getId() == R.id.thumbnail);
		    LogUtil.d("pushThumbnail:" + pushThumbnail);
		    // A position of -1 is resolved from the clicked view.
		    if (position == -1) {
		        // resolve the position from the clicked view
		        position = parent.getPositionForView(view);
		    }

		    // The row id serves as the queue content id for both the play state lookup and
		    // startPlayQueue.
		    long contentId = parent.getItemIdAtPosition(position);
		    if (pushThumbnail) {
		        DlnaQueueListItem item = (DlnaQueueListItem) parent.getItemAtPosition(position);
                if (item != null) {
                    ContentInfo contentInfo = item.getContentInfo();
                    LogUtil.d("contentInfo:" + contentInfo);
                    DlnaStatusHolder.getDlnaControl().showContentInfoDialog(contentInfo);
                }
                return;
		    }

            ContentPlayerControl contentControl = getContentPlayerControl();
            if (contentControl != null) {
                // Starts at a value that is neither 0 nor 1, so without an adapter a tap falls
                // through to the default branch and starts playback.
                int playbackContentId = 2;
                if (mQueueListAdapter != null) {
                    playbackContentId = mQueueListAdapter.getPlayStatusContentId((int) contentId);
                }
                switch (playbackContentId) {
                    case 0:
                        // playing: pause it
                        contentControl.pause();
                        break;
                    case 1:
                        // paused: resume it
                        contentControl.play();
                        break;
                    default:
						boolean isDmcPlay = isDMCPlaying(isLocalMusic());
						if(!isDmcPlay){
							// The music server is stopped only when no DMC playback is running and
							// DlnaStatusHolder still flags it as needed. For an AV receiver,
							// isRptEnableVolume becomes true and is passed to stopMusicServer as
							// its pause argument.
							if (DlnaStatusHolder.isNeedStopMusicServer()) {

								boolean isPrepare = true;
								boolean isRptEnableVolume = false;
								RendererInfo rendererInfo = mManager.getRenderer();
								if (rendererInfo != null) {
									if (rendererInfo.isTypeAvReceiver()) {
										isRptEnableVolume = true;
										ParamStatus externalControl = contentControl.getExternalControl(true);
										if (externalControl != null) {
											// When external control reports STOPPING, isPrepare
											// becomes false: the server is left alone and the flag
											// stays set, so a later tap checks again.
											if (externalControl.getValueInt() == EXTERNAL_CONTROL_MODE_STOPPING) {
												// 外部連携モードがSTOPPINGの場合には準備しない
												isPrepare = false;
											}
										}
									}
								}

								if (isPrepare) {
									stopMusicServer(isRptEnableVolume);
									DlnaStatusHolder.setNeedStopMusicServer(false);
								}
							}
						}
						contentControl.startPlayQueue(
								isLocalMusic(), (int) contentId);
						// The timeout callback only clears the request flag. dismissProgressDialog
						// also runs it, so it fires whether the wait times out or the dialog is
						// closed early.
						showProgressDialog(PLAY_WAIT_TIME,new Runnable() {
							@Override
							public void run() {
								LogUtil.e("progress timer done");
								mIsRequestPlay = false;
							}
						});
						// Set after showProgressDialog, because that call first dismisses any
						// earlier dialog and runs its timeout callback, which would clear the
						// flag.
						mIsRequestPlay = true;
                }
            }
        }
    }


}
