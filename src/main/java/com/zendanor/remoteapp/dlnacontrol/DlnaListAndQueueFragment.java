/*
 * Hosts two child fragments, a DLNA list fragment and a queue fragment, in one retained layout.
 * Callers pass both children in through the setters before the view is created. onCreateView then
 * places each child into its container in one child transaction and registers it with that
 * container. Key presses go only to the list fragment.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.FragmentTransaction;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.R;
import com.zendanor.remoteapp.dlnacontrol.queue.DlnaQueueFragment;
import com.zendanor.remoteapp.widget.FragmentEx;
import com.zendanor.remoteapp.widget.RelativeLayoutEx;

public class DlnaListAndQueueFragment extends FragmentEx implements DlnaFragmentInterface {

    private View mRootView = null;
    private RelativeLayoutEx mMainView;
    private RelativeLayoutEx mQueueView;
    private DlnaFragment mMainFragment;
    private DlnaQueueFragment mQueueFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retained across configuration changes, so every field survives, including mRootView and
        // both children, and onCreateView reuses the old view.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtil.d("onCreateView");
        if(mRootView == null){
            mRootView = inflater.inflate(R.layout.dlna_list_and_queue, container, false);
        }else{
            // A reused root view may still be attached to its previous parent and must be detached
            // before it is returned, because a view can have only one parent.
            ViewParent vp = mRootView.getParent();
            if(vp != null){
                if(vp instanceof ViewGroup){
                    ((ViewGroup)vp).removeView(mRootView);
                }
            }
        }
        mMainView = (RelativeLayoutEx)mRootView.findViewById(R.id.list);
        mQueueView = (RelativeLayoutEx)mRootView.findViewById(R.id.queue);
        FragmentTransaction trn = getChildFragmentManager().beginTransaction();
        // A child that was never set is skipped and its container stays empty. Using replace
        // rather than add stops a second copy from stacking up when the view is recreated.
        if (mMainFragment !=null) {
            trn.replace(mMainView.getId(), mMainFragment);
            mMainView.addChildLayoutBaseInterface(mMainFragment);
        }
        if (mQueueFragment !=null) {
            trn.replace(mQueueView.getId(), mQueueFragment);
            mQueueView.addChildLayoutBaseInterface(mQueueFragment);
        }
        // Both placements go in one transaction, which is committed even when neither child was
        // set.
        trn.commit();
        return mRootView;
    }

    @Override
    protected View getRootView(){
        return mRootView;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Call DlnaFragment::onKeyDown()
        if(mMainFragment != null){
            return mMainFragment.onKeyDown(keyCode, event);
        } else {
            // Without a list fragment the key is reported as unhandled.
            return false;
        }
    }

    public void setMainFragment(DlnaFragment dlnaFragment) {
        mMainFragment = dlnaFragment;
    }

    public void setQueueFragment(DlnaQueueFragment queueFragment) {
        mQueueFragment = queueFragment;
    }

    @Override
    public void onDestroyView() {
        LogUtil.d("onDestroyView");
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        LogUtil.d("onDestroy");
        super.onDestroy();
    }

}
