/*
 * Callbacks for the slideshow interval: a max and current pair, and a full status.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.SlideshowIntervalStatus;

public interface SlideshowIntervalListener {
	void onNotify(int max, int current);

	void onNotifyStatusObtained(SlideshowIntervalStatus status);
}
