/*
 * Gives the renderer's "auro3dpre" surround parameter a single-choice list screen whose checked
 * row follows the device. initialize sets up the list and reads capability data a single time. It
 * adds each preset name, swapping in a string resource when the preset map has one, then creates a
 * SurroundParameterControl and requests the current value if the device permits reads. A click
 * selects the row, sends the matching command number when writes are permitted, and records an
 * analytics event. Status notifications set the checked row and the gray-out state. Pausing tears
 * the control down.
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

public class AuroMatic3DPresetSetup extends SetupFuncBaseLayoutView {

    SetupFuncListItemSingleChoiceAdapter mAdapter;
    private SurroundParameterControl mControl;

    /**
     * Null until getDataFromDeviceInfo finds surround capability data; the title methods and click
     * handler use it without checking.
     */
    private SurroundParameter.AuroMatic3DPreset mDevInfoAuroMatic3DPreset;
    /**
     * Read and write permission from the device, false unless the capability data says otherwise;
     * they gate the request in initialize and the send on click.
     */
    private boolean mEnabledGetSurroundParameter = false;
    private boolean mEnabledSetSurroundParameter = false;

    public AuroMatic3DPresetSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitle() {
        // Default title id, replaced when the shared map has an entry for the device's display
        // name.
        int titleId = R.string.wd_auro_matic_3d_preset;
        String key = mDevInfoAuroMatic3DPreset.getDispName();
        if(SurroundParameter.sDispNameLocalizeMap.containsKey(key)) {
            titleId = SurroundParameter.sDispNameLocalizeMap.get(key);
        }
        return titleId;
    }

    @Override
    public CharSequence getTitleVariable() {
        // Falls back to the display name itself when no localized string is mapped.
        String title = null;
        String key = mDevInfoAuroMatic3DPreset.getDispName();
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
        // Null after a previous pause or when initialize skipped creating it, hence the check.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object arg) {
        // Must run before the base-class text views and contents area below are touched.
        super.initialize(findViewById(R.id.include_setup_func_layout_view));

        mExpTextView.setText(R.string.wd_sentence_auro_matic_3d_preset_help_text);
        mGrayOutTextView.setText("");

        LayoutInflater.from(getContext()).inflate(R.layout.setup_func_list_view, mContentsViewArea, true);
        ListView listView = (ListView)mContentsViewArea.findViewById(R.id.setup_func_list_view);
        listView.setOnItemClickListener(mItemListViewOnItemClickListener);
        mAdapter = new SetupFuncListItemSingleChoiceAdapter(getContext());
        listView.setAdapter(mAdapter);

        getDataFromDeviceInfo();
        // Without a controllable entry only a log line is written: the list stays empty and no
        // request is made.
        if(mDevInfoAuroMatic3DPreset != null &&
           mDevInfoAuroMatic3DPreset.isControl()) {
            // Order matters: row index must equal the index into getListCmdNoList, which both the
            // click handler and updateView depend on.
            for( String text : mDevInfoAuroMatic3DPreset.getListDispNameList()) {
                if (SurroundParameter.sDispNameAuro3DPreLocalizeMap.containsKey(text)) {
                    int titleId = SurroundParameter.sDispNameAuro3DPreLocalizeMap.get(text);
                    text = getContext().getResources().getString(titleId);
                }
                mAdapter.addItem(text);
            }
            DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
            // A control left from an earlier initialize is kept rather than replaced.
            if (mControl == null) {
                mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
            }
            if(mEnabledGetSurroundParameter) {
                // Only this parameter is requested; its reply reaches updateView through the
                // listener.
                List<String> list = Collections.singletonList("auro3dpre");
                mControl.requestSurroundParameter(true, list);
            }
        } else {
            LogUtil.d("DeviceInfo error: " + mDevInfoAuroMatic3DPreset);
        }
    }

    private void getDataFromDeviceInfo() {
        SurroundParameter param = getRendererInfo().getDeviceCapabilitySurroundParameter();
        if(param != null){
            mDevInfoAuroMatic3DPreset = param.getAuroMatic3DPreset();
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

            // Selection is shown optimistically; the device's next notification can move it back.
            mAdapter.setPosition(position);

            // Index lookup into the command list, e.g. row 0 with [3, 4] sends "3".
            final int listCmdNo = mDevInfoAuroMatic3DPreset.getListCmdNoList().get(position);
            if(mEnabledSetSurroundParameter) {
                ParamStatus sendStatus = new ParamStatus("auro3dpre", String.valueOf(listCmdNo));
                mControl.setSurroundParameter(sendStatus);
            }
            // The event is recorded whether or not the value was sent.
            sendTrackEvent(position);
        }
    };

    private void sendTrackEvent(int position){
        // Action is "Audio - " plus the function name plus " List"; the label uses the
        // untranslated device name.
        String trackEventAction = "Audio - " + mDevInfoAuroMatic3DPreset.getFuncName() + " List";
        String trackEventLabel = mDevInfoAuroMatic3DPreset.getListDispNameList().get(position);
        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, trackEventAction, trackEventLabel, 0);
    }

  /**
   * Both callbacks route to updateView, so the initial answer and later changes are treated alike.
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
      // Gray-out is the default; it is lifted only when this parameter's control equals
      // CONTROL_ENABLE.
      boolean isGrayOut = true;

      ParamStatus modeStatus = status.getParamStatus("auro3dpre");
      if (modeStatus != null) {
          int control = modeStatus.getControl();
          int value = modeStatus.getValueInt();
          LogUtil.d("auro3dpre status : " + control + ", value : " + value);
          if(control == ParamStatus.CONTROL_ENABLE) {
              List<Integer> cmdList = mDevInfoAuroMatic3DPreset.getListCmdNoList();
              // contains guards indexOf, which would give -1 for an unknown value; such a value
              // leaves the selection unchanged but still enables the screen.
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
