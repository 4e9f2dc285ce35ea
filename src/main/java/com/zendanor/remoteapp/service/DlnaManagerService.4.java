package com.zendanor.remoteapp.service;

import android.app.Service;
import android.os.Looper;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.settings.SettingControl;

/**
 * Holds the methods that add and remove listeners for the audio, video and setup managers, creating the
 * right manager implementation for the current renderer when needed.
 */
public class DlnaManagerService extends Service {

    private Looper mServiceLooper;

    /**
     * Null means no renderer is selected. Most add methods then fall back to virtual
     * implementations, but input setup and hide sources refuse to create a manager.
     */
    private RendererInfo mRendererInfo = null;

    /**
     * One manager per kind. Each is created lazily by its add method while holding
     * AbsManagerImpl.mRendererLock, and then kept for later listeners.
     */
    private AbsContentPlayerManagerImpl mAbsContentPlayerManagerImpl;
    private AbsTunerManagerImpl mAbsTunerManagerImpl;
    private AbsDockManagerImpl mAbsDockManagerImpl;
    private AbsDialogEnhancerManagerImpl mAbsDialogEnhancerManagerImpl;
    private AbsSlideShowManagerImpl mAbsSlideShowManagerImpl;
    private AbsAudioManagerImpl mAbsAudioManagerImpl;
    private AbsAudysseyManagerImpl mAbsAudysseyManagerImpl;
    private AbsGeneralManagerImpl mAbsGeneralManagerImpl;
    private AbsSurroundParameterManagerImpl mAbsSurroundParameterManagerImpl;
    private AbsInputSetupManagerImpl mAbsInputSetupManagerImpl;
    private AbsHideSourcesManagerImpl mAbsHideSourcesManagerImpl;
    private AbsSetupLockManagerImpl mAbsSetupLockManagerImpl;

    private LocalContentsServer mLocalContentsServer;

    /**
     * Adds the listener, creating the manager on first use. The choice between virtual and real
     * follows the rules in the branches below. The whole check-and-create step runs under
     * mRendererLock, so two callers cannot each build a manager for the same renderer.
     */
    void addAudysseyListener(AudysseyListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                // An existing manager is reused as is, even if mRendererInfo has changed since it
                // was created.
                if (mAbsAudysseyManagerImpl == null) {
                    // A negative model type selects the virtual implementation; zero and above
                    // select the real one.
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsAudysseyManagerImpl = new AudysseyVirtualImpl(mServiceLooper);
                    } else {
                        mAbsAudysseyManagerImpl = new AudysseyManagerImpl(mServiceLooper);
                    }
                    mAbsAudysseyManagerImpl.setDlnaManagerService(this);
                    mAbsAudysseyManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                // With no renderer, this branch runs on every call and replaces any existing
                // manager with a new virtual one, even if one was already created. Only the
                // listener passed in this call is added to the new instance.
                mAbsAudysseyManagerImpl = new AudysseyVirtualImpl(mServiceLooper);
                mAbsAudysseyManagerImpl.setDlnaManagerService(this);
                mAbsAudysseyManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsAudysseyManagerImpl.addListener(listener);
        }
    }

    /**
     * Does nothing if no manager has been created yet. This method does not take mRendererLock.
     */
    void removeAudysseyListener(AudysseyListener listener) {
        LogUtil.IN();
        if (null!=mAbsAudysseyManagerImpl) {
            mAbsAudysseyManagerImpl.removeListener(listener);
        }
    }

    void addTunerListener(TunerListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsTunerManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsTunerManagerImpl = new TunerVirtualImpl(mServiceLooper);
                    } else {
                        mAbsTunerManagerImpl = new TunerManagerImpl(mServiceLooper);
                    }
                    mAbsTunerManagerImpl.setDlnaManagerService(this);
                    mAbsTunerManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsTunerManagerImpl = new TunerVirtualImpl(mServiceLooper);
                mAbsTunerManagerImpl.setDlnaManagerService(this);
                mAbsTunerManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsTunerManagerImpl.addListener(listener);
        }
    }

    void removeTunerListener(TunerListener listener) {
        LogUtil.IN();
        if (null!=mAbsTunerManagerImpl) {
            mAbsTunerManagerImpl.removeListener(listener);
        }
    }

    void addDockListener(DockListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsDockManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsDockManagerImpl = new DockVirtualImpl(mServiceLooper);
                    } else {
                        mAbsDockManagerImpl = new DockManagerImpl(mServiceLooper);
                    }
                    mAbsDockManagerImpl.setDlnaManagerService(this);
                    mAbsDockManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsDockManagerImpl = new DockVirtualImpl(mServiceLooper);
                mAbsDockManagerImpl.setDlnaManagerService(this);
                mAbsDockManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsDockManagerImpl.addListener(listener);
        }
    }

    void removeDockListener(DockListener listener) {
        LogUtil.IN();
        if (null!=mAbsDockManagerImpl) {
            mAbsDockManagerImpl.removeListener(listener);
        }
    }

    /**
     * Like the other add methods, but a newly created player must also be initialized before it
     * receives listeners. The flags record whether a player was just built and whether it is the
     * virtual one.
     */
    void addContentPlayerListener(ContentPlayerListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            boolean doInitialization = false;
            boolean onDemo = false;
            if (mRendererInfo != null) {
                if (mAbsContentPlayerManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsContentPlayerManagerImpl = new ContentPlayerVirtualImpl(mServiceLooper, getApplicationContext(), mLocalContentsServer);
                        onDemo = true;
                        doInitialization = true;
                    } else {
                        mAbsContentPlayerManagerImpl = new ContentPlayerManagerImpl(mServiceLooper, getApplicationContext(), mLocalContentsServer);
                        doInitialization = true;
                    }
                }
            } else {
                // With no renderer, each call builds a new virtual player and replaces any
                // existing one. Because doInitialization is set, the whole initialization below
                // also runs again.
                mAbsContentPlayerManagerImpl = new ContentPlayerVirtualImpl(mServiceLooper,getApplicationContext(), mLocalContentsServer);
                onDemo = true;
                doInitialization = true;
            }

            // Initialization runs only when a new player was just created. A reused player keeps
            // its state and its demo flag.
            if (doInitialization) {
                // The demo flag is stored before any init call, so true means the virtual player
                // was chosen.
                SettingControl.getInstance(getApplicationContext()).setOnDemo(onDemo);
                mAbsContentPlayerManagerImpl.initServerContent();
                // History is initialized once for each boolean variant, and screen type below does
                // the same. Both variants are needed, and removing either call leaves one variant
                // uninitialized.
                mAbsContentPlayerManagerImpl.initContentPlayerHistroy(true);
                mAbsContentPlayerManagerImpl.initContentPlayerHistroy(false);
                mAbsContentPlayerManagerImpl.initContentPlayerScreenType(true);
                mAbsContentPlayerManagerImpl.initContentPlayerScreenType(false);
                // Unlike the other managers, the service and renderer are attached only after the
                // init calls.
                mAbsContentPlayerManagerImpl.setDlnaManagerService(this);
                mAbsContentPlayerManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsContentPlayerManagerImpl.addListener(listener);
        }
    }

    void removeContentPlayerListener(ContentPlayerListener listener) {
        LogUtil.IN();
        if (null!=mAbsContentPlayerManagerImpl) {
            mAbsContentPlayerManagerImpl.removeListener(listener);
        }
    }

    void addDialogEnhancerListener(DialogEnhancerListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsDialogEnhancerManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsDialogEnhancerManagerImpl = new DialogEnhancerVirtualImpl(mServiceLooper);
                    } else {
                        mAbsDialogEnhancerManagerImpl = new DialogEnhancerManagerImpl(mServiceLooper);
                    }
                    mAbsDialogEnhancerManagerImpl.setDlnaManagerService(this);
                    mAbsDialogEnhancerManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsDialogEnhancerManagerImpl = new DialogEnhancerVirtualImpl(mServiceLooper);
                mAbsDialogEnhancerManagerImpl.setDlnaManagerService(this);
                mAbsDialogEnhancerManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsDialogEnhancerManagerImpl.addListener(listener);
        }
    }

    void removeDialogEnhancerListener(DialogEnhancerListener listener) {
        LogUtil.IN();
        if (null!=mAbsDialogEnhancerManagerImpl) {
            mAbsDialogEnhancerManagerImpl.removeListener(listener);
        }
    }

    void addSlideShowListener(SlideShowListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsSlideShowManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSlideShowManagerImpl = new SlideShowVirtualImpl(mServiceLooper);
                    } else {
                        mAbsSlideShowManagerImpl = new SlideShowManagerImpl(mServiceLooper);
                    }
                    mAbsSlideShowManagerImpl.setDlnaManagerService(this);
                    mAbsSlideShowManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsSlideShowManagerImpl = new SlideShowVirtualImpl(mServiceLooper);
                mAbsSlideShowManagerImpl.setDlnaManagerService(this);
                mAbsSlideShowManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsSlideShowManagerImpl.addListener(listener);
        }
    }

    void removeSlideShowListener(SlideShowListener listener) {
        LogUtil.IN();
        if (null!=mAbsSlideShowManagerImpl) {
            mAbsSlideShowManagerImpl.removeListener(listener);
        }
    }

    void addAudioListener(AudioListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsAudioManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsAudioManagerImpl = new AudioVirtualImpl(mServiceLooper);
                    } else {
                        mAbsAudioManagerImpl = new AudioManagerImpl(mServiceLooper);
                    }
                    mAbsAudioManagerImpl.setDlnaManagerService(this);
                    mAbsAudioManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsAudioManagerImpl = new AudioVirtualImpl(mServiceLooper);
                mAbsAudioManagerImpl.setDlnaManagerService(this);
                mAbsAudioManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsAudioManagerImpl.addListener(listener);
        }
    }

    void removeAudioListener(AudioListener listener) {
        LogUtil.IN();
        if (null!=mAbsAudioManagerImpl) {
            mAbsAudioManagerImpl.removeListener(listener);
        }
    }

    void addGeneralListener(GeneralListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsGeneralManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsGeneralManagerImpl = new GeneralVirtualImpl(mServiceLooper);
                    } else {
                        mAbsGeneralManagerImpl = new GeneralManagerImpl(mServiceLooper);
                    }
                    mAbsGeneralManagerImpl.setDlnaManagerService(this);
                    mAbsGeneralManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsGeneralManagerImpl = new GeneralVirtualImpl(mServiceLooper);
                mAbsGeneralManagerImpl.setDlnaManagerService(this);
                mAbsGeneralManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsGeneralManagerImpl.addListener(listener);
        }
    }

    void removeGeneralListener(GeneralListener listener) {
        LogUtil.IN();
        if (null!=mAbsGeneralManagerImpl) {
            mAbsGeneralManagerImpl.removeListener(listener);
        }
    }

    void addSurroundParameterListener(SurroundParameterListener listener) {
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsSurroundParameterManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSurroundParameterManagerImpl = new SurroundParameterVirtualImpl(mServiceLooper);
                    } else {
                        mAbsSurroundParameterManagerImpl = new SurroundParameterManagerImpl(mServiceLooper);
                    }
                    mAbsSurroundParameterManagerImpl.setDlnaManagerService(this);
                    mAbsSurroundParameterManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsSurroundParameterManagerImpl = new SurroundParameterVirtualImpl(mServiceLooper);
                mAbsSurroundParameterManagerImpl.setDlnaManagerService(this);
                mAbsSurroundParameterManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsSurroundParameterManagerImpl.addListener(listener);
        }
    }

    void removeSurroundParameterListener(SurroundParameterListener listener) {
        LogUtil.IN();
        if (null!=mAbsSurroundParameterManagerImpl) {
            mAbsSurroundParameterManagerImpl.removeListener(listener);
        }
    }

    /**
     * Requires both a non-null listener and, when no manager exists yet, a selected renderer.
     */
    void addInputSelectListener(InputSelectListener listener) {
        LogUtil.IN();
        // A null listener is logged and ignored, and the lock is not taken.
        if (listener == null) {
            LogUtil.e("Error: given listener is null");
        } else {
            synchronized (AbsManagerImpl.mRendererLock) {
                LogUtil.IN();
                // Unlike most add methods, this one never creates a virtual manager when no
                // renderer is selected. With no renderer and no existing manager, the listener is
                // dropped after logging.
                if (mAbsInputSetupManagerImpl == null) {
                    if (mRendererInfo == null) {
                        LogUtil.e("Error: No renderer selected");
                        return;
                    }

                    if (mRendererInfo.getModelType() < 0) {
                        mAbsInputSetupManagerImpl = new InputSetupVirtualImpl(mServiceLooper);
                    } else {
                        mAbsInputSetupManagerImpl = new InputSetupManagerImpl(mServiceLooper);
                    }
                    mAbsInputSetupManagerImpl.setDlnaManagerService(this);
                    mAbsInputSetupManagerImpl.setRenderer(mRendererInfo);
                }
                if (mAbsInputSetupManagerImpl != null) {
                    mAbsInputSetupManagerImpl.addListener(listener);
                }
            }
        }
    }

    void removeInputSelectListener(InputSelectListener listener) {
        LogUtil.IN();
        if (null!=mAbsInputSetupManagerImpl) {
            mAbsInputSetupManagerImpl.removeListener(listener);
        }
    }

    /**
     * Requires both a non-null listener and, when no manager exists yet, a selected renderer.
     */
    void addHideSourcesListener(HideSourcesListener listener) {
        // A null listener is logged and ignored before the lock is taken.
        if (listener == null) {
            LogUtil.e("Error: given listener is null");
        } else {
            synchronized (AbsManagerImpl.mRendererLock) {
                LogUtil.IN();
                // Same rule as input setup: with no renderer and no manager yet, nothing is
                // created and the listener is not added.
                if (mAbsHideSourcesManagerImpl == null) {
                    if (mRendererInfo == null) {
                        LogUtil.e("Error: No renderer selected");
                        return;
                    }

                    if (mRendererInfo.getModelType() < 0) {
                        mAbsHideSourcesManagerImpl = new HideSourcesVirtualImpl(mServiceLooper);
                    } else {
                        mAbsHideSourcesManagerImpl = new HideSourcesManagerImpl(mServiceLooper);
                    }
                    mAbsHideSourcesManagerImpl.setDlnaManagerService(this);
                    mAbsHideSourcesManagerImpl.setRenderer(mRendererInfo);
                }
                if (mAbsHideSourcesManagerImpl != null) {
                    mAbsHideSourcesManagerImpl.addListener(listener);
                }
            }
        }
    }

    void removeHideSourcesListener(HideSourcesListener listener) {
        LogUtil.IN();
        if (null!=mAbsHideSourcesManagerImpl) {
            mAbsHideSourcesManagerImpl.removeListener(listener);
        }
    }

    /**
     * Follows the same pattern as the audio and tuner add methods. With no renderer, it replaces
     * any existing manager with a new virtual one.
     */
    void addSetupLockListener(SetupLockListener listener){
        synchronized (AbsManagerImpl.mRendererLock) {
            LogUtil.IN();
            if (mRendererInfo != null) {
                if (mAbsSetupLockManagerImpl == null) {
                    if (mRendererInfo.getModelType() < 0) {
                        mAbsSetupLockManagerImpl  = new SetupLockVirtualImpl(mServiceLooper);
                    } else {
                        mAbsSetupLockManagerImpl  = new SetupLockManagerImpl(mServiceLooper);
                    }
                    mAbsSetupLockManagerImpl.setDlnaManagerService(this);
                    mAbsSetupLockManagerImpl.setRenderer(mRendererInfo);
                }
            } else {
                mAbsSetupLockManagerImpl  = new SetupLockVirtualImpl(mServiceLooper);
                mAbsSetupLockManagerImpl.setDlnaManagerService(this);
                mAbsSetupLockManagerImpl.setRenderer(mRendererInfo);
            }

            mAbsSetupLockManagerImpl.addListener(listener);
        }
    }

    void removeSetupLockListener(SetupLockListener listener){
        LogUtil.IN();
        if (null!=mAbsSetupLockManagerImpl) {
            mAbsSetupLockManagerImpl.removeListener(listener);
        }
    }

}
