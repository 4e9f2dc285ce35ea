package com.zendanor.remoteapp.service;

public class ContentInfoItem {
}
