/*
 * Shows and edits the surround "dimension" parameter with a SetupFuncSeekBar placed in the base
 * layout's content area. initialize takes the range, step and default value from the renderer's
 * surround capability and creates a SurroundParameterControl. When the capability allows reads, it
 * also requests the current "dimension" value. Replies and notifications both go through
 * updateView, which either sets the bar or grays the panel out. Bar and button changes come back
 * through sendSetCmd, which sends the value when writes are allowed and logs an analytics event;
 * onPaused releases the controller.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.SurroundParameterControl;
import com.zendanor.remoteapp.service.SurroundParameterListener;
import com.zendanor.remoteapp.service.deviceinfo.SurroundParameter;
import com.zendanor.remoteapp.service.status.ParamStatus;
import com.zendanor.remoteapp.service.status.SurroundParameterStatus;

import java.util.Collections;
import java.util.List;

/**
 * Dimension設定画面。
 * {@link SetupFuncSeekBar}を使用して値を操作する。
 */
public class DimensionSetup extends SetupFuncBaseLayoutView {

    /** サラウンドパラメータコントローラ */
    private SurroundParameterControl mControl;

    /** Seekbarコントローラ */
    private SetupFuncSeekBar mSeekBar;

    /**
     * Capability entry for dimension. It stays null until getDataFromDeviceInfo finds surround
     * data, and getTitle and getTitleVariable read it directly.
     */
    private SurroundParameter.Dimension mDevInfoDimension;

    /** ステータス取得可否.true:GetPram可/false:GetParam不可 */
    private boolean mEnabledGetSurroundParameter = false;

    /** SetupFunc指示可否.true:SetupFunc可/false:SetupFunc不可 */
    private boolean mEnabledSetSurroundParameter = false;

    public DimensionSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getTitle() {
        // Falls back to the generic dimension string when the device's display name has no
        // localized entry.
        int titleId = R.string.wd_dimension;
        String dispName = mDevInfoDimension.getDispName();

        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            titleId = SurroundParameter.sDispNameLocalizeMap.get(dispName);
        }
        return titleId;
    }

    @Override
    public CharSequence getTitleVariable() {
        // Returns the localized text when the map knows the name, otherwise the device's raw name.
        String dispName = mDevInfoDimension.getDispName();

        if (SurroundParameter.sDispNameLocalizeMap.containsKey(dispName)) {
            int dispNameId = SurroundParameter.sDispNameLocalizeMap.get(dispName);
            return getContext().getResources().getString(dispNameId);
        }

        return dispName;
    }

    @Override
    public void onPaused() {
        // Nulling the controller lets the next initialize create a new one.
        if (mControl != null) {
            mControl.unInit();
            mControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object param) {
        // 親に下記メソッドでParentViewを設定
        super.initialize(findViewById(R.id.include_setup_func_layout_view));
        // Clears the gray-out text; the gray-out view itself is switched on or off later by
        // updateView.
        mExpTextView.setText(R.string.wd_sentence_demension_text);
        mGrayOutTextView.setText("");

        // SetupFuncSeekBarを「setup_func_seekbar_scale」レイアウトから生成
        View.inflate(getContext(), R.layout.setup_func_seekbar_scale, mContentsViewArea);
        mSeekBar = (SetupFuncSeekBar) mContentsViewArea.findViewById(R.id.setup_func_seek_bar);
        // User changes on the bar and its buttons come back through sendSetCmd.
        mSeekBar.setOnListener(mOnSeekBarListener);

        // デバイスケーパビリティの情報で初期画面を変化させる。
        getDataFromDeviceInfo();

        // Without a controllable capability the method stops here: no range is set, no controller
        // is created and no status is requested.
        if ((mDevInfoDimension == null) || (!mDevInfoDimension.isControl())) {
            LogUtil.d("DeviceInfo error: " + mDevInfoDimension);
            return;
        }

        // 情報に従い初期表示を行う。
        int max = mDevInfoDimension.getMaxValue();
        int min = mDevInfoDimension.getMinValue();
        int step = mDevInfoDimension.getStepValue();
        int level = mDevInfoDimension.getDefaultValue();

        // The default value is shown until the device's actual value arrives through updateView.
        mSeekBar.setSeekBarInfo(min, max, step, "");
        mSeekBar.setSeekBarValue(level);

        // コントローラ生成
        DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
        // The controller is reused on later initialize calls until onPaused releases it.
        if (mControl == null) {
            mControl = dlnaManagerCommon.createSurroundParameterControl(mOnSurroundParameterListener, false);
        }

        // 実機からステータスを取得する。(GetParam可の場合のみ)
        if (mEnabledGetSurroundParameter) {
            // Only the "dimension" parameter is requested; the answer arrives in
            // onNotifyStatusObtained.
            List<String> params = Collections.singletonList("dimension");
            mControl.requestSurroundParameter(true, params);
        }
    }

    /** Seekbarリスナー */
    SetupFuncSeekBar.OnListener mOnSeekBarListener = new SetupFuncSeekBar.OnListener() {

        @Override
        public void sendSetCmd(float value, SetupFuncSeekBar.EnControlledComponent componentType) {

            // SetupFunc指示可否
            if (mEnabledSetSurroundParameter && mControl != null) {
                // The float is truncated to an int, so 3.9 is sent as "3".
                ParamStatus status = new ParamStatus("dimension", String.valueOf((int) value));
                mControl.setSurroundParameter(status);
            }

            // A seek-bar change logs the title with " Slider" and a plus or minus press with "
            // Up/Down"; any other component keeps the bare title. The event is logged even when no
            // set command was sent.
            String title = "Audio - " + mDevInfoDimension.getFuncName();

            if (componentType == SetupFuncSeekBar.EnControlledComponent.SEEKBAR) {
                title = title + " Slider";
            } else if ((componentType == SetupFuncSeekBar.EnControlledComponent.PLUS_BUTTON)
                    || (componentType == SetupFuncSeekBar.EnControlledComponent.MINUS_BUTTON)) {
                title = title + " Up/Down";
            }

            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                    title, String.valueOf((int) value), 0);
        }
    };

    /**
     * DeviceInfoよりDimension値取得
     */
    private void getDataFromDeviceInfo() {
        RendererInfo info = getRendererInfo();
        SurroundParameter data = info.getDeviceCapabilitySurroundParameter();

        // When there is no capability data, all three fields keep their previous values; on a
        // first call mDevInfoDimension stays null and initialize returns early.
        if (data != null) {
            // Dimension情報初期化
            mDevInfoDimension = data.getDimension();
            // ステータス取得可否
            mEnabledGetSurroundParameter = data.isAvailableGetSurroundParameter();
            // SetupFunc指示可否
            mEnabledSetSurroundParameter = data.isAvailableSetSurroundParameter();
        }
    }

    /**
     * 取得した値でビューを更新
     * 
     * @param info Dimension値
     */
    private void updateView(SurroundParameterStatus info) {
        // 最新値を取得、なければ空設定(グレーアウト)にする。
        ParamStatus status = info.getParamStatus("dimension");

        // Starts grayed out, so a missing "dimension" entry, or any control value other than
        // CONTROL_ENABLE, leaves the panel gray.
        boolean isGararOut = true;
        if (status != null) {
            int ctrl = status.getControl();
            int valueInt = status.getValueInt();
            LogUtil.d("dimension status : " + ctrl + ", value : " + valueInt);

            // 取得値がAvailable(2)のときのみ有効値をセット
            if (ctrl == ParamStatus.CONTROL_ENABLE) {
                isGararOut = false;
                mSeekBar.setSeekBarValue(valueInt);
            }
        }
        // 取得状態に応じてグレーアウト表示を切り替える
        enableGrayOutView(isGararOut);
    }

    /**
     * The first status reply and later change notifications refresh the view in the same way.
     */
    private SurroundParameterListener mOnSurroundParameterListener = new SurroundParameterListener() {

        @Override
        public void onNotifyStatusObtained(SurroundParameterStatus uiMessage) {
            LogUtil.IN();
            updateView(uiMessage);
        }

        @Override
        public void onNotify(SurroundParameterStatus uiMessage) {
            LogUtil.IN();
            updateView(uiMessage);
        }
    };

}
