/*
 * Adds content to the renderer's playback queue on a background thread and reports whether every
 * item, only some, or none could be queued. A single item may be a container, which is expanded
 * into tracks by starting child-listing tasks from a private HandlerThread and blocking on a latch
 * until each listing returns. The collected list is trimmed to the queue's free capacity and local
 * items are activated. The music server may be stopped first, and the items are then inserted
 * either at an index or by queue mode. The helper thread and the player control made in the
 * constructor are released when the task finishes or is cancelled.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.dlnacontrol.DlnaStatusHolder;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.status.ParamStatus;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class DlnaQueueAddTask extends AsyncTask<Void, Void, DlnaQueueAddTask.AddResult> {

	/**
	 * ALL means nothing had to be trimmed. NOT_ALL means the list was cut to fit the free slots.
	 * FAILED means nothing was queued, or the task was cancelled before trimming.
	 */
	public enum AddResult {
		ALL,
		NOT_ALL,
		FAILED,
	}

	private Context mContext;
	private OnListener mListener;

	private ContentInfo mContentInfo;
	/**
	 * Filled directly by the list constructors; for the single-item constructors it stays empty
	 * until doInBackground expands mContentInfo into it.
	 */
	List<ContentInfo> mContentInfos = new ArrayList<ContentInfo>();
	private DlnaManagerCommon mManager;
	private boolean mIsLocal;
	ContentPlayerQueueManager.QueueMode mQueueMode = null;
	/**
	 * -1 means no explicit position; with a null queue mode, -1 is still passed to the index
	 * overload of addContentToQueue.
	 */
	private int mAddIndex = -1;

	DlnaQueueGetContentInfoTask mGetTask = null;
	ContentPlayerControl mContentPayerControl;

	public interface OnListener {
		void onPreExecute();
		void onPostExecute(AddResult result);
	}

	/**
	 * Compared with the value of getExternalControl on an AV receiver; when it equals STOPPING,
	 * the explicit music-server stop is skipped.
	 */
	public static final int EXTERNAL_CONTROL_MODE_STOPPING = 0;
	public static final int EXTERNAL_CONTROL_MODE_RUNNING = 1;

	private DlnaQueueAddTask(Context context,
							 DlnaManagerCommon manager,
							 boolean isLocal,
							 ContentPlayerQueueManager.QueueMode queueMode) {
		mContext = context;
		mManager = manager;
		mIsLocal = isLocal;
		// Created per task and released in toFinish, so it must not be used after onPostExecute or
		// onCancelled.
		mContentPayerControl = mManager.createContentPlayerControl(null);
		mQueueMode = queueMode;

	}

	public DlnaQueueAddTask(Context context,
							DlnaManagerCommon manager,
							ContentInfo content,
							boolean isLocal,
							ContentPlayerQueueManager.QueueMode queueMode) {
		this(context, manager, isLocal, queueMode);
		mContentInfo = content;
	}

	public DlnaQueueAddTask(Context context,
							DlnaManagerCommon manager,
							List<ContentInfo> content,
							boolean isLocal,
							ContentPlayerQueueManager.QueueMode queueMode) {
		this(context, manager, isLocal, queueMode);
		mContentInfos = content;
	}

	public DlnaQueueAddTask(Context context,
							DlnaManagerCommon manager,
							ContentInfo content,
							boolean isLocal,
							int index) {
		// The cast selects the QueueMode constructor; a null mode makes doInBackground take the
		// index path.
		this(context, manager, content, isLocal, (ContentPlayerQueueManager.QueueMode)null);
		mAddIndex = index;
	}

	public DlnaQueueAddTask(Context context,
							DlnaManagerCommon manager,
							List<ContentInfo> contentInfos,
							boolean isLocal,
							int index) {
		this(context, manager, contentInfos, isLocal, (ContentPlayerQueueManager.QueueMode)null);
		mAddIndex = index;
	}

	public void setListener(OnListener listener) { mListener = listener; };

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		// The looper must exist before doInBackground, because container expansion posts its
		// listing work to mHandler.
		mThread = new HandlerThread("task");
		mThread.start();
		mHandler = new Handler(mThread.getLooper());

		OnListener listener = mListener;
		if (listener != null) {
			listener.onPreExecute();
		}
	}

	@Override
	protected AddResult doInBackground(Void... params) {
		AddResult addResult = AddResult.FAILED;

		int addable = mContentPayerControl.getQueueAddableContentCount(mIsLocal, mQueueMode);
		if (mContentInfos.size() == 0) {
			// addable+1 is requested so overflow can be seen. With addable 3 and a container of 5
			// tracks, 4 are collected, one is trimmed and the result is NOT_ALL; with exactly 3
			// tracks none are trimmed and it stays ALL. Depth 2 reaches tracks in the container
			// and in its direct subcontainers.
			getChildContentInfo(mContentInfo, mContentInfos, 2, addable+1);
		}

		if (isCancelled())
			return addResult;

		addResult = AddResult.ALL;

		ArrayList<ContentInfo> arrayList = new ArrayList<ContentInfo>(mContentInfos);
		// Items are dropped from the end, keeping the earliest ones. With addable 0 and one item
		// collected, the list empties but the result stays NOT_ALL rather than FAILED.
		while (arrayList.size() > addable && arrayList.size() > 0) {
			arrayList.remove(arrayList.size()-1);
			addResult = AddResult.NOT_ALL;
		}

		if (isCancelled())
			return addResult;

		if (arrayList.size() > 0) {

			if (mIsLocal) {
				for (int i = 0; i < arrayList.size(); i++) {
					ContentInfo info = arrayList.get(i);
					if (info != null)
						mContentPayerControl.activateLocalContent(info.getObjectId());
				}
			}

			// When the AV receiver's external control already reports STOPPING, the stop call is
			// skipped and the shared flag is left set.
			if (mManager.isDMCPlaying(mIsLocal, true) == false &&
					DlnaStatusHolder.isNeedStopMusicServer() == true) {
				boolean needStopCall = true;
				boolean isAvr = false;

				RendererInfo rInfo = mManager.getRenderer();
				if (rInfo != null && rInfo.isTypeAvReceiver()) {
					isAvr = true;
					ParamStatus pStatus = mContentPayerControl.getExternalControl(true);
					if (pStatus != null &&
							pStatus.getValueInt() == EXTERNAL_CONTROL_MODE_STOPPING) {
						needStopCall = false;
					} else {
						needStopCall = true;
					}
				}

				if (needStopCall) {
					mManager.stopForMusicServer(true, isAvr);
					DlnaStatusHolder.setNeedStopMusicServer(false);
				}
			}
			
			if (mAddIndex >= 0 || mQueueMode == null) {
				mContentPayerControl.addContentToQueue(mIsLocal, arrayList, mAddIndex);
			} else {
				mContentPayerControl.addContentToQueue(mIsLocal, arrayList, mQueueMode);
			}
		} else if (addResult == AddResult.ALL) {
			addResult = AddResult.FAILED;
		}

		return addResult;
	}

	@Override
	protected void onPostExecute(AddResult result) {
		super.onPostExecute(result);

		toFinish();

		if (mListener != null) {
			mListener.onPostExecute(result);
		}
	}

	@Override
	protected void onCancelled(AddResult result) {
		super.onCancelled(result);

		// Cancellation is also reported through the listener's onPostExecute.
		toFinish();

		if (mListener != null) {
			mListener.onPostExecute(result);
		}
	}

	private void toFinish() {
		if (mContentPayerControl != null) {
			mContentPayerControl.unInit();
			mContentPayerControl = null;
		}

		if (mThread != null) {
			mThread.quit();
		}
	}

	/**
	 * Depth-first walk that adds tracks allowing queueing to outList. It returns true once
	 * countLimit is reached, which stops the loops at every level. Cancellation ends the walk with
	 * false.
	 */
	private boolean getChildContentInfo(ContentInfo content, List<ContentInfo> outList, int limitLevel, int countLimit) {
		boolean finish = false;

		if (isCancelled())
			return finish;

		if (content != null) {
			if (!content.isContainer()) {
				if (content.isEnableAddToQueue()) {
					outList.add(content);
					if (outList.size() >= countLimit) {
						finish = true;
					}
				}
			} else {
				// Containers are only descended while the depth limit allows
				if (limitLevel > 0) {
					List<ContentInfo> list = getChildContentInfo(content);
					if (list != null) {
						for (int i = 0; i < list.size(); i++) {

							ContentInfo subContent = list.get(i);
							if (subContent != null) {
								finish = getChildContentInfo(subContent,outList, limitLevel-1, countLimit);
								if (finish)
									break;
							}
						}
					}
				}
			}
		}
		return finish;
	}

	HandlerThread mThread = null;
	Handler mHandler = null;

	/**
	 * Lists the direct children of current through a DlnaQueueGetContentInfoTask started from the
	 * helper thread, blocking this background thread until that task's listener fires. Any earlier
	 * listing task is cancelled first, and null children are dropped.
	 */
	private List<ContentInfo> getChildContentInfo(ContentInfo current) {
		if (mGetTask != null) {
			mGetTask.cancel(true);
		}

		final List<ContentInfo> infos = new ArrayList<ContentInfo>();
		if (current == null) {
			return infos;
		}
		
		final ContentInfo parentInfo = current;
		final CountDownLatch latch = new CountDownLatch(1);
		
		mHandler.post(new Runnable() {
			
			@Override
			public void run() {
				String udn = parentInfo.getServerUdn();
				mGetTask = new DlnaQueueGetContentInfoTask(mContext, mManager, parentInfo, udn);
				mGetTask.setListener(new DlnaQueueGetContentInfoTask.OnListener() {
					@Override
					public void onPostExecute(List<ContentInfo> list) {
						LogUtil.d("onPostExecute");
						if (list != null) {
							for (int i = 0; i < list.size(); i++) {
								ContentInfo info = list.get(i);
								if (info != null) {
									infos.add(info);
								}
							}
						}
						// Counting down only after the copy makes the children visible to the
						// waiting thread once await returns.
						latch.countDown();
					}

					@Override
					public void onPreExecute() {
						LogUtil.d("onPreExecute");

					}
				});
				mGetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		});
		
		try {
			LogUtil.d("start latch await");
			latch.await();
			return infos;
		} catch (InterruptedException e) {
			e.printStackTrace();
			return infos;
		}
	}
}
