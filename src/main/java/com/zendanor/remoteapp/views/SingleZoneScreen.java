/*
 * Drives the single-zone (zone 1) control screen: a grid of eight shortcut buttons, a volume
 * control, a power-off overlay and a zone info view. A tap on a grid button runs executeShortcut,
 * which either sends a HomeControl command at once or opens one of many popup dialogs; a long
 * press opens a list that reassigns that button and saves it through SettingControl.
 * HomeStatusHolder's function-executing flag works as a busy lock: it is set when a shortcut
 * starts and is cleared either right after a one-shot command or in dismissDialog when a popup
 * closes. refresh must run before any click handling, because it supplies the DlnaManagerCommon
 * the other methods use. Open dialogs and background tasks are carried across view rearrangement
 * by onPreViewRearrange and onPostViewRearrange, which rebind their listeners to the new instance.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.FavoriteListArrayAdapter;
import com.zendanor.remoteapp.adapter.FavoriteListEditAdapter;
import com.zendanor.remoteapp.adapter.FavoriteListNormalAdapter;
import com.zendanor.remoteapp.adapter.RestorerAdapter;
import com.zendanor.remoteapp.adapter.ShortcutGridAdapter;
import com.zendanor.remoteapp.adapter.ShortcutSetupAdapter;
import com.zendanor.remoteapp.service.DeletedSourceList;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SystemFavoriteList;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.PresetShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.QuickSelectShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.SurroundModeShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.SystemFavoritesShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.SystemFavoriteInfo;
import com.zendanor.remoteapp.service.status.FavoriteStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.ButtonInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.AmplifierDialog;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.FavoriteListDialog;
import com.zendanor.remoteapp.widget.OpenAppLauncherQPlay;
import com.zendanor.remoteapp.widget.OpenAppLauncherSpotifyConnect;
import com.zendanor.remoteapp.widget.PopupListDialog;
import com.zendanor.remoteapp.widget.ZonePowerOff;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SingleZoneScreen extends CommonRelativeLayout implements DialogInterface.OnDismissListener {

	/**
	 * Static, so every instance shares one VolumeControl and one ButtonGrid, and each
	 * onFinishInflate overwrites them with its own child views.
	 */
	private static VolumeControl mVolumeControl;
	private static ButtonGrid mButtonGrid;
	private PowerOnOffView mPowerOnOffView = null;
	private ZonePowerOff mSingleZonePowOff = null;

	private static final int CURSOR_INTERVAL = 250;
	/**
	 * Holds the demo-mode alert built in executeShortcut; onPaused dismisses it and drops the
	 * reference.
	 */
	private DialogManager mDialog;

	private ZoneInfo mZoneInfo;

	/**
	 * These dialogs are static, so they outlive the view instance that opened them.
	 * onPostViewRearrange only rebinds their dismiss listeners and layouts, and onPaused dismisses
	 * and nulls each one.
	 */
	private static PopupListDialog mFavorite;
	/**
	 * Unlike the static dialogs, this edit-capable favorites dialog belongs to the instance and
	 * travels across rearrangement through SaveStates.
	 */
	private FavoriteListDialog mFavoriteDialog = null;
	private static SleepTimerDialog mSleepTimer;
	private static ToneControlDialog mToneControl;
	private static SpeakerABDialog mSpeakerAB;
	private static CursorDialog mCursor;
	private static AmplifierDialog mAmplifier;
	private static CommonDialog mCdPlayer;
	private static DialogLevelDialog mDialogLevel;
	private static SubwooferLevelDialog mSubwooferLevel;
	private static ToneControlType2Dialog mToneControlType2;
	private static ChannelLevelDialog mChannelLevel;
	private static PictureModeDialog mPictureMode;

	/**
	 * Receives onPaused and refresh calls when set, and is carried across rearrangement through
	 * SaveStates.
	 */
	private PopupListDialog mDialogEnhancerModeList;

	/**
	 * Set by onPaused and cleared by refresh; while it is true, the grid and favorite click
	 * listeners ignore input.
	 */
	private boolean mIsPaused = false;

	/**
	 * createGridAdapter reads exactly this many entries from the zone 1 button settings, so that
	 * settings array must hold at least eight entries.
	 */
	private static final int NUMBER_OF_SHORTCUT = 8;
	/**
	 * Grid index of the last tapped or long-pressed button. It is the highlight position and the
	 * slot that the shortcut setup list overwrites; executeShortcut sets it to -1 when called from
	 * standby.
	 */
	private int mShortcutSelectPos = 0;
	private PopupListDialog mShortcutList;
	private RestorerModeStatusTask mRestorerTask;
	private GridRenewTask mGridTask;

	/**
	 * Keys under which selection state, dialogs, tasks and the local cycle counter are stored in
	 * SaveStates during view rearrangement.
	 */
	private static final String KEY_SAVE_SHORTCUTSELECT_POS = "Key_Save_SingleZoneScreen_ShortcutSelectPos";
	private static final String KEY_SAVE_SHORTCUTSELECTED = "Key_Save_SingleZoneScreen_ShortcutSelected";
	private static final String KEY_SAVE_FAVORITE_DIALOG = "Key_Save_SingleZoneScreen_FavoriteDialog";
	private static final String KEY_SAVE_RESTORER_DIALOG = "Key_Save_SingleZoneScreen_RestorerModeList";
	private static final String KEY_SAVE_DIALOGENHANCER_DIALOG = "Key_Save_SingleZoneScreen_DialogEnhancerModeList";
	private static final String KEY_SAVE_SHORTCUTLIST_DIALOG = "Key_Save_SingleZoneScreen_ShortcutList";
	private static final String KEY_SAVE_RESTORER_TASK = "Key_Save_SingleZoneScreen_RestorerTask";
	private static final String KEY_SAVE_GRIDRENEW_TASK = "Key_Save_SingleZoneScreen_GridTask";
	private static final String KEY_SAVE_CURRENTMDAX = "Key_Save_SingleZoneScreen_CurrentMdax";
	private PopupListDialog mRestorerModeList;
	/**
	 * Cycle position used only by setMdaxToRenderer. It is tracked locally rather than read from
	 * ZoneStatus, starts at 0 and survives rearrangement through SaveStates.
	 */
	private int mCurrentMdax = 0;
	/**
	 * When true, updateShortcutGridSelected highlights mShortcutSelectPos; when false, it clears
	 * the grid highlight.
	 */
	private boolean mShortcutSelected = false;

	/**
	 * Static caches of the deleted-source lists. createGridAdapter refills them only when called
	 * with checkUpdate false, reuses them otherwise, and init resets both to null.
	 */
	private static DeletedSourceList sDeletedSourceList;
	private static DeletedSourceList sNetworkDeletedSourceList;

	public static interface SetAlarmListener {
		void setAlarmResultObtained(int result);
	}

	/**
	 * Assigned in refresh. Most methods call getRenderer on it without a null check, so refresh
	 * has to run before any click or dialog path.
	 */
	private DlnaManagerCommon mDlnaManagerCommon = null;

	public SingleZoneScreen(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public SingleZoneScreen(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SingleZoneScreen(Context context) {
		super(context);
	}

	/**
	 * @return true if a function was executed
	 */
	public boolean executeShortcut(ShortcutInfo shortcut, boolean bByStandBy) {
		// If another function is still running, the call returns false and does nothing, so a
		// second tap cannot start a second command.
		if (HomeStatusHolder.isFunctionExecuting() == true) {
			return false;
		}
		// A shortcut triggered from standby belongs to no grid button, so the highlight state is
		// reset and the position is set to -1.
		if (bByStandBy) {
			mShortcutSelected = false;
			mShortcutSelectPos = -1;
		}

		// Every branch below must either clear this flag itself or open a dialog whose dismissal
		// reaches dismissDialog, which clears it.
		HomeStatusHolder.setFunctionExecuting(true);
		boolean bExecutedFunction = true;
		RendererInfo renderer = mDlnaManagerCommon.getRenderer();
		// For a renderer in demo mode, an unsupported shortcut only shows an alert. The busy flag
		// stays set until the alert button's AlartDemoDialogClickListner clears it, and true is
		// returned so the caller still plays the click sound.
		if (null != renderer && renderer.isDemoNotSupport(shortcut)) {
			mDialog = new DialogManager(getContext());
			Context context = getContext();
			AlartDemoDialogClickListner demoListener = new AlartDemoDialogClickListner(
					context);
			mDialog.createAlertDialog(DialogManager.Alert.ALERT_DEMO,
					demoListener);
			mDialog.show();
			return true;
		}

		LogUtil.d("function :" + shortcut.getFunctionName());
		LogUtil.d("ShortcutControl FunctionName: "
				+ shortcut.getFunctionName());
		LogUtil.d("                 DisplayName: "
				+ shortcut.getShortcutDispName());
		LogUtil.d("                     Icon ID: " + shortcut.getIconId());
		LogUtil.d("                  ActionType: " + shortcut.getActionType());
		LogUtil.d("                    Category: " + shortcut.getCategory());
		LogUtil.d("                  BigImageID: " + shortcut.getBigImageId());
		LogUtil.d("               NormalImageID: "
				+ shortcut.getNormalImageId());

		// Dispatch on action type. One-shot commands clear the busy flag in their helper.
		// Dialog-opening branches leave the flag for the dismiss path.
		switch (shortcut.getActionType()) {
		case ShortcutInfo.ACTION_INPUT_SOURCE_CHANGE_VIEW:
			executeSourceControlChangeView(shortcut);
			break;
		case ShortcutInfo.ACTION_SYSTEM_FAVORITE:
			executeSourceControlChangeView(shortcut);
			break;
		case ShortcutInfo.ACTION_INPUT_SOURCE:
			executeSourceControl(shortcut);
			break;
		case ShortcutInfo.ACTION_CURSOR:

			dispCursor();
			break;
		case ShortcutInfo.ACTION_TONE:

			dispToneControl();
			break;
		case ShortcutInfo.ACTION_QUICK_SELECT:

			// Play selected quick, no pop-up dialog.
			callQuickSelect(shortcut);
			break;
		case ShortcutInfo.ACTION_SLEEP_TIMER:

			dispSleepTimer();
			break;
		// A preset is a single network command with no dialog, so the busy flag is released right
		// after it is sent.
		case ShortcutInfo.ACTION_PRESET:
			HomeStatusHolder.getHomeControl().netPreset(
					((PresetShortcutInfo) shortcut).getIndex());
			HomeStatusHolder.setFunctionExecuting(false);
			break;

		case ShortcutInfo.ACTION_SELECT_SURROUND_MODE:
			executeSurroundControl(shortcut);
			break;

		case ShortcutInfo.ACTION_QUICK_SELECT_MEMORY:
			callQuickSelectMemory(shortcut);
			break;

		case ShortcutInfo.ACTION_SPEAKERAB:
			if (null != renderer) {
				dispSpeakerAB();
			}
			break;

		case ShortcutInfo.ACTION_FAVORITE_STATION:
			mZoneInfo.callFavoriteStation(shortcut);
			break;

		case ShortcutInfo.ACTION_OTHER:
			HomeStatusHolder.setFunctionExecuting(false);
			break;

		case ShortcutInfo.ACTION_OPENAPP:
			if (null != renderer) {
				if (shortcut.getFunctionName().equals("QPlay")) {
					if (shortcut.isEnable()) {
						OpenAppLauncherQPlay appQPlay = new OpenAppLauncherQPlay(
								getContext(), mDlnaManagerCommon);
						appQPlay.open();
					}
				} else if (shortcut.getFunctionName()
						.equals("SpotifyConnect")) {
					if (shortcut.isEnable()) {
						OpenAppLauncherSpotifyConnect appSC = new OpenAppLauncherSpotifyConnect(
								getContext());
						appSC.open();
					}
				}

				HomeStatusHolder.setFunctionExecuting(false);
			}
			break;
		case ShortcutInfo.ACTION_CD:

			if (null != renderer) {
				dispCdPlayer();
			}
			break;

		case ShortcutInfo.ACTION_AMPLIFIER:
			if (null != renderer) {
				dispDialogAmplifier();
			}
			break;

		case ShortcutInfo.ACTION_CLOCK:
			callClock();
			break;

		// Renderers reporting API version 100 cycle the mode with one direct command. All others
		// open the mode list, which fetches the current mode first. ACTION_RESTORER below follows
		// the same split.
		case ShortcutInfo.ACTION_MDAX:
			if (null != renderer
					&& renderer.getApiVersion() == 100) {
				setMDax();
			} else {
				dispRestorerModeList();
			}

			break;
		case ShortcutInfo.ACTION_RESTORER:
			if (null != renderer
					&& renderer.getApiVersion() == 100) {
				setRestorer();
			} else {
				dispRestorerModeList();
			}

			break;

		case ShortcutInfo.ACTION_DUMMY_PICTUREMODE:
			if (null != renderer) {
				dispPictureMode();
			}
			LogUtil.e("ACTION_DUMMY_PICTUREMODE");
			break;

		case ShortcutInfo.ACTION_DUMMY_DIALOGLEVEL:
			if (null != renderer) {
				dispDialogLevel();
			}
			LogUtil.e("ACTION_DUMMY_DIALOGLEVEL");
			break;

		case ShortcutInfo.ACTION_DUMMY_SUBWOOFERLEVEL:
			if (null != renderer) {
				dispSubwooferLevel();
			}
			LogUtil.e("ACTION_DUMMY_SUBWOOFERLEVEL");
			break;

		case ShortcutInfo.ACTION_DUMMY_TONECONTROLTYPE2:
			if (null != renderer) {
				dispToneControlType2();
			}
			LogUtil.e("ACTION_DUMMY_TONECONTROLTYPE2");
			break;

		case ShortcutInfo.ACTION_DUMMY_CHANNELLEVEL:
			if (null != renderer) {
				dispChannelLevel();
			}
			LogUtil.e("ACTION_DUMMY_CHANNELLEVEL");
			break;

		// Unknown action types clear the busy flag and report that nothing ran, so no click sound
		// is played.
		default:
			HomeStatusHolder.setFunctionExecuting(false);
			bExecutedFunction = false;
			break;
		}

		// A shortcut whose function name is "NONE" reports false even after dispatch. For example,
		// a "NONE" entry with ACTION_OTHER clears the flag and returns false.
		return bExecutedFunction && !shortcut.getFunctionName().equals("NONE");
	}

	/**
	 * The listeners hold references to this instance, so onPostViewRearrange calls this again
	 * after rearrangement to bind them to the new view.
	 */
	private void setShortcutListListeners() {
		if (mShortcutList == null) {
			return;
		}
		mShortcutList.setListItemClickListener(new ShortcutListItemClickListener());
		mShortcutList.setOnDismissListener(new LocalDismissListener());

	}

	/**
	 * Handles a pick in the long-press setup list. It replaces the ButtonInfo at
	 * mShortcutSelectPos in the zone 1 button settings, saves the array, rebuilds the grid
	 * synchronously, closes the list and asks for fresh zone statuses.
	 */
	private class ShortcutListItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			SoundEffect.start(SoundEffect.CLICK);
			LogUtil.d("onShortcutListItemClick(" + position + ")");
			SettingControl settingControl = SettingControl.getInstance();
			ShortcutInfo si = (ShortcutInfo) parent
					.getItemAtPosition(position);
			if (si == null) {
				return;
			}
			RendererInfo renderer = mDlnaManagerCommon.getRenderer();
			ButtonInfo[] buttons = settingControl.getButtonSettings(renderer,
					1);
			// mShortcutSelectPos comes from the preceding long press, so it indexes the grid slot
			// being reassigned.
			buttons[mShortcutSelectPos] = new ButtonInfo(
					si.getFunctionName(), si.getShortcutDispName(),
					si.getCategory());
			settingControl.setButtonSettings(renderer, 1,
					buttons);
			// isRefresh false refetches the deleted-source lists on the calling thread and clears
			// the highlight.
			showGridIconList(renderer, false);

			// Dismissal fires LocalDismissListener, whose dismissDialog also rebuilds the grid and
			// clears the busy flag.
			mShortcutList.dismiss();
			requestZoneStatus(renderer);
		}

	}

	/**
	 * Clears the highlight flag and the static deleted-source caches. Until createGridAdapter
	 * fetches them again, grids are built with no deleted entries marked.
	 */
	public void init() {
		mShortcutSelected = false;
		sDeletedSourceList = null;
		sNetworkDeletedSourceList = null;
	}

	@Override
	public void onPaused() {
		super.onPaused();
		mIsPaused = true;
		if (mCursor != null) {
			mCursor.dismiss();
			mCursor = null;
		}

		if (mSleepTimer != null) {
			mSleepTimer.dismiss();
			mSleepTimer = null;
		}

		if(mToneControl!=null){
			mToneControl.dismiss();
			mToneControl=null;
		}

		if (mSpeakerAB != null) {
			mSpeakerAB.dismiss();
			mSpeakerAB = null;
		}

		if (mFavorite != null) {
			mFavorite.dismiss();
			mFavorite = null;
		}

		if (mFavoriteDialog != null) {
			mFavoriteDialog.dismiss();
			mFavoriteDialog = null;
		}

		if (mAmplifier != null) {
			mAmplifier.dismiss();
			mAmplifier = null;
		}

		if (mCdPlayer != null) {
			mCdPlayer.dismiss();
			mCdPlayer = null;
		}

		if (mDialog != null) {
			mDialog.dismissDialog();
			mDialog = null;
		}

		if (mDialogEnhancerModeList != null) {
			mDialogEnhancerModeList.onPaused();
		}

		if (mDialogLevel != null) {
			mDialogLevel.dismiss();
			mDialogLevel = null;
		}

		if (mSubwooferLevel != null) {
			mSubwooferLevel.dismiss();
			mSubwooferLevel = null;
		}

		if (mToneControlType2 != null) {
			mToneControlType2.dismiss();
			mToneControlType2 = null;
		}

		if (mChannelLevel != null) {
			mChannelLevel.dismiss();
			mChannelLevel = null;
		}

		if (mPictureMode != null) {
			mPictureMode.dismiss();
			mPictureMode = null;
		}

	}

	@Override
	protected void onFinishInflate() {

		// The zone number 1 is fixed for this screen. The power view, power-off overlay and grid
		// listeners are all bound once here, after the layout is inflated.
		super.onFinishInflate();

		mVolumeControl = (VolumeControl) findViewById(R.id.volumecontrol);

		mPowerOnOffView = (PowerOnOffView) findViewById(R.id.common_power);
		mPowerOnOffView.setZone(1);
		mPowerOnOffView.setListenerForHome();

		mSingleZonePowOff = (ZonePowerOff) findViewById(R.id.poweroff_screen);
		mSingleZonePowOff.setCurrentZone(1);

		mZoneInfo = (ZoneInfo) findViewById(R.id.zoneinfo_single);
		mButtonGrid = (ButtonGrid) findViewById(R.id.button_grid);
		mButtonGrid.setGridItemClickListener(new LocalButtonClickListener());
		mButtonGrid.setGridItemLongClickListener(new LocalButtonLongClickListener());

	}

	class LocalButtonLongClickListener implements
			AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {

			LogUtil.d("position=" + position);

			if (mIsPaused) {
				return false;
			}

			mShortcutSelectPos = position;

			SoundEffect.start(SoundEffect.CLICK);

			if (mShortcutList == null) {
				mShortcutList = new PopupListDialog(getContext(),
						R.style.AnimDialog, R.layout.list_popup_nodivider);

				mShortcutList.setTitle(R.string.wd_sentence_17);
			}
			// If the list is already open, the adapter is not replaced, but the event is still
			// consumed by returning true.
			if (!mShortcutList.isShowing()) {
				ShortcutInfo info = ((ShortcutInfo) parent.getAdapter().getItem(
						mShortcutSelectPos));
				ShortcutSetupAdapter shortcutSetupAdapter= new ShortcutSetupAdapter(
						getContext(), mDlnaManagerCommon.getRenderer(), info);
				mShortcutList.setArrayAdapter(shortcutSetupAdapter);

				setShortcutListListeners();
				CommonDialog.ShowSide side =getDialogShowSide(position);
				mShortcutList.show(side);
                                setShortcutButtonSelected(true);
			}
			return true;
		}

	}

	class LocalButtonClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			LogUtil.d("position=" + position);

			if (mIsPaused) {
				return;
			}

			if (((ShortcutGridAdapter)parent.getAdapter()).isDeleted(position)) {
				// the deleted source, do nothing
				return ;
			}

			mShortcutSelectPos = position;

			ShortcutInfo info = (ShortcutInfo) parent
					.getItemAtPosition(position);

			if (executeShortcut(info, false)) {
				SoundEffect.start(SoundEffect.CLICK);
			}
		}

	}

	private void executeSourceControl(ShortcutInfo shortcut) {
	    
	    RendererInfo renderer = mDlnaManagerCommon.getRenderer();
        if (renderer == null) {
            LogUtil.w("RendererInfo is null.");
            HomeStatusHolder.setFunctionExecuting(false);
            return;
        }
        
        // Check Main Zone Status.
        ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
        if (zoneStatus == null) {
            LogUtil.w("MainZoneStatus is null");
            HomeStatusHolder.setFunctionExecuting(false);
            return;
        }
	    
		if (shortcut instanceof InputSourceShortcutInfo
				&& !shortcut
						.getFunctionName()
						.equalsIgnoreCase(zoneStatus.getSelectedFunction())) {
			mZoneInfo
					.changeInputFunction((InputSourceShortcutInfo) shortcut);
			// Besides switching input, this function also opens the cursor dialog.
			if ("LID_OFF_TARGET"
					.equalsIgnoreCase(shortcut.getFunctionName())) {
				dispCursor();
			}

		} else {
			HomeStatusHolder.setFunctionExecuting(false);
		}
	}

	/**
	 * Returns true only for an AV receiver with API version 100 whose function name matches a list
	 * entry exactly, case included. For example, "Spotify" gives true, "spotify" gives false, and
	 * any name on a non-receiver gives false.
	 */
	private boolean isNeedPrepareFunc(String function) {
		boolean ret = false;
		LogUtil.d("function : " + function);
		RendererInfo renderer = mDlnaManagerCommon.getRenderer();

		if (null != renderer
				&& renderer.getApiVersion() == 100) {
			if (renderer.isTypeAvReceiver()
					&& function != null) {
				List<String> modes = new ArrayList<String>();
				modes.add("Internet Radio");
				modes.add("Favorites");
				modes.add("iPod");
				modes.add("USB");
				modes.add("USB");
				modes.add("USB/iPod");
				modes.add("Flickr");
				modes.add("Last.fm");
				modes.add("Rhapsody");
				modes.add("Pandora");
				modes.add("Napster");
				modes.add("SiriusXM");
				modes.add("Spotify");

				if (modes.contains(function)) {
					ret = true;
				}
			}

		}
		LogUtil.d("ret : " + ret);
		return ret;
	}

	/**
	 * Sends the interval cursor request that executeSourceControlChangeView issues before
	 * switching to one of the functions accepted by isNeedPrepareFunc.
	 */
	private void prepareFunc() {
		LogUtil.IN();
		HomeStatusHolder.getHomeControl().netUsbIntervalCursor();
	}

	/**
	 * System favorites open the favorites popup only when the renderer supports both listing and
	 * calling favorites. The busy flag is released at once, and closing the popup clears it again.
	 * Other sources mark the view as changeable and switch input, with a preparation request first
	 * when isNeedPrepareFunc says so.
	 */
	private void executeSourceControlChangeView(ShortcutInfo shortcut) {
	    
		RendererInfo renderer = mDlnaManagerCommon.getRenderer();
		if (renderer == null ) {
			LogUtil.w("RendererInfo is null.");
			HomeStatusHolder.setFunctionExecuting(false);
			return;
		}
		if (shortcut instanceof SystemFavoritesShortcutInfo || shortcut instanceof SystemFavoriteInfo) {
			if (renderer.isAvailableFavorites() && renderer.isAvailableFavoriteCall()) {
				dispFavorite();
			}
			HomeStatusHolder.setFunctionExecuting(false);

		} else {
			boolean needPrepareFunc = isNeedPrepareFunc(shortcut
					.getFunctionName());

			if (needPrepareFunc) {
				prepareFunc();
			}
			HomeStatusHolder.setViewChangeable(true);
			mZoneInfo.changeInputFunction(shortcut);
		}
	}

	/**
	 * Only a SurroundModeShortcutInfo sends a surround command. The busy flag is cleared in every
	 * case because no dialog follows.
	 */
	private void executeSurroundControl(ShortcutInfo shortcut) {
		HomeControl homeControl = HomeStatusHolder.getHomeControl();
		if (shortcut instanceof SurroundModeShortcutInfo) {
			homeControl.setSurround(shortcut.getFunctionName());
		}
		HomeStatusHolder.setFunctionExecuting(false);
	}

	/**
	 * Builds the request for zone 1. The index stays 0 unless the shortcut is a
	 * QuickSelectShortcutInfo with index 1 or more; for example, index 3 sends 3 and index 0 sends
	 * 0. hasName follows the renderer's quick-select post capability.
	 */
	private void callQuickSelect(ShortcutInfo shortcut) {
		HomeControl homeControl = HomeStatusHolder.getHomeControl();
		int index = 0;
		boolean hasName = false;

		if (shortcut instanceof QuickSelectShortcutInfo) {
			QuickSelectShortcutInfo quickShortcut = (QuickSelectShortcutInfo) shortcut;

			if (quickShortcut.getIndex() >= 1) {
				index = quickShortcut.getIndex();
			}

			RendererInfo renderer = mDlnaManagerCommon.getRenderer();
			if (renderer != null && renderer.isEnableSetQuickSelectPost()) {
				hasName = true;
			}
		}

		homeControl.callQuickSelect(1, index, hasName);
		HomeStatusHolder.setFunctionExecuting(false);
	}

	/**
	 * Same index and hasName derivation as callQuickSelect, except that hasName follows the
	 * renderer's quick-select memory capability and the memory command is sent.
	 */
	private void callQuickSelectMemory(ShortcutInfo shortcut) {
		HomeControl homeControl = HomeStatusHolder.getHomeControl();
		int index = 0;
		boolean hasName = false;

		if (shortcut instanceof QuickSelectShortcutInfo) {
			QuickSelectShortcutInfo quickShortcut = (QuickSelectShortcutInfo) shortcut;

			if (quickShortcut.getIndex() >= 1) {
				index = quickShortcut.getIndex();
			}

			RendererInfo renderer = mDlnaManagerCommon.getRenderer();
			if (renderer != null && renderer.isEnableSetQuickSelectMemory()) {
				hasName = true;
			}
		}

		homeControl.callQuickSelectMemory(1, index, hasName);
		HomeStatusHolder.setFunctionExecuting(false);
	}

	/**
	 * Same index rule as callQuickSelect, with hasName taken from the set-name capability. It
	 * sends the constant name below for zone 1 and clears the busy flag.
	 */
	private void setQuickSelectName(ShortcutInfo shortcut) {
		HomeControl homeControl = HomeStatusHolder.getHomeControl();
		int index = 0;
		boolean hasName = false;

		if (shortcut instanceof QuickSelectShortcutInfo) {
			QuickSelectShortcutInfo quickShortcut = (QuickSelectShortcutInfo) shortcut;

			if (quickShortcut.getIndex() >= 1) {
				index = quickShortcut.getIndex();
			}

			RendererInfo renderer = mDlnaManagerCommon.getRenderer();
			if (renderer != null && renderer.isEnableSetQuickSelectName()) {
				hasName = true;
			}
		}

		String name = "TEST_POST";

		homeControl.setQuickSelectName(1, index, hasName,
				name);
		HomeStatusHolder.setFunctionExecuting(false);
	}

	/**
	 * The busy flag is cleared only when a HomeControl exists; without one, no command is sent.
	 */
	private void callClock() {
		HomeControl homeControl = HomeStatusHolder.getHomeControl();

		if (null != homeControl) {
			homeControl.callClock();
			HomeStatusHolder.setFunctionExecuting(false);
		}
	}

	/**
	 * Renderers flagged isMdaxToRestorer use the local counter in setMdaxToRenderer. Otherwise the
	 * next value is derived from the zone 1 status, and an unrecognised current value leaves
	 * sendMdax at MDAX_OFF. Missing zone status releases the flag without sending anything.
	 */
	private void setMDax() {
		RendererInfo renderer = mDlnaManagerCommon.getRenderer();

		if (null != renderer && renderer.isMdaxToRestorer()) {
			setMdaxToRenderer();
		} else {
			HomeControl homeControl = HomeStatusHolder.getHomeControl();

			if (null != homeControl) {
				int sendMdax = HomeControl.MDAX_OFF;

				ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
	            if (zoneStatus == null) {
	                LogUtil.w("MainZoneStatus is null");
	                HomeStatusHolder.setFunctionExecuting(false);
	                return;
	            }
				int currentMdax = zoneStatus.getMDax();

				// Step to the next mode: 0 -> 3 -> 2 -> 1 -> 0
				switch (currentMdax) {
				case HomeControl.MDAX_HIGH:
					sendMdax = HomeControl.MDAX_OFF;
					break;

				case HomeControl.MDAX_MID:
					sendMdax = HomeControl.MDAX_HIGH;
					break;

				case HomeControl.MDAX_LOW:
					sendMdax = HomeControl.MDAX_MID;
					break;

				case HomeControl.MDAX_OFF:
					sendMdax = HomeControl.MDAX_LOW;
					break;

				default:
					break;
				}

				homeControl.setMdax(sendMdax);
				HomeStatusHolder.setFunctionExecuting(false);
			}
		}

	}

	/**
	 * Steps the restorer mode OFF to MODE1 to MODE2 to MODE3 and back to OFF, based on the zone 1
	 * status. An unrecognised current mode sends RESTORER_OFF.
	 */
	private void setRestorer() {
		HomeControl homeControl = HomeStatusHolder.getHomeControl();

		if (null != homeControl) {
			int sendRestorer = HomeControl.RESTORER_OFF;

			ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
            if (zoneStatus == null) {
                LogUtil.w("MainZoneStatus is null");
                HomeStatusHolder.setFunctionExecuting(false);
                return;
            }
			int currentRestorer = zoneStatus.getRestorerMode();

			switch (currentRestorer) {
			case HomeControl.RESTORER_MODE3:
				sendRestorer = HomeControl.RESTORER_OFF;
				break;

			case HomeControl.RESTORER_MODE2:
				sendRestorer = HomeControl.RESTORER_MODE3;
				break;

			case HomeControl.RESTORER_MODE1:
				sendRestorer = HomeControl.RESTORER_MODE2;
				break;

			case HomeControl.RESTORER_OFF:
				sendRestorer = HomeControl.RESTORER_MODE1;
				break;

			default:
				break;
			}

			homeControl.setRestorer(sendRestorer);
			HomeStatusHolder.setFunctionExecuting(false);
		}
	}

	/**
	 * Cycles mCurrentMdax 0 to 3 to 2 to 1 to 0 and sends the new value through setRestorer. For
	 * example, starting at 0 the first press sends 3 and the next sends 2. An out-of-range counter
	 * sends 3.
	 */
	private void setMdaxToRenderer() {
		HomeControl homeControl = HomeStatusHolder.getHomeControl();

		if (null != homeControl) {
			int sendMdax = 3;

			switch (mCurrentMdax) {
			case 0:
				sendMdax = 3;
				break;

			case 1:
				sendMdax = 0;
				break;

			case 2:
				sendMdax = 1;
				break;

			case 3:
				sendMdax = 2;
				break;

			default:
				break;
			}

			homeControl.setRestorer(sendMdax);
			mCurrentMdax = sendMdax;
			HomeStatusHolder.setFunctionExecuting(false);
		}

	}

	private void dispCursor() {
		// Unlike the other dialogs, the cursor dialog is reused rather than recreated. It is
		// refreshed with the current manager on each opening.
		if (mCursor == null) {
			mCursor = new CursorDialog(getContext(), R.style.AnimDialog);
		}

		setCursorListeners();
		mCursor.refresh(mDlnaManagerCommon);
		mCursor.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
		setShortcutButtonSelected(true);
	}

	private void setCursorListeners() {
		if (mCursor == null) {
			return;
		}
		// Passing this routes the dismissal to onDismiss, then dismissDialog, which clears the
		// busy flag and the highlight.
		mCursor.setOnDismissListener(this);
	}

	/**
	 * Pattern shared by the level and tone dialogs below: dismiss any previous instance, create a
	 * fresh one, bind this as its dismiss listener, show it centered and highlight the triggering
	 * button. Most also call refresh before showing.
	 */
	private void dispSleepTimer() {
		if (mSleepTimer != null) {
			mSleepTimer.dismiss();
			mSleepTimer = null;
		}

		mSleepTimer = new SleepTimerDialog(getContext(), R.style.AnimDialog);
		setSleppTimerListeners();
		mSleepTimer.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
		setShortcutButtonSelected(true);
	}

	private void setSleppTimerListeners() {
		if (mSleepTimer == null) {
			return;
		}
		mSleepTimer.setOnDismissListener(this);
	}

	private void dispToneControl() {
		if (mToneControl != null) {
			mToneControl.dismiss();
			mToneControl = null;
		}

		mToneControl = new ToneControlDialog(getContext(), R.style.AnimDialog);
		setToneControlListeners();
		mToneControl.refresh(mDlnaManagerCommon);
		mToneControl.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
		setShortcutButtonSelected(true);
	}
	
	private void setToneControlListeners(){
		if (mToneControl == null) {
			return;
		}

		mToneControl.setOnDismissListener(this);
	}
	
	private void dispSpeakerAB() {
		if (mSpeakerAB != null) {
			mSpeakerAB.dismiss();
			mSpeakerAB = null;
		}

		mSpeakerAB = new SpeakerABDialog(getContext(), R.style.AnimDialog);
		setSpeakerABListeners();
		mSpeakerAB.refresh(mDlnaManagerCommon);
		mSpeakerAB.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
		setShortcutButtonSelected(true);
	}

	private void setSpeakerABListeners() {
		if (mSpeakerAB == null) {
			return;
		}

		mSpeakerAB.setOnDismissListener(this);

	}

	/**
	 * Builds the restorer list dialog but does not show it yet. A background task reads the
	 * current mode, and its listener fills the adapter and shows the list. A missing renderer or
	 * zone status returns false with the busy flag cleared.
	 */
	private boolean dispRestorerModeList() {
		RendererInfo renderer = mDlnaManagerCommon.getRenderer();
		if (renderer == null) {
			LogUtil.w("RendererInfo is null.");
			HomeStatusHolder.setFunctionExecuting(false);
			return false;
		}
		

			int mode;
			
			mRestorerModeList = new PopupListDialog(getContext(), R.style.AnimDialog,
					R.layout.list_popup);
			
			mRestorerModeList.setValiableSizeTitle(true);
			mRestorerModeList.setTitle(renderer.getRestorerModeTitleName());
			setRestorerModeListListeners();

			ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
            if (zoneStatus == null) {
                LogUtil.w("MainZoneStatus is null");
                HomeStatusHolder.setFunctionExecuting(false);
                return false;
            }

			if (renderer.hasMdax()) {
				mode = zoneStatus.getMDax();
				LogUtil.d("getMDax is " + mode);
			} else {
				mode = zoneStatus.getRestorerMode();
				LogUtil.d("getRestorerMode is " + mode);
			}
			

			// Any unfinished earlier fetch is cancelled, so only the newest task fills and shows
			// the list.
			if (mRestorerTask != null && mRestorerTask.getStatus() != AsyncTask.Status.FINISHED) {
				mRestorerTask.cancel(true);
				mRestorerTask = null;
			}
			mRestorerTask = new RestorerModeStatusTask();
			mRestorerTask.setListener(new RestorerModeStatusTaskListener());
			mRestorerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			return true;
	}

	private void setRestorerModeListListeners() {
		if (mRestorerModeList == null) {
			return;
		}
		mRestorerModeList.setOnDismissListener(new LocalDismissListener());
	}

	private boolean dispDialogAmplifier() {
		if (mAmplifier != null) {
			mAmplifier.dismiss();
			mAmplifier = null;
		}

		// The amplifier dialog receives the manager through its constructor rather than through
		// refresh.
		mAmplifier = new AmplifierDialog(getContext(),
				R.style.AnimDialog, R.layout.amplifier_dialog, mDlnaManagerCommon);
		setDialogAmplifierListeners();
		mAmplifier.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
		setShortcutButtonSelected(true);

		return true;
	}

	private void setDialogAmplifierListeners() {
		if (mAmplifier == null) {
			return;
		}

		mAmplifier.setOnDismissListener(this);
	}

	private boolean dispDialogLevel() {
		if (mDialogLevel != null) {
			mDialogLevel.dismiss();
			mDialogLevel = null;
		}

		mDialogLevel = new DialogLevelDialog(getContext(), R.style.AnimDialog);
		setDialogLevelListeners();
		mDialogLevel.refresh(mDlnaManagerCommon);
		mDialogLevel.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
		setShortcutButtonSelected(true);

		return true;
	}

	private void setDialogLevelListeners() {
		if (mDialogLevel == null) {
			return;
		}

		mDialogLevel.setOnDismissListener(this);
	}

	private boolean dispSubwooferLevel() {
		if (mSubwooferLevel != null) {
			mSubwooferLevel.dismiss();
			mSubwooferLevel = null;
		}

		mSubwooferLevel = new SubwooferLevelDialog(getContext(),
				R.style.AnimDialog);
		setSubwooferLevelListeners();
		mSubwooferLevel.refresh(mDlnaManagerCommon);
		mSubwooferLevel.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
		setShortcutButtonSelected(true);

		return true;
	}

	private void setSubwooferLevelListeners() {
		if (mSubwooferLevel == null) {
			return;
		}

		mSubwooferLevel.setOnDismissListener(this);
	}

	private boolean dispToneControlType2() {
		if (mToneControlType2 != null) {
			mToneControlType2.dismiss();
			mToneControlType2 = null;
		}

		mToneControlType2 = new ToneControlType2Dialog(getContext(),
				R.style.AnimDialog);
		setToneControlType2Listeners();
		mToneControlType2.refresh(mDlnaManagerCommon);
		mToneControlType2.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
		setShortcutButtonSelected(true);

		return true;
	}

	private void setToneControlType2Listeners() {
		if (mToneControlType2 == null) {
			return;
		}

		mToneControlType2.setOnDismissListener(this);
	}

	private boolean dispChannelLevel() {
		if (mChannelLevel != null) {
			mChannelLevel.dismiss();
			mChannelLevel = null;
		}

		mChannelLevel = new ChannelLevelDialog(getContext(), R.style.AnimDialog);
		setChannelLevelListeners();
		mChannelLevel.refresh(mDlnaManagerCommon);
		mChannelLevel.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
		setShortcutButtonSelected(true);

		return true;
	}

	private void setChannelLevelListeners() {
		if (mChannelLevel == null) {
			return;
		}

		mChannelLevel.setOnDismissListener(this);
	}

	private boolean dispPictureMode() {
		if (mPictureMode != null) {
			mPictureMode.dismiss();
			mPictureMode = null;
		}

		mPictureMode = new PictureModeDialog(getContext(), R.style.AnimDialog);
		setPictureModeListeners();
		mPictureMode.refresh(mDlnaManagerCommon);
		mPictureMode.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
		setShortcutButtonSelected(true);

		return true;
	}

	private void setPictureModeListeners() {
		if (mPictureMode == null) {
			return;
		}

		mPictureMode.setOnDismissListener(this);
	}

	/**
	 * Inflates the CD player layout into a plain CommonDialog and refreshes its ControlCd with the
	 * current manager before showing it.
	 */
	private boolean dispCdPlayer() {
		if (mCdPlayer != null) {
			mCdPlayer.dismiss();
			mCdPlayer = null;
		}

		mCdPlayer = new CommonDialog(getContext(), R.style.AnimDialog);
		LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        View cdView     = inflater.inflate(R.layout.cd_player_dialog, null, false);
		
		mCdPlayer.setContentView(cdView);
		
		ControlCd cdPlayer = (ControlCd) cdView.findViewById(R.id.control_cd_player);
		cdPlayer.refreshControl(mDlnaManagerCommon);
		mDlnaManagerCommon.getRenderer();
		
		
		setCdPlayerListeners();
		mCdPlayer.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
		setShortcutButtonSelected(true);

		return true;
	}
		
	private void setCdPlayerListeners() {
		if (mCdPlayer == null) {
			return;
		}

		// The ControlCd is looked up from the dialog itself, so this also works for a dialog kept
		// across rearrangement. On dismissal it is uninitialised before the common dismiss path
		// runs.
		final ControlCd cd = (ControlCd) mCdPlayer
				.findViewById(R.id.control_cd_player);
		mCdPlayer.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				LogUtil.IN();
				cd.uninit();
				dismissDialog();
			}

		});

	}

	/**
	 * Common close path for every popup. It releases the busy flag even when there is no manager
	 * yet, clears the highlight, asks each zone for fresh status and rebuilds the grid
	 * synchronously. An IllegalStateException during these steps is swallowed.
	 */
	private void dismissDialog() {
		HomeStatusHolder.setFunctionExecuting(false);

		if (mDlnaManagerCommon == null) {
			return;
		}
		
		setShortcutButtonSelected(false);
		
		try {
			RendererInfo renderer = mDlnaManagerCommon.getRenderer();
			if (renderer != null) {
				requestZoneStatus(renderer);
				showGridIconList(renderer, false);
			}
                } catch (IllegalStateException e) {
                }
        }
                
	/**
	 * Has two variants. Renderers that can delete system favorites get the edit-capable dialog
	 * filled from the system favorite list, and nothing is shown if that list is null. Others get
	 * a plain popup built from FavoriteStatus. The renderer is not null-checked here; the caller
	 * has already checked it.
	 */
	protected void dispFavorite() {
		HomeControl homeControl = HomeStatusHolder.getHomeControl();
		RendererInfo info = mDlnaManagerCommon.getRenderer();
		SystemFavoriteList list = null;

		if (info.isAvailableDeleteSystemFavorite()) {
			if (mFavoriteDialog != null) {
				mFavoriteDialog.dismiss();
				mFavoriteDialog = null;
			}

			mFavoriteDialog = new FavoriteListDialog(getContext(),
					R.style.AnimDialog, R.layout.list_popup_two_button);

			list = homeControl.getSystemFavoriteList();

			if (null != list) {
				final FavoriteListEditAdapter adapter = new FavoriteListEditAdapter(
						getContext(), list.getFavoriteItemList(info));
				mFavoriteDialog.setArrayAdapter(adapter);
				mFavoriteDialog.setDlnaManagerCommon(mDlnaManagerCommon);
				setFavoriteDialogListeners();
				mFavoriteDialog.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
				setShortcutButtonSelected(true);
			}
		} else {
			if (mFavorite != null) {
				mFavorite.dismiss();
				mFavorite = null;
			}

			mFavorite = new PopupListDialog(getContext(),
					R.style.AnimDialog, R.layout.list_popup);

			mFavorite.setTitle(R.string.wd_favorites);

			FavoriteStatus favoriteStatus = homeControl.getFavoriteStatus();

			// Without favorite status the popup is never shown, so the busy flag is released here.
			if (null == favoriteStatus) {

				HomeStatusHolder.setFunctionExecuting(false);
				return;
			}

			Map<Integer, String> list2 = favoriteStatus.getFavoriteList();

			List<FavoriteListItem> item = new ArrayList<FavoriteListItem>();
			Set<Map.Entry<Integer, String>> set = list2.entrySet();
			Iterator<Map.Entry<Integer, String>> it = set.iterator();
			// Each map entry becomes one item, with the key as its index string and the value as
			// its name, in the map's iteration order.
			while (it.hasNext()) {
				Map.Entry<Integer, String> index = it
						.next();
				item.add(new FavoriteListItem(index.getKey().toString(), index
						.getValue().toString()));
			}

			FavoriteListArrayAdapter popupAdapter = new FavoriteListArrayAdapter(
					getContext(), item);
			mFavorite.setArrayAdapter(popupAdapter);
			setFavoriteListeners();
			mFavorite.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
			setShortcutButtonSelected(true);
		}
	}

	private void setFavoriteDialogListeners() {
		if (mFavoriteDialog == null) {
			return;
		}

		// Dismissal goes to onDismiss; item clicks either call a favorite or toggle it for
		// deletion, depending on the mode.
		mFavoriteDialog.setOnDismissListener(this);

		mFavoriteDialog
				.setListItemClickListener(new popupFavoriteListDialogClickListener());

	}

	private void setFavoriteListeners() {
		if (mFavorite == null) {
			return;
		}

		mFavorite.setOnDismissListener(this);

		mFavorite.setListItemClickListener(new popupFavoriteListClickListener());
	}

	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		mIsPaused = false;

		// The enhancer list is refreshed with the new manager before it is stored, and even when
		// the early returns below skip the rest.
		if (mDialogEnhancerModeList != null) {
			mDialogEnhancerModeList.refresh(dlnaManagerCommon);
		}

		// Stored before the null checks, so later click paths have a manager even when the refresh
		// stops early.
		mDlnaManagerCommon = dlnaManagerCommon;
		RendererInfo rendererinfo = dlnaManagerCommon.getRenderer();
		ZoneStatus zs = HomeStatusHolder.getZoneStatus(1);

		if (rendererinfo == null) {
			LogUtil.w("RendererInfo is null.");
			return;
		}

		if (null == zs) {
			LogUtil.w("ZoneStatus is null.");
			return;
		}

		int power = HomeStatusHolder.getZoneStatus(1).getPower();
		LogUtil.d("Zone 1 pow " + power);
		if (power == HomeControl.POWER_ON) {
			mSingleZonePowOff.setVisibility(View.INVISIBLE);
		} else {
			mSingleZonePowOff.setVisibility(View.VISIBLE);
		}
		showGridIconList(rendererinfo, true);

		mZoneInfo.setCurrentZone(1);

		if (mVolumeControl != null) {
			mVolumeControl.setZoneNo(1, true);
		}

		updateShortcutGridSelected();
	}

	public void calledFavoriteStation() {
		if (mZoneInfo != null) {
			mZoneInfo.calledFavoriteStation();
		}
	}

	/**
	 * With isRefresh true, grid clicks are disabled and an interim grid built from the cached
	 * deleted lists is shown, then GridRenewTask rebuilds the grid with fresh lists off the UI
	 * thread and turns clicks back on. With isRefresh false, the lists are fetched on the calling
	 * thread and the highlight is cleared.
	 */
	public void showGridIconList(RendererInfo renderer, boolean isRefresh) {
		if (isRefresh) {
			mButtonGrid.setGridItemClickListener(null);
		}
		ShortcutGridAdapter adapter = createGridAdapter(getContext(), renderer, isRefresh);
		mButtonGrid.setShortcutGridAdapter(adapter);
		if (isRefresh) {
			// An unfinished earlier rebuild is cancelled, so an older adapter cannot replace a
			// newer one.
			if (mGridTask != null && mGridTask.getStatus() != AsyncTask.Status.FINISHED) {
				mGridTask.cancel(true);
				mGridTask = null;
			}
			mGridTask = new GridRenewTask(getContext(), renderer);
			mGridTask.setListener(new GridRenewTaskListener());
			mGridTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			setShortcutButtonSelected(false);
		}
	}
	/**
	 * Maps each of the eight zone 1 button settings to a shortcut through the renderer. When
	 * checkUpdate is false and HomeControl exists, the deleted-source lists the renderer supports
	 * are fetched into the static caches; otherwise the existing caches are reused. The method is
	 * static because GridRenewTask calls it.
	 */
	private static ShortcutGridAdapter createGridAdapter(Context context, RendererInfo renderer, boolean checkUpdate) {
		SettingControl settingcontrol = SettingControl.getInstance();
		ButtonInfo buttons[] = settingcontrol.getButtonSettings(renderer,
				1);

		ShortcutInfo[] info = new ShortcutInfo[NUMBER_OF_SHORTCUT];
		for (int i = 0; i < NUMBER_OF_SHORTCUT; i++) {
			String functionName = buttons[i].getFunctionName();
			info[i] = renderer.getShortcutByFunctionName(1,
					buttons[i].getCategory(), functionName);
		}

		HomeControl homeControl = HomeStatusHolder.getHomeControl();
		if (!checkUpdate && null != homeControl) {
			if (renderer.isAvailableGetDeletedSource(1)) {
				sDeletedSourceList = homeControl
				   .getDeletedSourceList(1);
			}

			if (renderer.isAvailableGetDeletedNetworkSource(1)) {
				sNetworkDeletedSourceList = homeControl
				   .getDeletedNetworkSourceList(1);
			}
		}

		// Empty caches give null arrays, so the adapter is built with no deleted entries marked.
		DeletedSourceList.DeletedSource[] deletedList = null;
		if (sDeletedSourceList != null) {
			deletedList = sDeletedSourceList.getDeletedSourceList();
		}

		DeletedSourceList.DeletedSource[] deletedNetworkList = null;
		if (sNetworkDeletedSourceList != null) {
			deletedNetworkList = sNetworkDeletedSourceList.getDeletedSourceList();
		}

		return new ShortcutGridAdapter(context,
				renderer , info, true, deletedList, deletedNetworkList);
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		LogUtil.IN();
		dismissDialog();
	}

	/**
	 * Handles the plain favorites popup. Entries named "Empty", in any case, are ignored.
	 * Otherwise the index string, which came from an integer map key, is parsed, the favorite is
	 * called, the zone info is told, and the popup is closed, which also fires onDismiss.
	 */
	class popupFavoriteListClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			SoundEffect.start(SoundEffect.CLICK);
			LogUtil.d("position=" + position);

			if (mIsPaused) {
				return;
			}

			// call the favorite no.
			FavoriteListItem item = (FavoriteListItem) parent
					.getItemAtPosition(position);

			if (item.getFavoriteName().equalsIgnoreCase(
					"Empty")) {
				return;
			}

			int favoriteNo = Integer.valueOf(item.getIndex());

			HomeStatusHolder.getHomeControl().callFavorite(favoriteNo);
			mZoneInfo.calledFavoriteStation();

			mFavorite.dismiss();
			mFavorite = null;
		}
	}

	/**
	 * Handles the edit-capable favorites dialog. Edit mode is detected from the row's checkbox
	 * being visible rather than from a separate flag.
	 */
	class popupFavoriteListDialogClickListener implements
			AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			SoundEffect.start(SoundEffect.CLICK);
			LogUtil.d("position=" + position);
			if (mIsPaused) {
				return;
			}

			FavoriteListItem item = (FavoriteListItem) parent
					.getItemAtPosition(position);
			FavoriteListEditAdapter adapter = (FavoriteListEditAdapter) parent.getAdapter();

			List<String> deleteItem = adapter.getDeleteList();
			FavoriteListNormalAdapter.ViewHolder holder = (FavoriteListNormalAdapter.ViewHolder) view.getTag();

			CheckBox cb = holder.getCheckBox();

			if (cb.getVisibility() == View.VISIBLE) {
				// Edit Mode

				// Items with an empty name can't be edited.
				if (item.getFavoriteName().equalsIgnoreCase("")) {
					return;
				}

				// The adapter's delete list stays in step with the checkbox and never holds
				// duplicates. For example, tapping unchecked item "5" checks it and adds "5";
				// tapping it again unchecks it and removes "5".
				boolean isChecked = cb.isChecked();
				cb.setChecked(!isChecked);

				// Save the deleted item.
				String key = item.getIndex();
				if (isChecked) {
					if (deleteItem.contains(key)) {
						deleteItem.remove(key);
					}
				} else {
					if (!deleteItem.contains(key)) {
						deleteItem.add(key);
					}
				}
			} else {
				// normal mode

				// call the favorite no.
				if (!item.getFavoriteName().equalsIgnoreCase("")) {
					// Only entries with a non-empty name are called; in normal mode, taps on empty
					// entries do nothing.
					int favoriteNo = Integer.valueOf(item.getIndex());
					HomeStatusHolder.getHomeControl().callFavorite(favoriteNo);
					mZoneInfo.calledFavoriteStation();

					if (mFavoriteDialog != null) {
						mFavoriteDialog.dismiss();
						mFavoriteDialog = null;
					}
				}
			}
		}
	}

	/**
	 * Requests status only when the renderer has more than one zone. For a count of 3 it requests
	 * zones 1, 2 and 3; for a count of 1 it requests nothing.
	 */
	private void requestZoneStatus(RendererInfo renderer) {
		int zoneCount = renderer.getZoneCount();
		if (zoneCount > 1) {
			for (int i = 1; i <= zoneCount; ++i) {
				HomeStatusHolder.getHomeControl().requestZoneStatus(i, true);
			}
		}
	}

	@Override
	public void onZoneStatusObtained(int zoneIndex, ZoneStatus zoneStatus) {
		// Only non-null zone 1 statuses are stored and passed to the zone info; all other zones
		// are ignored here.
		if (zoneIndex == 1 && (zoneStatus != null)) {
			HomeStatusHolder.setZoneStatus(zoneIndex, zoneStatus);
			mZoneInfo.onZoneStatusObtained(zoneIndex, zoneStatus);
		}
	}

	@Override
	public void onPowerChanged(int zoneIndex, int pow) {

		// The power-off overlay covers the screen whenever zone 1 power is anything other than
		// POWER_ON; the superclass is notified for every zone.
		if (zoneIndex == 1) {
			if (pow == HomeControl.POWER_ON) {
				mSingleZonePowOff.setVisibility(View.INVISIBLE);
			} else {
				mSingleZonePowOff.setVisibility(View.VISIBLE);
			}
		}
		super.onPowerChanged(zoneIndex, pow);
	}

	/**
	 * Dismiss listener for the shortcut setup list and the restorer list, routing both to the
	 * common close path.
	 */
	private class LocalDismissListener implements DialogInterface.OnDismissListener {

		@Override
		public void onDismiss(DialogInterface dialog) {
			LogUtil.IN();
			dismissDialog();
		}

	}

	/**
	 * Button handler for the demo alert. It releases the busy flag that executeShortcut left set
	 * when it showed the alert.
	 */
	public static class AlartDemoDialogClickListner implements
			DialogInterface.OnClickListener {
		private Context mContext;

		AlartDemoDialogClickListner(Context context) {
			mContext = context;
		}

		@Override
		public void onClick(DialogInterface dialog, int which) {
			SoundEffect.start(SoundEffect.CLICK);
			LogUtil.d(mContext.getString(R.string.wd_sentence_28));
			HomeStatusHolder.setFunctionExecuting(false);
		}
	}

	@Override
	public void onRestorerModeChanged(int restorerMode) {
		super.onRestorerModeChanged(restorerMode);
		if (mRestorerModeList != null) {
			HomeControl homeControl = HomeStatusHolder.getHomeControl();
			if (null == homeControl) {
				return;
			}
			RestorerAdapter adapter = (RestorerAdapter) mRestorerModeList.getArrayAdapter();
			if (adapter != null) {
				adapter.setCurrentMode(homeControl.getRestorerMode());
			}
		}
	}

	/**
	 * Runs on the UI thread after the mode fetch. The RestorerAdapter built from the fetched mode
	 * also acts as the list's item click listener; then the list is shown and the triggering
	 * button highlighted.
	 */
	private class RestorerModeStatusTaskListener implements RestorerModeStatusTask.onListener {

		@Override
		public void onFinish(int result) {
			int mode = result;
			RendererInfo renderer = mDlnaManagerCommon.getRenderer();
			RestorerAdapter restorerAdapter = new RestorerAdapter(getContext(), mode);
			restorerAdapter.prepare(renderer, HomeStatusHolder.getHomeControl(), renderer.hasMdax());
			mRestorerModeList.setArrayAdapter(restorerAdapter);
			mRestorerModeList.setListItemClickListener(restorerAdapter);
			mRestorerModeList.show(CommonDialog.ShowSide.HORIZONTAL_CENTER);
			setShortcutButtonSelected(true);
		}
	}

	/**
	 * Static, so the task keeps no reference to the view; the listener is swapped for one bound to
	 * the new instance after rearrangement. The mode is read from HomeControl on a pool thread.
	 */
	static class RestorerModeStatusTask extends AsyncTask<Integer, Integer, Integer> {
		interface onListener {
			void onFinish(int result);
		}

		private onListener mListener;

		public void setListener(onListener l) {
			mListener = l;
		}

		@Override
		protected void onPreExecute() {
			LogUtil.d("onPreExecute");
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			LogUtil.d("doInBackground");
			return HomeStatusHolder.getHomeControl().getRestorerMode();
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			LogUtil.d("onProgressUpdate");
		}

		@Override
		protected void onPostExecute(Integer result) {
			LogUtil.d("onPostExecute");
			// AsyncTask does not call onPostExecute for a cancelled task, so a superseded fetch
			// never shows the list.
			if (mListener != null) {
				mListener.onFinish(result);
			}
		}

		@Override
		protected void onCancelled() {
			LogUtil.d("onCancelled");
		}
	}

	/**
	 * Every dialog opening passes true and the common close path passes false; the grid follows at
	 * once.
	 */
	private void setShortcutButtonSelected(boolean selected) {
		LogUtil.d("setShortcutButtonSelected :" + selected);
		mShortcutSelected = selected;
		updateShortcutGridSelected();
	}

	/**
	 * When the grid view is not inflated yet, only the stored state changes, and refresh or the
	 * grid task applies it later.
	 */
	private void updateShortcutGridSelected() {
		LogUtil.d("updateShortcutGridSelected pos:"+ mShortcutSelectPos +",selected:"+mShortcutSelected );
		if (mButtonGrid == null) {
			return;
		}

		if (mShortcutSelected) {
			mButtonGrid.setSelectPosition(mShortcutSelectPos);
		} else {
			mButtonGrid.clearSelectPosition();
		}
	}

	/**
	 * Dialogs open on the side away from the button's column. With 4 columns, position 5 is column
	 * 1, which is under 2, so RIGHT; position 6 is column 2, so LEFT. With 3 columns, the middle
	 * column 1 is not under 1, so it gets LEFT.
	 */
	private CommonDialog.ShowSide getDialogShowSide(int position) {
		// Side on which the popup is shown
		CommonDialog.ShowSide result = CommonDialog.ShowSide.LEFT;
		int columns = SettingControl.getShortcutGridColums(getContext());

		if (position % columns < columns / 2) {
			result = CommonDialog.ShowSide.RIGHT;
		}

		return result;
	}

	@Override
	public void onPreViewRearrange(SaveStates ss) {
		super.onPreViewRearrange(ss);
		ss.save(this, KEY_SAVE_SHORTCUTSELECT_POS, Integer.valueOf(mShortcutSelectPos));
		ss.save(this, KEY_SAVE_SHORTCUTSELECTED, Boolean.valueOf(mShortcutSelected));
		ss.save(this, KEY_SAVE_FAVORITE_DIALOG, mFavoriteDialog);
		ss.save(this, KEY_SAVE_RESTORER_DIALOG, mRestorerModeList);
		ss.save(this, KEY_SAVE_DIALOGENHANCER_DIALOG, mDialogEnhancerModeList);
		ss.save(this, KEY_SAVE_SHORTCUTLIST_DIALOG, mShortcutList);
		ss.save(this, KEY_SAVE_RESTORER_TASK, mRestorerTask);
		ss.save(this, KEY_SAVE_GRIDRENEW_TASK, mGridTask);
		ss.save(this, KEY_SAVE_CURRENTMDAX, Integer.valueOf(mCurrentMdax));
	}

	@Override
	public void onPostViewRearrange(SaveStates ss) {
		super.onPostViewRearrange(ss);
		mShortcutSelectPos = ss.getIntValue(this, KEY_SAVE_SHORTCUTSELECT_POS, mShortcutSelectPos);
		mShortcutSelected = ss.getBoolValue(this, KEY_SAVE_SHORTCUTSELECTED, mShortcutSelected);
		mFavoriteDialog = (FavoriteListDialog) ss.getClassValue(this, KEY_SAVE_FAVORITE_DIALOG, FavoriteListDialog.class);
		if (mFavoriteDialog != null) {
			setFavoriteDialogListeners();
		}
		if (mCursor != null) {
			setCursorListeners();
			mCursor.setCurrentLayout();
		}
		if (mSleepTimer != null) {
			setSleppTimerListeners();
			mSleepTimer.setCurrentLayout();
		}
		if (mToneControl != null) {
			setToneControlListeners();
			mToneControl.setCurrentLayout();
		}
		if(mSpeakerAB != null){
			setSpeakerABListeners();
			mSpeakerAB.setCurrentLayout();			
		}
		if (mFavorite != null) {
			setFavoriteListeners();
			mFavorite.setCurrentLayout();
		}
		if (mAmplifier != null) {
			setDialogAmplifierListeners();
			mAmplifier.setCurrentLayout();
		}
		if (mCdPlayer != null) {
			setCdPlayerListeners();
			mCdPlayer.setCurrentLayout();
		}
		if (mDialogLevel != null) {
			setDialogLevelListeners();
		}
		if (mSubwooferLevel != null) {
			setSubwooferLevelListeners();
		}
		if (mToneControlType2 != null) {
			setToneControlType2Listeners();
		}
		if (mChannelLevel != null) {
			setChannelLevelListeners();
		}
		if (mPictureMode != null) {
			setPictureModeListeners();
		}

		mRestorerModeList = (PopupListDialog) ss.getClassValue(this, KEY_SAVE_RESTORER_DIALOG, PopupListDialog.class);
		if (mRestorerModeList != null) {
			setRestorerModeListListeners();
			mRestorerModeList.setCurrentLayout();
		}
		mShortcutList = (PopupListDialog) ss.getClassValue(this, KEY_SAVE_SHORTCUTLIST_DIALOG, PopupListDialog.class);
		if (mShortcutList != null) {
			setShortcutListListeners();
			// The side is recomputed using the column count in effect now.
			CommonDialog.ShowSide side =getDialogShowSide(mShortcutSelectPos);
			mShortcutList.setShowSide(side);
		}
		mRestorerTask = (RestorerModeStatusTask) ss.getClassValue(this, KEY_SAVE_RESTORER_TASK, RestorerModeStatusTask.class);
		if (mRestorerTask != null) {
			mRestorerTask.setListener(new RestorerModeStatusTaskListener());
		}
		mGridTask = (GridRenewTask) ss.getClassValue(this, KEY_SAVE_GRIDRENEW_TASK, GridRenewTask.class);
		if (mGridTask != null) {
			mGridTask.setListener(new GridRenewTaskListener());
		}
		mCurrentMdax = ss.getIntValue(this, KEY_SAVE_CURRENTMDAX, mCurrentMdax);
	}

	private class GridRenewTaskListener implements GridRenewTask.onListener {

		@Override
		public void onFinish(ShortcutGridAdapter adapter) {
			mGridTask = null;
			mButtonGrid.setShortcutGridAdapter(adapter);
			mButtonGrid.setGridItemClickListener(new LocalButtonClickListener());
			updateShortcutGridSelected();
		}

	}

	/**
	 * Static, holding only the context and renderer given at construction. It builds the grid
	 * adapter with fresh deleted-source lists on a pool thread, and its listener is cleared after
	 * one delivery.
	 */
	private static class GridRenewTask extends AsyncTask<Void, Void, ShortcutGridAdapter> {
		private Context mContext;
		private RendererInfo mRenderer;
		private onListener mListener;

		interface onListener {
			void onFinish(ShortcutGridAdapter result);
		}

		public GridRenewTask(Context context, RendererInfo renderer) {
			mContext = context;
			mRenderer = renderer;
		}

		public void setListener(onListener l) {
			mListener = l;
		}

		@Override
		protected ShortcutGridAdapter doInBackground(Void... params) {
			return createGridAdapter(mContext, mRenderer, false);
		}

		@Override
		protected void onPostExecute(ShortcutGridAdapter result) {
			if (mListener != null) {
				mListener.onFinish(result);
			}
			mListener = null;
		}
	}
}
