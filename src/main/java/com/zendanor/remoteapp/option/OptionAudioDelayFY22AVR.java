/*
 * Shows and edits an AV receiver's audio delay inside an option panel, with a seek bar, minus and
 * plus buttons, and an auto lip sync switch. Each control sends its value through the HomeControl
 * that refresh creates. Each send is then followed by getAudioDelayStatus, which reads back three
 * values and three statuses and redraws every view through updateViews. The handlers call
 * mHomeControl directly, so they need refresh to have run since the last onPaused, which releases
 * it. The TV-reported delay is only displayed, on a seek bar that updateViews disables.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.DMUtil;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.setup.Audio;
import com.zendanor.remoteapp.views.HomeStatusHolder;

public class OptionAudioDelayFY22AVR extends OptionView.OptionViewBase implements
        CompoundButton.OnCheckedChangeListener {
    /**
     * Static, so all instances and both buttons share it. It holds the time of the last press that
     * isClickEvent accepted.
     */
    private static long                     mOldClickTime = 0;
    /**
     * Minimum gap in milliseconds between two accepted button presses.
     */
    private static final long               CLICK_DELAY = 1000;
    private SeekBar                         mSeekBar;
    private ImageButton                     mMinusButton;
    private ImageButton                     mPlusButton;
    private int                             mAudioDelay;
    /**
     * Audio delay minus TV delay, computed in getAudioDelayStatus.
     */
    private int                             mTotalDelay;
    private Switch                          mAutoLipSyncSwitch;
    /**
     * 1 when auto lip sync is on and 0 when it is off. It is written both by the switch handler
     * and by the read-back.
     */
    private int                             mAutoLipSync;
    private int                             mFromTvdelay;
    private TextView                        mSourceTextValue;
    private LinearLayout                    mGrayViewLayout;
    private View                            mViewNotAvailable;
    /**
     * Suffix appended to every delay number shown.
     */
    private String                          mMsecString = " ms";
    private TextView                        mAutoLipSyncDelayText;
    private TextView                        mAutoLipSyncDelayTextValue;

    private String                          mAutoLipSyncValueString;
    private TextView                        mAdditionalDelayText;
    private TextView                        mAdditionalDelayTextValue;
    private String                          mTotalDelayValueString;
    /**
     * Status of the audio delay as read back. refresh uncovers the panel only when it equals 2.
     */
    private int                             mAudioDelayStatus;
    private int                             mAutoLipSyncStatus;
    private int                             mTvdelayStatus;
    /**
     * Shows the TV delay value. updateViews keeps it disabled, so the user cannot drag it.
     */
    private SeekBar                         mSeekBarTvDelayDelayValue;
    private TextView                        mAudioDelayValueText;

    private HomeControl                     mHomeControl;
    private DlnaManagerCommon               mDlnaManagerCommon;
    /**
     * First argument of setAudioDelayVer2. One name sends the delay value and the other sends the
     * lip sync flag.
     */
    private static final String             mCommandAudioDelay = "audiodelay";
    private static final String             mCommandAutoLipSync = "autolipsync";
    private RendererInfo mSetupRenderer;

    public OptionAudioDelayFY22AVR(Context context, AttributeSet attrs) {
        super(context, attrs);
        LogUtil.IN();
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        mSeekBar = (SeekBar) findViewById(R.id.AudioDelaySeekbar);
        mMinusButton = (ImageButton)findViewById(R.id.AudioDelayMinusButton);
        mPlusButton = (ImageButton)findViewById(R.id.AudioDelayPlusButton);
        mViewNotAvailable   = findViewById(R.id.grayout);
        mGrayViewLayout = (LinearLayout) findViewById(R.id.AudioDelayGrayOut);
        mSeekBarTvDelayDelayValue = (SeekBar) findViewById(R.id.AudioDelaySeekbarDelayValue);
        mAutoLipSyncSwitch = (Switch) findViewById(R.id.AutoLipSyncSwitch);
        mSourceTextValue = (TextView)findViewById(R.id.SourceTextValue);
        mAutoLipSyncDelayText = (TextView)findViewById(R.id.AutoLipSyncDelayText);
        mAutoLipSyncDelayTextValue = (TextView)findViewById(R.id.AutoLipSyncDelayTextValue);
        mAdditionalDelayText = (TextView)findViewById(R.id.AdditionalDelayText);
        mAdditionalDelayTextValue = (TextView)findViewById(R.id.AdditionalDelayTextValue);
        mAudioDelayValueText = (TextView)findViewById(R.id.AudioDelayValueText);

        // Source name
        String source = HomeStatusHolder.getSelectedFunction(1);
        // With no selected source, the source label keeps whatever text the layout gave it.
        if (source != null) {
            String sourcename = DMUtil.toRenamedSource(source);
            mSourceTextValue.setText(sourcename);
        }

        mSeekBar.setOnSeekBarChangeListener(new ChangekBarListener());

        mMinusButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundEffect.start(SoundEffect.CLICK);
                // The click sound plays even when the press is dropped as too fast.
                if (! isClickEvent()) {
                    return;
                }

                // Steps one from the bar's current position, e.g. 120 becomes 119. The bar
                // applies its own limits before the value is sent.
                int num = mSeekBar.getProgress() - 1;
                mSeekBar.setProgress(num);
                // The value is read back so that the clamped value is the one sent. At a limit,
                // the same value is sent again.
                num = mSeekBar.getProgress();
                String value = Integer.toString(num);

                // Reports the new value as text under the same label the plus button uses.
                DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Audio Delay Up/Down", value, 0, 5000, "AudioDelayUpDn", 0);
                mHomeControl.setAudioDelayVer2(mCommandAudioDelay, num);
                mSeekBar.setProgress(num);
                // Reads the receiver's state back, so the bar ends at whatever value the receiver
                // reports rather than the one requested.
                getAudioDelayStatus();

            }
        });

        mPlusButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                SoundEffect.start(SoundEffect.CLICK);

                if (! isClickEvent()) {
                    return;
                }

                // Mirrors the minus button: for example, 120 becomes 121 unless the bar's maximum
                // stops it.
                int num = mSeekBar.getProgress() + 1;
                mSeekBar.setProgress(num);
                num = mSeekBar.getProgress();
                String value = Integer.toString(num);

                DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Audio Delay Up/Down", value, 0, 5000, "AudioDelayUpDn", 0);
                mHomeControl.setAudioDelayVer2(mCommandAudioDelay, num);
                mSeekBar.setProgress(num);
                getAudioDelayStatus();

            }
        });

        // The panel itself is the switch listener. updateViews detaches it and reattaches it
        // around its own setChecked calls.
        mAutoLipSyncSwitch.setOnCheckedChangeListener(this);
    }

    public void setSetupRenderer(RendererInfo renderer) {
        mSetupRenderer = renderer;
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaMgr) {
        mDlnaManagerCommon = dlnaMgr;

        setSetupRenderer(dlnaMgr.getRenderer());

        // A HomeControl is created only on the first refresh, or on the first refresh after
        // onPaused cleared it. Later refreshes reuse it.
        if(mHomeControl == null) {
            mHomeControl = mDlnaManagerCommon.createHomeControl(this);
        }

        getAudioDelayStatus();

        // Any status other than 2 shows both gray overlays. This includes 0, which is what the
        // read-back arrays hold unless getAudioDelayVer2 fills them.
        if(mAudioDelayStatus != 2 )
        {
            mGrayViewLayout.setVisibility(View.VISIBLE);
            mViewNotAvailable.setVisibility(View.VISIBLE);

        }
        else
        {
            mGrayViewLayout.setVisibility(View.GONE);
            mViewNotAvailable.setVisibility(View.GONE);
        }
    }

    @Override
    public int getTitleStringId() {
        return R.string.wd_app_audiodelay;
    }

    @Override
    public String getTitleString() {
        // No literal title is given, so the title comes from getTitleStringId.
        return null;
    }

    @Override
    public void onPaused() {
        // The next refresh will then create a new HomeControl.
        if (mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }
        super.onPaused();
    }


    /**
     * Example: a press at 5000 ms is accepted and stored. A press at 5600 ms is rejected because
     * the gap of 600 is under 1000, and the stored time stays 5000. A press at 6000 ms is
     * accepted.
     */
    public static boolean isClickEvent() {
        long now = System.currentTimeMillis();

        if (now - mOldClickTime < CLICK_DELAY) {
            return false;
        }
        mOldClickTime = now;

        return true;
    }

    /**
     * Updates the delay label live while the bar moves, but sends the value only when the finger
     * is lifted.
     */
    private class ChangekBarListener implements SeekBar.OnSeekBarChangeListener
    {
        /**
         * Last progress seen by onProgressChanged, which onStopTrackingTouch sends.
         */
        int changevalue;

        @Override
        public void onProgressChanged(SeekBar seekBar,int progress,boolean fromUser) {
            // This also fires for the programmatic setProgress calls made by the buttons and by
            // updateViews, so the label follows those changes too.
            changevalue = mSeekBar.getProgress();

            mAudioDelayValueText.setText(String.valueOf(changevalue) + mMsecString);
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            String value = Integer.toString(changevalue);

            DMFAHandler.trackingGuardTimerMultiThreadStart(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Audio Delay Slider", value, 0, 5000, "AudioDelaySlider", 0);
            mHomeControl.setAudioDelayVer2(mCommandAudioDelay, changevalue);
            getAudioDelayStatus();
        }

    }

    /**
     * Runs the lip sync command off the UI thread. onPostExecute then refreshes the views back on
     * the UI thread.
     */
    private class SetAudioDelayAsyncTask extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute()
        {

        }

        @Override
        protected String doInBackground(String... params) {

            // Uses the flag passed by onCheckedChanged when it started the task.
            mHomeControl.setAudioDelayVer2(mCommandAutoLipSync ,Integer.parseInt(params[0]));

            // The result is ignored by onPostExecute.
            return " ";

        }

        @Override
        protected void onPostExecute(String result)
        {

            getAudioDelayStatus();

        }

    }

    /**
     * Ignores isChecked and reads the switch itself. It turns the switch state into 1 or 0 and
     * hands that value as text to the background task.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        SoundEffect.start(SoundEffect.CLICK);

        if(mAutoLipSyncSwitch.isChecked()){
            mAutoLipSyncSwitch.setChecked(true);
            mAutoLipSync = 1;
        }else{
            mAutoLipSyncSwitch.setChecked(false);
            mAutoLipSync = 0;
        }

        new SetAudioDelayAsyncTask().execute(Integer.toString(mAutoLipSync));
    }

    /********************************
     * Reads audio delay, auto lip sync and TV delay values with their statuses.
     ********************************/
    public void getAudioDelayStatus() {

        // Index 0 holds the audio delay, index 1 auto lip sync and index 2 the TV delay.
        // delayStatus uses the same order.
        int[] delayValue_integer = new int[3];
        int[] delayStatus = new int[3];
        mHomeControl.getAudioDelayVer2(delayValue_integer, delayStatus);
        mAudioDelay     = delayValue_integer[0];
        mAutoLipSync = delayValue_integer[1];
        mFromTvdelay = delayValue_integer[2];

        mAudioDelayStatus = delayStatus[0];
        mAutoLipSyncStatus = delayStatus[1];
        mTvdelayStatus = delayStatus[2];

        // Example: an audio delay of 150 and a TV delay of 60 give 90, which is shown as the
        // additional delay.
        mTotalDelay = mAudioDelay - mFromTvdelay;

        updateViews();
    }

    public void updateViews(){
        mAudioDelayValueText.setText(String.valueOf(mAudioDelay) + mMsecString);
        // The lip sync delay label shows the TV delay value.
        mAutoLipSyncValueString = String.valueOf(mFromTvdelay) + mMsecString;
        mAutoLipSyncDelayTextValue.setText(mAutoLipSyncValueString);
        mTotalDelayValueString = String.valueOf(mTotalDelay) + mMsecString;
        mAdditionalDelayTextValue.setText(mTotalDelayValueString);

        // Detached so that the setChecked calls below do not run onCheckedChanged and resend the
        // flag.
        mAutoLipSyncSwitch.setOnCheckedChangeListener(null);
        // Only auto lip sync on with a nonzero TV delay status shows the real values. Lip sync
        // off, or on with TV delay status 0, grays them out.
        if(mAutoLipSync ==0){
            mAutoLipSyncSwitch.setChecked(false);
            // Graying out replaces the two texts just set with "0 ms".
            setTextGrayOut(true);
        }
        else{
            mAutoLipSyncSwitch.setChecked(true);
            if(mTvdelayStatus == 0){
                setTextGrayOut(true);
            }
            else{

                setTextGrayOut(false);
            }
        }

        mAutoLipSyncSwitch.setOnCheckedChangeListener(this);

        mSeekBarTvDelayDelayValue.setProgress(mFromTvdelay);
        mSeekBarTvDelayDelayValue.setEnabled(false);
        // Setting the progress runs onProgressChanged, which rewrites the delay label with the
        // bar's own value.
        mSeekBar.setProgress(mAudioDelay);
    }

    public void setTextGrayOut(boolean bGrayOut) {
        if( bGrayOut == true ){
            mAutoLipSyncDelayText.setAlpha(0.3f);
            mAutoLipSyncDelayTextValue.setAlpha(0.3f);
            // While grayed, the real values are hidden behind a fixed "0 ms".
            mAutoLipSyncDelayTextValue.setText("0 ms");
            mAdditionalDelayText.setAlpha(0.3f);
            mAdditionalDelayTextValue.setAlpha(0.3f);
            mAdditionalDelayTextValue.setText("0 ms");
            mSeekBarTvDelayDelayValue.setVisibility(View.INVISIBLE);
        }
        else
        {
            // Restoring opacity does not restore the text. updateViews sets the texts before it
            // calls this.
            mAutoLipSyncDelayText.setAlpha(1.0f);
            mAutoLipSyncDelayTextValue.setAlpha(1.0f);
            mAdditionalDelayText.setAlpha(1.0f);
            mAdditionalDelayTextValue.setAlpha(1.0f);
            mSeekBarTvDelayDelayValue.setVisibility(View.VISIBLE);
        }
    }

    public void enableGrayOutView(boolean enabled) {

    }

    /**
     * Holds at most one Audio.RightToLeftPainAudioListener, which setListener replaces and
     * removeListener clears.
     */
    public class RightToLeftPainAudioNotify {

        private Audio.RightToLeftPainAudioListener mLeftPainAudioListener = null;

        public void setListener(Audio.RightToLeftPainAudioListener listener){
            mLeftPainAudioListener = listener;
        }
        public void removeListener(){
            mLeftPainAudioListener = null;
        }
        public RightToLeftPainAudioNotify() {

        }
    }
}
