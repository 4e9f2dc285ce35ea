/*
 * Shows a dialog with the connected renderer's live status: channel grids for input signal and
 * active speakers, video, audio and filter rows, and an Audyssey or Dirac Live panel. The call
 * order is fixed: refresh must hand over the DlnaManagerCommon before onCreate, because init reads
 * that field directly. onCreate then reads the capability flags, builds the views, sets the
 * request parameters and starts a Timer. Each tick posts to the UI thread, which starts one fetch
 * on an executor thread and posts the result back to the main looper, where the row lists are
 * rebuilt and new list adapters are set. dismiss and onPaused stop the timer, and
 * mDiracLiveFilterListener sets the isDiracMode flag that gates the Dirac Live panel.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.option.OptionTitlebar;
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
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.ControlViewPager;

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
 * StatusInfoダイアログ
 */
class StatusInfoDialog extends CommonDialog implements View.OnClickListener {

	/** ステータス文字列取得不可時 */
	private static final String NO_STATUS_STRING = "---";

	/** ControlViewPagerインスタンス */
	private ControlViewPager mControlViewPager;

	/** タイトルバーインスタンス */
	private OptionTitlebar mTitlebar;

	/** AVR情報ビューインスタンス */
	private View mAVRInfoView;

	/** オーディオ再生アプリ状態情報ビューインスタンス */
	private View mAudioInfoView;

	/** オーディオ再生アプリ状態情報Close Button インスタンス */
	private ImageButton mAudioInfoCloseButton;

	/** 非対応ステータス表示ビューインスタンス */
	private ImageView mNotAvailableStatusViewImage;
	/**
	 * Text shown under the source image in the not-available view; showNotAvailableStatusView
	 * fills it from the exchanged display name, then the display name, then the function name.
	 */
	private TextView mNotAvailableStatusViewText;

	/** AVR情報ビューCloseButtonインスタンス */
	private ImageButton mAvrInfoCloseButton;

	/** AVR情報ビューBackButtonインスタンス */
	private ImageButton mAvrInfoBackButton;

	/** RendererInfoインスタンス */
	private RendererInfo mRendererInfo;

	/** Home画面制御インスタンス */
	private HomeControl mHomeControl = null;

	/** タイマーインスタンス */
	private Timer mTimer = null;

	/** TimerTaskインスタンス */
	private TimerTask mTimerTask = null;

	/** Handlerインスタンス */
	private Handler mHandler = null;

	/** DlnaManagerCommonインスタンス */
	private DlnaManagerCommon mDlnaManagerCommon;

	/**
	 * AVR接続モード判定
	 * true：AVR機種と接続中、false：AVR機種以外と接続中
	 */
	private boolean mIsAVR = false;

	/** App View Context */
	private Context mContext = null;

	/** 選択状態名 */
	private String mSelectedFuncName = "";

	/**
	 * Display name of the selected input source's shortcut, read in setSelectedName;
	 * mExchangedDispName holds ShortcutInfo.getExchangedDispName of it and is preferred when it is
	 * non-empty.
	 */
	private String mDispName = "";
	private String mExchangedDispName = "";

	/** ステータス情報対応可否 */
	private boolean mIsAvailableStatusView = false;

	/** StereoReceiverモード判定 true:StereoReceiverモード false:AVRモード */
	private boolean mIsStereoReceiver = false; // デフォルト＝AVR

	/** Audio StatusViewリソース取得用 */
	private ParamStatus mResInputmodeParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_INPUTMODE;
	/**
	 * Like the input-mode field above, each of these keeps the last non-null ParamStatus received
	 * for its audio item, starting from the defaults, so a poll that returns null for an item
	 * keeps showing the earlier value.
	 */
	private ParamStatus mResSignalParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_SIGNAL;
	private ParamStatus mResFsParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_FS;
	private ParamStatus mResSoundParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND;
	private ParamStatus mResOutputParamStatus = AudioInfoStatus.DEFAULT_PARAM_STATUS_OUTPUT;
	/**
	 * Filter label text; initStatus empties it before each poll, and refreshFilterStatusView sets
	 * it only for filter values 1 and 2, otherwise the row shows NO_STATUS_STRING.
	 */
	private String mResAudioFilter = "";

	/** Audio Index Rows情報 */
	private List<String> mAudioInfoIndexRows = new ArrayList<String>();
	/** Audio Status Rows情報 */
	private List<String> mAudioInfoStatusRows = new ArrayList<String>();
	/** Audio Control Rows情報 */
	private List<Integer> mAudioInfoControlRows = new ArrayList<Integer>();

	/** Audio 入力 Index Rows情報 */
	private List<String> mInput_AudioInfoIndexRows = new ArrayList<String>();
	/** Audio 入力 Status Rows情報 */
	private List<String> mInput_AudioInfoStatusRows = new ArrayList<String>();
	/** Audio 入力 Control Rows情報 */
	private List<Integer> mInput_AudioInfoControlRows = new ArrayList<Integer>();

	/** Audio 出力 Index Rows情報 */
	private List<String> mOutput_AudioInfoIndexRows = new ArrayList<String>();
	/** Audio 出力 Status Rows情報 */
	private List<String> mOutput_AudioInfoStatusRows = new ArrayList<String>();
	/** Audio 出力 Control Rows情報 */
	private List<Integer> mOutput_AudioInfoControlRows = new ArrayList<Integer>();

	/** HDMI Video StatusViewリソース取得用 */
	private ParamStatus mResVideoOutParamStatus = VideoInfoStatus.DEFAULT_PARAM_STATUS_VIDEO_OUT;
	/**
	 * Last non-null HDMI input and output signal values, seeded from the defaults and replaced
	 * only when a poll or the demo constants supply a non-null ParamStatus.
	 */
	private ParamStatus mResHdmiInParamStatus = VideoInfoStatus.DEFAULT_PARAM_STATUS_HDMI_SIGNAL_IN;
	private ParamStatus mResHdmiOutParamStatus = VideoInfoStatus.DEFAULT_PARAM_STATUS_HDMI_SIGNAL_OUT;

	/** HDMI Video 入力 Index Rows情報 */
	private List<String> mInput_VideoInfoIndexRows = new ArrayList<String>();
	/** HDMI Video 入力 Status Rows情報 */
	private List<String> mInput_VideoInfoStatusRows = new ArrayList<String>();
	/** HDMI Video 入力 Control Rows情報 */
	private List<Integer> mInput_VideoInfoControlRows = new ArrayList<Integer>();

	/** HDMI Video 出力 Index Rows情報 */
	private List<String> mOutput_VideoInfoIndexRows = new ArrayList<String>();
	/** HDMI Video 出力 Status Rows情報 */
	private List<String> mOutput_VideoInfoStatusRows = new ArrayList<String>();
	/** HDMI Video 出力 Control Rows情報 */
	private List<Integer> mOutput_VideoInfoControlRows = new ArrayList<Integer>();

	/** Audyssey StatusViewリソース取得用 */
	private ParamStatus mResEqNameParamStatus = AudyssyInfoStatus.DEMO_PARAM_STATUS_EQ_NAME;
	/**
	 * Last non-null Audyssey values for EQ value, Dynamic EQ and Dynamic Volume, seeded from the
	 * defaults and replaced only by non-null data.
	 */
	private ParamStatus mResEqValueParamStatus = AudyssyInfoStatus.DEFAULT_PARAM_STATUS_EQ_VALUE;
	private ParamStatus mResDynamicEqParamStatus = AudyssyInfoStatus.DEFAULT_PARAM_STATUS_DYNAMIC_EQ;
	private ParamStatus mResDynamicVolParamStatus = AudyssyInfoStatus.DEFAULT_PARAM_STATUS_DYNAMIC_VOL;

	/**
	 * Last non-null Dirac Live filter mode and bass control values read by
	 * refreshDiracLiveInfoStatusView, seeded from the defaults.
	 */
	private ParamStatus mResFilterValueParamStatus = DiracLiveInfoStatus.DEFAULT_PARAM_STATUS_FILTERMODE;
	private ParamStatus mResBassControlValueParamStatus = DiracLiveInfoStatus.DEFAULT_PARAM_STATUS_BASECONTROL;

	/** Audyssey Index Rows情報 */
	private List<String> mAudyssy_AudyssyInfoIndexRows = new ArrayList<String>();
	/**
	 * Row labels for the Dirac Live panel, paired by position with
	 * mDiracLive_DiracLiveInfoStatusRows; the Dirac panel keeps no control list, its opacity comes
	 * from local control values instead.
	 */
	private List<String> mDiracLive_DiracLiveInfoIndexRows = new ArrayList<String>();
	/** Audyssey Status Rows情報 */
	private List<String> mAudyssy_AudyssyInfoStatusRows = new ArrayList<String>();
	private List<String> mDiracLive_DiracLiveInfoStatusRows = new ArrayList<String>();
	/** Audyssey Control Rows情報 */
	private List<Integer> mAudyssy_AudyssyInfoControlRows = new ArrayList<Integer>();

	// Audyssey変更
	private boolean mAudyssy_AudyssyInfoControl_Judge = false;

	// Dirac Live変更
	private boolean mDirac_DiracLiveInfoControl_Judge = false;

	/** ポーリング間隔時間 */
	private long mPollingTime = 5000;

	/** サーバ処理同期用(AVR情報収集可能可否) フラグ */
	private boolean mIsAvailableGetInputSignal = false;
	/**
	 * Capability flags read from RendererInfo in init; they decide which blocks getStatusInfo
	 * fetches and which refresh methods run after each poll.
	 */
	private boolean mIsAvailableGetActiveSpeaker = false;
	private boolean mIsAvailableGetVideoInfo = false;
	private boolean mIsAvailableGetAudioInfo = false;
	private boolean mIsAvailableGetAudyssyInfo = false;
	private boolean mIsAvailableGetDiracLiveInfo = false;
	/**
	 * Package-visible, unlike the other flags; when true, each poll appends a filter row to the
	 * audio list and the audio adapters are rebuilt even without audio info.
	 */
	boolean mIsAvailableGetAudioFilterStatus = false;

	/** サーバ処理同期用パラメータ */
	private String[] mInputSignalParamArray = null;
	/**
	 * Parameter names sent to getStatusInfo per block; initGetStatusInfoParam sets an array only
	 * when the matching flag is true, otherwise it stays null.
	 */
	private String[] mActiveSpeakerParamArray = null;
	private String[] mVideoInfoParamArray = null;
	private String[] mAudioInfoParamArray = null;
	private String[] mAudyssyInfoParamArray = null;
	private String[] mDiracLiveInfoParamArray = null;

	/** サーバ取得ステータス情報 */
	private StatusInfoStatus mStatusInfoStatus = null;

	/** サーバ取得InputSignalステータス情報 */
	private InputSignalStatus mInputSignalStatus = null;
	/** サーバ取得ActiveSpeakerステータス情報 */
	private ActiveSpeakerStatus mActiveSpeakerStatus = null;
	/** サーバ取得VideoInfoステータス情報 */
	private VideoInfoStatus mVideoInfoStatus = null;
	/** サーバ取得Audioステータス情報 */
	private AudioInfoStatus mAudioInfoStatus = null;
	/** サーバ取得Audyssyステータス情報 */
	private AudyssyInfoStatus mAudyssyInfoStatus = null;
	/** サーバ取得DiracLiveInfoステータス情報 */
	private DiracLiveInfoStatus mDiracLiveInfoStatus = null;

	private AudioFilterStatus mAudioFilterStatus = null;

	/**
	 * Indicator View Indicatorビュー
	 */
	private HashMap<Integer, ImageButton> mIndicator = new HashMap<Integer, ImageButton>();

	/** ControlView Page Count */
	private int mPage = 3;

	/** 表示Zone番号 */
	private int mZoneNo = 1;

	/**
	 * Dirac Live filter control, created once in refresh when the renderer supports Dirac Live and
	 * reused by later refresh calls; refresh sets it to null otherwise, and the timer task skips
	 * the request in that case.
	 */
	private OptionDiracLiveFilterControl mControl;

	/** PrevPosition */
	private int mPrevPosition;

    /** DEMO Model */
    private boolean mIsDemoAvr = false;
    /**
     * Demo-model flags set in refresh from the model type; demo AVR swaps server data for the
     * DEMO_ constants, and demo HiFi swaps it for the DEFAULT_ constants in the non-AVR audio
     * rows.
     */
    private boolean mIsDemoHiFi = false;

	/** Dirac Liveモード判定 */
	boolean isDiracMode = false;

	/**
	 * Only forwards to CommonDialog; refresh must be called with a manager before the dialog is
	 * shown, because init reads mDlnaManagerCommon without a null check.
	 */
	public StatusInfoDialog(Context context, int theme) {
		super(context, theme);

	}

	/**
	 * Stores the manager and renderer, starts a Dirac Live filter request when supported and
	 * records the demo model type; a null manager leaves every field as it was.
	 */
	@Override
	public void refresh(DlnaManagerCommon dlnamanager) {
		LogUtil.IN();
		if (dlnamanager != null) {
			this.mDlnaManagerCommon = dlnamanager;

			mRendererInfo = mDlnaManagerCommon.getRenderer();
			if (mRendererInfo != null) {
				// The Dirac Live flag is read here as well as in init so that the filter control
				// and its first request exist before onCreate runs.
				mIsAvailableGetDiracLiveInfo = mRendererInfo.isAvailableGetDiracLiveInfo();
			}

			if (mIsAvailableGetDiracLiveInfo){
				if(mControl == null) {
					// Created only on the first supporting refresh; later calls reuse the same
					// control and mDiracLiveFilterListener.
					mControl = mDlnaManagerCommon.createDiracLiveFilterControl(mDiracLiveFilterListener, true);
				}
				// The same four names are requested on every timer tick; the listener reads only
				// the "diraclive" entry of the answer.
				String[] target = {"diraclive", 
						"name1", 
						"name2", 
						"name3"};
				List<String> request = Arrays.asList(target);
				mControl.requestDiracLiveFilter(request, true);
			} else {
				// With no control, the timer task skips the Dirac request, and isDiracMode keeps
				// its last value.
				mControl = null;
			}

			if (mRendererInfo != null) {
				final int model_type = mRendererInfo.getModelType();
				// Any model type other than the two demo types clears both flags, so a later
				// refresh with a non-demo renderer resets them.
				switch (model_type) {
				case RendererInfo.MODEL_TYPE_DEMO_AVR:
					// AVRデモ機
					mIsDemoAvr = true;
					mIsDemoHiFi = false;
					break;
				case RendererInfo.MODEL_TYPE_DEMO_MINI_SYSTEM:
					// HiFiデモ機
					mIsDemoAvr = false;
					mIsDemoHiFi = true;
					break;
				default:
					mIsDemoAvr = false;
					mIsDemoHiFi = false;
					break;
				}
			}
		}
	}

	/**
	 * Order matters: init sets the mode and flags, initViews uses mIsAVR for the title, initStatus
	 * creates the row lists, and polling starts only after the parameter arrays and period are
	 * set.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		LogUtil.IN();
		super.onCreate(savedInstanceState);
		setContentView(R.layout.status_info_dialog_avr_info_layout);

		init();
		initViews();

		initStatus();

		// システムインセットの適用
		final View contentView = findViewById(android.R.id.content);
		applyDialogSystemInsets(contentView);

		// ステータス情報収集の停止
		cancelRefreshStatusInfoAndAudioFilter();

		// Polling starts only when init found a selected function name and at least one available
		// block; otherwise the not-available view shows the source image and name, and nothing is
		// requested.
		if (mIsAvailableStatusView) {
			if (mIsAVR) {
				showAVRInfoView();
			} else {
				showAudioInfoView();
			}

			// Must precede scheduling, because the first tick runs with no delay and reads the
			// parameter arrays and mPollingTime.
			initGetStatusInfoParam();

			// AVR情報収集タイマー
			scheduleRefreshStatusInfoAndAudioFilter();

		} else {
			showNotAvailableStatusView();
		}

		// The close button found in initViews gets its listener here, in every view mode,
		// including the not-available view.
		mAudioInfoCloseButton = (ImageButton) findViewById(R.id.audio_info_close_button);
		if (mAudioInfoCloseButton != null) {
			mAudioInfoCloseButton.setOnClickListener(this);
		}
	}

	/**
	 * Init
	 *
	 */
	private void init() {

		// mDlnaManagerCommon must already be set by refresh; it is dereferenced here without a
		// check.
		mRendererInfo = mDlnaManagerCommon.getRenderer();
		// The dialog passes itself to createHomeControl; if the renderer or the control is null,
		// every flag stays false and so does mIsAvailableStatusView.
		mHomeControl = mDlnaManagerCommon.createHomeControl(this);

		if (mRendererInfo != null && mHomeControl != null) {
			mContext = getContext();
			// The Handler is bound to the thread running onCreate, the UI thread, and the timer
			// task posts each tick through it.
			mHandler = new Handler();

			// AVR接続モードの取得（Getter）
			mIsAVR = mRendererInfo.isTypeAvReceiver();

			mIsStereoReceiver = mRendererInfo.isTypeStereoReceiver();

			// 選択状態名の取得
			setSelectedName();

			// AVR/Mid/HiFi情報収集可能可否の確認
			mIsAvailableGetInputSignal = mRendererInfo.isAvailableGetInputSignal();
			mIsAvailableGetActiveSpeaker = mRendererInfo.isAvailableGetActiveSpeaker();
			mIsAvailableGetVideoInfo = mRendererInfo.isAvailableGetVideoInfo();
			mIsAvailableGetAudioInfo = mRendererInfo.isAvailableGetAudioInfo();
			mIsAvailableGetAudyssyInfo = mRendererInfo.isAvailableGetAudyssyInfo();
			mIsAvailableGetDiracLiveInfo = mRendererInfo.isAvailableGetDiracLiveInfo();

			mIsAvailableGetAudioFilterStatus = mRendererInfo.isAvailableFilter();

			int productCategory = mRendererInfo.getProductCategory();
			// Product category 7 is handled as AVR whatever isTypeAvReceiver says, and its
			// Audyssey block is never requested.
			if(7 == productCategory) {
				mIsAVR = true;
				mIsAvailableGetAudyssyInfo = false; // AudyssyInfoは表示しない
			}

			// ステータス情報対応可否の決定
			mIsAvailableStatusView = ((mSelectedFuncName != null)
					&& (mIsAvailableGetInputSignal || mIsAvailableGetActiveSpeaker || mIsAvailableGetVideoInfo
							|| mIsAvailableGetAudioInfo || mIsAvailableGetAudyssyInfo || mIsAvailableGetAudioFilterStatus||
							mIsAvailableGetDiracLiveInfo));
		}
	}

	/**
	 * init Views
	 *
	 */
	private void initViews() {
		// Uses mIsAVR and mIsStereoReceiver from init; AVR takes precedence for the title, and
		// other renderer types keep the layout's own title.
		LogUtil.IN();

		mAudioInfoView = findViewById(R.id.control_non_audio_info);
		mAVRInfoView = findViewById(R.id.control_non_avr_info);
		mNotAvailableStatusViewImage = (ImageView) findViewById(R.id.control_non_souce_image);
		mNotAvailableStatusViewText = (TextView) findViewById(R.id.control_non_souce_text);

		mAudioInfoCloseButton = (ImageButton) findViewById(R.id.audio_info_close_button);

		// Set Title
		mTitlebar = (OptionTitlebar) findViewById(R.id.option_titlebar);
		if (mTitlebar != null) {

			if (mIsAVR) {
				mTitlebar.setTitle(R.string.wd_more_avr_info);
			} else if (mIsStereoReceiver) {
				mTitlebar.setTitle(R.string.wd_more_rec_information);
			}

			// 右Button Close
			mAvrInfoCloseButton = (ImageButton) mTitlebar.findViewById(R.id.button_right);
			if (mAvrInfoCloseButton != null) {
				// The right title-bar button is the close button; onClick recognises it by
				// R.id.button_right.
				mAvrInfoCloseButton.setVisibility(View.VISIBLE);
				mAvrInfoCloseButton.setOnClickListener(this);
			}

			// 左Button 戻る(非表示)
			mAvrInfoBackButton = (ImageButton) mTitlebar.findViewById(R.id.button_left);
			if (mAvrInfoBackButton != null) {
				// The back button is hidden but still registered; onClick has no branch for its
				// id, so a click on it only plays the click sound.
				mAvrInfoBackButton.setVisibility(View.INVISIBLE);
				mAvrInfoBackButton.setOnClickListener(this);
			}
		}
	}

	/**
	 * init Status
	 *
	 */
	private void initStatus() {

		// Runs before each poll's rows are rebuilt, giving fresh empty lists so rows do not pile
		// up across ticks. AVR mode resets the input, output, video, Audyssey and Dirac lists,
		// other modes only the plain audio lists. The filter label is emptied too.
		mResAudioFilter = "";
		if (mIsAVR) {
			// AVR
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

			mAudyssy_AudyssyInfoIndexRows = new ArrayList<String>();
			mAudyssy_AudyssyInfoStatusRows = new ArrayList<String>();
			mAudyssy_AudyssyInfoControlRows = new ArrayList<Integer>();

			mDiracLive_DiracLiveInfoIndexRows = new ArrayList<String>();
			mDiracLive_DiracLiveInfoStatusRows = new ArrayList<String>();

		} else {
			// AVR以外
			mAudioInfoIndexRows = new ArrayList<String>();
			mAudioInfoStatusRows = new ArrayList<String>();
			mAudioInfoControlRows = new ArrayList<Integer>();
		}
	}

	/**
	 * 表示するステータス情報収集を停止する.
	 * <p>
	 * 呼び出し後は、回数/時間指定が無いステータス情報収集やオーディオフィルターステータス取得が<br>
	 * 停止しているため注意を要する.
	 * </p>
	 */
	private void cancelRefreshStatusInfoAndAudioFilter() {
		// Timer.cancel stops further runs and purge drops cancelled tasks from its queue; nulling
		// both fields lets scheduling and dismiss treat them as absent.
		LogUtil.IN();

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

	/**
	 * setSelectedName
	 *
	 */

	private void setSelectedName()

	{
		// Looks up zone 1's input-source shortcut. If none is found, mSelectedFuncName keeps its
		// initial empty string, which still passes the non-null check in init.
		if (mRendererInfo != null && HomeStatusHolder.getInputSourceShortcutInfo(mZoneNo, mRendererInfo) != null) {
			mSelectedFuncName = HomeStatusHolder.getInputSourceShortcutInfo(mZoneNo, mRendererInfo).getFunctionName();
			mDispName = HomeStatusHolder.getInputSourceShortcutInfo(mZoneNo, mRendererInfo).getShortcutDispName();
		}
		// Runs even when no shortcut was found; mDispName then still holds its earlier value,
		// initially the empty string.
		if (mDispName != null) {
			mExchangedDispName = ShortcutInfo.getExchangedDispName(mContext, mDispName);
		}
	}

	/**
	 * initGetStatusInfoParam
	 *
	 */
	private void initGetStatusInfoParam() {

		// Builds the request names for each available block; unavailable blocks keep a null array
		// and are also passed as false to getStatusInfo.
		if (mIsAvailableGetInputSignal) {
			mInputSignalParamArray = new String[] { "inputsigall" };
		}
		if (mIsAvailableGetActiveSpeaker) {
			mActiveSpeakerParamArray = new String[] { "activespall" };
		}
		if (mIsAvailableGetVideoInfo) {
			mVideoInfoParamArray = new String[] { "videooutput", "hdmisigin", "hdmisigout" };
		}
		if (mIsAvailableGetAudioInfo) {
			mAudioInfoParamArray = new String[] { "inputmode", "output", "signal", "sound", "fs" };
		}
		if (mIsAvailableGetAudyssyInfo) {
			mAudyssyInfoParamArray = new String[] { "eqname", "eqvalue", "dynamiceq", "dynamicvol" };
		}
		if (mIsAvailableGetDiracLiveInfo) {
			mDiracLiveInfoParamArray = new String[] { "filter", "basscontrol" };
		}

		// Polling period is 5000 ms when Audyssey info is requested and 2000 ms otherwise; for
		// example, product category 7 clears the Audyssey flag in init, so such a renderer is
		// polled every 2000 ms.
		mPollingTime = 5000;
		if (!mIsAvailableGetAudyssyInfo) { // 2sec when not Audyssey info
			mPollingTime = 2000;
		}
	}

	/**
	 * 一時停止時はダイアログを閉じる
	 *
	 */
	@Override
	public void onPaused() {
		// Closing on pause also stops the polling timer, through dismiss.
		LogUtil.IN();
		dismiss();
	}

	/**
	 * クローズ処理
	 *
	 */
	@Override
	public void dismiss() {
		// Stops the timer before closing so it fires no further ticks; these are the same steps as
		// cancelRefreshStatusInfoAndAudioFilter.
		LogUtil.IN();
		if (mTimer != null) {
			mTimer.cancel();
			mTimer.purge();
			mTimer = null;
		}
		if (mTimerTask != null) {
			mTimerTask.cancel();
			mTimerTask = null;
		}
		super.dismiss();
	}

	/**
	 * show Not Available Status View
	 * <p>
	 * 非対応ステータス情報画面の表示.
	 * </p>
	 */
	private void showNotAvailableStatusView() {
		// Hides both status views and shows the selected source in their place; mRendererInfo is
		// dereferenced here without a check.
		if (mAudioInfoView != null) {
			mAudioInfoView.setVisibility(View.GONE);
		}
		if (mAVRInfoView != null) {
			mAVRInfoView.setVisibility(View.GONE);
		}

		// Finds the source's shortcut by function name in zone 1 with the fixed second argument 4;
		// a null result leaves the layout's image.
		ShortcutInfo shortcutInfo = mRendererInfo.getShortcutByFunctionName(mZoneNo,
				4, mSelectedFuncName);

		if (mNotAvailableStatusViewImage != null && shortcutInfo != null) {
			mNotAvailableStatusViewImage.setImageResource(shortcutInfo.getControlNonBigImageId());
		}
		if (mNotAvailableStatusViewText != null) {
			// Text preference is exchanged display name, then display name, then function name;
			// empty strings are skipped for the first two only.
			if ((mExchangedDispName != null) && (!mExchangedDispName.equalsIgnoreCase(""))) {
				mNotAvailableStatusViewText.setText(mExchangedDispName);
			} else if ((mDispName != null) && (!mDispName.equalsIgnoreCase(""))) {
				mNotAvailableStatusViewText.setText(mDispName);
			} else if (mSelectedFuncName != null) {
				mNotAvailableStatusViewText.setText(mSelectedFuncName);
			}
		}
	}

	/**
	 * show Audio Info View
	 * <p>
	 * Matrixオーディオステータス表示.
	 * </p>
	 */
	private void showAudioInfoView() {
		// Non-AVR mode shows the single audio list and hides the pager view;
		// refreshAudioInfoAndFilterStatusView fills the list on each poll.
		if (mAudioInfoView != null) {
			mAudioInfoView.setVisibility(View.VISIBLE);
		}
		if (mAVRInfoView != null) {
			mAVRInfoView.setVisibility(View.GONE);
		}
	}

	/**
	 * show AVR Info View
	 * <p>
	 * ControlViewPagerViewステータス表示.
	 * </p>
	 */
	private void showAVRInfoView() {
		// AVR mode sets up the pager, with 2 pages for a stereo receiver and 3 otherwise, and the
		// dot indicators that switch between them.
		LogUtil.IN();

		if (mAudioInfoView != null) {
			mAudioInfoView.setVisibility(View.GONE);
		}
		if (mAVRInfoView != null) {
			mAVRInfoView.setVisibility(View.VISIBLE);
		}

		mControlViewPager = (ControlViewPager) findViewById(R.id.controlview_flipper);

		if (mControlViewPager != null) {

			final ControlViewPagerAdapter controlViewPagerAdapter = new ControlViewPagerAdapter(mContext);

			// ページ数 (StereoReceiverモード:2 それ以外:3)
			if (mRendererInfo.isTypeStereoReceiver()) {
				// setCount writes the dialog's mPage field, which getCount returns, so every
				// adapter instance shares this page count.
				mPage = 2;
				controlViewPagerAdapter.setCount(mPage);
			} else {
				mPage = 3;
				controlViewPagerAdapter.setCount(mPage);
			}

			// ViewPager初期設定
			mControlViewPager.setAdapter(new ControlViewPagerAdapter(mContext));

			mControlViewPager.setAdapter(controlViewPagerAdapter);
			// Keeping all pages alive lets the refresh methods find the input, output and Audyssey
			// views by id even when those pages are off screen.
			mControlViewPager.setOffscreenPageLimit(mPage);
			mControlViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
				}

				@Override
				public void onPageSelected(int arg0) {
					// Swaps the drawables of the old and new dots, moving the highlighted image to
					// the selected page's dot.
					changeIndicator(mPrevPosition, arg0);
					mPrevPosition = arg0;
				}

				@Override
				public void onPageScrollStateChanged(int arg0) {
					// While the user drags, parents are told not to intercept touches so the swipe
					// stays with the pager; any other scroll state lifts that.
					boolean bool = false;
					if (arg0 == ViewPager.SCROLL_STATE_DRAGGING) {
						bool = true;
					}
					mControlViewPager.getParent().requestDisallowInterceptTouchEvent(bool);
				}
			});

			// Map keys 0 to 2 match the page positions and the dot ids handled in onClick.
			mIndicator.put(0, (ImageButton) findViewById(R.id.dot_left));
			mIndicator.put(1, (ImageButton) findViewById(R.id.dot_center));
			mIndicator.put(2, (ImageButton) findViewById(R.id.dot_right));

			if (mIsStereoReceiver) { // StereoReceiverモード
				// The third dot is hidden for stereo receivers, whose pager has only two pages.
				mIndicator.get(2).setVisibility(View.INVISIBLE);
			}

			// Only dots for existing pages get a listener, so the hidden third dot never triggers
			// a page change.
			for (int pages = 0; pages < mPage; pages++) {
				// Indicatorにボタンを設定
				mIndicator.get(pages).setOnClickListener(this);
			}
		}
	}

	/**
	 * @param visibility
	 *            Closeボタンの表示状態
	 */
	public void setVisibilityCloseButton(int visibility) {
		// Sets the same visibility on both close buttons; a button not found in the layout stays
		// null and is skipped.
		if (mAvrInfoCloseButton != null) {
			mAvrInfoCloseButton.setVisibility(visibility);
		}
		if (mAudioInfoCloseButton != null) {
			mAudioInfoCloseButton.setVisibility(visibility);
		}
	}

	/**
	 * Indicatorの描画変更
	 * 
	 * @param before
	 * @param after
	 */
	private void changeIndicator(int before, int after) {

		// 引数が妥当でなければreturn
		if ((0 > before) || (before > mPage - 1) || (0 > after) || (after > mPage - 1)) {
			// Out-of-range positions are only logged and the dots stay unchanged; for example,
			// with mPage 2 a move to position 2 is rejected.
			LogUtil.w(" invalid range  :" + before + ", " + after);
			return;
		}

		// The highlight moves by swapping images, not by setting fixed ones, so exactly one dot
		// must carry the highlighted image from the start.
		ImageButton pageBefore = mIndicator.get(before);
		ImageButton pageAfter = mIndicator.get(after);

		// Imageの入れ替え
		Drawable d = pageBefore.getDrawable();
		pageBefore.setImageDrawable(pageAfter.getDrawable());
		pageAfter.setImageDrawable(d);
	}

	@Override
	public void onClick(View v) {

		// SE ON
		SoundEffect.start(SoundEffect.CLICK);

		// Close and dot ids are checked independently; a dot click moves the pager, which then
		// fires onPageSelected to update the dots.
		int id = v.getId();

		if (id == R.id.button_right || id == R.id.audio_info_close_button) {
			// Closeボタン
			dismiss();
		}

		if (id == R.id.dot_left) {
			// Input画面
			changeSelectView(0);
		} else if (id == R.id.dot_center) {
			// Output画面
			changeSelectView(1);
		} else if (id == R.id.dot_right) {
			// DSP画面
			changeSelectView(2);
		}
	}

	/**
	 * Input,Output,DSPの切替
	 * 
	 * @param type
	 *            作成するViewの種類(0:Input画面,1:Output画面,2:DSP画面)
	 */
	private void changeSelectView(int type) {
		LogUtil.IN();
		// mControlViewPager is set only in AVR mode, the only mode in which the dots get
		// listeners.
		mControlViewPager.setCurrentItem(type);
	}

	/**
	 * getStatusInfo and getAudioFilterStatus after (Interval) <br>
	 * Audio情報取得
	 *
	 */
	private void getStatusInfoAndAudioFilterStatus() {
		// One poll: fetches every available block off the UI thread, then on the main looper
		// rebuilds the row lists and the list adapters.
		LogUtil.IN();

		// Renderer未取得時・ステータス非対応時は終了
		if ((mRendererInfo == null) || (!mIsAvailableStatusView)) {
			return;
		}

		// Local class with AsyncTask-style phases, run by an executor and a main-looper Handler.
		class UpdateStatusInfoAsyncTask {

			/**
			 * mExecute
			 *
			 */
			public void execute() {
				// A new single-thread executor is created per poll; shutdown lets the submitted
				// task finish and then ends the thread.
				ExecutorService executor = Executors.newSingleThreadExecutor();
				executor.submit(new AsyncRunnable());
				executor.shutdown();
			}

			/**
			 * onPreExecute
			 *
			 */
			void onPreExecute() {

				// Rows are reset on the main thread right before they are rebuilt, after the fetch
				// has already returned.
				initStatus();

				// Non-AVR lists start with the input-source row: the exchanged display name with
				// control 2, or NO_STATUS_STRING with control 1 when that name is empty; a null
				// name adds no row.
				if (!mIsAVR) {
					setSelectedName();

					if (mExchangedDispName != null) {
						final int dispNameLength = mExchangedDispName.length();
						if (dispNameLength > 0) {
							mAudioInfoStatusRows.add(mExchangedDispName);
							mAudioInfoControlRows.add(2);
						} else {
							mAudioInfoStatusRows.add(StatusInfoDialog.NO_STATUS_STRING);
							mAudioInfoControlRows.add(1);
						}
						String index = mContext.getResources().getString(R.string.wd_brand_management_status_info_source_input);
						mAudioInfoIndexRows.add(index);
					}
				}
			}

			/**
			 * バックグラウンドでステータス情報を取得する
			 *
			 */
			StatusInfoStatus doInBackground() {

				// Stereo receivers never request Audyssey; the flag is a field, so this also turns
				// off refreshAudyssyInfoStatusView for this and every later poll.
				if (mRendererInfo.isTypeStereoReceiver()) {
					mIsAvailableGetAudyssyInfo = false;
				}

				// Blocking call on the executor thread; a null result is allowed and handled in
				// onPostExecute.
				return mHomeControl.getStatusInfo(mIsAvailableGetInputSignal, mInputSignalParamArray, mIsAvailableGetActiveSpeaker, mActiveSpeakerParamArray, mIsAvailableGetVideoInfo, mVideoInfoParamArray,
						mIsAvailableGetAudioInfo, mAudioInfoParamArray, mIsAvailableGetAudyssyInfo, mAudyssyInfoParamArray,
						mIsAvailableGetDiracLiveInfo, mDiracLiveInfoParamArray);

			}

			/**
			 * onPostExecute
			 *
			 * @param val
			 */
			void onPostExecute(StatusInfoStatus val) {
				mStatusInfoStatus = val;

				// Block refreshes run when the fetch returned data or in demo AVR mode, where each
				// refresh falls back to demo constants.
				if (mStatusInfoStatus != null || mIsDemoAvr) {
					if (mIsAvailableGetInputSignal) {
						refreshInputSignalStatusView();
					}
					if (mIsAvailableGetActiveSpeaker) {
						refreshActiveSpeakerStatusView();
					}
					if (mIsAvailableGetVideoInfo) {
						refreshVideoInfoStatusView();
					}
					if (mIsAvailableGetAudioInfo) {
						refreshAudioInfoStatusView();
					}
					if (mIsAvailableGetAudyssyInfo) {
						refreshAudyssyInfoStatusView();
					}
					if(mIsAvailableGetDiracLiveInfo) {
						refreshDiracLiveInfoStatusView();
					}
				}

				// The filter row is appended after the audio rows so it comes last, and the audio
				// adapters are built only after every row exists.
				if (mIsAvailableGetAudioFilterStatus) {
					refreshFilterStatusView();
				}
				// When neither audio nor filter is available, no audio adapter is rebuilt and the
				// lists keep their previous content.
				if (mIsAvailableGetAudioInfo || mIsAvailableGetAudioFilterStatus) {
					refreshAudioInfoAndFilterStatusView();
				}
			}

			/**
			 * AsyncRunnable
			 *
			 */
			class AsyncRunnable implements Runnable {

				private StatusInfoStatus statusInfoStatus;
				/**
				 * Bound to the main looper, so the posted block runs on the UI thread whatever
				 * thread created this runnable.
				 */
				Handler mHandler = new Handler(Looper.getMainLooper());

				/**
				 * @see java.lang.Runnable#run()
				 */
				@Override
				public void run() {
					// doInBackground runs on this executor thread, not the UI thread. onPreExecute and
					// onPostExecute are posted together to the main looper.

					statusInfoStatus = doInBackground();

					// メインスレッドで画面更新
					mHandler.post(new Runnable() {

						@Override
						public void run() {
							// onPreExecute must run first, because it recreates the row lists that
							// the refresh methods in onPostExecute append to.
							onPreExecute();
							onPostExecute(statusInfoStatus);
						}
					});
				}
			}
		}

		// Each call creates its own task and executor; a tick does not wait for an earlier fetch
		// to finish.
		new UpdateStatusInfoAsyncTask().execute();
	}

	/**
	 * ChIndicatorView 値/Enable/可視状態をセット
	 *
	 * @param v
	 *            inputsigall/activespall
	 */
	private void setChIndicatorViewStatusLooper(View v) {

		// The twenty ids a1 to e4 are looked up inside the given panel, and ids missing from it
		// are skipped.
		ArrayList<Integer> chIdList = new ArrayList<Integer>();
		chIdList.add(R.id.a1);
		chIdList.add(R.id.b1);
		chIdList.add(R.id.c1);
		chIdList.add(R.id.d1);
		chIdList.add(R.id.e1);
		chIdList.add(R.id.a2);
		chIdList.add(R.id.b2);
		chIdList.add(R.id.c2);
		chIdList.add(R.id.d2);
		chIdList.add(R.id.e2);
		chIdList.add(R.id.a3);
		chIdList.add(R.id.b3);
		chIdList.add(R.id.c3);
		chIdList.add(R.id.d3);
		chIdList.add(R.id.e3);
		chIdList.add(R.id.a4);
		chIdList.add(R.id.b4);
		chIdList.add(R.id.c4);
		chIdList.add(R.id.d4);
		chIdList.add(R.id.e4);

		for (int i = 0; i < chIdList.size(); i++) {
			TextView chIndicator = (TextView) v.findViewById(chIdList.get(i));

			if (chIndicator == null) {
				continue;
			}

			// Starts as control 0 with empty text; a panel that is neither the input-signal nor
			// the active-speaker grid keeps this for every cell.
			ParamStatus ps = new ParamStatus(0, "");

			// The panel's own id picks the data source for all its cells.
			final int resId = v.getId();
			if (R.id.avr_info_input_signal_ch_indicator == resId) {

				ps = getInputSignalChIndicatorViewParamStatus(chIndicator, mIsDemoAvr);

			} else if (R.id.avr_info_active_speaker_ch_indicator == resId) { // ActiveSpeaker画面

				ps = getActiveSpeakerChIndicatorViewParamStatus(chIndicator, mIsDemoAvr);

			}

			setChIndicatorViewStatuses(chIndicator, ps);
		}
	}

	/**
	 * InputSignal ChIndicatorView ParamStatus取得
	 *
	 * @param chIndicator
	 * @param isDemoAvr2
	 * @return
	 */
	private ParamStatus getInputSignalChIndicatorViewParamStatus(TextView chIndicator, boolean isDemoAvr2) {

		ParamStatus ps = new ParamStatus(0, "");

		if (isDemoAvr2) {

			// Demo mode reads a fixed per-cell map; an id missing from it gives null, which
			// setChIndicatorViewStatuses ignores, so that cell keeps its old state.
			return InputSignalStatus.INPUT_SIGNAL_DEMO_PARAMSTATUS_MAP.get(chIndicator.getId());

		} else if (mInputSignalStatus != null) {
			// Uses the last non-null input-signal status kept by refreshInputSignalStatusView, so
			// a poll without one reuses the earlier data.
			return mInputSignalStatus.getInputSignalStatusCommon(chIndicator.getId());
		} else {
			// Before any data has arrived, each cell gets empty text and control 0.
			return ps;
		}
	}

	/**
	 * ActiveSpeaker ChIndicatorView ParamStatus取得
	 *
	 * @param chIndicator
	 * @param isDemoAvr2
	 * @return
	 */
	private ParamStatus getActiveSpeakerChIndicatorViewParamStatus(TextView chIndicator, boolean isDemoAvr2) {

		ParamStatus ps = new ParamStatus(0, "");

		if (isDemoAvr2) {

			// Same rule as the input-signal lookup: demo map in demo mode, else the last non-null
			// active-speaker status, else empty text with control 0.
			return ActiveSpeakerStatus.ACTIVE_SPEAKER_DEMO_PARAMSTATUS_MAP.get(chIndicator.getId());

		} else if (mActiveSpeakerStatus != null) {
			return mActiveSpeakerStatus.geActiveSpeakerStatusCommon(chIndicator.getId());
		} else {
			return ps;
		}
	}

	/**
	 * ChIndicatorView 値/Enable/可視状態をセット
	 *
	 * @param chIndicator
	 * @param ps
	 */
	private void setChIndicatorViewStatuses(TextView chIndicator, ParamStatus ps) {

		// A null ParamStatus, such as a cell id absent from a demo map, leaves the cell untouched
		// rather than cleared.
		if ((chIndicator == null) || (ps == null)) {
			return;
		}

		// Text first, then visibility and enabled state, both derived from the same control value.
		setChIndicatorViewValue(chIndicator, ps);
		setChIndicatorViewControl(chIndicator, ps);

	}

	/**
	 * ChIndicatorView Value設定
	 *
	 * @param chIndicator
	 * @param ps
	 */
	private void setChIndicatorViewValue(TextView chIndicator, ParamStatus ps) {

		if (chIndicator == null) {
			return;
		}

		if (ps != null) {
			if (ps.getValue() != null) {
				// A null value clears the text instead of keeping the old one.
				chIndicator.setText(ps.getValue());
			} else {
				chIndicator.setText("");
			}
		} else {
			chIndicator.setText("");
		}
	}

	/**
	 * ChIndicatorView Control,Visible,Enable設定
	 *
	 * @param chIndicator
	 * @param ps
	 */
	private void setChIndicatorViewControl(TextView chIndicator, ParamStatus ps) {

		if (chIndicator == null) {
			return;
		}

		// With no ParamStatus the control is 0, handled by the switch cases below.
		int control = 0;
		if (ps != null) {
			control = ps.getControl();
		}

		setChIndicatorViewVisible(chIndicator, control);
		setChIndicatorViewEnable(chIndicator, control);
	}

	/**
	 * ChIndicatorView 可視設定
	 *
	 * @param chIndicator
	 * @param control
	 */
	private void setChIndicatorViewVisible(TextView chIndicator, int control) {

		if (chIndicator == null) {
			return;
		}

		// Grayed-out and enabled cells stay visible; disabled cells and any unknown control value
		// hide the cell.
		switch (control) {
		case ParamStatus.CONTROL_GRAYOUT:
		case ParamStatus.CONTROL_ENABLE:
			chIndicator.setVisibility(View.VISIBLE);
			break;
		case ParamStatus.CONTROL_DISABLE:
		default:
			chIndicator.setVisibility(View.INVISIBLE);
			break;
		}
	}

	/**
	 * ChIndicatorView Enable設定
	 *
	 * @param chIndicator
	 * @param control
	 */
	private void setChIndicatorViewEnable(TextView chIndicator, int control) {

		if (chIndicator == null) {
			return;
		}

		// Only CONTROL_ENABLE enables the cell; grayed-out cells stay visible but disabled, which
		// is what sets them apart from enabled ones.
		switch (control) {
		case ParamStatus.CONTROL_GRAYOUT:
			chIndicator.setEnabled(false);
			break;
		case ParamStatus.CONTROL_ENABLE:
			chIndicator.setEnabled(true);
			break;
		case ParamStatus.CONTROL_DISABLE:
		default:
			chIndicator.setEnabled(false);
			break;
		}
	}

	/**
	 * Refresh InputSignal StatusView
	 *
	 */
	private void refreshInputSignalStatusView() {

		// Keeps the previous input-signal status when this poll has none, so the grid does not
		// blank between polls.
		InputSignalStatus inputSignalStatus = null;

		if (mStatusInfoStatus != null) {
			inputSignalStatus = mStatusInfoStatus.getInputSignalStatus();
		}

		// ステータス情報更新
		if (inputSignalStatus != null) {
			mInputSignalStatus = inputSignalStatus;
		}

		View inputSignalView = findViewById(R.id.avr_info_input_signal_ch_indicator);

		if (inputSignalView != null) {

			// With an object-based sound mode the whole input-signal grid is hidden rather than
			// refreshed.
			if (isObjectBaseSoundMode()) {
				inputSignalView.setVisibility(View.INVISIBLE);
			} else {
				inputSignalView.setVisibility(View.VISIBLE);

				setChIndicatorViewStatusLooper(inputSignalView);
			}
		}
	}

	/**
	 * @return boolean objectBaseSound/Dolby Atmos/DTSX/MPEG-H
	 */
	private boolean isObjectBaseSoundMode() {

		// True when the sound-mode text contains "Dolby Atmos", "DTS:X" or "MPEG-H"
		// (case-sensitive); for example, "Dolby Atmos" gives true and "Stereo" gives false.
		boolean ret = false;

		if (mStatusInfoStatus != null) {
			// Side effect: mAudioInfoStatus takes this poll's audio block, null included.
			mAudioInfoStatus = mStatusInfoStatus.getAudioInfoStatus();

			if ((mAudioInfoStatus != null) && (mAudioInfoStatus.getSound() != null) && (mAudioInfoStatus.getSound().getValue() != null)) {

				ret = ((mAudioInfoStatus.getSound().getValue().contains("Dolby Atmos")) || (mAudioInfoStatus.getSound().getValue().contains("DTS:X")) || (mAudioInfoStatus.getSound().getValue().contains("MPEG-H")));
			}
		}

		return ret;
	}

	/**
	 * Refresh ActiveSpeaker StatusView
	 *
	 */
	private void refreshActiveSpeakerStatusView() {

		ActiveSpeakerStatus activeSpeakerStatus = null;

		if (mStatusInfoStatus != null) {
			activeSpeakerStatus = mStatusInfoStatus.getActiveSpeakerStatus();
		}

		// ステータス情報更新
		if (activeSpeakerStatus != null) {
			mActiveSpeakerStatus = activeSpeakerStatus;
		}

		// The active-speaker grid is refreshed whatever the sound mode, unlike the input-signal
		// grid.
		View activeSpeakerView = findViewById(R.id.avr_info_active_speaker_ch_indicator);

		if (activeSpeakerView != null) {

			setChIndicatorViewStatusLooper(activeSpeakerView);
		}
	}

	/**
	 * Refresh VideoInfo StatusView
	 *
	 */
	private void refreshVideoInfoStatusView() {

		// mVideoInfoStatus takes whatever this poll returned; only the per-item values below keep
		// their last non-null state.
		if (mStatusInfoStatus != null) {
			mVideoInfoStatus = mStatusInfoStatus.getVideoInfoStatus();
		}

		// Runs with real data or in demo AVR mode; demo mode takes each item from the DEMO_
		// constants.
		if (mVideoInfoStatus != null || mIsDemoAvr) {

			/**
			 * Video出力 → Input
			 */
			View inputView = findViewById(R.id.avr_info_input);

			/** Video出力 → Output */
			View outputView = findViewById(R.id.avr_info_output);

			// HdmiOutTitle表示
			// ParamStatus Null対応の為、宣言指定のみとする
			TextView hdmiOutTitle = null;
			if (outputView != null) {
				hdmiOutTitle = (TextView) outputView.findViewById(R.id.avr_info_hdmi_out_title);
			}

			// ParamStatus Null対応の為、宣言のみとする
			ParamStatus videoOutputPs = null;
			if (mVideoInfoStatus != null) {
				videoOutputPs = mVideoInfoStatus.getVideoOut();
			} else if (mIsDemoAvr) {
				videoOutputPs = VideoInfoStatus.DEMO_PARAM_STATUS_VIDEO_OUT;
			}

			// Keeps the last non-null video-output value for the HDMI out title.
			if (videoOutputPs != null) {
				mResVideoOutParamStatus = videoOutputPs;
			}

			if (hdmiOutTitle != null) {
				// Resource取得不可時、非表示
				if (mResVideoOutParamStatus != null && mResVideoOutParamStatus.getValue() != null
						&& mResVideoOutParamStatus.getValue().trim().length() > 0) {

					String equipmentName = mResVideoOutParamStatus.getValue().trim();
					// Known equipment names are replaced by localized strings; other names are
					// shown as received.
					if (HdmiVideoOut.sDispNameLocalizeMap.containsKey(equipmentName)) {
						int localize_id = HdmiVideoOut.sDispNameLocalizeMap.get(equipmentName);
						equipmentName = mContext.getString(localize_id);
					}
					// In demo mode the layout's title text is kept.
					if (!mIsDemoAvr) {
						hdmiOutTitle.setText(mContext.getString(R.string.wd_avr_info_hdmi_out, equipmentName));
					}
				}
			}

			// ParamStatus Null対応の為、宣言のみとする
			ParamStatus hdmiSignalIn = null;
			if (mVideoInfoStatus != null) {
				hdmiSignalIn = mVideoInfoStatus.getHdmiSignalIn();
			} else if (mIsDemoAvr) {
				hdmiSignalIn = VideoInfoStatus.DEMO_PARAM_STATUS_HDMI_SIGNAL_IN;
			}

			if (hdmiSignalIn != null) {
				mResHdmiInParamStatus = hdmiSignalIn;
			}

			if (mResHdmiInParamStatus != null) {

				// 値が空の時はデフォルト値を表示
				if (mResHdmiInParamStatus.getValue() != null) {
					if (mResHdmiInParamStatus.getValue().trim().length() > 0) {
						mInput_VideoInfoStatusRows.add(mResHdmiInParamStatus.getValue().trim());
						mInput_VideoInfoControlRows.add(mResHdmiInParamStatus.getControl());
					} else {
						mInput_VideoInfoStatusRows.add(VideoInfoStatus.DEFAULT_PARAM_STATUS_HDMI_SIGNAL_IN.getValue().trim());
						mInput_VideoInfoControlRows.add(VideoInfoStatus.DEFAULT_PARAM_STATUS_HDMI_SIGNAL_IN.getControl());
					}
				}

				// The label is the resolution string upper-cased with the default locale.
				final String indexRes = mContext.getResources().getString(R.string.wd_resolution).toUpperCase();
				mInput_VideoInfoIndexRows.add(indexRes);
			}

			final List<Map<String, String>> inputData = new ArrayList<Map<String, String>>();

			// Rows are built only when labels and values pair one to one; otherwise an empty list
			// is set.
			if (mInput_VideoInfoIndexRows.size() == mInput_VideoInfoStatusRows.size()) {
				for (int i = 0; i < mInput_VideoInfoIndexRows.size(); i++) {
					final Map<String, String> indexAndValue = new HashMap<String, String>();
					indexAndValue.put("status", mInput_VideoInfoStatusRows.get(i));
					indexAndValue.put("index", mInput_VideoInfoIndexRows.get(i));

					inputData.add(indexAndValue);
				}
			}

			final SimpleAdapter inputAdapter = new SimpleAdapter(mContext, inputData, R.layout.layout_avr_info_two_column_text, new String[] { "index", "status" },
					new int[] { R.id.two_column_text_layout_leftside_text, R.id.two_column_text_layout_rightside_text }) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					final View view = super.getView(position, convertView, parent);

					// Even positions (0, 2, …) get the stripe colour; odd ones keep the layout
					// background.
					if (position % 2 == 0) { // even
						view.setBackgroundColor(mContext.getResources().getColor(R.color.two_column_text_layout_even_cell_color));
					}

					if (mInput_VideoInfoControlRows.size() != 0) {
						mInput_VideoInfoControlRows.get(position).intValue();
					}

					return view;
				}
			};

			/**
			 * Video Info View Input 後に更新
			 */
			if (inputView != null) {
				// The input page's video list, filled with the new adapter and disabled.
				ListView audioInfoInputListView = (ListView) inputView.findViewById(R.id.video_info_listview);
				if (audioInfoInputListView != null) {
					audioInfoInputListView.setAdapter(inputAdapter);
					audioInfoInputListView.setEnabled(false);
				}
			}

			// ParamStatus Null対応の為、宣言のみとする
			ParamStatus hdmiSignalOut = null;
			if (mVideoInfoStatus != null) {
				hdmiSignalOut = mVideoInfoStatus.getHdmiSignalOut();
			} else if (mIsDemoAvr) {
				hdmiSignalOut = VideoInfoStatus.DEMO_PARAM_STATUS_HDMI_SIGNAL_OUT;
			}

			if (hdmiSignalOut != null) {
				mResHdmiOutParamStatus = hdmiSignalOut;
			}

			if (mResHdmiOutParamStatus != null) {
				// 値が空の時はデフォルト値を表示
				if (mResHdmiOutParamStatus.getValue() != null) {
					if (mResHdmiOutParamStatus.getValue().trim().length() > 0) {
						mOutput_VideoInfoStatusRows.add(mResHdmiOutParamStatus.getValue().trim());
						mOutput_VideoInfoControlRows.add(mResHdmiOutParamStatus.getControl());
					} else {
						mOutput_VideoInfoStatusRows.add(VideoInfoStatus.DEFAULT_PARAM_STATUS_HDMI_SIGNAL_OUT.getValue().trim());
						mOutput_VideoInfoControlRows.add(VideoInfoStatus.DEFAULT_PARAM_STATUS_HDMI_SIGNAL_OUT.getControl());
					}
				}

				final String indexRes = mContext.getResources().getString(R.string.wd_resolution).toUpperCase();

				mOutput_VideoInfoIndexRows.add(indexRes);
			}

			final List<Map<String, String>> outputData = new ArrayList<Map<String, String>>();

			// Same pairing rule as the input list: a null output value leaves a lone label, and
			// the output list is set empty.
			if (mOutput_VideoInfoIndexRows.size() == mOutput_VideoInfoStatusRows.size()) {
				for (int i = 0; i < mOutput_VideoInfoIndexRows.size(); i++) {
					final Map<String, String> indexAndValue = new HashMap<String, String>();
					indexAndValue.put("status", mOutput_VideoInfoStatusRows.get(i));
					indexAndValue.put("index", mOutput_VideoInfoIndexRows.get(i));
					outputData.add(indexAndValue);
				}
			}

			final SimpleAdapter outputAdapter = new SimpleAdapter(mContext, outputData, R.layout.layout_avr_info_two_column_text, new String[] { "index", "status" },
					new int[] { R.id.two_column_text_layout_leftside_text, R.id.two_column_text_layout_rightside_text }) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					final View view = super.getView(position, convertView, parent);

					if (position % 2 == 0) { // even
						view.setBackgroundColor(mContext.getResources().getColor(R.color.two_column_text_layout_even_cell_color));
					}

					if (mOutput_VideoInfoControlRows.size() != 0) {
						mOutput_VideoInfoControlRows.get(position).intValue();
					}

					return view;
				}
			};

			/**
			 * Video Info View Output 後に更新
			 */
			if (outputView != null) {
				ListView audioInfoOutputListView = (ListView) outputView.findViewById(R.id.video_info_listview);
				if (audioInfoOutputListView != null) {
					audioInfoOutputListView.setAdapter(outputAdapter);
					audioInfoOutputListView.setEnabled(false);
				}
			}
		}
	}

	/**
	 * Refresh AudioInfo StatusView
	 *
	 */
	private void refreshAudioInfoStatusView() {

		// AVR mode fills input rows (format, rate) and output rows (sound mode, output); other
		// modes fill one list in the order mode, output, format, sound mode, rate, after the
		// source row added in onPreExecute.
		if (mStatusInfoStatus != null) {
			mAudioInfoStatus = mStatusInfoStatus.getAudioInfoStatus();
		}

		if (mAudioInfoStatus != null || mIsDemoAvr) {

			if (mIsAVR) {

				// ParamStatus Null対応の為、宣言のみとする
				ParamStatus signalPs = null;

				// Outside demo mode mAudioInfoStatus is non-null here, because the outer check
				// passed without the demo flag.
				if (!mIsDemoAvr) {
					signalPs = mAudioInfoStatus.getSignal();
				} else {
					signalPs = AudioInfoStatus.DEMO_PARAM_STATUS_SIGNAL;
				}

				if (signalPs != null) {
					mResSignalParamStatus = signalPs;
				}

				// Each item adds its label only together with a non-null value, keeping labels and
				// values paired; a blank value falls back to the default text and control.
				if (mResSignalParamStatus != null && mResSignalParamStatus.getValue() != null) {
					// 値が空の時はデフォルト値を表示
					if (mResSignalParamStatus.getValue().trim().length() > 0) {
						mInput_AudioInfoStatusRows.add(mResSignalParamStatus.getValue().trim());
						mInput_AudioInfoControlRows.add(mResSignalParamStatus.getControl());
					} else {
						mInput_AudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SIGNAL.getValue().trim());
						mInput_AudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SIGNAL.getControl());
					}
					final String indexRes = mContext.getResources().getString(R.string.wd_format).toUpperCase();
					mInput_AudioInfoIndexRows.add(indexRes);
				}

				// ParamStatus Null対応の為、宣言のみとする
				ParamStatus fsPs = null;
				if (!mIsDemoAvr) {
					fsPs = mAudioInfoStatus.getFs();
				} else {
					fsPs = AudioInfoStatus.DEMO_PARAM_STATUS_FS;
				}

				if (fsPs != null) {
					mResFsParamStatus = fsPs;
				}

				if (mResFsParamStatus != null && mResFsParamStatus.getValue() != null) {
					// 値が空の時はデフォルト値を表示
					if (mResFsParamStatus.getValue().trim().length() > 0) {
						mInput_AudioInfoStatusRows.add(mResFsParamStatus.getValue().trim());
						mInput_AudioInfoControlRows.add(mResFsParamStatus.getControl());
					} else {
						mInput_AudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_FS.getValue().trim());
						mInput_AudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_FS.getControl());
					}
					final String indexRes = mContext.getResources().getString(R.string.wd_status_info_rate).toUpperCase();
					mInput_AudioInfoIndexRows.add(indexRes);
				}

				// ParamStatus Null対応の為、宣言のみとする
				ParamStatus soundModePs = null;
				if (!mIsDemoAvr) {
					soundModePs = mAudioInfoStatus.getSound();
				} else {
					soundModePs = AudioInfoStatus.DEMO_PARAM_STATUS_SOUND;
				}

				if (soundModePs != null) {
					mResSoundParamStatus = soundModePs;
				}

				if (mResSoundParamStatus != null && mResSoundParamStatus.getValue() != null) {
					// 値が空の時はデフォルト値を表示
					if (mResSoundParamStatus.getValue().trim().length() > 0) {
						// All Zone Stereo中はその旨を表示
						final String allZoneStereoValue = HomeStatusHolder.getZoneStatus(1).getAllZoneStereoValue();

						// Zone 1's all-zone-stereo value "1" replaces the sound mode with the
						// localized all-zone-stereo text, and "0" shows the sound mode. Any other
						// value adds no status row while the control and label rows are still
						// added, so the output sizes differ and that list is set empty.
						if (allZoneStereoValue.equals(String.valueOf(1))) {
							String allZoneStereo = getLocalizedString(getContext().getResources().getString(R.string.wd_all_zone_stereo));
							 mOutput_AudioInfoStatusRows.add(allZoneStereo);

						} else if(allZoneStereoValue.equals(String.valueOf(0))) {
							mOutput_AudioInfoStatusRows.add(mResSoundParamStatus.getValue().trim());

						}

						mOutput_AudioInfoControlRows.add(mResSoundParamStatus.getControl());
					} else {
						mOutput_AudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND.getValue().trim());
						mOutput_AudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND.getControl());
					}
					final String indexRes = mContext.getResources().getString(R.string.wd_sound_mode).toUpperCase();
					mOutput_AudioInfoIndexRows.add(indexRes);
				}

				// ParamStatus Null対応の為、宣言のみとする
				ParamStatus outputPs = null;
				if (!mIsDemoAvr) {
					outputPs = mAudioInfoStatus.getOutput();
				} else {
					outputPs = AudioInfoStatus.DEMO_PARAM_STATUS_OUTPUT;
				}

				if (outputPs != null) {
					mResOutputParamStatus = outputPs;
				}

				if (mResOutputParamStatus != null && mResOutputParamStatus.getValue() != null) {
					// 値が空の時はデフォルト値を表示
					if (mResOutputParamStatus.getValue().trim().length() > 0) {
						mOutput_AudioInfoStatusRows.add(mResOutputParamStatus.getValue().trim());
						mOutput_AudioInfoControlRows.add(mResOutputParamStatus.getControl());
					} else {
						mOutput_AudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_OUTPUT.getValue().trim());
						mOutput_AudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_OUTPUT.getControl());
					}
					final String indexRes = mContext.getResources().getString(R.string.wd_status_info_output).toUpperCase();
					mOutput_AudioInfoIndexRows.add(indexRes);
				}
			}
			// AVR以外
            else if (mAudioInfoStatus != null) {

				// ParamStatus Null対応の為、宣言のみとする
				ParamStatus inputModePs = null;
				// Demo HiFi uses the DEFAULT_ constants, not demo ones, and this branch still
				// needs a non-null mAudioInfoStatus.
				if (!mIsDemoHiFi) {
					inputModePs = mAudioInfoStatus.getInputmode();
				} else {
					inputModePs = AudioInfoStatus.DEFAULT_PARAM_STATUS_INPUTMODE;
				}

				if (inputModePs != null) {
					mResInputmodeParamStatus = inputModePs;
				}

				if (mResInputmodeParamStatus != null && mResInputmodeParamStatus.getValue() != null) {
					// 値が空の時はデフォルト値を表示
					if (mResInputmodeParamStatus.getValue().trim().length() > 0) {
						mAudioInfoStatusRows.add(mResInputmodeParamStatus.getValue().trim());
						mAudioInfoControlRows.add(mResInputmodeParamStatus.getControl());
					} else {
						mAudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_INPUTMODE.getValue().trim());
						mAudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_INPUTMODE.getControl());
					}
					final String indexRes = mContext.getResources().getString(R.string.wd_mode).toUpperCase();
					mAudioInfoIndexRows.add(indexRes);
				}

				// ParamStatus Null対応の為、宣言のみとする
				ParamStatus outputPs = null;
				if (!mIsDemoHiFi) {
					outputPs = mAudioInfoStatus.getOutput();
				} else {
					outputPs = AudioInfoStatus.DEFAULT_PARAM_STATUS_OUTPUT;
				}

				if (outputPs != null) {
					mResOutputParamStatus = outputPs;
				}

				if (mResOutputParamStatus != null && mResOutputParamStatus.getValue() != null) {
					// 値が空の時はデフォルト値を表示
					if (mResOutputParamStatus.getValue().trim().length() > 0) {
						mAudioInfoStatusRows.add(mResOutputParamStatus.getValue().trim());
						mAudioInfoControlRows.add(mResOutputParamStatus.getControl());
					} else {
						mAudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_OUTPUT.getValue().trim());
						mAudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_OUTPUT.getControl());
					}
					final String indexRes = mContext.getResources().getString(R.string.wd_status_info_output).toUpperCase();
					mAudioInfoIndexRows.add(indexRes);
				}

				// ParamStatus Null対応の為、宣言のみとする
				ParamStatus signalPs = null;
				if (!mIsDemoHiFi) {

					signalPs = mAudioInfoStatus.getSignal();
				} else {
					signalPs = AudioInfoStatus.DEFAULT_PARAM_STATUS_SIGNAL;
				}
				if (signalPs != null) {
					mResSignalParamStatus = signalPs;
				}

				if (mResSignalParamStatus != null && mResSignalParamStatus.getValue() != null) {
					// 値が空の時はデフォルト値を表示
					if (mResSignalParamStatus.getValue().trim().length() > 0) {
						mAudioInfoStatusRows.add(mResSignalParamStatus.getValue().trim());
						mAudioInfoControlRows.add(mResSignalParamStatus.getControl());
					} else {
						mAudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SIGNAL.getValue().trim());
						mAudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SIGNAL.getControl());
					}
					final String indexRes = mContext.getResources().getString(R.string.wd_format).toUpperCase();
					mAudioInfoIndexRows.add(indexRes);
				}

				// ParamStatus Null対応の為、宣言のみとする
				ParamStatus soundModePs = null;
				if (!mIsDemoHiFi) {
					soundModePs = mAudioInfoStatus.getSound();
				} else {
					soundModePs = AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND;
				}

				if (soundModePs != null) {
					mResSoundParamStatus = soundModePs;
				}

				if (mResSoundParamStatus != null && mResSoundParamStatus.getValue() != null) {
					// 値が空の時はデフォルト値を表示
					if (mResSoundParamStatus.getValue().trim().length() > 0) {
						mAudioInfoStatusRows.add(mResSoundParamStatus.getValue().trim());
						mAudioInfoControlRows.add(mResSoundParamStatus.getControl());
					} else {
						mAudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND.getValue().trim());
						mAudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_SOUND.getControl());
					}
					final String indexRes = mContext.getResources().getString(R.string.wd_sound_mode).toUpperCase();
					mAudioInfoIndexRows.add(indexRes);
				}

				// ParamStatus Null対応の為、宣言のみとする
				ParamStatus fsPs = null;
				if (!mIsDemoHiFi) {
					fsPs = mAudioInfoStatus.getFs();
				} else {
					fsPs = AudioInfoStatus.DEFAULT_PARAM_STATUS_FS;
				}

				if (fsPs != null) {
					mResFsParamStatus = fsPs;
				}

				if (mResFsParamStatus != null && mResFsParamStatus.getValue() != null) {
					// 値が空の時はデフォルト値を表示
					if (mResFsParamStatus.getValue().trim().length() > 0) {
						mAudioInfoStatusRows.add(mResFsParamStatus.getValue().trim());
						mAudioInfoControlRows.add(mResFsParamStatus.getControl());
					} else {
						mAudioInfoStatusRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_FS.getValue().trim());
						mAudioInfoControlRows.add(AudioInfoStatus.DEFAULT_PARAM_STATUS_FS.getControl());
					}
					final String indexRes = mContext.getResources().getString(R.string.wd_status_info_rate).toUpperCase();
					mAudioInfoIndexRows.add(indexRes);
				}
			}
		}
	}

	/**
	 * Refresh Filter StatusView
	 *
	 */
	private void refreshFilterStatusView() {

		// Reads the filter status from HomeControl on the UI thread each poll; filter 1 and 2 map
		// to their labels, and any other value or null leaves the label empty, so NO_STATUS_STRING
		// is shown.
		AudioFilterStatus mFilterStatus = mHomeControl.getAudioFilterStatus();
		if (mFilterStatus != null) {
			if (mFilterStatus.getFilter() == 1) {
				mResAudioFilter = mContext.getResources().getString(R.string.wd_filter_1);
			} else if (mFilterStatus.getFilter() == 2) {
				mResAudioFilter = mContext.getResources().getString(R.string.wd_filter_2);
			}
		}

		// AVR mode appends the filter row to the output page's list, other modes to the single
		// list.
		final List<String> statusRows = mIsAVR ? mOutput_AudioInfoStatusRows : mAudioInfoStatusRows;
		final List<Integer> controlRows = mIsAVR ? mOutput_AudioInfoControlRows : mAudioInfoControlRows;
		final List<String> indexRows = mIsAVR ? mOutput_AudioInfoIndexRows : mAudioInfoIndexRows;

		final int filterLength = mResAudioFilter.length();
		if (filterLength > 0) {
			statusRows.add(mResAudioFilter);
		} else {
			statusRows.add(StatusInfoDialog.NO_STATUS_STRING);
		}

		// The filter row always uses control 2, whether or not a label was found.
		controlRows.add(2);

		final String indexRes = mContext.getResources().getString(R.string.wd_filter).toUpperCase();
		indexRows.add(indexRes);
	}

	/**
	 * Refresh AudioInfo &amp; Filter StatusView
	 *
	 */
	private void refreshAudioInfoAndFilterStatusView() {

		// Turns the row lists built during this poll into new adapters; AVR mode sets two lists,
		// one per pager page, and other modes set one.
		if (mIsAVR) {

			// AVR情報一覧画面
			final List<Map<String, String>> data = new ArrayList<Map<String, String>>();

			// Matrixオーディオステータス表示画面
			if (mInput_AudioInfoStatusRows.size() == mInput_AudioInfoIndexRows.size()) {
				// Label and value at the same position form one row map with keys "index" and
				// "status", matching the from-array of the adapter.
				for (int i = 0; i < mInput_AudioInfoIndexRows.size(); i++) {
					final Map<String, String> indexAndValue = new HashMap<String, String>();
					indexAndValue.put("status", mInput_AudioInfoStatusRows.get(i));
					indexAndValue.put("index", mInput_AudioInfoIndexRows.get(i));

					data.add(indexAndValue);
				}
			}

			final SimpleAdapter audioInfoAdapter = new SimpleAdapter(mContext, data, R.layout.layout_avr_info_two_column_text, new String[] { "index", "status" },
					new int[] { R.id.two_column_text_layout_leftside_text, R.id.two_column_text_layout_rightside_text }) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					final View view = super.getView(position, convertView, parent);

					if (position % 2 == 0) { // even
						view.setBackgroundColor(mContext.getResources().getColor(R.color.two_column_text_layout_even_cell_color));
					}

					if (mInput_AudioInfoControlRows.size() != 0) {
						mInput_AudioInfoControlRows.get(position).intValue();
					}
					return view;
				}
			};

			// Input page of the pager, findable because all pages are kept alive.
			final View inputView = findViewById(R.id.avr_info_input);
			if (inputView != null) {
				ListView audioInfoInputListView = (ListView) inputView.findViewById(R.id.audio_info_listview);
				if (audioInfoInputListView != null) {
					audioInfoInputListView.setAdapter(audioInfoAdapter);
					audioInfoInputListView.setEnabled(false);
				}
			}

			final List<Map<String, String>> data2 = new ArrayList<Map<String, String>>();

			// Matrixオーディオステータス表示画面From Output
			if (mOutput_AudioInfoStatusRows.size() == mOutput_AudioInfoIndexRows.size()) {
				for (int i = 0; i < mOutput_AudioInfoIndexRows.size(); i++) {
					final Map<String, String> indexAndValue = new HashMap<String, String>();
					indexAndValue.put("status", mOutput_AudioInfoStatusRows.get(i));
					indexAndValue.put("index", mOutput_AudioInfoIndexRows.get(i));

					data2.add(indexAndValue);
				}
			}

			final SimpleAdapter audioInfoAdapter2 = new SimpleAdapter(mContext, data2, R.layout.layout_avr_info_two_column_text, new String[] { "index", "status" },
					new int[] { R.id.two_column_text_layout_leftside_text, R.id.two_column_text_layout_rightside_text }) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					final View view = super.getView(position, convertView, parent);

					if (position % 2 == 0) { // even
						view.setBackgroundColor(mContext.getResources().getColor(R.color.two_column_text_layout_even_cell_color));
					}

					if (mOutput_AudioInfoControlRows.size() != 0) {
						mOutput_AudioInfoControlRows.get(position).intValue();
					}

					return view;
				}
			};

			final View outputView = findViewById(R.id.avr_info_output);
			if (outputView != null) {
				ListView audioInfoOutputListView = (ListView) outputView.findViewById(R.id.audio_info_listview);
				if (audioInfoOutputListView != null) {
					audioInfoOutputListView.setAdapter(audioInfoAdapter2);
					audioInfoOutputListView.setEnabled(false);
				}
			}

		} else {

			final List<Map<String, String>> data = new ArrayList<Map<String, String>>();

			// Home画面からの選択サーバのステータス表示
			if (mAudioInfoStatusRows.size() == mAudioInfoIndexRows.size()) {
				for (int i = 0; i < mAudioInfoIndexRows.size(); i++) {
					final Map<String, String> indexAndValue = new HashMap<String, String>();
					indexAndValue.put("status", mAudioInfoStatusRows.get(i));
					indexAndValue.put("index", mAudioInfoIndexRows.get(i));

					data.add(indexAndValue);
				}
			}

			// Non-AVR mode uses another row layout but the same keys and stripe rule.
			final SimpleAdapter audioInfoAdapter = new SimpleAdapter(mContext, data, R.layout.layout_audio_info_two_column_text, new String[] { "index", "status" },
					new int[] { R.id.two_column_text_layout_leftside_text, R.id.two_column_text_layout_rightside_text }) {
				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					final View view = super.getView(position, convertView, parent);

					if (position % 2 == 0) { // even
						view.setBackgroundColor(mContext.getResources().getColor(R.color.two_column_text_layout_even_cell_color));
					}

					if (mAudioInfoControlRows.size() != 0) {
						mAudioInfoControlRows.get(position).intValue();
					}
					return view;
				}
			};

			// The non-AVR list is found directly by id and cast to ListView.
			final View audioInfoView = findViewById(R.id.list_popup_list);
			if (audioInfoView != null) {
				ListView audioInfoListView = (ListView) audioInfoView;
				audioInfoListView.setAdapter(audioInfoAdapter);
				audioInfoListView.setEnabled(false);
			}
		}

	}

	/**
	 * Refresh Dirac Live InfoView
	 *
	 */
	private void refreshDiracLiveInfoStatusView() {

		// Does nothing until mDiracLiveFilterListener has reported Dirac mode; the panel then
		// takes the place of the Audyssey list on the third page.
		if(isDiracMode){
			if (mStatusInfoStatus != null) {
				mDiracLiveInfoStatus = mStatusInfoStatus.getDiracLiveInfoStatus();
			}

			// Runs with Dirac data, in any AVR mode or in demo mode; in AVR mode without data the
			// kept values, initially the defaults, are shown.
			if (mDiracLiveInfoStatus != null || mIsAVR || mIsDemoAvr) {

				/**
				 * Dirac Live Info
				 */
				if (mIsDemoAvr) {
					// Set here but reassigned below, where only the two control values decide the
					// result.
					mDirac_DiracLiveInfoControl_Judge = true;
				}

				// ParamStatus Null対応の為、宣言指定のみとする
				ParamStatus filterValuePs = null;
				if (!mIsDemoAvr && (mDiracLiveInfoStatus != null)) {
					filterValuePs = mDiracLiveInfoStatus.getFiltermode();
				} else if (mIsDemoAvr) {
					filterValuePs = DiracLiveInfoStatus.DEFAULT_PARAM_STATUS_FILTERMODE;
				}

				if (filterValuePs != null) {
					mResFilterValueParamStatus = filterValuePs;
				}

				int getControl = 0;
				if (mResFilterValueParamStatus != null) {
					// A value is shown only when its control is exactly 1 and its trimmed text is
					// non-empty; for example, control 2 with "On" shows NO_STATUS_STRING.
					String FilterValue = mResFilterValueParamStatus.getValue().trim();
					getControl = mResFilterValueParamStatus.getControl();
					if (!(getControl == 0x01 && FilterValue.length() > 0)) {
						FilterValue = NO_STATUS_STRING;
					}

					// Names found in the Audyssey localization map are swapped for localized
					// strings.
					FilterValue = getLocalizedString(FilterValue);
					mDiracLive_DiracLiveInfoStatusRows.add(FilterValue);
					mDiracLive_DiracLiveInfoIndexRows.add(getContext().getString(R.string.wd_filter));
				}

				ParamStatus basecontrolValuePs = null;
				if (!mIsDemoAvr && (mDiracLiveInfoStatus != null)) {
					basecontrolValuePs = mDiracLiveInfoStatus.getBassControl();
				} else if (mIsDemoAvr) {
					basecontrolValuePs = DiracLiveInfoStatus.DEFAULT_PARAM_STATUS_BASECONTROL;
				}

				if (basecontrolValuePs != null) {
					mResBassControlValueParamStatus = basecontrolValuePs;
				}

				int getBassControl = 0;
				if (mResBassControlValueParamStatus != null) {
					String BassControl = mResBassControlValueParamStatus.getValue().trim();
					getBassControl = mResBassControlValueParamStatus.getControl();
					if (!(getBassControl == 0x01 && BassControl.length() > 0)) {
						BassControl = NO_STATUS_STRING;
					}

					BassControl = getLocalizedString(BassControl);
					mDiracLive_DiracLiveInfoStatusRows.add(BassControl);
					// The bass-control row has an empty label, so it appears as a second line
					// under the filter label.
					mDiracLive_DiracLiveInfoIndexRows.add("");
				}

				mDirac_DiracLiveInfoControl_Judge= false;
				// The panel is drawn at full opacity when either control is 1 and at 0.3 alpha
				// otherwise; for example, filter control 1 and bass control 0 give 1.0.
				if (isDiracMode && ((getControl == 1)|| (getBassControl == 1))) {
					mDirac_DiracLiveInfoControl_Judge = true;
				} 

				// Reuses the Audyssey page and its title view, with the title switched to Dirac
				// Live.
				final View diraclive = findViewById(R.id.avr_info_audyssey);

				final TextView audTitle = (TextView)findViewById(R.id.tv_audyssey_title);
				if (audTitle != null) {
					audTitle.setText(R.string.wd_dirac_live);
				}

				final List<Map<String, String>> diracliveData = new ArrayList<Map<String, String>>();

				// No size check: each shown item adds one label and one value together, so both
				// lists have the same length.
				for (int i = 0; i < mDiracLive_DiracLiveInfoStatusRows.size(); i++) {
					final Map<String, String> indexAndValue = new HashMap<String, String>();
					indexAndValue.put("status", mDiracLive_DiracLiveInfoStatusRows.get(i));
					indexAndValue.put("index",  mDiracLive_DiracLiveInfoIndexRows.get(i));
					diracliveData.add(indexAndValue);
				}

				final SimpleAdapter diracliveAdapter = new SimpleAdapter(mContext, diracliveData,
						R.layout.layout_avr_info_dirac_live_info_text, new String[] {
						"index", "status"
					}, new int[] {
						R.id.two_column_text_layout_leftside_text, R.id.dirac_value
					}) {
					@Override
						public View getView(int position, View convertView, ViewGroup parent) {
							final View view = super.getView(position, convertView, parent);

							// Every row gets the stripe colour, unlike the two-column lists.
							view.setBackgroundColor(mContext.getResources().getColor(R.color.two_column_text_layout_even_cell_color));
							return view;
						}

					};

					if (diraclive != null) {
						ListView audioInfoListView = (ListView) diraclive.findViewById(R.id.audyssy_info_listview);
						ListView diracliveInfoListView = (ListView) diraclive.findViewById(R.id.dirac_live_info_listview);
						// Only one of the page's two lists is visible at a time; the Audyssey
						// refresh shows the other one.
						audioInfoListView.setVisibility(View.GONE);
						diracliveInfoListView.setVisibility(View.VISIBLE);
						if(diracliveInfoListView != null) {
							diracliveInfoListView.setAdapter(diracliveAdapter);
							diracliveInfoListView.setEnabled(false);
						}

						if (mDirac_DiracLiveInfoControl_Judge) {
							diraclive.setAlpha(1.0f);
						} else {
							diraclive.setAlpha(0.3f);
						}

					}
			}
		}

	}

	/**
	 * Refresh Audyssey InfoView
	 *
	 */
	private void refreshAudyssyInfoStatusView() {

		// The MultEQ label is always the first label row, even when its value is null; EQ value,
		// Dynamic EQ and Dynamic Volume then add value rows only for non-null values, the last two
		// with their labels.
		if (mStatusInfoStatus != null) {
			mAudyssyInfoStatus = mStatusInfoStatus.getAudyssyInfoStatus();
		}

		if (mAudyssyInfoStatus != null || mIsAVR || mIsDemoAvr) {

			/**
			 * Audyssey Info
			 */
			final View audyssy = findViewById(R.id.avr_info_audyssey);

			String indexRes;
			Audyssey audyssey = mRendererInfo.getDeviceCapabilitySetupAudyssey();
			// The label defaults to "MultEQ" unless the renderer's Audyssey capability supplies a
			// display name, which is then localized.
			String key = "MultEQ";
			if ((audyssey != null) && (audyssey.getMultEq() != null)) {
				key = audyssey.getMultEq().getDispName();
			}

			indexRes = getLocalizedString(key);
			mAudyssy_AudyssyInfoIndexRows.add(indexRes);

			ParamStatus eqValuePs = null;
			if (!mIsDemoAvr && (mAudyssyInfoStatus != null)) {
				eqValuePs = mAudyssyInfoStatus.getEqValue();
			} else if (mIsDemoAvr) {
				eqValuePs = AudyssyInfoStatus.DEMO_PARAM_STATUS_EQ_VALUE;
			}

			if (eqValuePs != null) {
				mResEqValueParamStatus = eqValuePs;
			}
			if ((mResEqValueParamStatus != null) && (mResEqValueParamStatus.getValue() != null)) {

				int getControl;
				String multEqValue;
				getControl = mResEqValueParamStatus.getControl();
				// Shown when the control is non-zero and the text is non-blank; the Dirac check
				// differs, needing control exactly 1.
				if (!((getControl != 0x00) && (mResEqValueParamStatus.getValue().trim().length() > 0))) {
					multEqValue = NO_STATUS_STRING;
				} else {
					multEqValue = mResEqValueParamStatus.getValue().trim();
				}
				multEqValue = getLocalizedString(multEqValue);

				mAudyssy_AudyssyInfoControlRows.add(getControl);
				mAudyssy_AudyssyInfoStatusRows.add(multEqValue);

			}

			ParamStatus dynamicEqPs = null;
			if (!mIsDemoAvr && (mAudyssyInfoStatus != null)) {
				dynamicEqPs = mAudyssyInfoStatus.getDynamicEq();
			} else if (mIsDemoAvr) {
				dynamicEqPs = AudyssyInfoStatus.DEMO_PARAM_STATUS_DYNAMIC_EQ;
			}

			if (dynamicEqPs != null) {
				mResDynamicEqParamStatus = dynamicEqPs;
			}

			if ((mResDynamicEqParamStatus != null) && (mResDynamicEqParamStatus.getValue() != null)) {

				int getControl;
				String dynamicEq;
				getControl = mResDynamicEqParamStatus.getControl();
				if (!((getControl != 0x00) && (mResDynamicEqParamStatus.getValue().trim().length() > 0))) {
					dynamicEq = NO_STATUS_STRING;
				} else {
					dynamicEq = mResDynamicEqParamStatus.getValue().trim();
				}

				dynamicEq = getLocalizedString(dynamicEq);

				indexRes = mContext.getResources().getString(R.string.wd_dynamic_eq);
				mAudyssy_AudyssyInfoIndexRows.add(indexRes);
				mAudyssy_AudyssyInfoControlRows.add(getControl);
				mAudyssy_AudyssyInfoStatusRows.add(dynamicEq);

			}

			ParamStatus dynamicVolPs = null;
			if (!mIsDemoAvr && (mAudyssyInfoStatus != null)) {
				dynamicVolPs = mAudyssyInfoStatus.getDynamicVol();
			} else if (mIsDemoAvr) {
				dynamicVolPs = AudyssyInfoStatus.DEMO_PARAM_STATUS_DYNAMIC_VOL;
			}

			if (dynamicVolPs != null) {
				mResDynamicVolParamStatus = dynamicVolPs;
			}

			if ((mResDynamicVolParamStatus != null) && (mResDynamicVolParamStatus.getValue() != null)) {

				int getControl;
				String dynamicVol;
				getControl = mResDynamicVolParamStatus.getControl();
				if (!((getControl != 0x00) && (mResDynamicVolParamStatus.getValue().trim().length() > 0))) {
					dynamicVol = NO_STATUS_STRING;
				} else {
					dynamicVol = mResDynamicVolParamStatus.getValue().trim();
				}

				dynamicVol = getLocalizedString(dynamicVol);

				indexRes = mContext.getResources().getString(R.string.wd_dynamic_volume);
				mAudyssy_AudyssyInfoIndexRows.add(indexRes);
				mAudyssy_AudyssyInfoControlRows.add(getControl);
				mAudyssy_AudyssyInfoStatusRows.add(dynamicVol);

			}

			final List<Map<String, String>> audyssyData = new ArrayList<Map<String, String>>();

			// With a null EQ value the MultEQ label has no partner, the counts differ and the list
			// is set empty.
			if (mAudyssy_AudyssyInfoIndexRows.size() == mAudyssy_AudyssyInfoStatusRows.size()) {
				for (int i = 0; i < mAudyssy_AudyssyInfoIndexRows.size(); i++) {
					final Map<String, String> indexAndValue = new HashMap<String, String>();
					indexAndValue.put("status", mAudyssy_AudyssyInfoStatusRows.get(i));
					indexAndValue.put("index", mAudyssy_AudyssyInfoIndexRows.get(i));

					audyssyData.add(indexAndValue);
				}
			}

			final SimpleAdapter audyssyAdapter = new SimpleAdapter(mContext, audyssyData,
					R.layout.layout_avr_info_two_column_text, new String[] {
						"index", "status"
					}, new int[] {
						R.id.two_column_text_layout_leftside_text, R.id.two_column_text_layout_rightside_text
					}) {
				@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						final View view = super.getView(position, convertView, parent);

						if ((position % 2) == 0) { // even
							view.setBackgroundColor(mContext.getResources().getColor(R.color.two_column_text_layout_even_cell_color));
						}

						return view;
					}
				};

				// いずれかの項目のcontrolが1であれば有効表示
				if ((mAudyssy_AudyssyInfoControlRows != null) && (mAudyssy_AudyssyInfoControlRows.size() > 0)) {
					// judge stays true after the first control equal to 1: controls [0, 1, 0] give
					// true and [2, 0, 0] give false, so without a control of 1 the panel is drawn
					// at 0.3 alpha.
					boolean judge = false;
					for (int i = 0; i < mAudyssy_AudyssyInfoControlRows.size(); i++) {
						if (judge || (mAudyssy_AudyssyInfoControlRows.get(i).intValue() == 1)) {
							judge = true;
						} else {
							judge = false;
						}
					}
					// Left unchanged when no control rows were added, so the previous poll's
					// result stays in effect.
					mAudyssy_AudyssyInfoControl_Judge = judge;
				}

				if (audyssy != null) {
					ListView audioInfoListView = (ListView) audyssy.findViewById(R.id.audyssy_info_listview);
					((ListView) audyssy.findViewById(R.id.dirac_live_info_listview)).setVisibility(View.GONE);
					audioInfoListView.setVisibility(View.VISIBLE);
					if (audioInfoListView != null) {
						audioInfoListView.setAdapter(audyssyAdapter);
						audioInfoListView.setEnabled(false);
					}

					if (mAudyssy_AudyssyInfoControl_Judge) {
						audyssy.setAlpha(1.0f);
					} else {
						audyssy.setAlpha(0.3f);
					}
				}
		}
	}

	/**
	 * 多言語対応の言語マッピングを行う
	 *
	 * @param dispNameOrg
	 * @return
	 */
	private String getLocalizedString(String dispNameOrg) {

		// Maps a display name to a string resource through Audyssey.sDispNameLocalizeMap, with -1
		// marking no match; names missing from the map are returned unchanged.
		String dispNameConverted = dispNameOrg;
		int resId = -1;

		if (Audyssey.sDispNameLocalizeMap.containsKey(dispNameOrg)) {
			resId = Audyssey.sDispNameLocalizeMap.get(dispNameOrg);
		}

		if (resId != -1) {
			dispNameConverted = getContext().getResources().getString(resId);
		}

		return dispNameConverted;
	}

	/**
	 * ステータス情報取得の周期設定
	 *
	 */
	private void scheduleRefreshStatusInfoAndAudioFilter() {
		// Polls at once and then every mPollingTime ms; the timer thread only posts to mHandler,
		// so all work after that runs on the UI thread.
		LogUtil.IN();

		// Cancels an earlier timer so only one keeps polling; the task field is overwritten below.
		if (mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}

		/**
		 * 接続端末/サーバ(WILO/AVR/FoAudioServer)別情報更新
		 *
		 * @see java.util.TimerTask
		 */

		mTimer = new Timer();

		mTimerTask = new TimerTask() {
			@Override
			public void run() {

				mHandler.post(new Runnable() {

					@Override
					public void run() {
						// Each tick re-requests the Dirac Live filter; the answer reaches
						// mDiracLiveFilterListener, which sets the isDiracMode flag checked by the
						// Dirac panel.
						if(true == mIsAvailableGetDiracLiveInfo) {
							String[] target = {"diraclive", 
									"name1", 
									"name2", 
									"name3"};
							List<String> request = Arrays.asList(target);
							if ( mControl != null ) {
								mControl.requestDiracLiveFilter(request, true);
							}
						}

						getStatusInfoAndAudioFilterStatus();
					}
				});
			}
		};

		// A delay of 0 gives an immediate first poll, then a fixed-period repeat.
		mTimer.schedule(mTimerTask, 0, mPollingTime);
	}

	/**
	 * AVR情報 詳細情報 ViewPager ViewAdapter
	 *
	 */
	private class ControlViewPagerAdapter extends PagerAdapter {

		/**
		 * Pages are 0 input, 1 output and 2 Audyssey or Dirac Live; the count comes from the
		 * dialog's mPage field.
		 */
		private LayoutInflater mInflater;

		/**
		 * Create &amp; bind the container and return
		 *
		 * @param mControlContext
		 */
		ControlViewPagerAdapter(Context mControlContext)
		{
			mInflater = LayoutInflater.from(mControlContext);
		}

		@Override
		public int getCount() {
			return mPage;
		}

		/**
		 * Writes the dialog's mPage rather than adapter state, so it also sets changeIndicator's
		 * range and the offscreen limit applied afterwards.
		 */
		public void setCount(int page) {
			mPage = page;
		}

		@Override
		public Object instantiateItem(View container, int position) {
			View view = null;
			// getCount is 2 or 3, so only positions 0 to 2 are requested, each inflating its own
			// layout.
			if (position == 0) {
				// Input画面
				view = mInflater.inflate(R.layout.status_info_dialog_avr_info_input, null);
			} else if (position == 1) {
				// Output画面
				view = mInflater.inflate(R.layout.status_info_dialog_avr_info_output, null);
			} else if (position == 2) {
				// AUDYSSEY画面
				view = mInflater.inflate(R.layout.status_info_dialog_avr_info_audyssey, null);
			}

			ViewPager pager = ((ViewPager) container);
			// Inserts at the position when enough children exist, else appends; for example,
			// position 2 with one child is appended at index 1.
			pager.addView(view, (pager.getChildCount() <= position) ? pager.getChildCount() : position);
			return view;
		}

		@Override
		public void destroyItem(View pager, int position, Object view) {
			((ViewPager) pager).removeView((View) view);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			// The page object is the inflated view itself, so an identity comparison is enough.
			return (arg0 == arg1);
		}
	}

	/**
	 * Dirac Live listener　DiracLive情報の変化を取得するリスナー
	 */
	private DiracLiveFilterListener mDiracLiveFilterListener = new DiracLiveFilterListener() {
		// Change notifications are ignored; only obtained-status callbacks update isDiracMode.
		@Override
		public void onNotify(DiracLiveFilterStatus status) {
		}

		@Override
		public void onNotifyStatusObtained(DiracLiveFilterStatus status) {
			if(status == null) {
				return;
			}
			// Cleared first, then set only when the "diraclive" entry has control 2 and a
			// non-empty value; for example, control 2 with "On" sets it, and control 1 leaves it
			// false.
			isDiracMode = false;
			ParamStatus paramStatus = status.getParamStatus("diraclive");
			if(paramStatus != null) {
				int control = paramStatus.getControl();
				String value = paramStatus.getValue();
				if(!value.equals("") && control != -1 && control == 2) {
					isDiracMode = true;
				}
			}
			LogUtil.d("DiracLiveFilterStatus isDiracMode = " + isDiracMode);
		}
	};
}
