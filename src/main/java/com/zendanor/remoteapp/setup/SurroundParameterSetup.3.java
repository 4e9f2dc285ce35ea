package com.zendanor.remoteapp.setup;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemValueNoneChoiceAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.deviceinfo.InputSelect;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;
import com.zendanor.remoteapp.widget.LinearLayoutEx;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

import java.util.ArrayList;
import java.util.List;

/**
 * Setup screen that lists the surround parameters the connected device reports as controllable,
 * plus a set-default entry.
 */
public class SurroundParameterSetup extends Setup.SetupViewBase {

	private RelativeLayoutEx mSetDefaultArea;
	private SetupFuncListItemValueNoneChoiceAdapter mAdapter;
	private SurroundParameterControl mControl;
	private String mTitle;

	/**
	 * Each descriptor is kept even when it is not controllable, so it may be null or describe a
	 * parameter that has no list item.
	 */
	private SurroundParameter.CinemaEq mDevInfoCinemaEq;
	private SurroundParameter.Loudness mDevInfoLoudness;
	private SurroundParameter.Imax mDevInfoImax;
	private SurroundParameter.EffectLevel mDevInfoEffectLevel;
	private SurroundParameter.DynamicCompression mDevInfoDynamicCompression;
	private SurroundParameter.RoomSize mDevInfoRoomSize;
	private SurroundParameter.DelayTime mDevInfoDelayTime;
	private SurroundParameter.SpeakerSelect mDevInfoSpeakerSelect;
	private SurroundParameter.Subwoofer mDevInfoSubwoofer;
	private SurroundParameter.LowPassFilter mDevInfoLowPassFilter;
	private SurroundParameter.HighPassFilter mDevInfoHighPassFilter;
	private SurroundParameter.ImaxAudioSettings mDevInfoImaxAudioSettings;
	private SurroundParameter.DialogControl mDevInfoDialogControl;
	private SurroundParameter.LFE mDevInfoLFE;
	private SurroundParameter.SpeakerVirtualiser mDevInfoSpeakerVirtualiser;
	private SurroundParameter.CenterSpread mDevInfoCenterSpread;
	private SurroundParameter.CenterImage mDevInfoCenterImage;
	private SurroundParameter.Panorama mDevInfoPanorama;
	private SurroundParameter.Dimension mDevInfoDimension;
	private SurroundParameter.CenterWidth mDevInfoCenterWidth;
	private SurroundParameter.DTSNeuralX mDevInfoDTSNeuralX;
	private SurroundParameter.ChannelExpander mDevInfoChannelExpander;
	private SurroundParameter.SubwooferMode mDevInfoSubwooferMode;
	private SurroundParameter.SubwooferOutput mDevInfoSubwooferOutput;
	private SurroundParameter.AuroMatic3DPreset mDevInfoAuroMatic3DPreset;
	private SurroundParameter.AuroMatic3DStrength mDevInfoAuroMatic3DStrength;
	private SurroundParameter.Auro3DMode mDevInfoAuro3DMode;
        private InputSelect.InputMode mDevInfoInputMode;
	String mUnitHz;

	private RelativeLayoutEx mGrayOutViewArea;
	private RelativeLayoutEx mGrayOutTextViewArea;

	private SurroundParameterStatus mSurroundParameterStatus;

	/**
	 * Display order and query order for the list. It is filled by getDataFromDeviceInfo() and then
	 * DEFAULT. As a field, it keeps its entries across calls.
	 */
	private List<ListItem> mListItemList = new ArrayList<ListItem>();


	private boolean mEnabledGetSurroundParameter = false;
	private boolean mEnabledSetSurroundParameter = false;
        private boolean mEnabledGetInputSelect = false;

	/**
	 * Plays the tap sound before opening the confirmation dialog. Defaults are not applied
	 * directly from the tap.
	 */
	private View.OnClickListener mOnSetDefaultClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			LogUtil.d("set default view is tapped");
			SoundEffect.start(1);
			showSetDefaultAlertDialog();
		}
	};

	@Override
	public void initialize(Object arg) {
		TextView explanationTextView = (TextView)findViewById(R.id.explanation_text_view);
		explanationTextView.setText(R.string.wd_sentence_surround_parameter_help_text);

		mGrayOutViewArea = (RelativeLayoutEx)findViewById(R.id.gray_out_area);
		mGrayOutTextViewArea = (RelativeLayoutEx)findViewById(R.id.gray_out_text_view_area);
		TextView grayOutTextView = (TextView)findViewById(R.id.gray_out_text_view);
		grayOutTextView.setText(R.string.wd_sentence_surround_parameter_gray_out_help_text);
		enableGrayOutView(true);


		LinearLayoutEx contentsArea = (LinearLayoutEx)findViewById(R.id.contents_area);
		// Cleared first so that running initialize again does not stack a second list view.
		contentsArea.removeAllViews();

		mSetDefaultArea = (RelativeLayoutEx)findViewById(R.id.set_default_area);
		mSetDefaultArea.setOnClickListener(mOnSetDefaultClickListener);

		LayoutInflater inflater = LayoutInflater.from(getContext());
		// attachToRoot is true, so the inflated list becomes a child of contentsArea and can be
		// found through it.
		inflater.inflate(R.layout.setup_func_list_view, contentsArea, true);
		ListView listView = (ListView) contentsArea.findViewById(R.id.setup_func_list_view);
		listView.setOnItemClickListener(mItemListViewOnItemClickListener);
		mAdapter = new SetupFuncListItemValueNoneChoiceAdapter(getContext());
		listView.setAdapter(mAdapter);

		// Loaded before the list items are created, so it is available when values are formatted.
		mUnitHz = getContext().getResources().getString(R.string.wd_Hz);
		getDataFromDeviceInfo();
                LogUtil.d("inside getDataFromDeviceInfo(); ************0");

		// DEFAULT is appended after every capability item, so it always ends up last in the list
		// and last in the parameter-name request.
		mListItemList.add(ListItem.DEFAULT);

		DlnaManagerCommon manager = mDlnaManagerCommon.get();
		// The control is created once and reused on later calls. It stays null when no manager is
		// available, and every query method checks for that.
		if (mControl == null && manager != null) {

			mControl = manager.createSurroundParameterControl(mOnSurroundParameterListener, false);
		}

		// This check must follow getDataFromDeviceInfo(), which sets the flag, and the control
		// creation above, because getAllSurroundParameterStatus() returns null while mControl is
		// null.
		if (this.mEnabledGetSurroundParameter) {
                        createListItems(getAllSurroundParameterStatus());
		}
	}

	/**
	 * Queries the current values of every listed item in one request. Returns null when there is
	 * no control or the request throws.
	 */
	private SurroundParameterStatus getAllSurroundParameterStatus() {
            SurroundParameterStatus result = null;

            List<String> _overrideParamNameList = new ArrayList<String>();

            // The request names follow the list order, including the name for DEFAULT, so
            // reordering mListItemList also reorders the request.
            for(ListItem item : mListItemList) {
                _overrideParamNameList.add(item.getParamName());
            }
            LogUtil.d("SurroundParameter param list >>>>" +_overrideParamNameList.toString());
            // Any exception from the control is swallowed, so a failed query and a missing control
            // both reach the caller as null.
            try {
                if (mControl != null) {
                    result = mControl.getSurroundParameter(true, _overrideParamNameList);
                }
            } catch (Exception e){
            }
            return result;
	}

	/**
	 * Fetches the selectable values for Imax. Returns null without a control.
	 */
	private SurroundParameterStatus getImaxList() {
            SurroundParameterStatus result = null;

            if (mControl == null) {
                return result;
            }
            List<String> _overrideParamNameList = new ArrayList<String>();
            _overrideParamNameList.add("select");
            // Only "select" is requested. The response also replaces mSurroundParameterStatus as a
            // side effect. Unlike getAllSurroundParameterStatus(), exceptions from the control are
            // not caught here.
            mSurroundParameterStatus = mControl.getImaxList(true, _overrideParamNameList);
            return mSurroundParameterStatus;
	}

	/**
	 * Fetches the selectable values for dynamic compression. Returns null without a control.
	 */
	private SurroundParameterStatus getDynaCompList() {
            SurroundParameterStatus result = null;

            if (mControl == null) {
                return result;
            }
            List<String> _overrideParamNameList = new ArrayList<String>();
            _overrideParamNameList.add("select");
            // The same single "select" request as getImaxList(). The result also replaces
            // mSurroundParameterStatus, and exceptions propagate to the caller.
            mSurroundParameterStatus = mControl.getDynaCompList(true, _overrideParamNameList);
            return mSurroundParameterStatus;
	}



	/**
	 * Maps a device-supplied name to a localized resource string. A name with no entry is returned
	 * unchanged, so unknown names still show as the device reports them.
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
	 * Reads the renderer's surround capability. For each parameter, it stores the descriptor, even
	 * when it is not controllable, and adds a list item only when the parameter exists and
	 * isControl() is true. The add order here is the on-screen order. When the renderer info or
	 * its capability is null, nothing is added and the get and set flags keep their previous
	 * values.
	 */
	private void getDataFromDeviceInfo() {

		if (getRendererInfo() != null) {
			SurroundParameter surroundParameterDevCapa
			= getRendererInfo().getDeviceCapabilitySurroundParameter();
			if (surroundParameterDevCapa != null) {
			mTitle = surroundParameterDevCapa.getDispName();
			// These flags gate reading and writing. They start false, so a device without this
			// capability never triggers a status query.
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
                                // Input select capability is read only when LFE is controllable.
                                // Otherwise mDevInfoInputMode stays null and
                                // mEnabledGetInputSelect stays false.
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
					// The loop is bounded by getValueList(), but it indexes the display-name and
					// command-number lists. Those lists must be at least as long, or get() throws
					// IndexOutOfBoundsException.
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
					// getValueList() is assumed to be non-null whenever the filter is
					// controllable, for both the high-pass and low-pass filters.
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

}
