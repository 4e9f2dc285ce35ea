package com.zendanor.remoteapp.service.status;

/**
 * Answer of a power command. The app only checks that an answer came (null means none).
 */
public class PowerStatus {
}
