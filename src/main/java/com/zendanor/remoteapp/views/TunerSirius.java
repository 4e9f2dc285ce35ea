/*
 * Drives the SIRIUS tuner screen: each refresh creates a tuner control if needed, requests the
 * tuner status, and shows or hides the tune, preset and station sections from the renderer's
 * shortcut capabilities. Button clicks send tuning or preset commands for the current zone, and
 * the station button starts a background task that reads the preset list, filters it and shows it
 * in a popup where picking an entry calls that preset. Status and notify callbacks write into the
 * shared TunerInfo and close the progress dialog. Pausing cancels the task, closes dialogs and
 * releases the control; a view rearrange saves the flags, dialogs and running task and rebinds
 * them afterwards.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.TunerPresetSIRIUSStationsArrayAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.TunerPreset;
import com.zendanor.remoteapp.service.TunerPresetList;
import com.zendanor.remoteapp.service.TunerSiriusControl;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.DialogManager;
import com.zendanor.remoteapp.widget.PopupListDialog;
import com.zendanor.remoteapp.widget.TransparentProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class TunerSirius extends BaseTuner {
	/* View */
	private ImageButton mButtonMinus;
	private ImageButton mButtonPlus;
	private Button mButtonStation;
	private ImageButton mButtonDown;
	private ImageButton mButtonUp;

	/** Control */
	private TunerSiriusControl mTunerControl = null;

	/**
	 * Running preset-list fetch; it is carried across a view rearrange, so it can finish on a
	 * different view instance.
	 */
	private PresetStationTask mPresetStationTask;
	/**
	 * Progress dialog created by the task listener while the preset list loads.
	 */
	private TransparentProgressDialog mProgress;

	/** ダイアログ */
	private PopupListDialog mDialog;
	/** ステーションリストを表示処理済みフラグ */
	private boolean mIsShowList;

	/**
	 * True from task start until onFinish or onCancelled; it stops a second fetch from being
	 * started while one is still running.
	 */
	private volatile boolean mFlagAsync = false;

	/** チューナー操作ボタンセクション パーテイション */
	private View mTunePartition;
	/** チューナー操作ボタンセクション */
	private View mTuneButtons;
	/** チューナー操作ボタンセクション タイトル */
	private View mTuneText;

	/** チューナープリセット操作ボタンセクション パーテイション */
	private View mPresetPartition;
	/** チューナープリセット操作ボタンセクション */
	private View mPresetButtons;
	/** チューナープリセット操作ボタンセクション タイトル */
	private View mPresetText;

	private Context mContext;

	/**
	 * Starts true, so the first refresh counts as an initial load and shows progress; onClick
	 * ignores every input while it is true.
	 */
	private boolean mIsPaused = true;

	/**
	 * Set in refresh when the renderer's model type is negative; the tune up and down buttons then
	 * show a demo alert instead of tuning.
	 */
	private boolean mIsDemo = false;

	/**
	 * Keys must match between onPreViewRearrange and onPostViewRearrange, which save and restore
	 * under them.
	 */
	private static final String KEY_SAVE_ISPAUSE         = "Key_Save_TunerSirius_IsPaused";
	private static final String KEY_SAVE_ISSHOWLIST      = "Key_Save_TunerSirius_IsShowList";
	private static final String KEY_SAVE_FLAGASYNC       = "Key_Save_TunerSirius_FlagAsync";
	private static final String KEY_SAVE_DIALOG          = "Key_Save_TunerSirius_Dialog";
	private static final String KEY_SAVE_PROGRESSDIALOG  = "Key_Save_TunerSirius_ProgressDialog";
	private static final String KEY_SAVE_PRESETSTATION_TASK         = "Key_Save_TunerSirius_PresetStationTask";


	public TunerSirius(Context c) {
		super(c);
		mContext = c;
	}

	public TunerSirius(Context c, AttributeSet attrs) {
		super(c, attrs);
		mContext = c;
	}

	public TunerSirius(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);
		mContext = c;
	}

	@Override
	public void onPaused() {
		super.onPaused();
		LogUtil.IN();
		// Release everything before marking paused, so the next refresh sees mIsPaused and
		// rebuilds the control and progress.
		uninit();
		mIsPaused = true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mButtonMinus = (ImageButton) findViewById(R.id.button_minus);
		mButtonPlus = (ImageButton) findViewById(R.id.button_plus);
		mButtonStation = (Button) findViewById(R.id.button_station);
		mButtonDown = (ImageButton) findViewById(R.id.button_down);
		mButtonUp = (ImageButton) findViewById(R.id.button_up);

		// All five buttons share this view as listener; onClick tells them apart by view id.
		mButtonMinus.setOnClickListener(this);
		mButtonPlus.setOnClickListener(this);
		mButtonStation.setOnClickListener(this);
		mButtonDown.setOnClickListener(this);
		mButtonUp.setOnClickListener(this);

		mTunePartition = findViewById(R.id.partition_tune);
		mTuneButtons = findViewById(R.id.layout_tuning);
		mTuneText = findViewById(R.id.text_tuner_control);

		mPresetPartition = findViewById(R.id.partition_preset);
		mPresetButtons = findViewById(R.id.layout_preset);
		mPresetText = findViewById(R.id.text_tuner_preset);
	}

	@Override
	public void refresh(DlnaManagerCommon mgr) {
		super.refresh(mgr);
		// Read before clearing the flag, so progress is shown only on the first refresh after
		// construction or a pause.
		boolean initTuner = mIsPaused; // 初期読込時用
		mIsPaused = false;

		// The control is reused across refreshes and is recreated only after uninit or a rearrange
		// has set it to null.
		if (mTunerControl == null) {
			mTunerControl = mgr.createTunerSiriusControl(this);
		}
		if (initTuner)   {
			showProgress();
		}
		// The reply arrives in onTunerSiriusStatusObtained, which closes the progress shown above.
		mTunerControl.requestTunerSiriusStatus();

		// SIRIUS での分岐

		mIsDemo = (mgr.getRenderer().getModelType() < 0);

		getTunerInfo().getTunerFreqDirectDialog().setBandButtonVisiblety(View.INVISIBLE, View.INVISIBLE);
		// Only renderers with API version 200 or higher change the sections; below that they keep
		// their layout visibility. INVISIBLE keeps each section's space in the layout.
		if (mgr.getRenderer().getApiVersion() >= 200) {
			if (mTunerShortcut != null) {
				if (mTunerShortcut.hasTuneUpDown() || mTunerShortcut.hasSetTunerTuneUpDwon()) {
					mTunePartition.setVisibility(View.VISIBLE);
					mTuneButtons.setVisibility(View.VISIBLE);
					mTuneText.setVisibility(View.VISIBLE);
				} else {
					mTunePartition.setVisibility(View.INVISIBLE);
					mTuneButtons.setVisibility(View.INVISIBLE);
					mTuneText.setVisibility(View.INVISIBLE);
				}

				if (mTunerShortcut.hasPresetUpDown()) {
					mPresetButtons.setVisibility(View.VISIBLE);
					mPresetText.setVisibility(View.VISIBLE);
					mPresetPartition.setVisibility(View.VISIBLE);
				} else {
					mPresetButtons.setVisibility(View.INVISIBLE);
					mPresetText.setVisibility(View.INVISIBLE);
					mPresetPartition.setVisibility(View.INVISIBLE);
				}

				if (mTunerShortcut.isAvailablePresetCall()) {
					mButtonStation.setVisibility(View.VISIBLE);
				} else {
					mButtonStation.setVisibility(View.INVISIBLE);
				}
			} else {
				getTunerInfo().getTunerFreqDirectDialog().setBandButtonVisiblety(View.INVISIBLE, View.INVISIBLE);
				mTunePartition.setVisibility(View.INVISIBLE);
				mTuneButtons.setVisibility(View.INVISIBLE);
				mTuneText.setVisibility(View.INVISIBLE);
			}
		}
		// The enter listener is set again on every refresh. If the frequencyDirect call fails, an
		// error is shown and the entered number is kept.
		getTunerInfo().getTunerFreqDirectDialog().setOnEnterClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(SoundEffect.CLICK);

				TunerTune dialog = getTunerInfo().getTunerFreqDirectDialog();
				String param = dialog.getFreqString();
				int zone = mZone;
				try{
					TunerSirius.this.mTunerControl.frequencyDirect(zone, param);
				}catch(Exception e){
					LogUtil.w("frequencyDirect failed");
					if (getControlTuner() != null) {
						getControlTuner().requestToast(R.string.alert_frequency_direct_error);
					}
					return;
				}
				// Reached only when frequencyDirect did not throw, so a failed entry stays in the
				// dialog for correction.
				dialog.clearNumber();
			}
		});
	}

	@Override
	public void onClick(View v) {
		if (mIsPaused) {
			return;
		}
		super.onClick(v);
		SoundEffect.start(SoundEffect.CLICK);

		int zone = mZone;
		// The control is null after uninit or a rearrange until the next refresh, so clicks in
		// that gap do nothing.
		if (mTunerControl == null) {
			return;
		}
		int id = v.getId();
		// Minus sends 1 and plus sends 0 to presetChannel; down sends 1 and up sends 0 to tuning,
		// all for the zone read at click time.
		if (id == R.id.button_minus) {
			TunerSirius.this.mTunerControl.presetChannel(zone, 1);
		} else if (id == R.id.button_plus) {
			TunerSirius.this.mTunerControl.presetChannel(zone, 0);
		} else if (id == R.id.button_down) {
			if (mIsDemo) {
				final DialogManager manager = new DialogManager(getContext());

				manager.createAlertDialog(DialogManager.Alert.ALERT_DEMO, null);
				manager.show();
				return;
			}
			TunerSirius.this.mTunerControl.tuning(zone, 1);
		} else if (id == R.id.button_up) {
			if (mIsDemo) {
				final DialogManager manager = new DialogManager(getContext());

				manager.createAlertDialog(DialogManager.Alert.ALERT_DEMO, null);
				manager.show();
				return;
			}
			TunerSirius.this.mTunerControl.tuning(zone, 0);
		} else if (id == R.id.button_station) {
			// mIsShowList blocks repeated presses until the task listener resets it on finish or
			// cancel.
			if(!mIsShowList){

				mIsShowList = true;

				// The popup is built once and reused; it also survives a rearrange through
				// SaveStates.
				if(mDialog == null){
					mDialog = new PopupListDialog(getContext(), R.style.AnimDialog, R.layout.list_popup);
					mDialog.setValiableSizeTitle(true);
					mDialog.setTitle(R.string.wd_sentence_44);
				}

				// ステーションリスト問い合わせ Async処理
				if(!mFlagAsync) {
					mFlagAsync = true;

					// The task builds its own control from the manager rather than sharing
					// mTunerControl, which uninit may release meanwhile.
					mPresetStationTask = new PresetStationTask(mDlnaManagerCommon);
					mPresetStationTask.setListener(new PresetStationTaskListener());
					mPresetStationTask.execute((Void) null);
				}
			}
		}
	}

	/**
	 * Called after a new adapter is set and after a rearrange restore, so item clicks reach this
	 * view's control and zone.
	 */
	private void setPresetStationDialogListeners() {
		if(mDialog == null) return;
		/* リスナを登録 */
		mDialog.setListItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v,
					int position, long id) {
				SoundEffect.start(SoundEffect.CLICK);

				PresetStationsItem item = (PresetStationsItem)parent.getItemAtPosition(position);
				// The preset's table value is the parameter for presetCall; the dialog is
				// dismissed right after the call.
				String param = item.getTable();

				TunerSirius.this.mTunerControl.presetCall(mZone, param);
				mDialog.dismiss();
			}
		});
	}

	/** Activity.onPause()直前に全Controlを解放する。 */
	@Override
	void uninit() {
		// Only an unfinished task is cancelled; AsyncTask then calls onCancelled, whose listener
		// resets mFlagAsync and mIsShowList.
		if (mPresetStationTask != null && mPresetStationTask.getStatus() != AsyncTask.Status.FINISHED) {
			mPresetStationTask.cancel(true);
			mPresetStationTask = null;
		}
		dismissProgress();
		if(mDialog != null && mDialog.isShowing()){
			mDialog.dismiss();
		}
		if(mTunerControl != null){
			mTunerControl.unInit();
			mTunerControl = null;
		}
		super.uninit();
	}

	@Override
	public void onTunerSiriusStatusObtained(TunerSiriusStatus status) {
		// Fills the shared TunerInfo with mode, frequency, band and channel name, then closes
		// progress from refresh or reconnect.
		TunerInfo tunerInfo = getTunerInfo();
		tunerInfo.setTunerMode(mContext.getResources().getString(R.string.subtitle_sirius));
		tunerInfo.setTunerFreq(status.getFrequency());
		tunerInfo.setTunerBand(status.getBand());
		tunerInfo.setTunerStationNameSh(status.getChannelName());
		dismissProgress();
	}

	@Override
	public void onRendererConnectionChanged(boolean isConnect) {
		// Status is fetched again only on reconnect and only while a control exists, meaning not
		// while paused.
		if(isConnect == true && mTunerControl != null) {
			showProgress();
			mTunerControl.requestTunerSiriusStatus();
		}
	}

	@Override
	public void onErrorOccured(String errMessage) {
		if (errMessage == null) return;
		if (getControlTuner() == null) return;
		getControlTuner().showErrorOccuredDialog(errMessage);
	}

	@Override
	public void onResultFrequencyDirectSirius(boolean result, int id, String param) {
		// Only a failure is reported, as a toast; success needs no action.
		if(result == false) {
			getControlTuner().requestToast(R.string.alert_frequency_direct_error);
		}
	}

	@Override
	public void onNotify(int key, String val) {
		LogUtil.v("key=" + key + " val=" + val);

		// Only the channel-name key is handled here; every other key goes to the base class.
		switch(key) {
		case 14: // チャンネル名
			if (getTunerInfo() != null) {
				getTunerInfo().setTunerStationNameSh(val);
			}
			break;
		default:
			super.onNotify(key, val);
			break;
		}
	}

	@Override
	public void onDRCStatusObtained(DABSettingStatus status) {
		//DRCは、SIRIUSには無い
	}

	@Override
	public void onStationOrderStatusObtained(DABSettingStatus status) {
		//Station Orderは、SIRIUSには無い
	}

	/**
	 * ConfigurationChanged前に状態を保存する場合に呼び出す.
	 * 本メソッドで状態を保存し、onPostViewRearrange()で復帰する.
	 */
	@Override
	public void onPreViewRearrange(SaveStates obj){
		super.onPreViewRearrange(obj);
		// The control was created with this view as its listener, so it is released here and
		// refresh builds a new one for the restored view.
		if(mTunerControl != null){
			mTunerControl.unInit();
			mTunerControl = null;
		}
		obj.save(this, KEY_SAVE_ISPAUSE, mIsPaused);
		obj.save(this, KEY_SAVE_ISSHOWLIST, mIsShowList);
		obj.save(this, KEY_SAVE_FLAGASYNC, mFlagAsync);
		// The dialogs and the task are saved as live objects, so a fetch in progress keeps running
		// through the rearrange.
		obj.save(this, KEY_SAVE_DIALOG, mDialog);
		obj.save(this, KEY_SAVE_PROGRESSDIALOG, mProgress);
		obj.save(this, KEY_SAVE_PRESETSTATION_TASK, mPresetStationTask);
	}

	/**
	 * ConfigurationChanged中に状態を復帰する場合に呼び出す.
	 * onPreViewRearrange()で保存した内容を復帰する.
	 */
	@Override
	public void onPostViewRearrange(SaveStates obj){
		super.onPostViewRearrange(obj);

		mIsPaused = obj.getBoolValue(this, KEY_SAVE_ISPAUSE, mIsPaused);
		mIsShowList = obj.getBoolValue(this, KEY_SAVE_ISSHOWLIST, mIsShowList);
		mFlagAsync = obj.getBoolValue(this, KEY_SAVE_FLAGASYNC, mFlagAsync);
		mDialog = (PopupListDialog)obj.getClassValue(this, KEY_SAVE_DIALOG, PopupListDialog.class);
		// Restored listeners still point at the old view instance, so item clicks are rebound to
		// this one.
		setPresetStationDialogListeners();

		mProgress = (TransparentProgressDialog)obj.getClassValue(this, KEY_SAVE_PROGRESSDIALOG, TransparentProgressDialog.class);
		mPresetStationTask = (PresetStationTask) obj.getClassValue(this, KEY_SAVE_PRESETSTATION_TASK,
				PresetStationTask.class);
		if (mPresetStationTask != null) {
			// Replacing the listener makes onFinish or onCancelled update this view's fields
			// instead of the old view's.
			mPresetStationTask.setListener(new PresetStationTaskListener());
		}

	}

	/**
	 * プリセットステーションリストをUIに渡すクラス.
	 *
	 */
	private static class PresetStationTask extends AsyncTask<Void, Void, List<PresetStationsItem>> {
		/**
		 * Activityのライフサイクルにあわせてイベント通知するリスナ.
		 */
		interface onListener {
			public void onStart();
			public void onFinish(List<PresetStationsItem> list);
			public void onCancelled();
		}

		private DlnaManagerCommon mDlnaManagerCommon;
		private TunerSiriusControl mTunerControl = null;
		private onListener mListener;

		/**
		 * A control with no listener is enough here, because the task only makes the blocking
		 * getTunerPresetList call.
		 */
		PresetStationTask(DlnaManagerCommon mgr) {
			mDlnaManagerCommon = mgr;
			mTunerControl = mgr.createTunerSiriusControl(null);
		}

		public void setListener(onListener listener) {
			mListener = listener;
		}

		@Override
		protected void onPreExecute() {
			if(mListener != null){
				mListener.onStart();
			}
		}

		@Override
		protected List<PresetStationsItem> doInBackground(Void... arg) {
			return createPresetStationItems();
		}

		private List<PresetStationsItem> createPresetStationItems() {

			TunerPresetList tunerPresetList = mTunerControl.getTunerPresetList();
			// The control is released as soon as the list is read, so onCancelled only releases it
			// when cancellation came first.
			mTunerControl.unInit();
			mTunerControl = null;

			List<PresetStationsItem> items = new ArrayList<>();
			if(tunerPresetList != null){
				int size = tunerPresetList.getSize();
				for(int i = 0; i < size; i++){
					TunerPreset preset = tunerPresetList.getTunerPreset(i);
					// Entries whose table is OFF in any letter case, or that are flagged to skip,
					// are left out of the popup.
					if(preset.getTable().equalsIgnoreCase("OFF")
						|| preset.getSkip())
					{
						continue;
					}
					String param = preset.getParam();
					String channelName = null;
					if(param == null) {
						LogUtil.w("param == null");
						// One null parameter aborts the whole list; onFinish then shows no popup
						// but still resets the flags.
						return null;
					} else if(param.equals("")) {
						channelName = null;
					} else {
						String station = param.substring(0,9).trim();
						channelName = param.substring(9).trim();
					}
					items.add(new PresetStationsItem(preset.getTable(), "", channelName));
				}

			}
			return items;
		}

		@Override
		protected void onPostExecute(List<PresetStationsItem> result) {
			if(mListener != null){
				mListener.onFinish(result);
			}
		}

		@Override
		protected void onCancelled() {
			// Releases the control only if cancellation arrived before createPresetStationItems
			// released it.
			if(mTunerControl != null){
				mTunerControl.unInit();
				mTunerControl = null;
			}
			if(mListener != null){
				mListener.onCancelled();
			}
		}
	}

	/**
	 * Callbacks run on the UI thread, so they can touch this view's dialogs and flags directly.
	 */
	private class PresetStationTaskListener implements PresetStationTask.onListener {
		@Override
		public void onStart() {
			mProgress = new TransparentProgressDialog(mContext);
			// Not cancelable, so the user cannot close it while the list loads; onFinish or
			// onCancelled closes it.
			mProgress.setCancelable(false);
			mProgress.show();
		}

		@Override
		public void onFinish(List<PresetStationsItem> result) {
			// A null result means the list read was aborted, so the popup stays hidden.
			if(result != null){
				TunerPresetSIRIUSStationsArrayAdapter adapter =
								new TunerPresetSIRIUSStationsArrayAdapter(mContext, result);

				mDialog.setArrayAdapter(adapter);
				setPresetStationDialogListeners();
				mDialog.show(CommonDialog.ShowSide.RIGHT);
			}
			mProgress.dismiss();
			// Clearing both flags lets the station button start a new fetch.
			mFlagAsync = false;
			mIsShowList = false;
		}

		@Override
		public void onCancelled() {
			LogUtil.IN();
			// Dismissed only if still showing, and then cleared so it is not dismissed twice.
			if(mProgress != null && mProgress.isShowing()){
				mProgress.dismiss();
				mProgress = null;
			}
			mFlagAsync = false;
			mIsShowList = false;
		}
	}

}
