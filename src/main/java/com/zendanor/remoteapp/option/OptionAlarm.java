/*
 * Drives the alarm option screen, which shows and edits a device's "once" (mode 0) and "everyday"
 * (mode 1) alarms. refresh copies alarm capabilities from the renderer's alarm shortcut into the
 * shared AlarmInfo. It then has requestAlarmStatus read both alarm statuses through HomeControl
 * and fills the text views with time, source and volume, formatting time by the system 12/24-hour
 * setting. Toggling a switch sends the alarm at once through doSetAlarmSetting. setAlarm instead
 * runs AlarmSettingTask in the background and hands its result to every registered
 * SetAlarmListener. setSelectedSource stores a source and loads tuner presets or favorites for the
 * source list screen through GetSourceListTask.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.AlarmAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SystemFavoriteList;
import com.zendanor.remoteapp.service.TunerControl;
import com.zendanor.remoteapp.service.TunerListener;
import com.zendanor.remoteapp.service.TunerPreset;
import com.zendanor.remoteapp.service.TunerPresetList;
import com.zendanor.remoteapp.service.deviceinfo.DeviceCapability;
import com.zendanor.remoteapp.service.deviceinfo.ElementTag;
import com.zendanor.remoteapp.service.shortcutinfo.AlarmShortcutInfo;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.AlarmStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.service.status.TunerXmStatus;
import com.zendanor.remoteapp.views.BaseTuner;
import com.zendanor.remoteapp.views.HomeStatusHolder;
import com.zendanor.remoteapp.widget.DialogManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Acts as listener for its own two switches and for the back button, and registers itself as a
 * SetAlarmListener so it hears the results of AlarmSettingTask.
 */
public class OptionAlarm extends OptionView.OptionViewBase
					implements CompoundButton.OnCheckedChangeListener,
							   View.OnClickListener,
							   SetAlarmListener {

	/**
	 * Function name used in refresh to find the setup shortcut, and the action label for the
	 * analytics events sent when a switch is turned on.
	 */
	public final static String ALARM			= "Alarm";
	/**
	 * Compared case-insensitively with the system TIME_12_24 value; refresh also treats a null
	 * setting as 24-hour.
	 */
	public final static String TIME24			= "24";

	public final static int DIRECTION_RIGHT	= 1;
	public final static int DIRECTION_LEFT	= -1;

	public final static String SPACE	= " ";
	private final static String COLON	= ":";
	private final static String ZERO	= "0";

	private final static String AM			= "AM";
	private final static String PM			= "PM";

	/**
	 * Used by GetSourceListTask: a parsed integer frequency part below 200 is labelled FM and
	 * shown in MHz, while 200 or more is labelled AM and shown in kHz.
	 */
	private final static int AM_FM_THRESHOLD_VALUE = 200;		// 200FM/AM周波数閾値

	/**
	 * A frequency field that contains this text is labelled DAB, and no frequency text is built
	 * for it.
	 */
	private final static String DAB_PARAM_KEY = "999999";

	/**
	 * Values of mSourceListType, which getSourceListTitle maps to a title string;
	 * GetSourceListTask changes the type after a list loads.
	 */
	public final static int SOURCE_LIST_STATUS_SOURCE	= 0;
	public final static int SOURCE_LIST_STATUS_TUNER	= 1;
	public final static int SOURCE_LIST_STATUS_FAVORITE	= 2;
	public final static int SOURCE_LIST_STATUS_FAVORITES = 3;

	public enum AlarmView {
		ALARM_SET,
		ALARM_SET_LIST,
		ALARM_TIME_SOURCE_SET,
		ALARM_SOURCE_SET_LIST,
	}

	public final static AlarmView[] ALARM_VIEW = {
		AlarmView.ALARM_SET,
		AlarmView.ALARM_SET_LIST,
		AlarmView.ALARM_TIME_SOURCE_SET,
		AlarmView.ALARM_SOURCE_SET_LIST
	};

	private DlnaManagerCommon mDlnaManagerCommon = null;

	private int mCurrentPosition;
	/**
	 * Chooses which AlarmStatus setSelectedSource edits and which one setAlarm sends; row clicks
	 * in initLayout set it.
	 */
	private int mCurrentMode = 0; // 0:Once, 1:Everyday

	/**
	 * Set from outside through setIsTimeSourceSet; cleared after a set result other than 2, or
	 * when the NG dialog is shown.
	 */
	private boolean mIsTimeSet = false;

	private int mSourceListType = SOURCE_LIST_STATUS_SOURCE;

	private List<String> mFavoriteListItems;
	private List<String> mTunerPresetItems;

	private DialogManager mDialog;
	private AlarmInfo mAlarmInfo = new AlarmInfo();

	/**
	 * Set by setAlarm so that onSetAlarmResultObtained handles only results of requests this
	 * screen started; results that arrive while it is false are ignored.
	 */
	private boolean mIsFromThis = false;

	private int mSelectedTimeId;

	private Switch mOnceSwitch;
	private Switch mEverydaySwitch;

	private View mOnceTimeView;
	private View mOnceSourceView;
	private View mOnceVolumeView;

	private View mEverydayTimeView;
	private View mEverydaySourceView;
	private View mEverydayVolumeView;

	/**
	 * Set by refresh from the model type. While either is true, row clicks and onClick do nothing,
	 * switches send no command, and refresh shows the fixed values 00:00, CD and 20.
	 */
	private boolean	mIsDemoSystem = false;
	private boolean	mIsDemoHiFi   = false;

	private ImageView mBackButton;			// Backボタン動作用

	/**
	 * Cleared in onPostExecute; while a task is running, setSelectedSource returns without doing
	 * anything.
	 */
	private GetSourceListTask mGetSourceListTask;

	/**
	 * Created by setSelectedSource only for the tuner source; the background task reads presets
	 * with it and then releases it and sets it to null.
	 */
	private TunerControl mTunerControl;

	/**
	 * Also serves as the lock for adding, removing and notifying listeners. It is created in
	 * onFinishInflate, so addSetAlarmListener and removeSetAlarmListener need inflation to have
	 * finished first.
	 */
	private ArrayList<SetAlarmListener> mSetAlarmListener;

	/**
	 * Chooses how volumes are shown: AV receivers get float text such as "20.0", other devices a
	 * truncated integer such as "20".
	 */
	private boolean isAVR;

	public OptionAlarm(Context context) {
		super(context);
	}

	public OptionAlarm(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public OptionAlarm(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	/**
	 * Publishes mAlarmInfo and this view through AlarmInstanceHolder so other alarm screens share
	 * the same state. The listener list must be created before addSetAlarmListener, which
	 * synchronizes on it.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		AlarmInstanceHolder.setAlarmInfo(mAlarmInfo);
		AlarmInstanceHolder.setAlarmScreen(OptionAlarm.this);

		mSetAlarmListener = new ArrayList<SetAlarmListener>();

		addSetAlarmListener(OptionAlarm.this);

		mOnceSwitch = (Switch) findViewById(R.id.once_switch);
		mOnceSwitch.setOnCheckedChangeListener(OptionAlarm.this);

		mOnceTimeView = initLayout(R.id.btn_once_time, OptionView.ViewType.AlarmTimeSetting);
		mOnceSourceView = initLayout(R.id.btn_once_source, OptionView.ViewType.AlarmSourceList);
		mOnceVolumeView = initLayout(R.id.btn_once_volume, OptionView.ViewType.AlarmVolumeSetting);

		mEverydaySwitch = (Switch) findViewById(R.id.everyday_switch);
		mEverydaySwitch.setOnCheckedChangeListener(OptionAlarm.this);

		setEverydayTimeView(initLayout(R.id.btn_everyday_time, OptionView.ViewType.AlarmTimeSetting));
		setEverydaySourceView(initLayout(R.id.btn_everyday_source, OptionView.ViewType.AlarmSourceList));
		setEverydayVolumeView(initLayout(R.id.btn_everyday_volume, OptionView.ViewType.AlarmVolumeSetting));
	}

	/**
	 * Each row click records the mode (0 for the three once rows, 1 for the three everyday rows)
	 * and the selected time id, then opens the sub-screen for the given type with showNext. Clicks
	 * are ignored on demo models.
	 */
	private View initLayout(int id, final OptionView.ViewType type) {
		View view = findViewById(id);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SoundEffect.start(SoundEffect.CLICK);
				if (!mIsDemoSystem && !mIsDemoHiFi) {
					if (v == mOnceTimeView || v == mOnceSourceView || v == mOnceVolumeView) {
						LogUtil.d("Once");
						setSelectedTimeId(R.string.wd_on_time);
						setCurrentMode(0);
					} else if (v == mEverydayTimeView || v == mEverydaySourceView || v == mEverydayVolumeView){
						LogUtil.d("Everyday");
						setSelectedTimeId(R.string.wd_on_time);
						setCurrentMode(1);
					}

					showNext(type);
				}
			}
		});
		return view;
	}

	@Override
	public int getTitleStringId() {
		return R.string.wd_alarm;
	}

	@Override
	public String getTitleString() {
		return null;
	}

	/**
	 * Unregisters this view, so results of AlarmSettingTask that finish after the pause are not
	 * handled here. The source adapter in AlarmInstanceHolder is released only if one exists.
	 */
	@Override
	public void onPaused() {
		removeSetAlarmListener(OptionAlarm.this);
		AlarmAdapter adapter = AlarmInstanceHolder.getSourceAdapter();
		if (adapter != null) {
			adapter.uninit();
		}
	}

	/**
	 * Holds the lock while it checks and adds, so a listener is never stored twice.
	 */
	public void addSetAlarmListener(SetAlarmListener listener) {
		synchronized (mSetAlarmListener) {

			if (!mSetAlarmListener.contains(listener)) {

				mSetAlarmListener.add(listener);

				LogUtil.d("success addSetAlarmListener size : " + mSetAlarmListener.size());
			}
		}
	}

	/**
	 * Does nothing for a listener that is not registered.
	 */
	public void removeSetAlarmListener(SetAlarmListener listener) {
		synchronized (mSetAlarmListener) {

			if (mSetAlarmListener.contains(listener)) {

				mSetAlarmListener.remove(listener);

				LogUtil.d("success removeSetAlarmListener size : " + mSetAlarmListener.size());
			}
		}
	}

	public int getCurrentPosition() {
		return mCurrentPosition;
	}

	/**
	 * Works in a fixed order: capabilities from the alarm shortcut, then requestAlarmStatus, then
	 * switches, then text. If the shortcut is missing or is not an AlarmShortcutInfo, AlarmInfo
	 * keeps its earlier type, capabilities and source list. requestAlarmStatus blocks the calling
	 * thread for at least 500 ms.
	 */
	@Override
	public void refresh(DlnaManagerCommon dlnaManagerCommon) {
		LogUtil.IN();
		mDlnaManagerCommon = dlnaManagerCommon;
		boolean isAvailableClockAdjust;
		boolean isEnableAlarmVolumeSetting;
		boolean isEnableAlarmOffTimeSetting;
		RendererInfo rendererInfo = dlnaManagerCommon.getRenderer();
		ShortcutInfo shotcutInfo  = rendererInfo.getShortcutByFunctionName(1, ShortcutInfo.CATEGORY_SETUP, ALARM);
		isAVR = rendererInfo.isTypeAvReceiver();

		if (null != shotcutInfo) {
			if (shotcutInfo instanceof AlarmShortcutInfo) {
				AlarmShortcutInfo alarmShortcutInfo = (AlarmShortcutInfo) shotcutInfo;
				LogUtil.d("alarmShortcutInfo = " + alarmShortcutInfo);
				LogUtil.d("mAlarmInfo = " + mAlarmInfo);

				isAvailableClockAdjust = rendererInfo.isAvailableClockAdjust();
				mAlarmInfo.setAvailableClockAdjust(isAvailableClockAdjust);

				mAlarmInfo.setAlarmType(alarmShortcutInfo.getAlarmType());
				isEnableAlarmVolumeSetting = rendererInfo.isEnableAlarmVolumeSetting(ElementTag.OnceAlarm);
				isEnableAlarmOffTimeSetting = rendererInfo.isEnableAlarmOffTimeSetting(ElementTag.OnceAlarm);
				mAlarmInfo.setOnceAlarmEnableInfo(isEnableAlarmVolumeSetting, isEnableAlarmOffTimeSetting);

				isEnableAlarmVolumeSetting = rendererInfo.isEnableAlarmVolumeSetting(ElementTag.EverydayAlarm);
				isEnableAlarmOffTimeSetting = rendererInfo.isEnableAlarmOffTimeSetting(ElementTag.EverydayAlarm);
				mAlarmInfo.setEverydayAlarmEnableInfo(isEnableAlarmVolumeSetting, isEnableAlarmOffTimeSetting);

				mAlarmInfo.setAlarmSourceList(alarmShortcutInfo.getAlarmSourceList());
			}
		}

		// This runs after setAlarmType above, so the status request uses the current alarm type.
		requestAlarmStatus();

		AlarmStatus onceStatus = mAlarmInfo.getOnceAlarmStatus();
		AlarmStatus everydayStatus = mAlarmInfo.getEverydayAlarmStatus();

		// A setting of 1 checks the switch and any other value unchecks it. Switch.setChecked
		// calls onCheckedChanged when the state changes, so this step can run doSetAlarmSetting
		// with the device's own setting.
		if (onceStatus != null) {
			boolean checked = false;
			if (onceStatus.getSetting() == 1) {
				checked = true;
			} else {
				checked = false;
			}
			mOnceSwitch.setChecked(checked);
		}

		if (everydayStatus != null) {
			boolean checked = false;
			if (everydayStatus.getSetting() == 1) {
				checked = true;
			} else {
				checked = false;
			}
			mEverydaySwitch.setChecked(checked);
		}
		int modelType = rendererInfo.getModelType();
		// The demo flags are computed here, after the switches have already been set from the
		// statuses.
		mIsDemoSystem = ((modelType == RendererInfo.MODEL_TYPE_DEMO_MINI_SYSTEM) ? true : false);
		mIsDemoHiFi   = ((modelType == RendererInfo.MODEL_TYPE_DEMO_NETWORK_AUDIO_PLAYER) ? true : false);
		String timeValue = "00:00";
		if (!mIsDemoSystem && !mIsDemoHiFi && null != onceStatus) {
			timeValue = mAlarmInfo.getOnceAlarmStatus().getOnTime();
		}

		// A 24-hour or unset system format keeps "HH:mm"; any other value uses the 12-hour form
		// with an AM/PM suffix.
		String time12 = Settings.System.getString(getContext().getContentResolver(), Settings.System.TIME_12_24);
		LogUtil.d("timeValue = " + timeValue);
		// "FF" in the hour or minute becomes "00", and the hour is padded again to two digits, so
		// "7:05" becomes "07:05".
		if (time12 == null || TIME24.equalsIgnoreCase(time12)) {
			LogUtil.d("TIME24.equalsIgnoreCase(time12or24)");
			String[] timeArray = timeValue.split(COLON);
			LogUtil.d("timeArray[0] = " + timeArray[0]);
			LogUtil.d("timeArray[1] = " + timeArray[1]);


			if(timeArray[0].equals("FF"))
			{
				timeArray[0]="00";
			}
			if(timeArray[1].equals("FF"))
			{
				timeArray[1]="00";
			}
			int hour = Integer.valueOf(timeArray[0]);

			String txt_hour = String.format("%02d", hour);
			String min = timeArray[1];
			LogUtil.d("min = " + min);
			timeValue = txt_hour + COLON + min;
			LogUtil.d("timeValue = " + timeValue);
		} else {
			LogUtil.d("!TIME24.equalsIgnoreCase(time12or24)");
			String[] timeArray = timeValue.split(COLON);

			if(timeArray[0].equals("FF"))
			{
				timeArray[0]="00";
			}
			int hour = Integer.valueOf(timeArray[0]);
			String am_pm = "";
			if ((hour / 12) == 1) {
				am_pm = PM;
			} else {
				am_pm = AM;
			}
			hour = hour % 12;
			String txt_hour = String.format("%02d", hour);
			String min = timeArray[1];
			timeValue = txt_hour + COLON + min + SPACE + am_pm;
			LogUtil.d("time = " + timeValue);
		}
		if(timeValue.equals("FF:FF")){
			timeValue = "00:00";
		}
		setValue(R.id.once_time_value, timeValue);

		// The default source is shown for demo models or when no once status was obtained;
		// otherwise the device's source text is shown as it is.
		String sourceValue = "CD";
		if (!mIsDemoSystem && !mIsDemoHiFi && null != onceStatus) {
			sourceValue = mAlarmInfo.getOnceAlarmStatus().getSource();
		}
		LogUtil.d("sourceValue = " + sourceValue);
		setValue(R.id.once_source_value, sourceValue);

		float volumeValue = 20;
		if (!mIsDemoSystem && !mIsDemoHiFi && null != onceStatus) {
			volumeValue = mAlarmInfo.getOnceAlarmStatus().getVolume();
		}
		if (isAVR) {
			setValue(R.id.once_volume_value, Float.toString(volumeValue));
		} else {
			setValue(R.id.once_volume_value, Integer.toString((int) volumeValue));
		}

		// Unlike the once time, a full "FF:FF" everyday time is replaced before splitting, and
		// then the same per-field replacement and 24-hour or 12-hour formatting follow.
		String everydayTimeValue = "00:00";
		if (!mIsDemoSystem && !mIsDemoHiFi && null != everydayStatus) {
			everydayTimeValue = mAlarmInfo.getEverydayAlarmStatus().getOnTime();
		}
		if(everydayTimeValue.equals("FF:FF"))
		{
			everydayTimeValue ="00:00";
		}
		if (time12 == null || TIME24.equalsIgnoreCase(time12)) {
			LogUtil.d("TIME24.equalsIgnoreCase(time12or24)");
			String[] timeArray = everydayTimeValue.split(COLON);
			LogUtil.d("12 timeArray[0] = " + timeArray[0]);
			LogUtil.d("FF timeArray[1] = " + timeArray[1]);

			if(timeArray[0].equals("FF"))
			{
				timeArray[0]="00";
			}
			if(timeArray[1].equals("FF"))
			{
				timeArray[1]="00";
			}
			int hour = Integer.valueOf(timeArray[0]);

			String txt_hour = String.format("%02d", hour);
			String min = timeArray[1];
			everydayTimeValue = txt_hour + COLON + min;
			LogUtil.d("timeValue = " + everydayTimeValue);
		} else {
			String[] timeArray = everydayTimeValue.split(COLON);
			if(timeArray[0].equals("FF"))
			{
				timeArray[0]="00";
			}
			int hour = Integer.valueOf(timeArray[0]);

			String am_pm = "";
			if ((hour / 12) == 1) {
				am_pm = PM;
			} else {
				am_pm = AM;
			}
			hour = hour % 12;
			String txt_hour = String.format("%02d", hour);
			String min = timeArray[1];
			everydayTimeValue = txt_hour + COLON + min + SPACE + am_pm;
		}

		setValue(R.id.everyday_time_value, everydayTimeValue);

		String everydaySourceValue = "CD";
		if (!mIsDemoSystem && !mIsDemoHiFi && null != everydayStatus) {
			everydaySourceValue = mAlarmInfo.getEverydayAlarmStatus().getSource();
		}
		setValue(R.id.everyday_source_value, everydaySourceValue);

		float everydayVolumeValue = 20;
		if (!mIsDemoSystem && !mIsDemoHiFi && null != everydayStatus) {
			everydayVolumeValue = mAlarmInfo.getEverydayAlarmStatus().getVolume();
		}
		if (isAVR) {
			setValue(R.id.everyday_volume_value, Float.toString(everydayVolumeValue));
		} else {
			setValue(R.id.everyday_volume_value, Integer.toString((int)everydayVolumeValue));
		}
	}

	/**
	 * Looks the TextView up by id on each call; the id must belong to a TextView in this layout.
	 */
	private void setValue(int key, String value) {
		TextView timeTextView = (TextView) findViewById(key);
		timeTextView.setText(value);
	}

	/**
	 * Reads the once status (mode 0) and then the everyday status (mode 1) for the stored alarm
	 * type, pausing 250 ms before each request. If either on time is "XX:XX", it sends the phone's
	 * current time as HHmmss through setClockAdjust and reads both statuses again. That path
	 * blocks the caller for about 1250 ms in total.
	 */
	private void requestAlarmStatus() {
		LogUtil.d("mAlarmInfo = " + mAlarmInfo);
		if (null != mAlarmInfo) {
			HomeControl homeControl = HomeStatusHolder.getHomeControl();
			int alarmType = mAlarmInfo.getAlarmType();
			AlarmStatus onceStatus;
			AlarmStatus everydayStatus;

			try {
			    Thread.sleep(250);
			} catch (InterruptedException e) {
			    e.printStackTrace();
			}
			onceStatus = homeControl.getAlarmStatus(alarmType, 0);
			try {
			    Thread.sleep(250);
			} catch (InterruptedException e) {
			    e.printStackTrace();
			}
			everydayStatus = homeControl.getAlarmStatus(alarmType, 1);

			LogUtil.d("mAlarmInfo.getAvailableClockAdjust = " + mAlarmInfo.getAvailableClockAdjust());
			LogUtil.d("Alarm:onceStatus.getOnTime().equals(XX:XX)" + (null != onceStatus ? onceStatus.getOnTime() : null));
			if((null != onceStatus && onceStatus.getOnTime().equals("XX:XX")) || (null != everydayStatus && everydayStatus.getOnTime().equals("XX:XX")) ){
				LogUtil.d("Alarm:onceStatus.getOnTime().equals(XX:XX)" + (null != onceStatus ? onceStatus.getOnTime() : null));
				Date date = new Date();
				SimpleDateFormat sdf = new SimpleDateFormat("HHmmss");
				LogUtil.d("sdf = " + sdf);
				String time = sdf.format(date);
				try {
				    Thread.sleep(250);
				} catch (InterruptedException e) {
				    e.printStackTrace();
				}
				homeControl.setClockAdjust(time);
				try {
				   Thread.sleep(250);
				} catch (InterruptedException e) {
				    e.printStackTrace();
				}
				onceStatus = homeControl.getAlarmStatus(alarmType, 0);
				try {
				   Thread.sleep(250);
				} catch (InterruptedException e) {
				    e.printStackTrace();
				}
				everydayStatus = homeControl.getAlarmStatus(alarmType, 1);
			}

			// Reused for both statuses; it is set again in each branch before use.
			String volumeValue ="";

			// A null status leaves the earlier stored status and volume unchanged. A volume of
			// -999.0 is stored as an empty string; any other volume loses its decimal part, so
			// 25.5 becomes "25".
			if (null != onceStatus) {
				mAlarmInfo.setOnceAlarmStatus(onceStatus);
				if(onceStatus.getVolume()==-999.0f){
					volumeValue = "";
				}else {
					volumeValue = String.valueOf(onceStatus.getVolume());
				}
				String[] volumeSpl = volumeValue.split("\\.");
				if(volumeSpl.length > 1){
					volumeValue = volumeSpl[0];
				}
				mAlarmInfo.setOnceVolume(volumeValue);
			}

			if (null != everydayStatus) {
				mAlarmInfo.setEverydayAlarmStatus(everydayStatus);
				if(everydayStatus.getVolume()==-999.0f){
					volumeValue = "";
				}else {
					volumeValue = String.valueOf(everydayStatus.getVolume());
				}
				String[] volumeSpl = volumeValue.split("\\.");
				if(volumeSpl.length > 1){
					volumeValue = volumeSpl[0];
				}
				mAlarmInfo.setEverydayVolume(volumeValue);
			}
		}
	}

	public int getSourceListType() {
		return mSourceListType;
	}

	public void setIsTimeSourceSet(boolean isTimeSet) {
		mIsTimeSet = isTimeSet;
	}

	public boolean getIsTimeSourceSet() {
		return mIsTimeSet;
	}

	public void setCurrentMode(int currentMode) {
		mCurrentMode = currentMode;
	}

	public int getCurrentMode() {
		return mCurrentMode;
	}

	/**
	 * The back button from setBackButton is wired here. Both switch cases only break, so apart
	 * from the demo check the only effect is the click sound.
	 */
	@Override
	public void onClick(View v) {
		SoundEffect.start(SoundEffect.CLICK);
		if (!mIsDemoSystem && !mIsDemoHiFi) {
			switch (v.getId()) {
			case R.id.btn_next:
			case R.id.source_list_btn_next:
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Sets the flag before starting, so the result callback will accept the outcome. If AlarmInfo
	 * already has a running task, no new task starts but the flag stays set.
	 */
	public void setAlarm() {
		mIsFromThis = true;
		mAlarmInfo.setAlarm(mCurrentMode);
	}

	/**
	 * Called from AlarmSettingTask.onPostExecute. A result of 2 shows the NG dialog. Any other
	 * result, including -1 from a bad time format, clears mIsTimeSet and reloads everything
	 * through refresh. The flag is reset in both cases.
	 */
	@Override
	public void onSetAlarmResultObtained(int result) {
		LogUtil.IN();

		if (mIsFromThis) {

			if (result == 2) {

				showNGDialog(result);

			} else {
				mIsTimeSet = false;
				refresh(mDlnaManagerCommon);
			}
			mIsFromThis = false;
		}
	}

	public void setSelectedTimeId(int id) {
		mSelectedTimeId = id;
	}

	public int getSelectedTimeId() {
		return mSelectedTimeId;
	}


	/**
	 * Returns without storing anything while a previous list load is running. Otherwise it writes
	 * the source into the status of mCurrentMode, so refresh must already have obtained that
	 * status. For the tuner, the TunerControl gets a listener that ignores every callback, because
	 * the task reads presets synchronously.
	 */
	public void setSelectedSource(String type) {

		if (null != mGetSourceListTask) {
			if (mGetSourceListTask.getStatus() == AsyncTask.Status.RUNNING) {
				return;
			} else {
				mGetSourceListTask.cancel(false);
				mGetSourceListTask = null;
			}
		}

		if (mCurrentMode == 0) {
			mAlarmInfo.getOnceAlarmStatus().setSource(type);
		} else {
			mAlarmInfo.getEverydayAlarmStatus().setSource(type);
		}

		if (type.equalsIgnoreCase(AlarmInfo.SOURCE_TUNER)) {
			mTunerControl = mDlnaManagerCommon.createTunerControl(new TunerListener(){
				@Override
				public void onNotify(int _class, String param1) {
				}
				@Override
				public void onNotify(int _class, boolean value) {
				}
				@Override
				public void onNotify(int _class, int value) {
				}
				@Override
				public void onErrorOccured(String action) {
				}
				@Override
				public void onTunerStatusObtained(AbsTunerStatus status) {
				}
				@Override
				public void onTunerXmStatusObtained(TunerXmStatus status) {
				}
				@Override
				public void onTunerSiriusStatusObtained(TunerSiriusStatus status) {
				}
				@Override
				public void onTunerHdRadioStatusObtained(TunerHdRadioStatus status) {
				}
				@Override
				public void onStationOrderStatusObtained(DABSettingStatus status) {
				}
				@Override
				public void onResultFrequencyDirect(boolean result, int mhz, String khz) {
				}
				@Override
				public void onResultFrequencyDirectXm(boolean result, int band, String ch) {
				}
				@Override
				public void onResultFrequencyDirectSirius(boolean result, int band, String ch) {
				}
				@Override
				public void onResultFrequencyDirectHdRadio(boolean result, int band, String ch) {
				}
				@Override
				public void onDRCStatusObtained(DABSettingStatus status) {
				}
			});
		}

		mGetSourceListTask = new GetSourceListTask();
		mGetSourceListTask.execute(type);
	}

	/**
	 * Runs the device queries off the main thread and leaves display strings in mTunerPresetItems
	 * or mFavoriteListItems along with the matching mSourceListType. A tuner request with no
	 * TunerControl returns without loading.
	 */
	public class GetSourceListTask extends AsyncTask<String, Void, Void>{
		@Override
		protected Void doInBackground(String... params) {
			TunerPresetList list = null;
			if(params[0].equalsIgnoreCase(AlarmInfo.SOURCE_TUNER)){
				if (mTunerControl == null) {
					return null;
				}
				list = mTunerControl.getTunerPresetList();
				if(list != null){
					List<String> listItems = new ArrayList<String>();
					final int size = list.getSize();

					for( int i = 0; i < size; i ++ ){
						// The Japanese comment below says only presets that can be resumed are
						// kept: presets whose table is "OFF" or that are marked skip are left out.
						TunerPreset tunerPreset = list.getTunerPreset(i);
						/* レジューム出来る内容だけを保持しておく */
						if( ! tunerPreset.getTable().equalsIgnoreCase("OFF") && ! tunerPreset.getSkip() ){

							String param = tunerPreset.getParam();

							// A preset with a null param discards the whole list, so
							// mTunerPresetItems becomes null.
							if (param == null) {
								listItems = null;
								break;
							} else {
								// frequency/frequencybandの設定
								String freqValue = "";
								String freqBand = null;
								String ssd = null;

								if(param.equals("")){
									;
								}else{
									// The param holds the station name before
									// BaseTuner.getIndexOfFrequency() and six frequency digits
									// after it: the first four give the integer part and the last
									// two the decimal. For example, "008750" gives value 87 and
									// decimal 50, which is FM "87.50MHz"; "052200" gives 522,
									// which is AM "522kHz".
									ssd = param.substring(0, BaseTuner.getIndexOfFrequency()).trim();
									String freqParam = param.substring(BaseTuner.getIndexOfFrequency(),
											BaseTuner.getIndexOfFrequency() + 6 );
									int value = Integer.valueOf(freqParam.substring(freqParam.length() - 6, freqParam.length() - 2));
									int decimal = Integer.valueOf(freqParam.substring(freqParam.length() - 2));
									// The format width equals the digit count of value, so no
									// padding is added: 87 is printed as "87", not "  87".
									int checkLength = String.valueOf(value).length();

									if (freqParam.contains(DAB_PARAM_KEY)) {
										freqBand = getContext().getString(R.string.wd_dab);
									} else if(value<AM_FM_THRESHOLD_VALUE){
										freqBand =getContext().getString(R.string.wd_fm);
										freqValue = String.format("%"+ checkLength + "d" + ".%02d" + "MHz", value, decimal);
									}else{
										freqBand =getContext().getString(R.string.wd_am);
										freqValue = String.format("%"+ checkLength + "d" + "kHz", value);
									}

									// PSの設定
									if( ssd.length() <= 0 ){
										ssd = freqValue;
									}
								}

								String listitem
									= tunerPreset.getTable() + " " + freqBand +" "+ ssd;

								listItems.add(listitem);
							}
						}
					}

					mTunerPresetItems = listItems;
					mSourceListType = SOURCE_LIST_STATUS_TUNER;
				}
				// Runs after every tuner load, even when the preset list was null, so each tuner
				// selection creates a fresh control.
				mTunerControl.unInit();
				mTunerControl = null;

			} else if( params[0].equalsIgnoreCase(AlarmInfo.SOURCE_FAVORITE)||
					params[0].equalsIgnoreCase(AlarmInfo.SOURCE_FAVORITES)){

				SystemFavoriteList favoriteList = HomeStatusHolder.getHomeControl().getSystemFavoriteList();

				if(favoriteList != null){
					List<String> listItems = new ArrayList<String>();

					SystemFavoriteList.Favorite[] list2 = favoriteList.getFavoriteList();

					for(SystemFavoriteList.Favorite favorite : list2){
						String listitem
							= favorite.getNo() + " " + favorite.getItemName();
						listItems.add(listitem);
					}

					mFavoriteListItems = listItems;
					mSourceListType = SOURCE_LIST_STATUS_FAVORITE;
				}
			}

			return null;
		}

		/**
		 * Clears the reference so the next setSelectedSource does not return early.
		 */
		@Override
		protected void onPostExecute(Void result) {
			mGetSourceListTask = null;
		}
	}

	/**
	 * Called only from onSetAlarmResultObtained with result 2. Both click handlers play the click
	 * sound and clear the function-executing flag. When mIsTimeSet is set, it is cleared as the
	 * dialog is built.
	 */
	public void showNGDialog(int result) {
		mDialog = new DialogManager(getContext());

		DialogInterface.OnClickListener clickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SoundEffect.start(SoundEffect.CLICK);
				HomeStatusHolder.setFunctionExecuting(false);
			}
		};

		DialogInterface.OnClickListener clickListenerClock = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SoundEffect.start(SoundEffect.CLICK);
				HomeStatusHolder.setFunctionExecuting(false);
			}
		};

		if (result == 2) {
			if (mIsTimeSet) {
				mDialog.createAlertDialog(DialogManager.Alert.ALERT_SET_ALARM_NOCLOCK,
						clickListenerClock);
				mIsTimeSet = false;
			} else {
				mDialog.createAlertDialog(DialogManager.Alert.ALERT_SET_ALARM_NOCLOCK,
						clickListener);
			}
		}

		mDialog.show();
		SoundEffect.start(SoundEffect.CLICK);
	}

	/**
	 * Null until GetSourceListTask or setFavoriteListItems has produced a list.
	 */
	public List<String> getFavoriteListItems() {
		return mFavoriteListItems;
	}

	/**
	 * Null until a tuner load completes, and also after a load that met a preset with a null
	 * param.
	 */
	public List<String> getTunerPresetItems() {
		return mTunerPresetItems;
	}

	public void setBackButton(ImageView backButton) {
		mBackButton = backButton;
		mBackButton.setOnClickListener(OptionAlarm.this);
	}

	/**
	 * Returns 0 for any type other than source, tuner or favorite, including
	 * SOURCE_LIST_STATUS_FAVORITES.
	 */
	public int getSourceListTitle() {
		switch(mSourceListType) {
		case SOURCE_LIST_STATUS_SOURCE:
			return R.string.wd_select_source;
		case SOURCE_LIST_STATUS_TUNER:
			return R.string.wd_select_preset;
		case SOURCE_LIST_STATUS_FAVORITE:
			return R.string.wd_sentence_44;
		default:
			return 0;
		}
	}

	/**
	 * Any button other than the once switch is treated as the everyday switch. Turning a switch on
	 * sends setting 1 and logs an analytics event; turning it off sends setting 0 and logs
	 * nothing.
	 */
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		SoundEffect.start(SoundEffect.CLICK);

		if (buttonView == mOnceSwitch) {
			if (isChecked) {
				doSetAlarmSetting(0, 1);
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, ALARM, "Once", 0);
			} else {
				doSetAlarmSetting(0, 0);
			}
		} else {
			if (isChecked) {
				doSetAlarmSetting(1, 1);
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, ALARM, "Everyday", 0);
			} else {
				doSetAlarmSetting(1, 0);
			}
		}

	}

	/**
	 * Changes only the setting of the stored status, then sends the whole alarm again with the
	 * stored times, source, source option and volume string. The status for the mode must already
	 * be loaded by refresh. Nothing is sent on demo models.
	 */
	private void doSetAlarmSetting(int mode, int setting) {
		if (!mIsDemoSystem && !mIsDemoHiFi) {

			HomeControl homeControl = HomeStatusHolder.getHomeControl();

			AlarmStatus status;
			String volume;
			if (mode == 0) {
				status = mAlarmInfo.getOnceAlarmStatus();
				volume = mAlarmInfo.getOnceVolume();
			} else {
				status = mAlarmInfo.getEverydayAlarmStatus();
				volume = mAlarmInfo.getEverydayVolume();
			}
			status.setSetting(setting);
			homeControl.setAlarm(status.getType(),
					mode, setting,
					status.getOnTime(),
					status.getOffTime(),
					status.getSource(),
					status.getSourceOption(), volume);
		}
	}

	/**
	 * Shared alarm state, also made available through AlarmInstanceHolder. refresh and
	 * requestAlarmStatus fill it, the sub-screens edit the statuses, and setAlarm sends them
	 * through its one AlarmSettingTask.
	 */
	public class AlarmInfo {

		/*** Source の変数Key群 ***/
		public final static String SOURCE_TUNER		= "Tuner";
		public final static String SOURCE_FAVORITE	= "Favorite";
		public final static String SOURCE_FAVORITES	= "Favorites";

		/**
		 * Comes from the alarm shortcut and is passed to every getAlarmStatus request.
		 */
		private int mAlarmType;
		private boolean mClockAdjustEnable;

		private AlarmStatus mOnceStatus;
		private AlarmStatus mEverydayStatus;
		/**
		 * Volume strings as derived in requestAlarmStatus; these, not the float volumes in the
		 * statuses, are what setAlarm sends.
		 */
		private String mEverydayVolume;
		private String mOnceVolume;

		private AlarmEnableInfo mOnceEnable = new AlarmEnableInfo();
		private AlarmEnableInfo mEverydayEnable = new AlarmEnableInfo();
		private List<DeviceCapability.SourceInfo> mSourceList;

		private AlarmSettingTask mAlarmSettingTask;

		/**
		 * Allows at most one running task: a request made while one is running is dropped, and a
		 * finished task is replaced.
		 */
		public void setAlarm(int mode) {
			if (null != mAlarmSettingTask) {
				if (mAlarmSettingTask.getStatus() == AsyncTask.Status.RUNNING){
					return;
				} else {
					mAlarmSettingTask.cancel(false);
					mAlarmSettingTask = null;
				}
			}

			mAlarmSettingTask = new AlarmSettingTask();
			mAlarmSettingTask.execute(mode);
		}

		/**
		 * cancel(true) may interrupt the background work. A cancelled AsyncTask does not call
		 * onPostExecute, so no listener hears a result.
		 */
		public void uninit() {
			if (null != mAlarmSettingTask) {
				mAlarmSettingTask.cancel(true);
				mAlarmSettingTask = null;
			}
		}

		public AlarmEnableInfo getOnceAlarmEnableInfo() {
			return mOnceEnable;
		}

		public void setOnceAlarmEnableInfo(boolean isEnableVolume, boolean isEnableOffTime) {
			mOnceEnable.setIsEnableVolume(isEnableVolume);
			mOnceEnable.setIsEnableOffTime(isEnableOffTime);
		}

		public AlarmEnableInfo getEverydayAlarmEnableInfo() {
			return mEverydayEnable;
		}

		public void setEverydayAlarmEnableInfo(boolean isEnableVolume, boolean isEnableOffTime) {
			mEverydayEnable.setIsEnableVolume(isEnableVolume);
			mEverydayEnable.setIsEnableOffTime(isEnableOffTime);
		}

		public String getOnceVolume() {
			return mOnceVolume;
		}

		public void setOnceVolume(String vol) {
			mOnceVolume =vol;
		}

		public String getEverydayVolume() {
			return mEverydayVolume;
		}

		public void setEverydayVolume(String vol) {
			mEverydayVolume =vol;
		}

		public AlarmStatus getOnceAlarmStatus() {
			return mOnceStatus;
		}

		public void setOnceAlarmStatus(AlarmStatus status) {
			mOnceStatus = status;
		}

		public AlarmStatus getEverydayAlarmStatus() {
			return mEverydayStatus;
		}

		public void setEverydayAlarmStatus(AlarmStatus status) {
			mEverydayStatus = status;
		}

		public int getAlarmType() {
			return mAlarmType;
		}

		public void setAlarmType(int type) {
			mAlarmType = type;
		}

		public boolean getAvailableClockAdjust() {
			return mClockAdjustEnable;
		}

		public void setAvailableClockAdjust(boolean adjust) {
			mClockAdjustEnable = adjust;
		}

		public void setAlarmSourceList(List<DeviceCapability.SourceInfo> list) {
			mSourceList = list;
		}

		public List<DeviceCapability.SourceInfo> getAlarmSourceList() {
			return mSourceList;
		}

		/**
		 * Sends the once status for mode 0, or the everyday status for any other mode, but only if
		 * its on time passes DMUtil.checkTimeFormat. Otherwise the result is -1 and the device is
		 * not contacted. It pauses 250 ms before returning in either case.
		 */
		private class AlarmSettingTask extends AsyncTask<Integer, Void, Integer> {

			@Override
			protected Integer doInBackground(Integer... params) {
				HomeControl homeControl = HomeStatusHolder.getHomeControl();
				int result;

				if (params[0] == 0 && DMUtil.checkTimeFormat(mOnceStatus.getOnTime())) {
					result = homeControl.setAlarm(mOnceStatus.getType(),
							params[0],
							mOnceStatus.getSetting(), mOnceStatus.getOnTime(),
							mOnceStatus.getOffTime(), mOnceStatus.getSource(),
							mOnceStatus.getSourceOption(), mOnceVolume);
				} else if (params[0] != 0 && DMUtil.checkTimeFormat(mEverydayStatus.getOnTime())) {
					result = homeControl.setAlarm(mEverydayStatus.getType(),
							params[0],
							mEverydayStatus.getSetting(), mEverydayStatus.getOnTime(),
							mEverydayStatus.getOffTime(), mEverydayStatus.getSource(),
							mEverydayStatus.getSourceOption(), mEverydayVolume);
				} else {
					result = -1;
				}
				try {
				    Thread.sleep(250);
				} catch (InterruptedException e) {
				    e.printStackTrace();
				}

				return result;
			}

			/**
			 * Iterates over a copy of the list, so a listener may add or remove listeners during
			 * its callback without breaking the loop. The task reference is cleared so setAlarm
			 * can start again.
			 */
			@Override
			protected void onPostExecute(Integer result) {

				synchronized (mSetAlarmListener) {

					if (mSetAlarmListener != null) {

						ArrayList<SetAlarmListener> setAlarmListener = (ArrayList<SetAlarmListener>)mSetAlarmListener.clone();
						SetAlarmListener listener;

						Iterator<SetAlarmListener> iterator = setAlarmListener.iterator();

						while (iterator.hasNext()) {

							listener = iterator.next();

							if (listener != null) {
								listener.onSetAlarmResultObtained(result);
							}
						}
						setAlarmListener.clear();
					}

					mAlarmSettingTask = null;
				}
			}
		}
	}

	/**
	 * Capability flags read from the renderer in refresh for each alarm mode; both stay false
	 * until then.
	 */
	public class AlarmEnableInfo {
		private boolean mIsEnableVolme = false;
		private boolean mIsEnableOffTime = false;

		public boolean isEnableVolume() {
			return mIsEnableVolme;
		}

		public boolean isEnableOffTime() {
			return mIsEnableOffTime;
		}

		public void setIsEnableVolume(boolean isEnable) {
			mIsEnableVolme = isEnable;
		}

		public void setIsEnableOffTime(boolean isEnable) {
			mIsEnableOffTime = isEnable;
		}
	}

	public View getEverydayTimeView() {
		return mEverydayTimeView;
	}

	public void setEverydayTimeView(View everydayTimeView) {
		mEverydayTimeView = everydayTimeView;
	}

	public View getEverydaySourceView() {
		return mEverydaySourceView;
	}

	public void setEverydaySourceView(View everydaySourceView) {
		mEverydaySourceView = everydaySourceView;
	}

	public View getEverydayVolumeView() {
		return mEverydayVolumeView;
	}

	public void setEverydayVolumeView(View everydayVolumeView) {
		mEverydayVolumeView = everydayVolumeView;
	}

	/**
	 * Does the same favorites load as GetSourceListTask, but on the calling thread and without
	 * changing mSourceListType. When the device returns no favorite list, the earlier items stay.
	 */
	public void setFavoriteListItems() {
		List<String> list;

		SystemFavoriteList favoriteList = HomeStatusHolder.getHomeControl().getSystemFavoriteList();
		if(null != favoriteList){
			list = new ArrayList<String>();

			SystemFavoriteList.Favorite[] list2 = favoriteList.getFavoriteList();

				for(SystemFavoriteList.Favorite favorite : list2){
					list.add(favorite.getNo() + SPACE + favorite.getItemName());
				}
			mFavoriteListItems = list;
		}
	}

}
