package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.DlnaManagerCommon;

/**
 * View frame of the DLNA main screen.
 * It re-initializes the screen on the first refresh after a pause.
 *
 */
public class DlnaMainViewFrame extends DlnaViewFrame {

    /**
     * Starts true so the very first refresh also initializes the screen.
     */
    boolean mIsPaused = true;

    /**
     * Constructor
     * @param context context
     */
    public DlnaMainViewFrame(Context context) {
        super(context);
    }

    /**
     * Constructor
     * @param context context
     * @param attrs attrs
     */
    public DlnaMainViewFrame(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Constructor
     * @param context context
     * @param attrs attrs
     * @param defStyle Style
     */
    public DlnaMainViewFrame(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void refresh(DlnaManagerCommon dlnaManager) {
        LogUtil.d("refresh");
        super.refresh(dlnaManager);
        // The flag is read and cleared together, so initScreen runs once per pause, not on every
        // refresh.
        boolean isPauseState = mIsPaused;
        mIsPaused = false;
        if(isPauseState){
            ControlMediaServer device = DlnaStatusHolder.getDlnaControl();
            if(device != null) {
                device.initScreen(DlnaMainViewFrame.this);
            }
        }
    }

    @Override
    public void updateStatus(DlnaManagerCommon dlnaManager) {
        LogUtil.d("updateStatus");
        super.updateStatus(dlnaManager);
    }

    @Override
    public void onPaused() {
        mIsPaused = true;
        super.onPaused();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        switch(keyCode) {
        // Back acts as the left titlebar button. Other keys return false and are left to the
        // caller.
        case KeyEvent.KEYCODE_BACK:
            ret = executeTitlebarButton(DlnaTitlebar.ButtonPosition.LEFT);
            break;
        default:
            break;
        }
        return ret;
    }
}
