/*
 * Setup screen with four checkable rows for a restorer level: Off, Low, Mid and High. initialize
 * reads the current mode from HomeControl and grays the screen out when no mode was read. It then
 * checks the matching row and wires the click handlers. Clicking an unchecked row logs an
 * analytics event, checks only that row, sends the level through setRestorer and passes the
 * localized label to the listener held by Audio.InstanceHolderAudio. onPaused releases the
 * HomeControl, and the default next view is the subwoofer level.
 */
package com.zendanor.remoteapp.setup;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.zendanor.remoteapp.DMFAHandler;
import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.Setup;
import com.zendanor.remoteapp.SoundEffect;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.HomeControl;
import com.zendanor.remoteapp.widget.CheckableRelativeLayoutEx;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public class RestorerSetup extends Setup.SetupViewBase {

    private CheckableRelativeLayoutEx mHighCheckedText;
    private CheckableRelativeLayoutEx mMidCheckedText;
    private CheckableRelativeLayoutEx mLowCheckedText;
    private CheckableRelativeLayoutEx mOffCheckedText;
    private HomeControl mHomeControl;
    private RelativeLayoutEx mGrayoutView;
    private RelativeLayoutEx mGrayoutTextView;
    /**
     * Kept from the constructor so click handlers can resolve label strings.
     */
    private Context mContext;


    public RestorerSetup(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

    }

    @Override
    public void onPaused() {

        // Releasing and clearing the control lets the next initialize create and read a new one.
        if (mHomeControl != null) {
            mHomeControl.unInit();
            mHomeControl = null;
        }
        super.onPaused();
    }

    @Override
    public void initialize(Object initObject) {
        // Stays 99 unless this call creates a HomeControl and reads a mode from it; when
        // mHomeControl already exists, the mode is not read again.
        int mode = 99;
        mHighCheckedText = (CheckableRelativeLayoutEx)findViewById(R.id.check_mark_view_high);
        mMidCheckedText = (CheckableRelativeLayoutEx)findViewById(R.id.check_mark_view_mid);
        mLowCheckedText = (CheckableRelativeLayoutEx)findViewById(R.id.check_mark_view_low);
        mOffCheckedText = (CheckableRelativeLayoutEx)findViewById(R.id.check_mark_view_off);
        mGrayoutView = (RelativeLayoutEx) findViewById(R.id.grayout_area);
        mGrayoutTextView = (RelativeLayoutEx) findViewById(R.id.grayout_text_area);

        if (mHomeControl == null) {
            DlnaManagerCommon manager = mDlnaManagerCommon.get();
            if (manager != null) {
            	mHomeControl = manager.createHomeControl(this);
            	if (mHomeControl != null) {
	                mode = mHomeControl.getRestorerMode();
            	}
            }
        }
        // The gray-out is shown only when no mode was read, that is, while mode is still 99.
        if (mode == 99) {
            showGrayOutView(true);
        } else {
            showGrayOutView(false);
        }

        // All rows are cleared first so at most one ends up checked; a mode outside 0 to 3 leaves
        // all four unchecked.
        mOffCheckedText.setChecked(false);
        mHighCheckedText.setChecked(false);
        mMidCheckedText.setChecked(false);
        mLowCheckedText.setChecked(false);

        // The numbers match what the click handlers send: 0 Off, 1 Low, 2 Mid, 3 High.
        if (mode == 0) {
            mOffCheckedText.setChecked(true);
        } else if (mode == 1) {
            mLowCheckedText.setChecked(true);
        } else if (mode == 2) {
            mMidCheckedText.setChecked(true);
        } else if (mode == 3) {
            mHighCheckedText.setChecked(true);
        }

        mOffCheckedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffect.start(SoundEffect.CLICK);
                // Clicking the row that is already checked does nothing, so no repeat request or
                // event is sent.
                if (mOffCheckedText.isChecked() == false) {
                    // GA log.
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Restorer/M-DAX", "Off", 0);

                    mOffCheckedText.setChecked(true);
                    mHighCheckedText.setChecked(false);
                    mMidCheckedText.setChecked(false);
                    mLowCheckedText.setChecked(false);
                    mHomeControl.setRestorer(0);
                    // The wrapper holds the shared listener only for the duration of this
                    // notification and is cleared right after.
                    RightToLeftPainAudioNotify audioNoty = new RightToLeftPainAudioNotify();
                    Audio.RightToLeftPainAudioListener listener = Audio.InstanceHolderAudio
                            .getRightToLeftPainAudioListener();
                    audioNoty.setListener(listener);
                    listener.onRestorerUserChanged(mContext.getResources()
                            .getString(R.string.wd_off));
                    audioNoty.removeListener();
                }
            }
        });
        mHighCheckedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffect.start(SoundEffect.CLICK);
                // Same pattern as the Off row, sending level 3.
                if (mHighCheckedText.isChecked() == false) {
                    // GA log.
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Restorer/M-DAX", "High", 0);

                    mOffCheckedText.setChecked(false);
                    mHighCheckedText.setChecked(true);
                    mMidCheckedText.setChecked(false);
                    mLowCheckedText.setChecked(false);
                    mHomeControl.setRestorer(3);
                    RightToLeftPainAudioNotify audioNoty = new RightToLeftPainAudioNotify();
                    Audio.RightToLeftPainAudioListener listener = Audio.InstanceHolderAudio
                            .getRightToLeftPainAudioListener();
                    audioNoty.setListener(listener);
                    listener.onRestorerUserChanged(mContext.getResources()
                            .getString(R.string.wd_high));
                    audioNoty.removeListener();
                }
            }
        });
        mMidCheckedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffect.start(SoundEffect.CLICK);
                // Same pattern, sending level 2 with the medium label.
                if (mMidCheckedText.isChecked() == false) {
                    // GA log.
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Restorer/M-DAX", "Medium", 0);

                    mOffCheckedText.setChecked(false);
                    mHighCheckedText.setChecked(false);
                    mMidCheckedText.setChecked(true);
                    mLowCheckedText.setChecked(false);
                    mHomeControl.setRestorer(2);
                    RightToLeftPainAudioNotify audioNoty = new RightToLeftPainAudioNotify();
                    Audio.RightToLeftPainAudioListener listener = Audio.InstanceHolderAudio
                            .getRightToLeftPainAudioListener();
                    audioNoty.setListener(listener);
                    listener.onRestorerUserChanged(mContext.getResources()
                            .getString(R.string.wd_lmh_medium));
                    audioNoty.removeListener();
                }
            }
        });
        mLowCheckedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SoundEffect.start(SoundEffect.CLICK);
                // Same pattern, sending level 1.
                if (mLowCheckedText.isChecked() == false) {
                    // GA log.
                    DMFAHandler.trackEventWithType(DMFAHandler.EnDMGAHandlerAppFeature.EnDMGAHandlerAppFeature_SetupMenuControl, "Audio - Restorer/M-DAX", "Low", 0);

                    mOffCheckedText.setChecked(false);
                    mHighCheckedText.setChecked(false);
                    mMidCheckedText.setChecked(false);
                    mLowCheckedText.setChecked(true);
                    mHomeControl.setRestorer(1);
                    RightToLeftPainAudioNotify audioNoty = new RightToLeftPainAudioNotify();
                    Audio.RightToLeftPainAudioListener listener = Audio.InstanceHolderAudio
                            .getRightToLeftPainAudioListener();
                    audioNoty.setListener(listener);
                    listener.onRestorerUserChanged(mContext.getResources()
                            .getString(R.string.wd_low));
                    audioNoty.removeListener();
                }
            }
        });
    }

    /**
     * Both gray-out layers are toggled together; GONE removes them from layout rather than just
     * hiding them.
     */
    private void showGrayOutView(boolean isVisible) {
        int visible = View.GONE;
        if (isVisible) {
            visible = View.VISIBLE;
        }
        mGrayoutView.setVisibility(visible);
        mGrayoutTextView.setVisibility(visible);
    }

    @Override
    public CharSequence getTitleVariable() {
        // The title has no variable part.
        return null;
    }

    @Override
    public int getTitle() {
        return R.string.wd_brand_management_restorer_m_dax;
    }
    
    @Override
    public Setup.ChangeViewInfo getDefaultNextViewChangeInfo() {
        LogUtil.IN();
        return new Setup.ChangeViewInfo(Setup.SetupViews.VIEW_SUBWOOFER_LEVEL, null);
    }
    
    /**
     * Holds one listener reference between setListener and removeListener; the click handlers set
     * it and clear it around each notification.
     */
    public class RightToLeftPainAudioNotify {
    	private Audio.RightToLeftPainAudioListener mLeftPainAudioListener = null;
    	
    	public void setListener(Audio.RightToLeftPainAudioListener listener) {
    		mLeftPainAudioListener = listener;
    	}
    	
    	public void removeListener() {
    		mLeftPainAudioListener = null;
    	}
    }
}
