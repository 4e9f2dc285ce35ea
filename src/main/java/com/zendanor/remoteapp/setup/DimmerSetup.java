/*
 * Controls the front display dimmer with a plain SeekBar whose positions run from 0 to one less
 * than the number of dimmer command numbers the renderer reports. initialize creates a HomeControl
 * and a GeneralControl, then reads the current dimmer value and the renderer's command-number and
 * display-name lists. During a drag each change is passed to GeneralControl. When the drag ends,
 * the value is set through HomeControl and its display name is logged for analytics; onPaused
 * releases both controllers.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.GeneralControl;
import com.zendanor.remoteapp.service.GeneralListener;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.Dimmer;

import java.util.List;

public class DimmerSetup extends Setup.SetupViewBase {

    private HomeControl mControl;
    private GeneralControl mGeneralControl;

    private SeekBar mSeekBar;

    /**
     * Current bar position; when a drag ends it is also used as the dimmer command number.
     */
    private int mSeekValue;
    private int mMaxSeekValue;

    private RendererInfo mSetupRenderer;

    /**
     * Command numbers and display names are read as parallel lists: the index of a command number
     * selects its display name.
     */
    private List<Integer> mDimmerCmdNoList;

    private List<String> mDimmerDispNameList;

    public DimmerSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPaused() {
        // コントローラの後始末
        if (mControl != null) {
            // Both controllers are nulled so that initialize creates new ones after a pause.
            mControl.unInit();
            mControl = null;
        }
        if (mGeneralControl != null) {
            mGeneralControl.unInit();
            mGeneralControl = null;
        }

        super.onPaused();
    }

    @Override
    public void initialize(Object param) {
        // コントローラ生成
        DlnaManagerCommon dlnaManagerCommon = mDlnaManagerCommon.get();
        if (mControl == null) {
            // This view is passed as the HomeControl's listener.
            mControl = dlnaManagerCommon.createHomeControl(this);
        }
        if (mGeneralControl == null) {
            mGeneralControl = dlnaManagerCommon.createGeneralControl(mOnGeneralListener, false);
        }
        // Dimmer 取得
        mSeekValue = mControl.getDimmer();
        // デバイスケーパビリティのDimmer最大値取得
        mSetupRenderer = dlnaManagerCommon.getRenderer();
        mDimmerCmdNoList = mSetupRenderer.getDimmerCmdNoList();
        // For example, three command numbers give a bar range of 0–2.
        mMaxSeekValue = mDimmerCmdNoList.size();

        // Dimmer表示名のリストを機器から取得
        mDimmerDispNameList = mSetupRenderer.getDimmerDispNameList();

        // 棒グラフ初期値取得
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        // Dimmerの最大値-1が最大値(MaxValueは0スタート)
        mSeekBar.setMax(mMaxSeekValue - 1);
        // The listener is attached after the starting value is set, so setting it does not call
        // the listener.
        mSeekBar.setProgress(mSeekValue);
        mSeekBar.setOnSeekBarChangeListener(new ChangekBarListener());
    }

    @Override
    public int getTitle() {
        int title = R.string.wd_front_display;
        // A display name with no localized entry keeps the generic front display title.
        String dimmerDispName = mSetupRenderer.getDimmerDispName();
        // デバイスCapabilityから取得したDimmer表示名を、機種固有の文言に変換した表示名を表示
        if (Dimmer.sDispNameLocalizeMap.containsKey(dimmerDispName)) {
            title = Dimmer.sDispNameLocalizeMap.get(dimmerDispName);
        }

        return title;
    }

    @Override
    public CharSequence getTitleVariable() {
        return null;
    }

    private class ChangekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            mSeekValue = mSeekBar.getProgress();
            // Reported on every change, including intermediate drag positions; the device itself
            // is set only when the drag ends.
            mGeneralControl.updateDimmerUserChanged(mSeekValue);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Dimmer 設定
            mControl.setDimmer(mSeekValue);

            // The bar position is searched for as a value in the command list. For example, with
            // commands 0, 1, 2 and position 1 the index is 1, and the second display name is
            // logged.
            int position = mDimmerCmdNoList.indexOf(mSeekValue);
            LogUtil.d("position = " + position);

            String value = mDimmerDispNameList.get(position);
            LogUtil.d("value = " + value);

            trackGaDimmerDispName(value);

            mGeneralControl.updateDimmerUserChanged(mSeekValue);
        }
    }

    private void trackGaDimmerDispName(String dimmerDispName) {
        DMFAHandler.trackEventWithType(
                DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl,
                "General - Front Display Dimmer", dimmerDispName, 0);
    }

    /**
     * This screen ignores every GeneralControl callback and uses the control only to report
     * changes.
     */
    private GeneralListener mOnGeneralListener = new GeneralListener() {
        @Override
        public void onVolumeLimitUserChanged(String[] volumeStatus) {
        }

        @Override
        public void onVariableOutLimitUserChanged(int value) {
        }

        @Override
        public void onSlidewshowIntevalUserChanged(int value) {
        }

        @Override
        public void onDimmerUserChanged(int value) {
        }

        @Override
        public void onAutoStadbyUserChanged(int auto_standby, int time) {
        }

        @Override
        public void onAudioOutUserChanged(int value) {
        }
    };
}
