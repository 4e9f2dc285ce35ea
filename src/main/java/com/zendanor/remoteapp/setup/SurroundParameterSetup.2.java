package com.zendanor.remoteapp.setup;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.service.InputSelectListener;
import com.zendanor.remoteapp.service.InputSetupControl;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.InputSelectStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;
import java.util.Arrays;

/**
 * Setup screen for surround parameters. It holds one optional dialog per parameter, and every use
 * of a dialog field is guarded by a null check, so any of them may be null at any time.
 */
public class SurroundParameterSetup extends Setup.SetupViewBase {
    private String mTitle;
    private SurroundParameterControl mControl;

    private InputSetupControl mInputSetupControl;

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
     * Context plus AttributeSet constructor, so the view can be inflated from a layout.
     */
    public SurroundParameterSetup(
            Context context,
            AttributeSet attrs) {
        super(context, attrs);
    }

    // This is a variable title
    @Override
    public CharSequence getTitleVariable() {
        // The displayed title is the localized form of mTitle, whatever parameter name it holds.
        return getLocalizedString(mTitle);
    }

    // Localized title resource for the current title, or the generic surround parameter title
    @Override
    public int getTitle() {
        // This is the fallback when mTitle has no entry in the localize map. Checking containsKey
        // before get means a missing title never produces a null lookup result here.
        int resId = R.string.wd_surround_parameter;

        if (SurroundParameter.sDispNameLocalizeMap.containsKey(mTitle)) {
            resId = SurroundParameter.sDispNameLocalizeMap.get(mTitle);
        }

        return resId;
    }

    @Override
    public void onPaused() {
        // Each control is released and then set to null. Together with the null guard, this keeps
        // a second onPaused from calling unInit twice.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }

        if (mInputSetupControl != null) {
            mInputSetupControl.unInit();
            mInputSetupControl = null;
        }

        // Dialogs are dismissed, but their references are kept. The listeners below test only for
        // null, so a dismissed dialog still gets updateView calls.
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

        // The base class is paused only after this screen's controls and dialogs are handled.
        super.onPaused();
    }

    /**
     * Receives surround parameter notifications and fans them out to the list and to every dialog
     * that has been created.
     */
    private SurroundParameterListener mOnSurroundParameterListener =
            new SurroundParameterListener() {

                @Override
                public void onNotify(SurroundParameterStatus surroundParameterStatus) {
                    LogUtil.IN();

                    // A notification carrying only the DEFAULT parameter reloads the whole list.
                    // No per-item update happens and no dialog is touched, because of the early
                    // return.
                    if (surroundParameterStatus.getParamStatusList().length == 1) {
                        ParamStatus paramStatus = surroundParameterStatus.getParamStatusList()[0];
                        if (paramStatus != null
                                && paramStatus.getParamName().equals(ListItem.DEFAULT.getParamName())) {
                            refreshItems();
                            return;
                        }
                    }

                    // For any other notification, the list items are updated first. Then every
                    // non-null dialog receives the whole status, not just the entries that concern
                    // it.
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

                @Override
                public void onNotifyStatusObtained(SurroundParameterStatus surroundParameterStatus) {
                    LogUtil.IN();

                    // A reply holding only LOUDNESS or only DEFAULT does not update list items
                    // directly. Instead, the list is reloaded after a delay.
                    if (surroundParameterStatus.getParamStatusList().length == 1) {
                        ParamStatus tempParamStatus = surroundParameterStatus.getParamStatusList()[0];
                        if (tempParamStatus != null
                                && Arrays.asList(
                                ListItem.LOUDNESS.getParamName(),
                                ListItem.DEFAULT.getParamName())
                                .contains(tempParamStatus.getParamName())) {

                            // Drop the open popup dialog once DEFAULT is invoked
                            if (tempParamStatus.getParamName().equalsIgnoreCase(
                                    ListItem.DEFAULT.getParamName())) {
                                LogUtil.d("default is invoked");
                                // Only DEFAULT clears the popup dialog reference. A LOUDNESS reply
                                // leaves it as it is.
                                setPopupDialogueNull();
                            }

                            // refresh all items after 5 secs
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    refreshItems();
                                    LogUtil.d("refreshItems()");
                                }
                            }, 5000);

                            // The loudness dialog is refreshed at once from this reply, while the
                            // list waits for the delayed reload.
                            if (mLoudnessDialog != null
                                    && ListItem.LOUDNESS.getParamName().equalsIgnoreCase(
                                    tempParamStatus.getParamName())) {
                                mLoudnessDialog.updateView(surroundParameterStatus);
                            }
                            // Returning here skips updateListItems and every other dialog for
                            // LOUDNESS and DEFAULT replies.
                            return;
                        }
                    }

                    // The IMAX, audio settings, high-pass and low-pass dialogs are updated before
                    // the single-parameter checks below. That way they still see "imaxaud" and
                    // "imax" replies, which return early.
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
                        // A reply holding only "imaxaud" reloads the whole list immediately
                        // instead of updating items one by one.
                        if (tempParamStatus != null
                                && tempParamStatus.getParamName().equalsIgnoreCase("imaxaud")) {
                            refreshItems();
                            return;
                        }
                    }

                    if (surroundParameterStatus.getParamStatusList().length == 1) {
                        ParamStatus tempParamStatus = surroundParameterStatus.getParamStatusList()[0];
                        LogUtil.d("param status" + tempParamStatus.getValue());
                        // A reply holding only "imax" reloads the list only after 5000 ms. Nothing
                        // else is updated from this reply.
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

                    // This is the general path: multi-entry replies, and single entries not
                    // handled above, update the list and then the remaining dialogs.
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
     * Input select notifications are only logged on entry; neither callback changes this screen.
     */
    private InputSelectListener mOnInputSelectListener = new InputSelectListener() {
        @Override
        public void onNotifyInputSelectStatusObtained(InputSelectStatus inputSelectStatus) {
            LogUtil.IN();
        }

        @Override
        public void onNotifyInputSelectStatusSet(
                int result) {
            LogUtil.IN();
        }
    };


}
