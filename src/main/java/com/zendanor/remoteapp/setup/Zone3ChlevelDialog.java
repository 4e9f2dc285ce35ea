/*
 * Dialog for viewing and changing the zone 3 left and right channel levels in dB, each kept
 * between -12 and +12. When the dialog is created, it reads both levels from HomeControl and then
 * calls setdate, which writes the labels, positions both seek bars and reports the levels to the
 * listener held by Zone3Setting.InstanceHolder. Releasing a seek bar, or pressing a plus or minus
 * button, sends the new level to HomeControl under the "z3lchlevel" or "z3rchlevel" key and
 * reports both levels again. setControl has to be called before the dialog is created, because
 * onCreate reads levels through mHomeControl straight away.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.widget.CommonDialog;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;

public class Zone3ChlevelDialog extends CommonDialog implements
        LayoutBaseInterface, View.OnClickListener {

    private DlnaManagerCommon mDlnaManagerCommon;
    private LinearLayout mChLeveLayoutDisp;
    private TextView zone3LchDisptext;
    private SeekBar seekzone3LchBar;
    private TextView zone3RchDisptext;
    private SeekBar seekzone3RchBar;
    private ImageButton mLchMinusBtn = null;
    private ImageButton mLchPlusBtn = null;
    private ImageButton mRchMinusBtn = null;
    private ImageButton mRchPlusBtn = null;

    private int mLchValue;
    private int mRchValue;

    /**
     * Limits used by the plus and minus buttons to clamp each channel. The seek bars use the same
     * ±12 range through a fixed offset of 12 instead of these fields.
     */
    private int mLchMax = 12;
    private int mLchMin = -12;
    private int mRchMax = 12;
    private int mRchMin = -12;

    private HomeControl mHomeControl;
    private RendererInfo mSetupRenderer;

    private TextView zone3Lchtext;
    private TextView zone3Rchtext;

    /**
     * Holds a listener reference only while a notification is made: callers set it, call the
     * listener directly, then remove it.
     */
    public class RightToLeftPainNotify {

        private Zone3Setting.RightToLeftPainListener mRightToLeftPainListener = null;

        public void setListener(final Zone3Setting.RightToLeftPainListener listener) {
            mRightToLeftPainListener = listener;
        }

        public void removeListener() {
            mRightToLeftPainListener = null;
        }
    }

    private RightToLeftPainNotify mToLeftPainNotify = new RightToLeftPainNotify();

    public Zone3ChlevelDialog(Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setup_zone3_setting_chlevel_dialog);

        mChLeveLayoutDisp = (LinearLayout) findViewById(R.id.Zone3ChView);
        zone3LchDisptext = (TextView) findViewById(R.id.zone3Lchtext);
        seekzone3LchBar = (SeekBar) findViewById(R.id.zone3LchBar);
        mLchMinusBtn = (ImageButton) findViewById(R.id.LchMinus);
        mLchPlusBtn = (ImageButton) findViewById(R.id.LchPlus);
        zone3RchDisptext = (TextView) findViewById(R.id.zone3Rchtext);
        seekzone3RchBar = (SeekBar) findViewById(R.id.zone3RchBar);
        mRchMinusBtn = (ImageButton) findViewById(R.id.RchMinus);
        mRchPlusBtn = (ImageButton) findViewById(R.id.RchPlus);

        // Index 2 of the returned array is taken as the left level and index 3 as the right level;
        // the other elements are not read here.
        int value[] = mHomeControl.requestZoneLRchLevel(3);
        mLchValue = value[2];
        mRchValue = value[3];

        mLchMinusBtn.setOnClickListener(mLchClickListener);
        mLchPlusBtn.setOnClickListener(mLchClickListener);
        mRchMinusBtn.setOnClickListener(mRchClickListener);
        mRchPlusBtn.setOnClickListener(mRchClickListener);

        setdate();

    }

    /**
     * Reads both levels from HomeControl again and redraws everything through setdate, the same
     * steps onCreate performs.
     */
    private void getdate() {
        //getValues
        int value[] = mHomeControl.requestZoneLRchLevel(3);
        mLchValue = value[2];
        mRchValue = value[3];
        setdate();
    }

    /**
     * Refreshes both labels and seek bars from mLchValue and mRchValue, reports the two values to
     * the Zone3Setting listener, and then registers fresh seek bar listeners.
     */
    private void setdate() {
        //setValue
        StringBuffer bufchange = new StringBuffer();
        bufchange.append(getContext().getResources().getText(R.string.wd_zone_l_ch));
        bufchange.append(":");
        // Only positive values get a "+" added, because String.valueOf already adds the minus
        // sign. For example, 3 shows as ":+3dB", 0 as ":0dB" and -5 as ":-5dB".
        if (0 < mLchValue)
            bufchange.append("+");
        bufchange.append(String.valueOf(mLchValue));
        bufchange.append("dB");
        zone3LchDisptext.setText(bufchange);

        bufchange = new StringBuffer();
        bufchange.append(getContext().getResources().getText(R.string.wd_zone_r_ch));
        bufchange.append(":");
        if (0 < mRchValue)
            bufchange.append("+");
        bufchange.append(String.valueOf(mRchValue));
        bufchange.append("dB");
        zone3RchDisptext.setText(bufchange);

        // The listener is looked up on every call. The next call needs InstanceHolder to be
        // holding a listener at this point, because it is invoked without a null check.
        Zone3Setting.RightToLeftPainListener listener = Zone3Setting.InstanceHolder.getRightToLeftPainListener();
        mToLeftPainNotify.setListener(listener);
        listener.onChLevelUserChanged(mLchValue, mRchValue);
        mToLeftPainNotify.removeListener();

        // A seek bar's progress starts at 0, so each level is shifted by 12: -12 becomes 0, 0
        // becomes 12 and +12 becomes 24.
        seekzone3LchBar.setProgress(mLchValue + 12);
        seekzone3RchBar.setProgress(mRchValue + 12);

        // These listeners are set after the setProgress calls above, so on the first setdate those
        // calls trigger no callbacks. Each later setdate call replaces the listeners.
        seekzone3LchBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int changevalue;

            @Override
            public void onStopTrackingTouch(SeekBar sBar) {
                // The level is sent only when the user lets go of the bar, so dragging does not
                // flood HomeControl. For example, a progress of 15 sends +3, which then becomes
                // the stored left value.
                mHomeControl.setLRchLevel("z3lchlevel", seekzone3LchBar.getProgress() - 12);
                mLchValue = seekzone3LchBar.getProgress() - 12;

                Zone3Setting.RightToLeftPainListener listener = Zone3Setting.InstanceHolder.getRightToLeftPainListener();
                mToLeftPainNotify.setListener(listener);
                listener.onChLevelUserChanged(mLchValue, mRchValue);
                mToLeftPainNotify.removeListener();
            }

            @Override
            public void onStartTrackingTouch(SeekBar sBar) {
            }

            @Override
            public void onProgressChanged(SeekBar sBar, int progress, boolean fromUser) {
                // Updates the label as a preview only; mLchValue stays unchanged until the touch
                // ends.
                changevalue = seekzone3LchBar.getProgress() - 12;

                StringBuffer bufchange = new StringBuffer();
                bufchange.append(getContext().getResources().getText(R.string.wd_zone_l_ch));
                bufchange.append(":");
                if (0 < changevalue)
                    bufchange.append("+");
                bufchange.append(String.valueOf(changevalue));
                bufchange.append("dB");
                zone3LchDisptext.setText(bufchange);
            }
        });
        seekzone3RchBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            int changevalue;

            @Override
            public void onStopTrackingTouch(SeekBar sBar) {
                // Mirrors the left bar: the right level is sent on release as progress minus 12,
                // and then both current values are reported.
                mHomeControl.setLRchLevel("z3rchlevel", seekzone3RchBar.getProgress() - 12);
                mRchValue = seekzone3RchBar.getProgress() - 12;

                Zone3Setting.RightToLeftPainListener listener = Zone3Setting.InstanceHolder.getRightToLeftPainListener();
                mToLeftPainNotify.setListener(listener);
                listener.onChLevelUserChanged(mLchValue, mRchValue);
                mToLeftPainNotify.removeListener();

            }

            @Override
            public void onStartTrackingTouch(SeekBar sBar) {
            }

            @Override
            public void onProgressChanged(SeekBar sBar, int progress, boolean fromUser) {
                // Live label preview for the right bar; the stored right level is left untouched.
                changevalue = seekzone3RchBar.getProgress() - 12;

                StringBuffer bufchange = new StringBuffer();
                bufchange.append(getContext().getResources().getText(R.string.wd_zone_r_ch));
                bufchange.append(":");
                if (0 < changevalue)
                    bufchange.append("+");
                bufchange.append(String.valueOf(changevalue));
                bufchange.append("dB");
                zone3RchDisptext.setText(bufchange);
            }
        });
    }

    /**
     * Each press moves the left level by one step and clamps it to the limits. At a limit the
     * value does not move but is still sent again, so pressing minus at -12 resends -12. setdate
     * then redraws the labels and bars and notifies the listener.
     */
    private View.OnClickListener mLchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SoundEffect.start(SoundEffect.CLICK);
            switch (v.getId()) {
                case R.id.LchMinus:
                    //LchMinus
                    LogUtil.d("Lch level minus push");
                    if (mLchValue <= mLchMin) {
                        mLchValue = mLchMin;
                    }
                    else{
                        mLchValue = mLchValue - 1;
                    }
                    mHomeControl.setLRchLevel("z3lchlevel", mLchValue);
                    break;
                case R.id.LchPlus:
                    //LchPlus
                    LogUtil.d("Lch level plus push");
                    if (mLchValue >= mLchMax) {
                        mLchValue = mLchMax;
                    }
                    else{
                        mLchValue = mLchValue + 1;
                    }
                    mHomeControl.setLRchLevel("z3lchlevel", mLchValue);
                    break;
                default:
                    break;
            }
            setdate();
        }
    };

    /**
     * Right channel counterpart: one step per press, clamped to mRchMin and mRchMax and sent under
     * "z3rchlevel", then everything is redrawn through setdate.
     */
    private View.OnClickListener mRchClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            SoundEffect.start(SoundEffect.CLICK);
            switch (v.getId()) {
                case R.id.RchMinus:
                    //RchMinus
                    LogUtil.d("Rch level minus push");
                    if (mRchValue <= mRchMin) {
                        mRchValue = mRchMin;
                    }
                    else{
                        mRchValue = mRchValue - 1;
                    }

                    mHomeControl.setLRchLevel("z3rchlevel", mRchValue);
                    break;
                case R.id.RchPlus:
                    //RchPlus
                    LogUtil.d("Rch level plus push");
                    if (mRchValue >= mRchMax) {
                        mRchValue = mRchMax;
                    }
                    else{
                        mRchValue = mRchValue + 1;
                    }
                    mHomeControl.setLRchLevel("z3rchlevel", mRchValue);
                    break;
                default:
                    break;
            }
            setdate();
        }
    };

    @Override
    public void onPaused() {
        LogUtil.IN();
        super.onPaused();

    }

    /**
     * Only stores the manager it is given; the levels on screen are not reloaded here.
     */
    @Override
    public void refresh(DlnaManagerCommon dlnaManagerCommon) {
        mDlnaManagerCommon = dlnaManagerCommon;

    }

    /**
     * The dialog's own click handler only plays the click sound. The four level buttons are wired
     * to the channel-specific listeners in onCreate instead.
     */
    @Override
    public void onClick(View v) {
        SoundEffect.start(SoundEffect.CLICK);

    }

    /**
     * Stores the renderer being set up.
     */
    public void setSetupRenderer(RendererInfo renderer) {
        mSetupRenderer = renderer;
    }

    /**
     * Supplies the HomeControl that is used to read and send levels. It must be set before
     * onCreate runs.
     */
    public void setControl(HomeControl control) {
        mHomeControl = control;
    }

}
