/*
 * Receives a SpotifyStatus through two callbacks: changes and requested reads.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.SpotifyStatus;

public interface SpotifyListener {

    void onNotify(SpotifyStatus status);

    void onNotifyStatusObtained(SpotifyStatus status);

}
