/*
 * Edits the alarm volume for the once alarm or the everyday alarm, chosen by the alarm screen's
 * current mode (0 is the once alarm). refresh sizes the seek bar and, when that mode's volume
 * switch is enabled, loads the saved volume string into the label and the bar. The minus and plus
 * buttons step the stored value by one, and releasing a drag stores the bar position. Volumes are
 * kept as decimal strings in the alarm info shared through AlarmInstanceHolder. mMaxProgress, set
 * in refresh, bounds what the label shows and what the buttons save.
 */
package com.zendanor.remoteapp.option;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.RendererInfo;
import com.zendanor.remoteapp.settings.SettingControl;
import com.zendanor.remoteapp.views.HomeStatusHolder;

public class AlarmVolumeSetting extends OptionView.OptionViewBase implements View.OnClickListener
{
    private RendererInfo mRendererInfo;
    /**
     * Shared with the alarm screen; each mode has its own volume, read and written here as a
     * decimal string.
     */
    private OptionAlarm mAlarmScreen;
    private OptionAlarm.AlarmInfo mAlarmInfo;
    private TextView mVolume;
    /**
     * Label prefix: the volume text plus two spaces, so a volume of 45 shows as that text, two
     * spaces, then 45.
     */
    private String mVolumeTitle;
    /**
     * Exclusive upper bound for the label and for button steps: 100 by default, or the renderer's
     * volume range plus one when the limit is on. It stays 0 until refresh runs, so no button step
     * is saved before then.
     */
    private int mMaxProgress;
    private SeekBar mSeekBar;
    private ImageView mVolumeMinus;
    private ImageView mVolumePlus;

    public AlarmVolumeSetting(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
        Resources r = getContext().getResources();
        mVolumeTitle = r.getString(R.string.wd_volume) + "  ";
        // Both are fetched once at inflation and kept in fields for this view's life.
        mAlarmInfo = AlarmInstanceHolder.getAlarmInfo();
        mAlarmScreen = AlarmInstanceHolder.getAlarmScreen();
        mVolume = (TextView) findViewById(R.id.volume_range);
        mSeekBar = (SeekBar) findViewById(R.id.volume_seekbar);
        mSeekBar.setOnSeekBarChangeListener(mOnSeekBarChangeListener);
        mSeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.volumecontrolbar));
        mVolumeMinus = (ImageView) findViewById(R.id.minus);
        mVolumePlus = (ImageView) findViewById(R.id.plus);
        mVolumeMinus.setOnClickListener(this);
        mVolumePlus.setOnClickListener(this);
    }

    @Override
    public void refresh(DlnaManagerCommon common)
    {
        LogUtil.IN();
        mRendererInfo = common.getRenderer();
        mMaxProgress = 100;

        // With a renderer that supports the limit and the setting on, a volume range of 60 gives
        // mMaxProgress 61, so values 0 to 60 stay valid.
        if((mRendererInfo.isAvailableVolumeLimit() == true) && (SettingControl.getInstance().getOtherSettings(
            mRendererInfo,
            SettingControl.VOLUE_LIMIT_CONTROL)) == SettingControl.VOLUE_LIMIT_CONTROLL_ON)
        {
            mMaxProgress = HomeStatusHolder.getHomeControl().getVolumeRange() + 1;
            LogUtil.d("mMaxProgress = " + mMaxProgress);
        }
        mSeekBar.setMax(mMaxProgress);

        // Mode 0 selects the once alarm; any other value selects the everyday alarm, here and in
        // every other method.
        int mode = mAlarmScreen.getCurrentMode();
        OptionAlarm.AlarmEnableInfo onceEnableInfo = mAlarmInfo.getOnceAlarmEnableInfo();
        OptionAlarm.AlarmEnableInfo everyEnableInfo = mAlarmInfo.getEverydayAlarmEnableInfo();

        // Alarm Volume Switch Disp 
        boolean isDisp = false;
        if (mode == 0){
            isDisp = onceEnableInfo.isEnableVolume();
        }else{
            isDisp = everyEnableInfo.isEnableVolume();
        }
        
        // When the current mode's volume switch is off, the bar keeps mMaxProgress as its max, and
        // the label and progress are left as they were.
        if (isDisp){
            /* Load saved Volume */
            mSeekBar.setMax(mRendererInfo.getMaxVolume());
            int vol;
            
            if (mode == 0){
                String volumeStr = mAlarmInfo.getOnceVolume();
                // Integer.valueOf throws NumberFormatException if the saved string is not a
                // decimal integer.
                vol = Integer.valueOf(volumeStr);
                mVolume.setText(mVolumeTitle + volumeStr);
                // A changed progress fires onProgressChanged, so a saved value at or above
                // mMaxProgress is pulled back to mMaxProgress - 1.
                mSeekBar.setProgress(vol);
            }else{
                String volumeStr = mAlarmInfo.getEverydayVolume();
                vol = Integer.valueOf(volumeStr);
                mVolume.setText(mVolumeTitle + volumeStr);
                mSeekBar.setProgress(vol);
            }
        }
    }

    @Override
    public int getTitleStringId()
    {
        if (isOnceAlarm())
        {
            return R.string.wd_once_alarm;
        }
        else
        {
            return R.string.wd_everyday_alarm;
        }
    }

    @Override
    public boolean onClickTitileButton(OptionTitlebar.ButtonPosition pos)
    {
        LogUtil.IN();
        switch (pos)
        {
            case Left:
                showPreviousAfterSetAlarm();
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        switch (keyCode)
        {
            case KeyEvent.KEYCODE_BACK:
                showPreviousAfterSetAlarm();
                return true;
            default:
                return false;
        }
    }

    @Override
    public String getTitleString()
    {
        return null;
    }
    
    /**
     * Shared exit path for the Left title button and the Back key: setAlarm gets the current mode
     * before the previous view is shown.
     */
    private void showPreviousAfterSetAlarm()
    {
        int mode = mAlarmScreen.getCurrentMode();
        mAlarmInfo.setAlarm(mode);
        showPrevious();
    }

    private boolean isOnceAlarm()
    {
        int mode = mAlarmScreen.getCurrentMode();
        return (mode == 0);
    }
    
    private SeekBar.OnSeekBarChangeListener mOnSeekBarChangeListener = new SeekBar.OnSeekBarChangeListener() {

        public void onProgressChanged(SeekBar seekBar, int prog, boolean fromUser) {
            int vol = 0;
            
            // The label only shows values below mMaxProgress. Anything at or above it is pushed
            // back to mMaxProgress - 1, which updates the label through this listener.
            if (prog < mMaxProgress){
                vol = prog;
                mVolume.setText(mVolumeTitle + String.valueOf(vol));
            }else{
                mSeekBar.setProgress(mMaxProgress - 1);
            }
        }
        public void onStartTrackingTouch(SeekBar seekBar) 
        {
            // No process
        }
        // Only a finished drag stores the bar position; onProgressChanged updates the label alone.
        public void onStopTrackingTouch(SeekBar seekBar)
        {
            int mode = mAlarmScreen.getCurrentMode();
            int vol = 0;
            if (mode == 0){
                vol = seekBar.getProgress();
                mAlarmInfo.setOnceVolume(String.valueOf(vol));
            }else{
                vol = seekBar.getProgress();
                mAlarmInfo.setEverydayVolume(String.valueOf(vol));
            }
        }
    };

    @Override
    public void onClick(View v)
    {
        // minus steps by -1 and plus by +1; any other id leaves the value unchanged but still
        // reaches setProgress.
        int alignment = 0;
        SoundEffect.start(SoundEffect.CLICK);
        LogUtil.IN();
        switch(v.getId()){
            case R.id.minus:
                alignment = -1;
                break;
            case R.id.plus:
                alignment = 1;
                break;
            default:
                alignment = 0;
                break;
        }
        LogUtil.d("alignment = " + alignment);

        int mode = mAlarmScreen.getCurrentMode();
        int vol = 0;
        if (mode == 0){
            vol = Integer.valueOf(mAlarmInfo.getOnceVolume());
            vol = vol + alignment;
            // Values below 0 or at mMaxProgress and above are not saved. For example, with
            // mMaxProgress 100, a volume of 99 plus 1 gives 100, which is not saved.
            if (vol >= 0 && vol < mMaxProgress){
                mAlarmInfo.setOnceVolume(String.valueOf(vol));
            }
        }else{
            vol = Integer.valueOf(mAlarmInfo.getEverydayVolume());
            vol = vol + alignment;
            if (vol >= 0 && vol < mMaxProgress){
                mAlarmInfo.setEverydayVolume(String.valueOf(vol));
            }
        }
        // setProgress gets vol even when it was not saved; SeekBar clamps it to 0 through its max,
        // and if the progress changes the listener pulls anything at or above mMaxProgress back to
        // mMaxProgress - 1.
        mSeekBar.setProgress(vol);
    }
}
