/*
 * Callbacks for tuner state: onNotify overloads keyed by an index and split by value type,
 * whole-status results per tuner kind (plain, HD Radio, XM, Sirius), DAB DRC and station order
 * settings, frequency direct results, and error text.
 */
package com.zendanor.remoteapp.service;

import com.zendanor.remoteapp.service.status.AbsTunerStatus;
import com.zendanor.remoteapp.service.status.DABSettingStatus;
import com.zendanor.remoteapp.service.status.TunerHdRadioStatus;
import com.zendanor.remoteapp.service.status.TunerSiriusStatus;
import com.zendanor.remoteapp.service.status.TunerXmStatus;

public interface TunerListener {
	void onNotify(int index, boolean status);

	void onNotify(int index, int status);

	void onNotify(int index, String status);

	void onTunerStatusObtained(AbsTunerStatus tunerStatus);

	void onTunerHdRadioStatusObtained(TunerHdRadioStatus tunerStatus);

	void onTunerXmStatusObtained(TunerXmStatus tunerStatus);

	void onTunerSiriusStatusObtained(TunerSiriusStatus tunerStatus);

	void onDRCStatusObtained(DABSettingStatus status);

	void onStationOrderStatusObtained(DABSettingStatus status);

	/**
	 * The device-specific variants below pass a device number where this one passes an index, with
	 * the same result flag and frequency text.
	 */
	void onResultFrequencyDirect(boolean result, int index, String freq);

	void onResultFrequencyDirectHdRadio(boolean result, int device, String freq);

	void onResultFrequencyDirectXm(boolean result, int device, String freq);

	void onResultFrequencyDirectSirius(boolean result, int device, String freq);

	void onErrorOccured(String error);
}
