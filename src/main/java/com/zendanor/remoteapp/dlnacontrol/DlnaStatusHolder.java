/*
 * Static store shared by the DLNA screens. It holds the current ContentPlayerControl, the
 * ControlMediaServer activity, the queue view, the zone status with its function names, the search
 * text and the last browsed object id. The control, the activity and the queue view are held
 * through WeakReferences, so storing them here does not keep them alive. The helpers that forward
 * to the activity or the queue view return false, an empty string or do nothing once the referent
 * has been collected. getContentPlayerControl(), getDlnaControl() and the forwarding helpers
 * dereference their reference field directly, so the matching setter must have run first.
 */
package com.zendanor.remoteapp.dlnacontrol;

import com.zendanor.remoteapp.dlnacontrol.queue.DlnaQueueView;
import com.zendanor.remoteapp.service.ContentPlayerControl;
import com.zendanor.remoteapp.service.ServerInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

public class DlnaStatusHolder {
	
	private static WeakReference<ContentPlayerControl> mContentPlayerControl = null;
	
	private static ZoneStatus mZoneStatus = null;
	
	private static LinkedHashMap<String, String> mFunctionNames = null;	// function名はLinkedHashMapを使い、登録順を保持
	
	private static WeakReference<ControlMediaServer> mDlnaControl = null;
	
	private static WeakReference<DlnaQueueView> mQueueView = null;
	
	private static String mSearchText = null;
	
	private static String mLastObjectId = null;
	
	private static boolean sNeedStopMusicServer = true;
	
	private DlnaStatusHolder() {
	}
	
	public static void setContentPlayerControl(ContentPlayerControl contentPlayerControl) {
		mContentPlayerControl = new WeakReference<ContentPlayerControl>(contentPlayerControl);
	}
	
	public static void setZoneStatus(ZoneStatus zoneStatus) {
		mZoneStatus = zoneStatus;		// 有効にするときにはnullチェックを行う必要がある
		setFunctions(mZoneStatus.getDefaultNames(), mZoneStatus.getRenamedFunctions()); 
	}

	/**
	 * Replaces the whole map and pairs the names by index. For example, defaults {A, B} with
	 * renames {x, y} give A to x and B to y, in that order. renamedFunctions needs at least as
	 * many entries as defaultNames. A repeated default name keeps its first position but takes the
	 * last rename.
	 */
	public static void setFunctions(String[] defaultNames, String[] renamedFunctions) {
		mFunctionNames = new LinkedHashMap<String, String>();
		for (int i=0; i<defaultNames.length; i++) {
			mFunctionNames.put(defaultNames[i], renamedFunctions[i]);
		}
	}
	
	public static void setDlnaControl(ControlMediaServer dlnaControl) {
		mDlnaControl = new WeakReference<ControlMediaServer>(dlnaControl);
	}
	
	public static void setSearchText(String searchText) {
		mSearchText = searchText;
	}
	
	public static void setLastObjectId(String objectId) {
		mLastObjectId = objectId;
	}
	
	
	public static ContentPlayerControl getContentPlayerControl() {
		return mContentPlayerControl.get();
	}
	
	public static ShortcutInfo getShortcutInfo() {
		return HomeStatusHolder.getShortcutInfo();
	}
	
	public static ZoneStatus getZoneStatus() {
		return mZoneStatus;
	}
	
	public static LinkedHashMap<String, String> getFunctions() {
		return mFunctionNames;
	}
	
	/**
	 * Returns null for a name that is not in the map.
	 */
	public static String getRenamedFunction(String defaultName) {
		return mFunctionNames.get(defaultName);
	}

	public static ControlMediaServer getDlnaControl() {
		return mDlnaControl.get();
	}
	
	public static String getSearchText() {
		return mSearchText;
	}
	
	public static String getLastObjectId() {
		return mLastObjectId;
	}
	
	/**
	 * Goes through the shared control and its selected server; if either is missing, the result
	 * stays empty.
	 */
	public static String getServerUdn() {
		String udn = "";		// 不明なときには空文字列
		
		ContentPlayerControl contentPlayerControl = DlnaStatusHolder.getContentPlayerControl();
		if (contentPlayerControl != null) {
			ServerInfo serverInfo = contentPlayerControl.getServer();
			if (serverInfo != null) {
				udn = serverInfo.getUdn();
			}
		}
		
		return udn;
	}

	// local music server が選択されているかをチェック
	public static boolean isLocalMusic() {
		ControlMediaServer controlMs = mDlnaControl.get();
		if(controlMs != null) {
			return controlMs.isLocalMusic();
		}
		return false;
	}
	
	// rootIdの取得
	public static String getRootObjectId() {
		// Stays empty when the activity has been collected.
		String rootId = "";
		
		ControlMediaServer controlMeiaServer = DlnaStatusHolder.getDlnaControl();
		if(controlMeiaServer != null) {
			rootId = controlMeiaServer.getRootObjectId();
		}
		return rootId;
	}
	
	public static void setQueueView(DlnaQueueView queueView) {
		mQueueView = new WeakReference<DlnaQueueView>(queueView);
	}
	
	public static void updateQueue() {
		// The queue view may never have been registered, so the reference itself is checked before
		// get().
		if (mQueueView != null) {
			DlnaQueueView queueView = mQueueView.get();
			if (queueView != null) {
				queueView.updateQueueList();
			}
		}
	}
	
	public static void closeQueueView() {
		ControlMediaServer control = mDlnaControl.get();
		if (control != null) {
			control.closeQueueFrame();
		}
	}

	public static boolean isQueueShown() {
		ControlMediaServer control = mDlnaControl.get();
		if (control != null) {
			return control.isShownQueueFrame();
		}
		else {
			return false;
		}
	}
	
	public static void refreshCurrentContentList() {
		ControlMediaServer control = mDlnaControl.get();
		if (control != null) {
			control.refreshCurrentContentList();
		}
	}

	public static boolean isStopGetContentForAddedQueue() {
		ControlMediaServer control = mDlnaControl.get();
		if (control != null) {
			return control.isStopGetContentForAddedQueue();
		}
		else {
			return false;
		}
	}
	
	public static boolean isNeedStopMusicServer() {
		ControlMediaServer control = mDlnaControl.get();
		if (control != null) {
			return control.isNeedStopMusicServer();
		}
		else {
			return false;
		}
	}
	
	public static void setNeedStopMusicServer(boolean needStop) {
		ControlMediaServer control = mDlnaControl.get();
		if (control != null) {
			control.setNeedStopMusicServer(needStop);
		}
	}

}
