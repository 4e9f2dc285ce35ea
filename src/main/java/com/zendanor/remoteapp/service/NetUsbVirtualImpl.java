/*
 * Simulates a network/USB browser for a demo renderer: screen contents come from the flag and line
 * tables of DemoRenderer, and the position in them is held in mIndex, mCursorItem,
 * mCursorItemCounts and mPreviewIndex. setRenderer loads the tables and builds the home status,
 * which later calls read, so it has to run first. Cursor, page, home, text-search and stop calls
 * are posted as messages, and handleMessage runs the matching step and then reports command 303.
 * Those steps move the position and push flags and lines to every listener. Several player
 * commands only report 301, favorites reports 300, and the rest do nothing.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.NetUsbStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.settings.DemoRenderer;

import java.util.ArrayList;
import java.util.List;

public class NetUsbVirtualImpl extends AbsNetUsbManagerImpl {
	private static String[] mTitles = {"NETWORK", "Favorites", "Internet Radio"};
	private static final int ITEM_MIN = 0;
	private DlnaManagerService mDlnaManagerService = null;
	/**
	 * One flag row per screen, read by mIndex; sendFlagsLinesChangedNotify marks the cursor's
	 * entry with "s".
	 */
	private List<String[]> mNetUsbFlags = new ArrayList<String[]>();
	/**
	 * One line row per screen; row 4 holds the play-view fields that sendFlagsLinesChangedNotify
	 * reads by position.
	 */
	private List<String[]> mNetUsbLines = new ArrayList<String[]>();
	/**
	 * One-shot switch: set when item 3 is selected, it makes the next flags/lines notification
	 * send a fixed "Server" list, and is then cleared.
	 */
	private boolean mIsServer = false;
	/**
	 * Last netP value that listeners heard about; sendNetPNotify compares against it to send only
	 * changes.
	 */
	private boolean mNetP = false;
	private boolean mIsInitialized = false;
	/**
	 * Cursor row within the current screen; sendFlagsLinesChangedNotify marks the flag at this
	 * position.
	 */
	private int mCursorItem;
	/**
	 * Limit for moving down: cursorUpDown moves down only while the cursor is below this value.
	 */
	private int mCursorItemCounts;
	/**
	 * Current screen: 0 home, 1 and 2 lists, 3 reached by paging down from 2 or through the Media
	 * Server function, 4 the play view.
	 */
	private int mIndex;
	/**
	 * List screen to return to when leaving the play view.
	 */
	private int mPreviewIndex;

	NetUsbVirtualImpl(Looper looper, DlnaManagerService dlnaManagerService) {
		super(looper);
		mDlnaManagerService = dlnaManagerService;
	}

	@Override
	void init() {}

	@Override
	void startStateMonitoring() {
		// Without a renderer nothing is reported and the monitoring count stays unchanged.
		if (getRendererInfo() == null) {
			return;
		}
		mMonitoringCount++;
		// A receiver reports its status once monitoring starts.
		createNetworkStatus();
		// The field itself is passed, so onNetworkStatus compares the status with itself, finds
		// nothing changed, and listeners get only onNotifyNetworkStatus.
		onNetworkStatus(mNetworkStatus);
	}

	@Override
	void endStateMonitoring() {
		mMonitoringCount--;
	}

	@Override
	void startBrowseScrollMonitoring(String pq, int requestCount) {
	}

	@Override
	void endBrowseScrollMonitoring() {
	}

	/**
	 * Loads the demo tables and puts the browser on home with the cursor on item 0 of three.
	 * createNetworkStatus and the cursor steps read mNetworkStatus and these tables, so this has
	 * to run before them.
	 */
	private void stateInitializing() {
		mNetUsbFlags = DemoRenderer.getNetUsbFlags();
		mNetUsbLines = DemoRenderer.getNetUsbLines();
		mNetworkStatus = new NetworkStatus(NetworkStatus.PLAY_MODE_BROWSE, "home", "", 0, "NETWORK", 2, 0,
				mNetUsbFlags.get(0), mNetUsbLines.get(0), 3, 1, -1, -1, "", "",
				"", false, "", "", "", 0, -1, -1, -1);
		mIndex = 0;
		mCursorItem = 0;
		mCursorItemCounts = 3;
		mIsInitialized = true;
	}

	/**
	 * Tells listeners only what differs from the stored status: onNotify(flags, lines) when either
	 * array differs in length or in any entry (ignoring case), and onNotify(0, ...) or onNotify(1,
	 * ...) when the play or mode status changes. It then stores response and always calls
	 * onNotifyNetworkStatus. A null response skips the comparison, clears the stored status and is
	 * still passed on.
	 */
	void onNetworkStatus(NetworkStatus response) {
		synchronized (mNetUsbListeners) {
			if (response != null) {
				LogUtil.d("Type=" + response.getModeStatus() + ", PlayStatus="
						+ response.getPlayStatus() + ", Contents="
						+ response.getPlayContents() + ", Title="
						+ response.getTitle());
				if (mNetworkStatus != null) {
					String[] oldLines = mNetworkStatus.getSzLines();
					String[] currentLines = response.getSzLines();
					boolean isChanged = false;

					// A length difference settles the result and keeps the loop from indexing past
					// the shorter array.
					if (oldLines.length != currentLines.length) {
						isChanged = true;
					}

					if (!isChanged) {
						for (int i = 0; i < oldLines.length; i++) {
							if (!oldLines[i].equalsIgnoreCase(currentLines[i])) {
								isChanged = true;
								break;
							}
						}
					}
					// Flags are compared only when the lines matched; a single difference is
					// enough.
					if (!isChanged) {
						String[] oldFlags = mNetworkStatus.getChFlags();
						String[] currentFlags = response.getChFlags();

						if (oldFlags.length != currentFlags.length) {
							isChanged = true;
						}

						if (!isChanged) {
							for (int i = 0; i < oldFlags.length; i++) {
								if (!oldFlags[i]
										.equalsIgnoreCase(currentFlags[i])) {
									isChanged = true;
									break;
								}
							}
						}
					}

					if (isChanged) {
						String[] chFlgs = response.getChFlags();
						String[] szLines = response.getSzLines();
						for (NetUsbListener listener : mNetUsbListeners) {
							listener.onNotify(chFlgs, szLines);
						}
					}
					if (mNetworkStatus.getPlayStatus() != response.getPlayStatus()) {
						int playStatus = response.getPlayStatus();
						for (NetUsbListener listener : mNetUsbListeners) {
							listener.onNotify(0, playStatus);
						}
					}
					if (mNetworkStatus.getModeStatus() != response.getModeStatus()) {
						int modeStatus = response.getModeStatus();
						for (NetUsbListener listener : mNetUsbListeners) {
							listener.onNotify(1, modeStatus);
						}
					}
				}
			}
			mNetworkStatus = response;
			for (NetUsbListener listener : mNetUsbListeners) {
				listener.onNotifyNetworkStatus(response);
			}
		}
	}

	@Override
	void requestNetUsbStatus() {
		// Rebuilds the status from the service's current function first, so listeners get the
		// screen that function selects.
		createNetworkStatus();
		synchronized (mNetUsbListeners) {
			for (NetUsbListener listener : mNetUsbListeners) {
				if (listener != null) {
					listener.onNotifyStatusObtained(mNetworkStatus);
				}
			}
		}
	}

	@Override
	void setRenderer(RendererInfo rendererInfo) {
		super.setRenderer(rendererInfo);
		// Reloads the tables and returns to home each time a renderer is set, dropping the
		// previous position.
		stateInitializing();
	}

	@Override
	void setvTunerPlay(String first, String second, String third) {
		LogUtil.IN();
		synchronized (mNetUsbListeners) {
			LogUtil.d("onCommandFinished(COMMAND_PLAYER)");
			for (NetUsbListener listener : mNetUsbListeners) {
				// 301 is reported at once; the demo state is left as it is.
				listener.onCommandFinished(301);
			}
		}
	}

	@Override
	void play(boolean value) {

	}

	@Override
	void playPause(boolean value) {
		LogUtil.IN();
		synchronized (mNetUsbListeners) {
			LogUtil.d("onCommandFinished(COMMAND_PLAYER)");
			for (NetUsbListener listener : mNetUsbListeners) {
				listener.onCommandFinished(301);
			}
		}
	}

	@Override
	void playPause2() {
		LogUtil.IN();
		synchronized (mNetUsbListeners) {
			LogUtil.d("onCommandFinished(COMMAND_PLAYER)");
			for (NetUsbListener listener : mNetUsbListeners) {
				listener.onCommandFinished(301);
			}
		}
	}

	@Override
	void pause(boolean value) {
	}

	@Override
	void stop(boolean value) {
		LogUtil.IN();
		// Queued because stopImpl may leave the play view. The caller then sees 301 from stopImpl
		// and 303 from handleMessage, and the boxed flag is unboxed in case 2002.
		sendMessage(2002, 0, 0, Boolean.valueOf(value));
	}

	@Override
	void skip(int value, boolean valueInfo) {
		LogUtil.IN();
		synchronized (mNetUsbListeners) {
			LogUtil.d("onCommandFinished(COMMAND_PLAYER)");
			for (NetUsbListener listener : mNetUsbListeners) {
				listener.onCommandFinished(301);
			}
		}
	}

	@Override
	void startFwd() {
	}

	@Override
	void endFwdRwd() {
	}

	@Override
	void startRwd() {
	}

	@Override
	void stop_stop_cursor(int value) {
	}

	@Override
	void repeat(boolean value) {
		LogUtil.IN();
		synchronized (mNetUsbListeners) {
			LogUtil.d("onCommandFinished(COMMAND_PLAYER)");
			for (NetUsbListener listener : mNetUsbListeners) {
				listener.onCommandFinished(301);
			}
		}
	}

	@Override
	void shuffle(boolean value) {
		LogUtil.IN();
		synchronized (mNetUsbListeners) {
			LogUtil.d("onCommandFinished(COMMAND_PLAYER)");
			for (NetUsbListener listener : mNetUsbListeners) {
				listener.onCommandFinished(301);
			}
		}
	}

	@Override
	void cursor(int value, boolean valueInfo) {
		LogUtil.IN();
		// Only the direction code travels in arg1; valueInfo is not forwarded.
		sendMessage(2004, value, 0, null);
	}

	@Override
	void page(int value) {
		LogUtil.IN();
		sendMessage(2005, value, 0, null);
	}

	@Override
	int favorites() {
		// Reports command 300 and returns 0 without touching the browse state.
		LogUtil.IN();
		synchronized (mNetUsbListeners) {
			LogUtil.d("onCommandFinished(COMMAND_FAVORITES)");
			for (NetUsbListener listener : mNetUsbListeners) {
				listener.onCommandFinished(300);
			}
		}
		return 0;
	}

	@Override
	void home() {
		LogUtil.IN();
		sendMessage(2009, 0, 0, null);
	}

	@Override
	void searchByCharacter(String value) {
		LogUtil.IN();
	}

	@Override
	String[] requestFilteredFavorite(String value, int[] values) {
		return null;
	}

	@Override
	void sendFilteredFavorite(int value) {
	}

	@Override
	void TextSearchStart() {
		LogUtil.IN();
		sendMessage(2029, 0, 0, null);
	}

	@Override
	void sendPopupOkCancel(boolean first, String second, String third) {
		LogUtil.IN();
	}

	@Override
	void sendDirectCommand(String value) {
	}

	@Override
	int setChangeUsbPort() {
		return -1;
	}

	@Override
	int getUsbPortStatus() {
		return -1;
	}

	@Override
	int getSpotifyAccEnter() {
		LogUtil.IN();
		return -1;
	}

	@Override
	int toggleIPodOperationMode() {
		return 0;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every message ends with command 303 to all listeners, including unknown what values and
		// cursor codes that cursorImpl ignores.
		switch (msg.what) {
			case 2004:
				cursorImpl(msg.arg1);
				break;
			case 2005:
				pageImpl(msg.arg1);
				break;
			case 2009:
				homeImpl();
				break;
			case 2029:
				TextSearchStartImpl();
				break;
			case 2002:
				stopImpl(((Boolean) msg.obj).booleanValue());
				break;
		}
		synchronized (mNetUsbListeners) {
			LogUtil.d("onCommandFinished(COMMAND_CURSOR)");
			for (NetUsbListener listener : mNetUsbListeners) {
				listener.onCommandFinished(303);
			}
		}
	}

	/**
	 * Up moves only while the cursor is above 1, so moving up never reaches item 0. Down stops at
	 * item 7 or at mCursorItemCounts. The guard checks only the start position and the step is
	 * clamped at item 0: item 3 moved up by 5 becomes 0.
	 */
	private void cursorUpDown(boolean isUp, int val) {
		int oldItem = mCursorItem;
		if (isUp) {
			if (oldItem > ITEM_MIN + 1) {
				mCursorItem = Math.max(ITEM_MIN, mCursorItem - val);
			}
		} else if (oldItem != 7 && oldItem < mCursorItemCounts) {
			// A downward step adds val in full, so item 1 of five moved down by 5 becomes 6.
			mCursorItem += val;
		}
	}

	/**
	 * Selects the cursor item. On home, items 0 and 1 also switch the service's function. On list
	 * screens 1 and 2 it opens the play view and remembers the list in mPreviewIndex. On other
	 * screens, items 1 and 2 open the screen with that number, and item 3 only sets the server
	 * listing. It always ends by pushing flags and lines.
	 */
	private void cursorRight() {
		if (mIndex == 0) {
			switch (mCursorItem) {
				case 0:
					mDlnaManagerService.setNetUsbFunction("Internet Radio");
					break;
				case 1:
					mDlnaManagerService.setNetUsbFunction("Media Server");
					break;
			}
		}

		if (mIndex == 1 || mIndex == 2) {
			mPreviewIndex = mIndex;
			mIndex = 4;
			sendModeStatusChangedNotify(NetworkStatus.PLAY_MODE_PLAY_VIEW);
		} else {
			switch (mCursorItem) {
				case 1:
				case 2:
					// Example: home with the cursor on item 2 opens screen 2 with eight items and
					// the cursor on item 1.
					int tmp = mCursorItem;
					mIndex = tmp;
					if (tmp == 1) {
						mCursorItemCounts = 5;
					} else if (tmp == 2) {
						mCursorItemCounts = 8;
					}
					mCursorItem = 1;
					break;
				case 3:
					mIsServer = true;
					break;
			}
		}

		// Screens 1 to 3 report netP as true only for an AV receiver; sendNetPNotify stays silent
		// if the value is unchanged.
		if (mIndex == 1 || mIndex == 2 || mIndex == 3) {
			if (getRendererInfo().isTypeAvReceiver()) {
				sendNetPNotify(true);
			} else {
				sendNetPNotify(false);
			}
		}
		sendFlagsLinesChangedNotify();
	}

	/**
	 * Goes back one level. From the play view it returns to browse mode and to mPreviewIndex.
	 * Otherwise an AV receiver jumps to home and other renderers stay on their screen. The cursor
	 * then resets to 0, and the item count is set per screen to 3, 5 or 7. On screen 3, both
	 * cursor and count become 8, which keeps the existing "s" marks.
	 */
	private void cursorLeft() {
		RendererInfo info = getRendererInfo();

		if (mIndex == 4) {
			mNetworkStatus.setModeStatus(NetworkStatus.PLAY_MODE_BROWSE);
			sendModeStatusChangedNotify(NetworkStatus.PLAY_MODE_BROWSE);
			mIndex = mPreviewIndex;
			if (info.isTypeAvReceiver()) {
				sendNetPNotify(true);
			} else {
				sendNetPNotify(false);
			}
		} else {
			if (info.isTypeAvReceiver()) {
				mIndex = 0;
			}
		}
		mCursorItem = 0;
		switch (mIndex) {
			case 0:
				mCursorItemCounts = 3;
				break;
			case 1:
				mCursorItemCounts = 5;
				break;
			case 2:
				mCursorItemCounts = 7;
				break;
			case 3:
				mCursorItem = 8;
				mCursorItemCounts = 8;
				break;
		}
		sendFlagsLinesChangedNotify();
	}

	/**
	 * Maps cursor codes: 1 and 6 go back, 2 selects, and 3 and 4 move one step and refresh. Codes
	 * 7 to 11 move up by 1 to 5 and then select; codes 12 to 16 move down by 1 to 5 and then
	 * select; other codes change nothing. Example: code 9 with the cursor on item 4 moves up 3 to
	 * item 1 and selects it.
	 */
	private void cursorImpl(int value) {
		switch (value) {
			case 1:
			case 6:
				cursorLeft();
				break;
			case 2:
				cursorRight();
				break;
			case 3:
				cursorUpDown(true, 1);
				sendFlagsLinesChangedNotify();
				break;
			case 4:
				cursorUpDown(false, 1);
				sendFlagsLinesChangedNotify();
				break;
			case 7:
				cursorUpDown(true, 1);
				cursorRight();
				break;
			case 8:
				cursorUpDown(true, 2);
				cursorRight();
				break;
			case 9:
				cursorUpDown(true, 3);
				cursorRight();
				break;
			case 10:
				cursorUpDown(true, 4);
				cursorRight();
				break;
			case 11:
				cursorUpDown(true, 5);
				cursorRight();
				break;
			case 12:
				cursorUpDown(false, 1);
				cursorRight();
				break;
			case 13:
				cursorUpDown(false, 2);
				cursorRight();
				break;
			case 14:
				cursorUpDown(false, 3);
				cursorRight();
				break;
			case 15:
				cursorUpDown(false, 4);
				cursorRight();
				break;
			case 16:
				cursorUpDown(false, 5);
				cursorRight();
				break;
		}
	}

	/**
	 * Paging links only screens 2 and 3. Value 1 on screen 2 moves to screen 3 with the cursor at
	 * the item count, and value 0 on screen 3 returns to screen 2 with the cursor on 0. Any other
	 * pair, or no renderer, sends nothing.
	 */
	private void pageImpl(int value) {
		RendererInfo info = getRendererInfo();

		if (info == null) {
			return;
		}
		if (mIndex == 2 && value == 1) {
			mIndex = 3;
			mCursorItem = mCursorItemCounts;
			sendFlagsLinesChangedNotify();
		} else if (mIndex == 3 && value == 0) {
			mIndex = 2;
			mCursorItem = 0;
			sendFlagsLinesChangedNotify();
		}
	}

	/**
	 * Resets to a fresh home status from any other screen; when already on home, nothing is sent.
	 */
	private void homeImpl() {
		if (getRendererInfo() == null) {
			return;
		}
		if (mIndex != 0) {
			mNetworkStatus = new NetworkStatus(NetworkStatus.PLAY_MODE_BROWSE, "home", "", 0, "NETWORK", 2,
					0, mNetUsbFlags.get(0), mNetUsbLines.get(0), 3, 1, -1, -1,
					"", "", "", false, "", "", "", 0, -1, -1, -1);
			mIndex = 0;
			mCursorItem = 0;
			mCursorItemCounts = 3;
			sendFlagsLinesChangedNotify();
		}
	}

	/**
	 * Same reset as homeImpl, so starting a text search returns the demo to home.
	 */
	private void TextSearchStartImpl() {
		if (getRendererInfo() == null) {
			return;
		}
		if (mIndex != 0) {
			mNetworkStatus = new NetworkStatus(NetworkStatus.PLAY_MODE_BROWSE, "home", "", 0, "NETWORK", 2,
					0, mNetUsbFlags.get(0), mNetUsbLines.get(0), 3, 1, -1, -1,
					"", "", "", false, "", "", "", 0, -1, -1, -1);
			mIndex = 0;
			mCursorItem = 0;
			mCursorItemCounts = 3;
			sendFlagsLinesChangedNotify();
		}
	}

	private void stopImpl(boolean value) {
		// Only the play view is left, through cursorLeft; on other screens stop just reports 301.
		if (mIndex == 4) {
			cursorLeft();
		}
		synchronized (mNetUsbListeners) {
			LogUtil.d("onCommandFinished(COMMAND_PLAYER)");
			for (NetUsbListener listener : mNetUsbListeners) {
				listener.onCommandFinished(301);
			}
		}
	}

	/**
	 * Sends onNotify(3, netP) only on a change, so repeated calls with the same value send
	 * nothing.
	 */
	private void sendNetPNotify(boolean netP) {
		if (mNetP != netP) {
			mNetP = netP;
			synchronized (mNetUsbListeners) {
				LogUtil.d("onNetPChanged, netP : " + mNetP);
				for (NetUsbListener listener : mNetUsbListeners) {
					listener.onNotify(3, mNetP);
				}
			}
		}
	}

	private void sendModeStatusChangedNotify(int mode) {
		// The mode goes into the current status before listeners are told, so a later
		// onNotifyNetworkStatus carries it as well.
		mNetworkStatus.setModeStatus(mode);
		synchronized (mNetUsbListeners) {
			LogUtil.d("onModeStatusChanged, mode : " + mode);
			for (NetUsbListener listener : mNetUsbListeners) {
				listener.onNotify(1, mode);
			}
		}
	}

	/**
	 * Publishes the current screen. In the play view it builds a play-view status from line row 4,
	 * with the chosen entry of the previous list as content, and passes it through onNetworkStatus
	 * for change detection. On other screens it sends flags and lines and updates the stored
	 * status.
	 */
	private void sendFlagsLinesChangedNotify() {
		String[] tmpFlag = mNetUsbFlags.get(mIndex);
		String[] flags = new String[tmpFlag.length + 1];
		// Slot 0 stays blank so that flag i+1 lines up with line i+1, which follows the title.
		flags[0] = "";
		if (mIndex == 4) {
			NetworkStatus status = new NetworkStatus(NetworkStatus.PLAY_MODE_PLAY_VIEW, mNetUsbLines.get(4)[0], "",
					0, mNetUsbLines.get(4)[0], 0, 2, new String[0],
					new String[0], 0, 0, -1, -1, mNetUsbLines.get(mPreviewIndex)[mCursorItem], 
					mNetUsbLines.get(4)[2], mNetUsbLines.get(4)[3], false, 
					mNetUsbLines.get(4)[4], "", "", 0, -1, -1, -1);
			onNetworkStatus(status);
		} else {
			// The loop runs over the line count, so the flag row needs at least as many entries as
			// the line row.
			int count = mNetUsbLines.get(mIndex).length;
			String str = "s";
			// Mark the flag of the cursor item with "s" and unmark the others
			for (int i = 0; i < count; i++) {
				String org = tmpFlag[i];
				int pos = org.indexOf(str);
				// Example: with the cursor on item 1, flag "AB" becomes "AsB". A flag away from
				// the cursor loses its first "s", unless the cursor is 8, the value set on screen
				// 3 after going back.
				if (pos == -1 && mCursorItem == i) {
					org = org.charAt(0) + str
							+ org.substring(1, org.length());
				} else if (pos != -1 && mCursorItem != i
						&& mCursorItem != 8) {
					org = org.substring(0, pos)
							+ org.substring(pos + 1, org.length());
				}
				flags[i + 1] = org;
			}
			String[] lines;
			// A server listing replaces the lines with a fixed list, leaves the stored status
			// unchanged and clears the one-shot switch.
			if (mIsServer) {
				lines = new String[] {"Server", "", "", "", "", "", "", "", "",
						""};
				mIsServer = false;
			} else {
				String[] tmpLine = mNetUsbLines.get(mIndex);
				lines = new String[tmpLine.length + 1];
				// The index is clamped to the last title, so screen 3 shows "Internet Radio".
				lines[0] = mTitles[Math.min(mIndex, mTitles.length - 1)];
				for (int i = 0; i < tmpLine.length; i++) {
					lines[i + 1] = tmpLine[i];
				}

				if (mIndex == 4) {
					tmpLine[1] = mNetUsbLines.get(mPreviewIndex)[mCursorItem];
				}
				mNetworkStatus.setChFlags(flags);
				mNetworkStatus.setSzLines(lines);
			}
			synchronized (mNetUsbListeners) {
				for (NetUsbListener listener : mNetUsbListeners) {
					listener.onNotify(flags, lines);
					// A receiver's status notification also hands on the whole status.
					listener.onNotifyNetworkStatus(mNetworkStatus);
				}
			}
		}
	}

	/**
	 * Rebuilds the status and position from the function the service reports, but only while
	 * browsing, so the play view survives status requests. NETWORK goes to home, Favorites to
	 * screen 1 (cursor 1 of 5) and Internet Radio to screen 2 (cursor 1 of 7). Media Server goes
	 * to screen 3 with the row 4 tables and no items. An unknown name only sets mNetP, which is
	 * never notified here; null changes nothing.
	 */
	private void createNetworkStatus() {
		String func = mDlnaManagerService.getNetUsbFunction();
		if (func != null && mNetworkStatus.getModeStatus() == NetworkStatus.PLAY_MODE_BROWSE) {
			RendererInfo info = getRendererInfo();
			if (info.isTypeAvReceiver()) {
				mNetP = true;
			} else {
				mNetP = false;
			}
			if (func.equals("NETWORK")) {
				mNetworkStatus = new NetworkStatus(NetworkStatus.PLAY_MODE_BROWSE, "home", "", 0, "NETWORK",
						2, 0, mNetUsbFlags.get(0), mNetUsbLines.get(0), 3, 1,
						-1, -1, "", "", "", false, "", "", "", 0, -1, -1, -1);
				mIndex = 0;
				mCursorItem = 0;
				mCursorItemCounts = 3;
			} else if (func.equals("Favorites")) {
				mNetworkStatus = new NetworkStatus(NetworkStatus.PLAY_MODE_BROWSE, "Favorites", "", 0,
						"Favorites", 2, 0, mNetUsbFlags.get(1),
						mNetUsbLines.get(1), 5, 1, -1, -1, "", "", "", false,
						"", "", "", 0, -1, -1, -1);
				mIndex = 1;
				mCursorItem = 1;
				mCursorItemCounts = 5;
			} else if (func.equals("Internet Radio")) {
				mNetworkStatus = new NetworkStatus(NetworkStatus.PLAY_MODE_BROWSE, "Internet Radio", "", 0,
						"Internet Radio", 2, 0, mNetUsbFlags.get(2),
						mNetUsbLines.get(2), 7, 1, -1, -1, "", "", "", false,
						"", "", "", 0, -1, -1, -1);
				mIndex = 2;
				mCursorItem = 1;
				mCursorItemCounts = 7;
			} else if (func.equals("Media Server")) {
				mNetworkStatus = new NetworkStatus(NetworkStatus.PLAY_MODE_BROWSE, "MediaServer", "", 0,
						"Media Server", 2, 0, mNetUsbFlags.get(4),
						mNetUsbLines.get(4), 0, 0, -1, -1, "", "", "", false,
						"", "", "", 0, -1, -1, -1);
				mIndex = 3;
				mCursorItem = 0;
				mCursorItemCounts = 0;
			}
		}
	}

	@Override
	NetUsbStatus getNetUsbStatus() {
		// Returns the live field, which sendFlagsLinesChangedNotify and
		// sendModeStatusChangedNotify may change in place later.
		createNetworkStatus();
		return mNetworkStatus;
	}
}
