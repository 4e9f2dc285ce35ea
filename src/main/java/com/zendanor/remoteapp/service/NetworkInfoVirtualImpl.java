/*
 * Serves fixed network information for a demo receiver. setRenderer fills a map with a wired,
 * DHCP-on connection and the renderer's IP and MAC address under both the general and the Ethernet
 * keys. Each read builds a new NetworkInformation from that map. Monitoring start and requests are
 * queued as Handler messages, and handleMessage builds the information and passes it to every
 * listener. Unlike the other demo managers, any renderer, even the same one, rebuilds the values.
 */
package com.zendanor.remoteapp.service;

import android.os.Looper;
import android.os.Message;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.status.NetworkInformation;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Network information of the demo receiver: wired, DHCP on, with the renderer's own IP and MAC
 * address.
 */
public class NetworkInfoVirtualImpl extends AbsNetworkInfoManagerImpl {

    private static final int NOTIFY = 1;
    private static final int REQUEST = 2;

    /**
     * The reported key-value pairs; empty while no renderer is set.
     */
    private final Map<String, String> mValues = new HashMap<String, String>();

    NetworkInfoVirtualImpl(Looper looper) {
        super(looper);
    }

    @Override
    void setRenderer(RendererInfo rd) {
        super.setRenderer(rd);
        // Cleared first so that a null renderer leaves no values behind.
        mValues.clear();
        if (rd != null) {
            mValues.put("connection", "Wired (Ethernet)");
            mValues.put("dhcp", "On");
            mValues.put("ipaddr", rd.getIpAddress());
            mValues.put("ipaddr_ether", rd.getIpAddress());
            mValues.put("macaddr", rd.getMacAddress());
            mValues.put("macaddr_ether", rd.getMacAddress());
        }
    }

    @Override
    void startStateMonitoring() {
        sendMessage(NOTIFY, 0, 0, null);
    }

    @Override
    void endStateMonitoring() {
        LogUtil.IN();
    }

    @Override
    public NetworkInformation getNetworkInformation(List<String> paramNameList, boolean force) {
        // No renderer means no information; paramNameList is handed on to paramStatusList.
        if (getRendererInfo() == null) {
            return null;
        }
        // Each call replaces mCurrentStatus with a new object.
        mCurrentStatus = new NetworkInformation(paramStatusList(mValues, paramNameList));
        return mCurrentStatus;
    }

    @Override
    public void requestNetworkInformation(List<String> paramNameList, boolean request) {
        sendMessage(REQUEST, 0, 0, paramNameList);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        // A NOTIFY passes null as the name list; a REQUEST passes the list given to
        // requestNetworkInformation.
        NetworkInformation information = getNetworkInformation(msg.what == REQUEST ? (List<String>) msg.obj : null, true);
        // Like the receiver, nothing is reported before a renderer is set, except a request.
        if (information == null && msg.what == NOTIFY) {
            return;
        }
        synchronized (mNetworkInfoListeners) {
            for (NetworkInfoListener listener : mNetworkInfoListeners) {
                // A request is answered even when the information is null, so the requester always
                // gets a reply.
                if (msg.what == REQUEST) {
                    listener.onNotifyStatusObtained(information);
                } else {
                    listener.onNotify(information);
                }
            }
        }
    }
}
