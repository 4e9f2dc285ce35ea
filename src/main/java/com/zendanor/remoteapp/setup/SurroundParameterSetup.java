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
import android.os.Handler;
import android.util.AttributeSet;
import com.zendanor.remoteapp.service.InputSelectListener;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.status.InputSelectStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import java.util.Arrays;
import android.view.LayoutInflater;
import android.widget.ListView;
import android.widget.TextView;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.LinearLayoutEx;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.CompoundButton;
import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.views.AbsSetupFuncBaseDialog;
import com.zendanor.remoteapp.widget.SilentSwitch;
import java.util.Collections;

/**
 * サラウンドパラメータセットアップ用クラス
 *
 */
public class SurroundParameterSetup extends Setup.SetupViewBase {

	/**
	 * Full-screen overlay toggled together with mGrayOutTextViewArea by enableGrayOutView.
	 * initialize switches it on. createListItems switches it off only once at least one parameter
	 * row is shown, whether enabled or grayed out.
	 */
	private RelativeLayoutEx mGrayOutViewArea;

	private boolean mEnabledGetImaxList = false;

	/**
	 * リストアイテムクリック処理
	 */
	private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
		// Click handler for the main list. The tapped position is mapped through
		// mShowingListItemList, whose order matches the adapter rows because createListItems
		// appends adapter items in the same loop. On tablets the matching popup is shown over this
		// screen and the method returns early. Otherwise the item's SetupViews value chooses the
		// next setup screen.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			LogUtil.d("position: " + position);
			SoundEffect.start(SoundEffect.CLICK);

			// The position indexes mShowingListItemList, not mListItemList. For example, with
			// items [CINEMAEQ, LOUDNESS, DEFAULT] and only LOUDNESS shown, position 0 means
			// LOUDNESS, because hidden items and DEFAULT are left out of the shown list.
			ListItem listItem = mShowingListItemList.get(position);
			// The tablet branch ends with a return, so showNextView is never reached there and the
			// user stays on this list while a popup is open.
			if (SettingControl.isTablet(getContext())){

				/**
				 * タブレット用ダイアログ表示処理(サラウンドパラメータ)
				 */
				Context context = getContext();
				// Every popup in the switch below is built with this dim-background style and
				// shown horizontally centred, so a new parameter dialog needs no extra layout
				// decisions.
				int dialogStyle = R.style.AnimDialogBgDim;
				CommonDialog.ShowSide showSide = CommonDialog.ShowSide.HORIZONTAL_CENTER;

				// Each case creates its dialog on the first tap and keeps it in its field, so
				// later taps re-show the same instance with its current state. The field stays set
				// until setPopupDialogueNull clears it after a reset to defaults. The status
				// listener forwards updates only to these non-null fields, so a popup that was
				// never opened receives nothing.
				switch (listItem) {
					case CINEMAEQ:
					{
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

				// Only DEFAULT has no case above, and createListItems never puts DEFAULT in the
				// shown list, so a tap never lands here in practice.
				default:
					break;
				}

				return;
			}

			// On phones the SetupViews value stored in the ListItem enum picks the next screen;
			// for example, a tap on the LOUDNESS row leads to VIEW_LOUDNESS.
			Setup.SetupViews nextView = listItem.getSetupViews();	//リストアイテムとビューの紐付け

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
		// Handler for the reset row. It only plays SoundEffect.CLICK and asks for confirmation;
		// the reset itself is sent from the positive button of that confirmation dialog.
		@Override
		public void onClick(View v) {
			LogUtil.d("set default view is tapped");
			SoundEffect.start(SoundEffect.CLICK);

			showSetDefaultAlertDialog();
		}
	};

    /**
     * Raw display name of the surround capability, copied from device info in
     * getDataFromDeviceInfo. getTitle and getTitleVariable both localize it through
     * sDispNameLocalizeMap when the map has an entry for it. It stays null when no renderer info
     * or capability is found.
     */
    private String mTitle;

    /**
     * Input-select control created on first use by LFEDialog.isInputMode7x1ChIn. onPaused calls
     * unInit on it and sets it to null, so the next LFE range check creates a fresh one.
     */
    private InputSetupControl mInputSetupControl;

    /**
     * Tablet popups, one per parameter. Each stays null until its row is first tapped. The status
     * listener forwards updates only to the non-null ones, and onPaused dismisses the non-null
     * ones without clearing the references.
     */
    private CinemaEQDialog mCinemaEQDialog;
    private LoudnessDialog mLoudnessDialog;
    private DynamicCompressionDialog mDynamicCompressionDialog;
    private ImaxDialog mImaxDialog;
    private ImaxAudioSettingsDialog mImaxDialogImaxAudioSettingsDialog;
    private HighPassFilterDialog mHighPassFilterDialog;
    private LowPassFilterDialog mLowPassFilterDialog;
    private ImaxSubwooferModeDialog mImaxSubwooferModeDialog;
    private ImaxSubwooferOutputDialog mImaxSubwooferOutputDialog;
    private SpeakerVirtualizerDialog mSpeakerVirtualizerDialog;
    private DialogControlDialog mDialogControlDialog;
    private LFEDialog mLFEDialog;
    private CenterImageDialog mCenterImageDialog;
    private CenterSpreadDialog mCenterSpreadDialog;
    private DTSNeuralXDialog mDTSNeuralXDialog;
    private PanoramaDialog mPanoramaDialog;
    private DimensionDialog mDimensionDialog;
    private CenterWidthDialog mCenterWidthDialog;
    private AuroMatic3DPresetDialog mAuroMatic3DPresetDialog;
    private AuroMatic3DStrengthDialog mAuroMatic3DStrengthDialog;
    private Auro3DModeDialog mAuro3DModeDialog;
    private DelayTimeDialog mDelayTimeDialog;
    private EffectLevelDialog mEffectLevelDialog;
    private RoomSizeDialog mRoomSizeDialog;
    private SpeakerSelectDialog mSpeakerSelectDialog;
    private SubwooferDialog mSubwooferDialog;
    private ChannelExpanderDialog mChannelExpanderDialog;

    /**
     * Only hands the attributes to the base view. Views are looked up later in initialize, so the
     * view-backed fields and mAdapter stay null until initialize runs.
     */
    public SurroundParameterSetup(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    // This is a variable title
    @Override
    public CharSequence getTitleVariable() {
        // Returns the device-supplied title, localized when sDispNameLocalizeMap knows the name
        // and otherwise shown exactly as the device reported it.
        return getLocalizedString(mTitle);
    }

    // Localized title resource for the current title, or the generic surround parameter title
    @Override
    public int getTitle() {
        int resId = R.string.wd_surround_parameter;

        if (SurroundParameter.sDispNameLocalizeMap.containsKey(mTitle)) {
            resId = SurroundParameter.sDispNameLocalizeMap.get(mTitle);
        }

        return resId;
    }

    /**
     * Releases both device controls with unInit and nulls them, so the next popup, reset click or
     * initialize creates new ones through mDlnaManagerCommon. Popups are dismissed but their
     * references are kept, so on a tablet the next tap re-shows the same instance. Pending delayed
     * refreshes are not cancelled here.
     */
    @Override
    public void onPaused() {
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }

        if (mInputSetupControl != null) {
            mInputSetupControl.unInit();
            mInputSetupControl = null;
        }

        if (mCinemaEQDialog != null) {
            mCinemaEQDialog.dismiss();
        }

        if (mLoudnessDialog != null) {
            mLoudnessDialog.dismiss();
        }

        if (mDynamicCompressionDialog != null) {
            mDynamicCompressionDialog.dismiss();
        }

        if (mImaxDialog != null) {
            mImaxDialog.dismiss();
        }

        if (mImaxDialogImaxAudioSettingsDialog != null) {
            mImaxDialogImaxAudioSettingsDialog.dismiss();
        }

        if (mHighPassFilterDialog != null) {
            mHighPassFilterDialog.dismiss();
        }

        if (mLowPassFilterDialog != null) {
            mLowPassFilterDialog.dismiss();
        }

        if (mSpeakerVirtualizerDialog != null) {
            mSpeakerVirtualizerDialog.dismiss();
        }

        if (mImaxSubwooferModeDialog != null) {
            mImaxSubwooferModeDialog.dismiss();
        }

        if (mImaxSubwooferOutputDialog != null) {
            mImaxSubwooferOutputDialog.dismiss();
        }

        if (mDialogControlDialog != null) {
            mDialogControlDialog.dismiss();
        }

        if (mLFEDialog != null) {
            mLFEDialog.dismiss();
        }

        if (mCenterImageDialog != null) {
            mCenterImageDialog.dismiss();
        }

        if (mCenterSpreadDialog != null) {
            mCenterSpreadDialog.dismiss();
        }

        if (mDTSNeuralXDialog != null) {
            mDTSNeuralXDialog.dismiss();
        }

        if (mPanoramaDialog != null) {
            mPanoramaDialog.dismiss();
        }

        if (mDimensionDialog != null) {
            mDimensionDialog.dismiss();
        }

        if (mCenterWidthDialog != null) {
            mCenterWidthDialog.dismiss();
        }

        if (mAuroMatic3DPresetDialog != null) {
            mAuroMatic3DPresetDialog.dismiss();
        }

        if (mAuroMatic3DStrengthDialog != null) {
            mAuroMatic3DStrengthDialog.dismiss();
        }

        if (mAuro3DModeDialog != null) {
            mAuro3DModeDialog.dismiss();
        }

        if (mDelayTimeDialog != null) {
            mDelayTimeDialog.dismiss();
        }

        if (mEffectLevelDialog != null) {
            mEffectLevelDialog.dismiss();
        }

        if (mRoomSizeDialog != null) {
            mRoomSizeDialog.dismiss();
        }

        if (mSpeakerSelectDialog != null) {
            mSpeakerSelectDialog.dismiss();
        }

        if (mSubwooferDialog != null) {
            mSubwooferDialog.dismiss();
        }

        if (mChannelExpanderDialog != null) {
            mChannelExpanderDialog.dismiss();
        }

        // The base class pause runs last, after this screen's controls are released and its popups
        // dismissed.
        super.onPaused();
    }

    /**
     * The single listener handed to every createSurroundParameterControl call in this class: from
     * initialize, from the reset dialog and from each popup's setup. Whichever of them created
     * mControl, answers for this screen arrive in onNotify or onNotifyStatusObtained below.
     */
    private SurroundParameterListener mOnSurroundParameterListener =
            new SurroundParameterListener() {

                // Handles pushed status changes. A lone DEFAULT entry makes the whole list rebuild
                // from a fresh query of every parameter instead of patching rows. Any other status
                // patches the matching rows and is then passed to every cached popup, each of
                // which picks out only its own parameter name.
                @Override
                public void onNotify(SurroundParameterStatus surroundParameterStatus) {
                    LogUtil.IN();

                    // Only a one-entry status is tested for DEFAULT. A multi-entry status that
                    // happens to include default takes the normal path, where DEFAULT has no row
                    // to update.
                    if (surroundParameterStatus.getParamStatusList().length == 1) {
                        ParamStatus paramStatus = surroundParameterStatus.getParamStatusList()[0];
                        // The single entry can be null, so it is tested before its name is
                        // compared with the DEFAULT parameter name.
                        if (paramStatus != null
                                && paramStatus.getParamName().equals(ListItem.DEFAULT.getParamName())) {
                            refreshItems();
                            return;
                        }
                    }

                    // Rows whose parameter is missing from this status are skipped inside
                    // updateListItems, so a status carrying only loudness changes just the
                    // loudness row.
                    updateListItems(surroundParameterStatus);

                    // Each popup's updateView looks up only its own parameter name and returns or
                    // does nothing when it is absent. This lets the full status be passed to all
                    // of them, yet a status for one parameter changes only the popup that owns it.
                    if (mCinemaEQDialog != null) {
                        mCinemaEQDialog.updateView(surroundParameterStatus);
                    }

                    if (mLoudnessDialog != null) {
                        mLoudnessDialog.updateView(surroundParameterStatus);
                    }

                    if (mDynamicCompressionDialog != null) {
                        mDynamicCompressionDialog.updateView(surroundParameterStatus);
                    }

                    if (mImaxDialog != null) {
                        mImaxDialog.updateView(surroundParameterStatus);
                    }

                    if (mImaxDialogImaxAudioSettingsDialog != null) {
                        mImaxDialogImaxAudioSettingsDialog.updateView(surroundParameterStatus);
                    }

                    if (mHighPassFilterDialog != null) {
                        mHighPassFilterDialog.updateView(surroundParameterStatus);
                    }

                    if (mLowPassFilterDialog != null) {
                        mLowPassFilterDialog.updateView(surroundParameterStatus);
                    }

                    if (mImaxSubwooferModeDialog != null) {
                        mImaxSubwooferModeDialog.updateView(surroundParameterStatus);
                    }

                    if (mImaxSubwooferOutputDialog != null) {
                        mImaxSubwooferOutputDialog.updateView(surroundParameterStatus);
                    }

                    if (mSpeakerVirtualizerDialog != null) {
                        mSpeakerVirtualizerDialog.updateView(surroundParameterStatus);
                    }

                    if (mDialogControlDialog != null) {
                        mDialogControlDialog.updateView(surroundParameterStatus);
                    }

                    if (mLFEDialog != null) {
                        mLFEDialog.updateView(surroundParameterStatus);
                    }

                    if (mCenterImageDialog != null) {
                        mCenterImageDialog.updateView(surroundParameterStatus);
                    }

                    if (mCenterSpreadDialog != null) {
                        mCenterSpreadDialog.updateView(surroundParameterStatus);
                    }

                    if (mDTSNeuralXDialog != null) {
                        mDTSNeuralXDialog.updateView(surroundParameterStatus);
                    }

                    if (mPanoramaDialog != null) {
                        mPanoramaDialog.updateView(surroundParameterStatus);
                    }

                    if (mDimensionDialog != null) {
                        mDimensionDialog.updateView(surroundParameterStatus);
                    }

                    if (mCenterWidthDialog != null) {
                        mCenterWidthDialog.updateView(surroundParameterStatus);
                    }

                    if (mAuroMatic3DPresetDialog != null) {
                        mAuroMatic3DPresetDialog.updateView(surroundParameterStatus);
                    }

                    if (mAuro3DModeDialog != null) {
                        mAuro3DModeDialog.updateView(surroundParameterStatus);
                    }

                    if (mAuroMatic3DStrengthDialog != null) {
                        mAuroMatic3DStrengthDialog.updateView(surroundParameterStatus);
                    }

                    if (mDelayTimeDialog != null) {
                        mDelayTimeDialog.updateView(surroundParameterStatus);
                    }

                    if (mEffectLevelDialog != null) {
                        mEffectLevelDialog.updateView(surroundParameterStatus);
                    }

                    if (mRoomSizeDialog != null) {
                        mRoomSizeDialog.updateView(surroundParameterStatus);
                    }

                    if (mSpeakerSelectDialog != null) {
                        mSpeakerSelectDialog.updateView(surroundParameterStatus);
                    }

                    if (mSubwooferDialog != null) {
                        mSubwooferDialog.updateView(surroundParameterStatus);
                    }

                    if (mChannelExpanderDialog != null) {
                        mChannelExpanderDialog.updateView(surroundParameterStatus);
                    }
                }

                // Handles answers to explicit get and set requests, in a fixed order. A lone
                // loudness or default result schedules a delayed rebuild and returns. Otherwise
                // the IMAX, IMAX audio, high-pass and low-pass popups are updated first. A lone
                // imaxaud result then rebuilds at once, and a lone imax result schedules a delayed
                // rebuild. Only any other result reaches the row update and the remaining popups.
                @Override
                public void onNotifyStatusObtained(SurroundParameterStatus surroundParameterStatus) {
                    LogUtil.IN();

                    if (surroundParameterStatus.getParamStatusList().length == 1) {
                        ParamStatus tempParamStatus = surroundParameterStatus.getParamStatusList()[0];
                        // A one-entry result for loudness or default is never patched into a row.
                        // Instead a full rebuild is scheduled 5000 ms later, and the method
                        // returns before any other popup sees the result.
                        if (tempParamStatus != null
                                && Arrays.asList(
                                ListItem.LOUDNESS.getParamName(),
                                ListItem.DEFAULT.getParamName())
                                .contains(tempParamStatus.getParamName())) {

                            // Drop the open popup dialog once DEFAULT is invoked
                            if (tempParamStatus.getParamName().equalsIgnoreCase(
                                    ListItem.DEFAULT.getParamName())) {
                                LogUtil.d("default is invoked");
                                // This only drops the cached references after a reset; a popup
                                // still on screen stays until it is dismissed. The next tablet tap
                                // then constructs a new dialog instead of reusing one that holds
                                // pre-reset state.
                                setPopupDialogueNull();
                            }

                            // refresh all items after 5 secs
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    // refreshItems queries every listed parameter again and
                                    // rebuilds the adapter. If that query returns null, the rows
                                    // from before stay on screen.
                                    refreshItems();
                                    LogUtil.d("refreshItems()");
                                }
                            }, 5000);

                            // Of all popups, only the loudness popup is updated immediately from a
                            // loudness result. Its list row waits for the delayed rebuild.
                            if (mLoudnessDialog != null
                                    && ListItem.LOUDNESS.getParamName().equalsIgnoreCase(
                                    tempParamStatus.getParamName())) {
                                mLoudnessDialog.updateView(surroundParameterStatus);
                            }
                            // Returning here skips the IMAX-family popup updates below as well as
                            // the general row update.
                            return;
                        }
                    }

                    // These popup updates run before the imaxaud and imax early returns below. The
                    // IMAX-family popups therefore reflect every result that passes the first
                    // check, even when the list itself is rebuilt instead of patched.
                    if (mImaxDialogImaxAudioSettingsDialog != null) {
                        mImaxDialogImaxAudioSettingsDialog.updateView(surroundParameterStatus);
                    }

                    if (mImaxDialog != null) {
                        mImaxDialog.updateView(surroundParameterStatus);
                    }

                    if (mImaxDialogImaxAudioSettingsDialog != null) {
                        mImaxDialogImaxAudioSettingsDialog.updateView(surroundParameterStatus);
                    }

                    if (mHighPassFilterDialog != null) {
                        mHighPassFilterDialog.updateView(surroundParameterStatus);
                    }

                    if (mLowPassFilterDialog != null) {
                        mLowPassFilterDialog.updateView(surroundParameterStatus);
                    }

                    if (surroundParameterStatus.getParamStatusList().length == 1) {
                        ParamStatus tempParamStatus = surroundParameterStatus.getParamStatusList()[0];
                        LogUtil.d("param status" + tempParamStatus.getValue());
                        // A lone imaxaud result rebuilds the list immediately rather than after a
                        // delay. The rebuild re-reads every row's visibility and control state,
                        // and the method returns before the general row update.
                        if (tempParamStatus != null
                                && tempParamStatus.getParamName().equalsIgnoreCase("imaxaud")) {
                            refreshItems();
                            return;
                        }
                    }

                    if (surroundParameterStatus.getParamStatusList().length == 1) {
                        ParamStatus tempParamStatus = surroundParameterStatus.getParamStatusList()[0];
                        LogUtil.d("param status" + tempParamStatus.getValue());
                        // A lone imax result schedules a full rebuild 5000 ms later, like the
                        // loudness and default case, and also skips the general row update.
                        if (tempParamStatus != null
                                && tempParamStatus.getParamName().equalsIgnoreCase("imax")) {
                            // refresh all items after 5 secs
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshItems();
                                    LogUtil.d("refreshItems()");
                                }
                            }, 5000);
                            return;
                        }
                    }

                    // Reached for multi-entry results and for single results about other
                    // parameters. Rows are patched, then the popups not already updated above
                    // receive the status.
                    updateListItems(surroundParameterStatus);

                    if (mCinemaEQDialog != null) {
                        mCinemaEQDialog.updateView(surroundParameterStatus);
                    }

                    if (mLoudnessDialog != null) {
                        mLoudnessDialog.updateView(surroundParameterStatus);
                    }

                    if (mDynamicCompressionDialog != null) {
                        mDynamicCompressionDialog.updateView(surroundParameterStatus);
                    }

                    if (mImaxSubwooferModeDialog != null) {
                        mImaxSubwooferModeDialog.updateView(surroundParameterStatus);
                    }

                    if (mImaxSubwooferOutputDialog != null) {
                        mImaxSubwooferOutputDialog.updateView(surroundParameterStatus);
                    }

                    if (mSpeakerVirtualizerDialog != null) {
                        mSpeakerVirtualizerDialog.updateView(surroundParameterStatus);
                    }

                    if (mDialogControlDialog != null) {
                        mDialogControlDialog.updateView(surroundParameterStatus);
                    }

                    if (mLFEDialog != null) {
                        mLFEDialog.updateView(surroundParameterStatus);
                    }

                    if (mCenterImageDialog != null) {
                        mCenterImageDialog.updateView(surroundParameterStatus);
                    }

                    if (mCenterSpreadDialog != null) {
                        mCenterSpreadDialog.updateView(surroundParameterStatus);
                    }

                    if (mDTSNeuralXDialog != null) {
                        mDTSNeuralXDialog.updateView(surroundParameterStatus);
                    }

                    if (mPanoramaDialog != null) {
                        mPanoramaDialog.updateView(surroundParameterStatus);
                    }

                    if (mDimensionDialog != null) {
                        mDimensionDialog.updateView(surroundParameterStatus);
                    }

                    if (mCenterWidthDialog != null) {
                        mCenterWidthDialog.updateView(surroundParameterStatus);
                    }

                    if (mAuroMatic3DPresetDialog != null) {
                        mAuroMatic3DPresetDialog.updateView(surroundParameterStatus);
                    }

                    if (mAuroMatic3DStrengthDialog != null) {
                        mAuroMatic3DStrengthDialog.updateView(surroundParameterStatus);
                    }

                    if (mAuro3DModeDialog != null) {
                        mAuro3DModeDialog.updateView(surroundParameterStatus);
                    }

                    if (mDelayTimeDialog != null) {
                        mDelayTimeDialog.updateView(surroundParameterStatus);
                    }

                    if (mEffectLevelDialog != null) {
                        mEffectLevelDialog.updateView(surroundParameterStatus);
                    }

                    if (mRoomSizeDialog != null) {
                        mRoomSizeDialog.updateView(surroundParameterStatus);
                    }

                    if (mSpeakerSelectDialog != null) {
                        mSpeakerSelectDialog.updateView(surroundParameterStatus);
                    }

                    if (mSubwooferDialog != null) {
                        mSubwooferDialog.updateView(surroundParameterStatus);
                    }

                    if (mChannelExpanderDialog != null) {
                        mChannelExpanderDialog.updateView(surroundParameterStatus);
                    }
                }

            };

	/**
	 * Capability objects like this are copied from device info in getDataFromDeviceInfo and read
	 * later by createListItems, updateItem and the popups. An item enters mListItemList only when
	 * its capability object is non-null and reports isControl, so for any listed item the matching
	 * field can be dereferenced without a null check.
	 */
	private SurroundParameter.CinemaEq mDevInfoCinemaEq;

	/**
	 * Sets up the screen in order. It turns the gray-out on, builds the list view and a fresh
	 * adapter, fills the capability fields and mListItemList, appends DEFAULT, creates the control
	 * and, if reading is allowed, fills the rows from one status query. createListItems pairs the
	 * answer's entries with mListItemList by index, so the list must stay unchanged between
	 * building the request and reading the reply.
	 */
	@Override
	public void initialize(Object arg) {
		TextView explanationTextView = (TextView)findViewById(R.id.explanation_text_view);
		explanationTextView.setText(R.string.wd_sentence_surround_parameter_help_text);

		mGrayOutViewArea = (RelativeLayoutEx)findViewById(R.id.gray_out_area);
		mGrayOutTextViewArea = (RelativeLayoutEx)findViewById(R.id.gray_out_text_view_area);
		TextView grayOutTextView = (TextView)findViewById(R.id.gray_out_text_view);
		grayOutTextView.setText(R.string.wd_sentence_surround_parameter_gray_out_help_text);
		// The gray-out stays visible until createListItems finds at least one row to show. When
		// reading is not allowed no query is made, so it stays on.
		enableGrayOutView(true);

		LinearLayoutEx contentsArea = (LinearLayoutEx)findViewById(R.id.contents_area);
		// Clearing contentsArea first keeps a repeated initialize from stacking a second list view
		// into the same container.
		contentsArea.removeAllViews();

		mSetDefaultArea = (RelativeLayoutEx)findViewById(R.id.set_default_area);
		mSetDefaultArea.setOnClickListener(mOnSetDefaultClickListener);

		LayoutInflater inflater = LayoutInflater.from(getContext());
		inflater.inflate(R.layout.setup_func_list_view, contentsArea, true);
		ListView listView = (ListView) contentsArea.findViewById(R.id.setup_func_list_view);
		listView.setOnItemClickListener(mItemListViewOnItemClickListener);
		// A new adapter on every initialize means rows from an earlier run are not carried over.
		// refreshItems, by contrast, clears the existing adapter before rebuilding it.
		mAdapter = new SetupFuncListItemValueNoneChoiceAdapter(getContext());
		listView.setAdapter(mAdapter);

		// The Hz unit string is cached here for updateItem and the pass-filter popups, which
		// append it after a space. For example, a value of 80 shows as 80 followed by this string.
		mUnitHz = getContext().getResources().getString(R.string.wd_Hz);
		// Clearing before parsing keeps items from an earlier initialize from appearing twice.
		mListItemList.clear();
		getDataFromDeviceInfo();
                LogUtil.d("inside getDataFromDeviceInfo(); ************0");

		// DEFAULT goes after all capability items. It is therefore the last name sent by
		// getAllSurroundParameterStatus and the last status createListItems reads, and it decides
		// the reset row's visibility rather than adding a row.
		mListItemList.add(ListItem.DEFAULT);

		DlnaManagerCommon manager = mDlnaManagerCommon.get();
		// The control is created only when none exists, so a second initialize reuses it unless
		// onPaused cleared it. When the manager reference is gone, mControl stays null, the query
		// below returns null and no rows are built.
		if (mControl == null && manager != null) {

			mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
		}

		// mEnabledGetSurroundParameter has just been set by getDataFromDeviceInfo. When no
		// capability was found it keeps its previous value, which is false the first time.
		if (this.mEnabledGetSurroundParameter) {
                        createListItems(getAllSurroundParameterStatus());
		}
	}

	/**
	 * Asks for every listed parameter in one call, with names in mListItemList order; for example
	 * [cinemaeq, loudness, default]. createListItems relies on the returned array keeping that
	 * order. The result is null when there is no control or the call throws, and both callers
	 * treat null as nothing to show.
	 */
	private SurroundParameterStatus getAllSurroundParameterStatus() {
            SurroundParameterStatus result = null;

            List<String> _overrideParamNameList = new ArrayList<String>();

            for(ListItem item : mListItemList) {
                _overrideParamNameList.add(item.getParamName());
            }
            LogUtil.d("SurroundParameter param list >>>>" +_overrideParamNameList.toString());
            // An exception from the control leaves result null, so refreshItems keeps the current
            // rows and initialize builds none.
            try {
                if (mControl != null) {
                    result = mControl.getSurroundParameter(true, _overrideParamNameList);
                }
            } catch (Exception e){
            }
            return result;
	}

	/**
	 * Queries the IMAX option list under the single name select and stores the answer in
	 * mSurroundParameterStatus. ImaxDialog reads that field's entries 0, 1 and 2 as the enable
	 * states of its off, on and auto choices. With no control it returns null and leaves the
	 * stored status unchanged.
	 */
	private SurroundParameterStatus getImaxList() {
            SurroundParameterStatus result = null;

            if (mControl == null) {
                return result;
            }
            List<String> _overrideParamNameList = new ArrayList<String>();
            _overrideParamNameList.add("select");
            mSurroundParameterStatus = mControl.getImaxList(true, _overrideParamNameList);
            return mSurroundParameterStatus;
	}

	/**
	 * Same shape as getImaxList for the dynamic compression list. It writes the same shared
	 * mSurroundParameterStatus field, so whichever of the two ran last decides what ImaxDialog
	 * later reads.
	 */
	private SurroundParameterStatus getDynaCompList() {
            SurroundParameterStatus result = null;

            if (mControl == null) {
                return result;
            }
            List<String> _overrideParamNameList = new ArrayList<String>();
            _overrideParamNameList.add("select");
            mSurroundParameterStatus = mControl.getDynaCompList(true, _overrideParamNameList);
            return mSurroundParameterStatus;
	}

	/**
	 * Maps a device display name to a localized string through sDispNameLocalizeMap and returns
	 * the name unchanged when the map has no entry. Unknown names therefore still show as the
	 * device sent them.
	 */
	private String getLocalizedString(String str) {
            if (SurroundParameter.sDispNameLocalizeMap.containsKey(str)) {
                int resId = SurroundParameter.sDispNameLocalizeMap.get(str);
                return getContext().getResources().getString(resId);
            } else {
                return str;
            }
	}

	/**
	 * Reads the renderer's surround capability. It copies every sub-capability into its mDevInfo
	 * field, usable or not, and appends a ListItem only for those that are non-null and report
	 * isControl. The append order here, not the enum order, fixes both the request order and the
	 * row order. Without renderer info or capability nothing is appended and the flags keep their
	 * old values.
	 */
	private void getDataFromDeviceInfo() {

		if (getRendererInfo() != null) {
			SurroundParameter surroundParameterDevCapa
			= getRendererInfo().getDeviceCapabilitySurroundParameter();
			if (surroundParameterDevCapa != null) {
			mTitle = surroundParameterDevCapa.getDispName();
			// These two flags decide whether the initial query, each popup's value request and
			// every setSurroundParameter call happen at all. When writing is disabled, taps still
			// move popup selections locally but send nothing.
			mEnabledGetSurroundParameter = surroundParameterDevCapa.isAvailableGetSurroundParameter();
			mEnabledSetSurroundParameter = surroundParameterDevCapa.isAvailableSetSurroundParameter();
			SurroundParameter.CinemaEq cinemaEq = surroundParameterDevCapa.getCinemaEq();
			mDevInfoCinemaEq = cinemaEq;
			if (cinemaEq != null) {
				if (cinemaEq.isControl()) {
					mListItemList.add(ListItem.CINEMAEQ);
				}
			}
			SurroundParameter.Loudness loudness = surroundParameterDevCapa.getLoudess();
			mDevInfoLoudness = loudness;
			if (loudness != null) {
				if (loudness.isControl()) {
					mListItemList.add(ListItem.LOUDNESS);
				}
			}
			SurroundParameter.DynamicCompression dynamicCompression = surroundParameterDevCapa.getDynamicCompression();
			mDevInfoDynamicCompression = dynamicCompression;
			if (dynamicCompression != null) {
				if (dynamicCompression.isControl()) {
					mListItemList.add(ListItem.DYNCOMP);
				}
			}
			SurroundParameter.DialogControl dialogControl = surroundParameterDevCapa.getDialogControl();
			mDevInfoDialogControl = dialogControl;
			if (dialogControl != null) {
				if (dialogControl.isControl()) {
					mListItemList.add(ListItem.DIALOGCONTROL);
				}
			}
			SurroundParameter.LFE lfe = surroundParameterDevCapa.getLFE();
			mDevInfoLFE = lfe;
			if(lfe != null) {
                            if (lfe.isControl()) {
                                mListItemList.add(ListItem.LFE);
                                // Input mode info is read only when LFE is usable, because only
                                // LFEDialog uses it to pick between its two seek bar ranges.
                                // Without it, LFEDialog treats the device info as missing and
                                // leaves its bar unconfigured.
                                InputSelect setupInputSelector = getRendererInfo().getDeviceCapabilitySetupInputSelect();
                                if (setupInputSelector != null) {
                                    mDevInfoInputMode = setupInputSelector.getInputMode();
                                    mEnabledGetInputSelect = setupInputSelector.isAvailableGetInputSelect();
                                }
                            }
			}
			SurroundParameter.CenterSpread cspread = surroundParameterDevCapa.getCentreSpread();
			mDevInfoCenterSpread = cspread;
			if(cspread != null) {
				if(cspread.isControl()) {
					mListItemList.add(ListItem.CSPREAD);
				}
			}
			SurroundParameter.SpeakerVirtualiser speakerVirtualiser = surroundParameterDevCapa.getSpeakerVirtualiser();
			mDevInfoSpeakerVirtualiser = speakerVirtualiser;
			if(speakerVirtualiser != null) {
				if(speakerVirtualiser.isControl()) {
					mListItemList.add(ListItem.SPEAKERVIRTUALIZER);
                                        LogUtil.d("SpeakerVirtualiser started 2");
				}
			}
			SurroundParameter.DTSNeuralX dtsneural = surroundParameterDevCapa.getDTSNeural();
			mDevInfoDTSNeuralX = dtsneural;
			if(dtsneural != null) {
				if(dtsneural.isControl()) {
					mListItemList.add(ListItem.DTSNEUX);
				}
			}
			SurroundParameter.Imax imax = surroundParameterDevCapa.getImax();
			mDevInfoImax = imax;
			if (imax != null) {
				if (imax.isControl()) {
					mListItemList.add(ListItem.IMAX);
					// This loop only logs the IMAX choices. It indexes the display name and
					// command number lists with the value list's size, so it needs all three lists
					// to be at least that long.
					for ( int i = 0 ; i < mDevInfoImax.getValueList().size() ; i ++) {

					LogUtil.d("testing 1111SurroundParameter <Imax>" +
							" List value <DispName>:" + mDevInfoImax.getListDispNameList().get(i )
							+ ", <CmdNo>: " + String.valueOf(mDevInfoImax.getListCmdNoList().get(i )));

					}
				}
			}
			SurroundParameter.ImaxAudioSettings imaxAudioSettings = surroundParameterDevCapa.getImaxAudiSettings();
			mDevInfoImaxAudioSettings = imaxAudioSettings;
			if (imaxAudioSettings != null) {
				if (imaxAudioSettings.isControl()) {
					mListItemList.add(ListItem.IMAXAUDSETTING);

				}
			}

			SurroundParameter.HighPassFilter highPassFilter = surroundParameterDevCapa.getHighPassFilter();
			mDevInfoHighPassFilter = highPassFilter;
			if (highPassFilter != null) {
				if(highPassFilter.isControl()) {
                                        LogUtil.d("inside imax high pass filter");
					mListItemList.add(ListItem.IMAXHIGHPASSFILTER);
					LogUtil.d("Testing 1111SurroundParameter <Imax High Pass filter>" +
							" List value <DispName>:" + mDevInfoHighPassFilter.getFuncName()
							+ ", <CmdNo>: " + mDevInfoHighPassFilter.getDispName() + " ctrl:" + mDevInfoHighPassFilter.isControl());
					LogUtil.d("Testing 1111SurroundParameter <Imax High Pass filter>" +
							" List value <DispName>:" + "Size is ---" + mDevInfoHighPassFilter.getValueList().size());
					for ( int i = 0 ; i < mDevInfoHighPassFilter.getValueList().size() ; i ++) {
					LogUtil.d("Testing 1111SurroundParameter <High Pass Filter>" +
							" List value Success" + mDevInfoHighPassFilter.getValueList().get(i ).toString());
					}
				}
			}

			SurroundParameter.LowPassFilter lowPassFilter = surroundParameterDevCapa.getLowPassFilter();
			mDevInfoLowPassFilter = lowPassFilter;
			if(lowPassFilter != null) {
				if(lowPassFilter.isControl()) {
                                        LogUtil.d("inside Imax Low pass filter************");
					mListItemList.add(ListItem.IMAXLOWPASSFILTER);
					LogUtil.d("testing 1111SurroundParameter <Imax Low pass filter>" +
							" List value <DispName>:" + mDevInfoLowPassFilter.getFuncName()
							+ ", <CmdNo>: " + mDevInfoLowPassFilter.getDispName()
							+ " ctrl:" + mDevInfoLowPassFilter.isControl());
					LogUtil.d("Testing 1111SurroundParameter <Imax High Pass filter>" +
							" List value <DispName>:" + "Size is ---" + mDevInfoLowPassFilter.getValueList().size());
					for ( int i = 0 ; i < mDevInfoLowPassFilter.getValueList().size() ; i ++) {
					LogUtil.d("testing 1111SurroundParameter <Imax Low pass filter>" +
							" List value <Value >:" + mDevInfoLowPassFilter.getValueList().get(i ));
					}
				}
			}

			SurroundParameter.SubwooferMode subwooferModeDevCapa = surroundParameterDevCapa.getSubwooferMode();
			mDevInfoSubwooferMode = subwooferModeDevCapa;
			if(subwooferModeDevCapa != null) {
				if(subwooferModeDevCapa.isControl()) {
					mListItemList.add(ListItem.IMAXSUBWOOFERMODE);
				}
			}

			SurroundParameter.SubwooferOutput subwooferOutputDevCapa = surroundParameterDevCapa.getSubwooferOutput();
			mDevInfoSubwooferOutput = subwooferOutputDevCapa;
			if(subwooferOutputDevCapa != null) {
				if(subwooferOutputDevCapa.isControl()) {
					mListItemList.add(ListItem.IMAXSUBWOOFEROUTPUT);
				}
			}

                        SurroundParameter.AuroMatic3DPreset auroMatic3DPresetDevCapa = surroundParameterDevCapa.getAuroMatic3DPreset();
                        mDevInfoAuroMatic3DPreset = auroMatic3DPresetDevCapa;
                        if(auroMatic3DPresetDevCapa != null) {
                                if(auroMatic3DPresetDevCapa.isControl()) {
                                        mListItemList.add(ListItem.AURO3DPRE);
                                }
                        }

			SurroundParameter.AuroMatic3DStrength auroMatic3DStrengthDevCapa = surroundParameterDevCapa.getAuroMatic3DStrength();
                        mDevInfoAuroMatic3DStrength = auroMatic3DStrengthDevCapa;
                        if(auroMatic3DStrengthDevCapa != null) {
                                if(auroMatic3DStrengthDevCapa.isControl()) {
                                        mListItemList.add(ListItem.AURO3DSTR);
                                }
                        }

			SurroundParameter.Auro3DMode auro3DModeDevCapa = surroundParameterDevCapa.getAuro3DMode();
                        mDevInfoAuro3DMode = auro3DModeDevCapa;
                        if(auro3DModeDevCapa != null) {
                                if(auro3DModeDevCapa.isControl()) {
                                        mListItemList.add(ListItem.AURO3DMODE);
                                }
                        }

			SurroundParameter.DelayTime delayTimeDevCapa = surroundParameterDevCapa.getDelayTime();
			mDevInfoDelayTime = delayTimeDevCapa;
			if(delayTimeDevCapa != null) {
				if(delayTimeDevCapa.isControl()) {
					mListItemList.add(ListItem.DELAYTIME);
				}
			}

			SurroundParameter.EffectLevel effectLevelDevCapa = surroundParameterDevCapa.getEffectLevel();
			mDevInfoEffectLevel = effectLevelDevCapa;
			if(effectLevelDevCapa != null) {
				if(effectLevelDevCapa.isControl()) {
					mListItemList.add(ListItem.EFFECTLEV);
				}
			}

			SurroundParameter.RoomSize roomSizeDevCapa = surroundParameterDevCapa.getRoomSize();
			mDevInfoRoomSize = roomSizeDevCapa;
			if(roomSizeDevCapa != null) {
				if(roomSizeDevCapa.isControl()) {
					mListItemList.add(ListItem.ROOMSIZE);
				}
			}

			SurroundParameter.SpeakerSelect speakerSelectDevCapa = surroundParameterDevCapa.getSpeakerSelect();
			mDevInfoSpeakerSelect = speakerSelectDevCapa;
			if(speakerSelectDevCapa != null) {
				if(speakerSelectDevCapa.isControl()) {
					mListItemList.add(ListItem.SPSEL);
				}
			}

			SurroundParameter.Subwoofer subwooferDevCapa = surroundParameterDevCapa.getSubwoofer();
			mDevInfoSubwoofer = subwooferDevCapa;
			if(subwooferDevCapa != null) {
				if(subwooferDevCapa.isControl()) {
					mListItemList.add(ListItem.SW);
				}
			}

			SurroundParameter.CenterImage centerimage = surroundParameterDevCapa.getCenterImage();
			mDevInfoCenterImage = centerimage;
			if(centerimage != null) {
				if(centerimage.isControl()) {
					mListItemList.add(ListItem.CENTERIMAGE);
				}
			}

			SurroundParameter.Panorama panorama = surroundParameterDevCapa.getPanorama();
			mDevInfoPanorama = panorama;
			if(panorama != null) {
				if(panorama.isControl()) {
					mListItemList.add(ListItem.PANORAMA);
				}
			}

			SurroundParameter.Dimension dimension = surroundParameterDevCapa.getDimension();
			mDevInfoDimension = dimension;
			if(dimension != null) {
				if(dimension.isControl()) {
					mListItemList.add(ListItem.DIMENSION);
				}
			}

			SurroundParameter.CenterWidth centerwidth = surroundParameterDevCapa.getCenterWidth();
			mDevInfoCenterWidth = centerwidth;
			if(centerwidth != null) {
				if(centerwidth.isControl()) {
					mListItemList.add(ListItem.CENTERWIDTH);
				}
			}

			SurroundParameter.ChannelExpander channelexpander = surroundParameterDevCapa.getChannelExpander();
			mDevInfoChannelExpander = channelexpander;
			if(channelexpander != null) {
				if(channelexpander.isControl()) {
					mListItemList.add(ListItem.CHANNELEXPANDER);
				}
			}
			}
		}
	}

    /**
     * All usable items in capability order, with DEFAULT always last after initialize. It fixes
     * the order of names in the full status request and is paired by index with the statuses in
     * the reply.
     */
    private List<ListItem> mListItemList = new ArrayList<SurroundParameterSetup.ListItem>();
    /**
     * The subset of mListItemList currently shown as rows, in adapter order. DEFAULT is never
     * added to it, and each item appears at most once.
     */
    private List<ListItem> mShowingListItemList = new ArrayList<SurroundParameterSetup.ListItem>();

    /**
     * Reset row. It is shown only when the DEFAULT status is enabled, and it is hidden whenever
     * the whole list is grayed out.
     */
    private RelativeLayoutEx mSetDefaultArea;
    /**
     * Text part of the gray-out, always toggled together with mGrayOutViewArea.
     */
    private RelativeLayoutEx mGrayOutTextViewArea;

    private SurroundParameter.DialogControl mDevInfoDialogControl;
    private SurroundParameter.DTSNeuralX mDevInfoDTSNeuralX;
    private SurroundParameter.DelayTime mDevInfoDelayTime;
    private SurroundParameter.CenterWidth mDevInfoCenterWidth;
    private SurroundParameter.Auro3DMode mDevInfoAuro3DMode;
    private SurroundParameter.AuroMatic3DStrength mDevInfoAuroMatic3DStrength;
    private SurroundParameter.AuroMatic3DPreset mDevInfoAuroMatic3DPreset;
    private SurroundParameter.EffectLevel mDevInfoEffectLevel;
    private SurroundParameter.RoomSize mDevInfoRoomSize;
    private SurroundParameter.CenterSpread mDevInfoCenterSpread;
    private SurroundParameter.CenterImage mDevInfoCenterImage;
    private SurroundParameter.DynamicCompression mDevInfoDynamicCompression;
    private SurroundParameter.Loudness mDevInfoLoudness;
    private SurroundParameter.ChannelExpander mDevInfoChannelExpander;
    private SurroundParameter.LFE mDevInfoLFE;
    private SurroundParameter.HighPassFilter mDevInfoHighPassFilter;
    private SurroundParameter.LowPassFilter mDevInfoLowPassFilter;
    private SurroundParameter.SpeakerVirtualiser mDevInfoSpeakerVirtualiser;
    private SurroundParameter.Panorama mDevInfoPanorama;
    private SurroundParameter.Dimension mDevInfoDimension;
    private SurroundParameter.SpeakerSelect mDevInfoSpeakerSelect;

    /**
     * Rebuilds the visible rows from a full status answer, pairing statuses with mListItemList by
     * position. For example, items [CINEMAEQ, LOUDNESS, DEFAULT] with controls [enable, grayout,
     * enable] give rows CINEMAEQ and LOUDNESS, a visible reset row and no gray-out. Row labels
     * come from the capability display names, and updateListItems then fills in the values.
     * Adapter rows are appended, so the adapter must be empty on entry.
     */
    private void createListItems(SurroundParameterStatus surroundParamStatus) {
        if (surroundParamStatus == null) {
            return;
        }
        List<ParamStatus> statuslist = null;
        ParamStatus[] statusArray = surroundParamStatus.getParamStatusList();
        if (statusArray != null) {
            statuslist = Arrays.asList(statusArray);
            // Only the shown-item list is cleared here. Emptying the adapter is left to the
            // caller: refreshItems clears it and initialize starts with a new one.
            mShowingListItemList.clear();
            boolean grayOutCtrl = true;
            for (ParamStatus status : statuslist) {
                int index = statuslist.indexOf(status);
                // The DEFAULT status never becomes a row. An enabled control shows the reset area,
                // and any other control value hides it.
                if (mListItemList.get(index) == ListItem.DEFAULT) {
                    if (status.getControl() == ParamStatus.CONTROL_ENABLE) {
                        mSetDefaultArea.setVisibility(View.VISIBLE);
                    } else {
                        mSetDefaultArea.setVisibility(View.GONE);
                    }
                } else {
                    // control 2 or 1: the item is shown in the list
                    if (status.getControl() == ParamStatus.CONTROL_ENABLE
                            || status.getControl() == ParamStatus.CONTROL_GRAYOUT) {
                        mShowingListItemList.add(mListItemList.get(index));
                        // A single shown row is enough to lift the gray-out.
                        grayOutCtrl = false;
                    }
                }
            }
            // When nothing is shown, for example because every control is neither enable nor
            // grayout, the gray-out appears and the reset row is hidden even if DEFAULT reported
            // enable.
            enableGrayOutView(grayOutCtrl);
            if (grayOutCtrl)
                mSetDefaultArea.setVisibility(View.GONE);
        }
        // The label variable is reused across iterations. Every shown item has a case below that
        // sets it, since only DEFAULT lacks one and DEFAULT is never shown.
        String listDispValue = "";
        for (ListItem listItem : mShowingListItemList) {
            switch (listItem) {
                case CINEMAEQ:
                    // Each case reads its item's capability field. The field is non-null here
                    // because getDataFromDeviceInfo lists an item only after finding its
                    // capability non-null and controllable.
                    listDispValue = getLocalizedString(mDevInfoCinemaEq.getDispName());
                    break;
                case DIALOGCONTROL:
                    listDispValue = getLocalizedString(mDevInfoDialogControl.getDispName());
                    break;
                case DTSNEUX:
                    listDispValue = getLocalizedString(mDevInfoDTSNeuralX.getDispName());
                    break;
                case DELAYTIME:
                    listDispValue = getLocalizedString(mDevInfoDelayTime.getDispName());
                    break;
                case CENTERWIDTH:
                    listDispValue = getLocalizedString(mDevInfoCenterWidth.getDispName());
                    break;
                case AURO3DMODE:
                    listDispValue = getLocalizedString(mDevInfoAuro3DMode.getDispName());
                    LogUtil.d("mDevInfoAuro3DMode.getDispName()0" + "  =="
                            + mDevInfoAuro3DMode.getDispName());
                    break;
                case AURO3DSTR:
                    listDispValue = getLocalizedString(mDevInfoAuroMatic3DStrength.getDispName());
                    break;
                case AURO3DPRE:
                    listDispValue = getLocalizedString(mDevInfoAuroMatic3DPreset.getDispName());
                    break;
                case EFFECTLEV:
                    listDispValue = getLocalizedString(mDevInfoEffectLevel.getDispName());
                    break;
                case ROOMSIZE:
                    listDispValue = getLocalizedString(mDevInfoRoomSize.getDispName());
                    break;
                case CSPREAD:
                    listDispValue = getLocalizedString(mDevInfoCenterSpread.getDispName());
                    break;
                case CENTERIMAGE:
                    listDispValue = getLocalizedString(mDevInfoCenterImage.getDispName());
                    break;
                case DYNCOMP:
                    listDispValue = getLocalizedString(mDevInfoDynamicCompression.getDispName());
                    break;
                case LOUDNESS:
                    listDispValue = getLocalizedString(mDevInfoLoudness.getDispName());
                    break;
                case CHANNELEXPANDER:
                    listDispValue = getLocalizedString(mDevInfoChannelExpander.getDispName());
                    break;
                case SW:
                    listDispValue = getLocalizedString(mDevInfoSubwoofer.getDispName());
                    break;
                case LFE:
                    listDispValue = getLocalizedString(mDevInfoLFE.getDispName());
                    break;
                case IMAX:
                    listDispValue = getLocalizedString(mDevInfoImax.getDispName());
                    break;
                case IMAXAUDSETTING:
                    listDispValue = getLocalizedString(mDevInfoImaxAudioSettings.getDispName());
                    break;
                case IMAXHIGHPASSFILTER:
                    listDispValue = getLocalizedString(mDevInfoHighPassFilter.getDispName());
                    break;
                case IMAXLOWPASSFILTER:
                    listDispValue = getLocalizedString(mDevInfoLowPassFilter.getDispName());
                    break;
                case IMAXSUBWOOFERMODE:
                    listDispValue = getLocalizedString(mDevInfoSubwooferMode.getDispName());
                    break;
                case SPEAKERVIRTUALIZER:
                    listDispValue = getLocalizedString(mDevInfoSpeakerVirtualiser.getDispName());
                    break;
                case IMAXSUBWOOFEROUTPUT:
                    listDispValue = getLocalizedString(mDevInfoSubwooferOutput.getDispName());
                    break;
                case PANORAMA:
                    listDispValue = getLocalizedString(mDevInfoPanorama.getDispName());
                    break;
                case DIMENSION:
                    listDispValue = getLocalizedString(mDevInfoDimension.getDispName());
                    break;
                case SPSEL:
                    listDispValue = getLocalizedString(mDevInfoSpeakerSelect.getDispName());
                    break;
                default:
                    break;
            }
            // Rows are appended in mShowingListItemList order, which keeps adapter positions equal
            // to list indexes for onItemClick and updateItem.
            mAdapter.addItem(listDispValue);
        }
        // The same full status then fills each new row's value text and control state.
        updateListItems(surroundParamStatus);
    }

    /*
     * update the status of list items
     */
    private void updateListItems(SurroundParameterStatus surroundParamStatus) {
        // position is the item's index in mShowingListItemList. Because each item appears there
        // only once, that index is also its adapter row.
        for (ListItem listItem : mShowingListItemList) {
            int position = mShowingListItemList.indexOf(listItem);
            // The status is looked up by parameter name, so a partial status from a
            // single-parameter request updates only the rows it names.
            ParamStatus curStatus = surroundParamStatus.getParamStatus(listItem.getParamName());
            if (curStatus == null) {
                continue;
            }
            updateItem(position, listItem, curStatus);
        }
    }

    /**
     * Turns one parameter status into a row's value text and control state. For list-type items,
     * the numeric value is looked up in the capability's command number list and the display name
     * at the same index is shown, localized through the map that item uses. A value outside the
     * list leaves the text empty. Numeric items format the value directly.
     */
    private void updateItem(int position, ListItem listItem, ParamStatus curStatus) {
        // selectedValue is the control state (enable, grayout and so on), not the chosen setting;
        // showingValue is the integer value used for lookups and formatting.
        int selectedValue = curStatus.getControl();
        int showingValue = curStatus.getValueInt();
        String listValueString = "";
        switch (listItem) {
            case DYNCOMP:
                // Example: command numbers [0, 1, 2], names [Off, Low, High] and value 1 give
                // index 1 and the name Low. Low is then replaced by its resource string if
                // sDispNameDynComLocalizeMap has an entry for it.
                if (mDevInfoDynamicCompression.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoDynamicCompression.getListCmdNoList().indexOf(showingValue);
                    listValueString = mDevInfoDynamicCompression.getListDispNameList().get(index);
                    if (SurroundParameter.sDispNameDynComLocalizeMap.containsKey(listValueString)) {
                        int id = SurroundParameter.sDispNameDynComLocalizeMap.get(listValueString)
                                .intValue();
                        listValueString = getContext().getResources().getString(id);
                    }
                }
                break;
            case IMAXAUDSETTING:
                if (mDevInfoImaxAudioSettings.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoImaxAudioSettings.getListCmdNoList()
                            .indexOf(showingValue);
                    listValueString = mDevInfoImaxAudioSettings.getListDispNameList().get(index);
                    if (SurroundParameter.sDispNameImaxAudioSettingsLocalizeMap
                            .containsKey(listValueString)) {
                        int id = SurroundParameter.sDispNameImaxAudioSettingsLocalizeMap.get(
                                listValueString).intValue();
                        listValueString = getContext().getResources().getString(id);
                    }
                }
                break;
            case PANORAMA:
                // PANORAMA, SPEAKERVIRTUALIZER, CSPREAD, CINEMAEQ, SPSEL, LOUDNESS and DTSNEUX
                // localize through the general getLocalizedString map. The other list items use
                // per-parameter maps.
                if (mDevInfoPanorama.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoPanorama.getListCmdNoList().indexOf(showingValue);
                    listValueString = getLocalizedString(mDevInfoPanorama.getListDispNameList()
                            .get(index));
                }
                break;
            case SPEAKERVIRTUALIZER:
                if (mDevInfoSpeakerVirtualiser.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoSpeakerVirtualiser.getListCmdNoList().indexOf(
                            showingValue);
                    listValueString = getLocalizedString(mDevInfoSpeakerVirtualiser
                            .getListDispNameList().get(index));
                }
                break;

            case CSPREAD:
                if (mDevInfoCenterSpread.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoCenterSpread.getListCmdNoList().indexOf(showingValue);
                    listValueString = getLocalizedString(mDevInfoCenterSpread.getListDispNameList()
                            .get(index));
                }
                break;
            case CINEMAEQ:
                if (mDevInfoCinemaEq.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoCinemaEq.getListCmdNoList().indexOf(showingValue);
                    listValueString = getLocalizedString(mDevInfoCinemaEq.getListDispNameList()
                            .get(index));
                }
                break;
            case IMAXSUBWOOFEROUTPUT:
                if (mDevInfoSubwooferOutput.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoSubwooferOutput.getListCmdNoList().indexOf(showingValue);
                    listValueString = mDevInfoSubwooferOutput.getListDispNameList().get(index);
                    if (SurroundParameter.sDispNameSubwooferOutputSettingsLocalizeMap
                            .containsKey(listValueString)) {
                        int id = SurroundParameter.sDispNameSubwooferOutputSettingsLocalizeMap.get(
                                listValueString).intValue();
                        listValueString = getContext().getResources().getString(id);
                    }
                }
                break;
            // Subwoofer mode names share sDispNameImaxLocalizeMap with the IMAX item.
            case IMAXSUBWOOFERMODE:
                if (mDevInfoSubwooferMode.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoSubwooferMode.getListCmdNoList().indexOf(showingValue);
                    listValueString = mDevInfoSubwooferMode.getListDispNameList().get(index);
                    if (SurroundParameter.sDispNameImaxLocalizeMap
                            .containsKey(listValueString)) {
                        int id = SurroundParameter.sDispNameImaxLocalizeMap.get(listValueString)
                                .intValue();
                        listValueString = getContext().getResources().getString(id);
                    }
                }
                break;
            case SPSEL:
                if (mDevInfoSpeakerSelect.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoSpeakerSelect.getListCmdNoList().indexOf(showingValue);
                    listValueString = getLocalizedString(mDevInfoSpeakerSelect.getListDispNameList().get(
                            index));
                }
                break;
            case CHANNELEXPANDER:
                if (mDevInfoChannelExpander.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoChannelExpander.getListCmdNoList().indexOf(showingValue);
                    listValueString = mDevInfoChannelExpander.getListDispNameList().get(index);
                    if (SurroundParameter.sDispNameChExpanderLocalizeMap.containsKey(listValueString)) {
                        int id = SurroundParameter.sDispNameChExpanderLocalizeMap.get(listValueString).intValue();
                        listValueString = getContext().getResources().getString(id);
                    }
                }
                break;
            case LOUDNESS:
                if (mDevInfoLoudness.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoLoudness.getListCmdNoList().indexOf(showingValue);
                    listValueString = getLocalizedString(mDevInfoLoudness.getListDispNameList()
                            .get(index));
                }
                break;
            case DTSNEUX:
                if (mDevInfoDTSNeuralX.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoDTSNeuralX.getListCmdNoList().indexOf(showingValue);
                    listValueString = getLocalizedString(mDevInfoDTSNeuralX.getListDispNameList()
                            .get(index));
                }
                break;
            case AURO3DMODE:
                if (mDevInfoAuro3DMode.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoAuro3DMode.getListCmdNoList().indexOf(showingValue);
                    listValueString = mDevInfoAuro3DMode.getListDispNameList().get(index);
                    if (SurroundParameter.sDispNameAuro3DModeLocalizeMap
                            .containsKey(listValueString)) {
                        int id = SurroundParameter.sDispNameAuro3DModeLocalizeMap.get(
                                listValueString).intValue();
                        listValueString = getContext().getResources().getString(id);
                    }
                }
                break;
            case AURO3DPRE:
                if (mDevInfoAuroMatic3DPreset.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoAuroMatic3DPreset.getListCmdNoList().indexOf(showingValue);
                    listValueString = mDevInfoAuroMatic3DPreset.getListDispNameList().get(index);
                    if (SurroundParameter.sDispNameAuro3DPreLocalizeMap
                            .containsKey(listValueString)) {
                        int id = SurroundParameter.sDispNameAuro3DPreLocalizeMap.get(
                                listValueString).intValue();
                        listValueString = getContext().getResources().getString(id);
                    }
                }
                break;
            case ROOMSIZE:
                if (mDevInfoRoomSize.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoRoomSize.getListCmdNoList().indexOf(showingValue);
                    listValueString = mDevInfoRoomSize.getListDispNameList().get(index);
                    if (SurroundParameter.sDispNameRoomSizeLocalizeMap
                            .containsKey(listValueString)) {
                        int id = SurroundParameter.sDispNameRoomSizeLocalizeMap.get(
                                listValueString).intValue();
                        listValueString = getContext().getResources().getString(id);
                    }
                }
                break;
            case IMAX:
                if (mDevInfoImax.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoImax.getListCmdNoList().indexOf(showingValue);
                    listValueString = mDevInfoImax.getListDispNameList().get(index);
                    if (SurroundParameter.sDispNameImaxLocalizeMap.containsKey(listValueString)) {
                        int id = SurroundParameter.sDispNameImaxLocalizeMap.get(listValueString)
                                .intValue();
                        listValueString = getContext().getResources().getString(id);
                    }
                }
                break;
            case IMAXLOWPASSFILTER:
                // Pass-filter rows show the raw integer plus the Hz unit; for example, 120 becomes
                // 120, a space and mUnitHz. The capability's value list is not consulted here.
                listValueString = String.valueOf(showingValue) + " " + mUnitHz;
                break;
            case IMAXHIGHPASSFILTER:
                listValueString = String.valueOf(showingValue) + " " + mUnitHz;
                break;
            case LFE:
                // LFE adds a plus sign for positive values because String.valueOf only adds a
                // minus. So 5 shows as +5 dB, -5 as -5 dB and 0 as 0 dB.
                if (showingValue > 0) {
                    listValueString = "+";
                }
                listValueString += String.valueOf(showingValue) + " dB";
                break;
            case DELAYTIME:
                // Delay time appends ms, so 30 shows as 30 ms.
                listValueString = String.valueOf(showingValue) + " " + "ms";
                break;
            case EFFECTLEV:
                // Effect level, dialog control, AURO3DSTR, center width and dimension rows show
                // the bare integer without a unit.
                listValueString = String.valueOf(showingValue);
                break;
            case DIALOGCONTROL:
                listValueString = String.valueOf(showingValue);
                break;
            case AURO3DSTR:
                listValueString = String.valueOf(showingValue);
                break;
            case CENTERWIDTH:
                listValueString = String.valueOf(showingValue);
                break;
            case CENTERIMAGE:
                // Center image is the only row read as a float, so 0.5 shows as 0.5 instead of
                // being cut to 0.
                listValueString = String.valueOf(curStatus.getValueFloat());
                break;
            case DIMENSION:
                listValueString = String.valueOf(showingValue);
                break;
            default:
                break;
        }
        // The control state is applied even when the value matched nothing, so a row can change
        // between enabled and grayed out while showing an empty value.
        mAdapter.updateControl(position, selectedValue);
        mAdapter.updateValueText(position, listValueString);
    }

    /**
     * Re-queries every listed parameter and rebuilds the rows. The adapter is cleared only after a
     * non-null answer, so a failed query leaves the current rows on screen. createListItems also
     * recomputes the reset row and the gray-out.
     */
    private void refreshItems() {
        SurroundParameterStatus surroundParamStatus = getAllSurroundParameterStatus();
        if (surroundParamStatus == null) {
            return;
        }
        mAdapter.clearData();
        createListItems(surroundParamStatus);
    }

    /**
     * Shows or hides both gray-out views together: true makes them VISIBLE and false makes them
     * GONE.
     */
    public void enableGrayOutView(boolean grayOutlFlag) {
        int visible = grayOutlFlag ? View.VISIBLE : View.GONE;
        mGrayOutViewArea.setVisibility(visible);
        mGrayOutTextViewArea.setVisibility(visible);
    }

    /**
     * Confirmation dialog for resetting the surround parameters. Reset creates the control first
     * if a pause cleared it and, when writing is allowed, sends the default parameter. The
     * device's answer then reaches the listener, whose DEFAULT branches rebuild the list and drop
     * the cached popups. Cancel only plays SoundEffect.CLICK.
     */
    private void showSetDefaultAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.wd_sentence_surround_parameter_set_defaults_help_text);
        builder.setPositiveButton(R.string.wd_reset, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundEffect.start(SoundEffect.CLICK);
                DlnaManagerCommon common = mDlnaManagerCommon.get();
                // Creating the control here covers a reset tapped after onPaused, when mControl
                // was set to null.
                if (mControl == null && common != null) {
                    mControl = common.createSurroundParameterControl(mOnSurroundParameterListener,
                            false);
                }
                if (mEnabledSetSurroundParameter) {
                    // The reset is a single set of the default parameter with value 1; no other
                    // parameter is sent alongside it.
                    ParamStatus paramStatus = new ParamStatus("default", "1");
                    if (mControl != null) {
                        mControl.setSurroundParameter(paramStatus);
                    }
                }
            }
        });
        builder.setNegativeButton(R.string.wd_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundEffect.start(SoundEffect.CLICK);
            }
        });

        builder.create();
        builder.show();
    }

    /**
     * Drops the popup references listed here so the next tablet tap builds new dialogs. It does
     * not dismiss them, and from then on the status listener stops forwarding updates to any
     * dialog whose reference was cleared.
     */
    public void setPopupDialogueNull() {
        mCinemaEQDialog = null;
        mLoudnessDialog = null;
        mDynamicCompressionDialog = null;
        mImaxDialog = null;
        mImaxDialogImaxAudioSettingsDialog = null;
        mHighPassFilterDialog = null;
        mLowPassFilterDialog = null;
        mImaxSubwooferModeDialog = null;
        mSpeakerVirtualizerDialog = null;
        mDialogControlDialog = null;
        mLFEDialog = null;
        mCenterImageDialog = null;
        mCenterSpreadDialog = null;
        mDTSNeuralXDialog = null;
        mPanoramaDialog = null;
        mDimensionDialog = null;
        mCenterWidthDialog = null;
        mAuroMatic3DPresetDialog = null;
        mAuro3DModeDialog = null;
        mAuroMatic3DStrengthDialog = null;
        mDelayTimeDialog = null;
        mEffectLevelDialog = null;
        mRoomSizeDialog = null;
        mSpeakerSelectDialog = null;
        mSubwooferDialog = null;
        mChannelExpanderDialog = null;
    }

    /**
     * Subwoofer capability set in getDataFromDeviceInfo. SubwooferDialog maps its switch to
     * indexes 0 and 1 of this capability's command number list.
     */
    private SurroundParameter.Subwoofer mDevInfoSubwoofer;

    /**
     * Tablet popup with one on/off switch for sw. Its setup builds the row, labels it from device
     * info and requests the current value. updateView moves the switch to match device answers,
     * and a user toggle sends the matching command number and reports a tracking event.
     */
    private class SubwooferDialog extends AbsSetupFuncBaseDialog {

        private SilentSwitch mSwitch;

        SubwooferDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            String tmpDispName;
            int dispNameId;

            setExpText(getContext().getResources().getString(R.string.wd_sentence_subwoofer_help_text));

            // The row is inflated and its listener attached before the capability check. Without
            // usable device info the popup still shows a switch, but without the device label and
            // without any value request.
            View convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.setup_item_text_switch_dialog, mContentsViewArea, false);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            mSwitch = (SilentSwitch) convertView.findViewById(R.id.adjust);
            mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
            mContentsViewArea.addView(convertView);

            // A missing or non-controllable capability stops setup here after logging; no control
            // is created and no value is requested.
            if (mDevInfoSubwoofer == null || !mDevInfoSubwoofer.isControl()) {
                LogUtil.d("DeviceInfo error: " + mDevInfoSubwoofer);
                return;
            }

            // The label is the device display name, localized when sDispNameLocalizeMap has it and
            // otherwise shown as sent.
            tmpDispName = mDevInfoSubwoofer.getDispName();
            if (SurroundParameter.sDispNameLocalizeMap.containsKey(tmpDispName)) {
                dispNameId = SurroundParameter.sDispNameLocalizeMap.get(tmpDispName);
                tmpDispName = getContext().getResources().getString(dispNameId);
            }
            name.setText(tmpDispName);

            // The outer mControl is shared with the list screen. It is created here only when
            // initialize never made one or onPaused released it.
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            if (mControl == null && dlnaManagerCommon != null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            // Only the sw value is requested. The answer comes back through
            // onNotifyStatusObtained, which passes it to updateView.
            if (mEnabledGetSurroundParameter) {
                List<String> list = Collections.singletonList("sw");
                if(mControl != null) {
                    mControl.requestSurroundParameter(true, list);
                }
            }
        }

        /**
         * Reacts only to the sw entry of a status; statuses without it leave the switch untouched.
         */
        private void updateView(SurroundParameterStatus surroundParameterStatus) {
            ParamStatus swStatus = surroundParameterStatus.getParamStatus("sw");
            if (swStatus != null) {
                int control = swStatus.getControl();
                int value = swStatus.getValueInt();
                LogUtil.d("sw status : " + control + ", value : " + value);
                // The switch moves only for an enabled status whose value is in the command number
                // list. Grayed-out states and unknown values leave it as it is.
                if ((control == ParamStatus.CONTROL_ENABLE) && (mDevInfoSubwoofer.getListCmdNoList().contains(value))) {
                    // The switch shows on only for the value at index 1 of the command list, the
                    // one sent for on. With [0, 1], value 1 checks the switch, value 0 unchecks it.
                    boolean switchChecked = (mDevInfoSubwoofer.getListCmdNoList().indexOf(value) == 1);
                    mSwitch.setCheckedSilent(switchChecked);
                }
            }
        }

        private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.d("Switch isChecked: " + isChecked);
                // Checked sends the command number at index 1 and unchecked the one at index 0;
                // for example, list [0, 1] sends 1 for on and 0 for off. The list needs at least
                // two entries.
                int listCmdNo = mDevInfoSubwoofer.getListCmdNoList().get(isChecked ? 1 : 0);
                if (mEnabledSetSurroundParameter) {
                    ParamStatus paramStatus = new ParamStatus("sw",  String.valueOf(listCmdNo));
                    if (mControl != null)
                        mControl.setSurroundParameter(paramStatus);
                }
                // The tracking event is reported even when writing is disabled. Its category is
                // built from the capability function name plus Switch, and its label is On or Off.
                String info = "Audio" + " - " + mDevInfoSubwoofer.getFuncName() + " Switch";
                String label = (isChecked ? "On" : "Off");
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, info, label, 0);
            }
        };
    }

    /**
     * Switch popup for spvirtual using the same index 0 and 1 mapping as the subwoofer popup.
     * Unlike most switch popups, its toggle reports no tracking event.
     */
    private class SpeakerVirtualizerDialog extends AbsSetupFuncBaseDialog {

        private SilentSwitch mSwitch;

        SpeakerVirtualizerDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            String tmpDispName;
            int dispNameId;

            setExpText(getContext().getResources().getString(R.string.wd_speakervirtual_desc));

            View convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.setup_item_text_switch_dialog, mContentsViewArea, false);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            mSwitch = (SilentSwitch) convertView.findViewById(R.id.adjust);
            mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
            mContentsViewArea.addView(convertView);

            if (mDevInfoSpeakerVirtualiser == null || !mDevInfoSpeakerVirtualiser.isControl()) {
                LogUtil.d("DeviceInfo error: " + mDevInfoSpeakerVirtualiser);
                return;
            }

            tmpDispName = mDevInfoSpeakerVirtualiser.getDispName();
            if (SurroundParameter.sDispNameLocalizeMap.containsKey(tmpDispName)) {
                dispNameId = SurroundParameter.sDispNameLocalizeMap.get(tmpDispName);
                tmpDispName = getContext().getResources().getString(dispNameId);
            }
            name.setText(tmpDispName);

            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            if (mControl == null && dlnaManagerCommon != null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            if (mEnabledGetSurroundParameter) {
                List<String> list = Collections.singletonList("spvirtual");
                if(mControl != null) {
                    mControl.requestSurroundParameter(true, list);
                }
            }
        }

        /**
         * Picks out the spvirtual entry. Only an enabled status with a known command number moves
         * the switch, and index 1 reads as on.
         */
        private void updateView(SurroundParameterStatus surroundParameterStatus) {
            ParamStatus spvirtualStatus = surroundParameterStatus.getParamStatus("spvirtual");
            if (spvirtualStatus != null) {
                int control = spvirtualStatus.getControl();
                int value = spvirtualStatus.getValueInt();
                LogUtil.d("spvirtual status : " + control + ", value : " + value);
                if ((control == ParamStatus.CONTROL_ENABLE) && (mDevInfoSpeakerVirtualiser.getListCmdNoList().contains(value))) {
                    boolean switchChecked = (mDevInfoSpeakerVirtualiser.getListCmdNoList().indexOf(value) == 1);
                    mSwitch.setCheckedSilent(switchChecked);
                }
            }
        }

        private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.d("Switch isChecked: " + isChecked);
                // On sends the second command number and off the first, matching how updateView
                // reads the same list.
                int listCmdNo = mDevInfoSpeakerVirtualiser.getListCmdNoList().get(isChecked ? 1 : 0);
                if(mEnabledSetSurroundParameter) {
                    ParamStatus paramStatus = new ParamStatus("spvirtual", String.valueOf(listCmdNo));
                    if ( mControl != null)
                        mControl.setSurroundParameter(paramStatus);
                }
            }
        };
    }

    /**
     * Single-choice popup for spsel. Rows follow the capability's display name list, and a tap
     * sends the command number at the same position, so the name list and the command list must
     * line up index by index.
     */
    private class SpeakerSelectDialog extends AbsSetupFuncBaseDialog {

        private SetupFuncListItemSingleChoiceAdapter mAdapter;

        SpeakerSelectDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            String tmpDispName;
            int dispNameId;

            setExpText(getContext().getResources().getString(R.string.wd_sentence_speaker_select_help_text));

            // The list layout is inflated directly into mContentsViewArea, and the list view is
            // then found there by its id.
            LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);
            ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener);
            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);

            if (mDevInfoSpeakerSelect == null || !mDevInfoSpeakerSelect.isControl()) {
                LogUtil.d("DeviceInfo error: " + mDevInfoSpeakerSelect);
                return;
            }

            // Names are localized where sDispNameLocalizeMap allows. Row order still follows the
            // device list, which both updateView and the click handler index into.
            for (String tmpName : mDevInfoSpeakerSelect.getListDispNameList()) {
                tmpDispName = tmpName;
                if (SurroundParameter.sDispNameLocalizeMap.containsKey(tmpDispName)) {
                    dispNameId = SurroundParameter.sDispNameLocalizeMap.get(tmpDispName);
                    tmpDispName = getContext().getResources().getString(dispNameId);
                }
                mAdapter.addItem(tmpDispName);
            }

            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            if (mControl == null && dlnaManagerCommon != null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            if (mEnabledGetSurroundParameter) {
                List<String> list = Collections.singletonList("spsel");
                if(mControl != null) {
                    mControl.requestSurroundParameter(true, list);
                }
            }
        }

        /**
         * Highlights the row whose command number matches an enabled status. For example, command
         * numbers [3, 5, 7] and value 5 select row 1; a value not in the list changes nothing.
         */
        private void updateView(SurroundParameterStatus surroundParameterStatus) {
            ParamStatus spselStatus = surroundParameterStatus.getParamStatus("spsel");
            if (spselStatus != null) {
                int control = spselStatus.getControl();
                int value = spselStatus.getValueInt();
                LogUtil.d("spsel status : " + control + ", value : " + value);
                if (control == ParamStatus.CONTROL_ENABLE) {
                    List<Integer> list = mDevInfoSpeakerSelect.getListCmdNoList();
                    if (list.contains(value)) {
                        int position = list.indexOf(value);
                        mAdapter.setPosition(position);
                    }
                }
            }
        }

        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("List position: " + position);
                SoundEffect.start(SoundEffect.CLICK);
                // The row is highlighted before anything is sent, so the tap shows even when
                // writing is disabled or no control exists. A later device status can move the
                // highlight back.
                mAdapter.setPosition(position);

                // The position indexes the command number list directly, which relies on the
                // adapter having been filled from the name list in the same order.
                int listCmdNo = mDevInfoSpeakerSelect.getListCmdNoList().get(position);
                if(mEnabledSetSurroundParameter) {
                    ParamStatus paramStatus = new ParamStatus("spsel", String.valueOf(listCmdNo));
                    if (mControl != null)
                        mControl.setSurroundParameter(paramStatus);
                }

                // The tracking event uses the raw device display name at that position, not the
                // localized label shown in the row.
                String info = "Audio" + " - " + mDevInfoSpeakerSelect.getFuncName() + " List";
                String label = mDevInfoSpeakerSelect.getListDispNameList().get(position);
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, info, label, 0);
            }
        };
    }

    /**
     * Same single-choice pattern as the speaker select popup, for roomsize, except that labels are
     * localized through sDispNameRoomSizeLocalizeMap.
     */
    private class RoomSizeDialog extends AbsSetupFuncBaseDialog {

        private SetupFuncListItemSingleChoiceAdapter mAdapter;

        RoomSizeDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            String tmpDispName;
            int dispNameId;

            setExpText(getContext().getResources().getString(R.string.wd_sentence_room_size_help_text));

            LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);
            ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener);
            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);

            if (mDevInfoRoomSize == null || !mDevInfoRoomSize.isControl()) {
                LogUtil.d("DeviceInfo error: " + mDevInfoRoomSize);
                return;
            }

            // Labels are localized through the room size map, but rows keep the device list order
            // so positions stay aligned with the command numbers.
            for (String tmpName : mDevInfoRoomSize.getListDispNameList()) {
                tmpDispName = tmpName;
                if (SurroundParameter.sDispNameRoomSizeLocalizeMap.containsKey(tmpDispName)) {
                    dispNameId = SurroundParameter.sDispNameRoomSizeLocalizeMap.get(tmpDispName);
                    tmpDispName = getContext().getResources().getString(dispNameId);
                }
                mAdapter.addItem(tmpDispName);
            }

            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            if (mControl == null && dlnaManagerCommon != null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            if (mEnabledGetSurroundParameter) {
                List<String> list = Collections.singletonList("roomsize");
                if(mControl != null) {
                    mControl.requestSurroundParameter(true, list);
                }
            }
        }

        /**
         * Reads the value only after confirming the control is enabled, then highlights the
         * matching command number's row; an unknown value changes nothing.
         */
        private void updateView(SurroundParameterStatus surroundParameterStatus) {
            ParamStatus roomsizeStatus = surroundParameterStatus.getParamStatus("roomsize");
            if (roomsizeStatus != null) {
                int control = roomsizeStatus.getControl();
                if (control == ParamStatus.CONTROL_ENABLE) {
                    int value = roomsizeStatus.getValueInt();
                    List<Integer> list = mDevInfoRoomSize.getListCmdNoList();
                    if (list.contains(value)) {
                        int position = list.indexOf(value);
                        mAdapter.setPosition(position);
                    }
                }
            }
        }

        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("position: " + position);
                SoundEffect.start(SoundEffect.CLICK);
                mAdapter.setPosition(position);

                // The tapped position picks the command number to send, and the raw display name
                // at that position labels the tracking event.
                int listCmdNo = mDevInfoRoomSize.getListCmdNoList().get(position);
                if (mEnabledSetSurroundParameter) {
                    ParamStatus paramStatus = new ParamStatus("roomsize", String.valueOf(listCmdNo));
                    if (mControl != null)
                        mControl.setSurroundParameter(paramStatus);
                }

                String info = "Audio" + " - " + mDevInfoRoomSize.getFuncName() + " List";
                String label = mDevInfoRoomSize.getListDispNameList().get(position);
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, info, label, 0);
            }
        };
    }

    /**
     * Switch popup for panorama with the same index 0 and 1 command mapping and the same tracking
     * event pattern as the subwoofer popup.
     */
    private class PanoramaDialog extends AbsSetupFuncBaseDialog {

        private SilentSwitch mSwitch;

        PanoramaDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            String tmpDispName;
            int dispNameId;

            setExpText(getContext().getResources().getString(R.string.wd_sentence_panorama_text));

            View convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.setup_item_text_switch_dialog, mContentsViewArea, false);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            mSwitch = (SilentSwitch) convertView.findViewById(R.id.adjust);
            mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
            mContentsViewArea.addView(convertView);

            if (mDevInfoPanorama == null || !mDevInfoPanorama.isControl()) {
                LogUtil.d("DeviceInfo error: " + mDevInfoPanorama);
                return;
            }

            tmpDispName = mDevInfoPanorama.getDispName();
            if (SurroundParameter.sDispNameLocalizeMap.containsKey(tmpDispName)) {
                dispNameId = SurroundParameter.sDispNameLocalizeMap.get(tmpDispName);
                tmpDispName = getContext().getResources().getString(dispNameId);
            }
            name.setText(tmpDispName);

            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            if (mControl == null && dlnaManagerCommon != null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            if (mEnabledGetSurroundParameter) {
                List<String> list = Collections.singletonList("panorama");
                if(mControl != null) {
                    mControl.requestSurroundParameter(true, list);
                }
            }
        }

        /**
         * Only an enabled panorama status whose value is in the command list moves the switch; the
         * value at index 1 shows as on.
         */
        private void updateView(SurroundParameterStatus surroundParameterStatus) {
            ParamStatus panoramaStatus = surroundParameterStatus.getParamStatus("panorama");
            if (panoramaStatus != null) {
                int control = panoramaStatus.getControl();
                int value = panoramaStatus.getValueInt();
                LogUtil.d("panorama status : " + control + ", value : " + value);
                if ((control == ParamStatus.CONTROL_ENABLE) && (mDevInfoPanorama.getListCmdNoList().contains(value))) {
                    boolean switchChecked = (mDevInfoPanorama.getListCmdNoList().indexOf(value) == 1);
                    mSwitch.setCheckedSilent(switchChecked);
                }
            }
        }

        private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.d("Switch isChecked: " + isChecked);
                // Checked sends index 1 and unchecked index 0 of the panorama command numbers.
                int listCmdNo = mDevInfoPanorama.getListCmdNoList().get(isChecked ? 1 : 0);
                if (mEnabledSetSurroundParameter) {
                    ParamStatus paramStatus = new ParamStatus("panorama",  String.valueOf(listCmdNo));
                    if (mControl != null)
                        mControl.setSurroundParameter(paramStatus);
                }
                String info = "Audio" + " - " + mDevInfoPanorama.getFuncName() + " Switch";
                String label = (isChecked ? "On" : "Off");
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, info, label, 0);
            }
        };
    }

    /**
     * Every selectable surround parameter. paramName is the key used in every request, set and
     * status lookup in this class, and the SetupViews value is the phone screen opened for the
     * item. Declaration order does not affect the list, because getDataFromDeviceInfo decides
     * which items are listed and in what order.
     */
    private enum ListItem {
        CINEMAEQ    ("CinemaEq",             "cinemaeq", Setup.SetupViews.VIEW_CINEMA_EQ),
        LOUDNESS    ("Loudness",             "loudness", Setup.SetupViews.VIEW_LOUDNESS),
        DYNCOMP     ("DynamicCompression",   "dyncomp",  Setup.SetupViews.VIEW_DYNCOMP),
        IMAX        ("IMAX",                 "imax",     Setup.SetupViews.VIEW_IMAX),
        IMAXAUDSETTING
          ("IMAXAudioSettings",              "imaxaud",  Setup.SetupViews.VIEW_IMAX_AUDIO_SETTINGS),
        IMAXHIGHPASSFILTER
          ("HighPassFilter",                 "imaxhpf",  Setup.SetupViews.VIEW_IMAX_HIGHPASSFILTER),
        IMAXLOWPASSFILTER
          ("LowPassFilter",                  "imaxlpf",  Setup.SetupViews.VIEW_IMAX_LOWPASSFILTER),
        IMAXSUBWOOFERMODE
          ("SubwooferMode",                  "imaxswm",  Setup.SetupViews.VIEW_IMAX_SUBWOOFERMODE),
        IMAXSUBWOOFEROUTPUT
          ("SubwooferOutput",                "imaxswo",  Setup.SetupViews.VIEW_IMAX_SUBWOOFER_OUTPUT),
        DIALOGCONTROL
          ("DialogControl",                  "dialogcontrol",
                                                         Setup.SetupViews.VIEW_DIALOGCONTROL),
        LFE         ("LFE",                  "lfe",      Setup.SetupViews.VIEW_LFE),
        CENTERIMAGE ("CenterImage",          "centerimage",    Setup.SetupViews.VIEW_CENTERIMAGE),
        CSPREAD     ("CenterSpread",         "cspread",        Setup.SetupViews.VIEW_CSPREAD),
        DTSNEUX     ("DTSNeuralX",           "dtsneux",        Setup.SetupViews.VIEW_DTSNEUX),
        PANORAMA    ("Panorama",             "panorama",       Setup.SetupViews.VIEW_PANORAMA),
        DIMENSION   ("Dimension",            "dimension",      Setup.SetupViews.VIEW_DIMENSION),
        CENTERWIDTH ("CenterWidth",          "centerwidth",    Setup.SetupViews.VIEW_CENTERWIDTH),
        AURO3DPRE   ("AuroMatic3DPreset",    "auro3dpre",      Setup.SetupViews.VIEW_AURO3DPRE),
        AURO3DSTR   ("AuroMatic3DStrength",  "auro3dstr",      Setup.SetupViews.VIEW_AURO3DSTR),
        AURO3DMODE  ("Auro3DMode",           "auro3dmode",     Setup.SetupViews.VIEW_AURO3DMODE),
        DELAYTIME   ("DelayTime",            "delaytime",      Setup.SetupViews.VIEW_DELAYTIME),
        EFFECTLEV   ("EffectLevel",          "effectlev",      Setup.SetupViews.VIEW_EFFECTLEV),
        ROOMSIZE    ("RoomSize",             "roomsize",       Setup.SetupViews.VIEW_ROOMSIZE),
        SPSEL       ("SpeakerSelect",        "spsel",          Setup.SetupViews.VIEW_SPSEL),
        SW          ("Subwoofer",            "sw",             Setup.SetupViews.VIEW_SW),
        SPEAKERVIRTUALIZER
                    ("SpeakerVirtualizer",   "spvirtual",      Setup.SetupViews.VIEW_SPEAKER_VIRTUALIZER),
        CHANNELEXPANDER
                    ("ChannelExpander",      "chexpander",     Setup.SetupViews.VIEW_CHANNEL_EXPANDER),
        /**
         * DEFAULT has no screen of its own. Its status only drives the reset row and the
         * listener's rebuild-after-reset branches.
         */
        DEFAULT     ("Default",              "default",        Setup.SetupViews.VIEW_NONE),
        ;

        private final String mFuncName;
        private final String mParamName;
        private final Setup.SetupViews mSetupViews;

        private ListItem(String funcName, String paramName, Setup.SetupViews setupViews) {
            mFuncName = funcName;
            mParamName = paramName;
            mSetupViews = setupViews;
        }

        public String getFuncName() {
            return mFuncName;
        }

        public String getParamName() {
            return mParamName;
        }

        public Setup.SetupViews getSetupViews() {
            return mSetupViews;
        }

    }

    /**
     * Input mode capability, copied only when LFE is usable and input select info exists.
     * LFEDialog will not set up its bar unless this is present and controllable.
     */
    private InputSelect.InputMode mDevInfoInputMode;

    /** InputSelectのGet機能有効かの判定用フラグ */
    private boolean mEnabledGetInputSelect = false;

    /**
     * InputSelectのイベント通知を受け取ります。
     */
    private InputSelectListener mOnInputSelectListener = new InputSelectListener() {

        // These callbacks only log. isInputMode7x1ChIn reads the input state directly through
        // getInputSelectStatus rather than waiting for them.
        @Override
        public void onNotifyInputSelectStatusObtained(InputSelectStatus status) {
            LogUtil.IN();
        }

        @Override
        public void onNotifyInputSelectStatusSet(int result) {
            LogUtil.IN();
        }

    };

    /**
     * Single-choice popup for imaxlpf. Its choices are the capability's value strings rather than
     * command numbers: a tap sends the string itself, and updateView matches the reported string
     * against the same list.
     */
    private class LowPassFilterDialog extends AbsSetupFuncBaseDialog {

        private SetupFuncListItemSingleChoiceAdapter mAdapter;

        LowPassFilterDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_selects_the_low_pass_filter_point_for_the_LFE_channel));

            LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);

            ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener);

            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);

            if (mDevInfoLowPassFilter == null || mDevInfoLowPassFilter.isControl() == false) {
                LogUtil.d("DeviceInfo error: " + mDevInfoLowPassFilter);
                return;
            }

            // The device's current value is appended when missing so that updateView can highlight
            // it. An empty value is not added, and the contains check keeps a rebuilt popup from
            // adding it twice. The added entry remains in the shared capability list afterwards.
            String value = mDevInfoLowPassFilter.getValue();
            if (!value.isEmpty() && !mDevInfoLowPassFilter.getValueList().contains(value)) {
                // devinfoの設定値が選択肢にない場合は選択肢に追加する
                mDevInfoLowPassFilter.getValueList().add(value);
            }

            for (String loopValue : mDevInfoLowPassFilter.getValueList()) {
                // Each choice shows its value with the Hz unit; for example, 80 becomes 80, a
                // space and mUnitHz.
                mAdapter.addItem(loopValue + " " + mUnitHz);
            }

            DlnaManagerCommon manager = mDlnaManagerCommon.get();
            if (null == mControl && null != manager) {
                mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }
            if (mEnabledGetSurroundParameter) {
                List<String> paramName = Collections.singletonList("imaxlpf");
                if (mControl != null) {
                    mControl.requestSurroundParameter(true, paramName);
                }
            }
        }

        /**
         * Compares strings rather than numbers, so a reported 80 matches only an entry spelled
         * exactly 80. Grayed-out statuses are ignored.
         */
        private void updateView(SurroundParameterStatus status){
            ParamStatus paramStatus = status.getParamStatus("imaxlpf");
            if (paramStatus != null) {
                int ctrl  = paramStatus.getControl();
                String value = paramStatus.getValue();
                LogUtil.d("imaxlpf status : " + ctrl + ", value : " + value);
                if (ctrl == ParamStatus.CONTROL_ENABLE) {
                    List<String> valueList = mDevInfoLowPassFilter.getValueList();
                    if (valueList.contains(value)) {
                        int index = valueList.indexOf(value);
                        mAdapter.setPosition(index);
                    }
                }
            }
        }

        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("List position: " + position);
                SoundEffect.start(SoundEffect.CLICK);

                mAdapter.setPosition(position);

                // The position indexes the value list directly, which matches the rows because the
                // adapter was filled from that list in order, including any appended current
                // value.
                String value = mDevInfoLowPassFilter.getValueList().get(position);

                if (mEnabledSetSurroundParameter) {
                    ParamStatus status = new ParamStatus("imaxlpf", value);
                    if (mControl != null) {
                        mControl.setSurroundParameter(status);
                    }
                }

            }
        };

    }

    /**
     * Switch popup for loudness. It is also the one popup the listener updates at once when a lone
     * loudness result arrives, while that answer refreshes the list itself only after a delay.
     */
    private class LoudnessDialog extends AbsSetupFuncBaseDialog {

        private SilentSwitch mSwitch;

        LoudnessDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_sentence_loudness_management_help_text));

            View rootView = LayoutInflater.from(getContext())
                    .inflate(R.layout.setup_item_text_switch_dialog, mContentsViewArea, false);

            TextView nameView = (TextView) rootView.findViewById(R.id.name);

            mSwitch = (SilentSwitch) rootView.findViewById(R.id.adjust);
            mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
            mContentsViewArea.addView(rootView);

            if (mDevInfoLoudness == null || mDevInfoLoudness.isControl() == false) {
                LogUtil.d("DeviceInfo error: " + mDevInfoLoudness);
                return;
            }
            // The switch label is the device display name, localized when sDispNameLocalizeMap has
            // an entry for it.
            String dispName = mDevInfoLoudness.getDispName();
            if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
                int strID = (int) SurroundParameter.sDispNameLocalizeMap.get(dispName);
                dispName = getContext().getResources().getString(strID);
            }

            nameView.setText(dispName);

            DlnaManagerCommon manager = mDlnaManagerCommon.get();
            if (null == mControl && null != manager) {
                mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }
            if (mEnabledGetSurroundParameter) {
                List<String> paramName = Collections.singletonList("loudness");
                if (mControl != null) {
                    mControl.requestSurroundParameter(true, paramName);
                }
            }
        }

        /**
         * Ignores missing and non-enabled loudness entries before touching the switch.
         */
        private void updateView(SurroundParameterStatus status) {
            ParamStatus paramStatus = status.getParamStatus("loudness");

            if (paramStatus != null && paramStatus.getControl() == ParamStatus.CONTROL_ENABLE) {
                int value = paramStatus.getValueInt();
                if (mDevInfoLoudness.getListCmdNoList().contains(value)) {
                    // The switch turns on only for the value at index 1 of the command list. Any
                    // other value in the command list turns it off, and a value outside the list
                    // leaves the switch unchanged.
                    boolean enable = (mDevInfoLoudness.getListCmdNoList().indexOf(value) == 1);
                    mSwitch.setCheckedSilent(enable);
                }
            }
        }

        private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.d("Switch isChecked: " + isChecked);

                // On sends the command number at index 1 and off the one at index 0, mirroring
                // updateView.
                int stateID = mDevInfoLoudness.getListCmdNoList().get(isChecked ? 1 : 0);

                if (mEnabledSetSurroundParameter) {
                    ParamStatus status = new ParamStatus("loudness", String.valueOf(stateID));
                    if (mControl != null) {
                        mControl.setSurroundParameter(status);
                    }
                }

                // The tracking event category combines the function name with Switch, and its
                // label is On or Off; it is reported even when writing is disabled.
                String eventName = "Audio - " + mDevInfoLoudness.getFuncName() + " Switch";
                String eventValue = isChecked? "On" : "Off";
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, eventName, eventValue, 0);
            }
        };
    }

    /**
     * Seek bar popup for lfe whose range depends on the current input: when isInputMode7x1ChIn is
     * true the ExtIn range is used, otherwise the Normal range. The bar starts at that range's
     * default value and moves to the device value once the lfe request is answered.
     */
    private class LFEDialog extends AbsSetupFuncBaseDialog {

        private SetupFuncSeekBar mSeekBar;

        LFEDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_sentence_low_frequency_effects_help_text));

            View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);

            mSeekBar = (SetupFuncSeekBar) mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
            mSeekBar.setOnListener(mOnSeekBarListener);

            // Both the LFE and the input mode capabilities must be present and controllable.
            // Otherwise the bar stays unconfigured and nothing is requested.
            if (mDevInfoLFE == null || mDevInfoLFE.isControl() == false
                    || mDevInfoInputMode == null || mDevInfoInputMode.isControl() == false) {
                LogUtil.d("DeviceInfo error: LFE = " + mDevInfoLFE + " , InputMode = " + mDevInfoInputMode);
                return;
            }

            boolean set7x1IN = isInputMode7x1ChIn();
            // The range is chosen while the popup sets up its content, from the input state read
            // at that moment.
            SurroundParameter.LFE.LFESeekBar lfe = set7x1IN ? mDevInfoLFE.getExtIn() : mDevInfoLFE.getNormal();

            // A null range leaves the bar unconfigured, but the current value is still requested.
            if (lfe != null) {
                int max = lfe.getMaxValue();
                int min = lfe.getMinValue();
                int step = lfe.getStepValue();
                int value = lfe.getDefaultValue();
                String unitText = " dB";

                // Range and step come from device info with a dB suffix; the default value is
                // applied only after the range is set.
                mSeekBar.setSeekBarInfo(min, max, step, unitText);
                mSeekBar.setSeekBarValue(value);
            }

            DlnaManagerCommon manager = mDlnaManagerCommon.get();
            if (null == mControl && null != manager) {
                mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            if (mEnabledGetSurroundParameter) {
                List<String> paramName = Collections.singletonList("lfe");
                if (mControl != null) {
                    mControl.requestSurroundParameter(true, paramName);
                }
            }
        }

        /**
         * Creates the outer mInputSetupControl on first use. Then, if reading input select is
         * allowed, it compares the current input with InputSelect.INPUT_MODE_CMDNO_7_1CH_IN. A
         * missing manager, control or status, or any other input, returns false, which selects the
         * Normal range.
         */
        private boolean isInputMode7x1ChIn() {
            if (mInputSetupControl == null) {
                DlnaManagerCommon manager = mDlnaManagerCommon.get();
                if (manager != null) {
                     mInputSetupControl = manager.createInputSelectControl(mOnInputSelectListener);
                }
            }
            // Without read permission for input select the answer is false, even if a control
            // could be created.
            if (mEnabledGetInputSelect && mInputSetupControl != null) {
                InputSelectStatus inputSelectStatus = mInputSetupControl.getInputSelectStatus();
                if (inputSelectStatus != null) {
                    if (inputSelectStatus.getCurrentInputSelect() == InputSelect.INPUT_MODE_CMDNO_7_1CH_IN) {
                        // 7.1ch-inに切り替わっている場合
                        return true;
                    }
                }
            }

            return false;
        }

        /**
         * Moves the bar to the reported integer for enabled lfe statuses only; the bar's own range
         * is not rechecked here.
         */
        private void updateView(SurroundParameterStatus status) {
            ParamStatus paramStatus = status.getParamStatus("lfe");
            if (paramStatus != null) {
                int ctrl  = paramStatus.getControl();
                int value     = paramStatus.getValueInt();
                LogUtil.d("lfe status : " + ctrl + ", value : " + value);
                if (ctrl == ParamStatus.CONTROL_ENABLE) {
                    mSeekBar.setSeekBarValue(value);
                }
            }
        }

        SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {

            @Override
            public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent component) {

                if (mEnabledSetSurroundParameter) {
                    // The float from the bar is truncated toward zero before sending, so 2.7 is
                    // sent as 2 and -2.7 as -2.
                    ParamStatus status = new ParamStatus("lfe", String.valueOf((int) value));
                    if (mControl != null) {
                        mControl.setSurroundParameter(status);
                    }
                }

                // The tracking event category gets Slider for drags and Up/Down for the plus and
                // minus buttons; any other component adds no suffix.
                String gaEventName = "Audio - " + mDevInfoLFE.getFuncName();
                if (component == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
                    gaEventName += " Slider";
                } else if ((component == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON) ||
                        (component == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON)) {
                    gaEventName += " Up/Down";
                }
                String gaEventValue = String.valueOf((int) value);
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, gaEventName, gaEventValue, 0);
            }
        };
    }

    /**
     * Adapter of the main list. createListItems appends rows and updateItem changes them by
     * position, so positions must stay aligned with mShowingListItemList.
     */
    private SetupFuncListItemValueNoneChoiceAdapter    mAdapter;

    /**
     * Control shared by the list screen, the reset dialog and every popup. Whoever needs it first
     * creates it, and onPaused releases it.
     */
    private SurroundParameterControl                   mControl;
    /**
     * Last answer from getImaxList or getDynaCompList; ImaxDialog reads its first three entries.
     */
    private SurroundParameterStatus                    mSurroundParameterStatus;

    /**
     * IMAX-family capabilities, copied in getDataFromDeviceInfo and used by updateItem and the
     * IMAX popups under the same listed-implies-non-null rule as the other capability fields.
     */
    private SurroundParameter.Imax                     mDevInfoImax;
    private SurroundParameter.ImaxAudioSettings        mDevInfoImaxAudioSettings;
    private SurroundParameter.SubwooferOutput          mDevInfoSubwooferOutput;
    private SurroundParameter.SubwooferMode            mDevInfoSubwooferMode;

    /**
     * Read and write permissions from device info, both false until getDataFromDeviceInfo finds a
     * capability. They gate the initial query, each popup's value request and every
     * setSurroundParameter call.
     */
    private boolean                                    mEnabledGetSurroundParameter = false;
    private boolean                                    mEnabledSetSurroundParameter = false;

    /**
     * List popup for imaxswo. Labels are localized through sDispNameImaxLocalizeMap, and taps send
     * the command number at the tapped position. Its click handler checks the capability and its
     * command list for null before indexing.
     */
    private class ImaxSubwooferOutputDialog extends AbsSetupFuncBaseDialog {

        private SetupFuncListItemSingleChoiceAdapter mAdapter;

        ImaxSubwooferOutputDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_selects_the_subwoofer_channel_output));

            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);

            final ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener );

            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);

            // The list is filled and the value requested only for a usable capability; otherwise
            // the popup shows an empty list and logs.
            if (mDevInfoSubwooferOutput != null && mDevInfoSubwooferOutput.isControl()) {
                List<String> dispNameList = mDevInfoSubwooferOutput.getListDispNameList();
                for (String dispName : dispNameList) {
                    String tmplocalize = dispName;
                    if (SurroundParameter.sDispNameImaxLocalizeMap.containsKey(dispName)) {
                        int localizeId = SurroundParameter.sDispNameImaxLocalizeMap.get(dispName).intValue();
                        tmplocalize =  getContext().getResources().getString(localizeId);
                    }
                    mAdapter.addItem(tmplocalize);
                }

                DlnaManagerCommon manager = mDlnaManagerCommon.get();
                if (mControl == null && manager != null) {
                    mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
                }
                if (mEnabledGetSurroundParameter) {
                    List<String> requestParamCategoryList = Collections.singletonList("imaxswo");
                    if (mControl != null) {
                        mControl.requestSurroundParameter(true, requestParamCategoryList);
                    }
                }
            } else {
                LogUtil.d("DeviceInfo error: " + mDevInfoSubwooferOutput);
            }
        }

        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener =
                new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("List position: " + position);
                final int SE_ENTER = 1;
                SoundEffect.start(SE_ENTER);

                mAdapter.setPosition(position);

                // When the capability or its command list is null, the tap only moves the
                // highlight and sends nothing.
                if (mDevInfoSubwooferOutput != null && mDevInfoSubwooferOutput.getListCmdNoList() != null) {
                    List<Integer> cmdNoList = mDevInfoSubwooferOutput.getListCmdNoList();
                    int cmdNo = cmdNoList.get(position);
                    if (mEnabledSetSurroundParameter){
                        ParamStatus paramStatus;
                        paramStatus = new ParamStatus("imaxswo", String.valueOf(cmdNo));
                        if( mControl != null ) {
                            mControl.setSurroundParameter(paramStatus);
                        }
                    }
                }
            }
        };

        /**
         * Highlights the row whose command number matches an enabled imaxswo status; values
         * outside the list change nothing.
         */
        private void updateView(SurroundParameterStatus surroundPower) {
            ParamStatus status;
            status = surroundPower.getParamStatus("imaxswo");
            if (status != null) {
                int control = status.getControl();
                int value = status.getValueInt();
                LogUtil.d("imaxswo status : " + control + ", value : " + value);
                if (control == ParamStatus.CONTROL_ENABLE) {
                    List<Integer> listCmdNoList = mDevInfoSubwooferOutput.getListCmdNoList();
                    if (listCmdNoList.contains(value)) {
                        int index = listCmdNoList.indexOf(value);
                        mAdapter.setPosition(index);
                    }
                }
            }
        }
    }

    /**
     * Same structure as the subwoofer output popup, for imaxswm, with labels localized through the
     * IMAX map.
     */
    private class ImaxSubwooferModeDialog extends AbsSetupFuncBaseDialog {

        private SetupFuncListItemSingleChoiceAdapter mAdapter;

        ImaxSubwooferModeDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_selects_the_subwoofer_channel_output));

            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);

            final ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener );

            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);
            if (mDevInfoSubwooferMode != null && mDevInfoSubwooferMode.isControl()) {
                List<String> dispNameList = mDevInfoSubwooferMode.getListDispNameList();
                for (String dispName : dispNameList) {
                    String tmplocalize = dispName;
                    if (SurroundParameter.sDispNameImaxLocalizeMap.containsKey(dispName)) {
                        int localizeId = SurroundParameter.sDispNameImaxLocalizeMap.get(dispName).intValue();
                        tmplocalize =  getContext().getResources().getString(localizeId);
                    }
                    mAdapter.addItem(tmplocalize);
                }

                DlnaManagerCommon manager = mDlnaManagerCommon.get();
                if (mControl == null && manager != null) {
                    mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
                }
                if (mEnabledGetSurroundParameter) {
                    List<String> requestParamCategoryList = Collections.singletonList("imaxswm");
                    if (mControl != null) {
                        mControl.requestSurroundParameter(true, requestParamCategoryList);
                    }
                }
            } else {
                LogUtil.d("DeviceInfo error: " + mDevInfoSubwooferMode);
            }
        }

        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener =
                new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("List position: " + position);
                final int SE_ENTER = 1;
                SoundEffect.start(SE_ENTER);

                mAdapter.setPosition(position);

                // Unlike the output popup, this handler reads the command list without a null
                // check, relying on setup having seen a usable capability.
                List<Integer> cmdNoList = mDevInfoSubwooferMode.getListCmdNoList();
                int cmdNo = cmdNoList.get(position);
                if (mEnabledSetSurroundParameter){
                    ParamStatus paramStatus;
                    paramStatus = new ParamStatus("imaxswm", String.valueOf(cmdNo));
                    if( mControl != null ) {
                        mControl.setSurroundParameter(paramStatus);
                    }
                }
            }
        };

        private void updateView(SurroundParameterStatus surroundPower) {
            ParamStatus status;
            status = surroundPower.getParamStatus("imaxswm");
            if (status != null) {
                int control = status.getControl();
                int value = status.getValueInt();
                LogUtil.d("imaxswm status : " + control + ", value : " + value);
                if (control == ParamStatus.CONTROL_ENABLE) {
                    List<Integer> listCmdNoList = mDevInfoSubwooferMode.getListCmdNoList();
                    if (listCmdNoList.contains(value)) {
                        int index = listCmdNoList.indexOf(value);
                        mAdapter.setPosition(index);
                    }
                }
            }
        }
    }

    /**
     * IMAX choice popup. Before listing, it calls getImaxList so that mSurroundParameterStatus
     * holds the option states. It then shows only the on, off and auto names whose state entry is
     * enabled, in device list order. mDispList keeps the raw names by row, because rows can be
     * fewer than the device list and no longer line up with its command numbers.
     */
    private class ImaxDialog extends AbsSetupFuncBaseDialog {

        private SetupFuncListItemSingleChoiceAdapter mAdapter;
        private ArrayList<String> mDispList;
        private boolean mEnableOnbutton = false;
        private boolean mEnableOffbutton = false;
        private boolean mEnableAutobutton = false;

        ImaxDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_imax_help_text));

            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);

            final ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener );

            mAdapter        = new SetupFuncListItemSingleChoiceAdapter(getContext());
            mDispList       = new ArrayList<String>();
            listView.setAdapter(mAdapter);

            DlnaManagerCommon manager = mDlnaManagerCommon.get();
            if (mControl == null && manager != null) {
                mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            // getImaxList must run before the loop, because the enable checks read the status it
            // stores; each check returns false when no status has been stored.
            getImaxList();

            if (mDevInfoImax != null && mDevInfoImax.isControl()) {
                List<String> dispNameList = mDevInfoImax.getListDispNameList();
                for (String dispName : dispNameList) {
                    String tmplocalize = dispName;
                    if (SurroundParameter.sDispNameImaxLocalizeMap.containsKey(dispName)) {
                        int localizeId = SurroundParameter.sDispNameImaxLocalizeMap.get(dispName).intValue();
                        tmplocalize =  getContext().getResources().getString(localizeId);
                    }
                    // Names are matched case-insensitively, and a device name other than on, off
                    // or auto is never listed. For example, device names [Off, On, Auto] with only
                    // off and on enabled give two rows, Off and On, and mDispList becomes [Off,
                    // On].
                    if (dispName.equalsIgnoreCase("on") && isOnbuttonEnabled()) {
                        mAdapter.addItem(tmplocalize);
                        mDispList.add(dispName);
                    }
                    if (dispName.equalsIgnoreCase("off") && isOffbuttonEnabled()) {
                        mAdapter.addItem(tmplocalize);
                        mDispList.add(dispName);
                    }
                    if (dispName.equalsIgnoreCase("auto") && isAutobuttonEnabled()) {
                        mAdapter.addItem(tmplocalize);
                        mDispList.add(dispName);
                    }
                }
                if (mEnabledGetSurroundParameter) {
                    List<String> requestParamCategoryList = Collections.singletonList("imax");
                    if (mControl != null) {
                        mControl.requestSurroundParameter(true, requestParamCategoryList);
                    }
                }
            } else {
                LogUtil.d("DeviceInfo error: " + mDevInfoImax);
            }
        }

        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener =
                new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("List position: " + position);
                final int SE_ENTER = 1;
                SoundEffect.start(SE_ENTER);

                mAdapter.setPosition(position);

                int enable;
                // The raw name decides the value sent: off gives 0, on gives 1, and anything else
                // gives 2. Since only on, off and auto names are ever listed, that last case means
                // auto.
                if (mDispList.get(position).trim().equalsIgnoreCase("off")) {
                    enable = 0;
                } else if (mDispList.get(position).equalsIgnoreCase("on")) {
                    enable = 1;
                } else {
                    enable = 2;
                }
                if (mEnabledSetSurroundParameter){
                    ParamStatus paramStatus;
                    paramStatus = new ParamStatus("imax", String.valueOf(enable));
                    if( mControl != null ) {
                        mControl.setSurroundParameter(paramStatus);
                    }
                }
            }
        };

        /**
         * Picks out the imax entry and acts only on an enabled status whose value is in the
         * capability command list.
         */
        private void updateView(SurroundParameterStatus surroundPower) {
            ParamStatus status;
            status = surroundPower.getParamStatus("imax");
            if (status != null) {
                int control = status.getControl();
                int value = status.getValueInt();
                LogUtil.d("imax status : " + control + ", value : " + value);
                if (control == ParamStatus.CONTROL_ENABLE) {
                    List<Integer> listCmdNoList = mDevInfoImax.getListCmdNoList();
                    if (listCmdNoList.contains(value)) {
                        listCmdNoList.indexOf(value);
                        String tmpdisplist;
                        // Reverse of the click mapping: 0 looks for off, 1 for on and any other
                        // known value for Auto, then highlights each matching row. For example,
                        // value 1 with mDispList [Off, On] selects row 1.
                        if (value == 0) {
                            tmpdisplist = "off";
                        } else if (value == 1) {
                            tmpdisplist = "on";
                        } else {
                            tmpdisplist = "Auto";
                        }
                        for (int i = 0; i < mDispList.size(); i++) {
                            if (tmpdisplist.equalsIgnoreCase(mDispList.get(i).trim())) {
                                mAdapter.setPosition(i);
                            }
                        }
                    }
                }
            }
        }

        /**
         * These checks treat entry 0 of the stored IMAX status as the off choice, entry 1 as on
         * and entry 2 as auto. A choice is offered only when its entry's control is enabled.
         */
        private boolean isOffbuttonEnabled() {
            if (mSurroundParameterStatus != null && mSurroundParameterStatus.getParamStatusList()[0].getControl() == ParamStatus.CONTROL_ENABLE) {
                return true;
            }
            return false;
        }

        private boolean isOnbuttonEnabled() {
            if (mSurroundParameterStatus != null && mSurroundParameterStatus.getParamStatusList()[1].getControl() == ParamStatus.CONTROL_ENABLE) {
                return true;
            }
            return false;
        }

        private boolean isAutobuttonEnabled() {
            if (mSurroundParameterStatus != null && mSurroundParameterStatus.getParamStatusList()[2].getControl() == ParamStatus.CONTROL_ENABLE) {
                return true;
            }
            return false;
        }
    }

    /**
     * List popup for imaxaud with labels localized through sDispNameImaxAudioSettingsLocalizeMap.
     * A lone imaxaud result reaching onNotifyStatusObtained rebuilds the main list at once.
     */
    private class ImaxAudioSettingsDialog extends AbsSetupFuncBaseDialog {

        private SetupFuncListItemSingleChoiceAdapter mAdapter;

        ImaxAudioSettingsDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_sets_the_bass_management_settings_for_IMAX_playback));

            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);

            final ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener );

            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);

            if (mDevInfoImaxAudioSettings != null && mDevInfoImaxAudioSettings.isControl()) {
                List<String> dispNameList = mDevInfoImaxAudioSettings.getListDispNameList();
                for (String dispName : dispNameList) {
                    String tmplocalize = dispName;
                    if (SurroundParameter.sDispNameImaxAudioSettingsLocalizeMap.containsKey(dispName)) {
                        int localizeId = SurroundParameter.sDispNameImaxAudioSettingsLocalizeMap.get(dispName).intValue();
                        tmplocalize =  getContext().getResources().getString(localizeId);
                    }
                    mAdapter.addItem(tmplocalize);
                }

                DlnaManagerCommon manager = mDlnaManagerCommon.get();
                if (mControl == null && manager != null) {
                    mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
                }
                if (mEnabledGetSurroundParameter) {
                    List<String> requestParamCategoryList = Collections.singletonList("imaxaud");
                    if (mControl != null) {
                        mControl.requestSurroundParameter(true, requestParamCategoryList);
                    }
                }
            } else {
                LogUtil.d("DeviceInfo error: " + mDevInfoImaxAudioSettings);
            }
        }

        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener =
                new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("List position: " + position);
                final int SE_ENTER = 1;
                SoundEffect.start(SE_ENTER);

                mAdapter.setPosition(position);

                // The tapped position picks the command number, relying on rows having been added
                // in device list order.
                List<Integer> cmdNoList = mDevInfoImaxAudioSettings.getListCmdNoList();
                int cmdNo = cmdNoList.get(position);
                if (mEnabledSetSurroundParameter){
                    ParamStatus paramStatus;
                    paramStatus = new ParamStatus("imaxaud", String.valueOf(cmdNo));
                    if( mControl != null ) {
                        mControl.setSurroundParameter(paramStatus);
                    }
                }
            }
        };

        /**
         * Highlights the matching command number's row for enabled imaxaud statuses only.
         */
        private void updateView(SurroundParameterStatus surroundPower) {
            ParamStatus status;
            status = surroundPower.getParamStatus("imaxaud");
            if (status != null) {
                int control = status.getControl();
                int value = status.getValueInt();
                LogUtil.d("imaxaud status : " + control + ", value : " + value);
                if (control == ParamStatus.CONTROL_ENABLE) {
                    List<Integer> listCmdNoList = mDevInfoImaxAudioSettings.getListCmdNoList();
                    if (listCmdNoList.contains(value)) {
                        int index = listCmdNoList.indexOf(value);
                        mAdapter.setPosition(index);
                    }
                }
            }
        }
    }

	/**
	 * Unit string set in initialize and appended after a space to pass-filter rows and choices.
	 */
	String mUnitHz;

	/**
	 * Seek bar popup for effectlev with minimum, maximum and step from device info and no unit
	 * text. Unlike the dimension and dialog control popups, it sets no default value before the
	 * device answers.
	 */
	private class EffectLevelDialog extends AbsSetupFuncBaseDialog {

		private SetupFuncSeekBar mSeekBar;

		EffectLevelDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setExpText(getContext().getResources().getString(R.string.wd_sentence_effect_level_help_text));
			View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);
			mSeekBar = (SetupFuncSeekBar) mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
			mSeekBar.setOnListener(mOnSeekBarListener);

			if (null != mDevInfoEffectLevel && mDevInfoEffectLevel.isControl()) {
				int maxValue = mDevInfoEffectLevel.getMaxValue();
				int minValue = mDevInfoEffectLevel.getMinValue();
				int stepValue = mDevInfoEffectLevel.getStepValue();
				// The range is applied only for a usable capability; otherwise the bar stays
				// unconfigured and nothing is requested.
				mSeekBar.setSeekBarInfo(minValue, maxValue, stepValue, "");

				DlnaManagerCommon util = mDlnaManagerCommon.get();
				if (null == mControl && util != null) {
					mControl = util.createSurroundParameterControl(mOnSurroundParameterListener, false);
				}

				if (mEnabledGetSurroundParameter) {
					List<String> reqList = Collections.singletonList("effectlev");
					if (null != mControl) {
						mControl.requestSurroundParameter(true, reqList);
					}
				}

			}else {
				LogUtil.d("DeviceInfo error: " + mDevInfoEffectLevel);
			}

		}

		SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {

			@Override
			public void sendSetCmd(float sendCmdNo, SetupFuncSeekBar.EnControlledComponent enControlledComponent) {

				if (mEnabledSetSurroundParameter) {
					// The bar value is truncated to an int before sending, so 3.9 is sent as 3.
					ParamStatus paramStatus = new ParamStatus("effectlev", String.valueOf((int)sendCmdNo));
					if (mControl != null){
						mControl.setSurroundParameter(paramStatus);
					}
				}

            	// The tracking event category gets Slider or Up/Down depending on which part of
            	// the bar was used.
            	String str=  "Audio - " + mDevInfoEffectLevel.getFuncName();
				if (enControlledComponent == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
					str += " Slider";
				} else if (enControlledComponent == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON || enControlledComponent == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON) {
					str += " Up/Down";
				}
				String eventValue = String.valueOf((int)sendCmdNo);
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, str, eventValue, 0);
			}
		};

		/**
		 * Moves the bar to the reported integer for enabled effectlev statuses.
		 */
		private void updateView(SurroundParameterStatus status) {
			ParamStatus paramStatus = status.getParamStatus("effectlev");
			if (paramStatus != null) {
				int ctl = paramStatus.getControl();
				int value = paramStatus.getValueInt();
				LogUtil.d("effectlev status : " + ctl + ", value : " + value);
				if (ctl == ParamStatus.CONTROL_ENABLE) {
					mSeekBar.setSeekBarValue(value);
				}
			}
		}
	}

	/**
	 * Single-choice popup for dyncomp. Labels are localized through sDispNameDynComLocalizeMap,
	 * and a tap sends the command number at the tapped position.
	 */
	private class DynamicCompressionDialog extends AbsSetupFuncBaseDialog {
		private SetupFuncListItemSingleChoiceAdapter mAdapter;

		DynamicCompressionDialog(Context context, int theme) {
			super(context, theme);
		}

		private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				LogUtil.d("List position: " + position);
				SoundEffect.start(SoundEffect.CLICK);
				// The row is highlighted before sending, so the tap shows even when writing is
				// disabled.
				mAdapter.setPosition(position);
				int sendCmdNo = mDevInfoDynamicCompression.getListCmdNoList().get(position);

				if (mEnabledSetSurroundParameter) {
					ParamStatus paramStatus = new ParamStatus("dyncomp", String.valueOf(sendCmdNo));
					if (mControl != null){
						mControl.setSurroundParameter(paramStatus);
					}
				}

            	String str= "Audio - " + mDevInfoDynamicCompression.getFuncName() + " List";
				String eventValue = mDevInfoDynamicCompression.getListDispNameList().get(position);
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, str, eventValue, 0);
			}
		};

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setExpText(getContext().getResources().getString(R.string.wd_sentence_dynamic_compression_help_text));
			LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);

			ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
			listView.setOnItemClickListener(mItemListViewOnItemClickListener);
			mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
			listView.setAdapter(mAdapter);

			if (null != mDevInfoDynamicCompression && mDevInfoDynamicCompression.isControl()) {
				List<String> listItemDisNameList = mDevInfoDynamicCompression.getListDispNameList();
				for (String dispName : listItemDisNameList) {
					// The loop variable is reassigned with the localized text, but the device list
					// itself is left unchanged, so the tracking label below still uses the raw
					// name.
					if (SurroundParameter.sDispNameDynComLocalizeMap.containsKey(dispName)) {
						int localize = SurroundParameter.sDispNameDynComLocalizeMap.get(dispName);
						dispName = getContext().getResources().getString(localize);
					}
					mAdapter.addItem(dispName);
				}

				DlnaManagerCommon util = mDlnaManagerCommon.get();
				if (null == mControl && util != null) {
					mControl = util.createSurroundParameterControl(mOnSurroundParameterListener, false);
				}

				if (mEnabledGetSurroundParameter) {
					List<String> reqList = Collections.singletonList("dyncomp");
					if (null != mControl) {
						mControl.requestSurroundParameter(true, reqList);
					}
				}

			}else {
				LogUtil.d("DeviceInfo error: " + mDevInfoDynamicCompression);
			}

		}

		/**
		 * Highlights the row whose command number matches an enabled dyncomp status; unknown
		 * values change nothing.
		 */
		private void updateView(SurroundParameterStatus status) {

			ParamStatus paramStatus = status.getParamStatus("dyncomp");
			if (paramStatus != null) {
				int ctl = paramStatus.getControl();
				int value = paramStatus.getValueInt();
				LogUtil.d("dyncomp status : " + ctl + ", value : " + value);
				if (ctl == ParamStatus.CONTROL_ENABLE) {
					List<Integer>cmdNoList = mDevInfoDynamicCompression.getListCmdNoList();
					if (cmdNoList.contains(value)) {
						int cmdPos = cmdNoList.indexOf(value);
						mAdapter.setPosition(cmdPos);
					}
				}
			}
		}
	}

	/**
	 * Seek bar popup for dimension. It is configured from device range, step and default, and then
	 * moved to the device value once requested.
	 */
	private class DimensionDialog extends AbsSetupFuncBaseDialog {

		private SetupFuncSeekBar mSeekBar;

		DimensionDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setExpText(getContext().getResources().getString(R.string.wd_sentence_demension_text));
			View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);
			mSeekBar = (SetupFuncSeekBar) mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
			mSeekBar.setOnListener(mOnSeekBarListener);

			if (null != mDevInfoDimension && mDevInfoDimension.isControl()) {
				int maxValue = mDevInfoDimension.getMaxValue();
				int minValue = mDevInfoDimension.getMinValue();
				int stepValue = mDevInfoDimension.getStepValue();
				int defaultValue = mDevInfoDimension.getDefaultValue();
				mSeekBar.setSeekBarInfo(minValue, maxValue, stepValue, "");
				// The default from device info is shown until the requested dimension value
				// arrives.
				mSeekBar.setSeekBarValue(defaultValue);

				DlnaManagerCommon util = mDlnaManagerCommon.get();
				if (null == mControl && util != null) {
					mControl = util.createSurroundParameterControl(mOnSurroundParameterListener, false);
				}

				if (mEnabledGetSurroundParameter) {
					List<String> reqList = Collections.singletonList("dimension");
					if (null != mControl) {
						mControl.requestSurroundParameter(true, reqList);
					}
				}

			} else {
				LogUtil.d("DeviceInfo error: " + mDevInfoDimension);
			}
		}

		SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {

			@Override
			public void sendSetCmd(float sendCmdNo, SetupFuncSeekBar.EnControlledComponent enControlledComponent) {

				if (mEnabledSetSurroundParameter) {
					// Sends the bar value truncated to an int.
					ParamStatus paramStatus = new ParamStatus("dimension", String.valueOf((int)sendCmdNo));

					if (mControl != null){
						mControl.setSurroundParameter(paramStatus);
					}
				}

            	String str=  "Audio - " + mDevInfoDimension.getFuncName();
				if (enControlledComponent == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
					str += " Slider";
				} else if (enControlledComponent == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON || enControlledComponent == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON) {
					str += " Up/Down";
				}
				String eventValue = String.valueOf((int)sendCmdNo);
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, str, eventValue, 0);
			}
		};

		/**
		 * Moves the bar for enabled dimension statuses only.
		 */
		private void updateView(SurroundParameterStatus status) {
			ParamStatus paramStatus = status.getParamStatus("dimension");
			if (paramStatus != null) {
				int ctl = paramStatus.getControl();
				int value = paramStatus.getValueInt();
				LogUtil.d("dimension status : " + ctl + ", value : " + value);
				if (ctl == ParamStatus.CONTROL_ENABLE) {
					mSeekBar.setSeekBarValue(value);
				}
			}
		}
	}

	/**
	 * Single-choice popup for imaxhpf. Like the low-pass popup, it sends and matches value strings
	 * rather than command numbers, and it appends the device's current value when it is missing
	 * from the list.
	 */
	private class HighPassFilterDialog extends AbsSetupFuncBaseDialog {
		private SetupFuncListItemSingleChoiceAdapter mAdapter;

		HighPassFilterDialog(Context context, int theme) {
			super(context, theme);
		}

		private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				LogUtil.d("List position: " + position);
				SoundEffect.start(SoundEffect.CLICK);
				mAdapter.setPosition(position);
				// The tapped position indexes the value list, whose string is sent as is.
				String sendCmdNo = mDevInfoHighPassFilter.getValueList().get(position);

				if (mEnabledSetSurroundParameter) {
					ParamStatus paramStatus = new ParamStatus("imaxhpf", sendCmdNo);
					if (mControl != null){
						mControl.setSurroundParameter(paramStatus);
					}
				}
			}
		};

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setExpText(getContext().getResources().getString(R.string.wd_selects_the_high_pass_filter_point_of_all_speakers));
			LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);

			ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
			listView.setOnItemClickListener(mItemListViewOnItemClickListener);
			mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
			listView.setAdapter(mAdapter);

			// The current value is appended only for a usable capability and only when it is
			// non-empty and not already present, so rebuilding the popup does not duplicate it.
			if (null != mDevInfoHighPassFilter && mDevInfoHighPassFilter.isControl()) {
				if (!mDevInfoHighPassFilter.getValue().isEmpty()) {
					if (!mDevInfoHighPassFilter.getValueList().contains(mDevInfoHighPassFilter.getValue())) {
						mDevInfoHighPassFilter.getValueList().add(mDevInfoHighPassFilter.getValue());
					}
				}
				for (String value : mDevInfoHighPassFilter.getValueList()) {
					mAdapter.addItem(value + " " + mUnitHz);
				}

				DlnaManagerCommon util = mDlnaManagerCommon.get();
				if (null == mControl && util != null) {
					mControl = util.createSurroundParameterControl(mOnSurroundParameterListener, false);
				}

				if (mEnabledGetSurroundParameter) {
					List<String> reqList = Collections.singletonList("imaxhpf");
					if (null != mControl) {
						mControl.requestSurroundParameter(true, reqList);
					}
				}

			} else {
				LogUtil.d("DeviceInfo error: " + mDevInfoHighPassFilter);
			}

		}

		/**
		 * Compares the reported string with the value list and highlights the matching row for
		 * enabled statuses.
		 */
		private void updateView(SurroundParameterStatus status) {
			ParamStatus paramStatus = status.getParamStatus("imaxhpf");
			if (paramStatus != null) {
				int ctl = paramStatus.getControl();
				String value = paramStatus.getValue();
				LogUtil.d("imaxhpf status : " + ctl + ", value : " + value);
				if (ctl == ParamStatus.CONTROL_ENABLE) {
					List<String>valueList = mDevInfoHighPassFilter.getValueList();
					if (valueList.contains(value)) {
						int pos = valueList.indexOf(value);
						mAdapter.setPosition(pos);
					}
				}
			}
		}
	}

	/**
	 * Seek bar popup for dialogcontrol, configured from device range, step and default, and then
	 * moved to the device value.
	 */
	private class DialogControlDialog extends AbsSetupFuncBaseDialog {

		DialogControlDialog(Context context, int theme) {
			super(context, theme);
		}

		private SetupFuncSeekBar mSeekBar;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setExpText(getContext().getResources().getString(R.string.wd_sentence_dialog_control_for_dts_x_help_text));
			View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);
			mSeekBar = (SetupFuncSeekBar) mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
			mSeekBar.setOnListener(mOnSeekBarListener);

			if (null != mDevInfoDialogControl && mDevInfoDialogControl.isControl()) {
				int maxValue = mDevInfoDialogControl.getMaxValue();
				int minValue = mDevInfoDialogControl.getMinValue();
				int stepValue = mDevInfoDialogControl.getStepValue();
				int defaultValue = mDevInfoDialogControl.getDefaultValue();
				mSeekBar.setSeekBarInfo(minValue, maxValue, stepValue, "");
				mSeekBar.setSeekBarValue(defaultValue);
				DlnaManagerCommon util = mDlnaManagerCommon.get();
				if (null == mControl && util != null) {
					mControl = util.createSurroundParameterControl(mOnSurroundParameterListener, false);
				}
				if (mEnabledGetSurroundParameter) {
					List<String> reqList = Collections.singletonList("dialogcontrol");
					if (null != mControl) {
						mControl.requestSurroundParameter(true, reqList);
					}
				}
			} else {
				LogUtil.d("DeviceInfo error: " + mDevInfoDialogControl);
			}
		}

		SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {

			@Override
			public void sendSetCmd(float sendCmdNo, SetupFuncSeekBar.EnControlledComponent enControlledComponent) {

				if (mEnabledSetSurroundParameter) {
					// Sends the bar value truncated to an int.
					ParamStatus paramStatus = new ParamStatus("dialogcontrol", String.valueOf((int)sendCmdNo));
					if (mControl != null){
						mControl.setSurroundParameter(paramStatus);
					}
				}

            	String str=  "Audio - " + mDevInfoDialogControl.getFuncName();
				if (enControlledComponent == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
					str += " Slider";
				} else if (enControlledComponent == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON || enControlledComponent == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON) {
					str += " Up/Down";
				}
				String eventValue = String.valueOf((int)sendCmdNo);
				DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, str, eventValue, 0);
			}
		};

		/**
		 * Moves the bar for enabled dialogcontrol statuses only.
		 */
		private void updateView(SurroundParameterStatus status) {
			ParamStatus paramStatus = status.getParamStatus("dialogcontrol");
			if (paramStatus != null) {
				int ctl = paramStatus.getControl();
				int value = paramStatus.getValueInt();
				LogUtil.d("dialogcontrol status : " + ctl + ", value : " + value);
				if (ctl == ParamStatus.CONTROL_ENABLE) {
					mSeekBar.setSeekBarValue(value);
				}
			}
		}
	}

	/**
	 * Seek bar popup for delaytime that uses two step sizes from device info and ms as the unit
	 * text.
	 */
	private class DelayTimeDialog extends AbsSetupFuncBaseDialog {

		private SetupFuncSeekBar mSeekBar;

		SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {
			@Override
			public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent enComponent) {
				if (mEnabledSetSurroundParameter) {
					ParamStatus status;
					status = new ParamStatus("delaytime", String.valueOf((int) value));
					if (mControl != null) {
						mControl.setSurroundParameter(status);
					}
				}

				DMFAHandler.EnDMGAHandlerAppFeature appFeature = DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl;
				String airkey = "Audio - " + mDevInfoDelayTime.getFuncName();
				if (enComponent == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
					airkey += " Slider";
				} else if ((enComponent == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON) || (enComponent == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON)) {
					airkey += " Up/Down";
				}
				int value2 = (int) value;
				String value3 = String.valueOf(value2);
				DMFAHandler.trackEventWithType(appFeature, airkey, value3, 0);
			}
		};

		DelayTimeDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			//解説
			setExpText(getContext().getResources().getString(R.string.wd_sentence_delay_time_help_text));

			//コンテンツ
			View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);

			mSeekBar = (SetupFuncSeekBar) mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
			mSeekBar.setOnListener(mOnSeekBarListener);

			if ((mDevInfoDelayTime == null) || (mDevInfoDelayTime.isControl() == false)) {
				LogUtil.d("DeviceInfo error: " + mDevInfoDelayTime);
				return;
			}
			int sbMax = mDevInfoDelayTime.getMaxValue();
			int sbMin = mDevInfoDelayTime.getMinValue();
			// Two step values are read from device info and passed to the two-step bar setup
			// below.
			int sbStep = mDevInfoDelayTime.getStep0to60Value();
			int sbStep2 = mDevInfoDelayTime.getStep60to300Value();

			int df = mDevInfoDelayTime.getDefaultValue();

			// setSeekBarInfoTwoStep receives the minimum, the maximum, 60, the first and second
			// step values and the ms suffix, and then the default value is applied.
			mSeekBar.setSeekBarInfoTwoStep(sbMin, sbMax, 60.0F, sbStep, sbStep2, " ms");
			mSeekBar.setSeekBarValue(df);

			DlnaManagerCommon dm = mDlnaManagerCommon.get();
			if ((mControl == null) && (dm != null)) {
				mControl = dm.createSurroundParameterControl(mOnSurroundParameterListener, false);
			}

			if (mEnabledGetSurroundParameter) {
				List<String> paramNames = Collections.singletonList("delaytime");
				if (mControl != null) {
					mControl.requestSurroundParameter(true, paramNames);
				}
			}
		}

		/**
		 * Returns early when delaytime is missing and moves the bar only for enabled statuses.
		 */
		private void updateView(SurroundParameterStatus status) {
			ParamStatus paramStatus;

			paramStatus = status.getParamStatus("delaytime");
			if (paramStatus == null) {
				return;
			}

			int rcvd_ctrl = paramStatus.getControl();
			int rcvd_value = paramStatus.getValueInt();

			LogUtil.d("delaytime status : " + rcvd_ctrl + ", value : " + rcvd_value);
			if (rcvd_ctrl == ParamStatus.CONTROL_ENABLE) {
				mSeekBar.setSeekBarValue(rcvd_value);
			}
		}
	}

	/**
	 * Switch popup for dtsneux with the index 0 and 1 command mapping and a tracking event per
	 * toggle.
	 */
	private class DTSNeuralXDialog extends AbsSetupFuncBaseDialog {

		private SilentSwitch mSwitch;

		private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				LogUtil.d("Switch isChecked: " + isChecked);

				// Checked sends index 1 and unchecked index 0 of the dtsneux command numbers.
				int cmdno = mDevInfoDTSNeuralX.getListCmdNoList().get(isChecked ? 1 : 0);
				if (mEnabledSetSurroundParameter) {
					ParamStatus status;
					status = new ParamStatus("dtsneux", String.valueOf(cmdno));
					if (mControl != null) {
						mControl.setSurroundParameter(status);
					}
				}

				DMFAHandler.EnDMGAHandlerAppFeature appFeature = DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl;
				String airkey = "Audio - " + mDevInfoDTSNeuralX.getFuncName() + " Switch";
				String value3 = isChecked ? "On" : "Off";
				DMFAHandler.trackEventWithType(appFeature, airkey, value3, 0);
			}
		};

		DTSNeuralXDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			//解説
			setExpText(getContext().getResources().getString(R.string.wd_sentence_dts_neural_x_for_dts_x_help_text));

			//コンテンツ
			LayoutInflater inflater = LayoutInflater.from(getContext());
			View row = inflater.inflate(R.layout.setup_item_text_switch_dialog, mContentsViewArea, false);
			TextView title = (TextView) row.findViewById(R.id.name);
			mSwitch = (SilentSwitch) row.findViewById(R.id.adjust);
			mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
			mContentsViewArea.addView(row);

			if ((mDevInfoDTSNeuralX == null) || (mDevInfoDTSNeuralX.isControl() == false)) {
				LogUtil.d("DeviceInfo error: " + mDevInfoDTSNeuralX);
				return;
			}

			// Set switch title name
			String titleName = mDevInfoDTSNeuralX.getDispName();
			if (SurroundParameter.sDispNameLocalizeMap.containsKey(titleName)) {
				int resId = SurroundParameter.sDispNameLocalizeMap.get(titleName);
				titleName = getContext().getResources().getString(resId);
			}
			title.setText(titleName);

			DlnaManagerCommon dm = mDlnaManagerCommon.get();
			if ((mControl == null) && (dm != null)) {
				mControl = dm.createSurroundParameterControl(mOnSurroundParameterListener, false);
			}

			if (mEnabledGetSurroundParameter) {
				List<String> paramNames = Collections.singletonList("dtsneux");
				if (mControl != null) {
					mControl.requestSurroundParameter(true, paramNames);
				}
			}
		}

		/**
		 * Returns early when dtsneux is missing from the status.
		 */
		private void updateView(SurroundParameterStatus status) {
			ParamStatus paramStatus;

			paramStatus = status.getParamStatus("dtsneux");
			if (paramStatus == null) {
				return;
			}

			int rcvd_ctrl = paramStatus.getControl();
			int rcvd_value = paramStatus.getValueInt();

			LogUtil.d("dtsneux status : " + rcvd_ctrl + ", value : " + rcvd_value);
			// Values outside the device's command list are ignored so that an unknown value cannot
			// flip the switch. The value at index 1 of the list is shown as on and anything else in
			// the list as off.
			if (rcvd_ctrl == ParamStatus.CONTROL_ENABLE) {
				List<Integer> list = mDevInfoDTSNeuralX.getListCmdNoList();
				if (list.contains(rcvd_value) == false) {
					return;
				}

				boolean isChecked = (list.indexOf(rcvd_value) == 1);
				mSwitch.setCheckedSilent(isChecked);
			}
		}
	}

	/**
	 * Switch popup for cinemaeq. Its tracking event uses a fixed category and, as the label, the
	 * device display name at the toggled index rather than On or Off.
	 */
	private class CinemaEQDialog extends AbsSetupFuncBaseDialog {

		private SilentSwitch mSwitch;

		private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				LogUtil.d("Switch isChecked: " + isChecked);

				// Display names and command numbers share indexes: on reads index 1 of both lists
				// and off reads index 0.
				int cmdno = mDevInfoCinemaEq.getListCmdNoList().get(isChecked ? 1 : 0);
				if (mEnabledSetSurroundParameter) {
					ParamStatus status;
					status = new ParamStatus("cinemaeq", String.valueOf(cmdno));
					if (mControl != null) {
						mControl.setSurroundParameter(status);
					}
				}

				DMFAHandler.EnDMGAHandlerAppFeature appFeature = DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl;
				// The category text is fixed, and the label is the device name at index 1 or 0,
				// for example the second display name when the switch is turned on.
				String airkey = "Audio - Cinema EQ";
				String value3 = mDevInfoCinemaEq.getListDispNameList().get(isChecked ? 1 : 0);
				DMFAHandler.trackEventWithType(appFeature, airkey, value3, 0);
			}
		};

		CinemaEQDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			//解説
			setExpText(getContext().getResources().getString(R.string.wd_cinema_eq_explanation));

			//コンテンツ
			LayoutInflater inflater = LayoutInflater.from(getContext());
			View row = inflater.inflate(R.layout.setup_item_text_switch_dialog, mContentsViewArea, false);
			TextView title = (TextView) row.findViewById(R.id.name);
			mSwitch = (SilentSwitch) row.findViewById(R.id.adjust);
			mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
			mContentsViewArea.addView(row);

			if ((mDevInfoCinemaEq == null) || (mDevInfoCinemaEq.isControl() == false)) {
				LogUtil.d("DeviceInfo error: " + mDevInfoCinemaEq);
				return;
			}

			// Set switch title name
			String titleName = mDevInfoCinemaEq.getDispName();
			if (SurroundParameter.sDispNameLocalizeMap.containsKey(titleName)) {
				int resId = SurroundParameter.sDispNameLocalizeMap.get(titleName);
				titleName = getContext().getResources().getString(resId);
			}
			title.setText(titleName);

			DlnaManagerCommon dm = mDlnaManagerCommon.get();
			if ((mControl == null) && (dm != null)) {
				mControl = dm.createSurroundParameterControl(mOnSurroundParameterListener, false);
			}

			if (mEnabledGetSurroundParameter) {
				List<String> paramNames = Collections.singletonList("cinemaeq");
				if (mControl != null) {
					mControl.requestSurroundParameter(true, paramNames);
				}
			}
		}

		/**
		 * Returns early when cinemaeq is missing and ignores values outside the command list
		 * before setting the switch.
		 */
		private void updateView(SurroundParameterStatus status) {
			ParamStatus paramStatus;

			paramStatus = status.getParamStatus("cinemaeq");
			if (paramStatus == null) {
				return;
			}

			int rcvd_ctrl = paramStatus.getControl();
			int rcvd_value = paramStatus.getValueInt();

			LogUtil.d("cinemaeq status : " + rcvd_ctrl + ", value : " + rcvd_value);
			if (rcvd_ctrl == ParamStatus.CONTROL_ENABLE) {
				List<Integer> list = mDevInfoCinemaEq.getListCmdNoList();
				if (list.contains(rcvd_value) == false) {
					return;
				}

				boolean isChecked = (list.indexOf(rcvd_value) == 1);
				mSwitch.setCheckedSilent(isChecked);
			}
		}
	}

	/**
	 * Single-choice popup for chexpander. Labels are localized through
	 * sDispNameChExpanderLocalizeMap, and a tap sends the command number at the tapped position
	 * without reporting a tracking event.
	 */
	private class ChannelExpanderDialog extends AbsSetupFuncBaseDialog {

		private SetupFuncListItemSingleChoiceAdapter mAdapter;

		private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				LogUtil.d("List position: " + pos);
				SoundEffect.start(SoundEffect.CLICK);
				mAdapter.setPosition(pos);
				// The tapped position picks the command number, so rows must keep device list
				// order.
				int cmdno = mDevInfoChannelExpander.getListCmdNoList().get(pos);
				if (mEnabledSetSurroundParameter) {
					ParamStatus status;
					status = new ParamStatus("chexpander", String.valueOf(cmdno));
					if (mControl != null) {
						mControl.setSurroundParameter(status);
					}
				}
			}
		};

		ChannelExpanderDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			//解説
			setExpText(getContext().getResources().getString(R.string.wd_sentence_channel_expander_help_text));

			//コンテンツ
			LayoutInflater inflater = LayoutInflater.from(getContext());
			inflater.inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);

			ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
			listView.setOnItemClickListener(mItemListViewOnItemClickListener);
			mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
			listView.setAdapter(mAdapter);

			if ((mDevInfoChannelExpander == null) || (mDevInfoChannelExpander.isControl() == false) ) {
				LogUtil.d("DeviceInfo error: " + mDevInfoChannelExpander);
				return;
			}

			// Set list adapter
			for (String titleName : mDevInfoChannelExpander.getListDispNameList()) {
				// Localized labels replace raw names only in the adapter; positions still follow
				// the device list.
				if (SurroundParameter.sDispNameChExpanderLocalizeMap.containsKey(titleName)) {
					int resId = SurroundParameter.sDispNameChExpanderLocalizeMap.get(titleName);
					titleName = getContext().getResources().getString(resId);
				}
				mAdapter.addItem(titleName);
			}

			DlnaManagerCommon dm = mDlnaManagerCommon.get();
			if ((mControl == null) && (dm != null)) {
				mControl = dm.createSurroundParameterControl(mOnSurroundParameterListener, false);
			}

			if (mEnabledGetSurroundParameter) {
				List<String> paramNames = Collections.singletonList("chexpander");
				if (mControl != null) {
					mControl.requestSurroundParameter(true, paramNames);
				}
			}
		}

		/**
		 * Returns early when chexpander is missing and highlights the matching row only for a
		 * known value.
		 */
		private void updateView(SurroundParameterStatus status) {
			ParamStatus paramStatus;

			paramStatus = status.getParamStatus("chexpander");
			if (paramStatus == null) {
				return;
			}

			int rcvd_ctrl = paramStatus.getControl();
			int rcvd_value = paramStatus.getValueInt();

			LogUtil.d("chexpander status : " + rcvd_ctrl + ", value : " + rcvd_value);
			if (rcvd_ctrl == ParamStatus.CONTROL_ENABLE) {
				List<Integer> list = mDevInfoChannelExpander.getListCmdNoList();
				if (list.contains(rcvd_value) == false) {
					return;
				}

				int pos = list.indexOf(rcvd_value);
				mAdapter.setPosition(pos);
			}
		}
	}

	/**
	 * Seek bar popup for centerwidth, configured from device range, step and default.
	 */
	private class CenterWidthDialog extends AbsSetupFuncBaseDialog {

		private SetupFuncSeekBar mSeekBar;

		SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {
			@Override
			public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent enComponent) {
				if (mEnabledSetSurroundParameter) {
					ParamStatus status;
					status = new ParamStatus("centerwidth", String.valueOf((int) value));
					if (mControl != null) {
						mControl.setSurroundParameter(status);
					}
				}

				DMFAHandler.EnDMGAHandlerAppFeature appFeature = DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl;
				String airkey = "Audio - " + mDevInfoCenterWidth.getFuncName();
				if (enComponent == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
					airkey += " Slider";
				} else if ((enComponent == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON) || (enComponent == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON)) {
					airkey += " Up/Down";
				}
				int value2 = (int) value;
				String value3 = String.valueOf(value2);
				DMFAHandler.trackEventWithType(appFeature, airkey, value3, 0);
			}
		};

		CenterWidthDialog(Context context, int theme) {
			super(context, theme);
		}

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			//解説
			setExpText(getContext().getResources().getString(R.string.wd_sentence_center_width_text));

			//コンテンツ
			View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);

			mSeekBar = (SetupFuncSeekBar) mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
			mSeekBar.setOnListener(mOnSeekBarListener);

			if ((mDevInfoCenterWidth == null) || (mDevInfoCenterWidth.isControl() == false)) {
				LogUtil.d("DeviceInfo error: " + mDevInfoCenterWidth);
				return;
			}
			int sbMax = mDevInfoCenterWidth.getMaxValue();
			int sbMin = mDevInfoCenterWidth.getMinValue();
			int sbStep = mDevInfoCenterWidth.getStepValue();

			int df = mDevInfoCenterWidth.getDefaultValue();

			// The default from device info is shown until the device value arrives through
			// updateView.
			mSeekBar.setSeekBarInfo(sbMin, sbMax, sbStep, "");
			mSeekBar.setSeekBarValue(df);

			DlnaManagerCommon dm = mDlnaManagerCommon.get();
			if ((mControl == null) && (dm != null)) {
				mControl = dm.createSurroundParameterControl(mOnSurroundParameterListener, false);
			}

			if (mEnabledGetSurroundParameter) {
				List<String> paramNames = Collections.singletonList("centerwidth");
				if (mControl != null) {
					mControl.requestSurroundParameter(true, paramNames);
				}
			}
		}

		private void updateView(SurroundParameterStatus status) {
			ParamStatus paramStatus;

			paramStatus = status.getParamStatus("centerwidth");
			if (paramStatus == null) {
				return;
			}

			int rcvd_ctrl = paramStatus.getControl();
			int rcvd_value = paramStatus.getValueInt();

			LogUtil.d("centerwidth status : " + rcvd_ctrl + ", value : " + rcvd_value);
			if (rcvd_ctrl == ParamStatus.CONTROL_ENABLE) {
				mSeekBar.setSeekBarValue(rcvd_value);
			}
		}
	}

    /**
     * Switch popup for cspread with the same index 0 and 1 command mapping as the other switches,
     * plus a tracking event per toggle.
     */
    private class CenterSpreadDialog extends AbsSetupFuncBaseDialog {
        private SilentSwitch mSwitch;
        private CompoundButton.OnCheckedChangeListener mSwitchOnCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LogUtil.d("Switch isChecked: " + isChecked);
                int cmdNo;

                // On sends index 1 and off index 0 of the cspread command numbers.
                cmdNo = mDevInfoCenterSpread.getListCmdNoList().get(isChecked ? 1 : 0);

                if (mEnabledSetSurroundParameter) {
                    ParamStatus paramStatus = new ParamStatus("cspread", String.valueOf(cmdNo));
                    if (mControl != null) {
                        mControl.setSurroundParameter(paramStatus);
                    }
                }

                String category = "Audio - " + mDevInfoCenterSpread.getFuncName() + " Switch";
                String action = isChecked?"On":"Off";
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, category, action, 0);
            }
        };

        CenterSpreadDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_sentence_center_spread_help_text));
            View itemView = LayoutInflater.from(getContext()).inflate(R.layout.setup_item_text_switch_dialog, mContentsViewArea, false);
            TextView title = (TextView) itemView.findViewById(R.id.name);
            mSwitch = (SilentSwitch) itemView.findViewById(R.id.adjust);
            mSwitch.setOnCheckedChangeListener(mSwitchOnCheckedChangeListener);
            mContentsViewArea.addView(itemView);

            if (mDevInfoCenterSpread == null || !mDevInfoCenterSpread.isControl()) {
                LogUtil.d("DeviceInfo error: " + mDevInfoCenterSpread);
                return;
            }

            String dispName = mDevInfoCenterSpread.getDispName();

            if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
                int stringId = SurroundParameter.sDispNameLocalizeMap.get(dispName);
                dispName = getContext().getResources().getString(stringId);
            }

            title.setText(dispName);

            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();

            if (mControl == null && dlnaManagerCommon != null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            if (mEnabledGetSurroundParameter) {
                List<String> sendSettingList = Collections.singletonList("cspread");
                if (mControl != null) {
                    mControl.requestSurroundParameter(true, sendSettingList);
                }
            }
        }

        /**
         * Picks out the cspread entry and moves the switch only for enabled statuses with a known
         * value.
         */
        private void updateView(SurroundParameterStatus surroundParameterStatus) {
            ParamStatus paramStatus = surroundParameterStatus.getParamStatus("cspread");

            if (paramStatus != null) {
                int control = paramStatus.getControl();
                int value = paramStatus.getValueInt();

                LogUtil.d("cspread status : " + control + ", value : " + value);

                if (control == ParamStatus.CONTROL_ENABLE) {
                    int index = mDevInfoCenterSpread.getListCmdNoList().indexOf(value);
                    if (index != -1) {
                        // The switch shows on only when the reported value sits at index 1, the
                        // one sent for on. Values not in the command list are rejected above.
                        boolean isChecked = index == 1 ? true : false;
                        mSwitch.setCheckedSilent(isChecked);
                    }
                }
            }
        }
    }

    /**
     * Seek bar popup for centerimage. It is the one seek bar that keeps fractional values, both
     * when sending and when showing device updates.
     */
    private class CenterImageDialog extends AbsSetupFuncBaseDialog {
        private SetupFuncSeekBar mSeekBar;
        SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {
            @Override
            public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent controlledComponent) {
                if (mEnabledSetSurroundParameter) {
                    // The float is sent unchanged through String.valueOf, so 0.5 is sent as 0.5
                    // and a whole 1 as 1.0, unlike the other seek bars, which cast to int first.
                    ParamStatus paramStatus = new ParamStatus("centerimage", String.valueOf(value));
                    if (mControl != null) {
                        mControl.setSurroundParameter(paramStatus);
                    }
                }

                String category = "Audio - " + mDevInfoCenterImage.getFuncName();

                if (controlledComponent == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
                    category += " Slider";
                } else if (controlledComponent == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON
                        || controlledComponent == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON) {
                    category += " Up/Down";
                }
                String action = String.valueOf(value);
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, category, action, 0);
            }
        };

        CenterImageDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_sentence_center_image_text));
            View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);
            mSeekBar = (SetupFuncSeekBar) mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
            mSeekBar.setOnListener(mOnSeekBarListener);

            if (mDevInfoCenterImage == null || !mDevInfoCenterImage.isControl()) {
                LogUtil.d("DeviceInfo error: " + mDevInfoCenterImage);
                return;
            }

            // Range, step and default are read as floats here so fractional steps survive into the
            // bar.
            float maxValue = mDevInfoCenterImage.getMaxValue();
            float minValue = mDevInfoCenterImage.getMinValue();
            float stepValue = mDevInfoCenterImage.getStepValue();
            float defaultValue = mDevInfoCenterImage.getDefaultValue();

            mSeekBar.setSeekBarInfo(minValue, maxValue, stepValue, "");
            mSeekBar.setSeekBarValue(defaultValue);

            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();

            if (mControl == null && dlnaManagerCommon != null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            if (mEnabledGetSurroundParameter) {
                List<String> sendSettingList = Collections.singletonList("centerimage");
                if (mControl != null) {
                    mControl.requestSurroundParameter(true, sendSettingList);
                }
            }
        }

        /**
         * Reads the device value as a float and moves the bar only for enabled statuses.
         */
        private void updateView(SurroundParameterStatus surroundParameterStatus) {
            ParamStatus paramStatus = surroundParameterStatus.getParamStatus("centerimage");

            if (paramStatus != null) {
                int control = paramStatus.getControl();
                float value = paramStatus.getValueFloat();

                LogUtil.d("centerimage status : " + control + ", value : " + value);

                if (control == ParamStatus.CONTROL_ENABLE) {
                    mSeekBar.setSeekBarValue(value);
                }
            }
        }
    }

    /**
     * Seek bar popup for auro3dstr with range and step from device info. It sets no default value
     * before the device answers.
     */
    private class AuroMatic3DStrengthDialog extends AbsSetupFuncBaseDialog {
        private SetupFuncSeekBar mSeekBar;
        SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {
            @Override
            public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent controlledComponent) {
                if (mEnabledSetSurroundParameter) {
                    ParamStatus paramStatus = new ParamStatus("auro3dstr", String.valueOf((int) value));
                    if (mControl != null) {
                        mControl.setSurroundParameter(paramStatus);
                    }
                }

                String category = "Audio - " + mDevInfoAuroMatic3DStrength.getFuncName();

                if (controlledComponent == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
                    category += " Slider";
                } else if (controlledComponent == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON
                        || controlledComponent == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON) {
                    category += " Up/Down";
                }
                String action = String.valueOf((int) value);
                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, category, action, 0);
            }
        };

        AuroMatic3DStrengthDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_sentence_auro_matic_3d_strength_help_text));
            View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);

            mSeekBar = (SetupFuncSeekBar) mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
            mSeekBar.setOnListener(mOnSeekBarListener);

            if (mDevInfoAuroMatic3DStrength == null || !mDevInfoAuroMatic3DStrength.isControl()) {
                LogUtil.d("DeviceInfo error: " + mDevInfoAuroMatic3DStrength);
                return;
            }

            int maxValue = mDevInfoAuroMatic3DStrength.getMaxValue();
            int minValue = mDevInfoAuroMatic3DStrength.getMinValue();
            int stepValue = mDevInfoAuroMatic3DStrength.getStepValue();

            // Only range and step are applied; the bar's position comes from the requested device
            // value.
            mSeekBar.setSeekBarInfo(minValue, maxValue, stepValue, "");

            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();

            if (mControl == null && dlnaManagerCommon != null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            if (mEnabledGetSurroundParameter) {
                List<String> sendSettingList = Collections.singletonList("auro3dstr");
                if (mControl != null) {
                    mControl.requestSurroundParameter(true, sendSettingList);
                }
            }
        }

        private void updateView(SurroundParameterStatus surroundParameterStatus) {
            ParamStatus paramStatus = surroundParameterStatus.getParamStatus("auro3dstr");

            if (paramStatus != null) {
                int control = paramStatus.getControl();
                int value = paramStatus.getValueInt();

                LogUtil.d("auro3dstr status : " + control + ", value : " + value);

                if (control == ParamStatus.CONTROL_ENABLE) {
                    mSeekBar.setSeekBarValue(value);
                }
            }
        }
    }

    /**
     * Single-choice popup for auro3dpre. Labels are localized through
     * sDispNameAuro3DPreLocalizeMap, and a tap sends the command number at the tapped position.
     */
    private class AuroMatic3DPresetDialog extends AbsSetupFuncBaseDialog {
        private SetupFuncListItemSingleChoiceAdapter mAdapter;
        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("position: "+position);
                SoundEffect.start(SoundEffect.CLICK);
                mAdapter.setPosition(position);
                int cmdNo = mDevInfoAuroMatic3DPreset.getListCmdNoList().get(position);

                if (mEnabledSetSurroundParameter) {
                    ParamStatus paramStatus = new ParamStatus("auro3dpre", String.valueOf(cmdNo));
                    if (mControl != null) {
                        mControl.setSurroundParameter(paramStatus);
                    }
                }

                String category = "Audio - " + mDevInfoAuroMatic3DPreset.getFuncName() + " List";

                String action = mDevInfoAuroMatic3DPreset.getListDispNameList().get(position);

                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, category, action, 0);
            }
        };

        AuroMatic3DPresetDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_sentence_auro_matic_3d_preset_help_text));
            LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);
            ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener);
            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);

            if (mDevInfoAuroMatic3DPreset == null
                    || !mDevInfoAuroMatic3DPreset.isControl()) {
                LogUtil.d("DeviceInfo error: " + mDevInfoAuroMatic3DPreset);
                return;
            }

            // Rows follow the device display name list, keeping positions aligned with the command
            // numbers used by the click handler.
            List<String> listDispList = mDevInfoAuroMatic3DPreset.getListDispNameList();
            for (String listDisp : listDispList) {
                if (SurroundParameter.sDispNameAuro3DPreLocalizeMap.containsKey(listDisp)) {
                    int stringId = SurroundParameter.sDispNameAuro3DPreLocalizeMap.get(listDisp);
                    listDisp = getContext().getResources().getString(stringId);
                }
                mAdapter.addItem(listDisp);
            }

            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();

            if (mControl == null && dlnaManagerCommon != null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            if (mEnabledGetSurroundParameter) {
                List<String> sendSettingList = Collections.singletonList("auro3dpre");
                if (mControl != null) {
                    mControl.requestSurroundParameter(true, sendSettingList);
                }
            }
        }

        /**
         * indexOf returns -1 for an unknown value, which is skipped, so only a known command
         * number moves the highlight.
         */
        private void updateView(SurroundParameterStatus surroundParameterStatus) {

            ParamStatus paramStatus = surroundParameterStatus.getParamStatus("auro3dpre");

            if (paramStatus != null && paramStatus.getControl() == ParamStatus.CONTROL_ENABLE) {
                int value = paramStatus.getValueInt();

                List<Integer> indexTmpList = mDevInfoAuroMatic3DPreset.getListCmdNoList();

                int index = indexTmpList.indexOf(value);

                if (index != -1) {
                    mAdapter.setPosition(index);
                }
            }

        }

    }

    /**
     * Single-choice popup for auro3dmode with labels localized through
     * sDispNameAuro3DModeLocalizeMap, following the same pattern as the preset popup.
     */
    private class Auro3DModeDialog extends AbsSetupFuncBaseDialog {
        private SetupFuncListItemSingleChoiceAdapter mAdapter;
        private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LogUtil.d("position: " + position);
                SoundEffect.start(SoundEffect.CLICK);
                mAdapter.setPosition(position);
                int cmdNo = mDevInfoAuro3DMode.getListCmdNoList().get(position);

                if (mEnabledSetSurroundParameter) {
                    ParamStatus paramStatus = new ParamStatus("auro3dmode", String.valueOf(cmdNo));
                    if (mControl != null) {
                        mControl.setSurroundParameter(paramStatus);
                    }
                }

                String category = "Audio - " + mDevInfoAuro3DMode.getFuncName() + " List";

                String action = mDevInfoAuro3DMode.getListDispNameList().get(position);

                DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, category, action, 0);
            }
        };

        Auro3DModeDialog(Context context, int theme) {
            super(context, theme);
        }

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setExpText(getContext().getResources().getString(R.string.wd_sentence_auro_3d_mode_help_text));
            LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);
            ListView listView = (ListView) mContentsViewArea.findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener);
            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);

            if (mDevInfoAuro3DMode == null
                    || !mDevInfoAuro3DMode.isControl()) {
                LogUtil.d("DeviceInfo error: " + mDevInfoAuro3DMode);
                return;
            }

            // Rows follow the device display name list, so a tapped position also indexes the
            // command number list.
            List<String> listDispList = mDevInfoAuro3DMode.getListDispNameList();
            for (String listDisp : listDispList) {
                if (SurroundParameter.sDispNameAuro3DModeLocalizeMap.containsKey(listDisp)) {
                    int stringId = SurroundParameter.sDispNameAuro3DModeLocalizeMap.get(listDisp);
                    listDisp = getContext().getResources().getString(stringId);
                }
                mAdapter.addItem(listDisp);
            }

            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();

            if (mControl == null && dlnaManagerCommon != null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }

            if (mEnabledGetSurroundParameter) {
                List<String> sendSettingList = Collections.singletonList("auro3dmode");
                if (mControl != null) {
                    mControl.requestSurroundParameter(true, sendSettingList);
                }
            }
        }

        /**
         * For an enabled status, highlights the row of the reported command number; an unknown
         * value, whose index is -1, changes nothing.
         */
        private void updateView(SurroundParameterStatus surroundParameterStatus) {

            ParamStatus paramStatus = surroundParameterStatus.getParamStatus("auro3dmode");

            if (paramStatus != null && paramStatus.getControl() == ParamStatus.CONTROL_ENABLE) {
                int value = paramStatus.getValueInt();

                List<Integer> indexTmpList = mDevInfoAuro3DMode.getListCmdNoList();

                int index = indexTmpList.indexOf(value);

                if (index != -1) {
                    mAdapter.setPosition(index);
                }
            }
        }
    }
}
