package com.zendanor.remoteapp.service;

public class DockControl {
}
