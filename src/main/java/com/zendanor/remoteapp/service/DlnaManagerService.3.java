package com.zendanor.remoteapp.service;
import android.app.Service;
import android.os.Looper;
import com.zendanor.remoteapp.LogUtil;

/**
 * Service that holds one manager per setup feature. Each manager is created lazily under
 * AbsManagerImpl.mRendererLock, and its type is chosen from the renderer's model type. It gets
 * this service, mServiceLooper and the current renderer before its first listener is attached.
 */
public class DlnaManagerService extends Service {

    /**
     * Looper handed to the manager implementations
     */
    private Looper mServiceLooper;

    /**
     * Null means no renderer is known. While it is null, every add method builds a virtual
     * implementation instead of a device-backed one.
     */
    private RendererInfo mRendererInfo = null;

    /**
     * HDMI setup manager implements class
     */
    private AbsHdmiSetupManagerImpl mAbsHdmiSetupManagerImpl;

    /**
     * HDMI setup listener add method.
     *
     * @param hdmiSetupListener registration listener
     * @see HdmiSetupListener
     */
    void addHdmiSetupListener(HdmiSetupListener hdmiSetupListener) {
        // Shared lock taken through the class name. The null check, the choice of implementation
        // and the assignment must happen as one step. Otherwise two concurrent callers could each
        // build a manager, and one listener would end up on an instance the field no longer holds.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            // With a renderer, the manager is built once and then reused. Later calls only add
            // listeners; they do not re-check the model type or hand a newer renderer to the
            // existing manager.
            if (mRendererInfo != null) {
                if (mAbsHdmiSetupManagerImpl == null) {
                    // A negative model type selects the virtual implementation, the same kind used
                    // when no renderer is set.
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsHdmiSetupManagerImpl =
                                new HdmiSetupVirtualImpl(mServiceLooper);
                    } else {
                        mAbsHdmiSetupManagerImpl =
                                new HdmiSetupManagerImpl(mServiceLooper);
                    }
                    // The service and renderer are set before addListener, so the manager is fully
                    // wired by the time it gets its first listener.
                    mAbsHdmiSetupManagerImpl
                            .setDlnaManagerService(this);
                    mAbsHdmiSetupManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                // Without a renderer, this branch runs on every call and replaces any manager
                // already held. Listeners added through the earlier instance stay on that
                // instance. setRenderer receives null here.
                mAbsHdmiSetupManagerImpl = new HdmiSetupVirtualImpl(mServiceLooper);
                mAbsHdmiSetupManagerImpl
                        .setDlnaManagerService(this);
                mAbsHdmiSetupManagerImpl.setRenderer(mRendererInfo);
            }
            // Reached from both branches, so the field is non-null at this point.
            mAbsHdmiSetupManagerImpl.addListener(hdmiSetupListener);
        }
    }

    /**
     * HDMI setup listener removing method.
     *
     * @param hdmiSetupListener listener needs to be removed
     * @see HdmiSetupListener
     */
    void removeHdmiSetupListener(HdmiSetupListener hdmiSetupListener) {
        LogUtil.IN();
        // Does nothing if no add call has created the manager yet. This method does not take
        // mRendererLock.
        if (mAbsHdmiSetupManagerImpl != null) {
            mAbsHdmiSetupManagerImpl.removeListener(hdmiSetupListener);
        }
    }

    /**
     * Speaker AB setup manager implements class
     */
    private AbsSpeakerABManagerImpl mAbsSpeakerABManagerImpl;

    /**
     * Speaker AB setup listener add method.
     *
     * @param speakerABListener registration listener
     * @see SpeakerABListener
     */
    void addSpeakerABListener(SpeakerABListener speakerABListener) {
        // Same creation rules as addHdmiSetupListener: one reused manager while a renderer is set,
        // virtual for a negative model type, and a fresh virtual instance on every call without a
        // renderer.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsSpeakerABManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSpeakerABManagerImpl =
                                new SpeakerABVirtualImpl(mServiceLooper);
                    } else {
                        mAbsSpeakerABManagerImpl =
                                new SpeakerABManagerImpl(mServiceLooper);
                    }
                    mAbsSpeakerABManagerImpl
                            .setDlnaManagerService(this);
                    mAbsSpeakerABManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsSpeakerABManagerImpl = new SpeakerABVirtualImpl(mServiceLooper);
                mAbsSpeakerABManagerImpl
                        .setDlnaManagerService(this);
                mAbsSpeakerABManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsSpeakerABManagerImpl.addListener(speakerABListener);
        }
    }

    /**
     * Speaker AB setup listener removing method.
     *
     * @param speakerABListener listener needs to be removed
     * @see SpeakerABListener
     */
    void removeSpeakerABListener(SpeakerABListener speakerABListener) {
        LogUtil.IN();
        // Does nothing until addSpeakerABListener has created the manager.
        if (mAbsSpeakerABManagerImpl != null) {
            mAbsSpeakerABManagerImpl.removeListener(speakerABListener);
        }
    }

    /**
     * Dialog level setup manager implements class
     */
    private AbsDialogLevelManagerImpl mAbsDialogLevelManagerImpl;

    /**
     * Dialog level registration listener.
     *
     * @param dialogLevelListener registration listener
     * @see DialogLevelListener
     */
    void addDialogLevelListener(DialogLevelListener dialogLevelListener) {
        // Same creation rules as addHdmiSetupListener, applied to the dialog level manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsDialogLevelManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsDialogLevelManagerImpl =
                                new DialogLevelVirtualImpl(mServiceLooper);
                    } else {
                        mAbsDialogLevelManagerImpl =
                                new DialogLevelManagerImpl(mServiceLooper);
                    }
                    mAbsDialogLevelManagerImpl
                            .setDlnaManagerService(this);
                    mAbsDialogLevelManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsDialogLevelManagerImpl = new DialogLevelVirtualImpl(mServiceLooper);
                mAbsDialogLevelManagerImpl
                        .setDlnaManagerService(this);
                mAbsDialogLevelManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsDialogLevelManagerImpl.addListener(dialogLevelListener);
        }
    }

    /**
     * Dialog level listener removing method.
     *
     * @param dialogLevelListener listener needs to be removed
     * @see DialogLevelListener
     */
    void removeDialogLevelListener(DialogLevelListener dialogLevelListener) {
        LogUtil.IN();
        // Does nothing until addDialogLevelListener has created the manager.
        if (mAbsDialogLevelManagerImpl != null) {
            mAbsDialogLevelManagerImpl.removeListener(dialogLevelListener);
        }
    }

    /**
     * Subwoofer level setup manager implements class
     */
    private AbsSubwooferLevelManagerImpl mAbsSubwooferLevelManagerImpl;

    /**
     * Subwoofer level registration listener.
     *
     * @param subwooferLevelListener registration listener
     * @see SubwooferLevelListener
     */
    void addSubwooferLevelListener(SubwooferLevelListener subwooferLevelListener) {
        // Same creation rules as addHdmiSetupListener, applied to the subwoofer level manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsSubwooferLevelManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSubwooferLevelManagerImpl =
                                new SubwooferLevelVirtualImpl(mServiceLooper);
                    } else {
                        mAbsSubwooferLevelManagerImpl =
                                new SubwooferLevelManagerImpl(mServiceLooper);
                    }
                    mAbsSubwooferLevelManagerImpl
                            .setDlnaManagerService(this);
                    mAbsSubwooferLevelManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsSubwooferLevelManagerImpl = new SubwooferLevelVirtualImpl(mServiceLooper);
                mAbsSubwooferLevelManagerImpl
                        .setDlnaManagerService(this);
                mAbsSubwooferLevelManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsSubwooferLevelManagerImpl.addListener(subwooferLevelListener);
        }
    }

    /**
     * Subwoofer level listener removing method.
     *
     * @param subwooferLevelListener listener needs to be removed
     * @see SubwooferLevelListener
     */
    void removeSubwooferLevelListener(SubwooferLevelListener subwooferLevelListener) {
        LogUtil.IN();
        // Does nothing until addSubwooferLevelListener has created the manager.
        if (mAbsSubwooferLevelManagerImpl != null) {
            mAbsSubwooferLevelManagerImpl.removeListener(subwooferLevelListener);
        }
    }

    /**
     * Starts setup state monitoring
     */
    public void startSetupMonitoring() {
        // Requires addSetupListener to have run first. mAbsSetupManagerImpl is assigned only
        // there, and calling through a null field throws NullPointerException.
        mAbsSetupManagerImpl.startStateMonitoring();
    }

    /**
     * Ends setup state monitoring
     */
    public void endSetupMonitoring() {
        // Same precondition as startSetupMonitoring: addSetupListener must have created the
        // manager.
        mAbsSetupManagerImpl.endStateMonitoring();
    }

    /**
     * Tone control (type2) setup manager implements class
     */
    private AbsToneControlType2ManagerImpl mAbsToneControlType2ManagerImpl;

    /**
     * Tone control (type2)  registration listener.
     *
     * @param toneControlType2Listener registration listener
     * @see ToneControlType2Listener
     */
    void addToneControlType2Listener(ToneControlType2Listener toneControlType2Listener) {
        // Same creation rules as addHdmiSetupListener, applied to the tone control (type2)
        // manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsToneControlType2ManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsToneControlType2ManagerImpl =
                                new ToneControlType2VirtualImpl(mServiceLooper);
                    } else {
                        mAbsToneControlType2ManagerImpl =
                                new ToneControlType2ManagerImpl(mServiceLooper);
                    }
                    mAbsToneControlType2ManagerImpl
                            .setDlnaManagerService(this);
                    mAbsToneControlType2ManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsToneControlType2ManagerImpl = new ToneControlType2VirtualImpl(mServiceLooper);
                mAbsToneControlType2ManagerImpl
                        .setDlnaManagerService(this);
                mAbsToneControlType2ManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsToneControlType2ManagerImpl.addListener(toneControlType2Listener);
        }
    }

    /**
     * Tone control (type2) listener removing method.
     *
     * @param toneControlType2Listener listener needs to be removed
     * @see ToneControlType2Listener
     */
    void removeToneControlType2Listener(ToneControlType2Listener toneControlType2Listener) {
        LogUtil.IN();
        // Does nothing until addToneControlType2Listener has created the manager.
        if (mAbsToneControlType2ManagerImpl != null) {
            mAbsToneControlType2ManagerImpl.removeListener(toneControlType2Listener);
        }
    }

    /**
     * Tone control(type Hi-Fi) setup manager implements class
     */
    private AbsToneControlSysHiFiManagerImpl mAbsToneControlSysHiFiManagerImpl;

    /**
     * Tone control (type Hi-Fi)  registration listener.
     *
     * @param toneControlClassicHiFiListener registration listener
     * @see ToneControlSysHiFiListener
     */
    void addToneControlSysHiFiListener(ToneControlSysHiFiListener toneControlClassicHiFiListener) {
        // Same creation rules as addHdmiSetupListener, applied to the tone control (type Hi-Fi)
        // manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsToneControlSysHiFiManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsToneControlSysHiFiManagerImpl =
                                new ToneControlSysHiFiVirtualImpl(mServiceLooper);
                    } else {
                        mAbsToneControlSysHiFiManagerImpl =
                                new ToneControlSysHiFiManagerImpl(mServiceLooper);
                    }
                    mAbsToneControlSysHiFiManagerImpl
                            .setDlnaManagerService(this);
                    mAbsToneControlSysHiFiManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsToneControlSysHiFiManagerImpl =
                        new ToneControlSysHiFiVirtualImpl(mServiceLooper);
                mAbsToneControlSysHiFiManagerImpl
                        .setDlnaManagerService(this);
                mAbsToneControlSysHiFiManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsToneControlSysHiFiManagerImpl.addListener(toneControlClassicHiFiListener);
        }
    }

    /**
     * Tone control (type Hi-Fi) listener removing method.
     *
     * @param toneControlClassicHiFiListener listener needs to be removed
     * @see ToneControlSysHiFiListener
     */
    void removeToneControlSysHiFiListener(ToneControlSysHiFiListener toneControlClassicHiFiListener) {
        LogUtil.IN();
        // Does nothing until addToneControlSysHiFiListener has created the manager.
        if (mAbsToneControlSysHiFiManagerImpl != null) {
            mAbsToneControlSysHiFiManagerImpl.removeListener(toneControlClassicHiFiListener);
        }
    }

    /**
     * Channel level setup manager implements class
     */
    private AbsChannelLevelManagerImpl mAbsChannelLevelManagerImpl;

    /**
     * Channel level registration listener.
     *
     * @param channelLevelListener registration listener
     * @see ChannelLevelListener
     */
    void addChannelLevelListener(ChannelLevelListener channelLevelListener) {
        // Same creation rules as addHdmiSetupListener, applied to the channel level manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsChannelLevelManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsChannelLevelManagerImpl =
                                new ChannelLevelVirtualImpl(mServiceLooper);
                    } else {
                        mAbsChannelLevelManagerImpl =
                                new ChannelLevelManagerImpl(mServiceLooper);
                    }
                    mAbsChannelLevelManagerImpl
                            .setDlnaManagerService(this);
                    mAbsChannelLevelManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsChannelLevelManagerImpl = new ChannelLevelVirtualImpl(mServiceLooper);
                mAbsChannelLevelManagerImpl
                        .setDlnaManagerService(this);
                mAbsChannelLevelManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsChannelLevelManagerImpl.addListener(channelLevelListener);
        }
    }

    /**
     * Channel level listener removing method.
     *
     * @param channelLevelListener listener needs to be removed
     * @see ChannelLevelListener
     */
    void removeChannelLevelListener(ChannelLevelListener channelLevelListener) {
        LogUtil.IN();
        // Does nothing until addChannelLevelListener has created the manager.
        if (mAbsChannelLevelManagerImpl != null) {
            mAbsChannelLevelManagerImpl.removeListener(channelLevelListener);
        }
    }

    /**
     * Network information manager implements class
     */
    private AbsNetworkInfoManagerImpl mAbsNetworkInfoManagerImpl;

    /**
     * Network information registration listener.
     *
     * @param networkInfoListener registration listener
     * @see NetworkInfoListener
     */
    void addNetworkInfoListener(NetworkInfoListener networkInfoListener) {
        // Same creation rules as addHdmiSetupListener, applied to the network information manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsNetworkInfoManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsNetworkInfoManagerImpl =
                                new NetworkInfoVirtualImpl(mServiceLooper);
                    } else {
                        mAbsNetworkInfoManagerImpl =
                                new NetworkInfoManagerImpl(mServiceLooper);
                    }
                    mAbsNetworkInfoManagerImpl
                            .setDlnaManagerService(this);
                    mAbsNetworkInfoManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsNetworkInfoManagerImpl = new NetworkInfoVirtualImpl(mServiceLooper);
                mAbsNetworkInfoManagerImpl
                        .setDlnaManagerService(this);
                mAbsNetworkInfoManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsNetworkInfoManagerImpl.addListener(networkInfoListener);
        }
    }

    /**
     * Network information listener removing method.
     *
     * @param networkInfoListener listener needs to be removed
     * @see NetworkInfoListener
     */
    void removeNetworkInfoListener(NetworkInfoListener networkInfoListener) {
        LogUtil.IN();
        // Does nothing until addNetworkInfoListener has created the manager.
        if (mAbsNetworkInfoManagerImpl != null) {
            mAbsNetworkInfoManagerImpl.removeListener(networkInfoListener);
        }
    }

    /**
     * Eco mode manager implements class
     */
    private AbsEcoModeManagerImpl mAbsEcoModeManagerImpl;

    /**
     * Eco mode registration listener.
     *
     * @param ecoModeListener registration listener
     * @see EcoModeListener
     */
    void addEcoModeListener(EcoModeListener ecoModeListener) {
        // Same creation rules as addHdmiSetupListener, applied to the eco mode manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsEcoModeManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsEcoModeManagerImpl =
                                new EcoModeVirtualImpl(mServiceLooper);
                    } else {
                        mAbsEcoModeManagerImpl =
                                new EcoModeManagerImpl(mServiceLooper);
                    }
                    mAbsEcoModeManagerImpl
                            .setDlnaManagerService(this);
                    mAbsEcoModeManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsEcoModeManagerImpl = new EcoModeVirtualImpl(mServiceLooper);
                mAbsEcoModeManagerImpl
                        .setDlnaManagerService(this);
                mAbsEcoModeManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsEcoModeManagerImpl.addListener(ecoModeListener);
        }
    }

    /**
     * Eco mode  listener removing method.
     *
     * @param ecoModeListener listener needs to be removed
     * @see EcoModeListener
     */
    void removeEcoModeListener(EcoModeListener ecoModeListener) {
        LogUtil.IN();
        // Does nothing until addEcoModeListener has created the manager.
        if (mAbsEcoModeManagerImpl != null) {
            mAbsEcoModeManagerImpl.removeListener(ecoModeListener);
        }
    }

    /**
     * State monitoring setup  manager implements class
     */
    private AbsSetupManagerImpl mAbsSetupManagerImpl;

    /**
     * Setup state monitoring    listener add method.
     *
     * @param stateMonitoringListener registration listener
     * @see SetupListener
     */
    void addSetupListener(
            SetupListener stateMonitoringListener) {
        // Same creation rules as addHdmiSetupListener. This is also the only place
        // mAbsSetupManagerImpl is assigned, so startSetupMonitoring and endSetupMonitoring depend
        // on it having run.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsSetupManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSetupManagerImpl =
                                new SetupVirtualImpl(mServiceLooper);
                    } else {
                        mAbsSetupManagerImpl =
                                new SetupManagerImpl(mServiceLooper);
                    }
                    mAbsSetupManagerImpl
                            .setDlnaManagerService(this);
                    mAbsSetupManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                // Without a renderer, each call replaces the manager that startSetupMonitoring and
                // endSetupMonitoring act on. Monitoring started on the previous instance is not
                // moved to the new one here.
                mAbsSetupManagerImpl =
                        new SetupVirtualImpl(mServiceLooper);
                mAbsSetupManagerImpl
                        .setDlnaManagerService(this);
                mAbsSetupManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsSetupManagerImpl
                    .addListener(stateMonitoringListener);
        }
    }

    /**
     * A VideoSelect manager implements class
     */
    private AbsVideoSelectManagerImpl mAbsVideoSelectManagerImpl;

    /**
     * VideoSelect registration listener.
     *
     * @param videoSelectListener registration listener
     * @see VideoSelectListener
     */
    void addVideoSelectListener(VideoSelectListener videoSelectListener) {
        // Same creation rules as addHdmiSetupListener, applied to the VideoSelect manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsVideoSelectManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsVideoSelectManagerImpl =
                                new VideoSelectVirtualImpl(mServiceLooper);
                    } else {
                        mAbsVideoSelectManagerImpl =
                                new VideoSelectManagerImpl(mServiceLooper);
                    }
                    mAbsVideoSelectManagerImpl
                            .setDlnaManagerService(this);
                    mAbsVideoSelectManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsVideoSelectManagerImpl = new VideoSelectVirtualImpl(mServiceLooper);
                mAbsVideoSelectManagerImpl
                        .setDlnaManagerService(this);
                mAbsVideoSelectManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsVideoSelectManagerImpl.addListener(videoSelectListener);
        }
    }

    /**
     * VideoSelect listener removing method.
     *
     * @param videoSelectListener listener needs to be removed
     * @see VideoSelectListener
     */
    void removeVideoSelectListener(VideoSelectListener videoSelectListener) {
        LogUtil.IN();
        // Does nothing until addVideoSelectListener has created the manager.
        if (mAbsVideoSelectManagerImpl != null) {
            mAbsVideoSelectManagerImpl.removeListener(videoSelectListener);
        }
    }

    /**
     * A PictureMode manager implements class
     */
    private AbsPictureModeManagerImpl mAbsPictureModeManagerImpl;

    /**
     * PictureMode registration listener.
     *
     * @param pictureModeListener registration listener
     * @see PictureModeListener
     */
    void addPictureModeListener(PictureModeListener pictureModeListener) {
        // Same creation rules as addHdmiSetupListener, applied to the PictureMode manager.
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsPictureModeManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsPictureModeManagerImpl =
                                new PictureModeVirtualImpl(mServiceLooper);
                    } else {
                        mAbsPictureModeManagerImpl =
                                new PictureModeManagerImpl(mServiceLooper);
                    }
                    mAbsPictureModeManagerImpl
                            .setDlnaManagerService(this);
                    mAbsPictureModeManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsPictureModeManagerImpl = new PictureModeVirtualImpl(mServiceLooper);
                mAbsPictureModeManagerImpl
                        .setDlnaManagerService(this);
                mAbsPictureModeManagerImpl.setRenderer(mRendererInfo);
            }
            mAbsPictureModeManagerImpl.addListener(pictureModeListener);
        }
    }

    /**
     * PictureMode listener removing method.
     *
     * @param pictureModeListener listener needs to be removed
     * @see PictureModeListener
     */
    void removePictureModeListener(PictureModeListener pictureModeListener) {
        LogUtil.IN();
        // Does nothing until addPictureModeListener has created the manager.
        if (mAbsPictureModeManagerImpl != null) {
            mAbsPictureModeManagerImpl.removeListener(pictureModeListener);
        }
    }
}
