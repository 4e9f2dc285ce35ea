/*
 * Collects the content player's events into one listener: playback state, volume and mute,
 * position, server connections, list and queue changes, play mode, command results and SSDP
 * presence. Because every method has an empty default, an implementation overrides only the ones
 * it needs. Several callbacks carry an isNetUsb flag that tells them apart by source.
 */
package com.zendanor.remoteapp.service;

import java.util.List;
import com.zendanor.remoteapp.service.status.ContentPlayerStatus;

/**
 * Every callback does nothing by default, so a user implements only the ones it needs.
 */
public interface ContentPlayerListener {
	default void onStatusChanged(int status) {
	}

	default void onVolumeChanged(float volume) {
	}

	default void onMuteChanged(boolean mute) {
	}

	default void onPositionChanged(int count, int position) {
	}

	default void onServerConnectionChanged(boolean connected) {
	}

	default void onPlayingServerConnectionChanged(boolean connected) {
	}

	default void onListChanged(boolean isNetUsb) {
	}

	default void onNotifyStatusObtained(ContentPlayerStatus status) {
	}

	default void onPlayerCommandFinished(int result) {
	}

	default void onChangeSeekAndPauseInfo(ContentInfo contentInfo) {
	}

	default void onPlayActionsChanged(List<String> actions) {
	}

	default void onSsdpNotify(String uuid, boolean alive) {
	}

	default void onPlaymodeChanged(int playMode) {
	}

	default void notifyContentsListNull() {
	}

	default void onChangeQueueMode(boolean isNetUsb, ContentPlayerQueueManager.QueueMode queueMode) {
	}

	default void onChangeQueueList(boolean isNetUsb) {
	}
}
