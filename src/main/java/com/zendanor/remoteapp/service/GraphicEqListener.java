/*
 * Callbacks for graphic EQ results: the EQ settings, the band values of a channel, the other
 * functions, and a change of the EQ enable value.
 */
package com.zendanor.remoteapp.service;

import java.util.List;
import com.zendanor.remoteapp.service.status.EqOtherFuncStatus;
import com.zendanor.remoteapp.service.status.EqSettingStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

public interface GraphicEqListener {
	void onNotifyEqSettingStatusObtained(EqSettingStatus eqSettingStatus);

	void onNotifyEqParameterStatusObtained(List<ParamStatus> listParamStatus);

	void onNotifyEqOtherFuncStatusObtained(EqOtherFuncStatus eqOtherFuncStatus);

	void onEqEnableChanged(int eqEnable);
}
