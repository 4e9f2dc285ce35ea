/*
 * Shows a status panel for the input source selected on a zone. refreshControl reads the
 * renderer's capabilities and then shows one of three things: the AVR layout, the single
 * audio-info list, or a large source image with its name. When status can be shown on zone 1, it
 * starts a Timer that ticks every mPollingTime milliseconds. Each tick is posted to the view's
 * Handler, which asks mControl for the filter state and then runs UpdateStatusInfoAsyncTask. That
 * task fetches status on a one-shot executor thread, posts the result to the main looper, rebuilds
 * the parallel row lists and binds them to ListViews. The last non-null ParamStatus of each kind
 * is kept in the mRes* fields, so a poll that lacks a value redisplays the previous reading.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DiracLiveFilterListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.OptionDiracLiveFilterControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.deviceinfo.HdmiVideoOut;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.service.status.ActiveSpeakerStatus;
import com.zendanor.remoteapp.service.status.AudioFilterStatus;
import com.zendanor.remoteapp.service.status.AudioInfoStatus;
import com.zendanor.remoteapp.service.status.AudyssyInfoStatus;
import com.zendanor.remoteapp.service.status.DiracLiveFilterStatus;
import com.zendanor.remoteapp.service.status.DiracLiveInfoStatus;
import com.zendanor.remoteapp.service.status.InputSignalStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.StatusInfoStatus;
import com.zendanor.remoteapp.service.status.VideoInfoStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonControlLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Registered as the click listener only for the two close buttons, and onClick acts only on those
 * ids.
 */
public class ControlNon extends CommonControlLayout implements View.OnClickListener
{
	/* mContext variable related save instance */
	private final static String KEY_mContext = "KEY_mContext";

	/**
	 * HomeControl instance
	 */
	private HomeControl mHomeControl = null;
	/**
	 * timer to execute to refresh source shortcut information.
	 */
	private Timer mTimer = null;
	/**
	 * TimerTask to execute to refresh source shortcut information.
	 */
	private TimerTask mTimerTask = null;
	/**
	 * Handler instance
	 */
	private Handler mHandler = null;

	/**
	 * Set in init from the renderer type and also forced to true for stereo receivers. It chooses
	 * between the input/output AVR layout and the single audio list, and also decides which group
	 * of row lists initStatus replaces.
	 */
	private boolean mIsAVR = false;
	/**
	 * Read from SettingControl.isTablet. On an AVR it makes initGetStatusInfoParam request all
	 * five audio parameters. It also moves the sound mode into the output list instead of a
	 * separate TextView, and selects the multi-column Audyssy/Dirac layouts.
	 */
	private boolean mIsTablet = false;

    /**
     * Device information holder
     */
    private RendererInfo mRendererInfo;

	/**
	 * mContext instance
	 */
	private Context mContext = null;

	// status view
	private View mAudioInfoView;
	/**
	 * Container shown by showAVRInfoView. It holds the input, output, channel indicator and
	 * Audyssy/Dirac blocks that the refresh methods look up by id.
	 */
	private View mAVRInfoView;
	/**
	 * Used only by showNotAvailableStatusView, when no status layout is shown or the current zone
	 * is not 1.
	 */
	private ImageView mNotAvailableStatusViewImage;
	private TextView mNotAvailableStatusViewText;
	/**
	 * Both close buttons are looked up again in refreshControl before listeners are attached, so a
	 * re-inflated layout still gets its listener.
	 */
	private ImageButton mAudioInfoCloseButton;
	private ImageButton mAvrInfoCloseButton;
	// [START]
	// titles and status view

	private final static String KEY_mIsAVR = "KEY_mIsAVR";
	/**
	 * These keys name the values written in onPreViewRearrange and read back in
	 * onPostViewRearrange; each key is paired with exactly one field.
	 */
	private final static String KEY_mIsDemoAvr = "KEY_mIsDemoAvr";
	private final static String KEY_mIsTablet = "KEY_mIsTablet";
	private final static String KEY_mIsDemoHiFi = "KEY_mIsDemoHiFi";

	private final static String KEY_mIsAvailableStatusView = "KEY_mIsAvailableStatusView";
	/**
	 * Computed in init. It is true when a selected function name exists and at least one of the
	 * seven capability flags is true. When false, refreshControl shows the fallback image and
	 * getStatusInfoAndAudioFilterStatus returns at once.
	 */
	private boolean mIsAvailableStatusView = false;

	private final static String KEY_mStatusInfoStatus = "KEY_mStatusInfoStatus";

	/** 選択されたShoutcutInfoの機能名 */
	private String mSelectedFuncName = "";
	/** ショートカットの名称 */
	private String mDispName = "";
	/** 変換後のショートカット名称 */
	private String mExchangedDispName = "";

	// SourceShortcut Audio Info Status
	private final static String KEY_mResInputmodeParamStatus = "KEY_mResInputmodeParamStatus";
	private final static String KEY_mResSignalParamStatus = "KEY_mResSignalParamStatus";
	private final static String KEY_mResFsParamStatus = "KEY_mResFsParamStatus";
	private final static String KEY_mResSoundParamStatus = "KEY_mResSoundParamStatus";
	private final static String KEY_mResOutputParamStatus = "KEY_mResOutputParamStatus";
	/**
	 * Each mRes* field starts from the AudioInfoStatus default and is replaced only by a non-null
	 * ParamStatus. A poll that returns null for a field therefore shows the previously received
	 * value again.
	 */
	private ParamStatus mResInputmodeParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_INPUTMODE;
	private ParamStatus mResSignalParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_SIGNAL;
	private ParamStatus mResFsParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_FS;
	private ParamStatus mResSoundParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND;
	private ParamStatus mResOutputParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_OUTPUT;
	/**
	 * Reset to "" by initStatus on every cycle. refreshFilterStatusView sets it only for filter
	 * values 1 and 2; any other value leaves it empty, which produces the "---" row.
	 */
	private String mResAudioFilter = "";
	/**
	 * Three parallel lists for the non-AVR layout: label, value and control code, paired by
	 * position. The adapters build rows only when the label and value lists have equal size;
	 * otherwise the ListView gets an empty list.
	 */
	private List<String> mAudioInfoIndexRows = new ArrayList<String>();
	private List<String> mAudioInfoStatusRows = new ArrayList<String>();
	private List<Integer> mAudioInfoControlRows = new ArrayList<Integer>();
	/**
	 * Parallel lists for the AVR input column: format and sampling-rate rows, added in that order
	 * by refreshAudioInfoStatusView.
	 */
	private List<String> mInput_AudioInfoIndexRows = new ArrayList<String>();
	private List<String> mInput_AudioInfoStatusRows = new ArrayList<String>();
	private List<Integer> mInput_AudioInfoControlRows = new ArrayList<Integer>();
	/**
	 * Parallel lists for the AVR output column. On tablets these hold the sound mode followed by
	 * the output row; on phones the output row only, since the sound mode goes to a TextView.
	 */
	private List<String> mOutput_AudioInfoIndexRows = new ArrayList<String>();
	private List<String> mOutput_AudioInfoStatusRows = new ArrayList<String>();
	private List<Integer> mOutput_AudioInfoControlRows = new ArrayList<Integer>();
	// SourceShortcut Video Info Status
	private final static String KEY_mResVideoOutParamStatus = "KEY_mResVideoOutParamStatus";
	private final static String KEY_mResHdmiInParamStatus = "KEY_mResHdmiInParamStatus";
	private final static String KEY_mResHdmiOutParamStatus = "KEY_mResHdmiOutParamStatus";
	private ParamStatus mResVideoOutParamStatus = VideoInfoStatus.DEFAULT_PARAM_STATUS_VIDEO_OUT;
	private ParamStatus mResHdmiInParamStatus = VideoInfoStatus.DEFAULT_PARAM_STATUS_HDMI_SIGNAL_IN;
	private ParamStatus mResHdmiOutParamStatus = VideoInfoStatus.DEFAULT_PARAM_STATUS_HDMI_SIGNAL_OUT;
	/**
	 * Input-side video resolution row (HDMI signal in), filled by refreshVideoInfoStatusView and
	 * bound to the avr_info_input video list.
	 */
	private List<String> mInput_VideoInfoIndexRows = new ArrayList<String>();
	private List<String> mInput_VideoInfoStatusRows = new ArrayList<String>();
	private List<Integer> mInput_VideoInfoControlRows = new ArrayList<Integer>();
	/**
	 * Output-side video resolution row (HDMI signal out), bound to the video list inside
	 * avr_info_output.
	 */
	private List<String> mOutput_VideoInfoIndexRows = new ArrayList<String>();
	private List<String> mOutput_VideoInfoStatusRows = new ArrayList<String>();
	private List<Integer> mOutput_VideoInfoControlRows = new ArrayList<Integer>();
	// SourceShortcut Audyssy Info Status
	private final static int AUDYSSY_INFO_DATA_NUMBER = 3;
	/**
	 * Same rule for the tablet four-column Dirac layout, which needs exactly the filter and
	 * bass-control pairs.
	 */
	private final static int DIRACLIVE_INFO_DATA_NUMBER = 2;
	private final static String KEY_mResEqNameParamStatus = "KEY_mResEqNameParamStatus";
	private final static String KEY_mAudyssy_AudyssyInfoControl_Judge = "KEY_mAudyssy_AudyssyInfoControl_Judge";
	private final static String KEY_mResEqValueParamStatus = "KEY_mResEqValueParamStatus";
	private final static String KEY_mResDynamicEqParamStatus = "KEY_mResDynamicEqParamStatus";
	private final static String KEY_mResDynamicVolParamStatus = "KEY_mResDynamicVolParamStatus";

	private ParamStatus mResEqNameParamStatus = AudyssyInfoStatus.DEMO_PARAM_STATUS_EQ_NAME;
	private ParamStatus mResEqValueParamStatus = AudyssyInfoStatus.DEFAULT_PARAM_STATUS_EQ_VALUE;
	private ParamStatus mResDynamicEqParamStatus = AudyssyInfoStatus.DEFAULT_PARAM_STATUS_DYNAMIC_EQ;
	private ParamStatus mResDynamicVolParamStatus = AudyssyInfoStatus.DEFAULT_PARAM_STATUS_DYNAMIC_VOL;
	/**
	 * Audyssy rows in display order: the EQ name paired with the EQ value, then dynamic EQ, then
	 * dynamic volume. These lists are replaced by initStatus only when mIsAVR is true.
	 */
	private List<String> mAudyssy_AudyssyInfoIndexRows = new ArrayList<String>();
	private List<String> mAudyssy_AudyssyInfoStatusRows = new ArrayList<String>();
	private List<Integer> mAudyssy_AudyssyInfoControlRows = new ArrayList<Integer>();
	/**
	 * True when any Audyssy control row equals AudyssyInfoStatus.SHOW. Together with the Dirac
	 * flag it decides whether the shared block is drawn at full alpha or dimmed to 0.3.
	 */
	private boolean mAudyssy_AudyssyInfoControl_Judge = false;
	/**
	 * Dirac rows are cleared at the start of refreshDiracLiveInfoStatusView instead of in
	 * initStatus, so they hold exactly the filter and bass entries of the latest call.
	 */
	private List<String> mDiracLive_DiracLiveInfoIndexRows = new ArrayList<String>();
	private List<String> mDiracLive_DiracLiveInfoStatusRows = new ArrayList<String>();
	/**
	 * Recomputed on every Dirac refresh. It is true only while isDiracMode holds and the filter or
	 * bass control equals DiracLiveInfoStatus.SHOW; the demo assignment above it is overwritten
	 * before use.
	 */
	private boolean mDirac_DiracLiveInfoControl_Judge = false;

	/**
	 * Last known filter and bass-control values. They start from the DiracLiveInfoStatus defaults
	 * and are replaced only by a non-null parameter.
	 */
	private ParamStatus mResFilterValueParamStatus = DiracLiveInfoStatus.DEFAULT_PARAM_STATUS_FILTERMODE;
	private ParamStatus mResBassControlValueParamStatus = DiracLiveInfoStatus.DEFAULT_PARAM_STATUS_BASECONTROL;

	/**
	 * Must be set by refreshControl before init runs, because init reads the renderer and creates
	 * the HomeControl through it.
	 */
	private DlnaManagerCommon mDlnaManagerCommon;

	/**
	 * Placeholder shown for a value that is empty, hidden, or unavailable.
	 */
	private final static String NO_STATUS_STRING = "---";

	/**
	 * Timer period in milliseconds. initGetStatusInfoParam sets it to 5000 when Audyssy info is
	 * polled and to 2000 otherwise, before the Timer is scheduled.
	 */
	private long mPollingTime = 5 * 1000;

	// titles and status view
	// [END]

	
	//周期更新ステータス制御項目
	private boolean mIsAvailableGetInputSignal = false; /**＜入力信号情報使用フラグ*/
	/**
	 * Copied from the renderer's capabilities in init. doInBackGround passes them as request
	 * switches, and onPostExecute uses them to choose which refresh methods run.
	 */
	private boolean mIsAvailableGetActiveSpeaker = false; /**＜スピーカー出力情報使用フラグ*/
	private boolean mIsAvailableGetVideoInfo = false; /**＜ビデオ情報情報使用フラグ*/
	private boolean mIsAvailableGetAudioInfo = false; /**＜オーディオ情報使用フラグ*/
	private boolean mIsAvailableGetAudyssyInfo = false; /**＜Audyssey情報使用フラグ*/
	private boolean mIsAvailableGetDiracLiveInfo = false; /**＜DiracLive情報使用フラグ*/

	/**
	 * Set from isAvailableFilter. When true, each cycle appends a filter row to the non-AVR audio
	 * list and binds the combined list.
	 */
	boolean mIsAvailableGetAudioFilterStatus = false; /**＜フィルター情報使用フラグ*/
	
	/**
	 * Each array stays null until initGetStatusInfoParam runs, and is filled only for groups whose
	 * flag is true.
	 */
	private String[] mInputSignalParamArray = null; /**＜入力信号パラメータ指定配列*/
	private String[] mActiveSpeakerParamArray = null; /**＜スピーカー出力設定パラメータ指定配列*/
	private String[] mVideoInfoParamArray = null; /**＜ビデオ出力情報パラメータ指定配列*/
	private String[] mAudioInfoParamArray = null; /**＜オーディオ情報パラメータ指定配列	*/
	private String[] mAudyssyInfoParamArray = null; /**＜Audyssey情報パラメータ指定配列*/
	private String[] mDiracLiveInfoParamArray = null; /**＜DiracLive情報パラメータ指定配列*/

	/**
	 * Holds the latest poll result. It is replaced every cycle, including by null, so each refresh
	 * method first copies its sub-status out of it.
	 */
	private StatusInfoStatus mStatusInfoStatus = null;/**＜Statusの取得用インスタンス*/

	/**
	 * The input-signal and active-speaker statuses are replaced only by a non-null sub-status, so
	 * the channel indicators keep their last readings across polls that lack them.
	 */
	private InputSignalStatus mInputSignalStatus = null;/**＜入力信号状態*/
	private ActiveSpeakerStatus mActiveSpeakerStatus = null;/**＜スピーカー出力設定状態*/
	private VideoInfoStatus mVideoInfoStatus = null;/**＜ビデオ出力情報*/
	private AudioInfoStatus mAudioInfoStatus = null;/**＜オーディオ情報*/
	private AudyssyInfoStatus mAudyssyInfoStatus = null;/**＜Audyssey情報*/
	private DiracLiveInfoStatus mDiracLiveInfoStatus = null;/**＜DiracLive情報*/

	/**
	 * Derived from the renderer's model type in refreshControl. They switch the refresh methods to
	 * the demo and default ParamStatus constants in place of device data.
	 */
	private boolean mIsDemoAvr = false;
	private boolean mIsDemoHiFi = false;

	private final static String KEY_mActiveSpeakerStatus = "KEY_mActiveSpeakerStatus";

	/**
	 * These are the standard View constructors. All setup waits for onFinishInflate and
	 * refreshControl.
	 */
	public ControlNon(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ControlNon(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ControlNon(Context context) {
		super(context);
	}

	/**
	 * Child views exist only after inflation finishes, so the view references are resolved here
	 * instead of in the constructors.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		initViews();
	}

	@Override
	public void onFinishInflateEx() {
		super.onFinishInflateEx();
	}

	/**
	 * findViewById returns null for ids missing from the inflated layout, which is why later code
	 * checks each of these references before using it.
	 */
	private void initViews() {
		mAudioInfoView = findViewById(R.id.control_non_audio_info);
		mAVRInfoView = findViewById(R.id.control_non_avr_info);
		mNotAvailableStatusViewImage = (ImageView) findViewById(R.id.control_non_souce_image);
		mNotAvailableStatusViewText = (TextView) findViewById(R.id.control_non_souce_text);
		mAudioInfoCloseButton = (ImageButton) findViewById(R.id.audio_info_close_button);
		mAvrInfoCloseButton = (ImageButton) findViewById(R.id.avr_info_close_button);
	}

	/**
	 * Order matters. The renderer and HomeControl come from mDlnaManagerCommon, which
	 * refreshControl sets first. Any early return leaves the capability flags and
	 * mIsAvailableStatusView at their previous values.
	 */
	private void init()
	{
		mRendererInfo = mDlnaManagerCommon.getRenderer();
		mHomeControl = mDlnaManagerCommon.createHomeControl(this);

		if ((mRendererInfo == null) || (mHomeControl == null))
			return;

		mContext = getContext();
		if (null == mContext)
		{
			return;
		}
		// getHandler returns null while the view is not attached to a window. In that case init
		// stops before reading any capabilities.
		mHandler = getHandler();
		if (null == mHandler)
		{
			return;
		}

		mIsAVR = (mRendererInfo.isTypeAvReceiver()) ? true : false;
		mIsTablet = SettingControl.isTablet(mContext);
		
		// setSelectedName passes mContext to getExchangedDispName, so it has to run after mContext
		// is assigned above.
		setSelectedName();

		mIsAvailableGetInputSignal = mRendererInfo.isAvailableGetInputSignal(); /**＜入力信号*/
		mIsAvailableGetActiveSpeaker = mRendererInfo.isAvailableGetActiveSpeaker(); /**＜スピーカー出力情報*/
		mIsAvailableGetVideoInfo = mRendererInfo.isAvailableGetVideoInfo(); /**＜ビデオ情報*/
		mIsAvailableGetAudioInfo = mRendererInfo.isAvailableGetAudioInfo(); /**＜オーディオ情報*/
		mIsAvailableGetAudyssyInfo = mRendererInfo.isAvailableGetAudyssyInfo(); /**＜Audyssey情報*/
		mIsAvailableGetDiracLiveInfo = mRendererInfo.isAvailableGetDiracLiveInfo(); /**＜Dirac情報*/

		// Stereo receivers reuse the AVR layout but never poll Audyssey. This overrides both flags
		// just read from the renderer.
		if (RendererInfo.PRODUCT_CATEGORY_STEREO_RECEIVER == mRendererInfo.getProductCategory()) {
			mIsAVR = true;
			mIsAvailableGetAudyssyInfo = false; // Audyssey無効
		}

		mIsAvailableGetAudioFilterStatus = mRendererInfo.isAvailableFilter();

		// The status view needs a non-null selected function name plus at least one capability.
		// For example, an empty name with only the filter capability still yields true.
		if ((mSelectedFuncName != null)
				&& (mIsAvailableGetInputSignal || mIsAvailableGetActiveSpeaker || mIsAvailableGetVideoInfo
						|| mIsAvailableGetAudioInfo || mIsAvailableGetAudyssyInfo || mIsAvailableGetAudioFilterStatus || mIsAvailableGetDiracLiveInfo))
		{
			mIsAvailableStatusView = true;
		}
		else
		{
			mIsAvailableStatusView = false;
		}

		// Hides the Audyssy/Dirac block on stereo receivers. The empty catch absorbs any exception
		// here, such as when the layout has no view with this id.
		final View view = findViewById(R.id.avr_info_audyssey);
		try {
			if (mRendererInfo.isTypeStereoReceiver()) {
				view.setVisibility(View.INVISIBLE);
			}
		} catch (Exception e){
			
		}
	}

	private void setSelectedName()
	{
		// Looks up the zone's current input shortcut. When there is none, mSelectedFuncName and
		// mDispName keep their earlier values, and the exchanged name is recomputed from the old
		// display name.
		if (mRendererInfo != null && HomeStatusHolder.getInputSourceShortcutInfo(mZoneNo, mRendererInfo) != null) {
			mSelectedFuncName = HomeStatusHolder.getInputSourceShortcutInfo(mZoneNo, mRendererInfo).getFunctionName();
			mDispName = HomeStatusHolder.getInputSourceShortcutInfo(mZoneNo, mRendererInfo).getShortcutDispName();
		}

		if (null != mDispName)
		{
			mExchangedDispName =  ShortcutInfo.getExchangedDispName(mContext, mDispName);
		}
	}

	/**
	 * @brief	更新ステータス情報取得指定パラメータ初期化メソッド
	 */
	private void initGetStatusInfoParam()
	{
		/* 入力信号ステータス情報取得用指定パラメータ(inputsigall)*/
		if (mIsAvailableGetInputSignal)
		{
			// Builds the parameter name arrays that doInBackGround sends with getStatusInfo, one
			// array per enabled status group.
			mInputSignalParamArray = new String[]{"inputsigall"};
		}

		/* スピーカー出力設定ステータス情報取得用指定パラメータ(activespall)*/
		if (mIsAvailableGetActiveSpeaker)
		{
			mActiveSpeakerParamArray = new String[]{"activespall"};
		}

		/* ビデオ出力情報ステータス情報取得用指定パラメータ*/
		if (mIsAvailableGetVideoInfo)
		{
			// Video info asks for three parameters, read back through getVideoOut, getHdmiSignalIn
			// and getHdmiSignalOut.
			mVideoInfoParamArray = new String[]{"videooutput", "hdmisigin", "hdmisigout"};
		}

		/* オーディオ情報ステータス情報取得用指定パラメータ*/
		if (mIsAvailableGetAudioInfo)
		{
			// Tablets and non-AVR devices request all five audio parameters, while a phone AVR
			// requests only the sound mode. For example, with mIsTablet false and mIsAVR true, the
			// array holds only "sound".
			if (mIsTablet || !mIsAVR) {
				mAudioInfoParamArray = new String[]{"inputmode", "output", "signal", "sound", "fs"};
			} else if (mIsAVR) {
				mAudioInfoParamArray = new String[]{"sound"};
			}
		}

		/* Audyssy情報ステータス情報取得用指定パラメータ*/
		if (mIsAvailableGetAudyssyInfo)
		{
			// Requested only when mIsAvailableGetAudyssyInfo is still true after init has cleared
			// it for stereo receivers.
			mAudyssyInfoParamArray = new String[]{"eqname", "eqvalue", "dynamiceq", "dynamicvol"};
		}

		/* DiracLive情報ステータス情報取得用指定パラメータ*/
		if (mIsAvailableGetDiracLiveInfo)
		{
			mDiracLiveInfoParamArray = new String[]{"filter", "basscontrol"};
		}

		// The period is 5000 ms when Audyssy info is polled and 2000 ms otherwise. It is computed
		// here, before scheduleRefreshStatusInfoAndAudioFilter reads it.
		mPollingTime = 5 * 1000;
		if (!mIsAvailableGetAudyssyInfo) {
			mPollingTime = 2 * 1000;
		}
	}

	@Override
	public void refreshControl(DlnaManagerCommon manager)
	{
		LogUtil.IN();

		// With no manager, nothing is reset and any Timer already running keeps going.
		if (manager == null) {
			return;
		}

		mDlnaManagerCommon = manager;

		int type = mDlnaManagerCommon.getRenderer().getModelType();
		// Only the two demo model types turn on demo data; every other model clears both demo
		// flags.
		switch (type) {
		case RendererInfo.MODEL_TYPE_DEMO_AVR:
			mIsDemoAvr = true;
			mIsDemoHiFi = false;
			break;
		case RendererInfo.MODEL_TYPE_DEMO_MINI_SYSTEM:
			mIsDemoAvr = false;
			mIsDemoHiFi = true;
			break;
		default:
			mIsDemoAvr = false;
			mIsDemoHiFi = false;
			break;
		}

		// initStatus has to follow init because it uses mIsAVR to choose which row lists to
		// recreate. The old Timer is stopped before a new one may be scheduled.
		init();
		initStatus();
		cancelRefreshStatusInfoAndAudioFilter();
		
		// The filter control is created once and reused across refreshes. Its listener sets
		// isDiracMode, which gates the Dirac rows. Without Dirac support the control is dropped,
		// so timer ticks skip the request.
		if (mIsAvailableGetDiracLiveInfo) {
			if (mControl == null) {
				mControl =
						mDlnaManagerCommon.createDiracLiveFilterControl(mDiracLiveFilterListener, true);
			}
			List<String> filterList = Arrays.asList(
					"diraclive", "name1", "name2", "name3");
			mControl.requestDiracLiveFilter(filterList, true);
		} else {
			mControl = null;
		}
		
		// Status polling runs only when the home screen's current zone is 1; any other zone gets
		// the static source image.
		HomeScreen homeScreen = EventRelayListener.getHomeScreen();
		if (mIsAvailableStatusView && (1 == homeScreen.getCurrentZone())) {
			if (mIsAVR) {
				showAVRInfoView();
			} else {
				showAudioInfoView();
			}
			
			// The parameter arrays and polling period must be ready before scheduling, because the
			// first Timer tick runs with no delay.
			initGetStatusInfoParam();
			scheduleRefreshStatusInfoAndAudioFilter();
		} else {
			showNotAvailableStatusView();
		}
		
		mAudioInfoCloseButton = (ImageButton) findViewById(R.id.audio_info_close_button);
		if (mAudioInfoCloseButton != null)
			mAudioInfoCloseButton.setOnClickListener(this);

		mAvrInfoCloseButton = (ImageButton) findViewById(R.id.avr_info_close_button);
		if (mAvrInfoCloseButton != null)
			mAvrInfoCloseButton.setOnClickListener(this);
		
		if (mDlnaManagerCommon != null)
		{
			RendererInfo renderer = mDlnaManagerCommon.getRenderer();
			
			if (renderer != null)
			{
				// The shortcut is found again by function name for this zone. Close buttons are
				// hidden for CONTROL_NONE shortcuts and for a display name equal to "CD" in any
				// letter case.
				ShortcutInfo sourceShortcutInfo = renderer.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, mSelectedFuncName);

				if (sourceShortcutInfo != null) {
					if ((sourceShortcutInfo.getControlType() == ShortcutInfo.CONTROL_NONE) || sourceShortcutInfo.getShortcutDispName().equalsIgnoreCase("CD")) {
						setVisibilityCloseButton(View.GONE);
					} else {
						setVisibilityCloseButton(View.VISIBLE);
					}
				}
			}
		}
	}

	@Override
	public void onPaused() {
		LogUtil.IN();
		uninit();
	}

	@Override
	public void uninit() {
		LogUtil.IN();

		// cancel stops future ticks and purge drops cancelled tasks from the Timer's queue.
		// Nulling both fields lets a later scheduleRefreshStatusInfoAndAudioFilter start clean.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}

		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	private void showNotAvailableStatusView()
	{
		// Shows the fallback panel: both status layouts are hidden, and a large source image and
		// name are shown instead.
		if (mAudioInfoView != null)
			mAudioInfoView.setVisibility(View.GONE);

		if (mAVRInfoView != null)
			mAVRInfoView.setVisibility(View.GONE);

		ShortcutInfo shortcutInfo = mRendererInfo.getShortcutByFunctionName(mZoneNo, ShortcutInfo.CATEGORY_SOURCE, mSelectedFuncName);

		// Zone 1's current input is read in addition to the shortcut for this zone, and can take
		// over the image below.
		ShortcutInfo shortcutInfo1 = HomeStatusHolder.getInputSourceShortcutInfo(1, mRendererInfo);

		if (null != mNotAvailableStatusViewImage && null != shortcutInfo) {
			mNotAvailableStatusViewImage.setImageResource(shortcutInfo.getControlNonBigImageId());

			// && binds tighter than ||. The test is therefore true when this shortcut is a source
			// and zone 1's function is Tuner, or when this shortcut's own function is Tuner.
			// Either case uses the coax image.
			if (shortcutInfo.isSourceShortcut() && shortcutInfo1 != null && shortcutInfo1.getFunctionName().equalsIgnoreCase("Tuner") || shortcutInfo.getFunctionName().equalsIgnoreCase("Tuner")) {
				mNotAvailableStatusViewImage.setImageResource(R.drawable.source_big_coax);
			} else if (shortcutInfo.isSourceShortcut() && shortcutInfo1 != null) {
				mNotAvailableStatusViewImage.setImageResource(shortcutInfo1.getControlNonBigImageId());
			}
		}

		// The name is written only on zone 1. The order of preference is the exchanged display
		// name, then the raw display name, then the function name; empty strings fall through to
		// the next choice.
		if (mNotAvailableStatusViewText != null && (1 == mZoneNo))
		{
			if (null != mExchangedDispName && !mExchangedDispName.equalsIgnoreCase(""))
			{
				mNotAvailableStatusViewText.setText(mExchangedDispName);
			}
			else if (null != mDispName && !mDispName.equalsIgnoreCase(""))
			{
				mNotAvailableStatusViewText.setText(mDispName);
			}
			else if (null != mSelectedFuncName)
			{
				mNotAvailableStatusViewText.setText(mSelectedFuncName);
			}
		}
	}

	private void showAudioInfoView()
	{
		if (mAudioInfoView != null)
			mAudioInfoView.setVisibility(View.VISIBLE);

		if (mAVRInfoView != null)
			mAVRInfoView.setVisibility(View.GONE);
	}

	private void showAVRInfoView()
	{
		if (mAudioInfoView != null)
			mAudioInfoView.setVisibility(View.GONE);

		if (mAVRInfoView != null)
			mAVRInfoView.setVisibility(View.VISIBLE);

		// On tablets the AVR layout needs the fixed label column filled once each time this view
		// is shown.
		if (mIsTablet) {
			initAvrInfoTabletIndexView();
		}
	}

	/**
	 * Applies the same visibility to both close buttons, since only one of the two layouts is
	 * visible at a time.
	 */
	public void setVisibilityCloseButton(int visible) {
		if (mAvrInfoCloseButton != null) {
			mAvrInfoCloseButton.setVisibility(visible);
		}

		if (mAudioInfoCloseButton != null) {
			mAudioInfoCloseButton.setVisibility(visible);
		}
	}

	@Override
	public void onClick(View view) {
		int resId = view.getId();

		// The click sound plays for every click, before the view id is checked.
		SoundEffect.start(SoundEffect.CLICK);

		switch (resId)
		{
		case R.id.audio_info_close_button:
		case R.id.avr_info_close_button:
			// Both close buttons remove the overlay through the home screen; clicks on any other
			// id only play the sound.
			HomeScreen homeScreen = EventRelayListener.getHomeScreen();
			homeScreen.removeOverlayControl();
			break;
		}
	}

	/**
	 * DiracLiveフィルター状態の通知リスナー
	 */
	private DiracLiveFilterListener mDiracLiveFilterListener = new DiracLiveFilterListener() {
		// Updates isDiracMode from the "diraclive" parameter. It becomes true only when the value
		// is non-empty and the control equals CONTROL_ENABLE; a missing parameter or unknown
		// control leaves it false. A null status returns before the reset, so the previous mode
		// stays.
		@Override
		public void onNotifyStatusObtained(DiracLiveFilterStatus status) {
			if (status == null) {
				// ステータス情報は空です。
				// 処理を継続しません。
				return;
			}

			isDiracMode = false;

			ParamStatus paramStatus = status.getParamStatus("diraclive");
			if (paramStatus != null) {
				int control = paramStatus.getControl();

				if (!paramStatus.getValue().equals("")
						&& control != ParamStatus.CONTROL_UNKNOWN) {
					if (control == ParamStatus.CONTROL_ENABLE) {
						isDiracMode = true;
					}
				}
			}

			LogUtil.d("DiracLiveFilterStatus isDiracMode = " + isDiracMode);
		}

		// Change notifications are ignored; only the replies to requestDiracLiveFilter update the
		// mode.
		@Override
		public void onNotify(DiracLiveFilterStatus status) {
		}
	};

	/**
	 * Written by the filter listener and read on the UI thread by refreshDiracLiveInfoStatusView,
	 * which returns at once while this is false.
	 */
	boolean isDiracMode = false;
	private OptionDiracLiveFilterControl mControl;

	/**
	 * 周期実行処理を行う。
	 */
	private void getStatusInfoAndAudioFilterStatus()
	{
		// Runs on the Handler thread at each Timer tick. It does nothing without a renderer or
		// while the status view is unavailable, and polls only when the renderer reports status
		// info support.
		LogUtil.IN();

		if (mRendererInfo == null || (!mIsAvailableStatusView)) {
			return;
		}

		if (mRendererInfo.isAvailableStatusInfo()) {
			new UpdateStatusInfoAsyncTask().execute();
		}
	}

	/**
	 * ステータス情報を更新するタスク
	 */
	class UpdateStatusInfoAsyncTask {

		/**
		 * Plays the role of an async task. Each call creates a single-thread executor and submits
		 * one job. shutdown lets the submitted job finish and then lets the thread end, so no
		 * executor outlives a poll.
		 */
		public void execute() {
			ExecutorService executor = Executors.newSingleThreadExecutor();
			executor.submit(new AsyncRunnable());
			executor.shutdown();
		}

		/**
		 * Runs on the UI thread just before onPostExecute. It clears the row lists and, for
		 * non-AVR devices, puts the source name row first. With an empty exchanged name the row
		 * shows "---" with control 1; otherwise it shows the name with control 2.
		 */
		void onPreExecute() {
			initStatus();
			/* ソース名を取得する */
			if (!mIsAVR) {
				setSelectedName();
				if (null != mExchangedDispName) {
					if (mExchangedDispName.length() > 0) {
						mAudioInfoStatusRows.add(mExchangedDispName);
						mAudioInfoControlRows.add(2);
					} else {
						mAudioInfoStatusRows.add(NO_STATUS_STRING);
						mAudioInfoControlRows.add(1);
					}
					String index_ = mContext.getResources().getString(R.string.wd_brand_management_status_info_source_input);
					mAudioInfoIndexRows.add(index_);
				}
			}
		}

		StatusInfoStatus doInBackGround() {
			// A phone AVR asks only for active-speaker and audio info, passing false for the other
			// groups. Every other device asks for each group its flag allows.
			if (!mIsTablet && mIsAVR) {
				return mHomeControl.getStatusInfo(
						false, mInputSignalParamArray,
						mIsAvailableGetActiveSpeaker, mActiveSpeakerParamArray,
						false, mVideoInfoParamArray,
						mIsAvailableGetAudioInfo, mAudioInfoParamArray,
						false, mAudyssyInfoParamArray,
						false, mDiracLiveInfoParamArray);
			} else {
				/* ステレオレシーバーの時はAudyssy情報を取得しない */
				if (mRendererInfo.isTypeStereoReceiver()) {
					// Clearing the flag here also skips refreshAudyssyInfoStatusView in
					// onPostExecute. The field is shared with the UI thread.
					mIsAvailableGetAudyssyInfo = false;
				}
				return mHomeControl.getStatusInfo(
						mIsAvailableGetInputSignal, mInputSignalParamArray,
						mIsAvailableGetActiveSpeaker, mActiveSpeakerParamArray,
						mIsAvailableGetVideoInfo, mVideoInfoParamArray,
						mIsAvailableGetAudioInfo, mAudioInfoParamArray,
						mIsAvailableGetAudyssyInfo, mAudyssyInfoParamArray,
						mIsAvailableGetDiracLiveInfo, mDiracLiveInfoParamArray
						);
			}
		}

		/**
		 * Refreshes each enabled group from the new result. On a demo AVR this happens even when
		 * the result is null, so demo constants fill the rows. The filter row and list binding run
		 * whatever the result.
		 */
		void onPostExecute(StatusInfoStatus statusInfoStatus) {

			mStatusInfoStatus = statusInfoStatus;

			if ((mStatusInfoStatus != null) || (mIsDemoAvr != false)) {

				/* 入力ステータス表示切替*/
				if (mIsAvailableGetInputSignal) {
					refreshInputSignalStatusView();
				}

				/* スピーカー出力設定ステータス表示切替*/
				if (mIsAvailableGetActiveSpeaker) {
					refreshActiveSpeakerStatusView();
				}

				/* ビデオ出力設定ステータス表示切替*/
				if (mIsAvailableGetVideoInfo) {
					refreshVideoInfoStatusView();
				}

				/* オーディオ情報ステータス表示切替*/
				if (mIsAvailableGetAudioInfo) {
					refreshAudioInfoStatusView();
				}

				/* Audyssy情報ステータス表示切替*/
				if (mIsAvailableGetAudyssyInfo) {
					refreshAudyssyInfoStatusView();
				}

				/* DiracLive情報ステータス表示切替*/
				if (mIsAvailableGetDiracLiveInfo) {
					refreshDiracLiveInfoStatusView();
				}
			}

			// The filter row is appended after the audio rows, so in the non-AVR list it comes
			// last, after the sampling rate.
			if (mIsAvailableGetAudioFilterStatus) {
				refreshFilterStatusView();
			}

			// Binding happens once, after every row for this cycle has been added.
			if (mIsAvailableGetAudioInfo || mIsAvailableGetAudioFilterStatus) {
				refreshAudioInfoAndFilterStatusView();
			}
		}

		/**
		 * Runs one poll cycle. doInBackGround runs on the executor thread. onPreExecute and
		 * onPostExecute are sent together to the main looper, so the row lists are reset and
		 * refilled only on the UI thread.
		 */
		class AsyncRunnable implements Runnable {
			/**
			 * The Handler is bound to the main looper, so the posted lambda runs on the UI thread
			 * whichever thread runs this job.
			 */
			Handler handler = new Handler(Looper.getMainLooper());
			private StatusInfoStatus statusInfoStatus;

			@Override
			public void run() {
				// onPreExecute runs on the UI thread just before onPostExecute. It resets the row
				// lists through initStatus and, for non-AVR devices, adds the source row first, so
				// that row is always the first entry in the audio info list.
				statusInfoStatus = doInBackGround();

				handler.post(() -> {
					onPreExecute();
					onPostExecute(statusInfoStatus);
				});
			}
		}
	}

	/**
	 * Builds the filter and bass-control rows and binds them to the tablet four-column list or the
	 * phone two-column list. It also hides the Audyssy list that shares the same block.
	 */
	private void refreshDiracLiveInfoStatusView() {	// Dirac View
		if (!isDiracMode) {
			return;
		}

		if (this.mStatusInfoStatus != null) {
			this.mDiracLiveInfoStatus = this.mStatusInfoStatus.getDiracLiveInfoStatus();
		}

		// An AVR or demo AVR continues even without a Dirac sub-status, and then uses the retained
		// mRes* values.
		if (this.mDiracLiveInfoStatus != null || mIsAVR || mIsDemoAvr) {
			int nFiltermodeControl = 0;

			if (mIsDemoAvr) {
				this.mDirac_DiracLiveInfoControl_Judge = true;
				nFiltermodeControl = 2;
			}

			this.mDiracLive_DiracLiveInfoStatusRows.clear();
			this.mDiracLive_DiracLiveInfoIndexRows.clear();

			/* Filter */
			ParamStatus nFilterParam = null;
			if (!mIsDemoAvr && this.mDiracLiveInfoStatus != null) {
				nFilterParam = this.mDiracLiveInfoStatus.getFiltermode();
			} else if (mIsDemoAvr != false){
				nFilterParam = DiracLiveInfoStatus.DEFAULT_PARAM_STATUS_FILTERMODE;
			}

			if (nFilterParam != null) {
				this.mResFilterValueParamStatus = nFilterParam;
			}

			// The filter value becomes "---" unless its control equals SHOW and the trimmed value
			// is non-empty. For example, SHOW with " Off " becomes "Off" before localization.
			if(this.mResFilterValueParamStatus != null) {
					String filterValue = this.mResFilterValueParamStatus.getValue().trim();
					nFiltermodeControl = this.mResFilterValueParamStatus.getControl();
					if (nFiltermodeControl != DiracLiveInfoStatus.SHOW
							|| filterValue.length() <= 0)
					{
						filterValue = NO_STATUS_STRING;
					}
					// Localization goes through the Audyssey display-name map, so only values
					// present in that map are replaced with resource strings.
					filterValue = getLocalizedString(filterValue);
					
					mDiracLive_DiracLiveInfoStatusRows.add(filterValue);
					mDiracLive_DiracLiveInfoIndexRows.add(getContext().getString(R.string.wd_filter));
			}


			/* Bass Control */
			int nBassControl = 0;
			ParamStatus bassParam = null;
			if (!mIsDemoAvr && this.mDiracLiveInfoStatus != null) {
				bassParam = this.mDiracLiveInfoStatus.getBassControl();
			} else if (mIsDemoAvr) {
				bassParam = DiracLiveInfoStatus.DEFAULT_PARAM_STATUS_BASECONTROL;
			}

			if (bassParam != null) {
				this.mResBassControlValueParamStatus = bassParam;
			}

			if(this.mResBassControlValueParamStatus != null) {
					String bassValue = this.mResBassControlValueParamStatus.getValue().trim();
					nBassControl = this.mResBassControlValueParamStatus.getControl();
					if (nBassControl != DiracLiveInfoStatus.SHOW
							|| bassValue.length() <= 0)
					{
						bassValue = NO_STATUS_STRING;
					}
					bassValue = getLocalizedString(bassValue);
					
					mDiracLive_DiracLiveInfoStatusRows.add(bassValue);
					// The bass row has an empty label, so only the filter label appears in the
					// index column.
					mDiracLive_DiracLiveInfoIndexRows.add("");
			}


			this.mDirac_DiracLiveInfoControl_Judge = false;
			// Because this is recomputed on every call, the Dirac block reads as active only while
			// the device reports Dirac mode and shows at least one value.
			if (isDiracMode && (nFiltermodeControl == DiracLiveInfoStatus.SHOW || nBassControl == DiracLiveInfoStatus.SHOW)) {
				this.mDirac_DiracLiveInfoControl_Judge = true;
			}
			View view = findViewById(R.id.avr_info_audyssey);
			if (view != null) {
				TextView diracTitleView = (TextView) findViewById(R.id.tv_audyssey_title);
				if (diracTitleView != null) {
					diracTitleView.setText(R.string.wd_dirac_live);
				}

				// The tablet layout puts both pairs in a single row. With any other count of
				// label/value pairs the adapter gets no rows.
				if (mIsTablet && view.findViewById(R.id.dirac_live_listview_tablet_port) != null)
				{/* Dirac Live Tablet */
					// On stereo receivers the tablet branch returns before any adapter is set.
					if (mRendererInfo.isTypeStereoReceiver())
						return;
					List<HashMap<String, String>> instatusMapRows = new ArrayList<HashMap<String,String>>();

					if (mDiracLive_DiracLiveInfoIndexRows.size() == mDiracLive_DiracLiveInfoStatusRows.size()){
						if (mDiracLive_DiracLiveInfoIndexRows.size() == DIRACLIVE_INFO_DATA_NUMBER) {
							HashMap<String, String> statusMap = new HashMap<String, String>();
							statusMap.put("index_1st", mDiracLive_DiracLiveInfoIndexRows.get(0));
							statusMap.put("status_1st", mDiracLive_DiracLiveInfoStatusRows.get(0));
							statusMap.put("index_2nd", mDiracLive_DiracLiveInfoIndexRows.get(1));
							statusMap.put("status_2nd", mDiracLive_DiracLiveInfoStatusRows.get(1));
							instatusMapRows.add(statusMap);
						}
					}

					SimpleAdapter adapter = new SimpleAdapter(
							mContext,
							instatusMapRows,
							R.layout.layout_avr_diracinfo_four_column_text,
							new String[] {
									"index_1st", "status_1st",
									"index_2nd", "status_2nd"},
							new int[] {
									R.id.four_column_text_layout_index_1st_text,
									R.id.four_column_text_layout_status_1st_text,
									R.id.four_column_text_layout_index_2nd_text,
									R.id.four_column_text_layout_status_2nd_text}
							)
					{
						@Override
						public View getView(int position, View convertView, ViewGroup parent)
						{
							View view = super.getView(position, convertView, parent);
							// Only even positions get the shaded colour. Since this list has at
							// most one row, that row is always shaded.
							if (position%2 == 0)
								view.setBackgroundColor(mContext.getResources().getColor(R.color.two_column_text_layout_even_cell_color));
							return view;
						}
					};

					final ListView diracTabletList = (ListView) view.findViewById(R.id.dirac_live_listview_tablet_port);
					final ListView audyssyTabletList = (ListView) view.findViewById(R.id.audyssy_info_listview_tablet_port);
					if (audyssyTabletList != null) {
						audyssyTabletList.setVisibility(View.GONE);
					}

					if(diracTabletList != null) {
						diracTabletList.setVisibility(View.VISIBLE);
					}

					if( diracTabletList != null) {
						diracTabletList.setAdapter(adapter);
						diracTabletList.setEnabled(false);
					}

					// The block is dimmed to alpha 0.3 unless Dirac or Audyssy reports a shown
					// value.
					if (this.mDirac_DiracLiveInfoControl_Judge || this.mAudyssy_AudyssyInfoControl_Judge) {
						view.setAlpha((float) 1);
					} else {
						view.setAlpha((float) 0.3);
					}

				} else { /* Dirac Live 非タブレット */
					// The phone layout gives each entry its own row, label on the left and value
					// in the dirac_value view.
					List<HashMap<String, String>> instatusMapRows = new ArrayList<HashMap<String,String>>();
					for (int i=0; i < this.mDiracLive_DiracLiveInfoStatusRows.size(); i++)
					{
						HashMap<String, String> statusMap = new HashMap<String, String>();
						statusMap.put("status", this.mDiracLive_DiracLiveInfoStatusRows.get(i));
						statusMap.put("index", this.mDiracLive_DiracLiveInfoIndexRows.get(i));
						instatusMapRows.add(statusMap);
					}

					SimpleAdapter adapter = new SimpleAdapter(
							mContext,
							instatusMapRows,
							R.layout.layout_avr_info_dirac_live_info_text,
							new String[] {"index", "status"},
							new int[] {R.id.two_column_text_layout_leftside_text, R.id.dirac_value}
							)
					{
						@Override
						public View getView(int position, View convertView, ViewGroup parent)
						{
							View view = super.getView(position, convertView, parent);
							// Every phone Dirac row gets the shaded background, not just the even
							// ones.
							view.setBackgroundColor(mContext.getResources().getColor(R.color.two_column_text_layout_even_cell_color));
							return view;
						}
					};

					if (view == null) {
						return;
					}

					final ListView diracStereoList = (ListView) view.findViewById(R.id.dirac_live_info_listview);
					final ListView audyssyStereoList = (ListView) view.findViewById(R.id.audyssy_info_listview);
					if(audyssyStereoList != null) {
						audyssyStereoList.setVisibility(View.GONE);
					}

					if (diracStereoList != null) {
						diracStereoList.setVisibility(View.VISIBLE);
						diracStereoList.setAdapter(adapter);
						diracStereoList.setEnabled(false);
					}

					if (this.mDirac_DiracLiveInfoControl_Judge || this.mAudyssy_AudyssyInfoControl_Judge) {
						diracStereoList.setAlpha((float) 1);
					} else {
						diracStereoList.setAlpha((float) 0.3);
					}
				}
			}
		}
	}

	/**
	 * AVR閉ボタンタブレットインデックス表記更新メソッド
	 */
	private void initAvrInfoTabletIndexView()
	{
		// Fills the tablet AVR label column with fixed text. Each label joins two resource strings
		// with "/\n" and is uppercased, giving the format/sound-mode and rate/output labels for
		// audio and a resolution label for video.
		View audioInfoIndex = findViewById(R.id.avr_info_tablet_index);

		if (audioInfoIndex != null) {
			// The local adapter shades even positions, matching the value lists beside it.
			class AvrInfoIndexColumnTextAdapter extends ArrayAdapter<String>
			{
				AvrInfoIndexColumnTextAdapter(Context context, int resource, List<String> objects)
				{
					super(context, resource, objects);
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent)
				{
					View view = super.getView(position, convertView, parent);
					if (position%2 == 0)
						view.setBackgroundColor(mContext.getResources().getColor(R.color.two_column_text_layout_even_cell_color));
					return view;
				}
			}

			ListView listView = (ListView) audioInfoIndex.findViewById(R.id.avr_info_audio_index);
			if (listView != null) {
				List<String> indexList = new ArrayList<String>();
				String format = mContext.getResources().getString(R.string.wd_format) + "/\n"
						+ mContext.getResources().getString(R.string.wd_sound_mode);
				String rate = mContext.getResources().getString(R.string.wd_status_info_rate) + "/\n"
						+ mContext.getResources().getString(R.string.wd_status_info_output);

				indexList.add(format.toUpperCase());
				indexList.add(rate.toUpperCase());
				AvrInfoIndexColumnTextAdapter indexColumnTextAdapter =
						new AvrInfoIndexColumnTextAdapter(mContext, R.layout.layout_avr_info_index_column_text, indexList);
				listView.setAdapter(indexColumnTextAdapter);
				listView.setEnabled(false);
			}

			ListView listView2 = (ListView) audioInfoIndex.findViewById(R.id.avr_info_video_index);
			if (listView2 != null) {
				List<String> indexList2 = new ArrayList<String>();
				String resolution = mContext.getResources().getString(R.string.wd_resolution);

				indexList2.add(resolution.toUpperCase());
				AvrInfoIndexColumnTextAdapter indexColumnTextAdapter2 =
						new AvrInfoIndexColumnTextAdapter(mContext, R.layout.layout_avr_info_index_column_text, indexList2);
				listView2.setAdapter(indexColumnTextAdapter2);
				listView2.setEnabled(false);
			}
		}
	}

	  private void setChIndicatorViewStatusLooper(View IndicatorView)
	  {
          // Twenty indicator ids are checked inside the given container. Which status fills them
          // depends on the container id: input signal or active speaker.
          ArrayList<Integer> chIndicatorRes = new ArrayList<Integer>();
          chIndicatorRes.add(R.id.a1);
          chIndicatorRes.add(R.id.b1);
          chIndicatorRes.add(R.id.c1);
          chIndicatorRes.add(R.id.d1);
          chIndicatorRes.add(R.id.e1);
          chIndicatorRes.add(R.id.a2);
          chIndicatorRes.add(R.id.b2);
          chIndicatorRes.add(R.id.c2);
          chIndicatorRes.add(R.id.d2);
          chIndicatorRes.add(R.id.e2);
          chIndicatorRes.add(R.id.a3);
          chIndicatorRes.add(R.id.b3);
          chIndicatorRes.add(R.id.c3);
          chIndicatorRes.add(R.id.d3);
          chIndicatorRes.add(R.id.e3);
          chIndicatorRes.add(R.id.a4);
          chIndicatorRes.add(R.id.b4);
          chIndicatorRes.add(R.id.c4);
          chIndicatorRes.add(R.id.d4);
          chIndicatorRes.add(R.id.e4);

          for( int i = 0; i < chIndicatorRes.size(); i++ )
          {
              TextView view = (TextView) IndicatorView.findViewById(chIndicatorRes.get(i));

              if( view != null )
              {
          		// Containers other than the two known ids keep this default ParamStatus of control
          		// 0 and an empty value.
          		ParamStatus nChStatusParameter = new ParamStatus(0,"");
          		int resID = IndicatorView.getId();
          		if( R.id.avr_info_input_signal_ch_indicator == resID )
          		{
          			/* 入力chステータス取得*/
          			nChStatusParameter = getInputSignalChIndicatorViewParamStatus(view,mIsDemoAvr);
          		}
          		else if( R.id.avr_info_active_speaker_ch_indicator == resID )
          		{
          			/* スピーカー出力chステータス取得*/
          			nChStatusParameter = getActiveSpeakerChIndicatorViewParamStatus(view,mIsDemoAvr);
          		}

          		/* 入力・スピーカー出力Chインディケータ表示制御*/
          		setChIndicatorViewStatuses(view,nChStatusParameter);
              }
          }
	  }

	  /**
	   * A demo AVR reads from a fixed map keyed by view id. A missing key returns null, which
	   * setChIndicatorViewStatuses skips. Otherwise the cached input status is used, or the
	   * default when no status has arrived yet.
	   */
	  private ParamStatus getInputSignalChIndicatorViewParamStatus(TextView view,boolean isDemoAvr)
	  {
		  ParamStatus nCHStatus = new ParamStatus(0,"");

		  if( isDemoAvr )
		  {
			  return InputSignalStatus.INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.get(view.getId());
		  }
		  else
		  {
			  if( mInputSignalStatus != null )
			  {
				  nCHStatus = mInputSignalStatus.getInputSignalStatusCommon(view.getId());
			  }
		  }

		  return nCHStatus;
	  }

	  /**
	   * Same lookup as the input side, but using the active-speaker demo map and the cached
	   * active-speaker status.
	   */
	  private ParamStatus getActiveSpeakerChIndicatorViewParamStatus(TextView view,boolean isDemoAvr)
	  {
		  ParamStatus nCHStatus = new ParamStatus(0,"");

		  if( isDemoAvr )
		  {
			  return ActiveSpeakerStatus.ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP.get(view.getId());
		  }
		  else
		  {
			  if( mActiveSpeakerStatus != null )
			  {
				  nCHStatus = mActiveSpeakerStatus.geActiveSpeakerStatusCommon(view.getId());
			  }
		  }
		  return nCHStatus;
	  }

	  /**
	   * A null view or null status leaves that indicator exactly as it was.
	   */
	  private void setChIndicatorViewStatuses(TextView view , ParamStatus paramStatus)
	  {
		  if( view == null || paramStatus == null)
		  {
			  return  ;
		  }

		  setChIndicatorViewValue(view,paramStatus);
	      setChIndicatorViewControl(view,paramStatus);
	  }

	/**
	 * A null value clears the text instead of leaving the previous reading.
	 */
	private void setChIndicatorViewValue(TextView view, ParamStatus paramStatus)
	{
		if( null == view)
		{
			return ;
		}
		if( null != paramStatus)
		{
			if( null != paramStatus.getValue())
			{
				view.setText(paramStatus.getValue());
				return ;
			}
			view.setText("");
			return ;
		}
		view.setText("");
		return ;
	}

	/**
	 * A null status is treated as control 0 for both visibility and enabled state.
	 */
	private void setChIndicatorViewControl(TextView view, ParamStatus paramStatus)
	{
		if( null == view)
		{
			return ;
		}
		int nState = 0;
		if( null != paramStatus)
		{
			nState = paramStatus.getControl();
		}
		setChIndicatorViewVisible(view,nState);
		setChIndicatorViewEnable(view,nState);
	}

	/**
	 * GRAYOUT and ENABLE both show the indicator; any other code makes it INVISIBLE, which keeps
	 * its place in the grid.
	 */
	private void setChIndicatorViewVisible(TextView view, int nState)
	{
        if( null == view)
        {
            return ;
        }
        switch (nState)
        {
            case ParamStatus.CONTROL_GRAYOUT:
            case ParamStatus.CONTROL_ENABLE:
            {
            	view.setVisibility(TextView.VISIBLE);
                break;
            }
            default :
            {
            	view.setVisibility(TextView.INVISIBLE);
                break;
            }
        }
	}
	/**
	 * Only ENABLE enables the view, so a GRAYOUT indicator is visible but disabled.
	 */
	private void setChIndicatorViewEnable(TextView view, int nState)
	{
		 if( null == view)
		 {
			 return ;
		 }
		switch( nState )
		{
		case ParamStatus.CONTROL_ENABLE:
		{
			view.setEnabled(true);
			break;
		}
		default:
		{
			view.setEnabled(false);
			break;
		}
		}
	}

	/**
	 * 入力ステータス更新メソッド
	 */
	private void refreshInputSignalStatusView()
	{
		// Keeps the last non-null input-signal status, then redraws the indicator grid.
		InputSignalStatus inputSignalStatus = null;

		if( this.mStatusInfoStatus != null )
		{
			inputSignalStatus = this.mStatusInfoStatus.getInputSignalStatus();
		}

		if( inputSignalStatus != null )
		{
			this.mInputSignalStatus = inputSignalStatus;
		}

		View view = findViewById(R.id.avr_info_input_signal_ch_indicator);
        if( view != null )
        {
			// In object-based sound modes the whole input indicator grid is hidden and no
			// indicator is updated.
			if( isObjectBaseSoundMode() )
			{
				//オブジェクトベースなモード時の場合
				view.setVisibility(View.INVISIBLE);
			}
			else
			{
				view.setVisibility(View.VISIBLE);
				setChIndicatorViewStatusLooper(view);
			}
        }
	}

	/**
	 * オブジェクトベースサウンドモード取得メソッド(Dolby Atmos、DTS:X、MPEG-Hのときtrueを返す)
	 * @return boolean
	 */
    private boolean isObjectBaseSoundMode()
    {
        // Also replaces mAudioInfoStatus with the latest result's audio status as a side effect.
        // The check is a case-sensitive substring test of the sound value against the three names
        // listed.
        if( this.mStatusInfoStatus != null )
        {
            this.mAudioInfoStatus = this.mStatusInfoStatus.getAudioInfoStatus();
            if(
                (this.mAudioInfoStatus != null)&&
                (this.mAudioInfoStatus.getSound() != null)&&
                (this.mAudioInfoStatus.getSound().getValue()!= null )
                )
            {
               if(
                   (this.mAudioInfoStatus.getSound().getValue().contains("Dolby Atmos"))||
                   (this.mAudioInfoStatus.getSound().getValue().contains("DTS:X"))||
                   (this.mAudioInfoStatus.getSound().getValue().contains("MPEG-H"))
                 )
               {
                    return true;
               }
            }
        }
    	return false;
    }

	/**
	 * スピーカー出力設定ステータス更新メソッド
	 */
	private void refreshActiveSpeakerStatusView() {
		// Keeps the last non-null active-speaker status and redraws its indicator grid. Unlike the
		// input grid, it is never hidden.
		ActiveSpeakerStatus activeSpeakerStatus = null;

		if( this.mStatusInfoStatus != null )
		{
			activeSpeakerStatus = this.mStatusInfoStatus.getActiveSpeakerStatus();
		}

		if( activeSpeakerStatus != null )
		{
			this.mActiveSpeakerStatus = activeSpeakerStatus;
		}

		View view = findViewById(R.id.avr_info_active_speaker_ch_indicator);
		if( view != null )
		{
			setChIndicatorViewStatusLooper(view);
		}
	}

	/**
	 * ビデオ出力設定ステータス更新メソッド
	 */
	private void refreshVideoInfoStatusView() {
		// Updates the HDMI-out title and builds the input and output resolution lists. It proceeds
		// for a demo AVR even when no video status has arrived.
		if (this.mStatusInfoStatus != null) {
			this.mVideoInfoStatus = this.mStatusInfoStatus.getVideoInfoStatus();
		}

		if ((this.mVideoInfoStatus != null) || (mIsDemoAvr != false)) {
			// [START] for Video Info Status
			View avrInfoInputView = findViewById(R.id.avr_info_input);
			View avrInfoOutputView = findViewById(R.id.avr_info_output);
			TextView tvHdmiOutTitle = null;

			if (avrInfoOutputView != null) {
				tvHdmiOutTitle = (TextView) avrInfoOutputView.findViewById(R.id.avr_info_hdmi_out_title);
			}

			// VideoOut Status
			ParamStatus videoOutParam = null;
			if (this.mVideoInfoStatus != null)
			{
				videoOutParam = this.mVideoInfoStatus.getVideoOut();
			}
			else if (mIsDemoAvr != false) {
				videoOutParam = VideoInfoStatus.DEMO_PARAM_STATUS_VIDEO_OUT;
			}
			if (videoOutParam != null) {
				this.mResVideoOutParamStatus = videoOutParam;
			}

			// On a tablet the title shows just the value. On a phone it is formatted into the
			// HDMI-out string, except on a demo AVR, where the title is left unchanged.
			if (tvHdmiOutTitle != null) {
				if (this.mResVideoOutParamStatus != null && this.mResVideoOutParamStatus.getValue() != null) {
					if (this.mResVideoOutParamStatus.getValue().trim().length() > 0) {
						String vidValue = this.mResVideoOutParamStatus.getValue().trim();
						// Values found in the HdmiVideoOut map are replaced with localized
						// resource strings; others are shown as they are.
						if (HdmiVideoOut.sDispNameLocalizeMap.containsKey(vidValue)) {
							int resid = HdmiVideoOut.sDispNameLocalizeMap.get(vidValue);
							vidValue = mContext.getString(resid);
						}
						if (mIsTablet == false) {
							if (mIsDemoAvr == false) {
								tvHdmiOutTitle.setText(mContext.getString(R.string.wd_avr_info_hdmi_out, vidValue));
							}
						}else {
							tvHdmiOutTitle.setText(vidValue);
						}
					}
				}
			}

			// hdmisigin Status
			ParamStatus hdmiSignalInParamStatus = null;

			if (this.mVideoInfoStatus != null) {
				hdmiSignalInParamStatus = this.mVideoInfoStatus.getHdmiSignalIn();
			}
			else if (mIsDemoAvr) {
				hdmiSignalInParamStatus = VideoInfoStatus.DEMO_PARAM_STATUS_HDMI_SIGNAL_IN;
			}

			if (hdmiSignalInParamStatus != null) {
				this.mResHdmiInParamStatus = hdmiSignalInParamStatus;
			}

			// An empty trimmed value falls back to the default constant. When the value is null,
			// only the label is added, so the size check below yields an empty list.
			if (this.mResHdmiInParamStatus != null) {
				if (this.mResHdmiInParamStatus.getValue() != null) {
					if (this.mResHdmiInParamStatus.getValue().trim().length() > 0) {
						mInput_VideoInfoStatusRows.add(this.mResHdmiInParamStatus.getValue().trim());
						mInput_VideoInfoControlRows.add(this.mResHdmiInParamStatus.getControl());
					} else {
						mInput_VideoInfoStatusRows.add(VideoInfoStatus.DEFAULT_PARAM_STATUS_HDMI_SIGNAL_IN.getValue().trim());
						mInput_VideoInfoControlRows.add(VideoInfoStatus.DEFAULT_PARAM_STATUS_HDMI_SIGNAL_IN.getControl());
					}
				}

				String str_ = mContext.getResources().getString(R.string.wd_resolution);
				str_ = str_.toUpperCase();
				mInput_VideoInfoIndexRows.add(str_);
			}

			// On a tablet AVR the left label is hidden in every row, since the tablet label column
			// already shows it.
			class VideoInfoInputListAdapter extends SimpleAdapter {

				VideoInfoInputListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from,
						int[] to) {
					super(context, data, resource, from, to);
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = super.getView(position, convertView, parent);

					if (position % 2 == 0)
						view.setBackgroundColor(
								mContext.getResources().getColor(R.color.two_column_text_layout_even_cell_color));
					if (mInput_VideoInfoControlRows.size() != 0) {
						if (mIsTablet && mIsAVR) {
							final TextView textLeft = (TextView) view
									.findViewById(R.id.two_column_text_layout_leftside_text);
							textLeft.setVisibility(View.GONE);
						}
						int controlValue = mInput_VideoInfoControlRows.get(position);
					}
					return view;
				}
			}

			List<HashMap<String, String>> instatusMapRows = new ArrayList<HashMap<String, String>>();

			if (mInput_VideoInfoIndexRows.size() == mInput_VideoInfoStatusRows.size()) {
				for (int i = 0; i < mInput_VideoInfoIndexRows.size(); i++) {
					HashMap<String, String> statusMap = new HashMap<String, String>();
					statusMap.put("status", mInput_VideoInfoStatusRows.get(i));
					statusMap.put("index", mInput_VideoInfoIndexRows.get(i));
					instatusMapRows.add(statusMap);
				}
			}

			// The mapping keys "index" and "status" send each row's label to the left text view
			// and its value to the right one.
			SimpleAdapter adapter = new VideoInfoInputListAdapter(mContext, instatusMapRows,
					R.layout.layout_avr_info_two_column_text, new String[] { "index", "status" },
					new int[] { R.id.two_column_text_layout_leftside_text, R.id.two_column_text_layout_rightside_text });

			if (avrInfoInputView != null) {
				ListView inputViewList = (ListView) avrInfoInputView.findViewById(R.id.video_info_listview);

				if (inputViewList != null) {
					inputViewList.setAdapter(adapter);
					inputViewList.setEnabled(false);
				}
			}

			// hdmisigout Status
			ParamStatus hdmiSignalOutParamStatus = null;

			if (this.mVideoInfoStatus != null) {
				hdmiSignalOutParamStatus = this.mVideoInfoStatus.getHdmiSignalOut();
			}
			else if (mIsDemoAvr) {
				hdmiSignalOutParamStatus = VideoInfoStatus.DEMO_PARAM_STATUS_HDMI_SIGNAL_OUT;
			}

			if (hdmiSignalOutParamStatus != null) {
				this.mResHdmiOutParamStatus = hdmiSignalOutParamStatus;
			}

			// Same rules as the input side, but for the HDMI signal-out parameter.
			if (this.mResHdmiOutParamStatus != null) {
				if (this.mResHdmiOutParamStatus.getValue() != null) {
					if (this.mResHdmiOutParamStatus.getValue().trim().length() > 0) {
						mOutput_VideoInfoStatusRows.add(this.mResHdmiOutParamStatus.getValue().trim());
						mOutput_VideoInfoControlRows.add(this.mResHdmiOutParamStatus.getControl());
					} else {
						mOutput_VideoInfoStatusRows.add(VideoInfoStatus.DEFAULT_PARAM_STATUS_HDMI_SIGNAL_OUT.getValue().trim());
						mOutput_VideoInfoControlRows.add(VideoInfoStatus.DEFAULT_PARAM_STATUS_HDMI_SIGNAL_OUT.getControl());
					}
				}

				String strhd = mContext.getResources().getString(R.string.wd_resolution);
				strhd = strhd.toUpperCase();
				mOutput_VideoInfoIndexRows.add(strhd);
			}

			class VideoInfoOutputListAdapter extends SimpleAdapter {

				VideoInfoOutputListAdapter(Context context, List<? extends Map<String, ?>> data, int resource,
						String[] from, int[] to) {
					super(context, data, resource, from, to);
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					View view = super.getView(position, convertView, parent);

					if (position % 2 == 0)
						view.setBackgroundColor(
								mContext.getResources().getColor(R.color.two_column_text_layout_even_cell_color));
					if (mOutput_VideoInfoControlRows.size() != 0) {
						if (mIsTablet && mIsAVR) {
							final TextView textLeft = (TextView) view
									.findViewById(R.id.two_column_text_layout_leftside_text);
							textLeft.setVisibility(View.GONE);
						}
						int controlValue = mOutput_VideoInfoControlRows.get(position);
					}
					return view;
				}
			}

			List<HashMap<String, String>> outstatusMapRows = new ArrayList<HashMap<String, String>>();

			if (mOutput_VideoInfoIndexRows.size() == mOutput_VideoInfoStatusRows.size()) {
				for (int i = 0; i < mOutput_VideoInfoIndexRows.size(); i++) {
					HashMap<String, String> statusMap = new HashMap<String, String>();
					statusMap.put("status", mOutput_VideoInfoStatusRows.get(i));
					statusMap.put("index", mOutput_VideoInfoIndexRows.get(i));
					outstatusMapRows.add(statusMap);
				}
			}

			SimpleAdapter outputadapter = new VideoInfoOutputListAdapter(mContext, outstatusMapRows,
					R.layout.layout_avr_info_two_column_text, new String[] { "index", "status" },
					new int[] { R.id.two_column_text_layout_leftside_text, R.id.two_column_text_layout_rightside_text });

			if (avrInfoOutputView != null) {
				ListView outputViewList = (ListView) avrInfoOutputView.findViewById(R.id.video_info_listview);

				if (outputViewList != null) {
					outputViewList.setAdapter(outputadapter);
					outputViewList.setEnabled(false);
				}
			}

			// [end] for video Info Status
		}
	}

	/**
	 * オーディオ情報ステータス更新メソッド
	 */
	private void refreshAudioInfoStatusView() {
		// Fills the AVR input/output lists, or the non-AVR single list, from the latest audio
		// status. A demo AVR uses demo constants; a demo HiFi device uses the default constants.
		if (this.mStatusInfoStatus != null) {
			this.mAudioInfoStatus = this.mStatusInfoStatus.getAudioInfoStatus();
		}

		if ((this.mAudioInfoStatus != null) || (mIsDemoAvr != false))
		{
		    if (mIsAVR) {
		    	ParamStatus signalParamStatus = null;
		        /* 入力信号設定更新*/
		    	if (mIsDemoAvr == false) {
		    		// When not in demo mode, this path reads mAudioInfoStatus directly; the
		    		// condition above guarantees it is non-null unless mIsDemoAvr is true.
		    		signalParamStatus = this.mAudioInfoStatus.getSignal();
		    	}
		    	else {
		    		signalParamStatus = AudioInfoStatus.DEMO_PARAM_STATUS_SIGNAL;
		    	}
		    	if (signalParamStatus != null) {
		    		this.mResSignalParamStatus = signalParamStatus;
		    	}

		    	if (this.mResSignalParamStatus != null) {
					if (this.mResSignalParamStatus.getValue() != null) {
			    		// Each row uses the trimmed device value when it is non-empty and the
			    		// default constant otherwise. The label is added only when a value exists.
			    		if (this.mResSignalParamStatus.getValue().trim().length() > 0) {
			    			mInput_AudioInfoStatusRows.add(this.mResSignalParamStatus.getValue().trim());
							mInput_AudioInfoControlRows.add(this.mResSignalParamStatus.getControl());
			    		} else {
			    			mInput_AudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SIGNAL.getValue().trim());
							mInput_AudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SIGNAL.getControl());
			    		}
			    		String str_ = mContext.getResources().getString(R.string.wd_format);
			    		str_ = str_.toUpperCase();
			    		mInput_AudioInfoIndexRows.add(str_);
					}
		    	}

		    	ParamStatus fsParamStatus = null;

		        /* サンプリグレート設定更新*/
		    	if (!mIsDemoAvr) {
		    		fsParamStatus = this.mAudioInfoStatus.getFs();
		    	}
		    	else {
		    		fsParamStatus = AudioInfoStatus.DEMO_PARAM_STATUS_FS;
		    	}
		    	if (fsParamStatus != null) {
		    		this.mResFsParamStatus = fsParamStatus;
		    	}

		    	if(this.mResFsParamStatus != null) {
					if (this.mResFsParamStatus.getValue() != null) {
			    		if (this.mResFsParamStatus.getValue().trim().length() > 0) {
			    			this.mInput_AudioInfoStatusRows.add(this.mResFsParamStatus.getValue().trim());
							this.mInput_AudioInfoControlRows.add(this.mResFsParamStatus.getControl());
			    		} else {
			    			mInput_AudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_FS.getValue().trim());
							mInput_AudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_FS.getControl());
			    		}

			    		String str_ = mContext.getResources().getString(R.string.wd_status_info_rate);
			    		str_= str_.toUpperCase();
			    		mInput_AudioInfoIndexRows.add(str_);
					}
		    	}


		    	/* サウンドモード設定更新*/
		    	ParamStatus soundParamStatus = null;
		    	if (!mIsDemoAvr) {
		    		soundParamStatus = this.mAudioInfoStatus.getSound();
		    	}
		    	else {
		    		soundParamStatus = AudioInfoStatus.DEMO_PARAM_STATUS_SOUND;
		    	}
		    	if( soundParamStatus != null )
		    	{
		    		this.mResSoundParamStatus = soundParamStatus;
		    	}

		    	// The zone 1 all-zone-stereo value is compared with "1" and "0". With "1" the
		    	// all-zone stereo string replaces the sound mode; with "0" the sound mode itself
		    	// is shown.
		    	String allZoneStereo = HomeStatusHolder.getZoneStatus(1).getAllZoneStereoValue();
		    	if(mIsTablet){
		    		if(this.mResSoundParamStatus != null) {
						if (this.mResSoundParamStatus.getValue() != null) {
				    		if (this.mResSoundParamStatus.getValue().trim().length() > 0) {
				    			if (allZoneStereo.equals(String.valueOf(1))) {
									mOutput_AudioInfoStatusRows.add(getResources().getString(R.string.wd_all_zone_stereo));
								} else if (allZoneStereo.equals(String.valueOf(0))) {
									mOutput_AudioInfoStatusRows.add(this.mResSoundParamStatus.getValue().trim());
								}
								mOutput_AudioInfoControlRows.add(this.mResSoundParamStatus.getControl());
				    		} else {
				    			mOutput_AudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND.getValue().trim());
								mOutput_AudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND.getControl());
				    		}
				    		String str_ = mContext.getResources().getString(R.string.wd_sound_mode);
				    		str_ = str_.toUpperCase();
				    		mOutput_AudioInfoIndexRows.add(str_);
						}
					}
		    	} else {
			    	// On phones the sound mode goes into its own TextView, while its label is
			    	// still appended to the output label list.
			    	TextView soundModeTextView = (TextView)findViewById(R.id.avr_info_sound_mode);
			    	if( soundModeTextView != null )
			    	{
			    		if(this.mResSoundParamStatus != null ) {
							if (this.mResSoundParamStatus.getValue() != null) {
								if (this.mResSoundParamStatus.getValue().trim().length() > 0) {
									if (allZoneStereo.equals(String.valueOf(1))) {
										soundModeTextView.setText(R.string.wd_all_zone_stereo);
									} else if (allZoneStereo.equals(String.valueOf(0))) {
										soundModeTextView.setText(this.mResSoundParamStatus.getValue().trim());
									}
								} else {
									soundModeTextView.setText(AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND.getValue().trim());
								}
			    				String str_ = mContext.getResources().getString(R.string.wd_sound_mode);
			    				str_ = str_.toUpperCase();
			    				mOutput_AudioInfoIndexRows.add(str_);
							}
						}
			    	}
		    	}

		    	ParamStatus outPutParamStatus = null;
		    	/* 出力orパラレルジョイント値取得*/
		    	if (!mIsDemoAvr) {
		    		outPutParamStatus = this.mAudioInfoStatus.getOutput();
		    	}
		    	else {
		    		outPutParamStatus = AudioInfoStatus.DEMO_PARAM_STATUS_OUTPUT;
		    	}
		    	if( outPutParamStatus != null )
		    	{
		    		this.mResOutputParamStatus = outPutParamStatus;
		    	}

		    	if(this.mResOutputParamStatus != null) {
					if (this.mResOutputParamStatus.getValue() != null) {
			    		if(this.mResOutputParamStatus.getValue().trim().length() > 0 )
			    		{
			    			mOutput_AudioInfoStatusRows.add(this.mResOutputParamStatus.getValue().trim());
			    			mOutput_AudioInfoControlRows.add(this.mResOutputParamStatus.getControl());
			    		}
			    		else
			    		{
			    			mOutput_AudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_OUTPUT.getValue().trim());
			    			mOutput_AudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_OUTPUT.getControl());
			    		}

			    		String str_ = mContext.getResources().getString(R.string.wd_status_info_output);
			    		str_ = str_.toUpperCase();
			    		mOutput_AudioInfoIndexRows.add(str_);
					}
		    	}
		    } else {
		    	/* 入力モード設定更新*/
		    	if(this.mAudioInfoStatus != null) {
			    	ParamStatus inputModeParamStatus = null;
			    	// Non-AVR rows are appended after the source row from onPreExecute, in this
			    	// order: mode, output, signal, sound, rate. The filter row comes after them.
			    	if (!mIsDemoHiFi) {
			    		inputModeParamStatus = this.mAudioInfoStatus.getInputmode();
			    	}
			    	else {
			    		inputModeParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_INPUTMODE;
			    	}
					if (inputModeParamStatus != null) {
						this.mResInputmodeParamStatus = inputModeParamStatus;
					}

					if(this.mResInputmodeParamStatus != null) {
						if (this.mResInputmodeParamStatus.getValue() != null) {
				    		if(this.mResInputmodeParamStatus.getValue().trim().length() > 0 )
				    		{
				        		mAudioInfoStatusRows.add(this.mResInputmodeParamStatus.getValue().trim());
				        		mAudioInfoControlRows.add(this.mResInputmodeParamStatus.getControl());
				    		}
				    		else
				    		{
				        		mAudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_INPUTMODE.getValue().trim());
				        		mAudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_INPUTMODE.getControl());
				    		}
				    		String str_ = mContext.getResources().getString(R.string.wd_mode);
				    		str_ = str_.toUpperCase();
				    		mAudioInfoIndexRows.add(str_);
						}
					}

					ParamStatus outPutParamStatus = null;
			    	/* 出力orパラレルジョイント値取得*/
					if (!mIsDemoHiFi) {
			    		outPutParamStatus = this.mAudioInfoStatus.getOutput();
			    	}
			    	else {
			    		outPutParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_OUTPUT;
			    	}
			    	if( outPutParamStatus != null )
			    	{
			    		this.mResOutputParamStatus = outPutParamStatus;
			    	}

			    	if (this.mResOutputParamStatus != null) {
						if (this.mResOutputParamStatus.getValue() != null) {
				    		if(this.mResOutputParamStatus.getValue().trim().length() > 0 )
				    		{
				    			mAudioInfoStatusRows.add(this.mResOutputParamStatus.getValue().trim());
				    			mAudioInfoControlRows.add(this.mResOutputParamStatus.getControl());
				    		}
				    		else
				    		{
				    			mAudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_OUTPUT.getValue().trim());
				    			mAudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_OUTPUT.getControl());
				    		}

				    		String str_ = mContext.getResources().getString(R.string.wd_status_info_output);
				    		str_ = str_.toUpperCase();
				    		mAudioInfoIndexRows.add(str_);
						}
					}

					ParamStatus signalParamStatus = null;
					/* 入力信号設定更新*/
					if (!mIsDemoHiFi) {
			    		signalParamStatus = this.mAudioInfoStatus.getSignal();
			    	}
			    	else {
			    		signalParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_SIGNAL;
			    	}
					if (signalParamStatus != null) {
						this.mResSignalParamStatus = signalParamStatus;
					}

	    			if (this.mResSignalParamStatus != null) {
						if (this.mResSignalParamStatus.getValue() != null) {
				    		if (this.mResSignalParamStatus.getValue().trim().length() > 0) {
				    			mAudioInfoStatusRows.add(this.mResSignalParamStatus.getValue().trim());
				    			mAudioInfoControlRows.add(this.mResSignalParamStatus.getControl());
							} else {
								mAudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SIGNAL.getValue().trim());
								mAudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SIGNAL.getControl());
				    		}
				    		String str_ = mContext.getResources().getString(R.string.wd_format);
				    		str_ = str_.toUpperCase();
							mAudioInfoIndexRows.add(str_);
						}
					}

					ParamStatus soundParamStatus = null;
					/* サウンドモード設定更新*/
					if (!mIsDemoHiFi) {
			    		soundParamStatus = this.mAudioInfoStatus.getSound();
			    	}
			    	else {
			    		soundParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND;
			    	}
					if (soundParamStatus != null) {
						this.mResSoundParamStatus = soundParamStatus;
					}

	    			if (this.mResSoundParamStatus != null) {
						if (this.mResSoundParamStatus.getValue() != null) {
				    		if (this.mResSoundParamStatus.getValue().trim().length() > 0) {
				    			mAudioInfoStatusRows.add(this.mResSoundParamStatus.getValue().trim());
				    			mAudioInfoControlRows.add(this.mResSoundParamStatus.getControl());
							} else {
								mAudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND.getValue().trim());
								mAudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND.getControl());
							}
						}
					}
	    			// The sound-mode label is added even when no sound row was added above.
	    			String soundStr = mContext.getResources().getString(R.string.wd_sound_mode);
		    		soundStr = soundStr.toUpperCase();
					mAudioInfoIndexRows.add(soundStr);

					ParamStatus fsParamStatus = null;
					/* サンプリグレート設定更新*/
					if (!mIsDemoHiFi) {
			    		fsParamStatus = this.mAudioInfoStatus.getFs();
			    	}
			    	else {
			    		fsParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_FS;
			    	}
			    	if (fsParamStatus != null) {
			    		this.mResFsParamStatus = fsParamStatus;
			    	}

			    	if(this.mResFsParamStatus != null) {
						if (this.mResFsParamStatus.getValue() != null) {
				    		if (this.mResFsParamStatus.getValue().trim().length() > 0) {
								mAudioInfoStatusRows.add(this.mResFsParamStatus.getValue().trim());
								mAudioInfoControlRows.add(this.mResFsParamStatus.getControl());
							} else {
								mAudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_FS.getValue().trim());
								mAudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_FS.getControl());
			    			}

			    			String str_ = mContext.getResources().getString(R.string.wd_status_info_rate);
			    			str_ = str_.toUpperCase();
							mAudioInfoIndexRows.add(str_);
						}
					}
		    	}
		    }
		}
	}

	private void refreshFilterStatusView() {
		// Queries the filter status synchronously on the UI thread. A filter value of 1 or 2
		// selects a localized name. Any other value, or a null status, leaves mResAudioFilter
		// empty, so the row shows "---". The control code is always 2.
		AudioFilterStatus audioFilterStatus = this.mHomeControl.getAudioFilterStatus();

		if (audioFilterStatus != null) {
			if (audioFilterStatus.getFilter() == 1) {
				mResAudioFilter = mContext.getResources().getString(R.string.wd_filter_1);
			} else if (audioFilterStatus.getFilter() == 2) {
				mResAudioFilter = mContext.getResources().getString(R.string.wd_filter_2);
			}
        }

		if (mResAudioFilter.length() > 0) {
			mAudioInfoStatusRows.add(mResAudioFilter);
		} else {
			mAudioInfoStatusRows.add(NO_STATUS_STRING);
		}

		mAudioInfoControlRows.add(2);

		String filter = mContext.getResources().getString(R.string.wd_filter).toUpperCase();
		mAudioInfoIndexRows.add(filter);
	}

	/**
	 * オーディオ情報、フィルター情報ステータス更新メソッド
	 */
	private void refreshAudioInfoAndFilterStatusView()
	{
		// Turns the parallel lists into SimpleAdapter rows and binds them. An AVR fills the input
		// and output audio lists; any other device fills the popup list.
		if (mIsAVR) {
			class AudioInfoInputListAdapter extends SimpleAdapter
			{
				AudioInfoInputListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
				{
					super(context, data, resource, from, to);
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent)
				{
					View view = super.getView(position, convertView, parent);

					if (position%2 == 0)
						view.setBackgroundColor(mContext.getResources().getColor(R.color.two_column_text_layout_even_cell_color));
					// mInput_AudioInfoIndexRows is assigned a list by its initializer and by every
					// initStatus call, so on tablets this always hides the left label.
					if( mIsTablet && mInput_AudioInfoIndexRows != null ) {
						final TextView textLeft = (TextView)view.findViewById(R.id.two_column_text_layout_leftside_text);
						textLeft.setVisibility(View.GONE);
					}
					if(mInput_AudioInfoControlRows.size() != 0) {
						int controlValue = mInput_AudioInfoControlRows.get(position);
					}

					return view;
				}
			}

			List<HashMap<String, String>> instatusMapRows = new ArrayList<HashMap<String,String>>();

			// Rows are built only when both lists have the same length. A mismatch binds an empty
			// list rather than pairing values with the wrong labels.
			if (mInput_AudioInfoStatusRows.size() == mInput_AudioInfoIndexRows.size())
			{
				for (int i = 0; i < mInput_AudioInfoIndexRows.size(); i++)
				{
					HashMap<String, String> statusMap = new HashMap<String, String>();
					statusMap.put("status", mInput_AudioInfoStatusRows.get(i));
					statusMap.put("index", mInput_AudioInfoIndexRows.get(i));
					instatusMapRows.add(statusMap);
				}
			}

			SimpleAdapter adapter = new AudioInfoInputListAdapter(
					mContext,
					instatusMapRows,
					R.layout.layout_avr_info_two_column_text,
					new String[] {"index", "status"},
					new int[] {R.id.two_column_text_layout_leftside_text, R.id.two_column_text_layout_rightside_text});

			View viewInput = findViewById(R.id.avr_info_input);
			if (viewInput != null) {
				ListView audioInfoListView = (ListView) viewInput.findViewById(R.id.audio_info_listview);
				if (audioInfoListView != null)
				{
					audioInfoListView.setAdapter(adapter);
					audioInfoListView.setEnabled(false);
				}
			}

			class AudioInfoOutputListAdapter extends SimpleAdapter
			{
				AudioInfoOutputListAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
				{
					super(context, data, resource, from, to);
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent)
				{
					View view = super.getView(position, convertView, parent);

					if (position%2 == 0)
						view.setBackgroundColor(mContext.getResources().getColor(R.color.two_column_text_layout_even_cell_color));
					if (mOutput_AudioInfoControlRows.size() != 0) {
						if( mIsTablet && mIsAVR ) {
							final TextView textLeft = (TextView)view.findViewById(R.id.two_column_text_layout_leftside_text);
							textLeft.setVisibility(View.GONE);
						}
						int controlValue = mOutput_AudioInfoControlRows.get(position);
					}

					return view;
				}
			}

			List<HashMap<String, String>> outstatusMapRows = new ArrayList<HashMap<String,String>>();

			if (mOutput_AudioInfoStatusRows.size() == mOutput_AudioInfoIndexRows.size())
			{
				for (int i = 0; i < mOutput_AudioInfoIndexRows.size(); i++)
				{
					HashMap<String, String> statusMap = new HashMap<String, String>();
					statusMap.put("status", mOutput_AudioInfoStatusRows.get(i));
					statusMap.put("index", mOutput_AudioInfoIndexRows.get(i));
					outstatusMapRows.add(statusMap);
				}
			}

			SimpleAdapter outputadapter = new AudioInfoOutputListAdapter(
					mContext,
					outstatusMapRows,
					R.layout.layout_avr_info_two_column_text,
					new String[] {"index", "status"},
					new int[] {R.id.two_column_text_layout_leftside_text, R.id.two_column_text_layout_rightside_text});

			View viewOutput = findViewById(R.id.avr_info_output);
			if (viewOutput != null) {
				ListView audioInfoOutputListView = (ListView) viewOutput.findViewById(R.id.audio_info_listview);
				if (audioInfoOutputListView != null)
				{
					audioInfoOutputListView.setAdapter(outputadapter);
					audioInfoOutputListView.setEnabled(false);
				}
			}
		} else {
			class AudioInfoIndexColumnTextAdapter extends SimpleAdapter
			{
				AudioInfoIndexColumnTextAdapter(Context context, List<? extends Map<String, ?>> data, int resource, String[] from, int[] to)
				{
					super(context, data, resource, from, to);
				}

				@Override
				public View getView(int position, View convertView, ViewGroup parent)
				{
					View view = super.getView(position, convertView, parent);

					if (position%2 == 0)
						view.setBackgroundColor(mContext.getResources().getColor(R.color.two_column_text_layout_even_cell_color));
					if (mAudioInfoControlRows.size() != 0) {
						int controlValue = mAudioInfoControlRows.get(position);
					}
					return view;
				}
			}

			List<HashMap<String, String>> instatusMapRows = new ArrayList<HashMap<String,String>>();
			if ((mAudioInfoStatusRows.size() == mAudioInfoIndexRows.size()))
			{
				for (int i = 0; i < mAudioInfoIndexRows.size(); i++)
				{
					HashMap<String, String> statusMap = new HashMap<String, String>();
					statusMap.put("status", mAudioInfoStatusRows.get(i));
					statusMap.put("index", mAudioInfoIndexRows.get(i));
					instatusMapRows.add(statusMap);
				}
			}

			SimpleAdapter adapter = new AudioInfoIndexColumnTextAdapter(
					mContext,
					instatusMapRows,
					R.layout.layout_audio_info_two_column_text,
					new String[] {"index", "status"},
					new int[] {R.id.two_column_text_layout_leftside_text, R.id.two_column_text_layout_rightside_text});

			// Non-AVR devices show a single list: the source row, the audio rows, then the filter
			// row.
			final ListView audioListView = (ListView) findViewById(R.id.list_popup_list);
			if(audioListView != null)
			{
				audioListView.setAdapter(adapter);
				audioListView.setEnabled(false);
			}
		}
	}

	/**
	 * 表示名のローカライズ文字列取得メソッド
	 */
	private String getLocalizedString(String value) {
		// Looks the value up in the Audyssey display-name map. A hit returns the localized
		// resource string; a miss returns the input unchanged, including "---".
		int id = -1;

		if (Audyssey.sDispNameLocalizeMap.containsKey(value)) {
			id = Audyssey.sDispNameLocalizeMap.get(value);
		}

		if (id != -1) {
			return getContext().getResources().getString(id);
		}

		return value;
	}

	/**
	 * Audyssey情報ステータス更新メソッド
	 */
	private void refreshAudyssyInfoStatusView() {
		// Builds three rows: the EQ display name paired with the EQ value, dynamic EQ, and dynamic
		// volume. It then binds them to the tablet six-column list or the phone list and hides the
		// Dirac list in the same block.
		if (this.mStatusInfoStatus != null) {
			this.mAudyssyInfoStatus = this.mStatusInfoStatus.getAudyssyInfoStatus();
		}

		if ((this.mAudyssyInfoStatus != null) || mIsAVR || (mIsDemoAvr != false)) {

			View view = findViewById(R.id.avr_info_audyssey);
			if (view == null ) {
				LogUtil.d("view is null");
			}

			Audyssey eqName = mRendererInfo.getDeviceCapabilitySetupAudyssey();
			// The label comes from the renderer's capability and falls back to "MultEQ" when no
			// name is provided.
			String dispName = (eqName != null && eqName.getMultEq() != null) ? eqName.getMultEq().getDispName() : "MultEQ";

			dispName = getLocalizedString(dispName);
			mAudyssy_AudyssyInfoIndexRows.add(dispName);

			ParamStatus eqValueParamStatus = null;

			if (!mIsDemoAvr && this.mAudyssyInfoStatus != null) {
				eqValueParamStatus = this.mAudyssyInfoStatus.getEqValue();
			} else if (mIsDemoAvr != false) {
				eqValueParamStatus = AudyssyInfoStatus.DEMO_PARAM_STATUS_EQ_VALUE;
			}

			if (eqValueParamStatus != null) {
				this.mResEqValueParamStatus = eqValueParamStatus;
			}

			if(this.mResEqValueParamStatus != null && this.mResEqValueParamStatus.getValue() != null) {
				int eqValueControl = this.mResEqValueParamStatus.getControl();
				String strIraid;

				// A HIDE control or an empty value shows "---". The control code is still
				// recorded, so the judge below sees HIDE.
				if (eqValueControl != AudyssyInfoStatus.HIDE
						&& this.mResEqValueParamStatus.getValue().trim().length() > 0) {
					strIraid = this.mResEqValueParamStatus.getValue().trim();
				} else {
					strIraid = NO_STATUS_STRING;
				}
				strIraid = getLocalizedString(strIraid);

				this.mAudyssy_AudyssyInfoControlRows.add(eqValueControl);
				this.mAudyssy_AudyssyInfoStatusRows.add(strIraid);
			}

			ParamStatus dynmicEqParamStatus = null;

			if (!mIsDemoAvr && this.mAudyssyInfoStatus != null) {
				dynmicEqParamStatus = this.mAudyssyInfoStatus.getDynamicEq();
			} else if (mIsDemoAvr) {
				dynmicEqParamStatus = AudyssyInfoStatus.DEMO_PARAM_STATUS_DYNAMIC_EQ;
			}

			if (dynmicEqParamStatus != null) {
				this.mResDynamicEqParamStatus = dynmicEqParamStatus;
			}

			if(this.mResDynamicEqParamStatus != null && this.mResDynamicEqParamStatus.getValue() != null) {
				int nDynamiceqControl = this.mResDynamicEqParamStatus.getControl();
				String strIraid;

				if (nDynamiceqControl != AudyssyInfoStatus.HIDE
						&& this.mResDynamicEqParamStatus.getValue().trim().length() > 0)
				{
					strIraid = this.mResDynamicEqParamStatus.getValue().trim();
				}
				else {
					strIraid = NO_STATUS_STRING;
				}
				strIraid = getLocalizedString(strIraid);

				this.mAudyssy_AudyssyInfoIndexRows.add(mContext.getResources().getString(R.string.wd_dynamic_eq));
				this.mAudyssy_AudyssyInfoControlRows.add(nDynamiceqControl);
				this.mAudyssy_AudyssyInfoStatusRows.add(strIraid);
			}

			ParamStatus dynmicVolParamStatus = null;

			if (!mIsDemoAvr && this.mAudyssyInfoStatus != null) {
				dynmicVolParamStatus = this.mAudyssyInfoStatus.getDynamicVol();
			} else if (mIsDemoAvr) {
				dynmicVolParamStatus = AudyssyInfoStatus.DEMO_PARAM_STATUS_DYNAMIC_VOL;
			}

			if (dynmicVolParamStatus != null) {
				this.mResDynamicVolParamStatus = dynmicVolParamStatus;
			}

			if(this.mResDynamicVolParamStatus != null && this.mResDynamicVolParamStatus.getValue() != null) {
				int nDynamicvolControl = this.mResDynamicVolParamStatus.getControl();
				String strIraid;

				if (nDynamicvolControl != AudyssyInfoStatus.HIDE
						&& this.mResDynamicVolParamStatus.getValue().trim().length() > 0)
				{
					strIraid = this.mResDynamicVolParamStatus.getValue().trim();
				}
				else {
					strIraid = NO_STATUS_STRING;
				}
				strIraid = getLocalizedString(strIraid);

				this.mAudyssy_AudyssyInfoIndexRows.add(mContext.getResources().getString(R.string.wd_dynamic_volume));
				this.mAudyssy_AudyssyInfoControlRows.add(nDynamicvolControl);
				this.mAudyssy_AudyssyInfoStatusRows.add(strIraid);
			}

			// The tablet branch needs the multi-column list to exist in the layout; otherwise the
			// phone branch runs.
			if (mIsTablet && view != null && view.findViewById(R.id.audyssy_info_listview_tablet_port) != null)
			{/* Audyssy Tablet */
				if (mRendererInfo.isTypeStereoReceiver())
					return;

				List<HashMap<String, String>> instatusMapRows = new ArrayList<HashMap<String,String>>();

				if (mAudyssy_AudyssyInfoIndexRows.size() == mAudyssy_AudyssyInfoStatusRows.size()){
					if (mAudyssy_AudyssyInfoIndexRows.size() == AUDYSSY_INFO_DATA_NUMBER) {
						HashMap<String, String> statusMap = new HashMap<String, String>();
						statusMap.put("index_1st", mAudyssy_AudyssyInfoIndexRows.get(0));
						statusMap.put("status_1st", mAudyssy_AudyssyInfoStatusRows.get(0));
						statusMap.put("index_2nd", mAudyssy_AudyssyInfoIndexRows.get(1));
						statusMap.put("status_2nd", mAudyssy_AudyssyInfoStatusRows.get(1));
						statusMap.put("index_3rd", mAudyssy_AudyssyInfoIndexRows.get(2));
						statusMap.put("status_3rd", mAudyssy_AudyssyInfoStatusRows.get(2));
						instatusMapRows.add(statusMap);
					}
				}

				SimpleAdapter adapter = new SimpleAdapter(
						mContext,
						instatusMapRows,
						R.layout.layout_avr_info_six_column_text,
						new String[] {
								"index_1st", "status_1st",
								"index_2nd", "status_2nd",
								"index_3rd", "status_3rd"},
						new int[] {
								R.id.six_column_text_layout_index_1st_text,
								R.id.six_column_text_layout_status_1st_text,
								R.id.six_column_text_layout_index_2nd_text,
								R.id.six_column_text_layout_status_2nd_text,
								R.id.six_column_text_layout_index_3rd_text,
								R.id.six_column_text_layout_status_3rd_text
								}
						)
				{
					@Override
					public View getView(int position, View convertView, ViewGroup parent)
					{
						View view = super.getView(position, convertView, parent);
						if (position%2 == 0)
							view.setBackgroundColor(mContext.getResources().getColor(R.color.two_column_text_layout_even_cell_color));
						return view;
					}
				};

				// The flag becomes true if any recorded control equals SHOW. For example, controls
				// HIDE, SHOW, HIDE give true and keep the block at full alpha.
				if (null != mAudyssy_AudyssyInfoControlRows
						&& mAudyssy_AudyssyInfoControlRows.size() > 0 ) {
					boolean judge = false;

					for (int i=0; i < mAudyssy_AudyssyInfoControlRows.size(); i++) {
						judge = judge || (mAudyssy_AudyssyInfoControlRows.get(i) == AudyssyInfoStatus.SHOW);
					}
					this.mAudyssy_AudyssyInfoControl_Judge = judge;

					// The title changes to the Audyssey caption only when a value is shown.
					// Otherwise it keeps whatever text is there, which may be the Dirac title.
					if (judge) {
						TextView audyssyTitleView = (TextView) this.findViewById(R.id.tv_audyssey_title);

						if (audyssyTitleView != null) {
							audyssyTitleView.setText(R.string.wd_audyssey_caps);
						}
					}
				}

				// Both lists share one block: the Dirac list is hidden and the Audyssy list takes
				// its place.
				final ListView audyssyTabletList = (ListView) view.findViewById(R.id.audyssy_info_listview_tablet_port);
				final ListView diracTabletList = (ListView) view.findViewById(R.id.dirac_live_listview_tablet_port);
				if(diracTabletList != null) {
					diracTabletList.setVisibility(View.GONE);
				}
				if (audyssyTabletList != null) {
					audyssyTabletList.setVisibility(View.VISIBLE);
					audyssyTabletList.setAdapter(adapter);
					audyssyTabletList.setEnabled(false);
				}

				if (this.mAudyssy_AudyssyInfoControl_Judge || this.mDirac_DiracLiveInfoControl_Judge) {
					view.setAlpha((float) 1);
				} else {
					view.setAlpha((float) 0.3);
				}

                } else { /* Audyssey 非タブレット */
				List<HashMap<String, String>> instatusMapRows = new ArrayList<HashMap<String,String>>();

				if (mAudyssy_AudyssyInfoIndexRows.size() == mAudyssy_AudyssyInfoStatusRows.size())
				{
					for (int i=0; i < mAudyssy_AudyssyInfoIndexRows.size(); i++)
					{
						HashMap<String, String> statusMap = new HashMap<String, String>();
						statusMap.put("status", mAudyssy_AudyssyInfoStatusRows.get(i));
						statusMap.put("index", mAudyssy_AudyssyInfoIndexRows.get(i));
						instatusMapRows.add(statusMap);
					}
				}

				SimpleAdapter adapter = new SimpleAdapter(
						mContext,
						instatusMapRows,
						R.layout.layout_avr_info_two_column_text,
						new String[] {"index", "status"},
						new int[] {R.id.two_column_text_layout_leftside_text, R.id.two_column_text_layout_rightside_text}
						)
				{
					@Override
					public View getView(int position, View convertView, ViewGroup parent)
					{
						View view = super.getView(position, convertView, parent);
						if (position%2 == 0)
							view.setBackgroundColor(mContext.getResources().getColor(R.color.two_column_text_layout_even_cell_color));
						return view;
					}
				};

				if (null != mAudyssy_AudyssyInfoControlRows
						&& mAudyssy_AudyssyInfoControlRows.size() > 0 ) {
						boolean judge = false;

						for (int i=0; i < mAudyssy_AudyssyInfoControlRows.size(); i++) {
							judge = judge || (mAudyssy_AudyssyInfoControlRows.get(i) == AudyssyInfoStatus.SHOW);
						}
						this.mAudyssy_AudyssyInfoControl_Judge = judge;

						if (judge) {
							TextView audyssyTitleView = (TextView) this.findViewById(R.id.tv_audyssey_title);

							if (audyssyTitleView != null) {
								audyssyTitleView.setText(R.string.wd_audyssey_caps);
							}
						}
				}

				if (view != null) {
					final ListView audyssyStereoList = (ListView) view.findViewById(R.id.audyssy_info_listview);
					final ListView diracStereoList = (ListView) view.findViewById(R.id.dirac_live_info_listview);
					if(diracStereoList != null) {
						diracStereoList.setVisibility(View.GONE);
					}
					if(audyssyStereoList != null) {
						audyssyStereoList.setVisibility(View.VISIBLE);
						audyssyStereoList.setAdapter(adapter);
						audyssyStereoList.setEnabled(false);
					}

					if (this.mAudyssy_AudyssyInfoControl_Judge || this.mDirac_DiracLiveInfoControl_Judge)
					{
						view.setAlpha((float) 1);
					} else {
						view.setAlpha((float) 0.3);
					}
				}
			}
		}
	}

	/**
	 * ステータス情報初期化メソッド
	 */
	private void initStatus()
	{
		/* フィルター設定*/
		mResAudioFilter = "";

		// Replaces the row lists with new empty ones at the start of each cycle. Only the AVR
		// lists or the non-AVR lists are replaced, depending on mIsAVR; the Dirac lists are not
		// touched here.
		if (mIsAVR) {
			/* For AVR Audio/VideoInfo */
			mInput_AudioInfoIndexRows = new ArrayList<String>();
			mInput_AudioInfoStatusRows = new ArrayList<String>();
			mInput_AudioInfoControlRows = new ArrayList<Integer>();

            mInput_VideoInfoIndexRows = new ArrayList<String>();
            mInput_VideoInfoStatusRows = new ArrayList<String>();
            mInput_VideoInfoControlRows = new ArrayList<Integer>();

			mOutput_AudioInfoIndexRows = new ArrayList<String>();
			mOutput_AudioInfoStatusRows = new ArrayList<String>();
			mOutput_AudioInfoControlRows = new ArrayList<Integer>();

			mOutput_VideoInfoIndexRows = new ArrayList<String>();
            mOutput_VideoInfoStatusRows = new ArrayList<String>();
            mOutput_VideoInfoControlRows = new ArrayList<Integer>();

			/* For AVR Audyssey/DiracLive*/
			mAudyssy_AudyssyInfoIndexRows = new ArrayList<String>();
			mAudyssy_AudyssyInfoStatusRows = new ArrayList<String>();
			mAudyssy_AudyssyInfoControlRows = new ArrayList<Integer>();
		} else {
			/* For Audio Info */
			mAudioInfoIndexRows = new ArrayList<String>();
			mAudioInfoStatusRows = new ArrayList<String>();
			mAudioInfoControlRows = new ArrayList<Integer>();
		}
	}

	/**
	 * 定期実行タイマー停止処理
	 * 1.Timerキャンセル
	 * 2.TimerTaskキャンセル
	 */
	private void cancelRefreshStatusInfoAndAudioFilter()
	{
		// Stops polling by cancelling the Timer and the task. It is called in refreshControl
		// before any new schedule, so two Timers never poll at once.
		LogUtil.IN();

		if (mTimer != null)
		{
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		if (mTimerTask != null)
		{
			mTimerTask.cancel();
			mTimerTask = null;
		}
	}

	/**
	 * 定期実行タイマー起動処理
	 * 1.Timer内のキャンセル
	 * 2.Timer生成
	 * 3.TimerTask生成
	 * 4.Timerスタート
	 */
	private void scheduleRefreshStatusInfoAndAudioFilter()
	{
		// Replaces any running Timer and schedules the first run immediately, then one every
		// mPollingTime milliseconds. TimerTask runs on the Timer's thread, so all work is posted
		// to mHandler. The Dirac filter request is sent first on each tick, followed by the status
		// poll.
		LogUtil.IN();

		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		mTimer = new Timer();
		mTimerTask = new TimerTask()
		{
			@Override
			public void run()
			{
				mHandler.post(new Runnable()
				{
					@Override
					public void run()
					{
						if (mIsAvailableGetDiracLiveInfo) {
							List<String> filterList = Arrays.asList(
									"diraclive", "name1", "name2", "name3");
							if (mControl != null) {
								mControl.requestDiracLiveFilter(filterList, true);
							}
						}
						// GetStatusInfoAPI function calling
						getStatusInfoAndAudioFilterStatus();
					}
				});
			}
		};

		// The period is read once here, so a later change to mPollingTime takes effect only after
		// rescheduling.
		mTimer.schedule(mTimerTask, 0L, mPollingTime);
	}

	// common
    @Override
	public void onPreViewRearrange(SaveStates save)
    {
    	// Saves the model flags, the latest status, and the retained mRes* values before the view
    	// is rearranged. Row lists, the Timer and the Handler are not saved; the next poll
    	// rebuilds the rows.
    	super.onPreViewRearrange(save);
    	// Context
   		save.save(this, KEY_mContext, mContext);

   		//Model type
   		save.save(this, KEY_mIsAVR, mIsAVR);
   		save.save(this, KEY_mIsDemoAvr, mIsDemoAvr);
   		save.save(this, KEY_mIsTablet, mIsTablet);
   		save.save(this, KEY_mIsDemoHiFi, mIsDemoHiFi);

   		save.save(this, KEY_mIsAvailableStatusView, mIsAvailableStatusView);
   		save.save(this, KEY_mStatusInfoStatus, mStatusInfoStatus);
   		save.save(this, KEY_mAudyssy_AudyssyInfoControl_Judge, mAudyssy_AudyssyInfoControl_Judge);

   		// AudioInfoStatus
   		save.save(this, KEY_mResInputmodeParamStatus, this.mResInputmodeParamStatus);
		save.save(this, KEY_mResSignalParamStatus, this.mResSignalParamStatus);
		save.save(this, KEY_mResFsParamStatus, this.mResFsParamStatus);
		save.save(this, KEY_mResSoundParamStatus, this.mResSoundParamStatus);
		save.save(this, KEY_mResOutputParamStatus, this.mResOutputParamStatus);

		// Video InfoStatus
        save.save(this, KEY_mResVideoOutParamStatus, this.mResVideoOutParamStatus);
        save.save(this, KEY_mResHdmiInParamStatus, this.mResHdmiInParamStatus);
        save.save(this, KEY_mResHdmiOutParamStatus, this.mResHdmiOutParamStatus);

		// Audyssy InfoStatus
		save.save(this, KEY_mResEqNameParamStatus, this.mResEqNameParamStatus);
		save.save(this, KEY_mResEqValueParamStatus, this.mResEqValueParamStatus);
		save.save(this, KEY_mResDynamicEqParamStatus, this.mResDynamicEqParamStatus);
		save.save(this, KEY_mResDynamicVolParamStatus, this.mResDynamicVolParamStatus);

		//Active Speaker InfoStatus
		save.save(this, KEY_mActiveSpeakerStatus, this.mActiveSpeakerStatus);
   	}

    /**
     * Restores the values saved by onPreViewRearrange; missing boolean keys come back as false.
     * Polling is not restarted here.
     */
    @Override
    public void onPostViewRearrange(SaveStates save)
	{
		// Context
		this.mContext = (Context) save.getClassValue(this, KEY_mContext, Context.class);

		//Model type
		this.mIsAVR = save.getBoolValue(this, KEY_mIsAVR, false);
		this.mIsDemoAvr = save.getBoolValue(this, KEY_mIsDemoAvr, false);
		this.mIsTablet = save.getBoolValue(this, KEY_mIsTablet, false);
		this.mIsDemoHiFi = save.getBoolValue(this, KEY_mIsDemoHiFi, false);

		this.mIsAvailableStatusView = save.getBoolValue(this, KEY_mIsAvailableStatusView, false);
		this.mStatusInfoStatus = (StatusInfoStatus) save.getClassValue(this, KEY_mStatusInfoStatus, StatusInfoStatus.class);
		this.mAudyssy_AudyssyInfoControl_Judge = save.getBoolValue(this, KEY_mAudyssy_AudyssyInfoControl_Judge, false);

		//AudioInfoStatus
		this.mResInputmodeParamStatus = (ParamStatus) save.getClassValue(this, KEY_mResInputmodeParamStatus, ParamStatus.class);
		this.mResSignalParamStatus = (ParamStatus) save.getClassValue(this, KEY_mResSignalParamStatus, ParamStatus.class);
		this.mResFsParamStatus = (ParamStatus) save.getClassValue(this, KEY_mResFsParamStatus, ParamStatus.class);
		this.mResSoundParamStatus = (ParamStatus) save.getClassValue(this, KEY_mResSoundParamStatus, ParamStatus.class);
		this.mResOutputParamStatus = (ParamStatus) save.getClassValue(this, KEY_mResOutputParamStatus, ParamStatus.class);

		// Video InfoStatus
		this.mResVideoOutParamStatus = (ParamStatus) save.getClassValue(this, KEY_mResVideoOutParamStatus, ParamStatus.class);
		this.mResHdmiInParamStatus = (ParamStatus) save.getClassValue(this, KEY_mResHdmiInParamStatus, ParamStatus.class);
		this.mResHdmiOutParamStatus = (ParamStatus) save.getClassValue(this, KEY_mResHdmiOutParamStatus, ParamStatus.class);

        // Audyssy InfoStatus
        this.mResEqNameParamStatus = (ParamStatus) save.getClassValue(this, KEY_mResEqNameParamStatus, ParamStatus.class);
        this.mResEqValueParamStatus = (ParamStatus) save.getClassValue(this, KEY_mResEqValueParamStatus, ParamStatus.class);
        this.mResDynamicEqParamStatus = (ParamStatus) save.getClassValue(this, KEY_mResDynamicEqParamStatus, ParamStatus.class);
        this.mResDynamicVolParamStatus = (ParamStatus) save.getClassValue(this, KEY_mResDynamicVolParamStatus, ParamStatus.class);

        this.mActiveSpeakerStatus = (ActiveSpeakerStatus) save.getClassValue(this, KEY_mActiveSpeakerStatus, ActiveSpeakerStatus.class);

	}
}
