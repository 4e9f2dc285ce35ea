package com.zendanor.remoteapp.dlnacontrol;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zendanor.remoteapp.R;

/**
 * Fragment of the DLNA browse screen. The frame is inflated once and reused while the retained
 * instance lives; the stored titlebar and tab listeners are applied to it.
 */
public class DlnaFragment extends DlnaFragmentBase {

    protected int getLayoutId() {
        return R.layout.dlna_main_viewframe;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (mViewFrame == null) {
            mViewFrame = (DlnaViewFrame) inflater.inflate(getLayoutId(), container, false);
        } else {
            // A reused frame may still be attached to the old container.
            ViewParent parent = mViewFrame.getParent();
            if (parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mViewFrame);
            }
        }
        setTitlebarListener(false);
        setTabListener(false);
        return mViewFrame;
    }
}
