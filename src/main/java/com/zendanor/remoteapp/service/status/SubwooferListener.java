package com.zendanor.remoteapp.service.status;

public interface SubwooferListener {
}
