/*
 * Drives the renderer's dimmer through a seek bar and down/up buttons. refresh reads an ordered
 * list of command numbers whose first entry is taken as the maximum and last as the minimum, sets
 * the bar range to max minus min, and sets progress to the device dimmer minus the minimum. Every
 * path that sends a value sends progress plus the minimum. Buttons step by one and send at once;
 * dragging only updates mSeekvalue until the touch ends, then sends. Demo model types use a fixed
 * list of 3 down to 0 and placeholder names for analytics.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.views.HomeStatusHolder;

import java.util.ArrayList;
import java.util.List;

public class OptionDimmer extends OptionView.OptionViewBase {
    private SeekBar mSeekBar;
    private ImageButton mImageButtonDown;
    private ImageButton mImageButtonUp;

    private int mMaxSeekValue;
    private int mMinSeekValue;

    /**
     * Read in refresh as descending: index 0 is the maximum command, the last entry the minimum.
     * dimValueToString looks values up in it by index.
     */
    private List<Integer> mDimmerCmdNoList;
    private RendererInfo mSetupRenderer;
    /**
     * Fetched once when the view is constructed, not on each refresh.
     */
    HomeControl control = HomeStatusHolder.getHomeControl();

    private boolean mIsDemoSystem;
    private boolean mIsDemoHiFi;

    /**
     * Bar progress, shared by the buttons and the seek bar listener; always the device value minus
     * mMinSeekValue.
     */
    int mSeekvalue;

    public OptionDimmer(Context context) {
        super(context);
    }

    public OptionDimmer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OptionDimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onFinishInflateEx() {
        super.onFinishInflateEx();

        mSeekBar = (SeekBar) findViewById(R.id.OptionDimmerSeekbar);
        mSeekBar.setOnSeekBarChangeListener(new ChangekBarListener());

        mImageButtonDown = (ImageButton)findViewById(R.id.OptionDimmerButton1);
        mImageButtonDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SoundEffect.start(SoundEffect.CLICK);
                // The down button stops at progress 0, which stands for the minimum command.
                if (mSeekvalue > 0) {
                    mSeekvalue--;
                    // Converts progress back to a device command; with commands [3, 2, 1],
                    // progress 0 sends 1.
                    if(mMinSeekValue == 0){
                        control.setDimmer(mSeekvalue);
                    } else {
                        control.setDimmer(mSeekvalue + mMinSeekValue);
                    }
                    mSeekBar.setProgress(mSeekvalue);

                    LogUtil.d("N7 mSeekvalue = " + mSeekvalue);
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Dimmer", dimValueToString(mSeekvalue), 0);
                }
            }
        });
        mImageButtonUp = (ImageButton)findViewById(R.id.OptionDimmerButton2);
        mImageButtonUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                SoundEffect.start(SoundEffect.CLICK);
                // The up button stops at max minus min; with [3, 2, 1] that is progress 2, which
                // sends command 3.
                if (mSeekvalue < mMaxSeekValue - mMinSeekValue) {
                    mSeekvalue++;
                    if(mMinSeekValue == 0){
                        control.setDimmer(mSeekvalue);
                    } else {
                        control.setDimmer(mSeekvalue + mMinSeekValue);
                    }
                    mSeekBar.setProgress(mSeekvalue);

                    LogUtil.d("N7 mSeekvalue = " + mSeekvalue);
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Dimmer", dimValueToString(mSeekvalue), 0);
                }
            }
        });
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        mSetupRenderer = dlnaManagerCommon.getRenderer();
        mIsDemoSystem = mSetupRenderer.getModelType() == RendererInfo.MODEL_TYPE_DEMO_MINI_SYSTEM;
        mIsDemoHiFi = mSetupRenderer.getModelType() == RendererInfo.MODEL_TYPE_DEMO_NETWORK_AUDIO_PLAYER;

        LogUtil.d("mIsDemoSystem = " + mIsDemoSystem);

        // Demo models get a fixed range 3 to 0, so the bar spans 0 to 3 and progress equals the
        // command.
        if (mIsDemoSystem || mIsDemoHiFi) {
            mDimmerCmdNoList = new ArrayList<Integer>();
            mDimmerCmdNoList.add(3);
            mDimmerCmdNoList.add(2);
            mDimmerCmdNoList.add(1);
            mDimmerCmdNoList.add(0);
        } else {
            mDimmerCmdNoList = mSetupRenderer.getDimmerCmdNoList();
        }

        // The list needs at least one entry, since get(0) on an empty list throws
        // IndexOutOfBoundsException.
        mMaxSeekValue = mDimmerCmdNoList.get(0);
        LogUtil.d("mMaxSeekValue　=　" + mMaxSeekValue);

        mMinSeekValue = mDimmerCmdNoList.get(mDimmerCmdNoList.size() - 1);
        LogUtil.d("mMinSeekValue = " + mMinSeekValue);

        // When the minimum is 0, progress equals the command number. Otherwise the bar spans max
        // minus min: [3, 2, 1] gives a bar maximum of 2. The reported dimmer value is reduced by the
        // minimum to get the progress.
        if(mMinSeekValue == 0){
            mSeekBar.setMax(mMaxSeekValue);
            mSeekvalue = control.getDimmer();
            LogUtil.d("mSeekvalue = " + mSeekvalue);
        } else {
            mSeekBar.setMax(mMaxSeekValue - mMinSeekValue);
            mSeekvalue = control.getDimmer() - mMinSeekValue;
            LogUtil.d("DRA-100 after -- mSeekvalue = " + mSeekvalue);
        }
        LogUtil.d("last mSeekvalue = " + mSeekvalue);
        mSeekBar.setProgress(mSeekvalue);
    }

    @Override
    public int getTitleStringId() {
        return R.string.wd_dimmer;
    }

    @Override
    public String getTitleString() {
        return "";
    }

    /**
     * Renderer saved by refresh; dimValueToString reads its display names.
     */
    public RendererInfo getSetupRenderer() {
        return mSetupRenderer;
    }

    /**
     * A renderer set here is replaced by the next refresh.
     */
    public void setSetupRenderer(RendererInfo mSetupRenderer) {
        this.mSetupRenderer = mSetupRenderer;
    }

    /**
     * Turns progress into a display name for analytics: it finds the command number's index in
     * mDimmerCmdNoList and uses the same index in the name list, so both lists must line up entry
     * for entry.
     */
    private String dimValueToString(int _value) {
        List<Integer> dimmerCmdNoList = mDimmerCmdNoList;
        List<String> dimmerDispNameList;
        int value = _value;

        // Placeholder names for demo models, in the same order as the fixed 3, 2, 1, 0 commands.
        if(mIsDemoSystem || mIsDemoHiFi){
            dimmerDispNameList = new ArrayList<String>();
            dimmerDispNameList.add("dummy1");
            dimmerDispNameList.add("dummy2");
            dimmerDispNameList.add("dummy3");
            dimmerDispNameList.add("dummy4");
        } else {
            dimmerDispNameList = mSetupRenderer.getDimmerDispNameList();
        }

        // Without a 0 entry, progress 0 stands for the minimum command. For example, progress 1 in
        // [3, 2, 1] looks up 2, which is index 1.
        if (!dimmerCmdNoList.contains(0)) {
            value += mMinSeekValue;
        }

        // The value must be in the command list; indexOf returns -1 otherwise, and get(-1) throws.
        int position = dimmerCmdNoList.indexOf(value);

        LogUtil.d("value = " + value);
        LogUtil.d("dimmerDispNameList = " + dimmerDispNameList);
        LogUtil.d("dimmerCmdNoList = " + dimmerCmdNoList);
        LogUtil.d("position = " + position);

        return dimmerDispNameList.get(position);
    }

    /**
     * Mirrors every progress change into mSeekvalue, including changes made by setProgress from
     * the buttons and refresh; only releasing a drag sends a command and logs analytics.
     */
    private class ChangekBarListener implements SeekBar.OnSeekBarChangeListener {

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            mSeekvalue = mSeekBar.getProgress();
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            LogUtil.d("N7 mSeekvalue = " + mSeekvalue);
            DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_OptionControl, "Dimmer", dimValueToString(mSeekvalue), 0);

            // Same offset as the buttons: progress plus the minimum is the command sent.
            if (mMinSeekValue == 0) {
                control.setDimmer(mSeekvalue);
            } else {
                control.setDimmer(mSeekvalue + mMinSeekValue);
            }
        }
    }
}
