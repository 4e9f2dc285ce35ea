package com.zendanor.remoteapp.setup;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemValueNoneChoiceAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Setup screen that lists the surround parameters the receiver reports. Each ParamStatus is
 * matched by position to mListItemList, and each shown item gets one adapter row whose text comes
 * from the matching mDevInfo field.
 */
public class SurroundParameterSetup extends Setup.SetupViewBase {

    private SurroundParameterControl mControl;

    /**
     * Fixed item order. Entry i describes the i-th ParamStatus in the status array, so this list
     * must have at least as many entries as the array, in the same order.
     */
    private List<ListItem> mListItemList = new ArrayList<SurroundParameterSetup.ListItem>();
    /**
     * The subset of mListItemList that is actually shown. Its indexes are the adapter row
     * positions.
     */
    private List<ListItem> mShowingListItemList = new ArrayList<SurroundParameterSetup.ListItem>();

    /**
     * The set-defaults request is sent only while this is true.
     */
    private boolean mEnabledSetSurroundParameter = false;
    private RelativeLayoutEx mSetDefaultArea;
    private RelativeLayoutEx mGrayOutViewArea;
    private RelativeLayoutEx mGrayOutTextViewArea;

    String mUnitHz;

    private SetupFuncListItemValueNoneChoiceAdapter mAdapter;

    private CinemaEQDialog mCinemaEQDialog;
    private DialogControlDialog mDialogControlDialog;
    private DTSNeuralXDialog mDTSNeuralXDialog;
    private DelayTimeDialog mDelayTimeDialog;
    private CenterWidthDialog mCenterWidthDialog;
    private Auro3DModeDialog mAuro3DModeDialog;
    private AuroMatic3DStrengthDialog mAuroMatic3DStrengthDialog;
    private AuroMatic3DPresetDialog mAuroMatic3DPresetDialog;
    private EffectLevelDialog mEffectLevelDialog;
    private RoomSizeDialog mRoomSizeDialog;
    private CenterSpreadDialog mCenterSpreadDialog;
    private CenterImageDialog mCenterImageDialog;
    private DynamicCompressionDialog mDynamicCompressionDialog;
    private LoudnessDialog mLoudnessDialog;
    private ChannelExpanderDialog mChannelExpanderDialog;
    private SubwooferDialog mSubwooferDialog;
    private LFEDialog mLFEDialog;
    private ImaxDialog mImaxDialog;
    private ImaxAudioSettingsDialog mImaxDialogImaxAudioSettingsDialog;
    private HighPassFilterDialog mHighPassFilterDialog;
    private LowPassFilterDialog mLowPassFilterDialog;
    private ImaxSubwooferModeDialog mImaxSubwooferModeDialog;
    private SpeakerVirtualizerDialog mSpeakerVirtualizerDialog;
    private PanoramaDialog mPanoramaDialog;
    private DimensionDialog mDimensionDialog;
    private SpeakerSelectDialog mSpeakerSelectDialog;

    private SurroundParameter.CinemaEq mDevInfoCinemaEq;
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
    private SurroundParameter.Subwoofer mDevInfoSubwoofer;
    private SurroundParameter.LFE mDevInfoLFE;
    private SurroundParameter.Imax mDevInfoImax;
    private SurroundParameter.ImaxAudioSettings mDevInfoImaxAudioSettings;
    private SurroundParameter.HighPassFilter mDevInfoHighPassFilter;
    private SurroundParameter.LowPassFilter mDevInfoLowPassFilter;
    private SurroundParameter.SubwooferMode mDevInfoSubwooferMode;
    private SurroundParameter.SubwooferOutput mDevInfoSubwooferOutput;
    private SurroundParameter.SpeakerVirtualiser mDevInfoSpeakerVirtualiser;
    private SurroundParameter.Panorama mDevInfoPanorama;
    private SurroundParameter.Dimension mDevInfoDimension;
    private SurroundParameter.SpeakerSelect mDevInfoSpeakerSelect;

    private void createListItems(SurroundParameterStatus surroundParamStatus) {
        if (surroundParamStatus == null) {
            return;
        }
        List<ParamStatus> statuslist = null;
        ParamStatus[] statusArray = surroundParamStatus.getParamStatusList();
        if (statusArray != null) {
            statuslist = Arrays.asList(statusArray);
            // Cleared only when an array is present. With a null array the previous shown list is
            // kept, and its rows are rebuilt from it below.
            mShowingListItemList.clear();
            // Stays true only if no item reaches the list.
            boolean grayOutCtrl = true;
            for (ParamStatus status : statuslist) {
                // The position in the array picks the matching ListItem.
                int index = statuslist.indexOf(status);
                // The DEFAULT entry never becomes a row. Its control only shows the set-defaults
                // area (at 2) or hides it (any other value).
                if (mListItemList.get(index) == ListItem.DEFAULT) {
                    if (status.getControl() == 2) {
                        mSetDefaultArea.setVisibility(View.VISIBLE);
                    } else {
                        mSetDefaultArea.setVisibility(View.GONE);
                    }
                } else {
                    // control 2 or 1: the item is shown in the list
                    if (status.getControl() == 2
                            || status.getControl() == 1) {
                        mShowingListItemList.add(mListItemList.get(index));
                        grayOutCtrl = false;
                    }
                }
            }
            // With nothing shown, the whole list is grayed out and the set-defaults area is
            // hidden, even when DEFAULT reported 2.
            enableGrayOutView(grayOutCtrl);
            if (grayOutCtrl)
                mSetDefaultArea.setVisibility(View.GONE);
        }
        String listDispValue = "";
        // Exactly one addItem per shown item, so row i always matches index i of
        // mShowingListItemList. The mDevInfo field for every shown item must already be set before
        // this runs.
        for (ListItem listItem : mShowingListItemList) {
            switch (listItem) {
                case CINEMAEQ:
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
            mAdapter.addItem(listDispValue);
        }
        // Names are added first and values second, because updateItem addresses the rows that
        // addItem has just created by their position.
        updateListItems(surroundParamStatus);
    }

    /*
     * update the status of list items
     */
    private void updateListItems(SurroundParameterStatus surroundParamStatus) {
        // Statuses are looked up here by parameter name, not by position. An item whose name is
        // missing from the status keeps its row unchanged.
        for (ListItem listItem : mShowingListItemList) {
            // The row position equals the index in the shown list. This holds as long as each item
            // appears there only once.
            int position = mShowingListItemList.indexOf(listItem);
            ParamStatus curStatus = surroundParamStatus.getParamStatus(listItem.getParamName());
            if (curStatus == null) {
                continue;
            }
            updateItem(position, listItem, curStatus);
        }
    }

    /**
     * Fills one row. getControl() is passed to updateControl unchanged, and getValueInt() is
     * turned into the row text. List-type items look up the value in getListCmdNoList and take the
     * display name at the same index in getListDispNameList. A value not in the list leaves the
     * text empty.
     */
    private void updateItem(int position, ListItem listItem, ParamStatus curStatus) {
        int selectedValue = curStatus.getControl();
        int showingValue = curStatus.getValueInt();
        String listValueString = "";
        switch (listItem) {
            case DYNCOMP:
                // Two steps: the command number becomes a display name, then the name becomes a
                // string resource if the map has it. Otherwise the raw display name is shown.
                if (mDevInfoDynamicCompression.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoDynamicCompression.getListCmdNoList().indexOf(showingValue);
                    listValueString = (String) mDevInfoDynamicCompression.getListDispNameList().get(index);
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
                    listValueString = (String) mDevInfoImaxAudioSettings.getListDispNameList().get(index);
                    if (SurroundParameter.sDispNameImaxAudioSettingsLocalizeMap
                            .containsKey(listValueString)) {
                        int id = SurroundParameter.sDispNameImaxAudioSettingsLocalizeMap.get(
                                listValueString).intValue();
                        listValueString = getContext().getResources().getString(id);
                    }
                }
                break;
            case PANORAMA:
                if (mDevInfoPanorama.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoPanorama.getListCmdNoList().indexOf(showingValue);
                    // This item and the others like it localize through getLocalizedString rather
                    // than a per-parameter map.
                    listValueString = getLocalizedString((String) mDevInfoPanorama.getListDispNameList()
                            .get(index));
                }
                break;
            case SPEAKERVIRTUALIZER:
                if (mDevInfoSpeakerVirtualiser.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoSpeakerVirtualiser.getListCmdNoList().indexOf(
                            showingValue);
                    listValueString = getLocalizedString((String) mDevInfoSpeakerVirtualiser
                            .getListDispNameList().get(index));
                }
                break;

            case CSPREAD:
                if (mDevInfoCenterSpread.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoCenterSpread.getListCmdNoList().indexOf(showingValue);
                    listValueString = getLocalizedString((String) mDevInfoCenterSpread.getListDispNameList()
                            .get(index));
                }
                break;
            case CINEMAEQ:
                if (mDevInfoCinemaEq.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoCinemaEq.getListCmdNoList().indexOf(showingValue);
                    listValueString = getLocalizedString((String) mDevInfoCinemaEq.getListDispNameList()
                            .get(index));
                }
                break;
            case IMAXSUBWOOFEROUTPUT:
                if (mDevInfoSubwooferOutput.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoSubwooferOutput.getListCmdNoList().indexOf(showingValue);
                    listValueString = (String) mDevInfoSubwooferOutput.getListDispNameList().get(index);
                    if (SurroundParameter.sDispNameSubwooferOutputSettingsLocalizeMap
                            .containsKey(listValueString)) {
                        int id = SurroundParameter.sDispNameSubwooferOutputSettingsLocalizeMap.get(
                                listValueString).intValue();
                        listValueString = getContext().getResources().getString(id);
                    }
                }
                break;
            case IMAXSUBWOOFERMODE:
                if (mDevInfoSubwooferMode.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoSubwooferMode.getListCmdNoList().indexOf(showingValue);
                    listValueString = (String) mDevInfoSubwooferMode.getListDispNameList().get(index);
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
                    listValueString = getLocalizedString((String) mDevInfoSpeakerSelect.getListDispNameList().get(
                            index));
                }
                break;
            case CHANNELEXPANDER:
                if (mDevInfoChannelExpander.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoChannelExpander.getListCmdNoList().indexOf(showingValue);
                    listValueString = (String) mDevInfoChannelExpander.getListDispNameList().get(index);
                    if (SurroundParameter.sDispNameChExpanderLocalizeMap.containsKey(listValueString)) {
                        int id = SurroundParameter.sDispNameChExpanderLocalizeMap.get(listValueString).intValue();
                        listValueString = getContext().getResources().getString(id);
                    }
                }
                break;
            case LOUDNESS:
                if (mDevInfoLoudness.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoLoudness.getListCmdNoList().indexOf(showingValue);
                    listValueString = getLocalizedString((String) mDevInfoLoudness.getListDispNameList()
                            .get(index));
                }
                break;
            case DTSNEUX:
                if (mDevInfoDTSNeuralX.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoDTSNeuralX.getListCmdNoList().indexOf(showingValue);
                    listValueString = getLocalizedString((String) mDevInfoDTSNeuralX.getListDispNameList()
                            .get(index));
                }
                break;
            case AURO3DMODE:
                if (mDevInfoAuro3DMode.getListCmdNoList().contains(showingValue)) {
                    int index = mDevInfoAuro3DMode.getListCmdNoList().indexOf(showingValue);
                    listValueString = (String) mDevInfoAuro3DMode.getListDispNameList().get(index);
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
                    listValueString = (String) mDevInfoAuroMatic3DPreset.getListDispNameList().get(index);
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
                    listValueString = (String) mDevInfoRoomSize.getListDispNameList().get(index);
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
                    listValueString = (String) mDevInfoImax.getListDispNameList().get(index);
                    if (SurroundParameter.sDispNameImaxLocalizeMap.containsKey(listValueString)) {
                        int id = SurroundParameter.sDispNameImaxLocalizeMap.get(listValueString)
                                .intValue();
                        listValueString = getContext().getResources().getString(id);
                    }
                }
                break;
            case IMAXLOWPASSFILTER:
                // A plain number plus a unit, e.g. 80 becomes "80 " followed by mUnitHz.
                listValueString = String.valueOf(showingValue) + " " + mUnitHz;
                break;
            case IMAXHIGHPASSFILTER:
                listValueString = String.valueOf(showingValue) + " " + mUnitHz;
                break;
            case LFE:
                // Only positive values get a "+". Negatives keep the minus from valueOf. For
                // example 5 gives "+5 dB", 0 gives "0 dB" and -10 gives "-10 dB".
                if (showingValue > 0) {
                    listValueString = "+";
                }
                listValueString += String.valueOf(showingValue) + " dB";
                break;
            case DELAYTIME:
                // Shown in milliseconds, e.g. 20 becomes "20 ms".
                listValueString = String.valueOf(showingValue) + " " + "ms";
                break;
            case EFFECTLEV:
                // These integer items are shown bare, with no unit.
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
                // The only item read as a float, e.g. 0.5 shows as "0.5".
                listValueString = String.valueOf(curStatus.getValueFloat());
                break;
            case DIMENSION:
                listValueString = String.valueOf(showingValue);
                break;
            // Unmatched items still get their control updated, with empty text.
            default:
                break;
        }
        // The control is applied even when the value text stayed empty.
        mAdapter.updateControl(position, selectedValue);
        mAdapter.updateValueText(position, listValueString);
    }

    /**
     * Rebuilds every row from a fresh status. A null status leaves the current rows untouched.
     */
    private void refreshItems() {
        SurroundParameterStatus surroundParamStatus = getAllSurroundParameterStatus();
        if (surroundParamStatus == null) {
            return;
        }
        // Required because createListItems only appends rows and never removes them.
        mAdapter.clearData();
        createListItems(surroundParamStatus);
    }

    /**
     * Both gray-out layers always share one visibility.
     */
    public void enableGrayOutView(boolean grayOutlFlag) {
        int visible = grayOutlFlag ? View.VISIBLE : View.GONE;
        mGrayOutViewArea.setVisibility(visible);
        mGrayOutTextViewArea.setVisibility(visible);
    }

    /**
     * Asks for confirmation before sending the "default" parameter to the device.
     */
    private void showSetDefaultAlertDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage(R.string.wd_sentence_surround_parameter_set_defaults_help_text);
        builder.setPositiveButton(R.string.wd_reset, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                SoundEffect.start(1);
                // get() may give null. In that case no control is created and nothing is sent.
                DlnaManagerCommon common = (DlnaManagerCommon) mDlnaManagerCommon.get();
                // The control is created on the first confirmation and reused for later ones.
                if (mControl == null && common != null) {
                    mControl = common.createSurroundParameterControl(mOnSurroundParameterListener,
                            false);
                }
                // Confirming while this flag is false plays the sound and does nothing else.
                if (mEnabledSetSurroundParameter) {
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
                SoundEffect.start(1);
            }
        });

        builder.create();
        builder.show();
    }

    /**
     * Only drops the dialog references. It does not dismiss a dialog already on screen, and the
     * mDevInfo fields are kept.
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

}
