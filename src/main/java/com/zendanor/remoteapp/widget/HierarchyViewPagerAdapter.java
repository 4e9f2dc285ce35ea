/*
 * Backs the pager with two parallel lists, fragments and their width sizes, kept index for index.
 * Each page is size/mMaxLayer of the view wide, with at least 1/mMaxLayer. The pager uses the
 * left-edge and right-edge searches, which sum sizes until they reach mMaxLayer, to decide where
 * to scroll and what to trim. Removals assign new lists instead of clearing the old ones.
 */
package com.zendanor.remoteapp.widget;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 階層構造付きのページビュー用のカスタムアダプタ<br>
 * タイトル表示はページビューの外部のレイアウトで行う<br>
 * 各フラグメントのページ幅はサイズリストと最大階層数から決める
 */
public class HierarchyViewPagerAdapter extends FragmentStatePagerAdapter {

    /** 設定可能なページの最大階層数 */
    private int mMaxLayer = 1;
    /** ページビューに登録されるフラグメントのリスト */
    private List<Fragment> mFragments = new ArrayList<Fragment>();
    /** ページビューに登録されたフラグメントに対応したページ幅のサイズのリスト */
    private List<Integer> mSize = new ArrayList<Integer>();

    /**
     * num is stored as given; the pager clamps it to at least 1 first.
     */
    public HierarchyViewPagerAdapter(FragmentManager fm, Context context, int num) {
        super(fm);
        mMaxLayer = num;
    }

    public void addFragment(Fragment fragment, int pageSize) {
        mFragments.add(fragment);
        mSize.add(pageSize);
    }

    /** 現在ページビューに登録されているフラグメントのリストをそのまま渡す */
    public List<Fragment> getCurrentFragments() {
        return mFragments;
    }

    /** 現在ページビューに登録されているフラグメントサイズのリストをそのまま渡す */
    public List<Integer> getCurrentSizes() {
        return mSize;
    }

    /**
     * サイズリストを末尾から合計し、ページの最大階層数に達したポジションを表示範囲の左端
     * として算出する
     * @return 現在の表示範囲の左端Position
     */
    public int getViewLeftPosition() {
        // Searches from the last page; an empty list gives -1 as the start and ends at 0.
        return getViewLeftPosition(mSize.size() -1);
    }

    /**
     * 左側のインデックスから右側へサイズを合計し、ページの最大階層数に達する右側のポジションを返す
     * @param position 左側のページのポジション
     * @return 最大階層数を満たす右ページのインデックス、満たさない場合は0
     */
    public int getRightPosition(int position) {
        // Example: mMaxLayer 3, sizes [1,1,2,1], position 0: totals 1, 2, 4, so 2 is returned. If
        // the sum never reaches mMaxLayer, 0 is returned.
        if (position < mSize.size()) {
            int tempTotalSize = 0;
            int f = 0;
            while (position + f < mSize.size()) {
                tempTotalSize += mSize.get(position + f);
                if (tempTotalSize >= mMaxLayer) {
                    return position + f;
                }
                f++;
            }
        }
        return 0;
    }

    /**
     * 指定ポジションの左端の開始位置となるポジションを算出する<br>
     * getViewLeftPosition()の引数ありのパターン
     * @param position 開始基準のposition
     * @return 正規化された表示範囲の左端Position
     */
    public int getViewLeftPosition(int position) {
        // Walks left from position adding sizes, but the loop stops before index 0, so index 0 is
        // never counted and 0 is also the fallback. Example: mMaxLayer 3, sizes [1,1,2,1],
        // position 3: totals 1 then 3, so 2 is returned.
        if (position <= mSize.size() - 1) {
            int tempTotalSize = 0;
            while (position > 0) {
                tempTotalSize += mSize.get(position);
                if (tempTotalSize >= mMaxLayer) {
                    return position;
                }
                position--;
            }
        }
        return 0;
    }

    public Fragment updateFragment(int pos, Fragment fragment, int pageSize) {
        // pos must be an existing index, or List.get throws; the old fragment is returned so the
        // caller can release it.
        Fragment ret = mFragments.get(pos);
        mFragments.set(pos, fragment);
        mSize.set(pos, pageSize);
        return ret;
    }

    public List<Fragment> removeFragment(int pos) {
        // Indices up to pos stay, later fragments are returned; a pos past the end keeps
        // everything.
        List<Fragment> oldData = mFragments;
        List<Integer> size = mSize;
        List<Fragment> ret = new ArrayList<Fragment>();
        mFragments = new ArrayList<Fragment>();
        mSize = new ArrayList<Integer>();
        for (int i = 0; i < oldData.size(); i++) {
            if (i <= pos) {
                mFragments.add(oldData.get(i));
                mSize.add(size.get(i));
            } else {
                ret.add(oldData.get(i));
            }
        }
        return ret;
    }

    public List<Fragment> removeAll() {
        List<Fragment> ret = mFragments;
        mFragments = new ArrayList<Fragment>();
        mSize = new ArrayList<Integer>();
        return ret;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    /**
     * 各フラグメントで幅を変更できるように、ページの幅をポジションにより設定する
     */
    @Override
    public float getPageWidth(int position) {
        // Example: mMaxLayer 3, size 2 gives 0.667; size 0 still gets 0.333, so no page is zero
        // width.
        return Math.max(1f / ((mMaxLayer < 1) ? 1 : mMaxLayer), (float) mSize.get(position) / (float) mMaxLayer);
    }

    /**
     * フラグメントを破棄しない状態で更新処理を行うための分岐
     */
    @Override
    public int getItemPosition(Object object) {
        // Compares by identity: kept fragments report their current index, while replaced or
        // removed ones get POSITION_NONE, so notifyDataSetChanged rebuilds only those pages.
        for (int i = 0; i < mFragments.size(); i++) {
            if (mFragments.get(i) == (Fragment) object) {
                return i;
            }
        }
        return HierarchyViewPagerAdapter.POSITION_NONE;
    }

    @Override
    public Fragment getItem(int position) {
        // Out-of-range positions give null instead of throwing.
        if (position < 0 || position >= mFragments.size()) {
            return null;
        }
        return mFragments.get(position);
    }
}
