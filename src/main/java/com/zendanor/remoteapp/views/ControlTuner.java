/*
 * Drives the tuner control screen: it picks a tuner panel for the renderer's tuner type, builds
 * the control tabs, and swaps the content among base, preset list, preset edit and add, favorites,
 * and auto, manual and direct tuning screens by inflating a layout and recording its id in
 * mCurrentViewId. refreshControl is the entry point; it needs mShortcutInfo and the manager's
 * renderer, builds the BaseTuner through createLayout, then creates TunerControl or
 * TunerHdRadioControl on first use and, for a non-HD tuner whose band list has DAB, starts
 * background DRC and station-order reads. Status comes back through the onNotify overloads and
 * onErrorOccured, which update the info text views, redraw the preset adapters and show the busy
 * dialog. A background socket reader on port 23 raises a preset update when it sees preset
 * commands. onPaused, uninit and onPreViewRearrange release the controls, and onPreViewRearrange
 * with onPostViewRearrange saves and restores state under the KEY_SAVE keys.
 */
package com.zendanor.remoteapp.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.RemoteApp;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.FavoriteListNormalAdapter;
import com.zendanor.remoteapp.adapter.FavoritesListTunerPresetsAdapter;
import com.zendanor.remoteapp.adapter.TunerPresetHDRadioStationsAddArrayAdapter;
import com.zendanor.remoteapp.adapter.TunerPresetHDRadioStationsArrayAdapter;
import com.zendanor.remoteapp.adapter.TunerPresetHDRadioStationsEditArrayAdapter;
import com.zendanor.remoteapp.adapter.TunerPresetStationsAddArrayAdapter;
import com.zendanor.remoteapp.adapter.TunerPresetStationsArrayAdapter;
import com.zendanor.remoteapp.adapter.TunerPresetStationsEditArrayAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.HomeListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SystemFavoriteList;
import com.zendanor.remoteapp.service.TunerControl;
import com.zendanor.remoteapp.service.TunerHdRadioControl;
import com.zendanor.remoteapp.service.TunerPreset;
import com.zendanor.remoteapp.service.TunerPresetList;
import com.zendanor.remoteapp.service.deviceinfo.DRCSetup;
import com.zendanor.remoteapp.service.deviceinfo.ListValues;
import com.zendanor.remoteapp.service.deviceinfo.StationOrderSetup;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.TunerShortcutInfo;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.ActionItem;
import com.zendanor.remoteapp.widget.CircularSeekBar;
import com.zendanor.remoteapp.widget.CommonControlLayout;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.FavoriteListDialog;
import com.zendanor.remoteapp.widget.FavoriteRegisterCallDialog;
import com.zendanor.remoteapp.widget.QuickAction;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Acts as the single click listener for the buttons it wires with setOnClickListener(this), so
 * onClick(View) dispatches on the view id; the LeftRightButtonsListener side handles the favorite
 * button through onRightButtonTap.
 */
public class ControlTuner extends CommonControlLayout implements View.OnClickListener,
																 LeftRightButtonsListener {

	/**
	 * Reads the socket line by line on its own thread and turns preset-change lines into a
	 * PRESET_UPDATE notification. It owns the socket it is given and closes it once reading ends,
	 * whether by end of stream, an IOException or mTunerControl becoming null.
	 */
	class CommandChecker implements Runnable {

		BufferedReader reader;
		Socket socket;

		public CommandChecker(InputStream inputStream, Socket socket) {
			reader = new BufferedReader(new InputStreamReader(inputStream));
			this.socket = socket;
		}
		@Override
		public void run() {
			try {
				try {
					String slt = null;
					// The loop ends at end of stream or when mTunerControl is null as a line
					// arrives; onPaused, uninit and onPreViewRearrange null it. readLine blocks
					// until a line comes in, so the null check only runs when the receiver sends
					// something.
					while ((slt = reader.readLine()) != null && mTunerControl != null) {
						LogUtil.d("OBSERVED AMX : "+ slt);
				        // Both prefixes are tested because OPTPSTUNER begins with OPTP but not
				        // with OPTPN. PRESET_UPDATE is the id that onNotify(int, String) in this
				        // class handles by rebuilding the preset rows.
				        if (slt.startsWith(TUNER_PRESET_IP_COMMAND) || slt.startsWith(TUNER_PRESET_STUNER_COMMAND)) {
				            mTunerControl.onNotify(PRESET_UPDATE, "PRESETUPDATE");
				        }
				    }
				} catch(IOException e) {
					LogUtil.e(e.getMessage());
				}
			} finally {
				// Only a still-connected socket is closed; an error while closing is logged and
				// dropped.
				try {
					if (socket.isConnected())
						socket.close();
				} catch (IOException e) {
					LogUtil.e(e.getMessage());
				}
			}
		}
	}

	/**
	 * Ignores every home callback; it exists so createLayout has a listener to pass to
	 * createHomeControl when the favorite button needs a HomeControl.
	 */
	class LocalHomeListener implements HomeListener {

		@Override
		public void onCommandFinished(int cmd) {
		}

		@Override
		public void onAllZoneStereoStatusChanged(String status) {
		}

		@Override
		public void onAllZoneStereoSelectionsChanged(String sels) {
		}

		@Override
		public void onAllZoneStereoValueChanged(String setvalue) {
		}

		@Override
		public void onAllZoneStereoZonesChanged(String zoneNos) {
		}

		@Override
		public void onPowerChanged(int zoneNo, int power) {
		}

		@Override
		public void onInputFunctionSelected(int zoneNo, String function) {
		}

		@Override
		public void onMuteChanged(int zoneNo, boolean mute) {
		}

		@Override
		public void onVolumeChanged(int zoneNo, float dB) {
		}

		@Override
		public void onSoundModeListChanged(String soundMode) {
		}

		@Override
		public void onSurroundChanged(String surround) {
		}

		@Override
		public void onCinemaEqChanged(int zoneNo) {
		}

		@Override
		public void onMdaxChanged(int zoneNo) {
		}

		@Override
		public void onQuickSelectNameChanged(int no, String name) {
		}

		@Override
		public void onQuickSelectNameChangedSource(int select,String source) {
		}

		@Override
		public void onZoneStatusObtained(int zoneNo, ZoneStatus status) {
		}

		@Override
		public void onSleepTimerChanged(int zoneNo) {
		}

		@Override
		public void onVolumeLimitChanged(int zoneNo, float dB) {
		}

		@Override
		public void onVolumeStateChanged(int zoneNo, int vol) {
		}

		@Override
		public void onVolumeDispChanged(int zoneNo, int vol) {
		}

		@Override
		public void onAudioDelayChanged(int vol) {
		}

		@Override
		public void onAudioDelayChangedVer2(int[] modes, int[] vols) {
		}

		@Override
		public void onSourceRenameChanged(String source, String custom) {
		}

		@Override
		public void onDigitalOutChanged(boolean enable) {
		}

		@Override
		public void onRestorerModeChanged(int zoneNo) {
		}

		@Override
		public void onZoneNameChanged(int zoneNo, String zoneName) {
		}

	}

	/**
	 * Decides the band of a preset that reports none. In the list screens the parsed value is
	 * divided by 100 first: 8750 gives 87.5, below 200, so FM in MHz; 100000 gives 1000, so AM in
	 * kHz. The add and edit screens compare the four-digit integer part directly, so 0087 gives
	 * 87, FM.
	 */
	private static final int AM_FM_THRESHOLD_VALUE = 200;
	/**
	 * Keys under which onPreViewRearrange saves and onPostViewRearrange reads back the manager,
	 * renderer, favorite dialogs and number, tablet screen id, preset list and scroll position,
	 * error value and busy dialog.
	 */
	private static final String KEY_SAVE_DLNAMANAGER = "Key_Save_ControlTuner_DlnaManager";
	private static final String KEY_SAVE_RENDERER = "Key_Save_ControlTuner_Renderer";
	private static final String KEY_SAVE_FAVORITE_NUM = "Key_Save_ControlTuner_FavoriteNum";
	private static final String KEY_SAVE_FAVORITE_DIALOG = "Key_Save_ControlTuner_FavoriteDialog";
	private static final String KEY_SAVE_FAVORITESELECT_DIALOG = "Key_Save_ControlTuner_FavoriteSelectDialog";
	private static final String KEY_SAVE_FAVORITEREGISTER_DIALOG = "Key_Save_ControlTuner_FavoriteRegisterDialog";
	private static final String KEY_SAVE_SHOW_TABLET_PRESET_SCREEN = "Key_Save_ControlTuner_ShowTabletPresetScreen";
	private static final String KEY_SAVE_PRESET_LIST_POSITION = "Key_Save_ControlTuner_Tuner_PresetItemsTop";
	private static final String KEY_SAVE_PRESET_LIST_POSITION_CHILD = "Key_Save_ControlTuner_Tuner_PresetItemsTopChild";
	private static final String KEY_SAVE_PRESET_LIST_ITEM = "Key_Save_ControlTuner_PresetItems";
	private static final String KEY_SAVE_LOCAL_ERROR_VALUE = "Key_Save_TunerNomal_LocalErrorValue";
	private static final String KEY_SAVE_TUNER_HOST_BUSY_DIALOG = "Key_Save_TunerNomal_TunerHostBusyDialog";
	/**
	 * Raw tuner name that setTunerInfoView replaces with its localized string through
	 * sDispNameLocalizeMap.
	 */
	private static final String DISPNAME_NOSTATION = "No Station";

	/**
	 * Line prefixes that CommandChecker treats as a change of the preset list.
	 */
	private static final String TUNER_PRESET_IP_COMMAND = "OPTPN";
	private static final String TUNER_PRESET_STUNER_COMMAND = "OPTPSTUNER";
	public static final String SPACE = " ";


	/**
	 * Starting value of mSelectedBand until setBandSelect runs; with it getFreqString returns the
	 * typed digits with no unit.
	 */
	public static final int BAND_NONE = -1;

	/**
	 * Minimum turn, in seekbar progress units, before the circular seekbar sends one tune step;
	 * smaller moves add up against mOldProgress.
	 */
	private static final int THRESHOLD_ANGLE = 20;
	/**
	 * Fade-out length in milliseconds for the preset edit tips.
	 */
	private static final int FEEDOUT_ALPHA_ANIMATION_TIME = 500;

	/**
	 * Layout ids double as screen ids: each show method stores its layout in mCurrentViewId, and
	 * refreshControl and onPostViewRearrange use that id to reopen the same screen.
	 */
	private static final int	SCREEN_AUTO_LAYOUT = R.layout.tuner_freq_auto;
	private static final int	SCREEN_DIRECT_LAYOUT = R.layout.tuner_freq_direct;
	private static final int	SCREEN_MANUAL_LAYOUT = R.layout.tuner_freq_manual;
	private static final int	SCREEN_FAVORITES_LAYOUT = R.layout.tuner_favorites_list;
	private static final int	SCREEN_PRESET_LAYOUT = R.layout.tuner_preset_list;
	private static final int	SCREEN_PRESET_EDIT_LAYOUT = R.layout.tuner_preset_list_edit;
	private static final int	SCREEN_PRESET_ADD_LAYOUT = R.layout.tuner_preset_list_add;
	private static final int	SCREEN_TUNER_NOMAL_LAYOUT = R.layout.t01_tuner_nomal;
	private static final int	SCREEN_TUNER_NOMAL_DAB_LAYOUT = R.layout.t01_tuner_nomal_dab;
	private static final int	SCREEN_TUNER_HDRADIO_LAYOUT = R.layout.t01_tuner_hdradio;
	private static final int	SCREEN_TUNER_SIRIUS_LAYOUT = R.layout.t01_tuner_sirius;
	private static final int	SCREEN_TUNER_XM_LAYOUT = R.layout.tuner_xm;
	private static final int	SCREEN_TUNER_BASE = R.layout.tuner_base;
	/**
	 * Maps raw tuner names to string resources; setTunerInfoView looks up the trimmed name and
	 * shows the resource text on a hit.
	 */
	public static final Map<String, Integer> sDispNameLocalizeMap = new HashMap<String, Integer>();
	static {
		sDispNameLocalizeMap.put(DISPNAME_NOSTATION,R.string.wd_no_station);
	}
	/**
	 * Notification id for a preset list change, raised by CommandChecker and handled in
	 * onNotify(int, String) by rebuilding the preset adapter's rows.
	 */
	private static final int	PRESET_UPDATE = 303;
	/**
	 * Message code for mHandler, posted by dismissPresetEditScreenTips so the tips fade 2000 ms
	 * after the edit screen opens.
	 */
	private static final int	DISMISS_PRESET_EDIT_SCREEN_TIPS_MSG = 1;
	private static final int	DISMISS_PRESET_EDIT_SCREEN_TIPS_TIME = 2000;

	/**
	 * Six characters: the width of the frequency field read from a preset param, and, less two,
	 * the number of digits addNumerical accepts before a decimal point (four).
	 */
	public  static final int	NUMBER_LENGTH = 6;

	/**
	 * When a preset reports no band but its six-character frequency field contains this text, the
	 * add and edit screens treat it as DAB and show the rest of the param as text.
	 */
	private static final String DAB_PARAM_KEY = "999999";

	private TextView     mTunerFreqblock;
    private TextView     mTunerFreq;
    private TextView     mFreqHz;
    private TextView     mTunerMode;
    private TextView     mTunerFreqMhzKhz;
    private TextView     mTunerPresetNo;
    private TextView     mTunerName;
    private TextView     mTunerPresetName;
    private TextView     mTunerStationNameSh;

    private String		 mBandName;
    /**
     * Band picked by setBandSelect: 0 AM, 1 FM, 2 DAB, anything else only stored. addNumerical and
     * getFreqString read it to check and format direct-tune input.
     */
    private int			 mSelectedBand = BAND_NONE;

    /**
     * Circular seekbar positions; mOldProgress is the last position that sent a tune step and
     * moves only when a step is sent.
     */
    private int			 mOldProgress = 0;
    private int			 mNewProgress = 0;

	private TunerInfo	mInfoPanel = null;
	private QuickAction	mQuickAction;
	private QuickAction	mQuickActionDABDRC;
	private QuickAction	mQuickActionDABStationOrder;

	private HomeControl mHomeControl = null;

    private EditText	 mFreqEditText;
	private FavoriteListDialog mFavoriteSelectDialog = null;
	private FavoriteRegisterCallDialog mFavoriteRegisterCallDialog = null;

	private String mFavoriteNum = null;

    private OnClickListener mEnterListener;
	private OnClickListener mTuneUpFromCircularSeekbarListener;
	private OnClickListener mTuneDownFromCircularSeekbarListener;
	private OnClickListener mBandAmListener;
	private OnClickListener mBandFmListener;
	private OnClickListener mBandDabListener;
	private OnClickListener mTuneUpListener;
	private OnClickListener mTuneDownListener;
	private OnClickListener mRequestTuenrInfoFromButtonListener;

	private ImageButton mAddPresetButton;
	private View mEditPresetView;
	private ImageButton mEditPresetButton;
	private RelativeLayoutEx mContainer;
	private ViewGroup mContents;
	private View mCurrentView;
	/**
	 * Layout id of the screen now shown; compared with the SCREEN_ constants to set button states
	 * and to pick which screen refreshControl rebuilds.
	 */
	private int mCurrentViewId;
	private LayoutInflater mInflater;

	private TunerControl mTunerControl = null;
	private TunerHdRadioControl mTunerHdRadioControl = null;

	private RendererInfo mRenderer = null;
	private DlnaManagerCommon mManager = null;
	/**
	 * Tuner panel inflated by createLayout for the current tuner type and added to mContainer. Its
	 * TunerInfo and TunerShortcutInfo supply band, frequency, mode and capabilities to the
	 * screens, so most methods expect createLayout to have run first.
	 */
	private BaseTuner mBaseTuner;

	/**
	 * True when the shortcut lacks hasSetTunerTuneMode; the quick-action listeners then send the
	 * mode plus 10 on the normal tuner or plus 20 on HD radio instead of the plain mode number.
	 */
	boolean		mUseDirectSetTunerTuneMode;
	/**
	 * Gate for refreshTuneView: a mode notification switches to the auto or manual screen only
	 * while this is set. Tab changes and non-tune screens clear it; the Tune tab and tune mode
	 * picks set it.
	 */
	private boolean		mIsTuneModeNotify;

	/**
	 * Quick-action items live as long as the view and are reconfigured on each onClick(View), so
	 * their selected flags carry over between popups.
	 */
	private ActionItem mActionItemTuneAuto = new ActionItem();
	private ActionItem mActionItemTuneHDAuto = new ActionItem();
	private ActionItem mActionItemTuneAnalogAuto = new ActionItem();
	private ActionItem mActionItemTuneManual = new ActionItem();
	private ActionItem mActionItemTuneAnalogManual = new ActionItem();
	private ActionItem mActionItemTuneDirectTune = new ActionItem();
	private ActionItem mActionItemTuneDABDRC_1 = new ActionItem();
	private ActionItem mActionItemTuneDABDRC_1By2 = new ActionItem();
	private ActionItem mActionItemTuneDABDRC_OFF = new ActionItem();
	private ActionItem mActionItemTuneDABStationOrderAlphanumeric = new ActionItem();
	private ActionItem mActionItemTuneDABStationOrderMultiplex = new ActionItem();

	private boolean		mIsTablet = SettingControl.isTablet(getContext());

	/**
	 * Band button visibility, computed by setModeButtonVisiblety from the shortcut's band list.
	 */
	private int mVisibleAM = View.VISIBLE;
	private int mVisibleDAB = View.VISIBLE;
	private int mVisibleFM = View.VISIBLE;

	private Dialog mFavoriteDialog;
	/**
	 * Preset list scroll state, first visible row and its top offset; saved from the outgoing list
	 * and applied to the new one so the position carries across screens.
	 */
	private int mTunerPresetItemsTop = 0;
	private int mTunerPresetItemsTopChildAt = 0;
	/**
	 * Set when Enter is pressed on the direct-tune pad; the next digit then clears the field
	 * first, so a new frequency starts empty.
	 */
	private boolean mIsPressedEnterButton = false;

	private ParamStatus mDrcStatus;
	private boolean mEnabledGetDRC = false;
	private boolean mEnabledSetDRC = false;
	private ParamStatus mStationOrderStatus;
	private boolean mEnabledGetStationOrder = false;
	private boolean mEnabledSetStationOrder = false;
	private DRCSetup mDRCSetup;
	private StationOrderSetup mStationOrderSetup;
	/**
	 * Last error code handled by showErrorOccuredDialog; "4" marks the busy state, so the next
	 * other code can close the dialog and report that the auto preset finished.
	 */
	private String mLocalErrorValue = "-1";
/**
 * Busy dialog shown for error code "4"; created with the view and recreated in
 * showErrorOccuredDialog if it is null.
 */
TunerHostBusyDialog mTunerHostBusyDialog = new TunerHostBusyDialog(getContext(),R.style.AnimDialogBgDim); // Error Occur Dialog
	private TunerPresetStationsArrayAdapter mTunerPresetStationsArrayAdapter = null;
	private TunerPresetHDRadioStationsArrayAdapter mTunerPresetHDRadioStationsArrayAdapter = null;
	private boolean mIsHDRadio;
	private ListView mTunerPresetItems;

	/**
	 * Handles DISMISS_PRESET_EDIT_SCREEN_TIPS_MSG only: both tips get a 500 ms fade and are set
	 * GONE. Views are looked up when the message arrives, so a tip no longer in the layout after a
	 * screen change is skipped.
	 */
	private Handler mHandler = new Handler() {

		public void handleMessage(Message msg) {
			AlphaAnimation mCustomAlphaAnimation = new AlphaAnimation(1.0f, 0.0f);
			mCustomAlphaAnimation.setDuration(FEEDOUT_ALPHA_ANIMATION_TIME);
			View skiptiptoast = findViewById(R.id.skip_button_tips);
			View renametiptoast = findViewById(R.id.rename_button_tips);
			if (msg.what == DISMISS_PRESET_EDIT_SCREEN_TIPS_MSG) {
				if (skiptiptoast != null) {
					skiptiptoast.startAnimation(mCustomAlphaAnimation);
					skiptiptoast.setVisibility(View.GONE);
				}
				if (renametiptoast != null) {
					renametiptoast.startAnimation(mCustomAlphaAnimation);
					renametiptoast.setVisibility(View.GONE);
				}
			}
		}
	};
	/**
	 * Whether the DAB settings panel is showing on the auto screen; showDabSetting flips it, and
	 * choosing the Tune tab resets it to false so the next toggle opens the panel.
	 */
	private boolean isDABSettingLoaded = false;
	/**
	 * Callbacks from the favorite register/call dialog. Only dismissal and favorite calls act; the
	 * others log.
	 */
	FavoriteRegisterCallDialog.StateListener mFavPopupListener = new FavoriteRegisterCallDialog.StateListener() {

		@Override
		public void refresh(DlnaManagerCommon manager) {
			LogUtil.d("refresh :");

		}

		@Override
		public void onPaused() {
			LogUtil.d("onPaused :");

		}

		@Override
		public void onShow(DialogInterface dialog) {
			LogUtil.d("onShow :" + dialog);
		}

		@Override
		public void onDissmiss(DialogInterface dialog) {
			LogUtil.d("onDissmiss :" + dialog);
			// Dropping the reference makes showFavoriteRegisterCallListDialog build a new dialog
			// next time.
			if (mFavoriteRegisterCallDialog != null) {
				mFavoriteRegisterCallDialog = null;
			}
		}

		@Override
		public void onRequestCallFavorite(FavoriteListItem item) {
			LogUtil.d("onCallFavorite :" + item);
			if ((item != null) && (mHomeControl != null)) {
				String favoriteNo = item.getIndex();
				String function = item.getFuncName();
				LogUtil.d("index :" + favoriteNo);
				LogUtil.d("function :" + function);
				// The favorite index is parsed as an int; a non-numeric index throws
				// NumberFormatException here before the favorite is called.
				int index = Integer.valueOf(favoriteNo);
				mHomeControl.callFavorite(index);
				mFavoriteRegisterCallDialog.dismiss();
				// For a favorite whose function is not TUNER, the flipper returns to home and is
				// told a favorite station was called; a tuner favorite leaves this screen in
				// place.
				if (!"TUNER".equalsIgnoreCase(function)) {
					HomeViewFlipper homeViewFlipper = EventRelayListener.getHomeViewFlipper();
					if (homeViewFlipper != null) {
						homeViewFlipper.showHome();
						homeViewFlipper.calledFavoriteStation();
					}
				}
			} else {
				mFavoriteRegisterCallDialog.dismiss();
			}
		}
	};

	public ControlTuner(Context context)
	{
		super(context);
	}

	public ControlTuner(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	public ControlTuner(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
	}

	/**
	 * Binds the info panel, container and content views once inflation ends; initTunerInfoView
	 * binds the info TextViews here and again after each screen swap.
	 */
	@Override
	protected void onFinishInflate()
	{
		super.onFinishInflate();
		LogUtil.IN();

		mInfoPanel = (TunerInfo) findViewById(R.id.tuner_info);
		initTunerInfoView();
		mContainer = (RelativeLayoutEx) findViewById(R.id.tuner_container);
		mContents = (ViewGroup) findViewById(R.id.content_view);
		mInflater = LayoutInflater.from(getContext());
		if(mIsTablet){
				EventRelayListener.getHomeScreen().showControlTab();
		}
	}

	/**
	 * Rebuilds the tab bar for the current renderer. Each call also starts a new watcher thread,
	 * which opens its own connection when the preset watcher runs. Nothing happens when mRenderer
	 * is null.
	 */
	private void initControlTab()
	{
		LogUtil.IN();
		// Every branch below clears mIsTuneModeNotify, so no mode notification switches screens
		// until the Tune tab is chosen.
		ControlScreenTab.TabType selectType = null;
		clearControlTab();
		if (mRenderer != null)
		{
			// Watches the receiver's telnet port for preset list changes
			new Thread(() -> {
				class PresetListUpdateChecker {
					String hostName;
					int portNum;

					CommandChecker commandChecker;

					public PresetListUpdateChecker(String hostName, int portNum) {
						this.hostName = hostName;
						this.portNum = portNum;

						try {
							Socket socket = new Socket(this.hostName, this.portNum);
							commandChecker = new CommandChecker(socket.getInputStream(), socket);

						} catch (UnknownHostException e) {
							LogUtil.e("unknown host : " + this.hostName);
						} catch (NoRouteToHostException e) {
							LogUtil.e("unreachable : " + this.hostName);
						} catch (ConnectException e) {
							LogUtil.e("connect refused : " + this.hostName);
						} catch (IOException e) {
							LogUtil.e(String.valueOf(e.getStackTrace())); // 입출력 관련 에러처리
						}

					}

					void run() {
						Thread t = new Thread(commandChecker);
						t.start();
					}

				}

				// Runs inside the new thread, so the connect in the constructor does not block the
				// caller. If connecting fails, commandChecker stays null and run starts a Thread
				// with a null Runnable, which does nothing.
				if (mTunerControl !=null && mRenderer.isLEGOAVR()) {
					// Connects to port 23 on the renderer's IP, only for renderers reporting
					// isLEGOAVR and only once mTunerControl exists.
					PresetListUpdateChecker checker = new PresetListUpdateChecker(mRenderer.getIpAddress(), 23);
					checker.run();
				}
			}).start();

			// Phones get Play, a middle tab and Tune, starting on Play; tablets get a list tab and
			// Tune, starting on the list. SYSTEM products use Favorites where the other categories
			// use Browse or Preset.
			int productCategory = mRenderer.getProductCategory();

			if (!mIsTablet) {
				if (productCategory == RendererInfo.PRODUCT_CATEGORY_AVR) {
					addControlTab(ControlScreenTab.TabType.Play);
					addControlTab(ControlScreenTab.TabType.Browse);
					addControlTab(ControlScreenTab.TabType.Tune);
					selectType = ControlScreenTab.TabType.Play;
					mIsTuneModeNotify = false;

				} else if (productCategory == RendererInfo.PRODUCT_CATEGORY_SYSTEM) {
					addControlTab(ControlScreenTab.TabType.Play);
					addControlTab(ControlScreenTab.TabType.Favorites);
					addControlTab(ControlScreenTab.TabType.Tune);
					selectType = ControlScreenTab.TabType.Play;
					mIsTuneModeNotify = false;

				} else {
					addControlTab(ControlScreenTab.TabType.Play);
					addControlTab(ControlScreenTab.TabType.Browse);
					addControlTab(ControlScreenTab.TabType.Tune);
					selectType = ControlScreenTab.TabType.Play;
					mIsTuneModeNotify = false;
				}

			} else { // isTablet

				if (productCategory == RendererInfo.PRODUCT_CATEGORY_AVR) {
					addControlTab(ControlScreenTab.TabType.Tuner_Tablet_Preset);
					addControlTab(ControlScreenTab.TabType.Tuner_Tablet_Tune);
					selectType = ControlScreenTab.TabType.Tuner_Tablet_Preset;
					EventRelayListener.getHomeScreen().showControlTab();
					mIsTuneModeNotify = false;

				} else if (productCategory == RendererInfo.PRODUCT_CATEGORY_SYSTEM) {
					addControlTab(ControlScreenTab.TabType.Tuner_Tablet_Favorites);
					addControlTab(ControlScreenTab.TabType.Tuner_Tablet_Tune);
					selectType = ControlScreenTab.TabType.Tuner_Tablet_Favorites;
					EventRelayListener.getHomeScreen().showControlTab();
					mIsTuneModeNotify = false;

				} else {
					addControlTab(ControlScreenTab.TabType.Tuner_Tablet_Preset);
					addControlTab(ControlScreenTab.TabType.Tuner_Tablet_Tune);
					selectType = ControlScreenTab.TabType.Tuner_Tablet_Preset;
					EventRelayListener.getHomeScreen().showControlTab();
					mIsTuneModeNotify = false;
				}
			}

			if (selectType != null) {
				setSelectedControlTab(selectType, true);
			}
		}
	}

	/**
	 * Shows only the band buttons whose band is in the shortcut's band list, compared
	 * case-insensitively; "DA" counts as DAB.
	 */
	public void setModeButtonVisiblety()
	{
		LogUtil.IN();
		mVisibleAM = View.GONE;
		mVisibleFM = View.GONE;
		mVisibleDAB = View.GONE;
		for (String band : mBaseTuner.mTunerShortcut.getBandList()) {
			LogUtil.d("CORE-1924.....Tuner Button>>>>"+band);
			if (band.equalsIgnoreCase("AM"))
			{
				mVisibleAM = View.VISIBLE;
			} else if (band.equalsIgnoreCase("FM"))
			{
				mVisibleFM = View.VISIBLE;
			} else if (band.equalsIgnoreCase("DAB") || band.equalsIgnoreCase("DA"))
			{
				mVisibleDAB = View.VISIBLE;
			}
		}
		// GONE is 8 and VISIBLE is 0, so a sum of 16 or more means at most one band is present,
		// and then no band buttons are shown. Example: only FM listed gives 8 + 0 + 8 = 16, so all
		// three are hidden.
		if (mVisibleAM + mVisibleFM + mVisibleDAB >= 16) {
			mVisibleAM = View.GONE;
			mVisibleFM = View.GONE;
			mVisibleDAB = View.GONE;
		}
		if (findViewById(R.id.button_dab) != null) findViewById(R.id.button_dab).setVisibility(mVisibleDAB);
		if (findViewById(R.id.button_am) != null) findViewById(R.id.button_am).setVisibility(mVisibleAM);
		if (findViewById(R.id.button_fm) != null) findViewById(R.id.button_fm).setVisibility(mVisibleFM);
	}

	/**
	 * Maps a band code to a label and unit: 0 AM and kHz, 1 FM and MHz, 2 DAB and MHz, 3 Sirius
	 * and CH; any other code hides unit, frequency and block. Each known code also updates the
	 * band buttons through setBandSelect. Nothing changes when the unit view is absent from the
	 * current layout.
	 */
	public void setTunerBand(int band)
	{
		LogUtil.IN();
		mBandName = "";

		mTunerFreqMhzKhz = (TextView) findViewById(R.id.tunerfreq_mhz_khz);
		mTunerMode = (TextView) findViewById(R.id.tunermode);
		if (mTunerFreqMhzKhz != null) {
			mTunerFreqMhzKhz.setText("");
			int visibility = View.VISIBLE;

			switch (band) {
			case 0:
				mBandName = getContext().getString(R.string.wd_am);
				mTunerFreqMhzKhz.setText("kHz");
				setBandSelect(0);
				break;

			case 1:
				mBandName = getContext().getString(R.string.wd_fm);
				mTunerFreqMhzKhz.setText("MHz");
				setBandSelect(1);
				break;

			case 2:
				mBandName = getContext().getString(R.string.wd_dab);
				mTunerFreqMhzKhz.setText("MHz");
				setBandSelect(2);
				break;
			case 3:
				mBandName = getContext().getString(R.string.subtitle_sirius);
				mTunerFreqMhzKhz.setText("CH");
				setBandSelect(3);
				break;
			default:
				mTunerFreqMhzKhz.setText("");
				visibility = View.INVISIBLE;
				break;
			}
			if (mTunerFreqMhzKhz != null)
				mTunerFreqMhzKhz.setVisibility(visibility);
			if (mTunerFreq != null)
				mTunerFreq.setVisibility(visibility);
			if (mTunerFreqblock != null)
				mTunerFreqblock.setVisibility(visibility);

			if (mTunerMode != null)
				mTunerMode.setText(mBandName);
		}
	}

	/**
	 * An all-blank frequency clears the unit and block text; on DAB a non-blank one restores MHz.
	 * The unit and block views are used without null checks here, so initTunerInfoView or
	 * setTunerBand must have bound them.
	 */
	public void setTunerFreq(String freq)
	{
		LogUtil.IN();
		mTunerFreq = (TextView) findViewById(R.id.tunerfreq);
		mTunerFreqblock = (TextView) findViewById(R.id.tunerfreqblock);
		if (mTunerFreq != null) {
			if (freq.trim().length() == 0) {
				mTunerFreqMhzKhz.setText("");
				mTunerFreqblock.setText("");
			} else {
				if (mBandName != null && mBandName.equalsIgnoreCase(getContext().getString(R.string.wd_dab))) {
					mTunerFreqMhzKhz.setText("MHz");
				}
			}
			mTunerFreq.setText(freq);
		}
	}

	public void setTunerStationNameSh(String stationNameSh)
	{
		LogUtil.IN();
		if (mTunerStationNameSh != null) {
			mTunerStationNameSh.setText(stationNameSh.trim());
		}
		refreshTuneNameView();
	}

	/**
	 * "OFF" shows an empty preset number. The active preset adapter is then redrawn so its rows
	 * reflect the new number; this relies on mTunerPresetItems having been set together with the
	 * adapter in showPresetScreen.
	 */
	public void setPresetNo(String PresetNo)
	{
		LogUtil.IN();
		if (mTunerPresetNo != null) {
			boolean isPresetNoAvailable = PresetNo.equals("OFF");
			if (isPresetNoAvailable) {
				mTunerPresetNo.setText("");
			} else {
				mTunerPresetNo.setText(PresetNo);
			}
		}
		if (mIsHDRadio) {
			if (mTunerPresetHDRadioStationsArrayAdapter != null) {
				mTunerPresetHDRadioStationsArrayAdapter.notifyDataSetChanged();
				mTunerPresetItems.invalidateViews();
			}
		} else {
			if (mTunerPresetStationsArrayAdapter != null) {
				mTunerPresetStationsArrayAdapter.notifyDataSetChanged();
				mTunerPresetItems.invalidateViews();
			}
		}
	}

	public void setName(String name)
	{
		LogUtil.IN();
		if (mTunerName != null) {
			mTunerName.setText(name.trim());
		}
		refreshTuneNameView();
	}

	public void setPresetName(String presetName)
	{
		LogUtil.IN();
		if (mTunerPresetName != null) {
			mTunerPresetName.setText(presetName.trim());
		}
		refreshTuneNameView();
	}

	/**
	 * A non-empty block shows block, frequency and unit; an empty one on DAB or "DA" hides only
	 * the block. Example: onNotify id 28 with "5A" arrives here as "5A:".
	 */
	public void setTunerFreqblock(String freq)
	{
		LogUtil.IN();
			if (mTunerFreqblock != null) {
				if (freq.trim().length() > 0) {
					mTunerFreqblock.setVisibility(View.VISIBLE);
					mTunerFreq.setVisibility(View.VISIBLE);
					mTunerFreqMhzKhz.setVisibility(View.VISIBLE);
				} else {
					if (mBandName != null
							&& (mBandName.equalsIgnoreCase(getContext().getString(R.string.wd_dab)) || mBandName
									.equalsIgnoreCase("DA"))) {
						mTunerFreqblock.setVisibility(View.INVISIBLE);
						mTunerFreq.setVisibility(View.VISIBLE);
						mTunerFreqMhzKhz.setVisibility(View.VISIBLE);
					}
				}
				mTunerFreqblock.setText(freq);
				// The unit is set to MHz, except on AM and Sirius, which keep kHz or CH.
				if (!getContext().getString(R.string.wd_am).equalsIgnoreCase(mBandName)
						&& !getContext().getString(R.string.subtitle_sirius).equalsIgnoreCase(mBandName)) {
					mTunerFreqMhzKhz.setText("MHz");
				}
			}
	}

	/**
	 * The unit follows the mode text only when a frequency is showing; an unknown mode with a
	 * frequency present blanks the unit and hides frequency, block and unit. The three views are
	 * used without null checks, so they must be bound first.
	 */
	public void setTunerMode(String freqmode)
	{
		LogUtil.IN();
		mTunerMode.setText(freqmode);
		int visibility = View.VISIBLE;

		if (mTunerFreq != null && mTunerFreq.getText().toString().trim().length() != 0) {
			if (freqmode.equalsIgnoreCase("AM")) {
				mTunerFreqMhzKhz.setText("kHz");
			} else if (freqmode.equalsIgnoreCase("FM")) {
				mTunerFreqMhzKhz.setText("MHz");
			} else if (freqmode.equalsIgnoreCase("DAB") || freqmode.equalsIgnoreCase("DA")) {
				mTunerFreqMhzKhz.setText("MHz");
			} else {
				mTunerFreqMhzKhz.setText("");
				visibility = View.INVISIBLE;
			}
		}

		mTunerFreqMhzKhz.setVisibility(visibility);
		mTunerFreq.setVisibility(visibility);
		mTunerFreqblock.setVisibility(visibility);

	}

	/**
	 * Entry point on each refresh. The BaseTuner is rebuilt only when the renderer object changes;
	 * capability flags, control objects and device info are refreshed every time, and the screen
	 * in mCurrentViewId is rebuilt so the user stays where they were. Without a renderer or
	 * shortcut the tuner panel is torn down.
	 */
	@Override
	public void refreshControl(DlnaManagerCommon manager)
	{
		LogUtil.IN();

		mManager = manager;

		// A failure to show progress is ignored so the refresh still runs.
		try{
			showProgress();
		}catch(Exception e){

		}
		RendererInfo renderer = mManager.getRenderer();
		if (renderer != null && mShortcutInfo != null)
		{
			// Identity comparison: a different RendererInfo object rebuilds the layout even for
			// the same device, while the same object keeps the current BaseTuner.
			if (mRenderer != renderer) {
				mRenderer = renderer;
				createLayout(mManager, mRenderer);
			}

			mUseDirectSetTunerTuneMode = !mBaseTuner.mTunerShortcut.hasSetTunerTuneMode();

			// HD radio is read from the shortcut's tuner type and decides which control object and
			// which adapters every preset screen uses.
			mIsHDRadio = mBaseTuner.mTunerShortcut.getTunerType() == TunerShortcutInfo.TUNER_TYPE_HD_RADIO;

			mBaseTuner.refresh(mManager);

			if (mFavoriteRegisterCallDialog != null) {
				mFavoriteRegisterCallDialog.refresh(manager);
			}

			// Controls are created once and kept until onPaused, uninit or onPreViewRearrange
			// clear them; HD radio uses its own control class and skips the DAB reads.
			if (mIsHDRadio) {
				if (mTunerHdRadioControl == null) {
					mTunerHdRadioControl = mManager.createTunerHdRadioControl(mBaseTuner);
				}
			} else {
				if (mTunerControl == null) {
					mTunerControl = mManager.createTunerControl(mBaseTuner);
					mTunerControl.initialise();

					if(mTunerControl == null) return;

					// Only an exact "DAB" entry starts the reads. Each status is cleared before
					// its task runs, so the DAB popups stay closed until the background read fills
					// it in.
					int checkDAB = mBaseTuner.mTunerShortcut.getBandList().indexOf("DAB");
					if (checkDAB != -1) {
						mDrcStatus = null;
						new DrcTask(this).execute();
						mStationOrderStatus = null;
						new StationOrderTask(this).execute();
					}
				}
			}

			// The control objects created above must exist before the preset screens below read
			// their preset lists, and initControlTab starts the preset watcher only when
			// mTunerControl is set.
			getDataFromDeviceInfo();
			initControlTab();

			// After createLayout, mCurrentViewId holds a tuner panel id and falls to the last
			// branch: tablets open the preset or favorites list by product category, phones the
			// base screen.
			if (mCurrentViewId == SCREEN_PRESET_LAYOUT)	{
				showPresetScreen();
			} else if (mCurrentViewId == SCREEN_PRESET_EDIT_LAYOUT)	{
				showPresetEditScreen();
			} else if (mCurrentViewId == SCREEN_PRESET_ADD_LAYOUT)	{
				showPresetAddScreen();
			} else if (mCurrentViewId == SCREEN_AUTO_LAYOUT ||
					   mCurrentViewId == SCREEN_MANUAL_LAYOUT ||
					   mCurrentViewId == SCREEN_DIRECT_LAYOUT) {
				// Auto, manual and direct screens are reopened through the Tune tab handler, which
				// picks the auto or manual screen from the current tune mode, so a direct screen
				// comes back as auto or manual for modes 0 to 4.
				onClick(ControlScreenTab.TabType.Tuner_Tablet_Tune);
			} else {
				if (mIsTablet) {
					if (mRenderer != null) {
						if (mRenderer.getProductCategory() == RendererInfo.PRODUCT_CATEGORY_AVR) {
							showPresetScreen();
						} else if (mRenderer.getProductCategory() == RendererInfo.PRODUCT_CATEGORY_SYSTEM) {
							showFavoritesTunerPresetsScreen();
						} else {
							showPresetScreen();
						}
					} else {
						showPresetScreen();
					}
				} else {
					showBaseScreen();
				}
			}

			dismissProgress(true);

		}
		else
		{

			unInit();
		}
	}
	/**
	 * Re-reads DRC and station order on the caller's thread, in the AVR app only. The statuses
	 * come from the device, so the popups preselect what the device reports rather than the value
	 * just sent.
	 */
	public void refreshDABData() {
		if (mTunerControl != null) {
			if (RemoteApp.isAVRApp()) {
				DABSettingStatus dabSettingsStatus = null;
				dabSettingsStatus = mTunerControl.getDRCStatus(Collections.singletonList("drc"), true);
				mDrcStatus = dabSettingsStatus.getParamStatus("drc");
				dabSettingsStatus = mTunerControl.getStationOrderStatus(Collections.singletonList("order"), true);
				mStationOrderStatus = dabSettingsStatus.getParamStatus("order");
			}
		}
	}
	/**
	 * Copies the DRC and station-order setups from the renderer; onClick(View) uses their value
	 * lists to label the DAB settings panel.
	 */
	private	void getDataFromDeviceInfo()
	{
		LogUtil.IN();
		if(mRenderer == null) return;

		mDRCSetup = mRenderer.getDeviceCapabilityDRC();
		if(mDRCSetup != null){
			mEnabledGetDRC = mDRCSetup.isGetDRCAvailable();
			mEnabledSetDRC = mDRCSetup.isSetDRCAvailable();
		}

		mStationOrderSetup = mRenderer.getDeviceCapabilitySetupStationOrder();
		if(mStationOrderSetup != null){
			mEnabledGetStationOrder = mStationOrderSetup.isGetStationOrderAvailable();
			mEnabledSetStationOrder = mStationOrderSetup.isSetStationOrderAvailable();
		}
	}

	/**
	 * Tab handler. A tab that is already selected does nothing; otherwise the matching screen is
	 * built, all tabs are cleared and the chosen one is selected.
	 */
	@Override
	public void onClick(ControlScreenTab.TabType type) {
		SoundEffect.start(SoundEffect.CLICK);

		if (!getTabButtonStatus(type)) {

			ControlScreenTab.TabType selectType = null;

			if (type == ControlScreenTab.TabType.Tuner_Tablet_Preset) {
				selectType = ControlScreenTab.TabType.Tuner_Tablet_Preset;
				showPresetScreen();
				mIsTuneModeNotify = false;

			} else if (type == ControlScreenTab.TabType.Tuner_Tablet_Favorites) {
				selectType = ControlScreenTab.TabType.Tuner_Tablet_Favorites;
				showFavoritesTunerPresetsScreen();
				mIsTuneModeNotify = false;

			} else if (type == ControlScreenTab.TabType.Play) {
				showBaseScreen();
				selectType = ControlScreenTab.TabType.Play;
				mIsTuneModeNotify = false;
				EventRelayListener.getHomeScreenBottom().setTvSoundModeLayout(true);

			} else if (type == ControlScreenTab.TabType.Browse) {
				showPresetScreen();
				selectType = ControlScreenTab.TabType.Browse;
				EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
				mIsTuneModeNotify = false;
				EventRelayListener.getHomeScreenBottom().setTvSoundModeLayout(false);

			} else if (type == ControlScreenTab.TabType.Favorites) {
				showFavoritesTunerPresetsScreen();
				selectType = ControlScreenTab.TabType.Favorites;
				EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
				mIsTuneModeNotify = false;

			} else if (type == ControlScreenTab.TabType.Tune || type == ControlScreenTab.TabType.Tuner_Tablet_Tune) {
				LogUtil.d("CORE-1924.....Tuner Click");
				// The Tune tab allows mode notifications and resets the DAB panel flag before
				// refreshTuneView builds the auto or manual screen for the current mode.
				isDABSettingLoaded = false;
				mIsTuneModeNotify = true;
				if (mIsTablet) {
					selectType = ControlScreenTab.TabType.Tuner_Tablet_Tune;
				} else {
					selectType = ControlScreenTab.TabType.Tune;
					EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
					EventRelayListener.getHomeScreenBottom().setTvSoundModeLayout(false);
				}
				refreshTuneView(mBaseTuner.getTunerInfo().getTunerTuneMode());
			}
			setSelectedAllControlTab(false);

			if (selectType != null) {
				setSelectedControlTab(selectType, true);
			}
		}
	}

	public void refreshPresetEditScreen() {
		showPresetEditScreen();
	}

	public void refreshPresetAddScreen() {
		showPresetAddScreen();
	}

	/**
	 * Builds the screen for a tune mode: 0, 2 and 3 use the auto screen, 1 and 4 the manual one,
	 * each marking its quick-action item. Other modes only refresh the name views. Nothing happens
	 * unless mIsTuneModeNotify is set.
	 */
	public void refreshTuneView(int mode)
	{
		LogUtil.IN();
		LogUtil.d("mode is :-"+mode);

		if (!mIsTuneModeNotify)
			return;

		switch (mode) {
		case 0: // auto
			showTuneAutoScreen();
			setSelectedTunerTuneModeQuickActionItem(mActionItemTuneAuto);
			break;
		case 1: // manual
			showTuneManualScreen();
			setSelectedTunerTuneModeQuickActionItem(mActionItemTuneManual);
			break;
		case 2: // hd auto
			showTuneAutoScreen();
			setSelectedTunerTuneModeQuickActionItem(mActionItemTuneHDAuto);
			break;
		case 3: // analog auto
			showTuneAutoScreen();
			setSelectedTunerTuneModeQuickActionItem(mActionItemTuneAnalogAuto);
			break;
		case 4: // analog manual
			showTuneManualScreen();
			setSelectedTunerTuneModeQuickActionItem(mActionItemTuneAnalogManual);
			break;
		default:
			break;
		}
		refreshTuneNameView();
	}

	/**
	 * Phone main screen: inflated into this view, replacing all children, with the info panel and
	 * TextViews rebound from the new layout.
	 */
	private void showBaseScreen()
	{
		LogUtil.IN();
		HomeScreenBottom.isMainControlScreen = true;
		mCurrentView = mInflater.inflate(SCREEN_TUNER_BASE, this, false);
		mCurrentViewId = SCREEN_TUNER_BASE;
		removeAllViews();
		addView(mCurrentView);
		mInfoPanel = (TunerInfo) findViewById(R.id.tuner_info);

		setBaselScreen();
		mIsTuneModeNotify = false;
	}

	/**
	 * Shared tail of the screen builders: rebinds and refills the info TextViews from the current
	 * layout, makes them visible, and sets the add and edit preset buttons for the current screen
	 * id.
	 */
	private void setBaselScreen() {
		LogUtil.IN();
		initTunerInfoView();
		setTunerInfoView();
		if (mTunerMode != null) {
			mTunerMode.setVisibility(View.VISIBLE);
		}
		if (mTunerPresetNo != null)
			mTunerPresetNo.setVisibility(View.VISIBLE);
		if (mTunerName != null)
			mTunerName.setVisibility(View.VISIBLE);
		if (mTunerStationNameSh != null)
			mTunerStationNameSh.setVisibility(View.VISIBLE);
		if (mTunerPresetName != null)
			mTunerPresetName.setVisibility(View.VISIBLE);
		setAddPresetButtonStatus();
		setEditPresetButtonStatus();
		refreshTuneNameView();
	}

	/**
	 * Lists system favorites whose function is TUNER. Rows carry the favorite number, and a tap
	 * calls that favorite through the shared HomeControl. With no favorite list the new layout is
	 * not added and the old views stay.
	 */
	private void showFavoritesTunerPresetsScreen()
	{
		mCurrentView = mInflater.inflate(SCREEN_FAVORITES_LAYOUT, this, false);
		mCurrentViewId = SCREEN_FAVORITES_LAYOUT;

		SystemFavoriteList favoriteList = HomeStatusHolder.getHomeControl().getSystemFavoriteList();
		if (favoriteList != null) {
			List<FavoritesListTunerPresetsItem> favlist = new ArrayList<FavoritesListTunerPresetsItem>();

			for(SystemFavoriteList.Favorite item: favoriteList.getFavoriteList()) {
				String func = item.getFuncName();
				if (func.equalsIgnoreCase("TUNER")) {
					FavoritesListTunerPresetsItem rec = new FavoritesListTunerPresetsItem(item.getNo(), item.getItemName());
					favlist.add(rec);
				}
			}

			removeAllViews();
			addView(mCurrentView);

			// The favorites list reuses mTunerPresetItems, so a later save of the preset scroll
			// position reads this list.
			mTunerPresetItems = (ListView)findViewById(R.id.preset_list);
			mTunerPresetItems.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
			FavoritesListTunerPresetsAdapter listAdapter = new FavoritesListTunerPresetsAdapter(getContext(), favlist);
			mTunerPresetItems.setAdapter(listAdapter);
			mTunerPresetItems.setOnItemClickListener(new AdapterView.OnItemClickListener(){
				@Override
				public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
					SoundEffect.start(SoundEffect.CLICK);

					// The number is parsed from the row; a non-numeric value throws here.
					int no = Integer.parseInt(((FavoritesListTunerPresetsItem)adapter.getItemAtPosition(position)).getNumber());
					HomeStatusHolder.getHomeControl().callFavorite(no);
				}

			});
		}
		setBaselScreen();
	}

	/**
	 * Builds the preset rows the same way showPresetScreen does, for onNotify to refresh an
	 * existing adapter. Presets whose table is OFF or that are marked skip get no row; a null
	 * param ends the scan and returns the rows built so far.
	 */
	private List<PresetStationsItem> refreshPresetList() {
		List<PresetStationsItem> stations = new ArrayList<PresetStationsItem>();

		TunerPresetList presetlist = null;
		if (mIsHDRadio) {
			if (mTunerHdRadioControl != null) {
				presetlist = mTunerHdRadioControl.getTunerPresetList();
			}
		} else {
			if (mTunerControl != null) {
				presetlist = mTunerControl.getTunerPresetList();
			}
		}
		if (presetlist != null) {
			int count = presetlist.getSize();
			for(int i = 0; i < count; i++) {
				TunerPreset preset1 = presetlist.getTunerPreset(i);
				if (preset1.getTable().equalsIgnoreCase("OFF") || preset1.getSkip()) {
					continue;
				}
				String param = preset1.getParam();
				if (param == null) {
					return stations;
				}
				String name = "";
				String freq = null;
				String band = null;
				// A preset with a band is decoded by that band; the param is read as an
				// eight-character head, index 8 is skipped, and data starts at index 9.
				if (preset1.getBand().length() > 0) {
					band = preset1.getBand();
					if (band.equals("FM")) {
						band = getContext().getString(R.string.wd_fm);
					} else if (band.equals("AM")) {
						band = getContext().getString(R.string.wd_am);
					}else if (band.equals("DAB")) {
						band = getContext().getString(R.string.wd_dab);
					}
					int presetLen = param.length();
					if (8 <= presetLen) {
						String head = param.substring(0, 8);
						// Example for FM: eight spaces, any character at index 8, then "008750"
						// parses to 8750, divided by 100 gives 87.5, shown as "87.50 MHz". AM
						// prints no decimals, so "100000" gives "1000 kHz". DAB takes the text
						// from index 9 as the name.
						if (head.equals("        ") && 8 < presetLen) {
							if (!band.equalsIgnoreCase(getContext().getString(R.string.wd_dab))) {
							float fckValue = Float.valueOf(param.substring(9, presetLen));

							// For FM only the six characters after index 8 are parsed, so anything
							// after the frequency field is ignored.
							if (band.equalsIgnoreCase(getContext().getString(R.string.wd_fm))  && 6 <= presetLen-9) {
								fckValue = Float.valueOf(param.substring(9, 9 + NUMBER_LENGTH));
							}

							fckValue = fckValue / 100;
							LogUtil.d(String.valueOf(fckValue));
							if (band.equalsIgnoreCase(getContext().getString(R.string.wd_am))) {
								freq = String.format("%.0f kHz", fckValue);
							} else {
								freq = String.format("%.2f MHz", fckValue);
							}
							LogUtil.d(freq);
							} else {

								name = param.substring(9, presetLen);
								LogUtil.d(name);
								freq=null;
							}
						} else {
							// A non-blank head is the preset's name and is shown in place of a
							// frequency.
							name = head;
						}
					}
				} else {
					// Without a band, the band is guessed from the value: below 200 after dividing
					// by 100 is FM, otherwise AM.
					int presetLen = param.length();
					if (8 <= presetLen && param.substring(0, 8).equals("        ") && 8 < presetLen) {
						float fck = Float.valueOf(param.substring(9, presetLen));
						fck /= 100;
						if (AM_FM_THRESHOLD_VALUE > fck) {
							band = getContext().getString(R.string.wd_fm);
							freq = String.format("%.2f MHz", fck);
						} else {
							band = getContext().getString(R.string.wd_am);
							freq = String.format("%.0f kHz", fck);
						}
					}
				}
				// A name, when present, replaces the frequency as the row's second text.
				if (name.length() > 0)
					freq = name;
				stations.add(new PresetStationsItem(preset1.getTable(), band,freq));
			}
		}

		return stations;
	}
	/**
	 * Builds the preset list screen from the active control's preset list; taps call the preset.
	 * Without a control or preset list the new layout is not swapped in and only the shared tail
	 * runs on the current layout.
	 */
	private void showPresetScreen()
	{
		LogUtil.IN();

		if(!mIsTablet)
		HomeScreenBottom.isMainControlScreen = false;
		View pv = mCurrentView = mInflater.inflate(SCREEN_PRESET_LAYOUT, this, false);
		mCurrentViewId = SCREEN_PRESET_LAYOUT;

		setAddPresetButtonStatus();
		setEditPresetButtonStatus();
		mIsTuneModeNotify = false;

		TunerPresetList presetlist = null;

		if (mIsHDRadio) {
			if (mTunerHdRadioControl != null) {
				presetlist = mTunerHdRadioControl.getTunerPresetList();
			}
		} else {
			if (mTunerControl != null) {
				presetlist = mTunerControl.getTunerPresetList();
			}
		}
		if (presetlist != null) {
			List<PresetStationsItem> list = new ArrayList<PresetStationsItem>();
			int count = presetlist.getSize();
			for(int i = 0; i < count; i++) {
				TunerPreset preset1 = presetlist.getTunerPreset(i);
				if (preset1.getTable().equalsIgnoreCase("OFF") || preset1.getSkip()) {
					continue;
				}
				String param = preset1.getParam();
				// A null param stops the scan and passes a null list to the adapter.
				if (param == null) {
					list = null;
					break;
				}
				String name = "";
				String freq = null;
				String band = null;
				if (preset1.getBand().length() > 0) {
					band = preset1.getBand();
					if (band.equals("FM")) {
						band = getContext().getString(R.string.wd_fm);
					} else if (band.equals("AM")) {
						band = getContext().getString(R.string.wd_am);
					}else if (band.equals("DAB")) {
						band = getContext().getString(R.string.wd_dab);
					}
					int presetLen = param.length();
					if (8 <= presetLen) {
						String head = param.substring(0, 8);
						if (head.equals("        ") && 8 < presetLen) {
							if (!band.equalsIgnoreCase(getContext().getString(R.string.wd_dab))) {
							float fckValue = Float.valueOf(param.substring(9, presetLen));

							if (band.equalsIgnoreCase(getContext().getString(R.string.wd_fm))  && 6 <= presetLen-9) {
								fckValue = Float.valueOf(param.substring(9, 9 + NUMBER_LENGTH));
							}

							fckValue = fckValue / 100;
							LogUtil.d(String.valueOf(fckValue));
							if (band.equalsIgnoreCase(getContext().getString(R.string.wd_am))) {
								freq = String.format("%.0f kHz", fckValue);
							} else {
								freq = String.format("%.2f MHz", fckValue);
							}
							LogUtil.d(freq);
							} else {

								name = param.substring(9, presetLen);
								LogUtil.d(name);
								freq=null;
							}
						} else {
							name = head;
						}
					}
				} else {
					int presetLen = param.length();
					if (8 <= presetLen && param.substring(0, 8).equals("        ") && 8 < presetLen) {
						float fck = Float.valueOf(param.substring(9, presetLen));
						fck /= 100;
						if (AM_FM_THRESHOLD_VALUE > fck) {
							band = getContext().getString(R.string.wd_fm);
							freq = String.format("%.2f MHz", fck);
						} else {
							band = getContext().getString(R.string.wd_am);
							freq = String.format("%.0f kHz", fck);
						}
					}
				}
				if (name.length() > 0)
					freq = name;
				list.add(new PresetStationsItem(preset1.getTable(), band, freq));
			}

			// The adapter is kept in a field so setPresetNo and onNotify can refresh it later.
			BaseAdapter baseAdapter = null;
			if (mIsHDRadio) {
				mTunerPresetHDRadioStationsArrayAdapter = new TunerPresetHDRadioStationsArrayAdapter(getContext(), mBaseTuner.mTunerInfo, list);
				baseAdapter = mTunerPresetHDRadioStationsArrayAdapter;
			} else {
				mTunerPresetStationsArrayAdapter = new TunerPresetStationsArrayAdapter(getContext(), mBaseTuner.mTunerInfo, list);
				baseAdapter = mTunerPresetStationsArrayAdapter;
			}

			removeAllViews();
			addView(pv);
			mCurrentView = pv;
			// Order matters: the position is saved while mTunerPresetItems still refers to the
			// outgoing list, then applied to the new list once it is bound.
			saveTunerPresetItemsPosition();
			mTunerPresetItems = (ListView) mCurrentView.findViewById(R.id.preset_list);
			mTunerPresetItems.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
			mTunerPresetItems.setAdapter(baseAdapter);
			setTunerPresetItemsPosition();
			setPresetListeners();
		}
		setBaselScreen();

	}

	/**
	 * Taps log a usage event and call the preset by its table value. HD radio passes mZoneNo, the
	 * normal tuner the BaseTuner's zone.
	 */
	private void setPresetListeners() {
		LogUtil.IN();
		if (mTunerPresetItems == null)
			return;
		mTunerPresetItems.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
				SoundEffect.start(SoundEffect.CLICK);
				PresetStationsItem presetInfo = (PresetStationsItem)adapter.getItemAtPosition(position);
				String s = presetInfo.getTable();
				if (mIsHDRadio) {
					DMFAHandler.trackEventWithType(
							DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Tuner - Presets",
							s, 0);
					mTunerHdRadioControl.presetCall(mZoneNo,s);
				} else {
					DMFAHandler.trackEventWithType(
							DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl, "Tuner - Presets",
							s, 0);
					mTunerControl.presetCall(mBaseTuner.mZone, s);
				}
			}
		});
	}

	/**
	 * Preset add screen. Unlike the list screen it keeps skipped presets, passing each one's skip
	 * flag to its row, and splits param at BaseTuner.getIndexOfFrequency() into a trimmed name and
	 * a six-character frequency field. The active control is read without a null check, so it must
	 * exist.
	 */
	private void showPresetAddScreen()
	{
		LogUtil.IN();
		if(!mIsTablet)
		HomeScreenBottom.isMainControlScreen = false;
		View pv = mCurrentView = mInflater.inflate(SCREEN_PRESET_ADD_LAYOUT,this, false);
		mCurrentViewId = SCREEN_PRESET_ADD_LAYOUT;

		setAddPresetButtonStatus();
		setEditPresetButtonStatus();
		mIsTuneModeNotify = false;

		TunerPresetList presetlist = null;
		if (mIsHDRadio) {
			presetlist = mTunerHdRadioControl.getTunerPresetList();
		} else {
			presetlist = mTunerControl.getTunerPresetList();
		}

		if (presetlist != null) {
			List<PresetStationsAddItem> list = null;
			String band = null;

			list = new ArrayList<PresetStationsAddItem>();
			int count = presetlist.getSize();
			for(int i = 0; i < count; i++) {
				TunerPreset preset1 = presetlist.getTunerPreset(i);
				if (preset1.getTable().equalsIgnoreCase("OFF")) {
					continue;
				}
				boolean skip = preset1.getSkip();
				String param = preset1.getParam();
				if (param == null) {
					list = null;
					break;
				}
				if (preset1.getBand().length() > 0) {
					band = preset1.getBand();
					if (band.equals("FM")) {
						band = getContext().getString(R.string.wd_fm);
					} else if (band.equals("AM")) {
						band = getContext().getString(R.string.wd_am);
					}else if (band.equals("DAB")) {
						band = getContext().getString(R.string.wd_dab);
					}
				} else {
					band = null;
				}

				String ps_name = null;
				String ps_freq = null;
				// Example with no band: a name part, then "008750": the first four characters
				// "0087" give 87, the suffix "50", width 2, so "87.50MHz". A field of "100000"
				// gives 1000, which is 200 or more, so "1000kHz".
				if (!param.equals("") && BaseTuner.getIndexOfFrequency() <= param.length()) {
					ps_name = param.substring(0, BaseTuner.getIndexOfFrequency()).trim();
					String ps_freq_full = param;

					// When param is shorter than the split index plus six, substring throws and
					// ps_freq_full keeps the whole param, so the last six characters of param are
					// sliced below instead.
					try {
						ps_freq_full = param.substring(BaseTuner.getIndexOfFrequency(), BaseTuner.getIndexOfFrequency() + 6);
					} catch (Exception exe) {

					}

					ps_freq = ps_freq_full.substring(ps_freq_full.length() - 6, ps_freq_full.length() - 2);
					String ps_suffix = ps_freq_full.substring(ps_freq_full.length() - 2);

					int fix_num = 0;
					int sufix_num = 0;
					int freq_int_size = 0;
					// DAB frequencies are not parsed as numbers, so the integer part stays 0.
					if (!getContext().getString(R.string.wd_dab).equalsIgnoreCase(band)) {
						fix_num = Integer.valueOf(ps_freq);
						sufix_num = Integer.valueOf(ps_suffix);
						String strnum = String.valueOf(fix_num);
						freq_int_size = strnum.length();
					}

					String u_band = null;

					// A reported band wins; otherwise DAB_PARAM_KEY marks DAB, and the integer
					// part picks FM below 200 or AM from 200 up.
					if(band!=null)
					{u_band = band;}
					else if(ps_freq_full.contains(DAB_PARAM_KEY)){
						u_band=getContext().getString(R.string.wd_dab);
					}
					else if(fix_num < AM_FM_THRESHOLD_VALUE) {
						u_band = getContext().getString(R.string.wd_fm);
					} else {
						u_band = getContext().getString(R.string.wd_am);
					}

					// The integer width is the digit count of the parsed number, so leading zeros
					// of the field drop out: 0087 prints as 87.
					if (u_band.equalsIgnoreCase(getContext().getString(R.string.wd_fm))) {
						ps_freq = String.format("%"+freq_int_size+"d.%02dMHz", fix_num, sufix_num);
					} else if (u_band.equalsIgnoreCase(getContext().getString(R.string.wd_am))) {
						ps_freq = String.format("%"+freq_int_size+"dkHz", fix_num);
					} else if (u_band.equalsIgnoreCase(getContext().getString(R.string.wd_dab))) {
						// DAB shows everything after the split index, trimmed, as text.
						ps_freq = param.substring(BaseTuner.getIndexOfFrequency()).trim();
					} else {
						ps_freq = null;
					}
				} else {
					ps_freq = null;
				}
				list.add(new PresetStationsAddItem(skip, preset1.getTable(), band, ps_name, ps_freq));
			}

			if (mIsHDRadio) {
				TunerPresetHDRadioStationsAddArrayAdapter ad = new TunerPresetHDRadioStationsAddArrayAdapter(getContext(), mTunerHdRadioControl, list);
				removeAllViews();
				addView(pv);
				mCurrentView = pv;
				saveTunerPresetItemsPosition();
				mTunerPresetItems = (ListView) mCurrentView.findViewById(R.id.preset_list);
				mTunerPresetItems.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
				mTunerPresetItems.setAdapter(ad);
				setTunerPresetItemsPosition();
			} else {
				TunerPresetStationsAddArrayAdapter ad = new TunerPresetStationsAddArrayAdapter(getContext(), this, mTunerControl, list);
				removeAllViews();
				addView(pv);
				mCurrentView = pv;
				saveTunerPresetItemsPosition();
				mTunerPresetItems = (ListView) mCurrentView.findViewById(R.id.preset_list);
				mTunerPresetItems.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
				mTunerPresetItems.setAdapter(ad);
				setTunerPresetItemsPosition();
			}

			// The close button exists only in some layouts, hence the lookup check.
			if (pv.findViewById(R.id.tuner_preset_add_close_button) != null)
				pv.findViewById(R.id.tuner_preset_add_close_button).setOnClickListener(this);
		}
		setBaselScreen();
	}
	/**
	 * Preset edit screen, built like the add screen with the skip flag kept. It slices six
	 * frequency characters only when they exist and the band is not DAB, so a short or DAB param
	 * never throws; it also wires Done and auto preset memory, shows the edit tips and schedules
	 * their fade.
	 */
	public void showPresetEditScreen() {
		LogUtil.IN();
		View pv = mCurrentView = mInflater.inflate(SCREEN_PRESET_EDIT_LAYOUT,this, false);
		mCurrentViewId = SCREEN_PRESET_EDIT_LAYOUT;

		setAddPresetButtonStatus();
        setEditPresetButtonStatus();

		TunerPresetList presetlist = null;
		if (mIsHDRadio) {
			presetlist = mTunerHdRadioControl.getTunerPresetList();
		} else {
			presetlist = mTunerControl.getTunerPresetList();
		}

		if (presetlist != null) {
			List<PresetStationsEditItem> list = null;
			String band = null;

			list = new ArrayList<PresetStationsEditItem>();
			int count = presetlist.getSize();
			for(int i = 0; i < count; i++) {
				TunerPreset preset1 = presetlist.getTunerPreset(i);
				if (preset1.getTable().equalsIgnoreCase("OFF")) {
					continue;
				}
				boolean skip = preset1.getSkip();
				String param = preset1.getParam();
				if (param == null) {
					list = null;
					break;
				}
				if (preset1.getBand().length() > 0) {
					band = preset1.getBand();
					if (band.equals("FM")) {
						band = getContext().getString(R.string.wd_fm);
					} else if (band.equals("AM")) {
						band = getContext().getString(R.string.wd_am);
					}else if (band.equals("DAB")) {
						band = getContext().getString(R.string.wd_dab);
					}
				} else {
					band = null;
				}

				String ps_name = null;
				String ps_freq = null;
				String ps_freq_full = "";
				String ps_suffix = "";
				if (!param.equals("") && BaseTuner.getIndexOfFrequency() <= param.length()) {
					ps_name = param.substring(0, BaseTuner.getIndexOfFrequency()).trim();

					// DAB, or a param with fewer than 6 characters after the split index, reads no
					// 6-character frequency. ps_freq_full stays empty, and the length check below
					// then skips the slicing.
					if (!getContext().getString(R.string.wd_dab).equals(band) && BaseTuner.getIndexOfFrequency() + 6 <= param.length()) {
						 ps_freq_full = param.substring(BaseTuner.getIndexOfFrequency(), BaseTuner.getIndexOfFrequency() + 6);
					}

					int ps_length = ps_freq_full.length();
					if (6 <= ps_length) {
						ps_freq = ps_freq_full.substring(ps_length - 6, ps_length - 2);
						ps_suffix = ps_freq_full.substring(ps_length - 2);
					}

					int fix_num = 0;
					int sufix_num = 0;
					int freq_int_size = 0;
					// Numbers are parsed only when a frequency field was sliced.
					if (ps_freq != null && !getContext().getString(R.string.wd_dab).equalsIgnoreCase(band)) {
						fix_num = Integer.valueOf(ps_freq);
						sufix_num = Integer.valueOf(ps_suffix);
						String strnum = String.valueOf(fix_num);
						freq_int_size = strnum.length();
					}

					String u_band = null;
					if(band!=null)
					{u_band = band;
					}else if(ps_freq_full.contains(DAB_PARAM_KEY)){
						u_band=getContext().getString(R.string.wd_dab);
					}
					else if(fix_num < AM_FM_THRESHOLD_VALUE) {
						u_band = getContext().getString(R.string.wd_fm);
					} else {
						u_band = getContext().getString(R.string.wd_am);
					}

					// With no sliced frequency, FM and AM rows get no frequency; DAB rows show the
					// text after the split index.
					if (ps_freq != null && u_band.equalsIgnoreCase(getContext().getString(R.string.wd_fm))) {
						ps_freq = String.format("%"+freq_int_size+"d.%02dMHz", fix_num, sufix_num);
					} else if (ps_freq != null && u_band.equalsIgnoreCase(getContext().getString(R.string.wd_am))) {
						ps_freq = String.format("%"+freq_int_size+"dkHz", fix_num);
					} else if (!u_band.equalsIgnoreCase(getContext().getString(R.string.wd_dab))) {
						ps_freq = null;
					} else {

						ps_freq = param.substring(BaseTuner.getIndexOfFrequency()).trim();
					}

				} else {
					ps_freq = null;
				}
				list.add(new PresetStationsEditItem(skip, preset1.getTable(), band, ps_name, ps_freq));
			}

			if (mIsHDRadio) {
				TunerPresetHDRadioStationsEditArrayAdapter ad = new TunerPresetHDRadioStationsEditArrayAdapter(getContext(), mTunerHdRadioControl, this, list);
				removeAllViews();
				addView(pv);
				mCurrentView = pv;
				saveTunerPresetItemsPosition();
				mTunerPresetItems = (ListView) mCurrentView.findViewById(R.id.preset_list_edit);
				mTunerPresetItems.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
				mTunerPresetItems.setAdapter(ad);
				setTunerPresetItemsPosition();
			} else {
				TunerPresetStationsEditArrayAdapter ad = new TunerPresetStationsEditArrayAdapter(getContext(), mTunerControl, this, list);
				removeAllViews();
				addView(pv);
				mCurrentView = pv;
				saveTunerPresetItemsPosition();
				mTunerPresetItems = (ListView) mCurrentView.findViewById(R.id.preset_list_edit);
				mTunerPresetItems.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
				mTunerPresetItems.setAdapter(ad);
				setTunerPresetItemsPosition();
			}
			// Done returns to the preset list; auto preset memory opens the re-search dialog for
			// the normal tuner.
			pv.findViewById(R.id.tuner_preset_done_button).setOnClickListener(this);
			pv.findViewById(R.id.tuner_preset_auto_preset_memory_button).setOnClickListener(this);
			// The band name is read fresh from TunerInfo; auto preset memory is hidden on DAB.
			mBandName = mBaseTuner.getTunerInfo().getBandName();
			if(mBandName.equals(getContext().getString(R.string.wd_dab))){
				pv.findViewById(R.id.tuner_preset_auto_preset_memory_button).setVisibility(View.INVISIBLE);
			}
			else{
				pv.findViewById(R.id.tuner_preset_auto_preset_memory_button).setVisibility(View.VISIBLE);
			}
			initTunerInfoView();
			setTunerInfoView();
			setTunerInfoVisible();
			showPresetEditScreenTips();
			dismissPresetEditScreenTips();
		}
		setBaselScreen();
		if(!mIsTablet)
		HomeScreenBottom.isMainControlScreen = false;
		else
		HomeScreenBottom.isMainControlScreen = true;
	}


	/**
	 * The add button shows only when the shortcut reports hasSetPresetMemory, and it is disabled
	 * while the add or edit screen is the current screen.
	 */
	private void setAddPresetButtonStatus() {
		mAddPresetButton = (ImageButton) findViewById(R.id.tuner_add_to_preset_button);
		if (mAddPresetButton != null && mBaseTuner != null)
		{
			mAddPresetButton.setVisibility(View.GONE);

			if(mBaseTuner.mTunerShortcut.hasSetPresetMemory())
			{
				mAddPresetButton.setVisibility(View.VISIBLE);

				if (mCurrentViewId != SCREEN_PRESET_ADD_LAYOUT &&
				    mCurrentViewId != SCREEN_PRESET_EDIT_LAYOUT) {
					mAddPresetButton.setEnabled(true);
					mAddPresetButton.setOnClickListener(this);
				} else {
					mAddPresetButton.setEnabled(false);
				}
			} else {
				mAddPresetButton.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Edit needs all four capabilities: auto preset, skip, name and default name. Lacking any one
	 * hides both the button and its container.
	 */
	private void setEditPresetButtonStatus(){

		mEditPresetView = findViewById(R.id.tuner_preset_edit);
		mEditPresetButton = (ImageButton) findViewById(R.id.tuner_preset_edit_button);
		if (mEditPresetButton != null && mEditPresetView != null && mBaseTuner!= null) {
			if(mBaseTuner.mTunerShortcut.hasSetAutoPreset()&&mBaseTuner.mTunerShortcut.hasSetPresetSkip()&& mBaseTuner.mTunerShortcut.hasSetPresetName()&&mBaseTuner.mTunerShortcut.hasSetPresetNameDefault()){
				mEditPresetButton.setVisibility(View.VISIBLE);
				mEditPresetView.setVisibility(View.VISIBLE);
				if (mCurrentViewId != SCREEN_PRESET_ADD_LAYOUT &&
				    mCurrentViewId != SCREEN_PRESET_EDIT_LAYOUT) {
					mEditPresetButton.setEnabled(true);
					mEditPresetButton.setOnClickListener(this);
				} else {
					mEditPresetButton.setEnabled(false);
				}
			}else {
				mEditPresetButton.setVisibility(View.GONE);
				mEditPresetView.setVisibility(View.GONE);
			}
		}

	}
	private void showPresetEditScreenTips() {
		if (findViewById(R.id.skip_button_tips) != null)
			findViewById(R.id.skip_button_tips).setVisibility(View.VISIBLE);
		if (findViewById(R.id.rename_button_tips) != null)
			findViewById(R.id.rename_button_tips).setVisibility(View.VISIBLE);
	}
	/**
	 * Any pending fade message is removed first, so the 2000 ms delay restarts each time the edit
	 * screen opens.
	 */
	private void dismissPresetEditScreenTips(){
		if (findViewById(R.id.skip_button_tips) != null && findViewById(R.id.rename_button_tips) != null) {
			mHandler.removeMessages(DISMISS_PRESET_EDIT_SCREEN_TIPS_MSG);
			mHandler.sendEmptyMessageDelayed(DISMISS_PRESET_EDIT_SCREEN_TIPS_MSG, DISMISS_PRESET_EDIT_SCREEN_TIPS_TIME);
		}
	}
	/**
	 * The re-search dialog is shown only when a normal tuner control exists.
	 */
	private void showResearchStationDialog()
	{
		TunerResearchStationsDialog tunerResearchStationsDialog = new TunerResearchStationsDialog(getContext(), mTunerControl, R.style.AnimDialogBgDim);
		if(mTunerControl != null)
				tunerResearchStationsDialog.show();
	}

	/**
	 * Auto tuning screen: replaces all children, wires its buttons, sets band button visibility
	 * and allows mode notifications.
	 */
	private void showTuneAutoScreen()
	{
		LogUtil.IN();
		if(!mIsTablet)
		HomeScreenBottom.isMainControlScreen = false;
		else
		HomeScreenBottom.isMainControlScreen = true;

		mCurrentView = mInflater.inflate(SCREEN_AUTO_LAYOUT,this, false);
		mCurrentViewId = SCREEN_AUTO_LAYOUT;

		removeAllViews();
		addView(mCurrentView);
	    setTunerTuneAutoScreenContent();
	    setModeButtonVisiblety();
	    mIsTuneModeNotify = true;
	}

	/**
	 * The AM and FM buttons and the tune mode button are looked up in mCurrentView, the others
	 * across this view; all are used without null checks, so the auto layout must contain them.
	 */
	private	void setTunerTuneAutoScreenContent()
	{
		LogUtil.IN();

		final View amButton = mCurrentView.findViewById(R.id.button_am);
		final View fmButton = mCurrentView.findViewById(R.id.button_fm);
		final View dabButton  = findViewById(R.id.button_dab);
		final View upButton = findViewById(R.id.button_up);
		final View downButton = findViewById(R.id.button_down);
		final ImageButton tuneMode = (ImageButton) mCurrentView.findViewById(R.id.button_tune_mode);
		final ImageButton dabSetting = (ImageButton) mCurrentView.findViewById(R.id.button_tune_dab_setting);
		dabSetting.setOnClickListener(this);
		View drcOption = mCurrentView.findViewById(R.id.layout_drc);
		View tuneModeOption = mCurrentView.findViewById(R.id.layout_stationorder);
		drcOption.setOnClickListener(this);
		tuneModeOption.setOnClickListener(this);
		// On DAB, for stereo or AV receivers, the DAB settings button replaces the tune mode
		// button.
		if((mBaseTuner.getTunerInfo() !=null) && (mBaseTuner.getTunerInfo().getBandName() != null)){
		if((mBaseTuner.getTunerInfo().getBandName().equalsIgnoreCase(getContext().getString(R.string.wd_dab)))&&(mRenderer.isTypeStereoReceiver() ||mRenderer.isTypeAvReceiver())){
			dabSetting.setVisibility(View.VISIBLE);
			tuneMode.setVisibility(View.GONE);
		}
		else{
			dabSetting.setVisibility(View.GONE);
			tuneMode.setOnClickListener(this);
			tuneMode.setVisibility(View.VISIBLE);
		}
		}
		amButton.setOnClickListener(this);
		fmButton.setOnClickListener(this);
		dabButton.setOnClickListener(this);
		upButton.setOnClickListener(this);
		downButton.setOnClickListener(this);
		tuneMode.setOnClickListener(this);

		initTunerInfoView();
		setTunerInfoView();
		setTunerInfoVisible();
		// The selected band button follows the tuner's mode text as mapped by
		// TunerInfo.getTunerListenerBand.
		String mode=mBaseTuner.getTunerInfo().getTunerMode();
		setBandSelect(TunerInfo.getTunerListenerBand(getContext(), mode));
		setModeButtonVisiblety();
        setAddPresetButtonStatus();
        setEditPresetButtonStatus();
	}

	/**
	 * Manual tuning screen, built like the auto screen but with the circular seekbar instead of up
	 * and down buttons.
	 */
	private void showTuneManualScreen()
	{
		LogUtil.IN();

		if(!mIsTablet)
		HomeScreenBottom.isMainControlScreen = false;
		else
		HomeScreenBottom.isMainControlScreen=true;

		mCurrentView = mInflater.inflate(SCREEN_MANUAL_LAYOUT,this, false);
		mCurrentViewId = SCREEN_MANUAL_LAYOUT;

		removeAllViews();
		addView(mCurrentView);

	    setTunerTuneManualScreenContent();
	    setModeButtonVisiblety();
	    mIsTuneModeNotify=true;
	}

	private void setTunerTuneManualScreenContent() {

		LogUtil.IN();

	    mInfoPanel = (TunerInfo) findViewById(R.id.tuner_info);
	    final View amButton = findViewById(R.id.button_am);
	    final View fmButton = findViewById(R.id.button_fm);
		View dabButton  = findViewById(R.id.button_dab);
	    final CircularSeekBar seekBar = (CircularSeekBar) findViewById(R.id.circular_seekbar);
		final View tuneMode = findViewById(R.id.button_tune_mode);
	    amButton.setOnClickListener(this);
	    fmButton.setOnClickListener(this);
        dabButton.setOnClickListener(this);
        tuneMode.setOnClickListener(this);
	    seekBar.setAdjustmentFactor(150.0f);

	    seekBar.setOnClickListener(this);
	    seekBar.setSeekBarChangeListener(new CircularSeekBar.OnSeekChangeListener() {
			@Override
			public void onProgressChange(CircularSeekBar view, int newProgress) {
				// The distance is taken the short way round a 360 circle. Example: from 350 to 10
				// the raw gap 340 becomes 20, meeting THRESHOLD_ANGLE; since the new value is
				// lower and the raw gap is 180 or more, the turn crossed zero forward and sends
				// tune up. From 10 to 350 likewise sends tune down.
				mNewProgress = seekBar.getProgress();
				int diff = Math.abs(mNewProgress - mOldProgress);
				if (diff > 180) diff = 360 - diff;
				diff = Math.abs(diff);

				if (diff >= THRESHOLD_ANGLE) {
					if (mNewProgress > mOldProgress) {
						if (mNewProgress - mOldProgress < 180)
							mTuneUpFromCircularSeekbarListener.onClick(seekBar);
						else
							mTuneDownFromCircularSeekbarListener.onClick(seekBar);
					} else {
						if (mOldProgress - mNewProgress < 180)
							mTuneDownFromCircularSeekbarListener.onClick(seekBar);
						else
							mTuneUpFromCircularSeekbarListener.onClick(seekBar);
			        }
					// Only a sent step moves the reference, so slow turns add up until they pass
					// 20.
					mOldProgress = mNewProgress;
				}
			}
	    });
		initTunerInfoView();
	    setTunerInfoView();
		setTunerInfoVisible();
	    String mode=mBaseTuner.getTunerInfo().getTunerMode();
 	    setBandSelect(TunerInfo.getTunerListenerBand(getContext(), mode));
	    setModeButtonVisiblety();
        setAddPresetButtonStatus();
        setEditPresetButtonStatus();
	}

	/**
	 * The tune, band and enter listeners come from outside; onClick(View) and the seekbar call
	 * them without null checks, so they must be set before those buttons are used.
	 */
	public void setOnTuneUpClickListenerFromCircularSeekbar(OnClickListener listener) {
		mTuneUpFromCircularSeekbarListener = listener;
	}

	public void setOnTuneDownClickListenerFromCircularSeekbar(OnClickListener listener) {
		mTuneDownFromCircularSeekbarListener = listener;
	}

	public void setOnBandAmClickListener(OnClickListener listener) {
	    mBandAmListener = listener;
	}

	public void setOnBandFmClickListener(OnClickListener listener) {
	    mBandFmListener = listener;
	}
	public void setOnBandDabClickListener(OnClickListener listener) {
	    mBandDabListener = listener;
	}
	public void setOnTuneUpClickListener(OnClickListener listener) {
		mTuneUpListener = listener;
	}

	public void setOnTuneDownClickListener(OnClickListener listener) {
		mTuneDownListener = listener;
	}

	/**
	 * Direct-entry screen: the number pad fills the edit field through addNumerical, Enter calls
	 * mEnterListener, and getFreqString returns the typed text with its unit.
	 */
	private void showTuneDirectScreen()
	{
		LogUtil.IN();
		if(!mIsTablet)
		HomeScreenBottom.isMainControlScreen=false;
		mIsTuneModeNotify = false;
		View directScreen = mInflater.inflate(SCREEN_DIRECT_LAYOUT, this, false);
		mCurrentView = directScreen;
		mCurrentViewId = SCREEN_DIRECT_LAYOUT;

		removeAllViews();
		addView(directScreen);

   	    mTunerFreq= (TextView) findViewById(R.id.tunerfreq);
   	    mFreqHz = (TextView) findViewById(R.id.freq_hz);
	    mFreqEditText = (EditText) directScreen.findViewById(R.id.freq_editview);
		// Touching the field hides the soft keyboard and consumes the touch, so digits come only
		// from the on-screen pad.
		mFreqEditText.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				return true;
			}
		});

		int idFM = R.id.button_FM;
		int idAM = R.id.button_AM;
		List<String> list = ((TunerShortcutInfo)mShortcutInfo).getBandList();

		// The AM and FM buttons start invisible and are shown only when the band list contains
		// exactly "AM" or "FM".
		directScreen.findViewById(idAM).setVisibility(View.INVISIBLE);
		directScreen.findViewById(idFM).setVisibility(View.INVISIBLE);

		Iterator<String> i = list.iterator();
		while (i.hasNext()){
			String temp = i.next();
			if (temp.equals("FM"))
				directScreen.findViewById(idFM).setVisibility(View.VISIBLE);
			if (temp.equals("AM"))
				directScreen.findViewById(idAM).setVisibility(View.VISIBLE);
			}

		// Every id here must exist in the direct layout, since each lookup is used without a null
		// check.
		int[] btnID = {idFM, idAM, R.id.button_number_1, R.id.button_number_2,
				R.id.button_number_3, R.id.button_number_4, R.id.button_number_5,
				R.id.button_number_6, R.id.button_number_7, R.id.button_number_8,
				R.id.button_number_9, R.id.button_number_0,
				R.id.button_number_clear, R.id.button_enter, R.id.button_tune_mode};
		for (int id : btnID)
			directScreen.findViewById(id).setOnClickListener(this);

	    initTunerInfoView();
	    setTunerInfoView();
		setTunerInfoVisible();
	    String mode=mBaseTuner.getTunerInfo().getTunerMode();
	    int band=TunerInfo.getTunerListenerBand(getContext(), mode);
	    LogUtil.d("[CORE-1924]..setTunerBand>>...calling setBandSelect.#5");
	    setBandSelect(band);
        setAddPresetButtonStatus();
        setEditPresetButtonStatus();
	}

	/**
	 * Rebinds the info TextViews to the current layout; an id missing from it leaves that field
	 * null, and the setters then skip it.
	 */
	private void initTunerInfoView() {

		mTunerMode  = (TextView) findViewById(R.id.tunermode);
		mTunerFreqblock = (TextView) findViewById(R.id.tunerfreqblock);
		mTunerFreq = (TextView) findViewById(R.id.tunerfreq);
		mTunerFreqMhzKhz = (TextView) findViewById(R.id.tunerfreq_mhz_khz);
	    mTunerPresetNo  = (TextView) findViewById(R.id.tuner_preset_no);
	    mTunerName = (TextView) findViewById(R.id.tuner_name);
	    mTunerPresetName = (TextView) findViewById(R.id.tuner_preset_name);
	    mTunerStationNameSh  = (TextView) findViewById(R.id.tuner_station_name_sh);
	}
	/**
	 * Fills the info views from the BaseTuner's TunerInfo. The name is trimmed only for the lookup
	 * and shown untrimmed unless replaced.
	 */
	private void setTunerInfoView()	{
		if (mBaseTuner != null) {
			if (mTunerMode != null)
				mTunerMode.setText(mBaseTuner.getTunerInfo().getBandName());

			if (mTunerFreqblock != null)
				mTunerFreqblock.setText(mBaseTuner.getTunerInfo().getFreqblock());

			if (mTunerFreq != null)
				mTunerFreq.setText(mBaseTuner.getTunerInfo().getFrequency());

			if (mTunerFreqMhzKhz != null)
				mTunerFreqMhzKhz.setText(mBaseTuner.getTunerInfo().getHzString());

			if (mTunerPresetNo != null)
				mTunerPresetNo.setText(mBaseTuner.getTunerInfo().getPresetNo());

			if (mTunerName != null){
				String name = mBaseTuner.getTunerInfo().getName();

				if(sDispNameLocalizeMap.containsKey(name.trim())){
					int resId=sDispNameLocalizeMap.get(name.trim());
					String dispName =  getContext().getResources().getString(resId);
					name = dispName;
				}

				mTunerName.setText(name);
				}

				if (mTunerStationNameSh != null)
					mTunerStationNameSh.setText(mBaseTuner.getTunerInfo().getTunerStationNameSh());
				if (mTunerPresetName != null)
					mTunerPresetName.setText(mBaseTuner.getTunerInfo().getPresetName());
		}
	}
	/**
	 * On phones the info texts are hidden on the tuning and edit screens.
	 */
	private void setTunerInfoVisible(){
	// gone text view in phone UI
			if(!mIsTablet){
			if(mTunerMode != null)
			mTunerMode.setVisibility(View.GONE);
			if(mTunerPresetNo != null)
			mTunerPresetNo.setVisibility(View.GONE);
			if(mTunerName != null)
			mTunerName.setVisibility(View.GONE);
			if(mTunerPresetName != null)
			mTunerPresetName.setVisibility(View.GONE);
			if(mTunerStationNameSh != null)
			mTunerStationNameSh.setVisibility(View.GONE);
			}
	}

	/**
	 * Radio-style selection: clears the tune mode and station-order items, selects the clicked one
	 * and closes all three popups. DRC items are not cleared here; resetDabSettings does that.
	 */
	private void setSelectedTunerTuneModeQuickActionItem(ActionItem clickedActionItem)
	{
		LogUtil.IN();

		if(clickedActionItem != null)
		{
			resetSelectedAllTunerTuneModeQuickActionItem();

			if(clickedActionItem == mActionItemTuneAuto)
			{
				mActionItemTuneAuto.setSelected(true);
			}
			else if(clickedActionItem == mActionItemTuneHDAuto)
			{
				mActionItemTuneHDAuto.setSelected(true);
			}
			else if(clickedActionItem == mActionItemTuneAnalogAuto)
			{
				mActionItemTuneAnalogAuto.setSelected(true);
			}
			else if(clickedActionItem == mActionItemTuneManual)
			{
				mActionItemTuneManual.setSelected(true);
			}
			else if(clickedActionItem == mActionItemTuneAnalogManual)
			{
				mActionItemTuneAnalogManual.setSelected(true);
			}
			else if(clickedActionItem == mActionItemTuneDirectTune)
			{
				mActionItemTuneDirectTune.setSelected(true);
			}
			else if(clickedActionItem == mActionItemTuneDABDRC_1)
			{
				mActionItemTuneDABDRC_1.setSelected(true);
			}
			else if(clickedActionItem == mActionItemTuneDABDRC_1By2)
			{
				mActionItemTuneDABDRC_1By2.setSelected(true);
			}
			else if(clickedActionItem == mActionItemTuneDABDRC_OFF)
			{
				mActionItemTuneDABDRC_OFF.setSelected(true);
			}
			else if(clickedActionItem == mActionItemTuneDABStationOrderAlphanumeric)
			{
				mActionItemTuneDABStationOrderAlphanumeric.setSelected(true);
			}
			else if(clickedActionItem == mActionItemTuneDABStationOrderMultiplex)
			{
				mActionItemTuneDABStationOrderMultiplex.setSelected(true);
			}
		    if (mQuickAction != null) {
				mQuickAction.dismiss();
			}
			if (mQuickActionDABDRC != null) {
				mQuickActionDABDRC.dismiss();
			}
			if (mQuickActionDABStationOrder != null) {
				mQuickActionDABStationOrder.dismiss();
			}
		}
	}

	/**
	 * Clears tune mode and station-order selections; DRC items keep theirs.
	 */
	private void resetSelectedAllTunerTuneModeQuickActionItem()
	{
		LogUtil.IN();

		if(mActionItemTuneAuto != null)
		{
			mActionItemTuneAuto.setSelected(false);
		}
		if(mActionItemTuneHDAuto != null)
		{
			mActionItemTuneHDAuto.setSelected(false);
		}
		if(mActionItemTuneAnalogAuto != null)
		{
			mActionItemTuneAnalogAuto.setSelected(false);
		}
		if(mActionItemTuneManual != null)
		{
			mActionItemTuneManual.setSelected(false);
		}
		if(mActionItemTuneAnalogManual != null)
		{
			mActionItemTuneAnalogManual.setSelected(false);
		}
		if(mActionItemTuneDirectTune != null)
		{
			mActionItemTuneDirectTune.setSelected(false);
		}
		if(mActionItemTuneDABStationOrderAlphanumeric != null)
		{
			mActionItemTuneDABStationOrderAlphanumeric.setSelected(false);
		}
		if(mActionItemTuneDABStationOrderMultiplex != null)
		{
			mActionItemTuneDABStationOrderMultiplex.setSelected(false);
		}
	}
	/**
	 * Clears DRC and station-order selections before a DAB popup preselects the current value.
	 */
	private void resetDabSettings() {
		if (mActionItemTuneDABDRC_1 != null) {
			mActionItemTuneDABDRC_1.setSelected(false);
		}
		if (mActionItemTuneDABDRC_1By2 != null) {
			mActionItemTuneDABDRC_1By2.setSelected(false);
		}
		if (mActionItemTuneDABDRC_OFF != null) {
			mActionItemTuneDABDRC_OFF.setSelected(false);
		}
		if (mActionItemTuneDABStationOrderAlphanumeric != null) {
			mActionItemTuneDABStationOrderAlphanumeric.setSelected(false);
		}
		if (mActionItemTuneDABStationOrderMultiplex != null) {
			mActionItemTuneDABStationOrderMultiplex.setSelected(false);
		}
	}
	/**
	 * Central click handler. Each call builds fresh popups anchored on the clicked view and
	 * reattaches the item listeners, then dispatches on the view id. The tune mode popup always
	 * lists Auto and Manual, adds HD Auto, Analog Auto and Analog Manual on HD radio, and adds
	 * Direct Tune when the shortcut allows it.
	 */
	@Override
	public void onClick(View v)
	{
		LogUtil.IN();
		SoundEffect.start(SoundEffect.CLICK);
		int view_id = v.getId();
		LogUtil.d("tested>>main>>>"+view_id);

		// The three popups are replaced on every click, so items added to earlier ones do not pile
		// up; onPaused and onPreViewRearrange dismiss whichever instances are current.
		mQuickAction = new QuickAction(v);
	    mQuickActionDABDRC = new QuickAction(v);
		mQuickActionDABStationOrder = new QuickAction(v);
	    OnClickListener onActionItemClickListener01 = new OnClickListener() {
	        @Override
	        public void onClick(View v1)
	        {
				SoundEffect.start(SoundEffect.CLICK);
	        	// Choosing the current mode just rebuilds its screen. Choosing another sends the
	        	// mode and sets mIsTuneModeNotify, so that when onNotify(int, int) later gets id
	        	// 12 or 22, refreshTuneView rebuilds the screen.
	        	int preMode = mBaseTuner.mTunerInfo.getTunerTuneMode();
	        	if (preMode == 0) {
	        		showTuneAutoScreen();
	        	} else {
	        		if (!mIsTuneModeNotify)
	        			mIsTuneModeNotify = true;
	        		if (mIsHDRadio) {
	        			// Direct mode adds 20 on HD radio and 10 on the normal tuner: auto sends
	        			// 20 or 10 instead of 0.
	        			mTunerHdRadioControl.setTunerTuneMode(mUseDirectSetTunerTuneMode? 20 : 0);
	        		} else {
	        			mTunerControl.setTunerTuneMode(mUseDirectSetTunerTuneMode? 10 : 0);
	        		}
	        	}
				setSelectedTunerTuneModeQuickActionItem(mActionItemTuneAuto);
				mQuickAction.dismiss();
	        }
	    };
	    OnClickListener onActionItemClickListener02 = new OnClickListener() {
	        @Override
	        public void onClick(View v1){
				SoundEffect.start(SoundEffect.CLICK);
	        	int preMode = mBaseTuner.mTunerInfo.getTunerTuneMode();
	        	// HD-only modes send nothing on a normal tuner; only the selection mark changes.
	        	if (preMode == 2) {
            		showTuneAutoScreen();
            	} else {
            		if (!mIsTuneModeNotify)
            			mIsTuneModeNotify = true;
	        		if (mIsHDRadio) {
	        			mTunerHdRadioControl.setTunerTuneMode(mUseDirectSetTunerTuneMode? 22 : 2);
	        		}
	        	}
				setSelectedTunerTuneModeQuickActionItem(mActionItemTuneHDAuto);
				mQuickAction.dismiss();
	        }
	    };
	    OnClickListener onActionItemClickListener03 = new OnClickListener() {
	        @Override
	        public void onClick(View v1) {
				SoundEffect.start(SoundEffect.CLICK);
	        	int preMode = mBaseTuner.mTunerInfo.getTunerTuneMode();
	        	if (preMode == 3) {
            		showTuneAutoScreen();
            	} else {
            		if (!mIsTuneModeNotify)
            			mIsTuneModeNotify = true;
	        		if (mIsHDRadio) {
	        			mTunerHdRadioControl.setTunerTuneMode(mUseDirectSetTunerTuneMode? 23 : 3);
		        	}
				}
				setSelectedTunerTuneModeQuickActionItem(mActionItemTuneAnalogAuto);
				mQuickAction.dismiss();
	        }
	    };

	    OnClickListener onActionItemClickListener04 = new OnClickListener() {
	        @Override
	        public void onClick(View v1) {
				SoundEffect.start(SoundEffect.CLICK);
	        	int preMode = mBaseTuner.mTunerInfo.getTunerTuneMode();
	        	if (preMode == 1) {
            		showTuneManualScreen();
            	} else {
            		if (!mIsTuneModeNotify)
            			mIsTuneModeNotify = true;
	        		if (mIsHDRadio) {
	        			mTunerHdRadioControl.setTunerTuneMode(mUseDirectSetTunerTuneMode? 21 : 1);
	        		} else {
	        			mTunerControl.setTunerTuneMode(mUseDirectSetTunerTuneMode? 11 : 1);
	        		}
	        	}
				setSelectedTunerTuneModeQuickActionItem(mActionItemTuneManual);
				mQuickAction.dismiss();
	        }
	    };
	    OnClickListener onActionItemClickListener05 = new OnClickListener() {
	        @Override
	        public void onClick(View v1) {
				SoundEffect.start(SoundEffect.CLICK);
	        	int preMode = mBaseTuner.mTunerInfo.getTunerTuneMode();
	        	if (preMode == 4) {
            		showTuneManualScreen();
            	} else {
            		if (!mIsTuneModeNotify)
            			mIsTuneModeNotify = true;
	        		if (mIsHDRadio) {
	        			mTunerHdRadioControl.setTunerTuneMode(mUseDirectSetTunerTuneMode? 24 : 4);
	        		}
	        	}
	        	setSelectedTunerTuneModeQuickActionItem(mActionItemTuneAnalogManual);
	        	mQuickAction.dismiss();
	        }
	    };

	    OnClickListener onActionItemClickListener06 = new OnClickListener() {
	        @Override
	        public void onClick(View v1) {
				SoundEffect.start(SoundEffect.CLICK);
	        	// Direct tune sends no mode command; it opens the number pad screen at once.
	        	showTuneDirectScreen();
	        	setSelectedTunerTuneModeQuickActionItem(mActionItemTuneDirectTune);
	        	mQuickAction.dismiss();
	        }
	    };
		OnClickListener onActionItemClickListener07 = new OnClickListener() {
			@Override
			public void onClick(View v1) {
				SoundEffect.start(SoundEffect.CLICK);
				setSelectedTunerTuneModeQuickActionItem(mActionItemTuneDABDRC_1);

				// The DRC items send 1, 2 or 0, label the panel, then re-read status from the
				// device so the popup preselects the reported value next time.
				ParamStatus setDRCintValue = new ParamStatus("drc", "1");
				if (mTunerControl != null) {
					mTunerControl.setDRCStatus(setDRCintValue);
				}
				mQuickActionDABDRC.dismiss();
				TextView text = (TextView) findViewById(R.id.textview_drc);
				text.setText("1");
				refreshDABData();
			}
		};
		OnClickListener onActionItemClickListener08 = new OnClickListener() {
			@Override
			public void onClick(View v1) {
				SoundEffect.start(SoundEffect.CLICK);
				setSelectedTunerTuneModeQuickActionItem(mActionItemTuneDABDRC_1By2);

				ParamStatus setDRCintValue = new ParamStatus("drc", "2");
				if (mTunerControl != null) {
					mTunerControl.setDRCStatus(setDRCintValue);
				}
				mQuickActionDABDRC.dismiss();
				TextView text = (TextView) findViewById(R.id.textview_drc);
				text.setText("1/2");
				refreshDABData();
			}
		};
		OnClickListener onActionItemClickListener09 = new OnClickListener() {
			@Override
			public void onClick(View v1) {
				SoundEffect.start(SoundEffect.CLICK);
				setSelectedTunerTuneModeQuickActionItem(mActionItemTuneDABDRC_OFF);

				ParamStatus setDRCintValue = new ParamStatus("drc", "0");
				if (mTunerControl != null) {
					mTunerControl.setDRCStatus(setDRCintValue);
				}
				mQuickActionDABDRC.dismiss();
				TextView text = (TextView) findViewById(R.id.textview_drc);
				text.setText(getResources().getString(R.string.wd_off));
				refreshDABData();
			}
		};
		OnClickListener onActionItemClickListener10 = new OnClickListener() {
			@Override
			public void onClick(View v1) {
				SoundEffect.start(SoundEffect.CLICK);
				setSelectedTunerTuneModeQuickActionItem(mActionItemTuneDABStationOrderAlphanumeric);

				ParamStatus setOrderValue = new ParamStatus("order", "1");
				if (mTunerControl != null) {
					mTunerControl.setStationOrderStatus(setOrderValue);
				}
				mQuickActionDABStationOrder.dismiss();
				TextView text = (TextView) findViewById(R.id.textview_stationorder);
				text.setText(getResources().getString(R.string.wd_alphanumeric));
				refreshDABData();
			}
		};
		OnClickListener onActionItemClickListener11 = new OnClickListener() {
			@Override
			public void onClick(View v1) {
				SoundEffect.start(SoundEffect.CLICK);
				setSelectedTunerTuneModeQuickActionItem(mActionItemTuneDABStationOrderMultiplex);

				ParamStatus setOrderValue = new ParamStatus("order", "2");
				if (mTunerControl != null) {
					mTunerControl.setStationOrderStatus(setOrderValue);
				}
				mQuickActionDABStationOrder.dismiss();
				TextView text = (TextView) findViewById(R.id.textview_stationorder);
				text.setText(getResources().getString(R.string.wd_multiplex));
				refreshDABData();
			}
		};
		mActionItemTuneAuto.setTitle(getContext().getString(R.string.wd_tune_mode_auto));
	    mActionItemTuneAuto.setIcon(getContext().getResources().getDrawable(R.drawable.button_tuner_tune_quick_action_auto));
	    mActionItemTuneAuto.setOnClickListener(onActionItemClickListener01);

	    mActionItemTuneHDAuto.setTitle(getContext().getString(R.string.wd_tune_mode_hd_auto));
	    mActionItemTuneHDAuto.setIcon(getContext().getResources().getDrawable(R.drawable.button_tuner_tune_quick_action_auto));
	    mActionItemTuneHDAuto.setOnClickListener(onActionItemClickListener02);

	    mActionItemTuneAnalogAuto.setTitle(getContext().getString(R.string.wd_tune_mode_analog_auto));
	    mActionItemTuneAnalogAuto.setIcon(getContext().getResources().getDrawable(R.drawable.button_tuner_tune_quick_action_auto));
	    mActionItemTuneAnalogAuto.setOnClickListener(onActionItemClickListener03);

	    mActionItemTuneManual.setTitle(getContext().getString(R.string.wd_tune_mode_manual));
	    mActionItemTuneManual.setIcon(getContext().getResources().getDrawable(R.drawable.button_tuner_tune_quick_action_manual));
	    mActionItemTuneManual.setOnClickListener(onActionItemClickListener04);

	    mActionItemTuneAnalogManual.setTitle(getContext().getString(R.string.wd_tune_mode_analog_manual));
	    mActionItemTuneAnalogManual.setIcon(getContext().getResources().getDrawable(R.drawable.button_tuner_tune_quick_action_manual));
	    mActionItemTuneAnalogManual.setOnClickListener(onActionItemClickListener05);

	    mActionItemTuneDirectTune.setTitle(getContext().getString(R.string.wd_tune_mode_direct_tune));
	    mActionItemTuneDirectTune.setIcon(getContext().getResources().getDrawable(R.drawable.button_tuner_tune_quick_action_direct));
	    mActionItemTuneDirectTune.setOnClickListener(onActionItemClickListener06);

		mActionItemTuneDABDRC_1.setTitle("1");
		mActionItemTuneDABDRC_1.setOnClickListener(onActionItemClickListener07);

		mActionItemTuneDABDRC_1By2.setTitle("1/2");
		mActionItemTuneDABDRC_1By2.setOnClickListener(onActionItemClickListener08);

		mActionItemTuneDABDRC_OFF.setTitle(getContext().getString(R.string.wd_off));
		mActionItemTuneDABDRC_OFF.setOnClickListener(onActionItemClickListener09);

		mActionItemTuneDABStationOrderAlphanumeric.setTitle(getResources().getString(R.string.wd_alphanumeric));
		mActionItemTuneDABStationOrderAlphanumeric.setOnClickListener(onActionItemClickListener10);

		mActionItemTuneDABStationOrderMultiplex.setTitle(getResources().getString(R.string.wd_multiplex));
		mActionItemTuneDABStationOrderMultiplex.setOnClickListener(onActionItemClickListener11);

		// Items are added in display order to the popup created above for this click.
		final TunerShortcutInfo shortcut = (TunerShortcutInfo)mShortcutInfo;
		mQuickAction.addActionItem(mActionItemTuneAuto);

		if (mIsHDRadio) {
			mQuickAction.addActionItem(mActionItemTuneHDAuto);
		}

		if(mIsHDRadio) {
			mQuickAction.addActionItem(mActionItemTuneAnalogAuto);
		}
		mQuickAction.addActionItem(mActionItemTuneManual);

		if (mIsHDRadio) {
			mQuickAction.addActionItem(mActionItemTuneAnalogManual);
		}

		if(shortcut.isAvailableFreqDirect()){
			mQuickAction.addActionItem(mActionItemTuneDirectTune);
		}

	    // Band buttons call the outside listener first, then mark the selection.
	    if (view_id == R.id.button_tune_mode) {
			mQuickAction.show();
        } else if (view_id == R.id.button_am) {
			mBandAmListener.onClick(v);
			setBandSelect(0);
		} else if (view_id == R.id.button_fm) {
			mBandFmListener.onClick(v);
			setBandSelect(1);
		} else if (view_id == R.id.button_dab) {
			mBandDabListener.onClick(v);
			setBandSelect(2);
		}
		// This test stands apart from the chains above and below, so it is checked for any view
		// id; only the DAB settings button matches it.
		if (view_id == R.id.button_tune_dab_setting) {
			showDabSetting();
			// Reads mDRCSetup and mStationOrderSetup from getDataFromDeviceInfo, each only when the
			// device reports it. The labels are filled from the device list entry whose command
			// number matches the current status.
			if (mDRCSetup != null)
				for (ListValues temp : mDRCSetup.getDRCValueList()) {
					if (mDrcStatus != null && temp.getCmdNo().toString().equalsIgnoreCase(mDrcStatus.getValue())) {
						((TextView) findViewById(R.id.textview_drc)).setText(temp.getDispName());
						// A device label "OFF" is shown with the localized off text; other labels
						// are shown as the device gives them.
						if(temp.getDispName().equals("OFF"))
							((TextView) findViewById(R.id.textview_drc)).setText(getContext().getString(R.string.wd_off));
					}
				}
			if (mStationOrderSetup != null)
				for (ListValues temp : mStationOrderSetup.getStationOrderValueList()) {
					if (mStationOrderStatus != null && temp.getCmdNo().toString()
							.equalsIgnoreCase(mStationOrderStatus.getValue())) {
						((TextView) findViewById(R.id.textview_stationorder)).setText(temp.getDispName());
						if(temp.getDispName().equals("Alphanumeric"))
							((TextView) findViewById(R.id.textview_stationorder)).setText(getContext().getString(R.string.wd_alphanumeric));
						if(temp.getDispName().equals("Multiplex"))
							((TextView) findViewById(R.id.textview_stationorder)).setText(getContext().getString(R.string.wd_multiplex));
					}
				}

		}
		// The DRC and station-order popups preselect the current status: DRC 0 is OFF, 1 is 1,
		// anything else 1/2; order 1 is Alphanumeric, anything else Multiplex. A popup opens only
		// once its status has been read.
		if (view_id == R.id.layout_drc) {
			mQuickActionDABDRC.addActionItem(mActionItemTuneDABDRC_1);
			mQuickActionDABDRC.addActionItem(mActionItemTuneDABDRC_1By2);
			mQuickActionDABDRC.addActionItem(mActionItemTuneDABDRC_OFF);
			resetDabSettings();

			if (mDrcStatus != null)
			{
				if (mDrcStatus.getValue().equalsIgnoreCase("0")) {
					mActionItemTuneDABDRC_OFF.setSelected(true);
				} else if (mDrcStatus.getValue().equalsIgnoreCase("1")) {
					mActionItemTuneDABDRC_1.setSelected(true);
				} else {
					mActionItemTuneDABDRC_1By2.setSelected(true);
				}
				mQuickActionDABDRC.show();
			}
		} else if(view_id == R.id.layout_stationorder){
			mQuickActionDABStationOrder.addActionItem(mActionItemTuneDABStationOrderAlphanumeric);
			mQuickActionDABStationOrder.addActionItem(mActionItemTuneDABStationOrderMultiplex);
			resetDabSettings();
			if (mStationOrderStatus != null)
			{
				if (mStationOrderStatus.getValue().equalsIgnoreCase("1")) {
					mActionItemTuneDABStationOrderAlphanumeric.setSelected(true);
				} else {
					mActionItemTuneDABStationOrderMultiplex.setSelected(true);
				}
				mQuickActionDABStationOrder.show();
			}
		} else if (view_id == R.id.button_up) {
			mTuneUpListener.onClick(v);

		} else if (view_id == R.id.button_down) {
			mTuneDownListener.onClick(v);

		} else if (view_id == R.id.button_number_0) {
			addNumerical("0");

		} else if (view_id == R.id.button_number_1) {
			addNumerical("1");

		} else if (view_id == R.id.button_number_2) {
			addNumerical("2");

		} else if (view_id == R.id.button_number_3) {
			addNumerical("3");

		} else if (view_id == R.id.button_number_4) {
			addNumerical("4");

		} else if (view_id == R.id.button_number_5) {
			addNumerical("5");

		} else if (view_id == R.id.button_number_6) {
			addNumerical("6");

		} else if (view_id == R.id.button_number_7) {
			addNumerical("7");

		} else if (view_id == R.id.button_number_8) {
			addNumerical("8");

		} else if (view_id == R.id.button_number_9) {
			addNumerical("9");

		} else if (view_id == R.id.button_number_clear) {
			clearNumber();

		} else if (view_id == R.id.button_enter) {
			// Marks the entered value so the next digit starts a new one.
			mIsPressedEnterButton = true;
			mEnterListener.onClick(v);

		} else if (view_id == R.id.button_AM) {
			clearNumber();
			setBandSelect(0);

		} else if (view_id == R.id.button_FM) {
			clearNumber();
			setBandSelect(1);

		} else if (view_id == R.id.tuner_preset_edit_button) {
			// Edit, Done and Add switch screens and mark the list tab: Preset on tablets, Browse
			// on phones.
			setSelectedAllControlTab(false);
			showPresetEditScreen();
			if (mIsTablet) {
				setSelectedControlTab(ControlScreenTab.TabType.Tuner_Tablet_Preset, true);
			} else {
				EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
				setSelectedControlTab(ControlScreenTab.TabType.Browse, true);
			}

		} else if (view_id == R.id.tuner_preset_done_button) {
			setSelectedAllControlTab(false);
			showPresetScreen();

			if (mIsTablet) {
				setSelectedControlTab(ControlScreenTab.TabType.Tuner_Tablet_Preset, true);
			} else {
				EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
				setSelectedControlTab(ControlScreenTab.TabType.Browse, true);
			}

		} else if (view_id == R.id.tuner_add_to_preset_button) {
			setSelectedAllControlTab(false);
			showPresetAddScreen();

			if (mIsTablet) {
				setSelectedControlTab(ControlScreenTab.TabType.Tuner_Tablet_Preset, true);
			} else {
				EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
				setSelectedControlTab(ControlScreenTab.TabType.Browse, true);
			}

		} else if (view_id == R.id.tuner_preset_add_close_button) {
			onPressedTunerPresetAddCloseButton();

		} else if (view_id == R.id.tuner_preset_auto_preset_memory_button) {

			// Auto preset memory is offered only for the normal tuner.
			if (!mIsHDRadio) {
			    LogUtil.i("AUTO_PRESET_NOW!");
				showResearchStationDialog();
		    }
		}

		refreshDrawableState();
	}
	/**
	 * Toggles between the tuning controls and the DAB settings panel.
	 */
	private void showDabSetting() {
		// Toggles on isDABSettingLoaded. Phones also hide the info panel while the settings show;
		// tablets keep it. All four views must exist in the current layout.
		View tunerInfo = findViewById(R.id.tuner_info);
		View buttons = findViewById(R.id.buttons);
		View tune = findViewById(R.id.tune_up_and_down_layout);
		View dabSetting = findViewById(R.id.dab_setting_layout);

		if (!isDABSettingLoaded)
		{
			if(!mIsTablet){
			tunerInfo.setVisibility(View.INVISIBLE);
			}
			buttons.setVisibility(View.INVISIBLE);
			tune.setVisibility(View.INVISIBLE);
			dabSetting.setVisibility(View.VISIBLE);
			isDABSettingLoaded=true;
		} else {
			tunerInfo.setVisibility(View.VISIBLE);
			buttons.setVisibility(View.VISIBLE);
			tune.setVisibility(View.VISIBLE);
			dabSetting.setVisibility(View.INVISIBLE);
			isDABSettingLoaded=false;
		}
	}

	/**
	 * Returns from the add screen to the preset list with the list tab selected.
	 */
	public void onPressedTunerPresetAddCloseButton()
	{
		setSelectedAllControlTab(false);
		showPresetScreen();
		if (mIsTablet) {
			setSelectedControlTab(ControlScreenTab.TabType.Tuner_Tablet_Preset, true);
		} else {
			setSelectedControlTab(ControlScreenTab.TabType.Browse, true);
		}
	}

	/**
	 * Same return as onPressedTunerPresetAddCloseButton, but on phones it also closes the bottom
	 * panel.
	 */
	public void returnPresetListViewTuneAutoPresetCompleteDialog()
	{
		setSelectedAllControlTab(false);
		showPresetScreen();

		if (mIsTablet) {
			setSelectedControlTab(ControlScreenTab.TabType.Tuner_Tablet_Preset, true);
		} else {
			EventRelayListener.getHomeScreenBottom().closeHomeScreenBottom();
			setSelectedControlTab(ControlScreenTab.TabType.Browse, true);
		}
	}

	/**
	 * Pushes each TunerInfo field through its setter, then rebuilds the tune screen. DAB on stereo
	 * or AV receivers always uses mode 0, the auto screen that carries the DAB settings button.
	 */
	public void refreshControlTuneViewStatus()
	{
		LogUtil.IN();

		if (mBaseTuner != null)
		{
			if (mTunerPresetNo != null)    setPresetNo(mBaseTuner.getTunerInfo().getPresetNo());
			if (mTunerName != null)  setName(mBaseTuner.getTunerInfo().getName());
			if (mTunerStationNameSh != null)  setTunerStationNameSh(mBaseTuner.getTunerInfo().getTunerStationNameSh());
			if (mTunerPresetName != null)  setPresetName(mBaseTuner.getTunerInfo().getPresetName());
			if (mTunerFreqblock != null)  setTunerFreqblock(mBaseTuner.getTunerInfo().getFreqblock());
			if (mTunerFreq != null)       setTunerFreq(mBaseTuner.getTunerInfo().getFrequency());
			if (mTunerFreqMhzKhz != null) setTunerBand(TunerInfo.getTunerListenerBand(getContext(), mBaseTuner.getTunerInfo().getTunerMode()));
			if ((mBaseTuner.mTunerInfo.getBandName().equalsIgnoreCase(getContext().getString(R.string.wd_dab))) && (mRenderer.isTypeStereoReceiver() ||mRenderer.isTypeAvReceiver())) {
				refreshTuneView(0);
			} else {
				refreshTuneView(mBaseTuner.mTunerInfo.getTunerTuneMode());
			}
			refreshTuneNameView();
		}
	}
	/**
	 * A non-empty preset name hides the station name views with INVISIBLE, which keeps their space
	 * in the layout.
	 */
	public void refreshTuneNameView() {
		int length = 0;
		if (mTunerPresetName != null) {
			length = mTunerPresetName.getText().length();
		}
		int visiblePreset = View.VISIBLE;
		if (length > 0) {
			visiblePreset = View.INVISIBLE;
		}
		if (mTunerName != null) {
			mTunerName.setVisibility(visiblePreset);
		}

		if (mTunerStationNameSh != null) {
			mTunerStationNameSh.setVisibility(visiblePreset);
		}
	}
	/**
	 * Clears the direct-entry field and shows its cursor again.
	 */
	public void clearNumber() {
		LogUtil.IN();
	    if(mIsPressedEnterButton==true){
	    	mIsPressedEnterButton = false;
	    }
	    if(mFreqEditText != null){
	    	mFreqEditText.setText("");
	    	setCursor(true);
	    }
	}

	public  void setCursor(boolean on)
	{
		if(mFreqEditText != null)
			mFreqEditText.setCursorVisible(on);
	}

	/**
	 * Updates both button sets: the direct screen's button_AM and button_FM, and the tuning
	 * screens' button_am, button_fm and button_dab. Each set changes only when all its buttons
	 * exist. The direct screen unit becomes MHz, kHz or empty. Codes other than 0, 1 and 2 are
	 * only stored.
	 */
	public void setBandSelect(int bandselect) {
		LogUtil.IN();
		mSelectedBand = bandselect;

		if (bandselect == 1)
		{
			if((findViewById(R.id.button_AM) != null) && (findViewById(R.id.button_FM) != null))
			{
				findViewById(R.id.button_AM).setSelected(false);
				findViewById(R.id.button_FM).setSelected(true);
				setHzText("MHz");
			}

			if((findViewById(R.id.button_am) != null) && (findViewById(R.id.button_fm) != null)&& (findViewById(R.id.button_dab) != null))
			{
				findViewById(R.id.button_am).setSelected(false);
				findViewById(R.id.button_fm).setSelected(true);
				findViewById(R.id.button_dab).setSelected(false);
			}
		}
		else if (bandselect == 0)
		{
			if ((findViewById(R.id.button_AM) != null) && (findViewById(R.id.button_FM) != null))
			{
				findViewById(R.id.button_AM).setSelected(true);
				findViewById(R.id.button_FM).setSelected(false);
				setHzText("kHz");
			}
			if((findViewById(R.id.button_am) != null) && (findViewById(R.id.button_fm) != null)&& (findViewById(R.id.button_dab) != null))
			{
				findViewById(R.id.button_am).setSelected(true);
				findViewById(R.id.button_fm).setSelected(false);
				findViewById(R.id.button_dab).setSelected(false);
			}
		}
		else if (bandselect == 2)
		{
			if((findViewById(R.id.button_AM) != null) && (findViewById(R.id.button_FM) != null))
			{
				findViewById(R.id.button_AM).setSelected(false);
				findViewById(R.id.button_FM).setSelected(false);
				setHzText("");
			}
			if((findViewById(R.id.button_am) != null) && (findViewById(R.id.button_fm) != null)&& (findViewById(R.id.button_dab) != null))
			{
				findViewById(R.id.button_am).setSelected(false);
				findViewById(R.id.button_fm).setSelected(false);
				findViewById(R.id.button_dab).setSelected(true);
			}
		}
	}

	public void setHzText(String hztxt) {
		LogUtil.IN();
		if (mFreqHz != null)
			mFreqHz.setText(hztxt);
	}

	/**
	 * mFreqHz is bound only by showTuneDirectScreen; its text is cast to String.
	 */
	public String getHzText()
	{
		LogUtil.IN();
		return (String) mFreqHz.getText();
	}

	public void setOnEnterClickListener(OnClickListener listener)
	{
		LogUtil.IN();
		mEnterListener = listener;
	}

	/**
	 * Shows a long, centered toast with a custom text view and background color.
	 */
	public void requestToast(int message)
	{
        Toast toast = new Toast(this.getContext());
        TextView t = new TextView(this.getContext());
        t.setText(message);
        t.setTextSize(26);
        t.setTextColor(this.getContext().getResources().getColor(R.color.static_area_text));
        toast.setView(t);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.getView().setBackgroundColor(this.getContext().getResources().getColor(R.color.toast_color));
        toast.show();
	}

	public int getBandSelect()		{
		LogUtil.IN();
		return mSelectedBand;
	}

	/**
	 * Adds the unit to the typed text. AM appends kHz: "1402" gives "1402kHz". FM pads to two
	 * decimals: "87.5" gives "87.50MHz", "101." gives "101.00MHz", "87" gives "87MHz". Other bands
	 * return the text as typed.
	 */
	public String getFreqString() {
		LogUtil.IN();
		SpannableStringBuilder str = (SpannableStringBuilder) mFreqEditText.getText();
		String strFreq = str.toString();
		int index = strFreq.indexOf(".");
		int strFreqLen = strFreq.length();


		if (getBandSelect() == 0)
		{
			strFreq = (strFreq + "kHz");
			return strFreq;
		}
		else if (getBandSelect() == 1)
		{
			// A point followed by more than two digits gives an empty string.
			if (index != -1)
			{
				// xxxx.xx
				if (index == strFreqLen - 3)
					strFreq = strFreq + "MHz";
				// xxxx.x
				else if (index == strFreqLen - 2)
					strFreq = strFreq + "0MHz";
				// xxxx.
				else if (index == strFreqLen -1)
					strFreq = strFreq + "00MHz";
				else
					strFreq = "";
			} else
				strFreq = strFreq + "MHz";

			return strFreq;
		}

		return strFreq;
	}

	/**
	 * Accepts one digit into the direct-entry field under the band's rules and inserts the decimal
	 * point for FM.
	 */
	private void addNumerical(String str) {
		LogUtil.IN();
	    if(mIsPressedEnterButton==true){
	    	clearNumber();
	    }
	    String curStr = ((SpannableStringBuilder)mFreqEditText.getText()).toString();
		//check first number : must put 1 in digit in MW
		if(getBandSelect() == 0){//MW has 4 digit, so (first number : eg 1402)
			// AM: the first digit cannot be 0, 2, 3 or 4, and a fourth digit is accepted only
			// after a leading 1. Example: 1, 4, 0, 2 gives "1402"; 5, 3, 0 stops at "530".
			if(curStr.length() == 0){
				if(str.equals("0") || str.equals("2") || str.equals("3") || str.equals("4")) return;
			}else if(curStr.length() == 3){
			if(curStr.substring(0,1).equalsIgnoreCase("1") == false) return;
			}
		}else{//FM: insert the decimal point after the integer part
			// FM: the first digit must be 1, 7, 8 or 9. A point follows the second digit after a
			// leading 7, 8 or 9, or the third after a leading 1. Example: 8, 7, 5, 0 gives "8",
			// "87.", "87.5", "87.50"; 1, 0, 1 gives "101.".
			if(curStr.length() == 0){
				if(str.equals("0") || str.equals("2") || str.equals("3") || str.equals("4") || str.equals("5") || str.equals("6")) return;
			}else if( curStr.length() == 1){
				if(curStr.substring(0,1).equalsIgnoreCase("7") == true || curStr.substring(0,1).equalsIgnoreCase("8") == true || curStr.substring(0,1).equalsIgnoreCase("9") == true){
					str += ".";
				}
			}else if( curStr.length() == 2){
				if(curStr.substring(0,1).equalsIgnoreCase("1") == true){
					str += ".";
				}
			}
		}
	    // The limit is checked on the text before the new digit: at most two digits after the
	    // point, and without a point at most four digits. Example: "87.50" rejects any further
	    // digit.
	    if (curStr.indexOf(".") != -1)
	    {
	    	String[] arrStr = curStr.split("\\.");
	    	if (arrStr.length >= 2 && arrStr[1].length() >= 2) return;
	    }
	    else
	    {
	    	if (curStr.length() >= NUMBER_LENGTH -2) return;
	    }

		// The cursor is hidden while digits are shown; clearNumber shows it again.
		mFreqEditText.setText(mFreqEditText.getText() + str);
		setCursor(false);
	}

	private void setTunerPresetItemsPosition() {
		if (mTunerPresetItems != null) {
			mTunerPresetItems.setSelectionFromTop(mTunerPresetItemsTop, mTunerPresetItemsTopChildAt);
		}
	}
	/**
	 * Records the first visible row and its top pixel offset; with no list, or a list with no
	 * child, the values fall to 0, so the next list starts at the top.
	 */
	private void saveTunerPresetItemsPosition() {
		if (mTunerPresetItems != null) {
			mTunerPresetItemsTop = mTunerPresetItems.getFirstVisiblePosition();
			if (mTunerPresetItems.getChildAt(0) != null) {
				mTunerPresetItemsTopChildAt = mTunerPresetItems.getChildAt(0).getTop();
			} else {
				mTunerPresetItemsTopChildAt = 0;
			}
		} else {
			mTunerPresetItemsTop = 0;
			mTunerPresetItemsTopChildAt = 0;
		}
	}
	/**
	 * Picks the BaseTuner layout by tuner type: normal, DAB, HD radio, Sirius, or XM for any other
	 * type. The layout is inflated once as the BaseTuner and once more as mCurrentView. unInit
	 * releases the old panel before the new one gets zone, info panel, this view and shortcut and
	 * is added to mContainer.
	 */
	private void createLayout(DlnaManagerCommon manager, RendererInfo renderer) {
		LogUtil.IN();

        LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        if (mShortcutInfo instanceof TunerShortcutInfo) {
        	TunerShortcutInfo info = (TunerShortcutInfo)mShortcutInfo;
        	int tunerType = info.getTunerType();

	        switch (tunerType) {
	        case TunerShortcutInfo.TUNER_TYPE_TUNER:
		    	LogUtil.d("Tuner Type = Normal");
	            mBaseTuner = (BaseTuner) inflater.inflate(SCREEN_TUNER_NOMAL_LAYOUT, this, false);
	            mCurrentView = mInflater.inflate(SCREEN_TUNER_NOMAL_LAYOUT,this, false);
	        	mCurrentViewId = SCREEN_TUNER_NOMAL_LAYOUT;
	            LogUtil.d("FavoriteCallFromPb : " + info.isFavoriteCallFromPb());
	            LogUtil.d("AddToFavorite : " + info.isAvailableAddToFavorite());
	            // Only the normal tuner sets up a favorite button: favorite call from PB wins over
	            // add to favorite, and either one needs a HomeControl, created once.
	            LeftRightButtons.ButtonType type = LeftRightButtons.ButtonType.NONE;
	            if (info.isFavoriteCallFromPb()) {
	            	type = LeftRightButtons.ButtonType.FAVORITE_PB;
	            } else if (info.isAvailableAddToFavorite()) {
	            	type = LeftRightButtons.ButtonType.FAVORITE;
	            }
				if (type != LeftRightButtons.ButtonType.NONE && mHomeControl == null) {
					mHomeControl = manager.createHomeControl(new LocalHomeListener());
				}
	        	break;
	        case TunerShortcutInfo.TUNER_TYPE_DAB:
		    	LogUtil.d("Tuner Type = DAB");
	            mBaseTuner = (BaseTuner) inflater.inflate(SCREEN_TUNER_NOMAL_DAB_LAYOUT, this, false);
	            mCurrentView = mInflater.inflate(SCREEN_TUNER_NOMAL_DAB_LAYOUT,this, false);
	        	mCurrentViewId = SCREEN_TUNER_NOMAL_DAB_LAYOUT;
	        	break;
	        case TunerShortcutInfo.TUNER_TYPE_HD_RADIO:
		    	LogUtil.d("Tuner Type = HD Radio");
	            mBaseTuner = (BaseTuner) inflater.inflate(SCREEN_TUNER_HDRADIO_LAYOUT, this, false);
	            mCurrentView = mInflater.inflate(SCREEN_TUNER_HDRADIO_LAYOUT,this, false);
	        	mCurrentViewId = SCREEN_TUNER_HDRADIO_LAYOUT;
	    		break;
	        case TunerShortcutInfo.TUNER_TYPE_SIRIUS:
		    	LogUtil.d("Tuner Type = SIRIUS");
	            mBaseTuner = (BaseTuner) inflater.inflate(SCREEN_TUNER_SIRIUS_LAYOUT, this, false);
	            mCurrentView = mInflater.inflate(SCREEN_TUNER_SIRIUS_LAYOUT,this,false);
	        	mCurrentViewId = SCREEN_TUNER_SIRIUS_LAYOUT;
	       	    break;
			default:
		    	LogUtil.d("Tuner Type = Tuner XM");
				mBaseTuner = (BaseTuner) inflater.inflate(SCREEN_TUNER_XM_LAYOUT, this, false);
	            mCurrentView = mInflater.inflate(SCREEN_TUNER_XM_LAYOUT,this, false);
				mCurrentViewId = SCREEN_TUNER_XM_LAYOUT;
	            break;
	        }
        }

        if(renderer.getApiVersion() >= 200){
        	((TunerShortcutInfo)mShortcutInfo).isAvailableFreqDirect();
        }

		unInit();

		if (mBaseTuner != null) {
			mBaseTuner.findViewById(R.id.button_tune);
			mBaseTuner.setZone(mZoneNo);
			mBaseTuner.setTunerInfo(mInfoPanel);
			mBaseTuner.setControlTuner(ControlTuner.this);
			mBaseTuner.setTunerShortcut((TunerShortcutInfo)mShortcutInfo);
			mContainer.addView(mBaseTuner);
			if(!mIsTablet){
			setSelectedControlTab(ControlScreenTab.TabType.Play, true);
			}
		}
	}

	/**
	 * Shows the add-favorite dialog for a free favorite number, labeled with band, frequency and
	 * unit; a showing one is dismissed first. The number is kept in mFavoriteNum for the OK button
	 * and for restoring after a rearrange.
	 */
	private void showFavoritePopup(String number) {
		LogUtil.IN();
		Context context = this.getContext();
		if (mFavoriteDialog != null) {
			if (mFavoriteDialog.isShowing()) {
				mFavoriteDialog.dismiss();
				mFavoriteDialog = null;
			}
		}
		mFavoriteDialog = new Dialog(context);
		mFavoriteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //タイトルを失くす
		mFavoriteDialog.setContentView(R.layout.favorite_add_dialog);//layoutを指定
		TunerInfo tunerInfo = mBaseTuner.getTunerInfo();
		String songinfo = tunerInfo.getBandName() + " " + tunerInfo.getFrequency() + " " + tunerInfo.getHzString();
		((TextView)mFavoriteDialog.findViewById(R.id.favorite_song)).setText(songinfo);
		String favoritenumberinfo = context.getResources().getString(R.string.wd_favorite_number, number);
		((TextView)mFavoriteDialog.findViewById(R.id.favorite_number)).setText(favoritenumberinfo);
		mFavoriteNum = number;
		setFavoriteDialogListeners();
		mFavoriteDialog.show();
	}

	/**
	 * Needs both a dialog and a number; onPostViewRearrange calls it again to reattach the buttons
	 * of a restored dialog.
	 */
	private void setFavoriteDialogListeners(){
		LogUtil.IN();
		if (mFavoriteDialog == null) {
			return;
		}
		if(mFavoriteNum == null){
			return;
		}
		final TextView song = (TextView)mFavoriteDialog.findViewById(R.id.favorite_song);
		Button ok = (Button)mFavoriteDialog.findViewById(R.id.favorite_btn_ok);
		Button select = (Button)mFavoriteDialog.findViewById(R.id.favorite_btn_select);
		Button cancel = (Button)mFavoriteDialog.findViewById(R.id.favorite_btn_cancel);
		//OK
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SoundEffect.start(SoundEffect.CLICK);
				TunerInfo tunerInfo = mBaseTuner.getTunerInfo();
				String songinfo = song.getText().toString();
				String band = "";
				// Splits the label built in showFavoritePopup at its first space: the text before it
				// is checked against the band name, and everything after it against frequency and
				// unit. Example: "FM 87.50 MHz" gives "FM" and "87.50 MHz". The favorite is stored
				// only if the tuner is still on that station.
				int bandLength = songinfo.indexOf(' ');
				if(bandLength > 0) {
					band = songinfo.substring(0, bandLength);
				}
				String freq = "";
				if(bandLength >= 0){
					freq = songinfo.substring(bandLength + 1);
				}
				if (band.equalsIgnoreCase(tunerInfo.getBandName()) && freq.equalsIgnoreCase(tunerInfo.getFrequency() + " " + tunerInfo.getHzString())) {
					mHomeControl.setAddToSystemFavorite(mFavoriteNum);
				}
				if(mFavoriteDialog != null) {
					mFavoriteDialog.dismiss();
					mFavoriteDialog = null;
				}
			}
		});
		//Select
		select.setOnClickListener(new View.OnClickListener() {
			// Select replaces this dialog with a list of the system favorites; picking a row is
			// handled by popupFavoriteListDialogClickListener.
			public void onClick(View v) {
				SoundEffect.start(SoundEffect.CLICK);
				if(mFavoriteDialog != null) {
					mFavoriteDialog.dismiss();
					mFavoriteDialog = null;
				}
				if(mFavoriteSelectDialog != null) {
					mFavoriteSelectDialog.dismiss();
					mFavoriteSelectDialog = null;
				}
				mFavoriteSelectDialog = new FavoriteListDialog(getContext(), R.style.AnimDialog, R.layout.list_popup_one_button);
				SystemFavoriteList list = mHomeControl.getSystemFavoriteList();
				if(list != null) {
					FavoriteListNormalAdapter adapter = new FavoriteListNormalAdapter(getContext(), list.getFavoriteItemList(mManager.getRenderer()));
					mFavoriteSelectDialog.setArrayAdapter(adapter);
					setFavoriteSelectDialogListeners();
					mFavoriteSelectDialog.show(CommonDialog.ShowSide.RIGHT_END);
				}
			}
		});
		//Cancel
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				SoundEffect.start(SoundEffect.CLICK);
				if(mFavoriteDialog != null) {
					mFavoriteDialog.dismiss();
					mFavoriteDialog = null;
				}
			}
		});
	}

	private void setFavoriteSelectDialogListeners(){
		LogUtil.IN();
		if (mFavoriteSelectDialog == null) {
			return;
		}
		mFavoriteSelectDialog.setListItemClickListener(new popupFavoriteListDialogClickListener());
	}

	/**
	 * Rows named "Empty", in any case, only close the dialog; other rows pass their index to
	 * setAddToSystemFavorite on the shared HomeControl.
	 */
	class popupFavoriteListDialogClickListener implements AdapterView.OnItemClickListener {
	    @Override
	    public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
			SoundEffect.start(SoundEffect.CLICK);
			LogUtil.d("position=" + position);
			FavoriteListItem item = (FavoriteListItem)arg0.getItemAtPosition(position);
			String favname = item.getFavoriteName();
			if (favname.equalsIgnoreCase("Empty")) {
				closeFavoriteSelectDialog();
				return;
			}
			HomeStatusHolder.getHomeControl().setAddToSystemFavorite(item.getIndex());
			closeFavoriteSelectDialog();
		}
	}

	/**
	 * Releases both control objects, closes favorite dialogs and popups, and on phones returns to
	 * the base screen. mTunerPresetItems still refers to the last list shown, so that list's
	 * position is saved even after the base screen replaces it.
	 */
	@Override
	public void onPaused() {
		LogUtil.IN();
		super.onPaused();
		if (mFavoriteSelectDialog != null) {
			mFavoriteSelectDialog.dismiss();
			mFavoriteSelectDialog = null;
		}
		if (mFavoriteRegisterCallDialog != null) {
			mFavoriteRegisterCallDialog.onPaused();
		}
		closeFavoriteRegisterCallListDialog();
		if (mTunerHdRadioControl != null) {
			mTunerHdRadioControl.unInit();
			mTunerHdRadioControl = null;
		}
		if (!mIsTablet) {
			showBaseScreen();
		}
		saveTunerPresetItemsPosition();
		if (mTunerControl != null) {
			mTunerControl.unInit();
			mTunerControl = null;
		}
		if (mQuickAction != null) {
			mQuickAction.dismiss();
	    }
	    if (mQuickActionDABDRC != null) {
			mQuickActionDABDRC.dismiss();
		}
		if (mQuickActionDABStationOrder != null) {
			mQuickActionDABStationOrder.dismiss();
		}
	}

	/**
	 * Releases the panel in mContainer and empties it; createLayout relies on this to drop the
	 * previous BaseTuner.
	 */
	private void unInit() {
		LogUtil.IN();
		if (mContainer != null) {
			if (mContainer.getChildCount() != 0) {
				// createLayout adds one BaseTuner to an emptied container, so the first child is
				// that panel.
				BaseTuner bt = (BaseTuner)mContainer.getChildAt(0);
				bt.uninit();
			}
			mContainer.removeAllViews();
		}
	}

	/**
	 * Full teardown: panel, HomeControl, the add-favorite dialog if showing, and both control
	 * objects.
	 */
	@Override public void uninit() {
		LogUtil.IN();
		unInit();
		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
		if (mFavoriteDialog != null) {
			if (mFavoriteDialog.isShowing()) {
				mFavoriteDialog.dismiss();
				mFavoriteDialog = null;
			}
		}
		if (mTunerHdRadioControl != null) {
			mTunerHdRadioControl.unInit();
			mTunerHdRadioControl = null;
		}
		if (mTunerControl != null) {
			mTunerControl.unInit();
			mTunerControl = null;
		}
	}

	/**
	 * A lost connection tears everything down before the panel is told; a reconnect only forwards
	 * the flag.
	 */
	@Override
	public void onRendererConnectionChanged(boolean connected) {
		LogUtil.IN();
		if (!connected) {
			uninit();
		}
		if (mBaseTuner != null) {
			mBaseTuner.onRendererConnectionChanged(connected);
		}
	}

	@Override
	public boolean onLeftButtonTap(LeftRightButtons.ButtonType b) {
		LogUtil.IN();
		return false;
	}

	/**
	 * Always reports the tap as handled. FAVORITE asks HomeControl for a free number and shows
	 * nothing if none is free; FAVORITE_PB opens the register/call list. createLayout sets
	 * mHomeControl only when one of these button types applies.
	 */
	@Override
	public boolean onRightButtonTap(LeftRightButtons.ButtonType b) {
		LogUtil.IN();
		switch (b) {
		case FAVORITE:
			String number = mHomeControl.getAvailableSystemFavoriteNo();
			if (number != null) {
				showFavoritePopup(number);
			}
			break;
		case FAVORITE_PB:
			showFavoriteRegisterCallListDialog();
			break;
		default:
			break;
		}
		return true;
	}

	private void showFavoriteRegisterCallListDialog(){
		LogUtil.IN();
		// An existing dialog is reused; a new one is built only after onDissmiss or a close
		// cleared the field.
		if (mFavoriteRegisterCallDialog == null) {
			String func = mShortcutInfo.getFunctionName();
			mFavoriteRegisterCallDialog = new FavoriteRegisterCallDialog(getContext(), R.style.AnimDialog, func, mManager.getRenderer(),HomeStatusHolder.getHomeControl());
			setFavoriteRegisterCallListDialogListeners();
		}
		mFavoriteRegisterCallDialog.show(CommonDialog.ShowSide.RIGHT_END);
	}

	private void setFavoriteRegisterCallListDialogListeners(){
		LogUtil.IN();
		mFavoriteRegisterCallDialog.setStateListener(mFavPopupListener);
	}

	public void setOnRequestTunerInfo(OnClickListener listener) {
		LogUtil.IN();
		mRequestTuenrInfoFromButtonListener = listener;
	}
	private void closeFavoriteRegisterCallListDialog(){
		LogUtil.IN();
		if(mFavoriteRegisterCallDialog != null){
			mFavoriteRegisterCallDialog.dismiss();
			mFavoriteRegisterCallDialog = null;
		}
	}

	private void closeFavoriteSelectDialog(){
		LogUtil.IN();
		if(mFavoriteSelectDialog != null){
			mFavoriteSelectDialog.dismiss();
			mFavoriteSelectDialog = null;
		}
	}
	/**
	 * Saves state for a view rearrange after releasing HomeControl and both controls, which
	 * refreshControl recreates. Tablets also save the current screen id.
	 */
	@Override
	public void onPreViewRearrange(SaveStates activeSate) {
		LogUtil.IN();
		super.onPreViewRearrange(activeSate);
		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}
		if (mTunerHdRadioControl != null) {
			mTunerHdRadioControl.unInit();
			mTunerHdRadioControl = null;
		}
		if (mTunerControl != null) {
			mTunerControl.unInit();
			mTunerControl = null;
		}
		 activeSate.save(this, KEY_SAVE_DLNAMANAGER, mManager);
		 activeSate.save(this, KEY_SAVE_RENDERER, mRenderer);
		 activeSate.save(this, KEY_SAVE_FAVORITE_NUM, mFavoriteNum);
		 activeSate.save(this, KEY_SAVE_FAVORITE_DIALOG, mFavoriteDialog);
		 activeSate.save(this, KEY_SAVE_FAVORITESELECT_DIALOG, mFavoriteSelectDialog);
		 activeSate.save(this, KEY_SAVE_FAVORITEREGISTER_DIALOG, mFavoriteRegisterCallDialog);
		if (mQuickAction != null) {
			mQuickAction.dismiss();
		}
		if (mQuickActionDABDRC != null) {
			mQuickActionDABDRC.dismiss();
		}
		if (mQuickActionDABStationOrder != null) {
			mQuickActionDABStationOrder.dismiss();
		}
			if(mIsTablet){
			activeSate.save(this, KEY_SAVE_SHOW_TABLET_PRESET_SCREEN, Integer.valueOf(mCurrentViewId));
			}
				activeSate.save(this, KEY_SAVE_PRESET_LIST_ITEM, mTunerPresetItems);
				activeSate.save(this, KEY_SAVE_PRESET_LIST_POSITION, Integer.valueOf(mTunerPresetItemsTop));
				activeSate.save(this, KEY_SAVE_PRESET_LIST_POSITION_CHILD, Integer.valueOf(mTunerPresetItemsTopChildAt));

		 activeSate.save(this, KEY_SAVE_LOCAL_ERROR_VALUE, mLocalErrorValue);
		 activeSate.save(this, KEY_SAVE_TUNER_HOST_BUSY_DIALOG, mTunerHostBusyDialog);

	}

	/**
	 * Restores saved fields, rebuilds the tuner panel when manager and renderer both come back,
	 * and reattaches listeners to restored dialogs.
	 */
	@Override
	public void onPostViewRearrange(SaveStates activeSate) {
		LogUtil.IN();
		super.onPostViewRearrange(activeSate);
		mManager = (DlnaManagerCommon) activeSate.getClassValue(this,
				KEY_SAVE_DLNAMANAGER, DlnaManagerCommon.class);
		mRenderer = (RendererInfo) activeSate.getClassValue(this,
				KEY_SAVE_RENDERER, RendererInfo.class);
		if (mManager != null && mRenderer != null) {
			createLayout(mManager, mRenderer);
		}
		if (mBaseTuner != null) mBaseTuner.onPostViewRearrange(activeSate);
		mFavoriteNum = activeSate.getStringValue(this, KEY_SAVE_FAVORITE_NUM);
		mFavoriteDialog = (Dialog) activeSate.getClassValue(this, KEY_SAVE_FAVORITE_DIALOG, Dialog.class);
		if( mFavoriteDialog != null)
			setFavoriteDialogListeners();

		mFavoriteSelectDialog = (FavoriteListDialog) activeSate.getClassValue(this, KEY_SAVE_FAVORITESELECT_DIALOG, FavoriteListDialog.class);
		if( mFavoriteSelectDialog != null)
			setFavoriteSelectDialogListeners();
		mFavoriteRegisterCallDialog = (FavoriteRegisterCallDialog) activeSate.getClassValue(this, KEY_SAVE_FAVORITEREGISTER_DIALOG, FavoriteRegisterCallDialog.class);
		if(mFavoriteRegisterCallDialog != null){
			setFavoriteRegisterCallListDialogListeners();
		}
	if(mIsTablet){
		// Restored after createLayout overwrote mCurrentViewId, so a later refreshControl that
		// keeps the renderer reopens this screen; with nothing saved it opens the preset list.
		mCurrentViewId = activeSate.getIntValue(this, KEY_SAVE_SHOW_TABLET_PRESET_SCREEN, SCREEN_PRESET_LAYOUT);
	}
		mTunerPresetItems = (ListView) activeSate.getClassValue(this, KEY_SAVE_PRESET_LIST_ITEM, ListView.class);
		mTunerPresetItemsTop = activeSate.getIntValue(this, KEY_SAVE_PRESET_LIST_POSITION, 0);
		mTunerPresetItemsTopChildAt = activeSate.getIntValue(this, KEY_SAVE_PRESET_LIST_POSITION_CHILD, 0);

		mLocalErrorValue = activeSate.getStringValue(this, KEY_SAVE_LOCAL_ERROR_VALUE);
		mTunerHostBusyDialog = (TunerHostBusyDialog) activeSate.getClassValue(this, KEY_SAVE_TUNER_HOST_BUSY_DIALOG, TunerHostBusyDialog.class);
	}

	public void onNotify(int id, boolean value) {
		LogUtil.IN();
		LogUtil.v("key=" + id + " val=" + value);

	}

	/**
	 * Id 10 carries a band code for setTunerBand; ids 12 and 22 rebuild the tune screen from the
	 * current mode, subject to mIsTuneModeNotify.
	 */
	public void onNotify(int id, int value) {
		LogUtil.IN();
		LogUtil.v("key=" + id + " val=" + value);

		switch(id) {
		case 10:
			setTunerBand(value);
			break;
		case 12:
		case 22:
			refreshTuneView(mBaseTuner.getTunerInfo().getTunerTuneMode());
			break;
		}
	}
	/**
	 * Code "4" opens the busy dialog unless it is showing. Any other code closes it; if the
	 * previous code was "4" and the dialog was showing, the auto preset complete dialog follows.
	 * Example: "4" then "0" shows busy, then completion; "0" then "0" does nothing visible.
	 */
	public void showErrorOccuredDialog(String value) {
    	if (value.equalsIgnoreCase("4") == true) { // Error Occured Yes
    		mLocalErrorValue = value;
    		if (mTunerHostBusyDialog != null) {
    			if (mTunerHostBusyDialog.isShowing() != true) {
    				mTunerHostBusyDialog.show();
    			}
    		} else {
    			mTunerHostBusyDialog = new TunerHostBusyDialog(getContext(), R.style.AnimDialogBgDim); // Error Occur Dialog
    			mTunerHostBusyDialog.show();
    		}
    	} else { // Error Occured No
    		// mLocalErrorValue is null when onPostViewRearrange restored no value; then a showing
    		// dialog is just closed.
    		if (mLocalErrorValue == null) {
    			if (mTunerHostBusyDialog != null) {
    				if (mTunerHostBusyDialog.isShowing()) {
    					mTunerHostBusyDialog.dismiss();
    				}
    			}
    		} else if (mLocalErrorValue.equalsIgnoreCase("4") == true){
    			if (mTunerHostBusyDialog != null && mTunerHostBusyDialog.isShowing()) {
					mTunerHostBusyDialog.dismiss();
		    		TunerAutoPresetCompleteDialog autoPresetCompleteDialog = new TunerAutoPresetCompleteDialog(this, getContext(), R.style.AnimDialogBgDim);
		    		autoPresetCompleteDialog.show();
    			}
    		}
    		mLocalErrorValue = value;
    	}
	}

	/**
	 * Routes string notifications to the info setters. Id 26 and PRESET_UPDATE rebuild the active
	 * preset adapter's rows from refreshPresetList, and only while such an adapter exists.
	 */
	public void onNotify(int id, String value) {
		LogUtil.IN();
		LogUtil.v("key=" + id + " val=" + value);

		boolean isPresetUpdated = false;


		switch(id) {
		case 26: setPresetNo(value);
											   isPresetUpdated = true;
											   break;
		case 27: setName(value);
											 break;
		// A non-empty block gains a trailing colon before it is shown.
		case 28:	if (value.trim().length()>0) {
												setTunerFreqblock(value + ":");
											}else{
												setTunerFreqblock(value);
											}
											 break;
		case 11:  setTunerFreq(value);
									    break;
		case 19: setTunerStationNameSh(value);
									break;
		case 29: setPresetName(value);
											break;

		case PRESET_UPDATE: isPresetUpdated = true;
							LogUtil.d("PRESET MODE EXECUTE 303");
							break;
		}

		if (isPresetUpdated) {
			if (mIsHDRadio) {
				if (mTunerPresetHDRadioStationsArrayAdapter != null) {
					mTunerPresetHDRadioStationsArrayAdapter.updateList(refreshPresetList());
					mTunerPresetHDRadioStationsArrayAdapter.notifyDataSetChanged();
					mTunerPresetItems.invalidateViews();
				}
			} else {
				if (mTunerPresetStationsArrayAdapter != null) {
					mTunerPresetStationsArrayAdapter.updateList(refreshPresetList());
					mTunerPresetStationsArrayAdapter.notifyDataSetChanged();
					mTunerPresetItems.invalidateViews();
				}
			}
		}
	}

	/**
	 * Null codes are ignored.
	 */
	public void onErrorOccured(String errorCode) {
		LogUtil.IN();
		if (errorCode == null) {
			return;
		}
		showErrorOccuredDialog(errorCode);
	}
	/**
	 * Reads the DRC status on a background thread into mDrcStatus, holding the view through a weak
	 * reference. Any exception is swallowed and leaves the status null, which keeps the DRC popup
	 * closed.
	 */
	private static class DrcTask extends AsyncTask<Object, Object, Object> {
		private WeakReference<ControlTuner> controlTunerReference;

		DrcTask(ControlTuner activity) {
			controlTunerReference = new WeakReference<ControlTuner>(activity);
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				DABSettingStatus dabSettingsStatus = null;
				List<String> kindList = Collections.singletonList("drc");
				// Runs only in the AVR app and only while a tuner control exists.
				if (RemoteApp.isAVRApp() && controlTunerReference.get().mTunerControl != null) {
					dabSettingsStatus = controlTunerReference.get().mTunerControl.getDRCStatus(kindList, true);
					controlTunerReference.get().mDrcStatus = dabSettingsStatus.getParamStatus("drc");
			  }
			} catch (Exception e) {
				// Failure
			}
			return null;
		}
	}
	/**
	 * Same as DrcTask, for the station order status and its popup.
	 */
	private static class StationOrderTask extends AsyncTask<Object, Object, Object> {
		private WeakReference<ControlTuner> controlTunerReference;

		StationOrderTask(ControlTuner activity) {
			controlTunerReference = new WeakReference<ControlTuner>(activity);
		}

		@Override
		protected Object doInBackground(Object... params) {
			try {
				DABSettingStatus dabSettingsStatus = null;
				List<String> kindList = Collections.singletonList("order");
				if (RemoteApp.isAVRApp() && controlTunerReference.get().mTunerControl != null) {
					dabSettingsStatus = controlTunerReference.get().mTunerControl.getStationOrderStatus(kindList, true);
					controlTunerReference.get().mStationOrderStatus = dabSettingsStatus.getParamStatus("order");
			  }
			} catch (Exception e) {
			}
			return null;
		}
	}
}
