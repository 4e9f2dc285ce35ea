/*
 * Callbacks carrying a PictureMode: a notification and a requested answer.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.PictureMode;

public interface PictureModeListener {
	void onNotify(PictureMode pictureMode);

	void onNotifyStatusObtained(PictureMode pictureMode);
}
