/*
 * Shows one zone's header (name, power state, selected source and, for the MULTI layout, mute and
 * volume) and turns taps into device commands. Status callbacks inherited from
 * CommonRelativeLayout are filtered by mZone, stored in mZoneStatus and redrawn through
 * refreshZone and its helpers. User actions are gated by the shared function-executing flag in
 * HomeStatusHolder, which each path clears itself or leaves to an async task or later callback.
 * The attribute constructor sets the type, onFinishInflate binds child views, refresh must run
 * before taps take effect, and onPaused tears down tasks, control and dialogs;
 * onPre/PostViewRearrange carry dialogs, tasks and flags across a rearrange.
 */
package com.zendanor.remoteapp.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.CommonListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.shortcutinfo.FavoriteStationShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.InputSourceShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.inputsource.NetworkShortcutInfo;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;
import com.zendanor.remoteapp.service.status.NetworkStatus;
import com.zendanor.remoteapp.service.status.VolumeStatus;
import com.zendanor.remoteapp.service.status.ZoneStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.NetworkStandbyAsyncTask;
import com.zendanor.remoteapp.widget.PopupListDialog;
import com.zendanor.remoteapp.widget.PowerAsyncTask;

public class ZoneInfo extends CommonRelativeLayout
		implements View.OnClickListener, Checkable {

	/**
	 * Keys for SaveStates, each paired with one field; onPreViewRearrange and onPostViewRearrange
	 * must use the same constant or the value is lost across a rearrange.
	 */
	private static final String KEY_SAVE_SOURCESELECT_DIALOG = "Key_Save_ZoneInfo_SoureceSelectDialog";
	private static final String KEY_SAVE_DIALOGMANAGER = "Key_Save_ZoneInfo_DialogManager";
	private static final String KEY_SAVE_NEXT_SHORTCUT = "Key_Save_ZoneInfo_NextShortcutInfo";
	private static final String KEY_SAVE_FAVORITESTATION_REQUESTED = "Key_Save_ZoneInfo_IsFavoriteStationRequested";
	private static final String KEY_SAVE_DLNAMANAGER = "Key_Save_ZoneInfo_DlnaMangerCommon";
	private static final String KEY_SAVE_POWERASYNC_TASK = "Key_Save_ZoneInfo_PowerAsyncTask";
	private static final String KEY_SAVE_NETWORKSTANDBY_TASK = "Key_Save_ZoneInfo_NetworkStandbyAsyncTask";
	private static final String KEY_SAVE_NETWORKSTATUS_TASK = "Key_Save_ZoneInfo_NetworkStatusTask";
	private static final String KEY_SAVE_DMRSTATUS_TASK = "Key_Save_ZoneInfo_DmrStatusTask";

	interface OnSelectedZoneChanged {
		public void onSelectedZoneChanged();
	}


	/**
	 * Chosen from the layout attribute: SINGLE uses zone 1 status and big source icons, MULTI adds
	 * the mute button and volume control and uses normal icons.
	 */
	public enum ZoneType {
		SINGLE,
		MULTI,
	}


	/**
	 * Host callbacks: onSelected fires when the "view zone" text is tapped, gotoDeviceList when a
	 * network standby power-off reports failure.
	 */
	interface OnListener {
		void onSelected(int zoneNo);
		void gotoDeviceList();
	}

	private OnListener mListener;

	/**
	 * Needed to start NetworkStandbyAsyncTask; onPaused clears it, so setRootActivity must be
	 * called again after resume or the last-zone power-off path starts no task.
	 */
	private Activity mRootActivity = null;
	/**
	 * 1-based zone number; every status callback compares its zone against this and ignores the
	 * others.
	 */
	private int mZone = 1;

	private ZoneType mZoneType;

	/**
	 * Set by onPaused and cleared by refresh; onClick drops taps while it is true.
	 */
	private boolean isPaused = false;

	private ImageView mPowerButton;
	private ImageButton mMuteButton;
	private View mMuteGrayout;
	private TextView mZoneName;
	private TextView mViewZoneText;
	private ImageView mSourceImage;
	private TextView mSourceName;

	/**
	 * Last power value drawn by refreshPowerStatus; onClick inverts it to pick the requested power
	 * state.
	 */
	private int mPowerStatus;

	private VolumeControlMulti mVolumeControl;

	/**
	 * False only for a SINGLE layout on a renderer with one zone; refreshZoneName then blanks
	 * every name it is given.
	 */
	private boolean mIsNeedZoneName = true;

	/**
	 * Created once in refresh with this view as listener; onPaused calls unInit and nulls it so
	 * the next refresh creates a new one. Commands themselves go through
	 * HomeStatusHolder.getHomeControl().
	 */
	private HomeControl mHomeControl;

	/**
	 * Snapshot read by refreshZone, getPower and getVolume; for SINGLE, refresh always takes zone
	 * 1's status.
	 */
	private ZoneStatus mZoneStatus;

	/**
	 * Shortcut requested when an input change must wait for the device to confirm it; saved across
	 * a rearrange.
	 */
	private ShortcutInfo mNextShortcutInfo;

	private NetworkStatusTask mNetworkStatusTask;

	private DmrStatusTask mDmrStatusTask;

	private boolean mIsFavoriteStationRequested = false;

	/**
	 * While false, refreshSourceStatus copies rename and delete data from zone 1 status onto the
	 * shortcut before drawing.
	 */
	private boolean mIsRenamed = false;

	/**
	 * Dialog references kept as fields so onPreViewRearrange can save them; mDialog is dismissed
	 * and dropped in onPaused.
	 */
	private PopupListDialog mFuncSelect;
	private DialogManager mDialog;
	/**
	 * Read by onInputFunctionSelected to decide whether a zone 1 change should redraw this zone.
	 */
	private ShortcutInfo mSourceSelect;

	private DlnaManagerCommon mDlnaManagerCommon;

	private PowerAsyncTask mPowerTask;

	private NetworkStandbyAsyncTask mNetworkStandbyAsyncTask;


	/**
	 * With only a context, refrectAttr is not called and mZoneType stays null, so every
	 * SINGLE/MULTI branch is skipped.
	 */
	public ZoneInfo(Context context) {
		super(context);
	}

	public ZoneInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
		refrectAttr(context, attrs);
	}

	public ZoneInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		refrectAttr(context, attrs);
	}


	/**
	 * リスナ登録
	 * @param listener
	 */
	public void setListener(OnListener listener) {
		mListener = listener;
	}


	/**
	 * Compares the layout's type string with two string resources; a value matching neither leaves
	 * mZoneType unset. The TypedArray is recycled once read.
	 */
	private void refrectAttr(Context context, AttributeSet attrs) {
		TypedArray attrArr = context.obtainStyledAttributes(attrs, R.styleable.ZoneInfo);

		String type = attrArr.getString(R.styleable.ZoneInfo_type);

		Resources resource = getResources();
		if (type.equals(resource.getString(R.string.zonetype_single))) {
			mZoneType = ZoneType.SINGLE;
		} else if (type.equals(resource.getString(R.string.zonetype_multi))) {
			mZoneType = ZoneType.MULTI;
		}
		attrArr.recycle();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mPowerButton = (ImageView) findViewById(R.id.zoneheader_power);
		if (mPowerButton != null) {
			mPowerButton.setSelected(false);
		}

		if (mZoneType == ZoneType.MULTI) {
			mMuteButton = (ImageButton)findViewById(R.id.volumecontrol_mute);
			mMuteGrayout = findViewById(R.id.mute_grayout);
			mMuteButton.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					// Records a tracking event carrying the zone number before the mute command is
					// sent.
					DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_BasicControl,
							"Zone Select",
							"Mute",
							mZone);

					SoundEffect.start(SoundEffect.CLICK);
					// The button's selected state mirrors device mute (set by onMuteChanged and
					// refreshZone), so a selected button sends setMute(zone, false) and an
					// unselected one sends true.
					boolean muted = mMuteButton.isSelected();
					HomeStatusHolder.getHomeControl().setMute(mZone, !muted);
				}
			});
		}
		mZoneName = (TextView) findViewById(R.id.zoneheader_name);
		mViewZoneText = (TextView) findViewById(R.id.view_zone);
		mSourceImage = (ImageView) findViewById(R.id.source_icon);
		mSourceName = (TextView) findViewById(R.id.source_text);

		if (mZoneType == ZoneType.MULTI) {
			mVolumeControl = (VolumeControlMulti) findViewById(R.id.volumecontrol_multi);
		}
	}


	@Override
	public void onMuteChanged(int zone, boolean mute) {
		super.onMuteChanged(zone, mute);
		if (mZoneType == ZoneType.MULTI) {
			if (zone == mZone) {
				mMuteButton.setSelected(mute);
			}
		}
	}

	@Override
	public void onPaused() {
		super.onPaused();

		LogUtil.IN();

		isPaused = true;
		mRootActivity = null;

		if (mPowerTask != null) {
			if (mPowerTask.getStatus() != AsyncTask.Status.FINISHED) {
				mPowerTask.cancel(true);
				mPowerTask = null;
			}
		}

		if (mNetworkStandbyAsyncTask != null) {
			mNetworkStandbyAsyncTask.cansel();
			mNetworkStandbyAsyncTask = null;
		}

		if (mNetworkStatusTask != null) {
			if (mNetworkStatusTask.getStatus() != AsyncTask.Status.FINISHED) {
				mNetworkStatusTask.cancel(true);
			}
		}

		if (mDmrStatusTask != null) {
			if (mDmrStatusTask.getStatus() != AsyncTask.Status.FINISHED) {
				mDmrStatusTask.cancel(true);
			}
		}

		if (mHomeControl != null) {
			mHomeControl.unInit();
			mHomeControl = null;
		}

		if (mDialog != null) {
			mDialog.dismissDialog();
			mDialog = null;
		}

		dismissProgress(true);
	}

	@Override
	public void onClick(final View view) {

		if (isPaused || HomeStatusHolder.isFunctionExecuting()) {
			return;
		}
		HomeStatusHolder.setFunctionExecuting(true);

		int viewId = view.getId();

		// Power button
		if (viewId == R.id.zoneheader_power) {
			LogUtil.d("Power button tap");
			// Power状態反転
			int toPowerStatus = mPowerStatus == HomeControl.POWER_ON ? HomeControl.POWER_STANDBY : HomeControl.POWER_ON;
			SoundEffect.start(SoundEffect.CLICK);

			RendererInfo renderer = mDlnaManagerCommon.getRenderer();
			if (renderer == null) {
				HomeStatusHolder.setFunctionExecuting(false);
				return;
			}
			// Networkスタンバイ設定Check
			if (toPowerStatus != HomeControl.POWER_ON && renderer.getApiVersion() >= 200) {
				int offCount = 0;
				int zoneCount = renderer.getZoneCount();
				for (int zone = 1; zone <= zoneCount; zone++) {
					ZoneStatus status = HomeStatusHolder.getZoneStatus(zone);
					if (status != null && status.getPower() == HomeControl.POWER_ON) {
						offCount++;
					}
				}
				if (offCount == 1) {
					if (mRootActivity != null) {
						mNetworkStandbyAsyncTask = new NetworkStandbyAsyncTask(mRootActivity,mDlnaManagerCommon,mZone);
						mNetworkStandbyAsyncTask.setListener(new NetworkStandbyAsyncTaskListener());
						mNetworkStandbyAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, toPowerStatus);
					}
					// In this case the plain power request below is skipped.
					return;
				}
			}

			// Power ON/OFFコール
			mPowerTask = new PowerAsyncTask(mDlnaManagerCommon,mZone);
			mPowerTask.setListener(new PowerAsyncTaskListener());
			mPowerTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, toPowerStatus);

		// Zone Name button
		} else if ( viewId == R.id.zoneheader_name ) {
			LogUtil.d("Zone name tap");
			HomeStatusHolder.setFunctionExecuting(false);


		} else if ( viewId == R.id.view_zone ) {
			LogUtil.d("View Zone name tap");
			if (mListener != null) {
				mListener.onSelected(mZone);
			}
			HomeStatusHolder.setFunctionExecuting(false);

		} else {
			HomeStatusHolder.setFunctionExecuting(false);
		}
	}

	/**
	 * Must be called again after each resume because onPaused clears the activity.
	 */
	public void setRootActivity(Activity activity) {
		mRootActivity = activity;
	}

	/**
	 * 選択状態
	 */
	private boolean mChecked;
	/**
	 * Checkable support: merged into the drawable state while checked, so selectors keyed on
	 * state_checked apply to this view.
	 */
	private static final int[] CHECKED_STATE_SET = {
		android.R.attr.state_checked
	};

	@Override
	public boolean isChecked() {
		return mChecked;
	}

	@Override
	public void setChecked(boolean checked) {
		// Drawable state is rebuilt only on an actual change.
		if (mChecked != checked) {
			mChecked = checked;
			refreshDrawableState();
		}
	}

	@Override
	public void toggle() {
		setChecked(!isChecked());
	}

	@Override
	protected int[] onCreateDrawableState(int extraSpace) {
		// One extra slot is reserved so state_checked fits when merged.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

    /**
     * お気に入り局をコール
     * @param shortcut
     */
	public void callFavoriteStation(final ShortcutInfo shortcut) {

		HomeControl homeControl = HomeStatusHolder.getHomeControl();
		if (homeControl != null) {
			RendererInfo renderer = mDlnaManagerCommon.getRenderer();
			if (renderer != null) {
				if (shortcut instanceof FavoriteStationShortcutInfo) {
					FavoriteStationShortcutInfo favoriteStationShortcutInfo = (FavoriteStationShortcutInfo)shortcut;

					ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(mZone);
					if (zoneStatus == null) {
						LogUtil.w("ZoneStatus["+mZone+"] is null");
						HomeStatusHolder.setFunctionExecuting(false);
						return;
					}
					String funcName = zoneStatus.getSelectedFunction();
					// Stores the shortcut of the zone's current source so the holder knows which
					// source the station plays through.
					ShortcutInfo funcInfo = renderer.getShortcutByFunctionName(mZone, ShortcutInfo.CATEGORY_SOURCE, funcName);
					HomeStatusHolder.setShortcutInfo(funcInfo);
					homeControl.callFavoriteStation(mZone, favoriteStationShortcutInfo.getNo());
					calledFavoriteStation();
				}
			}
		}
		HomeStatusHolder.setFunctionExecuting(false);
	}

	/**
	 * お気に入り局をコール後の処理
	 */
	public void calledFavoriteStation() {
		// Marks a favorite station request as pending and shows progress; this flag is saved
		// across rearranges.
		mIsFavoriteStationRequested = true;
		showProgress();
	}

	/**
	 * Three outcomes: the same function only adjusts views; switching between network/USB and
	 * content-player types on an AV receiver sends the command and changes the view at once; any
	 * other change sends the command, shows progress and waits for onInputFunctionSelected.
	 */
	public void changeInputFunction(ShortcutInfo shortcut) {

		LogUtil.d("function=" + shortcut.getFunctionName());

		RendererInfo renderer = mDlnaManagerCommon.getRenderer();
		if (renderer == null) {
			HomeStatusHolder.setFunctionExecuting(false);
			return;
		}

		// A shortcut the demo renderer cannot handle opens the demo alert and no command is sent.
		if (renderer.isDemoNotSupport(shortcut)) {
			mDialog = new DialogManager(getContext());
			mDialog.createAlertDialog(DialogManager.Alert.ALERT_DEMO, new SingleZoneScreen.AlartDemoDialogClickListner(getContext()));
			mDialog.show();
			return;
		}

		ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(mZone);
		if (zoneStatus == null) {
			LogUtil.w("ZoneStatus["+mZone+"] is null");
			HomeStatusHolder.setFunctionExecuting(false);
			return;
		}
		String funcName = zoneStatus.getSelectedFunction();        // 現在選択中Func(AVR: Home表示に合わせる, AV: 選択したSource)
		// "Local Music" is mapped to the renderer's media server function so the shortcut lookup
		// below finds the player source.
		if ("Local Music".equals(funcName)) {
			funcName = renderer.getMediaServerFuncName();
		}
		ShortcutInfo currentShortcut = renderer.getShortcutByFunctionName(mZone, ShortcutInfo.CATEGORY_SOURCE, funcName);  // 現在選択中のShortcut
		// Always zone 1's current input source, whatever mZone is.
		ShortcutInfo currentSource = HomeStatusHolder.getInputSourceShortcutInfo(1, renderer);  // 現在選択中のSource
		String nextFunc = shortcut.getFunctionName();          // 次のFunction
		// Local Music only switches to the player view; no input command is sent.
		if (shortcut.isFunction("Local Music")) {
			// Player表示のみなので、切り替えは無い
			EventRelayListener.getHomeViewFlipper().showControlOrDlna(mZone, shortcut.getFunctionName(), false);
			return;
		}

		// 変わらない
		if (nextFunc.equalsIgnoreCase(funcName)) {
			// SINGLE: content-player shortcuts run DmrStatusTask to check playback before the
			// player view opens; direct-jump functions open their control view at once; others
			// just clear the flag.
			if (mZoneType == ZoneType.SINGLE) {
				// View変更チェック
				HomeStatusHolder.setShortcutInfo(shortcut);
				HomeStatusHolder.setViewChangeable(true);
				if(shortcut.getControlType() == ShortcutInfo.CONTROL_CONTENT_PLAYER) {
					// Player
					mDmrStatusTask = new DmrStatusTask(mDlnaManagerCommon, mZone, false);
					mDmrStatusTask.setListener(new DmrStatusTaskListener());
					mDmrStatusTask.execute(shortcut);
				} else if (renderer.isDirectJumpFunction(shortcut)) {
					// View移動
					EventRelayListener.getHomeViewFlipper().showControlOrDlna(mZone, shortcut.getFunctionName(), false);
				} else {
					HomeStatusHolder.setFunctionExecuting(false);
				}
			} else if (mZoneType == ZoneType.MULTI) {
				// Source以外のShortcutはそれ自体のControlTypeで判定する
				if(!shortcut.isSourceShortcut()) {
					currentSource = shortcut;
				}
				int controlType = currentSource.getControlType();
				switch (controlType) {
				case ShortcutInfo.CONTROL_CONTENT_PLAYER:
					mDmrStatusTask = new DmrStatusTask(mDlnaManagerCommon, mZone, false);
					mDmrStatusTask.setListener(new DmrStatusTaskListener());
					mDmrStatusTask.execute(shortcut);
					break;
				case ShortcutInfo.CONTROL_NET_USB:
					EventRelayListener.getHomeViewFlipper().showControlOrDlna(mZone, currentSource.getFunctionName(), false);
					break;
				default:
					HomeStatusHolder.setFunctionExecuting(false);
					break;
				}
				HomeStatusHolder.setShortcutInfo(shortcut);
			}

		// 変わる
		} else {
			// On an AV receiver, a switch with both current and next shortcut of network/USB or
			// content-player type sends the command and changes the view immediately;
			// "LID_OFF_TARGET" turns the view-changeable flag off, every other function turns it
			// on.
			if(renderer.isTypeAvReceiver()
					&& (currentShortcut.getControlType() == ShortcutInfo.CONTROL_NET_USB || currentShortcut.getControlType() == ShortcutInfo.CONTROL_CONTENT_PLAYER)
					&& (shortcut.getControlType() == ShortcutInfo.CONTROL_NET_USB || shortcut.getControlType() == ShortcutInfo.CONTROL_CONTENT_PLAYER)){

				HomeControl homeControl = HomeStatusHolder.getHomeControl();
				homeControl.setInputFunction(mZone, nextFunc);
				
				HomeStatusHolder.setShortcutInfo(shortcut);
				if ("LID_OFF_TARGET".equalsIgnoreCase(shortcut.getFunctionName())) {
					HomeStatusHolder.setViewChangeable(false);
				} else {
					HomeStatusHolder.setViewChangeable(true);
				}
				EventRelayListener.getHomeViewFlipper().showControlOrDlna(mZone,shortcut.getFunctionName(), false);
			} else {
				// "M-XPort" without a source-select timeout sends the command and clears the flag
				// at once, with no progress; the cast requires an InputSourceShortcutInfo here.
				if (shortcut.getFunctionName().equalsIgnoreCase("M-XPort") && !((InputSourceShortcutInfo)shortcut).hasSouceSelectTimeOut()) {
					HomeControl homeControl = HomeStatusHolder.getHomeControl();
					homeControl.setInputFunction(mZone, shortcut.getFunctionName());
					HomeStatusHolder.setFunctionExecuting(false);
					return;
				} else {
					// The pending shortcut and waiting flag stay set until the device reports the
					// new function; for SINGLE, onInputFunctionSelected clears the waiting flag.
					showProgress();

					mNextShortcutInfo = shortcut;
					HomeStatusHolder.setFunctionChangedWaiting(true);

					HomeControl homeControl = HomeStatusHolder.getHomeControl();
					homeControl.setInputFunction(mZone, nextFunc);
				}
			}
		}
	}

	@Override
	public void onZoneStatusObtained(int zone, ZoneStatus zoneStatus) {

		if(zoneStatus == null) {
			return;
		}

		if (mZone == zone) {
			mZoneStatus = zoneStatus;
			refreshZone();
		}
	}

	@Override
	public void onZoneNameChanged(int zone, String zoneName) {

		LogUtil.IN();

		super.onZoneNameChanged(zone, zoneName);

		if (mZone == zone) {
			// Zone name and quick select name both write the same header text.
			refreshZoneName(zoneName);
		}
	}

	@Override
	public void onQuickSelectNameChanged(int zone, String quickSelectName) {

		LogUtil.IN();

		super.onQuickSelectNameChanged(zone, quickSelectName);

		if (mZone == zone) {
			refreshZoneName(quickSelectName);
		}
	}

	@Override
	public void onSourceRenameChanged(String defaultName, String newName) {

		LogUtil.IN();

		super.onSourceRenameChanged(defaultName, newName);
	}

	@Override
	public void onPowerChanged(int zone, int power) {

		LogUtil.IN();

		super.onPowerChanged(zone, power);

		if (mZone == zone) {
			refreshPowerStatus(power);
		}
	}

	@Override
	public void onInputFunctionSelected(final int zone, final String inputFunctionSelected) {

		LogUtil.d("zone=" + zone + ", function=" + inputFunctionSelected + " : mZone=" + mZone + ", mZoneType=" + mZoneType);

		super.onInputFunctionSelected(zone, inputFunctionSelected);

		if (mZone == zone) {
			refreshSourceStatus(inputFunctionSelected);
			if (mZoneType == ZoneType.SINGLE) {
				HomeStatusHolder.setFunctionChangedWaiting(false);
			}

		} else {
			if (zone == 1) {
				if(mSourceSelect != null && mSourceSelect.isSourceShortcut()) {
					LogUtil.d("\"Zone : " + mZone + " \" is SOURCE");
					refreshZone();
				} else if(mSourceSelect != null && mSourceSelect.isFunction("Local Music"))  {
					LogUtil.d("\"Zone : " + mZone + " \" is LocalMusic");
					refreshZone();
				}
				if (inputFunctionSelected.equalsIgnoreCase("AirPlay")) {
					refreshZone();
				 }
			}
		}
	}


	/**
	 * Draws name (with the non-empty fallback), power and source from the snapshot. MULTI also
	 * takes mute from the holder's status; mute visibility comes from the renderer and is left
	 * unchanged when no manager is set.
	 */
	private void refreshZone() {

		if (mZoneStatus == null) {
			LogUtil.w("ZoneStatus is null.");
			return;
		}

		refreshZoneName(ZoneStatus.getNonEmptyZoneName(mZone, mZoneStatus.getName()));
		refreshPowerStatus(mZoneStatus.getPower());
		refreshSourceStatus(mZoneStatus.getSelectedFunction());
		if (mZoneType == ZoneType.MULTI) {

			ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(mZone);
			if (zoneStatus == null) {
				LogUtil.w("ZoneStatus["+mZone+"] is null");
				return;
			}
			VolumeStatus status = zoneStatus.getVolumeStatus();
			mMuteButton.setSelected(status.getMute());

			if (mDlnaManagerCommon != null) {
				RendererInfo renderer = mDlnaManagerCommon.getRenderer();
				if (renderer != null && renderer.isAvailableMute(mZone)) {
					mMuteButton.setVisibility(VISIBLE);
				} else {
					mMuteButton.setVisibility(INVISIBLE);
				}
			}

			// The grayout applies only to zone 1: zone 1 with VOLUME_EMPTY or a grayed volume
			// control shows it, any other zone always hides it.
			if ((status.getVolume() == VolumeStatus.VOLUME_EMPTY || EventRelayListener.getVolumeControl().isVolumeGrayed)
					&& mZone == 1) {
				mMuteGrayout.setVisibility(VISIBLE);
			} else {
				mMuteGrayout.setVisibility(GONE);
			}
		}
	}

	/**
	 * Replaces the snapshot without redrawing; the next refreshZone uses it.
	 */
	public void setZoneStatus(ZoneStatus status) {
		mZoneStatus = status;
	}

	/**
	 * For MULTI the volume control is pointed at the same zone; nothing is redrawn here.
	 */
	public void setCurrentZone(int zone) {
	    mZone = zone;

		if (mZoneType == ZoneType.MULTI) {
		    mVolumeControl.setZoneNo(mZone);
		}
	}

	public int getCurrentZone() {
		return mZone;
	}

	/**
	 * The view-zone text is the resource string with every "XXXX" replaced by the name, then ">"
	 * appended; with mIsNeedZoneName false both views get an empty name.
	 */
	private void refreshZoneName(String zoneName) {

		if (!mIsNeedZoneName) {
			zoneName = "";
		}

		mZoneName.setText(zoneName);

		String tmpName = getContext().getResources().getString(R.string.wd_view_zone_name).replace("XXXX",zoneName);
		String viewZoneText = tmpName+">";
		mViewZoneText.setText(viewZoneText);
	}

	/**
	 * Any value other than POWER_ON draws the unselected, off look.
	 */
	private void refreshPowerStatus(int power) {
		mPowerStatus = power;
		final ImageView button = mPowerButton;
		if (power == HomeControl.POWER_ON) {
			if (button != null) {
				button.setSelected(true);
			}
		} else {
			if (button != null) {
				button.setSelected(false);
			}
		}
	}

	/**
	 * Input sources take rename and delete state from the first default name in zone 1's lists
	 * that matches case-insensitively, using the same index in all three parallel arrays, and show
	 * their source-list name; other shortcuts show their display name. Both go through
	 * getExchangedDispName.
	 */
	private void refreshSourceStatus(String inputFunctionSelected) {

		RendererInfo renderer = (mDlnaManagerCommon != null) ? mDlnaManagerCommon.getRenderer() : null;
		if (renderer == null) {
			return;
		}

		int type = 4;
		ShortcutInfo shortcutInfo = renderer.getShortcutByFunctionName(mZone, type, inputFunctionSelected);
		String displayName;
		if (shortcutInfo instanceof InputSourceShortcutInfo) {
			ZoneStatus zoneStatus = HomeStatusHolder.getZoneStatus(1);
			if (zoneStatus == null) {
				LogUtil.w("MainZoneStatus is null");
				return;
			}

			String[] defaultNames = zoneStatus.getDefaultNames();
			String[] renameFunctions = zoneStatus.getRenamedFunctions();
			boolean[] deleteStatus = zoneStatus.getDeletedStatuses();

			if (shortcutInfo instanceof InputSourceShortcutInfo) {
				InputSourceShortcutInfo inputSourceShortcutInfo = (InputSourceShortcutInfo)shortcutInfo;
				if (!mIsRenamed) {
					for (int pos = 0; pos < defaultNames.length; pos++) {
						if (inputSourceShortcutInfo.getDefaultName().equalsIgnoreCase(defaultNames[pos])) {
							inputSourceShortcutInfo.setIsDeletedFunction(deleteStatus[pos]);
							inputSourceShortcutInfo.setRenamedFunction(renameFunctions[pos]);
							break;
						}
					}
				}
			}

			displayName = ((InputSourceShortcutInfo)shortcutInfo).getSourceListName();
		} else {
			displayName = shortcutInfo.getShortcutDispName();
		}
		displayName = ShortcutInfo.getExchangedDispName(getContext(), displayName);
		mSourceName.setText(displayName);

		// Icon
		ShortcutInfo source = HomeStatusHolder.getInputSourceShortcutInfo(1, renderer);
		// The "SOURCE" function shows the icon of zone 1's current input source.
		if(shortcutInfo.getFunctionName().equalsIgnoreCase("SOURCE")) {
			shortcutInfo = source;
		}
		int imageId = 0;
		// SINGLE uses big images, MULTI normal ones, except NETWORK on an isLEGOAVR renderer,
		// which gets a fixed drawable.
		if(mZoneType == ZoneType.SINGLE) {
			imageId = shortcutInfo.getBigImageId();
		} else {
			imageId = shortcutInfo.getNormalImageId();
			if (shortcutInfo.getFunctionName().equals("NETWORK") && renderer.isLEGOAVR()) {
				imageId = R.drawable.button_source_heos;
			}
		}
		mSourceImage.setImageResource(imageId);
	}

	@Override
	public void refresh(final DlnaManagerCommon dlnaManager) {

		 isPaused = false;

		 mDlnaManagerCommon = dlnaManager;
		 if (mHomeControl == null) {
			 mHomeControl = dlnaManager.createHomeControl(this);
		 }

		 if (mZoneType == ZoneType.SINGLE) {
			 RendererInfo renderer = mDlnaManagerCommon.getRenderer();
			 if (renderer != null) {
				 if (renderer.getZoneCount() > 1) {
					 mIsNeedZoneName = true;
				 } else {
					 mIsNeedZoneName = false;
					 mZoneName.setText("");
				 }
			 }
		 }

		 if (mZoneType == ZoneType.SINGLE) {
			 mZoneStatus = HomeStatusHolder.getZoneStatus(1);
		 } else {
			 mZoneStatus = HomeStatusHolder.getZoneStatus(mZone);
		 }

		 if(mZoneStatus != null) {
			 refreshZone();
		 }

		 setOnClickListener(this);
		 if (mPowerButton != null) {
			 mPowerButton.setOnClickListener(this);
		 }

		 mZoneName.setOnClickListener(this);
		 mViewZoneText.setOnClickListener(this);
	}


	/**
	 * データ取得タイムアウト
	 *
	 * @param processType
	 */
	@Override
	public void onConnectionTimeout(int processType) {
		super.onConnectionTimeout(processType);

		if (processType == CommonListener.STANDBY_TIMEOUT_NOTIFY) {
			dismissProgress(true);
			HomeStatusHolder.setFunctionExecuting(false);
			HomeStatusHolder.setViewChangeable(false);
		}
	}

	/**
	 * Returns -1 when no snapshot is held.
	 */
	public int getPower() {
		if (mZoneStatus != null) {
			return mZoneStatus.getPower();
		} else {
			return -1;
		}
	}

	/**
	 * Returns 0 when no snapshot is held.
	 */
	public float getVolume() {
		if (mZoneStatus != null) {
			return mZoneStatus.getVolumeStatus().getVolume();
		} else {
			return 0;
		}
	}


	@Override
	public void onPreViewRearrange(SaveStates states) {
		super.onPreViewRearrange(states);

		states.save(this, KEY_SAVE_SOURCESELECT_DIALOG, mFuncSelect);
		states.save(this, KEY_SAVE_DIALOGMANAGER, mDialog);
		states.save(this, KEY_SAVE_NEXT_SHORTCUT, mNextShortcutInfo);
		states.save(this, KEY_SAVE_FAVORITESTATION_REQUESTED, mIsFavoriteStationRequested);
		states.save(this, KEY_SAVE_DLNAMANAGER, mDlnaManagerCommon);
		states.save(this, KEY_SAVE_POWERASYNC_TASK, mPowerTask);
		states.save(this, KEY_SAVE_NETWORKSTANDBY_TASK, mNetworkStandbyAsyncTask);
		states.save(this, KEY_SAVE_NETWORKSTATUS_TASK, mNetworkStatusTask);
		states.save(this, KEY_SAVE_DMRSTATUS_TASK, mDmrStatusTask);
	}

	@Override
	public void onPostViewRearrange(SaveStates states) {
		super.onPostViewRearrange(states);

		mFuncSelect = (PopupListDialog) states.getClassValue(this, KEY_SAVE_SOURCESELECT_DIALOG, PopupListDialog.class);
		mDialog = (DialogManager) states.getClassValue(this, KEY_SAVE_DIALOGMANAGER, DialogManager.class);
		mNextShortcutInfo = (ShortcutInfo) states.getClassValue(this, KEY_SAVE_NEXT_SHORTCUT, ShortcutInfo.class);
		mIsFavoriteStationRequested = states.getBoolValue(this, KEY_SAVE_FAVORITESTATION_REQUESTED, mIsFavoriteStationRequested);
		mDlnaManagerCommon = (DlnaManagerCommon) states.getClassValue(this, KEY_SAVE_DLNAMANAGER, DlnaManagerCommon.class);
		mPowerTask = (PowerAsyncTask) states.getClassValue(this, KEY_SAVE_POWERASYNC_TASK, PowerAsyncTask.class);
		if (mPowerTask != null) {
			mPowerTask.setListener(new PowerAsyncTaskListener());
		}
		mNetworkStandbyAsyncTask = (NetworkStandbyAsyncTask) states.getClassValue(this, KEY_SAVE_NETWORKSTANDBY_TASK, NetworkStandbyAsyncTask.class);
		if (mNetworkStandbyAsyncTask != null) {
			mNetworkStandbyAsyncTask.setListener(new NetworkStandbyAsyncTaskListener());
		}
		mNetworkStatusTask = (NetworkStatusTask) states.getClassValue(this, KEY_SAVE_NETWORKSTATUS_TASK, NetworkStatusTask.class);
		if (mNetworkStatusTask != null) {
			mNetworkStatusTask.setListener(new NetworkStatusTaskListener());
		}
		mDmrStatusTask = (DmrStatusTask) states.getClassValue(this, KEY_SAVE_DMRSTATUS_TASK, DmrStatusTask.class);
		if (mDmrStatusTask != null) {
			mDmrStatusTask.setListener(new DmrStatusTaskListener());
		}

	}

	/**
	 * Shows progress when the power task starts and dismisses it when it finishes.
	 */
	private class PowerAsyncTaskListener implements PowerAsyncTask.onListener {

		@Override
		public void onStart() {
			showProgress();
		}

		@Override
		public void onFinish() {
			dismissProgress(true);
		}
	}

	private class NetworkStandbyAsyncTaskListener implements NetworkStandbyAsyncTask.onListener {

		@Override
		public void onStart() {
			showProgress();
		}

		@Override
		public void onFinish() {
			dismissProgress(true);
		}

		/**
		 * A failed power-off sends the host to the device list; success does nothing more here.
		 */
		@Override
		public void onPowerOff(boolean success) {
			if (!success) {
				if (mListener != null) {
					mListener.gotoDeviceList();
				}
			}
		}
	}


	/**
	 * Reads network status off the UI thread to choose which function view to open and whether
	 * playback is active; onPostExecute passes both to showControlOrDlna.
	 */
	public static class NetworkStatusTask extends AsyncTask<ShortcutInfo,Void,String>  {

		interface onListener {
			public void onStart();
			public void onFinish();
		}

		private DlnaManagerCommon mDlnaManagerCommon;
		private int mZone;

		private boolean mPlayback = false;

		private onListener mListener = null;

		NetworkStatusTask(int zone ,DlnaManagerCommon dlnaManagerCommon) {

			mZone = zone;
			mDlnaManagerCommon = dlnaManagerCommon;
		}

		void setListener(onListener listener) {
			mListener = listener;
		}

		@Override
		protected void onPreExecute() {
			if (mListener != null) {
				mListener.onStart();
			}
		}

		@Override
		protected String doInBackground(ShortcutInfo... shortcuts) {

			// Only the first shortcut is used, so execute needs at least one argument.
			ShortcutInfo shortcutInfo = shortcuts[0];
			String functionName = shortcutInfo.getFunctionName();
			RendererInfo renderer = mDlnaManagerCommon.getRenderer();
			String mediaServer = renderer.getMediaServerFuncName();
			HomeControl homeControl = HomeStatusHolder.getHomeControl();
			NetworkStatus status = homeControl.getNetworkStatus();
			if (status != null) {
				// With a non-zero mode status, the screen prefix picks Internet Radio, the media
				// server (also when zone 1's function is "Music Server") or NETWORK. With mode 0,
				// play contents 3 or a MediaServer screen picks the media server and asks the
				// manager whether it is playing.
				if (shortcutInfo instanceof NetworkShortcutInfo) {
						String screen = status.getScreen();
						int playContents = status.getPlayContents();
						if (status.getModeStatus() != 0) {
							if (screen.startsWith("Internet Radio")) {
								functionName = "Internet Radio";
							} else if (screen.startsWith("MediaServer") || HomeStatusHolder.getSelectedFunction(1).equalsIgnoreCase("Music Server")) {
								functionName = mediaServer;
							} else {
								functionName = "NETWORK";
							}
						} else {
							if (playContents == 3 || screen.startsWith("MediaServer")) {
								functionName = mediaServer;
								mPlayback = mDlnaManagerCommon.isDMCPlaying(true);
							}
						}
				} else {
					// For Internet Radio, play status 0 or 1 sets playback on; any other value
					// sets it off.
					if("Internet Radio".equalsIgnoreCase(functionName)) {
						int playStatus = status.getPlayStatus();
						if (playStatus == 0 || playStatus == 1) {
							mPlayback = true;
						} else {
							mPlayback = false;
						}
					}
				}
			}
			return functionName;
		}

		@Override
		protected void onPostExecute(String result) {
			if (mListener != null) {
				mListener.onFinish();
			}
			EventRelayListener.getHomeViewFlipper().showControlOrDlna(mZone, result, mPlayback);
		}

		/**
		 * onPostExecute does not run after a cancel, so progress and both flags are reset here
		 * instead.
		 */
		@Override
		protected void onCancelled() {
			if (mListener != null) {
				mListener.onFinish();
			}
			HomeStatusHolder.setFunctionExecuting(false);
			HomeStatusHolder.setViewChangeable(false);
		}
	}

	private class NetworkStatusTaskListener implements NetworkStatusTask.onListener {

		@Override
		public void onStart() {
			showProgress();
		}

		@Override
		public void onFinish() {
			dismissProgress(true);
		}
	}

	/**
	 * Reads content-player status off the UI thread: play status 2 or 4 turns playback off; any
	 * other status turns it off and sets mPlayStop when the manager reports nothing playing. With
	 * no status, the constructor's playback value stays; the function name is returned unchanged.
	 */
	public static class DmrStatusTask extends AsyncTask<ShortcutInfo,Void,String>  {

		interface onListener {
			public void onStart();
			public void onFinish();
		}

		private DlnaManagerCommon mDlnaManagerCommon;
		private int mZone;

		private boolean mPlayback;
		private boolean mPlayStop = false;

		private onListener mListener = null;

		DmrStatusTask(DlnaManagerCommon dlnaManagerCommon, int zone, boolean playback) {
			mDlnaManagerCommon = dlnaManagerCommon;
			mZone = zone;
			mPlayback = playback;
		}

		void setListener(onListener listener) {
			mListener = listener;
		}

		@Override
		protected void onPreExecute() {
			if (mListener != null) {
				mListener.onStart();
			}
		}

		@Override
		protected String doInBackground(ShortcutInfo... shortcuts) {

			ShortcutInfo shortcutInfo = shortcuts[0];
			String functionName = shortcutInfo.getFunctionName();
			HomeControl homeControl = HomeStatusHolder.getHomeControl();
			ContentPlayerStatus status = homeControl.getContentPlayerStatus();
			if (status != null) {
				int playStatus = status.getPlayStatus();
				LogUtil.d("playStatus : " + playStatus);
				if (playStatus == 2 || playStatus == 4) {
					mPlayback = false;
				} else {
					if (!mDlnaManagerCommon.isDMCPlaying(true)) {
						mPlayStop = true;
						mPlayback = false;
					}
				}
			}
			return functionName;
		}

		@Override
		protected void onPostExecute(String result) {
			if (mListener != null) {
				mListener.onFinish();
			}
			// The extra mPlayStop argument tells the flipper whether the stop case above was hit.
			EventRelayListener.getHomeViewFlipper().showControlOrDlna(mZone, result, mPlayback, mPlayStop);
		}

		@Override
		protected void onCancelled() {
			if (mListener != null) {
				mListener.onFinish();
			}
			HomeStatusHolder.setFunctionExecuting(false);
			HomeStatusHolder.setViewChangeable(false);
		}
	}

	private class DmrStatusTaskListener implements DmrStatusTask.onListener {

		@Override
		public void onStart() {
			showProgress();
		}

		@Override
		public void onFinish() {
			dismissProgress(true);
		}
	}
}
