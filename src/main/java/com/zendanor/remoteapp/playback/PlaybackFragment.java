/*
 * Hosts one playback control screen as a retained fragment and keeps its inflated view and control
 * object across activity recreation. onCreateView inflates the layout named in the arguments only
 * once, and on later calls detaches the saved root from its old parent and reuses it. initControl
 * builds a NetUsbPlayer or ContentPlayer only after both the root view and the activity exist, so
 * it is called from both onCreateView and onAttach. The listener and enable state are kept in
 * fields and applied to the control whenever it is created. A flag set between onPreViewRearrange
 * and onPostViewRearrange stops onDestroy from dropping the root during a rearrangement.
 */
package com.zendanor.remoteapp.playback;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.service.shortcutinfo.ShortcutInfo;
import com.zendanor.remoteapp.settings.SaveStates;
import com.zendanor.remoteapp.widget.FragmentEx;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;

public class PlaybackFragment extends FragmentEx {

    public static final String ARG_LAYOUT = "arg_layout";
    public static final String CONTROL_TYPE = "CONTROL_TYPE";
    public static final String IS_FROM_NETUSB = "IS_FROM_NETUSB";

    private View mRoot = null;
    private ControlBase mControl;
    private ControlBase.OnListener mOnListener;

    private boolean mIsEnable = true;

    private Activity mActivity;

    private boolean mIsOrientationChanging;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps mRoot and mControl alive when the activity is recreated,
        // which is what lets onCreateView take the reuse branch.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // The arguments bundle must have been set before the first view creation, because it is
        // read here without a null check.
        if (mRoot == null) {
            Bundle arguments = getArguments();
            int layout = arguments.getInt(ARG_LAYOUT, R.layout.n11_playback);
            mRoot = inflater.inflate(layout, container, false);
            // Builds the control here because onAttach runs before any root exists on the first
            // pass and returns early from initControl.
            initControl();
        } else {
            // A View can have only one parent, so the kept root is removed from the previous
            // container before it is returned for the new one.
            ViewParent parent = mRoot.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ((ViewGroup) parent).removeView(mRoot);
            }
            mControl.setActivity(mActivity);
        }

        return mRoot;
    }

    @Override
    protected View getRootView() {
        return mRoot;
    }

    @Override
    protected LayoutBaseInterface getRootLayoutBaseInterface() {
        return mControl;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        mActivity = activity;
        // On the first attach mRoot is still null, and after a retained re-attach mControl already
        // exists, so in both cases initControl returns without building anything.
        initControl();
    }

    @Override
    public void onPaused() {
        super.onPaused();
    }

    @Override
    public void onDestroy() {
        // Keeps the root during a view rearrangement so the next onCreateView reuses it instead of
        // inflating again.
        if (!mIsOrientationChanging) {
            mRoot = null;
        }
        super.onDestroy();
    }

    /**
     * The listener is stored even when no control exists yet, so initControl can apply it later.
     */
    public void setOnListner(ControlBase.OnListener onListener) {
        mOnListener = onListener;
        if (mControl != null) {
            mControl.setOnListener(onListener);
        }
    }

    private void initControl() {
        if (mControl != null) {
            return; // 生成済み
        }
        if (mRoot == null) {
            return; // Layout未生成
        }
        if (mActivity == null) {
            return; // アタッチされてない
        }

        Bundle arguments = getArguments();
        int controlType = arguments.getInt(CONTROL_TYPE, ShortcutInfo.CONTROL_CONTENT_PLAYER);

        // An unknown control type leaves mControl null; the listener and enable calls below then
        // only store their values.
        switch (controlType) {
            case ShortcutInfo.CONTROL_NET_USB: // NetUSB
                mControl = new NetUsbPlayer(mActivity, arguments, mRoot);
                LogUtil.d("CONTROL_NET_USB");
                break;
            case ShortcutInfo.CONTROL_CONTENT_PLAYER: // ContentPlayer
                mControl = new ContentPlayer(mActivity, arguments, mRoot);
                LogUtil.d("CONTROL_CONTENT_PLAYER");
                break;
            default:
                break;
        }

        setOnListner(mOnListener);
        setEnable(mIsEnable);
    }

    public void setEnable(boolean isEnable) {
        mIsEnable = isEnable;
        if (mControl != null) {
            mControl.setEnable(isEnable);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtil.IN();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtil.IN();
    }

    @Override
    public void onDestroyView() {
        if (mControl != null) {
            // The control is told the view is going away, but mControl keeps its reference, so a
            // later onCreateView reuses the same object.
            mControl.onDestroy();
        }
        super.onDestroyView();
        LogUtil.IN();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public boolean onKeyDown(int keycode, KeyEvent event) {
        LogUtil.IN();
        // Only the back key is passed to the control and its result is returned; any other key
        // returns false.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            return mControl.onBackKeyDown();
        }
        return false;
    }

    @Override
    public void updateStatus(DlnaManagerCommon mManager) {
        LogUtil.d("updateStatus");
        super.updateStatus(mManager);
    }

    @Override
    public void onPreViewRearrange(SaveStates savedState) {
        // Set before the base class runs so that an onDestroy during the rearrangement keeps
        // mRoot.
        mIsOrientationChanging = true;
        super.onPreViewRearrange(savedState);
    }

    @Override
    public void onPostViewRearrange(SaveStates savedState) {
        super.onPostViewRearrange(savedState);
        mIsOrientationChanging = false;
    }

    @Override
    public void doChangeOrientataion() {
        super.doChangeOrientataion();
    }

}
