/*
 * Builds a setup screen that lists the renderer's choices for the "auro3dmode" surround parameter
 * as a single-choice list and keeps the checked row in step with the device. initialize inflates
 * the list and reads the capability data once. It fills the adapter with display names, localized
 * where a string resource is mapped, and opens a SurroundParameterControl that asks for the
 * current value when reads are allowed. Row clicks send the matching command number when writes
 * are allowed. Device notifications move the check mark and decide the gray-out state. onPaused
 * releases the control, so the next initialize creates a new one.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.adapter.SetupFuncListItemSingleChoiceAdapter;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.List;

public class Auro3DModeSetup extends SetupFuncBaseLayoutView {

    SetupFuncListItemSingleChoiceAdapter mAdapter;
    private SurroundParameterControl mControl;

    /**
     * Capability entry for this parameter, set only by getDataFromDeviceInfo; getTitle,
     * getTitleVariable and the click handler read it directly, so they expect initialize to have
     * found it.
     */
    private SurroundParameter.Auro3DMode mDevInfoAuro3DMode;
    /**
     * Both flags default to false and are only set from capability data, so with no capability
     * data the screen neither requests nor sends values.
     */
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;

    public Auro3DModeSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitle() {
        // Keeps the fixed title id unless the device's display name has an entry in the shared
        // localization map, in which case the mapped id replaces it.
        int titleId = R.string.wd_auro_3d_mode;
        String key = mDevInfoAuro3DMode.getDispName();
        if(SurroundParameter.sDispNameLocalizeMap.containsKey(key)) {
            titleId = SurroundParameter.sDispNameLocalizeMap.get(key);
        }
        return titleId;
    }

    @Override
    public CharSequence getTitleVariable() {
        // Unlike getTitle, an unmapped display name is returned as raw text instead of falling
        // back to the fixed string.
        String title = null;
        String key = mDevInfoAuro3DMode.getDispName();
        if(SurroundParameter.sDispNameLocalizeMap.containsKey(key)) {
            int titleId = SurroundParameter.sDispNameLocalizeMap.get(key);
            title = getContext().getResources().getString(titleId);
        } else {
            title = key;
        }
        return title;
    }

    @Override
    public void onPaused() {
        // Unregisters and drops the control so no notification updates this view while paused; the
        // null check lets a pause happen when initialize never created one.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object arg) {
        // Called first because the lines below use mExpTextView, mGrayOutTextView and
        // mContentsViewArea from the base class.
        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        mExpTextView.setText(R.string.wd_sentence_auro_3d_mode_help_text);
        mGrayOutTextView.setText("");

        // attachToRoot is true, so the list becomes a child of the contents area and the next line
        // can find it there.
        LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view, mContentsViewArea, true);
        ListView listView = (ListView)mContentsViewArea.findViewById(R.id.setup_func_list_view);
        listView.setOnItemClickListener(mItemListViewOnItemClickListener);
        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        listView.setAdapter(mAdapter);

        getDataFromDeviceInfo();
        // When the entry is missing or not controllable, the list stays empty and no control is
        // created, so no status ever arrives.
        if(mDevInfoAuro3DMode != null &&
           mDevInfoAuro3DMode.isControl()) {
            // Rows are added in device order, so row i matches index i of getListCmdNoList used by
            // clicks and status; names missing from the mode-specific map are shown as given.
            for( String text : mDevInfoAuro3DMode.getListDispNameList()) {
                if (SurroundParameter.sDispNameAuro3DModeLocalizeMap.containsKey(text)) {
                    int titleId = SurroundParameter.sDispNameAuro3DModeLocalizeMap.get(text);
                    text = getContext().getResources().getString(titleId);
                }
                mAdapter.addItem(text);
            }
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            // Created only if absent, so a second initialize without a pause reuses the existing
            // control.
            if (mControl == null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }
            if(mEnabledGetSurroundParameter) {
                // Asks for this one parameter only; the answer comes back through
                // mOnSurroundParameterListener into updateView.
                List<String> list = Collections.singletonList("auro3dmode");
                mControl.requestSurroundParameter(true, list);
            }
        } else {
            LogUtil.d("DeviceInfo error: " + mDevInfoAuro3DMode);
        }
    }

    private void getDataFromDeviceInfo() {
        SurroundParameter param = getRendererInfo().getDeviceCapabilitySurroundParameter();
        if(param != null){
            mDevInfoAuro3DMode = param.getAuro3DMode();
            mEnabledGetSurroundParameter = param.isAvailableGetSurroundParameter();
            mEnabledSetSurroundParameter = param.isAvailableSetSurroundParameter();
        }
    }

    private AdapterView.OnItemClickListener mItemListViewOnItemClickListener =
            new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            LogUtil.d("List position: " + position);
            SoundEffect.start(SoundEffect.CLICK);

            // The check mark moves at once, before the device answers; a later notification moves
            // it to whatever the device reports.
            mAdapter.setPosition(position);

            // Position is mapped to a command number by index, e.g. position 1 with command list
            // [0, 2, 5] sends "2".
            final int listCmdNo = mDevInfoAuro3DMode.getListCmdNoList().get(position);
            if(mEnabledSetSurroundParameter) {
                ParamStatus sendStatus = new ParamStatus("auro3dmode", String.valueOf(listCmdNo));
                mControl.setSurroundParameter(sendStatus);
            }
            // Tracked even when sending is disabled.
            sendTrackEvent(position);
        }
    };

    private void sendTrackEvent(int position){
        String trackEventAction = "Audio - " + mDevInfoAuro3DMode.getFuncName() + " List";
        // The label is the device's raw display name for the row, not the localized text shown in
        // the list.
        String trackEventLabel = mDevInfoAuro3DMode.getListDispNameList().get(position);
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, trackEventAction, trackEventLabel, 0);
    }

  /**
   * Live notifications and the answer to the initial request are handled the same way.
   */
  private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {
      @Override
      public void onNotify(SurroundParameterStatus status) {
          LogUtil.IN();
          updateView(status);
      }
      @Override
      public void onNotifyStatusObtained(SurroundParameterStatus status) {
          LogUtil.IN();
          updateView(status);
      }
  };

  private void updateView(final SurroundParameterStatus status){
      // Starts grayed out; only an enabled status for this parameter clears it, so a missing entry
      // or any other control value leaves the screen grayed out.
      boolean isGrayOut = true;

      ParamStatus modeStatus = status.getParamStatus("auro3dmode");
      if (modeStatus != null) {
          int control = modeStatus.getControl();
          int value = modeStatus.getValueInt();
          LogUtil.d("auro3dmode status : " + control + ", value : " + value);
          if(control == ParamStatus.CONTROL_ENABLE) {
              List<Integer> cmdList = mDevInfoAuro3DMode.getListCmdNoList();
              // A value not in the command list keeps the current check mark but still ungrays the
              // screen, e.g. 7 against [0, 2, 5] changes no row while 5 selects row 2.
              if(cmdList.contains(value)){
                  int position = cmdList.indexOf(value);
                  mAdapter.setPosition(position);
              }
              isGrayOut = false;
          }
      }
      enableGrayOutView(isGrayOut);
  }
}
