package com.zendanor.remoteapp.service;
import android.app.Service;
import android.os.Looper;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.settings.SettingControl;
import java.io.IOException;

/**
 * Android service that owns one manager per receiver feature. Each manager field holds either a
 * Virtual implementation or a real (ManagerImpl) implementation, chosen by setRenderer from the
 * connected renderer's model type.
 */
public class DlnaManagerService extends Service {

	/**
	 * Populated by setRenderer. For most features it is replaced there rather than updated in
	 * place.
	 */
	private AbsAudioManagerImpl mAbsAudioManagerImpl;
	private AbsAudysseyManagerImpl mAbsAudysseyManagerImpl;
	private AbsBassSyncManagerImpl mAbsBassSyncManagerImpl;
	private AbsBdManagerImpl mAbsBdManagerImpl;
	private AbsBluetoothTransmitterManagerImpl mAbsBluetoothTransmitterManager;
	private AbsCdManagerImpl mAbsCdManagerImpl;
	private AbsCdRManagerImpl mAbsCdRManagerImpl;
	private AbsChannelLevelManagerImpl mAbsChannelLevelManagerImpl;
	private AbsContentPlayerManagerImpl mAbsContentPlayerManagerImpl;
	private AbsDialogEnhancerManagerImpl mAbsDialogEnhancerManagerImpl;
	private AbsDialogLevelManagerImpl mAbsDialogLevelManagerImpl;
	private AbsDiracLiveFilterManagerImpl mAbsDiracLiveFilterManagerImpl;
	private AbsDirectCommandManagerImpl mAbsDirectCommandManagerImpl;
	private AbsDockManagerImpl mAbsDockManagerImpl;
	private AbsEcoModeManagerImpl mAbsEcoModeManagerImpl;
	private AbsFirmwareUpdateManagerImpl mAbsFirmwareUpdateManagerImpl;
	private AbsGeneralManagerImpl mAbsGeneralManagerImpl;
	private AbsGraphicEqManagerImpl mAbsGraphicEqManagerImpl;
	private AbsHdmiSetupManagerImpl mAbsHdmiSetupManagerImpl;
	private AbsHideSourcesManagerImpl mAbsHideSourcesManagerImpl;
	private AbsHomeImpl mAbsHomeImpl;
	private AbsInputSetupManagerImpl mAbsInputSetupManagerImpl;
	private AbsMenuLockManagerImpl mAbsMenuLockManagerImpl;
	private AbsNetUsbManagerImpl mAbsNetUsbManagerImpl;
	private AbsNetworkInfoManagerImpl mAbsNetworkInfoManagerImpl;
	private AbsPictureModeManagerImpl mAbsPictureModeManagerImpl;
	private AbsSetupLockManagerImpl mAbsSetupLockManagerImpl;
	private AbsSetupManagerImpl mAbsSetupManagerImpl;
	private AbsSlideShowManagerImpl mAbsSlideShowManagerImpl;
	private AbsSlideshowIntervalManagerImpl mAbsSlideshowIntervalManagerImpl;
	private AbsSpeakerABManagerImpl mAbsSpeakerABManagerImpl;
	private AbsSpeakerPresetManagerImpl mAbsSpeakerPresetManagerImpl;
	private AbsSubwooferLevelManagerImpl mAbsSubwooferLevelManagerImpl;
	private AbsSurroundParameterManagerImpl mAbsSurroundParameterManagerImpl;
	private AbsToneControlSysHiFiManagerImpl mAbsToneControlSysHiFiManagerImpl;
	private AbsToneControlType2ManagerImpl mAbsToneControlType2ManagerImpl;
	private AbsToneManagerImpl mAbsToneManagerImpl;
	private AbsTunerManagerImpl mAbsTunerManagerImpl;
	private AbsVideoSelectManagerImpl mAbsVideoSelectManagerImpl;

	/**
	 * Passed to every content player constructor, so all instances serve from the same local
	 * contents server.
	 */
	private LocalContentsServer mLocalContentsServer;

	/**
	 * Every manager is constructed on this looper.
	 */
	private Looper mServiceLooper;

	private EventHandler mEventHandler = null;

	/**
	 * Null means no renderer is connected. It is written only while holding
	 * AbsManagerImpl.mRendererLock.
	 */
	private RendererInfo mRendererInfo = null;

	/**
	 * True only after a renderer has parsed successfully in setRenderer. A null or failed renderer
	 * sets it back to false.
	 */
	private volatile boolean mIsConnectingRenderer = false;

    /**
     * Switches every feature manager to match the new renderer. A null renderer, or one whose XML
     * fails to parse, counts as disconnected. Every manager that is touched then gets a Virtual
     * implementation (SetupImpl and DirectCommandImpl are the exceptions). A renderer with
     * getModelType() < 0 also maps to Virtual implementations, and a model type of 0 or more maps
     * to the real ones. Most managers are only updated if their field is already non-null.
     * HomeImpl, NetUsbImpl, ContentPlayerImpl and DirectCommandImpl are created here on first use.
     */
    void setRenderer(RendererInfo rendererInfo) {
    	LogUtil.d("setRenderer : " + rendererInfo);
    	if (rendererInfo != null) LogUtil.d("setRenderer : " + rendererInfo.getFriendlyName());

    	SettingControl settingControl = SettingControl.getInstance(this.getApplicationContext());

    	// Demo mode settings are deleted on every call, before the lock is taken and whatever
    	// renderer is passed.
    	settingControl.deleteDemoModeSettings(this);

		// All swaps happen while holding AbsManagerImpl.mRendererLock. Other code that takes the
		// same lock therefore sees either the old set of managers or the new one, never a mix.
		synchronized (AbsManagerImpl.mRendererLock) {
			if (null != mRendererInfo) { LogUtil.i("before-> " + mRendererInfo.getFriendlyName()); } else { LogUtil.i("before-> null"); }
			boolean rendererChanged = false;

			if (null != rendererInfo) {
				// A parse failure is treated like a connect failure. rendererInfo becomes null, so
				// the rest of the method takes the disconnected path and turns demo mode on.
				try {
					rendererInfo.doParseXmls(this.getApplicationContext());
				} catch (IOException e) {
					LogUtil.e("doParseXmls error :" + e.getStackTrace());
					rendererInfo = null;// Connect failure
				}
			}

			if (null != rendererInfo) {
				LogUtil.i("after-> " + rendererInfo.getFriendlyName());
				// Drops any queued message with what == 1 from the event handler before the new
				// renderer is marked as connecting. This line assumes mEventHandler has already
				// been created.
				if (mEventHandler.hasMessages(1)) { mEventHandler.removeMessages(1); }

				// The field is volatile, so threads that read it without the renderer lock still
				// see the new value.
				mIsConnectingRenderer = true;

				rendererInfo.getFriendlyName();

			} else {
				LogUtil.i("after-> null");
				mIsConnectingRenderer = false;
			}
			// The field is assigned before any manager is updated. Every block below hands
			// managers the new renderer, which may be null.
			mRendererInfo = rendererInfo;

			if (null != mRendererInfo) {
				// Only a renderer that parsed successfully is recorded in the settings.
				settingControl.addRenderer(rendererInfo);
			}

			// No renderer means demo mode is on. Otherwise the renderer itself decides.
			boolean isOnDemo = (null != mRendererInfo) ? mRendererInfo.isDemoRenderer() : true;
			settingControl.setOnDemo(isOnDemo);

            // HomeImp
			if (mAbsHomeImpl != null) {
				mAbsHomeImpl.setRenderer(mRendererInfo);
			} else {
				mAbsHomeImpl = new HomeVirtualImpl(mServiceLooper, this);
				rendererChanged = true;
			}
			// If the current instance is the wrong kind for the model type, it is replaced. A
			// reused instance has already been given the renderer above. A new one is wired up in
			// the rendererChanged block.
			if (mRendererInfo != null) {
				if (mRendererInfo.getModelType() < 0) {
					if (!(mAbsHomeImpl instanceof HomeVirtualImpl)) {
						mAbsHomeImpl = new HomeVirtualImpl(mServiceLooper, this);
						rendererChanged = true;
					}
				} else {
					if (!(mAbsHomeImpl instanceof HomeManagerImpl)) {
						mAbsHomeImpl = new HomeManagerImpl(mServiceLooper, this);
						rendererChanged = true;
					}
				}
			}
	        // A freshly built manager has no link back to this service until setDlnaManagerService
	        // runs. The link must be set before setRenderer. The flag is then cleared so the next
	        // block starts from false.
	        if (rendererChanged) {
	    		mAbsHomeImpl.setDlnaManagerService(this);
	    		mAbsHomeImpl.setRenderer(mRendererInfo);
	    		rendererChanged = false;
	        }

			// When the Home manager is virtual, the selected function of zone 1 is read from it
			// and passed on to setNetUsbFunction.
			if (mRendererInfo != null && mAbsHomeImpl instanceof HomeVirtualImpl) {
				setNetUsbFunction(((HomeVirtualImpl) mAbsHomeImpl).getZoneStatus(1, false).getSelectedFunction());

			}

			// NetUsbImpl
			if (mAbsNetUsbManagerImpl != null) {
				mAbsNetUsbManagerImpl.setRenderer(mRendererInfo);
			} else {
				mAbsNetUsbManagerImpl = new NetUsbVirtualImpl(mServiceLooper, this);
				rendererChanged = true;
			}
			// Same model-type rule as Home: a negative type means Virtual, and any other type
			// means the real implementation.
			if (mRendererInfo != null) {
				if (mRendererInfo.getModelType() < 0) {
					if (!(mAbsNetUsbManagerImpl instanceof NetUsbVirtualImpl)) {
						mAbsNetUsbManagerImpl = new NetUsbVirtualImpl(mServiceLooper, this);
						rendererChanged = true;
					}
				} else {
					if (!(mAbsNetUsbManagerImpl instanceof NetUsbManagerImpl)) {
						// Unlike NetUsbVirtualImpl, this constructor is not given the service. The
						// service reference comes from setDlnaManagerService below, which runs
						// because rendererChanged is true.
						mAbsNetUsbManagerImpl = new NetUsbManagerImpl(mServiceLooper);
						rendererChanged = true;
					}
					// init() runs on every call with a real renderer, including when the existing
					// instance is kept.
					mAbsNetUsbManagerImpl.init();
				}
			}
	        if (rendererChanged) {
	        	mAbsNetUsbManagerImpl.setDlnaManagerService(this);
	        	mAbsNetUsbManagerImpl.setRenderer(mRendererInfo);
	        	rendererChanged = false;
	        }

			// CdRImpl
			if (mAbsCdRManagerImpl != null) {
				mAbsCdRManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsCdRManagerImpl instanceof CdRVirtualImpl)) {
							mAbsCdRManagerImpl = new CdRVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsCdRManagerImpl instanceof CdRManagerImpl)) {
							mAbsCdRManagerImpl = new CdRManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsCdRManagerImpl = new CdRVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsCdRManagerImpl.setDlnaManagerService(this);
		            mAbsCdRManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// ToneImpl
			if (mAbsToneManagerImpl != null) {
				mAbsToneManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsToneManagerImpl instanceof ToneVirtualImpl)) {
							mAbsToneManagerImpl = new ToneVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsToneManagerImpl instanceof ToneManagerImpl)) {
							mAbsToneManagerImpl = new ToneManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsToneManagerImpl = new ToneVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsToneManagerImpl.setDlnaManagerService(this);
		            mAbsToneManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// SpeakerABImpl
			if (mAbsSpeakerABManagerImpl != null) {
				mAbsSpeakerABManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsSpeakerABManagerImpl instanceof SpeakerABVirtualImpl)) {
							mAbsSpeakerABManagerImpl = new SpeakerABVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsSpeakerABManagerImpl instanceof SpeakerABManagerImpl)) {
							mAbsSpeakerABManagerImpl = new SpeakerABManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsSpeakerABManagerImpl = new SpeakerABVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		        	mAbsSpeakerABManagerImpl.setDlnaManagerService(this);
		        	mAbsSpeakerABManagerImpl.setRenderer(mRendererInfo);
		        	rendererChanged = false;
		        }
			}

			// FirmwareUpdateImpl
			if (mAbsFirmwareUpdateManagerImpl != null) {
				mAbsFirmwareUpdateManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsFirmwareUpdateManagerImpl instanceof FirmwareUpdateVirtualImpl)) {
							mAbsFirmwareUpdateManagerImpl = new FirmwareUpdateVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsFirmwareUpdateManagerImpl instanceof FirmwareUpdateManagerImpl)) {
							mAbsFirmwareUpdateManagerImpl = new FirmwareUpdateManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsFirmwareUpdateManagerImpl = new FirmwareUpdateVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		        	mAbsFirmwareUpdateManagerImpl.setDlnaManagerService(this);
		        	mAbsFirmwareUpdateManagerImpl.setRenderer(mRendererInfo);
		        	rendererChanged = false;
		        }
			}

			// HdmiSetupImpl
			if (mAbsHdmiSetupManagerImpl != null) {
				mAbsHdmiSetupManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsHdmiSetupManagerImpl instanceof HdmiSetupVirtualImpl)) {
							mAbsHdmiSetupManagerImpl = new HdmiSetupVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsHdmiSetupManagerImpl instanceof HdmiSetupManagerImpl)) {
							mAbsHdmiSetupManagerImpl = new HdmiSetupManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsHdmiSetupManagerImpl = new HdmiSetupVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsHdmiSetupManagerImpl.setDlnaManagerService(this);
		            mAbsHdmiSetupManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// HiFiDialogLevelImpl
			if (mAbsDialogLevelManagerImpl != null) {
				mAbsDialogLevelManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsDialogLevelManagerImpl instanceof DialogLevelVirtualImpl)) {
							mAbsDialogLevelManagerImpl = new DialogLevelVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsDialogLevelManagerImpl instanceof DialogLevelManagerImpl)) {
							mAbsDialogLevelManagerImpl = new DialogLevelManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsDialogLevelManagerImpl = new DialogLevelVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsDialogLevelManagerImpl.setDlnaManagerService(this);
		            mAbsDialogLevelManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// HiFiSubwooferLevelImpl
			if (mAbsSubwooferLevelManagerImpl != null) {
				mAbsSubwooferLevelManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsSubwooferLevelManagerImpl instanceof SubwooferLevelVirtualImpl)) {
							mAbsSubwooferLevelManagerImpl = new SubwooferLevelVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsSubwooferLevelManagerImpl instanceof SubwooferLevelManagerImpl)) {
							mAbsSubwooferLevelManagerImpl = new SubwooferLevelManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsSubwooferLevelManagerImpl = new SubwooferLevelVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsSubwooferLevelManagerImpl.setDlnaManagerService(this);
		            mAbsSubwooferLevelManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// ToneControlType2Manager
			if (mAbsToneControlType2ManagerImpl != null) {
				mAbsToneControlType2ManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsToneControlType2ManagerImpl instanceof ToneControlType2VirtualImpl)) {
							mAbsToneControlType2ManagerImpl = new ToneControlType2VirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsToneControlType2ManagerImpl instanceof ToneControlType2ManagerImpl)) {
							mAbsToneControlType2ManagerImpl = new ToneControlType2ManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsToneControlType2ManagerImpl = new ToneControlType2VirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsToneControlType2ManagerImpl.setDlnaManagerService(this);
		            mAbsToneControlType2ManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// ToneControlSysHiFiManager
			if (mAbsToneControlSysHiFiManagerImpl != null) {
				mAbsToneControlSysHiFiManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsToneControlSysHiFiManagerImpl instanceof ToneControlSysHiFiVirtualImpl)) {
							mAbsToneControlSysHiFiManagerImpl = new ToneControlSysHiFiVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsToneControlSysHiFiManagerImpl instanceof ToneControlSysHiFiManagerImpl)) {
							mAbsToneControlSysHiFiManagerImpl = new ToneControlSysHiFiManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsToneControlSysHiFiManagerImpl = new ToneControlSysHiFiVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsToneControlSysHiFiManagerImpl.setDlnaManagerService(this);
		            mAbsToneControlSysHiFiManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// ChannelLevelImpl
			if (mAbsChannelLevelManagerImpl != null) {
				mAbsChannelLevelManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsChannelLevelManagerImpl instanceof ChannelLevelVirtualImpl)) {
							mAbsChannelLevelManagerImpl = new ChannelLevelVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsChannelLevelManagerImpl instanceof ChannelLevelManagerImpl)) {
							mAbsChannelLevelManagerImpl = new ChannelLevelManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsChannelLevelManagerImpl = new ChannelLevelVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		        	mAbsChannelLevelManagerImpl.setDlnaManagerService(this);
		        	mAbsChannelLevelManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// NetworkInfoImpl
			if (mAbsNetworkInfoManagerImpl != null) {
				mAbsNetworkInfoManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsNetworkInfoManagerImpl instanceof NetworkInfoVirtualImpl)) {
							mAbsNetworkInfoManagerImpl = new NetworkInfoVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsNetworkInfoManagerImpl instanceof NetworkInfoManagerImpl)) {
							mAbsNetworkInfoManagerImpl = new NetworkInfoManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsNetworkInfoManagerImpl = new NetworkInfoVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsNetworkInfoManagerImpl.setDlnaManagerService(this);
		        	mAbsNetworkInfoManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// EcoModeImpl
			if (mAbsEcoModeManagerImpl != null) {
				mAbsEcoModeManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsEcoModeManagerImpl instanceof EcoModeVirtualImpl)) {
							mAbsEcoModeManagerImpl = new EcoModeVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsEcoModeManagerImpl instanceof EcoModeManagerImpl)) {
							mAbsEcoModeManagerImpl = new EcoModeManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsEcoModeManagerImpl = new EcoModeVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsEcoModeManagerImpl.setDlnaManagerService(this);
		            mAbsEcoModeManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// VideoSelectImpl
			if (mAbsVideoSelectManagerImpl != null) {
				mAbsVideoSelectManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsVideoSelectManagerImpl instanceof VideoSelectVirtualImpl)) {
							mAbsVideoSelectManagerImpl = new VideoSelectVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsVideoSelectManagerImpl instanceof VideoSelectManagerImpl)) {
							mAbsVideoSelectManagerImpl = new VideoSelectManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsVideoSelectManagerImpl = new VideoSelectVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsVideoSelectManagerImpl.setDlnaManagerService(this);
		            mAbsVideoSelectManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// PictureModeImpl
			if (mAbsPictureModeManagerImpl != null) {
				mAbsPictureModeManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsPictureModeManagerImpl instanceof PictureModeVirtualImpl)) {
							mAbsPictureModeManagerImpl = new PictureModeVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsPictureModeManagerImpl instanceof PictureModeManagerImpl)) {
							mAbsPictureModeManagerImpl = new PictureModeManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsPictureModeManagerImpl = new PictureModeVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsPictureModeManagerImpl.setDlnaManagerService(this);
		            mAbsPictureModeManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// SpeakerPresetImpl
			if (mAbsSpeakerPresetManagerImpl != null) {
				mAbsSpeakerPresetManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsSpeakerPresetManagerImpl instanceof SpeakerPresetVirtualImpl)) {
							mAbsSpeakerPresetManagerImpl = new SpeakerPresetVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsSpeakerPresetManagerImpl instanceof SpeakerPresetManagerImpl)) {
							mAbsSpeakerPresetManagerImpl = new SpeakerPresetManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsSpeakerPresetManagerImpl = new SpeakerPresetVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		        	mAbsSpeakerPresetManagerImpl.setDlnaManagerService(this);
		        	mAbsSpeakerPresetManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// DiracLiveFilterImpl
			if (mAbsDiracLiveFilterManagerImpl != null) {
				mAbsDiracLiveFilterManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsDiracLiveFilterManagerImpl instanceof DiracLiveFilterVirtualImpl)) {
							mAbsDiracLiveFilterManagerImpl = new DiracLiveFilterVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsDiracLiveFilterManagerImpl instanceof DiracLiveFilterManagerImpl)) {
							mAbsDiracLiveFilterManagerImpl = new DiracLiveFilterManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsDiracLiveFilterManagerImpl = new DiracLiveFilterVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsDiracLiveFilterManagerImpl.setDlnaManagerService(this);
		            mAbsDiracLiveFilterManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// AudysseyImpl
			if (mAbsAudysseyManagerImpl != null) {
				mAbsAudysseyManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsAudysseyManagerImpl instanceof AudysseyVirtualImpl)) {
							mAbsAudysseyManagerImpl = new AudysseyVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsAudysseyManagerImpl instanceof AudysseyManagerImpl)) {
							mAbsAudysseyManagerImpl = new AudysseyManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsAudysseyManagerImpl = new AudysseyVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		        	mAbsAudysseyManagerImpl.setDlnaManagerService(this);
		        	mAbsAudysseyManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// TunerImpl
			if (mAbsTunerManagerImpl != null) {
				mAbsTunerManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsTunerManagerImpl instanceof TunerVirtualImpl)) {
							mAbsTunerManagerImpl = new TunerVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsTunerManagerImpl instanceof TunerManagerImpl)) {
							mAbsTunerManagerImpl = new TunerManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsTunerManagerImpl = new TunerVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		        	mAbsTunerManagerImpl.setDlnaManagerService(this);
		        	mAbsTunerManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// DockImpl
			if (mAbsDockManagerImpl != null) {
				mAbsDockManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsDockManagerImpl instanceof DockVirtualImpl)) {
							mAbsDockManagerImpl = new DockVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsDockManagerImpl instanceof DockManagerImpl)) {
							mAbsDockManagerImpl = new DockManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsDockManagerImpl = new DockVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		        	mAbsDockManagerImpl.setDlnaManagerService(this);
		        	mAbsDockManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// CdImpl
			if (mAbsCdManagerImpl != null) {
				mAbsCdManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsCdManagerImpl instanceof CdVirtualImpl)) {
							mAbsCdManagerImpl = new CdVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsCdManagerImpl instanceof CdManagerImpl)) {
							mAbsCdManagerImpl = new CdManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsCdManagerImpl = new CdVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		        	mAbsCdManagerImpl.setDlnaManagerService(this);
		        	mAbsCdManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// BdImpl
			if (mAbsBdManagerImpl != null) {
				mAbsBdManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsBdManagerImpl instanceof BdVirtualImpl)) {
							mAbsBdManagerImpl = new BdVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsBdManagerImpl instanceof BdManagerImpl)) {
							mAbsBdManagerImpl = new BdManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsBdManagerImpl = new BdVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		        	mAbsBdManagerImpl.setDlnaManagerService(this);
		        	mAbsBdManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// ContentPlayerImpl
			if (mAbsContentPlayerManagerImpl == null) {
				mAbsContentPlayerManagerImpl = new ContentPlayerVirtualImpl(mServiceLooper, this.getApplicationContext(), mLocalContentsServer);
				rendererChanged = true;
			}
			if (mRendererInfo != null) {
				if (mRendererInfo.getModelType() < 0) {
					if (!(mAbsContentPlayerManagerImpl instanceof ContentPlayerVirtualImpl)) {
						// Only the content player is told to finish before it is replaced. The
						// other managers are simply dropped.
						mAbsContentPlayerManagerImpl.finishManager();
						mAbsContentPlayerManagerImpl = new ContentPlayerVirtualImpl(mServiceLooper, this.getApplicationContext(), mLocalContentsServer);
						rendererChanged = true;
					}
				} else {
					if (!(mAbsContentPlayerManagerImpl instanceof ContentPlayerManagerImpl)) {
						mAbsContentPlayerManagerImpl.finishManager();
						mAbsContentPlayerManagerImpl = new ContentPlayerManagerImpl(mServiceLooper, this.getApplicationContext(), mLocalContentsServer);
						rendererChanged = true;
					}
				}
			}

	        // A new content player only needs wiring. A reused one keeps its type, including when
	        // the renderer is now null. Its server content, history and screen type are reset for
	        // both flag values. It is then given the new renderer and auto play is stopped.
	        if (rendererChanged) {
	        	mAbsContentPlayerManagerImpl.setDlnaManagerService(this);
	        	mAbsContentPlayerManagerImpl.setRenderer(mRendererInfo);
	            rendererChanged = false;
	        } else {
	        	mAbsContentPlayerManagerImpl.initServerContent();
	        	mAbsContentPlayerManagerImpl.initContentPlayerHistroy(true);
	        	mAbsContentPlayerManagerImpl.initContentPlayerHistroy(false);
	        	mAbsContentPlayerManagerImpl.initContentPlayerScreenType(true);
	        	mAbsContentPlayerManagerImpl.initContentPlayerScreenType(false);
	        	mAbsContentPlayerManagerImpl.setRenderer(mRendererInfo);
	        	mAbsContentPlayerManagerImpl.stopAutoPlaying(true, false, false);
	        }

			// DialogEnhancerImp
			if (mAbsDialogEnhancerManagerImpl != null) {
				mAbsDialogEnhancerManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsDialogEnhancerManagerImpl instanceof DialogEnhancerVirtualImpl)) {
							mAbsDialogEnhancerManagerImpl = new DialogEnhancerVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsDialogEnhancerManagerImpl instanceof DialogEnhancerManagerImpl)) {
							mAbsDialogEnhancerManagerImpl = new DialogEnhancerManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsDialogEnhancerManagerImpl = new DialogEnhancerVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsDialogEnhancerManagerImpl.setDlnaManagerService(this);
		            mAbsDialogEnhancerManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// SlideShowImp
			if (mAbsSlideShowManagerImpl != null) {
				mAbsSlideShowManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsSlideShowManagerImpl instanceof SlideShowVirtualImpl)) {
							mAbsSlideShowManagerImpl = new SlideShowVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsSlideShowManagerImpl instanceof SlideShowManagerImpl)) {
							mAbsSlideShowManagerImpl = new SlideShowManagerImpl(mServiceLooper);
							rendererChanged = false;
						}
					}
				} else {
					mAbsSlideShowManagerImpl = new SlideShowVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsSlideShowManagerImpl.setDlnaManagerService(this);
		            mAbsSlideShowManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// AudioImp
			if (mAbsAudioManagerImpl != null) {
				mAbsAudioManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsAudioManagerImpl instanceof AudioVirtualImpl)) {
							mAbsAudioManagerImpl = new AudioVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsAudioManagerImpl instanceof AudioManagerImpl)) {
							mAbsAudioManagerImpl = new AudioManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsAudioManagerImpl = new AudioVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsAudioManagerImpl.setDlnaManagerService(this);
		            mAbsAudioManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// GeneralImp
			if (mAbsGeneralManagerImpl != null) {
				mAbsGeneralManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsGeneralManagerImpl instanceof GeneralVirtualImpl)) {
							mAbsGeneralManagerImpl = new GeneralVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsGeneralManagerImpl instanceof GeneralManagerImpl)) {
							mAbsGeneralManagerImpl = new GeneralManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}

				} else {
					mAbsGeneralManagerImpl = new GeneralVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsGeneralManagerImpl.setDlnaManagerService(this);
		            mAbsGeneralManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// SurroundParameterImp
			if (mAbsSurroundParameterManagerImpl != null) {
				mAbsSurroundParameterManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsSurroundParameterManagerImpl instanceof SurroundParameterVirtualImpl)) {
							mAbsSurroundParameterManagerImpl = new SurroundParameterVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsSurroundParameterManagerImpl instanceof SurroundParameterManagerImpl)) {
							mAbsSurroundParameterManagerImpl = new SurroundParameterManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}

				} else {
					mAbsSurroundParameterManagerImpl = new SurroundParameterVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsSurroundParameterManagerImpl.setDlnaManagerService(this);
		            mAbsSurroundParameterManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// InputSetupImpl
			if (mAbsInputSetupManagerImpl != null) {
				mAbsInputSetupManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsInputSetupManagerImpl instanceof InputSetupVirtualImpl)) {
							mAbsInputSetupManagerImpl = new InputSetupVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsInputSetupManagerImpl instanceof InputSetupManagerImpl)) {
							mAbsInputSetupManagerImpl = new InputSetupManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}

				} else {
					mAbsInputSetupManagerImpl = new InputSetupVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsInputSetupManagerImpl.setDlnaManagerService(this);
		            mAbsInputSetupManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// SetupLockImpl
			if (mAbsSetupLockManagerImpl != null) {
				mAbsSetupLockManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsSetupLockManagerImpl instanceof SetupLockVirtualImpl)) {
							mAbsSetupLockManagerImpl = new SetupLockVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsSetupLockManagerImpl instanceof SetupLockManagerImpl)) {
							mAbsSetupLockManagerImpl = new SetupLockManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}

				} else {
					mAbsSetupLockManagerImpl = new SetupLockVirtualImpl(mServiceLooper);
					rendererChanged = false;
				}
		        if (rendererChanged) {
		            mAbsSetupLockManagerImpl.setDlnaManagerService(this);
		            mAbsSetupLockManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// MenuLockImpl
			if (mAbsMenuLockManagerImpl != null) {
				mAbsMenuLockManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsMenuLockManagerImpl instanceof MenuLockVirtualImpl)) {
							mAbsMenuLockManagerImpl = new MenuLockVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsMenuLockManagerImpl instanceof MenuLockManagerImpl)) {
							mAbsMenuLockManagerImpl = new MenuLockManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}

				} else {
					mAbsMenuLockManagerImpl = new MenuLockVirtualImpl(mServiceLooper);
					rendererChanged = false;
				}
		        if (rendererChanged) {
		            mAbsMenuLockManagerImpl.setDlnaManagerService(this);
		            mAbsMenuLockManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// BassSyncImpl
			if (mAbsBassSyncManagerImpl != null) {
				mAbsBassSyncManagerImpl.setRenderer(mRendererInfo);
	    		if (mRendererInfo != null) {
	    			if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsBassSyncManagerImpl instanceof BassSyncVirtualImpl)) {
			    			mAbsBassSyncManagerImpl = new BassSyncVirtualImpl(mServiceLooper);
			    			rendererChanged = true;
						}
					} else {
						if (!(mAbsBassSyncManagerImpl instanceof BassSyncManagerImpl)) {
			    			mAbsBassSyncManagerImpl = new BassSyncManagerImpl(mServiceLooper);
			    			rendererChanged = true;
						}
					}
	    		} else {
	    			mAbsBassSyncManagerImpl = new BassSyncVirtualImpl(mServiceLooper);
	    			rendererChanged = true;
	    		}
		        if (rendererChanged) {
		            mAbsBassSyncManagerImpl.setDlnaManagerService(this);
		            mAbsBassSyncManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// HideSourcesImpl
			if (mAbsHideSourcesManagerImpl != null) {
				mAbsHideSourcesManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsHideSourcesManagerImpl instanceof HideSourcesVirtualImpl)) {
							mAbsHideSourcesManagerImpl = new HideSourcesVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsHideSourcesManagerImpl instanceof HideSourcesManagerImpl)) {
							mAbsHideSourcesManagerImpl = new HideSourcesManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}

				} else {
					mAbsHideSourcesManagerImpl = new HideSourcesVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsHideSourcesManagerImpl.setDlnaManagerService(this);
		            mAbsHideSourcesManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// SetupImp
			if (mAbsSetupManagerImpl != null) {
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsSetupManagerImpl instanceof SetupVirtualImpl)) {
							mAbsSetupManagerImpl = new SetupVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsSetupManagerImpl instanceof SetupManagerImpl)) {
							mAbsSetupManagerImpl = new SetupManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}

				} else {
					mAbsSetupManagerImpl = new SetupManagerImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		            mAbsSetupManagerImpl.setDlnaManagerService(this);
		        	rendererChanged = false;
		        }
			}

			// DirectCommandImpl
			if (mAbsDirectCommandManagerImpl == null) {
	        	mAbsDirectCommandManagerImpl = new DirectCommandManagerImpl(mServiceLooper);
			}
			mAbsDirectCommandManagerImpl.setRenderer(mRendererInfo);

			// SlideShowIntervalImp
			if (mAbsSlideshowIntervalManagerImpl != null) {
				mAbsSlideshowIntervalManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsSlideshowIntervalManagerImpl instanceof SlideshowIntervalVirtualImpl)) {
							mAbsSlideshowIntervalManagerImpl = new SlideshowIntervalVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsSlideshowIntervalManagerImpl instanceof SlideshowIntervalManagerImpl)) {
							mAbsSlideshowIntervalManagerImpl = new SlideshowIntervalManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsSlideshowIntervalManagerImpl = new SlideshowIntervalVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		        	mAbsSlideshowIntervalManagerImpl.setDlnaManagerService(this);
		        	mAbsSlideshowIntervalManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// GraphicEqImpl
			if (mAbsGraphicEqManagerImpl != null) {
				mAbsGraphicEqManagerImpl.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsGraphicEqManagerImpl instanceof GraphicEqVirtualImpl)) {
							mAbsGraphicEqManagerImpl = new GraphicEqVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsGraphicEqManagerImpl instanceof GraphicEqManagerImpl)) {
							mAbsGraphicEqManagerImpl = new GraphicEqManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsGraphicEqManagerImpl = new GraphicEqVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		        	mAbsGraphicEqManagerImpl.setDlnaManagerService(this);
		        	mAbsGraphicEqManagerImpl.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// BluetoothTransmitterImpl
			if (mAbsBluetoothTransmitterManager != null) {
				mAbsBluetoothTransmitterManager.setRenderer(mRendererInfo);
				if (mRendererInfo != null) {
					if (mRendererInfo.getModelType() < 0) {
						if (!(mAbsBluetoothTransmitterManager instanceof BluetoothTransmitterVirtualImpl)) {
							mAbsBluetoothTransmitterManager = new BluetoothTransmitterVirtualImpl(mServiceLooper);
							rendererChanged = true;
						}
					} else {
						if (!(mAbsBluetoothTransmitterManager instanceof BluetoothTransmitterManagerImpl)) {
							mAbsBluetoothTransmitterManager = new BluetoothTransmitterManagerImpl(mServiceLooper);
							rendererChanged = true;
						}
					}
				} else {
					mAbsBluetoothTransmitterManager = new BluetoothTransmitterVirtualImpl(mServiceLooper);
					rendererChanged = true;
				}
		        if (rendererChanged) {
		        	mAbsBluetoothTransmitterManager.setDlnaManagerService(this);
		        	mAbsBluetoothTransmitterManager.setRenderer(mRendererInfo);
		            rendererChanged = false;
		        }
			}

			// Each block resets rendererChanged after using it, so this logs the value left by the
			// final block.
			LogUtil.d("isRecreated = " + rendererChanged);
		}
	}

}
