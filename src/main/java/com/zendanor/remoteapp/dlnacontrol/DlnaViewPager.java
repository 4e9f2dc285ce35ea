/*
 * ViewPager that replaces the standard swipe handling with its own gesture detection. Touches go
 * to a GestureDetector, a mostly horizontal drag of at least 40 px makes the pager take the
 * touches from its children, and a horizontal fling moves one page, wrapping at either end by
 * reordering the adapter. init creates a DlnaViewPagerAdapter and must run before the fragment,
 * page-count and screen-type methods do anything, while unInit pauses and detaches the fragments
 * and drops the adapter. Page-change callbacks pass through an internal listener that also tracks
 * whether a scroll is in progress.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.zendanor.remoteapp.LogUtil;
import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;
import com.zendanor.remoteapp.widget.ViewPagerEx;

import java.util.List;

public class DlnaViewPager extends ViewPagerEx
{
    /**
     * Minimum horizontal travel, in pixels, before a drag counts as a horizontal scroll.
     */
    private static final int FLING_THRESHOLD_SCROLL = 40;
    private DlnaViewPagerAdapter mAdapter = null;
    /**
     * True while the pager is dragging or settling; during that time touches skip the
     * GestureDetector and the pager intercepts all of them.
     */
    private boolean mPageScrolling = false;

    private ViewPager.OnPageChangeListener mOnPageChangeListener;
    /**
     * Always registered with the superclass; it updates mPageScrolling and then forwards each
     * callback to the caller's listener, if one is set.
     */
    private ViewPager.OnPageChangeListener mlocal = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int state) {
            switch( state )
            {
                case ViewPager.SCROLL_STATE_IDLE:
                    mPageScrolling = false;
                    break;

                case ViewPager.SCROLL_STATE_DRAGGING:
                    mPageScrolling = true;
                    break;

                case ViewPager.SCROLL_STATE_SETTLING:
                    mPageScrolling = true;
                    break;
            }
            if (mOnPageChangeListener != null){
                mOnPageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels) {
            if (mOnPageChangeListener != null){
                mOnPageChangeListener.onPageScrolled(position,positionOffset,positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            if (mOnPageChangeListener != null){
                mOnPageChangeListener.onPageSelected(position);
            }
        }
    };

    @Override
    public void setOnPageChangeListener(
            ViewPager.OnPageChangeListener listener) {
        // Only the internal listener reaches the superclass. Any other listener replaces the
        // previous one and is fed through mlocal, so a caller cannot displace the scroll tracking.
        if (listener == mlocal)
        {
            super.setOnPageChangeListener(listener);
        }
        else
        {
            mOnPageChangeListener = listener;
        }
    }

    private GestureDetector mGesture;
    private final GestureDetector.SimpleOnGestureListener mOnGestureListener = new GestureDetector.SimpleOnGestureListener() {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // Distances are measured from the start of the gesture, not per event. Example: dx 50
            // and dy 30 give a slope of 0.6, so the result is true and the touch is intercepted;
            // dx 30 fails the 40 px threshold.
            float dx = Math.abs(e2.getX() - e1.getX());
            float dy = Math.abs(e2.getY() - e1.getY());
            return (dx >= FLING_THRESHOLD_SCROLL) && (dy/dx <= 1.0);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            LogUtil.d("onFling e1:" + e1 + ", e2:" + e2 + ",vX:" + velocityX + ",vY:" + velocityY);
            // A mostly vertical fling is consumed without changing the page.
            if (Math.abs(e2.getX() - e1.getX()) < Math.abs(e2.getY() - e1.getY())) {
                return true;
            }
            if (mAdapter == null) {
                return true;
            }

            int position = getCurrentItem();
            LogUtil.d("getCurrentItem:" + position);
            int next = position;
            // A positive velocityX moves back one page. At page 0, lastToFirst is called on the
            // adapter, the pager jumps without animation to item 1 and next becomes 0, so the
            // animation runs from 1 to 0 over the reordered pages.
            if (velocityX > 0) {
                next -= 1;
                LogUtil.d("next:" + next);
                if (next < 0) {
                    mAdapter.lastToFirst();
                    mAdapter.notifyDataSetChanged();
                    setCurrentItem(1,false);
                    next = 0;
                }
            } else {
                next += 1;
                LogUtil.d("next:" + next);
                // Moving past the last available page: with lastPage 3 and the current page 3,
                // next is 4, so firstToLast is called, the pager jumps without animation to 2 and
                // then animates to 3.
                int lastPage = mAdapter.getAvailableLastPage();
                LogUtil.d("lastPage:" + lastPage);
                if (lastPage < next) {
                    mAdapter.firstToLast();
                    mAdapter.notifyDataSetChanged();
                    setCurrentItem(lastPage-1,false);
                    next = lastPage;
                }

            }
            LogUtil.d("setCurrentItem:" + next);
            setCurrentItem(next,true);
            return false;
        }
    };

    public DlnaViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnPageChangeListener(mlocal);
        mGesture = new GestureDetector(mOnGestureListener);
    }

    public void init(FragmentManager fm) {
        LogUtil.d("init");
        mAdapter = new DlnaViewPagerAdapter(fm);
        setAdapter(mAdapter);
    }

    /**
     * Calls onPaused on each fragment that is a LayoutBaseInterface and removes it as a child
     * before clearing the adapter. Afterwards getCount returns 0 and the adapter-backed methods do
     * nothing until init is called again.
     */
    public void unInit() {
        LogUtil.d("unInit");
        if (mAdapter != null) {
            List<Fragment> fragments = mAdapter.getFragment();
            if (fragments != null) {
                for (int i=0;i<fragments.size();i++) {
                    Fragment fragment = fragments.get(i);
                    if (fragment instanceof LayoutBaseInterface) {
                        ((LayoutBaseInterface)fragment).onPaused();
                        removeChildLayoutBaseInterface((LayoutBaseInterface)fragment);
                    }
                }

            }
            mAdapter.removeAllFragment();
            mAdapter.notifyDataSetChanged();
        }
        setAdapter(null);
        mAdapter = null;
    }

    public void setMaxPage(int maxpage) {
        if (mAdapter != null) {
            mAdapter.setMaxPage(maxpage);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Null data and calls made before init are ignored. LayoutBaseInterface fragments are also
     * added as children, matching the removal in unInit.
     */
    public void addFragmentData(DlnaViewPagerAdapter.FragmentData data) {
        LogUtil.d("addFragmentData FragmentData:" + data);
        if (mAdapter != null && data != null) {
            mAdapter.addFragmentData(data);
            Fragment fragment = data.getFragment();
            if (fragment instanceof LayoutBaseInterface) {
                addChildLayoutBaseInterface((LayoutBaseInterface)fragment);
            }
        }
    }

    public void addFragment(Fragment fragment,ControlMediaServer.ScreenType screenType,boolean enableFragment) {
        LogUtil.d("addFragment fragment:" + fragment);
        if (mAdapter != null && fragment != null) {
            mAdapter.addFragment(fragment,screenType,enableFragment);
            if (fragment instanceof LayoutBaseInterface) {
                addChildLayoutBaseInterface((LayoutBaseInterface)fragment);
            }
        }
    }

    public ControlMediaServer.ScreenType getCurrentScreenType() {
        return getScreenType(getCurrentItem());
    }

    /**
     * Returns null before init; the position is passed to the adapter unchecked.
     */
    public ControlMediaServer.ScreenType getScreenType(int position) {
        ControlMediaServer.ScreenType ret = null;
        if (mAdapter != null) {
            ret = mAdapter.getScreenType(position);
        }
        return ret;
    }

    public int getCount() {
        int ret = 0;
        if (mAdapter != null) {
            ret = mAdapter.getCount();
        }
        return ret;
    }

    public void notifyDataSetChanged() {
        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Sends the key to the first key-enabled DlnaFragmentInterface page from the current one
     * onward. It adds up page widths, which are fractions of the pager width, and stops once the
     * total exceeds 1. Example: with widths of 0.5 and current page 0, page 0 is checked (total
     * 1.0), then page 1 is checked (total 1.5) and the scan stops; with widths of 0.6, only page 0
     * is checked. Returns false when no page takes the key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mAdapter != null) {
            // iterate from current position to visible width(include partial width).
            int position = getCurrentItem();
            float usedWidth = mAdapter.getPageWidth(position);
            for (;;) {
                DlnaViewPagerAdapter.FragmentData data = mAdapter.getFragmentData(position);
                // A null entry ends the scan, for example past the last page.
                if (data == null) {
                    break;
                }
                if (data.isEnableKey()) {
                    Fragment fragment = data.getFragment();
                    if (fragment instanceof DlnaFragmentInterface) {
                        return ((DlnaFragmentInterface)fragment).onKeyDown(keyCode,event);
                    }
                }
                position++;
                usedWidth += mAdapter.getPageWidth(position);
                if (usedWidth > 1) break;
            }
        }
        return false;
    }

    @Override
    public void updateStatus(DlnaManagerCommon dlnaManagerCommon) {
        LogUtil.d("updateStatus");
        super.updateStatus(dlnaManagerCommon);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
       // The detector's result decides interception, so children keep their touches until onScroll
       // reports a horizontal drag.
       if (!mPageScrolling) {
           return mGesture.onTouchEvent(ev);
       }

        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // super.onTouchEvent is never called, so ViewPager's own dragging is inactive. Page
        // changes come only from onFling through setCurrentItem, and every event is reported as
        // consumed.
        if (!mPageScrolling) {
            mGesture.onTouchEvent(ev);
        }

        return true;
    }
}
