/*
 * Attaches display and tracking data to each ContentPlayerQueueManager.QueueMode. Each entry holds
 * a label string resource, a toolbar icon, a selection icon, and the mode name that
 * DlnaQueueWhatToDoDialog puts into tracking events. Callers convert a QueueMode to its entry with
 * the static valueOf overload, then read the resource ids to build the UI.
 */
package com.zendanor.remoteapp.dlnacontrol.queue;

import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.ContentPlayerQueueManager;

public enum QueueModeInfo
{
	PLAY_NOW(
			ContentPlayerQueueManager.QueueMode.PLAY_NOW, 
			R.string.wd_queuemode_playnow,
			R.drawable.toolbar_icon_queuemode_playnow,
			R.drawable.selection_icon_queuemode_playnow,
			"Play Now" ),
	PLAY_NEXT(
			ContentPlayerQueueManager.QueueMode.PLAY_NEXT, 
			R.string.wd_queuemode_playnext_cr,
			R.drawable.toolbar_icon_queuemode_playnext,
			R.drawable.selection_icon_queuemode_playnext,
			"Play Next" ),
	RELPACE(
			ContentPlayerQueueManager.QueueMode.REPLACE, 
			R.string.wd_queuemode_replace_cr,
			R.drawable.toolbar_icon_queuemode_replace,
			R.drawable.selection_icon_queuemode_replace,
			"Play Now & Replace Queue" ),
	ADD_TO_END(
			ContentPlayerQueueManager.QueueMode.ADD_TO_END, 
			R.string.wd_queuemode_addtoend_cr,
			R.drawable.toolbar_icon_queuemode_addtoend,
			R.drawable.selection_icon_queuemode_addtoend,
			"Add to End of Queue" ),
	ALWAYS_ASK_ME(
			ContentPlayerQueueManager.QueueMode.ALWAYS_ASK_ME, 
			R.string.wd_queuemode_always_ask_cr,
			R.drawable.toolbar_icon_queuemode_ask,
			R.drawable.selection_icon_queuemode_ask,
			"Always ask me what to do" );
	;
	
	/**
	 * Set once per constant by the constructor; the int fields hold Android resource ids, not
	 * display values.
	 */
	private ContentPlayerQueueManager.QueueMode mQueueMode;
	private int mTextId;
	private int mToolbarIconId;
	private int mSelectionIconId;
	private String mModeNameForGA;
	
	private QueueModeInfo(ContentPlayerQueueManager.QueueMode queueMode, int textId, int toolbarIconId, int selectionIconId , String modeNameForGA )
	{
		mQueueMode = queueMode;
		mTextId = textId;
		mToolbarIconId = toolbarIconId;
		mSelectionIconId = selectionIconId;
		mModeNameForGA = modeNameForGA ;
	}
	
	public ContentPlayerQueueManager.QueueMode getQueueMode()
	{
		return mQueueMode;
	}
	
	public int getTextId()
	{
		return mTextId;
	}

	public int getToolbarIconId() {
		return mToolbarIconId;
	}
	
	public int getSelectionIconId() {
		return mSelectionIconId;
	}

	/**
	 * Scans the constants in declaration order and returns the first whose mode is the same
	 * reference as queueMode. Example: ALWAYS_ASK_ME yields the ALWAYS_ASK_ME entry, while null
	 * matches nothing and returns PLAY_NOW. This overload sits beside the enum's built-in
	 * valueOf(String), and the argument type decides which one runs.
	 */
	public static QueueModeInfo valueOf(ContentPlayerQueueManager.QueueMode	queueMode)
	{
		QueueModeInfo ret = PLAY_NOW; // fallback when no mode matches
		for(QueueModeInfo info : QueueModeInfo.values())
		{
			if(queueMode == info.getQueueMode())
			{
				ret = info;
				break;
			}
		}
		return ret;
	}

	public String getmModeNameForGA() {
		return mModeNameForGA;
	}

}
