/*
 * Shows the renderer's dialog enhancer modes as a single-choice list, highlights the mode the
 * device reports, and sends the mode the user taps. refresh stores the manager, reads the title
 * and mode entries from the renderer's capability, builds the adapter, then creates a control
 * bound to mDialogEnhancerListener and requests the "mode" parameter. Both the direct reply and
 * later obtained-status callbacks go through updateListView, which turns a command number back
 * into a row position. mDialogEnhancerInfoList is shared by the adapter, the click handler and
 * updateListView, and all three index it by row position.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.DialogEnhancerAdapter;
import com.zendanor.remoteapp.service.DialogEnhancerControl;
import com.zendanor.remoteapp.service.DialogEnhancerListener;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.DialogEnhancer;
import com.zendanor.remoteapp.service.status.DialogEnhancerStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.Collections;
import java.util.List;

public class OptionDialogEnhancer extends OptionView.OptionViewBase {
    private ListView mDialogEnhancerModeList;
    private DialogEnhancerAdapter mAdapter;
    /**
     * Mode entries from the renderer capability, in row order; assigned only in
     * dispDialogEnhancerModeList.
     */
    private List<DialogEnhancer.DialogEnhancerListValue> mDialogEnhancerInfoList;
    private DialogEnhancerControl mDialogEnhancerControl;
    private DlnaManagerCommon mDlnaManagerCommon;
    private String mTitle;

    /**
     * onNotify only logs, so only onNotifyStatusObtained changes the highlighted row.
     */
    private DialogEnhancerListener mDialogEnhancerListener = new DialogEnhancerListener() {
        @Override
        public void onNotify(DialogEnhancerStatus dialogEnhancerStatus) {
            LogUtil.d("dialogEnhancerStatus = " + dialogEnhancerStatus);
        }

        @Override
        public void onNotifyStatusObtained(DialogEnhancerStatus dialogEnhancerStatus) {
            LogUtil.d("dialogEnhancerStatus = " + dialogEnhancerStatus);
            updateListView(dialogEnhancerStatus);
        }
    };

    /**
     * Uses the row position to pick the entry, sends its command number as the "mode" parameter
     * through the control created by refresh, and highlights the row at once instead of waiting
     * for the device to report back.
     */
    private AdapterView.OnItemClickListener mDialogEnhancerModeListOnItemClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            LogUtil.d("position : " + position);
            SoundEffect.start(SoundEffect.CLICK);
            DialogEnhancer.DialogEnhancerListValue value = mDialogEnhancerInfoList.get(position);
            int cmdNo = value.getCmdNo();
            ParamStatus status = new ParamStatus("mode", String.valueOf(cmdNo));
            mDialogEnhancerControl.setDialogEnhancer(status);
            mAdapter.setPosition(position);

            // Records the choice for analytics under the entry's display name, not its command
            // number.
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Dialog Enhancer", value.getDispName(), 0);
        }
    };

    public OptionDialogEnhancer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflateEx() {
        super.onFinishInflateEx();
        mDialogEnhancerModeList = (ListView) findViewById(R.id.dialog_enhancer_list);
    }

    @Override
    public String getTitleString() {
        return null;
    }

    /**
     * mTitle holds the capability's display name and is mapped to a string id; -1 means no
     * mapping, so the generic dialog enhancer title is used. Before the first refresh that finds a
     * capability, mTitle is null.
     */
    @Override
    public int getTitleStringId() {
        final int defaultTitle = R.string.wd_dialog_enhancer;
        int title = DialogEnhancer.getModeListDispNameStringId(mTitle);
        if (title != -1) {
            return title;
        }
        return defaultTitle;
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        LogUtil.IN();
        mDlnaManagerCommon = dlnaManagerCommon;
        dispDialogEnhancerModeList();
    }

    @Override
    public void onPaused() {
        // Releasing and nulling the control here makes the next refresh create a new one.
        if (null != mDialogEnhancerControl) {
            mDialogEnhancerControl.unInit();
            mDialogEnhancerControl = null;
        }

        super.onPaused();
    }

    private void dispDialogEnhancerModeList() {
        RendererInfo renderer = mDlnaManagerCommon.getRenderer();
        // Without a renderer, the function-executing flag is cleared and neither list nor control
        // is built.
        if (renderer == null) {
            LogUtil.d("RendererInfo is null.");
            HomeStatusHolder.setFunctionExecuting(false);
            return;
        }
        DialogEnhancer dialogEnhancer = renderer.getDeviceCapabilitySetupDialogEnhancer();
        // When the renderer reports no capability, mTitle and the entry list keep whatever they
        // held before.
        if (dialogEnhancer != null) {
            mTitle = dialogEnhancer.getDispName();
            mDialogEnhancerInfoList = dialogEnhancer.getValueList();
        }

        mAdapter = new DialogEnhancerAdapter(getContext(), mDialogEnhancerInfoList);
        mDialogEnhancerModeList.setAdapter(mAdapter);
        mDialogEnhancerModeList.setOnItemClickListener(mDialogEnhancerModeListOnItemClickListener);

        mDialogEnhancerControl = mDlnaManagerCommon.createDialogEnhancerControl(
                mDialogEnhancerListener, false);
        List<String> paramNames = Collections.singletonList("mode");
        // The status returned here is applied immediately; a later obtained-status callback passes
        // through the same updateListView.
        DialogEnhancerStatus status = mDialogEnhancerControl.getDialogEnhancer(paramNames, true);
        updateListView(status);
    }

    private void updateListView(DialogEnhancerStatus status) {
        if (null == status) {
            LogUtil.d("GetDialogEnhancer is null.");
            return;
        }

        // Stays -1 when no entry carries the reported command number and is passed to the adapter
        // as is. Example: entries with command numbers 0, 1, 2 and a reported mode of 2 give
        // position 2.
        int position = -1;
        ParamStatus paramStatus = status.getParamStatus("mode");
        if (null != paramStatus) {
            int cmdNo = paramStatus.getValueInt();
            LogUtil.d("GetDialogEnhancer param mode : " + cmdNo);

            for (DialogEnhancer.DialogEnhancerListValue value : mDialogEnhancerInfoList) {
                if (value.getCmdNo() == cmdNo) {
                    position = mDialogEnhancerInfoList.indexOf(value);
                    break;
                }
            }
            mAdapter.setPosition(position);
        } else {
            LogUtil.d("GetDialogEnhancer param mode is null.");
        }
    };
}
