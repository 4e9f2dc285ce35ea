/*
 * Declares one setter per sound setting, each taking a new value and a display name, except the
 * containment amount, which takes a float and a controlled-component selector. It also declares an
 * accessor for a DlnaManagerCommon.
 */
package com.zendanor.remoteapp.setup;

import com.zendanor.remoteapp.service.DlnaManagerCommon;

public interface AudysseyDialogCallback {
    void setAdysseyDynamicVolume(int value, String dispName);

    void setAdysseyDynamicEq(int value, String dispName);

    void setAudysseyAudysseyLfc(int value, String dispName);

    void setAudysseyMultEq(int value, String dispName);

    void setAudysseyReferenceLevelOffset(int value, String dispName);

    void setAudysseyDynamicEQSurroundBoost(int value, String dispName);

    void setAudysseyContainmentAmount(float value, SetupFuncSeekBar.EnControlledComponent controlledComponent);

    DlnaManagerCommon getDlnaManagerCommon();
}
