/*
 * Forwards setup-monitoring start and stop calls to DlnaManagerService through a weak reference,
 * so this control does not keep the service alive; once the service is collected, every call does
 * nothing. The listener is registered with the service at construction.
 */
package com.zendanor.remoteapp.service;

import java.lang.ref.WeakReference;

public class SetupControl {

    /**
     * Weak reference, so a collected service shows up as null from get().
     */
    private WeakReference<DlnaManagerService> mService;

    private SetupListener mListener = null;

    SetupControl(DlnaManagerService service, SetupListener listener) {
        mService = new WeakReference<DlnaManagerService>(service);
        mListener = listener;
        service.addSetupListener(listener);
    }

    /**
     * Setup control part uninitialization process.<BR>
     */
    public void unInit() {
        DlnaManagerService service = mService.get();
        if (service != null)
            service.endSetupMonitoring();
    }

    /**
     * Start Monitoring setup.
     */
    public void startMonitoring() {
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.startSetupMonitoring();
            }
        }
    }

    /**
     * Stop Monitoring setup.
     */
    public void stopMonitoring() {
        if (mService != null) {
            DlnaManagerService service = mService.get();
            if (service != null) {
                service.endSetupMonitoring();
            }
        }
    }
}
