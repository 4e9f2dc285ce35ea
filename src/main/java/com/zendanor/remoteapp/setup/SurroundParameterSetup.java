package com.zendanor.remoteapp.setup;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemValueNoneChoiceAdapter;
import com.zendanor.remoteapp.service.InputSetupControl;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.deviceinfo.InputSelect;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.ArrayList;
import java.util.List;

/**
 * サラウンドパラメータセットアップ用クラス
 *
 */
public class SurroundParameterSetup extends Setup.SetupViewBase {

	private SurroundParameterControl mControl;
	private InputSetupControl mInputSetupControl;
	private SurroundParameterStatus mSurroundParameterStatus;
	private String mTitle;

	private SurroundParameter.Auro3DMode mDevInfoAuro3DMode;
	private SurroundParameter.AuroMatic3DPreset mDevInfoAuroMatic3DPreset;
	private SurroundParameter.AuroMatic3DStrength mDevInfoAuroMatic3DStrength;
	private SurroundParameter.CenterImage mDevInfoCenterImage;
	private SurroundParameter.CenterSpread mDevInfoCenterSpread;
	private SurroundParameter.CenterWidth mDevInfoCenterWidth;
	private SurroundParameter.ChannelExpander mDevInfoChannelExpander;
	private SurroundParameter.CinemaEq mDevInfoCinemaEq;
	private SurroundParameter.DTSNeuralX mDevInfoDTSNeuralX;
	private SurroundParameter.DelayTime mDevInfoDelayTime;
	private SurroundParameter.DialogControl mDevInfoDialogControl;
	private SurroundParameter.Dimension mDevInfoDimension;
	private SurroundParameter.DynamicCompression mDevInfoDynamicCompression;
	private SurroundParameter.EffectLevel mDevInfoEffectLevel;
	private SurroundParameter.HighPassFilter mDevInfoHighPassFilter;
	private SurroundParameter.Imax mDevInfoImax;
	private SurroundParameter.ImaxAudioSettings mDevInfoImaxAudioSettings;
	/**
	 * Unlike the other device-info fields, the input mode comes from InputSelect rather than
	 * SurroundParameter.
	 */
	private InputSelect.InputMode mDevInfoInputMode;
	private SurroundParameter.LFE mDevInfoLFE;
	private SurroundParameter.Loudness mDevInfoLoudness;
	private SurroundParameter.LowPassFilter mDevInfoLowPassFilter;
	private SurroundParameter.Panorama mDevInfoPanorama;
	private SurroundParameter.RoomSize mDevInfoRoomSize;
	private SurroundParameter.SpeakerSelect mDevInfoSpeakerSelect;
	private SurroundParameter.SpeakerVirtualiser mDevInfoSpeakerVirtualiser;
	private SurroundParameter.Subwoofer mDevInfoSubwoofer;
	private SurroundParameter.SubwooferMode mDevInfoSubwooferMode;
	private SurroundParameter.SubwooferOutput mDevInfoSubwooferOutput;

	private Auro3DModeDialog mAuro3DModeDialog;
	private AuroMatic3DPresetDialog mAuroMatic3DPresetDialog;
	private AuroMatic3DStrengthDialog mAuroMatic3DStrengthDialog;
	private CenterImageDialog mCenterImageDialog;
	private CenterSpreadDialog mCenterSpreadDialog;
	private CenterWidthDialog mCenterWidthDialog;
	private ChannelExpanderDialog mChannelExpanderDialog;
	private CinemaEQDialog mCinemaEQDialog;
	private DTSNeuralXDialog mDTSNeuralXDialog;
	private DelayTimeDialog mDelayTimeDialog;
	private DialogControlDialog mDialogControlDialog;
	private DimensionDialog mDimensionDialog;
	private DynamicCompressionDialog mDynamicCompressionDialog;
	private EffectLevelDialog mEffectLevelDialog;
	private HighPassFilterDialog mHighPassFilterDialog;
	private ImaxDialog mImaxDialog;
	private ImaxAudioSettingsDialog mImaxDialogImaxAudioSettingsDialog;
	private ImaxSubwooferModeDialog mImaxSubwooferModeDialog;
	private ImaxSubwooferOutputDialog mImaxSubwooferOutputDialog;
	private LFEDialog mLFEDialog;
	private LoudnessDialog mLoudnessDialog;
	private LowPassFilterDialog mLowPassFilterDialog;
	private PanoramaDialog mPanoramaDialog;
	private RoomSizeDialog mRoomSizeDialog;
	private SpeakerSelectDialog mSpeakerSelectDialog;
	private SpeakerVirtualizerDialog mSpeakerVirtualizerDialog;
	private SubwooferDialog mSubwooferDialog;

	/**
	 * mListItemList holds every item this view knows of, while mShowingListItemList holds only
	 * those currently listed; taps are resolved against the latter.
	 */
	private List<ListItem> mListItemList = new ArrayList<ListItem>();
	private List<ListItem> mShowingListItemList = new ArrayList<ListItem>();
	private SetupFuncListItemValueNoneChoiceAdapter mAdapter;

	/**
	 * These areas are kept as fields so the view can show or hide the greyed-out cover and the
	 * set-default control later.
	 */
	private RelativeLayoutEx mGrayOutViewArea;

	private RelativeLayoutEx mGrayOutTextViewArea;

	private RelativeLayoutEx mSetDefaultArea;

	/**
	 * All capability flags start false, so each stays off until something in this class sets it.
	 */
	private boolean mEnabledGetSurroundParameter = false;
	private boolean mEnabledSetSurroundParameter = false;
	private boolean mEnabledGetImaxList = false;
	private boolean mEnabledGetInputSelect = false;

	String mUnitHz;

	/**
	 * リストアイテムクリック処理
	 */
	private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LogUtil.d("position: " + position);
			// This is the same sound effect the set-default button plays, so list taps and that
			// button sound alike.
			SoundEffect.start(1);

			// The position indexes mShowingListItemList, not mListItemList, so the adapter must be
			// backed by the showing list. If the two lists ever differ in order or length while
			// the adapter points at the other one, a tap would open the wrong item or throw
			// IndexOutOfBoundsException.
			ListItem listItem = mShowingListItemList.get(position);
			// On a tablet each parameter opens as a dialog over this view. On other devices the
			// item's linked setup view replaces this one instead.
			if (SettingControl.isTablet(getContext())){

				/**
				 * タブレット用ダイアログ表示処理(サラウンドパラメータ)
				 */
				Context context = getContext();
				// Every tablet dialog shares this dim-background style and horizontal centring, so
				// changing either affects all parameters at once.
				int dialogStyle = R.style.AnimDialogBgDim;
				CommonDialog.ShowSide showSide = CommonDialog.ShowSide.HORIZONTAL_CENTER;

				// A ListItem value with no case here does nothing on a tablet, so every new item
				// needs a case added here and a SetupViews link for the phone path.
				switch (listItem) {
					case CINEMAEQ:
					{
						// Each dialog is created on first tap and kept in its field. Later taps
						// reuse the same instance, so it keeps whatever state it held when last
						// closed.
						if (mCinemaEQDialog == null) {
							mCinemaEQDialog = new CinemaEQDialog(context, dialogStyle);
						}
						mCinemaEQDialog.show(showSide);
						break;
					}

					case LOUDNESS:
					{
						if (mLoudnessDialog == null) {
							mLoudnessDialog = new LoudnessDialog(context, dialogStyle);
						}
						mLoudnessDialog.show(showSide);
						break;
					}

					case DYNCOMP:
					{
						if (mDynamicCompressionDialog == null) {
							mDynamicCompressionDialog = new DynamicCompressionDialog(context, dialogStyle);
						}
						mDynamicCompressionDialog.show(showSide);
						break;
					}

					case IMAX:
					{
						if (mImaxDialog == null) {
							mImaxDialog = new ImaxDialog(context, dialogStyle);
						}
						mImaxDialog.show(showSide);
						break;
					}

					case DIALOGCONTROL:
					{
						if (mDialogControlDialog == null) {
							mDialogControlDialog = new DialogControlDialog(context, dialogStyle);
						}
						mDialogControlDialog.show(showSide);
						break;
					}

					case LFE:
					{
						if (mLFEDialog == null) {
							mLFEDialog = new LFEDialog(context, dialogStyle);
						}
						mLFEDialog.show(showSide);
						break;
					}

					case CENTERIMAGE:
					{
						if (mCenterImageDialog == null) {
							mCenterImageDialog = new CenterImageDialog(context, dialogStyle);
						}
						mCenterImageDialog.show(showSide);
						break;
					}

					case CSPREAD:
					{
						if (mCenterSpreadDialog == null) {
							mCenterSpreadDialog = new CenterSpreadDialog(context, dialogStyle);
						}
						mCenterSpreadDialog.show(showSide);
						break;
					}

					case DTSNEUX:
					{
						if (mDTSNeuralXDialog == null) {
							mDTSNeuralXDialog = new DTSNeuralXDialog(context, dialogStyle);
						}
						mDTSNeuralXDialog.show(showSide);
						break;
					}

					case PANORAMA:
					{
						if (mPanoramaDialog == null) {
							mPanoramaDialog = new PanoramaDialog(context, dialogStyle);
						}
						mPanoramaDialog.show(showSide);
						break;
					}

					case DIMENSION:
					{
						if (mDimensionDialog == null) {
							mDimensionDialog = new DimensionDialog(context, dialogStyle);
						}
						mDimensionDialog.show(showSide);
						break;
					}

					case CENTERWIDTH:
					{
						if (mCenterWidthDialog == null) {
							mCenterWidthDialog = new CenterWidthDialog(context, dialogStyle);
						}
						mCenterWidthDialog.show(showSide);
						break;
					}

					case AURO3DPRE:
					{
						if (mAuroMatic3DPresetDialog == null) {
							mAuroMatic3DPresetDialog = new AuroMatic3DPresetDialog(context, dialogStyle);
						}
						mAuroMatic3DPresetDialog.show(showSide);
						break;
					}

					case AURO3DSTR:
					{
						if (mAuroMatic3DStrengthDialog == null) {
							mAuroMatic3DStrengthDialog = new AuroMatic3DStrengthDialog(context, dialogStyle);
						}
						mAuroMatic3DStrengthDialog.show(showSide);
						break;
					}

					case AURO3DMODE:
					{
						if (mAuro3DModeDialog == null) {
							mAuro3DModeDialog = new Auro3DModeDialog(context, dialogStyle);
						}
						mAuro3DModeDialog.show(showSide);
						break;
					}

					case DELAYTIME:
					{
						if (mDelayTimeDialog == null) {
							mDelayTimeDialog = new DelayTimeDialog(context, dialogStyle);
						}
						mDelayTimeDialog.show(showSide);
						break;
					}

					case EFFECTLEV:
					{
						if (mEffectLevelDialog == null) {
							mEffectLevelDialog = new EffectLevelDialog(context, dialogStyle);
						}
						mEffectLevelDialog.show(showSide);
						break;
					}

					case ROOMSIZE:
					{
						if (mRoomSizeDialog == null) {
							mRoomSizeDialog = new RoomSizeDialog(context, dialogStyle);
						}
						mRoomSizeDialog.show(showSide);
						break;
					}

					case SPSEL:
					{
						if (mSpeakerSelectDialog == null) {
							mSpeakerSelectDialog = new SpeakerSelectDialog(context, dialogStyle);
						}
						mSpeakerSelectDialog.show(showSide);
						break;
					}

					case SW:
					{
						if (mSubwooferDialog == null) {
							mSubwooferDialog = new SubwooferDialog(context, dialogStyle);
						}
						mSubwooferDialog.show(showSide);
						break;
					}

					case IMAXAUDSETTING:
					{
						// The field keeps its existing name even though it holds an
						// ImaxAudioSettingsDialog.
						if (mImaxDialogImaxAudioSettingsDialog == null) {
							mImaxDialogImaxAudioSettingsDialog = new ImaxAudioSettingsDialog(context, dialogStyle);
						}
						mImaxDialogImaxAudioSettingsDialog.show(showSide);
						break;
					}

					case IMAXHIGHPASSFILTER:
					{
						if (mHighPassFilterDialog == null) {
							mHighPassFilterDialog = new HighPassFilterDialog(context, dialogStyle);
						}
						mHighPassFilterDialog.show(showSide);
						break;
					}

					case IMAXLOWPASSFILTER:
					{
						if (mLowPassFilterDialog == null) {
							mLowPassFilterDialog = new LowPassFilterDialog(context, dialogStyle);
						}
						mLowPassFilterDialog.show(showSide);
						break;
					}

					// The IMAX subwoofer mode and output items use their own dialogs, separate
					// from the SubwooferDialog used by the SW item.
					case IMAXSUBWOOFERMODE:
					{
						if (mImaxSubwooferModeDialog == null) {
							mImaxSubwooferModeDialog = new ImaxSubwooferModeDialog(context, dialogStyle);
						}
						mImaxSubwooferModeDialog.show(showSide);
						break;
					}

					case IMAXSUBWOOFEROUTPUT:
					{
						if (mImaxSubwooferOutputDialog == null) {
							mImaxSubwooferOutputDialog = new ImaxSubwooferOutputDialog(context, dialogStyle);
						}
						mImaxSubwooferOutputDialog.show(showSide);
						break;
					}

					case SPEAKERVIRTUALIZER:
					{
						if (mSpeakerVirtualizerDialog == null) {
							mSpeakerVirtualizerDialog = new SpeakerVirtualizerDialog(context, dialogStyle);
						}
						mSpeakerVirtualizerDialog.show(showSide);
						break;
					}

					case CHANNELEXPANDER:
					{
						if (mChannelExpanderDialog == null) {
							mChannelExpanderDialog = new ChannelExpanderDialog(context, dialogStyle);
						}
						mChannelExpanderDialog.show(showSide);
						break;
					}

				default:
					break;
				}

				// Returning here keeps a tablet from also navigating with showNextView after its
				// dialog is shown.
				return;
			}

			// getSetupViews maps each list item to the setup view it leads to on non-tablet
			// devices.
			SetupViews nextView = listItem.getSetupViews();	//リストアイテムとビューの紐付け

			/**
			 * 補足：サラウンドパラメータ設定画面の遷移
			 */
	        showNextView(nextView);
		}
	};

	/**
	 * セットデフォルト押下時
	 */
	private View.OnClickListener mOnSetDefaultClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			LogUtil.d("set default view is tapped");
			SoundEffect.start(1);

			// The tap only opens the alert dialog, and no setting is sent to the device from this
			// listener.
			showSetDefaultAlertDialog();
		}
	};

}
