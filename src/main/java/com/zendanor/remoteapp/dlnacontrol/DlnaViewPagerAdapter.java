/*
 * Supplies a ViewPager with fragments held in an ordered list of FragmentData entries, each of
 * which also carries a screen type, a key-enable flag and the page width last handed out. Every
 * page gets width 1/mMaxPage, so setMaxPage sets how many pages share the screen. getItemPosition
 * compares each fragment's recorded width with the current one and reports POSITION_NONE when they
 * differ, which makes the pager rebuild that page. Callers fill and reorder the list with the add,
 * rotate and clear methods, and the pager only sees those changes after notifyDataSetChanged.
 * updateStatus and onPaused forward to each fragment that implements LayoutBaseInterface.
 */
package com.zendanor.remoteapp.dlnacontrol;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.zendanor.remoteapp.service.DlnaManagerCommon;
import com.zendanor.remoteapp.widget.LayoutBaseInterface;

import java.util.ArrayList;
import java.util.List;

public class DlnaViewPagerAdapter extends FragmentStatePagerAdapter {

    /**
     * Page order; addFragmentData can insert null entries, which getItemPosition, getScreenType,
     * getFragment, updateStatus and onPaused skip.
     */
    private List<FragmentData> mFragmentDatas = new ArrayList<DlnaViewPagerAdapter.FragmentData>();
    /**
     * Number of pages visible at once; setMaxPage keeps it at 1 or more, so getPageWidth never
     * divides by zero or goes negative.
     */
    private int mMaxPage = 1;

    public DlnaViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Out-of-range positions yield null instead of throwing.
        Fragment result = null;
        if (position >= 0 && position < mFragmentDatas.size()) {
            result = mFragmentDatas.get(position).getFragment();
        }
        return result;
    }

    @Override
    public int getCount() {
        return mFragmentDatas.size();
    }

    @Override
    public float getPageWidth(int position) {
        // Example: with mMaxPage 3 every page reports about 0.333, so three pages fill the pager
        // width.
        float result = 1.0f / (float) mMaxPage;

        if (position >= 0 && position < mFragmentDatas.size()) {
            FragmentData data = mFragmentDatas.get(position);
            // Zero marks a width never handed out; recording the first one gives getItemPosition a
            // baseline for detecting a later mMaxPage change.
            if (data.getWidth() == 0.0f) {
                data.setWidth(result);
            }
        }
        return result;
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE tells the pager the fragment is gone or must be recreated.
        int result = POSITION_NONE;

        for (int i = 0; i < mFragmentDatas.size(); i++) {
            FragmentData data = mFragmentDatas.get(i);
            if (data == null) {
                continue;
            }
            Fragment fragment = data.getFragment();
            if (fragment != null && fragment.equals(object)) {
                // Example: width recorded as 1.0, then setMaxPage(2): getPageWidth gives 0.5,
                // there is no match, the entry now stores 0.5, and the method returns
                // POSITION_NONE so the page is rebuilt at its new width; the next call matches and
                // returns i.
                float width = getPageWidth(i);
                if (width == data.getWidth()) {
                    result = i;
                    break;
                }
                data.setWidth(width);
            }
        }

        return result;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return super.isViewFromObject(view, object);
    }

    /**
     * Non-positive values are ignored and the previous count stays.
     */
    public void setMaxPage(int maxPage) {
        if (maxPage <= 0) {
            return;
        }
        this.mMaxPage = maxPage;
    }

    public void addFragmentData(FragmentData data) {
        mFragmentDatas.add(data);
    }

    public void addFragment(Fragment fragment, ControlMediaServer.ScreenType type,
            boolean isEnableKey) {
        mFragmentDatas.add(new FragmentData(fragment, type, isEnableKey));
    }

    public void removeAllFragment() {
        mFragmentDatas.clear();
    }

    public ControlMediaServer.ScreenType getScreenType(int position) {
        if (position < 0 || position >= mFragmentDatas.size()) {
            return null;
        }
        FragmentData data = mFragmentDatas.get(position);
        if (data == null) {
            return null;
        }
        return data.getType();
    }

    /**
     * Collects the fragments in page order, skipping null entries and null fragments, into a new
     * list, so a caller changing the result does not change the adapter's list.
     */
    public List<Fragment> getFragment() {
        List<Fragment> result = new ArrayList<Fragment>();

        for (int i = 0; i < mFragmentDatas.size(); i++) {
            FragmentData data = mFragmentDatas.get(i);
            if (data == null) {
                continue;
            }
            Fragment fragment = data.getFragment();
            if (fragment != null) {
                result.add(fragment);
            }
        }

        return result;
    }

    public FragmentData getFragmentData(int position) {
        FragmentData data = null;
        if (position >= 0 && position < mFragmentDatas.size()) {
            data = mFragmentDatas.get(position);
        }
        return data;
    }

    /**
     * Returns the index that, shown as the first visible page, fills the view with the last
     * mMaxPage pages. Example: 5 entries and mMaxPage 2: i=4 counts page 1, i=3 counts page 2 and
     * 3 is returned. With no entries, one entry, or fewer entries than mMaxPage, it returns 0.
     */
    public int getAvailableLastPage() {
        int position = 0;
        if (mFragmentDatas.size() > 1) {
            int last = mFragmentDatas.size() - 1;
            position = 0;
            int page = 0;
            for (int i = last; i >= 0; i--) {
                page++;

                if (mMaxPage <= page) {
                    position = i;
                    break;
                }
                position = i;
            }
        }
        return position;
    }

    /**
     * Rotates right by one, so [A,B,C] becomes [C,A,B]; lists of fewer than two entries are left
     * alone.
     */
    public void lastToFirst() {
        if (mFragmentDatas.size() > 1) {
            FragmentData data = mFragmentDatas.get(mFragmentDatas.size() - 1);
            mFragmentDatas.remove(mFragmentDatas.size() - 1);
            mFragmentDatas.add(0, data);
        }
    }

    /**
     * Rotates left by one, so [A,B,C] becomes [B,C,A]; lists of fewer than two entries are left
     * alone.
     */
    public void firstToLast() {
        if (mFragmentDatas.size() > 1) {
            FragmentData data = mFragmentDatas.get(0);
            mFragmentDatas.remove(0);
            mFragmentDatas.add(data);
        }
    }

    public void updateStatus(DlnaManagerCommon manager) {
        for (FragmentData data : mFragmentDatas) {
            if (data == null) {
                continue;
            }
            Fragment fragment = data.getFragment();
            if (fragment instanceof LayoutBaseInterface) {
                LayoutBaseInterface layout = (LayoutBaseInterface) fragment;
                layout.updateStatus(manager);
            }
        }
    }

    public void onPaused() {
        for (FragmentData data : mFragmentDatas) {
            if (data == null) {
                continue;
            }
            Fragment fragment = data.getFragment();
            if (fragment instanceof LayoutBaseInterface) {
                LayoutBaseInterface layout = (LayoutBaseInterface) fragment;
                layout.onPaused();
            }
        }
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * One page's fragment plus its metadata; mWidth starts at 0, which getPageWidth reads as no
     * width recorded yet.
     */
    static public class FragmentData {
        private Fragment mFragment;
        private ControlMediaServer.ScreenType mType;
        private boolean mEnableKey;
        private float mWidth;

        FragmentData(Fragment fragment, ControlMediaServer.ScreenType type, boolean isEnableKey) {
            this.mFragment = fragment;
            this.mType = type;
            this.mEnableKey = isEnableKey;
            this.mWidth = 0.0f;
        }

        Fragment getFragment() {
            return this.mFragment;
        }

        ControlMediaServer.ScreenType getType() {
            return this.mType;
        }

        boolean isEnableKey() {
            return this.mEnableKey;
        }

        float getWidth() {
            return this.mWidth;
        }

        void setWidth(float width) {
            this.mWidth = width;
        }
    }

}
