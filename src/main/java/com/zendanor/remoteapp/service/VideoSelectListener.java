package com.zendanor.remoteapp.service;

public interface VideoSelectListener {
}
