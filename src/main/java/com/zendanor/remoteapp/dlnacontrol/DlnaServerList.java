/*
 * Shows the media servers found on the network and lets the user pick one to browse. refresh()
 * creates a ContentPlayerControl once, clears its selected server, sets up the tab buttons and a
 * fresh adapter, then starts a background ServerListTask and a device search. The title-bar right
 * button and the control's onSsdpNotify callback start the task again. mFlagAsync stops
 * refreshServerList from starting a second task while one is in flight. onPaused() cancels the
 * task, releases the control and makes item taps do nothing until the next refresh(). Tapping a
 * server stores it in the control held by DlnaStatusHolder and switches the screen to the content
 * list.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.ContentInfo;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ContentPlayerListener;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.ServerInfo;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;

import java.util.List;

public class DlnaServerList extends CommonDlnaLayout {
	
	/**
	 * Created on the first refresh() and released in onPaused(), so it is null between a pause and
	 * the next refresh().
	 */
	private ContentPlayerControl mContentPlayerControl = null;	// コントロールのインスタンス
	
	private ListView mServerListView = null;					// サーバリスト
	private ServerListAdapter mServerListAdapter = null;
	
	/**
	 * Set when a ServerListTask starts, and cleared when it finishes, when it is cancelled, or
	 * when the screen pauses.
	 */
	private volatile boolean mFlagAsync = false;
	/**
	 * True between onPaused() and the next refresh(); item taps are ignored while it is set.
	 */
	private boolean mIsPaused = false;
	/**
	 * Kept so that onPaused() can cancel the task and onCancelled() can tell a stale task from the
	 * current one.
	 */
	private AsyncTask<ContentPlayerControl,Void,ServerInfo[]> mServerListTask = null;
	
	private View mRefreshItemView;
	
	public DlnaServerList(final Context context) {
		super(context);
	}
	
	public DlnaServerList(final Context context, final AttributeSet attributes) {
        super(context, attributes);
    }

    public DlnaServerList(final Context context, final AttributeSet attrs, final int defStyle) {
    	super(context, attrs, defStyle);
    	
    }
    
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// The layout must contain R.id.serverlist; taps on its rows go to LocalItemClickListener.
		mServerListView = (ListView)this.findViewById(R.id.serverlist);
		mServerListView.setOnItemClickListener(new LocalItemClickListener());
	}
	
	
	@Override
	public State getCurrentState() {
		// A single shared static State, so this screen always reports SERVER_LIST.
		return sServerListState;
	}
	
	@Override
	public void restoreState(State prevState) {
	}
	
	
	@Override
	public void refresh(DlnaManagerCommon dlnaManager) {
		LogUtil.IN();
		super.refresh(dlnaManager);
		
		// After a pause the field is null, so a new control is created here with this screen's
		// listener.
		if (mContentPlayerControl == null) {
			mContentPlayerControl = dlnaManager.createContentPlayerControl(onContentPlayerListener);
		}
		// No server stays selected while the list is shown.
		mContentPlayerControl.setServer((ServerInfo)null);
		mIsPaused = false;
		
		ControlMediaServer activity = DlnaStatusHolder.getDlnaControl();
		// A new adapter on each refresh drops the rows from the last visit before the task fills
		// it again.
		mServerListAdapter = new ServerListAdapter(getContext(),R.layout.serverlist_item);
        mServerListView.setAdapter(mServerListAdapter);

        activity.setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_TOP, View.INVISIBLE);
        activity.setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_BROWSEMODE, View.VISIBLE);
        activity.setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_QUEUEMODE, View.VISIBLE);
        activity.setTabButtonVisibility(DlnaTabBase.TAB_BUTTON_QUEUEOPEN, View.VISIBLE);
        activity.refreshSubTitle(getContext().getString(R.string.wd_servers));
        
		refreshServerList(false);
		
		activity.refreshTitlebar(ControlMediaServer.ScreenMode.SERVER_LIST);
		dlnaManager.searchDeviceDMS();
	}


	@Override
	public boolean onTitlebarRight() {
		// With reload=true the task only asks the control to rebuild its list and returns an empty
		// array, so the list shows empty until a later non-reload refresh, such as the one from
		// onSsdpNotify, fills it.
		refreshServerList(true);
		return true;
	}


	@Override
	public boolean onTitlebarLeft() {
		return false;
	}
	
	private static final State sServerListState = new State() {
		@Override
		public ControlMediaServer.ScreenMode getScreenMode() {
			return ControlMediaServer.ScreenMode.SERVER_LIST;
		}
	};
	
	
	
	/**
	 * Calls made while a task is running are dropped, not queued. THREAD_POOL_EXECUTOR lets the
	 * task run alongside other AsyncTasks instead of waiting in the serial queue.
	 */
	private void refreshServerList(boolean reload) {
		if (!mFlagAsync) {
			mFlagAsync = true;
            mServerListTask = new ServerListTask(reload).executeOnExecutor(
            		AsyncTask.THREAD_POOL_EXECUTOR, mContentPlayerControl);
		}
	}
	
	// サーバーリストを取得
	private class ServerListTask extends AsyncTask<ContentPlayerControl,Void,ServerInfo[]> {
		
		private boolean mReload = false;
		ServerListTask(boolean reload) {
			mReload = reload;
		}
		
		
		
		@Override
		protected void onPreExecute() {
			LogUtil.IN();
			// The matching dismissProgress() runs in both onPostExecute and onCancelled.
			showProgress(getContext());
		}

		@Override
		protected ServerInfo[] doInBackground(ContentPlayerControl... controls) {
			ServerInfo[] servers;
			if(mReload) {
				// Reads the field and checks it for null, because onPaused() may release the
				// control while this runs.
				ContentPlayerControl control = mContentPlayerControl;
				if (control != null) {
					control.reloadDmsList();
				}
				servers = new ServerInfo[0];
			}
			else {
				// Reads whatever list the control holds at this moment.
				servers = controls[0].getServerList();
			}
			return servers;
		}
		
		@Override
		protected void onPostExecute(ServerInfo[] result) {
			// Clearing first makes the result replace the rows instead of being appended to them.
			if(mServerListView.getAdapter() != null)
				mServerListAdapter.removeAllServerInfo();
			if(result.length == 0){
			}
			else{
				mServerListAdapter.addServerInfoItem(result);
			}
			
			mServerListAdapter.notifyDataSetChanged();
			// Clearing the flag and the task reference lets the next refreshServerList call start
			// a new task.
			mFlagAsync = false;
			dismissProgress(true);
			mServerListTask = null;
		}
		
		@Override
		protected void onCancelled() {
			LogUtil.IN();
			// If onPaused() cancelled this task and a later refresh already started a new one, the
			// flag and the progress now belong to the new task, so they are left alone. When the
			// reference is null, this task still dismisses its own progress.
			if (mServerListTask != null && mServerListTask != this) {
				return;
			}
			mFlagAsync = false;
			dismissProgress(true);
			mServerListTask = null;
		}
	}

	/**
	 * Sends each command string through the control on a background thread and waits at least 250
	 * ms before each one.
	 */
	private class ResetRepeatRandomAsyncTask extends AsyncTask<String, Void, Void> {

		private ContentPlayerControl contentPlayerControl = null;

		/**
		 * Constructor
		 *
		 * @param contentPlayerControl
		 *           control used to send the commands
		 */
		public ResetRepeatRandomAsyncTask(ContentPlayerControl contentPlayerControl) {
			this.contentPlayerControl = contentPlayerControl;
		}

		@Override
		protected Void doInBackground(String... params) {
			for (String string : params) {
				synchronized (this) {
					// Wait period
					try {
						// Waits in 100 ms slices until 250 ms have passed. If each wait lasts its
						// full 100 ms, that is three slices, about 300 ms per command.
						for (long now = System.currentTimeMillis(), befor = now; now - befor < 250;) {
							wait(100);
							now = System.currentTimeMillis();
						}
					} catch (InterruptedException e) {
						// An interrupt only ends the wait early; the command below is still sent.
						LogUtil.e(e.getMessage());
						e.printStackTrace();
					}

					contentPlayerControl.sendDirectCommand(string);
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			// Drops the reference to the control once every command has been sent.
			contentPlayerControl = null;
		}
	}

	class LocalItemClickListener implements AdapterView.OnItemClickListener{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			SoundEffect.start(SoundEffect.CLICK);
			LogUtil.d("position=" + position);
			
			// The control has been released after onPaused(), so taps are ignored until refresh()
			// runs again.
			if (mIsPaused) {
				return;
			}
			
        	if (view.equals(mRefreshItemView)) {
        		LogUtil.d("ServerList refresh. (No Operation)");
        		refreshServerList(true);
        		return;
        	}
        	
        	ControlMediaServer activity = DlnaStatusHolder.getDlnaControl();
        	// The selection goes to the control shared through DlnaStatusHolder, not to this
        	// screen's own mContentPlayerControl.
        	ContentPlayerControl contentPlayerControl = DlnaStatusHolder.getContentPlayerControl();
        	
        	ServerInfo serverInfo = (ServerInfo)parent.getItemAtPosition(position);
        	if (serverInfo != null) {
        		// Resets the remembered browse position to the root id, so the content list opens
        		// at the top of the chosen server.
        		DlnaStatusHolder.setLastObjectId(getRootObjectId());
        		contentPlayerControl.setServer(serverInfo);
            	activity.refreshSubTitle(serverInfo.getFriendlyName());
        		activity.changeScreen(ControlMediaServer.ScreenMode.CONTENT_LIST, true);
        		
        		DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "MediaServer - Select DMS", serverInfo.getFriendlyName(), 0);

        	}
		}
	}
	
	@Override
	public void onPaused() {
		super.onPaused();
		LogUtil.IN();
		
		// Cancel a task still in progress and clear the flag so that a refresh after resume can
		// start a fresh task.
		mIsPaused = true;
		
		if (mServerListTask != null && mServerListTask.getStatus() != AsyncTask.Status.FINISHED) {
			mServerListTask.cancel(true);
			mServerListTask = null;
			mFlagAsync = false;
		}
		
		if (mContentPlayerControl != null) {
			// refresh() creates a new control after resume.
			mContentPlayerControl.unInit();
			mContentPlayerControl = null;
		}
	}
	
	/**
	 * Only onSsdpNotify acts: any device announcement re-reads the control's server list without a
	 * reload. The other callbacks are ignored on this screen.
	 */
	private ContentPlayerListener onContentPlayerListener = new ContentPlayerListener() {
		@Override
		public void onPositionChanged(int position, int seek) {
		}


		@Override
		public void onListChanged(boolean haveStub) {
		}

		@Override
		public void notifyContentsListNull() {
		}

		@Override
		public void onStatusChanged(int status) {
		}

		@Override
		public void onPlaymodeChanged(int playMode) {
		}

		@Override
		public void onVolumeChanged(float value) {
		}

		@Override
		public void onChangeQueueList(boolean queueList) {
		}

		@Override
		public void onPlayerCommandFinished(int commandId) {
		}

		@Override
		public void onNotifyStatusObtained(ContentPlayerStatus status) {
		}

		@Override
		public void onMuteChanged(boolean value) {
		}

		@Override
		public void onChangeSeekAndPauseInfo(ContentInfo contentInfo) {
		}

		@Override
		public void onServerConnectionChanged(boolean connected) {
		}

		@Override
		public void onPlayingServerConnectionChanged(boolean connected) {
		}

		@Override
		public void onChangeQueueMode(boolean repeatAll,
				ContentPlayerQueueManager.QueueMode queueMode) {
		}

		@Override
		public void onSsdpNotify(String alive_byebye, boolean ismusicserver) {
			refreshServerList(false);
		}

		@Override
		public void onPlayActionsChanged(List<String> actions) {
		}
	};
}
