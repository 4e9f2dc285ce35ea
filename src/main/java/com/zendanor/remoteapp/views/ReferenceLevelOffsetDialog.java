/*
 * Single-choice dialog for the Audyssey reference level offset. The constructor reads the device
 * capability through setSetupData and lists the localized display names, so list position i stands
 * for entry i of both the display-name list and the command-number list. Tapping a row selects it
 * and, when setting is allowed, sends that entry's command number through the callback; refresh
 * and the listener read the current value back, and updateView maps it to a row. The
 * AudysseyControl is created on refresh and released on pause, so the next refresh creates it
 * again.
 */
package com.zendanor.remoteapp.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.service.AudysseyControl;
import com.zendanor.remoteapp.service.AudysseyListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.setup.AudysseyDialogCallback;

import java.lang.ref.WeakReference;
import java.util.List;

public class ReferenceLevelOffsetDialog extends AbsSetupFuncBaseDialog {
    private SetupFuncListItemSingleChoiceAdapter mAdapter;
    private AudysseyControl mAudysseyControl = null;
    /**
     * Weak so the dialog does not keep the callback alive; each use checks get() for null and
     * skips the work if it is.
     */
    private WeakReference<AudysseyDialogCallback> mWeakAudysseyDialogCallback;

    /**
     * Set by setSetupData; both stay false when the manager or capability is missing, which turns
     * off reading and sending.
     */
    private boolean mEnableGetAudyssey;
    private boolean mEnableSetAudyssey;

    /**
     * Holds the display-name and command-number lists in matching order; left null when the
     * capability has no offset entry.
     */
    private Audyssey.AudysseyReferenceLevelOffset mDevInfoReferenceLevelOffset;

    public ReferenceLevelOffsetDialog(Context context, int theme, AudysseyDialogCallback callback) {
        super(context, theme);

        mWeakAudysseyDialogCallback = new WeakReference<AudysseyDialogCallback>(callback);

        if (callback.getDlnaManagerCommon() != null) {
            setExpText(getContext().getResources().getString(R.string.wd_sentence_reference_level_offset_help_text));

            LayoutInflater inflater = LayoutInflater.from(getContext());
            inflater.inflate(R.layout.setup_func_list_view_dialog, mContentsViewArea, true);

            ListView listView = (ListView)mContentsViewArea.findViewById(R.id.setup_func_list_view);
            listView.setOnItemClickListener(mItemListViewOnItemClickListener);
            mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
            listView.setAdapter(mAdapter);

            setSetupData();

            // Returning early leaves the list empty when the device reports the offset as absent
            // or not controllable.
            if (mDevInfoReferenceLevelOffset == null || !mDevInfoReferenceLevelOffset.isControl()) {
                LogUtil.d("DeviceInfo error: " + mDevInfoReferenceLevelOffset);
                return;
            }

            // Items are added in list order so adapter positions line up with the
            // getValueCmdNoList indexes used on click and in updateView.
            for (String str : mDevInfoReferenceLevelOffset.getValueDispNameList()) {
                str = Audyssey.getLocalizedString(getContext(), str);
                mAdapter.addItem(str);
            }
        }
    }

    @Override
    public void onPaused() {
        LogUtil.IN();
        if (mAudysseyControl != null) {
            // Releasing the control and clearing the field here makes the next refresh create a
            // new one with the same listener.
            mAudysseyControl.unInit();
            mAudysseyControl = null;
        }
        super.onPaused();
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        LogUtil.IN();

        if (dlnaManagerCommon == null) {
            AudysseyDialogCallback callback = mWeakAudysseyDialogCallback.get();
            // A null argument falls back to the callback's manager, if the callback can still be
            // reached.
            dlnaManagerCommon = (callback != null) ? callback.getDlnaManagerCommon() : null;
        }
        if (dlnaManagerCommon != null) {
            if (mAudysseyControl == null) {
                mAudysseyControl = dlnaManagerCommon.createAudysseyControl(onAudysseyListener);
            }
            if (mEnableGetAudyssey) {
                String[] controlNames = new String[1];
                int i = 0;
                // Asks only for the "reflevoffset" control; the returned status is applied at
                // once, and later changes arrive through onAudysseyListener.
                controlNames[i++] = "reflevoffset";
                AudysseyStatus status = mAudysseyControl.getAdysseyStatus(controlNames, true);
                updateView(status);
            }
        }
    }

    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.d("List position: " + position);
            SoundEffect.start(SoundEffect.CLICK);
            // The selection mark moves even when setting is disabled; only the command sent to the
            // device depends on mEnableSetAudyssey.
            mAdapter.setPosition(position);
            if (mEnableSetAudyssey) {
                // Position indexes both lists: with command numbers {3, 5, 7}, a tap on the second
                // row sends 5 together with its unlocalized display name.
                String rawName = mDevInfoReferenceLevelOffset.getValueDispNameList().get(position);
                int cmdNo = mDevInfoReferenceLevelOffset.getValueCmdNoList().get(position);

                AudysseyDialogCallback callback = mWeakAudysseyDialogCallback.get();
                if (callback != null) {
                    callback.setAudysseyReferenceLevelOffset(cmdNo, rawName);
                }
            }
        }
    };

    private void setSetupData() {
        AudysseyDialogCallback callback = mWeakAudysseyDialogCallback.get();
        DlnaManagerCommon manager = (callback != null) ? callback.getDlnaManagerCommon() : null;
        if (manager != null) {
            Audyssey deviceCapability = manager.getRenderer().getDeviceCapabilitySetupAudyssey();
            if (deviceCapability != null) {
                mEnableGetAudyssey = deviceCapability.isAvailableGetAudyssey();
                mEnableSetAudyssey = deviceCapability.isAvailableSetAudyssey();

                // Skipped when absent, so a value set earlier is not overwritten with null.
                if (deviceCapability.getReferenceLevelOffset() != null) {
                    mDevInfoReferenceLevelOffset = deviceCapability.getReferenceLevelOffset();
                }
            }
        }
    }

    /**
     * Both pushed notifications and obtained-status replies go through updateView, so the list
     * shows the device value however it arrives.
     */
    private AudysseyListener onAudysseyListener = new AudysseyListener() {
        @Override
        public void onNotify(AudysseyStatus status) {
            LogUtil.IN();
            updateView(status);
        }

        @Override
        public void onNotifyStatusObtained(AudysseyStatus status) {
            LogUtil.IN();
            updateView(status);
        }
    };

    private void updateView(AudysseyStatus status) {
        ParamStatus paramStatus = status.getAudysseyReferenceLevelOffset();
        // Only an enabled control moves the selection, and a value missing from the command-number
        // list leaves the current row selected; with {3, 5, 7} and a reported 7, position 2 is
        // selected.
        if (paramStatus != null && paramStatus.getControl() == ParamStatus.CONTROL_ENABLE) {
            int cmdNo = paramStatus.getValueInt();
            List<Integer> list = mDevInfoReferenceLevelOffset.getValueCmdNoList();
            if (list.contains(cmdNo)) {
                int pos = list.indexOf(cmdNo);
                mAdapter.setPosition(pos);
            }
        }
    }
}
