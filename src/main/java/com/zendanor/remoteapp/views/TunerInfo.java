/*
 * A custom relative layout that shows the tuner state (band label, frequency with its MHz/kHz
 * unit, frequency block, station, preset and name texts) and forwards every update to a companion
 * ControlTuner. Updates arrive through TunerListener onNotify callbacks keyed by integers: int
 * values change the band or tune mode, and string values change the displayed texts.
 * onFinishInflate must run before any setter, because it binds the text views and creates the tune
 * dialog and the ControlTuner that most setters dereference. mBandName, written by setTunerBand,
 * decides how later frequency and block values are labelled. Around a view rearrange,
 * onPreViewRearrange saves the texts, band name and dialog, and onPostViewRearrange restores them.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.TunerListener;
import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.service.status.TunerXmStatus;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.CommonRelativeLayout;

/**
 * TunerInfo
 */
public class TunerInfo extends CommonRelativeLayout implements View.OnClickListener, TunerListener {
	
	//===========================================================
	// Private variables
	//===========================================================
	private TextView 	mTunerFreq;
	private TextView 	mTunerStationNameSh;
	private TextView 	mTunerPresetNo;
	
	/**
	 * Holds the frequency block text, which onNotify key 28 delivers with a trailing colon when it
	 * is non-blank.
	 */
	private TextView 	mTunerFreqblock;
	private TextView 	mTunerName;
	private TextView 	mTunerPresetName;
	
	private TextView	mTunerMode;
	private TextView 	mTunerFreqMhzKhz;
	/**
	 * Localized band label set by setTunerBand. It is null until the first band notification and
	 * "" for an unknown band code, and other methods compare it case-insensitively with resource
	 * strings.
	 */
	private String		mBandName;
	/**
	 * Optional external view supplied through setButtonFreqDirect. While it is null, visibility
	 * changes are only remembered in mFreqDirectVisible.
	 */
	private View		mButtonFreqDirect;
	private Button		mButtonTune;
	/**
	 * Remembered visibility, applied whenever the frequency-direct view is attached or bound.
	 */
	private int			mFreqDirectVisible = View.INVISIBLE;
	private ControlTuner mControlTuner;
	
	private TunerTune mTunerTune;
	
	/**
	 * Last tune mode received from onNotify keys 12/22; getTunerTuneMode overwrites it with 0
	 * while the band is DAB.
	 */
	private int mTuneMode;
	/**
	 * Dialog opened by the tune button; onPostViewRearrange replaces it with the saved instance.
	 */
	private TunerTune mTuneDialog;
	private TextView mTuneDialogTunerFreq;
	
	private LayoutInflater mInflater;
	
	/**
	 * Allows the band analytics event to be sent once. It is cleared by the first setTunerBand
	 * that passes the mTunerMode check, and also after a restore.
	 */
	private boolean mSendGA = true;
	
	// onPreViewRearrageで必要となるキー文字列
	private static final String KEY_SAVE_FREQ_VALUE 					= "Key_Save_TunerInfo_Freq_Value";
	private static final String KEY_SAVE_FREQBLOCK_VALUE 				= "Key_Save_TunerInfo_Freqblock_Value";
	private static final String KEY_SAVE_FREQHz_VALUE 					= "Key_Save_TunerInfo_FreqHz_Value";
	private static final String KEY_SAVE_TUNERMODE_VALUE 				= "Key_Save_TunerInfo_TunerMode_Value";
	private static final String KEY_SAVE_STATIONNAME_VALUE				= "Key_Save_TunerInfo_StationName_Value";
	private static final String KEY_SAVE_PRESETNO_VALUE 				= "Key_Save_TunerInfo_PresetNo_Value";
	private static final String KEY_SAVE_NAME_VALUE 					= "Key_Save_TunerInfo_Name_Value";
	private static final String KEY_SAVE_PRESET_NAME_VALUE				= "Key_Save_TunerInfo_Preset_Name_Value";
	private static final String KEY_SAVE_FEQDIRECT_VISIBLE				= "Key_Save_TunerInfo_FreqDirectVisible";
	private static final String KEY_SAVE_BANDNAME 						= "Key_Save_TunerInfo_BandName";
	private static final String KEY_SAVE_FEQDIRECT_DIALOG 				= "Key_Save_TunerInfo_FreqDirectDialog";
	private static final String KEY_SAVE_CONTROLTUNER_VIEW 				= "Key_Save_ControlTuner_View";
	
	
	/*
	 ****************************************************************************
	 * Constructor & LifeCycle
	 ****************************************************************************
	 */
	
	/**
	 * コンストラクタメソッド
	 * @param context
	 */
	public TunerInfo(Context context) {
		super(context);
	}

	/**
	 * コンストラクタメソッド
	 * @param context
	 * @param attrs
	 */
	public TunerInfo(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * コンストラクタメソッド
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public TunerInfo(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * 内部ビューの生成が完了したら呼び出される
	 * 
	 * @see android.view.View#onFinishInflate()
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mTunerFreq = (TextView)findViewById(R.id.tunerfreq);
		mTunerFreqMhzKhz = (TextView)findViewById(R.id.tunerfreq_mhz_khz);
		mTunerMode = (TextView)findViewById(R.id.tunermode);
		mTunerStationNameSh = (TextView)findViewById(R.id.tuner_station_name_sh);
		mTunerPresetNo = (TextView)findViewById(R.id.tuner_preset_no);
		mTunerName = (TextView)findViewById(R.id.tuner_name);
		mTunerPresetName = (TextView)findViewById(R.id.tuner_preset_name);
		mTunerFreqblock = (TextView)findViewById(R.id.tunerfreqblock);
		mButtonTune = (Button) findViewById(R.id.button_tune);
		
		if (mButtonTune != null) {
			mButtonTune.setOnClickListener(this);
		}
		
		// Covers a frequency-direct view attached before inflation finished, so it still gets this
		// listener and the remembered visibility.
		if (mButtonFreqDirect != null) {
			mButtonFreqDirect.setOnClickListener(this);
			mButtonFreqDirect.setVisibility(mFreqDirectVisible);
		}

		// Almost every setter calls getControlTuner(), so calling any of them before this point
		// would dereference a null ControlTuner.
		mTuneDialog = new TunerTune(getContext(), R.style.AnimDialogBgDim);
		mControlTuner = new ControlTuner(getContext());
		
		mInflater = LayoutInflater.from(getContext());
	}

	/**
	 * Attaches the external view and applies the stored visibility. Its clicks reach onClick,
	 * which opens the dialog only for the id R.id.button_tune.
	 */
	public void setButtonFreqDirect(View v) {
		mButtonFreqDirect = v;
		if (mButtonFreqDirect != null) {
			mButtonFreqDirect.setOnClickListener(this);
			mButtonFreqDirect.setVisibility(mFreqDirectVisible);
		}
	}
	
	/**
	 * Tuner Dialog Getter
	 * <P>
	 * ベースビューの Tuner Dialog を取得する
	 * </P>
	 * @return
	 */
	public TunerTune getTunerFreqDirectDialog() {
		return mTuneDialog;
	}

	public ControlTuner getControlTuner() {
		return mControlTuner;
	}
	
	/*
	 ****************************************************************************
	 * Callback methods (View.OnClickListener)
	 ****************************************************************************
	 */
	@Override
	public void onClick(View v) {
		
		// The click sound plays for every click, before the id check.
		SoundEffect.start(SoundEffect.CLICK);
		
		if (v.getId() == R.id.button_tune) {
			mTuneDialog.show(true, CommonDialog.ShowSide.RIGHT);
			
		}
	}
	
	//===========================================================
	// Public methods
	//===========================================================
	/**
	 * Tuner Freq を設定する
	 * @param freq
	 */
	public void setTunerFreq(String freq) {
		// Blank input clears the unit and block labels. Otherwise, while the band is DAB, the unit
		// is reset to "MHz"; for other bands the unit label is left as setTunerBand or
		// setTunerMode set it. The raw value, untrimmed, always becomes the frequency text.
		if (mTunerFreq != null) {
			// BTSの現在周波数応答が空の場合
			if (freq.trim().length() == 0) {
				mTunerFreqMhzKhz.setText("");
				mTunerFreqblock.setText("");

			} else if (mBandName != null) {
				// DAB Band の場合 MHz の文字列表示を残す
				if (mBandName.equalsIgnoreCase(getContext().getString(R.string.wd_dab))) {
					mTunerFreqMhzKhz.setText("MHz");
				}
			}
			mTunerFreq.setText(freq);
		}
	}
	
	public void setTunerTuneMode(int tuneMode) {
		mTuneMode = tuneMode;
	}
	
	/**
	 * Has a side effect: while the band is DAB, the stored mode is forced to 0, so it stays 0
	 * until the next 12/22 notification even after the band changes.
	 */
	public int getTunerTuneMode() {
		if (mBandName != null) {
			// This is DAB
			if (mBandName.equalsIgnoreCase(getContext().getString(R.string.wd_dab))) {
				setTunerTuneMode(0);
			}
		}
		return mTuneMode;
	}
	
	/**
	 * Tuner Station Name Short を設定する
	 * @param stationNameSh
	 */
	public void setTunerStationNameSh(String stationNameSh) {
		if (mTunerStationNameSh != null) {
			// The value is trimmed before display, and ControlTuner is refreshed even if this view
			// has no such text view.
			mTunerStationNameSh.setText(stationNameSh.trim());
		}
		getControlTuner().refreshTuneNameView();
	}
	
	public String getTunerStationNameSh() {
		return mTunerStationNameSh.getText().toString();
	}
	
	/**
	 * Preset No （プリセットID）を設定する
	 * @param presetNo
	 */
	public void setPresetNo(String presetNo) {
		if (mTunerPresetNo != null) {
			// Only the exact, case-sensitive "OFF" is shown as empty text; any other value is
			// displayed as given.
			if (presetNo.equals("OFF")) {
				mTunerPresetNo.setText("");
			} else {
				mTunerPresetNo.setText(presetNo);
			}
			getControlTuner().refreshTuneNameView();
		}
	}
	
	public String getPresetNo() {
		return mTunerPresetNo.getText().toString();
	}
	
	/**
	 * Name を設定する
	 * @param name
	 */
	public void setName(String name) {
		if (mTunerName != null) {
			mTunerName.setText(name.trim());
		}
		getControlTuner().refreshTuneNameView();
	}
	
	public String getName() {
		return mTunerName.getText().toString();
	}
	
	/**
	 * Preset Name を設定する
	 * @param presetName
	 */
	public void setPresetName(String presetName) {
		if (mTunerPresetName != null) {
			mTunerPresetName.setText(presetName.trim());
		}
		getControlTuner().refreshTuneNameView();
	}
	
	public String getPresetName() {
		return mTunerPresetName.getText().toString();
	}
	
	/**
	 * AM,FM,DABを取得する
	 */
	public String getBandName() {
		return mBandName;
	}
	
	public String getTunerMode() {
		return mTunerMode.getText().toString();
	}
	/**
	 * The StringBuffer yields "" when the view is missing, so the result is never null.
	 */
	public String getFrequency() {
		StringBuffer buffer = new StringBuffer();
		if (mTunerFreq != null) {
			buffer.append(mTunerFreq.getText().toString());
		}
		return buffer.toString();
	}
	
	public String getHzString() {
		StringBuffer buffer = new StringBuffer();
		if (mTunerFreqMhzKhz != null) {
			buffer.append(mTunerFreqMhzKhz.getText().toString());
		}
		return buffer.toString();
	}
	
	public String getFreqblock() {

		StringBuffer buffer = new StringBuffer();
		// Returns the block text only when the frequency view also exists; otherwise it returns
		// "".
		if (mTunerFreq != null && mTunerFreqblock != null) {
			buffer.append(mTunerFreqblock.getText().toString());
		}
		return buffer.toString();
	}
	
	public void setTunerFreqblock(String freqBlock) {

		// Does nothing until a band is known. A non-blank block shows the block, frequency and
		// unit. A blank block hides only the block for DAB or "DA"; INVISIBLE keeps its layout
		// space. For any other band a blank block leaves visibility untouched.
		if (mTunerFreqblock != null) {
			if (mBandName != null) {
				if (freqBlock.trim().length() > 0) {
					mTunerFreqblock.setVisibility(View.VISIBLE);
					mTunerFreq.setVisibility(View.VISIBLE);
					mTunerFreqMhzKhz.setVisibility(View.VISIBLE);
				} else {
					if (mBandName.equalsIgnoreCase(getContext().getString(R.string.wd_dab)) ||
							mBandName.equalsIgnoreCase("DA")) {
						mTunerFreqblock.setVisibility(View.INVISIBLE);
						mTunerFreq.setVisibility(View.VISIBLE);
						mTunerFreqMhzKhz.setVisibility(View.VISIBLE);
					}
				}

				// The text is stored only for FM, "DA" and DAB, and the unit is forced to "MHz";
				// AM and Sirius blocks are ignored. Example: band DAB with value "12:" shows "12:"
				// with "MHz" and all three views visible.
				if (mBandName.equalsIgnoreCase(getContext().getString(R.string.wd_fm)) ||
						mBandName.equalsIgnoreCase("DA") ||
						mBandName.equalsIgnoreCase(getContext().getString(R.string.wd_dab))) {
					mTunerFreqblock.setText(freqBlock);
					mTunerFreqMhzKhz.setText("MHz");
				}
			}
		}
	}

	/**
	 * バンド文字列からチューナリスナーのバンド定数を取得する
	 * @param context
	 * @param bandName
	 * @return band
	 */
	public static int getTunerListenerBand(Context context, String bandName) {
		// Maps a localized band label back to the codes used by setTunerBand's switch: FM→1, AM→0,
		// DAB→2, Sirius→3, anything else →-1. Matching is exact and case-sensitive, unlike the
		// equalsIgnoreCase checks elsewhere.
		int band = -1;
		
		if (bandName.equals(context.getResources().getString(R.string.wd_fm))) {
			band = 1;
		} else if (bandName.equals(context.getResources().getString(R.string.wd_am))) {
			band = 0;
		} else if (bandName.equals(context.getResources().getString(R.string.wd_dab))) {
			band = 2;
		} else if (bandName.equals(context.getResources().getString(R.string.subtitle_sirius))) {
			band = 3;
		}
		
		return band;
	}
	
	/**
	 * Tuner Band を設定する
	 * @param mode
	 */
	public void setTunerBand(int mode) {
		// 一旦初期化
		mBandName = "";
		// Clearing first means an unknown code leaves "" rather than a stale band name. This unit
		// view is used before the mTunerMode null check below.
		mTunerFreqMhzKhz.setText("");
		
		// バンド更新
		if (mTunerMode != null) {
			
			int visibility;
			// BAND取得
			switch (mode) {
			case 0:
				mBandName = getContext().getString(R.string.wd_am);
				mTunerFreqMhzKhz.setText("kHz");
				getControlTuner().setTunerBand(0);
				visibility = View.VISIBLE;
				break;
			case 1:
				mBandName = getContext().getString(R.string.wd_fm);
				mTunerFreqMhzKhz.setText("MHz");
				getControlTuner().setTunerBand(1);
				visibility = View.VISIBLE;
				break;
			case 2:
				mBandName = getContext().getString(R.string.wd_dab);
				mTunerFreqMhzKhz.setText("MHz");
				getControlTuner().setTunerBand(2);
				visibility = View.VISIBLE;
				break;
			case 3:
				mBandName = getContext().getString(R.string.subtitle_sirius);
				getControlTuner().setTunerBand(3);
				visibility = View.VISIBLE;
				break;
			default:
				mTunerFreqMhzKhz.setText("");
				getControlTuner().setTunerBand(10);
				visibility = View.INVISIBLE;
				break;
			}
			mTunerFreqMhzKhz.setVisibility(visibility);
			mTunerFreq.setVisibility(visibility);
			mTunerFreqblock.setVisibility(visibility);
			// For an unknown code the band label becomes empty.
			mTunerMode.setText(mBandName);
			// Only FM, AM and DAB send an event, but Sirius or an unknown code still clears the
			// flag, so no event is sent for the current view's later band changes.
			if (mSendGA) {
				if (mBandName.equals(getContext().getString(R.string.wd_fm))) {
					DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,"Tuner - Band", "FM", 0);
					
				} else if (mBandName.equals(getContext().getString(R.string.wd_am))) {
					DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,"Tuner - Band", "AM", 0);
					
				} else if (mBandName.equals(getContext().getString(R.string.wd_dab))) {
					DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SourceControl,"Tuner - Band", "DAB", 0);
				}
				mSendGA = false;
			}
		}
	}
	
	/**
	 * Label-driven variant that does not update mBandName, so setTunerFreqblock and
	 * getTunerTuneMode keep using the band from setTunerBand. With a blank frequency the views
	 * become visible and the unit text is kept. With a non-blank frequency, any label other than
	 * AM, FM, DAB or "DA" clears the unit and hides the unit, frequency and block views.
	 */
	public void setTunerMode(String tunerMode) {
		mTunerMode.setText(tunerMode);
		int visibility = View.VISIBLE;
		if (mTunerFreq != null) {
			if (mTunerFreq.getText().toString().trim().length() == 0) {
				visibility = View.VISIBLE;
			} else {
				if (tunerMode.equalsIgnoreCase("AM")) {
					mTunerFreqMhzKhz.setText("kHz");
					visibility = View.VISIBLE;
				} else if (tunerMode.equalsIgnoreCase("FM")) {
					mTunerFreqMhzKhz.setText("MHz");
					visibility = View.VISIBLE;
				} else if (tunerMode.equalsIgnoreCase("DAB")
						|| tunerMode.equalsIgnoreCase("DA")) {
					mTunerFreqMhzKhz.setText("MHz");
					visibility = View.VISIBLE;
				} else {
					mTunerFreqMhzKhz.setText("");
					visibility = View.INVISIBLE;
				}
			}
		}
		
		mTunerFreqMhzKhz.setVisibility(visibility);
		mTunerFreq.setVisibility(visibility);
		mTunerFreqblock.setVisibility(visibility);
	}
	
	//===============================================================
	// Implement of TunerListener
	//===============================================================
	@Override
	public void refresh(DlnaManagerCommon service) {
		
	}

	@Override
	public void onResultFrequencyDirectXm(boolean result, int code, String message) {
		
	}
	
	/**
	 * Key 10 is a band change and keys 12/22 are tune mode changes. Key 12 also exists in the
	 * String overload, where it carries the band label.
	 */
	@Override
	public void onNotify(int key, int value) {
		LogUtil.v("key=" + key + " val=" + value);

		switch (key) {
		case 10 :
			// バンド種別の状態変化
			setTunerBand(value);
			// setTunerBand runs first so getTunerTuneMode sees the new band; for DAB the view is
			// refreshed with mode 0 rather than the notified mode.
			getControlTuner().refreshTuneView(getTunerTuneMode());
			break;
		case 12 :
		case 22 :
			// チューンモードの状態変化
			setTunerTuneMode(value);
			// Uses the notified value directly, without the DAB override applied in the key 10
			// case.
			getControlTuner().refreshTuneView(value);
			
			break;
		default:
			break;
		}
	}

	@Override
	public void onNotify(int key, boolean value) {
		LogUtil.v("key=" + key + " val=" + value);
	}

	/**
	 * Each case updates this view first and then mirrors the same value into ControlTuner;
	 * mControlTuner and getControlTuner() refer to the same field.
	 */
	@Override
	public void onNotify(int key, String value) {
		LogUtil.v("key=" + key + " val=" + value);
		
		switch (key) {
		case 11 : 
			// Frequency 表示
			setTunerFreq(value);
			getControlTuner().setTunerFreq(value);
			break;
		case 28 : 
			// Freqblock 表示
			if (value.trim().length() > 0) {
				setTunerFreqblock(value + ":");
				getControlTuner().setTunerFreqblock(value + ":");
			} else {
				setTunerFreqblock(value);
				getControlTuner().setTunerFreqblock(value);
			}
			break;
		case 27 : 
			// Name 表示
			setName(value);
			mControlTuner.setName(value);
			break;
		case 29 :
			// Preset Name 表示
			setPresetName(value);
			mControlTuner.setPresetName(value);
			break;
		case 26 :
			// Preset No 表示
			setPresetNo(value);
			mControlTuner.setPresetNo(value);
			break;
		case 12 : 
			// バンド種別を表す
			setTunerMode(value);
			mControlTuner.setTunerMode(value);
			break;
		case 19 : 
			setTunerStationNameSh(value);
			mControlTuner.setTunerStationNameSh(value);
			break;
		default:
			break;
		}
	}


	@Override
	public void onTunerStatusObtained(AbsTunerStatus st) { }

	@Override
	public void onTunerHdRadioStatusObtained(TunerHdRadioStatus st) { }

	@Override
	public void onTunerSiriusStatusObtained(TunerSiriusStatus st) { }

	@Override
	public void onTunerXmStatusObtained(TunerXmStatus st) { }

	@Override
	public void onDRCStatusObtained(DABSettingStatus status) { }

	@Override
	public void onStationOrderStatusObtained(DABSettingStatus status) { }

	@Override
	public void onResultFrequencyDirect(boolean result, int code, String message) { }

	@Override
	public void onResultFrequencyDirectSirius(boolean result, int code,
			String message) { }

	@Override
	public void onResultFrequencyDirectHdRadio(boolean result, int code,
			String message) { }

	@Override
	public void onErrorOccured(String message) {
		// A null message is ignored. ControlTuner is null only before onFinishInflate, so the
		// check skips the dialog in that case.
		LogUtil.IN();
		if (message == null) {
			return;
		}
		
		if (getControlTuner() != null) {
			getControlTuner().showErrorOccuredDialog(message);
		}
	}
	
	/**
	 * 対象ビューの表示状態を変更する
	 * @param visible
	 */
	public void setFreqDirectEnabled(int visible) {
		// Stored so that a view attached later through setButtonFreqDirect gets the same
		// visibility.
		mFreqDirectVisible = visible;
		if (mButtonFreqDirect != null) mButtonFreqDirect.setVisibility(mFreqDirectVisible);
	}
	
	@Override
	public void onPreViewRearrange(SaveStates saveStateObj) {
		// Each entry is keyed per instance through this. Alongside the text views, the band name
		// string and the dialog object are saved, so the restored dialog is the same instance.
		super.onPreViewRearrange(saveStateObj);
		
		// 文字列表示インスタンス内容の保存
		saveStateObj.save(this, KEY_SAVE_FREQ_VALUE, mTunerFreq);
		saveStateObj.save(this, KEY_SAVE_FREQBLOCK_VALUE, mTunerFreqblock);
		saveStateObj.save(this, KEY_SAVE_FREQHz_VALUE, mTunerFreqMhzKhz);
		saveStateObj.save(this, KEY_SAVE_TUNERMODE_VALUE, mTunerMode);
		saveStateObj.save(this, KEY_SAVE_STATIONNAME_VALUE, mTunerStationNameSh);
		saveStateObj.save(this, KEY_SAVE_PRESETNO_VALUE, mTunerPresetNo);
		saveStateObj.save(this, KEY_SAVE_NAME_VALUE, mTunerName);
		saveStateObj.save(this, KEY_SAVE_PRESET_NAME_VALUE, mTunerPresetName);
		saveStateObj.save(this, KEY_SAVE_BANDNAME, mBandName);
		saveStateObj.save(this, KEY_SAVE_FEQDIRECT_DIALOG, mTuneDialog);
	}

	@Override
	public void onPostViewRearrange(SaveStates saveStateObj) {
		super.onPostViewRearrange(saveStateObj);
		
		saveStateObj.restoreView(this, KEY_SAVE_FREQ_VALUE, mTunerFreq);
		saveStateObj.restoreView(this, KEY_SAVE_FREQBLOCK_VALUE, mTunerFreqblock);
		saveStateObj.restoreView(this, KEY_SAVE_FREQHz_VALUE, mTunerFreqMhzKhz);
		saveStateObj.restoreView(this, KEY_SAVE_TUNERMODE_VALUE, mTunerMode);
		saveStateObj.restoreView(this, KEY_SAVE_STATIONNAME_VALUE, mTunerStationNameSh);
		saveStateObj.restoreView(this, KEY_SAVE_PRESETNO_VALUE, mTunerPresetNo);
		saveStateObj.restoreView(this, KEY_SAVE_NAME_VALUE, mTunerName);
		saveStateObj.restoreView(this, KEY_SAVE_PRESET_NAME_VALUE, mTunerPresetName);
		
		// The band name is restored directly rather than through setTunerBand, so neither
		// ControlTuner's band nor the unit text is re-derived here; they come from the restored
		// views.
		mBandName = saveStateObj.getStringValue(this, KEY_SAVE_BANDNAME);
		// Replaces the dialog created in onFinishInflate with the saved one, so
		// getTunerFreqDirectDialog returns the restored dialog.
		mTuneDialog = (TunerTune)saveStateObj.getClassValue(this, KEY_SAVE_FEQDIRECT_DIALOG , TunerTune.class);
		// Prevents a rearranged view from sending the band analytics event again on its next
		// setTunerBand.
		mSendGA = false;
	}
}
