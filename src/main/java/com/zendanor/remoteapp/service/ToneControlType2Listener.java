package com.zendanor.remoteapp.service;

public interface ToneControlType2Listener {
}
