package com.zendanor.remoteapp.widget;

/**
 * Proxy settings popup of the internet radio screen; ControlvTuner only keeps a field of it.
 */
public class ProxyPopupDialog {
}
