/*
 * Lets the user set the containment amount on the connected renderer with a slider and minus/plus
 * buttons. The minimum, maximum, default and step come from the renderer's capability, read by
 * setSetupData. A slider position p stands for the value p * step + min. initialize creates the
 * control and requests the status only when the capability marks the option controllable.
 * setGetData redraws the whole view. It resets the slider to the default, reattaches every
 * listener and then applies the reported value if that value is valid. It runs once at start and
 * again on each status notification. The buttons work from the last reported value, not from the
 * slider position. onPaused releases the control.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.AudysseyControl;
import com.zendanor.remoteapp.service.AudysseyListener;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.service.deviceinfo.Audyssey;
import com.zendanor.remoteapp.service.status.AudysseyStatus;
import com.zendanor.remoteapp.service.status.ParamStatus;

public class AudysseyContainmentAmountSetup extends Setup.SetupViewBase {
    private AudysseyControl mAudysseyControl = null;
    private AudysseyStatus mAudysseyStatus = null;
    /**
     * Set only when initialize creates the control and cleared in onPaused; listener callbacks
     * ignore statuses while it is false.
     */
    private boolean mAudysseyCtrAvailabled = false;

    private TextView mExplanationTextView = null;
    private TextView mContainmentAmountValue = null;
    private SeekBar mContainmentAmountSeekBar = null;
    private ImageButton mMinusBtn;
    private ImageButton mPlusBtn;
    private View mGrayoutView = null;

    /**
     * Stays -1 without a containment-amount capability entry, then 1 or 0; the numeric range
     * fields below stay 0 in that case.
     */
    private int mControl = -1;
    private int mMinValue;
    private int mMaxValue;
    private int mDefaultValue;
    private int mStepValue;

    /**
     * Used only as the key for the title lookup in getTitle.
     */
    private String mDispName = "";

    public AudysseyContainmentAmountSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onPaused() {
        LogUtil.IN();
        if (mAudysseyCtrAvailabled) {
            mAudysseyControl.unInit();
            mAudysseyControl = null;
            mAudysseyStatus = null;
            mAudysseyCtrAvailabled = false;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object obj) {
        mExplanationTextView = (TextView) findViewById(R.id.containmentAmountExpanation);

        mContainmentAmountValue = (TextView) findViewById(R.id.containmentAmountSeekBarValue);
        mContainmentAmountSeekBar = (SeekBar) findViewById(R.id.containmentAmountSeekBar);

        mMinusBtn = (ImageButton) findViewById(R.id.minusButton);
        mPlusBtn = (ImageButton) findViewById(R.id.plusButton);

        mGrayoutView = findViewById(R.id.grayout);

        // Must run first because it supplies mControl and the range used by setGetData.
        setSetupData();
        if (!mAudysseyCtrAvailabled) {
            if (mControl == 1) {
                mAudysseyControl = mDlnaManagerCommon.get().createAudysseyControl(onAudysseyListener);
                // Any status returned here is drawn by setGetData below; later updates arrive
                // through onAudysseyListener.
                mAudysseyStatus = mAudysseyControl.getAdysseyStatus(new String[]{ "containamount" }, true);
                mAudysseyCtrAvailabled = true;
            }
        }
        setGetData();
    }

    private void setSetupData() {
        RendererInfo deviceInfo = mDlnaManagerCommon.get().getRenderer();
        if (deviceInfo != null) {
            Audyssey audysseyInfo = deviceInfo.getDeviceCapabilitySetupAudyssey();
            if (audysseyInfo != null) {
                if (audysseyInfo.getContainmentAmount() != null) {
                    Audyssey.AudysseyContainmentAmount containmentAmount = audysseyInfo.getContainmentAmount();
                    mDispName = containmentAmount.getDispName();
                    mControl = containmentAmount.isControl() ? 1 : 0;
                    mMinValue = containmentAmount.getMinValue();
                    mMaxValue = containmentAmount.getMaxValue();
                    mDefaultValue = containmentAmount.getDefaultValue();
                    mStepValue = containmentAmount.getStepValue();

                }
            }
        }
    }

    private void setGetData() {
        if (mExplanationTextView != null) {
            mExplanationTextView.setText(R.string.wd_sentence_containment_amount_help_text);
        }

        if (mContainmentAmountSeekBar != null) {
            // The slider is reset to the default on every redraw and only moved to the reported
            // value further down when that value is valid; for example min 0, max 10, step 2,
            // default 4 gives progress 2 here.
            initContainmentAmountSeekBarValue(mDefaultValue);
            setContainmentAmountSeekBarOnSeekBarChangeListener(mContainmentAmountSeekBar);
        }

        if (mMinusBtn != null) {
            // Listeners are reattached on every redraw, which restores the button listeners that
            // the invalid-value branch below removes.
            setMinusBtnOnClickListener(mMinusBtn);
        }

        if (mPlusBtn != null) {
            setPlusBtnOnClickListener(mPlusBtn);
        }

        // Applied only when a status with this parameter exists; otherwise the overlay keeps its
        // current visibility.
        int grayoutVisibility = View.VISIBLE;
        if (mControl == 1) {
            if (mAudysseyStatus != null) {
                ParamStatus paramStatus = mAudysseyStatus.getAudysseyContainmentAmount();
                if (paramStatus != null) {
                    int control = paramStatus.getControl();
                    if (control == ParamStatus.CONTROL_ENABLE) {
                        grayoutVisibility = View.GONE;
                    } else {
                        grayoutVisibility = View.VISIBLE;
                    }
                    mGrayoutView.setVisibility(grayoutVisibility);

                    int val = paramStatus.getValueInt();
                    String disp = paramStatus.getValue();
                    // A value is valid only if it lies within min..max and on the step grid
                    // counted from min and the display text is present. For example, with min 1,
                    // max 9 and step 2, the value 5 passes and 4 fails because (4 - 1) % 2 is 1.
                    if (mMinValue <= val && val <= mMaxValue && (val - mMinValue) % mStepValue == 0 && disp != null) {
                        mContainmentAmountValue.setText(disp);
                        setContainmentAmountSeekBarValue(val);
                        mContainmentAmountSeekBar.setClickable(true);
                        mMinusBtn.setClickable(true);
                        mPlusBtn.setClickable(true);
                    } else { // invalid argument
                        // On an invalid value the label is cleared and both buttons lose their
                        // listeners until the next redraw reattaches them.
                        mContainmentAmountValue.setText("");
                        mContainmentAmountSeekBar.setClickable(false);
                        mMinusBtn.setClickable(false);
                        mMinusBtn.setOnClickListener(null);
                        mPlusBtn.setClickable(false);
                        mPlusBtn.setOnClickListener(null);
                    }
                }
            }
        }
    }

    private void initContainmentAmountSeekBarValue(int value) {
        if (mContainmentAmountSeekBar != null) {
            // The maximum is changed only when the range and step are positive; for example min 0,
            // max 10, step 2 gives a maximum of 5.
            if (Math.abs(mMaxValue) - Math.abs(mMinValue) > 0 && mStepValue > 0) {
                mContainmentAmountSeekBar.setMax((Math.abs(mMaxValue) - Math.abs(mMinValue)) / mStepValue);
            }
            setContainmentAmountSeekBarValue(value);
        }
    }

    private void setContainmentAmountSeekBarValue(int value) {
        if (mContainmentAmountSeekBar != null) {
            if (mStepValue > 0) {
                // Integer division maps a value to a slider position: with min 0 and step 2, the
                // value 6 gives 3 and the value 5 truncates to 2.
                int seekBarValue = (value - mMinValue) / mStepValue;
                // Positions outside 0..getMax() are ignored and the slider keeps its previous
                // position.
                if (seekBarValue >= 0 && seekBarValue <= mContainmentAmountSeekBar.getMax()) {
                    mContainmentAmountSeekBar.setProgress(seekBarValue);
                }
            }
        }
    }

    private void setContainmentAmountSeekBarOnSeekBarChangeListener(SeekBar seekBar) {
        if (seekBar != null) {
            seekBar.setOnSeekBarChangeListener(null);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Nothing is sent while the base class guard flag is set, or when the option
                    // is not controllable or no control and status exist.
                    if (!isGuardFlag()) {

                        if (mControl == 1) {
                            if (mAudysseyStatus != null && mAudysseyControl != null) {
                                if (seekBar.getProgress() >= 0 && seekBar.getProgress() <= mMaxValue - mMinValue) {
                                    // Converts the position back to a value; with progress 3, step
                                    // 2 and min 0 this is 6.
                                    int value = seekBar.getProgress() * mStepValue + mMinValue;

                                    // A request is sent only when the value lies on the step grid
                                    // counted from min and within min..max; other slider positions
                                    // send nothing.
                                    if ((value - mMinValue) % mStepValue == 0 && mMinValue <= value && value <= mMaxValue) {
                                        mAudysseyControl.setAudysseyContainmentAmount(value);

                                        String valStr = String.valueOf(value);
                                        DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Audyssey Containment Amount Slider", valStr, 0);
                                    }
                                }
                            }
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Also runs for programmatic setProgress calls, so the label changes whenever
                    // the bar moves. With progress 3, step 2 and min 1 it shows 7.
                    progress = progress * mStepValue + mMinValue;
                    mContainmentAmountValue.setText(String.valueOf(progress));
                }
            });
        }
    }

    private void setMinusBtnOnClickListener(ImageButton minusBtn) {
        if (minusBtn != null) {
            minusBtn.setOnClickListener(null);
            minusBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mControl == 1) {
                        if (mAudysseyStatus != null && mAudysseyControl != null) {
                            SoundEffect.start(SoundEffect.CLICK);
                            ParamStatus paramStatus = mAudysseyStatus.getAudysseyContainmentAmount();
                            if (paramStatus != null) {
                                // Starts from the last reported value, not from the slider. If the
                                // step would go below min, the current value is sent again
                                // instead; for example, with min 0, step 2 and current value 0,
                                // the new value -2 is rejected and 0 is resent.
                                int value = paramStatus.getValueInt() - mStepValue;
                                if (mMinValue <= value) {
                                    mAudysseyControl.setAudysseyContainmentAmount(value);

                                    String valStr = String.valueOf(value);
                                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Audyssey Containment Amount Up/Down", valStr, 0);
                                } else {
                                    value = paramStatus.getValueInt();
                                    mAudysseyControl.setAudysseyContainmentAmount(value);

                                    String valStr = String.valueOf(value);
                                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Audyssey Containment Amount Up/Down", valStr, 0);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    private void setPlusBtnOnClickListener(ImageButton plusBtn) {
        if (plusBtn != null) {
            plusBtn.setOnClickListener(null);
            plusBtn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mControl == 1) {
                        if (mAudysseyStatus != null && mAudysseyControl != null) {
                            SoundEffect.start(SoundEffect.CLICK);
                            ParamStatus paramStatus = mAudysseyStatus.getAudysseyContainmentAmount();
                            if (paramStatus != null) {
                                // Mirrors the minus button: with max 10, step 2 and current value
                                // 10, the new value 12 exceeds max, so 10 is resent.
                                int value = paramStatus.getValueInt() + mStepValue;
                                if (value <= mMaxValue) {
                                    mAudysseyControl.setAudysseyContainmentAmount(value);

                                    String valStr = String.valueOf(value);
                                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Audyssey Containment Amount Up/Down", valStr, 0);

                                } else {
                                    value = paramStatus.getValueInt();
                                    mAudysseyControl.setAudysseyContainmentAmount(value);

                                    String valStr = String.valueOf(value);
                                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Audyssey Containment Amount Up/Down", valStr, 0);
                                }
                            }
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getTitle() {
        int title = R.string.wd_containment_amount;
        // Falls back to the default title string when the display name is not a key in the shared
        // localisation map.
        if(AudysseySetup.sAudysseyDispNameLocalizeMap.containsKey(mDispName)) {
            title = AudysseySetup.sAudysseyDispNameLocalizeMap.get(mDispName);
        }
        return title;
    }

    @Override
    public CharSequence getTitleVariable() {
        return "Containment Amount";
    }

    /**
     * Both callbacks behave the same way: they dismiss the progress indicator, skip null statuses
     * and any status that arrives after onPaused, and otherwise store the status and run a full
     * redraw.
     */
    private AudysseyListener onAudysseyListener = new AudysseyListener() {

        @Override
        public void onNotify(AudysseyStatus audysseyStatus) {
            LogUtil.IN();

            dismissProgress();

            if (audysseyStatus != null) {
                if (mAudysseyCtrAvailabled) {
                    mAudysseyStatus = audysseyStatus;

                    setGetData();
                }
            }
        }

        @Override
        public void onNotifyStatusObtained(AudysseyStatus audysseyStatus) {
            LogUtil.IN();

            dismissProgress();

            if (audysseyStatus != null) {
                if (mAudysseyCtrAvailabled) {
                    mAudysseyStatus = audysseyStatus;

                    setGetData();
                }
            }
        }
    };
}
