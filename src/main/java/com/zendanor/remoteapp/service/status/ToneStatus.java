package com.zendanor.remoteapp.service.status;

public class ToneStatus {
}
