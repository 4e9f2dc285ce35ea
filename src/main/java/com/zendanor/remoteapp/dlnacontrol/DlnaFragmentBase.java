package com.zendanor.remoteapp.dlnacontrol;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.views.LeftRightButtonsListener;
import com.zendanor.remoteapp.widget.FragmentEx;

/**
 * Base for DLNA fragments that forward titlebar, tab and key events to mViewFrame. Every forwarder
 * does nothing, or returns false, while the frame is null.
 */
public class DlnaFragmentBase extends FragmentEx implements DlnaFragmentInterface {

    protected DlnaViewFrame mViewFrame = null;
    private Animation.AnimationListener mAnimListner;
    private LeftRightButtonsListener mTitlebarListener;
    private DlnaTabListener mTabListener;

    @Override
    protected View getRootView(){
        return mViewFrame;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        LogUtil.d("onCreateAnimation transit:" + transit + ", enter:" + enter + ", nextAnim:" + nextAnim);
        Animation ret = super.onCreateAnimation(transit, enter, nextAnim);
        // The superclass may return no animation. The nextAnim resource is then loaded here so the
        // listener below can still be attached. Zero means no animation.
        if (ret == null && nextAnim != 0 ) {
            ret = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }
        if(mAnimListner != null && ret != null) {
            ret.setAnimationListener(mAnimListner);
        }
        return ret;
    }

    /**
     * Set listener for animation
     * @param listener listener
     */
    public void setAnimationListener(Animation.AnimationListener listener) {
        mAnimListner = listener;
    }

    /**
     * Set listener for titlebar clicked event.
     * @param listener The callback that will be invoked
     */
    public void setTitlebarListener(LeftRightButtonsListener listener) {
        mTitlebarListener = listener;
        setTitlebarListener(false);
    }

    /**
     * Clear listener for titlebar clicked event.
     */
    public void clearTitlebarListener() {
        mTitlebarListener = null;
        setTitlebarListener(true);
    }

    protected void setTitlebarListener(boolean clearListener) {
        if (mViewFrame != null) {
            // Pushes the listener only when one is set or when clearing. Setting a null listener
            // therefore leaves the frame's current listener in place; clearTitlebarListener is the
            // way to remove it.
            if (mTitlebarListener != null || clearListener == true) {
                mViewFrame.setTitlebarListener(mTitlebarListener);
            }
        }
    }

    /**
     * Execute left or right button on titlebar.
     * @param position ButtonPosition
     * @return Result of the view frame, false if there is no view frame.
     */
    public boolean executeTitlebarButton(DlnaTitlebar.ButtonPosition position) {
        boolean ret = false;
        if (mViewFrame != null) {
            ret = mViewFrame.executeTitlebarButton(position);
        }
        return ret;
    }

    /**
     * Set listener for tab event.
     * @param listener The callback that will be invoked
     */
    public void setTabListener(DlnaTabListener listener) {
        mTabListener = listener;
        setTabListener(false);
    }

    /**
     * Same rule as setTitlebarListener(boolean): a null listener reaches the frame only when
     * clearing.
     */
    protected void setTabListener(boolean clearListener) {
        if (mViewFrame != null) {
            if (mTabListener != null || clearListener == true) {
                mViewFrame.setTabListener(mTabListener);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (mViewFrame != null) {
            ret = mViewFrame.onKeyDown(keyCode, event);
        }
        return ret;
    }
}
