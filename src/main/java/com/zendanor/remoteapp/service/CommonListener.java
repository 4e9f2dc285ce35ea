package com.zendanor.remoteapp.service;

public interface CommonListener {
    /**
     * These are the values passed as type to onConnectionTimeout.
     */
    public static final int CONNECTION_TIMEOUT_NOTIFY    = 1;
    public static final int STANDBY_TIMEOUT_NOTIFY       = 2;
    public static final int REBOOTING_NOTIFY             = 3;

    /**
     * Service bind finished.
     */
    public void onBindService();

    /**
     * Service unbind called.
     */
    public void onUnbindService();

    /**
     * Network recovery notify.
     */
    public void onRendererConnectionChanged(boolean isConnect);

    /**
     * notify connection Timeout.
     * @param type an integer to distinguish a timeout
     */
    public void onConnectionTimeout(int type);
}
